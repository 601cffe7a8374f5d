/*
 * Holds a ware type's detail: a list of WareBannerBean banners and a content string, with plain
 * accessors.
 */
package com.taltevio.app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品类型详情（getWareTypeDetail）
 */
public class TypeBean {
    /**
     * Starts empty rather than null, so callers can iterate it before any setter runs.
     */
    private List<WareBannerBean> banner = new ArrayList<>();
    private String content;

    public List<WareBannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<WareBannerBean> banner) {
        this.banner = banner;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
