/*
 * Shows one product's detail page and drives adding it to the shopping cart. On creation it reads
 * the goods id and SKU id from the launching intent, builds a list view whose header carries the
 * page, and fires several POST requests whose replies all arrive in returnJsonResult, keyed by the
 * integer type passed with each request. The collect-state reply (19) triggers the detail request
 * (2), and that reply fills the header, the banner, the SKU list and, for some promotions, a
 * countdown. The cart dialog built by createRuidDialog lets the user pick a SKU from
 * goodsDetailSkuList and a quantity that must respect start quantity, step and stock before the
 * add-to-cart request (1) is sent. Two grid adapters show up to eight related and same-brand
 * goods, each cell opening another product page.
 */
package com.taltevio.app.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.taltevio.app.bean.DataResultData;
import com.taltevio.app.bean.GetAllComment;
import com.taltevio.app.bean.GetShopCarList;
import com.taltevio.app.bean.GetWareDetail;
import com.taltevio.app.bean.GetWareDetailData;
import com.taltevio.app.bean.SellerWare;
import com.taltevio.app.bean.SkuBean;
import com.taltevio.app.bean.WareListData;
import com.taltevio.app.brand.BrandListActivity;
import com.taltevio.app.brand.SortBrandActivity;
import com.taltevio.app.huati.ArticleActivity;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.personal.SelectAddressActivity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.ComputeHeightGrideView;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.DialogUtil;
import com.taltevio.app.util.FlowLayout;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.ReleaseLoadImage;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.UILUtils;
import com.taltevio.app.util.XCRoundRectImageView;
import com.taltevio.app.ware.SimilarityWareActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;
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

public class ProductActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {

    TextView tvName;
    TextView tvPrice;
    TextView tvSelectMoreEvalute;
    TextView tv_old_price1;
    TextView tv_is_collect;
    TextView tv_sale_num;
    TextView tv_colect_num;
    TextView tv_invite_num;
    TextView tv_parename_value;
    TextView tv_spec_name;
    TextView tv_cuxiao;
    TextView tv_param_size;
    TextView tv_couponList_name;
    TextView tv_baozhiqi;
    TextView tv_canshu;
    //优惠券
    LinearLayout ly_select_coupon;
    RelativeLayout r_is_collect;
    View tv_xian99;
    RelativeLayout r_banner;
    TextView tv_new_xiangou;
    TextView tv9;
    /**
     * Detail pictures copied from sellerWarePicList by the detail reply; their count becomes
     * count_detail, which the tab row math uses.
     */
    List<Object> list;
    /**
     * 评价Adapter
     */
    EvaluteAdapt mEvaluadapt;
    TextView tvProduce;
    View view_produce;
   ListView lvProduceDetail;//商品详情listview
    TextView tv_produce_detail;
    View view_produce_detail;
    ScrollView scContent;
    TextView tv1;
    TextView tv_tuihuo;
    TextView tv_zizeng;
    TextView tv_detail_xian;
    TextView tv_pinglun_xian;
    TextView tv_shangpin_xian;
    //轮播
    BannerViewPager vp;
    private DisplayImageOptions options;
    private ImageLoader imageLoder;
    List<GetAllComment> getAllComments;
    /**
     * Last parsed product detail, null until the type 2 reply arrives. addOrDelete and the tv_sort
     * click check for null, while createRuidDialog reads it directly, so the cart dialog must be
     * opened only after the detail has loaded.
     */
    GetWareDetail getWareDetail;
    RelativeLayout rl_white_gouwu;
    ImageView iv_shop;
    ImageView iv_kefu;
    ImageView iv_top;
    RelativeLayout r_xiajia;
    TextView tv_join_shopp_cart;
    TextView tv_brand;
    TextView tv_guige;
    TextView tv_base_guige;
    TextView tv_base_baozhi;
    TextView tv_base_pinpai;
    TextView tv_base_price;
    TextView tv_riqi;
    LinearLayout ly_cuxiao;
    RelativeLayout r19;
    TextView tv_new_xiangou_dan;
    String total_count;
    /**
     * Rows counted for the comment section: the number of loaded comments, or 1 when there are
     * none.
     */
    private int count_evaluate;
    /**
     * SKU id from the intent. It is sent with the detail, collect and collect-toggle requests,
     * used by the dialog's add_shop button as the cart SKU, and addKouweiType preselects the SKU
     * whose id equals it.
     */
    private String skuId;
    //加入购物车
    Dialog dlgGouwu;
    TextView tv_detail;
    TextView tv_pinglun;
    TextView tv_shangpin;
    TextView tv_lingqu;
    private TextView tv_lingdan;
    ComputeHeightGrideView gv_same;
    ComputeHeightGrideView gv_pic;
    MyBroadCatst myBroadCast;
    RelativeLayout r12;
    TextView tv9_pop;
    RelativeLayout r12_pop;
    TextView tv_pop_new_xiangou;
    TextView tv_pop_new_xiangou_dan;
    TextView tv_pop_xiangou_num;
    TextView tv_pop_xiangou_dan;
    LinearLayout lySelectCoupon;
    TextView tv_pop_increment;
    /**
     * Quantity text shared between the dialog field and the add-to-cart reply: the TextWatcher
     * copies every edit here, refreshDate seeds it, and case 1 adds it to the badge count and
     * stores it as the chosen SKU's shopcartQty.
     */
    private String num_str = "1";
    TextView tv_pop_detail;
    TextView tv_pop_shangpin;
    TextView tv_pop_pinglun;
    TextView tv_pop_detail_xian;
    TextView tv_pop_pinglun_xian;
    TextView tv_pop_shangpin_xian;
    LinearLayout linearLayout1;
    LinearLayout linearLayout;
    SameAdapter sameAdapter;
    BrandAdpter brandAdpter;
    /**
     * Starts at 3 and is set to 1 whenever the detail tab is highlighted.
     */
    private int sort = 3;
    /**
     * Sum of the goods, detail and comment row counts, computed when comments load; the detail
     * reply resets it to 1.
     */
    private int count = 1;
    public List<GetWareDetail.TasteList> currentTasteList;
    TextView tv_label;
    TextView tv_xiangou_num;
    /**
     * Cart item count shown in the tv_dian badge; set from the type 10 reply and increased by each
     * successful add.
     */
    int flag = 0;
    ImageView ivPic;
    TextView tvdlgPrice;
    TextView tvdloldprice;
    RelativeLayout relativeLayout3_dl;
    TextView tvdlgkucun;
    TextView tvdlselect;
    /**
     * Row count assumed for the goods section in the tab row math; this code never changes it from
     * 1.
     */
    private int count_ware = 1;
    TextView tvdlpriceunit;
    /**
     * timer drives the sale-end countdown and timerPre the pre-sale countdown; both are cancelled
     * in onDestroy.
     */
    Timer timer = new Timer();
    Timer timerPre = new Timer();
    RelativeLayout relativeLayout3;
    /**
     * Banner position label such as 2/5, written by MyBroadCatst.
     */
    public static TextView tv_count_num;
    EditText etNum;
    TextView tv_quanchang;
    TextView tv_xian78;
    /**
     * Cell counts reported by SameAdapter and BrandAdpter: the row count of their reply, capped at
     * 8.
     */
    private int sameCount = 0;
    private int brandCount = 0;
    WareListData wareListData;
    DataResult dataResult;
    TextView tv_xiangou_dan;
    TextView tv_xiaoliang_num;
    TextView tv_xiaoliang_dan;
    TextView tv_day_head;
    TextView tv_time_head;
    TextView tv_fen_head;
    TextView tv_miao_head;
    TextView tv_haomiao_head;
    //轮播图数据
    List<BannerItemData> datas;
    TextView tv_tiaojian;
    TextView tv_cuxiao_title;
    /**
     * Static handle to the product page whose initView ran last; BrandAdpter finishes it when it
     * opens another product.
     */
    public static ProductActivity productActivity;
    EditText et_input_number;
    //添加规格
    FlowLayout mFlowKouweiLayout;
    /**
     * SKUs of this product from the detail reply; addKouweiType builds one checkbox per entry and
     * posware indexes into it.
     */
    public List<SkuBean> goodsDetailSkuList=new ArrayList<>();
    /**
     * Checkbox of the chosen SKU, unchecked before another one is checked so only one box shows as
     * selected.
     */
    CheckBox currentSelectChildrenChecktype;
    RelativeLayout r19_pop;
    /**
     * Chosen SKU. It starts as an empty SkuBean whose null skuId makes the dialog buttons ask for
     * a choice, and addKouweiType replaces it with an entry of goodsDetailSkuList.
     */
    public SkuBean currentSelectTasteList = new SkuBean();
    /**
     * Id of the coupon returned to onActivityResult; passed on to the order page in the address
     * reply.
     */
    String couponIdStr;
    String id;
    String priceStr;
    /**
     * Quantity text read from the dialog field when the go or confirm button is pressed.
     */
    String num = "1";
    View headerView;
    View view_head;
    View view_head1;
    /**
     * Collect state from the type 19 reply; the detail reply copies it into getWareDetail.collect,
     * which is why the detail is requested only after that reply.
     */
    private boolean iscollect = false;
    private ListView listView;
    /**
     * Number of detail pictures, used with count_ware to find which list row starts each tab
     * section.
     */
    private int count_detail;
    ReleaseLoadImage releaseLoadImage;
    int type = 0;
    /**
     * Index in goodsDetailSkuList of the chosen SKU, -1 until addKouweiType matches one; the
     * add-to-cart reply writes shopcartQty to that entry.
     */
    int posware=-1;
    TextView tv_dian;
    List<GetShopCarList.SellerWare> mlist = new ArrayList<>();
    TextView tv_qiding;
    private TextView tv_qiding_dan;
    TextView tv_stock;
    private TextView tv_stock_dan;
    private TextView tv_priceunit;
    TextView tv_jian_value;
    TextView tv_is_contain_youfei;
    /**
     * Reads the intent extras before initView, because initView sends requests at once that carry
     * id and skuId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AOneApplication.instance.addPicActivity(this);
        setContentView(R.layout.activity_product);
        initDate();
        myBroadCast = new MyBroadCatst();
        // Registered here and unregistered in onDestroy. Each com.taltevio.refresh broadcast updates
        // the banner counter.
        registerReceiver(myBroadCast, new IntentFilter("com.taltevio.refresh"));
        initView();
    }

    /**
     * Tears down the page: the receiver is unregistered, both countdown timers are cancelled so
     * their tasks stop posting view updates, the content is swapped for an empty layout and view
     * references are dropped. Everything after the timers sits in one try, so an exception skips
     * the remaining steps, including clearing the image loader's memory cache.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myBroadCast != null){
            unregisterReceiver(myBroadCast);
            myBroadCast = null;
        }
        timer.cancel();
        timerPre.cancel();
        try {
            // Replacing the content with an empty layout detaches the page's view tree before the
            // references below are cleared.
            setContentView(R.layout.view_null);
            et_input_number =null;
            tvProduce=null;
            view_produce=null;

            mlist =null;
            mEvaluadapt=null;
            datas = null;

            tvName=null;
            tvPrice=null;
            tvSelectMoreEvalute=null;
            tv_old_price1=null;
            tv_is_collect=null;
            tv_sale_num=null;
            tv_colect_num=null;
            tv_invite_num=null;
            tv_parename_value=null;
            tv_spec_name=null;
            tv_cuxiao=null;
            tv_param_size=null;
            tv_couponList_name=null;
            tv_baozhiqi=null;
            tv_canshu=null;

            r_is_collect=null;
            list=null;
            getAllComments=null;
            if (linearLayout1 != null) {
                linearLayout1.removeAllViews();
            }
            if (linearLayout != null) {
                linearLayout.removeAllViews();
            }
            linearLayout=null;
            linearLayout1=null;
            imageLoder.clearMemoryCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the goods id and SKU id from the launching intent and creates the empty banner list
     * that the detail reply fills.
     */
    private void initDate() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        skuId = intent.getStringExtra("skuId");
        datas = new ArrayList<>();
    }

    /**
     * Requests the first page of up to 10 related goods for this product; the reply arrives as
     * type 50 and feeds SameAdapter.
     */
    private void getList() {
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        util.pS("goodsId", String.valueOf(id));
        util.pS("page", String.valueOf(1));
        util.pS("rows", String.valueOf(10));
        MyUtils.commonParameter(util);
        util.post(Constans.getRelationRecommend, this, 50, this, false);
    }

    /**
     * Requests the first page of up to 10 goods of the same brand; the reply arrives as type 51
     * and feeds BrandAdpter.
     */
    private void getBrand() {
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        util.pS("goodsId", id);
        util.pS("page", String.valueOf(1));
        util.pS("rows", String.valueOf(10));
        MyUtils.commonParameter(util);
        util.post(Constans.getBrandDetailById, this, 51, this,true);
    }

    /**
     * Wires views and listeners, then fires the first requests. Most product fields live in
     * headerView, which is added as the list view's header; the tabs, back-to-top button, cart
     * badge and bottom bar come from the activity layout. productActivity is pointed at this
     * instance here.
     */
    private void initView() {
        imageLoder = ILUtil.getImageLoder();
        findViewById(R.id.rl_back).setOnClickListener(this);
        productActivity =this;
        listView = (ListView) findViewById(R.id.lv);
        lvProduceDetail = listView;
        tv_dian = (TextView) findViewById(R.id.tv_dian);
        view_head = findViewById(R.id.view_head);
        r_xiajia = (RelativeLayout) findViewById(R.id.r_xiajia);
        iv_top = (ImageView) findViewById(R.id.iv_top);
        iv_kefu = (ImageView) findViewById(R.id.iv_kefu);
        iv_kefu.setOnClickListener(this);
        iv_top.setOnClickListener(this);
        // Inflated without a parent and added as the list header, so the whole product section
        // scrolls with the list.
        headerView = getLayoutInflater().inflate(R.layout.product_detail, null);
        // A second tab layout whose tab views are kept in the same styling state as the top tabs
        // by common_ware, comon_detail and comon_evaluate.
        View view = getLayoutInflater().inflate(R.layout.item_pop_head1, null);
        listView.addHeaderView(headerView);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        r19 = (RelativeLayout) headerView.findViewById(R.id.r19);
        tv_label = (TextView) headerView.findViewById(R.id.tv_label);
        tv_new_xiangou = (TextView) headerView.findViewById(R.id.tv_new_xiangou);
        tv9 = (TextView) headerView.findViewById(R.id.tv9);
        tv_new_xiangou_dan = (TextView) headerView.findViewById(R.id.tv_new_xiangou_dan);
        tv_cuxiao_title = (TextView) headerView.findViewById(R.id.tv_cuxiao_title);
        headerView.findViewById(R.id.iv_back).setOnClickListener(this);
        tv_tiaojian = (TextView) headerView.findViewById(R.id.tv_tiaojian);
        tv_quanchang = (TextView) headerView.findViewById(R.id.tv_quanchang);
        tv_xian99 = headerView.findViewById(R.id.tv_xian99);
        gv_same = (ComputeHeightGrideView) headerView.findViewById(R.id.gv_same);
        gv_pic = (ComputeHeightGrideView) headerView.findViewById(R.id.gv_pic);
        relativeLayout3 = (RelativeLayout) headerView.findViewById(R.id.relativeLayout3);
        tv_count_num = (TextView) headerView.findViewById(R.id.tv_count_num);
        tv_detail.setOnClickListener(this);
        tv_pinglun = (TextView) findViewById(R.id.tv_pinglun);
        tv_pinglun.setOnClickListener(this);
        tv_shangpin = (TextView) findViewById(R.id.tv_shangpin);
        tv_shangpin.setOnClickListener(this);
        tv_tuihuo = (TextView) headerView.findViewById(R.id.tv_tuihuo);
        tv_zizeng = (TextView) headerView.findViewById(R.id.tv_zizeng);
        tv_detail_xian = (TextView) findViewById(R.id.tv_detail_xian);
        tv_pinglun_xian = (TextView) findViewById(R.id.tv_pinglun_xian);
        tv_shangpin_xian = (TextView) findViewById(R.id.tv_shangpin_xian);
        tv_pop_detail = (TextView) view.findViewById(R.id.tv_pop_detail);
        tv_pop_shangpin = (TextView) view.findViewById(R.id.tv_pop_shangpin);
        tv_qiding = (TextView) headerView.findViewById(R.id.tv_qiding);
        tv_stock = (TextView) headerView.findViewById(R.id.tv_stock);
        ly_select_coupon = (LinearLayout) headerView.findViewById(R.id.ly_select_coupon);
        tv_xian78 = (TextView) headerView.findViewById(R.id.tv_xian78);
        tv_xiangou_num = (TextView) headerView.findViewById(R.id.tv_xiangou_num);
        tv_xiangou_dan = (TextView) headerView.findViewById(R.id.tv_xiangou_dan);
        tv_xiaoliang_num = (TextView) headerView.findViewById(R.id.tv_xiaoliang_num);
        tv_xiaoliang_dan = (TextView) headerView.findViewById(R.id.tv_xiaoliang_dan);
        tv_day_head = (TextView) headerView.findViewById(R.id.tv_day_head);
        tv_time_head = (TextView) headerView.findViewById(R.id.tv_time_head);
        tv_fen_head = (TextView) headerView.findViewById(R.id.tv_fen_head);
        tv_miao_head = (TextView) headerView.findViewById(R.id.tv_miao_head);
        tv_haomiao_head = (TextView) headerView.findViewById(R.id.tv_haomiao_head);
        tv1 = (TextView) headerView.findViewById(R.id.tv1);
        view_head1 = headerView.findViewById(R.id.view_head);
        r12 = (RelativeLayout) headerView.findViewById(R.id.r12);
        headerView.findViewById(R.id.tv_same).setOnClickListener(this);
        headerView.findViewById(R.id.tv_sort).setOnClickListener(this);
        tv_pop_shangpin.setOnClickListener(this);
        tv_pop_detail.setOnClickListener(this);
        tv_pop_pinglun = (TextView) view.findViewById(R.id.tv_pop_pinglun);
        tv_pop_pinglun.setOnClickListener(this);
        tv_pop_detail_xian = (TextView) view.findViewById(R.id.tv_pop_detail_xian);
        tv_pop_pinglun_xian = (TextView) view.findViewById(R.id.tv_pop_pinglun_xian);
        tv_pop_shangpin_xian = (TextView) view.findViewById(R.id.tv_pop_shangpin_xian);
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
        findViewById(R.id.rl_share).setVisibility(View.GONE);
        ly_cuxiao = (LinearLayout) headerView.findViewById(R.id.ly_cuxiao);
        tv_cuxiao = (TextView) headerView.findViewById(R.id.tv_cuxiao);
        tv_param_size = (TextView) headerView.findViewById(R.id.tv_param_size);
        headerView.findViewById(R.id.r_brand).setOnClickListener(this);
        headerView.findViewById(R.id.r_same).setOnClickListener(this);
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
        tv_canshu = (TextView) findViewById(R.id.tv_canshu);

        findViewById(R.id.r_canshu).setOnClickListener(this);

        findViewById(R.id.tv_brand_more).setOnClickListener(this);
        tv_invite_num = (TextView) headerView.findViewById(R.id.tv_invite_num);
        tv_parename_value = (TextView) headerView.findViewById(R.id.tv_parename_value);

        r_is_collect = (RelativeLayout) headerView.findViewById(R.id.r_is_collect);
        r_is_collect.setOnClickListener(this);
        findViewById(R.id.rl_produce).setOnClickListener(this);
        tvSelectMoreEvalute = (TextView) headerView.findViewById(R.id.tv_select_more_evalute);
        tvSelectMoreEvalute.setOnClickListener(this);
        ImageView view1 = (ImageView) findViewById(R.id.iv_reduce);
        ImageView view2 = (ImageView) findViewById(R.id.iv_add);
        RelativeLayout layout = (RelativeLayout) headerView.findViewById(R.id.r);
        et_input_number = (EditText) findViewById(R.id.et_input_number);
        MyUtils.trendsHeight(layout, 10, 10);

        //产品详情
        findViewById(R.id.rl_roduce_detail).setOnClickListener(this);
        tv_join_shopp_cart = (TextView) findViewById(R.id.tv_join_shopp_cart);
        findViewById(R.id.tv_join_shopp_cart).setOnClickListener(this);
        findViewById(R.id.r_go_buy).setOnClickListener(this);

        scContent = (ScrollView) findViewById(R.id.sc_content);
        tvProduce = (TextView) findViewById(R.id.tv_produce);
        view_produce = findViewById(R.id.view_produce);
        view_produce_detail = findViewById(R.id.view_produce_detail);
        tv_produce_detail = (TextView) findViewById(R.id.tv_produce_detail);
        list = new ArrayList<>();
        getAllComments = new ArrayList<>();
        // Main-page minus button: a user with no token is sent to login; otherwise the quantity
        // drops by one but never below 1, so at 1 a toast appears and the field keeps 1.
        view1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(SPUtils.getTK())) {
                    Intent intent = new Intent(ProductActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    MyUtils.hideIMM(view);
                    int number = MyUtils.parseInt(et_input_number.getText().toString());
                    int num = number - 1;
                    if (num <= 0) {
                        ToastUtils.showCustomToast(ProductActivity.this, "请选择至少一件商品");
                    } else {
                        et_input_number.setText(num + "");
                    }
                }
            }
        });
        // Main-page plus button: same login check, then adds one with no upper bound in this
        // handler.
        view2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(SPUtils.getTK())) {
                    Intent intent = new Intent(ProductActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    MyUtils.hideIMM(view);
                    int number = MyUtils.parseInt(et_input_number.getText().toString());
                    number += 1;
                    et_input_number.setText(String.valueOf(number));
                }
            }
        });

        // Starts the page's requests; each reply lands in returnJsonResult under its type code:
        // comments 3, brand goods 51, related goods 50, cart count 10 and collect state 19, whose
        // handler then asks for the detail (2).
        shangppinpingjia();
        getAllComment();
        getBrand();
        getList();
        getShopCarList();
        getCollect();

        // Shows the back-to-top button and the fixed header once the list has scrolled past its
        // first row, and highlights the tab of the section at the top.
        listView.setOnScrollListener(new  AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                Log.e("111",firstVisibleItem+"");
                if (firstVisibleItem>=1){
                    iv_top.setVisibility(View.VISIBLE);
                    view_head.setVisibility(View.VISIBLE);
                }else {
                    iv_top.setVisibility(View.GONE);
                    view_head.setVisibility(View.GONE);
                }
                // 根据第一个可见条目切换顶部的商品/详情/评论标签
                if (firstVisibleItem == count_ware+2 || firstVisibleItem==count_ware+count_detail) {
                    comon_detail();
                } else if (firstVisibleItem  >=1 && firstVisibleItem <count_ware+2){

                    common_ware();
                }else if (firstVisibleItem==count_ware+count_detail+1) {
                    comon_evaluate();

                }
            }
        });
        // Image options for the two goods grids: a placeholder while loading, for an empty URI and
        // on failure, memory and disc caching, and RGB_565 decoding, which uses two bytes per
        // pixel instead of the four of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.moren) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.moren)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.moren)  // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)  // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)  // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)  // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)  // 设置图片的解码类型
                .build();
    }

    /**
     * 评价
     */
    private void shangppinpingjia() {
        // Attaches the adapter on the first call and only notifies it on later ones, so the list
        // view keeps a single adapter instance.
        if (mEvaluadapt == null) {
            mEvaluadapt = new EvaluteAdapt();
            listView.setAdapter(mEvaluadapt);
        } else {
            mEvaluadapt.notifyDataSetChanged();
        }
    }


    /**
     * Asks for the first three comments of this goods id; the reply (type 3) sets the comment tab
     * labels and count_evaluate. Unlike the other requests it sends no token or common parameters.
     */
    private void getAllComment() {
        MyPostUtil util = MyUtils.creat();
        util.pS("sellerWareId", String.valueOf(id));
        util.pS("page", "1");
        util.pS("rows", "3");
        util.post(Constans.getAllComment, this, 3, this, false);

    }

    /**
     * Fetches the cart item count for site 1; the reply (type 10) sets flag and the badge.
     */
    public void getShopCarList() {
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        MyUtils.commonParameter(util);
        util.pS("siteId", String.valueOf(1));
        util.post(Constans.getShopCarCount, this, 10, this, false);
    }

    //查询商品详情里的信息
    private void getWareDetail() {
        // Requests the full detail for this goods id and SKU. It is called from the collect-state
        // reply, so iscollect is already known when case 2 copies it into the detail.
        MyPostUtil util = MyUtils.creat();
        util.pS("goodsId", String.valueOf(id));
        util.pS("token", SPUtils.getTK());
        util.pS("skuId",skuId);
        MyUtils.commonParameter(util);
        util.post(Constans.getWareDetail, this, 2, this,true);
    }

    /**
     * Asks whether this goods id and SKU are collected, with type 2 in the request body; the reply
     * is handled as type 19.
     */
    private void getCollect() {
        MyPostUtil util = MyUtils.creat();
        util.pS("skuId",skuId);
        util.pS("type", String.valueOf(2));
        util.pS("collectId", id);
        MyUtils.commonParameter(util);
        util.post(Constans.isCollect, this, 19, this,true);
    }

    /**
     * 收藏or取消收藏商品
     */
    public void addOrDelete() {
        // Toggles the collect state, sending 2 when the detail says collected and 1 otherwise. It
        // returns early before the detail loads because the current state comes from
        // getWareDetail. The reply (type 5) re-reads the state, which in turn reloads the detail.
        if (getWareDetail == null) {
            return;
        }
        MyPostUtil util = MyUtils.creat();
        util.pS("collectId", String.valueOf(id));
        util.pS("token", SPUtils.getTK());
        util.pS("skuId",skuId);
        util.pS("type", String.valueOf(2));
        if (getWareDetail.collect) {
            util.pS("addOrDelete", "2");
        } else {
            util.pS("addOrDelete", "1");
        }
        MyUtils.commonParameter(util);
        util.post(Constans.addOrDelete, this, 5, this,true);
    }

    /**
     * Posts one add-to-cart request for site 1 with addQty as the text typed in the dialog; the
     * reply is handled as type 1.
     */
    public void addShopCar(String goodsId, String addQty,int skuid) {
        MyPostUtil util = MyUtils.creat();
        util.pS("addQty", addQty);
        util.pS("token", SPUtils.getTK());
        util.pS("goodsId", goodsId);
        util.pS("skuId", String.valueOf(skuid));
        util.pS("siteId", String.valueOf(1));
        MyUtils.commonParameter(util);
        util.post(Constans.addShopCar, this, 1, this,true);
    }


    /**
     * Rebuilds the SKU chooser with one checkbox per entry in goodsDetailSkuList. If no SKU is
     * chosen yet, the one whose id equals the intent's skuId becomes chosen; the chosen box is
     * checked, posware set and refreshDate run. Because the match is tested before the check, the
     * preselected SKU is checked in the same pass.
     */
    private void addKouweiType(FlowLayout mFlowTagLayout) {
        mFlowTagLayout.removeAllViews();
        LayoutInflater mInflater = LayoutInflater.from(this);
        for (int i = 0; i < goodsDetailSkuList.size(); i++) {
            SkuBean skuBean = goodsDetailSkuList.get(i);
            if(TextUtils.isEmpty(currentSelectTasteList.skuId)){
                if(skuBean.skuId.equals(skuId)){
                    currentSelectTasteList=skuBean;
                }
            }
            View childrenView = mInflater.inflate(R.layout.check_type_view, null, false);
            CheckBox mTextChildren = (CheckBox) childrenView.findViewById(R.id.cb_check);
            if (MyUtils.isSame(currentSelectTasteList.skuId, skuBean.skuId)) {
                mTextChildren.setChecked(true);
                posware = i;
                currentSelectChildrenChecktype = mTextChildren;

                refreshDate();
            }
            final int finalI = i;
            mTextChildren.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = 0;
                    // A tap on another SKU moves the selection and refreshes the dialog. A tap on
                    // the chosen SKU checks it again, since a CheckBox toggles itself on click;
                    // the selection can thus be changed but never cleared.
                    if (currentSelectChildrenChecktype != null) {
                        currentSelectChildrenChecktype.setChecked(false);
                    }
                    if (!MyUtils.isSame(currentSelectTasteList.skuId, skuBean.skuId)) {
                        currentSelectChildrenChecktype = (CheckBox) v;
                        currentSelectTasteList = skuBean;
                        currentSelectChildrenChecktype.setChecked(true);
                        tv_canshu.setText("已选:  “" + currentSelectTasteList.skuName+"”");
                        posware = finalI;
                        refreshDate();

                    } else {
                        if (currentSelectChildrenChecktype != null) {
                            currentSelectChildrenChecktype.setChecked(true);
                        }
                    }
                }
            });
            mTextChildren.setText(skuBean.skuName);

            mFlowTagLayout.addView(childrenView);
        }
    }

    /**
     * Copies the chosen SKU into the cart dialog: image, start quantity and step text, starting
     * quantity, promotion quantity row, buy-limit row, prices, stock and name. It writes
     * tv_pop_increment and etNum without null checks, so it may run only after createRuidDialog
     * has looked them up; addKouweiType is called there after those lookups.
     */
    private void refreshDate() {
        if (currentSelectTasteList != null && ivPic != null) {
            if (!TextUtils.isEmpty(currentSelectTasteList.goodsImg)) {
                UILUtils.displayImage(this,MyUtils.getImage(currentSelectTasteList.goodsImg),ivPic);
            }
        }
        tv_pop_increment.setText(currentSelectTasteList.startQty + MyUtils.HasDigit(currentSelectTasteList.unitName) + "起订," + MyUtils.addincrement(currentSelectTasteList.increment) + MyUtils.HasDigit(currentSelectTasteList.unitName) + "起增");
        // With no quantity in the cart the field starts at the start quantity; otherwise it starts
        // at one step from MyUtils.addincrement. Example: startQty 5 and step 3 give 5 for a fresh
        // SKU and 3 once it has been added.
        if (currentSelectTasteList != null && TextUtils.isEmpty(currentSelectTasteList.shopcartQty)) {
            num_str = currentSelectTasteList.startQty;
            etNum.setText(num_str);
            // A non-negative result from MyUtils.activityDiWareNum shows the promotion quantity
            // row, labelled as a full-reduction quantity for activity type 30 and as a discount
            // quantity otherwise; a negative result hides the row.
            int newWareNum = MyUtils.activityDiWareNum(currentSelectTasteList.activityType,currentSelectTasteList.objQty,currentSelectTasteList.userLimit,currentSelectTasteList.usedQty,currentSelectTasteList.activityUsedQty);
            if(newWareNum>=0){
                MyUtils.isdisNumGone(r12_pop);
                if (MyUtils.getActivityStr(currentSelectTasteList.activityType).equals("30")) {
                    tv9_pop.setText("可满减量");
                }else {
                    tv9_pop.setText("可优惠量");
                }
                tv_pop_xiangou_num.setText(""+newWareNum);
                tv_pop_xiangou_dan.setText(MyUtils.HasDigit(getWareDetail.unitName));
            }else {
                r12_pop.setVisibility(View.GONE);
            }

            // A buyLimit of -1 hides the purchase limit row; any other value is shown with the
            // unit.
            if (currentSelectTasteList.buyLimit != -1) {
                r19_pop.setVisibility(View.VISIBLE);
                tv_pop_new_xiangou.setText(String.valueOf(currentSelectTasteList.buyLimit));
                tv_pop_new_xiangou_dan.setText(MyUtils.HasDigit(currentSelectTasteList.unitName));
            } else {
                r19_pop.setVisibility(View.GONE);
            }
        } else if (currentSelectTasteList != null && !TextUtils.isEmpty(currentSelectTasteList.shopcartQty)) {
            num_str = "" + MyUtils.addincrement(currentSelectTasteList.increment);
            //最多可购买量
            int newWareNum = MyUtils.activityDiWareNum(currentSelectTasteList.activityType,currentSelectTasteList.objQty,currentSelectTasteList.userLimit,currentSelectTasteList.usedQty,currentSelectTasteList.activityUsedQty);
            if(newWareNum>=0){
                MyUtils.isdisNumGone(r12_pop);
                if (MyUtils.getActivityStr(currentSelectTasteList.activityType).equals("30")) {
                    tv9_pop.setText("可满减量");
                }else {
                    tv9_pop.setText("可优惠量");
                }

                tv_pop_xiangou_num.setText(""+newWareNum);
                tv_pop_xiangou_dan.setText(MyUtils.HasDigit(getWareDetail.unitName));
            }else {
                r12_pop.setVisibility(View.GONE);
            }
            etNum.setText(num_str);
        }
        if (currentSelectTasteList != null && tvdlgPrice != null) {
            tvdlgPrice.setText(MyUtils.format1(currentSelectTasteList.discountPrice));
            // The old price row shows only when memberPrice and discountPrice differ after
            // MyUtils.format10; the old price text is set in both cases.
            if (MyUtils.format10(currentSelectTasteList.memberPrice).doubleValue() == MyUtils.format10(currentSelectTasteList.discountPrice).doubleValue()) {
                relativeLayout3_dl.setVisibility(View.GONE);
                tvdloldprice.setVisibility(View.GONE);
                tvdloldprice.setText("¥ " + MyUtils.format1(currentSelectTasteList.memberPrice));
            } else {
                relativeLayout3_dl.setVisibility(View.VISIBLE);
                tvdloldprice.setVisibility(View.VISIBLE);
                tvdloldprice.setText("¥ " + MyUtils.format1(currentSelectTasteList.memberPrice));
            }
            tvdlpriceunit.setText(" " + MyUtils.HasDigit(currentSelectTasteList.unitName));
        }
        if (currentSelectTasteList != null && tvdlgkucun != null) {
            tvdlgkucun.setText("库存" + currentSelectTasteList.stock + MyUtils.HasDigit(currentSelectTasteList.unitName));
        }
        if (currentSelectTasteList != null && tvdlselect != null) {
            tvdlselect.setText("已选:" + currentSelectTasteList.skuName);
        }
    }

    /**
     * Loads the user's addresses; the reply (type 7) opens the order page with the default address
     * or the address picker.
     */
    private void getData() {
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        util.post(Constans.load, this, 7, this, false);
    }

    //加入购物车弹框
    public void createRuidDialog(int i) {
        // Builds and shows the bottom cart dialog. Field lookups come first because addKouweiType,
        // near the end, calls refreshDate, which writes into them. The product image is taken from
        // getWareDetail, so the detail must have arrived before this is called.
        dlgGouwu = new Dialog(this, R.style.mydlgstyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_new_select_rule, null);
        etNum = (EditText) view.findViewById(R.id.et_input_number);
        tv_pop_increment = (TextView) view.findViewById(R.id.tv_pop_increment);

        r12_pop = (RelativeLayout) view.findViewById(R.id.r12_pop);
        tv9_pop = (TextView) view.findViewById(R.id.tv9_pop);
        r19_pop = (RelativeLayout) view.findViewById(R.id.r19_pop);
        tv_pop_xiangou_num = (TextView) view.findViewById(R.id.tv_pop_xiangou_num);
        tv_pop_xiangou_dan = (TextView) view.findViewById(R.id.tv_pop_xiangou_dan);
        tv_pop_new_xiangou = (TextView) view.findViewById(R.id.tv_pop_new_xiangou);
        tv_pop_new_xiangou_dan = (TextView) view.findViewById(R.id.tv_pop_new_xiangou_dan);

        // Restores the last quantity, which refreshDate replaces once a SKU is matched.
        etNum.setText(num_str);

        dlgGouwu.setContentView(view);
        final TextView tvConfirm = (TextView) view.findViewById(R.id.tv_dlg_ok);
        final TextView add_shop = (TextView) view.findViewById(R.id.tv_add_shop);
        final TextView go = (TextView) view.findViewById(R.id.tv_go);
        LinearLayout linearLayout1 = (LinearLayout) view.findViewById(R.id.linearLayout1);
        RelativeLayout r_dlg_ok = (RelativeLayout) view.findViewById(R.id.r_dlg_ok);
        linearLayout1.setVisibility(View.GONE);
        r_dlg_ok.setVisibility(View.VISIBLE);
        tvConfirm.setText("加入购物车");
        // Adds the intent's goods id and SKU after checking only that the quantity is non-empty,
        // non-zero and within the product's stock; the start quantity and step rules of the
        // confirm button are not applied here.
        add_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    if (TextUtils.isEmpty(etNum.getText().toString())) {
                        ToastUtils.showCustomToast(ProductActivity.this, "购买数量不能为空");
                    } else {
                        //判断库存
                        String num = etNum.getText().toString();

                        if (MyUtils.parseInt(num) == 0) {
                            ToastUtils.showCustomToast(ProductActivity.this, "购买数量至少一件以上");


                        } else if (MyUtils.parseInt(num) > getWareDetail.stock) {
                            ToastUtils.showCustomToast(ProductActivity.this, "库存不足");

                        } else {
                            addShopCar(id,num,Integer.parseInt(skuId));
                        }
                    }
                }
            }
        });
        // Runs the same empty, SKU, zero and stock checks as the confirm button and shows their
        // toasts, but sends no request when they pass.
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(etNum.getText().toString())){
                    ToastUtils.showCustomToast(ProductActivity.this,"购买数量不能为空");
                }
                if (currentSelectTasteList.skuId == null ) {
                    ToastUtils.showCustomToast(ProductActivity.this,"请选择规格" );
                } else {
                    num = etNum.getText().toString();
                    if (MyUtils.parseInt(num) == 0) {
                        ToastUtils.showCustomToast(ProductActivity.this,"购买数量至少一件以上");

                    } else if (currentSelectTasteList != null && MyUtils.parseInt(num) > Integer.parseInt(currentSelectTasteList.stock)) {
                        ToastUtils.showCustomToast(ProductActivity.this,"库存不足");

                    }
                }
            }
        });
        // Confirm button: checks that the quantity is present, that a SKU is chosen and the stock,
        // then applies the start quantity and step rules before adding the chosen SKU to the cart.
        r_dlg_ok.setOnClickListener(new View.OnClickListener() {
            int number;

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etNum.getText().toString())) {
                    ToastUtils.showCustomToast(ProductActivity.this,"购买数量不能为空");

                } else {

                    if (currentSelectTasteList.skuId== null) {
                        ToastUtils.showCustomToast(ProductActivity.this,"请选择规格");

                    } else {
                        num = etNum.getText().toString();
                        if (MyUtils.parseInt(num) == 0) {
                            ToastUtils.showCustomToast(ProductActivity.this,"购买数量至少一件以上");

                        } else if (currentSelectTasteList != null && MyUtils.parseInt(num) > Integer.parseInt(currentSelectTasteList.stock)) {
                            ToastUtils.showCustomToast(ProductActivity.this,"库存不足");
                        } else if (currentSelectTasteList != null && TextUtils.isEmpty(currentSelectTasteList.shopcartQty)) {
                            // For a SKU not yet in the cart the quantity must be at least startQty
                            // and exceed it by a whole number of steps. Example with startQty 5
                            // and step 3: 11 is 6 over, a multiple of 3, so it is sent; 10 is 5
                            // over, so the field is rounded to 3 + 5 = 8 and the message is shown
                            // instead.
                            if (Integer.parseInt(num) < Integer.parseInt(currentSelectTasteList.startQty)) {
                                ToastUtils.showCustomToast(ProductActivity.this,"购买数量不能小于起订量!");
                            } else {
                                if (Integer.parseInt(num) >= Integer.parseInt(currentSelectTasteList.startQty)) {
                                    number = (Integer.parseInt(num)) - Integer.parseInt(currentSelectTasteList.startQty);
                                } else {
                                    number = Integer.parseInt(num);
                                }
                                if (number < 0 || number % MyUtils.addincrement(currentSelectTasteList.increment) != 0) {
                                    if (number >= 0) {
                                        number = (number / MyUtils.addincrement(currentSelectTasteList.increment)) * MyUtils.addincrement(currentSelectTasteList.increment) + Integer.parseInt(currentSelectTasteList.startQty);
                                        etNum.setText(String.valueOf(number));
                                    }
                                    ToastUtils.showCustomToast(ProductActivity.this,MyUtils.str_message);

                                } else {

                                    addShopCar(currentSelectTasteList.goodsId,num,Integer.parseInt(currentSelectTasteList.skuId));
                                }
                            }
                        } else if (currentSelectTasteList != null && !TextUtils.isEmpty(currentSelectTasteList.shopcartQty)) {
                            // For a SKU already in the cart the quantity must be at least the raw
                            // increment and a whole number of steps. Example with step 3: 7 is
                            // rounded down to 6 in the field and not sent; 6 is sent.
                            if (Integer.parseInt(num) < Integer.parseInt(currentSelectTasteList.increment)) {
                                ToastUtils.showCustomToast(ProductActivity.this,"购买数量不能小于自增量!");
                            } else {
                                number = Integer.parseInt(num);
                                if (number <= 0 || number % MyUtils.addincrement(currentSelectTasteList.increment) != 0) {
                                    if (number > 0) {
                                        number = number / MyUtils.addincrement(currentSelectTasteList.increment) * MyUtils.addincrement(currentSelectTasteList.increment);
                                        etNum.setText(String.valueOf(number));
                                    }
                                    ToastUtils.showCustomToast(ProductActivity.this,MyUtils.str_message);

                                } else {
                                    addShopCar(currentSelectTasteList.goodsId,num,Integer.parseInt(currentSelectTasteList.skuId));
                                }
                            }
                        }
                    }
                }
            }
        });
        ImageView iv_reduce = (ImageView) view.findViewById(R.id.iv_reduce);
        ImageView iv_add = (ImageView) view.findViewById(R.id.iv_add);
        ivPic = (ImageView) view.findViewById(R.id.iv_pic);
        tvdlgPrice = (TextView) view.findViewById(R.id.tv_price);
        tvdloldprice = (TextView) view.findViewById(R.id.tv_old_price);
        tvdlpriceunit = (TextView) view.findViewById(R.id.tv_priceunit);
        relativeLayout3_dl= (RelativeLayout) view.findViewById(R.id.relativeLayout3);
        tvdlgkucun = (TextView) view.findViewById(R.id.tv_kucun);
        tvdlselect = (TextView) view.findViewById(R.id.tv_select);
        UILUtils.displayImage(this,MyUtils.getImage(getWareDetail.goodsImg),ivPic);
        //减少按钮
        iv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialog minus button: lowers the quantity by one step only if the result stays at
                // or above startQty for a fresh SKU, or at or above the increment for one already
                // in the cart. Example with startQty 5 and step 3: 8 becomes 5, then 5 stays.
                if (TextUtils.isEmpty(etNum.getText().toString())) {
                    ToastUtils.showCustomToast(ProductActivity.this,"购买数量不能为空");
                } else {
                    if(currentSelectTasteList.skuId==null){
                        ToastUtils.showCustomToast(ProductActivity.this,"请选择一种规格");
                    }else {
                        if (currentSelectTasteList!=null && TextUtils.isEmpty(currentSelectTasteList.shopcartQty)) {
                            int num = Integer.parseInt(etNum.getText().toString());
                            if ((num - MyUtils.addincrement(currentSelectTasteList.increment)) >= Integer.parseInt(currentSelectTasteList.startQty)) {
                                etNum.setText("" + (num - MyUtils.addincrement(currentSelectTasteList.increment)));
                            }
                        } else if (currentSelectTasteList != null && !TextUtils.isEmpty(currentSelectTasteList.shopcartQty)) {
                            int num = Integer.parseInt(etNum.getText().toString());
                            if ((num - MyUtils.addincrement(currentSelectTasteList.increment)) >= Integer.parseInt(currentSelectTasteList.increment)) {
                                etNum.setText("" + (num - MyUtils.addincrement(currentSelectTasteList.increment)));
                            }
                        }
                    }
                }

            }
        });
        // Keeps num_str equal to the field after every edit, including the setText calls made by
        // the buttons and refreshDate.
        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                num_str = etNum.getText().toString();
            }

        });

        //增加按钮
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialog plus button: an empty field is first seeded as refreshDate does, then one
                // step is added if the total stays within the SKU's stock, otherwise the stock is
                // shown. Example with stock 10 and step 3: 7 becomes 10, while 8 stays 8 with a
                // toast.
                if (currentSelectTasteList.skuId== null) {
                    ToastUtils.showCustomToast(ProductActivity.this,"请选择一种规格");
                } else {
                    if (TextUtils.isEmpty(etNum.getText().toString())) {
                        if (currentSelectTasteList != null && TextUtils.isEmpty(currentSelectTasteList.shopcartQty)) {
                            num_str = currentSelectTasteList.startQty;
                            etNum.setText(num_str);
                        } else if (currentSelectTasteList != null && !TextUtils.isEmpty(currentSelectTasteList.shopcartQty)) {
                            num_str = "" + MyUtils.addincrement(currentSelectTasteList.increment);
                            etNum.setText(num_str);
                        }
                    }
                    int num = Integer.parseInt(etNum.getText().toString());
                    if ((num + MyUtils.addincrement(currentSelectTasteList.increment)) <= Integer.parseInt(currentSelectTasteList.stock)) {
                        etNum.setText("" + (num + MyUtils.addincrement(currentSelectTasteList.increment)));
                    } else {
                        ToastUtils.showCustomToast(ProductActivity.this,"当前最大库存为" + currentSelectTasteList.stock);
                    }
                }
            }
        });

        //添加口味
        mFlowKouweiLayout = (FlowLayout) view.findViewById(R.id.type_kouwei_flow);
        // Runs after every dialog view above has been looked up, because the preselection inside
        // it calls refreshDate, which writes into them.
        addKouweiType(mFlowKouweiLayout);

        // 点击弹框的收起按钮关闭弹框
        view.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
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
        dlgGouwu.show();
        // Gravity is set on the window after show, pinning the dialog to the bottom; the content
        // is then stretched to the screen width reported by the application.
        dlgGouwu.getWindow().setGravity(Gravity.BOTTOM);
        //指定宽高
        view.setLayoutParams(new FrameLayout.LayoutParams(AOneApplication.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 轮播图设置
     */
    private void initViewPage() {
        // Sets up the banner from datas: the dot indicator gets one dot per picture, the adapter's
        // click callback does nothing, and the pager's timer starts. It is called from the detail
        // reply when basicGoodsPicList is non-empty; vp stays null until then.
        DotSetView dsv = (DotSetView) findViewById(R.id.dots);
        dsv.setCount(datas.size());
        vp = (BannerViewPager) findViewById(R.id.my_viapger);

        r_banner = (RelativeLayout) findViewById(R.id.r);
        MyUtils.trendsHeight(r_banner, 1, 1);
        BannerViewPagerAdapter adapter = new BannerViewPagerAdapter(this, datas, new BannerViewPagerAdapter.OnStartDetailActivityListener() {
            @Override
            public void onStartDetailActivity(String id, int key) {
            }
        }, 2, 0);
        vp.setAdapter(adapter);
        vp.setDotSetView(dsv);
        vp.startTimer();
    }

    /**
     * Asks the server to empty the cart; the reply (type 6) broadcasts GOSHOP_REFRESH.
     */
    public void cleanShop() {
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        util.post(Constans.removeShopCar, this, 6, this,true);
    }

    /**
     * 接收页面返回的数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 with an OK result carries the chosen coupon; its id is kept for the
        // order page, its name shown, and a claim request (type 8) sent at once.
        super.onActivityResult(requestCode, resultCode, data);
        if (100 == requestCode && RESULT_OK == resultCode && data != null) {
            GetWareDetail.CouponList couponList = (GetWareDetail.CouponList) data.getSerializableExtra("couponlist");
            couponIdStr = couponList.id;
            tv_couponList_name.setText(couponList.name);
            addUserCouponse(couponIdStr);
        }
    }

    public void addUserCouponse(String couponIdStr) {
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        util.pS("id", couponIdStr);
        util.post(Constans.addUserCouponStr, this, 8, this,true);
    }

    /**
     * Handles clicks for every view registered with this activity as listener, both in the
     * activity layout and in the list header.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_back:
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_kefu:
                // Opens the customer service chat of the chat SDK with an Information holding the
                // app key.
                Information info = new Information();
                info.setAppkey("YOUR_SOBOT_APPKEY");
                SobotApi.startSobotChat(this, info);
                break;
            case R.id.rl_share:
                intent = new Intent(this, ProductShareActivity.class);
                // The share row is set GONE in initView; this reads getWareDetail.goods without a
                // null check.
                intent.putExtra("id", getWareDetail.goods.id);
                startActivity(intent);
                break;
            case R.id.iv_top:
                // A synthetic ACTION_CANCEL sent to the list ends any touch sequence in progress
                // before the jump to the top row.
                listView.dispatchTouchEvent(
                        MotionEvent.obtain(SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                listView.setSelection(0);
                break;
            case R.id.tv_detail:
                comon_detail();
                // The rows used by the tabs match the scroll listener: 1 starts the goods section,
                // 3 (count_ware + 2 with count_ware 1) the detail, and count_ware + count_detail +
                // 1 the comments.
                listView.setSelection(2+1);
                break;
            case R.id.tv_shangpin:
                common_ware();
                listView.setSelection(1);
                break;
            case R.id.tv_pinglun:
                comon_evaluate();
                listView.setSelection(count_ware+count_detail+1);
                break;
            case R.id.tv_pop_detail:
                comon_detail();
                listView.setSelection(2+1);
                break;
            case R.id.tv_pop_pinglun:
                comon_evaluate();
                listView.setSelection(count_ware+count_detail+1);
                break;
            case R.id.tv_pop_shangpin:
                common_ware();
                listView.setSelection(1);
                break;
            case R.id.r_brand:
                intent = new Intent(this,BrandListActivity.class);
                intent.putExtra("id",this.id);
                // Falls back to a generic brand title while the detail is not loaded.
                if(getWareDetail!=null){
                    intent.putExtra("name",getWareDetail.brandName);
                }else {
                    intent.putExtra("name","品牌");
                }
                startActivity(intent);
                break;
            case R.id.tv_sort:
                // The category id comes from goods.wareId of the loaded detail, so the click does
                // nothing before the detail arrives.
                if (getWareDetail == null) {
                    break;
                }
                intent = new Intent(this, SortBrandActivity.class);
                intent.putExtra("id",String.valueOf(getWareDetail.goods.wareId));
                intent.putExtra("name","同类目商品");
                startActivity(intent);
                break;
            case R.id.r_canshu:
                // The spec row opens the cart dialog like the buy buttons, but without their login
                // check.
                createRuidDialog(3);
                break;
            //获取优惠券
            case R.id.tv_lingqu:
                // Opens the coupon list for this goods with type 2, behind the same login check as
                // the buy buttons.
                if (TextUtils.isEmpty(SPUtils.getTK())) {
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, ReceiveProductCouponActivity.class);
                    intent.putExtra("type",2);
                    intent.putExtra("id",id+"");
                    startActivity(intent);
                }
                break;
            case R.id.r_is_collect:
                addOrDelete();
                break;
            case R.id.r_same:
                intent = new Intent(this, SimilarityWareActivity.class);
                intent.putExtra("goodsId",String.valueOf(id));
                startActivity(intent);
                break;


            case R.id.rl_produce:
                changeview(0);
                break;
            case R.id.rl_roduce_detail:
                changeview(1);
                break;

            case R.id.tv_join_shopp_cart:
                // Both buy buttons require a token and then open the cart dialog.
                if (TextUtils.isEmpty(SPUtils.getTK())) {
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    createRuidDialog(1);

                }
                break;
            case R.id.r_go_buy:
                if (TextUtils.isEmpty(SPUtils.getTK())) {
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    createRuidDialog(1);
                }
                break;
            case R.id.rl_white_gouwu:
                // Goes to the cart: sets Constans.isGo, then finishes the activity held by
                // AOneApplication, the open article page if any, and this page.
                Constans.isGo = true;
                if (AOneApplication.activity != null) {
                    AOneApplication.activity.finish();
                }
                if (ArticleActivity.articleActivity != null) {
                    ArticleActivity.articleActivity.finish();
                }
                finish();
                break;
            case R.id.tv_clean_go_shop:
                if (TextUtils.isEmpty(SPUtils.getTK())) {
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Asks for confirmation first; cleanShop runs only when the dialog reports a
                    // non-null result.
                    DialogUtil.creatiShiDialog(this, "温馨提示", "是否要删除？", new DialogUtil.ResultListener() {

                        @Override
                        public void result(Object obj) {
                            if (obj != null) {
                                cleanShop();
                            }
                        }
                    });
                }
                break;
            case R.id.tv_select_more_evalute:
                intent = new Intent(this, MoreEvaluteActivity.class);
                // MoreEvaluteActivity receives the goods id as an int parsed from the string id.
                intent.putExtra("id",Integer.parseInt(id));
                startActivity(intent);
                break;

        }
    }


    /**
     * Highlights the goods tab in black with its underline and greys the others; each tab exists
     * twice, in the top bar and in the second tab layout, and both copies are updated together.
     */
    private void common_ware() {
        tv_shangpin.setTextColor(Color.parseColor("#FF000000"));
        tv_pop_shangpin.setTextColor(Color.parseColor("#FF000000"));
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

    /**
     * Same pattern for the detail tab; it also sets sort to 1.
     */
    private void comon_detail() {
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

    /**
     * Same pattern for the comment tab.
     */
    private void comon_evaluate() {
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

    /**
     * 商品和详情切换
     *
     * @param i
     */
    public void changeview(int i) {
        // 0 shows the scrolling product view and hides the list, any other value does the reverse;
        // the selected title turns accent-coloured with its underline visible.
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
     * Starts the sale-end countdown: every second after a 100 ms delay the task shows the first
     * three parts of MyUtils.formatTime4 for countDown and lowers countDown by 1000; at zero or
     * below it shows 00 three times and cancels the timer. Example: countDown 3000 shows values
     * for 3000, 2000 and 1000, and the fourth tick zeroes the display.
     */
    private void endTime() {
        tv1.setText("距离抢购结束还剩");
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on the timer's own thread; reading and updating countDown inside
                // runOnUiThread keeps every change to it on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(Long.parseLong(getWareDetail.countDown)>0){
                            List<String> m = MyUtils.formatTime4(Long.parseLong(getWareDetail.countDown));
                            tv_time_head.setText(m.get(0));
                            tv_fen_head.setText(m.get(1));
                            tv_miao_head.setText(m.get(2));
                            long countDown = Long.parseLong(getWareDetail.countDown)-1000;
                            getWareDetail.countDown = countDown+"";
                        }else {
                            tv_time_head.setText("00");
                            tv_fen_head.setText("00");
                            tv_miao_head.setText("00");
                            // A cancelled java.util.Timer cannot schedule again, so endTime
                            // creates a new one each time it starts. PreheatTime can hand over to endTime
                            // because it cancels timerPre, not timer.
                            timer.cancel();
                        }
                    }
                });
            }
        };
        timer.cancel();
        timer = new Timer();
        timer.schedule(task,100,1000);
    }

    /**
     * Pre-sale countdown on timerPre over specialPri.preTime, ticking the same way as endTime; at
     * zero it cancels timerPre and hands over to endTime for the sale time left in countDown.
     * timerPre is created once with the page and never replaced, so this countdown can be started
     * only once.
     */
    private void PreheatTime() {
        tv1.setText("距离抢购开始还剩");
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if(Long.parseLong(getWareDetail.specialPri.preTime)>0){
                            List<String> m = MyUtils.formatTime4(Long.parseLong(getWareDetail.specialPri.preTime));
                            tv_time_head.setText(m.get(0));
                            tv_fen_head.setText(m.get(1));
                            tv_miao_head.setText(m.get(2));
                            long preTime = Long.parseLong(getWareDetail.specialPri.preTime)-1000;
                            getWareDetail.specialPri.preTime = preTime+"";
                        }else {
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
        timerPre.schedule(task,100,1000);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Single callback for every request, with type being the code passed to post. Each case parses
     * the reply with fastjson; most check a state flag or code 10000 before using the data and
     * otherwise toast the server message.
     */
    @RequiresApi(api = 24)
    @Override
    public void returnJsonResult(String result, int type) {
        switch (type) {
            //商品评论列表
            case 3:
                // Comments reply: both comment tabs show the total, the returned rows replace
                // getAllComments, and the more-comments link is hidden when no rows came back.
                JSONObject comment = JSON.parseObject(result);
                if (comment != null && comment.getBoolean("state")) {
                    String total_comment = comment.getString("total");
                    total_count = comment.getString("total");
                    tv_pinglun.setText("评论(" + total_comment + ")");
                    tv_pop_pinglun.setText("评论(" + total_comment + ")");
                    List<GetAllComment> mlist = JSON.parseArray(comment.getString("rows"), GetAllComment.class);
                    getAllComments.clear();
                    if (mlist != null && mlist.size() > 0) {
                        getAllComments.addAll(mlist);
                    }else {
                        tvSelectMoreEvalute.setVisibility(View.GONE);
                    }
                    // An empty comment section still counts as one row, so with count_ware 1,
                    // count_detail 4 and no comments, count becomes 6.
                    if(getAllComments.size()==0){
                        count_evaluate = 1;
                    }else {
                        count_evaluate = getAllComments.size();
                    }
                    count = count_ware + count_detail+count_evaluate;
                } else {
                    ToastUtils.showCustomToast(this, comment.getString("msg"));
                }
                break;


            // Any successful reply of type 4 reloads the comments.
            case 4:
                JSONObject zan = JSON.parseObject(result);
                if (zan != null && zan.getBoolean("state")) {
                    getAllComment();
                } else {
                    ToastUtils.showCustomToast(this, zan.getString("msg"));
                }
                break;
            //加入购物车返回数据
            case 1:
                // Add-to-cart reply: on code 10000 the dialog closes, the chosen SKU records the
                // added quantity as shopcartQty, and the badge adds that quantity to flag.
                JSONObject object = JSON.parseObject(result);
                if (object != null && object.getString("code").equals("10000")) {

                    if(dlgGouwu!=null){
                        dlgGouwu.dismiss();
                    }
                    // Once shopcartQty is set, later dialogs for this SKU follow the step-only
                    // rules in refreshDate and the buttons.
                    goodsDetailSkuList.get(posware).shopcartQty=num_str;
                    ToastUtils.showCustomToast(this,"加入购物车成功~");

                    // Badge example: flag 97 plus 5 added gives 102, shown as 99+; flag 4 plus 1
                    // gives 5 padded with spaces.
                    int number1 = flag;
                    int number2 = Integer.parseInt(num_str);
                    int number = number1+number2;
                    if(number>0){
                        tv_dian.setVisibility(View.VISIBLE);
                        if(number>99){
                            tv_dian.setText("99+");
                        }else {
                            tv_dian.setText(" "+number+" ");
                        }
                    }
                    else {
                        tv_dian.setVisibility(View.GONE);
                    }
                    flag=number;
                    //发广播，刷新购物车
                    sendBroadcast(new Intent("systemdot2"));
                    try {
                        // Passes the server's skuId, num and shopcartId to MyUtils.addEditShops; a
                        // missing or malformed data field is caught and only logged.
                        MyUtils.addEditShops(ProductActivity.this,object.getJSONObject("data").getString("skuId"),Integer.parseInt(object.getJSONObject("data").getString("num")),object.getJSONObject("data").getString("shopcartId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showCustomToast(this, object.getString("message"));
                }
                break;
            //商品详情
            case 2:
                // Detail reply: on code 10000 it replaces getWareDetail and the SKU list, fills
                // the header, sets the collect icon from iscollect, rebuilds the banner and detail
                // pictures, and for activity type 1002 with a time window starts the countdown.
                // Any other code shows the off-shelf toast.
                GetWareDetailData getWareDetailData = JSON.parseObject(result, GetWareDetailData.class);
                if (getWareDetailData != null && getWareDetailData.getCode().equals("10000")) {
                    getWareDetail = getWareDetailData.getData();
                    // Promotion quantity for the whole product, applied to row r12 below only when
                    // activityType is not empty.
                    int newWareNum = MyUtils.activityDiWareNum(getWareDetail.activityType,getWareDetail.objQty,getWareDetail.userLimit,getWareDetail.usedQty,getWareDetail.activityUsedQty);
                    goodsDetailSkuList.clear();
                    goodsDetailSkuList.addAll(getWareDetailData.getData().goodsDetailSkuList);
                    tv_tuihuo.setText(getWareDetail.returnIntroduceName);
                    tv_zizeng.setText(MyUtils.addincrement(getWareDetail.increment) + MyUtils.HasDigit(getWareDetail.unitName) + "起增");
                    if (getWareDetail.buyLimit != -1) {
                        r19.setVisibility(View.VISIBLE);
                        tv_new_xiangou.setText(String.valueOf(getWareDetail.buyLimit));
                        tv_new_xiangou_dan.setText(MyUtils.HasDigit(getWareDetail.unitName));
                    } else {
                        r19.setVisibility(View.GONE);
                    }

                    //下架
                    if (getWareDetail.goodsStatus == 2) {
                        // goodsStatus 2 shows the off-shelf overlay and recolours the add-to-cart
                        // button; the button keeps its click listener.
                        r_xiajia.setVisibility(View.VISIBLE);
                        tv_join_shopp_cart.setBackgroundColor(Color.parseColor("#facebe"));
                    }

                    tvName.setText(getWareDetail.goodsName);


                    try {
                        MyUtils.comWareLabelText(tv_label, getWareDetail.rateRank);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // isUseCoupons N shows the coupon condition note; a null value throws
                        // inside the try and leaves the note as it was.
                        if (getWareDetail.isUseCoupons.equals("N")) {
                            tv_tiaojian.setVisibility(View.VISIBLE);
                        } else {
                            tv_tiaojian.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    tvPrice.setText(MyUtils.format1(getWareDetail.discountPrice));
                    // Same old-price rule as the dialog: the row hides when member and discount
                    // prices match after MyUtils.format10.
                    if (MyUtils.format10(getWareDetail.memberPrice).doubleValue() == MyUtils.format10(getWareDetail.discountPrice).doubleValue()) {
                        relativeLayout3.setVisibility(View.GONE);
                        tv_old_price1.setVisibility(View.GONE);
                        tv_old_price1.setText("¥ " + MyUtils.format1(getWareDetail.memberPrice));
                    } else {
                        relativeLayout3.setVisibility(View.VISIBLE);
                        tv_old_price1.setVisibility(View.VISIBLE);
                        tv_old_price1.setText("¥ " + MyUtils.format1(getWareDetail.memberPrice));
                    }

                    tv_priceunit.setText(MyUtils.HasDigit(getWareDetail.unitName));
                    tv_lingdan.setText(getWareDetail.retailTax + "元/" + getWareDetail.retailTaxPackUnit);
                    // Whatever collect flag the reply held is overwritten by iscollect from the
                    // separate collect request.
                    getWareDetail.collect=iscollect;
                    if (getWareDetail.collect) {
                        r_is_collect.setBackgroundResource(R.mipmap.shoucan2_icon);
                        tv_is_collect.setText("已收藏");
                    } else {
                        r_is_collect.setBackgroundResource(R.mipmap.shoucan1_icon);
                        tv_is_collect.setText("收藏");
                    }


                    if (getWareDetail != null) {
                        tv_base_guige.setText(getWareDetail.skuName);
                        tv_base_baozhi.setText(getWareDetail.guarantee);
                        if (getWareDetail.brandName != null) {
                            tv_base_pinpai.setText(getWareDetail.brandName);
                        } else {
                            tv_base_pinpai.setText("暂无品牌");
                        }
                        // productionDate goes through MyUtils.stampToDate, is parsed back as year
                        // and month only and reformatted with Chinese year and month markers; any
                        // failure leaves tv_riqi unchanged.
                        try {
                            String timestamp = getWareDetail.productionDate;
                            String date = MyUtils.stampToDate(timestamp);
                            Date dd = new SimpleDateFormat("yyyy-MM").parse(date);
                            String ss = new SimpleDateFormat("yyyy年MM月").format(dd);
                            tv_riqi.setText("生产日期: " + ss);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (getWareDetail.brandName != null) {
                            tv_brand.setText(getWareDetail.brandName);
                        } else {
                            tv_brand.setText("暂无品牌");
                        }

                        tv_qiding.setText(getWareDetail.startQty + "");
                        et_input_number.setText(getWareDetail.startQty + "");
                        tv_qiding_dan.setText(MyUtils.HasDigit(getWareDetail.unitName));
                        //库存
                        if(getWareDetail.stock < 0){
                            // A negative stock is shown as 0, while the stored stock keeps its
                            // value for the dialog checks.
                            tv_stock.setText(0 + "");
                        } else {
                            tv_stock.setText(getWareDetail.stock + "");
                        }
                        tv_stock_dan.setText(MyUtils.HasDigit(getWareDetail.unitName));
                        // The sales figure shown is payQty multiplied by five.
                        tv_xiaoliang_num.setText(String.valueOf(getWareDetail.payQty*5));
                        count = 1;
                    }

                    datas.clear();
                    // Only pictures of type 1 go into the banner; initViewPage runs whenever the
                    // picture list is non-empty, even if none are type 1, in which case datas
                    // stays empty.
                    if (getWareDetail.basicGoodsPicList != null && getWareDetail.basicGoodsPicList.size() > 0) {
                        for (GetWareDetail.BannerPic pic : getWareDetail.basicGoodsPicList
                        ) {
                            if (pic.type == 1){
                                datas.add(new BannerItemData(MyUtils.getImage(pic.pic), ""));
                            }
                        }
                        initViewPage();
                    }
                    list.clear();
                    if (getWareDetail.sellerWarePicList != null && getWareDetail.sellerWarePicList.size() > 0) {
                        list.addAll(getWareDetail.sellerWarePicList);

                    }
                    // count_detail drives the tab row math; with four detail pictures the detail
                    // tab is selected at rows 3 and 5.
                    count_detail = list.size();

                    if (!TextUtils.isEmpty(getWareDetail.activityType)) {
                        // The countdown runs only for activity type 1002 with both beginTime and
                        // endTime present. Inside the window countDown is the time left, e.g.
                        // begin 1000, end 5000 and now 2000 give 3000 ms; outside it is 0 and
                        // endTime shows zeros on its first tick.
                        if ((getWareDetail.ruleList == null || !getWareDetail.activityType.equals("30"))
                                && !TextUtils.isEmpty(getWareDetail.beginTime) && !TextUtils.isEmpty(getWareDetail.endTime)
                                && getWareDetail.activityType.equals("1002")) {
                            view_head1.setVisibility(View.VISIBLE);
                            long systemcurrentTimeMillis = System.currentTimeMillis();
                            if (systemcurrentTimeMillis > Long.parseLong(getWareDetail.beginTime) && systemcurrentTimeMillis < Long.parseLong(getWareDetail.endTime)) {
                                getWareDetail.countDown = "" + (Long.parseLong(getWareDetail.endTime) - systemcurrentTimeMillis);
                            } else {
                                getWareDetail.countDown = "0";
                            }
                            endTime();
                        }
                        if (newWareNum >= 0) {
                            MyUtils.isdisNumGone(r12);
                            if (MyUtils.getActivityStr(getWareDetail.activityType).equals("30")) {
                                tv9.setText("可满减量");

                            }else {
                                tv9.setText("可优惠量");
                            }
                                tv_xiangou_num.setText(newWareNum+"");
                                tv_xiangou_dan.setText(MyUtils.HasDigit(getWareDetail.unitName));
                        } else {
                            r12.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ToastUtils.showCustomToast(this, "商品已下架!");
                }
                break;

            //购物车删除整个商店
            case 6:
                // Cart-clear reply: success broadcasts GOSHOP_REFRESH with extra type 3, and both
                // outcomes toast msg.
                JSONObject removeShopCar = JSON.parseObject(result);
                if (removeShopCar != null && removeShopCar.getBoolean("state")) {
                    Intent intent_refresh1 = new Intent(Constans.GOSHOP_REFRESH);
                    intent_refresh1.putExtra("type", 3);
                    sendBroadcast(intent_refresh1);
                    ToastUtils.showCustomToast(this, removeShopCar.getString("msg"));

                } else {
                    ToastUtils.showCustomToast(this, removeShopCar.getString("msg"));
                }
                break;

            //查询所有收货地址
            case 7:
                // Address reply: the first address with status 3 is used, falling back to the
                // first in the list; the order page gets the coupon id, the chosen SKU, type 1 and
                // the quantity from the main page's input. An empty list opens the address picker
                // instead.
                JSONObject reserveAddr = JSON.parseObject(result);
                if (reserveAddr != null && reserveAddr.getBoolean("state")) {
                    List<AddressBean> list = JSON.parseArray(reserveAddr.getString("data"), AddressBean.class);
                    if (list != null && list.size() > 0) {
                        AddressBean noteAddressBean = list.get(0);
                        for (AddressBean addr : list
                        ) {
                            if (addr.getStatus() == 3) {
                                noteAddressBean = addr;
                                break;
                            }
                        }



                        Intent intent = new Intent(this, ConfirmOrderActivity.class);
                        intent.putExtra("couponIdStr",couponIdStr);
                        intent.putExtra("Object", currentSelectTasteList);
                        intent.putExtra("type", 1);
                        intent.putExtra("num", et_input_number.getText().toString());
                        intent.putExtra("addressBean", noteAddressBean);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, SelectAddressActivity.class);
                        startActivity(intent);
                    }
                } else if (reserveAddr != null) {
                    ToastUtils.showCustomToast(this, reserveAddr.getString("msg"));
                }
                break;
            //领取优惠券
            case 8:
                // Reply to the coupon claim sent by addUserCouponse.
                JSONObject jsObject = JSON.parseObject(result);
                if (jsObject != null && jsObject.getBoolean("state")) {
                    ToastUtils.showCustomToast(this, "领劵成功");
                } else {
                    ToastUtils.showCustomToast(this, jsObject.getString("msg"));
                }
                break;
            // Cart count reply: data is parsed as an int into flag; a count over 99 shows 99+,
            // zero or less hides the badge, and any parse failure hides it too.
            case 10:
                try {
                    JSONObject object2 = JSON.parseObject(result);
                    if (object2 != null && object2.getString("code").equals("10000")) {
                        flag = Integer.parseInt(object2.getString("data"));
                        if (flag > 0) {
                            tv_dian.setVisibility(View.VISIBLE);
                            if (flag > 99) {
                                tv_dian.setText("99+");
                            }else {
                                tv_dian.setText(" " + flag+" ");
                            }
                        } else {
                            tv_dian.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    tv_dian.setVisibility(View.GONE);
                    e.printStackTrace();
                }
                break;
            // Related goods reply: at most 8 rows are shown, e.g. 12 rows give 8 cells and 5 give
            // 5. The adapter is created on the first reply and notified on later ones; an empty
            // row list leaves the grid as it was.
            case 50:
                wareListData = JSON.parseObject(result, WareListData.class);
                if (wareListData.getCode().equals("10000") && wareListData != null && wareListData.getData().getRows().size() > 0) {
                    if (wareListData.getData().getRows().size() >= 8) {
                        sameCount = 8;
                    }else {
                        sameCount = (wareListData.getData().getRows().size());
                    }
                    if (sameAdapter == null) {
                        sameAdapter = new SameAdapter();
                        gv_pic.setAdapter(sameAdapter);
                    } else {
                        sameAdapter.notifyDataSetChanged();
                    }
                }
                break;
            // Same-brand goods reply, capped at 8 rows the same way and shown through BrandAdpter
            // in gv_same.
            case 51:
                DataResultData data = JSON.parseObject(result, DataResultData.class);
                if (data.getCode().equals("10000")) {
                    dataResult = data.getData();
                    if (dataResult.getRows() != null && dataResult.getRows().size() > 0) {
                        if (dataResult.getRows().size() >= 8) {
                            brandCount = 8;
                        }else {
                            brandCount = (dataResult.getRows().size());
                        }
                        if (brandAdpter == null) {
                            brandAdpter = new BrandAdpter();
                            gv_same.setAdapter(brandAdpter);
                        } else {
                            brandAdpter.notifyDataSetChanged();
                        }
                    }
                }

                break;
            case 5:
                // The collect state changed: read it again with the detail.
                getCollect();
                break;
            // Collect-state reply: iscollect changes only on code 10000, but the detail is
            // requested in every case, so a failed check still loads the page with the previous
            // state.
            case 19:
                try {
                    JSONObject object0 = JSON.parseObject(result);
                    if (object0.getString("code").equals("10000")) {
                        iscollect = object0.getBoolean("data");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getWareDetail();
                break;
            default:
                break;

        }
    }

    /**
     * Adapter of the main list. It reports zero rows, so the list shows only the header view added
     * in initView.
     */
    public class EvaluteAdapt extends BaseAdapter {

        @Override
        public int getCount() {
            return 0;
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
            if (convertView == null) {
                convertView = LayoutInflater.from(ProductActivity.this).inflate(R.layout.view_evalute_item, null);
            }
            return convertView;
        }
    }


    /**
     * Receiver for com.taltevio.refresh that writes the banner position as current/total. Before
     * initViewPage has set vp, reading it throws and the catch shows total/total instead, e.g. 0/0
     * before any pictures have loaded.
     */
    class MyBroadCatst extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                tv_count_num.setText(vp.bannerCurrentItem + "/" + datas.size());
            } catch (Exception e) {
                tv_count_num.setText(datas.size() + "/" + datas.size());
            }
        }
    }


    /**
     * Grid adapter for related goods from wareListData; getCount returns the capped sameCount, so
     * every position stays below the row count.
     */
    class SameAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return sameCount;
        }

        @Override
        public Object getItem(int position) {
            return wareListData.getData().getRows().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ProductActivity.this).inflate(R.layout.item_product, null);
            }
            XCRoundRectImageView ivPic = (XCRoundRectImageView) convertView.findViewById(R.id.iv_pic);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            TextView tvYunfei = (TextView) convertView.findViewById(R.id.tv_yunfei);
            TextView tvOldPrice = (TextView) convertView.findViewById(R.id.tv_old_price);
            TextView tvunit = (TextView) convertView.findViewById(R.id.tv_danwei);
            TextView tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
            RelativeLayout rl_q = (RelativeLayout) convertView.findViewById(R.id.r);
            TextView tv_lable = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_label);
            final SellerWare sellerWare_relatedList = wareListData.getData().getRows().get(position);
            if (!TextUtils.isEmpty(sellerWare_relatedList.goodsImg)) {
                imageLoder.displayImage(MyUtils.getImage(sellerWare_relatedList.goodsImg), ivPic,
                        options);
            }
            MyUtils.comWareLabelText(tv_lable,sellerWare_relatedList.rateRank);
            tvName.setText(sellerWare_relatedList.getGoodsName());
            tv_spec.setText(sellerWare_relatedList.skuName);
            tvPrice.setText(" ¥" + MyUtils.format1("" + sellerWare_relatedList.price));
            tvunit.setText("/" + sellerWare_relatedList.unitName);
            tvYunfei.setVisibility(View.GONE);
            MyUtils.activityDiWareNum(sellerWare_relatedList.getActivityType(),sellerWare_relatedList.objQty,sellerWare_relatedList.userLimit,sellerWare_relatedList.usedQty,sellerWare_relatedList.activityUsedQty);
            // Without a token only the list price is shown; with one the discounted price is shown
            // and the old price row appears only when the member price differs. The price set a
            // few lines above is always overwritten here.
            if (TextUtils.isEmpty(SPUtils.getTK())) {
                tvPrice.setText("¥ " + MyUtils.format1(sellerWare_relatedList.price));
            } else {
                tvPrice.setText("¥ " + MyUtils.format1(sellerWare_relatedList.discountPrice));
                if (MyUtils.format10(sellerWare_relatedList.memberPrice).doubleValue() == MyUtils.format10(sellerWare_relatedList.discountPrice).doubleValue()) {
                    tvOldPrice.setText("¥ " + MyUtils.format1(sellerWare_relatedList.memberPrice));
                    rl_q.setVisibility(View.GONE);
                } else {
                    rl_q.setVisibility(View.VISIBLE);
                    tvOldPrice.setText("¥ " + MyUtils.format1(sellerWare_relatedList.memberPrice));
                }
            }
            // Opens the tapped goods with its own id and SKU in a new product page and finishes
            // this one.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ProductActivity.this, ProductActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id",sellerWare_relatedList.getGoodsId());
                    bundle.putString("skuId", String.valueOf(sellerWare_relatedList.skuId));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
            });
            return convertView;
        }
    }

    /**
     * Grid adapter for same-brand goods from dataResult, capped at brandCount; cells render like
     * those of SameAdapter.
     */
    class BrandAdpter extends BaseAdapter {

        @Override
        public int getCount() {
            return brandCount;
        }

        @Override
        public Object getItem(int position) {
            return dataResult.getRows().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ProductActivity.this).inflate(R.layout.item_product, null);
            }
            final XCRoundRectImageView ivPic = (XCRoundRectImageView) convertView.findViewById(R.id.iv_pic);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            TextView tvYunfei = (TextView) convertView.findViewById(R.id.tv_yunfei);
            TextView tvOldPrice = (TextView) convertView.findViewById(R.id.tv_old_price);
            TextView tvunit = (TextView) convertView.findViewById(R.id.tv_danwei);
            TextView tv_lable = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_label);
            RelativeLayout rl_q = (RelativeLayout) convertView.findViewById(R.id.r);
            TextView tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
            final SellerWare sellerWare_relatedList = dataResult.getRows().get(position);
            if (!TextUtils.isEmpty(sellerWare_relatedList.goodsImg)) {
                imageLoder.displayImage(MyUtils.getImage(sellerWare_relatedList.goodsImg), ivPic,
                        options);
            }
            tvName.setText(sellerWare_relatedList.getGoodsName());
            MyUtils.comWareLabelText(tv_lable,sellerWare_relatedList.rateRank);
            tv_spec.setText(sellerWare_relatedList.skuName);
            MyUtils.activityDiWareNum(sellerWare_relatedList.getActivityType(),sellerWare_relatedList.objQty,sellerWare_relatedList.userLimit,sellerWare_relatedList.usedQty,sellerWare_relatedList.activityUsedQty);

            if (TextUtils.isEmpty(SPUtils.getTK())) {
                tvPrice.setText("¥ " + MyUtils.format1(sellerWare_relatedList.price));
            } else {
                tvPrice.setText("¥ " + MyUtils.format1(sellerWare_relatedList.discountPrice));
                if (MyUtils.format10(sellerWare_relatedList.memberPrice).doubleValue() == MyUtils.format10(sellerWare_relatedList.discountPrice).doubleValue()) {
                    tvOldPrice.setText("¥ " + MyUtils.format1(sellerWare_relatedList.memberPrice));
                    rl_q.setVisibility(View.GONE);
                } else {
                    rl_q.setVisibility(View.VISIBLE);
                    tvOldPrice.setText("¥ " + MyUtils.format1(sellerWare_relatedList.memberPrice));
                }
            }
            tvunit.setText("/" + sellerWare_relatedList.unitName);
            tvYunfei.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ProductActivity.this, ProductActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id",sellerWare_relatedList.getGoodsId());
                    bundle.putString("skuId", String.valueOf(sellerWare_relatedList.skuId));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    try {
                        // Finishes the page held in the static productActivity rather than the
                        // adapter's own activity; the new page has already been started, and any
                        // failure here is caught and logged.
                        if(productActivity!=null){
                            productActivity.finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            return convertView;
        }
    }

}
