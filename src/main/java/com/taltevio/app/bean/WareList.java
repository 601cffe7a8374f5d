/*
 * BaseBean subclass carrying SellerWare rows; rows has no initialiser, so it is null until setRows
 * is called.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.List;

public class WareList extends BaseBean {
    List<SellerWare> rows;

    public List<SellerWare> getRows() {
        return rows;
    }

    public void setRows(List<SellerWare> rows) {
        this.rows = rows;
    }
}
