/*
 * Shows an income screen with two parts: a summary header whose totals and ratios are fetched
 * once, and below it a paged, filterable list of per-store income rows. initUI binds the views,
 * builds the custom-range popup and starts both requests. Replies come back through
 * returnJsonResult, tagged 1 for the summary and 2 for a list page. The period filter appears in
 * two bars kept in step, one inside the list and one pinned above it. Both set the shared tp code
 * and then call common(), which clears the rows and reloads from page one.
 */
package com.taltevio.app.income;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
 * 模块: 我的
 * 功能: 我的收益
 */
public class MyIncomeActivity extends BaseActivity implements CalendarView.OnItemClickListener, MyPostUtil.OnJsonResultListener, View.OnClickListener, EndCalendarView.OnItemClickListener {

    /**
     * Pinned copy of the period bar that lives outside the list; onScroll shows it only once the
     * in-list bar has scrolled away.
     */
    View view_head;
    /**
     * Looked up from the layout first, then replaced in initUI by the inflated summary header, so
     * every later use refers to that header.
     */
    View view;
    TextView tv_head_today, tv_head_today_xian, tv_head_week, tv_head_week_xian, tv_head_month, tv_head_month_xian, tv_head_lastmonth, tv_head_lastmonth_xian, tv_head_custom, tv_head_custom_xian;
    TextView tv_head_leiji, tv_head_time;
    TextView tv_count_money, tv_income_money, tv_month_income_money, tv_bilie_left, tv_bilie_right;
    PullToRefreshListView mListView;
    View view_filter;
    TextView tv_today, tv_today_xian, tv_week, tv_week_xian, tv_month, tv_month_xian, tv_lastmonth, tv_lastmonth_xian, tv_custom, tv_custom_xian;
    TextView tv_leiji, tv_time;
    View inflate;
    CalendarView calendarView;
    EndCalendarView calendarView_end;
    TextView tv_year, tv_year_end;
    /**
     * endStr and startStr are the custom range bounds in request format, with the end pinned to
     * 23:59:59 and the start to 00:00:00. pop() sets both to today.
     */
    private String endStr;
    private String startStr;
    /**
     * endStr1 and startSt1 hold the same custom bounds as yyyy/MM/dd, used only for the period
     * label when tp is 6.
     */
    private String endStr1;
    private String startSt1;
    EditText et_name;
    private PopupWindow popupWindow;
    /**
     * One-based page number sent as the page parameter. Pull-up raises it, common() and a short
     * last page reset it to 1, and a failed raised page steps it back.
     */
    private int peagNo = 1;
    /**
     * Rows per page; a reply holding fewer rows than this is treated as the final page.
     */
    private int pageSize = 10;
    /**
     * Period code sent as queryDateType: 1 today, 3 week, 4 this month, 5 last month, 6 custom
     * range. It also picks the label format in returnJsonResult and the extras sent to the detail
     * screen.
     */
    private int tp = 1;
    LoadAdapter loadAdapter;
    /**
     * Backing rows for LoadAdapter; reply pages are appended here and common() empties it before a
     * reload.
     */
    List<IncomeBean> list = new ArrayList<>();
    TextView tv_soso;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income);
        // initUI issues the first summary and list requests, so the content view must be set
        // before it runs.
        initUI();
    }

    /**
     * Order matters here: headers and adapter are attached first, then pop() sets the default
     * range to today, and only then does the first getData read startStr and endStr.
     */
    private void initUI() {
        ((ImageView) findViewById(R.id.ima_title_back)).setOnClickListener(this);
        et_name = findViewById(R.id.et_name);
        tv_soso = findViewById(R.id.tv_soso);
        tv_soso.setOnClickListener(this);
        et_name.addTextChangedListener(mTextWatcher);
        mListView = findViewById(R.id.lv_teamworkcount);
        view_head = findViewById(R.id.view_head);
        view = findViewById(R.id.view);
        //-----------------------------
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
        findViewById(R.id.r_head_today).setOnClickListener(this);
        findViewById(R.id.r_head_week).setOnClickListener(this);
        findViewById(R.id.r_head_month).setOnClickListener(this);
        findViewById(R.id.r_head_lastmonth).setOnClickListener(this);
        findViewById(R.id.r_head_custom).setOnClickListener(this);
        //头布局-------------------------
        view = getLayoutInflater().inflate(R.layout.item_income_head, null);
        tv_count_money = view.findViewById(R.id.tv_count_money);
        tv_income_money = view.findViewById(R.id.tv_income_money);
        tv_month_income_money = view.findViewById(R.id.tv_month_income_money);
        tv_bilie_left = view.findViewById(R.id.tv_bilie_left);
        tv_bilie_right = view.findViewById(R.id.tv_bilie_right);
        mListView.getRefreshableView().addHeaderView(view);
        //-------------------------------筛选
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
        mListView.getRefreshableView().addHeaderView(view_filter);
        //---------------------------------------------
        if (loadAdapter == null) {
            loadAdapter = new LoadAdapter();
            mListView.setAdapter(loadAdapter);
        }
        //--------------------------------------弹窗
        pop();
        //------------------------------------------监听加载更多
        listener_PullToRefreshListView();
        getHeadData();
    }


    private void pop() {
        // The popup content is kept in inflate and is also passed as the anchor view to
        // showAtLocation.
        inflate = getLayoutInflater().inflate(R.layout.item_filter_day, null);
        popupWindow = new PopupWindow(inflate, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT, false);
        //-----------------------------------------------
        calendarView = (CalendarView) inflate.findViewById(R.id.calendarView);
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
        // Both range labels and both pairs of range strings start at today, so pressing OK without
        // picking dates queries a single day.
        tv_year.setText("开始: " + MyUtils.DateToStr(new Date(), "yyyy年MM月dd日"));
        endStr = MyUtils.DateToStr(new Date(), "yyyy-MM-dd 23:59:59");
        startStr = MyUtils.DateToStr(new Date(), "yyyy-MM-dd 00:00:00");
        endStr1 = MyUtils.DateToStr(new Date(), "yyyy/MM/dd");
        startSt1 = MyUtils.DateToStr(new Date(), "yyyy/MM/dd");
        tv_year_end.setText("结束: " + MyUtils.DateToStr(new Date(), "yyyy年MM月dd日"));
        //-----------------------------------------------
        inflate.findViewById(R.id.iv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackgroundAlpha(1f);
                popupWindow.dismiss();
            }
        });
        ((TextView) inflate.findViewById(R.id.tv_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackgroundAlpha(1f);
                common();
                popupWindow.dismiss();
            }
        });
        // In the shown code, dismiss() is called only from the exit and OK handlers and from
        // onDestroy.
        popupWindow.setOutsideTouchable(false);// 设置是否允许点击弹出窗外
        popupWindow.setFocusable(false);
    }

    /**
     * Dims the whole activity window behind the popup: 0.5 while it shows and 1 to restore. The
     * exit and OK handlers reset it to 1 before dismissing.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Writes needFullScreen into PopupWindow's private mLayoutInScreen field through reflection,
     * and only on API 21 and later. A missing or inaccessible field just prints the stack trace
     * and leaves the popup unchanged.
     */
    public void fitPopupWindowOverStatusBar(boolean needFullScreen) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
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


    /*
     * 头部收益数据
     * */
    private void getHeadData() {
        // The summary request sends only the token; its reply arrives in returnJsonResult under
        // tag 1.
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.post(Constans.myProfitAmountMoney, this, 1, this, true);
    }

    /**
     * Start-calendar callback: stores the picked day as start of day for the request and as
     * yyyy/MM/dd for the label. Nothing reloads until OK is pressed.
     */
    @Override
    public void OnItemClick(Date date) {
        Log.e("11111111111111111", MyUtils.DateToStr(date, "yyyy-MM-dd"));
        tv_year.setText("开始: " + MyUtils.DateToStr(date, "yyyy年MM月dd日"));
        startStr = MyUtils.DateToStr(date, "yyyy-MM-dd 00:00:00");
        startSt1 = MyUtils.DateToStr(date, "yyyy/MM/dd");
    }

    /*
     * 监听列表滚动与刷新
     * */
    @SuppressLint("NewApi")
    private void listener_PullToRefreshListView() {
        // The pinned bar is visible while the list's first visible position is 2 or more, and
        // hidden at positions 0 and 1, where the in-list headers are still at the top.
        mListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @SuppressLint("NewApi")
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem >= 2) {
                    view_head.setVisibility(View.VISIBLE);
                } else {
                    view_head.setVisibility(View.GONE);
                }
            }
        });
        // BOTH allows pull-down, which reloads through common(), and pull-up, which fetches the
        // next page. A short last page later narrows this to PULL_FROM_START.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                common();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is raised before the request is sent; returnJsonResult lowers it again
                // if that request fails.
                peagNo++;
                getData();
            }
        });
        //-------------------------------------------------------------------------
        getData();
    }

    /**
     * Builds a list request from the current page, page size, token and period code. For tp 6 it
     * also sends startStr and endStr, and a non-empty search box adds dpName. Results arrive under
     * tag 2 and are appended, so a caller that wants a fresh list goes through common().
     */
    private void getData() {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("page", String.valueOf(peagNo));
        myPostUtil.pS("rows", String.valueOf(pageSize));
        myPostUtil.pS("token", SPUtils.getTK());
        if (tp != 6) {//不是自定义时间也传queryDateType
            myPostUtil.pS("queryDateType", String.valueOf(tp));
        } else {
            myPostUtil.pS("queryDateType", String.valueOf(tp));
            myPostUtil.pS("customStartDate", startStr);
            myPostUtil.pS("customEndDate", endStr);
        }
        // The box is read for every page, so paging keeps the same store filter. Text typed
        // without pressing search still applies on the next load.
        if (!TextUtils.isEmpty(et_name.getText().toString())) {
            myPostUtil.pS("dpName", et_name.getText().toString());
        }
        myPostUtil.post(Constans.queryStoreProfitList, this, 2, this, true);
    }

    /*
     * 重置并重新加载列表
     * */
    private void common() {
        // Resets paging and reloads. It restores pull-up in case a short page turned it off,
        // empties the rows at once so stale ones vanish, sets page 1 and requests it. It is called
        // by pull-down, the period tabs, search, the popup's OK and clearing the search box.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        list.clear();
        loadAdapter.notifyDataSetChanged();
        peagNo = 1;
        //-----------------------------
        getData();
    }

    /*
     * 取消选中
     * */
    private void unselect(TextView p, TextView y) {
        // Each tab is a label plus an underline view; INVISIBLE keeps the underline's space, so
        // the bar does not shift when the selection moves.
        p.setTextColor(Color.parseColor("#FF12141B"));
        y.setVisibility(View.INVISIBLE);
    }

    /*
     * 选中
     * */
    private void select(TextView p, TextView y) {
        p.setTextColor(Color.parseColor("#D89A85"));
        y.setVisibility(View.VISIBLE);
    }

    @Override
    public void returnJsonResult(String result, int itag) {
        // Stops the refresh indicator for both tags, before any early return.
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
        // An empty response shows a toast and steps a raised list page back. The list, totals and
        // labels keep their current contents.
        if (MyUtils.isEmptyString(result)) {
            ToastUtils.showCustomToast(MyIncomeActivity.this, "获取数据失败");
            if (itag == 2 && peagNo > 1) {
                peagNo--;
            }
            return;
        }

        switch (itag) {
            case 1:
                //我的页面，头部数据
                try {
                    // A missing key or a non-numeric ratio throws into the catch below, which
                    // leaves any fields already set as they are.
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("10000")) {
                        tv_count_money.setText(MyUtils.format1(jsonObject.getJSONObject("data").getString("historyProfitMoney")));
                        tv_income_money.setText(MyUtils.format1(jsonObject.getJSONObject("data").getString("toDayProfitMoney")));
                        tv_month_income_money.setText(MyUtils.format1(jsonObject.getJSONObject("data").getString("monthProfitMoney")));
                        //---------------------------------------------------
                        double sky = Double.parseDouble(jsonObject.getJSONObject("data").getString("skyLinkRatio"));
                        if (sky >= 0) {
                            tv_bilie_left.setTextColor(Color.parseColor("#D64743"));
                            tv_bilie_left.setText("+ " + String.valueOf(sky) + "%");
                        } else {
                            tv_bilie_left.setTextColor(Color.parseColor("#328536"));
                            tv_bilie_left.setText(String.valueOf(sky) + "%");
                        }
                        // monthProportion is read from the top-level obj object, while the other
                        // summary values come from data.
                        double month = Double.parseDouble(jsonObject.getJSONObject("obj").getString("monthProportion"));
                        if (month >= 0) {
                            tv_bilie_right.setTextColor(Color.parseColor("#D64743"));
                            tv_bilie_right.setText("+ " + String.valueOf(month) + "%");
                        } else {
                            tv_bilie_right.setTextColor(Color.parseColor("#328536"));
                            tv_bilie_right.setText(" " + String.valueOf(month) + "%");
                        }
                    } else {
                        ToastUtils.showCustomToast(MyIncomeActivity.this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                //我的页面，店铺数据
                IncomeObjData incomeData = JSON.parseObject(result, IncomeObjData.class);
                if (incomeData.getCode().equals("10000")) {
                    // addUpProfit is written to both the pinned and in-list labels, with '+' when
                    // it is zero or more.
                    if (Double.parseDouble(incomeData.getData().getAttributes().addUpProfit) >= 0) {
                        tv_head_leiji.setText("累计: +" + MyUtils.format1(incomeData.getData().getAttributes().addUpProfit));
                        tv_leiji.setText("累计: +" + MyUtils.format1(incomeData.getData().getAttributes().addUpProfit));
                    } else {
                        tv_head_leiji.setText("累计: " + MyUtils.format1(incomeData.getData().getAttributes().addUpProfit));
                        tv_leiji.setText("累计: " + MyUtils.format1(incomeData.getData().getAttributes().addUpProfit));
                    }
                    //-----------------------------------------------------------------------------------------------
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
                            tv_time.setText("" + MyUtils.DateToStr(new Date(), "yyyy/MM"));
                            tv_head_time.setText(MyUtils.DateToStr(new Date(), "yyyy/MM"));
                            break;
                        case 5:
                            // 上个月的年份与月份
                            Calendar calendar = Calendar.getInstance();
                            calendar.add(Calendar.MONTH, -1);
                            int month = calendar.get(Calendar.MONTH) + 1;
                            int year = calendar.get(Calendar.YEAR);
                            tv_time.setText(year + "/" + month);
                            tv_head_time.setText(year + "/" + month);
                            break;
                        case 6:
                            tv_time.setText(startSt1 + " - " + endStr1);
                            tv_head_time.setText(startSt1 + "- " + endStr1);
                            break;
                    }
                    // Rows are appended, so page 2 follows page 1; only common() empties the list
                    // first.
                    if (incomeData.getData().getList() != null) {
                        list.addAll(incomeData.getData().getList());
                    }
                    if (loadAdapter == null) {
                        loadAdapter = new LoadAdapter();
                        mListView.setAdapter(loadAdapter);
                    } else {
                        loadAdapter.notifyDataSetChanged();
                    }
                    // A null or short page ends paging. With pageSize 10, a reply of 7 rows resets
                    // peagNo to 1 and switches to PULL_FROM_START, so pull-up stays off until
                    // common() restores BOTH.
                    if (incomeData.getData().getList() == null
                            || pageSize > incomeData.getData().getList().size()) {
                        peagNo = 1;
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else if (peagNo > 1) {
                    peagNo--;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the popup's window from outliving the activity.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    /**
     * End-calendar callback: the picked day becomes the inclusive end (23:59:59) for the request
     * and yyyy/MM/dd for the label. It takes effect only when OK is pressed.
     */
    @Override
    public void OnItemClickEnd(Date date) {
        tv_year_end.setText("结束: " + MyUtils.DateToStr(date, "yyyy年MM月dd日"));
        endStr = MyUtils.DateToStr(date, "yyyy-MM-dd 23:59:59");
        endStr1 = MyUtils.DateToStr(date, "yyyy/MM/dd");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.tv_soso:
                // Search with an empty box only shows a toast; clearing the box already reloads
                // the unfiltered list through mTextWatcher.
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    ToastUtils.showCustomToast(MyIncomeActivity.this, "请输入店铺!");
                    return;
                }
                common();
                break;
            // Each preset tab highlights itself in both bars and clears the other four pairs, so
            // the two bars stay in step. It then sets tp and reloads from page one.
            case R.id.r_head_today:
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
            case R.id.r_head_week:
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
            case R.id.r_head_month:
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
            case R.id.r_head_lastmonth:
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
            // Custom highlights its tab and sets tp at once, but does not reload; the reload
            // happens when OK is pressed in the popup.
            case R.id.r_head_custom:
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
                //--------------------
                tp = 6;
                setBackgroundAlpha(0.5f);
                popupWindow.showAtLocation(inflate, 5, 0, -60);
                break;
            // The month arrows move the shown calendar and put the text it returns into the
            // matching label. The range strings here change only through the day callbacks.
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


        }
    }

    /*
     * 集合的适配器
     * */
    class LoadAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts data rows only; the two header views added in initUI are not part of this
            // adapter's count.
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
        public View getView(int i, View iView, ViewGroup viewGroup) {
            // Reuses the recycled row view when one is offered; the four child views are fetched
            // through MyUtils.getViewFromVH on every bind.
            if (iView == null) {
                iView = LayoutInflater.from(MyIncomeActivity.this).inflate(R.layout.item_income, null);
            }
            TextView tv_store = (TextView) MyUtils.getViewFromVH(iView, R.id.tv_store);
            TextView tv_address = (TextView) MyUtils.getViewFromVH(iView, R.id.tv_address);
            TextView tv_count_order = (TextView) MyUtils.getViewFromVH(iView, R.id.tv_count_order);
            TextView tv_price = (TextView) MyUtils.getViewFromVH(iView, R.id.tv_price);
            /**
             * 业务
             * */
            IncomeBean incomeBean = list.get(i);
            tv_store.setText(incomeBean.getDpName());
            // The address is the four parts joined with no separator.
            tv_address.setText(incomeBean.getProvince() + incomeBean.getCity() + incomeBean.getArea() + incomeBean.getAddress());
            tv_count_order.setText(incomeBean.getOrderNum() + "单");
            // If syall is not numeric, the exception is swallowed and tv_price is cleared.
            try {
                // A syall of zero or more gets a '+' prefix, while a negative value keeps its own
                // sign.
                if (Double.parseDouble(incomeBean.getSyall()) >= 0) {
                    tv_price.setText("+" + MyUtils.format1(incomeBean.getSyall()));
                } else {
                    tv_price.setText("" + MyUtils.format1(incomeBean.getSyall()));
                }
            } catch (Exception e) {
                tv_price.setText("");
                e.printStackTrace();
            }
            // A new listener is set on every bind so it captures this row's incomeBean. The extras
            // carry the row's displayed texts, and tp and the range are read at tap time, with the
            // request-format bounds added only for tp 6.
            iView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyIncomeActivity.this, MyIncomeListActivity.class);
                    intent.putExtra("dpId", incomeBean.getDpId());
                    intent.putExtra("queryDateType", String.valueOf(tp));
                    intent.putExtra("store", tv_store.getText().toString());
                    intent.putExtra("address", tv_address.getText().toString());
                    intent.putExtra("num", tv_count_order.getText().toString());
                    intent.putExtra("price", tv_price.getText().toString());
                    if (tp == 6) {
                        intent.putExtra("customStartDate", startStr);
                        intent.putExtra("customEndDate", endStr);
                    }
                    startActivity(intent);
                }
            });
            return iView;
        }
    }

    /*
     * 输入框监听
     * */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit but acts only when the box becomes empty, reloading the
            // unfiltered list; typing alone never reloads.
            if (TextUtils.isEmpty(s)) {
                common();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
