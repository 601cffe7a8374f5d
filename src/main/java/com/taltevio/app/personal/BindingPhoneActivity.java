/*
 * Binds a phone number to a third-party login and then signs the user in. The launching intent
 * supplies a JSON string "xinxi", whose ptId, ptTp, memberNo and pic are forwarded on bind.
 * Requesting a code (funcode 2) stores the returned memcachedId and starts a 60-second countdown
 * on the code button. Binding (funcode 3) needs that id. On success it saves the token, user id
 * and phone, sets the push alias, resumes push and opens HomeActivity.
 */
package com.taltevio.app.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.common.Comment;
import com.taltevio.app.home.HomeActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

import org.apache.http.util.TextUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BindingPhoneActivity extends BaseActivity implements View.OnClickListener,MyPostUtil.OnJsonResultListener {

	private EditText shoujihaoma;
	private EditText yanzhengma;
	private EditText et_tuijianma;
	private RelativeLayout rl_tuijianma;
	private JSONObject xinxi;
	private String yanzhengId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_phone);
		initUI();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops onTick and onFinish from touching duanxinButton after the
		// screen is destroyed.
		timeCount.cancel();
		super.onDestroy();
	}

	private void initUI() {
		try {
			// If the extra is not valid JSON, xinxi stays null and the error is only printed.
			// bangdingshouji's catch then absorbs the failure when it reads the fields.
			xinxi=new JSONObject(getIntent().getStringExtra("xinxi"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ImageView ima_back=(ImageView) findViewById(R.id.ima_title_back);
		ima_back.setOnClickListener(this);
		TextView tv_title=(TextView) findViewById(R.id.tv_titleitem);
		tv_title.setText("绑定手机");
		findViewById(R.id.b_ghsj_queren).setOnClickListener(this);
		duanxinButton = (Button) findViewById(R.id.b_ghsj_yanzheng);
		duanxinButton.setOnClickListener(this);
		shoujihaoma=(EditText) findViewById(R.id.et_ghsj_shoujji);
		yanzhengma=(EditText) findViewById(R.id.ed_ghsj_yanzhengma);
		rl_tuijianma=(RelativeLayout) findViewById(R.id.rl_bdsj_tuijianma);
		et_tuijianma=(EditText) findViewById(R.id.et_bdsj_tujianma);
		// 60000 ms in total with a 1000 ms interval gives one onTick per second until onFinish
		// re-enables the button.
		timeCount = new TimeCount(60000, 1000);// 60秒计，每秒运行1次

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ima_title_back:
			finish();
			break;
		case R.id.b_ghsj_yanzheng:
			huquyanzhenghao();
			break;
		case R.id.b_ghsj_queren:
			bangdingshouji();
			break;
		default:
			break;
		}
	}
	private Button duanxinButton;
	private String number;


	/**
	 * 获取验证码按钮倒计时
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {// 计时完毕时触发
			duanxinButton.setText("重新验证");
			duanxinButton.setClickable(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Clickability is cleared on each tick, so no further code request can be sent until
			// onFinish.
			duanxinButton.setClickable(false);
			// Integer division truncates, so 42700 ms left shows as 42.
			duanxinButton.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	TimeCount timeCount;
	private void huquyanzhenghao() {
		number = shoujihaoma.getText().toString().trim();
		// Only emptiness and a trimmed length of 11 are checked, so any 11 characters pass.
		if (TextUtils.isEmpty(number)) {
			ToastUtils.showCustomToast(this, "手机号码不能为空");
			return;
		} else if (number.length() != 11) {
			ToastUtils.showCustomToast(this, "手机号码位数不对");
			return;
		}
		MyPostUtil post = MyUtils.creat();
		post.pS("phone", number);
		// The reply arrives as funcode 2. The countdown starts only when that reply has state
		// true.
		post.post(Constans.getVerCode, this, 2, this, true);
	}

	private void bangdingshouji() {
   try{
		if(TextUtils.isEmpty(shoujihaoma.getText().toString().trim())){
			ToastUtils.showCustomToast(this, "手机号码不能为空");
			return;
		}else if(shoujihaoma.getText().toString().trim().length()!=11){
			ToastUtils.showCustomToast(this, "手机号码位数不对");
			return;
		}
			if(TextUtils.isEmpty(yanzhengma.getText().toString().trim())){
				ToastUtils.showCustomToast(this, "验证码不能为空");
				return;
			}
			// yanzhengId is set only by a successful code response, so binding is refused until a
			// code has been sent.
			if(TextUtils.isEmpty(yanzhengId)){
				ToastUtils.showCustomToast(this, "您还没有短信验证");
				return;
			}
		MyPostUtil post = MyUtils.creat();
		post.pS("phone", shoujihaoma.getText().toString().trim());
		post.pS("code", yanzhengma.getText().toString().trim());
		post.pS("memcachedId", yanzhengId);
		// getString throws if xinxi lacks a key. The outer catch then prints the stack trace, and
		// no bind request is sent.
		post.pS("ptId", xinxi.getString("ptId"));//第三方ID
		post.pS("ptTp", xinxi.getString("ptTp"));//第三方类型
		post.pS("memberNo", xinxi.getString("memberNo"));
		post.pS("pic", xinxi.getString("pic"));
		// The referral code is sent as pReferralCode only when one was entered.
		if(!TextUtils.isEmpty(et_tuijianma.getText().toString()))
			post.pS("pReferralCode", et_tuijianma.getText().toString());
		post.post(Constans.BinDingphone, this, 3, this, true);

	} catch (Exception e) {
		e.printStackTrace();
	}
	}

	@Override
	public void returnJsonResult(String json, int funcode) {
		// A blank body or the literal text "null" is ignored for every funcode.
		if (TextUtils.isEmpty(json) || "null".equals(json)) {
			return;
		}
		switch (funcode) {
			case 1:
				try {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.getBoolean("state")) {
						// A type of 1 shows the referral-code row, and any other value hides it.
						if (Integer.valueOf(jsonObject.getString("type"))==1){
							rl_tuijianma.setVisibility(View.VISIBLE);
						}
						else{
							rl_tuijianma.setVisibility(View.GONE);

						}
					} else {
						ToastUtils.showCustomToast(this, jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.getBoolean("state")) {
						// Each new code replaces the stored memcachedId, so binding uses the
						// latest one.
						yanzhengId=jsonObject.getString("memcachedId");
						timeCount.start();

					} else {
						ToastUtils.showCustomToast(this, jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				try {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.getBoolean("state")) {
						// The token and user id are saved before the alias is set and the home
						// screen opens. finish removes this screen from the back stack.
						SPUtils.setValues("token",jsonObject.getString("token"));
						SPUtils.setValues("usrId",jsonObject.getJSONObject("user").getString("userId"));
						Intent intent=new Intent(this,HomeActivity.class);
						Comment.getInstance(BindingPhoneActivity.this)
								.setAlias(shoujihaoma.getText().toString().trim());
						SPUtils.setValues("phone",shoujihaoma.getText().toString().trim());
						JPushInterface.resumePush(getApplicationContext());
						startActivity(intent);
						finish();

					} else {
						ToastUtils.showCustomToast(this, jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}
}
