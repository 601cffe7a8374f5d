/*
 * Three-level region picker. It fetches provinces on start, and each tap on a list item posts a
 * request for the next level, so the screen moves from province to city to district. All three
 * requests share the returnJsonResult callback and are told apart by the mark 1, 2 or 3 passed to
 * post. The chosen names go back to the caller as extras pnm, cnm and anm with RESULT_OK.
 */
package com.taltevio.app.Place;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taltevio.app.Place.adapt.SelectPlaceAdapt;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.QueryAddrtoolArea;
import com.taltevio.app.bean.QueryAddrtoolCity;
import com.taltevio.app.bean.QueryAddrtoolProvince;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 选择本地区
 */
public class SelectPlaceActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener
{
	/**
	 * The three lists are shown one at a time; the responses and the back button switch their
	 * visibility.
	 */
	ListView lvProvince, lvCity, lvXian;

	/**
	 * Backing lists for the three adapters. They are cleared and refilled in place, never
	 * replaced, so each adapter keeps seeing the same list object.
	 */
	List<Object> data, data2, data3;

	SelectPlaceAdapt mSelectProvincePlaceAdapt, mSelectShiPlaceAdapt, mSelectAreaPlaceAdapt;
	
	/**
	 * Set on tap so the final result can carry the province and city names once a district is
	 * chosen.
	 */
	QueryAddrtoolProvince currentProvince;
	QueryAddrtoolCity currentCity;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_select_place);
		initView();
	}

	private void initView() {
		((TextView) this.findViewById(R.id.tv_titleitem)).setText("选择地区");
		findViewById(R.id.ima_title_back).setOnClickListener(this);
		lvProvince = (ListView) this.findViewById(R.id.lv_province);
		lvCity = (ListView) this.findViewById(R.id.lv_city);
		lvXian = (ListView) this.findViewById(R.id.lv_xian);

		data = new ArrayList<Object>();
		mSelectProvincePlaceAdapt = new SelectPlaceAdapt(this, data);
		lvProvince.setAdapter(mSelectProvincePlaceAdapt);

		
		data2 = new ArrayList<Object>();
		mSelectShiPlaceAdapt = new SelectPlaceAdapt(this, data2);
		lvCity.setAdapter(mSelectShiPlaceAdapt);

		data3 = new ArrayList<Object>();
		mSelectAreaPlaceAdapt = new SelectPlaceAdapt(this, data3);
		lvXian.setAdapter(mSelectAreaPlaceAdapt);

		// The province list arrives later in returnJsonResult with mark 1.
		huqushengfen();
		lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				currentProvince = (QueryAddrtoolProvince) data.get(position);
				huqushi(currentProvince);
			}
		});

		lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				currentCity = (QueryAddrtoolCity) data2.get(position);
				buququxian(currentCity);
			}
		});

		lvXian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A district tap ends the flow; currentProvince and currentCity were set by the
				// earlier taps that filled this list.
				QueryAddrtoolArea queryAddrtoolArea = (QueryAddrtoolArea) data3.get(position);
				Intent inte = new Intent();
				inte.putExtra("pnm", currentProvince.getName());
				inte.putExtra("cnm", currentCity.getName());
				inte.putExtra("anm", queryAddrtoolArea.getName());
				SelectPlaceActivity.this.setResult(Activity.RESULT_OK, inte);
				SelectPlaceActivity.this.finish();
			}
		});
	}


	// 获取省份
	private void huqushengfen() {
		MyPostUtil post = MyUtils.creat();
		post.post(Constans.getAddress, SelectPlaceActivity.this, 1, SelectPlaceActivity.this, false);
	}
	
	/**
	 * Name of the last tapped province, sent again with the district request because that request
	 * needs both levels.
	 */
	private String pro;
	// 获取市
	private void huqushi(QueryAddrtoolProvince queryAddrtoolProvince) {
		MyPostUtil post = MyUtils.creat();
		post.pS("province", queryAddrtoolProvince.getName());
		pro = queryAddrtoolProvince.getName();
		// Mark 2 routes the response to the city branch, as mark 3 below routes to the district
		// branch.
		post.post(Constans.getAddress, SelectPlaceActivity.this, 2, SelectPlaceActivity.this, false);

	}
	
	// 获取区
	private void buququxian(QueryAddrtoolCity city) {
		MyPostUtil post = MyUtils.creat();
		post.pS("province",pro );
		post.pS("city", city.getName());
		post.post(Constans.getAddress, SelectPlaceActivity.this, 3, SelectPlaceActivity.this, false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ima_title_back:
			// Back steps up one level: it closes the screen from the province list, returns from
			// city to province, and from district to city.
			if (lvProvince.getVisibility() == View.VISIBLE) {
				finish();
			} else if (lvCity.getVisibility() == View.VISIBLE) {
				lvCity.setVisibility(View.GONE);
				lvProvince.setVisibility(View.VISIBLE);
			} else if (lvXian.getVisibility() == View.VISIBLE) {
				lvCity.setVisibility(View.VISIBLE);
				lvXian.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	public void returnJsonResult(String result, int mark) {
		List<QueryAddrtoolProvince> list;
		List<QueryAddrtoolCity> list2;
		List<QueryAddrtoolArea> list3;
		// An empty or literal "null" response is ignored, leaving lists and visibility unchanged.
		if (!TextUtils.isEmpty(result) && !"null".equals(result)) {
			switch (mark) {
			case 1:
				// Each branch reads the "data" field as an array of that level's bean and clears
				// the old entries even when parsing yields nothing.
				JSONObject objpro = JSON.parseObject(result);
				String datapro = objpro.getString("data");
				list = JSON.parseArray(datapro, QueryAddrtoolProvince.class);
				data.clear();
				if (list != null && list.size() > 0) {
					data.addAll(list);
				}
				mSelectProvincePlaceAdapt.notifyDataSetChanged();
				break;
			case 2:
				JSONObject objcit = JSON.parseObject(result);
				String datacity = objcit.getString("data");
				list2 = JSON.parseArray(datacity, QueryAddrtoolCity.class);
				data2.clear();
				if (list2 != null && list2.size() > 0) {
					data2.addAll(list2);
				}
				// The city list replaces the province list even when the parsed list is empty.
				lvProvince.setVisibility(View.GONE);
				lvCity.setVisibility(View.VISIBLE);
				mSelectShiPlaceAdapt.notifyDataSetChanged();
				break;
			case 3:
				JSONObject objareas = JSON.parseObject(result);
				String dataareas = objareas.getString("data");
				list3 = JSON.parseArray(dataareas, QueryAddrtoolArea.class);
				data3.clear();
				// Only a non-empty district list is shown; otherwise the city is treated as the
				// last level and the screen returns with "区" as the district name.
				if (list3 != null && list3.size() > 0) {
					data3.addAll(list3);
					mSelectAreaPlaceAdapt.notifyDataSetChanged();
					lvXian.setVisibility(View.VISIBLE);
					lvCity.setVisibility(View.GONE);
				} else {
					Intent inte = new Intent();
					inte.putExtra("pnm", currentProvince.getName());
					inte.putExtra("cnm", currentCity.getName());
					inte.putExtra("anm", "区");
					SelectPlaceActivity.this.setResult(Activity.RESULT_OK, inte);
					SelectPlaceActivity.this.finish();
				}
				break;
			}
		}
	}
}
