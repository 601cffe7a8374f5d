/*
 * Plain holder pairing a sellerUserId string with a public list of Produce entries.
 */
package com.taltevio.app.bean;

import java.util.List;

public class Warexx {
    public String sellerUserId;
    public List<Produce> list;
}
