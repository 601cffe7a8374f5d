// Stand-in for Sobot chat's session settings (not served here): holds the app key.
package com.sobot.chat.api.model;

public class Information {

    private String appkey;


    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }
}
