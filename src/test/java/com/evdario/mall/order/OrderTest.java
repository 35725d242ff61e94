/*
 * Drives the shop app's cart, checkout, payment, order-list, logistics, package and replenishment
 * screens under Robolectric against the backend reached through ApiClient, then checks what each
 * screen did against what that backend reports afterwards. Each test first signs in through
 * signIn. It then resets server state such as the cart through the static helpers and opens
 * activities with open or follow. Views are located by their texts through row, shows and dialog,
 * and the test ends by asserting on server state read back with status and cartLines. Several
 * tests depend on seeded orders with fixed serial numbers and on their statuses.
 */
package com.evdario.mall.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdario.mall.AppTest;
import com.evdario.mall.MainActivity;
import com.evdario.mall.R;
import com.evdario.mall.bean.OrderManagementBean;
import com.evdario.mall.detail.DetailTest;
import com.evdario.mall.bean.ShopCarBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.api.AccountApi;
import com.evdario.mall.network.api.MallOrderApi;
import com.evdario.mall.network.api.ProductApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.ui.shopCar.OrderDetailUI;
import com.evdario.mall.ui.shopCar.OrderInfoUI;
import com.evdario.mall.ui.shopCar.OrderManagementUI;
import com.evdario.mall.ui.shopCar.ShopCarUI;
import com.evdario.mall.ui.usercenter.AddressUI;
import com.evdario.mall.ui.usercenter.LogisticsUI;
import com.evdario.mall.ui.usercenter.PackageUI;
import com.evdario.mall.ui.usercenter.ReplenishmentUI;
import com.evdario.mall.util.LoginHelper;
import com.evdario.mall.ui.detail.fragment.MultiChooseFragment;
import com.evdario.mall.ui.detail.fragment.SingleChooseFragment;
import com.evdario.mall.widget.CustomTitleBar;
import com.evdario.mall.widget.recyclerView.RecyclerAdapter;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;
import com.evdario.mall.widget.recyclerView.sectionAdapter.holder.ShopCarSectionBodyHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cart, checkout, payment, orders, logistics, packages and replenishment [10-19], signed in as the seeded user. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends AppTest {

    /**
     * Runs before each test. It logs in with the seeded account through AccountApi, blocking on
     * the first reply, and stores the login result with LoginHelper so that later API calls and
     * screens act as that user.
     */
    @Before
    public void signIn() {
        LoginHelper.saveLogin(RuntimeEnvironment.application, ApiClient.getRetrofit().create(AccountApi.class)
                .login(RequestParams.buildLoginParams("13800000000", "123456")).blockingFirst().getRo().getResult());
    }

    /**
     * Each call builds a new MallOrderApi proxy from the shared Retrofit instance.
     */
    static MallOrderApi api() {
        return ApiClient.getRetrofit().create(MallOrderApi.class);
    }

    /** Empties the cart, then puts "sku,qty|..." in it. */
    static void cart(String products) {
        // The list starts with "0" so it is never empty. An empty cart sends just "0", and a cart
        // with two lines sends something like "0,17,23".
        StringBuilder ids = new StringBuilder("0");
        // Walks every group and every line of the current server cart, collecting item ids rather
        // than product ids, because item ids are what is passed to batchDeleteCart.
        for (ShopCarBean.CartItemsBean item : api().getCartList().blockingFirst().getRo().getResult().getCartItems()) {
            for (ShopCarBean.CartItemsBean.GoodItemsBean line : item.getGoodItems()) {
                ids.append(',').append(line.getItemId());
            }
        }
        // Deletes all collected lines in one call. blockingFirst waits for the reply, so the add
        // below starts from an empty cart.
        api().batchDeleteCart(RequestParams.buildItemIdsParams(ids.toString())).blockingFirst();
        // An empty spec leaves the cart empty. Otherwise the "sku,qty|sku,qty" string, e.g.
        // "101,2|301,1", goes unchanged to addToCart with the flag "true".
        if (!products.isEmpty()) {
            ApiClient.getRetrofit().create(ProductApi.class).addToCart(RequestParams.buildProductsUpdateParams(products, "true")).blockingFirst();
        }
    }

    /**
     * Summarises the server cart as "productxqty" tokens separated by spaces, in the server's
     * order, e.g. "101x3 301x1". An empty cart gives "". Tests compare this exact string, so the
     * order of lines matters.
     */
    static String cartLines() {
        StringBuilder s = new StringBuilder();
        for (ShopCarBean.CartItemsBean item : api().getCartList().blockingFirst().getRo().getResult().getCartItems()) {
            for (ShopCarBean.CartItemsBean.GoodItemsBean line : item.getGoodItems()) {
                s.append(line.getProductId()).append('x').append(line.getQuantity()).append(' ');
            }
        }
        // trim removes the space appended after the last token.
        return s.toString().trim();
    }

    /**
     * Reads the order with serial number sn from the server and returns its status string. In
     * these tests an unpaid order stays "1", a cancelled one reads "4" and one confirmed as
     * received reads "3".
     */
    static String status(String sn) {
        return api().getOrderView(RequestParams.buildSnParams(sn)).blockingFirst().getRo().getResult().getStatus();
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Robolectric's setup creates, starts, resumes and shows the activity for the given intent
        // before the instance is returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.application, cls);
    }

    /**
     * Takes the next activity started from "from", skipping any start whose class name ends in
     * "GuideUI". It asserts that the start is cls and launches it from the same intent, so extras
     * such as "sn" or "ORDERPOSITION" carry over.
     */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        waitFor(() -> {
            Intent n = shadowOf(from).peekNextStartedActivity();
            // A guide start is consumed with getNextStartedActivity and the condition returns
            // false, so the next check looks at the following start.
            if (n != null && n.getComponent().getClassName().endsWith("GuideUI")) {
                shadowOf(from).getNextStartedActivity();
                return false;
            }
            return n != null;
        });
        // This line is reached only after peek has found a start that is not the guide, so next is
        // not null here.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return open(cls, next);
    }

    static void shows(View root, String text) {
        // A null root keeps the condition false instead of throwing.
        waitFor(() -> root != null && texts(root).contains(text));
    }

    static void toast(String text) {
        // Only the latest toast is compared. An older toast with the same text no longer counts
        // once another toast has followed it.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The row of the recycler view (found at depth under root) whose texts contain text. */
    static View row(View root, String text) {
        // The one-element array lets the lambda hand back the view it found, because a lambda
        // cannot assign a local variable.
        View[] found = new View[1];
        waitFor(() -> (found[0] = find(root, text)) != null);
        return found[0];
    }

    /**
     * Depth-first search for the first visible view that is a direct child of a RecyclerView and
     * whose texts contain text. An invisible or gone subtree is skipped entirely, so views on
     * hidden tabs or pages never match.
     */
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // This check runs before descending into children, so the whole list row is returned
        // rather than the TextView inside it.
        if (v.getParent() instanceof RecyclerView && texts(v).contains(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static View dialog(Callable<Fragment> f) {
        // The Callable is called again on each check because the fragment may be added later, and
        // its view is created after it is added.
        waitFor(() -> f.call() != null && f.call().getView() != null);
        try {
            // Callable.call declares Exception. Any failure here, including a fragment that is not
            // a DialogFragment or has no dialog, becomes an AssertionError and fails the test.
            return ((DialogFragment) f.call()).getDialog().getWindow().getDecorView();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The cart tab of the main screen. */
    static View cartTab(MainActivity main) {
        main.findViewById(R.id.tab_cart).performClick();
        // The wait covers the fragment transaction that adds the "cart" fragment, which has to
        // finish before the fragment's view can be read.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("cart") != null);
        return main.getSupportFragmentManager().findFragmentByTag("cart").getView();
    }

    /** [10] cart tab: recommendations when empty; lines by product, total, quantities, delete. */
    @Test
    public void cart() {
        // Starts from an empty server cart, so the tab shows its recommendation list instead of
        // lines.
        cart("");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = cartTab(main);
        waitFor(() -> tab.findViewById(R.id.recommendView).getVisibility() == View.VISIBLE);
        shows(tab.findViewById(R.id.recommendView), "云南高山蓝莓 125g");

        // Refills the server cart behind the open screen. The tab is left for home and clicked
        // again before the new lines are expected.
        cart("101,2|301,1");
        main.findViewById(R.id.tab_home).performClick();
        cartTab(main);
        shows(tab.findViewById(R.id.shopView), "每日坚果 750g/30袋");
        // Ticks every line, so sumPrice covers both. Product 101 is priced 59.90 (the value
        // totalKeepsCents rewrites), so 2 × 59.90 = 119.80, and 208.8 − 119.80 = 89.00 for the
        // single 301.
        tab.findViewById(R.id.orderCheck).performClick();
        assertEquals("208.8", ((TextView) tab.findViewById(R.id.sumPrice)).getText().toString());

        // The title bar's right text switches edit mode. It is clicked in pairs, and the changed
        // quantity is seen on the server only after edit mode has been left again.
        TextView edit = ((CustomTitleBar) tab.findViewById(R.id.tittle)).getRightTextView();
        edit.performClick();
        RecyclerView rv = tab.findViewById(R.id.recyclerview);
        // Adapter position 0 is the shop's section header and position 1 its first product line,
        // so the wait is for that body holder.
        waitFor(() -> rv.findViewHolderForAdapterPosition(1) instanceof ShopCarSectionBodyHolder);
        ShopCarBean.CartItemsBean.GoodItemsBean first = api().getCartList().blockingFirst().getRo().getResult().getCartItems().get(0).getGoodItems().get(0);
        // The stock label is compared with the first line the server reports, which assumes the
        // server's first line and adapter position 1 are the same product.
        assertEquals("库存 " + first.getStock(), ((ShopCarSectionBodyHolder) rv.findViewHolderForAdapterPosition(1)).stockText.getText().toString());
        ((ShopCarSectionBodyHolder) rv.findViewHolderForAdapterPosition(1)).numberInput.findViewById(R.id.plus).performClick();
        edit.performClick();
        // Plus raises 101 from 2 to 3, and the second click on edit is what makes the server show
        // 3.
        waitFor(() -> cartLines().equals("101x3 301x1"));

        edit.performClick();
        // In edit mode this ticks only the nut line, then deletes it. Because cartLines then reads
        // "101x3", the line removed is product 301.
        row(tab.findViewById(R.id.shopView), "每日坚果").findViewById(R.id.checkbox).performClick();
        tab.findViewById(R.id.delete).performClick();
        waitFor(() -> cartLines().equals("101x3"));

        edit.performClick();
        waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        // The header's edit button opens a bottom sheet in the cart fragment's child fragment
        // manager, which is why the fragment is looked up by its "cart" tag.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit).performClick();
        Fragment shop = main.getSupportFragmentManager().findFragmentByTag("cart");
        View sheet = dialog(() -> shop.getChildFragmentManager().findFragmentByTag("fragment_bottom_dialog"));
        tap(sheet.findViewById(R.id.sure));
        toast("添加成功");
        // Although the success toast appears, the line stays at "101x3". Confirming the sheet
        // unchanged must not alter the quantity.
        assertEquals("101x3", cartLines());
    }

    @Test
    public void totalKeepsCents() throws IOException {
        cart("101,1");
        // Rewrites 59.90 to 59.95 in the cart/list reply. 59.95 has a non-zero hundredths digit,
        // which a total kept to one decimal would lose.
        answer("cart/list", body -> body.replace("59.90", "59.95"));
        View tab = cartTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        shows(tab.findViewById(R.id.shopView), "云南高山蓝莓 125g");
        tab.findViewById(R.id.orderCheck).performClick();
        assertEquals("59.95", ((TextView) tab.findViewById(R.id.sumPrice)).getText().toString());
    }

    /** [11] checkout: the cart's confirm, the server's amounts by shipping method, then order/create. */
    @Test
    public void checkout() {
        cart("101,1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = cartTab(main);
        shows(tab.findViewById(R.id.shopView), "云南高山蓝莓 125g");
        // Ticks everything, then confirms. The next start is expected to come from the main
        // activity and to be OrderDetailUI.
        tab.findViewById(R.id.orderCheck).performClick();
        tab.findViewById(R.id.sure).performClick();
        OrderDetailUI ui = follow(main, OrderDetailUI.class);
        // The server's amount for the one 59.90 item is 67.9, which is 8.0 over the item price
        // under the first shipping method.
        shows(root(ui), "¥67.9");
        assertTrue(texts(root(ui)).contains("张三"));
        ui.findViewById(R.id.address).performClick();
        // The address start is checked but not opened. getNextStartedActivity consumes it, so the
        // later follow sees the order-info start instead.
        assertEquals(AddressUI.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());

        ui.findViewById(R.id.ship).performClick();
        View sheet = dialog(() -> ui.getSupportFragmentManager().findFragmentByTag("fragment_bottom_dialog"));
        // Choosing the sheet's other shipping row must make the screen show the server's new
        // amount, 74.9, which is 15.0 over the item price.
        row(sheet, "顺丰速运").performClick();
        shows(root(ui), "¥74.9");

        ui.findViewById(R.id.submit).performClick();
        waitFor(() -> shadowOf(ui).peekNextStartedActivity() != null);
        // peek reads the new order's serial number while leaving the start queued for follow.
        String sn = shadowOf(ui).peekNextStartedActivity().getStringExtra("sn");
        OrderInfoUI info = follow(ui, OrderInfoUI.class);
        shows(root(info), "待付款");
        assertEquals("1", status(sn));
        // Creating the order must also have emptied the server cart.
        assertEquals("", cartLines());
    }

    /** [12] pay a pending order: Alipay's service answers unpaid, WeChat is not installed; the order stays unpaid. */
    @Test
    public void pay() {
        // Opens seeded order 202401010001 directly by serial number, using the first payment
        // method, which is selected by default.
        OrderInfoUI info = open(OrderInfoUI.class, intent(OrderInfoUI.class).putExtra("sn", "202401010001"));
        shows(root(info), "去付款");
        info.findViewById(R.id.bottom).findViewById(R.id.status).performClick();
        toast("支付取消");
        // After the cancelled payment the app opens order management. ORDERPOSITION must be 0; -1
        // is only the default if the extra is missing.
        assertEquals(0, follow(info, OrderManagementUI.class).getIntent().getIntExtra("ORDERPOSITION", -1));
        assertEquals("1", status("202401010001"));

        info = open(OrderInfoUI.class, intent(OrderInfoUI.class).putExtra("sn", "202401010001"));
        // row waits until the payment-method list is shown before payLayout is read.
        row(root(info), "微信支付");
        ViewGroup pays = root(info).findViewById(R.id.payLayout);
        // Child 1 of payLayout is the second payment method. Paying with it must toast that the
        // app is missing, and the order must stay at "1".
        pays.getChildAt(1).performClick();
        info.findViewById(R.id.bottom).findViewById(R.id.status).performClick();
        toast("未安装微信或微信版本过低");
        assertEquals("1", status("202401010001"));
    }

    /** [13-16] order tabs: cancel (a reason is required), delete, confirm receipt, buy again. */
    @Test
    public void orders() {
        cart("201,1");
        // Creates a fresh order from a cart holding product 201, so that cancelling and deleting
        // never touch the seeded orders.
        String sn = api().createOrder(RequestParams.buildOrderSubmitParams("", "201", "", "", "1", "", false, ""))
                .blockingFirst().getRo().getResult().getSn();
        OrderManagementUI ui = open(OrderManagementUI.class, intent(OrderManagementUI.class).putExtra("ORDERPOSITION", 0));
        // The ViewPager must honour the ORDERPOSITION extra.
        assertEquals(0, ((ViewPager) ui.findViewById(R.id.viewPager)).getCurrentItem());
        row(root(ui), sn).findViewById(R.id.tv1).performClick();
        // An effectively final copy of ui, because ui is reassigned below and a lambda can capture
        // only effectively final locals.
        OrderManagementUI tabs = ui;
        View sheet = dialog(() -> {
            // The "order_cancel" dialog sits in the child manager of a fragment nested two levels
            // below the activity, so every nested fragment is searched.
            for (Fragment m : tabs.getSupportFragmentManager().getFragments()) {
                for (Fragment f : m.getChildFragmentManager().getFragments()) {
                    Fragment d = f.getChildFragmentManager().findFragmentByTag("order_cancel");
                    if (d != null) return d;
                }
            }
            return null;
        });
        sheet.findViewById(R.id.sure).performClick();
        // Confirming without a reason only toasts. Only after a reason row is chosen does
        // cancelling succeed and the status become "4".
        toast("请选择取消原因");
        row(sheet, "不想买了").performClick();
        sheet.findViewById(R.id.sure).performClick();
        toast("取消成功");
        assertEquals("4", status(sn));

        // Page 4 lists the cancelled order. Its tv2 deletes it, after which order/view no longer
        // answers ok.
        ui = open(OrderManagementUI.class, intent(OrderManagementUI.class).putExtra("ORDERPOSITION", 4));
        row(root(ui), sn).findViewById(R.id.tv2).performClick();
        toast("删除成功");
        assertFalse(api().getOrderView(RequestParams.buildSnParams(sn)).blockingFirst().getRo().isOk());

        // Page 2 lists seeded order 202401010004. Its tv2 confirms receipt, and the status becomes
        // "3".
        ui = open(OrderManagementUI.class, intent(OrderManagementUI.class).putExtra("ORDERPOSITION", 2));
        row(root(ui), "202401010004").findViewById(R.id.tv2).performClick();
        toast("确认收货成功");
        assertEquals("3", status("202401010004"));

        // Page 3 lists seeded order 202401010005. Its tv1 buys again, which opens the cart screen.
        // contains is used because other lines may already be in the cart.
        ui = open(OrderManagementUI.class, intent(OrderManagementUI.class).putExtra("ORDERPOSITION", 3));
        row(root(ui), "202401010005").findViewById(R.id.tv1).performClick();
        follow(ui, ShopCarUI.class);
        assertTrue(cartLines().contains("601x1"));
    }

    /** The order screen's button does what its label says, and a list row reused for another order shows its buttons. */
    @Test
    public void buttonsFollowTheirOrder() throws IOException {
        OrderManagementUI all = open(OrderManagementUI.class, intent(OrderManagementUI.class).putExtra("ORDERPOSITION", 4));
        // The adapter is taken from the list that holds the pending order's row, and page 4
        // includes both seeded orders used here.
        RecyclerView list = (RecyclerView) row(root(all), "202401010001").getParent();
        @SuppressWarnings("unchecked")
        RecyclerAdapter<OrderManagementBean.OrderListBean> rows = (RecyclerAdapter<OrderManagementBean.OrderListBean>) list.getAdapter();
        // These are the indexes of the two seeded orders in the adapter's data, found by serial
        // number.
        int unshipped = -1, pending = -1;
        for (int i = 0; i < rows.getDataCount(); i++) {
            if (rows.getData().get(i).getSn().equals("202401010002")) unshipped = i;
            if (rows.getData().get(i).getSn().equals("202401010001")) pending = i;
        }
        // One holder is bound first to the unshipped order, which hides tv2, then rebound to the
        // pending order. tv2 must be visible again, so a reused row does not keep the previous
        // order's buttons.
        RecyclerViewHolder holder = rows.createViewHolder(list, rows.getItemViewType(unshipped));
        rows.bindViewHolder(holder, unshipped);
        assertEquals(View.GONE, holder.getView(R.id.tv2).getVisibility());
        rows.bindViewHolder(holder, pending);
        assertEquals(View.VISIBLE, holder.getView(R.id.tv2).getVisibility());

        // Rewrites status "2" to "5" in every order/view reply. The detail screen must then label
        // its button for cancelling, and clicking it must open the "order_cancel" dialog.
        answer("order/view", body -> body.replace("\"status\":\"2\"", "\"status\":\"5\""));
        OrderInfoUI info = open(OrderInfoUI.class, intent(OrderInfoUI.class).putExtra("sn", "202401010002"));
        shows(root(info), "取消订单");
        info.findViewById(R.id.bottom).findViewById(R.id.status).performClick();
        dialog(() -> info.getSupportFragmentManager().findFragmentByTag("order_cancel"));
    }

    /** [17] logistics from the order list's "查看物流": tracking steps, newest first. */
    @Test
    public void logistics() {
        OrderManagementUI ui = open(OrderManagementUI.class, intent(OrderManagementUI.class).putExtra("ORDERPOSITION", 1));
        // Page 1 lists 202401010003, and its tv1 opens the logistics screen, which must show the
        // tracking text and the recipient.
        row(root(ui), "202401010003").findViewById(R.id.tv1).performClick();
        LogisticsUI log = follow(ui, LogisticsUI.class);
        shows(root(log), "快件正在派送中");
        assertTrue(texts(root(log)).contains("张三"));
    }

    /** [18] packages: shipments waiting for receipt; a row opens its order. */
    @Test
    public void packages() {
        PackageUI ui = open(PackageUI.class, intent(PackageUI.class));
        // The row's place view must open OrderInfoUI for that same order, whose serial number the
        // screen then shows.
        row(root(ui), "202401010003").findViewById(R.id.place).performClick();
        shows(root(follow(ui, OrderInfoUI.class)), "202401010003");
    }

    /** [19] replenishment: the marquee, the products of past orders and their add-to-cart buttons. */
    @Test
    public void replenishment() throws Exception {
        // Empties the cart so that cartLines can be compared exactly with "301x2" after the add.
        cart("");
        // The controller is kept so that the screen can be paused, stopped and destroyed at the
        // end.
        ActivityController<ReplenishmentUI> screen = Robolectric.buildActivity(ReplenishmentUI.class, intent(ReplenishmentUI.class)).setup();
        ReplenishmentUI ui = screen.get();
        shows(root(ui), "常购商品一键补货，满99元包邮");
        View button = row(root(ui), "每日坚果 750g/30袋 原味").findViewById(R.id.status);
        assertEquals("加入购物车", ((TextView) button).getText().toString());
        // A positive width shows that the button was actually laid out, not merely present in the
        // hierarchy.
        assertTrue(button.getWidth() > 0);
        button.performClick();
        // The spec sheets open in the child manager of the fragment held in R.id.fragment, not in
        // the activity's own manager.
        Fragment list = ui.getSupportFragmentManager().findFragmentById(R.id.fragment);
        shows(dialog(() -> list.getChildFragmentManager().findFragmentByTag("fragment_bottom_dialog")), "确定");
        assertTrue(list.getChildFragmentManager().findFragmentByTag("fragment_bottom_dialog") instanceof SingleChooseFragment);
        // addInSheet(2) must return the success toast text, and the cart must then hold two of
        // product 301.
        assertEquals("添加成功", DetailTest.addInSheet(2));
        waitFor(() -> cartLines().equals("301x2"));

        // A multi-display spec opens the multi sheet.
        answer("product/loadSpec", body -> body.replace("\"displayType\":\"single\"", "\"displayType\":\"multi\""));
        button.performClick();
        // With the spec's displayType rewritten to "multi", the same button must open a
        // MultiChooseFragment instead.
        waitFor(() -> list.getChildFragmentManager().findFragmentByTag("fragment_bottom_dialog") instanceof MultiChooseFragment);

        // A reply that comes after the screen is gone opens nothing.
        button.performClick();
        // The click's request is still outstanding when the screen is taken down, and
        // letRepliesLand is called afterwards so that its reply arrives after destroy.
        screen.pause().stop().destroy();
        letRepliesLand();
    }
}
