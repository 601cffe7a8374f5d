/*
 * Exposes one ReturnDetailData as a public data field, null until assigned, beside BaseBean's
 * fields.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

public class ReturnData extends BaseBean {

    public ReturnDetailData data;

}
