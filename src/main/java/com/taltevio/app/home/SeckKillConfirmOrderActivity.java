/*
 * Builds the confirm-order screen for a snap-up purchase. It reads either one product choice (type
 * 1) or a shopping-cart list (type 2), plus an optional address, from the launching intent and
 * sends them to checkSnapUpOrder. It then shows the returned seller groups, coupons and totals.
 * Changing the delivery method or the address runs that check again, and each check response
 * clears the chosen coupon, so a coupon must be picked after the last recheck. Submitting regroups
 * the checked lines by sellerWareId and posts them to addSnapUpOrder; a successful reply opens
 * PayActivity. Both requests share returnJsonResult and are told apart by request code 1 or 2.
 */
package com.taltevio.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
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
import com.taltevio.app.bean.Produce;
import com.taltevio.app.bean.UserCouponList;
import com.taltevio.app.bean.WareTasteList;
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
import java.util.List;

//秒杀确认订单界面
public class SeckKillConfirmOrderActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    RelativeLayout lyContent;
    ListviewForScrollview myListView;
    List<CheckOrder> mList;
    ImageView iv;
    TextView tv_selelct_discount;
    TextView tv_money;
    TextView tv_use_discount_price;
    TextView tv_use_cuxiao_price;
    RelativeLayout rlAddressTag, rlReceiveInfo;
    TextView tvReceivePeople, tvTel, tv_address;
    TextView tv_contain_free;
    /**
     * Address id sent with both requests. It is "0" until an address comes from the intent's
     * "addressBean" extra or from the address picker.
     */
    private String id = "0";
    /**
     * Activity id from the "fId" extra (0 when absent). It is sent as activityId with both
     * requests and passed on to PayActivity.
     */
    private int fId;
    /**
     * Delivery code set by the delivery radio group ("1", "2" or "3") and sent as emsTypeId; "3"
     * skips the address check in addOrder. num is the quantity string and is only set for type 1.
     */
    String emsTypeIdStr = "2", num;
    /**
     * Only set when type is 1. checkOrder builds a one-product order from its sellerUserId and id.
     */
    GetWareDetail.TasteList currentSelectTasteList;
    /**
     * 1 means a single product from currentSelectTasteList, 2 means cart groups from mlist. Any
     * other value makes checkOrder send an empty warexx list.
     */
    int type = 0;
    /**
     * Coupons from the last check response. They are handed to the coupon picker.
     */
    List<UserCouponList> userCouponLists = new ArrayList<>();
    ConfirmOrderAdapt confirmOrderAdapt;
    int tickerType = 1;//1：不开发票，2：增值税普通发票，3：增值税专用发票
    /**
     * Invoice title code sent on submit: "1" for the personal button, "2" for the company one.
     */
    String billRise = "1";
    /**
     * sumPriceStr is the goods price from the check and is passed to the coupon picker as "money".
     * totalStr is sumPrice plus sumFeeAll. couponIdStr is the chosen coupon id, or null.
     */
    String sumPriceStr, couponIdStr, totalStr;
    TextView tvTickerType;
    AddressBean currentAddressBean;
    /**
     * Cart groups passed in for type 2. This is a separate list from mList, which holds the
     * server's checked order.
     */
    List<GetShopCarList> mlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seck_kill_confirm_order);
        // initData must run first, because initView shows currentAddressBean and its closing
        // checkOrder call reads type, num and the passed lists.
        initData();
        initView();
    }

    private void initData() {
        Intent intent=getIntent();
        type = intent.getIntExtra("type", 0);
        fId=intent.getIntExtra("fId",0);
        Serializable addressBean=intent.getSerializableExtra("addressBean");
        Serializable object=intent.getSerializableExtra("Object");
        // How the "Object" extra is cast depends on type. For type 1 it is cast to a
        // GetWareDetail.TasteList and for type 2 to a List<GetShopCarList>. Any other type leaves
        // both fields null.
        if (object != null && type == 1) {
            num = intent.getStringExtra("num");
            currentSelectTasteList = (GetWareDetail.TasteList) object;
        }else if (object != null && type == 2) {
            mlist = (List<GetShopCarList>) object;
        }
        if (addressBean!= null) {
            currentAddressBean = (AddressBean) addressBean;

        }
    }

    private void initView() {
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        RadioGroup rg_xuanze = (RadioGroup) findViewById(R.id.rg_xuanze);
        lyContent = (RelativeLayout) findViewById(R.id.ly_content);
        findViewById(R.id.tv_confirm_order).setOnClickListener(this);
        tvTickerType = (TextView) findViewById(R.id.tv_ticker_type);
        tvTickerType.setOnClickListener(this);
        tv_contain_free = (TextView) findViewById(R.id.tv_contain_free);
        tv_selelct_discount = (TextView) findViewById(R.id.tv_selelct_discount);
        tv_selelct_discount.setOnClickListener(this);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_use_discount_price = (TextView) findViewById(R.id.tv_use_discount_price);
        tv_use_cuxiao_price = (TextView) findViewById(R.id.tv_use_cuxiao_price);
        ((TextView) findViewById(R.id.tv_titleitem)).setText("确认订单");
        rlAddressTag = (RelativeLayout) findViewById(R.id.rl_address_tag);
        rlReceiveInfo = (RelativeLayout) findViewById(R.id.rl_receive_info);
        tvReceivePeople = (TextView) findViewById(R.id.tv_rceive_people);
        tvTel = (TextView) findViewById(R.id.tv_tel);
        tv_address = (TextView) findViewById(R.id.tv_address);
        myListView = (ListviewForScrollview) findViewById(R.id.lv_list);
        findViewById(R.id.rl_select_address).setOnClickListener(this);
        mList = new ArrayList<>();
        // The adapter receives tickerType when it is built. A later invoice choice builds a new
        // adapter instead of updating this one.
        confirmOrderAdapt = new ConfirmOrderAdapt(this, mList, tickerType);
        myListView.setAdapter(confirmOrderAdapt);
        // A preset address fills the receiver block and sets id, so the first check already
        // carries an address.
        if (currentAddressBean != null) {
            rlReceiveInfo.setVisibility(View.VISIBLE);
            rlAddressTag.setVisibility(View.GONE);
            id = currentAddressBean.getId();
            tv_address.setText(currentAddressBean.getProvince() + currentAddressBean.getCity() + currentAddressBean.getArea() + currentAddressBean.getAddress());
            tvReceivePeople.setText("收货人:" + currentAddressBean.getName());
            tvTel.setText(currentAddressBean.getPhone());
        }
        ((RadioButton) rg_xuanze.getChildAt(0)).setChecked(true);
        rg_xuanze.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                // Each delivery choice stores its code and reruns checkOrder, so the server
                // recomputes the order for that method.
                switch (checkId) {
                    case R.id.rb_logistic_withdraw://上门自提
                        emsTypeIdStr = "3";
                        checkOrder();
                        break;
                    case R.id.rb_putong_logistic://普通快递
                        emsTypeIdStr = "2";
                        checkOrder();
                        break;
                    case R.id.rb_faster_logistic://顺丰快递
                        emsTypeIdStr = "1";
                        checkOrder();
                        break;
                }
            }
        });
        RadioGroup rg = (RadioGroup) findViewById(R.id.rg_ticker_taitou);
        ((RadioButton) rg.getChildAt(0)).setChecked(true);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                // The invoice title is only stored; it is read on submit and starts no recheck.
                switch (checkId) {
                    case R.id.rb_person://个人
                        billRise = "1";
                        break;
                    case R.id.rb_qiye://企业
                        billRise = "2";
                        break;
                }
            }
        });
        checkOrder();
    }

    /**
     * Builds warexx as one Warexx per seller. For type 1 it is a single seller with one Produce
     * (taste id, num). For type 2 it is one entry per cart group, keeping only lines whose isXz is
     * true. A group with nothing selected is still added with an empty list. Example: seller S1
     * with line A selected and line B not, plus seller S2, gives [{S1,[A]},{S2,[...]}].
     */
    private void checkOrder() {
        List<Warexx> warexx = new ArrayList<>();
        if (type == 1 && currentSelectTasteList != null) {
            Warexx shopping = new Warexx();
            shopping.sellerUserId = currentSelectTasteList.sellerUserId;
            shopping.list = new ArrayList<>();
            Produce produce = new Produce();
            produce.tasteId = currentSelectTasteList.id;
            produce.num = num;
            shopping.list.add(produce);
            warexx.add(shopping);
        } else if (type == 2 && mlist != null) {
            Warexx shopping;
            Produce produce;
            for (GetShopCarList getShopCarList : mlist) {
                shopping = new Warexx();
                shopping.sellerUserId = getShopCarList.sellerId;
                shopping.list = new ArrayList<>();
                for (GetShopCarList.SellerWare sellerWare : getShopCarList.data) {
                    if (sellerWare.isXz) {
                        produce = new Produce();
                        produce.tasteId = sellerWare.tasteId;
                        produce.num = sellerWare.num;
                        shopping.list.add(produce);
                    }
                }
                warexx.add(shopping);
            }
        }
        MyPostUtil post = MyUtils.creat();
        post.pS("addressId", id);
        post.pS("warexx", JSON.toJSONString(warexx));
        post.pS("emsTypeId", emsTypeIdStr);
        post.pS("token", SPUtils.getTK());
        post.pS("activityId", String.valueOf(fId));
        // Request code 1 sends the reply to the first branch of returnJsonResult.
        post.post(Constans.checkSnapUpOrder, this, 1, this, true);
    }

    private void addOrder() {
        // Courier delivery (emsTypeIdStr not "3") needs a chosen address. id starts as "0", which
        // means none has been chosen yet.
        if (!MyUtils.isSame(emsTypeIdStr, "3") && (TextUtils.isEmpty(id) || MyUtils.isSame(id, "0"))) {
            ToastUtils.showCustomToast(this, "请选择收货地址");
            return;
        }
        MyPostUtil post = MyUtils.creat();
        post.pS("emsTypeId", emsTypeIdStr);
        post.pS("token", SPUtils.getTK());
        post.pS("billType", String.valueOf(tickerType));
        post.pS("billRise", billRise);
        post.pS("addressId", id);
        post.pS("port", String.valueOf(4));
        // Stays null until a coupon is picked in onActivityResult. A recheck clears it.
        post.pS("userCouponId", couponIdStr);
        // Converts mList, the server's checked groups, into one Warexx2 per seller. Lines with the
        // same sellerWareId are merged into one Warexx2Produce, whose WareTasteList holds each
        // taste and num.
        List<Warexx2> warexx2 = new ArrayList<>();
        Warexx2 w;
        for (CheckOrder checkOrder : mList) {
            w = new Warexx2();
            w.buyerRemark = checkOrder.buyerRemark;
            w.sellerUserId = checkOrder.sellerUserId;
            List<Warexx2Produce> warexx2Produces = new ArrayList<>();
            // tasteGroups stays parallel to warexx2Produces by index, so the index found by the
            // search below leads to that product's taste list.
            List<List<WareTasteList>> tasteGroups = new ArrayList<>();
            Warexx2Produce warexx2Produce;
            List<WareTasteList> tasteLists;
            WareTasteList wareTasteList;
            for (CheckOrder.Produce produce : checkOrder.list) {
                int index = -1;
                for (int i = 0; i < warexx2Produces.size(); i++) {
                    // Both ids pass through String.valueOf before comparing, so the match is
                    // textual, and two null ids both become "null" and merge. Example: (ware 7,
                    // taste 1, num 2), (ware 7, taste 3, num 1) and (ware 9, taste 4, num 1) give
                    // ware 7 with [1×2, 3×1] and ware 9 with [4×1].
                    if (String.valueOf(warexx2Produces.get(i).sellerWareId).equals(String.valueOf(produce.sellerWareId))) {
                        index = i;
                        break;
                    }
                }
                if (index < 0) {
                    warexx2Produce = new Warexx2Produce();
                    warexx2Produce.sellerWareId = produce.sellerWareId;
                    tasteLists = new ArrayList<>();
                    warexx2Produce.WareTasteList = tasteLists;
                    warexx2Produces.add(warexx2Produce);
                    tasteGroups.add(tasteLists);
                } else {
                    tasteLists = tasteGroups.get(index);
                }
                wareTasteList = new WareTasteList();
                wareTasteList.num = produce.num;
                wareTasteList.tasteId = produce.tasteId;
                tasteLists.add(wareTasteList);
            }
            w.list = warexx2Produces;
            warexx2.add(w);
        }
        post.pS("warexx", JSON.toJSONString(warexx2));
        post.pS("activityId", String.valueOf(fId));
        // Request code 2 sends the reply to the submit branch of returnJsonResult.
        post.post(Constans.addSnapUpOrder, this, 2, this, true);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.rl_select_address://选择地址
                intent = new Intent(this, SelectAddressActivity.class);
                // The current id goes to the picker, and the chosen address comes back in
                // onActivityResult under request code 1.
                intent.putExtra("id", id);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_selelct_discount://选择优惠券
                intent = new Intent(this, ReceiveProductCouponActivity.class);
                // The coupons from the last check and sumPriceStr as "money" go to the picker. The
                // chosen coupon comes back under request code 100.
                intent.putExtra("couponLists", (Serializable) userCouponLists);
                intent.putExtra("type", 1);
                intent.putExtra("money", sumPriceStr);
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_ticker_type://发票类型
                // The callback maps a choice to tickerType by exact string comparison. These
                // labels and the comparisons below must stay identical: the first gives 1, the
                // second 2, the third 3.
                List<Object> ticker = new ArrayList<>();
                ticker.add("为不开发票");
                ticker.add("增值税普通发票");
                ticker.add("\u5897\u503c\u7a0e\u4e13\u7528\u53d1\u7968");
                new PopuWindowUtil().creatPop(this, ticker, new DialogUtil.ResultListener() {
                    @Override
                    public void result(Object o) {
                        tvTickerType.setText(String.valueOf(o));
                        if (MyUtils.isSame(String.valueOf(o), "为不开发票")) {
                            tickerType = 1;
                            // The adapter is rebuilt over the same mList with the new tickerType.
                            // No recheck is sent.
                            confirmOrderAdapt = new ConfirmOrderAdapt(SeckKillConfirmOrderActivity.this, mList, tickerType);
                            myListView.setAdapter(confirmOrderAdapt);
                        } else if (MyUtils.isSame(String.valueOf(o), "增值税普通发票")) {
                            tickerType = 2;
                            confirmOrderAdapt = new ConfirmOrderAdapt(SeckKillConfirmOrderActivity.this, mList, tickerType);
                            myListView.setAdapter(confirmOrderAdapt);
                        } else if (MyUtils.isSame(String.valueOf(o), "\u5897\u503c\u7a0e\u4e13\u7528\u53d1\u7968")) {
                            tickerType = 3;
                            confirmOrderAdapt = new ConfirmOrderAdapt(SeckKillConfirmOrderActivity.this, mList, tickerType);
                            myListView.setAdapter(confirmOrderAdapt);
                        }

                    }
                }).showAtLocation(lyContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

            case R.id.tv_confirm_order://提交订单
                addOrder();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            rlReceiveInfo.setVisibility(View.VISIBLE);
            rlAddressTag.setVisibility(View.GONE);
            // This local variable hides the field. Only id and the shown receiver text change; the
            // field keeps the value from the intent.
            AddressBean currentAddressBean = (AddressBean) data.getSerializableExtra("addressBean");
            id = currentAddressBean.getId();
            tv_address.setText(currentAddressBean.getProvince() + currentAddressBean.getCity() + currentAddressBean.getArea() + currentAddressBean.getAddress());
            tvReceivePeople.setText("收货人:" + currentAddressBean.getName());
            tvTel.setText(currentAddressBean.getPhone());
            // The recheck with the new address also clears any coupon chosen earlier.
            checkOrder();
        } else if (requestCode == 100 && RESULT_OK == resultCode) {
            UserCouponList currentSelectCoupon = (UserCouponList) data.getSerializableExtra("userCouponList");
            // Stores the coupon id for submit and shows totalStr minus the coupon price. For
            // example, a total of 120 with a coupon of 20 shows 100.
            couponIdStr = currentSelectCoupon.id;
            tv_selelct_discount.setText(currentSelectCoupon.name);
            tv_use_discount_price.setText(currentSelectCoupon.price);
            tv_money.setText("￥" + MyUtils.sub(totalStr, currentSelectCoupon.price));
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void returnJsonResult(String result, int type) {
        // Here type is the request code from the post calls, not the type field, which it hides.
        if (type == 1) {
            JSONObject object = JSON.parseObject(result);
            if (object != null && object.getBoolean("state")) {
                List<CheckOrder> orders = JSON.parseArray(object.getString("data"), CheckOrder.class);
                // mList is refilled in place because the adapter holds this same list object.
                if (orders != null) {
                    mList.clear();
                    mList.addAll(orders);
                    confirmOrderAdapt.notifyDataSetChanged();
                }
                List<UserCouponList> couponLists = JSON.parseArray(object.getString("userCoupon"), UserCouponList.class);
                // With no coupons the selector is disabled and shows a placeholder. Otherwise the
                // stored list is replaced and the selector enabled again.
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
                String fee = object.getString("sumFeeAll");
                sumPriceStr = object.getString("sumPrice");
                // The total is sumPrice plus sumFeeAll. For example, 99.5 plus 10 gives 109.5,
                // shown as ￥109.5.
                totalStr = MyUtils.subZeroAndDot(String.valueOf(MyUtils.add(sumPriceStr, fee)));
                tv_money.setText("￥" + totalStr);
                // Every recheck resets the shown discount to ￥0 and clears the chosen coupon.
                couponIdStr = null;
                tv_use_discount_price.setText("￥0");
                //优惠金额
                tv_use_cuxiao_price.setText("￥" + object.getString("derateAmountSum"));
            } else if (object != null) {
                ToastUtils.showCustomToast(this, object.getString("msg"));
            }
        } else if (type == 2) {
            JSONObject object = JSON.parseObject(result);
            if (object != null && object.getBoolean("state")) {
                // On success the orderNo and priceSum from the reply go to PayActivity, along with
                // type 3, fId, and "0" for flag and enter. This screen stays open underneath.
                String oarderId = object.getString("orderNo");
                String moneyPrice = object.getString("priceSum");

                Intent intent = new Intent(this, PayActivity.class);
                intent.putExtra("orderNo", oarderId);
                intent.putExtra("priceSum", moneyPrice);
                intent.putExtra("type", 3);
                intent.putExtra("fId", fId);
                intent.putExtra("flag", "0");
                intent.putExtra("enter", "0");
                startActivity(intent);
            } else if (object != null) {
                ToastUtils.showCustomToast(this, object.getString("msg"));
            }
        }
    }
}
