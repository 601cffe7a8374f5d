/*
 * Shows a paged, pull-to-refresh list of stores fetched from the server, with an optional name
 * filter typed into a search box. Every reload path (pull-down, onStart, search button, clearing
 * the text) resets peagNo to 1, empties Datas and calls getData. The response comes back through
 * returnJsonResult, which appends rows to Datas and drives LoadAdapter. peagNo and the pull mode
 * are shared between these paths: a short page turns off pull-up, and any full reload turns it
 * back on. The static Constans.IsStore2 flag decides whether onStart reloads, and opening a
 * store's detail screen clears it.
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
 * 店铺列表
 */
public class ResponsibleStoreListFrame extends Fragment implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    /**
     * Kept from onAttach; nothing else in this class reads it.
     */
    Activity activity;
    private View mLayout;
    PullToRefreshListView mListView;
    EditText et_shop_name;
    RelativeLayout r_shop,rl_addStore,r;
    ImageView ima_shouye_soushuo;
    private PopupWindow mPopupWindow;
    /**
     * One-based page number sent as "page". Pull-up increments it, and a failed request decrements
     * it again, so the next pull-up asks for the same page.
     */
    private int peagNo = 1;
    private int pageSize = 10;
    /**
     * Backing list shared by LoadAdapter and returnJsonResult. It is cleared before every page-1
     * request and appended to as each page arrives.
     */
    List<DataBean> Datas = new ArrayList<DataBean>();
    LoadAdapter loadAdapter;
    private ImageLoader imageLoder;//初始化图片加载类
    private DisplayImageOptions options;//设置图片显示类
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is cached across view recreation. Before it is returned again it
        // must be detached from its old parent, or adding it to the new container throws
        // IllegalStateException.
        if (null != mLayout) {
            ViewGroup parent = (ViewGroup) mLayout.getParent();
            if (parent != null) {
                parent.removeView(mLayout);
            }
        } else {
            // Runs only on the first creation, so views, listeners and image options are set up
            // once per fragment instance.
            mLayout = inflater.inflate(R.layout.activity_select_store, container, false);
            initView();
            imageLoder= ILUtil.getImageLoder();
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.moren)        //加载图片时的图片
                    .showImageForEmptyUri(R.mipmap.moren)		//没有图片资源时的图片
                    .showImageOnFail(R.mipmap.moren)			//加载失败时的图片
                    .cacheInMemory(true)                        //启用内存缓存
                    .cacheOnDisc(true)							//启用外存缓存
                    .considerExifParams(true) 					//启用EXIF和JPEG图像格式
                    .bitmapConfig(Bitmap.Config.RGB_565)		//使用的图片编码
                    .build();
        }
        return mLayout;
    }
    private View view;
    private void initView() {
        // Set to true so that the first onStart after creation performs the initial load.
        Constans.IsStore2=true;
        mListView = (PullToRefreshListView) mLayout.findViewById(R.id.lv);
        r_shop= (RelativeLayout) mLayout.findViewById(R.id.r_shop);
        view=mLayout.findViewById(R.id.include1);;
        r= (RelativeLayout) mLayout.findViewById(R.id.r);
        et_shop_name= (EditText) mLayout.findViewById(R.id.et_shop_name);
        et_shop_name.addTextChangedListener(mTextWatcher);
        mLayout.findViewById(R.id.iv_seach).setOnClickListener(this);
        view.setVisibility(View.GONE);
        // BOTH allows pull-down to reload and pull-up to fetch the next page. returnJsonResult
        // narrows this to PULL_FROM_START once the last page is reached.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Restoring BOTH here re-enables pull-up after an earlier short page disabled it.
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                Datas.clear();
                if (loadAdapter != null) loadAdapter.notifyDataSetChanged();
                peagNo = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                peagNo++;
                getData();
            }
        });

    }

    @Override
    public void onStart() {
        // Reloads from page 1 each time the fragment starts, unless a row click cleared the flag
        // just before opening the detail screen.
        if (Constans.IsStore2){
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
            Datas.clear();
            if (loadAdapter != null) loadAdapter.notifyDataSetChanged();
            peagNo = 1;
            flag=true;
            getData();
        }
        // Re-armed so that later starts reload again.
        Constans.IsStore2=true;
        super.onStart();
    }
    /**
     * True while the list is unfiltered. It only decides whether an empty result shows the r_shop
     * placeholder.
     */
    private boolean flag=true;
    private void getData() {
        MyPostUtil mu = MyUtils.creatGet();
        mu.pS("token", SPUtils.getTK());
        mu.pS("page", String.valueOf(peagNo));
        mu.pS("rows", String.valueOf(pageSize));
        // A fixed status value of 4 is sent with every request.
        mu.pS("status", String.valueOf(4));
        // The name filter is added only when the box has text, so an empty box requests all
        // stores.
        if (!TextUtils.isEmpty(et_shop_name.getText().toString()))
        mu.pS("name", et_shop_name.getText().toString());
        // Request code 1 is the only code returnJsonResult handles.
        mu.get(Constans.querSellerUserDpList, this, 1, StoreFrameActivity.storeFrameActivity,true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()
        ) {
            case R.id.ima_title_back:
                break;
            case R.id.iv_seach:
                if (TextUtils.isEmpty(et_shop_name.getText().toString()))
                    ToastUtils.showCustomToast(getActivity(),"请输入店铺名称");
                else {
                    // Marks this as a search, so an empty result keeps the list visible instead of
                    // switching to the r_shop placeholder.
                    flag=false;
                    mListView.setMode(PullToRefreshBase.Mode.BOTH);
                    Datas.clear();
                    if (loadAdapter != null) loadAdapter.notifyDataSetChanged();
                    peagNo = 1;
                    getData();
                }
                break;
        }
    }
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Emptying the box immediately reloads the unfiltered list. Typing non-empty text does
            // not request anything until the search icon is tapped.
            if (TextUtils.isEmpty(s)) {
                flag=true;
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
    public void returnJsonResult(String s, int requestCode) {
        // Ends the refresh spinner whether the request succeeded or failed.
        if(mListView!=null)
        mListView.onRefreshComplete();
        // An empty response is treated as a failure: the page number is stepped back and a toast
        // is shown.
        if (MyUtils.isEmptyString(s)) {
            if (peagNo > 1) peagNo--;
            ToastUtils.showCustomToast(getActivity(),"获取数据失败");
        } else {
            if (requestCode == 1) {
                StoreDataResult dx = JSON.parseObject(s, StoreDataResult.class);
                // Only code "10000" adds rows. Any other code just steps the page back.
                if (dx.getCode().equals("10000")) {
                    // A first page replaces any rows still held rather than appending to them.
                    if (peagNo == 1)
                        Datas.clear();
                    Datas.addAll(dx.getData().getRows());
                        // The adapter is created on the first successful response and only
                        // notified afterwards.
                        if (loadAdapter == null) {
                            loadAdapter = new LoadAdapter();
                            mListView.setAdapter(loadAdapter);
                        } else {
                            loadAdapter.notifyDataSetChanged();
                        }
                        // Example: an unfiltered load returning 0 rows hides the list and r, and
                        // shows r_shop. A search returning 0 rows leaves the empty list showing.
                        if (Datas.size() == 0 && flag) {
                            mListView.setVisibility(View.GONE);
                            r_shop.setVisibility(View.VISIBLE);
                            r.setVisibility(View.GONE);
                        }else {
                            mListView.setVisibility(View.VISIBLE);
                            r_shop.setVisibility(View.GONE);
                            r.setVisibility(View.VISIBLE);
                        }
                        // Example: pageSize 10 and 7 rows returned means there are no more pages.
                        // Pull-up is disabled and peagNo goes back to 1 until a reload restores
                        // BOTH.
                        if (pageSize > dx.getData().getRows().size()) {
                            peagNo = 1;
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                } else if (peagNo > 1) {
                    peagNo--;
                }
            }
        }
    }

    /**
     * Reads Datas directly, so every change to Datas must be followed by notifyDataSetChanged.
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
            if(convertView==null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_stock, null);
            }
            ImageView iv_produce= (ImageView) convertView.findViewById(R.id.iv_produce);
            // Shows the first shop picture, or the default image when the picture list is empty.
            if (Datas.get(position).getShopPicList().size()>0)
            UILUtils.displayImage(getActivity(), MyUtils.getImage(Datas.get(position).getShopPicList().get(0).getPic()), iv_produce);
            else
                iv_produce.setImageResource(R.mipmap.moren);
            TextView tv_name= (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_state= (TextView) MyUtils.getViewFromVH(convertView,R.id.tv_state);
            tv_name.setText(Datas.get(position).getDpName());
            TextView tv_spec= (TextView) convertView.findViewById(R.id.tv_spec);
            // The full address is built by joining province, city, area and address with no
            // separator.
            tv_spec.setText(Datas.get(position).getProvince()+Datas.get(position).getCity()+Datas.get(position).getArea()+Datas.get(position).getAddress());
            TextView tv_meno= (TextView) convertView.findViewById(R.id.tv_meno);
            // The state label stays hidden. Its text is set only for shZt values "1", "2" and "3".
            tv_state.setVisibility(View.GONE);
            if (Datas.get(position).getShZt().equals("1")){
                tv_state.setText("店铺审核通过");
            }else if (Datas.get(position).getShZt().equals("2")){
                tv_state.setText("店铺审核中");
            }else if (Datas.get(position).getShZt().equals("3")){
                tv_state.setText("店铺审核失败");
            }
            // Shows a fixed placeholder when the store has no salesman name.
            if (TextUtils.isEmpty(Datas.get(position).getYuserName()))
            tv_meno.setText("业务员: 暂无");
            else
                tv_meno.setText(Datas.get(position).getYuserName());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared so that returning from the detail screen does not trigger onStart's
                    // reload. The id and shZt are passed as strings, and "enter" is always "1".
                    Constans.IsStore2=false;
                    Intent intent=new Intent(getActivity(),ResponsibleBindingStoreActivity.class);
                    intent.putExtra("id",""+Datas.get(position).getId());
                    intent.putExtra("enter","1");
                    intent.putExtra("shzt",""+Datas.get(position).getShZt());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }


}
