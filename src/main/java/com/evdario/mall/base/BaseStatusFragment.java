/*
 * Abstract fragment that takes its root from Fragment's onCreateView, then asks the subclass for a
 * status host view and registers loading and empty status views on it. Unlike the list fragments,
 * it sets no initial status and registers no net-error view.
 */
package com.evdario.mall.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdario.mall.widget.status.StatusLayoutManager;
import com.evdario.mall.widget.status.StatusViewListener;
import com.evdario.mall.widget.status.views.EmptyStatusView;
import com.evdario.mall.widget.status.views.LoadingStatusView;

public abstract class BaseStatusFragment extends BaseFragment {
    private StatusLayoutManager statusLayout;
    private View statusView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        // Created before setupStatus, which reads statusView when it builds each status view.
        statusView = createStatusView();
        setupStatus();
        return root;
    }

    /**
     * 创建状态视图
     */
    public abstract View createStatusView();

    private void setupStatus() {
        statusLayout = new StatusLayoutManager();
        statusLayout.addStatusView(new LoadingStatusView(getActivity(), "loading", statusView,
                new StatusViewListener.OnStatusShown() {
                    @Override
                    public void onStatusShown(String tag, View root) {

                    }
                }));

        statusLayout.addStatusView(new EmptyStatusView(getActivity(), "empty", statusView,
                new StatusViewListener.OnStatusShown() {
                    @Override
                    public void onStatusShown(String tag, View root) {

                    }
                }));
    }
}
