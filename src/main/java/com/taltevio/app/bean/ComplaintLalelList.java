/*
 * Adds a ComplaintLalelBean list to whatever BaseBean declares.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class ComplaintLalelList extends BaseBean {
    /**
     * Starts as an empty list, so getData is non-null until setData(null).
     */
    List<ComplaintLalelBean> data =new ArrayList<>();

    public List<ComplaintLalelBean> getData() {
        return data;
    }

    public void setData(List<ComplaintLalelBean> data) {
        this.data = data;
    }
}
