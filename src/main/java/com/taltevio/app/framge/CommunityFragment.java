/*
 * Shows a community feed as a pull-to-refresh list with three tabs, held as 1, 2 or 3 in
 * dangqianjiemian, with a banner header and a row of tags above the rows. Every network call goes
 * through MyPostUtil with this fragment as the listener and a request code. returnJsonResult
 * dispatches on that code: 1 for feed pages, 2 for tags, 3 for follow, 4 for delete, 5 for like
 * and 8 for banner ads. Tabs 1 and 2 fill gerenhuatiArray with posts, tab 3 fills jianggushiArray,
 * and huatichangdu is the row count MyAdapter reports. Paging lives in pageIndex and isRefresh;
 * the caller sets them before gerenshuju sends, and the reply reads them.
 */
package com.taltevio.app.framge;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.adapt.PicsAdapter;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseFramge;
import com.taltevio.app.bean.HomeResult;
import com.taltevio.app.bean.SellerWare;
import com.taltevio.app.bean.ShareContent;
import com.taltevio.app.biaoqiang.FaceConversionUtil;
import com.taltevio.app.huati.FaBuhuati;
import com.taltevio.app.huati.GeRenHuaTi;
import com.taltevio.app.huati.HuaTiYongHu;
import com.taltevio.app.huati.JuTihuaTi;
import com.taltevio.app.huati.MeiWenXiangQing;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.photo.ImagePagerActivity;
import com.taltevio.app.tool.DialogUtil;
import com.taltevio.app.tool.MyClickableSpan;
import com.taltevio.app.util.CircleImageView;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.HorizontalListView;
import com.taltevio.app.util.MyGridView;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.UILUBtils;
import com.garlelor.container.banner.BannerItemData;
import com.garlelor.container.banner.BannerViewPager;
import com.garlelor.container.banner.BannerViewPagerAdapter;
import com.garlelor.container.common.DotSetView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives clicks from both copies of the tab bar, the publish button and both "more tags"
 * buttons, and receives the reply of every post request this fragment sends.
 */
public class CommunityFragment extends BaseFramge implements OnClickListener, MyPostUtil.OnJsonResultListener {
    //加标题
    private RelativeLayout rl_htlb_bianqian;
    /**
     * Root view kept across view recreation so onCreateView can hand back the same tree instead of
     * inflating again.
     */
    private View mLayout;
    /**
     * Divider shown and hidden together with the fixed tag bar by the scroll listener.
     */
    private TextView tv_line;
    //点击发布
    private RelativeLayout dianjifabu;
    /**
     * Current tab. It picks the request type and URL in gerenshuju, how a reply is stored, and
     * which row block getView shows. It starts at 1.
     */
    private int dangqianjiemian = 1;
    //关注
    private TextView tvquanzi;
    private TextView tvgushi;
    private TextView tvhudong;
    private TextView tvhudongxia;
    private TextView tvquanzixia;
    private TextView tvgushixia;
    /**
     * Fields ending in 1 belong to the tab bar copy that item_swith adds as a list header; the
     * others belong to the fixed bar in the fragment layout. dangquanjiemian colours both sets so
     * they always agree.
     */
    private TextView tvquanzi1;
    private TextView tvgushi1;
    private TextView tvhudong1;
    private TextView tvhudongxia1;
    private TextView tvquanzixia1;
    private TextView tvgushixia1;
    //标题加载视图
    private HorizontalListView hengxaiang;
    /**
     * Tag list inside the header copy; it shares bqAdater with hengxaiang.
     */
    private HorizontalListView hengxaiang1;
    private RelativeLayout rl_htlb_bianqian1;
    private RelativeLayout biaoqian;
    private RelativeLayout biaoqian1;

    private PopupWindow popupWindow;

    //标题adater

    private JSONArray bianqianArray = new JSONArray();
    /**
     * One adapter instance serves both horizontal tag lists, so a single notifyDataSetChanged
     * after the tag reply redraws both.
     */
    private BQAdater bqAdater;

    private PullToRefreshListView lv_pull;
    /**
     * One-based page number sent as "page". A pull-up increments it before the request, and an
     * empty or failed reply decrements it again, down to no lower than 1.
     */
    private int pageIndex = 1;
    /**
     * When true, the next feed reply replaces both row arrays instead of appending to them.
     */
    private boolean isRefresh = true;

    /**
     * Created anew on each showPopupWindow call; its close area and each grid item dismiss it.
     */
    private PopupWindow popupWindowbt;
    private View popView;
    private LinearLayout linearLayout;

    /**
     * Rows for tabs 1 and 2. Each object gets isPraise and isAttention flags added when its page
     * arrives, and the follow, like and delete replies edit it by position.
     */
    private JSONArray gerenhuatiArray = new JSONArray();
    /**
     * Rows for tab 3, stored as received.
     */
    private JSONArray jianggushiArray = new JSONArray();
    private MyAdapter adapter;
    /**
     * Number of rows MyAdapter reports. Every path that changes the current tab's array sets it to
     * that array's length before the list is notified.
     */
    private int huatichangdu = 0;
    /**
     * Position of the row whose like request is pending; the code 5 reply reads it to update that
     * row.
     */
    private int dianzannumber;
    /**
     * Position of the row whose follow request is pending; the code 3 reply reads it.
     */
    private int gzhuatinumber;
    /**
     * The fx fields hold what the last share click collected before it builds the ShareContent.
     */
    private String fxhuati;
    private String fxbiaoti;
    private String fxneirong;
    private String fxtouxiang;
    /**
     * Message text inside the delete dialog; HTSCDialog sets it before showing.
     */
    private TextView txt;
    /**
     * Built once in initUI by creatDialog and reused for every delete confirmation.
     */
    private Dialog dlgm;
    /**
     * Position of the row to drop from gerenhuatiArray when the code 4 reply reports success.
     */
    private int huatinunber;
    /**
     * Banner header; adver fills it once the ad list arrives.
     */
    View item_adver;//广告位视图
    List<BannerItemData> list = new ArrayList<>();

    /**
     * 视图创建
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the cached layout is detached from the old container
        // before it is returned again. initUI runs only on first inflation, so its listeners and
        // its first requests happen once per fragment instance.
        if (mLayout != null) {
            ViewGroup parent = (ViewGroup) mLayout.getParent();
            if (parent != null) {
                parent.removeView(mLayout);
            }
        } else {
            mLayout = inflater.inflate(R.layout.fragment_huati, container, false);
            initUI();
        }
        return mLayout;
    }

    /**
     * 界面创建
     */
    public void initUI() {
        // Binds views and listeners, adds the two list headers, then starts the tag, feed-adapter,
        // dialog and banner setup. Headers are added before refreshAdapter attaches the adapter,
        // which older Android releases require for ListView headers.
        linearLayout = (LinearLayout) mLayout.findViewById(R.id.linearLayout1);
        rl_htlb_bianqian = (RelativeLayout) mLayout.findViewById(R.id.rl_htlb_bianqian);
        tv_line = (TextView) mLayout.findViewById(R.id.tv_line);
        dianjifabu = (RelativeLayout) mLayout.findViewById(R.id.tv_gz);
        dianjifabu.setOnClickListener(this);
        lv_pull = (PullToRefreshListView) mLayout.findViewById(R.id.lv_pull);
        // BOTH enables pull-down refresh and pull-up paging. A short page later narrows this to
        // PULL_FROM_START.
        lv_pull.setMode(Mode.BOTH);
        mLayout.findViewById(R.id.rl_grht_hudong).setOnClickListener(this);
        mLayout.findViewById(R.id.rl_grht_quanzi).setOnClickListener(this);
        mLayout.findViewById(R.id.rl_grht_gushi).setOnClickListener(this);
        tvquanzi = (TextView) mLayout.findViewById(R.id.tv_grht_quanzi);
        tvgushi = (TextView) mLayout.findViewById(R.id.tv_grht_gushi);
        tvhudong = (TextView) mLayout.findViewById(R.id.tv_grht_hudong);
        tvhudongxia = (TextView) mLayout.findViewById(R.id.tv_grht_hudongxia);
        tvquanzixia = (TextView) mLayout.findViewById(R.id.tv_grht_quanzixia);
        tvgushixia = (TextView) mLayout.findViewById(R.id.tv_grht_gushixia);
        //标签点击更多
        mLayout.findViewById(R.id.tv_htlb_gengduobianqian).setOnClickListener(this);
        rl_htlb_bianqian = (RelativeLayout) mLayout.findViewById(R.id.rl_htlb_bianqian);
        //横向标题加载
        hengxaiang = (HorizontalListView) mLayout.findViewById(R.id.lv_hx_bainqian);
        biaoqian = (RelativeLayout) mLayout.findViewById(R.id.shequ_biaoqian);
        //设置广告位
        item_adver = getActivity().getLayoutInflater().inflate(R.layout.item_adver, null);
        // Inflated with no parent because the ListView supplies header layout params when it adds
        // the view.
        lv_pull.getRefreshableView().addHeaderView(item_adver);
        //相加选项卡
        item_swith();
        lv_pull.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int i1, int i2) {
                Log.e("111",firstVisibleItem+"");
                // Positions count header views as well as rows. From position 3 on, the fixed tag
                // bar and its line appear at the top, and above that they stay hidden while the
                // header copy is in view.
                if (firstVisibleItem>=3){
                    rl_htlb_bianqian.setVisibility(View.VISIBLE);
                    tv_line.setVisibility(View.VISIBLE);
                }else {
                    rl_htlb_bianqian.setVisibility(View.GONE);
                    tv_line.setVisibility(View.GONE);
                }
            }
        });
        lv_pull.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Mode is set back to BOTH because a short page may have left only pull-down
                // enabled.
                lv_pull.setMode(Mode.BOTH);
                isRefresh=true;
                pageIndex=1;
                gerenshuju();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Marks this as an append and asks for the next page. For example, pageIndex 2
                // becomes 3, and the reply adds its rows after the existing ones.
                isRefresh = false;
                pageIndex++;
                gerenshuju();
            }
        });
        //标签数据
        biaoqianshuju();
        //标签初始化
        bianqianchushihua();
        //个人话题视图
        refreshAdapter();
        //创建dialog
        creatDialog();
        //广告位数据
        getBanner();
    }
    //相加选项卡
    public void item_swith(){
        // Inflates a second tab bar and tag row and adds it as a list header, so these controls
        // scroll with the rows. Its ids map to the same onClick cases as the fixed bar.
        View  item_swith= getActivity().getLayoutInflater().inflate(R.layout.item_shequ_switch, null);
        tvhudong1 = (TextView) item_swith.findViewById(R.id.tv_grht_hudong1);
        item_swith.findViewById(R.id.rl_grht_hudong1).setOnClickListener(this);
        item_swith.findViewById(R.id.rl_grht_quanzi1).setOnClickListener(this);
        item_swith.findViewById(R.id.rl_grht_gushi1).setOnClickListener(this);
        tvquanzi1 = (TextView) item_swith.findViewById(R.id.tv_grht_quanzi1);
        tvgushi1 = (TextView) item_swith.findViewById(R.id.tv_grht_gushi1);
        tvhudongxia1 = (TextView) item_swith.findViewById(R.id.tv_grht_hudongxia1);
        tvquanzixia1 = (TextView) item_swith.findViewById(R.id.tv_grht_quanzixia1);
        tvgushixia1 = (TextView) item_swith.findViewById(R.id.tv_grht_gushixia1);
        item_swith.findViewById(R.id.tv_htlb_gengduobianqian1).setOnClickListener(this);
        rl_htlb_bianqian1 = (RelativeLayout) item_swith.findViewById(R.id.rl_htlb_bianqian1);
        //横向标题加载
        hengxaiang1 = (HorizontalListView) item_swith.findViewById(R.id.lv_hx_bainqian1);
        biaoqian1 = (RelativeLayout) item_swith.findViewById(R.id.shequ_biaoqian1);
        lv_pull.getRefreshableView().addHeaderView(item_swith);
    }
    /**
     * 广告位轮播
     */
    private void adver( final List<BannerItemData> list_ad) {
        // The divider in the banner header is always hidden. The banner is built only when at
        // least one ad arrived; with an empty list the header keeps its inflated layout.
        item_adver.findViewById(R.id.tv_xian).setVisibility(View.GONE);
        if (list_ad.size()>0){
            // Sizes the banner container through MyUtils.trendsHeight with the values 180 and 640.
            MyUtils.trendsHeight((RelativeLayout) item_adver.findViewById(R.id.RelativeLayout1), 180, 640);
            DotSetView mDotSetView = (DotSetView) item_adver.findViewById(R.id.dots);
            // One dot per ad, so the indicator count matches the pages the adapter shows.
            mDotSetView.setCount(list_ad.size());
            BannerViewPager banner = (BannerViewPager) item_adver.findViewById(R.id.banner);
            BannerViewPagerAdapter bannerAdapter = new BannerViewPagerAdapter(getActivity(), list_ad, new BannerViewPagerAdapter.OnStartDetailActivityListener() {
                @Override
                public void onStartDetailActivity(String url, int resId) {
                    // The callback's index is used as a position in list_ad. Without a network,
                    // only a toast is shown.
                    if (MyUtils.isNetworkAvailable(getActivity())) {
                        BannerItemData ad = list_ad.get(resId);
                    } else {
                        ToastUtils.showCustomToast(getActivity(), "网络不给力, !");
                    }
                }
            }, 0, 0);
            banner.setAdapter(bannerAdapter);
            banner.setDotSetView(mDotSetView);
            banner.startTimer();
        }
    }
    /**
     * 界面刷新
     */
    @Override
    public void onResume() {
        // Every return to the fragment reloads page 1 of the current tab as a refresh, replacing
        // the rows loaded so far, except on tab 2 without a token, which would reopen login.
        isRefresh = true;
        pageIndex = 1;
        if (!(dangqianjiemian == 2 && TextUtils.isEmpty(SPUtils.getTK()))) {
            gerenshuju();
        }
        super.onResume();
    }

    /**
     * 点击事件
     */

    @Override
    public void onClick(View v) {
        // Each tab has two ids, one on the fixed bar and one on the header copy, and both run the
        // same steps. dangqianjiemian is set first because dangquanjiemian and gerenshuju both
        // read it.
        switch (v.getId()) {
            case R.id.rl_grht_quanzi1:
                dangqianjiemian=2;
                dangquanjiemian();
                gerenshuju();
                biaoqian.setVisibility(View.VISIBLE);
                dianjifabu.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_grht_quanzi:
                dangqianjiemian=2;
                dangquanjiemian();
                gerenshuju();
                biaoqian.setVisibility(View.VISIBLE);
                dianjifabu.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_grht_hudong1:
                dangqianjiemian=1;
                dangquanjiemian();
                gerenshuju();
                biaoqian.setVisibility(View.VISIBLE);
                dianjifabu.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_grht_hudong:
                dangqianjiemian=1;
                dangquanjiemian();
                gerenshuju();
                biaoqian.setVisibility(View.VISIBLE);
                dianjifabu.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_grht_gushi:
                dangqianjiemian=3;
                dangquanjiemian();
                gerenshuju();
                // Tab 3 hides the tag row and the publish button; tabs 1 and 2 show them again.
                biaoqian.setVisibility(View.GONE);
                dianjifabu.setVisibility(View.GONE);
                break;
            case R.id.rl_grht_gushi1:
                dangqianjiemian=3;
                dangquanjiemian();
                gerenshuju();
                biaoqian.setVisibility(View.GONE);
                dianjifabu.setVisibility(View.GONE);
                break;
            case R.id.tv_gz:
                    // Without a stored token, the login screen opens with "panduan" set to "0";
                    // otherwise the publish screen opens. In both cases onResume reloads page 1
                    // when the user comes back.
                    if (TextUtils.isEmpty(SPUtils.getTK())) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("panduan", "0");
                        startActivityForResult(intent, 0);
                    } else {
                        Intent intent = new Intent(getActivity(), FaBuhuati.class);
                        startActivityForResult(intent, 0);
                    }
                break;
            case R.id.tv_htlb_gengduobianqian1:
                // Both "more" buttons anchor the popup under the fixed tag bar, even when the tap
                // came from the header copy.
                showPopupWindow(rl_htlb_bianqian);
                break;
            case R.id.tv_htlb_gengduobianqian:
                showPopupWindow(rl_htlb_bianqian);
                break;

        }
    }


    /**
     * 当前界面选项卡状态
     */
    private void dangquanjiemian() {
        // Tab 1, 2 and 3 each light their own label in white and show its underline in both bar
        // copies. The other labels turn grey with their underline INVISIBLE, which keeps the
        // layout space. A tab change also starts again from page 1 as a refresh.
        isRefresh = true;
        pageIndex = 1;
        // Restores pull-up, which a short last page of the previous tab may have turned off.
        lv_pull.setMode(Mode.BOTH);
        if (dangqianjiemian == 1) {
            tvhudong.setTextColor(Color.parseColor("#ffffff"));
            tvhudongxia.setVisibility(View.VISIBLE);
            tvhudong1.setTextColor(Color.parseColor("#ffffff"));
            tvhudongxia1.setVisibility(View.VISIBLE);
            tvquanzi.setTextColor(Color.parseColor("#999999"));
            tvquanzixia.setVisibility(View.INVISIBLE);
            tvgushi.setTextColor(Color.parseColor("#999999"));
            tvgushixia.setVisibility(View.INVISIBLE);

            tvquanzi1.setTextColor(Color.parseColor("#999999"));
            tvquanzixia1.setVisibility(View.INVISIBLE);
            tvgushi1.setTextColor(Color.parseColor("#999999"));
            tvgushixia1.setVisibility(View.INVISIBLE);
        } else if (dangqianjiemian == 2) {
            tvhudong.setTextColor(Color.parseColor("#999999"));
            tvhudongxia.setVisibility(View.INVISIBLE);
            tvhudong1.setTextColor(Color.parseColor("#999999"));
            tvhudongxia1.setVisibility(View.INVISIBLE);
            tvquanzi.setTextColor(Color.parseColor("#ffffff"));
            tvquanzixia.setVisibility(View.VISIBLE);
            tvgushi.setTextColor(Color.parseColor("#999999"));
            tvgushixia.setVisibility(View.INVISIBLE);

            tvquanzi1.setTextColor(Color.parseColor("#ffffff"));
            tvquanzixia1.setVisibility(View.VISIBLE);
            tvgushi1.setTextColor(Color.parseColor("#999999"));
            tvgushixia1.setVisibility(View.INVISIBLE);
        } else if (dangqianjiemian == 3) {
            tvhudong.setTextColor(Color.parseColor("#999999"));
            tvhudongxia.setVisibility(View.INVISIBLE);
            tvhudong1.setTextColor(Color.parseColor("#999999"));
            tvhudongxia1.setVisibility(View.INVISIBLE);
            tvquanzi.setTextColor(Color.parseColor("#999999"));
            tvquanzixia.setVisibility(View.INVISIBLE);
            tvgushi.setTextColor(Color.parseColor("#ffffff"));
            tvgushixia.setVisibility(View.VISIBLE);

            tvquanzi1.setTextColor(Color.parseColor("#999999"));
            tvquanzixia1.setVisibility(View.INVISIBLE);
            tvgushi1.setTextColor(Color.parseColor("#ffffff"));
            tvgushixia1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 标签数据
     */
    private void biaoqianshuju() {
        // Sends the stored token; the reply arrives as code 2.
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.post(Constans.huatibiaoti, CommunityFragment.this, 2, getActivity(), true);
    }

    /**
     *  获取广告位
     **/
    private void  getBanner(){
        // Needs no token; the reply arrives as code 8 and feeds adver.
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.post(Constans.getAdvertisementList, CommunityFragment.this, 8, getActivity(), true);
    }
    /**
     * 标签初始化
     */
    private void bianqianchushihua() {
        // Clicks in either tag list index bianqianArray by position and pass the tag's "name" to
        // HuaTiYongHu as "biaoti". A JSONException is only logged, and no screen opens.
        bqAdater = new BQAdater();
        hengxaiang.setAdapter(bqAdater);
        hengxaiang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), HuaTiYongHu.class);
                try {
                    intent.putExtra("biaoti", bianqianArray.getJSONObject(position).getString("name"));
                    startActivity(intent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        hengxaiang1.setAdapter(bqAdater);
        hengxaiang1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), HuaTiYongHu.class);
                try {
                    intent.putExtra("biaoti", bianqianArray.getJSONObject(position).getString("name"));
                    startActivity(intent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 选择更多标签视图框
     *
     * @param view
     */
    @SuppressLint("NewApi")
    private void showPopupWindow(View view) {
        // A fresh view and grid are built on every call. The grid's BQTCAdater reads the same
        // bianqianArray, so a grid position maps to the same tag as in the horizontal lists.
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_huati_gengduobianqian, null);
        GridView gv_huatibaiqian = (GridView) popView.findViewById(R.id.diqu_huati_gridview);
        gv_huatibaiqian.setAdapter(new BQTCAdater());
        popView.findViewById(R.id.v_ht_biaoti).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowbt.dismiss();
            }
        });
        gv_huatibaiqian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(getActivity(), HuaTiYongHu.class);
                try {
                    intent.putExtra("biaoti", bianqianArray.getJSONObject(position).getString("name"));
                    startActivity(intent);
                    popupWindowbt.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Full width and only as tall as its content. The transparent background drawable together
        // with outside touch lets a tap outside close it, and focus lets it take key events such
        // as back.
        popupWindowbt = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowbt.setBackgroundDrawable(new ColorDrawable(0));
        popupWindowbt.setOutsideTouchable(true);
        popupWindowbt.setFocusable(true);
        // Shown 10 pixels right and 30 pixels below the anchor's lower left corner.
        popupWindowbt.showAsDropDown(view, 10, 30);
    }

    /**
     * 数据结果返回接口
     */

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void returnJsonResult(String result, int requestCode) {
        // An empty result returns at once, after the refresh indicator is cleared and before any
        // request code is handled.
        if (lv_pull != null) {
            lv_pull.onRefreshComplete();
        }
        if (MyUtils.isEmptyString(result)) {
            // An empty page reply undoes the increment of its pull-up, so the next pull-up asks
            // for the same page. For example, pageIndex 3 drops back to 2, and the next pull-up
            // requests 3 again.
            if (requestCode == 1 && pageIndex > 1) {
                pageIndex--;
            }
            return;
        }
        switch (requestCode) {
            //个人话题数据
            case 1:
                // A refresh clears both arrays, whichever tab is current. The reply is then stored
                // for the tab that is current when it arrives.
                if (isRefresh) {
                    gerenhuatiArray = new JSONArray();
                    jianggushiArray=new JSONArray();
                }
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getBoolean("state")) {
                        //讲故事的数据
                        if (dangqianjiemian == 3) {
                            JSONArray jsonArray = object.getJSONArray("rows");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jianggushiArray.put(jsonArray.getJSONObject(i));
                            }
                            huatichangdu = jianggushiArray.length();
                            adapter.notifyDataSetChanged();
                        } else if (dangqianjiemian == 2) {
                            // Tab 2 is filled only when the reply says "isLogin" is true;
                            // otherwise the login screen opens and the array stays as it was.
                            boolean aBoolean = object.getBoolean("isLogin");
                            if(aBoolean){
                                JSONArray jsonArray = object.getJSONObject("pageResult").getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Without a token, both flags are false. With one, isBol
                                    // searches the comma-separated id lists "praiseUserIds" and
                                    // "userIds" for the stored user id.
                                    if (TextUtils.isEmpty(SPUtils.getTK())) {
                                        jsonArray.getJSONObject(i).put("isPraise", false);
                                        jsonArray.getJSONObject(i).put("isAttention", false);
                                    } else {
                                        jsonArray.getJSONObject(i).put("isPraise", isBol(jsonArray.getJSONObject(i).getString("praiseUserIds")));
                                        jsonArray.getJSONObject(i).put("isAttention", isBol(jsonArray.getJSONObject(i).getString("userIds")));
                                    }
                                    gerenhuatiArray.put(jsonArray.getJSONObject(i));
                                }
                                huatichangdu = gerenhuatiArray.length();
                                adapter.notifyDataSetChanged();
                                // Fewer than 10 rows marks the last page. Pull-up is turned off
                                // and pageIndex goes back to 1. For example, page 4 with 7 rows
                                // leaves only pull-down until a refresh or a tab change restores
                                // BOTH.
                                if (10 > jsonArray.length()) {
                                    pageIndex = 1;
                                    lv_pull.setMode(Mode.PULL_FROM_START);
                                }
                            }else{
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                intent.putExtra("panduan", "0");
                                startActivityForResult(intent, 0);
                            }

                        } else if (dangqianjiemian == 1) {
                            // Tab 1 follows the same steps as tab 2 but has no "isLogin" check.
                            JSONArray jsonArray = object.getJSONObject("pageResult").getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                if (TextUtils.isEmpty(SPUtils.getTK())) {
                                    jsonArray.getJSONObject(i).put("isPraise", false);
                                    jsonArray.getJSONObject(i).put("isAttention", false);
                                } else {
                                    jsonArray.getJSONObject(i).put("isPraise", isBol(jsonArray.getJSONObject(i).getString("praiseUserIds")));
                                    jsonArray.getJSONObject(i).put("isAttention", isBol(jsonArray.getJSONObject(i).getString("userIds")));
                                }
                                gerenhuatiArray.put(jsonArray.getJSONObject(i));
                            }
                            huatichangdu = gerenhuatiArray.length();
                            adapter.notifyDataSetChanged();
                            if (10 > jsonArray.length()) {
                                pageIndex = 1;
                                lv_pull.setMode(Mode.PULL_FROM_START);
                            }
                        }
                    } else {
                        // A false state opens login when "isLogin" is false and otherwise shows
                        // the server's "msg". Either way, the page step is undone as in the empty
                        // case.
                        boolean aBoolean = object.getBoolean("isLogin");
                        if(!aBoolean){
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            intent.putExtra("panduan", "0");
                            startActivityForResult(intent, 0);
                        }else{
                            ToastUtils.showCustomToast(getActivity(), object.getString("msg"));
                        }
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply also undoes the page step, so a later pull-up retries that
                    // page.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                }
                break;
            //标签数据
            case 2:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("state")) {
                        // Replaces the whole tag array. Both horizontal lists share bqAdater, so
                        // one notify redraws them, and the popup reads the new array the next time
                        // it binds.
                        bianqianArray = jsonObject.getJSONArray("result");
                        //刷新横向标签adater
                        bqAdater.notifyDataSetChanged();
                    } else {
                        ToastUtils.showCustomToast(getActivity(), jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //关注
            case 3:
                try {
                    JSONObject object=new JSONObject(result);
                    if (object.getBoolean("state")){
                        // Tab 1 flips the row's follow flag. It is stored as the string "true" or
                        // "false", which JSONObject.getBoolean in getView still reads as a
                        // boolean.
                        if (dangqianjiemian == 1) {
                            if (gerenhuatiArray.getJSONObject(gzhuatinumber).getBoolean("isAttention")) {
                                gerenhuatiArray.getJSONObject(gzhuatinumber).put("isAttention", "false");
                            } else {
                                gerenhuatiArray.getJSONObject(gzhuatinumber).put("isAttention", "true");
                            }
                        } else if (dangqianjiemian == 2) {
                            // On tab 2 the row leaves the list instead of changing its flag.
                            // JSONArray.remove needs API 19, which the RequiresApi annotation on
                            // this method reflects.
                            gerenhuatiArray.remove(gzhuatinumber);
                            huatichangdu = gerenhuatiArray.length();
                        }
                        adapter.notifyDataSetChanged();
                    }else{
                        ToastUtils.showCustomToast(getActivity(), object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //删除话题
            case 4:
                try {
                    JSONObject object=new JSONObject(result);
                    if (object.getBoolean("state")){
                        // The row is removed only after the server confirms. The dialog closes
                        // only on success; on failure it stays open behind the toast.
                        gerenhuatiArray.remove(huatinunber);
                        huatichangdu = gerenhuatiArray.length();
                        refreshAdapter();
                        dlgm.dismiss();
                    }else{
                        ToastUtils.showCustomToast(getActivity(), object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.getBoolean("state")) {
                            // Toggles the like flag and moves the count, which is stored as a
                            // string, by one. For example, praise "12" with isPraise false becomes
                            // "13" and true.
                            if (gerenhuatiArray.getJSONObject(dianzannumber).getBoolean("isPraise")) {
                                gerenhuatiArray.getJSONObject(dianzannumber).put("isPraise", false);
                                int i = Integer.valueOf(gerenhuatiArray.getJSONObject(dianzannumber).getString("praise")) - 1;
                                gerenhuatiArray.getJSONObject(dianzannumber).put("praise", String.valueOf(i));
                            } else {
                                gerenhuatiArray.getJSONObject(dianzannumber).put("isPraise", true);
                                int i = Integer.valueOf(gerenhuatiArray.getJSONObject(dianzannumber).getString("praise")) + 1;
                                gerenhuatiArray.getJSONObject(dianzannumber).put("praise", String.valueOf(i));
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showCustomToast(getActivity(), object.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                break;
            case 8:
                // Parsed with fastjson into HomeResult. Each ad's picture name is appended to the
                // upload base path and paired with its adName before adver builds the banner.
                HomeResult refreshData = JSON.parseObject(result, HomeResult.class);
                if (refreshData.isState()) {
                    List<BannerItemData> list_ad = new ArrayList<>();
                    for(int j=0;j<refreshData.getAdList().size();j++){
                        list_ad.add(  new BannerItemData("http://app.example:8118/upload/"+refreshData.getAdList().get(j).adPicture,refreshData.getAdList().get(j).adName));
                    }
                    adver(list_ad);
                }
                break;
        }
    }

    /**
     * 判断id列表中是否包含当前用户
     *
     * @param string
     * @return
     */
    private boolean isBol(String string) {
        // Wraps the user id in commas so that only a whole id matches. For example, in ",7,15," id
        // 15 matches ",15," but id 1 does not match inside 15. The first and last ids match only
        // when the list carries commas at both ends.
        if (string.contains("," + SPUtils.getSValues("id") + ",")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 个人话题数据
     */
    private void gerenshuju() {
        // The token is sent only when one is stored, and page always reflects pageIndex. The reply
        // arrives as code 1 and is handled by the tab that is current then.
        MyPostUtil myPostUtil = MyUtils.creat();
        if (!TextUtils.isEmpty(SPUtils.getTK())) {
            myPostUtil.pS("token", SPUtils.getTK());
        }
        myPostUtil.pS("page", String.valueOf(pageIndex));
        String url = null;
        if (dangqianjiemian == 1) {
            myPostUtil.pS("type", String.valueOf(1));
            url = Constans.gerenhuatishuju;
        } else if (dangqianjiemian == 2) {
            // Tab 2 sends nothing without a token; it opens the login screen and returns.
            if (TextUtils.isEmpty(SPUtils.getTK())) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("panduan", "0");
                startActivityForResult(intent, 0);
                return;
            } else {
                myPostUtil.pS("type", String.valueOf(2));
                url = Constans.gerenhuatishuju;
            }
        } else if (dangqianjiemian == 3) {
            // Tab 3 uses its own URL and sends no type.
            url = Constans.gerenhuatimeiwen;
        }
        myPostUtil.post(url, CommunityFragment.this, 1, getActivity(), false);
    }

    /**
     * adater刷新
     */
    private void refreshAdapter() {
        // The first call attaches the adapter; later calls only ask the list to redraw from the
        // arrays.
        if (adapter == null) {
            adapter = new MyAdapter();
            lv_pull.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * adater
     */
    class MyAdapter extends BaseAdapter {

        /**
         * Reads huatichangdu instead of an array length, so that field must be updated before
         * every notify.
         */
        @Override
        public int getCount() {
            return huatichangdu;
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
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // Recycles row views through a ViewHolder stored as the view's tag, so lookups happen
            // only when a row is first inflated.
            ViewHolder holder;
            View v = convertView;
            if (null == v) {
                holder = new ViewHolder();
                v = getActivity().getLayoutInflater().inflate(R.layout.activity_group_dongtai_item, null);
                holder.tupian = (ImageView) v.findViewById(R.id.iv_ht_gushi_tupian);
                holder.geren = (RelativeLayout) v.findViewById(R.id.rl_huati_geren);
                holder.gushi = (RelativeLayout) v.findViewById(R.id.rl_huati_gushi);
                //用户名
                holder.iv_username = (TextView) v.findViewById(R.id.tv_grht_yonghuming);
                holder.tv_title = (TextView) v.findViewById(R.id.tv_title);
                //标题
                holder.biaoti = (TextView) v.findViewById(R.id.tv_ht_gushi_biaoti);
                //故事内容
                holder.neirong = (TextView) v.findViewById(R.id.tv_ht_gushi_neirong);
                //日期
                //内容
                holder.tv_time = (TextView) v.findViewById(R.id.tv_time);
                holder.tv_content = (TextView) v.findViewById(R.id.tv_content);
                holder.rl_content= (RelativeLayout) v.findViewById(R.id.rl_content);
                //用户头像
                holder.iv_userhead= (CircleImageView) v.findViewById(R.id.iv_userhead);
                //图片列表
                holder.gv_piclist = (MyGridView) v.findViewById(R.id.gv_piclist);
                //关注内容
                holder.guanzhuneirong = (TextView) v.findViewById(R.id.tv_grht_guanzhu_neirong);
                //关注图片
                holder.guanzhutupian = (ImageView) v.findViewById(R.id.iv_grht_guanzhu_tupian);
                //关注
                holder.guanzhu = (RelativeLayout) v.findViewById(R.id.rl_grht_guanzhu);
                //点赞
                holder.dianzan = (RelativeLayout) v.findViewById(R.id.rl_grht_dianzan);
                holder.zanshu = (TextView) v.findViewById(R.id.tv_grht_zanshuliang);
                holder.zantu = (ImageView) v.findViewById(R.id.iv_htlb_dianzan);
                //评论
                holder.pinglun = (RelativeLayout) v.findViewById(R.id.rl_grht_pinglun);
                holder.pinglunshu = (TextView) v.findViewById(R.id.tv_htlb_pinglunshu);
                //分享
                holder.fenxiang = (RelativeLayout) v.findViewById(R.id.rl_grht_fenxiang);
                holder.tv_delpost = v.findViewById(R.id.tv_delpost);

                v.setTag(holder);

            } else {
                holder = (ViewHolder) v.getTag();
            }
            // Both row kinds share one layout, and the tab decides which block is visible. A
            // recycled view therefore has to be switched on every bind.
            if (dangqianjiemian==3){
                holder.geren.setVisibility(View.GONE);
                holder.gushi.setVisibility(View.VISIBLE);
            }else{
                holder.geren.setVisibility(View.VISIBLE);
                holder.gushi.setVisibility(View.GONE);
            }

            // A missing key throws JSONException, which stops the binding of that row at that
            // point; the row keeps whatever was already set.
            try {
                if (dangqianjiemian == 3) {
                    JSONObject jsonObject = jianggushiArray.getJSONObject(position);
                    //屏幕宽度*100除以177
                    holder.tupian.getLayoutParams().height = AOneApplication.getScreenWidth()*100/177;
                    //图片
                    if (TextUtils.isEmpty(jsonObject.getString("pic")) || jsonObject.getString("pic").equals("null")) {
                        holder.tupian.setImageResource(R.mipmap.tx);
                    } else {
                        String img = "http://app.example:8118/upload/" + jsonObject.getString("pic");
                        // The tag holds the picture name loaded last, so binding a recycled view
                        // to the same picture skips a second image load.
                        if (!jsonObject.getString("pic").equals(holder.tupian.getTag())) {
                            UILUBtils.displayImage(getActivity(), "http://app.example:8118/upload/" + jsonObject.getString("pic"), holder.tupian, 2);
                            holder.tupian.setTag(jsonObject.getString("pic"));
                        }
                    }
                    holder.biaoti.setText(jsonObject.getString("name"));
                    holder.neirong.setText(jsonObject.getString("memo"));
                    // Tapping an article opens MeiWenXiangQing with the row's "id".
                    holder.gushi.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                Intent intent = new Intent(getActivity(), MeiWenXiangQing.class);
                                intent.putExtra("id", jsonObject.getString("id"));
                                startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // Declared final so the click listeners below capture this row's object rather
                    // than whatever the view shows later.
                    final JSONObject huatixinxi = gerenhuatiArray.getJSONObject(position);
                    //用户头像
                    String img= "http://app.example:8118/upload/" + huatixinxi.getString("pic");
                    // Same tag check as for article pictures, so an unchanged avatar is not
                    // reloaded.
                    if (!huatixinxi.getString("pic").equals(holder.iv_userhead.getTag())) {
                        UILUBtils.displayImage(getActivity(), "http://app.example:8118/upload/" + huatixinxi.getString("pic"), holder.iv_userhead, 1);
                        holder.iv_userhead.setTag(huatixinxi.getString("pic"));
                    }
                    //用户姓名
                    holder.iv_username.setText(huatixinxi.getString("nickname"));
                    //内容,把表情转成对应图标
                    FaceConversionUtil.getInstace().getExpressionString(getActivity(), "");
                    // Turns the emoticon codes in "introduce" into a SpannableString with images
                    // through FaceConversionUtil.
                    SpannableString spannable = FaceConversionUtil.getInstace().getExpressionString(getActivity(), huatixinxi.getString("introduce"));
                    holder.tv_content.setText(spannable);
                    // An empty name or the literal text "null" clears the title.
                    if (TextUtils.isEmpty(huatixinxi.getString("name"))||"null".equals(huatixinxi.getString("name"))){
                        holder.tv_title.setText("");
                    }else{
                        holder.tv_title.setText(""+huatixinxi.getString("name"));
                    }

                    holder.tv_time.setText(huatixinxi.getString("createTime"));
                    final JSONArray picJsonArray = huatixinxi.getJSONArray("topicPics");
                    // The picture grid shows only when the post has pictures. A new PicsAdapter is
                    // made on each bind and kept as the grid's tag.
                    if(picJsonArray.length()>0){
                        holder.gv_piclist.setVisibility(View.VISIBLE);
                        PicsAdapter imgAdapter = new PicsAdapter(getActivity(), picJsonArray);
                        holder.gv_piclist.setAdapter(imgAdapter);
                        imgAdapter.notifyDataSetChanged();
                        holder.gv_piclist.setTag(imgAdapter);
                    }else{
                        holder.gv_piclist.setVisibility(View.GONE);
                    }
                    // Full addresses in grid order, so the position tapped in the grid becomes the
                    // start index in ImagePagerActivity. The inner position shadows the row
                    // position.
                    final String[] urls = new String[picJsonArray.length()];
                    for (int i = 0; i < picJsonArray.length(); i++) {
                        urls[i] = "http://app.example:8118/upload/" + picJsonArray.getJSONObject(i).getString("pic");
                    }
                    //查看大图
                    holder.gv_piclist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
                            intent.putExtra("image_urls", urls);
                            intent.putExtra("image_index", position);
                            startActivity(intent);
                        }
                    });

                    if (huatixinxi.getBoolean("isAttention")) {
                        holder.guanzhutupian.setVisibility(View.VISIBLE);
                        holder.guanzhutupian.setImageResource(R.mipmap.ok);
                        holder.guanzhuneirong.setText("已关注");
                        holder.guanzhuneirong.setTextColor(Color.parseColor("#000000"));
                    } else {
                        holder.guanzhutupian.setVisibility(View.GONE);
                        holder.guanzhuneirong.setText("  添加关注");
                        holder.guanzhuneirong.setTextColor(Color.parseColor("#D99B86"));
                    }
                    // Without a token, the login screen opens. Otherwise the row position is
                    // stored before the request, because the code 3 reply uses it to find the row.
                    holder.guanzhu.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                if (TextUtils.isEmpty(SPUtils.getTK())) {
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    intent.putExtra("panduan", "0");
                                    startActivityForResult(intent, 0);
                                } else {
                                    gzhuatinumber = position;
                                    gerenguanzhu(huatixinxi.getString("id"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    holder.fenxiang.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                fxbiaoti=huatixinxi.getString("name");
                                fxneirong = huatixinxi.getString("introduce");
                                // An empty or "null" picture falls back to a default icon address.
                                // The share link carries the post id as topicId.
                                if (TextUtils.isEmpty(huatixinxi.getString("pic")) || huatixinxi.getString("pic").equals("null")) {
                                    fxtouxiang="http://203.0.113.10:8118/upload/appDefaultIcon/defaultIcon.png";
                                } else {
                                    fxtouxiang="http://app.example:8118/upload/" + huatixinxi.getString("pic");
                                }
                                fxhuati= huatixinxi.getString("id");
                                ShareContent mShareContent = new ShareContent(fxbiaoti,"http://app.example/aone_asset/asset/h5/service/center/personaltopic/detail?topicId="+fxhuati,fxneirong,fxtouxiang);
                                DialogUtil.creatShareDialog(getActivity(),mShareContent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Tapping the whole row or its comment area opens JuTihuaTi with the post id,
                    // and onResume reloads page 1 on return.
                    v.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(getActivity(), JuTihuaTi.class);
                                intent.putExtra("huatiId", huatixinxi.getString("id"));
                                startActivityForResult(intent, 0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    holder.pinglunshu.setText("" + huatixinxi.getString("commentCount"));
                    holder.pinglun.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                Intent intent = new Intent(getActivity(), JuTihuaTi.class);
                                intent.putExtra("huatiId", huatixinxi.getString("id"));
                                startActivityForResult(intent, 0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    holder.zanshu.setText(huatixinxi.getString("praise"));
                    if (huatixinxi.getBoolean("isPraise")) {
                        holder.zantu.setImageResource(R.mipmap.like2);
                    } else {
                        holder.zantu.setImageResource(R.mipmap.like_icon);
                    }
                    // Stores the position first, because dainzan and the code 5 reply both read
                    // dianzannumber.
                    holder.dianzan.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(SPUtils.getTK())) {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                intent.putExtra("panduan", "0");
                                startActivityForResult(intent, 0);
                            } else {
                                dianzannumber = position;
                                dainzan();
                            }
                        }
                    });
                    // The delete control appears only for a logged-in user whose stored id equals
                    // the row's "userId". It is set GONE explicitly in every other case, since a
                    // recycled view may still show it from another row.
                    if (!TextUtils.isEmpty(SPUtils.getTK())){
                        if(SPUtils.getSValues("id").equals(huatixinxi.getString("userId"))){
                            holder.tv_delpost.setVisibility(View.VISIBLE);
                            holder.tv_delpost.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        HTSCDialog(position,huatixinxi.getString("id"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }else{
                            holder.tv_delpost.setVisibility(View.GONE);
                        }
                    }else{
                        holder.tv_delpost.setVisibility(View.GONE);
                    }
                    // Tapping the avatar opens GeRenHuaTi with the author's "userId" under the key
                    // "useId".
                    holder.iv_userhead.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                Intent intent=new Intent(getActivity(),GeRenHuaTi.class);
                                intent.putExtra("useId",huatixinxi.getString("userId"));
                                startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return v;
        }
    }

    /**
     * Holds the views of one inflated row so getView can rebind them without searching the layout
     * again.
     */
    class ViewHolder {
        TextView tv_title;
        ImageView tupian;
        RelativeLayout geren;
        RelativeLayout gushi;
        //用戶名
        TextView iv_username;
        //内容
        TextView tv_content;
        //用户头像
        CircleImageView iv_userhead;
        //图片列表
        MyGridView gv_piclist;
        //关注内容
        TextView guanzhuneirong;
        //关注图片
        ImageView guanzhutupian;
        //关注
        RelativeLayout guanzhu;
        //点赞
        RelativeLayout dianzan;
        //评论
        RelativeLayout pinglun;
        //分享
        RelativeLayout fenxiang;
        //时间
        TextView tv_time;
        RelativeLayout rl_content;
        TextView zanshu;
        ImageView zantu;
        TextView pinglunshu;
        TextView biaoti;
        TextView neirong;
        View tv_delpost;
    }

    /**
     * @ 标签adater
     */
    class BQAdater extends BaseAdapter {

        /**
         * Reads the field on every call, so replacing bianqianArray and then notifying is enough
         * to change the count.
         */
        @Override
        public int getCount() {
            return bianqianArray.length();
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
            // A view is inflated only when none is offered for reuse; MyUtils.getViewFromVH then
            // finds the name text inside it.
            if (view == null) {
                view = getActivity().getLayoutInflater().inflate(
                        R.layout.adapter_huatibiaoqian, null);
            }
            TextView tv_name = (TextView) MyUtils.getViewFromVH(view,
                    R.id.tv_htbq_mingcheng);
            try {
                tv_name.setText("" + bianqianArray.getJSONObject(i).getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * @ 标签头弹出adater
     */
    class BQTCAdater extends BaseAdapter {

        /**
         * Same data as BQAdater but with the popup grid's item layout, so grid positions index
         * bianqianArray the same way.
         */
        @Override
        public int getCount() {
            return bianqianArray.length();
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
            if (view == null) {
                view = getActivity().getLayoutInflater().inflate(
                        R.layout.adapter_gengduohuatibiaoqian, null);
            }
            TextView tv_name = (TextView) MyUtils.getViewFromVH(view, R.id.tv_htbq_gengduomingcheng);
            try {
                tv_name.setText("" + bianqianArray.getJSONObject(i).getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }
    }
    //设置标签加标题#号

    private SpannableString textFristClick(final String text) {
        // Colours the text from the first '#' through the second one. For example, "#abc#x" gives
        // indices 0 and 4, and the colour span covers 0 to 5, that is "#abc#".
        int xuanshandiyige = text.indexOf("#");
        int xuanshangdeitige = text.indexOf("#", xuanshandiyige + 1);
        ForegroundColorSpan span = null;
        SpannableString spannableString = new SpannableString(text);
        span = new ForegroundColorSpan(Color.parseColor("#C56747"));
        spannableString.setSpan(span, xuanshandiyige, xuanshangdeitige + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableString spannableString1 = new SpannableString(spannableString);
        MyClickableSpan biaoqian = new MyClickableSpan();
        // A clickable span over the whole text opens HuaTiYongHu with the first and last
        // characters dropped, so "#abc#" passes "abc".
        spannableString1.setSpan(biaoqian, 0, spannableString1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        biaoqian.onSpanClick(new MyClickableSpan.SpanClick() {
            @Override
            public void click() {
                Intent intent = new Intent(getActivity(), HuaTiYongHu.class);
                intent.putExtra("biaoti", text.subSequence(1, text.length() - 1));
                startActivity(intent);
            }
        });
        return spannableString1;
    }

    //设置点击跳转具体话题

    private SpannableString textSecondClick(SpannableString spanableInfo, final String huati) {
        // Copies the given spans and covers the whole text with one clickable span that opens the
        // post whose id is huati.
        SpannableString sp = new SpannableString(spanableInfo);
        MyClickableSpan biaoqian = new MyClickableSpan();
        sp.setSpan(biaoqian, 0, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        biaoqian.onSpanClick(new MyClickableSpan.SpanClick() {
            @Override
            public void click() {
                Intent intent = new Intent(getActivity(), JuTihuaTi.class);
                intent.putExtra("huatiId", huati);
                startActivityForResult(intent, 0);
            }
        });
        return sp;
    }

    //关注
    private void gerenguanzhu(String string) {
        // Sends the id as "addAttentionPerson"; the code 3 reply updates the row at gzhuatinumber,
        // which the caller sets first.
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.pS("addAttentionPerson", string);
        myPostUtil.post(Constans.guanzhu, CommunityFragment.this, 3, getActivity(), true);
    }
    //点赞

    private void dainzan() {
        // Reads the row at dianzannumber, so the caller must set it first. A row already liked
        // goes to the cancel URL and any other row to the like URL, and the code 5 reply flips the
        // same flag.
        try {
            MyPostUtil myPostUtil = MyUtils.creat();
            myPostUtil.pS("token", SPUtils.getTK());
            myPostUtil.pS("topicId", gerenhuatiArray.getJSONObject(dianzannumber).getString("id"));
            String url=null;
            if (gerenhuatiArray.getJSONObject(dianzannumber).getBoolean("isPraise")){
                url=Constans.huatiquxiaodianzan;
            }else{
                url=Constans.huatidianzan;
            }
            myPostUtil.post(url, CommunityFragment.this, 5, getActivity(), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //删除话题
    private void creatDialog(){
        // The content is replaced by a separately inflated view, so txt refers to the text view
        // that the dialog actually shows.
        dlgm = new Dialog(getActivity(), R.style.mydlgstyle);
        dlgm.setContentView(R.layout.dialog_alert);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_alert, null);
        txt=(TextView) view.findViewById(R.id.dangedaohang_neirong);
        dlgm.setContentView(view);
    }
    /**
     * Stores the position for the code 4 reply and rebinds both buttons on every call, so the
     * confirm button always deletes the post passed in last. Cancel only closes the dialog.
     */
    private void HTSCDialog(final int position, final String huatiId) {
        txt.setText("确认删除话题吗？");
        huatinunber=position;
        dlgm.findViewById(R.id.dialog_daishangkexueyuan_quxiao).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dlgm.dismiss();
            }
        });
        dlgm.findViewById(R.id.dialog_daishangkexueyuan_queding).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                del(huatiId);
            }
        });
        dlgm.show();
    }

    private void del(String huatiId) {
        // Sends the token and post id; the reply arrives as code 4.
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.pS("topicId", huatiId);
        myPostUtil.post(Constans.shanchuhuati, CommunityFragment.this, 4, getActivity(), true);
    }
}
