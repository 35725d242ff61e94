/*
 * Signs the seeded user in, opens the home screen and clicks the customer-service entry. It then
 * checks, through Unicorn's static fields, that one chat was opened with source home and carrying
 * the signed-in user's id, mobile number and avatar.
 */
package com.evdario.mall.home;

import com.evdario.mall.AppTest;
import com.evdario.mall.InitApp;
import com.evdario.mall.MainActivity;
import com.evdario.mall.R;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.api.AccountApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.scheduler.AppState;
import com.evdario.mall.util.LoginHelper;
import com.qiyukf.unicorn.api.Unicorn;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServiceChatTest extends AppTest {

    @Test
    public void homeServiceButtonOpensChatWithMember() throws JSONException {
        LoginHelper.saveLogin(RuntimeEnvironment.application, ApiClient.getRetrofit().create(AccountApi.class)
                .login(RequestParams.buildLoginParams("13800000000", "123456")).blockingFirst().getRo().getResult());
        // Built after saveLogin, so the screen starts with the stored sign-in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The counter is read before the click, so the check below counts only this open.
        int opened = Unicorn.openedCount;
        ((android.view.View) main.findViewById(R.id.service).getParent()).performClick();
        assertEquals(opened + 1, Unicorn.openedCount);
        assertEquals("home", Unicorn.lastSource.uri);
        assertEquals(AppState.logBean.getUserId(), Unicorn.lastUserInfo.userId);
        assertTrue(Unicorn.lastUserInfo.data, Unicorn.lastUserInfo.data.contains("13800000000"));
        // The user data is a JSON array of three entries, one of which carries the mobile number.
        assertEquals(3, new JSONArray(Unicorn.lastUserInfo.data).length());
        assertEquals(AppState.logBean.getAvatar(), InitApp.getInstance().getYsfOptions().uiCustomization.rightAvatar);
    }
}
