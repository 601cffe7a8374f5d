/*
 * Pairs a banner picture with its content string for a ware type; TypeBean holds a list of these.
 */
package com.taltevio.app.bean;

/**
 * 商品类型轮播图
 */
public class WareBannerBean {
    private String pic;
    private String content;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
