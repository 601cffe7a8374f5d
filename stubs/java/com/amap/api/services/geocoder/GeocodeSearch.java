// Stand-in for AMap's geocoding service (not served here): opens no connection; an async query calls back nothing.
package com.amap.api.services.geocoder;

import android.content.Context;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** There is no geocoding service here, so no answer ever comes. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
    }
}
