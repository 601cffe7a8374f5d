package com.taltevio.app.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so renaming or adding a field changes the computed one.
 */
public class SaveStoreBean implements Serializable {
    public String code;//门店编码
    public String provice;//省
    public String city;//市
    public String area;//区县
    public String address;//详细地址
    public String Mapaddress;//地图位置
    public String name;

}
