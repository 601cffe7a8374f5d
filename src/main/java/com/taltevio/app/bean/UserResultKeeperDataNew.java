/*
 * BaseBean subclass wrapping one UserResultKeeperData in its data field, which stays null until
 * setData is called.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

public class UserResultKeeperDataNew extends BaseBean {
    UserResultKeeperData data;

    public UserResultKeeperData getData() {
        return data;
    }

    public void setData(UserResultKeeperData data) {
        this.data = data;
    }
}
