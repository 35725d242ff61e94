/*
 * Hosts the package screen: a title bar whose back button closes the activity, and a
 * PackageFragment placed in the fragment container.
 */
package com.evdario.mall.ui.usercenter;

import android.os.Bundle;
import android.view.View;

import com.evdario.mall.R;
import com.evdario.mall.base.LogInterceptActivity;
import com.evdario.mall.widget.CustomTitleBar;

public class PackageUI extends LogInterceptActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package);
        CustomTitleBar customTitleBar = findViewById(R.id.title);
        customTitleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        PackageFragment fragment = new PackageFragment();
        // An empty Bundle is set instead of none, so getArguments() in the fragment returns this
        // Bundle and not null.
        fragment.setArguments(new Bundle());
        addFragment(R.id.fragment, fragment);
    }
}
