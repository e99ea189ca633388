/*
 * Stand-in for the video player library (org.yczbj.ycvideoplayerlib), which Maven Central does not
 * serve: only the members this app calls, written from its callers.
 */
package org.yczbj.ycvideoplayerlib.manager;

import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

/**
 * Keeps the one player that plays now, so pages can pause, resume and release it.
 */
public class VideoPlayerManager {
    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();
    private VideoPlayer current;

    public static VideoPlayerManager instance() {
        return INSTANCE;
    }

    public void setCurrentVideoPlayer(VideoPlayer player) {
        if (current != null && current != player) current.release();
        current = player;
    }

    public void releaseVideoPlayer() {
        if (current != null) {
            current.release();
            current = null;
        }
    }

    /** This replacement has no full screen or other state of its own that back could leave. */
    public boolean onBackPressed() {
        return false;
    }

    public void suspendVideoPlayer() {
        if (current != null) current.pause();
    }

    public void resumeVideoPlayer() {
        if (current != null) current.resume();
    }
}
