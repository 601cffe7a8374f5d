/*
 * Shows stores around a map centre as status-coloured markers and, when the header label reads
 * "经销商", loads dealers instead. The first location update sets the shared lon/lat and sends the
 * first store query. After that, each finished camera move makes the map centre the query centre,
 * unless the detail popup is showing. Responses come back through returnJsonResult keyed by
 * request type: 1 draws store markers, 2 reports an audit submission, 3 loads dealers, and 9 fills
 * the store detail popup. searchType and the shared Constans.merchantList decide whether
 * name-search hits are highlighted and counted on the badge.
 */
package com.taltevio.app.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.services.core.LatLonPoint;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.DealerBean;
import com.taltevio.app.bean.DealerList;
import com.taltevio.app.bean.Merchant;
import com.taltevio.app.bean.MerchantList;
import com.taltevio.app.bean.StoreDetails;
import com.taltevio.app.bean.StoreDetailsData;
import com.taltevio.app.store.AddSalesManStoreOneActivity;
import com.taltevio.app.store.MapDetailStoreActivity;
import com.taltevio.app.store.StoreListActivity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.CircleImageView;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.DialogUtil;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MapActivity extends BaseActivity implements View.OnClickListener,
		MyPostUtil.OnJsonResultListener {
	ImageView iv_loc, iv_lukuang, iv_weixing, iv_dingwei, iv_seach;
	private PopupWindow mPopupWindow;
	MapView mMapView;
	private ImageLoader imageLoder;
	MyLocationStyle myLocationStyle;
	/** 是否是第一次定位 */
	boolean isFirstLoc = true;
	/**
	 * Query centre sent with every request; set by location updates and by finished camera moves,
	 * so it can differ from the device position.
	 */
	public static double lon, lat;
	/**
	 * Device position from the last location update only; camera moves never change it, so it
	 * serves the re-centre button and as the navigation start.
	 */
	public double lon_d, lat_d;
	private DisplayImageOptions options;

	/**
	 * Merchants from the last type-1 response; type 3 empties it so initMark removes the store
	 * markers.
	 */
	List<Merchant> list = new ArrayList<Merchant>();
	/**
	 * 0 means nearby query, 1 means name search; it picks the endpoint in shujuqingqiu and the
	 * highlight icon in initMark.
	 */
	private int searchType = 0;

	List<DealerBean> listDear = new ArrayList<DealerBean>();
	private boolean modeFlag = true;

	TextView shopname, tv_right, tv_tel, tv_wd_xiaoxi_dingdanshu, tv_detail,
			tv_province, tv_count_order;

	EditText et_shop_name;
	private PopupWindow mPopupWindowStore;
	Marker marker_f;
	/**
	 * Markers added by initMark, kept so the next redraw can remove them.
	 */
	private List<Marker> storeMarkers = new ArrayList<Marker>();
	private boolean isH = true;

	/**
	 * Store coordinates as strings from the type 9 response; passed as extras to
	 * NavigationActivity and parsed to doubles for the route page.
	 */
	private String end_lat;
	private String end_lon;
	/**
	 * Id of the store last shown in the detail popup; used by the detail page and by the audit
	 * submission.
	 */
	private int id;
	private String mapaddress;
	private PopupWindow popupwindow;
	TextView tv_liji, tv_store_name, tv_store_ye_name,
			tv_dateil_address;
	/**
	 * Status of the store in the popup; value 3 shows the submit-for-audit button.
	 */
	private int dpZt;
	AMap aMap;
	public MyLocationListenner myListener = new MyLocationListenner();
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		mMapView = (MapView) findViewById(R.id.map);
		// 此方法必须重写
		mMapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mMapView.getMap();
		}
		// initUI configures aMap, so it must run after getMap; the image options below are only
		// read later, when an info window renders.
		initUI();
		imageLoder = ILUtil.getImageLoder();
		// Shared by every info window for loading the store's first picture.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.moren) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.mipmap.moren)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.mipmap.moren) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.build();
	}

	/**
	 * Builds the bottom sheet opened by rl_add. Both entries open the same add-store screen and
	 * differ only in the "flag" extra, "0" or "1"; each dismisses the sheet after starting it.
	 */
	private void creatPop1() {

		View contentView = getLayoutInflater().inflate(
				R.layout.sex_popupwindows, null);
		TextView item_popupwindows_camera = (TextView) contentView
				.findViewById(R.id.item_popupwindows_camera);
		TextView item_popupwindows_Photo = (TextView) contentView
				.findViewById(R.id.item_popupwindows_Photo);
		TextView tv_meo = (TextView) contentView.findViewById(R.id.tv_meo);
		tv_meo.setText("添加类型");
		item_popupwindows_camera.setText("新增店铺");
		item_popupwindows_Photo.setText("首次添加店铺");
		contentView.findViewById(R.id.item_popupwindows_camera)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(MapActivity.this,
								AddSalesManStoreOneActivity.class);
						intent.putExtra("flag", "0");
						startActivity(intent);
						mPopupWindowStore.dismiss();
					}
				});
		contentView.findViewById(R.id.item_popupwindows_Photo)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(MapActivity.this,
								AddSalesManStoreOneActivity.class);
						intent.putExtra("flag", "1");
						startActivity(intent);
						mPopupWindowStore.dismiss();
					}
				});
		contentView.findViewById(R.id.item_popupwindows_cancel)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						mPopupWindowStore.dismiss();
					}
				});

		// Focusable, and given a background drawable so that a touch outside the window dismisses
		// it.
		mPopupWindowStore = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		mPopupWindowStore.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindowStore.setAnimationStyle(R.style.MyPopAnimation3);
	}

	private void initUI() {
		TextView title_name = (TextView) findViewById(R.id.tv_titleitem);
		title_name.setText("附近门店");

		findViewById(R.id.rl_back).setOnClickListener(this);
		shopname = (TextView) findViewById(R.id.shopname);
		shopname.setOnClickListener(this);
		iv_loc = (ImageView) findViewById(R.id.iv_loc);
		iv_loc.setOnClickListener(this);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_wd_xiaoxi_dingdanshu = (TextView) findViewById(R.id.tv_wd_xiaoxi_dingdanshu);
		findViewById(R.id.rl_list).setOnClickListener(this);
		findViewById(R.id.rl_add).setOnClickListener(this);
		findViewById(R.id.shopname).setOnClickListener(this);
		findViewById(R.id.tv_big).setOnClickListener(this);
		findViewById(R.id.tv_jian).setOnClickListener(this);
		findViewById(R.id.iv_lukuang);
		iv_lukuang = (ImageView) findViewById(R.id.iv_lukuang);
		iv_lukuang.setOnClickListener(this);
		iv_weixing = (ImageView) findViewById(R.id.iv_weixing);
		iv_weixing.setOnClickListener(this);
		iv_dingwei = (ImageView) findViewById(R.id.iv_dingwei);
		iv_dingwei.setOnClickListener(this);
		et_shop_name = (EditText) findViewById(R.id.et_shop_name);
		et_shop_name.addTextChangedListener(mTextWatcher);
		iv_seach = (ImageView) findViewById(R.id.iv_seach);
		iv_seach.setOnClickListener(this);
		// 定位图层初始化
		// 设置定位的类型为定位模式，有定位、跟随或地图根据面向方向旋转几种
		myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationType(1);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		// Starts at zoom 16, the same zoom the re-centre button uses.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
		// The first callback of this listener sends the first store query; before it, lon and lat
		// are still 0.
		aMap.setOnMyLocationChangeListener(myListener);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		// Both popups must exist before any click or response touches their views; the type 9
		// response and tv_tel rely on creatPop.
		creatPop();
		creatPop1();
		initLocation();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The search hits live in a static list, so clearing it here keeps them from reappearing
		// on the next visit.
		Constans.merchantList.clear();
		super.onDestroy();
		mMapView.onDestroy();
	}

	/**
	 * Builds a new store/dealer dropdown on each shopname click. Each choice dismisses it, clears
	 * the search text, the shared hits and the badge. Clearing the text runs mTextWatcher, which
	 * sees the new label because the label is set first. The store choice reloads nearby stores;
	 * the dealer choice queries dealers.
	 */
	private void createDialog() {

		View view = getLayoutInflater().inflate(R.layout.item_down, null, false);

		// Fixed pixel size and not focusable, so closing it depends on the touch listener below
		// and on the shopname toggle.
		popupwindow = new PopupWindow(view, 250, 280);

		TextView tv_shop_type = (TextView) view.findViewById(R.id.tv_shop_name);
		TextView tv_shop_dearler = (TextView) view
				.findViewById(R.id.tv_shop_dearler);
		tv_shop_dearler.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				shopname.setText("经销商");
				et_shop_name.setText("");
				Constans.merchantList.clear();
				tv_wd_xiaoxi_dingdanshu.setVisibility(View.GONE);
				AllDearler();
			}
		});
		tv_shop_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				shopname.setText("门店");
				et_shop_name.setText("");
				searchType = 0;
				shujuqingqiu();
				Constans.merchantList.clear();
				tv_wd_xiaoxi_dingdanshu.setVisibility(View.GONE);

			}
		});
		// Any touch inside the dropdown closes it; returning false lets the touch still reach the
		// item click listeners.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});

	}

	/**
	 * In store mode with a name search active, the badge shows how many stores the last search
	 * found. If that list is empty, the screen falls back to the nearby query. In dealer mode the
	 * dealer query runs again on every resume.
	 */
	@Override
	public void onResume() {
		mMapView.onResume();
		if (shopname.getText().toString().equals("门店")) {
			if (searchType == 1) {
				// Constans.merchantList holds the stores the last search found. The badge shows its count,
				// and an empty list drops back to the nearby-store query.
				if (Constans.merchantList.size() > 0) {
					tv_wd_xiaoxi_dingdanshu.setVisibility(View.VISIBLE);
					tv_wd_xiaoxi_dingdanshu.setText(""
							+ Constans.merchantList.size());
				} else {
					et_shop_name.setText("");
					searchType = 0;
					shujuqingqiu();
					tv_wd_xiaoxi_dingdanshu.setVisibility(View.GONE);
				}

			}
		} else {
			Constans.merchantList.clear();
			tv_wd_xiaoxi_dingdanshu.setVisibility(View.GONE);
			AllDearler();

		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Re-centres on the device position, not the query centre; the camera listener then
		// queries around it. Before any location update lat_d and lon_d are 0.0, so the camera
		// goes to 0,0.
		case R.id.iv_loc:
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat_d,
					lon_d), 16));
			break;

		case R.id.rl_back:
			Constans.merchantList.clear();
			finish();
			break;
		// Acts as a toggle: a second tap closes the open dropdown and returns before a new one is
		// built.
		case R.id.shopname:
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
				return;
			}
			createDialog();
			popupwindow.showAsDropDown(v, 0, 5);

			break;
		case R.id.rl_list:

			intent = new Intent(this, StoreListActivity.class);

			startActivity(intent);
			break;

		case R.id.rl_add:
			mPopupWindowStore.showAtLocation(v, Gravity.BOTTOM, 0, 0);

			break;
		// Requires a name. In store mode it switches to name search; in dealer mode AllDearler
		// sends the name as a filter.
		case R.id.iv_seach:
			if (TextUtils.isEmpty(et_shop_name.getText().toString())) {
				ToastUtils.showCustomToast(this, "请输入商家名称");
				return;
			}
			if (shopname.getText().toString().equals("门店")) {
				searchType = 1;
				shujuqingqiu();
			} else if (shopname.getText().toString().equals("经销商")) {
				AllDearler();
			}

			break;
		case R.id.iv_weixing:
			if (modeFlag) {

			} else {
				modeFlag = true;
			}

			break;
		// tv_tel is the phone field inside the detail popup; creatPop registers it with this
		// listener.
		case R.id.tv_tel:
			MyUtils.Dial(this, tv_tel.getText().toString());
			break;
		}
	}

	@Override
	public void returnJsonResult(String data, int requestType) {
		// An empty response shows the same failure toast whatever the request type was.
		if (MyUtils.isEmptyString(data)) {
			ToastUtils.showCustomToast(this, "获取数据失败");
			return;
		}
		switch (requestType) {
		case 1:
			// Type 1 replaces the store list on code "10000". Only a name search copies the hits
			// into the shared list, which initMark uses for highlighting and onResume for the
			// badge.
			MerchantList merchants = JSON.parseObject(data, MerchantList.class);
			if (merchants.getCode().equals("10000")) {
				list.clear();
				list.addAll(merchants.getData());
				if (searchType == 1) {
					Constans.merchantList.clear();
					Constans.merchantList.addAll(merchants.getData());
				}
				initMark(list, 0);
			}
			break;
		case 2:
			// Type 2 answers an audit submission: on success it closes the detail popup, shows the
			// server message and reloads stores so the marker icons reflect the new status. JSON
			// errors are only printed.
			try {
				JSONObject object = new JSONObject(data);
				if (object.getString("code").equals("10000")) {
					if (mPopupWindow != null) {
						mPopupWindow.dismiss();
					}
					ToastUtils.showCustomToast(this,
							object.getString("message"));
					shujuqingqiu();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Type 3 refills listDear and takes the store markers off the map; a DealerBean holds no
		// position, so no dealer marker is drawn.
		case 3:
			final DealerList dear = JSON.parseObject(data, DealerList.class);
			// This response signals success with a state flag rather than code "10000".
			if (dear.isState()) {
				listDear.clear();
				List<DealerBean> dearlerList = dear.getDealerList();
				listDear.addAll(dearlerList);
				list.clear();
				initMark(list, 0);
			}
			break;
		case 9:
			// Type 9 answers a marker tap. It shows the detail popup and keeps the store's
			// coordinates, address, id and status in fields for the popup's buttons. For example,
			// an order count of 12 is shown as "(成交12笔订单)". Province, city and area are joined
			// without separators.
			StoreDetailsData storedeta = JSON.parseObject(data,
					StoreDetailsData.class);
			if (storedeta.getCode().equals("10000")) {
				StoreDetails storde = storedeta.getData();
				if (storde == null) {
					break;
				}
				mPopupWindow.showAtLocation(iv_lukuang, Gravity.BOTTOM, 0,
						0);
				end_lat = storde.getShopVo().getLatitude();
				end_lon = storde.getShopVo().getLongitude();
				mapaddress = storde.getShopVo().getMapAddress();
				tv_store_name.setText(storde.getShopVo().getDpName());
				dpZt = Integer.parseInt(storde.getShopVo().getDpZt());
				id = Integer.parseInt(storde.getShopVo().getId());
				tv_store_ye_name.setText(storde.getShopVo().getLinkmen());
				tv_count_order.setText("(成交" + storde.getOrderCount().get(0)
						+ "笔订单)");
				tv_tel.setText(storde.getShopVo().getTel());
				tv_province
						.setText(storde.getShopVo().getProvince()
								+ storde.getShopVo().getCity()
								+ storde.getShopVo().getArea());
				tv_dateil_address.setText(storde.getShopVo().getMapAddress());

				if (dpZt != 3) {
					tv_liji.setVisibility(View.GONE);
				} else {
					tv_liji.setVisibility(View.VISIBLE);
				}
			}
			break;

		}
	}

	/**
	 * Sends a GET from the query centre tagged as type 1. searchType 0 uses the nearby endpoint; 1
	 * adds the typed name and uses the search endpoint. Any other value sends nothing.
	 */
	private void shujuqingqiu() {
		MyPostUtil util = MyUtils.creatGet();

		if (searchType == 0) {
			util.pS("lng", String.valueOf(lon));
			util.pS("lat", String.valueOf(lat));
			util.get(Constans.getListZbDp, this, 1, this, false);

		} else if (searchType == 1) {
			util.pS("lng", String.valueOf(lon));
			util.pS("lat", String.valueOf(lat));
			util.pS("dpName", et_shop_name.getText().toString());
			util.get(Constans.getsellerUserDp, this, 1, this, false);
		}

	}

	/**
	 * 查询经销商
	 */
	private void AllDearler() {
		// Uses a POST tagged as type 3. The name filter is added only when the field has text, and
		// the centre is always sent.
		MyPostUtil util = MyUtils.creat();
		if (!TextUtils.isEmpty(et_shop_name.getText().toString())) {
			util.pS("name", et_shop_name.getText().toString());
		}
		util.pS("longitude", String.valueOf(lon));
		util.pS("latitude", String.valueOf(lat));

		util.post(Constans.getAllqueryPerimeterDealers, this, 3, this, true);
	}

	/**
	 * 添加多个标注点
	 */

	private void initMark(List<Merchant> data, int flag) {

		if (aMap != null) {
			// The tracking list is copied and cleared before removal, so it holds only the markers
			// added below.
			List<Marker> listMark = new ArrayList<Marker>(storeMarkers);
			storeMarkers.clear();
			for (int i = 0; i < listMark.size(); i++) {
				Marker marke = listMark.get(i);
				if (marke.getObject() instanceof Merchant) {
					marke.remove();
				}
			}
		}
		for (Merchant merchant : data) {
			MarkerOptions mark = new MarkerOptions();
			LatLng latLng = new LatLng(
					MyUtils.parseDouble(merchant.latitude), MyUtils.parseDouble(
					merchant.longitude));

			BitmapDescriptor descriptor = null;
			if (merchant.getDpZt() == 3) {
				if (searchType == 0) {
				descriptor = BitmapDescriptorFactory
						.fromResource(R.mipmap.shenhe1);}
		
				if (searchType == 1) {
					if (Constans.merchantList.size() > 0) {
						// Matches by id. For example, with hits of ids 7 and 9, store 9 gets
						// biaozhi at index 1 and the loop breaks; store 5 reaches the last index
						// unmatched and gets shenhe1.
						for (int i = 0; i < Constans.merchantList.size(); i++) {
							if (merchant.getId() == Constans.merchantList.get(i)
									.getId()) {
								descriptor = BitmapDescriptorFactory
										.fromResource(R.mipmap.biaozhi);
								break;
							}
								if (i == Constans.merchantList.size()-1) {
									descriptor = BitmapDescriptorFactory
											.fromResource(R.mipmap.shenhe1);
								}
						}
					} else {
						descriptor = BitmapDescriptorFactory
								.fromResource(R.mipmap.shenhe1);
					}
				}
			} else if (merchant.getDpZt() == 2) {
				descriptor = BitmapDescriptorFactory
						.fromResource(R.mipmap.weikaifa1);
			} else if (merchant.getDpZt() == 1) {
				descriptor = BitmapDescriptorFactory
						.fromResource(R.mipmap.yingye1);
			}

			mark = new MarkerOptions().position(latLng).icon(descriptor)
					.zIndex(5).draggable(true);
			marker_f = aMap.addMarker(mark);
			// Attaching the merchant lets the click handler find the store and lets the next
			// redraw recognise the marker as a store marker.
			marker_f.setObject(merchant);
			storeMarkers.add(marker_f);

			// Set again for every marker, so one listener handles all of them. In store mode it
			// installs an info window for the tapped merchant and requests its details with the
			// token as type 9. Returning false keeps the map's default marker handling.
			aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

				@Override
				public boolean onMarkerClick(Marker marker) {
					isH = false;
					if (shopname.getText().toString().equals("门店")) {
						Merchant ob = (Merchant) marker.getObject();
						InfoWindow slidingwindow = new InfoWindow(ob);
						aMap.setInfoWindowAdapter(slidingwindow);
						MyPostUtil util = MyUtils.creatGet();
						util.pS("token", SPUtils.getTK());
						util.pS("dpId", ob.getId() + "");
						// 获取商户详情信息
						util.get(Constans.queryStoreDetails, MapActivity.this,
								9, MapActivity.this, false);
					}

					return false;
				}
			});
		}

	}

	/**
	 * Info window adapter for one merchant; a new one is installed on each marker tap, so it
	 * always renders the tapped store.
	 */
	class InfoWindow implements AMap.InfoWindowAdapter {

		/**
		 * 自定义infoWindow窗口 View infoWindow: infoWindow布局 Merchant merchant:商户实体类
		 */
		View infoWindow = null;
		Merchant merchant;

		public InfoWindow(Merchant merchant) {
			this.merchant = merchant;
		}

		@Override
		public View getInfoWindow(Marker marker) {
			// The view is inflated once per adapter and refilled on every call.
			if (infoWindow == null) {
				infoWindow = LayoutInflater.from(MapActivity.this).inflate(
						R.layout.custom_info_window, null);
			}
			infoWindow.setBackgroundResource(R.mipmap.tuoyuan);
			render(marker, infoWindow);
			return infoWindow;
		}

		/**
		 * Loads the first shop picture only when the list has one, then shows the name and the
		 * address; the address goes into the view with id tv_tel.
		 */
		public void render(Marker marker, View view) {
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					merchant.getDpZt().intValue();
				}
			});
			LatLng latLng = new LatLng(
					MyUtils.parseDouble(merchant.latitude), MyUtils.parseDouble(
					merchant.longitude));
			TextView name = (TextView) view.findViewById(R.id.tv_shop_name);
			CircleImageView icon = (CircleImageView) view
					.findViewById(R.id.iv_pic);
			if (merchant.getShopPicList().size() > 0) {
				imageLoder.displayImage(
						MyUtils.getImage(merchant.getShopPicList().get(0)
								.getPic()), icon, options);
			}
			name.setText(merchant.dpName);
			TextView tel = (TextView) view.findViewById(R.id.tv_tel);
			tel.setText(merchant.address);
		}

		/**
		 * getInfoWindow always returns a view, so this content hook is never needed and returns
		 * null.
		 */
		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}
	}

	// 定位SDK监听函数
	public class MyLocationListenner implements AMap.OnMyLocationChangeListener {

		@Override
		public void onMyLocationChange(Location location) {
			// Each location update moves both the query centre and the device position. A null
			// location changes nothing and leaves the first-location state as it is.
			if (location != null) {
				lon = location.getLongitude();
				lat = location.getLatitude();
				lon_d = location.getLongitude();
				lat_d = location.getLatitude();
				LatLonPoint ll = new LatLonPoint(lat, lon);

				// Only on the first update: restyles the location layer with a custom icon, a
				// transparent circle and a 10 s interval, then sends the first store query.
				if (isFirstLoc) {
					myLocationStyle = new MyLocationStyle();
					myLocationStyle.interval(10000);
					myLocationStyle
							.myLocationType(5);

					// 设置定位蓝点的Style
					myLocationStyle.myLocationIcon(BitmapDescriptorFactory
							.fromResource(R.mipmap.gg1));// 设置小蓝点的图标
					myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
					myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色

					aMap.setMyLocationStyle(myLocationStyle);
					aMap.setOnMyLocationChangeListener(myListener);
					shujuqingqiu();

				}
				isFirstLoc = false;
			}
		}
	}

	// 对店铺名输入框监听
	TextWatcher mTextWatcher = new TextWatcher() {

		// In store mode, emptied text drops back to the nearby query and clears the hits and the
		// badge. Any other change sets name-search mode without querying; the query waits for
		// iv_seach. For example, typing "A" sets searchType to 1, and deleting it again sends the
		// nearby query.
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// 输入的内容变化的监听
			if (TextUtils.isEmpty(s)
					&& shopname.getText().toString().equals("门店")) {

				searchType = 0;
				shujuqingqiu();
				Constans.merchantList.clear();
				tv_wd_xiaoxi_dingdanshu.setVisibility(View.GONE);
			} else {
				searchType = 1;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// 输入前的监听
		}

		@Override
		public void afterTextChanged(Editable s) {
			// 输入后的监听
		}
	};

	/**
	 * The map view must receive the saved state as well.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	/**
	 * Builds the store detail popup once; the type 9 response fills its text views, and its
	 * buttons read the fields that response stored.
	 */
	private void creatPop() {
		// 生成pop
		View contentView = getLayoutInflater().inflate(
				R.layout.item_pop_store, null);// 连接的自定义的界面
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);// 点击外部消失

		tv_province = (TextView) contentView.findViewById(R.id.tv_province);
		tv_count_order = (TextView) contentView.findViewById(R.id.tv_count_order);
		tv_detail = (TextView) contentView.findViewById(R.id.tv_detail);


		tv_tel = (TextView) contentView.findViewById(R.id.tv_tel);
		tv_tel.setOnClickListener(this);

		ImageView iv1 = (ImageView) contentView.findViewById(R.id.iv1);
		// Starts in-app navigation from the device position to the stored store coordinates,
		// passing all four as strings.
		iv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MapActivity.this,NavigationActivity.class);
				intent.putExtra("starlat", "" + lat_d);
				intent.putExtra("starlon", "" + lon_d);
				intent.putExtra("endlat", end_lat);
				intent.putExtra("endlon", end_lon);
				startActivity(intent);
			}
		});

		tv_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MapActivity.this, MapDetailStoreActivity.class);
				intent.putExtra("id", "" + id);
				startActivity(intent);

			}
		});
		tv_liji = (TextView) contentView.findViewById(R.id.tv_liji);
		// Asks for confirmation before submitting the current store for audit; the button shows
		// only for status 3.
		tv_liji.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View sourceview) {
				DialogUtil.creatiShiDialog(MapActivity.this, "温馨提示",
						"是否提交审核", new DialogUtil.ResultListener() {
							@Override
							public void result(Object result) {
								sumbit(id);
							}
						});

			}
		});

		tv_store_name = (TextView) contentView.findViewById(R.id.tv_store_name);
		tv_store_ye_name = (TextView) contentView
				.findViewById(R.id.tv_store_ye_name);
		tv_dateil_address = (TextView) contentView
				.findViewById(R.id.tv_dateil_address);

		// Opens the map SDK's driving route page from the device position to the store, labelled
		// with its map address.
		contentView.findViewById(R.id.r).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Poi start = new Poi("我的位置", new LatLng(lat_d, lon_d),
								"");
						Poi end = new Poi(mapaddress, new LatLng(Double.parseDouble(end_lat), Double.parseDouble(end_lon)),
								"");
						AmapNaviPage.getInstance().showRouteActivity(
								MapActivity.this, new AmapNaviParams(start,
										null, end, AmapNaviType.DRIVER), null);
					}
				});

		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());// 点击外部实现消失
		// Together with the background drawable, a tap outside the popup closes it.
		mPopupWindow.setOutsideTouchable(true); // 响应popupwindow外部的点击事件
		mPopupWindow.setAnimationStyle(R.style.MyPopAnimation3);
	}

	// 当视角改变（缩放或移动）时调用此方法
	private void initLocation() {

		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition position) {

			}

			@Override
			public void onCameraChangeFinish(CameraPosition camera) {
				// 得到地图中心点的坐标
				if (mPopupWindow != null && !mPopupWindow.isShowing()) {

					LatLng latLng = aMap.getCameraPosition().target;
					lat = latLng.latitude;
					lon = latLng.longitude;
					LatLonPoint ll = new LatLonPoint(lat, lon);

					shujuqingqiu();
				}

			}
		});
	}

	/**
	 * Sends the store id under "id" with the token as a GET tagged as type 2; returnJsonResult
	 * handles the result.
	 */
	private void sumbit(int mYuserId) {
		MyPostUtil util = MyUtils.creatGet();
		util.pS("id", String.valueOf(mYuserId));
		util.pS("token", SPUtils.getTK());
		util.get(Constans.updateByYuserId, this, 2, this, true);
	}

}
