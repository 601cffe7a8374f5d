/*
 * Drives the first step of store sign-up: the user enters a phone number, requests an SMS code,
 * sets a password, picks a store type from a bottom popup and names the store. Every request
 * passes this activity as its listener, so all answers come back to returnJsonResult, where an int
 * flag tells them apart: 6 store types, 10 phone check, 1 code sending, 3 code check. Sending a
 * code is chained: the phone check must report the number free before the code request and the
 * 60-second countdown start. Moving on is chained the same way: the tap validates fields, the
 * server checks the code, and only then Next opens StoreResigsterActivity with the collected
 * values.
 */
package com.taltevio.app.login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.StoreTypeBean;
import com.taltevio.app.bean.StoreTypeResult;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener and its own network result listener, so each request passes
 * this and is routed back by its flag.
 */
public class StoreOneResigsterActivity extends BaseActivity implements OnClickListener, MyPostUtil.OnJsonResultListener {
    private EditText mUser, mPsw, mYanZhengMa,et_store_name;
    private String psw,phone;
    private TextView mJiShi;
    TextView tv_type;
    private View mGetYZM;
    /**
     * code holds the verification code exactly as it was sent in getCheckVail; Next compares the
     * current field against it.
     */
    private String yzxlh,code;
    /**
     * The countdown currently running; a new one is created on each resume from DownTime and on
     * each code send.
     */
    private MyCount mc;
ListView listView;
private PopupWindow popupWindow;
private View viewType;
    TyeBaseAdpter tyeBaseAdpter;
    ImageView ima_zhuce_xinmima;
    RelativeLayout r_type;
    /**
     * Whether the password is shown as plain text; flipped by the eye icon.
     */
    private boolean isVisible = false;
    /**
     * Id of the chosen store type; it stays 0 until a popup row is tapped, and Next checks the
     * type label, not this value.
     */
    private int shopTypeId;
    /**
     * Phone number as it was sent in the last code check; together with code it lets Next detect
     * edits made after that check.
     */
    private String checkedPhone;

    /**
     * Points at the latest instance; assigned in initUI.
     */
    public static StoreOneResigsterActivity storeOneResigsterActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_one_resigster);
        initUI();

    }

    private void initUI() {
        StoreOneResigsterActivity.storeOneResigsterActivity = this;
        ImageView ima_back = (ImageView) findViewById(R.id.ima_title_back);
        ima_back.setOnClickListener(this);
        TextView tv_titleitem  = (TextView) findViewById(R.id.tv_titleitem);
        tv_titleitem.setText("店铺注册");
        mUser = (EditText) findViewById(R.id.edt_zhuce_zhanghao);
        mPsw = (EditText) findViewById(R.id.edt_zhuce_mima);
        mYanZhengMa = (EditText) findViewById(R.id.edt_zhuce_yanzhengma);
        mGetYZM = findViewById(R.id.lay_shoujizhaohui_huoquyanzhengma);
        tv_type = (TextView)findViewById(R.id.tv_select_store_type);
        r_type = (RelativeLayout)findViewById(R.id.rl_select_store_type);
        et_store_name = (EditText)findViewById(R.id.et_store_name);
        mJiShi = (TextView) findViewById(R.id.tv_shoujizhaohui_jishi);
        findViewById(R.id.tv_next).setOnClickListener(this);
        findViewById(R.id.rl_select_store_type).setOnClickListener(this);
        ima_zhuce_xinmima = (ImageView)findViewById(R.id.ima_zhuce_xinmima);
        ima_zhuce_xinmima.setOnClickListener(this);
        // The watcher only toggles the visibility of the eye icon.
        mPsw.addTextChangedListener(mTextWatcher);

        mGetYZM.setOnClickListener(this);
        // Resumes a countdown left over from an earlier visit, so the code button stays locked
        // until the full wait has passed.
        DownTime();

        // The popup and its adapter must exist before getType runs, because the store-type
        // response calls notifyDataSetChanged on tyeBaseAdpter.
        createdialog();
        getType();
    }

    /**
     * 获取店铺类型
     */
    private void getType() {
        MyPostUtil util = MyUtils.creatGet();
        util.pS("token", SPUtils.getTK());
        // Flag 6 routes the answer to the store-type branch of returnJsonResult.
        util.get(Constans.getStoreTypeList, StoreOneResigsterActivity.this, 6, this, false);
    }

    private void createdialog() {
        viewType = getLayoutInflater().inflate(R.layout.item_role_dialog,null);
        listView = (ListView)viewType.findViewById(R.id.listview);
        TextView tv = (TextView)viewType.findViewById(R.id.tv);
        tv.setText("店铺类型");
        // Full width, height of its content, and focusable so it takes touch and key input while
        // shown.
        popupWindow = new PopupWindow(viewType, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        // Always takes the first branch here, since createdialog runs once from initUI before any
        // adapter exists.
        if (tyeBaseAdpter == null){
            tyeBaseAdpter = new TyeBaseAdpter();
            listView.setAdapter(tyeBaseAdpter);
        }else{
            tyeBaseAdpter.notifyDataSetChanged();
        }
        TextView tv_quxiao = (TextView) viewType.findViewById(R.id.tv_quxiao);
        tv_quxiao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.MyPopAnimation3);
    }

    /**
     * Runs only after the server accepted the code. It repeats the field checks because fields can
     * change while the check is in flight, and adds one the tap handler lacks: phone and code must
     * equal the values sent. For example, if the code field was edited after the tap, it stops
     * with a toast instead of carrying an unchecked code forward.
     */
    private void Next() {
        phone = mUser.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showCustomToast(this, "手机号码不能为空！");
            return;
        }
        // Only the length is checked, so any 11 characters pass while 10 digits fail.
        if (phone.length() != 11) {
            ToastUtils.showCustomToast(this, "请填写正确的手机号码！");
            return;
        }
        String yzm = mYanZhengMa.getText().toString();
        if (TextUtils.isEmpty(yzm.trim())) {
            ToastUtils.showCustomToast(this, "验证码不能为空！");
            return;
        }
        if (!phone.equals(checkedPhone) || !yzm.equals(code)) {
            ToastUtils.showCustomToast(this, "手机号或验证码已修改，请重新提交！");
            return;
        }
        psw = mPsw.getText().toString();
        if (TextUtils.isEmpty(psw.trim())) {
            ToastUtils.showCustomToast(this, "密码不能为空！");
            return;
        }
        if (psw.length() < 6) {
            ToastUtils.showCustomToast(this, "登录密码至少6位！");
            return;
        }
        if (TextUtils.isEmpty(tv_type.getText().toString())){
            ToastUtils.showCustomToast(this, "请选择店铺类型！");
            return;
        }

        String store_name = et_store_name.getText().toString();
        if (TextUtils.isEmpty(store_name.trim())) {
            ToastUtils.showCustomToast(this, "店铺名称不能为空！");
            return;
        }
        Intent intent = new Intent(this, StoreResigsterActivity.class);
        intent.putExtra("yzm", yzm);
        intent.putExtra("yzxlh", yzxlh);
        intent.putExtra("store_name", store_name);
        intent.putExtra("psw", psw);
        // Sent as a string, e.g. id 3 becomes "3".
        intent.putExtra("shopTypeId", shopTypeId+"");
        intent.putExtra("shopTypeName", tv_type.getText().toString());
        intent.putExtra("phone", phone);
        startActivity(intent);
    }
    /**
     * First half of the code-sending chain: it validates the phone and asks, under flag 10,
     * whether the number may register; the code itself is only requested from the flag-10 branch.
     */
    private void getExistPhone() {
        phone = mUser.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showCustomToast(this, "手机号码不能为空！");
            return;
        }
        if (phone.length() != 11) {
            ToastUtils.showCustomToast(this, "请填写正确的手机号码！");
            return;
        }

        MyPostUtil util = MyUtils.creat();
        util.pS("phone", phone);
        util.pS("type", "registerMobileValidCode");
        util.post(Constans.getByPhone, this, 10, this, false);

    }
    private void getYanZheng() {
        String phoneNumber = mUser.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber.trim())) {
            ToastUtils.showCustomToast(this, "手机号不能为空！");
            return;
        }
        if (phoneNumber.length() != 11) {
            ToastUtils.showCustomToast(this, "请填写正确的手机号码！");
            return;
        }

        // The 60-second lock starts before the request goes out, so the button cannot be tapped
        // again while this request is pending; the answer arrives under flag 1.
        startTime();

        MyPostUtil util = MyUtils.creat();
        util.pS("phone", phoneNumber);
        util.pS("type", "registerMobileValidCode");
        util.post(Constans.getVerCode, this, 1, this, true);
    }

    private void startTime() {
        // 60 000 ms, ticking every 1000 ms; each tick stores the remainder in Constans.uk_Time.
        mc = new MyCount(60 * 1000, 1000);
        mc.start();
    }

    /**
     * Restores the countdown from Constans.uk_Time, e.g. 42 000 ms left gives a 42-second timer;
     * at 0 the button is shown ready and clickable.
     */
    private void DownTime() {
        if (Constans.uk_Time > 0) {
            mc = new MyCount(Constans.uk_Time, 1000);
            mc.start();
        } else {
            mJiShi.setTextColor(Color.parseColor("#FF642C"));
            mJiShi.setText("获取验证码");
            mGetYZM.setClickable(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.ima_title_back:
                finish();
                break;

            //获取验证码
            case R.id.lay_shoujizhaohui_huoquyanzhengma:
                getExistPhone();
                break;
            case R.id.ima_zhuce_xinmima:
                // Plain text when true, masked when false; afterwards the cursor is put back at
                // the end of the text.
                isVisible = !isVisible;
                if (isVisible) {
                    mPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mPsw.setSelection(mPsw.getText().length());
                break;
            case R.id.rl_select_store_type:
                // Tapping the row while the popup is already showing does nothing.
                if (popupWindow.isShowing()){

                }else{
                    popupWindow.showAtLocation(r_type, Gravity.BOTTOM,0,0);
                }
                break;
            //下一步
            case R.id.tv_next:
                // Same checks as Next except the code match, which cannot hold yet because code
                // and checkedPhone are set only in getCheckVail.
                phone = mUser.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showCustomToast(this, "手机号码不能为空！");
                    return;
                }
                if (phone.length() != 11) {
                    ToastUtils.showCustomToast(this, "请填写正确的手机号码！");
                    return;
                }
                String yzm = mYanZhengMa.getText().toString();
                if (TextUtils.isEmpty(yzm.trim())) {
                    ToastUtils.showCustomToast(this, "验证码不能为空！");
                    return;
                }
                psw = mPsw.getText().toString();
                if (TextUtils.isEmpty(psw.trim())) {
                    ToastUtils.showCustomToast(this, "密码不能为空！");
                    return;
                }
                if (psw.length() < 6) {
                    ToastUtils.showCustomToast(this, "登录密码至少6位！");
                    return;
                }
                if (TextUtils.isEmpty(tv_type.getText().toString())){
                    ToastUtils.showCustomToast(this, "请选择店铺类型！");
                    return;
                }

                String store_name = et_store_name.getText().toString();
                if (TextUtils.isEmpty(store_name.trim())) {
                    ToastUtils.showCustomToast(this, "店铺名称不能为空！");
                    return;
                }
                getCheckVail();
                break;
        }
    }

    /**
     * Snapshots code and phone into fields before sending them under flag 3, so Next can later
     * compare the form against exactly what the server checked.
     */
    private void getCheckVail() {
        code = mYanZhengMa.getText().toString();
        checkedPhone = mUser.getText().toString().trim();
        MyPostUtil util = MyUtils.creat();
        util.pS("phone", checkedPhone);
        util.pS("code",code);
        util.post(Constans.checkValidCode, this, 3, this, true);
    }

    @Override
    public void returnJsonResult(String json, int flag) {
        // Empty responses are dropped without any message, for every flag.
        if (MyUtils.isEmptyString(json))
            return;

        switch (flag) {
            case 6:
                StoreTypeResult storeStyleBean = JSON.parseObject(json,StoreTypeResult.class);
                if(storeStyleBean.getCode().equals("10000")){
                    // Appends rather than replaces; the list holds a single copy of the types only
                    // because getType runs once per screen.
                    list.addAll(storeStyleBean.getData());
                    tyeBaseAdpter.notifyDataSetChanged();
                }
                break;
            //请求验证码
            case 1:
                try {
                    JSONObject root = new JSONObject(json);
                    String resultCode = root.getString("code");
                    if (resultCode.equals("10000")){
                        ToastUtils.showCustomToast(this, "获取验证码成功,请注意查收!");


                    }else {
                        ToastUtils.showCustomToast(this,""+root.getString("msg"));
                    }
                } catch (JSONException e) {
                    ToastUtils.showCustomToast(this, "获取数据失败!");
                }



                break;
            case 10:
                try {
                    JSONObject root = new JSONObject(json);
                    String resultCode = root.getString("code");
                    if (resultCode.equals("10000")){
                        // data true means the number is free to register, which leads straight
                        // into sending the code; false means it is already taken.
                        if(root.getBoolean("data")){

                            getYanZheng();

                        }else {
                            ToastUtils.showCustomToast(this,"该手机号已被注册");
                        }
                    }else {
                        ToastUtils.showCustomToast(this,""+root.getString("message"));
                    }
                } catch (Exception e) {
                    ToastUtils.showCustomToast(this, "获取数据失败!");
                }
                break;
            //校验验证码
            case 3:
                try {
                    JSONObject root = new JSONObject(json);
                    String resultCode = root.getString("code");
                    if (resultCode.equals("10000")){
                        // Next re-reads every field and stops if the phone or code differs from
                        // what was checked.
                        Next();


                    }else {
                        ToastUtils.showCustomToast(this,""+root.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showCustomToast(this, "获取数据失败!");
                }



                break;

        }
    }

    /**
     * Drives the code button's label and lock, and mirrors the remaining time into the shared
     * Constans.uk_Time so a later DownTime can resume it.
     */
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            Constans.uk_Time = 0;
            mJiShi.setText("重新发送");
            mJiShi.setTextColor(Color.parseColor("#FF642C"));
            mGetYZM.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mJiShi.setTextColor(Color.parseColor("#9F9F9F"));
            // Integer division floors the value, e.g. 41 500 ms left shows "41s重新发送".
            mJiShi.setText(millisUntilFinished / 1000 + "s"
                    + "重新发送");
            Constans.uk_Time = millisUntilFinished;
            mGetYZM.setClickable(false);
        }
    }
    /**
     * Store types from the flag-6 response; the adapter reads this list directly.
     */
    List<StoreTypeBean> list = new ArrayList<>();
    class TyeBaseAdpter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // Rows are recycled, so the click listener is set again on every bind to capture the
            // bean at this position.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_agment, null);
            }
            TextView tv_name = MyUtils.getViewFromVH(convertView, R.id.tv_name);
            final StoreTypeBean storeTypeBean = list.get(position);
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both the label and the id are set here; Next reads the label to decide
                    // whether a type was chosen.
                    tv_type.setText(storeTypeBean.getStoreType());
                    shopTypeId = storeTypeBean.getId();
                    tyeBaseAdpter.notifyDataSetChanged();
                    popupWindow.dismiss();
                }
            });
            tv_name.setText(storeTypeBean.getStoreType());

            return convertView;
        }
    }
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The eye icon is visible only while the password is non-empty.
            if (!TextUtils.isEmpty(mPsw.getText().toString())
                    ) {
                ima_zhuce_xinmima.setVisibility(View.VISIBLE);
            } else {
                ima_zhuce_xinmima.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
