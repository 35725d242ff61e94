/*
 * Follows a coupon claim in the new-member zone, which is opened from the first home box tile and
 * lists two coupons. A click while signed out starts LoginUI. After signing in through the account
 * API, the same click claims the coupon. A freshly built zone then shows the first coupon as
 * claimed and the second as still open.
 */
package com.evdario.mall.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdario.mall.AppTest;
import com.evdario.mall.MainActivity;
import com.evdario.mall.R;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.api.AccountApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.ui.home.NewMemberUI;
import com.evdario.mall.ui.usercenter.LoginUI;
import com.evdario.mall.util.LoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewMemberTest extends AppTest {

    @Test
    public void claimCouponsOnceEach() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Discards the launch-time start, so the next read returns the zone opened by the box
        // tile.
        shadowOf(main).getNextStartedActivity();
        ViewGroup box = main.findViewById(R.id.box);
        waitFor(() -> box.getChildCount() == 3);
        box.getChildAt(0).performClick();
        NewMemberUI zone = Robolectric.buildActivity(NewMemberUI.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewGroup coupons = zone.findViewById(R.id.coupon);
        waitFor(() -> coupons.getChildCount() == 2 && texts(zone.getWindow().getDecorView()).contains("云南高山蓝莓 125g"));
        assertEquals("满59减10", ((TextView) coupons.getChildAt(0).findViewById(R.id.desc)).getText().toString());

        coupons.getChildAt(0).performClick();
        // The login screen is started after the click is handled. Peek waits without taking the
        // intent, which the next line then consumes.
        waitFor(() -> shadowOf(zone).peekNextStartedActivity() != null);
        assertEquals(LoginUI.class.getName(), shadowOf(zone).getNextStartedActivity().getComponent().getClassName());

        String mobile = "13700000620";
        AccountApi account = ApiClient.getRetrofit().create(AccountApi.class);
        // The server issues a code for this number, and lastSmsCode reads it back so login passes
        // the check. saveLogin stores the result so the zone's next request is signed in.
        account.sendAuthCode(RequestParams.buildMobileAuthParams(mobile, "3")).blockingFirst();
        LoginHelper.saveLogin(RuntimeEnvironment.application, account.login(
                RequestParams.buildCheckCodeParams(mobile, server.lastSmsCode(mobile))).blockingFirst().getRo().getResult());
        // The label is captured before the click so the wait can watch it change once the claim
        // request returns.
        TextView get = coupons.getChildAt(0).findViewById(R.id.get);
        coupons.getChildAt(0).performClick();
        waitFor(() -> "已经领取".equals(get.getText().toString()));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());

        // Built without an intent, this zone loads its coupons anew, so the labels come from the
        // server rather than from the earlier screen.
        NewMemberUI again = Robolectric.buildActivity(NewMemberUI.class).setup().get();
        ViewGroup shown = again.findViewById(R.id.coupon);
        waitFor(() -> shown.getChildCount() == 2);
        assertEquals("已经领取", ((TextView) shown.getChildAt(0).findViewById(R.id.get)).getText().toString());
        assertEquals("领取", ((TextView) shown.getChildAt(1).findViewById(R.id.get)).getText().toString());
    }
}
