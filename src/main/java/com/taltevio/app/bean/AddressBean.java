/*
 * Holds one address: an id, a name and phone, three region levels and a street line, plus an int
 * status. Every field is a String or an int, so the whole object can be written by default Java
 * serialization.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

/**
 * 收货地址，status 3 为默认地址、1 为普通地址
 */
public class AddressBean implements Serializable {
    /**
     * The id is a String, so comparisons must use equals rather than ==.
     */
    private String id;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String area;
    private String address;
    /**
     * status reads 0 until set, and no allowed values are enforced here.
     */
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
