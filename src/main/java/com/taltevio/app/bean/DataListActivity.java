/*
 * Serializable bundle of one ActivityList header, one Subactivity and a list of ActivityWare
 * items, each with a getter and setter.
 */
package com.taltevio.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataListActivity implements Serializable{
    ActivityList activityList ;
    Subactivity subactivity;
    /**
     * Only the ware list starts non-null (empty); activityList and subactivity stay null until
     * set, so callers check them before reading their titles or pictures.
     */
    List<ActivityWare> activityWareList = new ArrayList<>();

    public ActivityList getActivityList() {
        return activityList;
    }

    public void setActivityList(ActivityList activityList) {
        this.activityList = activityList;
    }

    public Subactivity getSubactivity() {
        return subactivity;
    }

    public void setSubactivity(Subactivity subactivity) {
        this.subactivity = subactivity;
    }

    public List<ActivityWare> getActivityWareList() {
        return activityWareList;
    }

    public void setActivityWareList(List<ActivityWare> activityWareList) {
        this.activityWareList = activityWareList;
    }
}
