/*
 * Hosts two CollectionFragment tabs in one container, favourites with type "0" and viewed items
 * with type "1", plus a cart button and an edit toggle in the title bar. Tab fragments are created
 * on first use and then kept; switchFragment hides the one in front and adds or shows the target,
 * and currentFragment records which is in front. The editMode flag is shared: the toggle pushes it
 * into every fragment already created, and a fragment created later gets it through its "status"
 * argument. onCreate finds the tab views before bindClickListeners and initDefaultFragment use
 * them.
 */
package com.evdario.mall.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.evdario.mall.R;
import com.evdario.mall.base.LogInterceptActivity;
import com.evdario.mall.ui.shopCar.ShopCarUI;
import com.evdario.mall.widget.CustomTitleBar;

public class CollectionUI extends LogInterceptActivity {

    private TextView collectTab;
    private TextView trackTab;
    private View cartButton;
    private TextView editButton;
    private boolean editMode;// 是否是编辑状态
    private CollectionFragment collectFragment;
    private CollectionFragment trackFragment;

    /**
     * The fragment now in front, which switchFragment hides before bringing in another.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);

        //标题栏
        CustomTitleBar titleBar = findViewById(R.id.title);
        titleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final View centerView = titleBar.getCenterCustomView();
        View rightView = titleBar.getRightCustomView();
        collectTab = centerView.findViewById(R.id.collect);
        trackTab = centerView.findViewById(R.id.track);
        cartButton = rightView.findViewById(R.id.shopcar);
        editButton = rightView.findViewById(R.id.edit);

        bindClickListeners();

        // Favourites starts selected: the selected tab gets a solid background and white text, the
        // other an outline and red text, and each tab handler swaps these styles.
        collectTab.setBackgroundResource(R.drawable.solid_4_ff175f_left);
        collectTab.setTextColor(getResources().getColor(R.color.white_fefefe));
        trackTab.setBackgroundResource(R.drawable.stroke_4_ff175f_right);
        trackTab.setTextColor(getResources().getColor(R.color.red_ff175f));
        initDefaultFragment();

    }

    /**
     * 收藏
     */
    private void bindClickListeners() {

        collectTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectTab.setBackgroundResource(R.drawable.solid_4_ff175f_left);
                collectTab.setTextColor(getResources().getColor(R.color.white_fefefe));
                trackTab.setBackgroundResource(R.drawable.stroke_4_ff175f_right);
                trackTab.setTextColor(getResources().getColor(R.color.red_ff175f));
                // Created once and reused, so its list and selections stay in place when the user
                // switches back.
                if (collectFragment == null) {
                    collectFragment = new CollectionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "0");
                    bundle.putBoolean("status", editMode);
                    collectFragment.setArguments(bundle);
                }
                switchFragment(collectFragment);
            }
        });
        trackTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectTab.setBackgroundResource(R.drawable.stroke_4_ff175f_left);
                collectTab.setTextColor(getResources().getColor(R.color.red_ff175f));
                trackTab.setBackgroundResource(R.drawable.solid_4_ff175f_right);
                trackTab.setTextColor(getResources().getColor(R.color.white_fefefe));
                if (trackFragment == null) {
                    trackFragment = new CollectionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "1");
                    bundle.putBoolean("status", editMode);
                    trackFragment.setArguments(bundle);
                }
                switchFragment(trackFragment);
            }
        });

        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getFragmentActivity(), ShopCarUI.class);
                startActivity(intent);
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMode = !editMode;
                if (editMode) {

                    editButton.setText("完成");
                } else {
                    editButton.setText("编辑");
                }
                // Both fragments follow one mode, so switching tabs while editing keeps the check
                // boxes shown.
                if (collectFragment != null) {
                    collectFragment.setEditMode(editMode);
                }
                if (trackFragment != null) {
                    trackFragment.setEditMode(editMode);
                }
            }
        });
    }


    /**
     * For a target not yet added, the current fragment is hidden and the target added to the
     * container; for one already added, the current is hidden and the target shown. In both cases
     * a transaction is committed only when a current fragment exists.
     */
    private void switchFragment(Fragment to) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!to.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
                transaction.add(R.id.fragment, to).commit();
            }
        } else {
            if (currentFragment != null) {
                transaction.hide(currentFragment).show(to).commit();
            }
        }
        currentFragment = to;
    }



    private void initDefaultFragment() {
        // After a recreation the fragment manager has brought the fragments back; they are taken
        // up, with favourites shown as the tabs are styled, rather than added again.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof CollectionFragment) {
                if ("1".equals(restored.getArguments().getString("type"))) {
                    trackFragment = (CollectionFragment) restored;
                } else {
                    collectFragment = (CollectionFragment) restored;
                }
            }
        }
        // When favourites came back, currentFragment is set to the viewed-items fragment if that
        // came back too, so switchFragment hides it and shows favourites; otherwise hiding and
        // then showing favourites leaves it visible.
        if (collectFragment != null) {
            currentFragment = trackFragment != null ? trackFragment : collectFragment;
            switchFragment(collectFragment);
            return;
        }
        // On a first start favourites is built without a "status" argument, which reads as false
        // and matches editMode's starting value.
        collectFragment = new CollectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "0");
        collectFragment.setArguments(bundle);
        // Added directly rather than through switchFragment, which commits nothing while
        // currentFragment is null.
        addFragment(R.id.fragment, collectFragment, bundle);
        currentFragment = collectFragment;
    }
}
