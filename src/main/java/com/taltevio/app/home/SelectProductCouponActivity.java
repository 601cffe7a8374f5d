/*
 * Lists the coupons passed in the "couponLists" extra and returns the chosen one as the activity
 * result under "userCouponList". A row can be picked only when its isUse is true and the "money"
 * extra is at least its minPrice; such rows get the normal background and all others the greyed
 * one. The tv header view returns a newly built UserCouponList instead of a row's coupon. Each
 * row's arrow switches its rule text between one line and full length, keeping the state in the
 * coupon's flag.
 */
package com.taltevio.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.GetWareDetail;
import com.taltevio.app.bean.UserCouponList;
import com.taltevio.app.util.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectProductCouponActivity extends BaseActivity implements View.OnClickListener {
    /**
     * May be null when the extra is missing; initView guards against that.
     */
    List<UserCouponList> userCouponLists;
    int type;
    TextView tv;
    List<GetWareDetail.CouponList> couponList;
    /**
     * Copy of the passed coupons that backs the adapter.
     */
    List<UserCouponList> mlist;
    private int peagNo = 0;
    private int pageSize = 10;
    private String id;
    private String ids;
    PullToRefreshListView lvList;
    /**
     * Money amount from the "money" extra. It is compared with each coupon's minPrice both for
     * greying and for picking.
     */
    String moneyStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_product_coupon);
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        userCouponLists = (List<UserCouponList>) intent.getSerializableExtra("couponLists");
        moneyStr = intent.getStringExtra("money");
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_titleitem)).setText("优惠券");
        tv = (TextView) findViewById(R.id.tv);
        tv.setVisibility(View.VISIBLE);
        tv.setOnClickListener(this);
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        lvList = (PullToRefreshListView) findViewById(R.id.lv_list);
        ((TextView) findViewById(R.id.tv_right)).setOnClickListener(this);
        mlist = new ArrayList<>();
        if (userCouponLists != null) {
            mlist.addAll(userCouponLists);
        }
        SelectProductCouponAdapt adapt = new SelectProductCouponAdapt();
        lvList.setAdapter(adapt);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ima_title_back://返回
                finish();
                break;
            // Returns a new UserCouponList built here rather than one from the list, then closes.
            case R.id.tv:
                intent = new Intent();
                UserCouponList currentSelectCoupon = new UserCouponList();
                intent.putExtra("userCouponList", currentSelectCoupon);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    public class SelectProductCouponAdapt extends BaseAdapter {

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored. Each row therefore
            // gets fresh views and listeners for its own position.
            View view = View.inflate(SelectProductCouponActivity.this, R.layout.item_new_favourable, null);
            TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
            TextView tv_content= (TextView)view.findViewById(R.id.tv_content);
            TextView tv_tiaojian = (TextView) view.findViewById(R.id.tv_tiaojian);
            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            final TextView tv_rule_content = (TextView) view.findViewById(R.id.tv_rule_content);
            final ImageView iv_rule = (ImageView) view.findViewById(R.id.iv_rule);
            View tv = view.findViewById(R.id.tv);
            final RelativeLayout rl = (RelativeLayout) MyUtils.getViewFromVH(view, R.id.r12);
            final UserCouponList redBean = mlist.get(position);
            tv_price.setText("" + redBean.price);
            tv_tiaojian.setText("满" + redBean.minPrice + "减" + redBean.price);
            // A remark that is empty, null or the literal text "null" shows a placeholder.
            // Otherwise every "</br>" is removed before display.
            if (TextUtils.isEmpty(redBean.remark) || redBean.remark.equals("null")) {
                tv_rule_content.setText("暂无");
            } else {
                try {
                    String sMatchPhone = redBean.remark.replace("</br>", "");
                    tv_rule_content.setText(sMatchPhone);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // flag holds this row's position while the rule is expanded and -1 after it is
            // collapsed. Because flag lives on the coupon object, a rebuilt row opens already
            // expanded.
            if (position == redBean.flag) {
                tv_rule_content.setEllipsize(null);
                tv_rule_content.setSingleLine(false);
                iv_rule.setImageResource(R.mipmap.jiantoushou_icn);
            }
            // Normal backgrounds are set first, and the check below replaces them with the greyed
            // pair when needed.
            rl.setBackgroundResource(R.drawable.textview_yuan26);
            tv.setBackgroundResource(R.drawable.xuxian);
            // A row is greyed when isUse is false or money is below minPrice. For example,
            // money "50" with minPrice "100" gives -50 < 0.
            if (!redBean.isUse || MyUtils.sub(moneyStr, mlist.get(position).minPrice) < 0) {
                rl.setBackgroundResource(R.drawable.textview_yuan27);
                tv.setBackgroundResource(R.drawable.xuxian1);
            }

            tv_content.setText("有效期:"+MyUtils.stampToDate1(redBean.strTime)+"至"+MyUtils.stampToDate1(redBean.endTime));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserCouponList currentSelectCoupon = mlist.get(position);
                    // A tap returns the coupon only when money is at least minPrice and isUse is
                    // true. Otherwise the tap does nothing and the screen stays open.
                    if (MyUtils.sub(moneyStr, currentSelectCoupon.minPrice) >= 0) {
                        if (redBean.isUse) {
                            Intent intent = new Intent();
                            intent.putExtra("userCouponList", currentSelectCoupon);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            });
            iv_rule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the arrow flips flag between this position and -1, then redraws the
                    // rule text to match.
                    if (redBean.flag == position) {
                        redBean.flag = -1;
                    } else {
                        redBean.flag = position;
                    }
                    if (position == redBean.flag) {
                        tv_rule_content.setEllipsize(null);
                        tv_rule_content.setSingleLine(false);
                        iv_rule.setImageResource(R.mipmap.jiantoushou_icn);
                    } else {
                        // The collapsed state cuts the rule to one line with an ellipsis at the
                        // end.
                        tv_rule_content.setMaxLines(1);
                        tv_rule_content.setEllipsize(TextUtils.TruncateAt.END);
                        iv_rule.setImageResource(R.mipmap.jiantouxia_icn);
                    }
                }
            });
            return view;
        }
    }


}
