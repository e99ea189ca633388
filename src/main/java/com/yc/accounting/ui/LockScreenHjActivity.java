/*
 * Lock-screen controls for the audio that PlayService plays. The window is shown over the keyguard
 * with transparent bars. The page displays the name and photo of PlayService.mData at
 * PlayService.playIndex. Button taps post PlayEvent commands (up, play, pause, next) over
 * EventBus. A PlayUpdateUIEvent carrying the updateUi flag redraws the name and image. A rightward
 * swipe of more than 50 dp closes the page, and the back key does nothing.
 */
package com.yc.accounting.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.yc.accounting.R;
import com.yc.accounting.service.PlayEvent;
import com.yc.accounting.service.PlayService;
import com.yc.accounting.service.PlayUpdateUIEvent;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.utils.DeviceUtils;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 锁屏页面
 */
public class LockScreenHjActivity extends BasisBaseActivity  {
    TextView name;
    ImageView play,bg;
    /**
     * X of the last ACTION_DOWN, compared on ACTION_UP to detect the swipe.
     */
    private float oldX=0;

    @SuppressLint("NewApi")
    @Override
    protected void initView() {
        setContentView(R.layout.activity_lock);
        Window window = getWindow();
        // Lets the activity show over the lock screen and dismiss a keyguard that needs no
        // credentials.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // Lollipop and above clear the translucent flags and paint both bars transparent while
        // laying content out behind them; KitKat falls back to translucent bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置--显示在状态栏上 面
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏和导航栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏和导航栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setTextBlack(false);
        name = findViewById(R.id.tv_lock_name);
        play = findViewById(R.id.iv_lock_play);
        bg = findViewById(R.id.iv_lock);
        // Selected means playing; the page starts in that state and the play button toggles it.
        play.setSelected(true);
    }
    @Override
    protected void initData() {
        setName();

    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Closes only for a rightward move of more than 50 dp between down and up; leftward or
        // shorter moves are ignored. Returning true consumes every event so ACTION_UP is delivered
        // after ACTION_DOWN.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                oldX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                if(event.getX()-oldX>DeviceUtils.dip2px(50))
                    finish();
                break;
        }
        return true;
    }

    /**
     * Runs on the main thread because it updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayUpdateUIEvent updataUiEvent) {
        if (PlayUpdateUIEvent.updateUi.equals(updataUiEvent.flag)){
            setName();
        }
    }
    private void setName(){
        // Requires playIndex to be a valid index into PlayService.mData; -1 or an empty list
        // throws IndexOutOfBoundsException.
        name.setText(PlayService.mData.get(PlayService.playIndex).name);
        RequestOptions.bitmapTransform(
                new BlurTransformation());
        // Falls back to the launcher icon on error, skips the disk cache and shows the image
        // center-cropped without animation.
        RequestOptions options = RequestOptions.errorOf(R.mipmap.ic_launcher)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate()
                .centerCrop();
        Glide.with(this)
                .load(PlayService.mData.get(PlayService.playIndex).photo)
                .apply(options). into(bg);
    }
    /**
     * The empty body swallows the back key, so the page closes only by the swipe.
     */
    @Override
    public void onBackPressed() {
    }
    @Override
    public void baseClick(View view) {
        switch (view.getId()){
            case R.id.iv_lock_up:
                EventBus.getDefault().post(new PlayEvent(PlayEvent.up));
                // setName reads PlayService.playIndex as it is right after the post; the updateUi
                // event handler redraws again when that event arrives.
                setName();
                break;
            case R.id.iv_lock_play:
                // The selected state drives which command is sent, so a pause sets it false and a
                // play sets it true.
                if(play.isSelected()){
                    EventBus.getDefault().post(new PlayEvent(PlayEvent.pause));
                    play.setSelected(false);
                }else {
                    EventBus.getDefault().post(new PlayEvent(PlayEvent.play));
                    play.setSelected(true);
                }
                break;
            case R.id.iv_lock_next:
                EventBus.getDefault().post(new PlayEvent(PlayEvent.next));
                setName();
                break;
        }
    }
}
