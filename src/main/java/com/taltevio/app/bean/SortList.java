/*
 * Category response with two independent SortBean lists, data and typeList; both start empty, so a
 * response filling only one still leaves the other an empty list.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类列表
 */
public class SortList extends BaseBean {
    private List<SortBean> data = new ArrayList<>();
    private List<SortBean> typeList = new ArrayList<>();

    public List<SortBean> getData() {
        return data;
    }

    public void setData(List<SortBean> data) {
        this.data = data;
    }

    public List<SortBean> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<SortBean> typeList) {
        this.typeList = typeList;
    }
}
