/*
 * Loads pictures into image views with Glide from a URL or a file, optionally with a placeholder.
 * The rounded and circular loaders share loadRound, which crops the bitmap to the view and wraps
 * it in a rounded drawable before showing it. A negative radius selects a circle, so loadAvatar
 * passes -1 and loadRounded passes the caller's pixel radius.
 */
package com.evdario.mall.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.File;

/** Shows pictures with Glide. */
public class ImageLoader {

    public static void load(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    public static void load(Context context, File file, ImageView view) {
        Glide.with(context).load(file).into(view);
    }

    public static void loadWithPlaceholder(Context context, String url, ImageView view, @DrawableRes int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).into(view);
    }

    /** Centre-cropped with rounded corners of radiusPx. */
    public static void loadRounded(Context context, String url, int radiusPx, ImageView view) {
        loadRound(context, url, view, radiusPx);
    }

    /** Centre-cropped into a circle. */
    public static void loadAvatar(Context context, String url, ImageView view) {
        loadRound(context, url, view, -1);
    }

    /** radius < 0 means a circle. */
    private static void loadRound(final Context context, String url, ImageView view, final int radius) {
        // The image is requested as a bitmap so setResource can wrap it instead of Glide setting
        // it directly.
        Glide.with(context).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(view) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                // A circle ignores the radius; any value of 0 or more becomes the corner radius.
                if (radius < 0) {
                    drawable.setCircular(true);
                } else {
                    drawable.setCornerRadius(radius);
                }
                view.setImageDrawable(drawable);
            }
        });
    }
}
