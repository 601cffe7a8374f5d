/*
 * Shows a paged, pull-to-refresh list of recommended products and opens a product screen when a
 * row is tapped. initUI wires the list and fires the first request, and each pull changes the page
 * number before getData posts it with request code 1. returnJsonResult is the single callback for
 * these requests. It rolls the page back on failure, and on success it either replaces or appends
 * rows in wareBeanList, which LoadAdapter reads directly. When a short page arrives, pull-up is
 * switched off until the next pull-down turns it back on.
 */
package com.taltevio.app.ware;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.NewWareBean;
import com.taltevio.app.bean.NewWareListData;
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

public class PeerActivity extends BaseActivity implements OnClickListener, MyPostUtil.OnJsonResultListener {

	PullToRefreshListView mListView;
	/**
	 * Backing list that LoadAdapter reads by position, so it must be changed only before notifying
	 * the adapter.
	 */
	List<NewWareBean> wareBeanList = new ArrayList<NewWareBean>();

	/**
	 * 1-based page index sent as "page"; pull-up raises it before the request, and the callback
	 * lowers it again if that request fails.
	 */
	private int peagNo = 1;// 页号
	private int pageSize = 10;// 每页条数
	LoadAdapter loadAdapter;
	private ImageLoader imageLoder;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_peer);

		AOneApplication.activity = this;

		initUI();

		this.imageLoder = ILUtil.getImageLoder();
		// Every missing, failed or loading image shows the moren placeholder. RGB_565 uses 2 bytes
		// per pixel instead of the 4 of ARGB_8888.
		this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.moren)
				.showImageForEmptyUri(R.mipmap.moren).showImageOnFail(R.mipmap.moren).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private void initUI() {
		ImageView ima_title_back = (ImageView) findViewById(R.id.ima_title_back);
		ima_title_back.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_titleitem)).setText("同行推荐");

		PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv);
		mListView = pullToRefreshListView;
		pullToRefreshListView.setMode(Mode.BOTH);
		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refreshView) {
				// Restores pull-up, which the callback turns off after a short page.
				mListView.setMode(Mode.BOTH);
				// Rows are always appended on success, so the list is emptied when page 1 arrives
				// again to avoid duplicates.
				peagNo = 1;
				getData();
			}

			@Override
			public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refreshView) {
				peagNo = peagNo + 1;
				getData();
			}
		});
		// First load, with peagNo still at its initial value of 1.
		getData();
	}

	private void getData() {
		MyPostUtil myPostUtil = MyUtils.creat();
		myPostUtil.pS("page", String.valueOf(peagNo));
		myPostUtil.pS("rows", String.valueOf(pageSize));
		myPostUtil.pS("token", SPUtils.getTK());
		// Request code 1 is the only code returnJsonResult handles, and the result comes back to
		// this activity.
		myPostUtil.post(Constans.newRec, this, 1, this, true);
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
	public void returnJsonResult(String json, int RequestCode) {
		if (mListView != null) {
			// Stops the refresh spinner before any outcome is checked, so it also ends on an empty
			// or failed response.
			mListView.onRefreshComplete();
		}
		// On an empty response from page 3, peagNo drops to 2, so the next pull-up asks for page 3
		// again. A failed page 1 keeps the rows already shown.
		if (MyUtils.isEmptyString(json)) {
			if (peagNo > 1) {
				peagNo--;
			}
			ToastUtils.showCustomToast(this, "获取数据失败");
		} else {
			if (RequestCode == 1) {
				NewWareListData wareListData = JSON.parseObject(json, NewWareListData.class);

				// Rows are accepted only when the code field is "10000"; any other code is handled
				// like an empty response.
				if (wareListData.getCode().equals("10000")) {
					if (peagNo == 1) {
						wareBeanList.clear();
					}
					wareBeanList.addAll(wareListData.getData().getRows());
					// The adapter is created on the first successful response; later responses
					// only notify it.
					if (loadAdapter == null) {
						loadAdapter = new LoadAdapter();
						mListView.setAdapter(loadAdapter);
					} else {
						loadAdapter.notifyDataSetChanged();
					}

					// With pageSize 10, a page of 4 rows means there is no further page. peagNo
					// resets to 1 and only pull-down stays enabled.
					if (pageSize > wareListData.getData().getRows().size()) {
						peagNo = 1;
						mListView.setMode(Mode.PULL_FROM_START);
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
			return wareBeanList.size();
		}

		@Override
		public Object getItem(int position) {
			return wareBeanList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflated once per new row view. Recycled views are rebound, so every field below
				// must be set on each call.
				convertView = getLayoutInflater().inflate(R.layout.item_ware, null);
			}
			TextView tv_name = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_name);
			TextView tv_price = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_price);
			TextView tv_num = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_num);

			TextView tv_he = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_he);
			TextView tv_zhijiang = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_zhijiang);
			TextView tv_oldprice = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_oldprice);
			TextView tv_yunfei = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_yunfei);

			ImageView iv_pai = (ImageView) MyUtils.getViewFromVH(convertView, R.id.iv_pai);
			TextView tv_pai = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_pai);

			iv_pai.setVisibility(View.GONE);
			tv_pai.setVisibility(View.GONE);

			// Positions 0 to 2 get the pai1 badge and later rows get pai. The TOP label is
			// 1-based, so position 0 reads "TOP1".
			if (position >= 0 && position <= 2) {
				iv_pai.setImageResource(R.mipmap.pai1);
			} else {
				iv_pai.setImageResource(R.mipmap.pai);
			}
			tv_pai.setVisibility(View.GONE);
			tv_pai.setText("TOP" + (position + 1));

			ImageView imageView = (ImageView) MyUtils.getViewFromVH(convertView, R.id.iv);
			// Final so the click listener below can capture this row's bean.
			final NewWareBean newWareBean = wareBeanList.get(position);
			tv_num.setText(newWareBean.getParams());
			tv_name.setText(newWareBean.getName());
			tv_price.setText("￥" + newWareBean.getPrice());
			tv_oldprice.setText("￥" + newWareBean.getOldPrice());
			tv_oldprice.getPaint().setAntiAlias(true);
			tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

			imageLoder.displayImage(MyUtils.getImage(newWareBean.getMiniPic()), imageView, options);
			tv_yunfei.setText(newWareBean.getFee());
			// Set again on each bind so a recycled view opens the product of its current row, not
			// of an earlier one.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PeerActivity.this, ProductActivity.class);
					Bundle b = new Bundle();
					b.putString("id", newWareBean.getGoodsId());
					// Concatenating with "" turns the SKU value into the string extra
					// ProductActivity reads.
					b.putString("skuId", newWareBean.getSkuId() + "");
					intent.putExtras(b);
					startActivity(intent);
				}
			});

			return convertView;
		}
	}

}
