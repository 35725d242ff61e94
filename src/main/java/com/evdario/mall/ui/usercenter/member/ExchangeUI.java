/*
 * Activity for points exchange; it inflates its layout, makes the title bar's left button finish
 * the activity and places a new ExchangeFragment into the R.id.fragment container.
 */
package com.evdario.mall.ui.usercenter.member;

import android.os.Bundle;
import android.view.View;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseActivity;
import com.evdario.mall.widget.CustomTitleBar;

/**
 * 积分兑换
 */
public class ExchangeUI extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        CustomTitleBar titleBar = findViewById(R.id.title);
        titleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExchangeUI.this.finish();
            }
        });
        // A new ExchangeFragment is created each time onCreate runs and replaces whatever the
        // container held.
        replaceFragment(R.id.fragment, new ExchangeFragment());
    }

}
