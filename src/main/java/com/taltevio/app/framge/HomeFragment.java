/*
 * Shows the home screen: the stored store name and a list of server panels. onCreateView inflates
 * once, registers a broadcast receiver and loads data; each refresh broadcast re-reads the store
 * name and reloads. Choosing a store writes its details to SPUtils and sends the refresh
 * broadcast, so the display updates through the receiver rather than directly. Replies arrive in
 * returnJsonResult with request code 1, which refills the shared list and creates or notifies the
 * adapter.
 */
package com.taltevio.app.framge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseFramge;
import com.taltevio.app.bean.DataBean;
import com.taltevio.app.bean.HomeBean;
import com.taltevio.app.bean.HomeResult;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.store.SelectStoreActivity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.ware.MeetingActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: the chosen store (tap to choose another, request code 3) and the home panels. Each panel
 * opens MeetingActivity. "com.taltevio.home_refresh" and "com.taltevio.home_refresh_num" reload
 * the page.
 */
public class HomeFragment extends BaseFramge implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    private View mLayout;
    TextView tv_store_name;
    ListView lv_home;
    /**
     * Backing list for HomeAdapter; it is cleared and refilled in place, so the adapter keeps the
     * same reference.
     */
    List<HomeBean> list = new ArrayList<>();
    HomeAdapter homeAdapter;
    private ImageLoader imageLoder;
    private DisplayImageOptions options;
    /**
     * Kept from onAttach, which runs before onCreateView, and used for receivers, intents, toasts
     * and requests.
     */
    Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered; the catch absorbs that so
        // onDestroy always completes.
        try {
            if (HOMERECEIVER != null) {
                activity.unregisterReceiver(HOMERECEIVER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept and reused, so initView, and with it receiver registration,
        // runs only once per instance.
        if (mLayout != null) {
            return mLayout;
        }
        mLayout = inflater.inflate(R.layout.fragment_home, container, false);
        imageLoder = ILUtil.getImageLoder();
        // Panel images show one placeholder while loading, for an empty URI and on failure, and
        // are cached in memory and on disk; RGB_565 takes two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.leibielun)
                .showImageForEmptyUri(R.mipmap.leibielun)
                .showImageOnFail(R.mipmap.leibielun)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        initView();
        return mLayout;
    }

    private void initView() {
        // Both actions lead to the same reload in HOMERECEIVER.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constans.HOME_REFRESH);
        filter.addAction(Constans.HOME_REFRESH_NUM);
        activity.registerReceiver(HOMERECEIVER, filter);
        RelativeLayout r_store = (RelativeLayout) mLayout.findViewById(R.id.r_store);
        r_store.setOnClickListener(this);
        tv_store_name = (TextView) mLayout.findViewById(R.id.tv_store_name);
        lv_home = (ListView) mLayout.findViewById(R.id.lv_home);
        showStore();
        getData();
    }

    /**
     * Created with the fragment, so it exists before initView registers it; each broadcast
     * refreshes the name and refetches the panels.
     */
    BroadcastReceiver HOMERECEIVER = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            showStore();
            getData();
        }
    };

    private void showStore() {
        // An empty or missing storeName falls back to the prompt text; the value is read twice,
        // once for the check and once for display.
        if (TextUtils.isEmpty(SPUtils.getSValues("storeName"))) {
            tv_store_name.setText("请选择店铺");
        } else {
            tv_store_name.setText(SPUtils.getSValues("storeName"));
        }
    }

    /**
     * 首页数据 (request type 1). Without a token the not-logged-in variant is asked.
     */
    private void getData() {
        MyPostUtil myPostUtil = MyUtils.creat();
        // The token decides the endpoint: with one it is sent to getHomePageList; without, only
        // the common parameters go to the not-logged-in endpoint. Both use code 1, so
        // returnJsonResult treats them alike.
        if (!TextUtils.isEmpty(SPUtils.getTK())) {
            myPostUtil.pS("token", SPUtils.getTK());
            MyUtils.commonParameter(myPostUtil);
            myPostUtil.post(Constans.getHomePageList, this, 1, activity, false);
        } else {
            MyUtils.commonParameter(myPostUtil);
            myPostUtil.post(Constans.indexPanelWithActivitiesNotLogin, this, 1, activity, false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.r_store:
                // Choosing a store needs a login; without a token LoginActivity opens and no
                // result is awaited.
                if (TextUtils.isEmpty(SPUtils.getTK())) {
                    startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                Intent intent = new Intent(activity, SelectStoreActivity.class);
                // The current store id goes to the picker; request code 3 is matched in
                // onActivityResult.
                intent.putExtra("id", SPUtils.getSValues("storeId"));
                startActivityForResult(intent, 3);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick with request code 3 is handled; a cancelled pick leaves the
        // stored store unchanged.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // Stored as ShoppFragment stores the chosen store.
            DataBean vo = (DataBean) data.getSerializableExtra("store");
            SPUtils.setValues("storeName", vo.getDpName());
            SPUtils.setValues("storeId", vo.getId());
            SPUtils.setValues("tel_s", vo.getTel());
            SPUtils.setValues("name_s", vo.getLinkmen());
            SPUtils.setValues("siteProvince", vo.getProvince());
            SPUtils.setValues("siteCity", vo.getCity());
            SPUtils.setValues("siteArea", vo.getArea());
            SPUtils.setValues("receiverAddr", vo.getAddress());
            // The full address is the plain concatenation of province, city, area and address,
            // with no separators between parts.
            SPUtils.setValues("address_s", vo.getProvince() + vo.getCity() + vo.getArea() + vo.getAddress());
            SPUtils.setValues("storecode", vo.getSalesDepotCode());
            // The broadcast also reloads this page through HOMERECEIVER.
            Intent intent = new Intent(Constans.HOME_REFRESH);
            activity.sendBroadcast(intent);
            Constans.IsStore = true;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void returnJsonResult(String result, int code) {
        // An empty reply shows the failure toast for any request code.
        if (MyUtils.isEmptyString(result)) {
            ToastUtils.showCustomToast(activity, "获取数据失败");
            return;
        }
        if (code == 1) {
            try {
                HomeResult bean = JSON.parseObject(result, HomeResult.class);
                // Only code "10000" updates the list; another code leaves the previous panels with
                // no message, and a parse error ends in the catch with the failure toast.
                if (bean.getCode().equals("10000")) {
                    // Cleared even when the response has no panel list, so a null list empties the
                    // screen.
                    list.clear();
                    if (bean.getHomePageList() != null) {
                        list.addAll(bean.getHomePageList());
                    }
                    // The adapter is made on the first successful reply and only notified
                    // afterwards, since HomeAdapter reads list directly.
                    if (homeAdapter == null) {
                        homeAdapter = new HomeAdapter();
                        lv_home.setAdapter(homeAdapter);
                    } else {
                        homeAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showCustomToast(activity, "获取数据失败");
            }
        }
    }

    class HomeAdapter extends BaseAdapter {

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled row is reused; text, image and click listener are all set again
                // below, so nothing from its earlier position remains.
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_image, null);
            }
            ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_title.setText(list.get(position).getPanelName());
            imageLoder.displayImage(MyUtils.getImage(list.get(position).getPanelImg()), iv_pic, options);
            // A new listener per bind captures this position; the panel is read from list at click
            // time.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a stored token the tap opens login instead, as in LoadListviewImage.
                    if (TextUtils.isEmpty(SPUtils.getTK())) {
                        startActivity(new Intent(activity, LoginActivity.class));
                        return;
                    }
                    Intent intent = new Intent(activity, MeetingActivity.class);
                    intent.putExtra("title", list.get(position).getPanelName());
                    intent.putExtra("flag", "0");
                    intent.putExtra("id", list.get(position).getPanelId());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
