/*
 * Builds the order confirmation screen from the order preview held in AppState.orderInfo. onCreate
 * fills the receiver, a horizontal strip of item thumbnails and the item count, and picks the
 * first shipping method as the default. Each change of shipping method or coupon updates the
 * shippingMethod and couponCode fields, which calculate() sends to the server to refresh the four
 * amount labels. createOrder() submits the same fields with the receiver's id and hands over to
 * OrderInfoUI. Returning from AddressUI fetches a fresh preview and replaces both the local and
 * shared copy, so later calls see the new receiver.
 */
package com.evdario.mall.ui.shopCar;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseActivity;
import com.evdario.mall.bean.CalculateBean;
import com.evdario.mall.bean.CouponBean;
import com.evdario.mall.bean.OrderCreateBean;
import com.evdario.mall.bean.OrderInfoBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.MallOrderApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.scheduler.AppState;
import com.evdario.mall.ui.usercenter.AddressUI;
import com.evdario.mall.util.ImageLoader;
import com.evdario.mall.util.ListUtils;
import com.evdario.mall.util.ToastUtils;
import com.evdario.mall.widget.CustomTitleBar;
import com.evdario.mall.widget.recyclerView.RecyclerAdapter;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Order confirmation for AppState.orderInfo (set by the cart): receiver, items, shipping method,
 * coupon, the amounts the server calculates, then order/create and the order's own screen to pay.
 */
public class OrderDetailUI extends BaseActivity {
    /**
     * Taken from AppState in onCreate and replaced after the address list returns; every request
     * reads its product ids from here.
     */
    private OrderInfoBean orderInfo;
    /**
     * Null until a method exists or is chosen; shippingId() turns null into an empty id for the
     * requests.
     */
    private OrderInfoBean.ShippingMethodsBean shippingMethod;
    /**
     * An empty string stands for "no coupon" and is what the requests send until a coupon is
     * picked.
     */
    private String couponCode = "";
    private TextView nameView, phoneView, areaView, shipView, couponView, sumPrice, shipPrice, couponPrice, needText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail);
        // The cart must have stored the preview before this screen starts, since everything below
        // reads from it.
        orderInfo = AppState.orderInfo;
        CustomTitleBar title = findViewById(R.id.title);
        title.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nameView = findViewById(R.id.name);
        phoneView = findViewById(R.id.phone);
        areaView = findViewById(R.id.area);
        shipView = findViewById(R.id.shipMethod);
        couponView = findViewById(R.id.couponName);
        sumPrice = findViewById(R.id.sumPrice);
        shipPrice = findViewById(R.id.shipPrice);
        couponPrice = findViewById(R.id.couponPrice);
        needText = findViewById(R.id.need);
        showReceiver();

        // Thumbnails from every item of every group, flattened into one list, so the strip shows
        // each item once whatever group it came from.
        List<String> images = new ArrayList<>();
        for (OrderInfoBean.OrderItemsBean group : orderInfo.getOrderItems()) {
            for (OrderInfoBean.OrderItemsBean.ItemsBean item : group.getItems()) {
                images.add(item.getThumbnail());
            }
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new RecyclerAdapter<String>(this, images, R.layout.item_ordertail_image) {
            @Override
            protected void convert(RecyclerViewHolder holder, String image) {
                ImageLoader.load(OrderDetailUI.this, image, holder.getView(R.id.image));
            }
        });
        ((TextView) findViewById(R.id.total)).setText(String.format(getString(R.string.total_num), orderInfo.getQuantity()));
        findViewById(R.id.goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OrderDetailUI.this, OrderListUI.class));
            }
        });
        findViewById(R.id.address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(OrderDetailUI.this, AddressUI.class), 1);
            }
        });
        // The first method from the preview is the default; with an empty or null list the label
        // stays blank and the requests send an empty shipping id.
        if (!ListUtils.isEmpty(getShippingMethods())) {
            shippingMethod = getShippingMethods().get(0);
            shipView.setText(shippingMethod.getName());
        }
        findViewById(R.id.ship).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShipChooseFragment fragment = new ShipChooseFragment();
                // A new selection replaces the method, updates its label and asks the server for
                // new amounts, because freight can change with the method.
                fragment.setListener(new ShipChooseFragment.ShippingSelectListener() {
                    @Override
                    public void onSelect(OrderInfoBean.ShippingMethodsBean method) {
                        shippingMethod = method;
                        shipView.setText(method.getName());
                        calculate();
                    }
                });
                fragment.show(getSupportFragmentManager(), "fragment_bottom_dialog");
            }
        });
        findViewById(R.id.coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCoupon();
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrder();
            }
        });
        // The first calculation runs with the default shipping method and no coupon, so the
        // amounts are filled before the user changes anything.
        calculate();
    }

    public List<OrderInfoBean.ShippingMethodsBean> getShippingMethods() {
        return orderInfo.getShippingMethods();
    }

    private String shippingId() {
        // The empty string lets calculate, createOrder and the preview request run before any
        // method is set.
        return shippingMethod == null ? "" : shippingMethod.getId();
    }

    private void showReceiver() {
        OrderInfoBean.ReceiverBean receiver = orderInfo.getReceiver();
        // With no receiver on the preview the three labels keep whatever they showed before,
        // including the layout's initial text.
        if (receiver != null) {
            nameView.setText(receiver.getConsignee());
            phoneView.setText(receiver.getPhone());
            areaView.setText(receiver.getAddress());
        }
    }

    private void chooseCoupon() {
        // A null coupon list becomes an empty one, so the dialog still opens with only the "no
        // coupon" entry.
        final List<CouponBean.CouponCodeListBean> coupons = orderInfo.getCouponCodes() == null
                ? new ArrayList<CouponBean.CouponCodeListBean>() : orderInfo.getCouponCodes();
        // One slot more than the coupons, because entry 0 is "no coupon" and coupon i sits at i +
        // 1.
        String[] names = new String[coupons.size() + 1];
        names[0] = getString(R.string.order_no_coupon);
        for (int i = 0; i < coupons.size(); i++) {
            names[i + 1] = coupons.get(i).getName();
        }
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dialog index minus one gives the coupon: with two coupons the names are [none,
                // A, B], and tapping index 2 picks coupons.get(1), which is B; index 0 clears the
                // code and the label.
                couponCode = which == 0 ? "" : coupons.get(which - 1).getCode();
                couponView.setText(which == 0 ? "" : coupons.get(which - 1).getName());
                calculate();
            }
        }).show();
    }

    /** The server's amounts for the chosen shipping method and coupon. */
    private void calculate() {
        ApiClient.getRetrofit().create(MallOrderApi.class)
                .calculateOrder(RequestParams.buildShippingPaymentParams(shippingId(), "", false, couponCode, orderInfo.getProductIds()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CalculateBean>(this, false) {
                    @Override
                    public void onSuccess(CalculateBean bean) {
                        // All four values come from the server response; the screen does no
                        // arithmetic of its own, and each is set through a format string resource.
                        sumPrice.setText(String.format(getString(R.string.order_sum), bean.getTotalProductPrice()));
                        shipPrice.setText(String.format(getString(R.string.order_freight), bean.getFreight()));
                        couponPrice.setText(String.format(getString(R.string.order_coupon), bean.getCouponDiscount()));
                        needText.setText(String.format(getString(R.string.money), bean.getAmountPayable()));
                    }

                    @Override
                    public void onFailure(String message, String errorCode) {
                        super.onFailure(message, errorCode);
                        ToastUtils.show(OrderDetailUI.this, message);
                    }
                });
    }

    private void createOrder() {
        // With no receiver an empty id is sent and the server decides the outcome; a failure
        // message is shown as a toast.
        String receiverId = orderInfo.getReceiver() == null ? "" : orderInfo.getReceiver().getId();
        ApiClient.getRetrofit().create(MallOrderApi.class)
                .createOrder(RequestParams.buildOrderSubmitParams(receiverId, orderInfo.getProductIds(), "", "", shippingId(), couponCode, false, ""))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<OrderCreateBean>(this, false) {
                    @Override
                    public void onSuccess(OrderCreateBean bean) {
                        // The new order's serial number goes to OrderInfoUI under "sn", and
                        // finishing here keeps Back from returning to an order that is already
                        // placed.
                        Intent intent = new Intent(OrderDetailUI.this, OrderInfoUI.class);
                        intent.putExtra("sn", bean.getSn());
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(String message, String errorCode) {
                        super.onFailure(message, errorCode);
                        ToastUtils.show(OrderDetailUI.this, message);
                    }
                });
    }

    /** Back from the address list: the receiver is the default address now. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request and result codes are not read, so a new preview is fetched on every return
        // from any started activity, including a cancelled one.
        super.onActivityResult(requestCode, resultCode, data);
        // The preview is requested with the current shipping method, coupon and products so the
        // new preview matches the current choices.
        ApiClient.getRetrofit().create(MallOrderApi.class)
                .getOrderInfo(RequestParams.buildOrderPreviewParams(shippingId(), couponCode, orderInfo.getProductIds()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<OrderInfoBean>(this, false) {
                    @Override
                    public void onSuccess(OrderInfoBean bean) {
                        // Only the receiver labels are redrawn; the item strip, shipping label and
                        // amounts keep their earlier values.
                        AppState.orderInfo = orderInfo = bean;
                        showReceiver();
                    }
                });
    }
}
