/*
 * Shows a coupon picker with two tabs, each backed by a coupon list passed in through the
 * launching Intent along with an order amount in moneyStr. initData reads the extras first; then
 * initView fills the shared mlist from one list and attaches the adapter. onClick refills mlist
 * and rebinds a fresh adapter when a tab is tapped. Tapping a usable row ends the screen with
 * RESULT_OK and that coupon as the result, while the tv action returns a newly built
 * UserCouponList instead.
 */
package com.taltevio.app.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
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

public class SalesManProductCouponActivity extends BaseActivity implements View.OnClickListener {

     TextView tv;

    private int peagNo = 0;
    private int pageSize = 10;

 PullToRefreshListView lvList;
    SelectProductCouponAdapt mSelectProductCouponAdapt;
    /**
     * Rows shown by the adapter; tab switches refill this same list in place rather than replacing
     * it.
     */
    List<UserCouponList> mlist;
    TextView tv_saleman_coupon;
    TextView tv_saleman_coupon_tag;
    TextView tv_store_coupon;
    TextView tv_store_coupon_tag;

    String moneyStr;
    private String ids;
    private String id;
    private String userCouponId;
    int type;
    List<UserCouponList> userCouponLists;
    List<UserCouponList> userCouponLists1;
    List<GetWareDetail.CouponList> couponList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_man_product_coupon);
        // initData must run first, because initView reads id, userCouponId and both coupon lists.
        initData();
        initView();




    }



    private void initData() {

        Intent intent = getIntent();

        type = intent.getIntExtra("type",0);
        id = intent.getStringExtra("id");
        userCouponId= intent.getStringExtra("userCouponId");
        // Unchecked casts from Serializable extras; each is null when the caller did not supply
        // it.
        userCouponLists = (List<UserCouponList>) intent.getSerializableExtra("couponLists");
        userCouponLists1 = (List<UserCouponList>) intent.getSerializableExtra("couponLists1");
        // Order amount that each coupon's minPrice is checked against through MyUtils.sub, both
        // for styling rows and for allowing selection.
        moneyStr = intent.getStringExtra("money");



    }

    private void initView() {
        ((TextView) (findViewById(R.id.tv_titleitem))).setText("优惠券");
        tv = (TextView) findViewById(R.id.tv);
        tv.setVisibility(View.VISIBLE);
        tv.setOnClickListener(this);
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        lvList = (PullToRefreshListView) findViewById(R.id.lv_list);
        tv_saleman_coupon=findViewById(R.id.tv_saleman_coupon);
        tv_saleman_coupon_tag=findViewById(R.id.tv_saleman_coupon_tag);
        tv_store_coupon=findViewById(R.id.tv_store_coupon);
        tv_store_coupon_tag=findViewById(R.id.tv_store_coupon_tag);

        findViewById(R.id.r_saleman_coupon).setOnClickListener(this);
        findViewById(R.id.r_store_coupon).setOnClickListener(this);
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);

        mlist = new ArrayList<>();
       // id must not be null here; "-1" fills the list from userCouponLists1 without changing
       // either tab's styling from the layout.
       if (id.equals("-1")){

           if (userCouponLists1 != null) {
               mlist.addAll(userCouponLists1);
           }
       }else {
           // flag records which list holds the coupon matching both id and userCouponId: 1 for
           // userCouponLists, 2 for userCouponLists1, 0 for neither. The second loop runs last, so
           // a match in both lists gives 2. With 0, mlist stays empty and no tab is highlighted.
           // Both lists must be non-null in this branch, since size() is called on each.
           int flag = 0 ;
           for (int i = 0; i < userCouponLists.size(); i++) {
               if (id.equals(userCouponLists.get(i).id)&& userCouponId.equals(userCouponLists.get(i).userCouponId)){
                   flag = 1;
               }


           }
           for (int i = 0; i < userCouponLists1.size(); i++) {
               if (id.equals(userCouponLists1.get(i).id)&& userCouponId.equals(userCouponLists1.get(i).userCouponId)){
                   flag = 2;
               }

           }

           if (flag == 1){
               if (userCouponLists != null) {
                   mlist.addAll(userCouponLists);
               }
               tv_saleman_coupon.setTextColor(Color.parseColor("#FF642C"));
               tv_saleman_coupon_tag.setVisibility(View.VISIBLE);
               tv_store_coupon_tag.setVisibility(View.INVISIBLE);
               tv_store_coupon.setTextColor(Color.parseColor("#E63A3939"));
           }else if (flag == 2){
               if (userCouponLists1 != null) {
                   mlist.addAll(userCouponLists1);
               }
               tv_saleman_coupon.setTextColor(Color.parseColor("#E63A3939"));
               tv_saleman_coupon_tag.setVisibility(View.INVISIBLE);
               tv_store_coupon_tag.setVisibility(View.VISIBLE);
               tv_store_coupon.setTextColor(Color.parseColor("#FF642C"));
           }

       }

        // Created only after mlist is filled, so the first layout pass shows the chosen tab's
        // coupons.
        mSelectProductCouponAdapt = new SelectProductCouponAdapt();
        lvList.setAdapter(mSelectProductCouponAdapt);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.r_saleman_coupon:

                    tv_saleman_coupon.setTextColor(Color.parseColor("#FF642C"));
                    tv_saleman_coupon_tag.setVisibility(View.VISIBLE);
                    tv_store_coupon_tag.setVisibility(View.INVISIBLE);
                    tv_store_coupon.setTextColor(Color.parseColor("#3A3939"));

                    // addAll on a null userCouponLists would throw, so this tab needs that extra
                    // to have been supplied.
                    mlist.clear();
                    mlist.addAll(userCouponLists);

                // Setting a new adapter makes the list rebuild its rows from the refilled mlist.
                mSelectProductCouponAdapt = new SelectProductCouponAdapt();
                lvList.setAdapter(mSelectProductCouponAdapt);

                break;
            case R.id.r_store_coupon:

                    tv_saleman_coupon.setTextColor(Color.parseColor("#3A3939"));
                    tv_saleman_coupon_tag.setVisibility(View.INVISIBLE);
                    tv_store_coupon_tag.setVisibility(View.VISIBLE);
                    tv_store_coupon.setTextColor(Color.parseColor("#FF642C"));

                    mlist.clear();
                    mlist.addAll(userCouponLists1);
                mSelectProductCouponAdapt = new SelectProductCouponAdapt();
                lvList.setAdapter(mSelectProductCouponAdapt);
                break;
            case   R.id.tv:
                // The result carries a UserCouponList built with its default field values instead
                // of one from the lists.
                Intent intent = new Intent();
                UserCouponList bean = new UserCouponList();
                intent.putExtra("userCouponList", bean);
                setResult(RESULT_OK, intent);
                finish();
                break;


        }
    }

    ///适配器

    public class SelectProductCouponAdapt extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count follows mlist, so it changes with each tab switch.
            return mlist.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index itself, not the coupon; rows read mlist directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so each row's
            // listeners capture that row's own position and bean.
            View view = LayoutInflater.from(SalesManProductCouponActivity.this).inflate(R.layout.item_new_favourable, null);
            final TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
            final TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
            final TextView tvTiaojian = (TextView) view.findViewById(R.id.tv_tiaojian);
            ImageView ivIcon = (ImageView) view.findViewById(R.id.iv);
            final TextView tv_rule_content = (TextView) view.findViewById(R.id.tv_rule_content);
            View tvLine = view.findViewById(R.id.tv);

            RelativeLayout rlRight = (RelativeLayout) MyUtils.getViewFromVH(view, R.id.r12);
            final ImageView iv_rule = (ImageView) view.findViewById(R.id.iv_rule);
            final UserCouponList redBean = mlist.get(position);
            tvPrice.setText(redBean.price + "");
            // Builds the threshold text from the bean, e.g. minPrice 100 and price 10 give
            // "满100减10".
            tvTiaojian.setText("满" + redBean.minPrice + "减" + redBean.price);
            // Remark counts as absent when empty or the literal text "null"; otherwise "</br>"
            // markers are removed before display.
            if (!TextUtils.isEmpty(redBean.remark) && !redBean.remark.equals("null")) {
                try {

                    tv_rule_content.setText(redBean.remark.replace("</br>", ""));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                tv_rule_content.setText("暂无");
            }
            // The bean's flag holds the position whose rule text is expanded, so an expanded row
            // stays open when the list recreates it while scrolling.
            if (position == redBean.flag) {
                tv_rule_content.setEllipsize(null);
                tv_rule_content.setSingleLine(false);
                iv_rule.setImageResource(R.mipmap.jiantoushou_icn);
            }
            // Usable styling is applied first; the following check swaps to the other backgrounds
            // when the coupon is not isUse or moneyStr is below minPrice.
            rlRight.setBackgroundResource(R.drawable.textview_yuan26);
            tvLine.setBackgroundResource(R.drawable.xuxian);
            //不可使用
            if (!redBean.isUse || MyUtils.sub(moneyStr, mlist.get(position).minPrice) < 0) {
                rlRight.setBackgroundResource(R.drawable.textview_yuan27);
                tvLine.setBackgroundResource(R.drawable.xuxian1);
            }
            // Validity range built from strTime and endTime through MyUtils.stampToDate1.
            tvContent.setText("有效期:" + MyUtils.stampToDate1(redBean.strTime) + "至" + MyUtils.stampToDate1(redBean.endTime));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserCouponList userCouponListBean = mlist.get(position);
                    // Selection needs the same two conditions that decide the row's styling:
                    // amount at least minPrice and isUse true; otherwise the tap does nothing.
                    if (MyUtils.sub(moneyStr, userCouponListBean.minPrice) >= 0) {
                        if (redBean.isUse) {
                            Intent intent = new Intent();
                            intent.putExtra("userCouponList", userCouponListBean);
                            setResult(RESULT_OK, intent);
                            // Finishing here hands the chosen coupon back to the caller through
                            // the result Intent.
                            finish();
                        }

                    }
                }
            });
            iv_rule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //记录选择那个红包的index
                    if (redBean.flag == position) {
                        // Toggles expansion: tapping an expanded row's arrow sets flag to -1,
                        // tapping a collapsed one stores its position. For row 3, flag goes 3,
                        // then -1, then 3 again.
                        redBean.flag = -1;
                    } else {
                        redBean.flag = position;
                    }
                    if (position == redBean.flag) {
                        tv_rule_content.setEllipsize(null);
                        tv_rule_content.setSingleLine(false);
                        iv_rule.setImageResource(R.mipmap.jiantoushou_icn);
                    } else {
                        // Collapsed state limits the rule to one line ending in an ellipsis and
                        // shows the down arrow.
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
