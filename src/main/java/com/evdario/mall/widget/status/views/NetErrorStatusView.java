/*
 * Builds a vertical LinearLayout, centred on both axes, with a grey message and a retry text below
 * it. No click listener is set here; the root goes to OnStatusShown each time the view is shown.
 */
package com.evdario.mall.widget.status.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdario.mall.R;
import com.evdario.mall.widget.status.StatusViewListener;

/**
 * A centred network-error text with a retry button (id retry); the shown-callback wires the button.
 */
public class NetErrorStatusView extends StatusView {

    public NetErrorStatusView(Context context, String status, View contentView, StatusViewListener.OnStatusShown listener) {
        super(context, status, contentView, listener);
    }

    @Override
    protected View createView(ViewGroup parent) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView message = new TextView(context);
        message.setTextColor(Color.GRAY);
        message.setText("网络异常");
        layout.addView(message);
        TextView retry = new TextView(context);
        // The id lets the shown-callback find the button by calling findViewById on the root it
        // receives.
        retry.setId(R.id.retry);
        // The padding is in raw pixels, not dp, and it enlarges the tappable area around the short
        // retry text.
        retry.setPadding(40, 20, 40, 20);
        retry.setText("点击重试");
        layout.addView(retry);
        return layout;
    }
}
