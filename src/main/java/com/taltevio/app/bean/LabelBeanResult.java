/*
 * Adds a LabelBean list to the shared response fields; it starts empty, so getData returns
 * non-null unless set to null.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签列表
 */
public class LabelBeanResult extends BaseBean {
    private List<LabelBean> data = new ArrayList<>();

    public List<LabelBean> getData() {
        return data;
    }

    public void setData(List<LabelBean> data) {
        this.data = data;
    }
}
