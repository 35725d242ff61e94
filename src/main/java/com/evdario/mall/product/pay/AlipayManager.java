/*
 * Runs one Alipay payment: pay calls PayTask.payV2 with orderStr on an RxJava io thread, then maps
 * the returned resultStatus to an AlipayCallback method on the Android main thread. The activity,
 * order string and callback are fixed at construction, and each pay call starts a new payment.
 */
package com.evdario.mall.product.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Alipay app payment: PayTask.payV2 off the main thread, its resultStatus reported on the main thread.
 */
public class AlipayManager {
    private final Activity activity;
    private final String orderStr;
    private final AlipayCallback callback;

    public AlipayManager(Activity activity, String orderStr, AlipayCallback callback) {
        this.activity = activity;
        this.orderStr = orderStr;
        this.callback = callback;
    }

    public void pay() {
        Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() {
                // payV2 blocks until Alipay returns, hence Schedulers.io(); a null return becomes
                // an error in RxJava 2 and reaches onError(1).
                return new PayTask(activity).payV2(orderStr, true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Map<String, String>>() {
            @Override
            public void accept(Map<String, String> result) {
                String status = result.get("resultStatus");
                // Error codes: 1 for no status or a thrown failure, 2 for "4000", 3 for "6002", 4
                // for any other status; "8000" and "6004" count as pending, not success.
                if (status == null) {
                    callback.onError(1);
                } else if (status.equals("9000")) {
                    callback.onSuccess();
                } else if (status.equals("8000") || status.equals("6004")) {
                    callback.onPending();
                } else if (status.equals("6001")) {
                    callback.onCancel();
                } else if (status.equals("4000")) {
                    callback.onError(2);
                } else if (status.equals("6002")) {
                    callback.onError(3);
                } else {
                    callback.onError(4);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                callback.onError(1);
            }
        });
    }

    public interface AlipayCallback {
        void onSuccess();

        void onPending();

        void onError(int status);

        void onCancel();
    }
}
