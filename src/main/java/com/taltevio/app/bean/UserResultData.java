/*
 * BaseBean subclass wrapping one UserResult in its data field, null until setData is called.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

public class UserResultData extends BaseBean {
    UserResult data;

    public UserResult getData() {
        return data;
    }

    public void setData(UserResult data) {
        this.data = data;
    }
}
