/*
 * Serializable set of public fields for one evaluation, holding two id strings, a float grade and
 * text.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

public class EvaluateBean implements Serializable {

  //skuId，sellerWareId，wareGrade，content
  public String skuId;
  public String sellerWareId;
  public float wareGrade;
  public String content;

}
