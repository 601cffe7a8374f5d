/*
 * Shows a paged, pull-to-refresh list of stores fetched from the server, with a name search box
 * above it. Each load path (onStart, pull-down, the search icon and clearing the box) resets
 * peagNo to 1, empties Datas and calls getData. getData sends the current page, the page size and
 * any typed name. returnJsonResult then appends the parsed rows, creates or refreshes LoadAdapter,
 * and switches between the list and the empty-result layout. The static Constans.IsStore flag is
 * shared with the row click handler so that coming back from the store edit screen does not reload
 * the list.
 */
package com.taltevio.app.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.bean.DataBean;
import com.taltevio.app.bean.StoreDataResult;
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

/**
 * Acts as its own click listener and as the JSON callback for every request getData sends.
 */
public class CompleteStoreListFrame extends Fragment implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    PullToRefreshListView mListView;

    private View mLayout;
    // 当前页码数

    private int peagNo = 1;
    private int pageSize = 10;
    private View view;
    LoadAdapter loadAdapter;
    List<DataBean> Datas = new ArrayList<>();
    EditText et_shop_name;
    ImageView ima_shouye_soushuo;
    // 下面是搜索到没结果的时候显示
    RelativeLayout r_shop;
    RelativeLayout r;
    // 为true时，无数据则显示空结果布局；搜索时为false
    private boolean flag = true;
    Activity activity;
    private PopupWindow mPopupWindow;
    RelativeLayout rl_addStore;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated layout is kept across view re-creation. It is detached from its old parent
        // and returned as is, so initView and the image options setup run once per fragment
        // instance.
        if (mLayout != null) {
            ViewGroup parent = (ViewGroup) mLayout.getParent();
            if (parent != null) {
                parent.removeView(mLayout);
            }
            return mLayout;
        } else {
            mLayout = inflater.inflate(R.layout.activity_select_store, container, false);
            initView();
            imageLoder = ILUtil.getImageLoder();
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.moren) // 设置图片在下载期间显示的图片
                    .showImageForEmptyUri(R.mipmap.moren)// 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.mipmap.moren) // 设置图片加载/解码过程中错误时候显示的图片
                    .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                    .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中

                    .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                    .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                    .build();// 构建完成


        }
        return mLayout;
    }

    private void initView() {
        // Starting true makes the first onStart load page 1.
        Constans.IsStore = true ;
        mListView = (PullToRefreshListView) mLayout.findViewById(R.id.lv);

        r_shop = (RelativeLayout) mLayout.findViewById(R.id.r_shop);
        view = mLayout.findViewById(R.id.include1);
        r = (RelativeLayout) mLayout.findViewById(R.id.r);
        et_shop_name = (EditText) mLayout.findViewById(R.id.et_shop_name);
        et_shop_name.addTextChangedListener(mTextWatcher);

        mLayout.findViewById(R.id.iv_seach).setOnClickListener(this);
        et_shop_name.setOnClickListener(this);
        view.setVisibility(View.GONE);


        // BOTH enables pull-down, which reloads from page 1, and pull-up, which fetches the next
        // page. returnJsonResult narrows this to PULL_FROM_START once a short page shows the end
        // has been reached.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);// 设置刷新模式
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Restores pull-up, which may have been turned off after the last page was
                // reached.
                mListView.setMode(PullToRefreshBase.Mode.BOTH);// 设置刷新模式
                Datas.clear();
                if (loadAdapter != null) loadAdapter.notifyDataSetChanged();
                peagNo = 1;
                getData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Rows already in Datas are kept, and the reply for this page is appended to them.
                peagNo++;
                getData();

            }
        });

    }

    @Override
    public void onStart() {
        // In this code IsStore is set false only by the row click handler, so returning from
        // UpdateManStoreActivity skips the reload and keeps the loaded pages. It is set back to
        // true below so the next start reloads.
        if (Constans.IsStore) {
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
            Datas.clear();
            if (loadAdapter != null) loadAdapter.notifyDataSetChanged();
            peagNo = 1;
            flag = true;
            getData();
        }
        Constans.IsStore = true ;
        super.onStart();
    }

    private void getData() {
        // getData serves both the full list and the search, because dpName is added only when the
        // box holds text. Request code 1 is what returnJsonResult checks before parsing the reply
        // as StoreDataResult.
        MyPostUtil myPostUtil = MyUtils.creatGet();
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.pS("page", String.valueOf(peagNo));
        myPostUtil.pS("rows", String.valueOf(pageSize));
        myPostUtil.pS("status", String.valueOf(1));
        if (!TextUtils.isEmpty(et_shop_name.getText().toString())) {
            myPostUtil.pS("dpName", et_shop_name.getText().toString());
        }
        myPostUtil.get(Constans.querSellerUserDpList, CompleteStoreListFrame.this, 1, StoreFrameActivity.storeFrameActivity ,true);
    }

    /**
     * Reacts only to the box becoming empty. Typing text does not start a search until the search
     * icon is tapped.
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Clearing the box reloads the full list from page 1, with flag true like onStart.
            if (TextUtils.isEmpty(s)) {
                flag = true;
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                Datas.clear();
                if (loadAdapter != null) loadAdapter.notifyDataSetChanged();
                peagNo = 1;
                getData();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {

            case R.id.ima_title_back:
                break;
            case R.id.iv_seach:
                // An empty box shows a prompt instead of searching, since clearing the box already
                // reloads the full list through mTextWatcher.
                if (TextUtils.isEmpty(et_shop_name.getText().toString())) {
                    ToastUtils.showCustomToast(getActivity(), "请输入店铺名称");
                } else {
                    // False keeps the list visible instead of the empty-result layout when the
                    // search finds nothing.
                    flag = false;
                    mListView.setMode(PullToRefreshBase.Mode.BOTH);
                    Datas.clear();
                    if (loadAdapter != null) loadAdapter.notifyDataSetChanged();
                    peagNo = 1;
                    getData();
                }
                break;

        }
    }

    @Override
    public void returnJsonResult(String result, int flag) {
        if (mListView != null) {
            // Stops the refresh indicator first, whatever the outcome.
            mListView.onRefreshComplete();
        }
        if (MyUtils.isEmptyString(result)) {
            // An empty reply undoes the pull-up increment so the next pull-up asks for the same
            // page. Page 1 is never lowered.
            if (peagNo > 1) peagNo--;
            ToastUtils.showCustomToast(getActivity(), "获取数据失败");
        } else {
            if (flag == 1) {
                StoreDataResult storeDataResult = JSON.parseObject(result, StoreDataResult.class);
                if (storeDataResult.getCode().equals("10000")) {
                    // Page 1 replaces the list instead of extending it, so two page-1 replies
                    // cannot leave duplicate rows.
                    if (peagNo == 1) {
                        Datas.clear();

                    }
                    Datas.addAll(storeDataResult.getData().getRows());
                    // The adapter is created on the first successful reply and reused afterwards.
                    // It reads Datas directly, so notifying it is enough to show the new rows.
                    if (loadAdapter == null) {
                        loadAdapter = new LoadAdapter();
                        mListView.setAdapter(loadAdapter);
                    } else {
                        loadAdapter.notifyDataSetChanged();
                    }
                    // With no rows while not searching, the list is hidden and r_shop is shown.
                    // Otherwise the list shows and r_shop is hidden, and r stays visible in both
                    // cases.
                    if (Datas.size() == 0 && this.flag) {
                        mListView.setVisibility(View.GONE);
                        r.setVisibility(View.VISIBLE);
                        r_shop.setVisibility(View.VISIBLE);
                    } else {
                        mListView.setVisibility(View.VISIBLE);
                        r.setVisibility(View.VISIBLE);
                        r_shop.setVisibility(View.GONE);
                    }

                    // A page shorter than pageSize is taken as the last one. With 23 stores, page
                    // 3 returns 3 rows, and since 10 > 3, pull-up is turned off and peagNo goes
                    // back to 1.
                    if (pageSize > storeDataResult.getData().getRows().size()) {
                        peagNo = 1;
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                } else if (peagNo > 1) {
                    // A reply whose code does not match also rolls back a pull-up page number.
                    peagNo--;
                }
            }
        }
    }

    private DisplayImageOptions options;
    private ImageLoader imageLoder;

    /**
     * Lists Datas with one row per store. Positions map straight to Datas indices and also serve
     * as item ids.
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
            if (convertView == null) {
                // Rows are inflated once and reused through convertView, but their children are
                // looked up on every call.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_stock, null);
            }
            ImageView iv_produce = (ImageView) convertView.findViewById(R.id.iv_produce);
            // Only the first picture in shopPicList is shown, and a store with no pictures gets
            // the default image.
            if (Datas.get(position).getShopPicList() != null && Datas.get(position).getShopPicList().size() > 0) {
                UILUtils.displayImage(getActivity(), MyUtils.getImage(Datas.get(position).getShopPicList().get(0).getPic()), iv_produce);
            } else {
                iv_produce.setImageResource(R.mipmap.moren);
            }

            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_state = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_state);
            tv_name.setText(Datas.get(position).getDpName());
            TextView tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
            // Province, city, area and street address are joined with no separator.
            tv_spec.setText(Datas.get(position).getProvince() + Datas.get(position).getCity() + Datas.get(position).getArea() + Datas.get(position).getAddress());
            TextView tv_meno = (TextView) convertView.findViewById(R.id.tv_meno);
            tv_state.setVisibility(View.VISIBLE);
            // Only the values 1, 2 and 3 set a review status text.
            if (Datas.get(position).getShZt().equals("1")) {
                tv_state.setText("店铺审核通过");
            } else if (Datas.get(position).getShZt().equals("2")) {
                tv_state.setText("店铺审核中");
            } else if (Datas.get(position).getShZt().equals("3")) {
                tv_state.setText("店铺审核不通过");
            }
            // A missing or empty salesman name shows a placeholder instead.
            if (TextUtils.isEmpty(Datas.get(position).getSalesmanName())) {
                tv_meno.setText(" 暂无");
            } else {
                tv_meno.setText(Datas.get(position).getSalesmanName());
            }


            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set false before leaving so that onStart skips the reload when the user
                    // comes back.
                    Constans.IsStore = false;

                    Intent intent = new Intent(getActivity(), UpdateManStoreActivity.class);


                    // id and shzt are passed as strings by concatenating them with an empty
                    // string, while enter is a fixed value.
                    intent.putExtra("id", "" + Datas.get(position).getId());
                    intent.putExtra("shzt", "" + Datas.get(position).getShZt());
                    intent.putExtra("enter", "1");
                    startActivity(intent);

                }
            });


            return convertView;
        }

    }
}
