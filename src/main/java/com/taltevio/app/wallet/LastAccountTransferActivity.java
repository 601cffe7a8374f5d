/*
 * Transfers money from the user's wallet to another account, identified by the phone number passed
 * in the launching intent; that account's name, phone and picture are shown at the top. onStart
 * fetches the wallet balance under tag 2. The next button checks the typed amount against that
 * balance and opens a bottom popup keypad. The keypad grid submits the transfer under tag 1 once
 * six password digits have been drawn. returnJsonResult separates the two replies by tag, and a
 * successful transfer opens TransferActivity and closes this screen.
 */
package com.taltevio.app.wallet;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MD5;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.WalletPassword;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LastAccountTransferActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    EditText et, et_meno;
    private PopupWindow popupWindow;
    private View popView;
    private GridView mima;
    private ArrayList<String> mimaArrayList = new ArrayList<>();
    private MyAdater myAdater;
    private ImageLoader imageLoder;
    private DisplayImageOptions options;
    /**
     * These values come from the launching intent's extras and fill the header. phone is also sent
     * as the recipient of the transfer.
     */
    private String nickName;
    private String phone;
    private String pic;
    /**
     * False until WalletPassword reports, so taps on next before that lead to SetPasswordActivity.
     */
    private boolean isPassword;
    /**
     * Last balance read from the money field of the wallet reply. It is 0.0 before that reply
     * arrives, so any positive amount is refused until then.
     */
    private double balance;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_account_transfer);
        imageLoder = ILUtil.getImageLoder();
        // One placeholder image covers loading, empty URIs and failed loads. RGB_565 stores two
        // bytes per pixel instead of the four used by ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.moren)
                .showImageForEmptyUri(R.mipmap.moren)
                .showImageOnFail(R.mipmap.moren)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        initUI();
    }

    private void initUI() {

        ImageView im_back = (ImageView) findViewById(R.id.ima_title_back);
        im_back.setOnClickListener(this);
        TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        RelativeLayout r_next = (RelativeLayout) findViewById(R.id.r_next);

        ImageView iv = (ImageView) findViewById(R.id.iv);
        TextView tv = (TextView) findViewById(R.id.tv);
        TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
        et = (EditText) findViewById(R.id.et);
        et_meno = (EditText) findViewById(R.id.et_meno);
        r_next.setOnClickListener(this);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        pic = getIntent().getStringExtra("pic");
        phone = getIntent().getStringExtra("phone");
        nickName = getIntent().getStringExtra("nickName");
        tv.setText(nickName);
        tv_phone.setText(phone);
        // The picture extra is passed through MyUtils.getImage before loading. An empty URI or a
        // failed load shows the placeholder configured above.
        imageLoder.displayImage(MyUtils.getImage(pic), iv, options);

        tv_right.setText("转账记录");
        tv_titleitem.setText("账户转账");
        // Runs before any click can arrive, because the keypad handlers and returnJsonResult use
        // myAdater and popupWindow.
        initPopupWindow();
        WalletPassword.getinstance();
        WalletPassword.initSp(SPUtils.getTK(), this, new WalletPassword.Result() {
            @Override
            public void sucess(boolean isPa) {
                isPassword = isPa;
            }
        });
    }

    private void initPopupWindow() {
        popView = getLayoutInflater().inflate(R.layout.qianbaozhifu_pop, null);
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
        // Full-screen, focusable popup. The blank-area listener above and outside touches both
        // close it.
        popupWindow = new PopupWindow(popView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        // 设置弹窗的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 点击外部区域关闭
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * The balance reloads before super.onStart each time the screen becomes visible, for example
     * after the user sets a password.
     */
    @Override
    public void onStart() {
        getData();
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.r_next:
                if (isPassword) {
                    // isNumber guards the Double.valueOf call that follows, so only text that
                    // parses reaches the balance check. With a balance of 50.0: "" or "abc" asks
                    // for an amount, "80" is refused, and "50" passes because the check is
                    // strictly greater-than.
                    if (TextUtils.isEmpty(et.getText().toString()) || !isNumber(et.getText().toString())) {
                        ToastUtils.showCustomToast(LastAccountTransferActivity.this, "请输入转账金额");
                        return;
                    } else if (Double.valueOf(et.getText().toString()) > balance) {
                        ToastUtils.showCustomToast(LastAccountTransferActivity.this, "提现金额不能大于可用金额");
                        return;
                    }
                    // Clears digits from any earlier, unfinished entry before the keypad appears.
                    mimaArrayList.clear();
                    popupWindow.setAnimationStyle(R.style.popWindow_animation);
                    popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
                } else {
                    ToastUtils.showCustomToast(LastAccountTransferActivity.this, "亲，您还没有设置密码");
                    startActivity(new Intent(this, SetPasswordActivity.class));
                }

                break;
            // The right title button, labelled in initUI, opens TransferActivity directly.
            case R.id.tv_right:
                startActivity(new Intent(this, TransferActivity.class));
                break;
            case R.id.tv_yi:
                // Appends only while fewer than six digits are held. The redraw that follows is
                // where the adapter submits a complete entry.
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
                // Removes the last digit if there is one; it has no effect on an empty entry.
                if (mimaArrayList.size() > 0) {
                    mimaArrayList.remove(mimaArrayList.size() - 1);
                    myAdater.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void returnJsonResult(String json, int flag) {
        // Empty or literal "null" replies are dropped for both tags.
        if (TextUtils.isEmpty(json) || "null".equals(json)) {
            return;
        }

        switch (flag) {
            case 1:
                try {
                    JSONObject object = new JSONObject(json);
                    // The entry is reset, msg is shown and the popup is closed before state is
                    // checked, so every outcome leaves a fresh entry for next time.
                    mimaArrayList.clear();
                    myAdater.notifyDataSetChanged();
                    ToastUtils.showCustomToast(LastAccountTransferActivity.this, object.getString("msg"));
                    popupWindow.dismiss();
                    // On success, TransferActivity is opened, msg is shown a second time and this
                    // screen finishes. On failure, status 6 routes to resetting the payment
                    // password, and other failures show msg again.
                    if (object.getBoolean("state")) {
                        startActivity(new Intent(LastAccountTransferActivity.this, TransferActivity.class));
                        ToastUtils.showCustomToast(LastAccountTransferActivity.this, object.getString("msg"));
                        finish();

                    } else if (Integer.valueOf(object.getString("status")) == 6) {
                        ToastUtils.showCustomToast(LastAccountTransferActivity.this, "请重置支付密码");
                        startActivity(new Intent(LastAccountTransferActivity.this, SetPasswordActivity.class));
                    } else {
                        ToastUtils.showCustomToast(LastAccountTransferActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:

                try {
                    JSONObject object = new JSONObject(json);
                    if (object.getBoolean("state")) {
                        // The balance is parsed from the money field. It is not displayed here and
                        // is only used by the next-button check. JSON or parse errors are caught
                        // and keep the old value.
                        balance = Double.parseDouble(object.getString("money"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Always six cells. Position i shows "*" when i is below the digit count, so four digits mask
     * cells 0 to 3.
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
            if (i >= mimaArrayList.size()) {
                tv_qrdd_qianbaomima.setText("");
            } else {
                tv_qrdd_qianbaomima.setText("*");
            }
            // Submission happens while the grid draws cell 5 with six digits held. Clearing the
            // list before sending means the following redraw, and any further draw of cell 5, sees
            // an empty entry, so the transfer is sent once per full entry.
            if (mimaArrayList.size() == 6 && i == 5) {
                String paw = "";
                for (int j = 0; j < mimaArrayList.size(); j++) {
                    paw = paw + mimaArrayList.get(j);
                }
                mimaArrayList.clear();
                myAdater.notifyDataSetChanged();
                // Sends MD5.hex_md5 of the joined digits as the password, for example of "123456"
                // for taps 1 to 6.
                Trans(MD5.hex_md5(paw));
            }
            return view;
        }
    }


    /**
     * Accepts whatever Double.valueOf accepts, including forms such as "1e2" (100.0) and text with
     * surrounding spaces. "12,5" and "" return false.
     */
    private boolean isNumber(String text) {
        try {
            Double.valueOf(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Posts the token, the raw amount text, the hashed password and the recipient phone under tag
     * 1. remo is added only when the memo box has text, so an empty memo sends no remo field at
     * all.
     */
    private void Trans(String name) {
        MyPostUtil postUtil = MyUtils.creat();
        postUtil.pS("token", SPUtils.getTK());
        postUtil.pS("money", et.getText().toString());
        postUtil.pS("password", name);
        postUtil.pS("phone", phone);
        if (!TextUtils.isEmpty(et_meno.getText().toString())) {
            postUtil.pS("remo", et_meno.getText().toString());
        }
        postUtil.post(Constans.transMoney, this, 1, this, true);
    }

    /**
     * Posts the saved token under tag 2, so the reply reaches the balance branch of
     * returnJsonResult.
     */
    public void getData() {
        MyPostUtil postUtil = MyUtils.creat();
        postUtil.pS("token", SPUtils.getTK());
        postUtil.post(Constans.getWallet, this, 2, this, true);
    }
}
