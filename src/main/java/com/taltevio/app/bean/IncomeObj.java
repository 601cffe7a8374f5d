/*
 * Serializable model of income figures, with a totalMoney string, an Attributes object and two
 * lists of IncomeBean entries, list and shopAchievements. Every reference field except totalMoney
 * starts non-null, so callers can read attributes and iterate both lists before any setter runs.
 * IncomeObjData wraps one instance.
 */
package com.taltevio.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的收入
 */
public class IncomeObj implements Serializable {

  private String totalMoney;

  /**
   * Creating Attributes here works because a field initializer runs with an enclosing IncomeObj
   * instance, which this non-static inner class requires.
   */
  Attributes attributes = new Attributes();

  List<IncomeBean> list = new ArrayList<>();

  List<IncomeBean> shopAchievements = new ArrayList<>();

  public Attributes getAttributes() {
    return attributes;
  }

  public List<IncomeBean> getList() {
    return list;
  }

  public void setList(List<IncomeBean> list) {
    this.list = list;
  }

  public void setAttributes(Attributes attributes) {
    this.attributes = attributes;
  }

  public String getTotalMoney() {
    return totalMoney;
  }

  public void setTotalMoney(String totalMoney) {
    this.totalMoney = totalMoney;
  }

  public List<IncomeBean> getShopAchievements() {
    return shopAchievements;
  }

  public void setShopAchievements(List<IncomeBean> shopAchievements) {
    this.shopAchievements = shopAchievements;
  }

  /**
   * Non-static inner class, so code outside IncomeObj creates one with the form income.new
   * Attributes().
   */
  public class Attributes implements Serializable {

    public String addUpProfit;
  }


}
