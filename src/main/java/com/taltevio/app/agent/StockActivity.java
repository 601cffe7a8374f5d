/*
 * Shows the seller's stock as a paged list that can be pulled down to reload from page one or
 * pulled up to fetch the next page. Each fetch posts the token, the page number and the page size,
 * and returnJsonResult appends the reply's rows to sellerWareStockInfoList, which LoadAdapter
 * reads directly. peagNo is shared by the pull handlers and the reply handler. The reply resets it
 * to 1 and turns off pull-up once the last page arrives, and a pull-down turns pull-up back on.
 */
package com.taltevio.app.agent;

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
import com.taltevio.app.bean.SellerWareStockInfo;
import com.taltevio.app.bean.SellerWareStockInfoBean;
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
 * 我的库存
 */
public class StockActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {

    private ImageLoader imageLoder;
    private DisplayImageOptions options;
    PullToRefreshListView mListView;
    LoadAdapter loadAdapter;
    /**
     * A 1-based page number, sent as "page". Pull-up raises it before fetching, while pull-down
     * and the last-page check set it back to 1.
     */
    private int peagNo = 1;
    /**
     * Sent as "rows", the number of items asked for per page.
     */
    private int pageSize = 10;
    /**
     * Backs LoadAdapter directly, so every change to it must be followed by notifyDataSetChanged
     * or a newly attached adapter.
     */
    List<SellerWareStockInfo> sellerWareStockInfoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock);
        initView();
        imageLoder = ILUtil.getImageLoder();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.moren)
                .showImageForEmptyUri(R.mipmap.moren)
                .showImageOnFail(R.mipmap.moren)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    private void initView() {
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        TextView tv_titleItem = findViewById(R.id.tv_titleitem);
        mListView = findViewById(R.id.lv);
        tv_titleItem.setText("我的库存");
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
                // Re-enables pull-up in case the last page had switched the list to
                // PULL_FROM_START.
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                // Clearing before the fetch means a failed or empty reply leaves the list empty
                // rather than showing old rows.
                sellerWareStockInfoList.clear();
                if (loadAdapter != null) {
                    loadAdapter.notifyDataSetChanged();
                }
                peagNo = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
                // Raised before the request so that the reply is for the new page. For example,
                // after page 2 a pull-up asks for page 3.
                peagNo += 1;
                // The rows shown give way to the next page that the reply brings.
                sellerWareStockInfoList.clear();
                if (loadAdapter != null) {
                    loadAdapter.notifyDataSetChanged();
                }
                getData();
            }
        });
        // Loads the first page as soon as the views are ready.
        getData();
    }

    //获取库存
    private void getData() {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.pS("page", String.valueOf(peagNo));
        myPostUtil.pS("rows", String.valueOf(pageSize));
        // Request code 1 is the value returnJsonResult checks to route this reply.
        myPostUtil.post(Constans.getSellerWareStockInfo, this, 1, this, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
        }

    }

    @Override
    public void returnJsonResult(String jsonString, int requestEvent) {
        if (mListView != null) {
            // Ends the pull spinner first, so it stops even when the reply is empty or unusable.
            mListView.onRefreshComplete();
        }
        // On an empty reply only a toast is shown and the list is left as it is.
        if (MyUtils.isEmptyString(jsonString)) {
            ToastUtils.showCustomToast(this, "获取数据失败");
            return;
        }
        if (requestEvent == 1) {
            SellerWareStockInfoBean bean = JSON.parseObject(jsonString, SellerWareStockInfoBean.class);
            if (bean.isState()) {
                sellerWareStockInfoList.addAll(bean.getSellerWareStockInfoList());
                // The adapter is created and attached on the first successful reply; later replies
                // only refresh it.
                if (loadAdapter == null) {
                    loadAdapter = new LoadAdapter();
                    mListView.setAdapter(loadAdapter);
                }
                else {
                    loadAdapter.notifyDataSetChanged();
                }
                // On the last page the counter returns to 1 and only pull-down stays enabled. For
                // example, with totalPage 3, the reply to page 3 sets peagNo to 1 and the mode to
                // PULL_FROM_START.
                if (peagNo == bean.getTotalPage()) {
                    peagNo = 1;
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        }

    }

    /**
     * Renders the rows of sellerWareStockInfoList and uses the position as the item id.
     */
    class LoadAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return sellerWareStockInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return sellerWareStockInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflates only when no recycled view is given; the child views are looked up
                // again on every call.
                convertView = LayoutInflater.from(StockActivity.this).inflate(R.layout.item_stock, null);
            }
            ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_produce);
            // The image address is a fixed upload prefix joined with the item's mini picture name.
            UILUtils.displayImage(StockActivity.this, "http://shop.example:8118/upload/"+sellerWareStockInfoList.get(position).getMiniPic(), iv_pic);
            TextView tv_name = convertView.findViewById(R.id.tv_name);
            tv_name.setText(sellerWareStockInfoList.get(position).getSellerWareName());
            TextView tv_spec = convertView.findViewById(R.id.tv_spec);
            tv_spec.setText("规格:"+sellerWareStockInfoList.get(position).getSellerWareTasteName());
            TextView tv_meno = convertView.findViewById(R.id.tv_meno);
            // Puts the local and cloud inventory counts side by side on one line.
            tv_meno.setText("本地库存: "+sellerWareStockInfoList.get(position).getLocalInventory()+" 件"+"   云库存: "+sellerWareStockInfoList.get(position).getOriginInventory()+" 件");

            return convertView;
        }
    }
}
