/*
 * Shows a paged, pull-to-refresh list of shops with completed deals for a chosen date range, with
 * summary totals in the header. A tab click, or OK in the custom-range popup, sets tp, and
 * common() clears the list and calls getData() for page 1. Pulling up asks for the next page with
 * the same settings. Each response passes a sequence check before returnJsonResult() fills the
 * header, appends rows to Datas and refreshes LoadAdapter. Tapping a row opens
 * AchievementDetailActivity with that shop's id and the range in force at the moment of the tap.
 */
package com.taltevio.app.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.achievement.AchievementDetailActivity;
import com.taltevio.app.base.BaseFramge;
import com.taltevio.app.bean.DataBean;
import com.taltevio.app.bean.StoreDataResult;
import com.taltevio.app.tool.CalendarView;
import com.taltevio.app.tool.EndCalendarView;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.UILUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One instance handles every callback here: clicks on the tabs and calendar arrows, date picks
 * from both calendar views, and the JSON result, which getData forwards only when it is still
 * current.
 */
public class DealFragment extends BaseFramge implements CalendarView.OnItemClickListener,
        MyPostUtil.OnJsonResultListener, View.OnClickListener, EndCalendarView.OnItemClickListener {
    /**
     * Kept for the fragment's whole life so a recreated view reuses the same widgets, list data
     * and paging state instead of inflating again.
     */
    private View mLayout;

    /**
     * Set in onAttach to the hosting activity.
     */
    Activity activity;
    PullToRefreshListView mListView;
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
     * Created lazily by the first successful response, so it stays null until then; common()
     * checks for null before notifying it.
     */
    LoadAdapter loadAdapter;
    TextView tv_income_money;
    TextView tv_today_ach_money;
    TextView tv_bilie_left;
    TextView tv_bilie_right;


    /**
     * One-based page number sent as "page". A pull-up raises it before the request, and a failed
     * or rejected response lowers it again. common() and a short last page reset it to 1.
     */
    private int peagNo = 1;
    private int pageSize = 10;//每页的大小

    private int tp = 1;  //1：今天  2：本周  3：本月  5：上月  6：自定义
    /**
     * Range that was in force before the custom popup opened; the popup's exit button puts it back
     * into tp.
     */
    private int lastTp = 1;
    /**
     * Generation counter for list requests. common() raises it, and any response tagged with an
     * older value is dropped.
     */
    private int requestSeq = 0;
    View inflate;
    private PopupWindow popupWindow;
    CalendarView calendarView;
    EndCalendarView calendarView_end;
    TextView tv_year;
    TextView tv_year_end;

    /**
     * Custom range bounds sent to the server as customStartDate and customEndDate. They default to
     * the whole of today and are overwritten by the two calendar callbacks.
     */
    private String startStr;
    private String endStr;
    private String startSt1;
    private String endStr1;


    private ImageLoader imageLoder;
    private DisplayImageOptions options;

    /**
     * Every row loaded so far across all pages, read directly by LoadAdapter. Only common()
     * empties it; each successful page appends to it.
     */
    List<DataBean> Datas = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment's view is rebuilt, the view inflated earlier is detached from its old
        // parent and returned, so initView and the first request run only once per fragment instance.
        if (mLayout != null) {
            ViewGroup parent = (ViewGroup) mLayout.getParent();
            if (parent != null) {
                parent.removeView(mLayout);
            }
            return mLayout;
        }
        mLayout = inflater.inflate(R.layout.fragment_deal, container, false);
        initView();

        imageLoder = ILUtil.getImageLoder();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.moren)
                .showImageForEmptyUri(R.mipmap.moren)
                .showImageOnFail(R.mipmap.moren)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        return mLayout;
    }

    private void initView() {
        mListView = (PullToRefreshListView) mLayout.findViewById(R.id.lv_teamworkcount);
        tv_head_today = (TextView) mLayout.findViewById(R.id.tv_head_today);
        tv_head_today_xian = (TextView) mLayout.findViewById(R.id.tv_head_today_xian);
        tv_head_week = (TextView) mLayout.findViewById(R.id.tv_head_week);
        tv_head_week_xian = (TextView) mLayout.findViewById(R.id.tv_head_week_xian);
        tv_head_month = (TextView) mLayout.findViewById(R.id.tv_head_month);
        tv_head_month_xian = (TextView) mLayout.findViewById(R.id.tv_head_month_xian);
        tv_head_lastmonth = (TextView) mLayout.findViewById(R.id.tv_head_lastmonth);
        tv_head_lastmonth_xian = (TextView) mLayout.findViewById(R.id.tv_head_lastmonth_xian);
        tv_head_custom = (TextView) mLayout.findViewById(R.id.tv_head_custom);
        tv_head_custom_xian = (TextView) mLayout.findViewById(R.id.tv_head_custom_xian);
        tv_head_leiji = (TextView) mLayout.findViewById(R.id.tv_head_leiji);
        tv_head_time = (TextView) mLayout.findViewById(R.id.tv_head_time);
        // The two summary captions are fixed text here, whatever the layout declares.
        TextView tv4 = (TextView) mLayout.findViewById(R.id.tv4);
        TextView tv1 = (TextView) mLayout.findViewById(R.id.tv1);
        tv1.setText("本月成交率");
        tv4.setText("本月活跃率");


        // The five range tabs all route to onClick, which tells them apart by view id.
        mLayout.findViewById(R.id.r_head_today).setOnClickListener(this);
        mLayout.findViewById(R.id.r_head_week).setOnClickListener(this);
        mLayout.findViewById(R.id.r_head_month).setOnClickListener(this);
        mLayout.findViewById(R.id.r_head_lastmonth).setOnClickListener(this);
        mLayout.findViewById(R.id.r_head_custom).setOnClickListener(this);

        tv_income_money = (TextView) mLayout.findViewById(R.id.tv_income_money);
        tv_today_ach_money = (TextView) mLayout.findViewById(R.id.tv_today_ach_money);
        tv_bilie_left = (TextView) mLayout.findViewById(R.id.tv_bilie_left);
        tv_bilie_right = (TextView) mLayout.findViewById(R.id.tv_bilie_right);

        //设置两侧刷新
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Puts back pull-up loading, which a short last page switches off by setting
                // PULL_FROM_START.
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                common();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is raised before the request goes out; returnJsonResult lowers it again
                // if the response is empty or not successful.
                peagNo++;
                getData();

            }
        });

        // First load uses the initial tp of 1 and page 1. The popup is built afterwards, so the
        // custom tabs work only once pop() has run.
        getData();
        pop();
    }


    /**
     * Sends one GET for page peagNo with pageSize rows, the stored token and the current range. It
     * tags the call with request type 2, which is the only type returnJsonResult handles.
     */
    private void getData() {
        MyPostUtil post = MyUtils.creatGet();
        post.pS("page", String.valueOf(peagNo));
        post.pS("rows", String.valueOf(pageSize));
        post.pS("token", SPUtils.getTK());
        // Every range sends queryDateType, and only tp 6 adds the explicit start and end bounds.
        if (tp != 6) {
            post.pS("queryDateType", String.valueOf(tp));
        } else {
            post.pS("queryDateType", String.valueOf(tp));
            post.pS("customStartDate", startStr);
            post.pS("customEndDate", endStr);
        }
        // Captures the generation at send time. Example: the "today" request is in flight with seq
        // 0, then the user taps the week tab, so common() raises requestSeq to 1. When the late
        // "today" reply arrives, 0 differs from 1 and it is ignored, so it cannot be appended
        // under the week results.
        final int seq = requestSeq;
        post.get(Constans.getHaveDealShopList, new MyPostUtil.OnJsonResultListener() {
            @Override
            public void returnJsonResult(String json, int requestType) {
                // Pull-up pages do not change requestSeq, so their replies pass this check and
                // append normally.
                if (seq == requestSeq) {
                    DealFragment.this.returnJsonResult(json, requestType);
                }
            }
        }, 2, getActivity(), true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }


    /**
     * Builds the custom-range popup once, with a start calendar, an end calendar, month arrows for
     * each, and exit and OK buttons.
     */
    private void pop() {
        inflate = getActivity().getLayoutInflater().inflate(R.layout.item_filter_day, null);
        // Not focusable, and later set to ignore outside touches, so only the exit or OK button
        // dismisses it.
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        calendarView = (CalendarView) inflate.findViewById(R.id.calendarView);
        calendarView_end = (EndCalendarView) inflate.findViewById(R.id.calendarView_end);

        calendarView.setOnItemClickListener(this);
        calendarView_end.setOnItemClickListener(this);


        tv_year = (TextView) inflate.findViewById(R.id.tv_year);
        calendarView.setOnItemClickListener(this);
        inflate.findViewById(R.id.iv_shang).setOnClickListener(this);
        inflate.findViewById(R.id.iv_xia).setOnClickListener(this);
        inflate.findViewById(R.id.iv_end_xia).setOnClickListener(this);
        inflate.findViewById(R.id.iv_end_shang).setOnClickListener(this);
        tv_year_end = (TextView) inflate.findViewById(R.id.tv_end_year);
        // Both labels and both bounds start at today. Pressing OK without picking a date therefore
        // queries today from 00:00:00 to 23:59:59.
        tv_year.setText("开始: " + MyUtils.DateToStr(new Date(), "yyyy年MM月dd日"));
        endStr = MyUtils.DateToStr(new Date(), "yyyy-MM-dd 23:59:59");
        startStr = MyUtils.DateToStr(new Date(), "yyyy-MM-dd 00:00:00");
        endStr1 = MyUtils.DateToStr(new Date(), "yyyy/MM/dd");
        startSt1 = MyUtils.DateToStr(new Date(), "yyyy/MM/dd");
        tv_year_end.setText("结束: " + MyUtils.DateToStr(new Date(), "yyyy年MM月dd日"));
        inflate.findViewById(R.id.iv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling restores the previous range but sends no request, so the list keeps
                // the data it already shows.
                tp = lastTp;
                setBackgroundAlpha(1.0f);
                popupWindow.dismiss();
            }
        });

        inflate.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackgroundAlpha(1.0f);
                // With tp already 6, common() reloads page 1 using the chosen startStr and endStr.
                common();

                popupWindow.dismiss();
            }
        });


        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
    }


    /**
     * Arrow buttons step a calendar by one month, and tab rows switch the range. The r_today,
     * r_week, r_month, r_lastmonth and r_custom ids are handled exactly like their r_head_
     * counterparts.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // The label shows the text returned by the calendar's month step, with the matching
            // prefix added.
            case R.id.iv_end_shang:
                tv_year_end.setText("结束: " + calendarView_end.clickLeftMonth());
                break;
            case R.id.iv_end_xia:
                tv_year_end.setText("结束: " + calendarView_end.clickRightMonth());
                break;
            case R.id.iv_shang:
                tv_year.setText("开始: " + calendarView.clickLeftMonth());
                break;
            case R.id.iv_xia:
                tv_year.setText("开始: " + calendarView.clickRightMonth());
                break;
            // Each preset tab highlights itself, clears the other four, sets tp to its code and
            // reloads page 1.
            case R.id.r_head_today:
                select(tv_head_today, tv_head_today_xian);
                unselect(tv_head_week, tv_head_week_xian);
                unselect(tv_head_month, tv_head_month_xian);
                unselect(tv_head_lastmonth, tv_head_lastmonth_xian);
                unselect(tv_head_custom, tv_head_custom_xian);

                tp = 1;
                common();

                break;
            case R.id.r_head_week:
                unselect(tv_head_today, tv_head_today_xian);
                select(tv_head_week, tv_head_week_xian);
                unselect(tv_head_month, tv_head_month_xian);
                unselect(tv_head_lastmonth, tv_head_lastmonth_xian);
                unselect(tv_head_custom, tv_head_custom_xian);

                tp = 2;

                common();
                break;
            case R.id.r_head_month:
                unselect(tv_head_today, tv_head_today_xian);
                unselect(tv_head_week, tv_head_week_xian);
                select(tv_head_month, tv_head_month_xian);
                unselect(tv_head_lastmonth, tv_head_lastmonth_xian);
                unselect(tv_head_custom, tv_head_custom_xian);

                tp = 3;
                common();
                break;
            case R.id.r_head_lastmonth:
                unselect(tv_head_today, tv_head_today_xian);
                unselect(tv_head_week, tv_head_week_xian);
                unselect(tv_head_month, tv_head_month_xian);
                select(tv_head_lastmonth, tv_head_lastmonth_xian);
                unselect(tv_head_custom, tv_head_custom_xian);

                tp = 5;
                common();
                break;
            // The custom tab only opens the popup and dims the screen; no request is sent until OK
            // is pressed.
            case R.id.r_head_custom:
                unselect(tv_head_today, tv_head_today_xian);
                unselect(tv_head_week, tv_head_week_xian);
                unselect(tv_head_month, tv_head_month_xian);
                unselect(tv_head_lastmonth, tv_head_lastmonth_xian);
                select(tv_head_custom, tv_head_custom_xian);
                setBackgroundAlpha(0.5f);
                popupWindow.showAtLocation(inflate, Gravity.RIGHT, 0, 0);
                // Saves the current range first so the popup's exit button can restore it.
                lastTp = tp;
                tp = 6;
                break;
            case R.id.r_today:
                select(tv_head_today, tv_head_today_xian);
                unselect(tv_head_week, tv_head_week_xian);
                unselect(tv_head_month, tv_head_month_xian);
                unselect(tv_head_lastmonth, tv_head_lastmonth_xian);
                unselect(tv_head_custom, tv_head_custom_xian);

                tp = 1;
                common();
                break;
            case R.id.r_week:
                unselect(tv_head_today, tv_head_today_xian);
                select(tv_head_week, tv_head_week_xian);
                unselect(tv_head_month, tv_head_month_xian);
                unselect(tv_head_lastmonth, tv_head_lastmonth_xian);
                unselect(tv_head_custom, tv_head_custom_xian);

                tp = 2;
                common();
                break;
            case R.id.r_month:
                unselect(tv_head_today, tv_head_today_xian);
                unselect(tv_head_week, tv_head_week_xian);
                select(tv_head_month, tv_head_month_xian);
                unselect(tv_head_lastmonth, tv_head_lastmonth_xian);
                unselect(tv_head_custom, tv_head_custom_xian);

                tp = 3;
                common();
                break;
            case R.id.r_lastmonth:
                unselect(tv_head_today, tv_head_today_xian);
                unselect(tv_head_week, tv_head_week_xian);
                unselect(tv_head_month, tv_head_month_xian);
                select(tv_head_lastmonth, tv_head_lastmonth_xian);
                unselect(tv_head_custom, tv_head_custom_xian);

                tp = 5;
                common();
                break;
            case R.id.r_custom:
                unselect(tv_head_today, tv_head_today_xian);
                unselect(tv_head_week, tv_head_week_xian);
                unselect(tv_head_month, tv_head_month_xian);
                unselect(tv_head_lastmonth, tv_head_lastmonth_xian);
                select(tv_head_custom, tv_head_custom_xian);
                //设置背景半透明
                lastTp = tp;
                tp = 6;
                setBackgroundAlpha(0.5f);
                // Same as the r_head_custom case, except the popup is shown 60 pixels higher.
                popupWindow.showAtLocation(inflate, Gravity.RIGHT, 0, -60);

                break;
            default:
                break;
        }
    }

    /**
     * Starts a fresh load: it empties the list at once, invalidates any reply still in flight, and
     * requests page 1 with pull-up allowed again.
     */
    private void common() {
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        Datas.clear();
        if (loadAdapter != null) {
            loadAdapter.notifyDataSetChanged();
        }
        // Raised before getData() so the new request carries the new generation while older
        // callbacks no longer match.
        requestSeq++;
        peagNo = 1;
        getData();
    }

    /**
     * Changes the alpha of the whole activity window. A value of 0.5 dims everything behind the
     * popup, and 1.0 restores it.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }


    /**
     * INVISIBLE rather than GONE keeps the underline's space, so the tab text does not shift when
     * the selection moves.
     */
    private void unselect(TextView tv, TextView tv1) {
        tv.setTextColor(Color.parseColor("#3A3939"));
        tv1.setVisibility(View.INVISIBLE);
    }

    private void select(TextView tv, TextView tv1) {
        tv.setTextColor(Color.parseColor("#FF642C"));
        tv1.setVisibility(View.VISIBLE);
    }

    /**
     * Handles every list response that passed the sequence check; only request type 2 is acted on.
     */
    @Override
    public void returnJsonResult(String json, int requestType) {
        if (mListView != null) {
            // Stops the refresh spinner on every outcome, including failures, so a pull never
            // stays stuck.
            mListView.onRefreshComplete();
        }
        // An empty reply counts as failure. Example: a pull-up raised peagNo from 2 to 3 and got
        // nothing back, so it returns to 2 and the next pull asks for page 3 again. Page 1 is
        // never lowered.
        if (MyUtils.isEmptyString(json)) {
            ToastUtils.showCustomToast(getActivity(), "获取数据失败");
            if (peagNo > 1) {
                peagNo--;
            }
            return;
        }

        switch (requestType) {
            case 2:
                StoreDataResult result = JSON.parseObject(json, StoreDataResult.class);
                // Only code "10000" counts as success; any other code just rolls the page back.
                if (result.getCode().equals("10000")) {
                    tv_head_leiji.setText("成交单数: " + result.getData().getOrderNum());
                    tv_head_time.setText("成交客户数: " + result.getData().getDpNum());
                    // Both rates come back as plain numbers and are shown with "%" appended.
                    tv_income_money.setText(result.getData().getTurnoverThisMonth() + "%");
                    tv_today_ach_money.setText(result.getData().getActivityRateThisMonth() + "%");

                    // Rows are appended rather than replacing the list; common() is what clears it
                    // before a new range.
                    if (result.getData().getShopGrid() != null)
                        Datas.addAll(result.getData().getShopGrid().getRows());
                    if (loadAdapter == null) {
                        loadAdapter = new LoadAdapter();
                        mListView.setAdapter(loadAdapter);
                    } else {
                        loadAdapter.notifyDataSetChanged();
                    }
                    if (result.getData().getShopGrid() != null) {
                        // A page shorter than pageSize means there is nothing more to fetch.
                        // Example: page 3 returns 4 rows, and 10 > 4, so pull-up is disabled and
                        // peagNo returns to 1 until the next pull-down or common().
                        if (pageSize > result.getData().getShopGrid().getRows().size()) {
                            peagNo = 1;
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                } else if (peagNo > 1) {
                    peagNo--;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void OnItemClick(Date date) {
        tv_year.setText("开始: " + MyUtils.DateToStr(date, "yyyy年MM月dd日"));
        startStr = MyUtils.DateToStr(date, "yyyy-MM-dd 00:00:00");
        startSt1 = MyUtils.DateToStr(date, "yyyy/MM/dd");
    }

    @Override
    public void OnItemClickEnd(Date date) {
        tv_year_end.setText("结束: " + MyUtils.DateToStr(date, "yyyy年MM月dd日"));
        endStr = MyUtils.DateToStr(date, "yyyy-MM-dd 23:59:59");
        endStr1 = MyUtils.DateToStr(date, "yyyy/MM/dd");
    }

    /**
     * Binds rows straight from Datas, so every change to Datas must be followed by
     * notifyDataSetChanged.
     */
    class LoadAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return Datas.size();
        }

        @Override
        public Object getItem(int i) {
            return Datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The list position doubles as the item id.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Reuses recycled row views, so every field below is reset on each bind.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_deal_order, null);
            }

            final TextView tv_count_order = (TextView) view.findViewById(R.id.tv_count_order);
            final TextView tv_price = (TextView) view.findViewById(R.id.tv_price);

            ImageView iv_produce = (ImageView) view.findViewById(R.id.iv_produce);
            // A shop with no picture gets the default image explicitly, so a recycled row never
            // keeps the previous shop's picture.
            if (!TextUtils.isEmpty(Datas.get(i).getPic()))
                UILUtils.displayImage(getActivity(), MyUtils.getImage(Datas.get(i).getPic()), iv_produce);
            else {
                iv_produce.setImageResource(R.mipmap.moren);
            }

            final TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView msg = (TextView) MyUtils.getViewFromVH(view, R.id.tv_state);


            tv_count_order.setText(Datas.get(i).getHaveDealOrderNum() + "单");


            tv_price.setText("+ " + Datas.get(i).getHaveDealMoney());
            tv_name.setText(Datas.get(i).getDpName());
            final TextView tv_spec = (TextView) view.findViewById(R.id.tv_spec);
            // Province, city, area and street are joined with no separators.
            tv_spec.setText(Datas.get(i).getProvince() + Datas.get(i).getCity() + Datas.get(i).getArea() + Datas.get(i).getAddress());
            TextView tv_meno = (TextView) view.findViewById(R.id.tv_meno);

            // The listener is replaced on every bind. It reads the shown texts and tp when tapped,
            // not when bound, so the detail screen gets the range in force at tap time.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), AchievementDetailActivity.class);
                    intent.putExtra("dpId", Datas.get(i).getId());
                    intent.putExtra("queryDateType", String.valueOf(tp));
                    intent.putExtra("store", tv_name.getText().toString());
                    intent.putExtra("address", tv_spec.getText().toString());
                    intent.putExtra("num", tv_count_order.getText().toString());
                    intent.putExtra("price", tv_price.getText().toString());
                    intent.putExtra("flag", "1");
                    intent.putExtra("orderType", "1");

                    // Explicit bounds are passed only for the custom range; the preset ranges rely
                    // on queryDateType alone.
                    if (tp == 6) {
                        intent.putExtra("customStartDate", startStr);
                        intent.putExtra("customEndDate", endStr);
                    }
                    startActivity(intent);
                }
            });
            return view;
        }
    }

}
