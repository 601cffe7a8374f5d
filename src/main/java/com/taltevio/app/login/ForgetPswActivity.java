/*
 * Resets a forgotten password. It requests an SMS code for the entered phone, then submits the
 * phone, the MD5 hex of the new password and the code. On a successful reset it opens
 * LoginActivity, clears the stored login flag and session values, stops push, broadcasts a home
 * refresh, sets an empty alias, calls AOneApplication.exit and finishes. Code requests use request
 * id 1 and the reset uses id 2; returnJsonResult routes replies by that id. A 60-second MyCount
 * countdown keeps its remainder in the static Constans.msw_Time so a reopened screen can resume
 * it. An intent extra "flag" of "1" prefills the saved phone and locks the field.
 */
package com.taltevio.app.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.common.Comment;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MD5;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 *
 */
public class ForgetPswActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {

	private EditText mUser, mYanZM, mPsw, mPsw1;
	private View mGetYZM;
	private MyCount mc;
	private TextView mCount;
	private String yzxlh;
	private String code;
	/**
	 * Set in Next just before the reset request; hex_md5 holds the hashed new password that is
	 * sent.
	 */
	String phone;
	String hex_md5;
	private String flag; // 为"1"时使用已保存的手机号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_psw);
		// Read before initUI, which compares it with "1".
		flag = getIntent().getStringExtra("flag");
		initUI();
	}

	private void initUI() {
		ImageView ima_title_back = (ImageView) findViewById(R.id.ima_title_back); // 返回键
		ima_title_back.setOnClickListener(this);
		TextView mTitle = (TextView) findViewById(R.id.tv_titleitem); // 标题
		mTitle.setText("密码");
		mUser = (EditText) findViewById(R.id.edt_zhuce_zhanghao); // 账号
		mYanZM = (EditText) findViewById(R.id.edt_zhuce_yanzhengma); // 验证码
		mPsw = (EditText) findViewById(R.id.edt_zhuce_mima);
		mPsw1 = (EditText) findViewById(R.id.edt_zhuce_querenmima);
		mCount = (TextView) findViewById(R.id.tv_shoujizhaohui_jishi); // 获取验证码

		findViewById(R.id.tv_phone).setOnClickListener(this);
		// Both the count label and its surrounding layout call getCode.
		mCount.setOnClickListener(this);

		mGetYZM = findViewById(R.id.lay_shoujizhaohui_huoquyanzhengma); // 获取验证码布局
		mGetYZM.setOnClickListener(this);
		// 标志为1时填入已保存的手机号，且不可编辑
		if (flag.equals("1")) {
			mUser.setText(SPUtils.getSValues("phone"));
			mUser.setFocusable(false);
			mUser.setFocusableInTouchMode(false);
		}
		// 提交
		findViewById(R.id.lay_shoujizhaohui_tijiao).setOnClickListener(this);
		// Runs after mCount and mGetYZM are assigned, since the countdown writes to them.
		DownTime();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ima_title_back: // 返回键
			finish();
			break;
		case R.id.tv_shoujizhaohui_jishi: // 获取验证码
			getCode();
			break;
		case R.id.tv_phone: // 打电话
			MyUtils.Dial(this, "4000000000");
			break;

		case R.id.lay_shoujizhaohui_huoquyanzhengma: // 获取验证码
			getCode();
			break;

		case R.id.lay_shoujizhaohui_tijiao: // 提交修改
			Next();
			break;
		}
	}


	private void Next() {
		// Trimmed before the empty and 11-character checks.
		phone = mUser.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showCustomToast(this, "手机号码不能为空！");
			return;
		}
		if (phone.length() != 11) {
			ToastUtils.showCustomToast(this, "请填写正确的手机号码！");
			return;
		}

		String psw_yzm = mYanZM.getText().toString();
		if (TextUtils.isEmpty(psw_yzm.trim())) {
			ToastUtils.showCustomToast(this, "验证码不能为空！");
			return;
		}

		String psw = mPsw.getText().toString();
		if (TextUtils.isEmpty(psw.trim())) {
			ToastUtils.showCustomToast(this, "密码不能为空！");
			return;
		}
		// Each password's minimum length is checked on its own before the two are compared.
		if (psw.length() < 6) {
			ToastUtils.showCustomToast(this, "设置新密码至少6位");
			return;
		}
		String psw1 = mPsw1.getText().toString();
		if (TextUtils.isEmpty(psw1.trim())) {
			ToastUtils.showCustomToast(this, "请确认输入密码！");
			return;
		}
		if (psw1.length() < 6) {
			ToastUtils.showCustomToast(this, "确认新密码至少6位");
			return;
		}
		// Only reached when both passwords are at least 6 characters. "abc123" and "abc124" pass
		// the length checks and are rejected here.
		if (!psw.equals(psw1)) {
			ToastUtils.showCustomToast(this, "您输入的密码不一致！");
			return;
		}
		// Only this hex digest is sent; the typed password never leaves this method.
		hex_md5 = MD5.hex_md5(psw);
		MyPostUtil mp = MyUtils.creat();
		mp.pS("userPhone", phone);
		mp.pS("userPwd", hex_md5);
		mp.pS("verCode", psw_yzm);
		// Request id 2 routes the reply to the reset branch of returnJsonResult.
		mp.post(Constans.forgetPwd, this, 2, this, true);

	}

	@Override
	public void returnJsonResult(String json, int netWorkId) {
		if (MyUtils.isEmptyString(json)) {
			return;
		}
		switch (netWorkId) {

		case 2: // 点击下一步后，修改密码

			try {
				JSONObject jsondata = new JSONObject(json);
				// On "10000" every stored session value below is emptied before the activity
				// finishes, so LoginActivity starts from a logged-out state.
				if (jsondata.getString("code").equals("10000")) {
					startActivity(new Intent(this, LoginActivity.class));
					SPUtils.setBoolean("islogin", false);
					SPUtils.setValues("memId", "");
					SPUtils.setValues("token", "");
					JPushInterface.stopPush(this);
					SPUtils.setValues("storeId", "");
					SPUtils.setValues("storeName", "");
					SPUtils.setValues("storecode", "");
					SPUtils.setValues("salesDepotCode", "");
					SPUtils.setValues("tel_s", "");
					SPUtils.setValues("name_s", "");
					SPUtils.setValues("address_s", "");
					// Tells receivers of HOME_REFRESH that the session has been cleared.
					sendBroadcast(new Intent(Constans.HOME_REFRESH));
					Comment.getInstance(this).setAlias("");
					AOneApplication.exit();
					ToastUtils.showCustomToast(this, "" + jsondata.getString("message"));
					finish();

				} else {
					ToastUtils.showCustomToast(this, "" + jsondata.getString("message"));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 1: // 获取验证码
			try {
				JSONObject jsondata = new JSONObject(json);
				if (jsondata.getString("code").equals("10000")) {
					// 获取验证码成功
					ToastUtils.showCustomToast(this, "获取验证码成功,请注意查收!");


				} else {
					ToastUtils.showCustomToast(this, "" + jsondata.getString("message"));
				}

			} catch (JSONException e) {
				ToastUtils.showCustomToast(this, "获取数据失败!");
			}
			break;
		}
	}

	/**
	 * 请求网络：获取验证码
	 */
	private void getCode() {
		String user = mUser.getText().toString();
		if (TextUtils.isEmpty(user.trim())) {
			ToastUtils.showCustomToast(this, "手机号不能为空！");
			return;
		}
		if (user.length() != 11) {
			ToastUtils.showCustomToast(this, "请填写正确的手机号码！");
			return;
		}
		// The countdown starts before the request is sent, whatever the outcome.
		startTime(); // 开始倒计时
		MyPostUtil mp = MyUtils.creat();
		mp.pS("phone", user);
		mp.pS("type", "forgetPasswdMobileValidCode"); // 忘记密码验证码
		mp.post(Constans.getVerCode, this, 1, this, true);
	}


	private void startTime() {
		// 倒计时类 ――――> 第一个参数：总时间 ； 第二个参数：间隔时间（即 每隔1s执行一次方法）
		mc = new MyCount(60000, 1000);
		mc.start();
	}

	/**
	 * 判断是否已经获取了验证码，短信验证倒计时
	 */
	private void DownTime() {
		// msw_Time is separate from the registration screen's uk_Time, so each screen keeps its
		// own countdown.
		if (Constans.msw_Time > 0) {
			mc = new MyCount(Constans.msw_Time, 1000);
			mc.start();
		} else {
			mCount.setTextColor(Color.parseColor("#FF642C"));
			mCount.setText("获取验证码");
			mCount.setClickable(true); // 获取验证码可点击
		}
	}

	/**
	 * 验证码倒计时类
	 *
	 */
	class MyCount extends CountDownTimer {

		/*****
		 * 
		 * 第一个参数表示总时间，第二个参数表示间隔时间即每隔多少毫秒这个会调用一次OnTick方法
		 * 
		 ***/
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Reset to 0 so the next DownTime shows the idle state.
			Constans.msw_Time = 0;
			mCount.setTextColor(Color.parseColor("#FF642C"));
			mCount.setText("重新获取");
			mCount.setClickable(true);
			mGetYZM.setClickable(true); // 获取验证码可点击
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mCount.setTextColor(Color.parseColor("#9F9F9F"));
			// Shows whole seconds only: 45300 ms becomes "45s".
			mCount.setText(millisUntilFinished / 1000 + "s");
			// Saved on every tick so a reopened screen resumes from here.
			Constans.msw_Time = millisUntilFinished;
			mCount.setClickable(false);
			// Both the label and the layout are disabled, so neither can trigger getCode during
			// the countdown.
			mGetYZM.setClickable(false); // 获取验证码不可点击
		}

	}

}
