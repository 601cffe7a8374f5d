/*
 * Shows a paged, pull-to-refresh list of promotion activities, each with a grid of its wares, and
 * lets a signed-in user change ware quantities in the shopping cart. getData posts page requests,
 * and every network reply arrives at returnJsonResult, which dispatches on the request code: 1
 * appends list pages, 5 updates the cart badge, 9 handles add results and 10 handles edit results.
 * Quantities are changed locally before a cart request is sent. The fields pos_big_pos and
 * cart_pos record which activity row and which ware the pending reply belongs to, so they must be
 * set before addShopCar or editShopCar is called. add_num and the quantity dialog's count follow
 * the same pattern.
 */
package com.taltevio.app.ware;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.ActivityWare;
import com.taltevio.app.bean.BannerBean;
import com.taltevio.app.bean.DataListActivity;
import com.taltevio.app.bean.NewWareBean;
import com.taltevio.app.bean.ObjActivityResult;
import com.taltevio.app.bean.SellerWarexx;
import com.taltevio.app.home.ProductActivity;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.ComputeHeightGrideView;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.DialogUtil;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.OtherUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.UILUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garlelor.container.banner.BannerItemData;
import com.garlelor.container.banner.BannerViewPager;
import com.garlelor.container.banner.BannerViewPagerAdapter;
import com.garlelor.container.common.DotSetView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the title back button and for the quantity dialog's plus and
 * minus buttons, and receives every network reply through returnJsonResult.
 */
public class PromotionActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {

    BannerViewPagerAdapter adapter;
    BannerViewPager vp;
    PullToRefreshListView mListView;
    LoadAdapter loadAdapter;
    /**
     * One-based page number sent as the page parameter. It is raised before a pull-up load,
     * stepped back when that load fails, and reset to 1 when a short page marks the end.
     */
    private int peagNo = 1;
    /**
     * Rows per page. A returned page shorter than this is taken as the last page.
     */
    private int pageSize = 10;
    private String id;
    private RelativeLayout r_shop;
    List<NewWareBean> wareBeanList = new ArrayList<>();
    /**
     * Accumulated activity rows shown by LoadAdapter. They are cleared on resume and on pull-down,
     * and each successful list reply appends to them.
     */
    List<DataListActivity> dataListActivity = new ArrayList<>();
    /**
     * Banner items rebuilt by initDatas and handed to the banner pager adapter.
     */
    private List<BannerItemData> datas1 = new ArrayList<>();
    /**
     * Banner beans indexed by banner position in initViewPage's click handler.
     */
    List<BannerBean> list = new ArrayList<>();
    View bannerview;
    /**
     * Index of the ware, inside the row at pos_big_pos, that the pending add or edit reply refers
     * to.
     */
    private int cart_pos;
    private String flag;
    private ImageLoader imageLoder;
    private DisplayImageOptions options;
    /**
     * Index into dataListActivity of the row whose ware is being changed. The grid handlers set it
     * before opening the dialog or sending a cart request.
     */
    private int pos_big_pos;
    TextView tv_dian;
    /**
     * Ware index the quantity dialog works on. It is copied to cart_pos when the dialog confirms.
     */
    private int pos_ware;
    /**
     * Quantity in the dialog. It starts at 1 when the dialog opens, then follows typed text and
     * the plus and minus buttons.
     */
    private int count;
    /**
     * Amount sent by the last add-to-cart request, taken back by its response on failure.
     */
    private int add_num;
    EditText et_input_number;
    ImageView iv_shop;
    /**
     * Reused list serialized as the body of the edit request.
     */
    List<SellerWarexx> list_shop = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);
        AOneApplication.activity = this;
        initUI();
        imageLoder = ILUtil.getImageLoder();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.moren) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.moren)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.moren)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565) //设置图片以如何的编码方式显示
                .build(); //构建完成
    }

    private void initUI() {
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_titleitem)).setText("促销活动");

        tv_dian = (TextView) findViewById(R.id.tv_dian);
        iv_shop = (ImageView) findViewById(R.id.iv_shop);
        bannerview = getLayoutInflater().inflate(R.layout.item_banner2, null);

        View view = getLayoutInflater().inflate(R.layout.item_top, null);
        r_shop = (RelativeLayout) findViewById(R.id.r_shop);
        mListView = (PullToRefreshListView) findViewById(R.id.lv);
        // BOTH enables pull-down refresh and pull-up paging. A short page later narrows it to
        // PULL_FROM_START.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Restores pull-up paging in case a short page turned it off, then clears the rows
                // and refetches page 1.
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                dataListActivity.clear();
                loadAdapter.notifyDataSetChanged();
                peagNo = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page number is raised before the request, and returnJsonResult steps it back
                // if the load fails.
                peagNo++;
                getData();
            }
        });
        // The adapter must exist before onResume, which calls notifyDataSetChanged on it.
        if (loadAdapter == null) {
            loadAdapter = new LoadAdapter();
            mListView.setAdapter(loadAdapter);
        }
    }

    //每次回到页面都重新加载第一页
    @Override
    public void onResume() {
        // Rows are cleared and the adapter notified before fetching, so the page 1 reply is not
        // appended to old rows.
        dataListActivity.clear();
        loadAdapter.notifyDataSetChanged();
        peagNo = 1;
        getData();
        super.onResume();
    }

    /**
     * Builds the banner pager from datas1 and list. A click opens the banner content as a URI for
     * type 2 or as a product id for type 3; other types do nothing.
     */
    private void initViewPage() {
        RelativeLayout rl_banner = (RelativeLayout) bannerview.findViewById(R.id.RelativeLayout1);
        //调整高宽
        MyUtils.trendsHeight(rl_banner, 424, 750);

        DotSetView dot = (DotSetView) bannerview.findViewById(R.id.dots);
        dot.setCount(datas1.size());

        vp = (BannerViewPager) bannerview.findViewById(R.id.banner);
        //参数设置，类似于BaseAdapter
        adapter = new BannerViewPagerAdapter(this, datas1, new BannerViewPagerAdapter.OnStartDetailActivityListener() {

            @Override
            public void onStartDetailActivity(String url, int position) {
                if (MyUtils.isNetworkAvailable(PromotionActivity.this)) {
                    // position indexes list, so list must follow the same order as datas1 and be
                    // at least as long.
                    BannerBean bannerBean = list.get(position);
                    if (bannerBean.getType() == 2) {
                        Uri uri = Uri.parse(bannerBean.getContent());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                    if (bannerBean.getType() == 3) {
                        Intent intent = new Intent(PromotionActivity.this, ProductActivity.class);
                        Bundle bundle = new Bundle();
                        // Type 3 content must be a decimal integer, otherwise parseInt throws.
                        bundle.putInt("id", Integer.parseInt(bannerBean.getContent()));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.showCustomToast(PromotionActivity.this, "网络不给力, !");
                }
            }
        }, 0, 1);
        vp.setAdapter(adapter);
        //设置Viewpager上面的小圆点
        vp.setDotSetView(dot);
        //设置定时任务
        vp.startTimer();
    }

    //获取购物车数量
    public void getShopCarList() {
        // Uses request code 5, so the reply updates the tv_dian badge.
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        MyUtils.commonParameter(myPostUtil);
        myPostUtil.post(Constans.getShopCarCount, this, 5, this, false);
    }

    /**
     * Rebuilds datas1 from banners in the same order, pairing each picture's upload path with its
     * content, so banner positions match the beans.
     */
    private void initDatas(List<BannerBean> banners) {

        datas1.clear();
        for (int i = 0; i < banners.size(); i++) {
            datas1.add(new BannerItemData("http://shop.example:8118/upload/" + banners.get(i).getPic(), banners.get(i).getContent()));
        }
    }

    //获取促销活动列表
    private void getData() {
        // Sends page and rows for the current peagNo with type 1. Request code 1 routes the reply
        // to the list branch.
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("page", String.valueOf(peagNo));
        myPostUtil.pS("rows", String.valueOf(pageSize));
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.pS("type", String.valueOf(1));
        myPostUtil.post(Constans.getList, this, 1, this, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;

            // Plus and minus buttons of the quantity dialog. et_input_number exists only after
            // creatiShiDialog has run.
            case R.id.tv_add:
                count++;
                et_input_number.setText("" + count);
                break;
            case R.id.tv_reduce:
                // Keeps count at 1 or more; at 1, a toast is shown instead of decrementing.
                if (count > 1) {
                    count--;
                    et_input_number.setText("" + count);
                } else {
                    ToastUtils.showCustomToast(PromotionActivity.this, "购买数量必须大于1");
                }
                break;
        }
    }

    @Override
    public void returnJsonResult(String jsonString, int requestCode) {
        // Ends the refresh spinner for every reply, including cart and badge replies.
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
        // An empty response shows a toast; a failed list page also steps the page number back.
        if (MyUtils.isEmptyString(jsonString)) {

            if (requestCode == 1 && peagNo > 1) {
                peagNo--;
            }
            ToastUtils.showCustomToast(this, "获取数据失败");
        } else {
            switch (requestCode) {
                case 1://促销活动
                    try {
                        // Parse errors, including a missing obj, fall through to the catch, which
                        // steps the page back.
                        ObjActivityResult objAllChildTypes = JSON.parseObject(jsonString, ObjActivityResult.class);
                        if (objAllChildTypes.isSuccess()) {
                            // Appends to the existing rows. Page 1 starts from an empty list
                            // because every caller clears it first.
                            dataListActivity.addAll(objAllChildTypes.getObj().getDatalist());
                            // Empty after appending means there are no activities at all, so the
                            // empty-state view r_shop replaces the list.
                            if (dataListActivity.size() == 0) {
                                mListView.setVisibility(View.GONE);
                                r_shop.setVisibility(View.VISIBLE);
                            } else {
                                mListView.setVisibility(View.VISIBLE);
                                r_shop.setVisibility(View.GONE);
                                if (loadAdapter == null) {
                                    loadAdapter = new LoadAdapter();
                                    mListView.setAdapter(loadAdapter);
                                } else {
                                    loadAdapter.notifyDataSetChanged();
                                }
                                // A page shorter than pageSize is the last one. For example, with
                                // pageSize 10 and 7 rows returned, peagNo resets to 1 and pull-up
                                // stays disabled until a pull-down restores BOTH.
                                if (pageSize > objAllChildTypes.getObj().getDatalist().size()) {
                                    peagNo = 1;
                                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                            }
                        } else if (peagNo > 1) {
                            // A failure reported by the server steps the page back, so the next
                            // pull-up asks for the same page again.
                            peagNo--;
                        }
                    } catch (Exception e) {
                        if (peagNo > 1) {
                            peagNo--;
                        }
                        e.printStackTrace();
                    }

                    break;

                case 5:
                    try {
                        JSONObject jsonObject = JSON.parseObject(jsonString);
                        // Code "10000" marks success here and in the cart branches.
                        if (jsonObject != null && jsonObject.getString("code").equals("10000")) {
                            // The badge is hidden for 0 or less, shows the count padded with
                            // spaces up to 99, and shows 99+ above that; for example, 150 shows
                            // 99+.
                            int n = Integer.parseInt(jsonObject.getString("data"));
                            if (n > 0) {
                                tv_dian.setVisibility(View.VISIBLE);
                                if (n > 99) {
                                    tv_dian.setText("99+");
                                } else {
                                    tv_dian.setText(" " + n + " ");
                                }
                            } else {
                                tv_dian.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 9://添加购物车
                    JSONObject jsonObject2 = JSON.parseObject(jsonString);
                    if (jsonObject2 != null && jsonObject2.getString("code").equals("10000")) {
                        // Stores the server cart id on the ware, so a later decrement can edit
                        // this cart entry.
                        dataListActivity.get(pos_big_pos).getActivityWareList().get(cart_pos).setCartId(jsonObject2.getJSONObject("data").getString("cartId"));
                        try {
                            // Records the returned ware id, quantity and cart id through
                            // MyUtils.addEditShops. Failures here are only logged.
                            MyUtils.addEditShops(this, jsonObject2.getJSONObject("data").getString("sellerWareId"), Integer.parseInt(jsonObject2.getJSONObject("data").getString("num")), jsonObject2.getJSONObject("data").getString("cartId"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // On failure, takes the added amount back off the locally shown quantity,
                        // which was raised before the request.
                        int n = MyUtils.parseInt(dataListActivity.get(pos_big_pos).getActivityWareList().get(cart_pos).getNum());
                        // For example, a row that showed 2 and was raised to 5 by a dialog add of
                        // 3 returns to 2.
                        dataListActivity.get(pos_big_pos).getActivityWareList().get(cart_pos).setNum(String.valueOf(n - add_num));
                        loadAdapter.notifyDataSetChanged();
                        ToastUtils.showCustomToast(this, jsonObject2.getString("message"));
                    }

                    break;
                case 10://编辑购物车
                    JSONObject jsonObject3 = JSON.parseObject(jsonString);
                    if (jsonObject3 != null && jsonObject3.getString("code").equals("10000")) {
                        // On success, refreshes the cart badge through request 5 and redraws the
                        // rows.
                        getShopCarList();
                        ToastUtils.showCustomToast(this, jsonObject3.getString("message"));
                        loadAdapter.notifyDataSetChanged();
                        try {
                            MyUtils.addEditShops(this, jsonObject3.getJSONObject("data").getString("sellerWareId"), Integer.parseInt(jsonObject3.getJSONObject("data").getString("num")), jsonObject3.getJSONObject("data").getString("cartId"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // On failure, adds back the one unit that the minus button removed before
                        // sending.
                        int n = MyUtils.parseInt(dataListActivity.get(pos_big_pos).getActivityWareList().get(cart_pos).getNum());
                        dataListActivity.get(pos_big_pos).getActivityWareList().get(cart_pos).setNum(String.valueOf(n + 1));
                        ToastUtils.showCustomToast(this, jsonObject3.getString("message"));
                    }
                    break;
                case 6:


                    break;
            }
        }
    }


    /**
     * Opens a quantity dialog for the ware at pos_big_pos and pos_ware, showing its price and
     * stock. Plus and minus route through onClick, and confirming sends count as an add request.
     */
    public Dialog creatiShiDialog(Activity context) {
        final Dialog dlgm = new Dialog(context, R.style.mydlgstyle);
        View view = LayoutInflater.from(context).inflate(
                R.layout.input_dlg, null);
        TextView tv_message = (TextView) view
                .findViewById(R.id.tv_message);

        TextView tv_reduce = (TextView) view.findViewById(R.id.tv_reduce);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);

        tv_price.setText("¥" + MyUtils.format1("" + dataListActivity.get(pos_big_pos).getActivityWareList().get(pos_ware).getPrice()));
        ((TextView) view.findViewById(R.id.tv_stock)).setText("库存 " + dataListActivity.get(pos_big_pos).getActivityWareList().get(pos_ware).getStockNum());


        // Kept in a field so onClick can write count into it.
        et_input_number = (EditText) view.findViewById(R.id.et_input_number);
        et_input_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text leaves count unchanged, so clearing the field and confirming sends
                // the previous value.
                if (!TextUtils.isEmpty(et_input_number.getText().toString())) {
                    count = Integer.parseInt(et_input_number.getText().toString());
                }
            }
        });
        tv_reduce.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_add)).setOnClickListener(this);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_dlg_title);
        TextView btn_neg = (TextView) view.findViewById(R.id.tv_cancle);
        TextView btn_pos = (TextView) view.findViewById(R.id.tv_ok);
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dlgm != null) {
                    dlgm.dismiss();
                }

            }
        });
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // n is the new total. For example, num 2 with count 3 gives 5, which must not
                // exceed the stock.
                int n = Integer.parseInt(dataListActivity.get(pos_big_pos).getActivityWareList().get(pos_ware).getNum()) + count;
                // count is sent as the amount to add, and num is set locally to the new
                // total.
                if (n <= Integer.parseInt("" + dataListActivity.get(pos_big_pos).getActivityWareList().get(pos_ware).getStockNum())) {
                    // cart_pos and add_num let the add reply find this ware and, on failure, take
                    // back exactly count units.
                    cart_pos = pos_ware;
                    add_num = count;
                    addShopCar("" + dataListActivity.get(pos_big_pos).getActivityWareList().get(pos_ware).getSellerWareId(), String.valueOf(count));
                    // The local quantity rises before the server answers; a failed add subtracts
                    // add_num again.
                    dataListActivity.get(pos_big_pos).getActivityWareList().get(pos_ware).setNum(String.valueOf(n));
                    loadAdapter.notifyDataSetChanged();
                    if (dlgm != null) {
                        dlgm.dismiss();
                    }
                } else {
                    ToastUtils.showCustomToast(PromotionActivity.this, "当前库存不足!");
                }

            }
        });
        dlgm.setContentView(view);
        dlgm.show();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AOneApplication.getScreenWidth() - OtherUtils.dip2px(context, 75), FrameLayout.LayoutParams.WRAP_CONTENT
        );

        // 宽度为屏幕宽度减去75dp，高度根据内容自适应
        view.setLayoutParams(params);

        return dlgm;
    }

    /**
     * Request code 9. Callers set cart_pos, pos_big_pos and add_num first, so the reply can update
     * the right ware.
     */
    public void addShopCar(String goodsId, String num) {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("num", num);
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.pS("goodsId", goodsId);
        MyUtils.commonParameter(myPostUtil);
        myPostUtil.post(Constans.addShopCar, this, 9, this, true);
    }

    /**
     * Sends the cart entry id with its new absolute quantity as a JSON array of SellerWarexx,
     * under request code 10.
     */
    public void editShopCar(int id, String num) {
        // Clearing first leaves this entry as the only element of the array.
        list_shop.clear();
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        SellerWarexx sellerWarexx = new SellerWarexx();
        sellerWarexx.id = id;
        sellerWarexx.num = num;
        list_shop.add(sellerWarexx);

        myPostUtil.pS("sellerWarexx", JSON.toJSONString(list_shop));
        myPostUtil.post(Constans.editShopCar, this, 10, this, true);
    }

    /**
     * One row per activity, showing its title and a nested grid of its wares.
     */
    class LoadAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataListActivity.size();
        }

        @Override
        public Object getItem(int position) {
            return dataListActivity.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.item_promotion_ware, null);
            }
            ((TextView) MyUtils.getViewFromVH(convertView, R.id.tv_title)).setText(dataListActivity.get(position).getActivityList().getTitle());
            ComputeHeightGrideView gv_speat = (ComputeHeightGrideView) MyUtils.getViewFromVH(convertView, R.id.gv_pic);
            if (dataListActivity.get(position).getSubactivity() != null) {
                // A new WareAdapter is created on every bind. It carries the row position so the
                // ware handlers can set pos_big_pos.
                gv_speat.setAdapter(new WareAdapter(dataListActivity.get(position).getSubactivity().getDiscountsPrice(), dataListActivity.get(position).getSubactivity().getLeastPrice(), dataListActivity.get(position).getActivityWareList(), position));
            } else {
                // Without a sub-activity, passing "0" for both prices hides the threshold-discount
                // label in the grid.
                gv_speat.setAdapter(new WareAdapter("0", "0", dataListActivity.get(position).getActivityWareList(), position));
            }

            return convertView;
        }
    }


    public class WareAdapter extends BaseAdapter {
        private String discountsPrice, leastPrice;
        List<ActivityWare> list;
        int width;
        /**
         * Index of the owning activity row in dataListActivity.
         */
        int pos1;


        public WareAdapter(String discountsPrice, String leastPrice, List<ActivityWare> list, int position) {
            this.discountsPrice = discountsPrice;
            this.leastPrice = leastPrice;
            this.list = list;
            this.pos1 = position;
            width = AOneApplication.getScreenWidth() * 1 / 2;
        }

        @Override
        public int getCount() {
            return list.size();

        }

        @Override
        public Object getItem(int pos) {
            return pos;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(final int position, View contentView, ViewGroup parent) {
            if (contentView == null) {
                contentView = LayoutInflater.from(PromotionActivity.this).inflate(R.layout.item_cuxiao_ware, null);
            }
            ImageView iv_pic = (ImageView) contentView.findViewById(R.id.iv_pic);
            TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
            TextView tv_price = (TextView) contentView.findViewById(R.id.tv_price);
            TextView tv_manjian = (TextView) contentView.findViewById(R.id.tv_tiaojian);
            final TextView tv_reduce = (TextView) contentView.findViewById(R.id.tv_reduce);
            TextView tv_add = (TextView) contentView.findViewById(R.id.tv_add);
            TextView tv_danwei = (TextView) contentView.findViewById(R.id.tv_danwei);
            final TextView tv_input_number = (TextView) MyUtils.getViewFromVH(contentView, R.id.tv_input_number);
            // When both prices are "0" the label is hidden; otherwise its text combines leastPrice
            // and discountsPrice.
            if (leastPrice.equals("0") && discountsPrice.equals("0")) {
                tv_manjian.setVisibility(View.GONE);
            } else {

                tv_manjian.setText("满" + leastPrice + "减" + discountsPrice);
            }
            final ActivityWare wareBean = list.get(position);
            tv_title.setText(wareBean.getFavWareName());
            tv_price.setText("¥" + MyUtils.format1(wareBean.getPrice()));
            tv_input_number.setText("" + wareBean.getNum());

            if (!TextUtils.isEmpty(wareBean.getFavWarePic())) {
                UILUtils.displayImage(PromotionActivity.this, "http://shop.example:8118/upload/" + wareBean.getFavWarePic(), iv_pic);
            }
            // A missing quantity is set to "0" on the bean, so later parseInt calls and arithmetic
            // start from zero.
            if (TextUtils.isEmpty(wareBean.getNum())) {
                wareBean.setNum("0");
                tv_input_number.setText("" + wareBean.getNum());
            } else {
                tv_input_number.setText("" + wareBean.getNum());
            }
            tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only when MyUtils.OftenClick returns true. A missing token opens the
                    // login screen instead of changing the cart.
                    if (MyUtils.OftenClick()) {
                        if (TextUtils.isEmpty(SPUtils.getTK())) {
                            Intent intent = new Intent(PromotionActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            MyUtils.hideIMM(v);
                            // Adds one unit locally, bounded by stock. For example, num 4 with
                            // stock 4 gives 5, which is more than 4, so an alert shows and nothing
                            // is sent.
                            int n = MyUtils.parseInt(wareBean.getNum()) + 1;
                            if (n <= Integer.parseInt("" + wareBean.getStockNum())) {
                                wareBean.setNum(String.valueOf(n));
                                tv_input_number.setText("" + wareBean.getNum());
                                // Records which ware the reply belongs to. add_num 1 lets a failed
                                // add undo exactly this step.
                                cart_pos = position;
                                pos_big_pos = pos1;
                                add_num = 1;
                                addShopCar("" + wareBean.getSellerWareId(), String.valueOf(1));
                            } else {
                                DialogUtil.Alert(PromotionActivity.this);
                            }
                        }
                    }
                }
            });
            tv_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyUtils.OftenClick()) {

                        if (TextUtils.isEmpty(SPUtils.getTK())) {
                            Intent intent = new Intent(PromotionActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            MyUtils.hideIMM(v);
                            // A result below 0 means the quantity was already 0, so nothing is
                            // sent.
                            int n = MyUtils.parseInt(wareBean.getNum()) - 1;
                            if (n < 0) {
                                ToastUtils.showCustomToast(PromotionActivity.this, "请选择至少一件商品");
                            } else {
                                cart_pos = position;
                                pos_big_pos = pos1;
                                // A decrement needs a cart id; without one, a toast asks for a
                                // refresh and the quantity is left unchanged.
                                if (!TextUtils.isEmpty(wareBean.getCartId())) {
                                    wareBean.setNum("" + n);
                                    // Sends the new absolute quantity. If it fails,
                                    // returnJsonResult case 10 adds the unit back.
                                    editShopCar(Integer.parseInt(wareBean.getCartId()), wareBean.getNum());
                                } else {
                                    ToastUtils.showCustomToast(PromotionActivity.this, "请重新刷新!");
                                }
                            }
                        }
                    }
                }
            });

            tv_input_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog starts at 1 and records the ware indices it will act on.
                    count = 1;
                    pos_ware = position;
                    pos_big_pos = pos1;
                    creatiShiDialog(PromotionActivity.this);
                }
            });
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the product page, passing the ware number as id and the seller ware id
                    // as skuId.
                    Intent intent = new Intent(PromotionActivity.this, ProductActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", wareBean.getFavWareNo());
                    bundle.putString("skuId", wareBean.getSellerWareId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            return contentView;
        }
    }
}
