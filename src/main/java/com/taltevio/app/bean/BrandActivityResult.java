/*
 * Adds one BrandActivtyObj, held in data and null until set, to whatever BaseBean declares.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

public class BrandActivityResult extends BaseBean {
    BrandActivtyObj data;

    public BrandActivtyObj getData() {
        return data;
    }

    public void setData(BrandActivtyObj data) {
        this.data = data;
    }
}
