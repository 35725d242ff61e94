/*
 * Tab container for the points exchange screen; its titles come from a string array, position 0
 * shows BonusMallFragment and every other position shows BonusRecordFragment.
 */
package com.evdario.mall.ui.usercenter.member;

import android.support.v4.app.Fragment;

import com.evdario.mall.R;
import com.evdario.mall.ui.fragment.TabBaseFragment;

public class ExchangeFragment extends TabBaseFragment {


    @Override
    protected String[] getTabTitles() {
        return getResources().getStringArray(R.array.fragment_exchange);
    }

    @Override
    protected Class<? extends Fragment> getTabClass(int position) {
        if (position == 0) {
            return BonusMallFragment.class;
        } else {
            return BonusRecordFragment.class;
        }
    }

}
