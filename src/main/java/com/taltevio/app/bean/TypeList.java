/*
 * BaseBean subclass wrapping one TypeBean in its data field, which is null until set.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

public class TypeList extends BaseBean {
    TypeBean data;

    public TypeBean getData() {
        return data;
    }

    public void setData(TypeBean data) {
        this.data = data;
    }
}
