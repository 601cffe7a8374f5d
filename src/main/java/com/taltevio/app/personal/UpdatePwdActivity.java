/*
 * Lets a signed-in user change their password. The confirm tap runs setJson, which checks the old,
 * new and confirmation fields in order and stops at the first failure with a toast. Once all pass,
 * it MD5-hashes the old and new passwords and posts them with the stored token to the
 * update-password endpoint under request code 1. The reply comes back through returnJsonResult. A
 * "state" of true sends the user to the login screen and closes this one.
 */
package com.taltevio.app.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MD5;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@Description: 修改密码
 */
public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener,MyPostUtil.OnJsonResultListener{

    /**
     * The three inputs are bound in initUI, so setJson depends on onCreate having run first;
     * before that these fields are null.
     */
    EditText edt_zhuce_mima;

    EditText edt_zhuce_querenmima;

    EditText edt_zhuce_oldmima;
    //新密码MD5加密
    String hex_md5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI, because findViewById only finds views in the
        // inflated content and would return null otherwise.
        setContentView(R.layout.activity_update_pwd);
        initUI();
    }

    private void initUI() {
        ((ImageView) findViewById(R.id.ima_title_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_titleitem)).setText("修改密码");
        edt_zhuce_mima = (EditText) findViewById(R.id.edt_zhuce_mima);
        edt_zhuce_oldmima = (EditText) findViewById(R.id.edt_zhuce_oldmima);
        edt_zhuce_querenmima = (EditText) findViewById(R.id.edt_zhuce_querenmima);
        ((TextView) findViewById(R.id.tv_zhuce_queding)).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only two clicks are handled: the title-bar back arrow closes the screen, and the confirm
        // text submits the form.
        switch (v.getId()) {

            case R.id.ima_title_back:
                finish();
                break;

            case R.id.tv_zhuce_queding:
                setJson();
                break;

        }

    }

    @Override
    public void returnJsonResult(String result, int requestCoode) {
        // An empty reply is dropped with no toast, so the user gets no feedback in that case.
        if(MyUtils.isEmptyString(result))return;
        // Only request code 1 is handled, which is the code setJson passes to post.
        switch (requestCoode){
            case 1:

                    try {
                        JSONObject json = new JSONObject(result);
                        // getBoolean and getString throw JSONException if "state" or "msg" is
                        // missing or has the wrong type; the catch below only prints it and shows
                        // nothing to the user.
                        if(json.getBoolean("state")){
                            ToastUtils.showCustomToast(this, json.getString("msg"));
                            startActivity(new Intent(this, LoginActivity.class));
                            // The screen finishes after opening the login screen, so pressing back
                            // does not return to the password form.
                            finish();
                        }else{
                            ToastUtils.showCustomToast(this, json.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                break;
        }
    }

    private void setJson(){

        String edt_old = edt_zhuce_oldmima.getText().toString();
        // The trim only serves the emptiness check, so an all-space entry is rejected; the
        // untrimmed text is what gets hashed.
        if (TextUtils.isEmpty(edt_old.trim())) {
            ToastUtils.showCustomToast(this, "旧密码不能为空！");
            return;
        }

        String edt_mima = edt_zhuce_mima.getText().toString();
        if (TextUtils.isEmpty(edt_mima.trim())) {
            ToastUtils.showCustomToast(this, "设置新密码不能为空！");
            return;
        }
        // Length counts the untrimmed characters, so "  abcd" (two spaces plus four letters)
        // passes as six.
        if (edt_mima.length()<6){
            ToastUtils.showCustomToast(this, "设置新密码至少6位！");
            return;
        }
        String edt_querenmima = edt_zhuce_querenmima.getText().toString();
        if (TextUtils.isEmpty(edt_querenmima.trim())) {
            ToastUtils.showCustomToast(this, "请输入确认密码！");
            return;
        }
        if (edt_querenmima.length()<6){
            ToastUtils.showCustomToast(this, "确认新密码至少6位！");
            return;
        }

        // This is an exact comparison that is case-sensitive and includes spaces, so "abc123" and
        // "abc123 " count as a mismatch.
        if (!edt_mima.equals(edt_querenmima)){
            ToastUtils.showCustomToast(this, "您输入的密码不一致！");
            return;
        }

        hex_md5 = MD5.hex_md5(edt_mima);
        String old = MD5.hex_md5(edt_old);
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("oldPassword",old);
        myPostUtil.pS("password",hex_md5);
        myPostUtil.pS("token", SPUtils.getTK());
        // Request code 1 and this activity as the listener route the server reply to case 1 of
        // returnJsonResult.
        myPostUtil.post(Constans.updatePassword, this,1, this,true);

    }
}
