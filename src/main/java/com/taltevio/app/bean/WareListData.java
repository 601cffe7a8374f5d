/*
 * BaseBean subclass wrapping a WareList in its data field, which stays null until set.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

public class WareListData extends BaseBean {
    WareList data;

    public WareList getData() {
        return data;
    }

    public void setData(WareList data) {
        this.data = data;
    }
}
