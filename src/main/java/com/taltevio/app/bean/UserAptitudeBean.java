/*
 * Describes one aptitude item: its id, name, whether it is required, and an aptitudeRqrmntBean
 * with its requirement; plain getters and setters only.
 */
package com.taltevio.app.bean;

/**
 * 资质项：isNeed 1 为必填
 */
public class UserAptitudeBean {
    private int aptitudeId;
    private String name;
    /**
     * Stored as an int; the class never checks it, so any value is kept exactly as given.
     */
    private int isNeed;
    private aptitudeRqrmntBean aptitudeRqrmnt;

    public int getAptitudeId() {
        return aptitudeId;
    }

    public void setAptitudeId(int aptitudeId) {
        this.aptitudeId = aptitudeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsNeed() {
        return isNeed;
    }

    public void setIsNeed(int isNeed) {
        this.isNeed = isNeed;
    }

    public aptitudeRqrmntBean getAptitudeRqrmnt() {
        return aptitudeRqrmnt;
    }

    public void setAptitudeRqrmnt(aptitudeRqrmntBean aptitudeRqrmnt) {
        this.aptitudeRqrmnt = aptitudeRqrmnt;
    }
}
