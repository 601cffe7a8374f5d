/*
 * Shows a paged, filterable list of per-store achievement totals under a summary header, with a
 * period filter bar and a date-range popup for custom periods. Startup builds the views and the
 * popup, then sends one list request and one summary request. Each filter change, search, cleared
 * search box or pull-down goes through common(), which empties the list and starts again from page
 * 1. Pulling up asks for the next page. returnJsonResult is the single callback for both requests:
 * it tells them apart by request code and drops list replies that belong to an earlier reset. The
 * fields tp, the page counter, the custom date strings and the list are shared by the click
 * handlers, the request builders and the adapter.
 */
package com.taltevio.app.achievement;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.IncomeBean;
import com.taltevio.app.bean.IncomeObjData;
import com.taltevio.app.tool.CalendarView;
import com.taltevio.app.tool.EndCalendarView;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Receives date picks from both calendars, JSON replies from MyPostUtil, and clicks from every
 * clickable view it registers, so each of those callbacks runs on this one instance.
 */
public class MyAchievementActivity extends BaseActivity implements CalendarView.OnItemClickListener, MyPostUtil.OnJsonResultListener, View.OnClickListener, EndCalendarView.OnItemClickListener {
    /**
     * The 1-based page to request next. Pull-up raises it before the request, a failed page lowers
     * it again, and common() resets it to 1.
     */
    private int peagNo = 1;
    private int pageSize = 10;
    /**
     * The request code for list requests. It starts at 2 and common() raises it on every reset, so
     * only replies carrying the newest code are applied. Code 1 stays reserved for the summary
     * request.
     */
    private int listRequestCode = 2;
    PullToRefreshListView mListView;
    CalendarView calendarView;
    EndCalendarView calendarView_end;
    LoadAdapter loadAdapter;

    /**
     * After initUI this holds the inflated summary header, because the layout view first stored
     * here is replaced.
     */
    View view, view_filter;
    List<IncomeBean> list = new ArrayList<>();
    TextView tv_count_money;
    TextView tv_income_money;
    TextView tv_month_income_money;
    View inflate;
    private PopupWindow popupWindow;
    TextView tv_bilie_left;
    TextView tv_bilie_right;
    TextView tv_year;
    TextView tv_year_end;
    TextView tv_today;
    TextView tv_today_xian;
    TextView tv_week;
    TextView tv_week_xian;
    TextView tv_month;
    TextView tv_month_xian;
    TextView tv_lastmonth;
    TextView tv_lastmonth_xian;
    TextView tv_custom;
    TextView tv_custom_xian;
    TextView tv_leiji;
    TextView tv_time;
    TextView tv_head_today;
    TextView tv_head_today_xian;
    TextView tv_head_week;
    TextView tv_head_week_xian;
    TextView tv_head_month;
    TextView tv_head_month_xian;
    TextView tv_head_lastmonth;
    TextView tv_head_lastmonth_xian;
    TextView tv_head_custom;
    TextView tv_head_custom_xian;
    TextView tv_head_leiji;
    TextView tv_head_time;
    /**
     * The selected period, sent to the server as achievementType. The handlers use 1 for today, 3
     * for week, 4 for this month, 5 for last month and 6 for the custom range. No handler sets 2.
     */
    private int tp = 1;
    /**
     * The custom range as sent to the server, covering the start day from 00:00:00 to the end day
     * at 23:59:59. Both default to today in pop().
     */
    private String endStr;
    private String startStr;
    View view_head;
    /**
     * Slash-formatted copies of the custom range, used only for the period label when tp is 6.
     */
    private String startSt1;
    private String endStr1;
    EditText et_name;
    TextView tv_soso;

    /**
     * Only sets the layout and hands all wiring and the first requests to initUI.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_achievement);
        initUI();
    }
    /**
     * Finds the search box and the pinned filter bar, then builds the two list headers, the
     * adapter and the popup. It then registers the scroll and refresh listeners, which send list
     * page 1, and finally requests the summary.
     */
    private void initUI() {
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        et_name = findViewById(R.id.et_name);
        tv_soso = findViewById(R.id.tv_soso);
        tv_soso.setOnClickListener(this);
        et_name.addTextChangedListener(mTextWatcher);
        mListView = findViewById(R.id.lv_teamworkcount);
        view_head = findViewById(R.id.view_head);
        view  = findViewById(R.id.view);
        tv_head_today = findViewById(R.id.tv_head_today);
        tv_head_today_xian = findViewById(R.id.tv_head_today_xian);
        tv_head_week = findViewById(R.id.tv_head_week);
        tv_head_week_xian = findViewById(R.id.tv_head_week_xian);
        tv_head_month = findViewById(R.id.tv_head_month);
        tv_head_month_xian = findViewById(R.id.tv_head_month_xian);
        tv_head_lastmonth = findViewById(R.id.tv_head_lastmonth);
        tv_head_lastmonth_xian = findViewById(R.id.tv_head_lastmonth_xian);
        tv_head_custom = findViewById(R.id.tv_head_custom);
        tv_head_custom_xian = findViewById(R.id.tv_head_custom_xian);
        tv_head_leiji = findViewById(R.id.tv_head_leiji);
        tv_head_time = findViewById(R.id.tv_head_time);

        // These tabs belong to the pinned copy of the filter bar in the activity layout. onClick
        // handles them like the in-list tabs and updates both copies together.
        findViewById(R.id.r_head_today).setOnClickListener(this);
        findViewById(R.id.r_head_week).setOnClickListener(this);
        findViewById(R.id.r_head_month).setOnClickListener(this);
        findViewById(R.id.r_head_lastmonth).setOnClickListener(this);
        findViewById(R.id.r_head_custom).setOnClickListener(this);

        // The summary header is inflated without a parent and added as the first list header, so
        // it scrolls with the rows.
        view = getLayoutInflater().inflate(R.layout.item_achieve_head, null);
        tv_count_money = view.findViewById(R.id.tv_count_money);
        tv_income_money = view.findViewById(R.id.tv_income_money);
        tv_month_income_money = view.findViewById(R.id.tv_month_income_money);
        tv_bilie_left = view.findViewById(R.id.tv_bilie_left);
        tv_bilie_right = view.findViewById(R.id.tv_bilie_right);
        mListView.getRefreshableView().addHeaderView(view);

        view_filter = getLayoutInflater().inflate(R.layout.item_income_filter, null);
        tv_today = view_filter.findViewById(R.id.tv_today);
        tv_today_xian = view_filter.findViewById(R.id.tv_today_xian);
        tv_week = view_filter.findViewById(R.id.tv_week);
        tv_week_xian = view_filter.findViewById(R.id.tv_week_xian);
        tv_month = view_filter.findViewById(R.id.tv_month);
        tv_month_xian = view_filter.findViewById(R.id.tv_month_xian);
        tv_lastmonth = view_filter.findViewById(R.id.tv_lastmonth);
        tv_lastmonth_xian = view_filter.findViewById(R.id.tv_lastmonth_xian);
        tv_custom = view_filter.findViewById(R.id.tv_custom);
        tv_custom_xian = view_filter.findViewById(R.id.tv_custom_xian);
        tv_leiji = view_filter.findViewById(R.id.tv_leiji);
        tv_time = view_filter.findViewById(R.id.tv_time);

        view_filter.findViewById(R.id.r_today).setOnClickListener(this);
        view_filter.findViewById(R.id.r_week).setOnClickListener(this);
        view_filter.findViewById(R.id.r_month).setOnClickListener(this);
        view_filter.findViewById(R.id.r_lastmonth).setOnClickListener(this);
        view_filter.findViewById(R.id.r_custom).setOnClickListener(this);

        // The filter bar is the second header. Both headers are added before setAdapter, which
        // older ListView versions require.
        mListView.getRefreshableView().addHeaderView(view_filter);
        // The adapter is created before any request is sent, so common() and the reply handler can
        // call notifyDataSetChanged on it.
        if(loadAdapter==null){
            loadAdapter = new LoadAdapter();
            mListView.setAdapter(loadAdapter);
        }
        // pop() must run before any custom-range request, because it sets the default startStr and
        // endStr to today.
        pop();
        listener_PullToRefreshListView();
        getHeadData();
    }

    /**
     * Reacts only when the box becomes empty, reloading the unfiltered list. Typing text sends
     * nothing, and a filtered search needs the search button.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s)) {
                common();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Builds the custom-range popup with a start calendar and an end calendar. Day clicks update
     * the range fields through OnItemClick and OnItemClickEnd. The arrow buttons page the
     * calendars. The confirm button applies the range.
     */
    private void pop() {
        inflate = getLayoutInflater().inflate(R.layout.item_filter_day, null);
        // Wrap-content width and match-parent height. The popup is not focusable, so it does not
        // take key or touch focus from the window.
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        calendarView = inflate.findViewById(R.id.calendarView);
        calendarView_end = inflate.findViewById(R.id.calendarView_end);
        calendarView.setOnItemClickListener(this);
        calendarView_end.setOnItemClickListener(this);
        tv_year = inflate.findViewById(R.id.tv_year);
        calendarView.setOnItemClickListener(this);
        inflate.findViewById(R.id.iv_shang).setOnClickListener(this);
        inflate.findViewById(R.id.iv_xia).setOnClickListener(this);
        inflate.findViewById(R.id.iv_end_xia).setOnClickListener(this);
        inflate.findViewById(R.id.iv_end_shang).setOnClickListener(this);
        tv_year_end = inflate.findViewById(R.id.tv_end_year);

        // Seeds both labels and all four range strings with today, so confirming without picking a
        // day requests today's range.
        tv_year.setText("开始: " + MyUtils.DateToStr(new Date(), "yyyy年MM月dd日"));
        endStr = MyUtils.DateToStr(new Date(), "yyyy-MM-dd 23:59:59");
        startStr = MyUtils.DateToStr(new Date(), "yyyy-MM-dd 00:00:00");
        endStr1 = MyUtils.DateToStr(new Date(), "yyyy/MM/dd");
        startSt1 = MyUtils.DateToStr(new Date(), "yyyy/MM/dd");

        tv_year_end.setText("结束: " + MyUtils.DateToStr(new Date(), "yyyy年MM月dd日"));
        // Closing without confirming restores the window alpha but keeps tp and the tab highlight
        // as they are, so the list still shows the previous period's data.
        inflate.findViewById(R.id.iv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackgroundAlpha(1f);
                popupWindow.dismiss();
            }
        });
        // Confirming is the only path that reloads the list for a custom range. The alpha is
        // restored first, then common() sends page 1 with the chosen startStr and endStr.
        inflate.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackgroundAlpha(1f);
                common();
                popupWindow.dismiss();
            }
        });
        // With outside touches off, tapping outside does not close the popup. It closes only
        // through the exit or confirm buttons, or in onDestroy.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);

    }

    /**
     * 设置屏幕透明度范围：0.0f - 1.0f，1.0f表示完全不透明，0.0f表示完全透明。
     * @param alpha
     */
    public void setBackgroundAlpha(float alpha){
        // Changes the alpha of the whole activity window. It is set to 0.5 while the popup is open
        // and to 1 on exit or confirm.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }
    /**
     * 通过反射设置 mLayoutInScreen，使状态栏不会挡住popwindow
     */
    public void fitPopupWindowOverStatusBar(boolean needFullScreen) {
        // Does nothing below API 21. If the hidden field is missing or inaccessible, the exception
        // is printed and the popup keeps its default layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Looks up the private PopupWindow field by name and writes it directly, which
                // only works while that field exists under that name.
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(popupWindow, needFullScreen);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Handles a day picked on the start calendar. It updates the label, startStr (from the start
     * of that day) and the slash copy used in the period label. Nothing is sent until confirm.
     */
    @Override
    public void OnItemClick(Date date) {
        Log.e("11111111111111111", MyUtils.DateToStr(date, "yyyy-MM-dd"));
        tv_year.setText("开始: " + MyUtils.DateToStr(date, "yyyy年MM月dd日"));
        startStr = MyUtils.DateToStr(date, "yyyy-MM-dd 00:00:00");
        startSt1 = MyUtils.DateToStr(date, "yyyy/MM/dd");
    }


    /**
     * Sets up the pinned filter bar's visibility on scroll and the two refresh directions, then
     * sends the first list request with the current listRequestCode of 2.
     */
    @SuppressLint("NewApi")
    private void listener_PullToRefreshListView() {
        mListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @SuppressLint("NewApi")
            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
                // The first visible position counts the header rows. Once it reaches 2, the
                // in-list filter bar has scrolled away, so the pinned copy is shown; above that,
                // it is hidden so only one bar is visible.
                if(arg1>=2){
                    view_head.setVisibility(View.VISIBLE);
                }else{
                    view_head.setVisibility(View.GONE);
                }

            }
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }
        });
        // BOTH enables pull-down reload and pull-up paging. The reply handler switches to
        // PULL_FROM_START after a short page, and common() switches back.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                common();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page number is raised before the request. If the reply is empty or not a
                // success code, returnJsonResult lowers it again so the same page is requested
                // next time.
                peagNo ++;
                getData();
            }
        });
        getData();
    }

    /**
     * Sends one list page request with the current page, page size, token and period. The reply
     * comes back to returnJsonResult with the current listRequestCode.
     */
    private void getData() {
        MyPostUtil util = MyUtils.creatGet();
        util.pS("page", String.valueOf(peagNo));
        util.pS("rows", String.valueOf(pageSize));
        util.pS("token", SPUtils.getTK());

        // Both branches send tp. The tp 6 branch also passes startStr and endStr as the custom
        // dates.
        if (tp != 6) {
            util.pS("achievementType", String.valueOf(tp));
        } else {
            util.pS("achievementType", String.valueOf(tp));
            util.pS("customStartDate", startStr);
            util.pS("customEndDate", endStr);
        }
        // The store name filter is sent only when the box holds text. An empty box lists all
        // stores.
        if(!TextUtils.isEmpty(et_name.getText().toString())){
            util.pS("dpName", et_name.getText().toString());
        }
        util.get(Constans.queryDateStoreAchieList, this, listRequestCode,
                this, true);
    }

    /**
     * Requests the summary figures for the top header under request code 1, which returnJsonResult
     * never filters out as stale.
     */
    private void getHeadData() {
        MyPostUtil util = MyUtils.creatGet();
        util.pS("token", SPUtils.getTK());
        util.get(Constans.getAchievementInfo, this, 1,
                this, true);

    }

    /**
     * Resets paging and discards older replies. For example, if page 1 under code 2 is still
     * loading when the week tab is tapped, listRequestCode becomes 3 and the late reply for code 2
     * is ignored.
     */
    private void common(){
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        listRequestCode++;
        // The list is cleared and the adapter notified before the new request, so old rows
        // disappear immediately instead of staying until the reply arrives.
        list.clear();
        loadAdapter.notifyDataSetChanged();
        peagNo =1;
        getData();

    }

    /**
     * Ends the refresh spinner on every reply, including stale ones, then routes the reply: code 1
     * fills the summary header, and the current list code appends a page.
     */
    @Override
    public void returnJsonResult(String json, int requestCode) {
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
        // A list reply from an earlier reset is dropped whole. A current one, for example code 5,
        // is mapped to 2 so the switch below handles every list reply in one case.
        if (requestCode >= 2) {
            if (requestCode != listRequestCode) {
                return;
            }
            requestCode = 2;
        }
        // An empty reply shows a failure toast. Only a failed list page above the first lowers the
        // page counter, undoing the pull-up increment.
        if (MyUtils.isEmptyString(json)) {
            ToastUtils.showCustomToast(this, "获取数据失败");
            if (requestCode == 2 && peagNo > 1) {
                peagNo--;
            }
            return;
        }
        // Request code 1 is the summary header from getHeadData and 2 or above is a list page from
        // getData; a list page whose code is not the current one has been dropped above.
        // Only a code of "10000" is treated as success; otherwise case 1 shows the server msg.
        switch (requestCode) {
            case 1:
                try {
                    JSONObject object = new JSONObject(json);
                    if (object.getString("code").equals("10000")) {
                        tv_count_money.setText(MyUtils.format1(object.getJSONObject("data").getString("thisMonthAchievement")));
                        tv_income_money.setText(MyUtils.format1(object.getJSONObject("data").getString("todayAchievement")));
                        tv_month_income_money.setText(object.getJSONObject("data")
                                .getString("yesterdayAchievement"));
                    } else {
                        ToastUtils.showCustomToast(this, object.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                IncomeObjData incomeObjData = JSON.parseObject(json, IncomeObjData.class);
                if (incomeObjData.getCode().equals("10000")) {

                    // The plus sign is added only when the page carries a store list and the total
                    // is zero or more. Otherwise the total is shown as formatted, with no sign
                    // added.
                    if (incomeObjData.getData().getShopAchievements() != null
                            && Double.parseDouble(incomeObjData.getData().getTotalMoney()) >= 0) {
                        tv_head_leiji.setText(" +" + MyUtils.format1(incomeObjData.getData().getTotalMoney()));
                        tv_leiji.setText(" +" + MyUtils.format1(incomeObjData.getData().getTotalMoney()));

                    } else {
                        tv_head_leiji.setText(" " + MyUtils.format1(incomeObjData.getData().getTotalMoney()));
                        tv_leiji.setText("" + MyUtils.format1(incomeObjData.getData().getTotalMoney()));
                    }
                    // The period label follows tp, not the request. Case 1 shows today's date,
                    // case 4 the current year and month, and case 6 the custom range from the
                    // slash copies.
                    switch (tp) {
                        case 1:
                            tv_time.setText(MyUtils.DateToStr(new Date(), "yyyy/MM/dd"));
                            tv_head_time.setText(MyUtils.DateToStr(new Date(), "yyyy/MM/dd"));
                            break;
                        case 3:
                            tv_time.setText(MyUtils.Week());
                            tv_head_time.setText(MyUtils.Week());
                            break;
                        case 4:
                            tv_time.setText((MyUtils.DateToStr(new Date(), "yyyy/MM")) + "");
                            tv_head_time.setText(MyUtils.DateToStr(new Date(), "yyyy/MM"));
                            break;
                        case 5:
                            // 上个月（Calendar.MONTH 从 0 开始）
                            Calendar cale = Calendar.getInstance();
                            // In January the subtraction rolls back to December and the year drops
                            // by one, so the label shows the previous year with month 12.
                            cale.add(Calendar.MONTH, -1);
                            int month = cale.get(Calendar.MONTH) + 1;
                            int year = cale.get(Calendar.YEAR);
                            tv_time.setText(year + "/" + month);
                            tv_head_time.setText(year + "/" + month);
                            break;
                        case 6:
                            tv_time.setText(startSt1 + " - " + endStr1);
                            tv_head_time.setText(startSt1 + "- " + endStr1);
                            break;
                    }

                    // Rows are appended, not replaced, because common() already cleared the list
                    // for page 1 and later pages extend it.
                    if (incomeObjData.getData().getShopAchievements() != null) {
                        list.addAll(incomeObjData.getData().getShopAchievements());
                    }
                    // The adapter is created in initUI, so normally only the notify branch runs.
                    // The first branch covers a reply arriving without an adapter.
                    if (loadAdapter == null) {
                        loadAdapter = new LoadAdapter();
                        mListView.setAdapter(loadAdapter);
                    } else  {
                        loadAdapter.notifyDataSetChanged();
                    }
                    // A missing list, or one shorter than pageSize, marks the last page. For
                    // example, 4 rows against 10 sets the counter back to 1 and turns off pull-up
                    // until common() enables it again.
                    if (incomeObjData.getData().getShopAchievements() == null
                            || pageSize > incomeObjData.getData().getShopAchievements().size()) {
                        peagNo = 1;
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else if (peagNo > 1) {
                    // A list reply that is not a success code shows no toast, but it undoes the
                    // page increment from pull-up, as the empty case does.
                    peagNo--;
                }

        }

    }

    /**
     * Dismisses an open popup before the activity goes away, so the popup is not left attached to
     * a finished window.
     */
    @Override
    protected void onDestroy() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Handles a day picked on the end calendar. endStr runs to 23:59:59 of that day, and endStr1
     * feeds the period label. Nothing is sent until confirm.
     */
    @Override
    public void OnItemClickEnd(Date date) {
        tv_year_end.setText("结束: " + MyUtils.DateToStr(date, "yyyy年MM月dd日"));
        endStr = MyUtils.DateToStr(date, "yyyy-MM-dd 23:59:59");
        endStr1 = MyUtils.DateToStr(date, "yyyy/MM/dd");
    }

    /**
     * Routes every registered click. Each period tab, whether in the list or pinned, updates both
     * filter bars together, sets tp and reloads. The two custom tabs open the popup instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.tv_soso:
                // An empty box shows a prompt and sends nothing. With text, common() reloads page
                // 1 and getData adds the name filter.
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    ToastUtils.showCustomToast(MyAchievementActivity.this, "请输入店铺!");
                } else {
                   common();
                }
                break;
            // The arrows replace the label with whatever string the calendar returns after paging.
            // startStr and endStr only change when a day is clicked.
            case R.id.iv_shang:
                tv_year.setText("开始: " + calendarView.clickLeftMonth());
                break;
            case R.id.iv_xia:
                tv_year.setText("开始: " + calendarView.clickRightMonth());
                break;
            case R.id.iv_end_xia:
                tv_year_end.setText("结束: " + calendarView_end.clickRightMonth());
                break;
            case R.id.iv_end_shang:
                tv_year_end.setText("结束: " + calendarView_end.clickLeftMonth());
                break;
            // Each tab case highlights its own pair in both bars and clears the other four,
            // because the pinned bar and the in-list bar are separate views that must stay in
            // step.
            case R.id.r_today:
                select(tv_head_today, tv_head_today_xian);
                select(tv_today, tv_today_xian);
                unselect(tv_head_week, tv_head_week_xian);
                unselect(tv_week, tv_week_xian);
                unselect(tv_head_month, tv_head_month_xian);
                unselect(tv_month, tv_month_xian);
                unselect(tv_head_lastmonth, tv_head_lastmonth_xian);
                unselect(tv_lastmonth, tv_lastmonth_xian);
                unselect(tv_head_custom, tv_head_custom_xian);
                unselect(tv_custom, tv_custom_xian);
                tp = 1;
                common();
                break;
            case R.id.r_week:
                unselect(tv_head_today, tv_head_today_xian);
                unselect(tv_today, tv_today_xian);
                select(tv_head_week, tv_head_week_xian);
                select(tv_week, tv_week_xian);
                unselect(tv_head_month, tv_head_month_xian);
                unselect(tv_month, tv_month_xian);
                unselect(tv_head_lastmonth, tv_head_lastmonth_xian);
                unselect(tv_lastmonth, tv_lastmonth_xian);
                unselect(tv_head_custom, tv_head_custom_xian);
                unselect(tv_custom, tv_custom_xian);
                tp = 3;
                common();
                break;
            case R.id.r_month:
                unselect(tv_head_today, tv_head_today_xian);
                unselect(tv_today, tv_today_xian);
                unselect(tv_head_week, tv_head_week_xian);
                unselect(tv_week, tv_week_xian);
                select(tv_head_month, tv_head_month_xian);
                select(tv_month, tv_month_xian);
                unselect(tv_head_lastmonth, tv_head_lastmonth_xian);
                unselect(tv_lastmonth, tv_lastmonth_xian);
                unselect(tv_head_custom, tv_head_custom_xian);
                unselect(tv_custom, tv_custom_xian);
                tp = 4;
                common();
                break;
            case R.id.r_lastmonth:
                unselect(tv_head_today, tv_head_today_xian);
                unselect(tv_today, tv_today_xian);
                unselect(tv_head_week, tv_head_week_xian);
                unselect(tv_week, tv_week_xian);
                unselect(tv_head_month, tv_head_month_xian);
                unselect(tv_month, tv_month_xian);
                select(tv_head_lastmonth, tv_head_lastmonth_xian);
                select(tv_lastmonth, tv_lastmonth_xian);
                unselect(tv_head_custom, tv_head_custom_xian);
                unselect(tv_custom, tv_custom_xian);
                tp = 5;
                common();
                break;

            // Sets tp to 6 and dims the window, but does not reload. The list keeps its current
            // rows until the popup's confirm button runs common().
            case R.id.r_custom:
                unselect(tv_head_today, tv_head_today_xian);
                unselect(tv_today, tv_today_xian);
                unselect(tv_head_week, tv_head_week_xian);
                unselect(tv_week, tv_week_xian);
                unselect(tv_head_month, tv_head_month_xian);
                unselect(tv_month, tv_month_xian);
                unselect(tv_head_lastmonth, tv_head_lastmonth_xian);
                unselect(tv_lastmonth, tv_lastmonth_xian);
                select(tv_head_custom, tv_head_custom_xian);
                select(tv_custom, tv_custom_xian);
                tp = 6;
                setBackgroundAlpha(0.5f);
                popupWindow.showAtLocation(inflate, Gravity.RIGHT, 0, -60);
                break;

            case R.id.r_head_today:
                select(tv_head_today, tv_head_today_xian);
                select(tv_today, tv_today_xian);
                unselect(tv_head_week, tv_head_week_xian);
                unselect(tv_week, tv_week_xian);
                unselect(tv_head_month, tv_head_month_xian);
                unselect(tv_month, tv_month_xian);
                unselect(tv_head_lastmonth, tv_head_lastmonth_xian);
                unselect(tv_lastmonth, tv_lastmonth_xian);
                unselect(tv_head_custom, tv_head_custom_xian);
                unselect(tv_custom, tv_custom_xian);
                tp = 1;
                common();
                break;

            case R.id.r_head_week:
                unselect(tv_head_today, tv_head_today_xian);
                unselect(tv_today, tv_today_xian);
                select(tv_head_week, tv_head_week_xian);
                select(tv_week, tv_week_xian);
                unselect(tv_head_month, tv_head_month_xian);
                unselect(tv_month, tv_month_xian);
                unselect(tv_head_lastmonth, tv_head_lastmonth_xian);
                unselect(tv_lastmonth, tv_lastmonth_xian);
                unselect(tv_head_custom, tv_head_custom_xian);
                unselect(tv_custom, tv_custom_xian);
                tp = 3;
                common();
                break;

            case R.id.r_head_month:
                unselect(tv_head_today, tv_head_today_xian);
                unselect(tv_today, tv_today_xian);
                unselect(tv_head_week, tv_head_week_xian);
                unselect(tv_week, tv_week_xian);
                select(tv_head_month, tv_head_month_xian);
                select(tv_month, tv_month_xian);
                unselect(tv_head_lastmonth, tv_head_lastmonth_xian);
                unselect(tv_lastmonth, tv_lastmonth_xian);
                unselect(tv_head_custom, tv_head_custom_xian);
                unselect(tv_custom, tv_custom_xian);
                tp = 4;
                common();
                break;
            case R.id.r_head_lastmonth:
                unselect(tv_head_today, tv_head_today_xian);
                unselect(tv_today, tv_today_xian);
                unselect(tv_head_week, tv_head_week_xian);
                unselect(tv_week, tv_week_xian);
                unselect(tv_head_month, tv_head_month_xian);
                unselect(tv_month, tv_month_xian);
                select(tv_head_lastmonth, tv_head_lastmonth_xian);
                select(tv_lastmonth, tv_lastmonth_xian);
                unselect(tv_head_custom, tv_head_custom_xian);
                unselect(tv_custom, tv_custom_xian);
                tp = 5;
                common();
                break;
            // Same as the in-list custom tab. tp is set after the popup opens, which makes no
            // difference because the reload only happens on confirm.
            case R.id.r_head_custom:
                unselect(tv_head_today, tv_head_today_xian);
                unselect(tv_today, tv_today_xian);
                unselect(tv_head_week, tv_head_week_xian);
                unselect(tv_week, tv_week_xian);
                unselect(tv_head_month, tv_head_month_xian);
                unselect(tv_month, tv_month_xian);
                unselect(tv_head_lastmonth, tv_head_lastmonth_xian);
                unselect(tv_lastmonth, tv_lastmonth_xian);
                select(tv_head_custom, tv_head_custom_xian);
                select(tv_custom, tv_custom_xian);
                setBackgroundAlpha(0.5f);
                popupWindow.showAtLocation(inflate, Gravity.RIGHT, 0, -60);
                tp = 6;
                break;
        }
    }

    /**
     * Marks a tab as not selected by using the neutral text color and hiding its underline view.
     * INVISIBLE keeps the underline's space, so the tab does not shift.
     */
    private void unselect(TextView textView, TextView textView1) {
        textView .setTextColor(Color.parseColor("#333333"));
        textView1.setVisibility(View.INVISIBLE);
    }

    /**
     * Marks a tab as selected by using the highlight text color and showing its underline view. It
     * is always called for both copies of a tab together.
     */
    private void select(TextView textView, TextView textView1) {
        textView .setTextColor(Color.parseColor("#FF642C"));
        textView1.setVisibility(View.VISIBLE);
    }
    /**
     * Shows the rows in list. Positions here exclude the two list headers, which ListView handles
     * itself.
     */
    class LoadAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }
        @Override
        public Object getItem(int i) {
            return list.get(i);
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(int i, View view1, ViewGroup viewGroup) {
            // A recycled row view is reused. Views are looked up through MyUtils.getViewFromVH on
            // every bind, and all fields are set again, so no values are left over from the
            // previous row.
            if (view1 == null) {
                view1 = LayoutInflater.from(MyAchievementActivity.this).inflate(R.layout.item_income, null);
            }
            TextView tv_store = (TextView) MyUtils.getViewFromVH(view1, R.id.tv_store);
            TextView tv_address = (TextView) MyUtils.getViewFromVH(view1, R.id.tv_address);
            TextView tv_count_order = (TextView) MyUtils.getViewFromVH(view1, R.id.tv_count_order);
            TextView tv_price = (TextView) MyUtils.getViewFromVH(view1, R.id.tv_price);

            final IncomeBean incomeBean = list.get(i);
            tv_store.setText(incomeBean.getDpName());
            // The address parts are joined with no separator, in the order province, city, area,
            // address.
            tv_address.setText(incomeBean.getProvince() + incomeBean.getCity() + incomeBean.getArea() + incomeBean.getAddress());
            tv_count_order.setText(incomeBean.getOrderNum() + "单");
            // Like the header total, a total of zero or more gets a leading plus sign, and a
            // negative total is shown as formatted.
            if (Double.parseDouble(incomeBean.getTotalMoney()) >= 0) {
                tv_price.setText("+" + MyUtils.format1(incomeBean.getTotalMoney()));
            } else {
                tv_price.setText("" + MyUtils.format1(incomeBean.getTotalMoney()));
            }

            // A new listener is set on every bind, so a reused row always opens the item currently
            // bound to it, not the one it showed before.
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent_ = new Intent(MyAchievementActivity.this, AchievementDetailActivity.class);
                    intent_.putExtra("dpId", incomeBean.getId());
                    // The period is passed as a string of tp taken at click time, together with
                    // the texts shown in the row rather than the raw values.
                    intent_.putExtra("queryDateType",  String.valueOf(tp));
                    intent_.putExtra("store", tv_store.getText().toString());
                    intent_.putExtra("address", tv_address.getText().toString());
                    intent_.putExtra("num", tv_count_order.getText().toString());
                    intent_.putExtra("price", tv_price.getText().toString());
                    intent_.putExtra("orderType", incomeBean.getOrderType());
                    intent_.putExtra("flag", "0");
                    // The custom dates are passed only for tp 6, matching what getData sent for
                    // this list.
                    if (tp == 6) {
                        intent_.putExtra("customStartDate", startStr);
                        intent_.putExtra("customEndDate", endStr);
                    }
                    startActivity(intent_);
                }
            });
            return view1;
        }
    }
}
