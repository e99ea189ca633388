/*
 * Exercises PlayService and the views that follow it under Robolectric. play() appends three audio
 * episodes to the static PlayService.mData queue, sets PlayService.playIndex to 0, and creates and
 * starts the service. Each test then steers playback through EventBus PlayEvent posts, broadcasts,
 * the audio focus listener, the floating player in MainActivity, or the LockScreenHjActivity
 * buttons and swipe. Results are read from PlayService's static fields, from toasts and from the
 * foreground notification's content view, so play() has to run before shownName() or postTime().
 */
package com.yc.accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.yc.accounting.entity.DataTypeEnum;
import com.yc.accounting.entity.DetailsEntity;
import com.yc.accounting.service.PlayEvent;
import com.yc.accounting.service.PlayService;
import com.yc.accounting.ui.MainActivity;
import com.yc.accounting.ui.LockScreenHjActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Background audio, the floating mini player, the lock screen. */
public class PlayTest extends AppTest {
    /**
     * Set by play(). shownName() reaches the started service through it, so the field is null
     * until play() has run.
     */
    private ServiceController<PlayService> service;

    /** Plays a, b (VIP only) and c from a; only c's media is known, one second long. */
    private void play() {
        // b gets status 1, the VIP-only mark, while a and c get 0. The urls point at the test's
        // content server, whose /media/ path answers any name with the same short WAV.
        for (String name : new String[]{"a", "b", "c"}) {
            DetailsEntity episode = new DetailsEntity();
            episode.name = name;
            episode.url = server.url() + "/media/" + name + ".mp3";
            episode.type = DataTypeEnum.Audio;
            episode.status = name.equals("b") ? 1 : 0;
            PlayService.mData.add(episode);
        }
        // MediaInfo(1000, 0) gives c.mp3 a duration of 1000 ms and a preparation delay of 0 ms in
        // Robolectric's MediaPlayer shadow. No info is registered for a or b.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "/media/c.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        PlayService.playIndex = 0;
        // The queue and playIndex are filled before create(), so they are in place when the
        // service starts. startCommand(0, 1) passes flags 0 and start id 1.
        service = Robolectric.buildService(PlayService.class).create().startCommand(0, 1);
    }

    private static void post(String flag) {
        EventBus.getDefault().post(new PlayEvent(flag));
    }

    /**
     * Inflates the RemoteViews of the last foreground notification against the application and
     * reads the episode name view. The result is therefore what the notification shows, not a
     * PlayService field.
     */
    private String shownName() {
        View notification = shadowOf(service.get()).getLastForegroundNotification().contentView
                .apply(RuntimeEnvironment.getApplication(), null);
        return ((TextView) notification.findViewById(R.id.tv_details_yp_name)).getText().toString();
    }

    /**
     * Post time of the first active notification; comparing two readings shows whether the
     * notification was posted again. Indexing [0] throws if no notification is active.
     */
    private static long postTime() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).getActiveNotifications()[0].getPostTime();
    }

    /**
     * Sends a down and then an up at the centre of the view's visible rectangle through the
     * activity. The touch is thus routed by position through the window's view tree, as a finger's
     * would be, instead of going straight to the view as performClick() does.
     */
    private static void tap(Activity activity, View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0));
    }

    @Test
    public void serviceWrapsRefusesVipFollowsNotificationAndFocus() throws Exception {
        play();
        assertEquals("a", shownName());
        long posted = postTime();
        // Going up from the first episode wraps to the last, so the url switches to c at once. c's
        // one-second media then plays out, and the test expects playback to wrap forward to index
        // 0 again, with a's name in a notification posted later than the first one.
        post(PlayEvent.up);
        assertEquals(server.url() + "/media/c.mp3", PlayService.url);
        waitFor(() -> PlayService.playIndex == 0);
        assertTrue(postTime() > posted);
        assertEquals("a", shownName());
        // Next from a reaches b, which is VIP only. The test expects state 2 and the VIP toast
        // instead of b playing.
        post(PlayEvent.next);
        assertEquals(2, PlayService.state);
        assertEquals("该资源需要VIP才能播放哦~", ShadowToast.getTextOfLatestToast());
        // The nextHj broadcast moves past b to c. The index is awaited with waitFor rather than
        // asserted at once.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("nextHj"));
        waitFor(() -> PlayService.playIndex == 2);
        assertEquals("c", shownName());
        // Each isPlay post toggles playback: the first pauses and the second resumes.
        post(PlayEvent.isPlay);
        assertFalse(PlayService.isPlay());
        post(PlayEvent.isPlay);
        assertTrue(PlayService.isPlay());

        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        // Calls the listener from the service's last audio focus request as the system would on a
        // permanent loss of focus, after which playback is expected to be paused.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(PlayService.isPlay());
        // close empties the queue and stops the service; the shadow application records that stop,
        // and getNextStoppedService() returns it.
        post(PlayEvent.close);
        assertTrue(PlayService.mData.isEmpty());
        assertEquals(PlayService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void floatViewShowsTrackTogglesAndCloses() throws Exception {
        play();
        // setup() runs create, start, postCreate, resume and visible, so the floating player can
        // be attached and laid out before it is looked up.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity page = controller.get();
        View name = page.findViewById(R.id.tv_float_name);
        // The floating name is polled until it is shown with a's name, instead of being expected
        // right after setup().
        waitFor(() -> name.isShown() && "a".equals(((TextView) name).getText().toString()));
        View play = page.findViewById(R.id.iv_float_play);
        // Selected means playing here: the button starts selected, and a tap pauses the service
        // and clears the selection.
        assertTrue(play.isSelected());
        tap(page, play);
        assertFalse(PlayService.isPlay());
        assertFalse(play.isSelected());
        tap(page, page.findViewById(R.id.tv_float_close));
        assertTrue(PlayService.mData.isEmpty());
        assertFalse(name.isShown());
        // Pausing and resuming the page and then calling play() again with a new service checks
        // that the floating view returns. The view is looked up afresh on each poll.
        controller.pause().resume();
        play();
        waitFor(() -> page.findViewById(R.id.tv_float_name) != null && page.findViewById(R.id.tv_float_name).isShown());
    }

    @Test
    public void lockScreenOpensOnScreenOffAndControlsPlayback() throws Exception {
        play();
        // Idling the main looper delivers the screen-off broadcast and runs what it posts, so the
        // lock screen start is recorded before it is read.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent lock = nextActivity();
        assertEquals(LockScreenHjActivity.class.getName(), lock.getComponent().getClassName());
        LockScreenHjActivity activity = Robolectric.buildActivity(LockScreenHjActivity.class, lock).setup().get();
        TextView name = activity.findViewById(R.id.tv_lock_name);
        assertEquals("a", name.getText());
        // The lock screen's next and up buttons move through the queue, and its name view follows:
        // a to b, then back to a.
        activity.findViewById(R.id.iv_lock_next).performClick();
        assertEquals("b", name.getText());
        activity.findViewById(R.id.iv_lock_up).performClick();
        assertEquals("a", name.getText());
        activity.findViewById(R.id.iv_lock_play).performClick();
        assertFalse(PlayService.isPlay());
        // Back leaves the lock screen open. The swipe below, from x 10 to x 300 at the same y (290
        // px to the right), finishes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        long t = SystemClock.uptimeMillis();
        activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300, 300, 0));
        assertTrue(activity.isFinishing());
    }
}
