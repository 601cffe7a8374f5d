/*
 * One product category node; childBeanList holds further SortBean nodes, so the structure can
 * nest, though nothing here limits or checks depth.
 */
package com.taltevio.app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类，childBeanList 为二级分类
 */
public class SortBean {
    private int id;
    private String code;
    private String name;
    /**
     * pic and picUnchoice are two separate picture values; nothing here picks between them.
     */
    private String pic;
    private String picUnchoice;
    /**
     * Starts empty, so a leaf category returns an empty list rather than null unless
     * setChildBeanList was given null.
     */
    private List<SortBean> childBeanList = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPicUnchoice() {
        return picUnchoice;
    }

    public void setPicUnchoice(String picUnchoice) {
        this.picUnchoice = picUnchoice;
    }

    public List<SortBean> getChildBeanList() {
        return childBeanList;
    }

    public void setChildBeanList(List<SortBean> childBeanList) {
        this.childBeanList = childBeanList;
    }
}
