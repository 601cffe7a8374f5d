/*
 * Shows a title bar titled 凑团 that closes the screen when its back image is tapped; its JSON
 * result callback has an empty body.
 */
package com.taltevio.app.ware;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.util.MyPostUtil;

public class GroupsMemberActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups_member);
        initUI();
    }

    /**
     * Only wires the back button and sets the title; no data request is made here.
     */
    private void initUI() {
        ((ImageView)findViewById(R.id.ima_title_back)).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_titleitem)).setText("凑团");

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ima_title_back:
                finish();
                break;
        }

    }

    @Override
    public void returnJsonResult(String result, int code) {

    }

     class LoadAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new item_ware view is inflated on every call and convertView is not reused.
            return getLayoutInflater().inflate(R.layout.item_ware,null);
        }
    }
}
