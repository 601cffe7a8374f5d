/*
 * Lets the user set a six-digit trade password after confirming a verification code sent to the
 * stored phone number. Tapping the send button starts a 60-second countdown and posts a code
 * request (tag 1). That request's response keeps a memcachedId, which Next later sends along with
 * the MD5 hash of the password (tag 2). Each countdown tick writes the remaining time into the
 * shared Constans.uk_Time, so DownTime can resume the countdown if the screen is reopened before
 * it runs out; onFinish resets that value to 0.
 */
package com.taltevio.app.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MD5;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易密码
 */

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {

    EditText et_password;
    TextView tv_faso;
    EditText et_code;

    EditText et_quepassword;

    private MyCount mc;
    /**
     * Static, so the memcachedId from the code request outlives this instance and is still sent if
     * the screen is reopened; it stays null until a tag 1 response with state true arrives.
     */
    private static String yzxlh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_password);

        initUI();
    }

    private void initUI() {
        ((ImageView) findViewById(R.id.ima_title_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_titleitem)).setText("设置交易密码");
        et_password= (EditText) findViewById(R.id.et_password);
        et_quepassword= (EditText) findViewById(R.id.et_quepassword);
        TextView tv= (TextView) findViewById(R.id.tv);
        tv_faso = (TextView) findViewById(R.id.tv_faso);
        tv_faso.setOnClickListener(this);
        et_code = (EditText) findViewById(R.id.et_code);
        ((RelativeLayout)findViewById(R.id.lay_queding)).setOnClickListener(this);
        // Shows the phone number kept in SPUtils, the same value sent as "phone" in both requests.
        tv.setText("验证绑定手机号:"+SPUtils.getSValues("phone"));
        // Must run after tv_faso is looked up, since it sets that view's text and clickability.
        DownTime();
    }

    /**
     * Checks run in this order, and the first failure shows a toast and returns without a request:
     * code, password, password length of exactly 6, confirmation, confirmation length, then
     * equality. Emptiness is tested on trimmed text but length on raw text, so "12345 " with a
     * trailing space passes as six characters.
     */
    private void Next() {
        String code = et_code.getText().toString();
        if (TextUtils.isEmpty(code.trim())) {
            ToastUtils.showCustomToast(this, "验证码不能为空！");
            return;
        }
        String pwd = et_password.getText().toString();
        if (TextUtils.isEmpty(pwd.trim())) {
            ToastUtils.showCustomToast(this, "密码不能为空！");
            return;
        }
        if (pwd.length()!=6) {
            ToastUtils.showCustomToast(this, "密码必须为6位！");
            return;
        }
        String pwd2 = et_quepassword.getText().toString();
        if (TextUtils.isEmpty(pwd2.trim())) {
            ToastUtils.showCustomToast(this, "请输入确认密码！");
            return;
        }
        if (pwd2.length()!=6) {
            ToastUtils.showCustomToast(this, "确认密码必须为6位！");
            return;
        }
        if (!pwd.equals(pwd2)){
            ToastUtils.showCustomToast(this, "您输入的密码不一致！");
            return;
        }
        MyPostUtil creat = MyUtils.creat();
        creat.pS("phone", SPUtils.getSValues("phone"));
        creat.pS("token", SPUtils.getTK());
        // The password is posted as its hex MD5 digest.
        creat.pS("password", MD5.hex_md5(pwd));
        creat.pS("code", code);
        creat.pS("memcachedId", yzxlh);
        creat.post(Constans.setPayPaw, this, 2, this, true);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.tv_faso:
                // The countdown starts before the request is sent and whatever its result, so the
                // button is disabled for 60 seconds even if the request fails.
                startTime();
                MyPostUtil creat = MyUtils.creat();
                creat.pS("phone", SPUtils.getSValues("phone"));
                creat.post(Constans.getVerCode, this, 1, this, true);
                break;
            case R.id.r_detail://交易记录
                startActivity(new Intent(this, WalletDetailedActivity.class));
                break;
            case R.id.lay_queding:
                Next();
                break;
        }


    }

    private void startTime() {
        // Cancelling the old timer first keeps two timers from writing to tv_faso at once.
        if (mc != null) {
            mc.cancel();
        }
        mc = new MyCount(60000, 1000);
        mc.start();
    }

    @Override
    public void returnJsonResult(String result, int tag) {
        // An empty result from either request is ignored without a toast.
        if (MyUtils.isEmptyString(result)) {
            return;
        }
        switch (tag) {
            case 1:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("state");
                    if (state) {
                        // Saved for the memcachedId field of the tag 2 request.
                        yzxlh = jsonObject.getString("memcachedId");
                        ToastUtils.showCustomToast(this, "获取验证码成功,请注意查收!");
                    }else {
                        ToastUtils.showCustomToast(this,""+jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    ToastUtils.showCustomToast(this, "获取数据失败!");
                }
                break;
            case 2:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("state");
                    if (state){
                        ToastUtils.showCustomToast(this,""+jsonObject.getString("msg"));
                        // Closes the screen only when the server reports state true; a false state
                        // shows its msg and leaves the form open for another try.
                        finish();
                    }else {
                        ToastUtils.showCustomToast(this,""+jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showCustomToast(this, "获取数据失败!");
                }
                break;
        }
    }

    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture,
                       long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Reset so that DownTime on a later open shows the idle label instead of resuming.
            Constans.uk_Time = 0;
            tv_faso.setText("重新获取");
            tv_faso.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division floors the seconds, so 59,400 ms left shows "59s".
            tv_faso.setText(millisUntilFinished / 1000 + "s");
            Constans.uk_Time = millisUntilFinished;
            tv_faso.setClickable(false);
        }
    }

    private void DownTime() {
        // A positive value means an earlier countdown was still running, and a new timer continues
        // from that many milliseconds; for example, 23,000 gives a 23-second timer that keeps the
        // button disabled.
        if (Constans.uk_Time > 0) {
            mc = new MyCount(Constans.uk_Time, 1000);
            mc.start();
        } else {
            tv_faso.setText("获取验证码");
            tv_faso.setClickable(true);
        }
    }
}
