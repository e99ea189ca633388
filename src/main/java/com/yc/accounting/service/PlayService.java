/*
 * Plays audio as a foreground service over a static playlist, mData, that other classes share.
 * playIndex is the cursor into it, and state is the play/pause flag (1 playing, 2 paused).
 * Commands arrive as PlayEvent posts from notification buttons (through PlayAudioReceive), from
 * audio focus changes and from other classes. onEventMainThread sets state, moves the cursor,
 * redraws the notification and posts PlayUpdateUIEvent. playIndex() is the only method here that
 * loads a track, and it withholds paid entries from non-VIP users; onCreate calls it at once, so
 * whatever entry playIndex already points at starts loading.
 */
package com.yc.accounting.service;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.yc.accounting.R;
import com.yc.accounting.entity.DataTypeEnum;
import com.yc.accounting.entity.DetailsEntity;
import com.yc.accounting.ui.MainActivity;
import com.yc.accounting.utils.MediaPlayerUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayService extends Service {
    public static Integer albumId = -1;
    /**
     * Address of the last audio entry selected by playIndex(). It is set even when that entry is
     * withheld from a non-VIP user, and onDestroy sets it to an empty string.
     */
    public static String url;
    /**
     * Cursor into mData, where -1 means nothing is selected. When the list is non-empty, the
     * wrap-around in playAudioNext and playAudioUp keeps it within 0..size-1.
     */
    public static int playIndex = -1;
    public static List<DetailsEntity> mData = new ArrayList<>();
    public static MediaPlayerUtils utils;
    /**
     * Serves both as the foreground notification id and as the flags of every PendingIntent built
     * in this class.
     */
    private final int NOTIFICATION_ID = PendingIntent.FLAG_IMMUTABLE;
    private Notification notification;//通知
    private NotificationManager manager;//通知
    private IntentFilter filter = new IntentFilter();//广播过滤器
    private LockScreenReceiver receiver;
    private PlayAudioReceive audioReceive;
    private KeyguardManager.KeyguardLock kl;
    /**
     * 1 means playing and 2 means paused. It starts at 1, so the track loaded in onCreate counts
     * as playing, and isPlay() reads it for the notification icon.
     */
    public static int state = 1;

    /**
     * Focus changes reach the listener below, which reposts them as pause or play events, so the
     * subscriber handles them like button presses.
     */
    private void requestAudioFocus() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(mAudioFocusChangeListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request permanent audio focus
                    AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * 音频焦点变化
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = focusChange -> {
        // Only permanent loss and regained focus produce events. Transient loss and ducking match
        // neither branch and post nothing.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {//永久丧失焦点
            EventBus.getDefault().post(new PlayEvent(PlayEvent.pause));
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {//获取到焦点
            EventBus.getDefault().post(new PlayEvent(PlayEvent.play));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // 过滤屏幕关闭广播
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);//解锁后才能收到广播
        // 设置优先级最大
        filter.setPriority(Integer.MAX_VALUE);
        //注册监听
        registerReceiver();
        //打开订阅功能
        EventBus.getDefault().register(this);
        //设置音乐播放器
        utils = new MediaPlayerUtils();
        //设置播放完成自动播放下一曲
        utils.setPlayOk(player -> {
            // Runs when a track finishes: it advances with wrap-around and loads the next one.
            // nextAuto matches no branch in onEventMainThread, so this service only redraws the
            // notification and reposts updateUi for it.
            playAudioNext();
            EventBus.getDefault().post(new PlayEvent(PlayEvent.nextAuto));//播放了下一曲
        });
        //开始播放
        playIndex();
        //去掉系统锁屏
        KeyguardManager km = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
        kl = km.newKeyguardLock("");
        // The keyguard stays disabled until onDestroy re-enables it through the same lock.
        kl.disableKeyguard();
        //注册广播
        audioReceive = new PlayAudioReceive();
        // A separate local filter for the button actions, so the screen-state filter held in the
        // field serves LockScreenReceiver alone.
        IntentFilter filter = new IntentFilter();
        filter.addAction("playHj");
        filter.addAction("upHj");
        filter.addAction("nextHj");
        filter.setPriority(Integer.MAX_VALUE);
        // This receiver stays registered for the service's whole life, unlike LockScreenReceiver,
        // which is added and removed as playback starts and pauses.
        registerReceiver(audioReceive, filter);
        //audiofocus
        requestAudioFocus();
    }


    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command rebuilds the notification and calls startForeground again.
        setNotification();
        return super.onStartCommand(intent, flags, startId);
    }

    private void setNotification() {
        manager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        // The visible content comes from the custom RemoteViews set below, so title and text are
        // left empty.
        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle("")
                .setContentText("")
                .setSmallIcon(R.drawable.yuan_logo)
                .setOngoing(true);  //注意，要使拖动该Notification的时候不自动取消，此处需 设置为true
        // On API 26 and above a notification must name a channel, so one with low importance is
        // created here first.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "my_channel_01";
            String NOTIFICATION_CHANNEL_NAME = "我是渠道名字";
            @SuppressLint("WrongConstant") NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(notificationChannel);
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
        }
        // Tapping the notification body opens MainActivity.
        PendingIntent intent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), NOTIFICATION_ID);

        //关键代码，将RemoteViews 加入到Notification中去
        builder.setContent(getRemoteViews());
        //设置点击通知跳转
        builder.setContentIntent(intent);

        notification = builder.build();
        // notification was null until the line above, so the playIndex() call in onCreate skipped
        // its redraw. This call fills in the track name and the button icon.
        setNotificationUi();
        startForeground(NOTIFICATION_ID, notification);
    }

    /**
     * 处理点击事件
     */
    private RemoteViews getRemoteViews() {
        // All three broadcasts use request code 0, but their actions differ, so the system keeps
        // them as distinct pending intents.
        RemoteViews myView = new RemoteViews(getPackageName(), R.layout.g_notification_play);
        myView.setOnClickPendingIntent(R.id.iv_details_yp_play, PendingIntent.getBroadcast(this, 0, new Intent("playHj"), NOTIFICATION_ID));
        myView.setOnClickPendingIntent(R.id.iv_details_yp_next, PendingIntent.getBroadcast(this, 0, new Intent("nextHj"), NOTIFICATION_ID));
        myView.setOnClickPendingIntent(R.id.iv_details_yp_up, PendingIntent.getBroadcast(this, 0, new Intent("upHj"), NOTIFICATION_ID));
        return myView;
    }

    /**
     * With 3 entries, index 2 wraps to 0. With an empty list the bound is -1, so any index becomes
     * 0, and playIndex() then finds no entry.
     */
    private void playAudioNext() {
        if (playIndex < mData.size() - 1) {
            playIndex++;
        } else {
            playIndex = 0;
        }
        playIndex();
    }

    /**
     * 上一集
     */
    private void playAudioUp() {
        // From 0 or -1 it wraps to the last entry. With an empty list that gives -1, so nothing
        // plays.
        if (playIndex > 0) {
            playIndex--;
        } else {
            playIndex = mData.size() - 1;
        }
        playIndex();
    }

    /**
     * 播放第n集
     */
    public void playIndex() {
        // Scans for the entry at playIndex. A non-audio entry there, or an index outside the list,
        // leaves playback, url and the notification unchanged.
        for (int i = 0; i < mData.size(); i++) {
            //只处理音频
            if (i == playIndex && mData.get(i).type == DataTypeEnum.Audio) {
                url = mData.get(i).url;
                // For a paid entry (status 1) and a non-VIP user, the current player is paused and
                // state becomes 2 instead of loading the new url, yet url already names the new
                // entry.
                if (mData.get(i).status == 1 && !SPUtils.isVip()) {//付费
                    //需要暂停播放
                    state = 2;
                    utils.pause();
                    Toaster.toast("该资源需要VIP才能播放哦~");
                } else {
                    utils.initUrl(mData.get(i).url);
                }

                //更新UI
                EventBus.getDefault().post(new PlayUpdateUIEvent(PlayUpdateUIEvent.updateUi));
                setNotificationUi();
            }
        }
    }

    /**
     * 更新通知栏的信息
     */
    private void setNotificationUi() {
        if (notification != null) {
            // The exception is swallowed, so an out-of-range playIndex (e.g. -1 or an empty list)
            // leaves the shown notification as it was.
            try {
                // The view is rebuilt on each redraw, so the three click intents are attached
                // again to the fresh RemoteViews.
                notification.contentView = getRemoteViews();
                notification.contentView.setTextViewText(R.id.tv_details_yp_name, mData.get(playIndex).name);
                // The play button icon follows state, so every caller must change state before
                // this runs.
                if (isPlay()) {
                    notification.contentView.setImageViewResource(R.id.iv_details_yp_play, R.drawable.jixu);
                } else {
                    notification.contentView.setImageViewResource(R.id.iv_details_yp_play, R.drawable.zanting);
                }
                manager.notify(NOTIFICATION_ID, notification);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver();
        // The notification is removed and both receivers are unregistered before the player is
        // released.
        manager.cancel(NOTIFICATION_ID);//删除通知
        unregisterReceiver(audioReceive);
        if (utils != null) {
            utils.pause();
            utils.close();
        }
        // These statics outlive the instance, so they are reset here. mData itself is cleared only
        // by the close command.
        url = "";
        albumId = -1;
        playIndex = -1;

        //释放订阅
        EventBus.getDefault().unregister(this);
        //恢复系统锁屏
        kl.reenableKeyguard();
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * 注册广播
     */
    private void registerReceiver() {
        // The null check means repeated play events register the receiver once. unregisterReceiver
        // nulls the field so it can be registered again.
        if (receiver == null) {
            receiver = new LockScreenReceiver();
            registerReceiver(receiver, filter);
        }
    }

    /**
     * 解除广播
     */
    private void unregisterReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 订阅更新数据的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayEvent event) {
        // Runs on the main thread for every PlayEvent, including those this service posts from
        // focus changes. Each branch sets state first, because setNotificationUi at the end reads
        // it.
        if (PlayEvent.play.equals(event.flag)) {//播放
            state = 1;
            registerReceiver();
            // Play runs playIndex() again, which hands the current entry to initUrl rather than
            // calling a resume method on utils.
            playIndex();
        } else if (PlayEvent.pause.equals(event.flag)) {//暂停
            state = 2;
            utils.pause();
            // Pausing drops LockScreenReceiver, so it is registered only while playing.
            unregisterReceiver();
        } else if (PlayEvent.up.equals(event.flag)) {//上一曲
            state = 1;
            registerReceiver();
            playAudioUp();
        } else if (PlayEvent.next.equals(event.flag)) {//下一曲
            state = 1;
            registerReceiver();
            playAudioNext();
        } else if (PlayEvent.close.equals(event.flag)) {//清空
            state = 2;
            // The service is stopped after the list is emptied, and onDestroy resets the other
            // statics. The setNotificationUi call below then fails on the empty list and leaves
            // the notification as it is.
            mData.clear();
            stopService(new Intent(getApplicationContext(), PlayService.class));
        } else if (PlayEvent.isPlay.equals(event.flag)) {//切换播放暂停
            if (isPlay()) {
                state = 2;
                utils.pause();
                unregisterReceiver();
            } else {
                state = 1;
                registerReceiver();
                playIndex();
            }
        }
        setNotificationUi();
        // Posted after every command, so screens showing the float view refresh their track
        // display.
        EventBus.getDefault().post(new PlayUpdateUIEvent(PlayUpdateUIEvent.updateUi));
    }

    /**
     * Static, so activities can read the play state without a reference to the service.
     */
    public static boolean isPlay() {
        return state == 1;
    }
}
