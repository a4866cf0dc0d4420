/*
 * Converts dp to pixels using the application context's density, and loads images into an
 * ImageView through Glide from a URL or a resource id.
 */
package com.xm.talentsharing.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.xm.talentsharing.MyApplication;

/**
 * 尺寸换算与图片加载
 */
public class UiUtils {

    public static int dip2px(int dp) {
        float density = MyApplication.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds the value: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * density + 0.5f);
    }

    public static void setImageToView(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    public static void setImageToView(Context context, int resId, ImageView view) {
        Glide.with(context).load(resId).into(view);
    }
}
