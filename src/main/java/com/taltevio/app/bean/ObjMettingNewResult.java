/*
 * Envelope whose data list of DataMeeting starts empty rather than null; setData replaces the
 * whole list reference.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class ObjMettingNewResult extends BaseBean {
    private List<DataMeeting> data= new ArrayList<>();

    public List<DataMeeting> getData() {
        return data;
    }

    public void setData(List<DataMeeting> data) {
        this.data = data;
    }
}
