/*
 * Lists help categories by name in the refreshable list that BaseRefreshLoadFragment provides.
 * loadData fetches the help data and passes its category list to onDataLoaded; loadMore does
 * nothing and the list mode is MODE_NONE. Each row shows one category name.
 */
package com.evdario.mall.ui.usercenter;

import android.view.View;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseRefreshLoadFragment;
import com.evdario.mall.bean.HelpBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.network.api.UserApi;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;

public class HelpFragment extends BaseRefreshLoadFragment<HelpBean.HelpListBean> {
    @Override
    public void loadData() {
        ApiClient.getInstance().create(UserApi.class).getHelp(RequestParams.buildAboutUsParams())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HelpBean>(getActivity(), false) {
            @Override
            public void onSuccess(HelpBean helpBean) {
                // The result is dropped if the fragment is no longer attached, since the response
                // can arrive after the fragment has left its activity.
                if (isAttached()) {
                    onDataLoaded(helpBean.getHelpList());
                }
            }
        });
    }

    @Override
    public void loadMore() {

    }

    @Override
    protected int getListMode() {
        return MODE_NONE;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_help;
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, final HelpBean.HelpListBean item) {
        TextView text = holder.getView(R.id.text);
        text.setText(item.getCategoryName());
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.getItems().get(0).getTitle();
            }
        });
    }
}
