/*
 * Lists the user's coupon records, filtered by tabs in a header strip. Each tab click restyles the
 * strip, sets statusFilter and calls onRefresh. loadData and loadMore then send the fixed
 * couponType, the inherited pageIndex and that filter. Each row shows the coupon's worth, its
 * intro with HTML stripped, the points it needs and a status badge derived from its used and
 * enabled flags.
 */
package com.evdario.mall.ui.usercenter.member;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseRefreshLoadTopFragment;
import com.evdario.mall.bean.CouponBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.MallOrderApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.util.DimenUtil;
import com.evdario.mall.util.DrawableUtil;
import com.evdario.mall.util.StringUtils;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BonusRecordFragment extends BaseRefreshLoadTopFragment<CouponBean.CouponCodeListBean> {


    /**
     * The inflated header root; selectTab casts every child to TextView and addresses tabs by
     * child index, so the layout's child order must match the indexes used in the click handlers.
     */
    private LinearLayout tabLayout;
    /**
     * Sent unchanged with every request; nothing in this class changes it.
     */
    private String couponType = "2";
    /**
     * An empty string means no status filter; otherwise it holds the status number as text.
     */
    private String statusFilter = "";


    @Override
    protected View createTopView(LayoutInflater inflater, ViewGroup parent) {
        tabLayout = (LinearLayout) inflater.inflate(R.layout.fragment_bonusrecord_top, parent, false);
        tabLayout.findViewById(R.id.all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0, 0);
            }
        });
        // The status code and the child index differ here: this tab sends status 2 but is the
        // second child (index 1), and the next tab sends status 1 at index 2.
        tabLayout.findViewById(R.id.unuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2, 1);
            }
        });
        tabLayout.findViewById(R.id.use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1, 2);
            }
        });
        tabLayout.findViewById(R.id.duedate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(3, 3);
            }
        });

        // Highlights the first tab by hand so that it matches the initial empty statusFilter
        // before any click.
        TextView tab = (TextView) tabLayout.getChildAt(0);
        tab.setBackground(getResources().getDrawable(R.drawable.solid_4_ff175f));
        tab.setTextColor(getResources().getColor(R.color.white_fefefe));

        return tabLayout;
    }

    /**
     * Clears the style of every tab, highlights the one at index, then maps status to the request
     * filter and restarts the list. For example, selectTab(2, 1) highlights the second child and
     * sets statusFilter to "2".
     */
    private void selectTab(int status, int index) {
        int count = tabLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            tab.setBackground(null);
            tab.setTextColor(getResources().getColor(R.color.black));
        }
        TextView selected = (TextView) tabLayout.getChildAt(index);
        selected.setBackground(getResources().getDrawable(R.drawable.solid_4_ff175f));
        selected.setTextColor(getResources().getColor(R.color.white_fefefe));

        // Status 0 stands for all records and becomes the empty filter instead of "0".
        if (status == 0) {//全部
            statusFilter = "";
        } else {
            statusFilter = String.valueOf(status);
        }
        // Reloads from the top under the new filter, so rows from the previous filter are not
        // kept.
        onRefresh();
    }

    @Override
    public void loadData() {
        // Reads couponType, pageIndex and statusFilter at call time, so a tab change made before
        // onRefresh applies to this request.
        ApiClient.getInstance().create(MallOrderApi.class)
                .getCouponList(RequestParams.buildOrderListParams(couponType, pageIndex, statusFilter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CouponBean>(getActivity(), false) {
                    @Override
                    public void onSuccess(CouponBean response) {
                        if (!isAttached()) {
                            return;
                        }
                        onDataLoaded(response.getCouponCodeList());
                    }
                });
    }

    @Override
    public void loadMore() {
        // Same request as loadData, using the current filter so that later pages stay consistent
        // with the selected tab.
        ApiClient.getInstance().create(MallOrderApi.class)
                .getCouponList(RequestParams.buildOrderListParams(couponType, pageIndex, statusFilter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CouponBean>(getActivity(), false) {
                    @Override
                    public void onSuccess(CouponBean response) {
                        if (!isAttached()) {
                            return;
                        }
                        onDataLoaded(response.getCouponCodeList());
                    }
                });
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_bonusrecord;
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, CouponBean.CouponCodeListBean item) {
        TextView worthView = holder.getView(R.id.worth);
        TextView nameView = holder.getView(R.id.name);
        TextView needView = holder.getView(R.id.need);
        TextView statusView = holder.getView(R.id.status);

        worthView.setText(String.valueOf(item.getWorth()));
        // The intro may contain HTML markup, so it is stripped to plain text for the TextView.
        nameView.setText(StringUtils.stripHtml(item.getIntroduction()));
        needView.setText(String.format(getString(R.string.need_point), item.getPoint()));
        // Checked in this order: a coupon that is both used and no longer enabled shows 已使用. Both
        // inactive states share the grey badge, and only the unused state uses the pink #ff175f
        // fill.
        if (item.isIsUsed()) {//已使用
            statusView.setText("已使用");
            statusView.setBackground(new DrawableUtil.DrawableBuilder().solidColor(Color.parseColor("#7d7d7d"))
                    .strokeWidth(DimenUtil.dp2px(getActivity(), 1)).strokeColor(Color.WHITE).cornerRadius(DimenUtil.dp2px(getActivity(), 4)).build());
        } else if (!item.isEnabled()) {//已过期
            statusView.setText("已过期");
            statusView.setBackground(new DrawableUtil.DrawableBuilder().solidColor(Color.parseColor("#7d7d7d"))
                    .strokeWidth(DimenUtil.dp2px(getActivity(), 1)).strokeColor(Color.WHITE).cornerRadius(DimenUtil.dp2px(getActivity(), 4)).build());
        } else {//未使用
            statusView.setText("未使用");
            statusView.setBackground(new DrawableUtil.DrawableBuilder().solidColor(Color.parseColor("#ff175f"))
                    .strokeWidth(DimenUtil.dp2px(getActivity(), 1)).strokeColor(Color.WHITE).cornerRadius(DimenUtil.dp2px(getActivity(), 4)).build());
        }
    }

}
