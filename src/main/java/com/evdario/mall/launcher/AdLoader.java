/*
 * Requests an advertisement of a given type from the server and passes the ad's jump target to a
 * listener that the caller supplies. The held activity goes into the BaseObserver that is created
 * for each request, and AdJumpListener is the only way a result leaves this class.
 */
package com.evdario.mall.launcher;

import android.app.Activity;

import com.evdario.mall.bean.ADBean;
import com.evdario.mall.bean.JumpBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.AccountApi;
import com.evdario.mall.network.api.RequestParams;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AdLoader {
    private Activity activity;

    public AdLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Network work runs on Schedulers.io() and the callback on the main thread; onSuccess
     * runs on the latter. Nothing is reported when the response has no ad.
     */
    public void loadAd(String adType, final AdJumpListener listener) {
        // A new AccountApi proxy is created on every call, and RequestParams.buildTypeParams turns
        // the ad type into the request parameters.
        ApiClient.getRetrofit().create(AccountApi.class)
                .loadMarqueeAd(RequestParams.buildTypeParams(adType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ADBean>(activity, false) {
                    @Override
                    public void onSuccess(ADBean data) {
                        // data is used without a null check, and only its ad field is tested, so
                        // the listener is never called without a jump target.
                        if (data.getAd() != null) {
                            listener.onJump(data.getAd());
                        }
                    }
                });
    }

    public interface AdJumpListener {
        void onJump(JumpBean jumpBean);
    }
}
