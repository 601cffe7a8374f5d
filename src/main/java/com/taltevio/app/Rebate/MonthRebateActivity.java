/*
 * Shows a month's rebate summary above a paged, pull-to-refresh list of records, switching between
 * two record kinds. Every fetch goes through getData, which posts the token, page, page size, the
 * kind held in type, and the chosen year and month. returnJsonResult fills the summary labels,
 * appends rows to the shared list and ends paging after the last page. Tab clicks, the month
 * picker and pull-down all clear the list, reset peagNo to 1 and re-enable both pull directions
 * before refetching, while pull-up only advances peagNo. LoadAdpater reads the same list and type
 * while drawing.
 */
package com.taltevio.app.Rebate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.MonthBean;
import com.taltevio.app.bean.MonthRebateBean;
import com.taltevio.app.tool.DatePickerDialog;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthRebateActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    LoadAdpater loadAdpater;
    PullToRefreshListView mListView;
    /**
     * Last parsed response. Its year and month are reused when switching tabs, and it stays null
     * until the first response arrives.
     */
    MonthBean parseObject;
    TextView tv;
    TextView tv1_xian;
    TextView tv2;
    TextView tv_enter_price;
    TextView tv_huode;
    TextView tv_price;
    TextView tv_right;
    TextView tv_time;
    TextView tv_xian;
    /**
     * Month sent with requests. It stays null until chosen, and while null or empty the request
     * leaves it out.
     */
    private String month;
    private String year;
    /**
     * Page to request next, counted from 1. Pull-up advances it, a failed page winds it back, and
     * it resets to 1 after the last page.
     */
    private int peagNo = 1;
    private int pageSize = 10;
    /**
     * Record kind sent as "type" and read by LoadAdpater: 1 after the r_enter tab and at start, 2
     * after the r_jinhuo tab.
     */
    private int type = 1;
    /**
     * Rows accumulated across pages. It is cleared before any refetch that restarts from page 1.
     */
    List<MonthRebateBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_month_rebate);
        initUI();
    }

    /**
     * Binds the views and pull listeners, then starts the first fetch for page 1 of kind 1 with no
     * year or month.
     */
    private void initUI() {
        ((ImageView) findViewById(R.id.ima_title_back)).setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.tv_titleitem);
        textView.setText(getIntent().getStringExtra("title"));
        this.tv_right = (TextView) findViewById(R.id.tv_right);
        this.tv_right.setVisibility(View.VISIBLE);
        this.tv_right.setOnClickListener(this);
        this.tv_right.setText("选择月份");
        this.tv_price = (TextView) findViewById(R.id.tv_price);
        this.tv_time = (TextView) findViewById(R.id.tv_time);
        this.tv_enter_price = (TextView) findViewById(R.id.tv_enter_price);
        this.tv_huode = (TextView) findViewById(R.id.tv_huode);
        this.tv_xian = (TextView) findViewById(R.id.tv_xian);
        this.tv1_xian = (TextView) findViewById(R.id.tv1_xian);
        this.tv = (TextView) findViewById(R.id.tv);
        this.tv2 = (TextView) findViewById(R.id.tv2);
        this.mListView = (PullToRefreshListView) findViewById(R.id.lv);
        // BOTH lets pull-down reload and pull-up fetch the next page. It drops to PULL_FROM_START
        // once the last page has loaded.
        this.mListView.setMode(PullToRefreshBase.Mode.BOTH);
        this.mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override // com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Restoring BOTH re-enables pull-up in case the last page had turned it off. The
                // list is cleared before the reset, so page 1 replaces the old rows instead of
                // being appended to them.
                MonthRebateActivity.this.mListView.setMode(PullToRefreshBase.Mode.BOTH);
                MonthRebateActivity.this.list.clear();
                if (MonthRebateActivity.this.loadAdpater != null) {
                    MonthRebateActivity.this.loadAdpater.notifyDataSetChanged();
                }
                MonthRebateActivity.this.peagNo = 1;
                MonthRebateActivity.this.getData();
            }

            @Override // com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // There is no check against the page count here; returnJsonResult winds peagNo
                // back if this page fails.
                MonthRebateActivity.this.peagNo++;
                MonthRebateActivity.this.getData();
            }
        });
        ((RelativeLayout) findViewById(R.id.r_jinhuo)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.r_enter)).setOnClickListener(this);
        // This fixed title replaces the one taken from the intent extra above.
        textView.setText("月进度金额返利");
        getData();
    }

    /**
     * Builds the request from the current field values, so callers set peagNo, type, year and
     * month before calling. A null or empty year or month is left out of the request.
     */
    private void getData() {
        MyPostUtil creat = MyUtils.creat();
        creat.pS("token", SPUtils.getTK());
        creat.pS("page", String.valueOf(this.peagNo));
        creat.pS("rows", String.valueOf(this.pageSize));
        creat.pS("type", String.valueOf(this.type));
        if (!TextUtils.isEmpty(this.year)) {
            creat.pS("year", this.year);
        }
        if (!TextUtils.isEmpty(this.month)) {
            creat.pS("month", this.month);
        }
        creat.post(Constans.queryRateCommissionsByMonth, this, 1, this, true);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ima_title_back:
                finish();
                return;
            // Tab for kind 1: its marker shows and the other tab's hides.
            case R.id.r_enter:
                this.tv_xian.setVisibility(View.VISIBLE);
                this.tv1_xian.setVisibility(View.INVISIBLE);
                // Year and month are read from the last response once one has loaded. Switching
                // list type keeps the same period.
                if (this.parseObject != null) {
                    // The month goes in as the response gives it, e.g. 3 becomes "3".
                    this.year = this.parseObject.getYear() + "";
                    this.month = this.parseObject.getMonth() + "";
                }
                // Clearing and notifying first keeps the list empty while page 1 of the new kind
                // loads. Without it, new rows would be appended to rows of the other kind, and all
                // of them would be drawn by the new type.
                this.list.clear();
                if (this.loadAdpater != null) {
                    this.loadAdpater.notifyDataSetChanged();
                }
                this.peagNo = 1;
                this.mListView.setMode(PullToRefreshBase.Mode.BOTH);
                this.type = 1;
                getData();
                return;
            // Same steps as the r_enter tab, but they select kind 2.
            case R.id.r_jinhuo:
                this.tv1_xian.setVisibility(View.VISIBLE);
                this.tv_xian.setVisibility(View.INVISIBLE);
                if (this.parseObject != null) {
                    this.year = this.parseObject.getYear() + "";
                    this.month = this.parseObject.getMonth() + "";
                }
                this.list.clear();
                if (this.loadAdpater != null) {
                    this.loadAdpater.notifyDataSetChanged();
                }
                this.peagNo = 1;
                this.mListView.setMode(PullToRefreshBase.Mode.BOTH);
                this.type = 2;
                getData();
                return;
            case R.id.tv_right:
                // The picker opens at today's date. Only the chosen year and month are used, and
                // the day is ignored.
                Calendar instance = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, 0, new DatePickerDialog.OnDateSetListener() {
                    @Override // com.taltevio.app.tool.DatePickerDialog.OnDateSetListener
                    public void onDateSet(DatePicker datePicker, int selectedYear, int monthOfYear, int dayOfMonth) {
                        String.format("选择年月：%d-%d\n", Integer.valueOf(selectedYear), Integer.valueOf(monthOfYear + 1));
                        MonthRebateActivity.this.year = selectedYear + "";
                        MonthRebateActivity.this.list.clear();
                        if (MonthRebateActivity.this.loadAdpater != null) {
                            MonthRebateActivity.this.loadAdpater.notifyDataSetChanged();
                        }
                        MonthRebateActivity.this.peagNo = 1;
                        MonthRebateActivity.this.mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        // The picker's month is 0-based, so it is stored plus one, e.g. 2 becomes
                        // "03", padded as the month lists send it.
                        if (monthOfYear + 1 <= 0 || monthOfYear > 8) {
                            MonthRebateActivity.this.month = (monthOfYear + 1) + "";
                        } else {
                            MonthRebateActivity.this.month = "0" + (monthOfYear + 1);
                        }
                        MonthRebateActivity.this.getData();
                    }
                }, instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                return;
            default:
                return;
        }
    }

    /**
     * Stops the refresh indicator first, so it ends on every outcome. It then treats an empty body
     * as a failure.
     */
    @Override // com.taltevio.app.util.MyPostUtil.OnJsonResultListener
    public void returnJsonResult(String str, int i) {
        PullToRefreshListView pullToRefreshListView = this.mListView;
        if (pullToRefreshListView != null) {
            pullToRefreshListView.onRefreshComplete();
        }
        if (MyUtils.isEmptyString(str)) {
            // Undoing the pull-up increment makes the next pull-up ask for the same page again.
            // peagNo never drops below 1.
            if (this.peagNo > 1) {
                this.peagNo--;
            }
            ToastUtils.showCustomToast(this, "获取数据失败");
            return;
        }
        // Responses with any other tag are ignored once the indicator has stopped.
        if (i != 1) {
            return;
        }
        this.parseObject = JSON.parseObject(str, MonthBean.class);
        // When state is false, only the page counter is wound back; the labels and rows stay as
        // they were.
        if (this.parseObject.isState()) {
            this.tv_price.setText("￥" + this.parseObject.getIncome());
            // A literal "null" string for the total shows as ￥0.
            if (this.parseObject.getTotalAmount().equals("null")) {
                this.tv_enter_price.setText("￥0");
            } else {
                this.tv_enter_price.setText("￥" + this.parseObject.getTotalAmount());
            }
            this.tv_huode.setText("￥" + this.parseObject.getTotalCommission());
            this.tv_time.setText(this.parseObject.getYear() + "年" + this.parseObject.getMonth() + "月");
            this.tv.setText(this.parseObject.getMonth() + "月团队进货金额");
            this.tv2.setText(this.parseObject.getMonth() + "月获得返利金额");
            List<MonthRebateBean> rows = this.parseObject.getRows();
            // Rows are appended, so each page extends the list. A restart from page 1 relies on
            // the caller having cleared it.
            this.list.addAll(rows);
            // The adapter is created and attached on the first successful response; later
            // responses only notify it.
            if (this.loadAdpater == null) {
                this.loadAdpater = new LoadAdpater();
                this.mListView.setAdapter(this.loadAdpater);
            } else {
                this.loadAdpater.notifyDataSetChanged();
            }
            // After the last page loads, peagNo returns to 1 and pull-up is turned off. With
            // totalPage 3, for example, loading page 3 ends paging. If totalPage is 0, peagNo 1
            // never matches and pull-up stays on.
            if (this.peagNo == this.parseObject.getTotalPage()) {
                this.peagNo = 1;
                this.mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else if (this.peagNo > 1) {
            this.peagNo--;
        }
    }

    /**
     * Adapter over the activity's list. It reads type at draw time to choose which fields of each
     * row to show.
     */
    class LoadAdpater extends BaseAdapter {
        @Override // android.widget.Adapter
        public int getCount() {
            return MonthRebateActivity.this.list.size();
        }

        @Override // android.widget.Adapter
        public Object getItem(int i) {
            return MonthRebateActivity.this.list.get(i);
        }

        @Override // android.widget.Adapter
        public long getItemId(int i) {
            return i;
        }

        @Override // android.widget.Adapter
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each call inflates a new row; the passed-in view is not reused.
            View inflate = MonthRebateActivity.this.getLayoutInflater().inflate(R.layout.item_month, null);
            TextView tvRecord = (TextView) MyUtils.getViewFromVH(inflate, R.id.tv_record);
            TextView tvTime = (TextView) MyUtils.getViewFromVH(inflate, R.id.tv_time);
            TextView tvPrice = (TextView) MyUtils.getViewFromVH(inflate, R.id.tv_price);
            MonthRebateBean monthRebateBean = MonthRebateActivity.this.list.get(i);
            // Kind 1 rows show the order number and total. Kind 2 rows show the memo and an amount
            // signed by recordStatus, minus for 1 and plus for 2; any other status sets no price.
            // A null createTime shows as "null".
            if (MonthRebateActivity.this.type == 1) {
                tvRecord.setText("订单号:" + monthRebateBean.getOrderNo());
                tvPrice.setText("￥" + monthRebateBean.getTotal());
                tvTime.setText(monthRebateBean.getCreateTime() + "");
            } else if (MonthRebateActivity.this.type == 2) {
                tvRecord.setText(monthRebateBean.getMemo());
                if (monthRebateBean.getRecordStatus() == 1) {
                    tvPrice.setText("-￥" + monthRebateBean.getVal());
                } else if (monthRebateBean.getRecordStatus() == 2) {
                    tvPrice.setText("+￥" + monthRebateBean.getVal());
                }
                tvTime.setText(monthRebateBean.getCreateTime() + "");
            }
            return inflate;
        }
    }
}
