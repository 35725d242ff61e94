/*
 * Shows a layout resource as a sized, positioned dialog and hands its views to a caller-supplied
 * binder. Callers build it with newInstance and chain setters before showing it. onCreateView
 * inflates the layout and runs the binder. onStart then sizes and places the window from the
 * shared fields: dp sizes when fixedSize is set, otherwise fractions of the screen size, with
 * matchWidth overriding the width in both cases. Layout id and gravity are written to the saved
 * state; the binder is not.
 */
package com.evdario.mall.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class CommonDialog extends DialogFragment {

    public enum Gravity {
        TOP, MIDDLE, BOTTOM
    }

    /**
     * When true, the window spans the full width in both size modes, overriding width and
     * widthRatio.
     */
    private boolean matchWidth = false;
    /**
     * Fractions of the screen's pixel size, read only when fixedSize is false: 0.3 of a
     * 1920-pixel-high screen gives a 576-pixel window.
     */
    private double heightRatio = 0.3;
    private double widthRatio = 0.8;
    /**
     * Sizes in dp, converted by dpToPx and read only when fixedSize is true.
     */
    private int width = 200, height = 200;
    private boolean fixedSize = false;
    private int layoutId;  //xml 布局文件
    private Gravity gravity;
    private ViewBinder callback;//回调用来绑定控件，相当于activity里的onCreate

    public interface ViewBinder {
        void bindView(View v, CommonDialog dialog);
    }

    /**
     * Gravity starts as MIDDLE here; the setters return this so the rest of the setup can be
     * chained.
     */
    public static CommonDialog newInstance(@LayoutRes int layoutId) {
        CommonDialog dialog = new CommonDialog();
        dialog.setLayoutId(layoutId);
        dialog.gravity = Gravity.MIDDLE;
        return dialog;
    }

    public CommonDialog setLayoutId(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public CommonDialog setCallback(ViewBinder callback) {
        this.callback = callback;
        return this;
    }

    public CommonDialog setFixedSize(boolean flag) {
        fixedSize = flag;
        return this;
    }

    public CommonDialog setGravity(Gravity gravity) {
        this.gravity = gravity;
        return this;
    }

    public CommonDialog setMatchWidth(boolean matchWidth) {
        this.matchWidth = matchWidth;
        return this;
    }

    public CommonDialog setHeightRatio(double heightRatio) {
        this.heightRatio = heightRatio;
        return this;
    }

    public CommonDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    public CommonDialog setWidthRatio(double widthRatio) {
        this.widthRatio = widthRatio;
        return this;
    }

    public CommonDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // A dialog recreated by the system gets its layout and gravity back; its binder is not
        // kept, so onStart closes it and the host shows a fresh one.
        if (savedInstanceState != null) {
            layoutId = savedInstanceState.getInt("layoutId");
            gravity = (Gravity) savedInstanceState.getSerializable("gravity");
        }
        // Inflated with no parent, so the root's own layout size is not applied; the window size
        // set in onStart decides the dialog's size.
        View v = inflater.inflate(layoutId, null);
        // The binder receives the dialog too, so its click handlers can call dismiss on it.
        if (callback != null)
            callback.bindView(v, this);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreateView can read them back when the dialog is rebuilt.
        outState.putInt("layoutId", layoutId);
        outState.putSerializable("gravity", gravity);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (callback == null) {
            dismiss();
            return;
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (fixedSize) {
            if (matchWidth) {
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                // Example: width 200 at a density of 2.0 becomes 400 pixels.
                params.width = dpToPx(width);
            }
            params.height = dpToPx(height);
        } else {
            if (matchWidth) {
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                // Example: a 1080-pixel-wide screen with widthRatio 0.8 gives (int) 864.0 = 864
                // pixels.
                params.width = (int) (metrics.widthPixels * widthRatio);
            }
            params.height = (int) (metrics.heightPixels * heightRatio);
        }
        // TOP and BOTTOM pin the window to that edge and centre it horizontally; MIDDLE centres it
        // both ways.
        switch (gravity) {
            case TOP:
                window.setGravity(android.view.Gravity.TOP |
                        android.view.Gravity.CENTER_HORIZONTAL);
                break;
            case MIDDLE:
                window.setGravity(android.view.Gravity.CENTER);
                break;
            case BOTTOM:
                window.setGravity(android.view.Gravity.BOTTOM |
                        android.view.Gravity.CENTER_HORIZONTAL);
                break;
        }
        // Nothing set on params takes effect until it is written back to the window here.
        window.setAttributes(params);
    }

    /**
     * Scales by the screen density and truncates toward zero, e.g. 200 dp at density 3.0 gives 600
     * pixels.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
