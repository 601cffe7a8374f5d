/*
 * Shows one ware type's page: a banner carousel, a text header, a sort bar and a paged product
 * list with pull-to-refresh. At creation it posts two requests: a detail request for the banner
 * and header text, and, through select, the first list page. Both answers come back through
 * returnJsonResult and are told apart by request code 1 or 2. The sort tabs exist twice, once as a
 * list header and once as a pinned bar, and each click updates both copies, stores a sort code in
 * tp, clears the list and reloads from page 1. wareBeanList and peagNo are the shared state that
 * every load, refresh and adapter call reads or changes.
 */
package com.taltevio.app.ware;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.NewWareBean;
import com.taltevio.app.bean.NewWareListData;
import com.taltevio.app.bean.TypeList;
import com.taltevio.app.bean.WareBannerBean;
import com.taltevio.app.home.ProductActivity;
import com.taltevio.app.home.SearchActivity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.webview.MyWebView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garlelor.container.banner.BannerItemData;
import com.garlelor.container.banner.BannerViewPager;
import com.garlelor.container.banner.BannerViewPagerAdapter;
import com.garlelor.container.common.DotSetView;

import java.util.ArrayList;
import java.util.List;

public class WareActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {

    /**
     * Header view holding the banner pager and its dots; it is filled only once the detail
     * response brings at least one banner.
     */
    private View bannerview;
    /**
     * Header view with the in-list copy of the sort tabs and price arrows; the tv_head_ and
     * iv_head_ fields are the matching copy in the activity layout.
     */
    private View dec;
    TextView tv_title, tv_content;
    private ImageLoader imageLoder;
    private DisplayImageOptions options;
    /**
     * Banners from each successful detail response are appended here; the pager itself is fed from
     * datas.
     */
    List<WareBannerBean> bannerBeanList = new ArrayList<WareBannerBean>();
    private List<BannerItemData> datas = new ArrayList<BannerItemData>();
    TextView tv_moren, tv_new, tv_cuxiao, tv_price, tv_head_moren, tv_head_new, tv_head_cuxiao, tv_head_price;
    /**
     * Rows backing LoadAdapter, appended page by page and cleared whenever loading restarts at
     * page 1.
     */
    List<NewWareBean> wareBeanList = new ArrayList<NewWareBean>();
    /**
     * Created on the first successful list response, so it stays null until then; the null checks
     * elsewhere depend on this.
     */
    LoadAdapter loadAdapter;
    /**
     * One-based page number of the last requested page, sent as page; it is stepped back when a
     * later page fails so the next pull-up asks for the same page again.
     */
    private int peagNo = 1;

    /**
     * Rows per page, sent as rows.
     */
    private int pageSize = 10;
    PullToRefreshListView mListView;
    /**
     * Taken from the id intent extra; it is sent as id for the detail request and as typeId for
     * the list request.
     */
    private String id;
    ImageView iv_up, iv_head_up, iv_down, iv_head_down;
    /**
     * Pinned copy of the sort bar, toggled by the scroll listener.
     */
    View view_head;
    /**
     * Sort code sent as tp: 1, 2 and 3 for the first three tabs, and 4 or 5 for the price tab,
     * which alternates between the two on each tap.
     */
    private int tp = 1;
    /**
     * Static handle to the live instance; onDestroy clears it only when it still points at this
     * instance.
     */
    public static WareActivity wareActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with the application and stores it as the current activity before
        // the layout is built.
        AOneApplication.instance.addPicActivity(this);
        setContentView(R.layout.activity_ware);
        AOneApplication.activity = this;
        // initUI already sends both network requests, so every view field must be bound inside it
        // before any response arrives.
        initUI();
        wareActivity = this;
        // The image loader and options are used only by LoadAdapter.getView, so they must be set
        // before the first product row is drawn.
        imageLoder = ILUtil.getImageLoder();
        // The placeholder image is shown while loading, for an empty URI and on failure, and
        // RGB_565 uses less memory per bitmap than ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.moren)
                .showImageForEmptyUri(R.mipmap.moren)
                .showImageOnFail(R.mipmap.moren).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    protected void onDestroy() {
        // An older instance destroyed after a newer one was created must not clear the newer
        // instance's reference.
        if (wareActivity == this) {
            wareActivity = null;
        }
        super.onDestroy();
    }

    private void initUI() {
        ImageView ima_title_back = (ImageView) findViewById(R.id.ima_title_back);
        ImageView ima_shouye_soushuo = (ImageView) findViewById(R.id.ima_shouye_soushuo);
        ima_shouye_soushuo.setVisibility(View.VISIBLE);
        ima_shouye_soushuo.setOnClickListener(this);
        mListView = (PullToRefreshListView) findViewById(R.id.lv_teamworkcount);
        view_head = findViewById(R.id.view_head);
        ima_title_back.setOnClickListener(this);
        TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
        // The page title comes from the title intent extra.
        tv_titleitem.setText(getIntent().getStringExtra("title"));
        // The three header layouts are inflated with no parent because they are added to the
        // ListView as header views, not to this layout.
        bannerview = getLayoutInflater().inflate(R.layout.item_banner, null);
        dec = getLayoutInflater().inflate(R.layout.item_dec, null);
        View vie_title = getLayoutInflater().inflate(R.layout.item_title, null);
        tv_moren = (TextView) dec.findViewById(R.id.tv_moren);
        tv_head_moren = (TextView) findViewById(R.id.tv_head_moren);
        tv_new = (TextView) dec.findViewById(R.id.tv_new);
        tv_head_new = (TextView) findViewById(R.id.tv_head_new);
        tv_cuxiao = (TextView) dec.findViewById(R.id.tv_cuxiao);
        tv_head_cuxiao = (TextView) findViewById(R.id.tv_head_cuxiao);
        tv_price = (TextView) dec.findViewById(R.id.tv_price);
        tv_head_price = (TextView) findViewById(R.id.tv_head_price);
        iv_up = (ImageView) dec.findViewById(R.id.iv_up);
        iv_head_up = (ImageView) findViewById(R.id.iv_head_up);
        iv_down = (ImageView) dec.findViewById(R.id.iv_down);
        iv_head_down = (ImageView) findViewById(R.id.iv_head_down);
        tv_moren.setOnClickListener(this);
        tv_head_moren.setOnClickListener(this);
        tv_new.setOnClickListener(this);
        tv_head_new.setOnClickListener(this);
        tv_cuxiao.setOnClickListener(this);
        tv_head_cuxiao.setOnClickListener(this);
        tv_price.setOnClickListener(this);
        tv_head_price.setOnClickListener(this);
        tv_title = (TextView) dec.findViewById(R.id.tv_title);
        tv_content = (TextView) vie_title.findViewById(R.id.tv_content);
        // Header order is banner, title text, then sort bar, so the sort bar is the third header;
        // the scroll listener's threshold of 3 relies on this count.
        mListView.getRefreshableView().addHeaderView(bannerview);
        mListView.getRefreshableView().addHeaderView(vie_title);
        mListView.getRefreshableView().addHeaderView(dec);
        id = getIntent().getStringExtra("id");
        getData();
        // Initial load: tp is still 1 here, so this colours the first tab in both bars and
        // requests page 1 with that sort code.
        select(tv_moren, tv_new, tv_cuxiao, tv_price, tv_head_moren,
                tv_head_new, tv_head_cuxiao, tv_head_price);
        listener_PullToRefreshListView();
    }

    @Override
    public void onClick(View v) {
        // Each tab exists in both bars, so both ids of a pair run the same code and update arrows
        // and colours in both copies.
        switch (v.getId()) {
            case R.id.ima_shouye_soushuo:
                startActivity(new Intent(WareActivity.this,SearchActivity.class));
                break;
            case R.id.tv_moren:
                // Choosing a non-price tab resets both price arrows to their plain images so no
                // direction stays shown.
                tp = 1;
                iv_up.setImageResource(R.mipmap.price_up);
                iv_head_up.setImageResource(R.mipmap.price_up);
                iv_down.setImageResource(R.mipmap.price_dowm);
                iv_head_down.setImageResource(R.mipmap.price_dowm);
                select(tv_moren, tv_new, tv_cuxiao, tv_price, tv_head_moren,
                        tv_head_new, tv_head_cuxiao, tv_head_price);

                break;
            case R.id.tv_head_moren:
                tp = 1;
                iv_up.setImageResource(R.mipmap.price_up);
                iv_head_up.setImageResource(R.mipmap.price_up);
                iv_down.setImageResource(R.mipmap.price_dowm);
                iv_head_down.setImageResource(R.mipmap.price_dowm);
                select(tv_moren, tv_new, tv_cuxiao, tv_price, tv_head_moren,
                        tv_head_new, tv_head_cuxiao, tv_head_price);
                break;
            case R.id.tv_new:
                tp = 2;
                iv_up.setImageResource(R.mipmap.price_up);
                iv_head_up.setImageResource(R.mipmap.price_up);
                iv_down.setImageResource(R.mipmap.price_dowm);
                iv_head_down.setImageResource(R.mipmap.price_dowm);
                select(tv_new, tv_moren, tv_cuxiao, tv_price, tv_head_new,
                        tv_head_moren, tv_head_cuxiao, tv_head_price);
                break;
            case R.id.tv_head_new:
                tp = 2;
                iv_up.setImageResource(R.mipmap.price_up);
                iv_head_up.setImageResource(R.mipmap.price_up);
                iv_down.setImageResource(R.mipmap.price_dowm);
                iv_head_down.setImageResource(R.mipmap.price_dowm);
                select(tv_new, tv_moren, tv_cuxiao, tv_price, tv_head_new,
                        tv_head_moren, tv_head_cuxiao, tv_head_price);

                break;
            case R.id.tv_cuxiao:
                tp = 3;
                iv_up.setImageResource(R.mipmap.price_up);
                iv_head_up.setImageResource(R.mipmap.price_up);
                iv_down.setImageResource(R.mipmap.price_dowm);
                iv_head_down.setImageResource(R.mipmap.price_dowm);
                select(tv_cuxiao, tv_moren, tv_new, tv_price, tv_head_cuxiao,
                        tv_head_moren, tv_head_new, tv_head_price);
                break;
            case R.id.tv_head_cuxiao:
                tp = 3;
                iv_up.setImageResource(R.mipmap.price_up);
                iv_head_up.setImageResource(R.mipmap.price_up);
                iv_down.setImageResource(R.mipmap.price_dowm);
                iv_head_down.setImageResource(R.mipmap.price_dowm);
                select(tv_cuxiao, tv_moren, tv_new, tv_price, tv_head_cuxiao,
                        tv_head_moren, tv_head_new, tv_head_price);
                break;
            case R.id.tv_price:
                // The price tab toggles: from any other code it becomes 4 with the down arrow
                // marked, and a second tap makes it 5 with the up arrow marked. For example,
                // tapping price three times from tp 1 gives 4, then 5, then 4.
                if (tp == 4) {
                    tp = 5;
                    iv_up.setImageResource(R.mipmap.price_up2);
                    iv_head_up.setImageResource(R.mipmap.price_up2);
                    iv_down.setImageResource(R.mipmap.price_dowm);
                    iv_head_down.setImageResource(R.mipmap.price_dowm);
                } else {
                    tp = 4;
                    iv_down.setImageResource(R.mipmap.price_down2);
                    iv_head_down.setImageResource(R.mipmap.price_down2);
                    iv_up.setImageResource(R.mipmap.price_up);
                    iv_head_up.setImageResource(R.mipmap.price_up);
                }
                // select's argument order decides the colours: the first and fifth views are
                // highlighted and the rest are reset, so the chosen tab goes first in each half.
                select(tv_price, tv_moren, tv_cuxiao, tv_new, tv_head_price,
                        tv_head_moren, tv_head_cuxiao, tv_head_new);
                break;
            case R.id.tv_head_price:
                if (tp == 4) {
                    tp = 5;
                    iv_up.setImageResource(R.mipmap.price_up2);
                    iv_head_up.setImageResource(R.mipmap.price_up2);
                    iv_down.setImageResource(R.mipmap.price_dowm);
                    iv_head_down.setImageResource(R.mipmap.price_dowm);
                } else {
                    tp = 4;
                    iv_down.setImageResource(R.mipmap.price_down2);
                    iv_head_down.setImageResource(R.mipmap.price_down2);
                    iv_up.setImageResource(R.mipmap.price_up);
                    iv_head_up.setImageResource(R.mipmap.price_up);
                }
                select(tv_price, tv_moren, tv_cuxiao, tv_new, tv_head_price,
                        tv_head_moren, tv_head_cuxiao, tv_head_new);
                break;
            case R.id.ima_title_back:
                finish();
                break;
        }
    }

    /**
     * Detail request, answered in returnJsonResult as type 1.
     */
    private void getData() {
        MyPostUtil post = MyUtils.creat();
        // String.valueOf turns a missing id extra into the text null instead of throwing.
        post.pS("id", String.valueOf(id));
        post.post(Constans.getWareTypeDetail, this, 1, this, true);
    }

    /**
     * Requests page peagNo of the list sorted by code s; the 2 passed to post is the type
     * returnJsonResult uses to take the list branch.
     */
    private void getList(int s) {
        MyPostUtil post = MyUtils.creat();
        post.pS("tp", String.valueOf(s));
        post.pS("typeId", String.valueOf(id));
        post.pS("page", String.valueOf(peagNo));
        post.pS("rows", String.valueOf(pageSize));
        // The stored token is sent before the shared parameters are added by commonParameter.
        post.pS("token", SPUtils.getTK());
        MyUtils.commonParameter(post);
        post.post(Constans.searceWare, this, 2, this, true);
    }

    @SuppressLint("NewApi")
    private void listener_PullToRefreshListView() {
        mListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

            @SuppressLint("NewApi")
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @SuppressLint("NewApi")
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Once the first visible position reaches 3, the three headers, including the
                // in-list sort bar, have scrolled away, so the pinned copy is shown in their place
                // and hidden again when they come back.
                if (firstVisibleItem >= 3) {
                    view_head.setVisibility(View.VISIBLE);
                } else {
                    view_head.setVisibility(View.GONE);
                }

            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A finished last page switches the mode to pull-from-start only, so a pull-down
                // restores BOTH to allow paging again.
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                // The list is cleared and the adapter notified before the request so old rows are
                // not shown under the new page-1 results.
                wareBeanList.clear();
                if (loadAdapter != null) {
                    loadAdapter.notifyDataSetChanged();
                }
                peagNo = 1;
                getList(tp);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; returnJsonResult steps it back if the
                // page fails, so a failed page 3 leaves peagNo at 2 and the next pull-up retries
                // page 3.
                peagNo++;
                getList(tp);
            }
        });
    }

    // Highlights tv1 and tv5 (the chosen sort tab in both headers), resets the others and reloads the list.
    private void select(TextView tv1, TextView tv2, TextView tv3, TextView tv4,
                        TextView tv5, TextView tv6, TextView tv7, TextView tv8) {
        // Changing sort always restarts from an empty list at page 1 with both pull directions
        // enabled, because rows from another sort order must not be mixed in.
        wareBeanList.clear();
        if (loadAdapter != null) {
            loadAdapter.notifyDataSetChanged();
        }
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        peagNo = 1;
        tv1.setTextColor(Color.parseColor("#FFD99B86"));
        tv5.setTextColor(Color.parseColor("#FFD99B86"));
        tv2.setTextColor(Color.parseColor("#FF333333"));
        tv6.setTextColor(Color.parseColor("#FF333333"));
        tv3.setTextColor(Color.parseColor("#FF333333"));
        tv7.setTextColor(Color.parseColor("#FF333333"));
        tv4.setTextColor(Color.parseColor("#FF333333"));
        tv8.setTextColor(Color.parseColor("#FF333333"));
        getList(tp);
    }

    /**
     * Rebuilds the pager data from the given banners, joining a fixed image address prefix with
     * each pic value and pairing it with that banner's content.
     */
    private void initDatas(List<WareBannerBean> bannersList) {
        datas.clear();
        for (int i = 0; i < bannersList.size(); i++) {
            datas.add(new BannerItemData("http://images.example:8118/upload/"
                    + bannersList.get(i).getPic(), bannersList.get(i).getContent()));
        }
    }

    /**
     * Sets up the banner pager from datas, so initDatas must run first; the dot count is taken
     * from datas.size() at this call.
     */
    private void initViewPage() {
        RelativeLayout lyt_main = (RelativeLayout) bannerview
                .findViewById(R.id.RelativeLayout1);
        MyUtils.trendsHeight(lyt_main, 2, 3);
        DotSetView dots = (DotSetView) bannerview.findViewById(R.id.dots);
        dots.setVisibility(View.VISIBLE);
        dots.setCount(datas.size());
        final BannerViewPager banner = (BannerViewPager) bannerview.findViewById(R.id.banner);
        banner.setAdapter(new BannerViewPagerAdapter(WareActivity.this, datas,
                new BannerViewPagerAdapter.OnStartDetailActivityListener() {

                    @Override
                    public void onStartDetailActivity(String url, int position) {
                        // The click does nothing for an empty URL and shows a toast instead of
                        // opening when there is no network.
                        if (MyUtils.isNetworkAvailable(WareActivity.this)) {
                            if (!TextUtils.isEmpty(url)) {
                                String token = SPUtils.getTK();
                                Intent intent = new Intent(WareActivity.this, MyWebView.class);
                                Bundle bundle = new Bundle();
                                // The token goes in as a query parameter, joined with & when the
                                // URL already has a query and with ? otherwise; for example a?b=1
                                // becomes a?b=1&token=T, while a becomes a?token=T.
                                if (url.contains("?")) {
                                    bundle.putString("url", url + "&token=" + token);
                                } else {
                                    bundle.putString("url", url + "?token=" + token);
                                }
                                bundle.putString("type", "0");
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        } else {
                            ToastUtils.showCustomToast(WareActivity.this, "网络不给力, !");
                        }
                    }
                }, 2, 0));
        // The dots are attached before the timer starts, so they track the pages from the first
        // automatic change.
        banner.setDotSetView(dots);
        banner.startTimer();
    }

    @Override
    public void returnJsonResult(String json, int type) {
        // The refresh indicator is closed for every response, including failures and detail
        // responses.
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
        // An empty response counts as failure; for a list page beyond the first, peagNo is stepped
        // back so the same page is asked for again.
        if (MyUtils.isEmptyString(json)) {
            if (type == 2 && peagNo > 1) {
                peagNo--;
            }
            ToastUtils.showCustomToast(WareActivity.this, "获取数据失败");
            return;
        }
        switch (type) {
            case 1:
                // Parse errors here, including a missing data object, are caught and only printed,
                // so a bad detail response leaves the header empty.
                try {
                    TypeList detail = JSON.parseObject(json, TypeList.class);
                    if (detail.isState()) {
                        // The banner and the content text are set only when at least one banner
                        // came back; with no banners the content text is not set either.
                        if (detail.getData().getBanner().size() > 0) {
                            bannerBeanList.addAll(detail.getData().getBanner());
                            initDatas(detail.getData().getBanner());
                            initViewPage();
                            tv_content.setText(detail.getData().getContent());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                // The list branch has no try block, so a parse error here is not caught.
                NewWareListData wareListData = (JSON.parseObject(json, NewWareListData.class));
                if (wareListData.isState()) {
                    // Rows are appended, which keeps earlier pages during pull-up; callers that
                    // restart at page 1 clear the list first.
                    wareBeanList.addAll(wareListData.getData().getRows());
                    if (loadAdapter == null) {
                        loadAdapter = new LoadAdapter();
                        mListView.setAdapter(loadAdapter);
                    } else {
                        loadAdapter.notifyDataSetChanged();
                    }
                    // On the last page the mode becomes pull-from-start only, which stops further
                    // pull-ups, and peagNo goes back to 1. For example, with 3 total pages, the
                    // response for page 3 does this, while pages 1 and 2 leave BOTH in place.
                    if (peagNo == wareListData.getTotalPage()) {
                        peagNo = 1;
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else if (peagNo > 1) {
                    peagNo--;
                }
        }
    }

    /**
     * Inner adapter reading wareBeanList directly, so callers must notify it after changing that
     * list.
     */
    class LoadAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return wareBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the bean; row data is read from wareBeanList in
            // getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new row is inflated on every call and the recycled view passed in is not used, so
            // each row is built fully from the bean at position.
            View veiw = getLayoutInflater().inflate(R.layout.item_ware, null);
            TextView tv_name = (TextView) MyUtils
                    .getViewFromVH(veiw, R.id.tv_name);
            TextView tv_price = (TextView) MyUtils.getViewFromVH(veiw,
                    R.id.tv_price);
            TextView tv_num = (TextView) MyUtils
                    .getViewFromVH(veiw, R.id.tv_num);
            TextView tv_he = (TextView) MyUtils.getViewFromVH(veiw, R.id.tv_he);
            TextView tv_zhijiang = (TextView) MyUtils.getViewFromVH(veiw, R.id.tv_zhijiang);
            TextView tv_oldprice = (TextView) MyUtils.getViewFromVH(veiw,
                    R.id.tv_oldprice);
            TextView tv_yunfei = (TextView) MyUtils.getViewFromVH(veiw,
                    R.id.tv_yunfei);
            ImageView iv_pai = (ImageView) MyUtils.getViewFromVH(veiw, R.id.iv_pai);
            TextView tv_pai = (TextView) MyUtils.getViewFromVH(veiw, R.id.tv_pai);
            ImageView iv = (ImageView) MyUtils.getViewFromVH(veiw, R.id.iv);
            TextView tv_xiaoliang = (TextView) MyUtils.getViewFromVH(veiw,
                    R.id.tv_xiaoliang);
            final NewWareBean wareBean = wareBeanList.get(position);
            tv_num.setText(wareBean.getParams());
            tv_name.setText(wareBean.getName());
            // Both prices get a currency sign prefix, and the old price is drawn struck through.
            tv_price.setText("￥" + wareBean.getPrice());
            tv_oldprice.setText("￥"+wareBean.getOldPrice());
            tv_xiaoliang.setText("销量"+wareBean.getSellNum()+"件");
            tv_oldprice.getPaint().setAntiAlias(true);
            // setFlags replaces the paint's whole flag set with the strike-through flag, rather
            // than adding it to the flags already set.
            tv_oldprice.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG);
            imageLoder.displayImage(
                    MyUtils.getImage(wareBean.getMiniPic()), iv,
                    options);
            tv_yunfei.setText(wareBean.getFee());
            // A row tap opens the product screen with the row's goods id as id and its sku id
            // converted to text as skuId.
            veiw.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WareActivity.this,
                            ProductActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", wareBean.getGoodsId());
                    bundle.putString("skuId", wareBean.getSkuId() + "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            return veiw;
        }
    }
}
