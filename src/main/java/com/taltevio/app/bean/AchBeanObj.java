/*
 * Holds one order's amount, two time strings, an order number and a list of line items, with plain
 * getters and setters.
 */
package com.taltevio.app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 业绩订单（AchObj.data 的一项）：金额、时间、订单号及商品明细
 */
public class AchBeanObj {
    /**
     * The amount is kept as a String; no number parsing happens here.
     */
    private String total;
    private String orderTime;
    /**
     * orderTime and createTime are independent strings; neither is derived from the other.
     */
    private String createTime;
    private String orderNo;
    /**
     * Starts as an empty list, so getDetails returns non-null unless setDetails is given null.
     */
    private List<RebateWareBean> details = new ArrayList<>();

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public List<RebateWareBean> getDetails() {
        return details;
    }

    public void setDetails(List<RebateWareBean> details) {
        this.details = details;
    }
}
