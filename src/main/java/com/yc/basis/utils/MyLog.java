package com.yc.basis.utils;

import android.util.Log;

public class MyLog {
    /**
     * Static, so once closed, logging stays off for the whole process; nothing here opens it
     * again.
     */
    private static boolean open = true;

    /** Turns logging off, as release builds do. */
    public static void close() {
        open = false;
    }

    public static void i(String msg) {
        if (open) Log.i("MyLog", msg);
    }
}
