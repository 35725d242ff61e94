/*
 * Inflates a one-line text bar with a close view. setText fills the text, and getClose exposes the
 * close view so a caller can attach its own click handling.
 */
package com.evdario.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdario.mall.R;

public class MarqueeView extends LinearLayout {

    private TextView textView;
    private View closeView;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.marquee, this);
        textView = findViewById(R.id.tv);
        closeView = findViewById(R.id.close);
        // A selected TextView runs marquee scrolling without needing focus, provided its layout
        // sets marquee ellipsizing.
        textView.setSelected(true);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public View getClose() {
        return closeView;
    }
}
