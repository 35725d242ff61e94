/*
 * Shows one tab's coupons as a single unpaged list. The coupon type comes from the "id" argument
 * and is sent with the list request; loadData passes the reply's coupon list to the base class,
 * and bindItem writes each coupon's worth, name, introduction, scope and formatted end date into
 * its row.
 */
package com.evdario.mall.ui.usercenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseRefreshLoadFragment;
import com.evdario.mall.bean.CouponBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.MallOrderApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.util.DateUtils;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CouponListFragment extends BaseRefreshLoadFragment<CouponBean.CouponCodeListBean> {

    /**
     * Starts as "3" but onCreateView always replaces it with the "id" argument, which is null if
     * that key is missing.
     */
    private String couponType = "3";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        couponType = getArguments().getString("id");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void loadData() {
        // The request carries only the type and never pageIndex, so the whole list comes back in
        // one reply.
        ApiClient.getRetrofit().create(MallOrderApi.class)
                .getCouponList(RequestParams.buildOrderStatusParams(couponType)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CouponBean>(getActivity(), false) {
                    @Override
                    public void onSuccess(CouponBean obj) {
                        if (isAttached()) {
                            onDataLoaded(obj.getCouponCodeList());
                        }
                    }
                });
    }

    /**
     * Empty: with no paging in the request there is nothing further to fetch.
     */
    @Override
    public void loadMore() {

    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_fragment_coupon;
    }

    @Override
    protected int getListMode() {
        return MODE_NONE;
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, CouponBean.CouponCodeListBean data) {
        TextView worthView = holder.getView(R.id.worth);
        TextView nameView = holder.getView(R.id.name);
        TextView introductionView = holder.getView(R.id.introduction);
        TextView scopeView = holder.getView(R.id.scope);
        TextView endDateView = holder.getView(R.id.endDate);

        // String.valueOf turns the worth into text before it is shown, rather than passing the
        // value to setText directly.
        worthView.setText(String.valueOf(data.getWorth()));
        nameView.setText(data.getName());
        introductionView.setText(data.getIntroduction());
        scopeView.setText(data.getScope());
        endDateView.setText(DateUtils.format(data.getEndDate()));
    }
}
