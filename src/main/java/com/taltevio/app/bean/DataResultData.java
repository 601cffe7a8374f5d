/*
 * Nests a DataResult, itself a BaseBean, under data, so its rows sit inside two BaseBean layers;
 * data is null until set.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

public class DataResultData extends BaseBean {
    DataResult data;

    public DataResult getData() {
        return data;
    }

    public void setData(DataResult data) {
        this.data = data;
    }
}
