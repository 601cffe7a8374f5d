/*
 * Serializable holder for a single venue title, so it can be written with Java object
 * serialization.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

/**
 * 会场（ObjMetting.meeting）
 */
public class Metting implements Serializable {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
