/*
 * Describes one store shown on a map, with name, address, coordinates, contact number and a list
 * of store pictures.
 */
package com.taltevio.app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图上的门店
 */
public class Merchant {
    public String dpName;
    public String address;
    /**
     * Latitude and longitude are kept as strings, so callers must parse them before using them as
     * coordinates.
     */
    public String latitude;
    public String longitude;
    private int id;
    /**
     * Boxed Integer, unlike the int id: it stays null when never set, and unboxing it then throws
     * NullPointerException.
     */
    private Integer dpZt;
    private String tel;
    private List<StorePicBean> shopPicList = new ArrayList<>();

    public String getAddress() {
        return address;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getDpZt() {
        return dpZt;
    }

    public void setDpZt(Integer dpZt) {
        this.dpZt = dpZt;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public List<StorePicBean> getShopPicList() {
        return shopPicList;
    }

    public void setShopPicList(List<StorePicBean> shopPicList) {
        this.shopPicList = shopPicList;
    }
}
