/*
 * Checks the shared network layer against the test server. It covers a signed config load, a
 * signed-out wallet call that BaseObserver turns into a jump to LoginUI, and two login failures
 * whose codes reach onFailure. loginCode subscribes on the io scheduler, observes on the main
 * thread and waits until a callback stores ok or the failure code. A request hook records URLs to
 * show the signature is in the query and the password is not.
 */
package com.evdario.mall.network;

import android.app.Activity;
import android.content.Intent;

import com.evdario.mall.AppTest;
import com.evdario.mall.MainActivity;
import com.evdario.mall.bean.LogBean;
import com.evdario.mall.bean.MainBean;
import com.evdario.mall.bean.WalletBean;
import com.evdario.mall.network.api.AccountApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.network.api.UserApi;
import com.evdario.mall.scheduler.AppState;
import com.evdario.mall.scheduler.MainConfigLoader;
import com.evdario.mall.ui.usercenter.LoginUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest extends AppTest {

    @Test
    public void signedCallSucceeds() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AtomicReference<MainBean> loaded = new AtomicReference<>();
        // The callback receives the loaded bean; the shared AppState config is then expected to
        // carry its commons.
        MainConfigLoader.getInstance().loadMainConfig(activity, loaded::set);
        waitFor(() -> loaded.get() != null);
        assertNotNull(AppState.config.getCommons());
    }

    @Test
    public void signedOutUserIsSentToLogin() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops starts from the launch, so the wait looks only at what the wallet call starts.
        Shadows.shadowOf(activity).clearNextStartedActivities();
        ApiClient.getRetrofit().create(UserApi.class).getWallet()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<WalletBean>(activity) {
                    @Override
                    public void onSuccess(WalletBean walletBean) {
                    }
                });
        AtomicReference<Intent> started = new AtomicReference<>();
        // Each poll takes the next started intent and keeps it only if it targets LoginUI, so
        // other starts are skipped instead of failing the test.
        waitFor(() -> {
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(LoginUI.class.getName())) {
                started.set(next);
            }
            return started.get() != null;
        });
    }

    @Test
    public void businessFailureReachesOnFailure() {
        // The password travels in the body, out of the request's URL.
        List<String> urls = new ArrayList<>();
        // Builds a copy of the shared client with a network interceptor that records each request
        // URL; the shared Retrofit is left as it was.
        OkHttpClient client = ((OkHttpClient) ApiClient.getRetrofit().callFactory()).newBuilder()
                .addNetworkInterceptor(chain -> {
                    urls.add(chain.request().url().toString());
                    return chain.proceed(chain.request());
                }).build();
        // A wrong password makes the server answer with business code 1003, which arrives in
        // onFailure.
        assertEquals("1003", loginCode(ApiClient.getRetrofit().newBuilder().client(client).build().create(AccountApi.class), "wrong"));
        assertTrue(urls.get(0), urls.get(0).contains("sign=") && !urls.get(0).contains("password"));
    }

    @Test
    public void replyWithoutStatusReachesOnFailure() throws IOException {
        // The login reply is swapped for an empty JSON object with no status, and the failure code
        // then arrives as an empty string.
        answer("passport/login", body -> "{}");
        assertEquals("", loginCode(ApiClient.getRetrofit().create(AccountApi.class), "123456"));
    }

    /** Signs the seeded user in through a BaseObserver on the main screen: "ok", or the code onFailure got. */
    private static String loginCode(AccountApi api, String password) {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AtomicReference<String> code = new AtomicReference<>();
        api.login(RequestParams.buildLoginParams("13800000000", password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<LogBean>(activity) {
                    @Override
                    public void onSuccess(LogBean logBean) {
                        code.set("ok");
                    }

                    @Override
                    public void onFailure(String errorMsg, String errorCode) {
                        // Lets the base failure handling run before the code is recorded.
                        super.onFailure(errorMsg, errorCode);
                        code.set(errorCode);
                    }
                });
        // Waits for either callback; a null code means neither has run yet.
        waitFor(() -> code.get() != null);
        return code.get();
    }
}
