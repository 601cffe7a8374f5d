/*
 * Holds one stockout record linked to an order: order and stockout identifiers, the shop and
 * salesperson, handling outcome fields, shop contact and address, money figures kept as strings,
 * and the StockoutDetail lines in wareList. Each field has a plain getter and setter with no
 * checks or conversion, so whatever is set, null included, comes back unchanged. Nothing in the
 * class keeps related fields consistent with one another.
 */
package com.taltevio.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderStockout implements Serializable {

    /**
     * Fixed at 1; if this value is changed, Java serialization rejects previously stored instances
     * with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed Integer, so an id that was never assigned reads as null rather than 0.
     */
    private Integer id;

    /**
     * orderNo and orderId are independent fields; setting one does not fill in or check the other.
     */
    private String orderNo;//'订单号'
    private String stockoutNo;//'缺货单号',
    private Integer shopId;//'门店id',
    /**
     * salesManId, salesName and salesManName are stored separately and never cross-checked, so
     * callers must set whichever name field their reader uses.
     */
    private Integer salesManId;//'业务员ID
    private String salesName;//业务员姓名
    private String salesPic;
    /**
     * status and handlingResult are Integer codes whose values are not interpreted anywhere in
     * this class; a null means the code was never set.
     */
    private Integer status;//'状态',
    private Integer handlingResult;//'处理结果',
    private String newReturnNo;//'新的退货单',
    private String newOrderNo;//'新的订单',
    private String handlingName;//'处理人','
    private String handlingRemarks;//'处理备注',
    /**
     * handlingTime is kept as a String while creTime is a Date, so the two need different handling
     * when compared or formatted.
     */
    private String handlingTime;//'处理时间',
    /**
     * handlingRole is an Integer code kept apart from handlingName; nothing here ties the two
     * together.
     */
    private Integer handlingRole;
    private String phone;
    private String dpName;
    private Date creTime;
    private String creName;
    private String creRemarks;
    private Integer orderId;
    private String salesManName;//业务员名字
    /**
     * stockoutMoneyAll and the price fields below are strings with no numeric parsing here;
     * callers must convert them before any arithmetic.
     */
    private String stockoutMoneyAll;
    /**
     * Package-private and preset to an empty list, so getWareList returns a usable list until
     * setWareList is passed null.
     */
    List<StockoutDetail> wareList = new ArrayList<StockoutDetail>();


    /**
     * Primitive int, so it defaults to 0 and cannot show that the count was never set, unlike the
     * boxed fields.
     */
    private int stockoutNumAll;
    private String couponPrice;
    private String province;
    private String city;
    private String area;
    private String address;
    private String tel;

    /**
     * These promotion price strings are stored independently; no method sums them or derives
     * stockoutAfterPrice from them.
     */
    private String specialPrice;//专场
    private String fullPrice;//满减
    private String oneBuyPrice;//1件起购
    private String stockoutAfterPrice;
    private String flashSpecialsPrice;//抢特价


    public String getSalesName() {
        return salesName;
    }

    public void setSalesName(String salesName) {
        this.salesName = salesName;
    }

    public String getSalesPic() {
        return salesPic;
    }

    public void setSalesPic(String salesPic) {
        this.salesPic = salesPic;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    public int getStockoutNumAll() {
        return stockoutNumAll;
    }

    public void setStockoutNumAll(int stockoutNumAll) {
        this.stockoutNumAll = stockoutNumAll;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing StockoutDetail entries
     * through it changes this bean.
     */
    public List<StockoutDetail> getWareList() {
        return wareList;
    }

    /**
     * Replaces the list reference wholesale; passing null makes getWareList return null
     * afterwards.
     */
    public void setWareList(List<StockoutDetail> wareList) {
        this.wareList = wareList;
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

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    /**
     * 获取
     *
     * @return id
     */
    public Integer getId() {
        return id;
    }

    /**
     * 设置
     *
     * @param id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * 获取'订单号'
     *
     * @return order_no - '订单号'
     */
    public String getOrderNo() {
        return orderNo;
    }

    /**
     * 设置'订单号'
     *
     * @param orderNo '订单号'
     */
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getStockoutNo() {
        return stockoutNo;
    }

    public void setStockoutNo(String stockoutNo) {
        this.stockoutNo = stockoutNo;
    }

    /**
     * 获取'门店id'
     *
     * @return shop_id - '门店id'
     */
    public Integer getShopId() {
        return shopId;
    }

    /**
     * 设置'门店id'
     *
     * @param shopId '门店id'
     */
    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public Integer getSalesManId() {
        return salesManId;
    }

    public void setSalesManId(Integer salesManId) {
        this.salesManId = salesManId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getHandlingResult() {
        return handlingResult;
    }

    public void setHandlingResult(Integer handlingResult) {
        this.handlingResult = handlingResult;
    }

    public String getNewReturnNo() {
        return newReturnNo;
    }

    public void setNewReturnNo(String newReturnNo) {
        this.newReturnNo = newReturnNo;
    }

    public String getNewOrderNo() {
        return newOrderNo;
    }

    public void setNewOrderNo(String newOrderNo) {
        this.newOrderNo = newOrderNo;
    }


    public String getHandlingName() {
        return handlingName;
    }

    public void setHandlingName(String handlingName) {
        this.handlingName = handlingName;
    }

    public String getHandlingRemarks() {
        return handlingRemarks;
    }

    public void setHandlingRemarks(String handlingRemarks) {
        this.handlingRemarks = handlingRemarks;
    }

    public String getHandlingTime() {
        return handlingTime;
    }

    public void setHandlingTime(String handlingTime) {
        this.handlingTime = handlingTime;
    }

    public Integer getHandlingRole() {
        return handlingRole;
    }

    public void setHandlingRole(Integer handlingRole) {
        this.handlingRole = handlingRole;
    }

    /**
     * Returns the stored Date itself, so mutating the returned object alters this bean's creTime.
     */
    public Date getCreTime() {
        return creTime;
    }

    /**
     * Keeps the caller's Date reference; later changes to that object show up here.
     */
    public void setCreTime(Date creTime) {
        this.creTime = creTime;
    }

    public String getCreName() {
        return creName;
    }

    public void setCreName(String creName) {
        this.creName = creName;
    }

    public String getCreRemarks() {
        return creRemarks;
    }

    public void setCreRemarks(String creRemarks) {
        this.creRemarks = creRemarks;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public String getSalesManName() {
        return salesManName;
    }

    public void setSalesManName(String salesManName) {
        this.salesManName = salesManName;
    }

    public String getStockoutMoneyAll() {
        return stockoutMoneyAll;
    }

    public void setStockoutMoneyAll(String stockoutMoneyAll) {
        this.stockoutMoneyAll = stockoutMoneyAll;
    }

    public String getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(String specialPrice) {
        this.specialPrice = specialPrice;
    }

    public String getFullPrice() {
        return fullPrice;
    }

    public void setFullPrice(String fullPrice) {
        this.fullPrice = fullPrice;
    }

    public String getOneBuyPrice() {
        return oneBuyPrice;
    }

    public void setOneBuyPrice(String oneBuyPrice) {
        this.oneBuyPrice = oneBuyPrice;
    }

    public String getStockoutAfterPrice() {
        return stockoutAfterPrice;
    }

    public void setStockoutAfterPrice(String stockoutAfterPrice) {
        this.stockoutAfterPrice = stockoutAfterPrice;
    }

    public String getFlashSpecialsPrice() {
        return flashSpecialsPrice;
    }

    public void setFlashSpecialsPrice(String flashSpecialsPrice) {
        this.flashSpecialsPrice = flashSpecialsPrice;
    }

    /**
     * Static accessor that returns the serialization version constant, 1.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
