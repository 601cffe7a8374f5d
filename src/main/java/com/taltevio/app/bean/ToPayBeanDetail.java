/*
 * Serializable line item of a ToPayBean order: picture, sku and goods ids, goods and sku names,
 * discount price, shipped quantity and unit, all held as strings. The fields are public and also
 * exposed through getters and setters that read and write the same fields with no conversion.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

public class ToPayBeanDetail implements Serializable {
    public String itemPic;
    public String skuId;
    public String discountPrice;
    /**
     * Unlike the other fields it has no getter or setter here, so it is reached only through the
     * public field.
     */
    public String goodsId;
    public String goodsName;
    public String skuName;

    public String getItemPic() {
        return itemPic;
    }

    public void setItemPic(String itemPic) {
        this.itemPic = itemPic;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    /**
     * Returns the price as text; a caller that needs a number must parse it and handle null or
     * non-numeric strings itself.
     */
    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    /**
     * Also text, so summing quantities needs parsing first, and an unset value is null rather than
     * 0.
     */
    public String getShipQty() {
        return shipQty;
    }

    public void setShipQty(String shipQty) {
        this.shipQty = shipQty;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String shipQty;
    public String unitName;
}
