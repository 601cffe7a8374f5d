/*
 * Holds a name, a phone and a four-part address (province, city, area, street line) as plain
 * String properties. Unlike AddressBean it has no id or status and is not Serializable.
 */
package com.taltevio.app.bean;

/**
 * 代发订单的收货人（AgentSendListBean.buyUser）
 */
public class AgentSendBean {
    private String name;
    private String province;
    private String city;
    private String area;
    private String address;
    /**
     * Every field is a String and stays null until its setter runs.
     */
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
