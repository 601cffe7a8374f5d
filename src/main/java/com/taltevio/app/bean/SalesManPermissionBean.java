/*
 * Holds a single permission code string; compare it with equals, since it is text.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

/**
 * 业务员权限，code 如 "MDSH"（门店审核）
 */
public class SalesManPermissionBean implements Serializable {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
