/*
 * Shows a catalogue screen with a column of first-level categories, where the selected row expands
 * into its subcategories, beside a paged pull-to-refresh product list for the chosen subcategory.
 * It also has one grid panel shared by the brand and sort filters, and per-row cart buttons plus a
 * quantity dialog. Every request goes through MyPostUtil with this fragment as listener and a
 * request code, and returnJsonResult dispatches on that code. Loading runs as a chain: top
 * categories (1) pick a category, its children (8) pick a subcategory and set id, the subcategory
 * lookup (2) then starts page 1 of products (3). The fields pos, twoPos, id, brand, sortPattern
 * and peagNo are shared by adapters, click handlers and replies, and static flags in Constans tell
 * onResume whether to reload. Cart changes update the row first and are then sent as add (9), edit
 * (10) or delete (21) requests; failed edits and deletes put the row's quantity back.
 */
package com.taltevio.app.framge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseFramge;
import com.taltevio.app.bean.BrandBean;
import com.taltevio.app.bean.BrandResult;
import com.taltevio.app.bean.ChildListbean;
import com.taltevio.app.bean.SellerWare;
import com.taltevio.app.bean.SellerWarexx;
import com.taltevio.app.bean.SortBean;
import com.taltevio.app.bean.SortList;
import com.taltevio.app.bean.WareListData;
import com.taltevio.app.home.ProductActivity;
import com.taltevio.app.home.SearchActivity;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.AnimationUtilsTool;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.DialogUtil;
import com.taltevio.app.util.MyGridView;
import com.taltevio.app.util.MyListView;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.OtherUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.ware.NewWareActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * All network replies arrive in returnJsonResult with the request code passed to post: 1 top
 * categories, 8 child categories, 2 subcategory lookup, 3 product page, 12 brands, 9 add to cart,
 * 10 edit cart, 21 delete from cart.
 */
public class SortTwoFragment extends BaseFramge implements View.OnClickListener,
        MyPostUtil.OnJsonResultListener {

    private PullToRefreshListView listView_ware;

    private PopupWindow popupWindow;

    private ImageView iv_pinpai;

    private View mLayout;

    /**
     * Index in sortBeanList of the expanded first-level category; SortAdapter sets it to -1 when
     * the open row is tapped again, and reply 1 maps -1 back to 0.
     */
    private int pos = 0;

    /**
     * One-based page number sent as "page"; pull-up raises it before the request and a failed or
     * empty page-3 reply lowers it again.
     */
    private int peagNo = 1;

    /**
     * Rows requested per page; a reply with fewer rows than this is treated as the last page.
     */
    private int pageSize = 10;

    private boolean flag_Pinpai = true;

    private boolean flag_bao = false;

    /**
     * Fixed row count that PinPaiAdapter reports.
     */
    private int count_Pinpai = 10;

    private int count_bao = 3;

    TextView tv_title;

    List<SortBean> listSort = new ArrayList<SortBean>();

    /**
     * Index of the highlighted tab in HeadBaseAdapter; compared with each row position when
     * drawing.
     */
    private int posSort = 0;

    /**
     * Quantity being edited in the quantity dialog; the dialog's text watcher, its plus and minus
     * buttons and its OK check all read or write this one field.
     */
    private int count;

    /**
     * Sales class code sent as salesClassCode by getWare; replaced with the selected subcategory's
     * code in reply 8 and in SubdAdpter clicks.
     */
    private String id = "0";

    /**
     * Cart id of the row being deleted, passed to MyUtils.addEditShops when reply 21 succeeds.
     */
    private String ReCartId;

    /**
     * Quantity the row had before a delete, written back to the row if reply 21 fails.
     */
    private int ReNum;

    /**
     * Sku id of the row being deleted, used with ReCartId in reply 21.
     */
    private String ReWareId;

    /**
     * Product rows behind LoadAdpter; page 1 replaces them, later pages append, and any filter or
     * category change clears them first.
     */
    List<SellerWare> sellerWareList = new ArrayList<SellerWare>();

    List<SellerWarexx> list = new ArrayList<>();

    /**
     * Cleared whenever the selected first-level category changes.
     */
    List<SortBean> childBeens = new ArrayList<SortBean>();

    boolean isEnd = true;

    private DisplayImageOptions options;

    private ImageLoader imageLoder;

    /**
     * Row index the quantity dialog works on; all dialog reads of sellerWareList go through it.
     */
    private int pos_ware;

    EditText et_input_number;

    ReorderAdapter reorderAdapter;

    /**
     * State of the sort bar: 1 default, 2 new, 3 promotion, and 4 or 5 for the two price
     * directions that tv_price alternates between.
     */
    private int tp = 1;

    /**
     * Brands shown in the filter grid, rebuilt by reply 12 with an extra entry of id "0" at the
     * front.
     */
    List<BrandBean> brandBeens = new ArrayList<BrandBean>();

    BrandAdapter brandAdapter;

    /**
     * Fixed sort options built in initView; each id is the value sent as sortPattern.
     */
    List<BrandBean> sortBeans = new ArrayList<>();

    ImageView iv_up;

    ImageView iv_down, iv_delete1;

    TextView tv_moren, tv_price, tv_cuxiao, tv_exit, tv_ok;

    /**
     * One grid serves both filter panels; the brand and sort clicks swap its adapter, so only one
     * panel can be open.
     */
    GridView gridview;

    RelativeLayout r_bao_spread, r_pinpai_spread, r_brand, r_sort, r_shop;

    MyGridView gridview_pinpai, gridview_jiage, gridView_bao;

    ImageView iv_brand, iv_reorder;

    TextView tv_brand, tv_reorder;

    EditText et_name;

    /**
     * True while the brand panel is open; cleared when the sort panel opens and after each product
     * reply.
     */
    private boolean IsBrand = false;

    /**
     * True while the sort panel is open; cleared in the same places as IsBrand.
     */
    private boolean IsSort = false;

    /**
     * Row whose cart request is in flight; replies 9, 10 and 21 use it to write back cartId or
     * undo a quantity.
     */
    private int cart_pos;

    private ListView listview_sort;

    SortAdapter sortAdapter;

    LoadAdpter loadAdpter;

    /**
     * Current sort option id; "10" matches the first entry added to sortBeans, which common()
     * restores.
     */
    private String sortPattern = "10";

    /**
     * Selected brand id; "0" means no brand filter, and getWare then omits brandId.
     */
    private String brand = "0";

    /**
     * First-level categories from reply 1; each entry also holds its child list once reply 8 for
     * it arrives.
     */
    private List<SortBean> sortBeanList = new ArrayList<SortBean>();

    /**
     * Index of the selected subcategory within the expanded category's child list; reset to 0
     * whenever the first-level selection changes.
     */
    private int twoPos = 0;

    private HeadBaseAdapter headBaseAdapter;

    private View inflate;

    private ImageView iv_bao;

    PinPaiAdapter pinPaiAdapter;
    /**
     * Kept from onAttach so the receiver can be registered and unregistered, and dialogs and
     * toasts shown, through the same activity.
     */
    Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // initView registers SORTRECEIVER with this activity, and onDestroy unregisters it through
        // the same reference.
        this.activity = activity;
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered here rather than in onDestroyView because the cached layout
        // keeps a single registration for the fragment's life.
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, for example when onCreateView never ran; the catch only prints it.
        try {
            if(SORTRECEIVER != null)
            {
                activity.unregisterReceiver(SORTRECEIVER);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getDataSort() {
        // Without a pid this asks for the top-level categories; the reply comes back as code 1.
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        MyUtils.commonParameter(myPostUtil);
        myPostUtil.post(Constans.getFirstWareTypeList, this, 1, getActivity(), false);
    }

    private void getDataSort(String pid) {
        // Same endpoint with a parent id; the reply is code 8 and is stored as the child list of
        // sortBeanList at pos.
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("pid", String.valueOf(pid));
        myPostUtil.pS("token", SPUtils.getTK());
        MyUtils.commonParameter(myPostUtil);
        // Code 8 is what tells returnJsonResult to treat the reply as children of the current
        // category rather than as the top-level list.
        myPostUtil.post(Constans.getFirstWareTypeList, this, 8, getActivity(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept across view recreation; a view can have only one parent, so
        // it is detached from the old container before being returned again, or adding it would
        // throw.
        if (mLayout != null) {
            ViewGroup parent = (ViewGroup) mLayout.getParent();
            if (parent != null) {
                parent.removeView(mLayout);
            }
            // Returning early skips initView, so receivers, listeners and the sort options are set
            // up only once.
            return mLayout;
        }
        mLayout = inflater.inflate(R.layout.fragment_sort_two, container, false);
        imageLoder = ILUtil.getImageLoder();
        // The placeholder image covers loading, empty URI and failure; images are cached in memory
        // and on disk and decoded as RGB_565, at two bytes per pixel.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.moren)
                .showImageForEmptyUri(R.mipmap.moren)
                .showImageOnFail(R.mipmap.moren)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        initView();
        return mLayout;
    }

    /*删除商品*/
    public void deleteSingleShopCar(int skuId) {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        // The delete endpoint takes a list of sku ids under "skuids"; a single-element list
        // removes one product.
        ArrayList<Integer> list = new ArrayList<>();
        list.clear();
        list.add(skuId);
        myPostUtil.pMap("skuids", list);
        // Request code 21; the reply restores ReNum on failure or records quantity 0 on success.
        myPostUtil.post(Constans.deleteShopCar, this, 21, activity, true);
    }

    private void initView() {
        // A broadcast with action Constans.SORT_REFRESH reloads the category list through
        // getDataSort.
        activity.registerReceiver(SORTRECEIVER,new IntentFilter(Constans.SORT_REFRESH));
        listview_sort = (ListView) mLayout.findViewById(R.id.listview_sort);
        listView_ware = (PullToRefreshListView) mLayout.findViewById(R.id.listview_ware);
        iv_delete1 = (ImageView) mLayout.findViewById(R.id.iv_delete1);
        r_shop = (RelativeLayout) mLayout.findViewById(R.id.r_shop);
        r_brand = (RelativeLayout) mLayout.findViewById(R.id.r_brand);
        r_sort = (RelativeLayout) mLayout.findViewById(R.id.r_sort);
        tv_title = ((TextView) mLayout.findViewById(R.id.tv_title));
        r_brand.setOnClickListener(this);
        r_sort.setOnClickListener(this);

        // The sort bar views (default, promotion, price and its arrows) are looked up in this
        // separately inflated item_sort_seach layout.
        View serach = getActivity().getLayoutInflater().inflate(R.layout.item_sort_seach, null);
        gridview = (GridView) mLayout.findViewById(R.id.gridview);
        iv_brand = (ImageView) mLayout.findViewById(R.id.iv_brand);
        iv_reorder = (ImageView) mLayout.findViewById(R.id.iv_reorder);
        tv_brand = (TextView) mLayout.findViewById(R.id.tv_brand);
        mLayout.findViewById(R.id.tv_often_order).setOnClickListener(this);
        tv_reorder = (TextView) mLayout.findViewById(R.id.tv_reorder);
        tv_moren = (TextView) serach.findViewById(R.id.tv_moren);
        tv_cuxiao = (TextView) serach.findViewById(R.id.tv_cuxiao);
        tv_price = (TextView) serach.findViewById(R.id.tv_price);
        iv_down = (ImageView) serach.findViewById(R.id.iv_down);
        iv_up = (ImageView) serach.findViewById(R.id.iv_up);
        tv_moren.setOnClickListener(this);
        tv_price.setOnClickListener(this);
        tv_cuxiao.setOnClickListener(this);
        iv_delete1.setOnClickListener(this);
        mLayout.findViewById(R.id.tv_soso).setOnClickListener(this);

        et_name = (EditText) mLayout.findViewById(R.id.et_name);
        et_name.setOnClickListener(this);
        // The search box cannot take focus, so tapping it reaches onClick, which opens
        // SearchActivity instead of editing here.
        et_name.setFocusable(false);
        et_name.addTextChangedListener(mTextWatcher);

        sortAdapter = new SortAdapter();
        listview_sort.setAdapter(sortAdapter);

        // Sort options in display order; ReorderAdapter shows them and sends the tapped option's
        // id as sortPattern.
        BrandBean brandBean = new BrandBean();
        brandBean.setId("10");
        brandBean.setBrandName("综合排序");
        sortBeans.add(brandBean);

        brandBean = new BrandBean();
        brandBean.setId("20");
        brandBean.setBrandName("销量最高");
        sortBeans.add(brandBean);

        brandBean = new BrandBean();
        brandBean.setId("2");
        brandBean.setBrandName("价格最高");
        sortBeans.add(brandBean);

        brandBean = new BrandBean();
        brandBean.setId("3");
        brandBean.setBrandName("价格最低");
        sortBeans.add(brandBean);

        // Starts the load chain: reply 1 picks a category, reply 8 a subcategory, reply 2 then
        // fetches page 1.
        getDataSort();

        // BOTH enables pull-down refresh and pull-up paging; reply 3 narrows it to PULL_FROM_START
        // after the last page.
        listView_ware.setMode(PullToRefreshBase.Mode.BOTH);
        listView_ware.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @SuppressLint("NewApi")
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });

        listView_ware.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Restores pull-up in case the previous last page turned it off.
                listView_ware.setMode(PullToRefreshBase.Mode.BOTH);
                // The list is emptied and redrawn before the request so stale rows are not shown
                // while page 1 loads.
                sellerWareList.clear();
                if (loadAdpter != null) {
                    loadAdpter.notifyDataSetChanged();
                }
                peagNo = 1;
                getWare();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is raised before the request; reply 3 lowers it again if the request
                // fails or the code is not success.
                peagNo++;
                getWare();
            }
        });
        // Puts both filters and their header labels into the default state before the first
        // product request.
        common();
    }

    private void common() {
        // Resets both filters to their defaults: no brand ("0"), sortPattern "10", panel hidden,
        // default labels and closed arrows.
        IsBrand = false;
        IsSort = false;
        brand = "0";
        gridview.setVisibility(View.GONE);
        sortPattern = "10";
        // BrandAdapter and ReorderAdapter compare the header text with these exact labels to
        // decide whether to highlight the first entry.
        tv_brand.setText("品牌筛选");
        tv_reorder.setText("排序筛选");
        CloseSetUI(tv_brand, iv_brand);
        CloseSetUI(tv_reorder, iv_reorder);
    }

    private void getData_Small(int id) {
        MyPostUtil myPostUtil = MyUtils.creat();
        // Looks up the subcategory by its numeric id; a success reply (code 2) starts page 1 of
        // the product list.
        myPostUtil.pS("id", String.valueOf(id));
        MyUtils.commonParameter(myPostUtil);
        myPostUtil.post(Constans.getWareTypeById, this, 2, getActivity(), false);
    }

    private void OpensetUI(TextView tv_brand, ImageView iv_brand) {
        // Orange text and the second arrow icon mark an open filter header.
        tv_brand.setTextColor(Color.parseColor("#FE5624"));
        iv_brand.setImageResource(R.mipmap.jianxia2_icon);
    }

    private void CloseSetUI(TextView tv_brand, ImageView iv_brand) {
        // Grey text and the plain arrow mark a closed filter header.
        tv_brand.setTextColor(Color.parseColor("#606671"));
        iv_brand.setImageResource(R.mipmap.jianxia_icon);
    }

    public void getWare() {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        // Filters products by the current id, page and sortPattern, plus brandId and name only
        // when they are set.
        myPostUtil.pS("salesClassCode", String.valueOf(id));
        myPostUtil.pS("page", String.valueOf(peagNo));
        myPostUtil.pS("rows", String.valueOf(pageSize));
        if (!brand.equals("0")) {
            myPostUtil.pS("brandId", brand);
        }
        myPostUtil.pS("sortPattern", sortPattern);
        // The name filter comes from the search box, so a search term stays in effect for paging
        // and filter changes until cleared.
        if (!TextUtils.isEmpty(et_name.getText().toString())) {
            myPostUtil.pS("name", et_name.getText().toString());
        }

        MyUtils.commonParameter(myPostUtil);
        // Request code 3; the reply replaces the rows on page 1 and appends them on later pages.
        myPostUtil.post(Constans.getTasteByWareId, this, 3, getActivity(), true);
    }

    /*根据分类获取品牌*/
    public void getBrand(String salesClassCode) {
        MyPostUtil myPostUtil = MyUtils.creat();
        // Request code 12; reply 12 rebuilds brandBeens and puts the brand adapter on the shared
        // grid.
        myPostUtil.pS("salesClassCode", salesClassCode);
        MyUtils.commonParameter(myPostUtil);
        myPostUtil.post(Constans.getWareGrandByWareId, this, 12, getActivity(), true);
    }


    /**
     * Reloads the top categories whenever the Constans.SORT_REFRESH broadcast arrives; the
     * selection is then resolved again in reply 1.
     */
    BroadcastReceiver SORTRECEIVER = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            getDataSort();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Sets the global Constans.isResh flag to "1" on every resume.
        Constans.isResh = "1";
        // Constans.isWare is set false by the row clicks that open ProductActivity, so returning
        // from a product page skips this reload; IsStore forces a category reload instead.
        if (Constans.isWare && !Constans.IsStore) {
            // With no pending category in Constans.branId the current product list is reloaded
            // from page 1.
            if (id != "0" && TextUtils.isEmpty(Constans.branId)) {
                sellerWareList.clear();
                if (loadAdpter != null) {
                    loadAdpter.notifyDataSetChanged();
                }
                listView_ware.setMode(PullToRefreshBase.Mode.BOTH);
                peagNo = 1;
                getWare();
            } else {
                // A non-empty branId asks for a specific category; getDataSort restarts the chain
                // and reply 1 selects it and clears branId.
                if (!TextUtils.isEmpty(Constans.branId)) {
                    getDataSort();
                }
            }
        } else {
            if (Constans.IsStore) {
                getDataSort();
                // IsStore is consumed here so the category reload happens once per request.
                Constans.IsStore = false;
            }
        }

        // Re-armed so the next resume reloads unless a product page is opened again first.
        Constans.isWare = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_shouye_soushuo:
                // Opens the search screen.
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.tv_often_order:
                // Frequently ordered products need a login token; without one the login screen
                // opens instead.
                if (TextUtils.isEmpty(SPUtils.getTK())) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getActivity(), NewWareActivity.class));
                break;

            case R.id.iv_delete1:
                // Clears the search term; the product list keeps its rows until the next getWare
                // call.
                et_name.setText("");
                break;

            case R.id.r_brand:
                // The sort panel shares the grid, so opening or closing brands always closes sort
                // first.
                IsSort = false;
                CloseSetUI(tv_reorder, iv_reorder);
                if (IsBrand == false) {
                    gridview.setVisibility(View.VISIBLE);
                    // Brands are fetched for the current sales class each time the panel opens;
                    // reply 12 sets the grid adapter.
                    getBrand("" + id);
                    OpensetUI(tv_brand, iv_brand);
                    IsBrand = true;
                } else {
                    gridview.setVisibility(View.GONE);
                    CloseSetUI(tv_brand, iv_brand);
                    IsBrand = false;
                }
                break;
            case R.id.r_sort:
                // Mirrors the brand branch: brands are closed first because the grid is shared.
                IsBrand = false;
                CloseSetUI(tv_brand, iv_brand);
                if (IsSort == false) {
                    gridview.setVisibility(View.VISIBLE);
                    // A new ReorderAdapter is set on each open, replacing the brand adapter on the
                    // grid.
                    reorderAdapter = new ReorderAdapter();
                    OpensetUI(tv_reorder, iv_reorder);
                    gridview.setAdapter(reorderAdapter);
                    IsSort = true;
                } else {
                    CloseSetUI(tv_reorder, iv_reorder);
                    gridview.setVisibility(View.GONE);
                    IsSort = false;
                }
                break;
            case R.id.tv_cuxiao:
                // Promotion sort: both price arrows return to their neutral icons and the
                // promotion label is highlighted.
                tp = 3;

                iv_up.setImageResource(R.mipmap.price_up);
                iv_down.setImageResource(R.mipmap.price_dowm);
                select(tv_cuxiao, tv_moren, tv_price);
                break;
            case R.id.et_name:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // Opens search with an empty bar code and an empty list as the "Object" extra.
                intent.putExtra("barCode", "");
                intent.putExtra("Object", (Serializable) new ArrayList<>());//添加搜索集合
                startActivity(intent);
                break;
            case R.id.tv_moren:
                tp = 1;

                iv_up.setImageResource(R.mipmap.price_up);
                iv_down.setImageResource(R.mipmap.price_dowm);
                select(tv_moren, tv_cuxiao, tv_price);
                break;

            // A search needs a term; with one, the list restarts at page 1 with pull-up
            // re-enabled.
            case R.id.tv_soso:
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    ToastUtils.showCustomToast(getActivity(), "请输入搜索内容");
                } else {
                    listView_ware.setMode(PullToRefreshBase.Mode.BOTH);
                    peagNo = 1;
                    getWare();
                }
                break;
            case R.id.tv_new:
                tp = 2;
                iv_up.setImageResource(R.mipmap.price_up);
                iv_down.setImageResource(R.mipmap.price_dowm);
                break;
            case R.id.tv_price:
                // Price alternates between 4 and 5: from any other state the first tap gives 4
                // with the down arrow lit, the next tap gives 5 with the up arrow lit, then 4
                // again.
                if (tp == 4) {
                    tp = 5;
                    iv_up.setImageResource(R.mipmap.price_up2);
                    iv_down.setImageResource(R.mipmap.price_dowm);
                } else {
                    tp = 4;
                    iv_down.setImageResource(R.mipmap.price_down2);
                    iv_up.setImageResource(R.mipmap.price_up);
                }

                select(tv_price, tv_moren, tv_cuxiao);
                break;
            case R.id.tv_add:
                // Plus in the quantity dialog adds one increment of the dialog's row; e.g.
                // increment 3 takes count from 3 to 6.
                count += MyUtils.addincrement(sellerWareList.get(pos_ware).getIncrement());
                et_input_number.setText("" + count);
                break;
            case R.id.tv_reduce:
                // Minus only applies when at least one increment remains: with increment 3, count
                // 6 drops to 3, while count 3 shows the minimum message.
                if (count - MyUtils.addincrement(sellerWareList.get(pos_ware).getIncrement()) >= MyUtils
                        .addincrement(sellerWareList.get(pos_ware).getIncrement())) {
                    count = count - MyUtils.addincrement(sellerWareList.get(pos_ware).getIncrement());
                    et_input_number.setText("" + count);

                } else {
                    ToastUtils.showCustomToast(getActivity(), MyUtils.str_message1);
                }
                break;
        }
    }

    private void select(TextView selectStr, TextView noSelectStr, TextView noSelectStr1) {
        // The first view gets the highlight colour and the other two the plain dark colour.
        selectStr.setTextColor(Color.parseColor("#FFD99B86"));
        noSelectStr.setTextColor(Color.parseColor("#FF333333"));
        noSelectStr1.setTextColor(Color.parseColor("#FF333333"));
    }

    /**
     * The window is dimmed to 0.5 while the popup shows; its dismiss listener restores 1.0.
     */
    private void pop() {
        // Builds the filter panel from item_filter_ware: right-aligned, full height, showing the
        // PinPaiAdapter grid.
        inflate = getActivity().getLayoutInflater().inflate(R.layout.item_filter_ware, null);

        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        gridview_pinpai = (MyGridView) inflate.findViewById(R.id.gridview_pinpai);
        gridview_jiage = (MyGridView) inflate.findViewById(R.id.gridview_jiage);
        gridView_bao = (MyGridView) inflate.findViewById(R.id.gridView_bao);
        iv_bao = (ImageView) inflate.findViewById(R.id.iv_bao);
        iv_pinpai = (ImageView) inflate.findViewById(R.id.iv_pinpai);

        r_bao_spread = ((RelativeLayout) inflate.findViewById(R.id.r_bao_spread));
        // These spread rows use the fragment's onClick, which has no case for their ids.
        r_bao_spread.setOnClickListener(this);

        r_pinpai_spread = ((RelativeLayout) inflate.findViewById(R.id.r_pinpai_spread));
        r_pinpai_spread.setOnClickListener(this);

        tv_exit = (TextView) inflate.findViewById(R.id.tv_exit);
        // Exit and OK both restore full window brightness and close the panel.
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackgroundAlpha(1.0f);
                popupWindow.dismiss();
            }
        });

        tv_ok = (TextView) inflate.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackgroundAlpha(1.0f);
                popupWindow.dismiss();
            }
        });
        pinPaiAdapter = new PinPaiAdapter();
        gridview_pinpai.setAdapter(pinPaiAdapter);

        // Outside touches close the panel, which triggers the dismiss listener that also resets
        // the brightness.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
        //此处可以实现popupWindow点击其他地方消失
        fitPopupWindowOverStatusBar(true);
        // Any touch on the panel's root closes it; returning false still passes the touch on to
        // other handlers.
        inflate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow.isShowing()) {
                    setBackgroundAlpha(1.0f);
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        setBackgroundAlpha(0.5f);
        // Shown against the right edge, centred horizontally, 60 pixels above the gravity
        // position.
        popupWindow.showAtLocation(inflate, Gravity.CENTER_HORIZONTAL | Gravity.RIGHT, 0, -60);

    }

    public Dialog creatiShiDialog(Activity activity, String value) {
        // Builds the quantity dialog for the row at pos_ware; callers set pos_ware, cart_pos and
        // count before calling.
        final Dialog dlgm = new Dialog(activity, R.style.mydlgstyle);

        View rootView = LayoutInflater.from(activity).inflate(R.layout.input_dlg, null);
        TextView tv_message = (TextView) rootView.findViewById(R.id.tv_message);
        TextView tv_reduce = (TextView) rootView.findViewById(R.id.tv_reduce);

        TextView tv_price = (TextView) rootView.findViewById(R.id.tv_price);
        TextView tv_stock = (TextView) rootView.findViewById(R.id.tv_stock);
        TextView tv_increment = (TextView) rootView.findViewById(R.id.tv_increment);
        // Shows the minimum order and the step, each followed by the unit name as MyUtils.HasDigit
        // formats it.
        tv_increment.setText(sellerWareList.get(pos_ware).getStartQty() + MyUtils.HasDigit(sellerWareList.get(pos_ware).unitName) + "起订," + sellerWareList.get(pos_ware).getIncrement() + MyUtils.HasDigit(sellerWareList.get(pos_ware).unitName) + "起增");
        tv_price.setText(value);
        TextView tv_add = (TextView) rootView.findViewById(R.id.tv_add);
        tv_stock.setText("库存 " + sellerWareList.get(pos_ware).stock);
        et_input_number = (EditText) rootView.findViewById(R.id.et_input_number);
        // The box starts at one increment, the same value the opening click stores in count.
        et_input_number.setText(String.valueOf(MyUtils.addincrement(sellerWareList.get(pos_ware).getIncrement())));
        et_input_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps count in step with typed input; an emptied box leaves count at its last
                // value.
                if (!TextUtils.isEmpty(et_input_number.getText().toString())) {
                    count = Integer.parseInt(et_input_number.getText().toString());
                }
            }
        });
        // Plus and minus go to the fragment's onClick, which changes count and writes it back into
        // this box.
        tv_reduce.setOnClickListener(this);
        tv_add.setOnClickListener(this);

        TextView tv_dlg_title = (TextView) rootView.findViewById(R.id.tv_dlg_title);
        TextView tv_cancle = (TextView) rootView.findViewById(R.id.tv_cancle);
        TextView tv_ok = (TextView) rootView.findViewById(R.id.tv_ok);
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
                // An empty box is rejected before any parsing.
                if (TextUtils.isEmpty(et_input_number.getText().toString())) {
                    ToastUtils.showCustomToast(getActivity(), "数量不能为空");
                } else {
                    // Amounts below one increment are rejected outright.
                    if (Integer.parseInt(et_input_number.getText().toString()) < Integer.parseInt(sellerWareList.get(pos_ware).getIncrement())) {
                        ToastUtils.showCustomToast(getActivity(), MyUtils.str_message1);
                        return;
                    }
                    // Amounts must be whole multiples of the increment; otherwise they are rounded
                    // down below and the user must confirm again.
                    if (count % MyUtils.addincrement(sellerWareList.get(pos_ware).getIncrement()) == 0) {
                        // The total is what the cart would hold after adding: the row's cart
                        // quantity plus the entered count.
                        int storeCount = Integer.parseInt(sellerWareList.get(pos_ware).shopcartQty) + count;

                        // A total within stock but under the minimum order shows the shortfall:
                        // minimum 10, cart 0, count 4 and stock 50 give total 4 and a shortfall of
                        // 6.
                        if (storeCount <= Integer.parseInt("" + sellerWareList.get(pos_ware).stock) && sellerWareList.get(pos_ware).startQty > storeCount) {
                            ToastUtils.showCustomToast(getActivity(), "商品起订单量" + sellerWareList.get(pos_ware).startQty +
                                    MyUtils.HasDigit(sellerWareList.get(pos_ware).unitName) + "还差" +
                                    (sellerWareList.get(pos_ware).startQty - storeCount) + MyUtils.HasDigit(sellerWareList.get(pos_ware).unitName));
                        } else {
                            //库存足够
                            if (storeCount <= Integer.parseInt("" + sellerWareList.get(pos_ware).stock)) {
                                // A buyLimit of -1 means no purchase limit; otherwise the total
                                // may not exceed it.
                                if (sellerWareList.get(pos_ware).buyLimit == -1 || storeCount <= sellerWareList.get(pos_ware).buyLimit) {
                                    // Sends the entered amount as the quantity to add; the row's
                                    // cart quantity is set to the new total at once, before reply
                                    // 9 arrives.
                                    addShopCar("" + sellerWareList.get(pos_ware).getGoodsId(), et_input_number.getText().toString()
                                            , sellerWareList.get(pos_ware).skuId);
                                    sellerWareList.get(pos_ware).shopcartQty = String.valueOf(storeCount);
                                    loadAdpter.notifyDataSetChanged();
                                    if (dlgm != null) {
                                        dlgm.dismiss();
                                    }
                                } else {
                                    DialogUtil.Alert(getActivity());
                                }
                            } else {
                                ToastUtils.showCustomToast(getActivity(), "当前库存不足!");
                            }
                        }
                    } else {
                        // Rounds down to the nearest multiple: count 7 with increment 3 gives 7/3
                        // = 2, so 6, and the message tells the user.
                        int newcount = (count / MyUtils.addincrement(sellerWareList.get(pos_ware).getIncrement())) * MyUtils.addincrement(sellerWareList.get(pos_ware).getIncrement());
                        count = newcount;
                        et_input_number.setText(String.valueOf(count));
                        ToastUtils.showCustomToast(getActivity(), MyUtils.str_message);
                    }
                }
            }
        });
        dlgm.setContentView(rootView);
        dlgm.show();
        //宽度取屏幕宽度减去75dp
        rootView.setLayoutParams(new FrameLayout.LayoutParams(AOneApplication.getScreenWidth() - OtherUtils.dip2px(activity, 75), ViewGroup.LayoutParams.WRAP_CONTENT));
        return dlgm;
    }


    @Override
    public void returnJsonResult(String json, int requestType) {
        // Every reply ends a running pull-to-refresh, whatever its request code.
        if (listView_ware != null) {
            listView_ware.onRefreshComplete();
        }
        // An empty reply means the request failed; a product-page request undoes its page
        // increment so the next pull-up asks for the same page again.
        if (MyUtils.isEmptyString(json)) {
            if (requestType == 3 && peagNo > 1) {
                peagNo--;
            }
            ToastUtils.showCustomToast(getActivity(), "获取数据失败");
            return;
        }
        switch (requestType) {
            case 1://分类
                SortList sortList = JSON.parseObject(json, SortList.class);
                // Only code "10000" is treated as success in every reply branch.
                if (sortList.getCode().equals("10000")) {
                    sortBeanList.clear();
                    sortBeanList.addAll(sortList.getData());
                    // A pending category id from Constans.branId selects the matching category;
                    // changing category resets the subcategory index.
                    if (!TextUtils.isEmpty(Constans.branId)) {
                        for (int i = 0; i < sortBeanList.size(); i++) {
                            if (sortBeanList.get(i).getId() == Integer.parseInt(Constans.branId)) {
                                if (pos != i) {
                                    twoPos = 0;
                                }
                                pos = i;
                                break;
                            }
                        }
                        childBeens.clear();
                        // -1 is left by collapsing the open category in SortAdapter; it falls back
                        // to the first category and its first subcategory.
                        if (pos == -1) {
                            pos = 0;
                            twoPos = 0;
                        }
                        // Loads the children of the chosen category; reply 8 then selects
                        // subcategory twoPos.
                        if (pos < sortBeanList.size()) {
                            getDataSort("" + sortBeanList.get(pos).getId());
                        }
                    } else {
                        // Without a pending id the first category is always chosen, and the
                        // subcategory index resets if another was open.
                        if (sortBeanList.size() > 0) {
                            if (pos != 0) {
                                pos = 0;
                                twoPos = 0;
                            }
                            getDataSort("" + sortBeanList.get(0).getId());
                        }
                    }
                    // branId is used once; clearing it stops later reloads from jumping back to
                    // that category.
                    Constans.branId = "";
                }
                break;
            case 2:
                ChildListbean childListbean = JSON.parseObject(json, ChildListbean.class);
                if (childListbean.getCode().equals("10000")) {
                    // Subcategory confirmed: the product list restarts at page 1 with pull-up
                    // re-enabled.
                    listView_ware.setMode(PullToRefreshBase.Mode.BOTH);
                    peagNo = 1;
                    getWare();
                }
                break;
            case 3:
                //商品
                WareListData wareListData = JSON.parseObject(json, WareListData.class);
                if (wareListData.getCode().equals("10000")) {
                    // Page 1 replaces the rows; later pages append to them.
                    if (peagNo == 1) {
                        sellerWareList.clear();
                    }
                    sellerWareList.addAll(wareListData.getData().getRows());
                    // With no rows at all the empty-state layout replaces the list.
                    if (sellerWareList.size() == 0) {
                        r_shop.setVisibility(View.VISIBLE);
                        listView_ware.setVisibility(View.GONE);

                    } else {
                        r_shop.setVisibility(View.GONE);
                        listView_ware.setVisibility(View.VISIBLE);
                        // The adapter is created on the first non-empty page and only notified
                        // afterwards.
                        if (loadAdpter == null) {
                            loadAdpter = new LoadAdpter();
                            listView_ware.setAdapter(loadAdpter);
                        } else {
                            loadAdpter.notifyDataSetChanged();
                        }
                        if (peagNo == 1) {
                            listView_ware.getRefreshableView().setSelection(0);
                        }
                        // A short page marks the end: with pageSize 10 and 7 rows, pull-up is
                        // turned off and the page counter goes back to 1.
                        if (pageSize > wareListData.getData().getRows().size()) {
                            peagNo = 1;
                            listView_ware.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }

                    }
                    // Any successful product load closes whichever filter panel was open.
                    CloseSetUI(tv_reorder, iv_reorder);
                    IsSort = false;
                    CloseSetUI(tv_brand, iv_brand);
                    IsBrand = false;
                    gridview.setVisibility(View.GONE);
                } else if (peagNo > 1) {
                    peagNo--;
                }
                break;
            case 12:
                //获取品牌

                BrandResult brandResult = JSON.parseObject(json, BrandResult.class);
                if (brandResult.getCode().equals("10000")) {
                    brandBeens.clear();
                    // A synthetic entry with id "0" is put first so the grid always offers an
                    // all-brands choice.
                    BrandBean brandBean = new BrandBean();
                    brandBean.setBrandName("全部品牌");
                    brandBean.setId("0");
                    brandBeens.add(brandBean);
                    brandBeens.addAll(brandResult.getData());
                    if (brandBeens.size() > 0) {
                        brandAdapter = new BrandAdapter();
                        gridview.setAdapter(brandAdapter);
                    }
                }
                break;
            case 8:
                SortList sortList1 = JSON.parseObject(json, SortList.class);
                if (sortList1.getCode().equals("10000")) {
                    // Keeps pos within the list's upper bound before storing the children on the
                    // current category.
                    if (pos < sortBeanList.size()) {
                        sortBeanList.get(pos).setChildBeanList(sortList1.getData());
                        if (sortAdapter == null) {
                            sortAdapter = new SortAdapter();
                            listview_sort.setAdapter(sortAdapter);
                        } else {
                            sortAdapter.notifyDataSetChanged();
                        }
                        // With children present, subcategory twoPos becomes the current one: its
                        // name goes into the title and its code into id, and getData_Small starts
                        // the product load.
                        if (sortBeanList.size() > 0 && sortBeanList.get(pos).getChildBeanList().size() > 0) {
                            try {
                                tv_title.setText("—" + sortBeanList.get(pos).getChildBeanList().get(twoPos).getName() + "—");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            getData_Small(sortBeanList.get(pos).getChildBeanList().get(twoPos).getId());
                            id = String.valueOf(sortBeanList.get(pos).getChildBeanList().get(twoPos).getCode());
                        }
                    }
                }

                break;
            case 9:
                //添加购物车
                JSONObject item = JSON.parseObject(json);
                // A successful add sends the "systemdot2" broadcast and records the sku, new
                // quantity and cart entry through MyUtils.addEditShops.
                if (item != null && item.getString("code").equals("10000")) {
                    Intent intent = new Intent("systemdot2");
                    getActivity().sendBroadcast(intent);
                    try {
                        MyUtils.addEditShops(getActivity(), item.getJSONObject("data").getString("skuId"),
                                Integer.parseInt(item.getJSONObject("data").getString("num")),
                                item.getJSONObject("data").getString("shopcartId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // The server's cartId is stored on the row that started the add; cart_pos
                        // is checked against the list size because the list may have been reloaded
                        // meanwhile.
                        if (cart_pos < sellerWareList.size()) {
                            sellerWareList.get(cart_pos).cartId = item.getJSONObject("data").getString("cartId");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A failed add only shows the server message; the quantity already shown on
                    // the row stays.
                    ToastUtils.showCustomToast(getActivity(), item.getString("message"));
                }

                break;
            case 10:
                //编辑购物车
                JSONObject item1 = JSON.parseObject(json);
                // A successful edit sends the same broadcast, redraws the list and records the new
                // quantity locally.
                if (item1 != null && item1.getString("code").equals("10000")) {
                    Intent intent = new Intent("systemdot2");
                    getActivity().sendBroadcast(intent);

                    loadAdpter.notifyDataSetChanged();
                    try {
                        MyUtils.addEditShops(getActivity(), item1.getJSONObject("data").getString("skuId"),
                                Integer.parseInt(item1.getJSONObject("data").getString("num")),
                                item1.getJSONObject("data").getString("shopcartId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The reduce lowered the row by one increment before sending; put it back.
                    if (cart_pos < sellerWareList.size()) {
                        SellerWare ware = sellerWareList.get(cart_pos);
                        ware.shopcartQty = "" + (MyUtils.parseInt(ware.shopcartQty) + MyUtils.addincrement(ware.getIncrement()));
                        loadAdpter.notifyDataSetChanged();
                    }
                    ToastUtils.showCustomToast(activity, item1.getString("message"));
                }

                break;
            case 21:
                // 删除购物车商品
                JSONObject item7 = JSON.parseObject(json);
                // A successful delete records the sku with quantity 0 using the ids saved in
                // ReWareId and ReCartId.
                if (item7 != null && item7.getString("code").equals("10000")) {
                    Intent intent = new Intent("systemdot2");
                    getActivity().sendBroadcast(intent);

                    loadAdpter.notifyDataSetChanged();
                    try {
                        MyUtils.addEditShops(getActivity(), ReWareId, 0, ReCartId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A failed delete puts back the quantity the row had before the minus tap.
                    if (cart_pos < sellerWareList.size()) {
                        sellerWareList.get(cart_pos).shopcartQty = "" + ReNum;
                        loadAdpter.notifyDataSetChanged();
                    }
                    ToastUtils.showCustomToast(activity, item7.getString("message"));
                }

                break;
        }
    }

    public void editShopCar(String goodsId, String addQty, int skuId) {
        // Sends addQty; the minus handler passes the row's new total quantity, not a difference.
        // Reply code 10.
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("addQty", addQty);
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.pS("goodsId", goodsId);
        myPostUtil.pS("skuId", String.valueOf(skuId));
        // siteId is always 1.
        myPostUtil.pS("siteId", String.valueOf(1));
        MyUtils.commonParameter(myPostUtil);
        myPostUtil.post(Constans.editShopCar, this, 10, getActivity(), true);
    }

    public void addShopCar(String goodsId, String addQty, int skuId) {
        // addQty here is the amount to add to what is already in the cart. Reply code 9.
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("addQty", addQty);
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.pS("goodsId", goodsId);
        myPostUtil.pS("skuId", String.valueOf(skuId));
        myPostUtil.pS("siteId", String.valueOf(1));
        MyUtils.commonParameter(myPostUtil);
        myPostUtil.post(Constans.addShopCar, this, 9, getActivity(), true);
    }

    public void fitPopupWindowOverStatusBar(boolean needFullScreen) {
        // Sets PopupWindow's private mLayoutInScreen field by reflection so the popup lays out
        // against the whole screen; if the field does not exist the exception is printed and the
        // popup keeps its default layout.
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
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // alpha on the activity window's attributes dims or restores the whole screen behind a
        // popup; 0.5 is half and 1.0 is fully opaque.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    class PinPaiAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count is the fixed count_Pinpai, not the size of any data list.
            return count_Pinpai;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each row is freshly inflated from item_shaixuan; convertView is not reused and no
            // data is bound.
            return getActivity().getLayoutInflater().inflate(R.layout.item_shaixuan, null);
        }
    }

    //品牌列表
    class BrandAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return brandBeens.size();
        }

        @Override
        public Object getItem(int position) {
            return brandBeens.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            // Rows are recycled, so text, colours and the click listener are all set again on
            // every call for the current position.
            if (convertView == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.item_sort_noselect, null);
            } else {
                view = convertView;
            }
            TextView tv_title = MyUtils.getViewFromVH(view, R.id.tv_title);
            tv_title.setText(brandBeens.get(position).getBrandName());

            // While the brand header still shows the label common() sets, no brand has been picked
            // yet and the first entry is highlighted.
            if (tv_brand.getText().equals("品牌筛选") && position == 0) {
                tv_title.setTextColor(Color.parseColor("#FE5624"));
                tv_title.setBackgroundResource(R.drawable.my_round23);
            } else {
                // After a pick, the entry whose brand id equals the current brand is highlighted.
                if (brand.equals(brandBeens.get(position).getBrandId())) {
                    tv_title.setTextColor(Color.parseColor("#FE5624"));
                    tv_title.setBackgroundResource(R.drawable.my_round23);
                } else {
                    tv_title.setTextColor(Color.parseColor("#606671"));
                    tv_title.setBackgroundResource(R.drawable.my_round22);
                }
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a brand updates the filter and header label, redraws the grid and
                    // reloads products from page 1; reply 3 then closes the panel.
                    brand = brandBeens.get(position).getBrandId();
                    tv_brand.setText(brandBeens.get(position).getBrandName());
                    brandAdapter.notifyDataSetChanged();
                    sellerWareList.clear();
                    if (loadAdpter != null) {
                        loadAdpter.notifyDataSetChanged();
                    }
                    listView_ware.setMode(PullToRefreshBase.Mode.BOTH);
                    peagNo = 1;
                    getWare();
                }
            });
            return view;

        }
    }

    //排序列表
    class ReorderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return sortBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return sortBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.item_sort_noselect, null);
            } else {
                view = convertView;
            }
            TextView tv_title = MyUtils.getViewFromVH(view, R.id.tv_title);
            tv_title.setText(sortBeans.get(position).getBrandName());
            // While the sort header still shows the label common() sets, the first option, the
            // default "10", is highlighted.
            if (tv_reorder.getText().equals("排序筛选") && position == 0) {
                tv_title.setTextColor(Color.parseColor("#FE5624"));
                tv_title.setBackgroundResource(R.drawable.my_round23);
            } else {
                // After a pick, the option whose id equals sortPattern is highlighted.
                if (sortPattern.equals(sortBeans.get(position).getId())) {
                    tv_title.setTextColor(Color.parseColor("#FE5624"));
                    tv_title.setBackgroundResource(R.drawable.my_round23);
                } else {
                    tv_title.setTextColor(Color.parseColor("#606671"));
                    tv_title.setBackgroundResource(R.drawable.my_round22);
                }
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sort only changes when MyUtils.OftenClick() returns true; otherwise the
                    // tap is ignored.
                    if (MyUtils.OftenClick()) {
                        // The chosen id becomes sortPattern and the product list restarts at page
                        // 1.
                        sortPattern = sortBeans.get(position).getId();
                        tv_reorder.setText(sortBeans.get(position).getBrandName());
                        reorderAdapter.notifyDataSetChanged();
                        sellerWareList.clear();
                        if (loadAdpter != null) {
                            loadAdpter.notifyDataSetChanged();
                        }
                        listView_ware.setMode(PullToRefreshBase.Mode.BOTH);
                        peagNo = 1;
                        getWare();
                    }
                }
            });
            return view;

        }
    }

    //一级
    class SortAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return sortBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            return sortBeanList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Every call inflates a new row because each row holds its own nested subcategory
            // list, rebuilt below.
            final View inflate = getActivity().getLayoutInflater().inflate(R.layout.item_sort_text, null);
            TextView tv_sort = (TextView) MyUtils.getViewFromVH(inflate, R.id.tv_sort);
            RelativeLayout r = (RelativeLayout) MyUtils.getViewFromVH(inflate, R.id.r);
            ImageView iv_logo = (ImageView) MyUtils.getViewFromVH(inflate, R.id.iv_logo);
            final ListView listView = ((ListView) MyUtils.getViewFromVH(inflate, R.id.mylistview));
            tv_sort.setText(sortBeanList.get(position).getName());
            // Only the row at pos is orange with its chosen icon and shows its subcategories;
            // every other row uses the unchosen icon with the list hidden.
            if (pos == position) {
                tv_sort.setTextColor(Color.parseColor("#FE5624"));
                listView.setVisibility(View.VISIBLE);
                imageLoder.displayImage(MyUtils.getImage(sortBeanList.get(position).getPic()), iv_logo, options);
            } else {
                tv_sort.setTextColor(Color.parseColor("#222222"));
                imageLoder.displayImage(MyUtils.getImage(sortBeanList.get(position).getPicUnchoice()), iv_logo, options);
                listView.setVisibility(View.GONE);
            }
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MyUtils.OftenClick()) {
                        // A tap on another category selects it, resets the subcategory and
                        // filters, fetches its children (reply 8) and redraws the column.
                        if (pos != position) {
                            pos = position;
                            twoPos = 0;
                            common();
                            childBeens.clear();
                            getDataSort("" + sortBeanList.get(position).getId());
                            sortAdapter.notifyDataSetChanged();
                        } else {
                            // A tap on the open category collapses it by setting pos to -1 and
                            // hiding its list directly, without redrawing the adapter.
                            pos = -1;
                            listView.setVisibility(View.GONE);

                        }
                    }
                }
            });
            // The nested list gets the row's child categories and its height is set from its
            // children so it lays out fully inside the row.
            listView.setAdapter(new SubdAdpter(sortBeanList.get(position).getChildBeanList()));
            MyListView.setListViewHeightBasedOnChildren(listView);
            return inflate;
        }
    }

    //二级
    class SubdAdpter extends BaseAdapter {

        List<SortBean> list1 = new ArrayList<SortBean>();

        public SubdAdpter(List<com.taltevio.app.bean.SortBean> childBeanList) {
            // Keeps the reference it is given, so it shows whatever child list the category held
            // when the row was drawn.
            this.list1 = childBeanList;
        }

        @Override
        public int getCount() {
            return list1.size();
        }

        @Override
        public Object getItem(int i) {
            return list1.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.item_subd, null);
            }
            TextView tv = (TextView) MyUtils.getViewFromVH(view, R.id.tv);

            TextView tv_xian = (TextView) MyUtils.getViewFromVH(view, R.id.tv_xian);
            TextView tv_xian1 = (TextView) MyUtils.getViewFromVH(view, R.id.tv_xian1);
            TextView tv_xian2 = (TextView) MyUtils.getViewFromVH(view, R.id.tv_xian2);
            tv.setText(list1.get(position).getName());


            // twoPos is one index shared by every category, so it marks the selected subcategory
            // of the expanded category.
            if (twoPos == position) {
                tv_xian2.setVisibility(View.GONE);
                tv_xian.setVisibility(View.VISIBLE);
                tv.setTextColor(Color.parseColor("#FE5624"));
            } else {
                tv_xian.setVisibility(View.GONE);
                tv_xian2.setVisibility(View.GONE);
                tv.setTextColor(Color.parseColor("#4D4D4D"));
            }
            // Only the last subcategory row shows the tv_xian1 line.
            if (position == list1.size() - 1) {
                tv_xian1.setVisibility(View.VISIBLE);
            } else {
                tv_xian1.setVisibility(View.GONE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a subcategory sets it as current, sends its code as id, clears the
                    // products and resets filters, then getData_Small leads through reply 2 to
                    // page 1.
                    twoPos = position;
                    id = "" + list1.get(position).getCode();
                    sellerWareList.clear();
                    if (loadAdpter != null) {
                        loadAdpter.notifyDataSetChanged();
                    }
                    listView_ware.setMode(PullToRefreshBase.Mode.BOTH);
                    notifyDataSetChanged();
                    peagNo = 1;
                    common();
                    tv_title.setText("—" + list1.get(position).getName() + "—");
                    getData_Small(list1.get(position).getId());
                }
            });

            return view;
        }
    }


    class LoadAdpter extends BaseAdapter {

        @Override
        public int getCount() {
            return sellerWareList.size();
        }

        @Override
        public Object getItem(int i) {
            return sellerWareList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            // Rows are recycled; every view and listener below is bound again for the current
            // position.
            if (view == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.item_sort_ware_search, null);
            }
            TextView tv_name = MyUtils.getViewFromVH(view, R.id.tv_name);
            TextView tv_num = MyUtils.getViewFromVH(view, R.id.tv_num);
            TextView tv_price = MyUtils.getViewFromVH(view, R.id.tv_price);
            TextView tv_unit = MyUtils.getViewFromVH(view, R.id.tv_danwei);

            TextView tv_oldprice = MyUtils.getViewFromVH(view, R.id.tv_oldprice);
            final ImageView iv = MyUtils.getViewFromVH(view, R.id.iv);
            ImageView iv_reduce = (ImageView) view.findViewById(R.id.iv_reduce);
            ImageView iv_add = (ImageView) view.findViewById(R.id.iv_add);
            TextView tv_startnum_label = (TextView) view.findViewById(R.id.tv_startnum_label);
            RelativeLayout r_emty_b = (RelativeLayout) view.findViewById(R.id.r_emty_b);
            RelativeLayout r_shop = (RelativeLayout) view.findViewById(R.id.r_shop);
            final TextView tv_input_number = (TextView) MyUtils.getViewFromVH(view, R.id.tv_input_number);

            RelativeLayout r12 = (RelativeLayout) MyUtils.getViewFromVH(view, R.id.r12);
            TextView tv_xiangou_num = (TextView) MyUtils.getViewFromVH(view, R.id.tv_xiangou_num);
            TextView tv_xiangou_dan = (TextView) MyUtils.getViewFromVH(view, R.id.tv_xiangou_dan);
            TextView tv9 = (TextView) MyUtils.getViewFromVH(view, R.id.tv9);
            final TextView tv_label = (TextView) MyUtils.getViewFromVH(view, R.id.tv_label);
            final TextView tv_price1 = tv_price;
            // The row's object is captured by the click handlers, which change its quantity in
            // place before any reply.
            final SellerWare sellerWare = sellerWareList.get(position);
            MyUtils.comWareLabelText(tv_label, sellerWare.rateRank);
            tv_name.setText(sellerWare.getGoodsName());
            tv_num.setText(sellerWare.skuName);

            // An empty cart quantity is stored as "0" so later parsing and display see a number.
            if (TextUtils.isEmpty(sellerWare.shopcartQty)) {
                sellerWare.shopcartQty = "0";
                tv_input_number.setText("" + sellerWare.shopcartQty);
            } else {
                tv_input_number.setText("" + sellerWare.shopcartQty);
            }
            // MyUtils.HidingUI sets the minus, plus and quantity views from the row's cart
            // quantity.
            MyUtils.HidingUI("" + sellerWare.shopcartQty,iv_reduce,iv_add,tv_input_number);
            tv_unit.setText("/" + sellerWare.unitName);
            imageLoder.displayImage(MyUtils.getImage(sellerWare.goodsImg), iv, options);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), ProductActivity.class);
                    Bundle bundle = new Bundle();
                    // Clearing Constans.isWare makes onResume skip its reload when the user comes
                    // back from the product page.
                    Constans.isWare = false;
                    bundle.putString("id", sellerWare.getGoodsId());
                    bundle.putString("skuId", "" + sellerWare.skuId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), ProductActivity.class);
                    Bundle bundle = new Bundle();
                    Constans.isWare = false;
                    bundle.putString("id", sellerWare.getGoodsId());
                    bundle.putString("skuId", "" + sellerWare.skuId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            iv_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The step is read before the double-tap check; the handler acts only when
                    // MyUtils.OftenClick() returns true and a login token exists.
                    int increment = MyUtils.addincrement(sellerWare.getIncrement());
                    if (MyUtils.OftenClick()) {
                        if (TextUtils.isEmpty(SPUtils.getTK())) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        } else {
                            MyUtils.hideIMM(view);
                            // One step down: increment 2 takes quantity 6 to 4; a result below
                            // zero only shows a message.
                            int increNum = MyUtils.parseInt(sellerWare.shopcartQty) - increment;
                            if (increNum < 0) {
                                ToastUtils.showCustomToast(getActivity(), "请选择至少一件商品");
                            } else {
                                // Falling under the minimum order or to zero removes the sku:
                                // minimum 4 and increment 2 take quantity 4 to 2, so the row shows
                                // 0 and ReNum keeps 4 for a rollback.
                                if (increNum < sellerWare.startQty || increNum == 0) {
                                    // Kept in fields because reply 21 needs the sku and cart ids
                                    // to update the local cart record with quantity 0, and the old
                                    // quantity to put back if the delete fails.
                                    ReCartId = sellerWare.shopcartId;
                                    ReWareId = "" + sellerWare.skuId;
                                    sellerWare.shopcartQty = "" + 0;
                                    ReNum = increNum + increment;
                                    cart_pos = position;
                                    deleteSingleShopCar(sellerWare.skuId);
                                } else {
                                    // Otherwise the row shows the new total at once and sends it
                                    // as an edit; a failed reply 10 adds the increment back.
                                    cart_pos = position;
                                    sellerWare.shopcartQty = "" + increNum;
                                    editShopCar("" + sellerWare.getGoodsId(), sellerWare.shopcartQty
                                            , sellerWare.skuId);
                                }
                            }
                        }
                    }
                }
            });
            //促销标签
            int DiObject = MyUtils.activityDiWareNum(sellerWare.getActivityType(), sellerWare.objQty, sellerWare.userLimit, sellerWare.usedQty, sellerWare.activityUsedQty);
            // A value of 0 or more from MyUtils.activityDiWareNum is shown as the remaining
            // promotional quantity with the row's unit; a negative value hides the block.
            if (DiObject >= 0) {
                MyUtils.isdisNumGone(r12);
                // Activity type code "30" uses one label text and every other code uses the other.
                if(MyUtils.getActivityStr(sellerWare.getActivityType()).equals("30")){
                    tv9.setText("可满减量");
                }else{
                    tv9.setText("可优惠量");
                }
                tv_xiangou_num.setText("" + DiObject);
                tv_xiangou_dan.setText(MyUtils.HasDigit(sellerWare.unitName));
            } else {
                r12.setVisibility(View.GONE);
            }

            // The activity type is cut to its first two characters; values shorter than two stay
            // "" and no discount label shows.
            String activityType = "";
            if (!TextUtils.isEmpty(String.valueOf(sellerWare.getActivityType()))) {
                if (String.valueOf(sellerWare.getActivityType()).length() >= 2) {
                    activityType = String.valueOf(sellerWare.getActivityType()).substring(0, 2);
                }
            }

            // Type "10" shows a discount ratio of discountPrice × 10 / memberPrice with one
            // decimal: 8.5 over 10 gives "8.5 折". Equal prices hide the label, though its text is
            // still set.
            if (activityType.equals("10")) {
                tv_startnum_label.setVisibility(View.VISIBLE);
                if (MyUtils.format10(sellerWare.memberPrice).doubleValue() == MyUtils.format10(sellerWare.discountPrice).doubleValue()) {
                    tv_startnum_label.setVisibility(View.GONE);
                }
                double n = (Double.parseDouble(sellerWare.discountPrice) * 10) / Double.parseDouble(sellerWare.memberPrice);
                DecimalFormat df = new DecimalFormat("######0.0");
                tv_startnum_label.setText(df.format(n) + " 折");
            } else {
                tv_startnum_label.setVisibility(View.GONE);
            }

            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Adding needs a step, a passed MyUtils.OftenClick() check and a login token;
                    // without a token the login screen opens.
                    int increment = MyUtils.addincrement(sellerWare.getIncrement());
                    if (MyUtils.OftenClick()) {
                        if (TextUtils.isEmpty(SPUtils.getTK())) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        } else {
                            MyUtils.hideIMM(view);
                            int shopcartQty = MyUtils.parseInt(sellerWare.shopcartQty);

                            // Under the minimum order with enough stock, the first tap jumps
                            // straight to the minimum: minimum 5 and cart 0 show 5 and send an add
                            // of 5.
                            if (sellerWare.startQty <= Integer.parseInt("" + sellerWare.stock)
                                    && shopcartQty < sellerWare.startQty) {
                                // A buyLimit of -1 means no limit; otherwise the jump is refused
                                // with an alert when the minimum exceeds the limit.
                                if (sellerWare.buyLimit == -1 || sellerWare.startQty <= sellerWare.buyLimit) {
                                    sellerWare.shopcartQty = String.valueOf(sellerWare.startQty);
                                    tv_input_number.setText("" + sellerWare.shopcartQty);

                                    int[] startLocation = new int[2];
                                    iv.getLocationInWindow(startLocation);
                                    AnimationUtilsTool.playAnimation(startLocation, getActivity(), sellerWare.miniPic, AnimationUtilsTool.mIv_pay_anim, 120);
                                    // cart_pos is set before the request so reply 9 stores the new
                                    // cartId on this row.
                                    cart_pos = position;
                                    MyUtils.HidingUI("" + sellerWare.shopcartQty,iv_reduce,iv_add,tv_input_number);
                                    addShopCar("" + sellerWare.getGoodsId(), String.valueOf(sellerWare.startQty - shopcartQty), sellerWare.skuId);
                                } else {
                                    DialogUtil.Alert(getActivity());
                                }
                            } else {
                                // At or above the minimum, one step is added when stock allows:
                                // cart 5, step 2 and stock 20 give 7, and only 2 is sent.
                                if (shopcartQty + increment <= Integer.parseInt("" + sellerWare.stock) && Integer.parseInt("" + sellerWare.stock) > sellerWare.startQty) {
                                    if (sellerWare.buyLimit == -1 || shopcartQty + increment <= sellerWare.buyLimit) {
                                        sellerWare.shopcartQty = String.valueOf(shopcartQty + increment);
                                        tv_input_number.setText("" + sellerWare.shopcartQty);
                                        int[] startLocation = new int[2];
                                        iv.getLocationInWindow(startLocation);
                                        AnimationUtilsTool.playAnimation(startLocation, getActivity(), sellerWare.miniPic, AnimationUtilsTool.mIv_pay_anim, 120);
                                        cart_pos = position;
                                        MyUtils.HidingUI("" + sellerWare.shopcartQty,iv_reduce,iv_add,tv_input_number);
                                        addShopCar("" + sellerWare.getGoodsId(), String.valueOf(increment), sellerWare.skuId);
                                    } else {
                                        DialogUtil.Alert(getActivity());
                                    }

                                } else {
                                    DialogUtil.Alert(getActivity());
                                }
                            }
                        }
                    }
                }
            });

            // Without a login token and with Constans.isprice set, the plain price is shown;
            // otherwise the discount price, with the member price struck through when the two
            // differ.
            if (TextUtils.isEmpty(SPUtils.getTK()) && Constans.isprice) {
                tv_price.setText("¥ " + MyUtils.format1(sellerWare.price));
            } else {
                tv_price.setText("¥ " + MyUtils.format1(sellerWare.discountPrice));
                if (MyUtils.format10(sellerWare.memberPrice).doubleValue() == MyUtils.format10(sellerWare.discountPrice).doubleValue()) {
                    tv_oldprice.setText("¥ " + MyUtils.format1(sellerWare.memberPrice));
                    tv_oldprice.setVisibility(View.GONE);
                } else {
                    tv_oldprice.setVisibility(View.VISIBLE);
                    tv_oldprice.getPaint().setAntiAlias(true);//抗锯齿
                    tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_oldprice.setText("¥ " + MyUtils.format1(sellerWare.memberPrice));
                }
            }

            // Zero or negative stock, or a sales status of 0, shows the r_emty_b block in place of
            // the cart controls.
            if (sellerWare.stock <= 0 || sellerWare.salesStatus == 0) {
                r_emty_b.setVisibility(View.VISIBLE);
                r_shop.setVisibility(View.GONE);

            } else {
                r_emty_b.setVisibility(View.GONE);
                r_shop.setVisibility(View.VISIBLE);
                MyUtils.isShopGone(r_shop);

            }
            final TextView finalTv_price = tv_price1;
            tv_input_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the quantity opens the dialog with count at one increment, and
                    // pos_ware and cart_pos both pointing at this row.
                    count = MyUtils.addincrement(sellerWareList.get(position).getIncrement());
                    pos_ware = position;
                    cart_pos = position;
                    creatiShiDialog(getActivity(), finalTv_price.getText().toString());
                }
            });

            return view;

        }

    }

    //一级标题
    class HeadBaseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listSort.size();
        }

        @Override
        public Object getItem(int i) {
            return listSort.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Each tab is freshly inflated from item_sort; the bar under it is shown only for the
            // tab at posSort.
            View v = getActivity().getLayoutInflater().inflate(R.layout.item_sort, null);
            TextView tv_name = MyUtils.getViewFromVH(v, R.id.tv);
            TextView tv_bottom = MyUtils.getViewFromVH(v, R.id.tv_bottom);
            final SortBean sortBean = listSort.get(position);
            tv_name.setText(sortBean.getName());

            ViewGroup.LayoutParams layoutParams = tv_bottom.getLayoutParams();
            // The underline width is 24 pixels per character of the name, so a four-character name
            // gives 96, with a fixed height of 8.
            layoutParams.width = sortBean.getName().length() * 24;
            layoutParams.height = 8;
            tv_bottom.setLayoutParams(layoutParams);
            if (position == posSort) {
                tv_name.setTextColor(getResources().getColor(R.color.white));
                tv_bottom.setVisibility(View.VISIBLE);
            } else {
                tv_name.setTextColor(Color.parseColor("#8eFFFFFF"));
                tv_bottom.setVisibility(View.GONE);
            }

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tab tap selects it, resets both category indexes, clears the category and
                    // product lists and filters, then asks for that tab's children.
                    posSort = position;
                    headBaseAdapter.notifyDataSetChanged();
                    pos = 0;
                    twoPos = 0;
                    sortBeanList.clear();
                    sellerWareList.clear();
                    common();
                    getDataSort("" + sortBean.getId());
                }
            });
            return v;
        }
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
