/*
 * Holds the name of one district entry from an address lookup result.
 */
package com.taltevio.app.bean;

/**
 * 区（getAddress）
 */
public class QueryAddrtoolArea {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
