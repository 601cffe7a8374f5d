/*
 * Serializable description of one timed activity panel: background image, titles, panel name and
 * image, begin, end and pre times, diffSecond and a MettingSellerWare list. All times are strings,
 * so any comparison or countdown depends on callers parsing them in whatever format the source
 * supplies.
 */
package com.taltevio.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataMeeting implements Serializable {

    private String activityBackImg;
    private String beginTime;
    private String activityTitle;
    private String endTime;


    private String secondTitle;
    private String panelName;
    private String panelImg;

    /**
     * Starts empty, so getData is non-null until setData(null); the setter keeps the caller's list
     * reference, not a copy.
     */
    private List<MettingSellerWare> data = new ArrayList<>();

    public String getActivityBackImg() {
        return activityBackImg;
    }

    public void setActivityBackImg(String activityBackImg) {
        this.activityBackImg = activityBackImg;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getPanelImg() {
        return panelImg;
    }

    public void setPanelImg(String panelImg) {
        this.panelImg = panelImg;
    }

    public String getPanelName() {
        return panelName;
    }

    public void setPanelName(String panelName) {
        this.panelName = panelName;
    }

    /**
     * activityId and preTime are declared after the first accessors but behave like the other
     * private string fields.
     */
    private String activityId;
    private String preTime;
    /**
     * Public and also behind accessors, so it can be changed directly; as text it needs parsing,
     * e.g. Long.parseLong("3600") yields 3600, while null or blank text throws.
     */
    public  String diffSecond;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getPreTime() {
        return preTime;
    }

    public void setPreTime(String preTime) {
        this.preTime = preTime;
    }

    public String getDiffSecond() {
        return diffSecond;
    }

    public void setDiffSecond(String diffSecond) {
        this.diffSecond = diffSecond;
    }

    public List<MettingSellerWare> getData() {
        return data;
    }

    public void setData(List<MettingSellerWare> data) {
        this.data = data;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }
}
