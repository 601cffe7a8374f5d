/*
 * Holds one rebate entry for an order: a create time, the order number and id, and several
 * amounts, all stored as strings through plain getters and setters. Nothing here parses, validates
 * or totals the values, so every consumer receives exactly the text that was set.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

public class RebateNewBean implements Serializable {


    /**
     * createTime is a string, so its format is whatever the source supplied; nothing here parses
     * or checks it.
     */
    private String createTime;
    /**
     * subsidy, award, syall and the two rebate money fields are strings that must be parsed before
     * any arithmetic, and a null one will fail that parse.
     */
    private String subsidy;
    private String orderNo;
    private String rebateMoneySelfSaleing;
    private String award;
    private String rebateMoneyCommission;
    private String syall;
    /**
     * orderId is a String here, unlike the Integer orderId on OrderStockout, so matching the two
     * needs a conversion.
     */
    private String orderId;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSubsidy() {
        return subsidy;
    }

    public void setSubsidy(String subsidy) {
        this.subsidy = subsidy;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getRebateMoneySelfSaleing() {
        return rebateMoneySelfSaleing;
    }

    public void setRebateMoneySelfSaleing(String rebateMoneySelfSaleing) {
        this.rebateMoneySelfSaleing = rebateMoneySelfSaleing;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public String getRebateMoneyCommission() {
        return rebateMoneyCommission;
    }

    public void setRebateMoneyCommission(String rebateMoneyCommission) {
        this.rebateMoneyCommission = rebateMoneyCommission;
    }

    public String getSyall() {
        return syall;
    }

    public void setSyall(String syall) {
        this.syall = syall;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
