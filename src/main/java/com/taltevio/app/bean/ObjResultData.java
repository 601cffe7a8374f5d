/*
 * Envelope whose data field holds one ObjResult, null until setData is called.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

public class ObjResultData extends BaseBean {
    ObjResult data;

    public ObjResult getData() {
        return data;
    }

    public void setData(ObjResult data) {
        this.data = data;
    }
}
