/*
 * A vertical LinearLayout that hides its first child by scrolling its own content, with the offset
 * held between 0 and maxY, the header's measured height. dispatchTouchEvent sees every event
 * before the children do. Once a vertical drag passes the touch slop, it scrolls up until the
 * header is gone, and scrolls down only while the helper reports that the scrollable child is at
 * its top. Every event still reaches the children. On release, a fast enough drag starts a
 * Scroller fling, which computeScroll plays out through the clamping scrollTo. onMeasure sets
 * maxY, so the scroll range always follows the latest measure.
 */
package com.evdario.mall.widget.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 可折叠头部的纵向布局：第一个子View为头部，先滚出头部，之后由ScrollableChild的列表继续滚动；
 * 列表回到顶部后再向下拖动会展开头部
 */
public class ScrollableLayoutForFilter extends LinearLayout {

    private final ScrollableContracts helper = new ScrollableContracts();
    private final Scroller scroller;
    /**
     * This is the distance in pixels that a finger must travel before a move counts as a drag.
     */
    private final int touchSlop;
    private final int minFlingVelocity;
    /**
     * Both fling limits are in pixels per second. The maximum caps the tracked velocity, and the
     * minimum is the threshold for starting a fling.
     */
    private final int maxFlingVelocity;
    /**
     * The tracker is obtained on the first event of a gesture and recycled at up or cancel.
     */
    private VelocityTracker velocityTracker;
    private OnScrollListener onScrollListener;

    /**
     * Height of the header, i.e. the largest scroll offset.
     */
    private int maxY;
    /**
     * downX and downY are where the gesture started; lastY is the last y already turned into
     * scrolling.
     */
    private float downX, downY, lastY;
    private boolean dragging;

    public ScrollableLayoutForFilter(Context context) {
        this(context, null);
    }

    public ScrollableLayoutForFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableContracts getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        // maxY is reset first, so a missing or GONE header leaves a range of 0 and the layout does
        // not scroll.
        maxY = 0;
        if (header != null && header.getVisibility() != GONE) {
            // The header is measured with an unspecified height, so it takes its full natural
            // height, which becomes the scroll range.
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            maxY = header.getMeasuredHeight();
        }
        // Taller than the screen by the header, so the content below it fills the screen once the
        // header is scrolled away.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // After a relayout the header may be shorter. For example, if maxY drops from 300 to 200
        // while the offset is 300, the offset is pulled back to 200.
        if (getScrollY() > maxY)
            scrollTo(0, maxY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running fling, so the finger takes over at the current
                // offset.
                scroller.forceFinished(true);
                downX = x;
                downY = lastY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only when the vertical travel exceeds the slop and also exceeds
                // the horizontal travel. With a slop of 16, moving 20 down and 5 across starts a
                // drag, but 20 across and 10 down does not.
                if (!dragging && Math.abs(y - downY) > touchSlop && Math.abs(y - downY) > Math.abs(x - downX))
                    dragging = true;
                if (!dragging) {
                    // Before the drag starts, lastY follows the finger, so the first scroll step
                    // does not include the distance travelled inside the slop.
                    lastY = y;
                    break;
                }
                // dy is positive when the finger moves up. The cast truncates, and lastY moves
                // only by the whole pixels used, so the fraction carries over: with lastY 100 and
                // y 97.6, dy is 2, lastY becomes 98, and the 0.4 remains.
                int dy = (int) (lastY - y);
                lastY -= dy;
                // The content moves with the finger, so the children see no movement while the
                // header takes the drag.
                if ((dy > 0 && getScrollY() < maxY) || (dy < 0 && getScrollY() > 0 && helper.isTop()))
                    scrollBy(0, dy);
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Velocity is computed per 1000 ms, that is in pixels per second, and capped
                    // at maxFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    // The value is negated so that a positive velocity means the finger moves up,
                    // matching the direction in which the scroll offset grows.
                    int velocity = (int) -velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity
                            && ((velocity > 0 && getScrollY() < maxY) || (velocity < 0 && helper.isTop()))) {
                        // The fling starts at the current offset and is bounded by 0 and maxY. The
                        // invalidate leads to computeScroll on the next frame.
                        scroller.fling(0, getScrollY(), 0, velocity, 0, 0, 0, maxY);
                        invalidate();
                    }
                }
            // ACTION_UP has no break, so it falls through to here and the tracker is recycled
            // after both up and cancel.
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        // Events are always passed on, so the children keep getting the whole gesture while the
        // layout scrolls; the return value is theirs.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the fling has ended or has been force-finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            // postInvalidate brings another frame, which calls computeScroll again until the fling
            // ends.
            postInvalidate();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll is clamped here, whether it comes from a drag, a fling or a layout. With
        // maxY 200, a y of 250 becomes 200 and a y of -10 becomes 0.
        super.scrollTo(x, Math.max(0, Math.min(y, maxY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener gets the new vertical offset together with maxY, which is 0 when there is
        // no visible header.
        if (onScrollListener != null)
            onScrollListener.onScroll(t, maxY);
    }

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }
}
