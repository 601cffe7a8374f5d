/*
 * Holds a label's id, tagId and tagName as Strings. Setting tagId does not change id, so a caller
 * that wants them equal must copy the value itself.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

/**
 * 门店标签，tagId 为标签 id，选中后 id 取同值
 */
public class LabelBean implements Serializable {
    private String id;
    private String tagId;
    private String tagName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
