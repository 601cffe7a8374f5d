/*
 * A product search screen that switches between a suggestion mode and a results mode. Suggestion
 * mode shows stored history terms and a grid of product types; results mode shows a paged product
 * list. Every way of starting a search (the search label, a history or type cell, a barcode extra,
 * clearing the box while a barcode is set) ends in hide(true). That calls select(), which clears
 * wareBeanList, resets the page and calls getData(). Network replies come back through
 * returnJsonResult, keyed by request code. The quantity buttons on each row and the quantity
 * dialog send cart requests. Their replies find the row again through cart_pos and then refresh
 * the cart badge.
 */
package com.taltevio.app.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.NewWareBean;
import com.taltevio.app.bean.NewWareListData;
import com.taltevio.app.bean.SellerWarexx;
import com.taltevio.app.bean.SortBean;
import com.taltevio.app.bean.SortList;
import com.taltevio.app.huati.ArticleActivity;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.AnimationUtilsTool;
import com.taltevio.app.util.ComputeHeightGrideView;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.DialogUtil;
import com.taltevio.app.util.MyGridView;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.OtherUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.ware.WareActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is itself the click, touch and JSON-result listener, so every tab, button and
 * request in the screen lands in onClick, onTouch or returnJsonResult. Those methods switch on the
 * view id or on the request code.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener, View.OnTouchListener {
    ImageView ima_title_back, iv_down,iv_delete1,iv_shop;
    /**
     * Each sort tab exists twice: once inside the list header `view` and once as a tv_head_* copy
     * in the activity layout that stays pinned. Every handler updates both copies together.
     * tv_xian6, 7 and 8 are the indicators under the default, new and promotion tabs; the price
     * tab shows none of them.
     */
    TextView tv_soso, tv_moren, tv_new, tv_cuxiao, tv_price,tv_xian,tv_xian6,tv_xian7,tv_xian8;
    EditText et_name;
    PullToRefreshListView mListView;
    HistoryBaseAdapte historyBaseAdapte;
    HeadBaseAdapter headBaseAdapter;
    LoadAdapter loadAdapter;
    RelativeLayout  r_shop,r_shop_num,r,r1, r_bao_spread, r_pinpai_spread;
    ImageView iv_up;
    private ImageView iv_bao, iv_pinpai;
    private PopupWindow popupWindow;
    ImageView iv_head_up, iv_head_down;
    TextView  tv_exit, tv_ok,tv_head_xian6,tv_head_xian7,tv_head_xian8,tv_head_moren, tv_head_new, tv_head_cuxiao, tv_head_price;
    MyGridView gridview_pinpai, gridview_jiage,gridView_bao;
    ComputeHeightGrideView gv_search,gv_history_search;
    PinPaiAdapter pinPaiAdapter;
    OutsideAdapter outsideAdapter;
    TextView tv_count,tv_dian,tv12,tv13;
    View view,view1;
    LinearLayout linearLayout1;
    private View inflate;
    private String barCode;
    /**
     * Holds the rows that LoadAdapter shows. select() and pull-down clear it, and each successful
     * code-2 reply appends one page to it. pos_ware and cart_pos index into it, so those positions
     * only mean something until the next clear.
     */
    List<NewWareBean> wareBeanList = new ArrayList<>();
    /**
     * peagNo is the next page to request, starting at 1. pageSize is only compared against the
     * number of rows a page returns, to detect the last page; getData sends a literal 10 as the
     * row count.
     */
    private int peagNo = 1, pageSize = 10;
    /**
     * Product types from the code-1 reply; HeadBaseAdapter shows them in gv_search.
     */
    List<SortBean> listSort = new ArrayList<>();
    /**
     * The sort pattern sent with each search. -1 means the parameter is left out (default tab), 20
     * is the promotion tab and 30 is the new tab. The price tabs alternate between 3 and 2.
     */
    private int tp = -1;
    /**
     * History terms, as read back by lookup(). HistoryBaseAdapte reads this field on every call,
     * so reassigning it in history() is enough for the adapter to see the new list.
     */
    List<String> list = new ArrayList<>();
    /**
     * Expand states of the brand and package grids in the filter popup. The brand grid starts
     * expanded with 10 cells and the package grid starts collapsed with 3.
     */
    private boolean flag_Pinpai = true, flag_bao = false;
    private int count_Pinpai = 10, count_bao = 3;
    /**
     * count is the quantity being edited in the dialog. pos_ware is the row the dialog was opened
     * for. cart_pos is the row whose cart request is waiting for a reply; the code 9, 10 and 21
     * handlers use it to find that row again.
     */
    private int count,pos_ware,cart_pos;
    List<SellerWarexx> list_ware = new ArrayList<>();
    private ImageLoader imageLoder;
    private DisplayImageOptions options;
    /**
     * Saved by the reduce button just before a whole cart line is deleted. The code-21 handler
     * reports the removal with these values, or puts ReNum back if the delete fails.
     */
    private String ReWareId,ReCartId;
    private int ReNum;
    /**
     * Drag state for the floating cart button r1, used only by onTouch.
     */
    private int xDelta, yDelta;
    private float DownX, DownY, moveX, moveY;
    long currentMS;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // initView can already start a search, because a passed-in list leads to hide(true). It
        // runs before the image loader below is set up. That order works only because list rows
        // ask for imageLoder when the list lays them out, after onCreate returns.
        initView();
        AOneApplication.activity = this;
    
        imageLoder = ILUtil.getImageLoder();
        // The same placeholder image is used while loading, for an empty URI and on failure.
        // RGB_565 stores two bytes per pixel instead of four, at the cost of transparency.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.moren)
                .showImageForEmptyUri(R.mipmap.moren)
                .showImageOnFail(R.mipmap.moren)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
    
    /**
     * Clears and drops list_ware after the normal teardown; any exception raised on the way is
     * ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            list_ware.clear();
            list_ware=null;
        }catch (Exception e){}
    
    }
    
    private void initView() {
        tv_soso = (TextView) findViewById(R.id.tv_soso);
        // The label of tv_soso doubles as state: onClick compares it with "取消" to decide between
        // closing the screen and running a search. hide(false) switches the label to "搜索" whenever
        // the box holds text.
        tv_soso.setText("取消");
        tv_soso.setOnClickListener(this);
        ima_title_back = (ImageView) findViewById(R.id.ima_title_back);
        ima_title_back.setVisibility(View.VISIBLE);
        ima_title_back.setOnClickListener(this);


        et_name = (EditText) findViewById(R.id.et_name);
        et_name.setOnClickListener(this);
        // The watcher calls hide(false) on every change, programmatic ones included. Any code that
        // fills the box and then wants results must therefore call hide(true) after setText.
        et_name.addTextChangedListener(mTextWatcher);

        tv_xian = (TextView) findViewById(R.id.tv_xian);

       tv12=(TextView) findViewById(R.id.tv12);
       tv13=(TextView) findViewById(R.id.tv13);

        iv_shop= (ImageView) findViewById(R.id.iv_shop);
        r1= (RelativeLayout) findViewById(R.id.r1);
        r_shop_num= (RelativeLayout) findViewById(R.id.r_shop_num);
        // Places the floating cart button by its margins, measured in pixels from the top-left
        // corner. On a 1080×1920 screen it starts at left 880 and top 1670. onTouch later drags
        // the button by rewriting these same margins.
        RelativeLayout.LayoutParams lp =(RelativeLayout.LayoutParams) r1.getLayoutParams();
        lp.leftMargin=AOneApplication.getScreenWidth()-200;
        lp.topMargin=AOneApplication.getScreenHeight()-250;
        r1.setLayoutParams(lp);

        tv_dian= (TextView) findViewById(R.id.tv_dian);

        r_shop_num.invalidate();
        r1.setOnClickListener(this);
        r1.setOnTouchListener(this);
        // When a barcode is passed in, searching works even with an empty text box. The pull
        // handlers and the clear button check both values.
        barCode=getIntent().getStringExtra("barCode");
        // A caller may pass a serializable list under "Object"; without one the list starts empty.
        wareBeanList = (List<NewWareBean>) getIntent().getSerializableExtra("Object");
        if (wareBeanList == null) wareBeanList = new ArrayList<>();
        mListView= (PullToRefreshListView) findViewById(R.id.lv);
        view = getLayoutInflater().inflate(R.layout.item_count, null);

        r_shop= (RelativeLayout) view.findViewById(R.id.r_shop);
        // The pinned copy of the tab bar, shown by the scroll listener only once the header row
        // has scrolled out of sight.
        view_head=findViewById(R.id.view);
        linearLayout1= (LinearLayout) findViewById(R.id.linearLayout1);
        tv_count = (TextView) view.findViewById(R.id.tv_count);
        view.findViewById(R.id.iv_shaixuan).setOnClickListener(this);
        view.findViewById(R.id.tv_shaixuan).setOnClickListener(this);
        r= (RelativeLayout) findViewById(R.id.r);
        gv_search = (ComputeHeightGrideView) findViewById(R.id.gv_search);
        gv_history_search = (ComputeHeightGrideView) findViewById(R.id.gv_history_search);
        iv_delete1= (ImageView) findViewById(R.id.iv_delete1);
        iv_delete1.setOnClickListener(this);
       
        tv_moren = (TextView) view.findViewById(R.id.tv_moren);
        tv_head_moren= (TextView) findViewById(R.id.tv_head_moren);

        tv_new = (TextView) view.findViewById(R.id.tv_new);
        tv_head_new= (TextView) findViewById(R.id.tv_head_new);
        
        tv_cuxiao = (TextView) view.findViewById(R.id.tv_cuxiao);
        tv_head_cuxiao= (TextView) findViewById(R.id.tv_head_cuxiao);
        
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_head_price= (TextView) findViewById(R.id.tv_head_price);
        
        iv_up = (ImageView) view.findViewById(R.id.iv_up);
        iv_head_up= (ImageView) findViewById(R.id.iv_head_up);
        
        iv_down = (ImageView) view.findViewById(R.id.iv_down);

        tv_xian6= (TextView) view.findViewById(R.id.tv_xian6);
        tv_xian7= (TextView) view.findViewById(R.id.tv_xian7);
        tv_xian8= (TextView) view.findViewById(R.id.tv_xian8);
        
        iv_head_down= (ImageView) findViewById(R.id.iv_head_down);

        tv_head_xian6= (TextView) findViewById(R.id.tv_head_xian6);
        tv_head_xian7= (TextView) findViewById(R.id.tv_head_xian7);
        tv_head_xian8= (TextView) findViewById(R.id.tv_head_xian8);
        tv_moren.setOnClickListener(this);

        tv_head_moren.setOnClickListener(this);
        tv_new.setOnClickListener(this);
        tv_head_new.setOnClickListener(this);
        tv_cuxiao.setOnClickListener(this);
        tv_head_cuxiao.setOnClickListener(this);
        tv_price.setOnClickListener(this);
        tv_head_price.setOnClickListener(this);
        findViewById(R.id.iv_delete).setOnClickListener(this);
        // The header is added before any adapter is set, which ListView requires on platform
        // versions before API 19.
        mListView.getRefreshableView().addHeaderView(view);
        // Starts the list with pulling disabled. hide(true) and select() switch it to both
        // directions once a search exists.
        listener_PullToRefreshListView();
        // history() fills the history grid from stored preferences, and getHead() asks the server
        // for the type grid (request code 1).
        history();
        getHead();
        // With a passed-in list, hide(true) runs select(), which clears wareBeanList and requests
        // page 1 again. The adapter created below therefore starts on the cleared list and fills
        // as the reply arrives.
        if (wareBeanList.size() > 0) {
            hide(true);
            if (loadAdapter == null) {
                loadAdapter = new LoadAdapter();
                mListView.setAdapter(loadAdapter);
            } else {
                loadAdapter.notifyDataSetChanged();
            }
        }
      
        
    }
    
    /**
     * true switches to result mode and always starts a fresh page-1 search through select(). tp is
     * reset, so the request uses the default sort that the highlighted tab shows.
     * false shows history and the type grid.
     */
    private void hide(boolean b) {
        if (b) {
            // Both pull directions are enabled: down restarts at page 1 and up loads the next
            // page.
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
            tv12.setVisibility(View.GONE);
            tv13.setVisibility(View.GONE);
            linearLayout1.setVisibility(View.GONE);
            r.setVisibility(View.GONE);
            tv_xian.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.VISIBLE);
            ima_title_back.setVisibility(View.VISIBLE);
            tv_soso.setVisibility(View.GONE);
            iv_delete1.setVisibility(View.GONE);
            // The default-tab indicator is shown and the other two are hidden, matching the tp
            // reset that follows.
            tv_xian6.setVisibility(View.VISIBLE);
            tv_head_xian6.setVisibility(View.VISIBLE);
            tv_xian7.setVisibility(View.GONE);
            tv_head_xian7.setVisibility(View.GONE);
            tv_xian8.setVisibility(View.GONE);
            tv_head_xian8.setVisibility(View.GONE);
            tp = -1;
            iv_up.setImageResource(R.mipmap.price_up);
            iv_head_up.setImageResource(R.mipmap.price_up);
            iv_down.setImageResource(R.mipmap.price_dowm);
            iv_head_down.setImageResource(R.mipmap.price_dowm);
            select(tv_moren,tv_new,tv_cuxiao,tv_price,tv_head_moren,tv_head_new,tv_head_cuxiao,tv_head_price);
            
        } else {
            tv12.setVisibility(View.VISIBLE);
            tv13.setVisibility(View.VISIBLE);
            linearLayout1.setVisibility(View.VISIBLE);
            // r is made visible before history() runs. When no history is stored, history() hides
            // r again, so the order of these calls decides the final visibility.
            r.setVisibility(View.VISIBLE);
            tv_xian.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
            // In suggestion mode the label reads "搜索" (run the search) when the box has text and
            // "取消" (close) when it is empty.
            if (!TextUtils.isEmpty(et_name.getText().toString())){
                iv_delete1.setVisibility(View.VISIBLE);
                tv_soso.setVisibility(View.VISIBLE);
                tv_soso.setText("搜索");
                ima_title_back.setVisibility(View.VISIBLE);
            } else {
                iv_delete1.setVisibility(View.GONE);
                tv_soso.setVisibility(View.VISIBLE);
                tv_soso.setText("取消");
                ima_title_back.setVisibility(View.VISIBLE);
            }
            history();
        }
    }
    /**
     * Request code 11. The reply sets the cart badge tv_dian. This is called after each successful
     * cart change and after every non-empty result page.
     */
    public void getShopCarList() {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        MyUtils.commonParameter(myPostUtil);
        myPostUtil.pS("siteId", String.valueOf(1));
        myPostUtil.post(Constans.getShopCarCount, this, 11, this, false);
    }
    /**
     * Reloads history from preferences. The grid adapter is created once and refreshed afterwards.
     * When nothing is stored, only the panel is hidden and the adapter is not notified.
     */
    private void  history() {
        list = lookup();
        if (list.size() == 0) {
            r.setVisibility(View.GONE);
            tv_xian.setVisibility(View.GONE);
        } else {
            if (historyBaseAdapte == null) {
                historyBaseAdapte = new HistoryBaseAdapte();
                gv_history_search.setAdapter(historyBaseAdapte);
            } else {
                historyBaseAdapte.notifyDataSetChanged();
            }
        }
    }
    /**
     * Request code 1. The "tp" here is a request parameter fixed at 1 and is unrelated to the sort
     * field tp. The reply is appended to listSort.
     */
    private void getHead() {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("tp", String.valueOf(1));
        myPostUtil.post(Constans.getWareType, this, 1, this, true);
    }
    View view_head;
    @SuppressLint("NewApi")
    private void listener_PullToRefreshListView() {
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.getRefreshableView()
                .setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }
                    @SuppressLint("NewApi")
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        if (firstVisibleItem >= 1) {
                            view_head.setVisibility(View.VISIBLE);
                        } else {
                            view_head.setVisibility(View.GONE);
                        }
                    }
                });
        // 刷新事件监听
        mListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase refreshView) {
                        // Pull-down restores both directions, because reaching the last page
                        // leaves the list in pull-from-start mode. It then clears the rows and
                        // restarts at page 1.
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        wareBeanList.clear();
                        if (loadAdapter != null) {
                            loadAdapter.notifyDataSetChanged();
                        }
                        peagNo = 1;
                        // With neither text nor a barcode there is nothing to search, so the
                        // spinner is stopped without sending a request.
                        if (TextUtils.isEmpty(et_name.getText().toString())&&TextUtils.isEmpty(barCode)){
                            mListView.onRefreshComplete();
                        }else {
                            getData();
                        }

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase refreshView) {
                        // The page is advanced before the request and is stepped back if the
                        // request fails.
                        peagNo++;
                        if (TextUtils.isEmpty(et_name.getText().toString())&&TextUtils.isEmpty(barCode)){
                            mListView.onRefreshComplete();
                        }else {
                            getData();
                        }

                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Sort tabs set tp and the indicators and then call select(), which starts a fresh page-1
        // search. The pinned tv_head_* cases repeat the header cases exactly.
        switch (v.getId()) {
            // Promotion tab: tp 20. Both price arrows are reset, and the indicator moves under the
            // promotion tab.
            case R.id.tv_cuxiao:
                tp = 20;
                iv_up.setImageResource(R.mipmap.price_up);
                iv_head_up.setImageResource(R.mipmap.price_up);
                iv_down.setImageResource(R.mipmap.price_dowm);
                iv_head_down.setImageResource(R.mipmap.price_dowm);
                select(tv_cuxiao,tv_moren,tv_new,tv_price,tv_head_cuxiao,tv_head_moren,tv_head_new,tv_head_price);
                tv_xian7.setVisibility(View.GONE);
                tv_head_xian7.setVisibility(View.GONE);
                tv_xian6.setVisibility(View.GONE);
                tv_head_xian6.setVisibility(View.GONE);
                tv_xian8.setVisibility(View.VISIBLE);
                tv_head_xian8.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_head_cuxiao:
                tp = 20;
                iv_up.setImageResource(R.mipmap.price_up);
                iv_head_up.setImageResource(R.mipmap.price_up);
                iv_down.setImageResource(R.mipmap.price_dowm);
                iv_head_down.setImageResource(R.mipmap.price_dowm);
                select(tv_cuxiao,tv_moren,tv_new,tv_price,tv_head_cuxiao,tv_head_moren,tv_head_new,tv_head_price);
                tv_xian7.setVisibility(View.GONE);
                tv_head_xian7.setVisibility(View.GONE);
                tv_xian6.setVisibility(View.GONE);
                tv_head_xian6.setVisibility(View.GONE);
                tv_xian8.setVisibility(View.VISIBLE);
                tv_head_xian8.setVisibility(View.VISIBLE);
                break;
            // setText("") itself fires the watcher, so the screen goes to suggestion mode first.
            // With a barcode set, hide(true) then immediately runs the barcode search again.
            case R.id.iv_delete1:
                et_name.setText("");
                if (!TextUtils.isEmpty(barCode)){
                    hide(true);
                }else {
                    hide(false);
                }
                
                break;
            // Clears the stored history string. history() then finds no entries and hides the
            // history panel.
            case R.id.iv_delete:
                SPUtils.setValues("list","");
                history();
                break;
            // Tapping the search box returns to suggestion mode even while results are shown.
            case R.id.et_name:
                hide(false);
                break;
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.tv_head_moren:
                tp = -1;
                iv_up.setImageResource(R.mipmap.price_up);
                iv_head_up.setImageResource(R.mipmap.price_up);
                iv_down.setImageResource(R.mipmap.price_dowm);
                iv_head_down.setImageResource(R.mipmap.price_dowm);
               select(tv_moren,tv_new,tv_cuxiao,tv_price,tv_head_moren,tv_head_new,tv_head_cuxiao,tv_head_price);
                tv_xian6.setVisibility(View.VISIBLE);
                tv_head_xian6.setVisibility(View.VISIBLE);
                tv_xian7.setVisibility(View.GONE);
                tv_head_xian7.setVisibility(View.GONE);
                tv_xian8.setVisibility(View.GONE);
                tv_head_xian8.setVisibility(View.GONE);
                break;
            case R.id.tv_head_new:
                tp = 30;
                iv_up.setImageResource(R.mipmap.price_up);
                iv_head_up.setImageResource(R.mipmap.price_up);
                iv_down.setImageResource(R.mipmap.price_dowm);
                iv_head_down.setImageResource(R.mipmap.price_dowm);
                select(tv_new,tv_moren,tv_cuxiao,tv_price,tv_head_new,tv_head_moren,tv_head_cuxiao,tv_head_price);
                tv_xian7.setVisibility(View.VISIBLE);
                tv_head_xian7.setVisibility(View.VISIBLE);
                tv_xian6.setVisibility(View.GONE);
                tv_head_xian6.setVisibility(View.GONE);
                tv_xian8.setVisibility(View.GONE);
                tv_head_xian8.setVisibility(View.GONE);
                break;
            case R.id.tv_head_price:
                // The price tab toggles between 3 and 2. Coming from any other sort it gives 3,
                // with the down arrow highlighted. Traced: tp -1 gives 3, the next tap gives 2 (up
                // arrow), and the next gives 3 again. No tab indicator is shown for price.
                if (tp == 3) {
                    tp = 2;
                    iv_up.setImageResource(R.mipmap.price_up2);
                    iv_head_up.setImageResource(R.mipmap.price_up2);
                    iv_down.setImageResource(R.mipmap.price_dowm);
                    iv_head_down.setImageResource(R.mipmap.price_dowm);
                } else {
                    tp = 3;
                    iv_down.setImageResource(R.mipmap.price_down2);
                    iv_head_down.setImageResource(R.mipmap.price_down2);
                    iv_up.setImageResource(R.mipmap.price_up);
                    iv_head_up.setImageResource(R.mipmap.price_up);
                }
                tv_xian7.setVisibility(View.GONE);
                tv_head_xian7.setVisibility(View.GONE);
                tv_xian6.setVisibility(View.GONE);
                tv_head_xian6.setVisibility(View.GONE);
                tv_xian8.setVisibility(View.GONE);
                tv_head_xian8.setVisibility(View.GONE);
                select(tv_price,tv_moren,tv_cuxiao,tv_new,tv_head_price,tv_head_moren,tv_head_cuxiao,tv_head_new);
                break;
            case R.id.tv_moren:
                tp = -1;
                iv_up.setImageResource(R.mipmap.price_up);
                iv_head_up.setImageResource(R.mipmap.price_up);
                iv_down.setImageResource(R.mipmap.price_dowm);
                iv_head_down.setImageResource(R.mipmap.price_dowm);
                tv_xian6.setVisibility(View.VISIBLE);
                tv_head_xian6.setVisibility(View.VISIBLE);
                tv_xian7.setVisibility(View.GONE);
                tv_head_xian7.setVisibility(View.GONE);
                tv_xian8.setVisibility(View.GONE);
                tv_head_xian8.setVisibility(View.GONE);
                select(tv_moren,tv_new,tv_cuxiao,tv_price,tv_head_moren,tv_head_new,tv_head_cuxiao,tv_head_price);
                break;
            case R.id.tv_new:
                tp = 30;
                iv_up.setImageResource(R.mipmap.price_up);
                iv_head_up.setImageResource(R.mipmap.price_up);
                iv_down.setImageResource(R.mipmap.price_dowm);
                iv_head_down.setImageResource(R.mipmap.price_dowm);
                select(tv_new,tv_moren,tv_cuxiao,tv_price,tv_head_new,tv_head_moren,tv_head_cuxiao,tv_head_price);
                tv_xian7.setVisibility(View.VISIBLE);
                tv_head_xian7.setVisibility(View.VISIBLE);
                tv_xian6.setVisibility(View.GONE);
                tv_head_xian6.setVisibility(View.GONE);
                tv_xian8.setVisibility(View.GONE);
                tv_head_xian8.setVisibility(View.GONE);
                break;
            case R.id.tv_price:
                if (tp == 3) {
                    tp = 2;
                    iv_up.setImageResource(R.mipmap.price_up2);
                    iv_head_up.setImageResource(R.mipmap.price_up2);
                    iv_down.setImageResource(R.mipmap.price_dowm);
                    iv_head_down.setImageResource(R.mipmap.price_dowm);
                } else {
                    tp = 3;
                    iv_down.setImageResource(R.mipmap.price_down2);
                    iv_head_down.setImageResource(R.mipmap.price_down2);
                    iv_up.setImageResource(R.mipmap.price_up);
                    iv_head_up.setImageResource(R.mipmap.price_up);
                }
                select(tv_price,tv_moren,tv_cuxiao,tv_new,tv_head_price,tv_head_moren,tv_head_cuxiao,tv_head_new);
                tv_xian7.setVisibility(View.GONE);
                tv_head_xian7.setVisibility(View.GONE);
                tv_xian6.setVisibility(View.GONE);
                tv_head_xian6.setVisibility(View.GONE);
                tv_xian8.setVisibility(View.GONE);
                tv_head_xian8.setVisibility(View.GONE);
                break;
            case R.id.iv_shaixuan:
                pop();
                break;
            case R.id.tv_shaixuan:
                pop();
                break;
            // These two cases fire only after pop() has created the popup views and the adapters
            // they notify. The brand grid toggles between 3 and 10 placeholder cells.
            case R.id.r_pinpai_spread:
                if (flag_Pinpai) {
                    iv_pinpai.setImageResource(R.mipmap.price_dowm);
                    count_Pinpai = 3;
                    flag_Pinpai = false;
                } else {
                    count_Pinpai = 10;
                    flag_Pinpai = true;
                    iv_pinpai.setImageResource(R.mipmap.price_up);
                }
                pinPaiAdapter.notifyDataSetChanged();
                break;
            // The package grid toggles the same way but starts collapsed, so its first tap expands
            // it to 10.
            case R.id.r_bao_spread:
                if (flag_bao) {
                    iv_bao.setImageResource(R.mipmap.price_dowm);
                    count_bao = 3;
                    flag_bao = false;
                } else {
                    count_bao = 10;
                    flag_bao = true;
                    iv_bao.setImageResource(R.mipmap.price_up);
                }
                outsideAdapter.notifyDataSetChanged();

                break;
            // A non-empty term is saved to history before hide(true), so it is stored even if the
            // search itself fails.
            case R.id.tv_soso:
                if (tv_soso.getText().toString().equals("取消")){
                    finish();
                }else {
                    if (TextUtils.isEmpty(et_name.getText().toString())){
                        ToastUtils.showCustomToast(SearchActivity.this,"搜索内容不能为空");
                        return;
                    }
                    add(et_name.getText().toString());
                    hide(true);
                }
                break;
            // Sets Constans.isGo and finishes the activity stored in AOneApplication.activity,
            // which onCreate sets to this screen. It also finishes any ArticleActivity instance,
            // then calls AOneApplication.exit() and finishes this activity.
            case  R.id.r1:
                Constans.isGo=true;
                if (AOneApplication.activity != null) {
                    AOneApplication.activity.finish();
                }
                if (ArticleActivity.articleActivity!=null){
                    ArticleActivity.articleActivity.finish();
                }
                AOneApplication.exit();
                finish();
                break;

            // tv_reduce and tv_add belong to the quantity dialog, which registers this activity as
            // their listener. Both work on count and on the row at pos_ware.
            case R.id.tv_reduce:
                // Refuses a step that would leave less than one increment. With an increment of 5,
                // a count of 10 becomes 5, but a count of 5 would give 0, which is below 5, so a
                // toast is shown instead.
                if (count-MyUtils.addincrement(wareBeanList.get(pos_ware).getIncrement()) < MyUtils.addincrement(wareBeanList.get(pos_ware).getIncrement())){
                    ToastUtils.showCustomToast(SearchActivity.this, MyUtils.str_message1);
                    return;
                }else {
                    count -=MyUtils.addincrement(wareBeanList.get(pos_ware).getIncrement());
                    et_input_number.setText(""+count);
                }
                break;
            case R.id.tv_add:
                // No upper bound is checked here; stock and the buy limit are only checked when OK
                // is pressed. setText re-runs the dialog's watcher, which reparses the same value
                // into count.
                count += MyUtils.addincrement(wareBeanList.get(pos_ware).getIncrement());
                et_input_number.setText(""+count);
                break;
        }
    }
    
    /**
     * Each call builds a new popup and new grid adapters. The spread handlers in onClick therefore
     * always act on the grids of the most recently opened popup.
     */
    private void pop(){
        inflate = getLayoutInflater().inflate(R.layout.item_filter_ware, null);
        // Wraps its content width and fills the height. Because it is focusable and touchable
        // outside, a tap outside closes it, and the dismiss listener then restores full window
        // brightness.
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT,false);
        gridview_pinpai = (MyGridView) inflate.findViewById(R.id.gridview_pinpai);
        gridview_jiage = (MyGridView) inflate.findViewById(R.id.gridview_jiage);
        gridView_bao = (MyGridView) inflate.findViewById(R.id.gridView_bao);
        iv_bao = (ImageView) inflate.findViewById(R.id.iv_bao);
        iv_pinpai = (ImageView) inflate.findViewById(R.id.iv_pinpai);
        r_bao_spread = (RelativeLayout) inflate.findViewById(R.id.r_bao_spread);
        r_bao_spread.setOnClickListener(this);
        r_pinpai_spread = (RelativeLayout) inflate.findViewById(R.id.r_pinpai_spread);
        r_pinpai_spread.setOnClickListener(this);
        tv_exit = (TextView) inflate.findViewById(R.id.tv_exit);
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackgroundAlpha(1f);
                popupWindow.dismiss();
            }
        });
        tv_ok = (TextView) inflate.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackgroundAlpha(1f);
                popupWindow.dismiss();
            }
        });
        pinPaiAdapter = new PinPaiAdapter();
        gridview_pinpai.setAdapter(pinPaiAdapter);
        PriceAdapter priceAdapter = new PriceAdapter();
        gridview_jiage.setAdapter(priceAdapter);
        outsideAdapter = new OutsideAdapter();
        gridView_bao.setAdapter(outsideAdapter);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        // Runs before showAtLocation, so the private layout flag is already set when the popup is
        // laid out.
        fitPopupWindowOverStatusBar(true);
        // Touches that reach the popup's root view, rather than being handled by a child, close
        // the popup. Returning false lets the event continue.
        inflate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow.isShowing()) {
                    setBackgroundAlpha(1f);
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        // Dims the window to half alpha while the popup is open. Both buttons and every dismiss
        // path set it back to 1.
        setBackgroundAlpha(0.5f);
        popupWindow.showAtLocation(inflate, Gravity.RIGHT, 0, -60);
    }
    /**
     * The arguments come in pairs: argument i, from the list header, matches argument i+4, its
     * pinned copy. The first pair is highlighted and the rest are drawn in grey. Whatever the tab,
     * the rows are cleared and page 1 is requested.
     */
    private void select(TextView view,TextView view1,TextView view2,TextView view3,TextView view4,TextView view5,TextView view6,TextView view7) {
        wareBeanList.clear();
        if (loadAdapter != null) {
            loadAdapter.notifyDataSetChanged();
        }
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        peagNo = 1;
        view.setTextColor(Color.parseColor("#FF642C"));
        view4.setTextColor(Color.parseColor("#FF642C"));
        view1.setTextColor(Color.parseColor("#333333"));
        view5.setTextColor(Color.parseColor("#333333"));
        view2.setTextColor(Color.parseColor("#333333"));
        view6.setTextColor(Color.parseColor("#333333"));
        view3.setTextColor(Color.parseColor("#333333"));
        view7.setTextColor(Color.parseColor("#333333"));
        getData();
    }
    /**
     * Request code 2. Every search, page load and re-sort goes through here.
     */
    private void getData() {
            MyPostUtil myPostUtil = MyUtils.creat();
            // The default sort sends no sortPattern at all instead of a value of -1.
            if (tp != -1) {
                myPostUtil.pS("sortPattern", String.valueOf(tp));
            }
            myPostUtil.pS("page", String.valueOf(peagNo));
            myPostUtil.pS("rows", String.valueOf(10));
            // The name is sent even when empty. A barcode search relies on barCode being added
            // below.
            myPostUtil.pS("name", et_name.getText().toString());
            myPostUtil.pS("token", SPUtils.getTK());
            if (!TextUtils.isEmpty(barCode)){
                myPostUtil.pS("barCode", barCode);
            }
            MyUtils.commonParameter(myPostUtil);
            myPostUtil.post(Constans.searceWare, this, 2, this, true);
    }
    
    /**
     * Request code 21. Removes the whole cart line for one SKU, sent as a one-element list.
     */
    public void deleteSingleShopCar(int skuId) {
        MyPostUtil myPostUtil = MyUtils.creat();
   
        myPostUtil.pS("token", SPUtils.getTK());
        ArrayList<Integer> lis = new ArrayList<>();
        lis.clear();
        lis.add(skuId);
        myPostUtil.pMap("skuids", lis);
        myPostUtil.post(Constans.deleteShopCar, this, 21, this, true);
    }
    
    @Override
    public void returnJsonResult(String json, int requestCode) {
        // The refresh spinner is stopped for every reply, whatever its request code, before the
        // reply is examined.
        if (mListView!=null){
            mListView.onRefreshComplete();
        }
{
    // An empty reply undoes the page step of a pull-up for a search. A toast is shown for any
    // request code, including the badge refresh.
    if (MyUtils.isEmptyString(json)) {
        if (requestCode == 2 && peagNo > 1) {
            peagNo--;
        }
        ToastUtils.showCustomToast(SearchActivity.this,"获取数据失败");
        return;
    }

    switch (requestCode) {
        case 1:
            SortList sortList = JSON.parseObject(json, SortList.class);
            if (sortList.getCode().equals("10000")) {
                // Types are appended, not replaced, so each getHead reply adds to whatever
                // listSort already holds.
                listSort.addAll(sortList.getTypeList());
                if (headBaseAdapter == null) {
                    headBaseAdapter = new HeadBaseAdapter();
                    gv_search.setAdapter(headBaseAdapter);
                } else {
                    headBaseAdapter.notifyDataSetChanged();
                }
            }
            break;
        case 2:
            NewWareListData newWareListData = JSON.parseObject(json, NewWareListData.class);
            if (newWareListData.getCode().equals("10000")){
            
                // Pages are appended, so tv_count shows the number of rows loaded so far, not a
                // server total.
                wareBeanList.addAll(newWareListData.getData().getRows());
                tv_count.setText("" + wareBeanList.size());
                if (loadAdapter == null) {
                    loadAdapter = new LoadAdapter();
                    mListView.setAdapter(loadAdapter);
                } else {
                    loadAdapter.notifyDataSetChanged();
                }
                // An empty result shows the empty area r_shop in the header and hides the floating
                // cart button. Otherwise the cart button appears and its badge is refreshed.
                if (wareBeanList.size() == 0) {
                
                    r_shop_num.setVisibility(View.GONE);
                    r_shop.setVisibility(View.VISIBLE);
                } else {
                    r_shop_num.setVisibility(View.VISIBLE);
                    getShopCarList();
                    r_shop.setVisibility(View.GONE);
                }
                // Fewer rows than pageSize marks the last page and leaves only pull-down. For
                // example, page 3 returning 4 rows gives 4 < 10, so pull-up is turned off and
                // peagNo is set back to 1.
                if (pageSize > newWareListData.getData().getRows().size()) {
                    peagNo = 1;
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            } else if (peagNo > 1) {
                peagNo--;
            }
        
        
            break;
        case 11:
            try {
                    JSONObject object =JSON.parseObject(json);
                    if (object!=null&&object.getString("code").equals("10000")){
                         // Counts above 99 show as "99+", counts from 1 to 99 are padded with a
                         // space on each side, and 0 or less hides the badge. A count that fails
                         // to parse is caught and printed.
                         int data= Integer.parseInt(object.getString("data"));
                        if (data>0){
                            tv_dian.setVisibility(View.VISIBLE);
                            if (data>99){
                                tv_dian.setText("99+");
                            }else {
                                tv_dian.setText(" "+data+" ");
                            }
                        }else {
                            tv_dian.setVisibility(View.GONE);
                        }
                    }else {
                        tv_dian.setText("");
                        tv_dian.setVisibility(View.GONE);
                    
                    }
        

            }catch (Exception e){
                e.printStackTrace();
            }
            break;
        case 10:
{
    JSONObject objectA = JSON.parseObject(json);
    if (objectA != null && objectA.getString("code").equals("10000")) {
        // After a successful edit, the badge is refreshed and the row is redrawn. The returned
        // skuId, num and shopcartId are handed to MyUtils.addEditShops.
        getShopCarList();
        loadAdapter.notifyDataSetChanged();
        try {
            MyUtils.addEditShops(SearchActivity.this, objectA.getJSONObject("data").getString("skuId"),
                    Integer.parseInt(objectA.getJSONObject("data").getString("num")),
                    objectA.getJSONObject("data").getString("shopcartId"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    } else {
        // The reduce lowered the row by one increment before sending; put it back.
        if (cart_pos<wareBeanList.size()){
            NewWareBean ware=wareBeanList.get(cart_pos);
            ware.shopcartQty=""+(MyUtils.parseInt(ware.shopcartQty)+MyUtils.addincrement(ware.getIncrement()));
            loadAdapter.notifyDataSetChanged();
        }
        ToastUtils.showCustomToast(SearchActivity.this, objectA.getString("message"));
    }
}
            break;
        case 9:
{
    JSONObject objectm = JSON.parseObject(json);
    if (objectm != null && objectm.getString("code").equals("10000")) {
        // The bounds check covers the case where a new search shrank the list before the add reply
        // arrived. On success the returned cartId is stored on that row.
        if (cart_pos<wareBeanList.size()){
            wareBeanList.get(cart_pos).cartId=objectm.getJSONObject("data").getString("cartId");
        }
        getShopCarList();
        try {
            MyUtils.addEditShops(SearchActivity.this, objectm.getJSONObject("data").getString("skuId"),
                    Integer.parseInt(objectm.getJSONObject("data").getString("num")),
                    objectm.getJSONObject("data").getString("shopcartId"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        
    } else {
        ToastUtils.showCustomToast(SearchActivity.this, objectm.getString("message"));
    }
}
        
            break;
        case 21:
{
    JSONObject object_delete = JSON.parseObject(json);
    if (object_delete != null && object_delete.getString("code").equals("10000")) {
        getShopCarList();
        loadAdapter.notifyDataSetChanged();
        try {
            // After a successful delete, the SKU and cart ids saved by the reduce button are
            // reported to addEditShops with a quantity of 0.
            MyUtils.addEditShops(SearchActivity.this, ReWareId, 0, ReCartId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    } else {
        // A failed delete puts back the quantity the row had before the reduce tap zeroed it.
        if (cart_pos<wareBeanList.size()){
            wareBeanList.get(cart_pos).shopcartQty=""+ReNum;
            loadAdapter.notifyDataSetChanged();
        }
        ToastUtils.showCustomToast(SearchActivity.this, object_delete.getString("message"));
    }
            
            
}
            
            
            
            break;
    }
}
       
    }
    /**
     * On API 21 and later, sets PopupWindow's private mLayoutInScreen field by reflection to the
     * given value. If the field is missing or cannot be written, the error is printed and the
     * popup keeps its default.
     */
    public void fitPopupWindowOverStatusBar(boolean needFullScreen) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(popupWindow, needFullScreen);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * The three filter grid adapters show only blank item_shaixuan cells. Their counts come from
     * the spread fields, or a fixed 6 for prices, and no data is bound to the cells.
     */
    class OutsideAdapter extends BaseAdapter{

        @Override
        public int getCount() {
                return count_bao;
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
            convertView=getLayoutInflater().inflate(R.layout.item_shaixuan, null);
            return convertView;
        }
    }

    class PinPaiAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return count_Pinpai;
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
            convertView=getLayoutInflater().inflate(R.layout.item_shaixuan, null);
            return convertView;
        }
    }
    class PriceAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return 6;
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
            convertView=getLayoutInflater().inflate(R.layout.item_shaixuan, null);
            return convertView;
        }
    }
    /**
     * Must be called with pos_ware already set, because every field in the dialog is read from
     * that row. The price text is passed in by the caller. et_input_number is stored in a field so
     * that the tv_reduce and tv_add cases in onClick can update it.
     */
    public Dialog creatiShiDialog(Activity activity, final String moren_price) {

        final Dialog dlgm = new Dialog(activity, R.style.mydlgstyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.input_dlg, null);
        final TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        final TextView tv_reduce = (TextView) view.findViewById(R.id.tv_reduce);
        final TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        final TextView tv_stock = (TextView) view.findViewById(R.id.tv_stock);
        final TextView tv_increment = (TextView) view.findViewById(R.id.tv_increment);
        // Shows the minimum order and the step size, each followed by the unit name as
        // MyUtils.HasDigit returns it.
        tv_increment.setText(wareBeanList.get(pos_ware).getStartQty()+MyUtils.HasDigit(wareBeanList.get(pos_ware).unitName)+"起订,"+wareBeanList.get(pos_ware).getIncrement()+MyUtils.HasDigit(wareBeanList.get(pos_ware).unitName)+"起增");
        tv_price.setText(moren_price);
        tv_stock.setText("库存 "+wareBeanList.get(pos_ware).stock);
        et_input_number = (EditText) view.findViewById(R.id.et_input_number);
        // The input starts at one increment, which matches the count preset by the caller.
        et_input_number.setText(wareBeanList.get(pos_ware).getIncrement());
        et_input_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps count in step with what is typed. Clearing the box leaves count at its
                // previous value.
                if (!TextUtils.isEmpty(et_input_number.getText().toString())) {
                    count = Integer.parseInt(et_input_number.getText().toString());
                }

            }
        });
        tv_reduce.setOnClickListener(this);
        TextView tv_add = (TextView) view.findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        TextView tv_dlg_title = (TextView) view.findViewById(R.id.tv_dlg_title);
        final TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        final TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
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
                // The checks run in order: empty input, input below one increment, input not a
                // multiple of the increment, the minimum order, stock, and the buy limit. Only
                // input that passes all of them sends a request.
                if (TextUtils.isEmpty(et_input_number.getText().toString())) {
                    ToastUtils.showCustomToast(SearchActivity.this, "数量不能为空");
                    return;
                } else {
                    if (Integer.parseInt(et_input_number.getText().toString()) < Integer.parseInt(wareBeanList.get(pos_ware).getIncrement())) {
                        ToastUtils.showCustomToast(SearchActivity.this, MyUtils.str_message1);
                        return;
                    } else {
                        // data is the new cart total: what is already in the cart plus the amount
                        // typed.
                        if (count % MyUtils.addincrement(wareBeanList.get(pos_ware).getIncrement()) == 0) {
                            int shoppnum = Integer.parseInt(wareBeanList.get(pos_ware).shopcartQty);
                            int data = shoppnum + count;
                            // Within stock but still below the minimum order, the toast shows the
                            // shortfall. For example, with a minimum of 12, a cart of 0 and an
                            // input of 6, it reports 6 missing.
                            if (data <= Integer.parseInt("" + wareBeanList.get(pos_ware).stock) && (wareBeanList.get(pos_ware).startQty > data)) {
                                ToastUtils.showCustomToast(SearchActivity.this, "商品起订单量" + wareBeanList.get(pos_ware).startQty + MyUtils.HasDigit(wareBeanList.get(pos_ware).unitName) + "还差" + (wareBeanList.get(pos_ware).startQty - data) + MyUtils.HasDigit(wareBeanList.get(pos_ware).unitName));
                                return;
                            } else if (data <= Integer.parseInt("" + wareBeanList.get(pos_ware).stock)) {
                                // A buyLimit of -1 means no limit. Otherwise a total above the
                                // limit opens the alert instead of adding.
                                if ((wareBeanList.get(pos_ware).buyLimit != -1)) {
                                    if (data > wareBeanList.get(pos_ware).buyLimit) {
                                        DialogUtil.Alert(SearchActivity.this);
                                        return;
                                    }
                                    
                                } 
                                    // Sends only the typed amount as the quantity to add, while
                                    // the row shows the new total at once. The add reply (code 9)
                                    // then refreshes the badge.
                                    addShopCar("" + wareBeanList.get(pos_ware).getGoodsId(), et_input_number.getText().toString(), wareBeanList.get(pos_ware).skuId);
                                    wareBeanList.get(pos_ware).shopcartQty = String.valueOf(data);
                                    loadAdapter.notifyDataSetChanged();
                                    if (dlgm != null) {
                                        dlgm.dismiss();
                                    }
                            } else {
                                ToastUtils.showCustomToast(SearchActivity.this, "当前库存不足!");
                                return;
                            }


                        } else {
                            // Rounds a quantity that is not a multiple down to one. With an
                            // increment of 4, 10 becomes 10 / 4 × 4 = 8, which is written back to
                            // the box before the toast.
                            int shu = count / MyUtils.addincrement(wareBeanList.get(pos_ware).getIncrement()) * MyUtils.addincrement(wareBeanList.get(pos_ware).getIncrement());
                            count=shu;
                            et_input_number.setText(String.valueOf(shu));
                            ToastUtils.showCustomToast(SearchActivity.this, MyUtils.str_message);
                            return;
                        }

                    }
                }

            }
        });
        dlgm.setContentView(view);
        dlgm.show();
        // The width is set after show(): the full screen width minus 75 dp converted to pixels.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AOneApplication.getScreenWidth() - OtherUtils.dip2px(activity, 75), FrameLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return dlgm;
    }
    /**
     * Request code 10. The callers here pass the new cart total as addQty, not a difference.
     */
    public void editShopCar(String goodsId, String addQty,int skuId) {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("addQty", addQty);
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.pS("goodsId", goodsId);
        myPostUtil.pS("skuId", String.valueOf(skuId));
        myPostUtil.pS("siteId", String.valueOf(1));
        MyUtils.commonParameter(myPostUtil);
        myPostUtil.post(Constans.editShopCar, this, 10, this, true);
    }

    /**
     * Request code 9. Here addQty is the amount to add: one increment, the gap up to the minimum
     * order, or the amount typed in the dialog.
     */
    public void addShopCar(String goodsId, String addQty,int skuId) {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("addQty", addQty);
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.pS("goodsId", goodsId);
        myPostUtil.pS("skuId", String.valueOf(skuId));
        myPostUtil.pS("siteId", String.valueOf(1));
        MyUtils.commonParameter(myPostUtil);
        myPostUtil.post(Constans.addShopCar, this, 9, this, true);
    }
    /**
     * Each type cell searches for the type's name.
     */
    class HeadBaseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listSort.size();
        }

        @Override
        public Object getItem(int position) {
            return listSort.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = getLayoutInflater().inflate(R.layout.item_re, null);
            TextView tv_name = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_name);
            final SortBean sortBean = listSort.get(position);
            tv_name.setText(sortBean.getName());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The term is saved, then written into the box, which fires the watcher and
                    // hide(false). hide(true) must come last to end in results mode.
                    add(sortBean.getName());
                        et_name.setText(sortBean.getName());
                        hide(true);
                   

                }
            });

            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Each history cell re-runs its stored term, in the same order as the type cells.
     */
    class HistoryBaseAdapte extends BaseAdapter {
    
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
            
            convertView = getLayoutInflater().inflate(R.layout.item_history, null);
        
            TextView tv_name = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_name);
            tv_name.setText(list.get(position));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add(list.get(position));
                    et_name.setText(list.get(position));
                    hide(true);
                }
            });
            return convertView;
        }
    }
    /**
     * Builds one product row per wareBeanList entry. A new view is inflated on every call, and the
     * click handlers capture this position and bean.
     */
    class LoadAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return wareBeanList.size();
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


            convertView = getLayoutInflater().inflate(R.layout.item_ware, null);

            final TextView tv_name = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_name);
            final TextView tv_price = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_price);
            final TextView tv_num = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_num);
            TextView tv_he= (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_he);

            TextView tv_zhijiang = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_zhijiang);
            final TextView tv_oldprice = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_oldprice);
            TextView tv_yunfei = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_yunfei);

            final ImageView iv_pai = (ImageView) MyUtils.getViewFromVH(convertView, R.id.iv_pai);
            TextView tv_pai = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_pai);
            RelativeLayout r12 = (RelativeLayout) MyUtils.getViewFromVH(convertView, R.id.r12);

            TextView tv_xiangou_num = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_xiangou_num);
            TextView tv_xiangou_dan = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_xiangou_dan);
            TextView tv_tiaojian = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_tiaojian);
            TextView tv_danwei = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_danwei);
            TextView tv_9 = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv9);
            ImageView iv_reduce = (ImageView) MyUtils.getViewFromVH(convertView, R.id.iv_reduce);
            final ImageView iv_add = (ImageView) MyUtils.getViewFromVH(convertView, R.id.iv_add);
            final TextView tv_input_number = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_input_number);

            RelativeLayout r_shop = (RelativeLayout) MyUtils.getViewFromVH(convertView, R.id.r_shop);
            final RelativeLayout r_emty_b = (RelativeLayout) MyUtils.getViewFromVH(convertView, R.id.r_emty_b);

            TextView tv_spec = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_spec);
            final ImageView iv = (ImageView) MyUtils.getViewFromVH(convertView, R.id.iv);
            final TextView tv_label = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_label);
            final NewWareBean newWareBean = wareBeanList.get(position);
            tv_num.setText(newWareBean.skuName);
            tv_name.setText(newWareBean.getGoodsName());
            tv_danwei.setText("/"+newWareBean.unitName);
            MyUtils.comWareLabelText(tv_label,newWareBean.rateRank);
            
            // A value of 0 or more shows the activity-quantity strip r12 below; a negative value
            // hides it.
            int activityDiWareNum = MyUtils.activityDiWareNum(newWareBean.getActivityType(), newWareBean.objQty,newWareBean.userLimit, newWareBean.usedQty,newWareBean.activityUsedQty);
            // A logged-out user with Constans.isprice set sees the plain price. Otherwise the
            // discount price is shown, and the member price appears struck through only when the
            // two differ.
            if (TextUtils.isEmpty(SPUtils.getTK())&& Constans.isprice){
                tv_price.setText("¥ " + MyUtils.format1(""+newWareBean.getPrice()));
            }else {
                tv_price.setText("¥ " + MyUtils.format1(newWareBean.discountPrice));
                if (MyUtils.format10(newWareBean.memberPrice).doubleValue()==MyUtils.format10(newWareBean.discountPrice).doubleValue()) {
                    tv_oldprice.setText("¥ " + MyUtils.format1(newWareBean.memberPrice));
                    tv_oldprice.setVisibility(View.GONE);
                } else {
                    tv_oldprice.setVisibility(View.VISIBLE);
                    tv_oldprice.getPaint().setAntiAlias(true);
                    tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_oldprice.setText("¥ " + MyUtils.format1(newWareBean.memberPrice));
                }
            }
            

            imageLoder.displayImage(MyUtils.getImage(newWareBean.getGoodsImg()),iv,options);
            tv_yunfei.setText(newWareBean.getFee());
            
            // An empty cart quantity is stored back on the bean as "0", so the click handlers can
            // parse it later.
            if (TextUtils.isEmpty(newWareBean.shopcartQty)) {
                newWareBean.shopcartQty = "0";
                tv_input_number.setText(""+newWareBean.shopcartQty);
            } else {
                tv_input_number.setText(""+newWareBean.shopcartQty);
            }
                MyUtils.HidingUI(newWareBean.shopcartQty, iv_reduce, iv_add, tv_input_number);
            
                    // No stock or a sales status of 0 shows the unavailable overlay in place of
                    // the cart controls.
                    if (newWareBean.stock <= 0 || newWareBean.salesStatus == 0) {
                        r_emty_b.setVisibility(View.VISIBLE);
                        r_shop.setVisibility(View.GONE);
                    
                    } else {
                        r_emty_b.setVisibility(View.GONE);
                        r_shop.setVisibility(View.VISIBLE);
                        MyUtils.isShopGone(r_shop);
                    }
            tv_spec.setText(newWareBean.startQty + MyUtils.HasDigit(newWareBean.unitName) + "起订");
            if (activityDiWareNum >= 0) {
                MyUtils.isdisNumGone(r12);
                // Activity type "30" labels the strip as a full-reduction amount; every other type
                // labels it as a discount amount.
                if (MyUtils.getActivityStr(newWareBean.getActivityType()).equals("30")){
                    tv_9.setText("可满减量");
                }else {
                    tv_9.setText("可优惠量");
                }
                tv_xiangou_num.setText(""+activityDiWareNum);
                tv_xiangou_dan.setText(MyUtils.HasDigit(newWareBean.unitName));
            } else {
                r12.setVisibility(View.GONE);
            }
                String str="";
                // Only activity types whose text starts with "10" show a discount label. Shorter
                // type strings leave str empty and hide the label.
                if (!TextUtils.isEmpty(String.valueOf(newWareBean.getActivityType()))&& String.valueOf(newWareBean.getActivityType()).length()>=2){
                    str=String.valueOf(newWareBean.getActivityType()).substring(0,2);
                }
                if (str.equals("10")) {
                    tv_tiaojian.setVisibility(View.VISIBLE);
                    if (MyUtils.format10(newWareBean.memberPrice).doubleValue()==MyUtils.format10(newWareBean.discountPrice).doubleValue()) {
                        tv_tiaojian.setVisibility(View.GONE);
                    }
                    // The label shows the discount price as tenths of the member price, to one
                    // decimal place. For example, 8.5 against 10 gives 8.5 × 10 / 10 = 8.5, shown
                    // as "8.5 折".
                    double yi = Double.parseDouble(newWareBean.discountPrice)*10 / Double.parseDouble(newWareBean.memberPrice);
                    DecimalFormat df = new DecimalFormat("######0.0");
                    tv_tiaojian.setText(df.format(yi) + " 折");
                } else{
                    tv_tiaojian.setVisibility(View.GONE);
                }
            tv_input_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Presets the dialog to one increment and records this row for both the dialog
                    // and the later add reply.
                    count = MyUtils.addincrement(newWareBean.getIncrement());
                    pos_ware = position;
                    cart_pos=position;
                    creatiShiDialog(SearchActivity.this, tv_price.getText().toString());
                }
            });
            iv_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // MyUtils.OftenClick gates repeated taps, and a user without a token is sent
                    // to login before anything changes.
                    final int increment = MyUtils.addincrement(newWareBean.getIncrement());
                    if (!MyUtils.OftenClick()) {
                        return;
                    } else {
                        if (TextUtils.isEmpty(SPUtils.getTK())) {
                            Intent intent = new Intent(SearchActivity.this, LoginActivity.class);
                            startActivity(intent);
                            return;

                        } else {
                            MyUtils.hideIMM(v);
                            int a = MyUtils.parseInt(newWareBean.shopcartQty);
                            // s is the quantity after one step down. Below 0 only a toast is
                            // shown.
                            int s = a - increment;
                            if (s < 0) {
                                ToastUtils.showCustomToast(SearchActivity.this, "请选择至少一件商品");
                            } else {
                                // Dropping below the minimum order, or to 0, removes the whole
                                // line instead of editing it. For example, with a minimum of 6 and
                                // an increment of 2, a quantity of 8 is edited to 6, while a
                                // quantity of 6 would give 4, so the line is deleted.
                                if (s < newWareBean.startQty || s == 0) {
                                    // Saves the ids and the old quantity before zeroing, so the
                                    // delete reply can report the removal or restore the row.
                                    ReCartId=newWareBean.shopcartId;
                                    ReWareId=""+newWareBean.skuId;
                                    ReNum=Integer.parseInt(newWareBean.shopcartQty);
                                    cart_pos=position;
                                     newWareBean.shopcartQty = "0";
                                    deleteSingleShopCar(newWareBean.skuId);

                                } else {
                                    cart_pos=position;
                                    // The row shows the new total before the request is sent; the
                                    // code-10 failure path adds one increment back.
                                    newWareBean.shopcartQty = "" + s;
                                   editShopCar("" + newWareBean.getGoodsId(), "" + newWareBean.shopcartQty,newWareBean.skuId);
                            
                                }
                            }
                        }
                    }
                }
            });
            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int increment = MyUtils.addincrement(newWareBean.getIncrement());
                    if (!MyUtils.OftenClick()) {
                        return;
                    } else {
                        if (TextUtils.isEmpty(SPUtils.getTK())) {
                            Intent intent = new Intent(SearchActivity.this, LoginActivity.class);
                            startActivity(intent);
                            return;
                        } else {

                            MyUtils.hideIMM(v);
                            int a = MyUtils.parseInt(newWareBean.shopcartQty);

                            // A line below the minimum order jumps straight to the minimum, if
                            // stock covers it, and sends the difference. For example, with a
                            // minimum of 6 and a quantity of 0, the row becomes 6 and 6 is sent.
                            if ((newWareBean.startQty <= Integer.parseInt("" + newWareBean.stock))&& a < newWareBean.startQty) {
                                // The buy limit is checked against the minimum order itself; when
                                // the minimum is already over the limit, nothing is added.
                                if ((newWareBean.buyLimit != -1)) {
                                    if (newWareBean.startQty > newWareBean.buyLimit) {
                                        DialogUtil.Alert(SearchActivity.this);
                                        return;
                                    }

                                }
                                newWareBean.shopcartQty = String.valueOf(newWareBean.startQty);
                                tv_input_number.setText(""+newWareBean.shopcartQty);
                                final int[] start_location = new int[2]; // 商品图片在窗口中的X、Y坐标
                                iv.getLocationInWindow(start_location);// 作为动画开始的坐标
                                AnimationUtilsTool.playAnimation(start_location, SearchActivity.this, newWareBean.getMiniPic(), iv_shop, 120);
                                cart_pos=position;
                                MyUtils.HidingUI(newWareBean.shopcartQty, iv_reduce, iv_add, tv_input_number);
                                // Sends the gap up to the minimum, not the new total.
                                addShopCar("" + newWareBean.getGoodsId(), String.valueOf(newWareBean.startQty - a),newWareBean.skuId);
            

                            } else {
                                // Otherwise one increment is added. Continuing the example, 6
                                // becomes 8 and 2 is sent, provided 8 fits in stock and stock is
                                // above the minimum.
                                int add = increment + a;
                                if (add <= Integer.parseInt("" + newWareBean.stock)&&(Integer.parseInt("" + newWareBean.stock)>newWareBean.startQty)) {
                                    if (newWareBean.buyLimit != -1) {
                                        if (add > newWareBean.buyLimit) {
                                            DialogUtil.Alert(SearchActivity.this);
                                            return;
                                        }
                                    }
                                    newWareBean.shopcartQty = String.valueOf(add);
                                    tv_input_number.setText(""+newWareBean.shopcartQty);
                                    final int[] start_location = new int[2]; // 商品图片在窗口中的X、Y坐标
                                    iv.getLocationInWindow(start_location);// 作为动画开始的坐标
                                    AnimationUtilsTool.playAnimation(start_location, SearchActivity.this, newWareBean.getMiniPic(), iv_shop, 120);
                                    cart_pos=position;
                                    MyUtils.HidingUI(newWareBean.shopcartQty, iv_reduce, iv_add, tv_input_number);
                                    addShopCar("" + newWareBean.getGoodsId(), String.valueOf(increment),newWareBean.skuId);


                                } else {
                                    // The alert is shown both when stock would be exceeded and
                                    // when stock does not exceed the minimum order.
                                    DialogUtil.Alert(SearchActivity.this);
                                    return;
                                }

                            }
                        }
                    }
                }
            });
            // The image and the name both open the product page with the goods id and skuId, and
            // close any WareActivity instance.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SearchActivity.this, ProductActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", newWareBean.getGoodsId());
                    bundle.putString("skuId", ""+newWareBean.skuId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    if (WareActivity.wareActivity!=null){
                        WareActivity.wareActivity.finish();
                    }
                }
            });

            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SearchActivity.this, ProductActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", newWareBean.getGoodsId());
                    bundle.putString("skuId", ""+newWareBean.skuId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    if (WareActivity.wareActivity!=null){
                        WareActivity.wareActivity.finish();
                    }

                }
            });
            return convertView;
        }
    }

    /**
     * Changes the alpha of the whole window, which is how the popup dims the screen behind it.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    EditText et_input_number;
    /**
     * History is one preference string of comma-joined terms. For example, "a,,b" reads back as
     * [a, b] because empty pieces are dropped, and a term containing a comma would come back as
     * several entries. Errors are printed and whatever was collected is returned.
     */
    private List<String> lookup() {
        
        List<String> list = new ArrayList<>();
        try {
            String str[] = SPUtils.getSValues("list").split(",");
            
            for (int i = 0; i < str.length; i++) {
                
                if (!TextUtils.isEmpty(str[i])){
                    
                    list.add(str[i]);
                }
            }
           
            
        }catch (Exception e){
            e.printStackTrace();
        }

        return list;

    }

    /**
     * Appends a term only if it is not stored yet. The loop stops at a match and appends only on
     * reaching the last index. For example, with "a,b" stored, adding "c" gives "a,b,c", while
     * adding "a" changes nothing.
     */
    private void add(String string){
        List<String> date=lookup();
        if (date.size()>0){
            for (int i = 0; i <date.size() ; i++) {
              if (date.get(i).equals(string)){
                 break;
              }else {
                  if (i==date.size()-1){
                      SPUtils.setValues("list",SPUtils.getSValues("list")+","+string);
                  }
              }
            }
        }else {
            // With no stored entries the string is replaced by the term alone, so no leading comma
            // is written.
            SPUtils.setValues("list",string);
        }
    }
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
        

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
         // Every edit, including setText calls made by this class, sends the screen back to
         // suggestion mode.
         hide(false);
        }

    };
    /**
     * Drags the floating cart button r1 by rewriting its margins from raw screen coordinates. It
     * returns false on down so that the view's own click handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                // Records the finger's offset from the button's margins. For example, a touch at
                // (900, 1500) on margins (880, 1400) gives offsets of (20, 100).
                xDelta = X - lParams.leftMargin;
                yDelta = Y - lParams.topMargin;
                DownX = event.getRawX();
                DownY = event.getRawY();
                moveX = 0;
                moveY = 0;
                currentMS = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                if ((System.currentTimeMillis() - currentMS) > 200) {
                    // A press longer than 200 ms that also moved more than 20 px on either axis is
                    // consumed, so no click fires. A shorter press still counts as a click,
                    // however far it moved.
                    if (moveX > 20 || moveY > 20) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                // The margins follow the finger minus the recorded offsets. Continuing the
                // example, moving to (700, 1300) sets the margins to (680, 1200).
                int xDistance = (X - xDelta);
                int yDistance = Y - yDelta;
                // Adds the distance of each move step, so moveX and moveY hold the total path
                // length since the press, not the net distance.
                moveX += Math.abs(event.getRawX() - DownX);//X轴距离
                moveY += Math.abs(event.getRawY() - DownY);//y轴距离
                DownX = event.getRawX();
                DownY = event.getRawY();
                // The position and the movement totals both use raw screen coordinates.
                layoutParams.leftMargin = xDistance;
                layoutParams.topMargin = yDistance;
                v.setLayoutParams(layoutParams);
                break;
        }
        r_shop_num.invalidate();
        return false;
    }
}
