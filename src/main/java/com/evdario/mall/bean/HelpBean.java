/*
 * Wraps helpList of categories, each with a name and items made of an id and a title.
 */
package com.evdario.mall.bean;

import java.util.List;

public class HelpBean implements IBean {

    private List<HelpListBean> helpList;

    public List<HelpListBean> getHelpList() {
        return helpList;
    }

    public static class HelpListBean implements IBean {

        private String categoryName;
        private List<ItemsBean> items;

        public String getCategoryName() {
            return categoryName;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * One help entry, held as a string id and a title.
         */
        public static class ItemsBean implements IBean {

            private String id;
            private String title;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
