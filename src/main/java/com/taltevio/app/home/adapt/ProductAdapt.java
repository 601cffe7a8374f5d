package com.taltevio.app.home.adapt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 商品列表适配器. Only declared as a field type (SecKillProductActivity, FightGroupsActivity) and
 * never filled, so it has no rows.
 */
public class ProductAdapt extends BaseAdapter {

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
