/*
 * Serializable record of one ware in an activity listing, holding thirteen string fields with a
 * getter and setter each and no other logic. Quantities, prices, stock and ids all arrive as
 * strings. Any arithmetic, comparison or sorting is left to callers, which must parse the values
 * and decide how to treat null or non-numeric text.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class members; adding, removing
 * or retyping a field changes it, and objects serialized before the change then fail to
 * deserialize.
 */
public class ActivityWare implements Serializable{
    private String cartId ;
    private String id;
    /**
     * num and stockNum are text, so comparing them directly orders lexically: "10" sorts before
     * "9" unless both are parsed first.
     */
    private String num ;
    private String favWarePrice ;
    private String favWareNo ;
    private String price ;
    private String favourableId ;
    private String favWarePic ;
    private String favWareName ;
    private String favourableStatus ;
    private String favWareOldPrice ;
    private String stockNum ;
    private String sellerWareId;

    public String getStockNum() {
        return stockNum;
    }

    public void setStockNum(String stockNum) {
        this.stockNum = stockNum;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * favWarePrice, favWareOldPrice and price sit side by side, and nothing here relates or checks
     * them, so keeping them consistent is up to whoever fills them.
     */
    public String getFavWarePrice() {
        return favWarePrice;
    }

    public void setFavWarePrice(String favWarePrice) {
        this.favWarePrice = favWarePrice;
    }

    public String getFavWareNo() {
        return favWareNo;
    }

    public void setFavWareNo(String favWareNo) {
        this.favWareNo = favWareNo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFavourableId() {
        return favourableId;
    }

    public void setFavourableId(String favourableId) {
        this.favourableId = favourableId;
    }

    public String getFavWarePic() {
        return favWarePic;
    }

    public void setFavWarePic(String favWarePic) {
        this.favWarePic = favWarePic;
    }

    public String getFavWareName() {
        return favWareName;
    }

    public void setFavWareName(String favWareName) {
        this.favWareName = favWareName;
    }

    public String getFavourableStatus() {
        return favourableStatus;
    }

    public void setFavourableStatus(String favourableStatus) {
        this.favourableStatus = favourableStatus;
    }

    public String getFavWareOldPrice() {
        return favWareOldPrice;
    }

    public void setFavWareOldPrice(String favWareOldPrice) {
        this.favWareOldPrice = favWareOldPrice;
    }

    public String getSellerWareId() {
        return sellerWareId;
    }

    public void setSellerWareId(String sellerWareId) {
        this.sellerWareId = sellerWareId;
    }
}
