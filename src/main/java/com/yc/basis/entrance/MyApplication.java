package com.yc.basis.entrance;

import android.app.Application;

/**
 * Entry of the basis library: keeps the application context that its utils use.
 */
public class MyApplication {
    public static Application context;

    /**
     * Must run before any util that reads context, or those utils throw NullPointerException.
     */
    public static void init(Application application) {
        context = application;
    }
}
