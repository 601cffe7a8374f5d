/*
 * Salesman form data, name and address parts, gathered before submission; all fields are strings,
 * including id.
 */
package com.taltevio.app.bean;

/**
 * 业务员资料，转成 JSON 作 salesManJsonStr 提交
 */
public class SaleBean {
    /**
     * id is a String here but an int in SalesManDetails, so copying between them needs a
     * conversion.
     */
    private String id;
    private String salesName;
    private String province;
    private String city;
    private String area;
    /**
     * detailAddress holds the street part; province, city and area are kept separately and never
     * joined here.
     */
    private String detailAddress;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSalesName() {
        return salesName;
    }

    public void setSalesName(String salesName) {
        this.salesName = salesName;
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

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }
}
