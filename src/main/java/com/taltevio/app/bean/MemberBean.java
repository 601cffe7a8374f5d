/*
 * Wraps a list of Member entries in a BaseBean response; the list starts empty and is replaced
 * wholesale by setData.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队成员列表（getTeamList）
 */
public class MemberBean extends BaseBean {
    private List<Member> data = new ArrayList<>();

    public List<Member> getData() {
        return data;
    }

    public void setData(List<Member> data) {
        this.data = data;
    }
}
