/*
 * Response wrapper that adds a list of OrderStockout entries in obj, which starts empty, so
 * callers can iterate it before any set.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class LackWareObj extends BaseBean {

    List<OrderStockout> obj = new ArrayList<>();

    public List<OrderStockout> getObj() {
        return obj;
    }

    public void setObj(List<OrderStockout> obj) {
        this.obj = obj;
    }
}
