/*
 * One place picked on a map: a title, a prc text and its coordinates as doubles.
 */
package com.taltevio.app.bean;

/**
 * 地图选点的一个地点
 */
public class PoiItem {
    private String title;
    private String prc;
    /**
     * Coordinates are primitive doubles, so an unset point reads as 0.0, 0.0 rather than null.
     */
    private double latitude;
    private double longitude;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrc() {
        return prc;
    }

    public void setPrc(String prc) {
        this.prc = prc;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
