/*
 * Shows a plain screen with a fixed title and a back arrow; the activity is its own click
 * listener, and tapping the arrow is the only action, which closes the screen.
 */
package com.taltevio.app.empty;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;

public class EmptyActivity extends BaseActivity implements View.OnClickListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        // 显示返回按钮
        ImageView ima_title_back =(ImageView)findViewById(R.id.ima_title_back);
        ima_title_back.setOnClickListener(this);
        // 显示标题名
        TextView  title =(TextView)findViewById(R.id.tv_titleitem);
        title.setText("VIP专享");
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ima_title_back:
                // Finishing only this activity drops back to the screen beneath it; any other view
                // id falls through to the empty default.
                finish();
                break;

            default:
                break;
        }

    }
}
