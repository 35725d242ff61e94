/*
 * Shows toasts: either short ones, or ones with a duration, gravity and offsets chosen by the
 * caller. Each call builds and shows a new Toast.
 */
package com.evdario.mall.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showWithGravity(Context context, String msg, int duration, int gravity, int xOffset, int yOffset) {
        Toast toast = Toast.makeText(context, msg, duration);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }
}
