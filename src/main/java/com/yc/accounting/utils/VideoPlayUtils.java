/*
 * Wraps the page's VideoPlayer: setUp loads a url with its title and starts playback at once.
 */
package com.yc.accounting.utils;

import android.content.Context;

import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

/**
 * Plays a video in the page's player.
 */
public class VideoPlayUtils {
    private final VideoPlayer player;

    public VideoPlayUtils(VideoPlayer player, Context context) {
        this.player = player;
    }

    public void setUp(String url, String title) {
        // The source and title are set before start, so start plays the new url.
        player.setUp(url, title);
        player.start();
    }
}
