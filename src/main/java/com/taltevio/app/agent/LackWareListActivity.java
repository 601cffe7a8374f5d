/*
 * Shows a paged, pull-to-refresh list of stockout records filtered by a status tab. getData posts
 * the page number, page size and current status. All responses come back through returnJsonResult,
 * keyed by request code: 1 for the list, 2 and 3 for the two submit calls. Code 1 appends results
 * to the shared list field, which the inner adapter reads directly. common resets paging and
 * reloads; it runs on tab switches, pull-down, and after a successful submit. The submit dialog
 * sends a remark and a status, and the activity reloads on success.
 */
package com.taltevio.app.agent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.OrderStockout;
import com.taltevio.app.bean.OrderStockoutObj;
import com.taltevio.app.bean.StockoutDetail;
import com.taltevio.app.home.LackWareOrderActivity;
import com.taltevio.app.personal.DingDanXiangQing;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyListView;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.OtherUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.UILUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LackWareListActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    /**
     * One-based page number sent as "page". Pull-up increments it before the request. An empty
     * response or a short final page resets it.
     */
    private int peagNo=1;
    /**
     * Rows requested per page. It is also the threshold for detecting the last page: a response
     * with fewer rows than this ends paging.
     */
    private int pageSize=10;
    TextView tv_dianpu,tv_dingdan;
    /**
     * Status filter sent with each list request. The two tabs set it to 1 or 2.
     */
    int type=1;
    PullToRefreshListView mListView;
    /**
     * Backing data for MyAgentOrderAdapt, which reads this field directly. Pages are appended
     * here, and common clears it.
     */
    List<OrderStockout> list = new ArrayList<>();
    private ImageLoader imageLoder;
    private DisplayImageOptions options;
    MyAgentOrderAdapt myOrderAdapt;
    RelativeLayout r_emty;
    /**
     * Holds the input field of the most recently created dialog. SubmitLack reads it at submit
     * time, so it always sees the latest dialog's text.
     */
    EditText et_input_number;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lack_ware_list);
        initUI();
        this.imageLoder = ILUtil.getImageLoder();
        this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.moren)
                .showImageForEmptyUri(R.mipmap.moren).showImageOnFail(R.mipmap.moren)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    private void initUI() {
        ((ImageView) findViewById(R.id.ima_title_back)).setOnClickListener(this);
        tv_dianpu = (TextView) findViewById(R.id.tv_dianpu);
        tv_dianpu.setOnClickListener(this);
        tv_dingdan = (TextView) findViewById(R.id.tv_dingdan);
        tv_dingdan.setOnClickListener(this);
        mListView=findViewById(R.id.lv);
        // BOTH enables pull-down refresh and pull-up loading of the next page. A short page later
        // narrows this to PULL_FROM_START.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        r_emty=findViewById(R.id.r_emty);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                common();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is advanced before the request. If the response is empty,
                // returnJsonResult steps it back so the same page is retried on the next pull-up.
                peagNo=peagNo+1;
                getData();
            }
        });
        getData();
    }
    /**
     * Builds the list request from the current peagNo, pageSize and type. The result arrives
     * asynchronously in returnJsonResult with request code 1.
     */
    private void getData() {
        MyPostUtil util1=MyUtils.creat();
        util1.pS("token",SPUtils.getTK());
        util1.pS("page",String.valueOf(peagNo));
        util1.pS("rows",String.valueOf(pageSize));
        util1.pS("status",String.valueOf(type));
        util1.post(Constans.orderStockoutList,LackWareListActivity.this,1,LackWareListActivity.this,true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            // Each tab recolors both tabs, stores its status value in type and reloads from page
            // one, discarding rows loaded under the other status.
            case R.id.tv_dianpu:
                tv_dianpu.setTextColor(Color.parseColor("#ffffff"));
                tv_dingdan.setBackgroundColor(Color.parseColor("#FF12141B"));
                tv_dianpu.setBackgroundColor(Color.parseColor("#D89A85"));
                type=1;
                common();
                break;
            case R.id.tv_dingdan:
                tv_dianpu.setTextColor(Color.parseColor("#D89A85"));
                tv_dingdan.setBackgroundColor(Color.parseColor("#D89A85"));
                tv_dianpu.setBackgroundColor(Color.parseColor("#FF12141B"));
                type=2;
                common();
                break;
                default:
                    break;
        }
    }

    /**
     * Full reload. It restores BOTH mode in case a previous short page disabled pull-up. It clears
     * the list and notifies the adapter so stale rows are not shown while the request is pending.
     * Then it resets to page one before fetching.
     */
    private void common() {
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        list.clear();
        if (myOrderAdapt != null) {
            myOrderAdapt.notifyDataSetChanged();
        }
        peagNo = 1;
        getData();
    }

    @Override
    public void returnJsonResult(String result, int requestCode) {
        // The refresh indicator is stopped first, so it ends whatever the response holds,
        // including the empty and failure paths below.
        if (null != mListView) {
            mListView.onRefreshComplete();
        }
        // On an empty response the list is left as it was, and a list request's page advance is
        // undone.
        if (MyUtils.isEmptyString(result)) {
            if (requestCode == 1 && peagNo > 1) {
                peagNo = peagNo - 1;
            }
            ToastUtils.showCustomToast(this, "获取数据失败");
            return;
        }
        switch (requestCode) {
            case 1:
                // Page rows are appended, not replaced. common is the only place that clears the
                // list before page one is loaded.
                OrderStockoutObj obj = JSON.parseObject(result, OrderStockoutObj.class);
                list.addAll(obj.getObj());
                // If the list is still empty after appending, the empty-state view replaces the
                // list. After page one, the list already holds earlier rows, so an empty later
                // page keeps the list visible.
                if (list.size() > 0) {
                    // The adapter is created and attached on the first non-empty result and only
                    // notified afterwards.
                    if (myOrderAdapt == null) {
                        myOrderAdapt = new MyAgentOrderAdapt();
                        mListView.setAdapter(myOrderAdapt);
                    } else {
                        myOrderAdapt.notifyDataSetChanged();
                    }
                    mListView.setVisibility(View.VISIBLE);
                    r_emty.setVisibility(View.GONE);
                    // A short page means there is no more data. Example: with pageSize 10, page 3
                    // returning 4 rows resets peagNo to 1 and limits the mode to pull-down, so
                    // pull-up stops. If a page returns exactly 10 rows, pull-up stays on, and the
                    // next page returning 0 rows ends it.
                    if(pageSize >obj.getObj().size()){
                        peagNo = 1;
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else {
                    mListView.setVisibility(View.GONE);
                    r_emty.setVisibility(View.VISIBLE);
                }
                break;
            // Codes 2 and 3 are the add and return submits. The server message is shown either
            // way, and only success reloads the list. Malformed JSON or a missing success or msg
            // key lands in the catch block and is only printed.
            case 2:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        ToastUtils.showCustomToast(this, jsonObject.getString("msg"));
                        common();
                    } else {
                        ToastUtils.showCustomToast(this, jsonObject.getString("msg"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        ToastUtils.showCustomToast(this, jsonObject.getString("msg"));
                        common();
                    } else {
                        ToastUtils.showCustomToast(this, jsonObject.getString("msg"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Shows an input dialog whose confirm button submits the stockout id with the given status and
     * then dismisses it. Cancel only dismisses. The returned dialog is already showing.
     */
    public Dialog creatbackbox(final Activity mContext, final String orderId, final int type) {
        final Dialog dlgm = new Dialog(mContext, R.style.mydlgstyle);
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_input, null);
        // Overwrites the shared field, so SubmitLack reads this dialog's input.
        et_input_number = view.findViewById(R.id.et_input_number);
        TextView tv_dlg_title = view.findViewById(R.id.tv_dlg_title);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitLack(orderId,type);
                if (dlgm != null) {
                    dlgm.dismiss();
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dlgm != null) {
                    dlgm.dismiss();
                }
            }
        });
        dlgm.setContentView(view);
        dlgm.show();
        // The width is set after show, to the screen width minus 75dp, with height wrapping the
        // content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AOneApplication.getScreenWidth() - OtherUtils.dip2px(mContext, 75), FrameLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return dlgm;
    }

    /**
     * The remark is sent only when non-empty. Status 1 posts to addOrderStockout with code 2, and
     * status 2 posts to returnOrderStockout with code 3. For any other status the request is built
     * but nothing is sent.
     */
    private void SubmitLack(String orderId,int type) {
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        if (!TextUtils.isEmpty(et_input_number.getText().toString())){
            util.pS("buyerRemark", et_input_number.getText().toString());
        }
        util.pS("orderStockoutId", orderId);
        util.pS("status", String.valueOf(type));
        if (type==1) {
            util.post(Constans.addOrderStockout, LackWareListActivity.this, 2, LackWareListActivity.this, true);
        }else if (type==2){
            util.post(Constans.returnOrderStockout, LackWareListActivity.this, 3, LackWareListActivity.this, true);
        }
    }

    /**
     * Renders one stockout record per row from the activity's list. It reuses convertView but
     * looks up every child view on each bind.
     */
    public class MyAgentOrderAdapt extends BaseAdapter {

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
            // Rows are recycled, so every field, visibility and listener below is set on each
            // call, overwriting the previous record's values.
            if (null == convertView) {
                convertView = LayoutInflater.from(LackWareListActivity.this).inflate(R.layout.item_lack_ware_order, null);
            }
            final OrderStockout orderList = list.get(position);

            TextView tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
            TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            TextView tv_total_count=convertView.findViewById(R.id.tv_total_count);
            LinearLayout ly_bottom = (LinearLayout) convertView.findViewById(R.id.ly_bottom);
            MyListView my_produces = (MyListView) convertView.findViewById(R.id.my_produces);
            TextView tv_total_price = (TextView) convertView.findViewById(R.id.tv_total_price);
            TextView tv_count=convertView.findViewById(R.id.tv_count);
            LinearLayout linearLayout17=convertView.findViewById(R.id.linearLayout17);
            ImageView iv_mark = (ImageView) MyUtils.getViewFromVH(convertView, R.id.iv_mark);
            TextView tv_store_address=convertView.findViewById(R.id.tv_store_address);
            TextView tv_store_name=convertView.findViewById(R.id.tv_store_name);
            TextView tv_phone=convertView.findViewById(R.id.tv_phone);
            TextView tv_coming_order=convertView.findViewById(R.id.tv_coming_order);
            TextView tv_delete_order=convertView.findViewById(R.id.tv_delete_order);
            TextView tv_order_detail=convertView.findViewById(R.id.tv_order_detail);
            TextView tv_beizhu=convertView.findViewById(R.id.tv_beizhu);
            iv_mark.setVisibility(View.GONE);
            tv_total_count.setText("总计"+orderList.getStockoutNumAll()+"件商品 合计:");
            // The price string is parsed and divided by 100 before formatting. Example: "1250"
            // becomes 12.5. A non-numeric string makes parseDouble throw here.
            tv_total_price.setText("¥ "+MyUtils.format1(String.valueOf(Double.parseDouble(orderList.getStockoutAfterPrice())/100)));
            tv_shop_name.setText("缺货单号:"+orderList.getStockoutNo());
            tv_store_name.setText(orderList.getDpName());
            tv_phone.setText("联系电话 :"+orderList.getTel());
            // Province, city, area and street address are joined with no separator.
            tv_store_address.setText(orderList.getProvince()+orderList.getCity()+orderList.getArea()+orderList.getAddress());
            // Copies the record's ware list so the loop below iterates its own list.
            final List<StockoutDetail> wareList = new ArrayList<>();
            wareList.addAll(orderList.getWareList());
            tv_delete_order.setVisibility(View.GONE);
            tv_coming_order.setVisibility(View.GONE);
            // Tapping the phone number dials the record's phone number through MyUtils.Dial.
            tv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyUtils.Dial(LackWareListActivity.this,orderList.getTel());
                }
            });
            if (TextUtils.isEmpty(orderList.getHandlingRemarks())){
                tv_beizhu.setText("备注: 暂无");
            }else {
                tv_beizhu.setText("备注:"+orderList.getHandlingRemarks());
            }
            int handlingResult=orderList.getHandlingResult();
            // Codes 1, 2 and 3 set the status label. Any other value clears the label, and in
            // every case both action buttons stay hidden.
            switch (handlingResult){
                case 1:
                    tv_status.setText("已退货");
                    tv_delete_order.setVisibility(View.GONE);
                    tv_coming_order.setVisibility(View.GONE);
                    break;
                case 2:
                    tv_status.setText("已生成新订单");
                    tv_delete_order.setVisibility(View.GONE);
                    tv_coming_order.setVisibility(View.GONE);
                    break;
                case 3:
                    tv_status.setText("待处理");
                    tv_delete_order.setVisibility(View.GONE);
                    tv_coming_order.setVisibility(View.GONE);
                    break;
                default:
                    tv_status.setText("");
                    break;
            }
            // Opens the detail screen with this record's order number and flag "1".
            tv_order_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(LackWareListActivity.this,DingDanXiangQing.class);
                    intent.putExtra("dingdanhao",orderList.getOrderNo());
                    intent.putExtra("flag","1");
                    startActivity(intent);
                }
            });
            ly_bottom.setVisibility(View.VISIBLE);
            // Both action buttons were hidden above. These listeners open the submit dialog with
            // status 1 or 2 only if the buttons become visible.
            tv_coming_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    creatbackbox(LackWareListActivity.this,orderList.getId()+"",1);
                }
            });
            tv_delete_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    creatbackbox(LackWareListActivity.this,orderList.getId()+"",2);
                }
            });
            // The whole row and the count label open the stockout screen. They read the id from
            // list at click time via the bound position, not from the captured orderList.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LackWareListActivity.this, LackWareOrderActivity.class);
                    Bundle args = new Bundle();
                    args.putSerializable("orderId", list.get(position).getId()+"");
                    intent.putExtras(args);
                    startActivity(intent);
                }
            });
            tv_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LackWareListActivity.this, LackWareOrderActivity.class);
                    Bundle args = new Bundle();
                    args.putSerializable("orderId", list.get(position).getId()+"");
                    intent.putExtras(args);
                    startActivity(intent);
                }
            });
            // The thumbnail strip lives in a recycled row, so it must be emptied first. Without
            // this, each rebind would add the new ware images after the previous record's.
            linearLayout17.removeAllViews();
            for (int i=0;i<wareList.size();i++){
                View view=LayoutInflater.from(LackWareListActivity.this).inflate(R.layout.item_order_pic,null);
                ImageView iv=view.findViewById(R.id.iv);
                TextView tv_num=view.findViewById(R.id.tv_num);
                // One thumbnail per ware item, with the image path built from a fixed upload
                // prefix plus the item's pic value. The quantity shows as "x" followed by the
                // stockout count.
                UILUtils.displayImage(LackWareListActivity.this,"http://shop.example:8118/upload/"+wareList.get(i).getPic(),iv);
                tv_num.setText("x "+wareList.get(i).getStockoutNum());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                linearLayout17.addView(view);
            }
            //商品数量
            tv_count.setText("共"+orderList.getStockoutNumAll()+"件");
            return convertView;
        }
    }
}
