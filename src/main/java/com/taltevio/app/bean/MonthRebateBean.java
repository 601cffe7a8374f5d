/*
 * One rebate record in a monthly listing: order number, amount, time, memo, a numeric direction
 * code and a value string.
 */
package com.taltevio.app.bean;

/**
 * 月度返利记录：recordStatus 1 支出，2 收入
 */
public class MonthRebateBean {
    private String orderNo;
    /**
     * total and val are both text and never converted here; any sign or formatting by direction
     * must be applied by the caller.
     */
    private String total;
    private String createTime;
    private String memo;
    /**
     * recordStatus is an int, so a missing value reads as 0, which is neither of the codes named
     * in the class comment.
     */
    private int recordStatus;
    private String val;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
