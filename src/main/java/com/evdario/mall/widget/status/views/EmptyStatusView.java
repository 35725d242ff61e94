/*
 * A status view whose whole content is one grey TextView with centred text; StatusView creates it
 * on the first show.
 */
package com.evdario.mall.widget.status.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdario.mall.widget.status.StatusViewListener;

/**
 * A centred "no data" text.
 */
public class EmptyStatusView extends StatusView {

    public EmptyStatusView(Context context, String status, View contentView, StatusViewListener.OnStatusShown listener) {
        super(context, status, contentView, listener);
    }

    @Override
    protected View createView(ViewGroup parent) {
        // No layout params are set here, because StatusView adds the view with the content view's
        // own params.
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        textView.setText("暂无数据");
        return textView;
    }
}
