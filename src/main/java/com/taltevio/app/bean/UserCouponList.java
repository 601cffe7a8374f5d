/*
 * Serializable coupon record with public string fields, an isUse boolean defaulting to false and
 * an int flag.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

public class UserCouponList implements Serializable {
    public String id;
    public String name;
    public String price;
    public String minPrice;
    public String remark;
    public String strTime;
    public String endTime;
    public String type;
    public String back_pic;
    public String userCouponId;
    public boolean isUse;

    /**
     * Starts at -1 instead of the int default of 0.
     */
    public int flag=-1;
}
