/*
 * Lists a store's income records for a date range, paged from the server into a pull-to-refresh
 * list, and opens MyIncomeDetailActivity for the tapped record. initUI shows the store summary
 * passed in the Intent, reads the custom date range only when queryDateType is "6", and starts
 * loading page 1. Paging follows the same cycle as in MyIncomeDetailActivity: pulls change peagNo,
 * getData posts, and returnJsonResult appends to list and rolls peagNo back on failure. Rows
 * expand one at a time through the shared pos field. A row tap hands its order fields and its
 * displayed amounts to the detail screen.
 */
package com.taltevio.app.income;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.RebateNewBean;
import com.taltevio.app.bean.RebateObj;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MyIncomeListActivity extends BaseActivity implements
		View.OnClickListener, MyPostUtil.OnJsonResultListener {
	/**
	 * The pull-down callback notifies this adapter directly, so it must exist before the first
	 * pull.
	 */
	LoadAdapter loadAdapter;
	PullToRefreshListView mListView;
	/**
	 * Page number sent as "page". It starts at 1, pull-up advances it, and a pull-down or a short
	 * page resets it.
	 */
	private int peagNo = 1;
	private int pageSize = 10;
	/**
	 * Backing data for LoadAdapter. Pages are appended in arrival order, and only a pull-down
	 * empties it.
	 */
	List<RebateNewBean> list = new ArrayList<>();
	/**
	 * dpId and queryDateType are sent with every request; store, num, price and address only fill
	 * the header.
	 */
	private String dpId,queryDateType,store,num,price,address;
	/**
	 * Set only when queryDateType is "6"; otherwise they stay null.
	 */
	private String customStartDate,customEndDate;
	TextView tv_store,tv_address,tv_count_order,tv_price;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_income_list);
		initUI();
	}

	private void initUI() {
		ImageView ima_title_back = (ImageView) findViewById(R.id.ima_title_back);
		ima_title_back.setOnClickListener(this);
		tv_store= (TextView) findViewById(R.id.tv_store);
		tv_address= (TextView) findViewById(R.id.tv_address);
		TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
		tv_titleitem.setText("我的收益");
		tv_count_order= (TextView) findViewById(R.id.tv_count_order);
		tv_price= (TextView) findViewById(R.id.tv_price);
		mListView = (PullToRefreshListView) findViewById(R.id.lv_teamworkcount);
		// initUI runs from onCreate while loadAdapter is still null, so this branch installs the
		// adapter before the first request.
		if (loadAdapter == null) {
			loadAdapter = new LoadAdapter();
			mListView.setAdapter(loadAdapter);
		}else {
			loadAdapter.notifyDataSetChanged();
		}
		dpId = getIntent().getStringExtra("dpId");
		queryDateType = getIntent().getStringExtra("queryDateType");
		store = getIntent().getStringExtra("store");
		num = getIntent().getStringExtra("num");
		price = getIntent().getStringExtra("price");
		address = getIntent().getStringExtra("address");
		tv_store.setText(store);
		tv_address.setText(address);
		tv_count_order.setText(num);
		tv_price.setText(price);
		// Type "6" selects a custom range, and only then are the start and end dates read.
		if (queryDateType.equals("6")) {
			customStartDate = getIntent().getStringExtra("customStartDate");
			customEndDate = getIntent().getStringExtra("customEndDate");
		}
		listener_PullToRefreshListView();
	}

	/**
	 * 下拉刷新监听器
	 *
	 */
	@SuppressLint("NewApi")
	private void listener_PullToRefreshListView() {
		// BOTH allows pull-down, which reloads page 1, and pull-up, which loads the next page. A
		// short page later narrows this to PULL_FROM_START.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Clearing and notifying before the request removes the old rows at once,
						// so page 1 replaces them.
						list.clear();
						loadAdapter.notifyDataSetChanged();
						peagNo = 1;
						getData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Advanced before the request; returnJsonResult takes it back if the page
						// fails, so the next pull-up asks for the same page.
						peagNo++;
						getData();
					}
				});

		getData();

	}


	private void getData() {
		MyPostUtil myPostUtil = MyUtils.creat();
		myPostUtil.pS("page", String.valueOf(peagNo));
		myPostUtil.pS("rows", String.valueOf(pageSize));
		myPostUtil.pS("token", SPUtils.getTK());
		myPostUtil.pS("dpId", dpId);
		// Both branches send queryDateType, and type "6" also sends customStartDate and
		// customEndDate.
		if(queryDateType.equals("6")){
			myPostUtil.pS("customStartDate", customStartDate);
			myPostUtil.pS("customEndDate", customEndDate);
			myPostUtil.pS("queryDateType", queryDateType);
		}else{
			myPostUtil.pS("queryDateType", queryDateType);
		}
		// Request code 1 comes back as which in returnJsonResult.
		myPostUtil.post(Constans.getSalesmanStoreProfitList, this, 1, this,true);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ima_title_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void returnJsonResult(String result, int which) {
		if (mListView != null)
			mListView.onRefreshComplete();
		if (MyUtils.isEmptyString(result)) {
			ToastUtils.showCustomToast(this, "获取数据失败");
			// A failed page 3 returns peagNo to 2, so the next pull-up retries it.
			if (peagNo > 1)
				peagNo--;
		} else {
			if (which == 1) {	
				RebateObj rebateObj = JSON.parseObject(result, RebateObj.class);
				// Only code "10000" appends data. Any other code rolls peagNo back like a failure.
				if (rebateObj.getCode().equals("10000")) {
					list.addAll(rebateObj.getData());
					if (loadAdapter == null) {
						loadAdapter = new LoadAdapter();
						mListView.setAdapter(loadAdapter);
					} else {
						loadAdapter.notifyDataSetChanged();
					}
					// Fewer than 10 rows ends paging, so 4 rows reset peagNo to 1 and disable
					// pull-up. Otherwise the mode is set back to BOTH only when it differs.
					if (pageSize > rebateObj.getData().size()) {
						peagNo = 1;
						mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else if (mListView.getMode() != PullToRefreshBase.Mode.BOTH) {
						mListView.setMode(PullToRefreshBase.Mode.BOTH);
					}
				} else if (peagNo > 1) {
					peagNo--;
				}
			}
		}
	}

	/**
	 * Index of the one expanded row, or -1 when none is expanded. It is shared by every row's
	 * toggle and read in each getView.
	 */
	private int pos = -1 ;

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
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View view = convertView;
			// Reuses a recycled row view when one is given; otherwise it inflates item_income_two.
			if (view == null) {
				view = LayoutInflater.from(MyIncomeListActivity.this).inflate(
						R.layout.item_income_two, null);
			}
			TextView tv_num = MyUtils.getViewFromVH(view, R.id.tv_num);
			TextView tv_time = MyUtils.getViewFromVH(view, R.id.tv_time);
			final TextView tv_firstaward = MyUtils.getViewFromVH(view, R.id.tv_firstaward);//首次奖励
			final TextView tv_orderaward = MyUtils.getViewFromVH(view, R.id.tv_orderaward);//订单奖励
			final TextView tv_salescommission = MyUtils.getViewFromVH(view, R.id.tv_salescommission);//销售佣金
			final TextView tv_teamdivision = MyUtils.getViewFromVH(view, R.id.tv_teamdivision);//团队分成
			final ImageView iv_spread = MyUtils.getViewFromVH(view, R.id.iv_spread);
			TextView tv_price = MyUtils.getViewFromVH(view, R.id.tv_price);//金额
			RelativeLayout r2= MyUtils.getViewFromVH(view, R.id.r2);
			final RebateNewBean rebateNewBean = list.get(position);
			tv_time.setText(rebateNewBean.getCreateTime());
			TextView tv = MyUtils.getViewFromVH(view, R.id.tv);
			// Shows a 1-based row number, so position 0 shows "1".
			tv.setText(position+1+"");
			tv_num.setText(rebateNewBean.getOrderNo());
			// One try covers all five amounts. The first value that fails to parse skips the rest,
			// which keep the unsigned value set just before the try.
			tv_price.setText(rebateNewBean.getSyall());
			tv_firstaward.setText(rebateNewBean.getSubsidy());
			tv_orderaward.setText(rebateNewBean.getAward());
			tv_salescommission.setText(rebateNewBean.getRebateMoneySelfSaleing());
			tv_teamdivision.setText(rebateNewBean.getRebateMoneyCommission());
			// An amount of zero or more gets a prefix: syall gets "+", and the other four get "+
			// ". For example, an award of "5" shows as "+ 5", and negative amounts show unchanged.
			try {
				if(Double.parseDouble(rebateNewBean.getSyall())<0){
					tv_price.setText(rebateNewBean.getSyall());
				}else {
					tv_price.setText("+"+rebateNewBean.getSyall());
				}
				if(Double.parseDouble(rebateNewBean.getSubsidy())<0){
					tv_firstaward.setText(rebateNewBean.getSubsidy());
				}else {
					tv_firstaward.setText("+ " +rebateNewBean.getSubsidy());
				}
				if(Double.parseDouble(rebateNewBean.getAward())<0){
					tv_orderaward.setText(rebateNewBean.getAward());
				}else {
					tv_orderaward.setText("+ " +rebateNewBean.getAward());
				}
				if(Double.parseDouble(rebateNewBean.getRebateMoneySelfSaleing())<0){
					tv_salescommission.setText(rebateNewBean.getRebateMoneySelfSaleing());
				}else {
					tv_salescommission.setText("+ " +rebateNewBean.getRebateMoneySelfSaleing());
				}
				if(Double.parseDouble(rebateNewBean.getRebateMoneyCommission())<0){
					tv_teamdivision.setText(rebateNewBean.getRebateMoneyCommission());
				}else {
					tv_teamdivision.setText("+ " +rebateNewBean.getRebateMoneyCommission());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Each bind sets both the visibility and the arrow, because a recycled view may still
			// show another row's state.
			if(pos == position){
				r2.setVisibility(View.VISIBLE);
				iv_spread.setImageResource(R.mipmap.price_up);
			}else {
				r2.setVisibility(View.GONE);
				iv_spread.setImageResource(R.mipmap.price_dowm);
			}
			iv_spread.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the expanded row's arrow collapses it, and tapping another row moves
					// the expansion there, so pos 2 followed by row 5 gives pos 5. Notifying
					// rebinds every visible row, which collapses the old one.
					if(pos == position){
						pos = -1;
					}else {
						pos = position;
					}
					LoadAdapter.this.notifyDataSetChanged();
				}
			});
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyIncomeListActivity.this, MyIncomeDetailActivity.class);
					// orderId is what MyIncomeDetailActivity sends to the server to load the item
					// rows.
					intent.putExtra("orderId", rebateNewBean.getOrderId());
					intent.putExtra("time", rebateNewBean.getCreateTime());
					intent.putExtra("orderNo", rebateNewBean.getOrderNo());
					intent.putExtra("syall", rebateNewBean.getSyall());

					// These four extras are read from the TextViews, so they carry the "+ " prefix
					// when parsing succeeded. syall is sent raw, and the detail screen adds its
					// own "+".
					intent.putExtra("subsidy", tv_firstaward.getText().toString());
					intent.putExtra("award", tv_orderaward.getText().toString());
					intent.putExtra("rebateMoneySelfSaleing", tv_salescommission.getText().toString());
					intent.putExtra("rebateMoneyCommission", tv_teamdivision.getText().toString());
					startActivity(intent);
				}
			});
			return view;
		}

	}



}
