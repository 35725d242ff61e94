/*
 * Base activity for the app's screens. On create it caches itself and the InitApp application,
 * registers with the application and records its class as the current one; on destroy it
 * unregisters. Every setContentView overload tints the status bar white unless the window is
 * fullscreen. A tap outside a focused EditText hides the soft keyboard. A new intent carrying the
 * customer-service notification extra opens the Unicorn chat screen. The fragment helpers add or
 * replace fragments in a container through commitAllowingStateLoss.
 */
package com.evdario.mall.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.evdario.mall.InitApp;
import com.evdario.mall.R;
import com.evdario.mall.util.DimenUtil;
import com.evdario.mall.util.StatusBarUtil;

public class BaseActivity extends AppCompatActivity {

    /**
     * This activity itself, cast to FragmentActivity. initActivityFields sets it, and
     * getFragmentActivity sets it lazily.
     */
    protected FragmentActivity fragmentActivity;

    protected InitApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before registerActivity, which dereferences the app field set here.
        initActivityFields();

        // A subclass can skip registration by returning false from shouldInitApp.
        if (shouldInitApp()) {
            app.registerActivity(this);
        }

        InitApp init = (InitApp) getApplication();
        init.setCurrentActivityClass(getClass());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The intent is stored first because openServiceFromNotify reads getIntent(), not the
        // argument.
        setIntent(intent);

        // 在线客服离线消息跳转
        openServiceFromNotify();
    }

    /**
     * 收到离线消息，点击进入聊天窗口
     */
    private void openServiceFromNotify() {
        // Only intents carrying this extra open the chat screen; every other intent is ignored.
        if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
            ConsultSource source = new ConsultSource("home", "tittle", "custom information string");
            Unicorn.openServiceActivity(fragmentActivity, "", source);

            // An empty intent replaces the current one so the extra is gone, and a later check of
            // getIntent() does not open the chat again.
            setIntent(new Intent());
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        app.unregisterActivity(this);
    }

    protected boolean shouldInitApp() {
        return true;
    }

    public void initActivityFields() {
        // The cast goes through asContext, so a subclass that overrides asContext changes what is
        // cast here.
        fragmentActivity = (FragmentActivity) asContext();
        app = (InitApp) getApplication();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads tint after the content is set, so every way of setting content gives
        // the same status bar.
        applyStatusBarColor();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        applyStatusBarColor();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        applyStatusBarColor();
    }

    protected void applyStatusBarColor() {
        // Bitwise test of the window flags. With FLAG_FULLSCREEN set the result is nonzero,
        // isFullscreen is true and no tint is applied.
        boolean isFullscreen = (getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                != 0;
        if (!isFullscreen) {
            StatusBarUtil.setColor(getFragmentActivity(), getResources().getColor(R.color.white));
        }
    }

    public FragmentActivity getFragmentActivity() {
        // Lazy fallback so callers still get a value if initActivityFields has not run yet.
        if (fragmentActivity == null) {
            fragmentActivity = (FragmentActivity) asContext();
        }
        return fragmentActivity;
    }

    public Context asContext() {
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the down event of a gesture is inspected; moves and ups pass straight through.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();

            // With no focused view there is no keyboard to hide.
            if (v == null){
                return super.dispatchTouchEvent(event);
            }

            if (shouldHideKeyboard(v, event)) {
                    // Focus is cleared before the keyboard is hidden, so the EditText stops
                    // holding input.
                    v.clearFocus(); //失去焦点
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    //软键盘工具类
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //隐藏软键盘
                    }
                }
            }
        // The event is still dispatched after the keyboard is hidden, so the tapped view receives
        // the touch.
        return super.dispatchTouchEvent(event);
    }

    protected boolean shouldHideKeyboard(View v, MotionEvent event){
        boolean needHide = false;
        // Only a focused EditText qualifies, and a touch inside its bounds keeps the keyboard
        // open.
        if (v != null && v instanceof EditText) {
            needHide = !DimenUtil.isTouchInView(v, event);
        }
        return needHide;
    }

    /**
     * activity是否处于有效状态
     */
    protected boolean isActivityAlive() {
        // True only while the activity is neither finishing nor destroyed. Check it before
        // touching views from asynchronous callbacks.
        return !isFinishing() && !isDestroyed();
    }

    //region 切换Fragment

    /**
     * 添加fragment，不加入返回栈
     */
    protected void addFragment(int id, Fragment fragment) {
        // Delegates with backStack false, so a back press will not undo this add.
        addFragment(id, fragment, false);
    }

    /**
     * 添加fragment，可选加入返回栈
     */
    protected void addFragment(int id, Fragment fragment, boolean backStack) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(id, fragment);

        if (backStack) {
            // The entry gets a null name; a back press pops it without any lookup name.
            ft.addToBackStack(null);
        }
        // Commits even after the activity's state is saved. Such a transaction can be lost if the
        // activity is later restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * 添加fragment
     */
    protected void addFragment(int id, Fragment fragment, Bundle args) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // The arguments are attached to the fragment before the transaction adds it.
        fragment.setArguments(args);

        ft.add(id, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * 添加fragment
     */
    protected void addFragment(int id, Fragment fragment, String tag) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(id, fragment, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * 添加fragment
     */
    protected void addFragment(int id, Fragment fragment, String tag,
                               Bundle args) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        fragment.setArguments(args);

        ft.add(id, fragment, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * 替换fragment
     */
    protected void replaceFragment(int id, Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // Replace removes the fragments currently in container id before adding this one. It is
        // not added to the back stack.
        ft.replace(id, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * 替换fragment
     */
    protected void replaceFragment(int id, Fragment fragment, Bundle args) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        fragment.setArguments(args);

        ft.replace(id, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * 替换fragment
     */
    protected void replaceFragment(int id, Fragment fragment, String tag) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(id, fragment, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * 替换fragment
     */
    protected void replaceFragment(int id, Fragment fragment, String tag,
                                   Bundle args) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        fragment.setArguments(args);

        ft.replace(id, fragment, tag);
        ft.commitAllowingStateLoss();
    }
    //endregion
}
