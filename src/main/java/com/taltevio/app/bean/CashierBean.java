/*
 * Serializable type with no members; an instance carries only its class identity.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

public class CashierBean implements Serializable {
}
