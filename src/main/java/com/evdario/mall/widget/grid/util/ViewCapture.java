/*
 * Makes a reflection of a grid's bottom edge in two steps. capture draws the grid into a
 * deltaY-high bitmap, offset so only the strip above the bottom padding and shadow row lands in
 * it. process mirrors that bitmap vertically and fades it with a gradient mask. process returns
 * null for a null capture, so the two can be chained.
 */
package com.evdario.mall.widget.grid.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.support.v7.widget.GridLayout;

/**
 * 截取GridLayout底部并生成倒影
 */
public class ViewCapture {

    /**
     * Captures the deltaY-high strip just above the bottom shadow row (also deltaY high); null
     * while the grid is not laid out.
     */
    public static Bitmap capture(GridLayout gridLayout, int paddingBottom, int deltaY) {
        int width = gridLayout.getWidth();
        // For height 500, paddingBottom 20 and deltaY 40: top = 500 - 20 - 80 = 400, so grid rows
        // 400 to 439 are captured.
        int top = gridLayout.getHeight() - paddingBottom - 2 * deltaY;
        if (width <= 0 || deltaY <= 0 || top < 0)
            return null;
        Bitmap bitmap = Bitmap.createBitmap(width, deltaY, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifting the canvas up by top puts grid row top at bitmap row 0. Everything outside the
        // bitmap is clipped.
        canvas.translate(0, -top);
        gridLayout.draw(canvas);
        return bitmap;
    }

    /**
     * Flips the bitmap upside down and fades it out towards the bottom.
     */
    public static Bitmap process(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap reflection = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(reflection);
        // Mirrors about the horizontal centre line, so the captured strip's bottom row ends up at
        // the top.
        canvas.scale(1, -1, 0, height / 2f);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // Reset so the mask below is drawn unflipped.
        canvas.setMatrix(null);
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, 0, height, 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
        // DST_IN keeps the reflection only as far as the gradient's alpha allows. That alpha falls
        // to 0 at the bottom edge.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, 0, width, height, paint);
        return reflection;
    }
}
