/*
 * Shows a share dialog over the held activity. It hands the dialog the share type, product id and
 * topic id as fragment arguments, under fixed keys that ShareDialog must read by the same names.
 */
package com.evdario.mall.launcher;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.evdario.mall.widget.dialog.ShareDialog;

public class ShareLauncher {

    private FragmentActivity activity;

    public ShareLauncher(FragmentActivity activity) {
        this.activity = activity;
    }

    public void showShareDialog(String shareType, String productId, String topicId) {
        ShareDialog shareDialog = new ShareDialog();
        Bundle bundle = new Bundle();
        bundle.putString("shareType", shareType);
        bundle.putString("productId", productId);
        bundle.putString("topicId", topicId);
        shareDialog.setArguments(bundle);
        shareDialog.show(activity.getSupportFragmentManager(), "");
    }
}
