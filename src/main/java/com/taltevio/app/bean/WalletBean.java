/*
 * Holds one wallet record: type and tradeStatus as ints, amounts and times as strings, plus memo,
 * atchInfo and an order number. It implements Serializable, so a record can be put whole into an
 * Intent or Bundle; every field is an int or a String, both serializable.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

/**
 * 钱包明细：tradeStatus 1 支出，2 收入
 */
public class WalletBean implements Serializable {
    private int type;
    /**
     * Only 1 and 2 are given a meaning in the class comment; the setter accepts any int.
     */
    private int tradeStatus;
    /**
     * Kept as a string rather than a number, so no rounding happens here; callers format or parse
     * it themselves.
     */
    private String money;
    private String val;
    private String memo;
    private String atchInfo;
    private String orderNo;
    /**
     * Three separate time strings are kept; none is derived from another.
     */
    private String time;
    private String tradeTime;
    private String createTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(int tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getAtchInfo() {
        return atchInfo;
    }

    public void setAtchInfo(String atchInfo) {
        this.atchInfo = atchInfo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
