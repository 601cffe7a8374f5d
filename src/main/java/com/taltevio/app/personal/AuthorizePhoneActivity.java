/*
 * Asks for a phone number and, when the query row is tapped, checks that it is present and matches
 * the eleven-digit mobile pattern. It then starts AuthorizeResultActivity with the number in the
 * "phone" extra. A failed check shows a toast and leaves the user on this screen, and the back
 * button just finishes.
 */
package com.taltevio.app.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.util.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 授权界面
 */
public class AuthorizePhoneActivity extends BaseActivity implements View.OnClickListener {

    EditText et_phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorize_phone);
        initUI();
    }

    private void initUI() {
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        TextView tv = (TextView) findViewById(R.id.tv_titleitem);
        // Only the back button and the lay_chaxun row use this activity as their click listener,
        // which matches the two cases handled in onClick.
        findViewById(R.id.lay_chaxun).setOnClickListener(this);
        tv.setText("授权查询");

        et_phone = (EditText) findViewById(R.id.et_phone);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.lay_chaxun:
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    ToastUtils.showCustomToast(AuthorizePhoneActivity.this, "请输入手机号码");
                    return;
                }
                // Same rule as the other query screen: 11 digits starting with 13 to 19, e.g.
                // "15012345678" passes and "12012345678" fails.
                Pattern p = Pattern.compile("^(13|15|18|14|17|16|19)[0-9]{9}$");
                Matcher m = p.matcher(et_phone.getText().toString());
                if (!m.find()) {
                    ToastUtils.showCustomToast(AuthorizePhoneActivity.this, "请填写正确的手机号码！");
                    return;
                }

                // The pattern allows nothing but digits, so the extra always holds exactly eleven
                // digits with no spaces.
                Intent intent =new Intent(this,AuthorizeResultActivity.class);
                intent.putExtra("phone",et_phone.getText().toString());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
