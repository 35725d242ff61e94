/*
 * Draws a progress track. The content width is split into equal slots, one per item, with a dot at
 * each slot's center on a line a third of the way down. Segments join neighboring dots, and each
 * item's labels are stacked under its dot. Sizes are fixed dp values converted once in the
 * constructor. setData replaces the items and redraws, and onSizeChanged recomputes the geometry.
 */
package com.evdario.mall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evdario.mall.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

public class ProgressView extends View {

    public static final int DOT_RADIUS = 4;
    public static final int LINE_PADDING = 0;
    public static final int ITEM_SPACING = 10;
    public static final int TEXT_SIZE = 12;

    /**
     * Only equality with TYPE_HIGHLIGHT affects drawing, and any other type is drawn in
     * normalColor.
     */
    public static final int TYPE_HIGHLIGHT = 142;
    public static final int TYPE_DEFAULT = 143;

    private int highlightColor = Color.parseColor("#FFFF00");
    private int normalColor = Color.WHITE;

    private Paint paint;

    private int width;
    private int height;

    /**
     * setData keeps this equal to items.size(). The starting 1 only feeds itemWidth before data
     * arrives, while nothing is drawn.
     */
    private int itemCount = 1;
    private int dotRadius;
    private int linePadding;
    private int textSize;
    private int itemSpacing;
    private Paint.FontMetricsInt fontMetrics;
    private int lineY;
    private int itemWidth;
    private List<ProgressItem> items = new ArrayList<>();

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initDimens();
        initPaint();
    }

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initDimens() {
        dotRadius = DimenUtil.dp2px(getContext(), DOT_RADIUS);
        linePadding = DimenUtil.dp2px(getContext(), LINE_PADDING);
        itemSpacing  = DimenUtil.dp2px(getContext(), ITEM_SPACING);
        textSize = DimenUtil.dp2px(getContext(), TEXT_SIZE);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setTextSize(textSize);
        fontMetrics = paint.getFontMetricsInt();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        updateSize();
    }

    /**
     * Example: a measured width of 320 with 10px padding on each side and 3 items gives width 300
     * and itemWidth 100. A count of 0 gives itemWidth 0 instead of dividing by zero.
     */
    private void updateSize() {
        width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        lineY = height / 3;
        itemWidth = itemCount == 0 ? 0 : width / itemCount;
    }

    /**
     *
     * @param items Align in middle, the items is center of the line
     */
    public void setData(List<ProgressItem> items) {
        this.items = items;
        updateItemCount();
        // The item width follows the new count at once, also when the view is already sized.
        updateSize();
        invalidate();
    }

    private void updateItemCount() {
        itemCount = items.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // An empty list, also before any setData, draws nothing.
        if (items.isEmpty())
            return;

        // n items give n dots and n−1 segments. The segment leading to item i+1 takes that item's
        // color. With itemWidth 100, dots sit at x 50, 150 and 250, and segments run from 50 to
        // 150 and from 150 to 250.
        for (int i = 0; i < itemCount; i++) {
            int color = getItemColor(i);
            drawDot(canvas, itemWidth * i + itemWidth / 2, lineY, color, items.get(i).labels);
            if (i == itemCount - 1) // last
                break;

            drawSegment(canvas, itemWidth * i + itemWidth / 2, itemWidth * (i + 1) + itemWidth / 2, getItemColor(i+1));
        }
    }

    private int getItemColor(int index) {
        return items.get(index).type == TYPE_HIGHLIGHT ? highlightColor : normalColor;
    }

    private void drawSegment(Canvas canvas, int start, int end, int color) {
        // linePadding pulls both ends inward so the segment can stop short of the dots. At 0dp it
        // runs center to center.
        start += linePadding;
        end -= linePadding;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawLine(start, lineY, end, lineY, paint);
    }

    private void drawDot(Canvas canvas, int centerX, int centerY, int color, ArrayList<String> labels) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(centerX, centerY, dotRadius, paint);
        // Each label line steps down by half of |top|+|bottom| plus itemSpacing. For example, top
        // -11, bottom 3 and a spacing of 10px give a step of 17, so baselines fall at lineY+17,
        // lineY+34 and so on.
        int startY = Math.abs(Math.abs(fontMetrics.bottom) + Math.abs(fontMetrics.top)) / 2 + centerY + itemSpacing;
        for (int i = 0; i < labels.size(); i++) {
            String str = labels.get(i);
            // Subtracting half the measured width centers each label under its dot.
            canvas.drawText(str, centerX - (int)paint.measureText(str, 0, str.length()) / 2, startY, paint);
            startY += Math.abs(Math.abs(fontMetrics.bottom) + Math.abs(fontMetrics.top)) / 2 + itemSpacing;
        }
    }

    /**
     * onDraw reads both fields directly, and the labels list is kept as the same object that was
     * passed in.
     */
    public static class ProgressItem {

        ArrayList<String> labels = new ArrayList<>(); // Lines drawn under the dot, from top to bottom
        int type; // Like TYPE_HIGHLIGHT, TYPE_DEFAULT

        public ProgressItem(ArrayList<String> labels, int type) {
            this.labels = labels;
            this.type = type;
        }
    }

}
