package com.yc.accounting;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yc.accounting.service.PlayService;
import com.yc.accounting.ui.DetailsJzsActivity;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ContentServer;

/**
 * Base of the tests: the content server on loopback with the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public abstract class AppTest {
    protected ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start();
        // Set before any page starts, since each request reads host at the moment it is made.
        HttpCommon.host = server.url();
        // Cleared so each test starts with no playlist, no index and no url; CourseTest expects
        // the url to stay "" when playback is refused.
        PlayService.mData.clear();
        PlayService.playIndex = -1;
        PlayService.url = "";
        PlayService.state = 1;
        // the app's statics outlive a test's application
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // A fresh map, so no episodes cached by an earlier test show up offline.
        ReflectionHelpers.setStaticField(DetailsJzsActivity.class, "caheEntityMap", new HashMap<>());
    }

    @After
    public void stopServer() {
        server.stop();
        // Drops Glide's singleton, which would otherwise keep the previous test's application.
        Glide.tearDown();
    }

    /** Signs in through the server's sign-in stand-in, as LoginDialog stores it. */
    protected void signIn(String phone) throws Exception {
        // The answer has the app's shape, with data holding token and user; phone goes unencoded,
        // so it must be digits.
        try (InputStream in = new URL(server.url() + "/user/login?phone=" + phone).openStream()) {
            JSONObject data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
            SPUtils.setToken(data.getString("token"));
            SPUtils.setUser(HttpCommon.parseUser(data.getJSONObject("user")));
        }
    }

    protected static Intent nextActivity() {
        // Takes one started intent off the queue; returns null when there is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A finger pulling from y to toY on a refresh layout, its content scrolled to that end first. */
    public static void pull(View view, float y, float toY) {
        ((ViewGroup) view).getChildAt(0).scrollBy(0, toY < y ? 100000 : -100000);
        // The child is first scrolled to its end, so the drag goes to the refresh layout; dragging
        // up (toY < y) loads more and dragging down refreshes.
        long t = SystemClock.uptimeMillis();
        // Down, move and up, 50 ms apart at x 50.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    /** Runs the main looper (and its clock) until the condition holds (requests answer from other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of 25 ms, about 10 s; the sleep lets worker threads answer and
        // idleFor runs what they post.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        // Checked once more after the last round.
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** The texts of the views under root that are on screen, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // Views with no visible area are skipped, along with all their children.
        if (!root.getGlobalVisibleRect(new Rect())) return texts;
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return texts;
    }
}
