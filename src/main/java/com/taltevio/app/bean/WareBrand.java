/*
 * Serializable brand record with private string fields for big and small pictures, name, number,
 * remark, sort key, id and two flag values, each reached through a plain getter and setter that
 * neither converts nor validates.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

public class WareBrand implements Serializable {
    private String brandBigPic;
    private String brandName;
    private String brandNo;
    private String brandRemark;
    private String brandSmallPic;
    /**
     * Held as text, so ordering brands by this value with String comparison puts "10" before "9";
     * parse it to a number first when numeric order is wanted.
     */
    private String brandSort;
    private String id;
    /**
     * Kept as a string rather than a boolean, like isRemove below; compare it with equals, since
     * == checks reference identity and can miss equal text.
     */
    private String isHomePageShow;
    private String isRemove;
    public String getBrandBigPic() {
        return brandBigPic;
    }
    public void setBrandBigPic(String brandBigPic) {
        this.brandBigPic = brandBigPic;
    }
    public String getBrandName() {
        return brandName;
    }
    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
    public String getBrandNo() {
        return brandNo;
    }
    public void setBrandNo(String brandNo) {
        this.brandNo = brandNo;
    }
    public String getBrandRemark() {
        return brandRemark;
    }
    public void setBrandRemark(String brandRemark) {
        this.brandRemark = brandRemark;
    }
    public String getBrandSmallPic() {
        return brandSmallPic;
    }
    public void setBrandSmallPic(String brandSmallPic) {
        this.brandSmallPic = brandSmallPic;
    }
    public String getBrandSort() {
        return brandSort;
    }
    public void setBrandSort(String brandSort) {
        this.brandSort = brandSort;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getIsHomePageShow() {
        return isHomePageShow;
    }
    public void setIsHomePageShow(String isHomePageShow) {
        this.isHomePageShow = isHomePageShow;
    }
    public String getIsRemove() {
        return isRemove;
    }
    public void setIsRemove(String isRemove) {
        this.isRemove = isRemove;
    }

}
