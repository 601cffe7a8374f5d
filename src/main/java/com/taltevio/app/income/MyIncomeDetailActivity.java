/*
 * Shows one order's income: the header amounts come from the launching Intent, and the per-item
 * rebate rows are fetched from the server page by page into a pull-to-refresh list. initUI fills
 * the header and installs the adapter, then listener_PullToRefreshListView enables both pull
 * directions and requests page 1. Each pull changes peagNo before getData posts the request.
 * returnJsonResult appends the parsed rows to list, which LoadAdapter reads directly, and decides
 * whether pull-up stays enabled. peagNo is state shared by the pull callbacks and the result
 * handler, which rolls it back when a page fails.
 */
package com.taltevio.app.income;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.taltevio.app.bean.RebateWareBean;
import com.taltevio.app.bean.RebateWareObj;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MyIncomeDetailActivity extends BaseActivity implements
		View.OnClickListener, MyPostUtil.OnJsonResultListener {
	/**
	 * Created in initUI before any pull can happen, because the pull-down callback calls
	 * notifyDataSetChanged on it directly.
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
	List<RebateWareBean> list = new ArrayList<>();
	private String orderId,orderNo,time,syall,subsidy,award,rebateMoneySelfSaleing,rebateMoneyCommission;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_income_detail);
		initUI();
	}

	private void initUI() {
		ImageView ima_title_back = (ImageView) findViewById(R.id.ima_title_back);
		ima_title_back.setOnClickListener(this);
		TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
		tv_titleitem.setText("我的收益");

		mListView = (PullToRefreshListView) findViewById(R.id.lv_teamworkcount);

		// orderId is the only extra sent to the server; the other extras are only displayed.
		orderId = getIntent().getStringExtra("orderId");
		orderNo = getIntent().getStringExtra("orderNo");
		syall = getIntent().getStringExtra("syall");
		time = getIntent().getStringExtra("time");

		subsidy = getIntent().getStringExtra("subsidy");
		award = getIntent().getStringExtra("award");
		rebateMoneySelfSaleing = getIntent().getStringExtra("rebateMoneySelfSaleing");
		rebateMoneyCommission = getIntent().getStringExtra("rebateMoneyCommission");
		TextView tv_bianhao = (TextView) findViewById(R.id.tv_bianhao);
		TextView tv_time = (TextView) findViewById(R.id.tv_time);
		TextView tv_price = (TextView) findViewById(R.id.tv_price);

		TextView tv_firstaward = (TextView) findViewById(R.id.tv_firstaward);
		TextView tv_orderaward = (TextView) findViewById(R.id.tv_orderaward);
		TextView tv_salescommission = (TextView) findViewById(R.id.tv_salescommission);
		TextView tv_teamdivision = (TextView) findViewById(R.id.tv_teamdivision);
		tv_firstaward.setText(subsidy);
		tv_orderaward.setText(award);
		tv_salescommission.setText(rebateMoneySelfSaleing);
		tv_teamdivision.setText(rebateMoneyCommission);
		tv_time.setText(time);
		tv_bianhao.setText(orderNo);
		// A value of zero or more gets a "+" prefix, so "12.5" shows as "+12.5" and "-3" stays
		// "-3". If syall does not parse, the exception is caught and tv_price keeps its layout
		// text.
		try {
			if (Double.parseDouble(syall) < 0) {
				tv_price.setText(syall);
			} else {
				tv_price.setText("+" + syall);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (loadAdapter == null) {
			loadAdapter = new LoadAdapter();
			mListView.setAdapter(loadAdapter);
		}
		listener_PullToRefreshListView();
	}

	/**
	 * 下拉刷新监听器
	 *
	 */
	@SuppressLint("NewApi")
	private void listener_PullToRefreshListView() {
		// BOTH allows pull-down, which reloads from page 1, and pull-up, which loads the next
		// page. returnJsonResult narrows this to PULL_FROM_START after a short page.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Clearing and notifying before the request removes the old rows at once,
						// so page 1 replaces them instead of being appended after them.
						list.clear();
						loadAdapter.notifyDataSetChanged();
						peagNo = 1;
						getData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Incremented before the request. returnJsonResult decrements it again if
						// the page fails, so the next pull-up asks for the same page.
						peagNo++;
						getData();
					}
				});

		// Loads page 1 when the screen opens.
		getData();

	}

	private void getData() {
		// Sends page, rows (the page size), orderId and the stored token. Request code 1 comes
		// back as which in returnJsonResult.
		MyPostUtil myPostUtil = MyUtils.creat();
		myPostUtil.pS("page", String.valueOf(peagNo));
		myPostUtil.pS("rows", String.valueOf(pageSize));
		myPostUtil.pS("orderId", orderId);
		myPostUtil.pS("token", SPUtils.getTK());
		myPostUtil.post(Constans.getOrderCommodityRebateList, this, 1, this,true);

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
		// Stops the refresh indicator first, on success and on failure alike.
		if (mListView != null)
			mListView.onRefreshComplete();
		if (MyUtils.isEmptyString(result)) {
			// On an empty response, the page that pull-up advanced is rolled back; a failed page 3
			// returns peagNo to 2.
			if (peagNo > 1)
				peagNo--;
			ToastUtils.showCustomToast(this, "获取数据失败");
		} else {
			if (which == 1) {	
				RebateWareObj rebateWareObj = JSON.parseObject(result, RebateWareObj.class);
				// Only code "10000" appends data. Any other code is handled like a failure and
				// rolls peagNo back.
				if (rebateWareObj.getCode().equals("10000")) {
					list.addAll(rebateWareObj.getData());
					if (loadAdapter == null) {
						loadAdapter = new LoadAdapter();
						mListView.setAdapter(loadAdapter);
					} else {
						loadAdapter.notifyDataSetChanged();
					}
					// Fewer than 10 rows means there is no further page. For example, 4 rows reset
					// peagNo to 1 and disable pull-up, while exactly 10 rows keep both directions,
					// so after a final full page pull-up stays on until a short or empty page
					// arrives.
					if (pageSize > rebateWareObj.getData().size()) {
						peagNo = 1;
						mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						mListView.setMode(PullToRefreshBase.Mode.BOTH);
					}
				} else if (peagNo > 1) {
					peagNo--;
				}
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
		public View getView(final int position, View convertView,
							ViewGroup parent) {

			View view = convertView;
			// Reuses a recycled row view when one is given; otherwise it inflates
			// item_income_ware.
			if (view == null) {
				view = LayoutInflater.from(MyIncomeDetailActivity.this).inflate(
						R.layout.item_income_ware, null);
			}
			TextView tv_ware_name= MyUtils.getViewFromVH(view, R.id.tv_ware_name);//商品名称
			TextView tv_ware_num= MyUtils.getViewFromVH(view, R.id.tv_ware_num);//商品数量
			TextView tv_price= MyUtils.getViewFromVH(view, R.id.tv_price);//商品单价
			TextView tv_salescommission= MyUtils.getViewFromVH(view, R.id.tv_salescommission);//销售佣金
			RebateWareBean rebateWareBean = list.get(position);
			tv_ware_name.setText(rebateWareBean.getCommodityName());
			tv_ware_num.setText(rebateWareBean.getCommodityNum());
			tv_price.setText(rebateWareBean.getCommodityPrice());
			// A commission of zero or more gets a "+ " prefix, so "3.5" shows as "+ 3.5"; negative
			// values show unchanged.
			if(Double.parseDouble(rebateWareBean.getRebateMoney())>=0){
				tv_salescommission.setText("+ " +rebateWareBean.getRebateMoney());
			}else {
				tv_salescommission.setText(rebateWareBean.getRebateMoney());
			}
			return view;
		}

	}


}
