// Stand-in for Qiyu customer service (com.qiyukf.unicorn.api.UICustomization): chat UI options.
package com.qiyukf.unicorn.api;

public class UICustomization {
    public String rightAvatar;
}
