/*
 * A status view whose root is a FrameLayout holding one indeterminate ProgressBar; StatusView
 * builds it on the first show.
 */
package com.evdario.mall.widget.status.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.evdario.mall.widget.status.StatusViewListener;

/**
 * A centred progress spinner.
 */
public class LoadingStatusView extends StatusView {

    public LoadingStatusView(Context context, String status, View contentView, StatusViewListener.OnStatusShown listener) {
        super(context, status, contentView, listener);
    }

    @Override
    protected View createView(ViewGroup parent) {
        FrameLayout layout = new FrameLayout(context);
        // The spinner keeps its natural size and is centred in the frame, which fills whatever
        // space the content view's params give it.
        layout.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return layout;
    }
}
