/*
 * Serializable pair of price fields, discountsPrice and leastPrice, kept as Strings rather than
 * numbers.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

public class FullSubtraction implements Serializable {
    public String discountsPrice;
    public String leastPrice;
}
