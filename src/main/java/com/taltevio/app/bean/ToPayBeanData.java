/*
 * BaseBean subclass whose data field holds the ToPayBean list, initialised empty so getData
 * returns null only after setData(null).
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class ToPayBeanData extends BaseBean {
    List<ToPayBean> data = new ArrayList<>();

    public List<ToPayBean> getData() {
        return data;
    }

    public void setData(List<ToPayBean> data) {
        this.data = data;
    }
}
