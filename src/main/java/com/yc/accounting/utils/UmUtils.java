/*
 * Plain stand-in for the analytics service, which can't be reached here: it only logs the event.
 */
package com.yc.accounting.utils;

import com.yc.basis.utils.MyLog;

public class UmUtils {
    /** The play event of a course, with its type's label. */
    public static void play(String name, String typeState) {
        // A null name or label shows as "null".
        MyLog.i("play " + typeState + ": " + name);
    }
}
