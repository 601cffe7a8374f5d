/*
 * Holds a panel's id, name and image address as Strings, all null until set.
 */
package com.taltevio.app.bean;

/**
 * 首页版块（HomeResult.homePageList）
 */
public class HomeBean {
    /**
     * panelId is a String, so ids are compared as text.
     */
    private String panelId;
    private String panelName;
    private String panelImg;

    public String getPanelId() {
        return panelId;
    }

    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }

    public String getPanelName() {
        return panelName;
    }

    public void setPanelName(String panelName) {
        this.panelName = panelName;
    }

    public String getPanelImg() {
        return panelImg;
    }

    public void setPanelImg(String panelImg) {
        this.panelImg = panelImg;
    }
}
