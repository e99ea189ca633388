/*
 * Overlays a FloatView on the window's decor view while the shared PlayService playlist has
 * entries. onResume adds or removes the view to match the list. PlayUpdateUIEvent posts create or
 * refresh it, or toggle its progress bar. Touches go to the float view before the rest of the
 * screen, and subclasses override upDateNext to react to track updates.
 */
package com.yc.accounting.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.yc.accounting.service.PlayService;
import com.yc.accounting.service.PlayUpdateUIEvent;
import com.yc.accounting.widget.FloatView;
import com.yc.basis.base.BasisBaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFloatViewActivity extends BasisBaseActivity {

    protected ViewGroup viewGroup;
    protected FloatView floatView;

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume with a non-empty playlist adds the view to the decor view, so it floats
        // above the content.
        if (floatView == null && PlayService.mData.size() > 0) {
            floatView = new FloatView(this);
            viewGroup = (ViewGroup) getWindow().getDecorView();
            viewGroup.addView(floatView.getView());
        }

        // The view is removed when the playlist has been emptied, and is added again once it fills.
        if (floatView != null && PlayService.mData.size() > 0) {
            floatView.setData();
        } else {
            removeFloatView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayUpdateUIEvent event) {
        if (PlayUpdateUIEvent.updateUi.equals(event.flag)) {
            if (floatView != null) {
                floatView.setData();
                floatView.startRotate();
            } else if (PlayService.mData.size() > 0) {
                floatView = new FloatView(this);
                viewGroup = (ViewGroup) getWindow().getDecorView();
                viewGroup.addView(floatView.getView());
                floatView.setData();
            }
            // Runs for every updateUi post, even when there is no float view to refresh.
            upDateNext();
        } else if (PlayUpdateUIEvent.showBar.equals(event.flag)) {
            if (floatView != null) {
                floatView.setBarShow(View.VISIBLE);
            }
        } else if (PlayUpdateUIEvent.goneBar.equals(event.flag)) {
            if (floatView != null) {
                floatView.setBarShow(View.GONE);
            }
        }

    }

    //播放音频时更新数据
    protected void upDateNext() {

    }

    /**
     * floatView is set to null here, so the next resume or update adds a new one.
     */
    protected void removeFloatView() {
        if (floatView != null) {
            viewGroup.removeView(floatView.getView());
            floatView = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (viewGroup != null) {
                // viewGroup stays set after removeFloatView nulls floatView, so getView() can
                // throw here; the catch absorbs it.
                viewGroup.removeView(floatView.getView());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When click() returns true, the event is consumed and never reaches the activity's own
        // views.
        if (floatView != null && floatView.click(ev))
            return true;
        return super.dispatchTouchEvent(ev);
    }
}
