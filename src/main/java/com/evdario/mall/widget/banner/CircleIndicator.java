/*
 * Draws one dot per page of the attached ViewPager and highlights the selected one. With a
 * LoopViewPager it counts only the real pages and maps the pager position back to a real index, so
 * the copy pages get no dots. Until setViewPager is called the count is 0 and nothing is drawn.
 */
package com.evdario.mall.widget.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点指示器，跟随ViewPager(含LoopViewPager)的当前页
 */
public class CircleIndicator extends View implements ViewPager.OnPageChangeListener {

    private static final int SELECTED_COLOR = 0xffff175f;
    private static final int NORMAL_COLOR = 0xffdddddd;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private ViewPager viewPager;
    private int selected;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // At density 2 this gives a 6px radius and a 16px gap. Both are fixed at construction.
        radius = 3 * density;
        gap = 8 * density;
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches from the previous pager so its page changes no longer move the dots.
        if (this.viewPager != null)
            this.viewPager.removeOnPageChangeListener(this);
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Called at once so the dots match the pager's current page without waiting for a swipe.
        onPageSelected(viewPager.getCurrentItem());
    }

    private int getCount() {
        if (viewPager instanceof LoopViewPager)
            return ((LoopViewPager) viewPager).getRealCount();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public void onPageSelected(int position) {
        // With 3 real pages, pager position 0 maps to 2 and position 4 maps to 0.
        selected = viewPager instanceof LoopViewPager
                ? LoopViewPager.toRealPosition(position, getCount()) : position;
        // requestLayout is needed because the page count, and so the measured width, may have
        // changed since the last measure.
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // For 3 dots at density 2: 3*12 + 2*16 = 68px, plus padding.
        int width = (int) (count * 2 * radius + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps this size unless the parent's spec is exact or smaller.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        // Dots are centred in the view whatever size the layout gives it.
        float total = count * 2 * radius + Math.max(0, count - 1) * gap;
        // x starts at the first dot's centre. With width 100 and total 68, x = 16 + 6 = 22.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? SELECTED_COLOR : NORMAL_COLOR);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }
}
