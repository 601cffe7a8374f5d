/*
 * One line item of an order: product identity, name, taste, price, quantity and inventory text,
 * made Serializable so it can be written together with an order.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

/**
 * 订单商品
 */
public class OrderBean implements Serializable {
    /**
     * miniPic, goodsPic and qty are public fields; only miniPic has a getter, so the other two are
     * read and written directly.
     */
    public String miniPic;
    public String goodsPic;
    /**
     * qty and num are separate int fields; nothing here keeps them equal.
     */
    public int qty;
    private int id;
    private int orderId;
    private int sellerWareId;
    private String name;
    private String taste;
    /**
     * Price is text, so callers parse it before any arithmetic.
     */
    private String price;
    private int num;
    private String status;
    /**
     * evaluate reads as 0 and status as null when unset; neither is interpreted in this class.
     */
    private int evaluate;
    /**
     * Both inventory values are strings and nothing here compares them.
     */
    private String localInventory;
    private String originInventory;

    public String getMiniPic() {
        return miniPic;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getSellerWareId() {
        return sellerWareId;
    }

    public void setSellerWareId(int sellerWareId) {
        this.sellerWareId = sellerWareId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTaste() {
        return taste;
    }

    public void setTaste(String taste) {
        this.taste = taste;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(int evaluate) {
        this.evaluate = evaluate;
    }

    public String getLocalInventory() {
        return localInventory;
    }

    public void setLocalInventory(String localInventory) {
        this.localInventory = localInventory;
    }

    public String getOriginInventory() {
        return originInventory;
    }

    public void setOriginInventory(String originInventory) {
        this.originInventory = originInventory;
    }
}
