/*
 * Shows a paged, pull-to-refresh list of stores requested through MyPostUtil, with the layout,
 * endpoint, add-store target and row tap target chosen by the stored "type" value ("1" or "2").
 * onStart and pull-down reset Datas and the page counter and call getData, while pull-up advances
 * the page. returnJsonResult appends each successful page to Datas, creates the adapter once and
 * toggles an empty-state view. It also turns off pull-up when a short page arrives. Datas is
 * shared with LoadAdapter, which renders rows and routes taps. For type "2" a popup lets the user
 * pick how to add a store.
 */
package com.taltevio.app.store;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.DataBean;
import com.taltevio.app.bean.StorePageResultList;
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
import java.util.List;

public class MyStoreActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    PullToRefreshListView mListView;
    LoadAdapter loadAdapter;
    /**
     * 1-based page to request next: incremented on pull-up, decremented after a failed response,
     * and reset to 1 on start, on pull-down or when a short page arrives.
     */
    private int peagNo = 1;
    /**
     * Sent as "rows" and also used as the threshold for detecting the last page.
     */
    private int pageSize = 10;
    /**
     * Holds every row loaded since the last reset; LoadAdapter reads it directly, so each change
     * must be followed by notifyDataSetChanged.
     */
    List<DataBean> Datas = new ArrayList<>();
    ImageView ima_shouye_soushuo;
    RelativeLayout r_shop;
    RelativeLayout rl_addStore;
    private DisplayImageOptions options;
    private ImageLoader imageLoder;
    private PopupWindow mPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is picked before initView, so both layouts must contain every id initView
        // looks up, or findViewById returns null and the following listener call throws.
        if (SPUtils.getSValues("type").equals("2")) {
            setContentView(R.layout.activity_select_store);
        } else {
            setContentView(R.layout.activity_my_store);
        }

        initView();
        imageLoder = ILUtil.getImageLoder();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.moren) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.moren) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.moren) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();
    }

    private void initView() {
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_titleitem);
        mListView = (PullToRefreshListView) findViewById(R.id.lv);
        r_shop = (RelativeLayout) findViewById(R.id.r_shop);
        ima_shouye_soushuo = (ImageView) findViewById(R.id.ima_shouye_soushuo);
        ima_shouye_soushuo.setOnClickListener(this);
        // Only type "2" sees the top-right button, shown with the add icon; tapping it opens the
        // popup built in creatPop.
        if (SPUtils.getSValues("type").equals("2")) {
            ima_shouye_soushuo.setVisibility(View.VISIBLE);
            ima_shouye_soushuo.setImageResource(R.mipmap.tianjia);
        } else {
            ima_shouye_soushuo.setVisibility(View.GONE);
        }
        findViewById(R.id.rl_addStore).setOnClickListener(this);

        tv_title.setText("店铺列表");
        // BOTH allows pull-down refresh and pull-up load more; returnJsonResult may narrow this to
        // PULL_FROM_START after the last page, and the next pull-down restores BOTH here.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                //加载最新的数据 或者刷新
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                // Clearing and notifying before the request stops stale rows from showing while
                // page 1 loads.
                Datas.clear();
                if (loadAdapter != null) loadAdapter.notifyDataSetChanged();
                peagNo = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page advances before the request; returnJsonResult steps it back on failure
                // so the next pull-up retries the same page.
                peagNo++;
                getData();
            }
        });
    }


    @Override
    public void onStart() {
        // Reloads from page 1 every time the activity becomes visible, so stores added or changed
        // on screens started from here appear on return.
        Datas.clear();
        if (loadAdapter != null) loadAdapter.notifyDataSetChanged();
        peagNo = 1;
        getData();
        super.onStart();
    }

    /**
     * Builds a new popup on each call and replaces mPopupWindow; both options open
     * AddSalesManStoreOneActivity and differ only in the "flag" extra, "0" or "1".
     */
    private void creatPop() {
        /* 获取自定义布局文件sex_popupwindows.xml的视图 */
        View view = getLayoutInflater().inflate(R.layout.sex_popupwindows,
                null);
        TextView tv_Camera = (TextView) view
                .findViewById(R.id.item_popupwindows_camera);
        TextView tv_Photo = (TextView) view
                .findViewById(R.id.item_popupwindows_Photo);
        TextView tv_meo = (TextView) view.findViewById(R.id.tv_meo);
        tv_meo.setText("添加类型");
        tv_Camera.setText("新增店铺");
        tv_Photo.setText("首次添加店铺");
        view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyStoreActivity.this, AddSalesManStoreOneActivity.class);
                        intent.putExtra("flag", "0");
                        startActivity(intent);
                        // The popup is dismissed after starting the next screen so it is gone when
                        // the user comes back.
                        mPopupWindow.dismiss();
                    }
                });
        view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyStoreActivity.this, AddSalesManStoreOneActivity.class);
                        intent.putExtra("flag", "1");
                        startActivity(intent);
                        mPopupWindow.dismiss();

                    }
                });
        view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                    }
                });

        /* 创建PopupWindow对象 */
        mPopupWindow = new PopupWindow(
                view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true
        );

        // A background drawable, together with the focusable flag passed above, lets a touch
        // outside the popup dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.MyPopAnimation3);
    }


    /**
     * Sends token, page and rows; type "1" and "2" use different endpoints, and for any other type
     * no request is made, so returnJsonResult is not reached from here.
     */
    private void getData() {
        MyPostUtil post = MyUtils.creatGet();
        post.pS("token", SPUtils.getTK());
        post.pS("page", String.valueOf(peagNo));
        post.pS("rows", String.valueOf(pageSize));
        if (SPUtils.getSValues("type").equals("1")) {
            // Request code 1 is the only code returnJsonResult handles.
            post.get(Constans.queryStoreList, this, 1, this, true);
        } else if (SPUtils.getSValues("type").equals("2")) {
            post.get(Constans.querYuserStoreList, this, 1, this, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ima_shouye_soushuo:
                creatPop();
                // The popup is created fresh and then shown at the bottom of the window.
                mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.ima_title_back:
                finish();
                break;
            case R.id.rl_addStore:
                // Type "2" goes straight to the salesman flow with flag "0", the same as the
                // popup's first option; other types open AddNewStoreOneActivity.
                if (SPUtils.getSValues("type").equals("2")) {
                    startActivity(new Intent(this, AddSalesManStoreOneActivity.class).putExtra("flag", "0"));
                } else {
                    startActivity(new Intent(this, AddNewStoreOneActivity.class));
                }
                break;
        }
    }

    @Override
    public void returnJsonResult(String request, int requestCode) {
        // The refresh indicator is stopped first so it ends on both success and failure.
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
        // An empty response steps the page back, never below 1: a pull-up that set peagNo to 3 and
        // failed leaves it at 2.
        if (MyUtils.isEmptyString(request)) {
            ToastUtils.showCustomToast(this, "获取数据失败");
            if (peagNo > 1) {
                peagNo--;
            }
            return;
        }
        switch (requestCode) {
            case 1:
                //获取店铺列表
                StorePageResultList storeApplyResult = JSON.parseObject(request, StorePageResultList.class);
                // Only code "10000" counts as success; any other code steps the page back the same
                // way as an empty response.
                if (storeApplyResult.getCode().equals("10000")) {
                    Datas.addAll(storeApplyResult.getData());
                    // The adapter is created on the first successful response and reused after
                    // that, because later pages only extend Datas.
                    if (loadAdapter == null) {
                        loadAdapter = new LoadAdapter();
                        mListView.setAdapter(loadAdapter);
                    } else {
                        loadAdapter.notifyDataSetChanged();
                    }
                    // When no rows have been loaded at all, the list is hidden and the r_shop
                    // placeholder is shown instead.
                    if (Datas.size() == 0) {
                        mListView.setVisibility(View.GONE);
                        r_shop.setVisibility(View.VISIBLE);
                    } else {
                        mListView.setVisibility(View.VISIBLE);
                        r_shop.setVisibility(View.GONE);
                    }
                    // A page with fewer rows than pageSize is taken as the last one. With pageSize
                    // 10, a page 3 that returns 4 rows resets peagNo to 1 and disables pull-up,
                    // leaving only pull-down. A last page that is exactly full leaves pull-up on;
                    // the next pull then returns 0 rows and ends up here.
                    if (pageSize > storeApplyResult.getData().size()) {
                        peagNo = 1;
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else if (peagNo > 1) {
                    peagNo--;
                }
                break;
        }
    }

    /**
     * Binds rows straight from Datas with the position as item id, so it always reflects the
     * list's current contents.
     */
    class LoadAdapter extends BaseAdapter {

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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is given; image, name, address and
            // salesman are set again on every call because the view may still show an earlier row.
            if (convertView == null) {
                convertView = LayoutInflater.from(MyStoreActivity.this).inflate(R.layout.item_stock, null);
            }
            ImageView iv_produce = (ImageView) convertView.findViewById(R.id.iv_produce);
            // A null picture falls back to the placeholder; otherwise the value is passed through
            // MyUtils.getImage before display.
            if (Datas.get(position).getPic() != null) {
                UILUtils.displayImage(MyStoreActivity.this, MyUtils.getImage(Datas.get(position).getPic()), iv_produce);
            } else {
                iv_produce.setImageResource(R.mipmap.moren);
            }
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_State = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_state);
            tv_name.setText(Datas.get(position).getDpName());
            TextView tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
            // The address parts are joined with no separators; by Java string concatenation a null
            // part appears as the text "null".
            tv_spec.setText(Datas.get(position).getProvince() +
                    Datas.get(position).getCity() +
                    Datas.get(position).getArea() +
                    Datas.get(position).getAddress());
            TextView tvMeno = (TextView) convertView.findViewById(R.id.tv_meno);
            tv_State.setVisibility(View.VISIBLE);
            // Audit status "1", "2" and "3" map to three labels; any other value leaves the
            // label's existing text.
            if (Datas.get(position).getAuditStatus().equals("1")) {
                tv_State.setText("审核通过");
            } else if (Datas.get(position).getAuditStatus().equals("2")) {
                tv_State.setText("审核中");
            } else if (Datas.get(position).getAuditStatus().equals("3")) {
                tv_State.setText("审核不通过");
            }
            // TextUtils.isEmpty treats null and "" alike, so both show the fallback text.
            if (TextUtils.isEmpty(Datas.get(position).getSalesman())) {
                tvMeno.setText("暂无");
            } else {
                tvMeno.setText("" + Datas.get(position).getSalesman());
            }
            // A new listener is set on each bind so it captures the current final position rather
            // than the one the view was first created for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For type "1", approved stores (status "1") open the detail screen and the
                    // rest open ExamineActivity with the status as "shzt"; type "2" always opens
                    // the detail screen whatever the status.
                    if (SPUtils.getSValues("type").equals("1")) {
                        if (Datas.get(position).getAuditStatus().equals("1")) {
                            Intent intent = new Intent(MyStoreActivity.this, StoreDetailActivity.class);
                            intent.putExtra("id", Datas.get(position).getId());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(MyStoreActivity.this, ExamineActivity.class);
                            intent.putExtra("id", Datas.get(position).getId());
                            intent.putExtra("shzt", Datas.get(position).getAuditStatus());
                            startActivity(intent);
                        }
                    } else if (SPUtils.getSValues("type").equals("2")) {
                        Intent intent = new Intent(MyStoreActivity.this, StoreDetailActivity.class);
                        intent.putExtra("id", Datas.get(position).getId());
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }
    }
}
