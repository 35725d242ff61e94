/*
 * Bottom sheet whose single "ali" button starts a payment for the order sn through AlipayManager.
 * Each outcome (success, error, pending or cancel) is reported only as a short toast; the dialog
 * does not dismiss itself or tell its caller the result.
 */
package com.evdario.mall.ui.shopCar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evdario.mall.R;
import com.evdario.mall.product.pay.AlipayManager;
import com.evdario.mall.widget.dialog.BottomDialog;

/**
 * Bottom sheet that starts an Alipay payment for orderSn, the "sn" of its arguments.
 */
public class PayMethodDialog extends BottomDialog {

    /**
     * Null when the dialog has no arguments, in which case AlipayManager receives a null order sn.
     */
    private String orderSn;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_dialog_paymethod, container, false);
        // The sn is read again each time the view is created, so it matches the current arguments.
        orderSn = getArguments() == null ? null : getArguments().getString("sn");
        view.findViewById(R.id.ali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPay();
            }
        });
        return view;
    }

    private void startPay() {
        // A new AlipayManager is built per tap, so each tap of the button starts a separate
        // payment attempt for the same sn.
        AlipayManager manager = new AlipayManager(getActivity(), orderSn, new AlipayManager.AlipayCallback() {
            @Override
            public void onSuccess() {
                Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int resultStatus) {
                // Result codes 1, 2 and 3 each get their own failure message, and any other code
                // shows a generic error.
                switch (resultStatus) {
                    case 1:
                        Toast.makeText(getActivity(), "支付失败:支付结果解析错误", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(getActivity(), "支付错误:支付码支付失败", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(getActivity(), "支付失败:网络连接错误", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(getActivity(), "支付错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPending() {
                Toast.makeText(getActivity(), "支付处理中...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(getActivity(), "支付取消", Toast.LENGTH_SHORT).show();
            }
        });
        manager.pay();
    }
}
