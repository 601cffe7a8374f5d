/*
 * Shows the user's saved goods as a paged pull-to-refresh list and opens the product screen when a
 * row is tapped. onStart and pull-down clear the shared list and ask for page 1, while pull-up
 * raises peagNo and asks for the next page. Each request goes out through getData, and its reply
 * comes back in returnJsonResult, which appends rows, switches between the list and the empty
 * view, and creates or notifies the adapter. LoadAdapter reads the same list field, so the list
 * must be changed before the adapter is notified.
 */
package com.taltevio.app.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.CollectBean;
import com.taltevio.app.bean.CollectList;
import com.taltevio.app.home.ProductActivity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
	PullToRefreshListView mListView;
	LoadAdapter loadAdapter;
	/**
	 * Page number sent to the server, starting at 1. It is raised before a pull-up request and
	 * lowered again when that request fails, so the next pull-up asks for the same page.
	 */
	private int peagNo = 1;
	/**
	 * Rows requested per page. A reply with fewer rows than this is taken as the last page.
	 */
	private int pageSize = 10;
	/**
	 * Rows from every page loaded so far, also used by LoadAdapter as its data.
	 */
	List<CollectBean> list = new ArrayList<CollectBean>();
	private DisplayImageOptions options;
	private ImageLoader imageLoder;
	/**
	 * Placeholder shown instead of the list when no rows have been loaded.
	 */
	RelativeLayout r_emty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		AOneApplication.activity = this;
		initUI();
		imageLoder = ILUtil.getImageLoder();
		// Loading, empty-URI and failure states all show the same placeholder. RGB_565 uses two
		// bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.moren)// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.mipmap.moren)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.mipmap.moren)// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private void initUI() {
		((ImageView) findViewById(R.id.ima_title_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_titleitem)).setText("我的收藏");
		mListView = (PullToRefreshListView) findViewById(R.id.lv);
		// BOTH lets pull-down reload and pull-up fetch the next page.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		r_emty = (RelativeLayout) findViewById(R.id.r_emty);

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase arg0) {
				// Turns pull-up back on, since returnJsonResult turns it off after the last page.
				mListView.setMode(PullToRefreshBase.Mode.BOTH);
				// Clearing and notifying before the request keeps old rows off screen while page 1
				// reloads.
				list.clear();
				if (loadAdapter != null) {
					loadAdapter.notifyDataSetChanged();
				}
				peagNo = 1;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase arg0) {
				// Raised before the request; returnJsonResult lowers it again if the request
				// fails.
				peagNo++;
				getData();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the activity becomes visible again, for example on return from the
		// product screen, so the list is rebuilt from page 1 instead of being appended to.
		list.clear();
		if (loadAdapter != null) {
			loadAdapter.notifyDataSetChanged();
		}
		peagNo=1;
		getData();
	}

	private void getData() {
		MyPostUtil myPostUtil = MyUtils.creat();
		myPostUtil.pS("token", SPUtils.getTK());// token
		myPostUtil.pS("page", String.valueOf(peagNo));// page
		myPostUtil.pS("rows", String.valueOf(pageSize));// rows
		myPostUtil.pS("type", String.valueOf(2));// type
		MyUtils.commonParameter(myPostUtil);
		// The reply arrives in returnJsonResult with request code 1.
		myPostUtil.post(Constans.getCollectList, CollectActivity.this, 1, this, true);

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
	public void returnJsonResult(String result, int requestCode) {
		if (mListView != null) {
			// Ends the pull spinner on success and failure alike.
			mListView.onRefreshComplete();
		}
		if (MyUtils.isEmptyString(result)) {
			// An empty reply undoes a pull-up increment; page 1 is never lowered.
			if (peagNo > 1) {
				peagNo--;
			}
			ToastUtils.showCustomToast(CollectActivity.this, "获取数据失败");
			return;
		}
		if (requestCode == 1) {
			try {
				CollectList ll = JSON.parseObject(result, CollectList.class);
				// Only code 10000 appends rows. Any other code undoes the page increment.
				if (ll.getCode().equals("10000")) {
					list.addAll(ll.getData().getRows());
					if (list.size() > 0) {
						mListView.setVisibility(View.VISIBLE);
						r_emty.setVisibility(View.GONE);
					} else {
						mListView.setVisibility(View.GONE);
						r_emty.setVisibility(View.VISIBLE);
					}
					// The adapter is created on the first successful reply and only notified after
					// that.
					if (loadAdapter == null) {
						loadAdapter = new LoadAdapter();
						mListView.setAdapter(loadAdapter);
					} else {
						loadAdapter.notifyDataSetChanged();
					}

					// Example: with pageSize 10, a page that returns 4 rows means no more data.
					// Pull-up is then turned off and peagNo goes back to 1 for the next pull-down.
					if (pageSize > ll.getData().getRows().size()) {
						peagNo = 1;
						mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				} else if (peagNo > 1) {
					peagNo--;
				}
			} catch (Exception e) {
				// Parse errors, including a null data object, undo the page increment the same
				// way.
				if (peagNo > 1) {
					peagNo--;
				}
				e.printStackTrace();
			}
		}
	}

	/**
	 * Binds each CollectBean to an item_collect row, inflating a new view on each call.
	 */
	class LoadAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The position is also used as the item id.
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			View view = getLayoutInflater().inflate(R.layout.item_collect, null);
			TextView tv_name = (TextView) MyUtils.getViewFromVH(view, R.id.tv_name);
			TextView tv_price = (TextView) MyUtils.getViewFromVH(view, R.id.tv_price);
			ImageView iv = (ImageView) MyUtils.getViewFromVH(view, R.id.iv);
			TextView tv_he = (TextView) MyUtils.getViewFromVH(view, R.id.tv_he);
			TextView tv_danwei = (TextView) MyUtils.getViewFromVH(view, R.id.tv_danwei);
			TextView tv_startnum = (TextView) MyUtils.getViewFromVH(view, R.id.tv_startnum);
			TextView tv_oldprice = (TextView) MyUtils.getViewFromVH(view, R.id.tv_oldprice);
			TextView tv_label = (TextView) MyUtils.getViewFromVH(view, R.id.tv_label);

			final CollectBean collectBean = list.get(arg0);

			tv_name.setText(collectBean.goodsName);
			tv_price.setTextColor(getResources().getColor(R.color.headcolor));
			// Label and price are wrapped separately, so a bad value in one still leaves the rest
			// of the row filled.
			try {
				MyUtils.comWareLabelText(tv_label, collectBean.rateRank);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				MyUtils.activityDiWareNum(collectBean.getActivityType(), collectBean.getObjQty(),
						collectBean.getUserLimit(), collectBean.getUsedQty(), collectBean.getActivityUsedQty());
				tv_price.setText("¥ " + MyUtils.format1(collectBean.discountPrice));
				// Prices are compared after format10. When they are equal, the old price is
				// hidden. When they differ, for example member 12 against discount 9.9, the member
				// price is shown struck through.
				if (MyUtils.format10(collectBean.memberPrice).doubleValue() == MyUtils.format10(collectBean.discountPrice).doubleValue()) {
					tv_oldprice.setText("¥ " + MyUtils.format1(collectBean.memberPrice));
					tv_oldprice.setVisibility(View.GONE);
				} else {
					tv_oldprice.setVisibility(View.VISIBLE);
					tv_oldprice.getPaint().setAntiAlias(true);// 抗锯齿
					tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					tv_oldprice.setText("¥ " + MyUtils.format1(collectBean.memberPrice));
				}
				tv_danwei.setText("/" + collectBean.unitName);
				// For example, startQty 5 with unitName "箱" gives "5箱起订".
				tv_startnum.setText(collectBean.startQty + collectBean.unitName + "起订");
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			tv_he.setText(collectBean.goodsSpec);
			imageLoder.displayImage(MyUtils.getImage(collectBean.goodsImg), iv, options);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CollectActivity.this, ProductActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", collectBean.goodsId);
					// skuId is joined with "" so it is stored as a string.
					bundle.putString("skuId", collectBean.skuId + "");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});

			return view;
		}

	}
}
