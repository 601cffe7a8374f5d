package com.taltevio.app.map;

import android.os.Bundle;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.taltevio.app.base.BaseActivity;

/**
 * Hands the start (starlat, starlon) and end (endlat, endlon) points to the AMap route page, as
 * MapActivity's own route button does, then finishes.
 */
public class NavigationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			double starlat = Double.parseDouble(getIntent().getStringExtra("starlat"));
			double starlon = Double.parseDouble(getIntent().getStringExtra("starlon"));
			double endlat = Double.parseDouble(getIntent().getStringExtra("endlat"));
			double endlon = Double.parseDouble(getIntent().getStringExtra("endlon"));
			Poi start = new Poi("我的位置", new LatLng(starlat, starlon), "");
			Poi end = new Poi("", new LatLng(endlat, endlon), "");
			AmapNaviPage.getInstance().showRouteActivity(
					NavigationActivity.this, new AmapNaviParams(start,
							null, end, AmapNaviType.DRIVER), null);
		} catch (Exception e) {
			// A missing or non-numeric point opens nothing.
			e.printStackTrace();
		}
		finish();
	}
}
