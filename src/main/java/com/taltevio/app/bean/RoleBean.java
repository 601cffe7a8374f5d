/*
 * Pairs an agent level's numeric id with its level text; id reads as 0 when absent.
 */
package com.taltevio.app.bean;

/**
 * 代理等级
 */
public class RoleBean {
    private int id;
    private String level;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
