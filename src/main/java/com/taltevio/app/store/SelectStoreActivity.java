/*
 * Lets the user pick one approved store from a paged server list and returns it to the caller as
 * an activity result. Every reload path (onStart, pull-down, clearing the search box, tapping
 * search) clears Datas, resets peagNo to 1 and calls getData, while pull-up increments peagNo so
 * the next page is appended. returnJsonResult handles both the list reply (request code 1) and the
 * reply to the site switch sent when a row is tapped (request code 3). Datas is shared by the
 * activity and LoadAdapter, and the adapter is only created on the first successful list reply.
 */
package com.taltevio.app.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.taltevio.app.util.XCRoundRectImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelectStoreActivity extends BaseActivity implements  View.OnClickListener, MyPostUtil.OnJsonResultListener{

    LoadAdapter loadAdapter;
    PullToRefreshListView mListView ;
    /**
     * One-based page number sent as "page". It is rolled back when a page request fails and reset
     * to 1 once a short page shows the list has ended.
     */
    private int peagNo = 1;
    /**
     * Rows asked for per request, sent as "rows". A reply holding fewer items than this is treated
     * as the last page.
     */
    private int pageSize = 100;
    RelativeLayout r;
    private ImageLoader imageLoder;
    private DisplayImageOptions options;
    EditText et_shop_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_store_new);
        initView();
        imageLoder = ILUtil.getImageLoder();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.moren) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.moren)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.moren) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .build();// 构建完成

    }
    private String id;
    private void initView() {
        // Id of the store the caller already has selected. Rows whose id matches it get the
        // checked icon in LoadAdapter.
        id = getIntent().getStringExtra("id");
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_titleitem);
        mListView=(PullToRefreshListView)findViewById(R.id.lv);
        tv_title.setText("选择店铺");
        // BOTH lets pull-down reload from page 1 and pull-up fetch the next page. returnJsonResult
        // narrows it to PULL_FROM_START at the last page, so each reload path sets it back to
        // BOTH.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        r = (RelativeLayout) findViewById(R.id.r);
        et_shop_name = (EditText) findViewById(R.id.et_shop_name);
        et_shop_name.addTextChangedListener(mTextWatcher);
        findViewById(R.id.iv_seach).setOnClickListener(this);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                // The list is emptied and the adapter told before the request goes out, so old
                // rows are not shown under the new first page.
                Datas.clear();
                if (loadAdapter != null) loadAdapter.notifyDataSetChanged();
                peagNo=1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                    // The page is advanced before the request. returnJsonResult steps it back on
                    // an empty or non-10000 reply, so a retried pull-up asks for the same page
                    // again.
                    peagNo++;
                    getData();
            }
        });
    }
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only emptying the box triggers a reload, which brings back the unfiltered list.
            // Typed text is not searched until iv_seach is tapped, though later pulls also send it
            // as a filter.
            if (TextUtils.isEmpty(s)){
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                Datas.clear();
                if (loadAdapter != null) {
                    loadAdapter.notifyDataSetChanged();
                }
                peagNo=1;
                getData();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    @Override
    public void onStart() {
        // Runs each time the activity becomes visible again, so returning from another screen
        // always restarts the list from page 1.
        Datas.clear();
        if (loadAdapter != null) loadAdapter.notifyDataSetChanged();
        peagNo = 1;
        getData();
        super.onStart();
    }

    /**
     * Rows shown by LoadAdapter. Only items whose auditStatus is "1" are ever added to it.
     */
    List<DataBean> Datas=new ArrayList<>();
    List<DataBean> list=new ArrayList<>();
    private void getData() {
        MyPostUtil post = MyUtils.creatGet();
        post.pS("token", SPUtils.getTK());
        post.pS("page", String.valueOf(peagNo));
        post.pS("rows", String.valueOf(pageSize));
        // dpName is added only when the box has text, so the same request serves both the filtered
        // and the unfiltered list.
        if (!TextUtils.isEmpty(et_shop_name.getText().toString())){
            post.pS("dpName",et_shop_name.getText().toString());
        }
        // The stored "type" value picks the endpoint: "1" uses queryStoreList and "2" uses
        // querYuserStoreList. Any other value sends no request at all.
        if (SPUtils.getSValues("type").equals("1")){
            post.get(Constans.queryStoreList, this, 1, this,true);
        }else if (SPUtils.getSValues("type").equals("2")){
            post.get(Constans.querYuserStoreList, this, 1, this,true);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.iv_seach:
                // An empty box only shows a toast here, because clearing the box already reloads
                // the list through mTextWatcher.
                if (TextUtils.isEmpty(et_shop_name.getText().toString())){
                    ToastUtils.showCustomToast(SelectStoreActivity.this,"请输入店铺名称");
                }else {
                    mListView.setMode(PullToRefreshBase.Mode.BOTH);
                    Datas.clear();
                    if (loadAdapter != null) loadAdapter.notifyDataSetChanged();
                    peagNo = 1;
                    getData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void returnJsonResult(String json, int requestWhat) {
        // Ends the pull indicator for every reply, whether it failed or succeeded and whatever its
        // request code.
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
        if (MyUtils.isEmptyString(json)) {
            // Only the list request undoes the page step. For example, a pull-up that moved peagNo
            // from 2 to 3 and got an empty reply sets it back to 2.
            if (requestWhat == 1 && peagNo > 1) peagNo--;
            ToastUtils.showCustomToast(SelectStoreActivity.this, "获取数据失败");
            return;
        }
        switch (requestWhat){
            case 1:
                StorePageResultList listBean = JSON.parseObject(json,  StorePageResultList.class);
                if (listBean.getCode().equals("10000")){
                    for (int i = 0; i <listBean.getData().size() ; i++) {
                        // Stores not yet approved are dropped here. A full page of 100 may
                        // therefore add fewer rows, but the last-page test below still counts the
                        // raw reply size.
                        if (listBean.getData().get(i).getAuditStatus().equals("1")){
                            Datas.add(listBean.getData().get(i));
                        }
                    }
                    if (loadAdapter == null) {
                        loadAdapter = new LoadAdapter();
                        mListView.setAdapter(loadAdapter);
                    } else {
                        loadAdapter.notifyDataSetChanged();
                    }
                    // With 100 rows requested and 37 returned, this is the last page. peagNo goes
                    // back to 1 and pull-up is switched off until the next reload.
                    if (pageSize > listBean.getData().size()) {
                        peagNo = 1;
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else if (peagNo > 1) {
                    peagNo--;
                }

                break;
            case 3:
                try {
                    JSONObject object = new JSONObject(json);
                    // Only a success code saves values and closes the screen. Any other code shows
                    // the server's message and leaves the list open.
                    if (object.getString("code").equals("10000")){
                        try {
                            SPUtils.setValues("minAmount", object.getJSONObject("data").getString("minAmount"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // mergePay is saved only when the minAmount value parses to a number
                            // above zero. A missing field or a parse error is caught and leaves
                            // mergePay as it was.
                            String mergePay = object.getJSONObject("data").getString("minAmount");
                            if (!TextUtils.isEmpty(mergePay)){
                                if (Double.parseDouble(mergePay)>0){
                                    SPUtils.setValues("mergePay",object.getJSONObject("data").getString("mergePay"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // selectedStore was set by the row tap that sent this request.
                        Intent intent=new Intent();
                        intent.putExtra("store",selectedStore);
                        // RESULT_OK with the "store" extra is how the calling screen receives the
                        // choice.
                        setResult(Activity.RESULT_OK,intent);
                        loadAdapter.notifyDataSetChanged();
                        finish();
                    }else {
                        ToastUtils.showCustomToast(SelectStoreActivity.this, object.getString("message"));
                    }
                } catch (Exception e) {
                    // A malformed reply is logged and swallowed, so the activity stays open
                    // without showing any message.
                    e.printStackTrace();
                }
                break;
        }
    }
    private int pos = -1;
    /**
     * Store of the tapped row, kept so a later reload of Datas does not change it.
     */
    private DataBean selectedStore;
    /**
     * Posts the chosen id as siteId with request code 3. The reply reaches returnJsonResult case
     * 3, which finishes the activity only on success.
     */
    private void switchStore(String storeId) {
        MyPostUtil post = MyUtils.creat();
        post.pS("siteId", storeId);
        post.post(Constans.changeSite,this,3,this,true);
    }
    /**
     * Reads Datas directly, so every change to that list needs notifyDataSetChanged before the
     * ListView shows it.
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
                // Rows are recycled, so every view in the row is set again below rather than only
                // once at inflation.
                if (convertView == null) {
                    convertView = LayoutInflater.from(SelectStoreActivity.this).inflate(R.layout.item_stock, null);
                }
            XCRoundRectImageView iv_pic = (XCRoundRectImageView) convertView.findViewById(R.id.iv_produce);
            if (Datas.get(position).getPic()!=null){
                UILUtils.displayImage(SelectStoreActivity.this, MyUtils.getImage(Datas.get(position).getPic()), iv_pic);
            }else{
                iv_pic.setImageResource(R.mipmap.moren);
            }
            TextView tv_title= (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_state= (TextView) MyUtils.getViewFromVH(convertView,R.id.tv_state);
            ImageView iv_state= (ImageView) MyUtils.getViewFromVH(convertView,R.id.iv_state);
            tv_title.setText(Datas.get(position).getDpName());
            TextView tv_count = (TextView) convertView.findViewById(R.id.tv_spec);
            // Province, city, area and address are joined with no separator between them.
            tv_count.setText(Datas.get(position).getProvince()+Datas.get(position).getCity()+Datas.get(position).getArea()+Datas.get(position).getAddress());
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_meno);
            // The audit text is still set below, but the view stays hidden.
            tv_state.setVisibility(View.GONE);

            if (Datas.get(position).getAuditStatus().equals("1")){
                tv_state.setText("审核通过");
            }else if (Datas.get(position).getAuditStatus().equals("2")){
                tv_state.setText("审核中");
            }else if (Datas.get(position).getAuditStatus().equals("3")){
                tv_state.setText("审核不通过");
            }
            if (TextUtils.isEmpty(Datas.get(position).getSalesman())){
                tv_time.setText("暂无");
            }else{
                tv_time.setText(Datas.get(position).getSalesman()+"");
            }
            // The unchecked icon is set first because a recycled row may still show the check of
            // another store.
            iv_state.setVisibility(View.VISIBLE);
            iv_state.setImageResource(R.mipmap.gouxian2_icon);

            if (!TextUtils.isEmpty(id)) {
                if (Datas.get(position).getId().equals(id)) {
                iv_state.setImageResource(R.mipmap.gouxuan_icon);
            }
        }
            // The listener is replaced on each bind, so the captured position always matches the
            // row now shown.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Datas.get(position).getAuditStatus().equals("1")){
                        pos = position;
                        selectedStore = Datas.get(position);
                        switchStore(Datas.get(position).getId());
                    }
                }
            });
            return convertView;
        }

    }

}
