/*
 * Subclasses supply the content through createView, which onCreateView calls. The dialog's title
 * bar is removed when the dialog is created. Each time it starts, the window is made transparent
 * and pinned to the bottom at full width and content height.
 */
package com.evdario.mall.widget.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog fragment shown full-width at the bottom of the screen; subclasses build the content in
 * createView.
 */
public abstract class BottomDialog extends DialogFragment {

    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before the dialog's content is set, so it is done
        // here, straight after creation.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only once the dialog is shown, so it is sized here.
        Window window = getDialog().getWindow();
        // The transparent background leaves only the content view visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        // Full screen width; the height follows the content.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
