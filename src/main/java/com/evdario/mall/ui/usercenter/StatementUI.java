/*
 * Hosts the statement screen: it inflates the layout, makes the title bar's left button close the
 * activity, and places a new StatementFragment into the fragment container each time onCreate
 * runs.
 */
package com.evdario.mall.ui.usercenter;

import android.os.Bundle;
import android.view.View;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseActivity;
import com.evdario.mall.widget.CustomTitleBar;

/**
 * 对账记录
 */

public class StatementUI extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement);
        CustomTitleBar titleBar= findViewById(R.id.title);
        titleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        replaceFragment(R.id.fragment,new StatementFragment());
    }
}
