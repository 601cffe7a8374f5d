package com.taltevio.app.bean;

/**
 * 滚动消息（ScollList.data）
 */
public class ScollBean {
}
