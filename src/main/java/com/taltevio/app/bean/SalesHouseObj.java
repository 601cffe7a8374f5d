/*
 * Wraps a list of SalesHouseBean entries with BaseBean's fields; data starts as an empty list
 * rather than null.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class SalesHouseObj extends BaseBean {


    List<SalesHouseBean> data = new ArrayList<SalesHouseBean>();

    public List<SalesHouseBean> getData() {
        return data;
    }

    public void setData(List<SalesHouseBean> data) {
        this.data = data;
    }
}
