/*
 * Carries one ware's stock row: a thumbnail, a name, a taste name and two int inventory counts,
 * each private behind a getter and setter. The counts default to 0, so an unset count reads the
 * same as an empty stock.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

public class SellerWareStockInfo implements Serializable{

    private String miniPic;
    /**
     * 商品
     */
    private String sellerWareName;

    /**
     * 特产酒口味
     */
    private String sellerWareTasteName;
    /**
     * 当地仓库库存量
     */
    private int localInventory;
    /**
     * 厂家仓库库存量
     */
    private int originInventory;

    public String getMiniPic() {
        return miniPic;
    }

    public void setMiniPic(String miniPic) {
        this.miniPic = miniPic;
    }

    public String getSellerWareName() {
        return sellerWareName;
    }

    public void setSellerWareName(String sellerWareName) {
        this.sellerWareName = sellerWareName;
    }

    public String getSellerWareTasteName() {
        return sellerWareTasteName;
    }

    public void setSellerWareTasteName(String sellerWareTasteName) {
        this.sellerWareTasteName = sellerWareTasteName;
    }

    public int getLocalInventory() {
        return localInventory;
    }

    public void setLocalInventory(int localInventory) {
        this.localInventory = localInventory;
    }

    /**
     * originInventory and localInventory are independent, and no total is kept. A caller that
     * wants both must add them itself.
     */
    public int getOriginInventory() {
        return originInventory;
    }

    public void setOriginInventory(int originInventory) {
        this.originInventory = originInventory;
    }
}
