package com.evdario.mall.widget.scrollable;

import android.view.View;

/**
 * ScrollableLayoutForFilter的辅助类，持有内部可滚动的子View
 */
public class ScrollableContracts {

    public interface ScrollableChild {
        View getScrollableView();
    }

    /**
     * Only one child is held. While it is null, or its view is null, the layout treats the list as
     * being at its top.
     */
    private ScrollableChild scrollableChild;

    public void setScrollableChild(ScrollableChild scrollableChild) {
        this.scrollableChild = scrollableChild;
    }

    /**
     * True when the scrollable child is absent or already shows its first row.
     */
    boolean isTop() {
        View view = scrollableChild == null ? null : scrollableChild.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
