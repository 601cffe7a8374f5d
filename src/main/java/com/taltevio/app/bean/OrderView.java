/*
 * Carries one order as a flat view: buyer and shop addresses, contact and user location fields,
 * money amounts, payment, delivery and dispatch details, status flags, and the line items in list.
 * All fields are public with no accessors or logic, so callers read and write them directly and
 * nothing keeps related fields consistent.
 */
package com.taltevio.app.bean;

import java.io.Serializable;
import java.util.List;

public class OrderView implements Serializable {


    public String address;
    public String allocatedCount;
    public String allocatedStatus;
    public String area;
    public String busiDeduction;
    public String buyType;
    public String buyerRemark;
    /**
     * canRefund and payable are primitive ints, so they default to 0 when absent, while the other
     * flags are strings that stay null.
     */
    public int canRefund;
    public String city;
    public String clientDeduction;
    public String closeStatus;
    public String couponAmount;
    public String custId;
    public String customRemark;
    public String deliveryAmount;
    public String discountAmount;
    public String dispatchNo;
    public String dispatchTime;
    /**
     * driverId is the only boxed Integer here; null means no driver id was supplied.
     */
    public Integer driverId;
    public String driverName;
    public String driverTel;
    public String exceedStatus;
    public String flashSalesAmount;
    public String fullReducreAmount;
    public String ideaShipTime;
    public String isInvoice;
    public String isSync;
    public String itemCount;
    public String lastUpdateBy;
    public String lastUpdateTime;
    /**
     * list is not initialized, so it is null until assigned; check it before iterating the
     * OrderDetailView lines.
     */
    public List<OrderDetailView> list;
    public String oldShouldPayAmount;
    public String oneyuanAmount;
    public String onlinePaymentDiscount;
    public String onlinePaymentProportion;
    public String orderId;
    public String orderNo;
    public String orderStatusText;
    public String orderTime;
    public String orderType;
    public String outNo;
    public String owner;
    public String packingId;
    public String payAccount;
    public String payNo;
    public String payStatus;
    public String payTime;
    /**
     * Amounts such as payTotal, realAmount and totalAmount are strings; parse them before
     * comparing or adding them.
     */
    public String payTotal;
    public String payWay;
    public int payable;
    public String paymentAmount;
    public String province;
    public String randomPreferentialRatio;
    public String realAmount;
    public String rebateStatus;
    public String receiver;
    public String remark;
    public String resvTime;
    public String returnStatus;
    public String rewardAmount;
    public String salesDepotCode;
    public String salesDepotName;
    public String salesman;
    public String salesmanNow;
    public String salesmanTel;
    public String shareOrderSalesman;
    public String shareOrderSalesmanName;
    public String shipTime;
    public String shipType;
    public String shopName;
    public String shouldPayAmount;
    public String siteId;
    public String skuCount;
    public String souceNo;
    public String status;
    public String storageJobStatus;
    public String sureTime;
    public String tel;
    public String totalAmount;
    public String userAddress;
    public String userId;
    /**
     * userLat and userLng are strings, so they must be parsed before any numeric use.
     */
    public String userLat;
    public String userLng;
    public String userReceiver;
    public String userTel;
    public String version;
    public String walletDeduction;
    public String warehouseFlowStatus;
    public String waybillNo;

}
