/*
 * Holds one list of strings, hotSearch, null if never set.
 */
package com.evdario.mall.bean;

import java.util.List;

public class HotSearchBean implements IBean {

    private List<String> hotSearch;

    public List<String> getHotSearch() {
        return hotSearch;
    }
}
