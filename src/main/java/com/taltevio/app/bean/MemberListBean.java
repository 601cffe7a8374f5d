/*
 * Response wrapper that adds one Member in data, which is null until setData runs.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

public class MemberListBean extends BaseBean {

    Member data;

    public Member getData() {
        return data;
    }

    public void setData(Member data) {
        this.data = data;
    }
}
