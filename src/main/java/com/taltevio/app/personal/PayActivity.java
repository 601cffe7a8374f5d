/*
 * Runs the payment screen for one order or a merged group of orders, and starts the payment method
 * the user picks: Alipay, WeChat, the wallet balance with a six-digit PIN, or cash on delivery
 * after an SMS check. Intent extras supply the order numbers, the amount and the contact phone.
 * onCreate then asks the server which pay ways this site allows, and the view setup also fetches
 * the emergency contacts. Each request passes a numeric request code and this activity as the
 * listener, so every response comes back through returnJsonResult, which switches on that code and
 * drives the next step. The fields type, unselect, balance, iscompelte and recordNum, plus the PIN
 * digit list, carry the user's choices between clicks and responses.
 */
package com.taltevio.app.personal;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.taltevio.app.R;
import com.taltevio.app.agent.MyAgentOrderActivity;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.home.SuccessActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MD5;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.OtherUtils;
import com.taltevio.app.util.PayResult;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.WalletPassword;
import com.taltevio.app.wallet.SetPasswordActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Handles clicks for the main layout and for the PIN keypad in the popup, and receives every JSON
 * response sent from here.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener,
		MyPostUtil.OnJsonResultListener {
	LinearLayout l_zhifubao, l_weixin, l_qianbao, l_huodao, l_input_phone;
	TextView tv_queding, tv_user_wallet_mony, tv_phone, tv_select_phone;
	RelativeLayout r_queren, r_one_phone, r_two_phone, rl_input_code2,
			rl_input_phone2;
	ListView listview_pop;
	Dialog dlgm;
	ImageView iv_zhifubao, iv_weixin, iv_bank, iv_qianbao, iv_huodao;

	private TextView tv_balance;
	private GridView mima;
	/** 余额 */
	private double balance;
	/** 支付类型 */
	private int type = -1;
	/**
	 * PIN digits typed so far, in order. The keypad cases add a digit only while there are fewer
	 * than six, and MyAdater draws one mask per entry.
	 */
	private ArrayList<String> mimaArrayList = new ArrayList<String>();
	private MyAdater myAdater;
	private View popView;
	private PopupWindow popupWindow;

	/**
	 * Points at the live instance. It is set in initView and cleared in onDestroy only if it still
	 * points at this instance, so a newer instance is never unset by an older one.
	 */
	public static PayActivity payActivity;

	TextView tvOrderNo, tv_money;
	/**
	 * The single order number from the intent. The Alipay, wallet, cash-on-delivery and
	 * result-query requests send it; the WeChat request sends orderNos instead.
	 */
	public static String orderNo;
	String priceSum;
	/* 判断是否代理商 */
	String isAgent;
	/**
	 * 0 while the wallet is not ticked and 1 while it is. WalletCom flips it, and com resets it to
	 * 0 when the balance alone covers the price.
	 */
	private int unselect = 0;
	/**
	 * Set by response 20 to the server value divided by 100, so a value of "5" becomes 0.05.
	 */
	double radio = 0;
	TextView tv_zanwushouji, tv_one_phone_tag, tv_one_phone, tv_two_phone,
			tv_two_phone_tag;
	/**
	 * Updated by the WalletPassword callback that is registered in onStart.
	 */
	private boolean isPassword = false;
	EditText edt_zhuce_yanzhengma;
	JSONObject jsonObject5;
	// 判断是短信否真确
	private boolean iscompelte = true;
	/**
	 * Contact numbers from response 30, in server order. They back the Adater list in the contact
	 * dialog.
	 */
	public List<String> selectphones = new ArrayList<String>();
	/**
	 * Index of the contact ticked in the dialog; -1 means none has been tapped.
	 */
	public int posphone = -1;
	/**
	 * Becomes 1 after a successful SMS check (response 18). After that, picking cash on delivery
	 * no longer asks for the phone and code.
	 */
	public int recordNum = 0;
	public String shopId;
	/**
	 * newPhone is the number used to send and verify the SMS code. It starts from the intent or
	 * preferences and is replaced when a contact is chosen.
	 */
	private String newOnePhone, newTwoPhone, newPhone;
	LinearLayout linearLayout1;
	/**
	 * "1" means a merged payment whose order numbers come from the comma-separated orderNoStr
	 * extra.
	 */
	private String flag;
	/**
	 * Submits the code as soon as the field holds exactly six characters. It uses the same request
	 * code 18 as the confirm button, so both paths reach the same handler. An edit that leaves six
	 * characters, such as replacing one digit, sends the check again.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			if (!TextUtils.isEmpty(edt_zhuce_yanzhengma.getText().toString())
					&& edt_zhuce_yanzhengma.getText().toString().length() == 6) {
				MyPostUtil util = MyUtils.creat();
				util.pS("userPhone", newPhone);
				util.pS("vercode", edt_zhuce_yanzhengma.getText()
						.toString());
				util.post(Constans.vercodeCheck, PayActivity.this,
						18, PayActivity.this, true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};
	/**
	 * "1" means the phone and shopId came from the intent and back just finishes. Any other value
	 * reads them from preferences, and back opens an order list.
	 */
	private String enter;

	/**
	 * Static list that initData clears and refills each time the screen is created. It is sent as
	 * a list in the WeChat package request.
	 */
	public static List<String> orderNos = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		// initData must run before initView, because initView reads flag and orderNos. initView
		// sets shopId, which getType then sends.
		initData();
		initWX();
		initView();
		getType();
	}

	private void initData() {
		Intent intent = getIntent();
		orderNo = intent.getStringExtra("orderNo");
		priceSum = intent.getStringExtra("priceSum");
		isAgent = intent.getStringExtra("isAgent"); // 判断是否是代理商
		flag = intent.getStringExtra("flag"); // 判断多单还是单单
		// The intent must carry flag; a missing flag extra makes this equals call throw a
		// NullPointerException.
		if (flag.equals("1")) {
			orderNos.clear();
			// Splits on commas, so "A1,B2" gives two entries; a string with no comma gives one.
			String[] orderNoStr = intent.getStringExtra("orderNoStr").split(",");
			for (int i = 0; i < orderNoStr.length; i++) {
				orderNos.add(orderNoStr[i]);
			}
		} else {
			orderNos.clear();
			orderNos.add(orderNo);
		}
	}

	// 紧急联系人
	private void getPhone() {
		// Request 30; the response fills selectphones and picks the first contact.
		MyPostUtil util = MyUtils.creatGet();
		util.pMap("shopId", shopId);
		util.get(Constans.getUrgencyContact, PayActivity.this,
				30, PayActivity.this, false);
	}

	private void getType() {
		// Request 31; the response hides the wallet, cash-on-delivery and WeChat rows when the
		// list does not include them.
		MyPostUtil util = MyUtils.creatGet();
		util.pMap("siteId", shopId);
		util.get(Constans.querySitePayWayList, PayActivity.this,
				31, PayActivity.this, false);
	}

	private void initView() {
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		// Countdown label that also sends the SMS-code request when tapped.
		mCount = (TextView) findViewById(R.id.tv_shoujizhaohui_jishi);
		mCount.setOnClickListener(this);
		tv_queding = (TextView) findViewById(R.id.tv_queding);
		tv_select_phone = (TextView) findViewById(R.id.tv_select_phone);
		tv_select_phone.setOnClickListener(this);
		tv_queding.setOnClickListener(this);
		edt_zhuce_yanzhengma = (EditText) findViewById(R.id.edt_zhuce_yanzhengma);
		edt_zhuce_yanzhengma.addTextChangedListener(mTextWatcher);
		l_input_phone = (LinearLayout) findViewById(R.id.l_input_phone);
		l_zhifubao = (LinearLayout) findViewById(R.id.l_zhifubao);
		l_zhifubao.setOnClickListener(this);
		l_weixin = (LinearLayout) findViewById(R.id.l_weixin);
		tv_user_wallet_mony = (TextView) findViewById(R.id.tv_user_wallet_mony);
		l_weixin.setOnClickListener(this);
		payActivity = this;
		l_qianbao = (LinearLayout) findViewById(R.id.l_qianbao);
		l_qianbao.setOnClickListener(this);
		tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		findViewById(R.id.ima_title_back).setOnClickListener(this);
		TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
		r_queren = (RelativeLayout) findViewById(R.id.r_queren);
		r_queren.setOnClickListener(this);
		iv_bank = (ImageView) findViewById(R.id.iv_bank);
		iv_bank.setOnClickListener(this);
		iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
		iv_weixin.setOnClickListener(this);
		iv_qianbao = (ImageView) findViewById(R.id.iv_qianbao);
		iv_qianbao.setOnClickListener(this);
		iv_zhifubao = (ImageView) findViewById(R.id.iv_zhifubao);
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		iv_zhifubao.setOnClickListener(this);
		l_huodao = (LinearLayout) findViewById(R.id.l_huodao);
		l_huodao.setOnClickListener(this);
		iv_huodao = (ImageView) findViewById(R.id.iv_huodao);
		iv_huodao.setOnClickListener(this);
		r_one_phone = (RelativeLayout) findViewById(R.id.r_one_phone);
		r_one_phone.setOnClickListener(this);
		r_two_phone = (RelativeLayout) findViewById(R.id.r_two_phone);
		r_two_phone.setOnClickListener(this);
		rl_input_phone2 = (RelativeLayout) findViewById(R.id.rl_input_phone2);
		rl_input_code2 = (RelativeLayout) findViewById(R.id.rl_input_code2);
		tv_one_phone = (TextView) findViewById(R.id.tv_one_phone);
		tv_one_phone_tag = (TextView) findViewById(R.id.tv_one_phone_tag);
		tv_two_phone = (TextView) findViewById(R.id.tv_two_phone);
		tv_two_phone_tag = (TextView) findViewById(R.id.tv_two_phone_tag);
		tv_zanwushouji = (TextView) findViewById(R.id.tv_zanwushouji);

		tv_titleitem.setText("支付");
		tvOrderNo.setText("订单号:" + orderNo);
		tv_money.setText("¥ " + MyUtils.format1(String.valueOf(priceSum)));

		enter = getIntent().getStringExtra("enter");
		// The enter extra is required here for the same reason as flag.
		if (enter.equals("1")) {
			newPhone = getIntent().getStringExtra("phone");
			shopId = getIntent().getStringExtra("shopId");
		} else {
			newPhone = SPUtils.getSValues("tel_s");
			shopId = SPUtils.getSValues("storeId");
		}
		tv_phone.setText(newPhone);
		initPopupWindow();
		// A merged payment hides the wallet block, cash on delivery and the phone input, leaving
		// Alipay and WeChat. If orderNoStr held a single number, that number is shown.
		if (flag.equals("1")) {
			if (orderNos.size() > 1) {
				tvOrderNo.setText("订单号: 多单合并支付");
			} else {
				tvOrderNo.setText("订单号: " + orderNos.get(0));
			}
			linearLayout1.setVisibility(View.GONE);
			l_huodao.setVisibility(View.GONE);
			l_input_phone.setVisibility(View.GONE);
		}
		// Users whose stored type is "2" never see the wallet block.
		if (SPUtils.getSValues("type").equals("2")) {
			linearLayout1.setVisibility(View.GONE);
		}
		// Runs after shopId is set above, because the contact request sends it.
		getPhone();
	}

	private void checkSucesss() {// 查询订单支付结果
		// Request 4, sent with only the order number.
		MyPostUtil util = new MyPostUtil();
		util.pS("orderNo", orderNo);
		util.post(Constans.ORDERSUCCESS, PayActivity.this, 4,
				PayActivity.this, true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Re-checks on each start whether a wallet password exists, storing the answer in
		// isPassword.
		WalletPassword.getinstance().initSp(SPUtils.getTK(), this,
				new WalletPassword.Result() {

					@Override
					public void sucess(boolean password) {
						isPassword = password;
					}
				});

		//判断是否是个人版
		if (SPUtils.getSValues("type").equals("1")){
			// Refreshes the balance each time the screen returns to the foreground. The balance
			// feeds WalletCom, com and the confirm checks.
			getData();
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference only if it still points at this instance.
		if (payActivity == this) {
			payActivity = null;
		}
		super.onDestroy();
	}

	public void getData(){
		// Request 6; the response sets balance and enables or dims the wallet row.
		MyPostUtil util = MyUtils.creat();
		util.pS("token", SPUtils.getTK());
		util.post(Constans.getWallet, PayActivity.this,
				6, PayActivity.this, true);
	}

	// 创建联系人选择对话框
	public Dialog creatListView() {
		// Called once, on the first tap of tv_select_phone, and then reused. Its adapter reads
		// selectphones live, so a later contact response still shows.
		dlgm = new Dialog(PayActivity.this, R.style.mydlgstyle);
		View view = LayoutInflater.from(this).inflate(R.layout.listview_dlg, null);
		listview_pop = (ListView) view.findViewById(R.id.listview);
		listview_pop.setAdapter(new Adater());
		TextView tvcancle = (TextView) view.findViewById(R.id.tv_cancle);
		TextView tvok = (TextView) view.findViewById(R.id.tv_ok);

		dlgm.setContentView(view);

		// Width is the screen width minus 75dp converted to pixels, with the height wrapping the
		// content.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AOneApplication.getScreenWidth() - OtherUtils.dip2px(PayActivity.this,75),
				FrameLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);

		return dlgm;
	}

	private void getRdio() {
		// Request 20; a successful response sets radio and then reloads the wallet.
		MyPostUtil util = MyUtils.creat();
		util.pS("token", SPUtils.getTK());
		MyUtils.commonParameter(util);
		util.post(Constans.getBalanceDeduction, PayActivity.this,
				20, PayActivity.this, true);
	}

	// 支付宝支付
	private void payAlipay() {
		// Request 3; a response with status 1 carries the signed order string in obj, which is
		// passed to pay().
		MyPostUtil util = MyUtils.creat();
		util.pS("orderNo", orderNo);
		util.post(Constans.APPPAY, PayActivity.this,
				3, PayActivity.this, true);
	}

	/**
	 * Toggles the wallet. If the balance covers the price, the wallet becomes the only method:
	 * type is 4, the shown amount is 0.00 and no SMS check is needed. Otherwise the wallet is
	 * combined with another method and the remainder is shown; for example, a price of 50 and a
	 * balance of 20 shows ¥ 30.00 and leaves type unchanged.
	 */
	private void WalletCom() {
		//未选钱包
		if (unselect == 0) {
			iv_qianbao.setImageResource(R.mipmap.gouxuan_icon);
			//判断钱包够不够
			if (balance >= Double.parseDouble(priceSum)) {
				iv_huodao.setImageResource(R.mipmap.gouxian2_icon);
				iv_weixin.setImageResource(R.mipmap.gouxian2_icon);
				tv_user_wallet_mony.setVisibility(View.GONE);
				iscompelte = true;
				l_input_phone.setVisibility(View.GONE);
				tv_money.setText("¥ 0.00");
				type = 4;
			} else {
				tv_user_wallet_mony.setVisibility(View.GONE);
				double d=Double.parseDouble(priceSum) - balance;
				tv_user_wallet_mony.setText("(余额抵扣金额¥ "
						+ MyUtils.format1(String.valueOf(balance)) + ")");
				tv_money.setText("¥ " + MyUtils.format1(String.valueOf(d)));
			}
			unselect = 1;
			//已选
		} else if (unselect == 1) {
			// Unticking restores the full price but leaves type as it was. A type of 4 paired with
			// unselect 0 is then rejected by the confirm check as no method chosen.
			tv_user_wallet_mony.setVisibility(View.GONE);
			iv_qianbao.setImageResource(R.mipmap.gouxian2_icon);
			tv_money.setText("¥ " + MyUtils.format1(String.valueOf(priceSum)));
			unselect = 0;
		}

	}

	private MyCount mc;
	private TextView mCount;

	private void startTime() {
		// 60-second countdown with one-second ticks; MyCount disables the label until it finishes.
		mc = new MyCount(60 * 1000, 1000);
		mc.start();
	}

	private void DownTime() {
		// Resumes from the time left in the shared static Constans.msw_Time; if none is left, the
		// label is reset so it can be tapped.
		if (Constans.msw_Time > 0) {
			mc = new MyCount(Constans.msw_Time, 1000);
			mc.start();
		} else {
			mCount.setTextColor(Color.parseColor("#FF642C"));
			mCount.setText("获取验证码");
			mCount.setClickable(true);
		}
	}

	/**
	 * Selects the first contact. newPhone takes newOnePhone when there is one; otherwise the
	 * current number is kept.
	 */
	private void comleft11() {
		tv_zanwushouji.setVisibility(View.GONE);
		rl_input_phone2.setVisibility(View.VISIBLE);
		rl_input_code2.setVisibility(View.VISIBLE);
		tv_one_phone.setTextColor(Color.parseColor("#FF642C"));
		tv_one_phone_tag.setVisibility(View.VISIBLE);
		tv_two_phone.setTextColor(Color.parseColor("#9B9B9B"));
		tv_two_phone_tag.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(newOnePhone)) {
			newPhone = newOnePhone;
		}
		tv_phone.setText(newPhone);
	}

	/**
	 * Selects the second contact. With no second number, both inputs are hidden and the no-phone
	 * text is shown, while newPhone keeps its previous value.
	 */
	private void comright11() {
		tv_zanwushouji.setVisibility(View.GONE);
		rl_input_phone2.setVisibility(View.VISIBLE);
		rl_input_code2.setVisibility(View.VISIBLE);
		tv_one_phone.setTextColor(Color.parseColor("#9B9B9B"));
		tv_one_phone_tag.setVisibility(View.GONE);
		tv_two_phone.setTextColor(Color.parseColor("#FF642C"));
		tv_two_phone_tag.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(newTwoPhone)) {
			newPhone = newTwoPhone;
			tv_phone.setText(newPhone);
		} else {
			rl_input_phone2.setVisibility(View.GONE);
			rl_input_code2.setVisibility(View.GONE);
			tv_zanwushouji.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.r_two_phone:// 次要联系人
				comright11();

				break;
			case R.id.r_one_phone:// 第一联系人
				comleft11();

				break;
			case R.id.tv_select_phone:
				// Builds the dialog lazily on the first tap.
				if (dlgm == null)
					creatListView();
				dlgm.show();

				break;
			case R.id.tv_shoujizhaohui_jishi:
				// Starts the timer before sending request 11, so the label becomes unclickable at
				// once and cannot send a second request during the countdown.
				startTime();
				MyPostUtil util = MyUtils.creat();
				util.pS("phone", newPhone);
				util.pS("type", "submitOrderMobileValidCode");
				util.post(Constans.getVerCode, PayActivity.this, 11,
						PayActivity.this, true);

				break;

			case R.id.ima_title_back:
				// Same navigation as the hardware back key in onKeyDown.
				if (enter.equals("1")) {
					finish();
				} else {
					if (SPUtils.getSValues("type").equals("1")) {
						Bundle bundle  = new Bundle();
						bundle.putInt("flag", 1);
						finish();
						Intent intent = new Intent(PayActivity.this,
								MyOrderActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						startActivity(new Intent(PayActivity.this,
								MyAgentOrderActivity.class));
						finish();

					}
				}

				break;
			case R.id.tv_queding:
				// Refuses to send an empty code; otherwise sends the same check as the
				// six-character auto-submit.
				if (TextUtils.isEmpty(edt_zhuce_yanzhengma.getText().toString())) {
					ToastUtils
							.showCustomToast(PayActivity.this, "请输入短信验证码");
					return;
				}
				MyPostUtil util1 = MyUtils.creat();
				util1.pS("userPhone", newPhone);
				util1.pS("vercode", edt_zhuce_yanzhengma.getText()
						.toString());
				util1.post(Constans.vercodeCheck, PayActivity.this,
						18, PayActivity.this, true);

				break;
			case R.id.iv_bank:// 银行卡
				type = 3;
				com(iv_bank, iv_weixin, iv_zhifubao, iv_huodao);

				break;
			case R.id.l_zhifubao:// 支付宝
			case R.id.iv_zhifubao:
				type = 1;
				com(iv_zhifubao, iv_weixin, iv_bank, iv_huodao);

				break;
			case R.id.l_weixin:// 微信
			case R.id.iv_weixin:
				// Choosing WeChat drops any pending SMS requirement.
				iscompelte = true;
				l_input_phone.setVisibility(View.GONE);
				type = 2;
				com(iv_weixin, iv_bank, iv_zhifubao, iv_huodao);

				break;
			case R.id.l_qianbao: // 钱包支付
			case R.id.iv_qianbao:
				WalletCom();

				break;
			case R.id.l_huodao:// 货到付款
			case R.id.iv_huodao:
				// Cash on delivery needs an SMS check unless one already succeeded (recordNum 1).
				if (recordNum == 0) {
					iscompelte = false;
					l_input_phone.setVisibility(View.VISIBLE);
				} else {
					iscompelte = true;
					l_input_phone.setVisibility(View.GONE);
				}
				type = 5;
				com(iv_huodao, iv_zhifubao, iv_weixin, iv_bank);

				break;
			case R.id.r_queren:
				// 判断是否选择了支付方式
				if (((type == -1) && (unselect == 0))
						|| ((type == 4) && (unselect == 0))) {
					ToastUtils.showCustomToast(PayActivity.this, "请选择支付方式");
					return;
				}
				// 判断余额与支付金额
				if ((type == -1) && unselect == 1 && balance < Double.parseDouble(priceSum)) {
					ToastUtils.showCustomToast(PayActivity.this, "余额支付不足,请结合其支付方式购买!");
				}
				// Cash on delivery proceeds only after a verified code and a non-empty code field.
				if (type == 5&&(!iscompelte||TextUtils.isEmpty(edt_zhuce_yanzhengma.getText().toString()))) {
					ToastUtils.showCustomToast(PayActivity.this, "请先验证短信!");
					return;
				}
				// 钱包支付
				if (type == 4) {
					// Checks the balance again, then clears leftover digits before showing the PIN
					// pad. Submission happens in MyAdater once six digits are in.
					if (balance >= Double.parseDouble(priceSum)) {
						mimaArrayList.clear();
						popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
					} else {
						ToastUtils
								.showCustomToast(PayActivity.this, "余额不足！");
					}

				} else if (type == 2) {
					createIteamPackage();
				} else if (type == 1) {
					payAlipay();
				} else if (type == 5) {
					huodaofukuan();

				}

				break;

			case R.id.tv_zhifumima_wangjimima:// 忘记密码
				// Opens the password setup screen and discards any partly typed PIN.
				startActivity(new Intent(PayActivity.this,
						SetPasswordActivity.class));
				mimaArrayList.clear();
				myAdater.notifyDataSetChanged();
				popupWindow.dismiss();

				break;

			case R.id.tv_yi:
				// Each digit key works the same way, appending only while fewer than six digits
				// exist. The sixth digit triggers submission from the adapter.
				if (mimaArrayList.size() < 6) {
					mimaArrayList.add("1");
					myAdater.notifyDataSetChanged();
				}

				break;

			case R.id.tv_er:
				if (mimaArrayList.size() < 6) {
					mimaArrayList.add("2");
					myAdater.notifyDataSetChanged();
				}
				break;
			case R.id.tv_san:
				if (mimaArrayList.size() < 6) {
					mimaArrayList.add("3");
					myAdater.notifyDataSetChanged();
				}
				break;
			case R.id.tv_si:
				if (mimaArrayList.size() < 6) {
					mimaArrayList.add("4");
					myAdater.notifyDataSetChanged();
				}
				break;
			case R.id.tv_wu:
				if (mimaArrayList.size() < 6) {
					mimaArrayList.add("5");
					myAdater.notifyDataSetChanged();
				}
				break;
			case R.id.tv_liu:
				if (mimaArrayList.size() < 6) {
					mimaArrayList.add("6");
					myAdater.notifyDataSetChanged();
				}

				break;
			case R.id.tv_qi:
				if (mimaArrayList.size() < 6) {
					mimaArrayList.add("7");
					myAdater.notifyDataSetChanged();
				}

				break;
			case R.id.tv_ba:
				if (mimaArrayList.size() < 6) {
					mimaArrayList.add("8");
					myAdater.notifyDataSetChanged();
				}

				break;
			case R.id.tv_jiu:
				if (mimaArrayList.size() < 6) {
					mimaArrayList.add("9");
					myAdater.notifyDataSetChanged();
				}

				break;
			case R.id.tv_o:
				if (mimaArrayList.size() < 6) {
					mimaArrayList.add("0");
					myAdater.notifyDataSetChanged();
				}

				break;
			case R.id.rl_shanchu:
				// Removes the last digit; does nothing when the list is empty.
				if (mimaArrayList.size() > 0) {
					mimaArrayList.remove(mimaArrayList.size() - 1);
					myAdater.notifyDataSetChanged();
				}

				break;

			default:
				break;
		}
	}

	IWXAPI msgApi;
	PayReq req;

	/**
	 * 生成订单
	 */
	private void createIteamPackage() {
		// Request 2. isWalletDeduction mirrors unselect; for example, with the wallet ticked to
		// cover part of the price it sends "true".
		MyPostUtil util = MyUtils.creat();
		util.pMap("orderNos", orderNos);
		util.pS("token", SPUtils.getTK());
		util.pS("tradeType", "wx:APP");
		util.pS("paySourceType", "byPrepareOrder");
		if (unselect == 0) {
			util.pS("isWalletDeduction", "false");
		} else {
			if (unselect == 1) {
				util.pS("isWalletDeduction", "true");
			}
		}
		util.post(Constans.CREATEPACKAGE, PayActivity.this, 2,
				PayActivity.this, true);

	}

	private String payInfo;

	/**
	 * 支付宝支付业务
	 */
	public void pay() {
		// With no order string from the server, it shows a warning dialog whose button finishes
		// the activity.
		if (TextUtils.isEmpty(payInfo)) {
			new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface, int i) {
							finish();
						}
					}).show();
			return;
		}
		/**
		 * 完整的符合支付宝参数规范的订单信息
		 */
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	private static final int SDK_PAY_FLAG = 1;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((String) msg.obj);
					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
					String resultInfo = payResult.getResult();

					String resultStatus = payResult.getResultStatus();

					// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
					if (TextUtils.equals(resultStatus, "9000")) {
						Intent intent = new Intent(PayActivity.this,
								MyOrderActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("flag",0);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					} else {
						// 判断resultStatus 为非“9000”则代表可能支付失败
						// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						if (TextUtils.equals(resultStatus, "8000")) {
							Intent intent = new Intent(PayActivity.this, MyOrderActivity.class);
							startActivity(intent);
							Toast.makeText(PayActivity.this, "支付结果确认中",
									Toast.LENGTH_SHORT).show();

						} else {
							// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
							Toast.makeText(PayActivity.this, "支付失败",
									Toast.LENGTH_SHORT).show();

						}
					}
					break;
				}

				default:
					break;
			}
		};
	};

	private void initWX() {
		// Registration happens in onCreate, before wxPay can call sendReq.
		msgApi = WXAPIFactory.createWXAPI(this, null);
		req = new PayReq();
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	/**
	 * Copies the fields the server has already signed into the reused PayReq and hands it to the
	 * WeChat app. The name-value list is built only for the log line.
	 */
	private void wxPay() {
		if (jsonObject5 == null) {
			return;
		}
		// Parses the data field again as its own object to read the snake-case keys.
		JSONObject remapInfo = JSON.parseObject(jsonObject5.getString("data"));
		req.appId = remapInfo.getString("appid");
		req.partnerId = remapInfo.getString("partnerid");
		req.prepayId = remapInfo.getString("prepayid");
		req.packageValue = remapInfo.getString("package");
		req.nonceStr = remapInfo.getString("noncestr");
		req.timeStamp = remapInfo.getString("timestamp");
		req.sign = remapInfo.getString("sign");
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
		msgApi.sendReq(req);
		Log.e("wxpay", signParams.toString());
	}

	/**
	 * Ticks the first image and unticks the other three. When the balance alone covers the price,
	 * it also unticks the wallet and restores the full price, so a full-cover wallet and another
	 * method are never ticked together. With a partial balance, the wallet stays ticked alongside
	 * the chosen method.
	 */
	private void com(ImageView img, ImageView img2, ImageView img3,
					 ImageView img4) {

		img.setImageResource(R.mipmap.gouxuan_icon);
		img2.setImageResource(R.mipmap.gouxian2_icon);
		img3.setImageResource(R.mipmap.gouxian2_icon);
		img4.setImageResource(R.mipmap.gouxian2_icon);
		if (balance >= Double.parseDouble(priceSum)) {
			tv_user_wallet_mony.setVisibility(View.GONE);
			iv_qianbao.setImageResource(R.mipmap.gouxian2_icon);
			tv_money.setText("¥ "
					+ MyUtils.format1(String.valueOf(priceSum)));
			unselect = 0;
		}

	}

	private void initPopupWindow() {

		// The keypad buttons share this activity's onClick, and a tap on the blank area closes the
		// popup.
		popView = getLayoutInflater().inflate(R.layout.qianbaozhifu_pop, null);
		View blankView = popView.findViewById(R.id.student_share_dingdankongbai);
		mima = (GridView) popView.findViewById(R.id.gv_liuweimima);

		popView.findViewById(R.id.tv_yi).setOnClickListener(this);
		popView.findViewById(R.id.tv_er).setOnClickListener(this);
		popView.findViewById(R.id.tv_san).setOnClickListener(this);
		popView.findViewById(R.id.tv_si).setOnClickListener(this);
		popView.findViewById(R.id.tv_wu).setOnClickListener(this);
		popView.findViewById(R.id.tv_liu).setOnClickListener(this);
		popView.findViewById(R.id.tv_qi).setOnClickListener(this);
		popView.findViewById(R.id.tv_ba).setOnClickListener(this);
		popView.findViewById(R.id.tv_jiu).setOnClickListener(this);
		popView.findViewById(R.id.tv_o).setOnClickListener(this);
		popView.findViewById(R.id.rl_shanchu).setOnClickListener(this);
		popView.findViewById(R.id.tv_zhifumima_wangjimima).setOnClickListener(
				this);

		myAdater = new MyAdater();
		mima.setAdapter(myAdater);

		blankView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		// A background drawable together with outside-touchable lets touches outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);

	}

	@Override
	public void returnJsonResult(String result, int requestCode) {
		// Ignores empty bodies and the literal text "null" before any parsing.
		if (!TextUtils.isEmpty(result) && !"null".equals(result)) {
			switch (requestCode) {
				case 4:// 支付回调结果
					JSON.parseObject(result).getInteger("status").intValue();
					break;
				case 11:// 获取验证码
					try {
						org.json.JSONObject jsonobject = new org.json.JSONObject(result);
						// Code "10000" is treated as success in this and the other responses
						// checked by code.
						if (jsonobject.getString("code").equals("10000")) {
							ToastUtils.showCustomToast(PayActivity.this,
									"获取验证码成功,请注意查收!");

						} else {
							ToastUtils.showCustomToast(PayActivity.this,
									"" + jsonobject.getString("message"));

						}
					} catch (JSONException e) {
						ToastUtils.showCustomToast(PayActivity.this, "获取数据失败!");
					}
					break;

				case 18:// 短信验证码验证
					try {
						org.json.JSONObject jsonobject = new org.json.JSONObject(result);
						if (jsonobject.getString("code").equals("10000")) {
							// A successful check marks the SMS as done, so later cash-on-delivery
							// picks skip the phone input.
							recordNum = 1;
							l_input_phone.setVisibility(View.GONE);
							iscompelte = true;
							ToastUtils.showCustomToast(PayActivity.this,
									jsonobject.getString("message"));
						} else

							ToastUtils.showCustomToast(PayActivity.this,
									jsonobject.getString("message"));
					} catch (Exception e) {
						e.printStackTrace();

					}

					break;
				case 2:
					jsonObject5 = JSON.parseObject(result);
					if (jsonObject5 != null && jsonObject5.getString("code").equals("10000")) {

						// On success, jsonObject5 keeps the response that wxPay reads.
						wxPay();
					} else {
						ToastUtils.showCustomToast(PayActivity.this, jsonObject5.getString("message"));
					}
					break;
				case 3:

					JSONObject jsonObject = JSON.parseObject(result);
					// Status 1 means obj holds the order string for the Alipay SDK.
					if (jsonObject.getInteger("status") == 1) {
						payInfo = jsonObject.getString("obj");
						pay();
					} else {
						ToastUtils.showCustomToast(PayActivity.this, jsonObject.getString("message"));
					}
					break;

				case 1:// 钱包支付
					try {
						org.json.JSONObject jsonobject = new org.json.JSONObject(result);
						if (jsonobject.getString("code").equals("10000")) {
							// For type "1" users, any open order list is finished before a fresh
							// one is started, so the list reloads. Other users go to the agent
							// order list.
							if (SPUtils.getSValues("type").equals("1")){

								if (MyOrderActivity.myOrderActivity != null) {
									MyOrderActivity.myOrderActivity.finish();
								}
								startActivity(new Intent(PayActivity.this,
										MyOrderActivity.class));
							}else{

								startActivity(new Intent(PayActivity.this,
										MyAgentOrderActivity.class));
							}

							finish();
						} else if (Integer.valueOf(jsonobject.getString("status")) == 2
								|| Integer.valueOf(jsonobject.getString("status")) == 3) {
							ToastUtils.showCustomToast(PayActivity.this,
									jsonobject.getString("message"));
							startActivity(new Intent(PayActivity.this,
									SetPasswordActivity.class));

						} else {
							ToastUtils.showCustomToast(PayActivity.this,
									jsonobject.getString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;
				case 6:// 获取钱包数据
					try {
						org.json.JSONObject jsonobject = new org.json.JSONObject(result);
						if (jsonobject.getString("code").equals("10000")) {
							tv_balance.setText("余额 ￥"
									+ jsonobject.getJSONObject("data").getString(
									"money"));
							// The balance comes from data.money. A value of zero or less dims the
							// wallet row to 75% and disables both of its click targets.
							balance = Double.parseDouble(jsonobject
									.getJSONObject("data").getString("money"));
							if (balance <= 0) {
								l_qianbao.setAlpha(0.75f);
								l_qianbao.setEnabled(false);
								iv_qianbao.setEnabled(false);
							} else {
								l_qianbao.setAlpha(1f);
								l_qianbao.setEnabled(true);
								iv_qianbao.setEnabled(true);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;

				case 20:// 余额抵扣
					try {
						org.json.JSONObject jsonobject__ = new org.json.JSONObject(result);
						if (jsonobject__.getBoolean("success")) {
							// For example, a val of "10" gives 0.1, and the wallet is then
							// reloaded.
							radio = Double.parseDouble(jsonobject__.getJSONObject("obj").getString(
									"val")) / 100;
							getData();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 30:
					try {
						org.json.JSONObject jsonobject_ = new org.json.JSONObject(
								result);
						if (jsonobject_.getString("code").equals("10000")) {
							JSONArray jsonArray = jsonobject_.getJSONObject(
									"data").getJSONArray("contacts");
							// The first non-empty number becomes the first contact. The second is
							// kept only if it is non-empty and differs from the first, so
							// ["A","A"] yields only one. comleft11 then selects the first contact.
							selectphones.clear();
							for (int i = 0; i < jsonArray.length(); i++) {
								selectphones.add(jsonArray.getString(i));
							}

							if ((selectphones.size() > 0) && (!TextUtils.isEmpty(selectphones.get(0)))) {
								newOnePhone = selectphones.get(0);
							}
							if (selectphones.size() >= 2 && !TextUtils.isEmpty(selectphones.get(1))&&!selectphones.get(1).equals(newOnePhone)) {
								newTwoPhone = selectphones.get(1);
							}
							if (!TextUtils.isEmpty(newOnePhone)) {
								newPhone = newOnePhone;
							}

							comleft11();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 31:
					try {
						org.json.JSONObject jsonobject__ = new org.json.JSONObject(
								result);
						if (jsonobject__.getString("code").equals("10000")) {
							JSONArray jsonarray = jsonobject__.getJSONObject(
									"data").getJSONArray("payWayList");
							// Only the tokens wallet, cash_on_delivery and weixin are looked at;
							// other entries are ignored, and the Alipay row is never hidden here.
							boolean cash_on_delivery = false, weixin = false, wallet = false;
							for (int i = 0; i < jsonarray.length(); i++) {
								if (jsonarray.getString(i).equals("wallet")) {
									wallet = true;
								}
								if (jsonarray.getString(i).equals(
										"cash_on_delivery")) {
									cash_on_delivery = true;
								}
								if (jsonarray.getString(i).equals("weixin")) {
									weixin = true;
								}

							}

							// 判断是否存在钱包支付方式
							if (!wallet) {
								linearLayout1.setVisibility(View.GONE);
							}
							// 判断是否存在货到付款方式
							if (!cash_on_delivery) {
								l_huodao.setVisibility(View.GONE);
							}
							// 判断是否存在微信支付方式
							if (!weixin) {
								l_weixin.setVisibility(View.GONE);
							}

						}
					} catch (Exception e) {

					}

					break;

				case 8:
					try {
						org.json.JSONObject jsonobject_ = new org.json.JSONObject(
								result);
						if (jsonobject_.getString("code").equals("10000")) {
							// Type "1" users also get a GOORDER broadcast before the success
							// screen opens with the order number and price.
							if (SPUtils.getSValues("type").equals("1")){
								Intent intent1 = new Intent();
								intent1.setAction(Constans.GOORDER);
								sendBroadcast(intent1);
							}
							Intent intent = new Intent(PayActivity.this,
									SuccessActivity.class);
							intent.putExtra("orderNo", orderNo);
							intent.putExtra("price", priceSum);
							startActivity(intent);
							finish();

						} else {
							ToastUtils.showCustomToast(PayActivity.this,
									jsonobject_.getString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
			}

		}

	}

	/**
	 * 货到付款
	 */
	private void huodaofukuan() {
		// Request 8; isWalletDeduction mirrors unselect as in the WeChat request.
		MyPostUtil util = MyUtils.creat();
		util.pS("token", SPUtils.getTK());
		util.pS("orderNo", orderNo);
		if (unselect == 0) {
			util.pS("isWalletDeduction", "false");
		} else {
			if (unselect == 1) {
				util.pS("isWalletDeduction", "true");
			}
		}
		util.post(Constans.assetPay_huodao, PayActivity.this, 8,
				PayActivity.this, true);

	}

	/**
	 * 钱包支付
	 */
	private void qianbaozhifu(String payPwd) {
		// payPwd is the MD5 hex of the six digits. This is request 1 with isWalletDeduction set to
		// "false".
		MyPostUtil util = MyUtils.creat();
		util.pS("token", SPUtils.getTK());
		util.pS("orderNo", orderNo);
		util.pS("payPwd", payPwd);
		util.pS("isWalletDeduction", "false");
		util.post(Constans.assetPay, PayActivity.this, 1,
				PayActivity.this, true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back press and navigates exactly as the title back button does.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (enter.equals("1")) {
				finish();
			} else {
				if (SPUtils.getSValues("type").equals("1")) {
					Bundle bundle  = new Bundle();
					bundle.putInt("flag", 1);
					finish();
					Intent intent = new Intent(PayActivity.this,
							MyOrderActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					startActivity(new Intent(PayActivity.this,
							MyAgentOrderActivity.class));
					finish();

				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Lists selectphones in the contact dialog and ticks the row at posphone.
	 */
	class Adater extends BaseAdapter {

		@Override
		public int getCount() {

			return selectphones.size();
		}

		@Override
		public Object getItem(int position) {

			return selectphones.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.item_phone1, null);

			TextView tv_phone = (TextView) convertView
					.findViewById(R.id.tv_phone);
			ImageView iv_check = (ImageView) convertView.findViewById(R.id.iv_check);

			tv_phone.setText(selectphones.get(position));
			if (posphone == position) {
				iv_check.setImageResource(R.mipmap.gouxuan_icon);
			} else {
				iv_check.setImageResource(R.mipmap.gouxian2_icon);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap records the index, redraws the ticks, switches newPhone and its label,
					// and closes the dialog.
					posphone = position;
					notifyDataSetChanged();
					newPhone = selectphones.get(position);
					PayActivity.this.tv_phone.setText(newPhone);
					if (dlgm != null)
						dlgm.dismiss();
				}
			});

			return convertView;
		}
	}

	/**
	 * Stores the remaining milliseconds in the static Constans.msw_Time on each tick so DownTime
	 * can resume the countdown; finishing sets it back to 0.
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			Constans.msw_Time = 0;
			mCount.setTextColor(Color.parseColor("#FF642C"));
			mCount.setText("重新获取");
			mCount.setClickable(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			mCount.setTextColor(Color.parseColor("#9F9F9F"));
			// For example, 59000 ms left shows "59s重新发送".
			mCount.setText(millisUntilFinished / 1000 + "s重新发送");
			Constans.msw_Time = millisUntilFinished;
			mCount.setClickable(false);
		}

	}

	/**
	 * 密码输入适配器
	 */
	class MyAdater extends BaseAdapter {

		@Override
		public int getCount() {
			// Always six cells, one per PIN digit.
			return 6;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.adapter_qianbamima, null);
			}
			TextView tv_mima = (TextView) MyUtils.getViewFromVH(convertView,
					R.id.tv_qrdd_qianbaomima);
			// Cells at or beyond the number of typed digits stay blank, and the rest show a mask.
			if (position >= mimaArrayList.size()) {
				tv_mima.setText("");
			} else {
				tv_mima.setText("*");
			}

			// 输满六位后清空密码
			if ((mimaArrayList.size() == 6) && position == 5) {
				String mima = "";
				for (int i = 0; i < mimaArrayList.size(); i++) {
					mima = mima + mimaArrayList.get(i);
				}
				mimaArrayList.clear();
				myAdater.notifyDataSetChanged();
				qianbaozhifu(MD5.hex_md5(mima));
			}

			return convertView;
		}
	}

}
