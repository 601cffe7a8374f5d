/*
 * Pairs a list of GetShopCarList entries with one Attributes summary of text totals; both fields
 * are public and also exposed through accessors.
 */
package com.taltevio.app.bean;

import java.io.Serializable;
import java.util.List;

public class ObjShop implements Serializable {

    public List<GetShopCarList> dataArr;
    public Attributes countArr;

    public List<GetShopCarList> getDataArr() {
        return dataArr;
    }

    public void setDataArr(List<GetShopCarList> dataArr) {
        this.dataArr = dataArr;
    }

    public Attributes getCountArr() {
        return countArr;
    }

    public void setCountArr(Attributes countArr) {
        this.countArr = countArr;
    }

    /**
     * Not static, so instances need an enclosing ObjShop to be created, and serialization writes
     * that outer object along with it.
     */
    public class Attributes implements Serializable {
        public String total;
        public String totalAmount;
        public String activityPreferences;
    }
}
