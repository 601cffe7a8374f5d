/*
 * Shows a paged, pull-to-refresh list of stores queried with status 2, optionally filtered by the
 * text in et_shop_name. Every reload path (onStart, pull down, the search icon, emptying the
 * search field) clears Datas, sets peagNo to 1, restores Mode.BOTH and calls getData, while pull
 * up only increments peagNo. returnJsonResult then merges the returned rows and drives
 * LoadAdapter. The static Constans.IsStore1 links a row click to onStart: opening a store clears
 * it, so the next onStart skips one reload. flag decides whether an empty result swaps the list
 * for the r_shop layout.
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
import android.widget.ListView;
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

public class ExamineListFrame extends Fragment implements View.OnClickListener,
        MyPostUtil.OnJsonResultListener {// 审核中的店铺

    private PopupWindow mPopupWindow;
    private View mLayout;
    Activity activity;
    PullToRefreshListView mListView;
    LoadAdapter loadAdapter;
    /**
     * Next page to request, starting at 1; stepped back after a failed later page, and reset to 1
     * when a short page marks the end.
     */
    private int peagNo = 1;
    /**
     * Rows per page; a reply with fewer rows than this is treated as the last page.
     */
    private int pageSize = 10;
    /**
     * Rows of every loaded page in order; LoadAdapter reads it directly, so each clear is followed
     * by notifyDataSetChanged when the adapter exists.
     */
    List<DataBean> Datas = new ArrayList<DataBean>();
    private DisplayImageOptions options;
    private ImageLoader imageLoder;
    ImageView ima_shouye_soushuo;
    EditText et_shop_name;
    RelativeLayout r_shop, rl_addStore, r;
    private View view;
    /**
     * True for an unfiltered listing and false after a search, so only an empty unfiltered result
     * shows r_shop instead of the list.
     */
    private boolean flag = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept for the fragment's lifetime and returned detached, so initView
        // and the image options run only once per instance.
        if (mLayout != null) {
            // A cached layout may still sit in its old container; it must be detached first,
            // because ViewGroup refuses to add a child that already has a parent.
            ViewGroup parent = (ViewGroup) mLayout.getParent();
            if (parent != null) {
                parent.removeView(mLayout);
            }
            return mLayout;
        } else {
            mLayout = inflater.inflate(R.layout.activity_select_store, container, false);
            initView();
            imageLoder = ILUtil.getImageLoder();
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.moren)
                    // 加载图片时的图片
                    .showImageForEmptyUri(R.mipmap.moren)
                    // 没有图片资源时的图片
                    .showImageOnFail(R.mipmap.moren)
                    // 加载失败时的图片
                    .cacheInMemory(true).cacheOnDisc(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            return mLayout;
        }
    }

    private void initView() {
        // Set true here so the first onStart after the view is built loads page 1.
        Constans.IsStore1 = true;
        mListView = (PullToRefreshListView) mLayout.findViewById(R.id.lv);
        r_shop = (RelativeLayout) mLayout.findViewById(R.id.r_shop);
        r = (RelativeLayout) mLayout.findViewById(R.id.r);
        et_shop_name = (EditText) mLayout.findViewById(R.id.et_shop_name);
        et_shop_name.addTextChangedListener(mTextWatcher);
        mLayout.findViewById(R.id.iv_seach).setOnClickListener(this);
        view = mLayout.findViewById(R.id.include1);
        view.setVisibility(View.GONE);

        // BOTH allows pull down (reload) and pull up (next page); returnJsonResult narrows it to
        // PULL_FROM_START on the last page, and each reload restores BOTH.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        Datas.clear();
                        if (loadAdapter != null) loadAdapter.notifyDataSetChanged();
                        peagNo = 1;
                        getData();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // The page advances before the request; returnJsonResult steps it back if
                        // the reply is empty or carries another code.
                        peagNo++;
                        getData();
                    }
                });
    }

    @Override
    public void onStart() {
        // Reloads page 1 unless a row click just cleared IsStore1 before opening the store screen;
        // IsStore1 is then set back so later starts reload. flag returns to true even if
        // et_shop_name still holds text, which getData still sends as dpName.
        if (Constans.IsStore1) {
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
            Datas.clear();
            if (loadAdapter != null) loadAdapter.notifyDataSetChanged();
            peagNo = 1;
            flag = true;
            getData();
        }
        Constans.IsStore1 = true;

        super.onStart();
    }

    /**
     * Request values come from the current peagNo and pageSize, plus the search text as dpName
     * only when the field is non-empty; the reply arrives in returnJsonResult with request code 1.
     */
    private void getData() {
        MyPostUtil util = MyUtils.creatGet();
        util.pS("token", SPUtils.getTK());
        util.pS("page", String.valueOf(peagNo));
        util.pS("rows", String.valueOf(pageSize));
        util.pS("status", String.valueOf(2));// 审核中2 （1 审核成功 3 审核失败）
        if (!TextUtils.isEmpty(et_shop_name.getText().toString())) {
            util.pS("dpName", et_shop_name.getText().toString());
        }
        util.get(Constans.querSellerUserDpList, this, 1,
                StoreFrameActivity.storeFrameActivity, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ima_title_back:

                break;

            case R.id.iv_seach:

                // An empty search is refused with a toast; emptying the field instead triggers the
                // unfiltered reload in mTextWatcher.
                if (TextUtils.isEmpty(et_shop_name.getText().toString())) {
                    ToastUtils.showCustomToast(getActivity(), "请输入店铺名称");
                    return;
                }
                flag = false;
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                Datas.clear();
                if (loadAdapter != null) loadAdapter.notifyDataSetChanged();
                peagNo = 1;
                getData();

                break;
        }
    }

    @Override
    public void returnJsonResult(String json, int requestCode) {
        // The refresh indicator stops first, so it also stops on the failure path below.
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
        if (MyUtils.isEmptyString(json)) {
            ToastUtils.showCustomToast(getActivity(), "获取数据失败");
            // Undoes the increment from onPullUpToRefresh, so the next pull up asks for the same
            // page again; page 1 never goes below 1.
            if (peagNo > 1) peagNo--;
            return;
        }
        if (requestCode == 1) {
            StoreDataResult dataResult = JSON.parseObject(json,
                    StoreDataResult.class);
            if (dataResult.getCode().equals("10000")) {
                // Page 1 replaces the list; later pages append to it.
                if (peagNo == 1)
                    Datas.clear();
                Datas.addAll(dataResult.getData().getRows());
                // The adapter is created by the first reply with code 10000 and reused after that.
                if (loadAdapter == null) {
                    loadAdapter = new LoadAdapter();
                    mListView.setAdapter(loadAdapter);
                } else {
                    loadAdapter.notifyDataSetChanged();
                }
                // Example: an unfiltered load with 0 rows hides the list and shows r_shop; a
                // search with 0 rows (flag false) keeps the empty list and hides r_shop. r is made
                // visible in both cases.
                if (Datas.size() == 0 && flag) {
                    mListView.setVisibility(View.GONE);
                    r_shop.setVisibility(View.VISIBLE);
                    r.setVisibility(View.VISIBLE);
                } else {
                    r.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.VISIBLE);
                    r_shop.setVisibility(View.GONE);
                }
                // Example with pageSize 10: a page of 7 rows turns off pull up and resets peagNo
                // to 1 while the rows stay shown. A last page of exactly 10 rows leaves pull up
                // on; the next pull up then returns 0 rows, and that turns it off.
                if (pageSize > dataResult.getData().getRows()
                        .size()) {
                    peagNo = 1;
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            } else if (peagNo > 1) {
                peagNo--;
            }
        }
    }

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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_stock, null);
            }
            ImageView imageView = (ImageView) convertView
                    .findViewById(R.id.iv_produce);
            // Only the first shop picture is shown; a null or empty list sets the placeholder, so
            // a recycled row does not keep an earlier image.
            if (Datas.get(position).getShopPicList() != null
                    && Datas.get(position).getShopPicList().size() > 0) {
                UILUtils.displayImage(
                        getActivity(),
                        MyUtils.getImage(Datas.get(position).getShopPicList()
                                .get(0).getPic()), imageView);
            } else {
                imageView
                        .setImageResource(R.mipmap.moren);
            }

            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);

            TextView tv_state = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_state);

            tv_name.setText(Datas.get(position).getDpName());

            TextView tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
            tv_spec.setText(Datas.get(position).getProvince() + Datas.get(position).getCity()
                    + Datas.get(position).getArea() + Datas.get(position).getAddress());
            TextView tv_meno = (TextView) convertView.findViewById(R.id.tv_meno);
            tv_state.setVisibility(View.VISIBLE);
            // Status text is picked for shZt 1, 2 or 3; getShZt must not be null here.
            if (Datas.get(position).getShZt().equals("1")) {
                tv_state.setText("店铺审核通过");
            } else if (Datas.get(position).getShZt().equals("2")) {
                tv_state.setText("店铺审核中");
            } else if (Datas.get(position).getShZt().equals("3")) {
                tv_state.setText("店铺审核不通过");
            }
            if (TextUtils.isEmpty(Datas.get(position).getSalesmanName())) {
                tv_meno.setText(" 暂无");
            } else {
                tv_meno.setText(Datas.get(position).getSalesmanName());
            }
            convertView
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), UpdateManStoreActivity.class);
                            // Cleared before leaving so that the onStart on return skips the
                            // reload; onStart then sets it back to true.
                            Constans.IsStore1 = false;
                            intent.putExtra("id", "" + Datas.get(position).getId());
                            intent.putExtra("shzt", "" + Datas.get(position).getShZt());
                            intent.putExtra("enter", "2");
                            startActivity(intent);
                        }
                    });
            return convertView;
        }

    }

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every keystroke, but only an emptied field reloads. It reruns the query
            // without dpName and sets flag to true, so an empty result shows the empty layout.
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
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
