/*
 * Adapter that shows a mixed list of province, city and area beans as rows holding a single name
 * label. getView reuses a recycled row through the holder kept in its tag, then sets the label
 * from whichever of the three bean types the item turns out to be.
 */
package com.taltevio.app.Place.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.bean.QueryAddrtoolArea;
import com.taltevio.app.bean.QueryAddrtoolCity;
import com.taltevio.app.bean.QueryAddrtoolProvince;

import java.util.List;

public class SelectPlaceAdapt extends BaseAdapter {
    Context mContext;
    List<Object> mList;

    public SelectPlaceAdapt(Context context, List<Object> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.mList.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return this.mList.get(i);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return i;
    }

    /**
     * The holder is stored as the row's tag, so a recycled row skips the findViewById lookup.
     */
    class Viewholder {
        TextView tv_name;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        Viewholder viewholder;
        if (view == null) {
            viewholder = new Viewholder();
            view = LayoutInflater.from(this.mContext).inflate(R.layout.view_select_place_item, null);
            viewholder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(viewholder);
        } else {
            viewholder = (Viewholder) view.getTag();
        }
        // Items are checked by runtime type in turn. An item of any other type sets no text, so a
        // recycled row keeps the name it last showed.
        Object obj = this.mList.get(i);
        if (obj instanceof QueryAddrtoolProvince) {
            viewholder.tv_name.setText(((QueryAddrtoolProvince) obj).getName());
        } else if (obj instanceof QueryAddrtoolCity) {
            viewholder.tv_name.setText(((QueryAddrtoolCity) obj).getName());
        } else if (obj instanceof QueryAddrtoolArea) {
            viewholder.tv_name.setText(((QueryAddrtoolArea) obj).getName());
        }
        return view;
    }
}
