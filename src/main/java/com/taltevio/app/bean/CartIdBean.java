/*
 * Serializable holder of a single int, cartIds, which reads as 0 when never set.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

public class CartIdBean implements Serializable {
    private int cartIds;

    public int getCartIds() {
        return cartIds;
    }

    public void setCartIds(int cartIds) {
        this.cartIds = cartIds;
    }
}
