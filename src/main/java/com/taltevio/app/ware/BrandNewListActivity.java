/*
 * Shows one list row holding a grid of activities fetched for the plate id passed in the intent.
 * The request goes out from initUI once the image options are built. returnJsonResult parses the
 * reply into sellerWares, which GridAdpter reads directly. It then either attaches LoadAdapter or
 * tells it to refresh. LoadAdapter's single row builds a new GridAdpter on each bind. Tapping a
 * grid cell opens MeetingActivity for that activity with flag "1".
 */
package com.taltevio.app.ware;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.SkuActVo;
import com.taltevio.app.bean.SkuActVoList;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.CircleImageView;
import com.taltevio.app.util.ComputeHeightGrideView;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

// 进去品牌列表
public class BrandNewListActivity extends BaseActivity implements
        View.OnClickListener, MyPostUtil.OnJsonResultListener {
    /**
     * Pull is disabled in initUI, so this list only hosts the one LoadAdapter row and cannot be
     * refreshed by the user.
     */
    PullToRefreshListView mListView;
    private View bannerview;
    /**
     * Plate id from the intent extra "id", sent to the server as plateId; it is null when the
     * extra is missing.
     */
    private String id;
    /**
     * Grid images show the moren placeholder while loading, for an empty URI and on failure; they
     * are cached in memory and on disk and decoded as RGB_565.
     */
    private DisplayImageOptions options1;
    LoadAdapter loadAdapter;
    private ImageLoader imageLoder;
    /**
     * Shared with GridAdpter, which counts and binds straight from it; each successful reply
     * replaces its whole contents.
     */
    public List<SkuActVo> sellerWares = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_list2);
        initUI();
    }

    private void initUI() {
        ((ImageView) findViewById(R.id.ima_title_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_titleitem)).setText("品牌");
        mListView = (PullToRefreshListView) findViewById(R.id.lv_teamworkcount);
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        bannerview = getLayoutInflater().inflate(R.layout.item_banner5, null);
        id = getIntent().getStringExtra("id");
        imageLoder = ILUtil.getImageLoder();
        options1 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.moren)
                .showImageForEmptyUri(R.mipmap.moren)
                .showImageOnFail(R.mipmap.moren).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // imageLoder and options1 are assigned above this call, so grid cells created after the
        // reply can use them.
        getData();
    }

    private void getData() {
        MyPostUtil util = MyUtils.creat();
        util.pS("plateId", id);
        util.pS("token", SPUtils.getTK());
        // Request code 7 is what returnJsonResult checks to pick the parsing branch.
        util.post(Constans.getActivityDetails, this, 7, this, true);
    }

    @Override
    public void returnJsonResult(String result, int code) {
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
        // An empty reply only shows a toast and leaves the current items on screen.
        if (MyUtils.isEmptyString(result)) {
            ToastUtils.showCustomToast(this, "获取数据失败");
            return;
        }
        if (code == 7) {
            SkuActVoList voList = JSON.parseObject(result, SkuActVoList.class);
            // Only code "10000" updates the data; any other code leaves sellerWares and the list
            // as they were, with no message.
            if (voList.getCode().equals("10000")) {
                // Clear before addAll so a second reply replaces the items instead of appending
                // duplicates.
                sellerWares.clear();
                sellerWares.addAll(voList.getData());
                // The adapter is created on the first successful reply and later replies only
                // notify it.
                if (loadAdapter == null) {
                    loadAdapter = new LoadAdapter();
                    mListView.setAdapter(loadAdapter);
                } else {
                    loadAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
        }
    }

     class LoadAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Always one row; every item is shown in the grid inside that row.
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(BrandNewListActivity.this)
                        .inflate(R.layout.item_brand, null);
            }
            ComputeHeightGrideView gridview = (ComputeHeightGrideView) MyUtils
                    .getViewFromVH(convertView, R.id.gridview1);
            TextView tvtitle = (TextView) MyUtils.getViewFromVH(convertView,
                    R.id.tv_title);
            tvtitle.setText("冷冻食品");
            // A fresh GridAdpter on every bind makes the grid read the current sellerWares.
            gridview.setAdapter(new GridAdpter());
            return convertView;
        }

    }

     class GridAdpter extends BaseAdapter {

        @Override
        public int getCount() {
            return sellerWares.size();
        }

        @Override
        public Object getItem(int position) {

            return sellerWares.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(BrandNewListActivity.this)
                        .inflate(R.layout.item_brand1, null);
            }
            // The click listener below is set again on each bind, so a recycled cell opens the
            // item now at this position.
            final SkuActVo limitBean = sellerWares.get(position);
            CircleImageView iv_pic = (CircleImageView) MyUtils.getViewFromVH(
                    convertView, R.id.iv_pic);
            TextView tvtitle = (TextView) MyUtils.getViewFromVH(convertView,
                    R.id.tv_title);
            TextView tv_activity = (TextView) MyUtils.getViewFromVH(
                    convertView, R.id.tv_activity);
            tvtitle.setText(limitBean.getActivityTitle());
            tv_activity.setText(limitBean.getActivityContent());
            imageLoder.displayImage(
                    MyUtils.getImage(limitBean.activityImg), iv_pic,
                    options1);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(BrandNewListActivity.this,
                            MeetingActivity.class);
                    Bundle bundle = new Bundle();
                    //跳转到会场
                    bundle.putString("id", limitBean.getActivityId() + "");
                    bundle.putString("flag", "1");
                    intent1.putExtras(bundle);
                    startActivity(intent1);
                }
            });
            return convertView;
        }

    }

}
