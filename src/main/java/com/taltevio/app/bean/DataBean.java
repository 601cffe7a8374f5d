/*
 * Serializable record of one shop entry: name, address, province, city and area, coordinates,
 * contacts, sales people, audit and status fields, order totals and a list of RegisterPicBean
 * pictures. Every field except shopTypeId and shopPicList is a string, including coordinates,
 * counts and money, so callers parse them before doing arithmetic or placing a point. The class
 * only stores values and neither validates nor relates them.
 */
package com.taltevio.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the members; adding, removing or
 * retyping a field makes objects serialized earlier fail to deserialize.
 */
public class DataBean implements Serializable {

    private String address;
    private String latelyDate;
    private String auditStatus;
    private String suserName;
    private String dpName;
    private String city;
    private String linkmen;
    private String id;
    private String area;
    private String dpZt;
    private String shareUserName;
    private String dpId;
    private String yuserName;
    private String remo;
    /**
     * A point needs both strings parsed, e.g. Double.parseDouble("121.47") and
     * Double.parseDouble("31.23"); null makes that call throw NullPointerException and blank text
     * throws NumberFormatException.
     */
    private String longitude;
    private String latitude;
    private String salesman;
    private String latelyToDay;
    private String salesDepotCode;
    /**
     * province, city and area are stored apart from address and mapAddress; nothing here builds
     * one from the others or checks that they agree.
     */
    private String province;
    private String pic;
    private String storeType;
    private String salesDepotName;
    private String shZt;
    private String yuserId;
    /**
     * Public yet also behind accessors, so it can change without going through setSalesmanName; it
     * sits beside salesman, and nothing here keeps the two in step.
     */
    public String salesmanName;
    private String shareUserId;
    /**
     * Counts and money held as text; parsing with new BigDecimal("19.90") keeps the cents exact,
     * while Double.parseDouble gives a binary approximation.
     */
    private String haveDealOrderNum;
    private String haveDealMoney;
    private String mapAddress;
    private String shopTypeName;

    private String tel;
    /**
     * Also strings, so comparing them as text orders "100" before "9"; parse them before sorting
     * or summing.
     */
    private String total;
    private String ordernNum;

    public String getHaveDealOrderNum() {
        return haveDealOrderNum;
    }

    public void setHaveDealOrderNum(String haveDealOrderNum) {
        this.haveDealOrderNum = haveDealOrderNum;
    }

    public String getHaveDealMoney() {
        return haveDealMoney;
    }

    public void setHaveDealMoney(String haveDealMoney) {
        this.haveDealMoney = haveDealMoney;
    }

    public String getShopTypeName() {
        return shopTypeName;
    }

    public void setShopTypeName(String shopTypeName) {
        this.shopTypeName = shopTypeName;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getSalesman() {
        return salesman;
    }

    public void setSalesman(String salesman) {
        this.salesman = salesman;
    }

    public String getSalesDepotName() {
        return salesDepotName;
    }

    public void setSalesDepotName(String salesDepotName) {
        this.salesDepotName = salesDepotName;
    }

    public String getSalesDepotCode() {
        return salesDepotCode;
    }

    public void setSalesDepotCode(String salesDepotCode) {
        this.salesDepotCode = salesDepotCode;
    }

    public String getYuserId() {
        return yuserId;
    }

    public void setYuserId(String yuserId) {
        this.yuserId = yuserId;
    }

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getOrdernNum() {
        return ordernNum;
    }

    public void setOrdernNum(String ordernNum) {
        this.ordernNum = ordernNum;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getLatelyDate() {
        return latelyDate;
    }

    public void setLatelyDate(String latelyDate) {
        this.latelyDate = latelyDate;
    }

    public String getLatelyToDay() {
        return latelyToDay;
    }

    public void setLatelyToDay(String latelyToDay) {
        this.latelyToDay = latelyToDay;
    }

    public String getShareUserId() {
        return shareUserId;
    }

    public void setShareUserId(String shareUserId) {
        this.shareUserId = shareUserId;
    }

    public String getShareUserName() {
        return shareUserName;
    }

    public void setShareUserName(String shareUserName) {
        this.shareUserName = shareUserName;
    }

    /**
     * The yuserName getter and setter are split around the salesmanName pair, but each still
     * touches only its own field.
     */
    public String getYuserName() {
        return yuserName;
    }

    public String getSalesmanName() {
        return salesmanName;
    }

    public void setSalesmanName(String salesmanName) {
        this.salesmanName = salesmanName;
    }

    public void setYuserName(String yuserName) {
        this.yuserName = yuserName;
    }

    public String getLinkmen() {
        return linkmen;
    }

    public void setLinkmen(String linkmen) {
        this.linkmen = linkmen;
    }

    public String getDpZt() {
        return dpZt;
    }

    public void setDpZt(String dpZt) {
        this.dpZt = dpZt;
    }

    public String getStoreType() {
        return storeType;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * Declared among the accessors; shopTypeId is the only primitive field and reads 0 until set,
     * so an absent type cannot be told apart from type 0.
     */
    private int shopTypeId;
    private String dpYy;

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getShopTypeId() {
        return shopTypeId;
    }

    public void setShopTypeId(int shopTypeId) {
        this.shopTypeId = shopTypeId;
    }

    public String getDpYy() {
        return dpYy;
    }

    public void setDpYy(String dpYy) {
        this.dpYy = dpYy;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getMapAddress() {
        return mapAddress;
    }

    public void setMapAddress(String mapAddress) {
        this.mapAddress = mapAddress;
    }

    public String getRemo() {
        return remo;
    }

    public void setRemo(String remo) {
        this.remo = remo;
    }

    /**
     * Starts null rather than empty, so callers check it before iterating; setShopPicList stores
     * the caller's list itself, so later edits to that list show through getShopPicList.
     */
    private List<RegisterPicBean> shopPicList;

    public List<RegisterPicBean> getShopPicList() {
        return shopPicList;
    }

    public void setShopPicList(List<RegisterPicBean> shopPicList) {
        this.shopPicList = shopPicList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShZt() {
        return shZt;
    }

    public void setShZt(String shZt) {
        this.shZt = shZt;
    }

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSuserName() {
        return suserName;
    }

    public void setSuserName(String suserName) {
        this.suserName = suserName;
    }
}
