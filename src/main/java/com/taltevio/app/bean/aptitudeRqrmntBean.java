/*
 * Serializable holder of an int audit state, a picture string and a remark string, each with a
 * plain getter and setter.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

public class aptitudeRqrmntBean implements Serializable {

    /**
     * Primitive int, so it reads 0 when never set, which cannot be told apart from an explicit 0.
     */
    private int auditState;
    private String pic;
    private String aptitudeRemo;

    public int getAuditState() {
        return auditState;
    }

    public void setAuditState(int auditState) {
        this.auditState = auditState;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getAptitudeRemo() {
        return aptitudeRemo;
    }

    public void setAptitudeRemo(String aptitudeRemo) {
        this.aptitudeRemo = aptitudeRemo;
    }
}
