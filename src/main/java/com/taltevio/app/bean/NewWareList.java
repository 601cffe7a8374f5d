/*
 * Holds a list of NewWareBean records in rows, together with whatever BaseBean carries; rows is
 * null until setRows is called.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.List;

public class NewWareList extends BaseBean {
    private List<NewWareBean> rows;

    public List<NewWareBean> getRows() {
        return rows;
    }

    public void setRows(List<NewWareBean> rows) {
        this.rows = rows;
    }
}
