// Stand-in for AMap's forward-geocoding result (not served here): the app only names the type in its listener.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
