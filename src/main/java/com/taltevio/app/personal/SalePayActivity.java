/*
 * Lets the user pay for one order passed in by intent extras, choosing wallet, WeChat, Alipay or
 * cash on delivery and confirming with the r_queren button. Each network call goes through
 * MyPostUtil with this activity as listener and an integer request code, and returnJsonResult
 * switches on that code to handle the reply (1 wallet, 2 WeChat prepay data, 3 Alipay order
 * string, 4 success check, 6 balance, 8 cash on delivery). The field type holds the chosen method;
 * initView and the selection clicks set it, and the confirm click reads it. Wallet payment relies
 * on the balance and password flag loaded in onStart, then collects six digits in a popup keypad
 * whose grid adapter submits their MD5. Successful payments open an order list or success screen
 * and finish this activity.
 */
package com.taltevio.app.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.taltevio.app.R;
import com.taltevio.app.agent.MyAgentOrderActivity;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.home.SuccessActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MD5;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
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
import org.json.JSONException;

/*
 * 订单支付界面
 */
public class SalePayActivity extends BaseActivity implements View.OnClickListener,MyPostUtil.OnJsonResultListener{
	TextView tvOrderNo;//订单号
	TextView tv_money;//支付金额

	LinearLayout l_zhifubao,l_weixin,l_qianbao,l_huodao;
	ImageView iv_zhifubao,iv_weixin,iv_bank,iv_qianbao,iv_huodao;//支付图标
	/**
	 * initView may change the default to 5 or 2, and the confirm click dispatches on it; value 3
	 * matches no confirm branch, so no request is sent for it.
	 */
	private int type=4;//4钱包支付，2微信，1支付宝，3网银，5货到付款
	/**
	 * When this extra is "1", initView hides the cash-on-delivery row and keeps wallet; initView
	 * calls equals on it, so the extra must be present.
	 */
	private String flag;

	RelativeLayout r_queren;
	/**
	 * Set in initView and cleared in onDestroy only while it still points at the closing instance,
	 * so a newer instance is not wiped.
	 */
	public static SalePayActivity salePayActivity;//当前界面的静态实例
	/**
	 * Static, so each new instance's initData overwrites it; every payment request and the success
	 * screen read it.
	 */
	public static String orderNo;
	/**
	 * Read only when the stored user type is "2": "2" makes cash on delivery the default, "1"
	 * makes WeChat the default.
	 */
	String isAgent;//订单类型
	private TextView tv_balance;//钱包余额
	/**
	 * Stays 0.0 until the case 6 reply arrives, so confirming wallet payment before then reports
	 * insufficient balance.
	 */
	private double balance;//余额数据
	private View popView;
	private GridView mima;
	/**
	 * Filled asynchronously by the WalletPassword callback in onStart; it is false until that
	 * callback runs.
	 */
	private boolean isPassword;//是否已设置支付密码
	private MyAdater myAdater;
	private PopupWindow popupWindow;
	/**
	 * Parsed with Double.parseDouble on wallet confirm, so it must be a numeric string.
	 */
	String priceSum;//订单价格
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_sale);

		// initData must come before initView, which reads orderNo, priceSum, flag and isAgent;
		// initWX prepares msgApi and req for wxPay.
		initData();
		initWX(); //wxPay需要用到
		initView();
	}

	private void initData() {
		Intent intent=getIntent();
		orderNo=intent.getStringExtra("orderNo");
		priceSum=intent.getStringExtra("priceSum");
		isAgent=intent.getStringExtra("isAgent");
		flag=intent.getStringExtra("flag");

	}

	private void initView() {

		l_zhifubao= (LinearLayout)findViewById(R.id.l_zhifubao);
		l_zhifubao.setOnClickListener(this);
		l_weixin= (LinearLayout)findViewById(R.id.l_weixin);
		l_weixin.setOnClickListener(this);
		salePayActivity=this;
		l_qianbao= (LinearLayout)findViewById(R.id.l_qianbao);
		l_qianbao.setOnClickListener(this);
		tvOrderNo= (TextView) findViewById(R.id.tv_order_no);
		tv_money= (TextView) findViewById(R.id.tv_money);
		tv_balance= (TextView) findViewById(R.id.tv_balance);
		findViewById(R.id.ima_title_back).setOnClickListener(this);
		TextView ttt= (TextView) findViewById(R.id.tv_titleitem);
		r_queren= (RelativeLayout) findViewById(R.id.r_queren);
		r_queren.setOnClickListener(this);
		iv_bank= (ImageView) findViewById(R.id.iv_bank);
		iv_bank.setOnClickListener(this);
		iv_weixin= (ImageView) findViewById(R.id.iv_weixin);
		iv_weixin.setOnClickListener(this);
		iv_qianbao= (ImageView) findViewById(R.id.iv_qianbao);
		iv_qianbao.setOnClickListener(this);
		iv_zhifubao= (ImageView) findViewById(R.id.iv_zhifubao);

		LinearLayout linear= (LinearLayout) findViewById(R.id.linearLayout1);
		iv_zhifubao.setOnClickListener(this);
		l_huodao= (LinearLayout) findViewById(R.id.l_huodao);
		l_huodao.setOnClickListener(this);
		iv_huodao= (ImageView) findViewById(R.id.iv_huodao);
		iv_huodao.setOnClickListener(this);
		ttt.setText("支付");
		tvOrderNo.setText("订单号:"+orderNo);
		tv_money.setText("¥"+priceSum);

		// Built before any click can arrive, because onClick and the replies use popupWindow and
		// myAdater.
		initPopupWindow();

		if(flag.equals("1")){
			l_huodao.setVisibility(View.GONE);
			type=4;
		}
		try {
			// For user type "2", e.g. isAgent "2": linearLayout1 and the WeChat row are hidden,
			// the cash icon is marked and type becomes 5; the catch leaves the earlier defaults if
			// the lookup or isAgent throws.
			if(SPUtils.getSValues("type").equals("2")){

				if(isAgent.equals("2")){
					linear.setVisibility(View.GONE);
					l_weixin.setVisibility(View.GONE);
					iv_huodao.setImageResource(R.mipmap.zhifugo_on);
					type=5;
				}else if(isAgent.equals("1")){
					l_huodao.setVisibility(View.GONE);
					linear.setVisibility(View.GONE);
					iv_weixin.setImageResource(R.mipmap.zhifugo_on);
					type=2;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}





	}



	/**
	 * 检查支付成功没
	 */
	private void checkSucesss() {
		// Posts with code 4; the reply reaches case 4 of returnJsonResult.
		MyPostUtil util=new MyPostUtil();
		util.pS("orderNo", orderNo);
		util.post(Constans.ORDERSUCCESS, SalePayActivity.this, 4, this, true);
	}

	@Override
	protected void onStart() {
		// Runs on every start, including the return from SetPasswordActivity, so the password flag
		// and balance are refreshed after the user sets a password.
		super.onStart();

		//查看钱包是否设置支付密码
		WalletPassword.getinstance();
		WalletPassword.initSp(SPUtils.getTK(), this, new WalletPassword.Result() {
			@Override
			public void sucess(boolean mess) {
				isPassword = mess;
			}

		});
		getData();//查询账号余额
	}

	@Override
	protected void onDestroy() {
		// Only clears the static reference if it still points at this instance.
		if (salePayActivity == this) {
			salePayActivity = null;
		}
		super.onDestroy();
	}

	/**
	 * 查询钱包余额
	 *
	 */
	public void getData() {
		// Request code 6; case 6 stores the returned money in balance and tv_balance.
		MyPostUtil util = MyUtils.creat();
		util.pS("token", SPUtils.getTK());
		util.post(Constans.getWallet, SalePayActivity.this, 6, this, true);
	}

	/**
	 * 支付宝支付——获取支付信息
	 */
	private void payAlipay() {
		// Request code 3; case 3 takes the signed order string from the reply and passes it to
		// pay.
		MyPostUtil util=MyUtils.creat();
		util.pS("orderNo", orderNo);
		util.post(Constans.APPPAY, SalePayActivity.this, 3, this, true);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ima_title_back:
			finish();
			break;
		case R.id.r_queren:
			// Wallet example: balance 50.0 and priceSum "80.00" only shows the toast; with enough
			// balance and a password set, the keypad popup opens with no digits.
			if (type == 4) {
				if (balance < Double.parseDouble(priceSum)) {
					ToastUtils.showCustomToast(this, "余额不足！");
				} else {
					if (isPassword == true) {
						// Clears digits left from an earlier attempt so the six-digit count starts
						// at zero.
						mimaArrayList.clear();
						popupWindow.setAnimationStyle(R.style.popWindow_animation);
						popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);

					} else {
						ToastUtils.showCustomToast(this, "亲，您还没有设置密码");
						// Without a payment password the user is sent to set one; onStart rereads
						// the flag on return.
						Intent intent = new Intent(this, SetPasswordActivity.class);
						startActivity(intent);
					}
				}
				break;
			} else if (type == 2) {// 微信
				// Request code 2; the reply is the WeChat prepay data used by wxPay.
				createIteamPackage();
				break;
			} else if (type == 1) {// 支付宝

				payAlipay();
				break;
			} else if (type == 5) //货到付款
			{
				// Cash on delivery asks for no password and posts directly with code 8.
				huodaofukuan();
			}
			break;
		// Each method has both a row id and an icon id mapped to the same type and highlight; the
		// bank option has only its icon.
		case R.id.l_weixin:
			type=2;
			selectPayMethod(iv_weixin, iv_qianbao, iv_bank,iv_zhifubao,iv_huodao);
			break;
		case R.id.iv_weixin:
			type=2;
			selectPayMethod(iv_weixin, iv_qianbao, iv_bank,iv_zhifubao,iv_huodao);
			break;
		case R.id.l_zhifubao:
			type=1;
			selectPayMethod(iv_zhifubao, iv_weixin, iv_bank,iv_qianbao,iv_huodao);
			break;
		case R.id.iv_zhifubao:
			type=1;
			selectPayMethod(iv_zhifubao, iv_weixin, iv_bank,iv_qianbao,iv_huodao);
			break;
		case R.id.iv_bank:
			type=3;
			selectPayMethod(iv_bank, iv_qianbao, iv_weixin,iv_zhifubao,iv_huodao);
			break;
		case R.id.l_qianbao:
			type=4;
			selectPayMethod(iv_qianbao, iv_weixin, iv_bank,iv_zhifubao,iv_huodao);
			break;
		case R.id.iv_qianbao:
			type=4;
			selectPayMethod(iv_qianbao, iv_weixin, iv_bank,iv_zhifubao,iv_huodao);
			break;
		case R.id.l_huodao:
			type=5;
			selectPayMethod(iv_huodao, iv_zhifubao, iv_weixin,iv_bank,iv_qianbao);
			break;
		case R.id.iv_huodao:
			type=5;
			selectPayMethod(iv_huodao, iv_zhifubao, iv_weixin,iv_bank,iv_qianbao);
			break;
		// Forgot password: clear the entered digits, redraw the empty cells and close the keypad
		// before leaving.
		case R.id.tv_zhifumima_wangjimima:
			startActivity(new Intent(this, SetPasswordActivity.class));
			mimaArrayList.clear();
			myAdater.notifyDataSetChanged();
			popupWindow.dismiss();
			break;
		case R.id.rl_shanchu:
			// Removes the last digit; does nothing when no digit has been entered.
			if (mimaArrayList.size() > 0) {
				mimaArrayList.remove(mimaArrayList.size() - 1);
				myAdater.notifyDataSetChanged();
			}
			break;
		case R.id.tv_yi:
			// Digit keys stop at six entries; the redraw after the sixth lets the adapter submit
			// the password.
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
		default:
			break;
		}

	}

	/**
	 * 微信支付——创建订单
	 */
	private void createIteamPackage() {
		// Request code 2 with isWalletDeduction "false", so the wallet balance is not applied to
		// the WeChat payment.
		MyPostUtil util=MyUtils.creat();
		util.pS("orderNo", orderNo);
		util.pS("token", SPUtils.getTK());
		util.pS("isWalletDeduction", "false");
		util.post(Constans.CREATEPACKAGE, this, 2, this, true);
	}

	/**
	 * 支付宝——支付
	 */
	public void pay() {
		// An empty order string shows a warning dialog whose button finishes the activity, and
		// nothing is sent to Alipay.
		if (TextUtils.isEmpty(payInfo)) {
			new AlertDialog.Builder(SalePayActivity.this)
					.setTitle("警告")
					.setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialoginterface, int i) {
									finish();
								}
							}).show();
			return;
		}
		// PayTask.pay blocks until the Alipay flow ends, so it runs on a worker thread; the result
		// goes back to mHandler, which handles it on the main thread.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(SalePayActivity.this);
				String result = alipay.pay(payInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 微信——支付
	 */
	private void wxPay() {
		// Relies on jsonObject5 from case 2; the prepay fields inside its "obj" JSON, including
		// the server-supplied sign, are copied into req and sent through msgApi.
		if(jsonObject5==null)
			return;
		JSONObject date=JSON.parseObject(jsonObject5.getString("obj"));
		req.appId = date.getString("appid");
		req.partnerId =date.getString("partnerid");
		req.prepayId = date.getString("prepayid");
		req.packageValue = date.getString("package");
		req.nonceStr = date.getString("noncestr");
		req.timeStamp = date.getString("timestamp");
		req.sign = date.getString("sign");
		// signParams only goes to the log; req carries the values actually sent.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
		msgApi.sendReq(req);
		Log.e("orion", signParams.toString());
	}
	//选择支付方式选择
	private void selectPayMethod(ImageView l,ImageView l2,ImageView l3,ImageView l4,ImageView l5){
		// The first icon is marked selected and the other four unselected, so callers pass all
		// five icons with the chosen one first.
		l.setImageResource(R.mipmap.zhifugo_on);
		l2.setImageResource(R.mipmap.zhifugo_off);
		l3.setImageResource(R.mipmap.zhifugo_off);
		l4.setImageResource(R.mipmap.zhifugo_off);
        l5.setImageResource(R.mipmap.zhifugo_off);
	}
	//支付宝支付成功失败提示
	private String payInfo;
	private static final int SDK_PAY_FLAG = 1;	
	/**
	 * Created on the main thread, so the pay result from the worker thread is handled where views
	 * and activities can be started.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {				
			case SDK_PAY_FLAG:
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// Status "9000" opens MyOrderActivity with flag 0 and finishes; "8000" opens the
				// order list with a "result being confirmed" toast but keeps this screen; any
				// other status shows a failure toast.
				if (TextUtils.equals(resultStatus, "9000")) {
                    //支付成功跳转展示界面
					Intent intent1 = new Intent(SalePayActivity.this,MyOrderActivity.class);
					Bundle b=new Bundle();
					b.putInt("flag",0);
					intent1.putExtras(b);
					startActivity(intent1);
					finish();
				} else {
					if (TextUtils.equals(resultStatus, "8000")) {
						Intent intent1 = new Intent(SalePayActivity.this,MyOrderActivity.class);
						startActivity(intent1);
						Toast.makeText(SalePayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(SalePayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		};
	};
	//以下是微信支付所需要的信息和方法
	IWXAPI msgApi;
	PayReq req;
	private void initWX(){
		// Builds the API object and a reusable PayReq that wxPay fills on each WeChat payment.
		msgApi = WXAPIFactory.createWXAPI(this, null);
		req = new PayReq();
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	/**
	 * Latest WeChat prepay reply from case 2, read by wxPay.
	 */
	JSONObject jsonObject5;
	@Override
	public void returnJsonResult(String result, int type) {
		// Empty replies and the literal text "null" are ignored for every request code.
		if (TextUtils.isEmpty(result) || "null".equals(result)) {
			return;
		}
		switch (type) {
			case 1://钱包支付
				try {
					org.json.JSONObject json = new org.json.JSONObject(result);
					// The keypad is cleared and closed before the result is checked, so a retry
					// starts with no digits.
					mimaArrayList.clear();
					myAdater.notifyDataSetChanged();
					popupWindow.dismiss();
					// State true with status 0 succeeds: user type "1" finishes any open
					// MyOrderActivity before starting a new one, other types open the agent order
					// list; state true with another status does nothing.
					if (json.getBoolean("state") == true) {
						if (Integer.valueOf(json.getString("status")) == 0) {
                            if(SPUtils.getSValues("type").equals("1")) {
								if(MyOrderActivity.myOrderActivity!=null){
									MyOrderActivity.myOrderActivity.finish();
								}
								startActivity(new Intent(this, MyOrderActivity.class));
							}
							else {
								startActivity(new Intent(this, MyAgentOrderActivity.class));
							}
							finish();
						}
					} else if (Integer.valueOf(json.getString("status")) == 2 || Integer.valueOf(json.getString("status")) == 3 ) {
						ToastUtils.showCustomToast(this, json.getString("msg"));
						Intent intent = new Intent(this, SetPasswordActivity.class);
						startActivity(intent);
					} else {
						ToastUtils.showCustomToast(this, json.getString("msg"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2://微信支付获取凭证
				// A reply whose "success" is true starts the WeChat payment; otherwise its "msg"
				// is shown.
				jsonObject5 = JSON.parseObject(result);
				if(jsonObject5!=null&&jsonObject5.getBoolean("success")){
					wxPay();
				}else{
					ToastUtils.showCustomToast(this,jsonObject5.getString("msg"));
				}

				break;
			case 3://支付宝支付
				// Status 1 stores "obj" as the Alipay order string and starts pay; any other
				// status shows "msg".
				JSONObject alipayJsonObject = JSON.parseObject(result);
				if(alipayJsonObject.getInteger("status")==1){
					payInfo=alipayJsonObject.getString("obj");
					pay();
				}else{
					ToastUtils.showCustomToast(this, alipayJsonObject.getString("msg"));
				}
				break;
			case 4://检查支付成功
				// The status is parsed here, and its value is not used.
				JSON.parseObject(result).getInteger("status").intValue();
				break;
			case 6:// 获取账户余额
				try {
					org.json.JSONObject json = new org.json.JSONObject(result);
					// Example: money "120.5" shows "余额 ￥120.5" and sets balance to 120.5; a false
					// state leaves both unchanged.
					if (json.getBoolean("state")) {
						tv_balance.setText("余额 ￥" + json.getString("money"));
						balance = Double.parseDouble(json.getString("money"));
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
				break;
			// Same checks as case 1, but success broadcasts GOORDER for user type "1", then opens
			// SuccessActivity with orderNo and priceSum.
			case 8://货到付款
				try {
					org.json.JSONObject json = new org.json.JSONObject(result);
					mimaArrayList.clear();
					myAdater.notifyDataSetChanged();
					popupWindow.dismiss();
					if (json.getBoolean("state") == true) {
						if (Integer.valueOf(json.getString("status")) == 0) {
							if(SPUtils.getSValues("type").equals("1")) {
								Intent intent = new Intent();
								intent.setAction(Constans.GOORDER);
										sendBroadcast(intent);
							}
							Intent intent1 = new Intent(SalePayActivity.this,SuccessActivity.class);
									intent1.putExtra("orderNo", orderNo);
									intent1.putExtra("price",priceSum);
								startActivity(intent1);
							finish();
						}
					} else if (Integer.valueOf(json.getString("status")) == 2 || Integer.valueOf(json.getString("status")) == 3 ) {
						ToastUtils.showCustomToast(this, "请重置支付密码");
						Intent intent = new Intent(this, SetPasswordActivity.class);
						startActivity(intent);
					} else {
						ToastUtils.showCustomToast(this, json.getString("msg"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
		}
    }
	//货到付款
	private void huodaofukuan(){
		// Request code 8 with token and order number only; no payment password is sent.
		MyPostUtil util = MyUtils.creat();
		util.pS("token", SPUtils.getTK());
		util.pS("orderNo",orderNo);
		util.pS("isWalletDeduction", "false");
		util.post(Constans.assetPay_huodao, SalePayActivity.this, 8, this, true);
	}
	//钱包支付
	private void qianbaozhifu(String string){
		// Receives the MD5 hex of the six digits, not the digits, and posts with code 1.
		MyPostUtil util = MyUtils.creat();
		util.pS("token", SPUtils.getTK());
		util.pS("orderNo",orderNo);
		util.pS("payPwd", string );
		util.pS("isWalletDeduction", "false");
		util.post(Constans.assetPay, SalePayActivity.this, 1, this, true);
	}
	//钱包支付密码输入弹出框
	private ArrayList<String> mimaArrayList=new ArrayList<String>();
	private void initPopupWindow() {
		// The popup fills the screen; tapping the blank area above the keypad dismisses it, as do
		// outside touches enabled below.
		popView = getLayoutInflater().inflate(R.layout.qianbaozhifu_pop, null);
		View shareDingdanKongbai=popView.findViewById(R.id.student_share_dingdankongbai);
		mima= (GridView) popView.findViewById(R.id.gv_liuweimima);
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
		popView.findViewById(R.id.tv_zhifumima_wangjimima).setOnClickListener(this);
		myAdater=new MyAdater();
		mima.setAdapter(myAdater);
		shareDingdanKongbai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow = new PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);

	}
	class MyAdater extends BaseAdapter{
		@Override
		public int getCount() {
			// The grid always shows six cells, one for each password digit.
			return 6;
		}

		@Override
		public Object getItem(int position) {
			return 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView==null)
				convertView=getLayoutInflater().inflate(R.layout.adapter_qianbamima, null);
			TextView tv=(TextView) MyUtils.getViewFromVH(convertView, R.id.tv_qrdd_qianbaomima);
			// Cells below the digit count show "*", e.g. three digits star cells 0 to 2 and blank
			// cells 3 to 5.
			if(position>=mimaArrayList.size()){
				tv.setText("");
			}else{
				tv.setText("*");
			}
			// 输满六位后提交钱包支付
			if(mimaArrayList.size()==6){
				if(position==5){
					String paw="";
					for(int i=0;i<mimaArrayList.size();i++){
						paw+=mimaArrayList.get(i);

					}
					mimaArrayList.clear();
					myAdater.notifyDataSetChanged();
					if(type==4){
						qianbaozhifu(MD5.hex_md5(paw));
					}

				}
			}
			return convertView;
		}

	}

}
