/*
 * Holds one paged store response: two DataBean lists, a total, several counters and two month
 * figures kept as strings, plus a nested instance of the same class. It extends BaseBean and has
 * only plain getters and setters with no logic.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店分页结果，shopGrid 为成交门店的一页
 */
public class StorePageResultList extends BaseBean {
    /**
     * Both lists start as empty ArrayLists, so their getters return non-null unless a setter is
     * given null.
     */
    private List<DataBean> data = new ArrayList<>();
    private List<DataBean> rows = new ArrayList<>();
    private int total;
    private int orderNum;
    private int dpNum;
    private String turnoverThisMonth;
    private String activityRateThisMonth;
    /**
     * Same type as the enclosing object, so one result can carry another whole page with its own
     * lists and counts; nothing here limits the depth.
     */
    private StorePageResultList shopGrid;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public List<DataBean> getRows() {
        return rows;
    }

    public void setRows(List<DataBean> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getDpNum() {
        return dpNum;
    }

    public void setDpNum(int dpNum) {
        this.dpNum = dpNum;
    }

    public String getTurnoverThisMonth() {
        return turnoverThisMonth;
    }

    public void setTurnoverThisMonth(String turnoverThisMonth) {
        this.turnoverThisMonth = turnoverThisMonth;
    }

    public String getActivityRateThisMonth() {
        return activityRateThisMonth;
    }

    public void setActivityRateThisMonth(String activityRateThisMonth) {
        this.activityRateThisMonth = activityRateThisMonth;
    }

    public StorePageResultList getShopGrid() {
        return shopGrid;
    }

    public void setShopGrid(StorePageResultList shopGrid) {
        this.shopGrid = shopGrid;
    }
}
