/*
 * Rebate detail for one product in an order, carrying two sets of name, quantity and price text
 * plus the rebate money and a total.
 */
package com.taltevio.app.bean;

/**
 * 订单商品返利明细
 */
public class RebateWareBean {
    /**
     * The commodity fields and the sellerWareName with num and price form two parallel sets;
     * nothing here copies one into the other, so callers pick whichever the response filled.
     */
    private String commodityName;
    /**
     * Quantities are strings here, unlike the int counts in OrderBean, so they must be parsed
     * before any arithmetic.
     */
    private String commodityNum;
    private String commodityPrice;
    private String rebateMoney;
    private String sellerWareName;
    private String num;
    private String price;
    /**
     * total is stored as given and not computed from num times price.
     */
    private String total;

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getCommodityNum() {
        return commodityNum;
    }

    public void setCommodityNum(String commodityNum) {
        this.commodityNum = commodityNum;
    }

    public String getCommodityPrice() {
        return commodityPrice;
    }

    public void setCommodityPrice(String commodityPrice) {
        this.commodityPrice = commodityPrice;
    }

    public String getRebateMoney() {
        return rebateMoney;
    }

    public void setRebateMoney(String rebateMoney) {
        this.rebateMoney = rebateMoney;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
