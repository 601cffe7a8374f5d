/*
 * Screen for switching the server base address that other code reads from the static
 * Constans.testUrl. The save row takes the typed address, and two buttons pick preset addresses.
 * Each of these paths sets the static field, persists it under the same preference key, shows a
 * toast and closes the screen. The third button only builds a local-network address into the text
 * field, so saving it still needs the save row.
 */
package com.taltevio.app.tool;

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
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

public class TestUrlActivity extends BaseActivity implements View.OnClickListener {
    EditText et_test_url;
    EditText et2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_url);

        initUI();

    }

    private void initUI() {
        // The back arrow's listener is set here and again further down with the same object, so
        // the second call just replaces it.
        ImageView ima_title_back = (ImageView) findViewById(R.id.ima_title_back);
        ima_title_back.setOnClickListener(this);
        TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
        et_test_url = (EditText) findViewById(R.id.et_test_url);
        RelativeLayout r_save = (RelativeLayout) findViewById(R.id.r_save);
        et2 = (EditText) findViewById(R.id.et2);
        View btn1 = findViewById(R.id.btn1);
        View btn2 = findViewById(R.id.btn2);
        View btn3 = findViewById(R.id.btn3);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        r_save.setOnClickListener(this);

        tv_titleitem.setText("地址");
        // Prefills the previously saved address so the user edits it instead of retyping it. An
        // unset or empty value leaves the field blank.
        if (!TextUtils.isEmpty(SPUtils.getSValues("url999")))
            et_test_url.setText(SPUtils.getSValues("url999"));


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.r_save:
                // The trimmed text is stored with no emptiness check, so an empty field saves an
                // empty address.
                Constans.testUrl = et_test_url.getText().toString().trim();
                SPUtils.setValues("url999", Constans.testUrl);
                ToastUtils.showCustomToast(this, "地址更新成功");
                finish();

                break;
            case R.id.btn1:
                // Preset address, applied in the same steps as the save row.
                Constans.testUrl = "https://service-one.example/";
                SPUtils.setValues("url999", Constans.testUrl);
                ToastUtils.showCustomToast(TestUrlActivity.this, "地址更新成功");
                finish();

                break;
            case R.id.btn2:
                Constans.testUrl = "https://service-two.example/";
                SPUtils.setValues("url999", Constans.testUrl);
                ToastUtils.showCustomToast(TestUrlActivity.this, "地址更新成功");
                finish();

                break;
            case R.id.btn3:
                // The empty check runs on the untrimmed text. The entered value becomes the last
                // part of the host on port 8085.
                if (!TextUtils.isEmpty(et2.getText().toString()))
                    Constans.testUrl = "http://192.168.200." + et2.getText().toString().trim() + ":8085/";
                else {
                    ToastUtils.showCustomToast(this, "不能为空");
                    return;
                }
                // Nothing is persisted and the screen stays open. Pressing save afterwards stores
                // this text, because that path reads this field.
                et_test_url.setText(Constans.testUrl);

                break;
        }
    }
}
