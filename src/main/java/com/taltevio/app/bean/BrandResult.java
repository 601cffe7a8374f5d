/*
 * Adds a BrandBean list to the shared response fields; it starts empty, so getData returns
 * non-null unless set to null.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌列表（getWareGrandByWareId）
 */
public class BrandResult extends BaseBean {
    private List<BrandBean> data = new ArrayList<>();

    public List<BrandBean> getData() {
        return data;
    }

    public void setData(List<BrandBean> data) {
        this.data = data;
    }
}
