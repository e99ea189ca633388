/*
 * Turns the notification's three button broadcasts into PlayEvent posts on the default EventBus,
 * where PlayService's subscriber acts on them. Any other action is ignored.
 */
package com.yc.accounting.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

public class PlayAudioReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // playHj posts the toggle flag rather than play, so the subscriber picks pause or resume
        // from the current state.
        if ("playHj".equals(action)) {
            EventBus.getDefault().post(new PlayEvent(PlayEvent.isPlay));
        } else if ("upHj".equals(action)) {
            EventBus.getDefault().post(new PlayEvent(PlayEvent.up));
        } else if ("nextHj".equals(action)) {
            EventBus.getDefault().post(new PlayEvent(PlayEvent.next));
        }
    }
}
