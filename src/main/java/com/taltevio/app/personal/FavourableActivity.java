/*
 * Shows the user's coupons in a pull-to-refresh list, ten rows per page, filtered by a status
 * value of "1" or "2" that two tabs choose, and lets the user redeem a code. getData posts the
 * current page, page size and status. returnJsonResult handles request code 1 as a coupon page and
 * request code 2 as a redemption. A tab switch, a pull-down and a successful redemption all reset
 * the same shared state (page 1, list cleared, mode BOTH) before loading again, while pull-up only
 * steps the page.
 */
package com.taltevio.app.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.ObjResultData;
import com.taltevio.app.bean.RedBean;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FavourableActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    /**
     * Created on the first successful page reply, so it stays null until then; every notify call
     * checks for null first.
     */
    LoadAdapter loadAdapter;
    PullToRefreshListView mListView;
    /**
     * Page number, starting at 1, sent with each list request; pull-up raises it, a failed or
     * empty reply steps it back, and every fresh load resets it to 1.
     */
    private int peagNo = 1;
    private int pageSize = 10;
    /**
     * Rows accumulate here across pages; LoadAdapter reads this same instance directly, so every
     * change must be followed by notifyDataSetChanged.
     */
    List<RedBean> list = new ArrayList<>();
    EditText et_content;
    TextView tv_duihuan;
    RelativeLayout r_shop;
    TextView tv_enable,tv_notallowed,tv_a;
    RelativeLayout r_enable,r_notallowed;
    /**
     * Status sent as "type" with every list request: "1" for the r_enable tab and "2" for
     * r_notallowed; it starts at "1" to match the first load.
     */
    private String couponStatusIds = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourable);
        initUI();
    }

    private void initUI() {
        ImageView ima_title_back = (ImageView) findViewById(R.id.ima_title_back);
        ima_title_back.setOnClickListener(this);
        TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_duihuan = (TextView) findViewById(R.id.tv_duihuan);
        tv_duihuan.setOnClickListener(this);

        r_shop = (RelativeLayout) findViewById(R.id.r_shop);
        r_enable = (RelativeLayout) findViewById(R.id.r_enable);
        r_enable.setOnClickListener(this);
        r_notallowed = (RelativeLayout) findViewById(R.id.r_notallowed);
        r_notallowed.setOnClickListener(this);
        tv_enable = (TextView) findViewById(R.id.tv_enable);
        tv_notallowed = (TextView) findViewById(R.id.tv_notallowed);

        findViewById(R.id.tv_gosort).setOnClickListener(this);

        tv_a = (TextView) findViewById(R.id.tv_a);
        tv_titleitem.setText("优惠券");
        mListView = (PullToRefreshListView) findViewById(R.id.lv);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // PullToRefreshBase.Mode.BOTH---允许上下拉 PULL_FROM_START --- 仅下拉
        // PULL_FROM_END --- 仅上拉 DISABLED --- 禁用
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Restores BOTH because a short last page switches the list to pull-down only.
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                peagNo = 1;
                // Clearing and notifying before the request makes the old rows vanish at once, and
                // page 1 is not appended after stale rows.
                list.clear();
                if (loadAdapter != null) loadAdapter.notifyDataSetChanged();
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is stepped before the request; returnJsonResult steps it back if the
                // reply is empty or not a success, so a retry asks for the same page.
                peagNo++;
                getData();
            }

        });
        // The first load uses the defaults: page 1 of status "1".
        getData();
    }

    private void getData() {
        MyPostUtil util = MyUtils.creat();
        util.pS("page", String.valueOf(peagNo));
        util.pS("rows", String.valueOf(pageSize));
        util.pS("type", couponStatusIds);
        MyUtils.commonParameter(util);
        // Request code 1 routes the reply to the list branch of returnJsonResult; this activity
        // serves as both the context and the listener.
        util.post(Constans.getUserCoupons, FavourableActivity.this, 1, FavourableActivity.this, true);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.r_enable:
                // A tab switch repeats the pull-down reset so that paging starts over under the
                // new status; the chosen label turns orange-red and the other turns grey.
                couponStatusIds = "1";
                tv_enable.setTextColor(Color.parseColor("#FF642C"));
                tv_notallowed.setTextColor(Color.parseColor("#333333"));
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                peagNo = 1;
                list.clear();
                if (loadAdapter != null) loadAdapter.notifyDataSetChanged();
                getData();
                break;
            case R.id.r_notallowed:
                couponStatusIds = "2";
                tv_notallowed.setTextColor(Color.parseColor("#FF642C"));
                tv_enable.setTextColor(Color.parseColor("#333333"));
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                peagNo = 1;
                list.clear();
                if (loadAdapter != null) loadAdapter.notifyDataSetChanged();
                getData();
                break;
            case R.id.tv_duihuan:
                // An empty code is rejected here with a toast, and no request is sent.
                if (TextUtils.isEmpty(et_content.getText().toString())) {
                    ToastUtils.showCustomToast(FavourableActivity.this, "请输入兑换码");
                } else {
                    MyPostUtil util = MyUtils.creat();
                    util.pS("token", SPUtils.getTK());
                    util.pS("code", et_content.getText().toString());
                    // Request code 2 marks this as a redemption reply; the stored token and the
                    // entered code go with it.
                    util.post(Constans.exchangeUserCoupon, FavourableActivity.this, 2, FavourableActivity.this, true);
                }
                break;
            case R.id.tv_gosort:
                // Sets the shared flag Constans.SortHome, then calls AOneApplication.exit() and
                // finishes; each row's tv_go link runs the same three steps.
                Constans.SortHome=true;
                AOneApplication.exit();
                finish();
                break;

        }
    }

    @Override
    public void returnJsonResult(String jsonString, int requestCode) {
        // The refresh indicator is ended first, so it stops on every reply, including empty and
        // failed ones.
        if (mListView != null)
            mListView.onRefreshComplete();
        // On an empty reply the list is left as it is and a pulled-up page number is stepped back.
        if (MyUtils.isEmptyString(jsonString)) {
            ToastUtils.showCustomToast(FavourableActivity.this, "获取数据失败");
            if (requestCode == 1 && peagNo > 1) peagNo--;
            return;
        }
        if (requestCode == 1) {
            ObjResultData result = JSON.parseObject(jsonString, ObjResultData.class);
            // Only code "10000" counts as success; any other code on a later page steps peagNo
            // back so that the next pull-up asks for that page again.
            if (result.getCode().equals("10000")) {
                // New rows are appended, which is why every fresh load clears the list first.
                list.addAll(result.getData().getRows());
                if (loadAdapter == null) {
                    loadAdapter = new LoadAdapter();
                    mListView.setAdapter(loadAdapter);
                } else {
                    loadAdapter.notifyDataSetChanged();
                }
                // The empty view r_shop takes the list's place when nothing at all has been
                // loaded.
                if (list.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    r_shop.setVisibility(View.VISIBLE);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    r_shop.setVisibility(View.GONE);
                }
                // A page shorter than pageSize is the last one: 4 rows against 10 turns pull-up
                // off and resets peagNo to 1. A full page of 10 leaves pull-up on, and a following
                // pull-up that returns 0 rows ends paging the same way.
                if (pageSize > result.getData().getRows().size()) {
                    peagNo = 1;
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            } else if (peagNo > 1) {
                peagNo--;
            }
        } else if (requestCode == 2) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // On success the server message is shown and the list reloads from page 1 under
                // the current tab; on failure only the message is shown.
                if (jsonObject.getString("code").equals("10000")) {
                    ToastUtils.showCustomToast(FavourableActivity.this, jsonObject.getString("message"));
                    mListView.setMode(PullToRefreshBase.Mode.BOTH);
                    peagNo = 1;
                    list.clear();
                    if (loadAdapter != null) loadAdapter.notifyDataSetChanged();
                    getData();
                } else {
                    ToastUtils.showCustomToast(FavourableActivity.this, jsonObject.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Renders each RedBean in list; every call inflates a new row and does not reuse convertView.
     */
    class LoadAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = getLayoutInflater().inflate(R.layout.item_newui_fav, null);
            TextView tv_usenow = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_price);
            TextView tv_youhui = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_tiaojian);
            TextView tv_time = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_time);
            TextView tv_go = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_go);//去逛逛

            RelativeLayout r12= (RelativeLayout) MyUtils.getViewFromVH(convertView, R.id.r12);

            final RedBean redBean = list.get(position);
            // flag holds the row position while the rule text is expanded and -1 otherwise;
            // resetting it here means a rebuilt row always starts collapsed.
            redBean.flag = -1;
            tv_usenow.setText(redBean.getPrice()+"");
            tv_youhui.setText("满"+redBean.getMinPrice()+"使用");

            final TextView tv_rule_content = convertView.findViewById(R.id.tv_rule_content);
            RelativeLayout r_rule = convertView.findViewById(R.id.r_rule);
            final ImageView iv_rule = convertView.findViewById(R.id.iv_rule);
            View tv_xian = convertView.findViewById(R.id.tv);

            tv_time.setText("有效期至:" + MyUtils.stampToDate1(redBean.getEndTime()));
            // Status 1 gets the active background and shows tv_go; statuses 2 and 3 share the grey
            // style and hide it; any other value keeps whatever the layout sets.
            if (redBean.getStatus()==1){//可使用
                r12.setBackgroundResource(R.drawable.textview_yuan26);
                tv_xian.setBackgroundResource(R.drawable.xuxian);
                tv_go.setVisibility(View.VISIBLE);
            }else if(redBean.getStatus()==2){
                r12.setBackgroundResource(R.drawable.textview_yuan27);
                tv_xian.setBackgroundResource(R.drawable.xuxian1);
                tv_go.setVisibility(View.GONE);
            }else if (redBean.getStatus()==3){//过期
                r12.setBackgroundResource(R.drawable.textview_yuan27);
                tv_xian.setBackgroundResource(R.drawable.xuxian1);
                tv_go.setVisibility(View.GONE);
            }
            tv_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Constans.SortHome=true;
                    AOneApplication.exit();
                    finish();
                }
            });
            // A remark that is empty or the literal text "null" shows "暂无"; otherwise "</br>" tags
            // are stripped out before the remark is shown.
            if (!TextUtils.isEmpty(redBean.getRemark())&&!redBean.getRemark().equals("null")){
                try {
                    tv_rule_content.setText(redBean.getRemark().replace("</br>", ""));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                tv_rule_content.setText("暂无");
            }
            iv_rule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles flag between this row's position and -1; the check below then either
                    // lets the rule text wrap onto several lines or cuts it to one line ending in
                    // an ellipsis, and swaps the icon to match.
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
                        tv_rule_content.setMaxLines(1);
                        tv_rule_content.setEllipsize(TextUtils.TruncateAt.END);
                        iv_rule.setImageResource(R.mipmap.jiantouxia_icn);
                    }
                }
            });
            return convertView;
        }
    }
}
