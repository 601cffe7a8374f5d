/*
 * Response wrapper that adds one IncomeObj in data; it is created eagerly, so getData stays
 * non-null unless setData(null) is called.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

public class IncomeObjData extends BaseBean {

  IncomeObj data = new IncomeObj();

  public IncomeObj getData() {
    return data;
  }

  public void setData(IncomeObj data) {
    this.data = data;
  }
}
