package com.taltevio.app.bean;

import java.io.Serializable;

/**
 * 商品（NewWareBean.goods）
 */
public class Goods implements Serializable {
}
