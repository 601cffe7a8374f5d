/*
 * Shows a group-buy product page. On create it reads the product and activity ids from the
 * launching intent, asks the server for comments and product detail, and fills a list whose two
 * headers carry the product info and a detail/comment tab bar. Every server reply arrives in
 * returnJsonResult, keyed by the integer tag each post call passes. The detail reply builds the
 * rotating group rows, the full group popup, the coupon, the price and the spec state. A 100 ms
 * timer then counts down each open group's remaining time in the shared detail model and refreshes
 * the rows and both popups from it. Buying goes through the spec dialog, which checks the
 * quantity, loads the address list and opens the plain or the team order screen, depending on
 * whether the user came from the buy button or from a chosen group.
 */
package com.taltevio.app.ware;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import android.widget.PopupWindow;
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
import com.taltevio.app.home.GropsOrderActivity;
import com.taltevio.app.home.GropsTeamOrderActivity;
import com.taltevio.app.home.MoreEvaluteActivity;
import com.taltevio.app.home.ProductActivity;
import com.taltevio.app.home.ReceiveProductCouponActivity;
import com.taltevio.app.home.adapt.ProductAdapt;
import com.taltevio.app.home.adapt.SameProductAdapt;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.personal.SelectAddressActivity;
import com.taltevio.app.photo.HackyViewPager;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.CircleImageView;
import com.taltevio.app.util.ComputeHeightGrideView;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.FlowLayout;
import com.taltevio.app.util.ListviewForScrollview;
import com.taltevio.app.util.MyGridView;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.UILUtils;
import com.taltevio.app.util.UPMarqueeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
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
 * Acts as its own click listener for the views wired in initView, and as the JSON result listener
 * for every MyPostUtil request it sends. Each request carries a distinct tag so returnJsonResult
 * can tell the replies apart.
 */
public class FightGroupsActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    ImageView iv_is_collect;
    /**
     * Tick counter that spaces out redraws of the group popup list; the timer task raises it and
     * resets it.
     */
    private int flag = 0;
    private ListView listView;
    ListviewForScrollview myListView;
    ScrollView scContent;
    ListView lvProduceDetail;
    LinearLayout ly_cuxiao;
    View view_head;
    HackyViewPager viewPager;
    ImageView ivPic;
    LinearLayout lySelectCoupon;
    LoadAdapter loadAdapter;
    TextView tvName;
    TextView tvPrice;
    TextView tv_title;
    TextView tv_content;
    TextView tv_more;
    TextView tv_onekey_price;
    TextView tv_cuxiao;
    TextView tv_pinglun;
    TextView tv_param_size;
    TextView tv_baozhiqi;
    TextView tv_couponList_name;
    TextView tv_detail;
    TextView tvSelectMoreEvalute;
    EvaluteAdapt mEvaluadapt;
    List<BannerItemData> datas;
    private DisplayImageOptions options;
    /**
     * Chooses how a detail reply is applied in returnJsonResult. 1 only reloads the spec chips;
     * any other value applies the whole reply. The only write in this class sets it to 0.
     */
    int type = 0;
    SameProductAdapt mSameProduceAdapt;
    ProductAdapt mProductadapt;
    FlowLayout mFlowKouweiLayout;
    TextView tv_colect_num, tv_sale_num, tv_jian_value, tv_is_contain_youfei, tv_spec_name, tv_old_price, tv_invite_num, tv_parename_value, tv_is_collect;
    List<GetWareDetail.RelatedList> sameProducts;
    /**
     * Row count reported by EvaluteAdapt. It has to equal the size of the list the current tab
     * reads: list for sort 1, getAllComments for sort 2. That is because getView indexes that list
     * directly with the row position.
     */
    private int count;
    LinearLayout lyIndicate;
    TextView tv_produce_detail, tv_people, tv_content_group, tv_people_group, tv_dilog_time, tv_title_group;
    TextView tv_join, tv_team;
    TextView tv_pople;
    TextView tv_pop_detail, tv_pop_pinglun;
    TextView tv_join_t;
    List<GetAllComment> getAllComments;
    /**
     * Quantity handed to the order screen. It starts as "1" and is overwritten by the checkout
     * path of the spec dialog.
     */
    String num = "1";
    TextView tvProduce;
    ImageView iv_detail, iv_pinglun, iv_pop_detail, iv_pop_pinglun;
    private int sort = 1;//排序（1：详情 2：评论）
    /**
     * One inflated marquee row per pair of groups, filled by setView; the timer task finds the row
     * of group i at index i / 2.
     */
    List<View> views = new ArrayList<>();
    private ImageLoader imageLoder;
    View view_produce;
    View view_produce_detail;
    /**
     * title, groupNo and pople_num describe the group the user is about to join. They are set
     * together right before Dialog() builds the join popup, and groupNo later goes to the team
     * order screen.
     */
    private String title;
    private String groupNo;
    private String pople_num;
    TextView tvdlgPrice, tvdlgkucun, tvdlselect;
    Dialog dlgGouwu;
    CheckBox currentSelectChildrenChecktype;
    private View popViewGroup;
    private PopupWindow popGroup;
    /**
     * Currently selected spec. It defaults to the first entry of the detail reply's taste list,
     * drives the dialog header through refreshDate and is the object passed to the order screens.
     */
    public GetWareDetail.TasteList currentSelectTasteList;
    public List<GetWareDetail.TasteList> currentTasteList;
    private PopupWindow popTeam;
    private View popViewTeam;
    /**
     * Last parsed detail reply. The timer task, LoadAdapter, the spec dialog and the click
     * handlers all read its group list, coupons and activity limits from this one object.
     */
    GetWareDetail getWareDetail;
    int id;
    int fId;
    public static ProductActivity productActivity;
    String priceStr;                   //优惠券的优惠额度
    String couponIdStr;                //优惠券ID
    /**
     * Product pictures that the detail tab draws, refilled from sellerWarePicList on each full
     * detail reply.
     */
    List<Object> list;
    /**
     * Selects the order screen that the address reply (tag 7) opens: 0 after the buy button, 1
     * after joining an existing group from the join popup.
     */
    private int enter = 0;
    /**
     * Runs task every 100 ms once the first full detail reply arrives. It is cancelled in
     * onDestroy, or by the task itself when the group list is empty.
     */
    Timer timer = new Timer();
    Timer timer_dialog = new Timer();
    ListView listview;
    /**
     * Remaining time of the group shown in the join popup. It is copied from the model when the
     * popup opens and counted down by the task while the popup shows.
     */
    private long time;
    private UPMarqueeView upview1;
    /**
     * Countdown task. It runs on the timer thread but posts all its work to the UI thread, because
     * it touches views and adapter state.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty group list cancels the timer on the first tick, so nothing is
                    // counted down or redrawn when there are no open groups.
                    if (getWareDetail.groupAndUserInfo.size() > 0) {
                        // Groups are walked two at a time because each marquee row holds two. For
                        // 5 groups, i takes 0, 2 and 4, updating rows 0, 1 and 2; the last row has
                        // only its left slot.
                        for (int i = 0; i < getWareDetail.groupAndUserInfo.size(); i += 2) {
                            TextView tv_time = (TextView) views.get(i / 2).findViewById(R.id.tv_time);
                            TextView tv_time1 = (TextView) views.get(i / 2).findViewById(R.id.tv_time1);
                            TextView button_boy = (TextView) views.get(i / 2).findViewById(R.id.tv_join);
                            TextView button_boy1 = (TextView) views.get(i / 2).findViewById(R.id.tv_join1);
                            // The countdown is written back into the shared model, so LoadAdapter
                            // and the click handlers see the same live value. The step of 100
                            // matches the task period.
                            getWareDetail.groupAndUserInfo.get(i).groupDiffEndTime -= 100;
                            if (getWareDetail.groupAndUserInfo.get(i).groupDiffEndTime > 0) {
                                tv_time.setText("剩余 " + MyUtils.formatTime(getWareDetail.groupAndUserInfo.get(i).groupDiffEndTime));
                                button_boy.setBackgroundResource(R.drawable.textview_yuan);
                                button_boy.setPadding(30, 10, 30, 10);
                                final int position = i;
                                // The listener is replaced on every tick. The loop index is copied
                                // into a final local so the click reads the group of this pass.
                                button_boy.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        title = getWareDetail.groupAndUserInfo.get(position).nickName;
                                        pople_num = getWareDetail.groupAndUserInfo.get(position).diffNum + "";
                                        groupNo = getWareDetail.groupAndUserInfo.get(position).groupNo;
                                        time = getWareDetail.groupAndUserInfo.get(position).groupDiffEndTime;
                                        Dialog();
                                    }
                                });
                            } else {
                                // An ended group turns gray and loses its listener, so it can no
                                // longer be joined from the marquee.
                                button_boy.setBackgroundResource(R.drawable.textview_gray);
                                button_boy.setPadding(30, 10, 30, 10);
                                button_boy.setOnClickListener(null);
                                tv_time.setText("已结束");

                            }
                            // The right slot is filled only when the left group has a partner; an
                            // odd last group leaves it alone, and setView has already hidden it.
                            if (getWareDetail.groupAndUserInfo.size() > i + 1) {
                                getWareDetail.groupAndUserInfo.get(i + 1).groupDiffEndTime -= 100;
                                if (getWareDetail.groupAndUserInfo.get(i + 1).groupDiffEndTime > 0) {
                                    tv_time1.setText("剩余 " + MyUtils.formatTime(getWareDetail.groupAndUserInfo.get(i + 1).groupDiffEndTime));
                                    button_boy1.setBackgroundResource(R.drawable.textview_yuan);
                                    button_boy1.setPadding(30, 10, 30, 10);
                                    // position keeps the left index; the click handler adds 1 to
                                    // read the right-hand group.
                                    final int position = i;
                                    button_boy1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            title = getWareDetail.groupAndUserInfo.get(position + 1).nickName;
                                            pople_num = getWareDetail.groupAndUserInfo.get(position + 1).diffNum + "";
                                            groupNo = getWareDetail.groupAndUserInfo.get(position + 1).groupNo;
                                            time = getWareDetail.groupAndUserInfo.get(position + 1).groupDiffEndTime;
                                            Dialog();
                                        }
                                    });
                                } else {
                                    button_boy1.setBackgroundResource(R.drawable.textview_gray);
                                    button_boy1.setPadding(30, 10, 30, 10);
                                    button_boy1.setOnClickListener(null);
                                    tv_time1.setText("已结束");
                                }
                            }
                        }
                        // The popup list is redrawn every other tick rather than on every tick.
                        // Starting from 0, flag reaches 2 on the third tick, which redraws and
                        // leaves flag at 1. After that, redraws come on ticks 5, 7 and so on,
                        // every 200 ms.
                        if (popGroup != null && popGroup.isShowing()) {
                            if (flag >= 2) {
                                loadAdapter.notifyDataSetChanged();
                                flag = 0;
                            }
                            flag++;
                        }

                        // The join popup counts down its own copy of the chosen group's time. Once
                        // the value drops below zero, the join button turns gray and stops
                        // responding; it never comes back, because time only decreases.
                        if (popTeam != null && popTeam.isShowing()) {
                            time -= 100;
                            tv_dilog_time.setText("名额," + MyUtils.formatTime(time) + "后结束");
                            if (time < 0) {
                                tv_dilog_time.setText("名额,已结束");
                                tv_join_t.setBackgroundResource(R.drawable.textview_gray);
                                tv_join_t.setOnClickListener(null);
                            } else {
                                tv_join_t.setBackgroundResource(R.drawable.textview_yuan);
                            }
                        }
                    } else {
                        timer.cancel();
                    }

                }
            });
        }
    };

    /**
     * initDate must run before initView, because the requests sent at the end of initView carry id
     * and fId. The receiver registered here is released in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fight_groups);
        initDate();
        myBroadCast = new MyBroadCatst();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.taltevio.refresh");
        registerReceiver(myBroadCast, intentFilter);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver only once, since the field is nulled, and stops the countdown so
        // the task no longer touches this activity's views.
        super.onDestroy();
        if (myBroadCast != null) {
            unregisterReceiver(myBroadCast);
            myBroadCast = null;
        }
        timer.cancel();
    }

    /**
     * Missing extras default both ids to 0; datas is created here so the banner code always has a
     * list to read.
     */
    private void initDate() {
        Intent intent = getIntent();
        id = intent.getIntExtra("id", 0);
        fId = intent.getIntExtra("fId", 0);
        datas = new ArrayList<>();
    }

    /**
     * Finds the views, wires the clicks and sets the list adapter, then sends the comment and
     * detail requests. The adapter must exist before those replies arrive, because both notify it.
     */
    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv);
        // Both fields point at the same ListView; changeview toggles its visibility through
        // lvProduceDetail.
        lvProduceDetail = listView;
        tv_onekey_price = (TextView) findViewById(R.id.tv_onekey_price);
        //滚动后显示的顶部栏
        view_head = findViewById(R.id.view_head);
        // The first header carries the product info and the second a detail/comment tab bar. A
        // second tab bar from the activity layout mirrors it, so onClick recolors both sets
        // together.
        View view_top = getLayoutInflater().inflate(R.layout.product_detail4, null);
        View view_pop_top = getLayoutInflater().inflate(R.layout.item_pop_head, null);
        listView.addHeaderView(view_top);
        listView.addHeaderView(view_pop_top);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_detail.setOnClickListener(this);
        tv_pinglun = (TextView) findViewById(R.id.tv_pinglun);
        tv_pinglun.setOnClickListener(this);
        iv_detail = (ImageView) findViewById(R.id.iv_detail);
        iv_pinglun = (ImageView) findViewById(R.id.iv_pinglun);

        tv_pop_detail = (TextView) view_pop_top.findViewById(R.id.tv_pop_detail);
        tv_pop_detail.setOnClickListener(this);
        tv_pop_pinglun = (TextView) view_pop_top.findViewById(R.id.tv_pop_pinglun);
        tv_pop_pinglun.setOnClickListener(this);
        iv_pop_detail = (ImageView) view_pop_top.findViewById(R.id.iv_pop_detail);
        iv_pop_pinglun = (ImageView) view_pop_top.findViewById(R.id.iv_pop_pinglun);
        lySelectCoupon = (LinearLayout) view_top.findViewById(R.id.ly_select_coupon);
        tv_title = (TextView) view_top.findViewById(R.id.tv_title);
        tv_content = (TextView) view_top.findViewById(R.id.tv_content);
        tv_more = (TextView) view_top.findViewById(R.id.tv_more);
        tv_more.setOnClickListener(this);
        tv_pople = (TextView) view_top.findViewById(R.id.tv_pople);
        //优惠券
        lySelectCoupon.setOnClickListener(this);
        //回到首页
        findViewById(R.id.tv_back_home).setOnClickListener(this);
        //分享
        findViewById(R.id.rl_share).setOnClickListener(this);
        //客服
        findViewById(R.id.tv_kefu).setOnClickListener(this);
        ly_cuxiao = (LinearLayout) view_top.findViewById(R.id.ly_cuxiao);
        tv_cuxiao = (TextView) view_top.findViewById(R.id.tv_cuxiao);
        tv_param_size = (TextView) view_top.findViewById(R.id.tv_param_size);
        tv_baozhiqi = (TextView) view_top.findViewById(R.id.tv_baozhiqi);
        tv_couponList_name = (TextView) view_top.findViewById(R.id.tv_couponList_name);
        tv_spec_name = (TextView) view_top.findViewById(R.id.tv_spec_name);
        upview1 = (UPMarqueeView) view_top.findViewById(R.id.upview1);
        tvName = (TextView) view_top.findViewById(R.id.tv_name);
        tvPrice = (TextView) view_top.findViewById(R.id.tv_price);
        tv_jian_value = (TextView) view_top.findViewById(R.id.tv_jian_value);
        tv_is_contain_youfei = (TextView) view_top.findViewById(R.id.tv_is_contain_youfei);
        tv_old_price = (TextView) view_top.findViewById(R.id.tv_old_price);
        tv_colect_num = (TextView) view_top.findViewById(R.id.tv_colect_num);
        tv_sale_num = (TextView) view_top.findViewById(R.id.tv_sale_num);
        tv_is_collect = (TextView) view_top.findViewById(R.id.tv_is_collect);
        tv_invite_num = (TextView) view_top.findViewById(R.id.tv_invite_num);
        tv_parename_value = (TextView) view_top.findViewById(R.id.tv_parename_value);
        //收藏
        iv_is_collect = (ImageView) findViewById(R.id.iv_is_collect);
        findViewById(R.id.rl_produce).setOnClickListener(this);
        tvSelectMoreEvalute = (TextView) view_top.findViewById(R.id.tv_select_more_evalute);
        tvSelectMoreEvalute.setOnClickListener(this);
        MyUtils.trendsHeight((RelativeLayout) view_top.findViewById(R.id.r), 10, 10);
        findViewById(R.id.rl_roduce_detail).setOnClickListener(this);
        findViewById(R.id.tv_go_buy).setOnClickListener(this);
        //收藏产品
        findViewById(R.id.ly_collect).setOnClickListener(this);
        scContent = (ScrollView) findViewById(R.id.sc_content);
        tvProduce = (TextView) findViewById(R.id.tv_produce);
        view_produce = findViewById(R.id.view_produce);
        view_produce_detail = findViewById(R.id.view_produce_detail);
        tv_produce_detail = (TextView) findViewById(R.id.tv_produce_detail);
        list = new ArrayList<>();
        getAllComments = new ArrayList<>();
        //商品展示
        shangppinpingjia();
        //图片加载
        imageLoder = ILUtil.getImageLoder();
        //加载策略
        options = ILUtil.getOptionsRound();
        //相关商品
        sameProducts = new ArrayList<>();
        // The related-products grid is bound to sameProducts, which the detail reply manages.
        ComputeHeightGrideView gridView_pic = (ComputeHeightGrideView) findViewById(R.id.gv_pic);
        mSameProduceAdapt = new SameProductAdapt(this, sameProducts);
        gridView_pic.setAdapter(mSameProduceAdapt);

        // Both requests go out together and their replies can come back in either order. That is
        // why each reply updates count only when its own tab is the one showing.
        getAllComment();//获取评论
        getWareDetail();

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem counts header views too, so any value of 1 or more means the
                // product header has scrolled off and the top bar is shown.
                if (firstVisibleItem >= 1) {
                    view_head.setVisibility(View.VISIBLE);
                } else {
                    view_head.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Creates the list adapter on the first call and only notifies it afterwards. Tab switches and
     * data arrivals reuse one adapter that reads the current sort and count.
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
     * 获取评论信息
     */
    private void getAllComment() {
        // Asks for the first page of three comments for this product; the reply returns with tag
        // 3, and the receiver also calls this to reload.
        MyPostUtil util = MyUtils.creat();
        util.pS("sellerWareId", String.valueOf(id));
        util.pS("page", "1");
        util.pS("rows", "3");
        util.post(Constans.getAllComment, this, 3, this, true);
    }

    /**
     * 商品详细信息
     */
    private void getWareDetail() {
        // Requests the group product for this product and activity, first page of 20 rows, with
        // the stored token; the reply returns with tag 2.
        MyPostUtil util = MyUtils.creat();
        util.pS("sellerWareId", String.valueOf(id));
        util.pS("activityId", String.valueOf(fId));
        util.pS("token", SPUtils.getTK());
        util.pS("page", String.valueOf(1));
        util.pS("rows", String.valueOf(20));
        util.post(Constans.getGroupWare, this, 2, this, true);
    }

    /**
     * 收藏货物加减
     */
    public void addOrDelete() {
        // Sends the collect toggle for this product with tag 5; only a failed reply produces
        // visible feedback.
        MyPostUtil util = MyUtils.creat();
        util.pS("collectId", String.valueOf(id));
        util.pS("token", SPUtils.getTK());
        util.pS("type", String.valueOf(2));
        util.post(Constans.addOrDelete, this, 5, this, true);
    }

    //加入购物车
    public void addShopCar(String goodId, String number) {
        // Adds the given quantity of one spec to the cart with tag 1. The shared parameters from
        // MyUtils.commonParameter are added before posting.
        MyPostUtil util = MyUtils.creat();
        util.pS("num", number);
        util.pS("token", SPUtils.getTK());
        util.pS("goodsId", goodId);
        MyUtils.commonParameter(util);
        util.post(Constans.addShopCar, this, 1, this, true);
    }

    /**
     * Rebuilds one checkbox per spec in currentTasteList, which must already be set. If no spec is
     * selected, the first one becomes the selection. The box matching the selection is checked,
     * remembered and pushed to the dialog header through refreshDate.
     */
    private void addKouweiType(FlowLayout layout) {
        layout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final GetWareDetail.TasteList tasteList : currentTasteList) {
            if (currentSelectTasteList == null) {
                currentSelectTasteList = tasteList;
            }
            View view = inflater.inflate(R.layout.check_type_view, null, false);
            final CheckBox cb = view.findViewById(R.id.cb_check);
            if (MyUtils.isSame(currentSelectTasteList.id, tasteList.id)) {
                cb.setChecked(true);
                currentSelectChildrenChecktype = cb;
                refreshDate();
            }
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //说明：选中之后不允许取消
                    type = 0;
                    // The old box is unchecked first. Tapping the already selected box falls into
                    // the else branch and checks it again, so a selection can be changed but never
                    // cleared.
                    if (currentSelectChildrenChecktype != null) {
                        currentSelectChildrenChecktype.setChecked(false);
                    }
                    if (!MyUtils.isSame(currentSelectTasteList.id, tasteList.id)) {
                        currentSelectChildrenChecktype = (CheckBox) v;
                        currentSelectTasteList = tasteList;
                        currentSelectChildrenChecktype.setChecked(true);
                        refreshDate();
                    } else if (currentSelectChildrenChecktype != null) {
                        currentSelectChildrenChecktype.setChecked(true);
                    }
                }
            });
            cb.setText(tasteList.taste);
            layout.addView(view);
        }

    }

    /**
     * Each view is null-checked because the dialog views exist only after createRuidDialog has
     * inflated them. createRuidDialog assigns them before calling addKouweiType, so the first
     * refresh already fills the price, stock and selected-spec labels.
     */
    private void refreshDate() {
        if (currentSelectTasteList != null && ivPic != null) {
            UILUtils.displayImage(this, "http://shop.example:8118/upload/" + currentSelectTasteList.miniPic, ivPic);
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
     * 获取用户地址列表
     */
    private void getData() {
        // Loads the user's address list with tag 7; that reply, not this method, opens the order
        // screen.
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        util.post(Constans.load, this, 7, this, true);
    }

    /**
     * Builds a new bottom spec dialog on each call. The type parameter, not the field with the
     * same name, picks what confirm does: 0 adds to the cart, any other value checks out. Both
     * calls in this class pass 1.
     */
    public void createRuidDialog(int type) {
        dlgGouwu = new Dialog(this, R.style.mydlgstyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_new_select_rule, null);
        final EditText etNum = (EditText) view.findViewById(R.id.et_input_number_small);
        dlgGouwu.setContentView(view);
        view.findViewById(R.id.tv_dlg_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etNum.getText().toString())) {
                    ToastUtils.showCustomToast(FightGroupsActivity.this, "购买数量不能为空");//应该是输入购买数量
                } else {
                    GetWareDetail.TasteList objectListBean = currentSelectTasteList;
                    // Checks run in order: empty input, zero quantity, the activity purchase
                    // limit, then spec stock. The first one that fails shows a toast and stops.
                    if (type == 0) {
                        // This local num shadows the field, so the cart path leaves the quantity
                        // handed to the order screen unchanged.
                        String num = etNum.getText().toString();
                        if (MyUtils.parseInt(num) == 0) {
                            ToastUtils.showCustomToast(FightGroupsActivity.this, "购买数量至少一件以上");
                            return;
                        }
                        if (MyUtils.parseInt(num) > getWareDetail.favourableActivity.maxBuyCount) {
                            ToastUtils.showCustomToast(FightGroupsActivity.this, "当前限购数量为" + getWareDetail.favourableActivity.maxBuyCount + "件");
                            return;
                        }
                        if (currentSelectTasteList != null && MyUtils.parseInt(num) > currentSelectTasteList.virtualQty) {
                            ToastUtils.showCustomToast(FightGroupsActivity.this, "库存不足");
                            return;
                        }
                        addShopCar(currentSelectTasteList.id, num);
                    } else {
                        // Writes the field num, which the address reply later puts into the order
                        // intent. Example: input 3 with a limit of 5 and stock of 10 passes every
                        // check, stores "3" and loads the addresses.
                        num = etNum.getText().toString();
                        if (MyUtils.parseInt(num) == 0) {
                            ToastUtils.showCustomToast(FightGroupsActivity.this, "购买数量至少一件以上");
                            return;
                        }
                        if (MyUtils.parseInt(num) > getWareDetail.favourableActivity.maxBuyCount) {
                            ToastUtils.showCustomToast(FightGroupsActivity.this, "当前限购数量为" + getWareDetail.favourableActivity.maxBuyCount + "件");
                            return;
                        }
                        if (currentSelectTasteList != null && MyUtils.parseInt(num) > currentSelectTasteList.virtualQty) {
                            ToastUtils.showCustomToast(FightGroupsActivity.this, "库存不足");
                            return;
                        }
                        getData();
                    }
                }
            }
        });
        TextView tvReduse = (TextView) view.findViewById(R.id.tv_reduce);
        TextView tvAdd = (TextView) view.findViewById(R.id.tv_add);
        // These dialog views must be assigned before addKouweiType runs below, because it calls
        // refreshDate on them.
        ivPic = view.findViewById(R.id.iv_pic);
        tvdlgPrice = view.findViewById(R.id.tv_price);
        tvdlgkucun = view.findViewById(R.id.tv_kucun);
        tvdlselect = view.findViewById(R.id.tv_select);
        tvReduse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etNum.getText().toString())) {
                    ToastUtils.showCustomToast(FightGroupsActivity.this, "购买数量至少一件以上");
                } else {
                    if (currentSelectTasteList == null) {
                        ToastUtils.showCustomToast(FightGroupsActivity.this, "请选择一种规格");
                        return;
                    }
                    // The value never drops below 1 here: from 1 the new value 0 only shows a
                    // toast and the text stays 1.
                    int value = Integer.parseInt(etNum.getText().toString());
                    value--;
                    if (value <= 0) {
                        ToastUtils.showCustomToast(FightGroupsActivity.this, "购买数量至少一件以上");
                    } else {
                        etNum.setText("" + value);
                    }
                }
            }
        });
        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etNum.getText().toString())) {
                    // An empty field is reset to 1 before any spec or limit check.
                    etNum.setText("1");
                } else {
                    if (currentSelectTasteList == null) {
                        ToastUtils.showCustomToast(FightGroupsActivity.this, "请选择一种规格");
                        return;
                    }
                    int value = Integer.parseInt(etNum.getText().toString());
                    value++;
                    // The purchase limit is checked before stock. With a limit of 5 and stock of
                    // 3, going from 3 to 4 passes the limit and then reports the stock ceiling.
                    if (value > getWareDetail.favourableActivity.maxBuyCount) {
                        ToastUtils.showCustomToast(FightGroupsActivity.this, "当前限购数量为" + getWareDetail.favourableActivity.maxBuyCount + "件");
                    } else {
                        if (value <= currentSelectTasteList.virtualQty) {
                            etNum.setText("" + value);
                        } else {
                            ToastUtils.showCustomToast(FightGroupsActivity.this, "当前最大库存为" + currentSelectTasteList.virtualQty);
                        }
                    }
                }
            }
        });
        //口味类型
        mFlowKouweiLayout = (FlowLayout) view.findViewById(R.id.type_kouwei_flow);
        // Draws the spec chips into this dialog. This also selects the first spec when none is
        // chosen yet and fills the header labels.
        addKouweiType(mFlowKouweiLayout);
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
        // Stretches the dialog to full width and anchors it to the bottom of the screen; tapping
        // outside closes it.
        Window window = dlgGouwu.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
        dlgGouwu.setCanceledOnTouchOutside(true);
        dlgGouwu.show();
    }

    //初始化viewpager+dot
    private void initViewPage() {
        // Binds the banner pager to datas with its dot indicator and starts automatic rotation;
        // the dot count is taken from datas at this moment.
        DotSetView dotSetView = (DotSetView) findViewById(R.id.dots);
        dotSetView.setCount(datas.size());
        BannerViewPager viewpager = (BannerViewPager) findViewById(R.id.my_viapger);
        BannerViewPagerAdapter adapter = new BannerViewPagerAdapter(this, datas, new BannerViewPagerAdapter.OnStartDetailActivityListener() {
            @Override
            public void onStartDetailActivity(String type, int id) {

            }
        }, 2, 0);
        viewpager.setAdapter(adapter);
        viewpager.setDotSetView(dotSetView);
        viewpager.startTimer();//开启自动轮播

    }

    //清空购物车
    public void cleanShop() {
        // Empties the cart with tag 6; a successful reply broadcasts a cart refresh.
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        util.post(Constans.removeShopCar, this, 6, this, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the coupon picker started with request 100 is handled, and only when it returns OK
        // with data.
        if (100 == requestCode && RESULT_OK == resultCode && data != null) {
            GetWareDetail.CouponList couponList = (GetWareDetail.CouponList) data.getSerializableExtra("couponlist");
            couponIdStr = couponList.id;
            tv_couponList_name.setText(couponList.name);
            // The picked coupon replaces the preselected one for the order screen and is also
            // claimed with tag 8.
            addUserCouponse(couponIdStr);
        }
    }

    /**
     * 添加优惠券
     */
    public void addUserCouponse(String id) {
        // Claims the coupon with this id for the token's user; the tag 8 reply only reports
        // success or failure.
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        util.pS("id", id);
        util.post(Constans.addUserCouponStr, this, 8, this, true);
    }

    @Override
    public void onClick(View v) {
        // One handler covers every wired view; paired ids from the two tab bars share a case so
        // both bars behave the same.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_pop_detail:
            case R.id.tv_detail:
                // A tab switch sets sort and count together before notifying, so EvaluteAdapt
                // reads the right list at the right length. Both tab bars are recolored to stay in
                // step.
                sort = 1;
                count = list.size();
                tv_detail.setTextColor(getResources().getColor(R.color.redcolor));
                tv_pop_detail.setTextColor(getResources().getColor(R.color.redcolor));
                tv_pinglun.setTextColor(getResources().getColor(R.color.black9));
                tv_pop_pinglun.setTextColor(getResources().getColor(R.color.black9));
                iv_detail.setVisibility(View.VISIBLE);
                iv_pop_detail.setVisibility(View.VISIBLE);
                iv_pinglun.setVisibility(View.INVISIBLE);
                iv_pop_pinglun.setVisibility(View.INVISIBLE);
                shangppinpingjia();
                break;
            case R.id.tv_pop_pinglun:
            case R.id.tv_pinglun:
                sort = 2;
                count = getAllComments.size();
                tv_pinglun.setTextColor(getResources().getColor(R.color.redcolor));
                tv_pop_pinglun.setTextColor(getResources().getColor(R.color.redcolor));
                tv_detail.setTextColor(getResources().getColor(R.color.black9));
                tv_pop_detail.setTextColor(getResources().getColor(R.color.black9));
                iv_pinglun.setVisibility(View.VISIBLE);
                iv_pop_pinglun.setVisibility(View.VISIBLE);
                iv_detail.setVisibility(View.INVISIBLE);
                iv_pop_detail.setVisibility(View.INVISIBLE);
                shangppinpingjia();
                break;
            case R.id.ly_select_coupon:
                // The coupon screen opens only when the detail reply listed coupons; its result
                // comes back through onActivityResult with request 100.
                if (getWareDetail.couponList != null && getWareDetail.couponList.size() > 0) {
                    Intent intent1 = new Intent(FightGroupsActivity.this, ReceiveProductCouponActivity.class);
                    intent1.putExtra("couponLists", (Serializable) getWareDetail.couponList);
                    startActivityForResult(intent1, 100);
                }
                break;
            case R.id.tv_back_home:
                Constans.BackHome = true;
                AOneApplication.activity.finish();
                finish();
                break;
            case R.id.rl_share:
                //分享
                break;
            case R.id.ly_collect:
                //收藏
                addOrDelete();
                break;
            case R.id.tv_more:
                //正在开团的列表
                if (popGroup == null) {
                    break;
                }
                // popGroup is built by createDialog when the detail reply arrives; before that,
                // the null check above makes the tap do nothing.
                popGroup.setAnimationStyle(R.style.popWindow_animation);
                popGroup.showAtLocation(popViewGroup, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_kefu:
                //客服
                MyUtils.Dial(this, "4001234567");
                break;
            case R.id.rl_produce:
                changeview(0);
                break;
            case R.id.rl_roduce_detail:
                changeview(1);
                break;
            case R.id.tv_select_more_evalute:
                Intent intent = new Intent(FightGroupsActivity.this, MoreEvaluteActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.tv_go_buy:
                // enter 0 makes the address reply open the plain group order screen. Without a
                // stored token, the login screen opens instead of the dialog.
                enter = 0;
                if (TextUtils.isEmpty(SPUtils.getTK())) {
                    Intent intent2 = new Intent(FightGroupsActivity.this, LoginActivity.class);
                    startActivity(intent2);
                } else {
                    createRuidDialog(1);
                }
                break;
        }
    }

    /**
     * 0 shows the scroll content and highlights its tab; any other value shows the list and
     * highlights the detail tab.
     */
    public void changeview(int i) {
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

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 网络请求返回数据处理
     *
     * @param result 请求数据
     * @param tag    标记
     */
    @Override
    public void returnJsonResult(String result, int tag) {
        // Every request sent by this class reports here. The tag chosen by the sender selects the
        // branch; for example, a detail reply is 2 and an address reply is 7.
        switch (tag) {
            case 1://加入购物车
                JSONObject o1 = JSON.parseObject(result);
                // On success the spec dialog closes, and a cart refresh broadcast with type 1 is
                // sent before the server message is shown.
                if (o1 != null && o1.getBoolean("state")) {
                    if (dlgGouwu != null) {
                        dlgGouwu.dismiss();
                    }
                    Intent a = new Intent(Constans.GOSHOP_REFRESH);
                    a.putExtra("type", 1);
                    sendBroadcast(a);
                    ToastUtils.showCustomToast(FightGroupsActivity.this, o1.getString("msg"));
                } else {
                    ToastUtils.showCustomToast(FightGroupsActivity.this, o1.getString("msg"));
                }
                break;
            case 2://商品详细信息
                // The reply replaces the whole model, including the group list the timer task
                // counts down.
                getWareDetail = JSON.parseObject(result, GetWareDetail.class);
                if (getWareDetail != null && getWareDetail.state) {
                    // type 1 only reloads the spec chips into an open dialog; any other value
                    // applies the full reply below.
                    if (type == 1) {
                        //口味类型
                        if (getWareDetail.tasteList != null && getWareDetail.tasteList.size() > 0) {
                            currentTasteList = getWareDetail.tasteList;
                            if (mFlowKouweiLayout != null) {
                                addKouweiType(mFlowKouweiLayout);
                            }
                        }
                    } else {
                        if (getWareDetail != null) {
                            tv_pople.setText(getWareDetail.groupAndUserInfo.size() + "人在开团,可直接参与");
                        }
                        // The marquee rows are built before the timer starts, because the task
                        // looks up views by group index.
                        shangwuhuati();
                        // Starts the countdown with a 100 ms first delay and a 100 ms period.
                        timer.schedule(task, 100, 100);
                        //优惠券
                        if (getWareDetail.couponList != null && getWareDetail.couponList.size() > 0) {
                            lySelectCoupon.setVisibility(View.VISIBLE);
                            // The first coupon is preselected; choosing another in the coupon
                            // screen replaces couponIdStr in onActivityResult.
                            priceStr = getWareDetail.couponList.get(0).price;
                            couponIdStr = getWareDetail.couponList.get(0).id;
                            tv_couponList_name.setText(getWareDetail.couponList.get(0).name);
                        } else {
                            lySelectCoupon.setVisibility(View.GONE);
                        }
                        if (getWareDetail.relatedList != null && getWareDetail.relatedList.size() > 0) {
                            sameProducts.clear();
                            mSameProduceAdapt.notifyDataSetChanged();
                        }
                        //商品价格
                        if (getWareDetail.goods != null) {
                            if (getWareDetail.favourableActivity != null) {
                                // The shown price is goods.price minus the activity's
                                // derateAmount, computed by MyUtils.sub and shown both in the
                                // header and in the buy bar. The undiscounted price goes to
                                // tv_old_price.
                                tvPrice.setText("￥" + MyUtils.sub(getWareDetail.goods.price, String.valueOf(getWareDetail.favourableActivity.derateAmount)));
                                tv_onekey_price.setText("￥" + MyUtils.sub(getWareDetail.goods.price, String.valueOf(getWareDetail.favourableActivity.derateAmount)));
                            }
                            tv_old_price.setText("￥" + getWareDetail.goods.price);
                        }
                        if (getWareDetail.favourableActivity != null) {
                            tv_title.setText(getWareDetail.favourableActivity.title);
                            tv_content.setText(getWareDetail.favourableActivity.favContent);
                        }
                        if (TextUtils.isEmpty(getWareDetail.salesPromotionStr)) {
                            ly_cuxiao.setVisibility(View.GONE);
                        } else {
                            ly_cuxiao.setVisibility(View.VISIBLE);
                            tv_cuxiao.setText(getWareDetail.salesPromotionStr);
                        }
                        //口味类型
                        if (getWareDetail.tasteList != null && getWareDetail.tasteList.size() > 0) {
                            currentTasteList = getWareDetail.tasteList;
                            // The first spec becomes the default selection for the dialog and the
                            // order screen.
                            currentSelectTasteList = getWareDetail.tasteList.get(0);
                        }
                        //图片
                        datas.clear();
                        list.clear();
                        // The picture list is what the detail tab draws. count is set to its size
                        // only while the detail tab (sort 1) shows; an open comment tab keeps its
                        // comment count.
                        if (getWareDetail.sellerWarePicList != null && getWareDetail.sellerWarePicList.size() > 0) {
                            list.addAll(getWareDetail.sellerWarePicList);
                            if (sort == 1) {
                                count = list.size();
                            }
                            mEvaluadapt.notifyDataSetChanged();
                        }
                        // Rebuilds the group popup so its header count and rows match this reply.
                        createDialog();
                    }

                } else {
                    ToastUtils.showCustomToast(FightGroupsActivity.this, "" + getWareDetail.msg);
                }
                break;
            case 3://获取商品评论信息
                JSONObject o2 = JSON.parseObject(result);
                if (o2 != null && o2.getBoolean("state")) {
                    String total = o2.getString("total");
                    // This local list shadows the picture list field; only the comment list is
                    // touched in this branch.
                    List<GetAllComment> list = JSON.parseArray(o2.getString("rows"), GetAllComment.class);
                    getAllComments.clear();
                    if (list != null && list.size() > 0) {
                        getAllComments.addAll(list);
                        mEvaluadapt.notifyDataSetChanged();
                    } else {
                        // With no comments, the link to the full comment screen is hidden.
                        tvSelectMoreEvalute.setVisibility(View.GONE);
                    }
                    if (sort == 2) {
                        // count follows the comments only while the comment tab shows; otherwise
                        // the picture count stays.
                        count = getAllComments.size();
                    }
                    mEvaluadapt.notifyDataSetChanged();
                } else {
                    ToastUtils.showCustomToast(FightGroupsActivity.this, o2.getString("msg"));
                }
                break;
            case 4:
                // A successful tag 4 reply reloads the comments.
                JSONObject o4 = JSON.parseObject(result);
                if (o4 != null && o4.getBoolean("state")) {
                    getAllComment();
                } else {
                    ToastUtils.showCustomToast(FightGroupsActivity.this, o4.getString("msg"));
                }
                break;
            case 5://收藏或删除商品
                JSONObject o5 = JSON.parseObject(result);
                // Success needs no visible change; only a failure shows the server message.
                if (o5 != null && o5.getBoolean("state")) {
                } else {
                    ToastUtils.showCustomToast(FightGroupsActivity.this, o5.getString("msg"));
                }
                break;
            case 6://清空购物车
                JSONObject o6 = JSON.parseObject(result);
                if (o6 != null && o6.getBoolean("state")) {
                    // A successful clear broadcasts a cart refresh with type 3.
                    Intent a6 = new Intent(Constans.GOSHOP_REFRESH);
                    a6.putExtra("type", 3);
                    sendBroadcast(a6);
                    ToastUtils.showCustomToast(FightGroupsActivity.this, o6.getString("msg"));
                } else {
                    ToastUtils.showCustomToast(FightGroupsActivity.this, o6.getString("msg"));
                }
                break;
            case 7:
                JSONObject o7 = JSON.parseObject(result);
                if (o7 != null && o7.getBoolean("state")) {
                    List<AddressBean> addressList = JSON.parseArray(o7.getString("data"), AddressBean.class);
                    if (addressList != null && addressList.size() > 0) {
                        // The first address with status 3 wins, otherwise the first one. For
                        // statuses [1, 3, 3] the second address is used.
                        AddressBean addressBean = addressList.get(0);
                        for (AddressBean bean : addressList) {
                            if (bean.getStatus() == 3) {
                                addressBean = bean;
                                break;
                            }
                        }
                        // enter picks the screen, and the team order screen also gets the joined
                        // group's groupNo. An enter other than 0 or 1 opens nothing.
                        if (enter == 0) {
                            Intent intent2 = new Intent(FightGroupsActivity.this, GropsOrderActivity.class);
                            intent2.putExtra("couponIdStr", couponIdStr);
                            intent2.putExtra("Object", currentSelectTasteList);
                            intent2.putExtra("type", 1);
                            intent2.putExtra("num", num);
                            intent2.putExtra("fId", fId);
                            intent2.putExtra("addressBean", addressBean);
                            startActivity(intent2);
                        } else if (enter == 1) {
                            Intent intent2 = new Intent(FightGroupsActivity.this, GropsTeamOrderActivity.class);
                            intent2.putExtra("couponIdStr", couponIdStr);
                            intent2.putExtra("Object", currentSelectTasteList);
                            intent2.putExtra("type", 1);
                            intent2.putExtra("num", num);
                            intent2.putExtra("fId", fId);
                            intent2.putExtra("groupNo", groupNo);
                            intent2.putExtra("addressBean", addressBean);
                            startActivity(intent2);
                        }
                    } else {
                        // With no address at all, the user is sent to choose one instead of
                        // ordering.
                        startActivity(new Intent(FightGroupsActivity.this, SelectAddressActivity.class));
                    }
                } else if (o7 != null) {
                    ToastUtils.showCustomToast(FightGroupsActivity.this, o7.getString("msg"));
                }
                break;
            case 8:
                JSONObject o8 = JSON.parseObject(result);
                // Only a success or failure toast; the coupon shown was already set in
                // onActivityResult.
                if (o8 != null && o8.getBoolean("state")) {
                    ToastUtils.showCustomToast(FightGroupsActivity.this, "领劵成功");
                } else {
                    ToastUtils.showCustomToast(FightGroupsActivity.this, "领劵失败");
                }
                break;
        }

    }

    //自动滚动的view
    private void shangwuhuati() {
        // Builds the rows first, then hands the finished list to the marquee view.
        setView();
        upview1.setViews(views);
    }

    private void setView() {
        // Each inflated row shows two groups, and an odd last group hides the right half. Rows are
        // appended to views in group order, which is the order the timer task depends on.
        for (int i = 0; i < getWareDetail.groupAndUserInfo.size(); i += 2) {
            final RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_groups, null);
            RelativeLayout r = (RelativeLayout) view.findViewById(R.id.r);
            CircleImageView iv_mine_head = (CircleImageView) view.findViewById(R.id.iv_mine_head);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
            CircleImageView iv_mine_head1 = (CircleImageView) view.findViewById(R.id.iv_mine_head1);
            TextView tv_name1 = (TextView) view.findViewById(R.id.tv_name1);
            TextView tv_num1 = (TextView) view.findViewById(R.id.tv_num1);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            TextView tv_time1 = (TextView) view.findViewById(R.id.tv_time1);
            // Row clicks do nothing; joining goes through the buttons that the timer task wires on
            // each tick.
            view.findViewById(R.id.r).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            view.findViewById(R.id.r1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            tv_name.setText(getWareDetail.groupAndUserInfo.get(i).nickName);
            tv_num.setText(getWareDetail.groupAndUserInfo.get(i).diffNum + "人");
            // The first label comes from MyUtils.getTime; the timer task then rewrites it with
            // formatTime on every tick.
            tv_time.setText("剩余 " + MyUtils.getTime(getWareDetail.groupAndUserInfo.get(i).groupDiffEndTime));
            imageLoder.displayImage(MyUtils.getImage(getWareDetail.groupAndUserInfo.get(i).pic), iv_mine_head, options);
            if (getWareDetail.groupAndUserInfo.size() > i + 1) {
                tv_name1.setText(getWareDetail.groupAndUserInfo.get(i + 1).nickName);
                tv_num1.setText(getWareDetail.groupAndUserInfo.get(i + 1).diffNum + "人");
                tv_time1.setText("剩余 " + MyUtils.getTime(getWareDetail.groupAndUserInfo.get(i + 1).groupDiffEndTime));
                imageLoder.displayImage(MyUtils.getImage(getWareDetail.groupAndUserInfo.get(i + 1).pic), iv_mine_head1, options);
            } else {
                view.findViewById(R.id.r1).setVisibility(View.INVISIBLE);
            }
            views.add(view);
        }
    }


    private void createDialog() {
        // Builds the full-screen popup that lists every open group from the current model; it is
        // shown from the tv_more click and hidden by its close views.
        popViewGroup = getLayoutInflater().inflate(R.layout.item_pop_group, null);
        tv_team = (TextView) popViewGroup.findViewById(R.id.tv_team);
        tv_team.setText("仅显示" + getWareDetail.groupAndUserInfo.size() + "个正在开团的人");
        listview = (ListView) popViewGroup.findViewById(R.id.listview);
        if (loadAdapter == null) {
            loadAdapter = new LoadAdapter();
            listview.setAdapter(loadAdapter);
        } else {
            loadAdapter.notifyDataSetChanged();
        }
        popViewGroup.findViewById(R.id.rl_sanjifenxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popGroup.dismiss();
            }
        });
        popViewGroup.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popGroup.dismiss();
            }
        });
        WindowManager wm = getWindowManager();
        int height = wm.getDefaultDisplay().getHeight();
        // The popup fills the screen, is focusable and is closed by outside touches; the computed
        // height is not used.
        popGroup = new PopupWindow(popViewGroup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popGroup.setFocusable(true);
        // 设置弹出窗体的背景
        popGroup.setBackgroundDrawable(new BitmapDrawable());
        //触摸可回退
        popGroup.setOutsideTouchable(true);
    }


    private void Dialog() {
        // Builds and shows the join popup for one group. Callers must set title, pople_num and
        // time first, because the popup reads them here; groupNo travels on to the team order
        // screen.
        popViewTeam = getLayoutInflater().inflate(R.layout.item_pop_offered, null);
        tv_title_group = (TextView) popViewTeam.findViewById(R.id.tv_title);
        tv_content_group = (TextView) popViewTeam.findViewById(R.id.tv_content);
        tv_people_group = (TextView) popViewTeam.findViewById(R.id.tv_people);
        tv_dilog_time = (TextView) popViewTeam.findViewById(R.id.tv_time);
        tv_join_t = (TextView) popViewTeam.findViewById(R.id.tv_join);
        tv_join_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // enter 1 routes the address reply to the team order screen; without a token, the
                // login screen opens instead of the spec dialog.
                popTeam.dismiss();
                enter = 1;
                if (TextUtils.isEmpty(SPUtils.getTK())) {
                    Intent intent = new Intent(FightGroupsActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    createRuidDialog(1);
                }
            }
        });
        // This first label is refreshed by the timer task while the popup shows.
        tv_dilog_time.setText("名额," + MyUtils.formatTime(time) + "后结束");
        tv_title_group.setText("参与" + title + "的拼单");
        tv_people_group.setText(pople_num);
        popViewTeam.findViewById(R.id.rl_sanjifenxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popTeam.dismiss();
            }
        });
        popViewTeam.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popTeam.dismiss();
            }
        });
        WindowManager wm = getWindowManager();
        int height = wm.getDefaultDisplay().getHeight();
        popTeam = new PopupWindow(popViewTeam, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popTeam.setFocusable(true);
        // 设置弹出窗体的背景
        popTeam.setBackgroundDrawable(new BitmapDrawable());
        //触摸可回退
        popTeam.setOutsideTouchable(true);
        //设置弹出窗体显示位置
        popTeam.setAnimationStyle(R.style.popWindow_animation);
        popTeam.showAtLocation(popViewTeam, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Lists every open group in the group popup and reads live countdowns from the model; the
     * timer task notifies it every other tick.
     */
    class LoadAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return getWareDetail.groupAndUserInfo.size();
        }
        @Override
        public Object getItem(int position) {
            return getWareDetail.groupAndUserInfo.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_single_groups, null);
            }
            RelativeLayout r = (RelativeLayout) MyUtils.getViewFromVH(convertView, R.id.r);
            CircleImageView iv_mine_head = (CircleImageView) MyUtils.getViewFromVH(convertView, R.id.iv_mine_head);
            TextView tv_name = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_name);
            TextView tv_num = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_num);
            TextView tv_time = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_time);
            TextView button_boy = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_join);
            // Ended groups render gray with the ended label; live ones show the remaining time.
            if (getWareDetail.groupAndUserInfo.get(position).groupDiffEndTime > 0) {
                tv_time.setText("剩余 " + MyUtils.formatTime(getWareDetail.groupAndUserInfo.get(position).groupDiffEndTime));
                button_boy.setBackgroundResource(R.drawable.textview_yuan);
                button_boy.setPadding(30, 10, 30, 10);
            } else {
                tv_time.setText("已结束");
                button_boy.setBackgroundResource(R.drawable.textview_gray);
                button_boy.setPadding(30, 10, 30, 10);
            }
            tv_name.setText(getWareDetail.groupAndUserInfo.get(position).nickName);
            tv_num.setText(getWareDetail.groupAndUserInfo.get(position).diffNum + "人");
            imageLoder.displayImage(MyUtils.getImage(getWareDetail.groupAndUserInfo.get(position).pic), iv_mine_head, options);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on ended groups are ignored. A live group closes this popup, copies its
                    // details into the shared fields and opens the join popup.
                    if (getWareDetail.groupAndUserInfo.get(position).groupDiffEndTime > 0){
                        popGroup.dismiss();
                        title = getWareDetail.groupAndUserInfo.get(position).nickName;
                        pople_num = getWareDetail.groupAndUserInfo.get(position).diffNum + "";
                        time = getWareDetail.groupAndUserInfo.get(position).groupDiffEndTime;
                        groupNo = getWareDetail.groupAndUserInfo.get(position).groupNo;
                        Dialog();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * 评论适配器
     */
    public class EvaluteAdapt extends BaseAdapter {
        /**
         * The row count is the count field rather than a list size. Tab switches therefore only
         * need sort and count updated before notifying.
         */
        @Override
        public int getCount() {
            return count;
        }
        @Override
        public Object getItem(int i) {
            return null;
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(FightGroupsActivity.this).inflate(R.layout.view_evalute_item, null);
            }
            // Rows are recycled, so each branch sets the visibility of both the comment block and
            // the picture.
            MyGridView myGridView = (MyGridView) MyUtils.getViewFromVH(view, R.id.my_gridview);
            ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
            TextView tv_username = (TextView) view.findViewById(R.id.tv_username);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout1);
            if (sort == 2) {
                linearLayout.setVisibility(View.VISIBLE);
                iv_pic.setVisibility(View.GONE);
                GetAllComment getAllComment = getAllComments.get(i);
                // A comment without an avatar path falls back to the bundled default image;
                // comment pictures go to a grid with a new adapter per bind.
                if (!TextUtils.isEmpty(getAllComment.pic)) {
                    UILUtils.displayImage(FightGroupsActivity.this, "http://shop.example:8118/upload/" + getAllComment.pic, iv_head);
                } else {
                    iv_head.setImageResource(R.mipmap.moren);
                }
                tv_username.setText(getAllComment.name);
                tv_time.setText(getAllComment.commentTime);
                tv_desc.setText(getAllComment.content);
                if (getAllComment.commPic != null && getAllComment.commPic.size() > 0) {
                    myGridView.setVisibility(View.VISIBLE);
                    List<Object> picList = new ArrayList<>();
                    picList.addAll(getAllComment.commPic);
                    myGridView.setAdapter(new PicsAdapter(FightGroupsActivity.this, 1, picList));
                } else {
                    myGridView.setVisibility(View.GONE);
                }
            } else if (sort == 1) {
                linearLayout.setVisibility(View.GONE);
                iv_pic.setVisibility(View.VISIBLE);
                // Only SellerWarePic entries start a picture load.
                Object serializable = list.get(i);
                if (serializable instanceof GetWareDetail.SellerWarePic) {
                    GetWareDetail.SellerWarePic sellerWarePic = (GetWareDetail.SellerWarePic) serializable;
                   String url= "http://shop.example:8118/upload/" + sellerWarePic.pic;
                    final ImageView picView = iv_pic;
                    // One load both shows the picture and sizes the row. The loader cancels it
                    // when the row is rebound, so a recycled row is not sized for an old picture.
                    ImageLoader.getInstance().displayImage(url, iv_pic, ILUtil.getOptionsSquere(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String uri, View loadedView, Bitmap bitmap) {
                    if (bitmap!=null){
                        ViewGroup.LayoutParams layoutParams = picView.getLayoutParams();
                        double a= bitmap.getWidth();
                        double b= bitmap.getHeight();
                        double width= getWindowManager().getDefaultDisplay().getWidth();
                        // Scales the picture to the full screen width while keeping its aspect
                        // ratio. For example, a 750×1000 bitmap on a 1080-wide screen becomes
                        // 1080×1440. The size is applied when the picture arrives. When it
                        // cannot be loaded, the previous layout params are kept.
                        layoutParams.height=(int) (width*(b/a));
                        layoutParams.width=(int) width;
                        picView.setLayoutParams(layoutParams);
                    }
                        }
                    });
                }

            }
            return view;
        }
    }


    /**
     * Registered in onCreate and unregistered and nulled in onDestroy, so the null check there
     * runs the release only once.
     */
    MyBroadCatst myBroadCast;

    /**
     * Inner class so that onReceive can call this activity's getAllComment directly.
     */
    class MyBroadCatst extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any "com.taltevio.refresh" broadcast reloads the comments while this screen exists.
            getAllComment();
        }
    }

}
