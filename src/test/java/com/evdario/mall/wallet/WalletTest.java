/*
 * Drives the wallet and member screens end to end under Robolectric, signed in as one seeded user
 * before every test. Small helpers open an activity, follow the intent it started, read or type
 * view text and wait for a toast. Each test then checks the screen against what UserApi returns
 * from the server. The bind helper reads the server's last SMS code before and after requesting
 * one, so it always types the newest code. Tests that bind or withdraw change the server's state:
 * job40 unbinds again through the API once it is done.
 */
package com.evdario.mall.wallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evdario.mall.AppTest;
import com.evdario.mall.R;
import com.evdario.mall.bean.UserInfoBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.api.AccountApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.network.api.UserApi;
import com.evdario.mall.ui.usercenter.BalanceUI;
import com.evdario.mall.ui.usercenter.CashRecordUI;
import com.evdario.mall.ui.usercenter.MemberUI;
import com.evdario.mall.ui.usercenter.PayRecordUI;
import com.evdario.mall.ui.usercenter.StatementUI;
import com.evdario.mall.ui.usercenter.WalletUI;
import com.evdario.mall.ui.usercenter.account.BindUI;
import com.evdario.mall.ui.usercenter.account.ReplaceBindUI;
import com.evdario.mall.ui.usercenter.member.ExchangeFragment;
import com.evdario.mall.ui.usercenter.member.ExchangeUI;
import com.evdario.mall.ui.usercenter.member.IntegralDetailUI;
import com.evdario.mall.util.LoginHelper;
import com.evdario.mall.widget.ProgressView;
import com.evdario.mall.widget.recyclerView.RecyclerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet and member jobs 38-43, from the screens the user tab opens, signed in as the seeded user. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends AppTest {
    /**
     * PWD is both the login password and the pay password typed for withdrawals and unbinding.
     */
    static final String MOBILE = "13800000000", PWD = "123456";

    @Before
    public void signIn() {
        // Logs in with a blocking call and saves the result, so every screen and every user() call
        // in the test runs as this user.
        LoginHelper.saveLogin(RuntimeEnvironment.application, ApiClient.getRetrofit().create(AccountApi.class)
                .login(RequestParams.buildLoginParams(MOBILE, PWD)).blockingFirst().getRo().getResult());
    }

    static UserApi user() {
        // Builds a fresh Retrofit proxy on each call; it is cheap to call again inside waits.
        return ApiClient.getRetrofit().create(UserApi.class);
    }

    static <T extends Activity> T open(Class<T> cls) {
        // setup() drives create, start and resume, so the views exist and loading has begun when
        // the activity is returned.
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.application, cls)).setup().get();
    }

    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so calling follow again on the
        // same activity waits for a newer start instead of seeing the old one.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The target is built from the captured intent, so any extras the source put on it reach
        // the new activity.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static void toast(String s) {
        // Only the latest toast counts: if another toast replaces s before the check runs, the
        // wait does not end.
        waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String balance() {
        // The balance stays the server's string, so it compares directly with the text shown on
        // screen.
        return user().getWallet().blockingFirst().getRo().getResult().getBalance();
    }

    /** Fills account, name and the SMS code the server sent, and saves. */
    static void bind(Activity ui, String account, String name) {
        // The code seen before the click lets the wait end only on a newly sent code; otherwise a
        // stale code from an earlier bind could be typed.
        String before = server.lastSmsCode(MOBILE);
        ui.findViewById(R.id.get).performClick();
        waitFor(() -> server.lastSmsCode(MOBILE) != null && !Objects.equals(before, server.lastSmsCode(MOBILE)));
        type(ui, R.id.number, account);
        type(ui, R.id.name, name);
        type(ui, R.id.code, server.lastSmsCode(MOBILE));
        ui.findViewById(R.id.sure).performClick();
        toast("绑定成功");
        // A successful save finishes the bind screen, and callers expect it gone before they click
        // again.
        waitFor(ui::isFinishing);
    }

    @Test
    public void job38_walletShowsBalanceAndUnboundCashOpensBind() {
        WalletUI wallet = open(WalletUI.class);
        String balance = balance();
        // The wallet loads its balance asynchronously, so the text is polled until it matches the
        // server.
        waitFor(() -> balance.equals(text(wallet, R.id.money)));
        wallet.findViewById(R.id.cash).performClick();
        // Right after sign-in no account is bound, and cash must lead to the bind screen.
        follow(wallet, BindUI.class);
    }

    @Test
    public void job39_bindWithdrawRebindUnbind() {
        WalletUI wallet = open(WalletUI.class);
        wallet.findViewById(R.id.cash).performClick();
        bind(follow(wallet, BindUI.class), "alipay@example.com", "张三");

        // Once bound, the same cash button opens BalanceUI instead, showing the bound name and
        // account.
        wallet.findViewById(R.id.cash).performClick();
        BalanceUI ui = follow(wallet, BalanceUI.class);
        String before = balance();
        assertEquals("张三", text(ui, R.id.name));
        assertEquals("alipay@example.com", text(ui, R.id.account));
        assertEquals(before, text(ui, R.id.wallet));
        ui.findViewById(R.id.all).performClick();
        // The "all" button copies the whole balance into the amount field.
        assertEquals(before, text(ui, R.id.getMoney));
        ui.findViewById(R.id.sure).performClick();
        // With no password typed, the toast is shown synchronously, so it is checked without
        // waiting.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Asks for one more than the balance, so the server side must refuse it before the valid
        // 1.50 attempt.
        type(ui, R.id.getMoney, String.valueOf(Double.parseDouble(before) + 1));
        type(ui, R.id.psw, PWD);
        ui.findViewById(R.id.sure).performClick();
        toast("余额不足");
        type(ui, R.id.getMoney, "1.50");
        ui.findViewById(R.id.sure).performClick();
        toast("提现申请成功,将在一个工作日内到账");
        assertTrue(ui.isFinishing());
        // The server balance must drop by exactly 1.5; the 0.001 tolerance absorbs double
        // rounding.
        assertEquals(Double.parseDouble(before) - 1.5, Double.parseDouble(balance()), 0.001);

        // BalanceUI is finishing but its views still take clicks, and replace opens the rebind
        // screen from it.
        ui.findViewById(R.id.replace).performClick();
        ReplaceBindUI rebind = follow(ui, ReplaceBindUI.class);
        bind(rebind, "new@example.com", "李四");
        assertEquals("new@example.com", user().getBindQuery().blockingFirst().getRo().getResult().getBindAccount());

        // A fresh ReplaceBindUI is opened directly because the previous one finished after
        // rebinding.
        rebind = open(ReplaceBindUI.class);
        rebind.findViewById(R.id.unbind).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edit)).setText(PWD);
        dialog.findViewById(R.id.sure).performClick();
        toast("解绑成功");
        follow(rebind, BindUI.class);
        assertEquals("9999", user().getBindQuery().blockingFirst().getRo().getRespCode());
    }

    @Test
    public void job40_recordsArePaged() {
        // 21 withdrawals: the records then fill more than one page of 20
        ApiClient.getRetrofit().create(AccountApi.class).sendAuthCode(RequestParams.buildMobileAuthParams("", "4")).blockingFirst();
        user().saveWithdrawAccount(RequestParams.buildWithdrawParams("pages@example.com", "1", "王五", server.lastSmsCode(MOBILE))).blockingFirst();
        // Each withdrawal is 0.01, which adds 21 entries to both the cash records and the
        // statement.
        for (int i = 0; i < 21; i++) user().withdrawMoney(RequestParams.buildPayPasswordParams("0.01", PWD)).blockingFirst();
        // Unbinding afterwards returns the user to the unbound state; the records still keep the
        // account they were paid to, as the check below shows.
        user().unbindAccount(RequestParams.buildPasswordParams(PWD)).blockingFirst();

        WalletUI wallet = open(WalletUI.class);
        wallet.findViewById(R.id.cashRecord).performClick();
        CashRecordUI cash = follow(wallet, CashRecordUI.class);
        pageThrough(cash);
        assertTrue(texts(cash.getWindow().getDecorView()).contains("到账支付宝:   pages@example.com"));

        wallet.findViewById(R.id.statement).performClick();
        StatementUI statement = follow(wallet, StatementUI.class);
        pageThrough(statement);
        assertTrue(texts(statement.getWindow().getDecorView()).contains("余额充值"));

        wallet.findViewById(R.id.payRecord).performClick();
        PayRecordUI pay = follow(wallet, PayRecordUI.class);
        // The pay records are only waited on, not paged, and must contain the seeded order
        // payment.
        waitFor(() -> texts(pay.getWindow().getDecorView()).contains("订单支付 202401010002"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void job41_memberRank() {
        UserInfoBean info = user().getUserInfo().blockingFirst().getRo().getResult();
        MemberUI member = open(MemberUI.class);
        // The rank name is polled because MemberUI fills its fields asynchronously; the other
        // fields are then read once.
        waitFor(() -> info.getRankName().equals(text(member, R.id.rankname)));
        assertEquals(info.getNextRankMsg(), text(member, R.id.nextrank));
        assertEquals(info.getTotalPoint(), text(member, R.id.totalpoint));
        assertEquals(info.getLeftPoint(), text(member, R.id.leftpoint));
        // The rank bar: on a background that is neither of its colours, the names and points below its dots,
        // yellow up to the user's rank and white after it.
        View page = member.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(shot));
        View bar = member.findViewById(R.id.progress);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // The bar's top-left pixel has red below 200, so it is neither yellow nor white, both of
        // which need red above 200.
        assertTrue(Color.red(shot.getPixel(at[0], at[1])) < 200);
        boolean yellow = false, white = false;
        // Scanning starts one pixel below the dots, which sit a third of the way down with radius
        // DOT_RADIUS, and goes to the bar's bottom, where the names and points are drawn.
        for (int y = at[1] + bar.getHeight() / 3 + ProgressView.DOT_RADIUS + 1; y < at[1] + bar.getHeight(); y++) {
            for (int x = at[0]; x < at[0] + bar.getWidth(); x++) {
                int p = shot.getPixel(x, y);
                // Yellow needs red and green above 200 and blue below 100; white needs all three
                // above 200, so no pixel counts as both.
                yellow |= Color.red(p) > 200 && Color.green(p) > 200 && Color.blue(p) < 100;
                white |= Color.red(p) > 200 && Color.green(p) > 200 && Color.blue(p) > 200;
            }
        }
        assertTrue(yellow && white);
        member.findViewById(R.id.totalplace).performClick();
        // Each follow consumes one started intent, so the two clicks are checked in the order they
        // were made.
        follow(member, IntegralDetailUI.class);
        member.findViewById(R.id.leftplace).performClick();
        follow(member, ExchangeUI.class);
    }

    @Test
    public void job42_pointsByMonth() {
        IntegralDetailUI ui = open(IntegralDetailUI.class);
        RecyclerAdapter<?> list = (RecyclerAdapter<?>) ((RecyclerView) ui.findViewById(R.id.recyclerview)).getAdapter();
        // The first load may be empty, so either rows or the empty-state text ends the wait.
        waitFor(() -> list.getDataCount() > 0 || texts(ui.getWindow().getDecorView()).contains("暂无数据"));
        Calendar month = Calendar.getInstance(); // 40 days ago: the sign-up points, never in this month
        month.add(Calendar.DAY_OF_MONTH, -40);
        ui.findViewById(R.id.date).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker's custom view holds a group whose first wheel is the year and whose second is
        // the month, numbered 1 to 12, hence the +1 on Calendar's zero-based month.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        ((NumberPicker) wheels.getChildAt(0)).setValue(month.get(Calendar.YEAR));
        ((NumberPicker) wheels.getChildAt(1)).setValue(month.get(Calendar.MONTH) + 1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> texts(ui.getWindow().getDecorView()).contains("注册赠送\n"));
        // The sign-up entry must show the MM.dd of the date 40 days back, under its label.
        assertTrue(texts(ui.getWindow().getDecorView()).contains("注册赠送\n" + new SimpleDateFormat("MM.dd").format(month.getTime())));
        ui.findViewById(R.id.pay).performClick();
        // The pay tab lists spending only, so this user's records there are empty; the get tab
        // then brings the sign-up entry back.
        waitFor(() -> list.getDataCount() == 0);
        ui.findViewById(R.id.get).performClick();
        waitFor(() -> texts(ui.getWindow().getDecorView()).contains("注册赠送\n"));
    }

    @Test
    public void job43_exchangePointsForCoupon() {
        // The points left are read from the server first, to check the shown figure and its drop
        // of 30 after exchanging.
        int left = Integer.parseInt(user().getUserInfo().blockingFirst().getRo().getResult().getLeftPoint());
        ExchangeUI ui = open(ExchangeUI.class);
        ExchangeFragment tabs = (ExchangeFragment) ui.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // Fragment 0 is the coupon mall tab and fragment 1 the exchange records tab.
        View mall = tabs.getFragment(0).getView();
        waitFor(() -> texts(mall).contains("无门槛3元\n30积分"));
        assertEquals(String.valueOf(left), ((TextView) mall.findViewById(R.id.point)).getText().toString());
        mall.findViewById(R.id.exchange).performClick();
        waitFor(() -> String.valueOf(left - 30).equals(((TextView) mall.findViewById(R.id.point)).getText().toString()));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());

        View records = tabs.getFragment(1).getView();
        records.findViewById(R.id.unuse).performClick();
        waitFor(() -> texts(records).contains("积分兑换，无门槛\n30积分\n未使用"));
        TextView badge = records.findViewById(R.id.status);
        // The status badge's text colour must differ from its fill colour, so the label stays
        // readable.
        assertNotEquals(((GradientDrawable) badge.getBackground()).getColor().getDefaultColor(), badge.getCurrentTextColor());
        records.findViewById(R.id.duedate).performClick();
        // On the due-date tab the coupon shows as expired, and no row still reads unused.
        waitFor(() -> texts(records).contains("30积分\n已过期") && !texts(records).contains("积分\n未使用"));
    }

    /** Waits for the first page of 20, scrolls to the end and waits for the next page. */
    static void pageThrough(Activity a) {
        RecyclerView list = a.findViewById(R.id.recyclerview);
        RecyclerAdapter<?> adapter = (RecyclerAdapter<?>) list.getAdapter();
        // The first page holds exactly 20 rows, so the 21 withdrawals made earlier need a second
        // page.
        waitFor(() -> adapter.getDataCount() == 20);
        // A scroll far past the content reaches the end of the list, which is what starts loading
        // the next page.
        list.scrollBy(0, 100000);
        waitFor(() -> adapter.getDataCount() > 20);
        list.scrollBy(0, 100000);
    }
}
