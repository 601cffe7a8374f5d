/*
 * Public-field serializable record joining dispatch, order, logistics and driver references with a
 * reason, photos and WareBean details; its boxed Long and Integer ids stay null when unset,
 * distinct from zero.
 */
package com.taltevio.app.bean;

import java.io.Serializable;
import java.util.List;

public class ApplyJson  implements Serializable {
    public String photos;
    public Long dispatchId;
    public String dispatchNo;
    public Integer orderId;
    public String orderNo;
    public String logisticsNo;
    public String reason;
    public Integer driverId;
    public List<WareBean> details;
}
