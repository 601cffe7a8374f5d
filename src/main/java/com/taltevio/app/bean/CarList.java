/*
 * Adds a carBean list, held in result and null until set, to whatever BaseBean declares.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.List;

public class CarList extends BaseBean {
    List<carBean> result;

    public List<carBean> getResult() {
        return result;
    }

    public void setResult(List<carBean> result) {
        this.result = result;
    }
}
