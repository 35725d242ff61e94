/*
 * Detects when a wrapped list is scrolled to its end and drives a text footer that shows the
 * loading state. enableLoadMore finds the first RecyclerView among the children, attaches the
 * footer and a scroll listener; on a downward scroll that reaches the last row, with more pages
 * expected and no load running, the listener sets the loading flag and hands the footer to the
 * handler. loadMoreFinish clears that flag and records the outcome, which the footer shows at once
 * or, if enableLoadMore has not run yet, when it does.
 */
package com.evdario.mall.widget.loadMore;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdario.mall.widget.recyclerView.RecyclerAdapter;

/**
 * Wraps a RecyclerView and asks its LoadMoreHandler for more when the user scrolls to the last
 * row. enableLoadMore puts a text footer (type 18) on the list's RecyclerAdapter, so the adapter
 * must be set first; loadMoreFinish ends a load and says whether another page exists.
 */
public class LoadMoreRecyclerContainer extends FrameLayout {
    private RecyclerView recyclerView;
    /**
     * Optional; isLastRowVisible uses it in place of the RecyclerView's own layout manager.
     */
    private RecyclerView.LayoutManager layoutManager;
    private LoadMoreHandler handler;
    private FooterView footer;
    /**
     * Set when a load starts and cleared only by loadMoreFinish, so a handler that never reports
     * back blocks all further requests.
     */
    private boolean loading;
    private boolean emptyResult;
    /**
     * Starts true so the first scroll to the end may ask for a page.
     */
    private boolean hasMore = true;

    public LoadMoreRecyclerContainer(Context context) {
        super(context);
    }

    public LoadMoreRecyclerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecyclerLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setLoadMoreHandler(LoadMoreHandler handler) {
        this.handler = handler;
    }

    public void enableLoadMore() {
        // A second call returns here, so only one footer and one scroll listener are ever
        // attached.
        if (footer != null) {
            return;
        }
        recyclerView = findRecyclerView(this);
        footer = new FooterView(getContext());
        // The footer starts with whatever state an earlier loadMoreFinish recorded.
        footer.onLoadFinish(emptyResult, hasMore);
        if (recyclerView.getAdapter() instanceof RecyclerAdapter) {
            ((RecyclerAdapter) recyclerView.getAdapter()).setFooterView(footer);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // dy > 0 limits requests to scrolling toward the end; scrolling back up or a
                // layout pass reporting dy 0 never triggers a load.
                if (dy > 0 && hasMore && !loading && handler != null && isLastRowVisible()) {
                    loading = true;
                    footer.onLoading();
                    handler.onLoadMore(footer);
                }
            }
        });
    }

    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        this.loading = false;
        this.emptyResult = emptyResult;
        this.hasMore = hasMore;
        if (footer != null) {
            footer.onLoadFinish(emptyResult, hasMore);
        }
    }

    private boolean isLastRowVisible() {
        // Only a LinearLayoutManager, GridLayoutManager included, is checked; other managers never
        // trigger loading. The item count includes the footer row, so with 20 data rows plus the
        // footer the last visible position must reach 20.
        RecyclerView.LayoutManager manager = layoutManager != null ? layoutManager : recyclerView.getLayoutManager();
        return manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= manager.getItemCount() - 1;
    }

    /**
     * Depth-first in child order; returns the first RecyclerView met, or null.
     */
    private static RecyclerView findRecyclerView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup) {
                RecyclerView found = findRecyclerView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static class FooterView extends TextView implements LoadMoreView {

        FooterView(Context context) {
            super(context);
            // 12dp converted to pixels, e.g. a density of 2.0 gives 24px above and below the text.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(0, padding, 0, padding);
            setGravity(Gravity.CENTER);
            setTextColor(Color.GRAY);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void onLoading() {
            setText("正在加载...");
        }

        @Override
        public void onLoadFinish(boolean emptyResult, boolean hasMore) {
            // emptyResult wins over hasMore: an empty result shows the empty text whatever hasMore
            // says.
            setText(emptyResult ? "暂无数据" : hasMore ? "上拉加载更多" : "没有更多了");
        }
    }
}
