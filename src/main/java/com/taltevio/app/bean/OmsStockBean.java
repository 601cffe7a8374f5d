/*
 * Holds a single int stock count, which reads 0 until setVirtualQty is called.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

public class OmsStockBean implements Serializable {

    private int virtualQty;

    public int getVirtualQty() {
        return virtualQty;
    }

    public void setVirtualQty(int virtualQty) {
        this.virtualQty = virtualQty;
    }

}
