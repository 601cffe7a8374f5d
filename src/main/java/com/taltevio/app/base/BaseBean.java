/*
 * Carries the status fields shared by response classes: a code, two message strings, two boolean
 * flags and a page count. The subclasses shown here add a data list.
 */
package com.taltevio.app.base;

/**
 * 接口返回的公共字段，各结果类继承它，fastjson 按 getter/setter 名称填充。
 */
public class BaseBean {
    private String code;
    private String message;
    /**
     * message and msg are separate fields; reading one never falls back to the other.
     */
    private String msg;
    /**
     * state and success read false, and totalPage reads 0, until their setters are called.
     */
    private boolean state;
    private boolean success;
    private int totalPage;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
