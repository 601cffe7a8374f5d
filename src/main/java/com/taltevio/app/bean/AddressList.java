/*
 * Adds an AddressBean list to the shared response fields; it starts empty, so getData returns
 * non-null unless set to null.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表（load）
 */
public class AddressList extends BaseBean {
    private List<AddressBean> data = new ArrayList<>();

    public List<AddressBean> getData() {
        return data;
    }

    public void setData(List<AddressBean> data) {
        this.data = data;
    }
}
