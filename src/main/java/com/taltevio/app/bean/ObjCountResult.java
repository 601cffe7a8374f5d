/*
 * Same shape as ObjCount but with its own inner types, so values cannot be moved between the two
 * classes without copying.
 */
package com.taltevio.app.bean;

import java.io.Serializable;
import java.util.List;

public class ObjCountResult implements Serializable {
    public List<DataArr> dataArr;
    public Attributes countArr;
    public class DataArr implements Serializable {
        public String activityId;
        public String title;
    }

    public class Attributes implements Serializable {
        public String total;
        public String totalAmount;
        public String activityPreferences;
    }
}
