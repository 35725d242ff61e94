/*
 * Drives the account screens by typing into their fields and tapping their buttons. These are
 * password sign-in, SMS sign-in, registration, merchant registration, the protocol page, password
 * reset and password change. Outcomes are checked on screen and through AccountApi calls made
 * directly on ApiClient's Retrofit. Each test starts signed out with an empty config. Screens are
 * chained with follow, which takes the intent the previous screen started and builds that activity
 * from it, so a test reads as the path a user takes. SMS codes are read back from the server with
 * smsCode.
 */
package com.evdario.mall.account;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evdario.mall.AppConfig;
import com.evdario.mall.AppTest;
import com.evdario.mall.R;
import com.evdario.mall.widget.recyclerView.RecyclerAdapter;
import com.evdario.mall.bean.LogBean;
import com.evdario.mall.bean.MainBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.api.AccountApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.scheduler.AppState;
import com.evdario.mall.ui.usercenter.GetPswUI;
import com.evdario.mall.ui.usercenter.LoginUI;
import com.evdario.mall.ui.usercenter.MessageLoginUI;
import com.evdario.mall.ui.usercenter.RegistUI;
import com.evdario.mall.ui.usercenter.WalletUI;
import com.evdario.mall.ui.usercenter.log.ExplainUI;
import com.evdario.mall.ui.usercenter.log.ProtocolUI;
import com.evdario.mall.ui.usercenter.log.RegistAndUpLoadUI;
import com.evdario.mall.ui.usercenter.log.ResetPswUI;
import com.evdario.mall.ui.usercenter.log.RevisePswUI;
import com.evdario.mall.ui.usercenter.log.StepUI;
import com.evdario.mall.util.LoginHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs 25-31 and the ExplainUI gate, driven through the screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

    /**
     * Runs before each test, so no test inherits a signed-in user or a config, such as the commons
     * tb flag, that another test changed.
     */
    @Before
    public void signedOut() {
        LoginHelper.logout(RuntimeEnvironment.application);
        AppState.config = new MainBean.ConfigBean();
    }

    /** A signed-out user opens a guarded screen: LogInterceptActivity, then the 10006 answer, send them to LoginUI. */
    private LoginUI openLogin() {
        WalletUI guarded = Robolectric.buildActivity(WalletUI.class).setup().get();
        assertEquals(LoginUI.class.getName(), shadowOf(guarded).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity above already consumed the first LoginUI intent, so this waits
        // for the second one, started after the server replies, which follow then opens.
        waitFor(() -> shadowOf(guarded).peekNextStartedActivity() != null);
        return follow(guarded, LoginUI.class);
    }

    /**
     * Pops the next intent that from started, checks that it targets cls, and builds and sets up
     * cls with that intent so its extras reach the new screen; from must have started an activity
     * before this is called.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps "get code" and reads the SMS the server sent. */
    private static String smsCode(Activity a, String mobile) {
        // The previous code is kept so the wait ends only on a newly sent SMS; for a number used
        // before, lastSmsCode would already be non-null.
        String old = server.lastSmsCode(mobile);
        a.findViewById(R.id.get).performClick();
        waitFor(() -> server.lastSmsCode(mobile) != null && !server.lastSmsCode(mobile).equals(old));
        return server.lastSmsCode(mobile);
    }

    /**
     * Builds AccountApi from ApiClient's Retrofit, so setup and checks use the app's own API
     * interface rather than going through screens.
     */
    private static AccountApi api() {
        return ApiClient.getRetrofit().create(AccountApi.class);
    }

    /** A user with a password, registered through the app's AccountApi. */
    private static void registered(String mobile, String pwd) {
        // Sends a code with type "1" and then registers with the code the server last sent to that
        // number; blockingFirst keeps the two calls in order.
        api().sendAuthCode(RequestParams.buildMobileAuthParams(mobile, "1")).blockingFirst();
        api().register(RequestParams.buildRegisterParams(mobile, pwd, server.lastSmsCode(mobile))).blockingFirst();
    }

    /**
     * Checks a password by a direct login call, true when the reply's ro is ok.
     */
    private static boolean signsIn(String mobile, String pwd) {
        return api().login(RequestParams.buildLoginParams(mobile, pwd)).blockingFirst().getRo().isOk();
    }

    @Test
    public void passwordSignIn() {
        LoginUI login = openLogin();
        type(login, R.id.phone, "13800000000");
        type(login, R.id.password, "wrong");
        login.findViewById(R.id.login).performClick();
        // After the wrong password the error toast is awaited and the user must still be signed
        // out; the same screen is then reused with the right password.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginHelper.isLogin());

        type(login, R.id.password, "123456");
        login.findViewById(R.id.login).performClick();
        // A successful login fills AppState.logBean and AppConfig.userToken and finishes LoginUI,
        // all checked below.
        waitFor(LoginHelper::isLogin);
        assertEquals("13800000000", AppState.logBean.getMobile());
        assertFalse(AppConfig.userToken.isEmpty());
        assertTrue(login.isFinishing());
    }

    @Test
    public void smsSignInRegistersNewPhone() {
        // clickOn returns the LoginUI, so the intent started by the message link can be followed
        // straight to MessageLoginUI.
        MessageLoginUI ui = follow(clickOn(openLogin(), R.id.message), MessageLoginUI.class);
        type(ui, R.id.phone, "13700000026");
        // The phone is typed before smsCode so the get button has a number to send the code to.
        type(ui, R.id.code, smsCode(ui, "13700000026"));
        ui.findViewById(R.id.login).performClick();
        waitFor(LoginHelper::isLogin);
        assertEquals("13700000026", AppState.logBean.getMobile());
        assertTrue(ui.isFinishing());
    }

    @Test
    public void register() {
        RegistUI ui = follow(clickOn(openLogin(), R.id.regist), RegistUI.class);
        type(ui, R.id.phone, "13700000027");
        type(ui, R.id.code, smsCode(ui, "13700000027"));
        type(ui, R.id.password, "secret27");
        type(ui, R.id.surepassword, "secret27");
        ui.findViewById(R.id.regist).performClick();
        waitFor(LoginHelper::isLogin);
        assertEquals("13700000027", AppState.logBean.getMobile());
        // The password set on the screen is confirmed by a direct login.
        assertTrue(signsIn("13700000027", "secret27"));
    }

    @Test
    public void merchantRegistrationThenAuditStatus() throws Exception {
        MainBean.ConfigBean.CommonsBean commons = new MainBean.ConfigBean.CommonsBean();
        commons.setTb("1");
        AppState.config.setCommons(commons);
        // With commons.tb set to "1", the same regist link leads to RegistAndUpLoadUI instead of
        // the RegistUI reached in register().
        RegistAndUpLoadUI ui = follow(clickOn(openLogin(), R.id.regist), RegistAndUpLoadUI.class);
        type(ui, R.id.phone, "13700000028");
        type(ui, R.id.name, "测试商户");
        type(ui, R.id.code, smsCode(ui, "13700000028"));

        // Upload opens a choice dialog; item 0 starts an image-capture intent, its EXTRA_OUTPUT
        // uri is then given a few bytes and the result is returned as RESULT_OK, so the grid gets
        // one file.
        ui.findViewById(R.id.upload).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> shadowOf(ui).peekNextStartedActivity() != null);
        Intent camera = shadowOf(ui).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(ui.getContentResolver()).registerInputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
                new ByteArrayInputStream("photo of the licence".getBytes("UTF-8")));
        shadowOf(ui).receiveResult(camera, Activity.RESULT_OK, null);
        RecyclerView grid = ui.findViewById(R.id.recyclerview);
        waitFor(() -> grid.getAdapter().getItemCount() == 1);

        // A picture that can't be read is reported, and the next submit goes through.
        File shot = (File) ((RecyclerAdapter<?>) grid.getAdapter()).getData().get(0);
        // The file is moved away so reading it fails and the failure toast shows; it is moved back
        // so the second submit uploads.
        File away = new File(shot.getPath() + ".away");
        assertTrue(shot.renameTo(away));
        ui.findViewById(R.id.regist).performClick();
        waitFor(() -> "图片处理失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(away.renameTo(shot));
        ui.findViewById(R.id.regist).performClick();
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the upload the screen starts StepUI; the awaited menu_checked icon and the
        // disabled login button are the audit state checked there.
        StepUI step = follow(ui, StepUI.class);
        waitFor(() -> shadowOf(((android.widget.ImageView) step.findViewById(R.id.menu)).getDrawable()).getCreatedFromResId() == R.drawable.menu_checked);
        assertFalse(step.findViewById(R.id.login).isEnabled());
    }

    @Test
    public void protocolShowsServerContent() {
        MessageLoginUI ui = follow(clickOn(openLogin(), R.id.message), MessageLoginUI.class);
        TextView protocol = ui.findViewById(R.id.protocol);
        Spanned text = (Spanned) protocol.getText();
        // Calls the first ClickableSpan's onClick directly, which is how the protocol link starts
        // ProtocolUI.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(protocol);
        ProtocolUI p = follow(ui, ProtocolUI.class);
        WebView web = (WebView) ((ViewGroup) p.findViewById(R.id.frame)).getChildAt(0);
        // The content reaches the WebView through loadDataWithBaseURL only after the server
        // replies, so the wait polls for that call.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("用户协议"));
    }

    @Test
    public void resetPassword() {
        // The account is registered directly first, so the reset screens act on a number that
        // already has a password.
        registered("13700000030", "secret30");
        LoginUI login = openLogin();
        GetPswUI get = follow(clickOn(login, R.id.find), GetPswUI.class);
        type(get, R.id.phone, "13700000030");
        type(get, R.id.code, smsCode(get, "13700000030"));
        get.findViewById(R.id.login).performClick();
        // GetPswUI finishes once the code is accepted and by then has started ResetPswUI, which
        // follow picks up.
        waitFor(get::isFinishing);
        ResetPswUI reset = follow(get, ResetPswUI.class);
        type(reset, R.id.psw, "renewed30");
        type(reset, R.id.surepsw, "renewed30");
        reset.findViewById(R.id.login).performClick();
        waitFor(reset::isFinishing);
        // The reset also finishes the LoginUI underneath and stores the number in
        // AppConfig.userAccount; afterwards the new password signs in and the old one does not.
        assertTrue(login.isFinishing());
        assertEquals("13700000030", AppConfig.userAccount);
        assertTrue(signsIn("13700000030", "renewed30"));
        assertFalse(signsIn("13700000030", "secret30"));
    }

    @Test
    public void changePassword() {
        registered("13700000031", "secret31");
        // Signs in directly and saves the result, so RevisePswUI opens for a signed-in user with a
        // known token.
        LogBean user = api().login(RequestParams.buildLoginParams("13700000031", "secret31")).blockingFirst().getRo().getResult();
        LoginHelper.saveLogin(RuntimeEnvironment.application, user);
        RevisePswUI ui = Robolectric.buildActivity(RevisePswUI.class).setup().get();
        type(ui, R.id.oldPsw, "secret31");
        type(ui, R.id.newPsw, "renewed31");
        type(ui, R.id.surepassword, "renewed31");
        ui.findViewById(R.id.save).performClick();
        waitFor(ui::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // A different token shows the saved login was replaced after the change.
        assertNotEquals(user.getToken(), AppConfig.userToken);
        assertTrue(signsIn("13700000031", "renewed31"));
    }

    @Test
    public void explainGateButtons() {
        // ExplainUI shows AppState.merchantExplain in its WebView; each of its three buttons is
        // then checked by following the screen it starts.
        AppState.merchantExplain = "<p>本商城仅对审核通过的商户开放</p>";
        ExplainUI ui = Robolectric.buildActivity(ExplainUI.class).setup().get();
        WebView web = (WebView) ((ViewGroup) ui.findViewById(R.id.frame)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("审核通过"));
        follow(clickOn(ui, R.id.login), LoginUI.class);
        follow(clickOn(ui, R.id.regist), RegistUI.class);
        follow(clickOn(ui, R.id.check), StepUI.class);
    }

    /**
     * Taps the view and returns the activity, so a follow call can take the intent it started.
     */
    private static Activity clickOn(Activity a, int id) {
        a.findViewById(id).performClick();
        return a;
    }
}
