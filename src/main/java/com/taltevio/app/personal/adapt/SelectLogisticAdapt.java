/*
 * Draws logistics entries as a vertical timeline, showing each list item's String.valueOf text
 * next to a circle marker and two connector views. Every row is first reset to the default color,
 * circle and connectors, then styled by its position. The first row is highlighted and loses its
 * top connector, and the last row loses its bottom connector.
 */
package com.taltevio.app.personal.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.personal.MyOrderActivity;

import java.util.List;

/**
 * 物流列表适配器
 */
public class SelectLogisticAdapt extends BaseAdapter {
    private Context mContext;
    List<Object> mList;
    int type = 0;

    public SelectLogisticAdapt(Context mContext, List<Object> mList) {
        this.mContext = mContext;
        this.mList = mList;
        // myOrderActivity is set only when the adapter is built from a MyOrderActivity; with any
        // other Context it stays null.
        if (this.mContext instanceof MyOrderActivity) {
            myOrderActivity = (MyOrderActivity) mContext;
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    MyOrderActivity myOrderActivity;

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
        if (view == null) {
            view = LayoutInflater.from(this.mContext).inflate(R.layout.view_select_logstic_item, null);

        }

        View view_splite1 = view.findViewById(R.id.view_splite1);
        TextView tv_bg_circle = (TextView) view.findViewById(R.id.tv_bg_circle);
        View view_splite2 = view.findViewById(R.id.view_splite2);
        TextView tv_txt = (TextView) view.findViewById(R.id.tv_txt);
        tv_txt.setText(String.valueOf(mList.get(position)));

        // The defaults are restored on every bind because a row recycled from position 0 would
        // otherwise keep its highlight color and red circle.
        tv_txt.setTextColor(mContext.getResources().getColor(R.color.black6));
        tv_bg_circle.setBackgroundResource(R.drawable.like_circle_style);
        view_splite1.setVisibility(View.VISIBLE);
        view_splite2.setVisibility(View.VISIBLE);
        // These are exclusive branches, so a one-item list takes only the first branch: it is
        // highlighted, but its bottom connector stays visible.
        if (position == 0) {
            view_splite1.setVisibility(View.INVISIBLE);
            view_splite2.setVisibility(View.VISIBLE);
            tv_txt.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            tv_bg_circle.setBackgroundResource(R.drawable.like_red_circle_style);
        } else if (position == mList.size() - 1) {
            view_splite1.setVisibility(View.VISIBLE);
            view_splite2.setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
