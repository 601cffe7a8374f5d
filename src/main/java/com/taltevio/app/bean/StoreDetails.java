/*
 * BaseBean subclass carrying a shop's order number, a list of order-count strings, shop and
 * salesman records and shop pictures. It holds two independent DataBean fields and two independent
 * SalesManDetails fields, and no accessor copies one into its twin.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class StoreDetails extends  BaseBean{
    private int orderNum;
    /**
     * Starts as an empty list, so getOrderCount returns null only after setOrderCount(null).
     */
    List<String > orderCount = new ArrayList<>();

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public List<String> getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(List<String> orderCount) {
        this.orderCount = orderCount;
    }

    DataBean shopVo;
    SalesManDetails salesmanVo;

    public DataBean getShopVo() {
        return shopVo;
    }

    public void setShopVo(DataBean shopVo) {
        this.shopVo = shopVo;
    }

    public SalesManDetails getSalesmanVo() {
        return salesmanVo;
    }

    public void setSalesmanVo(SalesManDetails salesmanVo) {
        this.salesmanVo = salesmanVo;
    }

    public List<RegisterPicBean> getShopPicVos() {
        return shopPicVos;
    }

    public void setShopPicVos(List<RegisterPicBean> shopPicVos) {
        this.shopPicVos = shopPicVos;
    }

    private List<RegisterPicBean> shopPicVos;
    /**
     * The field name matches its type name; in the setter below the parameter differs in case, so
     * the bare assignment still writes this field.
     */
    SalesManDetails SalesManDetails;

    public SalesManDetails getSalesManDetails() {
        return SalesManDetails;
    }

    public void setSalesManDetails(SalesManDetails salesManDetails) {
        SalesManDetails = salesManDetails;
    }


    public DataBean getStoreDetails() {
        return storeDetails;
    }

    public void setStoreDetails(DataBean storeDetails) {
        this.storeDetails = storeDetails;
    }

    DataBean storeDetails ;


}
