/*
 * Holds one process-wide IWXAPI registered with an app id, sends PayReq objects through it, and
 * turns WeChat's BaseResp into WxPayCallback calls. init must run before getInstance, which
 * otherwise returns null; later init calls are ignored whatever app id they pass. pay stores the
 * callback, and onResp consumes it once.
 */
package com.evdario.mall.product.pay;

import android.content.Context;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat Pay through the WeChat SDK; WXPayEntryActivity hands WeChat's answer back to onResp.
 */
public class WxPayManager {
    private static WxPayManager instance;
    private final IWXAPI api;
    private WxPayCallback callback;

    private WxPayManager(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
    }

    public static void init(Context context, String appId) {
        if (instance == null) {
            instance = new WxPayManager(context, appId);
        }
    }

    public static WxPayManager getInstance() {
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }

    public void pay(PayReq req, WxPayCallback callback) {
        this.callback = callback;
        // Error 1 means WeChat is missing or too old for pay; error 2 means checkArgs failed or
        // sendReq returned false; otherwise nothing fires until onResp.
        if (!api.isWXAppInstalled() || api.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            callback.onError(1);
        } else if (!req.checkArgs() || !api.sendReq(req)) {
            callback.onError(2);
        }
    }

    public void onResp(BaseResp resp) {
        if (callback == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            callback.onSuccess();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callback.onCancel();
        } else {
            callback.onError(3);
        }
        // Cleared so that a repeated response is ignored.
        callback = null;
    }

    public interface WxPayCallback {
        void onSuccess();

        void onError(int errorCode);

        void onCancel();
    }
}
