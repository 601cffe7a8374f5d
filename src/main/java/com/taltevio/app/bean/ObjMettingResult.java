/*
 * Envelope whose data field holds one ObjMetting, null until setData is called.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

public class ObjMettingResult extends BaseBean {
    private ObjMetting data;

    public ObjMetting getData() {
        return data;
    }

    public void setData(ObjMetting data) {
        this.data = data;
    }
}
