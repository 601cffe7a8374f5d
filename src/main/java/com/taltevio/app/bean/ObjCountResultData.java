/*
 * Envelope whose data field holds one ObjCountResult, null until setData is called.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

public class ObjCountResultData extends BaseBean {
    ObjCountResult data;

    public ObjCountResult getData() {
        return data;
    }

    public void setData(ObjCountResult data) {
        this.data = data;
    }
}
