/*
 * Feeds an AbsListView one ImageView per ChatEmoji, sized in pixels from a fixed dp height and
 * reused when the list hands back a convertView. The list is kept by reference, so changes to it
 * show after notifyDataSetChanged.
 */
package com.taltevio.app.biaoqiang;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * 表情页的适配器：one cell per emoji showing its drawable; blank cells (id 0) stay empty.
 */
public class FaceAdapter extends BaseAdapter {

    // 表情格子的高度 (dp)
    private static final int CELL_HEIGHT_DP = 40;

    private Context context;
    private List<ChatEmoji> data;

    public FaceAdapter(Context context, List<ChatEmoji> list) {
        this.context = context;
        this.data = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells.
        return data == null ? 0 : data.size();
    }

    @Override
    public ChatEmoji getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv_face;
        if (convertView == null) {
            iv_face = new ImageView(context);
            // dp to px with rounding: at density 2.0, 40 * 2.0 + 0.5 = 80.5, truncated to 80 px.
            int height = (int) (CELL_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
            iv_face.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            iv_face.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // An eighth of the height on each side, e.g. 10 px for an 80 px cell, so the drawable
            // is fitted inside the remaining 60 px.
            int padding = height / 8;
            iv_face.setPadding(padding, padding, padding, padding);
        } else {
            iv_face = (ImageView) convertView;
        }
        ChatEmoji emoji = getItem(position);
        if (emoji.getId() == 0) {
            // Clearing the image matters because a recycled view may still show the emoji of its
            // earlier position.
            iv_face.setImageDrawable(null);
        } else {
            iv_face.setImageResource(emoji.getId());
        }
        return iv_face;
    }
}
