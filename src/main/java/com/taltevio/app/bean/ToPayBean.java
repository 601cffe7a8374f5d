/*
 * Serializable record of one order with public string fields and a public detail list; details
 * starts as an empty list while every other field stays null until assigned directly.
 */
package com.taltevio.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ToPayBean implements Serializable {
    public String orderId;
    public String orderNo;
    public String pickUpTime;
    public String payable;
    public List<ToPayBeanDetail> details = new ArrayList<>();
    public String whNo;
    public String orderTime;
    public String shopName;
    public String skuQty;

}
