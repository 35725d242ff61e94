/*
 * Holds one content string; MainActivity stores it as AppState.merchantExplain.
 */
package com.evdario.mall.bean;

public class ContentBean implements IBean {

    private String content;

    public String getContent() {
        return content;
    }
}
