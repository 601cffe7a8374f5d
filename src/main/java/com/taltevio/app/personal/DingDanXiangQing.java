/*
 * Shows the details of one order and the actions a buyer can take on it. On creation it reads the
 * order number, order id and flag from the launching Intent, binds the views and posts a request
 * for the order. The response comes back through returnJsonResult, which dispatches on the request
 * code: CHECKORDER fills the screen, UPDATEORDER reloads after receipt is confirmed, and 12
 * handles the reorder call. Click handlers read fields that the order response fills in
 * (shouldPayAmount, shopId, orderId, spArray, list), so they depend on a load having finished.
 * Views driven by status are set in order by headUI, then dingdanzhuangtai, then later overrides
 * in the response handler, so the last writer wins.
 */
package com.taltevio.app.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.CheckOrder;
import com.taltevio.app.bean.DriverBean;
import com.taltevio.app.bean.OrderViewData;
import com.taltevio.app.complain.ComplainDetailActivity;
import com.taltevio.app.evaluate.EvaluateActivity;
import com.taltevio.app.huati.ArticleActivity;
import com.taltevio.app.personal.adapt.MyProduceAdapt;
import com.taltevio.app.returngoods.ReturnGoodActivity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.DialogUtil;
import com.taltevio.app.util.ListviewForScrollview;
import com.taltevio.app.util.MyListView;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.UILUtils;
import com.taltevio.app.util.XCRoundRectImageView;
import com.taltevio.app.ware.OrderWareActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the click listener for its own views and the network callback, so it passes itself
 * as the listener to every MyPostUtil post and get call.
 */
public class DingDanXiangQing extends BaseActivity implements View.OnClickListener,
        MyPostUtil.OnJsonResultListener {


    /**
     * Request codes that are handed to MyPostUtil and switched on in returnJsonResult. The reorder
     * request uses the literal 12, so these values must stay distinct from it and from each other.
     */
    private static final int CHECKORDER = 1;
    private static final int UPDATEORDER = 3;

    /**
     * Receiver name and tel joined by two spaces, built from the order response and passed to the
     * return-goods screen as "name_phone".
     */
    String receiverPhone;
    /**
     * Points at the instance currently on screen so other code can reach it. initUI sets it and
     * onDestroy clears it.
     */
    public static DingDanXiangQing dingDanXiangQing;
    private DisplayImageOptions options;
    private String shangpinId;
    private ImageView toubutupian;
    private TextView zonge;
    private TextView dingdan;
    private TextView payment;
    private TextView shijian;
    /**
     * Raw amount string from the response. The pay row click runs Double.parseDouble on it, so it
     * must hold a number by the time that row is tapped.
     */
    private String shouldPayAmount;
    LinearLayout linearLayout;
    private TextView cexiaoshanhou;
    private TextView tuikuan;
    private TextView tuihuo;
    private ListviewForScrollview shangpinScrollview;
    private SPAdater spAdater;
    /**
     * The raw "list" array of the order response. It starts empty and is replaced on each
     * successful CHECKORDER load. The logistics click, the startNum lookup and SPAdater read it by
     * index.
     */
    private JSONArray spArray = new JSONArray();
    /**
     * Two-decimal pattern used by SPAdater to render item prices.
     */
    private DecimalFormat format;
    private TextView tv_fee;
    private TextView songzhi;
    private TextView shouhuoren;
    private TextView tv_address;
    private TextView tv_tel;
    /**
     * Set from the response's siteId and passed as "shopId" to the pay and evaluate screens.
     */
    public String shopId;
    private String dingdanId;
    private String dingdanhao;
    private String orderId;
    private RelativeLayout r_driver;
    private TextView tv_driver_name;
    private TextView tv_driver_phone;
    private TextView tv_progess;
    LinearLayout l_progress;
    TextView tv_one;
    TextView tv_two;
    TextView tv_three;
    TextView tv_four;
    TextView tv_five;
    TextView tv_six;
    TextView tv_shape;
    ImageView iv_one;
    ImageView iv_two;
    ImageView iv_three;
    ImageView iv_four;
    ImageView iv_five;
    ImageView iv_six;
    TextView tv_shape1;
    TextView tv_shape2;
    TextView tv_shape3;
    TextView tv_shape4;
    TextView tv_shape5;
    TextView tv_meno;
    LinearLayout linearLayout_text;
    private TextView tv_order_count;
    TextView tv_yuyue_time;
    TextView tvRight;
    TextView tv_top_name;
    TextView tv_top_phone;
    private TextView tv_youhui;
    TextView tv_activity_title;
    TextView tv_activity_total;
    private TextView tv_pecialprice_title;
    private TextView tv_pecialprice_total;
    private TextView tv_state;
    private TextView tv_rceive_people;
    TextView tv_count;
    TextView tv_phone;
    TextView tv_order_coming;
    RelativeLayout r_yeyuan;
    private ImageLoader imageLoder;
    /**
     * Holds one CheckOrder.Produce per order line and is rebuilt on every load. The product list
     * shows only the first few entries, but the whole list is sent to OrderWareActivity.
     */
    List<Object> list = new ArrayList<>();
    /**
     * Rebuilt on each load with at most one driver taken from the response. The delivery row's tap
     * handler dials entry 0, and DriverAdpter renders this list.
     */
    List<DriverBean> driverBeanList = new ArrayList<>();
    TextView tv_new_yuanwu;
    TextView tv_new_peisong;
    RelativeLayout r_peisong;
    LinearLayout linearLayout1;
    RelativeLayout r_pay;
    private TextView textView1;
    /**
     * Set to 0 when closeStatus is "5" or "6" and to 1 otherwise. dingdanzhuangtai checks it last,
     * so 0 overrides whatever its status branch set.
     */
    private int del;
    LinearLayout l_bg;
    TextView tv_bg;
    public String payStatus;
    private boolean shenqingzhuangtai;
    RelativeLayout r_youhui;
    RelativeLayout r_tejia;
    RelativeLayout r_manjian;
    RelativeLayout r_weixin_zhifu;
    RelativeLayout r_yuer_zhifu;
    RelativeLayout r_xianshi;
    TextView tv_salesmoney_total;
    TextView tv_salesmoney_title;
    TextView tv_flashsales_total;
    TextView tv_flashsales_title;
    TextView tv_evalute;
    TextView tv_whours;
    TextView tv_wallet_money_zhifu;
    TextView tv_jushou_money;
    TextView tv_weixin_money_zhifu;
    TextView tv_wallet_money;
    RelativeLayout r_sale;
    TextView tv_store_address;
    TextView tv_store_name;
    MyListView mylistview;
    TextView tv_apply_tuikuan;
    RelativeLayout r_jushou;
    TextView tv_huiyuan_money;
    RelativeLayout r_yiyuan;
    RelativeLayout r_yuer;
    RelativeLayout r_shifu;
    RelativeLayout r_more;
    TextView tv_shifu_money;
    TextView textView11;
    XCRoundRectImageView iv;
    TextView tv_new_meno;
    private String tuanId;
    private String fuwuId;
    private String feiyong;
    private String zhifujine;
    private String zongjiaString;
    /**
     * Running totals over the order lines: the sum of sellPrice × qty, and the sum of (sellPrice −
     * price) × qty. The second is shown in the member-discount row.
     */
    public double totalnewMoney = 0;
    public double vipMoney = 0;
    private String buyType;
    /**
     * Intent extra that is compared with "1" before the pay and confirm-receipt controls are
     * allowed to show. It must be non-null because equals is called on it.
     */
    private String flag;
    /**
     * Taken from the response. A value above 0 allows the pay row, and a value of exactly 1 sends
     * flag "0" to PayActivity instead of "1".
     */
    int payable;
    /**
     * The order tel from the response, passed to PayActivity as "phone".
     */
    public String recordphone;

    /**
     * Builds the image display options (placeholder for loading, empty URI and failure, with
     * memory and disc caching at RGB_565) before initUI runs, because initUI sends the order
     * request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dingdanxiangqing);
        imageLoder = ILUtil.getImageLoder();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.moren_pic)
                .showImageForEmptyUri(R.mipmap.moren_pic)
                .showImageOnFail(R.mipmap.moren_pic).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        initUI();
    }

    /**
     * Reads the Intent extras, binds and wires every view, then starts the order request. The
     * extras must be read first because the request sends dingdanhao.
     */
    private void initUI() {
        // Publishes this instance through the static field. onDestroy clears it only if it still
        // points here.
        dingDanXiangQing = this;
        format = new DecimalFormat("0.00");
        dingdanhao = getIntent().getStringExtra("dingdanhao");
        // May be absent. The CHECKORDER handler overwrites it with the server's orderId, and
        // updateOrder and the refund click use whichever value is current.
        orderId = getIntent().getStringExtra("orderId");
        flag = getIntent().getStringExtra("flag");

        tv_new_meno = (TextView) findViewById(R.id.tv_new_meno);

        r_more = (RelativeLayout) findViewById(R.id.r_more);
        r_youhui = (RelativeLayout) findViewById(R.id.r_youhui);
        r_shifu = (RelativeLayout) findViewById(R.id.r_shifu);
        tv_shifu_money = (TextView) findViewById(R.id.tv_shifu_money);
        textView11 = (TextView) findViewById(R.id.textView11);
        r_manjian = (RelativeLayout) findViewById(R.id.r_manjian);
        r_xianshi = (RelativeLayout) findViewById(R.id.r_xianshi);
        r_tejia = (RelativeLayout) findViewById(R.id.r_tejia);
        r_yiyuan = (RelativeLayout) findViewById(R.id.r_yiyuan);
        r_yuer = (RelativeLayout) findViewById(R.id.r_yuer);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_store_address = (TextView) findViewById(R.id.tv_store_address);
        tv_new_peisong = (TextView) findViewById(R.id.tv_new_peisong);
        r_peisong = (RelativeLayout) findViewById(R.id.r_peisong);
        tv_new_yuanwu = (TextView) findViewById(R.id.tv_new_yuanwu);
        r_yeyuan = (RelativeLayout) findViewById(R.id.r_yeyuan);
        tv_huiyuan_money = (TextView) findViewById(R.id.tv_huiyuan_money);
        r_yuer_zhifu = (RelativeLayout) findViewById(R.id.r_yuer_zhifu);
        r_weixin_zhifu = (RelativeLayout) findViewById(R.id.r_weixin_zhifu);
        r_jushou = (RelativeLayout) findViewById(R.id.r_jushou);
        tv_wallet_money_zhifu = (TextView) findViewById(R.id.tv_wallet_money_zhifu);
        tv_weixin_money_zhifu = (TextView) findViewById(R.id.tv_weixin_money_zhifu);
        tv_jushou_money = (TextView) findViewById(R.id.tv_jushou_money);

        ImageView imaTitleBack = (ImageView) findViewById(R.id.ima_title_back);
        tv_bg = (TextView) findViewById(R.id.tv_bg);
        l_bg = (LinearLayout) findViewById(R.id.l_bg);
        textView1 = (TextView) findViewById(R.id.textView1);
        tv_order_coming = (TextView) findViewById(R.id.tv_order_coming);
        tv_order_coming.setOnClickListener(this);
        tv_apply_tuikuan = (TextView) findViewById(R.id.tv_apply_tuikuan);
        tv_whours = (TextView) findViewById(R.id.tv_whours);
        tv_apply_tuikuan.setOnClickListener(this);
        tv_evalute = (TextView) findViewById(R.id.tv_evalute);
        tv_evalute.setOnClickListener(this);

        tv_flashsales_title = (TextView) findViewById(R.id.tv_flashsales_title);
        tv_flashsales_total = (TextView) findViewById(R.id.tv_flashsales_total);

        tv_salesmoney_title = (TextView) findViewById(R.id.tv_salesmoney_title);
        tv_salesmoney_total = (TextView) findViewById(R.id.tv_salesmoney_total);
        tv_wallet_money = (TextView) findViewById(R.id.tv_wallet_money);

        mylistview = (MyListView) findViewById(R.id.mylistview);

        imaTitleBack.setOnClickListener(this);
        TextView tvItemtitle = (TextView) findViewById(R.id.tv_titleitem);
        r_driver = (RelativeLayout) findViewById(R.id.r_driver);
        tv_driver_name = (TextView) findViewById(R.id.tv_driver_name);
        tv_driver_phone = (TextView) findViewById(R.id.tv_driver_phone);
        tv_progess = (TextView) findViewById(R.id.tv_progress);
        l_progress = (LinearLayout) findViewById(R.id.l_progress);
        tv_one = (TextView) findViewById(R.id.tv_one);
        tv_two = (TextView) findViewById(R.id.tv_two);
        tv_three = (TextView) findViewById(R.id.tv_three);
        tv_four = (TextView) findViewById(R.id.tv_four);
        tv_five = (TextView) findViewById(R.id.tv_five);
        tv_six = (TextView) findViewById(R.id.tv_six);
        tv_shape = (TextView) findViewById(R.id.tv_shape);
        iv_one = (ImageView) findViewById(R.id.iv_one);
        iv_two = (ImageView) findViewById(R.id.iv_two);
        iv_three = (ImageView) findViewById(R.id.iv_three);
        iv_four = (ImageView) findViewById(R.id.iv_four);
        iv_five = (ImageView) findViewById(R.id.iv_five);
        iv_six = (ImageView) findViewById(R.id.iv_six);
        tv_shape1 = (TextView) findViewById(R.id.tv_shape1);
        tv_shape2 = (TextView) findViewById(R.id.tv_shape2);
        tv_shape3 = (TextView) findViewById(R.id.tv_shape3);
        tv_shape4 = (TextView) findViewById(R.id.tv_shape4);
        tv_shape5 = (TextView) findViewById(R.id.tv_shape5);
        tv_meno = (TextView) findViewById(R.id.tv_meno);
        linearLayout_text = (LinearLayout) findViewById(R.id.linearLayout_text);
        tv_order_count = (TextView) findViewById(R.id.tv_order_count);
        tv_yuyue_time = (TextView) findViewById(R.id.tv_yuyue_time);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setOnClickListener(this);
        // Sets the label of the title bar's right button. Tapping it opens ComplainDetailActivity
        // for this order number.
        tvRight.setText("投诉");
        tvItemtitle.setText("订单详情");
        toubutupian = (ImageView) findViewById(R.id.iv_ddxq_toubutupian);

        iv = (XCRoundRectImageView) findViewById(R.id.iv);

        tv_top_name = (TextView) findViewById(R.id.tv_top_name);
        tv_top_phone = (TextView) findViewById(R.id.tv_top_phone);

        // Dials whatever text tv_top_phone shows at the moment of the tap, not a stored value.
        tv_top_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtils.Dial(DingDanXiangQing.this, tv_top_phone.getText().toString());
            }
        });

        r_sale = (RelativeLayout) findViewById(R.id.r_sale);


        tv_youhui = (TextView) findViewById(R.id.tv_youhui);
        tv_activity_title = (TextView) findViewById(R.id.tv_activity_title);
        tv_activity_total = (TextView) findViewById(R.id.tv_activity_total);
        tv_pecialprice_title = (TextView) findViewById(R.id.tv_pecialprice_title);
        tv_pecialprice_total = (TextView) findViewById(R.id.tv_pecialprice_total);

        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_rceive_people = (TextView) findViewById(R.id.tv_rceive_people);

        linearLayout = (LinearLayout) findViewById(R.id.linearLayout17);
        tv_count = (TextView) findViewById(R.id.tv_count);

        r_pay = (RelativeLayout) findViewById(R.id.r_pay);
        r_pay.setOnClickListener(this);
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        // These two views need only a click listener and are never stored. onClick tells them
        // apart by id.
        findViewById(R.id.tv_chakan).setOnClickListener(this);
        findViewById(R.id.tv_queding).setOnClickListener(this);
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        tv_tel = (TextView) findViewById(R.id.tv_tel);

        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_phone.setOnClickListener(this);
        tv_address = (TextView) findViewById(R.id.tv_address);
        zonge = (TextView) findViewById(R.id.tv_ddxq_zonge);
        songzhi = (TextView) findViewById(R.id.tv_ddxq_dizhi);
        shouhuoren = (TextView) findViewById(R.id.tv_ddxq_shouhuoren);
        dingdan = (TextView) findViewById(R.id.tv_ddxq_dingdanbiaohao);
        payment = (TextView) findViewById(R.id.tv_ddxq_payment);
        shijian = (TextView) findViewById(R.id.tv_ddxq_xiadanshijian);
        tuikuan = (TextView) findViewById(R.id.tv_gwc_ddxq_tuikuan);
        tuikuan.setOnClickListener(this);
        tuihuo = (TextView) findViewById(R.id.tv_gwc_ddxq_shenqingshouhou);
        tuihuo.setOnClickListener(this);
        cexiaoshanhou = (TextView) findViewById(R.id.tv_gwc_ddxq_cexiaoshouhou);
        cexiaoshanhou.setOnClickListener(this);
        shangpinScrollview = (ListviewForScrollview) findViewById(R.id.lv_ddxq_shangpin);
        
        // Sent only after every view is bound, because the response handler writes into all of
        // them.
        shujuqingqiu();
        toubutupian.setFocusable(true);
        toubutupian.setFocusableInTouchMode(true);
        toubutupian.requestFocus();
    }

    /**
     * Shows a confirmation dialog. updateOrder runs only from the dialog's result callback, so
     * dismissing the dialog sends nothing.
     */
    public void showupdateOrder() {
        DialogUtil.creatiShiDialog(this, "温馨提示", "是否要确认收货", new DialogUtil.ResultListener() {
            @Override
            public void result(Object result) {
                updateOrder();
            }
        });
    }

    /**
     * Clears the static reference only when it still points to this instance. If a newer detail
     * screen has already registered itself, its reference is left in place.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dingDanXiangQing == this) {
            dingDanXiangQing = null;
        }
    }

    /**
     * Posts orderId and the stored token to the state-update endpoint under UPDATEORDER. A
     * successful reply triggers a fresh shujuqingqiu.
     */
    private void updateOrder() {
        MyPostUtil httpUtil = MyUtils.creat();
        httpUtil.pS("orderId", orderId);
        httpUtil.pS("token", SPUtils.getTK());
        httpUtil.post(Constans.updateState, this, UPDATEORDER, DingDanXiangQing.this, true);
    }

    /**
     * Dispatches on the id of the tapped view. Some branches read fields that only a finished
     * order load fills in.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.r_pay:
                // Opens payment only when the amount is above zero. For example, "12.50" opens
                // PayActivity, while "0" or "0.00" shows a toast instead.
                if (Double.parseDouble(shouldPayAmount) > 0) {
                    Intent intent5 = new Intent(this, PayActivity.class);
                    intent5.putExtra("orderNo", dingdanhao);
                    intent5.putExtra("priceSum", shouldPayAmount);
                    // payable 1 sends flag "0". Any other value sends flag "1" and also repeats
                    // the order number as "orderNoStr".
                    if (payable == 1) {
                        intent5.putExtra("flag", "0");
                    } else {
                        intent5.putExtra("flag", "1");
                        intent5.putExtra("orderNoStr", dingdanhao);
                    }
                    intent5.putExtra("shopId", shopId);
                    intent5.putExtra("enter", "1");
                    intent5.putExtra("phone", recordphone);
                    startActivity(intent5);
                } else {
                    ToastUtils.showCustomToast(this, "订单未核销");
                }
                break;
            case R.id.tv_apply_tuikuan:
                // Needs an orderId from the Intent or a finished load. The address passed on is
                // whatever tv_store_address currently shows.
                if (!TextUtils.isEmpty(orderId)) {
                    Intent intent1 = new Intent(this, ReturnGoodActivity.class);
                    intent1.putExtra("orderNo", dingdanhao);
                    intent1.putExtra("orderId", orderId);
                    intent1.putExtra("addr", tv_store_address.getText().toString());
                    intent1.putExtra("name_phone", receiverPhone);
                    startActivity(intent1);
                } else {
                    ToastUtils.showCustomToast(this, "请重新进入订单详情,稍等一下");
                }
                break;
            case R.id.tv_chakan:
                try {
                    // Opens the logistics screen with static values held in Constans, plus the
                    // first item's name and picture from the raw array.
                    Intent intent3 = new Intent(this, SelectLogisticActivity.class);
                    intent3.putExtra("expressNo", Constans.EmsCom);
                    intent3.putExtra("orderNo", Constans.EmsNo);
                    // This reads the first line of the loaded order. Before a load the array is
                    // empty, getJSONObject throws, the catch swallows it, and nothing opens.
                    intent3.putExtra("name", spArray.getJSONObject(0).getString("name"));
                    intent3.putExtra("pic", spArray.getJSONObject(0).getString("miniPic"));
                    startActivity(intent3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_evalute:
                Intent intent3 = new Intent(this, EvaluateActivity.class);
                intent3.putExtra("orderNo", dingdanhao);
                intent3.putExtra("shopId", shopId);
                startActivity(intent3);
                break;
            case R.id.tv_order_coming:
                // Shows a warning dialog first. oneMoreList runs only if the user confirms it.
                DialogUtil.creatiShiDialog(this, "温馨提示", "库存不足商品将会自动过滤掉,您是否继续操作!", new DialogUtil.ResultListener() {
                    @Override
                    public void result(Object result) {
                        oneMoreList(dingdanhao);
                    }
                });
                break;
            case R.id.tv_phone:
                // Dials a fixed service number.
                MyUtils.Dial(this, "4000000000");
                break;
            case R.id.tv_queding:
                showupdateOrder();
                break;
            case R.id.tv_right:
                Intent intent2 = new Intent(this, ComplainDetailActivity.class);
                intent2.putExtra("orderNo", dingdanhao);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * Sends a GET with the token, the order number and the common parameters, using request code
     * 12. Because String.valueOf is used, a null order number is sent as the text "null".
     */
    private void oneMoreList(String orderNo) {
        MyPostUtil httpUtil = MyUtils.creatGet();
        httpUtil.pS("token", SPUtils.getTK());
        httpUtil.pS("orderNo", String.valueOf(orderNo));
        MyUtils.commonParameter(httpUtil);
        httpUtil.get(Constans.oneMoreList, this, 12, this, true);
    }

    /**
     * Requests the order by number and token under CHECKORDER. It is called from initUI and again
     * after a successful receipt confirmation, which refreshes every field.
     */
    private void shujuqingqiu() {
        MyPostUtil httpUtil = MyUtils.creat();
        httpUtil.pS("orderNo", dingdanhao);
        httpUtil.pS("token", SPUtils.getTK());
        httpUtil.post(Constans.newOrder, this, CHECKORDER, DingDanXiangQing.this, true);
    }

    /**
     * Its first parameter receives warehouseFlowStatus at the shown call, not the payStatus field.
     * It hides the progress area, complaint button and pay row when closeStatus is "5" or "6" or
     * the first argument is "0". Otherwise it shows them and, at "10", shows the evaluate button
     * unless the stored user type is "2". Both status arguments must be non-null.
     */
    public void headUI(String payStatus, String closeStatus, String message) {
        tv_state.setText(message);
        if (closeStatus.equals("5") || closeStatus.equals("6") || payStatus.equals("0")) {
            l_progress.setVisibility(View.GONE);
            tv_progess.setVisibility(View.GONE);
            tv_new_meno.setVisibility(View.GONE);
            tv_bg.setVisibility(View.GONE);
            l_bg.setVisibility(View.GONE);
            tvRight.setVisibility(View.GONE);
            linearLayout_text.setVisibility(View.GONE);
            r_pay.setVisibility(View.GONE);
            toubutupian.setImageResource(R.mipmap.ddxq_icon_dfk);

            // In this combination the memo row is shown with whatever text it already holds. Only
            // the two close statuses below replace that text.
            if (payStatus.equals("0") && closeStatus.equals("1")) {
                tv_new_meno.setVisibility(View.VISIBLE);
            }
            if (closeStatus.equals("5")) {
                tv_new_meno.setVisibility(View.VISIBLE);
                tv_new_meno.setText("用户取消");
            }

            if (closeStatus.equals("6")) {
                tv_new_meno.setVisibility(View.VISIBLE);
                tv_new_meno.setText("无效关闭或运营取消");
            }

        } else {
            l_progress.setVisibility(View.VISIBLE);
            tv_progess.setVisibility(View.VISIBLE);
            tv_bg.setVisibility(View.VISIBLE);
            l_bg.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.VISIBLE);
            linearLayout_text.setVisibility(View.VISIBLE);
            toubutupian.setImageResource(R.mipmap.ddxq_icon_dsh);
            if (payStatus.equals("10")) {
                if (SPUtils.getSValues("type").equals("2")) {
                    tv_evalute.setVisibility(View.GONE);
                } else {
                    tv_evalute.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Parsed order status from the response. It is passed to dingdanzhuangtai, and status10 holds
     * the same value.
     */
    private int status;
    int status10;

    /**
     * Hides the pay row, the memo and linearLayout1, then lets the matching status branch show
     * what it needs. Status values not listed leave everything else as it was. The only call
     * passes 0 for storeOperate, so in status 5 the inner else branch runs whenever flag is "1"
     * and the user type is "1".
     */
    private void dingdanzhuangtai(int status, int storeOperate) {
        r_pay.setVisibility(View.GONE);
        tv_new_meno.setVisibility(View.GONE);
        linearLayout1.setVisibility(View.GONE);

        if (status == 1) {//未支付
            l_progress.setVisibility(View.GONE);
            tv_progess.setVisibility(View.GONE);
            tv_bg.setVisibility(View.GONE);
            l_bg.setVisibility(View.GONE);

            linearLayout_text.setVisibility(View.GONE);
            tvRight.setVisibility(View.GONE);
            tv_state.setText("等待买家付款");
            tv_new_meno.setVisibility(View.VISIBLE);
            toubutupian.setImageResource(R.mipmap.ddxq_icon_dfk);
            // Only an unpaid order opened with flag "1" shows the pay row at this stage. The
            // response handler may add or remove it later.
            if (flag.equals("1")) {
                r_pay.setVisibility(View.VISIBLE);
            }
        } else if (status == 4) {
            l_progress.setVisibility(View.VISIBLE);
            tv_progess.setVisibility(View.VISIBLE);
            tv_bg.setVisibility(View.VISIBLE);
            l_bg.setVisibility(View.VISIBLE);

            linearLayout_text.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.VISIBLE);
            tv_state.setText("等待平台发货");

            toubutupian.setImageResource(R.mipmap.ddxq_icon_dfh);
        } else if (status == 5) {// 起送
            l_progress.setVisibility(View.VISIBLE);
            tv_progess.setVisibility(View.VISIBLE);
            tv_bg.setVisibility(View.VISIBLE);
            l_bg.setVisibility(View.VISIBLE);

            tvRight.setVisibility(View.VISIBLE);
            linearLayout_text.setVisibility(View.VISIBLE);
            tv_state.setText("等待买家收货");
            if (flag.equals("1") && SPUtils.getSValues("type").equals("1")) {
                if (storeOperate == 5) {
                    r_pay.setVisibility(View.GONE);
                } else {
                    linearLayout1.setVisibility(View.VISIBLE);
                }
            }

            // Runs after the inner branch, so in status 5 the pay row ends up hidden whichever way
            // that branch went.
            r_pay.setVisibility(View.GONE);
            toubutupian.setImageResource(R.mipmap.ddxq_icon_dsh);
        } else if (status == 9) {// 完成
            tv_state.setText("已完成");
            l_progress.setVisibility(View.VISIBLE);
            tv_progess.setVisibility(View.VISIBLE);
            tv_bg.setVisibility(View.VISIBLE);
            l_bg.setVisibility(View.VISIBLE);

            tvRight.setVisibility(View.VISIBLE);
            linearLayout_text.setVisibility(View.VISIBLE);
            toubutupian.setImageResource(R.mipmap.ddxq_icon_dsh);

        } else if (status == 10) {// 关闭
            tv_state.setText("已关闭");
            l_progress.setVisibility(View.VISIBLE);
            tv_progess.setVisibility(View.VISIBLE);
            tv_bg.setVisibility(View.VISIBLE);
            l_bg.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.VISIBLE);
            linearLayout_text.setVisibility(View.VISIBLE);
            toubutupian.setImageResource(R.mipmap.ddxq_icon_dsh);
        } else if (status == 11) {// 评价
            tv_state.setText("待评价");
            l_progress.setVisibility(View.VISIBLE);
            tv_progess.setVisibility(View.VISIBLE);
            if (SPUtils.getSValues("type").equals("2")) {
                tv_evalute.setVisibility(View.GONE);
            } else {
                tv_evalute.setVisibility(View.VISIBLE);
            }
            tv_bg.setVisibility(View.VISIBLE);
            l_bg.setVisibility(View.VISIBLE);

            linearLayout_text.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.VISIBLE);
            toubutupian.setImageResource(R.mipmap.ddxq_icon_dsh);
        } else if (status == 17) {// 退货
            tv_state.setText("已退货");
            l_progress.setVisibility(View.VISIBLE);
            tv_progess.setVisibility(View.VISIBLE);
            tv_bg.setVisibility(View.VISIBLE);
            l_bg.setVisibility(View.VISIBLE);

            linearLayout_text.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.VISIBLE);
            toubutupian.setImageResource(R.mipmap.ddxq_icon_dsh);

        } else if (status == 15) {//配货
            tv_state.setText("配货中");

            l_progress.setVisibility(View.VISIBLE);
            tv_progess.setVisibility(View.VISIBLE);

            tv_bg.setVisibility(View.VISIBLE);
            l_bg.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.VISIBLE);
            linearLayout_text.setVisibility(View.VISIBLE);
            toubutupian.setImageResource(R.mipmap.ddxq_icon_dfk);

        } else if (status == 22) {

            l_progress.setVisibility(View.VISIBLE);
            tv_progess.setVisibility(View.VISIBLE);
            tv_bg.setVisibility(View.VISIBLE);
            l_bg.setVisibility(View.VISIBLE);
            linearLayout_text.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.VISIBLE);

            toubutupian.setImageResource(R.mipmap.ddxq_icon_dfk);

            tv_state.setText("到货待付款");
        } else if (status == 23) {

            l_progress.setVisibility(View.VISIBLE);
            tv_progess.setVisibility(View.VISIBLE);
            tv_bg.setVisibility(View.VISIBLE);
            l_bg.setVisibility(View.VISIBLE);
            linearLayout_text.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.VISIBLE);

            tv_state.setText("待用户确认");
            toubutupian.setImageResource(R.mipmap.ddxq_icon_dsh);

        }
        // Checked after the status chain, so a cancelled order replaces whatever state text and
        // visibility the chain set.
        if (del == 0) {
            tv_state.setText("已取消订单");
            l_progress.setVisibility(View.GONE);
            tv_progess.setVisibility(View.GONE);
            tv_new_meno.setVisibility(View.GONE);
            tv_bg.setVisibility(View.GONE);
            l_bg.setVisibility(View.GONE);
            tvRight.setVisibility(View.GONE);
            linearLayout_text.setVisibility(View.GONE);
            r_pay.setVisibility(View.GONE);
        }
    }

    /**
     * Marks a finished progress step by filling the connector bar with the accent color and giving
     * the step's image the completed icon.
     */
    private void comon(TextView textView1, TextView textView2, ImageView imageView1) {
        textView2.setBackgroundColor(Color.parseColor("#FF642C"));
        imageView1.setImageResource(R.mipmap.wancheng2_icon);
    }

    /**
     * Marks the current progress step by using the accent color for its label and setting the
     * current-step icon.
     */
    private void comon_img(TextView textView3, ImageView imageView) {
        textView3.setTextColor(Color.parseColor("#FF642C"));
        imageView.setImageResource(R.mipmap.wancheng_icon);
    }

    /**
     * Applies both the label color and the connector fill to one step, and sets the current-step
     * icon on its image.
     */
    private void comon_img1(TextView textView4, TextView textView5, ImageView imageView6) {
        textView4.setTextColor(Color.parseColor("#FF642C"));
        textView5.setBackgroundColor(Color.parseColor("#FF642C"));
        imageView6.setImageResource(R.mipmap.wancheng_icon);
    }

    /**
     * Progress step 1 to 6 derived from warehouseFlowStatus. It starts at -1, and a status below 1
     * matches no range, so it keeps its earlier value.
     */
    int opStu = -1;

    /**
     * An empty result shows a failure toast and returns before any request code is looked at.
     */
    @Override
    public void returnJsonResult(String result, int type) {
        if (MyUtils.isEmptyString(result)) {
            ToastUtils.showCustomToast(DingDanXiangQing.this, "获取数据失败");
            return;
        }
        switch (type) {
            case CHECKORDER:
                try {
                    OrderViewData orderViewData = JSON.parseObject(result, OrderViewData.class);
                    // "10000" is the success code. Any other code shows the server's message, and
                    // only the user-type check for the pay row still runs.
                    if (orderViewData.getCode().equals("10000")) {
                        // The same response is also parsed with org.json to keep the raw line
                        // array, which the loop below reads by index for startNum.
                        spArray = new JSONObject(result).getJSONObject("data").getJSONArray("list");
                        status = Integer.parseInt(orderViewData.getData().status);
                        if (orderViewData.getData().closeStatus.equals("5") || orderViewData.getData().closeStatus.equals("6")) {
                            del = 0;
                        } else {
                            del = 1;
                        }
                        // Defaults to "0" when payWay is empty or the literal text "null", and "0"
                        // maps to the no-payment label below.
                        String payWay = "0";
                        if (!TextUtils.isEmpty(orderViewData.getData().payWay) && !orderViewData.getData().payWay.equals("null")) {
                            payWay = orderViewData.getData().payWay;
                        }
                        r_shifu.setVisibility(View.VISIBLE);
                        textView11.setText("未付金额");
                        orderId = orderViewData.getData().orderId;
                        status10 = Integer.valueOf(orderViewData.getData().status);
                        // headUI runs first and dingdanzhuangtai second, so for every view both
                        // touch, the order-status branch decides.
                        headUI(orderViewData.getData().warehouseFlowStatus, orderViewData.getData().closeStatus, orderViewData.getData().orderStatusText);
                        payStatus = orderViewData.getData().payStatus;
                        r_pay.setVisibility(View.GONE);
                        payable = orderViewData.getData().payable;
                        linearLayout1.setVisibility(View.GONE);
                        dingdanzhuangtai(status, 0);

                        // Adds the pay row after dingdanzhuangtai when the flag is "1", the stored
                        // user type is "1" and payable is positive. It never hides a row that
                        // dingdanzhuangtai has shown.
                        if (flag.equals("1") && SPUtils.getSValues("type").equals("1") && payable > 0) {
                            r_pay.setVisibility(View.VISIBLE);
                        }
                        try {
                            // Falls back to a placeholder when the ship time is empty or the
                            // literal text "null".
                            if (!TextUtils.isEmpty(orderViewData.getData().ideaShipTime) && !orderViewData.getData().ideaShipTime.equals("null")) {
                                tv_yuyue_time.setText(orderViewData.getData().ideaShipTime);
                            } else {
                                tv_yuyue_time.setText("暂无");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // The refund button starts hidden. It is shown only when returnStatus
                            // and warehouseFlowStatus are both present, returnStatus is neither 1
                            // nor 5, and the flow status is above 9, and canRefund 0 hides it
                            // again. For example, returnStatus 0, flow 10 and canRefund 1 show it,
                            // while flow 9 keeps it hidden.
                            tv_apply_tuikuan.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(orderViewData.getData().returnStatus) && !TextUtils.isEmpty(orderViewData.getData().warehouseFlowStatus)) {
                                int returnStatus = Integer.parseInt(orderViewData.getData().returnStatus);
                                int flowStatus = Integer.parseInt(orderViewData.getData().warehouseFlowStatus);
                                if (returnStatus == 1 || returnStatus == 5 || flowStatus <= 9) {
                                } else {
                                    tv_apply_tuikuan.setVisibility(View.VISIBLE);
                                }
                                if (orderViewData.getData().canRefund == 0) {
                                    tv_apply_tuikuan.setVisibility(View.GONE);
                                }
                                // Shows the sales depot name after a fixed prefix. This happens
                                // only when both statuses above are present.
                                tv_whours.setText("示例商城-" + orderViewData.getData().salesDepotName);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Maps the flow status to a progress step: 1→1, 2–3→2, 4–6→3, 7–9→4, 10→5,
                        // 11 and above→6. For example, 5 gives step 3. A non-numeric status throws
                        // here, and the outer catch then abandons the rest of the fill.
                        if (Integer.parseInt(orderViewData.getData().warehouseFlowStatus) == 1) {
                            opStu = 1;
                        } else if (Integer.parseInt(orderViewData.getData().warehouseFlowStatus) > 1 && Integer.parseInt(orderViewData.getData().warehouseFlowStatus) < 4) {
                            opStu = 2;
                        } else if (Integer.parseInt(orderViewData.getData().warehouseFlowStatus) >= 4 && Integer.parseInt(orderViewData.getData().warehouseFlowStatus) < 7) {
                            opStu = 3;
                        } else if (Integer.parseInt(orderViewData.getData().warehouseFlowStatus) >= 7 && Integer.parseInt(orderViewData.getData().warehouseFlowStatus) < 10) {
                            opStu = 4;
                        } else if (Integer.parseInt(orderViewData.getData().warehouseFlowStatus) == 10) {
                            opStu = 5;
                        } else if (Integer.parseInt(orderViewData.getData().warehouseFlowStatus) >= 11) {
                            opStu = 6;
                        }

                        // For step n, steps 1 to n−1 are marked finished through comon, with
                        // connectors tv_shape to tv_shape4 in order, and step n is marked current.
                        // Step 3, for example, fills tv_shape and tv_shape1 and highlights
                        // tv_three.
                        switch (opStu) {

                            case 1:
                                comon_img(tv_one, iv_one);
                                break;
                            case 2:
                                comon(tv_one, tv_shape, iv_one);
                                comon_img(tv_two, iv_two);
                                break;
                            case 3:
                                comon(tv_one, tv_shape, iv_one);
                                comon(tv_two, tv_shape1, iv_two);
                                comon_img(tv_three, iv_three);
                                break;
                            case 4:
                                comon(tv_one, tv_shape, iv_one);
                                comon(tv_two, tv_shape1, iv_two);
                                comon(tv_three, tv_shape2, iv_three);
                                comon_img(tv_four, iv_four);
                                break;
                            case 5:
                                comon(tv_one, tv_shape, iv_one);
                                comon(tv_two, tv_shape1, iv_two);
                                comon(tv_three, tv_shape2, iv_three);
                                comon(tv_four, tv_shape3, iv_four);
                                comon_img(tv_five, iv_five);
                                break;
                            case 6:
                                comon(tv_one, tv_shape, iv_one);
                                comon(tv_two, tv_shape1, iv_two);
                                comon(tv_three, tv_shape2, iv_three);
                                comon(tv_four, tv_shape3, iv_four);
                                comon(tv_five, tv_shape4, iv_five);
                                comon_img(tv_six, iv_six);
                                break;
                        }

                        // Turns the numeric payment code into a label. A code outside 0–6 leaves
                        // the previous text, and non-numeric text throws to the outer catch.
                        if (Integer.parseInt(payWay) == 0) {
                            payment.setText("无");
                        } else if (Integer.parseInt(payWay) ==1) {
                            payment.setText("支付宝支付");
                        } else if (Integer.parseInt(payWay) == 2) {
                            payment.setText("微信支付");
                        } else if (Integer.parseInt(payWay) == 3) {
                            payment.setText("银联支付");
                        } else if (Integer.parseInt(payWay) == 4) {
                            payment.setText("钱包支付");
                        } else if (Integer.parseInt(payWay) == 5) {
                            payment.setText("货到付款");
                        } else if (Integer.parseInt(payWay) == 6) {
                            payment.setText("现金支付");
                        }
                        try {

                            r_sale.setVisibility(View.GONE);
                            // The salesman row shows when either the name or the tel is present.
                            // Tapping the name dials the tel captured at load time.
                            if (TextUtils.isEmpty(orderViewData.getData().salesmanNow) && TextUtils.isEmpty(orderViewData.getData().salesmanTel)) {
                                r_yeyuan.setVisibility(View.GONE);
                            } else {
                                r_yeyuan.setVisibility(View.VISIBLE);
                                final String tel11 = orderViewData.getData().salesmanTel;
                                tv_new_yuanwu.setText(orderViewData.getData().salesmanNow);
                                tv_new_yuanwu.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MyUtils.Dial(DingDanXiangQing.this, tel11);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            r_sale.setVisibility(View.GONE);
                            e.printStackTrace();
                        }

                        try {
                            mylistview.setVisibility(View.GONE);
                            // Builds a one-entry driver list when either the driver name or tel is
                            // present. The tap handler dials entry 0 of the field, so it always
                            // uses the latest load.
                            if (TextUtils.isEmpty(orderViewData.getData().driverName) && TextUtils.isEmpty(orderViewData.getData().driverTel)) {
                                r_peisong.setVisibility(View.GONE);
                            } else {
                                r_peisong.setVisibility(View.VISIBLE);
                                driverBeanList.clear();
                                DriverBean driverBean = new DriverBean();
                                driverBean.setDriverName(orderViewData.getData().driverName);
                                driverBean.setDriverTel(orderViewData.getData().driverTel);
                                driverBeanList.add(driverBean);
                                tv_new_peisong.setText(driverBeanList.get(0).getDriverName());
                                tv_new_peisong.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MyUtils.Dial(DingDanXiangQing.this, driverBeanList.get(0).getDriverTel());
                                    }
                                });
                            }
                        } catch (Exception e) {
                            r_peisong.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                        // Stored as raw text before any parsing, so the pay click sees the
                        // server's string even if parsing below fails.
                        shouldPayAmount = orderViewData.getData().shouldPayAmount;
                        try {
                            // The wallet row shows only when MyUtils.format1 of the value is not
                            // "0.00". An unparsable value hides the row.
                            double walletDeduction = Double.parseDouble(orderViewData.getData().walletDeduction);
                            if (!MyUtils.format1(String.valueOf(walletDeduction)).equals("0.00")) {
                                r_yuer.setVisibility(View.VISIBLE);
                                tv_wallet_money.setText("¥" + MyUtils.format1(String.valueOf(walletDeduction)));
                            } else {
                                r_yuer.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            r_yuer.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                        try {
                            // The row for the paid amount follows the same rule: shown unless it
                            // formats to "0.00", and hidden when parsing fails.
                            double payTotal = Double.parseDouble(orderViewData.getData().payTotal);
                            if (!MyUtils.format1(String.valueOf(payTotal)).equals("0.00")) {
                                r_weixin_zhifu.setVisibility(View.VISIBLE);
                                tv_weixin_money_zhifu.setText("¥" + MyUtils.format1(String.valueOf(payTotal)));
                            } else {
                                r_weixin_zhifu.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            r_weixin_zhifu.setVisibility(View.GONE);
                            e.printStackTrace();
                        }

                        try {
                            // Adds busiDeduction and clientDeduction, counting an empty value as
                            // 0. For example, 1.5 and 2 give 3.5, shown as "¥" followed by the
                            // formatted sum. A parse failure anywhere in this block hides that row
                            // and skips the total and real-amount rows.
                            double totalRefundAmount = 0;
                            if (!TextUtils.isEmpty(orderViewData.getData().busiDeduction)) {
                                totalRefundAmount = Double.parseDouble(orderViewData.getData().busiDeduction);
                            }
                            double totalRefundAmount1 = 0;
                            if (!TextUtils.isEmpty(orderViewData.getData().clientDeduction)) {
                                totalRefundAmount1 = Double.parseDouble(orderViewData.getData().clientDeduction);
                            }
                            double all = totalRefundAmount + totalRefundAmount1;
                            if (!MyUtils.format1(String.valueOf(all)).equals("0.00")) {
                                r_jushou.setVisibility(View.VISIBLE);
                                tv_jushou_money.setText("¥" + MyUtils.format1(String.valueOf(all)));
                            } else {
                                r_jushou.setVisibility(View.GONE);
                            }
                            // The order total shown here comes from shouldPayAmount. zongjiaString
                            // keeps its double text, such as "12.5".
                            double totalZprice = Double.parseDouble(orderViewData.getData().shouldPayAmount);

                            // The row hidden earlier is hidden again when realAmount formats to
                            // "0.00", even though it was made visible above.
                            if (!MyUtils.format1(orderViewData.getData().realAmount).equals("0.00")) {
                                r_shifu.setVisibility(View.VISIBLE);
                                tv_shifu_money.setText("¥" + MyUtils.format1(orderViewData.getData().realAmount));
                            } else {
                                r_shifu.setVisibility(View.GONE);
                            }

                            zonge.setText("¥" + MyUtils.format1(String.valueOf(totalZprice)));

                            zongjiaString = totalZprice + "";
                        } catch (Exception e) {
                            r_jushou.setVisibility(View.GONE);
                            e.printStackTrace();
                        }

                        // Province, city, area and street are joined with no separators.
                        tv_store_address.setText(orderViewData.getData().province + orderViewData.getData().city + orderViewData.getData().area + orderViewData.getData().address);

                        receiverPhone = orderViewData.getData().receiver + "  " + orderViewData.getData().tel;


                        tv_store_name.setText(orderViewData.getData().shopName + "            " + orderViewData.getData().tel);
                        // siteId becomes the shop id sent to the pay and evaluate screens.
                        shopId = orderViewData.getData().siteId;
                        tv_tel.setText(orderViewData.getData().tel);
                        recordphone = orderViewData.getData().tel;
                        // Copied into a final local so the click listener dials the tel from this
                        // load.
                        final String tel = orderViewData.getData().tel;
                        tv_tel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyUtils.Dial(DingDanXiangQing.this, tel);
                            }
                        });

                        dingdan.setText(dingdanhao);
                        // Tapping the order number copies it through MyUtils.copy.
                        dingdan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyUtils.copy(DingDanXiangQing.this, dingdanhao);
                            }
                        });
                        try {
                            shijian.setText(orderViewData.getData().orderTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    try {
                        // Falls back to a placeholder when the buyer remark is empty or the
                        // literal text "null".
                        if (!TextUtils.isEmpty(orderViewData.getData().buyerRemark) && !orderViewData.getData().buyerRemark.equals("null")) {
                            tv_meno.setText(orderViewData.getData().buyerRemark);
                        } else {
                            tv_meno.setText("无");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The totals and the product list are reset before the loop, so a reload after
                    // confirming receipt does not add to the previous sums. For example, one line
                    // with sellPrice 10, price 8.5 and qty 3 adds 30 to totalnewMoney and 4.5 to
                    // vipMoney.
                    totalnewMoney = 0;
                    vipMoney = 0;
                    list.clear();
                    for (int i = 0; i < orderViewData.getData().list.size(); i++) {
                        totalnewMoney = totalnewMoney + Double.parseDouble(orderViewData.getData().list.get(i).sellPrice) * Integer.parseInt(orderViewData.getData().list.get(i).qty);
                        vipMoney = vipMoney + (Double.parseDouble(orderViewData.getData().list.get(i).sellPrice) - Double.parseDouble(orderViewData.getData().list.get(i).price)) * Integer.parseInt(orderViewData.getData().list.get(i).qty);

                            // Each line gets a new CheckOrder only to create its inner Produce
                            // instance. Price, member price, activity price, picture, name, ids
                            // and unit are copied from the typed line.
                            CheckOrder checkOrder = new CheckOrder();
                            CheckOrder.Produce produce = checkOrder.new Produce();
                            produce.num = orderViewData.getData().list.get(i).qty;
                            produce.price = orderViewData.getData().list.get(i).sellPrice;
                            produce.memberPrice = orderViewData.getData().list.get(i).price;
                            produce.discountPrice = orderViewData.getData().list.get(i).actPrice;
                            produce.miniPic = orderViewData.getData().list.get(i).goodsPic;
                            produce.specification = orderViewData.getData().list.get(i).specification;
                            produce.name = orderViewData.getData().list.get(i).goodsName;
                            produce.sellerWareId = orderViewData.getData().list.get(i).goodsId;
                            // A non-numeric skuId throws to the outer catch, which stops filling
                            // the rest of the screen.
                            produce.skuId = Integer.parseInt(orderViewData.getData().list.get(i).skuId);
                            try {
                                // Reads startNum from the raw array at the same index, which
                                // assumes the typed list and the raw array are in the same order.
                                // An empty value gives 0, and a missing key or other error is
                                // printed and leaves the field's default.
                                if (org.apache.http.util.TextUtils.isEmpty(spArray.getJSONObject(i).getString("startNum"))) {
                                    produce.startNum = 0;
                                } else {
                                    produce.startNum = spArray.getJSONObject(i).getInt("startNum");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            produce.unit = orderViewData.getData().list.get(i).unitName;

                            list.add(produce);

                    }
                    // at most three products are shown here, the rest via r_more / tv_count
                    int showCount = 0;
                    if (list.size() <= 3) {
                        showCount = list.size();
                    } else {
                        showCount = 3;
                    }

                    // Counts quantity over every line, not just the rows shown. Lines with qty 1,
                    // 2, 1, 1 and 3 give a count of 8 while only three rows are listed.
                    int totalQty = 0;
                    for (int i = 0; i < orderViewData.getData().list.size(); i++) {
                        totalQty += Integer.parseInt(orderViewData.getData().list.get(i).qty);
                    }
                    List<Object> showList = new ArrayList<>();
                    for (int i = 0; i < showCount; i++) {
                        showList.add(list.get(i));
                    }

                    // The list view gets only the first showCount products. A new adapter is set
                    // on each load.
                    MyProduceAdapt myProduceAdapt = new MyProduceAdapt(this,showList);
                    shangpinScrollview.setAdapter(myProduceAdapt);

                    // Opens the full product list. The listener is set again on each load and
                    // reads the list field when tapped, so it shows the latest load.
                    r_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent5 = new Intent(DingDanXiangQing.this, OrderWareActivity.class);
                            intent5.putExtra("enter", "1");
                            intent5.putExtra("list", (Serializable) list);
                            startActivity(intent5);
                        }
                    });


                    try {
                            // Shows the server's totalAmount, then the member discount computed in
                            // the loop above.
                            tv_order_count.setText("¥ " + MyUtils.format1(orderViewData.getData().totalAmount));
                            tv_huiyuan_money.setText("¥ " + MyUtils.format1(String.valueOf(vipMoney)));
                            try {
                                // Each discount row below is shown only when MyUtils.format1 of
                                // its amount is not "0.00". An error is printed and leaves that
                                // row as it was.
                                if (!MyUtils.format1(orderViewData.getData().couponAmount).equals("0.00")) {
                                    r_youhui.setVisibility(View.VISIBLE);
                                    tv_youhui.setText("¥" + MyUtils.format1(orderViewData.getData().couponAmount));
                                } else {
                                    r_youhui.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (!MyUtils.format1(orderViewData.getData().fullReducreAmount).equals("0.00")) {
                                r_manjian.setVisibility(View.VISIBLE);
                                tv_activity_total.setText("¥" + MyUtils.format1(orderViewData.getData().fullReducreAmount));
                            } else {
                                r_manjian.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            if (!MyUtils.format1(orderViewData.getData().oneyuanAmount).equals("0.00")) {
                                r_yiyuan.setVisibility(View.VISIBLE);
                                tv_pecialprice_total.setText("¥" + MyUtils.format1(orderViewData.getData().oneyuanAmount));
                            } else {
                                r_yiyuan.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // Hidden first so that an exception inside format1 leaves the
                            // flash-sale row hidden rather than stale.
                            r_xianshi.setVisibility(View.GONE);
                            if (!MyUtils.format1(orderViewData.getData().flashSalesAmount).equals("0.00")) {
                                r_xianshi.setVisibility(View.VISIBLE);
                                tv_flashsales_total.setText("¥" + MyUtils.format1(orderViewData.getData().flashSalesAmount));
                            } else {
                                r_xianshi.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            if (!MyUtils.format1(orderViewData.getData().discountAmount).equals("0.00")) {
                                r_tejia.setVisibility(View.VISIBLE);
                                tv_salesmoney_total.setText("¥" + MyUtils.format1(orderViewData.getData().discountAmount));
                            } else {
                                r_tejia.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Tapping the item count opens the same full-list screen as the more row.
                        tv_count.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent5 = new Intent(DingDanXiangQing.this, OrderWareActivity.class);
                                intent5.putExtra("list", (Serializable) list);
                                intent5.putExtra("enter", "1");
                                startActivity(intent5);
                            }
                        });
                        tv_count.setText("共" + totalQty + "件");

                    } else {
                        ToastUtils.showCustomToast(this, orderViewData.getMessage());
                    }
                    // Runs for both success and failure codes, so users of type "2" never see the
                    // pay row, whatever the checks above decided.
                    if (SPUtils.getSValues("type").equals("2")) {
                        r_pay.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // A true "state" reloads the whole order and then shows the server's "msg". A false
            // state does nothing.
            case UPDATEORDER:
                try {
                    JSONObject jsonDD = new JSONObject(result);
                    if (jsonDD.getBoolean("state")) {
                        shujuqingqiu();
                        ToastUtils.showCustomToast(DingDanXiangQing.this, jsonDD.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // After a successful reorder it sets Constans.isGo, finishes the application-held
            // activity and the article screen when they exist, calls AOneApplication.exit, and
            // finally closes this screen.
            case 12:
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("code").equals("10000")) {
                        ToastUtils.showCustomToast(DingDanXiangQing.this, json.getString("message"));
                        Constans.isGo = true;
                        if (AOneApplication.activity != null) {
                            AOneApplication.activity.finish();
                        }
                        if (ArticleActivity.articleActivity != null) {
                            ArticleActivity.articleActivity.finish();
                        }
                        AOneApplication.exit();
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Renders rows straight from the raw JSON array. Its count follows the current spArray, and
     * getItem returns null. Views are reused through convertView, and each child is looked up with
     * MyUtils.getViewFromVH.
     */
    class SPAdater extends BaseAdapter {

        @Override
        public int getCount() {
            return spArray.length();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.adapter_ddxq_shangpin, null);
            }
            ImageView imageView = MyUtils.getViewFromVH(view, R.id.iv_produce);
            TextView nameText = MyUtils.getViewFromVH(view, R.id.tv_name);
            TextView specText = MyUtils.getViewFromVH(view, R.id.tv_spec);
            TextView priceText = MyUtils.getViewFromVH(view, R.id.tv_price);
            TextView amountText = MyUtils.getViewFromVH(view, R.id.tv_num);
            try {
                // An empty picture name uses the default image. Otherwise UILUtils loads it from a
                // fixed upload base address joined with the name.
                if (org.apache.http.util.TextUtils.isEmpty(spArray.getJSONObject(position).getString("miniPic"))) {
                    imageView.setImageResource(R.mipmap.moren);
                } else {
                    UILUtils.displayImage(DingDanXiangQing.this, "http://shop.example:8118/upload/" + spArray.getJSONObject(position).getString("miniPic"), imageView);
                }
                nameText.setText(spArray.getJSONObject(position).getString("name"));
                // The spec line stays blank when taste is empty or the literal text "null".
                if (!org.apache.http.util.TextUtils.isEmpty(spArray.getJSONObject(position).getString("taste")) && !"null".equals(spArray.getJSONObject(position).getString("taste"))) {
                    specText.setText("" + spArray.getJSONObject(position).getString("taste"));
                } else {
                    specText.setText("");
                }
                // The price goes through BigDecimal and the "0.00" pattern, so "12.5" renders as
                // "￥12.50". A JSON or number error leaves the rest of the row unfilled.
                priceText.setText("￥" + format.format(new BigDecimal(spArray.getJSONObject(position).getString("price"))));
                amountText.setText("" + spArray.getJSONObject(position).getString("num"));

            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }

            return view;
        }
    }

    /**
     * Renders one row per entry in driverBeanList. The tel tap handler dials the entry captured
     * for that row position.
     */
    class DriverAdpter extends BaseAdapter {

        @Override
        public int getCount() {
            return driverBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return driverBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View converView, ViewGroup parent) {
            View view = converView;
            if (view == null) {
                view = LayoutInflater.from(DingDanXiangQing.this).inflate(R.layout.item_driver, null);
            }
            TextView nameText = MyUtils.getViewFromVH(view, R.id.tv_driver_name);
            TextView telText = MyUtils.getViewFromVH(view, R.id.tv_driver_phone);
            final DriverBean driverBean = driverBeanList.get(position);
            nameText.setText(driverBean.getDriverName());
            telText.setText(driverBean.getDriverTel());

            telText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyUtils.Dial(DingDanXiangQing.this, driverBean.getDriverTel());
                }
            });

            return view;
        }
    }

}
