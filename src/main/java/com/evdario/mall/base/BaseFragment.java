/*
 * Base fragment that keeps a reference to its host activity while attached and clears it on
 * detach. It swaps child fragments inside its own views through the child fragment manager.
 */
package com.evdario.mall.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evdario.mall.util.StringUtils;

public class BaseFragment extends Fragment {

    protected Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Non-null only between onAttach and onDetach.
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    /**
     * 懒加载
     */
    public boolean isLazyLoad() {
        return false;
    }


    /**
     * 替换fragment，可选加入返回栈
     */
    protected void replaceFragment(int id, BaseFragment fragment, String tag,
                                   boolean backStack) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // The tag is used only when non-empty; otherwise the fragment is added untagged.
        if (StringUtils.isNotEmpty(tag)) {
            ft.replace(id, fragment, tag);
        } else {
            ft.replace(id, fragment);
        }
        if (backStack) {
            ft.addToBackStack(null);
        }
        // Plain commit, unlike BaseActivity's helpers, so it throws if called after the state is
        // saved.
        ft.commit();
    }

    public boolean isAttached() {
        return isAdded();
    }
}
