/*
 * Plain holder for one order message with its id, read flag, picture, text, send time and mark.
 */
package com.taltevio.app.bean;

/**
 * 订单消息
 */
public class MessageBean {
    private int id;
    /**
     * isRead is an int, so an unset value reads as 0; the class itself attaches no meaning to
     * particular numbers.
     */
    private int isRead;
    private String pic;
    private String content;
    /**
     * sendTime is stored as text and never parsed here, so any formatting or ordering by time is
     * up to callers.
     */
    private String sendTime;
    private String mark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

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

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
