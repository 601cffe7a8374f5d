/*
 * Shows the security settings page, which opens from the wallet's settings icon. Its bank row
 * opens CarListActivity, its password row opens SetPasswordActivity, and the back icon closes the
 * page.
 */
package com.taltevio.app.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;

/**
 * 安全设置 页面
 */
public class SafeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe);
        initUI();
    }

    private void initUI() {
        ImageView ima_title_back = (ImageView) findViewById(R.id.ima_title_back);
        ima_title_back.setOnClickListener(this);
        TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);

        // These rows have no fields of their own; their ids are matched in onClick.
        findViewById(R.id.r_bank).setOnClickListener(this);
        findViewById(R.id.r_password).setOnClickListener(this);
        tv_titleitem.setText("安全设置");
    }

    /**
     * Each case either starts a new screen or, for the back icon, calls finish.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.r_bank:
                startActivity(new Intent(this,CarListActivity.class));
                break;
            case R.id.r_password:
                startActivity(new Intent(this,SetPasswordActivity.class));
                break;
        }
    }
}
