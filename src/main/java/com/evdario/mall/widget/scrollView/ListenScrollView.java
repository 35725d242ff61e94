/*
 * A ScrollView that passes each scroll-position change, after ScrollView's own handling, to one
 * optional listener along with the new and the old offsets.
 */
package com.evdario.mall.widget.scrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的ScrollView
 */
public class ListenScrollView extends ScrollView {

    /**
     * There is one listener only: setting it replaces the previous one, and null stops the
     * callbacks.
     */
    private OnScrollChangedListener scrollViewListener;

    public ListenScrollView(Context context) {
        super(context);
    }

    public ListenScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(OnScrollChangedListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The listener runs after the base handling, with x, y as the new scroll offsets and oldx,
        // oldy as the previous ones.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null)
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(ListenScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
