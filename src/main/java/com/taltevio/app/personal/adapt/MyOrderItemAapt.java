package com.taltevio.app.personal.adapt;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.bean.OrderBean;
import com.taltevio.app.personal.DingDanXiangQing;
import com.taltevio.app.personal.EvaluteActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.UILUtils;

import java.util.List;

/**
 * Lists the goods lines of one order. Each row shows an OrderBean's picture, name, spec, quantity
 * and price, and a tap on any row opens the detail of the order given to the constructor. The
 * order status, fixed at construction, changes the layout only when it equals 11. In that case the
 * name is cut to one line and the evaluate label gets its text.
 */
public class MyOrderItemAapt extends BaseAdapter {

    List<OrderBean> mList;
    int type;

    public void setType(int type) {
        this.type = type;
    }

    private Context mContext;

    /**
     * These order-level values are shared by every row. Taps use them instead of any per-item
     * order data.
     */
    String orderNo;
    String EmsCom;
    String EmsNo;
    String orderId;


    /**
     * This is fixed for the adapter's life. In the shown code 11 is the only value that changes
     * rendering or tap behaviour.
     */
    int status ;

    public MyOrderItemAapt(Context mContext, List<OrderBean> mList,String orderNo,int status,String EmsCom,String EmsNo,String orderId) {
        this.mContext = mContext;
        this.mList = mList;
        this.orderNo = orderNo;
        this.status = status;
        this.EmsCom = EmsCom;
        this.EmsNo = EmsNo;
        this.orderId = orderId;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_my_order_produce_item, null);
        }

        TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        final OrderBean orderBean = mList.get(position);
        // For status 11 the name is limited to one line, at most 12 ems wide, and ends with an
        // ellipsis when longer.
        if (status == 11) {
            tv_name.setSingleLine(true);
            tv_name.setEllipsize(TextUtils.TruncateAt.END);
            tv_name.setMaxEms(12);
            // The label is hidden in both branches. Its text is set only for an evaluate value of
            // 0 or 1; any other value keeps the text left from a recycled row.
            tv_status.setVisibility(View.GONE);
            if (orderBean.getEvaluate() == 0) {
                tv_status.setText("点击评价");
            } else if(orderBean.getEvaluate() == 1) {
                tv_status.setText("已评价");
            }
        } else {
            tv_status.setVisibility(View.GONE);
        }
        ImageView iv_produce = (ImageView) convertView.findViewById(R.id.iv_produce);
        // Every row loads miniPic, with no fallback to another picture field.
        UILUtils.displayImage(mContext, MyUtils.getImage(orderBean.getMiniPic()), iv_produce);

        tv_name.setText(orderBean.getName());
        ((TextView) convertView.findViewById(R.id.tv_spec)).setText("规格:" + orderBean.getTaste());
        ((TextView) convertView.findViewById(R.id.tv_num)).setText("" + orderBean.getNum());
        ((TextView) convertView.findViewById(R.id.tv_price)).setText("￥" + orderBean.getPrice());

        // Every row opens the same order detail, using the adapter's orderNo and orderId rather
        // than the item's own ids.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DingDanXiangQing.class);
                intent.putExtra("dingdanhao", orderNo);
                intent.putExtra("orderId", orderId);
                intent.putExtra("flag", "1");
                // The adapter's courier values overwrite the static fields on Constans each time a
                // row is tapped.
                Constans.EmsCom = EmsCom;
                Constans.EmsNo = EmsNo;
                mContext.startActivity(intent);
            }
        });

        tv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The evaluation screen opens only for status 11 and an unevaluated item. It
                // receives that item's name, picture, id, seller ware id and order id as strings.
                if (status == 11) {
                    if (orderBean.getEvaluate()==0) {
                        Intent intent = new Intent(mContext, EvaluteActivity.class);
                        intent.putExtra("name", orderBean.getName());
                        intent.putExtra("pic", orderBean.getMiniPic());
                        intent.putExtra("id", orderBean.getId() + "");
                        intent.putExtra("sellerWareId", orderBean.getSellerWareId() + "");
                        intent.putExtra("orderId", orderBean.getOrderId() + "");
                        mContext.startActivity(intent);
                    }
                }
            }
        });


        return convertView;
    }
}
