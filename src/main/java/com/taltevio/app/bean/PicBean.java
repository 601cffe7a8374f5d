/*
 * Holds one picture entry: a remark, a required flag, an id and a path string, each through a
 * plain getter and setter.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

public class PicBean implements Serializable {
    private String remark;//图片名称备注
    /**
     * An int, so it defaults to 0 when never set; the class attaches no meaning to particular
     * values.
     */
    private int Isneed;//图片是否为必需
    private int PicId;
    private String PicStr;//图片路径

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getIsneed() {
        return Isneed;
    }

    public void setIsneed(int isneed) {
        // The capitalized field names differ from the parameter names, so the setters assign
        // without this.
        Isneed = isneed;
    }

    public int getPicId() {
        return PicId;
    }

    public void setPicId(int picId) {
        PicId = picId;
    }

    public String getPicStr() {
        return PicStr;
    }

    public void setPicStr(String picStr) {
        PicStr = picStr;
    }
}
