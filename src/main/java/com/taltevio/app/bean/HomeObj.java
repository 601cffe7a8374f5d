/*
 * Response wrapper that adds a list of HomeSortBean entries in data, which starts as an empty list
 * rather than null.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class HomeObj extends BaseBean {

  List<HomeSortBean> data = new ArrayList<>();

  public List<HomeSortBean> getData() {
    return data;
  }

  public void setData(List<HomeSortBean> data) {
    this.data = data;
  }
}
