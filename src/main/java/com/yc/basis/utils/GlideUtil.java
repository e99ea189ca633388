/*
 * Glide loads tied to the target view's lifecycle: a plain load, rounded corners, a GIF from a
 * resource, and a circle-cropped user photo with a default picture.
 */
package com.yc.basis.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yc.basis.R;

public class GlideUtil {
    public static void loadImage(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }

    /** Centre crop with rounded corners of radius dp, showing placeholder while loading or on error. */
    public static void filletPhoto(String url, int placeholder, ImageView view, int radius) {
        // radius is given in dp and converted to px before the transform is built; for example, 8
        // dp on a density-2 screen gives 16 px.
        Glide.with(view).load(url)
                .apply(RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(DeviceUtils.dip2px(radius)))
                        .placeholder(placeholder).error(placeholder))
                .into(view);
    }

    public static void loadImageGif(int res, ImageView view) {
        Glide.with(view).asGif().load(res).into(view);
    }

    public static void userPhoto(String url, ImageView view) {
        Glide.with(view).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.user_default).error(R.drawable.user_default))
                .into(view);
    }
}
