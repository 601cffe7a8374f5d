/*
 * Holds the data for one seller ware: names, several prices and tax rates, stock counts, units,
 * brand and series data, and activity timing and rules. No method computes or checks anything, and
 * every accessor reads or writes exactly one field. Most fields are public and also have a getter
 * and setter, so a direct write and a setter reach the same storage. Some private fields can be
 * reached only through accessors, and a few public ones only as fields. Most prices and rates, and
 * several counts, are Strings that callers must parse before doing arithmetic.
 */
package com.taltevio.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品信息
 *
 */
public class SellerWare implements Serializable {
    /**
     * The class implements Serializable without declaring serialVersionUID, so Java derives one
     * from the class structure. Adding, removing or retyping any field in this class changes that
     * value, and instances serialized before the change then fail to read back. This count is
     * private and starts at 0, which cannot be told apart from a count that was never set.
     */
    private int saledQuantity;
    /**
     * 商品
     */
    public String sellerWareName;
    /**
     * wareName, sellerWareName, name, goodsName, itemName and skuName are six independent fields.
     * No setter copies one into another, so code that reads one of them gets null if the data only
     * filled another.
     */
    public String wareName;
    /**
     * cartId and shopcartId are separate fields. setCartId writes only cartId, and shopcartId has
     * no accessor, so it is read and written only by direct field access.
     */
    public String cartId;
    public String adName;
    public String adPicture;
    /**
     * sellerWareId, WareId, id, skuId and itemId are separate int ids, and goodsId is a separate
     * String id. Each defaults to 0 or null on its own, and none is derived from another.
     */
    public int sellerWareId;
    /**
     * 特产酒口味
     */
    public String tasteName;
    /**
     * tasteId, tasteName and taste are three independent fields, each with its own accessor pair.
     * Setting the name does not fill in the id or the taste.
     */
    public String tasteId;
    public String taste;
    /**
     * 购物车数量
     */
    public String shopcartQty = "0";
    /**
     * 转正制
     */
    public int ischage; //0:否1:转正
    /**
     * 商品数量
     */
    public String num = "0";

    /**
     * Like most prices here, price is a String with no format check, so a caller doing arithmetic
     * must parse it. For example, Double.parseDouble("12.50") gives 12.5, while a price that was
     * never set is null and Double.parseDouble(null) throws NullPointerException.
     */
    public String price;
    /**
     * 商品原价
     */
    public String oldPrice;
    /**
     * 优惠价格
     */
    public String leastPrice;
    /**
     * 商品折扣价
     */
    public String discountsPrice;
    /**
     * 是否显示选择框
     */
    public boolean isXz;

    /**
     * Starts as an empty ArrayList, so iterating the rules of a freshly built object runs zero
     * times instead of throwing. There is no setter, so replacing the list means assigning the
     * field directly. Serializing this object also serializes each element, which requires
     * RuleConditionInfoVo to be Serializable. ruleConditionList further down is a separate String
     * and is not kept in step with this list.
     */
    public List<RuleConditionInfoVo> ruleConditions=new ArrayList<>();
    public String storage;
    public String location;
    /**
     * tempPic sits beside pic, miniPic, adPicture, goodsImg, brandSmallPic and activityBackImg as
     * a separate String. Setting one leaves all the others unchanged.
     */
    public String tempPic;
    /**
     * virtualQty, stock, objQty, sellNum and usedQty are independent ints that default to 0. None
     * is computed from the others, so objQty is read exactly as it was given.
     */
    public int virtualQty;
    /**
     * 仓库名称
     */
    public String warehouseName;
    /**
     * 库存
     */
    public int stock;
    /**
     * 剩余库存
     */
    public int objQty;
    /**
     * itemCode and payQty are private, so unlike most fields here they can be read or written only
     * through getItemCode/setItemCode and getPayQty/setPayQty.
     */
    private String itemCode;
    private int payQty;
    /**
     * boxUnit is public and also has an accessor pair. It is stored independently of boxNum, so a
     * box count set without its unit leaves boxUnit as null.
     */
    public String boxUnit;

    /**
     * The field name starts with a capital letter while its accessors are getWareId and setWareId.
     * Reflection that reads fields sees the name WareId, whereas anything that goes through the
     * accessors sees the property wareId.
     */
    public int WareId;
    /**
     * 0:下架1:上架
     */
    public int status;
    /**
     * 溯源号
     */
    public String qsNo;
    /**
     * 商品全称
     */
    public String name;
    /**
     *     0:下架 1:上架
     */
    public int del;
    /**
     * 缩略图
     */
    public String miniPic;
    /**
     * activityUsedQty has no getter or setter and is reached only as a public field. It starts at
     * 0.
     */
    public int activityUsedQty;
    public String classifyName;
    // 净含量
    public double suttleNum;
    // 单位
    public String suttleUnit;
    // 规格
    public String specification;
    // 品牌ID
    public int brand;
    // 包装
    public String pack;
    /**
     * productionDate is kept as a raw String, like shelfTime, preTime, beginTime, endTime and
     * ideaArrivedTime. Nothing in this class parses any of them or checks their format.
     */
    public String productionDate;
    /**
     * usedQty is separate from activityUsedQty and payQty. Each count is written by its own setter
     * or field, and none updates another.
     */
    public int usedQty;
    // 系列Id
    public int seriesId;
    // 标签IDs
    public String labelIds;
    /**
     * 商品编号
     */
    public String no;
    /**
     * 商家ID
     */
    public int sellerId;
    /**
     * 预计上架时间
     */
    public String shelfTime;
    /**
     * 卖家仓库编号
     */
    public String warehouseNo;

    public String shopcartId;
    /**
     * 平台税率
     */
    public String platformTax;
    /**
     * 零售税率
     */
    public String retailTax;
    /**
     * 评级
     */
    public String rateRank;
    /**
     * 未税价
     */
    public String untaxedPurchasePrice;
    /**
     * 商品主图
     */
    public String pic;
    /**
     * 品牌图片
     */
    public String brandSmallPic;
    /**
     * 进货税率
     */
    public double purchaseTax;
    /**
     * 平台费率
     */
    public String platformRate;
    /**
     * 零售费率
     */
    public String retailTate;
    /**
     * 最小起订数
     */
    public int startNum;
    /**
     * 订货递增
     *
     */
    private String increment;
    /**
     * salesStatus, status, del and goodsStatus are four independent ints. This class assigns no
     * meaning to salesStatus and never copies one status into another, so each must be set on its
     * own.
     */
    public int salesStatus;
    /**
     * 品牌说明
     */
    public String brandRemark;
    /**
     * 总售数量
     */
    public int sellNum;
    /**
     * 营销单位
     */
    public String marketingUnit;
    /**
     * 库存单位
     */
    public String stockUnit;
    /**
     * 零销包装数
     */
    public int boxNum;
    public String guarantee;
    /**
     * 品牌ID
     */
    public int brandId;
    public String material;
    /**
     * 单位
     */
    public String unit;
    /**
     * 系列名称
     */
    public String seriesName;
    /**
     * 品牌
     */
    public String brandName;
    /**
     * activityRemark and activityContent are separate fields, one public and one private.
     * activityContent can be reached only through getActivityContent and setActivityContent.
     */
    public String activityRemark;
    /**
     * introduceText and introduce are two independent Strings with their own accessors. Writing
     * one leaves the other as it was.
     */
    public String introduceText;
    public String introduce;
    /**
     * 商品价格
     */
    public String favWarePrice;
    /**
     * 倒计时
     */
    public String diffSecond;
    /**
     * 限购数量
     */
    public String limitPurchaseQuantity;
    /**
     * 已抢购数量
     */
    public String favWareBuyNum;
    /**
     * 预约时间
     */
    public String preTime;

    /**
     * The fields from here on mix public and private access. Public ones such as discountPrice,
     * goodsImg and memberPrice can be used directly, while private ones such as activityTitle,
     * beginTime and goodsName need their accessors.
     */
    public String activityBackImg;
    private String activityDetailId;
    private String activityTitle;
    private String activityContent;
    private String activityType;
    /**
     * beginTime and endTime are raw Strings, and no ordering between them is enforced here. Their
     * accessors are declared out of pair order, with getEndTime before getBeginTime, but each
     * still maps to its own field.
     */
    private String beginTime;
    private int condition;
    /**
     * discountPrice is distinct from discountsPrice above, differing by one letter.
     * setDiscountPrice and setDiscountsPrice each write only their own field, so a value set
     * through one is not seen by the other.
     */
    public String discountPrice;
    private String endTime;
    private String fullRuductionId;
    /**
     * goodsId is a String while itemId and skuId are ints, so a caller comparing these ids must
     * convert one side first.
     */
    private String goodsId;
    public String goodsImg;
    private String goodsName;
    public String goodsSpec;
    private int goodsStatus;
    private int hotSale;
    public int id;
    private String ideaArrivedTime;
    private int itemId;
    private String itemName;
    public String memberPrice;
    private int nowQty;
    private int prepareSale;
    /**
     * ruleConditionList is a private String, not a list, and is held apart from ruleConditions.
     * Setting it neither fills nor parses that list.
     */
    private String ruleConditionList;
    private int ruleId;
    private int siteId;
    public int skuId;
    public String skuName;
    private int sort;
    /**
     * startQty is a separate int from startNum. Both start at 0, and neither is derived from or
     * checked against the other.
     */
    public int startQty;
    public String unitName;
    /**
     * unitQty is private and independent of boxNum and unitName. It defaults to 0.
     */
    private int unitQty;
    public int userLimit;
    /**
     * buyLimit has no accessor, unlike userLimit above it, so it is reached only as a public
     * field. Both default to 0, which cannot be told apart from a limit that was never set.
     */
    public int buyLimit;

    /**
     * increment is private and String-typed, so it can be read only here and must be parsed before
     * use as a number. It is null until setIncrement runs.
     */
    public String getIncrement() {
		return increment;
	}

	public void setIncrement(String increment) {
		this.increment = increment;
	}

	public String getActivityTitle() {
		return activityTitle;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}

	public String getActivityContent() {
		return activityContent;
	}

	public void setActivityContent(String activityContent) {
		this.activityContent = activityContent;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * Returns the String num, which starts as "0" rather than null, so parsing it on a fresh
	 * object yields 0. It becomes null only if setNum(null) is called.
	 */
	public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * With a boolean field named isXz, this getter and setXz form a bean property named xz, not
     * isXz.
     */
    public boolean isXz() {
        return isXz;
    }

    public void setXz(boolean xz) {
        isXz = xz;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSellerWareName() {
        return sellerWareName;
    }

    public void setSellerWareName(String sellerWareName) {
        this.sellerWareName = sellerWareName;
    }

    public int getSellerWareId() {
        return sellerWareId;
    }

    public void setSellerWareId(int sellerWareId) {
        this.sellerWareId = sellerWareId;
    }

    public int getIschage() {
        return ischage;
    }

    public void setIschage(int ischage) {
        this.ischage = ischage;
    }

    public String getTasteId() {
        return tasteId;
    }

    public void setTasteId(String tasteId) {
        this.tasteId = tasteId;
    }

    public String getWareName() {
        return wareName;
    }

    public void setWareName(String wareName) {
        this.wareName = wareName;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getTasteName() {
        return tasteName;
    }

    public void setTasteName(String tasteName) {
        this.tasteName = tasteName;
    }

    public String getAdPicture() {
        return adPicture;
    }

    public void setAdPicture(String adPicture) {
        this.adPicture = adPicture;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public int getSellerId() {
        return sellerId;
    }

    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }

    /**
     * Returns the capitalised WareId field, not id, skuId or sellerWareId.
     */
    public int getWareId() {
        return WareId;
    }

    public void setWareId(int wareId) {
        WareId = wareId;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDel() {
        return del;
    }

    public void setDel(int del) {
        this.del = del;
    }

    public String getIntroduceText() {
        return introduceText;
    }

    public void setIntroduceText(String introduceText) {
        this.introduceText = introduceText;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getBrand() {
        return brand;
    }

    public void setBrand(int brand) {
        this.brand = brand;
    }

    public String getPack() {
        return pack;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public String getProductionDate() {
        return productionDate;
    }

    public void setProductionDate(String productionDate) {
        this.productionDate = productionDate;
    }

    public String getGuarantee() {
        return guarantee;
    }

    public void setGuarantee(String guarantee) {
        this.guarantee = guarantee;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMiniPic() {
        return miniPic;
    }

    public void setMiniPic(String miniPic) {
        this.miniPic = miniPic;
    }

    public String getShelfTime() {
        return shelfTime;
    }

    public void setShelfTime(String shelfTime) {
        this.shelfTime = shelfTime;
    }

    public String getTempPic() {
        return tempPic;
    }

    public void setTempPic(String tempPic) {
        this.tempPic = tempPic;
    }

    public String getTaste() {
        return taste;
    }

    public void setTaste(String taste) {
        this.taste = taste;
    }

    public int getSellNum() {
        return sellNum;
    }

    public void setSellNum(int sellNum) {
        this.sellNum = sellNum;
    }

    public int getVirtualQty() {
        return virtualQty;
    }

    public void setVirtualQty(int virtualQty) {
        this.virtualQty = virtualQty;
    }

    public String getWarehouseNo() {
        return warehouseNo;
    }

    public void setWarehouseNo(String warehouseNo) {
        this.warehouseNo = warehouseNo;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }


    public double getSuttleNum() {
        return suttleNum;
    }

    public void setSuttleNum(double suttleNum) {
        this.suttleNum = suttleNum;
    }

    public String getSuttleUnit() {
        return suttleUnit;
    }

    public void setSuttleUnit(String suttleUnit) {
        this.suttleUnit = suttleUnit;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public int getStartNum() {
        return startNum;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }

    public String getMarketingUnit() {
        return marketingUnit;
    }

    public void setMarketingUnit(String marketingUnit) {
        this.marketingUnit = marketingUnit;
    }

    public String getStockUnit() {
        return stockUnit;
    }

    public void setStockUnit(String stockUnit) {
        this.stockUnit = stockUnit;
    }

    public int getBoxNum() {
        return boxNum;
    }

    public void setBoxNum(int boxNum) {
        this.boxNum = boxNum;
    }

    public String getBoxUnit() {
        return boxUnit;
    }

    public void setBoxUnit(String boxUnit) {
        this.boxUnit = boxUnit;
    }

    public String getUntaxedPurchasePrice() {
        return untaxedPurchasePrice;
    }

    public void setUntaxedPurchasePrice(String untaxedPurchasePrice) {
        this.untaxedPurchasePrice = untaxedPurchasePrice;
    }

    /**
     * purchaseTax is a double while platformTax and retailTax are Strings, so the three tax values
     * need different handling before they are compared or combined.
     */
    public double getPurchaseTax() {
        return purchaseTax;
    }

    public void setPurchaseTax(double purchaseTax) {
        this.purchaseTax = purchaseTax;
    }

    public String getPlatformTax() {
        return platformTax;
    }

    public void setPlatformTax(String platformTax) {
        this.platformTax = platformTax;
    }

    public String getRetailTax() {
        return retailTax;
    }

    public void setRetailTax(String retailTax) {
        this.retailTax = retailTax;
    }

    public String getPlatformRate() {
        return platformRate;
    }

    public void setPlatformRate(String platformRate) {
        this.platformRate = platformRate;
    }

    /**
     * Reads retailTate, which is separate from retailTax. The accessor names follow the field name
     * as it is spelled.
     */
    public String getRetailTate() {
        return retailTate;
    }

    public void setRetailTate(String retailTate) {
        this.retailTate = retailTate;
    }

    public String getQsNo() {
        return qsNo;
    }

    public void setQsNo(String qsNo) {
        this.qsNo = qsNo;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public String getLabelIds() {
        return labelIds;
    }

    public void setLabelIds(String labelIds) {
        this.labelIds = labelIds;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }


    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }


    public String getBrandSmallPic() {
        return brandSmallPic;
    }

    public void setBrandSmallPic(String brandSmallPic) {
        this.brandSmallPic = brandSmallPic;
    }

    public String getBrandRemark() {
        return brandRemark;
    }

    public void setBrandRemark(String brandRemark) {
        this.brandRemark = brandRemark;
    }


    public String getDiscountsPrice() {
        return discountsPrice;
    }

    public void setDiscountsPrice(String discountsPrice) {
        this.discountsPrice = discountsPrice;
    }

    public String getLeastPrice() {
        return leastPrice;
    }

    public void setLeastPrice(String leastPrice) {
        this.leastPrice = leastPrice;
    }

    /**
     * brandId and brand are separate int fields with separate accessors. getBrandId returns only
     * brandId, so data that filled only brand reads 0 here.
     */
    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getActivityRemark() {
        return activityRemark;
    }

    public void setActivityRemark(String activityRemark) {
        this.activityRemark = activityRemark;
    }

    public String getFavWarePrice() {
        return favWarePrice;
    }

    public void setFavWarePrice(String favWarePrice) {
        this.favWarePrice = favWarePrice;
    }

    public String getDiffSecond() {
        return diffSecond;
    }

    public void setDiffSecond(String diffSecond) {
        this.diffSecond = diffSecond;
    }

    public String getLimitPurchaseQuantity() {
        return limitPurchaseQuantity;
    }

    public void setLimitPurchaseQuantity(String limitPurchaseQuantity) {
        this.limitPurchaseQuantity = limitPurchaseQuantity;
    }

    public String getFavWareBuyNum() {
        return favWareBuyNum;
    }

    public void setFavWareBuyNum(String favWareBuyNum) {
        this.favWareBuyNum = favWareBuyNum;
    }

    public String getPreTime() {
        return preTime;
    }



    public void setPreTime(String preTime) {
        this.preTime = preTime;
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

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    /**
     * Reads the private saledQuantity. sellNum and favWareBuyNum are separate counts and are not
     * added in.
     */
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

    /**
     * Returns stock as set, without subtracting usedQty, payQty or any other count.
     */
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

    /**
     * Sets only userLimit. limitPurchaseQuantity, a String, and buyLimit, an int with no setter,
     * stay as they were.
     */
    public void setUserLimit(int userLimit) {
        this.userLimit = userLimit;
    }
}
