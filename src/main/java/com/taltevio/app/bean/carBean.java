/*
 * Holds one bank card: an int id, the card number and a type name. Serializable, so a card can
 * travel in an Intent extra; the number is a string, so leading zeros are kept.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

/**
 * 银行卡
 */
public class carBean implements Serializable {
    private int id;
    private String carNum;
    private String typeName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
