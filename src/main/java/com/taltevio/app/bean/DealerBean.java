/*
 * Holds an int id, which reads 0 until set, and a String dealerName, with plain accessors.
 */
package com.taltevio.app.bean;

/**
 * 经销商
 */
public class DealerBean {
    private int id;
    private String dealerName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }
}
