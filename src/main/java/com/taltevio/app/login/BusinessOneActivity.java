/*
 * Collects the phone number, SMS code and password for the first step of salesperson registration.
 * It checks them locally, asks the server to verify the code, and on success passes the values to
 * BusinessActivity. Requesting a code posts request id 1 and starts a 60-second MyCount countdown.
 * Submitting posts request id 3, and returnJsonResult handles the reply by matching that id. On
 * every tick the countdown stores its remaining milliseconds in the static Constans.uk_Time and
 * clears it when it finishes, so DownTime in initUI can pick up a countdown that was still running
 * instead of re-enabling the button.
 */
package com.taltevio.app.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务员注册（第一页）
 */
public class BusinessOneActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {

	private EditText mUser, mPsw, mYanZhengMa;
	private View mGetYZM;
	ImageView ima_zhuce_xinmima;

	/**
	 * 是否显示密码
	 */
	private boolean isVisible = false;
	private TextView mJiShi;
	private MyCount mc;
	private String code;
	private String yzxlh;
	/**
	 * phone, psw and yzm are captured when tv_next is clicked and read again in returnJsonResult
	 * case 3, so they carry the submitted values across the asynchronous request.
	 */
	private String phone;
	private String psw;
	private String yzm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_one);
		initUI();
	}

	private void initUI() {
		ImageView ima_title_back = (ImageView) findViewById(R.id.ima_title_back); // 返回键
		ima_title_back.setOnClickListener(this);
		TextView mTitle = (TextView) findViewById(R.id.tv_titleitem); // 标题
		mYanZhengMa = (EditText) findViewById(R.id.edt_zhuce_yanzhengma);
		mUser = (EditText) findViewById(R.id.edt_zhuce_zhanghao);
		mGetYZM = findViewById(R.id.lay_shoujizhaohui_huoquyanzhengma);
		mJiShi = (TextView) findViewById(R.id.tv_shoujizhaohui_jishi);
		mPsw = (EditText) findViewById(R.id.edt_zhuce_mima);
		// The watcher shows the eye icon only while the password field has text.
		mPsw.addTextChangedListener(mTextWatcher);
		mGetYZM.setOnClickListener(this);
		ima_zhuce_xinmima = (ImageView) findViewById(R.id.ima_zhuce_xinmima);
		// 点击查看密码
		ima_zhuce_xinmima.setOnClickListener(this);

		// 下一步
		findViewById(R.id.tv_next).setOnClickListener(this);

		mTitle.setText("业务员注册");
		// Runs after mJiShi and mGetYZM are looked up, because DownTime writes to both.
		DownTime();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ima_title_back: // 返回键
			finish();
			break;
		case R.id.ima_zhuce_xinmima: // 点击查看密码
			// isVisible tracks the current mode, so each click flips the icon and the
			// transformation together.
			if (isVisible) {
				// 密码不可见
				ima_zhuce_xinmima.setImageResource(R.mipmap.bukanjian_icon);
				isVisible = false;
				mPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
			} else {
				// 密码可见
				ima_zhuce_xinmima.setImageResource(R.mipmap.kanjian_icon);
				isVisible = true;
				mPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			break;

		case R.id.lay_shoujizhaohui_huoquyanzhengma: // 获取验证码
			getYanZheng();
			break;

		case R.id.tv_next: // 下一步
			// The empty and 11-character checks run on the trimmed number.
			phone = mUser.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				ToastUtils.showCustomToast(this, "手机号码不能为空！");
				return;
			}
			if (phone.length() != 11) {
				ToastUtils.showCustomToast(this, "请填写正确的手机号码！");
				return;
			}
			// The code and password are only trimmed for the emptiness check. The stored values
			// keep their spaces, so "  abcd" counts as 6 characters and passes the length check.
			yzm = mYanZhengMa.getText().toString();
			if (TextUtils.isEmpty(yzm.trim())) {
				ToastUtils.showCustomToast(this, "验证码不能为空！");
				return;
			}
			psw = mPsw.getText().toString();
			if (TextUtils.isEmpty(psw.trim())) {
				ToastUtils.showCustomToast(this, "密码不能为空！");
				return;
			}

			// Length is counted on the raw string: "12345" (5) is rejected and "123456" is
			// accepted.
			if (psw.length() < 6) {
				ToastUtils.showCustomToast(this, "登录密码至少6位！");
				return;
			}

			// Only reached when every local check passes. The server's verdict arrives later in
			// returnJsonResult case 3.
			getCheckVail();

			break;
		}
	}

	private void getCheckVail() {
		// Request id 3 tells returnJsonResult to treat the reply as the code check.
		MyPostUtil mp = MyUtils.creat();
		// This sends the trimmed phone checked above.
		mp.pS("phone", phone);
		mp.pS("code", yzm);
		mp.post(Constans.checkValidCode, this, 3, this, true);
	}

	/**
	 * 请求网络：获取验证码
	 */
	private void getYanZheng() {
		String user = mUser.getText().toString();
		if (TextUtils.isEmpty(user.trim())) {
			ToastUtils.showCustomToast(this, "手机号不能为空！");
			return;
		}
		if (user.length() != 11) {
			ToastUtils.showCustomToast(this, "请填写正确的手机号码！");
			return;
		}
		// The countdown starts before the request is sent and runs whatever the server answers.
		startTime(); // 开始倒计时
		MyPostUtil mp = MyUtils.creat();
		mp.pS("phone", user);
		mp.pS("type", "registerMobileValidCode");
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
		// uk_Time is static, so it outlives this activity. A leftover value such as 23000 restarts
		// a 23-second countdown rather than re-enabling the button.
		if (Constans.uk_Time > 0) {
			mc = new MyCount(Constans.uk_Time, 1000);
			mc.start();
		} else {
			mJiShi.setTextColor(Color.parseColor("#FF642C"));
			mJiShi.setText("获取验证码");
			mGetYZM.setClickable(true); // 获取验证码可点击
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
			// Reset to 0 so the next DownTime shows the idle "获取验证码" state.
			Constans.uk_Time = 0;
			mJiShi.setText("重新发送");
			mJiShi.setTextColor(Color.parseColor("#FF642C"));
			mGetYZM.setClickable(true); // 获取验证码可点击
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mJiShi.setTextColor(Color.parseColor("#9F9F9F"));
			// Integer division drops the fraction: 45300 ms shows "45s重新发送".
			mJiShi.setText(millisUntilFinished / 1000 + "s重新发送");
			// Saved on every tick so that a reopened screen can resume from this remainder.
			Constans.uk_Time = millisUntilFinished;
			mGetYZM.setClickable(false); // 获取验证码不可点击
		}

	}

	@Override
	public void returnJsonResult(String json, int netWorkId) {
		// An empty reply is ignored without any message.
		if (MyUtils.isEmptyString(json)) {
			return;
		}
		switch (netWorkId) {
		case 1: // 获取验证码
			try {
				JSONObject jsondata = new JSONObject(json);
				// Only the code "10000" counts as success. A missing "code" or "message" key
				// throws JSONException, which this case turns into a failure toast.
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
		case 3: // 校验短信
			// This case catches every Exception and only prints the stack trace, so a bad reply
			// shows nothing to the user.
			try {
				JSONObject jsondata = new JSONObject(json);
				if (jsondata.getString("code").equals("10000")) {
					// Hands the already-validated values to the next registration step.
					Intent intent = new Intent(BusinessOneActivity.this, BusinessActivity.class);
					intent.putExtra("phone", phone);
					intent.putExtra("yzm", yzm);
					intent.putExtra("psw", psw);
					intent.putExtra("yzxlh", yzxlh);
					startActivity(intent);

				} else {
					ToastUtils.showCustomToast(this, "" + jsondata.getString("message"));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

	}

	TextWatcher mTextWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Reads the field rather than s; both hold the new text at this point.
			if (!TextUtils.isEmpty(mPsw.getText().toString())) {
				ima_zhuce_xinmima.setVisibility(View.VISIBLE);
			} else {
				ima_zhuce_xinmima.setVisibility(View.GONE);
			}

		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void afterTextChanged(Editable s) {

		}
	};

}
