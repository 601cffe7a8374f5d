/*
 * Lists the unsettled orders passed in as a serialized ToPayBean list under the "list" extra. It
 * sums their payable amounts into one total and renders each order through the inner Loadpter
 * adapter. The stored "mergePay" preference decides whether a combined pay bar or per-row pay
 * buttons appear. The stored "type" preference decides whether paying is allowed. Both pay paths
 * start PayActivity with "flag" and "enter" set to "1" and an "orderNoStr" of order numbers. A
 * row's item count or arrow opens OrderWareActivity, with that order's details converted to
 * CheckOrder.Produce entries.
 */
package com.taltevio.app.home;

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
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.CheckOrder;
import com.taltevio.app.bean.ToPayBean;
import com.taltevio.app.personal.PayActivity;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.UILUtils;
import com.taltevio.app.ware.OrderWareActivity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 未结算
 */

public class ToPayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in onCreate to the most recently created instance, and cleared when that instance is destroyed.
     */
    public static ToPayActivity toPayActivity;
    TextView tv_store_name, tv_go_all_pay, tv_count_money;
    LinearLayout l_pay;
    ListView listView;
    /**
     * Replaced in UI() by the list from the intent. The adapter and the pay handlers read this
     * field directly, so they always see the intent's list.
     */
    List<ToPayBean> list = new ArrayList<>();
    /**
     * Running total of every order's payable amount. It is also sent as "priceSum" when all orders
     * are paid together.
     */
    private double allprice;
    /**
     * Stays 0 when the preference is empty. A value of 1 shows the combined pay bar l_pay and
     * hides each row's own pay button.
     */
    private int mergePay = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_pay);
        // Set before UI() runs, so the static reference is in place before the list is built.
        toPayActivity = this;
        UI();
    }

    @Override
    protected void onDestroy() {
        // Clears the reference only if it still points to this instance. Example: instance A is
        // created, then B, so the field holds B. When A is later destroyed, the field stays B.
        if (toPayActivity == this) {
            toPayActivity = null;
        }
        super.onDestroy();
    }

    private void UI() {
        // Parsed only when non-empty. A non-numeric stored value would throw NumberFormatException
        // here.
        if (!TextUtils.isEmpty(SPUtils.getSValues("mergePay"))) {
            mergePay = Integer.parseInt(SPUtils.getSValues("mergePay"));
        }
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        TextView tvtitel = (TextView) findViewById(R.id.tv_titleitem);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        l_pay = (LinearLayout) findViewById(R.id.l_pay);
        tv_go_all_pay = (TextView) findViewById(R.id.tv_go_all_pay);
        tv_go_all_pay.setOnClickListener(this);
        // Unchecked cast of the extra. The rest of UI() assumes it is non-null.
        list = (List<ToPayBean>) getIntent().getSerializableExtra("list");
        tv_count_money = (TextView) findViewById(R.id.tv_count_money);
        for (int i=0;i<list.size();i++){
            // Each step adds through BigDecimal.valueOf, which uses the double's shortest decimal
            // form. Example: 0.1 and 0.2 give 0.3, where plain double addition gives
            // 0.30000000000000004. A payable string that does not parse as a number throws here.
            allprice = BigDecimal.valueOf(allprice).add(BigDecimal.valueOf(Double.parseDouble(list.get(i).payable))).doubleValue();
        }
        tv_count_money.setText("¥ " + MyUtils.format1(String.valueOf(allprice)));
        // Shown first, then hidden again below when the stored type is "2".
        tv_go_all_pay.setVisibility(View.VISIBLE);
        // With an empty list, the store name is left as the layout's default. The total stays 0.
        if (list.size() > 0) {
            tv_store_name.setText(list.get(0).shopName);
        }
        if (mergePay == 1) {
            l_pay.setVisibility(View.VISIBLE);
        } else {
            l_pay.setVisibility(View.GONE);
        }
        if(SPUtils.getSValues("type").equals("2")){
            tv_go_all_pay.setVisibility(View.GONE);
        }
        tvtitel.setText("未结订单支付提醒");
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(new Loadpter());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.tv_go_all_pay:
                // Only type "1" may pay. Every other type gets a toast instead of the payment
                // screen.
                if(SPUtils.getSValues("type").equals("1")){
                    Intent intent1 = new Intent(this, PayActivity.class);
                    intent1.putExtra("flag", "1");
                    // The total is sent in Double.toString form, so 12.5 becomes "12.5".
                    intent1.putExtra("priceSum", "" + allprice);
                    String orderNoStr = "";
                    // Joins the order numbers with commas and no trailing comma. Example: A1, B2,
                    // C3 becomes "A1,B2,C3"; a single order yields just its number; an empty list
                    // yields "".
                    for (int i = 0; i < list.size(); i++) {
                        if (i == list.size() - 1) {
                            orderNoStr = orderNoStr + list.get(i).orderNo;
                        } else {
                            orderNoStr = orderNoStr + list.get(i).orderNo + ",";
                        }
                    }

                    intent1.putExtra("orderNoStr", orderNoStr);
                    intent1.putExtra("enter", "1");

                    startActivity(intent1);
                }else{
                    ToastUtils.showCustomToast(ToPayActivity.this, "暂无权限帮忙支付");
                }

                break;
        }
    }


    /**
     * Binds one row per entry of the outer list. The count, items and ids all come straight from
     * that field.
     */
    class Loadpter extends BaseAdapter {

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused. Only a null convertView inflates a new one.
            if (convertView == null) {
                convertView = LayoutInflater.from(ToPayActivity.this).inflate(R.layout.item_order_ware, null);
            }
            TextView tv_dingdan = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_dingdan);
            TextView tv_storehouse = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_storehouse);
            TextView tv_time = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_time);
            TextView tv_songhuo_time = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_songhuo_time);
            TextView tv_count = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_count);
            TextView tv_pay_order = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_pay_order);
            TextView tv_count_price = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_count_price);
            ImageView iv_right = (ImageView) MyUtils.getViewFromVH(convertView, R.id.iv_right);
            tv_count_price.setText("¥ " + MyUtils.format1(list.get(position).payable));
            LinearLayout linearLayout17 = (LinearLayout) convertView.findViewById(R.id.linearLayout17);
            // The visibility rules run in order and the last one wins. With type "2" the button is
            // hidden whatever mergePay is.
            tv_pay_order.setVisibility(View.VISIBLE);
            if (mergePay == 1) {
                tv_pay_order.setVisibility(View.GONE);
            } else {
                tv_pay_order.setVisibility(View.VISIBLE);
            }
            if(SPUtils.getSValues("type").equals("2")){
                tv_pay_order.setVisibility(View.GONE);
            }
            tv_dingdan.setText(list.get(position).orderNo);
            tv_storehouse.setText(list.get(position).whNo);
            tv_count.setText("共" + list.get(position).skuQty + "件");
            // Times are stored as numeric strings and parsed to long for MyUtils.strTime. An empty
            // value shows fixed placeholder text instead.
            if (!TextUtils.isEmpty(list.get(position).orderTime)) {
                tv_time.setText(MyUtils.strTime(Long.parseLong(list.get(position).orderTime)));
            } else {
                tv_time.setText("暂无");
            }
            if (!TextUtils.isEmpty(list.get(position).pickUpTime)) {
                tv_songhuo_time.setText(MyUtils.strTime(Long.parseLong(list.get(position).pickUpTime)));
            } else {
                tv_songhuo_time.setText("暂无");
            }
            // Clears thumbnails left from the row this view showed before. Without it, a recycled
            // view would stack the earlier order's items ahead of this one's.
            linearLayout17.removeAllViews();
            // Adds one thumbnail per detail line, labelled with its ship quantity.
            for (int j = 0; j < list.get(position).details.size(); j++) {
                View view1 = LayoutInflater.from(ToPayActivity.this).inflate(R.layout.item_order_pic, null);
                ImageView ima = (ImageView) view1.findViewById(R.id.iv);
                TextView num = (TextView) view1.findViewById(R.id.tv_num);
                num.setText("x " + list.get(position).details.get(j).shipQty);

                UILUtils.displayImage(ToPayActivity.this, MyUtils.getImage(list.get(position).details.get(j).itemPic), ima);

                linearLayout17.addView(view1);
            }
            // Listeners are set again on every bind, so a recycled view acts on the current
            // position and not the one it first showed.
            tv_pay_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(SPUtils.getSValues("type").equals("1")) {
                        Intent intent1 = new Intent(ToPayActivity.this, PayActivity.class);
                        intent1.putExtra("flag", "1");
                        // Pays for this order alone. "priceSum" is the row's payable string as
                        // stored, and "orderNoStr" holds only this order number.
                        intent1.putExtra("orderNo", list.get(position).orderNo);
                        intent1.putExtra("priceSum", list.get(position).payable);
                        String orderNo = list.get(position).orderNo;
                        intent1.putExtra("orderNoStr", orderNo);
                        intent1.putExtra("enter", "1");
                        startActivity(intent1);
                    }else{
                        ToastUtils.showCustomToast(ToPayActivity.this, "暂无权限帮忙支付");
                    }
                }
            });
            // Converts the order's details into CheckOrder.Produce entries for OrderWareActivity.
            // The arrow listener below repeats this same conversion.
            tv_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<CheckOrder.Produce> list1 = new ArrayList<>();
                    list1.clear();
                    for (int i = 0; i < list.get(position).details.size(); i++) {
                        CheckOrder checkOrder = new CheckOrder();
                        // Produce is an inner class, so each entry needs an enclosing CheckOrder,
                        // and a new one is made per detail.
                        CheckOrder.Produce pr = checkOrder.new Produce();
                        pr.num = list.get(position).details.get(i).getShipQty();
                        // The price, memberPrice and discountPrice fields all take the detail's
                        // discountPrice.
                        pr.price = list.get(position).details.get(i).discountPrice;
                        pr.memberPrice = list.get(position).details.get(i).discountPrice;
                        pr.discountPrice = list.get(position).details.get(i).discountPrice;
                        pr.miniPic = list.get(position).details.get(i).itemPic;
                        pr.specification = list.get(position).details.get(i).skuName;
                        pr.name = list.get(position).details.get(i).goodsName;
                        pr.sellerWareId = list.get(position).details.get(i).goodsId;
                        // A skuId that is not an integer throws NumberFormatException and the
                        // screen does not open.
                        pr.skuId = Integer.parseInt(list.get(position).details.get(i).skuId);
                        pr.startNum = 0;
                        pr.unit = list.get(position).details.get(i).unitName;
                        list1.add(pr);
                    }
                    Intent intent = new Intent(ToPayActivity.this, OrderWareActivity.class);
                    intent.putExtra("enter", "0");
                    // Passed as Serializable, so every Produce entry must serialize along with the
                    // ArrayList.
                    intent.putExtra("list", (Serializable) list1);
                    startActivity(intent);
                }
            });
            // Same conversion and target as the item-count listener, so both controls open the
            // same screen.
            iv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<CheckOrder.Produce> list1 = new ArrayList<>();
                    list1.clear();
                    for (int i = 0; i < list.get(position).details.size(); i++) {
                        CheckOrder checkOrder = new CheckOrder();
                        CheckOrder.Produce pr = checkOrder.new Produce();
                        pr.num = list.get(position).details.get(i).getShipQty();
                        pr.price = list.get(position).details.get(i).discountPrice;
                        pr.memberPrice = list.get(position).details.get(i).discountPrice;
                        pr.discountPrice = list.get(position).details.get(i).discountPrice;
                        pr.miniPic = list.get(position).details.get(i).itemPic;
                        pr.specification = list.get(position).details.get(i).skuName;
                        pr.name = list.get(position).details.get(i).goodsName;
                        pr.sellerWareId = list.get(position).details.get(i).goodsId;
                        pr.skuId = Integer.parseInt(list.get(position).details.get(i).skuId);
                        pr.startNum = 0;
                        pr.unit = list.get(position).details.get(i).unitName;
                        list1.add(pr);
                    }
                    Intent intent = new Intent(ToPayActivity.this, OrderWareActivity.class);
                    intent.putExtra("enter", "0");
                    intent.putExtra("list", (Serializable) list1);
                    startActivity(intent);
                }
            });
            return convertView;
        }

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
            // The row position doubles as the item id, since the beans carry no numeric id used
            // here.
            return position;
        }
    }
}
