/*
 * Same shape as UserResult, a rows list of UserBean that starts empty, but kept as its own type.
 */
package com.taltevio.app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务员分页结果
 */
public class UserResultKeeperData {
    private List<UserBean> rows = new ArrayList<>();

    public List<UserBean> getRows() {
        return rows;
    }

    public void setRows(List<UserBean> rows) {
        this.rows = rows;
    }
}
