/*
 * Holds three String properties, id, brandId and brandName, with plain getters and setters.
 */
package com.taltevio.app.bean;

/**
 * 品牌（筛选用），排序条件也用它存放
 */
public class BrandBean {
    /**
     * id and brandId are separate fields; nothing here keeps them equal.
     */
    private String id;
    private String brandId;
    private String brandName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
}
