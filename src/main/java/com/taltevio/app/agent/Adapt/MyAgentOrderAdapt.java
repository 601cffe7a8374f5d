/*
 * Renders each OrderList in the list as an order card for a BaseAdapter-backed list: order time,
 * status, delivery address, totals, a row of product thumbnails and several action buttons.
 * getView rebuilds the card's text, visibility and click listeners on every call, so a recycled
 * row never keeps the previous order's state. Button clicks either start other activities,
 * carrying order fields as Intent extras, or call addShop/showCancleOrder on the host when it is a
 * MyAgentOrderActivity. It shares static state through Constans: clicks that open the order detail
 * write EmsCom and EmsNo there first, and the send button reads aptitudeState to pick its target.
 */
package com.taltevio.app.agent.Adapt;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.agent.AgentSendActivity;
import com.taltevio.app.agent.MyAgentOrderActivity;
import com.taltevio.app.bean.OrderBean;
import com.taltevio.app.bean.OrderList;
import com.taltevio.app.personal.AptitudeActivity;
import com.taltevio.app.personal.BecomeWareActivity;
import com.taltevio.app.personal.DingDanXiangQing;
import com.taltevio.app.personal.PayActivity;
import com.taltevio.app.personal.SelectLogisticActivity;
import com.taltevio.app.returngoods.ReturnListActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyListView;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.UILUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The caller's list is kept by reference, not copied, so rows reflect whatever that list holds
 * when the view next asks for count or items.
 */
public class MyAgentOrderAdapt extends BaseAdapter {
    /**
     * Set only when the constructor's context is a MyAgentOrderActivity; otherwise it stays null
     * and the tv_pay_order and tv_cancle_order clicks do nothing.
     */
    MyAgentOrderActivity myAgentOrderActivity;
    private Context mContext;
    List<OrderList> mList;
    int type = 0;

    public MyAgentOrderAdapt(Context context, List<OrderList> mList) {
        mContext = context;
        this.mList = mList;
        if (mContext instanceof MyAgentOrderActivity) {
            myAgentOrderActivity = (MyAgentOrderActivity) mContext;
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
        // The row id is just the position, so ids change when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A recycled convertView is reused as is, which is why every view below has its text,
        // visibility and listener set again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.view_my_agent_order_item, null);
        }
        final OrderList orderList = mList.get(i);
        TextView tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
        TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);
        TextView tv_total_count = (TextView) convertView.findViewById(R.id.tv_total_count);
        TextView tv_coming_order = (TextView) convertView.findViewById(R.id.tv_send_order);
        TextView tv_delete = (TextView) convertView.findViewById(R.id.tv_apply_deal);
        LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.ly_bottom);
        MyListView my_produces = (MyListView) convertView.findViewById(R.id.my_produces);
        TextView tv_total_price = (TextView) convertView.findViewById(R.id.tv_total_price);
        TextView tv_count = (TextView) convertView.findViewById(R.id.tv_count);
        TextView tv_fee = (TextView) convertView.findViewById(R.id.tv_fee);
        LinearLayout pic = (LinearLayout) convertView.findViewById(R.id.linearLayout17);
        ImageView iv_mark = MyUtils.getViewFromVH(convertView, R.id.iv_mark);
        TextView tv_store_address = (TextView) convertView.findViewById(R.id.tv_store_address);
        TextView tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
        TextView phone = (TextView) convertView.findViewById(R.id.tv_phone);
        TextView tv_pay_order = (TextView) convertView.findViewById(R.id.tv_coming_order);
        TextView tv_cancle_order = (TextView) convertView.findViewById(R.id.tv_delete_order);
        TextView tv_whours = MyUtils.getViewFromVH(convertView, R.id.tv_whours);
        TextView tv_confirm = MyUtils.getViewFromVH(convertView, R.id.tv_pay_order);
        iv_mark.setVisibility(View.GONE);
        tv_whours.setText("合包弹-" + orderList.getSalesDepotName());
        tv_total_count.setText("总计" + orderList.skuCount + "件商品 合计:");
        tv_total_price.setText("¥ " + MyUtils.format1(orderList.payAmount));
        // The deduction string is parsed to a double and turned back into a string before
        // formatting, so "5" reaches format1 as "5.0"; a null value throws NullPointerException
        // and a non-numeric one throws NumberFormatException, both from parseDouble.
        tv_fee.setText("(余额抵扣¥" +
                MyUtils.format1(String.valueOf(Double.parseDouble(orderList.getWalletDeduction()))) + ")");
        tv_store_name.setText(orderList.getShopName());
        phone.setText(orderList.getReceiver() + "  " + orderList.getTel());
        tv_store_address.setText(orderList.getProvince() + orderList.getCity()
                + orderList.getArea() + orderList.getAddress());
        tv_shop_name.setText(orderList.orderTime + " 下单");
        // Copies the order's goods into a new list that the thumbnail loop below iterates.
        final List<OrderBean> goodsList = new ArrayList<>();
        goodsList.addAll(orderList.list);
        phone.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyUtils.Dial(mContext, orderList.getTel());
                    }
                });
        tv_cancle_order.setVisibility(View.GONE);
        tv_confirm.setVisibility(View.GONE);
        // This text is replaced a few lines later when the order has an after-sale return in
        // progress.
        tv_status.setText(orderList.orderStatusText);
        tv_confirm.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When del is "0" only a toast is shown; any other value opens
                        // PayActivity. Status 1 sends flag "0" without orderNoStr, while any other
                        // status, for example 3, sends flag "1" plus orderNoStr.
                        if (!orderList.getDel().equals("0")) {
                            Intent intent = new Intent(mContext, PayActivity.class);
                            if (orderList.getStatus() == 1) {
                                intent.putExtra("flag", "0");
                            } else {
                                intent.putExtra("orderNoStr", orderList.getOrderNo());
                                intent.putExtra("flag", "1");
                            }
                            intent.putExtra("shopId", orderList.getShopId());
                            intent.putExtra("phone", orderList.getTel());
                            intent.putExtra("orderNo", orderList.getOrderNo());
                            intent.putExtra("priceSum", orderList.getShouldPayAmount());
                            intent.putExtra("enter", "1");
                            mContext.startActivity(intent);
                        } else {
                            ToastUtils.showCustomToast(mContext, "订单已取消");
                        }
                    }
                });
        linearLayout.setVisibility(View.VISIBLE);

        // Return status "1" or "5" overrides the status text; the click listener below repeats the
        // same test at click time, so tapping the status only navigates for those two values.
        if (orderList.getReturnStatus().equals("1") || orderList.getReturnStatus().equals("5")) {
            tv_status.setText("售后处理中");
        }
        tv_status.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (orderList.getReturnStatus().equals("1") || orderList.getReturnStatus().equals("5")) {
                            Intent intent = new Intent(mContext, ReturnListActivity.class);
                            // orderId is concatenated with "" so the extra is passed as a String.
                            intent.putExtra("orderId", orderList.orderId + "");
                            mContext.startActivity(intent);
                        }
                    }
                });
        // Adds this order's number through the host activity; without a MyAgentOrderActivity host
        // the click is ignored.
        tv_pay_order.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (myAgentOrderActivity != null) {
                            myAgentOrderActivity.addShop(orderList.getOrderNo());
                        }
                    }
                });
        tv_cancle_order.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (myAgentOrderActivity != null) {
                            myAgentOrderActivity.showCancleOrder(orderList.getOrderNo());
                        }
                    }
                });
        // The tracking company and number go into shared static fields just before the detail
        // screen starts; tapping a thumbnail writes the same pair the same way.
        tv_count.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, DingDanXiangQing.class);
                        intent.putExtra("orderId", orderList.orderId + "");
                        intent.putExtra("dingdanhao", orderList.getOrderNo());
                        intent.putExtra("flag", "1");
                        Constans.EmsCom = orderList.getEmsCom();
                        Constans.EmsNo = orderList.getEmsNo();
                        mContext.startActivity(intent);
                    }
                });
        tv_coming_order.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Status 4 branches on the shared aptitudeState: 1 opens AgentSendActivity
                        // with the whole OrderList as the "list" extra, 2, 3 and 4 each show a
                        // toast and open AptitudeActivity, and any other value does nothing.
                        if (orderList.getStatus() == 4) {
                            if (Constans.aptitudeState == 1) {
                                Intent intent = new Intent(mContext, AgentSendActivity.class);
                                intent.putExtra("list", orderList);
                                mContext.startActivity(intent);
                            } else if (Constans.aptitudeState == 2) {
                                ToastUtils.showCustomToast(mContext, "资质审核不通过!");
                                mContext.startActivity(new Intent(mContext, AptitudeActivity.class));
                            } else if (Constans.aptitudeState == 3) {
                                ToastUtils.showCustomToast(mContext, "资质审核未提交审核!");
                                mContext.startActivity(new Intent(mContext, AptitudeActivity.class));
                            } else if (Constans.aptitudeState == 4) {
                                ToastUtils.showCustomToast(mContext, "资质审核中!");
                                mContext.startActivity(new Intent(mContext, AptitudeActivity.class));
                            }
                        } else if (orderList.getStatus() == 5) {
                            Intent intent = new Intent(mContext, SelectLogisticActivity.class);
                            intent.putExtra("expressNo", orderList.getEmsCom());
                            intent.putExtra("orderNo", orderList.getEmsNo());
                            // Throws if getOrderDetails is empty.
                            intent.putExtra("pic", orderList.getOrderDetails().get(0).getMiniPic());
                            mContext.startActivity(intent);
                        }
                    }
                });
        // Opens BecomeWareActivity whatever the order's state.
        tv_delete.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mContext.startActivity(new Intent(mContext, BecomeWareActivity.class));
                    }
                });
        // Clears thumbnails left in a recycled row; without this, each rebind would append this
        // order's pictures after the previous order's.
        pic.removeAllViews();

        for (int j = 0; j < goodsList.size(); j++) {
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_order_pic, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
            // Uses miniPic when it is non-null and non-empty, otherwise goodsPic.
            if (!TextUtils.isEmpty(goodsList.get(j).miniPic)) {
                UILUtils.displayImage(mContext, MyUtils.getImage(goodsList.get(j).miniPic), iv);
            } else {
                UILUtils.displayImage(mContext, MyUtils.getImage(goodsList.get(j).goodsPic), iv);
            }
            tv_num.setText("x " + goodsList.get(j).qty);
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, DingDanXiangQing.class);
                            intent.putExtra("dingdanhao", orderList.getOrderNo());
                            intent.putExtra("orderId", orderList.orderId + "");
                            intent.putExtra("flag", "1");
                            Constans.EmsCom = orderList.getEmsCom();
                            Constans.EmsNo = orderList.getEmsNo();
                            mContext.startActivity(intent);
                        }
                    });
            pic.addView(view);
        }
        tv_count.setText("共" + orderList.skuCount + "件");
        // Both buttons are hidden again at the end, after all their listeners are attached.
        tv_confirm.setVisibility(View.GONE);
        tv_cancle_order.setVisibility(View.GONE);
        return convertView;
    }
}
