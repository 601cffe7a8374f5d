/*
 * Holds one rebate record: an int level, the user and ware names, the money as a string and a
 * creation time.
 */
package com.taltevio.app.bean;

/**
 * 返利记录，type 为返利层级 1~18
 */
public class rebateBean {
    /**
     * The setter takes any int; the 1~18 range in the class comment is not checked here.
     */
    private int type;
    private String userName;
    private String wareName;
    /**
     * A string, so the amount is shown as received with no numeric rounding.
     */
    private String money;
    private String createTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getWareName() {
        return wareName;
    }

    public void setWareName(String wareName) {
        this.wareName = wareName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
