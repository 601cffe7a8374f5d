package com.taltevio.app.bean;

import java.io.Serializable;

/**
 * Every field, including quantities, prices and rates, is a public String with no accessor. Any
 * arithmetic or comparison needs parsing and a null check, because fields absent from the payload
 * stay null.
 */
public class OrderDetailView implements Serializable {
    public String orderGId;
    public String orderId;
    public String skuId;
    public String goodsId;//集团或企业商品id
    public String itemId;//API商品编码
    public String itemCode;//customer商品信息 编号
    public String itemName;
    public String goodsName;//商品名称
    public String specification;//规格
    public String unitName;//单位名称
    /**
     * The ordered, allocated, signed, short and shipped quantities are stored separately; no
     * relation between them is enforced here.
     */
    public String qty;//订货数量
    public String allocatedQty;//配货数量
    public String signQty;//签收数量
    public String shortQty;//短少数量
    public String shipQty;//发货数量
    public String skuCount;//销售数量
    public String goodsPic;//商品图片
    public String unitQty;//单位数量
    public String discontNum;//优惠数量
    public String volume;//体积m
    public String returnType;//退货类型 1-30天内退货 2-15天内退货
    public String price;//单价
    public String sellPrice;//成交价格
    public String actPrice;//单位优惠
    public String discountAmount;//优惠金额
    public String fullReducreDiscount;//满减优惠

    public String rebate;//商品返点率
    public String status;//订单状态 1未付款 2已付款 3已打印 4已发货,确认签收
    public String evaluate;//是否评论(0,未评论 1,已评论)
    public String fullReducreQty;//满减赠送数量

    public String allDiscount;//联盟价
    public String goodsCoupon;//商品优惠券金额
    public String isCoupon;//是否赠送优惠券  0 否    1是
    public String taxRate;//增值税率
    public String purchaseTax;//进项税
    public String redQty;//红包金额
    public String goodsDiscount;//商品优惠总 价格
    public String salesClassCode;//销售分类编码
    public String stockSkuId;//库存编号
    public String brandDiscount;//品牌折扣优惠
    public String itemClassCode;
    public String userId;//会员编号

    public String realPrice;
    public String activityId;//商品参加活动id

}
