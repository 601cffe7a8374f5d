/*
 * Holds one user row as strings: two ids, a nickname and salesName, two phone fields and a
 * picture, with plain getters and setters and no logic.
 */
package com.taltevio.app.bean;

/**
 * 店主/业务员
 */
public class UserBean {
    private String id;
    /**
     * Kept separate from id; both are strings and nothing here ties one to the other.
     */
    private String userId;
    private String nickname;
    private String salesName;
    private String phone;
    /**
     * A second phone field beside phone; the class never fills one from the other, so callers must
     * read whichever the response sets.
     */
    private String userPhone;
    private String pic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSalesName() {
        return salesName;
    }

    public void setSalesName(String salesName) {
        this.salesName = salesName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
