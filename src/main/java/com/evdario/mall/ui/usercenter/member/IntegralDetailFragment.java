/*
 * Paged list of points log entries, filtered by log type and by a date range sent as yyyyMMdd
 * strings. The filter fields start at type "2" and the current month, and filterByType and
 * filterByDate replace them and reload at once. Each request uses the inherited pageIndex together
 * with the current filters. Each row splits the entry's formatted creation time into a date part
 * and a time part and shows the memo, the amount and the balance.
 */
package com.evdario.mall.ui.usercenter.member;

import android.widget.TextView;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseRefreshLoadFragment;
import com.evdario.mall.bean.IntergralBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.network.api.UserApi;
import com.evdario.mall.util.DateUtils;
import com.evdario.mall.util.StringUtils;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;

import java.util.Date;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 积分明细
 */

public class IntegralDetailFragment extends BaseRefreshLoadFragment<IntergralBean.LogListBean> {
    /**
     * Starts at "2", the same value IntegralDetailUI uses for its initially selected tab, so the
     * first load agrees with the tab strip.
     */
    private String logType = "2";
    /**
     * Computed once, when the fragment is created: the first and last day of that month. The
     * values stay until filterByDate replaces them.
     */
    private String startDate = DateUtils.format(DateUtils.getMonthStart(new Date()), "yyyyMMdd");
    private String endDate = DateUtils.format(DateUtils.getMonthEnd(new Date()), "yyyyMMdd");

    /**
     * Keeps the current date range; only the type changes before the reload.
     */
    public void filterByType(String type) {
        logType = type;
        loadData();
    }

    /**
     * Callers must pass the same yyyyMMdd form as the defaults, because the strings go into the
     * request unchanged. The type filter is kept.
     */
    public void filterByDate(String start, String end) {
        startDate = start;
        endDate = end;
        loadData();
    }


    @Override
    public void loadData() {
        ApiClient.getInstance().create(UserApi.class)
                .getIntegralRecords(RequestParams.buildAccountFlowParams(pageIndex, logType, startDate, endDate))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<IntergralBean>(getActivity(), false) {
                    @Override
                    public void onSuccess(IntergralBean response) {
                        if (!isAttached()) {
                            return;
                        }
                        onDataLoaded(response.getLogList());
                    }
                });

    }

    @Override
    public void loadMore() {
        ApiClient.getInstance().create(UserApi.class)
                .getIntegralRecords(RequestParams.buildAccountFlowParams(pageIndex, logType, startDate, endDate))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<IntergralBean>(getActivity(), false) {
                    @Override
                    public void onSuccess(IntergralBean response) {
                        if (!isAttached()) {
                            return;
                        }
                        onDataLoaded(response.getLogList());
                    }
                });

    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_intergraldetail;
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, IntergralBean.LogListBean item) {
        TextView timeView = holder.getView(R.id.time);
        TextView timedetailView = holder.getView(R.id.timedetail);
        TextView memoView = holder.getView(R.id.memo);
        TextView amountView = holder.getView(R.id.amount);
        TextView balanceView = holder.getView(R.id.balance);

        // The substrings assume a time string shaped like yyyy-MM-dd HH:mm:ss: indexes 5–10 give
        // MM-dd, shown as MM.dd, and index 11 onward gives HH:mm:ss.
        String time = DateUtils.format(item.getCreateTime());
        timeView.setText(StringUtils.substring(time, 5, 10).replace("-", "."));
        timedetailView.setText(StringUtils.substring(time, 11, time.length()));
        memoView.setText(item.getMemo());
        amountView.setText(String.valueOf(item.getAmount()));
        balanceView.setText(String.valueOf(item.getBalance()));
    }
}
