package com.yc.accounting.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.yc.basis.utils.MyLog;

import java.util.Locale;

/**
 * Plays one audio url at a time through android.media.MediaPlayer.
 */
public class MediaPlayerUtils {
    private MediaPlayer player;
    private String url;
    private boolean prepared;
    private MediaPlayer.OnCompletionListener playOk;

    /** Plays url; the url already loaded resumes where it was paused. */
    public void initUrl(String url) {
        // If the url is already loaded, it resumes instead of reloading; while still preparing,
        // the prepared listener starts it. url must not be null.
        if (player != null && url.equals(this.url)) {
            if (prepared) player.start();
            return;
        }
        // A different url releases the current player first.
        close();
        this.url = url;
        player = new MediaPlayer();
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(url);
            player.setOnPreparedListener(mp -> {
                prepared = true;
                mp.start();
            });
            // playOk is read here, so setPlayOk must come before initUrl to apply to this track.
            player.setOnCompletionListener(playOk);
            // Returns at once; playback starts in the prepared listener.
            player.prepareAsync();
        } catch (Exception e) {
            // Failure is only logged. prepared stays false, so the getters return 0.
            MyLog.i("can't play " + url + ": " + e);
        }
    }

    public void pause() {
        if (prepared && player.isPlaying()) player.pause();
    }

    public void close() {
        if (player != null) {
            player.release();
            player = null;
        }
        // Clearing url makes the next initUrl load afresh.
        url = null;
        prepared = false;
    }

    /** Called at the end of each track. */
    public void setPlayOk(MediaPlayer.OnCompletionListener playOk) {
        this.playOk = playOk;
    }

    /** In ms, 0 until the track is ready. */
    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    /** Seeks to v ms. */
    public void setSeekTo(int v) {
        if (prepared) player.seekTo(v);
    }

    /** "mm:ss" of a time in ms. */
    public static String calculateTime(int time) {
        int seconds = time / 1000;
        // 125000 ms gives "02:05". Partial seconds are dropped, and minutes go past 59: 3725000 ms
        // gives "62:05".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
