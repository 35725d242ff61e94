package com.evdario.mall.widget.loadMore;

/**
 * The load-more footer, told about each loading state.
 */
public interface LoadMoreView {
    void onLoading();

    /**
     * emptyResult marks a load that found nothing; hasMore tells whether another page can be
     * requested.
     */
    void onLoadFinish(boolean emptyResult, boolean hasMore);
}
