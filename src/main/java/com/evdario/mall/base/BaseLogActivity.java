/*
 * Adds ActivityStack tracking on top of BaseActivity: pushed after the base onCreate completes,
 * removed after the base onDestroy.
 */
package com.evdario.mall.base;

import android.os.Bundle;

public class BaseLogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityStack.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.removeActivity(this);
    }
}
