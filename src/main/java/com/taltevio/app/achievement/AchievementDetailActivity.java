/*
 * Shows a paged list of orders for one store or department, with header text taken from the
 * launching Intent's extras. A pull-down gesture clears the list and reloads page 1, and a pull-up
 * gesture requests the next page. getData picks the endpoint and parameter names from flag.
 * returnJsonResult appends each page and switches pull-up on or off. If a request fails, it rolls
 * back the page number. LoadAdapter draws the orders and lets one row at a time expand, through
 * the shared pos field. WareAdpate fills that expanded row with the order's line items.
 */
package com.taltevio.app.achievement;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.AchBeanObj;
import com.taltevio.app.bean.AchObj;
import com.taltevio.app.bean.RebateWareBean;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyListView;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AchievementDetailActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    TextView tv_store,tv_address,tv_count_order,tv_price;
    /**
     * All of these are filled from Intent extras in initUI. flag "0" selects the order/return
     * endpoint and its parameter names; any other value selects the shop endpoint. customStartDate
     * and customEndDate are only read when queryDateType is "6".
     */
    private String dpId,queryDateType,customStartDate,customEndDate,store,num,address,price,orderType,flag;
    PullToRefreshListView mListView;
    LoadAdapter loadAdapter;

    /**
     * This is the 1-based page number sent as "page". Pull gestures move it, and returnJsonResult
     * moves it back when a request fails.
     */
    private int peagNo = 1;
    /**
     * This is the number of rows requested per page. A response with fewer rows than this is
     * treated as the last page.
     */
    private int pageSize = 10;
    /**
     * Holds the rows of every page loaded so far and backs LoadAdapter. Only a pull-down clears
     * it.
     */
    List<AchBeanObj> list = new ArrayList<AchBeanObj>();

    /**
     * Index of the single expanded row, or -1 when none is expanded. It is shared by all rows, so
     * expanding one row collapses the one expanded before.
     */
    private int pos = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement_detail);
        initUI();
    }

    private void initUI(){
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        tv_store =(TextView) findViewById(R.id.tv_store);
        tv_address =(TextView) findViewById(R.id.tv_address);
        ((TextView)findViewById(R.id.tv_titleitem)).setText("我的业绩");
        tv_count_order =(TextView) findViewById(R.id.tv_count_order);
        tv_price =(TextView) findViewById(R.id.tv_price);


        mListView=(PullToRefreshListView)findViewById(R.id.lv_teamworkcount);

        if (loadAdapter == null) {
            loadAdapter = new LoadAdapter();
            mListView.setAdapter(loadAdapter);
        } else {
            loadAdapter.notifyDataSetChanged();
        }

        // The extras must be read before listener_PullToRefreshListView, because it calls getData,
        // which reads flag and queryDateType. Both of those extras must be present, since equals
        // is called on them.
        dpId =getIntent().getStringExtra("dpId");
        queryDateType =getIntent().getStringExtra("queryDateType");
        store =getIntent().getStringExtra("store");
        num =getIntent().getStringExtra("num");
        price =getIntent().getStringExtra("price");
        address =getIntent().getStringExtra("address");
        orderType =getIntent().getStringExtra("orderType");
        flag =getIntent().getStringExtra("flag");

        tv_store.setText(store);
        tv_address.setText(address);
        tv_count_order.setText(num);
        tv_price.setText(price);


        // The value "6" marks a custom date range, and only then are start and end dates taken
        // from the Intent.
        if(queryDateType.equals("6")){
            customStartDate=getIntent().getStringExtra("customStartDate");
            customEndDate=getIntent().getStringExtra("customEndDate");
        }

        listener_PullToRefreshListView();
    }

    @SuppressLint("NewApi")
    private void listener_PullToRefreshListView() {
        // BOTH enables pull-down and pull-up. returnJsonResult narrows this to PULL_FROM_START
        // once a short page arrives.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is emptied before reloading, so page 1 replaces the old rows instead of
                // being appended after them.
                list.clear();
                loadAdapter.notifyDataSetChanged();
                peagNo = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the response arrives. returnJsonResult steps it back
                // if the request fails or returns a code other than "10000".
                peagNo = peagNo + 1;
                getData();
            }
        });
        // This is the first load, using the initial page number of 1.
        getData();
    }

    private void getData(){
        MyPostUtil postUtil = MyUtils.creatGet();
        postUtil.pS("page", String.valueOf(peagNo));
        postUtil.pS("rows", String.valueOf(pageSize));
        postUtil.pS("token", SPUtils.getTK());

        // With flag "0", the id goes out as "dpId", the date type as "achievementType" and the
        // range as customStartDate/customEndDate. Otherwise the id goes out as "shopId" with
        // orderType, the date type as "dataType" and the range as startDate/endDate.
        if(flag.equals("0")){
            postUtil.pS("dpId", dpId);

            if (queryDateType.equals("6")) {
                postUtil.pS("customStartDate", customStartDate);
                postUtil.pS("customEndDate", customEndDate);
                postUtil.pS("achievementType", queryDateType);
            }else {
                postUtil.pS("achievementType", queryDateType);
            }
        }else{
            postUtil.pS("shopId", dpId);
            postUtil.pS("orderType", orderType);
            if (queryDateType.equals("6")) {
                postUtil.pS("startDate", customStartDate);
                postUtil.pS("endDate", customEndDate);
                postUtil.pS("dataType", queryDateType);
            }else {
                postUtil.pS("dataType", queryDateType);
            }
        }

        // Both endpoints use tag 1, so the same branch of returnJsonResult parses either response
        // as AchObj.
        if(flag.equals("0")){
            postUtil.get(Constans.getOrderOrRrtunCommodityList, this,1, this, true);
        }else{
            postUtil.get(Constans.getShopDateByOrderInfoList, this,1, this, true);
        }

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
    public void returnJsonResult(String result, int tag) {
        // The refresh indicator is stopped first, so it ends whatever the outcome.
        if (mListView!=null){
            mListView.onRefreshComplete();
        }
        // An empty response counts as a failure. It shows a toast and undoes the pull-up
        // increment, never letting the page number drop below 1.
        if (MyUtils.isEmptyString(result)) {
            ToastUtils.showCustomToast(this, "获取数据失败");
            if (peagNo > 1) {
                peagNo = peagNo - 1;
            }
        }else {
            if (tag == 1) {
                AchObj achObj = JSON.parseObject(result, AchObj.class);
                // Code "10000" means success. The page's rows are appended to what is already
                // loaded.
                if (achObj.getCode().equals("10000")) {
                    list.addAll(achObj.getData());

                    if (loadAdapter == null) {
                        loadAdapter = new LoadAdapter();
                        mListView.setAdapter(loadAdapter);
                    } else {
                        loadAdapter.notifyDataSetChanged();
                    }

                    // A short page means the last page was reached
                    if (pageSize > achObj.getData().size()) {
                        // For example, with pageSize 10 and 4 rows returned, the page counter
                        // resets to 1 and only pull-down stays enabled. A later full page of 10
                        // rows turns pull-up back on.
                        peagNo = 1;
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                } else if (peagNo > 1) {
                    // When the server rejects the request, the page counter is stepped back so the
                    // next pull-up asks for the same page again.
                    peagNo = peagNo - 1;
                }

            }
        }
    }

    /**
     * Draws one row per loaded order: a 1-based index, the signed total, the time, the order
     * number, and a detail section that expands and collapses.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(AchievementDetailActivity.this).inflate(R.layout.item_ach_detail, null);
            }
            TextView tv_time=MyUtils.getViewFromVH(convertView, R.id.tv_time);
            TextView tv_num=MyUtils.getViewFromVH(convertView, R.id.tv_num);
            ImageView iv_spread=MyUtils.getViewFromVH(convertView, R.id.iv_spread);
            ListView my_produces=MyUtils.getViewFromVH(convertView, R.id.my_produces);
            LinearLayout linearLayout1=MyUtils.getViewFromVH(convertView, R.id.linearLayout1);
            TextView tv_price=MyUtils.getViewFromVH(convertView, R.id.tv_price);

            TextView tv=MyUtils.getViewFromVH(convertView, R.id.tv);

            tv.setText(String.valueOf(position+1));
            AchBeanObj bean=list.get(position);

                // The total is parsed as a double, and values of zero or more get a "+" prefix.
                // For example, "12.5" becomes "+12.5", while "-3" is shown unchanged. A total that
                // is not numeric throws NumberFormatException.
                if(Double.parseDouble(bean.getTotal())>=0){
                    tv_price.setText("+"+bean.getTotal());
                }else{
                    tv_price.setText(bean.getTotal());
                }


            // With flag "0", the expand arrow is hidden with INVISIBLE, which keeps its space, and
            // orderTime is converted through stampToDate. Otherwise createTime is shown as
            // received.
            if(flag.equals("0")){
                iv_spread.setVisibility(View.INVISIBLE);
                tv_time.setText(MyUtils.stampToDate(bean.getOrderTime()));
            }else{
                tv_time.setText(bean.getCreateTime());
            }

            tv_num.setText(bean.getOrderNo());
            // Recycled views keep the state from their earlier row, so both branches set the
            // visibility and the arrow image explicitly.
            if (pos == position) {
                linearLayout1.setVisibility(View.VISIBLE);
                my_produces.setVisibility(View.VISIBLE);
                iv_spread.setImageResource(R.mipmap.price_up);
            } else {
                iv_spread.setImageResource(R.mipmap.price_dowm);
                linearLayout1.setVisibility(View.GONE);
                my_produces.setVisibility(View.GONE);
            }
            // A tap toggles pos between this position and -1 and then redraws every row, which
            // collapses any row expanded before.
            iv_spread.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pos == position){
                        pos = -1;
                    }else{
                        pos = position;
                    }
                    notifyDataSetChanged();
                }
            });
            // Line items from getDetails are attached only when flag is not "0".
            if(!flag.equals("0")){
                my_produces.setAdapter(new WareAdpate(bean.getDetails()));
            }

            // The nested list is sized after its adapter is set, so the sizing sees the current
            // detail rows.
            MyListView.setListViewHeightBasedOnChildren(my_produces);
            return convertView;
        }

    }


    /**
     * Draws the line items of one order. The constructor replaces the empty default list with the
     * list it is given.
     */
    class WareAdpate extends BaseAdapter {
        public WareAdpate(List<RebateWareBean> list) {
            super();
            this.list = list;
        }

        List<RebateWareBean> list = new ArrayList<RebateWareBean>();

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                convertView = LayoutInflater.from(AchievementDetailActivity.this).inflate(R.layout.item_income_ware, null);
            }

            TextView tv_ware_name=MyUtils.getViewFromVH(convertView, R.id.tv_ware_name);
            TextView tv_ware_num=MyUtils.getViewFromVH(convertView, R.id.tv_ware_num);
            TextView tv_price=MyUtils.getViewFromVH(convertView, R.id.tv_price);
            TextView tv_salescommission=MyUtils.getViewFromVH(convertView, R.id.tv_salescommission);

            RebateWareBean bean=list.get(position);
            tv_ware_name.setText(bean.getSellerWareName());
            tv_ware_num.setText(bean.getNum());
            tv_price.setText(bean.getPrice());

            // With flag "0", the item total is signed like the outer row but with "+ " and a
            // space. Otherwise num times price is shown; for example, num "2" and price "3.5" give
            // "7.0". A parse failure is caught, and the text is left as it was.
            if(flag.equals("0")){
                if(Double.parseDouble(bean.getTotal())>=0){
                    tv_salescommission.setText("+ " + bean.getTotal());
                }else{
                    tv_salescommission.setText(bean.getTotal());
                }
            }else{
                try {
                    tv_salescommission.setText("" + Double.parseDouble(bean.getNum()) * Double.parseDouble(bean.getPrice()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return convertView;
        }

    }
}
