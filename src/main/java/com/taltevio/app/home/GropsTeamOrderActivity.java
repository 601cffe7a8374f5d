/*
 * Confirms a group-buy order: it reads the chosen item, quantity, activity id, group number and an
 * optional address from the launching intent, has the server price the order, then submits it.
 * checkOrder posts the single item with the current address and delivery method under request code
 * 1, and the reply fills mList for the list adapter, the coupon list and the shown totals.
 * Changing the delivery radio button or returning from SelectAddressActivity runs checkOrder
 * again. addOrder rebuilds the seller-grouped lines from mList and posts them with the invoice,
 * coupon and address choices under request code 2, and that reply opens PayActivity. The fields
 * id, emsTypeIdStr, tickerType, billRise and couponIdStr carry the current choices between these
 * calls.
 */
package com.taltevio.app.home;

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

public class GropsTeamOrderActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {

    /**
     * Address id sent as addressId; "0" stands until an address is passed in or picked, and
     * addOrder treats "0" or empty as no address.
     */
    private String id = "0";
    ImageView iv;
    /**
     * Delivery method code sent as emsTypeId; "2" matches the first radio button that initView
     * checks, and "3" is the one code for which addOrder skips the address check.
     */
    String emsTypeIdStr = "2";
    AddressBean currentAddressBean;
    GetWareDetail.TasteList currentSelectTasteList;
    String num;
    List<GetShopCarList> mlist;
    RelativeLayout rlAddressTag;
    RelativeLayout rlReceiveInfo;
    TextView tvReceivePeople, tvTel, tv_address;
    /**
     * Chooses how the "Object" extra is cast: 1 means a single TasteList plus a "num" extra, 2
     * means a list of cart entries.
     */
    int type = 0;
    ListviewForScrollview myListView;
    /**
     * Priced, seller-grouped lines from the last check reply; the adapter holds this same list, so
     * replies clear and refill it instead of replacing it, and addOrder reads it back.
     */
    List<CheckOrder> mList;
    ConfirmOrderAdapt confirmOrderAdapt;
    RelativeLayout lyContent;
    TextView tvTickerType, tv_contain_free,tv_selelct_discount, tv_money, tv_use_discount_price, tv_use_cuxiao_price;
    List<UserCouponList> userCouponLists = new ArrayList<>();
    /**
     * Invoice type 1 to 3, sent as billType and passed to each new ConfirmOrderAdapt.
     */
    int tickerType = 1;
    private int fId;
    /**
     * Group number from the "groupNo" extra; addOrder posts it, checkOrder does not.
     */
    private String gropNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grops_team_order);
        initData();
        initView();
    }
    /**
     * Must run before initView, which shows the passed address and whose first checkOrder needs
     * currentSelectTasteList and num.
     */
    private void initData() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        fId = intent.getIntExtra("fId", 0);
        gropNo  = intent.getStringExtra("groupNo");
        Serializable serializableAddress = intent.getSerializableExtra("addressBean");
        Serializable serializableObj = intent.getSerializableExtra("Object");
        // With type 2 only mlist is set and currentSelectTasteList stays null; any other type
        // leaves both unset.
        if (serializableObj != null && type == 1) {
            num = intent.getStringExtra("num");
            currentSelectTasteList = (GetWareDetail.TasteList) serializableObj;
        } else if (serializableObj != null && type == 2) {
            mlist = (List<GetShopCarList>) serializableObj;
        }
        if (serializableAddress != null) {
            currentAddressBean = (AddressBean) serializableAddress;
        }
    }
    private void initView() {
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        RadioGroup rg = (RadioGroup) findViewById(R.id.rg_xuanze);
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
        TextView tv_title = (TextView) findViewById(R.id.tv_titleitem);
        tv_title.setText("确认团购订单");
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
        // Shows a passed-in address and copies its id so the first check is priced against it.
        if (currentAddressBean != null) {
            rlReceiveInfo.setVisibility(View.VISIBLE);
            rlAddressTag.setVisibility(View.GONE);
            id = currentAddressBean.getId();
            tv_address.setText("" + currentAddressBean.getProvince() + currentAddressBean.getCity() + currentAddressBean.getArea() + currentAddressBean.getAddress());
            tvReceivePeople.setText("收货人:" + currentAddressBean.getName());
            tvTel.setText(currentAddressBean.getPhone());
        }
        ((RadioButton) rg.getChildAt(0)).setChecked(true);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each choice sets the delivery code and prices again, so the shown totals come
                // from the new method.
                switch (i) {
                    case R.id.rb_putong_logistic:
                        emsTypeIdStr = "2";
                        checkOrder();
                        break;
                    case R.id.rb_faster_logistic:
                        emsTypeIdStr = "1";
                        checkOrder();
                        break;
                    case R.id.rb_logistic_withdraw:
                        emsTypeIdStr = "3";
                        checkOrder();
                        break;

                }
            }
        });
        RadioGroup rgTaitou = (RadioGroup) findViewById(R.id.rg_ticker_taitou);
        ((RadioButton) rgTaitou.getChildAt(0)).setChecked(true);
        rgTaitou.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // billRise is "1" for rb_person and "2" for rb_qiye; only addOrder reads it, so
                // this choice does not trigger pricing.
                switch (i) {
                    case R.id.rb_person:
                        billRise = "1";
                        break;
                    case R.id.rb_qiye:
                        billRise = "2";
                        break;
                }
            }
        });
        checkOrder();
    }
    /**
     * Id of the chosen coupon; null until one is picked, and each check reply sets it back to
     * null.
     */
    String couponIdStr;

    /**
     * Wraps one Produce (tasteId and num) in one Warexx and sends it as a one-element JSON list
     * with address, delivery code, token and activity id; the reply arrives in returnJsonResult as
     * request code 1. Nothing is posted when no taste was passed in.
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
     * For example, emsTypeIdStr "2" with id "0" shows the address toast and posts nothing, while
     * emsTypeIdStr "3" with id "0" goes on to post.
     */
    private void addOrder() {
        if (!MyUtils.isSame(emsTypeIdStr, "3")
                && (TextUtils.isEmpty(id) || MyUtils.isSame(id, "0"))) {
            ToastUtils.showCustomToast(this, "请选择收货地址");
            return;
        }
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("emsTypeId", emsTypeIdStr);
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.pS("billType", String.valueOf(tickerType));
        myPostUtil.pS("billRise", billRise);
        myPostUtil.pS("addressId", id);
        myPostUtil.pS("port", String.valueOf(4));
        myPostUtil.pS("userCouponId", couponIdStr);
        // This local list hides the field of the same name; each CheckOrder becomes one Warexx2,
        // and each of its produces becomes a Warexx2Produce holding a one-element WareTasteList
        // with num and tasteId. A seller with two produces thus yields one Warexx2 with two
        // entries.
        List<Warexx2> mlist = new ArrayList<>();
        for (CheckOrder checkOrder : mList) {
            Warexx2 warexx2 = new Warexx2();
            warexx2.buyerRemark = checkOrder.buyerRemark;
            warexx2.sellerUserId = checkOrder.sellerUserId;
            List<Warexx2Produce> list2 = new ArrayList<>();
            for (CheckOrder.Produce p : checkOrder.list) {
                Warexx2Produce warexx2Produce = new Warexx2Produce();
                List<WareTasteList> list3 = new ArrayList<>();
                warexx2Produce.sellerWareId = p.sellerWareId;
                WareTasteList wareTasteList = new WareTasteList();
                wareTasteList.num = p.num;
                wareTasteList.tasteId = p.tasteId;
                list3.add(wareTasteList);
                warexx2Produce.WareTasteList = list3;
                list2.add(warexx2Produce);
            }
            warexx2.list = list2;
            mlist.add(warexx2);
        }
        myPostUtil.pS("warexx", JSON.toJSONString(mlist));
        myPostUtil.pS("activityId", String.valueOf(fId));
        myPostUtil.pS("groupNo", gropNo);
        // The reply arrives in returnJsonResult as request code 2.
        myPostUtil.post(Constans.addGroupOrder, this, 2, this, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.rl_select_address:
                //选择收货地址
                Intent intent = new Intent(this, SelectAddressActivity.class);
                // Passes the current address id; the picked address comes back in onActivityResult
                // under request code 1.
                intent.putExtra("id", id);
                startActivityForResult(intent,1);
                break;
            case R.id.tv_confirm_order:
                addOrder();
                break;
            case R.id.tv_ticker_type:
                // The popup offers three invoice strings; the picked item is matched by exact text
                // against the same strings, in list order, to set tickerType to 1, 2 or 3. The
                // adapter is rebuilt each time because tickerType is only given through its
                // constructor.
                List<Object> list = new ArrayList<>();
                list.add("为不开发票");
                list.add("增值税普通发票");
                list.add("\u5897\u503c\u7a0e\u4e13\u7528\u53d1\u7968");
                PopuWindowUtil popuWindowUtil = new PopuWindowUtil();
                PopupWindow popupWindow = popuWindowUtil.creatPop(this, list, new DialogUtil.ResultListener() {
                    @Override
                    public void result(Object itemObject) {
                        tvTickerType.setText(String.valueOf(itemObject));
                        // The label is set for any item, but tickerType changes only when the text
                        // equals one of the three strings above.
                        if (MyUtils.isSame(String.valueOf(itemObject), "为不开发票")) {
                            tickerType = 1;
                            confirmOrderAdapt = new ConfirmOrderAdapt(GropsTeamOrderActivity.this, mList, tickerType);
                            myListView.setAdapter(confirmOrderAdapt);
                        } else if (MyUtils.isSame(String.valueOf(itemObject), "增值税普通发票")) {
                            tickerType = 2;
                            confirmOrderAdapt = new ConfirmOrderAdapt(GropsTeamOrderActivity.this, mList, tickerType);
                            myListView.setAdapter(confirmOrderAdapt);
                        } else if (MyUtils.isSame(String.valueOf(itemObject), "\u5897\u503c\u7a0e\u4e13\u7528\u53d1\u7968")) {
                            tickerType = 3;
                            confirmOrderAdapt = new ConfirmOrderAdapt(GropsTeamOrderActivity.this, mList, tickerType);
                            myListView.setAdapter(confirmOrderAdapt);
                        }
                    }
                });
                popupWindow.showAtLocation(lyContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                break;
            case R.id.tv_selelct_discount:
                // Passes the coupons from the last check reply and its sumPrice; the chosen coupon
                // comes back under request code 100.
                Intent intent2 = new Intent(this, ReceiveProductCouponActivity.class);
                intent2.putExtra("couponLists", (Serializable) userCouponLists);
                intent2.putExtra("type",1);
                intent2.putExtra("money", sumPriceStr);
                startActivityForResult(intent2, 100);
                break;
        }
    }

    /**
     * sumPriceStr is the item price sum from the last check; totalStr is that sum plus the fees,
     * and coupon subtraction starts from totalStr rather than from the shown text.
     */
    String sumPriceStr;
    String billRise = "1";
    String totalStr;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stores the picked address id, shows it, and prices again with it.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            rlReceiveInfo.setVisibility(View.VISIBLE);
            rlAddressTag.setVisibility(View.GONE);
            AddressBean listBean = (AddressBean) data.getSerializableExtra("addressBean");
            id = listBean.getId();
            tv_address.setText("" + listBean.getProvince() + listBean.getCity() + listBean.getArea() + listBean.getAddress());
            tvReceivePeople.setText("收货人:" + listBean.getName());
            tvTel.setText(listBean.getPhone());
            checkOrder();
        } else if (requestCode == 100 && RESULT_OK == resultCode) {
            // Keeps the coupon id for addOrder, shows its name and price, and shows the total as
            // totalStr minus the coupon price.
            UserCouponList list = (UserCouponList) data.getSerializableExtra("userCouponList");
            couponIdStr = list.id;
            tv_selelct_discount.setText(list.name);
            tv_use_discount_price.setText(list.price);
            tv_money.setText("￥" + MyUtils.sub(totalStr, list.price));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void returnJsonResult(String result, int requestCode) {
        // Check reply: when "state" is true, "data" is parsed into CheckOrder lines and mList is
        // refilled in place for the adapter.
        if (requestCode == 1) {
            JSONObject jsonobject = JSON.parseObject(result);
            if (jsonobject != null && jsonobject.getBoolean("state")) {
                List<CheckOrder> temp = JSON.parseArray(jsonobject.getString("data"), CheckOrder.class);
                if (temp != null) {
                    mList.clear();
                    mList.addAll(temp);
                    confirmOrderAdapt.notifyDataSetChanged();
                }
                List<UserCouponList> couponLists = JSON.parseArray(jsonobject.getString("userCoupon"), UserCouponList.class);
                // With no coupons the button is disabled and shows a message; otherwise the kept
                // list is replaced and the button enabled.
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
                // The shown total is sumPrice plus sumFeeAll, passed through
                // MyUtils.subZeroAndDot.
                String sumFeeAll = jsonobject.getString("sumFeeAll");
                sumPriceStr = jsonobject.getString("sumPrice");
                totalStr = MyUtils.subZeroAndDot(String.valueOf(MyUtils.add(sumPriceStr, sumFeeAll)));
                tv_money.setText("￥" + totalStr);
                // Every check clears the chosen coupon and resets the shown coupon discount to 0.
                couponIdStr = null;
                tv_use_discount_price.setText("￥" + 0);
                tv_use_cuxiao_price.setText("￥" + jsonobject.getString("derateAmountSum"));
            } else if (jsonobject != null) {
                ToastUtils.showCustomToast(this, jsonobject.getString("msg"));
            }
        } else if (requestCode == 2) {
            // Order reply: on success opens PayActivity with the order number (held in
            // totalAmountStr), priceSum, type 4, the activity id and both flags "0".
            JSONObject jsonobject = JSON.parseObject(result);
            if (jsonobject != null && jsonobject.getBoolean("state")) {
                String totalAmountStr = jsonobject.getString("orderNo");
                String priceSumStr = jsonobject.getString("priceSum");
                //还有一个参数 type
                Intent intent = new Intent(this, PayActivity.class);
                intent.putExtra("orderNo", totalAmountStr);
                intent.putExtra("priceSum", priceSumStr);
                intent.putExtra("type", 4);
                intent.putExtra("fId",fId);
                intent.putExtra("flag", "0");
                intent.putExtra("enter", "0");
                startActivity(intent);
            } else if (jsonobject != null) {
                ToastUtils.showCustomToast(this, jsonobject.getString("msg"));
            }
        }
    }
}
