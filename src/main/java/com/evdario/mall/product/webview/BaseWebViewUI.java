/*
 * Shows a web page in a JsBridge web view, with a title bar and a load progress bar. The URL and
 * title come from the intent extras. Before the page loads, the user's token is set as a cookie.
 * Two bridge handlers let the page open app screens and ask for the token. The page reloads
 * whenever an EntrustRatioEvent is posted on EventBus.
 */
package com.evdario.mall.product.webview;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.evdario.mall.AppConfig;
import com.evdario.mall.R;
import com.evdario.mall.event.EntrustRatioEvent;
import com.evdario.mall.base.BaseActivity;
import com.evdario.mall.bean.JumpBean;
import com.evdario.mall.util.JumpUtils;
import com.evdario.mall.util.StringUtils;
import com.evdario.mall.widget.CustomTitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * webview页面具体功能实现类
 */
public class BaseWebViewUI extends BaseActivity {

    public static final String EXTRA_URL = "url";
    /**
     * Callers must pass the title under this exact key, spelled as it is.
     */
    public static final String EXTRA_TITLE = "tittle";
    private BridgeWebView webView;
    private String url;
    private String title;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_webview);
        // Extras are read first because initWebView shows the title. The web view must exist
        // before its settings are set and before loadUrl. The cookies are set before the first
        // request.
        readExtras();
        initWebView();
        configureWebSettings();
        syncCookies(asContext());
        webView.loadUrl(url);
        webView.registerHandler("jumpToRedirctPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // data is JSON that Gson maps to a JumpBean. The callback is never invoked, so the
                // page gets no reply.
                JumpUtils.jump(new Gson().fromJson(data, JumpBean.class), getFragmentActivity());
            }
        });
        webView.registerHandler("getUserId", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The session token goes only to pages of the app's own server.
                if (String.valueOf(webView.getUrl()).startsWith(AppConfig.serverUrl)) {
                    function.onCallBack(AppConfig.userToken);
                }
            }
        });
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEntrustRatio(EntrustRatioEvent event) {
        // Runs on the main thread for each event and reloads the current page.
        webView.reload();
    }


    /**
     * 同步H5所需要的cookie值
     */
    private void syncCookies(Context context) {
        CookieSyncManager.createInstance(context); //Create a singleton CookieSyncManager within a context
        CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
        cookieManager.setAcceptCookie(true); // 是否运行在webview中使用cookie
        // Old session cookies are removed before the token cookie is set, so an earlier session's
        // cookies are not sent.
        cookieManager.removeSessionCookie(); // Remove all session cookies
        cookieManager.setCookie(".shop.example", "asid=" + AppConfig.userToken);
        CookieSyncManager.getInstance().sync();

    }

    /**
     * 接收外部参数
     */
    private void readExtras() {

        url = getIntent().getStringExtra(EXTRA_URL);
        // Any value that StringUtils.isEmpty accepts becomes "", so loadUrl and setText never get
        // null.
        if (StringUtils.isEmpty(url)) {
            url = "";
        }

        title = getIntent().getStringExtra(EXTRA_TITLE);
        if (StringUtils.isEmpty(title)) {
            title = "";
        }
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        FrameLayout frame = findViewById(R.id.frame);
        // The web view is built in code with the application context, not this activity, and fills
        // the frame.
        webView = new BridgeWebView(getApplicationContext());
        frame.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // progressBar is looked up at the end of this method. It is read only in progress
                // callbacks, which follow the loadUrl call in onCreate.
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // The registered bridge handlers need the bridge's own client, which carries messages
        // between page and app.
        webView.setWebViewClient(new BridgeWebViewClient(webView));
        CustomTitleBar titleBar = findViewById(R.id.title);
        titleBar.getCenterTextView().setText(title);
        titleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressBar = findViewById(R.id.progress);
    }

    /**
     * 配置WebViewSettings
     */
    private void configureWebSettings() {

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);  //启用javaScript脚本执行功能
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //允许JS自动打开窗口
        webSettings.setSupportMultipleWindows(false); // a new window opens in this view
        //启用浏览器加载图片功能
        webSettings.setLoadsImagesAutomatically(true);
        //设置浏览器是否显示图片
        webSettings.setBlockNetworkImage(false);
        webSettings.setDisplayZoomControls(true);
        //启用浏览器页面缩放功能
        webSettings.setBuiltInZoomControls(true);
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);

        //启用定位
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath("");
        webSettings.setSaveFormData(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); //open cache
        webSettings.setUseWideViewPort(false); //wide view port
        // setMixedContentMode exists only from Lollipop (API 21), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first walks back through the page history, and the activity handles the key only
        // when there is no page to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            // Setting the field to null makes a second pass skip this cleanup.
            webView = null;
        }
        // Unregistering stops events reaching a destroyed activity, where reload would find a null
        // webView.
        EventBus.getDefault().unregister(this);

    }
}
