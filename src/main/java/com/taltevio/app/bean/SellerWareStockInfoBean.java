/*
 * Wraps a list of SellerWareStockInfo rows in a BaseBean subclass.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.List;

public class SellerWareStockInfoBean extends BaseBean {

    /**
     * The list is package-private and not initialised, so it is null until
     * setSellerWareStockInfoList runs.
     */
    List<SellerWareStockInfo> sellerWareStockInfoList;

    public List<SellerWareStockInfo> getSellerWareStockInfoList() {
        return sellerWareStockInfoList;
    }

    public void setSellerWareStockInfoList(List<SellerWareStockInfo> sellerWareStockInfoList) {
        this.sellerWareStockInfoList = sellerWareStockInfoList;
    }
}
