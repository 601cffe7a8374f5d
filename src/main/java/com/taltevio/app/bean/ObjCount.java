/*
 * Pairs a list of DataArr entries with one Attributes summary; both are public fields that are
 * null until assigned, and every value is text.
 */
package com.taltevio.app.bean;

import java.io.Serializable;
import java.util.List;

public class ObjCount implements Serializable {
    public List<DataArr> dataArr;
    public Attributes countArr;
    /**
     * Not static, so it can only be created through an ObjCount instance, and serializing it also
     * writes that enclosing object.
     */
    public class DataArr implements Serializable{
        public String activityId;
        public String title;
    }

    public class Attributes implements Serializable{
        public String total;
        public String totalAmount;
        public String activityPreferences;
    }
}
