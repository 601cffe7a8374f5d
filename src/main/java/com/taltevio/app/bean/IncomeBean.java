/*
 * Holds one store income record as eleven String properties: id, dpId, dpName, a four-part
 * address, orderNum, syall, totalMoney and orderType, with plain accessors and no validation.
 * Because every field is a String, the object can be written by default Java serialization.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

/**
 * 门店收益/业绩
 */
public class IncomeBean implements Serializable {
    /**
     * id and dpId are independent fields; nothing here links them.
     */
    private String id;
    private String dpId;
    private String dpName;
    private String province;
    private String city;
    private String area;
    private String address;
    /**
     * orderNum and totalMoney are Strings, not numbers; any sum or comparison needs the caller to
     * parse them and handle null.
     */
    private String orderNum;
    private String syall;
    private String totalMoney;
    /**
     * orderType is a String, and no set of allowed values is enforced here.
     */
    private String orderType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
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

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getSyall() {
        return syall;
    }

    public void setSyall(String syall) {
        this.syall = syall;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
}
