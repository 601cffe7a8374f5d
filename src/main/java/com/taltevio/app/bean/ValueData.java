/*
 * BaseBean subclass exposing a public ValueBean list that starts out empty.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class ValueData extends BaseBean {
    public List<ValueBean> data =new ArrayList<>();
}
