/*
 * Hosts the payment record list. It sets the layout, makes the title bar's back button finish the
 * activity, and adds a new PayRecordFragment to the fragment container.
 */
package com.evdario.mall.ui.usercenter;

import android.os.Bundle;
import android.view.View;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseActivity;
import com.evdario.mall.widget.CustomTitleBar;

public class PayRecordUI extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payrecord);
        CustomTitleBar customTitleBar =  findViewById(R.id.title);
        customTitleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Added with no arguments. PayRecordFragment reads none.
        addFragment(R.id.fragment,new PayRecordFragment());
    }
}
