/*
 * Carries two independent lists of RedBean, rows and data; both start null, and setting one never
 * fills the other.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.List;

public class ObjResult extends BaseBean {

    private List<RedBean> rows;//(Array[优惠表], optional): 活动列表 ,
    private List<RedBean> data;

    public List<RedBean> getRows() {
        return rows;
    }

    public void setRows(List<RedBean> rows) {
        this.rows = rows;
    }

    public List<RedBean> getData() {
        return data;
    }

    public void setData(List<RedBean> data) {
        this.data = data;
    }
}
