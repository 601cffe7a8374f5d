/*
 * Shows a paged grid of products for one promotion, lets a logged-in user change each product's
 * cart quantity, and keeps a draggable floating cart button with a count badge. Every server call
 * is a MyPostUtil post that carries an integer tag. returnJsonResult routes the reply by that tag:
 * 3 for list pages, 1 for the cart count, 9 for add, 10 for edit and 21 for delete. Row buttons
 * and the quantity dialog change the row's shopcartQty before sending and record cart_pos (plus
 * lastAddQty or the Re* fields). The reply handlers read these to undo the change when the server
 * does not answer with code "10000". Paging state lives in peagNo and the grid's pull mode.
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
import com.taltevio.app.bean.BrandActivityResult;
import com.taltevio.app.bean.SellerWare;
import com.taltevio.app.bean.SellerWarexx;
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

/*
 * 品牌活动
 * */
public class BrandFullActivity extends BaseActivity implements MyPostUtil.OnJsonResultListener, View.OnClickListener, View.OnTouchListener {
    /**
     * Offset between the finger and the floating cart's margins, taken at ACTION_DOWN so the cart
     * keeps its grab point while dragged instead of jumping its corner to the finger.
     */
    private int xDelta;    //購物車拖动坐标系
    private int yDelta;

    /**
     * Pull-to-refresh grid: pull down reloads from page 1, pull up asks for the next page.
     */
    PullToRefreshGridView gvPic;
    LoadAdpter loadAdpter;
    /**
     * Promotion id from the intent extra "id", sent as activityId by getList. If the extra is
     * absent, String.valueOf turns the null into the text "null".
     */
    private String id;
    private String brandId;

    /**
     * One-based page index. Pull-up raises it before requesting, a failed or empty reply for a
     * later page lowers it again, and a short page resets it to 1.
     */
    private int peagNo = 1;
    /**
     * Rows asked per page. A reply with fewer rows than this is taken as the last page.
     */
    private int pageSize = 10;
    /**
     * Quantity chosen in the dialog. Opening the dialog resets it to 1; the dialog's plus and
     * minus buttons and typed text change it.
     */
    private int count = 0;
    RelativeLayout r_shop;
    ImageView iv_shop;
    TextView tv_dian;
    EditText et_input_number;
    RelativeLayout r_shop_num;
    /**
     * Row whose quantity dialog is open. The OK button reads stock, start quantity and cart
     * quantity from this row.
     */
    private int pos_ware;
    /**
     * Row of the latest cart request. buyJson, deleteJson and editJson use it to roll that row
     * back on failure; each new click replaces it.
     */
    private int cart_pos;
    /**
     * Amount sent by the latest addShopCar, subtracted again by buyJson when that add fails.
     */
    private int lastAddQty;
    /**
     * Reused buffer for editShopCar(int, String), cleared before each use.
     */
    List<SellerWarexx> list = new ArrayList<SellerWarexx>();
    /**
     * Snapshot taken just before a delete: ReNum restores the row if the delete fails, ReWareId
     * and ReCartId are reported with quantity 0 if it succeeds.
     */
    private String ReCartId;
    private String ReWareId;
    private int ReNum;
    /**
     * Last raw touch point and the distance moved since ACTION_DOWN, used by onTouch to tell a
     * drag from a tap.
     */
    private float DownX, DownY;
    private float moveX, moveY;
    /**
     * Time of ACTION_DOWN, compared at ACTION_UP against a 200 ms threshold.
     */
    long currentMS;
    boolean flag;
    /**
     * Floating cart view (R.id.r). It is both dragged by onTouch and clicked through onClick.
     */
    RelativeLayout floatCart;
    /**
     * Rows behind the grid adapter. Page 1 replaces it, later pages append, and row handlers edit
     * its beans in place.
     */
    List<SellerWare> sellerWareList = new ArrayList<SellerWare>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All view wiring and the first two requests happen in inUI.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_full);
        inUI();
    }

    @Override
    protected void onDestroy() {
        // Swaps in an empty layout and drops view and list references. The try block lets
        // super.onDestroy run even if any of this throws.
        try {
            setContentView(R.layout.view_null);
            floatCart = null;
            gvPic = null;
            r_shop = null;
            loadAdpter = null;
            iv_shop = null;
            tv_dian = null;
            list.clear();
            list = null;
            r_shop_num = null;
            et_input_number = null;
            floatCart = null;
            sellerWareList.clear();
            sellerWareList = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Deletes one SKU from the cart by posting a one-element "skuids" list with tag 21. deleteJson
     * handles the reply, so the caller must fill ReCartId, ReWareId, ReNum and cart_pos first.
     */
    public void deleteSingleShopCar(int skuids) {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        ArrayList<Integer> list = new ArrayList<Integer>();
        list.clear();
        list.add(skuids);
        myPostUtil.pMap("skuids", list);
        myPostUtil.post(Constans.deleteShopCar, this, 21, this, true);
    }


    /**
     * Wires the views, places the floating cart near the bottom-right corner, sets up paging, then
     * requests the cart count and the first page. The two requests are independent and their
     * replies may arrive in either order.
     */
    private void inUI() {
        ((ImageView) findViewById(R.id.ima_title_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_titleitem)).setText("品牌活动");

        // Only the id lookup is guarded. A failure here leaves id null and the page request still
        // goes out.
        try {
            id = getIntent().getStringExtra("id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        brandId = getIntent().getStringExtra("brandId");

        r_shop = (RelativeLayout) findViewById(R.id.r_shop);
        gvPic = (PullToRefreshGridView) findViewById(R.id.gv_pic);
        r_shop_num = (RelativeLayout) findViewById(R.id.r_shop_num);
        floatCart = (RelativeLayout) findViewById(R.id.r);

        // BOTH enables pull-up paging. A short last page later narrows this to PULL_FROM_START,
        // and pull-down sets it back.
        gvPic.setMode(PullToRefreshBase.Mode.BOTH);
        iv_shop = (ImageView) findViewById(R.id.iv_shop);

        // Margins are screen size minus fixed pixel amounts. On a 1080×1920 screen the cart starts
        // at left 880, top 1670.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) floatCart.getLayoutParams();
        layoutParams.leftMargin = AOneApplication.getScreenWidth() - 200;
        layoutParams.topMargin = AOneApplication.getScreenHeight() - 250;
        floatCart.setLayoutParams(layoutParams);
        r_shop_num.invalidate();
        floatCart.setOnClickListener(this);
        floatCart.setOnTouchListener(this);
        tv_dian = (TextView) findViewById(R.id.tv_dian);
        // OnRefreshListener2 gives separate callbacks for pull down (reload) and pull up (next
        // page).
        gvPic.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Clears rows and redraws at once, so the grid is empty until page 1 arrives.
                // Restoring BOTH turns paging back on after a short last page disabled it.
                gvPic.setMode(PullToRefreshBase.Mode.BOTH);
                sellerWareList.clear();
                if (loadAdpter != null) {
                    loadAdpter.notifyDataSetChanged();
                }
                peagNo = 1;
                getList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // No request is sent if the page is already known to be the last, because pull-up
                // is then disabled by the mode.
                peagNo++;
                getList();
            }
        });
        getShopCarList();
        getList();
    }

    /**
     * Requests one page of promotion products for peagNo and pageSize. The reply comes back to
     * returnJsonResult with tag 3.
     */
    private void getList() {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.pS("page", String.valueOf(peagNo));
        myPostUtil.pS("rows", String.valueOf(pageSize));
        myPostUtil.pS("activityId", String.valueOf(id));

        MyUtils.commonParameter(myPostUtil);
        myPostUtil.post(Constans.getFavourableBrandWare, this, 3, this, false);
    }

    /**
     * Handles the title back button, the floating cart, and the plus and minus buttons of the
     * quantity dialog, which are registered with this listener in creatiShiDialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            // Floating cart tap: sets Constans.isGo, finishes AOneApplication.activity and the
            // article screen when they exist, calls AOneApplication.exit, then closes this screen.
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
            // No upper bound here; the OK button checks the total against stock.
            case R.id.tv_add:
                count += 1;
                et_input_number.setText(count + "");
                break;
            // Keeps the dialog quantity at 1 or more. At 1 a toast appears and the count stays.
            case R.id.tv_reduce:
                if (count > 1) {
                    count -= 1;
                    et_input_number.setText(count + "");
                } else {
                    ToastUtils.showCustomToast(this, "购买数量必须大于1");
                }
                break;
        }

    }

    /**
     * Builds and shows the quantity dialog for row pos_ware. The caller sets pos_ware, cart_pos
     * and count first. It stores the dialog's input in et_input_number so onClick can write plus
     * and minus results there. The width is screen width less 75 dp; the height argument -2 is
     * WRAP_CONTENT.
     */
    public Dialog creatiShiDialog(Activity context, String price) {
        final Dialog dlgm = new Dialog(context, R.style.mydlgstyle);

        View view = LayoutInflater.from(context).inflate(R.layout.input_dlg, null);
        final TextView textView = (TextView) view.findViewById(R.id.tv_message);
        final TextView tv_reduce = (TextView) view.findViewById(R.id.tv_reduce);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        TextView tv_stock = (TextView) view.findViewById(R.id.tv_stock);
        tv_price.setText(price);
        // The label shows virtualQty, while the OK check compares against stock.
        tv_stock.setText("库存 " + sellerWareList.get(pos_ware).virtualQty);
        et_input_number = (EditText) view.findViewById(R.id.et_input_number);
        // Typed text overwrites count. Empty text leaves count at its previous value.
        et_input_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (!TextUtils.isEmpty(et_input_number.getText().toString())) {
                    count = Integer.parseInt(
                            et_input_number.getText().toString());
                }
            }
        });
        // Plus and minus go to the activity's onClick, which updates both count and the input
        // field.
        tv_reduce.setOnClickListener(this);
        final TextView tv_add = (TextView) view.findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        final TextView tv_dlg_title = (TextView) view
                .findViewById(R.id.tv_dlg_title);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        // Cancel only dismisses; no cart state has changed yet.
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (dlgm != null) {
                    dlgm.dismiss();
                }

            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // x is the cart total after this add. Example: cart "2", count 3, stock 10, start
                // quantity 6 gives x = 5; it fits stock but is below 6, so the toast reports a
                // shortfall of 1. With start quantity 4 the add of 3 is sent and the row becomes
                // "5".
                int x = Integer.parseInt(sellerWareList.get(pos_ware).shopcartQty) + count;
                if (x <= Integer.parseInt("" + sellerWareList.get(pos_ware).stock)
                        && sellerWareList.get(pos_ware).startQty > x) {
                    ToastUtils.showCustomToast(BrandFullActivity.this
                            , "商品起订单量" + sellerWareList.get(pos_ware).startQty + sellerWareList.get(pos_ware).unitName + "还差" + (sellerWareList.get(pos_ware).startQty - x) + sellerWareList.get(pos_ware).unitName);
                } else if (x <= Integer.parseInt("" + sellerWareList.get(pos_ware).stock)) {
                    // The request sends the dialog count as addQty, not x, because the server adds
                    // it to what is already in the cart.
                    addShopCar("" + sellerWareList.get(pos_ware).getGoodsId(), String.valueOf(count), sellerWareList.get(pos_ware).skuId);
                    // The local total is updated before the server replies. buyJson takes the sent
                    // amount back off if the add fails.
                    sellerWareList.get(pos_ware).shopcartQty = String.valueOf(x);
                    // Redraws the grid so the row shows the new total.
                    loadAdpter.notifyDataSetChanged();
                    if (dlgm != null) {
                        dlgm.dismiss();
                    }
                } else {
                    ToastUtils.showCustomToast(BrandFullActivity.this, "当前库存不足!");
                }

            }
        });
        // The layout parameters are set after show, on the already attached content view.
        dlgm.setContentView(view);
        dlgm.show();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AOneApplication.getScreenWidth()
                - OtherUtils.dip2px(context, 75), -2);
        view.setLayoutParams(params);
        return dlgm;
    }

    /**
     * Sends a JSON array with one SellerWarexx (id and num) as "sellerWarexx" with tag 10.
     * editJson handles the reply.
     */
    public void editShopCar(int id, String num) {
        list.clear();
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        SellerWarexx sellerWarexx = new SellerWarexx();
        sellerWarexx.id = id;
        sellerWarexx.num = num;
        list.add(sellerWarexx);
        myPostUtil.pS("sellerWarexx", JSON.toJSONString(list));
        myPostUtil.post(Constans.editShopCar, this, 10, this, true);
    }

    /**
     * Sends the new cart quantity for one SKU with tag 10. The reduce button passes the lowered
     * total as addQty, and editJson adds 1 back if the reply is not accepted.
     */
    public void editShopCar(String goodsId, String addQty, int skuId) {  //编辑购物车商品数量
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
     * Records the amount before posting so buyJson can subtract it if the add fails. The reply
     * arrives with tag 9.
     */
    public void addShopCar(String goodsId, String addQty, int skuId) {  //添加商品到购物车
        lastAddQty = MyUtils.parseInt(addQty);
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
     * Asks for the cart count with tag 1. It runs on start and again after each accepted add, edit
     * or delete so the badge follows the server.
     */
    public void getShopCarList() {                  //获取购物车原数量
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        MyUtils.commonParameter(myPostUtil);
        myPostUtil.pS("siteId", String.valueOf(1));
        myPostUtil.post(Constans.getShopCarCount, this, 1, this, false);
    }

    /**
     * Every reply ends the refresh animation. An empty reply shows a failure toast; for a later
     * list page it also steps peagNo back, so the next pull-up asks for the same page again.
     */
    @Override
    public void returnJsonResult(String result, int tag) {
        if (gvPic != null)
            gvPic.onRefreshComplete();
        if (MyUtils.isEmptyString(result)) {
            if (tag == 3 && peagNo > 1) {
                peagNo--;
            }
            ToastUtils.showCustomToast(this, "获取数据失败");
            return;
        }
        switch (tag) {
            case 1://购物车数量
                try {
                    // The badge shows the count from "data": over 99 it reads "99+", otherwise the
                    // number padded with spaces. It is hidden for 0 or when the code is not
                    // "10000". Parse errors are caught and printed, and the badge is left
                    // unchanged.
                    JSONObject jo = JSON.parseObject(result);
                    if (jo != null && jo.getString("code").equals(
                            "10000") && jo.getString("data") != null) {
                        int number = Integer.parseInt(jo.getString("data"));
                        if (number > 0) {
                            tv_dian.setVisibility(View.VISIBLE);
                            if (number > 99) {
                                tv_dian.setText("99+");
                            } else {
                                tv_dian.setText(" " + number + " ");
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
            case 3:
                // Page 1 replaces the rows and later pages append. If no rows exist at all, the
                // empty panel r_shop shows and the grid and count panel hide. The adapter is
                // created on the first non-empty reply and only notified afterwards.
                BrandActivityResult product = JSON.parseObject(result, BrandActivityResult.class);
                if (product.getCode().equals("10000")) {
                    if (peagNo == 1) {
                        sellerWareList.clear();
                    }
                    sellerWareList.addAll(product.getData().getRows());
                    if (sellerWareList.size() == 0) {
                        r_shop.setVisibility(View.VISIBLE);
                        gvPic.setVisibility(View.GONE);
                        r_shop_num.setVisibility(View.GONE);
                    } else {
                        r_shop_num.setVisibility(View.VISIBLE);
                        r_shop.setVisibility(View.GONE);
                        gvPic.setVisibility(View.VISIBLE);
                        if (loadAdpter == null) {
                            loadAdpter = new LoadAdpter();
                            gvPic.setAdapter(loadAdpter);
                        } else {
                            loadAdpter.notifyDataSetChanged();
                        }
                        // A page with fewer rows than pageSize ends paging. Example: pageSize 10
                        // and page 3 returns 4 rows, so peagNo becomes 1 and pull-up is disabled
                        // until the next pull-down.
                        if (pageSize > product.getData().getRows().size()) {
                            peagNo = 1;
                            gvPic.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                } else if (peagNo > 1) {
                    peagNo--;
                }
                break;

            case 9://增加购物车
                buyJson(result);
                break;
            case 21://删除购物车
                deleteJson(result);
                break;
            case 10://编辑购物车
                editJson(result);
                break;
        }
    }

    /**
     * On code "10000" the returned cartId goes onto the pending row, the badge is refreshed and
     * the returned skuId, num and shopcartId go to MyUtils.addEditShops, whose errors are caught.
     * The cart_pos bounds check skips the row when the list has since shrunk, for example after a
     * pull-down.
     */
    private void buyJson(String result) {
        JSONObject jo = JSON.parseObject(result);
        if (jo != null && jo.getString("code").equals("10000")) {
            if (cart_pos < sellerWareList.size()) {
                sellerWareList.get(cart_pos).cartId = jo.getJSONObject("data").getString("cartId");
            }
            getShopCarList();
            try {
                MyUtils.addEditShops(this, jo.getJSONObject("data")
                                .getString("skuId"),
                        Integer.parseInt(jo.getJSONObject("data")
                                .getString("num")), jo.getJSONObject(
                                "data").getString("shopcartId"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // On failure the row is lowered by the amount that was sent. Example: "5" becomes
            // "2" after a failed add of 3.
            if (cart_pos < sellerWareList.size()) {
                int a = MyUtils.parseInt(sellerWareList.get(cart_pos).shopcartQty);
                sellerWareList.get(cart_pos).shopcartQty = "" + (a - lastAddQty);
                loadAdpter.notifyDataSetChanged();
            }
            ToastUtils.showCustomToast(this, jo.getString("message"));
        }
    }

    /**
     * On code "10000" the badge is refreshed and the deleted SKU is reported to
     * MyUtils.addEditShops with quantity 0. Otherwise the row gets ReNum back. Example: a row at 3
     * with start quantity 3 was set to 0 by reduce; a failed delete shows 3 again.
     */
    private void deleteJson(String result) {
        JSONObject jo = JSON.parseObject(result);
        if (jo != null && jo.getString("code").equals("10000")) {
            getShopCarList();
            try {
                MyUtils.addEditShops(this, ReWareId, 0, ReCartId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (cart_pos < sellerWareList.size()) {
                sellerWareList.get(cart_pos).shopcartQty = "" + ReNum;
                loadAdpter.notifyDataSetChanged();
            }
            ToastUtils.showCustomToast(this, jo.getString("message"));
        }
    }

    /**
     * The accepted path matches buyJson except that no cartId is stored on the row.
     */
    private void editJson(String result) {
        JSONObject jo = JSON.parseObject(result);
        if (jo != null && jo.getString("code").equals("10000")) {
            getShopCarList();
            try {
                MyUtils.addEditShops(this, jo.getJSONObject("data")
                                .getString("skuId"),
                        Integer.parseInt(jo.getJSONObject("data")
                                .getString("num")), jo.getJSONObject(
                                "data").getString("shopcartId"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // The reduce lowered the row by one before sending; put it back.
            if (cart_pos < sellerWareList.size()) {
                int a = MyUtils.parseInt(sellerWareList.get(cart_pos).shopcartQty);
                sellerWareList.get(cart_pos).shopcartQty = "" + (a + 1);
                loadAdpter.notifyDataSetChanged();
            }
            ToastUtils.showCustomToast(this, jo.getString("message"));
        }
    }


    /**
     * Drags the floating cart by rewriting its margins. Returning false lets the view still handle
     * the event, so a tap reaches onClick. Returning true at ACTION_UP swallows the click.
     * Example: held 500 ms and moved 50 px, no click; held 150 ms, the click fires whatever the
     * movement.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw coordinates are relative to the screen, so they stay steady while the view itself
        // moves.
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) v
                        .getLayoutParams();
                // Offset of the touch from the cart's top-left margin, kept through the whole
                // drag.
                xDelta = X - lParams.leftMargin;
                yDelta = Y - lParams.topMargin;
                DownX = event.getRawX();
                DownY = event.getRawY();
                moveX = 0;
                moveY = 0;
                currentMS = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_UP:
                // Both conditions are needed to treat the gesture as a drag: longer than 200 ms
                // and more than 20 px on one axis.
                if (System.currentTimeMillis() - currentMS > 200) {
                    if (moveX > 20 || moveY > 20)
                        return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v
                        .getLayoutParams();
                // New margins keep the same offset from the finger that was taken at ACTION_DOWN.
                int lef = X - xDelta;
                int to = Y - yDelta;
                // Accumulates the path length from on-screen coordinates. The reset on
                // ACTION_DOWN starts each gesture from zero.
                moveX = moveX + Math.abs(event.getRawX() - DownX);
                moveY = moveY + Math.abs(event.getRawY() - DownY);
                DownX = event.getRawX();
                DownY = event.getRawY();
                layoutParams.leftMargin = lef;
                layoutParams.topMargin = to;
                v.setLayoutParams(layoutParams);
                break;
        }
        // Runs for every touch event, whichever branch was taken.
        r_shop_num.invalidate();
        return false;
    }

    /**
     * Grid adapter over sellerWareList. Each cell shows a product with price, promotion rule and
     * cart controls. Its click handlers change the row bean, update the cell, and start the
     * matching cart request.
     */
    public class LoadAdpter extends BaseAdapter {
        int width = AOneApplication.getScreenWidth() * 1 / 2;

        @Override
        public int getCount() {
            // Reads the live list, so every change to sellerWareList must be followed by
            // notifyDataSetChanged.
            return sellerWareList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return sellerWareList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // The item id is just the position.
            return arg0;
        }

        @Override
        public View getView(final int arg0, View arg1, ViewGroup arg2) {
            ViewHold viewHold;
            if (arg1 == null) {
                arg1 = LayoutInflater.from(BrandFullActivity.this).inflate(
                        R.layout.item_product_brand, null);
                viewHold = new ViewHold();
                viewHold.ivImg = (ImageView) arg1.findViewById(R.id.iv_pic);
                viewHold.tv_title = (TextView) arg1.findViewById(R.id.tv_title);
                viewHold.tv_price = (TextView) arg1.findViewById(R.id.tv_price);
                viewHold.tv_yunfei = (TextView) arg1.findViewById(R.id.tv_yunfei);
                viewHold.tv_old_price = (TextView) arg1
                        .findViewById(R.id.tv_old_price);
                viewHold.tv_danwei = (TextView) arg1.findViewById(R.id.tv_danwei);
                viewHold.iv_reduce = (ImageView) arg1.findViewById(R.id.iv_reduce);
                viewHold.iv_add = (ImageView) arg1.findViewById(R.id.iv_add);
                viewHold.tv_tiaojian = (TextView) arg1.findViewById(R.id.tv_tiaojian);
                viewHold.tv_input_number = (TextView) MyUtils.getViewFromVH(arg1, R.id.tv_input_number);
                viewHold.r_shop = (RelativeLayout) arg1.findViewById(R.id.r_shop);
                viewHold.r_emty_b = (RelativeLayout) arg1.findViewById(R.id.r_emty_b);
                viewHold.r_old_price = (RelativeLayout) arg1.findViewById(R.id.r_old_price);
                arg1.setTag(viewHold);
            } else {
                viewHold = (ViewHold) arg1.getTag();
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHold.ivImg.getLayoutParams();
            final SellerWare relatedList = sellerWareList.get(arg0);
            if (!TextUtils.isEmpty(relatedList.goodsImg)) {
                // The image tag holds the last loaded file name, so a recycled cell showing the
                // same product skips this load.
                if (!relatedList.goodsImg.equals(viewHold.ivImg.getTag())) {
                    UILUtils.displayImage(BrandFullActivity.this, "http://shop.example:8118/upload/"
                            + relatedList.goodsImg, viewHold.ivImg);
                    viewHold.ivImg.setTag(relatedList.goodsImg);
                }
            }
            if (!TextUtils.isEmpty(relatedList.goodsImg)) {
                UILUtils.displayImage(BrandFullActivity.this, "http://shop.example:8118/upload/"
                        + relatedList.goodsImg, viewHold.ivImg);
            }
            // Stock of 0 or less hides the cart controls and shows the sold-out panel r_emty_b.
            if (relatedList.stock <= 0) {
                viewHold.r_shop.setVisibility(View.GONE);
                viewHold.r_emty_b.setVisibility(View.VISIBLE);
            } else {
                viewHold.r_shop.setVisibility(View.VISIBLE);
                viewHold.r_emty_b.setVisibility(View.GONE);
            }
            viewHold.tv_title.setText(relatedList.getGoodsName());
            viewHold.tv_danwei.setText("/" + relatedList.unitName);
            // With no login token the plain price is shown. Logged-in users see the discount
            // price, and the member price appears as an old price only when the two differ after
            // MyUtils.format10.
            if (TextUtils.isEmpty(SPUtils.getTK())) {
                viewHold.tv_price.setText("¥ " + MyUtils.format1(relatedList.getPrice() + ""));
            } else {
                viewHold.tv_price.setText("¥ " + MyUtils.format1(relatedList.discountPrice));
                if (MyUtils.format10(relatedList.memberPrice).doubleValue()==
                        MyUtils.format10(relatedList.discountPrice).doubleValue()) {
                    viewHold.tv_old_price.setText("¥ " + MyUtils.format1(relatedList.memberPrice));
                    viewHold.tv_old_price.setVisibility(View.GONE);
                    viewHold.r_old_price.setVisibility(View.GONE);
                } else {
                    viewHold.tv_old_price.setVisibility(View.VISIBLE);
                    viewHold.tv_old_price.setText("¥ " + MyUtils.format1(relatedList.memberPrice));
                    viewHold.r_old_price.setVisibility(View.VISIBLE);
                }
            }
            // Only the first promotion rule is shown, as its threshold and discount.
            if (relatedList.ruleConditions != null && relatedList.ruleConditions.size() > 0) {
                viewHold.tv_tiaojian.setVisibility(View.VISIBLE);
                viewHold.tv_tiaojian.setText("满" + relatedList.ruleConditions.get(0).getConditions() + "减"
                        + relatedList.ruleConditions.get(0).getDiscountPrice());
            } else {
                viewHold.tv_tiaojian.setVisibility(View.GONE);
            }
            // An empty cart quantity is written back into the bean as "0", so later parseInt calls
            // on it succeed.
            if (TextUtils.isEmpty(relatedList.shopcartQty)) {
                relatedList.shopcartQty = "0";
                viewHold.tv_input_number.setText("" + relatedList.shopcartQty);
            } else {
                viewHold.tv_input_number.setText("" + relatedList.shopcartQty);
            }
            // MyUtils.HidingUI gets the shown quantity along with the minus, plus and number
            // views.
            MyUtils.HidingUI(viewHold.tv_input_number.getText().toString(),
                    viewHold.iv_reduce, viewHold.iv_add, viewHold.tv_input_number);
            viewHold.tv_yunfei.setVisibility(View.GONE);

            final ViewHold finalViewHold = viewHold;
            // Reduce works only when MyUtils.OftenClick() returns true and sends users without a
            // token to LoginActivity. The target is the current quantity minus one; below 0 it
            // only shows a toast.
            viewHold.iv_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (MyUtils.OftenClick()) {
                        if (TextUtils.isEmpty(SPUtils.getTK())) {
                            Intent intent = new Intent(BrandFullActivity.this,
                                    LoginActivity.class);
                            startActivity(intent);
                        } else {
                            MyUtils.hideIMM(v);
                            // Example with start quantity 3: quantity 3 gives 2, which is below 3,
                            // so the whole line is deleted. Quantity 5 gives 4, which is sent
                            // through editShopCar.
                            int number = MyUtils.parseInt(relatedList.shopcartQty) - 1;
                            if (number < 0) {
                                ToastUtils.showCustomToast(BrandFullActivity.this,
                                        "请选择至少一件商品");
                                return;
                            } else if (number < relatedList.startQty || number == 0) {
                                ReCartId = relatedList.shopcartId;
                                ReWareId = relatedList.skuId + "";
                                ReNum = Integer.parseInt(relatedList.shopcartQty);
                                relatedList.shopcartQty = "0";
                                cart_pos = arg0;
                                finalViewHold.tv_input_number.setText("" + relatedList.shopcartQty);
                                MyUtils.HidingUI(finalViewHold.tv_input_number.getText().toString(),
                                        finalViewHold.iv_reduce, finalViewHold.iv_add, finalViewHold.tv_input_number);
                                deleteSingleShopCar(relatedList.skuId);
                            } else {
                                cart_pos = arg0;
                                relatedList.shopcartQty = "" + number;
                                finalViewHold.tv_input_number.setText(""
                                        + relatedList.shopcartQty);
                                editShopCar("" + relatedList.getGoodsId(),
                                        relatedList.shopcartQty,
                                        relatedList.skuId);
                            }
                        }
                    }
                }
            });
            // Add has the same click and login gates as reduce. It either raises the quantity to
            // the start quantity or adds one, and any other case shows DialogUtil.Alert.
            viewHold.iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (MyUtils.OftenClick()) {
                        if (TextUtils.isEmpty(SPUtils.getTK())) {
                            Intent intent = new Intent(BrandFullActivity.this,
                                    LoginActivity.class);
                            startActivity(intent);
                        } else {
                            MyUtils.hideIMM(v);
                            int number = MyUtils.parseInt(relatedList.shopcartQty);
                            // First branch: the cart is below the start quantity, which stock can
                            // cover, so the row jumps to the start quantity and only the
                            // difference is sent. Example: start quantity 3, cart 0, sends "3".
                            // Second branch: one more fits in stock and stock exceeds the start
                            // quantity, so "1" is sent. With stock 3, start quantity 3 and cart 3,
                            // neither branch applies and the alert shows.
                            if (relatedList.startQty <= Integer.parseInt(""
                                    + relatedList.stock)
                                    && number < relatedList.startQty) {
                                //第一次点击的判断
                                relatedList.shopcartQty = "" + relatedList.startQty;
                                finalViewHold.tv_input_number.setText(""
                                        + relatedList.shopcartQty);
                                // The image's position in the window is where the fly-to-cart
                                // animation toward iv_shop begins.
                                int[] location = new int[2];
                                finalViewHold.ivImg.getLocationInWindow(location);
                                AnimationUtilsTool.playAnimation_simlar(location, BrandFullActivity.this,
                                        relatedList.goodsImg, iv_shop, 120);
                                cart_pos = arg0;
                                MyUtils.HidingUI(finalViewHold.tv_input_number.getText().toString(),
                                        finalViewHold.iv_reduce, finalViewHold.iv_add, finalViewHold.tv_input_number);
                                addShopCar("" + relatedList.getGoodsId(),
                                        (relatedList.startQty - number) + "", relatedList.skuId);
                            } else if ((number + 1) <= Integer.parseInt("" + relatedList.stock)
                                    && Integer.parseInt("" + relatedList.stock) > relatedList.startQty) {
                                int[] location = new int[2];
                                finalViewHold.ivImg.getLocationInWindow(location);
                                AnimationUtilsTool.playAnimation_simlar(location, BrandFullActivity.this,
                                        relatedList.goodsImg, iv_shop, 120);
                                relatedList.shopcartQty = (number + 1) + "";
                                finalViewHold.tv_input_number.setText("" + relatedList.shopcartQty);
                                cart_pos = arg0;
                                MyUtils.HidingUI(finalViewHold.tv_input_number.getText().toString(),
                                        finalViewHold.iv_reduce, finalViewHold.iv_add, finalViewHold.tv_input_number);
                                addShopCar("" + relatedList.getGoodsId(), "1", relatedList.skuId);
                            } else {
                                DialogUtil.Alert(BrandFullActivity.this);
                            }
                        }
                    }
                }
            });
            final ViewHold finalViewHold1 = viewHold;
            // Tapping the cell opens ProductActivity with the goods id and the SKU id as strings.
            arg1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent it = new Intent(BrandFullActivity.this, ProductActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", relatedList.getGoodsId());
                    bundle.putString("skuId", relatedList.skuId + "");
                    it.putExtras(bundle);
                    startActivity(it);
                }
            });

            // Tapping the quantity opens the dialog with count reset to 1. It points pos_ware and
            // cart_pos at this row so the OK button and the add reply act on it, and passes the
            // price text shown in the cell.
            finalViewHold.tv_input_number.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    count = 1;
                    pos_ware = arg0;
                    cart_pos = arg0;
                    creatiShiDialog(BrandFullActivity.this, finalViewHold1.tv_price.getText().toString());
                }
            });
            return arg1;
        }

        /**
         * Holds the child views of one cell so rebinding needs no further findViewById calls.
         */
        class ViewHold {
            ImageView ivImg, iv_reduce, iv_add;
            TextView tv_title, tv_price, tv_yunfei, tv_old_price, tv_danwei,
                    tv_tiaojian, tv_input_number;
            RelativeLayout r_shop, r_emty_b, r_old_price;
        }
    }
}
