/*
 * Plain stand-in for the ad network, which serves nothing here: it only logs the request.
 */
package com.yc.basis.widget;

import android.app.Activity;
import android.view.ViewGroup;

import com.yc.basis.utils.MyLog;
import com.yc.basis.utils.SPUtils;

public class AdView {
    /** The interstitial ad; a VIP who turned ads off is not asked. */
    public static void loadDialogAd(Activity activity, ViewGroup parent) {
        // Only a VIP with the switch on skips the ad; once VIP ends, ads show again even with the
        // switch still on.
        if (SPUtils.isVip() && SPUtils.getAd()) return;
        MyLog.i("interstitial ad asked for " + activity.getClass().getSimpleName());
    }
}
