/*
 * Screen that hosts a fresh ShopCarFragment in its fragment container, with a back button that
 * closes the screen.
 */
package com.evdario.mall.ui.shopCar;

import android.os.Bundle;
import android.view.View;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseActivity;
import com.evdario.mall.util.StatusBarUtil;

public class ShopCarUI extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopcar);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ShopCarFragment fragment = new ShopCarFragment();
        // An empty argument bundle is attached before the fragment is added.
        fragment.setArguments(new Bundle());
        replaceFragment(R.id.fragment, fragment);
    }

    @Override
    protected void applyStatusBarColor() {
        StatusBarUtil.setStatusBarColor(getFragmentActivity());
    }
}
