/*
 * Shows one help article: the intent's "id" extra selects the content fetched from the user API,
 * and its "tittle" extra fills the title bar. The WebView is created in code, placed in a frame
 * and configured, and the fetched HTML is then loaded into it; a progress bar follows page loading
 * and hides at 100. onDestroy detaches and destroys that WebView.
 */
package com.evdario.mall.ui.usercenter;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseActivity;
import com.evdario.mall.bean.ContentBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.network.api.UserApi;
import com.evdario.mall.product.webview.ScrollWebView;
import com.evdario.mall.widget.CustomTitleBar;

public class HelpDetailUI extends BaseActivity {
    private ScrollWebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpdetail);
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        String title = intent.getStringExtra("tittle");

        // initWebView must run first because configWebSettings reads the webView field that it
        // sets.
        initWebView();
        configWebSettings();
        CustomTitleBar titleBar = findViewById(R.id.title);
        TextView centerTextView = titleBar.getCenterTextView();
        centerTextView.setText(title);
        titleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ApiClient.getInstance().create(UserApi.class).getContent(RequestParams.buildContentIdParams(id))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ContentBean>(getFragmentActivity(), false) {
            @Override
            public void onSuccess(ContentBean contentBean) {
                // Loaded with a base URL, so '%', '#' and non-ASCII text in the markup are not
                // taken as URL syntax; the content is decoded as UTF-8.
                webView.loadDataWithBaseURL(null, contentBean.getContent(), "text/html", "UTF-8", null);
            }
        });
    }

    private void initWebView() {
        FrameLayout container = findViewById(R.id.frame);
        // Built with the application context rather than the activity, and sized to fill the
        // frame.
        webView = new ScrollWebView(getApplicationContext());
        container.addView(webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // progressBar is assigned at the end of this method, which comes before the page
                // load that reports progress begins.
                progressBar.setProgress(newProgress);
                // Nothing sets the bar visible again, so once it is hidden at 100 only the first
                // load shows progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        progressBar = findViewById(R.id.progress);
    }

    private void configWebSettings() {
        WebSettings webSettings = webView.getSettings();
        // 支持javascript代码
        webSettings.setJavaScriptEnabled(true);

        // Lets page scripts open windows without a user gesture and turns on multiple-window
        // support.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        // 加载图片，一般为true
        webSettings.setLoadsImagesAutomatically(true);
        // 网络图片
        webSettings.setBlockNetworkImage(false);
        // Zoom controls are both enabled and displayed.
        webSettings.setDisplayZoomControls(true);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        // 启用DOM存储。
        webSettings.setDomStorageEnabled(true);
        // 启用定位服务。
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath("");
        // 保存表单数据。
        webSettings.setSaveFormData(true);
        // Default caching: a cached response is used while it is valid, and the network otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 适应屏幕,一般为true
        webSettings.setUseWideViewPort(false);
        // Mixed-content mode exists only from Lollipop on; on those versions, http resources load
        // inside https pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    /** The WebView built in code is taken out of the frame and released with the screen. */
    @Override
    protected void onDestroy() {
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
        super.onDestroy();
    }
}
