/*
 * An Activity with no layout that hands its launching intent to the WeChat API held by
 * WxPayManager, with itself as the event handler, and then finishes. The payment response arrives
 * in onResp and goes on to WxPayManager.
 */
package com.evdario.mall.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.evdario.mall.product.pay.WxPayManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The screen WeChat opens with the payment's answer; it hands the answer to WxPayManager and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no WxPayManager exists, the intent is not handled, but the activity still closes.
        if (WxPayManager.getInstance() != null) {
            WxPayManager.getInstance().getApi().handleIntent(getIntent(), this);
        }
        // finish runs in every case, so this screen never stays open.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WxPayManager.getInstance().onResp(resp);
    }
}
