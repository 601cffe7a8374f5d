/*
 * BaseBean subclass wrapping a WalletList in its data field, null until set.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

public class WalletListData extends BaseBean {

    WalletList data;

    public WalletList getData() {
        return data;
    }

    public void setData(WalletList data) {
        this.data = data;
    }
}
