/*
 * Opens the app as the launcher does and records what appears. It takes the launch intent from the
 * package manager and sets up MainActivity with it. It then waits for the course list to have
 * adapter items, then laid-out rows, then three more seconds. Finally it prints every text on the
 * screen and on a showing dialog, and draws the decor view into a PNG. GraphicsMode NATIVE makes
 * Robolectric draw real pixels, so the picture is not blank.
 */
package com.yc.accounting;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.yc.accounting.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start (README): opens the app as the launcher does, against the content server replacement,
 * prints what the screen shows and saves target/start-screen.png. Not part of the normal test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.yc.accounting");
        MainActivity activity = (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        RecyclerView courses = activity.findViewById(R.id.rlv_two_data);
        // Data arriving in the adapter comes first, and rows being laid out as children comes
        // second.
        waitFor(() -> courses.getAdapter().getItemCount() > 0);
        waitFor(() -> courses.getChildCount() > 0);
        // A fixed three seconds of wall-clock time are added for whatever still loads after the
        // first rows appear. end is fixed once so the lambda can capture it.
        long end = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > end);
        View screen = activity.getWindow().getDecorView();
        System.out.println("== the screen (" + server.url() + ") ==");
        texts(screen).forEach(System.out::println);
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("== dialog ==");
            texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).forEach(System.out::println);
        }
        // The bitmap takes the decor view's laid-out size; a view that was never laid out would
        // have width 0 and make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("screenshot: target/start-screen.png");
    }
}
