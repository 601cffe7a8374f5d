/*
 * Collects a recipient phone number, checks it locally, and asks the server whether a transfer
 * user with that number exists. Tapping r_next runs the checks and posts to
 * Constans.queryTransUser with request code 1, and MyPostUtil hands the reply back to
 * returnJsonResult with that code. On a true state, the reply's pic, nickName and phone are passed
 * as extras to LastAccountTransferActivity; otherwise the server's msg is shown as a toast. The
 * title bar's right-hand text opens TransferActivity.
 */
package com.taltevio.app.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AccountTransferActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    /**
     * pic, nickName and phone hold the values from the last successful lookup and are read only
     * when building the intent in returnJsonResult.
     */
    private String pic;
    private String nickName;
    private String phone;
    /**
     * Kept as a field because onClick reads it long after initUI has looked it up.
     */
    EditText edt_zhanghao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_transfer);
        initUI();
    }

    private void getData() {
    }

    private void initUI() {
        ImageView ima_title_fanghui=findViewById(R.id.ima_title_back);
        TextView texttitle=findViewById(R.id.tv_titleitem);
        TextView tv_right=findViewById(R.id.tv_right);
        RelativeLayout r_next=findViewById(R.id.r_next);
        edt_zhanghao=findViewById(R.id.edt_zhanghao);

        r_next.setOnClickListener(this);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        tv_right.setText("转账记录");
        texttitle.setText("账户转账");

        ima_title_fanghui.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.tv_right:
                startActivity(new Intent(this,TransferActivity.class));
                break;

            case R.id.r_next:
                String str_phone= edt_zhanghao.getText().toString();


                // The trim applies only to this emptiness test, so a field of spaces is rejected.
                // The untrimmed text goes on to the pattern and the request, so a number with
                // surrounding spaces fails the pattern.
                if (TextUtils.isEmpty(str_phone.trim())) {
                    ToastUtils.showCustomToast(this, "手机号不能为空！");
                    return;
                }

                // Requires exactly 11 digits starting with 13 to 19. For example "16812345678"
                // passes, but "12812345678" or a 10-digit number does not. Because of ^ and $,
                // find() must match the whole string.
                String patternStr = "^(13|15|18|14|17|16|19)[0-9]{9}$";
                Pattern p = Pattern.compile(patternStr);
                Matcher m = p.matcher(str_phone);
                if (!m.find()) {
                    ToastUtils.showCustomToast(this, "请填写正确的手机号码！");
                    return;
                }


                MyPostUtil util = MyUtils.creat();
                // The request sends the same text that passed the pattern, read again from the
                // field.
                util.pS("phone", edt_zhanghao.getText().toString());
                // Request code 1 is the value that returnJsonResult checks in what before parsing.
                util.post(Constans.queryTransUser, this, 1, this, true);

                break;
        }
    }

    @Override
    public void returnJsonResult(String json, int what) {
        // An empty reply is reported before the request code is looked at, so it shows a toast for
        // any code.
        if (MyUtils.isEmptyString(json)) {
            ToastUtils.showCustomToast(this, "获取数据失败");
            return;
        }

        if (what == 1) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
                // getBoolean and getString throw if a key is missing or has the wrong type. So a
                // success reply lacking pic, nickName or phone ends in the catch below and opens
                // nothing.
                if (jsonObject.getBoolean("state")) {
                    pic = jsonObject.getString("pic");
                    nickName = jsonObject.getString("nickName");
                    phone = jsonObject.getString("phone");
                    Intent intent = new Intent(AccountTransferActivity.this, LastAccountTransferActivity.class);
                    intent.putExtra("pic", pic);
                    intent.putExtra("nickName", nickName);
                    intent.putExtra("phone", phone);
                    startActivity(intent);
                } else {
                    ToastUtils.showCustomToast(this, jsonObject.getString("msg"));
                }
            } catch (Exception e) {
                // A missing key or a malformed reply is logged, and the user sees a failure toast.
                e.printStackTrace();
                ToastUtils.showCustomToast(this, "获取数据失败");
            }

        }
    }
}
