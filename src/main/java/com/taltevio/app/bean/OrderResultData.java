/*
 * Envelope whose data field holds one OrderResult, null until setData is called.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

public class OrderResultData extends BaseBean {
    OrderResult data;

    public OrderResult getData() {
        return data;
    }

    public void setData(OrderResult data) {
        this.data = data;
    }
}
