/*
 * Renders review rows with an avatar, name, time, text, a star rating averaged from four grades
 * and an optional grid of review pictures. Rows reuse convertView, so each call sets every view's
 * visibility and content again rather than relying on earlier state. The picture grid gets a new
 * PicsAdapter built from the comment's picture list on each bind.
 */
package com.taltevio.app.home.adapt;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.adapt.PicsAdapter;
import com.taltevio.app.bean.GetAllComment;
import com.taltevio.app.util.MyGridView;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.UILUtils;

import java.util.ArrayList;
import java.util.List;

public class EvaluteAdapt extends BaseAdapter {
    private Context mContext;
    List<GetAllComment> mList;

    public EvaluteAdapt(Context context, List<GetAllComment> list) {
        mContext = context;
        mList = list;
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
        // A recycled row is kept as is; everything below overwrites what the earlier comment left
        // in it.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_evalute_item, null);
        }
        MyGridView myGridView = (MyGridView) MyUtils.getViewFromVH(convertView, R.id.my_gridview);
        ImageView ivHead = (ImageView) convertView.findViewById(R.id.iv_head);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_username);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
        final TextView tv_xian = (TextView) convertView.findViewById(R.id.tv_xian);
        final TextView tv_count_num = (TextView) convertView.findViewById(R.id.tv_count_num);
        final TextView tv_more = (TextView) convertView.findViewById(R.id.tv_more);
        final LinearLayout l1 = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
        final LinearLayout l11 = (LinearLayout) convertView.findViewById(R.id.linearLayout1_pic);
        final LinearLayout l32 = (LinearLayout) convertView.findViewById(R.id.linearLayout32);
        final RatingBar rating = (RatingBar) convertView.findViewById(R.id.rating);
        GetAllComment getAllComment = mList.get(position);
        // These three sections are forced to the same fixed layout on every bind, so a recycled
        // row cannot carry a different arrangement.
        l1.setVisibility(View.VISIBLE);
        l11.setVisibility(View.GONE);
        l32.setVisibility(View.GONE);
        // An empty or null picture path falls back to the bundled default image, so a recycled row
        // never shows the previous reviewer's avatar.
        if (!TextUtils.isEmpty(getAllComment.pic)) {
            UILUtils.displayImage(mContext, MyUtils.getImage(getAllComment.pic), ivHead);
        } else {
            ivHead.setImageResource(R.mipmap.moren);
        }
        // The more link, the divider and the count are always hidden in this list.
        tv_more.setVisibility(View.GONE);
        tv_xian.setVisibility(View.GONE);
        tv_count_num.setVisibility(View.GONE);
        tvName.setText(getAllComment.name);
        tvTime.setText(getAllComment.commentTime);
        tvDesc.setText(getAllComment.content);
        // The rating is the sum of four grades divided by 4. For example, grades 5, 5, 4 and 4 sum
        // to 18 and show 4.5 stars.
        double num = getAllComment.describeGrade + getAllComment.emsGrade + getAllComment.serviceGrade + getAllComment.wareGrade;
        // The cast happens before dividing, so the result keeps its fraction instead of being
        // rounded down.
        rating.setRating((float) num / 4f);
        // A null or empty picture list hides the grid, so a recycled row does not keep the
        // previous review's pictures.
        if (getAllComment.commPic != null && getAllComment.commPic.size() > 0) {
            myGridView.setVisibility(View.VISIBLE);
            // The pictures are copied into a new List<Object> to match the list type handed to
            // PicsAdapter, which leaves commPic itself untouched.
            List<Object> listPic = new ArrayList<Object>();
            listPic.addAll(getAllComment.commPic);
            PicsAdapter picsAdapter = new PicsAdapter(mContext, 1, listPic);
            myGridView.setAdapter(picsAdapter);
        } else {
            myGridView.setVisibility(View.GONE);
        }

        return convertView;
    }
}
