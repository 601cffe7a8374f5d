/*
 * Holds a driver's name and phone number as two Strings; the phone is kept as text and never
 * parsed.
 */
package com.taltevio.app.bean;

/**
 * 配送司机
 */
public class DriverBean {
    private String driverName;
    private String driverTel;

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverTel() {
        return driverTel;
    }

    public void setDriverTel(String driverTel) {
        this.driverTel = driverTel;
    }
}
