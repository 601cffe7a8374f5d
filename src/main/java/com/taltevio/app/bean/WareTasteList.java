/*
 * Plain holder linking a goods id and a taste id with a quantity string.
 */
package com.taltevio.app.bean;

public class WareTasteList {
    public String num;

    public String tasteId;

    public String goodsId;
}
