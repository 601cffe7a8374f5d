/*
 * Fills each row of an order's product list from CheckOrder.Produce entries held in a plain
 * List<Object>. getView reads the entry at the row's position, then sets the thumbnail, name,
 * spec, quantity, minimum-order text and price labels. The price shown depends on the saved value
 * from SPUtils.getTK() and the global Constans.isprice flag. Tapping a row opens ProductActivity
 * for that product, and setType decides whether the status label appears.
 */
package com.taltevio.app.personal.adapt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.bean.CheckOrder;
import com.taltevio.app.home.ProductActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.UILUtils;

import java.util.List;

/**
 * 我的订单适配器
 */
public class MyProduceAdapt extends BaseAdapter {
    private Context mContext;
    /**
     * Items are cast to CheckOrder.Produce in getView, so every element must be of that type or
     * the cast throws ClassCastException.
     */
    List<Object> mList;

    /**
     * Only the value 1 makes tv_status visible; set it before the list is drawn, because getView
     * reads it on every bind.
     */
    public void setType(int type) {
        this.type = type;
    }

    int type;

    String orderNo;
    public MyProduceAdapt(Context mContext, List<Object> mList) {
        this.mContext = mContext;
        this.mList = mList;

    }


    @Override
    public int getCount() {
        return this.mList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A recycled row is reused as is, so every label below has its visibility set each time to
        // clear the previous product's state.
        if (view == null) {
            view = LayoutInflater.from(this.mContext).inflate(R.layout.view_my_order_produce_item, null);

        }
        TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
        TextView tv_ware_status = (TextView) view.findViewById(R.id.tv_ware_status);
        TextView tv_startnum = (TextView) view.findViewById(R.id.tv_startnum);
        TextView tv_danwei = (TextView) view.findViewById(R.id.tv_danwei);
        TextView tv_oldprice = (TextView) view.findViewById(R.id.tv_oldprice);
        if (type == 1) {
            tv_status.setVisibility(View.VISIBLE);
        } else {
            tv_status.setVisibility(View.GONE);
        }
        CheckOrder.Produce produce = (CheckOrder.Produce) this.mList.get(position);
        tv_danwei.setVisibility(View.VISIBLE);
        tv_danwei.setText("/" + produce.unit);

        ImageView iv_shop_img = (ImageView) view.findViewById(R.id.iv_produce);
        String pic = MyUtils.getImage(produce.miniPic);
        UILUtils.displayImage(this.mContext, pic, iv_shop_img);

        TextView tv_spname = (TextView) view.findViewById(R.id.tv_name);
        tv_spname.setText(produce.name);
        // For example, startNum 5 with unit "kg" shows "5kg" followed by the minimum-order suffix.
        // Zero or negative uses INVISIBLE rather than GONE, so the row keeps its space.
        if (produce.startNum > 0) {
            tv_startnum.setVisibility(View.VISIBLE);
            tv_startnum.setText(produce.startNum + produce.unit + "起订");
        } else {
            tv_startnum.setVisibility(View.INVISIBLE);
        }
        TextView tv_spec = (TextView) view.findViewById(R.id.tv_spec);
        tv_spec.setText(produce.specification);

        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        tv_num.setText(produce.num + "");

        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        // With an empty saved value and Constans.isprice on, only the plain price is shown.
        // Otherwise the discount price is shown, along with the member price when the two differ.
        if (TextUtils.isEmpty(SPUtils.getTK())&& Constans.isprice) {
            tv_price.setText("¥ " + MyUtils.format1(produce.price));

        } else {
            tv_price.setText("¥ " + MyUtils.format1(produce.discountPrice));
            // Both prices go through format10 first, so values that round to the same figure count
            // as equal and the old-price label stays hidden.
            if (MyUtils.format10(produce.memberPrice).doubleValue() == MyUtils.format10(produce.discountPrice).doubleValue()) {
                tv_oldprice.setText("¥ " + MyUtils.format1(produce.memberPrice));
                tv_oldprice.setVisibility(View.GONE);
            } else {
                tv_oldprice.setVisibility(View.VISIBLE);
                tv_oldprice.getPaint().setAntiAlias(true);//抗锯齿
                // The struck-through member price is shown next to the discount price only when
                // the two differ.
                tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_oldprice.setText("¥ " + MyUtils.format1(produce.memberPrice));
            }
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ProductActivity.class);
                Bundle bundle = new Bundle();
                // The product is looked up again from mList at click time, using the position
                // captured when the row was bound. The skuId is passed as a string built by
                // concatenation.
                bundle.putString("id", ((CheckOrder.Produce) MyProduceAdapt.this.mList.get(position)).sellerWareId);
                bundle.putString("skuId", ((CheckOrder.Produce) MyProduceAdapt.this.mList.get(position)).skuId + "");
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        // The label is hidden first so a recycled row does not keep it. Only the status "2" shows
        // it; a null status throws inside the try and the label stays hidden.
        tv_ware_status.setVisibility(View.GONE);
        try {
            //商品状态为 "2" 时显示状态标签
            if (produce.sellerWareStatus.equals("2")) {
                tv_ware_status.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        return view;
    }
}
