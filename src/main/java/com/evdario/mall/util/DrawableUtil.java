/*
 * Builds a GradientDrawable with a fill colour, corner radius and stroke from chained setters.
 */
package com.evdario.mall.util;

import android.graphics.drawable.GradientDrawable;

public class DrawableUtil {

    public static class DrawableBuilder {
        /**
         * Any value left unset stays 0; a colour of 0 is fully transparent.
         */
        private int solidColor, cornerRadius, strokeWidth, strokeColor;

        public DrawableBuilder solidColor(int color) {
            solidColor = color;
            return this;
        }

        public DrawableBuilder cornerRadius(int radius) {
            cornerRadius = radius;
            return this;
        }

        public DrawableBuilder strokeWidth(int width) {
            strokeWidth = width;
            return this;
        }

        public DrawableBuilder strokeColor(int color) {
            strokeColor = color;
            return this;
        }

        /**
         * Each call makes a new drawable from the current values, so one builder can produce
         * several.
         */
        public GradientDrawable build() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(solidColor);
            drawable.setCornerRadius(cornerRadius);
            drawable.setStroke(strokeWidth, strokeColor);
            return drawable;
        }
    }
}
