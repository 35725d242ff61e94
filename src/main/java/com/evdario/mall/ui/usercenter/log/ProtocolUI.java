/*
 * Screen that fetches a protocol text from the server through UserApi.getContent and shows it in a
 * WebView built in code. The WebView is added to a frame and configured in onCreate before the
 * request is sent, so it exists when the response arrives on the main thread. In onDestroy it is
 * detached and destroyed.
 */
package com.evdario.mall.ui.usercenter.log;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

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

public class ProtocolUI extends BaseActivity {

    private ScrollWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_protocol);

        CustomTitleBar titleBar = findViewById(R.id.title);
        titleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Both steps must finish before the request below, because onSuccess writes to webView.
        addWebView();
        configureWebSettings();

        // Runs on the io scheduler and reports on the main thread, where WebView calls must be
        // made.
        ApiClient.getRetrofit().create(UserApi.class).getContent(
                RequestParams.buildUserProtocolParams()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ContentBean>(getFragmentActivity(), false) {
                    // Only success is handled; on failure BaseObserver's default handling runs and
                    // the WebView stays blank.
                    @Override
                    public void onSuccess(ContentBean contentBean) {
                        // Loaded as inline HTML in UTF-8, so the server returns markup, not a URL;
                        // with a base URL, '%' and '#' in the text are not taken as URL syntax.
                        webView.loadDataWithBaseURL(null, contentBean.getContent(), "text/html", "UTF-8", null);
                    }
                });
    }

    private void addWebView() {
        FrameLayout frameLayout = findViewById(R.id.frame);

        webView = new ScrollWebView(getApplicationContext());
        frameLayout.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        webView.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());

    }

    private void configureWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        // Images are neither loaded automatically nor fetched from the network, while JavaScript
        // and DOM storage stay on.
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
        // The version check guards setMixedContentMode, which exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /** The WebView built in code is taken out of the frame and released with the screen. */
    @Override
    protected void onDestroy() {
        ((ViewGroup) webView.getParent()).removeView(webView);
        // destroy() comes after removal from the parent and before super.onDestroy().
        webView.destroy();
        super.onDestroy();
    }
}
