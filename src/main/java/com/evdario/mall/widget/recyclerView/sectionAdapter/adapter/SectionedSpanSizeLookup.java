package com.evdario.mall.widget.recyclerView.sectionAdapter.adapter;

import android.support.v7.widget.GridLayoutManager;

/**
 * Gives section and layout headers/footers the whole grid line and each item one span.
 */
public class SectionedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private SectionedRecyclerViewAdapter adapter;
    private GridLayoutManager layoutManager;

    public SectionedSpanSizeLookup(SectionedRecyclerViewAdapter adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // Headers and footers take every span so each sits alone on its row. The span count is
        // read on each call, so a changed count takes effect without a new lookup.
        return adapter.isHeaderOrFooter(position) ? layoutManager.getSpanCount() : 1;
    }
}
