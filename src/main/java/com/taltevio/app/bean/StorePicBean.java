/*
 * Wraps a single picture value for a store, with a plain getter and setter.
 */
package com.taltevio.app.bean;

/**
 * 门店图片
 */
public class StorePicBean {
    private String pic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
