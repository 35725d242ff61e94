package com.evdario.mall.widget.Marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 垂直翻动的跑马灯，每次显示一行View
 */
public class CommonMarqueeView extends ViewFlipper {

    /**
     * Rows change every 3 s with a 0.5 s slide: the new row rises from below while the old one
     * leaves upwards.
     */
    public CommonMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /**
     * Values are fractions of the view's own height: 1 is one height below, and -1 is one height
     * above.
     */
    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    /**
     * Replaces the rows; flipping starts at once when there is more than one row.
     */
    public void setViews(List<View> views) {
        // Flipping stops first. With one row or none it stays stopped. The list must not be null.
        stopFlipping();
        removeAllViews();
        for (View view : views)
            addView(view);
        if (views.size() > 1)
            startFlipping();
    }

    @Override
    public void startFlipping() {
        // A single row stays still instead of sliding in again on every interval.
        if (getChildCount() > 1)
            super.startFlipping();
    }
}
