/*
 * Shows a paged, pull-to-refresh list of rebate records fetched from the server, and reloads it
 * from page 1 when the page becomes visible, is pulled down, or a "wrongload" broadcast arrives.
 * Every load goes through getData, which posts the token, fixed category and type, the page in
 * peagNo, the page size and a statistics flag. The reply comes back in returnJsonResult with
 * request code 1. The load paths share peagNo and list: pull-up raises peagNo before loading, a
 * failed reply steps it back, and reaching the last page resets it to 1 and allows pull-down only.
 * LoadAdapter renders list, building one line of text per row from the row's type.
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

public class OtherRebateFragment extends BaseFramge implements MyPostUtil.OnJsonResultListener {
    private View mLayout;
    PullToRefreshListView mListView;
    /**
     * Page number sent in the next request, starting at 1; pull-up raises it before getData runs,
     * and returnJsonResult either steps it back on failure or resets it to 1 at the last page.
     */
    private int peagNo = 1;
    /**
     * Rows per page, sent as "rows".
     */
    private int pageSize = 10;
    /**
     * Rows from all pages loaded so far. Every reload from page 1 clears it first, and so does the
     * page 1 reply, otherwise a first page asked for twice would be appended a second time.
     */
    List<rebateBean> list = new ArrayList<>();
    /**
     * Set in onAttach; setUserVisibleHint checks it so that no load starts while the fragment is
     * not yet attached.
     */
    Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Each time the page becomes visible, this resets to page 1, empties the list and reloads. The
     * null checks are needed because the hint can arrive before onCreateView has built mListView,
     * and before any reply has created loadAdapter.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && activity != null) {
            if (mListView != null)
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
            peagNo = 1;
            list.clear();
            if (loadAdapter != null)
                loadAdapter.notifyDataSetChanged();
            getData();
        }
    }

    @Override
    public void onDestroy() {
        // initUI, which registers the receiver, has run only if the layout was inflated.
        if (mLayout != null) {
            getActivity().unregisterReceiver(DotReceive);
        }
        super.onDestroy();
    }

    /**
     * The layout is inflated and initialised only once per fragment instance. Later calls detach
     * the kept layout from its old parent before returning it, because a view can have only one
     * parent and adding it to the new container would otherwise throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mLayout != null) {
            ViewGroup parent = (ViewGroup) mLayout.getParent();
            if (parent != null) {
                parent.removeView(mLayout);
            }
        } else {
            mLayout = inflater.inflate(R.layout.my_rebate_fragment, container, false);
            initUI();
        }
        return mLayout;
    }

    /**
     * Created on the first successful reply and null until then, which is why every notify call
     * checks it first.
     */
    LoadAdapter loadAdapter;

    /**
     * Runs once, when the layout is first inflated. It enables both pull directions, registers the
     * receiver that onDestroy unregisters, and starts the first load.
     */
    private void initUI() {
        mListView = (PullToRefreshListView) mLayout.findViewById(R.id.lv);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Restores pull-up, since reaching the last page narrows the mode to
                // PULL_FROM_START.
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                list.clear();
                if (loadAdapter != null)
                    loadAdapter.notifyDataSetChanged();
                peagNo = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Advances to the next page before loading; if that request fails,
                // returnJsonResult steps peagNo back so the same page is asked for again on the
                // next pull.
                peagNo++;
                getData();
            }
        });
        // Registered on the host activity for the action "wrongload"; the receiver runs show() and
        // reloads from page 1.
        IntentFilter iFilter=new IntentFilter("wrongload");
        getActivity().registerReceiver(DotReceive,iFilter);
        getData();
    }

    // Reloads the list from the first page when a "wrongload" broadcast arrives
    public BroadcastReceiver DotReceive=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            show();
        }

        // Performs the same reset as a pull-down: both pull modes, an empty list, page 1, then a
        // new request.
        public void show() {
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
            list.clear();
            if (loadAdapter != null)
                loadAdapter.notifyDataSetChanged();
            peagNo = 1;
            getData();
        }
    };

    /**
     * Each call starts a new request. The reply reaches returnJsonResult with request code 1, so
     * several pending requests can all land there in any order.
     */
    private void getData() {
        MyPostUtil post = MyUtils.creat();
        post.pS("token", SPUtils.getTK());
        post.pS("category", String.valueOf(2));
        post.pS("type", String.valueOf(2));
        post.pS("page", String.valueOf(peagNo));
        post.pS("rows", String.valueOf(pageSize));
        // Read from the static field on WrongTopLevelActivity at the moment of the call, so the
        // value can differ between pages.
        post.pS("isStatistics", String.valueOf(WrongTopLevelActivity.isStatistics));
        post.post(Constans.queryRateCommissions, this, 1, getActivity(), true);
    }

    @Override
    public void returnJsonResult(String json, int requestCode) {
        // The refresh indicator is stopped first, so it stops on failure as well as on success.
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
        // An empty response shows a failure toast, leaves the list unchanged and steps a raised
        // peagNo back.
        if (MyUtils.isEmptyString(json)) {
            ToastUtils.showCustomToast(getActivity(), "获取数据失败");
            if (peagNo > 1)
                peagNo--;
            return;
        }
        if (requestCode == 1) {
            rebateList bean = JSON.parseObject(json, rebateList.class);
            // Rows are appended only when state is true, and page 1 replaces them. Otherwise the
            // list is kept and a raised peagNo steps back.
            if (bean.isState()) {
                if (peagNo == 1)
                    list.clear();
                list.addAll(bean.getRows());
                // The first successful reply creates the adapter and attaches it; later replies
                // only notify it, because it already reads the shared list.
                if (loadAdapter == null) {
                    loadAdapter = new LoadAdapter();
                    mListView.setAdapter(loadAdapter);
                } else {
                    loadAdapter.notifyDataSetChanged();
                }
                // Detects the last page. For example, with totalPage 3, the reply for page 3
                // resets peagNo to 1 and allows pull-down only, so no request for page 4 is made.
                // With totalPage 1, the first reply does this.
                if (peagNo == bean.getTotalPage()) {
                    peagNo = 1;
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                if (peagNo == bean.getTotalPage()) {
                    peagNo = 1;
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            } else if (peagNo > 1) {
                peagNo--;
            }
        }
    }

    /**
     * Reads the fragment's list directly, so the count and items always follow it; item ids are
     * just positions.
     */
    class LoadAdapter extends BaseAdapter {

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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new item_tuijian row and does not use convertView.
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_tuijian, null);
            TextView tvRecord = (TextView) MyUtils.getViewFromVH(view, R.id.tv_record);
            TextView record_time = (TextView) MyUtils.getViewFromVH(view, R.id.tv_time);
            rebateBean bean = list.get(position);
            TextView tv_price = (TextView) MyUtils.getViewFromVH(view, R.id.tv_price);
            // The price field is hidden; the amount appears inside the record text instead.
            tv_price.setVisibility(View.GONE);
            // The row type picks the label prefix. Types 11 to 18 append "元" after the amount and
            // types 1 to 10 do not. For any other type this code leaves tvRecord's text unset.
            switch (bean.getType()){
                case 1:
                    tvRecord.setText("联创平级一层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney());
                    break;
                case 2:
                    tvRecord.setText("联创平级二层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney());
                    break;
                case 3:
                    tvRecord.setText("联创平级三层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney());
                    break;
                case 4:
                    tvRecord.setText("总代平级一层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney());
                    break;
                case 5:
                    tvRecord.setText("一级平级一层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney());
                    break;
                case 6:
                    tvRecord.setText("总经销商平级一层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney());
                    break;
                case 7:
                    tvRecord.setText("总经销商平级二层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney());
                    break;
                case 8:
                    tvRecord.setText("总经销商平级三层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney());
                    break;
                case 9:
                    tvRecord.setText("黄金经销平级一层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney());
                    break;
                case 10:
                    tvRecord.setText("白银经销商平级一层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney());
                    break;
                case 11:
                    tvRecord.setText("远程核弹平级一层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney()+"元");
                    break;
                case 12:
                    tvRecord.setText("远程核弹平级二层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney()+"元");
                    break;
                case 13:
                    tvRecord.setText("远程核弹平级三层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney()+"元");
                    break;
                case 14:
                    tvRecord.setText("中程导弹平级一层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney()+"元");
                    break;
                case 15:
                    tvRecord.setText("小子弹平级一层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney()+"元");
                    break;
                case 16:
                    tvRecord.setText("合伙人一层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney()+"元");
                    break;
                case 17:
                    tvRecord.setText("合伙人二层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney()+"元");
                    break;
                case 18:
                    tvRecord.setText("合伙人三层" + bean.getUserName() + "购买" + bean.getWareName() + ",返利" + bean.getMoney()+"元");
                    break;
            }

            // The creation time is shown exactly as the server sent it.
            record_time.setText(bean.getCreateTime());

            return view;
        }
    }
}
