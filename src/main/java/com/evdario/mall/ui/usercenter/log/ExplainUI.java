/*
 * Screen that shows explanatory HTML held in AppState.merchantExplain in a WebView, with buttons
 * to register, log in or open StepUI. The WebView is created in code, added to a frame,
 * configured, then loaded; in onDestroy it is detached and destroyed. Which register screen opens
 * depends on the config's commons flag, read at tap time. The back key calls InitApp.exitApp.
 */
package com.evdario.mall.ui.usercenter.log;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.evdario.mall.InitApp;
import com.evdario.mall.R;
import com.evdario.mall.base.BaseLogActivity;
import com.evdario.mall.bean.MainBean;
import com.evdario.mall.product.webview.ScrollWebView;
import com.evdario.mall.scheduler.AppState;
import com.evdario.mall.ui.usercenter.LoginUI;
import com.evdario.mall.ui.usercenter.RegistUI;
import com.evdario.mall.util.ActivityNavigator;
import com.evdario.mall.util.StringUtils;

public class ExplainUI extends BaseLogActivity {

    /**
     * Created in addWebView, so it is null until that step has run; configureWebSettings and the
     * load that follows depend on this order.
     */
    private ScrollWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_explain);

        addWebView();
        configureWebSettings();
        // The HTML is taken from AppState rather than fetched, so it must be set before this
        // screen opens. With a base URL, '%' and '#' in it are not taken as URL syntax.
        webView.loadDataWithBaseURL(null, AppState.merchantExplain, "text/html", "UTF-8", null);

        findViewById(R.id.regist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // AppState.config is dereferenced without a check, so it must be set before this
                // tap. A null commons bean falls through to RegistUI.
                MainBean.ConfigBean.CommonsBean commonsBean = AppState.config.getCommons();

                // Example: a tb of "1" opens RegistAndUpLoadUI, and any other value, such as "0",
                // opens RegistUI.
                if (commonsBean != null && StringUtils.isEqual(commonsBean.getTb(), "1")) {
                    ActivityNavigator.start(getFragmentActivity(), RegistAndUpLoadUI.class);
                } else {
                    ActivityNavigator.start(getFragmentActivity(), RegistUI.class);
                }
            }
        });

        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.start(getFragmentActivity(), LoginUI.class);
            }
        });

        findViewById(R.id.check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.start(getFragmentActivity(), StepUI.class);
            }
        });
    }

    private void addWebView() {
        FrameLayout frameLayout = findViewById(R.id.frame);

        // Built with the application context rather than this activity, and sized to fill the
        // frame.
        webView = new ScrollWebView(getApplicationContext());
        frameLayout.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Phone links open the dialer instead of loading in the page
                if (url.startsWith("tel:")) {
                    // ACTION_DIAL only puts the number into the dialer; the user still places the
                    // call.
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(url));

                    startActivity(intent);
                    return true;
                }

                // Any other URL returns false, so the WebView loads it itself in place.
                return false;
            }
        });

    }

    private void configureWebSettings() {
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on for the page's scripts. Images are neither loaded
        // automatically nor fetched from the network, so pictures in the HTML are not loaded.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setLoadsImagesAutomatically(false);
        settings.setBlockNetworkImage(true);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath("");
        settings.setSaveFormData(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(false);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handed to the application instead of closing this screen
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            InitApp.getInstance().exitApp(getFragmentActivity());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The WebView built in code is taken out of the frame and released with the screen. */
    @Override
    protected void onDestroy() {
        ((ViewGroup) webView.getParent()).removeView(webView);
        // destroy() is called only after the view is removed from its parent, as WebView requires,
        // and before super.onDestroy().
        webView.destroy();
        super.onDestroy();
    }
}
