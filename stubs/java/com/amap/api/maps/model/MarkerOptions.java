// Stand-in for AMap's marker options (not served here): holds position, icon, z-index and draggable flag.
package com.amap.api.maps.model;

public final class MarkerOptions {

    private LatLng position;
    private BitmapDescriptor icon;
    private float zIndex;
    private boolean draggable;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }



}
