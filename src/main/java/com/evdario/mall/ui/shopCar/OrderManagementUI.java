/*
 * Order-management screen that copies the "ORDERPOSITION" int from its launching intent into a
 * ManagementFragment's arguments and shows that fragment. The title bar's left button closes the
 * screen.
 */
package com.evdario.mall.ui.shopCar;

import android.os.Bundle;
import android.view.View;

import com.evdario.mall.R;
import com.evdario.mall.base.LogInterceptActivity;
import com.evdario.mall.widget.CustomTitleBar;

/**
 * 订单管理页面
 */
public class OrderManagementUI extends LogInterceptActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordermanagement);
        CustomTitleBar customTitleBar = findViewById(R.id.tittle);
        customTitleBar.getLeftImageButton().setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        finish();
                    }
                });
        // Defaults to 0 when the intent has no "ORDERPOSITION" extra. The value is passed on under
        // the same key.
        int orderPosition = getIntent().getIntExtra("ORDERPOSITION", 0);

        ManagementFragment fragment = new ManagementFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ORDERPOSITION", orderPosition);
        fragment.setArguments(bundle);

        replaceFragment(R.id.fragment, fragment);
    }

}
