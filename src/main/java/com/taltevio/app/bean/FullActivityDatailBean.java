/*
 * Serializable holder of three public string fields, id, name and title, with no behaviour.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

public class FullActivityDatailBean implements Serializable {

  public String id;
  public String name;
  public String title;

}
