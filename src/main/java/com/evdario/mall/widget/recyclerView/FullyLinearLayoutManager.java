package com.evdario.mall.widget.recyclerView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical manager for a RecyclerView inside a ScrollView. Auto-measure lays out every item when the
 * height is unbounded, so the list takes the full height of its content and never scrolls itself.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * The list never scrolls or takes drags itself, so vertical gestures go to the enclosing
     * ScrollView.
     */
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
