/*
 * Shows a paged, pull-to-refresh list of stores from the endpoint
 * `Constans.getBusinessDealShopDateils`, each with its picture, name, address, last trade time and
 * day count, plus the total count in the header. The list is filtered by a date range picked from
 * header tabs or from a custom-range popup holding a start and an end calendar. A tab click sets
 * `tp` and calls `common()`, which clears `Datas`, resets `peagNo`, bumps `requestSeq` and calls
 * `getData()`. `getData()` sends the query, and only the reply for the current `requestSeq`
 * reaches `returnJsonResult`, which appends rows and refreshes `LoadAdapter`. Pull-down repeats
 * `common()`, while pull-up asks for the next page under the same sequence number.
 */
package com.taltevio.app.store;

import android.app.Activity;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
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
 * 未成交店铺
 */

public class NoDealStoreFrame extends BaseFramge implements CalendarView.OnItemClickListener, MyPostUtil.OnJsonResultListener,View.OnClickListener,EndCalendarView.OnItemClickListener{

    /**
     * Root view inflated once and kept, so that `onCreateView` can hand back the same tree when
     * the fragment's view is recreated.
     */
    private View mLayout;

    Activity activity;
    /**
     * 当前页
     */
    private int peagNo=1;
    /**
     * 每页显示的数据条数，默认是10
     */
    private int pageSize=10;
    PullToRefreshListView mListView;
    LoadAdapter loadAdapter;
    TextView tv_head_today;
    TextView tv_head_today_xian;
    TextView tv_head_month;
    TextView tv_head_month_xian;
    TextView tv_head_week;
    TextView tv_head_week_xian;
    TextView tv_head_leiji;
    TextView tv_head_time;
    TextView tv_head_lastmonth;
    TextView tv_head_lastmonth_xian;
    TextView tv_head_custom;
    TextView tv_head_custom_xian;
    private DisplayImageOptions options;
    private ImageLoader imageLoder;
    /**
     * 1：今天   2：近一周   3：近一个月   5：上一个月   6：自定义
     */
    private  int tp=1;
    /**
     * Range code that was active before the custom tab was opened; the popup's `iv_exit` button
     * copies it back into `tp`.
     */
    private int lastTp=1;
    /**
     * Request generation counter, raised only by `common()`. For example, if "today" is tapped and
     * then "week", the first request carries seq 1 while the counter is already 2, so its late
     * reply is dropped and cannot mix old rows into the new list.
     */
    private int requestSeq=0;
    private PopupWindow popupWindow;
    View inflate;

    /**
     * 日历控件
     */
    CalendarView calendarView;
    /**
     * 日历控件
     */
    EndCalendarView calendarView_end;
    TextView tv_year;
    TextView tv_year_end;
    /**
     * Custom range bounds sent as `customStartDate`/`customEndDate`, with whole-day times so that
     * both picked days are included.
     */
    private String endStr;
    private String startStr;
    private String endStr1;
    private String startSt1;

    /**
     * Backing list for `LoadAdapter`; each successful page is appended, and only `common()`
     * empties it.
     */
    List<DataBean>Datas=new ArrayList<>();


    /**
     * A view can have only one parent, so a cached layout is first removed from its old container
     * before being returned; without that, attaching it again would throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(mLayout!=null){
            ViewGroup parent=(ViewGroup)mLayout.getParent();
            if(parent!=null){
                parent.removeView(mLayout);
            }
            return mLayout;
        }
        // `initView` looks up children of `mLayout` and starts the first request, so it must run
        // after this assignment.
        mLayout=inflater.inflate(R.layout.activity_no_deal_store, container, false);
        initView();
        imageLoder = ILUtil.getImageLoder();
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.moren).showImageForEmptyUri(R.mipmap.moren)
                .showImageOnFail(R.mipmap.moren).cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        return mLayout;
    }


    private void initView() {

        mListView=(PullToRefreshListView)mLayout.findViewById(R.id.lv_teamworkcount);
        tv_head_today=(TextView)mLayout.findViewById(R.id.tv_head_today);
        tv_head_today_xian=(TextView)mLayout.findViewById(R.id.tv_head_today_xian);
        tv_head_week=(TextView)mLayout.findViewById(R.id.tv_head_week);
        tv_head_week_xian=(TextView)mLayout.findViewById(R.id.tv_head_week_xian);
        tv_head_month=(TextView)mLayout.findViewById(R.id.tv_head_month);
        tv_head_month_xian=(TextView)mLayout.findViewById(R.id.tv_head_month_xian);
        tv_head_lastmonth=(TextView)mLayout.findViewById(R.id.tv_head_lastmonth);
        tv_head_lastmonth_xian=(TextView)mLayout.findViewById(R.id.tv_head_lastmonth_xian);
        tv_head_custom=(TextView)mLayout.findViewById(R.id.tv_head_custom);
        tv_head_custom_xian=(TextView)mLayout.findViewById(R.id.tv_head_custom_xian);
        tv_head_leiji=(TextView)mLayout.findViewById(R.id.tv_head_leiji);
        tv_head_time=(TextView)mLayout.findViewById(R.id.tv_head_time);

        mLayout.findViewById(R.id.r_head_today).setOnClickListener(this);
        mLayout.findViewById(R.id.r_head_week).setOnClickListener(this);
        mLayout.findViewById(R.id.r_head_month).setOnClickListener(this);
        mLayout.findViewById(R.id.r_head_lastmonth).setOnClickListener(this);
        mLayout.findViewById(R.id.r_head_custom).setOnClickListener(this);

        // Both pull directions start enabled; `returnJsonResult` narrows this to pull-down only
        // once a short page shows there is nothing more to load.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 下拉刷新和上拉加载更多的回调接口
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Turns pull-up back on in case an earlier last page had switched it off.
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                common();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is raised before the request, and `returnJsonResult` lowers it
                // again on failure, so the same page is asked for on the next pull-up.
                peagNo = peagNo + 1;
                getData();
            }
        });

      // First load uses the initial `tp` of 1 (today) and page 1.
      getData();

        // Builds the popup here so that `popupWindow` exists before any custom-range tab can call
        // `showAtLocation`.
        pop();

    }

    /**
     * Builds a GET with the 1-based page, page size and stored token. The reply is routed with
     * request type 2, which is the only type `returnJsonResult` parses.
     */
    private void getData() {
        MyPostUtil post=MyUtils.creatGet();
        post.pS("page",String.valueOf(peagNo));
        post.pS("rows",String.valueOf(pageSize));
        post.pS("token", SPUtils.getTK());
        // `queryDateType` is sent in both branches; only the custom code 6 adds the start and end
        // strings chosen in the calendars.
        if(tp!=6){
            post.pS("queryDateType",String.valueOf(tp));
        }else{
            post.pS("queryDateType",String.valueOf(tp));
            post.pS("customStartDate",startStr);
            post.pS("customEndDate",endStr);
        }
        // Captures the generation at send time; the anonymous listener compares it with the live
        // counter when the reply arrives.
        final int seq=requestSeq;
        post.get(Constans.getBusinessDealShopDateils,new MyPostUtil.OnJsonResultListener(){
            @Override
            public void returnJsonResult(String json,int requestType){
                if(seq==requestSeq){
                    NoDealStoreFrame.this.returnJsonResult(json,requestType);
                }
            }
        },2,getActivity(),true);
    }



    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        this.activity=activity;
    }


    /**
     * Inflates the custom-range popup and wires its two calendars and month arrows to this
     * fragment. Start and end both default to today, so confirming without picking a date queries
     * today from 00:00:00 to 23:59:59.
     */
    private void pop() {
        inflate = getActivity().getLayoutInflater().inflate(R.layout.item_filter_day, null);
        // The popup is non-focusable and ignores outside touches, so it closes only through
        // `iv_exit` or `tv_ok`.
        popupWindow=new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,false);
        calendarView=(CalendarView) inflate.findViewById(R.id.calendarView);
        calendarView_end=(EndCalendarView) inflate.findViewById(R.id.calendarView_end);
        calendarView.setOnItemClickListener(this);
        calendarView_end.setOnItemClickListener(this);
        tv_year=(TextView)inflate.findViewById(R.id.tv_year);
        calendarView.setOnItemClickListener(this);
        inflate.findViewById(R.id.iv_shang).setOnClickListener(this);
        inflate.findViewById(R.id.iv_xia).setOnClickListener(this);
        inflate.findViewById(R.id.iv_end_xia).setOnClickListener(this);
        inflate.findViewById(R.id.iv_end_shang).setOnClickListener(this);
        tv_year_end=(TextView)inflate.findViewById(R.id.tv_end_year);
        tv_year.setText("开始: "+ MyUtils.DateToStr(new Date(),"yyyy年MM月dd日"));
        endStr= MyUtils.DateToStr(new Date(),"yyyy-MM-dd 23:59:59");
        startStr= MyUtils.DateToStr(new Date(),"yyyy-MM-dd 00:00:00");
        endStr1= MyUtils.DateToStr(new Date(),"yyyy/MM/dd");
        startSt1= MyUtils.DateToStr(new Date(),"yyyy/MM/dd");
        tv_year_end.setText("结束: "+ MyUtils.DateToStr(new Date(),"yyyy年MM月dd日"));
        // Cancel leaves the picked dates untouched and restores the previous range code, so no
        // request is sent.
        inflate.findViewById(R.id.iv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tp=lastTp;
                setBackgroundAlpha(1.0f);
                popupWindow.dismiss();
            }
        });

        // Confirm relies on `tp` already being 6 from the custom tab, so `common()` reloads page 1
        // with the dates in `startStr`/`endStr`.
        inflate.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackgroundAlpha(1.0f);
                common();
                popupWindow.dismiss();
            }
        });


        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
    }


    /**
     * Each range tab highlights itself, clears the other four, sets its `tp` code and reloads
     * through `common()`. The arrow buttons only move the calendars a month and relabel the
     * header; they do not change the chosen dates.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.r_head_today:
            case R.id.r_today:
                select(tv_head_today,tv_head_today_xian);
                unselect(tv_head_week,tv_head_week_xian);
                unselect(tv_head_month,tv_head_month_xian);
                unselect(tv_head_lastmonth,tv_head_lastmonth_xian);
                unselect(tv_head_custom,tv_head_custom_xian);
                tp=1;
                common();
                break;
            case R.id.r_week:
            case R.id.r_head_week:
                unselect(tv_head_today,tv_head_today_xian);
                select(tv_head_week,tv_head_week_xian);
                unselect(tv_head_month,tv_head_month_xian);
                unselect(tv_head_lastmonth,tv_head_lastmonth_xian);
                unselect(tv_head_custom,tv_head_custom_xian);
                tp=2;
                common();
                break;
            case R.id.r_month:
            case R.id.r_head_month:
                unselect(tv_head_today,tv_head_today_xian);
                unselect(tv_head_week,tv_head_week_xian);
                select(tv_head_month,tv_head_month_xian);
                unselect(tv_head_lastmonth,tv_head_lastmonth_xian);
                unselect(tv_head_custom,tv_head_custom_xian);
                tp=3;
                common();
                break;
            case R.id.r_head_lastmonth:
            case R.id.r_lastmonth:
                unselect(tv_head_today,tv_head_today_xian);
                unselect(tv_head_week,tv_head_week_xian);
                unselect(tv_head_month,tv_head_month_xian);
                select(tv_head_lastmonth,tv_head_lastmonth_xian);
                unselect(tv_head_custom,tv_head_custom_xian);
                tp=5;
                common();
                break;
            // The custom tab only sets tp to 6 and opens the popup; the query waits for tv_ok. If
            // the popup is closed with iv_exit, tp goes back to the range shown before.
            case R.id.r_head_custom:
                unselect(tv_head_today,tv_head_today_xian);
                unselect(tv_head_week,tv_head_week_xian);
                unselect(tv_head_month,tv_head_month_xian);
                unselect(tv_head_lastmonth,tv_head_lastmonth_xian);
                select(tv_head_custom,tv_head_custom_xian);
                setBackgroundAlpha(0.5f);
                popupWindow.showAtLocation(mLayout, Gravity.RIGHT, 0, -60);
                // Saved before `tp` is overwritten; reversing these two lines would make cancel
                // restore 6.
                lastTp=tp;
                tp=6;
                break;
            case R.id.r_custom:
                unselect(tv_head_today,tv_head_today_xian);
                unselect(tv_head_week,tv_head_week_xian);
                unselect(tv_head_month,tv_head_month_xian);
                unselect(tv_head_lastmonth,tv_head_lastmonth_xian);
                select(tv_head_custom,tv_head_custom_xian);
                lastTp=tp;
                tp=6;
                setBackgroundAlpha(0.5f);
                popupWindow.showAtLocation(mLayout, Gravity.RIGHT, 0, -60);
                break;
            case R.id.iv_shang:
                // `clickLeftMonth` returns the label text shown next to "开始".
                String hui1 = calendarView.clickLeftMonth();
                tv_year.setText("开始: "+hui1);
                break;
            case R.id.iv_xia:
                String hui = calendarView.clickRightMonth();
                tv_year.setText("开始: "+hui);
                break;
            case R.id.iv_end_shang:

                String hui2 = calendarView_end.clickLeftMonth();
                tv_year_end.setText("结束: "+hui2);
                break;
            case R.id.iv_end_xia:
                String hui3 = calendarView_end.clickRightMonth();
                tv_year_end.setText("结束: "+hui3);

                break;
        }
    }

    /**
     * Empties the list and notifies the adapter first, so stale rows vanish at once. It then
     * invalidates in-flight replies via `requestSeq` and restarts at page 1.
     */
    private void common() {
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        Datas.clear();
        if(loadAdapter!=null){
            loadAdapter.notifyDataSetChanged();
        }
        requestSeq++;
        peagNo=1;
        getData();
    }

    /**
     * Sets the alpha of the whole activity window: 0.5 dims it while the popup is shown, and 1.0
     * restores it when the popup closes.
     */
    public  void setBackgroundAlpha(float f) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = f;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Shows a tab as inactive: grey text and a hidden underline that still keeps its space.
     */
    private void unselect(TextView tv_head_today, TextView tv_head_today_xian) {
        tv_head_today.setTextColor(Color.parseColor("#3A3939"));
        tv_head_today_xian.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows a tab as active: orange text and a visible underline.
     */
    private void select(TextView tv_head_today, TextView tv_head_today_xian) {
        tv_head_today.setTextColor(Color.parseColor("#FF642C"));
        tv_head_today_xian.setVisibility(View.VISIBLE);
    }



    /**
     * Stops the pull spinner before any check, so it also ends on failure. An empty reply or a
     * non-"10000" code rolls back a page raised by pull-up; for example, page 3 failing returns
     * `peagNo` to 2, and the next pull-up asks for 3 again.
     */
    @Override
    public void returnJsonResult(String json, int flag) {
        if(mListView!=null){
            mListView.onRefreshComplete();
        }
        if(MyUtils.isEmptyString(json)){
            if(peagNo>1){
                peagNo--;
            }
            ToastUtils.showCustomToast(getActivity(),"获取数据失败");
            return;
        }
        if(flag==2){
            StoreDataResult result=JSON.parseObject(json,StoreDataResult.class);
            if(result.getCode().equals("10000")){
                // Header shows the server's total count, not the number of rows loaded so far.
                tv_head_leiji.setText(result.getData().getTotal()+"家");
                tv_head_time.setVisibility(View.VISIBLE);
                tv_head_time.setText("未成交店铺");
                Datas.addAll(result.getData().getRows());
                // Adapter is created lazily on the first successful page and only notified
                // afterwards.
                if(loadAdapter==null){
                    loadAdapter=new LoadAdapter();
                    mListView.setAdapter(loadAdapter);
                }else{
                    loadAdapter.notifyDataSetChanged();
                }
                // A page shorter than `pageSize` is taken as the last one. With 10 per page, a
                // reply of 7 rows resets `peagNo` to 1 and disables pull-up. A full page of
                // exactly 10 keeps pull-up on, and a following empty page ends it.
                if(pageSize>result.getData().getRows().size()){
                    peagNo=1;
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }else if(peagNo>1){
                peagNo--;
            }
        }
    }



    /**
     * Start-calendar pick: updates the label and sets the start bound to midnight of that day.
     */
    @Override
    public void OnItemClick(Date calDateTime) {
        String s = MyUtils.DateToStr(calDateTime, "yyyy年MM月dd日");
        tv_year.setText("开始: "+s);
        startStr= MyUtils.DateToStr(calDateTime,"yyyy-MM-dd 00:00:00");
        startSt1= MyUtils.DateToStr(calDateTime,"yyyy/MM/dd");

    }

    /**
     * End-calendar pick: uses 23:59:59 so that the whole end day falls inside the range.
     */
    @Override
    public void OnItemClickEnd(Date calDateTime) {
        String s = MyUtils.DateToStr(calDateTime, "yyyy年MM月dd日");
        tv_year_end.setText("结束: "+s);
        endStr= MyUtils.DateToStr(calDateTime,"yyyy-MM-dd 23:59:59");
        endStr1= MyUtils.DateToStr(calDateTime,"yyyy/MM/dd");
    }


    /**
     * Adapter that reads `Datas` directly, so every change to that list must be followed by
     * `notifyDataSetChanged`.
     */
    class  LoadAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return Datas.size();
        }

        @Override
        public Object getItem(int position) {
            return Datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return  position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when given one; child views are looked up again on every call.
            final View view= convertView==null?LayoutInflater.from(getActivity()).inflate(R.layout.item_nodeal,null):convertView;
            final TextView tv_time= (TextView) view.findViewById(R.id.tv_time);
            final TextView tv_day= (TextView) view.findViewById(R.id.tv_day);
            final ImageView iv_produce= (ImageView) view.findViewById(R.id.iv_produce);
            // A row with no picture gets the default image explicitly, so a recycled row does not
            // keep the previous store's picture.
            if(!TextUtils.isEmpty(Datas.get(position).getPic())) {
                UILUtils.displayImage(getActivity(), MyUtils.getImage(Datas.get(position).getPic()), iv_produce);
            }else{
                iv_produce.setImageResource(R.mipmap.moren);
            }
            final TextView tv_name= (TextView) view.findViewById(R.id.tv_name);
            final TextView tv_state= (TextView) MyUtils.getViewFromVH(view,R.id.tv_state);
            // With no last-deal date the row shows "暂无成交" instead of a time.
            if(TextUtils.isEmpty(Datas.get(position).getLatelyDate())){
                tv_time.setText("暂无成交");
            }else{
                tv_time.setText("最近交易时间:"+Datas.get(position).getLatelyDate());
            }

            tv_day.setText(Datas.get(position).getLatelyToDay()+"天");
            tv_name.setText(Datas.get(position).getDpName());
            TextView tv_spec= (TextView) view.findViewById(R.id.tv_spec);
            // Address is shown as province, city, area and street joined with no separator.
            tv_spec.setText(Datas.get(position).getProvince()+Datas.get(position).getCity()+Datas.get(position).getArea()+Datas.get(position).getAddress());
            final TextView tv_meno= (TextView) view.findViewById(R.id.tv_meno);

            view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }
            );
            return view;
        }
    }



}
