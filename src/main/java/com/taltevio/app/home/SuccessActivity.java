/*
 * Shows a confirmation screen for one order. The order number and price come in as the "orderNo"
 * and "price" intent extras and fill the matching labels, while the payment-method label gets
 * fixed text. The back arrow closes the screen. One control sets Constans.BackHome and exits
 * through AOneApplication. Another opens an order list, and the stored "type" preference chooses
 * which one.
 */
package com.taltevio.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.agent.MyAgentOrderActivity;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.personal.MyOrderActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.SPUtils;

public class SuccessActivity extends BaseActivity implements View.OnClickListener {
    private String orderNo;
    private String price;
    private TextView fangshi;
    private TextView shijian;
    private TextView jiage;
    private TextView danhao;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);
        initUI();

    }

    private void initUI() {
        // Both extras are read once, when the screen is built. If "price" is missing, string
        // concatenation makes the label show "￥null" rather than failing.
        orderNo = getIntent().getStringExtra("orderNo");
        price = getIntent().getStringExtra("price");

        ImageView imageView = (ImageView) findViewById(R.id.ima_title_back);
        imageView.setOnClickListener(this);
        TextView titleitem = (TextView) findViewById(R.id.tv_titleitem);
        titleitem.setText("提示页面");

        jiage = (TextView) findViewById(R.id.tv_zfcg_jiage);
        jiage.setText("￥"+price);
        shijian = (TextView) findViewById(R.id.tv_zfcg_shijian);
        fangshi = (TextView) findViewById(R.id.tv_zfcg_zhifufangshi);
        fangshi.setText("货到付款");
        danhao = (TextView) findViewById(R.id.tv_zfcg_danhao);
        danhao.setText(orderNo);
        findViewById(R.id.r_zfcg_pingjia).setOnClickListener(this);
        findViewById(R.id.tv_zfcg_dingdan).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.r_zfcg_pingjia:
                // return to the home screen
                Constans.BackHome=true;
                // Constans.BackHome is set before exit() is called, so the flag is already true by
                // the time the exit runs.
                AOneApplication.exit();
                break;
            case R.id.tv_zfcg_dingdan:
                // A stored type of exactly "1" opens MyOrderActivity. Any other value, including
                // an empty one, opens MyAgentOrderActivity.
                if(SPUtils.getSValues("type").equals("1")){
                    Intent intent=new  Intent(this, MyOrderActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent=new  Intent(this, MyAgentOrderActivity.class);
                    startActivity(intent);
                }

                break;

        }
    }
}
