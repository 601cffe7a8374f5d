/*
 * Holds one remembered login: phone, the pas value, a flag and the user role, all strings with
 * plain getters and setters.
 */
package com.taltevio.app.bean;

/**
 * 记住的登录账号：flag "0" 不记密码
 */
public class TelBean {
    private String phone;
    private String pas;
    /**
     * Kept as a String, so it is compared as text, e.g. "0", not as a number.
     */
    private String flag;
    private String userRole;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPas() {
        return pas;
    }

    public void setPas(String pas) {
        this.pas = pas;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }
}
