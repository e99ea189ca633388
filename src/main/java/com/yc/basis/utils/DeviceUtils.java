/*
 * Converts dp to whole px by the app's screen density, rounding to the nearest.
 */
package com.yc.basis.utils;

import com.yc.basis.entrance.MyApplication;

public class DeviceUtils {
    public static int dip2px(float dp) {
        return (int) (dp * MyApplication.context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
