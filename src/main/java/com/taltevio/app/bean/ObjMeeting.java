/*
 * Response wrapper holding a list of MeetingBean sections; data starts empty and setData swaps in
 * the caller's list without copying.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 促销版块列表（getMeetinList）
 */
public class ObjMeeting extends BaseBean {
    private List<MeetingBean> data = new ArrayList<>();

    public List<MeetingBean> getData() {
        return data;
    }

    public void setData(List<MeetingBean> data) {
        this.data = data;
    }
}
