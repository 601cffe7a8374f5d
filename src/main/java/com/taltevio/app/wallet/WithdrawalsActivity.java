/*
 * Lets the user withdraw wallet balance to a bank card. Each start requests the balance (request
 * code 2), and while flag is set it also requests the user's cards (code 5); both replies arrive
 * in returnJsonResult, which fills in the balance, preselects the first card and switches between
 * the add-card row and the card rows. Tapping next checks the card, the amount and the balance,
 * then shows a full-screen keypad popup whose digits collect in mimaArrayList. Once the grid
 * adapter draws the sixth digit, it MD5-hashes the six digits and posts the withdrawal (code 1).
 * The reply either opens the wallet detail screen or sends the user to set a password.
 */
package com.taltevio.app.wallet;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.CarList;
import com.taltevio.app.bean.carBean;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MD5;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.WalletPassword;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现
 */

public class WithdrawalsActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {

    RelativeLayout r21, r1, r19;
    TextView tv;
    EditText et_meno;
    EditText et;
    TextView bank_name;
    TextView tv_meno;
    /**
     * Set asynchronously by the WalletPassword callback in initUI; until that callback runs it
     * stays false, so tapping next opens the set-password screen.
     */
    private boolean isPassword;//用户是否有支付密码

    private View popView;
    private PopupWindow popupWindow;
    private GridView mima;
    private MyAdater myAdater;
    /**
     * Digits typed on the popup keypad, in order, never more than six; onClick appends and removes
     * them, the adapter draws and submits them, and the password reply clears them.
     */
    private ArrayList<String> mimaArrayList = new ArrayList<String>();
    /**
     * Gates the card-list request in onStart: it starts true, onStart clears it after every start,
     * and an empty card-list reply sets it back to true so the next start asks again.
     */
    private boolean flag = true;
    /**
     * Cards from every card-list reply are appended with addAll; only the first one is shown and
     * preselected.
     */
    List<carBean> list = new ArrayList<carBean>();
    /**
     * Parsed from the balance reply and 0.0 until then; it is the upper limit for the amount and
     * the value the "all" button copies.
     */
    private double balance;
    /**
     * Id of the chosen card as a string, set from the first listed card or from the card picked in
     * CarListActivity; sent as the bankId parameter.
     */
    private String bankId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals);
        initUI();
    }

    private void initUI() {
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_titleitem)).setText("提现");

        findViewById(R.id.r_next).setOnClickListener(this);
        et = (EditText) findViewById(R.id.et);
        tv_meno = (TextView) findViewById(R.id.tv_meno);
        findViewById(R.id.tv_all).setOnClickListener(this);
        r19 = (RelativeLayout) findViewById(R.id.r19);
        r19.setOnClickListener(this);//添加银行卡
        r21 = (RelativeLayout) findViewById(R.id.r21);
        r21.setOnClickListener(this);
        r1 = (RelativeLayout) findViewById(R.id.r1);
        tv = (TextView) findViewById(R.id.tv);
        findViewById(R.id.tv_phone).setOnClickListener(this);
        bank_name = (TextView) findViewById(R.id.bank_name);


        // Must run before any keypad tap or call to presentation, because both use myAdater and
        // popupWindow.
        initPopupWindow();

        WalletPassword.getinstance();
        // Checks with the stored token whether a payment password exists; the answer only arrives
        // through the callback.
        WalletPassword.initSp(SPUtils.getTK(), WithdrawalsActivity.this, new WalletPassword.Result() {

            @Override
            public void sucess(boolean have) {
                isPassword = have;
            }
        });
    }

    /**
     * 判断是否有已经有银行卡
     */
    private void getDataList() {

        // Posts the token with request code 5, so the reply is handled by case 5 of
        // returnJsonResult.
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        util.post(Constans.list, this, 5, this, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone://客服

                MyUtils.Dial(this, "4000000000");

                break;
            case R.id.ima_title_back:

                finish();
                break;
            case R.id.tv_all://全部提现
                // Fills the field by string concatenation, so a balance of 250.5 gives "250.5" and
                // 300 gives "300.0"; both still parse in presentation.
                et.setText(balance + "");
                break;
            case R.id.r19://进入添加银行卡界面
                startActivity(new Intent(this, AddCarActivity.class));
                break;
            case R.id.r21://进入管理银行卡界面
                // Raised before the card list opens for result code 1 and lowered again in
                // onActivityResult once a card comes back.
                Constans.iswith = true;
                startActivityForResult(new Intent(this, CarListActivity.class), 1);
                break;
            case R.id.r_next://提现
                if (isPassword) {
                    presentation();
                } else {
                    ToastUtils.showCustomToast(this, "亲，您还没有设置密码");
                    startActivity(new Intent(this, SetPasswordActivity.class));
                }
                break;
            case R.id.tv_yi:

                // Each digit key appends only while fewer than six digits are held, so a seventh
                // tap is ignored; notifyDataSetChanged redraws the stars and lets the adapter
                // submit once the sixth digit is in.
                if (mimaArrayList.size() < 6) {
                    mimaArrayList.add("1");
                    myAdater.notifyDataSetChanged();
                }
                break;
            case R.id.tv_er:
                if (mimaArrayList.size() < 6) {
                    mimaArrayList.add("2");
                    myAdater.notifyDataSetChanged();
                }
                break;
            case R.id.tv_san:
                if (mimaArrayList.size() < 6) {
                    mimaArrayList.add("3");
                    myAdater.notifyDataSetChanged();
                }
                break;
            case R.id.tv_si:
                if (mimaArrayList.size() < 6) {
                    mimaArrayList.add("4");
                    myAdater.notifyDataSetChanged();
                }
                break;
            case R.id.tv_wu:
                if (mimaArrayList.size() < 6) {
                    mimaArrayList.add("5");
                    myAdater.notifyDataSetChanged();
                }
                break;
            case R.id.tv_liu:
                if (mimaArrayList.size() < 6) {
                    mimaArrayList.add("6");
                    myAdater.notifyDataSetChanged();
                }
                break;
            case R.id.tv_qi:
                if (mimaArrayList.size() < 6) {
                    mimaArrayList.add("7");
                    myAdater.notifyDataSetChanged();
                }
                break;
            case R.id.tv_ba:
                if (mimaArrayList.size() < 6) {
                    mimaArrayList.add("8");
                    myAdater.notifyDataSetChanged();
                }
                break;
            case R.id.tv_jiu:
                if (mimaArrayList.size() < 6) {
                    mimaArrayList.add("9");
                    myAdater.notifyDataSetChanged();
                }
                break;
            case R.id.tv_o:
                if (mimaArrayList.size() < 6) {
                    mimaArrayList.add("0");
                    myAdater.notifyDataSetChanged();
                }
                break;
            case R.id.rl_shanchu:
                if (mimaArrayList.size() > 0) {
                    // Delete drops the last digit and does nothing when no digit has been typed.
                    mimaArrayList.remove((mimaArrayList.size() - 1));
                    myAdater.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * 提现界面
     */
    private void presentation() {

        // The placeholder label means no card was chosen, because choosing a card replaces the
        // label with the last-four text.
        if ("请选择银行卡".equals(bank_name.getText().toString())) {
            ToastUtils.showCustomToast(this, "请选择银行卡");
            return;
        }

        if (TextUtils.isEmpty(et.getText().toString())) {
            ToastUtils.showCustomToast(this, "请提现金额");
            return;
        }
        double amount;
        try {
            // Text that is not a number, such as "abc" or ".", shows a toast and stops here.
            amount = Double.parseDouble(et.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtils.showCustomToast(this, "请输入正确的提现金额");
            return;
        }
        // The balance check runs before the minimum: with a balance of 80, an amount of 90 gets
        // the balance message; with a balance of 500, an amount of 50 gets the below-100 message.
        if (amount > balance) {
            ToastUtils.showCustomToast(this, "提现金额不能大于可用金额");

            return;
        }
        if (amount < 100) {
            ToastUtils.showCustomToast(this, "提现金额不能小于100");
            return;
        }

        // Clears earlier digits so a half-typed password does not carry over into this attempt.
        mimaArrayList.clear();
        popupWindow.setAnimationStyle(R.style.popWindow_animation);
        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a card picked in CarListActivity (request 1) with RESULT_OK is handled; the card
        // arrives as the serializable extra "car".
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Constans.iswith = false;
            carBean car = (carBean) data.getSerializableExtra("car");

            String ss = car.getCarNum();
            // Keeps the last four characters of the card number, so "6222020200112233" shows as
            // 2233.
            String substring = ss.substring(ss.length() - 4, ss.length());
            bank_name.setText("尾号后四位" + substring);
            bankId = car.getId() + "";
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initPopupWindow() {
        // Inflated without a parent; tapping the blank area named time closes the popup, and the
        // popup fills the whole screen in both dimensions.
        popView = getLayoutInflater().inflate(R.layout.qianbaozhifu_pop, null);
        View time = popView.findViewById(R.id.student_share_dingdankongbai);
        mima = ((GridView) popView.findViewById(R.id.gv_liuweimima));
        popView.findViewById(R.id.tv_yi).setOnClickListener(this);
        popView.findViewById(R.id.tv_er).setOnClickListener(this);
        popView.findViewById(R.id.tv_san).setOnClickListener(this);
        popView.findViewById(R.id.tv_si).setOnClickListener(this);
        popView.findViewById(R.id.tv_wu).setOnClickListener(this);
        popView.findViewById(R.id.tv_liu).setOnClickListener(this);
        popView.findViewById(R.id.tv_qi).setOnClickListener(this);
        popView.findViewById(R.id.tv_ba).setOnClickListener(this);
        popView.findViewById(R.id.tv_jiu).setOnClickListener(this);
        popView.findViewById(R.id.tv_o).setOnClickListener(this);
        popView.findViewById(R.id.rl_shanchu).setOnClickListener(this);
        popView.findViewById(R.id.tv_zhifumima_wangjimima).setOnClickListener(this);


        myAdater = new MyAdater();
        mima.setAdapter(myAdater);

        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        // Together with the background drawable, setFocusable and setOutsideTouchable let touches
        // outside the content and the back key close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);


    }

    @Override
    public void onStart() {
        // The balance is requested on every start, so it refreshes when the user returns from
        // another screen.
        getData();
        if (flag) {
            getDataList();
        }
        flag = false;
        super.onStart();
    }

    /**
     * Always draws six cells and shows "*" for each entered digit; with three digits held, cells 0
     * to 2 show "*" and cells 3 to 5 are blank.
     */
    class MyAdater extends BaseAdapter {

        @Override
        public int getCount() {
            return 6;
        }

        @Override
        public Object getItem(int position) {
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = getLayoutInflater().inflate(R.layout.adapter_qianbamima, null);

            TextView tv_qrdd_qianbaomima = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_qrdd_qianbaomima);
            if (mimaArrayList.size() <= position)
                tv_qrdd_qianbaomima.setText("");
            else
                tv_qrdd_qianbaomima.setText("*");

            // 输满六位后提交密码
            if (mimaArrayList.size() == 6 && position == 5) {
                String result = "";
                for (int i = 0; i < mimaArrayList.size(); i++) {
                    result += mimaArrayList.get(i);
                }
                mimaArrayList.clear();
                myAdater.notifyDataSetChanged();


                qianbaozhifu(MD5.hex_md5(result));
            }

            return convertView;
        }

    }

    @Override
    public void returnJsonResult(String response, int flag) {
        // An empty reply or the literal text "null" is ignored for every request code.
        if (TextUtils.isEmpty(response) || "null".equals(response)) return;

        switch (flag) {
            case 1://密码支付

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The digits are cleared and the popup closed whatever the outcome; state true
                    // with status 0 opens the wallet detail screen and closes this one, and state
                    // false with status 6 opens the set-password screen.
                    mimaArrayList.clear();
                    myAdater.notifyDataSetChanged();
                    ToastUtils.showCustomToast(this, jsonObject.getString("msg"));
                    popupWindow.dismiss();
                    if (jsonObject.getBoolean("state")) {
                        if (Integer.valueOf(jsonObject.getString("status")) == 0) {
                            startActivity(new Intent(this, WalletDetailedActivity.class));
                            finish();
                        }
                    } else {
                        if (Integer.valueOf(jsonObject.getString("status")) == 6) {
                            ToastUtils.showCustomToast(this, "请重置支付密码");
                            startActivity(new Intent(this, SetPasswordActivity.class));
                        } else {

                            ToastUtils.showCustomToast(this, jsonObject.getString("msg"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("state")) {
                        // The balance is updated only when state is true; any parse error is
                        // caught and leaves the previous balance in place.
                        balance = Double.parseDouble(jsonObject.getString("money"));
                        tv_meno.setText("当前账户余额" + balance + "元");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5://获取当前已有的银行卡
                // The card list is parsed with fastjson; a non-empty list shows the card row and
                // the manager row, hides the add-card row and preselects the first card.
                CarList carList = JSON.parseObject(response, CarList.class);
                if (carList.isState()) {
                    list.addAll(carList.getResult());
                    if (list.size() > 0) {
                        this.flag = false;
                        r1.setVisibility(View.VISIBLE);
                        r21.setVisibility(View.VISIBLE);
                        r19.setVisibility(View.GONE);
                        carBean carBean = list.get(0);
                        tv.setText(carBean.getTypeName());
                        String ss = carBean.getCarNum();
                        String substring = ss.substring(ss.length() - 4, ss.length());
                        bank_name.setText("尾号后四位" + substring);
                        bankId = carBean.getId() + "";
                    } else {
                        // An empty list shows only the add-card row and sets flag again so the
                        // next start fetches the cards once more.
                        this.flag = true;
                        r1.setVisibility(View.GONE);
                        r21.setVisibility(View.GONE);
                        r19.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }


    public void getData() {
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        // Posts the token with request code 2, which case 2 of returnJsonResult reads as the
        // balance.
        util.post(Constans.getWallet, this, 2, this, true);
    }

    /**
     * Sends the amount as typed in the field, the chosen bankId and the hashed password with
     * request code 1, which case 1 of returnJsonResult handles.
     */
    private void qianbaozhifu(String pwd) {

        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        util.pS("money", et.getText().toString());
        util.pS("bankId", bankId);
        util.pS("payPwd", pwd);
        util.post(Constans.witDep, this, 1, this, true);
    }
}
