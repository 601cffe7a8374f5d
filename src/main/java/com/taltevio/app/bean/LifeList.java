/*
 * Response wrapper that adds a list of LifeBean entries in rows, which stays null until setRows
 * runs.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.List;

public class LifeList extends BaseBean {
  List<LifeBean> rows;

  public List<LifeBean> getRows() {
    return rows;
  }

  public void setRows(List<LifeBean> rows) {
    this.rows = rows;
  }
}
