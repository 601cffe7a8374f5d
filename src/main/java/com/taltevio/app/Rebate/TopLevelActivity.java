/*
 * Shows a paged list of rebate records from the queryRateCommissions endpoint, with category 1 and
 * type 1, filtered by isStatistics. The right title button switches that filter between 1 and 0,
 * clears the list and reloads page 1. Pull-down reloads page 1, pull-up loads the next page, and
 * returnJsonResult appends rows when the response state is true. dataRequestCode changes on each
 * filter switch, so a response to a request sent under the old filter no longer matches and is
 * ignored. LoadAdapter builds each row's sentence from a tier label chosen by the record's type.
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
import com.taltevio.app.bean.rebateBean;
import com.taltevio.app.bean.rebateList;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 平级返利
 */
public class TopLevelActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    /**
     * Its label is both the button and the record of the current filter. onClick reads the label
     * text to decide which way to switch.
     */
    TextView tv_right;
    PullToRefreshListView mListView;
    LoadAdapter loadAdapter;
    private int peagNo = 1;
    private int pageSize = 10;
    List<rebateBean> list = new ArrayList<>();
    /**
     * Sent as "isStatistics". It starts at 1, matching the first label. The button sets it to 0 or
     * 1 together with the label.
     */
    private int isStatistics = 1;
    /**
     * Request code for the current filter; every getData call sends it. Example: it starts at 1
     * and the first switch makes it 2. A page still loading under code 1 then fails the
     * requestCode == dataRequestCode check, so its rows are not added to the freshly cleared list.
     */
    private int dataRequestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_level);
        initUI();
    }

    private void initUI() {
        ImageView ima_title_back = (ImageView) findViewById(R.id.ima_title_back);
        ima_title_back.setOnClickListener(this);
        TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
        String title = getIntent().getStringExtra("title");
        tv_titleitem.setText(title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        // This initial label must match isStatistics = 1, because onClick relies on the two
        // staying in step.
        tv_right.setText("已返利");
        tv_right.setOnClickListener(this);
        mListView = (PullToRefreshListView) findViewById(R.id.lv);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down restores both pull directions, clears the list before the request so
                // stale rows don't stay, and restarts at page 1.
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
                // The page is raised before the response; a failed or rejected load lowers it
                // again in returnJsonResult.
                peagNo++;
                getData();
            }
        });
        getData();

    }

    private void getData() {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.pS("category", String.valueOf(1));
        myPostUtil.pS("type", String.valueOf(1));
        myPostUtil.pS("page", String.valueOf(peagNo));
        myPostUtil.pS("rows", String.valueOf(pageSize));
        myPostUtil.pS("isStatistics", String.valueOf(isStatistics));
        // Sends the current dataRequestCode so the response can be matched to the filter that was
        // active when the request was sent.
        myPostUtil.post(Constans.queryRateCommissions, this, dataRequestCode, this, true);
    }

    @Override
    public void returnJsonResult(String result, int requestCode) {
        if (mListView!=null){
            // Stops the refresh indicator for every response, even a stale or failed one.
            mListView.onRefreshComplete();
        }
        if (MyUtils.isEmptyString(result)) {
            ToastUtils.showCustomToast(this, "获取数据失败");
            // Only a failure for the current filter rolls the page back, so a late failure from
            // the old filter cannot disturb the new filter's paging.
            if (requestCode == dataRequestCode && peagNo > 1) {
                peagNo--;
            }
            return;
        } else if (requestCode == dataRequestCode) {
            rebateList rebateList = JSON.parseObject(result, com.taltevio.app.bean.rebateList.class);
            // state true means success. Rows are appended and the adapter is created on first use
            // or notified after that.
            if (rebateList.isState()) {
                list.addAll(rebateList.getRows());
                if (loadAdapter == null) {
                    loadAdapter = new LoadAdapter();
                    mListView.setAdapter(loadAdapter);
                } else {
                    loadAdapter.notifyDataSetChanged();
                }
            } else if (peagNo > 1) {
                peagNo--;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.tv_right:
                // Switching the filter resets paging to the same state a pull-down uses, then
                // raises dataRequestCode before getData so the new request carries the new code.
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                list.clear();
                dataRequestCode++;
                if (loadAdapter != null) {
                    loadAdapter.notifyDataSetChanged();
                }
                peagNo = 1;
                // The current label picks the new state: with the first label, isStatistics
                // becomes 0; with the second, it becomes 1. Any other text leaves isStatistics as
                // it was but still reloads.
                if (tv_right.getText().toString().equals("已返利")) {
                    isStatistics = 0;
                    tv_right.setText("未返利");
                } else if (tv_right.getText().toString().equals("未返利")) {
                    isStatistics = 1;
                    tv_right.setText("已返利");
                }
                getData();
                break;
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
            rebateBean bean = list.get(position);
            TextView tv_price = (TextView) MyUtils.getViewFromVH(view, R.id.tv_price);
            // The amount is written into the record sentence, so the separate price field is
            // hidden.
            tv_price.setVisibility(View.GONE);
            // The type, from 1 to 18, picks the tier prefix. Each text is the prefix, then
            // userName, 购买, wareName, ",返利", money and 元. Cases 1–3, 6–8, 11–13 and 16–18 are the
            // first to third layers of one tier. A type outside 1–18 leaves tv_record with its
            // layout text.
            switch (bean.getType()) {
                case 1:
                    // Example: type 1 with userName A, wareName B and money 5 gives this prefix
                    // followed by "A购买B,返利5元".
                    tv_record.setText("联创平级一层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney() + "元");
                    break;
                case 2:
                    tv_record.setText("联创平级二层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney() + "元");
                    break;
                case 3:
                    tv_record.setText("联创平级三层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney() + "元");
                    break;
                case 4:
                    tv_record.setText("总代平级一层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney() + "元");
                    break;
                case 5:
                    tv_record.setText("一级平级一层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney() + "元");
                    break;
                case 6:
                    tv_record.setText("总经销商平级一层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney() + "元");
                    break;
                case 7:
                    tv_record.setText("总经销商平级二层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney() + "元");
                    break;
                case 8:
                    tv_record.setText("总经销商平级三层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney() + "元");
                    break;
                case 9:
                    tv_record.setText("黄金经销平级一层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney() + "元");
                    break;
                case 10:
                    tv_record.setText("白银经销商平级一层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney() + "元");
                    break;
                case 11:
                    tv_record.setText("远程核弹平级一层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney() + "元");
                    break;
                case 12:
                    tv_record.setText("远程核弹平级二层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney() + "元");
                    break;
                case 13:
                    tv_record.setText("远程核弹平级三层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney() + "元");
                    break;
                case 14:
                    tv_record.setText("中程导弹平级一层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney() + "元");
                    break;
                case 15:
                    tv_record.setText("小子弹平级一层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney() + "元");
                    break;
                case 16:
                    tv_record.setText("合伙人一层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney() + "元");
                    break;
                case 17:
                    tv_record.setText("合伙人二层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney() + "元");
                    break;
                case 18:
                    tv_record.setText("合伙人三层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney() + "元");
                    break;
            }

            // The creation time goes straight into the time field; no status field is handled
            // here.
            tv_time.setText(bean.getCreateTime());

            return view;
        }

    }
}
