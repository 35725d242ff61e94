/*
 * Lists the user's withdrawal records in a pull-to-refresh list that loads further pages. The base
 * fragment holds pageIndex and calls loadData or loadMore; both send the same page request and
 * pass the record list to onDataLoaded. bindItem then fills one row per record with fixed labels
 * in front of the account, the formatted apply date, the status text and the amount.
 */
package com.evdario.mall.ui.usercenter;

import android.widget.TextView;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseRefreshLoadFragment;
import com.evdario.mall.bean.CashRecordBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.network.api.UserApi;
import com.evdario.mall.util.DateUtils;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CashRecordFragment extends BaseRefreshLoadFragment<CashRecordBean.ApplyBean> {
    @Override
    public void loadData() {
        // The page number is read from pageIndex at call time, so the base class decides which
        // page a refresh asks for.
        ApiClient.getRetrofit().create(UserApi.class)
                .getCashRecords(RequestParams.buildPageParams(pageIndex)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CashRecordBean>(getActivity(), false) {

                    @Override
                    public void onSuccess(CashRecordBean obj) {
                        // A reply arriving after the fragment was detached is dropped rather than
                        // handed to the list.
                        if (isAttached()) {
                            onDataLoaded(obj.getApplyList());
                        }
                    }
                });
    }

    @Override
    public void loadMore() {
        // Same request as loadData; a refresh and a further page differ only in the pageIndex
        // value the base class set before calling.
        ApiClient.getRetrofit().create(UserApi.class)
                .getCashRecords(RequestParams.buildPageParams(pageIndex)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CashRecordBean>(getActivity(), false) {

                    @Override
                    public void onSuccess(CashRecordBean obj) {
                        if (isAttached()) {
                            onDataLoaded(obj.getApplyList());
                        }
                    }
                });
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_cashrecord;
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, CashRecordBean.ApplyBean data) {
        TextView statusDescView = holder.getView(R.id.statusDesc);
        TextView accountView = holder.getView(R.id.account);
        TextView timeView = holder.getView(R.id.time);
        TextView statusView = holder.getView(R.id.status);
        TextView amountView = holder.getView(R.id.amount);

        statusDescView.setText("余额提现");
        accountView.setText("到账支付宝:   " + data.getDrawAccount());
        timeView.setText("提现时间:   " + DateUtils.format(data.getApplyDate()));
        statusView.setText("提现状态:   " + data.getStatusDesc());
        amountView.setText(data.getAmount());

    }

    /**
     * Mode value taken from the base class; CouponListFragment uses MODE_NONE with an empty loadMore.
     */
    @Override
    protected int getListMode() {
        return MODE_PTR_LOAD_MORE;
    }
}
