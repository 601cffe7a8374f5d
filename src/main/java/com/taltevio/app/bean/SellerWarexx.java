/*
 * Pairs a public int id with a public String num, with no accessors.
 */
package com.taltevio.app.bean;

public class SellerWarexx {
    public int id;
    public String num;
}
