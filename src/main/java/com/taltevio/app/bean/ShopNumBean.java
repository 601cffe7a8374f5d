/*
 * Serializable holder for a cart count: an int num with String wareId and cartId, each private
 * behind a getter and setter.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

public class ShopNumBean implements Serializable {

    /**
     * num is an int here, whereas SellerWare keeps its num as a String.
     */
    private int num;
    private String wareId;
    private String cartId;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getWareId() {
        return wareId;
    }

    public void setWareId(String wareId) {
        this.wareId = wareId;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }
}
