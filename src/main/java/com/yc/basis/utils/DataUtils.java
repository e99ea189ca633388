package com.yc.basis.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataUtils {
    public static boolean isEmpty(String s) {
        // A string of spaces does not count as empty.
        return s == null || s.length() == 0;
    }

    /** Formats a time in ms with the given pattern, e.g. "yyyy-MM-dd". */
    public static String timeToData(long time, String pattern) {
        // A new format on each call, since SimpleDateFormat is not thread safe; the device's time
        // zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
