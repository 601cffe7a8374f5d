package com.taltevio.app.bean;

import java.io.Serializable;

/**
 * 品牌详情（DataP.brandDetail）
 */
public class BrandDetail implements Serializable {
}
