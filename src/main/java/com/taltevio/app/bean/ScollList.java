/*
 * Wraps a list of ScollBean in data with BaseBean's fields; data is null until setData is called.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.List;

public class ScollList extends BaseBean {

    List<ScollBean> data;

    public List<ScollBean> getData() {
        return data;
    }

    public void setData(List<ScollBean> data) {
        this.data = data;
    }
}
