/*
 * Gives TabBaseFragment order tab titles from R.array.fragment_order, OrderListFragment for every
 * tab and a status argument picked by tab position, then selects the tab named by ORDERPOSITION.
 */
package com.evdario.mall.ui.shopCar;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evdario.mall.R;
import com.evdario.mall.ui.fragment.TabBaseFragment;

/**
 * Order tabs: pending payment, to ship, to receive, complete, all; each an OrderListFragment by status.
 */
public class ManagementFragment extends TabBaseFragment {
    /**
     * Indexed by tab position, so it must stay in step with R.array.fragment_order; position 2
     * maps to "6", not "3".
     */
    private static final String[] STATUS = {"1", "2", "6", "3", ""};

    @Override
    protected String[] getTabTitles() {
        return getResources().getStringArray(R.array.fragment_order);
    }

    @Override
    protected Class<? extends Fragment> getTabClass(int position) {
        return OrderListFragment.class;
    }

    @Override
    protected Bundle getTabArguments(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("status", STATUS[position]);
        return bundle;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to the first tab when ORDERPOSITION is absent.
        selectTab(getArguments().getInt("ORDERPOSITION", 0));
    }
}
