/*
 * Wraps a list of RedBean in data with BaseBean's fields; data is not initialized, so getData
 * returns null until setData is called.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.List;

public class RedList extends BaseBean {

    List<RedBean> data;

    public List<RedBean> getData() {
        return data;
    }

    public void setData(List<RedBean> data) {
        this.data = data;
    }
}
