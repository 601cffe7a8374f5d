/*
 * Holds a third-party login user's icon, name and note as strings, with plain getters and setters
 * and no checks; values are stored as given.
 */
package com.taltevio.app.bean;

/**
 * 第三方登录的用户资料
 */
public class UserInfo {
    private String userIcon;
    private String userName;
    private String userNote;

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNote() {
        return userNote;
    }

    public void setUserNote(String userNote) {
        this.userNote = userNote;
    }
}
