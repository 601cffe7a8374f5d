/*
 * Lets the user choose an invoice header for an order (none, personal or enterprise) and, for
 * enterprise, an invoice type with its company fields, then returns the edited CheckOrder to the
 * caller. initUI uses the incoming CheckOrder to restore the previous choice. The three header
 * handlers and the type popup keep billRise, tickerType, the type label and the visibility of the
 * input rows in step, and confirming validates the input and copies the fields back.
 */
package com.taltevio.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.CheckOrder;
import com.taltevio.app.util.DialogUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.PopuWindowUtil;
import com.taltevio.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票
 */
public class BillingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Selectable header rows (not issuing, personal, enterprise), the rows wrapping the five input
     * fields, and the confirm button.
     */
    RelativeLayout r_bukai, r_geren, r_qiye, r_account, r_company, r_phone, r_code, r_public, r_queding;
    ImageView iv_bukai, iv_geren, iv_qiye;

    EditText et_company;
    EditText et_code;
    EditText et_account;
    EditText et_phone;
    EditText et_public;
    TextView tvTickerType;
    LinearLayout linearLayout1;
    /**
     * Invoice type written back as billType: 1 for not issuing, 2 for the "增值税普通发票" label, 3 for
     * the escaped second popup label.
     */
    public int tickerType = 1;
    /**
     * Header written back as billRise: "1" for personal, "2" for enterprise; it stays "0" until
     * the personal or enterprise handler, or the enterprise restore, sets it.
     */
    String billRise = "0";
    CheckOrder checkOrder = new CheckOrder();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);
        initUI();
    }

    private void initUI() {
        ImageView ima_back = (ImageView) findViewById(R.id.ima_title_back);
        ima_back.setOnClickListener(this);
        TextView tv = (TextView) findViewById(R.id.tv_titleitem);
        tv.setText("开具发票");
        /*不开*/
        r_bukai = (RelativeLayout) findViewById(R.id.r_bukai);
        r_bukai.setOnClickListener(this);
        r_geren = (RelativeLayout) findViewById(R.id.r_geren);
        r_geren.setOnClickListener(this);
        r_qiye = (RelativeLayout) findViewById(R.id.r_qiye);
        r_qiye.setOnClickListener(this);
        iv_bukai = (ImageView) findViewById(R.id.iv_bukai);
        iv_geren = (ImageView) findViewById(R.id.iv_geren);
        iv_qiye = (ImageView) findViewById(R.id.iv_qiye);
        r_company = (RelativeLayout) findViewById(R.id.r_company);
        et_company = (EditText) findViewById(R.id.et_company);
        r_code = (RelativeLayout) findViewById(R.id.r_code);
        et_code = (EditText) findViewById(R.id.et_code);
        r_account = (RelativeLayout) findViewById(R.id.r_account);
        et_account = (EditText) findViewById(R.id.et_account);
        r_phone = (RelativeLayout) findViewById(R.id.r_phone);
        et_phone = (EditText) findViewById(R.id.et_phone);
        r_public = (RelativeLayout) findViewById(R.id.r_public);
        et_public = (EditText) findViewById(R.id.et_public);
        tvTickerType = (TextView) findViewById(R.id.tv_ticker_type);
        tvTickerType.setOnClickListener(this);
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        r_queding = (RelativeLayout) findViewById(R.id.r_queding);
        r_queding.setOnClickListener(this);
        // Replaces the default CheckOrder; the caller must pass one under "checkOrder" with
        // non-null billType and billRise, since both are compared right away.
        checkOrder = (CheckOrder) getIntent().getSerializableExtra("checkOrder");

        // billType "1" takes priority over billRise; e.g. billType "1" with billRise "2" still
        // opens in the not-issuing state.
        if (checkOrder.billType.equals("1")) {
            com_bukai();
        } else if (checkOrder.billRise.equals("1")) {
            com_per();
        } else if (checkOrder.billRise.equals("2")) {
            // The enterprise restore repeats com_qiye's highlighting inline but skips its
            // clearing, so the saved values filled in below are kept.
            linearLayout1.setVisibility(View.VISIBLE);
            r_qiye.setBackgroundResource(R.drawable.my_round11);
            iv_qiye.setVisibility(View.VISIBLE);
            r_geren.setBackgroundResource(R.drawable.my_round10);
            iv_geren.setVisibility(View.GONE);
            r_bukai.setBackgroundResource(R.drawable.my_round10);
            iv_bukai.setVisibility(View.GONE);
            linearLayout1.setVisibility(View.VISIBLE);
            billRise = "2";
            // Type 2 restores only the company name and tax number and shows just those two rows;
            // type 3 restores all five fields and shows every row.
            if (checkOrder.billType.equals("2")) {
                et_company.setText(checkOrder.companyName);
                et_account.setText("");
                et_code.setText(checkOrder.taxesNum);
                et_phone.setText("");
                et_public.setText("");
                tickerType = 2;
                r_company.setVisibility(View.VISIBLE);
                r_code.setVisibility(View.VISIBLE);
                r_account.setVisibility(View.GONE);
                r_phone.setVisibility(View.GONE);
                r_public.setVisibility(View.GONE);
                tvTickerType.setText("增值税普通发票");
            } else if (checkOrder.billType.equals("3")) {
                tickerType = 3;
                tvTickerType.setText("\u5897\u503c\u7a0e\u4e13\u7528\u53d1\u7968");
                r_company.setVisibility(View.VISIBLE);
                r_code.setVisibility(View.VISIBLE);
                r_account.setVisibility(View.VISIBLE);
                r_phone.setVisibility(View.VISIBLE);
                r_public.setVisibility(View.VISIBLE);
                et_company.setText(checkOrder.companyName);
                et_account.setText(checkOrder.openBank);
                et_code.setText(checkOrder.taxesNum);
                et_phone.setText(checkOrder.buyPhone);
                et_public.setText(checkOrder.companyNum);
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.r_bukai:
                /*不开*/
                com_bukai();
                break;
            case R.id.r_geren:
                /*个人*/
                com_per();
                break;
            case R.id.r_qiye:
                /*企业*/
                com_qiye();
                break;
            case R.id.tv_ticker_type:
                /*发票抬头类型*/
                List<Object> list = new ArrayList<>();
                // The popup offers the two invoice types; picking one sets the label, tickerType
                // and which input rows are visible.
                list.add("增值税普通发票");
                list.add("\u5897\u503c\u7a0e\u4e13\u7528\u53d1\u7968");
                PopuWindowUtil popuWindowUtil = new PopuWindowUtil();
                PopupWindow popupWindow = popuWindowUtil.creatPop(this, list, new DialogUtil.ResultListener() {
                    @Override
                    public void result(Object obj) {
                        tvTickerType.setText(String.valueOf(obj));
                        if (MyUtils.isSame(String.valueOf(obj), "为不开发票")) {
                            tickerType = 1;

                        } else if (MyUtils.isSame(String.valueOf(obj), "增值税普通发票")) {
                            // The "增值税普通发票" type needs only the company name and tax number rows.
                            tickerType = 2;
                            r_company.setVisibility(View.VISIBLE);
                            r_code.setVisibility(View.VISIBLE);
                            r_account.setVisibility(View.GONE);
                            r_phone.setVisibility(View.GONE);
                            r_public.setVisibility(View.GONE);
                        } else if (MyUtils.isSame(String.valueOf(obj), "\u5897\u503c\u7a0e\u4e13\u7528\u53d1\u7968")) {
                            // The escaped second type shows all five input rows.
                            tickerType = 3;
                            r_company.setVisibility(View.VISIBLE);
                            r_code.setVisibility(View.VISIBLE);
                            r_account.setVisibility(View.VISIBLE);
                            r_phone.setVisibility(View.VISIBLE);
                            r_public.setVisibility(View.VISIBLE);
                        }
                    }
                });

                // The popup is only shown under the enterprise header; under the other headers
                // this click shows nothing.
                if (billRise.equals("2")) {
                    popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.r_queding:
                // Enterprise requires a chosen type label, and com_qiye empties that label, so a
                // type must be picked from the popup after selecting enterprise.
                if (billRise.equals("2")) {
                    if (TextUtils.isEmpty(tvTickerType.getText().toString())) {
                        ToastUtils.showCustomToast(this, "请选择发票抬头类型");
                        return;
                    }
                }
                if (tickerType == 2) {

                } else if (tickerType == 3) {
                    // Type 3 checks all five fields in order: company name, tax number, bank,
                    // phone, account. The first empty one shows a toast and stops; e.g. an empty
                    // bank field stops here with the bank prompt even when phone and account are
                    // also empty.
                    if (TextUtils.isEmpty(et_company.getText().toString())) {
                        ToastUtils.showCustomToast(this, "请输入公司名称");
                        return;
                    }
                    if (TextUtils.isEmpty(et_code.getText().toString())) {
                        ToastUtils.showCustomToast(this, "请输入纳税人识别码");
                        return;
                    }
                    if (TextUtils.isEmpty(et_account.getText().toString())) {
                        ToastUtils.showCustomToast(this, "请输入企业开户银行");
                        return;
                    }
                    if (TextUtils.isEmpty(et_phone.getText().toString())) {
                        ToastUtils.showCustomToast(this, "请输入联系号码");
                        return;
                    }
                    if (TextUtils.isEmpty(et_public.getText().toString())) {
                        ToastUtils.showCustomToast(this, "请输入公司对公账号");
                        return;
                    }

                }
                // All five fields are copied whatever the type, including those whose rows are
                // hidden.
                checkOrder.billRise = billRise;
                checkOrder.billType = tickerType + "";
                checkOrder.companyName = et_company.getText().toString();
                checkOrder.taxesNum = et_code.getText().toString();
                checkOrder.openBank = et_account.getText().toString();
                checkOrder.buyPhone = et_phone.getText().toString();
                checkOrder.companyNum = et_public.getText().toString();
                // The edited object goes back under the same "checkOrder" key it came in with,
                // together with RESULT_OK; the back button finishes without setting a result.
                Intent intent = new Intent();
                intent.putExtra("checkOrder", checkOrder);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Not-issuing header: clears the five inputs and marks r_bukai as selected (my_round11
     * background and a visible check icon, while the others get my_round10 and a hidden icon). It
     * also hides the type section and the input rows, sets tickerType to 1 and empties the label.
     */
    public void com_bukai() {
        et_company.setText("");
        et_account.setText("");
        et_code.setText("");
        et_phone.setText("");
        et_public.setText("");
        r_qiye.setBackgroundResource(R.drawable.my_round10);
        iv_qiye.setVisibility(View.GONE);
        r_geren.setBackgroundResource(R.drawable.my_round10);
        iv_geren.setVisibility(View.GONE);
        r_bukai.setBackgroundResource(R.drawable.my_round11);
        iv_bukai.setVisibility(View.VISIBLE);
        linearLayout1.setVisibility(View.GONE);
        tickerType = 1;
        r_company.setVisibility(View.GONE);
        r_code.setVisibility(View.GONE);
        r_account.setVisibility(View.GONE);
        r_phone.setVisibility(View.GONE);
        r_public.setVisibility(View.GONE);
        tvTickerType.setText("");
    }

    /**
     * Personal header: clears and hides the inputs, then sets billRise "1" and tickerType 2 with
     * the "增值税普通发票" label.
     */
    public void com_per() {
        et_company.setText("");
        et_account.setText("");
        et_code.setText("");
        et_phone.setText("");
        et_public.setText("");
        r_qiye.setBackgroundResource(R.drawable.my_round10);
        iv_qiye.setVisibility(View.GONE);
        r_geren.setBackgroundResource(R.drawable.my_round11);
        iv_geren.setVisibility(View.VISIBLE);
        r_bukai.setBackgroundResource(R.drawable.my_round10);
        iv_bukai.setVisibility(View.GONE);
        linearLayout1.setVisibility(View.GONE);
        r_company.setVisibility(View.GONE);
        r_code.setVisibility(View.GONE);
        r_account.setVisibility(View.GONE);
        r_phone.setVisibility(View.GONE);
        r_public.setVisibility(View.GONE);
        tickerType = 2;
        billRise = "1";
        tvTickerType.setText("增值税普通发票");
        // linearLayout1 was hidden above; this last call leaves it visible.
        linearLayout1.setVisibility(View.VISIBLE);
    }

    /**
     * Enterprise header: highlights r_qiye, shows the type section, sets billRise "2" and empties
     * the type label so a type must be chosen again; tickerType is left as it was.
     */
    public void com_qiye() {
        r_qiye.setBackgroundResource(R.drawable.my_round11);
        iv_qiye.setVisibility(View.VISIBLE);
        r_geren.setBackgroundResource(R.drawable.my_round10);
        iv_geren.setVisibility(View.GONE);
        r_bukai.setBackgroundResource(R.drawable.my_round10);
        iv_bukai.setVisibility(View.GONE);
        linearLayout1.setVisibility(View.VISIBLE);
        billRise = "2";
        tvTickerType.setText("");
        if (tvTickerType.getText().toString().equals("\u5897\u503c\u7a0e\u4e13\u7528\u53d1\u7968")) {
            r_company.setVisibility(View.VISIBLE);
            r_code.setVisibility(View.VISIBLE);
            r_account.setVisibility(View.VISIBLE);
            r_phone.setVisibility(View.VISIBLE);
            r_public.setVisibility(View.VISIBLE);
        } else {
            // Clears the five inputs and hides their rows until a type is picked from the popup.
            et_company.setText("");
            et_account.setText("");
            et_code.setText("");
            et_phone.setText("");
            et_public.setText("");
            r_company.setVisibility(View.GONE);
            r_code.setVisibility(View.GONE);
            r_account.setVisibility(View.GONE);
            r_phone.setVisibility(View.GONE);
            r_public.setVisibility(View.GONE);
        }
    }

}
