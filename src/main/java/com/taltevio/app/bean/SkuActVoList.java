/*
 * Holds a list of SkuActVo items as a BaseBean subclass.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 秒杀商品列表
 *
 */
public class SkuActVoList extends BaseBean {

    public List<SkuActVo> getData() {
        return data;
    }

    public void setData(List<SkuActVo> data) {
        this.data = data;
    }

    /**
     * Starts as an empty list, so reading data before setData returns an empty list rather than
     * null.
     */
    public List<SkuActVo> data = new ArrayList<SkuActVo>();

}
