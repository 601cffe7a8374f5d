/*
 * Adds a MettingSellerWare list to whatever BaseBean declares.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class CashierListBean extends BaseBean {
    /**
     * Public as well as behind accessors; it starts empty, so it stays non-null until something
     * assigns null.
     */
    public List<MettingSellerWare> data = new ArrayList<>();

    public List<MettingSellerWare> getData() {
        return data;
    }

    public void setData(List<MettingSellerWare> data) {
        this.data = data;
    }
}
