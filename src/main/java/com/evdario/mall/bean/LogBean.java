/*
 * Holds a login result: token, userId, mobile, avatar and name; only userId and avatar have
 * setters, so the rest stay as filled.
 */
package com.evdario.mall.bean;

public class LogBean implements IBean {

    private String token;
    private String userId;
    private String mobile;
    private String avatar;
    private String name;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
