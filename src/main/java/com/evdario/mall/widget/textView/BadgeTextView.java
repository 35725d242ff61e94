/*
 * onDraw lets TextView draw first and then paints the badge on top. The badge is a circle sized to
 * fit its text and placed at the top compound drawable's right edge, or at the view's right edge
 * when there is no top drawable. setBadgeNumber stores the count and redraws.
 */
package com.evdario.mall.widget.textView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView (usually with a top icon) that draws a red number badge at the icon's top-right
 * corner; 0 or less hides the badge, more than 99 shows "99+".
 */
public class BadgeTextView extends TextView {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int badgeNumber;

    public BadgeTextView(Context context) {
        this(context, null);
    }

    public BadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        circlePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        // The text size is 10 dp in pixels, for example 30 px at density 3.
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBadgeNumber(int badgeNumber) {
        this.badgeNumber = badgeNumber;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeNumber <= 0) {
            return;
        }
        String text = badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
        // The radius is at least 0.8 of the text size, so with 30 px text it is at least 24, and
        // it grows when half the text width plus 4 px exceeds that.
        float radius = Math.max(textPaint.getTextSize() * 0.8f, textPaint.measureText(text) / 2 + 4);
        Drawable top = getCompoundDrawables()[1];
        // With a top icon, the centre sits on the icon's right edge, since the icon is centred
        // horizontally; without one, the circle touches the right edge.
        float cx = top != null ? getWidth() / 2f + top.getBounds().width() / 2f : getWidth() - radius;
        // This clamp keeps a wide icon from pushing the circle past the view's right edge.
        cx = Math.min(cx, getWidth() - radius);
        float cy = getPaddingTop() + radius;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Moving the baseline by half of ascent plus descent centres the glyphs vertically on cy.
        canvas.drawText(text, cx, cy - (metrics.ascent + metrics.descent) / 2, textPaint);
    }
}
