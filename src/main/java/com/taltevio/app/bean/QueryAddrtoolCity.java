/*
 * Holds the name of one city entry from an address lookup result.
 */
package com.taltevio.app.bean;

/**
 * 市（getAddress）
 */
public class QueryAddrtoolCity {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
