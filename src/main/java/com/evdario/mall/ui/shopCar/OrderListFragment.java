/*
 * Shows a paged, pull-to-refresh list of the user's orders for one status, which is taken from the
 * fragment arguments and sent with every list request together with pageIndex. Each row shows the
 * order number, status text, a horizontal strip of product images and totals, plus two action
 * buttons whose labels, styles and click actions are chosen from the order's status, shipping
 * state, ship number and signed flag. Cancel, delete and confirm-receipt requests run on the io
 * scheduler and report back on the main thread; when one succeeds it calls onRefresh to reload the
 * list. Re-buying adds the order's products to the cart and then opens the cart screen.
 */
package com.evdario.mall.ui.shopCar;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseRefreshLoadFragment;
import com.evdario.mall.bean.BaseBean;
import com.evdario.mall.bean.OrderManagementBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.MallOrderApi;
import com.evdario.mall.network.api.ProductApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.ui.usercenter.LogisticsUI;
import com.evdario.mall.util.ImageLoader;
import com.evdario.mall.util.StringUtils;
import com.evdario.mall.util.ToastUtils;
import com.evdario.mall.widget.dialog.OrderCancelDialog;
import com.evdario.mall.widget.recyclerView.RecyclerAdapter;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderListFragment extends BaseRefreshLoadFragment<OrderManagementBean.OrderListBean> {
    /**
     * Read once from the "status" argument in onCreateView. It is passed unchanged to both
     * loadData and loadMore, so every page comes from the same filter.
     */
    private String status;
    /**
     * Replaced on every bindItem call, so it only ever refers to the adapter of the row bound most
     * recently. Each row's RecyclerView keeps its own adapter.
     */
    private RecyclerAdapter<String> imageAdapter;

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means that coming back from the order detail, logistics or
        // cart screens shows each order's current status.
        onRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments bundle must be set before the view is created, because a null bundle
        // throws here. If the "status" key is missing, status becomes null and is sent as null.
        status = getArguments().getString("status");
        View view = inflater.inflate(getLayoutResId(), container, false);
        initViews(view);
        setupStatusViews();
        return view;
    }

    @Override
    public void loadData() {
        // Loads the page at the current pageIndex for this status. On failure the BaseObserver
        // handling runs first, and then showNetError swaps in the error view.
        ApiClient.getRetrofit().create(MallOrderApi.class)
                .getOrderList(RequestParams.buildStatusPageParams(status, pageIndex))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<OrderManagementBean>(getActivity(), false) {
                    @Override
                    public void onSuccess(OrderManagementBean data) {
                        onDataLoaded(data.getOrderList());
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        showNetError();
                    }
                });
    }

    @Override
    public void loadMore() {
        // Sends the same request as loadData. Because there is no onFailure override, a failed
        // extra page gets only BaseObserver's default handling and does not call showNetError.
        ApiClient.getRetrofit().create(MallOrderApi.class)
                .getOrderList(RequestParams.buildStatusPageParams(status, pageIndex))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<OrderManagementBean>(getActivity(), false) {
                    @Override
                    public void onSuccess(OrderManagementBean data) {
                        onDataLoaded(data.getOrderList());
                    }
                });
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_ordermanagement_orderlist;
    }

    @Override
    protected int getListMode() {
        return MODE_PTR_LOAD_MORE;
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, final OrderManagementBean.OrderListBean bean) {
        TextView orderNumber = holder.getView(R.id.orderNumber);
        TextView statusView = holder.getView(R.id.status);
        TextView desc = holder.getView(R.id.desc);
        TextView total = holder.getView(R.id.total);
        TextView all = holder.getView(R.id.all);
        final View place = holder.getView(R.id.place);
        RecyclerView recyclerView = holder.getView(R.id.recyclerview);
        TextView tv1 = holder.getView(R.id.tv1);
        TextView tv2 = holder.getView(R.id.tv2);

        orderNumber.setText(bean.getSn());
        statusView.setText(bean.getStatusDesc());
        // The product name is shown only when the order has exactly one image. In that case
        // productItems is assumed to have at least one entry, because index 0 is read directly.
        if (bean.getOrderItemImg().size() == 1) {
            desc.setText(bean.getProductItems().get(0).getItemProductName());
            desc.setVisibility(View.VISIBLE);
        } else {
            desc.setVisibility(View.GONE);
        }
        // The format arguments must match the placeholders in total_num (the quantity) and
        // all_desc (the amount, then the freight) in that order.
        total.setText(String.format(activity.getResources().getString(R.string.total_num), bean.getTotalQuantity()));
        all.setText(String.format(activity.getResources().getString(R.string.all_desc), bean.getAmount(), bean.getFreight()));
        // Tapping the row body opens OrderInfoUI for this order's sn, the same screen that
        // openOrderDetail opens.
        place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), OrderInfoUI.class);
                intent.putExtra("sn", bean.getSn());
                startActivity(intent);
            }
        });
        // A new adapter is built for each bind from this order's image URLs. It lays the URLs out
        // horizontally, one image view per URL.
        imageAdapter = new RecyclerAdapter<String>(getActivity(), bean.getOrderItemImg(), R.layout.item_ordertail_image) {
            @Override
            protected void convert(RecyclerViewHolder holder, String imageUrl) {
                ImageView image = holder.getView(R.id.image);
                ImageLoader.load(getActivity(), imageUrl, image);
            }

        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(imageAdapter);
        // Rows are recycled, so both buttons are shown again before a status hides one; for
        // example a row that showed "3" gets tv2 back when it is bound to "6".
        tv1.setVisibility(View.VISIBLE);
        tv2.setVisibility(View.VISIBLE);
        // Status strings "1", "2", "6", "3" and "4" are handled. Any other value keeps both
        // buttons visible with the text and style left over from the layout or from the row's last
        // use.
        switch (bean.getStatus()) {
            case "1"://"待付款"
                if (bean.isCanBeCancelled()) {
                    tv1.setVisibility(View.VISIBLE);
                    tv1.setText("取消订单");
                    tv1.setTextColor(getResources().getColor(R.color.red_ff175f));
                    tv1.setBackground(getResources().getDrawable(R.drawable.stroke_12_red));
                } else {
                    tv1.setVisibility(View.GONE);
                }
                tv2.setText("去付款");
                tv2.setTextColor(getResources().getColor(R.color.red_ff175f));
                tv2.setBackground(getResources().getDrawable(R.drawable.stroke_12_red));
                break;
            case "2":
                // getShippingStatus must not be null here. For an unshipped order only a cancel
                // button can appear, and only when isCanBeCancelled is true; the second button is
                // hidden.
                if (bean.getShippingStatus().equals("unshipped")) {
                    if (bean.isCanBeCancelled()) {
                        tv1.setVisibility(View.VISIBLE);
                        tv1.setText("取消订单");
                        tv1.setTextColor(getResources().getColor(R.color.red_ff175f));
                        tv1.setBackground(getResources().getDrawable(R.drawable.stroke_12_red));
                    } else {
                        tv1.setVisibility(View.GONE);
                    }
                    tv2.setVisibility(View.GONE);
                } else {
                    // For a shipped order, logistics is offered only when a ship number exists.
                    // The second button reads "已签收" once the order is signed, otherwise "确认收货".
                    if (StringUtils.isNotEmpty(bean.getShipSn())) {
                        tv1.setText("查看物流");
                    } else {
                        tv1.setVisibility(View.GONE);
                    }
                    if (bean.isHasSigned()) {
                        tv2.setText("已签收");
                    } else {
                        tv2.setText("确认收货");
                    }

                }
                // Both branches of "2" share the red outline style. This is applied even to
                // buttons that were hidden above.
                tv1.setTextColor(getResources().getColor(R.color.red_ff175f));
                tv2.setTextColor(getResources().getColor(R.color.red_ff175f));
                tv1.setBackground(getResources().getDrawable(R.drawable.stroke_12_red));
                tv2.setBackground(getResources().getDrawable(R.drawable.stroke_12_red));
                break;
            // Status "6" always offers logistics and confirm receipt. Unlike "2", it does not
            // check the ship number or the signed flag.
            case "6"://已发货
                tv1.setText("查看物流");
                tv2.setText("确认收货");
                tv1.setTextColor(getResources().getColor(R.color.red_ff175f));
                tv2.setTextColor(getResources().getColor(R.color.red_ff175f));
                tv1.setBackground(getResources().getDrawable(R.drawable.stroke_12_red));
                tv2.setBackground(getResources().getDrawable(R.drawable.stroke_12_red));
                break;
            // Status "3" shows a single filled re-buy button.
            case "3":
                tv1.setText("再次购买");
                tv2.setVisibility(View.GONE);
                tv1.setTextColor(getResources().getColor(R.color.white_fefefe));
                tv1.setBackground(getResources().getDrawable(R.drawable.solid_12_ff175f));
                break;
            // Status "4" shows re-buy and delete, both filled.
            case "4":
                tv1.setText("再次购买");
                tv2.setText("删除订单");
                tv1.setTextColor(getResources().getColor(R.color.white_fefefe));
                tv1.setBackground(getResources().getDrawable(R.drawable.solid_12_ff175f));
                tv2.setTextColor(getResources().getColor(R.color.white_fefefe));
                tv2.setBackground(getResources().getDrawable(R.drawable.solid_12_ff175f));
                break;
        }
        // The first button mirrors its labels: "1" and unshipped "2" open the cancel dialog,
        // shipped "2" with a ship number and "6" open logistics, and "3" and "4" re-buy. Shipped
        // "2" without a ship number does nothing.
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (bean.getStatus()) {
                    case "1"://"待付款"
                        showCancelDialog(bean);
                        break;
                    case "2":
                        if (bean.getShippingStatus().equals("unshipped")) {//未发货
                            showCancelDialog(bean);
                        } else {
                            if (StringUtils.isNotEmpty(bean.getShipSn())) {
                                openLogistics(bean);
                            }
                        }
                        break;
                    case "6"://已发货
                        openLogistics(bean);
                        break;
                    case "3":
                        rebuy(bean);
                        break;
                    case "4":
                        rebuy(bean);
                        break;
                }
            }
        });
        // The second button's "去付款" for status "1" opens the order detail screen rather than a
        // payment screen. Shipped "2" confirms receipt only while unsigned, "6" always confirms,
        // "4" deletes, and "3" does nothing because the button is hidden.
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (bean.getStatus()) {
                    case "1"://"待付款"
                        openOrderDetail(bean);
                        break;
                    case "2":
                        if (!bean.getShippingStatus().equals("unshipped")) {//已发货
                            if (!bean.isHasSigned()) {
                                confirmReceipt(bean);
                            }
                        }
                        break;
                    case "6"://已发货
                        confirmReceipt(bean);
                        break;
                    case "4":
                        deleteOrder(bean);
                        break;
                    case "3":

                        break;
                }
            }
        });
    }

    /**
     * Deletes by order sn. On success it shows a toast and reloads the list; on failure the base
     * handling runs and then the first callback argument is shown as a toast.
     */
    private void deleteOrder(OrderManagementBean.OrderListBean bean) {
        ApiClient.getRetrofit().create(MallOrderApi.class)
                .deleteOrder(RequestParams.buildSnParams(bean.getSn()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseBean>(getActivity(), false) {
                    @Override
                    public void onSuccess(BaseBean data) {
                        ToastUtils.show(getActivity(), "删除成功");
                        onRefresh();
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        super.onFailure(msg, code);
                        ToastUtils.show(getActivity(), msg);
                    }
                });
    }

    /**
     * Cancels by order sn with the reason picked in the dialog. A success reloads the list so the
     * row shows its new status.
     */
    private void cancelOrder(String orderSn, String reason) {
        ApiClient.getRetrofit().create(MallOrderApi.class)
                .cancelOrder(RequestParams.buildSnReasonParams(orderSn, reason))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseBean>(getActivity(), false) {
                    @Override
                    public void onSuccess(BaseBean data) {
                        ToastUtils.show(getActivity(), "取消成功");
                        onRefresh();
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        super.onFailure(msg, code);
                        ToastUtils.show(getActivity(), msg);
                    }
                });
    }

    /**
     * cancelOrder is reached only through the dialog's reason callback, so nothing is sent until a
     * reason is chosen. The child fragment manager ties the dialog to this fragment rather than to
     * the activity.
     */
    private void showCancelDialog(final OrderManagementBean.OrderListBean bean) {
        OrderCancelDialog dialog = new OrderCancelDialog();
        dialog.setListener(new OrderCancelDialog.ReasonListener() {
            @Override
            public void onReasonSelected(String reason) {
                cancelOrder(bean.getSn(), reason);
            }
        });
        dialog.show(getChildFragmentManager(), "order_cancel");
    }

    private void openLogistics(OrderManagementBean.OrderListBean bean) {
        Intent intent = new Intent(getActivity(), LogisticsUI.class);
        // The logistics screen receives the ship number under the "sn" key, not the order sn.
        intent.putExtra("sn", bean.getShipSn());
        startActivity(intent);
    }

    private void confirmReceipt(final OrderManagementBean.OrderListBean bean) {
        // Receipt is confirmed with the ship number (getShipSn), not the order sn.
        ApiClient.getRetrofit().create(MallOrderApi.class)
                .confirmReceipt(RequestParams.buildSnParams(bean.getShipSn()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseBean>(getActivity(), false) {
                    @Override
                    public void onSuccess(BaseBean data) {
                        ToastUtils.show(getActivity(), "确认收货成功");
                        onRefresh();
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        super.onFailure(msg, code);
                        ToastUtils.show(getActivity(), msg);
                    }
                });
    }

    /**
     * Encodes each product as "productId,quantity|" and drops the trailing "|". For example, items
     * (12, 2) and (15, 1) give "12,2|15,1|" and then "12,2|15,1". These pairs are sent with "true"
     * to addToCart, and success opens ShopCarUI.
     */
    private void rebuy(OrderManagementBean.OrderListBean bean) {
        List<OrderManagementBean.OrderListBean.ProductItemBean> items = bean.getProductItems();
        StringBuilder pairs = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            OrderManagementBean.OrderListBean.ProductItemBean item = items.get(i);
            pairs.append(item.getProductId()).append(",").append(item.getQuantity()).append("|");
        }
        String joinedPairs = pairs.toString();
        ApiClient.getRetrofit().create(ProductApi.class)
                .addToCart(RequestParams.buildProductsBugAgainParams(StringUtils.substring(joinedPairs, 0, joinedPairs.length() - 1), "true"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseBean>(getActivity(), false) {
                    @Override
                    public void onSuccess(BaseBean data) {
                        Intent intent = new Intent(getActivity(), ShopCarUI.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        super.onFailure(msg, code);
                        ToastUtils.show(getActivity(), msg);
                    }
                });
    }

    /**
     * Same destination and extra as the row click in bindItem.
     */
    private void openOrderDetail(OrderManagementBean.OrderListBean bean) {
        Intent intent = new Intent(getActivity(), OrderInfoUI.class);
        intent.putExtra("sn", bean.getSn());
        startActivity(intent);
    }
}
