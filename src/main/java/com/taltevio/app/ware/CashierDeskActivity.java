/*
 * Shows a product screen for the id passed in the intent extra "id": a title, a header picture and
 * a paged product list, where the user can change how many of each product are in the cart. initUI
 * wires the views and asks for the cart count (request 5) and the title (request 30). Only the
 * reply to 30 asks for the first list page (request 1); pull gestures fetch later pages. Every
 * server reply arrives in returnJsonResult, which switches on the request code passed to
 * MyPostUtil.post. Rows live in list and are drawn by GridAdapter inside LoadAdapter's single row.
 * Add, reduce and the quantity dialog change a row's num before sending and remember the row in
 * cart_pos, so a failed reply can undo the change.
 */
package com.taltevio.app.ware;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.CashierListBean;
import com.taltevio.app.bean.MettingSellerWare;
import com.taltevio.app.bean.SellerWarexx;
import com.taltevio.app.home.ProductActivity;
import com.taltevio.app.huati.ArticleActivity;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.util.AnimationUtilsTool;
import com.taltevio.app.util.ComputeHeightGrideView;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.DialogUtil;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.OtherUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.UILUtils;
import com.garlelor.container.banner.BannerItemData;
import com.garlelor.container.banner.BannerViewPager;
import com.garlelor.container.banner.BannerViewPagerAdapter;
import com.garlelor.container.common.DotSetView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收银台必备
 *
 */
public class CashierDeskActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener, View.OnTouchListener {

    /**
     * List whose single adapter row holds the header picture and the product grid; it supports
     * pulling from both ends until a short page arrives.
     */
    PullToRefreshListView mListView;
    /**
     * Created on the first successful list reply and only notified after that. The cart reply
     * handlers call it without a null check, so they rely on a page having loaded first.
     */
    LoadAdapter loadAdapter;
    /**
     * Product rows shared by GridAdapter, the quantity dialog and the reply handlers. Pull-down
     * clears it, and each successful page reply appends to it.
     */
    List<MettingSellerWare> list = new ArrayList<>();
    /**
     * Page number sent as "page". It starts at 1, pull-up raises it, a failed reply after page 1
     * lowers it again, and a short page resets it to 1.
     */
    private int peagNo = 1;
    /**
     * Rows asked for per page, sent as "rows". A reply with fewer rows than this is treated as the
     * last page.
     */
    private int pageSize = 10;
    BannerViewPagerAdapter adapter;
    BannerViewPager vp;
    private View bannerview;
    private List<BannerItemData> datas1 = new ArrayList<>();
    /**
     * Picture name from the title reply (key "meetingPic"). LoadAdapter shows it when it is
     * non-empty and a bundled image otherwise.
     */
    private String pic;
    private View dec;
    /**
     * r is the floating cart button that can be dragged and tapped; r_shop_num is redrawn after
     * each touch event on it.
     */
    RelativeLayout r, r_shop_num;
    /**
     * Second filter bar, outside the list. The scroll listener shows it once the list has scrolled
     * past its top rows, so a filter bar stays on screen while dec scrolls away.
     */
    View view_head;

    //筛选条件
    TextView tv_chewinggum, tv_chocolates, tv_candy, tv_titleitem, tv_chewinggum_xian, tv_chocolates_xian, tv_candy_xian;
    /**
     * Tap targets for the filter labels inside dec. Each one and its counterpart among the r_head_
     * views run the same branch in onClick.
     */
    RelativeLayout r_chewinggum, r_chocolates, r_candy;
    /**
     * The copies of the filter labels and underline views in view_head. onClick always changes
     * them together with the matching views in dec, so both bars show the same choice.
     */
    TextView tv_head_candy, tv_head_chewinggum, tv_head_chocolates, tv_head_candy_xian, tv_head_chewinggum_xian, tv_head_chocolates_xian;
    RelativeLayout r_head_candy, r_head_chewinggum, r_head_chocolates;
    private View gView;
    /**
     * Distance between the finger and the cart button's left and top margins, taken on ACTION_DOWN
     * so the button keeps its offset under the finger while it moves.
     */
    private int xDelta, yDelta;
    /**
     * Badge on the cart button that shows the cart count from request 5.
     */
    TextView tv_dian;
    ImageView iv_shop;
    /**
     * Id from the intent that started this screen. It is sent with the title request and every
     * list page request.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier_desk);
        initUI();
    }

    /**
     * Asks for the title and header picture for id under request code 30. That reply is what
     * starts the first page load.
     */
    public void getTitlePic() {
        MyPostUtil util = MyUtils.creat();
        util.pS("id", String.valueOf(id));
        MyUtils.commonParameter(util);
        util.post(Constans.getMeetinDetail, this, 30, this, true);
    }


    /**
     * Removes cart entries by id under request code 21. The single caller passes one cart id,
     * saved in ReCartId.
     */
    public void deleteSingleShopCar(String ids) {
        MyPostUtil util = MyUtils.creat();
        util.pS("ids", String.valueOf(ids));
        util.post(Constans.deleteShopCar, this, 21, this, true);
    }


    /**
     * Finds and wires the views, then starts the requests. The cart count and title requests run
     * in parallel, and listener_PullToRefreshListView is set up after both calls.
     */
    private void initUI() {
        id = getIntent().getStringExtra("id");
        ImageView ima_title_back = (ImageView) findViewById(R.id.ima_title_back);
        ima_title_back.setOnClickListener(this);
        tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
        tv_dian = (TextView) findViewById(R.id.tv_dian);
        iv_shop = (ImageView) findViewById(R.id.iv_shop);
        r = (RelativeLayout) findViewById(R.id.r);
        r_shop_num = (RelativeLayout) findViewById(R.id.r_shop_num);
        // Puts the cart button near the bottom-right corner by margin. On a 1080 x 1920 screen it
        // starts at left 880 and top 1670, and onTouch moves it from there.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) r.getLayoutParams();
        layoutParams.leftMargin = AOneApplication.getScreenWidth() - 200;
        layoutParams.topMargin = AOneApplication.getScreenHeight() - 250;
        r.setLayoutParams(layoutParams);
        tv_dian = (TextView) findViewById(R.id.tv_dian);
        r_shop_num.invalidate();
        r.setOnClickListener(this);
        r.setOnTouchListener(this);
        tv_head_chewinggum = (TextView) findViewById(R.id.tv_head_chewinggum);
        tv_head_chewinggum_xian = (TextView) findViewById(R.id.tv_head_chewinggum_xian);
        tv_head_chocolates = (TextView) findViewById(R.id.tv_head_chocolates);
        tv_head_chocolates_xian = (TextView) findViewById(R.id.tv_head_chocolates_xian);
        tv_head_candy = (TextView) findViewById(R.id.tv_head_candy);
        tv_head_candy_xian = (TextView) findViewById(R.id.tv_head_candy_xian);
        r_head_chewinggum = (RelativeLayout) findViewById(R.id.r_head_chewinggum);
        r_head_chewinggum.setOnClickListener(this);
        r_head_chocolates = (RelativeLayout) findViewById(R.id.r_head_chocolates);
        r_head_chocolates.setOnClickListener(this);
        r_head_candy = (RelativeLayout) findViewById(R.id.r_head_candy);
        r_head_candy.setOnClickListener(this);

        mListView = (PullToRefreshListView) findViewById(R.id.lv_teamworkcount);
        view_head = findViewById(R.id.view_head);
        // bannerview and gView are inflated here but never added to the screen. bannerview is only
        // read by initViewPage.
        bannerview = getLayoutInflater().inflate(R.layout.item_banner5, null);
        dec = getLayoutInflater().inflate(R.layout.item_dec3, null);
        tv_chewinggum = (TextView) dec.findViewById(R.id.tv_chewinggum);
        tv_chewinggum_xian = (TextView) dec.findViewById(R.id.tv_chewinggum_xian);
        tv_chocolates = (TextView) dec.findViewById(R.id.tv_chocolates);
        tv_chocolates_xian = (TextView) dec.findViewById(R.id.tv_chocolates_xian);
        tv_candy = (TextView) dec.findViewById(R.id.tv_candy);
        tv_candy_xian = (TextView) dec.findViewById(R.id.tv_candy_xian);
        r_chewinggum = (RelativeLayout) dec.findViewById(R.id.r_chewinggum);
        r_chewinggum.setOnClickListener(this);
        r_chocolates = (RelativeLayout) dec.findViewById(R.id.r_chocolates);
        r_chocolates.setOnClickListener(this);
        r_candy = (RelativeLayout) dec.findViewById(R.id.r_candy);
        r_candy.setOnClickListener(this);
        // dec is added as a list header, so it scrolls with the content. That is why view_head
        // holds a second copy of the same labels.
        mListView.getRefreshableView().addHeaderView(dec);
        gView = getLayoutInflater().inflate(R.layout.item_gridview, null);
        getShopCarList();
        getTitlePic();
        listener_PullToRefreshListView();

    }

    /**
     * Asks for page peagNo of pageSize rows for id under request code 1. The token is read from
     * SPUtils each time, so a login since the last call is picked up.
     */
    private void getData() {
        MyPostUtil util = MyUtils.creat();
        util.pS("page", String.valueOf(peagNo));
        util.pS("rows", String.valueOf(pageSize));
        util.pS("token", SPUtils.getTK());
        util.pS("id", String.valueOf(id));
        MyUtils.commonParameter(util);
        util.post(Constans.getCheckoutWare, this, 1, this, true);

    }

    /**
     * Asks for the cart item count under request code 5. Its reply only updates the tv_dian badge,
     * and every cart change that succeeds calls it again.
     */
    public void getShopCarList() {
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        MyUtils.commonParameter(util);
        util.pS("siteId", String.valueOf(1));
        util.post(Constans.getShopCarCount, this, 5, this, false);
    }


    @SuppressLint("NewApi")
    private void listener_PullToRefreshListView() {
        mListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @SuppressLint("NewApi")
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The first visible position includes the list's own header views, so 2 means the
                // content has scrolled past its top headers.
                if (firstVisibleItem >= 2) {
                    view_head.setVisibility(View.VISIBLE);
                } else {
                    view_head.setVisibility(View.GONE);
                }

            }
        });
        // Both directions are allowed again here. A short page later narrows this to
        // PULL_FROM_START, and pull-down restores it.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                // 初始化集合
                list.clear();
                // Notify right after clearing so the grid does not keep showing rows that were
                // removed, before the new page arrives.
                if (loadAdapter != null) {
                    loadAdapter.notifyDataSetChanged();
                }
                // 设置当前页数
                peagNo = 1;
                // 请求网络数据
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves on to the next page. The reply handler steps peagNo back if the request
                // fails.
                peagNo++;
                getData();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            // The cart button sets Constans.isGo and finishes the saved AOneApplication.activity
            // and ArticleActivity.articleActivity when they are non-null, then calls
            // AOneApplication.exit() and closes this screen. onTouch returns true for a drag, so
            // only a tap reaches this branch.
            case R.id.r:
                Constans.isGo = true;
                if (AOneApplication.activity != null) {
                    AOneApplication.activity.finish();
                }
                if (ArticleActivity.articleActivity != null) {
                    ArticleActivity.articleActivity.finish();
                }
                AOneApplication.exit();
                finish();
                break;
            // Each filter branch highlights one label in both bars and clears the other two, so
            // exactly one choice shows in each bar.
            case R.id.r_candy:
                select(tv_candy, tv_candy_xian);
                select(tv_head_candy, tv_head_candy_xian);
                unselect(tv_chewinggum, tv_chewinggum_xian);
                unselect(tv_head_chewinggum, tv_head_chewinggum_xian);
                unselect(tv_chocolates, tv_chocolates_xian);
                unselect(tv_head_chocolates, tv_head_chocolates_xian);
                break;
            case R.id.r_chewinggum:
                unselect(tv_candy, tv_candy_xian);
                unselect(tv_head_candy, tv_head_candy_xian);
                select(tv_chewinggum, tv_chewinggum_xian);
                select(tv_head_chewinggum, tv_head_chewinggum_xian);
                unselect(tv_chocolates, tv_chocolates_xian);
                unselect(tv_head_chocolates, tv_head_chocolates_xian);
                break;
            case R.id.r_chocolates:
                unselect(tv_candy, tv_candy_xian);
                unselect(tv_head_candy, tv_head_candy_xian);
                unselect(tv_chewinggum, tv_chewinggum_xian);
                unselect(tv_head_chewinggum, tv_head_chewinggum_xian);
                select(tv_chocolates, tv_chocolates_xian);
                select(tv_head_chocolates, tv_head_chocolates_xian);
                break;
            case R.id.r_head_candy:
                select(tv_candy, tv_candy_xian);
                select(tv_head_candy, tv_head_candy_xian);
                unselect(tv_chewinggum, tv_chewinggum_xian);
                unselect(tv_head_chewinggum, tv_head_chewinggum_xian);
                unselect(tv_chocolates, tv_chocolates_xian);
                unselect(tv_head_chocolates, tv_head_chocolates_xian);
                break;
            case R.id.r_head_chewinggum:
                unselect(tv_candy, tv_candy_xian);
                unselect(tv_head_candy, tv_head_candy_xian);
                select(tv_chewinggum, tv_chewinggum_xian);
                select(tv_head_chewinggum, tv_head_chewinggum_xian);
                unselect(tv_chocolates, tv_chocolates_xian);
                unselect(tv_head_chocolates, tv_head_chocolates_xian);
                break;
            case R.id.r_head_chocolates:
                unselect(tv_candy, tv_candy_xian);
                unselect(tv_head_candy, tv_head_candy_xian);
                unselect(tv_chewinggum, tv_chewinggum_xian);
                unselect(tv_head_chewinggum, tv_head_chewinggum_xian);
                select(tv_chocolates, tv_chocolates_xian);
                select(tv_head_chocolates, tv_head_chocolates_xian);
                break;

            // Dialog plus button. count starts at 1 when the dialog opens and follows whatever is
            // typed, so this adds to the typed value and writes it back.
            case R.id.tv_add:
                count++;
                et_input_number.setText("" + count);
                break;
            case R.id.tv_reduce:
                // Minus stops at 1. Going below that shows a toast and leaves count as it is.
                if (count > 1) {
                    count--;
                    et_input_number.setText("" + count);
                } else {
                    ToastUtils.showCustomToast(CashierDeskActivity.this, "购买数量必须大于1");
                }
                break;

            default:
                break;
        }
    }


    /**
     * Shows a label as not chosen: one fixed text colour for the label, and the underline view
     * made invisible. INVISIBLE keeps its space, so the bar does not shift.
     */
    private void unselect(TextView t1, TextView t2) {
        t1.setTextColor(Color.parseColor("#FF12141B"));
        t2.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows a label as chosen: another text colour and a visible underline view.
     */
    private void select(TextView t1, TextView t2) {
        t1.setTextColor(Color.parseColor("#D89A85"));
        t2.setVisibility(View.VISIBLE);
    }

    @Override
    public void returnJsonResult(String jsonResult, int requestCode) {
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
        switch (requestCode) {
            case 1:
                // Page reply. Rows are appended, because pull-down already cleared the list and
                // pull-up needs the earlier pages.
                CashierListBean bean = JSON.parseObject(
                        jsonResult, CashierListBean.class);
                if (bean.getCode().equals("10000")) {
                    list.addAll(bean.getData());
                    if (loadAdapter == null) {
                        loadAdapter = new LoadAdapter();
                        mListView.setAdapter(loadAdapter);
                    } else {

                        loadAdapter.notifyDataSetChanged();
                    }
                    // A short page ends paging. With pageSize 10 and 7 rows returned, peagNo goes
                    // back to 1 and pull-up is turned off until the next pull-down.
                    if (pageSize > bean.getData().size()) {
                        this.peagNo = 1;
                        mListView
                                .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else if (peagNo > 1) {
                    peagNo--;
                }
                break;
            case 5:

                try {
                    JSONObject object_num = JSON.parseObject(jsonResult);
                    // Cart count reply. A count above 99 shows "99+", 1 to 99 shows the number
                    // padded with spaces, and 0 or less hides the badge. A reply that cannot be
                    // parsed is caught and leaves the badge as it was.
                    if (object_num != null && object_num.getString("code").equals("10000") && object_num.getString("data") != null) {
                        int num = Integer.parseInt(object_num.getString("data"));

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
                    } else {
                        tv_dian.setText("");
                        tv_dian.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Add reply. On success the server's cartId is stored in the row at cart_pos, which
            // the reduce path needs later; the bounds check covers a list cleared by a pull-down
            // while the request was in flight.
            case 9: {
                JSONObject object_a = JSON.parseObject(jsonResult);
                if (object_a != null && object_a.getString("code").equals("10000")) {
                    if (cart_pos < list.size()) {
                        list.get(cart_pos).cartId = object_a.getJSONObject("data").getString("cartId");
                    }
                    //更新数据
                    getShopCarList();
                    try {
                        // Passes the server's ware id, new total and cart id to
                        // MyUtils.addEditShops. Parse errors are caught so they cannot undo the
                        // successful add.
                        MyUtils.addEditShops(CashierDeskActivity.this, object_a.getJSONObject("data").getString("sellerWareId"), Integer.parseInt(object_a.getJSONObject("data").getString("num")), object_a.getJSONObject("data").getString("cartId"));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On failure, take the units of the last add back off the count shown for the
                    // row at cart_pos, then show the server message.
                    int goods_num = MyUtils.parseInt(list.get(cart_pos).num);
                    // For example, the row showed 0, plus filled it to a start quantity of 5, and
                    // addCount was 5; the failure sets it back to 0.
                    list.get(cart_pos).num = String.valueOf(goods_num - addCount);
                    loadAdapter.notifyDataSetChanged();
                    ToastUtils.showCustomToast(CashierDeskActivity.this, object_a.getString("message"));
                }

                break;
            }
            // Edit reply from the reduce button. On success the already lowered num stands, and
            // the count and shared cart data are refreshed.
            case 10: {
                JSONObject object = JSON.parseObject(jsonResult);
                if (object != null && object.getString("code").equals("10000")) {
                    //更新数据
                    getShopCarList();
                    loadAdapter.notifyDataSetChanged();
                    try {
                        MyUtils.addEditShops(CashierDeskActivity.this, object.getJSONObject("data").getString("sellerWareId"), Integer.parseInt(object.getJSONObject("data").getString("num")), object.getJSONObject("data").getString("cartId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The reduce lowered the row by one before sending; restore it.
                    list.get(cart_pos).num = String.valueOf(MyUtils.parseInt(list.get(cart_pos).num) + 1);
                    loadAdapter.notifyDataSetChanged();
                    ToastUtils.showCustomToast(CashierDeskActivity.this, object.getString("message"));
                }
                break;
            }
            // Delete reply. On success addEditShops records the saved ware and cart ids with a
            // quantity of 0. On failure the row gets back the num it had before it was set to "0".
            case 21: {
                JSONObject object = JSON.parseObject(jsonResult);
                if (object != null && object.getString("code").equals("10000")) {
                    //更新数据
                    getShopCarList();
                    loadAdapter.notifyDataSetChanged();
                    try {
                        MyUtils.addEditShops(CashierDeskActivity.this, ReWareId, 0, ReCartId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    list.get(cart_pos).num = String.valueOf(ReNum);
                    loadAdapter.notifyDataSetChanged();
                    ToastUtils.showCustomToast(CashierDeskActivity.this, object.getString("message"));
                }
                break;
            }
            // The first list page is requested only from here. It runs after the title reply when
            // the code is "10000", or with the default title otherwise. pic must be
            // known before LoadAdapter draws the header image.
            case 30:
                try {

                    JSONObject object = JSON.parseObject(jsonResult);
                    // The title and picture are set before getData, so pic is known when
                    // LoadAdapter first draws. On any other code, or if parsing fails, the default
                    // title is shown and the list still loads.
                    if (object.getString("code").equals("10000")) {
                        tv_titleitem.setText(object.getJSONObject("data").getString("title"));
                        pic = object.getJSONObject("data").getString("meetingPic");
                        getData();
                    } else {
                        tv_titleitem.setText("收银台必备");
                        getData();
                    }
                } catch (Exception e) {
                    tv_titleitem.setText("收银台必备");
                    getData();
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * Adapter with exactly one row, which holds the header picture and a grid of every product in
     * list. Each notifyDataSetChanged rebuilds that row and gives the grid a new GridAdapter.
     */
    class LoadAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 1;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(CashierDeskActivity.this).inflate(R.layout.item_gridview, null);
            }

            ImageView iv_pic = (ImageView) MyUtils.getViewFromVH(convertView, R.id.iv_pic);
            ComputeHeightGrideView gv_pic = (ComputeHeightGrideView) MyUtils.getViewFromVH(convertView, R.id.gv_pic);
            // A server picture is sized by MyUtils.trendsHeight with 348 and 1125 before loading,
            // and the server path is the upload folder plus pic. Without pic the bundled image is
            // used.
            if (!TextUtils.isEmpty(pic)) {

                MyUtils.trendsHeight(iv_pic, 348, 1125);
                UILUtils.displayImage(CashierDeskActivity.this, "http://media.example:8118/upload/" + pic, iv_pic);
            } else {
                iv_pic.setImageResource(R.mipmap.shouyin);
            }

            gv_pic.setAdapter(new GridAdapter());

            return convertView;
        }
    }


    /**
     * Sets up the banner inside bannerview: it sizes the banner's layout with 566 and 753, sets
     * one dot per entry in datas1 and starts auto-scrolling. Tapping a page only shows a toast
     * when the network is down.
     */
    private void initViewPage() {
        MyUtils.trendsHeight((RelativeLayout) bannerview.findViewById(R.id.RelativeLayout1), 566, 753);
        //小圆点初始化
        DotSetView dots = (DotSetView) bannerview.findViewById(R.id.dots);
        dots.setCount(datas1.size());
        vp = (BannerViewPager) bannerview.findViewById(R.id.banner);
        adapter = new BannerViewPagerAdapter(this, datas1, new BannerViewPagerAdapter.OnStartDetailActivityListener() {
            @Override
            public void onStartDetailActivity(String url, int position) {
                if (!MyUtils.isNetworkAvailable(CashierDeskActivity.this)) {
                    ToastUtils.showCustomToast(CashierDeskActivity.this, "网络不给力, !");
                }
            }
        }, 0, 2);
        vp.setAdapter(adapter);
        vp.setDotSetView(dots);
        vp.startTimer();
    }

    /**
     * Press start time and distance moved, used by onTouch to tell a drag from a tap. moveX and
     * moveY add up the absolute travel across all move events of one press.
     */
    private long currentMS;
    private float moveX, moveY, DownX, DownY;

    // 购物车按钮可拖动，拖动后松开不触发点击
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Drags the floating cart button and keeps a drag from also counting as a tap. Raw screen
        // coordinates place the button and measure how far the finger travelled.
        final float x = event.getRawX();
        final float y = event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                // If the finger lands at raw x 900 while the left margin is 880, xDelta is 20;
                // moving to 700 then sets the margin to 680.
                xDelta = (int) x - layoutParams.leftMargin;
                yDelta = (int) y - layoutParams.topMargin;
                DownX = event.getRawX();
                DownY = event.getRawY();
                moveX = 0;
                moveY = 0;
                currentMS = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                long upTime = System.currentTimeMillis();
                // A press counts as a drag only if it lasted over 200 ms and travelled over 20 px
                // on either axis. A quick drag released within 200 ms still falls through as a
                // tap.
                if (upTime - currentMS > 200) {
                    if (moveX > 20 || moveY > 20) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) v.getLayoutParams();
                int totalX = (int) x - xDelta;
                int totalY = (int) y - yDelta;
                // These locals hide the fields of the same names. Each step's distance is added to
                // the fields as an absolute value, so moving back and forth still counts as
                // travel.
                float moveX = event.getRawX() - DownX;
                float moveY = event.getRawY() - DownY;
                this.moveX += Math.abs(moveX);
                this.moveY += Math.abs(moveY);
                DownX = event.getRawX();
                DownY = event.getRawY();
                layoutParams1.leftMargin = totalX;
                layoutParams1.topMargin = totalY;
                v.setLayoutParams(layoutParams1);
                break;
        }
        r_shop_num.invalidate();
        return false;
    }


    /**
     * @Description: 添加购物车
     * @return: void
     */

    public void addShopCar(String id, String count) {

        addCount = MyUtils.parseInt(count);
        MyPostUtil util = MyUtils.creat();
        util.pS("num", count);
        util.pS("token", SPUtils.getTK());
        util.pS("goodsId", id);
        MyUtils.commonParameter(util);
        util.post(Constans.addShopCar, this, 9, this, true);
    }

    /**
     * @Description: 更新购物车
     * @return: void
     */

    List<SellerWarexx> list_shop = new ArrayList<>();

    /**
     * Sets cart entry id to a new total count under request 10. The payload is a JSON array with
     * one SellerWarexx holding the cart id and the total.
     */
    public void editShopCar(int id, String count) {
        list_shop.clear();
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        SellerWarexx bean = new SellerWarexx();
        bean.id = id;
        bean.num = count;
        list_shop.add(bean);
        util.pS("sellerWarexx", JSON.toJSONString(list_shop));
        util.post(Constans.editShopCar, this, 10, this, true);
    }

    /**
     * Draws one product per row of list. The width field is half the screen width, and each
     * picture is made a square of that size.
     */
    class GridAdapter extends BaseAdapter {
        int width = AOneApplication.getScreenWidth() * 1 / 2;

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHold holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(CashierDeskActivity.this).inflate(R.layout.item_discount_ware1, null);
                holder = new ViewHold();
                holder.ivImg = (ImageView) convertView.findViewById(R.id.iv_pic);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.tv_yunfei = (TextView) convertView.findViewById(R.id.tv_yunfei);
                holder.tv_old_price = (TextView) convertView.findViewById(R.id.tv_old_price);
                holder.tv_danwei = (TextView) convertView.findViewById(R.id.tv_danwei);
                holder.iv_reduce = (ImageView) convertView.findViewById(R.id.iv_reduce);
                holder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
                holder.tv_tiaojian = (TextView) convertView.findViewById(R.id.tv_tiaojian);
                holder.tv_input_number = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_input_number);
                holder.r_shop = (RelativeLayout) convertView.findViewById(R.id.r_shop);
                holder.r_emty_b = (RelativeLayout) convertView.findViewById(R.id.r_emty_b);
                holder.tv_guige = (TextView) convertView.findViewById(R.id.tv_guige);
                holder.tv_startnum = (TextView) convertView.findViewById(R.id.tv_startnum);
                convertView.setTag(holder);
            } else {
                holder = (ViewHold) convertView.getTag();
            }
            holder.tv_yunfei.setVisibility(View.GONE);
            RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) holder.ivImg.getLayoutParams();
            Params.height = Params.width = width;
            final MettingSellerWare activityWare = list.get(position);
            holder.tv_danwei.setText("/" + MyUtils.unit1(activityWare.unit));
            holder.tv_title.setText(activityWare.name);
            holder.tv_guige.setText(activityWare.specification);
            holder.tv_input_number.setText("" + activityWare.num);
            holder.tv_startnum.setText(activityWare.startNum + MyUtils.unit1(activityWare.unit) + "起订");

            if (!TextUtils.isEmpty(activityWare.miniPic)) {
                UILUtils.displayImage(CashierDeskActivity.this, "http://media.example:8118/upload/" + activityWare.miniPic, holder.ivImg);
            }
            // An empty num becomes "0" in the shared row itself, so the add and reduce handlers
            // and the dialog can parse it.
            if (TextUtils.isEmpty(activityWare.num)) {

                activityWare.num = "0";
                holder.tv_input_number.setText("" + activityWare.num);
            } else {
                holder.tv_input_number.setText("" + activityWare.num);
            }

            MyUtils.HidingUI(holder.tv_input_number.getText().toString(), holder.iv_reduce, holder.iv_add, holder.tv_input_number);
            // A stock of zero or less shows the r_emty_b view in place of the r_shop controls, so
            // the plus and minus buttons are hidden.
            if (activityWare.virtualQty <= 0) {
                holder.r_emty_b.setVisibility(View.VISIBLE);
                holder.r_shop.setVisibility(View.GONE);
            } else {
                holder.r_emty_b.setVisibility(View.GONE);
                holder.r_shop.setVisibility(View.VISIBLE);
            }

            holder.tv_price.setText("¥" + MyUtils.format1(activityWare.price));
            holder.iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plus button. Without a token it opens LoginActivity. The first press fills
                    // the row up to startNum when stock allows; later presses add one while the
                    // new total stays within stock and stock exceeds startNum. Otherwise an alert
                    // is shown.
                    if (MyUtils.OftenClick()) {
                        if (TextUtils.isEmpty(SPUtils.getTK())) {
                            Intent intent = new Intent(CashierDeskActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            MyUtils.hideIMM(v);
                            int goods_num = MyUtils.parseInt(activityWare.num);
                            // With startNum 5, num 0 and stock 20, num becomes "5" and 5 units are
                            // sent, the difference between the start quantity and what the row
                            // held.
                            if (activityWare.startNum <= Integer.parseInt("" + activityWare.virtualQty) && goods_num < activityWare.startNum) {
                                // 未达起订量时直接补足到起订量
                                activityWare.num = String.valueOf(activityWare.startNum);
                                holder.tv_input_number.setText("" + activityWare.num);
                                int[] location = new int[2];
                                holder.ivImg.getLocationInWindow(location);
                                AnimationUtilsTool.playAnimation_simlar(location, CashierDeskActivity.this, activityWare.miniPic, iv_shop, 120);
                                // cart_pos must be set before addShopCar so the reply branch
                                // updates or undoes the right row.
                                cart_pos = position;
                                MyUtils.HidingUI(holder.tv_input_number.getText().toString(), holder.iv_reduce, holder.iv_add, holder.tv_input_number);
                                addShopCar(activityWare.id + "", String.valueOf(activityWare.startNum - goods_num));
                            } else {
                                int num = goods_num + 1;
                                if (num <= Integer.parseInt("" + activityWare.virtualQty) && Integer.parseInt("" + activityWare.virtualQty) > activityWare.startNum) {

                                    int[] location = new int[2];
                                    holder.ivImg.getLocationInWindow(location);
                                    AnimationUtilsTool.playAnimation_simlar(location, CashierDeskActivity.this, activityWare.miniPic, iv_shop, 120);
                                    activityWare.num = String.valueOf(num);
                                    holder.tv_input_number.setText("" + activityWare.num);
                                    cart_pos = position;
                                    MyUtils.HidingUI(holder.tv_input_number.getText().toString(), holder.iv_reduce, holder.iv_add, holder.tv_input_number);
                                    addShopCar(activityWare.id + "", String.valueOf(1));
                                } else {
                                    // Also reached when stock equals startNum, since adding one
                                    // unit then needs stock greater than startNum.
                                    DialogUtil.Alert(CashierDeskActivity.this);
                                }
                            }
                        }
                    }
                }
            });

            holder.iv_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyUtils.OftenClick()) {
                        if (TextUtils.isEmpty(SPUtils.getTK())) {
                            Intent intent = new Intent(CashierDeskActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            MyUtils.hideIMM(v);
                            // Minus button. Dropping below startNum removes the whole cart entry;
                            // otherwise it lowers num by one through an edit.
                            int num = MyUtils.parseInt(activityWare.num) - 1;
                            if (num < 0) {
                                ToastUtils.showCustomToast(CashierDeskActivity.this, "请选择至少一件商品");
                            } else {
                                // With startNum 5 and num 5, the new value 4 is below 5, so the
                                // entry is deleted and the row shows 0. With num 7 it becomes 6
                                // through an edit.
                                if (num < activityWare.startNum) {
                                    ReCartId = activityWare.cartId;
                                    ReWareId = activityWare.id + "";
                                    // The cart id, ware id and current count are saved before num
                                    // is set to "0". The delete reply needs them to record the
                                    // removal or restore the count.
                                    ReNum = Integer.parseInt(activityWare.num);
                                    cart_pos = position;
                                    activityWare.num = "0";

                                    //删除
                                    deleteSingleShopCar(ReCartId);
                                } else {
                                    cart_pos = position;
                                    // An edit needs the cart id, which only the list data or an
                                    // add reply supply. Without it a toast asks the user to
                                    // refresh.
                                    if (!TextUtils.isEmpty(activityWare.cartId)) {
                                        activityWare.num = num + "";
                                        editShopCar(Integer.parseInt(activityWare.cartId), activityWare.num);
                                    } else {
                                        ToastUtils.showCustomToast(CashierDeskActivity.this, "请重新刷新!");
                                    }
                                }
                            }
                        }
                    }
                }
            });
            // Tapping the count opens the quantity dialog for this row. count resets to 1 and the
            // row is stored in pos_ware and cart_pos for the dialog and the add reply.
            holder.tv_input_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    count = 1;
                    pos_ware = position;
                    cart_pos = position;
                    creatiShiDialog(CashierDeskActivity.this);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a row with status 1 opens ProductActivity, passing its WareId as "id"
                    // and sellerWareId as "skuId". Other rows show a toast.
                    if (activityWare.status == 1) {
                        Intent intent = new Intent(CashierDeskActivity.this, ProductActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", activityWare.WareId + "");
                        bundle.putString("skuId", activityWare.sellerWareId + "");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {

                        ToastUtils.showCustomToast(CashierDeskActivity.this, "该商品已下架!");
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Units to add, set by the dialog buttons and by the text watcher, and read when OK is
     * pressed.
     */
    private int count;
    /**
     * Input field of the dialog opened last. The plus and minus branches of onClick write to it.
     */
    EditText et_input_number;
    /**
     * Row the dialog works on, set when the count is tapped.
     */
    private int pos_ware;
    /**
     * Count the row had before a delete, used to restore it if the delete fails.
     */
    private int ReNum;
    /**
     * Row the latest add, edit or delete applies to. Only one position is kept, so each reply is
     * applied to the row touched last.
     */
    private int cart_pos;
    /**
     * Units sent by the latest add, taken off the row again if that add fails.
     */
    private int addCount;
    private String ReWareId;
    private String ReCartId;

    /**
     * Builds and shows the dialog for the row at pos_ware, with stock, price and an amount to add.
     * The amount is checked against stock and startNum before an add request is sent.
     */
    public Dialog creatiShiDialog(final Activity ll_left_menu_logged_in) {
        final Dialog dlgm = new Dialog(ll_left_menu_logged_in, R.style.mydlgstyle);
        View view = LayoutInflater.from(ll_left_menu_logged_in).inflate(R.layout.input_dlg, null);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);

        TextView tv_reduce = (TextView) view.findViewById(R.id.tv_reduce);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        TextView tv_stock = (TextView) view.findViewById(R.id.tv_stock);
        tv_stock.setText("库存 " + list.get(pos_ware).virtualQty);
        tv_price.setText("¥" + MyUtils.format1("" + list.get(pos_ware).price));
        et_input_number = (EditText) view.findViewById(R.id.et_input_number);

        et_input_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field leaves count at its last value, so clearing the text and pressing
                // OK uses the amount typed before.
                if (!TextUtils.isEmpty(et_input_number.getText().toString())) {
                    count = Integer.parseInt(et_input_number.getText().toString());
                }
            }
        });
        tv_reduce.setOnClickListener(this);
        TextView tv_add = (TextView) view.findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        TextView tv_dlg_title = (TextView) view.findViewById(R.id.tv_dlg_title);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dlgm != null) {
                    dlgm.dismiss();
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The new total is the row's current num plus the amount. With num 2, amount 1,
                // startNum 5 and stock 10, the total 3 is below 5, so a toast shows that 2 more
                // are needed and nothing is sent.
                int goods_num = Integer.parseInt(list.get(pos_ware).num) + count;
                if (goods_num <= Integer.parseInt("" + list.get(pos_ware).virtualQty) && list.get(pos_ware).startNum > goods_num) {
                    ToastUtils.showCustomToast(CashierDeskActivity.this, "商品起订单量" + list.get(pos_ware).startNum + MyUtils.unit1(list.get(pos_ware).unit) + "还差" + (list.get(pos_ware).startNum - goods_num) + MyUtils.unit1(list.get(pos_ware).unit));
                } else if (goods_num <= Integer.parseInt("" + list.get(pos_ware).virtualQty)) {
                    // The dialog count is sent as the amount to add, and the row's num becomes the
                    // new total.
                    addShopCar(list.get(pos_ware).id + "", String.valueOf(count));
                    // The row shows the new total straight away. If the add fails, the reply
                    // handler takes addCount (the same amount) back off the row at cart_pos.
                    list.get(pos_ware).num = String.valueOf(goods_num);
                    loadAdapter.notifyDataSetChanged();
                    if (dlgm != null) {
                        dlgm.dismiss();
                    }
                } else {
                    ToastUtils.showCustomToast(CashierDeskActivity.this, "当前库存不足!");
                }
            }
        });

        dlgm.setContentView(view);


        dlgm.show();


        // Width is set after show(), as the screen width minus 75 dp converted to pixels, with
        // height wrapping the content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AOneApplication.getScreenWidth() - OtherUtils.dip2px(ll_left_menu_logged_in, 75), FrameLayout.LayoutParams.WRAP_CONTENT);

        view.setLayoutParams(layoutParams);
        return dlgm;
    }

    /**
     * Holds one grid cell's views so a recycled cell does not look them up again. GridAdapter
     * stores it as the view's tag.
     */
    class ViewHold {
        ImageView ivImg, iv_reduce, iv_add;
        TextView tv_title, tv_price, tv_yunfei, tv_old_price, tv_danwei, tv_tiaojian, tv_input_number, tv_guige, tv_startnum;
        RelativeLayout r_shop, r_emty_b;
    }
}
