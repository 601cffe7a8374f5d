/*
 * Lists coupons as RedBean rows through the inner SelectProductCouponAdapt. The rows come from
 * either a serialized extra or the server reply with tag 2. Coupons that can be received go into
 * listsdata: the extra list is copied there whole, and server rows are added only when their
 * currentState is 1. Receiving goes through addUserCouponse, which sends the id list arr, or
 * addWareCouponse, which sends the single id. Both reply with tag 8, so the flag field, set by
 * whichever button was pressed, decides whether a success finishes the screen or clears both lists
 * and fetches them again. The adapter's row buttons write the shared fields id, arr and flag
 * before they send.
 */
package com.taltevio.app.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.GetWareDetail;
import com.taltevio.app.bean.ObjResult;
import com.taltevio.app.bean.RedBean;
import com.taltevio.app.bean.UserCouponList;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A coupon list screen. type comes from the intent: 2 reads an "id" extra and receives coupons one
 * at a time, 4 shows a bar to receive all at once, and 1 shows tv. The rows come from the
 * "coupons" extra, or from getCouponsList when no list is put.
 */
public class ReceiveProductCouponActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener ,MyPostUtil.OnJsonResultListener{
    private int peagNo = 0;
    /**
     * Compared with the row count of each reply. With 12 rows, 1000 > 12 holds, so the list drops
     * to pull-from-start only.
     */
    private int pageSize =1000;

    /**
     * For type 2 this starts as the intent's id. A row's receive button overwrites it with that
     * coupon's id, which addWareCouponse then sends as couponId.
     */
    private String id="";
    PullToRefreshListView lvList ;
    List<GetWareDetail.CouponList> couponList ;
    List<Object> mlist ;
    List<UserCouponList> userCouponLists ;
    /**
     * Shown by the adapter. It is appended to on tag 2 replies and cleared before a reload.
     */
    List<RedBean> list = new ArrayList<>();
    /**
     * The coupons sent by the receive-all bar.
     */
    List<RedBean> listsdata = new ArrayList<>();
    String moneyStr;
    RelativeLayout r_shop;//为空时布局
    RelativeLayout r_queding;//确定布局
    int type;
    /**
     * "0" means a single row was received and a success reloads the list. "1" means the
     * receive-all bar was used and a success finishes the screen.
     */
    private String flag = "0";
    TextView tv;
    /**
     * Ids sent as couponIds: every id in listsdata for receive-all, or one id for a type 4 row.
     */
    ArrayList<Integer> arr = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lingqu);
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        if (type == 2) {
            // getStringExtra returns null when the extra is absent.
            id = intent.getStringExtra("id");
        }
    }

    private void getData() {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("type", String.valueOf(type));
        myPostUtil.pS("token", SPUtils.getTK());

        MyUtils.commonParameter(myPostUtil);

        if (type == 2) {
            // The intent extra is read here rather than the id field. Row clicks rewrite the
            // field, but each reload still sends the original value.
            myPostUtil.pS("val", getIntent().getStringExtra("id"));
        }
        // Tag 2 routes the reply to the list-building case of returnJsonResult.
        myPostUtil.post(Constans.getCouponsList, this, 2, this, true);
    }


    private void initView() {
        r_queding = (RelativeLayout) findViewById(R.id.r_queding);
        TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);

        tv_titleitem.setText("优惠券");
        tv = (TextView) findViewById(R.id.tv);
        tv.setOnClickListener(this);
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        lvList = (PullToRefreshListView) findViewById(R.id.lv_list);
        r_shop = (RelativeLayout) findViewById(R.id.r_shop);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);


        r_queding.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_right.setText("一键领取");
        mlist = new ArrayList<>();
        if (couponList != null && type == 0) {
            mlist.addAll(couponList);
        }
        if (type == 1) {
            tv.setVisibility(View.VISIBLE);
        }
        if (userCouponLists != null && type == 1) {
            mlist.addAll(userCouponLists);
        }
        if (type == 4) {
            r_queding.setVisibility(View.VISIBLE);
        }
        // The cast is unchecked; the extra is expected to be a serialized list of RedBean.
        list= (List<RedBean>) getIntent().getSerializableExtra("coupons");
        if (list == null) {
            // No caller puts a list: the coupons come from the server.
            list = new ArrayList<>();
            // The server reply fills list and listsdata later, in case 2 of returnJsonResult.
            getData();
        }
        // At this point listsdata holds every passed coupon, whatever its currentState. When the
        // data comes from the server, the list is still empty here.
        listsdata.addAll(list);
        SelectProductCouponAdapt selectProductCouponAdapt=new SelectProductCouponAdapt(this,list);
        lvList.setAdapter(selectProductCouponAdapt);
        lvList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();

                break;
            case R.id.tv:
                Intent intent2 = new Intent();
                // Hands the caller an empty UserCouponList with RESULT_OK.
                intent2.putExtra("userCouponList", new UserCouponList());
                setResult(RESULT_OK, intent2);
                finish();
                break;
            case R.id.r_queding:
                flag = "1";
                arr.clear();
                // Rebuilt on each press, so ids from an earlier attempt are not sent twice.
                for (int i = 0; i < listsdata.size(); i++) {
                    arr.add(listsdata.get(i).getId());
                }
                // With no receivable coupons, no request is sent and only a toast is shown.
                if (listsdata.size() > 0) {
                    addUserCouponse();
                } else {
                    ToastUtils.showCustomToast(ReceiveProductCouponActivity.this, "暂无优惠券可领取!");
                }
                break;
        }
    }



    public void addUserCouponse() {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        // The whole arr list is passed under the single key couponIds.
        myPostUtil.pMap("couponIds", arr);
        MyUtils.commonParameter(myPostUtil);
        // The same tag 8 as addWareCouponse; the flag field tells the two apart in the reply.
        myPostUtil.post(Constans.onekeyReceiveCoupon, this, 8, this, true);
    }

    public void addWareCouponse() {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.pS("couponId", id);
        MyUtils.commonParameter(myPostUtil);
        myPostUtil.post(Constans.receiveWareCoupon, this, 8, this, true);
    }

    @Override
    public void returnJsonResult(String result, int tag) {
        // The pull indicator is stopped first, before any early return, so it never stays
        // spinning.
        if (lvList!=null)
        lvList.onRefreshComplete();
        if(MyUtils.isEmptyString(result))
        {
            ToastUtils.showCustomToast(this, "获取数据失败");
            return;
        }
        switch (tag) {

            case 2:
                try {
                    ObjResult datas= JSON.parseObject(result,ObjResult.class);
                    // Rows are taken only when code is "10000" and data is non-empty; anything
                    // else goes to the else branch.
                    if(datas.getCode().equals("10000")&&datas.getData().size()>0)
                    {
                        list.addAll(datas.getData());
                        // The loop scans all of list, not just the new rows. The tag 8 reload path
                        // clears both lists before fetching, so no row is added twice.
                        for (int i = 0; i < list.size(); i++) {
                            if(list.get(i).currentState==1)
                            {
                                listsdata.add(list.get(i));
                            }
                        }
                        // r_shop is the empty-state layout and is shown in place of the list when
                        // there are no rows.
                        if(list.size()==0){
                            lvList.setVisibility(View.GONE);
                            r_shop.setVisibility(View.VISIBLE);
                        }else{
                            lvList.setVisibility(View.VISIBLE);
                            r_shop.setVisibility(View.GONE);
                        }
                        // A new adapter is built for every reply instead of notifying the old one.
                        SelectProductCouponAdapt selectProductCouponAdapt=new SelectProductCouponAdapt(this,list);
                        lvList.setAdapter(selectProductCouponAdapt);
                        lvList.setOnItemClickListener(this);
                        // A reply with fewer than pageSize rows is treated as the last page, so
                        // pull-up is turned off.
                        if(pageSize>datas.getData().size()){
                            peagNo=0;
                            lvList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }else
                    {
                        // On failure or an empty reply, the rows already held stay visible; the
                        // empty layout shows only if there are none.
                        if(list.size()==0){
                            lvList.setVisibility(View.GONE);
                            r_shop.setVisibility(View.VISIBLE);
                        }else{
                            lvList.setVisibility(View.VISIBLE);
                            r_shop.setVisibility(View.GONE);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 8:
                JSONObject createOrderInfo = JSON.parseObject(result);
                // Success needs code "10000". The server's message is shown as a toast in both
                // outcomes.
                if (null != createOrderInfo && createOrderInfo.getString("code").equals("10000")) {
                    ToastUtils.showCustomToast(this, createOrderInfo.getString("message"));
                    if (flag.equals("1")) {
                        finish();
                    } else if (flag.equals("0")) {
                        lvList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        // Both lists are cleared before getData, because case 2 appends to them
                        // and would otherwise repeat rows.
                        list.clear();
                        listsdata.clear();
                        peagNo = 1;
                        getData();
                    }
                } else {
                    ToastUtils.showCustomToast(this, createOrderInfo.getString("message"));
                }
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Inflates a fresh row on every getView call without reusing convertView. Each bean's flag
     * field stores the position at which its rule text is expanded, with -1 meaning collapsed.
     */
    public class SelectProductCouponAdapt extends BaseAdapter {

        private Context mContext;
        List<RedBean> mList;

        public SelectProductCouponAdapt(Context context, List<RedBean> mList) {
            this.mContext = context;
            this.mList = mList;

        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the RedBean, so callers must read mList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_new_favourable, null);
            final TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            final TextView tv_tiaojian = (TextView) view.findViewById(R.id.tv_tiaojian);
            final TextView tv_rule_content = (TextView) view.findViewById(R.id.tv_rule_content);
            final ImageView iv_rule = (ImageView) view.findViewById(R.id.iv_rule);
            final TextView tv_go = (TextView) view.findViewById(R.id.tv_go);
            RelativeLayout r12 = (RelativeLayout) MyUtils.getViewFromVH(view, R.id.r12);
            final RedBean redBean = mList.get(position);
            view.findViewById(R.id.tv);
            tv_price.setText(redBean.getPrice()+"");
            // With a minPrice of 100 and a price of 10, the text reads "满100减10".
            tv_tiaojian.setText("满"+redBean.getMinPrice()+"减"+redBean.getPrice());
            tv_content.setText("有效期:" + MyUtils.stampToDate1(redBean.getStrTime()) + "至" + MyUtils.stampToDate1(redBean.getEndTime()));
            // A remark that is empty or the literal text "null" shows "暂无". Otherwise "</br>" tags
            // are removed before display.
            if (!TextUtils.isEmpty(redBean.getRemark()) && !redBean.getRemark().equals("null")) {
                try {
                    tv_rule_content.setText((redBean.getRemark()).replace("</br>", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                tv_rule_content.setText("暂无");
            }
            // The expansion is drawn from the bean's flag, so a row rebuilt after scrolling keeps
            // the state it had.
            if (position == redBean.flag) {
                tv_rule_content.setEllipsize(null);
                tv_rule_content.setSingleLine(false);
                iv_rule.setImageResource(R.mipmap.jiantoushou_icn);
            }


            iv_rule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping toggles the state. For the row at position 3, a flag of 3 becomes -1
                    // (collapsed), and any other value becomes 3 (expanded).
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

            tv_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks this as a single receive, so a success clears both lists and fetches
                    // them again instead of closing the screen.
                    flag = "0";

                    if (redBean.currentState == 1) {

                            id=redBean.getId()+"";

                            // Type 4 sends the one id through the batch endpoint, and type 2
                            // through the single-coupon endpoint. Other types send nothing.
                            if (type == 4) {
                                arr.clear();
                                arr.add(redBean.getId());
                                addUserCouponse();
                            } else if (type == 2) {

                                addWareCouponse();
                            }
                            return;

                    } else if (redBean.currentState == 2) {
                        // A state 2 coupon sets Constans.SortHome, calls AOneApplication.exit, and
                        // closes this screen.
                        Constans.SortHome = true;
                        AOneApplication.exit();
                        finish();
                    } else if (redBean.currentState == 3) {

                        // A state 3 coupon only shows a toast; no request is sent.
                        ToastUtils.showCustomToast(ReceiveProductCouponActivity.this, "优惠券已结束!");

                    }
                }
            });

            return view;
        }
    }
}
