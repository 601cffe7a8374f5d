/*
 * Settings screen where the back arrow, change password and about only navigate. Logout posts the
 * stored token, and the reply comes back through returnJsonResult as request 1. Only a reply whose
 * code field equals the success value clears the saved session, store and address values, stops
 * push, clears the alias, broadcasts a home refresh, calls AOneApplication.exit and finishes. Any
 * other reply shows the server's message and leaves the session in place.
 */
package com.taltevio.app.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.common.Comment;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

import org.json.JSONObject;

/**
 * 设置: change password, about, and log out. Logging out clears the stored session the way
 * MyPostUtil does when a session ends, then returns to the home tab.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initUI();
    }

    private void initUI() {
        ((ImageView) findViewById(R.id.ima_title_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_titleitem)).setText("设置");
        ((RelativeLayout) findViewById(R.id.r_update_pwd)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.r_about)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_logout)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.r_update_pwd:
                startActivity(new Intent(this, UpdatePwdActivity.class));
                break;
            case R.id.r_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.tv_logout:
                logout();
                break;
        }
    }

    /**
     * 退出登录. The reply is request 1.
     */
    private void logout() {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        // The listener passed here is this activity, so the reply is handled in returnJsonResult
        // and matched there by the request code 1.
        myPostUtil.post(Constans.logout, this, 1, this, true);
    }

    @Override
    public void returnJsonResult(String result, int code) {
        // A reply that MyUtils.isEmptyString rejects is dropped without a message, so the user
        // stays logged in.
        if (MyUtils.isEmptyString(result)) return;
        switch (code) {
            case 1:
                try {
                    JSONObject json = new JSONObject(result);
                    // The code is compared as a string. A reply without a code or message field
                    // throws here and ends in the catch below, with nothing cleared.
                    if (json.getString("code").equals("10000")) {
                        // Each per-user value is overwritten with false or an empty string rather
                        // than removed. A value stored at login that is not reset in this list
                        // outlives the logout.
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
                        SPUtils.setValues("siteProvince", "");
                        SPUtils.setValues("siteCity", "");
                        SPUtils.setValues("siteArea", "");
                        SPUtils.setValues("receiverAddr", "");
                        SPUtils.setValues("minAmount", "");
                        SPUtils.setValues("mergePay", "");
                        // The broadcast comes after every value has been cleared, so a receiver
                        // that reads SPUtils sees the logged-out state.
                        sendBroadcast(new Intent(Constans.HOME_REFRESH));
                        Comment.getInstance(this).setAlias("");
                        // back to the home tab
                        Constans.BackHome = true;
                        AOneApplication.exit();
                        finish();
                    } else {
                        ToastUtils.showCustomToast(this, json.getString("message"));
                    }
                } catch (Exception e) {
                    // A reply that is not valid JSON ends here with only a stack trace and no
                    // toast.
                    e.printStackTrace();
                }
                break;
        }
    }
}
