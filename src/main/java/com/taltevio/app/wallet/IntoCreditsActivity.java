/*
 * Lets the user move credits into the wallet. onStart fetches the current credit count, and the
 * next button checks the typed amount against it before a bottom popup keypad collects a six-digit
 * payment password. Keypad taps in onClick grow or shrink mimaArrayList, and the GridView adapter
 * redraws one masked cell per digit. When the sixth cell is drawn with six digits held, the
 * adapter hashes them and posts the transfer. Both network replies arrive in returnJsonResult,
 * which tells them apart by the tag passed to post: 2 for the balance and 1 for the transfer.
 * initPopupWindow must run before any keypad input, because onClick and returnJsonResult use the
 * adapter and popup it builds.
 */
package com.taltevio.app.wallet;

import android.app.ActionBar;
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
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
 * 信用币转入
 */
public class IntoCreditsActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    TextView tv, tv_meno;
    EditText et, et_meno;
    private PopupWindow popupWindow;
    private View popView;
    private GridView mima;
    /**
     * Digits of the payment password typed so far, in tap order. onClick keeps the list at most
     * six long, and the adapter empties it once it submits.
     */
    private ArrayList<String> mimaArrayList = new ArrayList<>();
    private MyAdater myAdater;
    RelativeLayout r1, r19, r21;
    private boolean flag = true;
    List<carBean> list = new ArrayList<>();
    /**
     * Defaults to false until the WalletPassword callback reports. While it is false, the next
     * button sends the user to SetPasswordActivity instead of opening the keypad.
     */
    private boolean isPassword;
    /**
     * Credit count from the last wallet reply. It stays 0.0 until that reply arrives, so any
     * positive amount is refused before then.
     */
    private double balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_into_credits);
        initUI();

    }

    private void initUI() {
        ImageView im_back = (ImageView) findViewById(R.id.ima_title_back);
        im_back.setOnClickListener(this);
        TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
        et = (EditText) findViewById(R.id.et);
        tv_meno = (TextView) findViewById(R.id.tv_meno);
        View tv_all = findViewById(R.id.tv_all);
        tv_all.setOnClickListener(this);
        View tv_phone = findViewById(R.id.tv_phone);
        tv_phone.setOnClickListener(this);
        RelativeLayout r_next = (RelativeLayout) findViewById(R.id.r_next);
        r_next.setOnClickListener(this);
        tv_titleitem.setText("信用币转入");
        // Built here, before any click can reach onClick, because the keypad cases and
        // returnJsonResult call into myAdater and popupWindow.
        initPopupWindow();
        WalletPassword.getinstance();
        // Stores the reported flag in isPassword, which is read each time the next button is
        // tapped.
        WalletPassword.initSp(SPUtils.getTK(), this, new WalletPassword.Result() {
            @Override
            public void sucess(boolean isPa) {
                isPassword = isPa;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone:
                MyUtils.Dial(IntoCreditsActivity.this, "4000000000");
                break;
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.r_next:
                if (isPassword) {
                    presentation();
                } else {
                    ToastUtils.showCustomToast(IntoCreditsActivity.this, "亲，您还没有设置密码");
                    startActivity(new Intent(IntoCreditsActivity.this, SetPasswordActivity.class));
                }
                break;
            case R.id.tv_all:
                // Fills the field by concatenating the double with a string, so a balance of 120.5
                // becomes "120.5" and a balance of 100 becomes "100.0".
                et.setText(balance + "");
                break;
            case R.id.r19:
                startActivity(new Intent(IntoCreditsActivity.this, AddCarActivity.class));
                break;
            case R.id.r21:
                Constans.iswith = true;
                startActivityForResult(new Intent(IntoCreditsActivity.this, CarListActivity.class), 1);
                break;
            case R.id.tv_yi:
                // Each digit key appends only while fewer than six digits are held, so a seventh
                // tap is ignored. notifyDataSetChanged makes the grid redraw, and that redraw is
                // where a full six-digit entry gets submitted.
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
                    // Delete removes the last digit only when one exists, so tapping it on an
                    // empty entry does nothing.
                    mimaArrayList.remove(mimaArrayList.size() - 1);
                    myAdater.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Checks run in order: empty text, then parsing, then the balance. Example with a balance of
     * 50.0: "" and "abc" get the fill-in prompt, "80" gets the too-large prompt, and "30" opens
     * the keypad.
     */
    private void presentation() {
        if (TextUtils.isEmpty(et.getText().toString())) {
            ToastUtils.showCustomToast(IntoCreditsActivity.this, "请填写信用币数量");
            return;
        }

        double amount;
        try {
            amount = Double.valueOf(et.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtils.showCustomToast(IntoCreditsActivity.this, "请填写信用币数量");
            return;
        }
        if (amount > balance) {
            ToastUtils.showCustomToast(IntoCreditsActivity.this, "输入信用币不能大于可用信用币数量");
            return;
        }

        // Drops digits left from a popup that was dismissed before six were entered, so the new
        // entry starts from zero.
        mimaArrayList.clear();
        popupWindow.setAnimationStyle(R.style.popWindow_animation);
        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
    }

    private void initPopupWindow() {
        popView = getLayoutInflater().inflate(R.layout.qianbaozhifu_pop, null);
        // Blank area of the popup layout; the click handler set on it below closes the popup.
        View dd = popView.findViewById(R.id.student_share_dingdankongbai);
        mima = (GridView) popView.findViewById(R.id.gv_liuweimima);
        View tv_yi = popView.findViewById(R.id.tv_yi);
        View tv_er = popView.findViewById(R.id.tv_er);
        View tv_san = popView.findViewById(R.id.tv_san);
        View tv_si = popView.findViewById(R.id.tv_si);
        View tv_wu = popView.findViewById(R.id.tv_wu);
        View tv_liu = popView.findViewById(R.id.tv_liu);
        View tv_qi = popView.findViewById(R.id.tv_qi);
        View tv_ba = popView.findViewById(R.id.tv_ba);
        View tv_jiu = popView.findViewById(R.id.tv_jiu);
        View tv_o = popView.findViewById(R.id.tv_o);
        tv_yi.setOnClickListener(this);
        tv_er.setOnClickListener(this);
        tv_san.setOnClickListener(this);
        tv_si.setOnClickListener(this);
        tv_wu.setOnClickListener(this);
        tv_liu.setOnClickListener(this);
        tv_qi.setOnClickListener(this);
        tv_ba.setOnClickListener(this);
        tv_jiu.setOnClickListener(this);
        tv_o.setOnClickListener(this);
        popView.findViewById(R.id.rl_shanchu).setOnClickListener(this);
        popView.findViewById(R.id.tv_zhifumima_wangjimima).setOnClickListener(this);

        myAdater = new MyAdater();
        mima.setAdapter(myAdater);
        // 点击空白处关闭
        dd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Full-screen popup. Making it focusable lets it receive key events such as Back while it
        // is shown, and the background drawable set next is what lets outside touches dismiss it.
        popupWindow = new PopupWindow(popView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        // 设置弹窗的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 点击外部区域关闭
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Fetches the balance before super.onStart, so it is refreshed each time the screen becomes
     * visible again, for example after returning from SetPasswordActivity.
     */
    @Override
    public void onStart() {
        getData();
        super.onStart();
    }

    @Override
    public void returnJsonResult(String json, int flag) {
        // An empty body or the literal text "null" is ignored for both tags, leaving balance and
        // the popup as they were.
        if (TextUtils.isEmpty(json) || "null".equals(json)) {
            return;
        }

        switch (flag) {
            case 1:
                try {
                    JSONObject object = new JSONObject(json);
                    // Whatever the outcome, the entered digits are wiped, the grid is redrawn, the
                    // server message is shown and the popup is closed before the state is
                    // inspected.
                    mimaArrayList.clear();
                    myAdater.notifyDataSetChanged();
                    ToastUtils.showCustomToast(IntoCreditsActivity.this, object.getString("msg"));
                    popupWindow.dismiss();
                    // On success the screen closes only when status is "0". A failure with status
                    // 5 sends the user to reset the payment password, and any other failure shows
                    // msg a second time.
                    if (object.getBoolean("state")) {
                        if (Integer.valueOf(object.getString("status")) == 0) {
                            finish();
                        }
                    } else if (Integer.valueOf(object.getString("status")) == 5) {
                        ToastUtils.showCustomToast(IntoCreditsActivity.this, "请重置支付密码");
                        startActivity(new Intent(IntoCreditsActivity.this, SetPasswordActivity.class));
                    } else {
                        ToastUtils.showCustomToast(IntoCreditsActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    JSONObject object = new JSONObject(json);
                    if (object.getBoolean("state")) {
                        // The balance comes from the commission field, read as text and parsed,
                        // for example "88.5" gives 88.5. If state is false, or parsing fails and
                        // the error is caught below, the previous balance stays.
                        balance = Double.parseDouble(object.getString("commission"));
                        tv_meno.setText("当前信用币" + balance);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Posts the saved token under tag 2, so the reply is handled by case 2 of returnJsonResult.
     */
    public void getData() {
        MyPostUtil postUtil = MyUtils.creat();
        postUtil.pS("token", SPUtils.getTK());
        postUtil.post(Constans.getWallet, this, 2, this, true);
    }

    /**
     * Always presents six cells, one per password digit, whatever mimaArrayList holds.
     */
    class MyAdater extends BaseAdapter {

        @Override
        public int getCount() {
            return 6;
        }

        @Override
        public Object getItem(int i) {
            return 0;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.adapter_qianbamima, null);
            }
            final TextView tv_qrdd_qianbaomima = (TextView) MyUtils.getViewFromVH(view, R.id.tv_qrdd_qianbaomima);
            // Cells whose position is below the digit count show a mask. With three digits, cells
            // 0 to 2 show "*" and cells 3 to 5 stay blank.
            if (i >= mimaArrayList.size()) {
                tv_qrdd_qianbaomima.setText("");
            } else {
                tv_qrdd_qianbaomima.setText("*");
            }
            // Submission is tied to drawing the last cell while a full entry is held. The list is
            // cleared before the request, so the redraw and any later draw of cell 5 see fewer
            // than six digits and do not send again.
            if (mimaArrayList.size() == 6 && i == 5) {
                String paw = "";
                for (int j = 0; j < mimaArrayList.size(); j++) {
                    paw = paw + mimaArrayList.get(j);
                }
                mimaArrayList.clear();
                myAdater.notifyDataSetChanged();
                // The joined digits, for example "123456" for taps 1 to 6, are passed through
                // MD5.hex_md5, and that result is what gets sent as the password.
                qianbaozhifu(MD5.hex_md5(paw));
            }
            return view;
        }
    }


    /**
     * Sends the amount as the raw field text, along with the hashed password and type 1. The
     * request is tagged 1, so returnJsonResult handles the reply in case 1.
     */
    private void qianbaozhifu(String name) {
        MyPostUtil postUtil = MyUtils.creat();
        postUtil.pS("token", SPUtils.getTK());
        postUtil.pS("money", et.getText().toString());
        postUtil.pS("password", name);
        postUtil.pS("type", String.valueOf(1));
        postUtil.post(Constans.shiftMoney, this, 1, this, true);
    }
}
