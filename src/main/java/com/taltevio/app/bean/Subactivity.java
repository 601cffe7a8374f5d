/*
 * Serializable pair of price values, discountsPrice and leastPrice, held as strings with plain
 * accessors; nothing here parses or checks them, so numeric use needs the caller to convert.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

public class Subactivity implements Serializable{

    private String discountsPrice;
    private String leastPrice;
    public String getDiscountsPrice() {
        return discountsPrice;
    }
    public void setDiscountsPrice(String discountsPrice) {
        this.discountsPrice = discountsPrice;
    }
    public String getLeastPrice() {
        return leastPrice;
    }
    public void setLeastPrice(String leastPrice) {
        this.leastPrice = leastPrice;
    }

}
