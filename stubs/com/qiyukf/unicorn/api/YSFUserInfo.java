// Stand-in for Qiyu customer service (com.qiyukf.unicorn.api.YSFUserInfo): the visitor's id and a JSON data string.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
