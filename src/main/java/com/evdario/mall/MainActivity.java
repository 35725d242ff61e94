/*
 * Hosts the shop's four tab pages in one container and runs the launch sequence. TABS, TAB_IDS,
 * the fragments array and createTab all use the same order, so index i means the same tab in each.
 * A tab name arriving in an intent (from start or a later intent) is turned into an index by
 * tabIndex and shown by selectTab, which hides the other tabs and builds a page only the first
 * time it is needed. On creation, startUp opens the first-run guide, fetches the launch ad into
 * AppState and loads the main config, which may bring up an update dialog or the merchant
 * explanation screen.
 */
package com.evdario.mall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.evdario.mall.base.BaseActivity;
import com.evdario.mall.bean.AdvertiseBean;
import com.evdario.mall.bean.ContentBean;
import com.evdario.mall.bean.MainBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.AccountApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.network.api.UserApi;
import com.evdario.mall.scheduler.AppState;
import com.evdario.mall.scheduler.MainConfigLoader;
import com.evdario.mall.scheduler.ParamKeys;
import com.evdario.mall.ui.category.CategoryFragment;
import com.evdario.mall.ui.home.HomeFragment;
import com.evdario.mall.ui.shopCar.ShopCarFragment;
import com.evdario.mall.ui.usercenter.GuideUI;
import com.evdario.mall.ui.usercenter.UserFragment;
import com.evdario.mall.ui.usercenter.log.ExplainUI;
import com.evdario.mall.util.ActivityNavigator;
import com.evdario.mall.util.LoginHelper;
import com.evdario.mall.util.PrefUtils;
import com.evdario.mall.widget.dialog.CommonDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The launcher: hosts the four tabs, shown and hidden as LazyFragment expects.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab names double as fragment tags and as the values start accepts; their order must match
     * TAB_IDS and createTab.
     */
    private static final String[] TABS = {"home", "category", "cart", "user"};
    /**
     * Bottom-bar views, one per entry in TABS at the same index; onClick maps a clicked id back to
     * that index.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_category, R.id.tab_cart, R.id.tab_user};

    /** How long the first-run guide shows before it is closed (ms). */
    public static final long GUIDE_TIME = 3000;

    /**
     * One slot per tab, null until the tab is first shown or is found again by its tag.
     */
    private final Fragment[] fragments = new Fragment[TABS.length];
    /**
     * Index of the shown tab; -1 until the first selectTab, which makes tabIndex fall back to 0.
     */
    private int current = -1;

    /**
     * Opens the main screen on the named tab ("home", "category", "cart" or "user").
     */
    public static void start(Context context, String tab, Bundle extra) {
        Intent intent = new Intent(context, MainActivity.class);
        // putExtras runs after this, so an extra bundle holding the same key replaces the tab
        // name; an unknown or null name leaves the current tab in place (see tabIndex).
        intent.putExtra(ParamKeys.KEY_MAIN_EXTRA, tab);
        if (extra != null) {
            intent.putExtras(extra);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < TABS.length; i++) {
            // After the activity is recreated, the fragment manager has already restored the tab
            // fragments under their tags; picking them up here keeps selectTab from adding a
            // second copy.
            fragments[i] = manager.findFragmentByTag(TABS[i]);
            findViewById(TAB_IDS[i]).setOnClickListener(this);
        }
        // With no tab name in the launching intent this shows tab 0, because current is still -1.
        selectTab(tabIndex(getIntent()));
        startUp();
    }

    /** First-run guide, launch ad, then the main config: update prompt and the merchant gate. */
    private void startUp() {
        // Anything other than the stored "1", including no value at all, counts as a first run;
        // this code only reads the key and never writes it.
        if (!"1".equals(PrefUtils.get(this, AppState.FIRST_USER_KEY))) {
            ActivityNavigator.start(this, GuideUI.class);
            // After GUIDE_TIME (3000 ms), every open GuideUI screen is finished through the
            // application's list of registered screens.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    app.finishActivity(GuideUI.class);
                }
            }, GUIDE_TIME);
        }
        // Runs alongside the config load, with no order between the two; the ad is only kept in
        // AppState.advertise for later readers.
        ApiClient.getRetrofit().create(AccountApi.class).fetchLaunchAd()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AdvertiseBean>(this, false) {
                    @Override
                    public void onSuccess(AdvertiseBean value) {
                        AppState.advertise = value;
                    }
                });
        MainConfigLoader.getInstance().loadMainConfig(this, new MainConfigLoader.MainConfigListener() {
            @Override
            public void onMainConfigLoaded(MainBean mainBean) {
                // Example: a patch with isUpdate true and isEnforce false yields a dismissable
                // dialog; a null patch or isUpdate false shows nothing.
                if (mainBean.getPatch() != null && mainBean.getPatch().isUpdate()) {
                    showUpdate(mainBean.getPatch());
                }
                // Reads commons from AppState.config, not from mainBean; the explain screen opens
                // only when tb is "1" and no user is logged in.
                MainBean.ConfigBean.CommonsBean commons = AppState.config.getCommons();
                if (commons != null && "1".equals(commons.getTb()) && !LoginHelper.isLogin()) {
                    openExplain();
                }
            }
        });
    }

    /**
     * Builds the update dialog from its layout; the button opens the download address in whatever
     * app handles ACTION_VIEW.
     */
    private void showUpdate(final MainBean.PatchBean patch) {
        CommonDialog dialog = CommonDialog.newInstance(R.layout.dialog_update).setCallback(new CommonDialog.ViewBinder() {
            @Override
            public void bindView(View v, final CommonDialog dialog) {
                ((TextView) v.findViewById(R.id.update_title)).setText(patch.getTitle());
                ((TextView) v.findViewById(R.id.update_content)).setText(patch.getContent());
                v.findViewById(R.id.update).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(patch.getDownloadUrl())));
                        // For an enforced patch the dialog stays up after the button is pressed
                        // and cannot be cancelled (see setCancelable), so the user cannot get past
                        // it.
                        if (!patch.isEnforce()) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        dialog.setCancelable(!patch.isEnforce());
        dialog.show(getSupportFragmentManager(), "update");
    }

    /** Merchant mode: no SMS login, and ExplainUI shows the server's explanation as the gate. */
    private void openExplain() {
        // ExplainUI is opened only from onSuccess, after the "merchantExplain" content has arrived
        // and both AppState values are set.
        ApiClient.getRetrofit().create(UserApi.class).getContent(RequestParams.buildContentIdParams("merchantExplain"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ContentBean>(this, false) {
                    @Override
                    public void onSuccess(ContentBean value) {
                        // Set before ExplainUI starts, so that screen finds both values already in
                        // place.
                        AppState.merchantMode = "1";
                        AppState.merchantExplain = value.getContent();
                        ActivityNavigator.start(MainActivity.this, ExplainUI.class);
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A later intent switches tabs the same way; without a tab name the current tab stays.
        selectTab(tabIndex(intent));
    }

    @Override
    public void onClick(View v) {
        // Ids not in TAB_IDS match nothing and change no tab.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                selectTab(i);
            }
        }
    }

    /**
     * Example: "cart" gives 2; a missing or unknown name gives current, or 0 when no tab has been
     * shown yet.
     */
    private int tabIndex(Intent intent) {
        String tab = intent.getStringExtra(ParamKeys.KEY_MAIN_EXTRA);
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i].equals(tab)) {
                return i;
            }
        }
        return current < 0 ? 0 : current;
    }

    private void selectTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Hides every other tab that exists; the fragments stay in the manager, so their state
        // survives switching.
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i] != null) {
                ft.hide(fragments[i]);
            }
        }
        // The first visit creates the page and adds it under its tag; later visits only show it.
        if (fragments[index] == null) {
            fragments[index] = createTab(index);
            ft.add(R.id.main_content, fragments[index], TABS[index]);
        } else {
            ft.show(fragments[index]);
        }
        // Allowing state loss lets a tab switch from onNewIntent go through after state is saved
        // instead of throwing.
        ft.commitAllowingStateLoss();
        current = index;
        // Marks only the chosen bar view as selected, so its selected-state look differs from the
        // other three.
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
    }

    /**
     * The index follows TABS: 0 home, 1 category, 2 cart, 3 user.
     */
    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new CategoryFragment();
            case 2:
                return new ShopCarFragment();
            case 3:
                return new UserFragment();
            default:
                return new Fragment();
        }
    }
}
