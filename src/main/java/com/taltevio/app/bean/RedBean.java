/*
 * One coupon with its name, face value, minimum spend, validity window, remark, status codes and a
 * UI expansion marker.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

/**
 * 优惠券：currentState 1 可领取，2 已领取（去逛逛），3 已结束；status 1 可使用，3 过期；flag 为展开的行号，-1 收起
 */
public class RedBean implements Serializable {
    /**
     * currentState and flag are public fields without accessors, read and written directly.
     */
    public int currentState;
    /**
     * The -1 initializer applies to every newly constructed instance, so a row index of 0 is
     * distinct from the starting state.
     */
    public int flag = -1;
    private int id;
    private String name;
    /**
     * price and minPrice are text, so any threshold check, such as comparing an order amount with
     * minPrice, needs parsing first.
     */
    private String price;
    private String minPrice;
    /**
     * Start and end times are kept as strings, with no parsing or range check here.
     */
    private String strTime;
    private String endTime;
    private String remark;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getStrTime() {
        return strTime;
    }

    public void setStrTime(String strTime) {
        this.strTime = strTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
