/*
 * Hosts the withdrawal record list: it sets the layout, makes the title bar's back button close
 * the screen, and puts a new CashRecordFragment into the fragment container, which then loads its
 * own data.
 */
package com.evdario.mall.ui.usercenter;

import android.os.Bundle;
import android.view.View;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseActivity;
import com.evdario.mall.widget.CustomTitleBar;

public class CashRecordUI extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashrecord);

        //标题栏
        CustomTitleBar titleBar = findViewById(R.id.title);
        titleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //Fragment
        replaceFragment(R.id.fragment, new CashRecordFragment());

    }
}
