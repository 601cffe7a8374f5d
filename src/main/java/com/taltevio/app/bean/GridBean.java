/*
 * Serializable holder of a status int, a Collect grid and a list of CollectBean rows; status and
 * grid are public and also have accessors.
 */
package com.taltevio.app.bean;

import java.io.Serializable;
import java.util.List;

public class GridBean implements Serializable {
  //成功返回，失败-1
  public int status;

  public Collect grid;

  /**
   * rows has no initializer, so getRows returns null until setRows is called.
   */
  List<CollectBean> rows;

  public List<CollectBean> getRows() {
    return rows;
  }

  public void setRows(List<CollectBean> rows) {
    this.rows = rows;
  }

  public Collect getGrid() {
    return grid;
  }

  public void setGrid(Collect grid) {
    this.grid = grid;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }
}
