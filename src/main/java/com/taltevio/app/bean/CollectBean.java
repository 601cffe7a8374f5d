/*
 * Serializable record of one ware entry, mixing public fields read directly with private fields
 * behind getters and setters. Several concepts appear more than once with different types or
 * names, such as startNum as a string beside startQty as an int, and name, goodsName, wareName and
 * itemName as separate strings. Nothing here keeps them in step. With no logic in the class,
 * parsing, defaults and validation fall to callers.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the members; adding, removing or
 * retyping any field breaks reading back objects serialized earlier.
 */
public class CollectBean implements Serializable {
    public int id;
    private String specification;
    private int sellerWareId;
    private String name;
    public String goodsName;
    public String goodsSpec;
    private String pic;
    public int salesStatus;
    private String miniPic;
    public String goodsImg;
    public String price;
    private String retailTax;
    private String retailTaxPackUnit;
    private String marketingUnit;
    private String platformTax;
    public String startNum;
    public String unit;
    private String activityType;
    private int activityUsedQty;
    /**
     * From here down, many private fields, such as activityBackImg, goodsStatus, itemId, ruleId
     * and skuName, have no accessor, so only this class or reflection-based code such as a
     * serializer can read or set them.
     */
    private String activityBackImg;
    private int goodsStatus;
    private String fullRuductionId;
    private String wareName;
    public String goodsId;
    private int itemId;
    private String itemCode;
    private String ruleConditionList;
    private int condition;
    private int ruleId;
    private int userLimit;
    private int usedQty;
    private int saledQuantity;
    private int objQty;
    private String itemName;
    private int nowQty;
    private int payQty;
    /**
     * stock, skuId, startQty and the other int fields read 0 when never set, so an absent value
     * looks the same as a real zero.
     */
    public int stock;
    private String ideaArrivedTime;
    private int siteId;
    public String unitName;
    private int hotSale;
    private int prepareSale;
    private int unitQty;
    /**
     * The only field given an initial value: the text "0", so before anything sets it the count
     * reads as zero text rather than null.
     */
    public String shopcartQty = "0";
    public String memberPrice;
    public String discountPrice;
    public int skuId;
    private String activityDetailId;
    private int sort;
    public int startQty;
    private String skuName;
    public String rateRank;


    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public int getActivityUsedQty() {
        return activityUsedQty;
    }

    public void setActivityUsedQty(int activityUsedQty) {
        this.activityUsedQty = activityUsedQty;
    }

    public int getObjQty() {
        return objQty;
    }

    public void setObjQty(int objQty) {
        this.objQty = objQty;
    }

    public int getUserLimit() {
        return userLimit;
    }

    public void setUserLimit(int userLimit) {
        this.userLimit = userLimit;
    }

    public int getUsedQty() {
        return usedQty;
    }

    public void setUsedQty(int usedQty) {
        this.usedQty = usedQty;
    }

    public String getRetailTax() {
        return retailTax;
    }

    public void setRetailTax(String retailTax) {
        this.retailTax = retailTax;
    }

    public String getRetailTaxPackUnit() {
        return retailTaxPackUnit;
    }

    public void setRetailTaxPackUnit(String retailTaxPackUnit) {
        this.retailTaxPackUnit = retailTaxPackUnit;
    }

    public String getMarketingUnit() {
        return marketingUnit;
    }

    public void setMarketingUnit(String marketingUnit) {
        this.marketingUnit = marketingUnit;
    }

    public String getPlatformTax() {
        return platformTax;
    }

    public void setPlatformTax(String platformTax) {
        this.platformTax = platformTax;
    }

    /**
     * getStartNum and setStartNum wrap the public startNum field, which can also be changed
     * directly without going through them; getId and getUnit are in the same position.
     */
    public String getStartNum() {
        return startNum;
    }

    public void setStartNum(String startNum) {
        this.startNum = startNum;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMiniPic() {
        return miniPic;
    }

    public void setMiniPic(String miniPic) {
        this.miniPic = miniPic;
    }

    public int getSellerWareId() {
        return sellerWareId;
    }

    public void setSellerWareId(int sellerWareId) {
        this.sellerWareId = sellerWareId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getWareName() {
        return wareName;
    }

    public void setWareName(String wareName) {
        this.wareName = wareName;
    }
}
