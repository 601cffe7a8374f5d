/*
 * Holds one order with its header data, delivery address, amounts, payment and pickup codes,
 * shipping numbers, linked salesman and seller records, and its line items. Some fields are public
 * and read directly, others are private behind getters and setters; the accessors do no validation
 * or conversion, only store and return the reference. Being Serializable lets the order be written
 * with Java object serialization, which also requires every non-null field object it holds to be
 * serializable.
 */
package com.taltevio.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单
 */
public class OrderList implements Serializable {
    /**
     * Public and without accessors, like the other fields up to list; code reads and writes them
     * directly.
     */
    public int skuCount;
    public String payAmount;
    public String orderTime;
    public String orderStatusText;
    /**
     * orderId is a public String, separate from the private int id; nothing here keeps the two in
     * step.
     */
    public String orderId;
    /**
     * payable is an int but cancelable is a String, so the two flags have to be tested differently
     * by callers.
     */
    public int payable;
    public String siteId;
    public String cancelable;
    public String warehouseFlowStatus;
    /**
     * list and orderDetails are two independent lists of OrderBean, both starting empty; filling
     * one leaves the other untouched.
     */
    public List<OrderBean> list = new ArrayList<>();
    /**
     * Primitive ints such as id, status, orderStatus, num, payWay and pickWay read as 0 when
     * absent.
     */
    private int id;
    private String orderNo;
    private int status;
    /**
     * status and orderStatus are separate ints, and orderStatusText is held apart from both; this
     * class does not derive the text from either code.
     */
    private int orderStatus;
    /**
     * returnStatus and del are strings, so any check on them has to compare text, not numbers.
     */
    private String returnStatus;
    private String del;
    private String shopId;
    private String shopName;
    private String salesDepotName;
    private String receiver;
    private String tel;
    /**
     * Province, city, area and address are kept as separate pieces; nothing here joins them into
     * one line.
     */
    private String province;
    private String city;
    private String area;
    private String address;
    private int num;
    /**
     * Money amounts here are strings and no sum is checked, so total, payTotal, shouldPayAmount,
     * walletDeduction and buyerDistributionFee are kept exactly as received and may disagree with
     * each other.
     */
    private String total;
    private String payTotal;
    private String shouldPayAmount;
    private String walletDeduction;
    private String buyerDistributionFee;
    private int payWay;
    private int pickWay;
    /**
     * Shipping company and tracking number are plain text and stay null until set.
     */
    private String emsCom;
    private String emsNo;
    private String content;
    private String handlingResult;
    private String orderSalesmanName;
    /**
     * salesMan is Serializable, so it can be written along with the order; it stays null until
     * set.
     */
    private SalesManDetails salesMan;
    /**
     * sellerUserDp is null until set, so callers must check before reading through it.
     */
    private DataBean sellerUserDp;
    /**
     * Starts as an empty list; setOrderDetails stores the given reference, so later changes to the
     * caller's list show through here.
     */
    private List<OrderBean> orderDetails = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getReturnStatus() {
        return returnStatus;
    }

    public void setReturnStatus(String returnStatus) {
        this.returnStatus = returnStatus;
    }

    public String getDel() {
        return del;
    }

    public void setDel(String del) {
        this.del = del;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getSalesDepotName() {
        return salesDepotName;
    }

    public void setSalesDepotName(String salesDepotName) {
        this.salesDepotName = salesDepotName;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getPayTotal() {
        return payTotal;
    }

    public void setPayTotal(String payTotal) {
        this.payTotal = payTotal;
    }

    public String getShouldPayAmount() {
        return shouldPayAmount;
    }

    public void setShouldPayAmount(String shouldPayAmount) {
        this.shouldPayAmount = shouldPayAmount;
    }

    public String getWalletDeduction() {
        return walletDeduction;
    }

    public void setWalletDeduction(String walletDeduction) {
        this.walletDeduction = walletDeduction;
    }

    public String getBuyerDistributionFee() {
        return buyerDistributionFee;
    }

    public void setBuyerDistributionFee(String buyerDistributionFee) {
        this.buyerDistributionFee = buyerDistributionFee;
    }

    public int getPayWay() {
        return payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public int getPickWay() {
        return pickWay;
    }

    public void setPickWay(int pickWay) {
        this.pickWay = pickWay;
    }

    public String getEmsCom() {
        return emsCom;
    }

    public void setEmsCom(String emsCom) {
        this.emsCom = emsCom;
    }

    public String getEmsNo() {
        return emsNo;
    }

    public void setEmsNo(String emsNo) {
        this.emsNo = emsNo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHandlingResult() {
        return handlingResult;
    }

    public void setHandlingResult(String handlingResult) {
        this.handlingResult = handlingResult;
    }

    public String getOrderSalesmanName() {
        return orderSalesmanName;
    }

    public void setOrderSalesmanName(String orderSalesmanName) {
        this.orderSalesmanName = orderSalesmanName;
    }

    public SalesManDetails getSalesMan() {
        return salesMan;
    }

    public void setSalesMan(SalesManDetails salesMan) {
        this.salesMan = salesMan;
    }

    public DataBean getSellerUserDp() {
        return sellerUserDp;
    }

    public void setSellerUserDp(DataBean sellerUserDp) {
        this.sellerUserDp = sellerUserDp;
    }

    public List<OrderBean> getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(List<OrderBean> orderDetails) {
        this.orderDetails = orderDetails;
    }
}
