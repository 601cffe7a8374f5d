/*
 * Builds one confirm-order row per CheckOrder, showing the seller name, the fee total with a
 * currency prefix, a remark box and a nested list of that seller's items drawn by MyProduceAdapt.
 * Text typed into the remark box is written straight back into the CheckOrder's buyerRemark, so
 * the caller reads the remarks from the same list it passed in. The ticket type passed to the
 * constructor picks which of two hints the remark box shows.
 */
package com.taltevio.app.home.adapt;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.bean.CheckOrder;
import com.taltevio.app.personal.MyOrderActivity;
import com.taltevio.app.personal.adapt.MyProduceAdapt;
import com.taltevio.app.util.MyListView;

import java.util.ArrayList;
import java.util.List;

public class ConfirmOrderAdapt extends BaseAdapter {
    private Context mContext;
    List<CheckOrder> mList;
    MyOrderActivity myOrderActivity;
    /**
     * Compared with 1 in getView: 1 selects the first hint, and any other value selects the
     * second.
     */
    private int tickerType;

    public ConfirmOrderAdapt(Context context, List<CheckOrder> list, int ticketType) {
        mContext = context;
        mList = list;
        tickerType = ticketType;
        // Set only when the context is that activity; for any other context the field stays null.
        if (mContext instanceof MyOrderActivity) {
            myOrderActivity = (MyOrderActivity) mContext;
        }
    }

    int type = 0;

    public void setType(int type) {
        this.type = type;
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
        // A fresh view is inflated on every call, ignoring convertView, so each EditText carries
        // exactly one watcher bound to this row's CheckOrder; a reused row would keep its old
        // watcher and write into another order.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.view_confirm_order_item, null);
        final CheckOrder checkOrder = mList.get(position);
        EditText editText = (EditText) convertView.findViewById(R.id.et_free);
        TextView shopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
        shopName.setText(checkOrder.sellerName);
        TextView tvFree = (TextView) convertView.findViewById(R.id.tv_free);
        tvFree.setText("\uffe5" + checkOrder.sumFee);
        ListView listView = (ListView) convertView.findViewById(R.id.my_produces);
        List<Object> list = new ArrayList<Object>();
        // Orders with a null item list give an empty nested list instead of failing in addAll.
        if(checkOrder.list!=null){
            list.addAll(checkOrder.list);
        }
        if (tickerType == 1) {
            editText.setHint("请输入给卖家留言");
        } else {
            editText.setHint("请输入给卖家留言或者开票信息");
        }
        // Filled before the watcher is attached, so loading the saved remark does not trigger a
        // write-back.
        editText.setText(checkOrder.buyerRemark);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit replaces the whole remark on the shared CheckOrder, so the latest
                // text is kept even after the row scrolls away.
                checkOrder.buyerRemark = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        listView.setAdapter(new MyProduceAdapt(mContext,list));
        // Called after setAdapter so the helper works on this row's items.
        MyListView.setListViewHeightBasedOnChildren(listView);
        return convertView;
    }

}
