package com.taltevio.app.bean;

/**
 * 首页分类项（HomeObj.data）
 */
public class HomeSortBean {
}
