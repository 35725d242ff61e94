/*
 * Opens the third home gallery tile as a BaseWebViewUI page and checks its title, loaded URL and
 * served content. It then calls the JavaScript bridge directly through the interface the WebView
 * registers. A product redirect message starts DetailScrollUI with the given id. A getUserId call
 * answers with the session token only while the test server's page is loaded, not after a foreign
 * URL.
 */
package com.evdario.mall.home;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evdario.mall.AppConfig;
import com.evdario.mall.AppTest;
import com.evdario.mall.MainActivity;
import com.evdario.mall.R;
import com.evdario.mall.product.webview.BaseWebViewUI;
import com.evdario.mall.ui.detail.DetailScrollUI;
import com.evdario.mall.widget.CustomTitleBar;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends AppTest {

    @Test
    public void webTileOpensPageWithBridge() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).getNextStartedActivity();
        ViewGroup gallery = main.findViewById(R.id.gallery);
        // The gallery holds three tiles once the home payload arrives; the last one leads to the
        // help page.
        waitFor(() -> gallery.getChildCount() == 3);
        gallery.getChildAt(2).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        BaseWebViewUI web = Robolectric.buildActivity(BaseWebViewUI.class, intent).setup().get();
        String url = server.url() + "h5/help";
        assertEquals("帮助中心", ((CustomTitleBar) web.findViewById(R.id.title)).getCenterTextView().getText().toString());
        WebView view = (WebView) ((ViewGroup) web.findViewById(R.id.frame)).getChildAt(0);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // The page body is fetched straight from the server to check its content apart from the
        // WebView.
        String page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(page, page.contains("如何下单"));

        // Takes the native object the bridge adds to the WebView under this name, so messages can
        // be sent as page script would send them.
        BridgeWebView.NativeBridge bridge = (BridgeWebView.NativeBridge) shadowOf(view).getJavascriptInterface("_jsBridgeNative");
        // The arguments are the handler name, the JSON data and an empty callback id.
        bridge.send("jumpToRedirctPage", "{\"type\":\"product\",\"productId\":\"2\"}", "");
        waitFor(() -> shadowOf(web).peekNextStartedActivity() != null);
        Intent detail = shadowOf(web).getNextStartedActivity();
        assertEquals(DetailScrollUI.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("id"));

        // The session token goes to the app's own pages only.
        AppConfig.userToken = "session-1";
        try {
            bridge.send("getUserId", "", "cb_1");
            // Runs the work the bridge posts to the main thread, including the evaluation of its
            // reply script.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("session-1"));
            view.loadUrl("https://other.example/page");
            bridge.send("getUserId", "", "cb_2");
            shadowOf(Looper.getMainLooper()).idle();
            // The last evaluated script still belongs to cb_1, so no reply went to the foreign
            // page.
            assertFalse(shadowOf(view).getLastEvaluatedJavascript().contains("cb_2"));
        } finally {
            AppConfig.userToken = "";
        }
    }
}
