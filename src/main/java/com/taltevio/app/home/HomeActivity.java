/*
 * Hosts the main screen as a FragmentTabHost with four tabs and keeps the count badge on the cart
 * tab current. initTabs builds each tab from the icon, label and fragment arrays at the same
 * index, stores the host in Constans.mTabHost and a static field, and keeps the badge view of tab
 * 2 in the static iv_dian. The badge is set from the size carried by a "systemdot1" broadcast, or
 * from a server count fetched by getShopCarList on each onStart and on each "systemdot2"
 * broadcast. onStart also switches tab from static Constans flags and then clears them, and two
 * back presses within 2000 ms finish the screen and end the process.
 */
package com.taltevio.app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseFramgeActivity;
import com.taltevio.app.bean.GetShopCarList;
import com.taltevio.app.biaoqiang.FaceConversionUtil;
import com.taltevio.app.framge.HomeFragment;
import com.taltevio.app.framge.MyFragment;
import com.taltevio.app.framge.ShoppFragment;
import com.taltevio.app.framge.SortTwoFragment;
import com.taltevio.app.util.AnimationUtilsTool;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseFramgeActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    /**
     * Holds the most recently created instance, set in onCreate.
     */
    public static HomeActivity homeActivity;
    private static FragmentTabHost fragmentTabHost;
    private Animation animation;
    List<GetShopCarList.SellerWare> mlist = new ArrayList<>();
    /**
     * 底部标签图标
     */
    private int[] tabSelectorRes = {R.drawable.ic_tab_shouye,R.drawable.ic_tab_sort,  R.drawable.ic_gouwu, R.drawable.ic_tab_my};
    /**
     * 底部标签文字
     */
    private String[] tvSelector = {"首页","分类", "购物车", "我的"};
    /**
     * TabFragment
     */
    private Class<? extends Fragment>[] tabFragments = new Class[]{HomeFragment.class, SortTwoFragment.class, ShoppFragment.class, MyFragment.class};

    /**
     * Time of the last first back press; starting at 0 makes the first press always show the
     * toast.
     */
    private long exitTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        homeActivity = this;
        initTabs();
        // Both receivers are registered here and unregistered in onDestroy, so the two places must
        // stay paired.
        IntentFilter filter = new IntentFilter("systemdot1");
        registerReceiver(DotReceive, filter);

        IntentFilter filter1 = new IntentFilter("systemdot2");
        registerReceiver(DotReceive1, filter1);
        FaceConversionUtil.getInstace().getFileText(getApplication());
    }

    private void initTabs() {

        Constans.mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        fragmentTabHost = Constans.mTabHost;

        // setup with the realtabcontent container has to happen before any addTab.
        Constans.mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        LayoutInflater li = getLayoutInflater();
        getResources();
        // The loop runs over tabSelectorRes.length, so the icon, label and fragment arrays must
        // keep the same length and order.
        for (int i = 0; i < tabSelectorRes.length; i++) {
            View v = li.inflate(R.layout.tab_item, null);
            ImageView iv = (ImageView) v.findViewById(R.id.tab_itemima);
            ImageView tab_iv = (ImageView) v.findViewById(R.id.tab_itemima1);
            // Tab 2 is the cart tab; its badge text view and second image are kept for later
            // updates.
            if (i == 2) {
                iv_dian = (TextView) v.findViewById(R.id.iv_dian);

                AnimationUtilsTool.mIv_pay_anim = (ImageView) v.findViewById(R.id.tab_itemima1);
            }
            TextView tv = (TextView) v.findViewById(R.id.tab_itemtv);
            // Each tab starts with the second image hidden and the first showing its icon.
            tab_iv.setVisibility(View.GONE);
            iv.setVisibility(View.VISIBLE);
            iv.setBackgroundResource(tabSelectorRes[i]);
            tv.setText(tvSelector[i]);
            // Tabs are tagged "tab0" to "tab3" and indexed by their place in the arrays.
            Constans.mTabHost.addTab(Constans.mTabHost.newTabSpec("tab" + i).setIndicator(v), tabFragments[i], null);
        }
    }

    /**
     * Works through the static host saved by initTabs.
     */
    public static void setToGoShop() {
        // Index 2 is the tab built from ShoppFragment.
        fragmentTabHost.setCurrentTab(2);
    }

    /**
     * Cart badge shared by the broadcast handler and the count reply; counts are padded with
     * spaces and capped at "99+".
     */
    public static TextView iv_dian;

    public BroadcastReceiver DotReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            show(intent);
        }

        // Reads the "size" extra: 150 shows "99+", 5 shows " 5 ", and 0 or a missing extra hides
        // the badge.
        public void show(Intent intent) {
            int num = intent.getIntExtra("size", 0);
            if (num > 0) {
                iv_dian.setVisibility(View.VISIBLE);
                if (num > 99) {
                    iv_dian.setText("99+");
                } else {
                    iv_dian.setText(" " + num + " ");
                }
            } else {
                iv_dian.setVisibility(View.GONE);
            }
        }
    };
    public BroadcastReceiver DotReceive1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            show(intent);
        }

        // The intent's extras are not read; the cart list is cleared and the count fetched again
        // from the server.
        public void show(Intent intent) {
            mlist.clear();
            getShopCarList();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // For example, a first press at time t shows the toast; a second press at t+1500 takes
            // the exit path, while one at t+2500 shows the toast again and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.showCustomToast(getApplicationContext(), "再按一次返回键退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                try {
                    // The screen finishes at once and System.exit runs 500 ms later on this
                    // thread's Handler; returning true consumes both presses.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            System.exit(0);
                        }
                    }, 500);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flags are checked in this order, so when several are set the last one that is true
        // decides the tab; all three are cleared afterwards so each request applies once.
        if (Constans.BackHome) {
            Constans.mTabHost.setCurrentTab(0);
        }
        if(Constans.isGo){
            Constans.mTabHost.setCurrentTab(2);
        }
        if (Constans.SortHome) {
            Constans.mTabHost.setCurrentTab(1);
        }
        // The count is fetched only when both a token and a store code are stored; otherwise the
        // badge is hidden.
        if (!(TextUtils.isEmpty(SPUtils.getTK())) && !(TextUtils.isEmpty(SPUtils.getSValues("storecode")))) {
            getShopCarList();
        } else {
            iv_dian.setVisibility(View.GONE);
        }
        Constans.BackHome = false;
        Constans.SortHome = false;
        Constans.isGo = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(DotReceive);
        unregisterReceiver(DotReceive1);
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Posts the token, the common parameters and siteId "1"; the reply arrives in returnJsonResult
     * as request code 1.
     */
    public void getShopCarList() {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        MyUtils.commonParameter(myPostUtil);
        myPostUtil.pS("siteId", String.valueOf(1));
        myPostUtil.post(Constans.getShopCarCount, this, 1, this, false);
    }

    @Override
    public void returnJsonResult(String result, int requestCode) {
        try {
            if (requestCode == 1) {
                JSONObject jsonobject = JSON.parseObject(result);
                // Code "10000" marks success; "data" is parsed as the count and shown with the
                // same cap rule as the broadcast handler.
                if (jsonobject != null && jsonobject.getString("code").equals("10000")) {
                    int num = Integer.parseInt(jsonobject.getString("data"));
                    if (num > 0) {
                        iv_dian.setVisibility(View.VISIBLE);
                        if (num > 99) {
                            iv_dian.setText("99+");
                        } else {
                            iv_dian.setText(" " + num + " ");
                        }
                    } else {
                        iv_dian.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in handling, such as a missing code or non-numeric data, leaves the
            // badge hidden.
            iv_dian.setText("0+");
            iv_dian.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }
}
