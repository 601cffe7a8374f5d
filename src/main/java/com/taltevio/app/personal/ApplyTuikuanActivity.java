/*
 * Shows a screen titled "申请退款" whose only wired action is the back button, which closes it.
 */
package com.taltevio.app.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;

public class ApplyTuikuanActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_tuikuan);
        initView();
    }

    /**
     * Only the back arrow gets a click listener, so onClick handles just that id and ignores any
     * other view.
     */
    private void initView() {
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        TextView tv = (TextView) findViewById(R.id.tv_titleitem);
        tv.setText("申请退款");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ima_title_back:
                finish();
                break;
        }
    }
}
