/*
 * Builds the floating mini player from a layout and keeps no playback state of its own. setData
 * and startRotate read PlayService's static playlist, playIndex and isPlay() each time, so the
 * host page calls them whenever playback changes. The host also adds getView() to its layout and
 * forwards touches to click. click posts a PlayEvent for play/pause or close instead of acting
 * directly.
 */
package com.yc.accounting.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.accounting.R;
import com.yc.accounting.entity.DetailsEntity;
import com.yc.accounting.service.PlayEvent;
import com.yc.accounting.service.PlayService;
import com.yc.basis.utils.GlideUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * The floating mini player at the bottom of a page: the current track with its turning cover,
 * play/pause and close.
 */
public class FloatView {
    private final View view;
    private final ImageView icon, play;
    private final TextView name;
    private final View close, bar;
    private final ObjectAnimator rotate;

    public FloatView(Activity activity) {
        // The decor view only supplies layout params; with attachToRoot false the view is not
        // added, so the host must add it.
        view = LayoutInflater.from(activity).inflate(R.layout.view_float, (ViewGroup) activity.getWindow().getDecorView(), false);
        icon = view.findViewById(R.id.iv_float_icon);
        name = view.findViewById(R.id.tv_float_name);
        play = view.findViewById(R.id.iv_float_play);
        close = view.findViewById(R.id.tv_float_close);
        bar = view.findViewById(R.id.pb_float);
        // One full turn takes 8 s and repeats without end.
        rotate = ObjectAnimator.ofFloat(icon, "rotation", 0f, 360f).setDuration(8000);
        rotate.setRepeatCount(ValueAnimator.INFINITE);
    }

    public View getView() {
        return view;
    }

    /** Shows PlayService's current track and play state; hidden while the playlist is empty. */
    public void setData() {
        // An index outside the playlist, such as -1 or one left over after the list shrank, hides
        // the view and stops the cover.
        if (PlayService.playIndex < 0 || PlayService.playIndex >= PlayService.mData.size()) {
            view.setVisibility(View.GONE);
            rotate.cancel();
            return;
        }
        view.setVisibility(View.VISIBLE);
        DetailsEntity entity = PlayService.mData.get(PlayService.playIndex);
        name.setText(entity.name);
        GlideUtil.userPhoto(entity.photo, icon);
        // The play button's selected state follows whether PlayService is playing.
        play.setSelected(PlayService.isPlay());
    }

    /** Turns the cover while playing. */
    public void startRotate() {
        // The cover turns only while something plays and the view is shown. cancel leaves the icon
        // at its current angle, and the next start begins again from 0°.
        if (PlayService.isPlay() && view.getVisibility() == View.VISIBLE) {
            // The isStarted check stops repeated calls from resetting the turn to 0°.
            if (!rotate.isStarted()) rotate.start();
        } else {
            rotate.cancel();
        }
    }

    public void setBarShow(int visibility) {
        bar.setVisibility(visibility);
    }

    /** True when the touch is on play/pause or close; they act when the finger lifts. */
    public boolean click(MotionEvent event) {
        // A hidden mini player never takes a touch.
        if (view.getVisibility() != View.VISIBLE) return false;
        // Play is tested before close; a touch on neither returns false and goes back to the host.
        String flag = hit(play, event) ? PlayEvent.isPlay : hit(close, event) ? PlayEvent.close : null;
        if (flag == null) return false;
        // Down and move events on a button are consumed but post nothing. Only lifting the finger
        // posts, so each tap sends one event, and lifting elsewhere sends none.
        if (event.getAction() == MotionEvent.ACTION_UP) EventBus.getDefault().post(new PlayEvent(flag));
        return true;
    }

    private boolean hit(View target, MotionEvent event) {
        Rect rect = new Rect();
        // getGlobalVisibleRect returns false when no part of the target is on screen, so an
        // invisible button is never hit.
        return target.getGlobalVisibleRect(rect) && rect.contains((int) event.getRawX(), (int) event.getRawY());
    }
}
