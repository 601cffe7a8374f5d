/*
 * Collects a new shipping address: a contact name, a phone number, a province, city and area
 * picked in SelectPlaceActivity, a detail line and a toggle. Tapping r_save checks the fields in
 * order and stops at the first failure with a toast. If all pass, it posts them with the stored
 * token to Constans.add. The picker's reply, handled in onActivityResult under request code 1,
 * fills the provice, city and area fields that the save step sends. returnJsonResult shows the
 * server message and closes the screen on success.
 */
package com.taltevio.app.personal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.taltevio.app.Place.SelectPlaceActivity;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {

    RelativeLayout r_save;
    EditText et_name, et_phone, et_xiangxi;
    TextView tv_city;
    private ToggleButton mTogBtn;
    /**
     * Set only in onActivityResult, so they stay null until a place has been picked.
     */
    private String provice, city, area;
    /**
     * Sent as the "tp" field: 1 while the toggle is off and 3 while it is on. It starts at 1, the
     * off value.
     */
    private int tp = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        initUI();
    }

    private void initUI() {

        mTogBtn = (ToggleButton) findViewById(R.id.mTogBtn);
        // The listener changes r_save's background between two fixed colours and sets tp, so the
        // save button's look tracks the value that will be sent. r_save is assigned further down
        // in initUI, which works because the listener only runs on a later change of state.
        mTogBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    r_save.setBackgroundColor(Color.parseColor("#FFE57954"));
                    tp = 3;
                } else {
                    r_save.setBackgroundColor(Color.parseColor("#FFDFD4D0"));
                    tp = 1;
                }
            }
        });

        ImageView ima_title_back = (ImageView) findViewById(R.id.ima_title_back);
        ima_title_back.setOnClickListener(this);// 返回
        TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_city.setOnClickListener(this);


        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_xiangxi = (EditText) findViewById(R.id.et_xiangxi);

        r_save = (RelativeLayout) findViewById(R.id.r_save);
        r_save.setOnClickListener(this);

        tv_titleitem.setText("新增收货地址");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:// 返回
                finish();
                break;
            case R.id.tv_city:// 城市
                // Request code 1 must match the case in onActivityResult that reads the picked
                // place.
                startActivityForResult(new Intent(this, SelectPlaceActivity.class), 1);
                break;
            case R.id.r_save:// 保存
                String name = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showCustomToast(this, "收货人名称不能为空！");
                    return;
                }
                String phone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showCustomToast(this, "手机号码不能为空！");
                    return;
                } else if (!Pattern.compile("^(13|15|18|14|17|16|19)[0-9]{9}$").matcher(phone).find()) {
                    ToastUtils.showCustomToast(this, "请填写正确的手机号码！");
                    return;
                }

                // This check reads the label text that onActivityResult sets, not the provice,
                // city and area fields themselves.
                String d = tv_city.getText().toString().trim();
                if (TextUtils.isEmpty(d)) {
                    ToastUtils.showCustomToast(this, "选择城市不能为空！");
                    return;
                }
                // Trimmed, so a value made only of spaces fails this check.
                String xx = et_xiangxi.getText().toString().trim();
                if (TextUtils.isEmpty(xx)) {
                    ToastUtils.showCustomToast(this, "详细地址不能为空！");
                    return;
                }


                // Every field is added as a string pair, and tp is converted with String.valueOf.
                // The post uses request code 1, which returnJsonResult checks before parsing.
                MyPostUtil util = MyUtils.creat();
                util.pS("token", SPUtils.getTK());
                util.pS("name", name);
                util.pS("phone", phone);
                util.pS("address", xx);
                util.pS("province", provice);
                util.pS("city", city);
                util.pS("area", area);
                util.pS("tp", String.valueOf(tp));
                util.post(Constans.add, this, 1, this, true);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // The picker returns names under the keys pnm, cnm and anm. They are kept for
                    // the save request and joined with single spaces for display, so A, B and C
                    // show as "A B C".
                    provice = data.getStringExtra("pnm").toString();
                    city = data.getStringExtra("cnm").toString();
                    area = data.getStringExtra("anm").toString();
                    tv_city.setText(provice + " " + city + " " + area);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void returnJsonResult(String result, int requestcode) {
        // Empty results and the literal text "null" are ignored, so no toast appears in those
        // cases. Parse errors are only printed, and the screen stays open.
        if (!MyUtils.isEmptyString(result) && !"null".equals(result)) {
            if (requestcode == 1) {
                try {
                    JSONObject jsobj = new JSONObject(result);
                    // The reply carries a boolean state and a msg string. The msg is shown either
                    // way, and only a true state closes the screen.
                    if (jsobj.getBoolean("state")) {// 成功
                        ToastUtils.showCustomToast(this, jsobj.getString("msg"));
                        finish();
                    } else {// 失败
                        ToastUtils.showCustomToast(this, jsobj.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
