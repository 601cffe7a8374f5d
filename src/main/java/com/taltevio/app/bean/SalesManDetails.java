/*
 * Holds one salesman's profile: audit state, name, phone, picture, address parts and the list of
 * uploaded ID pictures. Serializable so it can be stored in an OrderList and written with it.
 */
package com.taltevio.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 业务员详情，auditStatus "1" 等待审核、"2" 审核通过、"3" 审核未通过
 */
public class SalesManDetails implements Serializable {
    /**
     * id is an int defaulting to 0, unlike the String id in SaleBean.
     */
    private int id;
    /**
     * auditStatus is a String, so checks must compare text with equals rather than int values.
     */
    private String auditStatus;
    private String salesName;
    private String phone;
    private String pic;
    /**
     * Address parts are separate strings with no joining or validation here.
     */
    private String province;
    private String city;
    private String area;
    private String detailAddress;
    /**
     * Holds RegisterPicBean entries; the list starts empty, and since RegisterPicBean is
     * Serializable the pictures serialize along with the details.
     */
    private List<RegisterPicBean> salesmanPicVo = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getSalesName() {
        return salesName;
    }

    public void setSalesName(String salesName) {
        this.salesName = salesName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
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

    public List<RegisterPicBean> getSalesmanPicVo() {
        return salesmanPicVo;
    }

    public void setSalesmanPicVo(List<RegisterPicBean> salesmanPicVo) {
        this.salesmanPicVo = salesmanPicVo;
    }
}
