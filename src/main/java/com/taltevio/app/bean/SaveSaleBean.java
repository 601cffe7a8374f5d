/*
 * Groups code, address parts, Fpic, Zpic and name as public string fields with no checks or logic.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

public class SaveSaleBean implements Serializable {
    public String code;//业务员信息编码
    public String provice;//省
    public String city;//市
    public String area;//区县
    public String address;//详细地址
    public String Fpic;
    public String Zpic;
    public String name;


}
