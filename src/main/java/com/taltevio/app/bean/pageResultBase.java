/*
 * Wraps one page of MessageBean items on top of BaseBean; the data list starts empty, so getData
 * is non-null until set to null.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息分页结果（getMessagesList）
 */
public class pageResultBase extends BaseBean {
    private List<MessageBean> data = new ArrayList<>();

    public List<MessageBean> getData() {
        return data;
    }

    public void setData(List<MessageBean> data) {
        this.data = data;
    }
}
