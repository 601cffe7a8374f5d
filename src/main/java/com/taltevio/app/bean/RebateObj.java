/*
 * Wraps a list of RebateNewBean entries with BaseBean's inherited fields; data starts empty, so
 * getData is non-null until setData gets null.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class RebateObj extends BaseBean {

    List<RebateNewBean> data = new ArrayList<RebateNewBean>();

    public List<RebateNewBean> getData() {
        return data;
    }

    public void setData(List<RebateNewBean> data) {
        this.data = data;
    }
}
