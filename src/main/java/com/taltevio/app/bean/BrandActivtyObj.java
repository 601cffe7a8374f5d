/*
 * Serializable container of three SellerWare lists, favourable wares, activity wares and rows,
 * each exposed through its own getter and setter.
 */
package com.taltevio.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BrandActivtyObj implements Serializable{
    /**
     * All three lists start empty, so the getters return non-null until a setter passes null;
     * setters keep the caller's list reference, so later edits to that list show through here.
     */
    List<SellerWare> favourableWareList = new ArrayList<>();
    List<SellerWare> activityWareList =new ArrayList<>();
    List<SellerWare> rows =new ArrayList<>();

    public List<SellerWare> getRows() {
        return rows;
    }

    public void setRows(List<SellerWare> rows) {
        this.rows = rows;
    }

    public List<SellerWare> getActivityWareList() {
        return activityWareList;
    }

    public void setActivityWareList(List<SellerWare> activityWareList) {
        this.activityWareList = activityWareList;
    }

    public List<SellerWare> getFavourableWareList() {
        return favourableWareList;
    }

    public void setFavourableWareList(List<SellerWare> favourableWareList) {
        this.favourableWareList = favourableWareList;
    }
}
