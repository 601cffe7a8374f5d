/*
 * Envelope for a list of LogisticsShipVo_re whose data starts as an empty ArrayList rather than
 * null, so iterating before setData runs yields nothing.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class NewWareRusult_re extends BaseBean {
    List<LogisticsShipVo_re> data = new ArrayList<>();

    public List<LogisticsShipVo_re> getData() {
        return data;
    }

    public void setData(List<LogisticsShipVo_re> data) {
        this.data = data;
    }
}
