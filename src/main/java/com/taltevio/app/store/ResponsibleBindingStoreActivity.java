/*
 * Loads one store's details into an edit form, lets the user replace its pictures, and sends the
 * edited store back to the server. onCreate reads the store id and an "enter" mode; the details
 * reply fills the form through LoadData, which chains to the store-type and label requests. Each
 * picture slot opens a camera-or-gallery chooser; onActivityResult turns the result into a file
 * path, sumbitpic uploads it, and the upload reply stores a server path in that slot's field.
 * Submitting builds a picture list from those fields and either posts it (mode "2") or first asks
 * for a phone number (mode "1"). Every request reports back through returnJsonResult, keyed by an
 * integer code.
 */
package com.taltevio.app.store;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taltevio.app.Place.SelectPlaceActivity;
import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.LabelBean;
import com.taltevio.app.bean.LabelBeanResult;
import com.taltevio.app.bean.RegisterPicBean;
import com.taltevio.app.bean.StoreDetails;
import com.taltevio.app.bean.StoreDetailsData;
import com.taltevio.app.bean.StoreTypeBean;
import com.taltevio.app.bean.StoreTypeResult;
import com.taltevio.app.map.Selcet_Map_Activity;
import com.taltevio.app.personal.EditorLabelActivity;
import com.taltevio.app.photo.PicFloderList_Activity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.tool.PermissionListener;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.OtherUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garlelor.container.banner.BannerItemData;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is its own network listener and click listener: each request passes `this` together
 * with an integer code, and returnJsonResult switches on that code (6 details, 8 store types, 27
 * labels, 2/3/20/21/22 picture uploads, 11 submit) to decide which field or view the reply
 * updates.
 */
@SuppressWarnings("ALL")
public class ResponsibleBindingStoreActivity extends BaseActivity implements MyPostUtil.OnJsonResultListener, View
		.OnClickListener {
	private List<BannerItemData> datas = new ArrayList<>();
	private String id;
	private ImageLoader imageLoder;
	private DisplayImageOptions options;
	/**
	 * Mode string from the Intent extra "enter"; inUI calls equals on it, so the extra must be
	 * present. "1" and "2" pick the title text and the submit path; any other value leaves the
	 * titles unchanged and makes the confirm button do nothing after validation.
	 */
	private String enter;
	private PopupWindow mPopupWindow;
	ListView listView;
	private PopupWindow popupWindow;
	private View viewType;
	private TextView tv_select_store_label;
	RelativeLayout rl_select_store_label;
	ImageView iv_two_store;
	ImageView iv_one_store;
	ImageView iv_three_store;
	EditText et_store_name;
	//路径保存
	private String paths;
	/**
	 * Region parts start empty and are filled either from the loaded details or from
	 * SelectPlaceActivity (request 1); they are joined for the map picker's search text and sent
	 * one by one on submit.
	 */
	private String provice = "";
	private String city = "";
	private String area = "";
	private InputMethodManager imm;
	private int xiangji1 = 4;
	private int xiangji2 = 5;
	private int xiangce1 = 6;
	private int xiangce2 = 7;
	private int store_j = 10;
	private int store_j1 = 11;
	private int store_j2 = 12;
	private int store_c = 13;
	private int store_c1 = 14;
	private int store_c2 = 15;


	/**
	 * Which slot the chooser popup currently serves, set by onClick before the popup is built: 0
	 * is r_yingye, 1 is r_shipin1, and 2, 3 and 4 are store photos one, two and three. creatPop's
	 * listeners read it at click time to choose the request code.
	 */
	private int flag = 0;
	private String lon;
	private String lat;
	private boolean isDelModel;
	/**
	 * Compares against KITKAT_WATCH (API 20), so on API 19 itself the gallery branches take the
	 * MIME-type path rather than getRealFilePath.
	 */
	final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
	private PopupWindow mPopupWindow1;
	/**
	 * Server paths of the three store photos; an empty string marks an unfilled slot. LoadData
	 * fills the first empty one for each type-1 picture, and upload replies 20, 21 and 22
	 * overwrite them.
	 */
	private String storepic_1 = "";
	private String storepic_2 = "";
	private String storepic_3 = "";
	List<StoreTypeBean> list = new ArrayList<>();
	private MyAdapter adapter;
	/**
	 * Scratch list rebuilt on every submit from the three store photo fields; reply code 1 also
	 * appends thumbnail paths to it.
	 */
	List<String> arr = new ArrayList<>();
	List<String> arr2 = new ArrayList<>();
	/**
	 * Read only in reply code 1, where it is subtracted from arr's size before comparing with
	 * arr2's size.
	 */
	private int count_pic = 0;
	TyeBaseAdpter tyeBaseAdpter;
	EditText et_phone;
	private RelativeLayout r_type;
	/**
	 * Store type sent on submit: taken from the loaded details, then replaced whenever the user
	 * taps a row in the type popup.
	 */
	private int shopTypeId;
	private GridView gv_publish_pics;
	private String fileName;
	private String id_y = "";
	private String id_s = "";
	private String id_m = "";
	private String id_m1 = "";
	private String id_m2 = "";
	ImageView iv1, iv3, iv6, iv,iv_ddxq_toubutupian , iv90;
	RelativeLayout r_yingye, r_queding, r_result, r_shipin;
	private TextView tv_type;
	EditText et_people;
	TextView tv_tel;
	EditText et_dateil_address;
	private EditText et_link_name;
	TextView tv_map_address;
	private TextView tv_result_content;
	TextView tv_province;
	/**
	 * Server paths for the type-2 and type-3 pictures; both submit methods refuse to send when
	 * pic_2 is empty, while pic_3 is included only when present.
	 */
	private String pic_2;
	private String pic_3;
	/**
	 * Set in LoadData to the index in the loaded picture list at which each slot's picture was
	 * found.
	 */
	private int img_pos = 0;
	private int img_pos1 = 0;
	private int img_pos2 = 0;
	private int img_pos3 = 0;
	private int img_pos4 = 0;
	/**
	 * Rebuilt from scratch by each submit method and serialized to JSON as the "picList"
	 * parameter.
	 */
	List<RegisterPicBean> list_pic = new ArrayList<>();
	StoreDetails storeDetails;
	/**
	 * Labels shown in the label row; filled by reply 27 and replaced wholesale by the list
	 * returned from EditorLabelActivity (request 99).
	 */
	private List<LabelBean> arr_label = new ArrayList<>();
	/**
	 * Sized in LoadData to the number of loaded pictures and indexed by the same position, so
	 * entries for pictures of any other type stay null.
	 */
	String[] urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set up the grid's camera/album popup before inUI, because inUI ends by firing the
		// details request whose handling leads to views and popups being used.
		String type = getIntent().getStringExtra("shzt");
		setContentView(R.layout.activity_examine);
		imm = AOneApplication.getImm();
		mapPop();
		// The id and mode must be read before inUI, which uses enter for the titles and sends id
		// in the details request.
		id = getIntent().getStringExtra("id");
		enter = getIntent().getStringExtra("enter");
		inUI();
		// The store-type popup is built after the details request is already in flight; its
		// adapter reads `list`, which stays empty until reply 8 fills it.
		createdialog();

	}

	/**
	 * Builds the popup shown from the picture grid's add cell: its camera item goes through the
	 * no-argument permissionCamera (result code Constans.TAKE_PIC_XJ) and its album item through
	 * the no-argument permissionPoto (Constans.TAKE_PIC_XC).
	 */
	private void mapPop() {
		View wholeView = getLayoutInflater().inflate(R.layout.sex_popupwindows, null);
		wholeView.findViewById(R.id.item_popupwindows_camera).
				setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						permissionCamera();
						mPopupWindow.dismiss();
					}
				});
		wholeView.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				permissionPoto();

				mPopupWindow.dismiss();
			}
		});
		wholeView.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		// Focusable so a touch outside closes it; the empty BitmapDrawable background is what lets
		// outside touches dismiss a PopupWindow on older platform versions.
		mPopupWindow = new PopupWindow(wholeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
				.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		//设置PopupWindow的动画
		mPopupWindow.setAnimationStyle(R.style.MyPopAnimation3);

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Map picker result: latitude and longitude arrive as strings and are kept unparsed for
		// the "latitude"/"longitude" submit parameters.
		if (requestCode == 8) {
			if (resultCode == RESULT_OK) {
				lat = data.getStringExtra("lat").toString();
				lon = data.getStringExtra("lon").toString();
				tv_map_address.setText(data.getStringExtra("address").toString());
			}
		}
		// Region picker result: province, city and area names under the extras "pnm", "cnm" and
		// "anm".
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {

				provice = data.getStringExtra("pnm").toString();
				city = data.getStringExtra("cnm").toString();
				area = data.getStringExtra("anm").toString();
				tv_province.setText(provice + " " + city + " " + area);

			}
		}
		// Result of the grid's camera shot; paths was set just before the camera launched, and the
		// reply is routed as upload code 1.
		if (requestCode == Constans.TAKE_PIC_XJ) {
			if (!TextUtils.isEmpty(paths)) {
				if (resultCode == RESULT_OK) {
					// From Android N the camera wrote to the cache-dir file named by fileName, not
					// to the file paths first pointed at, so paths is rebuilt from that name
					// before uploading.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						File outputImage = new File(getExternalCacheDir() + "/" + fileName);
						Uri imageUri = FileProvider.getUriForFile(ResponsibleBindingStoreActivity.this, "com" +
								".hbd.app" +
								".fileprovider", outputImage);
						paths = outputImage + "";
					}
					MyUtils.getImageFileFromPath(paths);
					sumbitpic(paths, 1);
				}
			}
		}
		//选图的回调
		if (requestCode == Constans.TAKE_PIC_XC) {
			refreshAdapter();
		}
		//门店资料拍照
		if(requestCode==store_j)
		{
			if (!TextUtils.isEmpty(paths)) {
				if (resultCode == RESULT_OK) {
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
						File outputImage = new File(getExternalCacheDir() + "/" + fileName);
						Uri imageUri = FileProvider.getUriForFile(ResponsibleBindingStoreActivity.this,"com"
								+".hbd.app"+".fileprovider",outputImage);
						paths= outputImage +"";
					}
					sumbitpic(paths, 20);
				}
			}

		}
		else if(requestCode==store_j1)
		{
			if (!TextUtils.isEmpty(paths)) {
				if (resultCode == RESULT_OK) {
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
						File outputImage = new File(getExternalCacheDir() + "/" + fileName);
						Uri imageUri = FileProvider.getUriForFile(ResponsibleBindingStoreActivity.this,"com"
								+".hbd.app"+".fileprovider",outputImage);
						paths= outputImage +"";
					}
					sumbitpic(paths, 21);
				}
			}

		}
		else if(requestCode==store_j2)
		{
			if (!TextUtils.isEmpty(paths)) {
				if (resultCode == RESULT_OK) {
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
						File outputImage = new File(getExternalCacheDir() + "/" + fileName);
						Uri imageUri = FileProvider.getUriForFile(ResponsibleBindingStoreActivity.this,"com"
								+".hbd.app"+".fileprovider",outputImage);
						paths= outputImage +"";
					}

					sumbitpic(paths, 22);
				}
			}

		}
		//营业执照拍照
		else if (requestCode == xiangji1) {
			if (!TextUtils.isEmpty(paths)) {
				if (resultCode == RESULT_OK) {
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
						File outputImage = new File(getExternalCacheDir() + "/" + fileName);
						Uri imageUri = FileProvider.getUriForFile(ResponsibleBindingStoreActivity.this,"com"
								+".hbd.app"+".fileprovider",outputImage);
						paths= outputImage +"";
					}
					sumbitpic(paths, 2);
				}
			}

		}
		else if (requestCode == xiangji2) {
			if (!TextUtils.isEmpty(paths)) {
				if (resultCode == RESULT_OK) {
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
						File outputImage = new File(getExternalCacheDir() + "/" + fileName);
						Uri imageUri = FileProvider.getUriForFile(ResponsibleBindingStoreActivity.this,"com"
								+".hbd.app"+".fileprovider",outputImage);
						paths= outputImage +"";
					}
					sumbitpic(paths, 3);
				}
			}

		}

		else if (requestCode == store_c) {
			if ( resultCode== RESULT_OK) {
				// The gallery returns a content Uri; on API 20 and up it is resolved to a file
				// path by MyUtils.getRealFilePath, otherwise only when the resolver reports a MIME
				// type starting with "image", leaving paths empty for anything else.
				Uri uri_a = data.getData();
				// 如果是4.4及以上版本
				if (mIsKitKat) {
					paths = MyUtils.getRealFilePath(ResponsibleBindingStoreActivity.this, uri_a);
					MyUtils.getImageFileFromPath(paths);
				} else {
					paths = "";
					String uriString = getContentResolver().getType(uri_a);
					if (!TextUtils.isEmpty(uriString)) {
						if (uriString.startsWith("image")) {
							paths = MyUtils.UriString(uri_a, ResponsibleBindingStoreActivity.this);
							MyUtils.getImageFileFromPath(paths);
						}
					}
				}

				// An empty path here, for example a non-image pick on an older device, skips the
				// upload and leaves storepic_1 unchanged.
				if (!TextUtils.isEmpty(paths)) {
                sumbitpic(paths, 20);
				}
			}

		}
		else if (requestCode == store_c1) {
			if ( resultCode== RESULT_OK) {
				Uri uri_a = data.getData();
				// 如果是4.4及以上版本
				if (mIsKitKat) {
					paths = MyUtils.getRealFilePath(ResponsibleBindingStoreActivity.this, uri_a);
					MyUtils.getImageFileFromPath(paths);
				} else {
					paths = "";
					String uriString = getContentResolver().getType(uri_a);
					if (!TextUtils.isEmpty(uriString)) {
						if (uriString.startsWith("image")) {
							paths = MyUtils.UriString(uri_a, ResponsibleBindingStoreActivity.this);
							MyUtils.getImageFileFromPath(paths);
						}
					}
				}

                sumbitpic(paths, 21);
			}

		}
		else if (requestCode == store_c2) {
			if ( resultCode== RESULT_OK) {
				Uri uri_a = data.getData();
				// 如果是4.4及以上版本
				if (mIsKitKat) {
					paths = MyUtils.getRealFilePath(ResponsibleBindingStoreActivity.this, uri_a);
					MyUtils.getImageFileFromPath(paths);
				} else {
					paths = "";
					String uriString = getContentResolver().getType(uri_a);
					if (!TextUtils.isEmpty(uriString)) {
						if (uriString.startsWith("image")) {
							paths = MyUtils.UriString(uri_a, ResponsibleBindingStoreActivity.this);
							MyUtils.getImageFileFromPath(paths);
						}
					}
				}

                sumbitpic(paths, 22);
			}

		}
		else if (requestCode == xiangce1) {
			if ( resultCode== RESULT_OK) {
				Uri uri_a = data.getData();
				// 如果是4.4及以上版本
				if (mIsKitKat) {
					paths = MyUtils.getRealFilePath(ResponsibleBindingStoreActivity.this, uri_a);
					MyUtils.getImageFileFromPath(paths);
				} else {
					paths = "";
					String uriString = getContentResolver().getType(uri_a);
					if (!TextUtils.isEmpty(uriString)) {
						if (uriString.startsWith("image")) {
							paths = MyUtils.UriString(uri_a, ResponsibleBindingStoreActivity.this);
							MyUtils.getImageFileFromPath(paths);
						}
					}
				}

                sumbitpic(paths, 2);
			}

		}
		else if (requestCode == xiangce2) {
			if ( resultCode== RESULT_OK) {
				Uri uri_a = data.getData();
				// 如果是4.4及以上版本
				if (mIsKitKat) {
					paths = MyUtils.getRealFilePath(ResponsibleBindingStoreActivity.this, uri_a);
					MyUtils.getImageFileFromPath(paths);
				} else {
					paths = "";
					String uriString = getContentResolver().getType(uri_a);
					if (!TextUtils.isEmpty(uriString)) {
						if (uriString.startsWith("image")) {
							paths = MyUtils.UriString(uri_a, ResponsibleBindingStoreActivity.this);
							MyUtils.getImageFileFromPath(paths);
						}
					}
				}

                sumbitpic(paths, 3);
			}

		}

		else if (requestCode ==99) {
			if(resultCode==RESULT_OK){
				arr_label= (List<LabelBean> ) data.getSerializableExtra("list");
				tv_select_store_label.setText(arr_label.isEmpty() ? "" : arr_label.get(0).getTagName() + "...");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * 刷新Adapter
	 */
	private void refreshAdapter() {
		// Creates and attaches the grid adapter on first use; later calls only ask the existing
		// adapter to rebind from Constans.publish_pics.
		if (adapter == null) {
			adapter = new MyAdapter();
			gv_publish_pics.setAdapter(adapter);

		} else {
			adapter.notifyDataSetChanged();
		}
	}


	/**
	 * Uploads one image as a multipart "file" field. The slot type doubles as the request's reply
	 * code, so returnJsonResult knows which field receives the returned server path. When that
	 * slot already holds a server path it is sent as "oldUrlPath"; for example, replacing the
	 * licence while pic_2 is set sends oldUrlPath=pic_2. Type 1 never sends one.
	 */
	private void sumbitpic(String paths, int type) {
		MyPostUtil util = MyUtils.creat();
		util.pF("file", MyUtils.getImageFileFromPath(paths));
		if (type == 2) {
			if (!TextUtils.isEmpty(pic_2)) {
				util.pS("oldUrlPath", pic_2);
			}
		} else if (type == 3) {
			if (!TextUtils.isEmpty(pic_3)) {
				util.pS("oldUrlPath", pic_3);
			}
		}
		else if(type==20){
			if (!TextUtils.isEmpty(storepic_1)) {
				util.pS("oldUrlPath", storepic_1);
			}
		}
		else if(type==21){
			if (!TextUtils.isEmpty(storepic_2)) {
				util.pS("oldUrlPath", storepic_2);
			}
		}
		else if(type==22){
			if (!TextUtils.isEmpty(storepic_3)) {
				util.pS("oldUrlPath", storepic_3);
			}
		}
		util.post(Constans.thumbnailImageup, this, type, this, true);
	}

	/**
	 * Phone-number dialog used by mode "1"; it reassigns the et_phone field each time it is built,
	 * and its OK button only calls sumbit after validation.
	 */
	public Dialog creatiShiDialog(final Activity context) {
		final Dialog dlg = new Dialog(context, R.style.mydlgstyle);
		View layout = LayoutInflater.from(context).inflate(R.layout.input_dlg3, null);
		dlg.setContentView(layout);
		TextView tv_message = layout.findViewById(R.id.tv_message);
		TextView tv_price = layout.findViewById(R.id.tv_price);
		et_phone = layout.findViewById(R.id.et_phone);
		TextView tv_dlg_title = layout.findViewById(R.id.tv_dlg_title);
		TextView tv_cancle = layout.findViewById(R.id.tv_cancle);
		TextView tv_ok = layout.findViewById(R.id.tv_ok);
		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dlg != null) {
					dlg.dismiss();
				}
			}
		});

		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (TextUtils.isEmpty(et_phone.getText().toString())) {
					ToastUtils.showCustomToast(ResponsibleBindingStoreActivity.this, "手机号码不能为空!");
					return;
				}
				// Only the length is checked: a 10-character entry is rejected, while any
				// 11-character text passes on to sumbit.
				if (et_phone.getText().toString().length() != 11) {
					ToastUtils.showCustomToast(ResponsibleBindingStoreActivity.this, "手机号码不正确,请重新输入!");
					return;
				}
				sumbit(et_phone.getText().toString());
				if (dlg != null) {
					dlg.dismiss();
				}


			}
		});
		dlg.show();


		// Width is set after show(): the screen width minus 75 dp, with the height wrapping the
		// content.
		int width = AOneApplication.getScreenWidth() - OtherUtils.dip2px(context, 75);
		layout.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
		return dlg;
	}

	/**
	 * Sends the edited store as a GET to the binding URL with the entered phone as "userPhone",
	 * using the same fields as getSumbit, and reports back under code 11. It returns early with a
	 * toast, sending nothing, when pic_2 is empty.
	 */
	public void sumbit(String phone) {
		MyPostUtil util = MyUtils.creatGet();
		util.pS("userPhone", phone);

       // Picture order is fixed: the type-2 entry, then the type-3 entry if present, then always
       // three type-1 entries. With pic_2 "a", pic_3 empty and only storepic_1 "s1" set, the list
       // is {a,2}, {s1,1}, {"",1}, {"",1}, four entries in total.
       list_pic.clear();
		if(!TextUtils.isEmpty(pic_2)) {
			RegisterPicBean bean_register = new RegisterPicBean();
			bean_register.setPic(pic_2);
			bean_register.setType(2);
			list_pic.add(bean_register);
		}
		else
		{
			ToastUtils.showCustomToast(ResponsibleBindingStoreActivity.this,"请上传营业执业照");
			return;
		}

		if(!TextUtils.isEmpty(pic_3)) {
			RegisterPicBean bean_register = new RegisterPicBean();
			bean_register.setPic(pic_3);
			bean_register.setType(3);
			list_pic.add(bean_register);
		}

		arr.clear();
		arr.add(storepic_1);
		arr.add(storepic_2);
		arr.add(storepic_3);

		for(int i=0;i<arr.size();i++)
		{
			RegisterPicBean bean_register = new RegisterPicBean();
			bean_register.setPic(arr.get(i));
			bean_register.setType(1);
			list_pic.add(bean_register);
		}


		util.pS("dpName", et_store_name.getText().toString());
		util.pS("tel", tv_tel.getText().toString());
		util.pS("address", et_dateil_address.getText().toString());
		util.pS("longitude", lon);
		util.pS("latitude", lat);
		util.pS("city", city);
		util.pS("province", provice);
		util.pS("area", area);
		util.pS("mapAddress", tv_map_address.getText().toString());
		util.pS("shopTypeId", String.valueOf(shopTypeId));
		util.pS("picList", JSON.toJSONString(list_pic));
		util.pS("token", SPUtils.getTK());
		// String.valueOf turns a null id into the text "null" rather than omitting the parameter.
		util.pS("storeId", String.valueOf(id));


		// Tags are sent only when at least one label is chosen; otherwise the parameter is left
		// out entirely.
		if(arr_label.size()>0) {
			util.pS("tags", JSON.toJSONString(arr_label));
		}
		if(!TextUtils.isEmpty(et_link_name.getText().toString()))
		{
			util.pS("linkmen", et_link_name.getText().toString());
		}


		util.get(Constans.shopBindingUser, this, 11, this, true);


	}

	/**
	 * 7.0版本权限兼容
	 */
	private void permissionCamera() {
		// Asks for storage and camera permissions, then starts the camera for the grid. Before
		// Android N the photo goes to a timestamped file in Constans.DIR_IMAGE through a file Uri;
		// from N on, file Uris can no longer be shared with other apps, so a separately
		// timestamped cache-dir file is exposed through FileProvider and its name kept in fileName
		// for onActivityResult.
		requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
				.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionListener() {
			@Override
			public void onGranted() {
				final Intent intent_b = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File fileDir = new File(Constans.DIR_IMAGE);
				// The result of mkdirs is ignored; it only ensures the image folder exists before
				// the camera writes into it.
				fileDir.mkdirs();
				//先将拍摄的图像保存起来
				final File file = new File(Constans.DIR_IMAGE, System.currentTimeMillis() + ".jpg");
				paths = file.getPath();
				Uri uri = Uri.fromFile(file);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					fileName = System.currentTimeMillis() + ".jpg";
					final File outputImage = new File(getExternalCacheDir(), fileName);
					Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					Uri imageUri = FileProvider.getUriForFile(ResponsibleBindingStoreActivity.this, "com.taltevio.app" +
							".fileprovider", outputImage);
					intent2.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(intent2, Constans.TAKE_PIC_XJ);

				} else {
					intent_b.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					startActivityForResult(intent_b, Constans.TAKE_PIC_XJ);

				}
			}

			@Override
			public void onDenied(List<String> deniedPermission) {
				for (String permission : deniedPermission) {
					ToastUtils.showCustomToast(ResponsibleBindingStoreActivity.this, "被拒绝的权限：" + permission);
				}
			}
		});
	}

	/**
	 * 获取权限--相册
	 */
	public void permissionPoto() {
		// After storage permission is granted, clears Constans.headUrl and opens the in-app folder
		// picker, whose result is handled as Constans.TAKE_PIC_XC.
		requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
				.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
			@Override
			public void onGranted() {
				Constans.headUrl = "";
				Intent intents = new Intent(ResponsibleBindingStoreActivity.this, PicFloderList_Activity
						.class);
				startActivityForResult(intents, Constans.TAKE_PIC_XC);


			}

			@Override
			public void onDenied(List<String> deniedPermission) {
				for (String permission : deniedPermission) {
					ToastUtils.showCustomToast(ResponsibleBindingStoreActivity.this, "被拒绝的权限：" + permission);
				}
			}
		});
	}

	/**
	 * Finds the views, wires the click listeners and sets both titles according to the mode. The
	 * results panel starts hidden, and the details request is fired last, once every view the
	 * reply handler touches has been assigned.
	 */
	private void inUI() {

		TextView tv_title = findViewById(R.id.tv_titleitem);
		if (enter.equals("1")) {
			tv_title.setText("完善店铺");
		} else if (enter.equals("2")) {
			tv_title.setText("编辑店铺");
		}
        findViewById(R.id.ima_title_back).setOnClickListener(this);

		r_type = (RelativeLayout) findViewById(R.id.r_type);
		r_type.setOnClickListener(this);
		iv_ddxq_toubutupian=(ImageView)findViewById(R.id.iv_ddxq_toubutupian);

        gv_publish_pics = (GridView) findViewById(R.id.gv_publish_pics);

        r_queding = (RelativeLayout) findViewById(R.id.r_queding);
        r_queding.setOnClickListener(this);
        r_result=(RelativeLayout)findViewById(R.id.r_result);
        r_result.setVisibility(View.GONE);
        tv_type = (TextView) findViewById(R.id.tv_type);
		TextView tv_queding = (TextView) findViewById(R.id.tv_queding);
		if (enter.equals("1")) {
			tv_queding.setText("完善店铺");
		} else if (enter.equals("2")) {
			tv_queding.setText("编辑店铺");
		}

        tv_tel = (TextView) findViewById(R.id.tv_tel);
        et_link_name = (EditText) findViewById(R.id.et_link_name);

        tv_select_store_label = (TextView) findViewById(R.id.tv_select_store_label);
        tv_select_store_label.setOnClickListener(this);

        iv_one_store = (ImageView) findViewById(R.id.iv_one_store);
        iv_one_store.setOnClickListener(this);
        iv_two_store = (ImageView) findViewById(R.id.iv_two_store);
        iv_two_store.setOnClickListener(this);
        iv_three_store = (ImageView) findViewById(R.id.iv_three_store);
        iv_three_store.setOnClickListener(this);

        et_store_name = (EditText) findViewById(R.id.et_store_name);

        r_yingye = (RelativeLayout) findViewById(R.id.r_yingye);
        r_yingye.setOnClickListener(this);
        r_shipin = (RelativeLayout) findViewById(R.id.r_shipin1);
        r_shipin.setOnClickListener(this);

        r_queding = (RelativeLayout) findViewById(R.id.r_queding);

        tv_province = (TextView) findViewById(R.id.tv_province);
        tv_province.setOnClickListener(this);

        rl_select_store_label = (RelativeLayout) findViewById(R.id.rl_select_store_label);

        et_dateil_address = (EditText) findViewById(R.id.et_dateil_address);

		tv_map_address = (TextView) findViewById(R.id.tv_map_address);
		tv_map_address.setOnClickListener(this);
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv = (ImageView) findViewById(R.id.iv);
        iv90 = (ImageView) findViewById(R.id.iv90);

        tv_result_content = (TextView) findViewById(R.id.tv_result_content);

		iv6 = (ImageView) findViewById(R.id.iv6);
		iv3 = (ImageView) findViewById(R.id.iv3);

		//初始化图片加载
		imageLoder = ILUtil.getImageLoder();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.moren) //设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.mipmap.moren)//设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.mipmap.moren)  //设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)//设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)

				.bitmapConfig(Bitmap.Config.RGB_565)//设置最低配置
				.build();//构建完成

		getData();
	}

	/**
	 * Requests the labels attached to this store with tag type 3, under reply code 27; it is
	 * called from the details reply whether or not that reply succeeded.
	 */
	private void getLabel(){
		MyPostUtil util= MyUtils.creatGet();
		util.pS("tagType", String.valueOf(3));
		util.pS("pId", id);
		util.get(Constans.tagRelationLis, ResponsibleBindingStoreActivity.this, 27, ResponsibleBindingStoreActivity.this, true);

	}

	/**
	 * Fetches the store-type list under reply code 8. It is called only at the end of LoadData, so
	 * storeDetails is already set when reply 8 looks up the current type.
	 */
	private void getType() {
		MyPostUtil util = MyUtils.creatGet();
		util.get(Constans.getStoreTypeList, ResponsibleBindingStoreActivity.this, 8, ResponsibleBindingStoreActivity
				.this, true);
	}

	/**
	 * Requests this store's details with the saved token under reply code 6, the start of the load
	 * chain.
	 */
	private void getData() {
		MyPostUtil util = MyUtils.creatGet();
		util.pS("token",SPUtils.getTK());
		util.pS("dpId",id);
		util.get(Constans.queryStoreDetails, ResponsibleBindingStoreActivity.this, 6, ResponsibleBindingStoreActivity
				.this, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ima_title_back:
				finish();
				break;
			case R.id.r_type:
				// Does nothing if the type popup is already open, so it is never shown twice.
				if (popupWindow.isShowing()) {
					return;
				}
				popupWindow.showAtLocation(tv_type, Gravity.BOTTOM , 0, 0);
				break;
			case R.id.tv_province:
				Intent intent_obtain = new Intent(ResponsibleBindingStoreActivity.this, SelectPlaceActivity.class);
				startActivityForResult(intent_obtain, 1);

				break;
			case R.id.iv_two_store:
				// Each picture slot records itself in flag, rebuilds the chooser popup and anchors
				// it at the bottom of the tapped view.
				flag = 3;
				creatPop("拍照", "相册");
				mPopupWindow1.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				break;
			case R.id.iv_three_store:
				flag = 4;
				creatPop("拍照", "相册");
				mPopupWindow1.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				break;
			case R.id.iv_one_store:
				flag = 2;
				creatPop("拍照", "相册");
				mPopupWindow1.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				break;

			case R.id.r_yingye:
				flag = 0;
				creatPop("拍照", "相册");
				mPopupWindow1.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				break;
			case R.id.r_shipin1:
				flag = 1;
				creatPop("拍照", "相册");
				mPopupWindow1.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				break;
			case R.id.tv_map_address:
				Intent intent_map = new Intent(ResponsibleBindingStoreActivity.this, Selcet_Map_Activity.class);
				// The region names and the typed address are joined without separators as the map
				// picker's "datail" extra.
				intent_map.putExtra("datail", provice + city + area + et_dateil_address.getText().toString());
				startActivityForResult(intent_map, 8);
				break;

			case R.id.r_queding:
				// Store name and detailed address are required in both modes; mode "2" submits at
				// once, while mode "1" first collects a phone number through the dialog.
				if (TextUtils.isEmpty(et_store_name.getText().toString())) {
					ToastUtils.showCustomToast(this, "店铺名称不能为空");
					return;
				}
				if (TextUtils.isEmpty(et_dateil_address.getText().toString())) {
					ToastUtils.showCustomToast(this, "详细地址不能为空");
					return;
				}
				if (enter.equals("2")) {
					getSumbit();
				} else if (enter.equals("1")) {
					creatiShiDialog(ResponsibleBindingStoreActivity.this);
				}
				break;

			case R.id.tv_select_store_label://选择门店标签
				Intent intent_label=new Intent(ResponsibleBindingStoreActivity.this,EditorLabelActivity.class);
				// The current labels go to the editor with type "3", so the returned list (request
				// 99) starts from what is already selected.
				intent_label.putExtra("list", (Serializable) arr_label);
				intent_label.putExtra("type", "3");
				startActivityForResult(intent_label,99);
				break;
		}
	}

	/**
	 * Posts the edited store to the audit URL under reply code 11, building the same picture list
	 * as sumbit and likewise stopping with a toast when pic_2 is empty. Mode "2" also sends status
	 * 1; mode "1" reaches this method only through reply code 1 and posts without a status.
	 */
	private void getSumbit() {
        list_pic.clear();
		if(!TextUtils.isEmpty(pic_2)) {
			RegisterPicBean bean_register = new RegisterPicBean();
			bean_register.setPic(pic_2);
			bean_register.setType(2);
			list_pic.add(bean_register);
		}
		else
		{
			ToastUtils.showCustomToast(ResponsibleBindingStoreActivity.this,"请上传营业执业照");
			return;
		}

		if(!TextUtils.isEmpty(pic_3)) {
			RegisterPicBean bean_register = new RegisterPicBean();
			bean_register.setPic(pic_3);
			bean_register.setType(3);
			list_pic.add(bean_register);
		}

		arr.clear();
		arr.add(storepic_1);
		arr.add(storepic_2);
		arr.add(storepic_3);

		for(int i=0;i<arr.size();i++)
		{
			RegisterPicBean bean_register = new RegisterPicBean();
			bean_register.setPic(arr.get(i));
			bean_register.setType(1);
			list_pic.add(bean_register);
		}

		MyPostUtil util = MyUtils.creat();
		util.pS("dpName", et_store_name.getText().toString());
		util.pS("tel", tv_tel.getText().toString());
		util.pS("address", et_dateil_address.getText().toString());
		util.pS("longitude", lon);
		util.pS("latitude", lat);
		util.pS("city", city);
		util.pS("province", provice);
		util.pS("area", area);
		util.pS("mapAddress", tv_map_address.getText().toString());
		util.pS("shopTypeId", String.valueOf(shopTypeId));
		util.pS("picList", JSON.toJSONString(list_pic));
		util.pS("token", SPUtils.getTK());
		util.pS("storeId", String.valueOf(id));
		if(arr_label.size()>0) {
			util.pS("tags", JSON.toJSONString(arr_label));
		}
		if(!TextUtils.isEmpty(et_link_name.getText().toString()))
		{
			util.pS("linkmen", et_link_name.getText().toString());
		}

		if (enter.equals("1")) {
			util.post(Constans.salesaudit, this, 11, this, true);
		} else if (enter.equals("2")) {
			util.pS("status", String.valueOf(1));
			util.post(Constans.salesaudit, this, 11, this, true);
		}

	}

	/**
	 * Builds a new chooser popup on every call, replacing mPopupWindow1. The labels come from the
	 * arguments, and the heading text is set only when the first label equals the camera label
	 * passed by onClick.
	 */
	private void creatPop(String str1, String str2) {
		View wholeView = getLayoutInflater().inflate(R.layout.sex_popupwindows, null);
		TextView tv_camera = (TextView) wholeView.findViewById(R.id.item_popupwindows_camera);
		TextView tv_Photo = (TextView) wholeView.findViewById(R.id.item_popupwindows_Photo);
		TextView tv_meo = (TextView) wholeView.findViewById(R.id.tv_meo);

		tv_camera.setText(str1);
		tv_Photo.setText(str2);
		if (str1.equals("拍照")) {
			tv_meo.setText("图片来源");
		}

		wholeView.findViewById(R.id.item_popupwindows_camera).
				setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// flag picks the result code: 0 to xiangji1, 1 to xiangji2, 2 to store_j,
						// 3 to store_j1 and 4 to store_j2; the gallery item below maps to
						// xiangce1, xiangce2 and store_c through store_c2 in the same order.
						if (flag == 0) {
							permissionCamera(xiangji1);
						} else if (flag == 1) {
							permissionCamera(xiangji2);
						} else if (flag == 2) {
							permissionCamera(store_j);
						} else if (flag == 3) {
							permissionCamera(store_j1);
						} else if (flag == 4) {
							permissionCamera(store_j2);
						}
						mPopupWindow1.dismiss();
					}
				});
		wholeView.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (flag == 0) {
					permissionPoto(xiangce1);
				} else if (flag == 1) {
					permissionPoto(xiangce2);
				} else if (flag == 2) {
					permissionPoto(store_c);
				}
				else if (flag == 3) {
					permissionPoto(store_c1);
				}
				else if (flag == 4) {
					permissionPoto(store_c2);
				}

				mPopupWindow1.dismiss();
			}
		});
		wholeView.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow1.dismiss();
			}
		});
		mPopupWindow1 = new PopupWindow(wholeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
				.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow1.setBackgroundDrawable(new BitmapDrawable());
		//设置PopupWindow的动画
		mPopupWindow1.setAnimationStyle(R.style.MyPopAnimation3);

	}


	/**
	 * Same capture flow as the grid camera, but the given request code is passed through so
	 * onActivityResult sends the photo to the matching slot. paths and fileName are shared fields,
	 * so starting another capture before this result returns overwrites them.
	 */
	private void permissionCamera(final int xiangji) {
		requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
				.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionListener() {
			@Override
			public void onGranted() {
				final Intent intent_b = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File fileDir = new File(Constans.DIR_IMAGE);
				fileDir.mkdirs();
				//先将拍摄的图像保存起来
				final File file = new File(Constans.DIR_IMAGE, System.currentTimeMillis() + ".jpg");
				paths = file.getPath();
				Uri uri = Uri.fromFile(file);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					  fileName=System.currentTimeMillis()+".jpg";
					final File outputImage = new File(getExternalCacheDir(),fileName);
					Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					Uri imageUri = FileProvider.getUriForFile(ResponsibleBindingStoreActivity.this,"com" +
							".hbd" +
							".app"+".fileprovider",outputImage);
					intent2.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
					startActivityForResult(intent2,
							xiangji);

				} else {
					intent_b.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					startActivityForResult(intent_b, xiangji);

				}
			}

			@Override
			public void onDenied(List<String> deniedPermission) {
				for (String permission : deniedPermission) {
					ToastUtils.showCustomToast(ResponsibleBindingStoreActivity.this, "被拒绝的权限：" + permission);
				}
			}
		});
	}

	/**
	 * 获取权限--相册
	 */
	public void permissionPoto(final int xiangce) {
		requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
				.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
			@Override
			public void onGranted() {
				MyUtils.doPickPhotoFromGallery(xiangce, ResponsibleBindingStoreActivity.this);
			}

			@Override
			public void onDenied(List<String> deniedPermission) {
				for (String permission : deniedPermission) {
					ToastUtils.showCustomToast(ResponsibleBindingStoreActivity.this, "被拒绝的权限：" + permission);
				}
			}
		});
	}
	//    状态改为已审核
	private void updateStatus() {
		MyPostUtil util = MyUtils.creat();
		util.pS("id", id);
		util.pS("status", String.valueOf(1));
		util.pS("token", SPUtils.getTK());
		util.post(Constans.salesaudit, this, 31, ResponsibleBindingStoreActivity.this, true);
	}


	@Override
	public void returnJsonResult(String json, int what) {
		// An empty reply of any kind only shows a failure toast; no field or view is changed.
		if (MyUtils.isEmptyString(json)) {
			ToastUtils.showCustomToast(ResponsibleBindingStoreActivity.this, "获取数据失败");
			return;
		}
		switch (what) {
			// Upload replies for the three store photos: on code "10000" the returned server path
			// replaces the slot field and is shown in its image view. A parse failure is printed
			// and leaves the old value in place, so a later submit sends the previous path.
			case 20:
				try {
					JSONObject obj = new JSONObject(json);
					if (obj.getString("code").equals("10000")) {
						storepic_1 = obj.getString("data");
						imageLoder.displayImage(MyUtils.getImage(storepic_1), iv_one_store, options);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 21:
				try {
					JSONObject obj = new JSONObject(json);
					if (obj.getString("code").equals("10000")) {
						storepic_2 = obj.getString("data");
						imageLoder.displayImage(MyUtils.getImage(storepic_2), iv_two_store, options);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 22:
				try {
					JSONObject obj = new JSONObject(json);
					if (obj.getString("code").equals("10000")) {
						storepic_3 = obj.getString("data");
						imageLoder.displayImage(MyUtils.getImage(storepic_3), iv_three_store, options);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Submit reply for both submit methods: on success it closes an open
			// StoreDetailActivity as well as this screen; otherwise it shows the server's "msg"
			// text.
			case 11:
				try {
					JSONObject obj = new JSONObject(json);
					if (obj.getBoolean("success")) {
						ToastUtils.showCustomToast(ResponsibleBindingStoreActivity.this, "编辑成功");
						if (StoreDetailActivity.storeDetailActivity != null) {
							StoreDetailActivity.storeDetailActivity.finish();
						}

						finish();
					} else {
						ToastUtils.showCustomToast(ResponsibleBindingStoreActivity.this, obj.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Each thumbnail path is appended to arr, and submission fires once the number of
			// paths counted past count_pic equals arr2's size.
			case 1:
				try {
					JSONObject obj = new JSONObject(json);
					String thumbnailPath = obj.getString("thumbnailPath");
					arr.add(thumbnailPath);
					if ((arr.size() - count_pic) == arr2.size()) {
						getSumbit();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Certificate uploads: code 2 fills pic_2 and iv3, and code 3 fills pic_3 and iv6,
			// each only on code "10000".
			case 2:
				try {
					JSONObject obj = new JSONObject(json);
					if (obj.getString("code").equals("10000")) {
						pic_2 = obj.getString("data");
						imageLoder.displayImage(MyUtils.getImage(pic_2), iv3, options);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
				try {
					JSONObject obj = new JSONObject(json);

					if (obj.getString("code").equals("10000")) {
						pic_3 = obj.getString("data");
						imageLoder.displayImage(MyUtils.getImage(pic_3), iv6, options);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			// Details reply, parsed with fastjson into typed beans; on success it stores the
			// details and fills the form. The label request follows either way, so labels load
			// even when the details fail.
			case 6:
				StoreDetailsData details = JSON.parseObject(json, StoreDetailsData.class);
				if (details.getCode().equals("10000")) {
					storeDetails = details.getData();
					LoadData();
				}
				getLabel();
				break;
			case 8:
				// New types are appended to `list`, not replacing it; the row whose id equals the
				// store's type id supplies the text shown in tv_type.
				StoreTypeResult bean = JSON.parseObject(json, StoreTypeResult.class);
				if (bean.getCode().equals("10000")) {
					list.addAll(bean.getData());
					for(int i=0;i<list.size();i++) {
						if(list.get(i).getId()==storeDetails.getShopVo().getShopTypeId()) {
							tv_type.setText(list.get(i).getStoreType());
						}
					}
				}
				break;
				case 27:
					// Loaded labels are appended to arr_label, and each one's id is set to its tag
					// id, so the list later sent to the editor and serialized as "tags" carries
					// tag ids. When the store status is "2" the row is hidden for an empty list;
					// in every other case it is only ever made visible, never hidden.
					LabelBeanResult  resultLabel = JSON.parseObject(json, LabelBeanResult.class);
					if (resultLabel.isState()) {
						arr_label.addAll(resultLabel.getData());
						for(int i=0;i<arr_label.size();i++)
						{
							arr_label.get(i).setId(arr_label.get(i).getTagId());
						}

                       if(storeDetails != null && storeDetails.getShopVo().getShZt().equals("2"))
                        {
                            if(arr_label.size()==0 )
                            {
                                rl_select_store_label.setVisibility(View.GONE );
                            }
                            else
                            {
                                rl_select_store_label.setVisibility(View.VISIBLE);
                                tv_select_store_label.setText(arr_label.get(0).getTagName() );

                            }
                        }
                       else
                        {
                            if(arr_label.size()>0)
                            {
                                rl_select_store_label.setVisibility(View.VISIBLE);
                                tv_select_store_label.setText(arr_label.get(0).getTagName() );
                            }
                        }




					}
					break;
			// Binding reply: on success it also sets Constans.IsStore2 before closing this screen
			// and any open StoreDetailActivity.
			case 30:
				try {
					JSONObject obj = new JSONObject(json);
					if (obj.getBoolean("success")) {
						ToastUtils.showCustomToast(ResponsibleBindingStoreActivity.this, "绑定账号成功!");
						if (StoreDetailActivity.storeDetailActivity != null) {
							StoreDetailActivity.storeDetailActivity.finish();
						}
                        Constans.IsStore2=true;
						finish();
					} else {
						ToastUtils.showCustomToast(ResponsibleBindingStoreActivity.this, obj.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 31:
				try {
					JSONObject obj = new JSONObject(json);
					// Only a true value closes the screens; a false value or a missing key (caught
					// below) leaves the user here without a message.
					if (obj.getBoolean("succes")) {
						ToastUtils.showCustomToast(ResponsibleBindingStoreActivity.this, "编辑成功");
						if (StoreDetailActivity.storeDetailActivity != null) {
							StoreDetailActivity.storeDetailActivity.finish();
						}
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

		}
	}

	/**
	 * Copies the loaded store fields into the form and the submit fields, then sorts the pictures
	 * into slots by type and ends by requesting the type list.
	 */
	private void LoadData() {

            r_queding.setVisibility(View.VISIBLE);
            tv_result_content.setText("完善店铺");
        iv_ddxq_toubutupian.setImageResource(R.mipmap.tonguo);
		provice = storeDetails.getShopVo().getProvince();
		city = storeDetails.getShopVo().getCity();
		area = storeDetails.getShopVo().getArea();
		shopTypeId = storeDetails.getShopVo().getShopTypeId();
		et_store_name.setText(storeDetails.getShopVo().getDpName());
		et_link_name.setText(storeDetails.getShopVo().getLinkmen());
		tv_province.setText(storeDetails.getShopVo().getProvince() + " " + storeDetails.getShopVo().getCity() + " "
				+ storeDetails.getShopVo().getArea());
		et_dateil_address.setText(storeDetails.getShopVo().getAddress());
		tv_map_address.setText(storeDetails.getShopVo().getMapAddress());
		lon = storeDetails.getShopVo().getLongitude() ;
		lat = storeDetails.getShopVo().getLatitude();
		tv_tel.setText(storeDetails.getShopVo().getTel());

		//判断现填写的图片类型
		urls=new String[storeDetails.getShopPicVos().size()];
		for (int i = 0; i < storeDetails.getShopPicVos().size(); i++) {
			if (storeDetails.getShopPicVos().get(i).getType() == 2) {//营业执照
				img_pos = i;
				pic_2 = storeDetails.getShopPicVos().get(i).getPic();
				urls[i]=MyUtils.getImage(pic_2);
				id_y = storeDetails.getShopPicVos().get(i).getId();
				imageLoder.displayImage(MyUtils.getImage(storeDetails.getShopPicVos().get(i).getPic()), iv3, options);
			} else if (storeDetails.getShopPicVos().get(i).getType() == 3) {//食品经营许可证
				img_pos1 = i;
				pic_3 = storeDetails.getShopPicVos().get(i).getPic();
				urls[i]=MyUtils.getImage(pic_3);
				id_y = storeDetails.getShopPicVos().get(i).getId();
				imageLoder.displayImage(MyUtils.getImage(storeDetails.getShopPicVos().get(i).getPic()), iv6, options);
			} else if (storeDetails.getShopPicVos().get(i).getType() == 1) {

					if(TextUtils.isEmpty(storepic_1))
					{
						// The slot image is made visible only when the store status is "2";
						// otherwise its visibility is left as the layout set it.
						if(storeDetails.getShopVo().getShZt().equals("2")) {
							iv_one_store.setVisibility(View.VISIBLE);
						}
						img_pos2 = i;
						storepic_1 = storeDetails.getShopPicVos().get(i).getPic();
						urls[i]=MyUtils.getImage(storepic_1);
						imageLoder.displayImage(MyUtils.getImage(storepic_1), iv_one_store, options);
					}
					else if(TextUtils.isEmpty(storepic_2)) {
						if(storeDetails.getShopVo().getShZt().equals("2")) {
							iv_two_store.setVisibility(View.VISIBLE);
						}
						img_pos3 = i;
						storepic_2 = storeDetails.getShopPicVos().get(i).getPic();
						urls[i]=MyUtils.getImage(storepic_2);
					imageLoder.displayImage(MyUtils.getImage(storepic_2), iv_two_store, options);
				}
					else if(TextUtils.isEmpty(storepic_3)) {
						if(storeDetails.getShopVo().getShZt().equals("2")) {
							iv_three_store.setVisibility(View.VISIBLE);
						}
						img_pos4 = i;
						storepic_3 = storeDetails.getShopPicVos().get(i).getPic();
						urls[i]=MyUtils.getImage(storepic_3);
					imageLoder.displayImage(MyUtils.getImage(storepic_3), iv_three_store, options);
				}
			}
		}


		getType();


	}

	/**
	 * Builds the store-type popup once, with a list backed by `list`; the rows appear when reply 8
	 * fills `list` and the adapter is notified on the next tap.
	 */
	private void createdialog() {
		viewType = getLayoutInflater().inflate(R.layout.item_role_dialog, null);
		listView = (ListView) viewType.findViewById(R.id.listview);
		TextView tv = (TextView) viewType.findViewById(R.id.tv);
		tv.setText("店铺类型");
		popupWindow = new PopupWindow(viewType,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		if (tyeBaseAdpter == null) {
			tyeBaseAdpter = new TyeBaseAdpter();
			listView.setAdapter(tyeBaseAdpter);
		} else {
			tyeBaseAdpter.notifyDataSetChanged();
		}
		TextView tv_quxiao = (TextView) viewType.findViewById(R.id.tv_quxiao);
		tv_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		//设置PopupWindow的动画
		popupWindow.setAnimationStyle(R.style.MyPopAnimation3);

	}

	//关闭窗口透明度
	private void closePopupWindow() {
		// Besides dismissing the type popup, restores the window alpha to fully opaque.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 1f;
			getWindow().setAttributes(lp);
		}
	}

	/**
	 * Shows one row per store type in `list`; the item id is just the position.
	 */
	class TyeBaseAdpter extends BaseAdapter {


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
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_agment, null);
			}
			TextView tv_name = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_name);
			final StoreTypeBean bean = list.get(position);
			// A new listener is attached on each bind and captures that row's bean, so a recycled
			// row always selects the type it currently shows, updating tv_type and shopTypeId and
			// closing the popup.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

						tv_type.setText(bean.getStoreType() );
						shopTypeId = bean.getId();
						tyeBaseAdpter.notifyDataSetChanged();
						popupWindow.dismiss();


				}
			});
			tv_name.setText(bean.getStoreType());
			return convertView;
		}
	}
	/**
	 * Grid over the shared static list Constans.publish_pics, with an add cell after the pictures
	 * while there are fewer than three.
	 */
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Adds one cell for the add button unless exactly three pictures exist: 2 pictures
			// give 3 cells (the last is the add cell), 3 give 3, and 4 give 5, whose cells at
			// positions 3 and 4 are hidden in getView.
			if (Constans.publish_pics.size() != 3) {
				return Constans.publish_pics.size() + 1;

			}
			return 3;
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh cell is inflated for every position, and convertView is never reused.
			convertView = getLayoutInflater().inflate(R.layout.item_pic, null);
			ImageView iv_simple = (ImageView) convertView.findViewById(R.id.iv_simple);
			ImageView iv_delpic = (ImageView) convertView.findViewById(R.id.iv_delpic);
			//最后一格未满3张时显示加号
			if (position == Constans.publish_pics.size() && Constans.publish_pics.size() < 3) {
				iv_simple.setBackgroundResource(R.mipmap.addbus);
				//点击后可以添加图片
				iv_simple.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        // For a store with status "2" the add cell does nothing. Otherwise it
                        // hides the keyboard, sets Constans.pic_tag to 2, copies the current
                        // pictures into Constans.current and opens the camera/album popup built by
                        // mapPop.
                        if(storeDetails.getShopVo().getShZt().equals("2"))
                        {

                        }
                        else
                        {
                            if(Constans.publish_pics.size()>=3)
                            {
                                ToastUtils.showCustomToast(ResponsibleBindingStoreActivity.this, "最多只能选3张图片！");
                                return;
                            }

                            isDelModel = false;
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                            Constans.pic_tag = 2;
								Constans.current.clear();
                            if(Constans.publish_pics.size()>0) {
                                Constans.current.addAll(Constans.publish_pics);
                            }
                            mPopupWindow.showAtLocation(new TextView(ResponsibleBindingStoreActivity.this), 0, 0, 0);
                        }

					}
				});
			} else {
				// Delete buttons are hidden for status "2" stores, so their pictures cannot be
				// removed from the grid.
				if(storeDetails.getShopVo().getShZt().equals("2"))
				{
					iv_delpic.setVisibility(View.GONE);
				}
				else
				{
					iv_delpic.setVisibility(View.VISIBLE);
				}
				iv_delpic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removes by the position captured when the cell was bound; refreshAdapter
						// rebinds every cell, so the remaining cells get their new positions.
						Constans.publish_pics.remove(position);
						refreshAdapter();
					}
				});
				if (position<3) {
					String url = Constans.publish_pics.get(position);
					iv_simple.setTag(url);
					//加载网络图片
					if (url.contains("http")) {
						imageLoder.displayImage(url, iv_simple, options);
					} else {
						imageLoder.displayImage("file://" + url, iv_simple, options);
					}
				} else {
					iv_delpic.setVisibility(View.GONE);
					iv_simple.setVisibility(View.GONE);
				}
			}


			return convertView;
		}
	}
}
