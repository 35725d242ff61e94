/*
 * Turns the fragment lifecycle, user-visible hints and hide/show changes into three hooks:
 * onLazyLoad runs once on the first show, and onShow and onHide run on later changes. A fragment
 * counts as visible only if its own hint is true, it is not hidden, and every LazyFragment
 * ancestor is visible too. While the fragment is resumed, visibility changes are pushed down to
 * child LazyFragments, so nested pagers follow their parent.
 */
package com.evdario.mall.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import java.util.List;

/**
 * 懒加载Fragment, 支持多层嵌套
 *
 */

public class LazyFragment extends BaseFragment {

    /**
     * Set after the first onLazyLoad and never cleared, so loading happens once per instance.
     */
    private boolean loaded;
    private boolean visible;

    /**
     * True until the first onResume. Until then onActivityCreated handles the first show, and
     * setUserVisibleHint only stores the hint.
     */
    private boolean firstResume = true;

    protected boolean isVisibleToUser() {
        // Example: its own hint is true and it is not hidden, but the parent LazyFragment is
        // hidden, so the result is false.
        boolean visible = isFragmentVisible(this);
        Fragment target = getParentFragment();
        if (target instanceof LazyFragment) {
            visible = visible && ((LazyFragment) target).isVisibleToUser();
        }
        return visible;
    }

    protected static boolean isFragmentVisible(Fragment fragment) {
        return fragment.getUserVisibleHint() && !fragment.isHidden();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isVisibleToUser()) {
            dispatchShow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because onActivityCreated has already dispatched the initial
        // show.
        if (firstResume) {
            firstResume = false;
        } else {
            if (isVisibleToUser()) {
                dispatchShow();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides only a fragment that is showing, so onHide does not fire again for one already
        // hidden.
        if (visible) {
            dispatchHide();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!firstResume) {
            dispatchVisibility(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden change counts the same as a hint change, so both paths share
        // dispatchVisibility.
        dispatchVisibility(!hidden);
    }

    private void dispatchVisibility(boolean visible) {
        // Showing still needs every ancestor to be visible, but hiding is dispatched without any
        // check.
        if (visible) {
            if (isVisibleToUser()) {
                dispatchShow();
            }
        } else {
            dispatchHide();
        }
        // Children are updated only while this fragment is resumed, and only those whose visible
        // flag differs from the new state. This avoids repeated onShow or onHide calls.
        if (isResumed()) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof LazyFragment) {
                        LazyFragment lazy = (LazyFragment) fragment;
                        if (visible != lazy.visible) {
                            lazy.dispatchVisibility(visible);
                        }
                    }
                }
            }
        }
    }

    protected final void dispatchShow() {
        // onLazyLoad runs before the first onShow, so subclasses can load data before they react
        // to being shown.
        if (!loaded) {
            onLazyLoad();
            loaded = true;
        }

        visible = true;
        onShow();
    }

    protected final void dispatchHide() {
        visible = false;
        onHide();
    }

    /**
     * 懒加载
     */
    protected void onLazyLoad() {
    }

    /**
     * 显示时调用
     */
    protected void onShow() {
    }

    /**
     * 隐藏时调用
     */
    protected void onHide() {
    }

    /**
     * 当前是否显示
     */
    public boolean isShowing() {
        return visible;
    }
}
