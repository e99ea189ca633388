/*
 * Stand-in for the pull-to-refresh library (com.scwang.smartrefresh.layout, v1 API), which Maven
 * Central does not serve: only the members this app calls, written from its callers.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The footer shown below the content while more is loading: a spinner and a text.
 */
public class ClassicsFooter extends LinearLayout {
    private final ProgressBar progress;
    /** How long the footer stays after loading finished, in ms. */
    public int finishDuration;

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        TextView text = new TextView(context);
        // The text is fixed here; the library's footer changes it with its state.
        text.setText("正在加载...");
        addView(progress);
        addView(text);
        setDrawableSize(20);
    }

    /** The spinner's size in dp. */
    public ClassicsFooter setDrawableSize(float size) {
        int px = (int) (size * getResources().getDisplayMetrics().density);
        progress.setLayoutParams(new LayoutParams(px, px));
        return this;
    }

    public ClassicsFooter setFinishDuration(int delay) {
        finishDuration = delay;
        return this;
    }
}
