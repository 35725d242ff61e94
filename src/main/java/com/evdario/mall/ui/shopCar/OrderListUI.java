/*
 * Hosts OrderListInfoFragment in the fragment container under a title bar whose left button closes
 * the screen; the fragment reads its order from AppState.orderInfo.
 */
package com.evdario.mall.ui.shopCar;

import android.os.Bundle;
import android.view.View;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseActivity;
import com.evdario.mall.widget.CustomTitleBar;

public class OrderListUI extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderlist);
        CustomTitleBar customTitleBar = findViewById(R.id.tittle);
        customTitleBar.getLeftImageButton().setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        finish();
                    }
                });
        replaceFragment(R.id.fragment, new OrderListInfoFragment());
    }
}
