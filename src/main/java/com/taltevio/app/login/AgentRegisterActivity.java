/*
 * Registers an agent account by phone number: it requests a verification code, collects a
 * password, an agent type and an agent role, posts the registration, then logs in with the same
 * credentials and opens the home screen. Every network call goes through MyPostUtil with this
 * activity as listener, and returnJsonResult tells the replies apart by request code: 1
 * verification code, 2 registration, 3 role list, 4 login. The role choice depends on the type
 * choice, because picking a type sets levelGroup and clears the role text, and the role list is
 * filtered by the current type. The resend countdown keeps its remaining time in the static
 * Constans.uk_Time, so a new instance of this screen resumes a running countdown.
 */
package com.taltevio.app.login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.RoleBean;
import com.taltevio.app.bean.RoleList;
import com.taltevio.app.common.Comment;
import com.taltevio.app.home.HomeActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MD5;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.webview.MyWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

// 代理人注册
public class AgentRegisterActivity extends BaseActivity implements View.OnClickListener,
        MyPostUtil.OnJsonResultListener {

    private RelativeLayout r_agent,r_denglu;
    private EditText mUser, mYanZhengMa, mPsw, mPsw2, edt_tuijianma;
    private TextView mJiShi, tv_agmentname, tv_typename, tv_xieyi;
    private View mGetYZM;
    /**
     * mPopupWindow lists the agent roles returned by request 3; popType lists the agent types from
     * listType and dims the window while shown.
     */
    private PopupWindow mPopupWindow,popType;
    private static final int REQ_CODE_PERMISSION = 0x1111;
    /**
     * Mirrors the agreement checkbox; Next refuses to register while it is false, and it starts
     * false because the listener only runs on a change.
     */
    private boolean ischeck;
    private MyCount mc;
    /**
     * yzxlh holds the memcachedId from a successful code request and is sent with the
     * registration; phone and psw are stored by Next so denglu can log in with them after
     * registration succeeds.
     */
    private String yzxlh, phone, code, psw;
    /**
     * list is rebuilt from each role-list reply and backs AgentAdatpter; listType backs
     * TypeAdpter.
     */
    List<RoleBean> list = new ArrayList<>();
    List<String> listType = new ArrayList<>();
    /**
     * id is the selected role's id, sent as "level"; levelGroup is set from the selected type name
     * (20, 21 or 22) and sent as "levelGroup", and stays 0 until a type is picked.
     */
    private int id, levelGroup;
    private View viewType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_register);
        initUI();
    }

    // 设置点击事件
    private void initUI() {

        findViewById(R.id.ima_title_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_titleitem)).setText("注册");
        mUser = (EditText) findViewById(R.id.edt_zhuce_zhanghao);
        mYanZhengMa = (EditText) findViewById(R.id.edt_zhuce_yanzhengma);
        mGetYZM = findViewById(R.id.lay_shoujizhaohui_huoquyanzhengma);
        edt_tuijianma = (EditText) findViewById(R.id.edt_tuijianma);
        tv_agmentname = (TextView) findViewById(R.id.tv_agmentname);
        tv_typename = (TextView) findViewById(R.id.tv_typename);
        findViewById(R.id.r_type).setOnClickListener(this);
        r_agent = (RelativeLayout) findViewById(R.id.r_agent);
        findViewById(R.id.r_xieyi).setOnClickListener(this);
        r_agent.setOnClickListener(this);
        mJiShi = (TextView) findViewById(R.id.tv_shoujizhaohui_jishi);
        mGetYZM.setOnClickListener(this);
        findViewById(R.id.tv_zhuce_queding).setOnClickListener(this);
        findViewById(R.id.r_denglu).setOnClickListener(this);
        mPsw = (EditText) findViewById(R.id.edt_zhuce_mima);
        mPsw2 = (EditText) findViewById(R.id.edt_zhuce_querenmima);
        // Both popups are built here once and reused; creatPop must run before any role-list reply
        // arrives, because case 3 uses listview and mPopupWindow.
        creatPop();

        final CheckBox cb_reg = (CheckBox) findViewById(R.id.cb_reg);
        cb_reg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    ischeck = true;
                } else {
                    ischeck = false;
                }
            }
        });
        // listType is filled before createType so the type adapter sees both entries when it is
        // attached.
        listType.add("社交电商");
        listType.add("线下经销商");
        createType();
        // Runs last because it uses mJiShi and mGetYZM, which are assigned above.
        DownTime();

    }

    /**
     * Request code 3 asks for the role list; the reply is filtered and shown in returnJsonResult.
     */
    private void getData() {
        MyPostUtil util = MyUtils.creat();
        util.post(Constans.levelList, AgentRegisterActivity.this, 3, AgentRegisterActivity.this, true);
    }

    // 设置监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            // 获取验证码
            case R.id.lay_shoujizhaohui_huoquyanzhengma:
                getYanZheng();
                break;
            // 去登录
            case R.id.r_denglu:
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            // 下一步
            case R.id.tv_zhuce_queding:
                Next();
                break;
            case R.id.r_agent:
                // A type must be chosen first, because the role list reply is filtered by the text
                // of tv_typename; with an empty type nothing would match.
                if (TextUtils.isEmpty(tv_typename.getText().toString())){
                    ToastUtils.showCustomToast(this,"请选择代理类型");
                    return;
                }
                getData();
                break;
            case R.id.r_xieyi:
                Intent intent = new Intent(this, MyWebView.class);
                intent.putExtra("title", "用户注册协议");
                intent.putExtra("url", Constans.agreement);
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            case R.id.r_type:
                // Changing or reopening the type clears the chosen role text, so Next's empty-role
                // check forces the user to pick a role again for the new type.
                tv_agmentname.setText("");
                if (popType.isShowing()){
                    closePop();
                }else {
                    //窗口背景变暗
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.7f;
                    getWindow().setAttributes(lp);
                    // The drop-down is anchored under the confirm-password field, offset -32
                    // pixels horizontally and 80 pixels down; the window is dimmed to 0.7 first
                    // and popType's dismiss listener restores it.
                    popType.showAsDropDown(mPsw2,-32,80);
                }
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a toast: phone, code,
     * password, confirm password, match, role, agreement. Only when all pass does it hash the
     * password and send the registration.
     */
    private void Next() {
        phone = mUser.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showCustomToast(AgentRegisterActivity.this, "手机号码不能为空！");
            return;
        } else {
            // Accepts exactly 11 digits whose first two are 13, 14, 15, 16, 17, 18 or 19; for
            // example "12" followed by nine digits is rejected, and so is any 10- or 12-digit
            // number because of the anchors.
            Pattern pattern = Pattern.compile("^(13|15|18|14|17|16|19)[0-9]{9}$");
            Matcher matcher = pattern.matcher(phone);
            if (!matcher.find()) {
                ToastUtils.showCustomToast(AgentRegisterActivity.this, "请填写正确的手机号码！");
                return;
            } else {
                // 验证码
                String yzm = mYanZhengMa.getText().toString();
                if (TextUtils.isEmpty(yzm.trim())) {
                    ToastUtils.showCustomToast(AgentRegisterActivity.this,
                            "验证码不能为空！");
                    return;
                } else {
                    // 密码
                    psw = mPsw.getText().toString();
                    // Emptiness is tested on the trimmed text but length on the raw text, so six
                    // spaces are rejected as empty while "  ab  " passes the 6-character minimum.
                    if (TextUtils.isEmpty(psw.trim())) {
                        ToastUtils.showCustomToast(
                                AgentRegisterActivity.this, "密码不能为空！");
                        return;
                    } else if (psw.length() < 6) {
                        ToastUtils.showCustomToast(
                                AgentRegisterActivity.this, "登录密码至少6位！");
                        return;
                    } else {
                        // 确认密码
                        String psw2 = mPsw2.getText().toString();
                        if (TextUtils.isEmpty(psw2.trim())) {
                            ToastUtils.showCustomToast(
                                    AgentRegisterActivity.this, "请输入确认密码！");
                            return;
                        } else if (psw2.length() < 6) {
                            ToastUtils.showCustomToast(
                                    AgentRegisterActivity.this,
                                    "确认登录密码至少6位！");
                            return;
                        } else {
                            if (!psw.equals(psw2)) {
                                ToastUtils.showCustomToast(
                                        AgentRegisterActivity.this,
                                        "您输入的密码不一致！");
                                return;
                            } else {
                                // 下一步
                                String tuijianma = edt_tuijianma.getText()
                                        .toString();
                                String agentname = tv_agmentname.getText().toString();
                                // The role text is only set by tapping a role in the role popup,
                                // and is cleared whenever the type popup is opened.
                                if (TextUtils.isEmpty(agentname)){
                                    ToastUtils.showCustomToast(AgentRegisterActivity.this,"请选择代理角色");
                                    return;
                                }
                                if (!ischeck) {
                                    ToastUtils.showCustomToast(
                                            AgentRegisterActivity.this,
                                            "请同意用户协议!");
                                    return;
                                }else {
                                    // Only the MD5 hex digest of the password is sent; denglu
                                    // hashes psw the same way for the login that follows.
                                    String pswm = MD5.hex_md5(psw);
                                    getJson(phone, pswm, yzm, tuijianma, agentname);
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Request code 2; memcachedId pairs the entered code with the earlier code request, so without
     * a successful code reply yzxlh is still null when it is sent.
     */
    private void getJson(String phone2, String password, String code, String pre, String agentname) {
        MyPostUtil util = MyUtils.creat();
        util.pS("phone", phone2);
        util.pS("password", password);
        util.pS("code", code);
        util.pS("memcachedId", yzxlh);
        util.pS("level", String.valueOf(id));
        // The referral code is optional and the "pre" parameter is left out entirely when it is
        // empty.
        if (!TextUtils.isEmpty(pre)) {
            util.pS("pre", pre);
        }
        util.pS("levelGroup", String.valueOf(levelGroup));
        util.post(Constans.seller, AgentRegisterActivity.this, 2, AgentRegisterActivity.this, true);
    }

    /**
     * Validates the phone the same way as Next, except that the regex runs on the untrimmed text,
     * so a number with leading or trailing spaces passes the empty check but fails the pattern.
     */
    private void getYanZheng() {
        // 获取验证码
        String phone2 = mUser.getText().toString();
        if (TextUtils.isEmpty(phone2.trim())) {
            ToastUtils.showCustomToast(AgentRegisterActivity.this, "手机号不能为空！");
            return;
        } else {
            Pattern pattern = Pattern.compile("^(13|15|18|14|17|16|19)[0-9]{9}$");
            Matcher matcher = pattern.matcher(phone2);
            if (!matcher.find()) {
                ToastUtils.showCustomToast(AgentRegisterActivity.this, "请填写正确的手机号码！");
                return;
            }
        }
        // The countdown starts before the request is sent, so the button is locked for 60 seconds
        // whether or not the code request succeeds.
        startTime();
        MyPostUtil util = MyUtils.creat();
        util.pS("phone", phone2);
        util.post(Constans.getVerCode, AgentRegisterActivity.this, 1, AgentRegisterActivity.this, true);
    }

    // 倒计时启动
    private void startTime() {
        // 60 * 1000 ms total with a tick every 1000 ms, giving about 60 onTick calls before
        // onFinish unlocks the button.
        mc = new MyCount(60 * 1000, 1000);
        mc.start();
    }

    /**
     * Resumes a countdown left in Constans.uk_Time by an earlier run of this screen; for example
     * 42000 ms remaining restarts the timer at 42 seconds, otherwise the button is shown as ready
     * and clickable.
     */
    private void DownTime() {
        if (Constans.uk_Time > 0) {
            mc = new MyCount(Constans.uk_Time, 1000);
            mc.start();
        } else {
            mJiShi.setTextColor(Color.parseColor("#FFD79A85"));
            mJiShi.setText("获取验证码");
            mGetYZM.setClickable(true);
        }
    }

    @Override
    public void returnJsonResult(String result, int requestCode) {
        // An empty reply is ignored without any toast, for every request code.
        if (MyUtils.isEmptyString(result)) {
            return;
        }
        switch (requestCode) {
            // 获取验证码
            case 1:
                try {
                    JSONObject js = new JSONObject(result);
                    Boolean state = js.getBoolean("state");
                    if (state) {
                        // Saved so the registration request can send it back as memcachedId.
                        yzxlh = js.getString("memcachedId");
                        ToastUtils.showCustomToast(
                                AgentRegisterActivity.this,
                                "获取验证码成功,请注意查收!");
                    } else {
                        ToastUtils.showCustomToast(AgentRegisterActivity.this,
                                "" + js.getString("msg"));
                    }
                } catch (JSONException e) {
                    ToastUtils
                            .showCustomToast(AgentRegisterActivity.this, "获取数据失败!");
                }
                break;
            // 注册
            case 2:
                try {
                    JSONObject js = new JSONObject(result);
                    Boolean state = js.getBoolean("state");
                    if (state) {
                        // Registration succeeded, so it logs straight in with the stored phone and
                        // password instead of asking the user to do it.
                        denglu();
                    } else {
                        ToastUtils.showCustomToast(AgentRegisterActivity.this,
                                "" + js.getString("msg"));
                    }
                } catch (JSONException e) {
                    ToastUtils
                            .showCustomToast(AgentRegisterActivity.this, "获取数据失败!");
                }
                break;
            case 3:
                RoleList roleList;
                try {
                    // Unlike the other cases, this reply is parsed with fastjson into RoleList; on
                    // a parse error it toasts and leaves the switch.
                    roleList = JSON.parseObject(result, RoleList.class);
                } catch (com.alibaba.fastjson.JSONException e) {
                    ToastUtils.showCustomToast(AgentRegisterActivity.this, "获取数据失败!");
                    break;
                }
                if (roleList.isState()) {
                    //社交电商   20
                    //线下经销商  21
                    //共享业务员   22
                    list.clear();
                    // Roles are picked by their position in the reply, not by any field: indexes
                    // 0–3 for the first type, 4–6 for the second, 7–10 for the third. A reply with
                    // fewer items just yields fewer roles, and a type name matching none of the
                    // three leaves the list empty.
                    for (int i = 0; i < roleList.getData().size(); i++){
                        if (tv_typename.getText().toString().equals("社交电商")){
                            if (i >= 0 && i <= 3) {
                                list.add(roleList.getData().get(i));
                            }
                        }else if (tv_typename.getText().toString().equals("线下经销商")){
                            if (i >= 4 && i <= 6) {
                                list.add(roleList.getData().get(i));
                            }
                        }else if (tv_typename.getText().toString().equals("共享业务员")){
                            if (i >= 7 && i <= 10) {
                                list.add(roleList.getData().get(i));
                            }
                        }
                    }
                    // The adapter is created and attached on the first reply only; later replies
                    // reuse it and just notify it that list changed.
                    if (agentAdatpter == null) {
                        agentAdatpter = new AgentAdatpter();
                        listview.setAdapter(agentAdatpter);
                    } else {
                        agentAdatpter.notifyDataSetChanged();
                    }
                    // The role popup is shown at the bottom of the screen only after a successful
                    // reply, whether or not the filtered list has any items.
                    mPopupWindow.showAtLocation(r_agent, Gravity.BOTTOM, 0, 0);
                } else {
                    ToastUtils.showCustomToast(AgentRegisterActivity.this, roleList.getMsg());
                }
                break;
            case 4:
                try {
                    JSONObject js = new JSONObject(result);
                    String status = js.getString("status");
                    // Status "0" is success, "1" and "2" get fixed messages, and any other status
                    // shows the server's msg.
                    if (status.equals("0")) {
                        SPUtils.setValues("token", js.getString("token"));
                        JSONObject user = js.getJSONObject("user");
                        SPUtils.setValues("usrId", user.getString("userId"));
                        Intent intent = new Intent(AgentRegisterActivity.this,
                                HomeActivity.class);
                        // The user id is used as the push alias, and push is resumed, before
                        // switching to the home screen and closing this one.
                        Comment.getInstance(AgentRegisterActivity.this).setAlias(user.getString("userId"));
                        SPUtils.setValues("phone", phone);
                        JPushInterface.resumePush(getApplicationContext());
                        startActivity(intent);
                        finish();
                    } else if (status.equals("1")) {
                        ToastUtils.showCustomToast(AgentRegisterActivity.this,
                                "用户不存在");
                    } else if (status.equals("2")) {
                        ToastUtils.showCustomToast(AgentRegisterActivity.this,
                                "密码错误");
                    } else {
                        ToastUtils.showCustomToast(AgentRegisterActivity.this,
                                js.getString("msg"));
                    }
                } catch (JSONException e) {
                    ToastUtils.showCustomToast(AgentRegisterActivity.this, "获取数据失败!");
                }
                break;
            default:
                break;
        }
    }


    /**
     * 倒计时
     */
    class MyCount extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clearing the shared time stops DownTime in a later instance from resuming a finished
            // countdown.
            Constans.uk_Time = 0;
            mJiShi.setText("重新获取");
            mJiShi.setTextColor(Color.parseColor("#FFD79A85"));
            mGetYZM.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mJiShi.setTextColor(Color.parseColor("#FF777675"));
            // Integer division floors the seconds, for example 59500 ms shows 59s.
            mJiShi.setText("重新发送(" + millisUntilFinished / 1000 + "s)");
            // Each tick stores the remaining time in the static field so a new instance of this
            // screen can pick up where this one stopped.
            Constans.uk_Time = millisUntilFinished;
            mGetYZM.setClickable(false);
        }
    }

    /**
     * Builds the role popup full-width; the list adapter is attached later, when the first
     * role-list reply arrives. The cancel text only dismisses the popup and changes no selection.
     */
    private void creatPop() {
        View view = getLayoutInflater().inflate(R.layout.item_role_dialog, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        listview = (ListView) view.findViewById(R.id.listview);
        ((TextView) view.findViewById(R.id.tv_quxiao)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.MyPopAnimation3);
    }

    /**
     * Request code 4; relies on phone and psw set by Next, which always runs before a registration
     * reply can arrive.
     */
    private void denglu() {
        // 密码加密
        MyPostUtil util = MyUtils.creat();
        String pswm = MD5.hex_md5(psw);
        util.pS("phone", phone);
        util.pS("password", pswm);
        util.post(Constans.Login, AgentRegisterActivity.this, 4, AgentRegisterActivity.this, true);
    }

    ListView listview,listView;
    AgentAdatpter agentAdatpter;
    TypeAdpter typeAdpter;
    /**
     * Builds the type popup with its adapter attached at once, since listType is already filled;
     * the adapter is null on this first call so the notify branch is not reached here.
     */
    private void createType(){
        viewType = getLayoutInflater().inflate(R.layout.item_list_dialog, null);
        listView = (ListView) viewType.findViewById(R.id.listview);
        popType = new PopupWindow(viewType, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Restores full window brightness on any dismissal, including a touch outside the popup,
        // not only through closePop.
        popType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        if (typeAdpter == null) {
            typeAdpter = new TypeAdpter();
            listView.setAdapter(typeAdpter);
        } else {
            typeAdpter.notifyDataSetChanged();
        }
        // Touches that reach the popup's root view close it; returning false leaves the event
        // unconsumed.
        viewType.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                closePop();
                return false;
            }
        });
    }

    /**
     * Does nothing when the popup is already closed; the alpha reset here repeats what the dismiss
     * listener also does.
     */
    private void closePop() {
        if (popType.isShowing()){
            popType.dismiss();
            //设置背景不变暗
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1.0f;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * Shows the filtered roles; tapping a row stores that role's id for the registration, shows
     * its name and closes the popup.
     */
    class AgentAdatpter extends BaseAdapter {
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
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new row view is inflated on every call and the recycled view is ignored.
            view = getLayoutInflater().inflate(R.layout.item_agment, null);
            TextView tv_name = (TextView) MyUtils.getViewFromVH(view, R.id.tv_name);
            final RoleBean roleBean = list.get(i);
            tv_name.setText(roleBean.getLevel());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only id and the displayed name change here; levelGroup comes from the type
                    // choice.
                    id = roleBean.getId();
                    tv_agmentname.setText(roleBean.getLevel());
                    mPopupWindow.dismiss();
                }
            });
            return view;
        }
    }

    /**
     * Shows the agent types with a selected or unselected icon; tapping one sets the type text and
     * levelGroup, refreshes the icons and closes the popup.
     */
    class TypeAdpter extends BaseAdapter{
        @Override
        public int getCount() {
            return listType.size();
        }

        @Override
        public Object getItem(int i) {
            return listType.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows are reused, so the icon and text are set again below on every call
            // rather than only on inflate.
            if (view == null){
                view = getLayoutInflater().inflate(R.layout.item_store_type, null);
            }
            ImageView iv = (ImageView) MyUtils.getViewFromVH(view, R.id.iv);
            TextView tv_type = (TextView) MyUtils.getViewFromVH(view, R.id.tv_type);
            final String typeName = listType.get(i);
            // The selected icon follows the current text of tv_typename, so after a tap
            // notifyDataSetChanged moves the mark to the new type.
            if (typeName.equals(tv_typename.getText().toString())){
                iv.setImageResource(R.mipmap.onselect);
            }else {
                iv.setImageResource(R.mipmap.unselect);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_typename.setText(typeName);
                    // Maps the type name to the group code sent at registration, as noted in
                    // returnJsonResult; a name matching none of these leaves levelGroup unchanged.
                    if (typeName.equals("社交电商")){
                        levelGroup = 20;
                    }else if (typeName.equals("线下经销商")){
                        levelGroup = 21;
                    }else if (typeName.equals("共享业务员")){
                        levelGroup = 22;
                    }
                    typeAdpter.notifyDataSetChanged();
                    closePop();
                }
            });

            tv_type.setText(typeName);


            return view;
        }
    }
}
