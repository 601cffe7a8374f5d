/*
 * Shows a paged, pull-to-refresh list of kind 2 records for one month, taken from the intent's
 * "title" and "year" extras. getData posts the token, page, page size, the fixed type 2, the year
 * and a zero-padded month. returnJsonResult appends each page's rows to list and turns pull-up off
 * after the last page. Pull-down clears the list and restarts at page 1, pull-up asks for the next
 * page, and a failed page winds peagNo back so the same page is asked for again.
 */
package com.taltevio.app.Rebate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.MonthBean;
import com.taltevio.app.bean.MonthRebateBean;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MonthRebateListActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    LoadAdpater loadAdpater;
    PullToRefreshListView mListView;
    MonthBean parseObject;
    /**
     * Month number string from the "title" extra, which also builds the screen title.
     */
    private String month;
    private String year;
    /**
     * Page to request next, counted from 1, and reset to 1 after the last page.
     */
    private int peagNo = 1;
    private int pageSize = 10;
    List<MonthRebateBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_month_rebate_list);
        initUI();
    }

    private void initUI() {
        ((ImageView) findViewById(R.id.ima_title_back)).setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.tv_titleitem);
        // getData parses this value with Integer.parseInt, so a non-numeric extra throws
        // NumberFormatException there.
        this.month = getIntent().getStringExtra("title");
        this.year = getIntent().getStringExtra("year");
        textView.setText(this.month + "月返利金额");
        this.mListView = (PullToRefreshListView) findViewById(R.id.lv);
        this.mListView.setMode(PullToRefreshBase.Mode.BOTH);
        this.mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override // com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                MonthRebateListActivity.this.mListView.setMode(PullToRefreshBase.Mode.BOTH);
                MonthRebateListActivity.this.list.clear();
                if (MonthRebateListActivity.this.loadAdpater != null) {
                    MonthRebateListActivity.this.loadAdpater.notifyDataSetChanged();
                }
                MonthRebateListActivity.this.peagNo = 1;
                // The list is cleared before page 1 is requested, so a reload replaces the rows
                // instead of appending to them.
                MonthRebateListActivity.this.getData();
            }

            @Override // com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // returnJsonResult winds this back if the page fails.
                MonthRebateListActivity.this.peagNo++;
                MonthRebateListActivity.this.getData();
            }
        });
        getData();
    }

    private void getData() {
        MyPostUtil creat = MyUtils.creat();
        creat.pS("token", SPUtils.getTK());
        creat.pS("page", String.valueOf(this.peagNo));
        creat.pS("rows", String.valueOf(this.pageSize));
        // The record kind is fixed at 2 for this screen.
        creat.pS("type", String.valueOf(2));
        if (!TextUtils.isEmpty(this.year)) {
            creat.pS("year", this.year);
        }
        if (!TextUtils.isEmpty(this.month)) {
            int parseInt = Integer.parseInt(this.month);
            // Months 1 to 9 get a leading zero, e.g. "3" goes as "03". "12" goes unchanged, and so
            // do 0 and negative values.
            if (parseInt <= 0 || parseInt > 9) {
                creat.pS("month", this.month);
            } else {
                creat.pS("month", "0" + this.month);
            }
        }
        creat.post(Constans.queryRateCommissionsByMonth, this, 1, this, true);
    }

    /**
     * Only the back arrow is handled; it closes the screen.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view.getId() != R.id.ima_title_back) {
            return;
        }
        finish();
    }

    @Override // com.taltevio.app.util.MyPostUtil.OnJsonResultListener
    public void returnJsonResult(String str, int i) {
        // The refresh indicator is stopped before any check, so it ends on every outcome.
        PullToRefreshListView pullToRefreshListView = this.mListView;
        if (pullToRefreshListView != null) {
            pullToRefreshListView.onRefreshComplete();
        }
        if (MyUtils.isEmptyString(str)) {
            // A failed pull-up is undone, so the next pull-up retries the same page; peagNo never
            // drops below 1.
            if (this.peagNo > 1) {
                this.peagNo--;
            }
            ToastUtils.showCustomToast(this, "获取数据失败");
        } else if (i == 1) {
            this.parseObject = JSON.parseObject(str, MonthBean.class);
            // When state is false, only the page counter is wound back and the shown rows stay.
            if (this.parseObject.isState()) {
                this.list.addAll(this.parseObject.getRows());
                // The adapter is attached on the first successful response; later pages only
                // notify it.
                if (this.loadAdpater == null) {
                    this.loadAdpater = new LoadAdpater();
                    this.mListView.setAdapter(this.loadAdpater);
                } else {
                    this.loadAdpater.notifyDataSetChanged();
                }
                // After the last page loads, peagNo returns to 1 and pull-up is turned off. With
                // totalPage 2, loading page 2 ends paging.
                if (this.peagNo == this.parseObject.getTotalPage()) {
                    this.peagNo = 1;
                    this.mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            } else if (this.peagNo > 1) {
                this.peagNo--;
            }
        }
    }

    /**
     * Adapter over the activity's list. Each call inflates a fresh row.
     */
    class LoadAdpater extends BaseAdapter {
        @Override // android.widget.Adapter
        public int getCount() {
            return MonthRebateListActivity.this.list.size();
        }

        @Override // android.widget.Adapter
        public Object getItem(int i) {
            return MonthRebateListActivity.this.list.get(i);
        }

        @Override // android.widget.Adapter
        public long getItemId(int i) {
            return i;
        }

        @Override // android.widget.Adapter
        public View getView(int i, View view, ViewGroup viewGroup) {
            View inflate = MonthRebateListActivity.this.getLayoutInflater().inflate(R.layout.item_transfer_record, null);
            TextView tvRecord = (TextView) MyUtils.getViewFromVH(inflate, R.id.tv_record);
            TextView tvTime = (TextView) MyUtils.getViewFromVH(inflate, R.id.tv_time);
            TextView tvPrice = (TextView) MyUtils.getViewFromVH(inflate, R.id.tv_price);
            TextView tvStatus = (TextView) MyUtils.getViewFromVH(inflate, R.id.tv_status);
            MonthRebateBean monthRebateBean = MonthRebateListActivity.this.list.get(i);
            tvRecord.setText(monthRebateBean.getMemo());
            // The amount is signed by recordStatus, minus for 1 and plus for 2; any other status
            // sets no price. The creation time is written into the tv_status view.
            if (monthRebateBean.getRecordStatus() == 1) {
                tvPrice.setText("-" + monthRebateBean.getVal());
            } else if (monthRebateBean.getRecordStatus() == 2) {
                tvPrice.setText("+" + monthRebateBean.getVal());
            }
            tvStatus.setText(monthRebateBean.getCreateTime() + "");
            return inflate;
        }
    }
}
