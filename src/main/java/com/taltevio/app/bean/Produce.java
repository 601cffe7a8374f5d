/*
 * Carries a goodsId, num and tasteId, all as public strings with no checks or conversion.
 */
package com.taltevio.app.bean;

public class Produce {
	public String goodsId;
	public String num;
	public String tasteId;
}
