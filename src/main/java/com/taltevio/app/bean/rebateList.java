/*
 * BaseBean subclass holding a list of rebateBean rows, which is null until setRows is called.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.List;

public class rebateList extends BaseBean {
    List<rebateBean> rows;

    public List<rebateBean> getRows() {
        return rows;
    }

    public void setRows(List<rebateBean> rows) {
        this.rows = rows;
    }
}
