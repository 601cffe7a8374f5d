/*
 * Shows one product's detail page and lets the user pick a spec, set a quantity, add the product
 * to the cart or start an order. onCreate reads the product id, then initView wires the views and
 * sends the detail, comment and cart-count requests. returnJsonResult handles each reply, keyed by
 * the integer request code given to post. The detail reply (code 2) fills the header, stores the
 * default spec in currentSelectTasteList, sets count_detail, may start a countdown and then
 * requests the same-ware and brand lists. The spec sheet from createRuidDialog, the main quantity
 * box and the cart and buy buttons all read currentSelectTasteList and num_str, and the cart reply
 * updates the badge count held in flag.
 */
package com.taltevio.app.ware;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.AddressBean;
import com.taltevio.app.bean.DataResult;
import com.taltevio.app.bean.GetAllComment;
import com.taltevio.app.bean.GetShopCarList;
import com.taltevio.app.bean.GetWareDetail;
import com.taltevio.app.bean.UnitBean;
import com.taltevio.app.bean.WareList;
import com.taltevio.app.brand.BrandListActivity;
import com.taltevio.app.brand.SortBrandActivity;
import com.taltevio.app.home.ConfirmOrderActivity;
import com.taltevio.app.home.MoreEvaluteActivity;
import com.taltevio.app.home.ProductShareActivity;
import com.taltevio.app.home.ReceiveProductCouponActivity;
import com.taltevio.app.huati.ArticleActivity;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.personal.SelectAddressActivity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.AnimationUtilsTool;
import com.taltevio.app.util.ComputeHeightGrideView;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.DialogUtil;
import com.taltevio.app.util.FlowLayout;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.UILUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garlelor.container.banner.BannerItemData;
import com.garlelor.container.banner.BannerViewPager;
import com.garlelor.container.banner.BannerViewPagerAdapter;
import com.garlelor.container.common.DotSetView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for every view wired with setOnClickListener(this), and as the JSON
 * listener that MyPostUtil calls back with the request code of each post.
 */
@SuppressWarnings("all")
public class AyWareActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    /**
     * Back-to-top button. The scroll listener shows it only while the first visible list position
     * is 1 or more.
     */
    ImageView iv_top;
    DataResult dataResult;
    ImageView iv_shop;
    TextView tv_dian, tv_join_shopp_cart;
    /**
     * Receiver for the comment refresh broadcast. onDestroy nulls it after unregistering, so a
     * repeated onDestroy pass skips unregisterReceiver.
     */
    MyBroadCatst myBroadCast;
    View view_head, view_head1;
    /**
     * Product id from the launching intent's "id" extra, 0 when the extra is absent. It is sent as
     * sellerWareId, id and collectId, and it is passed on to the coupon, comment and similar-ware
     * screens.
     */
    int id;
    TextView tv_detail, tv_pinglun, tv_shangpin;
    RelativeLayout r_banner;
    List<GetShopCarList.SellerWare> mlist = new ArrayList<GetShopCarList.SellerWare>();
    /**
     * Reset to 0 on each spec click. createRuidDialog takes its own parameter of the same name, so
     * that method does not read this field.
     */
    int type = 0;
    /**
     * The spec CheckBox currently checked in the sheet. A click on another spec unchecks it first,
     * which makes the flow layout behave as a single choice.
     */
    CheckBox currentSelectChildrenChecktype;

    TextView tvProduce, tv_produce_detail;
    View view_produce, view_produce_detail;
    EvaluteAdapt mEvaluadapt;
    ScrollView scContent;
    /**
     * Assigned the same ListView as listView in initView, so changeview hides or shows the whole
     * product list.
     */
    ListView lvProduceDetail;
    /**
     * Banner items. initDate creates the empty list and the detail reply clears it. initViewPage
     * sizes its dot row from this list, so the list must be filled before that call.
     */
    List<BannerItemData> datas;
    TextView tv_shangpin_xian, tv_detail_xian, tv_pinglun_xian, tv_cuxiao_title, tv_quanchang, tv_tiaojian, tv_tuihuo;
    LinearLayout lySelectCoupon, ly_select_coupon, linearLayout, linearLayout1, ly_cuxiao;
    TextView tvName, tvPrice, tvSelectMoreEvalute, tv_old_price1, tv_is_collect, tv_sale_num, tv_colect_num, tv_invite_num, tv_parename_value,
            tv_spec_name, tv_cuxiao, tv_param_size, tv_couponList_name, tv_baozhiqi, tv_canshu;
    ImageView iv_is_collect;
    EditText et_input_number;
    RelativeLayout rl_white_gouwu, r12, r_xiajia, relativeLayout3;
    GetWareDetail getWareDetail;
    /**
     * Picture entries copied from sellerWarePicList on each detail reply. Its size becomes
     * count_detail, which offsets the comment section for scrolling.
     */
    List<Object> list;
    TextView tv1, tv_fen_head, tv_miao_head, tv_haomiao_head, tv_time_head, tv_day_head, tv_xiangou_num, tv_xiangou_dan, tv_xiaoliang_num, tv_xiaoliang_dan,
            tv_base_price, tv_stock, tv_guige, tv_pop_detail, tv_pop_shangpin, tv_pop_pinglun, tv_pop_detail_xian, tv_pop_pinglun_xian, tv_pop_shangpin_xian;
    private TextView tv_stock_dan, tv_priceunit;
    List<GetAllComment> getAllComments;
    View headerView;
    TextView tv_qiding, tv_jian_value, tv_brand, tv_base_guige, tv_base_baozhi, tv_base_pinpai, tv_is_contain_youfei,
            tv_riqi, tv_lingqu;
    ComputeHeightGrideView gvPic, gvSame;
    String priceStr, total_count;
    /**
     * Coupon id handed to ConfirmOrderActivity. It starts as the first coupon of the detail reply
     * and is replaced by a coupon returned through onActivityResult.
     */
    String couponIdStr;
    /**
     * Cart item count from the last code 10 reply, raised by each successful add in code 1. The
     * badge prints it, and any value above 99 shows as "99+".
     */
    int flag = 0;
    private ListView listView;
    List<GetWareDetail.SellerWare> sellerWareList = new ArrayList<GetWareDetail.SellerWare>();
    List<GetWareDetail.SellerWare> sellerWareListSame = new ArrayList<GetWareDetail.SellerWare>();
    TextView tv_xian78;
    private List<UnitBean> unitBeenlist = new ArrayList<>();
    private TextView tv_lingdan, tv_qiding_dan;
    WareList wareList;
    /**
     * count_detail, count_evaluate and count_ware give the list positions of the three sections
     * used by the scroll listener and the tab clicks. count_ware stays 1, count_detail is the
     * picture count, and count_evaluate is the comment count with a floor of one.
     */
    private int count_detail;
    private int count_evaluate;
    private int count = 1;
    private int count_ware = 1;
    /**
     * Last quantity text taken from the spec sheet on its buy path.
     */
    String num = "1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the application object before any layout work.
        AOneApplication.instance.addPicActivity(this);
        setContentView(R.layout.activity_product);
        // Must run before initView, because the requests fired there send id.
        initDate();
        myBroadCast = new MyBroadCatst();
        // Registered here and unregistered in onDestroy. Any "com.taltevio.refresh" broadcast reloads
        // the comments.
        registerReceiver(myBroadCast, new IntentFilter("com.taltevio.refresh"));
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除广播
        if (myBroadCast != null) {
            //解除广播
            unregisterReceiver(myBroadCast);
            myBroadCast = null;
        }
        // Swaps in an empty layout so the product views leave the window before the field
        // references below are dropped.
        setContentView(R.layout.view_null);
        //回收资源
        setContentView(R.layout.view_null);
        // Teardown runs in one try block. An exception in any step, such as a timer call, is only
        // printed and skips the steps after it.
        try {
            et_input_number = null;

            tvProduce = null;
            view_produce = null;

            mlist = null;

            mEvaluadapt = null;
            datas = null;

            tvName = null;
            tvPrice = null;
            tvSelectMoreEvalute = null;
            tv_old_price1 = null;
            tv_is_collect = null;
            tv_sale_num = null;
            tv_colect_num = null;
            tv_invite_num = null;
            tv_parename_value = null;
            tv_spec_name = null;
            tv_cuxiao = null;
            tv_param_size = null;
            tv_couponList_name = null;
            tv_baozhiqi = null;
            tv_canshu = null;
            iv_is_collect = null;

            list = null;
            getAllComments = null;
            // Removes child views from both layouts before their references are cleared.
            if (linearLayout1 != null) {
                linearLayout1.removeAllViews();
            }
            if (linearLayout != null) {
                linearLayout.removeAllViews();
            }
            linearLayout = null;
            linearLayout1 = null;
            // Drops the bitmaps held in the image loader's memory cache.
            imageLoder.clearMemoryCache();
            // Cancelling both timers stops any running countdown task, which would otherwise keep
            // posting updates to this screen's views.
            timer.cancel();
            timerPre.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDate() {
        // Defaults to 0 when the launcher passed no "id" extra.
        id = getIntent().getIntExtra("id", 0);
        datas = new ArrayList<>();
    }

    /**
     * Requests up to 10 items of the same ware (page 1, brand 0, sortPattern 1) as code 50. It
     * reads getWareDetail.goods, so it is only called after a successful detail reply.
     */
    private void getList() {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.pS("wareId", String.valueOf(getWareDetail.goods.wareId));
        myPostUtil.pS("page", String.valueOf(1));
        myPostUtil.pS("rows", String.valueOf(10));
        myPostUtil.pS("brand", String.valueOf(0));
        myPostUtil.pS("sortPattern", String.valueOf(1));
        MyUtils.commonParameter(myPostUtil);
        myPostUtil.post(Constans.getTasteByWareId, this, 50, this, false);
    }

    /**
     * Requests the first 10 entries of the product's brand as code 51. Like getList, it depends on
     * getWareDetail having been parsed.
     */
    private void getBrand() {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.pS("brandId", String.valueOf(getWareDetail.goods.brand));
        myPostUtil.pS("page", String.valueOf(1));
        myPostUtil.pS("rows", String.valueOf(10));
        MyUtils.commonParameter(myPostUtil);
        myPostUtil.post(Constans.getBrandDetailById, this, 51, this, true);
    }

    private ImageLoader imageLoder;

    /**
     * Binds views from the activity layout and from the inflated product_detail header, wires
     * listeners, installs the list adapter, fires the three opening requests and builds image
     * options. Views that live in the header must be looked up on headerView, because the
     * activity's findViewById does not reach them before the header is attached.
     */
    private void initView() {
        imageLoder = ILUtil.getImageLoder();
        findViewById(R.id.rl_back).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv);
        lvProduceDetail = listView;
        tv_dian = (TextView) findViewById(R.id.tv_dian);
        view_head = findViewById(R.id.view_head);
        iv_top = (ImageView) findViewById(R.id.iv_top);
        tv_join_shopp_cart = (TextView) findViewById(R.id.tv_join_shopp_cart);
        r_xiajia = (RelativeLayout) findViewById(R.id.r_xiajia);
        iv_top.setOnClickListener(this);
        // The header is inflated without a parent, so the ListView supplies its layout params when
        // it adds the header.
        headerView = getLayoutInflater().inflate(R.layout.product_detail, null);
        View popHeadView = getLayoutInflater().inflate(R.layout.item_pop_head1, null);
        // The header is added before shangppinpingjia calls setAdapter. On platform versions
        // before KitKat, addHeaderView throws if an adapter is already set.
        listView.addHeaderView(headerView);

        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_cuxiao_title = (TextView) headerView.findViewById(R.id.tv_cuxiao_title);
        tv_quanchang = (TextView) headerView.findViewById(R.id.tv_quanchang);
        relativeLayout3 = (RelativeLayout) headerView.findViewById(R.id.relativeLayout3);
        tv_tiaojian = (TextView) headerView.findViewById(R.id.tv_tiaojian);
        tv_tuihuo = (TextView) headerView.findViewById(R.id.tv_tuihuo);
        tv_detail.setOnClickListener(this);
        tv_pinglun = (TextView) findViewById(R.id.tv_pinglun);
        tv_pinglun.setOnClickListener(this);
        tv_shangpin = (TextView) findViewById(R.id.tv_shangpin);
        tv_shangpin.setOnClickListener(this);

        ly_select_coupon = (LinearLayout) headerView.findViewById(R.id.ly_select_coupon);
        tv_xian78 = (TextView) headerView.findViewById(R.id.tv_xian78);
        tv_detail_xian = (TextView) findViewById(R.id.tv_detail_xian);
        tv_pinglun_xian = (TextView) findViewById(R.id.tv_pinglun_xian);
        tv_shangpin_xian = (TextView) findViewById(R.id.tv_shangpin_xian);

        // The pop header copies of the three tabs are styled together with the top bar copies in
        // common_ware, comon_detail and comon_evaluate.
        tv_pop_detail = (TextView) popHeadView.findViewById(R.id.tv_pop_detail);
        tv_pop_shangpin = (TextView) popHeadView.findViewById(R.id.tv_pop_shangpin);

        tv_qiding = (TextView) headerView.findViewById(R.id.tv_qiding);
        tv_stock = (TextView) headerView.findViewById(R.id.tv_stock);
        tv_xiangou_num = (TextView) headerView.findViewById(R.id.tv_xiangou_num);
        tv_xiangou_dan = (TextView) headerView.findViewById(R.id.tv_xiangou_dan);
        tv_xiaoliang_num = (TextView) headerView.findViewById(R.id.tv_xiaoliang_num);
        tv_xiaoliang_dan = (TextView) headerView.findViewById(R.id.tv_xiaoliang_dan);
        tv_day_head = (TextView) headerView.findViewById(R.id.tv_day_head);
        tv_time_head = (TextView) headerView.findViewById(R.id.tv_time_head);
        tv1 = (TextView) headerView.findViewById(R.id.tv1);
        tv_fen_head = (TextView) headerView.findViewById(R.id.tv_fen_head);
        tv_miao_head = (TextView) headerView.findViewById(R.id.tv_miao_head);
        tv_haomiao_head = (TextView) headerView.findViewById(R.id.tv_haomiao_head);
        view_head1 = headerView.findViewById(R.id.view_head);
        headerView.findViewById(R.id.tv_same).setOnClickListener(this);
        headerView.findViewById(R.id.tv_sort).setOnClickListener(this);
        tv_pop_shangpin.setOnClickListener(this);
        tv_pop_detail.setOnClickListener(this);
        tv_pop_pinglun = (TextView) popHeadView.findViewById(R.id.tv_pop_pinglun);
        tv_pop_pinglun.setOnClickListener(this);
        tv_pop_detail_xian = (TextView) popHeadView.findViewById(R.id.tv_pop_detail_xian);
        tv_pop_pinglun_xian = (TextView) popHeadView.findViewById(R.id.tv_pop_pinglun_xian);
        tv_pop_shangpin_xian = (TextView) popHeadView.findViewById(R.id.tv_pop_shangpin_xian);
        lySelectCoupon = (LinearLayout) headerView.findViewById(R.id.ly_select_coupon);
        headerView.findViewById(R.id.tv_relate_more).setOnClickListener(this);

        tv_qiding_dan = (TextView) headerView.findViewById(R.id.tv_qiding_dan);
        tv_stock_dan = (TextView) headerView.findViewById(R.id.tv_stock_dan);
        tv_lingqu = (TextView) headerView.findViewById(R.id.tv_lingqu);
        tv_lingdan = (TextView) headerView.findViewById(R.id.tv_lingdan);
        tv_lingqu.setOnClickListener(this);
        lySelectCoupon.setOnClickListener(this);
        rl_white_gouwu = (RelativeLayout) findViewById(R.id.rl_white_gouwu);
        rl_white_gouwu.setOnClickListener(this);
        iv_shop = (ImageView) findViewById(R.id.iv_shop);
        findViewById(R.id.rl_share).setOnClickListener(this);
        // The share entry is wired to its click case but starts hidden.
        findViewById(R.id.rl_share).setVisibility(View.GONE);

        ly_cuxiao = (LinearLayout) headerView.findViewById(R.id.ly_cuxiao);
        tv_cuxiao = (TextView) headerView.findViewById(R.id.tv_cuxiao);

        tv_param_size = (TextView) headerView.findViewById(R.id.tv_param_size);
        tv_guige = (TextView) headerView.findViewById(R.id.tv_guige);
        tv_brand = (TextView) headerView.findViewById(R.id.tv_brand);
        tv_baozhiqi = (TextView) headerView.findViewById(R.id.tv_baozhiqi);
        tv_riqi = (TextView) headerView.findViewById(R.id.tv_riqi);

        tv_base_baozhi = (TextView) headerView.findViewById(R.id.tv_base_baozhi);
        tv_base_guige = (TextView) headerView.findViewById(R.id.tv_base_guige);
        tv_base_price = (TextView) headerView.findViewById(R.id.tv_base_price);
        tv_base_pinpai = (TextView) headerView.findViewById(R.id.tv_base_pinpai);


        tv_couponList_name = (TextView) headerView.findViewById(R.id.tv_couponList_name);
        tv_spec_name = (TextView) headerView.findViewById(R.id.tv_spec_name);
        tvName = (TextView) headerView.findViewById(R.id.tv_name);
        tvPrice = (TextView) headerView.findViewById(R.id.tv_price);
        tv_priceunit = (TextView) headerView.findViewById(R.id.tv_priceunit);
        tv_jian_value = (TextView) headerView.findViewById(R.id.tv_jian_value);
        tv_is_contain_youfei = (TextView) headerView.findViewById(R.id.tv_is_contain_youfei);
        tv_old_price1 = (TextView) headerView.findViewById(R.id.tv_old_price);
        tv_colect_num = (TextView) headerView.findViewById(R.id.tv_colect_num);
        tv_sale_num = (TextView) headerView.findViewById(R.id.tv_sale_num);
        tv_is_collect = (TextView) headerView.findViewById(R.id.tv_is_collect);
        r12 = (RelativeLayout) headerView.findViewById(R.id.r12);
        tv_canshu = (TextView) findViewById(R.id.tv_canshu);
        findViewById(R.id.r_canshu).setOnClickListener(this);
        findViewById(R.id.tv_brand_more).setOnClickListener(this);
        tv_invite_num = (TextView) headerView.findViewById(R.id.tv_invite_num);
        tv_parename_value = (TextView) headerView.findViewById(R.id.tv_parename_value);
        iv_is_collect = (ImageView) headerView.findViewById(R.id.iv_is_collect);
        iv_is_collect.setOnClickListener(this);
        findViewById(R.id.rl_produce).setOnClickListener(this);

        tvSelectMoreEvalute = (TextView) headerView.findViewById(R.id.tv_select_more_evalute);
        tvSelectMoreEvalute.setOnClickListener(this);

        TextView btnReduce = (TextView) findViewById(R.id.tv_reduce);
        TextView btnAdd = (TextView) findViewById(R.id.tv_add);
        RelativeLayout layout = (RelativeLayout) headerView.findViewById(R.id.r);
        et_input_number = (EditText) findViewById(R.id.et_input_number);
        MyUtils.trendsHeight(layout, 10, 10);
        findViewById(R.id.rl_roduce_detail).setOnClickListener(this);

        findViewById(R.id.tv_join_shopp_cart).setOnClickListener(this);
        findViewById(R.id.r_go_buy).setOnClickListener(this);


        scContent = (ScrollView) findViewById(R.id.sc_content);
        tvProduce = (TextView) findViewById(R.id.tv_produce);
        view_produce = findViewById(R.id.view_produce);
        view_produce_detail = findViewById(R.id.view_produce_detail);
        tv_produce_detail = (TextView) findViewById(R.id.tv_produce_detail);

        list = new ArrayList<>();
        getAllComments = new ArrayList<>();
        // Main minus button. It needs a login token, and it never writes a value below 1: from "1"
        // it computes 0, shows a toast and leaves the text at "1".
        btnReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(SPUtils.getTK())) {
                    Intent intent = new Intent(AyWareActivity.this, LoginActivity.class);
                    AyWareActivity.this.startActivity(intent);
                    return;
                }
                MyUtils.hideIMM(v);
                int number = MyUtils.parseInt(et_input_number.getText().toString());
                number -= 1;
                if (number <= 0) {
                    ToastUtils.showCustomToast(AyWareActivity.this, "请选择至少一件商品");
                } else {
                    et_input_number.setText("" + number);
                }
            }
        });
        // Main plus button. There is no stock cap here; the entered number is checked against
        // stock only when the cart button is pressed.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(SPUtils.getTK())) {
                    Intent intent = new Intent(AyWareActivity.this, LoginActivity.class);
                    AyWareActivity.this.startActivity(intent);
                    return;
                }
                MyUtils.hideIMM(v);
                int number = MyUtils.parseInt(et_input_number.getText().toString());
                number += 1;
                et_input_number.setText(String.valueOf(number));
            }
        });
        // The adapter must exist before the comment reply calls notifyDataSetChanged on it, so it
        // is installed before getAllComment is sent.
        shangppinpingjia();

        gvPic = (ComputeHeightGrideView) headerView.findViewById(R.id.gv_pic);

        gvSame = (ComputeHeightGrideView) headerView.findViewById(R.id.gv_same);

        // The three requests are independent and their replies can arrive in any order. The
        // comment reply computes count from whatever count_detail holds at that moment.
        getWareDetail();
        getAllComment();
        getShopCarList();
        // Maps the first visible list position to the highlighted tab on both tab bars.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.e("111", firstVisibleItem + "");

                // Position 0 is the header top, so the back-to-top button and the top tab bar
                // appear only once it has scrolled off.
                if (firstVisibleItem >= 1) {
                    iv_top.setVisibility(View.VISIBLE);
                    view_head.setVisibility(View.VISIBLE);
                } else {
                    iv_top.setVisibility(View.GONE);
                    view_head.setVisibility(View.GONE);
                }
                // Example with count_ware 1 and count_detail 4: position 3 or 5 highlights the
                // detail tab, 1 or 2 the goods tab, and 6 the comments tab. Position 4 changes
                // nothing because no branch matches it.
                if (firstVisibleItem == count_ware + 2 || firstVisibleItem == count_ware + count_detail) {
                    comon_detail();
                } else if (firstVisibleItem >= 1 && firstVisibleItem < count_ware + 2) {
                    common_ware();
                } else if (firstVisibleItem == count_ware + count_detail + 1) {
                    comon_evaluate();
                }
            }

        });


        // Uses the moren placeholder while loading, for empty URIs and on failure, caches in
        // memory and on disk, and decodes as RGB_565, which uses half the bytes per pixel of
        // ARGB_8888.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.moren)
                .showImageForEmptyUri(R.mipmap.moren).showImageOnFail(R.mipmap.moren).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();


    }

    /**
     * The first call creates the adapter and attaches it to the list. Later calls only notify it
     * of changed data.
     */
    private void shangppinpingjia() {
        //初始化list适配器
        if (mEvaluadapt == null) {
            mEvaluadapt = new EvaluteAdapt();
            listView.setAdapter(mEvaluadapt);
        } else {
            mEvaluadapt.notifyDataSetChanged();
        }

    }

    /**
     * Requests the first 3 comments for this product as code 3. The refresh receiver and the code
     * 4 reply also call it.
     */
    private void getAllComment() {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("sellerWareId", String.valueOf(id));
        myPostUtil.pS("page", "1");
        myPostUtil.pS("rows", "3");
        myPostUtil.post(Constans.getAllComment, this, 3, this, false);
    }


    /**
     * Requests the cart item count as code 10. The reply sets flag and the badge.
     */
    public void getShopCarList() {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        MyUtils.commonParameter(myPostUtil);
        myPostUtil.post(Constans.getShopCarCount, this, 10, this, false);
    }

    /**
     * Requests the product detail as code 2. That reply drives most of the screen, including the
     * default spec and the follow-up list and brand requests.
     */
    private void getWareDetail() {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("id", String.valueOf(id));
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.post(Constans.getWareDetail, this, 2, this, true);
    }

    /**
     * Toggles the favorite state of this product (type 2). The code 5 reply reports the new state
     * through isCollect, and the heart icon follows it.
     */
    public void addOrDelete() {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("collectId", String.valueOf(id));
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.pS("type", String.valueOf(2));
        myPostUtil.post(Constans.addOrDelete, this, 5, this, true);
    }

    /**
     * Adds num units of the spec goodsId to the cart as code 1. The reply adds num_str, not num,
     * to the badge, so callers keep num_str equal to the amount sent.
     */
    public void addShopCar(String goodsId, String num) {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("num", num);
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.pS("goodsId", goodsId);
        MyUtils.commonParameter(myPostUtil);
        myPostUtil.post(Constans.addShopCar, this, 1, this, true);
    }

    //口味
    FlowLayout mFlowKouweiLayout;
    /**
     * Spec list from the detail reply. It stays null until that reply, and addKouweiType iterates
     * it.
     */
    public List<GetWareDetail.TasteList> currentTasteList;
    //选择口味
    public GetWareDetail.TasteList currentSelectTasteList = new GetWareDetail().new TasteList();

    /**
     * Rebuilds the flow layout with one check_type_view per spec. The entry whose id matches the
     * current selection starts checked and fills the dialog header through refreshDate.
     */
    private void addKouweiType(FlowLayout mFlowLayout) {
        mFlowLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(AyWareActivity.this);
        // Inside this loop the name currentTasteList is the loop element, not the field, and each
        // click listener keeps the element of its own pass.
        for (GetWareDetail.TasteList currentTasteList : currentTasteList) {
            View view = inflater.inflate(R.layout.check_type_view, null, false);
            final CheckBox view1 = (CheckBox) view.findViewById(R.id.cb_check);
            if (MyUtils.isSame(currentSelectTasteList.id, currentTasteList.id)) {
                view1.setChecked(true);
                currentSelectChildrenChecktype = view1;
                refreshDate();
            }
            //点击事件监听
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = 0;
                    if (currentSelectChildrenChecktype != null) {
                        currentSelectChildrenChecktype.setChecked(false);
                    }
                    if (!MyUtils.isSame(currentSelectTasteList.id, currentTasteList.id)) {
                        currentSelectChildrenChecktype = (CheckBox) v;
                        currentSelectTasteList = currentTasteList;
                        currentSelectChildrenChecktype.setChecked(true);
                        tv_canshu.setText("已选:  “" + currentSelectTasteList.taste + "”");
                        refreshDate();
                    } else {
                        if (currentSelectChildrenChecktype != null) {
                            currentSelectChildrenChecktype.setChecked(true);
                        }
                    }
                }
            });
            view1.setText(currentTasteList.taste);
            mFlowLayout.addView(view);

        }
    }

    /**
     * Pushes the selected spec's picture, price, stock and label into the sheet. Each view is
     * checked for null because the views only exist after createRuidDialog has run. The picture
     * URL is the upload base plus miniPic.
     */
    private void refreshDate() {
        if (currentSelectTasteList != null && ivPic != null)
            UILUtils.displayImage(this, "http://shop.example:8118/upload/" + currentSelectTasteList.miniPic, ivPic);
        if (currentSelectTasteList != null && tvdlgPrice != null)
            tvdlgPrice.setText("￥" + currentSelectTasteList.price);
        if (currentSelectTasteList != null && tvdlgkucun != null)
            tvdlgkucun.setText("库存" + currentSelectTasteList.virtualQty + "件");
        if (currentSelectTasteList != null && tvdlselect != null)
            tvdlselect.setText("已选:" + currentSelectTasteList.taste);
    }

    /**
     * These point at the views of the most recently built sheet. Each createRuidDialog call
     * reassigns them.
     */
    ImageView ivPic;
    TextView tvdlgPrice;
    TextView tvdlgkucun;
    TextView tvdlselect;

    /**
     * Loads the user's addresses as code 7. The reply opens the order page with a chosen address,
     * or the address picker when the list is empty.
     */
    private void getData() {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.post(Constans.load, this, 7, this, false);
    }


    //type 0加入购物车,1直接购买,3同时显示两个按钮
    Dialog dlgGouwu;
    /*num_str：保存数量*/
    private String num_str = "1";

    /**
     * Builds a new bottom sheet on each call. Type 0 shows a single add-to-cart button, 1 a single
     * buy button, and 3 shows the two-button row and hides the single button.
     */
    public void createRuidDialog(int type) {

        dlgGouwu = new Dialog(this, R.style.mydlgstyle);
        View dlgInputInfo = LayoutInflater.from(this).inflate(R.layout.dlg_new_select_rule, null);
        final EditText etNum = (EditText) dlgInputInfo.findViewById(R.id.et_input_number_small);
        // The quantity starts from num_str, so the last amount typed in any sheet carries over to
        // the next one.
        etNum.setText(num_str);
        dlgGouwu.setContentView(dlgInputInfo);
        TextView tvOk = (TextView) dlgInputInfo.findViewById(R.id.tv_dlg_ok);
        TextView tvGo = (TextView) dlgInputInfo.findViewById(R.id.tv_go);
        TextView tvAddShop = (TextView) dlgInputInfo.findViewById(R.id.tv_add_shop);
        LinearLayout linearLayout1 = (LinearLayout) dlgInputInfo.findViewById(R.id.linearLayout1);
        RelativeLayout r_dlg_ok = (RelativeLayout) dlgInputInfo.findViewById(R.id.r_dlg_ok);

        if (type == 0) {
            linearLayout1.setVisibility(View.GONE);
            r_dlg_ok.setVisibility(View.VISIBLE);
            tvOk.setText("加入购物车");
        } else if (type == 1) {
            linearLayout1.setVisibility(View.GONE);
            r_dlg_ok.setVisibility(View.VISIBLE);
            tvOk.setText("去购买");
        } else if (type == 3) {
            linearLayout1.setVisibility(View.VISIBLE);
            r_dlg_ok.setVisibility(View.GONE);
        }


        // Cart button in the two-button row. It rejects empty text, a missing spec, zero, and
        // amounts above the spec's virtualQty. For example, "7" against a virtualQty of 5 shows
        // the out-of-stock toast, and only a passing amount reaches addShopCar.
        tvAddShop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etNum.getText().toString())) {
                    ToastUtils.showCustomToast(AyWareActivity.this, "购买数量不能为空");

                } else {
                    if (currentSelectTasteList != null) {
                        tv_parename_value.setText(currentSelectTasteList.taste);
                    }
                    if (currentSelectTasteList.id == null) {
                        ToastUtils.showCustomToast(AyWareActivity.this, "请选择规格");

                    } else {
                        String num = etNum.getText().toString();
                        if (MyUtils.parseInt(num) == 0) {
                            ToastUtils.showCustomToast(AyWareActivity.this, "购买数量至少一件以上");
                        } else if (currentSelectTasteList != null && MyUtils.parseInt(num) > currentSelectTasteList.virtualQty) {
                            ToastUtils.showCustomToast(AyWareActivity.this, "库存不足");
                        } else {
                            addShopCar(currentSelectTasteList.id, num);
                        }
                    }
                }
            }
        });

        // Buy button in the two-button row. It runs the spec, zero and stock checks and then calls
        // getData, so the order page opens only after the address reply.
        tvGo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etNum.getText().toString())) {
                    ToastUtils.showCustomToast(AyWareActivity.this, "购买数量不能为空");

                }

                if (currentSelectTasteList.id == null) {
                    ToastUtils.showCustomToast(AyWareActivity.this, "请选择规格");

                } else {
                    num = etNum.getText().toString();
                    if (MyUtils.parseInt(num) == 0) {
                        ToastUtils.showCustomToast(AyWareActivity.this, "购买数量至少一件以上");
                    } else if (currentSelectTasteList != null && MyUtils.parseInt(num) > currentSelectTasteList.virtualQty) {
                        ToastUtils.showCustomToast(AyWareActivity.this, "库存不足");
                    } else {
                        getData();
                    }
                }
            }
        });


        // Single-button path. It repeats the same checks, then adds to the cart when the sheet was
        // built with type 0 and buys through getData for any other type.
        r_dlg_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etNum.getText().toString())) {
                    ToastUtils.showCustomToast(AyWareActivity.this, "购买数量不能为空");

                } else {
                    if (currentSelectTasteList != null) {
                        tv_parename_value.setText(currentSelectTasteList.taste);
                    }
                    if (type == 0) {
                        if (currentSelectTasteList.id == null) {
                            ToastUtils.showCustomToast(AyWareActivity.this, "请选择规格");

                        } else {
                            String num = etNum.getText().toString();
                            if (MyUtils.parseInt(num) == 0) {
                                ToastUtils.showCustomToast(AyWareActivity.this, "购买数量至少一件以上");
                            } else if (currentSelectTasteList != null && MyUtils.parseInt(num) > currentSelectTasteList.virtualQty) {
                                ToastUtils.showCustomToast(AyWareActivity.this, "库存不足");
                            } else {
                                addShopCar(currentSelectTasteList.id, num);
                            }
                        }
                    } else {

                        if (currentSelectTasteList.id == null) {
                            ToastUtils.showCustomToast(AyWareActivity.this, "请选择规格");

                        } else {
                            num = etNum.getText().toString();
                            if (MyUtils.parseInt(num) == 0) {
                                ToastUtils.showCustomToast(AyWareActivity.this, "购买数量至少一件以上");
                            } else if (currentSelectTasteList != null && MyUtils.parseInt(num) > currentSelectTasteList.virtualQty) {
                                ToastUtils.showCustomToast(AyWareActivity.this, "库存不足");
                            } else {
                                getData();
                            }
                        }
                    }

                }

            }
        });

/*tv_reduce  减的部分   tv_add  加的部分*/
        TextView tv_reduce = (TextView) dlgInputInfo.findViewById(R.id.tv_reduce);
        TextView tv_add = (TextView) dlgInputInfo.findViewById(R.id.tv_add);

        ivPic = (ImageView) dlgInputInfo.findViewById(R.id.iv_pic);
        tvdlgPrice = (TextView) dlgInputInfo.findViewById(R.id.tv_price);
        tvdlgkucun = (TextView) dlgInputInfo.findViewById(R.id.tv_kucun);
        tvdlselect = (TextView) dlgInputInfo.findViewById(R.id.tv_select);

        // Until a spec id exists, the sheet shows goods-level price and stock and the first spec's
        // picture, if there is one.
        if (currentSelectTasteList.id == null) {
            tvdlgPrice.setText("￥" + getWareDetail.goods.price);
            tvdlgkucun.setText("库存" + getWareDetail.goods.virtualQty + "件");
            if (getWareDetail.tasteList.size() > 0) {
                UILUtils.displayImage(this, "http://shop.example:8118/upload/" + getWareDetail.tasteList.get(0).miniPic, ivPic);
            }
        }

        // Sheet minus button. It needs a chosen spec and stops at 1: from "1" it computes 0 and
        // only shows a toast. Integer.parseInt is used here, not MyUtils.parseInt.
        tv_reduce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etNum.getText().toString())) {
                    ToastUtils.showCustomToast(AyWareActivity.this, "购买数量至少一件以上");

                } else {
                    if (currentSelectTasteList.id == null) {
                        ToastUtils.showCustomToast(AyWareActivity.this, "请选择一种规格");

                    } else {
                        int number = Integer.parseInt(etNum.getText().toString());
                        number -= 1;
                        if (number <= 0) {
                            ToastUtils.showCustomToast(AyWareActivity.this, "购买数量至少一件以上");
                        } else {
                            etNum.setText("" + number);
                        }
                    }
                }
            }
        });
        // Keeps num_str equal to the box text after every edit, including those made by the plus
        // and minus buttons.
        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // 文本变化后保存输入的数量
            @Override
            public void afterTextChanged(Editable s) {

                num_str = etNum.getText().toString();
            }
        });
        // Sheet plus button. Empty text becomes "1"; otherwise the value may rise only up to the
        // spec's virtualQty. For example, with a stock of 5 and a text of "5" it computes 6 and
        // shows the current maximum instead.
        tv_add.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etNum.getText().toString())) {
                    etNum.setText("1");
                }else {
                    if (currentSelectTasteList.id == null) {
                        ToastUtils.showCustomToast(AyWareActivity.this, "请选择一种规格");

                    } else {

                        int number = Integer.parseInt(etNum.getText().toString());
                        number += 1;
                        if (number <= currentSelectTasteList.virtualQty) {
                            etNum.setText("" + number);
                        } else {
                            ToastUtils.showCustomToast(AyWareActivity.this, "当前最大库存为" + currentSelectTasteList.virtualQty);
                        }
                    }
                }
            }
        });

        // Built after ivPic and the other sheet views are assigned, so the refreshDate call for
        // the preselected spec fills them.
        mFlowKouweiLayout = (FlowLayout) dlgInputInfo.findViewById(R.id.type_kouwei_flow);
        addKouweiType(mFlowKouweiLayout);

        dlgInputInfo.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgGouwu.dismiss();
            }
        });
        dlgGouwu.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        // After show, the window is pinned to the bottom and the content is given the full screen
        // width with a height that wraps its children.
        dlgGouwu.show();

        dlgGouwu.getWindow().setGravity(Gravity.BOTTOM); // 设置显示位置为底部
        dlgInputInfo.setLayoutParams(new FrameLayout.LayoutParams(AOneApplication.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 初始化轮播图
     */
    private void initViewPage() {
        // The dot count must match the banner size, so datas has to be filled before this runs.
        // The banner adapter's start-detail callback does nothing.
        DotSetView dots = (DotSetView) findViewById(R.id.dots);
        dots.setCount(datas.size());
        BannerViewPager vPager = (BannerViewPager) findViewById(R.id.my_viapger);
        r_banner = (RelativeLayout) findViewById(R.id.r);
        MyUtils.trendsHeight(r_banner, 1, 1);
        vPager.setAdapter(new BannerViewPagerAdapter(AyWareActivity.this, datas, new BannerViewPagerAdapter.OnStartDetailActivityListener() {

            @Override
            public void onStartDetailActivity(String url, int startflag) {
            }
        }, 2, 0));
        vPager.setDotSetView(dots);
        vPager.startTimer();

    }

    /**
     * Clears the cart as code 6. That reply broadcasts GOSHOP_REFRESH with type 3.
     */
    public void cleanShop() {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.post(Constans.removeShopCar, this, 6, this, true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 100 and RESULT_OK is handled. Its "couponlist" extra
        // replaces couponIdStr and the shown coupon name, and the coupon is then claimed through
        // addUserCouponse.
        if (100 == requestCode && RESULT_OK == resultCode) {
            if (data != null) {
                GetWareDetail.CouponList couponList = (GetWareDetail.CouponList) data.getSerializableExtra("couponlist");
                couponIdStr = couponList.id;
                tv_couponList_name.setText(couponList.name);
                addUserCouponse(couponIdStr);
            }
        }
    }

    /**
     * Claims the coupon with the given id as code 8. The reply shows a success or error toast.
     */
    public void addUserCouponse(String couponId) {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.pS("id", couponId);
        myPostUtil.post(Constans.addUserCouponStr, this, 8, this, true);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.rl_back:
                finish();
                break;
            // A confirmation dialog comes first, and only a non-null result from DialogUtil clears
            // the cart.
            case R.id.tv_clean_go_shop:
                if (TextUtils.isEmpty(SPUtils.getTK())) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                DialogUtil.creatiShiDialog(this, "温馨提示", "是否要删除？", new DialogUtil.ResultListener() {
                    @Override
                    public void result(Object o) {
                        if (o != null) {
                            cleanShop();
                        }


                    }
                });
                break;
            case R.id.rl_share:
                // Reads getWareDetail.goods, so it relies on the detail having loaded.
                Intent intent = new Intent(AyWareActivity.this, ProductShareActivity.class);
                intent.putExtra("id", getWareDetail.goods.id);
                startActivity(intent);
                break;

            case R.id.rl_produce:

                changeview(0);
                break;
            case R.id.rl_roduce_detail:

                changeview(1);
                break;


            // Sets Constans.isGo, then finishes the activity held in AOneApplication.activity, the
            // open article screen and this screen.
            case R.id.rl_white_gouwu:
                Constans.isGo = true;
                if (AOneApplication.activity != null) {
                    AOneApplication.activity.finish();
                }
                if (ArticleActivity.articleActivity != null) {
                    ArticleActivity.articleActivity.finish();
                }
                finish();
                break;

            case R.id.iv_is_collect:

                addOrDelete();
                break;


            // Tab jumps use the same positions as the scroll listener: comments at count_ware +
            // count_detail + 1, details at 3 (count_ware + 2) and goods at 1.
            case R.id.tv_pinglun:
                comon_evaluate();
                listView.setSelection(count_ware + count_detail + 1);
                break;
            case R.id.tv_detail:
                comon_detail();
                listView.setSelection(3);
                break;
            case R.id.tv_shangpin:
                common_ware();
                listView.setSelection(1);
                break;
            case R.id.tv_pop_pinglun:
                comon_evaluate();
                listView.setSelection(count_ware + count_detail + 1);
                break;
            case R.id.tv_pop_detail:
                comon_detail();

                listView.setSelection(3);
                break;
            case R.id.tv_pop_shangpin:
                common_ware();
                listView.setSelection(1);
                break;

            // The coupon screen gets type 2 and the product id as a string; without a token the
            // login screen opens instead.
            case R.id.tv_lingqu:
                if (TextUtils.isEmpty(SPUtils.getTK())) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent couponIntent = new Intent(this, ReceiveProductCouponActivity.class);
                    couponIntent.putExtra("type", 2);
                    couponIntent.putExtra("id", id + "");
                    startActivity(couponIntent);
                }
                break;
            // Passes the ware id as "id" and this product id as "goodsId".
            case R.id.tv_relate_more:
                Intent relatentent = new Intent(this, SimilarityWareActivity.class);
                relatentent.putExtra("id", getWareDetail.goods.wareId + "");
                relatentent.putExtra("goodsId", id + "");
                startActivity(relatentent);
                break;

            // Opens the order page directly with the main quantity box text, without the address
            // lookup the sheet's buy path makes. A null spec id does nothing.
            case R.id.r_go_buy:
                if (TextUtils.isEmpty(SPUtils.getTK())) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    if (currentSelectTasteList.id == null) {

                    } else {
                        int num = MyUtils.parseInt(et_input_number.getText().toString());
                        if (num <= 0) {
                            ToastUtils.showCustomToast(AyWareActivity.this, "购买商品必须大于一件");
                            return;
                        } else {
                            Intent intent2 = new Intent(this, ConfirmOrderActivity.class);
                            intent2.putExtra("couponIdStr", couponIdStr);
                            intent2.putExtra("Object", currentSelectTasteList);
                            intent2.putExtra("type", 1);
                            intent2.putExtra("num", et_input_number.getText().toString());
                            startActivity(intent2);
                        }


                    }
                }
                break;
            case R.id.tv_join_shopp_cart:
                // Goods with del 0 or status 2 get the off-shelf toast before any quantity or
                // login check. Nothing happens until the detail has loaded.
                if (getWareDetail == null || getWareDetail.goods == null) {
                    return;
                }
                // A del of 0 or a status of 2 marks the goods as off-shelf.
                if (getWareDetail.goods.del == 0 || getWareDetail.goods.status == 2){
                    ToastUtils.showCustomToast(AyWareActivity.this,"商品已下架啦~");
                    return;
                }

                // Example: with virtualQty 3 and an entered 5, the stock check fails and
                // DialogUtil.Alert is shown before any login check.
                int num = MyUtils.parseInt(et_input_number.getText().toString());
                if (getWareDetail.goods != null && getWareDetail.goods.virtualQty >= num) {
                    if (TextUtils.isEmpty(SPUtils.getTK())) {
                        startActivity(new Intent(AyWareActivity.this, LoginActivity.class));
                    } else {
                        int num2 = MyUtils.parseInt(et_input_number.getText().toString());
                        if (num2 <= 0) {
                            ToastUtils.showCustomToast(AyWareActivity.this, "购买商品必须大于一件");
                            return;
                        } else {
                            if (currentSelectTasteList.id == null) {

                            } else {
                                // num_str takes the same text, so the code 1 reply adds this
                                // amount to the badge. The animation flies the product picture
                                // toward the cart icon at iv_shop.
                                num_str = et_input_number.getText().toString();
                                int[] location = new int[2];
                                v.getLocationInWindow(location);
                                String first_url = "http://shop.example:8118/upload/" + getWareDetail.goods.miniPic;
                                AnimationUtilsTool.playAnimation1(location, AyWareActivity.this, getWareDetail.goods.miniPic, iv_shop, 60);
                                addShopCar(currentSelectTasteList.id, num2 + "");
                                // Leaves the switch once the add request is sent.
                                break;
                            }

                        }
                    }
                } else {
                    DialogUtil.Alert(this);
                }
                break;

            case R.id.tv_brand_more:
                Intent intent3 = new Intent(this, BrandListActivity.class);
                intent3.putExtra("id", getWareDetail.goods.brand + "");
                // The brand name falls back to a fixed label when the detail has no wareBrand.
                if (getWareDetail.wareBrand != null) {
                    intent3.putExtra("name", getWareDetail.wareBrand.getBrandName());
                } else {
                    intent3.putExtra("name", "暂无品牌");
                }
                startActivity(intent3);
                break;

            case R.id.iv_top:
                // Sends ACTION_CANCEL to end any touch gesture the list is tracking before jumping
                // to position 0.
                listView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                listView.setSelection(0);
                break;

            case R.id.tv_sort:
                Intent intent4 = new Intent(this, SortBrandActivity.class);
                // The ware id is passed as a string, together with a fixed title for the
                // same-category list.
                intent4.putExtra("id", getWareDetail.goods.wareId + "");
                intent4.putExtra("name", "同类目商品");

                startActivity(intent4);
                break;

            case R.id.tv_select_more_evalute:
                Intent intent5 = new Intent(this, MoreEvaluteActivity.class);
                intent5.putExtra("id", id);
                startActivity(intent5);
                break;

            case R.id.r_canshu:
                // Opens the spec sheet with both buttons.
                createRuidDialog(3);
                break;
            default:
                break;

        }
    }

    //MyBroadCatst定义在下方
    private void common_ware() {
        // Marks the goods tab active on both tab bars: black text and a visible underline, while
        // the other two tabs get grey text and hidden underlines.
        tv_shangpin.setTextColor((Color.parseColor("#FF000000")));
        tv_pop_shangpin.setTextColor((Color.parseColor("#FF000000")));
        tv_detail.setTextColor(getResources().getColor(R.color.black9));
        tv_pop_detail.setTextColor(getResources().getColor(R.color.black9));
        tv_pinglun.setTextColor(getResources().getColor(R.color.black9));
        tv_pop_pinglun.setTextColor(getResources().getColor(R.color.black9));
        tv_pinglun_xian.setVisibility(View.INVISIBLE);
        tv_pop_pinglun_xian.setVisibility(View.INVISIBLE);
        tv_detail_xian.setVisibility(View.INVISIBLE);
        tv_pop_detail_xian.setVisibility(View.INVISIBLE);
        tv_shangpin_xian.setVisibility(View.VISIBLE);
        tv_pop_shangpin_xian.setVisibility(View.VISIBLE);
    }

    private int sort = 3;

    private void comon_detail() {
        // Marks the detail tab active on both tab bars in the same way, and sets sort to 1.
        sort = 1;
        tv_detail.setTextColor(Color.parseColor("#FF000000"));
        tv_pop_detail.setTextColor(Color.parseColor("#FF000000"));
        tv_pinglun.setTextColor(getResources().getColor(R.color.black9));
        tv_pop_pinglun.setTextColor(getResources().getColor(R.color.black9));
        tv_shangpin.setTextColor(getResources().getColor(R.color.black9));
        tv_pop_shangpin.setTextColor(getResources().getColor(R.color.black9));
        tv_detail_xian.setVisibility(View.VISIBLE);
        tv_pop_detail_xian.setVisibility(View.VISIBLE);
        tv_pinglun_xian.setVisibility(View.INVISIBLE);
        tv_pop_pinglun_xian.setVisibility(View.INVISIBLE);
        tv_shangpin_xian.setVisibility(View.INVISIBLE);
        tv_pop_shangpin_xian.setVisibility(View.INVISIBLE);
    }

    private void comon_evaluate() {
        // Marks the comments tab active on both tab bars in the same way.
        tv_pinglun.setTextColor(Color.parseColor("#FF000000"));
        tv_pop_pinglun.setTextColor(Color.parseColor("#FF000000"));
        tv_detail.setTextColor(getResources().getColor(R.color.black9));
        tv_pop_detail.setTextColor(getResources().getColor(R.color.black9));
        tv_shangpin.setTextColor(getResources().getColor(R.color.black9));
        tv_pop_shangpin.setTextColor(getResources().getColor(R.color.black9));
        tv_pinglun_xian.setVisibility(View.VISIBLE);
        tv_pop_pinglun_xian.setVisibility(View.VISIBLE);
        tv_detail_xian.setVisibility(View.INVISIBLE);
        tv_pop_detail_xian.setVisibility(View.INVISIBLE);
        tv_shangpin_xian.setVisibility(View.INVISIBLE);
        tv_pop_shangpin_xian.setVisibility(View.INVISIBLE);
    }

    public void changeview(int i) {
        // 0 shows the scroll content and hides the list; any other value does the reverse. The
        // produce and produce-detail labels switch accent colours to match.
        if (i == 0) {
            lvProduceDetail.setVisibility(View.GONE);
            scContent.setVisibility(View.VISIBLE);
            tvProduce.setTextColor(getResources().getColor(R.color.colorAccent));
            view_produce.setVisibility(View.VISIBLE);
            tv_produce_detail.setTextColor(getResources().getColor(R.color.black));
            view_produce_detail.setVisibility(View.INVISIBLE);
        } else {
            lvProduceDetail.setVisibility(View.VISIBLE);
            scContent.setVisibility(View.GONE);
            tvProduce.setTextColor(getResources().getColor(R.color.black));
            view_produce.setVisibility(View.INVISIBLE);
            tv_produce_detail.setTextColor(getResources().getColor(R.color.colorAccent));
            view_produce_detail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    /**
     * One Timer per countdown. A cancelled java.util.Timer rejects any later schedule call, so
     * each timer can drive only one run.
     */
    Timer timer = new Timer();// 抢购倒计时定时器
    Timer timerPre = new Timer();

    /**
     * 特殊价格结束时间
     */
    private void endTime() {
        // Ticks every second, starting after 100 ms, and subtracts 1000 from countDown in place.
        // Starting from "3000", it shows 3000, 2000 and 1000, then reaches 0, writes "00" to all
        // three fields and cancels the timer. TimerTask runs on the timer thread, so the update is
        // posted with runOnUiThread.
        tv1.setText("距离抢购结束还剩");
        TimerTask task = new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // countDown is parsed on every tick, so it must stay a numeric string;
                        // formatTime4 must return at least three parts.
                        if (Long.parseLong(getWareDetail.specialPri.countDown) > 0) {
                            //将时间戳转换成时分秒
                            List<String> time4 = MyUtils.formatTime4(Long.parseLong(getWareDetail.specialPri.countDown));
                            tv_time_head.setText(time4.get(0));
                            tv_fen_head.setText(time4.get(1));
                            tv_miao_head.setText(time4.get(2));
                            //时间戳减一秒
                            long l = Long.parseLong(getWareDetail.specialPri.countDown) - (1000);
                            getWareDetail.specialPri.countDown = l + "";
                        } else {
                            tv_time_head.setText("00");
                            tv_fen_head.setText("00");
                            tv_miao_head.setText("00");
                            timer.cancel();
                        }

                    }
                });
            }
        };
        timer.schedule(task, 100, 1000); // 100ms后启动任务，每1s执行一次

    }


    /**
     * 特殊价格预热时间
     */
    private void PreheatTime() {
        // Counts preTime down in the same way on timerPre. At zero it cancels timerPre and starts
        // endTime on the other timer, so the pre-sale phase hands over to the sale countdown.
        tv1.setText("距离抢购开始还剩");
        TimerTask task = new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Long.parseLong(getWareDetail.specialPri.preTime) > 0) {
                            //将时间戳转换成时分秒
                            List<String> time4 = MyUtils.formatTime4(Long.parseLong(getWareDetail.specialPri.preTime));
                            tv_time_head.setText(time4.get(0));
                            tv_fen_head.setText(time4.get(1));
                            tv_miao_head.setText(time4.get(2));
                            //时间戳减一秒
                            long l = Long.parseLong(getWareDetail.specialPri.preTime) - (1000);
                            getWareDetail.specialPri.preTime = l + "";
                        } else {
                            tv_time_head.setText("00");
                            tv_fen_head.setText("00");
                            tv_miao_head.setText("00");
                            timerPre.cancel();
                            endTime();

                        }

                    }
                });
            }
        };
        timerPre.schedule(task, 100, 1000); // 100ms后启动任务，每1s执行一次

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    private DisplayImageOptions options;

    /**
     * Dispatches each reply by the code given to post: 10 cart count, 1 cart add, 2 detail, 3
     * comments, 4 comment reload, 5 favorite, 6 cart clear, 7 addresses, 8 coupon claim.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void returnJsonResult(String json, int requestCode) {
        switch (requestCode) {
            case 10:
                try {
                    JSONObject jsonObject1 = JSON.parseObject(json);
                    if (jsonObject1 != null && jsonObject1.getBoolean("state")) {
                        // The cart count arrives as a string in "data". Any parse failure lands in
                        // the catch, which hides the badge.
                        flag = Integer.parseInt(jsonObject1.getString("data"));
                        if (flag > 0) {
                            tv_dian.setVisibility(View.VISIBLE);
                            if (flag > 99) {
                                tv_dian.setText("99+");
                            } else {
                                tv_dian.setText(" " + flag + " ");
                            }
                        } else {
                            tv_dian.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e) {
                    tv_dian.setVisibility(View.GONE);
                    e.printStackTrace();
                }
                return;
            case 1:
                JSONObject rootObject = JSON.parseObject(json);
                if (rootObject != null && rootObject.getBoolean("state")) {
                    // A successful add closes the sheet when one has been opened.
                    if (dlgGouwu != null) {
                        dlgGouwu.dismiss();
                    }
                    // Example: flag 98 and num_str "3" give 101, so the badge shows "99+" and flag
                    // becomes 101 for the next add.
                    int num = flag + Integer.parseInt(num_str);
                    if (num > 0) {
                        tv_dian.setVisibility(View.VISIBLE);
                        if (num > 99) {
                            tv_dian.setText("99+");
                        } else {
                            tv_dian.setText(" " + num + " ");
                        }
                    } else {
                        tv_dian.setVisibility(View.GONE);
                    }
                    flag = num;
                    //发广播
                    sendBroadcast(new Intent("systemdot2"));
                } else {
                    ToastUtils.showCustomToast(this, rootObject.getString("msg"));
                }

                break;
            case 2:
                // Replaces the whole detail object. Every later click that reads getWareDetail
                // sees this reply.
                getWareDetail = JSON.parseObject(json, GetWareDetail.class);
                if (getWareDetail != null && getWareDetail.state) {
                    // Values 1, 2 and 3 pick the return-policy label; any other value leaves the
                    // layout's text.
                    if (getWareDetail.returnIntroduce == 1) {
                        tv_tuihuo.setText("有条件退");
                    } else if (getWareDetail.returnIntroduce == 2) {
                        tv_tuihuo.setText("包退");
                    } else if (getWareDetail.returnIntroduce == 3) {
                        tv_tuihuo.setText("不可退");
                    }
                    // Off-shelf goods show the r_xiajia banner and a pale cart button. The cart
                    // click repeats this check.
                    if (getWareDetail.goods.del == 0 || getWareDetail.goods.status == 2){
                        r_xiajia.setVisibility(View.VISIBLE);
                        tv_join_shopp_cart.setBackgroundColor(Color.parseColor("#facebe"));
                    }

                    // The first coupon of the reply becomes the default coupon id, price and shown
                    // name.
                    if (getWareDetail.couponList != null && getWareDetail.couponList.size() > 0) {
                        priceStr = getWareDetail.couponList.get(0).price;
                        couponIdStr = getWareDetail.couponList.get(0).id;
                        tv_couponList_name.setText(getWareDetail.couponList.get(0).name);
                    }
                    if (getWareDetail.relatedList != null && getWareDetail.relatedList.size() > 0) {
                    }

                    if (getWareDetail.goods != null) {
                        // isUseCoupons "N" shows the coupon-restriction note.
                        if (getWareDetail.goods.isUseCoupons.equals("N")) {
                            tv_tiaojian.setVisibility(View.VISIBLE);
                        } else {
                            tv_tiaojian.setVisibility(View.GONE);
                        }
                        tvName.setText(getWareDetail.goods.name);
                        // userStatus 2 shows platformTax with marketingUnit; any other status
                        // shows retailTax with retailTaxPackUnit. Activity types 6 to 9 may
                        // overwrite the price below.
                        if (getWareDetail.userStatus == 2) {
                            tvPrice.setText(MyUtils.format1(getWareDetail.goods.platformTax) + "");
                            tv_priceunit.setText(MyUtils.unit(getWareDetail.goods.marketingUnit));
                        } else {
                            tvPrice.setText(MyUtils.format1(getWareDetail.goods.retailTax) + "");
                            tv_priceunit.setText(MyUtils.unit(getWareDetail.goods.retailTaxPackUnit));

                        }


                        tv_jian_value.setVisibility(View.GONE);
                        tv_is_contain_youfei.setText(getWareDetail.goods.fee);
                        // The base price row always shows retailTax, whatever the user status.
                        tv_base_price.setText(MyUtils.format1(getWareDetail.goods.retailTax + "") + "");

                        tv_colect_num.setText("收藏：" + getWareDetail.collectCount);
                        tv_sale_num.setText("销量：" + getWareDetail.goods.sellNum);
                        tv_invite_num.setText("库存数：" + getWareDetail.goods.virtualQty);   //虚拟库存数量
                        tv_lingdan.setText(MyUtils.unit(getWareDetail.goods.retailTaxPackUnit));  //计量单位
                    }
                    if (TextUtils.isEmpty(getWareDetail.salesPromotionStr)) {
                        ly_cuxiao.setVisibility(View.GONE);
                    } else {
                        ly_cuxiao.setVisibility(View.VISIBLE);
                        tv_cuxiao.setText(getWareDetail.salesPromotionStr);
                    }
                    if (getWareDetail.isCoupon) {
                        tv_lingqu.setVisibility(View.VISIBLE);
                    } else {
                        tv_lingqu.setVisibility(View.GONE);
                    }
                    if (getWareDetail.goods != null) {
                        // The default spec is the tasteList entry with the goods id (its price and
                        // stock). The cart and buy paths that refuse a null id then work without
                        // opening the spec sheet.
                        currentSelectTasteList.id = getWareDetail.goods.id + "";
                        currentTasteList = getWareDetail.tasteList;
                        // Replaces the placeholder with the spec entry whose id equals the goods
                        // id. When no entry matches, the placeholder keeps only that id, with no
                        // price or stock.
                        for (GetWareDetail.TasteList t : currentTasteList) {
                            if (MyUtils.isSame(t.id, currentSelectTasteList.id)) currentSelectTasteList = t;
                        }
                        tv_base_guige.setText(getWareDetail.goods.specification);

                        tv_base_baozhi.setText(getWareDetail.goods.guarantee);            //保质期
                        if (getWareDetail.wareBrand != null) {

                            tv_base_pinpai.setText(getWareDetail.wareBrand.getBrandName());   //品牌
                        } else {
                            tv_base_pinpai.setText("暂无品牌");
                        }
                        tv_param_size.setText(getWareDetail.goods.size);

                        try {

                            // The timestamp is turned into text, only its leading year-month part
                            // is parsed, and it is reformatted as a year-and-month label. Any
                            // failure is printed and leaves the previous date text.
                            String test = MyUtils.stampToDate(getWareDetail.goods.productionDate);
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
                            Date date = formatter.parse(test);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
                            String nowTime = sdf.format(date);
                            tv_riqi.setText("生产日期: " + nowTime);   //生产日期
                        } catch (Exception c) {
                            c.printStackTrace();
                        }

                        if (getWareDetail.wareBrand != null) {
                            tv_brand.setText(getWareDetail.wareBrand.getBrandName());
                        } else {
                            tv_brand.setText("暂无品牌");
                        }
                        tv_qiding.setText(getWareDetail.goods.startNum + "");    //起订量
                        // The main quantity box starts at the minimum order amount, startNum.
                        et_input_number.setText(getWareDetail.goods.startNum + "");   //订购量
                        tv_qiding_dan.setText(MyUtils.unit1(getWareDetail.goods.marketingUnit));  //计量描述
                        tv_stock.setText(getWareDetail.goods.virtualQty + "");    //库存数量
                        tv_stock_dan.setText(getWareDetail.goods.stockUnit);      //库存单位
                        // Shows five times sellNum; a sellNum of 12 shows 60.
                        tv_xiaoliang_num.setText(getWareDetail.goods.sellNum * 5 + "");
                        count = 1;
                    }
                    datas.clear();
                    list.clear();


                    if (getWareDetail.sellerWarePicList != null && getWareDetail.sellerWarePicList.size() > 0) {
                        list.addAll(getWareDetail.sellerWarePicList);
                    }
                    // Set from the picture count so the scroll thresholds and tab jumps can place
                    // the comment section after the pictures.
                    count_detail = list.size();
                    if (!TextUtils.isEmpty(getWareDetail.activityType)) {
                        // Type "1" with a promotion string shows the promotion row with only the
                        // text before the first ';'. "A;B" shows "A".
                        if (!TextUtils.isEmpty(getWareDetail.promotionActivities) && getWareDetail.activityType.equals("1")) {
                            ly_select_coupon.setVisibility(View.VISIBLE);
                            tv_xian78.setVisibility(View.VISIBLE);
                            tv_cuxiao_title.setVisibility(View.VISIBLE);
                            tv_quanchang.setVisibility(View.VISIBLE);
                            tv_old_price1.setVisibility(View.GONE);
                            tv_cuxiao_title.setText("促销活动");
                            r12.setVisibility(View.GONE);
                            String[] split = getWareDetail.promotionActivities.split(";");
                            tv_couponList_name.setText(split[0]);
                            relativeLayout3.setVisibility(View.GONE);
                        } else if (getWareDetail.activityType.equals("6") || getWareDetail.activityType.equals("7") || getWareDetail.activityType.equals("8")) {

                            tv_quanchang.setVisibility(View.GONE);
                            ly_select_coupon.setVisibility(View.GONE);
                            tv_xian78.setVisibility(View.VISIBLE);


                            tv_cuxiao_title.setText("活动时间: ");
                            // The special price and the struck-through original price appear only
                            // with a login token and a stored level other than "32".
                            if (!TextUtils.isEmpty(SPUtils.getTK()) && !SPUtils.getSValues("level").equals("32")) {
                                relativeLayout3.setVisibility(View.VISIBLE);
                                tv_old_price1.setVisibility(View.VISIBLE);
                                tvPrice.setText(MyUtils.format1(getWareDetail.specialPri.favWarePrice));
                                if (getWareDetail.userStatus == 2) {

                                    tv_old_price1.setText(MyUtils.format1(getWareDetail.goods.platformTax) + "" + MyUtils.unit(getWareDetail.goods.marketingUnit));
                                } else {
                                    tv_old_price1.setText(MyUtils.format1(getWareDetail.goods.retailTax) + "" + MyUtils.unit(getWareDetail.goods.retailTaxPackUnit));
                                }
                            }

                            tv_couponList_name.setText(getWareDetail.specialPri.startTime + "-" + getWareDetail.specialPri.endTime);
                            // Type "8" also shows the rule text and the purchase limit with its
                            // unit.
                            if (getWareDetail.activityType.equals("8")) {

                                r12.setVisibility(View.VISIBLE);
                                tv_xian78.setVisibility(View.VISIBLE);
                                ly_select_coupon.setVisibility(View.VISIBLE);
                                tv_quanchang.setVisibility(View.GONE);
                                tv_cuxiao_title.setText("活动规则: ");
                                tv_couponList_name.setTextColor(Color.parseColor("#999999"));
                                tv_couponList_name.setTextSize(13);
                                tv_couponList_name.setText(getWareDetail.specialPri.activityDescription);
                                tv_xiangou_num.setText(getWareDetail.specialPri.onlyPurchasingNum);   //限购数量
                                tv_xiangou_dan.setText(MyUtils.unit1(getWareDetail.goods.marketingUnit));    //限购量单位
                            }


                        } else if (getWareDetail.activityType.equals("9")) {

                            view_head1.setVisibility(View.VISIBLE);
                            r12.setVisibility(View.VISIBLE);
                            ly_select_coupon.setVisibility(View.VISIBLE);
                            tv_xian78.setVisibility(View.VISIBLE);
                            tv_couponList_name.setTextSize(13);
                            tv_quanchang.setVisibility(View.GONE);
                            tv_cuxiao_title.setText("活动规则: ");
                            tv_couponList_name.setTextColor(Color.parseColor("#999999"));
                            tv_couponList_name.setText(getWareDetail.specialPri.activityDescription);

                            // Scales countDown by 1000 so that each one-second tick of endTime,
                            // which subtracts 1000, removes one second. "12" becomes 12000 and
                            // runs for 12 ticks.
                            long l = Long.parseLong(getWareDetail.specialPri.countDown) * (1000);
                            getWareDetail.specialPri.countDown = l + "";
                            tv_xiangou_num.setText(getWareDetail.specialPri.onlyPurchasingNum);   //限购数量
                            tv_xiangou_dan.setText(MyUtils.unit1(getWareDetail.goods.marketingUnit));    //限购量单位
                            if (!TextUtils.isEmpty(SPUtils.getTK()) && !SPUtils.getSValues("level").equals("32")) {

                                tvPrice.setText(MyUtils.format1(getWareDetail.specialPri.favWarePrice));
                                relativeLayout3.setVisibility(View.VISIBLE);
                                if (getWareDetail.userStatus == 2) {

                                    tv_old_price1.setText(MyUtils.format1(getWareDetail.goods.platformTax) + "" + MyUtils.unit(getWareDetail.goods.marketingUnit));
                                } else {
                                    tv_old_price1.setText(MyUtils.format1(getWareDetail.goods.retailTax) + "" + MyUtils.unit(getWareDetail.goods.retailTaxPackUnit));
                                }
                            }
                            endTime();

                        }
                    }
                    // Both requests read getWareDetail.goods, so they are sent only after a
                    // successful detail reply.
                    getList();
                    getBrand();

                } else {

                    ToastUtils.showCustomToast(AyWareActivity.this, "商品已下架!");
                }

                break;

            case 3:
                JSONObject jsonObject = JSON.parseObject(json);
                if (jsonObject != null && jsonObject.getBoolean("state")) {
                    // The total comment count labels both comments tabs. Only the first page of
                    // rows is kept, and an empty page hides the more-comments link.
                    String total = jsonObject.getString("total");
                    total_count = jsonObject.getString("total");
                    tv_pinglun.setText("评论(" + total + ")");
                    tv_pop_pinglun.setText("评论(" + total + ")");
                    List<GetAllComment> getAllComment = JSON.parseArray(jsonObject.getString("rows"), GetAllComment.class);
                    getAllComments.clear();
                    if (getAllComment != null && getAllComment.size() > 0) {
                        getAllComments.addAll(getAllComment);
                    } else {
                        tvSelectMoreEvalute.setVisibility(View.GONE);
                    }
                    // At least one slot is reserved for comments. With count_ware 1, count_detail
                    // 4 and no comments, count becomes 1 + 4 + 1 = 6.
                    if (getAllComments.size() == 0) {
                        count_evaluate = 1;
                    } else {
                        count_evaluate = getAllComments.size();
                    }
                    count = count_ware + count_detail + count_evaluate;
                    mEvaluadapt.notifyDataSetChanged();
                } else {
                    ToastUtils.showCustomToast(AyWareActivity.this, jsonObject.getString("msg"));
                }
                break;

            case 4:
                JSONObject jsonObjec4 = JSON.parseObject(json);
                if (jsonObjec4 != null && jsonObjec4.getBoolean("state")) {
                    // A successful reply reloads the first page of comments through code 3.
                    getAllComment();
                } else {
                    ToastUtils.showCustomToast(AyWareActivity.this, jsonObjec4.getString("msg"));
                }

                break;

            case 5:
                JSONObject jsonObjec5 = JSON.parseObject(json);
                if (jsonObjec5 != null && jsonObjec5.getBoolean("state")) {
                    // isCollect picks the filled or empty heart and the matching label. The server
                    // message is shown either way.
                    if (jsonObjec5.getBoolean("isCollect")) {
                        iv_is_collect.setImageResource(R.mipmap.heart4);
                        tv_is_collect.setText("已收藏");
                    } else {
                        iv_is_collect.setImageResource(R.mipmap.heart3);
                        tv_is_collect.setText("收藏");
                    }
                    ToastUtils.showCustomToast(AyWareActivity.this, jsonObjec5.getString("msg"));
                } else {
                    ToastUtils.showCustomToast(AyWareActivity.this, jsonObjec5.getString("msg"));
                }
                break;

            case 6:
                JSONObject object6 = JSON.parseObject(json);
                if (object6 != null && object6.getBoolean("state")) {
                    // On success, broadcasts GOSHOP_REFRESH with type 3 and shows the server
                    // message.
                    Intent intent = new Intent(Constans.GOSHOP_REFRESH);
                    intent.putExtra("type", 3);
                    sendBroadcast(intent);
                    ToastUtils.showCustomToast(AyWareActivity.this, object6.getString("msg"));
                } else {
                    ToastUtils.showCustomToast(AyWareActivity.this, object6.getString("msg"));
                }
                break;

            case 7:
                JSONObject jsonObject7 = JSON.parseObject(json);
                if (jsonObject7 != null && jsonObject7.getBoolean("state")) {
                    List<AddressBean> addressBeans = JSON.parseArray(jsonObject7.getString("data"), AddressBean.class);
                    if (addressBeans != null && addressBeans.size() > 0) {
                        AddressBean addressBean = addressBeans.get(0);
                        // Picks the first address with status 3, or the first address when none
                        // has it, and opens the order page with the spec, coupon and main quantity
                        // box text.
                        for (AddressBean addressBean1 : addressBeans) {
                            if (addressBean1.getStatus() == 3) {
                                addressBean = addressBean1;
                                break;
                            }
                        }
                        Intent intent2 = new Intent(this, ConfirmOrderActivity.class);
                        intent2.putExtra("couponIdStr", couponIdStr);
                        intent2.putExtra("Object", currentSelectTasteList);
                        intent2.putExtra("type", 1);
                        intent2.putExtra("num", et_input_number.getText().toString());
                        intent2.putExtra("addressBean", addressBean);
                        startActivity(intent2);
                    } else {
                        // With no saved address, the address picker opens instead of the order
                        // page.
                        startActivity(new Intent(this, SelectAddressActivity.class));
                    }

                }
                break;

            case 8:
                JSONObject jsonObject8 = JSON.parseObject(json);
                if (jsonObject8 != null && jsonObject8.getBoolean("state")) {
                    // A successful claim shows a fixed success toast; a failure shows the server
                    // message.
                    ToastUtils.showCustomToast(this, "领劵成功");
                } else {
                    ToastUtils.showCustomToast(AyWareActivity.this, jsonObject8.getString("msg"));
                }
                break;
        }

    }

    /*评价*/
    public class EvaluteAdapt extends BaseAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row view when one is passed in, and inflates view_evalute_item
            // only otherwise.
            if (convertView == null) {
                convertView = LayoutInflater.from(AyWareActivity.this).inflate(R.layout.view_evalute_item, null);
            }
            return convertView;
        }

        @Override
        public int getCount() {
            // Reports no rows, so the ListView shows only headerView and requests no comment rows
            // from getView.
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Uses the position itself as the row id.
            return position;
        }
    }

    /**
     * Runs on the main thread for each "com.taltevio.refresh" broadcast while registered between
     * onCreate and onDestroy.
     */
    class MyBroadCatst extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-requests the first page of comments; the code 3 reply updates the tab totals and
            // count.
            getAllComment();
        }
    }



}
