// Stand-in for AMap's marker/location icon (not served here): remembers the drawable resource id only.
package com.amap.api.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

}
