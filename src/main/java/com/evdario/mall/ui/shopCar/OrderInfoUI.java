/*
 * Shows the detail of one order, found by the "sn" intent extra, and drives the single action
 * button at the bottom of the screen. onResume reloads the order every time the screen resumes,
 * gives it to the adapter and picks the button label from the status and the cancel flag. The
 * click handler checks the same conditions, in the same order, against orderBean, so the two
 * chains must stay in step. Paying submits a payment request and hands the response to the Alipay
 * or WeChat wrapper; each pay outcome opens OrderManagementUI and finishes this screen.
 */
package com.evdario.mall.ui.shopCar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.evdario.mall.R;
import com.evdario.mall.scheduler.AppState;
import com.evdario.mall.base.BaseActivity;
import com.evdario.mall.bean.BaseBean;
import com.evdario.mall.bean.OrderViewBean;
import com.evdario.mall.bean.SpecResultBean;
import com.evdario.mall.bean.SubmitBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.api.MallOrderApi;
import com.evdario.mall.network.api.ProductApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.product.pay.AlipayManager;
import com.evdario.mall.product.pay.WxPayManager;
import com.evdario.mall.util.ToastUtils;
import com.evdario.mall.util.ListUtils;
import com.evdario.mall.util.OrderUtils;
import com.evdario.mall.ui.detail.fragment.MultiChooseFragment;
import com.evdario.mall.ui.detail.fragment.SingleChooseFragment;
import com.evdario.mall.widget.CustomTitleBar;
import com.evdario.mall.widget.dialog.OrderCancelDialog;
import com.evdario.mall.widget.recyclerView.sectionAdapter.OrderInfoAdapter;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class OrderInfoUI extends BaseActivity {

    private RecyclerView recyclerView;
    private OrderInfoAdapter adapter;
    private LinearLayoutManager layoutManager;

    private View bottomView;
    private View payView;
    private TextView needText;
    private TextView statusText;
    /**
     * Read once from the intent; both the order load in onResume and the cancel request use this
     * value.
     */
    private String orderSn;
    /**
     * Starts as an empty bean so the adapter has an object at construction; the first successful
     * load in onResume replaces it.
     */
    private OrderViewBean orderBean = new OrderViewBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderinfo);

        orderSn = getIntent().getStringExtra("sn");

        CustomTitleBar title = findViewById(R.id.title);

        title.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recyclerview);
        bottomView = findViewById(R.id.bottom);
        payView = findViewById(R.id.pay);
        needText = findViewById(R.id.need);
        statusText = findViewById(R.id.status);

        // The adapter gets the empty bean here and receives the loaded order later through
        // setOrder.
        adapter = new OrderInfoAdapter(orderBean, getFragmentActivity());
        layoutManager = new LinearLayoutManager(getFragmentActivity());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The checks run in this order: status "1", then isCanbeCancel, then status "6". An order
        // with status "1" therefore always gets the pay action, even if it can also be cancelled,
        // which matches the label chosen in onResume.
        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderBean.getStatus().equals("1")) {
                    //去付款
                    ApiClient.getRetrofit().create(MallOrderApi.class)
                            .submitPayment(RequestParams.buildPaymentParams(orderBean.getAmountPayable(), "payment", adapter.getPaymentId(), orderBean.getSn()))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<SubmitBean>(getFragmentActivity(), false) {
                                @Override
                                public void onSuccess(SubmitBean data) {
                                    startPayment(data);
                                }
                            });
                } else if (orderBean.isCanbeCancel()) {
                    //取消订单
                    showCancelDialog();
                } else if (orderBean.getStatus().equals("6")) {
                    //再次购买
                    String productId = "";
                    // Which list holds the products depends on OrderUtils.isShipped; only the
                    // first product of the first group is used for buying again.
                    if (OrderUtils.isShipped(orderBean)) {
                        // Each level is checked before indexing, so an empty or missing list
                        // leaves productId empty instead of throwing.
                        if (!ListUtils.isEmpty(orderBean.getShipItemsList()) && orderBean.getShipItemsList().get(0) != null) {
                            if(!ListUtils.isEmpty(orderBean.getShipItemsList().get(0).getShipItems())){
                                productId = orderBean.getShipItemsList().get(0).getShipItems().get(0).getProuctId();
                            }
                        }
                    } else {
                        if (!ListUtils.isEmpty(orderBean.getItemList())) {
                            productId = orderBean.getItemList().get(0).getProuctId();
                        }
                    }
                    // The spec request is sent even when no product was found and productId is
                    // still empty.
                    ApiClient.getRetrofit().create(ProductApi.class)
                            .fetchProductSpec(RequestParams.buildIdOnlyParams(productId))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<SpecResultBean>(getFragmentActivity(), false) {
                                @Override
                                public void onSuccess(SpecResultBean data) {
                                    // The spec result is stored in the shared AppState field
                                    // instead of being passed to the fragment, because both
                                    // fragments are created with no arguments.
                                    AppState.specResult = data;
                                    // A "multi" display type opens MultiChooseFragment and
                                    // anything else opens SingleChooseFragment; both use the same
                                    // tag, "fragment_bottom_dialog".
                                    if (!data.getProductSpec().getDisplayType().equals("multi")) {
                                        FragmentManager fm = getSupportFragmentManager();
                                        SingleChooseFragment singleFragment = new SingleChooseFragment();
                                        singleFragment.show(fm, "fragment_bottom_dialog");
                                    } else {
                                        FragmentManager fm = getSupportFragmentManager();
                                        MultiChooseFragment multiFragment = new MultiChooseFragment();
                                        multiFragment.show(fm, "fragment_bottom_dialog");
                                    }
                                }

                                // The base observer handles the failure first; this override only
                                // adds a toast with the server message.
                                @Override
                                public void onFailure(String message, String errorCode) {
                                    super.onFailure(message, errorCode);
                                    ToastUtils.show(OrderInfoUI.this.getFragmentActivity(), message);
                                }
                            });
                }

            }
        });
    }

    /**
     * The choice of SDK comes from adapter.getPaymentId() at the moment the submit response
     * arrives. Only the two plugin ids start a payment. Alipay needs just the order string, while
     * WeChat needs the whole parameter map.
     */
    private void startPayment(SubmitBean data) {
        if (adapter.getPaymentId().equals("alipayDirectPlugin")) {
            payWithAlipay(data.getParameterMap().getOrderStr());
        } else if (adapter.getPaymentId().equals("tenpayDirectPlugin")) {
            payWithWechat(data);
        }
    }

    /**
     * The selected reason is forwarded together with the sn taken from the intent, not the sn of
     * the loaded bean.
     */
    private void showCancelDialog() {
        OrderCancelDialog cancelDialog = new OrderCancelDialog();
        cancelDialog.setListener(new OrderCancelDialog.ReasonListener() {
            @Override
            public void onReasonSelected(String reason) {
                cancelOrder(orderSn, reason);
            }
        });
        cancelDialog.show(getSupportFragmentManager(), "order_cancel");
    }


    /**
     * On success the screen finishes after the toast, returning to whichever screen opened it.
     * Failures are left to BaseObserver's default handling.
     */
    private void cancelOrder(String sn, String reason) {
        ApiClient.getRetrofit().create(MallOrderApi.class)
                .cancelOrder(RequestParams.buildSnReasonParams(sn, reason))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseBean>(getFragmentActivity(), false) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        ToastUtils.show(getFragmentActivity(), "取消成功");
                        finish();
                    }
                });
    }

    /**
     * Runs on every resume, so the order and the button reload each time the user comes back from
     * another activity. They do not reload when a dialog fragment closes over this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ApiClient.getRetrofit().create(MallOrderApi.class)
                .getOrderView(RequestParams.buildSnParams(orderSn))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<OrderViewBean>(getFragmentActivity(), false) {
                    @Override
                    public void onSuccess(OrderViewBean orderViewBean) {
                        // The adapter is updated before orderBean is replaced. Both must hold the
                        // same order, because the click handler reads orderBean while the payment
                        // id comes from the adapter.
                        adapter.setOrder(orderViewBean);
                        orderBean = orderViewBean;
                        if (orderViewBean.getStatus().equals("1")) {
                            payView.setVisibility(View.VISIBLE);
                            // The amount is turned into a string with String.valueOf and inserted
                            // into the R.string.money format, so the number is shown without any
                            // rounding of its own.
                            needText.setText(String.format(getResources().getString(R.string.money), String.valueOf(orderViewBean.getAmountPayable())));
                            statusText.setText("去付款");
                        } else if (orderViewBean.isCanbeCancel()) {
                            payView.setVisibility(View.GONE);
                            statusText.setText("取消订单");
                        } else if (orderViewBean.getStatus().equals("6")) {
                            payView.setVisibility(View.GONE);
                            statusText.setText("再次购买");
                        } else {
                            // Only this branch hides the whole bottom bar. The other three keep it
                            // and toggle only the pay section.
                            bottomView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Each PayReq field is copied one to one from the submit response. For example, packageValue
     * comes from getPkg and timeStamp from getTimestamp, so a renamed field in the response bean
     * has to be mapped here by hand.
     */
    private void payWithWechat(SubmitBean data) {
        //setup
        WxPayManager.init(getApplicationContext(), "YOUR_WECHAT_APP_ID");
        //set request
        SubmitBean.ParameterMapBean params = data.getParameterMap();
        PayReq payRequest = new PayReq();
        payRequest.appId = params.getAppid();
        payRequest.partnerId = params.getPartnerid();
        payRequest.prepayId = params.getPrepayid();
        payRequest.packageValue = params.getPkg();
        payRequest.nonceStr = params.getNoncestr();
        payRequest.timeStamp = params.getTimestamp();
        payRequest.sign = params.getSign();

        // Success opens the order list with position 1. Error and cancel both open it with
        // position 0. Either way this screen finishes.
        WxPayManager.getInstance().pay(payRequest, new WxPayManager.WxPayCallback() {
            @Override
            public void onSuccess() {
                Toast.makeText(getFragmentActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                openOrderListAfterPay();
            }

            @Override
            public void onError(int errorCode) {
                // Only codes 1, 2 and 3 show a toast. Any other code skips the toast but still
                // falls through to openOrderListAfterCancel.
                switch (errorCode) {
                    case 1:
                        // These toasts use the application context, while the success toast uses
                        // the activity.
                        Toast.makeText(getApplication(), "未安装微信或微信版本过低", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(getApplication(), "参数错误", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(getApplication(), "支付失败", Toast.LENGTH_SHORT).show();
                        break;
                }
                openOrderListAfterCancel();

            }

            @Override
            public void onCancel() {
                Toast.makeText(getApplication(), "支付取消", Toast.LENGTH_SHORT).show();
                openOrderListAfterCancel();

            }
        });
    }

    /**
     * orderStr is the signed order string from the submit response, not this screen's order sn.
     */
    private void payWithAlipay(String orderStr) {
        //支付宝支付
        new AlipayManager(getFragmentActivity(), orderStr, new AlipayManager.AlipayCallback() {
            @Override
            public void onSuccess() {
                Toast.makeText(getFragmentActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                openOrderListAfterPay();
            }

            // A pending result does nothing: no toast, no navigation and no finish, so the user
            // stays on this screen.
            @Override
            public void onPending() {
            }

            @Override
            public void onError(int status) {
                // Unlike the WeChat handler, the default branch here gives every other status a
                // generic toast.
                switch (status) {
                    case 1:
                        Toast.makeText(getFragmentActivity(), "支付失败:支付结果解析错误", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(getFragmentActivity(), "支付错误:支付码支付失败", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(getFragmentActivity(), "支付失败:网络连接错误", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(getFragmentActivity(), "支付错误", Toast.LENGTH_SHORT).show();
                        break;
                }
                openOrderListAfterCancel();

            }

            @Override
            public void onCancel() {
                Toast.makeText(getFragmentActivity(), "支付取消", Toast.LENGTH_SHORT).show();
                openOrderListAfterCancel();

            }
        }).pay();
    }

    /**
     * Differs from openOrderListAfterCancel only in the ORDERPOSITION extra (1 here, 0 there).
     * Both finish this activity so it does not stay in the back stack under the list.
     */
    private void openOrderListAfterPay() {
        Intent intent = new Intent(getFragmentActivity(), OrderManagementUI.class);
        intent.putExtra("ORDERPOSITION", 1);
        startActivity(intent);
        finish();
    }


    /**
     * Used for WeChat errors and cancels and for Alipay errors and cancels, so all four failure
     * paths land on the same list position.
     */
    private void openOrderListAfterCancel() {
        Intent intent = new Intent(getFragmentActivity(), OrderManagementUI.class);
        intent.putExtra("ORDERPOSITION", 0);
        startActivity(intent);
        finish();
    }

}
