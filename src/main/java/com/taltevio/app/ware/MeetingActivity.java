/*
 * Shows a promotion page as a pull-to-refresh list of discounted wares below a banner header and a
 * countdown header, and lets the user change cart quantities for each ware. Each server request is
 * posted with an integer tag and `this` as listener, and `returnJsonResult` dispatches on that
 * tag. When the "flag" extra is "1" the page loads one activity's wares directly (tag 15).
 * Otherwise it loads the panel's activity list first (tag 7), fills two matching tab strips from
 * it, then loads the selected tab's wares (tag 6). `peagNo`, `posSort`, `dataTitle` and
 * `sellerWareList` are shared by the refresh callbacks, tab adapters, ware adapter and response
 * handler, and one `Timer` drives the countdown text.
 */
package com.taltevio.app.ware;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.BannerBean;
import com.taltevio.app.bean.BrandActivityResult;
import com.taltevio.app.bean.DataMeeting;
import com.taltevio.app.bean.MettingSellerWare;
import com.taltevio.app.bean.NewWareBean;
import com.taltevio.app.bean.ObjMettingNewResult;
import com.taltevio.app.bean.SellerWare;
import com.taltevio.app.bean.SellerWarexx;
import com.taltevio.app.home.ProductActivity;
import com.taltevio.app.huati.ArticleActivity;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.AnimationUtilsTool;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.DialogUtil;
import com.taltevio.app.util.HorizontalListView;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyPostUtil.OnJsonResultListener;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.OtherUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.UILUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garlelor.container.banner.BannerItemData;
import com.garlelor.container.banner.BannerViewPager;
import com.garlelor.container.banner.BannerViewPagerAdapter;
import com.garlelor.container.banner.BannerViewPagerAdapter.OnStartDetailActivityListener;
import com.garlelor.container.common.DotSetView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MeetingActivity extends BaseActivity implements OnClickListener, OnJsonResultListener, OnTouchListener
{
	/**
	 * Pull-to-refresh list whose inner ListView carries `bannerview` and `view2` as headers; its
	 * adapter is set lazily on the first successful ware page.
	 */
	private PullToRefreshListView mListView;

	/**
	 * Despite its name this holds the `WareAdapter` over `sellerWareList`; it stays null until a
	 * tag 15 or tag 6 response with data arrives.
	 */
	WareAdapter loadAdapter;

	ImageView iv_pic;

	private String id;
	/**
	 * Last tag 7 response; `endTime` and both tab adapters index its data by `posSort` or row
	 * position. The tag 15, 6, 9, 10 and 21 branches declare a local `parseObject` that shadows
	 * this field, so only tag 7 replaces it.
	 */
	ObjMettingNewResult parseObject;
	/**
	 * Divider in the `view2` header; `tv_xian_head` is its copy in the sticky bar, and both are
	 * hidden in single-activity mode.
	 */
	TextView tv_xian;
	TextView tv_xian_head;
	TextView tv_title;

	/**
	 * Countdown text inside the `view2` header; the timer tasks write the first three entries of
	 * `MyUtils.formatTime4` into `tv_time`, `tv_fen` and `tv_miao`.
	 */
	TextView tv_day;
	TextView tv_time;
	TextView tv_fen;
	TextView tv_miao;
	TextView tv_haomiao;

	/**
	 * Copies of the countdown fields in the sticky bar `view_head`; each tick writes the same
	 * values here so both countdowns match.
	 */
	TextView tv_day_head;
	TextView tv_time_head;
	TextView tv_fen_head;
	TextView tv_miao_head;
	TextView tv_haomiao_head;

	/**
	 * `view_head` is the sticky bar in the activity layout, `view2` the countdown and tab header,
	 * and `bannerview` the banner header added first to the list.
	 */
	View view_head, view2, bannerview;

	/**
	 * Intent extra read in `initUI`; "1" selects single-activity mode. The caller must supply it,
	 * because it is dereferenced with `equals` on every load and refresh.
	 */
	private String flag;
	private String title;

	List<NewWareBean> wareBeanList = new ArrayList<NewWareBean>();
	List<DataMeeting> dataListActivity = new ArrayList<DataMeeting>();
	/**
	 * Tabs shown by both horizontal strips, copied from `parseObject.getData()` on each tag 7
	 * response; `posSort` indexes it.
	 */
	List<DataMeeting> dataTitle = new ArrayList<DataMeeting>();
	/**
	 * Banner items rebuilt by `initDatas`; `initViewPage` sizes the dot indicator from it.
	 */
	private List<BannerItemData> datas1 = new ArrayList<BannerItemData>();
	List<BannerBean> list = new ArrayList<BannerBean>();
	List<SellerWarexx> list_shop = new ArrayList<SellerWarexx>();

	BannerViewPager vp;
	BannerViewPagerAdapter adapter;

	HorizontalListView horizontalListView;
	HorizontalListView horizontalListView_head;

	/**
	 * Edit box of the most recently opened quantity dialog; it is reassigned on every
	 * `creatiShiDialog` call, and the plus and minus cases in `onClick` write into it.
	 */
	EditText et_input_number;
	/**
	 * Row index the quantity dialog acts on; it is set by the quantity tap in `WareAdapter` before
	 * the dialog is built.
	 */
	private int pos_ware;

	ImageView iv_shop;
	TextView tv_dian;

	/**
	 * Empty-state layout shown instead of the list when a tag 15 response leaves `sellerWareList`
	 * empty.
	 */
	private RelativeLayout r_shop;

	/**
	 * Floating cart button. It is positioned in `initUI` and has both a click handler and the drag
	 * handler `onTouch`.
	 */
	RelativeLayout r;
	TextView tv_titleitem;
	/**
	 * Offset between the touch point and the button's margins, captured on ACTION_DOWN so the
	 * button keeps the same grip point while dragged.
	 */
	private int xDelta;
	private int yDelta;
	RelativeLayout r_shop_num;
	/**
	 * Row index of the latest cart change; a failed delete (tag 21) restores the quantity on this
	 * row.
	 */
	private int cart_pos;
	/**
	 * Snapshot taken by the minus button before a row is zeroed for deletion. On success the sku
	 * and cart id are recorded locally with quantity 0; on failure `ReNum` is written back into
	 * the row.
	 */
	private String ReWareId;
	private String ReCartId;
	private int ReNum;
	/**
	 * Selected tab index into `dataTitle` and `parseObject.getData()`; it is reset to 0 on each
	 * tag 7 response and changed by a tab tap.
	 */
	private int posSort = 0;
	/**
	 * `DownX`/`DownY` hold the last raw touch position, and `moveX`/`moveY` the total absolute
	 * travel since ACTION_DOWN.
	 */
	private float DownY;
	private float DownX;
	private float moveX;
	private float moveY;
	/**
	 * Time of the last ACTION_DOWN; ACTION_UP uses it to measure how long the button was held.
	 */
	long currentMS;
	/**
	 * One shared countdown timer. `endTime` and `endTimeSign` cancel it before creating a new one,
	 * so switching tabs does not leave two tasks ticking.
	 */
	Timer timer;
	TimerTask task;
	private HeadBaseAdapter headBaseAdapter;
	private HeadBaseAdapterHead headBaseAdapterHead;
	/**
	 * Ware rows behind `WareAdapter`. A page 1 response replaces the list and later pages append
	 * to it; the cart buttons and the dialog mutate its beans in place.
	 */
	List<SellerWare> sellerWareList = new ArrayList<SellerWare>();
	private int pos_big_pos;
	private ImageLoader imageLoder;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting);
		// Stored in an application-wide static; the floating button's click handler later finishes
		// whatever activity is held there.
		AOneApplication.activity = this;
		initUI();
		imageLoder = ILUtil.getImageLoder();
		// Uses one placeholder image for loading, empty URI and failure, caches in memory and on
		// disk, and decodes as RGB_565, which uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.moren).showImageForEmptyUri(R.mipmap.moren).showImageOnFail(R.mipmap.moren)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	/**
	 * Posts a one-element sku id list with the token under tag 21. The response branch either
	 * records quantity 0 locally or restores the row from `ReNum`.
	 */
	public void deleteSingleShopCar(int skuId)
	{
		MyPostUtil util = MyUtils.creat();
		util.pS("token", SPUtils.getTK());
		ArrayList<Integer> l = new ArrayList<Integer>();
		l.clear();
		l.add(skuId);
		util.pMap("skuids", l);
		util.post(Constans.deleteShopCar, this, 21, this, true);
	}

	/**
	 * Cancels the timer first so no pending tick posts UI work against the lists being cleared.
	 * The try block keeps a failure during cleanup from skipping `super.onDestroy`.
	 */
	@Override
	protected void onDestroy()
	{
		try
		{
			if (timer != null)
			{
				timer.cancel();
			}
			wareBeanList.clear();
			list.clear();
			datas1.clear();
			datas1 = null;
			list_shop.clear();
			list_shop = null;
			r_shop = null;
			et_input_number = null;
			iv_shop = null;
			tv_dian = null;
			tv_titleitem = null;
			dataListActivity.clear();
			dataListActivity = null;
			wareBeanList.clear();
			wareBeanList = null;
			loadAdapter = null;
			list = null;
			bannerview = null;
			r_shop_num = null;
			mListView = null;
			r = null;
			// Drops decoded bitmaps held in the image loader's memory cache.
			imageLoder.clearMemoryCache();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Binds views, reads the intent extras, places the floating button, adds the list headers,
	 * wires refresh and scroll, then issues the first page request and the cart-count request.
	 */
	private void initUI()
	{
		horizontalListView_head = (HorizontalListView) findViewById(R.id.horizonlistview_head);
		tv_xian_head = (TextView) findViewById(R.id.tv_xian_head);
		findViewById(R.id.ima_title_back).setOnClickListener(this);
		flag = getIntent().getStringExtra("flag");
		title = getIntent().getStringExtra("title");
		tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
		tv_titleitem.setText(title);

		tv_dian = (TextView) findViewById(R.id.tv_dian);
		iv_shop = (ImageView) findViewById(R.id.iv_shop);
		view_head = findViewById(R.id.view_head);
		r = (RelativeLayout) findViewById(R.id.r);
		r_shop_num = (RelativeLayout) findViewById(R.id.r_shop_num);

		// Places the button from the screen size in pixels, e.g. on a 1080 x 1920 screen the
		// margins become left 880 and top 1670.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) r.getLayoutParams();
		layoutParams.leftMargin = AOneApplication.getScreenWidth() - 200;
		layoutParams.topMargin = AOneApplication.getScreenHeight() - 250;
		r.setLayoutParams(layoutParams);

		tv_dian = (TextView) findViewById(R.id.tv_dian);
		r_shop_num.invalidate();
		r.setOnClickListener(this);
		// The click listener and the touch listener work together: `onTouch` consumes ACTION_UP
		// only after a real drag, so a drag does not also fire `onClick`.
		r.setOnTouchListener(this);

		// Inflated without a parent because `addHeaderView` attaches it to the list below.
		bannerview = getLayoutInflater().inflate(R.layout.item_banner4, null);
		getLayoutInflater().inflate(R.layout.item_top, null);
		tv_title = (TextView) bannerview.findViewById(R.id.tv_title);
		iv_pic = (ImageView) bannerview.findViewById(R.id.iv_pic);

		r_shop = (RelativeLayout) findViewById(R.id.r_shop);

		// Second header holding the tab strip and the countdown; its children are looked up on
		// this view rather than the activity.
		view2 = getLayoutInflater().inflate(R.layout.item_down_time_meeting, null);
		horizontalListView = (HorizontalListView) view2.findViewById(R.id.horizonlistview);
		tv_xian = (TextView) view2.findViewById(R.id.tv_xian);

		mListView = (PullToRefreshListView) findViewById(R.id.lv);
		tv_day_head = (TextView) findViewById(R.id.tv_day_head);
		tv_time_head = (TextView) findViewById(R.id.tv_time_head);
		tv_fen_head = (TextView) findViewById(R.id.tv_fen_head);
		tv_miao_head = (TextView) findViewById(R.id.tv_miao_head);
		tv_haomiao_head = (TextView) findViewById(R.id.tv_haomiao_head);

		tv_day = (TextView) view2.findViewById(R.id.tv_day);
		tv_time = (TextView) view2.findViewById(R.id.tv_time);
		tv_fen = (TextView) view2.findViewById(R.id.tv_fen);
		tv_miao = (TextView) view2.findViewById(R.id.tv_miao);
		tv_haomiao = (TextView) view2.findViewById(R.id.tv_haomiao);

		// Header order matters: the banner comes first and `view2` second, and the scroll
		// listener's threshold counts these headers.
		mListView.getRefreshableView().addHeaderView(bannerview);
		mListView.getRefreshableView().addHeaderView(view2);

		// BOTH enables pull-down and pull-up. A short page switches the list to PULL_FROM_START,
		// so each pull-down and tab tap sets BOTH again.
		mListView.setMode(Mode.BOTH);
		mListView.setOnRefreshListener(new OnRefreshListener2<ListView>()
		{

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				mListView.setMode(Mode.BOTH);
				// Page 1 makes the response replace `sellerWareList` instead of appending.
				peagNo = 1;
				// In single-activity mode this reloads tag 15. With no tabs loaded yet it
				// refetches the panel (tag 7), which reloads the tabs and the first tab. Otherwise
				// it reloads the selected tab with tag 6.
				if (flag.equals("1"))
				{
					getList(id, 15);
				}
				else if (dataTitle.isEmpty())
				{
					getbanner(7);
				}
				else
				{
					getList(dataTitle.get(posSort).getActivityId(), 6);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// The page is advanced before the request; for tags 15 and 6 a failed or empty
				// response decrements it again, so the next pull retries the same page.
				peagNo++;
				if (flag.equals("1"))
				{
					getList(id, 15);
				}
				else if (dataTitle.isEmpty())
				{
					// Without tabs there is nothing to page, so the pull-up falls back to a fresh
					// panel load from page 1.
					peagNo = 1;
					getbanner(7);
				}
				else
				{
					getList(dataTitle.get(posSort).getActivityId(), 6);
				}
			}
		});

		mListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@SuppressLint("NewApi")
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// In a ListView `firstVisibleItem` counts header views as items, so the sticky bar
				// appears once the list scrolls to position 2 or beyond and hides again above
				// that.
				if (firstVisibleItem >= 2)
				{
					view_head.setVisibility(View.VISIBLE);
				}
				else
				{
					view_head.setVisibility(View.GONE);
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
			}
		});
		// The initial load must reset `peagNo` and read `id` first, because `getList` and
		// `getbanner` both send them.
		dataListActivity.clear();
		peagNo = 1;
		id = getIntent().getStringExtra("id");
		if (flag.equals("1"))
		{
			getList(id, 15);
		}
		else
		{
			getbanner(7);
		}

		// Runs alongside the page request; its tag 5 response updates the badge on the floating
		// button.
		getShopCarList();

	}

	/**
	 * Posts the panel id and token; `stype` becomes the response tag, and every call shown here
	 * passes 7.
	 */
	private void getbanner(int stype)
	{
		MyPostUtil util = MyUtils.creat();
		util.pS("plateId", id);
		util.pS("token", SPUtils.getTK());
		util.post(Constans.getActivityDetails, this, stype, this, true);
	}

	/**
	 * Computes the selected tab's remaining time from its begin and end timestamps, which are
	 * compared with `currentTimeMillis`, and starts a once-per-second ticker. Any parse failure or
	 * missing entry is caught and printed, and no task is scheduled.
	 */
	private void endTime()
	{
		// 结束时间
		try
		{
			// Cancelling first keeps tab switches from stacking countdowns that would each
			// subtract 1000 per second from the same value.
			if (timer != null)
			{
				timer.cancel();
			}

			timer = new Timer();
			long createTime = System.currentTimeMillis();

			if (parseObject.getData().size() > 0 && createTime > Long.parseLong(parseObject.getData().get(posSort).getBeginTime()) && createTime < Long.parseLong(parseObject.getData().get(posSort).getEndTime()))
			{
				// Remaining time is truncated to whole seconds and then turned back to
				// milliseconds below. For example, end minus now = 5432 ms gives "5" and then
				// "5000".
				parseObject.getData().get(posSort).diffSecond = (Long.parseLong(parseObject.getData().get(posSort).getEndTime()) - createTime) / 1000 + "";
			}
			else
			{
				parseObject.getData().get(posSort).diffSecond = "0";
			}
			if (parseObject.getData().size() > 0 && Long.parseLong(parseObject.getData().get(posSort).getDiffSecond()) > 0)
			{
				if (parseObject.getData().size() > 0)
				{
					long endTime = (Long.parseLong(parseObject.getData().get(posSort).getDiffSecond())) * 1000;
					parseObject.getData().get(posSort).setDiffSecond(String.valueOf(endTime));
					task = new TimerTask()
					{
						@Override
						public void run()
						{
							// TimerTask runs on the timer's background thread, so view updates and
							// the `diffSecond` mutation are moved to the UI thread.
							runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									// `posSort` is read on every tick. With 5000 left, the ticks
									// show 5000, 4000, 3000, 2000 and 1000, then the value reaches
									// 0, "00" is shown and the timer cancels itself.
									if (Long.parseLong(parseObject.getData().get(posSort).getDiffSecond()) > 0)
									{
										List<String> format_time = MyUtils.formatTime4(Long.parseLong(parseObject.getData().get(posSort).getDiffSecond()));
										tv_time.setText(format_time.get(0));
										tv_fen.setText(format_time.get(1));
										tv_miao.setText(format_time.get(2));

										tv_time_head.setText(format_time.get(0));
										tv_fen_head.setText(format_time.get(1));
										tv_miao_head.setText(format_time.get(2));

										long s = Long.parseLong(parseObject.getData().get(posSort).getDiffSecond()) - 1000;
										parseObject.getData().get(posSort).setDiffSecond(String.valueOf(s));
									}
									else
									{
										tv_time.setText("00");
										tv_fen.setText("00");
										tv_miao.setText("00");

										tv_time_head.setText("00");
										tv_fen_head.setText("00");
										tv_miao_head.setText("00");
										timer.cancel();
									}
								}
							});
						}
					};
					// The first tick comes after 100 ms, then one every 1000 ms.
					timer.schedule(task, 100, 1000);
				}
			}
		}
		catch (Exception e)
		{

			e.printStackTrace();
		}
	}

	/**
	 * Same countdown as `endTime`, but it is driven by the first ware row. Single-activity mode
	 * (tag 15) has no tab list, so begin and end times come from `sellerWareList.get(0)`.
	 */
	private void endTimeSign()
	{
		// 结束时间
		try
		{
			if (timer != null)
			{
				timer.cancel();
			}
			timer = new Timer();
			long createTime = System.currentTimeMillis();
			if (sellerWareList.size() > 0 && createTime > Long.parseLong(sellerWareList.get(0).getBeginTime()) && createTime < Long.parseLong(sellerWareList.get(0).getEndTime()))
			{
				sellerWareList.get(0).diffSecond = (Long.parseLong(sellerWareList.get(0).getEndTime()) - createTime) / 1000 + "";
			}
			else
			{
				sellerWareList.get(0).diffSecond = "0";
			}
			if (sellerWareList.size() > 0 && Long.parseLong(sellerWareList.get(0).getDiffSecond()) > 0)
			{
				if (sellerWareList.size() > 0)
				{
					long endTime = (Long.parseLong(sellerWareList.get(0).getDiffSecond())) * 1000;
					sellerWareList.get(0).setDiffSecond(String.valueOf(endTime));
					task = new TimerTask()
					{
						@Override
						public void run()
						{
							runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									if (Long.parseLong(sellerWareList.get(0).getDiffSecond()) > 0)
									{
										List<String> format_time = MyUtils.formatTime4(Long.parseLong(sellerWareList.get(0).getDiffSecond()));
										tv_time.setText(format_time.get(0));
										tv_fen.setText(format_time.get(1));
										tv_miao.setText(format_time.get(2));

										tv_time_head.setText(format_time.get(0));
										tv_fen_head.setText(format_time.get(1));
										tv_miao_head.setText(format_time.get(2));

										long s = Long.parseLong(sellerWareList.get(0).getDiffSecond()) - 1000;
										sellerWareList.get(0).setDiffSecond(String.valueOf(s));
									}
									else
									{

										tv_time.setText("00");
										tv_fen.setText("00");
										tv_miao.setText("00");

										tv_time_head.setText("00");
										tv_fen_head.setText("00");
										tv_miao_head.setText("00");
										timer.cancel();
									}
								}
							});
						}
					};
					timer.schedule(task, 100, 1000);
				}
			}
		}

		catch (Exception e)
		{

			e.printStackTrace();
		}

	}

	@Override
	public void onResume()
	{
		super.onResume();

	}

	/**
	 * Builds the banner pager from `datas1`, so `initDatas` must fill it first. The dot count is
	 * taken from its size, and `startTimer` starts the pager's timer.
	 */
	private void initViewPage()
	{

		RelativeLayout container = (RelativeLayout) bannerview.findViewById(R.id.RelativeLayout1);
		DotSetView dots = (DotSetView) bannerview.findViewById(R.id.dots);
		dots.setCount(datas1.size());
		vp = (BannerViewPager) bannerview.findViewById(R.id.banner);

		adapter = new BannerViewPagerAdapter(this, datas1, new OnStartDetailActivityListener()
		{
			@Override
			public void onStartDetailActivity(String detailUrl, int position)
			{
				// The detail callback shows a toast only when no network is available.
				if (!MyUtils.isNetworkAvailable(MeetingActivity.this))
				{
					ToastUtils.showCustomToast(MeetingActivity.this, "网络不给力, !");
				}
			}
		}, 0, 2);

		vp.setAdapter(adapter);
		vp.setDotSetView(dots);
		vp.startTimer();

	}

	/**
	 * Cart-count request with the token, common parameters and site id 1; the shared tag 1/5
	 * branch turns the reply into the badge text.
	 */
	public void getShopCarList()
	{
		MyPostUtil util = MyUtils.creat();
		util.pS("token", SPUtils.getTK());
		MyUtils.commonParameter(util);
		util.pS("siteId", String.valueOf(1));
		util.post(Constans.getShopCarCount, this, 5, MeetingActivity.this, false);
	}

	/**
	 * Clears `datas1` first so repeated calls do not duplicate banners, then prefixes each bean's
	 * `realPath` with a fixed upload base to form the image address.
	 */
	private void initDatas(List<BannerBean> list)
	{
		if (datas1.size() > 0)
		{
			datas1.clear();
		}
		for (int i = 0; i < list.size(); i++)
		{
			String imgUrl = "http://shop.example:8118/upload/" + list.get(i).getRealPath();
			datas1.add(new BannerItemData(imgUrl, list.get(i).getContent()));
		}
	}

	/**
	 * `peagNo` is the 1-based page number and `pageSize` the rows requested. A response with fewer
	 * rows than `pageSize` is treated as the last page.
	 */
	private int peagNo = 1;
	private int pageSize = 10;
	/**
	 * Quantity being edited in the dialog. The TextWatcher and the plus and minus cases in
	 * `onClick` keep it in step with `et_input_number`.
	 */
	private int count;

	/**
	 * List request tagged 1; its reply goes through the same branch as the tag 5 cart count.
	 */
	private void getData()
	{
		MyPostUtil util = MyUtils.creat();
		util.pS("page", String.valueOf(peagNo));
		util.pS("rows", String.valueOf(pageSize));
		util.pS("token", SPUtils.getTK());
		util.post(Constans.getList, this, 1, this, true);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.ima_title_back:
				finish();
				break;
			// Sets the shared `isGo` flag, finishes the activity stored in
			// `AOneApplication.activity` and any registered article screen, calls
			// `AOneApplication.exit()`, then finishes this activity.
			case R.id.r:
				Constans.isGo = true;
				if (AOneApplication.activity != null)
				{
					AOneApplication.activity.finish();
				}

				if (ArticleActivity.articleActivity != null)
				{
					ArticleActivity.articleActivity.finish();
				}

				AOneApplication.exit();
				finish();
				break;
			// Adds one order step; `MyUtils.addincrement` converts the row's increment into the
			// integer step used here.
			case R.id.tv_add:
				count += MyUtils.addincrement(sellerWareList.get(pos_ware).getIncrement());
				et_input_number.setText(count + "");
				break;
			case R.id.tv_reduce:
				// Subtracts only when the result stays at least one step. For example, with step 5
				// a count of 10 becomes 5, while a count of 5 would reach 0 < 5 and shows a toast
				// instead.
				if (count - MyUtils.addincrement(sellerWareList.get(pos_ware).getIncrement()) >= MyUtils.addincrement(sellerWareList.get(pos_ware).getIncrement()))
				{
					count -= MyUtils.addincrement(sellerWareList.get(pos_ware).getIncrement());
					et_input_number.setText(count + "");
				}
				else
				{
					ToastUtils.showCustomToast(this, MyUtils.str_message1);
				}
				break;
		}
	}

	/**
	 * Single entry point for every response, dispatched on the tag the request was posted with.
	 */
	@Override
	public void returnJsonResult(String result, int type)
	{
		// Ends the pull spinner for every tag, cart replies included, so a refresh never stays
		// stuck.
		if (mListView != null)
		{
			mListView.onRefreshComplete();
		}
		if (MyUtils.isEmptyString(result))
		{
			// An empty body undoes the page advance for the ware list tags, e.g. `peagNo` 3 goes
			// back to 2, then a toast is shown and the method returns.
			if ((type == 15 || type == 6) && peagNo > 1)
			{
				peagNo--;
			}
			ToastUtils.showCustomToast(this, "获取数据失败");
			return;
		}

		// Single-activity ware page. The local `parseObject` keeps the tab data read by `endTime`
		// unchanged.
		if (type == 15)
		{
			BrandActivityResult parseObject = JSON.parseObject(result, BrandActivityResult.class);
			if (parseObject.getCode().equals("10000"))
			{
				// This mode has no tabs, so both tab strips and their dividers are hidden.
				horizontalListView_head.setVisibility(View.GONE);
				horizontalListView.setVisibility(View.GONE);

				tv_xian.setVisibility(View.GONE);
				tv_xian_head.setVisibility(View.GONE);
				if (peagNo == 1)
				{
					sellerWareList.clear();
				}

				sellerWareList.addAll(parseObject.getData().getRows());

				// With no wares at all the empty layout replaces the list.
				if (sellerWareList.size() == 0)
				{
					mListView.setVisibility(View.GONE);
					r_shop.setVisibility(View.VISIBLE);
				}
				else
				{
					mListView.setVisibility(View.VISIBLE);
					r_shop.setVisibility(View.GONE);
					// The adapter is created on the first data and only notified afterwards, which
					// keeps the list position on later pages.
					if (loadAdapter == null)
					{
						loadAdapter = new WareAdapter();
						mListView.setAdapter(loadAdapter);
					}
					else
					{
						loadAdapter.notifyDataSetChanged();
					}

				}
				// A short page ends paging. For example, 4 rows against `pageSize` 10 resets
				// `peagNo` to 1 and disables pull-up until a pull-down sets BOTH again.
				if (pageSize > parseObject.getData().getRows().size())
				{
					peagNo = 1;
					mListView.setMode(Mode.PULL_FROM_START);

				}
				// Title, header image and countdown all come from the first ware row in this mode.
				if (sellerWareList.size() > 0)
				{
					tv_titleitem.setText(sellerWareList.get(0).getActivityTitle());
					MyUtils.trendsHeight(iv_pic, 348, 1125);
					UILUtils.displayImage(this, MyUtils.getImage(sellerWareList.get(0).getActivityBackImg()), iv_pic);
					endTimeSign();
				}
			}
			else if (peagNo > 1)
			{
				peagNo--;
			}

		}
		else if (type == 1 || type == 5)
		{
			try
			{
				JSONObject parseObject2 = JSON.parseObject(result);

				if (parseObject2 != null && parseObject2.getString("code").equals("10000"))
				{
					{
						int number = Integer.parseInt(parseObject2.getString("data"));
						if (number > 0)
						{
							tv_dian.setVisibility(View.VISIBLE);
							if (number > 99)
							{
								tv_dian.setText("99+");
							}
							else
							{
								tv_dian.setText(" " + number + " ");
							}
						}
						else
						{
							tv_dian.setVisibility(View.GONE);
						}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (type == 10)
		{
			JSONObject parseObject = JSON.parseObject(result);

			if (parseObject != null && parseObject.getString("code").equals("10000"))
			{
				getShopCarList();
				try
				{
					MyUtils.addEditShops(this, parseObject.getJSONObject("data").getString("skuId"), Integer.parseInt(parseObject.getJSONObject("data").getString("num")), parseObject.getJSONObject("data").getString("shopcartId"));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
			else
			{
				ToastUtils.showCustomToast(this, parseObject.getString("message"));
			}
		}
		else if (type == 9)
		{
			JSONObject parseObject = JSON.parseObject(result);

			if (parseObject != null && parseObject.getString("code").equals("10000"))
			{
				// 加入购物车成功
				getShopCarList();

				try
				{
					MyUtils.addEditShops(this, parseObject.getJSONObject("data").getString("skuId"), Integer.parseInt(parseObject.getJSONObject("data").getString("num")), parseObject.getJSONObject("data").getString("shopcartId"));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				ToastUtils.showCustomToast(this, parseObject.getString("message"));
			}
		}
		else if (type == 21)
		{
			JSONObject parseObject = JSON.parseObject(result);
			if (parseObject != null && parseObject.getString("code").equals("10000"))
			{
				getShopCarList();
				try
				{
					MyUtils.addEditShops(this, ReWareId, 0, ReCartId);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				sellerWareList.get(cart_pos).shopcartQty = ReNum + "";
				loadAdapter.notifyDataSetChanged();
				ToastUtils.showCustomToast(this, parseObject.getString("message"));
			}
		}
		else if (type == 7)
		{
			parseObject = JSON.parseObject(result, ObjMettingNewResult.class);
			if (parseObject.getCode().equals("10000"))
			{
				if (parseObject.getData() != null)
				{
					dataTitle.clear();
					dataTitle.addAll(parseObject.getData());
				}
				if (parseObject.getData() != null && parseObject.getData().size() > 0)
				{
					// Page title and header image come from the first activity in the panel.
					tv_titleitem.setText(dataTitle.get(0).getPanelName());
					MyUtils.trendsHeight(iv_pic, 348, 1125);
					UILUtils.displayImage(this, MyUtils.getImage(parseObject.getData().get(0).getActivityBackImg()), iv_pic);
				}

				// Both strips show the same `dataTitle` list; their adapters are created on the
				// first reply and only notified afterwards.
				if (headBaseAdapter == null)
				{
					headBaseAdapterHead = new HeadBaseAdapterHead();
					horizontalListView_head.setAdapter(headBaseAdapterHead);
				}
				else
				{
					headBaseAdapterHead.notifyDataSetChanged();
				}

				if (headBaseAdapter == null)
				{
					headBaseAdapter = new HeadBaseAdapter();
					horizontalListView.setAdapter(headBaseAdapter);
				}
				else
				{
					headBaseAdapter.notifyDataSetChanged();
				}
				// Selects the first tab, then loads its wares with tag 6 and starts its countdown.
				// An empty panel loads nothing further.
				posSort = 0;

				if (parseObject.getData() != null && parseObject.getData().size() > 0)
				{
					getList(dataTitle.get(0).getActivityId(), 6);
					endTime();
				}

			}
		}
		else if (type == 6)
		{
			BrandActivityResult parseObject = JSON.parseObject(result, BrandActivityResult.class);
			if (parseObject.getCode().equals("10000"))
			{
				if (peagNo == 1)
				{
					sellerWareList.clear();
				}

				sellerWareList.addAll(parseObject.getData().getRows());
				mListView.setVisibility(View.VISIBLE);
				r_shop.setVisibility(View.GONE);
				if (loadAdapter == null)
				{
					loadAdapter = new WareAdapter();
					mListView.setAdapter(loadAdapter);
				}
				else
				{
					loadAdapter.notifyDataSetChanged();
				}

				if (pageSize > parseObject.getData().getRows().size())
				{
					peagNo = 1;
					mListView.setMode(Mode.PULL_FROM_START);
				}
			}
			else if (peagNo > 1)
			{
				peagNo--;
			}

		}
	}

	/**
	 * `type` chooses the reply branch (15 or 6). `peagNo` is read at call time, so callers must
	 * set it before calling.
	 */
	private void getList(String id, int type)
	{
		MyPostUtil util = MyUtils.creat();
		util.pS("token", SPUtils.getTK());
		util.pS("page", String.valueOf(peagNo));
		util.pS("rows", String.valueOf(pageSize));
		util.pS("activityId", id);
		MyUtils.commonParameter(util);
		util.post(Constans.getFavourableBrandWare, this, type, this, true);
	}

	/**
	 * Quantity dialog for row `pos_ware`; callers set `pos_ware` and `count` first. It starts at
	 * one increment and replaces `et_input_number`, so the shared plus and minus handlers act on
	 * this dialog.
	 */
	public Dialog creatiShiDialog(Activity context, String edit_before_price)
	{
		final Dialog dlgm = new Dialog(context, R.style.mydlgstyle);
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.input_dlg, null);

		TextView tv_message = (TextView) v.findViewById(R.id.tv_message);
		TextView tv_reduce = (TextView) v.findViewById(R.id.tv_reduce);
		TextView tv_price = (TextView) v.findViewById(R.id.tv_price);
		TextView tv_stock = (TextView) v.findViewById(R.id.tv_stock);
		tv_price.setText(edit_before_price);
		tv_stock.setText("库存 " + sellerWareList.get(pos_ware).stock);

		et_input_number = (EditText) v.findViewById(R.id.et_input_number);
		et_input_number.setText(String.valueOf(sellerWareList.get(pos_ware).getIncrement()));

		TextView tv_increment = (TextView) v.findViewById(R.id.tv_increment);
		// Tells the user the minimum order and the step, each followed by the unit text from
		// `MyUtils.HasDigit`.
		tv_increment.setText((sellerWareList.get(pos_ware).getStartQty() + MyUtils.HasDigit(sellerWareList.get(pos_ware).unitName)) + "起订," + sellerWareList.get(pos_ware).getIncrement() + MyUtils.HasDigit(sellerWareList.get(pos_ware).unitName) + "起增");
		// Keeps `count` equal to the typed number; clearing the box leaves `count` at its previous
		// value.
		et_input_number.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if (!TextUtils.isEmpty(et_input_number.getText().toString()))
				{
					count = Integer.parseInt(et_input_number.getText().toString());
				}
			}
		});

		// Plus and minus reuse the activity's `onClick` cases `tv_add` and `tv_reduce`.
		tv_reduce.setOnClickListener(this);
		TextView tv_add = (TextView) v.findViewById(R.id.tv_add);
		tv_add.setOnClickListener(this);
		TextView tv_dlg_title = (TextView) v.findViewById(R.id.tv_dlg_title);

		TextView tv_cancle = (TextView) v.findViewById(R.id.tv_cancle);
		TextView tv_ok = (TextView) v.findViewById(R.id.tv_ok);
		tv_cancle.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (dlgm != null)
					dlgm.dismiss();
			}
		});

		tv_ok.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// OK runs checks in order: empty input, below one increment, not a multiple of the
				// step, then the new cart total against start quantity, stock and purchase limit.
				if (TextUtils.isEmpty(et_input_number.getText().toString()))
				{
					ToastUtils.showCustomToast(MeetingActivity.this, "数量不能为空");
					return;
				}

				if (Integer.parseInt(et_input_number.getText().toString()) < Integer.parseInt(sellerWareList.get(pos_ware).getIncrement()))
				{
					ToastUtils.showCustomToast(MeetingActivity.this, MyUtils.str_message1);
					return;
				}

				// A non-multiple is rounded down and the dialog stays open. For example, step 6
				// and count 20 give 18, which is shown and must be confirmed again.
				if (count % MyUtils.addincrement(sellerWareList.get(pos_ware).getIncrement()) == 0)
				{
					// New total is the existing cart quantity plus the entered amount, e.g. 12 in
					// cart + 6 entered = 18.
					int intValue = Integer.parseInt(sellerWareList.get(pos_ware).shopcartQty) + count;
					// Within stock but under the minimum order, the toast shows the shortfall,
					// e.g. start quantity 24 with total 18 reports 6 missing.
					if (intValue <= Integer.parseInt(sellerWareList.get(pos_ware).stock + "") && sellerWareList.get(pos_ware).startQty > intValue)
					{
						ToastUtils.showCustomToast(MeetingActivity.this, "商品起订单量" + sellerWareList.get(pos_ware).startQty + MyUtils.HasDigit(sellerWareList.get(pos_ware).unitName) + "还差" + (sellerWareList.get(pos_ware).startQty - intValue)
								+ MyUtils.HasDigit(sellerWareList.get(pos_ware).unitName));
					}
					else if (intValue <= Integer.parseInt(sellerWareList.get(pos_ware).stock + ""))
					{
						// 限购的问题
						if (sellerWareList.get(pos_ware).buyLimit != -1)
						{
							if (intValue > sellerWareList.get(pos_ware).buyLimit)
							{
								DialogUtil.Alert(MeetingActivity.this);
								return;
							}
						}

						// The request adds only the typed amount, while the row shows the new
						// total at once; the tag 9 reply then refreshes the badge.
						addShopCar(sellerWareList.get(pos_ware).getGoodsId() + "", et_input_number.getText().toString(), sellerWareList.get(pos_ware).skuId);
						sellerWareList.get(pos_ware).shopcartQty = String.valueOf(intValue);
						loadAdapter.notifyDataSetChanged();

						if (dlgm != null)
						{
							dlgm.dismiss();
						}
					}
					else
					{
						ToastUtils.showCustomToast(MeetingActivity.this, "当前库存不足!");
					}
				}
				else
				{
					// 数量不是起增量的整数倍，向下取整
					int c = (count / MyUtils.addincrement(sellerWareList.get(pos_ware).getIncrement())) * (MyUtils.addincrement(sellerWareList.get(pos_ware).getIncrement()));
					count = c;
					et_input_number.setText(String.valueOf(c));
					ToastUtils.showCustomToast(MeetingActivity.this, MyUtils.str_message);
				}
			}
		});
		dlgm.setContentView(v);
		dlgm.show();
		// Width is the screen width minus 75 dp and height wraps content, applied to the content
		// view after `show`.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AOneApplication.getScreenWidth() - OtherUtils.dip2px(context, 75), FrameLayout.LayoutParams.WRAP_CONTENT);
		v.setLayoutParams(layoutParams);
		return dlgm;
	}

	/**
	 * Posted under tag 10. The minus button passes the row's new total quantity as `addQty`.
	 */
	public void editShopCar(String goodsId, String addQty, int skuId)
	{
		MyPostUtil util = MyUtils.creat();
		util.pS("addQty", addQty);
		util.pS("token", SPUtils.getTK());
		util.pS("goodsId", goodsId);
		util.pS("skuId", String.valueOf(skuId));
		util.pS("siteId", String.valueOf(1));
		MyUtils.commonParameter(util);
		util.post(Constans.editShopCar, this, 10, MeetingActivity.this, true);
	}

	/**
	 * Posted under tag 9. Callers pass an amount to add: one step, the gap up to the start
	 * quantity, or the number typed in the dialog.
	 */
	public void addShopCar(String goodsId, String addQty, int skuId)
	{
		MyPostUtil util = MyUtils.creat();
		util.pS("addQty", addQty);
		util.pS("token", SPUtils.getTK());
		util.pS("goodsId", goodsId);
		util.pS("skuId", String.valueOf(skuId));
		util.pS("siteId", String.valueOf(1));
		MyUtils.commonParameter(util);
		util.post(Constans.addShopCar, this, 9, MeetingActivity.this, true);
	}

	/**
	 * Adapter over `dataListActivity`; only row 0 shows an image, the first banner item, so
	 * `datas1` must be non-empty when that row is drawn.
	 */
	class LoadAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return dataListActivity.size();
		}

		@Override
		public Object getItem(int position)
		{
			return dataListActivity.get(position);
		}

		@Override
		public long getItemId(int position)
		{

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = getLayoutInflater().inflate(R.layout.item_meeting, null);
			}

			TextView tv_title = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_title);
			TextView tv_xian = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_xian);
			ImageView iv = (ImageView) MyUtils.getViewFromVH(convertView, R.id.iv);
			RelativeLayout relativeLayout = (RelativeLayout) MyUtils.getViewFromVH(convertView, R.id.relativeLayout1);

			if (position == 0)
			{
				iv.setVisibility(View.VISIBLE);

				MyUtils.trendsHeight(iv, 348, 1125);
				UILUtils.displayImage(MeetingActivity.this, datas1.get(0).getImgUrl(), iv);
			}
			else
			{
				iv.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	/**
	 * Tab strip inside the `view2` header, built from `dataTitle`; it mirrors
	 * `HeadBaseAdapterHead` so both strips highlight the same tab.
	 */
	class HeadBaseAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return dataTitle.size();
		}

		@Override
		public Object getItem(int position)
		{
			return dataTitle.get(position);
		}

		@Override
		public long getItemId(int position)
		{

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = getLayoutInflater().inflate(R.layout.item_sort, null);
			}

			TextView tv = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv);
			TextView tv_bottom = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_bottom);
			TextView tv_state = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_state);
			tv.setText(dataTitle.get(position).getActivityTitle());

			// Underline width follows title length at 24 px per character, e.g. 5 characters give
			// 120; an empty title gets 72, and the height is 8 in both cases.
			ViewGroup.LayoutParams layoutParams = tv_bottom.getLayoutParams();
			if (!TextUtils.isEmpty(dataTitle.get(position).getActivityTitle()))
			{
				int len = dataTitle.get(position).getActivityTitle().length();
				layoutParams.width = len * 24;
				layoutParams.height = 8;
			}
			else
			{
				layoutParams.width = 72;
				layoutParams.height = 8;
			}
			tv_bottom.setLayoutParams(layoutParams);
			// The tab at `posSort` gets the highlight color and a visible underline; the others
			// are reset because rows are recycled.
			if (position == posSort)
			{
				tv_state.setTextColor(getResources().getColor(R.color.headcolor));
				tv.setTextColor(getResources().getColor(R.color.headcolor));
				tv_bottom.setVisibility(View.VISIBLE);
			}
			else
			{
				tv.setTextColor(Color.parseColor("#12141B"));
				tv_state.setTextColor(Color.parseColor("#12141B"));
				tv_bottom.setVisibility(View.GONE);
			}
			// State text compares now with the begin and end of the entry at the same position in
			// `parseObject`. This works because `dataTitle` is copied from that list in the same
			// order; a parse failure leaves the recycled text as it was.
			long createTime = System.currentTimeMillis();

			try
			{
				if (parseObject.getData().size() > 0 && createTime > Long.parseLong(parseObject.getData().get(position).getBeginTime()) && createTime < Long.parseLong(parseObject.getData().get(position).getEndTime()))
				{
					tv_state.setText("进行中");
				}
				else
				{
					tv_state.setText("已结束");
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// Tapping a tab selects it, re-enables both pull directions from page 1, sets the
			// header to the first entry's panel image, loads the tab's wares with tag 6, redraws
			// both strips and restarts the countdown.
			convertView.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					posSort = position;
					mListView.setMode(Mode.BOTH);
					peagNo = 1;
					MyUtils.trendsHeight(iv_pic, 348, 1125);
					UILUtils.displayImage(MeetingActivity.this, MyUtils.getImage(dataTitle.get(0).getPanelImg()), iv_pic);
					getList(dataTitle.get(position).getActivityId(), 6);
					headBaseAdapter.notifyDataSetChanged();
					headBaseAdapterHead.notifyDataSetChanged();
					endTime();
				}
			});
			return convertView;
		}
	}

	/**
	 * Same tab strip for the sticky bar `view_head`; its tap handler updates both adapters so the
	 * two strips stay in sync.
	 */
	class HeadBaseAdapterHead extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return dataTitle.size();
		}

		@Override
		public Object getItem(int position)
		{
			return dataTitle.get(position);
		}

		@Override
		public long getItemId(int position)
		{

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = getLayoutInflater().inflate(R.layout.item_sort, null);
			}

			TextView tv = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv);
			TextView tv_bottom = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_bottom);
			TextView tv_state = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_state);
			tv.setText(dataTitle.get(position).getActivityTitle());

			ViewGroup.LayoutParams layoutParams = tv_bottom.getLayoutParams();
			if (!TextUtils.isEmpty(dataTitle.get(position).getActivityTitle()))
			{
				int len = dataTitle.get(position).getActivityTitle().length();
				layoutParams.width = len * 24;
				layoutParams.height = 8;
			}
			else
			{
				layoutParams.width = 72;
				layoutParams.height = 8;
			}
			tv_bottom.setLayoutParams(layoutParams);
			if (position == posSort)
			{
				tv_state.setTextColor(getResources().getColor(R.color.headcolor));
				tv.setTextColor(getResources().getColor(R.color.headcolor));
				tv_bottom.setVisibility(View.VISIBLE);
			}
			else
			{
				tv.setTextColor(Color.parseColor("#12141B"));
				tv_state.setTextColor(Color.parseColor("#12141B"));
				tv_bottom.setVisibility(View.GONE);
			}
			long createTime = System.currentTimeMillis();

			try
			{
				if (parseObject.getData().size() > 0 && createTime > Long.parseLong(parseObject.getData().get(position).getBeginTime()) && createTime < Long.parseLong(parseObject.getData().get(position).getEndTime()))
				{
					tv_state.setText("进行中");
				}
				else
				{
					tv_state.setText("已结束");
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			convertView.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					posSort = position;
					mListView.setMode(Mode.BOTH);
					peagNo = 1;
					MyUtils.trendsHeight(iv_pic, 348, 1125);
					UILUtils.displayImage(MeetingActivity.this, MyUtils.getImage(dataTitle.get(0).getPanelImg()), iv_pic);
					getList(dataTitle.get(position).getActivityId(), 6);
					headBaseAdapter.notifyDataSetChanged();
					headBaseAdapterHead.notifyDataSetChanged();
					endTime();
				}
			});
			return convertView;
		}
	}

	/**
	 * Ware rows from `sellerWareList`. Each bind captures `position` and the row bean, so the
	 * listeners set here act on that row until the view is rebound.
	 */
	public class WareAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return sellerWareList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return sellerWareList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			if (view == null)
			{
				view = LayoutInflater.from(MeetingActivity.this).inflate(R.layout.item_meeting_ware, null);
			}

			final ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			final TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
			TextView tv_tiaojian = (TextView) view.findViewById(R.id.tv_tiaojian);
			final ImageView iv_reduce = (ImageView) view.findViewById(R.id.iv_reduce);
			final ImageView iv_add = (ImageView) view.findViewById(R.id.iv_add);
			TextView tv_danwei = (TextView) view.findViewById(R.id.tv_danwei);
			RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
			RelativeLayout r_emty_b = (RelativeLayout) view.findViewById(R.id.r_emty_b);
			RelativeLayout r_shop = (RelativeLayout) view.findViewById(R.id.r_shop);

			final TextView tv_input_number = (TextView) MyUtils.getViewFromVH(view, R.id.tv_input_number);

			TextView tv_old_price = (TextView) MyUtils.getViewFromVH(view, R.id.tv_old_price);
			TextView tv_spec = (TextView) MyUtils.getViewFromVH(view, R.id.tv_spec);
			TextView tv_startnum_label = (TextView) MyUtils.getViewFromVH(view, R.id.tv_startnum_label);

			RelativeLayout r12 = (RelativeLayout) MyUtils.getViewFromVH(view, R.id.r12);
			TextView tv_xiangou_num = (TextView) MyUtils.getViewFromVH(view, R.id.tv_xiangou_num);
			TextView tv_xiangou_dan = (TextView) MyUtils.getViewFromVH(view, R.id.tv_xiangou_dan);
			TextView tv9 = (TextView) MyUtils.getViewFromVH(view, R.id.tv9);
			TextView tv_label = (TextView) MyUtils.getViewFromVH(view, R.id.tv_label);

			final SellerWare relatedList = sellerWareList.get(position);

			MyUtils.comWareLabelText(tv_label, relatedList.rateRank);

			// A negative result hides the quantity panel `r12`; zero or more is shown with the
			// unit.
			int num = MyUtils.activityDiWareNum(relatedList.getActivityType(), relatedList.objQty, relatedList.userLimit, relatedList.usedQty, relatedList.activityUsedQty);

			tv_startnum_label.setText(relatedList.startQty + MyUtils.HasDigit(relatedList.unitName) + "起订");
			tv_danwei.setText("/" + relatedList.unitName);
			tv_spec.setText(relatedList.skuName);
			tv_title.setText(relatedList.getGoodsName());

			// Logged-out users with `Constans.isprice` set see the base price. Otherwise the
			// discount price is shown, and the member price appears as the old price only when the
			// two differ.
			if (TextUtils.isEmpty(SPUtils.getTK()) && Constans.isprice)
			{
				tv_price.setText("\u00A5 " + MyUtils.format1(relatedList.getPrice() + ""));
			}
			else
			{
				tv_price.setText("\u00A5 " + MyUtils.format1(relatedList.discountPrice));

				if (MyUtils.format10(relatedList.memberPrice).doubleValue() == MyUtils.format10(relatedList.discountPrice).doubleValue())
				{
					tv_old_price.setText("\u00A5 " + MyUtils.format1(relatedList.memberPrice));
					tv_old_price.setVisibility(View.GONE);
					relativeLayout.setVisibility(View.GONE);
				}
				else
				{
					tv_old_price.setVisibility(View.VISIBLE);
					tv_old_price.setText("\u00A5 " + MyUtils.format1(relatedList.memberPrice));
					relativeLayout.setVisibility(View.VISIBLE);
				}

			}

			// `relativeLayout` is hidden for every row at this point, after the price branch above
			// set its visibility.
			relativeLayout.setVisibility(View.GONE);
			tv_tiaojian.setVisibility(View.GONE);

			// Activity type "30" shows the activity text. Other types show discount times 10 over
			// member price to one decimal, e.g. 8.5 / 10.0 shows "8.5 折", and the label is hidden
			// when the prices are equal.
			if (MyUtils.getActivityStr(relatedList.getActivityType()).equals("30"))
			{
				// 满减
				tv_tiaojian.setVisibility(View.VISIBLE);
				tv_tiaojian.setText(relatedList.getActivityContent());
			}
			else
			{
				tv_tiaojian.setVisibility(View.VISIBLE);
				if (MyUtils.format10(relatedList.memberPrice).doubleValue() == MyUtils.format10(relatedList.discountPrice).doubleValue())
				{
					tv_tiaojian.setVisibility(View.GONE);
				}
				double zhekou = (Double.parseDouble(relatedList.discountPrice)) * 10 / ((Double.parseDouble(relatedList.memberPrice)));
				tv_tiaojian.setText(new DecimalFormat("######0.0").format(zhekou) + "" + " \u6298");
			}
			tv_input_number.setText(relatedList.shopcartQty + "");

			if (!TextUtils.isEmpty(relatedList.goodsImg))
			{
				UILUtils.displayImage(MeetingActivity.this, MyUtils.getImage(relatedList.goodsImg), iv_pic);
			}

			// An empty cart quantity is stored as "0" so the button handlers can parse it.
			if (TextUtils.isEmpty(relatedList.shopcartQty))
			{
				relatedList.shopcartQty = "0";
				tv_input_number.setText(relatedList.shopcartQty + "");
			}
			else
			{
				tv_input_number.setText(relatedList.shopcartQty + "");
			}

			String trim = tv_input_number.getText().toString();
			MyUtils.HidingUI(trim, iv_reduce, iv_add, tv_input_number);

			// Cart controls appear only when the ware has stock and a nonzero sales status;
			// otherwise the empty-stock layout shows.
			if (relatedList.stock > 0 && relatedList.salesStatus != 0)
			{
				r_emty_b.setVisibility(View.GONE);
				r_shop.setVisibility(View.VISIBLE);
				MyUtils.isShopGone(r_shop);
			}
			else
			{
				r_emty_b.setVisibility(View.VISIBLE);
				r_shop.setVisibility(View.GONE);
			}

			if (num >= 0)
			{
				MyUtils.isdisNumGone(r12);
				if (MyUtils.getActivityStr(relatedList.getActivityType()).equals("30"))
				{
					tv9.setText("满减量");
				}
				else
				{
					tv9.setText("优惠量");
				}
				tv_xiangou_num.setText(num + "");
				tv_xiangou_dan.setText(MyUtils.HasDigit(relatedList.unitName) + "");
			}
			else
			{
				r12.setVisibility(View.GONE);
			}

			iv_reduce.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Minus requires a login token. The new value is current minus one step. For
					// example, with start quantity 10 and step 5, 15 becomes 10 and is sent as an
					// edit (tag 10), while 10 would drop below 10, so the row is zeroed and
					// deleted (tag 21).
					final int increment = MyUtils.addincrement(relatedList.getIncrement());

					if (MyUtils.OftenClick())
					{
						if (TextUtils.isEmpty(SPUtils.getTK()))
						{
							Intent intent = new Intent(MeetingActivity.this, LoginActivity.class);
							startActivity(intent);
							return;
						}
						MyUtils.hideIMM(v);
						// 减号
						int trim = (MyUtils.parseInt(relatedList.shopcartQty)) - increment;
						if (trim < 0)
						{
							ToastUtils.showCustomToast(MeetingActivity.this, "请选择至少一件商品");
						}
						else
						{
							if (trim >= relatedList.startQty && trim != 0)
							{
								cart_pos = position;
								relatedList.shopcartQty = trim + "";
								tv_input_number.setText(relatedList.shopcartQty + "");
								editShopCar(relatedList.getGoodsId() + "", relatedList.shopcartQty, relatedList.skuId);
							}
							else
							{
								// The snapshot must be taken before zeroing, because the tag 21
								// failure branch restores `ReNum` into row `cart_pos`.
								ReCartId = relatedList.shopcartId;
								ReWareId = relatedList.skuId + "";
								ReNum = Integer.parseInt(relatedList.shopcartQty);
								relatedList.shopcartQty = "0";
								cart_pos = position;
								tv_input_number.setText(relatedList.shopcartQty + "");

								String trim2 = tv_input_number.getText().toString();
								MyUtils.HidingUI(trim2, iv_reduce, iv_add, tv_input_number);
								deleteSingleShopCar(relatedList.skuId);
							}
						}
					}
				}
			});

			// Plus requires a login token. Below the start quantity it jumps straight to it and
			// adds the gap, e.g. 0 in cart with start 10 adds 10. Otherwise it adds one step if
			// the total stays within stock and the purchase limit.
			iv_add.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					final int increment = MyUtils.addincrement(relatedList.getIncrement());

					if (MyUtils.OftenClick())
					{

						if (TextUtils.isEmpty(SPUtils.getTK()))
						{
							Intent intent = new Intent(MeetingActivity.this, LoginActivity.class);
							startActivity(intent);
							return;
						}

						MyUtils.hideIMM(v);
						int trim = (MyUtils.parseInt(relatedList.shopcartQty));
						if (relatedList.startQty <= Integer.parseInt(relatedList.stock + "") && trim < relatedList.startQty)
						{
							if (relatedList.buyLimit != -1)
							{
								if (relatedList.startQty > relatedList.buyLimit)
								{
									DialogUtil.Alert(MeetingActivity.this);
									return;
								}
							}
							relatedList.shopcartQty = relatedList.startQty + "";
							tv_input_number.setText(relatedList.shopcartQty + "");
							int[] loc = new int[2];
							iv_pic.getLocationInWindow(loc);
							AnimationUtilsTool.playAnimation_simlar(loc, MeetingActivity.this, relatedList.goodsImg, iv_shop, 120);
							cart_pos = position;
							String tm = tv_input_number.getText().toString();
							MyUtils.HidingUI(tm, iv_reduce, iv_add, tv_input_number);

							addShopCar(relatedList.getGoodsId() + "", (relatedList.startQty - trim) + "", relatedList.skuId);

						}
						else
						{
							final int addCount = trim + increment;
							if (addCount <= Integer.parseInt(relatedList.stock + "") && Integer.parseInt(relatedList.stock + "") > relatedList.startQty)
							{
								int[] loc = new int[2];
								iv_pic.getLocationInWindow(loc);
								AnimationUtilsTool.playAnimation_simlar(loc, MeetingActivity.this, relatedList.goodsImg, iv_shop, 120);
								if (relatedList.buyLimit != -1)
								{
									if (addCount > relatedList.buyLimit)
									{
										DialogUtil.Alert(MeetingActivity.this);

										return;
									}
								}
								relatedList.shopcartQty = addCount + "";
								tv_input_number.setText(relatedList.shopcartQty + "");

								cart_pos = position;
								String tm = tv_input_number.getText().toString();
								MyUtils.HidingUI(tm, iv_reduce, iv_add, tv_input_number);
								addShopCar(relatedList.getGoodsId() + "", increment + "", relatedList.skuId);
							}
							else
							{
								DialogUtil.Alert(MeetingActivity.this);
							}
						}
					}
				}
			});

			// Tapping the number opens the dialog for this row with `count` preset to one step.
			tv_input_number.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					pos_ware = position;
					count = MyUtils.addincrement(sellerWareList.get(pos_ware).getIncrement());
					cart_pos = position;
					creatiShiDialog(MeetingActivity.this, tv_price.getText().toString());
				}
			});

			// Tapping the row opens the product page with the goods id and sku id.
			view.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{

					Intent intent = new Intent(MeetingActivity.this, ProductActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", relatedList.getGoodsId());
					bundle.putString("skuId", relatedList.skuId + "");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			return view;
		}
	}

	/**
	 * Drags the floating cart button by moving its margins. For example, left margin 880 and touch
	 * at X 900 give `xDelta` 20, so moving to 700 sets the margin to 680.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		final int X = (int) event.getRawX();
		final int Y = (int) event.getRawY();

		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{

			case MotionEvent.ACTION_DOWN:
				final RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
				xDelta = X - lParams.leftMargin;
				yDelta = Y - lParams.topMargin;

				DownX = event.getRawX();
				DownY = event.getRawY();

				moveX = 0;
				moveY = 0;

				currentMS = System.currentTimeMillis();
				break;
			// An up after more than 200 ms and over 20 px of travel on either axis is consumed, so
			// no click fires; shorter or smaller gestures fall through to `return false` and count
			// as a click.
			case MotionEvent.ACTION_UP:
				long ms_time = System.currentTimeMillis() - currentMS;
				if (ms_time > 200)
				{
					if (moveX > 20 || moveY > 20)
					{
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
				int lX = X - xDelta;
				int lY = Y - yDelta;

				// 计算差值确定是否滑动 若超出一定范围就滑动
				float deltaX = event.getRawX() - DownX;
				float deltaY = event.getRawY() - DownY;
				// Travel is summed as absolute steps, so moving back and forth still counts toward
				// the drag threshold.
				moveX += Math.abs(deltaX);
				moveY += Math.abs(deltaY);
				DownX = event.getRawX();
				DownY = event.getRawY();

				layoutParams.leftMargin = lX;
				layoutParams.topMargin = lY;

				v.setLayoutParams(layoutParams);
				break;
		}
		r_shop_num.invalidate();
		return false;
	}
}
