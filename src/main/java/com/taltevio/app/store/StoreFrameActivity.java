/*
 * Shows a five-tab pager of store list pages and keeps a row of tab labels and underline bars in
 * step with the selected page. Tab taps and page swipes end in the same recolor loop: the selected
 * index gets the accent color on label and underline, and every other tab gets the default text
 * color and a white underline. The title-bar add button is visible only when the stored "type"
 * value is "2". Tapping it builds a bottom popup whose two options open the same add-store screen
 * with flag "0" or "1". initUI stores the instance in a static field.
 */
package com.taltevio.app.store;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;


public class StoreFrameActivity extends BaseActivity implements OnClickListener,
		ViewPager.OnPageChangeListener,MyPostUtil.OnJsonResultListener {

	private ViewPager mPage;

	/**
	 * These are parallel arrays: index i in tv_Ids pairs with the underline view at the same index
	 * in tvbg_Ids and with adapter page i, so both need the same length, and getCount returns
	 * tv_Ids.length.
	 */
	private int[] tv_Ids = { R.id.tv_daipaifang, R.id.tv_daishenhe,
			R.id.tv_yiwancheng, R.id.tv_weichengjiao, R.id.tv_yichengjiao };
	private int[] tvbg_Ids = { R.id.tv_daipaifangbg, R.id.tv_daishenhebg,
			R.id.tv_yiwanchengbg, R.id.tv_weichengjiaobg, R.id.tv_yichengjiaobg };

	private PopupWindow mPopupWindow;
	/**
	 * initUI sets this to the most recently created instance, and nothing here clears it when the
	 * activity finishes.
	 */
	public static StoreFrameActivity storeFrameActivity;
	ImageView ima_shouye_soushuo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_frame);
		initUI();
		initViewPage();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initUI() {
		storeFrameActivity = this;
		findViewById(R.id.ima_title_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_titleitem)).setText("业务店铺");
		ima_shouye_soushuo = (ImageView) findViewById(R.id.ima_shouye_soushuo);
		ima_shouye_soushuo.setOnClickListener(this);
		// The add button is shown with the add icon only when the stored value equals "2"; for any
		// other value it is GONE.
		if (SPUtils.getSValues("type").equals("2")) {
			ima_shouye_soushuo.setVisibility(View.VISIBLE);
			ima_shouye_soushuo.setImageResource(R.mipmap.tianjia);
		}else{
			ima_shouye_soushuo.setVisibility(View.GONE);
		}
		// Tab 0 starts highlighted because it matches the page the ViewPager shows first.
		for (int i = 0; i < tv_Ids.length; i++) {
			TextView tv = (TextView) findViewById(tv_Ids[i]);
			TextView tv_bg = (TextView) findViewById(tvbg_Ids[i]);
			tv.setOnClickListener(this);
			if (i == 0) {
				tv.setTextColor(Color.parseColor("#FF642C"));
				tv_bg.setBackgroundColor(Color.parseColor("#FF642C"));
			} else {
				tv.setTextColor(Color.parseColor("#3A3939"));
				tv_bg.setBackgroundColor(getResources().getColor(R.color.white));
			}
		}
	}
	

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// This runs after a swipe, or after setCurrentItem moves to a different page. It recolors
		// every tab so that only arg0 stays highlighted; for example, arg0 = 2 highlights the
		// third label and its underline.
		for (int i = 0; i < tv_Ids.length; i++) {
			TextView tv = (TextView) findViewById(tv_Ids[i]);
			TextView tv_bg = (TextView) findViewById(tvbg_Ids[i]);
			if (i == arg0) {
				tv.setTextColor(Color.parseColor("#FF642C"));
				tv_bg.setBackgroundColor(Color.parseColor("#FF642C"));
			} else {
				tv.setTextColor(Color.parseColor("#3A3939"));
				tv_bg.setBackgroundColor(getResources().getColor(R.color.white));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ima_shouye_soushuo:
			creatPop();
			mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.ima_title_back:
			finish();
			break;
		default:
			// A linear search over tv_Ids maps the clicked view back to its tab index. Besides the
			// back and add buttons, only the labels in tv_Ids get this listener.
			int temp = 0;
			while (tv_Ids[temp] != v.getId()) temp++;
			// setCurrentItem fires onPageSelected only when the page changes. The loop below
			// repeats that coloring so a tap on the already-current tab still applies it.
			mPage.setCurrentItem(temp);
			for (int i = 0; i < tv_Ids.length; i++) {
				TextView tv = (TextView) findViewById(tv_Ids[i]);
				TextView tv_bg = (TextView) findViewById(tvbg_Ids[i]);
				if (i == temp) {
					tv.setTextColor(Color.parseColor("#FF642C"));
					tv_bg.setBackgroundColor(Color.parseColor("#FF642C"));
				} else {
					tv.setTextColor(Color.parseColor("#3A3939"));
					tv_bg.setBackgroundColor(getResources().getColor(
							R.color.white));
				}
			}
			break;
		}
	}

	/**
	 * A new popup is built on every tap of the add button and replaces mPopupWindow. onClick shows
	 * it right afterwards.
	 */
	private void creatPop() {
		View item = getLayoutInflater().inflate(R.layout.sex_popupwindows, null);
		TextView tv_camera = (TextView) item.findViewById(R.id.item_popupwindows_camera);
		TextView tv_Photo = (TextView) item.findViewById(R.id.item_popupwindows_Photo);
		((TextView)item.findViewById(R.id.tv_meo)).setText("添加类型");
		tv_camera.setText("新增店铺");
		tv_Photo.setText("首次添加店铺");
		item.findViewById(R.id.item_popupwindows_camera).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both options start the same activity, and only the "flag" extra differs:
						// "0" here and "1" for the second option.
						Intent intent = new Intent(StoreFrameActivity.this,AddSalesManStoreOneActivity.class);
						intent.putExtra("flag", "0");
						startActivity(intent);
						mPopupWindow.dismiss();
					}
				});
		item.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(StoreFrameActivity.this,AddSalesManStoreOneActivity.class);
						intent.putExtra("flag", "1");
						startActivity(intent);
						mPopupWindow.dismiss();
					}
				});
		item.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopupWindow.dismiss();
					}
				});
		// The popup is focusable and gets a background drawable, so a touch outside it or the back
		// key dismisses it.
		mPopupWindow = new PopupWindow(item, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setAnimationStyle(R.style.MyPopAnimation3);
	}

	private void initViewPage() {
		mPage = (ViewPager) findViewById(R.id.vp_mytick);
		FragmentManager fm = getSupportFragmentManager();
		mPage.setAdapter(new MyAdapter(fm));
		mPage.setOnPageChangeListener(this);
	}

	/**
	 * Positions 0 to 3 get their own fragment types, and any other position, which here can only
	 * be 4, gets DealFragment. FragmentPagerAdapter keeps fragments it has created, so getItem is
	 * not called again for a page it still holds.
	 */
	class MyAdapter extends FragmentPagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				return new ResponsibleStoreListFrame();
			case 1:
				return new ExamineListFrame();
			case 2:return new CompleteStoreListFrame();
			case 3:return new NoDealStoreFrame();
			default:
				return new DealFragment();
			}
		}

		@Override
		public int getCount() {
			return tv_Ids.length;
		}
	}
	@Override
	public void returnJsonResult(String result, int requestCode) {
		if (MyUtils.isEmptyString(result)) {
			ToastUtils.showCustomToast(this, "获取数据失败！");
		}
	}
}
