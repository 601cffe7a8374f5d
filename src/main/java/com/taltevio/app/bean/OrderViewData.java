/*
 * Wraps a single OrderView in data beside BaseBean's inherited fields; data is null until set.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

public class OrderViewData extends BaseBean {
    OrderView data;


    public OrderView getData() {
        return data;
    }

    public void setData(OrderView data) {
        this.data = data;
    }
}
