/*
 * Shows the user's age and star sign from their birthday and lets them pick a new birthday. At
 * start, common renders the member passed in the intent. A picked date is posted by UpdateInfo as
 * request 1, and on success getData reloads the profile as request 3, whose member common renders
 * again. common also stores the raw birthday string in Constans.dateStr.
 */
package com.taltevio.app.personal;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.andrew.datechoosewheelviewdemo.DateChooseWheelViewDialog;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.Member;
import com.taltevio.app.bean.MemberListBean;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;

import java.util.Calendar;

import org.json.JSONObject;

public class DateYearActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener,
		DatePickerDialog.OnDateSetListener {
	TextView tv_date, tv_xingzuo;
	/**
	 * Profile passed in as the "member" extra and replaced by each successful reload.
	 */
	Member member;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_date_year);
		initUI();
	}

	private void initUI() {
		((ImageView) findViewById(R.id.ima_title_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_titleitem)).setText("生日时间");
		RelativeLayout r_date = (RelativeLayout) findViewById(R.id.r_date);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_xingzuo = (TextView) findViewById(R.id.tv_xingzuo);
		r_date.setOnClickListener(this);
		// common reads this member's birthday right away, so the activity needs the extra.
		member = (Member) getIntent().getSerializableExtra("member");
		common();
	}

	@Override
	public void onDateSet(DatePicker datePicker, int year, int month, int day) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ima_title_back:
			finish();
			break;
		case R.id.r_date:
			DateChooseWheelViewDialog diaChooseWheelViewDialog = new DateChooseWheelViewDialog(this,
					new DateChooseWheelViewDialog.DateChooseInterface() {
						@Override
						public void getDateTime(String time, boolean longTimeChecked) {
							// Sends the picked time string unchanged as the birthday field.
							UpdateInfo("birthday", time.toString());
						}
					});
			diaChooseWheelViewDialog.setDateDialogTitle("生日时间");// 设置标题
			diaChooseWheelViewDialog.showDateChooseDialog();
			break;
		}

	}

	private void UpdateInfo(String key, String info) {
		MyPostUtil myPostUtil = MyUtils.creat();
		myPostUtil.pS("token", SPUtils.getTK());// 当前token,用户登录信息
		myPostUtil.pS(key, info);
		myPostUtil.post(Constans.updateUserInfo, DateYearActivity.this, 1, this, true);
	}

	private void getData() {
		MyPostUtil myPostUtil = MyUtils.creat();
		myPostUtil.pS("sid", SPUtils.getTK());// 当前token
		// Sends the token under "sid" rather than "token". The reply arrives as request 3, and the
		// last argument is false here where UpdateInfo passes true.
		myPostUtil.post(Constans.getUserInfo, DateYearActivity.this, 3, this, false);
	}

	@Override
	public void returnJsonResult(String result, int requestCode) {
		if (MyUtils.isEmptyString(result)) {
			return;
		}
		if (requestCode == 1) {
			try {
				JSONObject ja = new JSONObject(result);
				// Only code 10000 triggers a reload; other codes are ignored without a message.
				if (ja.getString("code").equals("10000")) {
					getData();
				}

			} catch (Exception e) {
				// A reply that fails to parse shows a toast and still reloads, so the screen shows
				// what the server holds.
				e.printStackTrace();
				Toast.makeText(DateYearActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
				getData();
			}

		} else if (requestCode == 3) {
			MemberListBean ll = JSON.parseObject(result, MemberListBean.class);
			if (ll.getCode().equals("10000")) {
				member = ll.getData();
				common();
			}
		}
	}

	private void common() {
		Calendar calendar=Calendar.getInstance();
		int y=calendar.get(Calendar.YEAR);
		String time = member.getBirthday();
		// Stored before the empty check, so an empty birthday also overwrites it.
		Constans.dateStr=time;
		if (!TextUtils.isEmpty(time)) {
			// Expects year, month and day separated by hyphens; each part is parsed as an integer.
			// Example: birth month 5, day 20, checked in month 3 of a year 30 after the birth
			// year, gives age 29.
			String[] ss = time.split("-");
			int y2=Integer.parseInt(ss[0]);
			int age=y-y2;
			int m=calendar.get(Calendar.MONTH)+1;
			int d=calendar.get(Calendar.DAY_OF_MONTH);
			if (m<Integer.parseInt(ss[1]) || (m==Integer.parseInt(ss[1]) && d<Integer.parseInt(ss[2]))) {
				age--;
			}
		     // Age is the current year minus the birth year, less one if this year's birthday has not come yet.
		     tv_date.setText(age+"岁");
			getAstro(Integer.parseInt(ss[1]), Integer.parseInt(ss[2]));
		}
	}
		/**
		 * Each arr entry is the day in that month when the next sign starts. Days before it keep
		 * the previous sign. Month 1 day 10 gives index 0, 摩羯座, and day 25 gives index 1, 水瓶座.
		 * Month 12 day 25 gives index 12, which is why 摩羯座 appears again at the end of the table.
		 */
		private String getAstro(int month, int day) {
		String[] astro = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座","双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
		int[] arr = new int[] { 20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22 };
		int index = month;
		// 所查询日期在分隔日之前，索引-1，否则不变
		if (day < arr[month - 1]) {
			index = index - 1;
		}
		tv_xingzuo.setText(astro[index]);
		
		// 返回索引指向的星座string
		return astro[index];
	}
}
