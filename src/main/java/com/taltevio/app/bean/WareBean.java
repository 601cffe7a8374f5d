/*
 * Serializable, all-public return line for an ordered product: order and order-line ids, three
 * separate integer product ids, name, barcode, unit and spec, list and trade prices, return
 * quantity and unit, batch, stock item id, thumbnail, return reason and type, and two further
 * strings.
 */
package com.taltevio.app.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * price and realPrice are BigDecimal, whose equals also compares scale, so 1.0 and 1.00 are
 * unequal while compareTo returns 0; returnType is a primitive int and defaults to 0.
 */
public class WareBean implements Serializable {
    /** 订单id */
    public Long orderId;
    /** 订单明细id */
    public Long orderDetailId;

    /** 订单号 */
    public String orderNo;
    /** 商品编号 */
    public Integer goodsId;

    /** 商品编号 */
    public Integer stockSkuId;

    /** 商品编号 */
    public Integer skuId;

    /** 商品名称 */
    public String itemName;

    /** 商品条形码 */
    public String itemNo;

    /** 商品单位 */
    public String unitName;

    /** 商品规格 */
    public String specification;

    /** 价格 */
    public BigDecimal price;

    /** 交易价格 */
    public BigDecimal realPrice;

    /** 退货数量 */
    public Integer returnQty;

    /** 退货单位 */
    public String returnUnit;

    /** 退货单位数量 */
    public Integer returnUnitQty;

    /** 商品批次 */
    public String batch;

    /** 存货商品表id */
    public Integer itemId;

    /** 缩略图 */
    public String miniPic;

    /** 退货原因 */
    public String reason;

    /** 退货类型 */
    public int returnType;


    public String   reasonChoses;

    public String   returnFile;
}
