/*
 * Reads the CHANNEL meta-data from the app's own manifest to tell a Huawei build apart. It needs
 * MyApp.context to be set before it is called.
 */
package com.yc.accounting.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.yc.accounting.MyApp;

public class BuildConfigUtils {
    /** Whether this build's channel (manifest meta-data CHANNEL) is Huawei. */
    public static boolean isHuaWei() {
        try {
            ApplicationInfo info = MyApp.context.getPackageManager()
                    .getApplicationInfo(MyApp.context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none. A missing key yields null, which
            // equals treats as no match.
            return info.metaData != null && "huawei".equals(info.metaData.getString("CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            // This looks up the app's own package, so it falls back to false only if that lookup
            // fails.
            return false;
        }
    }
}
