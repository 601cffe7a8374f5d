/*
 * This screen gathers the second step of a store registration, which is a set of images, and then
 * posts the whole registration. The text fields arrive in the launching Intent. Tapping an image
 * slot sets flag and opens a camera-or-album popup. The chosen source is launched with a request
 * code tied to that slot. onActivityResult maps the code to an upload type and calls sumbitpic,
 * and returnJsonResult stores the server path and shows the image. getSumbit or getSkipSumbit then
 * sends the form with a picList built from those paths. A successful reply (flag 6) closes this
 * screen and StoreResigsterActivity.
 */
package com.taltevio.app.login;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.RegisterPicBean;
import com.taltevio.app.photo.ImagePagerActivity;
import com.taltevio.app.photo.PicFloderList_Activity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.tool.PermissionListener;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyPostUtil.OnJsonResultListener;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.webview.MyWebView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StoreNextResigsterActivity extends BaseActivity implements
		OnClickListener, OnJsonResultListener {

	/**
	 * Registration values read from the launching Intent in onCreate. They are posted unchanged by
	 * both getSumbit and getSkipSumbit.
	 */
	private String phone;
	private String store_name;
	private String provice;
	private String city;
	private String area;
	private String detail_address;
	private String yzm;
	private String shopTypeId;
	// 拍照与相册的请求码
	private int xiangji1 = 4, xiangji2 = 5, xiangce1 = 6, xiangce2 = 7,
			store_j = 10, store_j1 = 11, store_j2 = 12, store_c = 13,
			store_c1 = 14, store_c2 = 15;
	// flag = 0 表示营业执照 flag=1 表示 r_shipin 的图片 flag=2~4 表示门店照
	private int flag = 0;
	/**
	 * Coordinates and map address passed through from the Intent as strings, and posted as
	 * longitude, latitude and mapAddress.
	 */
	private String lon;
	private String lat;
	private String mapaddress;
	/**
	 * Local path of the image being handled. The camera launchers set it before the capture, and
	 * onActivityResult checks it is non-empty before using it, then may replace it with the
	 * cache-file path or a gallery-derived path.
	 */
	private String paths;
	/**
	 * KITKAT_WATCH is API 20, so this is true on API 20 and above. It chooses how a gallery Uri is
	 * turned into a file path in onActivityResult.
	 */
	final boolean mIsKitKat = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH);
	private ImageLoader imageLoder;
	/**
	 * Server path of the uploaded license image (upload type 2), kept as the string from a
	 * successful reply. It stays empty until then, and submission is refused while it is empty.
	 */
	private String pic_2 = "";
	/**
	 * Server path of the r_shipin slot image (upload type 3). It is optional; getSumbit adds it to
	 * picList only when non-empty.
	 */
	private String pic_3 = "";
	/**
	 * Camera/album popup for the single image slots. creatPop builds a fresh one before each show,
	 * so its buttons always read the current flag.
	 */
	private PopupWindow mPopupWindow1;
	private DisplayImageOptions options;
	ImageView iv_one_store, iv_two_store, iv_three_store, iv, iv1;
	RelativeLayout r_yingye, r_zhuce_queding, r_shipin;
	/**
	 * Scratch list of store-photo paths. getSumbit refills it from storepic_1..3, and reply case 1
	 * also appends to it.
	 */
	List<String> arr = new ArrayList<String>();
	int count = 0;
	/**
	 * Beans serialized into the picList parameter. It is rebuilt by getSumbit, while getSkipSumbit
	 * sends whatever it holds at that moment.
	 */
	List<RegisterPicBean> list = new ArrayList<RegisterPicBean>();
	private String memcachedId;
	private String linkmen;
	private String psw;
	/**
	 * Mirrors the agreement checkbox, which starts checked. Both submit paths refuse to post while
	 * it is false.
	 */
	private boolean ischeck = true;
	/**
	 * Server paths of the three storefront photos, set by reply cases 20, 21 and 22. The confirm
	 * button requires all three.
	 */
	private String storepic_1 = "";
	private String storepic_2 = "";
	private String storepic_3 = "";
	/**
	 * Set from the obj field of a successful reply to request 36 (getRadmon).
	 */
	private String formuuid;
	private String pre;
	private InputMethodManager imm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_next_resigster);
		imm = AOneApplication.getImm();
		mapPop();
		imageLoder = ILUtil.getImageLoder();
		// Shared display options for every image load here: a placeholder while loading, for an
		// empty Uri and on failure, memory and disk caching, and RGB_565 bitmaps.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.moren)
				.showImageForEmptyUri(R.mipmap.moren)
				.showImageOnFail(R.mipmap.moren).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Resets the static picker state shared through Constans. The grid starts empty and allows
		// at most 3 pictures, and stale selections from an earlier screen are dropped.
		Constans.select_pic_size = 3;
		Constans.current.clear();
		Constans.publish_pics.clear();
		phone = getIntent().getStringExtra("phone");
		yzm = getIntent().getStringExtra("yzm");
		store_name = getIntent().getStringExtra("store_name");
		psw = getIntent().getStringExtra("psw");
		provice = getIntent().getStringExtra("provice");
		linkmen = getIntent().getStringExtra("linkmen");
		city = getIntent().getStringExtra("city");
		detail_address = getIntent().getStringExtra("detail_address");
		area = getIntent().getStringExtra("area");
		shopTypeId = getIntent().getStringExtra("shopTypeId");
		memcachedId = getIntent().getStringExtra("memcachedId");
		mapaddress = getIntent().getStringExtra("mapaddress");
		lon = getIntent().getStringExtra("lon");
		lat = getIntent().getStringExtra("lat");
		pre = getIntent().getStringExtra("pre");
		// Views are wired only after the Intent fields are read and both the grid popup (mapPop)
		// and the image loader exist, because initUI's refreshAdapter can use them at once.
		initUI();
	}

	/**
	 * Posts to getTokenSessioId under function flag 36. The reply lands in returnJsonResult, which
	 * keeps obj in formuuid.
	 */
	private void getRadmon() {
		MyPostUtil postUtil = MyUtils.creat();
		postUtil.post(Constans.getTokenSessioId, StoreNextResigsterActivity.this, 36,
				StoreNextResigsterActivity.this, false);
	}

	/**
	 * Finds the views, sets the title bar with a skip action, hooks every tappable slot to
	 * onClick, and installs the grid adapter.
	 */
	private void initUI() {
		ImageView backImage = (ImageView) this.findViewById(R.id.ima_title_back);
		backImage.setOnClickListener(this);
		TextView ima_store = (TextView) this.findViewById(R.id.tv_titleitem);
		ima_store.setText("店铺注册");
		TextView tv_right = (TextView) this.findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		tv_right.setText("跳过此步骤");
		gv_publish_pics = (GridView) this.findViewById(R.id.gv_publish_pics);
		r_yingye = (RelativeLayout) this.findViewById(R.id.r_yingye);
		r_zhuce_queding = (RelativeLayout) this
				.findViewById(R.id.r_zhuce_queding);
		r_zhuce_queding.setOnClickListener(this);
		r_yingye.setOnClickListener(this);
		iv_one_store = (ImageView) this.findViewById(R.id.iv_one_store);
		iv_one_store.setOnClickListener(this);
		iv_two_store = (ImageView) this.findViewById(R.id.iv_two_store);
		iv_two_store.setOnClickListener(this);
		iv_three_store = (ImageView) this.findViewById(R.id.iv_three_store);
		iv_three_store.setOnClickListener(this);
		r_shipin = (RelativeLayout) this.findViewById(R.id.r_shipin);
		r_shipin.setOnClickListener(this);
		iv = (ImageView) this.findViewById(R.id.iv);
		iv1 = (ImageView) this.findViewById(R.id.iv1);
		RelativeLayout r_xieyi = (RelativeLayout) this
				.findViewById(R.id.r_xieyi);
		r_xieyi.setOnClickListener(this);
		CheckBox cb_reg = (CheckBox) this.findViewById(R.id.cb_reg);
		// The checkbox starts ticked to match the initial true value of ischeck; the listener
		// keeps the two in step.
		cb_reg.setChecked(true);
		cb_reg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					ischeck = true;
				} else {
					ischeck = false;
				}
			}
		});
		gv_publish_pics.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (isDelModel) {
					Constans.publish_pics.remove(position);
					refreshAdapter();
				} else {
					urls = new String[Constans.publish_pics.size()];
					for (int i = 0; i < Constans.publish_pics.size(); i++) {
						urls[i] = "file://" + Constans.publish_pics.get(i);
					}
					Intent intent = new Intent(
							StoreNextResigsterActivity.this,
							ImagePagerActivity.class);
					intent.putExtra("image_urls", urls);
					intent.putExtra("image_index", position);
					startActivity(intent);
				}
			}
		});
		// The first call creates MyAdapter and attaches it; later calls only notify it.
		refreshAdapter();
	}

	/**
	 * Each image slot sets flag before showing the popup. For example, iv_two_store sets flag 3,
	 * the camera button then uses request code 11 (store_j1), the result is uploaded as type 21,
	 * and reply case 21 fills storepic_2 and iv_two_store.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ima_title_back:
			this.finish();
			break;
		case R.id.tv_right:
			// Skip and confirm post only when MyUtils.ResClick() returns true.
			if (MyUtils.ResClick()) {
				getSkipSumbit();
			}
			break;
		case R.id.r_yingye:
			// 拍照营业执照
			flag = 0;
			// The popup is rebuilt on every slot tap, then shown at the bottom anchored to the
			// tapped view.
			creatPop("拍照", "相册");
			mPopupWindow1.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.iv_one_store:
			// 拍照门头照
			flag = 2;
			creatPop("拍照", "相册");
			mPopupWindow1.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.iv_two_store:
			// 拍照门头照
			flag = 3;
			creatPop("拍照", "相册");
			mPopupWindow1.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.iv_three_store:
			// 拍照门头照
			flag = 4;
			creatPop("拍照", "相册");
			mPopupWindow1.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.r_shipin:
			flag = 1;
			creatPop("拍照", "相册");
			mPopupWindow1.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.r_xieyi:
			// 查看用户注册協議
			Intent intent_zhuce = new Intent(this, MyWebView.class);
			intent_zhuce.putExtra("title", "用户注册协议");
			intent_zhuce.putExtra("url",
					"http://store.example/treaty/mallProtocol.html");
			intent_zhuce.putExtra("type", "0");
			startActivity(intent_zhuce);
			break;
		case R.id.r_zhuce_queding:
			if (MyUtils.ResClick()) {
				// The confirm button checks, in order, for the license, then all three store
				// photos, then agreement, and stops at the first missing item with a toast. The
				// r_shipin image is not required.
				if (TextUtils.isEmpty(pic_2)) {
					ToastUtils.showCustomToast(this, "请上传营业执业照");
					return;
				}
				if (TextUtils.isEmpty(storepic_1)
						|| TextUtils.isEmpty(storepic_2)
						|| TextUtils.isEmpty(storepic_3)) {
					ToastUtils.showCustomToast(this, "请上传门店图");
					return;
				}
				if (!ischeck) {
					ToastUtils.showCustomToast(this, "请同意用户协议!");
					return;
				}
				// 注册
				getSumbit();
			}
			break;
		default:
			break;
		}
	}

	// 上传图片
	private void sumbitpic(String path, int type) {
		// An empty path, such as a gallery pick that yielded no path, sends nothing and gives the
		// user no message.
		if (!TextUtils.isEmpty(path)) {
			MyPostUtil postUtil = MyUtils.creat();
			postUtil.pF("file", MyUtils.getImageFileFromPath(path));
			// For types 2 and 3, a previously uploaded server path is sent as oldUrlPath together
			// with the new file. Store-photo types 20 to 22 never send it.
			if (type == 2) {
				if (!TextUtils.isEmpty(pic_2)) {
					postUtil.pS("oldUrlPath", pic_2);
				}
			} else if (type == 3) {
				if (!TextUtils.isEmpty(pic_3)) {
					postUtil.pS("oldUrlPath", pic_3);
				}
			}
			// The upload type doubles as the function flag, so returnJsonResult knows which field
			// and ImageView the returned path belongs to.
			postUtil.post(Constans.thumbnailImageup,
					StoreNextResigsterActivity.this, type,
					StoreNextResigsterActivity.this, true);
		}
	}

	// 完成时点击
	private void getSumbit() {
		// The list is cleared first so that a repeated submit does not stack duplicate beans.
		list.clear();
		if (TextUtils.isEmpty(pic_2)) {
			ToastUtils.showCustomToast(this, "请上传营业执业照");
			return;
		}
		// picList order is the license (type 2), then the optional r_shipin image (type 3), then
		// each store photo (type 1). For example, with pic_2="a", no pic_3 and three store photos,
		// it holds four beans: a/2, s1/1, s2/1, s3/1.
		RegisterPicBean bean = new RegisterPicBean();
		bean.setPic(pic_2);
		bean.setType(2);
		list.add(bean);

		if (!TextUtils.isEmpty(pic_3)) {
			RegisterPicBean bean3 = new RegisterPicBean();
			bean3.setPic(pic_3);
			bean3.setType(3);
			list.add(bean3);
		}
		// arr is reused here as a fresh list of the non-empty storefront paths, in slot order.
		arr.clear();

		if (!TextUtils.isEmpty(storepic_1)) {
			arr.add(storepic_1);
		}
		if (!TextUtils.isEmpty(storepic_2)) {
			arr.add(storepic_2);
		}
		if (!TextUtils.isEmpty(storepic_3)) {
			arr.add(storepic_3);
		}
		for (int i = 0; i < arr.size(); i++) {
			RegisterPicBean arrpicBean = new RegisterPicBean();
			arrpicBean.setPic(arr.get(i));
			arrpicBean.setType(1);
			list.add(arrpicBean);
		}
		// The agreement check runs after the list is built, so a refusal still leaves list filled.
		if (!ischeck) {
			ToastUtils.showCustomToast(this, "请同意用户协议!");
			return;
		}
		MyPostUtil postUtil = MyUtils.creat();
		postUtil.pS("dpName", store_name);
		postUtil.pS("tel", phone);
		postUtil.pS("address", detail_address);

		postUtil.pS("longitude", lon);
		postUtil.pS("latitude", lat);
		postUtil.pS("city", city);
		postUtil.pS("province", provice);
		postUtil.pS("area", area);
		postUtil.pS("mapAddress", mapaddress);
		postUtil.pS("shopTypeId", shopTypeId);
		postUtil.pS("password", psw);
		postUtil.pS("verCode", yzm);
		postUtil.pS("memcachedId", memcachedId);
		// fastjson serializes the bean list into a single JSON string parameter.
		postUtil.pS("picList", JSON.toJSONString(list));
		postUtil.pS("linkmen", linkmen);
		postUtil.pS("pre", pre);
		// Flag 6 routes the reply to the registration branch of returnJsonResult.
		postUtil.post(Constans.registerStore,
				StoreNextResigsterActivity.this, 6,
				StoreNextResigsterActivity.this, true);

	}

	// 跳过此步骤的接口
	private void getSkipSumbit() {
		// The skip path needs only agreement. It posts the same fields as getSumbit under the same
		// flag 6, but does not rebuild list, so picList is whatever list currently holds (empty
		// unless getSumbit ran earlier).
		if (!ischeck) {
			ToastUtils.showCustomToast(this, "请同意用户协议!");
			return;
		}
		MyPostUtil postUtil = MyUtils.creat();
		postUtil.pS("dpName", store_name);
		postUtil.pS("tel", phone);
		postUtil.pS("address", detail_address);

		postUtil.pS("longitude", lon);
		postUtil.pS("latitude", lat);
		postUtil.pS("city", city);
		postUtil.pS("province", provice);
		postUtil.pS("area", area);
		postUtil.pS("mapAddress", mapaddress);
		postUtil.pS("shopTypeId", shopTypeId);
		postUtil.pS("password", psw);
		postUtil.pS("verCode", yzm);
		postUtil.pS("memcachedId", memcachedId);
		postUtil.pS("linkmen", linkmen);
		
		postUtil.pS("pre", pre);
		postUtil.pS("picList", JSON.toJSONString(list));
		postUtil.post(Constans.registerStore,
				StoreNextResigsterActivity.this, 6,
				StoreNextResigsterActivity.this, true);
	}

	@Override
	public void returnJsonResult(String json, int function_flag) {
		// Replies that MyUtils.isEmptyString reports as empty are dropped before any parsing, so
		// no toast appears for them.
		if (MyUtils.isEmptyString(json))
			return;
		// Flags in use: 36 is the token request, 2 and 3 are the license and r_shipin uploads, 20
		// to 22 are the three store photos, 6 is registration, and 1 appends a path to arr.
		switch (function_flag) {
		case 1:
			try {
				JSONObject object = new JSONObject(json);
				String picurl = object.getString("path");
				arr.add(picurl);
				// Once arr holds as many paths as the grid has pictures, submission starts. For
				// example, with 2 grid pictures, the second case-1 reply triggers getSumbit.
				if (arr.size() == Constans.publish_pics.size()) {
					// 提交
					getSumbit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// A failed or unparsable reply leaves formuuid unchanged and is only logged.
		case 36:
			try {
				JSONObject object = new JSONObject(json);
				if (object.getBoolean("success")) {
					formuuid = object.getString("obj");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			// 营业执照
			try {
				JSONObject object = new JSONObject(json);
				// Only a reply code of "10000" stores the returned path. Any other code, or a
				// parse error, leaves the previous value and image in place and tells the user.
				if (object.getString("code").equals("10000")) {
					pic_2 = object.getString("data");
					imageLoder.displayImage(MyUtils.getImage(pic_2), iv,
							options);
				} else {
					ToastUtils.showCustomToast(this, "上传失败!");
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showCustomToast(this, "上传失败!");
			}

			break;
		// Same handling as case 2 but for the r_shipin slot: the path goes to pic_3 and the image
		// to iv1.
		case 3:
			try {
				JSONObject object = new JSONObject(json);
				if (object.getString("code").equals("10000")) {
					pic_3 = object.getString("data");
					imageLoder.displayImage(MyUtils.getImage(pic_3), iv1,
							options);
				} else {
					ToastUtils.showCustomToast(this, "上传失败!");
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showCustomToast(this, "上传失败!");
			}
			break;
		case 6:
			try {
				JSONObject object = new JSONObject(json);
				// Registration success is judged by the boolean state field, unlike uploads, which
				// compare code with "10000". On failure the server's msg is shown as the toast.
				if (object.getBoolean("state")) {
					ToastUtils.showCustomToast(this, "店铺注册成功!");
					// Closes the first registration step through its static instance before
					// closing this screen.
					StoreResigsterActivity.storeResigsterActivity.finish();
					this.finish();
				} else {
					ToastUtils.showCustomToast(this, object.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Store photo cases 20 to 22 follow the upload pattern: on code "10000" keep data as the
		// slot's path and show it in the matching ImageView. Otherwise, or on a parse error, show
		// an upload-failed toast.
		case 20:
			// 门店照第一张
			try {
				JSONObject object = new JSONObject(json);
				if (object.getString("code").equals("10000")) {
					storepic_1 = object.getString("data");
					imageLoder.displayImage(MyUtils.getImage(storepic_1),
							iv_one_store, options);
				} else {
					ToastUtils.showCustomToast(this, "上传失败!");
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showCustomToast(this, "上传失败!");
			}
			break;
		case 21:
			// 门店照第二张
			try {
				JSONObject object = new JSONObject(json);
				if (object.getString("code").equals("10000")) {
					storepic_2 = object.getString("data");
					imageLoder.displayImage(MyUtils.getImage(storepic_2),
							iv_two_store, options);
				} else {
					ToastUtils.showCustomToast(this, "上传失败!");
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showCustomToast(this, "上传失败!");
			}
			break;
		case 22:
			// 门店照第三张
			try {
				JSONObject object = new JSONObject(json);
				if (object.getString("code").equals("10000")) {
					storepic_3 = object.getString("data");
					imageLoder.displayImage(MyUtils.getImage(storepic_3),
							iv_three_store, options);
				} else {
					ToastUtils.showCustomToast(this, "上传失败!");
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showCustomToast(this, "上传失败!");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The adapter reads Constans.publish_pics directly, so any change to that list must be
	 * followed by this call to be seen.
	 */
	private void refreshAdapter() {
		if (adapter == null) {
			adapter = new MyAdapter();
			gv_publish_pics.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Grid over the local picture paths in Constans.publish_pics, with a trailing add cell while
	 * there are fewer than 3.
	 */
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Cell count is the picture count plus one add cell, capped at 3. For example, 0
			// pictures give 1 cell, 2 give 3 and 3 give 3.
			return Constans.publish_pics.size() == 3 ? 3
					: Constans.publish_pics.size() + 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each cell is inflated anew with no view reuse, so the delete icon starts in its
			// layout state on every bind.
			View view = getLayoutInflater().inflate(R.layout.item_pic, null);
			ImageView imageView_one = (ImageView) view
					.findViewById(R.id.iv_simple);
			final ImageView imageView_two = (ImageView) view
					.findViewById(R.id.iv_delpic);
			// The add cell is the position right after the last picture, and it exists only below
			// 3 pictures.
			if (position == Constans.publish_pics.size()
					&& Constans.publish_pics.size() < 3) {
				imageView_one.setBackgroundResource(R.mipmap.addbus1);
				imageView_one.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Re-checks the limit at tap time and shows a "at most 3 pictures" toast
						// once full.
						if (Constans.publish_pics.size() >= 3) {
							ToastUtils.showCustomToast(
									StoreNextResigsterActivity.this,
									"最多只能选3张图片！");
						} else {
							isDelModel = false;
							if (imm.isActive()) {
								imm.hideSoftInputFromWindow(v.getWindowToken(),
										0);// 强制隐藏键盘
							}
							// Before the album opens, pic_tag is set to 2 and current is seeded
							// with the pictures already chosen, through the static Constans state.
							Constans.pic_tag = 2;
							Constans.current.clear();
							if ((Constans.publish_pics.size() > 0)) {
								Constans.current.addAll(Constans.publish_pics);
							}
							// A throwaway TextView serves only as the anchor the show call needs,
							// since NO_GRAVITY with zero offsets places the popup by its own
							// layout.
							mPopupWindow.showAtLocation(new TextView(
									StoreNextResigsterActivity.this),
									Gravity.NO_GRAVITY, 0, 0);
						}
					}
				});
			} else {
				// Picture cells show a delete icon that removes that position from the shared list
				// and refreshes the grid.
				imageView_two.setVisibility(View.VISIBLE);
				imageView_two.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Constans.publish_pics.remove(position);
						refreshAdapter();
					}
				});
				// With getCount capped at 3, positions here stay below 3; the else branch hides
				// both images.
				if (position < 3) {
					String pic_urlString = Constans.publish_pics.get(position);
					imageView_one.setTag(pic_urlString);
					imageLoder.displayImage("file://" + pic_urlString,
							imageView_one, options);
				} else {
					imageView_two.setVisibility(View.GONE);
					imageView_one.setVisibility(View.GONE);
				}
			}
			return view;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}

	/**
	 * Fields for the picture grid and its album popup, declared after the methods that use them.
	 */
	private GridView gv_publish_pics;
	private MyAdapter adapter;
	/**
	 * Chooses what a grid tap does: delete the picture when true, preview it when false. The add
	 * cell sets it to false.
	 */
	private boolean isDelModel;

	private PopupWindow mPopupWindow;
	String[] urls;

	/**
	 * Name of the camera output file in the external cache dir on API 24+, remembered so
	 * onActivityResult can rebuild its path.
	 */
	private String fileName;

	/**
	 * 拍照或相册的选择框
	 * 
	 * @param s1
	 *            第一个按钮的文字
	 * @param s2
	 *            第二个按钮的文字
	 */
	private void creatPop(String s1, String s2) {
		// Inflates a new popup view each call and sets both button labels. The heading is changed
		// to "image source" only when the first label is the camera label.
		View view = getLayoutInflater().inflate(R.layout.sex_popupwindows, null);
		TextView tv_camera_popupwindows = (TextView) view
				.findViewById(R.id.item_popupwindows_camera);
		TextView tv_Photo_popupwindows = (TextView) view
				.findViewById(R.id.item_popupwindows_Photo);
		TextView tv_meo = (TextView) view.findViewById(R.id.tv_meo);
		tv_camera_popupwindows.setText(s1);
		tv_Photo_popupwindows.setText(s2);
		if (s1.equals("拍照")) {
			tv_meo.setText("图片来源");
		}
		// Both buttons read the field flag when tapped and pick the slot's request code. Camera
		// uses 4, 5, 10, 11 and 12, and album uses 6, 7, 13, 14 and 15, for flags 0 to 4 in that
		// order. Any other flag launches nothing but still dismisses.
		view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 拍照
						if (flag == 0) {
							// 营业执照
							permissionCamera(xiangji1);
						} else if (flag == 1) {
							permissionCamera(xiangji2);
						} else if (flag == 2) {
							//1号门店
							permissionCamera(store_j);
						} else if (flag == 3) {
							//2号门店
							permissionCamera(store_j1);
						} else if (flag == 4) {
							//3号门店
							permissionCamera(store_j2);
						}
						mPopupWindow1.dismiss();
					}
				});
		view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (flag == 0) {
							// 营业执照
							permissionPoto(xiangce1);
						} else if (flag == 1) {
							permissionPoto(xiangce2);
						} else if (flag == 2) {
							//1号门店
							permissionPoto(store_c);
						} else if (flag == 3) {
							//2号门店
							permissionPoto(store_c1);
						} else if (flag == 4) {
							//3号门店
							permissionPoto(store_c2);
						}
						mPopupWindow1.dismiss();
					}
				});
		view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopupWindow1.dismiss();
					}
				});
		// Focusable full-width popup. The empty BitmapDrawable background lets outside taps and
		// back dismiss it.
		mPopupWindow1 = new PopupWindow(view,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow1.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow1.setAnimationStyle(R.style.MyPopAnimation3);
	}

	// 拍照
	private void permissionCamera(final int flag) {
		// The parameter flag is the request code (it shadows the field). Storage and camera
		// permissions are requested together, and each denied one is named in its own toast.
		String[] permissions = {
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA };
		requestRunPermisssion(permissions, new PermissionListener() {
			@Override
			public void onGranted() {
				// The shared image directory is created if needed, and a timestamped target is
				// assigned to paths before launch. Because of this, paths is non-empty on return
				// even when the API 24+ branch writes elsewhere.
				Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				new File(Constans.DIR_IMAGE).mkdirs();
				File file = new File(Constans.DIR_IMAGE, System
						.currentTimeMillis() + ".jpg");
				paths = file.getPath();
				Uri u = Uri.fromFile(file);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					fileName = System.currentTimeMillis() + ".jpg";
					file = new File(getExternalCacheDir(), fileName);
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(
							MediaStore.EXTRA_OUTPUT,
							FileProvider.getUriForFile(
									StoreNextResigsterActivity.this,
									"com.taltevio.app.fileprovider", file));
					startActivityForResult(intent, flag);
				} else {
					it.putExtra(MediaStore.EXTRA_OUTPUT, u);
					startActivityForResult(it, flag);
				}
			}

			@Override
			public void onDenied(List<String> deniedPermissions) {
				for (String permission : deniedPermissions) {
					ToastUtils.showCustomToast(
							StoreNextResigsterActivity.this, "被拒绝的权限：" + permission);
				}
			}
		});
	}

	/** 从相册去照片 **/
	public void permissionPoto(final int flag) {
		String[] permissions = { Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE };
		requestRunPermisssion(permissions, new PermissionListener() {
			@Override
			public void onGranted() {
				// The album request code is passed to MyUtils.doPickPhotoFromGallery, so the pick
				// returns to onActivityResult under that code.
				MyUtils.doPickPhotoFromGallery(flag,
						StoreNextResigsterActivity.this);
			}

			@Override
			public void onDenied(List<String> deniedPermissions) {
				for (String permission : deniedPermissions) {
					ToastUtils.showCustomToast(
							StoreNextResigsterActivity.this, "被拒绝的权限：" + permission);
				}
			}
		});
	}

	/**
	 * 相机或者调图库
	 */
	private void mapPop() {
		// Builds the grid's camera/album popup once. Unlike creatPop, its buttons use the fixed
		// TAKE_PIC_XJ / TAKE_PIC_XC codes and ignore flag.
		View view = getLayoutInflater().inflate(R.layout.sex_popupwindows, null);
		view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						permissionCamera();
						mPopupWindow.dismiss();
					}
				});
		view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						permissionPoto();
						mPopupWindow.dismiss();
					}
				});
		view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopupWindow.dismiss();
					}
				});
		mPopupWindow = new PopupWindow(view,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setAnimationStyle(R.style.MyPopAnimation3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		// A grid camera shot is accepted only with RESULT_OK and a non-empty paths. On API 24+ the
		// path is rebuilt from the cache dir and fileName, and the picture is added to the grid
		// locally without uploading it.
		if (requestCode == Constans.TAKE_PIC_XJ && !TextUtils.isEmpty(paths)
				&& resultCode == RESULT_OK) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				File file = new File(getExternalCacheDir() + "/" + fileName);
				FileProvider.getUriForFile(this,
						"com.taltevio.app.fileprovider", file);
				paths = file + "";
			}
			MyUtils.getImageFileFromPath(paths);
			Constans.publish_pics.add(paths);
			refreshAdapter();
		}

		// After the album screen returns, the grid redraws from Constans.publish_pics whatever the
		// result code, and the preview URLs are rebuilt.
		if (requestCode == Constans.TAKE_PIC_XC) {
			refreshAdapter();
			urls = new String[Constans.publish_pics.size()];
			for (int i = 0; i < Constans.publish_pics.size(); i++) {
				urls[i] = "file://" + Constans.publish_pics.get(i);
			}
		}

		// 门店照 第一张
		if (requestCode == store_j) {
			// 拍照
			if (!TextUtils.isEmpty(paths) && resultCode == RESULT_OK) {
				// On API 24+ the photo was written to the cache file named by fileName, so paths
				// is switched to it before upload; below 24 the directory path set at launch is
				// used.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					File file = new File(getExternalCacheDir() + "/" + fileName);
					FileProvider.getUriForFile(this,
							"com.taltevio.app.fileprovider", file);
					paths = file + "";
				}
				sumbitpic(paths, 20);
			}
		} else if (requestCode == store_j1) {
			// 拍照
			if (!TextUtils.isEmpty(paths) && resultCode == RESULT_OK) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					File file = new File(getExternalCacheDir() + "/" + fileName);
					FileProvider.getUriForFile(this,
							"com.taltevio.app.fileprovider", file);
					paths = file + "";
				}
				sumbitpic(paths, 21);
			}
		} else if (requestCode == store_j2) {
			// 拍照
			if (!TextUtils.isEmpty(paths) && resultCode == RESULT_OK) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					File file = new File(getExternalCacheDir() + "/" + fileName);
					FileProvider.getUriForFile(this,
							"com.taltevio.app.fileprovider", file);
					paths = file + "";
				}
				sumbitpic(paths, 22);
			}
		}

		// 营业执照
		if (requestCode == xiangji1) {
			// 拍照
			if (!TextUtils.isEmpty(paths) && resultCode == RESULT_OK) {
				// License camera result is uploaded as type 2, and the r_shipin camera result
				// (xiangji2) as type 3.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					File file = new File(getExternalCacheDir() + "/" + fileName);
					FileProvider.getUriForFile(this,
							"com.taltevio.app.fileprovider", file);
					paths = file + "";
				}
				sumbitpic(paths, 2);
			}
		} else if (requestCode == xiangji2) {
			// 拍照
			if (!TextUtils.isEmpty(paths) && resultCode == RESULT_OK) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					File file = new File(getExternalCacheDir() + "/" + fileName);
					FileProvider.getUriForFile(this,
							"com.taltevio.app.fileprovider", file);
					paths = file + "";
				}
				sumbitpic(paths, 3);
			}

		} else if (requestCode == store_c) {
			// 调图库 第一张门店照
			if (resultCode == RESULT_OK) {
				// data is read without a null check once RESULT_OK is seen. Below API 20 a
				// non-image MIME type leaves paths empty, and sumbitpic then does nothing.
				Uri uri = data.getData();
				// mIsKitKat is true from API 20 upward. In that case the gallery Uri is turned
				// into a path by getRealFilePath; below it, only Uris whose MIME type starts with
				// "image" give a path to upload.
				if (mIsKitKat) {
					paths = MyUtils.getRealFilePath(this, uri);
					MyUtils.getImageFileFromPath(paths);
				} else {
					paths = "";
					String type = getContentResolver().getType(uri);
					if (!TextUtils.isEmpty(type) && type.startsWith("image")) {
						paths = MyUtils.UriString(uri, this);
						MyUtils.getImageFileFromPath(paths);
					}
				}
				// Gallery picks go through the same upload types as camera shots: the first store
				// slot is 20, the second 21, the third 22, the license 2 and r_shipin 3.
				sumbitpic(paths, 20);
			}
		} else if (requestCode == store_c1) {
			// 调图库 门店照 第2张
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				if (mIsKitKat) {
					paths = MyUtils.getRealFilePath(this, uri);
					MyUtils.getImageFileFromPath(paths);
				} else {
					paths = "";
					String type = getContentResolver().getType(uri);
					if (!TextUtils.isEmpty(type) && type.startsWith("image")) {
						paths = MyUtils.UriString(uri, this);
						MyUtils.getImageFileFromPath(paths);
					}
				}
				sumbitpic(paths, 21);
			}
		} else if (requestCode == store_c2) {
			// 调图库 门店照 第3张
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				if (mIsKitKat) {
					paths = MyUtils.getRealFilePath(this, uri);
					MyUtils.getImageFileFromPath(paths);
				} else {
					paths = "";
					String type = getContentResolver().getType(uri);
					if (!TextUtils.isEmpty(type) && type.startsWith("image")) {
						paths = MyUtils.UriString(uri, this);
						MyUtils.getImageFileFromPath(paths);
					}
				}
				sumbitpic(paths, 22);
			}
		} else if (requestCode == xiangce1) {
			// 调图库 营业执照
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				if (mIsKitKat) {
					paths = MyUtils.getRealFilePath(this, uri);
					MyUtils.getImageFileFromPath(paths);
				} else {
					paths = "";
					String type = getContentResolver().getType(uri);
					if (!TextUtils.isEmpty(type) && type.startsWith("image")) {
						paths = MyUtils.UriString(uri, this);
						MyUtils.getImageFileFromPath(paths);
					}
				}
				sumbitpic(paths, 2);
			}
		} else if (requestCode == xiangce2) {
			// 调图库
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				if (mIsKitKat) {
					paths = MyUtils.getRealFilePath(this, uri);
					MyUtils.getImageFileFromPath(paths);
				} else {
					paths = "";
					String type = getContentResolver().getType(uri);
					if (!TextUtils.isEmpty(type) && type.startsWith("image")) {
						paths = MyUtils.UriString(uri, this);
						MyUtils.getImageFileFromPath(paths);
					}
				}
				sumbitpic(paths, 3);
			}
		}
		// The super call runs after every branch, whichever request code matched.
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 拍照
	private void permissionCamera() {
		// Same flow as permissionCamera(int) but with the fixed TAKE_PIC_XJ code, so the result
		// adds a local picture to the grid instead of uploading one.
		String[] permissions = {
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA };
		requestRunPermisssion(permissions, new PermissionListener() {
			@Override
			public void onGranted() {
				Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				new File(Constans.DIR_IMAGE).mkdirs();
				File file = new File(Constans.DIR_IMAGE, System
						.currentTimeMillis() + ".jpg");
				paths = file.getPath();
				Uri u = Uri.fromFile(file);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					fileName = System.currentTimeMillis() + ".jpg";
					file = new File(getExternalCacheDir(), fileName);
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider
							.getUriForFile(StoreNextResigsterActivity.this,
									"com.taltevio.app.fileprovider", file));
					startActivityForResult(intent, Constans.TAKE_PIC_XJ);
				} else {
					it.putExtra(MediaStore.EXTRA_OUTPUT, u);
					startActivityForResult(it, Constans.TAKE_PIC_XJ);
				}
			}

			@Override
			public void onDenied(List<String> deniedPermissions) {
				for (String permission : deniedPermissions) {
					ToastUtils.showCustomToast(
							StoreNextResigsterActivity.this, "被拒绝的权限：" + permission);
				}
			}
		});
	}

	/** 从相册去照片 **/
	public void permissionPoto() {
		String[] permissions = { Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE };
		requestRunPermisssion(permissions, new PermissionListener() {
			@Override
			public void onGranted() {
				// headUrl is cleared before PicFloderList_Activity opens, and the TAKE_PIC_XC
				// return makes onActivityResult redraw the grid.
				Constans.headUrl = "";
				Intent intent = new Intent(StoreNextResigsterActivity.this,
						PicFloderList_Activity.class);
				startActivityForResult(intent, Constans.TAKE_PIC_XC);
			}

			@Override
			public void onDenied(List<String> deniedPermissions) {
				for (String permission : deniedPermissions) {
					ToastUtils.showCustomToast(
							StoreNextResigsterActivity.this, "被拒绝的权限：" + permission);
				}
			}
		});
	}
}
