/*
 * Serializable holder of WalletBean rows; rows has no initialiser, so getRows returns null until
 * setRows is called.
 */
package com.taltevio.app.bean;

import java.io.Serializable;
import java.util.List;

public class WalletList implements Serializable {
    public List<WalletBean> getRows() {
        return rows;
    }

    public void setRows(List<WalletBean> rows) {
        this.rows = rows;
    }

    List<WalletBean> rows ;
}
