/*
 * Serializable model of cart data, with activity and seller fields on the outer object plus lists
 * of rule conditions, activities and entries of the inner SellerWare type. ruleConditions,
 * shopcartActs and shopcartSkuInfos start as empty lists, while shoppingCartList and data stay
 * null until filled. SellerWare is a non-static inner class, so each instance is tied to an
 * enclosing GetShopCarList, and Java serialization of a SellerWare also writes that enclosing
 * object. NewObjShop wraps one instance as its data.
 */
package com.taltevio.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetShopCarList implements Serializable {

    public String activityId;
    public int activityType;
    /**
     * sellerId is a String here but an int inside SellerWare, so comparing the two needs a
     * conversion, for example Integer.parseInt on this one.
     */
    public String sellerId;

    public String name;
    public String nameTitle;

    /**
     * Starts empty like shopcartActs and shopcartSkuInfos, so these three lists can be iterated
     * before anything fills them.
     */
    public List<RuleConditionInfoVo> ruleConditions = new ArrayList<>();

    public String title;
    public List<SkuActVo> shopcartActs = new ArrayList<>();
    public List<SellerWare> shopcartSkuInfos = new ArrayList<>();

    public String sellerName;
    /**
     * Unlike shopcartSkuInfos, shoppingCartList and data have no initializer, so both are null
     * until assigned.
     */
    public List<SellerWare> shoppingCartList;

    public String userId;

    public String add_time;

    public List<SellerWare> data;

    /**
     * type and activityType are primitive ints, so a value that is never set reads as 0.
     */
    public int type;

    /**
     * Most fields are public, but the private ones have no accessor in this class, so only code
     * inside GetShopCarList or reflection-based mapping can reach them.
     */
    public class SellerWare implements Serializable {
        /* 未使用代金券：0  已使用代金券：1 */
        public String isUseCoupons;

        public String guarantee;

        public String location;

        public int brand;

        public String productionDate;

        /**
         * retailTate, taxRate, platformRate, purchaseTax and suttleNum are doubles, while price,
         * discountPrice and memberPrice are Strings, so arithmetic across them needs parsing
         * first.
         */
        public double retailTate;

        public int seriesId;

        public String labelIds;

        public String material;

        public String qsNo;

        public String taste;


        public double taxRate;

        public String siteId;

        public int sellerId;

        public int boxNum;

        public String boxUnit;

        public String retailTax;

        public String marketingUnit;

        public int userLimit;

        public String virtualQty;

        public int id;

        private String activityBackImg;

        public String untaxedPurchasePrice;

        public String warehouseNo;

        public int startNum;

        public String fullRuductionId;

        public String shelfTime;

        public int status;

        public String storage;

        public String tempPic;

        public double platformRate;

        public String stockUnit;

        public String no;

        private String ruleConditionList;

        public String brandName;

        public String name;

        public String seriesName;

        public String goodsId;

        private int saledQuantity;

        private int hotSale;

        public int del;

        private String itemCode;

        private int unitQty;

        private String itemName;

        private int prepareSale;

        public String suttleUnit;

        public int startQty;

        public String price;

        private int itemId;

        public String activityDetailId;

        public String pic;

        public String pack;

        public String classifyName;

        public String introduce;

        private int sort;

        public String panelId;

        public String panelName;

        public String panelTag;

        public String activityId;

        private int condition;

        public String activityTypeText;

        public String sellerWareName;

        public double suttleNum;

        public int sellerWareId;

        public int ischage;

        public String introduceText;

        public String specification;

        public double purchaseTax;

        public String onlyPurchasingNum;

        public String discountPrice;

        public String platformTax;

        public String warehouseName;

        public String tasteId;

        public int objQty;

        public int sellNum;

        private String ideaArrivedTime;

        public int wareId;

        public int activityUsedQty;

        public String miniPic;

        public int salesStatus;

        public int shopcartQty;

        public int activityType;

        public String goodsName;

        /**
         * isXz is a primitive boolean, so each new entry starts with false.
         */
        public boolean isXz;

        public String goodsSpec;

        public String goodsImg;

        /**
         * limitPurchaseQuantity is an int here but a String in GetWareDetail.SellerWare, so values
         * copied between the two types need conversion.
         */
        public int limitPurchaseQuantity;

        public String increment;

        public int usedQty;

        public int goodsStatus;

        public int buyLimit;

        public String memberPrice;

        public String num;

        private int payQty;

        public int ruleId;

        public int skuId;

        public String skuName;

        public int stock;

        public int stockSkuId;

        public String unit;

        public String unitName;
    }
}
