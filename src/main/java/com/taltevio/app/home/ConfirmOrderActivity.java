/*
 * Builds the order confirmation screen for lines chosen elsewhere, shows the price breakdown, lets
 * the user pick coupons, an invoice option and a delivery slot, and then submits the order. The
 * lines come from intent extras or from static lists, depending on the "type" extra. onCreate runs
 * initData, then initView, which sets the totals and fires the coupon (15) and user-info (12)
 * requests. Response 12 starts the store-list request (8), and that one starts checkOrder (1), so
 * the requests run as a chain. Responses 1 and 15 each rebuild the single CheckOrder in mList,
 * pick default coupons, and call comon to recompute the payable amount. A non-empty msg blocks
 * submission.
 */
package com.taltevio.app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taltevio.app.R;
import com.taltevio.app.agent.MyAgentOrderActivity;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.AddressBean;
import com.taltevio.app.bean.CheckOrder;
import com.taltevio.app.bean.DataBean;
import com.taltevio.app.bean.FullActivityDatailBean;
import com.taltevio.app.bean.GetShopCarList;
import com.taltevio.app.bean.GetWareDetail;
import com.taltevio.app.bean.Member;
import com.taltevio.app.bean.MemberListBean;
import com.taltevio.app.bean.Produce;
import com.taltevio.app.bean.StorePageResultList;
import com.taltevio.app.bean.ToPayBeanData;
import com.taltevio.app.bean.UserCouponList;
import com.taltevio.app.bean.Warexx;
import com.taltevio.app.framge.ShoppFragment;
import com.taltevio.app.personal.MyOrderActivity;
import com.taltevio.app.personal.PayActivity;
import com.taltevio.app.personal.SelectAddressActivity;
import com.taltevio.app.store.SelectStoreActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.DialogUtil;
import com.taltevio.app.util.ListviewForScrollview;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.PopuWindowUtil;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.UILUtils;
import com.taltevio.app.ware.OrderWareActivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfirmOrderActivity extends BaseActivity implements OnClickListener, MyPostUtil.OnJsonResultListener {
    /**
     * Address id handed to SelectAddressActivity so it can mark the current choice; replaced by
     * the id of the address that activity returns.
     */
    private String id = "0";
    ConfirmOrderAdapt confirmOrderAdapt;
    RelativeLayout lyContent;
    RelativeLayout r_confirm_order;
    ListviewForScrollview myListView;
    RadioButton rb_radio;
    ImageView iv;
    TextView tvTel, tvReceivePeople, tv_address, tv_money, tvTickerType;
    EditText et_company, et_code, et_account, et_phone, et_public;
    /**
     * sumPriceStr is the raw "total" extra. totalStr is the amount before coupons; it is
     * overwritten by the server's sumPrice in buy-now mode. noCoupontotal is the part of totalStr
     * that counts toward a coupon's minPrice.
     */
    String sumPriceStr, totalStr, noCoupontotal;
    RelativeLayout rl_store_receive_info, rlReceiveInfo;
    TextView tv_store_tel, tv_store_address, tv_store_rceive_people;
    TextView tv_use_discount_price, tv_use_cuxiao_price, tv_use_specialoffer, tv_xianshi_price, tv_special,
            tv_menber_price;
    RelativeLayout r_putong, r_kuaisu, r_ziti, r_peisong;
    ImageView iv_peisong, iv_bukai, iv_geren, iv_qiye, iv_putong, iv_kuaisu, iv_ziti, iv_select;

    RelativeLayout r_qiye, r_bukai, r_geren;
    RelativeLayout r_company, r_code, r_account, r_phone, r_public, r_daifu;
    LinearLayout linearLayout1;
    private RelativeLayout r_time;
    TextView tv_hui, tv_contain_free, tv_count_text, tv_emty;
    /**
     * Set by the four delivery tiles in onClick; defaults to the value r_putong writes. r_bukai
     * reads it back to restore the r_peisong highlight.
     */
    String emsTypeIdStr = "2";
    /**
     * Where the order lines come from: 1 builds one line from the intent, 2 shares
     * ShoppFragment.mlist, 3 shares MyOrderActivity.mlist. Any other value leaves mlist_shop null.
     */
    int type = 0;
    String num;
    List<UserCouponList> userCouponLists = new ArrayList<>();
    List<UserCouponList> userCouponLists_flag = new ArrayList<>();
    /**
     * ConfirmOrderAdapt copies this value when it is constructed, which is why every change made
     * in the invoice popup also builds a new adapter.
     */
    public int tickerType = 1;// 1. 不开发票 2 增值普通 3 增值专用
    /**
     * "1" or "2", written by the title radio group and by the r_geren and r_qiye tiles; r_bukai
     * leaves it unchanged.
     */
    String billRise = "1";
    private String role_type = "0";
    /**
     * Sent as storeId by checkOrder and as siteId by addOrder. Filled from preferences, from the
     * matching store in response 8, and from SelectStoreActivity's result.
     */
    private String store_id = "";
    List<DataBean> Datas = new ArrayList<>();
    String str_week, couponIdStr;
    /**
     * Toggled between 2 and 1 by iv_select and passed to PayActivity as a string.
     */
    private int isAgent = 2;
    /**
     * Order lines; only entries with isXz set are totalled, listed or submitted. For types 2 and 3
     * this is the same list object as the static field, not a copy of it.
     */
    List<GetShopCarList.SellerWare> mlist_shop;
    /**
     * Holds at most one CheckOrder. It is cleared and refilled by responses 1 and 15, and it is
     * the list the adapter displays.
     */
    List<CheckOrder> mList;
    /**
     * Set by response 12. Case 8 dereferences it for type "2" users; getData is issued only from
     * case 12, after this assignment.
     */
    Member member;
    /**
     * Hour of day when the popup was built; 11 decides whether the first selectable day is today
     * or tomorrow.
     */
    int mHour;
    /**
     * Seven date strings for the left column of the delivery-time popup; addOrder appends a clock
     * time to the chosen one.
     */
    List<String> timesStr = new ArrayList<>();
    GetWareDetail.TasteList currentSelectTasteList;
    AddressBean currentAddressBean;

    private PopupWindow popupWindow;
    ListView left_listview, right_listview;
    TextView tv_time_str;

    TimeAdapter timeAdapter;
    RightTimeBaseAdpater rightTimeBaseAdpater;
    View viewTime;
    private String strtitle;
    private String memberbenefits;
    private String msg;
    private int pos_flag = 0;
    /**
     * discountList holds the chosen rebate or product coupon (request 100). discountList_pla holds
     * the chosen platform coupon (request 150). comon subtracts both, but addOrder sends only the
     * platform coupon.
     */
    private List<UserCouponList> discountList = new ArrayList<UserCouponList>();
    private List<UserCouponList> discountList_pla = new ArrayList<UserCouponList>();
    private String activityPriceAll;
    private String specialOffer;
    private String flashSalesMoneyAll;
    private String specialOfferMoneyAll;
    /**
     * Recomputed in comon as ratio × payable amount and shown in each row's rebate field.
     */
    double dpRebateMoney = 0;//当前所用优惠券总返点
    double ratio = 0;//返点比例

    String aa;
    /**
     * Amount of selected lines whose isUseCoupons is "N", priced as the cart prices them; initView
     * subtracts it from totalStr to get noCoupontotal.
     */
    private double nonUsePrice = 0;
    List<String> arrTime = new ArrayList<>();
    /**
     * pos_week and pos_r are what the popup currently highlights. pos_week1 and pos_r1 are copied
     * from them only when a half-day is clicked, and addOrder reads those two.
     */
    int pos_week = 0, pos_week1 = 0, pos_r = 1, pos_r1 = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData has to run before initView: for buy-now it writes the "total" and "orderTotal"
        // extras that initView reads, and it sets mlist_shop, which initView iterates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        initData();
        initView();
    }

    private void initData() {
        Intent mIntent = getIntent();
        // Type must be 1, 2 or 3 for mlist_shop to be set; otherwise initView's loop over
        // mlist_shop meets null.
        type = mIntent.getIntExtra("type", 0);
        Object object = mIntent.getSerializableExtra("addressBean");
        activityPriceAll = getIntent().getStringExtra("activityPriceAll");
        specialOffer = getIntent().getStringExtra("specialOffer");
        flashSalesMoneyAll = getIntent().getStringExtra("flashSalesMoneyAll");
        specialOfferMoneyAll = getIntent().getStringExtra("specialOfferMoneyAll");
        strtitle = getIntent().getStringExtra("strtitle");
        memberbenefits = getIntent().getStringExtra("memberbenefits");
        // In buy-now mode the SKU is turned into a cart-shaped JSON object and parsed as a
        // one-line cart. The extras written back onto this same Intent are what initView later
        // reads through getIntent().
        if (type == 1) {
            num = mIntent.getStringExtra("num");
            // Buy now: the chosen SKU ("Object") becomes the one selected line, priced as the cart prices it.
            com.alibaba.fastjson.JSONObject sku = (com.alibaba.fastjson.JSONObject) JSON.toJSON(mIntent.getSerializableExtra("Object"));
            if (sku.get("skuId") == null) {
                // AyWareActivity hands a GetWareDetail.TasteList: its id is the SKU, taste its name, price what it costs, oldPrice the list price.
                sku.put("skuId", sku.get("id"));
                sku.put("skuName", sku.get("taste"));
                sku.put("memberPrice", sku.get("price"));
                sku.put("discountPrice", sku.get("price"));
                sku.put("price", sku.get("oldPrice"));
            }
            // The quantity comes from the "num" extra. The line is marked selected (isXz), and it
            // may take coupons only when it has no activityType.
            sku.put("shopcartQty", num);
            sku.put("sellerWareId", sku.get("skuId"));
            sku.put("isUseCoupons", TextUtils.isEmpty(sku.getString("activityType")) ? "Y" : "N");
            sku.put("isXz", true);
            // Wrapping the object in a shopcartSkuInfos array lets fastjson produce
            // GetShopCarList.SellerWare, so the rest of the screen treats buy-now like a one-line
            // cart.
            mlist_shop = JSON.parseObject("{\"shopcartSkuInfos\":[" + sku + "]}", GetShopCarList.class).shopcartSkuInfos;
            GetShopCarList.SellerWare w = mlist_shop.get(0);
            // Units counted by MyUtils.activityDisNum are priced at discountPrice and the rest at
            // memberPrice. For example, memberPrice 10, discountPrice 6, qty 5 and 2 discounted
            // units give 10×3 + 6×2 = 42.
            mIntent.putExtra("total", String.valueOf(Double.parseDouble(w.memberPrice) * (w.shopcartQty - MyUtils.activityDisNum(w))
                    + Double.parseDouble(w.discountPrice) * MyUtils.activityDisNum(w)));
            // What the cart's 结算 passes: the list-price total (总金额) and the member saving on it (会员权益).
            mIntent.putExtra("orderTotal", MyUtils.format1(String.valueOf(Double.parseDouble(w.price) * w.shopcartQty)));
            // Member saving over the list price: (price − memberPrice) × qty. For example, price
            // 12, memberPrice 10 and qty 5 give 10, formatted by format1. It overrides any
            // "memberbenefits" extra.
            memberbenefits = MyUtils.format1(String.valueOf((Double.parseDouble(w.price) - Double.parseDouble(w.memberPrice)) * w.shopcartQty));
        } else if (type == 2) {
            // Shared reference: isXz flags and quantities are read live from the cart fragment's
            // list.
            mlist_shop = ShoppFragment.mlist;
        } else if (type == 3) {
            mlist_shop = MyOrderActivity.mlist;
        }
        if (object != null) {
            currentAddressBean = (AddressBean) object;
        }
    }

    private void getUserCoupon() {
        // Asks for the coupons usable at the saved store; the reply arrives in returnJsonResult as
        // what == 15.
        MyPostUtil util = MyUtils.creat();
        util.pS("siteId", SPUtils.getSValues("storeId"));
        util.post(Constans.userCanUseCouponList, ConfirmOrderActivity.this, 15, this, true);

    }

    private void initView() {
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        RadioGroup rg_type = (RadioGroup) findViewById(R.id.rg_type);
        RadioGroup rg_ticker_taitou = (RadioGroup) findViewById(R.id.rg_ticker_taitou);
        tv_menber_price = (TextView) findViewById(R.id.tv_menber_price);
        lyContent = (RelativeLayout) findViewById(R.id.ly_content);
        r_confirm_order = (RelativeLayout) findViewById(R.id.r_confirm_order);
        tv_xianshi_price = (TextView) findViewById(R.id.tv_xianshi_price);
        tv_special = (TextView) findViewById(R.id.tv_special);
        tv_time_str = (TextView) findViewById(R.id.tv_time_str);
        r_confirm_order.setOnClickListener(this);
        r_daifu = (RelativeLayout) findViewById(R.id.r_daifu);
        tv_use_specialoffer = (TextView) findViewById(R.id.tv_use_specialoffer);

        tvTickerType = (TextView) findViewById(R.id.tv_ticker_type);
        iv_select = (ImageView) findViewById(R.id.iv_select);
        tv_emty = (TextView) findViewById(R.id.tv_emty);
        tvTickerType.setOnClickListener(this);

        tv_contain_free = (TextView) findViewById(R.id.tv_contain_free);
        iv_select = (ImageView) findViewById(R.id.iv_select);
        iv_select.setOnClickListener(this);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_use_discount_price = (TextView) findViewById(R.id.tv_use_discount_price);
        tv_use_cuxiao_price = (TextView) findViewById(R.id.tv_use_cuxiao_price);
        TextView tvTitle = (TextView) findViewById(R.id.tv_titleitem);
        tv_count_text = (TextView) findViewById(R.id.tv_count_text);
        tvTitle.setText("确认订单");

        rlReceiveInfo = (RelativeLayout) findViewById(R.id.rl_receive_info);
        rl_store_receive_info = (RelativeLayout) findViewById(R.id.rl_store_receive_info);
        rl_store_receive_info.setOnClickListener(this);
        tv_store_tel = (TextView) findViewById(R.id.tv_store_tel);
        tv_store_address = (TextView) findViewById(R.id.tv_store_address);
        tv_store_rceive_people = (TextView) findViewById(R.id.tv_store_rceive_people);

        tvReceivePeople = (TextView) findViewById(R.id.tv_rceive_people);
        rb_radio = (RadioButton) findViewById(R.id.rb_store);
        tv_hui = (TextView) findViewById(R.id.tv_hui);
        tv_hui.setOnClickListener(this);
        tvTel = (TextView) findViewById(R.id.tv_tel);
        tv_address = (TextView) findViewById(R.id.tv_address);
        myListView = (ListviewForScrollview) findViewById(R.id.lv_list);
        findViewById(R.id.rl_select_address).setOnClickListener(this);
        r_putong = (RelativeLayout) findViewById(R.id.r_putong);
        r_putong.setOnClickListener(this);
        r_kuaisu = (RelativeLayout) findViewById(R.id.r_kuaisu);
        r_kuaisu.setOnClickListener(this);
        r_ziti = (RelativeLayout) findViewById(R.id.r_ziti);
        r_ziti.setOnClickListener(this);
        r_peisong = (RelativeLayout) findViewById(R.id.r_peisong);
        r_peisong.setOnClickListener(this);
        iv_peisong = (ImageView) findViewById(R.id.iv_peisong);
        iv_bukai = (ImageView) findViewById(R.id.iv_bukai);
        iv_geren = (ImageView) findViewById(R.id.iv_geren);
        iv_qiye = (ImageView) findViewById(R.id.iv_qiye);
        iv_putong = (ImageView) findViewById(R.id.iv_putong);
        iv_kuaisu = (ImageView) findViewById(R.id.iv_kuaisu);
        iv_ziti = (ImageView) findViewById(R.id.iv_ziti);
        r_qiye = (RelativeLayout) findViewById(R.id.r_qiye);
        r_qiye.setOnClickListener(this);
        r_geren = (RelativeLayout) findViewById(R.id.r_geren);
        r_geren.setOnClickListener(this);
        r_bukai = (RelativeLayout) findViewById(R.id.r_bukai);
        r_bukai.setOnClickListener(this);
        r_company = (RelativeLayout) findViewById(R.id.r_company);
        et_company = (EditText) findViewById(R.id.et_company);
        r_code = (RelativeLayout) findViewById(R.id.r_code);
        et_code = (EditText) findViewById(R.id.et_code);
        r_account = (RelativeLayout) findViewById(R.id.r_account);
        et_account = (EditText) findViewById(R.id.et_account);
        r_phone = (RelativeLayout) findViewById(R.id.r_phone);
        et_phone = (EditText) findViewById(R.id.et_phone);
        r_public = (RelativeLayout) findViewById(R.id.r_public);
        et_public = (EditText) findViewById(R.id.et_public);
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        mList = new ArrayList<>();
        // Created over the still-empty mList; rows appear once response 15 or 1 fills it.
        confirmOrderAdapt = new ConfirmOrderAdapt(this, mList, tickerType);
        r_time = (RelativeLayout) findViewById(R.id.r_time);
        r_time.setOnClickListener(this);
        myListView.setAdapter(confirmOrderAdapt);
        // The first option is checked before the listener is attached, so the initial check does
        // not fire a checkOrder request.
        RadioButton rb_person = (RadioButton) rg_type.getChildAt(0);
        rb_person.setChecked(true);
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Switching between personal and store receiving swaps the visible address block and
            // re-validates the order with the server.
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                switch (arg1) {
                    case R.id.rb_personal:
                        role_type = "0";
                        rlReceiveInfo.setVisibility(View.VISIBLE);
                        rl_store_receive_info.setVisibility(View.GONE);
                        checkOrder();
                        break;
                    case R.id.rb_store:
                        role_type = "1";
                        rlReceiveInfo.setVisibility(View.GONE);
                        rl_store_receive_info.setVisibility(View.VISIBLE);
                        checkOrder();
                        break;
                }

            }
        });
        RadioButton rb_person1 = (RadioButton) rg_ticker_taitou.getChildAt(0);
        rb_person1.setChecked(true);
        rg_ticker_taitou.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                switch (arg1) {
                    case R.id.rb_person:
                        billRise = "1";
                        break;
                    case R.id.rb_qiye:
                        billRise = "2";
                        break;
                }

            }
        });
        // Intent strings are run through format1 for display; memberbenefits is shown as it was
        // passed or computed in initData.
        tv_use_cuxiao_price.setText("¥ " + MyUtils.format1(activityPriceAll));
        tv_use_specialoffer.setText("¥ " + MyUtils.format1(specialOffer));//特价
        tv_menber_price.setText(" ¥" + memberbenefits);
        tv_xianshi_price.setText("¥ " + MyUtils.format1(flashSalesMoneyAll));//限时特惠
        tv_special.setText("¥ " + MyUtils.format1(specialOfferMoneyAll));
        sumPriceStr = getIntent().getStringExtra("total");
        String strRake = getIntent().getStringExtra("orderTotal");
        tv_store_rceive_people.setText(SPUtils.getSValues("storeName"));
        tv_store_tel.setText(SPUtils.getSValues("tel_s"));
        store_id = SPUtils.getSValues("storeId");
        tv_store_address.setText(SPUtils.getSValues("address_s"));
        // The struck-through figure is the list-price total from "orderTotal"; tv_money, set by
        // comon, shows the amount to pay.
        tv_contain_free.setText("总金额 ¥ " + strRake);
        tv_contain_free.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        // Normalizes the "total" extra through MyUtils.add and subZeroAndDot; later
        // Double.parseDouble(totalStr) needs the result to be numeric.
        totalStr = MyUtils.subZeroAndDot(String.valueOf(MyUtils.add(sumPriceStr, "0")));
        // Totals the selected lines that cannot use coupons. For activity types 10, 1001 and 1002
        // the discounted units are priced at discountPrice; any other type is priced entirely at
        // memberPrice.
        for (int i = 0; i < mlist_shop.size(); i++) {
            if (mlist_shop.get(i).isXz) {
                if (mlist_shop.get(i).isUseCoupons.equals("N")) {
                    GetShopCarList.SellerWare produce = mlist_shop.get(i);
                    if (produce.activityType == 10 || produce.activityType == 1001 || produce.activityType == 1002) {

                        nonUsePrice += Double.parseDouble(produce.memberPrice) * (produce.shopcartQty - MyUtils.activityDisNum(produce))
                                + Double.parseDouble(produce.discountPrice) * MyUtils.activityDisNum(produce);
                    } else {
                        nonUsePrice += Double.parseDouble(produce.memberPrice) * produce.shopcartQty;
                    }
                }
            }

        }

        // Example: totalStr 100 and nonUsePrice 42 give 58, so in response 15 only coupons with
        // minPrice ≤ 58 are marked usable.
        noCoupontotal = String.valueOf(Double.parseDouble(totalStr) - nonUsePrice);//非用券的总额
        // comon first shows the total with no coupon. The coupon and user-info requests are
        // asynchronous, so the time popup is built before either reply arrives.
        comon();
        getUserCoupon();
        getUserInfo();
        createdialog();
    }

    private void getUserInfo() {
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        // The reply (what == 12) configures the screen for the user's role and status, and then
        // calls getData.
        util.post(Constans.getUserInfo, ConfirmOrderActivity.this, 12, this, false);
    }

    private void createdialog() {
        // "HH" is the 24-hour field. Before 11:00 the list starts with today (offsets 0–6); from
        // 11:00 it starts with tomorrow (offsets 1–7). For example, 10:59 offers today and 11:00
        // does not.
        mHour = Integer.parseInt(new SimpleDateFormat("HH", Locale.getDefault())
                .format(new Date()));
        if (mHour < 11) {
            //今天
            timesStr.add(MyUtils.getPastDate(0));
            timesStr.add(MyUtils.getPastDate(1));
            timesStr.add(MyUtils.getPastDate(2));
            timesStr.add(MyUtils.getPastDate(3));
            timesStr.add(MyUtils.getPastDate(4));
            timesStr.add(MyUtils.getPastDate(5));
            timesStr.add(MyUtils.getPastDate(6));
            // Default prefix for tv_time_str, so choosing a half-day without touching the left
            // column still yields a label for the first day.
            str_week = "今日 (" + MyUtils.dateToWeek(timesStr.get(0)) + ")";

        } else {
            timesStr.add(MyUtils.getPastDate(1));
            timesStr.add(MyUtils.getPastDate(2));
            timesStr.add(MyUtils.getPastDate(3));
            timesStr.add(MyUtils.getPastDate(4));
            timesStr.add(MyUtils.getPastDate(5));
            timesStr.add(MyUtils.getPastDate(6));
            timesStr.add(MyUtils.getPastDate(7));
            str_week = "明日 (" + MyUtils.dateToWeek(timesStr.get(0)) + ")";
        }
        // Index 0 becomes 12:00:00 and index 1 becomes 18:00:00 in addOrder's ideaShipTime.
        arrTime.add("上午");
        arrTime.add("下午");

        viewTime = getLayoutInflater().inflate(R.layout.pop_service, null);
        left_listview = (ListView) viewTime.findViewById(R.id.left_listview);
        right_listview = (ListView) viewTime.findViewById(R.id.right_listview);
        TextView tv = (TextView) viewTime.findViewById(R.id.tv);

        popupWindow = new PopupWindow(viewTime, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // createdialog runs once, from initView, so both adapters are created here and the notify
        // branches do not run on that path.
        if (timeAdapter == null) {
            timeAdapter = new TimeAdapter();
            left_listview.setAdapter(timeAdapter);
        } else {
            timeAdapter.notifyDataSetChanged();
        }

        if (rightTimeBaseAdpater == null) {
            rightTimeBaseAdpater = new RightTimeBaseAdpater();
            right_listview.setAdapter(rightTimeBaseAdpater);
        } else {
            rightTimeBaseAdpater.notifyDataSetChanged();
        }
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.MyPopAnimation3);
    }

    private void getData() {
        // Fetches the whole store list in one page (rows 10000), using an endpoint chosen by the
        // user type in preferences. For any type other than "1" or "2" no request is sent, so
        // response 8 and its checkOrder never happen.
        MyPostUtil util = MyUtils.creatGet();
        util.pS("token", SPUtils.getTK());
        util.pS("page", String.valueOf(1));
        util.pS("rows", String.valueOf(10000));
        if (SPUtils.getSValues("type").equals("1")) {
            util.get(Constans.queryStoreList, ConfirmOrderActivity.this, 8, this, false);
        } else if (SPUtils.getSValues("type").equals("2")) {
            util.get(Constans.querYuserStoreList, ConfirmOrderActivity.this, 8, this, false);
        }
    }

    private void checkOrder() {
        // The warexx payload takes one of two shapes. With a selected taste, a single Warexx wraps
        // one Produce. Otherwise there is one Produce per selected line, carrying sellerWareId and
        // quantity. Both shapes are serialized into the same parameter.
        List<Object> list = new ArrayList<>();
        Warexx warexx = new Warexx();
        warexx.list = new ArrayList<Produce>();
        if (type == 1 && currentSelectTasteList != null) {
            warexx.sellerUserId = currentSelectTasteList.sellerUserId;
            warexx.list = new ArrayList<Produce>();
            Produce produce = new Produce();
            produce.tasteId = currentSelectTasteList.id;
            produce.num = num;
            warexx.list.add(produce);
            list.add(warexx);
        } else if (type == 1 || type == 2 || type == 3) {
            if (mlist_shop != null) {
                for (GetShopCarList.SellerWare p : mlist_shop) {
                    if (p.isXz) {
                        Produce produce = new Produce();
                        produce.goodsId = "" + p.sellerWareId;
                        produce.num = p.shopcartQty + "";
                        list.add(produce);
                    }
                }
                // aa keeps a JSON copy of the payload built from the cart lines.
                aa = JSON.toJSONString(list);
            }
        }
        MyPostUtil util = MyUtils.creat();
        // storeId is sent only once a store is known; emsTypeId and orderType are fixed values
        // here. The reply arrives as what == 1.
        if (!TextUtils.isEmpty(store_id)) {
            util.pS("storeId", store_id);
        }
        util.pS("warexx", JSON.toJSONString(list));
        util.pS("emsTypeId", String.valueOf(4));
        util.pS("token", SPUtils.getTK());
        util.pS("orderType", String.valueOf(1));
        util.post(Constans.checkOrder, ConfirmOrderActivity.this, 1, this, true);
    }

    /**
     * Precondition: mList must already hold the CheckOrder built by response 1 or 15, because
     * buyMemo is read from mList.get(0).
     */
    private void addOrder() {
        MyPostUtil util = MyUtils.creat();
        List<HashMap<String, Object>> prepareDetailList = new ArrayList<>();
        HashMap<String, Object> prepareOrderBoList = new HashMap<>();
        prepareOrderBoList.put("owner", String.valueOf(1));
        // The warehouse code is the saved storecode when both a token and a storecode exist;
        // otherwise it falls back to salesDepotCode, and it is omitted when neither is set.
        if (!TextUtils.isEmpty(SPUtils.getTK()) && !TextUtils.isEmpty(SPUtils.getSValues("storecode"))) {
            prepareOrderBoList.put("outWhNo", SPUtils.getSValues("storecode"));//仓库索引
        } else if (!TextUtils.isEmpty(SPUtils.getSValues("salesDepotCode"))) {
            prepareOrderBoList.put("outWhNo", SPUtils.getSValues("salesDepotCode"));
        }
        prepareOrderBoList.put("shipType", "takeBySelf");
        prepareOrderBoList.put("buyMemo", mList.get(0).buyerRemark);
        prepareOrderBoList.put("siteProvince", SPUtils.getSValues("siteProvince"));
        prepareOrderBoList.put("siteCity", SPUtils.getSValues("siteCity"));
        prepareOrderBoList.put("siteArea", SPUtils.getSValues("siteArea"));
        prepareOrderBoList.put("siteId", store_id);
        // tv_time_str is written only by a click in the right column, which also sets pos_week1
        // and pos_r1. For example, pos_week1 2 and pos_r1 0 give timesStr.get(2) + " 12:00:00".
        if (!TextUtils.isEmpty(tv_time_str.getText().toString())) {
            String time = "";
            if (pos_r1 == 0) {//上午12点
                time = timesStr.get(pos_week1) + " 12:00:00";
            } else if (pos_r1 == 1) {//18点
                time = timesStr.get(pos_week1) + " 18:00:00";
            }
            prepareOrderBoList.put("ideaShipTime", time);//预约时间
        }
        // One detail map per selected line, carrying the activity identifiers and the discounted
        // quantity that activityDisNum computes for it.
        for (int i = 0; i < mlist_shop.size(); i++) {
            if (mlist_shop.get(i).isXz) {
                HashMap<String, Object> prepareDetail = new HashMap<>();
                prepareDetail.put("skuId", mlist_shop.get(i).skuId);
                prepareDetail.put("qty", mlist_shop.get(i).shopcartQty);
                prepareDetail.put("siteId", mlist_shop.get(i).siteId);
                prepareDetail.put("activityDetailId", mlist_shop.get(i).activityDetailId);
                prepareDetail.put("activityType", mlist_shop.get(i).activityType);
                prepareDetail.put("fullRuductionId", mlist_shop.get(i).fullRuductionId);
                prepareDetail.put("ruleConditionId", mlist_shop.get(i).ruleId);
                prepareDetail.put("discountQty", MyUtils.activityDisNum(mlist_shop.get(i)));
                prepareDetail.put("stockSkuId", mlist_shop.get(i).stockSkuId);
                prepareDetailList.add(prepareDetail);
            }
        }
        prepareOrderBoList.put("prepareDetailList", prepareDetailList);

        util.pMap("prepareOrderBoList", prepareOrderBoList);

        // Only a single platform coupon is submitted, and its userCouponId must parse as an int.
        // More than one stops the submission with a toast before anything is posted.
        if (discountList_pla.size() == 1) {//平台
            List<Integer> ints = new ArrayList<>();
            ints.clear();
            ints.add(Integer.parseInt(discountList_pla.get(0).userCouponId));
            prepareOrderBoList.put("coupons", ints);
        }
        if (discountList_pla.size() > 1) {
            ToastUtils.showCustomToast(ConfirmOrderActivity.this, "平台优惠券出现异常，请重新选择!");
            return;
        }

        // The reply arrives as what == 2 and leads either to payment or to the agent order list.
        util.post(Constans.addOrder, ConfirmOrderActivity.this, 2, this, true);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.r_time:// 时间选择
                // Opens the delivery-time popup at the bottom of the screen; the selection is made
                // in the two time adapters.
                popupWindow.showAtLocation(r_time, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.rl_select_address:
                // Request 1: the chosen AddressBean comes back in onActivityResult and triggers
                // another checkOrder.
                Intent toSelectAddressIntent = new Intent(ConfirmOrderActivity.this, SelectAddressActivity.class);
                toSelectAddressIntent.putExtra("id", id);
                startActivityForResult(toSelectAddressIntent, 1);
                break;
            case R.id.tv_selelct_discount:
                Intent intentCoupon = new Intent(ConfirmOrderActivity.this, ReceiveProductCouponActivity.class);
                intentCoupon.putExtra("couponLists", (Serializable) userCouponLists);
                intentCoupon.putExtra("type", 1);
                intentCoupon.putExtra("money", sumPriceStr);
                startActivityForResult(intentCoupon, 100);
                break;
            // Each delivery tile records its type, re-validates the order, and highlights itself
            // (my_round11 plus a tick) while resetting the other three tiles.
            case R.id.r_ziti:
                emsTypeIdStr = "3";
                checkOrder();
                r_putong.setBackgroundResource(R.drawable.my_round10);
                iv_putong.setVisibility(View.GONE);
                r_kuaisu.setBackgroundResource(R.drawable.my_round10);
                iv_kuaisu.setVisibility(View.GONE);
                r_ziti.setBackgroundResource(R.drawable.my_round11);
                iv_ziti.setVisibility(View.VISIBLE);
                r_peisong.setBackgroundResource(R.drawable.my_round10);
                iv_peisong.setVisibility(View.GONE);

                break;
            case R.id.r_peisong:
                emsTypeIdStr = "4";
                checkOrder();
                r_putong.setBackgroundResource(R.drawable.my_round10);
                iv_putong.setVisibility(View.GONE);
                r_kuaisu.setBackgroundResource(R.drawable.my_round10);
                iv_kuaisu.setVisibility(View.GONE);
                r_peisong.setBackgroundResource(R.drawable.my_round11);
                iv_peisong.setVisibility(View.VISIBLE);
                r_ziti.setBackgroundResource(R.drawable.my_round10);
                iv_ziti.setVisibility(View.GONE);
                break;
            case R.id.r_kuaisu:
                emsTypeIdStr = "1";
                checkOrder();
                r_putong.setBackgroundResource(R.drawable.my_round10);
                iv_putong.setVisibility(View.GONE);
                r_kuaisu.setBackgroundResource(R.drawable.my_round11);
                iv_kuaisu.setVisibility(View.VISIBLE);
                r_ziti.setBackgroundResource(R.drawable.my_round10);
                iv_ziti.setVisibility(View.GONE);
                r_peisong.setBackgroundResource(R.drawable.my_round10);
                iv_peisong.setVisibility(View.GONE);

                break;
            case R.id.r_putong:
                emsTypeIdStr = "2";
                checkOrder();
                r_putong.setBackgroundResource(R.drawable.my_round11);
                iv_putong.setVisibility(View.VISIBLE);
                r_kuaisu.setBackgroundResource(R.drawable.my_round10);
                iv_kuaisu.setVisibility(View.GONE);
                r_ziti.setBackgroundResource(R.drawable.my_round10);
                iv_ziti.setVisibility(View.GONE);
                r_peisong.setBackgroundResource(R.drawable.my_round10);
                iv_peisong.setVisibility(View.GONE);
                break;

            // Personal invoice title: hides the company block and every special-invoice field, and
            // sets billRise to "1".
            case R.id.r_geren:
                r_qiye.setBackgroundResource(R.drawable.my_round10);
                iv_qiye.setVisibility(View.GONE);
                r_geren.setBackgroundResource(R.drawable.my_round11);
                iv_geren.setVisibility(View.VISIBLE);
                r_bukai.setBackgroundResource(R.drawable.my_round10);
                iv_bukai.setVisibility(View.GONE);
                linearLayout1.setVisibility(View.GONE);
                r_company.setVisibility(View.GONE);
                r_code.setVisibility(View.GONE);
                r_account.setVisibility(View.GONE);
                r_phone.setVisibility(View.GONE);
                r_public.setVisibility(View.GONE);
                billRise = "1";
                break;
            case R.id.r_qiye:
                r_qiye.setBackgroundResource(R.drawable.my_round11);
                iv_qiye.setVisibility(View.VISIBLE);
                r_geren.setBackgroundResource(R.drawable.my_round10);
                iv_geren.setVisibility(View.GONE);
                r_bukai.setBackgroundResource(R.drawable.my_round10);
                iv_bukai.setVisibility(View.GONE);
                linearLayout1.setVisibility(View.VISIBLE);
                billRise = "2";
                // Company title: the bank and tax fields appear only when the special VAT invoice
                // is already selected in tvTickerType.
                if (tvTickerType.getText().toString().equals("增值税专用发票")) {
                    r_company.setVisibility(View.VISIBLE);
                    r_code.setVisibility(View.VISIBLE);
                    r_account.setVisibility(View.VISIBLE);
                    r_phone.setVisibility(View.VISIBLE);
                    r_public.setVisibility(View.VISIBLE);
                } else {
                    r_company.setVisibility(View.GONE);
                    r_code.setVisibility(View.GONE);
                    r_account.setVisibility(View.GONE);
                    r_phone.setVisibility(View.GONE);
                    r_public.setVisibility(View.GONE);
                }
                break;
            // No invoice: resets tickerType to 1 and hides every invoice field. It re-applies the
            // r_peisong highlight from emsTypeIdStr without touching the other delivery tiles.
            case R.id.r_bukai:
                r_qiye.setBackgroundResource(R.drawable.my_round10);
                iv_qiye.setVisibility(View.GONE);
                r_geren.setBackgroundResource(R.drawable.my_round10);
                iv_geren.setVisibility(View.GONE);
                r_bukai.setBackgroundResource(R.drawable.my_round11);
                iv_bukai.setVisibility(View.VISIBLE);
                linearLayout1.setVisibility(View.GONE);
                tickerType = 1;
                r_company.setVisibility(View.GONE);
                r_code.setVisibility(View.GONE);
                r_account.setVisibility(View.GONE);
                r_phone.setVisibility(View.GONE);
                r_public.setVisibility(View.GONE);
                r_peisong.setBackgroundResource("4".equals(emsTypeIdStr) ? R.drawable.my_round11 : R.drawable.my_round10);
                iv_peisong.setVisibility("4".equals(emsTypeIdStr) ? View.VISIBLE : View.GONE);
                break;
            case R.id.tv_ticker_type:
                List<Object> list = new ArrayList<>();
                list.add("增值税普通发票");
                list.add("增值税专用发票");
                PopuWindowUtil pop = new PopuWindowUtil();
                // The popup offers two options. Each handled choice sets tickerType, shows or
                // hides the special-invoice fields, and installs a new adapter because the adapter
                // copied the old tickerType.
                pop.creatPop(ConfirmOrderActivity.this, list, new DialogUtil.ResultListener() {

                    @Override
                    public void result(Object s) {
                        tvTickerType.setText(String.valueOf(s));
                        if (MyUtils.isSame(String.valueOf(s), "为不开发票")) {
                            tickerType = 1;
                            confirmOrderAdapt = new ConfirmOrderAdapt(ConfirmOrderActivity.this, mList, tickerType);
                            myListView.setAdapter(confirmOrderAdapt);

                        } else if (MyUtils.isSame(String.valueOf(s), "增值税普通发票")) {
                            tickerType = 2;
                            r_company.setVisibility(View.GONE);
                            r_code.setVisibility(View.GONE);
                            r_account.setVisibility(View.GONE);
                            r_phone.setVisibility(View.GONE);
                            r_public.setVisibility(View.GONE);
                            confirmOrderAdapt = new ConfirmOrderAdapt(ConfirmOrderActivity.this, mList, tickerType);
                            myListView.setAdapter(confirmOrderAdapt);
                        } else if (MyUtils.isSame(String.valueOf(s), "增值税专用发票")) {
                            tickerType = 3;
                            r_company.setVisibility(View.VISIBLE);
                            r_code.setVisibility(View.VISIBLE);
                            r_account.setVisibility(View.VISIBLE);
                            r_phone.setVisibility(View.VISIBLE);
                            r_public.setVisibility(View.VISIBLE);
                            confirmOrderAdapt = new ConfirmOrderAdapt(ConfirmOrderActivity.this, mList, tickerType);
                            myListView.setAdapter(confirmOrderAdapt);
                        }
                    }
                }).showAtLocation(lyContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rl_store_receive_info:
                // Request 3: the returned store replaces the displayed store and store_id, and
                // triggers checkOrder.
                startActivityForResult(new Intent(this, SelectStoreActivity.class).putExtra("id", store_id), 3);
                break;
            case R.id.tv_hui:
                ToastUtils.showCustomToast(ConfirmOrderActivity.this, "暂无可用店铺");
                break;
            case R.id.r_confirm_order:
                // msg is set by responses 8 and 12 when the user cannot order (no store, basic
                // level, or failed review); while it is non-empty, submitting only shows the
                // reason.
                if (TextUtils.isEmpty(msg)) {
                    addOrder();
                } else {
                    ToastUtils.showCustomToast(ConfirmOrderActivity.this, msg);
                }
                break;
            case R.id.iv_select:
                // Toggles between 2 and 1 and swaps the tick image to match.
                if (isAgent == 2) {
                    isAgent = 1;
                    iv_select.setImageResource(R.mipmap.dagou10);
                } else if (isAgent == 1) {
                    isAgent = 2;
                    iv_select.setImageResource(R.mipmap.dagou11);
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Address chosen: shows the personal address block, fills it from the returned bean, and
        // re-validates.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            rlReceiveInfo.setVisibility(View.VISIBLE);
            rl_store_receive_info.setVisibility(View.GONE);
            AddressBean addressBean = (AddressBean) data.getSerializableExtra("addressBean");
            id = addressBean.getId();
            tv_address.setText(addressBean.getProvince() + addressBean.getCity() + addressBean.getArea() + addressBean.getAddress());
            tvReceivePeople.setText("收货人:" + addressBean.getName());
            tvTel.setText(addressBean.getPhone());
            checkOrder();
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            rlReceiveInfo.setVisibility(View.GONE);
            rl_store_receive_info.setVisibility(View.VISIBLE);
            DataBean dataBean = (DataBean) data.getSerializableExtra("store");
            tv_store_rceive_people.setText(dataBean.getDpName());
            tv_store_tel.setText(dataBean.getTel());
            store_id = dataBean.getId();
            tv_store_address.setText(dataBean.getProvince() + dataBean.getCity() + dataBean.getArea() + dataBean.getAddress());
            checkOrder();
        } else if (requestCode == 150 && RESULT_OK == resultCode) {
            discountList_pla.clear();
            UserCouponList userCouponList = (UserCouponList) data.getSerializableExtra("userCouponList");
            if (userCouponList.id == null) {
                for (int i = 0; i < discountList_pla.size(); i++) {
                    for (int j = 0; j < userCouponLists_flag.size(); j++) {
                        if (discountList_pla.get(i).id.equals(userCouponLists_flag.get(j).id)) {
                            discountList_pla.remove(i);
                            break;
                        }
                    }
                }
            } else {
                if (discountList_pla.size() == 0) {
                    discountList_pla.add(userCouponList);
                } else {
                    for (int i = 0; i < discountList_pla.size(); i++) {
                        if (discountList_pla.get(i).id.equals(userCouponList.id)) {
                            break;
                        }
                        if (i == discountList_pla.size() - 1) {
                            discountList_pla.add(userCouponList);
                        }
                    }
                }
            }
            comon();
            confirmOrderAdapt.notifyDataSetChanged();
        } else if (requestCode == 100 && RESULT_OK == resultCode) {
            discountList.clear();
            UserCouponList userCouponList = (UserCouponList) data.getSerializableExtra("userCouponList");
            if (userCouponList.id == null) {
                for (int i = 0; i < discountList.size(); i++) {
                    for (int j = 0; j < userCouponLists_flag.size(); j++) {
                        if (discountList.get(i).id.equals(userCouponLists_flag.get(j).id)) {
                            discountList.remove(i);
                            break;
                        }
                    }
                }
            } else {
                if (discountList.size() == 0) {
                    discountList.add(userCouponList);
                } else {
                    for (int i = 0; i < discountList.size(); i++) {
                        if (discountList.get(i).id.equals(userCouponList.id)) {
                            break;
                        }
                        if (i == discountList.size() - 1) {
                            discountList.add(userCouponList);
                        }
                    }
                }
            }
            comon();
            confirmOrderAdapt.notifyDataSetChanged();
        } else if (requestCode == 101 && RESULT_OK == resultCode) {
            CheckOrder checkOrder = (CheckOrder) data.getSerializableExtra("checkOrder");
            mList.get(pos_flag).companyName = checkOrder.companyName;
            mList.get(pos_flag).billType = checkOrder.billType;
            mList.get(pos_flag).billRise = checkOrder.billRise;
            mList.get(pos_flag).companyNum = checkOrder.companyNum;
            mList.get(pos_flag).buyPhone = checkOrder.buyPhone;
            mList.get(pos_flag).taxesNum = checkOrder.taxesNum;
            mList.get(pos_flag).openBank = checkOrder.openBank;
            confirmOrderAdapt.notifyDataSetChanged();
        } else if (requestCode == 111 && RESULT_OK == resultCode) {
            checkOrder();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Payable = totalStr − the sum of the chosen coupon prices. Example: totalStr 100 with coupons
     * of 5 and 10 shows 15 as the discount and 85 as the amount to pay.
     */
    private void comon() {

        double disprice = 0;//所用优惠券总金额
        for (int i = 0; i < discountList.size(); i++) {
            disprice += Double.parseDouble(discountList.get(i).price);
        }
        for (int i = 0; i < discountList_pla.size(); i++) {
            disprice += Double.parseDouble(discountList_pla.get(i).price);
        }
        tv_use_discount_price.setText("¥ " + MyUtils.format1("" + disprice));

        double paymoney = MyUtils.sub(totalStr, String.valueOf(disprice));
        dpRebateMoney = ratio * paymoney;//当前返点总金额

        tv_money.setText("¥ " + MyUtils.format1("" + paymoney));

    }


    /**
     * Single callback for every request; what identifies the request: 1 check order, 2 add order,
     * 8 store list, 12 user info, 15 coupons.
     */
    public void returnJsonResult(String json, int what) {
        // json不能空
        if (MyUtils.isEmptyString(json)) {
            ToastUtils.showCustomToast(ConfirmOrderActivity.this, "获取数据失败");
            return;
        }
        switch (what) {
            // "10000" is the code this handler treats as success; for any other code, the server's
            // message is shown.
            case 1:
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(json);
                if (jsonObject != null && jsonObject.getString("code").equals("10000")) {
                    com.alibaba.fastjson.JSONObject data = jsonObject.getJSONObject("data");
                    data.getJSONArray("data");
                    // Four coupon groups arrive under separate keys; a missing key parses to null,
                    // which is replaced by an empty list below so the adapter's size() calls work.
                    List<UserCouponList> userCouponLists  = JSON.parseArray(data.getString("wareCouponList"), UserCouponList.class);
                    List<UserCouponList> platformCouponLists = JSON.parseArray(data.getString("couponList"), UserCouponList.class);
                    List<UserCouponList> shopCouponLists = JSON.parseArray(data.getString("shopCouponList"), UserCouponList.class);
                    List<UserCouponList> shopWareCouponList = JSON.parseArray(data.getString("shopWareCouponList"), UserCouponList.class);
                    String fullActivitys = "";
                    // Activity names are joined with newlines, for example A and B give "A\nB". If
                    // the list is missing, the caught exception leaves the joined text empty or
                    // partly built.
                    try {
                        List<FullActivityDatailBean> fullActivityDatailBeanList = JSON.parseArray(data.getString("fullActivityDatailsList"), FullActivityDatailBean.class);
                        for (int i = 0; i < fullActivityDatailBeanList.size(); i++) {
                            if (i < fullActivityDatailBeanList.size() - 1) {
                                fullActivitys = fullActivitys + fullActivityDatailBeanList.get(i).name + "\n";
                            } else {
                                fullActivitys = fullActivitys + fullActivityDatailBeanList.get(i).name;
                            }
                        }
                    } catch (Exception e){
                       e.printStackTrace();
                    }
                    List<CheckOrder> checkOrderList = new ArrayList<>();
                    CheckOrder checkOrder = new CheckOrder();
                    checkOrder.fullActivitys = fullActivitys;
                    checkOrder.nonUsePrice = "¥ " + MyUtils.format1(data.getString("nonUsePrice"));//不可用金额
                    checkOrder.noRebateTotal = "¥ " + MyUtils.format1(data.getString("noRebateTotal"));//非返点总金额
                    if (userCouponLists != null) {//返点
                        checkOrder.userCoupon = userCouponLists;
                    } else {
                        checkOrder.userCoupon = new ArrayList<>();
                    }
                    if (shopWareCouponList != null) {//店铺返点
                        checkOrder.shopuserCoupon = shopWareCouponList;
                    } else {
                        checkOrder.shopuserCoupon = new ArrayList<>();
                    }
                    if (platformCouponLists != null) {//总抵用券
                        checkOrder.platformCoupon = platformCouponLists;
                    } else {
                        checkOrder.platformCoupon = new ArrayList<>();
                    }
                    if (shopCouponLists != null) {//店铺总抵用券
                        checkOrder.shopplatformCoupon = shopCouponLists;
                    } else {
                        checkOrder.shopplatformCoupon = new ArrayList<>();
                    }
                    // The product list, remark and invoice fields are carried over from the
                    // previous CheckOrder, so a re-check does not wipe what the user typed or the
                    // lines that response 15 built.
                    checkOrder.list = mList.isEmpty() ? null : mList.get(0).list;
                    if (!mList.isEmpty()) {
                        CheckOrder oldOrder = mList.get(0);
                        checkOrder.buyerRemark = oldOrder.buyerRemark;
                        checkOrder.companyName = oldOrder.companyName;
                        checkOrder.billType = oldOrder.billType;
                        checkOrder.billRise = oldOrder.billRise;
                        checkOrder.companyNum = oldOrder.companyNum;
                        checkOrder.buyPhone = oldOrder.buyPhone;
                        checkOrder.taxesNum = oldOrder.taxesNum;
                        checkOrder.openBank = oldOrder.openBank;
                    }
                    checkOrderList.add(checkOrder);
                    // Default coupons: for each group, the first coupon is chosen if it is marked
                    // isUse. User type "1" draws from the user and platform groups, type "2" from
                    // the shop groups; any other type leaves mList unchanged.
                    discountList.clear();
                    discountList_pla.clear();
                    if (SPUtils.getSValues("type").equals("1")) {//普通会员
                        mList.clear();
                        if (checkOrder.userCoupon != null && checkOrder.userCoupon.size() > 0 && checkOrder.userCoupon.get(0).isUse) {//判断是否可用
                            discountList.add(checkOrder.userCoupon.get(0));
                        }
                        if (checkOrder.platformCoupon != null && checkOrder.platformCoupon.size() > 0 && checkOrder.platformCoupon.get(0).isUse) {//判断是否可用
                            discountList_pla.add(checkOrder.platformCoupon.get(0));
                        }
                        mList.addAll(checkOrderList);
                        confirmOrderAdapt.notifyDataSetChanged();
                    } else if (SPUtils.getSValues("type").equals("2")) {//业务员
                        mList.clear();
                        if (checkOrder.shopuserCoupon != null && checkOrder.shopuserCoupon.size() > 0 && checkOrder.shopuserCoupon.get(0).isUse) {//判断是否可用
                            discountList.add(checkOrder.shopuserCoupon.get(0));
                        }
                        if (checkOrder.shopplatformCoupon != null && checkOrder.shopplatformCoupon.size() > 0 && checkOrder.shopplatformCoupon.get(0).isUse) {
                            discountList_pla.add(checkOrder.shopplatformCoupon.get(0));
                        }
                        mList.addAll(checkOrderList);
                        confirmOrderAdapt.notifyDataSetChanged();
                    }
                    if (type == 1) {
                        // Buy now: the total is the server's price of the line (activity price and limit), and only
                        // what is not in an activity (sumPrice - nonUsePrice) counts toward a coupon.
                        totalStr = data.getString("sumPrice");
                        noCoupontotal = String.valueOf(MyUtils.sub(totalStr, data.getString("nonUsePrice")));
                        comon();
                    } else {
                        // Outside buy-now mode the totals from initView stay in place; only the
                        // chosen coupons changed, so comon just recomputes.
                        comon();
                    }
                    confirmOrderAdapt.notifyDataSetChanged();
                } else {
                    if (jsonObject != null)
                        ToastUtils.showCustomToast(ConfirmOrderActivity.this, jsonObject.getString("message"));
                }
                break;
            case 2:
                // On success the cart and home page are told to refresh. User type "1" then
                // continues to PayActivity with the server's order number and total; other users
                // go to their agent order list.
                com.alibaba.fastjson.JSONObject jsonObject1 = JSON.parseObject(json);
                if (jsonObject1 != null && jsonObject1.getString("code").equals("10000")) {
                    com.alibaba.fastjson.JSONObject data1 = jsonObject1.getJSONObject("data");
                    Intent intent1 = new Intent(Constans.GOSHOP_REFRESH);//刷新购物车
                    intent1.putExtra("type", 1);
                    sendBroadcast(intent1);
                    Constans.enterStr = "1";//刷新首页
                    sendBroadcast(new Intent(Constans.HOME_REFRESH));//刷新首页

                    String orderNo = data1.getString("orderNo");
                    String totalAmount = data1.getString("totalAmount");
                    if (SPUtils.getSValues("type").equals("1")) {
                        Intent intent = new Intent(ConfirmOrderActivity.this, PayActivity.class);
                        intent.putExtra("orderNo", orderNo);
                        intent.putExtra("priceSum", totalAmount);
                        intent.putExtra("type", 0);
                        intent.putExtra("flag", "0");
                        intent.putExtra("enter", "0");
                        intent.putExtra("isAgent", isAgent + "");
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.showCustomToast(ConfirmOrderActivity.this, "订单已提交,请及时支付!");
                        startActivity(new Intent(ConfirmOrderActivity.this, MyAgentOrderActivity.class));
                        finish();
                    }
                } else if (jsonObject1 != null) {
                    // For code 31001 the response is parsed as ToPayBeanData and its data is
                    // handed to ToPayActivity. The server message is toasted for every failure
                    // code.
                    if (jsonObject1.getString("code").equals("31001")) {

                        ToPayBeanData toPayBeanData = com.alibaba.fastjson.JSON.parseObject(json, ToPayBeanData.class);
                        Bundle extras = new Bundle();
                        extras.putSerializable("list", (Serializable) toPayBeanData.getData());
                        Intent intent = new Intent(ConfirmOrderActivity.this, ToPayActivity.class);
                        intent.putExtras(extras);
                        startActivity(intent);
                    }
                    ToastUtils.showCustomToast(ConfirmOrderActivity.this, jsonObject1.getString("message"));
                }
                break;
            case 8:
                StorePageResultList result = JSON.parseObject(json, StorePageResultList.class);
                // Keeps only stores whose getShZt() is "1".
                if (result.isState()) {
                    Datas.clear();
                    for (int i = 0; i < result.getData().size(); i++) {
                        if (result.getData().get(i).getShZt().equals("1")) {
                            Datas.add(result.getData().get(i));
                        }
                    }
                    // && binds tighter than ||, so this reads (type "2" and status 2) or type "1";
                    // member is dereferenced only on the type "2" side.
                    if (SPUtils.getSValues("type").equals("2") && member.getPersonalStatus() == 2 || SPUtils.getSValues("type").equals("1")) {
                        if (Datas.size() > 0) {
                            rl_store_receive_info.setVisibility(View.VISIBLE);
                            tv_emty.setVisibility(View.GONE);
                            // A saved store is shown only if one allowed store matches all three
                            // of name, id and depot code; otherwise the values from initView stay.
                            if (!TextUtils.isEmpty(SPUtils.getSValues("storeName")) && !TextUtils.isEmpty(SPUtils.getSValues("storeId")) && !TextUtils.isEmpty(SPUtils.getSValues("storecode"))) {
                                for (int i = 0; i < Datas.size(); i++) {
                                    if (Datas.get(i).getDpName().equals(SPUtils.getSValues("storeName")) && Datas.get(i).getId().equals(SPUtils.getSValues("storeId")) && Datas.get(i).getSalesDepotCode().equals(SPUtils.getSValues("storecode"))) {
                                        tv_store_rceive_people.setText(Datas.get(i).getDpName());
                                        tv_store_tel.setText(Datas.get(i).getTel());
                                        store_id = Datas.get(i).getId();
                                        tv_store_address.setText(Datas.get(i).getProvince() + Datas.get(i).getCity() + Datas.get(i).getArea() + Datas.get(i).getAddress());
                                        break;
                                    }
                                }
                            }
                        } else {
                            msg = "店铺空空如也!";
                            rl_store_receive_info.setVisibility(View.GONE);
                            tv_emty.setVisibility(View.VISIBLE);
                            tv_money.setVisibility(View.INVISIBLE);
                            tv_contain_free.setVisibility(View.GONE);
                            tv_count_text.setVisibility(View.INVISIBLE);
                            r_confirm_order.setBackgroundColor(Color.parseColor("#F0F0F0"));
                        }
                    }
                    // checkOrder runs whenever the store list state is true, including when msg
                    // was set, so the server check still happens.
                    tv_emty.setText(msg);
                    checkOrder();
                }

                break;
            case 12:
                MemberListBean mbean = JSON.parseObject(json, MemberListBean.class);
                if (mbean.getCode().equals("10000")) {
                    member = mbean.getData();
                    // Maps the user role onto the preference-style type: role "2" becomes "1" and
                    // role "3" becomes "2"; other roles leave the type as received.
                    if (member.getUserRole().equals("2")) {
                        member.setType("1");
                    } else if (member.getUserRole().equals("3")) {
                        member.setType("2");
                    }
                    // Level "32" blocks ordering: the price and store block are hidden and msg
                    // explains why; the branches below can still overwrite msg.
                    if (member.getUserLevel().equals("32")) {
                        rl_store_receive_info.setVisibility(View.GONE);
                        tv_emty.setVisibility(View.VISIBLE);
                        msg = "您是普通会员等级!";
                        tv_money.setVisibility(View.INVISIBLE);
                        tv_contain_free.setVisibility(View.GONE);
                        tv_count_text.setVisibility(View.INVISIBLE);
                        r_confirm_order.setBackgroundColor(Color.parseColor("#F0F0F0"));
                    }
                    if (member.getType().equals("2")) {
                        r_daifu.setVisibility(View.GONE);
                        if (member.getPersonalStatus() == 2) {
                            rl_store_receive_info.setVisibility(View.GONE);
                            tv_emty.setVisibility(View.VISIBLE);
                            msg = "业务员账号在审核不通过，请重新提交审核..";
                            tv_money.setVisibility(View.INVISIBLE);
                            tv_contain_free.setVisibility(View.GONE);
                            tv_count_text.setVisibility(View.INVISIBLE);
                            r_confirm_order.setBackgroundColor(Color.parseColor("#F0F0F0"));
                        } else if (member.getPersonalStatus() == 1) {
                            r_confirm_order.setBackgroundColor(Color.parseColor("#FF642C"));
                        }
                    } else if (member.getType().equals("1")) {
                        r_daifu.setVisibility(View.GONE);
                        if (member.getPersonalStatus() == 2) {
                            rl_store_receive_info.setVisibility(View.GONE);
                            tv_emty.setVisibility(View.VISIBLE);
                            msg = "店主账号在审核不通过，请重新提交审核..";
                            tv_money.setVisibility(View.INVISIBLE);
                            tv_contain_free.setVisibility(View.GONE);
                            tv_count_text.setVisibility(View.INVISIBLE);
                            r_confirm_order.setBackgroundColor(Color.parseColor("#F0F0F0"));
                        } else if (member.getPersonalStatus() == 1) {
                            r_confirm_order.setBackgroundColor(Color.parseColor("#FF642C"));
                        }
                    }

                    // For approved users (status 1) of either type, a saved storeId fills the
                    // store block; without one, msg blocks ordering. The last msg written is the
                    // one shown and enforced.
                    if (SPUtils.getSValues("type").equals("2") && member.getPersonalStatus() == 1 || SPUtils.getSValues("type").equals("1") && member.getPersonalStatus() == 1) {
                        if (!TextUtils.isEmpty(SPUtils.getSValues("storeId"))) {
                            r_daifu.setVisibility(View.GONE);
                            tv_store_rceive_people.setText(SPUtils.getSValues("storeName"));
                            tv_store_tel.setText(SPUtils.getSValues("tel_s"));
                            store_id = SPUtils.getSValues("storeId");
                            tv_store_address.setText(SPUtils.getSValues("address_s"));
                        } else {
                            msg = "店铺空空如也!";
                            rl_store_receive_info.setVisibility(View.GONE);
                            tv_emty.setVisibility(View.VISIBLE);
                            tv_money.setVisibility(View.INVISIBLE);
                            tv_contain_free.setVisibility(View.GONE);
                            tv_count_text.setVisibility(View.INVISIBLE);
                            r_confirm_order.setBackgroundColor(Color.parseColor("#F0F0F0"));
                        }
                    }
                    tv_emty.setText(msg);
                    // Starts the store-list request here so that member is already set when case 8
                    // reads it; with a non-success code the chain stops and checkOrder is never
                    // called.
                    getData();// 店铺列表（case 8）之后再 checkOrder
                }

                break;
            case 15:
                // Parsed with org.json, whose getString throws when a key is missing; the catch
                // then abandons the whole case, leaving mList and the selections unchanged.
                try {
                    JSONObject jsonObject3 = new JSONObject(json);
                    if (jsonObject3.getString("code").equals("10000")) {
                        JSONArray jsonArray = jsonObject3.getJSONArray("data");
                        List<UserCouponList> userCouponLists = new ArrayList<UserCouponList>();
                        List<UserCouponList> platformCoupon = new ArrayList<UserCouponList>();
                        List<UserCouponList> shopplatformCoupon = new ArrayList<UserCouponList>();
                        List<UserCouponList> shopuserCoupon = new ArrayList<UserCouponList>();

                        if (SPUtils.getSValues("type").equals("1")) {//普通会员
                            List<UserCouponList> list_yes = new ArrayList<>();
                            List<UserCouponList> list_no = new ArrayList<>();
                            list_yes.clear();
                            list_no.clear();
                            // A coupon is usable when noCoupontotal − minPrice ≥ 0. For example,
                            // with noCoupontotal 58, a minPrice of 50 is usable and 60 is not.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                UserCouponList mUserCouponList = new UserCouponList();
                                mUserCouponList.id = jsonArray.getJSONObject(i).getString("userId");
                                mUserCouponList.type = jsonArray.getJSONObject(i).getString("type");
                                mUserCouponList.userCouponId = jsonArray.getJSONObject(i).getString("couponId");
                                mUserCouponList.strTime = jsonArray.getJSONObject(i).getString("startTime");
                                mUserCouponList.endTime = jsonArray.getJSONObject(i).getString("endTime");
                                mUserCouponList.name = jsonArray.getJSONObject(i).getString("couponName");
                                mUserCouponList.price = jsonArray.getJSONObject(i).getString("price");
                                mUserCouponList.minPrice = jsonArray.getJSONObject(i).getString("minPrice");
                                mUserCouponList.remark = jsonArray.getJSONObject(i).getString("remark");
                                if (MyUtils.sub(noCoupontotal, jsonArray.getJSONObject(i).getString("minPrice")) >= 0) {
                                    mUserCouponList.isUse = true;
                                    list_yes.add(mUserCouponList);
                                } else {
                                    mUserCouponList.isUse = false;
                                    list_no.add(mUserCouponList);
                                }
                            }
                            // Usable coupons are sorted by price, highest first, and unusable ones
                            // follow in server order, so element 0 is the largest usable coupon
                            // whenever any exists.
                            Collections.sort(list_yes, new SortBy());
                            platformCoupon.addAll(list_yes);
                            platformCoupon.addAll(list_no);
                        } else if (SPUtils.getSValues("type").equals("2")) {//业务员
                            List<UserCouponList> list_yes = new ArrayList<>();
                            List<UserCouponList> list_no = new ArrayList<>();
                            list_yes.clear();
                            list_yes.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                UserCouponList mUserCouponList = new UserCouponList();
                                mUserCouponList.id = jsonArray.getJSONObject(i).getString("userId");
                                mUserCouponList.type = jsonArray.getJSONObject(i).getString("type");
                                mUserCouponList.userCouponId = jsonArray.getJSONObject(i).getString("couponId");
                                mUserCouponList.strTime = jsonArray.getJSONObject(i).getString("startTime");
                                mUserCouponList.endTime = jsonArray.getJSONObject(i).getString("endTime");
                                mUserCouponList.name = jsonArray.getJSONObject(i).getString("couponName");
                                mUserCouponList.price = jsonArray.getJSONObject(i).getString("price");
                                mUserCouponList.minPrice = jsonArray.getJSONObject(i).getString("minPrice");
                                mUserCouponList.remark = jsonArray.getJSONObject(i).getString("remark");
                                if (MyUtils.sub(noCoupontotal, jsonArray.getJSONObject(i).getString("minPrice")) >= 0) {//大于优惠券使用金额
                                    mUserCouponList.isUse = true;//可用
                                    list_yes.add(mUserCouponList);//可用优惠券集合
                                } else {
                                    mUserCouponList.isUse = false;//不可用
                                    list_no.add(mUserCouponList);//不可用优惠券集合
                                }
                            }
                            // Same split and sort for type "2" users, but the result goes to the
                            // shop platform group; the rebate groups stay empty in this response.
                            Collections.sort(list_yes, new SortBy());
                            shopplatformCoupon.addAll(list_yes);
                            shopplatformCoupon.addAll(list_no);
                        }
                        List<CheckOrder.Produce> mList_check = new ArrayList<>();
                        // Builds the display rows from the selected cart lines; these become the
                        // product list that later check-order responses carry over.
                        for (int i = 0; i < mlist_shop.size(); i++) {
                            if (mlist_shop.get(i).isXz) {
                                CheckOrder checkOrder = new CheckOrder();
                                CheckOrder.Produce produce = checkOrder.new Produce();
                                produce.num = mlist_shop.get(i).shopcartQty + "";
                                produce.price = mlist_shop.get(i).price;
                                produce.memberPrice = mlist_shop.get(i).memberPrice;
                                MyUtils.activityDiWareNum(mlist_shop.get(i).activityType + "", mlist_shop.get(i).objQty, mlist_shop.get(i).userLimit, mlist_shop.get(i).usedQty, mlist_shop.get(i).activityUsedQty);
                                produce.discountPrice = mlist_shop.get(i).discountPrice;
                                produce.miniPic = mlist_shop.get(i).goodsImg;
                                produce.specification = mlist_shop.get(i).skuName;
                                produce.name = mlist_shop.get(i).goodsName;
                                produce.virtualQty = mlist_shop.get(i).stock;
                                produce.startNum = mlist_shop.get(i).startQty;
                                produce.unit = mlist_shop.get(i).unitName;
                                produce.sellerWareId = mlist_shop.get(i).goodsId;
                                produce.isUseCoupons = mlist_shop.get(i).isUseCoupons;//是否可以使用优惠券
                                mList_check.add(produce);
                            }

                        }
                        List<CheckOrder> checkOrderList = new ArrayList<>();
                        CheckOrder checkOrder = new CheckOrder();
                        checkOrder.list = mList_check;
                        checkOrder.fullActivitys = "";
                        // Shown unformatted, unlike response 1, which passes nonUsePrice through
                        // format1.
                        checkOrder.nonUsePrice = "¥ " + nonUsePrice;//不可用金额
                        checkOrder.userCoupon = userCouponLists;//返点
                        checkOrder.shopuserCoupon = shopuserCoupon;//店铺返点
                        checkOrder.platformCoupon = platformCoupon;//总抵用券
                        checkOrder.shopplatformCoupon = shopplatformCoupon;//店铺总抵用券
                        checkOrderList.add(checkOrder);
                        discountList.clear();
                        discountList_pla.clear();
                        // Default coupons are chosen as in response 1, but minPrice is compared
                        // with noCoupontotal again before each coupon is added.
                        if (SPUtils.getSValues("type").equals("1")) {//普通会员
                            mList.clear();
                            if (checkOrder.userCoupon != null && checkOrder.userCoupon.size() > 0 && checkOrder.userCoupon.get(0).isUse) {//判断是否可用
                                if (MyUtils.sub(noCoupontotal,checkOrder.userCoupon.get(0).minPrice)>=0) {//判断金额是否满足使用条件
                                    discountList.add(checkOrder.userCoupon.get(0));
                                }
                            }
                            if (checkOrder.platformCoupon != null && checkOrder.platformCoupon.size() > 0 && checkOrder.platformCoupon.get(0).isUse) {//判断是否可用
                                if (MyUtils.sub(noCoupontotal,checkOrder.platformCoupon.get(0).minPrice)>=0){//判断金额是否满足使用条件
                                    discountList_pla.add(checkOrder.platformCoupon.get(0));
                                }
                            }
                            mList.addAll((checkOrderList));
                            comon();
                            confirmOrderAdapt.notifyDataSetChanged();
                        } else if (SPUtils.getSValues("type").equals("2")) {//业务员
                            mList.clear();
                            if (checkOrder.shopuserCoupon != null && checkOrder.shopuserCoupon.size() > 0 && checkOrder.shopuserCoupon.get(0).isUse) {//判断是否可用
                                if (MyUtils.sub(noCoupontotal,checkOrder.shopuserCoupon.get(0).minPrice)>=0){//判断金额是否满足使用条件
                                    discountList.add(checkOrder.shopuserCoupon.get(0));//店铺返点
                                }
                            }
                            if (checkOrder.shopplatformCoupon != null && checkOrder.shopplatformCoupon.size() > 0 && checkOrder.shopplatformCoupon.get(0).isUse) {
                                if (MyUtils.sub(noCoupontotal,checkOrder.shopplatformCoupon.get(0).minPrice)>=0){//判断金额是否满足使用条件
                                    discountList_pla.add(checkOrder.shopplatformCoupon.get(0));//店铺抵用券
                                }
                            }
                            mList.addAll((checkOrderList));
                            comon();
                            confirmOrderAdapt.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Renders the single CheckOrder row: totals, invoice label, coupon pickers, buyer remark and
     * product thumbnails. The coupon selections, dpRebateMoney and strtitle are read from the
     * activity.
     */
    public class ConfirmOrderAdapt extends BaseAdapter {
        int type = 0;
        private Context mContext;
        List<CheckOrder> mList;
        private int tickerType;
        MyOrderActivity myOrderActivity;

        /**
         * tickerType is copied once; changing the activity's tickerType affects the remark hint
         * only after a new adapter is built.
         */
        public ConfirmOrderAdapt(Context context, List<CheckOrder> list, int tickerType) {
            this.mContext = context;
            this.mList = list;
            this.tickerType = tickerType;
            if (this.mContext instanceof MyOrderActivity) {
                myOrderActivity = (MyOrderActivity) mContext;
            }
        }

        public void setType(int type) {
            this.type = type;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses convertView, so every field and listener below is reset on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_confirm_order_item, null);
            }
            final CheckOrder order = mList.get(position);

            EditText et_free = (EditText) convertView.findViewById(R.id.et_free);

            TextView tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
            TextView tv_rake_back = (TextView) convertView.findViewById(R.id.tv_rake_back);
            TextView tv_open = (TextView) convertView.findViewById(R.id.tv_open);// 是否开发票
            TextView tvTalkType = (TextView) convertView.findViewById(R.id.tv_ware_meno);
            LinearLayout linearLayout17 = (LinearLayout) convertView.findViewById(R.id.linearLayout17);
            TextView tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            LinearLayout linearLayout30 = (LinearLayout) convertView.findViewById(R.id.l_discount);//返点
            LinearLayout linearLayout31 = (LinearLayout) convertView.findViewById(R.id.l_platform);//总抵用券
            final TextView tv_selelct_discount = (TextView) convertView.findViewById(R.id.tv_selelct_discount);
            final TextView tv_selelct_platform = (TextView) convertView.findViewById(R.id.tv_selelct_platform);
            TextView tv_xian_discount = (TextView) convertView.findViewById(R.id.tv_xian_discount);
            LinearLayout linearLayout1 = (LinearLayout) convertView.findViewById(R.id.linearLayout1);//留言,开票信息
            TextView tv_rake_count = (TextView) convertView.findViewById(R.id.tv_rake_count);
            RelativeLayout r_more = (RelativeLayout) convertView.findViewById(R.id.r_more);

            // The block holding the message and invoice info is shown only when a "strtitle" extra
            // was passed, and that text is used as its label.
            if (TextUtils.isEmpty(strtitle)) {
                linearLayout1.setVisibility(View.GONE);
            } else {
                linearLayout1.setVisibility(View.VISIBLE);
                tvTalkType.setText(strtitle);
            }

            tv_xian_discount.setText(order.nonUsePrice); //不可用金额
            tv_rake_count.setText(order.noRebateTotal);//不可返点总额
            tv_rake_back.setText("¥ " + MyUtils.format1(dpRebateMoney + ""));//返点总额

            // billRise "0" means no invoice and "1" personal; "2" takes its label from billType
            // "2" or "3". Any other billType leaves the previous text.
            if (order.billRise.equals("0")) {
                tv_open.setText("不开发票");
            } else if (order.billRise.equals("1")) {
                tv_open.setText("个人");
            } else if (order.billRise.equals("2")) {
                if (order.billType.equals("2")) {
                    tv_open.setText("增值税普通发票");
                } else if (order.billType.equals("3")) {
                    tv_open.setText("增值税专用发票");
                }
            }

            // Each picker reads "请选择" unless a chosen coupon's id appears in the matching group of
            // this order, in which case it shows that coupon's name.
            if (SPUtils.getSValues("type").equals("1")) {//普通会员
                if (order.userCoupon.size() == 0) {
                    linearLayout30.setVisibility(View.GONE);
                } else {
                    linearLayout30.setVisibility(View.VISIBLE);
                }
                if (order.platformCoupon.size() == 0) {
                    linearLayout31.setVisibility(View.GONE);
                } else {
                    linearLayout31.setVisibility(View.VISIBLE);
                }
                tv_selelct_discount.setText("请选择");
                tv_selelct_platform.setText("请选择");
                for (int i = 0; i < discountList.size(); i++) {
                    for (int j = 0; j < order.userCoupon.size(); j++) {
                        if (discountList.get(i).id.equals(order.userCoupon.get(j).id)) {
                            tv_selelct_discount.setText(discountList.get(i).name);
                            break;
                        }
                    }

                }

                for (int i = 0; i < discountList_pla.size(); i++) {
                    for (int j = 0; j < order.platformCoupon.size(); j++) {
                        if (discountList_pla.get(i).id.equals(order.platformCoupon.get(j).id)) {
                            tv_selelct_platform.setText(discountList_pla.get(i).name);
                            break;
                        }
                    }
                }

            } else if (SPUtils.getSValues("type").equals("2")) {//业务员
                // Type "2" users see a picker if either the user group or the shop group has
                // coupons, and the chosen coupon is matched against both groups.
                if (order.userCoupon.size() == 0 && order.shopuserCoupon.size() == 0) {
                    linearLayout30.setVisibility(View.GONE);
                } else {
                    linearLayout30.setVisibility(View.VISIBLE);
                }
                if (order.platformCoupon.size() == 0 && order.shopplatformCoupon.size() == 0) {
                    linearLayout31.setVisibility(View.GONE);
                } else {
                    linearLayout31.setVisibility(View.VISIBLE);
                }
                tv_selelct_discount.setText("请选择");
                tv_selelct_platform.setText("请选择");
                for (int i = 0; i < discountList.size(); i++) {
                    for (int j = 0; j < order.userCoupon.size(); j++) {
                        if (discountList.get(i).id.equals(order.userCoupon.get(j).id)) {
                            tv_selelct_discount.setText(discountList.get(i).name);
                            break;
                        }
                    }

                }
                for (int i = 0; i < discountList.size(); i++) {
                    for (int j = 0; j < order.shopuserCoupon.size(); j++) {
                        if (discountList.get(i).id.equals(order.shopuserCoupon.get(j).id)) {
                            tv_selelct_discount.setText(discountList.get(i).name);
                            break;
                        }
                    }

                }

                for (int i = 0; i < discountList_pla.size(); i++) {
                    for (int j = 0; j < order.platformCoupon.size(); j++) {
                        if (discountList_pla.get(i).id.equals(order.platformCoupon.get(j).id)) {
                            tv_selelct_platform.setText(discountList_pla.get(i).name);
                            break;
                        }
                    }
                }
                for (int i = 0; i < discountList_pla.size(); i++) {
                    for (int j = 0; j < order.shopplatformCoupon.size(); j++) {
                        if (discountList_pla.get(i).id.equals(order.shopplatformCoupon.get(j).id)) {
                            tv_selelct_platform.setText(discountList_pla.get(i).name);
                            break;
                        }
                    }
                }

            }
            // Remembers which row opened BillingActivity so that the request-101 result is written
            // back to that row.
            tv_open.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    pos_flag = position;
                    Intent mIntent = new Intent(ConfirmOrderActivity.this, BillingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("checkOrder", order);
                    mIntent.putExtras(bundle);
                    startActivityForResult(mIntent, 101);
                }
            });
            tv_selelct_discount.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // userCouponLists_flag records the coupons offered in the picker. The chooser
                    // gets noCoupontotal as the money to check minPrice against, and returns via
                    // request 100.
                    if (SPUtils.getSValues("type").equals("1")) {//普通会员
                        userCouponLists_flag.clear();
                        userCouponLists_flag.addAll(order.userCoupon);
                        Intent intentCoupon = new Intent(ConfirmOrderActivity.this, SelectProductCouponActivity.class);
                        intentCoupon.putExtra("couponLists", (Serializable) order.userCoupon);
                        intentCoupon.putExtra("type", 1);
                        intentCoupon.putExtra("money", noCoupontotal);
                        startActivityForResult(intentCoupon, 100);
                    } else if (SPUtils.getSValues("type").equals("2")) {//业务员
                        userCouponLists_flag.clear();
                        userCouponLists_flag.addAll(order.userCoupon);
                        userCouponLists_flag.addAll(order.shopuserCoupon);
                        Intent intentCoupon = new Intent(ConfirmOrderActivity.this, SalesManProductCouponActivity.class);
                        intentCoupon.putExtra("couponLists", (Serializable) order.userCoupon);
                        intentCoupon.putExtra("couponLists1", (Serializable) order.shopuserCoupon);
                        // The picker is told the current choice; "-1" for both ids means nothing
                        // is selected yet.
                        if (!tv_selelct_discount.getText().toString().equals("请选择")) {
                            intentCoupon.putExtra("id", discountList.get(0).id);
                            intentCoupon.putExtra("userCouponId", discountList.get(0).userCouponId);
                        } else {
                            intentCoupon.putExtra("userCouponId", "-1");
                            intentCoupon.putExtra("id", "-1");
                        }
                        intentCoupon.putExtra("type", 1);
                        intentCoupon.putExtra("money", noCoupontotal);
                        startActivityForResult(intentCoupon, 100);
                    }

                }
            });

            // Same flow for the platform coupon, returning via request 150 to fill
            // discountList_pla.
            tv_selelct_platform.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (SPUtils.getSValues("type").equals("1")) {//普通会员
                        userCouponLists_flag.clear();
                        userCouponLists_flag.addAll(order.platformCoupon);
                        Intent intentCoupon = new Intent(ConfirmOrderActivity.this, SelectProductCouponActivity.class);
                        intentCoupon.putExtra("couponLists", (Serializable) order.platformCoupon);
                        intentCoupon.putExtra("type", 1);
                        intentCoupon.putExtra("money", noCoupontotal);
                        startActivityForResult(intentCoupon, 150);

                    } else if (SPUtils.getSValues("type").equals("2")) {//业务员
                        userCouponLists_flag.clear();
                        userCouponLists_flag.addAll(order.platformCoupon);
                        userCouponLists_flag.addAll(order.shopplatformCoupon);
                        Intent intentCoupon = new Intent(ConfirmOrderActivity.this, SalesManProductCouponActivity.class);
                        intentCoupon.putExtra("couponLists", (Serializable) order.platformCoupon);
                        intentCoupon.putExtra("couponLists1", (Serializable) order.shopplatformCoupon);
                        if (!tv_selelct_platform.getText().toString().equals("请选择")) {
                            intentCoupon.putExtra("id", discountList_pla.get(0).id);
                            intentCoupon.putExtra("userCouponId", discountList_pla.get(0).userCouponId);
                        } else {
                            intentCoupon.putExtra("userCouponId", "-1");
                            intentCoupon.putExtra("id", "-1");
                        }
                        intentCoupon.putExtra("type", 1);
                        intentCoupon.putExtra("money", noCoupontotal);
                        startActivityForResult(intentCoupon, 150);
                    }
                }
            });

            tv_shop_name.setText("商品清单");
            TextView tv_free = (TextView) convertView.findViewById(R.id.tv_free);
            tv_free.setText("¥ " + MyUtils.format1(order.sumFee));
            ListView my_produces = (ListView) convertView.findViewById(R.id.my_produces);

            final List<CheckOrder.Produce> list = new ArrayList<>();
            if (order.list != null) {//商品
                list.addAll(order.list);
            }

            //给买家留言
            if (tickerType == 1) {
                et_free.setHint("请输入备注信息");
            } else {
                et_free.setHint("请输入给卖家留言或者开票信息");
            }
            // The watcher from this view's previous use is removed before setText, so filling in
            // this row's remark cannot overwrite the buyerRemark of the order the view showed
            // before.
            Object oldWatcher = et_free.getTag();
            if (oldWatcher instanceof TextWatcher) {
                et_free.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            et_free.setText(order.buyerRemark);
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    order.buyerRemark = s.toString();
                }
            };
            // The watcher is kept in the view's tag so the next reuse can find and remove it.
            et_free.addTextChangedListener(watcher);
            et_free.setTag(watcher);
            linearLayout17.removeAllViews();
            int len = 0;
            // Up to 10 thumbnails are drawn, but the count covers every line. For example, 12
            // lines of quantity 1 show 10 pictures and "共12件". Each num must parse as an int.
            if (list.size() <= 10) {
                len = list.size();
            } else {
                len = 10;
            }
            int num = 0;
            for (int i = 0; i < list.size(); i++) {
                num += Integer.parseInt(list.get(i).num);
            }

            for (int i = 0; i < len; i++) {
                CheckOrder.Produce data = list.get(i);
                View pic = LayoutInflater.from(ConfirmOrderActivity.this).inflate(R.layout.item_order_pic, null);
                ImageView iv = (ImageView) pic.findViewById(R.id.iv);
                TextView tv_num = (TextView) pic.findViewById(R.id.tv_num);
                UILUtils.displayImage(mContext, MyUtils.getImage(data.miniPic), iv);
                tv_num.setText("x " + data.num);
                linearLayout17.addView(pic);
            }
            // Both the more area and the count open OrderWareActivity with the full product list,
            // not just the thumbnails shown.
            r_more.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {


                    Intent intent = new Intent(mContext, OrderWareActivity.class);
                    intent.putExtra("enter", "2");
                    intent.putExtra("list", (Serializable) list);
                    startActivity(intent);
                }
            });

            tv_count.setText("共" + num + "件");
            tv_count.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {


                    Intent intent = new Intent(mContext, OrderWareActivity.class);
                    intent.putExtra("list", (Serializable) list);
                    intent.putExtra("enter", "2");
                    startActivity(intent);
                }
            });
            return convertView;
        }

    }


    /**
     * Orders coupons by price, highest first. For example, comparing 5 with 10 returns 1, so 10
     * sorts ahead. Prices must parse as doubles.
     */
    class SortBy implements Comparator {

        public int compare(Object o1, Object o2) {
            UserCouponList s1 = (UserCouponList) o1;
            UserCouponList s2 = (UserCouponList) o2;
            if (Double.parseDouble(s1.price) < Double.parseDouble(s2.price)) {
                return 1;
            } else if ((Double.parseDouble(s1.price) == Double.parseDouble(s2.price))) {
                return 0;
            } else {
                return -1;
            }

        }
    }

    /**
     * Left column of the time popup, one row per date in timesStr; each view is inflated fresh and
     * highlighted when its position equals pos_week.
     */
    class TimeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return timesStr.size();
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
            View view = getLayoutInflater().inflate(R.layout.item_time_left, null);
            final TextView tv_time = (TextView) view.findViewById(R.id.tv_time);

            // The first two rows are labelled relative to now (today and tomorrow before 11:00,
            // tomorrow and the day after from 11:00). Later rows drop the first five characters of
            // the date string and add the weekday.
            if (mHour < 11) {
                if (position == 0) {
                    tv_time.setText("今日 (" + MyUtils.dateToWeek(timesStr.get(position)) + ") ");
                } else if (position == 1) {
                    tv_time.setText("明日 (" + MyUtils.dateToWeek(timesStr.get(position)) + ") ");
                } else {
                    tv_time.setText(timesStr.get(position).substring(5, timesStr.get(position).length()) + " (" + MyUtils.dateToWeek(timesStr.get(position)) + " )");
                }
            } else {
                if (position == 0) {
                    tv_time.setText("明日 (" + MyUtils.dateToWeek(timesStr.get(position)) + ") ");
                } else if (position == 1) {
                    tv_time.setText("后天 (" + MyUtils.dateToWeek(timesStr.get(position)) + ") ");
                } else {
                    tv_time.setText(timesStr.get(position).substring(5, timesStr.get(position).length()) + " (" + MyUtils.dateToWeek(timesStr.get(position)) + " )");
                }
            }

            tv_time.setBackgroundColor(getResources().getColor(R.color.bg_color));
            if (pos_week == position) {
                tv_time.setBackgroundColor(getResources().getColor(R.color.white));
            }
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Choosing a day only moves the highlight and clears the right-hand tick
                    // (pos_r = -1); pos_week1 and the submitted time do not change until a
                    // half-day is clicked.
                    pos_week = position;//记录当前选中时间第几个
                    str_week = tv_time.getText().toString();//当前时间文本内容
                    pos_r = -1;//清除右侧选中

                    if (rightTimeBaseAdpater != null) {
                        rightTimeBaseAdpater.notifyDataSetChanged();//右侧时间
                    }

                    notifyDataSetChanged();
                }
            });

            return view;
        }

    }

    /**
     * Right column with the two half-day slots; a click commits the choice and closes the popup.
     */
    class RightTimeBaseAdpater extends BaseAdapter {

        @Override
        public int getCount() {
            return arrTime.size();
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
            View view = getLayoutInflater().inflate(R.layout.item_time_right, null);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select);

            tv_time.setText(arrTime.get(position));
            iv_select.setVisibility(View.INVISIBLE);
            if (position == pos_r) {
                iv_select.setVisibility(View.VISIBLE);
            }
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Commits the selection: pos_r1 and pos_week1 feed addOrder, and the label
                    // becomes the day text plus the slot. For example, left row 2 with right row 1
                    // submits timesStr.get(2) + " 18:00:00".
                    pos_r1 = position;
                    pos_r = position;//当前右侧选中时间
                    pos_week1 = pos_week;
                    tv_time_str.setText(str_week + arrTime.get(position));//赋值时间
                    notifyDataSetChanged();
                    popupWindow.dismiss();
                }
            });

            return view;
        }


    }
}
