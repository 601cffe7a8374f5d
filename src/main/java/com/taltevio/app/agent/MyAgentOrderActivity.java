/*
 * Shows the agent's orders in a paged pull-to-refresh list, filtered by a status tab and optional
 * shop-name and keyword fields, and lets a row cancel an order or reorder it after a confirm
 * dialog. Tab clicks, searches, cleared fields, pull-down and a set Constans.isev flag all go
 * through common(), which empties the list, resets paging and calls getData(); pull-up only
 * advances the page. Every server reply comes back through returnJsonResult, which drops list
 * replies whose code is no longer current, appends rows to the list the adapter shares, and uses
 * short pages to turn off pull-up. A successful reorder finishes this screen and two other tracked
 * screens.
 */
package com.taltevio.app.agent;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.agent.Adapt.MyAgentOrderAdapt;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.OrderList;
import com.taltevio.app.bean.OrderResultData;
import com.taltevio.app.complain.ComplainRecordListActivity;
import com.taltevio.app.huati.ArticleActivity;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.DialogUtil;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists the agent's orders by status tab, with paging, a shop-name and keyword filter, and cancel
 * and reorder actions. Request codes: listRequestCode (100 and up) loads a page, 2 cancels, 12
 * reorders.
 */
public class MyAgentOrderActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
	/**
	 * Created on the first non-empty page and bound to the same list object, so later appends only
	 * need notifyDataSetChanged.
	 */
	MyAgentOrderAdapt myOrderAdapt;

	/**
	 * Initial tab index taken from the "flag" intent extra, 0 when absent; setSelect maps it to a
	 * status code.
	 */
	private int flag;
	TextView tv_all, tv_all_tag, tvWaitPay, tvWaitPayTag, tv_wait_receive, tv_wait_receive_tag, tv_wait_send;
	TextView tv_wait_send_tag, tv_wait_tuikuan, tv_wait_tuikuan_tag;
	/**
	 * Rows of all pages loaded so far; the adapter reads this list directly, so it is cleared in
	 * place rather than replaced.
	 */
	List<OrderList> list = new ArrayList<OrderList>();
	PullToRefreshListView pullList;
	/**
	 * pageIndex is 1-based and is rolled back when a later page fails or comes back empty.
	 */
	private int pageIndex = 1, pageSize = 10;
	/** Code of the current list request; each reload takes a new one, so a reply to an earlier load is dropped. */
	private int listRequestCode = 100;
	/**
	 * Order status sent to the server, not the tab index: setSelect stores 1, 2, 3, 4 or 7 for
	 * tabs 0 to 4.
	 */
	private int type = 0;
	EditText et_name;
	TextView tv_soso;
	ImageView iv_spread;
	EditText et_shop_name;
	TextView tv_quehuo;
	/**
	 * 0 while the quehuo link is shown with the suxiao icon, 1 while it is hidden with the fangda
	 * icon; scrolling and the icon click both switch it.
	 */
	private int spr = 0;
	RelativeLayout r_emty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_agent_order);
		initView();
	}

	private void initView() {
		findViewById(R.id.ima_title_back).setOnClickListener(this);
		findViewById(R.id.rl_all).setOnClickListener(this);

		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_all_tag = (TextView) findViewById(R.id.tv_all_tag);
		et_name = (EditText) findViewById(R.id.et_name);
		tv_soso = (TextView) findViewById(R.id.tv_soso);
		tv_soso.setOnClickListener(this);

		et_name.addTextChangedListener(mTextWatcher);
		findViewById(R.id.rl_wait_pay).setOnClickListener(this);
		tvWaitPay = (TextView) findViewById(R.id.tv_wait_pay);
		tvWaitPayTag = (TextView) findViewById(R.id.tv_wait_pay_tag);
		findViewById(R.id.rl_wait_send).setOnClickListener(this);
		tv_wait_send = (TextView) findViewById(R.id.tv_wait_send);
		tv_wait_send_tag = (TextView) findViewById(R.id.tv_wait_send_tag);
		findViewById(R.id.rl_wait_receive).setOnClickListener(this);
		tv_wait_receive = (TextView) findViewById(R.id.tv_wait_receive);
		tv_wait_receive_tag = (TextView) findViewById(R.id.tv_wait_receive_tag);
		findViewById(R.id.rl_wait_tuikuan).setOnClickListener(this);
		tv_wait_tuikuan = (TextView) findViewById(R.id.tv_wait_tuikuan);
		tv_wait_tuikuan_tag = (TextView) findViewById(R.id.tv_wait_tuikuan_tag);
		pullList = (PullToRefreshListView) findViewById(R.id.lv_list);
		r_emty = (RelativeLayout) findViewById(R.id.r_emty);
		iv_spread = (ImageView) findViewById(R.id.iv_spread);
		tv_quehuo = (TextView) findViewById(R.id.tv_quehuo);
		et_shop_name = (EditText) findViewById(R.id.et_shop_name);
		et_shop_name.addTextChangedListener(mTextWatcher1);
		tv_quehuo.setOnClickListener(this);
		iv_spread.setOnClickListener(this);
		pullList.setMode(PullToRefreshBase.Mode.BOTH);
		pullList.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Hides the link while the list moves and shows it again once scrolling stops,
				// keeping spr in step with the icon.
				if (scrollState == SCROLL_STATE_IDLE) {
					iv_spread.setImageResource(R.mipmap.suxiao);
					spr = 0;
					tv_quehuo.setVisibility(View.VISIBLE);
				} else {
					iv_spread.setImageResource(R.mipmap.fangda);
					spr = 1;
					tv_quehuo.setVisibility(View.GONE);
				}
			}

			@SuppressLint("NewApi")
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Pull-down restores BOTH because a short last page may have left only
				// PULL_FROM_START.
				pullList.setMode(PullToRefreshBase.Mode.BOTH);
				common();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Pull-up keeps the rows and asks for the next page under the current request
				// code, so the reply is appended.
				pageIndex++;
				getData(type);
			}
		});
		flag = getIntent().getIntExtra("flag", 0);
		// setSelect already sends the first list request here, before the token check below.
		setSelect(flag);

		// With no stored token, LoginActivity is opened on top; this screen stays underneath.
		if (TextUtils.isEmpty(SPUtils.getTK())) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * The parameter shadows the field; callers pass the type field, i.e. the status code.
	 */
	private void getData(int flag) {
		 MyPostUtil util = MyUtils.creatGet();
		 util.pS("token", SPUtils.getTK());
		 util.pS("page", String.valueOf(pageIndex));
		 util.pS("rows", String.valueOf(pageSize));
		 MyUtils.commonParameter(util);
		 util.pS("orderStatus", String.valueOf(flag));
		 // Filters are read from the fields at request time, so a later page uses whatever text
		 // the fields hold then.
		 if(!TextUtils.isEmpty(et_shop_name.getText().toString())) {
			 util.pS("shopName", et_shop_name.getText().toString());
		 }
		 if (!TextUtils.isEmpty(et_name.getText().toString())) {
		 // The keyword goes as itemName when MyUtils.checkcountname accepts it and as orderNo
		 // otherwise, never as both.
		 if (MyUtils.checkcountname(et_name.getText().toString())) {
		 util.pS("itemName",et_name.getText().toString());
		 }else{
		 util.pS("orderNo",et_name.getText().toString());
		 }
		 }
		 util.get(Constans.siteOrderList, this, listRequestCode, this,true);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Constans.isev is a static flag that makes the next onStart reload once; it is cleared
		// either way.
		if (Constans.isev) {
			common();
		}
		Constans.isev = false;
	}

	/**
	 * Full reload: a new request code makes any reply still pending for the old load be ignored.
	 */
	private void common() {
		listRequestCode++;
		list.clear();
		// Notifies right after clearing so the adapter never shows rows from the previous tab or
		// filter while the reload is in flight.
		if (myOrderAdapt != null) {
			myOrderAdapt.notifyDataSetChanged();
		}
		pageIndex = 1;
		getData(type);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ima_title_back:
			finish();
			break;
		case R.id.tv_soso:// 搜索
			// Search needs at least one of the two fields; with both empty it only shows a toast.
			if(TextUtils.isEmpty(et_name.getText().toString())&&TextUtils.isEmpty(et_shop_name.getText().toString())) {
				ToastUtils.showCustomToast(MyAgentOrderActivity.this, "请输入店铺/商品名称/订单号");
				return;
			}
			pullList.setMode(PullToRefreshBase.Mode.BOTH);
			common();
			break;
		case R.id.iv_spread:
			if (spr == 0) {
				iv_spread.setImageResource(R.mipmap.fangda);
				spr = 1;
				tv_quehuo.setVisibility(View.GONE);
			} else if (spr == 1) {
				iv_spread.setImageResource(R.mipmap.suxiao);
				spr = 0;
				tv_quehuo.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_quehuo:
			startActivity(new Intent(MyAgentOrderActivity.this, ComplainRecordListActivity.class));
			break;
		case R.id.tv_right:// 查库存
			startActivity(new Intent(MyAgentOrderActivity.this, StockActivity.class));
			break;
		case R.id.rl_all:// 所有订单
			setSelect(0);
			break;
		case R.id.rl_wait_pay:// 待支付
			setSelect(1);
			break;
		case R.id.rl_wait_send:// 待发货
			setSelect(2);
			break;
		case R.id.rl_wait_receive:// 待收货
			setSelect(3);
			break;
		case R.id.rl_wait_tuikuan:// 待退款
			setSelect(4);
			break;
		default:
			break;
		}
	}

	private void setSelect(int type) {
		pullList.setMode(PullToRefreshBase.Mode.BOTH);
		// Resets all five tabs to the unselected color and hides their markers before highlighting
		// one.
		tv_all.setTextColor(Color.parseColor("#3A3939"));
		tv_all_tag.setVisibility(View.GONE);
		tvWaitPay.setTextColor(Color.parseColor("#3A3939"));
		tvWaitPayTag.setVisibility(View.GONE);
		tv_wait_receive.setTextColor(Color.parseColor("#3A3939"));
		tv_wait_receive_tag.setVisibility(View.GONE);
		tv_wait_send.setTextColor(Color.parseColor("#3A3939"));
		tv_wait_send_tag.setVisibility(View.GONE);
		tv_wait_tuikuan.setTextColor(Color.parseColor("#3A3939"));
		tv_wait_tuikuan_tag.setVisibility(View.GONE);
		// Example: tab index 4 (refund) highlights its tab, stores status 7 and reloads. An index
		// outside 0..4 leaves every tab unselected and sends no request.
		switch (type) {
		case 0:
			tv_all.setTextColor(Color.parseColor("#FF642C"));
			tv_all_tag.setVisibility(View.VISIBLE);
			this.type = 1;
			common();
			break;
		case 1:
			tvWaitPay.setTextColor(Color.parseColor("#FF642C"));
			tvWaitPayTag.setVisibility(View.VISIBLE);
			this.type = 2;
			common();
			break;
		case 2:
			tv_wait_send.setTextColor(Color.parseColor("#FF642C"));
			tv_wait_send_tag.setVisibility(View.VISIBLE);
			this.type = 3;
			common();
			break;
		case 3:
			tv_wait_receive.setTextColor(Color.parseColor("#FF642C"));
			tv_wait_receive_tag.setVisibility(View.VISIBLE);
			this.type = 4;
			common();
			break;
		case 4:
			tv_wait_tuikuan.setTextColor(Color.parseColor("#FF642C"));
			tv_wait_tuikuan_tag.setVisibility(View.VISIBLE);
			this.type = 7;
			common();
			break;
		default:
			break;
		}
	}

	TextWatcher mTextWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Reloads without filters only when this field becomes empty and the shop field is
			// empty too; typing does not search.
			if (TextUtils.isEmpty(s) && TextUtils.isEmpty(et_shop_name.getText().toString())) {
				pullList.setMode(PullToRefreshBase.Mode.BOTH);
				common();
			}
		}

		public void afterTextChanged(Editable s) {
		}
	};
	TextWatcher mTextWatcher1 = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Same rule as the keyword watcher, with the fields swapped.
			if (TextUtils.isEmpty(s) && TextUtils.isEmpty(et_name.getText().toString())) {
				pullList.setMode(PullToRefreshBase.Mode.BOTH);
				common();
			}
		}

		public void afterTextChanged(Editable s) {
		}
	};

     /**
      * Called with the order number of the row; the request runs only after the dialog reports a
      * result.
      */
     public void addShop(final String orderNo){
		 DialogUtil.creatiShiDialog(this, "温馨提示", "库存不足商品将会自动过滤掉,您是否继续操作!", new DialogUtil.ResultListener() {
			 @Override
			 public void result(Object result) {
				 oneMoreList(orderNo);
			 }
		 });
	 }
	 private void oneMoreList(String orderNo){
		 MyPostUtil util = MyUtils.creatGet();
		 util.pS("token", SPUtils.getTK());
		 util.pS("orderNo", orderNo);
		 MyUtils.commonParameter(util);
		 // Request code 12 routes the reply to the reorder branch.
		 util.get(Constans.oneMoreList, this, 12, this,true);
	 }

	/**
	 * Asks for confirmation, then deleteOrder posts the cancel under request code 2.
	 */
	public void showCancleOrder(final String orderNo) {
		DialogUtil.creatiShiDialog(this, "温馨提示", "是否要取消", new DialogUtil.ResultListener() {

			@Override
			public void result(Object result) {
				deleteOrder(orderNo);
			}
		});
	}

	private void deleteOrder(String orderNo) {
		MyPostUtil util = MyUtils.creat();
		util.pS("orderNo", orderNo);
		util.pS("token", SPUtils.getTK());
		util.post(Constans.deleteOrder, this, 2, this, true);

	}

	@Override
	public void returnJsonResult(String result, int requestCode) {
		if (pullList != null) {
			// Ends the refresh spinner for every reply, including stale list replies that are
			// dropped just below.
			pullList.onRefreshComplete();
		}
		// List replies carry codes of 100 and up; the current one is mapped to 1 so the switch
		// handles every list load in one branch.
		if (requestCode >= 100) {
			if (requestCode != listRequestCode) {
				return;
			}
			requestCode = 1;
		}
		// An empty or "null" body on a list page above 1 gives back the page increment, so the
		// next pull-up asks for the same page again.
		if (MyUtils.isEmptyString(result) || "null".equals(result)) {
			if (requestCode == 1 && pageIndex > 1) {
				pageIndex--;
			}
			return;
		}
		switch (requestCode) {
		case 1:// 获取数据的
			OrderResultData b = JSON.parseObject(result, OrderResultData.class);
			if (b.getCode().equals("10000")) {
				// Rows are appended; common() has already cleared the list for first-page loads.
				list.addAll(b.getData().getRows());
				if (list.size() > 0) {
					if (myOrderAdapt == null) {
						myOrderAdapt = new MyAgentOrderAdapt(this, list);
						pullList.setAdapter(myOrderAdapt);
					} else {
						myOrderAdapt.notifyDataSetChanged();
					}
					pullList.setVisibility(View.VISIBLE);
					r_emty.setVisibility(View.GONE);
					boolean firstPage = pageIndex == 1;
					// A page shorter than pageSize is taken as the last one. Example: pageSize 10
					// and 4 rows returned sets pageIndex to 1 and allows only pull-down, so no
					// further page is requested.
					if (pageSize > b.getData().getRows().size()) {
						pageIndex = 1;
						pullList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}

					// Scrolls to the top only after a first page.
					if (firstPage) {
						pullList.getRefreshableView().setSelection(0);
					}
				} else {
					// Reached only when the list is still empty after the append, i.e. the first
					// page had no rows.
					pullList.setVisibility(View.GONE);
					r_emty.setVisibility(View.VISIBLE);
				}
			} else {
				ToastUtils.showCustomToast(this, b.getMsg());
				// A failure code keeps the rows shown and undoes the page increment.
				if (pageIndex > 1) {
					pageIndex--;
				}
			}
			break;
		case 2:
			try {
				JSONObject js = new JSONObject(result);
				if (js.getString("code").equals("10000")) {
					// A successful cancel reloads from page 1 so the row shows its new status.
					common();
					ToastUtils.showCustomToast(MyAgentOrderActivity.this, js.getString("message"));
				} else {
					ToastUtils.showCustomToast(MyAgentOrderActivity.this, js.getString("message"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

			 case 12:
				 try {
					 JSONObject js = new JSONObject(result);
					 // On success sets Constans.isGo, finishes the activity held in
					 // AOneApplication.activity and the static ArticleActivity instance when set,
					 // calls AOneApplication.exit() and closes this screen; on a failure code
					 // nothing is shown.
					 if (js.getString("code").equals("10000")) {
						 ToastUtils.showCustomToast(MyAgentOrderActivity.this,js.getString("message"));
						 Constans.isGo=true;
						 if(AOneApplication.activity!=null){
							 AOneApplication.activity.finish();
						 }
						 if(ArticleActivity.articleActivity!=null){
							 ArticleActivity.articleActivity.finish();
						 }
						 AOneApplication.exit();
						 finish();
					 }
				 } catch (Exception e) {
					 e.printStackTrace();
				 }
				 break;
		}
	}
}
