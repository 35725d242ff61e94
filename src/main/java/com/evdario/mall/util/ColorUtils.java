package com.evdario.mall.util;

import android.graphics.Color;

public class ColorUtils {

    /** "#ff175f" or "ff175f"; a missing or bad value gives transparent. */
    public static int parseHexColor(String hex) {
        try {
            // A "#" is added when it is missing. The catch also covers a null value and an unknown
            // format.
            return Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
        } catch (Exception e) {
            return Color.TRANSPARENT;
        }
    }
}
