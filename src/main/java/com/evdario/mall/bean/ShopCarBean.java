/*
 * Holds the cart: cartItems groups GoodItemsBean lines under a goodId, and recommondItems reuses
 * ProductListBean for suggested products. Unlike most beans here, the delete and order flags on
 * groups and the delete flag and quantity on lines have setters, so code can change them in memory
 * after the data is filled. Nothing in these classes sends such changes anywhere.
 */
package com.evdario.mall.bean;

import java.util.List;

public class ShopCarBean implements IBean {

    private List<CartItemsBean> cartItems;
    private List<ProductListBean> recommondItems;

    public List<CartItemsBean> getCartItems() {
        return cartItems;
    }

    public List<ProductListBean> getRecommondItems() {
        return recommondItems;
    }

    public static class CartItemsBean implements IBean {

        private String goodId;
        private List<GoodItemsBean> goodItems;
        /**
         * Group flags default to false and are separate from each line's delete flag, so setting
         * one leaves the other unchanged.
         */
        private boolean delete;
        private boolean order;

        public String getGoodId() {
            return goodId;
        }

        public List<GoodItemsBean> getGoodItems() {
            return goodItems;
        }

        public boolean isDelete() {
            return delete;
        }

        public void setDelete(boolean delete) {
            this.delete = delete;
        }

        public boolean isOrder() {
            return order;
        }

        public void setOrder(boolean order) {
            this.order = order;
        }

        public static class GoodItemsBean implements IBean {

            private String productId;
            private String itemId;
            private String image;
            private String name;
            /**
             * Price is a double and quantity and stock are ints, so a line total computes
             * directly; for example, price 12.5 times quantity 3 gives 37.5.
             */
            private double price;
            private String specName;
            private int quantity;
            private String sales;
            private int stock;
            private boolean delete;

            public String getProductId() {
                return productId;
            }

            public String getItemId() {
                return itemId;
            }

            public String getImage() {
                return image;
            }

            public String getName() {
                return name;
            }

            public double getPrice() {
                return price;
            }

            public String getSpecName() {
                return specName;
            }

            public int getQuantity() {
                return quantity;
            }

            /**
             * Stores any int without checking it against stock, so callers keep the value in
             * range.
             */
            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public String getSales() {
                return sales;
            }

            public int getStock() {
                return stock;
            }

            public boolean isDelete() {
                return delete;
            }

            public void setDelete(boolean delete) {
                this.delete = delete;
            }
        }
    }
}
