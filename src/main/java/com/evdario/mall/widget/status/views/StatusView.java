package com.evdario.mall.widget.status.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evdario.mall.widget.status.StatusViewListener;

/**
 * A view shown in place of a content view. It is created on first show and added to the content
 * view's parent right after it, with the same layout params; the content is hidden meanwhile.
 */
public abstract class StatusView {
    protected final Context context;
    private final String status;
    private final View contentView;
    private final StatusViewListener.OnStatusShown listener;
    private View view;

    public StatusView(Context context, String status, View contentView, StatusViewListener.OnStatusShown listener) {
        this.context = context;
        this.status = status;
        this.contentView = contentView;
        this.listener = listener;
    }

    protected abstract View createView(ViewGroup parent);

    public String getStatus() {
        return status;
    }

    public void show() {
        if (view == null) {
            // The content view must already sit in a ViewGroup by the first show. A status view is
            // created only once and reused after that.
            ViewGroup parent = (ViewGroup) contentView.getParent();
            view = createView(parent);
            // Index + 1 places the status view directly after the content, in the same slot of the
            // parent's layout.
            parent.addView(view, parent.indexOfChild(contentView) + 1, contentView.getLayoutParams());
        }
        contentView.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        if (listener != null) {
            // The listener runs on every show, after the view is visible.
            listener.onStatusShown(status, view);
        }
    }

    public void hide() {
        // This is also valid before any show: then only the content is made visible.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        contentView.setVisibility(View.VISIBLE);
    }
}
