/*
 * Response for the level list: a preCode string alongside the RoleBean entries, whose list starts
 * empty and is replaced, not copied, by setData.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 代理等级列表（levelList）
 */
public class RoleList extends BaseBean {
    private String preCode;
    private List<RoleBean> data = new ArrayList<>();

    public String getPreCode() {
        return preCode;
    }

    public void setPreCode(String preCode) {
        this.preCode = preCode;
    }

    public List<RoleBean> getData() {
        return data;
    }

    public void setData(List<RoleBean> data) {
        this.data = data;
    }
}
