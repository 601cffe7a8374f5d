/*
 * Carries one product record through the app as a mutable, serializable set of plain values:
 * catalogue data, prices, cart quantities, activity settings and stock. Nothing here computes or
 * checks anything. Each setter stores its argument unchanged and each getter returns the stored
 * value, so a public field and its accessors are two routes to the same storage. Values can be
 * written through setters or by assigning the public fields directly, in any order. Two linked
 * objects, an OmsStockBean and a Goods, are held by reference and are null until assigned.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the runtime derives one from the class shape;
 * adding, removing or retyping a field changes it and stops previously serialized instances from
 * being read back.
 */
public class NewWareBean implements Serializable {

    /**
     * Its accessors keep the field's spelling as getfId and setfId, with a lowercase f.
     */
    private int fId;//品类id型
    /**
     * Public and also reachable through getUserLimit and setUserLimit; like every int field here,
     * it reads 0 until assigned.
     */
    public int userLimit;//限购数量
    public int id;//商品id型
    /**
     * startNum and startQty are separate fields with their own accessors; setting one leaves the
     * other unchanged, so code must read the one its data source filled.
     */
    public int startNum;//起订量
    public int startQty;
    /**
     * Held as one String, not a list; any splitting into separate ids is left to callers.
     */
    private String typeIds;//商品分类list
    /**
     * An int, while sellNum holds a sales figure as a String; the class does not link the two.
     */
    private int saledQuantity;
    private String wareName;//商品名称
    private String minPic;//小图片
    private int condition;//自动赠送条件
    /**
     * Prices are kept as text here and in price, discountPrice, memberPrice and fee, so callers
     * must parse them before doing arithmetic; oldPrice is the one price stored as a double.
     */
    private String buyPrice;
    private String sellerWareName;
    private String activityDetailId;//活动id
    private String taste;
    private String goodsId;
    public String price;
    /**
     * As a primitive double it reads 0.0 when never set, which cannot be told apart from a real
     * zero.
     */
    private double oldPrice;
    /**
     * name and wareName, like miniPic and minPic, are independent fields; no setter copies one
     * into the other.
     */
    private String name;//商品名称
    private String miniPic;//小图片
    /**
     * The only field with an initial value, so a bean whose setNum is never called reports "0"
     * instead of null; setNum(null) still makes it null.
     */
    public String num="0";
    public int usedQty;//活动已购买数量
    /**
     * Has no accessors, unlike usedQty, so it is only read or written as a public field.
     */
    public int activityUsedQty;
    private String goodsName;
    public String unit;
    private int favStatus;
    private String tasteMiniPic;
    /**
     * stock, stockNum, virtualQty and the virtualQty inside omsStock are four separate counts; the
     * class never keeps them in step.
     */
    public int stock;//商品库存数量
    public String unitName;//商品规格包含 门店商品可用
    private String fee;//手续费金额
    private int ruleId;//自动赠送规则id
    private int type;//商品类型1:生鲜类，2:普通商品
    /**
     * Stored exactly as received; the class neither splits it on semicolons nor checks it against
     * id.
     */
    private String params;//热卖活动参数，当id=0时为热卖活动，params格式为：20;22;23 ；当id不等为0时，params为空
    private String activityType;//活动类型
    private String tasteName;//商品规格包含 门店商品可用
    /**
     * shopcartId and shopcartQty have no accessors and are independent of cartId and cartNum,
     * which do; all four hold their values as Strings, not ints.
     */
    public String shopcartId;//购物车编号
    public String shopcartQty;//购物车数量
    private String sellNum;//商品销量
    private String sellerWareId;
    public String cartId;
    public String cartNum;
    public int stockNum;//商品库存数量
    /**
     * getOmsStock returns this same object, so changes made through it are seen by this bean; it
     * is null until setOmsStock runs.
     */
    public OmsStockBean omsStock;
    public Goods goods;
    /**
     * rateRank and buyLimit have no accessors and are reached only as public fields; buyLimit is
     * separate from userLimit.
     */
    public String rateRank;
    public int buyLimit;
    private String activityBackImg;
    public String discountPrice;
    /**
     * Its accessors repeat this spelling, so renaming the field means renaming getFullRuductionId
     * and setFullRuductionId with it to keep the pairing consistent.
     */
    private String fullRuductionId;
    private String goodsImg;
    public String goodsSpec;
    private int goodsStatus;
    private int hotSale;
    private String ideaArrivedTime;
    private String itemCode;
    private int itemId;
    private String itemName;
    public String memberPrice;
    private int nowQty;
    public int objQty;
    private int payQty;
    private int prepareSale;
    /**
     * A single String; any parsing into separate conditions happens outside this class.
     */
    private String ruleConditionList;
    private int siteId;
    public int skuId;
    public String skuName;
    private int sort;

    public NewWareBean() {
    }

    public String getIncrement() {
        return increment;
    }

    public void setIncrement(String increment) {
        this.increment = increment;
    }

    /**
     * Declared after its accessors, which Java allows; it stays null until setIncrement is called.
     */
    private String increment;

    public int getVirtualQty() {
        return virtualQty;
    }

    public void setVirtualQty(int virtualQty) {
        this.virtualQty = virtualQty;
    }

    /**
     * Public and separate from omsStock's own virtualQty; setVirtualQty here does not touch that
     * object.
     */
    public  int virtualQty;



    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * Returns the raw text, possibly null; there is no numeric getter for price.
     */
    public String getPrice() {
        return price;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }


    public OmsStockBean getOmsStock() {
        return omsStock;
    }

    public void setOmsStock(OmsStockBean omsStock) {
        this.omsStock = omsStock;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSellerWareName() {
        return sellerWareName;
    }

    public void setSellerWareName(String sellerWareName) {
        this.sellerWareName = sellerWareName;
    }




    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    /**
     * Separate from goodsSpec and unitName; nothing here derives one from the others.
     */
    private String specification;

    public String getTaste() {
        return taste;
    }

    public void setTaste(String taste) {
        this.taste = taste;
    }

    public String getTasteMiniPic() {
        return tasteMiniPic;
    }

    public void setTasteMiniPic(String tasteMiniPic) {
        this.tasteMiniPic = tasteMiniPic;
    }

    public String getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public String getMinPic() {
        return minPic;
    }

    public void setMinPic(String minPic) {
        this.minPic = minPic;
    }

    public String getWareName() {
        return wareName;
    }

    public void setWareName(String wareName) {
        this.wareName = wareName;
    }


    public String getTasteName() {
        return tasteName;
    }

    public void setTasteName(String tasteName) {
        this.tasteName = tasteName;
    }

    public String getSellerWareId() {
        return sellerWareId;
    }

    public void setSellerWareId(String sellerWareId) {
        this.sellerWareId = sellerWareId;
    }

    public String getSellNum() {
        return sellNum;
    }

    public void setSellNum(String sellNum) {
        this.sellNum = sellNum;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public int getfId() {
        return fId;
    }

    public void setfId(int fId) {
        this.fId = fId;
    }

    public int getFavStatus() {
        return favStatus;
    }

    public void setFavStatus(int favStatus) {
        this.favStatus = favStatus;
    }


    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeIds() {
        return typeIds;
    }

    public void setTypeIds(String typeIds) {
        this.typeIds = typeIds;
    }

    public String getMiniPic() {
        return miniPic;
    }

    public void setMiniPic(String miniPic) {
        this.miniPic = miniPic;
    }

    public int getType() {
        return type;
    }

    /**
     * Accepts any int; the setter does not restrict it to the two documented types.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public int getStartNum() {
        return startNum;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }


    public String getCartNum() {
        return cartNum;
    }

    public void setCartNum(String cartNum) {
        this.cartNum = cartNum;
    }

    public int getStockNum() {
        return stockNum;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }


    public String getActivityBackImg() {
        return activityBackImg;
    }

    public void setActivityBackImg(String activityBackImg) {
        this.activityBackImg = activityBackImg;
    }



    public String getActivityDetailId() {
        return activityDetailId;
    }

    public void setActivityDetailId(String activityDetailId) {
        this.activityDetailId = activityDetailId;
    }



    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }



    public int getCondition() {
        return condition;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }



    public String getFullRuductionId() {
        return fullRuductionId;
    }

    public void setFullRuductionId(String fullRuductionId) {
        this.fullRuductionId = fullRuductionId;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }



    public String getGoodsSpec() {
        return goodsSpec;
    }

    public void setGoodsSpec(String goodsSpec) {
        this.goodsSpec = goodsSpec;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public int getHotSale() {
        return hotSale;
    }

    public void setHotSale(int hotSale) {
        this.hotSale = hotSale;
    }

    public String getIdeaArrivedTime() {
        return ideaArrivedTime;
    }

    public void setIdeaArrivedTime(String ideaArrivedTime) {
        this.ideaArrivedTime = ideaArrivedTime;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public int getNowQty() {
        return nowQty;
    }

    public void setNowQty(int nowQty) {
        this.nowQty = nowQty;
    }

    public int getObjQty() {
        return objQty;
    }

    public void setObjQty(int objQty) {
        this.objQty = objQty;
    }

    public int getPayQty() {
        return payQty;
    }

    public void setPayQty(int payQty) {
        this.payQty = payQty;
    }

    public int getPrepareSale() {
        return prepareSale;
    }

    public void setPrepareSale(int prepareSale) {
        this.prepareSale = prepareSale;
    }

    public String getRuleConditionList() {
        return ruleConditionList;
    }

    public void setRuleConditionList(String ruleConditionList) {
        this.ruleConditionList = ruleConditionList;
    }

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public int getSaledQuantity() {
        return saledQuantity;
    }

    public void setSaledQuantity(int saledQuantity) {
        this.saledQuantity = saledQuantity;
    }

    public int getSalesStatus() {
        return salesStatus;
    }

    public void setSalesStatus(int salesStatus) {
        this.salesStatus = salesStatus;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getStartQty() {
        return startQty;
    }

    public void setStartQty(int startQty) {
        this.startQty = startQty;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getUnitQty() {
        return unitQty;
    }

    public void setUnitQty(int unitQty) {
        this.unitQty = unitQty;
    }

    public int getUsedQty() {
        return usedQty;
    }

    public void setUsedQty(int usedQty) {
        this.usedQty = usedQty;
    }

    public int getUserLimit() {
        return userLimit;
    }

    public void setUserLimit(int userLimit) {
        this.userLimit = userLimit;
    }

    /**
     * salesStatus is public and unitQty private, but both have getters and setters defined above.
     */
    public int salesStatus;
    private int unitQty;

    /**
     * Setter for price and counterpart of getPrice; it stores the String as given, with no
     * formatting or validation.
     */
    public void setPrice(String price) {
        this.price = price;
    }
}
