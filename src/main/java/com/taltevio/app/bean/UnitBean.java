/*
 * Pairs a string id with its display text for one unit of measure; plain getters and setters only.
 */
package com.taltevio.app.bean;

/**
 * 计量单位
 */
public class UnitBean {
    private String id;
    private String text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
