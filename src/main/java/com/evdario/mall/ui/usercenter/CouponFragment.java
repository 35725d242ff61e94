/*
 * Supplies the coupon screen's tabs: titles come from the fragment_coupon string array, every tab
 * is a CouponListFragment, and each position gets an "id" argument that the list sends as its
 * coupon type. Positions 0, 1 and 2 map to "2", "1" and "3"; any other position gets "1".
 */
package com.evdario.mall.ui.usercenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evdario.mall.R;
import com.evdario.mall.ui.fragment.TabBaseFragment;

public class CouponFragment extends TabBaseFragment {
    @Override
    protected String[] getTabTitles() {
        return getResources().getStringArray(R.array.fragment_coupon);
    }

    @Override
    protected Class<? extends Fragment> getTabClass(int position) {
        return CouponListFragment.class;
    }

    @Override
    protected Bundle getTabArguments(int position) {
        Bundle bundle = new Bundle();
        switch (position) {
            case 0:
                bundle.putString("id", "2");
                break;
            case 1:
                bundle.putString("id", "1");
                break;
            case 2:
                bundle.putString("id", "3");
                break;
            default:
                bundle.putString("id", "1");
                break;
        }
        return bundle;
    }
}
