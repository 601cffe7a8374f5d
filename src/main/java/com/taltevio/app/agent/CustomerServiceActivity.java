/*
 * Shows a paged, pull-to-refresh list of the signed-in user's orders that are in a return, refund
 * or exchange state. initUI wires both pull gestures to getData, which posts the page number, page
 * size and stored token; returnJsonResult parses the reply, filters it into list and sets a new
 * MyOrderAdapt over it. peagNo is the shared page cursor: pull-up advances it, pull-down resets
 * it, empty or failed replies step it back, and reaching the last page resets it and turns pull-up
 * off. Each order row nests a MyOrderItemAapt for its products, and taps open
 * CustomerServiceDetailActivity.
 */
package com.taltevio.app.agent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.NewWareBean;
import com.taltevio.app.bean.OrderBean;
import com.taltevio.app.bean.OrderList;
import com.taltevio.app.bean.OrderResult;
import com.taltevio.app.personal.EvaluteActivity;
import com.taltevio.app.personal.MyOrderActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyListView;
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
 * Implements OnJsonResultListener so getData can hand this activity to MyPostUtil as the reply
 * callback.
 */
public class CustomerServiceActivity extends BaseActivity implements View.OnClickListener,MyPostUtil.OnJsonResultListener {
    PullToRefreshListView mListView;
    RelativeLayout r_emty;
    /**
     * One-based page index sent as "page"; it is changed by the gestures, by returnJsonResult and
     * by the empty-page retry.
     */
    private int peagNo = 1;
    /**
     * Sent as "rows"; the server's totalPage, compared with peagNo, depends on it.
     */
    private int pageSize = 10;

    List<NewWareBean> wareBeanList = new ArrayList<>();
    /**
     * Accumulates the kept orders across pages and backs every adapter built in returnJsonResult,
     * so it must only be cleared when page 1 arrives.
     */
    List<OrderList> list = new ArrayList<>();


    private ImageLoader imageLoder;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        initUI();
    }

    private void initUI() {
        ImageView imageView = (ImageView) findViewById(R.id.ima_title_back);
        imageView.setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.tv_titleitem);
        r_emty = (RelativeLayout) findViewById(R.id.r_emty);
        textView.setText("退款/售后");
        mListView = (PullToRefreshListView) findViewById(R.id.lv);
        // BOTH allows pull-down and pull-up; returnJsonResult narrows this to PULL_FROM_START
        // after the last page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restores pull-up, which may have been switched off after an earlier last page.
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                wareBeanList.clear();
                peagNo = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; returnJsonResult steps it back if the
                // reply is empty or its state is false.
                peagNo++;
                getData();
            }
        });
        // First load with peagNo still 1, so list is cleared before filling.
        getData();
    }

    private void getData() {

        MyPostUtil postUtil = MyUtils.creat();
        postUtil.pS("page", String.valueOf(peagNo));
        postUtil.pS("rows", String.valueOf(pageSize));
        postUtil.pS("token", SPUtils.getTK());
        // Request type 1 routes the reply to case 1 of returnJsonResult.
        postUtil.post(Constans.queryOrder, this, 1, this, true);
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
    public void returnJsonResult(String result, int type) {
        // The refresh indicator is stopped on every reply, failed ones included, so a gesture
        // never stays pending.
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
        // An empty reply leaves list and the pull mode unchanged, and steps peagNo back.
        if (MyUtils.isEmptyString(result)) {
            if (peagNo > 1) {
                peagNo--;
            }
            ToastUtils.showCustomToast(CustomerServiceActivity.this, "获取数据失败");
            return;
        }
        switch (type) {
            case 1:
                OrderResult orderResults = JSON.parseObject(result, OrderResult.class);
                if (orderResults.isState()) {
                    // The rows are copied into a local list before filtering, so the loop below
                    // reads that copy.
                    List<OrderList> rows = new ArrayList<>();
                    rows.clear();
                    rows.addAll(orderResults.getRows());

                    // a fresh first page replaces the orders shown so far
                    if (peagNo == 1) {
                        list.clear();
                    }

                    // only keep return, refund and exchange orders
                    for (int i = 0; i < rows.size(); i++) {
                        // These nine statuses are the same ones given labels in
                        // MyOrderAdapt.getView, so every kept order gets a status text.
                        if (rows.get(i).getStatus() == 6 || rows.get(i).getStatus() == 7
                                || rows.get(i).getStatus() == 8||rows.get(i).getStatus() ==16
                                ||rows.get(i).getStatus()==17||rows.get(i).getStatus() ==18
                                ||rows.get(i).getStatus()==19||rows.get(i).getStatus() ==20
                                ||rows.get(i).getStatus()==21) {
                            list.add(rows.get(i));
                        }
                    }
                    if (list.size()>0) {
                        r_emty.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        // A new adapter over the same list is set on every successful reply
                        // instead of notifying the old one.
                        MyOrderAdapt mAdapter = new MyOrderAdapt(this, list);
                        mListView.setAdapter(mAdapter);
                        // Example: totalPage 3 and pull-up reaches page 3, so peagNo becomes 1 and
                        // pull-up is disabled; no page 4 is ever asked for, and the next pull-down
                        // reloads from page 1.
                        if (peagNo == orderResults.getTotalPage()) {
                            peagNo=1;
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }

                    } else if (peagNo < orderResults.getTotalPage()) {
                        // No order kept so far: rather than the empty notice, which hides the
                        // list and with it the pull-up, the next page is asked for at once.
                        peagNo++;
                        getData();
                    } else {
                        // Reached only when no fetched page kept any order and no further page
                        // remains.
                        r_emty.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }

                } else if (peagNo > 1) {
                    // A false state steps the page back so the next pull-up asks for the same page
                    // again.
                    peagNo--;
                }
                break;
            case 2:
                // Type 2 replies are accepted but nothing is done with them.
                break;
        }
    }


    /**
     * Renders one order per row with its counts, totals, status label and a nested product list.
     */
    public class MyOrderAdapt extends BaseAdapter {

        private Context mContext;
        List<OrderList> mList;

        /**
         * When set to 1 through setType, rows hide their bottom bar and show a fixed
         * returned-goods label; it starts at 0.
         */
        int type = 0;
        MyOrderActivity myOrderActivity;

        public MyOrderAdapt(Context context, List<OrderList> list) {
            mContext = context;
            mList = list;
            // Only a MyOrderActivity context is kept here; with CustomerServiceActivity as context
            // the field stays null.
            if (mContext instanceof MyOrderActivity) {
                myOrderActivity = (MyOrderActivity) mContext;
            }
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row still carries the previous order's views, which is why every button
            // visibility is reset below.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.view_customer_my_order_item, null);
            }
            final OrderList order = mList.get(i);
            TextView tv_shop_name = (TextView) view.findViewById(R.id.tv_shop_name);
            TextView tv_status = (TextView) view.findViewById(R.id.tv_status);

            TextView tv_total_count = (TextView) view.findViewById(R.id.tv_total_count);
            TextView tv_select_logistic = (TextView) view.findViewById(R.id.tv_select_logistic);

            TextView tv_apply_tuikuan = (TextView) view.findViewById(R.id.tv_apply_tuikuan);
            TextView tv_confirm_receive = (TextView) view.findViewById(R.id.tv_confirm_receive);
            TextView tv_cancle_order = (TextView) view.findViewById(R.id.tv_cancle_order);
            TextView tv_pay_order = (TextView) view.findViewById(R.id.tv_pay_order);
            TextView tv_delete_order = (TextView) view.findViewById(R.id.tv_delete_order);
            final TextView tv_evalute = (TextView) view.findViewById(R.id.tv_evalute);
            ImageView iv_mark = (ImageView) view.findViewById(R.id.iv_mark);
            LinearLayout ly_bottom = (LinearLayout) view.findViewById(R.id.ly_bottom);


            MyListView myListView = (MyListView) view.findViewById(R.id.my_produces);
            TextView tv_total_price = (TextView) view.findViewById(R.id.tv_total_price);
            TextView tv_fee = (TextView) view.findViewById(R.id.tv_fee);

            // Count, total and fee are concatenated as returned by OrderList, with no formatting.
            tv_total_count.setText("总计" + order.getNum() + "件商品 合计:");
            tv_total_price.setText("￥" + order.getTotal());
            tv_fee.setText("(含运费￥" + order.getBuyerDistributionFee() + ")");
            tv_shop_name.setText("订单号:" +order.getOrderNo());
            List<OrderBean> orderBeans = new ArrayList<>();
            orderBeans.addAll(order.getOrderDetails());
            // Of the action buttons only the logistics one stays visible for these orders.
            tv_pay_order.setVisibility(View.GONE);
            tv_delete_order.setVisibility(View.GONE);
            tv_select_logistic.setVisibility(View.VISIBLE);
            tv_confirm_receive.setVisibility(View.GONE);
            tv_apply_tuikuan.setVisibility(View.GONE);
            tv_evalute.setVisibility(View.GONE);
            // Statuses without a case would keep the recycled row's old text; the filter in
            // returnJsonResult admits only the listed ones.
            switch (order.getStatus()) {
                case 6:
                    tv_status.setText("待退货");
                    break;
                case 7:
                    tv_status.setText("待退款");
                    break;
                case 8:
                    tv_status.setText("退款成功");
                    break;
                case 16:
                    tv_status.setText("退款失败");
                    break;
                case 17:
                    tv_status.setText("退款成功");
                    break;
                case 18:
                    tv_status.setText("退款失败");
                    break;
                case 19:
                    tv_status.setText("待换货");
                    break;
                case 20:
                    tv_status.setText("换货成功");
                    break;
                case 21:
                    tv_status.setText("换货失败");
                    break;
            }

            if (type == 1) {
                ly_bottom.setVisibility(View.GONE);
                tv_status.setText("退货成功");
            }
            // A fresh inner adapter per row gets the order number, status, carrier, tracking
            // number and id as a string, so product taps can open the same detail screen.
            MyOrderItemAapt myOrderItemAapt = new MyOrderItemAapt(mContext, orderBeans, order.getOrderNo(),order.getStatus(), order.getEmsCom(), order.getEmsNo(), order.getId() + "");
            myListView.setAdapter(myOrderItemAapt);

            tv_evalute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens EvaluteActivity with no extras; the button is hidden above, so this
                    // runs only if something shows it again.
                    mContext.startActivity(new Intent(mContext, EvaluteActivity.class));
                }
            });


            tv_select_logistic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Detail is opened with flag "1" and the order's status and id passed as
                    // strings.
                    Intent intent = new Intent(mContext, CustomerServiceDetailActivity.class);
                    intent.putExtra("dingdanhao", order.getOrderNo());
                    intent.putExtra("flag", "1");
                    intent.putExtra("status", order.getStatus()+"");
                    intent.putExtra("orderId", order.getId()+"");

                    mContext.startActivity(intent);
                }
            });


            // An empty listener makes the row consume its own taps without acting on them.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            return view;
        }
    }


    private void getRefundProccessInfo() {


    }

    /**
     * Lists the products of one order and keeps the order-level fields so every product tap can
     * open the detail screen.
     */
    public class MyOrderItemAapt extends BaseAdapter {
        private Context mContext;
        List<OrderBean> mList;
        String orderNo;
        int status;
        String EmsCom;
        String EmsNo;
        String orderId;

        /**
         * Set through setType but not read in getView.
         */
        int type;

        public void setType(int type) {
            this.type = type;
        }

        public MyOrderItemAapt(Context context, List<OrderBean> list, String orderNo,int status, String emsCom,
                               String emsNo, String orderId) {
            mContext = context;
            mList = list;
            this.orderNo = orderNo;
            this.status = status;
            EmsCom = emsCom;
            EmsNo = emsNo;
            this.orderId = orderId;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.view_my_order_produce_item, null);
            }
            TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            final OrderBean orderBean = mList.get(i);
            // status is fixed for the whole adapter, so every product row of one order takes the
            // same branch; for 11 the name is cut to one line of twelve ems and the label follows
            // getEvaluate 0 or 1.
            if (status == 11) {
                tv_name.setSingleLine(true);
                tv_name.setEllipsize(TextUtils.TruncateAt.END);
                tv_name.setMaxEms(12);
                if (orderBean.getEvaluate() == 0) {
                    tv_status.setText("点击评价");
                } else if (orderBean.getEvaluate() == 1) {
                    tv_status.setText("已评价");
                }
            } else {
                // A row hidden here stays hidden when recycled, which holds because rows of one
                // adapter never reach the other branch.
                tv_status.setVisibility(View.GONE);
            }

            ImageView iv_produce = (ImageView) view.findViewById(R.id.iv_produce);
            // The image address is a fixed upload prefix joined with the product's mini picture
            // name.
            UILUtils.displayImage(mContext, "http://shop.example:8118/upload/"+orderBean.getMiniPic(), iv_produce);
            tv_name.setText(orderBean.getName());
            TextView tv_spec = (TextView) view.findViewById(R.id.tv_spec);
            tv_spec.setText("规格:" + orderBean.getTaste());
            TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
            // Appending an empty string makes setText take a CharSequence; passing the bare int
            // would be read as a string resource id.
            tv_num.setText(orderBean.getNum() + "");
            TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_price.setText("￥" + orderBean.getPrice());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, CustomerServiceDetailActivity.class);
                    intent.putExtra("dingdanhao", orderNo);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("flag", "1");
                    // Unlike the order row's button, this passes the product's own status as
                    // returned by getStatus, not the order status kept in the status field.
                    intent.putExtra("status", orderBean.getStatus());
                    mContext.startActivity(intent);
                }
            });
            return view;
        }
    }
}
