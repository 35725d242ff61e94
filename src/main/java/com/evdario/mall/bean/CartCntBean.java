/*
 * Holds the cart count as an int, which reads 0 until setCartCnt is called.
 */
package com.evdario.mall.bean;

/**
 * 购物车数量
 *
 */

public class CartCntBean implements IBean {

    private int cartCnt;

    public int getCartCnt() {
        return cartCnt;
    }

    public void setCartCnt(int cartCnt) {
        this.cartCnt = cartCnt;
    }
}
