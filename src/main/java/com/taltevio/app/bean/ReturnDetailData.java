/*
 * Holds the header of one return: customer, site, order, dispatch, driver and logistics
 * references, amounts as strings, audit and close status codes, and the returned items in details.
 * Every field is public with no logic, so nothing keeps the header totals in step with the item
 * list.
 */
package com.taltevio.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReturnDetailData implements Serializable {

    /**
     * Fixed at 1; if this value is changed, Java serialization rejects previously stored
     * instances.
     */
    private static final long serialVersionUID = 1L;

    public Integer custId;
    public Integer siteId;
    public String returnNo;
    public Integer returnType;
    public String orderNo;
    public Long orderId;
    public Long dispatchId;
    public String dispatchNo;
    public String dispatchTime;
    public Integer driverId;
    public String driverName;
    public String logisticsNo;
    public Long logisticsId;
    public String busiArea;
    public String siteName;
    public String busiPhone;
    public Integer itemCount;
    public Integer skuCount;
    public String applyReturnAmount;
    public String addr;
    public String phone;
    public String linkman;
    public String returnReason;
    public String outWhNo;
    public String whNo;
    public String returnAmount;
    public String auditAmount;
    public String rebateAmount;
    public String couponAmount;
    public String auditMemo;
    public String applyMan;
    public Integer applyUserId;
    /**
     * auditStatus, closeStatus and actionStatus are boxed, so null marks a status that was never
     * set.
     */
    public Integer auditStatus;
    public Integer closeStatus;
    public String closeMan;
    public String closeTime;
    public Integer actionStatus;
    public String returnWay;
    public String applyTime;
    public String auditTime;

    public Long returnId;

    /**
     * Starts as an empty list, so it can be iterated without a null check unless null is assigned
     * directly, which the public field allows.
     */
    public List<ReturnDetailBean> details = new ArrayList<>();
}
