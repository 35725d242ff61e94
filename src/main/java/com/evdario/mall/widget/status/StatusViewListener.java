package com.evdario.mall.widget.status;

import android.view.View;

/**
 * Callbacks of the status views.
 */
public class StatusViewListener {

    /**
     * The status view is built once, so later calls pass the same root again.
     */
    public interface OnStatusShown {
        /**
         * Called every time the status view is shown; view is the status view's root.
         */
        void onStatusShown(String status, View view);
    }
}
