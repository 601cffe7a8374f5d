/*
 * Loads one saved address by the id passed in the intent, fills the address form with it, and then
 * saves edits or deletes it. initUI reads the id and calls getData. The reply to that call
 * (request code 1) fills the visible fields and also the province, city, area and address-id
 * fields that the save request later sends. The toggle sets tp to 3 for default or 1 otherwise,
 * and the city picker's result replaces province, city and area. Replies to save (code 2) and
 * delete (code 3) show the server message and close the screen on success.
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

import com.alibaba.fastjson.JSON;
import com.taltevio.app.Place.SelectPlaceActivity;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.AddressBean;
import com.taltevio.app.bean.AddressDetail;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.DialogUtil;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 修改地址
 */

public class UpdateAddressActivity extends BaseActivity implements View.OnClickListener,MyPostUtil.OnJsonResultListener {
    EditText et_name;//收件人
    EditText et_phone;//电话
    TextView tv_city;//城市
    EditText et_xiangxi;//详细地址

    RelativeLayout r_save;//保存

    /**
     * Default flag sent on save: 3 when the toggle is on, 1 when off. setAddress changes the
     * toggle, which sets this value through the listener.
     */
    private int tp = 1;
    private ToggleButton mTogBtn;
    /**
     * Province, city and area as last loaded or picked. Save sends these, not the text shown in
     * tv_city.
     */
    private String provice;
    /**
     * Id taken from the loaded record and sent with save. The field id holds the intent's id,
     * which is used to load and to delete.
     */
    private String id_address;
    private String id;
    private String city;
    private String area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the add-address layout; initUI changes the title.
        setContentView(R.layout.activity_add_address);
        initUI();
    }

    private void initUI() {
        mTogBtn = (ToggleButton) findViewById(R.id.mTogBtn);
        // The toggle also switches the save button between two background colours along with tp.
        mTogBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    r_save.setBackgroundColor(Color.parseColor("#FFE57954"));
                    tp = 3;
                } else {
                    // 关闭
                    r_save.setBackgroundColor(Color.parseColor("#FFDFD4D0"));
                    tp = 1;
                }

            }
        });
        ((ImageView) findViewById(R.id.ima_title_back)).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_titleitem);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_city.setOnClickListener(this);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_xiangxi = (EditText) findViewById(R.id.et_xiangxi);
        r_save = (RelativeLayout) findViewById(R.id.r_save);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        tv_right.setText("删除");
        tv_right.setOnClickListener(this);
        r_save.setOnClickListener(this);
        tv_title.setText("修改收货地址");
        // Must be read before getData, which sends it. If the extra is missing, String.valueOf
        // turns the null into the text null.
        id = getIntent().getStringExtra("id");
        getData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            // Save checks the fields in order and stops at the first empty or invalid one with a
            // toast.
            case R.id.r_save:
                String name = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showCustomToast(UpdateAddressActivity.this, "收货人名称不能为空！");
                    return;
                }
                String phone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showCustomToast(UpdateAddressActivity.this, "手机号码不能为空！");
                    return;
                }
                // Needs exactly 11 digits starting with 13 to 19. The anchors make find() match
                // the whole string, so a number starting 12 is rejected.
                if (!Pattern.compile("^(13|15|18|14|17|16|19)[0-9]{9}$")
                        .matcher(phone).find()) {
                    ToastUtils.showCustomToast(UpdateAddressActivity.this, "请填写正确的手机号码！");
                    return;
                }
                // This local city shadows the field, so the request below uses this.city. The
                // shown text is only checked for being non-empty.
                String city = tv_city.getText().toString().trim();
                if (TextUtils.isEmpty(city)) {
                    ToastUtils.showCustomToast(UpdateAddressActivity.this, "选择城市不能为空！");
                    return;
                }
                String xiangxi = et_xiangxi.getText().toString().trim();
                if (TextUtils.isEmpty(xiangxi)) {
                    ToastUtils.showCustomToast(UpdateAddressActivity.this, "详细地址不能为空！");
                    return;
                }
                // Posts with request code 2; on success returnJsonResult closes this screen.
                MyPostUtil util = MyUtils.creat();
                util.pS("token",SPUtils.getTK());
                util.pS("name",name);
                util.pS("phone",phone);
                util.pS("address",xiangxi);
                util.pS("province",provice);
                util.pS("city",this.city);
                util.pS("area",area);
                util.pS("id",id_address);
                util.pS("tp",String.valueOf(tp));
                util.post(Constans.update,UpdateAddressActivity.this,2,UpdateAddressActivity.this,true);
                break;

            case R.id.tv_city:
                // Request code 1 is matched in onActivityResult.
                startActivityForResult(
                        new Intent(UpdateAddressActivity.this, SelectPlaceActivity.class), 1);
                break;
            case R.id.tv_right:
                showCancleOrder();
                break;

            default:
                break;

        }
    }

    /**
     * 弹窗
     */
    public void showCancleOrder() {
        DialogUtil.creatiShiDialog(UpdateAddressActivity.this, "温馨提示", "是否要删除", new DialogUtil.ResultListener()

        {
            @Override
            public void result(Object obj) {
                getDelete();
            }
        }

        );
    }


    /**
     * Deletes by the intent id with request code 3; on success the reply closes this screen.
     */
    private void getDelete() {
        MyPostUtil util = MyUtils.creat();
        util.pS("id", String.valueOf(id));
        util.pS("token", SPUtils.getTK());
        util.post(Constans.delete, UpdateAddressActivity.this, 3, UpdateAddressActivity.this, true);

    }

    @Override
    public void returnJsonResult(String str, int handler) {
        if (MyUtils.isEmptyString(str) || "null".equals(str)) {
            return;
        }
        switch (handler) {
            case 1:
                try{
                    // A reply that fails to parse, or has state false, leaves the form empty.
                    AddressDetail addressAddressDetail = JSON.parseObject(str,AddressDetail.class);
                    if (addressAddressDetail.isState()) {
                        setAddress(addressAddressDetail.getData());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    JSONObject jsonObject = new JSONObject(str);
                        if (jsonObject.getBoolean("state")) {
                            ToastUtils.showCustomToast(UpdateAddressActivity.this, jsonObject.getString("msg"));
                            finish();
                        } else {
                            ToastUtils.showCustomToast(UpdateAddressActivity.this, jsonObject.getString("msg"));
                        }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 3:
                try{
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.getBoolean("state")) {
                        ToastUtils.showCustomToast(UpdateAddressActivity.this, jsonObject.getString("msg"));
                        finish();
                    } else {
                        ToastUtils.showCustomToast(UpdateAddressActivity.this, jsonObject.getString("msg"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
    private void getData() {
        MyPostUtil util = MyUtils.creat();
        util.pS("id",String.valueOf(id));
        util.pS("token", SPUtils.getTK());
        util.post(Constans.getAddrById, UpdateAddressActivity.this, 1, UpdateAddressActivity.this, true);
    }

    /**
     * Fills the form and keeps province, city and area separately, so a save without reopening the
     * picker resends them unchanged. Example: status 3 checks the toggle, and its listener sets tp
     * to 3 and recolours the save button.
     */
    private void setAddress(AddressBean addressBean) {
        et_name.setText(addressBean.getName());
        et_phone.setText(addressBean.getPhone());
        tv_city.setText(addressBean.getProvince()+" "+addressBean.getCity()+" "+addressBean.getArea());
        provice = addressBean.getProvince();
        id_address = addressBean.getId();
        city = addressBean.getCity();
        area = addressBean.getArea();
        et_xiangxi.setText(addressBean.getAddress());
        // Statuses other than 1 and 3 leave the toggle and the button colour as they were.
        if (addressBean.getStatus() == 1) {
            r_save.setBackgroundColor(Color.parseColor("#FFDFD4D0"));
            mTogBtn.setChecked(false);
        } else if (addressBean.getStatus() == 3) {
            r_save.setBackgroundColor(Color.parseColor("#FFE57954"));
            mTogBtn.setChecked(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    provice = data.getStringExtra("pnm").toString();  //获取选中的省的名字
                    city = data.getStringExtra("cnm").toString();    //获取选中的市的名字
                    area = data.getStringExtra("anm").toString();    //获取选中的区的名字
                    //都取到以后设置显示当前的位置
                    tv_city.setText(provice+" "+city+" "+area);

                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
