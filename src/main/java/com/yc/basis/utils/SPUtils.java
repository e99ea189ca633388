/*
 * Keeps settings and the signed-in user in the private "basis" preferences file, fetched again on
 * each call. Signed in means a non-empty token. VIP needs both a token and the stored vip flag, so
 * a stale vip flag counts for nothing once signed out.
 */
package com.yc.basis.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.basis.entity.User;
import com.yc.basis.entrance.MyApplication;

/**
 * Settings and the signed-in user, kept in SharedPreferences.
 */
public class SPUtils {

    /**
     * Needs MyApplication.init to have run first, since it reads that static context.
     */
    private static SharedPreferences sp() {
        return MyApplication.context.getSharedPreferences("basis", Context.MODE_PRIVATE);
    }

    /** "true" once the privacy dialog was agreed, else "". */
    public static String getPrivacy() {
        return sp().getString("privacy", "");
    }

    public static void setPrivacy(String privacy) {
        // apply writes to disk later, but later reads in this process see the new value at once.
        sp().edit().putString("privacy", privacy).apply();
    }

    /** "" when signed out. */
    public static String getToken() {
        return sp().getString("token", "");
    }

    public static void setToken(String token) {
        sp().edit().putString("token", token).apply();
    }

    public static boolean isLogin() {
        return !DataUtils.isEmpty(getToken());
    }

    public static User getUser() {
        User user = new User();
        user.name = sp().getString("name", "");
        user.photo = sp().getString("photo", "");
        user.time = sp().getLong("time", 0);
        user.vip = sp().getBoolean("vip", false);
        return user;
    }

    public static void setUser(User user) {
        sp().edit().putString("name", user.name).putString("photo", user.photo)
                .putLong("time", user.time).putBoolean("vip", user.vip).apply();
    }

    /** Signs out: forgets the token and the user. */
    public static void logout() {
        setToken("");
        // A new User holds null names and zero time. Putting a null string removes its key, so
        // getUser then falls back to "" and 0.
        setUser(new User());
    }

    public static boolean isVip() {
        return isLogin() && getUser().vip;
    }

    /** The VIP's switch that turns ads off. */
    public static boolean getAd() {
        return sp().getBoolean("ad", false);
    }

    public static void setAd(boolean ad) {
        sp().edit().putBoolean("ad", ad).apply();
    }
}
