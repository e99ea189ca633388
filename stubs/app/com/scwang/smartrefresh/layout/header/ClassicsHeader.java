/*
 * Stand-in for the pull-to-refresh library (com.scwang.smartrefresh.layout, v1 API), which Maven
 * Central does not serve: only the members this app calls, written from its callers.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The header shown above the content while a refresh runs.
 */
public class ClassicsHeader extends TextView {
    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        // The text is fixed, unlike the library's header.
        setText("正在刷新...");
    }
}
