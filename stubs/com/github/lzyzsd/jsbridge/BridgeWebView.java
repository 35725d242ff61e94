// Stand-in for JsBridge (com.github.lzyzsd.jsbridge.BridgeWebView): a WebView whose pages call the registered
// native handlers with window.WebViewJavascriptBridge.callHandler(name, data, callback); the handler's
// CallBackFunction answer goes back to that callback. Built on addJavascriptInterface.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String NATIVE = "_jsBridgeNative";
    /**
     * The page's registerHandler is a no-op and there is no native callHandler, so native code
     * cannot call into the page, unlike the library, where page-registered handlers can be called
     * from Java.
     */
    private static final String SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;var cbs={},n=0;"
            + "window.WebViewJavascriptBridge={init:function(){},registerHandler:function(){},"
            + "callHandler:function(name,data,cb){var id='';if(cb){id='cb_'+(++n);cbs[id]=cb;}"
            + NATIVE + ".send(name,data==null?'':(typeof data==='string'?data:JSON.stringify(data)),id);},"
            + "_answer:function(id,data){var cb=cbs[id];delete cbs[id];if(cb)cb(data);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');e.bridge=window.WebViewJavascriptBridge;"
            + "document.dispatchEvent(e);})();";
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeBridge(), NATIVE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** Receives the page's calls (on a WebView thread) and runs them on the main thread. */
    public class NativeBridge {
        @JavascriptInterface
        public void send(final String name, final String data, final String callbackId) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(name, data, callbackId);
                }
            });
        }
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) handlers.put(handlerName, handler);
    }

    void injectBridge() {
        evaluateJavascript(SCRIPT, null);
    }

    private void dispatch(String name, String data, final String callbackId) {
        BridgeHandler handler = handlers.get(name);
        // An unregistered name drops the call and the page's callback never fires, unlike the
        // library, which passes such calls to its default handler.
        if (handler == null) return;
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                if (callbackId == null || callbackId.isEmpty()) return;
                evaluateJavascript("WebViewJavascriptBridge._answer(" + JSONObject.quote(callbackId) + ","
                        + JSONObject.quote(answer == null ? "" : answer) + ");", null);
            }
        });
    }
}
