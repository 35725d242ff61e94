/*
 * Hosts the two share tabs in the tab_fragment_share layout. Titles come from the fragment_share
 * string array, position 0 shows ShareWebFragment and every other position shows
 * SharePhotoFragment, and each tab receives this fragment's own arguments.
 */
package com.evdario.mall.ui.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evdario.mall.R;
import com.evdario.mall.ui.fragment.TabBaseFragment;

public class ShareFragment extends TabBaseFragment {
    @Override
    protected String[] getTabTitles() {
        return getResources().getStringArray(R.array.fragment_share);
    }

    @Override
    protected Class<? extends Fragment> getTabClass(int position) {
        return position == 0 ? ShareWebFragment.class : SharePhotoFragment.class;
    }

    @Override
    protected Bundle getTabArguments(int position) {
        return getArguments();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tab_fragment_share;
    }
}
