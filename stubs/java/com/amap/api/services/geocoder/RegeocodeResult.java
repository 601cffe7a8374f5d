// Stand-in for AMap's reverse-geocoding result (not served here): the query and its address.
package com.amap.api.services.geocoder;

public class RegeocodeResult {

    private final RegeocodeQuery query;
    private final RegeocodeAddress address;

    public RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
        this.query = query;
        this.address = address;
    }


    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
