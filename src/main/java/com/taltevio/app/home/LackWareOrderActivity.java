/*
 * Shows the details of one stockout order fetched from the server. onCreate builds the image
 * options, and initUI binds the views and then calls getData. getData posts the token and orderId
 * with request id 4. MyPostUtil hands each reply back to returnJsonResult with that id as pid. For
 * pid 4, the reply becomes a LackWareObj whose first entry is stored in orderStockout, and setData
 * then fills the address, item thumbnails, amounts, handling state and salesperson from it. The
 * confirm button opens a dialog, then updateOrder posts with id 3, whose reply is shown as a
 * toast.
 */
package com.taltevio.app.home;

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
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.CheckOrder;
import com.taltevio.app.bean.LackWareObj;
import com.taltevio.app.bean.OrderStockout;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.DialogUtil;
import com.taltevio.app.util.ListviewForScrollview;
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
 * The activity is both the click listener for several views and the receiver of MyPostUtil
 * replies. The request id given to post comes back as pid in returnJsonResult and selects how the
 * reply is parsed.
 */
public class LackWareOrderActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {


    private ImageView toubutupian;
    private TextView zonge, dingdan, tuikuan, shijian, cexiaoshanhou, textView1, tuihuo, tv_fee, songzhi, shouhuoren;  //总额、订单编号、退款、下单时间、撤销售后
    private ListviewForScrollview shangpinScrollview;//商品listview
    private SPAdater spAdater;
    private String buyType, tuanId, dingdanId, shangpinId, feiyong, fuwuId;
    private RelativeLayout r_driver;
    RelativeLayout r_pay, r_sale;
    private TextView tv_driver_name, tv_driver_phone;
    private TextView tv_state, tv_youhui;
    LinearLayout l_progress, linearLayout1;
    private TextView tv_progess;
    TextView tv_one, tv_two, tv_three, tv_four, tv_five, tv_six,
            tv_shape, tv_shape1, tv_shape2, tv_shape3, tv_shape4, tv_shape5;
    ImageView iv_one, iv_two, iv_three, iv_four, iv_five, iv_six;
    LinearLayout linearLayout_text;
    private ImageLoader imageLoder;
    private DisplayImageOptions options;
    /**
     * Set from the pid 1 reply before dingdanzhuangtai runs.
     */
    private int status;
    private String orderId, zongjiaString;
    /**
     * Set from the pid 1 reply. dingdanzhuangtai treats 0 as a cancelled order and lets that
     * override the text chosen for the status.
     */
    private int del;
    XCRoundRectImageView iv;
    private TextView tv_order_count, tv_rceive_people, payment;
    TextView tv_top_name, tv_top_phone, tv_phone, tv_salesmoney_total,
            tv_activity_title, tv_activity_total,
            tv_salesmoney_title, tv_flashsales_total, tv_flashsales_title, tv_wallet_money, tv_yuyue_time;
    private TextView tv_tel, tv_address, tv_pecialprice_total, tv_pecialprice_title;
    TextView tv_count;
    /**
     * Item rows that setData appends from the stockout ware list. The same list object is passed
     * as a Serializable extra to OrderWareActivity from both the more view and the count text.
     */
    List<CheckOrder.Produce> list = new ArrayList<>();
    LinearLayout linearLayout;
    private DecimalFormat format;
    private String zhifujine;
    private boolean shenqingzhuangtai;
    /**
     * The first object of the pid 4 reply. setData reads every value it shows from this field, so
     * it must be assigned before setData is called.
     */
    OrderStockout orderStockout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lack_ware_order);

        imageLoder = ILUtil.getImageLoder();
        // The same placeholder image is used while loading, for an empty URI and on failure.
        // Images are cached in memory and on disk. RGB_565 uses two bytes per pixel instead of
        // four and drops alpha. These options are used for the salesperson avatar.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.morenyewu)
                .showImageForEmptyUri(R.mipmap.morenyewu).showImageOnFail(R.mipmap.morenyewu)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Runs after the options are built, because initUI ends by starting the network request
        // and the reply handlers use imageLoder and options.
        initUI();

    }

    private void initUI() {
        // Two fixed decimals are used for the pid 1 total and the adapter price. For example,
        // BigDecimal 12.5 formats as 12.50.
        format = new DecimalFormat("0.00");
        // The order id comes from the launching intent. If the extra is absent, the value is null
        // and is sent to the server as is.
        orderId = getIntent().getStringExtra("orderId");
        ImageView iv_back = (ImageView) findViewById(R.id.ima_title_back);
        textView1 = (TextView) findViewById(R.id.textView1);
        tv_flashsales_title = (TextView) findViewById(R.id.tv_flashsales_title);
        tv_flashsales_total = (TextView) findViewById(R.id.tv_flashsales_total);
        tv_salesmoney_title = (TextView) findViewById(R.id.tv_salesmoney_title);
        tv_salesmoney_total = (TextView) findViewById(R.id.tv_salesmoney_total);
        tv_wallet_money = (TextView) findViewById(R.id.tv_wallet_money);
        iv_back.setOnClickListener(this);
        TextView tvTitleitem = (TextView) findViewById(R.id.tv_titleitem);
        r_driver = (RelativeLayout) findViewById(R.id.r_driver);
        tv_driver_name = (TextView) findViewById(R.id.tv_driver_name);
        tv_driver_phone = (TextView) findViewById(R.id.tv_driver_phone);

        tv_progess = (TextView) findViewById(R.id.tv_progress);
        l_progress = (LinearLayout) findViewById(R.id.l_progress);
        tv_one = (TextView) findViewById(R.id.tv_one);
        tv_two = ((TextView) findViewById(R.id.tv_two));
        tv_three = ((TextView) findViewById(R.id.tv_three));
        tv_four = ((TextView) findViewById(R.id.tv_four));
        tv_five = ((TextView) findViewById(R.id.tv_five));
        tv_six = ((TextView) findViewById(R.id.tv_six));
        tv_shape = ((TextView) findViewById(R.id.tv_shape));
        iv_one = ((ImageView) findViewById(R.id.iv_one));
        iv_two = ((ImageView) findViewById(R.id.iv_two));
        iv_three = ((ImageView) findViewById(R.id.iv_three));
        iv_four = ((ImageView) findViewById(R.id.iv_four));
        iv_five = ((ImageView) findViewById(R.id.iv_five));
        iv_six = ((ImageView) findViewById(R.id.iv_six));
        tv_shape1 = ((TextView) findViewById(R.id.tv_shape1));
        tv_shape2 = ((TextView) findViewById(R.id.tv_shape2));
        tv_shape3 = ((TextView) findViewById(R.id.tv_shape3));
        tv_shape4 = ((TextView) findViewById(R.id.tv_shape4));
        tv_shape5 = ((TextView) findViewById(R.id.tv_shape5));
        linearLayout_text = (LinearLayout) findViewById(R.id.linearLayout_text);
        tv_order_count = (TextView) findViewById(R.id.tv_order_count);
        tv_yuyue_time = (TextView) findViewById(R.id.tv_yuyue_time);
        // Sets the screen title text, which reads as stockout order details.
        tvTitleitem.setText("缺货单详情");
        toubutupian = (ImageView) findViewById(R.id.iv_ddxq_toubutupian);
        iv = (XCRoundRectImageView) findViewById(R.id.iv);
        tv_top_name = (TextView) this.findViewById(R.id.tv_top_name);
        tv_top_phone = (TextView) this.findViewById(R.id.tv_top_phone);
        // Dials whatever text the view shows at tap time, so it follows the phone later written by
        // setData or the pid 1 branch.
        tv_top_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtils.Dial(LackWareOrderActivity.this, tv_top_phone.getText().toString());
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
        // Gives focus to the header image at startup instead of to a view further down the page.
        toubutupian.setFocusable(true);
        toubutupian.setFocusableInTouchMode(true);
        toubutupian.requestFocus();
        // Called last, after every view field is bound, because the reply handlers write into
        // those fields.
        getData();
    }

    private void setData() {
        // The four address parts are joined with no separator. String concatenation turns any null
        // part into the text null.
        tv_address.setText(orderStockout.getProvince()+orderStockout.getCity()+orderStockout.getArea()+orderStockout.getAddress());
        tv_rceive_people.setText(orderStockout.getDpName()+"");
        tv_tel.setText(orderStockout.getTel());
        // The number is captured in a final local, so the listener dials the value present at this
        // point.
        final String phone = orderStockout.getTel();
        tv_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtils.Dial(LackWareOrderActivity.this, phone);
            }
        });
        // Converts each ware into a CheckOrder.Produce for the list screen, turning numeric fields
        // into strings by concatenation. Produce is an inner class, so an enclosing CheckOrder
        // instance is created to construct it.
        for (int i=0;i<orderStockout.getWareList().size();i++){
            CheckOrder.Produce produce=new CheckOrder().new Produce();
            produce.num=""+orderStockout.getWareList().get(i).getStockoutNum();
            produce.price=""+orderStockout.getWareList().get(i).getSellerWarePrice();
            produce.miniPic=orderStockout.getWareList().get(i).getPic();
            produce.specification=orderStockout.getWareList().get(i).getSpecification();
            produce.name=orderStockout.getWareList().get(i).getSellerWareName();
            produce.sellerWareId=""+orderStockout.getWareList().get(i).getSellerWareId();
            list.add(produce);
        }
        int count;
        // Caps the thumbnails at 10. With 14 items, 10 thumbnails plus a more view are added. With
        // 6 items, 6 thumbnails are added and no more view appears.
        if(list.size()<=10){
            count=list.size();
        }else{
            count=10;
        }
        // Sums the stockout quantities for the total-pieces text. For example, quantities 2, 3 and
        // 1 give 6. The loop bounds by list but reads getWareList, so the two only line up while
        // list held nothing before this call.
        int countTemp=0;
        for (int i=0;i<list.size();i++){
            // A quantity that is not an integer throws NumberFormatException here. The pid 4 catch
            // in returnJsonResult absorbs it, which leaves the rest of the screen unfilled.
            countTemp+=Integer.parseInt(""+orderStockout.getWareList().get(i).getStockoutNum());
        }
        for (int i=0;i<count;i++){
            // Inflating with a null parent drops the item layout's own root layout params, so the
            // LinearLayout applies its defaults.
            View view=LayoutInflater.from(this).inflate(R.layout.item_order_pic, null);
            ImageView imageView= (ImageView) view.findViewById(R.id.iv);
            TextView textView= (TextView) view.findViewById(R.id.tv_num);
            // The image URL is the fixed upload base followed by the ware's pic name.
            UILUtils.displayImage(this, "http://shop.example:8118/upload/"+orderStockout.getWareList().get(i).getPic(), imageView);
            textView.setText("x "+orderStockout.getWareList().get(i).getStockoutNum());
            linearLayout.addView(view);

        }
        // Only appears when thumbnails were cut off. It opens OrderWareActivity with the full list
        // and enter set to 1.
        if(list.size()>10){
            View view=LayoutInflater.from(this).inflate(R.layout.item_confire_more, null);
            linearLayout.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(LackWareOrderActivity.this,OrderWareActivity.class);
                    intent.putExtra("enter","1");
                    intent.putExtra("list", (Serializable) list);
                    startActivity(intent);
                }
            });
        }
        // The outer try wraps the stockout total and all discount fields. Each inner try isolates
        // one field, so a null or non-numeric value leaves only that text unset. A failure on the
        // total line skips every inner field. Amounts are divided by 100 before format1, so 1999
        // is passed as 19.99.
        try {
            tv_order_count.setText("¥ "+ MyUtils.format1(String.valueOf(Double.parseDouble
                    (orderStockout.getStockoutMoneyAll())/100)));
        try {
            tv_youhui.setText("¥"+MyUtils.format1(String.valueOf(Double.parseDouble(orderStockout.getCouponPrice())/100)));
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            tv_activity_total.setText("¥"+MyUtils.format1(String.valueOf(Double.parseDouble(orderStockout.getFullPrice())/100)));
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            tv_pecialprice_total.setText("¥"+MyUtils.format1(String.valueOf(Double.parseDouble(orderStockout.getOneBuyPrice())/100)));
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            tv_flashsales_total.setText("¥"+MyUtils.format1(String.valueOf(Double.parseDouble(orderStockout.getFlashSpecialsPrice())/100)));
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            tv_salesmoney_total.setText("¥"+MyUtils.format1(String.valueOf(Double.parseDouble(orderStockout.getSpecialPrice())/100)));
        }catch (Exception e){
            e.printStackTrace();
        }
        }catch (Exception e){
            e.printStackTrace();
        }

        // This parse sits outside any try. A null or non-numeric stockoutAfterPrice throws here
        // and ends setData, so the count, state, number, time and salesperson are not filled.
        final String zongjia=MyUtils.format1(String.valueOf(Double.parseDouble
                (orderStockout.getStockoutAfterPrice())/100));
        zonge.setText("¥"+zongjia);
        // Opens the same item list screen as the more view, with the same extras.
        tv_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(LackWareOrderActivity.this,OrderWareActivity.class);
                intent.putExtra("list", (Serializable) list);
                intent.putExtra("enter","1");
                startActivity(intent);
            }
        });
        // Shows the summed quantity, for example 共6件 for six pieces.
        tv_count.setText("共"+countTemp+"件");

        // Handling result codes map to returned, new order generated and pending. Any other value
        // leaves tv_state unchanged.
        switch (orderStockout.getHandlingResult()){
            case 1:
                tv_state.setText("已退货");
                break;
            case 2:
                tv_state.setText("已生成新订单");
                break;
            case 3:
                tv_state.setText("待处理");
                break;
        }
        dingdan.setText(orderStockout.getStockoutNo());//订单编号
        // The handling time replaces the text only when it is non-empty; otherwise shijian keeps
        // its previous text.
        if(!TextUtils.isEmpty(orderStockout.getHandlingTime())){
            shijian.setText(orderStockout.getHandlingTime());
        }
        // The salesperson row is always shown here, with its image URL resolved by
        // MyUtils.getImage and drawn with the placeholder options.
        r_sale.setVisibility(View.VISIBLE);
        imageLoder.displayImage(MyUtils.getImage(orderStockout.getSalesPic()), iv, options);
        tv_top_name.setText("业务员: " + orderStockout.getSalesName());
        tv_top_phone.setText(
                orderStockout.getPhone());
    }


    /**
     * Sends the stored token and the stockout id. Request id 4 routes the reply to the LackWareObj
     * branch of returnJsonResult.
     */
    private void getData() {
        MyPostUtil mpu = MyUtils.creat();
        mpu.pS("token", SPUtils.getTK());
        mpu.pS("orderStockoutId", orderId);
        mpu.post(Constans.getOrderStockoutDatils, LackWareOrderActivity.this, 4, LackWareOrderActivity.this
                , true);

    }

    /**
     * Asks the user to confirm receipt. updateOrder runs only from the dialog's result callback.
     */
    public void showupdateOrder() {
        DialogUtil.creatiShiDialog(this, "温馨提示", "是否要确认收货", new DialogUtil.ResultListener() {
            @Override
            public void result(Object object) {

                updateOrder();

            }
        });
    }

    /**
     * Posts status 1 for this stockout id with request id 3. The reply handling for that id only
     * toasts the server message on success.
     */
    private void updateOrder() {
        MyPostUtil mpu = MyUtils.creat();
        mpu.pS("token", SPUtils.getTK());
        mpu.pS("orderStockoutId", orderId);
        mpu.pS("status", "1");
        mpu.post(Constans.addOrderStockout, LackWareOrderActivity.this, 3, LackWareOrderActivity.this, true);
    }


    @Override
    public void onClick(View v) {

        // Dispatches on view id. Back finishes the activity, tv_queding opens the confirmation
        // dialog and tv_phone dials the fixed service number. Every other registered view falls to
        // default and does nothing.
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.tv_queding:
                showupdateOrder();
                break;
            case R.id.tv_phone:
                MyUtils.Dial(this, "4000000000");
                break;

            default:
                break;
        }

    }


    //订单状态
    private void dingdanzhuangtai(int status, int payType) {
        // Maps an order status code to the header icon, state text and progress visibility. The
        // pay row and linearLayout1 are hidden first for every status. For example, status 5 shows
        // the progress views and the awaiting-receipt text. A code not listed leaves text and
        // visibility as they were.
        r_pay.setVisibility(View.GONE);
        linearLayout1.setVisibility(View.GONE);

        if (status == 1) {
            l_progress.setVisibility(View.GONE);
            tv_progess.setVisibility(View.GONE);
            linearLayout_text.setVisibility(View.GONE);
            tv_state.setText("等待买家付款");
            toubutupian.setImageResource(R.mipmap.ddxq_icon_dfk);

        } else if (status == 4) {
            l_progress.setVisibility(View.VISIBLE);
            tv_progess.setVisibility(View.VISIBLE);
            linearLayout_text.setVisibility(View.VISIBLE);
            tv_state.setText("等待平台发货");
            toubutupian.setImageResource(R.mipmap.ddxq_icon_dfh);
        } else if (status == 5) {
            l_progress.setVisibility(View.VISIBLE);
            tv_progess.setVisibility(View.VISIBLE);
            linearLayout_text.setVisibility(View.VISIBLE);
            tv_state.setText("等待买家收货");
            toubutupian.setImageResource(R.mipmap.ddxq_icon_dsh);
        } else if (status == 9) {
            tv_state.setText("已完成");
            l_progress.setVisibility(View.VISIBLE);
            tv_progess.setVisibility(View.VISIBLE);
            linearLayout_text.setVisibility(View.VISIBLE);
            toubutupian.setImageResource(R.mipmap.ddxq_icon_dsh);

        } else if (status == 10) {
            tv_state.setText("已关闭");
            l_progress.setVisibility(View.VISIBLE);
            tv_progess.setVisibility(View.VISIBLE);
            linearLayout_text.setVisibility(View.VISIBLE);
            toubutupian.setImageResource(R.mipmap.ddxq_icon_dsh);
        } else if (status == 11) {
            tv_state.setText("待评价");
            l_progress.setVisibility(View.VISIBLE);
            tv_progess.setVisibility(View.VISIBLE);
            linearLayout_text.setVisibility(View.VISIBLE);
            toubutupian.setImageResource(R.mipmap.ddxq_icon_dsh);
        } else if (status == 15) {
            tv_state.setText("配货中");
            l_progress.setVisibility(View.VISIBLE);
            tv_progess.setVisibility(View.VISIBLE);
            linearLayout_text.setVisibility(View.VISIBLE);
            toubutupian.setImageResource(R.mipmap.ddxq_icon_dfk);
        } else if (status == 22) {
            l_progress.setVisibility(View.VISIBLE);
            tv_progess.setVisibility(View.VISIBLE);
            linearLayout_text.setVisibility(View.VISIBLE);
            toubutupian.setImageResource(R.mipmap.ddxq_icon_dfk);
            tv_state.setText("到货待付款");
        } else if (status == 23) {
            l_progress.setVisibility(View.VISIBLE);
            tv_progess.setVisibility(View.VISIBLE);
            linearLayout_text.setVisibility(View.VISIBLE);
            tv_state.setText("待用户确认");
            toubutupian.setImageResource(R.mipmap.ddxq_icon_dsh);
        }
        // Checked after the status chain so a cancelled order always wins. It replaces the state
        // text and hides the progress views whatever the status was.
        if (del == 0) {
            tv_state.setText("已取消订单");
            l_progress.setVisibility(View.GONE);
            tv_progess.setVisibility(View.GONE);
            linearLayout_text.setVisibility(View.GONE);
            r_pay.setVisibility(View.GONE);

        }

    }

    private void comon(TextView textView, TextView textView1, ImageView imageView) {
        // Colors a step label and its connecting bar with the highlight color and sets the step
        // image to hong.
        textView.setTextColor(Color.parseColor("#D89A85"));
        textView1.setBackgroundColor(Color.parseColor("#D89A85"));
        imageView.setImageResource(R.mipmap.hong);
    }

    private void comon_img(TextView textView, ImageView imageView) {
        // Like comon but for a step with no bar, setting the image to daghou.
        textView.setTextColor(Color.parseColor("#D89A85"));
        imageView.setImageResource(R.mipmap.daghou);
    }

    @Override
    public void returnJsonResult(String json, int pid) {
        // An empty reply shows a failed-to-load toast and returns before any pid branch runs.
        if (MyUtils.isEmptyString(json)) {
            ToastUtils.showCustomToast(this, "获取数据失败");
            return;
        }
        switch (pid) {
            case 1:
                try {
                    JSONObject object = new JSONObject(json);
                    if (object.getBoolean("state")) {
                        JSONObject object1 = object.getJSONObject("data");
                        // status and del are stored before dingdanzhuangtai runs so its del check
                        // sees this reply's value. A non-numeric value throws
                        // NumberFormatException, which the JSONException catch below does not
                        // take, so it leaves this method.
                        status = Integer.valueOf(object1.getString("status"));
                        del = Integer.valueOf(object1.getString("del"));
                        try {
                            dingdanzhuangtai(Integer.valueOf(object1.getString("status")),
                                    Integer.valueOf(object1.getString("payWay")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // A missing time, or the literal text null, shows as none yet. A
                            // missing key throws and is only logged.
                            if (TextUtils.isEmpty(object1.getString("resvTime")) || object1.getString("resvTime").equals("null")) {
                                tv_yuyue_time.setText("暂无");
                            } else {
                                tv_yuyue_time.setText(object1.getString("resvTime"));

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // payWay 0 shows none and codes 1 to 6 each map to a payment method label.
                        // Any other code leaves the payment text unchanged.
                        if (object1.getInt("payWay") == 0) {
                            payment.setText("无");
                        } else if (Integer.valueOf(object1.getString("payWay")) == 1) {
                            payment.setText("支付宝支付");

                        } else if (Integer.valueOf(object1.getString("payWay")) == 2) {
                            payment.setText("微信支付");

                        } else if (Integer.valueOf(object1.getString("payWay")) == 3) {
                            payment.setText("银联支付");

                        } else if (Integer.valueOf(object1.getString("payWay")) == 4) {
                            payment.setText("钱包支付");

                        } else if (Integer.valueOf(object1.getString("payWay")) == 5) {
                            payment.setText("货到付款");

                        } else if (Integer.valueOf(object1.getString("payWay")) == 6) {
                            payment.setText("现金支付");
                        }
                        try {
                            // A missing or non-object salesMan makes getJSONObject throw, and the
                            // catch then hides the salesperson row.
                            if (object.getJSONObject("salesMan") != null) {
                                r_sale.setVisibility(View.VISIBLE);
                                imageLoder.displayImage(MyUtils.getImage(object.getJSONObject("salesMan").getString("pic")), iv, options);
                                tv_top_name.setText("业务员: " + object.getJSONObject("salesMan").getString("salesName"));
                                tv_top_phone.setText(
                                        object.getJSONObject("salesMan").getString("phone"));
                            } else {
                                r_sale.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            r_sale.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                        //司机
                        try {
                            // The driver row is shown only when both name and phone are non-empty.
                            // A missing key throws, and the catch leaves r_driver's visibility as
                            // it was.
                            if (!TextUtils.isEmpty(object.getString("driverName")) && !TextUtils.isEmpty(object.getString("driverTel"))) {
                                r_driver.setVisibility(View.VISIBLE);
                                final String phone = object.getString("driverTel");
                                tv_driver_phone.setText(object.getString("driverTel"));
                                tv_driver_name.setText("司机名:" + object.getString("driverName"));
                                tv_driver_phone.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MyUtils.Dial(LackWareOrderActivity.this, phone);
                                    }
                                });
                            } else {
                                r_driver.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The total is formatted through BigDecimal without dividing by 100,
                        // unlike the other amounts, so 12.5 shows as ¥12.50. The raw string is
                        // kept in zongjiaString.
                        zonge.setText("¥" + format.format(new BigDecimal(object1.getString("total"))));
                        zongjiaString = object1.getString("total");

                        try {
                            // The wallet deduction is divided by 100 before format1, so 350 is
                            // passed as 3.5.
                            double d1 = Double.parseDouble(object1.getString("walletDeduction")) / 100;

                            tv_wallet_money.setText("¥" + MyUtils.format1(String.valueOf(d1)));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // The order time comes from the nested orderTime object's time field,
                            // converted by MyUtils.stampToDate.
                            shijian.setText(MyUtils.stampToDate(object1.getJSONObject("orderTime").getString("time")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // When state is false, the server's msg is shown instead of any details.
                        ToastUtils.showCustomToast(this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    JSONObject object = new JSONObject(json);
                    // Only a successful reply produces a toast; a failed state is silent.
                    if (object.getBoolean("state")) {
                        ToastUtils.showCustomToast(this, object.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4://订单缺货详情
                try {
                    // fastjson maps the reply onto LackWareObj and only the first obj entry is
                    // used. An empty list, or any exception thrown inside setData, lands in this
                    // catch and is only logged.
                    LackWareObj wareObj = JSON.parseObject(json, LackWareObj.class);
                    if(wareObj.isSuccess()){
                        orderStockout=wareObj.getObj().get(0);
                        setData();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Adapter over spArray. getCount is the array length, getItem returns null and every id is 0,
     * so rows carry no stable identity.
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
            return 0;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused. A new row is inflated only when none is given,
            // with a null parent.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.adapter_ddxq_shangpin, null);

            }
            // Child views are looked up through MyUtils.getViewFromVH on each call.
            ImageView ivProduce = (ImageView) MyUtils.getViewFromVH(convertView, R.id
                    .iv_produce);
            TextView tvName = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_name);
            TextView tvSpec = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_spec);
            TextView tvPrice = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_price);
            TextView tvNum = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_num);
            try {
                // An empty miniPic shows the default image. Otherwise the image is loaded from the
                // URL built by MyUtils.getImage.
                if (org.apache.http.util.TextUtils.isEmpty(spArray.getJSONObject(position).getString
                        ("miniPic"))) {
                    ivProduce.setImageResource(R.mipmap.moren);
                } else {
                    UILUtils.displayImage(LackWareOrderActivity.this, MyUtils.getImage(spArray.getJSONObject(position)
                                    .getString(
                                            "miniPic")),
                            ivProduce);

                }
                tvName.setText(spArray.getJSONObject(position).getString("name"));
                // taste is shown only when it is non-empty and not the literal text null.
                // Otherwise it is cleared so a recycled row does not keep the previous item's
                // spec.
                if (!org.apache.http.util.TextUtils.isEmpty(spArray.getJSONObject(position).getString
                        ("taste")) && !"null".equals(spArray.getJSONObject(position).getString
                        ("taste"))) {
                    tvSpec.setText("" + spArray.getJSONObject(position).getString("taste"));

                } else {
                    tvSpec.setText("");
                }
                // The price gets two decimals, so 8 shows as 8.00. A non-numeric price throws into
                // the catch below, which leaves the count text from the recycled row.
                tvPrice.setText("￥" + format.format(new BigDecimal(spArray.getJSONObject
                        (position).getString("price"))));
                tvNum.setText("" + spArray.getJSONObject(position).getString("num"));

            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Starts empty, so the adapter reports zero rows until the array holds entries.
     */
    private JSONArray spArray = new JSONArray();

}
