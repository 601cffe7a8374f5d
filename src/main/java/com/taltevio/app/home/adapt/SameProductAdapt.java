/*
 * Shows related products as tiles holding a square image, title, price and old price, each sized
 * from the screen width at construction time. Tapping a tile starts ProductActivity with that
 * product's id and then finishes the activity instance held in ProductActivity.productActivity.
 * Views are reused through convertView, so each bind resets the image, texts and click listener.
 */
package com.taltevio.app.home.adapt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.bean.GetWareDetail;
import com.taltevio.app.home.ProductActivity;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.UILUtils;

import java.util.List;

public class SameProductAdapt extends BaseAdapter {
    private Context mContext;
    List<GetWareDetail.RelatedList> mList;
    /**
     * Tile edge length in pixels, computed once in the constructor and applied to both width and
     * height of every image.
     */
    int width;

    public SameProductAdapt(Context context, List<GetWareDetail.RelatedList> list) {
        mContext = context;
        mList = list;
        int w = AOneApplication.getScreenWidth();
        // Multiplying before dividing keeps integer precision; a 1080 px screen gives 1080 * 168 /
        // 375 = 483 px after truncation.
        width = w * 168 / 375;
    }

    @Override
    public int getCount() {
        return 0;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_produce_detail, null);
        }
        ImageView ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
        TextView tvYunfei = (TextView) convertView.findViewById(R.id.tv_yunfei);
        TextView tvOldPrice = (TextView) convertView.findViewById(R.id.tv_old_price);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivPic.getLayoutParams();
        // Width and height get the same value, so each image is square whatever size the layout
        // declares.
        layoutParams.width = layoutParams.height = width;
        ivPic.setLayoutParams(layoutParams);
        final GetWareDetail.RelatedList relatedList = mList.get(position);
        // With no thumbnail, the placeholder is shown so a recycled row does not keep its previous image.
        if (!TextUtils.isEmpty(relatedList.minipic)) {
            String image = MyUtils.getImage(relatedList.minipic);
            UILUtils.displayImage(mContext, image, ivPic);
        } else {
            UILUtils.displayImage(mContext, null, ivPic);
        }
        tvTitle.setText(relatedList.name);
        // Both prices are shown with the same yen prefix, and the raw fields are concatenated as
        // they are.
        tvPrice.setText(" ¥" + relatedList.price);
        tvYunfei.setVisibility(View.GONE);
        tvYunfei.setText(relatedList.fee);
        tvOldPrice.setText(" ¥" + relatedList.oldPrice);
        // A new listener per bind captures this row's item, so a recycled view never opens the
        // product it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", relatedList.id);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                // The current product screen is closed after the new one starts, so moving from
                // product to related product does not stack screens; this requires
                // ProductActivity.productActivity to be set.
                ProductActivity.productActivity.finish();
            }
        });
        return convertView;
    }
}
