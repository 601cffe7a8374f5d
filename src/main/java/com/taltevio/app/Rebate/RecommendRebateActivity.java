/*
 * Shows a paged wallet-record list loaded from the wallet-detail endpoint with type 7, and a back
 * button that closes the screen. getData posts the current page, and returnJsonResult appends the
 * returned rows to the shared list that LoadAdapter renders. Pull-down clears the list and
 * restarts at page 1. Pull-up moves to the next page, and any failed or empty response moves
 * peagNo back. A page shorter than pageSize turns off pull-up until the next pull-down.
 */
package com.taltevio.app.Rebate;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.WalletBean;
import com.taltevio.app.bean.WalletListData;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐返利
 */
public class RecommendRebateActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    PullToRefreshListView mListView;
    LoadAdapter loadAdapter;
    /**
     * One-based page number sent as "page". It is raised before the request is sent and lowered
     * again on failure, so it always names the last page that loaded.
     */
    private int peagNo = 1;
    private int pageSize = 10;
    /**
     * Backing list shared with LoadAdapter. Callbacks only append to it or clear it, so row order
     * follows page order.
     */
    List<WalletBean> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_rebate);
        initUI();
    }

    private void initUI() {
        ImageView ima_title_back = (ImageView) findViewById(R.id.ima_title_back);
        ima_title_back.setOnClickListener(this);
        TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
        String title = getIntent().getStringExtra("title");
        tv_titleitem.setText(title);
        mListView = (PullToRefreshListView) findViewById(R.id.lv);
        // BOTH enables pull-down (refresh) and pull-up (next page) from the start.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Turns pull-up back on, because a short last page switches the mode to
                // PULL_FROM_START.
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                // The list is cleared and the adapter notified before the request, so old rows are
                // not shown or appended to while page 1 loads.
                list.clear();
                if (loadAdapter != null) {
                    loadAdapter.notifyDataSetChanged();
                }
                peagNo = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is raised before the response arrives; returnJsonResult rolls it back
                // if the load fails.
                peagNo++;
                getData();
            }
        });
        // First load, using page 1.
        getData();
    }

    private void getData() {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.pS("type", String.valueOf(7));
        myPostUtil.pS("page", String.valueOf(peagNo));
        myPostUtil.pS("rows", String.valueOf(pageSize));
        // Request code 1 is the only code returnJsonResult handles.
        myPostUtil.post(Constans.getWalletDetail, this, 1, this, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
        }
    }

    @Override
    public void returnJsonResult(String result, int requestCode) {
        if (mListView!=null){
            // Stops the refresh indicator on every response, including failures.
            mListView.onRefreshComplete();
        }
        if (MyUtils.isEmptyString(result)) {
            // Example: the request for page 3 comes back empty, so peagNo drops to 2 and the next
            // pull-up asks for page 3 again. Page 1 is never lowered, so peagNo stays at least 1.
            if (peagNo > 1) {
                peagNo--;
            }
            return;
        }
        if (MyUtils.isEmptyString(result)) {
            ToastUtils.showCustomToast(this, "获取数据失败");
            return;
        } else if (requestCode == 1) {
            try {
                WalletListData walletData = JSON.parseObject(result, WalletListData.class);
                // Only code "10000" counts as success. Any other code rolls the page back and adds
                // nothing.
                if (walletData.getCode().equals("10000")) {
                    list.addAll(walletData.getData().getRows());
                    // The adapter is created on the first successful page. Later pages only notify
                    // it, because the list is the same object.
                    if (loadAdapter == null) {
                        loadAdapter = new LoadAdapter();
                        mListView.setAdapter(loadAdapter);
                    } else {
                        loadAdapter.notifyDataSetChanged();
                    }
                    // Example: pageSize is 10 and the page returns 4 rows, so this is the last
                    // page. peagNo resets to 1 and only pull-down is left, which sets BOTH again.
                    if (pageSize > walletData.getData().getRows().size()) {
                        peagNo = 1;
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else if (peagNo > 1) {
                    peagNo--;
                }
            } catch (Exception e) {
                // A parse failure or a missing field lands here and rolls the page back the same
                // way an error code does.
                e.printStackTrace();
                if (peagNo > 1) {
                    peagNo--;
                }
            }
        }
    }

    /**
     * Renders the shared list. Each row inflates item_tuijian without reusing convertView.
     */
    class LoadAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.item_tuijian, null);
            TextView tv_record = (TextView) MyUtils.getViewFromVH(view, R.id.tv_record);
            TextView tv_time = (TextView) MyUtils.getViewFromVH(view, R.id.tv_time);
            TextView tv_price = (TextView) MyUtils.getViewFromVH(view, R.id.tv_price);
            TextView tv_status = (TextView) MyUtils.getViewFromVH(view, R.id.tv_status);
            WalletBean bean = list.get(position);
            tv_record.setText(bean.getAtchInfo());
            // tradeStatus 1 shows the amount with a minus sign and 2 with a plus sign. Any other
            // value leaves the price text as the layout sets it.
            if (bean.getTradeStatus() == 1){
                tv_price.setText("-" + bean.getVal());
            }else if (bean.getTradeStatus() == 2){
                tv_price.setText("+" + bean.getVal());
            }
            // This screen hides the status field and always shows the creation time.
            tv_status.setVisibility(View.GONE);
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(bean.getCreateTime() + "");
            return view;
        }

    }

}
