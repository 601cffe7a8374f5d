/*
 * Shows the recharge page titled "充值". The title bar's right text is shown as "充值记录" and opens
 * RechargeRecordActivity, and the back icon closes the page.
 */
package com.taltevio.app.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;

/**
 * 充值的 页面
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initUI();
    }

    //初始化
    private void initUI() {
        ImageView ima_title_back = (ImageView) findViewById(R.id.ima_title_back);
        ima_title_back.setOnClickListener(this);
        TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);

        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        RelativeLayout r_next= (RelativeLayout) findViewById(R.id.r_next);
        r_next.setOnClickListener(this);
        // The right-hand title text is made visible here so it can act as a link to the recharge
        // records.
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);

        tv_right.setText("充值记录");
        tv_titleitem.setText("充值");
    }

    /**
     * Only the back icon and the right-hand title text have cases here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.tv_right:
                startActivity(new Intent(this,RechargeRecordActivity.class));
                break;


        }
    }
}
