/*
 * Shows a paged grid of wares recommended for the goodsId passed in the intent, and lets the user
 * change each ware's cart quantity from the grid or from a quantity dialog. Every server call goes
 * through MyPostUtil.post with an integer tag, and every reply comes back to returnJsonResult.
 * That method picks its branch by the tag: 3 for a list page, 1 for the cart count badge, 9 for
 * add, 10 for edit and 21 for delete. The cart taps change a row's shopcartQty locally before the
 * request is sent. They record the row in cart_pos, and for deletes the old values in ReWareId,
 * ReCartId and ReNum, so the reply can update or restore that row. A floating cart button (r) can
 * be dragged by touch and also reacts to clicks.
 */
package com.taltevio.app.ware;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.SellerWare;
import com.taltevio.app.bean.SellerWarexx;
import com.taltevio.app.bean.WareListData;
import com.taltevio.app.home.ProductActivity;
import com.taltevio.app.huati.ArticleActivity;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.util.AnimationUtilsTool;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.DialogUtil;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.OtherUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.UILUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关推荐
 */
public class SimilarityWareActivity extends BaseActivity implements MyPostUtil.OnJsonResultListener, View.OnClickListener, View.OnTouchListener {
    /**
     * Pull-to-refresh grid of the recommendations. Its mode is BOTH while more pages may exist and
     * PULL_FROM_START once a short page shows the end was reached.
     */
    PullToRefreshGridView gvPic;
    /**
     * Cart count badge, filled in by the type 1 reply.
     */
    TextView tv_dian;
    ImageView iv_shop;
    TextView tv_a;
    /**
     * r_shop, tv_a and iv are shown together when the list is empty and hidden otherwise.
     */
    RelativeLayout r_shop;
    RelativeLayout r_shop_num;
    /**
     * Floating cart button; onTouch moves it by rewriting its RelativeLayout margins.
     */
    RelativeLayout r;
    ImageView iv;

    /**
     * Created on the first non-empty page; later pages only call notifyDataSetChanged.
     */
    LoadAdpter loadAdpter;
    /**
     * goodsId is sent with every recommendation page request.
     */
    private String id, goodsId;
    /**
     * Backing list of the adapter; pages are appended to it, and the cart taps edit each entry's
     * shopcartQty before the server answers.
     */
    List<SellerWare> sellerWareList = new ArrayList<>();
    /**
     * One-based page number. It is increased before a pull-up request and decreased again when
     * that request fails. It goes back to 1 on pull-down and when a short page ends the list.
     */
    private int peagNo = 1;
    /**
     * Rows asked for per page; a reply with fewer rows marks the last page.
     */
    private int pageSize = 10;
    //购买数量
    private int count = 0;
    /**
     * Index of the row whose quantity dialog is open; every value shown or checked in the dialog
     * is read from sellerWareList.get(pos_ware).
     */
    private int pos_ware;

    /**
     * Offset between the finger and the button's left/top margins, taken at press time so the
     * button keeps its place under the finger while dragged.
     */
    private int xDelta;
    private int yDelta;
    /**
     * Last raw touch position, used to add up how far the finger has moved.
     */
    private float DownX;
    private float DownY;
    /**
     * Total distance dragged since the press, on each axis.
     */
    private float moveX;
    private float moveY;
    /**
     * Time of the press, compared on release to tell a tap from a drag.
     */
    long currentMS;
    boolean flag;
    /**
     * Row of the most recent cart tap; the 9, 10 and 21 replies update
     * sellerWareList.get(cart_pos) after a bounds check.
     */
    private int cart_pos;

    /**
     * Set by the delete path before the row is zeroed, so the type 21 reply can report the removal
     * or put ReNum back.
     */
    private String ReWareId;
    private String ReCartId;
    private int ReNum;
    List<SellerWarexx> list=new ArrayList<>();
    /**
     * Inflates the layout and hands off to inUI, which wires the views and sends the first
     * requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_similarity_ware);
        inUI();
    }
    /**
     * After super, swaps in an empty layout, clears both lists and drops view references; any
     * exception here is printed and ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            setContentView(R.layout.view_null);
            sellerWareList.clear();
            sellerWareList = null;
            r_shop = null;
            iv_shop = null;
            tv_dian = null;
            list.clear();
            list = null;
            et_input_number = null;
            r = null;
            r_shop_num = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the extras, finds the views, places the floating button, registers the listeners, then
     * requests the cart count (tag 1) and the first page (tag 3).
     */
    private void inUI() {
       ImageView imaTitleBack = findViewById( R.id.ima_title_back);
       imaTitleBack.setOnClickListener(this);
        TextView tvTitleitem = findViewById( R.id.tv_titleitem);
        tvTitleitem.setText("给您推荐");
        id = getIntent().getStringExtra("id");
        goodsId = getIntent().getStringExtra("goodsId");
        r_shop = findViewById( R.id.r_shop);
        iv = findViewById( R.id.iv);
        tv_a = findViewById( R.id.tv_a);
        r_shop_num = findViewById( R.id.r_shop_num);
        r = findViewById( R.id.r);
        gvPic = findViewById( R.id.gv_pic);
        gvPic.setMode(PullToRefreshBase.Mode.BOTH);
        iv_shop = findViewById( R.id.iv_shop);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) r.getLayoutParams();
        // 悬浮购物车按钮的初始位置
        lp.leftMargin = AOneApplication.getScreenWidth() - 200;
        // Worked example: on a 1080 x 1920 screen the button's top-left starts at margins (880,
        // 1670).
        lp.topMargin = AOneApplication.getScreenHeight() - 250;
        r.setLayoutParams(lp);
        r_shop_num.invalidate();
        // The same view gets a click listener and a touch listener; onTouch returns true on a
        // release that counts as a drag, so that drag does not also count as a click.
        r.setOnClickListener(this);
        r.setOnTouchListener(this);
        gvPic = findViewById( R.id.gv_pic);
        gvPic.setMode(PullToRefreshBase.Mode.BOTH);
        iv_shop = findViewById( R.id.iv_shop);
        tv_dian = findViewById( R.id.tv_dian);
        gvPic.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Restores BOTH, because reaching the last page switches the grid to
                // PULL_FROM_START.
                gvPic.setMode(PullToRefreshBase.Mode.BOTH);
                // Empties the grid at once and restarts from page 1 before the request goes out.
                sellerWareList.clear();
                if (loadAdpter != null) {
                    loadAdpter.notifyDataSetChanged();
                }
                peagNo = 1;
                getList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Moves to the next page first; returnJsonResult steps peagNo back if the reply is
                // empty or not accepted.
                peagNo++;
                getList();
            }
        });
        getShopCarList();
        getList();
    }

    /**
     * Posts token, goodsId, page and rows plus the common parameters; tag 3 sends the reply to
     * case 3 of returnJsonResult.
     */
    private void getList() {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.pS("goodsId", String.valueOf(goodsId));
        myPostUtil.pS("page", String.valueOf(peagNo));
        myPostUtil.pS("rows", String.valueOf(pageSize));
        MyUtils.commonParameter(myPostUtil);
        myPostUtil.post(Constans.getRelationRecommend, SimilarityWareActivity.this, 3, SimilarityWareActivity.this, false);
    }

    /**
     * Handles the title back arrow and the floating cart button, plus the dialog's tv_add and
     * tv_reduce, which creatiShiDialog registers with this activity as their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.r:
                // Sets Constans.isGo, finishes the activities held by AOneApplication.activity and
                // ArticleActivity.articleActivity when they exist, calls AOneApplication.exit,
                // then closes this screen.
                Constans.isGo = true;
                if(AOneApplication.activity!=null) {
                    AOneApplication.activity.finish();
                }
                if(ArticleActivity.articleActivity!=null) {
                    ArticleActivity.articleActivity.finish();
                }
                AOneApplication.exit();

                finish();
                break;
            case R.id.tv_add:  //加数量
                // Adds one step to the dialog quantity; for example, with a step of 5 a count of
                // 10 becomes 15.
                count += MyUtils.addincrement(sellerWareList.get(pos_ware).getIncrement());
                et_input_number.setText(count + "");
                break;
            case R.id.tv_reduce: //减数量
                // Lowers the quantity only if the result stays at least one step. With a step of
                // 5, 10 goes down to 5, but 5 stays and shows str_message1.
                if (count - MyUtils.addincrement(sellerWareList.get(pos_ware).getIncrement()) >= (MyUtils.addincrement(sellerWareList.get(pos_ware).getIncrement()))) {
                    count -= MyUtils.addincrement(sellerWareList.get(pos_ware).getIncrement());
                    et_input_number.setText(count + "");
                } else {
                    ToastUtils.showCustomToast(SimilarityWareActivity.this, MyUtils.str_message1);
                }

                break;
        }
    }

    /**
     * Replaced each time a dialog opens; tv_add and tv_reduce always write into the most recently
     * created field.
     */
    EditText et_input_number;

    /**
     * Builds and shows the quantity dialog for row pos_ware, with the price text passed in from
     * the row. The caller has already set pos_ware, cart_pos and count, and OK checks the entered
     * amount before adding it to the cart.
     */
    public Dialog creatiShiDialog(Activity act, String price) {
        Dialog dlgm = new Dialog(act, R.style.mydlgstyle);
        View v1 = LayoutInflater.from(act).inflate(R.layout.input_dlg, null);
        TextView tv_m = (TextView) v1.findViewById(R.id.tv_message);
        TextView tv_reduce = (TextView) v1.findViewById(R.id.tv_reduce);
        TextView tv_price = (TextView) v1.findViewById(R.id.tv_price);
        TextView tv_stock = (TextView) v1.findViewById(R.id.tv_stock);
        TextView tv_increment = (TextView) v1.findViewById(R.id.tv_increment);
        // Example: startQty 20, increment 5 and a unit of 箱 give "20箱起订,5箱起增", with the unit
        // passed through MyUtils.HasDigit.
        tv_increment.setText(sellerWareList.get(pos_ware).getStartQty() + MyUtils.HasDigit(sellerWareList.get(pos_ware).unitName) + "起订," + sellerWareList.get(pos_ware).getIncrement() + MyUtils.HasDigit(sellerWareList.get(pos_ware).unitName) + "起增");
        tv_price.setText(price);
        tv_stock.setText("库存 " + sellerWareList.get(pos_ware).stock);
        et_input_number = (EditText) v1.findViewById(R.id.et_input_number);
        // Starts the field at one step, the same value the quantity tap put in count before
        // opening the dialog.
        et_input_number.setText(MyUtils.addincrement(sellerWareList.get(pos_ware).getIncrement()) + "");
        et_input_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies typed digits into count; an empty field leaves count at its last value.
                if (!TextUtils.isEmpty(et_input_number.getText().toString())) {
                    count = Integer.parseInt(et_input_number.getText().toString());
                }
            }
        });
        tv_reduce.setOnClickListener(this);
        TextView tv_add = (TextView) v1.findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        TextView tv_dlg_title = (TextView) v1.findViewById(R.id.tv_dlg_title);
        TextView tv_cancle = (TextView) v1.findViewById(R.id.tv_cancle);
        TextView tv_ok = (TextView) v1.findViewById(R.id.tv_ok);
        // Cancel only dismisses; no cart state has changed yet.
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
                // Empty input is refused before any parsing.
                if (TextUtils.isEmpty(et_input_number.getText().toString())) {
                    ToastUtils.showCustomToast(SimilarityWareActivity.this, "数量不能为空");
                    return;
                }
                // Any amount below the row's increment is refused with str_message1.
                if (Integer.parseInt(et_input_number.getText().toString()) < Integer.parseInt(sellerWareList.get(pos_ware).getIncrement())) {
                    ToastUtils.showCustomToast(SimilarityWareActivity.this, MyUtils.str_message1);
                    return;
                }
                // An amount that is a whole number of steps goes on to the stock and limit checks;
                // anything else is rounded down in the else branch.
                if (count % MyUtils.addincrement(sellerWareList.get(pos_ware).getIncrement()) == 0) {
                    // num is the row's total after this addition: the quantity already in the cart
                    // plus count.
                    int num = Integer.parseInt(sellerWareList.get(pos_ware).shopcartQty) + count;
                    // A total still within stock but under startQty only shows the shortfall. For
                    // example, startQty 20, 0 in the cart and count 10 give num 10 and a shortfall
                    // of 10.
                    if (num <= Integer.parseInt("" + sellerWareList.get(pos_ware).stock) && (sellerWareList.get(pos_ware).startQty > num)) {
                        ToastUtils.showCustomToast(SimilarityWareActivity.this, "商品起订单量" + sellerWareList.get(pos_ware).startQty + MyUtils.HasDigit(sellerWareList.get(pos_ware).unitName) + "还差" + ((sellerWareList.get(pos_ware).startQty) - num) + MyUtils.HasDigit(sellerWareList.get(pos_ware).unitName));
                    } else {
                        if (num > Integer.parseInt("" + sellerWareList.get(pos_ware).stock)) {
                            ToastUtils.showCustomToast(SimilarityWareActivity.this, "当前库存不足!");
                        } else {
                            // A buyLimit of -1 skips the check. Otherwise a total above buyLimit
                            // shows the alert and leaves the dialog open.
                            if(sellerWareList.get(pos_ware).buyLimit!=-1) {
                                if (num > sellerWareList.get(pos_ware).buyLimit) {
                                    DialogUtil.Alert(SimilarityWareActivity.this);
                                    return;
                                }
                            }
                            // Sends the typed amount (the increase) as addQty. It then writes the
                            // new total into the row and redraws before the tag 9 reply arrives.
                            addShopCar("" + sellerWareList.get(pos_ware).getGoodsId(), et_input_number.getText().toString(),sellerWareList.get(pos_ware).skuId );
                            sellerWareList.get(pos_ware).shopcartQty = String.valueOf(num);
                            loadAdpter.notifyDataSetChanged();
                            if (dlgm != null) {
                                dlgm.dismiss();
                            }
                        }
                    }

                } else {
                    // Rounds down to a whole number of steps. With a step of 5, 17 becomes 15; the
                    // field is updated and the user must press OK again.
                    int num = (count / MyUtils.addincrement(sellerWareList.get(pos_ware).getIncrement())) * MyUtils.addincrement(sellerWareList.get(pos_ware).getIncrement());
                    count = num;
                    et_input_number.setText(String.valueOf(num));
                    ToastUtils.showCustomToast(SimilarityWareActivity.this, MyUtils.str_message);
                }
            }
        });
        dlgm.setContentView(v1);
        dlgm.show();
        View dialogWindow = v1;
        // Width is the screen width less 75dp, applied after show().
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AOneApplication.getScreenWidth() - OtherUtils.dip2px(act, 75), FrameLayout.LayoutParams.WRAP_CONTENT);
        dialogWindow.setLayoutParams(params);
        return dlgm;
    }

    /**
     * Asks for the cart count with tag 1; case 1 shows it on tv_dian.
     */
    public void getShopCarList() {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        MyUtils.commonParameter(myPostUtil);
        myPostUtil.pS("siteId", String.valueOf(1));
        myPostUtil.post(Constans.getShopCarCount, SimilarityWareActivity.this, 1, SimilarityWareActivity.this,false);

    }

    /**
     * Tag 10 request. The reduce path passes the row's new total as addQty, and case 10 adds one
     * step back if the server refuses.
     */
    public void editShopCar(String goodsID, String addqty,int skuid) {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("addQty", addqty);
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.pS("goodsId", goodsID);
        myPostUtil.pS("skuId", String.valueOf(skuid));
        myPostUtil.pS("siteId", String.valueOf(1));
        MyUtils.commonParameter(myPostUtil);
        myPostUtil.post(Constans.editShopCar, SimilarityWareActivity.this, 10, SimilarityWareActivity.this, true);
    }

    /**
     * Tag 9 request. Callers pass the amount to add: one step, startQty minus the current
     * quantity, or the dialog amount.
     */
    public void addShopCar(String goodsID, String addqty,int skuId) {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("addQty", addqty);
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.pS("goodsId", goodsID);
        myPostUtil.pS("skuId", String.valueOf(skuId));
        myPostUtil.pS("siteId", String.valueOf(1));
        MyUtils.commonParameter(myPostUtil);
        myPostUtil.post(Constans.addShopCar, SimilarityWareActivity.this, 9, SimilarityWareActivity.this, true);
    }

    /**
     * Sends the single skuId inside a list under "skuids"; tag 21 routes the reply to the branch
     * that reports the removal or restores ReNum.
     */
    public void deleteSingleShopCar(int skuid) {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        List<Integer> list = new ArrayList<>();
        list.clear();
        list.add(skuid);
        myPostUtil.pMap("skuids", list);
        myPostUtil.post(Constans.deleteShopCar, SimilarityWareActivity.this, 21, SimilarityWareActivity.this, true);
    }

    /**
     * Stops the refresh indicator for every reply, then branches on the tag given to
     * MyPostUtil.post.
     */
    @Override
    public void returnJsonResult(String json, int type) {
       if(gvPic!=null) {
           gvPic.onRefreshComplete();
       }
        // On an empty reply, a list request gives back its page increment, and every type shows
        // the same failure toast.
        if (MyUtils.isEmptyString(json)) {
            if (type == 3 && peagNo > 1) {
                peagNo--;
            }
            ToastUtils.showCustomToast(SimilarityWareActivity.this, "获取数据失败");
            return;
        }
        switch (type) {
            case 3:
                WareListData wareListData = JSON.parseObject(json, WareListData.class);
                if (wareListData.getCode().equals("10000")) {
                    // Page 1 replaces the contents; later pages are appended.
                    if (peagNo == 1) {
                        sellerWareList.clear();
                    }
                    sellerWareList.addAll(wareListData.getData().getRows());
                    // With nothing to show, the grid is hidden and the empty-state views take its
                    // place.
                    if (sellerWareList.size() == 0) {
                        //空布局
                        r_shop.setVisibility(View.VISIBLE);
                        tv_a.setVisibility(View.VISIBLE);
                        iv.setVisibility(View.VISIBLE);
                        gvPic.setVisibility(View.GONE);
                    } else {
                        tv_a.setVisibility(View.GONE);
                        iv.setVisibility(View.GONE);
                        r_shop.setVisibility(View.GONE);
                        gvPic.setVisibility(View.VISIBLE);
                        if (loadAdpter == null) {
                            loadAdpter = new LoadAdpter();
                            gvPic.setAdapter(loadAdpter);
                        } else {
                            loadAdpter.notifyDataSetChanged();
                        }
                        //判断列表是否到底部
                        if (pageSize > wareListData.getData().getRows().size()) {
                            // A short page ends the list. With pageSize 10 and 7 rows returned,
                            // peagNo resets to 1 and only pull-down stays enabled.
                            peagNo = 1;
                            gvPic.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                } else if (peagNo > 1) {
                    // A reply whose code is not "10000" also gives back the pull-up increment.
                    peagNo--;
                }
                break;
            case 1:
                try {
                    JSONObject jsonObject = JSON.parseObject(json);
                    if (jsonObject != null && jsonObject.getString("code").equals("10000") && jsonObject.getString("data") != null) {
                        // Badge rule: 150 shows "99+", 3 shows " 3 ", and 0 or less hides the
                        // badge. A value that fails to parse is caught and leaves the badge as it
                        // was.
                        int size = Integer.parseInt(jsonObject.getString("data"));
                   
                        if (0 < size) {
                            tv_dian.setVisibility(View.VISIBLE);
                            if (size > 99) {
                                tv_dian.setText("99+");
                            } else {
                                tv_dian.setText(" " + size + " ");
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
            case 9:
                JSONObject jsonObject333 = JSON.parseObject(json);
                if (jsonObject333 != null && jsonObject333.getString("code").equals("10000")) {
                    // The bounds check is there because a pull-down can clear the list while an
                    // add is in flight. The returned cartId is stored on the tapped row.
                    if(cart_pos<sellerWareList.size()) {
                        sellerWareList.get(cart_pos).cartId = jsonObject333.getJSONObject("data").getString("cartId");
                    }
                    getShopCarList();

                    try {
                        // Passes the returned sellerWareId, num and cartId to
                        // MyUtils.addEditShops; a missing or malformed field is caught and
                        // printed.
                        MyUtils.addEditShops(SimilarityWareActivity.this, jsonObject333.getJSONObject("data").getString("sellerWareId"), Integer.parseInt(jsonObject333.getJSONObject("data").getString("num")), jsonObject333.getJSONObject("data").getString("cartId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    ToastUtils.showCustomToast(SimilarityWareActivity.this, jsonObject333.getString("message"));
                }
                break;
            case 21:
                JSONObject jsonObject3333 = JSON.parseObject(json);
                if (jsonObject3333 != null && jsonObject3333.getString("code").equals("10000")) {
                    getShopCarList();
                    try {
                        // Reports the deleted sku to MyUtils.addEditShops with quantity 0, using
                        // the ids saved before the request.
                        MyUtils.addEditShops(SimilarityWareActivity.this, ReWareId, 0, ReCartId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The row was set to 0 before the request. On failure, the saved `ReNum` is
                    // written back to the row's `shopcartQty` and the grid is redrawn.
                    if (cart_pos < sellerWareList.size()) {
                        // ReNum was parsed from the row's quantity before it was zeroed, so this
                        // restores the value the user saw.
                        sellerWareList.get(cart_pos).shopcartQty=""+ReNum;
                        loadAdpter.notifyDataSetChanged();
                    }
                    ToastUtils.showCustomToast(SimilarityWareActivity.this, jsonObject3333.getString("message"));
                }
                break;
            case 10:
                JSONObject jsonObject33 = JSON.parseObject(json);
                if (jsonObject33 != null && jsonObject33.getString("code").equals("10000")) {
                    getShopCarList();
                    try {
                        // Same handling as a successful add: refresh the badge and pass the
                        // returned ids and quantity to MyUtils.addEditShops.
                        MyUtils.addEditShops(SimilarityWareActivity.this, jsonObject33.getJSONObject("data").getString("sellerWareId"), Integer.parseInt(jsonObject33.getJSONObject("data").getString("num")), jsonObject33.getJSONObject("data").getString("cartId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The reduce lowered the row by one increment before sending; put it back.
                    if (cart_pos < sellerWareList.size()) {
                        SellerWare ware = sellerWareList.get(cart_pos);
                        // Example: with a step of 5, a row reduced from 15 to 10 goes back to 15.
                        ware.shopcartQty = "" + (MyUtils.parseInt(ware.shopcartQty) + MyUtils.addincrement(ware.getIncrement()));
                        loadAdpter.notifyDataSetChanged();
                    }
                    ToastUtils.showCustomToast(SimilarityWareActivity.this, jsonObject33.getString("message"));
                }
                break;
        }

    }

    /**
     * Drags the floating button by moving its margins with the finger, and returns false so a
     * normal tap still reaches onClick.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                // Example: a press at raw (900, 1700) on a button at margins (880, 1670) gives
                // deltas (20, 30). A move to (500, 800) then puts the margins at (480, 770).
                xDelta = X - lParams.leftMargin;
                yDelta = Y - lParams.topMargin;
                DownX = event.getRawX();
                DownY = event.getRawY();
                // Drag distance accumulates in on-screen coordinates and is reset on each press.
                moveX = 0;
                // Drag distance is counted in raw screen pixels and starts again at every press.
                moveY = 0;
                currentMS = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                long currentMS2 = System.currentTimeMillis();
                // 长按且拖动过则消费事件，不触发点击
                if (currentMS2 - currentMS > 200) {
                    // The release is consumed only when the press lasted over 200 ms and the
                    // finger travelled more than 20 px on either axis. A quicker drag still falls
                    // through and clicks.
                    if (moveX > 20 || moveY > 20) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                int X_m = X - xDelta;
                int Y_m = Y - yDelta;
                // Adds the size of each step, so moving back and forth adds up even if the finger
                // ends near where it started.
                moveX += Math.abs(event.getRawX() - DownX);
                moveY += Math.abs(event.getRawY() - DownY);
                DownX = event.getRawX();
                DownY = event.getRawY();
                layoutParams.leftMargin = X_m;
                layoutParams.topMargin = Y_m;
                v.setLayoutParams(layoutParams);
                break;
        }
        // Redraws the badge container after every touch event, while the button moves.
        r_shop_num.invalidate();
        return false;
    }

    /**
     * Grid adapter over sellerWareList. Each cell shows the ware, its price and cart controls, and
     * each control tap records its row in cart_pos before starting a request.
     */
    public class LoadAdpter extends BaseAdapter {
        /**
         * Half the screen width; each picture is sized to a square 50 px smaller than this.
         */
        int width = AOneApplication.getScreenWidth() * 1 / 2;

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

        /**
         * Reuses the ViewHold stored as the view tag when the grid hands back a recycled cell;
         * otherwise inflates the cell and looks up its views once.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold viewHold = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(SimilarityWareActivity.this).inflate(R.layout.item_discount_ware1, null);
                viewHold = new ViewHold();
                viewHold.ivImg = convertView.findViewById(R.id.iv_pic);
                viewHold.tv_title = convertView.findViewById(R.id.tv_title);
                viewHold.tv_price = convertView.findViewById(R.id.tv_price);
                viewHold.tv_yunfei = convertView.findViewById(R.id.tv_yunfei);
                viewHold.tv_old_price = convertView.findViewById(R.id.tv_old_price);
                viewHold.tv_danwei = convertView.findViewById(R.id.tv_danwei);
                viewHold.iv_reduce = convertView.findViewById(R.id.iv_reduce);
                viewHold.iv_add = convertView.findViewById(R.id.iv_add);
                viewHold.tv_input_number = MyUtils.getViewFromVH(convertView, R.id.tv_input_number);
                viewHold.r_emty_b = (RelativeLayout) convertView.findViewById(R.id.r_emty_b);
                viewHold.r_shop = (RelativeLayout) convertView.findViewById(R.id.r_shop);
                viewHold.tv_guige = convertView.findViewById(R.id.tv_guige);
                viewHold.tv_startnum = convertView.findViewById(R.id.tv_startnum);
                viewHold.r_yuanjia = convertView.findViewById(R.id.r_yuanjia);
                viewHold.view_xian = convertView.findViewById(R.id.view_xian);
                viewHold.tv_label = convertView.findViewById(R.id.tv_label);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }
            RelativeLayout.LayoutParams ll_params = (RelativeLayout.LayoutParams) viewHold.ivImg.getLayoutParams();
            ll_params.width = width - 50;
            ll_params.height = width - 50;
            viewHold.ivImg.setLayoutParams(ll_params);

            // The listeners below capture this entry and the position, so each tap acts on the row
            // drawn here.
            final SellerWare relatedList = sellerWareList.get(position);
            MyUtils.activityDiWareNum(relatedList.getActivityType(), relatedList.objQty, relatedList.userLimit, relatedList.usedQty, relatedList.activityUsedQty);
            viewHold.tv_guige.setText(relatedList.skuName);
            viewHold.tv_startnum.setText(relatedList.startQty + MyUtils.HasDigit(relatedList.unitName)  + "起订");
            MyUtils.comWareLabelText(viewHold.tv_label, relatedList.rateRank);
            if (!TextUtils.isEmpty(relatedList.goodsImg) && !relatedList.goodsImg.equals(viewHold.ivImg.getTag())) {
                UILUtils.displayImage(SimilarityWareActivity.this, MyUtils.getImage(relatedList.getGoodsImg()), viewHold.ivImg);
                viewHold.ivImg.setTag(relatedList.getGoodsImg());
            }
            if (!TextUtils.isEmpty(relatedList.goodsImg)) {
                UILUtils.displayImage(SimilarityWareActivity.this, MyUtils.getImage(relatedList.goodsImg), viewHold.ivImg);
            }
            viewHold.tv_title.setText(relatedList.getGoodsName());
            viewHold.tv_danwei.setText("/" + relatedList.unitName);

            // An empty quantity is stored back into the model as "0", so later MyUtils.parseInt
            // and Integer.parseInt calls on it see a number.
            if (TextUtils.isEmpty(relatedList.shopcartQty)) {
                relatedList.shopcartQty = "0";
                viewHold.tv_input_number.setText("" + relatedList.shopcartQty);
            } else {
                viewHold.tv_input_number.setText("" + relatedList.shopcartQty);
            }
            MyUtils.HidingUI(viewHold.tv_input_number.getText().toString(), viewHold.iv_reduce, viewHold.iv_add, viewHold.tv_input_number);

            viewHold.tv_yunfei.setVisibility(View.GONE);
              // When logged out with Constans.isprice set, only the plain price is shown.
              // Otherwise discountPrice is shown, and the memberPrice block appears only when the
              // two differ after MyUtils.format10.
              if(TextUtils.isEmpty(SPUtils.getTK())&&Constans.isprice){
                  viewHold.tv_price.setText("¥ " + MyUtils.format1("" + relatedList.getPrice()));
              }else{
                  viewHold.tv_price.setText("¥ " + MyUtils.format1(relatedList.discountPrice));
                  if(MyUtils.format10(relatedList.memberPrice).doubleValue()==MyUtils.format10(relatedList.discountPrice).doubleValue()){
                      viewHold.r_yuanjia.setVisibility(View.INVISIBLE);
                      viewHold.tv_old_price.setText("¥ " + MyUtils.format1((relatedList.memberPrice)));
                      viewHold.tv_old_price.setVisibility(View.INVISIBLE);
                      viewHold.view_xian.setVisibility(View.INVISIBLE);
                   }else{
                      viewHold.r_yuanjia.setVisibility(View.VISIBLE);
                      viewHold.view_xian.setVisibility(View.VISIBLE);
                      viewHold.tv_old_price.setVisibility(View.VISIBLE);
                      viewHold.tv_old_price.setText("¥ " + MyUtils.format1((relatedList.memberPrice)));
                  }
              }
            final ViewHold holder = viewHold;
            // Reduce tap. After the OftenClick and login gates, the quantity drops by one step. If
            // the result is still at least startQty and not zero, the new total is sent with
            // editShopCar; otherwise the whole line is deleted.
            viewHold.iv_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int increment = MyUtils.addincrement(relatedList.getIncrement());
                    if (MyUtils.OftenClick()) {
                        if (TextUtils.isEmpty(SPUtils.getTK())) {
                            Intent intent = new Intent(SimilarityWareActivity.this, LoginActivity.class);
                            startActivity(intent);

                            return;
                        }
                        MyUtils.hideIMM(v);
                        // Example: startQty 20 and a step of 5. At 25 the row goes to 20 and is
                        // edited; at 20 the result 15 is below startQty, so the line is deleted.
                        int num = MyUtils.parseInt(relatedList.shopcartQty) - increment;
                        if (num < 0) {
                            ToastUtils.showCustomToast(SimilarityWareActivity.this, "请选择至少一件商品");
                        } else {
                            if (num >= relatedList.startQty && !(num == 0)) {
                                cart_pos = position;
                                relatedList.shopcartQty = num + "";
                                holder.tv_input_number.setText("" + relatedList.shopcartQty);
                                editShopCar("" + relatedList.getGoodsId(), relatedList.shopcartQty, relatedList.skuId);
                            } else {
                                // Saves the ids and current quantity before zeroing, for the type
                                // 21 reply.
                                ReCartId = relatedList.shopcartId;
                                ReWareId = relatedList.skuId + "";
                                ReNum = Integer.parseInt(relatedList.shopcartQty);
                                relatedList.shopcartQty = "0";
                                cart_pos = position;
                                holder.tv_input_number.setText("" + relatedList.shopcartQty);
                                MyUtils.HidingUI(holder.tv_input_number.getText().toString(), holder.iv_reduce, holder.iv_add, holder.tv_input_number);
                                deleteSingleShopCar(relatedList.skuId);
                            }
                        }
                    }
                }
            });
            // Add tap. A row already at or above startQty, or whose startQty is more than its
            // stock, grows by one step. Any other row jumps straight to startQty.
            viewHold.iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int increment = MyUtils.addincrement(relatedList.getIncrement());
                    if (MyUtils.OftenClick()) {
                        if (TextUtils.isEmpty(SPUtils.getTK())) {
                            Intent intent = new Intent(SimilarityWareActivity.this, LoginActivity.class);
                            startActivity(intent);
                            return;
                        }
                        MyUtils.hideIMM(v);
                        int cartNum = MyUtils.parseInt(relatedList.shopcartQty);
                        // Example: stock 100, startQty 20, step 5. From 0 the row becomes 20 and
                        // 20 is sent; from 20 it becomes 25 and 5 is sent.
                        if (relatedList.startQty > Integer.parseInt("" + relatedList.stock) || cartNum >= relatedList.startQty) {//判断起售量
                            int num = cartNum + increment;
                            // Alerts when one more step would pass the stock, or when stock is not
                            // above startQty.
                            if (num > Integer.parseInt("" + relatedList.stock) || (Integer.parseInt("" + relatedList.stock) <= relatedList.startQty)) {
                                DialogUtil.Alert(SimilarityWareActivity.this);
                            } else {
                                int[] startLocation = new int[2];
                                holder.ivImg.getLocationInWindow(startLocation);
                                AnimationUtilsTool.playAnimation_simlar(startLocation, SimilarityWareActivity.this, relatedList.miniPic, iv_shop, 120);

                                if(relatedList.buyLimit!=-1) {
                                    if (num > relatedList.buyLimit) {
                                        DialogUtil.Alert(SimilarityWareActivity.this);
                                        return;
                                    }
                                }
                                relatedList.shopcartQty = String.valueOf(num);
                                holder.tv_input_number.setText("" + relatedList.shopcartQty);
                                cart_pos = position;
                                MyUtils.HidingUI(holder.tv_input_number.getText().toString(), holder.iv_reduce, holder.iv_add, holder.tv_input_number);
                                // Sends only the step as addQty, unlike the reduce path, which
                                // sends the new total.
                                addShopCar("" + relatedList.getGoodsId(), String.valueOf(increment), relatedList.skuId);
                            }

                        } else {
                            // Before the jump to startQty, a startQty above a set buyLimit shows
                            // the alert and changes nothing.
                            if(relatedList.buyLimit!=-1) {
                                if (relatedList.startQty > relatedList.buyLimit) {
                                    DialogUtil.Alert(SimilarityWareActivity.this);
                                    return;
                                }
                            }
                            relatedList.shopcartQty = String.valueOf(relatedList.startQty);
                            holder.tv_input_number.setText("" + relatedList.shopcartQty);
                            int[] startLocation = new int[2];
                            holder.ivImg.getLocationInWindow(startLocation);
                            AnimationUtilsTool.playAnimation(startLocation, SimilarityWareActivity.this, relatedList.miniPic, AnimationUtilsTool.mIv_pay_anim, 120);
                            cart_pos = position;
                            MyUtils.HidingUI(holder.tv_input_number.getText().toString(), holder.iv_reduce, holder.iv_add, holder.tv_input_number);
                            // Sends the difference needed to reach startQty; with 0 in the cart
                            // and startQty 20 that is 20.
                            addShopCar("" + relatedList.getGoodsId(), String.valueOf(relatedList.startQty - cartNum), relatedList.skuId);
                        }

                    }
                }
            });
            //判断库存是否有商品
            if (relatedList.stock > 0 && relatedList.salesStatus != 0) {
                //有库存
                viewHold.r_emty_b.setVisibility(View.GONE);
                // The cart controls need both stock above zero and a salesStatus other than 0;
                // otherwise r_emty_b replaces them.
                viewHold.r_shop.setVisibility(View.VISIBLE);
                MyUtils.isShopGone(viewHold.r_shop);
            } else {
                //无库存
                viewHold.r_emty_b.setVisibility(View.VISIBLE);
                viewHold.r_shop.setVisibility(View.GONE);
            }
            // Opens ProductActivity with this ware's id and skuId, then finishes the instance held
            // in ProductActivity.productActivity.
            viewHold.ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SimilarityWareActivity.this, ProductActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", relatedList.getGoodsId());
                    bundle.putString("skuId", String.valueOf(relatedList.skuId));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    ProductActivity.productActivity.finish();


                }
            });
            // Prepares the dialog state for this row (pos_ware, cart_pos and a count of one step)
            // and opens the quantity dialog with the row's price text.
            viewHold.tv_input_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    pos_ware = position;
                    count = MyUtils.addincrement(sellerWareList.get(pos_ware).getIncrement());
                    cart_pos = position;
                    creatiShiDialog(SimilarityWareActivity.this, holder.tv_price.getText().toString());
                }
            });

            return convertView;
        }
    }

    /**
     * Holds one grid cell's views after the first lookup; getView stores it as the cell's tag.
     */
    class ViewHold {
        TextView tv_label;
        ImageView ivImg;
        TextView tv_title;
        TextView tv_price;
        TextView tv_danwei;
        TextView tv_old_price;
        TextView tv_yunfei;
        TextView tv_startnum;
        ImageView iv_reduce;
        ImageView iv_add;
        TextView tv_input_number;
        RelativeLayout r_emty_b, r_shop, r_yuanjia;
        TextView tv_guige;


        View view_xian;
    }


}
