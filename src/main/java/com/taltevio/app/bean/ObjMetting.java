/*
 * Groups one meeting object with a list of activities and a list of pictures; the lists start
 * empty, so callers can iterate them before any setter runs.
 */
package com.taltevio.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ObjMetting implements Serializable {

    /**
     * Unlike the two lists, this has no initializer and stays null until setMeeting is called.
     */
    private Metting meeting;// (object, optional): 会议信息表 ,
    private List<DataMeeting> activityList = new ArrayList<>();//(Array[活动表], optional): 活动列表 ,
    /**
     * The setters replace these list references outright, so setPicList(null) or
     * setActivityList(null) brings back the null case the initializers avoid.
     */
    private List<BannerBean> picList = new ArrayList<>();//(Array[图片列表], optional): 图片列表

    public Metting getMeeting() {
        return meeting;
    }

    public void setMeeting(Metting meeting) {
        this.meeting = meeting;
    }

    public List<DataMeeting> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<DataMeeting> activityList) {
        this.activityList = activityList;
    }

    public List<BannerBean> getPicList() {
        return picList;
    }

    public void setPicList(List<BannerBean> picList) {
        this.picList = picList;
    }
}
