/*
 * A public int value and text pair with no accessors; fields are read and written directly.
 */
package com.taltevio.app.bean;

/**
 * 退货原因选项
 */
public class ValueBean {
    public int value;
    public String text;
}
