/*
 * Supplies rows for a list of team agent orders by inflating view_team_agent_order_item and
 * filling its total line through MyUtils.matcherSearchText with fixed text, a color resource and
 * two substrings.
 */
package com.taltevio.app.agent.Adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.personal.MyOrderActivity;
import com.taltevio.app.util.MyListView;
import com.taltevio.app.util.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class TeamAgentOrderAdapt extends BaseAdapter {
    /**
     * Holds the context cast to MyOrderActivity only when it is one; otherwise this stays null.
     */
    MyOrderActivity myOrderActivity;
    private Context mContext;
    List<Object> mList;
    int type = 0;

    public TeamAgentOrderAdapt(Context context, List<Object> mList) {
        mContext = context;
        this.mList = mList;
        if (mContext instanceof MyOrderActivity) {
            myOrderActivity = (MyOrderActivity) mContext;
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // Reads straight from the list passed to the constructor, which is kept by reference.
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A recycled convertView is reused without inflating again, so the total line is rewritten
        // on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.view_team_agent_order_item, null);
        }
        TextView tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
        TextView tv_wait_level = (TextView) convertView.findViewById(R.id.tv_wait_level);
        TextView tv_total_count = (TextView) convertView.findViewById(R.id.tv_total_count);
        MyListView my_produces = (MyListView) convertView.findViewById(R.id.my_produces);
        tv_total_count.setText(
                MyUtils.matcherSearchText(
                        R.color.black,
                        "总计1件商品 合计:￥124.00",
                        "1",
                        "￥124.00"));

        List<String> list = new ArrayList<>();
        list.add("");
        list.add("");
        list.add("");
        list.add("");

        return convertView;
    }
}
