/*
 * Lists share targets as rows, each with a name and an icon taken from a ShareModel. A Viewholder
 * stored in the row's tag caches the two child views, so recycled rows skip findViewById. getItem
 * returns the model, and the position is used as the id.
 */
package com.taltevio.app.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.bean.ShareModel;

import java.util.List;

public class SharePlaterAdapt extends BaseAdapter {
    Context context;

    public SharePlaterAdapt(Context context, List<ShareModel> mList) {
        this.mList = mList;
        this.context = context;
    }

    List<ShareModel> mList;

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
        Viewholder viewholder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_share_item, null);
            viewholder = new Viewholder();
            viewholder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewholder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        ShareModel model = mList.get(position);
        viewholder.tvName.setText(model.nameStr);
        // model.url is passed to setImageResource, so it holds a drawable resource id and not a
        // link.
        viewholder.iv_img.setImageResource(model.url);
        return convertView;
    }

    class Viewholder {
        TextView tvName;
        public ImageView iv_img;
    }

}
