/*
 * Lists the user's account statement entries in pages. loadData and loadMore request statements
 * for the base class's current pageIndex and pass the log list to onDataLoaded, but only while the
 * fragment is attached. bindItem fills each row with the memo, the formatted creation time and the
 * amount.
 */
package com.evdario.mall.ui.usercenter;

import android.widget.TextView;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseRefreshLoadFragment;
import com.evdario.mall.bean.StatementBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.network.api.UserApi;
import com.evdario.mall.util.DateUtils;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class StatementFragment extends BaseRefreshLoadFragment<StatementBean.LogListBean> {
    @Override
    protected int getListMode() {
        // The same paged mode as the other record lists.
        return MODE_PTR_LOAD_MORE;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_statement;
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, StatementBean.LogListBean item) {
        TextView memo = holder.getView(R.id.memo);
        TextView time = holder.getView(R.id.time);
        TextView amount = holder.getView(R.id.amount);
        memo.setText(item.getMemo());
        // The creation time goes through DateUtils.format, the same way the payment list formats
        // its dates.
        time.setText(DateUtils.format(item.getCreateTime()));
        amount.setText(item.getAmount());
    }

    @Override
    public void loadData() {
        // Serves the first page or a refresh. Its failure path also checks isAttached before
        // touching the view.
        ApiClient.getRetrofit().create(UserApi.class).getStatements(RequestParams.buildPageParams(pageIndex)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<StatementBean>(getActivity(),false) {
                    @Override
                    public void onSuccess(StatementBean response) {
                        if (isAttached()){
                            onDataLoaded(response.getLogList());
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg, String errorCode) {
                        super.onFailure(errorMsg, errorCode);
                        // A failed first page or refresh shows the retry view.
                        if (isAttached()){
                            showNetError();
                        }
                    }
                });

    }

    @Override
    public void loadMore() {
        // A failed next page is left to BaseObserver alone, and this code does not touch the list.
        ApiClient.getRetrofit().create(UserApi.class).getStatements(RequestParams.buildPageParams(pageIndex)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<StatementBean>(getActivity(),false) {
                    @Override
                    public void onSuccess(StatementBean response) {
                        if (isAttached()){
                            onDataLoaded(response.getLogList());
                        }
                    }
                });

    }
}
