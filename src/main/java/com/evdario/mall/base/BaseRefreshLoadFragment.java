/*
 * Abstract paged list fragment whose layout and behaviour depend on getListMode: plain list, load
 * more, pull to refresh, or both. onCreateView inflates the mode's layout, binds the views and
 * adapter, registers loading, empty and net-error status views, then calls the subclass's
 * loadData. Subclasses fetch a page and report back through onDataLoaded or showNetError.
 * pageIndex counts pages and refreshData resets it to 1. Load more is wired on the first non-empty
 * result, and each result's size against pageSize decides whether more can load.
 */
package com.evdario.mall.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evdario.mall.R;
import com.evdario.mall.widget.status.StatusLayoutManager;
import com.evdario.mall.widget.status.StatusViewListener;
import com.evdario.mall.widget.status.views.EmptyStatusView;
import com.evdario.mall.widget.status.views.LoadingStatusView;
import com.evdario.mall.widget.status.views.NetErrorStatusView;
import com.evdario.mall.widget.loadMore.LoadMoreHandler;
import com.evdario.mall.widget.loadMore.LoadMoreRecyclerContainer;
import com.evdario.mall.widget.loadMore.LoadMoreView;
import com.evdario.mall.widget.recyclerView.RecyclerAdapter;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public abstract class BaseRefreshLoadFragment<T> extends BaseFragment {
    /**
     * List mode codes returned by getListMode. Mode 3 combines pull to refresh (2) with load more
     * (1).
     */
    protected static final int MODE_NONE = 0;
    protected static final int MODE_LOAD_MORE = 1;
    protected static final int MODE_PTR = 2;
    protected static final int MODE_PTR_LOAD_MORE = 3;

    protected RecyclerAdapter<T> adapter;
    protected RecyclerView recyclerView;
    protected LoadMoreRecyclerContainer loadMoreContainer;
    private PtrClassicFrameLayout ptrFrame;
    private StatusLayoutManager statusLayout;
    /**
     * First child of the layout's frame. It hosts every status view and is where the load-more
     * container is looked up.
     */
    private View statusView;

    //region 页码管理
    /**
     * 页码，默认从1开始
     */
    protected int pageIndex = 1;

    /**
     * 每页条目数目
     */
    private int pageSize = 20;

    //endregion


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initViews sets statusView, which setupStatusViews reads. loadData runs
        // last so the status manager exists when results arrive.
        View root = inflater.inflate(getLayoutResId(), container, false);
        initViews(root);

        setupStatusViews();

        loadData();

        return root;
    }

    /**
     * 配置不同状态视图
     */
    protected void setupStatusViews() {
        statusLayout = new StatusLayoutManager();
        statusLayout.addStatusView(new LoadingStatusView(getActivity(), "loading", statusView,
                new StatusViewListener.OnStatusShown() {
            @Override
            public void onStatusShown(String status, View view) {

            }
        }));

        statusLayout.addStatusView(new EmptyStatusView(getActivity(), "empty", statusView,
                new StatusViewListener.OnStatusShown() {
            @Override
            public void onStatusShown(String status, View view) {

            }
        }));

        statusLayout.addStatusView(new NetErrorStatusView(getActivity(), "net-error", statusView,
                new StatusViewListener.OnStatusShown() {
            @Override
            public void onStatusShown(String status, View root) {
                // The retry button re-shows loading and reloads from the first page.
                root.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        statusLayout.showStatus("loading");
                        refreshData();
                    }
                });
            }
        }));

        // The fragment starts in the loading state until onDataLoaded or showNetError changes it.
        statusLayout.showStatus("loading");
    }

    protected void onDataLoaded(List<T> datas) {
        // Results that arrive after the fragment is removed are dropped.
        if (!isAttached()) {
            return;
        }

        // Without load more, every result replaces the whole list and pageIndex is left unchanged.
        if (!hasLoadMore()) {
            showData(datas);
            return;
        }

        initLoadMore(datas);
        //是否是首页
        boolean isFirstPage = isFirstPage();
        pageIndex++;
        if (isFirstPage) {
            showData(datas);
        } else {
            adapter.addData(datas);
        }

        // With pageSize 20: page 1 returns 20 items, so pageIndex becomes 2 and more is true. Page
        // 2 returns 7, which are appended; pageIndex becomes 3 and more is false.
        boolean more = datas != null && datas.size() >= pageSize;
        // Skipped when the list holds no items, where the empty status shows instead.
        if (adapter.getDataCount() > 0) {
            loadMoreContainer.loadMoreFinish(false, more);
        }
    }

    protected void showData(List<T> datas) {
        // Null and empty results both show the empty status and clear the adapter.
        if (datas == null || datas.isEmpty()) {
            statusLayout.showStatus("empty");
            adapter.clear();
        } else {
            statusLayout.showContent();
            adapter.setData(datas);
        }

        // Ends a pull-to-refresh in progress. ptrFrame is null in modes without pull to refresh.
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }
    }

    protected void initLoadMore(List<T> data) {
        if (!hasLoadMore()) {
            return;
        }

        // Wired once, and only when a result has items, so an empty first page leaves load more
        // unwired.
        if (loadMoreContainer == null && data != null && !data.isEmpty()) {
            setupLoadMore();
        }
    }

    private void setupLoadMore() {
        // statusView holds the container and is there before onCreateView returns, when getView()
        // is still null.
        View view = statusView;
        if (view != null) {
            loadMoreContainer = view.findViewById(R.id.ptr_loadMore);
            loadMoreContainer.setRecyclerLayoutManager(recyclerView.getLayoutManager());
            loadMoreContainer.enableLoadMore();
            loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreView loadMoreView) {
                    loadMore();
                }
            });
        }
    }

    protected void initViews(View root) {
        //支持下拉刷新
        if (hasPtr()) {
            setupPtr(root);
        }

        // Takes the frame's first child as the area that status views cover.
        statusView = ((FrameLayout) root.findViewById(R.id.frame)).getChildAt(0);

        recyclerView = root.findViewById(R.id.recyclerview);

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        int layoutRes = getItemLayoutRes();
        // A layout id of zero or less leaves adapter null.
        if (layoutRes > 0) {
            // Built from the activity field, so this must run while the fragment is attached.
            adapter = new RecyclerAdapter<T>(activity, layoutRes) {
                @Override
                protected void convert(RecyclerViewHolder holder, T item) {
                    bindItem(holder, item);
                }

                @Override
                protected void onBindItemView(View itemView, int position) {
                    super.onBindItemView(itemView, position);
                    // Runs for each bound item view, so a subclass can attach per-position click
                    // handling.
                    onItemViewClick(itemView, position);
                }
            };
            recyclerView.setAdapter(adapter);
        }
    }


    //region 下拉刷新

    private boolean hasPtr() {
        int mode = getListMode();
        return mode == MODE_PTR || mode == MODE_PTR_LOAD_MORE;
    }

    //设置下拉刷新
    private void setupPtr(View root) {
        ptrFrame = root.findViewById(R.id.ptr_frame);
        // Horizontal drags do not start a refresh.
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // Tests the recycler view rather than content, so a pull refreshes only when the
                // list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
    }

    protected void onRefresh() {
        // By default a refresh reloads from page 1; subclasses may override.
        refreshData();
    }

    //endregion

    //region Data
    protected boolean isFirstPage() {
        return pageIndex == 1;
    }

    /**
     * Must request the page in pageIndex and report through onDataLoaded or showNetError.
     */
    public abstract void loadData();

    protected void refreshData() {
        pageIndex = 1;
        loadData();
    }

    /**
     * Called by the load-more container when the user reaches the end of the list.
     */
    public abstract void loadMore();
    //endregion

    //region Item
    protected abstract int getItemLayoutRes();

    protected abstract void bindItem(RecyclerViewHolder holder, T data);


    /**
     * Maps each list mode to its layout. Any value outside 1 to 3 falls back to the plain list
     * layout.
     */
    protected int getLayoutResId() {
        int listMode = getListMode();
        switch (listMode) {
            case MODE_LOAD_MORE:
                return R.layout.fragment_base_loadmore;
            case MODE_PTR:
                return R.layout.fragment_base_ptr;
            case MODE_PTR_LOAD_MORE:
                return R.layout.fragment_base_ptr_loadmore;
            default:
                return R.layout.fragment_base_list;
        }
    }

    /**
     * Default is a plain list with neither refresh nor load more.
     */
    protected int getListMode() {
        return MODE_NONE;
    }

    public boolean hasLoadMore() {
        int mode = getListMode();
        return mode == MODE_LOAD_MORE || mode == MODE_PTR_LOAD_MORE;
    }

    protected void onItemViewClick(View v, int position) {

    }
    //endregion

    protected void showNetError() {
        // Also ends a running pull-to-refresh so its header does not stay open.
        statusLayout.showStatus("net-error");
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }
    }
}
