/*
 * Serializable holder for a carrier name in com and a string in no, read and written through plain
 * getters and setters.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

public class EmsBean implements Serializable {

  private String com;//物流名称
  private String no;

  public String getCom() {
    return com;
  }

  public void setCom(String com) {
    this.com = com;
  }

  public String getNo() {
    return no;
  }

  public void setNo(String no) {
    this.no = no;
  }
}
