/*
 * Shows a paged list of rebate records that it fetches by POST and fills in through a
 * pull-to-refresh list. Three triggers reload from page 1: pulling down, the fragment becoming
 * visible, and a "wrongload" broadcast. Pulling up requests the next page. All of these share
 * peagNo and list, and they call getData, whose answer comes back through returnJsonResult. That
 * callback fills list and creates the adapter on the first success. It also turns off pull-up once
 * the last page arrives, and any reload to page 1 turns it back on.
 */
package com.taltevio.app.framge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.Rebate.WrongTopLevelActivity;
import com.taltevio.app.base.BaseFramge;
import com.taltevio.app.bean.rebateBean;
import com.taltevio.app.bean.rebateList;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MyRebateFragment extends BaseFramge implements MyPostUtil.OnJsonResultListener {
    private View mLayout;
    /**
     * 1-based page number sent with the next request. Pull-up raises it, reloads and the last page
     * set it back to 1, and returnJsonResult lowers it again when a raised page fails to load.
     */
    private int peagNo=1;
    private int pageSize=10;
    /**
     * Rows shown by LoadAdapter, which reads this list directly. Reloads clear it, and
     * returnJsonResult appends each page to it.
     */
    List<rebateBean> list=new ArrayList<>();
    PullToRefreshListView mListView;
    LoadAdapter loadAdapter;
    /**
     * Set in onAttach; setUserVisibleHint checks it so no load starts before the fragment is
     * attached.
     */
    Activity activity;
    /**
     * Registered in initUI for the "wrongload" action and unregistered in onDestroy; each
     * broadcast reloads from page 1.
     */
    public BroadcastReceiver DotReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            show();
        }
        public void show(){
            // Restores pull-up, which the last-page branch of returnJsonResult may have turned
            // off.
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
            list.clear();
            // The adapter stays null until the first successful response, so it is checked before
            // use.
            if(loadAdapter!=null)
            loadAdapter.notifyDataSetChanged();
            peagNo=1;
            getData();
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A cached layout is detached from its old parent before being returned, because a view
        // can have only one parent. initUI is not rerun, so the receiver is registered and the
        // first load is sent only once.
        if (mLayout != null) {
            ViewGroup parent = (ViewGroup) mLayout.getParent();
            if (parent != null) {
                parent.removeView(mLayout);
            }
            return mLayout;
        }
        mLayout = inflater.inflate(R.layout.my_rebate_fragment, container, false);
        initUI();
        return mLayout;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity=activity;
    }
    @Override
    public void onDestroy() {
        // initUI, which registers the receiver, has run only if the layout was inflated.
        if (mLayout != null) {
            getActivity().unregisterReceiver(DotReceive);
        }
        super.onDestroy();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView has run, so mListView and loadAdapter may still
        // be null here.
        if (isVisibleToUser && activity!=null) {
            if(mListView!=null)
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
            peagNo=1;
            list.clear();
            if(loadAdapter!=null)
            loadAdapter.notifyDataSetChanged();
            getData();
        }
    }
    private void initUI(){
        mListView=(PullToRefreshListView) mLayout.findViewById(R.id.lv);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase arg0) {
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                list.clear();
                if(loadAdapter!=null)
                loadAdapter.notifyDataSetChanged();
                peagNo=1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase arg0) {
                // The page is raised before the request, and returnJsonResult lowers it again if
                // that page fails.
                peagNo++;
                getData();
            }

        });
        IntentFilter intent = new IntentFilter("wrongload");
        // Registered with the host activity. onDestroy relies on mLayout being set to know that
        // this line has run.
        getActivity().registerReceiver(DotReceive, intent);
        getData();
    }
    private void getData(){
        // requestCode 1 tags this request for returnJsonResult. isStatistics is read from
        // WrongTopLevelActivity's static field each time a request is built, so it follows that
        // field's current value.
        MyPostUtil instance=MyUtils.creat();
        instance.pS("token", SPUtils.getTK());
        instance.pS("category",String.valueOf(2));
        instance.pS("type",String.valueOf(1));
        instance.pS("page",String.valueOf(peagNo));
        instance.pS("rows",String.valueOf(pageSize));
        instance.pS("isStatistics",String.valueOf(WrongTopLevelActivity.isStatistics));
        instance.post(Constans.queryRateCommissions, this, 1, getActivity(), true);
    }
    /**
     * 网络请求返回方法
     */
    @Override
    public void returnJsonResult(String result, int requestCode) {
        // Ends the pull animation for every response, whether it failed or succeeded.
        if(mListView!=null)
        mListView.onRefreshComplete();
        // An empty response shows a toast and steps a raised page back. The list and adapter are
        // left as they were.
        if(MyUtils.isEmptyString(result)){
            ToastUtils.showCustomToast(getActivity(), "获取数据失败");
            if(peagNo>1)
            peagNo--;
            return;
        }
        if(requestCode==1){
            rebateList infor=JSON.parseObject(result, rebateList.class);
            // When the state is false, nothing changes on screen. Page 1 replaces the rows, so a
            // first page asked for twice (initUI and the visibility hint) is listed once.
            if(infor.isState()){
                if(peagNo==1)
                list.clear();
                // For example, page 1 with 10 rows followed by page 2 with 10 rows gives a list of
                // 20, and getCount returns 20.
                list.addAll(infor.getRows());
                if(loadAdapter==null){
                    loadAdapter=new LoadAdapter();
                    mListView.setAdapter(loadAdapter);
                }else {
                    loadAdapter.notifyDataSetChanged();
                }
                // With a totalPage of 3, once page 3 loads peagNo goes back to 1 and only
                // pull-down is left. Pulling down then restores BOTH and loads page 1 again.
                if(peagNo==infor.getTotalPage()){
                    peagNo=1;
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }else if(peagNo>1){
                peagNo--;
            }
        }
    }

    class LoadAdapter extends BaseAdapter{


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
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            // A new row view is inflated on every call; the recycled view passed as arg1 is not
            // used.
            View vh =getActivity().getLayoutInflater().inflate(R.layout.item_tuijian, null);
            TextView tv_record=(TextView) MyUtils.getViewFromVH(vh, R.id.tv_record);
            TextView tv_time=(TextView) MyUtils.getViewFromVH(vh, R.id.tv_time);
            TextView tv_price=(TextView) MyUtils.getViewFromVH(vh, R.id.tv_price);
            tv_price.setVisibility(View.GONE);
            rebateBean bean=list.get(arg0);
            // Types 1–18 each choose a label prefix, followed by userName, "购买", wareName, ",返利"
            // and money. Types 11–18 also add "元". Any other type leaves tv_record showing
            // whatever text the layout holds.
            switch (bean.getType()) {
                case 1:
                    tv_record.setText("联创平级一层"+bean.getUserName()+"购买"+bean.getWareName()+",返利"+bean.getMoney());
                    break;
                case 2:
                    tv_record.setText("联创平级二层"+bean.getUserName()+"购买"+bean.getWareName()+",返利"+bean.getMoney());
                    break;
                case 3:
                    tv_record.setText("联创平级三层"+bean.getUserName()+"购买"+bean.getWareName()+",返利"+bean.getMoney());
                    break;
                case 4:
                    tv_record.setText("总代平级一层"+bean.getUserName()+"购买"+bean.getWareName()+",返利"+bean.getMoney());
                    break;
                case 5:
                    tv_record.setText("一级平级一层"+bean.getUserName()+"购买"+bean.getWareName()+",返利"+bean.getMoney());
                    break;
                case 6:
                    tv_record.setText("总经销商平级一层"+bean.getUserName()+"购买"+bean.getWareName()+",返利"+bean.getMoney());
                    break;
                case 7:
                    tv_record.setText("总经销商平级二层"+bean.getUserName()+"购买"+bean.getWareName()+",返利"+bean.getMoney());
                    break;
                case 8:
                    tv_record.setText("总经销商平级三层"+bean.getUserName()+"购买"+bean.getWareName()+",返利"+bean.getMoney());
                    break;
                case 9:
                    tv_record.setText("黄金经销平级一层"+bean.getUserName()+"购买"+bean.getWareName()+",返利"+bean.getMoney());
                    break;
                case 10:
                    tv_record.setText("白银经销商平级一层"+bean.getUserName()+"购买"+bean.getWareName()+",返利"+bean.getMoney());
                    break;
                case 11:
                    tv_record.setText("远程核弹平级一层"+bean.getUserName()+"购买"+bean.getWareName()+",返利"+bean.getMoney() +"元");
                    break;
                case 12:
                    tv_record.setText("远程核弹平级二层"+bean.getUserName()+"购买"+bean.getWareName()+",返利"+bean.getMoney() +"元");
                    break;
                case 13:
                    tv_record.setText("远程核弹平级三层"+bean.getUserName()+"购买"+bean.getWareName()+",返利"+bean.getMoney() +"元");
                    break;
                case 14:
                    tv_record.setText("中程导弹平级一层"+bean.getUserName()+"购买"+bean.getWareName()+",返利"+bean.getMoney() +"元");
                    break;
                case 15:
                    tv_record.setText("小子弹平级一层"+bean.getUserName()+"购买"+bean.getWareName()+",返利"+bean.getMoney() +"元");
                    break;
                case 16:
                    tv_record.setText("合伙人一层"+bean.getUserName()+"购买"+bean.getWareName()+",返利"+bean.getMoney() +"元");
                    break;
                case 17:
                    tv_record.setText("合伙人二层"+bean.getUserName()+"购买"+bean.getWareName()+",返利"+bean.getMoney() +"元");
                    break;
                case 18:
                    tv_record.setText("合伙人三层"+bean.getUserName()+"购买"+bean.getWareName()+",返利"+bean.getMoney() +"元");
                    break;
                default:
                    break;
            }
            // The time is set for every row, whatever its type.
            tv_time.setText(bean.getCreateTime());
            return vh;
        }
    }
}
