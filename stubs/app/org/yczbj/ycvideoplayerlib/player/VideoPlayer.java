/*
 * Stand-in for the video player library (org.yczbj.ycvideoplayerlib), which Maven Central does not
 * serve: only the members this app calls, written from its callers. It plays through
 * android.media.MediaPlayer on a SurfaceView.
 */
package org.yczbj.ycvideoplayerlib.player;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;

/**
 * Unlike the library's player, which shows controls through a separate controller and can go full
 * screen, this stub shows only the video surface and the name as plain text.
 */
public class VideoPlayer extends FrameLayout implements SurfaceHolder.Callback {
    private final SurfaceView surface;
    private final TextView title;
    private MediaPlayer player;
    private String url;
    private boolean prepared;

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        surface = new SurfaceView(context);
        addView(surface);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        addView(title);
        surface.getHolder().addCallback(this);
    }

    public void setUp(String url, String name) {
        release();
        this.url = url;
        title.setText(name);
    }

    /** Plays the url given to setUp; this becomes the manager's current player. */
    public void start() {
        VideoPlayerManager.instance().setCurrentVideoPlayer(this);
        player = new MediaPlayer();
        try {
            player.setDataSource(url);
            if (surface.getHolder().getSurface().isValid()) {
                player.setDisplay(surface.getHolder());
            }
            player.setOnPreparedListener(mp -> {
                prepared = true;
                mp.start();
            });
            player.prepareAsync();
        } catch (Exception e) {
            title.setText(e.getMessage());
        }
    }

    private boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public void pause() {
        if (isPlaying()) player.pause();
    }

    public void resume() {
        if (prepared && !player.isPlaying()) player.start();
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) player.setDisplay(null);
    }
}
