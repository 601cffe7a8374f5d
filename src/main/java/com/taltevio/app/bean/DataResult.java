/*
 * Adds one WareBrand and a SellerWare list named rows to whatever BaseBean declares.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.List;

public class DataResult extends BaseBean {
    WareBrand wareBrand;
    /**
     * rows starts null until setRows; both fields are package-private, so code in the same package
     * can also assign them directly.
     */
    List<SellerWare> rows;

    public WareBrand getWareBrand() {
        return wareBrand;
    }

    public void setWareBrand(WareBrand wareBrand) {
        this.wareBrand = wareBrand;
    }

    public List<SellerWare> getRows() {
        return rows;
    }

    public void setRows(List<SellerWare> rows) {
        this.rows = rows;
    }
}
