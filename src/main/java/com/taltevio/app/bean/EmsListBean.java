/*
 * Response wrapper that adds a list of EmsBean entries in result, which stays null until setResult
 * runs.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.List;

public class EmsListBean extends BaseBean {

  List<EmsBean> result;

  public List<EmsBean> getResult() {
    return result;
  }

  public void setResult(List<EmsBean> result) {
    this.result = result;
  }
}
