package com.taltevio.app.bean;

import java.io.Serializable;

/**
 * 商品信息
 *
 */
public class SkuBean  implements Serializable{
	/**
	 * skuId
	 */
    public String skuId;
    /**
     * 商品名称
     */
    public String skuName;
    /**
     * 商品编号
     */
    public String goodsId;
    /**
     * 零售价
     */
    public String price;
    /**
     * 会员价
     */
    public String memberPrice;
    /**
     * 活动价
     */
    public String discountPrice;
    /**
     * 商品图片
     */
    public String goodsImg;
    /**
     * 单位
     */
    public String unitName;
    /**
     * 库存
     */
    public String stock;
    // 限购数量
    public int buyLimit;
    // 用户限购数量
    public int userLimit;
    // 活动类型 ，1表示秒杀，2表示团购
    public String activityType;
    /**
     * itemId, stock and startQty are Strings here, while SellerWare keeps itemId, stock and
     * startQty as ints. shopcartQty has no "0" default here, so it is null until set.
     */
    public String itemId;
    // 起售数量
    public String startQty;
    // 订货递增
    public String increment;
    // 购物车数量
    public String shopcartQty;
    /**
     * 商品活动访问总数
     */
    public int objQty;
    /**
     * 活动每个用户购买总数
     */
    public int usedQty;
    /**
     * 活动己经购买总数
     */
    public int activityUsedQty;
}
