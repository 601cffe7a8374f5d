/*
 * Pairs BaseBean's inherited fields with a list of OrderStockout records; obj starts as an empty
 * list, not null.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class OrderStockoutObj extends BaseBean {


    List<OrderStockout> obj = new ArrayList<OrderStockout>();

    public List<OrderStockout> getObj() {
        return obj;
    }

    public void setObj(List<OrderStockout> obj) {
        this.obj = obj;
    }
}
