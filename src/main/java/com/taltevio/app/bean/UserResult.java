/*
 * Wraps one page of UserBean rows; the list starts empty, so getRows is non-null until set to
 * null.
 */
package com.taltevio.app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 店主分页结果
 */
public class UserResult {
    private List<UserBean> rows = new ArrayList<>();

    public List<UserBean> getRows() {
        return rows;
    }

    public void setRows(List<UserBean> rows) {
        this.rows = rows;
    }
}
