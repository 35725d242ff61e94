/*
 * Subclass of the refresh/load list base in which loading, loading more and binding do nothing and
 * the item layout id is 0.
 */
package com.evdario.mall.ui.usercenter.member;

import com.evdario.mall.base.BaseRefreshLoadFragment;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;

public class ExchangeListFragment extends BaseRefreshLoadFragment {
    @Override
    public void loadData() {

    }

    @Override
    public void loadMore() {

    }

    @Override
    protected int getItemLayoutRes() {
        return 0;
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, Object item) {

    }
}
