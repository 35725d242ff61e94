/*
 * Eager singleton that fetches the main configuration over the network. It stores the config part
 * in AppState.config, then passes the full result to an optional listener.
 */
package com.evdario.mall.scheduler;

import android.content.Context;

import com.evdario.mall.bean.MainBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.AccountApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MainConfigLoader {

    private static final MainConfigLoader instance = new MainConfigLoader();

    public static MainConfigLoader getInstance() {
        return instance;
    }

    public interface MainConfigListener {
        void onMainConfigLoaded(MainBean mainBean);
    }

    public void loadMainConfig(Context context, MainConfigListener listener) {
        // The request runs on the io scheduler and its result arrives on the main thread, so the
        // listener can update views.
        ApiClient.getInstance().create(AccountApi.class)
                .fetchMainConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MainBean>(context, false) {

                    @Override
                    public void onSuccess(MainBean mainBean) {
                        // Stored before the listener fires, so the listener already sees the new
                        // AppState.config.
                        AppState.config = mainBean.getConfig();
                        if (listener != null) {
                            listener.onMainConfigLoaded(mainBean);
                        }
                    }
                });
    }

}
