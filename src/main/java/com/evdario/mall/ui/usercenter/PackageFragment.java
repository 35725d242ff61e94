/*
 * Tab host whose titles come from the fragment_package string array. Every tab shows a
 * PackageListFragment, and tabs differ only in their "id" argument.
 */
package com.evdario.mall.ui.usercenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evdario.mall.R;
import com.evdario.mall.ui.fragment.TabBaseFragment;

public class PackageFragment extends TabBaseFragment {

    @Override
    protected String[] getTabTitles() {
        return getResources().getStringArray( R.array.fragment_package );
    }

    @Override
    protected Class<? extends Fragment> getTabClass( int position ) {

        return PackageListFragment.class;
    }

    @Override
    protected Bundle getTabArguments( int position ) {
        Bundle bundle = new Bundle();
        // Position 0 gets id "1" and position 1 gets "2"; any further tab falls back to "1".
        switch (position) {
            case 0:
                bundle.putString( "id", "1" );
                break;
            case 1:
                bundle.putString( "id", "2" );
                break;
            default:
                bundle.putString( "id", "1" );
                break;
        }

        return bundle;
    }
}
