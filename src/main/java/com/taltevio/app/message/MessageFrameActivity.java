/*
 * Shows two message lists in a ViewPager under a row of two tab labels, each with an underline.
 * Tapping a label moves the pager through onClick, and a swipe arrives through onPageSelected.
 * Both paths repaint every label and underline so only the current page's pair carries the
 * highlight colour. The same colour pair appears in initUI, onClick and onPageSelected, so a
 * colour change has to be made in all three. The page count comes from tv_Ids, so a new page needs
 * an entry in both id arrays and a case in getItem.
 */
package com.taltevio.app.message;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.message.fragment.HuoDongFragment;
import com.taltevio.app.message.fragment.XiTongFragment;

import java.util.Arrays;

/**
 * 消息: two tabs over a ViewPager, 互动消息 (HuoDongFragment) and 系统消息 (XiTongFragment), hosted as
 * personal.MyTeamActivity hosts its two fragments. tv_Ids and tvbg_Ids are parallel: entry i is the
 * label and underline for page i.
 */
public class MessageFrameActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private ViewPager mPage;
	private int[] tv_Ids = new int[] { R.id.tv_my, R.id.tv_other };
	private int[] tvbg_Ids = new int[] { R.id.tv_mybg, R.id.tv_otherbg };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_frame);
		initUI();
		initViewPage();
	}

	private void initUI() {
		ImageView iv_back = (ImageView) findViewById(R.id.ima_title_back);
		iv_back.setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_titleitem);
		tv_title.setText("消息");

		for (int i = 0; i < tv_Ids.length; i++) {
			TextView textViewN = (TextView) findViewById(tv_Ids[i]);
			TextView textViewNbg = (TextView) findViewById(tvbg_Ids[i]);
			textViewN.setOnClickListener(this);
			// Tab 0 is highlighted at start to match the ViewPager's first page.
			if (i == 0) {
				textViewN.setTextColor(Color.parseColor("#FFD99B86"));
				textViewNbg.setBackgroundColor(Color.parseColor("#FFD99B86"));
			} else {
				textViewN.setTextColor(Color.parseColor("#E63A3939"));
				textViewNbg.setBackgroundColor(getResources().getColor(R.color.white));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The back arrow finishes and returns before the tab handling; every other view that
		// reaches the code below is treated as one of the tab labels.
		switch (v.getId()) {
			case R.id.ima_title_back:
				finish();
				return;
		}
		// binarySearch needs tv_Ids in ascending order, as in MyTeamActivity (same ids).
		int index = Arrays.binarySearch(tv_Ids, v.getId());
		// When the page actually changes, the pager also calls onPageSelected, which repaints the
		// same way. The loop below still repaints when the tapped tab was already current.
		mPage.setCurrentItem(index);
		for (int i = 0; i < tv_Ids.length; i++) {
			TextView textViewN = (TextView) findViewById(tv_Ids[i]);
			TextView textViewNbg = (TextView) findViewById(tvbg_Ids[i]);
			if (i == index) {
				textViewN.setTextColor(Color.parseColor("#FFD99B86"));
				textViewNbg.setBackgroundColor(Color.parseColor("#FFD99B86"));
			} else {
				textViewN.setTextColor(Color.parseColor("#E63A3939"));
				textViewNbg.setBackgroundColor(getResources().getColor(R.color.white));
			}
		}
	}

	private void initViewPage() {
		mPage = (ViewPager) findViewById(R.id.vp_mytick);
		FragmentManager fm = getSupportFragmentManager();
		mPage.setAdapter(new MyAdapter(fm));
		// This activity is the pager's only change listener; onPageSelected relies on it to keep
		// the tabs in step.
		mPage.setOnPageChangeListener(this);
	}

	class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when no fragment for that position is held
			// yet. Position 0 gives HuoDongFragment, and every other position gives
			// XiTongFragment, which with two tabs means position 1.
			switch (position) {
				case 0:
					return new HuoDongFragment();
				default:
					return new XiTongFragment();
			}
		}

		@Override
		public int getCount() {
			// Tying the count to tv_Ids keeps the number of pages equal to the number of tab
			// labels.
			return tv_Ids.length;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the highlight in step when the user swipes instead of tapping a tab.
		for (int i = 0; i < tv_Ids.length; i++) {
			TextView textViewN = (TextView) findViewById(tv_Ids[i]);
			TextView textViewNbg = (TextView) findViewById(tvbg_Ids[i]);
			if (i == position) {
				textViewN.setTextColor(Color.parseColor("#FFD99B86"));
				textViewNbg.setBackgroundColor(Color.parseColor("#FFD99B86"));
			} else {
				textViewN.setTextColor(Color.parseColor("#E63A3939"));
				textViewNbg.setBackgroundColor(getResources().getColor(R.color.white));
			}
		}
	}
}
