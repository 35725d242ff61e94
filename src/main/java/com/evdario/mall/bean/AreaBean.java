/*
 * Wraps one list of areas, each with an id, a short name and a full name.
 */
package com.evdario.mall.bean;

import java.util.List;

public class AreaBean implements IBean {

    private List<AreaListBean> areaList;

    public List<AreaListBean> getAreaList() {
        return areaList;
    }

    public static class AreaListBean implements IBean {

        private String id;
        private String name;
        private String fullName;
        /**
         * Read through isHasChildren; it says whether this area has areas below it, and this bean
         * holds no child list itself.
         */
        private boolean hasChildren;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getFullName() {
            return fullName;
        }

        public boolean isHasChildren() {
            return hasChildren;
        }
    }
}
