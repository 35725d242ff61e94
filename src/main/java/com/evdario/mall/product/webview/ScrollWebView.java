/*
 * WebView that passes each scroll position change to one optional listener.
 */
package com.evdario.mall.product.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ScrollWebView extends WebView {
    /**
     * Holds one listener at a time; setting a new one replaces the old, and null turns reporting
     * off.
     */
    public OnScrollChangedListener scrollListener;

    public ScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // l and t are the new horizontal and vertical scroll offsets, oldl and oldt the
            // previous ones; scrolling down 30 pixels from the top gives t = 30 and oldt = 0.
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(OnScrollChangedListener scrollListener) {
        this.scrollListener = scrollListener;
    }


    public interface OnScrollChangedListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }
}
