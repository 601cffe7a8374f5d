/*
 * Response for a page of promotional activities, nesting the list one level down inside an Obj.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 促销活动列表（getList）
 */
public class ObjActivityResult extends BaseBean {
    /**
     * obj is null until set, so getObj().getDatalist() throws when the response carried no obj.
     */
    private Obj obj;

    public Obj getObj() {
        return obj;
    }

    public void setObj(Obj obj) {
        this.obj = obj;
    }

    /**
     * 一页活动
     */
    public static class Obj {
        private List<DataListActivity> datalist = new ArrayList<>();

        public List<DataListActivity> getDatalist() {
            return datalist;
        }

        public void setDatalist(List<DataListActivity> datalist) {
            this.datalist = datalist;
        }
    }
}
