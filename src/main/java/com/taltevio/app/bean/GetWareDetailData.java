/*
 * Response wrapper that adds one GetWareDetail in data, which is null until setData runs.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

public class GetWareDetailData extends BaseBean {

  GetWareDetail data;

  public GetWareDetail getData() {
    return data;
  }

  public void setData(GetWareDetail data) {
    this.data = data;
  }
}
