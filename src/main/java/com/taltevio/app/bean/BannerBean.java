/*
 * Holds one banner's int type, a content string read according to that type, and two picture
 * address strings.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

/**
 * 活动轮播图：type 2 打开网址，3 为商品 id
 */
public class BannerBean implements Serializable {
    /**
     * type reads 0 when never set, which matches neither value listed above.
     */
    private int type;
    private String content;
    private String pic;
    private String realPath;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }
}
