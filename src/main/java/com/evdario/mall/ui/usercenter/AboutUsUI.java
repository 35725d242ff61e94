/*
 * Shows the "about us" text that the server returns as HTML in a web view. The view is created in
 * code and added to a frame in the layout, and the content request starts at once; its response is
 * loaded as an HTML string rather than a URL.
 */
package com.evdario.mall.ui.usercenter;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseActivity;
import com.evdario.mall.bean.ContentBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.network.api.UserApi;
import com.evdario.mall.product.webview.ScrollWebView;
import com.evdario.mall.widget.CustomTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * "About us" page (SettingUI): the server's HTML content, shown like ProtocolUI.
 */
public class AboutUsUI extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        CustomTitleBar titleBar = findViewById(R.id.title);
        titleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Built with the application context and added to the frame filling it in both directions.
        final ScrollWebView webView = new ScrollWebView(getApplicationContext());
        ((FrameLayout) findViewById(R.id.frame)).addView(webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // A plain WebViewClient keeps link taps inside this web view instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        ApiClient.getRetrofit().create(UserApi.class).getContent(RequestParams.buildAboutUsParams())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ContentBean>(getFragmentActivity(), false) {
                    @Override
                    public void onSuccess(ContentBean contentBean) {
                        // A null base URL and history URL load the string as a standalone page,
                        // with UTF-8 as the text encoding.
                        webView.loadDataWithBaseURL(null, contentBean.getContent(), "text/html", "UTF-8", null);
                    }
                });
    }
}
