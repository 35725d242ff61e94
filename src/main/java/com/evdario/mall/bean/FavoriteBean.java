/*
 * Wraps favoriteList, the saved products, null if never set.
 */
package com.evdario.mall.bean;

import java.util.List;

public class FavoriteBean implements IBean {

    private List<FavoriteListBean> favoriteList;

    public List<FavoriteListBean> getFavoriteList() {
        return favoriteList;
    }

    /**
     * checked is the only writable value, so selection state lives on each entry itself; price is
     * a string.
     */
    public static class FavoriteListBean implements IBean {

        private String id;
        private String thumbnail;
        private String price;
        private String name;
        private boolean checked;

        public String getId() {
            return id;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }

        public boolean isChecked() {
            return checked;
        }

        /**
         * Changing one entry leaves the others untouched; any select-all has to loop over the
         * list.
         */
        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
