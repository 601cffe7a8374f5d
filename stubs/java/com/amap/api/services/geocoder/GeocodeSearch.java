// Stand-in for AMap's geocoding service (not served here): opens no connection; a reverse-geocode query calls back, on the main thread, with one point of interest at the queried point, named after its coordinates.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.Locale;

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

    /** Answers code 1000 with the queried point as its only point of interest; there is no place data here. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final LatLonPoint p = query.getPoint();
        final RegeocodeAddress address = new RegeocodeAddress();
        String name = String.format(Locale.US, "%.6f,%.6f", p.getLatitude(), p.getLongitude());
        address.getPois().add(new PoiItem(name, new LatLonPoint(p.getLatitude(), p.getLongitude()), name, "经纬度 " + name));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(query, address), 1000);
                }
            }
        });
    }
}
