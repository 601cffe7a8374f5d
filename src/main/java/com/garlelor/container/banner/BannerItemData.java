/*
 * Holds one banner page's image address and click-through address, both set once in the
 * constructor and only read afterwards.
 */
package com.garlelor.container.banner;

/**
 * 一个banner页的数据：图片地址和点击后打开的地址。
 */
public class BannerItemData {

    private String imgUrl;
    private String detailUrl;

    public BannerItemData(String imgUrl, String detailUrl) {
        this.imgUrl = imgUrl;
        this.detailUrl = detailUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }
}
