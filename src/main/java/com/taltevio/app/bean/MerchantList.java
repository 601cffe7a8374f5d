/*
 * Response wrapper holding a list of Merchant stores; data starts as an empty list, so getData
 * returns non-null unless setData is passed null.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店列表
 */
public class MerchantList extends BaseBean {
    private List<Merchant> data = new ArrayList<>();

    public List<Merchant> getData() {
        return data;
    }

    public void setData(List<Merchant> data) {
        this.data = data;
    }
}
