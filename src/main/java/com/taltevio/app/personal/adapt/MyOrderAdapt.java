/*
 * Shows each order as a card in a list. A card has summary text, a strip of thumbnails for its
 * goods, and action buttons whose visibility comes from the order's fields. Buttons either open
 * another screen with the order's identifiers as intent extras or call back into MyOrderActivity
 * when that is the host context. Rows are recycled, so getView first hides every action button,
 * clears the thumbnail strip and rebinds each listener. Only then does it show the buttons the
 * current order allows. Opening order details also writes the order's courier fields into static
 * fields on Constans.
 */
package com.taltevio.app.personal.adapt;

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
import com.taltevio.app.agent.RefundSelectActivity;
import com.taltevio.app.bean.OrderBean;
import com.taltevio.app.bean.OrderList;
import com.taltevio.app.evaluate.EvaluateActivity;
import com.taltevio.app.personal.ApplyTuikuanActivity;
import com.taltevio.app.personal.DingDanXiangQing;
import com.taltevio.app.personal.MyOrderActivity;
import com.taltevio.app.personal.PayActivity;
import com.taltevio.app.personal.SelectLogisticActivity;
import com.taltevio.app.returngoods.ReturnGoodActivity;
import com.taltevio.app.returngoods.ReturnListActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyListView;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.UILUtils;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapt extends BaseAdapter{
    /**
     * The constructor stores the caller's list by reference, so the caller's edits appear after
     * notifyDataSetChanged.
     */
    List<OrderList> mList;
    int type = 0;

    public void setType(int type) {
        this.type = type;
    }

    private Context mContext;
    /**
     * This stays null unless the adapter was built with a MyOrderActivity context. Each callback
     * into it checks for null, so in any other host the add-shop, cancel and finish buttons do
     * nothing.
     */
    MyOrderActivity myOrderActivity;

    public MyOrderAdapt(Context mContext, List<OrderList> mList) {
        this.mContext = mContext;
        this.mList = mList;
        if (this.mContext instanceof MyOrderActivity){
            myOrderActivity = (MyOrderActivity) this.mContext;
        }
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row may still show another order's state, so everything below must set or
        // reset each view rather than assume defaults.
        if(convertView==null)
            convertView= LayoutInflater.from(mContext).inflate(R.layout.view_my_order_item,null);
        final OrderList orderList=mList.get(position);
        TextView tv_shop_name= (TextView) convertView.findViewById(R.id.tv_shop_name);
        TextView tv_status= (TextView) convertView.findViewById(R.id.tv_status);
        TextView tv_total_count= (TextView)convertView.findViewById(R.id.tv_total_count);
        TextView tv_select_logistic= (TextView) convertView.findViewById(R.id.tv_select_logistic);
        TextView tv_apply_tuikuan= (TextView)convertView.findViewById(R.id.tv_apply_tuikuan);
        TextView tv_confirm_receive= (TextView)convertView.findViewById(R.id.tv_confirm_receive);
        TextView tv_cancle_order= (TextView)convertView.findViewById(R.id.tv_cancle_order);
        TextView tv_pay_order= (TextView)convertView.findViewById(R.id.tv_pay_order);
        TextView tv_delete_order= (TextView)convertView.findViewById(R.id.tv_delete_order);
        TextView tv_evalute= (TextView) convertView.findViewById(R.id.tv_evalute);
        TextView tv_retrun= (TextView)convertView.findViewById(R.id.tv_retrun);
        ImageView iv_mark= (ImageView) convertView.findViewById(R.id.iv_mark);
        LinearLayout ly_bottom= (LinearLayout) convertView.findViewById(R.id.ly_bottom);
        MyListView my_produces= (MyListView) convertView.findViewById(R.id.my_produces);
        TextView tv_total_price= (TextView) convertView.findViewById(R.id.tv_total_price);
        TextView tv_store_address= (TextView) convertView.findViewById(R.id.tv_store_address);
        TextView tv_store_name= (TextView) convertView.findViewById(R.id.tv_store_name);
        TextView tv_phone= (TextView) convertView.findViewById(R.id.tv_phone);
        TextView tv_fee= (TextView) convertView.findViewById(R.id.tv_fee);
        TextView tv_confirm_coash= (TextView) convertView.findViewById(R.id.tv_confirm_coash);
        TextView tv_daifu= (TextView) convertView.findViewById(R.id.tv_daifu);
        TextView tv_order_coming= (TextView) convertView.findViewById(R.id.tv_order_coming);
        TextView tv_whours= (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_whours);
        LinearLayout linearLayout17= (LinearLayout) convertView.findViewById(R.id.linearLayout17);
        TextView tv_finsh_order=(TextView) MyUtils.getViewFromVH(convertView, R.id.tv_finsh_order);

        TextView tv_count= (TextView) convertView.findViewById(R.id.tv_count);

        tv_total_count.setText("总计"+orderList.skuCount+"件商品 合计:");
        tv_total_price.setText("¥"+MyUtils.format1(orderList.payAmount));
        tv_whours.setText("合包弹-"+orderList.getSalesDepotName());
        // The wallet deduction is parsed to a double and then turned back into a string for
        // format1. A null or non-numeric value throws here and aborts the bind of the whole row.
        tv_fee.setText("(余额抵扣¥"+MyUtils.format1(""+Double.parseDouble(orderList.getWalletDeduction()))+")");
        tv_store_name.setText(orderList.getShopName());
        tv_phone.setText(orderList.getReceiver()+"  "+orderList.getTel());
        tv_store_address.setText(orderList.getProvince()+orderList.getCity()+orderList.getArea()+orderList.getAddress());
        // With no salesman the "paid by" line is hidden; otherwise it shows the salesman's name.
        if (orderList.getSalesMan()==null){
            tv_daifu.setVisibility(View.GONE);
        }else{
            tv_daifu.setVisibility(View.VISIBLE);
            tv_daifu.setText("代付人:"+orderList.getSalesMan().getSalesName()+"");
        }
        tv_shop_name.setText(orderList.orderTime+" 下单");
        // The goods are copied into a fresh list, so a null goods list simply gives no thumbnails.
        final List<OrderBean> listOrderbean = new ArrayList<>();
        if(orderList.list!=null)
            listOrderbean.addAll(orderList.list);
        // This block resets every action button to hidden, because the recycled view may carry
        // visibility from the previous order. The add-shop button is the exception and is shown
        // for every order.
        tv_pay_order.setVisibility(View.GONE);
        tv_delete_order.setVisibility(View.GONE);
        tv_select_logistic.setVisibility(View.GONE);
        tv_confirm_receive.setVisibility(View.GONE);
        tv_apply_tuikuan.setVisibility(View.GONE);
        tv_evalute.setVisibility(View.GONE);
        tv_retrun.setVisibility(View.GONE);
        tv_confirm_coash.setVisibility(View.GONE);
        tv_order_coming.setVisibility(View.VISIBLE);
        tv_finsh_order.setVisibility(View.GONE);
        iv_mark.setVisibility(View.GONE);
        tv_status.setText(orderList.orderStatusText);
        // A return status of "1" or "5" replaces the server's status text with an after-sales
        // label. getReturnStatus must not be null, or this throws.
        if(orderList.getReturnStatus().equals("1")||orderList.getReturnStatus().equals("5")){
            tv_status.setText("售后处理中");
        }
        tv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status text only navigates, to the return list for this order, in those same
                // two return states; in any other state a tap does nothing.
                if(orderList.getReturnStatus().equals("1")||orderList.getReturnStatus().equals("5")){
                    Intent intent =new Intent(mContext,ReturnListActivity.class);
                    intent.putExtra("orderId", ""+orderList.orderId);
                    mContext.startActivity(intent);
                }
            }
        });

        tv_order_coming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(myOrderActivity!=null) {
                    myOrderActivity.addShop(orderList.getOrderNo());
                }
            }
        });
        tv_confirm_receive.setVisibility(View.GONE);
        // Without this clear, a recycled row would keep the previous order's thumbnails, and new
        // ones would be added after them.
        linearLayout17.removeAllViews();
        for(int i=0;i<listOrderbean.size();i++){
            View view= LayoutInflater.from(mContext).inflate(R.layout.item_order_pic,null);
            ImageView iv=(ImageView) view.findViewById(R.id.iv);
            TextView tv_num=(TextView) view.findViewById(R.id.tv_num);
            // goodsPic is used when present, and miniPic is the fallback when goodsPic is null or
            // empty.
            if(!TextUtils.isEmpty(listOrderbean.get(i).goodsPic)){
                UILUtils.displayImage(mContext,MyUtils.getImage(listOrderbean.get(i).goodsPic),iv);
            }else{
                UILUtils.displayImage(mContext,MyUtils.getImage(listOrderbean.get(i).miniPic),iv);
            }
            tv_num.setText("x "+listOrderbean.get(i).qty);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DingDanXiangQing.class);
                    intent.putExtra("dingdanhao", orderList.getOrderNo());
                    intent.putExtra("orderId", ""+orderList.orderId);
                    intent.putExtra("flag", "1");
                    // These static fields are global, so the last card or thumbnail tapped decides
                    // which courier values they hold.
                    Constans.EmsCom = orderList.getEmsCom();
                    Constans.EmsNo = orderList.getEmsNo();
                    mContext.startActivity(intent);
                }
            });
            linearLayout17.addView(view);
        }
        // Any positive payable shows the pay button; zero or a negative value leaves it hidden
        // from the reset above.
        if(orderList.payable>0){
            tv_pay_order.setVisibility(View.VISIBLE);
        }
        tv_pay_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pay screen opens only when shouldPayAmount parses above zero, for example
                // "12.5". With "0" a toast is shown instead. A non-numeric value throws on the
                // tap.
                if (Double.parseDouble(orderList.getShouldPayAmount())>0) {
                    Intent intent = new Intent(mContext, PayActivity.class);
                    // A payable of 1 sends flag "0" and no orderNoStr. Any other positive value,
                    // such as 2, sends flag "1" along with the order number as orderNoStr.
                    if (orderList.payable==1) {
                        intent.putExtra("flag", "0");
                    }else{
                        intent.putExtra("orderNoStr", orderList.getOrderNo());
                        intent.putExtra("flag", "1");
                    }
                    intent.putExtra("phone", orderList.getTel());
                    intent.putExtra("orderNo", orderList.getOrderNo());
                    intent.putExtra("shopId", orderList.siteId);
                    intent.putExtra("priceSum", orderList.getShouldPayAmount());
                    intent.putExtra("enter", "1");
                    mContext.startActivity(intent);
                }else{
                    ToastUtils.showCustomToast(mContext, "订单未核销");
                }
            }
        });
        // The count text opens the same detail screen as the thumbnails and the whole card, with
        // the same extras.
        tv_count.setText("共"+orderList.skuCount+"件");
        tv_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DingDanXiangQing.class);
                intent.putExtra("dingdanhao", orderList.getOrderNo());
                intent.putExtra("orderId", ""+orderList.orderId);
                intent.putExtra("flag", "1");
                Constans.EmsCom = orderList.getEmsCom();
                Constans.EmsNo = orderList.getEmsNo();
                mContext.startActivity(intent);
            }
        });
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyUtils.Dial(mContext,orderList.getTel());
            }
        });

        // cancelable must not be null or this throws. The button shown here is the delete view,
        // and it triggers the host's cancel dialog.
        if(orderList.cancelable.equals("1")) {//能取消时显示取消按钮
            tv_delete_order.setVisibility(View.VISIBLE);
        }
        tv_delete_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(myOrderActivity!=null)
                    myOrderActivity.showCancleOrder(orderList.getOrderNo());
            }
        });
        tv_apply_tuikuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, RefundSelectActivity.class);
                intent.putExtra("dingdanhao", orderList.getOrderNo());
                intent.putExtra("status", ""+orderList.getStatus());
                intent.putExtra("orderId", ""+orderList.orderId);
                mContext.startActivity(intent);

            }
        });
        tv_retrun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, RefundSelectActivity.class);
                intent.putExtra("dingdanhao", orderList.getOrderNo());
                intent.putExtra("status", ""+orderList.getStatus());
                intent.putExtra("orderId", ""+orderList.orderId);
                mContext.startActivity(intent);
            }
        });

        // Opens the refund-application screen without passing any extras about this order.
        tv_cancle_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//申请退款
                mContext.startActivity(new Intent(mContext, ApplyTuikuanActivity.class));
            }
        });
        // warehouseFlowStatus must not be null. Only "10" shows the finish and evaluate buttons.
        // The finish listener is attached only in this branch, so on recycled rows that fail the
        // check the button stays hidden by the reset.
        if(orderList.warehouseFlowStatus.equals("10")){
            tv_finsh_order.setVisibility(View.VISIBLE);
            tv_evalute.setVisibility(View.VISIBLE);
            tv_finsh_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check is repeated inside the tap and reads the order's field at tap
                    // time.
                    if(orderList.warehouseFlowStatus.equals("10")) {
                        if (myOrderActivity != null)
                            myOrderActivity.finshOrder(orderList.orderId);
                    }
                }
            });
        }
        tv_evalute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, EvaluateActivity.class);
                intent.putExtra("orderNo", orderList.getOrderNo());
                intent.putExtra("shopId", orderList.siteId);
                mContext.startActivity(intent);
            }
        });

        tv_select_logistic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, SelectLogisticActivity.class);
                intent.putExtra("expressNo",orderList.getEmsCom());
                intent.putExtra("orderNo",orderList.getEmsNo());
                intent.putExtra("name",orderList.getOrderDetails().get(0).getName());
                intent.putExtra("pic",orderList.getOrderDetails().get(0).getMiniPic());
                mContext.startActivity(intent);
            }
        });


        // A tap anywhere on the card opens the order detail, in the same way as the thumbnails.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DingDanXiangQing.class);
                intent.putExtra("dingdanhao", orderList.getOrderNo());
                intent.putExtra("flag", "1");
                intent.putExtra("orderId", ""+orderList.orderId);
                Constans.EmsCom = orderList.getEmsCom();
                Constans.EmsNo = orderList.getEmsNo();
                mContext.startActivity(intent);
            }
        });



        // Setting a listener again replaces the one set earlier on this view, so a tap on this
        // hidden button would now open the return-goods screen instead of the refund selection.
        tv_apply_tuikuan.setVisibility(View.GONE);
        tv_apply_tuikuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ReturnGoodActivity.class);
                intent.putExtra("orderNo",orderList.getOrderNo());
                intent.putExtra("orderId",""+orderList.orderId);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

}
