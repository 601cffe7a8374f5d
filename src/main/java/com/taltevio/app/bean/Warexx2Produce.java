/*
 * Pairs a sellerWareId string with a public list of WareTasteList entries.
 */
package com.taltevio.app.bean;

import java.util.List;

public class Warexx2Produce {
    public String sellerWareId;

    public List<WareTasteList> WareTasteList;
}
