/*
 * Public-field holder for one taste option; unlike GetWareDetail.TasteList, every field here is a
 * String, including the counts.
 */
package com.taltevio.app.bean;

/**
 * 口味
 */
public class GetWareTaste {
    public String id;
    public String miniPic;
    public String oldPrice;
    public String price;
    public String sellNum;
    public String sellerWareId;
    public String sort;
    public String taste;
    public String virtualQty;
}
