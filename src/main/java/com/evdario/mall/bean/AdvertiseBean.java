/*
 * Holds the launchAd list of JumpBean entries; the getter returns null until setLaunchAd is
 * called.
 */
package com.evdario.mall.bean;

import java.util.List;

/**
 * 启动页面
 *
 */

public class AdvertiseBean implements IBean{

    private List<JumpBean> launchAd;

    public List<JumpBean> getLaunchAd() {
        return launchAd;
    }

    public void setLaunchAd(List<JumpBean> launchAd) {
        this.launchAd = launchAd;
    }
}
