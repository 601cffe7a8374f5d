/*
 * Carries a list of AchBeanObj in data, next to whatever BaseBean declares; the list starts empty,
 * not null.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class AchObj extends BaseBean {
    List<AchBeanObj> data =new ArrayList<>();

    public List<AchBeanObj> getData() {
        return data;
    }

    public void setData(List<AchBeanObj> data) {
        this.data = data;
    }
}
