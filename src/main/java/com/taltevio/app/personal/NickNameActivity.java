/*
 * Lets the user edit a nickname, prefilled from the name extra, and returns it to the caller.
 * Saving a non-empty value finishes with RESULT_OK, with nickname under key and the typed text
 * under value. An empty field only shows a toast and keeps the screen open.
 */
package com.taltevio.app.personal;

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
import com.taltevio.app.util.ToastUtils;

public class NickNameActivity extends BaseActivity implements View.OnClickListener {

    EditText edt_nicheng;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_name);
        initUI();
    }

    private void initUI() {
        ((ImageView)findViewById(R.id.ima_title_back)).setOnClickListener(this);
        TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
        edt_nicheng = (EditText) findViewById(R.id.edt_nicheng);
        ((RelativeLayout)findViewById(R.id.r_save)).setOnClickListener(this);
        tv_titleitem.setText("昵称");
        String name = getIntent().getStringExtra("name");
        edt_nicheng.setText(name);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ima_title_back:
                // Finishes without calling setResult, so the caller gets RESULT_CANCELED and no
                // data.
                finish();

                break;
            case R.id.r_save:
                String nicheng = edt_nicheng.getText().toString();
                // TextUtils.isEmpty checks only for zero length, so a nickname made only of spaces
                // passes.
                if (TextUtils.isEmpty(nicheng)){
                    ToastUtils.showCustomToast(this, "昵称不能为空");
                }else {
                    Intent intent = new Intent();
                    // The result names the edited field under key and carries the entered text
                    // under value.
                    intent.putExtra("key", "nickname");
                    intent.putExtra("value", nicheng);
                    setResult(RESULT_OK,intent);
                    finish();

                }
                break;
        }
    }
}
