/*
 * Shows the wallet page: a summary of balance, commission, pending income and deposit, and a paged
 * list of transactions. Each onStart sends two posts to this activity as listener, request code 1
 * for the summary and 2 for a page of details. returnJsonResult sends each response by that code,
 * either filling the summary text views or adding rows to list, which LoadAdapter reads directly.
 * The pull listeners, the two tab clicks and the response handler all share the paging state
 * peagNo and list. The stored account "type" decides the labels, whether linearLayout1 is shown,
 * and whether tradeType is sent as a filter.
 */
package com.taltevio.app.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import org.json.JSONObject;

/**
 * 我的钱包 的 页面
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    ImageView ima_shouye_soushuo;
    TextView tv1;
    TextView tv_xin, tv_tixian, tv_daikuan;
    TextView tv_xian, tv_xian1, tv_yuer, tv_xian8, tv29;
    TextView tv_meno, tv_commission, tv_yishou;
    TextView tv_price, tv_yajin;
    RelativeLayout r_detail, r_com;

    TextView tv_xian3, tv_xian4;
    TextView tv9;
    RelativeLayout r_tixian;
    TextView tv_xinyong;
    LinearLayout l12;
    /**
     * Raw strings copied from the summary response. money fills the price text when the balance
     * tab is tapped, and commission is passed to CreditsActivity; both are null until a summary
     * with code "10000" has arrived.
     */
    String money, commission;

    PullToRefreshListView mListView;
    LoadAdapter loadAdapter;
    /**
     * 1-based page number sent as "page". It is raised before a pull-up request and lowered again
     * on any failed or rejected detail response, so the next pull-up asks for the same page again.
     */
    private int peagNo = 1;
    /**
     * Rows asked for per page, sent as "rows". A reply with fewer rows than this is taken as the
     * last page.
     */
    private int pageSize = 10;
    /**
     * Rows built up across pages; LoadAdapter reads this list directly, so every change here must
     * be followed by notifyDataSetChanged.
     */
    List<WalletBean> list = new ArrayList<>();
    /**
     * Chooses the row format in LoadAdapter: 0 gives "¥" plus the formatted money, 100 gives
     * labels by item type, and any other value gives a signed val.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        initUI();
    }

    LinearLayout linearLayout1;

    //初始化
    private void initUI() {
        linearLayout1 = findViewById(R.id.linearLayout1);
        ImageView ima_title_back = (ImageView) findViewById(R.id.ima_title_back);
        ima_title_back.setOnClickListener(this);
        TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);

        ima_shouye_soushuo = (ImageView) findViewById(R.id.ima_shouye_soushuo);
        ima_shouye_soushuo.setImageResource(R.mipmap.qiangbao_icon_shezhi);
        // The icon is hidden but still has a click listener to SafeActivity.
        ima_shouye_soushuo.setVisibility(View.GONE);
        tv1 = findViewById(R.id.tv1);

        ima_shouye_soushuo.setOnClickListener(this);

        tv_xin = (TextView) findViewById(R.id.tv_xin);
        tv_tixian = (TextView) findViewById(R.id.tv_tixian);
        tv_daikuan = (TextView) findViewById(R.id.tv_daikuan);
        tv_daikuan.setOnClickListener(this);
        tv_tixian.setOnClickListener(this);
        tv_xin.setOnClickListener(this);
        tv_xian = (TextView) findViewById(R.id.tv_xian);
        tv_xian1 = (TextView) findViewById(R.id.tv_xian1);
        tv_yuer = (TextView) findViewById(R.id.tv_yuer);
        tv_xian8 = (TextView) findViewById(R.id.tv_xian8);
        tv29 = findViewById(R.id.tv29);
        tv_yuer.setOnClickListener(this);
        tv_meno = (TextView) findViewById(R.id.tv_meno);
        tv_commission = (TextView) findViewById(R.id.tv_commission);
        tv_yishou = (TextView) findViewById(R.id.tv_yishou);
        tv_titleitem.setText("钱包");
        r_detail = (RelativeLayout) findViewById(R.id.r_detail);
        r_com = (RelativeLayout) findViewById(R.id.r_com);
        tv_xian3 = (TextView) findViewById(R.id.tv_xian3);
        tv_xian4 = (TextView) findViewById(R.id.tv_xian4);
        tv9 = (TextView) findViewById(R.id.tv9);
        r_detail.setOnClickListener(this);

        RelativeLayout r_shezhi = (RelativeLayout) findViewById(R.id.r_shezhi);
        r_shezhi.setOnClickListener(this);

        RelativeLayout r_zhuangzhang = (RelativeLayout) findViewById(R.id.r_zhuangzhang);
        r_zhuangzhang.setOnClickListener(this);
        r_tixian = (RelativeLayout) findViewById(R.id.r_tixian);
        r_tixian.setOnClickListener(this);
        RelativeLayout r_chongzhi = (RelativeLayout) findViewById(R.id.r_chongzhi);
        r_chongzhi.setOnClickListener(this);
        RelativeLayout r_yinhangka = (RelativeLayout) findViewById(R.id.r_yinhangka);

        RelativeLayout r_xinyong = (RelativeLayout) findViewById(R.id.r_xinyong);
        r_xinyong.setOnClickListener(this);
        tv_xinyong = (TextView) findViewById(R.id.tv_xinyong);
        l12 = (LinearLayout) findViewById(R.id.l12);
        r_yinhangka.setOnClickListener(this);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_yajin = (TextView) findViewById(R.id.tv_yajin);

        mListView = (PullToRefreshListView) findViewById(R.id.lv);

        // BOTH turns on pull-down refresh and pull-up load-more.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Turns pull-up back on, because reaching the last page switches the list to
                // PULL_FROM_START.
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                // The list is cleared and shown empty before the first page is requested again, so
                // old rows do not stay on screen while the request runs.
                list.clear();
                if (loadAdapter != null)
                    loadAdapter.notifyDataSetChanged();
                peagNo = 1;
                getDataList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is raised first; returnJsonResult lowers it again if this request
                // fails.
                peagNo++;
                getDataList();
            }
        });
        // A stored type of "1" labels the second tab "其他余额" and hides linearLayout1. Any other
        // value labels it "佣金", shows linearLayout1 and starts tradeType at 1 (the balance tab).
        if (SPUtils.getSValues("type").equals("1")) {
            tv1.setText("其他余额");
            tv_xin.setText("其他余额");
            linearLayout1.setVisibility(View.GONE);
        } else {
            tv1.setText("佣金");
            tv_xin.setText("佣金");
            linearLayout1.setVisibility(View.VISIBLE);
            tradeType = 1;
        }
        list.clear();
    }

    /**
     * Runs each time the page becomes visible, including on return from any screen opened here, so
     * the summary and the first detail page are loaded again each time.
     */
    @Override
    public void onStart() {
        getData();
        peagNo = 1;
        list.clear();
        if (loadAdapter != null)
            loadAdapter.notifyDataSetChanged();
        getDataList();
        super.onStart();
    }

    /**
     * 请求钱包数据
     */
    public void getData() {
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        // Request code 1 sends the reply to the summary case of returnJsonResult.
        util.post(Constans.getWallet, this, 1, this, true);
    }

    /**
     * 请求钱包明细数据
     */
    private void getDataList() {
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        // Only accounts of type "2" send the tradeType filter; other accounts get unfiltered
        // details.
        if (SPUtils.getSValues("type").equals("2")) {
            util.pS("type", String.valueOf(tradeType));
        }
        util.pS("page", String.valueOf(peagNo));
        util.pS("rows", String.valueOf(pageSize));
        // Request code 2 sends the reply to the list case of returnJsonResult.
        util.post(Constans.getWalletDetail, this, 2, this, true);
    }

    /**
     * Detail filter for type "2" accounts: it is set to 1 in initUI and by the balance tab, and to
     * 2 by the commission tab. For other accounts the commission tab leaves it unchanged.
     */
    private int tradeType;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_shouye_soushuo:
                startActivity(new Intent(this, SafeActivity.class));
                break;
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.tv_tixian:
                startActivity(new Intent(this, WithdrawalsActivity.class));
                break;
            case R.id.tv_daikuan:
                startActivity(new Intent(this, IntoCreditsActivity.class));
                break;
            case R.id.r_chongzhi:
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            case R.id.r_xinyong:
                // Passes the last commission string from the summary, or null if no summary has
                // loaded yet.
                Intent intent = new Intent(this, CreditsActivity.class);
                intent.putExtra("commission", commission);
                startActivity(intent);
                break;
            case R.id.r_shezhi:
                startActivity(new Intent(this, SetPasswordActivity.class));
                break;
            case R.id.r_zhuangzhang:
                startActivity(new Intent(this, AccountTransferActivity.class));
                break;
            // The commission tab resets paging, clears the list and loads its first page. It then
            // hides the balance-only views (l12, price, memo, detail row), shows r_com, and makes
            // this tab white and the other tab pale.
            case R.id.tv_xin:// 佣金或其他余额
                peagNo = 1;
                if (SPUtils.getSValues("type").equals("2"))
                    tradeType = 2;
                peagNo = 1;
                list.clear();
                if (loadAdapter != null)
                    loadAdapter.notifyDataSetChanged();
                getDataList();
                l12.setVisibility(View.GONE);
                r_com.setVisibility(View.VISIBLE);
                tv_xian8.setVisibility(View.VISIBLE);
                tv_price.setVisibility(View.GONE);
                tv_meno.setVisibility(View.GONE);
                tv_xian1.setVisibility(View.VISIBLE);
                tv_xian.setVisibility(View.GONE);
                r_tixian.setVisibility(View.GONE);
                r_tixian.setVisibility(View.GONE);
                tv_xin.setTextColor(Color.parseColor("#FFFFFF"));
                tv_yuer.setTextColor(Color.parseColor("#FFE4D2"));
                r_detail.setVisibility(View.GONE);
                tv_xian3.setVisibility(View.VISIBLE);
                tv_xian4.setVisibility(View.GONE);
                break;
            // The balance tab always sets tradeType 1, reloads the first page, shows the
            // balance-only views again and highlights itself.
            case R.id.tv_yuer:// 余额
                tv9.setVisibility(View.VISIBLE);
                r_tixian.setVisibility(View.GONE);
                peagNo = 1;
                l12.setVisibility(View.VISIBLE);
                r_com.setVisibility(View.GONE);
                tv_price.setVisibility(View.VISIBLE);
                tv_meno.setVisibility(View.VISIBLE);
                tv_xian8.setVisibility(View.GONE);
                tradeType = 1;
                peagNo = 1;
                list.clear();
                if (loadAdapter != null)
                    loadAdapter.notifyDataSetChanged();
                getDataList();
                tv_xian.setVisibility(View.VISIBLE);
                tv_xian1.setVisibility(View.GONE);
                tv_yuer.setTextColor(Color.parseColor("#FFFFFFFF"));
                tv_xin.setTextColor(Color.parseColor("#FFE4D2"));
                // Uses the money saved from the last summary instead of asking for it again.
                tv_price.setText("¥ " + MyUtils.format1(money));
                tv_meno.setText("余额");
                r_detail.setVisibility(View.VISIBLE);
                tv_xian3.setVisibility(View.VISIBLE);
                tv_xian4.setVisibility(View.GONE);
                break;
            case R.id.r_yinhangka:
                startActivity(new Intent(this, CarListActivity.class));
                break;
            case R.id.r_detail:// 明细
                startActivity(new Intent(this, WalletDetailedActivity.class));
                break;
        }
    }

    /**
     * 请求到数据后会调用的方法
     *
     * @param result
     * @param requestCode
     */
    @Override
    public void returnJsonResult(String result, int requestCode) {
        // The refresh indicator is stopped before any checks, so it ends even when the reply is
        // empty or fails to parse.
        if (mListView != null)
            mListView.onRefreshComplete();
        // An empty reply to a later detail page undoes the page raise. For example, a pull-up
        // moves from 1 to 2 and fails, peagNo goes back to 1, and the next pull-up asks for page 2
        // again.
        if (MyUtils.isEmptyString(result)) {
            if (requestCode == 2 && peagNo > 1)
                peagNo--;
        }
        if (MyUtils.isEmptyString(result)) {
            ToastUtils.showCustomToast(this, "获取数据失败");
            return;
        }
        switch (requestCode) {
            case 1: // 钱包数据
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code "10000" updates the views; any other code leaves the summary
                    // unchanged and shows no message.
                    if (jsonObject.getString("code").equals("10000")) {
                        jsonObject = jsonObject.getJSONObject("data");
                        tv_price.setText("¥ " + MyUtils.format1(jsonObject.getString("money")));
                        tv_commission.setText("¥ " + MyUtils.format1(jsonObject.getString("commission")));
                        tv_yishou.setText("¥ " + MyUtils.format1(jsonObject.getString("preIncome")));
                        money = jsonObject.getString("money");
                        commission = jsonObject.getString("commission");
                        // Type "2" accounts overwrite the pending text with newCommission instead
                        // of preIncome, and also show the real deposit.
                        if (SPUtils.getSValues("type").equals("2")) {
                            tv_yishou.setText("¥ " + MyUtils.format1(jsonObject.getString("newCommission")));
                            tv_yajin.setText("¥ " + MyUtils.format1(jsonObject.getString("realDeposit")));
                        }
                    }
                } catch (Exception e) {
                    // A missing key or bad JSON is only logged; views already set earlier in this
                    // block keep their new values.
                    e.printStackTrace();
                }
                break;
            case 2: // 钱包明细列表数据
                try {
                    WalletListData listData = JSON.parseObject(result, WalletListData.class);
                    // A non-success code on a later page lowers peagNo, as for an empty reply.
                    if (listData.getCode().equals("10000")) {
                        // The first page replaces the list and turns pull-up back on.
                        if (peagNo == 1) {
                            list.clear();
                            mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        list.addAll(listData.getData().getRows());
                        // The adapter is created and attached on the first successful page; after
                        // that it is only told to refresh.
                        if (loadAdapter == null) {
                            loadAdapter = new LoadAdapter();
                            mListView.setAdapter(loadAdapter);
                        } else
                            loadAdapter.notifyDataSetChanged();
                        // A short page ends paging. For example, 7 rows is less than 10, so peagNo
                        // resets to 1 and PULL_FROM_START turns off pull-up until a pull-down
                        // restores BOTH. A full page of 10 leaves pull-up on, and a later empty
                        // page of 0 rows also ends paging.
                        if (pageSize > listData.getData().getRows().size()) {
                            peagNo = 1;
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    } else if (peagNo > 1)
                        peagNo--;
                } catch (Exception e) {
                    // A parse failure or a missing data object also lowers the page number, so a
                    // later pull-up retries the same page.
                    if (peagNo > 1)
                        peagNo--;
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * 钱包明细的 适配器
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
            // A new row is inflated on every call and convertView is ignored, so each row starts
            // from the layout defaults.
            View view = getLayoutInflater().inflate(R.layout.item_transfer_record, null);
            TextView tvRecord = (TextView) MyUtils.getViewFromVH(view, R.id.tv_record);
            TextView tvTime = (TextView) MyUtils.getViewFromVH(view, R.id.tv_time);
            TextView tv_price = (TextView) MyUtils.getViewFromVH(view, R.id.tv_price);
            TextView tv_status = (TextView) MyUtils.getViewFromVH(view, R.id.tv_status);
            WalletBean data = list.get(position);
            tvRecord.setText(data.getMemo());
            // Empty times and the literal text "null" are skipped, and the time view then keeps
            // its layout default. Otherwise the value is converted with stampToDate.
            if (!TextUtils.isEmpty(data.getTradeTime()) && !data.getTradeTime().equals("null"))
                tvTime.setText(MyUtils.stampToDate(data.getTradeTime() + ""));
            // With type 0, status 1 (spending) and status 2 (income) show the same "¥" amount. Any
            // other status leaves the price view empty.
            if (type == 0) {
                if (data.getTradeStatus() == 1) {//支出
                    tv_price.setText("¥" + MyUtils.format1(data.getMoney() + ""));
                } else if (data.getTradeStatus() == 2) {//收入
                    tv_price.setText("¥" + MyUtils.format1(data.getMoney() + ""));
                }
            } else if (type == 100) {
                // Item types 1 to 7 each replace the memo, the time and the amount with a fixed
                // label. An unlisted type keeps the memo and the formatted time and sets no
                // amount.
                switch (data.getType()) {
                    case 1:
                        tvRecord.setText("订单号:" + data.getOrderNo());
                        tvTime.setText(data.getTime());
                        tv_price.setText("佣金收入:¥" + data.getMoney());
                        break;
                    case 2:
                        tvRecord.setText("退货单号:" + data.getOrderNo());
                        tvTime.setText(data.getTime());
                        tv_price.setText("佣金支出:¥" + data.getMoney());
                        break;
                    case 3:
                        tvRecord.setText("佣金提现");
                        tvTime.setText(data.getTime());
                        tv_price.setText("佣金提现:" + data.getMoney());
                        break;
                    case 4:
                        tvRecord.setText("押金充值");
                        tvTime.setText(data.getTime());
                        tv_price.setText("押金充值:¥" + data.getMoney());
                        break;
                    case 5:
                        tvRecord.setText("订单号:" + data.getOrderNo());
                        tvTime.setText(data.getTime());
                        tv_price.setText("押金收入:¥" + data.getMoney());
                        break;
                    case 6:
                        tvRecord.setText("退货单号: " + data.getOrderNo());
                        tvTime.setText(data.getTime());
                        tv_price.setText("押金支出:¥" + data.getMoney());
                        break;
                    case 7:
                        tvRecord.setText("押金提现");
                        tvTime.setText(data.getTime());
                        tv_price.setText("押金提现:¥" + data.getMoney());
                        break;
                }
            } else if (data.getTradeStatus() == 1) {//支出
                tv_price.setText("-" + data.getVal());
            } else if (data.getTradeStatus() == 2) {//收入
                tv_price.setText("+" + data.getVal());
            }
            tvTime.setVisibility(View.VISIBLE);

            return view;
        }
    }

}
