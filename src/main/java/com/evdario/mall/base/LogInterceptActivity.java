/*
 * On every resume, if LoginHelper reports no login, opens LoginUI and finishes this activity so it
 * does not stay open while logged out.
 */
package com.evdario.mall.base;

import com.evdario.mall.ui.usercenter.LoginUI;
import com.evdario.mall.util.ActivityNavigator;
import com.evdario.mall.util.LoginHelper;

/**
 * 登录拦截
 *
 */

public class LogInterceptActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        if (!LoginHelper.isLogin()) {
            ActivityNavigator.start(getFragmentActivity(), LoginUI.class);
            finish();
        }
    }
}
