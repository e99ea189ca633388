/*
 * Loads resource drawables through the application context, and sets a text view's left drawable
 * at its intrinsic size; passing 0 clears the other three sides.
 */
package com.yc.basis.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.yc.basis.entrance.MyApplication;

public class DrawableUtil {
    public static Drawable getDrawable(int res) {
        return ContextCompat.getDrawable(MyApplication.context, res);
    }

    public static void drawableLeft(TextView view, int res) {
        view.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
    }
}
