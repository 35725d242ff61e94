/*
 * Opens the coupon screen: the title bar's back button closes it, and a CouponFragment given an
 * empty argument bundle replaces the content of the fragment container, where it builds the coupon
 * tabs.
 */
package com.evdario.mall.ui.usercenter;

import android.os.Bundle;
import android.view.View;

import com.evdario.mall.R;
import com.evdario.mall.base.LogInterceptActivity;
import com.evdario.mall.widget.CustomTitleBar;

public class CouponUI extends LogInterceptActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);

        //标题栏
        CustomTitleBar titleBar = findViewById(R.id.title);
        titleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        CouponFragment fragment = new CouponFragment();
        fragment.setArguments(new Bundle());
        //列表
        replaceFragment(R.id.fragment, fragment);


    }
}
