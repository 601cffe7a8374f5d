/*
 * Runs the login screen, where a user signs in as a shop or a salesperson with a password, or
 * through a ShareSDK QQ or Wechat authorization. Password login posts the account, an MD5 password
 * and userRole under tag 1. returnJsonResult then stores the session values in SPUtils, records
 * the account in the saved-account list and opens HomeActivity. Saved accounts live in one
 * "phoneStr" preference string made of "phone,pas,flag,role;" records. ReadPhone parses that
 * string, WritePhone and deleteUser rewrite it, and Input and the drop-down popup read it back to
 * refill the form. Third-party callbacks are routed through a Handler to handleMessage, which
 * saves the avatar to a file before loginJson posts under tag 2.
 */
package com.taltevio.app.login;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.TelBean;
import com.taltevio.app.bean.UserInfo;
import com.taltevio.app.common.Comment;
import com.taltevio.app.home.HomeActivity;
import com.taltevio.app.personal.BindingPhoneActivity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.tool.PermissionListener;
import com.taltevio.app.tool.TestUrlActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MD5;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, network result listener (tags 1 and 2), ShareSDK action
 * listener and Handler callback, so every login path ends in this one instance.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener, PlatformActionListener, Handler.Callback {

	TextView tv14, tv11, tv_qiehuan, tv_pas_meno, tv_meno;
	ImageView iv_delete, iv, ima_title_back;
	private EditText zhanghao, mima;
	/**
	 * Mirrors the remember checkbox. When true, a successful login saves the password hash with
	 * flag "1"; when false, the account is saved with flag "0" and an empty password.
	 */
	private boolean ischeck = true;
	List<TelBean> list = new ArrayList<>();
	private PopupWindow popupwindow;
	private ListView listview;
	LoadAdatpter loadAdapter;
	//微信qq登录需要的参数
	private Handler handler;// 通过ShareSDK第三方登录成功返回信息给handler处理
	/**
	 * handleMessage only acts on the cancel, error and complete codes; the other two cases just
	 * break.
	 */
	private static final int MSG_SMSSDK_CALLBACK = 1; // 短信回调参数
	private static final int MSG_AUTH_CANCEL = 2; // 取消登录参数标志
	private static final int MSG_AUTH_ERROR = 3; // 登录错误参数标志
	private static final int MSG_AUTH_COMPLETE = 4; // 登录成功参数标志
	private static final int MSG_SET_ALIAS = 1001; // 极光别名
	CheckBox mAgree;
	private String ptloginID;
	private String memberNo;
	private File file;
	private ImageLoader imageLoder;
	private DisplayImageOptions options;
	/**
	 * Set to 1 for QQ and 2 for Wechat in onClick before authorize. handleMessage uses it to pick
	 * the avatar key, and loginJson sends it as ptTp.
	 */
	private int ptTp;
	private TextView tv_message_login,tv_bus,tv_store;
	private InputMethodManager imm;
	/**
	 * Starts at 2 and is switched by tv_bus, tv_store and Input. It is sent with the password
	 * login, mapped to the stored "type" value ("2" for 3, "1" for 2), and written into each saved
	 * account record.
	 */
	private int userRole=2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initUI();
		// Builds popupwindow and listview once. The tv_qiehuan click uses both without a null
		// check, so this must run before that view can be tapped.
		createDialog();
		permissionPoto();

	}


	/***
	 * UI初始化
	 */
	private void initUI() {
		// The Handler is bound to the main thread with this activity as its callback, so ShareSDK
		// results are handled in handleMessage on the UI thread, whatever thread they arrive on.
		handler = new Handler(this);
		TextView tv_register = (TextView) findViewById(R.id.tv_register);
		TextView tv_dengru_wangjimima = (TextView) findViewById(R.id.tv_dengru_wangjimima);
		RelativeLayout lay_dengru_dengru = (RelativeLayout) findViewById(R.id.lay_dengru_dengru);
		TextView tv_dailiregister = (TextView) findViewById(R.id.tv_dailiregister);
		TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
		ImageView img_login_qq = (ImageView) findViewById(R.id.img_login_qq);
		ImageView img_login_wx = (ImageView) findViewById(R.id.img_login_wx);
		tv_message_login=(TextView)findViewById(R.id.tv_message_login);
		tv_bus=(TextView)findViewById(R.id.tv_bus);
		tv_bus.setOnClickListener(this);
		tv_store=(TextView)findViewById(R.id.tv_store);
		tv_store.setOnClickListener(this);
		iv_delete = (ImageView) findViewById(R.id.iv_delete);
		tv_meno = (TextView) findViewById(R.id.tv_meno);
		iv_delete.setOnClickListener(this);

		img_login_qq.setOnClickListener(this);
		img_login_wx.setOnClickListener(this);
		ima_title_back = (ImageView) findViewById(R.id.ima_title_back);
		ima_title_back.setImageResource(R.mipmap.close_icon);
		ima_title_back.setOnClickListener(this);
		tv_dailiregister.setOnClickListener(this);
		zhanghao = (EditText) findViewById(R.id.edt_dengru_zhanghao);
		tv11 = (TextView) findViewById(R.id.tv11);
		tv14 = (TextView) findViewById(R.id.tv14);
		tv_qiehuan = (TextView) findViewById(R.id.tv_qiehuan);
		tv_qiehuan.setOnClickListener(this);
		iv = (ImageView) findViewById(R.id.iv);
		tv_pas_meno = (TextView) findViewById(R.id.tv_pas_meno);
		zhanghao.addTextChangedListener(mTextWatcher);
		mAgree = (CheckBox) findViewById(R.id.cb_password);
		imm=AOneApplication.getImm();
		mAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Keeps ischeck in step with the checkbox, including when Input calls setChecked.
				if (isChecked) {
					ischeck = true;
				} else {
					ischeck = false;
				}
			}
		});

		//长按logo进入测试地址页面
		ImageView iv_logo=(ImageView) findViewById(R.id.iv_logo);
		iv_logo.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// The test-address page only opens when Constans.testStatue is set. Returning
				// false leaves the long press unconsumed.
				if (Constans.testStatue){
					Intent in=new Intent(LoginActivity.this, TestUrlActivity.class);
					startActivity(in);
				}
					return false;
			}
		});
		// 恢复上次登录的手机号
		String phone = SPUtils.getSValues("phone");
		// setText fires mTextWatcher, which hides tv_meno and iv for 11 characters or fewer. The
		// visibility calls come after setText so that reset does not undo them.
		if (!TextUtils.isEmpty(phone)) {
			zhanghao.setText(phone);
			iv_delete.setVisibility(View.GONE);
			tv_meno.setVisibility(View.VISIBLE);
			tv_meno.setText("此手机账号可用");
			iv.setVisibility(View.VISIBLE);
			tv_meno.setTextColor(Color.parseColor("#4DB46B"));
		} else {
			iv_delete.setVisibility(View.GONE);
		}
		mima = (EditText) findViewById(R.id.edt_dengru_mima);
		mima.addTextChangedListener(mTextWatcherpas);
		mima.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// When state is true, the field shows a truncated stored hash rather than typed
				// text. The first touch clears it and drops state, so the next login hashes what
				// the user types. Returning false lets normal focus and cursor handling continue.
				if (state) {
					mima.setText("");
					state = false;
				}
				return false;
			}
		});
		lay_dengru_dengru.setOnClickListener(this);
		tv_dengru_wangjimima.setOnClickListener(this);
		tv_register.setOnClickListener(this);

		imageLoder = ILUtil.getImageLoder();
		options = ILUtil.getOptionsRound();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 恢复上次登录的手机号
		String phone = SPUtils.getSValues("phone");
		// Input runs on every onStart, so the form is refilled from the saved list whenever the
		// screen becomes visible, not only on creation.
		if (!TextUtils.isEmpty(phone)) {
			Input(phone);
		}
		list = ReadPhone(0);
		// The account-switch view is only shown when at least one account is saved.
		if (list.size() == 0) {
			tv_qiehuan.setVisibility(View.GONE);
		} else {
			tv_qiehuan.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Checks that both fields are non-blank after trimming, then posts the login request. The
	 * response comes back through returnJsonResult under tag 1.
	 */
	private void denglu(){
		//账号密码登录
		if (TextUtils.isEmpty(zhanghao.getText().toString().trim())) {
			ToastUtils.showCustomToast(LoginActivity.this, "手机号码不能为空");
			return;
		}
		if (TextUtils.isEmpty(mima.getText().toString().trim())) {
			ToastUtils.showCustomToast(LoginActivity.this, "密码不能为空");
			return;
		}
		MyPostUtil util = MyUtils.creat();
		util.pS("account", zhanghao.getText().toString().trim());
		// When state is false, the typed password is hashed here. When state is true, the field
		// holds only the first 9 characters of a stored hash, so the full hash kept in strPsw is
		// sent instead.
		if (!state)
			util.pS("password", MD5.hex_md5(mima.getText().toString().trim()));
		else {
			util.pS("password", strPsw);
		}
		//3:业务员   2:店铺
		util.pS("userRole",String.valueOf(userRole));
		util.post(Constans.Login, LoginActivity.this, 1, this, true);
	}

	/*
	 * 各view点击监听
	 *
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ima_title_back:
            // Sets the shared Constans.BackHome flag before closing this screen.
            Constans.BackHome=true;
			finish();
			break;
		case R.id.img_login_qq:
			ptTp = 1;
			Platform plat = ShareSDK.getPlatform(QQ.NAME);
			// Removing a still-valid account drops the cached authorization, so authorize begins
			// from an unauthorized platform and asks for the user's info again.
			if (plat.isValid()) {
				plat.removeAccount();
			}
			authorize(plat);
			break;
		case R.id.img_login_wx:
			ptTp = 2;
			Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
			if (weixin.isValid()) {
				weixin.removeAccount();
			}
			authorize(weixin);

			break;
		case R.id.iv_delete:
			// Clearing "phone" stops initUI and onStart from pre-filling this number next time.
			// The phoneStr list is left untouched.
			SPUtils.setValues("phone", "");
			zhanghao.setText("");
			iv_delete.setVisibility(View.GONE);
			break;
		case R.id.lay_dengru_dengru:
			denglu();
			break;
		case R.id.tv_bus:
			tv_bus.setBackgroundColor(Color.parseColor("#FF642C"));
			tv_store.setBackgroundColor(Color.parseColor("#ffffff"));
			tv_bus.setTextColor(Color.parseColor("#ffffff"));
			tv_store.setTextColor(Color.parseColor("#000000"));
			userRole=3;
			zhanghao.setHint("输入业务员手机号码");
			break;
		case R.id.tv_dailiregister:
			MyUtils.ClearStore();
			Intent stoneIntent=new Intent(LoginActivity.this, StoreOneResigsterActivity.class);
			startActivity(stoneIntent);
			break;
		case R.id.tv_dengru_wangjimima:
			Intent intent = new Intent(LoginActivity.this, ForgetPswActivity.class);
			intent.putExtra("flag", "0");
			startActivity(intent);
			break;
		case R.id.tv_qiehuan:
			//隐藏键盘
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}

			// A second tap while the popup is open closes it, which makes this view a toggle.
			if (popupwindow != null && popupwindow.isShowing()) {
				setBackgroundAlpha(1f);
				popupwindow.dismiss();
				return;
			}
			// The adapter reads the activity's list field, so list is reloaded before the adapter
			// is created or refreshed. The adapter is attached only once, then just notified.
			list = ReadPhone(0);
			if (loadAdapter == null) {
				loadAdapter = new LoadAdatpter();
				listview.setAdapter(loadAdapter);
			} else {
				loadAdapter.notifyDataSetChanged();
			}
			setBackgroundAlpha(1f);
			// Shows the popup just below the tapped view, 30 pixels down.
			popupwindow.showAsDropDown(v, 0, 30);
			break;
		case R.id.tv_register:
			// Resets the shared Constans.saveSaleBean fields before BusinessOneActivity starts, so
			// it opens on an empty form.
			Constans.saveSaleBean.address="";
			Constans.saveSaleBean.area="";
			Constans.saveSaleBean.city="";
			Constans.saveSaleBean.code="";
			Constans.saveSaleBean.Fpic="";
			Constans.saveSaleBean.Zpic="";
			Constans.saveSaleBean.name="";
			Constans.saveSaleBean.provice="";
			Intent busintent = new Intent(LoginActivity.this, BusinessOneActivity.class);
			startActivity(busintent);
			break;
		case R.id.tv_store:
			tv_bus.setBackgroundColor(Color.parseColor("#ffffff"));
			tv_store.setBackgroundColor(Color.parseColor("#FF642C"));
			tv_store.setTextColor(Color.parseColor("#ffffff"));
			tv_bus.setTextColor(Color.parseColor("#000000"));
			zhanghao.setHint("输入店铺手机号码");
			userRole=2;
			break;
		}
	}

	/**
	 * Changes the alpha of the whole window. Every call in this class passes 1f, which keeps the
	 * window fully opaque.
	 */
	public void setBackgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * 创建popup窗口
	 */
	private void createDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.item_rember_password, null);
		// The popup is focusable and closes on outside touches. Touches on its own content view
		// also dismiss it; returning false still passes them on to child views.
		popupwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		listview = (ListView) view.findViewById(R.id.listview);
		popupwindow.setOutsideTouchable(true);
		popupwindow.setFocusable(true);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					setBackgroundAlpha(1f);
				}
				return false;
			}
		});
	}

	/**
	 * Any edit hides the password hint and resets the underline colour. Once the field is emptied,
	 * state drops to false, so a later login hashes the typed text instead of sending strPsw.
	 */
	TextWatcher mTextWatcherpas = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			tv_pas_meno.setVisibility(View.INVISIBLE);
			tv14.setBackgroundColor(Color.parseColor("#E2E2E2"));
			if(TextUtils.isEmpty(s)){
				state=false;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {


		}
	};

	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// More than 11 characters shows the error hint in the accent colour. For example, a
			// 12-digit entry shows the error, while 11 digits or fewer hides the hint and the
			// check icon.
			if (!TextUtils.isEmpty(s) && s.length() > 11) {
				tv_meno.setVisibility(View.VISIBLE);
				tv_meno.setText("请输入正确的手机账户号");
				tv_meno.setTextColor(Color.parseColor("#FF642C"));
				tv11.setBackgroundColor(Color.parseColor("#FF642C"));
			} else {

				tv11.setBackgroundColor(Color.parseColor("#E2E2E2"));
				iv.setVisibility(View.GONE);
				tv_meno.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * 获取手机账号的列表 如果filter 为0就是不过滤，为1就是过滤
	 *
	 */
	private List<TelBean> ReadPhone(int filter) {
		List<TelBean> beans = new ArrayList<>();
		List<TelBean> list2 = new ArrayList<>();
		try {
			String string = SPUtils.getSValues("phoneStr");
			String[] split = string.split(";");
			if (split.length > 0) {
				for (int i = 0; i < split.length; i++) {
					String[] split2 = split[i].split(",");
					TelBean bean = new TelBean();
					bean.setPhone(split2[0]);
					bean.setPas(split2[1]);
					bean.setFlag(split2[2]);
					bean.setUserRole(split2[3]);
					list2.add(bean);
				}
			}
			if (filter == 1) {
				if (TextUtils.isEmpty((zhanghao.getText().toString()))) {
					beans.addAll(list2);
				} else {
					for (int i = 0; i < list2.size(); i++) {
						if (list2.get(i).getPhone().contains(zhanghao.getText().toString())) {
							beans.add(list2.get(i));
						}
					}
				}
			} else {
				beans.addAll(list2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return beans;
	}

	/**
	 * 保存手机号码
	 *
	 */
	private void WritePhone(String phone, String password, String flag) {
		// Reads the current list, then replaces or appends this phone's record and rewrites the
		// whole phoneStr string. A matching record is removed and re-added at the end, so the
		// latest login is always last. Flag "0" stores an empty password whatever value is passed
		// in, and the role saved is the userRole in force at login.
		String saveStr = "";
		List<TelBean> beans = ReadPhone(0);
		// 先判断是否已有保存的账号
		if (beans.size() > 0) {
			for (int i = 0; i < beans.size(); i++) {
				if (beans.get(i).getPhone().equals(phone)) {
					beans.remove(i);
					TelBean bean2 = new TelBean();
					bean2.setPhone(phone);
					bean2.setFlag(flag);
					if (flag.equals("0")) {
						bean2.setPas("");
					} else {
						bean2.setPas(password);
					}
					bean2.setUserRole(String.valueOf(userRole));
					beans.add(bean2);
					break;
				} else {
					if (i == beans.size() - 1) {
						TelBean bean = new TelBean();
						bean.setPhone(phone);
						bean.setFlag(flag);
						if (flag.equals("0")) {
							bean.setPas("");
						} else {
							bean.setPas(password);
						}
						bean.setUserRole(String.valueOf(userRole));
						beans.add(bean);
					}
				}
			}
		} else {
			TelBean bean = new TelBean();
			bean.setPhone(phone);
			bean.setFlag(flag);
			if (flag.equals("0")) {
				bean.setPas("");
			} else {
				bean.setPas(password);
			}
			bean.setUserRole(String.valueOf(userRole));
			beans.add(bean);
		}
		// Rebuilds the string with the same "phone,pas,flag,role;" layout that ReadPhone expects.
		// The stored values are a hex hash or empty, so no comma or semicolon appears inside a
		// field.
		for (int i = 0; i < beans.size(); i++) {
			saveStr += beans.get(i).getPhone() + "," + beans.get(i).getPas() + "," + beans.get(i).getFlag()+","+beans.get(i).getUserRole() + ";";
		}
		SPUtils.setValues("phoneStr", saveStr);
	}

	/**
	 * 删除
	 */
	private void deleteUser(String phone) {
		String beignstr = "";
		List<TelBean> beans = ReadPhone(0);
		if (beans.size() > 0) {
			for (int i = 0; i < beans.size(); i++) {
				if (beans.get(i).getPhone().equals(phone)) {
					beans.remove(i);
					break;
				}
			}
		}
		for (int i = 0; i < beans.size(); i++) {
			beignstr += beans.get(i).getPhone() + "," + beans.get(i).getPas() + "," + beans.get(i).getFlag() + "," + beans.get(i).getUserRole() + ";";
		}
		SPUtils.setValues("phoneStr", beignstr);
		list = ReadPhone(0);
		// When the last account is removed, the switch view is hidden; if the popup is showing,
		// the form is also cleared and the popup closed. Otherwise the popup list is refreshed.
		// This method is only reached from an adapter row, so loadAdapter already exists.
		if (list.size() == 0) {
			tv_qiehuan.setVisibility(View.GONE);
			if (popupwindow != null && popupwindow.isShowing()) {
				zhanghao.setText("");
				mima.setText("");
				setBackgroundAlpha(1f);
				popupwindow.dismiss();
			}
		} else {
			tv_qiehuan.setVisibility(View.VISIBLE);
			loadAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 输入密码
	 */
	private boolean state = false;
	private String strPsw = "";

	/***
	 * 输入用户名自动输入密码
	 *
	 * @param phone
	 */
	private void Input(String phone) {
		List<TelBean> list = ReadPhone(0);
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getPhone().equals(phone)) {
					TelBean bean = list.get(i);
					zhanghao.setText(bean.getPhone());
					if (bean.getFlag().equals("0")) {
						state = false;
						ischeck = false;
						mima.setText("");
						mAgree.setChecked(false);
						if (bean.getUserRole().equals("3")){
							tv_bus.setBackgroundColor(Color.parseColor("#FF642C"));
							tv_store.setBackgroundColor(Color.parseColor("#ffffff"));
							tv_bus.setTextColor(Color.parseColor("#ffffff"));
							tv_store.setTextColor(Color.parseColor("#000000"));
							userRole=3;
							zhanghao.setHint("输入业务员手机号码");
						}else if (bean.getUserRole().equals("2")){
							tv_bus.setBackgroundColor(Color.parseColor("#ffffff"));
							tv_store.setBackgroundColor(Color.parseColor("#FF642C"));
							tv_store.setTextColor(Color.parseColor("#ffffff"));
							tv_bus.setTextColor(Color.parseColor("#000000"));
							zhanghao.setHint("输入店铺手机号码");
							userRole=2;
						}
					} else {
						if (list.get(i).getPas().length() > 10) {
							mima.setText(list.get(i).getPas().substring(0, 9));
						} else {
							mima.setText(list.get(i).getPas());
						}
						// state is set after mima.setText, so the password watcher, which only
						// resets state on empty text, cannot undo it.
						strPsw = list.get(i).getPas();
						state = true;
						ischeck = true;
						mAgree.setChecked(true);
						if (bean.getUserRole().equals("3")){
							tv_bus.setBackgroundColor(Color.parseColor("#FF642C"));
							tv_store.setBackgroundColor(Color.parseColor("#ffffff"));
							tv_bus.setTextColor(Color.parseColor("#ffffff"));
							tv_store.setTextColor(Color.parseColor("#000000"));
							userRole=3;
							zhanghao.setHint("输入业务员手机号码");
						}else if (bean.getUserRole().equals("2")){
							tv_bus.setBackgroundColor(Color.parseColor("#ffffff"));
							tv_store.setBackgroundColor(Color.parseColor("#FF642C"));
							tv_store.setTextColor(Color.parseColor("#ffffff"));
							tv_bus.setTextColor(Color.parseColor("#000000"));
							zhanghao.setHint("输入店铺手机号码");
							userRole=2;
						}
					}
					return;
				}
			}
		} else {
			zhanghao.setText("");
			mima.setText("");
		}
	}

	/**
	 * popupWindow 适配器
	 */
	private class LoadAdatpter extends BaseAdapter {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call. Both click handlers read the phone from the
			// row's own TextView, so they act on the number shown in that row.
			convertView = getLayoutInflater().inflate(R.layout.item_phone, null);
			final TextView tv_phone = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_phone);
			ImageView iv_delete = (ImageView) MyUtils.getViewFromVH(convertView, R.id.iv_delete);
			iv_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					deleteUser(tv_phone.getText().toString());
				}
			});
			tv_phone.setText(list.get(position).getPhone());
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (popupwindow != null && popupwindow.isShowing()) {
						setBackgroundAlpha(1f);
						popupwindow.dismiss();
					}
					Input(tv_phone.getText().toString());

				}
			});
			return convertView;
		}
	}

	/**
	 * 第三方登录
	 */
	private void authorize(Platform plat) {
		// A null platform is logged and then ignored.
		Log.e("plat", plat + "");
		if (plat == null) {
			return;
		}

		// The listener receives the result of showUser(null), the current user's own info, as
		// Platform.ACTION_USER_INFOR in onComplete, onCancel or onError.
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);

		// 获取用户资料
		plat.showUser(null);

	}

	@Override
	public void returnJsonResult(String json, int tag) {
		// Blank responses and the literal text "null" are dropped without any message.
		if (MyUtils.isEmptyString(json) || "null".equals(json)) {
			return;
		}
		switch (tag) {
		case 1: // 账号密码登录
			try {
				JSONObject jso = new JSONObject(json);
				// Only code "10000" is treated as success; any other code shows the server's
				// message. getString for token and userId throws when a key is missing, which
				// lands in the "账号异常" toast. nickname and pic use optString and fall back to empty
				// strings.
				if (jso.getString("code").equals("10000")) {
					JSONObject jsonCl = jso.getJSONObject("data");
					SPUtils.setValues("token", jsonCl.getString("token"));
					SPUtils.setValues("usrId", jsonCl.getString("userId"));
					SPUtils.setValues("id", jsonCl.getString("userId"));
					SPUtils.setValues("usrName", jsonCl.optString("nickname"));
					SPUtils.setValues("usrHead", jsonCl.optString("pic"));
					sendBroadcast(new Intent(Constans.HOME_REFRESH));//用于刷新首页数据
					if (userRole==3){
						SPUtils.setValues("type","2");
					}else if (userRole==2){
						SPUtils.setValues("type","1");
					}

					Intent in = new Intent(LoginActivity.this, HomeActivity.class);
					// Setting the alias has its own try block, so a failure there does not stop
					// the login.
					try {
						Comment comment=Comment.getInstance(LoginActivity.this);
						comment.setAlias(jsonCl.getString("userId"));
					} catch (Exception e) {
						e.printStackTrace();
					}

					// 保存这次手机号到sp文件中
					SPUtils.setValues("phone", zhanghao.getText().toString());
					//极光推送状态
					JPushInterface.resumePush(getApplicationContext());
					startActivity(in);
                   //保存当前输入的账号密码
					if (ischeck) {
						if (state) {
							WritePhone(zhanghao.getText().toString().trim(), strPsw, "1");
						} else {
							WritePhone(zhanghao.getText().toString().trim(), MD5.hex_md5(mima.getText().toString().trim()), "1");
						}
					} else {
						// The "null" argument is not stored: WritePhone saves an empty password
						// for flag "0".
						WritePhone(zhanghao.getText().toString().trim(), "null", "0");
					}
					finish();

				} else {
					ToastUtils.showCustomToast(LoginActivity.this, jso.getString("message"));
				}
			} catch (JSONException e) {
				ToastUtils.showCustomToast(LoginActivity.this, "账号异常");
				e.printStackTrace();
			}
			break;
		case 2://第三方登录

			try {
				JSONObject json2 = new JSONObject(json);
				// Only acts when "state" is true; a false state does nothing. A bound account
				// stores the token and user id and goes home. An unbound one passes the whole
				// response JSON as "xinxi" to BindingPhoneActivity, and this screen closes. Any
				// parse error or missing key ends in the "账号异常" toast.
				if (json2.getBoolean("state") == true) {
					if (json2.getBoolean("isBindding") == true) {
						SPUtils.setValues("token", json2.getString("token"));
						JSONObject object = json2.getJSONObject("user");
						SPUtils.setValues("usrId", object.getString("userId"));
						Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
						Comment comment2=Comment.getInstance(LoginActivity.this);
						comment2.setAlias(object.getString("userId"));
						// 保存这次手机号到sp文件中
						SPUtils.setValues("phone", zhanghao.getText().toString());
						Intent intento = new Intent(Constans.GOSHOP_REFRESH);
						intento.putExtra("type", 1);
						sendBroadcast(intento);
						//极光推送状态
						JPushInterface.resumePush(getApplicationContext());
						startActivity(intent);
						finish();
					} else {
						//进入第三方登陆关联手机的页面
						Intent intent = new Intent(LoginActivity.this, BindingPhoneActivity.class);
						intent.putExtra("xinxi", String.valueOf(json2));
						startActivityForResult(intent, 0);
						finish();

					}
				}
			} catch (Exception e) {
				ToastUtils.showCustomToast(LoginActivity.this, "账号异常");
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * For a completed authorization, msg.obj holds the platform name and the ShareSDK result map.
	 * The third-party id comes from the platform database's "unionid". The avatar URL key depends
	 * on ptTp. When there is a URL, the image is saved as a JPEG at quality 80 under
	 * Constans.DIR_IMAGE, and the login request is sent from onLoadingComplete. Without a URL, the
	 * request is sent straight away. Returns false in every case.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_SMSSDK_CALLBACK: // 短信注册回调
			break;
		case MSG_AUTH_CANCEL: { // 取消授权
			ToastUtils.showCustomToast(LoginActivity.this, "取消授权！");
		}
			break;
		case MSG_AUTH_ERROR: { // 授权失败
			ToastUtils.showCustomToast(LoginActivity.this, "授权失败！");
		}
			break;
		case MSG_AUTH_COMPLETE: { // 授权成功
			UserInfo userInfo = new UserInfo();

			ToastUtils.showCustomToast(LoginActivity.this, "授权成功！");
			Object[] objs = (Object[]) msg.obj;
			Platform platform = ShareSDK.getPlatform((String) objs[0]);
			ptloginID = platform.getDb().get("unionid");//第三方登录id
			memberNo=platform.getDb().getUserName();
			String icon = platform.getDb().getUserIcon();
			userInfo.setUserIcon(icon);
			userInfo.setUserName(platform.getDb().getUserName());
			userInfo.setUserNote(platform.getDb().getUserId());
			HashMap<String, Object> map = (HashMap<String, Object>) objs[1];
			String iconUrl = "";
			if (ptTp == 2) {
				iconUrl = map.get("headimgurl").toString();
			} else if (ptTp == 1) {
				iconUrl = map.get("figureurl_qq_2").toString();
			}
			if (!TextUtils.isEmpty(iconUrl)) {
				ImageLoader.getInstance().loadImage(iconUrl,
						options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view, loadedImage);
								String filename = MyUtils.getFileName();
								file = new File(Constans.DIR_IMAGE, filename);
								try {
									FileOutputStream out = new FileOutputStream(file);
									loadedImage.compress(Bitmap.CompressFormat.JPEG, 80,
											out);
									out.flush();
									out.close();
								} catch (FileNotFoundException e) {
									e.printStackTrace();
									// A failed write sets file to null, so loginJson sends no
									// avatar file.
									file = null;
								} catch (IOException e) {
									e.printStackTrace();
									file = null;
								}
								loginJson();
							}
						});
			} else {
				loginJson();
			}
		}
		break;
		case MSG_SET_ALIAS:
			break;
		}
		return false;
	}

	/**
	 * Posts under tag 2 so returnJsonResult takes the third-party branch. file holds the avatar
	 * saved most recently, or null if none has been saved.
	 */
	private void loginJson() {
		MyPostUtil util2 = MyUtils.creat();
		util2.pS("ptId", ptloginID);
		util2.pS("ptTp", ptTp + "");
		util2.pS("memberNo", memberNo);
		util2.pF("file", file);
		util2.post(Constans.disanfangdenglu, this, 2, this, true);
	}

	/** 取消授权时回调 */
	@Override
	public void onCancel(Platform platform, int action) {
		// Only results for the user-info action are forwarded. They go through the handler, so
		// toasts and the follow-up request run on the UI thread.
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}

	/** 授权成功时回调 */
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.obj = new Object[] { platform.getName(), res };
			handler.sendMessage(msg);

		}
	}

	/** 授权出现异常时回调 */
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		// The stack trace is printed for every action, including ones not forwarded to the
		// handler.
		t.printStackTrace();
	}

	/**
	 * 申请存储权限
	 */
	public void permissionPoto() {
		// Asks for storage read and write access through BaseActivity. Each denied permission gets
		// its own toast, and a grant does nothing more.
		String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        this.requestRunPermisssion(permissions, new PermissionListener() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                for (String permission : deniedPermission) {
                    ToastUtils.showCustomToast(LoginActivity.this, "被拒绝的权限：" + permission);
                }
            }
        });
	}

	/**
	 * Time of the last back press that showed the exit hint; 0 means no press yet.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断是哪个按键被按下
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// The first press, or any press more than 2000 ms after the last hint, only shows the
			// hint. For example, presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500
			// ms just show the hint again. Exiting also finishes the static HomeActivity instance
			// when it is set.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ToastUtils.showCustomToast(getApplicationContext(), "再按一次返回键退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				try {
					if (HomeActivity.homeActivity != null) {
						HomeActivity.homeActivity.finish();
					}
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Returning true stops the default back handling from closing the screen on the first
			// press.
			return true;// 消费掉事件
		}
		return super.onKeyDown(keyCode, event);
	}
}
