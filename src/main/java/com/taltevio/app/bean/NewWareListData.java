/*
 * Envelope whose data field holds a NewWareList, so product records sit two levels down, at
 * data.rows.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

public class NewWareListData extends BaseBean {
    NewWareList data;

    public NewWareList getData() {
        return data;
    }

    public void setData(NewWareList data) {
        this.data = data;
    }
}
