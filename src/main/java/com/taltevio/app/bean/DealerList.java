/*
 * Response wrapper that adds a list of DealerBean entries to BaseBean; the list starts empty
 * rather than null.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class DealerList extends BaseBean {

  List<DealerBean> dealerList = new ArrayList<>();

  public List<DealerBean> getDealerList() {
    return dealerList;
  }

  /**
   * The list reference is stored as given, so passing null replaces the empty default and
   * getDealerList then returns null.
   */
  public void setDealerList(List<DealerBean> dealerList) {
    this.dealerList = dealerList;
  }
}
