package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

/**
 * 子分类结果（getWareTypeById）
 */
public class ChildListbean extends BaseBean {
}
