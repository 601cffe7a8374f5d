/*
 * Confirms a group-buy order before payment. It reads the launch extras, then asks the server to
 * check the order each time the delivery method or address changes. Each successful check reply
 * replaces the per-seller entries shared with the list adapter, the coupon choices and the totals.
 * Confirming turns those same entries into the add-order request, and a successful reply opens
 * PayActivity. The address id, delivery type, invoice type, invoice title and coupon id are fields
 * that both requests read, so the check reply must arrive before confirming has any items to send.
 */
package com.taltevio.app.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.AddressBean;
import com.taltevio.app.bean.CheckOrder;
import com.taltevio.app.bean.GetShopCarList;
import com.taltevio.app.bean.GetWareDetail;
import com.taltevio.app.bean.UserCouponList;
import com.taltevio.app.bean.WareTasteList;
import com.taltevio.app.bean.Produce;
import com.taltevio.app.bean.Warexx;
import com.taltevio.app.bean.Warexx2;
import com.taltevio.app.bean.Warexx2Produce;
import com.taltevio.app.home.adapt.ConfirmOrderAdapt;
import com.taltevio.app.personal.PayActivity;
import com.taltevio.app.personal.SelectAddressActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.DialogUtil;
import com.taltevio.app.util.ListviewForScrollview;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.PopuWindowUtil;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GropsOrderActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {

    RelativeLayout lyContent;
    TextView tvTickerType;
    TextView tv_selelct_discount;
    TextView tv_money;
    TextView tv_use_discount_price, tv_use_cuxiao_price;
    RelativeLayout rlAddressTag;
    RelativeLayout rlReceiveInfo;
    TextView tvReceivePeople;
    TextView tvTel;
    TextView tv_address;
    ImageView iv;
    TextView tv_contain_free;
    ListviewForScrollview myListView;
    ConfirmOrderAdapt confirmOrderAdapt;
    /**
     * Address id sent as addressId by both requests; "0" means no address has been chosen yet, and
     * addOrder treats an empty value or "0" as missing.
     */
    private String id = "0";
    /**
     * Sent as emsTypeId in both requests; each radio change sets it and immediately re-runs
     * checkOrder.
     */
    String emsTypeIdStr = "2";//邮寄方式：1顺丰2普通3物流上门自提
    AddressBean currentAddressBean;
    /**
     * Per-seller entries from the last successful check reply; the same list object backs every
     * adapter built here, and addOrder builds its request from it.
     */
    List<CheckOrder> mList;
    List<GetShopCarList> mlist;
    /**
     * Launch mode from the intent: 1 carries one taste selection plus a quantity, 2 carries a list
     * of cart entries; any other value sets neither.
     */
    int type = 0;
    GetWareDetail.TasteList currentSelectTasteList;
    List<UserCouponList> userCouponLists = new ArrayList<>();
    /**
     * Goods sum from the check reply, handed to the coupon picker as "money".
     */
    String sumPriceStr;
    /**
     * Check total (sumPrice plus sumFeeAll) that a chosen coupon's price is subtracted from.
     */
    String totalStr;
    /**
     * Null until a coupon is picked, and set back to null by every successful check reply, so a
     * coupon must be re-picked after the address or delivery method changes.
     */
    String couponIdStr;
    String num;
    int tickerType = 1;//  1为不开发票 2:增值税普通发票 3:增值税专用发票
    String billRise = "1";// 1:个人 2:企业
    /**
     * Group activity id from the intent, sent as activityId in both requests and forwarded to
     * PayActivity.
     */
    private int fId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grops_order);
        initData();
        initView();

    }

    /**
     * Must run before initView, because initView shows currentAddressBean and its closing
     * checkOrder call needs currentSelectTasteList. The "Object" extra is cast according to type,
     * so a mismatched type and extra pair fails at the cast.
     */
    private void initData() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);

        fId = intent.getIntExtra("fId", 0);

        Serializable addressBean = intent.getSerializableExtra("addressBean");
        Serializable object = intent.getSerializableExtra("Object");
        if (object != null && type == 1) {
            // num is read only in the type 1 branch, which is the only path checkOrder sends it
            // on.
            num = intent.getStringExtra("num");
            currentSelectTasteList = (GetWareDetail.TasteList) object;
        } else if (object != null && type == 2) {
            mlist = (List<GetShopCarList>) object;
        }

        if (addressBean != null) {
            currentAddressBean = (AddressBean) addressBean;
        }
    }

    /**
     * Binds the views and builds the adapter over the still-empty mList with the current
     * tickerType. It fills in the address passed at launch, hooks up the delivery and
     * invoice-title radio groups, and finally sends the first order check.
     */
    private void initView() {
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_xuanze);
        lyContent = (RelativeLayout) findViewById(R.id.ly_content);
        //确认订单
        findViewById(R.id.tv_confirm_order).setOnClickListener(this);
        tvTickerType = (TextView) findViewById(R.id.tv_ticker_type);
        tvTickerType.setOnClickListener(this);
        tv_contain_free = (TextView) findViewById(R.id.tv_contain_free);
        tv_selelct_discount = (TextView) findViewById(R.id.tv_selelct_discount);
        tv_selelct_discount.setOnClickListener(this);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_use_discount_price = (TextView) findViewById(R.id.tv_use_discount_price);
        tv_use_cuxiao_price = (TextView) findViewById(R.id.tv_use_cuxiao_price);
        TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
        tv_titleitem.setText("确认团购订单");
        rlAddressTag = (RelativeLayout) findViewById(R.id.rl_address_tag);
        rlReceiveInfo = (RelativeLayout) findViewById(R.id.rl_receive_info);
        tvReceivePeople = (TextView) findViewById(R.id.tv_rceive_people);
        tvTel = (TextView) findViewById(R.id.tv_tel);
        tv_address = (TextView) findViewById(R.id.tv_address);
        myListView = (ListviewForScrollview) findViewById(R.id.lv_list);
        findViewById(R.id.rl_select_address).setOnClickListener(this);
        mList = new ArrayList<>();
        confirmOrderAdapt = new ConfirmOrderAdapt(this, mList, tickerType);
        myListView.setAdapter(confirmOrderAdapt);
        // Showing the launch address also sets id, so the first check is sent with that address
        // instead of "0".
        if (currentAddressBean != null) {
            rlReceiveInfo.setVisibility(View.VISIBLE);
            rlAddressTag.setVisibility(View.GONE);
            id = currentAddressBean.getId();
            tv_address.setText(currentAddressBean.getProvince() + currentAddressBean.getCity() +
                    currentAddressBean.getArea() + currentAddressBean.getAddress());
            tvReceivePeople.setText("收货人:" + currentAddressBean.getName());
            tvTel.setText(currentAddressBean.getPhone());
        }
        // The first button is checked before the listener is attached, so this default selection
        // does not trigger checkOrder; emsTypeIdStr keeps its initial "2" until the user changes
        // it.
        RadioButton radioButton0 = (RadioButton) radioGroup.getChildAt(0);
        radioButton0.setChecked(true);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_faster_logistic://1顺丰
                        emsTypeIdStr = "1";
                        checkOrder();
                        break;
                    case R.id.rb_putong_logistic://2普通
                        emsTypeIdStr = "2";
                        checkOrder();
                        break;
                    case R.id.rb_logistic_withdraw://3物流上门自提
                        emsTypeIdStr = "3";
                        checkOrder();
                        break;
                }

            }
        });

        // Same ordering as the delivery group: the default check fires no callback, so billRise
        // stays "1" until the user picks another title.
        RadioGroup radioGroup1 = (RadioGroup) findViewById(R.id.rg_ticker_taitou);
        RadioButton radioButton1 = (RadioButton) radioGroup1.getChildAt(0);
        radioButton1.setChecked(true);
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_person:
                        billRise = "1";
                        break;
                    case R.id.rb_qiye:
                        billRise = "2";
                        break;
                }


            }
        });
        // The single initial check; with no launch address it is sent with addressId "0".
        checkOrder();
    }

    /**
     * Sends a one-item check: one Produce with the chosen taste id and num is placed inside one
     * Warexx. That Warexx is wrapped in a singleton list so warexx serializes as a JSON array with
     * one element. Flag 1 routes the reply to the first case of returnJsonResult. With no taste
     * selection it returns before any request is built, so mList stays empty.
     */
    private void checkOrder() {
        if (currentSelectTasteList == null) {
            return;
        }
        Warexx shopping = new Warexx();
        shopping.list = new ArrayList<>();
        Produce produce = new Produce();
        produce.tasteId = currentSelectTasteList.id;
        produce.num = num;
        shopping.list.add(produce);
        MyPostUtil post = MyUtils.creat();
        post.pS("addressId", id);
        post.pS("warexx", JSON.toJSONString(Collections.singletonList(shopping)));
        post.pS("emsTypeId", emsTypeIdStr);
        post.pS("token", SPUtils.getTK());
        post.pS("activityId", String.valueOf(fId));
        post.post(Constans.checkGroupOrder, this, 1, this, true);
    }


    /**
     * Builds the group-order request from the current fields and mList, and tags the reply with
     * flag 2.
     */
    private void addOrder() {
        // An address is required unless delivery is pickup. For example, emsTypeIdStr "2" with id
        // "0" shows the toast and stops, while emsTypeIdStr "3" with id "0" goes on and sends
        // addressId "0".
        if (!MyUtils.isSame(emsTypeIdStr, "3") && (TextUtils.isEmpty(id) || MyUtils.isSame(id, "0"))) {
            ToastUtils.showCustomToast(this, "请选择收货地址");
            return;
        }
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("emsTypeId", emsTypeIdStr);
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.pS("billType", String.valueOf(tickerType));//  1为不开发票 2:普通 3专用
        myPostUtil.pS("billRise", billRise);//1:个人 2:企业
        myPostUtil.pS("addressId", id);
        myPostUtil.pS("port", String.valueOf(4));
        // couponIdStr is null here unless a coupon was picked after the last check reply.
        myPostUtil.pS("userCouponId", couponIdStr);
        List<Warexx2> warexxs = new ArrayList<>();
        // Each CheckOrder becomes one Warexx2 for its seller. Each of that seller's products gets
        // its own Warexx2Produce under its sellerWareId, with its WareTasteList entry.
        for (CheckOrder checkOrder : mList) {
            Warexx2 warexx = new Warexx2();
            warexx.buyerRemark = checkOrder.buyerRemark;
            warexx.sellerUserId = checkOrder.sellerUserId;
            List<Warexx2Produce> listx = new ArrayList<>();
            for (CheckOrder.Produce produce : checkOrder.list) {
                Warexx2Produce warexx2Produce = new Warexx2Produce();
                // Each Warexx2Produce gets a list holding exactly one WareTasteList entry, copied
                // from the product's num and tasteId.
                List<WareTasteList> WareTasteList = new ArrayList<>();
                warexx2Produce.sellerWareId = produce.sellerWareId;
                WareTasteList wareTasteList = new WareTasteList();
                wareTasteList.num = produce.num;
                wareTasteList.tasteId = produce.tasteId;
                WareTasteList.add(wareTasteList);
                warexx2Produce.WareTasteList = WareTasteList;
                listx.add(warexx2Produce);
            }
            warexx.list = listx;
            warexxs.add(warexx);
        }

        myPostUtil.pS("warexx", JSON.toJSONString(warexxs));
        myPostUtil.pS("activityId", String.valueOf(fId));
        myPostUtil.post(Constans.addGroupOrder, this, 2, this, true);

    }


    /**
     * Dispatches taps. Address picking uses request code 1 and coupon picking request code 100,
     * and onActivityResult tells the two results apart by those codes. The invoice type is picked
     * from a popup.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.rl_select_address:
                intent = new Intent(this, SelectAddressActivity.class);
                intent.putExtra("id", id);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_confirm_order:
                addOrder();
                break;
            case R.id.tv_selelct_discount:
                //选择优惠卷
                intent = new Intent(this, ReceiveProductCouponActivity.class);
                // The picker gets the coupons from the last check reply together with sumPriceStr,
                // which is null if no check reply has succeeded yet.
                intent.putExtra("couponLists", (Serializable) userCouponLists);
                intent.putExtra("type", 1);
                intent.putExtra("money", sumPriceStr);
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_ticker_type:
                // These labels are matched character for character by the result callback below.
                // Any label that matches none of its three comparisons still updates the text but
                // leaves tickerType unchanged.
                List<Object> testList = new ArrayList<Object>();
                testList.add("为不开发票");
                testList.add("增值税普通发票");
                testList.add("増值税专用发票");
                PopuWindowUtil popuWindowUtil = new PopuWindowUtil();
                PopupWindow popupWindow = popuWindowUtil.creatPop(this, testList, new DialogUtil.ResultListener() {
                    @Override
                    public void result(Object obj) {
                        // The shown text is updated before matching, so it always reflects the tap
                        // even when no branch below runs.
                        tvTickerType.setText(String.valueOf(obj));
                        if (MyUtils.isSame(String.valueOf(obj), "为不开发票")) {
                            tickerType = 1;
                            // The adapter receives tickerType only through its constructor, so a
                            // new adapter over the same mList is built and set for every
                            // invoice-type change.
                            confirmOrderAdapt = new ConfirmOrderAdapt(GropsOrderActivity.this, mList, tickerType);
                            myListView.setAdapter(confirmOrderAdapt);
                        } else if (MyUtils.isSame(String.valueOf(obj), "增值税普通发票")) {
                            tickerType = 2;
                            confirmOrderAdapt = new ConfirmOrderAdapt(GropsOrderActivity.this, mList, tickerType);
                            myListView.setAdapter(confirmOrderAdapt);
                        } else if (MyUtils.isSame(String.valueOf(obj), "増值税专用发票")) {
                            tickerType = 3;
                            confirmOrderAdapt = new ConfirmOrderAdapt(GropsOrderActivity.this, mList, tickerType);
                            myListView.setAdapter(confirmOrderAdapt);
                        }
                    }
                });
                popupWindow.showAtLocation(lyContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }


    //接收返回数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and data is then read without a null check.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            rlReceiveInfo.setVisibility(View.VISIBLE);
            rlAddressTag.setVisibility(View.GONE);
            AddressBean addressBean = (AddressBean) data.getSerializableExtra("addressBean");
            id = addressBean.getId();
            tv_address.setText(addressBean.getProvince() + addressBean.getCity() +
                    addressBean.getArea() + addressBean.getAddress());
            tvReceivePeople.setText("收货人:" + addressBean.getName());
            tvTel.setText(addressBean.getPhone());
            // Re-checking with the new address replaces the totals and clears any picked coupon.
            checkOrder();
        } else if (requestCode == 100 && RESULT_OK == resultCode) {

            UserCouponList userCouponList = (UserCouponList) data.getSerializableExtra("userCouponList");
            // The picked coupon id is what addOrder sends as userCouponId.
            couponIdStr = userCouponList.id;

            tv_selelct_discount.setText(userCouponList.name);
            tv_use_discount_price.setText(userCouponList.price);

            // The shown total becomes totalStr minus the coupon price via MyUtils.sub; totalStr
            // itself is unchanged, so picking another coupon subtracts from the same check total
            // again.
            tv_money.setText("￥" + MyUtils.sub(totalStr, userCouponList.price));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void returnJsonResult(String json, int flag) {
        JSONObject jsonObject;
        // flag is the value passed to post: 1 for the order check, 2 for the order submit.
        switch (flag) {
            case 1:
                jsonObject = JSON.parseObject(json);
                // When state is false, only the server's msg is toasted and all earlier lists and
                // totals stay as they were.
                if (jsonObject != null && jsonObject.getBoolean("state")) {
                    List<CheckOrder> listdata = JSON.parseArray(jsonObject.getString("data"), CheckOrder.class);
                    // A null data array leaves the previous mList entries in place; otherwise the
                    // list is replaced in place so the adapter, which holds the same list, only
                    // needs a notify.
                    if (listdata != null) {
                        mList.clear();
                        mList.addAll(listdata);
                        confirmOrderAdapt.notifyDataSetChanged();
                    }
                    List<UserCouponList> couponLists = JSON.parseArray(jsonObject.getString("userCoupon"), UserCouponList.class);
                    // With no coupons the picker is disabled and shows a notice, which stops its
                    // click from opening the coupon screen.
                    if (couponLists == null || couponLists.size() == 0) {
                        tv_selelct_discount.setEnabled(false);
                        tv_selelct_discount.setText("暂无优惠券可以使用");
                    } else {
                        userCouponLists.clear();
                        if (couponLists != null && couponLists.size() > 0) {
                            userCouponLists.addAll(couponLists);
                        }
                        tv_selelct_discount.setEnabled(true);
                    }
                    String sumFeeAll = jsonObject.getString("sumFeeAll");
                    sumPriceStr = jsonObject.getString("sumPrice");
                    // Total equals sumPrice plus sumFeeAll, added with MyUtils.add and passed
                    // through MyUtils.subZeroAndDot before being shown and kept as the coupon
                    // base.
                    totalStr = MyUtils.subZeroAndDot(String.valueOf(MyUtils.add(sumPriceStr, sumFeeAll)));
                    tv_money.setText("￥" + totalStr);
                    // A fresh check clears any shown coupon discount and the selected coupon id.
                    couponIdStr = null;
                    tv_use_discount_price.setText("￥" + 0);
                    // Shows the server's derateAmountSum, which is not part of the totalStr
                    // computed above.
                    tv_use_cuxiao_price.setText("￥" + jsonObject.getString("derateAmountSum"));
                } else if (jsonObject != null) {
                    ToastUtils.showCustomToast(this, jsonObject.getString("msg"));
                }
                break;
            case 2:
                jsonObject = JSON.parseObject(json);
                if (jsonObject != null && jsonObject.getBoolean("state")) {
                    String orderNo = jsonObject.getString("orderNo");
                    String priceSum = jsonObject.getString("priceSum");
                    // On success this opens payment with the order number, price sum and fId; this
                    // screen is left open underneath.
                    Intent intent = new Intent(this, PayActivity.class);
                    intent.putExtra("orderNo", orderNo);
                    intent.putExtra("priceSum", priceSum);
                    intent.putExtra("type", 4);
                    intent.putExtra("fId", fId);
                    intent.putExtra("flag", "0");
                    intent.putExtra("enter", "0");
                    startActivity(intent);

                } else if (jsonObject != null) {
                    ToastUtils.showCustomToast(this, jsonObject.getString("msg"));
                }
                break;
        }

    }
}
