/*
 * Ties a ShareSDK Platform to a name string and an int field named url, each stored exactly as
 * passed to the constructor.
 */
package com.taltevio.app.bean;

import cn.sharesdk.framework.Platform;

/**
 * 类描述：分享内容
 */
public class ShareModel {
    
    public Platform platform;
    public String nameStr;
    public int url;

    public ShareModel(Platform platform, String nameStr, int url) {
        this.platform = platform;
        this.nameStr = nameStr;
        this.url = url;
    }
}
