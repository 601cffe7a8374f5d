/*
 * Serializable activity detail holding an int type, a FullSubtraction record and an old price
 * string.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

public class WareActivityDetail implements Serializable {
    public int type;

    public FullSubtraction fullSubtraction;

    public String favWareOldPrice;
}
