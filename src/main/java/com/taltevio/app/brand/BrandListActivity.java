/*
 * Shows the goods of one brand as a paged list and lets the user change each row's cart quantity
 * from the list or from a number dialog, while a draggable floating cart button shows a count
 * badge. getData posts the list request, and returnJsonResult appends each page to sellerWareList,
 * which LoadAdpter renders. Row buttons and the dialog change shopcartQty in the model first, then
 * post add (9), edit (10) or delete (21). Those callbacks refresh the badge through getShopCarList
 * (11) or put the row back on failure. The fields pos, pos_ware, count and the Re* values carry
 * the chosen row and its pre-delete state from a click to its asynchronous callback.
 */
package com.taltevio.app.brand;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.taltevio.app.bean.DataResultData;
import com.taltevio.app.bean.SellerWare;
import com.taltevio.app.bean.SellerWarexx;
import com.taltevio.app.home.ProductActivity;
import com.taltevio.app.huati.ArticleActivity;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.AnimationUtilsTool;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.DialogUtil;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.OtherUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 品牌的商品列表
 */
public class BrandListActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener, View.OnTouchListener {

    /**
     * Image loader and display options built in initUI; options use the same bandefault
     * placeholder while loading, for an empty URI and on failure.
     */
    private ImageLoader imageLoder;
    private DisplayImageOptions options;
    /**
     * Value of the intent extra "id", sent as goodsId in every list request, so it must be read
     * before the first getData call.
     */
    private String id;

    /**
     * Starts in BOTH mode; it is switched to PULL_FROM_START once a page shorter than pageSize
     * arrives, which turns off pull-up paging.
     */
    private PullToRefreshListView listView_ware;

    /**
     * Backing list of LoadAdpter; each successful page is appended, and only a pull-down clears
     * it.
     */
    List<SellerWare> sellerWareList = new ArrayList<>();
    LoadAdpter loadAdpter;

    ImageView iv_shop;
    RelativeLayout r_shop;

    /**
     * Quantity being edited in the number dialog, kept in step with et_input_number by its
     * TextWatcher and by the dialog's add/reduce buttons.
     */
    private int count;
    /**
     * Row index the open number dialog works on; onClick for tv_add/tv_reduce and the dialog's OK
     * button read it.
     */
    private int pos_ware;

    /**
     * Row index of the latest cart request; callbacks 9, 10 and 21 update that row after checking
     * it is still inside sellerWareList.
     */
    private int pos;
    /**
     * ReCartId, ReNum and ReWareId hold the row's cart id, quantity and sku id from just before a
     * delete, so callback 21 can report the removal or restore the quantity.
     */
    private String ReCartId;
    private int ReNum;
    private String ReWareId;
    /**
     * xDelta/yDelta hold the offset between finger and the button's margins at ACTION_DOWN;
     * DownX/DownY, moveX/moveY and currentMS track the last position, total travel and press start
     * for onTouch.
     */
    private int xDelta;
    private int yDelta;
    private float DownX;
    private float DownY;
    private float moveX;
    private float moveY;
    long currentMS;
    /**
     * Set only when creatiShiDialog runs, so the dialog's add/reduce cases in onClick depend on a
     * dialog having been opened first.
     */
    EditText et_input_number;
    RelativeLayout r;
    /**
     * Badge container and text for the cart count; tv_dian is filled by callback 11.
     */
    RelativeLayout r_shop_num;
    TextView tv_dian;


    List<SellerWarexx> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_list);
        // All view setup and the first list and cart-count requests happen in initUI.
        initUI();
    }

    /**
     * 删除单个商品
     */
    public void deleteSingleShopCar(int id) {
        // Sends the sku id as a one-element "skuids" list with the token; the reply comes back to
        // returnJsonResult as request code 21.
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        // This local list shadows the field of the same name.
        ArrayList<Integer> list = new ArrayList<>();
        list.clear();
        list.add(id);
        util.pMap("skuids", list);
        util.post(Constans.deleteShopCar, this, 21, this, true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 1-based page counter for getData; pull-up raises it before sending and failure paths lower
     * it back.
     */
    private int peagNo = 1;
    /**
     * Rows per page; a reply with fewer rows than this is taken as the last page.
     */
    private int pageSize = 10;

    /**
     * Posts token, goodsId, page, rows and a fixed site 1 plus the common parameters; the reply
     * arrives as request code 3. After one pull-up peagNo is 2, so the request asks for page 2 of
     * 10 rows.
     */
    private void getData() {
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        util.pS("goodsId", String.valueOf(id));
        util.pS("page", String.valueOf(peagNo));
        util.pS("rows", String.valueOf(pageSize));
        util.pS("site", String.valueOf(1));
        MyUtils.commonParameter(util);
        util.post(Constans.getBrandDetailById, BrandListActivity.this, 3, this, true);
    }

    private void initUI() {
        imageLoder = ILUtil.getImageLoder();
        // Display options are shared by every row image that LoadAdpter loads.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bandefault) // 设置图片下超时显示的图片
                .showImageForEmptyUri(R.mipmap.bandefault)    //设置图片uri错误或空情况下显示的图片
                .showImageOnFail(R.mipmap.bandefault)  //设置图片加载或解码过程中的错误显示的图片
                .cacheInMemory(true)  //是否缓存都内存中
                .cacheOnDisc(true)  //是否缓存都文件中
                .considerExifParams(true)  //是否考虑jpeg图像的exif参数（旋转 反转）
                .bitmapConfig(Bitmap.Config.RGB_565)  //设置图片的颜色解码类型
                .build();
        // Read before getData at the end of initUI, which sends it as goodsId.
        id = getIntent().getStringExtra("id");
        ImageView ima_title_back = (ImageView) findViewById(R.id.ima_title_back);
        TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
        listView_ware = (PullToRefreshListView) findViewById(R.id.listview_ware);
        r_shop = (RelativeLayout) findViewById(R.id.r_shop);
        iv_shop = (ImageView) findViewById(R.id.iv_shop);
        r = (RelativeLayout) findViewById(R.id.r);
        r_shop_num = (RelativeLayout) findViewById(R.id.r_shop_num);
        // Places the floating button near the bottom-right corner by margin: on a 1080x1920 screen
        // leftMargin becomes 880 and topMargin 1670.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) r.getLayoutParams();
        layoutParams.leftMargin = AOneApplication.getScreenWidth() - 200;
        layoutParams.topMargin = AOneApplication.getScreenHeight() - 250;
        r.setLayoutParams(layoutParams);
        tv_dian = (TextView) findViewById(R.id.tv_dian);
        r_shop_num.invalidate();
        // Both click and touch listeners go on the button; onTouch returns true on release only
        // after a drag, which keeps a drag from also firing the click.
        r.setOnClickListener(this);
        r.setOnTouchListener(this);

        listView_ware.setMode(PullToRefreshBase.Mode.BOTH);

        //加载listview更多
        listView_ware.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-up may have been turned off by a short last page, so a pull-down turns it
                // back on.
                listView_ware.setMode(PullToRefreshBase.Mode.BOTH);
                // Clearing and notifying before the request removes stale rows at once; the new
                // pages are then appended from page 1.
                sellerWareList.clear();
                if (loadAdpter != null) {
                    loadAdpter.notifyDataSetChanged();
                }
                peagNo = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is raised before the request; returnJsonResult lowers it again if that
                // page fails.
                peagNo++;
                getData();
            }
        });
        tv_titleitem.setText(getIntent().getStringExtra("name"));
        ima_title_back.setOnClickListener(this);
        // Two independent requests start here: the first list page (code 3) and the cart count
        // (code 11).
        getData();
        getShopCarList();
    }

    /**
     * 获取购物车的数量
     */
    public void getShopCarList() {
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        util.pS("siteId", String.valueOf(1));
        MyUtils.commonParameter(util);
        util.post(Constans.getShopCarCount, BrandListActivity.this, 11, this, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            // tv_add and tv_reduce live in the number dialog and are routed here by
            // creatiShiDialog; each moves count by the step that MyUtils.addincrement gives for
            // row pos_ware and writes it to the input, whose TextWatcher reads it back.
            case R.id.tv_add:
                count = count + MyUtils.addincrement(sellerWareList.get(pos_ware).getIncrement());
                et_input_number.setText("" + count);
                break;
            case R.id.tv_reduce:
                // Reducing is allowed only while at least one step remains: with step 5, count 10
                // becomes 5, while count 5 would reach 0, so a toast is shown instead.
                if (count - MyUtils.addincrement(sellerWareList.get(pos_ware).getIncrement()) >= MyUtils.addincrement(sellerWareList.get(pos_ware).getIncrement())) {
                    count = count - MyUtils.addincrement(sellerWareList.get(pos_ware).getIncrement());
                    et_input_number.setText("" + count);
                } else {
                    ToastUtils.showCustomToast(this, MyUtils.str_message1);
                }
                break;
            // Tap on the floating cart button: sets Constans.isGo, finishes the activities held in
            // AOneApplication.activity and ArticleActivity.articleActivity, calls
            // AOneApplication.exit(), then finishes this screen.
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
        }
    }


    /**
     * Single callback for every request, dispatched on requestCode: 3 list page, 9 add to cart, 10
     * edit cart, 11 cart count, 21 delete. The refresh spinner is stopped for all of them, and an
     * empty body shows a toast (and steps a raised list page back).
     */
    @Override
    public void returnJsonResult(String result, int requestCode) {
        if (listView_ware != null) {
            listView_ware.onRefreshComplete();
        }
        if (MyUtils.isEmptyString(result)) {
            // Only the list request keeps a page counter, so only it is stepped back: a pull-up
            // that moved peagNo from 2 to 3 returns to 2, and the next pull-up asks for page 3
            // again.
            if (requestCode == 3 && peagNo > 1) {
                peagNo--;
            }
            ToastUtils.showCustomToast(BrandListActivity
                    .this, "获取数据失败");
            return;
        }
        switch (requestCode) {
            //从网络刷新数据
            case 3:
                // Success is the string code "10000"; any other code on a later page steps peagNo
                // back as in the empty-body case.
                DataResultData dataResultData = JSON.parseObject(result, DataResultData.class);
                if (dataResultData.getCode().equals("10000")) {
                    sellerWareList.addAll(dataResultData.getData().getRows());
                    // The adapter is created on the first successful page and only notified
                    // afterwards.
                    if (loadAdpter == null) {
                        loadAdpter = new LoadAdpter();
                        listView_ware.setAdapter(loadAdpter);
                    } else {
                        loadAdpter.notifyDataSetChanged();
                    }
                    // With no rows at all the list is hidden and the activity's r_shop view is
                    // shown in its place.
                    if (sellerWareList.size() == 0) {
                        listView_ware.setVisibility(View.GONE);
                        r_shop.setVisibility(View.VISIBLE);
                    } else {
                        listView_ware.setVisibility(View.VISIBLE);
                        r_shop.setVisibility(View.GONE);
                    }
                    // A short page ends paging: with 7 rows returned, 7 < 10, so peagNo goes back
                    // to 1 and only pull-down stays enabled.
                    if (pageSize > dataResultData.getData().getRows().size()) {
                        peagNo = 1;
                        listView_ware.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                } else if (peagNo > 1) {
                    peagNo--;
                }
                break;
            //添加购物车成功的回调
            case 9:
                JSONObject jsonObject1 = JSON.parseObject(result);
                if (jsonObject1 != null && jsonObject1.getString("code").equals("10000")) {
                    // The bounds check matters because a pull-down may have cleared the list while
                    // the add request was running.
                    if (pos < sellerWareList.size()) {
                        sellerWareList.get(pos).cartId = jsonObject1.getJSONObject("data").getString("cartId");
                    }
                    // The badge is refreshed by a separate count request rather than from this
                    // reply.
                    getShopCarList();
                    loadAdpter.notifyDataSetChanged();
                    // The local cart record gets skuId, num and shopcartId from the reply; a
                    // missing field or non-numeric num is caught and printed, so the row and badge
                    // updates above still stand.
                    try {
                        MyUtils.addEditShops(this, jsonObject1.getJSONObject("data").getString("skuId"), Integer.parseInt(jsonObject1.getJSONObject("data").getString("num")), jsonObject1.getJSONObject("data").getString("shopcartId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showCustomToast(this, jsonObject1.getString("message"));
                }
                break;
            //编辑购物车
            case 10:
                JSONObject jsonObject2 = JSON.parseObject(result);
                if (jsonObject2 != null && jsonObject2.getString("code").equals("10000")) {
                    getShopCarList();
                    loadAdpter.notifyDataSetChanged();
                    try {
                        MyUtils.addEditShops(this, jsonObject2.getJSONObject("data").getString("skuId"), Integer.parseInt(jsonObject2.getJSONObject("data").getString("num")), jsonObject2.getJSONObject("data").getString("shopcartId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The reduce lowered the row by one increment before sending; put it back.
                    if (pos < sellerWareList.size()) {
                        SellerWare ware = sellerWareList.get(pos);
                        ware.shopcartQty = "" + (MyUtils.parseInt(ware.shopcartQty) + MyUtils.addincrement(ware.getIncrement()));
                        loadAdpter.notifyDataSetChanged();
                    }
                    ToastUtils.showCustomToast(this, jsonObject2.getString("message"));
                }
                break;
            //购物车数量
            case 11:
                // Any parse failure, including a non-numeric data value, is printed and leaves the
                // badge as it was.
                try {
                    JSONObject jsonObject = JSON.parseObject(result);
                    if (jsonObject != null && jsonObject.getString("code").equals("10000")) {
                        if (jsonObject.getString("data") != null) {
                            int mMsgNumber = Integer.parseInt(jsonObject.getString("data"));
                            if (mMsgNumber > 0) {
                                tv_dian.setVisibility(View.VISIBLE);
                                // Counts above 99 show "99+", 5 shows " 5 ", and 0 or less hides
                                // the badge.
                                if (mMsgNumber > 99) {
                                    tv_dian.setText("99+");
                                } else {
                                    tv_dian.setText(" " + mMsgNumber + " ");
                                }
                            } else {
                                tv_dian.setVisibility(View.GONE);
                            }
                        } else {
                            tv_dian.setText("");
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
            case 21:
                JSONObject jsonObject3 = JSON.parseObject(result);
                if (jsonObject3 != null && jsonObject3.getString("code").equals("10000")) {
                    getShopCarList();
                    loadAdpter.notifyDataSetChanged();
                    try {
                        // A quantity of 0 is recorded using the sku and cart ids saved before the
                        // delete was sent.
                        MyUtils.addEditShops(BrandListActivity.this, ReWareId, 0, ReCartId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The row was set to "0" before sending, so a failed delete puts back ReNum,
                    // the quantity it had before.
                    if (pos < sellerWareList.size()) {
                        sellerWareList.get(pos).shopcartQty = "" + ReNum;
                        loadAdpter.notifyDataSetChanged();
                    }
                    ToastUtils.showCustomToast(BrandListActivity.this, jsonObject3.getString("message"));
                }
                break;
        }
    }


    /**
     * Renders sellerWareList; each call inflates a fresh row view, and the listeners bound there
     * capture that row's SellerWare and position.
     */
    class LoadAdpter extends BaseAdapter {
        @Override
        public int getCount() {
            return sellerWareList.size();
        }

        @Override
        public Object getItem(int position) {
            return sellerWareList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = getLayoutInflater().inflate(R.layout.item_sort_ware_search1, null);
            TextView tv_name = MyUtils.getViewFromVH(convertView, R.id.tv_name);
            TextView tv_num = MyUtils.getViewFromVH(convertView, R.id.tv_num);
            TextView tv_price = MyUtils.getViewFromVH(convertView, R.id.tv_price);
            ImageView iv = MyUtils.getViewFromVH(convertView, R.id.iv);
            final ImageView iv_reduce = (ImageView) convertView.findViewById(R.id.iv_reduce);
            final ImageView iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
            final TextView tv_input_number = MyUtils.getViewFromVH(convertView, R.id.tv_input_number);
            TextView tv_danwei = MyUtils.getViewFromVH(convertView, R.id.tv_danwei);
            RelativeLayout r_shop = MyUtils.getViewFromVH(convertView, R.id.r_shop);
            TextView tv_startnum_label = MyUtils.getViewFromVH(convertView, R.id.tv_startnum_label);
            RelativeLayout r_emty_b = MyUtils.getViewFromVH(convertView, R.id.r_emty_b);
            final TextView tv_oldprice = MyUtils.getViewFromVH(convertView, R.id.tv_oldprice);
            TextView tv9 = MyUtils.getViewFromVH(convertView, R.id.tv9);
            RelativeLayout r12 = MyUtils.getViewFromVH(convertView, R.id.r12);
            TextView tv_xiangou_num = MyUtils.getViewFromVH(convertView, R.id.tv_xiangou_num);
            TextView tv_xiangou_dan = MyUtils.getViewFromVH(convertView, R.id.tv_xiangou_dan);
            TextView tv_tiaojian = MyUtils.getViewFromVH(convertView, R.id.tv_tiaojian);
            TextView tv_label = MyUtils.getViewFromVH(convertView, R.id.tv_label);
            // Every handler in this row reads and writes this same model object, so quantity
            // changes are visible to later getView calls and callbacks.
            final SellerWare sellerWare = sellerWareList.get(position);
            tv_name.setText(sellerWare.getGoodsName());
            tv_num.setText("" + sellerWare.skuName);
            tv_danwei.setText("/" + sellerWare.unitName);
            // Activity quantity for the row; r12 with its label and figure is shown only when this
            // is 0 or more.
            int i = MyUtils.activityDiWareNum(sellerWare.getActivityType(), sellerWare.objQty, sellerWare.userLimit, sellerWare.usedQty, sellerWare.activityUsedQty);
            tv_startnum_label.setVisibility(View.GONE);
            // An empty quantity is stored back into the model as "0", so later parseInt calls on
            // shopcartQty receive a number.
            if (TextUtils.isEmpty(sellerWare.shopcartQty)) {
                sellerWare.shopcartQty = "0";
                tv_input_number.setText("" + sellerWare.shopcartQty);
            } else {
                tv_input_number.setText("" + sellerWare.shopcartQty);
            }
            MyUtils.comWareLabelText(tv_label, sellerWare.rateRank);
            // The quantity text shown decides, through MyUtils.HidingUI, the state of the reduce,
            // add and number views.
            MyUtils.HidingUI(tv_input_number.getText().toString(), iv_reduce, iv_add, tv_input_number);
            imageLoder.displayImage(MyUtils.getImage(sellerWare.getGoodsImg()), iv, options);
            // Image and name taps both open ProductActivity with the goods id and the sku id as a
            // string.
            iv.setOnClickListener(new View.OnClickListener() {//商品缩略图
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BrandListActivity.this, ProductActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", sellerWare.getGoodsId());
                    bundle.putString("skuId", String.valueOf(sellerWare.skuId));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            tv_name.setOnClickListener(new View.OnClickListener() {//商品名称
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BrandListActivity.this, ProductActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", sellerWare.getGoodsId());
                    bundle.putString("skuId", String.valueOf(sellerWare.skuId));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            // Reduce lowers the row by one step, as an edit while the result stays at or above
            // startQty and is not 0, otherwise as a delete of the whole line.
            iv_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int a = MyUtils.addincrement(sellerWare.getIncrement());
                    // Without a token the user is sent to login and nothing else changes.
                    if (TextUtils.isEmpty(SPUtils.getTK())) {
                        Intent intent = new Intent(BrandListActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        MyUtils.hideIMM(v);
                        int numm = MyUtils.parseInt(sellerWare.shopcartQty) - a;
                        if (numm < 0) {
                            ToastUtils.showCustomToast(BrandListActivity.this, "请选择至少一件商品");
                        } else {
                            // Qty 8, step 2, startQty 4 gives 6, so the row becomes 6 and
                            // editShopCar sends 6. Qty 4 gives 2, below 4, so ReNum keeps 4, the
                            // row becomes 0 and the sku is deleted.
                            if (numm >= sellerWare.startQty && numm != 0) {
                                pos = position;
                                sellerWare.shopcartQty = numm + "";
                                editShopCar(sellerWare.getGoodsId() + "", sellerWare.shopcartQty, sellerWare.skuId);
                            } else {
                                ReCartId = sellerWare.shopcartId + "";
                                ReWareId = sellerWare.getSkuId() + "";
                                ReNum = Integer.parseInt(sellerWare.shopcartQty);
                                pos = position;
                                sellerWare.shopcartQty = "0";
                                deleteSingleShopCar(sellerWare.getSkuId());
                            }
                        }
                    }
                }
            });
            if (i >= 0) {
                MyUtils.isdisNumGone(r12);
                // Activity type "30" gets the full-reduction label; all other types get the
                // discount label.
                if (MyUtils.getActivityStr(sellerWare.getActivityType()).
                        equals("30")) {
                    tv9.setText("可满减量");
                } else {
                    tv9.setText("可优惠量");
                }
                tv_xiangou_num.setText(i + "");
                tv_xiangou_dan.setText(MyUtils.HasDigit(sellerWare.unitName));
            } else {
                r12.setVisibility(View.GONE);
            }
            String s;
            // The activity prefix is the first two characters of the activity type; types shorter
            // than two characters give an empty prefix and no discount tag.
            if (TextUtils.isEmpty(String.valueOf(sellerWare.getActivityType())) | String.valueOf(sellerWare.getActivityType()).length() < 2) {
                s = "";
            } else {
                s = String.valueOf(sellerWare.getActivityType()).substring(
                        0, 2);
            }
            // For prefix "10" the tag shows discountPrice times 10 over memberPrice to one
            // decimal: 8.5 and 10 give 85 / 10, shown as "8.5 折". It is hidden when both prices
            // match at format10 precision.
            if (s.equals("10")) {
                tv_tiaojian.setVisibility(View.VISIBLE);
                if (MyUtils.format10(sellerWare.memberPrice).doubleValue() == MyUtils.format10(sellerWare.discountPrice).doubleValue()) {
                    tv_tiaojian.setVisibility(View.GONE);
                }
                double i1 = Double.parseDouble(sellerWare.discountPrice) * 10;
                double v = i1 / Double.parseDouble(sellerWare.memberPrice);
                DecimalFormat df = new DecimalFormat("######0.0");
                tv_tiaojian.setText(df.format(v) + " 折");
            } else {
                tv_tiaojian.setVisibility(View.GONE);
            }
            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One purchase step for this row, used when the line already holds at least
                    // startQty.
                    final int a = MyUtils.addincrement(sellerWare.getIncrement());
                    if (TextUtils.isEmpty(SPUtils.getTK())) {
                        Intent intent = new Intent(BrandListActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        MyUtils.hideIMM(v);
                        int num = MyUtils.parseInt(sellerWare.shopcartQty);
                        // The first add brings the line straight up to startQty and sends only the
                        // difference. With startQty 6, an empty line adds 6 and a line holding 2
                        // adds 4. There must be room in stock for startQty.
                        if (sellerWare.startQty <= Integer.parseInt("" + sellerWare.stock)
                                && num < sellerWare.startQty) {
                            final int ress = sellerWare.startQty - num;
                            // A buyLimit of -1 skips the limit check; otherwise a startQty above
                            // buyLimit only shows the alert.
                            if (sellerWare.buyLimit != -1 && sellerWare.startQty > sellerWare.buyLimit) {
                                DialogUtil.Alert(BrandListActivity.this);
                                return;
                            }
                            // The model is raised before the request, so the row shows the new
                            // quantity at once.
                            sellerWare.shopcartQty = "" + sellerWare.startQty;
                            //购物车动画效果
                            int[] start_location = new int[2];// 一个整型数组，用来存储商品图片在窗口中的X、Y坐标
                            iv.getLocationInWindow(start_location);

                            // Flies the row's miniPic from the image's window position toward the
                            // floating cart icon.
                            AnimationUtilsTool.playAnimation(start_location, BrandListActivity.this, sellerWare.miniPic,
                                    iv_shop, 120);
                            addShopCar(sellerWare.getGoodsId() + "", ress + "", sellerWare.skuId);
                            pos = position;
                            loadAdpter.notifyDataSetChanged();
                        } else {
                            // Later adds send one step: num 6, step 2 gives 8, which must fit
                            // stock, with stock above startQty; with buyLimit 7 the alert is shown
                            // instead.
                            int ss = num + a;
                            if (ss <= Integer.parseInt("" + sellerWare.stock)
                                    && Integer.parseInt("" + sellerWare.stock) > sellerWare.startQty) {
                                if (sellerWare.buyLimit != -1 && ss > sellerWare.buyLimit) {
                                    DialogUtil.Alert(BrandListActivity.this);
                                    return;
                                }
                                sellerWare.shopcartQty = "" + ss;
                                //购物车动画效果
                                int[] start_location = new int[2];// 一个整型数组，用来存储商品图片在窗口中的X、Y坐标
                                iv.getLocationInWindow(start_location);
                                AnimationUtilsTool.playAnimation(start_location, BrandListActivity.this, sellerWare.miniPic,
                                        iv_shop, 120);
                                pos = position;
                                addShopCar(sellerWare.getGoodsId() + "", a + "", sellerWare.skuId);
                                loadAdpter.notifyDataSetChanged();
                            } else {
                                DialogUtil.Alert(BrandListActivity.this);
                            }
                        }
                    }
                }
            });
            // Cart controls appear only for goods in stock whose salesStatus is not 0; other rows
            // show r_emty_b instead.
            if (sellerWare.stock > 0 && sellerWare.salesStatus != 0) {
                r_shop.setVisibility(View.VISIBLE);
                r_emty_b.setVisibility(View.GONE);
                MyUtils.isShopGone(r_shop);
            } else {
                r_shop.setVisibility(View.GONE);
                r_emty_b.setVisibility(View.VISIBLE);
            }
            // Logged-out users with Constans.isprice see getPrice. Everyone else sees
            // discountPrice, plus a struck-through memberPrice only when the two differ at
            // format10 precision.
            if (TextUtils.isEmpty(SPUtils.getTK()) && Constans.isprice) {
                tv_price.setText("¥ " + MyUtils.format1("" + sellerWare.getPrice()));
            } else {
                tv_price.setText("¥ " + MyUtils.format1(sellerWare.discountPrice));
                if (MyUtils.format10(sellerWare.memberPrice).doubleValue() == MyUtils.format10(sellerWare.discountPrice).doubleValue()) {
                    tv_oldprice.setText("¥ " + MyUtils.format1(sellerWare.memberPrice));
                    tv_oldprice.setVisibility(View.GONE);
                } else {
                    tv_oldprice.setVisibility(View.VISIBLE);
                    tv_oldprice.getPaint().setAntiAlias(true);
                    tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_oldprice.setText("¥ " + MyUtils.format1(sellerWare.memberPrice));
                }
            }
            // Opening the number dialog resets count to one step and points both pos_ware and pos
            // at this row before the dialog reads them.
            tv_input_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    count = MyUtils.addincrement(sellerWare.getIncrement());
                    pos_ware = position;
                    pos = position;
                    creatiShiDialog(BrandListActivity.this, tv_price.getText().toString());
                }
            });
            return convertView;
        }
    }

    /**
     * 输入购买数量的对话框
     */
    public Dialog creatiShiDialog(final Activity activity, String str) {
        // Builds the number dialog for row pos_ware; str is the row's price text, shown unchanged.
        final Dialog dlgm = new Dialog(activity, R.style.mydlgstyle);
        View shiView = LayoutInflater.from(activity).inflate(R.layout.input_dlg, null);
        TextView tv_message = (TextView) shiView.findViewById(R.id.tv_message);
        TextView tv_reduce = (TextView) shiView.findViewById(R.id.tv_reduce);
        TextView tv_price = (TextView) shiView.findViewById(R.id.tv_price);
        TextView tv_stock = (TextView) shiView.findViewById(R.id.tv_stock);
        TextView tv_increment = (TextView) shiView.findViewById(R.id.tv_increment);
        // Header line combines startQty and increment with the unit text from MyUtils.HasDigit.
        tv_increment.setText(sellerWareList.get(pos_ware).getStartQty() + MyUtils.HasDigit(sellerWareList.get(pos_ware).unitName) + "起订," + sellerWareList.get(pos_ware).getIncrement() + MyUtils.HasDigit(sellerWareList.get(pos_ware).unitName) + "起增");
        tv_stock.setText("库存 " + sellerWareList.get(pos_ware).stock);
        tv_price.setText(str);
        et_input_number = (EditText) shiView.findViewById(R.id.et_input_number);
        // The input starts at one step, matching count as set by the row tap.
        et_input_number.setText(String.valueOf(MyUtils.addincrement(sellerWareList.get(pos_ware).getIncrement())));

        et_input_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(et_input_number.getText().toString())) {
                    count = (Integer.parseInt(et_input_number.getText().toString()));
                }
            }

        });
        tv_reduce.setOnClickListener(this);
        TextView tv_add = (TextView) shiView.findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        TextView dialog_title_del = (TextView) shiView.findViewById(R.id.tv_dlg_title);
        TextView tv_cancle = (TextView) shiView.findViewById(R.id.tv_cancle);
        TextView tv_ok = (TextView) shiView.findViewById(R.id.tv_ok);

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
                if (TextUtils.isEmpty(et_input_number.getText().toString())) {
                    ToastUtils.showCustomToast(BrandListActivity.this, "数量不能为空");
                } else {
                    // Values below the raw increment are refused before any rounding.
                    if (Integer.parseInt(et_input_number.getText().toString()) < Integer.parseInt(sellerWareList.get(pos_ware).getIncrement())) {
                        ToastUtils.showCustomToast(BrandListActivity.this, MyUtils.str_message1);
                    } else {
                        int a = count;
                        int increment = MyUtils.addincrement(sellerWareList.get(pos_ware).getIncrement());
                        // A value that is not a multiple of the step is rounded down and written
                        // back with a toast, and nothing is sent: with step 3, typing 10 becomes 9
                        // and OK must be pressed again.
                        if (a % increment != 0) {
                            count = count / MyUtils.addincrement(sellerWareList.get(pos_ware).getIncrement()) * MyUtils.addincrement(sellerWareList.get(pos_ware).getIncrement());
                            et_input_number.setText(String.valueOf(count));
                            ToastUtils.showCustomToast(BrandListActivity.this, MyUtils.str_message);
                        } else {
                            // The typed amount is added on top of what the line already holds.
                            int i = Integer.parseInt(sellerWareList.get(pos_ware).shopcartQty) + count;
                            // Within stock but below startQty only shows the shortfall: startQty
                            // 10 with a total of 6 reports 4 more needed.
                            if (i <= Integer.parseInt("" + sellerWareList.get(pos_ware).stock) && sellerWareList.get(pos_ware).startQty > i) {
                                ToastUtils.showCustomToast(BrandListActivity.this, "商品起订单量" + sellerWareList.get(pos_ware).startQty + MyUtils.HasDigit(sellerWareList.get(pos_ware).unitName) + "还差" + (sellerWareList.get(pos_ware).startQty - i) + MyUtils.HasDigit(sellerWareList.get(pos_ware).unitName));
                            } else if (i <= Integer.parseInt("" + sellerWareList.get(pos_ware).stock)) {
                                if (sellerWareList.get(pos_ware).buyLimit != -1 && i > sellerWareList.get(pos_ware).buyLimit) {
                                    DialogUtil.Alert(BrandListActivity.this);
                                    return;
                                }
                                // The typed amount goes as addQty, and the model takes the new
                                // total before the reply; only this branch closes the dialog.
                                addShopCar(sellerWareList.get(pos_ware).getGoodsId() + "", et_input_number.getText().toString(), sellerWareList.get(pos_ware).skuId);
                                sellerWareList.get(pos_ware).shopcartQty = String.valueOf(i);
                                loadAdpter.notifyDataSetChanged();
                                if (dlgm != null) {
                                    dlgm.dismiss();
                                }
                            } else {
                                ToastUtils.showCustomToast(BrandListActivity.this, "当前库存不足!");
                            }
                        }
                    }
                }
            }
        });
        dlgm.setContentView(shiView);
        // Layout params are applied after show, giving a width of the screen minus 75 dp and a
        // wrapped height.
        dlgm.show();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AOneApplication.getScreenWidth()
                - OtherUtils.dip2px(activity, 75), ViewGroup.LayoutParams.WRAP_CONTENT);
        shiView.setLayoutParams(params);
        return dlgm;
    }

    /**
     * 添加购物车
     */
    public void addShopCar(String goodsid, String num, int skuId) {
        // Posts the amount to add for one sku with token, goods id and fixed site 1; the reply
        // returns as request code 9.
        MyPostUtil util = MyUtils.creat();
        util.pS("addQty", num);
        util.pS("token", SPUtils.getTK());
        util.pS("goodsId", goodsid);
        util.pS("skuId", skuId + "");
        util.pS("siteId", String.valueOf(1));
        MyUtils.commonParameter(util);
        util.post(Constans.addShopCar, this, 9, this, true);
    }

    public void editShopCar(String goodsid, String num, int skuId) {
        // Same fields as addShopCar but to the edit endpoint with code 10; the reduce handler
        // passes the row's new total as addQty.
        MyPostUtil util = MyUtils.creat();
        util.pS("addQty", num);
        util.pS("token", SPUtils.getTK());
        util.pS("goodsId", goodsid);
        util.pS("skuId", skuId + "");
        util.pS("siteId", String.valueOf(1));
        MyUtils.commonParameter(util);
        util.post(Constans.editShopCar, this, 10, this, true);
    }

    /**
     * 按住移动，
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Raw screen coordinates are used so the button's own movement does not shift the
        // reference point.
        final int X = (int) motionEvent.getRawX();
        final int Y = (int) motionEvent.getRawY();
        int action = motionEvent.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            // A press longer than 200 ms that travelled more than 20 px on either axis counts as a
            // drag and is consumed, so no click follows; a 100 ms tap falls through and fires
            // onClick.
            case MotionEvent.ACTION_UP:
                long mremS = System.currentTimeMillis()
                        - currentMS;
                if (mremS > 200 && (moveX > 20 || moveY > 20)) {
                    //拖动
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Stores the finger-to-margin offset and resets travel and timing for this
                // gesture.
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view
                        .getLayoutParams();
                xDelta = X - lParams.leftMargin;
                yDelta = Y - lParams.topMargin;
                DownX = motionEvent.getRawX();
                DownY = motionEvent.getRawY();
                moveX = 0;
                moveY = 0;
                currentMS = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
                        .getLayoutParams();
                // New margins are the finger position minus the stored offset, so the button keeps
                // its grip point under the finger.
                int x = X - xDelta;
                int y = Y - yDelta;
                // Travel adds up the absolute step since the last event, so moving out and back
                // still counts toward the 20 px drag threshold.
                moveX = moveX + Math.abs(motionEvent.getRawX() - DownX);
                moveY = moveY + Math.abs(motionEvent.getRawY() - DownY);
                DownX = motionEvent.getRawX();
                DownY = motionEvent.getRawY();
                layoutParams.leftMargin = x;
                layoutParams.topMargin = y;
                view.setLayoutParams(layoutParams);
                break;
        }
        // Redraws the badge container after each touch event so it follows the moved button.
        r_shop_num.invalidate();
        // Returning false lets the button's own handling run, which is how a plain tap reaches
        // onClick.
        return false;
    }
}
