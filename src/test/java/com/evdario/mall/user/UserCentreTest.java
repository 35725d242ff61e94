/*
 * Exercises the user tab and the screens reached from it: settings, profile with avatar upload,
 * addresses, coupons, favourites, feedback with gallery pictures and help. It runs under
 * Robolectric against the backend through ApiClient and signs in before each test. userTab builds
 * MainActivity, stores its controller in the static app field, drains every start queued at launch
 * and waits for the user fragment to show the server's user name. next and follow take the
 * activity each tap started and launch it from the same intent. Media answers MediaStore queries
 * so the picture picker lists two fixed images.
 */
package com.evdario.mall.user;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evdario.mall.AppTest;
import com.evdario.mall.MainActivity;
import com.evdario.mall.R;
import com.evdario.mall.bean.FavoriteBean;
import com.evdario.mall.bean.UserIndexBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.api.AccountApi;
import com.evdario.mall.network.api.ProductApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.network.api.UserApi;
import com.evdario.mall.ui.shopCar.OrderManagementUI;
import com.evdario.mall.ui.shopCar.ShopCarUI;
import com.evdario.mall.ui.usercenter.AboutUsUI;
import com.evdario.mall.ui.usercenter.AddressUI;
import com.evdario.mall.ui.usercenter.CollectionFragment;
import com.evdario.mall.ui.usercenter.CollectionUI;
import com.evdario.mall.ui.usercenter.CouponUI;
import com.evdario.mall.ui.usercenter.EditAddressUI;
import com.evdario.mall.ui.usercenter.FeedBackListUI;
import com.evdario.mall.ui.usercenter.FeedBackUI;
import com.evdario.mall.ui.usercenter.HelpDetailUI;
import com.evdario.mall.ui.usercenter.HelpUI;
import com.evdario.mall.ui.usercenter.SettingUI;
import com.evdario.mall.ui.usercenter.UserInformationUI;
import com.evdario.mall.scheduler.AppState;
import com.evdario.mall.util.LoginHelper;
import com.evdario.mall.widget.CustomSettingLayout;
import com.evdario.mall.widget.CustomTitleBar;
import com.evdario.mall.widget.imagepicker.CommonPickerActivity;
import com.evdario.mall.widget.recyclerView.RecyclerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** User-centre jobs 32-37 and 44-46, from the user tab, signed in as the seeded user. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest extends AppTest {

    /**
     * Logs in with the seeded account before each test, blocking on the reply, and stores the
     * result with LoginHelper so that the screens and API calls act as that user.
     */
    @Before
    public void signIn() {
        LoginHelper.saveLogin(RuntimeEnvironment.application, ApiClient.getRetrofit().create(AccountApi.class)
                .login(RequestParams.buildLoginParams("13800000000", "123456")).blockingFirst().getRo().getResult());
    }

    private static UserIndexBean index() {
        // A fresh user index from the server on each call, read by blocking on the first reply.
        return ApiClient.getRetrofit().create(UserApi.class).getUserIndex().blockingFirst().getRo().getResult();
    }

    /**
     * Controller of the app built by the latest userTab call, and overwritten by each call. Tests
     * pause and resume it so that the user tab loads again.
     */
    private static ActivityController<MainActivity> app;

    /** The app, on the user tab, once it shows the server's user index. */
    private static MainActivity userTab() {
        app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = app.get();
        while (shadowOf(main).getNextStartedActivity() != null) ; // the first-run guide
        main.findViewById(R.id.tab_user).performClick();
        // Waits both for the user fragment to exist and for its name field to show the seeded
        // user's name, which comes from the server.
        waitFor(() -> user(main) != null && "测试用户".equals(((TextView) user(main).findViewById(R.id.name)).getText().toString()));
        return main;
    }

    /** The user tab's own views (the hidden home tab has views with the same ids). */
    private static View user(MainActivity main) {
        // The fragment is absent until the tab click adds it, which is why the wait above
        // tolerates null.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("user");
        return tab == null ? null : tab.getView();
    }

    private static MainActivity tapUser(MainActivity main, int id) {
        // Returns main, so that the call can be chained into shadowOf or follow.
        user(main).findViewById(id).performClick();
        return main;
    }

    private static Activity tap(Activity a, int id) {
        a.findViewById(id).performClick();
        return a;
    }

    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        // Waits for any start, asserts that it is cls, and drains the separate for-result queue so
        // that a later call does not see that start again. It returns the controller so that
        // callers can pause, resume or recreate the screen.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        while (shadowOf(from).getNextStartedActivityForResult() != null) ; // (the same starts, kept apart)
        return Robolectric.buildActivity(cls, next).setup();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        return next(from, cls).get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String shown(Activity a) {
        // All the texts in the activity's window, joined into one string.
        return texts(a.getWindow().getDecorView());
    }

    private static SettingUI settings() {
        // The right image button of the user tab's title bar opens the settings screen.
        MainActivity main = userTab();
        ((CustomTitleBar) user(main).findViewById(R.id.title)).getRightImageButton().performClick();
        return follow(main, SettingUI.class);
    }

    @Test
    public void job32_userTabShowsIndexAndOpensOrdersAndPhone() {
        // The stored user id is captured before the tab loads, and the check below shows that
        // showing the tab leaves the stored login's id unchanged.
        String userId = AppState.logBean.getUserId();
        MainActivity main = userTab();
        UserIndexBean index = index();
        // The coupon count from the server, followed by the unit character, must appear on the
        // tab.
        waitFor(() -> texts(user(main)).contains(index.getCouponCodeCount() + "张"));
        assertEquals(userId, AppState.logBean.getUserId());
        assertEquals(index.getRankName(), ((TextView) user(main).findViewById(R.id.level)).getText().toString());
        // The receive entry opens order management on page 2.
        Intent orders = shadowOf(tapUser(main, R.id.receive)).getNextStartedActivity();
        assertEquals(OrderManagementUI.class.getName(), orders.getComponent().getClassName());
        assertEquals(2, orders.getIntExtra("ORDERPOSITION", -1));
        // The service entry starts ACTION_DIAL with the fixed tel: URI.
        Intent dial = shadowOf(tapUser(main, R.id.service)).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:012345678900", dial.getDataString());
    }

    @Test
    public void job33_46_avatarFromCameraUploaded() throws Exception {
        // The server's avatar before the upload, to compare with afterwards.
        String before = index().getMemberInfo().getAvatar();
        UserInformationUI ui = follow(tap(settings(), R.id.information), UserInformationUI.class);
        waitFor(() -> "测试用户".equals(text(ui, R.id.name)));
        // Confirming before any picture is chosen only toasts a prompt.
        ui.findViewById(R.id.sure).performClick();
        assertEquals("请选取头像", ShadowToast.getTextOfLatestToast());
        ui.findViewById(R.id.picture).performClick();
        // Item 0 of the chooser dialog starts the camera for a result, and EXTRA_OUTPUT in that
        // intent is the URI where the photo is expected.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> shadowOf(ui).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult camera = shadowOf(ui).getNextStartedActivityForResult();
        // Registers bytes at that output URI, so reading the photo yields "new avatar".
        shadowOf(ui.getContentResolver()).registerInputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
                new ByteArrayInputStream("new avatar".getBytes(StandardCharsets.UTF_8)));
        // Delivers RESULT_OK back to the screen as if the camera had finished.
        shadowOf(ui).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ui.findViewById(R.id.sure).performClick();
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful upload finishes the screen and changes the avatar the server reports.
        assertTrue(ui.isFinishing());
        String after = index().getMemberInfo().getAvatar();
        assertNotEquals(before, after);
        app.pause().resume(); // back on the user tab, which shows the new avatar
        // After the resume, the stored login must carry the server's new avatar.
        waitFor(() -> after.equals(AppState.logBean.getAvatar()));
    }

    @Test
    public void job34_settingsCacheAboutAndSignOut() {
        SettingUI ui = settings();
        // The value view of the clear-cache row, which shows the cache size.
        TextView size = ((CustomSettingLayout) ui.findViewById(R.id.clear)).getValue();
        assertFalse(size.getText().toString().isEmpty());
        assertTrue(size.getLeft() > ui.findViewById(R.id.clear).getWidth() / 2); // right of its title
        ui.findViewById(R.id.clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming the dialog's positive button, the size text must become "0".
        waitFor(() -> "0".equals(size.getText().toString()));
        AboutUsUI about = follow(tap(ui, R.id.about), AboutUsUI.class);
        // The about page's WebView is child 0 of frame, and its content arrives through
        // loadDataWithBaseURL.
        WebView web = (WebView) ((ViewGroup) about.findViewById(R.id.frame)).getChildAt(0);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("品质好物"));
        // ui is still the settings screen. Signing out there must clear the login and finish the
        // screen.
        ui.findViewById(R.id.logOut).performClick();
        assertFalse(LoginHelper.isLogin());
        assertTrue(ui.isFinishing());
    }

    @Test
    public void job35_addAddressPickAreaSetDefaultDelete() {
        // The controller is kept so that the list can be resumed after the edit screen finishes.
        ActivityController<AddressUI> back = next(tap(settings(), R.id.location), AddressUI.class);
        AddressUI list = back.get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        waitFor(() -> shown(list).contains("张三") && shown(list).contains("李四"));
        // The address count before the add. The new address is expected at adapter position
        // before, i.e. last.
        int before = rows.getAdapter().getItemCount();

        ((CustomTitleBar) list.findViewById(R.id.title)).getRightTextView().performClick();
        // The title's right text opens the empty edit screen.
        EditAddressUI edit = follow(list, EditAddressUI.class);
        ((TextView) edit.findViewById(R.id.name)).setText("王五");
        ((TextView) edit.findViewById(R.id.phone)).setText("13800000009");
        ((TextView) edit.findViewById(R.id.address)).setText("天河路3号");
        edit.findViewById(R.id.chooseArea).performClick();
        // Province, city and district are picked in order, each waiting for its row, because each
        // level appears only after the previous one is clicked.
        for (String area : new String[]{"广东省", "广州市", "天河区"}) {
            waitFor(() -> areaRow(edit, area) != null);
            areaRow(edit, area).performClick();
        }
        // The three picked names are joined with single spaces.
        assertEquals("广东省 广州市 天河区", text(edit, R.id.area));
        ((CustomTitleBar) edit.findViewById(R.id.title)).getRightTextView().performClick();
        waitFor(edit::isFinishing);

        // Pausing and resuming makes the list load again from the server.
        back.pause().resume();
        waitFor(() -> rows.getAdapter().getItemCount() == before + 1);
        RecyclerView.ViewHolder added = rows.findViewHolderForAdapterPosition(before);
        assertTrue(texts(added.itemView).contains("广东省 广州市 天河区 天河路3号"));
        // Setting the new row as default must tick it and untick row 0, so only one default is
        // shown.
        added.itemView.findViewById(R.id.isDefault).performClick();
        waitFor(() -> rows.findViewHolderForAdapterPosition(before) != null
                && ((android.widget.CheckBox) rows.findViewHolderForAdapterPosition(before).itemView.findViewById(R.id.isDefault)).isChecked()
                && !((android.widget.CheckBox) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.isDefault)).isChecked());
        rows.findViewHolderForAdapterPosition(before).itemView.findViewById(R.id.delete).performClick();
        // Deleting the new row brings the count back to before, and the name is no longer shown.
        waitFor(() -> rows.getAdapter().getItemCount() == before);
        assertFalse(shown(list).contains("王五"));
    }

    private static View areaRow(EditAddressUI edit, String name) {
        // Returns null until the bottom-sheet dialog exists. Only the visible children of its
        // RecyclerView are scanned, and each child is read as a TextView.
        Fragment f = edit.getSupportFragmentManager().findFragmentByTag("fragment_bottom_dialog");
        if (f == null || ((DialogFragment) f).getDialog() == null) return null;
        RecyclerView list = ((DialogFragment) f).getDialog().findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i)).getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void job36_couponTabsByStatus() {
        MainActivity main = userTab();
        CouponUI ui = follow(tapUser(main, R.id.coupon), CouponUI.class);
        // The page for status "2" must list one coupon and not the other.
        waitFor(() -> page(ui, "2").contains("新人满减券"));
        assertFalse(page(ui, "2").contains("新人无门槛券"));
        ((android.support.v4.view.ViewPager) ui.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Moving the pager to index 2 loads the page for status "3", which must show that coupon's
        // name and its description.
        waitFor(() -> page(ui, "3").contains("积分兑换券 3元"));
        assertTrue(page(ui, "3").contains("积分兑换，无门槛"));
        // The page for status "1" must hold the other coupon.
        waitFor(() -> page(ui, "1").contains("新人无门槛券"));
    }

    /** The shown texts of the coupon tab that asks for this status. */
    private static String page(CouponUI ui, String status) {
        // Scans the child fragments of the coupon container and matches the "id" argument against
        // status, requiring that the view has already been created. When nothing matches the
        // result is "", so wait conditions stay false while pages load.
        for (Fragment f : ui.getSupportFragmentManager().findFragmentById(R.id.fragment).getChildFragmentManager().getFragments()) {
            if (status.equals(f.getArguments().getString("id")) && f.getView() != null) return texts(f.getView());
        }
        return "";
    }

    @Test
    public void job37_favouritesHistoryDeleteAndCart() {
        // The controller is kept so that the screen can be recreated near the end.
        ActivityController<CollectionUI> screen = next(tapUser(userTab(), R.id.collection), CollectionUI.class);
        CollectionUI ui = screen.get();
        // The seeded user has three favourites.
        waitFor(() -> rows(ui) != null && count(ui) == 3);
        ui.findViewById(R.id.edit).performClick();
        ((TextView) rows(ui).getChildAt(0).findViewById(R.id.checkbox)).performClick();
        // The ticked row's view, bound again for another favourite, leaves the first one ticked.
        ((RecyclerView.Adapter) rows(ui).getAdapter()).bindViewHolder(rows(ui).getChildViewHolder(rows(ui).getChildAt(0)), 1);
        // The first favourite, the one ticked above, is the one expected to be deleted.
        FavoriteBean.FavoriteListBean deleted = (FavoriteBean.FavoriteListBean) adapter(ui).getData().get(0);
        ui.findViewById(R.id.delete).performClick();
        // After the delete, two favourites remain and the deleted name is no longer shown.
        waitFor(() -> count(ui) == 2 && !shown(ui).contains(deleted.getName()));
        ui.findViewById(R.id.edit).performClick();
        // Leaves edit mode and switches to the history list, which must also hold three rows.
        ui.findViewById(R.id.track).performClick();
        waitFor(() -> rows(ui) != null && count(ui) == 3);
        // The shopcar button opens the cart screen.
        follow(tap(ui, R.id.shopcar), ShopCarUI.class);
        // Recreated, the screen takes up its two lists instead of adding another.
        screen.recreate();
        // Counts the CollectionFragment instances after recreation, and there must be exactly two.
        int lists = 0;
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) if (f instanceof CollectionFragment) lists++;
        assertEquals(2, lists);
        // Adds the deleted favourite back, so the seeded user again has three for later runs.
        ApiClient.getRetrofit().create(ProductApi.class).addFavorite(RequestParams.buildIdTypeParams(deleted.getId(), "product")).blockingFirst();
    }

    private static RecyclerAdapter<?> adapter(CollectionUI ui) {
        return (RecyclerAdapter<?>) rows(ui).getAdapter();
    }

    private static int count(CollectionUI ui) {
        return adapter(ui).getDataCount();
    }

    private static RecyclerView rows(CollectionUI ui) {
        // The first visible fragment's list, or null before any fragment is showing.
        for (Fragment f : ui.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f.getView().findViewById(R.id.recyclerview);
        }
        return null;
    }

    /** Two MediaStore pictures for the gallery. */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Returns the same two rows, ids 11 and 12 in one bucket, for every query whatever its URI
         * or selection. pickTwo registers picture streams for exactly these ids.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "bucket_id", "bucket_display_name"});
            c.addRow(new Object[]{11L, "1", "Camera"});
            c.addRow(new Object[]{12L, "1", "Camera"});
            return c;
        }
        /**
         * Every URI is typed as JPEG, and insert, delete and update change nothing.
         */
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void job44_46_feedbackWithTwoGalleryPictures() {
        // Registers Media under the MediaStore authority, so that the picker's queries reach it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ActivityController<FeedBackListUI> back = next(tap(settings(), R.id.feedback), FeedBackListUI.class);
        FeedBackListUI list = back.get();
        waitFor(() -> shown(list).contains("感谢您的建议"));
        FeedBackUI ui = follow(tap(list, R.id.feedback), FeedBackUI.class);
        ((TextView) ui.findViewById(R.id.edit)).setText("希望多些坚果");
        // Submitting with text but no picture only toasts a prompt.
        ui.findViewById(R.id.feedback).performClick();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

        RecyclerView pictures = ui.findViewById(R.id.recyclerview);
        // The first pick recreates the picker on the way, and three items means two pictures plus
        // the add cell.
        pickTwo(ui, pictures, true);
        waitFor(() -> pictures.getAdapter().getItemCount() == 3);
        // Picked again and again, the pictures stop at six, and the add cell stays last.
        for (int round = 0; round < 3; round++) pickTwo(ui, pictures, false);
        // Three more rounds of two would make eight pictures, but the count stops at seven: six
        // pictures plus the add cell.
        waitFor(() -> pictures.getAdapter().getItemCount() == 7);
        // Measuring and laying out the list gives position 6 a view holder. Its delete button is
        // gone because that cell is the add cell.
        pictures.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        pictures.layout(0, 0, 1080, 4000);
        assertEquals(View.GONE, pictures.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.delete).getVisibility());

        ui.findViewById(R.id.feedback).performClick();
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ui.isFinishing());
        // Resuming the feedback list must show the newly submitted text.
        back.pause().resume();
        waitFor(() -> shown(list).contains("希望多些坚果"));
    }

    /** Picks the gallery's two pictures from the add cell; the picker screen can be recreated on the way. */
    private static void pickTwo(FeedBackUI ui, RecyclerView pictures, boolean recreate) {
        // The last adapter position is the add cell, and it is clicked to start a pick.
        int count = pictures.getAdapter().getItemCount();
        waitFor(() -> pictures.findViewHolderForAdapterPosition(count - 1) != null);
        pictures.findViewHolderForAdapterPosition(count - 1).itemView.performClick();
        // Item 1 of the chooser dialog opens the gallery picker.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ActivityController<CommonPickerActivity> screen = next(ui, CommonPickerActivity.class);
        for (long id : new long[]{11, 12}) {
            // Registers a stream for each picture URI the Media provider lists, so that the picker
            // can read them.
            shadowOf(screen.get().getContentResolver()).registerInputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + id),
                    new ByteArrayInputStream(("picture " + id).getBytes(StandardCharsets.UTF_8)));
        }
        // The grid is ready when it has three children. Cells 1 and 2 are the two pictures, and
        // child 2 of each cell is clicked to select it.
        waitFor(() -> findGrid(screen.get().findViewById(R.id.container)) != null && findGrid(screen.get().findViewById(R.id.container)).getChildCount() == 3);
        RecyclerView cells = findGrid(screen.get().findViewById(R.id.container));
        for (int i = 1; i <= 2; i++) ((ViewGroup) cells.getChildAt(i)).getChildAt(2).performClick();
        // When asked, the picker is recreated after selecting. Applying must still return both
        // pictures.
        if (recreate) {
            screen.recreate();
            waitFor(() -> findGrid(screen.get().findViewById(R.id.container)) != null);
        }
        screen.get().findViewById(R.id.button_apply).performClick();
        waitFor(() -> screen.get().isFinishing());
        // Idles the main looper so that the result delivered back to FeedBackUI is handled before
        // the list is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView findGrid(View v) {
        // Depth-first search that returns the first RecyclerView found, or null.
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findGrid(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void job45_helpListAndDetail() {
        HelpUI help = follow(tapUser(userTab(), R.id.help), HelpUI.class);
        ExpandableListView list = help.findViewById(R.id.expand);
        // Waits for both the group title and the question to be shown.
        waitFor(() -> shown(help).contains("购物指南") && shown(help).contains("如何下单"));
        for (int i = 0; i < list.getChildCount(); i++) {
            // Clicks the list row whose texts contain the question, which must open the help
            // detail screen.
            if (texts(list.getChildAt(i)).contains("如何下单")) list.getChildAt(i).performClick();
        }
        HelpDetailUI detail = follow(help, HelpDetailUI.class);
        // The detail's WebView is child 0 of frame, and its content arrives through
        // loadDataWithBaseURL.
        WebView web = (WebView) ((ViewGroup) detail.findViewById(R.id.frame)).getChildAt(0);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("加入购物车"));
        // The detail's WebView must load images automatically and must not block network images.
        assertTrue(web.getSettings().getLoadsImagesAutomatically() && !web.getSettings().getBlockNetworkImage());
    }
}
