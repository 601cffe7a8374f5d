/*
 * Serializable holder for one line of a shipment record, tying an order line, a product SKU and
 * its shipment together by integer ids. It also carries the product's name, unit, price, picture,
 * two separate specification strings and the quantity. Every field is private and is read and
 * written only through its own plain getter and setter, with no validation, so each boxed field is
 * null until set.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

public class StockoutDetail implements Serializable {
    /**
     * Fixed serialization version; changing it makes instances serialized with the old value fail
     * to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private Integer id;
    /**
     * 发货明细对应的订单明细ID
     */
    private Integer orderDetailId;
    /**
     * 商品名称
     */
    private String sellerWareName;
    /**
     * 商品单位
     */
    private String sellerWareUnit;
    /**
     * Boxed Double, so it stays null until set; unboxing it into a primitive double while it is
     * unset throws NullPointerException.
     */
    private Double sellerWarePrice;
    private String pic;
    /**
     * Kept apart from sellerWareSpecification below; neither setter writes the other field, so
     * callers must fill whichever of the two they later read.
     */
    private String specification;

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    private String sellerWareSpecification;
    /**
     * 商品SkuId
     */
    private Integer sellerWareId;
    /**
     * 发货信息ID
     */
    private Integer stockoutId;

    /**
     * 下单商品数量
     */
    private Integer stockoutNum;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(Integer orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public String getSellerWareName() {
        return sellerWareName;
    }

    public void setSellerWareName(String sellerWareName) {
        this.sellerWareName = sellerWareName;
    }

    public String getSellerWareUnit() {
        return sellerWareUnit;
    }

    public void setSellerWareUnit(String sellerWareUnit) {
        this.sellerWareUnit = sellerWareUnit;
    }

    public Double getSellerWarePrice() {
        return sellerWarePrice;
    }

    public void setSellerWarePrice(Double sellerWarePrice) {
        this.sellerWarePrice = sellerWarePrice;
    }

    public String getSellerWareSpecification() {
        return sellerWareSpecification;
    }

    public void setSellerWareSpecification(String sellerWareSpecification) {
        this.sellerWareSpecification = sellerWareSpecification;
    }

    public Integer getSellerWareId() {
        return sellerWareId;
    }

    public void setSellerWareId(Integer sellerWareId) {
        this.sellerWareId = sellerWareId;
    }

    public Integer getStockoutId() {
        return stockoutId;
    }

    public void setStockoutId(Integer stockoutId) {
        this.stockoutId = stockoutId;
    }

    /**
     * Returns null when never set, so adding it to an int directly throws NullPointerException on
     * unboxing.
     */
    public Integer getStockoutNum() {
        return stockoutNum;
    }

    public void setStockoutNum(Integer stockoutNum) {
        this.stockoutNum = stockoutNum;
    }
}
