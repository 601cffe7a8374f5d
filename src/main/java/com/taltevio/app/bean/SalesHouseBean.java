/*
 * Pairs a salesDepotCode with its salesDepotName through plain getters and setters; OrderView
 * carries fields with the same two names, but nothing here links them.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

public class SalesHouseBean implements Serializable {

    private String salesDepotCode;
    private String salesDepotName;

    public String getSalesDepotCode() {
        return salesDepotCode;
    }

    public void setSalesDepotCode(String salesDepotCode) {
        this.salesDepotCode = salesDepotCode;
    }

    public String getSalesDepotName() {
        return salesDepotName;
    }

    public void setSalesDepotName(String salesDepotName) {
        this.salesDepotName = salesDepotName;
    }
}
