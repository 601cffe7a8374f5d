/*
 * Holds the name of one province entry from an address lookup result.
 */
package com.taltevio.app.bean;

/**
 * 省（getAddress）
 */
public class QueryAddrtoolProvince {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
