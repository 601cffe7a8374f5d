/*
 * Shows the user's credit coin balance, taken from the "commission" intent extra, above a paged
 * list of wallet records. getData posts the token, type 2, the page number peagNo and pageSize
 * rows to Constans.getWalletDetail with code 1. returnJsonResult appends the rows when the reply's
 * code is "10000". A pull-down clears the list and restarts at page 1, while a pull-up requests
 * the next page and appends it. Once peagNo reaches the reply's total page count, peagNo goes back
 * to 1 and pull-up stays off until a pull-down restores Mode.BOTH.
 */
package com.taltevio.app.wallet;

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

public class CreditsActivity extends BaseActivity implements MyPostUtil.OnJsonResultListener, View.OnClickListener {
    /*********
     * 下拉刷新
     *******/
    PullToRefreshListView mListView;
    /**
     * peagNo is the 1-based page to request; pageSize fixes each page at 10 rows.
     */
    private int peagNo = 1;
    private int pageSize = 10;
    List<WalletBean> list = new ArrayList<>();
    LoadAdapter loadAdapter;
    private String commission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);
        initUI();
    }

    private void initUI() {
        ImageView ima_title_back = findViewById(R.id.ima_title_back);
        TextView tv_titleitem = findViewById(R.id.tv_titleitem);
        TextView tv_credit = findViewById(R.id.tv_credit);
        // The balance is not fetched on this screen; it is whatever text the caller passed as the
        // extra.
        commission = getIntent().getStringExtra("commission");
        ima_title_back.setOnClickListener(this);
        tv_titleitem.setText("信用币");
        tv_credit.setText(commission);

        mListView = (PullToRefreshListView) findViewById(R.id.lv);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                list.clear();
                if (loadAdapter != null) {
                    loadAdapter.notifyDataSetChanged();
                }
                peagNo = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page number is raised before the request. The catch in returnJsonResult
                // undoes this on failure, so the same page is requested on the next pull.
                peagNo++;
                getData();
            }
        });
        // The first page is requested once, from initUI, rather than in each onStart.
        getData();
    }

    /***
     * 获取数据
     */
    private void getData() {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.pS("type", String.valueOf(2));
        myPostUtil.pS("page", String.valueOf(peagNo));
        myPostUtil.pS("rows", String.valueOf(pageSize));
        myPostUtil.post(Constans.getWalletDetail, CreditsActivity.this, 1, this, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
        }
    }

    @Override
    public void returnJsonResult(String json, int what) {
        if (mListView != null)
            mListView.onRefreshComplete();
        if (MyUtils.isEmptyString(json))
            return;
        if (MyUtils.isEmptyString(json)) {
            ToastUtils.showCustomToast(this, "获取数据失败");
            return;
        }
        if (what == 1) {
            try {
                WalletListData walletListData = JSON.parseObject(json, WalletListData.class);
                // A missing code makes equals throw a NullPointerException, which the catch below
                // handles like a parse failure.
                if (walletListData.getCode().equals("10000")) {
                    list.addAll(walletListData.getData().getRows());
                    if (loadAdapter == null) {
                        loadAdapter = new LoadAdapter();
                        mListView.setAdapter(loadAdapter);
                    } else {
                        loadAdapter.notifyDataSetChanged();
                    }
                    // Example: with a total of 3 pages, after the third page loads peagNo is 3, so
                    // it resets to 1 and the mode becomes PULL_FROM_START, which stops further
                    // pull-up requests. A result with only one page reaches this branch on the
                    // first load.
                    if (peagNo >= walletListData.getTotalPage()) {
                        peagNo = 1;
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            } catch (Exception e) {
                // Parse failures and a missing data object are logged, reported and the page is not counted.
                e.printStackTrace();
                // Example: if the pull-up for page 4 fails, peagNo drops back to 3. A failure on
                // page 1 leaves it at 1.
                if (peagNo > 1) {
                    peagNo--;
                }
                ToastUtils.showCustomToast(this, "获取数据失败");
            }
        }

    }

    class LoadAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View view2 = getLayoutInflater().inflate(R.layout.item_transfer_record, null);
            TextView tv_record = (TextView) MyUtils.getViewFromVH(view2, R.id.tv_record);
            TextView tv_time = (TextView) MyUtils.getViewFromVH(view2, R.id.tv_time);
            TextView tv_price = (TextView) MyUtils.getViewFromVH(view2, R.id.tv_price);
            TextView tv_status = (TextView) MyUtils.getViewFromVH(view2, R.id.tv_status);
            final WalletBean itembean = list.get(i);
            tv_record.setText(itembean.getMemo());
            // Status 1 is shown with a minus sign and status 2 with a plus. Any other status
            // leaves tv_price with the text from its layout.
            if (itembean.getTradeStatus() == 1) {
                tv_price.setText("-" + itembean.getVal());
            } else if (itembean.getTradeStatus() == 2) {
                tv_price.setText("+" + itembean.getVal());
            }
            // Every record is labelled with the same success text, whatever its status.
            tv_status.setText("成功");
            tv_time.setVisibility(View.VISIBLE);
            // Concatenating with "" turns createTime into text whatever its type.
            tv_time.setText("" + itembean.getCreateTime());
            return view2;
        }
    }
}
