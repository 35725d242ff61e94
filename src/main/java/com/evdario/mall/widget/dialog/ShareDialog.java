/*
 * Bottom sheet whose content is a ShareFragment added into its own child fragment manager. The
 * sheet's arguments are handed to that fragment unchanged. The sheet listens on the default
 * EventBus for the whole time it is attached.
 */
package com.evdario.mall.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdario.mall.R;
import com.evdario.mall.event.ShareFinishedEvent;
import com.evdario.mall.ui.common.ShareFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Bottom sheet hosting a ShareFragment; it closes itself when a ShareFinishedEvent is posted.
 */
public class ShareDialog extends BottomDialog {

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_dialog_share, container, false);
        Bundle arguments = getArguments();
        ShareFragment fragment = new ShareFragment();
        fragment.setArguments(arguments);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.linearContainer, fragment);
        // Commits even if the host state is already saved, at the cost of the transaction possibly
        // being lost then.
        transaction.commitAllowingStateLoss();
        return view;
    }

    /**
     * Delivered on the main thread, so dismiss runs on the UI thread whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(ShareFinishedEvent event) {
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration in onAttach pairs with unregister in onDetach, so a detached sheet gets no
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }
}
