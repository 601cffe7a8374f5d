/*
 * Pairs an integer id with its store type label; a plain holder with getters and setters and no
 * checks.
 */
package com.taltevio.app.bean;

/**
 * 门店类型
 */
public class StoreTypeBean {
    private int id;
    private String storeType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStoreType() {
        return storeType;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }
}
