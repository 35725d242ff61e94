/*
 * Wraps any adapter set on it in LoopAdapter, which adds a copy of the last page before the first
 * and a copy of the first after the last when there are at least two pages. Positions 1..n are the
 * real pages. When a scroll settles on a copy, the constructor's listener jumps to the matching
 * real page without animation, so swiping keeps going round. A posted runnable can advance one
 * page every LOOP_DELAY while attached. setScrollable can turn off swiping while the dispatch
 * listener still sees touches.
 */
package com.evdario.mall.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 可循环轮播的ViewPager：两端各加一页副本，滑到副本时无动画跳回对应真实页
 */
public class LoopViewPager extends ViewPager {

    /**
     * Milliseconds between automatic page flips.
     */
    private static final long LOOP_DELAY = 3000;

    private boolean scrollable = true;
    private boolean looperPic;
    private OnDispatchTouchEventListener dispatchTouchEventListener;

    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            // With one page or none there is nothing to move to, but the runnable still reposts
            // below, so flipping resumes if pages appear.
            if (getRealCount() > 1)
                setCurrentItem(getCurrentItem() + 1, true);
            // Reschedules itself, so one post keeps it running until removeCallbacks.
            postDelayed(this, LOOP_DELAY);
        }
    };

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                int count = getRealCount();
                // Acts only once scrolling has fully stopped, so the jump happens after the slide
                // animation and not during it.
                if (state != SCROLL_STATE_IDLE || count <= 1)
                    return;
                // Resting on a copy page: jump to the real page it shows.
                if (getCurrentItem() == 0)
                    setCurrentItem(count, false);
                else if (getCurrentItem() == count + 1)
                    setCurrentItem(1, false);
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // From here on, getAdapter returns the LoopAdapter rather than the caller's adapter, and
        // getRealCount reads through it.
        super.setAdapter(adapter == null ? null : new LoopAdapter(adapter));
        // Starts on position 1, the first real page, so there is a copy to swipe back to.
        if (adapter != null && adapter.getCount() > 1)
            setCurrentItem(1, false);
    }

    public int getRealCount() {
        PagerAdapter adapter = getAdapter();
        // 0 when no adapter is set.
        return adapter instanceof LoopAdapter ? ((LoopAdapter) adapter).adapter.getCount() : 0;
    }

    /**
     * Maps a pager position to the real page for realCount pages: with more than one page,
     * position 0 is a copy of the last page and realCount + 1 a copy of the first.
     */
    public static int toRealPosition(int position, int realCount) {
        // With one page or none there are no copies, so the position is already real.
        if (realCount <= 1)
            return position;
        // Adding realCount keeps the value non-negative at position 0. With 3 pages, 0 maps to 2,
        // 1 to 0, 3 to 2 and 4 to 0.
        return (position - 1 + realCount) % realCount;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * Starts or stops flipping to the next page every few seconds.
     */
    public void setLooperPic(boolean looperPic) {
        this.looperPic = looperPic;
        // Removing first keeps at most one runnable pending, so repeated calls do not speed up the
        // loop.
        removeCallbacks(loopRunnable);
        if (looperPic)
            postDelayed(loopRunnable, LOOP_DELAY);
    }

    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener listener) {
        this.dispatchTouchEventListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener sees every event, even when scrolling is turned off.
        if (dispatchTouchEventListener != null)
            dispatchTouchEventListener.onDispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrollable false, the pager neither takes touches from its children nor reacts to
        // swipes.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-arms the loop after reattaching. onDetachedFromWindow cancels the runnable but leaves
        // looperPic as it was.
        setLooperPic(looperPic);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the posted runnable so a detached pager does not keep flipping.
        removeCallbacks(loopRunnable);
        super.onDetachedFromWindow();
    }

    public interface OnDispatchTouchEventListener {
        void onDispatchTouchEvent(MotionEvent motionEvent);
    }

    /**
     * Wraps the caller's adapter, adding the two copy pages when there is more than one page.
     */
    static class LoopAdapter extends PagerAdapter {
        /**
         * The caller's adapter. Its count is the real page count.
         */
        final PagerAdapter adapter;

        LoopAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            int count = adapter.getCount();
            // One page or none gets no copies, so it cannot be swiped round.
            return count > 1 ? count + 2 : count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A copy position asks the wrapped adapter for a fresh view of its real page.
            // Positions 4 and 1 of a 3-page pager both ask for page 0.
            return adapter.instantiateItem(container, toRealPosition(position, adapter.getCount()));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, toRealPosition(position, adapter.getCount()), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }
    }
}
