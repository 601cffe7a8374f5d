/*
 * Response wrapper that adds a list of HomeBean entries in data, which starts empty, so callers
 * can iterate it before setData runs.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class HomeResultData extends BaseBean {

  List<HomeBean> data = new ArrayList<>();

  public List<HomeBean> getData() {
    return data;
  }

  public void setData(List<HomeBean> data) {
    this.data = data;
  }
}
