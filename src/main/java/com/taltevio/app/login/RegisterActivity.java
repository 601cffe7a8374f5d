/*
 * Runs phone-number registration: the user asks for an SMS code, fills in a password twice and
 * accepts the user agreement, and the form is then posted. A successful registration is followed
 * by an automatic login, and a successful login opens the home screen. All three requests send
 * this activity as their listener and pass an integer type (1 code, 2 register, 3 login).
 * returnJsonResult uses that type to route each response. The code countdown keeps its remaining
 * time in the static Constans.uk_Time, so a reopened screen picks up where the last timer stopped.
 */
package com.taltevio.app.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.common.Comment;
import com.taltevio.app.home.HomeActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MD5;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.webview.MyWebView;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This one instance handles every click on the screen and receives every server response.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {

    private static final int REQ_CODE_PERMISSION = 0x1111;

    RelativeLayout r_denglu;

    /**
     * Tracks the agreement checkbox. It starts false, so Next refuses to submit until the user
     * ticks the box.
     */
    private boolean ischeck;

    private String code;

    private EditText mUser;
    /**
     * 填写密码
     */
    private EditText mPsw;
    /**
     * 填写确定密码
     */
    private EditText mPsw2;
    /**
     * 验证码
     */
    private EditText mYanZhengMa;
    /**
     * 获取验证码布局
     */
    private View mGetYZM;
    /**
     * 倒计时
     */
    private TextView mJiShi;
    /**
     * 获取验证码后返回的memcachedId，注册时提交
     */
    private String yzxlh;
    private TextView tv_xieyi;
    /**
     * Kept as fields by Next so that denglu can log in with the same phone and password after
     * registration succeeds. The login branch also saves phone to SPUtils.
     */
    private String phone;
    private String psw;

    private EditText edt_tuijianma;

    private PopupWindow mPopupWindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        initUI();
    }


    private void initUI() {

        ImageView ima_back = (ImageView) findViewById(R.id.ima_title_back);
        ima_back.setOnClickListener(this);

        TextView tv_title = (TextView) findViewById(R.id.tv_titleitem);
        tv_title.setText("注册");

        mUser = (EditText) findViewById(R.id.edt_zhuce_zhanghao);

        RelativeLayout r_xieyi = (RelativeLayout) findViewById(R.id.r_xieyi);
        r_xieyi.setOnClickListener(this);

        mYanZhengMa = (EditText) findViewById(R.id.edt_zhuce_yanzhengma);
        mGetYZM = findViewById(R.id.lay_shoujizhaohui_huoquyanzhengma);

        edt_tuijianma = (EditText) findViewById(R.id.edt_tuijianma);

        mJiShi = (TextView) findViewById(R.id.tv_shoujizhaohui_jishi);
        mGetYZM.setOnClickListener(this);

        findViewById(R.id.tv_zhuce_queding).setOnClickListener(this);
        findViewById(R.id.r_denglu).setOnClickListener(this);

        mPsw = (EditText) findViewById(R.id.edt_zhuce_mima);
        mPsw2 = (EditText) findViewById(R.id.edt_zhuce_querenmima);

        CheckBox cb = (CheckBox) findViewById(R.id.cb_reg);
        // Copies the checkbox state into ischeck, which is read only when the form is submitted.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ischeck = true;
                } else {
                    ischeck = false;
                }
            }
        });

        // Called after every view is bound because DownTime reads and changes mJiShi and mGetYZM.
        DownTime();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.tv_zhuce_queding:
                Next();
                break;
            // Switches to the login screen and finishes this one, so pressing back from login does
            // not return to the form.
            case R.id.r_denglu:

                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();

                break;

            case R.id.lay_shoujizhaohui_huoquyanzhengma:
                getYanZheng();
                break;

            case R.id.r_xieyi:
                Intent in = new Intent(RegisterActivity.this, MyWebView.class);
                in.putExtra("title", "用户注册协议");
                in.putExtra("url", Constans.agreement);
                in.putExtra("type", "0");
                startActivity(in);
                break;
        }
    }

    /**
     * 下一步
     */
    private void Next() {
        // The phone is trimmed here, and the trimmed value is both checked and sent.
        phone = mUser.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showCustomToast(RegisterActivity.this, "手机号码不能为空！");
            return;
        } else if (!Pattern.compile("^(13|15|18|14|17|16|19)[0-9]{9}$").matcher(phone).find()) {
            ToastUtils.showCustomToast(RegisterActivity.this, "请填写正确的手机号码！");
            return;
        }
        // Only the emptiness check trims the code. The untrimmed text is what getJson sends.
        String code = mYanZhengMa.getText().toString();
        if (TextUtils.isEmpty(code.trim())) {
            ToastUtils.showCustomToast(RegisterActivity.this, "验证码不能为空！");
            return;
        }
        psw = mPsw.getText().toString();
        if (TextUtils.isEmpty(psw.trim())) {
            ToastUtils.showCustomToast(RegisterActivity.this, "密码不能为空！");
            return;
        } else if (psw.length() < 6) {
            ToastUtils.showCustomToast(RegisterActivity.this, "登录密码至少6位！");
            return;
        }

        String psw2 = mPsw2.getText().toString();
        if (TextUtils.isEmpty(psw2.trim())) {
            ToastUtils.showCustomToast(RegisterActivity.this, "请输入确认密码！");
            return;
        } else if (psw2.length() < 6) {
            ToastUtils.showCustomToast(RegisterActivity.this, "确认登录密码至少6位！");
            return;
        }

        // The two passwords must match exactly, including case and any spaces.
        if (!psw.equals(psw2)) {
            ToastUtils.showCustomToast(RegisterActivity.this, "您输入的密码不一致！");
            return;
        }
        if (!ischeck) {
            ToastUtils.showCustomToast(this, "请同意用户协议!");
            return;
        }

        String tuijianma = edt_tuijianma.getText().toString();

        // Only the MD5 hex digest is sent to the register endpoint. The plain text stays in psw so
        // denglu can hash it again.
        String psw_md5 = MD5.hex_md5(psw);


        getJson(phone, psw_md5, code, tuijianma);

    }

    private void getJson(String phone, String psw, String code, String tuijianma) {
        MyPostUtil post = MyUtils.creat();
        post.pS("phone", phone);
        post.pS("password", psw);
        post.pS("code", code);
        // Sends the memcachedId saved by the last successful code response. This pairs the typed
        // code with the request that produced it.
        post.pS("memcachedId", yzxlh);

        // The referral field is optional, so "pre" is added only when something was typed.
        if (!TextUtils.isEmpty(tuijianma)) {
            post.pS("pre", tuijianma);
        }

        post.pS("levelGroup", String.valueOf(23));
        // Type 2 sends the response to the register branch of returnJsonResult.
        post.post(Constans.register, this, 2, this, true);
    }

    /**
     * 获取验证码
     */
    private void getYanZheng() {
        String user = mUser.getText().toString();
        if (TextUtils.isEmpty(user.trim())) {
            ToastUtils.showCustomToast(RegisterActivity.this, "手机号不能为空！");
            return;
        } else if (!Pattern.compile("^(13|15|18|14|17|16|19)[0-9]{9}$").matcher(user).find()) {
            ToastUtils.showCustomToast(RegisterActivity.this, "请填写正确的手机号码！");
            return;
        }

        // 启动倒计时
        startTime();

        MyPostUtil post = MyUtils.creat();
        post.pS("phone", user);
        // Type 1 sends the response to the verification-code branch.
        post.post(Constans.getVerCode, this, 1, this, true);

    }

    /**
     * 验证码倒计时
     */
    private void startTime() {
        // Runs for 60000 ms with a 1000 ms tick, which gives about 60 one-second updates.
        mc = new MyCount(60000, 1000);
        mc.start();
    }

    private MyCount mc;

    /**
     * On entry, resumes a countdown left running earlier. If none is running, the button is set to
     * its clickable "get code" state.
     */
    private void DownTime() {
        // uk_Time is static, so it outlives this activity. If the screen closed with 42000 ms
        // left, the new timer runs for 42000 ms.
        if (Constans.uk_Time > 0) {
            mc = new MyCount(Constans.uk_Time, 1000);
            mc.start();
        } else {
            mJiShi.setTextColor(Color.parseColor("#FFD79A85"));
            mJiShi.setText("获取验证码");
            mGetYZM.setClickable(true);
        }
    }

    /**
     * Drives the resend button. Every tick disables it and shows the seconds left, and onFinish
     * enables it again.
     */
    class MyCount extends CountDownTimer {
        /**
         * @param millisInFuture    总时长
         * @param countDownInterval 间隔时间
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clearing the shared time keeps the next DownTime from restarting a timer that has
            // already ended.
            Constans.uk_Time = 0;
            mJiShi.setText("重新获取");
            mJiShi.setTextColor(Color.parseColor("#FFD79A85"));
            mGetYZM.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mJiShi.setTextColor(Color.parseColor("#FF777675"));
            // Integer division drops the fraction. For example, 59400 ms shows as "重新发送(59s)".
            mJiShi.setText("重新发送(" + millisUntilFinished / 1000 + "s)");
            // Saves the remaining time after every tick so DownTime can resume from it.
            Constans.uk_Time = millisUntilFinished;
            mGetYZM.setClickable(false);
        }
    }

    // JsonResult回调
    @Override
    public void returnJsonResult(String result, int type) {
        // An empty response is ignored with no message shown.
        if (MyUtils.isEmptyString(result)) {
            return;
        }
        switch (type) {
            // 获取验证码
            case 1:
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getBoolean("state")) {
                        // Saves the id that getJson must send with the registration.
                        yzxlh = object.getString("memcachedId");
                        ToastUtils.showCustomToast(RegisterActivity.this, "获取验证码成功,请注意查收!");
                    } else {
                        ToastUtils.showCustomToast(RegisterActivity.this, "" + object.getString("msg"));
                    }
                } catch (JSONException e) {
                    ToastUtils.showCustomToast(RegisterActivity.this, "获取数据失败!");
                }
                break;
            // 注册
            case 2:
                try {
                    JSONObject object = new JSONObject(result);
                    // A successful registration goes straight to denglu without any message shown.
                    if (object.getBoolean("state")) {
                        denglu();
                    } else {
                        ToastUtils.showCustomToast(RegisterActivity.this, object.getString("msg") + "");
                    }
                } catch (JSONException e) {
                    ToastUtils.showCustomToast(RegisterActivity.this, "获取数据失败!");
                }
                break;
            // 登录
            case 3:
                try {
                    JSONObject object = new JSONObject(result);
                    // Login reports its outcome in a string "status" rather than the boolean
                    // "state" used by the other two calls. "0" means success, "1" and "2" have
                    // their own messages, and any other value shows msg.
                    String status = object.getString("status");
                    if (status.equals("0")) {
                        // The token and user id are saved before the home screen starts.
                        SPUtils.setValues("token", object.getString("token"));

                        JSONObject datas = object.getJSONObject("user");

                        SPUtils.setValues("usrId", datas.getString("userId"));


                        Intent intent = new Intent(this, HomeActivity.class);
                        // Registers the user id as the push alias for this device, and push
                        // delivery is then resumed.
                        Comment.getInstance(this).setAlias(datas.getString("userId"));

                        SPUtils.setValues("phone", phone);
                        JPushInterface.resumePush(getApplicationContext());
                        startActivity(intent);
                        finish();
                    } else if (status.equals("1")) {
                        ToastUtils.showCustomToast(this, "用户不存在");
                    } else if (status.equals("2")) {
                        ToastUtils.showCustomToast(this, "密码错误");
                    } else {
                        ToastUtils.showCustomToast(this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    ToastUtils.showCustomToast(RegisterActivity.this, "获取数据失败!");
                }
                break;
        }
    }


    /**
     * 自动登录
     */
    private void denglu() {
        // Hashes the password kept in psw, so login receives the same digest that registration
        // sent. Type 3 sends the response to the login branch.
        MyPostUtil util = MyUtils.creat();

        util.pS("phone", phone);
        util.pS("password", MD5.hex_md5(psw));

        util.post(Constans.Login, RegisterActivity.this, 3, RegisterActivity.this, true);
    }


}
