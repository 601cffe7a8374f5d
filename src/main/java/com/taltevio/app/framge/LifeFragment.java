/*
 * Shows a pager of life articles loaded in one request, a strip of indicator bars under it, and a
 * search box that narrows the pager to articles whose titles contain the typed text. onCreateView
 * inflates once and calls initView, which wires listeners and calls getData. returnJsonResult
 * appends the rows to list and calls common, which rebuilds one page view per row in
 * viewContainter, resets the pager and the indicator adapter, and fills page 0 through UI. The
 * methods share list (all rows), lists (search matches), pos (the selected bar in normal mode),
 * and pos1 and flag (the match shown and the last pager position while searching). Matches are
 * shown by writing their content into the existing pages with UI_view, not by building a separate
 * pager.
 */
package com.taltevio.app.framge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseFramge;
import com.taltevio.app.bean.LifeBean;
import com.taltevio.app.bean.LifeList;
import com.taltevio.app.huati.ArticleActivity;
import com.taltevio.app.splash.MyScrollLayout;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.CustomViewPager;
import com.taltevio.app.util.HorizontalListView;
import com.taltevio.app.util.MyPagerAdater;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.webview.MyWebView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LifeFragment extends BaseFramge implements View.OnClickListener,
		MyPostUtil.OnJsonResultListener {
	private MyScrollLayout mScrollLayout;
	private int mCurSel;
	private int mViewCount;
	private ImageView[] mImageViews;
	RelativeLayout r12;
	HorizontalListView horizonlistview;
	private View mLayout;
	List<LifeBean> list = new ArrayList<LifeBean>();
	BottomAdapter bottomAdapter;
	private RelativeLayout r;
	ImageView iv;
	ImageView iv_delete1;
	EditText et_name;
	LinearLayout linearLayout;
	/**
	 * Search matches from list, in list order. onPageSelected treats more than one match as search
	 * paging and anything else as normal mode.
	 */
	List<LifeBean> lists = new ArrayList<LifeBean>();
	/**
	 * Index into list of the highlighted bar and the shown page in normal mode; BottomAdapter
	 * compares each position with it.
	 */
	private int pos = 0;
	/**
	 * Index into lists of the match currently shown while search paging.
	 */
	private int pos1 = 0;
	List<View> list1 = new ArrayList<View>();
	CustomViewPager pager = null;
	private ImageLoader imageLoder;
	private DisplayImageOptions options;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Detaches the cached layout from its old parent so it can be returned again without a
		// parent conflict.
		if (mLayout != null) {
			ViewGroup parent = (ViewGroup) mLayout.getParent();
			if (parent != null) {
				parent.removeView(mLayout);
			}
		} else {
			mLayout = inflater.inflate(R.layout.fragment_life, container,
					false);
			// Set before initView, because the text watcher and the data load that initView starts
			// both reach common, which uses pager.
			pager = (CustomViewPager) mLayout.findViewById(R.id.viewpager);
			initView();
		}
		return mLayout;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume makes the field unfocusable and hides the keyboard, so the keyboard does not
		// pop up on return; tapping the field restores focus.
		et_name.setFocusable(false);
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_name.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void initView() {
		mLayout.findViewById(R.id.tv_soso).setOnClickListener(this);
		r12 = (RelativeLayout) mLayout.findViewById(R.id.r12);
		horizonlistview = (HorizontalListView) mLayout
				.findViewById(R.id.horizonlistview);
		r = (RelativeLayout) mLayout.findViewById(R.id.r);
		iv = (ImageView) mLayout.findViewById(R.id.iv_img);
		iv_delete1 = (ImageView) mLayout.findViewById(R.id.iv_delete1);
		RelativeLayout rl_life = (RelativeLayout) mLayout
				.findViewById(R.id.rl_life);

		iv_delete1.setOnClickListener(this);

		et_name = (EditText) mLayout.findViewById(R.id.et_name);
		et_name.addTextChangedListener(mTextWatcher);
		et_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Focusability is turned back on here because onResume turns it off.
				et_name.setFocusable(true);
				et_name.setFocusableInTouchMode(true);
				et_name.requestFocus();
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				imm.showSoftInput(view,
						InputMethodManager.SHOW_FORCED);// 强制显示键盘

			}
		});

		iv.setOnClickListener(this);
		imageLoder = ILUtil.getImageLoder();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.defult) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.mipmap.defult) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.mipmap.defult) //设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) //设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) //设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
				.build();

		getData();
	}

	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// An empty field, typed away or cleared through iv_delete1, ends search mode: matches
			// cleared, pager shown, and common rebuilds the pages from the full list; otherwise
			// only the clear button is shown.
			if (TextUtils.isEmpty(et_name.getText().toString())) {
				iv_delete1.setVisibility(View.GONE);
				pager.setScanScroll(true);
				lists.clear();
				pager.setVisibility(View.VISIBLE);
				common();
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(et_name, 2);
				imm.hideSoftInputFromWindow(et_name.getWindowToken(), 0);
			} else {
				iv_delete1.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * 初始化UI
	 */
	private void common() {
		// Rebuilds from scratch, and pos returns to 0 so the highlighted bar matches page 0.
		viewContainter.clear();
		pos = 0;
		// 根据图片个数.动态添加引导界面
		for (int i = 0; i < list.size(); i++) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.item_frame, null);
			viewContainter.add(view);
		}
		if (list.size() == 1) {
			r12.setVisibility(View.GONE);
		}
		MyPagerAdater vpAdapter = new MyPagerAdater(viewContainter);
		pager.setAdapter(vpAdapter);
		// Re-registered on every rebuild, replacing the previous listener.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Search paging infers the swipe direction by comparing the new position with
				// flag, the last one: backwards steps pos1 down, otherwise up. E.g. 3 matches:
				// swipes 0→1→2 give pos1 1 and 2, and 2→3 makes pos1 equal to 3, so pos1 and flag
				// reset to 0, common rebuilds and UI(0) fills page 0 from list row 0.
				if (lists.size() > 1) {
					if (flag > 0 && flag > position) {
						pos1 = pos1 - 1;
					} else {
						pos1 = pos1 + 1;
					}
					flag = position;
					if (pos1 == lists.size()) {
						pos1 = 0;
						flag = 0;
						common();
						UI(pos1);
					} else {
						// Finds the current match's row in list by exact title, the first equal
						// title wins, and writes it into the page just selected.
						for (int i = 0; i < list.size(); i++) {
							if (lists.get(pos1).getTitle()
									.equals(list.get(i).getTitle())) {
								UI_view(i, viewContainter.get(position));
								break;
							}
						}
					}
				} else {
					// Normal mode: the selected page drives both the highlighted bar and the page
					// content.
					pos = position;
					bottomAdapter.notifyDataSetChanged();
					UI(pos);
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				Log.e("111", position + "");
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				Log.e("1112", state + "");
			}
		});

		// Created once; later rebuilds only notify it, so bar widths and highlight follow list and
		// pos.
		if (bottomAdapter == null) {
			bottomAdapter = new BottomAdapter();
			horizonlistview.setAdapter(bottomAdapter);
		} else {
			bottomAdapter.notifyDataSetChanged();
		}

		// UI(0) reads viewContainter.get(0), which would throw on an empty list.
		if (!viewContainter.isEmpty()) {
			UI(0);
		}
	}

	/**
	 * Fills page pos1 with row pos1 of list; the parameter hides the field of the same name.
	 * Tapping the image opens ArticleActivity with the title, id, pic and a detail URL built from
	 * the id.
	 */
	private void UI(final int pos1) {

		View view1 = viewContainter.get(pos1);
		TextView tv_title = (TextView) view1.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) view1.findViewById(R.id.tv_content);

		ImageView iv = (ImageView) view1.findViewById(R.id.iv);

		tv_title.setText(list.get(pos1).getTitle());
		imageLoder.displayImage(MyUtils.getImage(list.get(pos1).getPic()), iv,
				options);
		tv_content.setText(list.get(pos1).getMemo());
		// The listener reads list when tapped, so it sees the rows held at that moment.
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), ArticleActivity.class);
				intent.putExtra("title", list.get(pos1).getTitle());
				intent.putExtra("type", "1");
				intent.putExtra("id", list.get(pos1).getId() + "");
				intent.putExtra("pic", list.get(pos1).getPic() + "");
				intent.putExtra("url",
						"https://service.example/app/asset/h5/service/article/detail?id="
						+ list.get(pos1).getId());
				startActivity(intent);

			}
		});
	}

	/**
	 * Fills the given view instead of the page at the same index, so a match from any row can
	 * appear on any page. Tapping the image opens MyWebView instead of ArticleActivity.
	 */
	private void UI_view(final int pos1, View view1) {

		TextView tv_title = (TextView) view1.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) view1.findViewById(R.id.tv_content);
		ImageView iv = (ImageView) view1.findViewById(R.id.iv);

		tv_title.setText(list.get(pos1).getTitle());
		imageLoder.displayImage(MyUtils.getImage(list.get(pos1).getPic()), iv,
				options);
		tv_content.setText(list.get(pos1).getMemo());

		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), MyWebView.class);
				intent.putExtra("title", list.get(pos1).getTitle());
				intent.putExtra("type", "1");
				intent.putExtra("id", list.get(pos1).getId() + "");
				intent.putExtra("pic", list.get(pos1).getPic() + "");
				intent.putExtra("url",
						"https://service.example/app/asset/h5/service/article/detail?id="
						+ list.get(pos1).getId());
				startActivity(intent);

			}
		});
	}

	/**
	 * Pager page views in pager order, one per row of list, recreated by common.
	 */
	ArrayList<View> viewContainter = new ArrayList<View>();

	@Override
	public void onStart() {
		super.onStart();
	}

	private void getData() {
		MyPostUtil util = MyUtils.creat();
		// The only request made: page 1 of 20 rows, so the pager and search cover only the rows
		// this reply holds.
		util.pS("page", String.valueOf(1));
		util.pS("rows", String.valueOf(20));
		util.post(Constans.listlife, this, 1, getActivity(), true);
	}

	/**
	 * Pager position last selected while search paging, used to tell the swipe direction.
	 */
	private int flag;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_soso:
			// An empty query shows a prompt and leaves the view unchanged.
			if (TextUtils.isEmpty(et_name.getText().toString())) {
				ToastUtils.showCustomToast(getActivity(), "请输入搜索内容");
				return;
			}
			lists.clear();
			// Case-sensitive substring match on the title, keeping list order, e.g. query "ab"
			// matches "xaby" but not "AB".
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getTitle().contains(et_name.getText().toString())) {
					lists.add(list.get(i));
				}
			}
			if (lists.size() != 0) {
				pager.setVisibility(View.VISIBLE);
				pager.setScanScroll(true);
				if (lists.size() == 1) {
					pager.setScanScroll(false);
				}
				// Search paging starts at the first match with no previous position.
				pos1 = 0;
				flag = 0;
				// common must run first because it recreates viewContainter and fills page 0 with
				// list row 0; UI_view then overwrites page 0 with the first match's row.
				for (int i = 0; i < list.size(); i++) {
					if (lists.get(pos1).getTitle().equals(list.get(i).getTitle())) {
						common();
						UI_view(i, viewContainter.get(0));
						break;
					}
				}

			} else {
				// No match hides the pager entirely.
				pager.setVisibility(View.GONE);
			}
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(view, 2);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			break;
		case R.id.rl_life:
			et_name.setFocusable(true);
			break;
		case R.id.iv_delete1:
			// Setting the text to empty fires the text watcher, which restores the full pager.
			et_name.setText("");
			break;
		case R.id.iv_right:
			// Steps pos within list bounds and shows that row's picture in iv, e.g. with 4 rows
			// pos stops at 3.
			if (pos < list.size() - 1) {
				pos = pos + 1;
				imageLoder.displayImage(MyUtils.getImage(list.get(pos).getPic()),
						iv, options);
			}
			break;
		case R.id.iv_left:
			if (pos > 0) {
				pos = pos - 1;
				imageLoder.displayImage(MyUtils.getImage(list.get(pos).getPic()),
						iv, options);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void returnJsonResult(String result, int flag) {
		// An empty reply or the literal text "null" is ignored without a message.
		if (MyUtils.isEmptyString(result) || "null".equals(result)) {

		} else {

			if (flag == 1) {
				LifeList list_life = JSON.parseObject(result, LifeList.class);

				if (list_life.isState()) {
					// Rows are appended, and the pager is rebuilt only when there is at least one.
					list.addAll(list_life.getRows());
					if (list.size() > 0) {
						common();
					}

				}

			}
		}
	}

	/**
	 * Indicator strip with one bar per row of list, all together as wide as r12, with the bar at
	 * pos given the highlight color.
	 */
	class BottomAdapter extends BaseAdapter {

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
			LayoutInflater inflater = getActivity().getLayoutInflater();
			convertView = inflater.inflate(R.layout.item_bottom_xian, null);
			TextView tv_xian = MyUtils.getViewFromVH(convertView, R.id.tv_xian);
			LinearLayout.LayoutParams params_v = (LinearLayout.LayoutParams) tv_xian
					.getLayoutParams();
			// Width is split evenly, e.g. a 600 px strip with 4 rows gives 150 px bars; before r12
			// is laid out its width is 0, so the bars get no width.
			params_v.width = r12.getWidth() / list.size();
			params_v.height = r12.getHeight();
			tv_xian.setLayoutParams(params_v);

			if (position == pos) {
				tv_xian.setBackgroundColor(Color.parseColor("#FFD49782"));
			} else {
				tv_xian.setBackgroundColor(Color.parseColor("#FFD8D8D8"));
			}
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Records the tapped bar and moves the pager; onPageSelected then updates the
					// highlight and content in normal mode.
					pos = position;
					pager.setCurrentItem(position);
				}
			});
			return convertView;
		}
	}

	private void hide(boolean hidden) {
	}

}
