/*
 * Describes one returned line item: item identity, quantities, prices, reasons, pictures and
 * linking ids, as public fields with no logic.
 */
package com.taltevio.app.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class ReturnDetailBean implements Serializable {
    public String itemNo;
    public String itemName;
    public String itemSpecs;
    public String returnQty;
    public Integer skuId;
    public Integer goodsId;
    public String realPrice;
    public String price;
    /**
     * applyQty is a primitive int defaulting to 0, while returnQty, auditQty and inQty are
     * strings, so comparing them needs parsing first.
     */
    public int applyQty;
    public Integer unitQty;
    public String unitName;
    public String itemClassCode;
    public String goodStatus;
    public String reason;
    public String pic;
    /**
     * couponAmount is a BigDecimal while the price fields are strings, so mixing them requires
     * converting the strings.
     */
    public BigDecimal couponAmount;
    public Integer itemId;
    public Long returnId;
    public Long returnGId;
    public Long logisticsGId;
    public Long orderGId;
    public Integer stockSkuId;
    public String batch;
    public Integer returnType;

    public String returnFile;
    public String auditQty;
    public String inQty;
    public String reasonChoses;
    public String orderNo;
}
