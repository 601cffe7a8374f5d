/*
 * Serializable model of one shipped line item, with order and SKU ids, quantities, prices and
 * return-related fields. realPrice, price and couponAmount use BigDecimal, while orderQty is a
 * String and most ids and quantities are boxed, so they stay null when absent. Defaults are set
 * for canReturn (1), inputNum (0), type ("0"), issave (false) and two empty lists.
 */
package com.taltevio.app.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LogisticsShipVo_re implements Serializable {

    public String minUnit, unitName, itemNo;
    public String specification;

    //批次
    public String batch;

    /**
     * Boxed Long and Integer fields read null when absent, and unboxing one into a primitive, as
     * in long id = orderId, throws NullPointerException.
     */
    public Long orderId;

    public BigDecimal realPrice;

    public Long logisticsGId;

    /**
     * 是否可选择退货
     */
    public Integer canReturn = 1;

    /**
     * 是否可选择退货数量
     */
    public Integer canReturnQty;

    public String itemName;

    public Long orderDetailId;

    public String orderQty;
    public BigDecimal price;

    public Integer skuId;

    public Integer itemId;

    public Integer unitQty;

    public Integer receiveQty;

    public Integer stockSkuId;

    public String miniPic;

    public Integer goodsId;

    public int inputNum = 0;

    public BigDecimal couponAmount;

    //保质期
    public String guarantee;

    public String reason;

    public String returnFile;

    public String type = "0";

    public int returnType;

    public String returnTypeText;

    /**
     * ListLabel and publish_pics start empty, so entries can be added without creating the list
     * first.
     */
    public List<Integer> ListLabel = new ArrayList<>();

    public List<String> publish_pics = new ArrayList<>();

    public boolean issave = false;

    public boolean isXz;

}
