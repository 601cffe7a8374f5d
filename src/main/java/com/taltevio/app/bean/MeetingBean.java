/*
 * Holds a panel's id, name and image address as in HomeBean, plus a separate meetingPic string.
 */
package com.taltevio.app.bean;

/**
 * 促销版块
 */
public class MeetingBean {
    private String panelId;
    private String panelName;
    private String panelImg;
    /**
     * meetingPic and panelImg are independent fields; neither falls back to the other when null.
     */
    private String meetingPic;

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

    public String getMeetingPic() {
        return meetingPic;
    }

    public void setMeetingPic(String meetingPic) {
        this.meetingPic = meetingPic;
    }
}
