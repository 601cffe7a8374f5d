/*
 * Wraps one SalesManDetails in data with BaseBean's inherited fields; data is null until set.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

public class SalesBean extends BaseBean {
    private SalesManDetails data;

    public SalesManDetails getData() {
        return data;
    }

    public void setData(SalesManDetails data) {
        this.data = data;
    }
}
