/*
 * Order list response with two independent lists, rows and data, both starting empty so whichever
 * one a call leaves unfilled still reads as an empty list, not null.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表（queryOrder 用 rows，complaitOrder 用 data）
 */
public class OrderResult extends BaseBean {
    private List<OrderList> rows = new ArrayList<>();
    private List<OrderList> data = new ArrayList<>();

    public List<OrderList> getRows() {
        return rows;
    }

    public void setRows(List<OrderList> rows) {
        this.rows = rows;
    }

    public List<OrderList> getData() {
        return data;
    }

    public void setData(List<OrderList> data) {
        this.data = data;
    }
}
