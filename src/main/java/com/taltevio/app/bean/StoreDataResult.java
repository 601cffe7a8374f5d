/*
 * BaseBean subclass that can carry a StorePageResultList in either of two independent fields, obj
 * or data; neither getter falls back to the other.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

public class StoreDataResult extends BaseBean {
    public StorePageResultList getObj() {
        return obj;
    }

    public void setObj(StorePageResultList obj) {
        this.obj = obj;
    }

    StorePageResultList obj;

    public StorePageResultList getData() {
        return data;

    }

    public void setData(StorePageResultList data) {
        this.data = data;
    }

    StorePageResultList data;
}
