package com.yc.accounting.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yc.accounting.ui.LockScreenHjActivity;

/**
 * Registered by PlayService while playing: the screen going off opens the lock-screen player.
 */
public class LockScreenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only screen-off acts; every other action is ignored.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            Intent lock = new Intent(context, LockScreenHjActivity.class);
            // A receiver's context has no task, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(lock);
        }
    }
}
