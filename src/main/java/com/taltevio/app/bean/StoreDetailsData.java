/*
 * BaseBean subclass wrapping a single StoreDetails payload in its data field, null until set.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

public class StoreDetailsData extends BaseBean {
    StoreDetails data;

    public StoreDetails getData() {
        return data;
    }

    public void setData(StoreDetails data) {
        this.data = data;
    }
}
