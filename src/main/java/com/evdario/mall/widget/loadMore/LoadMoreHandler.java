package com.evdario.mall.widget.loadMore;

/**
 * Asked for the next page when the list is scrolled to its end.
 */
public interface LoadMoreHandler {
    /**
     * The handler must end each request with loadMoreFinish on the container; until then no
     * further request is made.
     */
    void onLoadMore(LoadMoreView loadMoreView);
}
