/*
 * Adds a list of UserAptitudeBean entries to whatever BaseBean declares.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class AptitudeListBean extends BaseBean {
    /**
     * Starts as an empty list, so getUserAptitudeInfo returns non-null unless
     * setUserAptitudeInfo(null) is called.
     */
    List<UserAptitudeBean> userAptitudeInfo =new ArrayList<>();

    public List<UserAptitudeBean> getUserAptitudeInfo() {
        return userAptitudeInfo;
    }

    public void setUserAptitudeInfo(List<UserAptitudeBean> userAptitudeInfo) {
        this.userAptitudeInfo = userAptitudeInfo;
    }
}
