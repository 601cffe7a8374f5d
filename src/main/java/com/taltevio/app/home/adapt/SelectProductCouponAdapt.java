/*
 * Lists coupons, each row showing the discount amount, title, a spend-threshold line, the validity
 * period and a rule text that can be expanded or collapsed. currentState 1 gives a row one
 * background set and a visible go button, and any other value gives another set with the button
 * hidden. Expansion is stored in each RedBean's flag, which holds the row's position while open
 * and -1 when closed, so the state survives view recycling. A tap updates the flag and restyles
 * the visible views directly, without notifying the adapter.
 */
package com.taltevio.app.home.adapt;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.bean.RedBean;
import com.taltevio.app.util.MyUtils;

import java.util.List;

public class SelectProductCouponAdapt extends BaseAdapter {
    private Context mContext;
    List<RedBean> mList;

    public SelectProductCouponAdapt(Context ct, List<RedBean> list) {
        mContext = ct;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the RedBean, so a caller wanting the coupon must
        // index mList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_new_favourable, null);
        }
        final TextView tvPrice = convertView.findViewById(R.id.tv_price);
        TextView tvTitle = convertView.findViewById(R.id.tv_title);
        TextView tvContent = convertView.findViewById(R.id.tv_content);
        final TextView tvTiaojian = convertView.findViewById(R.id.tv_tiaojian);
        final TextView tvRuleContent = convertView.findViewById(R.id.tv_rule_content);
        RelativeLayout rRule = convertView.findViewById(R.id.r_rule);
        final ImageView ivRule = convertView.findViewById(R.id.iv_rule);
        TextView tvGo = convertView.findViewById(R.id.tv_go);
        final RelativeLayout r12 = (RelativeLayout) MyUtils.getViewFromVH(convertView, R.id.r12);
        final RedBean redBean = mList.get(position);
        tvTitle.setText(redBean.getName());
        final View tvLine = convertView.findViewById(R.id.tv);
        tvPrice.setText(redBean.getPrice() + "");
        // Only the value 1 selects the first style and shows the go button; every other state uses
        // the alternate drawables and hides it.
        if (redBean.currentState == 1) {
            r12.setBackgroundResource(R.drawable.textview_yuan26);
            tvLine.setBackgroundResource(R.drawable.xuxian);
            tvGo.setVisibility(View.VISIBLE);
        } else {
            r12.setBackgroundResource(R.drawable.textview_yuan27);
            tvLine.setBackgroundResource(R.drawable.xuxian1);
            tvGo.setVisibility(View.GONE);
        }
        // Builds the threshold line from minPrice and price; for minPrice 100 and price 10 it
        // reads 满100减10.
        tvTiaojian.setText("满" + redBean.getMinPrice() + "减" + redBean.getPrice());
        // Both ends of the validity period are timestamps formatted by the same helper, joined by
        // 至.
        tvContent.setText("有效期:" + MyUtils.stampToDate1(redBean.getStrTime()) + "至" + MyUtils.stampToDate1(redBean.getEndTime()));
        if (!TextUtils.isEmpty(redBean.getRemark())) {
            try {
                // Literal line-break tags are removed rather than turned into breaks, so the rule
                // text stays on one run of text.
                tvRuleContent.setText(redBean.getRemark().replace("</br>", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Cleared when there is no remark, so a recycled row does not keep another coupon's
            // rules.
            tvRuleContent.setText("");
        }
        // A row counts as expanded only when its bean's flag equals this position; a bean whose
        // flag holds some other index is drawn collapsed.
        if (redBean.flag == position) {
            tvRuleContent.setEllipsize(null);
            tvRuleContent.setSingleLine(false);
            ivRule.setImageResource(R.mipmap.jiantoushou_icn);
        } else {
            // Collapsed means one line with an ellipsis at the end.
            tvRuleContent.setMaxLines(1);
            tvRuleContent.setEllipsize(TextUtils.TruncateAt.END);
            ivRule.setImageResource(R.mipmap.jiantouxia_icn);
        }
        rRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between this position and -1: for row 2, the first tap sets flag from -1
                // to 2 and expands it, and a second tap sets it back to -1 and collapses it.
                if (redBean.flag == position) {
                    redBean.flag = -1;
                } else {
                    redBean.flag = position;
                }
                // The new state is applied to the row's own views at once, so only the tapped row
                // changes and the list is not redrawn.
                if (position == redBean.flag) {
                    tvRuleContent.setEllipsize(null); // 展开
                    tvRuleContent.setSingleLine(false);

                    ivRule.setImageResource(R.mipmap.jiantoushou_icn);
                } else {
                    tvRuleContent.setMaxLines(1);// 收缩
                    tvRuleContent.setEllipsize(TextUtils.TruncateAt.END);
                    ivRule.setImageResource(R.mipmap.jiantouxia_icn);
                }
            }
        });
        return convertView;
    }
}
