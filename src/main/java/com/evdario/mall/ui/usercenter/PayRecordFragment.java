/*
 * Lists the user's payment log in pages. loadData and loadMore both request the payment records
 * for the base class's current pageIndex and hand the returned list to onDataLoaded. bindItem
 * fills each row with the memo, the formatted creation date and the amount. Only loadData handles
 * failure, by showing the network error view after the observer's own handling.
 */
package com.evdario.mall.ui.usercenter;

import android.widget.TextView;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseRefreshLoadFragment;
import com.evdario.mall.bean.PayRecordBean;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.network.api.UserApi;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.util.DateUtils;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PayRecordFragment extends BaseRefreshLoadFragment<PayRecordBean.PaymentLogBean>  {
    @Override
    protected int getListMode() {
        // Shared with the other paged record lists here.
        return MODE_PTR_LOAD_MORE;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_payrecord;
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, PayRecordBean.PaymentLogBean item) {
        TextView status = holder.getView(R.id.status);
        TextView time = holder.getView(R.id.time);
        TextView amount = holder.getView(R.id.amount);
        // The memo text serves as the row's status label. The amount goes to setText as the server
        // sends it, with no formatting.
        status.setText(item.getMemo());
        time.setText(DateUtils.format(item.getCreateDate()));
        amount.setText(item.getAmount());
    }

    @Override
    public void loadData() {
        // The page requested is whatever pageIndex the base class holds when it calls this method.
        ApiClient.getRetrofit().create(UserApi.class).getPayRecords(RequestParams.buildPageParams(pageIndex)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<PayRecordBean>(getActivity(),false) {
                    @Override
                    public void onSuccess(PayRecordBean response) {
                        onDataLoaded(response.getPaymentList());
                    }

                    @Override
                    public void onFailure(String errorMsg, String errorCode) {
                        // super runs first, so BaseObserver's own failure handling still happens
                        // before the error view is shown.
                        super.onFailure(errorMsg, errorCode);
                        showNetError();
                    }
                });

    }

    @Override
    public void loadMore() {
        // Same request as loadData. Which page comes back depends on pageIndex as the base class
        // sets it before this call.
        ApiClient.getRetrofit().create(UserApi.class).getPayRecords(RequestParams.buildPageParams(pageIndex)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<PayRecordBean>(getActivity(),false) {
                    @Override
                    public void onSuccess(PayRecordBean response) {
                        onDataLoaded(response.getPaymentList());
                    }
                });

    }
}
