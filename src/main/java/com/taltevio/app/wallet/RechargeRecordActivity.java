/*
 * Shows the recharge record page using the same layouts as the transfer screens, with a
 * pull-to-refresh list. The pull gestures change peagNo and call getData, which has no body. The
 * adapter reports zero rows, so the list shows nothing.
 */
package com.taltevio.app.wallet;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.util.MyUtils;

/**
 * 充值记录 页面
 */
public class RechargeRecordActivity extends BaseActivity implements View.OnClickListener {
    PullToRefreshListView mListView;
    LoadAdapter loadAdapter;

    /**
     * The page number is changed by the pull listeners, but nothing shown here reads it.
     */
    private int peagNo = 1;
    private int pageSize = 10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);
        initUI();
    }

    private void initUI() {
        //设置监听 和 标题
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_titleitem)).setText("充值记录");

        mListView = (PullToRefreshListView) findViewById(R.id.lv);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Turns pull-up back on on each pull-down, in the same way as the wallet page.
                mListView.setMode(PullToRefreshBase.Mode.BOTH);

                peagNo = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Raises the page number before calling the empty getData.
                peagNo++;
                getData();
            }
        });
        // initUI runs once, from onCreate, so loadAdapter is still null here and a new adapter is
        // always created.
        if (loadAdapter == null) {
            loadAdapter = new LoadAdapter();
            mListView.setAdapter(loadAdapter);
        } else
            loadAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ima_title_back:
                finish();
                break;
        }
    }
    class LoadAdapter extends BaseAdapter {

        /**
         * Returns the position itself instead of a data item.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates the transfer-record row and looks up its views, but sets no text or image
            // on them.
            View view = getLayoutInflater().inflate(R.layout.item_transfer_record, null);
            TextView tv_name = (TextView) MyUtils.getViewFromVH(view, R.id.tv_name);
            TextView tv_price = (TextView) MyUtils.getViewFromVH(view, R.id.tv_price);
            ImageView imageView = (ImageView) MyUtils.getViewFromVH(view, R.id.iv);
            return view;
        }

        @Override
        public int getCount() {
            // With a count of 0 the list asks for no rows, so getView is not called.
            return 0;
        }
    }
    private void getData() {
    }
}
