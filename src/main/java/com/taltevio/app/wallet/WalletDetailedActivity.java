/*
 * Lists wallet detail records using the same pull-to-refresh paging and layouts as the transfer
 * record screen. getData posts token, page and rows, and adds type 1 only when the stored "type"
 * value is "2". returnJsonResult clears the list for page 1, appends the rows, and ends paging
 * when a page comes back shorter than pageSize. Failed or empty loads step peagNo back, and
 * LoadAdapter shows each record's memo, formatted amount and trade time.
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

public class WalletDetailedActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    PullToRefreshListView mListView;

    /**
     * Current page, starting at 1; raised by pull-up before each request and lowered when that
     * request fails.
     */
    private int peagNo = 1;
    private int pageSize = 10;
    List<WalletBean> list = new ArrayList<>();
    LoadAdapter loadAdapter;
    private List<Integer> list_type = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_transfer);

        initUI();
    }

    private void initUI() {

        ((ImageView) findViewById(R.id.ima_title_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_titleitem)).setText("钱包明细");

        mListView = (PullToRefreshListView) findViewById(R.id.lv);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                // Clearing here empties the view at once; the page-1 response clears again before
                // adding rows.
                list.clear();
                if (loadAdapter != null) {
                    loadAdapter.notifyDataSetChanged();
                }
                peagNo = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                peagNo++;
                getData();
            }
        });
        getData();
    }

    private void getData() {
        MyPostUtil creat = MyUtils.creat();
        creat.pS("token", SPUtils.getTK());
        // When the stored type is anything other than "2", no type field is sent at all.
        if (SPUtils.getSValues("type").equals("2")){
            creat.pS("type", String.valueOf(1));
        }
        creat.pS("page", String.valueOf(peagNo));
        creat.pS("rows", String.valueOf(pageSize));
        creat.post(Constans.getWalletDetail, this, 1, this, true);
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
    public void returnJsonResult(String json, int tag) {
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
        if (MyUtils.isEmptyString(json)) {
            // Undoes the pull-up increment so the same page is requested again on the next
            // pull-up.
            if (peagNo > 1) {
                peagNo--;
            }
            return;
        }
        if (MyUtils.isEmptyString(json)) {
            ToastUtils.showCustomToast(this, "获取数据失败");
        } else {
            switch (tag) {
                case 1:
                    try {
                        WalletListData walletListData = JSON.parseObject(json, WalletListData.class);
                        if (walletListData.getCode().equals("10000")) {
                            // A page-1 result replaces the list, so it never stacks on older rows.
                            if (peagNo ==1) {
                                list.clear();
                            }
                            list.addAll(walletListData.getData().getRows());
                            if (loadAdapter == null) {
                                loadAdapter = new LoadAdapter();
                                mListView.setAdapter(loadAdapter);
                            } else {
                                loadAdapter.notifyDataSetChanged();
                            }
                            // A short page is taken as the last one: with pageSize 10, a page of 7
                            // rows sets peagNo to 1 and disables pull-up. If the last page holds
                            // exactly 10 rows, paging stays on, and the next pull-up gets 0 rows,
                            // which then ends it.
                            if (pageSize> walletListData.getData().getRows().size()) {
                                peagNo = 1;
                                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        } else if (peagNo > 1) {
                            peagNo--;
                        }

                    } catch (Exception e) {
                        // Parse errors or a missing data object land here and also roll back the
                        // page.
                        if (peagNo > 1) {
                            peagNo--;
                        }
                        e.printStackTrace();
                    }

                    break;
            }
        }
    }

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
            // Inflates a fresh row on each call, ignoring convertView.
            convertView = getLayoutInflater().inflate(
                    R.layout.item_transfer_record, null);
            TextView tv_record = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_record);
            TextView tv_time = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_time);
            TextView tv_price = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_price);
            TextView tv_status = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_status);

            WalletBean walletBean = list.get(position);
            tv_record.setText(walletBean.getMemo());
            // Both statuses show the same "¥" amount formatted by MyUtils.format1; other statuses
            // leave tv_price as inflated.
            if (walletBean.getTradeStatus() == 1) {
                tv_price.setText("¥"+ MyUtils.format1(""+walletBean.getMoney()));
            } else if (walletBean.getTradeStatus() == 2) {
                tv_price.setText("¥"+ MyUtils.format1(""+walletBean.getMoney()));
            }

            tv_time.setVisibility(View.VISIBLE);
            // Trade time goes through MyUtils.stampToDate; tv_status keeps its layout visibility,
            // unlike the transfer screen, which hides it.
            tv_time.setText("" +MyUtils.stampToDate(walletBean.getTradeTime()));
            return convertView;
        }
    }
}
