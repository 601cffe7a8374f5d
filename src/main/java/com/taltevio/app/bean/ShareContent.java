/*
 * Bundles a share's title, target link, text and image URL string. All four are set by one
 * constructor into public, non-final fields that callers may still reassign.
 */
package com.taltevio.app.bean;

/**
 * 类描述：分享内容
 */
public class ShareContent {

    public String title;
    public String targetUrl;
    public String txt;
    public String imageUrlStr;

    public ShareContent(String title, String targetUrl, String txt, String imageUrlStr) {
        this.title = title;
        this.targetUrl = targetUrl;
        this.txt = txt;
        this.imageUrlStr = imageUrlStr;
    }
}
