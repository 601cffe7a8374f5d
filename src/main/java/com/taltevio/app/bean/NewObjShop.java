/*
 * Response wrapper that adds one GetShopCarList in data, which is null until setData runs.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

public class NewObjShop extends BaseBean {

  GetShopCarList data;

  public GetShopCarList getData() {
    return data;
  }

  public void setData(GetShopCarList data) {
    this.data = data;
  }
}
