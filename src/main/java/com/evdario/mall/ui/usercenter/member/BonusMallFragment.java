/*
 * Shows the points-for-coupons mall: a header with the user's available points above a paged list
 * of coupons that can be bought with points. The base list calls loadData and loadMore, and both
 * fetch the page at the inherited pageIndex. Each successful response updates the points header
 * and hands the coupon list to onDataLoaded. Tapping a row's exchange button posts that coupon's
 * id, then refreshData reloads both the list and the points.
 */
package com.evdario.mall.ui.usercenter.member;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseRefreshLoadTopFragment;
import com.evdario.mall.bean.BaseBean;
import com.evdario.mall.bean.BonusMallBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.network.api.UserApi;
import com.evdario.mall.util.ToastUtils;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BonusMallFragment extends BaseRefreshLoadTopFragment<BonusMallBean.CouponListBean> {

    /**
     * Assigned in createTopView and written by every successful load, so the callbacks rely on the
     * top view having been inflated before a response arrives.
     */
    private TextView pointView;

    @Override
    protected View createTopView(LayoutInflater inflater, ViewGroup parent) {
        View topView = inflater.inflate(R.layout.fragment_bonusmall_top, parent, false);
        pointView = topView.findViewById(R.id.point);
        return topView;
    }

    @Override
    public void loadData() {
        // Builds the request from the inherited pageIndex, runs it on the IO scheduler and
        // delivers the result on the main thread, where views can be touched.
        ApiClient.getInstance().create(UserApi.class)
                .getBonusMallCoupons(RequestParams.buildPageParams(pageIndex))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BonusMallBean>(getActivity(), false) {
                    @Override
                    public void onSuccess(BonusMallBean response) {
                        // The response can arrive after the fragment has left its activity;
                        // returning here keeps the callback from writing to detached views.
                        if (!isAttached()) {
                            return;
                        }
                        // The points balance comes back with every page, so the header is
                        // refreshed on each load, not only on the first.
                        pointView.setText(response.getEnablePoint());
                        onDataLoaded(response.getCouponList());
                    }
                });
    }

    @Override
    public void loadMore() {
        // Sends the same request as loadData; only the inherited pageIndex tells the two pages
        // apart.
        ApiClient.getInstance().create(UserApi.class)
                .getBonusMallCoupons(RequestParams.buildPageParams(pageIndex))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BonusMallBean>(getActivity(), false) {
                    @Override
                    public void onSuccess(BonusMallBean response) {
                        if (!isAttached()) {
                            return;
                        }
                        pointView.setText(response.getEnablePoint());
                        onDataLoaded(response.getCouponList());
                    }
                });

    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_bonusmall;
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, final BonusMallBean.CouponListBean item) {

        TextView worthView = holder.getView(R.id.worth);
        TextView nameView = holder.getView(R.id.name);
        TextView needView = holder.getView(R.id.need);
        TextView exchangeView = holder.getView(R.id.exchange);
        LinearLayout conditionLayout = holder.getView(R.id.condition);

        worthView.setText(String.valueOf(item.getWorth()));
        nameView.setText(item.getDesc());
        needView.setText(String.format(getString(R.string.need_point), item.getPoint()));
        // Holders are recycled, so old condition rows must be cleared first: a holder that showed
        // 2 conditions and is rebound to an item with 1 would otherwise show 3.
        conditionLayout.removeAllViews();
        for (int i = 0; i < item.getCondition().size(); i++) {
            TextView tv = new TextView(getActivity());
            tv.setText(item.getCondition().get(i));
            conditionLayout.addView(tv);
        }
        // The listener captures this bound item, so a tap exchanges the coupon the row shows at
        // the time of binding.
        exchangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                exchangeCoupon(item.getId());
            }
        });
    }

    /**
     * Posts the coupon id; only success is handled here, with a centred toast followed by a full
     * refresh so the spent points and the list are reloaded.
     */
    private void exchangeCoupon(int id) {
        ApiClient.getInstance().create(UserApi.class)
                .exchangeCoupon(RequestParams.buildIdIntParams(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseBean>(getActivity(), false) {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        if (!isAttached()) {
                            return;
                        }
                        ToastUtils.showWithGravity(getActivity(), "兑换成功", Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
                        refreshData();
                    }
                });
    }


    /**
     * Selects the base list's MODE_PTR_LOAD_MORE mode for this list.
     */
    @Override
    protected int getListMode() {
        return MODE_PTR_LOAD_MORE;
    }

}
