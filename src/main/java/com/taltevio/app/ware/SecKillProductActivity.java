/*
 * Shows one flash-sale product as a ListView with two header views: the product summary and a copy
 * of the tab bar. The adapter rows below them are one parameter row, one row per detail picture
 * and the comment rows. Data arrives through returnJsonResult, keyed by request id: the detail
 * response (2) fills the header, starts the start or end countdown and then requests comments (3),
 * whose response sets the row total and redraws the list. The quantity dialog checks the purchase
 * limit and stock, then either adds to the cart (1) or loads addresses (7) to open order
 * confirmation. Two Timers drive the countdowns and are cancelled in onDestroy.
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
import android.graphics.Paint;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taltevio.app.R;
import com.taltevio.app.adapt.PicsAdapter;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.AddressBean;
import com.taltevio.app.bean.GetAllComment;
import com.taltevio.app.bean.GetWareDetail;
import com.taltevio.app.home.MoreEvaluteActivity;
import com.taltevio.app.home.ProductActivity;
import com.taltevio.app.home.ReceiveProductCouponActivity;
import com.taltevio.app.home.SeckKillConfirmOrderActivity;
import com.taltevio.app.home.adapt.ProductAdapt;
import com.taltevio.app.home.adapt.SameProductAdapt;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.personal.SelectAddressActivity;
import com.taltevio.app.photo.HackyViewPager;
import com.taltevio.app.util.ComputeHeightGrideView;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.DialogUtil;
import com.taltevio.app.util.FlowLayout;
import com.taltevio.app.util.ListviewForScrollview;
import com.taltevio.app.util.MyGridView;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.UILUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.garlelor.container.banner.BannerItemData;
import com.garlelor.container.banner.BannerViewPager;
import com.garlelor.container.banner.BannerViewPagerAdapter;
import com.garlelor.container.common.DotSetView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click listener and as the JSON callback for every MyPostUtil request it posts;
 * each post passes a distinct integer id, and returnJsonResult switches on that id to tell the
 * responses apart.
 */
public class SecKillProductActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {

    private ListView listView;
    /**
     * Number of comment rows: the count of comments returned, or 1 when there are none, so a
     * single placeholder row is still drawn.
     */
    private int count_evaluate;
    /**
     * Number of detail-picture rows, taken from the size of sellerWarePicList in the detail
     * response.
     */
    private int count_detail;
    /**
     * Parameter rows at the top of the adapter; nothing in this class reassigns it, so adapter row
     * 0 is the parameter row and the pictures start at row 1.
     */
    private int count_ware = 1;
    /**
     * Remaining count until the sale ends, parsed from endTimeString and decremented once per run
     * of task.
     */
    private long countTime;
    LinearLayout ly_bottom;
    ImageView iv_top;
    View view_head;
    /**
     * Coupon id forwarded to order confirmation: the first coupon from the detail response, or the
     * one picked in the coupon screen.
     */
    String couponIdStr;
    String priceStr;
    TextView tv_shangpin;//商品
    TextView tv_detail;//详情
    TextView tv_pinglun;//评论
    TextView tv_shangpin_xian;
    TextView tv_pinglun_xian;
    TextView tv_detail_xian;
    //悬浮顶部
    TextView tv_pop_shangpin;//商品
    TextView tv_pop_detail;//详情
    TextView tv_pop_pinglun;//评论
    TextView tv_pop_shangpin_xian;
    TextView tv_pop_pinglun_xian;
    TextView tv_pop_detail_xian;

    TextView tvName;
    TextView tvPrice;
    TextView tv_jian_value;
    TextView tv_old_price;
    TextView tv_colect_num;
    TextView tv_is_contain_youfei;
    TextView tv_spec_name;
    TextView tv_param_size;
    TextView tv_cuxiao;
    TextView tv_baozhiqi;
    TextView tv_sale_num;
    TextView tv_is_collect;
    TextView tv_parename_value;
    TextView tv_couponList_name;
    TextView tv_lingqu;
    TextView tv_invite_num;
    ImageView iv_pop_detail;
    ImageView iv_detail;
    ImageView iv_pop_pinglun;
    ImageView iv_pinglun;
    TextView tv_produce_detail;
    public static ProductActivity productActivity;
    List<GetAllComment> getAllComments;
    List<Object> list;
    ProductAdapt mProductadapt;
    TextView tv_go_buy;
    ImageView ivPic;
    TextView tvdlgPrice, tvdlgkucun, tvdlselect;
    /**
     * Spec options from the detail response; addKouweiType builds one chip per entry.
     */
    public List<GetWareDetail.TasteList> currentTasteList;//规格
    CheckBox currentSelectChildrenChecktype;
    /**
     * The chosen spec. It defaults to the first entry of tasteList, is changed by chip clicks, is
     * read by the dialog's stock checks, and is passed as the "Object" extra to order
     * confirmation.
     */
    public GetWareDetail.TasteList currentSelectTasteList;//当前选择的规格
    LinearLayout lySelectCoupon;
    HackyViewPager viewPager;
    List<GetWareDetail.RelatedList> sameProducts;
    SameProductAdapt mSameProduceAdapt;
    MyBroadCatst myBroadCast;
    /**
     * Read in the detail response: 1 only refreshes the spec chips, and any other value fills the
     * whole page. Each chip click sets it back to 0.
     */
    int type = 0;
    /**
     * Quantity confirmed on the order path of the dialog; the address response sends it on with
     * the confirmation intent.
     */
    String num = "1";
    LinearLayout lyIndicate;
    FlowLayout mFlowKouweiLayout;
    TextView tvSelectMoreEvalute;
    EvaluteAdapt mEvaluadapt;
    ImageView iv_is_collect;
    ProgressBar progressBar;
    TextView tv_progress;
    TextView tv_dao;
    TextView tv_new_price;
    TextView tv_seckillnum;
    TextView tv_seckill_oldprice;
    /**
     * Drives the end countdown (task).
     */
    Timer timer = new Timer();
    /**
     * Drives the start countdown (starTask). It is separate from timer, so cancelling it when the
     * start count runs out leaves the end countdown free to be scheduled.
     */
    Timer startTimer = new Timer();
    /**
     * True only while the sale is running: it is set by the detail response or by starTask
     * reaching zero, and the buy button ignores taps while it is false.
     */
    private boolean flag = false;
    TextView tv_time;
    private int sort = 3;
    ScrollView scContent;
    TextView tvProduce;
    View view_produce;
    View view_produce_detail;
    /**
     * Set in initView to the same object as listView, so changeview hides or shows the whole
     * product list.
     */
    ListView lvProduceDetail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sec_kill_product);
        // Must run before initView, because getWareDetail inside initView posts the id and fId
        // read here.
        initDate();
        myBroadCast = new MyBroadCatst();
        // Any "com.taltevio.refresh" broadcast reloads the comments. The receiver is registered before
        // initView so no refresh is missed during setup.
        registerReceiver(myBroadCast, new IntentFilter("com.taltevio.refresh"));
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myBroadCast != null) {
            unregisterReceiver(myBroadCast);
            myBroadCast = null;
        }
        // Cancels both Timers so their tasks stop posting updates to this activity's views after
        // it is destroyed.
        timer.cancel();
        startTimer.cancel();
    }

    private int count = 1;
    int id;
    int fId;

    /**
     * Reads the "id" and "fId" extras, each defaulting to 0 when absent. id is sent as
     * sellerWareId or collectId in the requests; fId is sent as activityId and passed on to order
     * confirmation. Also creates the banner list.
     */
    private void initDate() {
        Intent intent = getIntent();
        id = intent.getIntExtra("id", 0);
        fId = intent.getIntExtra("fId", 0);
        datas = new ArrayList<>();


    }

    GetWareDetail getWareDetail;


    /**
     * Finds and wires every view, attaches the adapter through shangppinpingjia, and only then
     * posts the detail request. This order lets the later responses notify an adapter that already
     * exists.
     */
    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        listView = findViewById(R.id.lv);
        lvProduceDetail = listView;
        ly_bottom = findViewById(R.id.ly_bottom);
        iv_top = findViewById(R.id.iv_top);
        iv_top.setOnClickListener(this);
        view_head = findViewById(R.id.view_head);
        View view = getLayoutInflater().inflate(R.layout.product_seckkilldetail, null);
        View view_pop = getLayoutInflater().inflate(R.layout.item_pop_head1, null);
        // The two headers take list positions 0 and 1, so adapter row i sits at list position i +
        // 2. The scroll listener and the tab clicks below work in these list positions.
        listView.addHeaderView(view);
        listView.addHeaderView(view_pop);
        findViewById(R.id.r_canshu).setOnClickListener(this);

        tv_detail = findViewById(R.id.tv_detail);
        tv_detail.setOnClickListener(this);


        tv_pinglun = findViewById(R.id.tv_pinglun);
        tv_pinglun.setOnClickListener(this);
        tv_shangpin = findViewById(R.id.tv_shangpin);
        tv_shangpin.setOnClickListener(this);
        tv_detail_xian = findViewById(R.id.tv_detail_xian);
        tv_pinglun_xian = findViewById(R.id.tv_pinglun_xian);
        tv_shangpin_xian = findViewById(R.id.tv_shangpin_xian);

        //悬浮顶部
        tv_pop_detail = view_pop.findViewById(R.id.tv_pop_detail);

        tv_pop_shangpin = view_pop.findViewById(R.id.tv_pop_shangpin);
        tv_pop_shangpin.setOnClickListener(this);
        tv_pop_detail.setOnClickListener(this);
        tv_pop_pinglun = view_pop.findViewById(R.id.tv_pop_pinglun);
        tv_pop_pinglun.setOnClickListener(this);
        tv_pop_detail_xian = view_pop.findViewById(R.id.tv_pop_detail_xian);
        tv_pop_pinglun_xian = view_pop.findViewById(R.id.tv_pop_pinglun_xian);
        tv_pop_shangpin_xian = view_pop.findViewById(R.id.tv_pop_shangpin_xian);
        lySelectCoupon = view.findViewById(R.id.ly_select_coupon);
        tv_lingqu = view.findViewById(R.id.tv_lingqu);
        tv_lingqu.setOnClickListener(this);
        lySelectCoupon = view.findViewById(R.id.ly_select_coupon);
        lySelectCoupon.setOnClickListener(this);
        findViewById(R.id.tv_clean_go_shop).setVisibility(View.GONE);
        findViewById(R.id.tv_clean_go_shop).setOnClickListener(this);
        findViewById(R.id.rl_white_gouwu).setVisibility(View.GONE);
        findViewById(R.id.rl_white_gouwu).setOnClickListener(this);
        findViewById(R.id.rl_share).setOnClickListener(this);
        ly_cuxiao = view.findViewById(R.id.ly_cuxiao);
        tv_cuxiao = view.findViewById(R.id.tv_cuxiao);
        tv_param_size = view.findViewById(R.id.tv_param_size);
        tv_baozhiqi = view.findViewById(R.id.tv_baozhiqi);
        tv_couponList_name = view.findViewById(R.id.tv_couponList_name);
        tv_time = view.findViewById(R.id.tv_time);
        tv_spec_name = view.findViewById(R.id.tv_spec_name);
        tvName = view.findViewById(R.id.tv_name);
        tvPrice = view.findViewById(R.id.tv_price);
        tv_jian_value = view.findViewById(R.id.tv_jian_value);
        tv_is_contain_youfei = view.findViewById(R.id.tv_is_contain_youfei);
        tv_old_price = view.findViewById(R.id.tv_old_price);
        tv_colect_num = view.findViewById(R.id.tv_colect_num);
        tv_sale_num = view.findViewById(R.id.tv_sale_num);
        tv_is_collect = view.findViewById(R.id.tv_is_collect);
        tv_invite_num = view.findViewById(R.id.tv_invite_num);
        tv_parename_value = view.findViewById(R.id.tv_parename_value);
        iv_is_collect = view.findViewById(R.id.iv_is_collect);
        progressBar = view.findViewById(R.id.progressBar1);
        tv_progress = view.findViewById(R.id.tv_progress);
        tv_dao = view.findViewById(R.id.tv_dao);
        tv_new_price = view.findViewById(R.id.tv_new_price);
        tv_seckill_oldprice = view.findViewById(R.id.tv_seckill_oldprice);
        tv_seckillnum = view.findViewById(R.id.tv_seckillnum);

        RelativeLayout r_progress = view.findViewById(R.id.r_progress);
        // The sold-progress area is made visible for this flash-sale page.
        r_progress.setVisibility(View.VISIBLE);


        findViewById(R.id.rl_produce).setOnClickListener(this);


        tvSelectMoreEvalute = view.findViewById(R.id.tv_select_more_evalute);
        RelativeLayout r = view.findViewById(R.id.r);
        MyUtils.trendsHeight(r, 10, 10);
        tvSelectMoreEvalute.setOnClickListener(this);

        findViewById(R.id.rl_roduce_detail).setOnClickListener(this);
        findViewById(R.id.tv_join_shopp_cart).setVisibility(View.GONE);
        findViewById(R.id.tv_join_shopp_cart).setOnClickListener(this);
        tv_go_buy = findViewById(R.id.tv_go_buy);
        tv_go_buy.setText("马上抢购");
        findViewById(R.id.tv_go_buy).setOnClickListener(this);
        view.findViewById(R.id.ly_collect).setOnClickListener(this);
        scContent = findViewById(R.id.sc_content);
        tvProduce = findViewById(R.id.tv_produce);

        view_produce = findViewById(R.id.view_produce);
        view_produce_detail = findViewById(R.id.view_produce_detail);
        tv_produce_detail = findViewById(R.id.tv_produce_detail);

        list = new ArrayList<>();
        getAllComments = new ArrayList<>();
        // Attaches EvaluteAdapt while count is still 1, before any data has arrived.
        shangppinpingjia();
        sameProducts = new ArrayList<>();
        ComputeHeightGrideView gridView = findViewById(R.id.gv_pic);

        TextView tv_ge = view.findViewById(R.id.tv_ge);
        tv_ge.setVisibility(View.GONE);
        // The similar-products grid and its label are hidden on this page; the detail response
        // only clears sameProducts.
        gridView.setVisibility(View.GONE);
        mSameProduceAdapt = new SameProductAdapt(this, sameProducts);
        gridView.setAdapter(mSameProduceAdapt);

        getWareDetail();

        // Keeps the highlighted tab in step with scrolling, and shows the back-to-top button and
        // the fixed tab bar once the first header has left the top.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.e("111", firstVisibleItem + "");

                // firstVisibleItem counts the headers, so 0 means the product header is still at
                // the top.
                if (firstVisibleItem >= 1) {
                    iv_top.setVisibility(View.VISIBLE);
                    view_head.setVisibility(View.VISIBLE);
                } else {
                    iv_top.setVisibility(View.GONE);
                    view_head.setVisibility(View.GONE);

                }

                // Because && binds tighter than ||, this reads A || (B && firstVisibleItem != 0).
                // With count_ware 1 and count_detail 4, positions 3 and 4 select detail, 1 and 2
                // select ware, and 5 selects comments; other positions leave the tabs unchanged.
                // When count_detail is 0, B becomes firstVisibleItem == 0, and the != 0 test stops
                // position 0 from selecting detail.
                if (firstVisibleItem == count_ware + 2 || firstVisibleItem == count_ware + count_detail - 1 && firstVisibleItem != 0) {
                    comon_detail();
                } else if (firstVisibleItem >= 1 && firstVisibleItem < count_ware + 2) {
                    common_ware();
                } else if (firstVisibleItem == count_ware + count_detail) {
                    comon_evaluate();
                }


            }
        });

    }

    /**
     * Creates the adapter and attaches it on the first call; later calls only redraw it.
     */
    private void shangppinpingjia() {
        if (mEvaluadapt == null) {
            mEvaluadapt = new EvaluteAdapt();
            listView.setAdapter(mEvaluadapt);
        } else {
            mEvaluadapt.notifyDataSetChanged();
        }

    }

    /**
     * Asks for the first page of three comments (response id 3). getView compares count_evaluate
     * against this page size of 3 when deciding whether to show the "more" link.
     */
    private void getAllComment() {
        MyPostUtil creat = MyUtils.creat();
        creat.pS("sellerWareId", String.valueOf(id));
        creat.pS("page", "1");
        creat.pS("rows", "3");
        creat.post(Constans.getAllComment, this, 3, this, true);
    }


    /**
     * Posts the seller ware id, activity id and login token; the response (id 2) fills the page
     * and then triggers the comment request.
     */
    private void getWareDetail() {
        MyPostUtil creat = MyUtils.creat();
        creat.pS("sellerWareId", String.valueOf(id));
        creat.pS("activityId", String.valueOf(fId));
        creat.pS("token", SPUtils.getTK());

        creat.post(Constans.getSnapUpSellerWare, this, 2, this, true);
    }

    List<BannerItemData> datas;

    /**
     * Posts the ware id as collectId with type 2. The response (id 5) carries isCollect, which
     * sets the icon, label and collect count.
     */
    public void addOrDelete() {
        MyPostUtil creat = MyUtils.creat();
        creat.pS("collectId", String.valueOf(id));
        creat.pS("token", SPUtils.getTK());
        creat.pS("type", String.valueOf(2));
        creat.post(Constans.addOrDelete, this, 5, this, true);

    }

    ListviewForScrollview myListView;
    LinearLayout ly_cuxiao;

    /**
     * Its row count is the activity's count field. getView splits rows into parameter, picture and
     * comment ranges by comparing the position with count_ware and count_detail.
     */
    public class EvaluteAdapt extends BaseAdapter {


        @Override
        public int getCount() {
            // count starts at 1 and is recomputed only when the comment response arrives, as
            // count_ware + count_detail + count_evaluate.
            return count;
        }

        @Override
        public Object getItem(int i) {
            // No item objects are used; getView reads the activity's lists directly by position.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Every row uses the same layout and shows one of three sections: l_ware,
         * linearLayout1_pic or linearLayout1. Each branch sets all three visibilities because a
         * recycled view may arrive with another section showing.
         */
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(SecKillProductActivity.this).inflate(R.layout.view_evalute_item, null);
            }
            MyGridView my_gridview = (MyGridView) MyUtils.getViewFromVH(view, R.id.my_gridview);
            ImageView iv_head = view.findViewById(R.id.iv_head);
            TextView tv_username = view.findViewById(R.id.tv_username);
            TextView tv_time = view.findViewById(R.id.tv_time);
            TextView tv_desc = view.findViewById(R.id.tv_desc);
            ImageView iv_pic = view.findViewById(R.id.iv_pic);
            LinearLayout linearLayout1 = view.findViewById(R.id.linearLayout1);
            LinearLayout l_ware = view.findViewById(R.id.l_ware);
            TextView tv_spec_name = view.findViewById(R.id.tv_spec_name);
            TextView tv_param_size = view.findViewById(R.id.tv_param_size);
            TextView tv_baozhiqi = view.findViewById(R.id.tv_baozhiqi);


            ComputeHeightGrideView gridView = view.findViewById(R.id.gv_pic);
            TextView tv_xian = view.findViewById(R.id.tv_xian);
            TextView tv_count_num = view.findViewById(R.id.tv_count_num);
            //其他评论（全部）
            TextView tv_more = view.findViewById(R.id.tv_more);
            LinearLayout linearLayout32 = view.findViewById(R.id.linearLayout32);
            linearLayout32.setVisibility(View.GONE);

            LinearLayout linearLayout1_pic = view.findViewById(R.id.linearLayout1_pic);
            RelativeLayout relativeLayout13 = view.findViewById(R.id.relativeLayout13);

            // The per-row "more" link opens the full comment list for this ware id; the listener
            // is set again on every bind.
            tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SecKillProductActivity.this, MoreEvaluteActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
            });

            // Comment range: with count_ware 1 and count_detail 4, rows 5, 6 and 7 show comments
            // 0, 1 and 2.
            if (i >= count_ware + count_detail) {
                // With no comments, count_evaluate is 1, so this one placeholder row is drawn with
                // its text, header and "more" link hidden.
                if (getAllComments.size() > 0) {
                    int position = i - count_ware - count_detail;
                    l_ware.setVisibility(View.GONE);
                    linearLayout1.setVisibility(View.VISIBLE);
                    linearLayout1_pic.setVisibility(View.GONE);
                    GetAllComment getAllComment = getAllComments.get(position);
                    if (!TextUtils.isEmpty(getAllComment.pic)) {
                        UILUtils.displayImage(SecKillProductActivity.this, "http://store.example:8118/upload/" + getAllComment.pic, iv_head);
                    } else {
                        iv_head.setImageResource(R.mipmap.moren);
                    }

                    tv_more.setVisibility(View.GONE);
                    // The divider and count header appear only above the first comment.
                    if (position == 0) {
                        tv_xian.setVisibility(View.VISIBLE);
                        tv_count_num.setVisibility(View.VISIBLE);
                    } else {
                        tv_xian.setVisibility(View.GONE);
                        tv_count_num.setVisibility(View.GONE);
                    }

                    // The "more" link appears only on the last row, and only when exactly three
                    // comments came back, which is the requested page size, so the server may hold
                    // more.
                    if (position == (count_evaluate - 1) && count_evaluate == 3) {
                        tv_more.setVisibility(View.VISIBLE);
                    }
                    // The last comment row also carries the similar-products block, and its grid
                    // gets a new adapter on each bind.
                    if (position == count_evaluate - 1) {
                        linearLayout32.setVisibility(View.VISIBLE);
                        mSameProduceAdapt = new SameProductAdapt(SecKillProductActivity.this, sameProducts);
                        gridView.setAdapter(mSameProduceAdapt);
                    }

                    tv_username.setText(getAllComment.nickname);
                    tv_time.setText(getAllComment.commentTime);
                    tv_desc.setText(getAllComment.content);

                    // Comment pictures are copied into an Object list for PicsAdapter (mode 1);
                    // the grid is hidden when the comment has none.
                    if (getAllComment.commPic != null && getAllComment.commPic.size() > 0) {
                        my_gridview.setVisibility(View.VISIBLE);
                        List<Object> my = new ArrayList<>();
                        my.addAll(getAllComment.commPic);
                        PicsAdapter picsAdapter = new PicsAdapter(SecKillProductActivity.this, 1, my);
                        my_gridview.setAdapter(picsAdapter);
                    } else {
                        my_gridview.setVisibility(View.GONE);
                    }

                } else {
                    l_ware.setVisibility(View.GONE);
                    linearLayout1.setVisibility(View.VISIBLE);
                    linearLayout1_pic.setVisibility(View.GONE);


                    linearLayout32.setVisibility(View.GONE);
                    tv_desc.setVisibility(View.GONE);
                    relativeLayout13.setVisibility(View.GONE);
                    tv_more.setVisibility(View.GONE);
                    mSameProduceAdapt = new SameProductAdapt(SecKillProductActivity.this, sameProducts);
                    gridView.setAdapter(mSameProduceAdapt);

                }

            } else if (count_ware <= i && i < count_ware + count_detail) {
                l_ware.setVisibility(View.GONE);
                linearLayout1.setVisibility(View.GONE);
                linearLayout1_pic.setVisibility(View.VISIBLE);

                Object g = list.get(i - count_ware);
                // The detail response fills list only with SellerWarePic entries, so each picture
                // row takes this branch.
                if (g instanceof GetWareDetail.SellerWarePic) {
                    GetWareDetail.SellerWarePic sellerWarePic = (GetWareDetail.SellerWarePic) g;
                    String url = "http://store.example:8118/upload/" + sellerWarePic.pic;
                    // One load both shows the picture and gives its real size, and the row is
                    // sized when it arrives; the loader cancels it when the row is rebound. Height
                    // is screen width × height / width; a 750×1000 picture on a 1080 px wide
                    // screen gives a 1080×1440 row. Until then, or when it cannot be loaded, the
                    // row keeps whatever size its recycled view had.
                    final ImageView picView = iv_pic;
                    final View picRow = linearLayout1_pic;
                    ImageLoader.getInstance().displayImage(url, iv_pic, ILUtil.getOptionsSquere(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String uri, View loadedView, Bitmap bitmap) {
                    if (bitmap != null) {
                        ViewGroup.LayoutParams layoutParams = picRow.getLayoutParams();
                        double v = bitmap.getWidth();
                        double v1 = bitmap.getHeight();
                        layoutParams.width = getWindowManager().getDefaultDisplay().getWidth();
                        layoutParams.height = (int) (layoutParams.width * (v1 / v));
                        picRow.setLayoutParams(layoutParams);

                        ViewGroup.LayoutParams layoutParams2 = picView.getLayoutParams();
                        layoutParams2.width = getWindowManager().getDefaultDisplay().getWidth();
                        layoutParams2.height = (int) (layoutParams2.width * (v1 / v));
                        picView.setLayoutParams(layoutParams2);
                    }
                        }
                    });

                }


            } else if (i >= 0 && i < count_ware) {
                l_ware.setVisibility(View.VISIBLE);
                linearLayout1.setVisibility(View.GONE);
                linearLayout1_pic.setVisibility(View.GONE);
                tv_spec_name.setText(getWareDetail.goods.params);
                tv_baozhiqi.setText(getWareDetail.goods.guarantee);
                tv_param_size.setText(getWareDetail.goods.size);

            }
            return view;
        }
    }

    /**
     * Highlights the detail tab in both the inline tab bar and the floating copy so the two stay
     * in sync, and sets sort to 1.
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
     * Same pattern as comon_detail, with the comments tab highlighted in both bars.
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
     * Same pattern, with the product tab highlighted in both bars.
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
     * Adds the chosen SKU and quantity to the cart along with MyUtils.commonParameter. The
     * response (id 1) closes the dialog and broadcasts GOSHOP_REFRESH with type 1.
     */
    public void addShopCar(String wareSkuId, String num) {

        MyPostUtil creat = MyUtils.creat();
        creat.pS("num", num);
        creat.pS("token", SPUtils.getTK());
        creat.pS("goodsId", wareSkuId);

        MyUtils.commonParameter(creat);

        creat.post(Constans.addShopCar, this, 1, this, true);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_shangpin:
            case R.id.tv_pop_shangpin:
                common_ware();
                // Jumps to list position 1, the tab-bar header, so the parameter row follows it
                // directly.
                listView.setSelection(1);
                break;
            case R.id.tv_pinglun:
            case R.id.tv_pop_pinglun:
                comon_evaluate();
                // Jumps to list position count_ware + count_detail + 1; with 1 and 4 that is
                // position 6.
                listView.setSelection(count_ware + count_detail + 1);
                break;
            case R.id.tv_pop_detail:
            case R.id.tv_detail:
                comon_detail();
                // The detail tab jumps to fixed list position 3, which does not depend on the
                // picture count.
                listView.setSelection(3);
                break;
            case R.id.iv_top:
                // stop any running fling before jumping to the top
                listView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                listView.setSelection(0);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.ly_collect:
                addOrDelete();
                break;
            case R.id.r_canshu:
                // Opens the quantity dialog with type 3. Any type other than 0 takes the order
                // path on OK, just like the buy button.
                createRuidDialog(3);
                break;
            case R.id.rl_white_gouwu:
                // Sets the shared Constans.isGo flag, then closes the activity held by
                // AOneApplication and this one. This button is hidden in initView.
                Constans.isGo = true;
                AOneApplication.activity.finish();
                finish();
                break;
            case R.id.tv_clean_go_shop:
                if (TextUtils.isEmpty(SPUtils.getTK())) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // A non-null result from the confirmation dialog means the user agreed, and
                    // only then is the cart cleared (request id 6).
                    DialogUtil.creatiShiDialog(this, "温馨提示", "是否要删除？", new DialogUtil.ResultListener() {
                        @Override
                        public void result(Object o) {
                            if (o != null) {
                                cleanShop();
                            }
                        }
                    });
                }
                break;
            case R.id.tv_select_more_evalute:
                Intent intent = new Intent(this, MoreEvaluteActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.tv_go_buy:
                // Taps do nothing until the sale is running. Without a token the user is sent to
                // log in; with one, the order dialog opens.
                if (flag == true) {
                    if (TextUtils.isEmpty(SPUtils.getTK())) {
                        startActivity(new Intent(this, LoginActivity.class));
                    } else {
                        createRuidDialog(1);
                    }
                }
                break;
            case R.id.ly_select_coupon:
                // Opens the coupon picker only when coupons exist; the pick returns through
                // onActivityResult with request code 100.
                if (getWareDetail.couponList != null && getWareDetail.couponList.size() > 0) {
                    Intent intent2 = new Intent(SecKillProductActivity.this, ReceiveProductCouponActivity.class);
                    intent2.putExtra("couponLists", (Serializable) getWareDetail.couponList);
                    startActivityForResult(intent2, 100);
                }
                break;
            case R.id.tv_join_shopp_cart:
                if (TextUtils.isEmpty(SPUtils.getTK())) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // Type 0 makes the dialog's OK add the item to the cart.
                    createRuidDialog(0);
                }
                break;
            case R.id.rl_produce:
                changeview(0);
                break;
            case R.id.rl_roduce_detail:
                changeview(1);
                break;
            default:
                break;
        }
    }

    /**
     * Type 0 shows the scroll content; any other value shows the list. The matching label is
     * coloured with the accent colour and its underline is shown, while the other label turns
     * black and loses its underline.
     */
    public void changeview(int type) {
        if (type == 0) {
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


    Dialog dlgGouwu;


    /**
     * Rebuilds the spec chips from currentTasteList. When nothing is chosen yet, the first entry
     * becomes the choice. The chip whose id matches the choice starts checked and fills the dialog
     * through refreshDate. Chips behave as single selection.
     */
    private void addKouweiType(final FlowLayout hobbyTextLayout) {
        hobbyTextLayout.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        for (final GetWareDetail.TasteList tasteList : currentTasteList) {
            if (currentSelectTasteList == null) {
                currentSelectTasteList = tasteList;
            }
            View view1 = layoutInflater.inflate(R.layout.check_type_view, null, false);
            final CheckBox checkBox = view1.findViewById(R.id.cb_check);

            // MyUtils.isSame compares the spec ids; only the matching chip is checked and
            // remembered.
            if (MyUtils.isSame(currentSelectTasteList.id, tasteList.id)) {
                checkBox.setChecked(true);
                currentSelectChildrenChecktype = checkBox;
                refreshDate();
            }

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    type = 0;
                    if (currentSelectChildrenChecktype != null) {
                        currentSelectChildrenChecktype.setChecked(false);
                    }
                    // Clicking another spec moves the selection and refreshes the dialog. Clicking
                    // the chosen one re-checks it, so the selection can never be cleared.
                    if (!MyUtils.isSame(currentSelectTasteList.id, tasteList.id)) {
                        currentSelectChildrenChecktype = (CheckBox) view;
                        currentSelectTasteList = tasteList;
                        currentSelectChildrenChecktype.setChecked(true);
                        refreshDate();
                    } else {
                        if (currentSelectChildrenChecktype != null) {
                            currentSelectChildrenChecktype.setChecked(true);
                        }
                    }
                }
            });
            checkBox.setText(tasteList.taste);
            hobbyTextLayout.addView(view1);
        }
    }

    /**
     * The dialog views stay null until createRuidDialog inflates them, so each update is guarded.
     * It shows the chosen spec's picture, price, virtualQty stock and name.
     */
    private void refreshDate() {
        if (currentSelectTasteList != null && ivPic != null) {
            String url = "http://store.example:8118/upload/" + currentSelectTasteList.miniPic;
            UILUtils.displayImage(SecKillProductActivity.this, url, ivPic);
        }
        if (currentSelectTasteList != null && tvdlgPrice != null) {
            tvdlgPrice.setText("￥" + currentSelectTasteList.price);
        }
        if (currentSelectTasteList != null && tvdlgkucun != null) {
            tvdlgkucun.setText("库存" + currentSelectTasteList.virtualQty + "件");
        }
        if (currentSelectTasteList != null && tvdlselect != null) {
            tvdlselect.setText("已选:" + currentSelectTasteList.taste);
        }
    }


    /**
     * Loads the user's addresses with the token; the response (id 7) opens order confirmation, or
     * address selection when there are none.
     */
    private void getData() {
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        util.post(Constans.load, this, 7, this, true);
    }

    /**
     * Builds a new bottom-sheet quantity dialog on every call and stores it in dlgGouwu, so the
     * cart response dismisses the latest one. Type 0 adds to the cart on OK; any other type goes
     * on to loading addresses.
     */
    public void createRuidDialog(final int type) {
        dlgGouwu = new Dialog(this, R.style.mydlgstyle);
        View view1 = LayoutInflater.from(this).inflate(R.layout.dlg_new_select_rule, null);
        final EditText et_input_number_small = view1.findViewById(R.id.et_input_number_small);
        LinearLayout linearLayout1 = view1.findViewById(R.id.linearLayout1);
        RelativeLayout r_dlg_ok = view1.findViewById(R.id.r_dlg_ok);
        r_dlg_ok.setVisibility(View.VISIBLE);
        linearLayout1.setVisibility(View.GONE);
        dlgGouwu.setContentView(view1);
        TextView tv_dlg_ok = view1.findViewById(R.id.tv_dlg_ok);
        tv_dlg_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty quantity is rejected before any number is parsed.
                if (TextUtils.isEmpty(et_input_number_small.getText().toString())) {
                    ToastUtils.showCustomToast(SecKillProductActivity.this, "购买数量不能为空");
                } else {
                    if (currentSelectTasteList != null) {
                        // The chosen spec name is copied to the page header before the checks run.
                        tv_parename_value.setText(currentSelectTasteList.taste);
                    }
                    if (type == 0) {
                        String num = et_input_number_small.getText().toString();
                        // Checks run in order: zero, then the purchase limit, then stock. With
                        // maxBuyCount 2 and virtualQty 5, an input of 3 fails on the limit, and 2
                        // passes all three.
                        if (MyUtils.parseInt(num) == 0) {
                            ToastUtils.showCustomToast(SecKillProductActivity.this, "购买数量至少一件以上");
                            return;
                        }
                        if (MyUtils.parseInt(num) > getWareDetail.favourableActivity.maxBuyCount) {
                            ToastUtils.showCustomToast(SecKillProductActivity.this, "当前限购数量为" + getWareDetail.favourableActivity.maxBuyCount + "件");
                            return;
                        }
                        if (currentSelectTasteList != null && MyUtils.parseInt(num) > currentSelectTasteList.virtualQty) {
                            ToastUtils.showCustomToast(SecKillProductActivity.this, "库存不足");
                            return;
                        }
                        // The cart path uses the local num, so the num field keeps its previous
                        // value.
                        addShopCar(currentSelectTasteList.id, num);

                    } else {
                        // The order path stores the quantity in the num field, because the address
                        // response sends it on later.
                        num = et_input_number_small.getText().toString();
                        if (MyUtils.parseInt(num) == 0) {
                            ToastUtils.showCustomToast(SecKillProductActivity.this, "购买数量至少一件以上");
                            return;
                        }
                        if (MyUtils.parseInt(num) > getWareDetail.favourableActivity.maxBuyCount) {
                            ToastUtils.showCustomToast(SecKillProductActivity.this, "当前限购数量为" + getWareDetail.favourableActivity.maxBuyCount + "件");
                            return;
                        }
                        if (currentSelectTasteList != null && MyUtils.parseInt(num) > currentSelectTasteList.virtualQty) {
                            ToastUtils.showCustomToast(SecKillProductActivity.this, "库存不足");
                            return;
                        }
                        getData();

                    }
                }
            }
        });
        TextView tv_reduce = view1.findViewById(R.id.tv_reduce);
        TextView tv_add = view1.findViewById(R.id.tv_add);
        // These fields are assigned before addKouweiType runs below, so the refreshDate call it
        // makes finds the dialog views and fills them.
        ivPic = view1.findViewById(R.id.iv_pic);
        tvdlgPrice = view1.findViewById(R.id.tv_price);
        tvdlgkucun = view1.findViewById(R.id.tv_kucun);
        tvdlselect = view1.findViewById(R.id.tv_select);
        tv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(et_input_number_small.getText().toString())) {
                    ToastUtils.showCustomToast(SecKillProductActivity.this, "购买数量至少一件以上");
                } else if (currentSelectTasteList == null) {
                    ToastUtils.showCustomToast(SecKillProductActivity.this, "请选择一种规格");
                } else {
                    // Decrement stops at 1: from "1" the next value would be 0, so a toast is
                    // shown and the text stays "1".
                    int number = Integer.parseInt(et_input_number_small.getText().toString());
                    int i = number - 1;
                    if (i <= 0) {
                        ToastUtils.showCustomToast(SecKillProductActivity.this, "请选择至少一件商品");
                    } else {
                        et_input_number_small.setText(i + "");
                    }
                }
            }
        });
        et_input_number_small.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(et_input_number_small.getText().toString())) {
                    // An empty field becomes "1" instead of being incremented.
                    et_input_number_small.setText("1");
                } else if (currentSelectTasteList == null) {
                    ToastUtils.showCustomToast(SecKillProductActivity.this, "请选择一种规格");
                } else {
                    String s = et_input_number_small.getText().toString();
                    int i1 = Integer.parseInt(s);
                    int i = i1 + 1;
                    // Increment is capped first by maxBuyCount and then by virtualQty. With a
                    // limit of 5 and stock of 3, going from 3 to 4 passes the limit but fails on
                    // stock.
                    if (i > getWareDetail.favourableActivity.maxBuyCount) {
                        ToastUtils.showCustomToast(SecKillProductActivity.this, "当前限购数量为" + getWareDetail.favourableActivity.maxBuyCount + "件");
                    } else {
                        if (i <= currentSelectTasteList.virtualQty) {
                            et_input_number_small.setText(i + "");
                        } else {
                            ToastUtils.showCustomToast(SecKillProductActivity.this, "当前最大库存为" + (currentSelectTasteList.virtualQty));
                        }
                    }
                }
            }
        });


        mFlowKouweiLayout = (FlowLayout) view1.findViewById(R.id.type_kouwei_flow);
        addKouweiType(mFlowKouweiLayout);
        view1.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlgGouwu.dismiss();
            }
        });
        dlgGouwu.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
        // Full width, content height and bottom gravity make the dialog sit as a sheet along the
        // bottom of the screen.
        Window mywindow = dlgGouwu.getWindow();
        WindowManager.LayoutParams mParams = mywindow.getAttributes();
        mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mywindow.setAttributes(mParams);
        mywindow.setGravity(Gravity.BOTTOM);
        //可以由用户自己选择是否点空白处停止
        dlgGouwu.setCanceledOnTouchOutside(true);
        dlgGouwu.show();
    }


    /**
     * Sets the dot count to the size of datas, gives the banner an adapter over datas, links the
     * dots and starts the banner's own timer.
     */
    private void initViewPage() {
        DotSetView dotSetView = (DotSetView) findViewById(R.id.dots);
        dotSetView.setCount(datas.size());
        BannerViewPager banner_viewpage = (BannerViewPager) findViewById(R.id.my_viapger);
        BannerViewPagerAdapter bannerViewPagerAdapter = new BannerViewPagerAdapter(this, datas, new BannerViewPagerAdapter.OnStartDetailActivityListener() {
            @Override
            public void onStartDetailActivity(String miniPic, int id) {

            }
        }, 2, 0);
        banner_viewpage.setAdapter(bannerViewPagerAdapter);

        banner_viewpage.setDotSetView(dotSetView);
        banner_viewpage.startTimer();
    }


    /**
     * Clears the cart for the token; the response (id 6) broadcasts GOSHOP_REFRESH with type 3.
     */
    public void cleanShop() {
        MyPostUtil creat = MyUtils.creat();
        creat.pS("token", SPUtils.getTK());
        creat.post(Constans.removeShopCar, this, 6, this, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the coupon picker launch; the chosen coupon replaces
        // couponIdStr, its name is shown, and it is claimed through addUserCouponse.
        if (100 == requestCode && RESULT_OK == resultCode && data != null) {
            GetWareDetail.CouponList couponList = (GetWareDetail.CouponList) data.getSerializableExtra("couponlist");
            couponIdStr = couponList.id;
            tv_couponList_name.setText(couponList.name);
            addUserCouponse(couponIdStr);
        }

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Claims the coupon for the token; the response (id 8) only shows a success or failure toast.
     */
    public void addUserCouponse(String couponsId) {
        MyPostUtil creat = MyUtils.creat();
        creat.pS("token", SPUtils.getTK());
        creat.pS("id", couponsId);
        creat.post(Constans.addUserCouponStr, this, 8, this, true);
    }


    /**
     * Single callback for every request posted here; id selects the handler: 1 cart, 2 detail, 3
     * comments, 4 reload comments, 5 collect, 6 clear cart, 7 addresses, 8 coupon claim.
     */
    @Override
    public void returnJsonResult(String result, int id) {
        switch (id) {
            case 1:
                JSONObject jsonObject0 = JSON.parseObject(result);
                // On success the quantity dialog is closed and the cart screen is told to refresh;
                // either way the server's msg is shown.
                if (jsonObject0 != null && jsonObject0.getBoolean("state")) {
                    if (dlgGouwu != null) {
                        dlgGouwu.dismiss();
                    }
                    Intent intent = new Intent(Constans.GOSHOP_REFRESH);
                    intent.putExtra("type", 1);
                    sendBroadcast(intent);
                    ToastUtils.showCustomToast(this, jsonObject0.getString("msg"));
                } else {
                    ToastUtils.showCustomToast(this, jsonObject0.getString("msg"));
                }
                break;
            case 2:

                // The detail response fills the page and chooses the countdown state; on failure
                // its msg is shown.
                getWareDetail = JSON.parseObject(result, GetWareDetail.class);
                if (getWareDetail != null && getWareDetail.state) {
                    // With type 1 only the spec list and chips are refreshed, and only when the
                    // flow layout has been built.
                    if (type == 1) {
                        if (getWareDetail.tasteList != null && getWareDetail.tasteList.size() > 0) {
                            currentTasteList = getWareDetail.tasteList;
                            if (mFlowKouweiLayout != null) {
                                addKouweiType(mFlowKouweiLayout);
                            }
                        }
                    } else {
                        if (getWareDetail.couponList != null && getWareDetail.couponList.size() > 0) {
                            lySelectCoupon.setVisibility(View.GONE);
                            priceStr = getWareDetail.couponList.get(0).price;
                            couponIdStr = getWareDetail.couponList.get(0).id;
                            tv_couponList_name.setText(getWareDetail.couponList.get(0).name);
                        } else {
                            lySelectCoupon.setVisibility(View.GONE);
                        }

                        // A non-empty related list only clears sameProducts and redraws the hidden
                        // grid.
                        if (getWareDetail.relatedList != null && getWareDetail.relatedList.size() > 0) {
                            sameProducts.clear();
                            mSameProduceAdapt.notifyDataSetChanged();
                        }
                        if (getWareDetail.goods != null) {
                            tvName.setText(getWareDetail.goods.name);
                            // The price line shows MyUtils.sub applied to goods.price and the
                            // activity's derateAmount; tv_new_price below uses the same value.
                            tvPrice.setText("￥" + MyUtils.sub(getWareDetail.goods.price, String.valueOf(getWareDetail.favourableActivity.derateAmount)));
                            double sub = MyUtils.sub(getWareDetail.goods.oldPrice, getWareDetail.goods.price);
                            if (sub > 0) {
                                tv_jian_value.setVisibility(View.GONE);
                                tv_jian_value.setText("直降" + sub + "元");
                            } else {
                                tv_jian_value.setVisibility(View.GONE);
                            }
                            tv_new_price.setText(MyUtils.sub(getWareDetail.goods.price, String.valueOf(getWareDetail.favourableActivity.derateAmount)) + "");
                            tv_seckill_oldprice.setText("￥" + getWareDetail.goods.price);
                            tv_seckillnum.setText("已抢" + getWareDetail.totalSaleCount + "件");
                            // The bar runs from 0 to totalStock. The percentage uses integer
                            // division: 37 sold of 120 gives 3700 / 120 = 30%, and a zero stock
                            // skips the text.
                            progressBar.setMax(getWareDetail.totalStock);
                            progressBar.setProgress(getWareDetail.totalSaleCount);
                            if (getWareDetail.totalStock != 0) {
                                tv_progress.setText("已抢" + getWareDetail.totalSaleCount * 100 / getWareDetail.totalStock + "%");
                            }
                            // Both strings are parsed as counts that the tasks decrement, and
                            // their signs choose the state. Start 120 with end 3720 is not
                            // started; start -5 with end 3600 is running; both negative is ended.
                            Long startTime = Long.parseLong(getWareDetail.favourableActivity.startTimeString);
                            Long endTime = Long.parseLong(getWareDetail.favourableActivity.endTimeString);
                            countTime = endTime;
                            startcountTime = startTime;
                            if (startTime >= 0) {
                                // task is scheduled either here or later by starTask, never both
                                // for one response, since a TimerTask may be scheduled only once.
                                startTimer.schedule(starTask, 1, 1);
                                flag = false;
                                tv_go_buy.setBackgroundColor(getResources().getColor(R.color.c_rule));
                                tv_go_buy.setText("未开始");
                            } else if (startTime < 0 && endTime >= 0) {
                                timer.schedule(task, 1, 1);
                                flag = true;
                                tv_go_buy.setBackgroundColor(Color.parseColor("#FFE57954"));
                                tv_go_buy.setText("马上抢购");
                            } else {
                                flag = false;
                                tv_go_buy.setBackgroundColor(getResources().getColor(R.color.c_rule));
                                tv_go_buy.setText("已结束");
                                tv_dao.setText("已结束");
                            }
                            //设置中划线并加清晰
                            tv_seckill_oldprice.getPaint().setAntiAlias(true);
                            tv_seckill_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                            tv_is_contain_youfei.setText(getWareDetail.goods.fee);
                            tv_old_price.setText("￥" + getWareDetail.goods.price);
                            tv_colect_num.setText("收藏：" + getWareDetail.collectCount);

                            tv_sale_num.setText("销量:  " + getWareDetail.totalSaleCount);
                            tv_invite_num.setText("库存数：" + getWareDetail.totalStock + "件");

                        }

                        if (TextUtils.isEmpty(getWareDetail.salesPromotionStr)) {
                            ly_cuxiao.setVisibility(View.GONE);
                        } else {
                            ly_cuxiao.setVisibility(View.GONE);
                            tv_cuxiao.setText(getWareDetail.salesPromotionStr);
                        }
                        // The first spec becomes the default choice, and its name and the goods
                        // parameters are shown in the header.
                        if (getWareDetail.tasteList != null && getWareDetail.tasteList.size() > 0) {
                            currentTasteList = getWareDetail.tasteList;
                            currentSelectTasteList = getWareDetail.tasteList.get(0);
                            tv_parename_value.setText(currentSelectTasteList.taste);
                            tv_spec_name.setText(getWareDetail.goods.params);
                            tv_baozhiqi.setText(getWareDetail.goods.guarantee);
                            tv_param_size.setText(getWareDetail.goods.size);
                        }
                        // Resets count and refills list with the detail pictures, so count_detail
                        // is known before the comment request whose response computes the final
                        // count.
                        count = 1;
                        datas.clear();
                        list.clear();
                        if (getWareDetail.sellerWarePicList != null && getWareDetail.sellerWarePicList.size() > 0) {
                            list.addAll(getWareDetail.sellerWarePicList);
                        }
                        count_detail = list.size();

                        getAllComment();
                    }
                } else {
                    ToastUtils.showCustomToast(this, getWareDetail.msg);
                }
                break;
            case 3:
                JSONObject jsonObject = JSON.parseObject(result);
                // On success the first page of comments replaces getAllComments; an empty page
                // hides the "see more comments" entry.
                if (jsonObject != null && jsonObject.getBoolean("state")) {
                    String total = jsonObject.getString("total");
                    List<GetAllComment> g = JSON.parseArray(jsonObject.getString("rows"), GetAllComment.class);
                    getAllComments.clear();
                    if (g != null && g.size() > 0) {
                        getAllComments.addAll(g);
                        mEvaluadapt.notifyDataSetChanged();
                    } else {
                        tvSelectMoreEvalute.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.showCustomToast(SecKillProductActivity.this, jsonObject.getString("msg"));
                }
                // With zero comments, count_evaluate is 1 for the placeholder row, so 1 ware row
                // plus 4 pictures plus 1 gives a count of 6.
                if (getAllComments.size() == 0) {
                    count_evaluate = 1;
                } else {
                    count_evaluate = getAllComments.size();
                }
                count = count_ware + count_detail + count_evaluate;
                mEvaluadapt.notifyDataSetChanged();

                break;
            case 4:
                JSONObject jsonObject1 = JSON.parseObject(result);
                if (jsonObject1 != null && jsonObject1.getBoolean("state")) {
                    // On success, reloads the comments.
                    getAllComment();
                } else {
                    ToastUtils.showCustomToast(this, jsonObject1.getString("msg"));
                }
                break;
            case 5:
                JSONObject jsonObject2 = JSON.parseObject(result);
                if (jsonObject2 != null && jsonObject2.getBoolean("state")) {
                    // isCollect decides the icon and label. The collect count is moved one step
                    // with MyUtils.sub, passing -1 when collected and 1 when not.
                    boolean isCollect = jsonObject2.getBoolean("isCollect");
                    if (isCollect) {
                        iv_is_collect.setImageResource(R.mipmap.icon_select_collect);
                        tv_is_collect.setText("已收藏");
                        getWareDetail.collectCount = MyUtils.subZeroAndDot(String.valueOf(MyUtils.sub(getWareDetail.collectCount, String.valueOf(-1))));

                        tv_colect_num.setText("收藏：" + getWareDetail.collectCount);
                    } else {
                        iv_is_collect.setImageResource(R.mipmap.icon_no_collect);
                        tv_is_collect.setText("收藏");
                        getWareDetail.collectCount = MyUtils.subZeroAndDot(String.valueOf(MyUtils.sub(getWareDetail.collectCount, String.valueOf(1))));
                        // The un-collect branch parses the result as an int and floors it at "0".
                        if (Integer.parseInt(getWareDetail.collectCount) < 0) {
                            getWareDetail.collectCount = "0";
                        }
                        tv_colect_num.setText("收藏：" + getWareDetail.collectCount);

                    }
                } else {
                    ToastUtils.showCustomToast(this, jsonObject2.getString("msg"));
                }

                break;
            case 6:
                JSONObject jsonObject4 = JSON.parseObject(result);
                if (jsonObject4 != null && jsonObject4.getBoolean("state")) {
                    Intent intent = new Intent(Constans.GOSHOP_REFRESH);
                    intent.putExtra("type", 3);
                    sendBroadcast(intent);
                    ToastUtils.showCustomToast(SecKillProductActivity.this, jsonObject4.getString("msg"));
                } else {
                    ToastUtils.showCustomToast(SecKillProductActivity.this, jsonObject4.getString("msg"));
                }
                break;
            case 7:
                JSONObject object = JSON.parseObject(result);
                if (object != null && object.getBoolean("state")) {
                    List<AddressBean> addressBeans = JSON.parseArray(object.getString("data"), AddressBean.class);
                    if (addressBeans != null && addressBeans.size() > 0) {
                        // The first address is the default unless one with status 3 exists; the
                        // first such address wins.
                        AddressBean addressBean = addressBeans.get(0);

                        for (AddressBean addressBean1 : addressBeans) {
                            if (addressBean1.getStatus() == 3) {
                                addressBean = addressBean1;
                                break;
                            }
                        }
                        // Order confirmation gets the coupon id, chosen spec, quantity, activity
                        // id and address.
                        Intent intent = new Intent(this, SeckKillConfirmOrderActivity.class);
                        intent.putExtra("couponIdStr", couponIdStr);
                        intent.putExtra("Object", currentSelectTasteList);
                        intent.putExtra("type", 1);
                        intent.putExtra("num", num);
                        intent.putExtra("fId", fId);
                        intent.putExtra("addressBean", addressBean);
                        startActivity(intent);
                    } else {
                        // With no saved address, the user is sent to pick one instead of
                        // confirming.
                        startActivity(new Intent(this, SelectAddressActivity.class));
                    }
                } else if (object != null) {
                    ToastUtils.showCustomToast(SecKillProductActivity.this, object.getString("msg"));
                }
                break;

            case 8:
                JSONObject jsonObject3 = JSON.parseObject(result);
                if (jsonObject3 != null && jsonObject3.getBoolean("state")) {
                    ToastUtils.showCustomToast(SecKillProductActivity.this, "领劵成功");
                } else {
                    ToastUtils.showCustomToast(SecKillProductActivity.this, "领劵失败");
                }
                break;
        }
    }

    /**
     * Reloads the comment page whenever the refresh broadcast registered in onCreate arrives.
     */
    class MyBroadCatst extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            getAllComment();
        }
    }

    /**
     * 距离开始
     */
    TimerTask starTask = new TimerTask() {
        @Override
        public void run() {
            // The Timer runs on its own thread, so the countdown is moved to the UI thread before
            // any view is touched.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Decrements once per run and shows the remaining start count, formatted by
                    // MyUtils.formatTime3, with the hour, minute and second units styled.
                    startcountTime--;
                    tv_dao.setText("距离开始仅剩");
                    tv_time.setText(MyUtils.matcherSearchText(SecKillProductActivity.this, getResources().getColor(R.color.black3), MyUtils.formatTime3(startcountTime), "时", "分", "秒", tv_time));
                    // When the start count runs out, the start timer stops. If end time remains,
                    // buying is enabled, the bottom bar turns red and the end countdown begins on
                    // the other Timer.
                    if (startcountTime <= 0) {
                        startTimer.cancel();
                        if (countTime > 0) {//开始倒计时
                            flag = true;
                            ly_bottom.setBackgroundColor(getResources().getColor(R.color.redcolor));
                            timer.schedule(task, 1, 1);
                        }
                    }

                }
            });

        }
    };

    /**
     * Remaining count until the sale starts, parsed from startTimeString and decremented by
     * starTask.
     */
    private long startcountTime;

    /**
     * 距离结束
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // The updates are posted to the UI thread for the same reason as in starTask.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Decrements once per run and shows the remaining end count with the same
                    // formatting as the start countdown.
                    countTime--;
                    tv_dao.setText("距离结束仅剩 ");
                    tv_time.setText(MyUtils.matcherSearchText(SecKillProductActivity.this, getResources().getColor(R.color.black3), MyUtils.formatTime3(countTime), "时", "分", "秒", tv_time));
                    // Stops only after the count has gone below zero, so the display passes
                    // through 0 first.
                    if (countTime < 0) {
                        timer.cancel();
                    }
                }
            });
        }
    };
}
