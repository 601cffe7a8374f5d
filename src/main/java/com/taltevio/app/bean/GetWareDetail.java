/*
 * Serializable model of one item's detail view: prices, stock and status at the top level, nested
 * lists of pictures, tastes, SKUs, coupons, rule conditions and group users, and separate objects
 * for a special price and a favourable activity. The nested types are non-static inner classes, so
 * each instance belongs to an enclosing GetWareDetail, and Java serialization writes that outer
 * object too. goodsDetailSkuList and ruleList start empty and shopcartQty starts as "0"; every
 * other reference field stays null until filled, and primitive counts read 0 when absent.
 * GetWareDetailData wraps one instance.
 */
package com.taltevio.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetWareDetail implements Serializable {
  public WareBrand wareBrand;
  /**
   * activityType is a String here, whereas GetShopCarList and its SellerWare hold it as an int.
   */
  public String activityType;
  public String collectCount;
  public int id;
  public String rateRank;
  public String promotionActivities;
  public String price;
  public String memberPrice;

  /**
   * activityBackImg, activityDetailId and the other private fields below have no accessors in this
   * class, so only reflection-based mapping or code inside GetWareDetail reaches them.
   */
  private String activityBackImg;
  private String activityDetailId;
  public int returnIntroduce;
  public String returnIntroduceName;

  /**
   * sellNum and virtualQty are ints here, while the same fields in GetWareTaste are Strings.
   */
  public class TasteList implements Serializable {
    public String id;
    public String taste;
    public String price;
    public String oldPrice;
    public int sellNum;
    public String miniPic;
    public String sort;
    public String sellerWareId;
    public String sellerUserId;
    public int virtualQty;
  }

  public SpecialPri specialPri;

  /**
   * Status and limit values here are Strings, so favStatus has to be compared with equals, as in
   * "1".equals(favStatus); == would compare references.
   */
  public class SpecialPri implements Serializable {
    public String favStatus;// 1-未参与 2-已参与有名额还未下单 3-已参与没名额或已过期
    public String favWarePrice;
    public String activityDescription;

    public String sellerWareId;
    public String countDown;
    public String endTime;
    public int id;
    public String getType;
    public String preTime;

    public String onlyPurchasingNum;// 最多购买件数

    public String startTime;

    public String issueNum=null;//限购
  }

  /**
   * Uses boxed Integer and Double throughout, so a missing value stays null instead of 0, and
   * unboxing it, as in int n = maxBuyCount, throws NullPointerException.
   */
  public class FavourableBean implements Serializable {
    public Integer favStatus;
    public String favContent;//优惠内容
    public String startTimeString;
    public String endTimeString;
    public String title;
    public Integer maxBuyCount;
    public Integer sellerWareId;
    public Double derateAmount;
    public Double minAmount;
    public Integer id;
    public Integer type;
  }

  public FavourableBean favourableActivity;

  public List<WareActivityDetail> activityList;

  public int totalStock;
  public String msg;
  public List<SellerWare> relatedList;
  public List<BannerPic> basicGoodsPicList;
  public List<TasteList> tasteList;

  public List<UserInfo> groupAndUserInfo;
  public String discountPrice;
  public String countDown;
  public String beginTime;
  public String endTime;
  public int objQty;
  public List<SkuBean> goodsDetailSkuList = new ArrayList<>();

  public int totalSaleCount;
  public SellerWare goods;
  public List<SellerWare> brandSellerWareList;
  public String brandName;

  public int goodsStatus;
  public int payQty;
  public String goodsImg;
  public String goodsName;
  public String guarantee;

  public int stock;
  public String isUseCoupons;
  public List<SellerWarePic> sellerWarePicList;

  public List<CouponList> couponList;
  public boolean collect;
  public String goodsSpec;
  public int skuId;

  public boolean isCoupon;

  public int groupPeoTotal;
  /**
   * shopcartQty starts as the text "0", so Integer.parseInt succeeds on it even before any data is
   * loaded.
   */
  public String shopcartQty = "0";
  public String skuName;

  public String productionDate;
  /**
   * goodsDetailSkuList and ruleList are the only lists here with an initializer, so only these two
   * can be iterated without a null check.
   */
  public List<RuleConditionInfoVo> ruleList = new ArrayList<>();
  public String unitName;
  public boolean state;
  public int usedQty;
  public int startQty;
  public String increment;
  private int nowQty;
  public String salesPromotionStr;

  public int userLimit;
  public int userStatus;

  public int activityUsedQty;
  public int buyLimit;
  private int condition;
  private String fullRuductionId;
  private String goodsId;
  private int hotSale;
  private String ideaArrivedTime;
  private String itemCode;
  private int itemId;
  private String itemName;
  private int prepareSale;
  public String retailTax;
  public String retailTaxPackUnit;
  private String ruleConditionList;
  private int ruleId;
  private int saledQuantity;
  public int salesStatus;
  private int siteId;
  private int sort;
  private int unitQty;



  public class SellerWarePic implements Serializable {
    public String id;
    public String sellerWareId;
    public String pic;
    public String sort;
    public int source;
  }

  /**
   * This is a separate class from GetShopCarList.SellerWare despite the shared name:
   * limitPurchaseQuantity is a String here, and fee, brandId, size, params and oldPrice exist only
   * in this one.
   */
  public class SellerWare implements Serializable {
    public String guarantee;
    public String location;
    public String seriesName;
    public String qsNo;
    public double retailTate;
    public int brand;
    public String productionDate;
    public int seriesId;
    public String material;
    public String taste;
    public double purchaseTax;

    public String labelIds;
    public String shelfTime;
    public String warehouseNo;
    public String warehouseName;
    public int sellerId;
    public String stockUnit;
    public int status;
    public String no;
    public double suttleNum;
    public int del;
    public String untaxedPurchasePrice;
    public String brandName;
    public String introduceText;
    public String storage;
    public String retailTax;
    public String marketingUnit;
    public int sort;
    public String tempPic;
    public double platformRate;
    public String boxUnit;
    public int boxNum;
    public String suttleUnit;
    public String pack;
    public String classifyName;
    public String name;
    public String platformTax;
    public String introduce;
    public String unit;
    public String specification;
    public int id;
    public int sellNum;
    public String fee;
    public String brandId;
    public String size;
    public String price;
    public int wareId;
    public String retailTaxPackUnit;
    public String params;
    public String oldPrice;
    public String miniPic;
    public int virtualQty;
    public String limitPurchaseQuantity;
    public String isUseCoupons;
    public int startNum;
  }

  public class BannerPic implements Serializable {
    public String id;
    public String pic;
    public String sort;
    public String content;
    public String title;
    public String source;
    public int type;
  }

  /**
   * Prices are doubles here, while SellerWare and CouponList keep price as a String.
   */
  public class RelatedList implements Serializable {
    public String name;
    public String id;
    public String fee;
    public double price;
    public double oldPrice;
    public String minipic;
  }

  /**
   * groupDiffEndTime is a long, so it can hold values beyond the int range such as epoch
   * milliseconds; diffNum and num read 0 when absent.
   */
  public class UserInfo implements Serializable{
    public int activityId;
    public String nickName;
    public String groupNo;
    public int groupId;
    public int diffNum;
    public long groupDiffEndTime;
    public String pic;
    public int sellerWareId;
    public int num;
  }

  /**
   * Amounts and times are all Strings, so comparing minPrice with another amount needs parsing
   * first.
   */
  public class CouponList implements Serializable {
    public String id;
    public String name;
    public String minPrice;
    public String price;
    public String strTimeString;
    public String endTimeString;
  }
}
