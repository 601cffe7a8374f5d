/*
 * Lets the user pick a place on an AMap map and hands its title and coordinates back to the
 * calling screen. An optional "datail" extra fills the search box and starts an input-tips query.
 * Otherwise the device fix, or the map centre once the camera settles, is reverse-geocoded, and
 * the nearby POIs fill the list. Both result callbacks overwrite the shared list and reset pos to
 * 0. Tapping a row sets pos and pans the camera. The flag and datail fields decide whether a
 * camera settle starts a new reverse geocode, so results from a search or a row tap are not
 * replaced by the pan they cause.
 */
package com.taltevio.app.map;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.PoiItem;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class Selcet_Map_Activity extends BaseActivity implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener
        , TextWatcher, Inputtips.InputtipsListener {

    /**
     * Registered in initUI to receive location fixes from the map's location layer.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    MapView mMapView;
    AMap aMap;
    MyLocationStyle myLocationStyle;
    GeocodeSearch geocoderSearch;
    PullToRefreshListView mListView;
    AddressListAdapter addressListAdapter;
    List<PoiItem> list = new ArrayList<PoiItem>();
    private AutoCompleteTextView auto_txt_key_word;
    /**
     * lat/lon hold the point last used for a reverse geocode, taken from either a fix or the
     * camera centre; lat_d/lon_d are set only from device fixes and feed the locate button.
     */
    double lon;
    double lat;
    double lon_d;
    double lat_d;
    /**
     * Index of the selected row in list; every refill resets it to 0, so the first result starts
     * out selected.
     */
    private int pos;
    /**
     * When false, the next camera settle updates lat/lon but skips the reverse geocode; any settle
     * sets it back to true.
     */
    private boolean flag = true;
    /**
     * Holds the caller's preset text. While it is non-empty, location fixes and camera settles do
     * not reverse-geocode. A map touch, a search, a row tap or a failed search clears it.
     */
    private String datail = "";
    private int count = 0;
    /**
     * Only the first tips result that has entries delays the camera pan by 500 ms.
     */
    private boolean first = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selcet__map_);
        mMapView = (MapView) findViewById(R.id.map);
        // The MapView must get onCreate before getMap is used; the other lifecycle calls are
        // forwarded in the overrides below.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null)
            aMap = mMapView.getMap();
        try {
            datail = getIntent().getStringExtra("datail");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initUI();
    }

    private void initUI() {
        ((ImageView) findViewById(R.id.ima_title_back)).setOnClickListener(this);
        TextView tv_titleitem = ((TextView) findViewById(R.id.tv_titleitem));
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        findViewById(R.id.iv_seach).setOnClickListener(this);
        findViewById(R.id.iv_loc).setOnClickListener(this);
        tv_right.setOnClickListener(this);
        auto_txt_key_word = (AutoCompleteTextView) findViewById(R.id.auto_txt_key_word);
        try {
            // An absent extra or the literal "nullnullnull" counts as no preset; a real preset is
            // shown in the search box and used as the first query.
            if (TextUtils.isEmpty(datail) || datail.equals("nullnullnull")){
                datail = "";
            }else{
                auto_txt_key_word.setText(datail);
            }
        } catch (Exception e) {
            datail = "";
            e.printStackTrace();
        }
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("确定");
        tv_titleitem.setText("位置");
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(1);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.gg1));
        // Alpha 0 makes the accuracy circle's stroke and fill invisible, so only the custom icon
        // shows.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        aMap.setOnMyLocationChangeListener(myListener);
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        // Turning the layer on starts the fixes that reach myListener.
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        mListView = (PullToRefreshListView) findViewById(R.id.lv);
        // Refresh is disabled, so the widget works as a plain list.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        initLocation();
        // The first tips query runs even with an empty box; onGetInputtips rebuilds the list only
        // when rCode is 1000.
        String newText = auto_txt_key_word.getText().toString().trim();
        InputtipsQuery inputquery = new InputtipsQuery(newText, null);
        Inputtips inputTips = new Inputtips(Selcet_Map_Activity.this, inputquery);
        inputTips.setInputtipsListener(Selcet_Map_Activity.this);
        inputTips.requestInputtipsAsyn();
    }

    /**
     * 销毁的时候执行的方法
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * 显示map的时候回调的方法
     */
    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    /**
     * 隐藏此页面时调用此方法，回调的map的状态也随之改变
     */
    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    /**
     * 存储当前的数据，防止初始化的时候发生改变，初始化的时候数据不是当前的数据
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only rCode 1000 is handled; any other code leaves the list and the adapter unchanged.
        if (rCode == 1000) {
            RegeocodeAddress address = result.getRegeocodeAddress();
            // The list is replaced as a whole, and pos 0 preselects the nearest result.
            list.clear();
            pos = 0;
            if (address.getPois().size() > 0) {
                for (int i = 0; i < address.getPois().size(); i++) {
                    PoiItem poiItem = new PoiItem();
                    poiItem.setTitle(address.getPois().get(i).getTitle());
                    poiItem.setLatitude(address.getPois().get(i).getLatLonPoint().getLatitude());
                    poiItem.setLongitude(address.getPois().get(i).getLatLonPoint().getLongitude());
                    // The snippet is shown as the row's second line through tv_address in getView.
                    poiItem.setPrc(address.getPois().get(i).getSnippet());
                    address.getPois().get(i).getSnippet();
                    list.add(poiItem);
                }
            }
            // The adapter is created on the first result and only notified after that;
            // onGetInputtips follows the same pattern.
            if (addressListAdapter == null) {
                addressListAdapter = new AddressListAdapter();
                mListView.setAdapter(addressListAdapter);
            } else {
                addressListAdapter.notifyDataSetChanged();
            }
        }
    }



    /**
     * 监听地图触摸和视角变化，视角停止后对地图中心点进行逆地理编码
     */
    private void initLocation() {
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Touching the map ends search mode, so the settle after a drag reverse-geocodes
                // the new centre.
                datail = "";
            }
        });
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            public void onCameraChangeFinish(CameraPosition position) {
                // After a row tap, flag is false and datail is empty. The pan's settle skips this
                // branch, and because the list has more than one item it only records the centre.
                // flag then returns to true, so a later drag refreshes the list.
                if (flag && TextUtils.isEmpty(datail)) {
                    LatLng location = aMap.getCameraPosition().target;
                    lat = location.latitude;
                    lon = location.longitude;
                    LatLonPoint latLonPoint = new LatLonPoint(lat, lon);
                    // The box is cleared because the list will now show POIs near the centre, not
                    // search results.
                    auto_txt_key_word.setText("");
                    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1000, "autonavi");
                    geocoderSearch.getFromLocationAsyn(query);
                } else if (list.size() > 1 && TextUtils.isEmpty(datail)) {
                    LatLng location = aMap.getCameraPosition().target;
                    lat = location.latitude;
                    lon = location.longitude;
                }
                // Reset on every settle, so a false flag skips exactly one settle.
                flag = true;
            }
        });
    }

    /**
     * @Description: 定位监听器
     */
    public class MyLocationListenner implements AMap.OnMyLocationChangeListener {
        @Override
        public void onMyLocationChange(Location location) {
            // Null fixes are ignored.
            if (location != null) {
                lon = location.getLongitude();//获取经度
                lat = location.getLatitude();//获取纬度
                lon_d = location.getLongitude();//获取经度
                lat_d = location.getLatitude();//获取纬度
                // Every fix while datail is empty rebuilds the list and resets pos to 0.
                if (TextUtils.isEmpty(datail)) {
                    LatLonPoint latLonPoint = new LatLonPoint(lat, lon);
                    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1000, "autonavi");
                    geocoderSearch.getFromLocationAsyn(query);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back://返回上一页面
                finish();
                break;
            case R.id.iv_seach:
                String newText2 = auto_txt_key_word.getText().toString().trim();
                // Starts a tips search with the typed keyword. Clearing datail and flag stops the
                // pan to the first tip from reverse-geocoding over the tips list.
                if (!TextUtils.isEmpty(newText2)) {//进行模糊查询
                    InputtipsQuery inputquery = new InputtipsQuery(newText2, null);
                    Inputtips inputTips = new Inputtips(Selcet_Map_Activity.this, inputquery);
                    inputTips.setInputtipsListener(Selcet_Map_Activity.this);
                    inputTips.requestInputtipsAsyn();
                    datail = "";
                    flag=false;
                    MyUtils.hideIMM(v);
                } else {
                    ToastUtils.showCustomToast(Selcet_Map_Activity.this, "请输入搜索关键字!");
                }
                break;
            case R.id.iv_loc://移动到当前定位位置
                // Jumps at zoom 16 to the stored device fix, not to the camera's current centre.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat_d,lon_d), 16));
                break;
            case R.id.tv_right://将选中的地址返回给上一页面
                Intent mIntent = new Intent();
                // The first row needs a non-empty list and non-zero coordinates; any other row
                // only has to be in range. For example, an empty list shows the toast and the
                // screen stays open.
                if (pos == 0) {
                    if (!(pos < list.size() && pos != -1 && list.size() >= 1 && list.get(pos).getLatitude() != 0 && list.get(pos).getLongitude() != 0)) {
                        ToastUtils.showCustomToast(Selcet_Map_Activity.this, "请选择正确地址！");
                        return;
                    }
                    mIntent.putExtra("address", list.get(pos).getTitle());
                    // Coordinates are sent as strings built by concatenation, for example "" +
                    // 31.5 gives "31.5".
                    mIntent.putExtra("lat", "" + list.get(pos).getLatitude());
                    mIntent.putExtra("lon", "" + list.get(pos).getLongitude());
                }else {
                    if (!(pos < list.size() && pos != -1)) {
                        ToastUtils.showCustomToast(Selcet_Map_Activity.this, "请选择正确地址！");
                        return;
                    }
                    mIntent.putExtra("address", list.get(pos).getTitle());
                    mIntent.putExtra("lat", "" + list.get(pos).getLatitude());
                    mIntent.putExtra("lon", "" + list.get(pos).getLongitude());
                }
                // The caller receives RESULT_OK with the extras address, lat and lon.
                setResult(RESULT_OK, mIntent);
                finish();
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(auto_txt_key_word.getText().toString())) {
            s.toString().trim();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Required by OnGeocodeSearchListener; the code here requests only reverse geocoding, through
     * getFromLocationAsyn.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    /**
     * 输入提示结果回调，用有坐标的提示填充地址列表
     *
     * @param tipList
     * @param rCode
     */
    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        if (rCode == 1000) {
            list.clear();
            pos = 0;
            if (tipList.size() > 0) {
                try {
                    for (int i = 0; i < tipList.size(); i++) {
                        // Tips without a POI id or a point are skipped, so every kept item has
                        // coordinates.
                        if (tipList.get(i).getPoiID()==null||tipList.get(i).getPoint()==null)continue;
                        PoiItem poiItem = new PoiItem();
                        poiItem.setTitle(tipList.get(i).getName());
                        poiItem.setLatitude(tipList.get(i).getPoint().getLatitude());
                        poiItem.setLongitude(tipList.get(i).getPoint().getLongitude());
                        // The row subtitle falls back to the district when the tip has no address.
                        if (!TextUtils.isEmpty(tipList.get(i).getAddress())) {
                            poiItem.setPrc(tipList.get(i).getAddress());
                        } else {
                            poiItem.setPrc(tipList.get(i).getDistrict());
                        }
                        list.add(poiItem);
                    }
                    // When the list is empty this goes to the else branch, where list.get(0)
                    // throws; the catch below then reverse-geocodes lat/lon.
                    if (first && !list.isEmpty()) {
                        //首次延迟500ms再移动到第一个查询结果
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again because another callback may empty the list during
                                // the 500 ms delay.
                                if (list.isEmpty()) return;
                                aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(list.get(0).getLatitude(), list.get(0).getLongitude())));
                            }
                        }, 500);
                    }else{
                        aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(list.get(0).getLatitude(), list.get(0).getLongitude())));
                    }
                    // Set only after a pass that reaches this line, so a pass that throws leaves
                    // the delay in place for the next result.
                    first = false;
                } catch (Exception e) {
                    // On any failure the box is cleared and the list falls back to POIs around the
                    // last recorded point.
                    datail = "";
                    auto_txt_key_word.setText("");
                    LatLonPoint latLonPoint = new LatLonPoint(lat, lon);
                    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1000, "autonavi");
                    geocoderSearch.getFromLocationAsyn(query);
                }

            } else {
                // An empty result falls back to nearby POIs only while a preset was active;
                // otherwise the list stays empty.
                if (!TextUtils.isEmpty(datail)) {
                    datail = "";
                    auto_txt_key_word.setText("");
                    LatLonPoint latLonPoint = new LatLonPoint(lat, lon);
                    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1000, "autonavi");
                    geocoderSearch.getFromLocationAsyn(query);
                }
            }
            if (addressListAdapter == null) {
                addressListAdapter = new AddressListAdapter();
                mListView.setAdapter(addressListAdapter);
            } else {
                addressListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reads the activity's list and pos directly, so callers must change them before calling
     * notifyDataSetChanged.
     */
    class AddressListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not reused.
            convertView = getLayoutInflater().inflate(
                    R.layout.item_map_address, null);
            TextView tv_name = MyUtils.getViewFromVH(convertView, R.id.tv_name);
            ImageView iv = MyUtils.getViewFromVH(convertView, R.id.iv);
            TextView tv_address = MyUtils.getViewFromVH(convertView, R.id.tv_address);
            final PoiItem poiInfo = list.get(position);
            tv_name.setText(poiInfo.getTitle());
            tv_address.setText(poiInfo.getPrc());
            // The selected row's title uses headcolor and every other row uses black; the icon
            // stays hidden either way.
            if (pos != -1) {
                if (pos == position) {
                    tv_name.setTextColor(getResources().getColor(R.color.headcolor));
                    iv.setVisibility(View.GONE);
                } else {
                    tv_name.setTextColor(getResources().getColor(R.color.black));
                    iv.setVisibility(View.GONE);
                }
            }
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clearing flag makes the settle after this pan skip the reverse geocode that
                    // would otherwise replace the list; the notify then recolours the rows for the
                    // new pos.
                    flag = false;
                    datail = "";
                    pos = position;
                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(poiInfo.getLatitude(), poiInfo.getLongitude())));
                    addressListAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

    }

}
