/*
 * Wraps a list of RebateWareBean entries with BaseBean's inherited fields; data starts empty, so
 * getData is non-null until setData gets null.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class RebateWareObj extends BaseBean {

    List<RebateWareBean> data = new ArrayList<RebateWareBean>();

    public List<RebateWareBean> getData() {
        return data;
    }

    public void setData(List<RebateWareBean> data) {
        this.data = data;
    }
}
