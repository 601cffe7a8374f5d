/*
 * Holds a user's profile as plain properties: role and level strings, three int status codes, a
 * permission list, account and naming details, contact numbers and date strings. Because it
 * implements Serializable, Java serialization succeeds only if every non-transient field value,
 * including each permission entry, is itself serializable.
 */
package com.taltevio.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息（getUserInfo）
 */
public class Member implements Serializable {
    /**
     * type, userRole, userLevel and level are separate Strings; nothing here keeps them in step.
     */
    private String type;
    private String userRole;
    private String userLevel;
    /**
     * userLevelStr and levelName are stored as given; neither is derived from the level fields.
     */
    private String userLevelStr;
    private String level;
    private String levelName;
    /**
     * personalStatus, aptitudeState and status are ints that read 0 until set, so 0 cannot be told
     * apart from a value never set.
     */
    private int personalStatus;
    private int aptitudeState;
    private int status;
    /**
     * isopen is a String, not a boolean, so callers must compare text.
     */
    private String isopen;
    /**
     * Starts empty, so getPermissionList returns non-null unless setPermissionList is given null.
     */
    private List<SalesManPermissionBean> permissionList = new ArrayList<>();
    /**
     * money is a String; any arithmetic needs the caller to parse it and handle null.
     */
    private String money;
    private String busiRoleName;
    /**
     * name, nickname and realName are three independent fields, and no getter falls back from one
     * to another.
     */
    private String name;
    private String nickname;
    private String realName;
    private String pic;
    /**
     * phone and userPhone are likewise separate, with no fallback between them.
     */
    private String phone;
    private String userPhone;
    /**
     * createTime and birthday are kept as text; no date parsing happens here.
     */
    private String createTime;
    /**
     * sex is a String, not an enum, so any value is accepted.
     */
    private String sex;
    private String birthday;
    /**
     * orCode and referralcode are stored as two separate Strings.
     */
    private String orCode;
    private String referralcode;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getUserLevelStr() {
        return userLevelStr;
    }

    public void setUserLevelStr(String userLevelStr) {
        this.userLevelStr = userLevelStr;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public int getPersonalStatus() {
        return personalStatus;
    }

    public void setPersonalStatus(int personalStatus) {
        this.personalStatus = personalStatus;
    }

    public int getAptitudeState() {
        return aptitudeState;
    }

    public void setAptitudeState(int aptitudeState) {
        this.aptitudeState = aptitudeState;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIsopen() {
        return isopen;
    }

    public void setIsopen(String isopen) {
        this.isopen = isopen;
    }

    public List<SalesManPermissionBean> getPermissionList() {
        return permissionList;
    }

    public void setPermissionList(List<SalesManPermissionBean> permissionList) {
        this.permissionList = permissionList;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getBusiRoleName() {
        return busiRoleName;
    }

    public void setBusiRoleName(String busiRoleName) {
        this.busiRoleName = busiRoleName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getOrCode() {
        return orCode;
    }

    public void setOrCode(String orCode) {
        this.orCode = orCode;
    }

    public String getReferralcode() {
        return referralcode;
    }

    public void setReferralcode(String referralcode) {
        this.referralcode = referralcode;
    }
}
