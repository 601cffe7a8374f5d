/*
 * BaseBean subclass whose data field holds a StoreTypeBean list, starting empty so getData returns
 * null only after setData(null).
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class StoreTypeResult extends BaseBean {
    List<StoreTypeBean> data = new ArrayList<>();

    public List<StoreTypeBean> getData() {
        return data;
    }

    public void setData(List<StoreTypeBean> data) {
        this.data = data;
    }
}
