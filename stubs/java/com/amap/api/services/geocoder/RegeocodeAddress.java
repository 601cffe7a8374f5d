// Stand-in for AMap's reverse-geocoded address (not served here): the points of interest around a place.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {

    private List<PoiItem> pois = new ArrayList<PoiItem>();

    public List<PoiItem> getPois() {
        return pois;
    }

}
