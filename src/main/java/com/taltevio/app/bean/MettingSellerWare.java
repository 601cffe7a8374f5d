/*
 * Serializable flat model of a seller item, with many String attributes, several int and double
 * fields and an optional Subactivity. num starts as "0" and isXz defaults to false. Every other
 * String, including price, oldPrice and favWarePrice, stays null until set, so numeric use needs a
 * null check and parsing.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

public class MettingSellerWare implements Serializable {

    public String adName;
    public String adPicture;

    public String isActivity;
    public String onlyPurchasingNum;

    public boolean isXz;

    public String cartId;
    /**
     * num is text rather than an int, so changing a quantity means parsing it, for example "0" to
     * 0, then adding and writing back with String.valueOf.
     */
    public String num = "0";

    public int WareId;

    public String tasteId;
    public int virtualQty;
    public String location,
            qsNo,
            material,
            boxUnit,
            stockUnit,
            taste,
            storage,
            suttleUnit,
            tasteName,
            warehouseName,
            marketingUnit,
            brandName,
            introduceText,
            classifyName,
            productionDate,
            seriesName,
            guarantee,
            pic,
            untaxedPurchasePrice,
            pack,
            sellerWareName,
            platformTax,
            warehouseNo,
            tempPic,
            specification,
            introduce,
            miniPic,
            no,
            shelfTime,
            unit,
            wareName,
            name,
            oldPrice,
            labelIds,
            price,
            favWarePrice,
            favWareBuyNum;
    public int seriesId, ischage;
    public int startNum, sellNum;
    public int brand,
            boxNum,
            sellerWareId,
            sellerId,
            id,
            sort,
            type,
            del,
            // 商品状态（1上架 2下架 3删除 4修改待审核 5违规下架）
            status;

    /**
     * These rates and amounts are doubles that default to 0.0, while retailTax on the next line is
     * a String.
     */
    public double retailTate, suttleNum, platformRate, purchaseTax, taxRate;
    public String retailTax;

    /**
     * subactivity has no initializer and stays null unless assigned, so reading its fields needs a
     * null check.
     */
    public Subactivity subactivity;

}
