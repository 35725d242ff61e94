/*
 * Exercises the product detail screens: DetailScrollUI opened by tapping a row of a category's
 * FilterUI list, and DetailUI opened by id. Tests cover the shown product, the cart badge and
 * recommendation grids, banner video and photos, spec sheets adding to the cart, and buttons idle
 * until the detail arrives. They also cover sheets surviving recreation, favourite toggling and
 * sharing a link or pictures. Helpers sign in a new number by SMS, read the badge by reflection,
 * query the cart count directly, collect views of a class and drive the last bottom sheet.
 */
package com.evdario.mall.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;

import com.evdario.mall.AppTest;
import com.evdario.mall.R;
import com.evdario.mall.bean.FavoriteBean;
import com.evdario.mall.bean.SerializableMap;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.api.AccountApi;
import com.evdario.mall.network.api.ProductApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.network.api.UserApi;
import com.evdario.mall.product.video.VideoUI;
import com.evdario.mall.scheduler.AppState;
import com.evdario.mall.ui.detail.DetailScrollUI;
import com.evdario.mall.ui.detail.DetailUI;
import com.evdario.mall.ui.detail.fragment.MultiChooseFragment;
import com.evdario.mall.ui.detail.fragment.SingleChooseFragment;
import com.evdario.mall.ui.detail.FilterUI;
import com.evdario.mall.ui.detail.PhotoBrowseUI;
import com.evdario.mall.ui.usercenter.CollectionUI;
import com.evdario.mall.util.LoginHelper;
import com.evdario.mall.widget.dialog.ShareDialog;
import com.evdario.mall.widget.textView.BadgeTextView;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7, 8, 9, 21 and 23 of the product detail, from a product tapped in a category's list, for a new user. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest extends AppTest {

    /** A new user, signed in through the app's SMS login (the server opens the account). */
    static void signIn(String mobile) {
        // Sends a code with type "3" and logs in with it; the result is saved through LoginHelper,
        // so the app's later requests run as this user.
        AccountApi api = ApiClient.getRetrofit().create(AccountApi.class);
        api.sendAuthCode(RequestParams.buildMobileAuthParams(mobile, "3")).blockingFirst();
        LoginHelper.saveLogin(RuntimeEnvironment.application, api.login(RequestParams.buildCheckCodeParams(mobile,
                server.lastSmsCode(mobile))).blockingFirst().getRo().getResult());
    }

    /**
     * Builds ProductApi on ApiClient's Retrofit for direct cart and favourite calls.
     */
    static ProductApi product() {
        return ApiClient.getRetrofit().create(ProductApi.class);
    }

    /** Taps the product in the given row of the category's list and opens the detail it starts. */
    static DetailScrollUI openFromList(String categoryId, int row) {
        // The map extra carries categoryId, so the list shows that category's products.
        SerializableMap map = new SerializableMap();
        map.setMap(Collections.singletonMap("categoryId", categoryId));
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", map);
        FilterUI list = Robolectric.buildActivity(FilterUI.class,
                new Intent(RuntimeEnvironment.application, FilterUI.class).putExtras(bundle)).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        // Tapped again until it opens, as the list may still be rebinding its rows.
        waitFor(() -> {
            // findViewHolderForAdapterPosition gives null while the row is not laid out, and that
            // round skips the tap.
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(row);
            if (holder != null) {
                holder.itemView.performClick();
            }
            return shadowOf(list).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailScrollUI.class.getName(), next.getComponent().getClassName());
        // The server answers at once: here before the screen is shown and its recommendation pages are made.
        ActivityController<DetailScrollUI> screen = Robolectric.buildActivity(DetailScrollUI.class, next).create();
        DetailScrollUI ui = screen.get();
        // A non-empty title is the sign that the detail reply has been applied while the activity
        // is only created.
        waitFor(() -> ((TextView) ui.findViewById(R.id.tittle)).length() > 0);
        // The rest of the lifecycle is then run by hand, in the order setup would run it.
        screen.start().postCreate(null).resume().visible();
        return ui;
    }

    static int badge(Activity ui) throws Exception {
        // badgeNumber is private in BadgeTextView, so it is read by reflection; renaming that
        // field breaks this helper.
        Field f = BadgeTextView.class.getDeclaredField("badgeNumber");
        f.setAccessible(true);
        return f.getInt(ui.findViewById(R.id.shopcar));
    }

    static int cartCount() {
        // Asks the server for the cart count directly, apart from what the screen shows.
        return product().fetchCartCount().blockingFirst().getRo().getResult().getCartCnt();
    }

    /**
     * Depth-first collects v and every view under it that is an instance of cls into out, and
     * returns out.
     */
    static <T extends View> List<T> all(View v, Class<T> cls, List<T> out) {
        if (cls.isInstance(v)) out.add(cls.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), cls, out);
        return out;
    }

    /** The bottom sheet shown last: taps "+" n times on the first number, then "确定"; the toast shown. */
    public static String addInSheet(int n) {
        // The toast is reset first so the wait below sees only the toast this confirm produces.
        ShadowToast.reset();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        View root = sheet.getWindow().getDecorView();
        // Waits until the sheet's plus button is in its window before tapping it n times.
        waitFor(() -> root.findViewById(R.id.plus) != null);
        for (int i = 0; i < n; i++) root.findViewById(R.id.plus).performClick();
        // sure confirms the chosen quantity; the returned toast is either the success text or the
        // server's message.
        tap(root.findViewById(R.id.sure));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void detailShowsProductCartAndRecommendations() throws Exception {
        signIn("13900000071");
        // Adds two of product 1001 and one of 101 before the screen opens, so the badge must reach
        // 2 + 1 = 3.
        product().addToCart(RequestParams.buildProductsParams("1001,2|101,1")).blockingFirst();
        DetailScrollUI ui = openFromList("41", 0);
        String shown = texts(ui.getWindow().getDecorView());
        for (String s : new String[]{"降噪蓝牙耳机", "¥299.00", "主动降噪", "30小时续航", "续航", "品牌", "声悦", "蓝牙5.3", "购物流程",
                "商品介绍", "沉浸音质，安静聆听。", "为你推荐", "热销榜", "加入购物车"}) {
            assertTrue(s + " in\n" + shown, shown.contains(s));
        }
        waitFor(() -> badge(ui) == 3);
        // Recommended: the other recommended products on sale (1, 2, 5, 8); hot: the others of the root category (12).
        waitFor(() -> all(ui.findViewById(R.id.linearContainer), RecyclerView.class, new ArrayList<>()).size() == 2);
        List<RecyclerView> grids = all(ui.findViewById(R.id.linearContainer), RecyclerView.class, new ArrayList<>());
        assertEquals(4, grids.get(0).getAdapter().getItemCount());
        assertEquals(1, grids.get(1).getAdapter().getItemCount());
        grids.get(1).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("12", shadowOf(ui).getNextStartedActivity().getStringExtra("id"));
        ui.findViewById(R.id.stalls).performClick();
        // stalls opens the merchant's list with the same fromMerchantId filter the shop list in
        // FilterTest uses.
        assertEquals("m2", ((SerializableMap) shadowOf(ui).getNextStartedActivity().getSerializableExtra("map")).getMap().get("fromMerchantId"));
        ui.findViewById(R.id.comment).performClick();
        // The comment button hands Unicorn a source with uri "detail" and the signed-in user's id.
        assertEquals("detail", Unicorn.lastSource.uri);
        assertEquals(AppState.logBean.getUserId(), Unicorn.lastUserInfo.userId);
    }

    @Test
    public void bannerOpensVideoAndPhotos() {
        DetailScrollUI ui = openFromList("41", 0);
        ViewPager banner = ui.findViewById(R.id.viewPager_banner);
        List<FrameLayout> pages = new ArrayList<>();
        for (int i = 0; i < banner.getChildCount(); i++) pages.add((FrameLayout) banner.getChildAt(i));
        // A page with two children is taken as the video page and a page with one child as a
        // photo; the first of each kind is tapped.
        pages.stream().filter(p -> p.getChildCount() == 2).findFirst().get().performClick();
        Intent video = shadowOf(ui).getNextStartedActivity();
        // The video page starts an intent whose url ends with /img/p6.png, which is then played in
        // VideoUI.
        assertTrue(video.getStringExtra("url").endsWith("/img/p6.png"));
        VideoUI player = Robolectric.buildActivity(VideoUI.class, video).setup().get();
        // JiaoZi asks before playing over a mobile network; the user goes on, then the display gives the surface.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> video.getStringExtra("url").equals(JZMediaManager.getCurrentUrl()));
        // The surface is given by calling onSurfaceTextureAvailable directly at 1080x720, after
        // which the player reaches the playing state.
        JZMediaManager.instance().onSurfaceTextureAvailable(new SurfaceTexture(false), 1080, 720);
        waitFor(() -> JzvdMgr.getCurrentJzvd().currentState == Jzvd.CURRENT_STATE_PLAYING);

        pages.stream().filter(p -> p.getChildCount() == 1).findFirst().get().performClick();
        Intent photos = shadowOf(ui).getNextStartedActivity();
        assertEquals(PhotoBrowseUI.class.getName(), photos.getComponent().getClassName());
        // Two image urls are passed, and the counter reads 2/2, so the browser opens on the second
        // of the two photos.
        assertEquals(2, photos.getStringArrayListExtra("imageUrls").size());
        PhotoBrowseUI browse = Robolectric.buildActivity(PhotoBrowseUI.class, photos).setup().get();
        assertEquals("2/2", ((TextView) browse.findViewById(R.id.photoOrderTv)).getText().toString());
        // saveTv saves the shown photo and reports the result with a toast.
        browse.findViewById(R.id.saveTv).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void specSheetsAddToCart() throws Exception {
        signIn("13900000072");
        DetailScrollUI ui = openFromList("41", 0);
        // With no quantity, the confirm closes the sheet.
        ui.findViewById(R.id.buy).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog empty = ShadowDialog.getLatestDialog();
        tap(empty.getWindow().getDecorView().findViewById(R.id.sure));
        waitFor(() -> !empty.isShowing());
        ui.findViewById(R.id.buy).performClick();
        // In a new sheet two taps on plus add two, which both the badge and the server's count
        // show.
        assertEquals("添加成功", addInSheet(2));
        waitFor(() -> badge(ui) == 2);
        assertEquals(2, cartCount());

        // From the favourites list, a single-display product opens the single sheet.
        product().addFavorite(RequestParams.buildIdTypeParams("2", "product")).blockingFirst();
        CollectionUI fav = Robolectric.buildActivity(CollectionUI.class).setup().get();
        waitFor(() -> texts(fav.getWindow().getDecorView()).contains("赣南脐橙 5斤装"));
        all(fav.getWindow().getDecorView(), TextView.class, new ArrayList<>()).stream()
                .filter(t -> t.getId() == R.id.status).findFirst().get().performClick();
        // The sheet opened from the row lives in the child fragment manager of the fragment in
        // R.id.fragment.
        android.support.v4.app.FragmentManager favs = fav.getSupportFragmentManager().findFragmentById(R.id.fragment).getChildFragmentManager();
        waitFor(() -> favs.findFragmentByTag("fragment_bottom_dialog") != null);
        assertTrue(favs.findFragmentByTag("fragment_bottom_dialog") instanceof SingleChooseFragment);
        assertEquals("添加成功", addInSheet(3));
        // Three more on top of the two added on the detail make five in the cart.
        assertEquals(5, cartCount());

        // Out of stock: the server's answer is shown.
        DetailScrollUI box = openFromList("32", 0);
        box.findViewById(R.id.buy).performClick();
        assertEquals("透明收纳盒 3只装 库存不足", addInSheet(1));
    }

    @Test
    public void buttonsWaitForTheDetailAndSheetsOutliveRecreation() throws Exception {
        // Before the detail is in (here it never comes), the buttons do nothing.
        DetailScrollUI none = Robolectric.buildActivity(DetailScrollUI.class,
                new Intent(RuntimeEnvironment.application, DetailScrollUI.class).putExtra("id", "0")).setup().get();
        // letRepliesLand runs before the taps and again after them, so any reply the taps provoke
        // is applied before the check.
        letRepliesLand();
        none.findViewById(R.id.stalls).performClick();
        none.findViewById(R.id.collection).performClick();
        none.findViewById(R.id.buy).performClick();
        letRepliesLand();
        // No sheet fragment after the taps shows that buy did nothing.
        assertNull(none.getSupportFragmentManager().findFragmentByTag("fragment_bottom_dialog"));

        // An open spec sheet, multi or single, comes back when the screen is recreated.
        for (String id : new String[]{"5", "10"}) {
            ActivityController<DetailScrollUI> screen = Robolectric.buildActivity(DetailScrollUI.class,
                    new Intent(RuntimeEnvironment.application, DetailScrollUI.class).putExtra("id", id)).setup();
            waitFor(() -> ((TextView) screen.get().findViewById(R.id.tittle)).length() > 0);
            screen.get().findViewById(R.id.buy).performClick();
            waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("fragment_bottom_dialog") != null);
            Class<?> sheet = screen.get().getSupportFragmentManager().findFragmentByTag("fragment_bottom_dialog").getClass();
            assertEquals("5".equals(id) ? MultiChooseFragment.class : SingleChooseFragment.class, sheet);
            // recreate destroys and rebuilds the activity from its saved state; screen.get() then
            // returns the new instance.
            screen.recreate();
            letRepliesLand();
            assertEquals(sheet, screen.get().getSupportFragmentManager().findFragmentByTag("fragment_bottom_dialog").getClass());
        }
    }

    /** The list-style detail screen: its buttons wait for the detail, and buy opens the sheet of the spec's display. */
    @Test
    public void listDetailButtons() throws Exception {
        // The same idle-button check for DetailUI: with id "0", stalls starts nothing.
        DetailUI none = Robolectric.buildActivity(DetailUI.class,
                new Intent(RuntimeEnvironment.application, DetailUI.class).putExtra("id", "0")).setup().get();
        letRepliesLand();
        none.findViewById(R.id.stalls).performClick();
        assertNull(shadowOf(none).getNextStartedActivity());

        DetailUI multi = Robolectric.buildActivity(DetailUI.class,
                new Intent(RuntimeEnvironment.application, DetailUI.class).putExtra("id", "5")).setup().get();
        letRepliesLand();
        // Once product 5's detail is in, buy opens MultiChooseFragment, as on DetailScrollUI.
        multi.findViewById(R.id.buy).performClick();
        waitFor(() -> multi.getSupportFragmentManager().findFragmentByTag("fragment_bottom_dialog") != null);
        assertTrue(multi.getSupportFragmentManager().findFragmentByTag("fragment_bottom_dialog") instanceof MultiChooseFragment);
    }

    @Test
    public void favouriteToggles() {
        signIn("13900000073");
        DetailScrollUI ui = openFromList("41", 0);
        // The first tap adds the product as a favourite and the second removes it, each checked by
        // its toast and a direct favourites query.
        ui.findViewById(R.id.collection).performClick();
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        UserApi user = ApiClient.getRetrofit().create(UserApi.class);
        List<FavoriteBean.FavoriteListBean> favs = user.getFavoriteList(RequestParams.buildTypePageParams("product", 1)).blockingFirst().getRo().getResult().getFavoriteList();
        // Product 10 is the first row of category 41 opened above.
        assertEquals("10", favs.get(0).getId());
        ui.findViewById(R.id.collection).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, user.getFavoriteList(RequestParams.buildTypePageParams("product", 1)).blockingFirst().getRo().getResult().getFavoriteList().size());
    }

    /** The share dialog's tab page (0 link, 1 pictures): taps its WeChat-friends button until the server's share data is in. */
    static void shareTo(DetailScrollUI ui, int tab) {
        // An earlier share dialog must be gone before share is tapped again, or the lookups below
        // would find the old one.
        waitFor(() -> ui.getSupportFragmentManager().findFragmentByTag("") == null);
        ui.findViewById(R.id.share).performClick();
        waitFor(() -> ui.getSupportFragmentManager().findFragmentByTag("") != null);
        ShareDialog dialog = (ShareDialog) ui.getSupportFragmentManager().findFragmentByTag("");
        // Waits for the dialog's single child fragment and that fragment's two tab pages before
        // reaching into them.
        waitFor(() -> dialog.getChildFragmentManager().getFragments().size() == 1
                && dialog.getChildFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().size() == 2);
        View button = dialog.getChildFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(tab)
                .getView().findViewById(R.id.wx_friend);
        // The button is tapped on each check until the dialog closes or a ProgressDialog shows the
        // share data being fetched; the next wait then lets the dialog close.
        waitFor(() -> {
            button.performClick();
            return dialog.getDialog() == null || !dialog.getDialog().isShowing() || ShadowDialog.getLatestDialog() instanceof ProgressDialog;
        });
        waitFor(() -> dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }

    @Test
    public void shareLinkAndPictures() throws IOException {
        DetailScrollUI ui = openFromList("41", 0);
        // Cleared so the assertions read only this share.
        ShareAction.lastShared = null;
        shareTo(ui, 0);
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastShared.platform);
        // The link is the server's h5 product page for id 10, with the product name as title and
        // the text shown on the detail as description.
        assertTrue(ShareAction.lastShared.web.url.endsWith("/h5/product?id=10"));
        assertEquals("降噪蓝牙耳机", ShareAction.lastShared.web.title);
        assertEquals("沉浸音质，安静聆听。", ShareAction.lastShared.web.description);

        shareTo(ui, 1);
        // The picture share starts a chooser that wraps a send intent for the image share activity
        // named in the intent; only non-empty files count, so names lists the pictures actually
        // fetched.
        Intent chooser = shadowOf(ui).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", send.getComponent().getClassName());
        List<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        List<String> names = new ArrayList<>();
        for (Uri f : files) if (new File(f.getPath()).length() > 0) names.add(f.getLastPathSegment());
        Collections.sort(names);
        assertEquals("[p1.png, p6.png]", names.toString());

        // Pictures whose names have a short extension are still fetched, and the share goes on.
        answer("share/param", body -> body.replace(".png\"", ".p\""));
        // With the share reply's picture names ending in ".p" instead of ".png", the picture share
        // must still reach the chooser.
        shareTo(ui, 1);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(ui).getNextStartedActivity().getAction());
    }
}
