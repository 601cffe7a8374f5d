/*
 * Binds a bank card from four text fields: holder name, card number, ID card number and mobile
 * number. queren checks the fields, then posts them with the stored token to Constans.bankadd
 * under request code 1. returnJsonResult shows the server's msg either way and closes the screen
 * only when state is true, which returns the user to CarListActivity, and that screen reloads in
 * its onStart.
 */
package com.taltevio.app.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCarActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {

    private EditText chikaren, kahao, shenfenzheng, shoujihao;
    private JSONArray yhArray = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car);
        initUI();
    }

    private void initUI() {
        ImageView ima_title_back = findViewById(R.id.ima_title_back);
        TextView tv_titleitem = findViewById(R.id.tv_titleitem);
        ima_title_back.setOnClickListener(this);
        tv_titleitem.setText("绑定银行卡");

        chikaren = findViewById(R.id.et_zjyhk_chikaren);
        kahao = findViewById(R.id.et_zjyhk_kahao);
        shenfenzheng = findViewById(R.id.et_zjyhk_shenfenzheng);
        shoujihao = findViewById(R.id.et_zjyhk_shoujihaoma);
        TextView tv_zjyhk_queding = findViewById(R.id.tv_zjyhk_queding);
        tv_zjyhk_queding.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.tv_zjyhk_queding:
                queren();
                break;
        }
    }

    /**
     * 确认
     */
    private void queren() {
        // The texts are not trimmed, so a field holding only spaces counts as filled.
        String chikaren_string = chikaren.getText().toString();
        String kahao_string = kahao.getText().toString();
        String shenfenzheng_string = shenfenzheng.getText().toString();
        String shoujihao_string = shoujihao.getText().toString();
        // The checks run in field order and stop at the first failure, so only one toast appears.
        // For example, with both the name and the card number blank, only the name message is
        // shown.
        if (TextUtils.isEmpty(chikaren_string)) {
            ToastUtils.showCustomToast(this, "持卡人姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(kahao_string)) {
            ToastUtils.showCustomToast(this, "银行号不能为空");
            return;
        }
        if (TextUtils.isEmpty(shenfenzheng_string)) {
            ToastUtils.showCustomToast(this, "身份证不能为空");
            return;
        }
        if (TextUtils.isEmpty(shoujihao_string)) {
            ToastUtils.showCustomToast(this, "手机号码不能为空");
            return;
        }
        // Only the length is checked here, so any 11 characters pass, digits or not.
        if (shoujihao_string.length() != 11) {
            ToastUtils.showCustomToast(this, "手机号码位数不对");
            return;
        }
        MyPostUtil postUtil = MyUtils.creat();
        // The token comes from SPUtils.getTK(), the same call the other wallet requests use.
        postUtil.pS("token", SPUtils.getTK());
        postUtil.pS("bankCard", kahao_string);
        postUtil.pS("realName", chikaren_string);
        postUtil.pS("idCard", shenfenzheng_string);
        postUtil.pS("mobile", shoujihao_string);

        postUtil.post(Constans.bankadd, this, 1, this, true);
    }

    @Override
    public void returnJsonResult(String json, int what) {
        // Replies that are empty, the literal text "null", or for another request code are dropped
        // without a toast. A JSONException is only logged, so in that case the user sees nothing
        // and the screen stays open.
        if (!TextUtils.isEmpty(json) && !"null".equals(json) && what == 1) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(json);
                if (jsonObject.getBoolean("state")){
                    ToastUtils.showCustomToast(this, jsonObject.getString("msg"));
                    finish();
                }else {
                    ToastUtils.showCustomToast(this, jsonObject.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
