/*
 * Renders a cart grouped by shop: each GetShopCarList becomes one row showing its title and name,
 * with a nested MyListView that lists that group's cart items through a ShopCartAdapt. Rows are
 * recycled through a ViewHolder stored as the view tag.
 */
package com.taltevio.app.framge.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.bean.GetShopCarList;
import com.taltevio.app.util.MyListView;
import com.taltevio.app.util.MyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShopParentCartAdapt extends BaseAdapter {
    List<ShopCartAdapt> shopCartAdapts = new ArrayList<>();
    boolean flag = false;
    List<GetShopCarList> mList;
    private Context mContext;

    /**
     * The caller's list is kept by reference, so changes to it appear after notifyDataSetChanged.
     */
    public ShopParentCartAdapt(Context context, List<GetShopCarList> list) {
        mContext = context;
        mList = list;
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Child views are looked up once, when a row is inflated, and cached in the tag; recycled
        // rows skip the lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_parent_shop_cart_item, null);
            viewHolder.tv_name = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_content);
            viewHolder.tv1 = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv1);
            viewHolder.lvList = (MyListView) MyUtils.getViewFromVH(convertView, R.id.lv_list);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GetShopCarList bean = mList.get(position);
        viewHolder.tv_name.setText(bean.title);
        viewHolder.tv1.setText(bean.name);
        // A fresh ShopCartAdapt is built on every bind because a recycled row may have shown
        // another group. It gets this group's items, a one-element list holding the group itself,
        // and a new empty Integer list.
        viewHolder.lvList.setAdapter(new ShopCartAdapt(mContext, bean.shoppingCartList, Collections.singletonList(bean), new ArrayList<Integer>()));
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv1;
        MyListView lvList;
    }
}
