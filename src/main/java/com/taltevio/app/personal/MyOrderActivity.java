/*
 * Shows the signed-in user's orders in a pull-to-refresh list filtered by a status tab, and sends
 * order actions, each after a confirmation dialog. Every request goes through MyPostUtil with this
 * activity as listener. returnJsonResult then dispatches on the request code: 1 for the list page,
 * 2 for cancel, 3 and 33 for receipt confirmation, 6 for amount confirmation and 12 for buy-again.
 * Successful status changes call common(), which resets paging and reloads the current tab. A
 * Constans.GOORDER broadcast, or Constans.isev being set at onStart, also triggers that reload.
 */
package com.taltevio.app.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.GetShopCarList;
import com.taltevio.app.bean.OrderList;
import com.taltevio.app.bean.OrderResultData;
import com.taltevio.app.complain.ComplainRecordListActivity;
import com.taltevio.app.huati.ArticleActivity;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.personal.adapt.MyOrderAdapt;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.DialogUtil;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
	/**
	 * One-based page number sent as "page". Pull-up raises it before the request, and
	 * returnJsonResult lowers it again when a later page fails or comes back empty.
	 */
	private int pageIndex = 1;
	/**
	 * Rows asked for per request. A reply with fewer rows than this is treated as the last page.
	 */
	private int pageSize = 10;
	RelativeLayout r_emty;
	TextView tv_all;
	TextView tv_all_tag;
	TextView tvWaitPay;
	TextView tvWaitPayTag;

	TextView tv_wait_receive;
	TextView tv_wait_receive_tag;

	TextView tv_wait_send;
	TextView tv_wait_send_tag;

	TextView tv_wait_evalute;
	TextView tv_wait_evalute_tag;

	TextView tv_complete;
	TextView tv_complete_tag;


	PullToRefreshListView pullList;
	/**
	 * Mutated in place and handed to the adapter once, so clear/addAll here are what the adapter
	 * displays after notifyDataSetChanged.
	 */
	List<OrderList> list = new ArrayList<>();

	MyOrderAdapt myOrderAdapt;
	/**
	 * Server orderStatus, not the tab index. setSelect maps tabs 0..5 to 1..6, so the value 0 only
	 * lasts until initView calls setSelect.
	 */
	private int type = 0;
	RefreshReceiver refreshReceiver;
	/**
	 * Static handle on the live instance. onDestroy clears it only if it still points to this
	 * instance, so an older instance being destroyed does not clear a newer one.
	 */
	public static MyOrderActivity myOrderActivity;
	public static List<GetShopCarList.SellerWare> mlist = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Constans.GOORDER);
		refreshReceiver = new RefreshReceiver();
		// Unregistered in onDestroy, so registration and unregistration stay paired one to one.
		registerReceiver(refreshReceiver, intentFilter);
		initView();
		myOrderActivity = this;

	}

	private void initView() {
		findViewById(R.id.ima_title_back).setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_titleitem);
		tv_title.setText("我的订单");
		TextView tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("投诉记录");
		r_emty = (RelativeLayout) findViewById(R.id.r_emty);
		tv_right.setOnClickListener(this);

		findViewById(R.id.rl_all).setOnClickListener(this);
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_all_tag = (TextView) findViewById(R.id.tv_all_tag);

		findViewById(R.id.rl_wait_pay).setOnClickListener(this);
		tvWaitPay = (TextView) findViewById(R.id.tv_wait_pay);
		tvWaitPayTag = (TextView) findViewById(R.id.tv_wait_pay_tag);

		findViewById(R.id.rl_wait_send).setOnClickListener(this);
		tv_wait_send = (TextView) findViewById(R.id.tv_wait_send);
		tv_wait_send_tag = (TextView) findViewById(R.id.tv_wait_send_tag);

		findViewById(R.id.rl_wait_receive).setOnClickListener(this);
		tv_wait_receive = (TextView) findViewById(R.id.tv_wait_receive);
		tv_wait_receive_tag = (TextView) findViewById(R.id.tv_wait_receive_tag);

		findViewById(R.id.rl_evalute).setOnClickListener(this);
		tv_wait_evalute = (TextView) findViewById(R.id.tv_wait_evalute);
		tv_wait_evalute_tag = (TextView) findViewById(R.id.tv_wait_evalute_tag);

		//已完成
		tv_complete = (TextView) findViewById(R.id.tv_complete);
		tv_complete_tag = (TextView) findViewById(R.id.tv_complete_tag);
		findViewById(R.id.rl_complete).setOnClickListener(this);

		pullList = (PullToRefreshListView) findViewById(R.id.lv_list);
		// BOTH allows pull-down reload and pull-up paging. After a short last page the list
		// switches to PULL_FROM_START, and pull-down or a tab change restores BOTH.
		pullList.setMode(PullToRefreshBase.Mode.BOTH);
		pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullList.setMode(PullToRefreshBase.Mode.BOTH);
				common();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Incremented before the request. A failed or empty reply for request code 1
				// undoes this, so the same page is asked for on the next pull.
				pageIndex++;
				getData(type);
			}
		});
		// Starting tab index from the caller, defaulting to 0 (all orders). setSelect turns it
		// into the status in type.
		flag = getIntent().getIntExtra("flag", 0);
		setSelect(flag);
		// Without a token, only the login screen opens and no request is sent. The list stays
		// empty until a GOORDER broadcast or an onStart with isev set reloads it.
		if (TextUtils.isEmpty(SPUtils.getTK())) {
			startActivity(new Intent(MyOrderActivity.this, LoginActivity.class));
		} else {
			common();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The shared flag causes one reload and is then cleared, so later onStart calls do not
		// reload again unless it is set once more.
		if (Constans.isev) {
			common();
		}
		Constans.isev = false;
	}

	/**
	 * Clears the rows and restarts at page 1, because case 1 appends later pages to list rather
	 * than replacing it.
	 */
	private void common() {
		list.clear();
		// Notifying right after the clear stops the adapter showing the old tab's rows while the
		// new request is pending.
		if (myOrderAdapt != null) {
			myOrderAdapt.notifyDataSetChanged();
		}
		pageIndex = 1;
		getData(type);
	}

	/**
	 * The parameter shadows the field; every caller passes this.type. custId is always sent as 1,
	 * and the reply arrives under request code 1.
	 */
	private void getData(int type) {
		MyPostUtil util = MyUtils.creat();
		util.pS("token", SPUtils.getTK());
		util.pS("page", String.valueOf(pageIndex));
		util.pS("rows", String.valueOf(pageSize));
		util.pS("custId", String.valueOf(1));
		util.pS("orderStatus", String.valueOf(type));
		util.post(Constans.querOrderList, MyOrderActivity.this, 1, MyOrderActivity.this,
				true);
	}

	public void showCancleOrder(final String orderNo) {
		DialogUtil.creatiShiDialog(MyOrderActivity.this, "温馨提示", "是否要取消", new DialogUtil.ResultListener() {
			@Override
			public void result(Object obj) {
				deleteOrder(orderNo);
			}
		});
	}

	public void addShop(final String orderNo) {
		DialogUtil.creatiShiDialog(MyOrderActivity.this, "温馨提示", "库存不足商品将会自动过滤掉,您是否继续操作!", new DialogUtil.ResultListener() {
			@Override
			public void result(Object obj) {
				oneMoreList(orderNo);
			}
		});
	}


	/**
	 * Sends Constans.finishOrder under code 33. showupdateOrder(int) asks the same question but
	 * sends Constans.updateState under code 3.
	 */
	public void finshOrder(final String id) {
		DialogUtil.creatiShiDialog(MyOrderActivity.this, "温馨提示", "是否要确认收货", new DialogUtil.ResultListener() {
			@Override
			public void result(Object obj) {
				NewUpateOrder(id);
			}
		});
	}


	public void NewUpateOrder(String orderId) {
		MyPostUtil util = MyUtils.creat();
		util.pS("token", SPUtils.getTK());
		util.pS("id", String.valueOf(orderId));
		util.post(Constans.finishOrder, MyOrderActivity.this, 33, MyOrderActivity.this,
				true);
	}

	public void showupdateOrder(final int id) {
		DialogUtil.creatiShiDialog(MyOrderActivity.this, "温馨提示", "是否要确认收货", new DialogUtil.ResultListener() {
			@Override
			public void result(Object obj) {
				updateOrder(id);
			}
		});
	}

	/**
	 * The amount is shown in the message. Confirming sends Constans.updateEvaluatedState under
	 * code 6, whose reply is read as "state"/"msg" instead of "code"/"message".
	 */
	public void showupdateOrder(String order, final int id) {
		DialogUtil.creatiShiDialog(MyOrderActivity.this, "温馨提示", "金额" + order + "元请确认!", new DialogUtil.ResultListener() {
			@Override
			public void result(Object obj) {
				updateOrderDriver(id);
			}
		});
	}

	private void deleteOrder(String orderNo) {
		MyPostUtil util = MyUtils.creat();
		util.pS("orderNo", orderNo);
		util.pS("token", SPUtils.getTK());
		util.post(Constans.deleteOrder, MyOrderActivity.this, 2, MyOrderActivity.this,
				true);
	}

	/**
	 * Unlike the other actions this is a GET; MyUtils.commonParameter adds its parameters after
	 * token and orderNo. The reply arrives under code 12.
	 */
	private void oneMoreList(String orderNo) {
		MyPostUtil util = MyUtils.creatGet();
		util.pS("token", SPUtils.getTK());
		util.pS("orderNo", String.valueOf(orderNo));
		MyUtils.commonParameter(util);
		util.get(Constans.oneMoreList, MyOrderActivity.this, 12, MyOrderActivity.this,
				true);
	}

	private void updateOrder(int id) {
		MyPostUtil util = MyUtils.creat();
		util.pS("id", String.valueOf(id));
		util.pS("token", SPUtils.getTK());
		util.post(Constans.updateState, MyOrderActivity.this, 3, MyOrderActivity.this,
				true);
	}

	private void updateOrderDriver(int id) {
		MyPostUtil util = MyUtils.creat();
		util.pS("orderId", String.valueOf(id));
		util.pS("token", SPUtils.getTK());
		util.post(Constans.updateEvaluatedState, MyOrderActivity.this, 6, MyOrderActivity.this,
				true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ima_title_back:
			finish();
			break;
		case R.id.rl_all:
			setSelect(0);
			common();
			break;
		case R.id.rl_wait_pay:
			setSelect(1);
			common();
			break;
		case R.id.rl_wait_send:
			setSelect(2);
			common();
			break;
		case R.id.rl_wait_receive:
			setSelect(3);
			common();
			break;
		case R.id.rl_evalute:
			setSelect(4);
			common();
			break;
		case R.id.rl_complete:
			setSelect(5);
			common();
			break;

		case R.id.tv_right:
			startActivity(new Intent(MyOrderActivity.this, ComplainRecordListActivity.class));
			break;
		default:
			break;
		}

	}

	/**
	 * Greys out all six tabs, then highlights the chosen one and stores its status, for example
	 * tab 2 (waiting to send) sets type to 3. An index outside 0..5 leaves every tab grey and
	 * keeps the previous type. Mode BOTH is restored so a tab reached after a last page can page
	 * again.
	 */
	private void setSelect(int type) {
		pullList.setMode(PullToRefreshBase.Mode.BOTH);
		tv_all.setTextColor(Color.parseColor("#3A3939"));
		tv_all_tag.setVisibility(View.GONE);

		tvWaitPay.setTextColor(Color.parseColor("#3A3939"));
		tvWaitPayTag.setVisibility(View.GONE);

		tv_wait_receive.setTextColor(Color.parseColor("#3A3939"));
		tv_wait_receive_tag.setVisibility(View.GONE);

		tv_wait_send.setTextColor(Color.parseColor("#3A3939"));
		tv_wait_send_tag.setVisibility(View.GONE);


		tv_wait_evalute.setTextColor(Color.parseColor("#3A3939"));
		tv_wait_evalute_tag.setVisibility(View.GONE);


		tv_complete.setTextColor(Color.parseColor("#3A3939"));
		tv_complete_tag.setVisibility(View.GONE);

		switch (type) {
		case 0:
			tv_all.setTextColor(Color.parseColor("#FF642C"));
			tv_all_tag.setVisibility(View.VISIBLE);
			this.type = 1;
			break;

		case 1:
			tvWaitPay.setTextColor(Color.parseColor("#FF642C"));
			tvWaitPayTag.setVisibility(View.VISIBLE);
			this.type = 2;
			break;

		case 2:
			tv_wait_send.setTextColor(Color.parseColor("#FF642C"));
			tv_wait_send_tag.setVisibility(View.VISIBLE);
			this.type = 3;
			break;

		case 3:
			tv_wait_receive.setTextColor(Color.parseColor("#FF642C"));
			tv_wait_receive_tag.setVisibility(View.VISIBLE);
			this.type = 4;
			break;

		case 4:
			tv_wait_evalute.setTextColor(Color.parseColor("#FF642C"));
			tv_wait_evalute_tag.setVisibility(View.VISIBLE);
			this.type = 5;
			break;
		case 5:
			tv_complete.setTextColor(Color.parseColor("#FF642C"));
			tv_complete_tag.setVisibility(View.VISIBLE);
			this.type = 6;
			break;

		default:
			break;
		}
	}

	@Override
	public void returnJsonResult(String result, int requestCode) {
		// The refresh spinner is stopped for every reply, including empty ones, so it never stays
		// spinning.
		if (pullList != null) {
			pullList.onRefreshComplete();
		}
		// An empty or literal "null" reply to a list request undoes the page increment. For
		// example, page 3 failing sets pageIndex back to 2, so the next pull-up asks for page 3
		// again.
		if (MyUtils.isEmptyString(result) || "null".equals(result)) {
			if (requestCode == 1 && pageIndex > 1) {
				pageIndex--;
			}
			return;
		}
		switch (requestCode) {

		case 1:
			OrderResultData data = JSON.parseObject(result, OrderResultData.class);
			if (data.getCode().equals("10000")) {
				// A first-page reply replaces the rows, so an earlier first-page reply is not kept.
				if (pageIndex == 1) {
					list.clear();
				}
				list.addAll(data.getData().getRows());
				// No rows at all shows the empty view in place of the list.
				if (!(list.size() > 0)) {
					r_emty.setVisibility(View.VISIBLE);
					pullList.setVisibility(View.GONE);
				} else {
					r_emty.setVisibility(View.GONE);
					pullList.setVisibility(View.VISIBLE);
					// The adapter is created on the first non-empty reply and only notified after
					// that.
					if (myOrderAdapt == null) {
						myOrderAdapt = new MyOrderAdapt(MyOrderActivity.this, list);
						pullList.setAdapter(myOrderAdapt);

					} else {
						myOrderAdapt.notifyDataSetChanged();
					}
					// Captured before the short-page check, which can reset pageIndex to 1 even
					// for a later page.
					boolean firstPage = pageIndex == 1;
					// For example, with pageSize 10 a reply of 4 rows is the last page: pageIndex
					// goes back to 1 and pull-up is disabled until the next reload.
					if (pageSize > data.getData().getRows().size()) {
						pageIndex = 1;
						pullList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					// Only after a first page does the list scroll back to the top.
					if (firstPage) {
						pullList.getRefreshableView().setSelection(0);
					}

				}

			} else if (pageIndex > 1) {
				// A non-success code on a later page rolls the page back, just as an empty reply
				// does.
				pageIndex--;
			}

			break;

		case 2:
			// A successful cancel reloads the list. The server message is shown in both cases, and
			// parse errors are only printed.
			try {
				JSONObject json = new JSONObject(result);
				if (json.getString("code").equals("10000")) {
					common();
					ToastUtils.showCustomToast(MyOrderActivity.this, json.getString("message"));
				} else {
					ToastUtils.showCustomToast(MyOrderActivity.this, json.getString("message"));

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Only a success reloads the list and shows a toast; other codes are silent.
		case 3:
			try {
				JSONObject json = new JSONObject(result);
				if (json.getString("code").equals("10000")) {
					common();
					ToastUtils.showCustomToast(MyOrderActivity.this, json.getString("message"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		// This reply carries a boolean "state" and "msg" in place of "code" and "message".
		case 6:
			try {
				JSONObject json = new JSONObject(result);
				if (json.getBoolean("state")) {
					common();
					ToastUtils.showCustomToast(MyOrderActivity.this, json.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 33:
			try {
				JSONObject json = new JSONObject(result);
				if (json.getString("code").equals("10000")) {
					common();
					ToastUtils.showCustomToast(MyOrderActivity.this, json.getString("message"));
				} else {
					ToastUtils.showCustomToast(MyOrderActivity.this, json.getString("message"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		// On success sets Constans.isGo, finishes the activities held in AOneApplication.activity
		// and ArticleActivity.articleActivity if present, calls AOneApplication.exit(), then
		// finishes this screen.
		case 12:
			try {
				JSONObject json = new JSONObject(result);
				if (json.getString("code").equals("10000")) {
					ToastUtils.showCustomToast(MyOrderActivity.this, json.getString("message"));
					Constans.isGo = true;
					if (AOneApplication.activity != null) {
						AOneApplication.activity.finish();
					}
					if (ArticleActivity.articleActivity != null) {
						ArticleActivity.articleActivity.finish();
					}
					AOneApplication.exit();
					finish();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;


		default:
			break;
		}

	}

	/**
	 * Reloads the current tab on Constans.GOORDER, or opens login when no token is stored.
	 */
	class RefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (TextUtils.isEmpty(SPUtils.getTK())) {
				Intent intent2 = new Intent(MyOrderActivity.this, LoginActivity.class);
				startActivity(intent2);
			} else {
				common();
			}

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
		if (myOrderActivity == this) {
			myOrderActivity = null;
		}
	}

	/**
	 * Read only in initView to pick the first tab.
	 */
	private int flag;

}
