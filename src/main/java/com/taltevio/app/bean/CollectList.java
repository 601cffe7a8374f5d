/*
 * Adds one GridBean, held in data and null until set, to whatever BaseBean declares.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

public class CollectList extends BaseBean {
    GridBean data;

    public GridBean getData() {
        return data;
    }

    public void setData(GridBean data) {
        this.data = data;
    }
}
