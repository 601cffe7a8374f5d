/*
 * Envelope whose data field holds one ObjShop, null until setData is called.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

public class ObjShopData extends BaseBean {
    ObjShop data;

    public ObjShop getData() {
        return data;
    }

    public void setData(ObjShop data) {
        this.data = data;
    }
}
