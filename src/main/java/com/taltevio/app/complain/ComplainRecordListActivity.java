/*
 * Shows the signed-in user's complaint records as a paged pull-to-refresh list, one row per
 * complained-about order. onCreate calls UI(), which wires the refresh gestures and asks for page
 * 1 through getData(). Each GET response comes back in returnJsonResult with request code 1; it
 * appends the rows to the shared list and moves pageIndex and the pull mode. MyOrderAdapt holds
 * the same list object and builds each row from one OrderList: totals, the complaint text and its
 * reply, a status label and action buttons picked by order status, and one thumbnail per ordered
 * item.
 */
package com.taltevio.app.complain;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.agent.RefundSelectActivity;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.OrderBean;
import com.taltevio.app.bean.OrderList;
import com.taltevio.app.bean.OrderResult;
import com.taltevio.app.evaluate.EvaluateActivity;
import com.taltevio.app.personal.ApplyTuikuanActivity;
import com.taltevio.app.personal.DingDanXiangQing;
import com.taltevio.app.personal.MyOrderActivity;
import com.taltevio.app.personal.PayActivity;
import com.taltevio.app.personal.SelectLogisticActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyListView;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.UILUtils;

import java.util.ArrayList;
import java.util.List;

public class ComplainRecordListActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {

    /**
     * Pull-to-refresh wrapper around the ListView; its mode decides whether pull-up paging is
     * offered.
     */
    PullToRefreshListView pullList;

    /**
     * Created on the first non-empty response and reused afterwards; later pages only call
     * notifyDataSetChanged.
     */
    MyOrderAdapt myOrderAdapt;


    /**
     * One-based page number sent as "page". Pull-up raises it before the request, a failed
     * response lowers it again, and pull-down or a short page resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * Sent as "rows" and compared with each page's row count to spot the last page.
     */
    private int pageSize = 10;


    /**
     * Accumulates rows across pages. The adapter keeps a reference to this same list, so clearing
     * or appending here changes what the list shows once it is notified.
     */
    List<OrderList> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_record_list);
        UI();

    }


    /**
     * Empty-state view, shown in place of the list when no rows have been loaded.
     */
    RelativeLayout r_emty;

    /**
     * Sets up the title bar and both refresh gestures, then starts the first load with pageIndex
     * still at 1.
     */
    private void UI() {

        findViewById(R.id.ima_title_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_titleitem)).setText("投诉记录");

        pullList = findViewById(R.id.lv_list);

        r_emty = findViewById(R.id.r_emty);

        // BOTH allows pull-down (reload) and pull-up (next page) until a short page narrows it.
        pullList.setMode(PullToRefreshBase.Mode.BOTH);
        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Restores pull-up, which a short last page may have turned off, before reloading
                // from page 1.
                pullList.setMode(PullToRefreshBase.Mode.BOTH);


                // The adapter reads this same list, so it is notified right after the clear.
                // Otherwise the ListView would still count the old rows while the new request
                // runs.
                list.clear();
                if (myOrderAdapt != null) {
                    myOrderAdapt.notifyDataSetChanged();
                }
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Advances before the request, because getData reads pageIndex when it builds the
                // query.
                pageIndex++;
                getData();
            }
        });
        // First load uses the initial pageIndex of 1.
        getData();
    }


    /**
     * Builds a GET with the saved token and the current page and size. The reply is sent to
     * returnJsonResult with request code 1, so callers must set pageIndex before calling.
     */
    private void getData() {

        MyPostUtil m = MyUtils.creatGet();
        m.pS("token", SPUtils.getTK());
        m.pS("page", String.valueOf(pageIndex));
        m.pS("rows", String.valueOf(pageSize));

        m.get(Constans.complaitOrder, ComplainRecordListActivity.this,
                1, ComplainRecordListActivity.this, true);


    }

    /**
     * Only the title-bar back arrow is handled, and it closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ima_title_back:
                finish();
                break;
        }
    }


    /**
     * Response callback for getData, called with the raw body and the request code passed to
     * get().
     */
    @Override
    public void returnJsonResult(String string, int requestCode) {

        // Ends the refresh spinner before any parsing, so an empty or failed response doesn't
        // leave the header or footer spinning.
        if (null != pullList) {
            pullList.onRefreshComplete();
        }

        // An empty body and the literal text "null" are both treated as no response.
        if (!MyUtils.isEmptyString(string) && !"null".equals(string)) {

            switch (requestCode) {
                case 1:

                    OrderResult result= JSON.parseObject(string,OrderResult.class);
                    // Only code "10000" appends data. Any other code keeps the current rows, and a
                    // failed pull-up steps pageIndex back.
                    if(result.getCode().equals("10000")){
                        // Appends rather than replaces: pull-down has already cleared the list, so
                        // page 1 starts fresh and later pages add to the end.
                        list.addAll(result.getData());
                        // Checks the accumulated size, not the page's size. A zero-row page 3
                        // still leaves earlier rows visible, and it only turns off pull-up further
                        // down.
                        if (list.size() > 0) {
                            r_emty.setVisibility(View.GONE);
                            pullList.setVisibility(View.VISIBLE);
                            // The first non-empty load attaches the adapter. Later loads only
                            // notify, because it shares this list.
                            if (myOrderAdapt == null) {
                                myOrderAdapt = new MyOrderAdapt(ComplainRecordListActivity.this, list);
                                pullList.setAdapter(myOrderAdapt);

                            } else {
                                myOrderAdapt.notifyDataSetChanged();
                            }

                            // A page shorter than pageSize is taken as the last page, e.g. 10 rows
                            // requested and 4 returned. Pull-up is then disabled until a pull-down
                            // restores BOTH. The scroll-to-top check runs before pageIndex is reset,
                            // so it applies only when page 1 was loaded.
                            if (pageIndex == 1) {
                                pullList.getRefreshableView().setSelection(0);
                            }
                            if (pageSize > result.getData().size()) {
                                pageIndex = 1;
                                pullList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }

                        } else {
                            // Reached only when nothing has accumulated, for example when page 1
                            // comes back with zero rows.
                            r_emty.setVisibility(View.VISIBLE);
                            pullList.setVisibility(View.GONE);
                        }

                    } else if (pageIndex > 1) {
                        pageIndex--;
                    }
                    break;

            }
        } else if (requestCode == 1 && pageIndex > 1) {
            pageIndex--;
        }
    }


    /**
     * Builds complaint rows from the shared list. Every row view is rebuilt on each getView call,
     * with no view holder.
     */
    class MyOrderAdapt extends BaseAdapter {

        /**
         * Same list object the activity fills, so changes show up after notifyDataSetChanged.
         */
        List<OrderList> mList;
        private Context mContext;

        /**
         * Set only when the context is a MyOrderActivity. The confirm-receipt, add-goods and
         * delete buttons check it for null before calling it.
         */
        MyOrderActivity myOrderActivity;

        public MyOrderAdapt(Context context, List<OrderList> list) {
            mContext = context;
            mList = list;
            if (mContext instanceof MyOrderActivity) {
                myOrderActivity = (MyOrderActivity) mContext;
            }

        }

        int type = 0;

        public void setType(int i) {
            type = i;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {

            // Row position doubles as the id, so ids aren't stable across reloads.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled row views keep the previous row's visibility, text and listeners, which is
            // why each binding below resets or reassigns them.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.view_my_order_item_complain, null);

            }

            // Final so the click listeners created below capture this row's order.
            final OrderList orderList = mList.get(position);

            TextView shopName = view.findViewById(R.id.tv_shop_name);
            TextView status = view.findViewById(R.id.tv_status);
            TextView totalCount = view.findViewById(R.id.tv_total_count);

            TextView selectLogistic = view.findViewById(R.id.tv_select_logistic);
            TextView applyTuiKuan = view.findViewById(R.id.tv_apply_tuikuan);
            TextView confirmReceive = view.findViewById(R.id.tv_confirm_receive);
            TextView cancleOrder = view.findViewById(R.id.tv_cancle_order);
            TextView payOrder = view.findViewById(R.id.tv_pay_order);
            TextView deleteOrder = view.findViewById(R.id.tv_delete_order);

            TextView orderComing = view.findViewById(R.id.tv_evalute);

            //退货
            TextView tv_retrun = view.findViewById(R.id.tv_retrun);

            ImageView iv_mark = view.findViewById(R.id.iv_mark);
            LinearLayout ly_bottom = view.findViewById(R.id.ly_bottom);
            MyListView myListView = view.findViewById(R.id.my_produces);
            TextView totalPrice = view.findViewById(R.id.tv_total_price);
            TextView storeAddress = view.findViewById(R.id.tv_store_address);
            TextView tv_store_name = view.findViewById(R.id.tv_store_name);
            TextView tv_phone = view.findViewById(R.id.tv_phone);
            TextView tv_fee = view.findViewById(R.id.tv_fee);

            // 确认收款
            TextView tv_confirmCoast = view.findViewById(R.id.tv_confirm_coash);
            //代付
            TextView tv_daifu = view.findViewById(R.id.tv_daifu);
            TextView tv_order_coming = view.findViewById(R.id.tv_order_coming);


            LinearLayout ly_produce = view.findViewById(R.id.linearLayout17);
            TextView tv_result = view.findViewById(R.id.tv_result);
            TextView tv_reply = view.findViewById(R.id.tv_reply);
            TextView count = view.findViewById(R.id.tv_count);
            // Item count and total come from the order itself, not from the detail rows.
            totalCount.setText("总计" + orderList.getNum() + "件商品" + " " + "合计:");
            totalPrice.setText("¥" + MyUtils.format1(orderList.getTotal()));
            tv_result.setText("投诉:" + orderList.getContent());


            // An empty or null handling result shows a fixed no-reply text instead of a blank
            // after the label.
            if (TextUtils.isEmpty(orderList.getHandlingResult())) {
                tv_reply.setText("回复: " + "暂无回复");
            } else {
                tv_reply.setText("回复: " + orderList.getHandlingResult());
            }
            tv_fee.setText("(含运费￥" + orderList.getBuyerDistributionFee() + ")");
            if (orderList != null) {
                tv_store_name.setText(orderList.getShopName());
                tv_phone.setText(orderList.getOrderSalesmanName() + " :" + orderList.getTel());
                storeAddress.setText(orderList.getProvince() + orderList.getCity() + orderList.getArea() + orderList.getAddress());
            }

            if (orderList.getSalesMan() == null) {
                tv_daifu.setVisibility(View.GONE);
            } else {
                tv_daifu.setVisibility(View.GONE);
                tv_daifu.setText("代付人:" + orderList.getSalesMan().getSalesName());
            }


            shopName.setText("订单号:" + orderList.getOrderNo());


            // Copied into a new list. A null detail list from the order would throw here, because
            // addAll needs a collection.
            List<OrderBean> produceList = new ArrayList<OrderBean>();
            produceList.addAll(orderList.getOrderDetails());


            // Every action button is hidden first, so each status case only turns on the ones it
            // needs. A recycled row would otherwise keep the buttons of an earlier row.
            payOrder.setVisibility(View.GONE);
            deleteOrder.setVisibility(View.GONE);
            selectLogistic.setVisibility(View.GONE);
            confirmReceive.setVisibility(View.GONE);
            applyTuiKuan.setVisibility(View.GONE);

            orderComing.setVisibility(View.GONE);
            tv_retrun.setVisibility(View.GONE);
            tv_confirmCoast.setVisibility(View.GONE);

            // The add-goods link is shown on every row, whatever the status.
            tv_order_coming.setVisibility(View.VISIBLE);
            iv_mark.setVisibility(View.GONE);

            // Status codes with no case here set no status text, so a recycled row keeps its
            // previous label.
            switch (orderList.getOrderStatus()) {

                case 1://待付款

                    ly_bottom.setVisibility(View.VISIBLE);
                    // Del "0" shows a cancelled label with no buttons, and "1" shows pay and
                    // delete. Any other value leaves the label unchanged.
                    if (orderList.getDel().equals("0")) {
                        status.setText("已取消订单");
                    } else if (orderList.getDel().equals("1")) {
                        status.setText("待付款");
                        payOrder.setVisibility(View.VISIBLE);
                        deleteOrder.setVisibility(View.VISIBLE);

                    }

                    // This pay button passes flag "0". The cash-on-delivery paths in cases 5 and
                    // 22 pass "1".
                    payOrder.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 跳转至支付界面
                            Intent intent = new Intent(mContext, PayActivity.class);
                            intent.putExtra("flag", "0");
                            intent.putExtra("orderNo", orderList.getOrderNo());
                            intent.putExtra("priceSum", orderList.getTotal());

                            mContext.startActivity(intent);
                        }
                    });
                    break;


                case 2://拼团中

                    ly_bottom.setVisibility(View.GONE);
                    status.setText("拼团中");
                    break;

                case 4://待发货

                    applyTuiKuan.setVisibility(View.GONE);
                    ly_bottom.setVisibility(View.VISIBLE);
                    if (orderList.getDel().equals("1")) {
                        status.setText("待发货");
                    } else {
                        if (orderList.getDel().equals("0")) {
                            status.setText("已取消订单");
                        }
                    }

                    break;

                case 5://待收货

                    ly_bottom.setVisibility(View.VISIBLE);
                    selectLogistic.setVisibility(View.GONE);
                    payOrder.setVisibility(View.GONE);
                    confirmReceive.setVisibility(View.GONE);
                    tv_retrun.setVisibility(View.GONE);
                    status.setText("待收货");
                    // A payWay of 5 swaps confirm-receipt for a pay button. Any other pay way
                    // shows confirm-receipt instead.
                    if (orderList.getPayWay() == 5) {
                        payOrder.setVisibility(View.VISIBLE);
                        confirmReceive.setVisibility(View.GONE);
                        payOrder.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 跳转至支付界面
                                Intent intent = new Intent(mContext, PayActivity.class);
                                intent.putExtra("orderNo", orderList.getOrderNo());
                                intent.putExtra("priceSum", orderList.getTotal());
                                intent.putExtra("flag", "1");

                                mContext.startActivity(intent);
                            }
                        });
                    } else {

                        payOrder.setVisibility(View.GONE);

                        confirmReceive.setVisibility(View.VISIBLE);
                        // Confirming receipt is delegated to the hosting MyOrderActivity by order
                        // id and does nothing if there isn't one.
                        confirmReceive.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 调更新订单状态接口
                                if (myOrderActivity != null)
                                    myOrderActivity.showupdateOrder(orderList.getId());
                            }
                        });
                    }
                    break;

                // Cases 6 to 8 and 16 to 21 only set the label and show no buttons.
                case 6://待退货

                    status.setText("待退货");
                    break;

                case 7://待退款

                    status.setText("待退款");
                    break;

                case 8://退款成功
                    status.setText("退款成功");
                    break;

                case 9://订单完成

                    ly_bottom.setVisibility(View.VISIBLE);
                    status.setText("已完成");
                    break;

                case 10://交易关闭

                    ly_bottom.setVisibility(View.GONE);
                    status.setText("交易关闭");
                    break;

                case 11://待评价

                    ly_bottom.setVisibility(View.VISIBLE);
                    orderComing.setVisibility(View.VISIBLE);
                    status.setText("待评价");
                    break;

                // Shows logistics selection and confirm-receipt together.
                case 15://配货中

                    ly_bottom.setVisibility(View.VISIBLE);
                    selectLogistic.setVisibility(View.VISIBLE);
                    confirmReceive.setVisibility(View.VISIBLE);
                    status.setText("配货中");
                    break;

                case 16://退款失败
                    status.setText("退款失败");
                    break;
                case 17://退款/退货成功
                    status.setText("退款/退货成功");
                    break;
                case 18:
                    status.setText("退款失败");
                    break;
                case 19://待换货
                    status.setText("待换货");
                    break;
                case 20://换货成功
                    status.setText("换货成功");
                    break;
                case 21://换货失败
                    status.setText("换货失败");
                    break;

                // Shows a pay button with flag "1", like case 5 with payWay 5.
                case 22://货到付款
                    status.setText("到货待付款");
                    ly_bottom.setVisibility(View.VISIBLE);
                    payOrder.setVisibility(View.VISIBLE);
                    payOrder.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 跳转至支付界面
                            Intent intent = new Intent(mContext, PayActivity.class);
                            intent.putExtra("orderNo", orderList.getOrderNo());
                            intent.putExtra("priceSum", orderList.getTotal());
                            intent.putExtra("flag", "1");

                            mContext.startActivity(intent);
                        }
                    });
                    break;


                // Calls the two-argument showupdateOrder with the pay total as a string plus the
                // order id. Unlike case 5, it doesn't check myOrderActivity for null.
                case 23:

                    status.setText("待用户确认");
                    ly_bottom.setVisibility(View.VISIBLE);
                    tv_confirmCoast.setVisibility(View.VISIBLE);
                    tv_confirmCoast.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myOrderActivity.showupdateOrder(orderList.getPayTotal() + "", orderList.getId());

                        }
                    });
                    break;

            }


            //加货
            tv_order_coming.setOnClickListener(new View.OnClickListener() { //追加购买

                @Override
                public void onClick(View v) {
                    if (myOrderActivity != null)
                        myOrderActivity.addShop(orderList.getOrderNo());

                }
            });
            // A recycled row still holds the last row's thumbnails, so they are removed before new
            // ones are added.
            ly_produce.removeAllViews();
            // One inflated thumbnail per detail line, showing its image and quantity. Each
            // thumbnail opens the order detail screen.
            for (int i = 0; i < produceList.size(); i++) {
                View item = LayoutInflater.from(mContext).inflate(R.layout.item_order_pic, null);
                ImageView iv = item.findViewById(R.id.iv);
                TextView tv_count = item.findViewById(R.id.tv_num);


                String s = MyUtils.getImage(produceList.get(i).goodsPic);

                UILUtils.displayImage(mContext, s, iv);

                tv_count.setText("x " + produceList.get(i).getNum());

                item.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, DingDanXiangQing.class);
                        intent.putExtra("dingdanhao", orderList.getOrderNo());
                        intent.putExtra("flag", "1");
                        // The courier fields are written to static fields on Constans just before
                        // the detail screen starts. The count link and the whole row do the same.
                        Constans.EmsCom = orderList.getEmsCom();
                        Constans.EmsNo = orderList.getEmsNo();

                        mContext.startActivity(intent);

                    }
                });

                ly_produce.addView(item);

            }


            // Tapping the item count opens the same detail screen as a thumbnail.
            count.setText("共" + orderList.getNum() + "件");

            count.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DingDanXiangQing.class);
                    intent.putExtra("dingdanhao", orderList.getOrderNo());
                    intent.putExtra("flag", "1");
                    Constans.EmsCom = orderList.getEmsCom();
                    Constans.EmsNo = orderList.getEmsNo();

                    mContext.startActivity(intent);
                }
            });


            // Dials the seller's number from getSellerUserDp, not the getTel value shown in
            // tv_phone.
            tv_phone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 跳转至拨号界面
                    MyUtils.Dial(mContext, orderList.getSellerUserDp().getTel());

                }
            });


            // Delete is handed to showCancleOrder with the order number, and only when a
            // MyOrderActivity hosts the list.
            deleteOrder.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (myOrderActivity != null)
                        myOrderActivity.showCancleOrder(orderList.getOrderNo());

                }
            });

            // 申请退款
            applyTuiKuan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Sends the order number, status and id as strings to the refund choice
                    // screen. The return button below sends the same extras.
                    Intent intent = new Intent(mContext, RefundSelectActivity.class);
                    intent.putExtra("dingdanhao", orderList.getOrderNo());
                    intent.putExtra("status", orderList.getStatus() + "");
                    intent.putExtra("orderId", orderList.getId() + "");
                    mContext.startActivity(intent);


                }
            });

            tv_retrun.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 申请退款
                    Intent intent = new Intent(mContext, RefundSelectActivity.class);
                    intent.putExtra("dingdanhao", orderList.getOrderNo());
                    intent.putExtra("status", orderList.getStatus() + "");
                    intent.putExtra("orderId", orderList.getId() + "");
                    mContext.startActivity(intent);
                }
            });


            // Opens the refund-application screen with no extras.
            cancleOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, ApplyTuikuanActivity.class));
                }
            });

            orderComing.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Rating needs both the order number and the shop id.
                    Intent intent = new Intent(mContext, EvaluateActivity.class);
                    intent.putExtra("orderNo", orderList.getOrderNo());
                    intent.putExtra("shopId", orderList.getShopId());
                    mContext.startActivity(intent);
                }
            });


            // 选择物流
            selectLogistic.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Extras cross over: the courier company goes as "expressNo" and the tracking
                    // number as "orderNo". Name and picture come from the first detail line, so at
                    // least one must exist.
                    Intent intent = new Intent(mContext, SelectLogisticActivity.class);
                    intent.putExtra("expressNo", orderList.getEmsCom());
                    intent.putExtra("orderNo", orderList.getEmsNo());
                    intent.putExtra("name", orderList.getOrderDetails().get(0).getName());
                    intent.putExtra("pic", orderList.getOrderDetails().get(0).getMiniPic());
                    mContext.startActivity(intent);
                }
            });


            // A tap anywhere on the row opens the order detail, after storing the courier fields
            // the same way the thumbnails do.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 跳转至订单详情界面
                    Intent intent = new Intent(mContext, DingDanXiangQing.class);
                    intent.putExtra("dingdanhao", orderList.getOrderNo());
                    intent.putExtra("flag", "1");
                    Constans.EmsCom = orderList.getEmsCom();
                    Constans.EmsNo = orderList.getEmsNo();

                    mContext.startActivity(intent);
                }
            });
            ly_bottom.setVisibility(View.GONE);

            return view;
        }


    }
}
