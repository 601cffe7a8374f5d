/*
 * Adds a ChildListbean list, named child and null until set, to whatever BaseBean declares.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.List;

public class ChildResult extends BaseBean {
    List<ChildListbean> child;

    public List<ChildListbean> getChild() {
        return child;
    }

    public void setChild(List<ChildListbean> child) {
        this.child = child;
    }
}
