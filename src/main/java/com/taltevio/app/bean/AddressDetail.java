/*
 * Adds a single AddressBean, held in data and null until set, to whatever BaseBean declares.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

public class AddressDetail extends BaseBean {
    AddressBean data;

    public AddressBean getData() {
        return data;
    }

    public void setData(AddressBean data) {
        this.data = data;
    }
}
