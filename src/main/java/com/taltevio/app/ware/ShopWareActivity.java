/*
 * Shows a pull-to-refresh grid of a brand's discounted wares, loaded page by page from the server,
 * and lets the user change each ware's cart quantity with plus and minus buttons or a quantity
 * dialog. Every request goes out through MyPostUtil.post with a numeric result id, and every reply
 * comes back into returnJsonResult, which switches on that id: 1 cart count, 3 list page, 9 add,
 * 10 edit, 21 delete. Cart actions update the row before the server answers and record the row in
 * cart_pos, plus the earlier quantity for deletes, so the reply handler can store the new cart id
 * or roll the row back. A floating cart button can be dragged around the screen through onTouch,
 * and a plain tap on it finishes this and other tracked activities.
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

public class ShopWareActivity extends BaseActivity implements MyPostUtil.OnJsonResultListener, View.OnClickListener, View.OnTouchListener {

    /**
     * Floating cart button, placed near the bottom-right corner in inUI, moved by onTouch and
     * handled as a tap in onClick.
     */
    RelativeLayout r;// 购物车
    /**
     * Badge over the cart button that shows the cart item count from the result-id 1 reply.
     */
    TextView tv_dian;

    /**
     * Empty-state panel, shown instead of the grid when the list reply holds no wares.
     */
    RelativeLayout r_shop;

    /**
     * Shown only while the grid has wares, and invalidated after each drag step of the cart
     * button.
     */
    RelativeLayout r_shop_num;

    /**
     * Backs the grid adapter, which reads it live; page 1 replaces its contents and later pages
     * append, and onDestroy sets it to null.
     */
    List<SellerWare> sellerWareList = new ArrayList<>();

    /**
     * Last raw touch position; each move step adds the distance from here to moveX and moveY, then
     * updates it.
     */
    private float DownX;
    private float DownY;
    private float moveX;
    private float moveY;


    /**
     * Offset between the finger and the button's margins at touch-down, so the button keeps the
     * same spot under the finger while dragged.
     */
    private int xDelta;
    private int yDelta;
    /**
     * Time of the last touch-down, used on release to tell a drag from a tap.
     */
    long currentMS;

    /**
     * Current page, starting at 1; pull-up raises it, a failed page reply lowers it again and a
     * short page resets it to 1.
     */
    private int peagNo = 1;
    /**
     * Rows asked for per page; a reply with fewer rows than this is taken as the last page.
     */
    private int pageSize = 10;
    PullToRefreshGridView gvPic;

    LoadAdpter loadAdpter;
    /**
     * Quantity chosen in the dialog; set to 1 when the dialog opens, then changed by its plus and
     * minus buttons or by typing.
     */
    private int count = 0;
    /**
     * Edit field of the most recently built dialog, replaced each time creatiShiDialog runs.
     */
    EditText et_input_number;
    /**
     * Read from the intent and sent as the "id" parameter of every list request.
     */
    private String brandId;
    private String id;

    /**
     * Target view of the fly-to-cart animation played by the add button.
     */
    ImageView iv_shop;

    boolean flag;

    /**
     * Reused body for editShopCar; it is cleared on each call, so it always holds exactly one
     * entry when sent.
     */
    List<SellerWarexx> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inUI, because inUI looks up all views by id.
        setContentView(R.layout.activity_brand_full);
        inUI();
    }


    /**
     * Asks the server to delete the given cart entries; the reply comes back as result id 21. The
     * reduce button sets the row to 0 and records ReNum, ReCartId and ReWareId before calling
     * this.
     */
    public void deleteSingleShopCar(String ids) {
        MyPostUtil postUtil = MyUtils.creat();
        postUtil.pS("ids", String.valueOf(ids));
        postUtil.post(Constans.deleteShopCar, this, 21, this, true);
    }

    @Override
    protected void onDestroy() {
        // Swaps in an empty layout and drops view and list references; the try keeps any failure
        // here from skipping super.onDestroy. The list reply checks sellerWareList for null
        // because of this.
        try {
            setContentView(R.layout.view_null);
            r = null;
            r_shop_num = null;
            list = null;
            iv_shop = null;
            tv_dian = null;
            gvPic = null;
            loadAdpter = null;
            et_input_number = null;
            sellerWareList = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    private void inUI() {
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_titleitem)).setText("活动列表");
        try {
            // A missing extra just leaves id null.
            id = getIntent().getStringExtra("id");
        } catch (Exception e) {
            e.printStackTrace();

        }

        brandId = getIntent().getStringExtra("brandId");
        r_shop = (RelativeLayout) findViewById(R.id.r_shop);
        gvPic = (PullToRefreshGridView) findViewById(R.id.gv_pic);
        r_shop_num = (RelativeLayout) findViewById(R.id.r_shop_num);
        r = (RelativeLayout) findViewById(R.id.r);
        // BOTH enables pull-down refresh and pull-up loading; a short last page later narrows this
        // to pull-down only.
        gvPic.setMode(PullToRefreshBase.Mode.BOTH);
        iv_shop = (ImageView) findViewById(R.id.iv_shop);

        // Places the cart button 200 px left of the screen's right edge and 250 px above its
        // bottom; on a 1080 x 1920 screen that is leftMargin 880 and topMargin 1670.
        RelativeLayout.LayoutParams layoutParams_jiesuan = (RelativeLayout.LayoutParams) r.getLayoutParams();
        layoutParams_jiesuan.leftMargin = AOneApplication.getScreenWidth() - 200;
        layoutParams_jiesuan.topMargin = AOneApplication.getScreenHeight() - 250;
        r.setLayoutParams(layoutParams_jiesuan);
        r_shop_num.invalidate();
        r.setOnClickListener(this);
        r.setOnTouchListener(this);
        tv_dian = (TextView) findViewById(R.id.tv_dian);

        // Pull-down starts over at page 1 and turns pull-up back on, since a short last page may
        // have switched it off; pull-up asks for the next page.
        gvPic.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                gvPic.setMode(PullToRefreshBase.Mode.BOTH);
                // The grid is emptied at once, so no stale rows stay visible while page 1 loads.
                sellerWareList.clear();
                if (loadAdpter != null) {
                    loadAdpter.notifyDataSetChanged();
                }
                peagNo = 1;
                getList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                peagNo++;
                getList();
            }
        });
        // Both requests start together, and their replies arrive separately under ids 1 and 3.
        getShopCarList();//查询购物车个数
        getList();
    }


    /**
     * Requests page peagNo of pageSize rows for brandId; the reply is handled as result id 3.
     */
    private void getList() {
        MyPostUtil postUtil = MyUtils.creat();
        postUtil.pS("token", SPUtils.getTK());
        postUtil.pS("page", String.valueOf(peagNo));
        postUtil.pS("rows", String.valueOf(pageSize));
        postUtil.pS("id", String.valueOf(brandId));
        MyUtils.commonParameter(postUtil);
        postUtil.post(Constans.getSubActiviInfo, this, 3, this, false);
    }

    @Override
    public void onClick(View v) {
        // Handles the title back button, the floating cart button and the dialog's plus and minus
        // views, which creatiShiDialog registers with this activity.
        switch (v.getId()) {
            case R.id.ima_title_back://返回
                finish();
                break;
            case R.id.r:
                // This runs only for a tap, because onTouch consumes the release that ends a drag,
                // so the view never reports it as a click.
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
            // The plus button has no upper bound here; stock is checked only when the dialog is
            // confirmed.
            case R.id.tv_add:
                count++;
                et_input_number.setText(count + "");
                break;
            case R.id.tv_reduce:
                // Minus never takes the count below 1; for example 3 becomes 2, while at 1 a toast
                // is shown instead.
                if (count > 1) {
                    count--;
                    et_input_number.setText(count + "");
                } else {
                    ToastUtils.showCustomToast(ShopWareActivity.this, "购买数量必须大于1");
                }
                break;
        }
    }


    /**
     * 输入确认弹窗
     */
    public Dialog creatiShiDialog(Activity activity) {
        // Builds the quantity dialog for row pos_ware, so pos_ware must be set before this is
        // called, as the quantity click on a row does together with count and cart_pos.
        Dialog dlgm = new Dialog(activity, R.style.mydlgstyle);
        View mView = LayoutInflater.from(activity).inflate(R.layout.input_dlg, null);
        TextView tv_message = (TextView) mView.findViewById(R.id.tv_message);

        TextView tv_reduce = (TextView) mView.findViewById(R.id.tv_reduce);
        TextView tv_price = (TextView) mView.findViewById(R.id.tv_price);
        TextView tv_stock = (TextView) mView.findViewById(R.id.tv_stock);
        tv_price.setText("¥ " + MyUtils.format1("" + sellerWareList.get(pos_ware).price));
        tv_stock.setText("库存 " + sellerWareList.get(pos_ware).virtualQty);

        et_input_number = (EditText) mView.findViewById(R.id.et_input_number);
        et_input_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field leaves count at its last value, so clearing the text does not
                // reset it.
                if (!TextUtils.isEmpty(et_input_number.getText().toString())) {
                    count = Integer.parseInt(et_input_number.getText().toString());
                }
            }
        });

        tv_reduce.setOnClickListener(this);
        TextView tv_add = (TextView) mView.findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        TextView tv_dlg_title = (TextView) mView.findViewById(R.id.tv_dlg_title);
        TextView tv_cancle = (TextView) mView.findViewById(R.id.tv_cancle);
        TextView tv_ok = (TextView) mView.findViewById(R.id.tv_ok);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dlgm) {
                    dlgm.dismiss();
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new row total is the current row quantity plus the dialog count; for example
                // num "2" and count 3 give 5.
                int num = Integer.parseInt(sellerWareList.get(pos_ware).num) + count;
                // Both accepting branches require the total to fit in stock, so any total above
                // virtualQty reaches the stock toast. A total below startNum gets a toast naming
                // the shortfall; for example startNum 10, total 5 and virtualQty 20 report 5
                // short.
                if (num <= Integer.parseInt("" + sellerWareList.get(pos_ware).virtualQty) && sellerWareList.get(pos_ware).startNum > num) {
                    ToastUtils.showCustomToast(ShopWareActivity.this, "商品起订量" + sellerWareList.get(pos_ware).startNum + MyUtils.unit1(sellerWareList.get(pos_ware).unit) + "还差" + (sellerWareList.get(pos_ware).startNum - num) + MyUtils.unit1(sellerWareList.get(pos_ware).unit));
                } else if (num <= Integer.parseInt("" + sellerWareList.get(pos_ware).virtualQty)) {
                    // Only the dialog count is sent to the server, since the cart already holds
                    // the earlier quantity. The row then shows the combined total.
                    addShopCar("" + sellerWareList.get(pos_ware).id, String.valueOf(count));
                    // The row shows the new total before the server answers; result id 9 takes
                    // ReAddNum off again if the add fails.
                    sellerWareList.get(pos_ware).num = String.valueOf(num);
                    loadAdpter.notifyDataSetChanged();
                    if (dlgm != null) {
                        dlgm.dismiss();
                    }
                } else {
                    ToastUtils.showCustomToast(ShopWareActivity.this, "当前库存不足!");
                }

            }
        });
        // The width is set after show: the screen width less 75 dp, with the height wrapping the
        // content.
        dlgm.setContentView(mView);
        dlgm.show();
        mView.setLayoutParams(new FrameLayout.LayoutParams(AOneApplication.getScreenWidth()
                - OtherUtils.dip2px(activity, 75.0F), FrameLayout.LayoutParams.WRAP_CONTENT));
        return dlgm;
    }

    /**
     * 修改购物车
     */
    public void editShopCar(int creatId, String number) {
        // Sends the row's new total, not a difference, as a one-entry JSON array of SellerWarexx
        // holding the cart id and quantity; the reply is handled as result id 10.
        list.clear();
        MyPostUtil postUtil = MyUtils.creat();
        postUtil.pS("token", SPUtils.getTK());
        SellerWarexx sellerWarexx = new SellerWarexx();
        sellerWarexx.id = creatId;
        sellerWarexx.num = number;
        list.add(sellerWarexx);
        String jsonlist = JSON.toJSONString(list);
        postUtil.pS("sellerWarexx", jsonlist);
        postUtil.post(Constans.editShopCar, this, 10, this, true);
    }

    /**
     * 获取购物车商品数量
     */

    public void getShopCarList() {
        // Asks for the cart item count with siteId 1; the reply drives the badge through result id
        // 1.
        MyPostUtil postUtil = MyUtils.creat();
        postUtil.pS("token", SPUtils.getTK());
        MyUtils.commonParameter(postUtil);
        postUtil.pS("siteId", String.valueOf(1));
        postUtil.post(Constans.getShopCarCount, this, 1, this, false);
    }

    /**
     * ReNum, ReCartId and ReWareId hold the row's state just before a delete, so result id 21 can
     * report it on success or restore the quantity on failure.
     */
    private int ReNum;
    private String ReCartId;
    private String ReWareId;
    /**
     * Quantity sent by the latest add, which result id 9 takes back off the row if the add fails.
     */
    private int ReAddNum;

    /**
     * 购物车添加
     */
    public void addShopCar(String id, String num) {
        // num is the amount to add, not the new total, and is kept in ReAddNum for rollback; the
        // reply is handled as result id 9.
        MyPostUtil postUtil = MyUtils.creat();
        ReAddNum = MyUtils.parseInt(num);
        postUtil.pS("num", num);
        postUtil.pS("token", SPUtils.getTK());
        postUtil.pS("goodsId", id);
        MyUtils.commonParameter(postUtil);
        postUtil.post(Constans.addShopCar, this, 9, this, true);
    }

    @Override
    public void returnJsonResult(String jsonString, int resultId) {
        // Every reply ends the pull-to-refresh animation, whatever its id.
        if (gvPic != null) {
            gvPic.onRefreshComplete();
        }
        if (MyUtils.isEmptyString(jsonString)) {
            // A failed page request steps peagNo back, so the next pull-up asks for the same page
            // again; for example a failure at page 3 leaves 2, and the next pull-up asks for 3.
            if (resultId == 3 && peagNo > 1) {
                peagNo--;
            }
            ToastUtils.showCustomToast(this, "获取数据失败");
            return;
        }
        JSONObject json;
        switch (resultId) {
            // Cart count reply: above 99 the badge reads "99+", from 1 to 99 it shows the number
            // padded with spaces, and zero or a non-success reply hides it.
            case 1:
                try {
                    json = JSON.parseObject(jsonString);
                    if (json != null && json.getString("code").equals("10000") && json.getString("data") != null) {
                        // A non-numeric count throws and is caught below, which leaves the badge
                        // as it was.
                        int shopCarNum = Integer.parseInt(json.getString("data"));
                        if (shopCarNum > 0) {
                            tv_dian.setVisibility(View.VISIBLE);
                            if (shopCarNum > 99) {
                                tv_dian.setText("99+");
                            } else {
                                tv_dian.setText(" " + shopCarNum + " ");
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
                // List page reply, for page peagNo.
                BrandActivityResult result = JSON.parseObject(jsonString, BrandActivityResult.class);
                if (result.getCode().equals("10000") && sellerWareList != null) {
                    // Page 1 replaces the list, covering a first load after a refresh; later pages
                    // append.
                    if (peagNo == 1) {
                        sellerWareList.clear();
                    }
                    sellerWareList.addAll(result.getData().getFavourableWareList());
                    // An empty result shows the empty-state panel and hides the grid and the cart
                    // count area.
                    if (sellerWareList.size() == 0) {
                        r_shop.setVisibility(View.VISIBLE);
                        gvPic.setVisibility(View.GONE);
                        r_shop_num.setVisibility(View.GONE);

                    } else {
                        r_shop_num.setVisibility(View.VISIBLE);
                        r_shop.setVisibility(View.GONE);
                        gvPic.setVisibility(View.VISIBLE);
                        // The adapter is created once, on the first non-empty page, and after that
                        // only notified.
                        if (loadAdpter == null) {
                            loadAdpter = new LoadAdpter();
                            gvPic.setAdapter(loadAdpter);
                        } else {
                            loadAdpter.notifyDataSetChanged();
                        }

                        // A short page ends paging; for example 4 rows against pageSize 10 reset
                        // peagNo to 1 and leave only pull-down refresh.
                        if (pageSize > result.getData().getFavourableWareList().size()) {
                            peagNo = 1;
                            gvPic.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                } else if (peagNo > 1) {
                    peagNo--;
                }

                break;
            // Add reply: on success the returned cartId is stored on row cart_pos so later minus
            // taps can edit that cart entry, the badge is refreshed and the returned ware id,
            // quantity and cart id are passed to MyUtils.addEditShops.
            case 9:
                json = JSON.parseObject(jsonString);
                if (json != null &&
                        json.getString("code").equals("10000")) {
                    // The index is checked against the list size because a refresh may have
                    // replaced the list since the request was sent.
                    if (cart_pos < sellerWareList.size()) {
                        sellerWareList.get(cart_pos).cartId = json.getJSONObject("data").getString("cartId");
                    }
                    getShopCarList();
                    try {
                        MyUtils.addEditShops(this, json.getJSONObject("data").getString("sellerWareId"), Integer.parseInt(json.getJSONObject("data").getString("num")), json.getJSONObject("data").getString("cartId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On a failed add the row count is lowered by the amount that was sent.
                    if (cart_pos < sellerWareList.size()) {
                        // For example a row at 3 raised to 5 by an add of 2 goes back to 3.
                        int oldNum = MyUtils.parseInt(sellerWareList.get(cart_pos).num);
                        sellerWareList.get(cart_pos).num = "" + (oldNum - ReAddNum);
                        loadAdpter.notifyDataSetChanged();
                    }
                    ToastUtils.showCustomToast(this, json.getString("message"));
                }
                break;
            // Edit reply: success refreshes the badge and passes the returned values to
            // MyUtils.addEditShops, and failure undoes the single-step reduce.
            case 10:
                json = JSON.parseObject(jsonString);
                if (json != null &&
                        json.getString("code").equals("10000")) {
                    getShopCarList();
                    try {
                        MyUtils.addEditShops(this, json.getJSONObject("data").getString("sellerWareId"), Integer.parseInt(json.getJSONObject("data").getString("num")), json.getJSONObject("data").getString("cartId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The reduce lowered the row by one before sending; put it back.
                    if (cart_pos < sellerWareList.size()) {
                        int oldNum = MyUtils.parseInt(sellerWareList.get(cart_pos).num);
                        sellerWareList.get(cart_pos).num = "" + (oldNum + 1);
                        loadAdpter.notifyDataSetChanged();
                    }
                    ToastUtils.showCustomToast(this, json.getString("message"));
                }
                break;
            // Delete reply: success reports quantity 0 for the saved ware and cart ids, and
            // failure restores the quantity saved in ReNum.
            case 21:
                json = JSON.parseObject(jsonString);
                if (json != null &&
                        json.getString("code").equals("10000")) {
                    getShopCarList();
                    try {
                        MyUtils.addEditShops(this, ReWareId, 0, ReCartId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (cart_pos < sellerWareList.size()) {
                        sellerWareList.get(cart_pos).num = "" + ReNum;
                        loadAdpter.notifyDataSetChanged();
                    }
                    ToastUtils.showCustomToast(this, json.getString("message"));
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Drags the floating cart button by rewriting its left and top margins from raw screen
        // coordinates.
        int eventaction = event.getAction();
        int X = (int) event.getRawX();
        int Y = (int) event.getRawY();

        switch (eventaction & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                // For example, a finger at 900,1700 on a button with margins 880 and 1670 gives
                // offsets 20 and 30; moving the finger to x 700 then sets leftMargin to 680.
                xDelta = X - lParams.leftMargin;
                yDelta = Y - lParams.topMargin;
                DownX = event.getRawX();
                DownY = event.getRawY();
                moveX = 0;
                moveY = 0;
                currentMS = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_UP:
                // a long press that moved the button is a drag, not a click
                long clickDuration = System.currentTimeMillis() - currentMS;
                // Both limits must be passed for the release to be consumed; for example 150 ms
                // with 40 px of movement still counts as a tap.
                if (clickDuration > 200 && (moveX > 20 || moveY > 20)) {
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                int x_cord = X - xDelta;
                int y_cord = Y - yDelta;
                // Step distances are added up, so back-and-forth motion counts toward the 20 px
                // drag limit even if the finger ends where it started.
                moveX = moveX + Math.abs(event.getRawX() - DownX);
                moveY = moveY + Math.abs(event.getRawY() - DownY);
                DownX = event.getRawX();
                DownY = event.getRawY();
                layoutParams.leftMargin = x_cord;
                layoutParams.topMargin = y_cord;
                v.setLayoutParams(layoutParams);
                break;

        }

        r_shop_num.invalidate();
        // Returning false lets the view go on with its own handling, which is how a tap reaches
        // onClick.
        return false;
    }


    /**
     * Grid adapter that reads sellerWareList directly, so any change to the list shows after
     * notifyDataSetChanged.
     */
    public class LoadAdpter extends BaseAdapter {
        /**
         * Half the screen width, computed once when the adapter is created, and used for both
         * sides of each square image.
         */
        int width_pic = 1 * AOneApplication.getScreenWidth() / 2;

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
            ViewHold viewHold;
            // Recycled rows reuse the ViewHold stored in their tag instead of looking their views
            // up again.
            if (convertView == null) {
                convertView = LayoutInflater.from(ShopWareActivity.this).inflate(R.layout.item_product_brand, null);
                viewHold = new ViewHold();
                viewHold.ivImg = (ImageView) convertView.findViewById(R.id.iv_pic);
                viewHold.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                viewHold.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                viewHold.tv_yunfei = (TextView) convertView.findViewById(R.id.tv_yunfei);
                viewHold.tv_old_price = (TextView) convertView.findViewById(R.id.tv_old_price);
                viewHold.tv_danwei = (TextView) convertView.findViewById(R.id.tv_danwei);
                viewHold.iv_reduce = (ImageView) convertView.findViewById(R.id.iv_reduce);
                viewHold.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
                viewHold.tv_tiaojian = (TextView) convertView.findViewById(R.id.tv_tiaojian);
                viewHold.tv_input_number = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_input_number);
                viewHold.r_shop = (RelativeLayout) convertView.findViewById(R.id.r_shop);
                viewHold.r_emty_b = (RelativeLayout) convertView.findViewById(R.id.r_emty_b);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHold.ivImg.getLayoutParams();
            lp.width = width_pic;
            lp.height = width_pic;
            viewHold.ivImg.setLayoutParams(lp);
            final SellerWare sellerWare = sellerWareList.get(position);
            // The image tag records the file name last loaded into this image view.
            if (!TextUtils.isEmpty(sellerWare.miniPic) && !sellerWare.miniPic.equals(viewHold.ivImg.getTag())) {
                UILUtils.displayImage(ShopWareActivity.this, "http://shop.example:8118/upload/" + sellerWare.miniPic, viewHold.ivImg);
                viewHold.ivImg.setTag(sellerWare.miniPic);
            }


            if (!TextUtils.isEmpty(sellerWare.miniPic))
                UILUtils.displayImage(ShopWareActivity.this, "http://shop.example:8118/upload/" + sellerWare.miniPic, viewHold.ivImg);

            // A row with no stock shows the sold-out panel in place of the quantity controls.
            if (sellerWare.virtualQty <= 0) {
                viewHold.r_shop.setVisibility(View.GONE);
                viewHold.r_emty_b.setVisibility(View.VISIBLE);
            } else {
                viewHold.r_shop.setVisibility(View.VISIBLE);
                viewHold.r_emty_b.setVisibility(View.GONE);
            }

            viewHold.tv_title.setText(sellerWare.name);
            viewHold.tv_danwei.setText("/" + MyUtils.unit1(sellerWare.unit));
            viewHold.tv_price.setText(" ¥" + MyUtils.format1("" + sellerWare.price));
            viewHold.tv_tiaojian.setText("满" + sellerWare.leastPrice + "减" + sellerWare.discountsPrice);
            // An empty quantity is stored as "0" on the ware itself, so later parses of num get a
            // number.
            if (TextUtils.isEmpty(sellerWare.num)) {
                sellerWare.num = "0";
                viewHold.tv_input_number.setText("" + sellerWare.num);
            } else {
                viewHold.tv_input_number.setText("" + sellerWare.num);
            }

            MyUtils.HidingUI(viewHold.tv_input_number.getText().toString(), viewHold.iv_reduce, viewHold.iv_add, viewHold.tv_input_number);
            viewHold.tv_yunfei.setVisibility(View.GONE);
            viewHold.tv_old_price.setVisibility(View.GONE);
            viewHold.tv_old_price.setText(" ¥" + sellerWare.oldPrice);
            final ViewHold holder = viewHold;
            // Minus on a row: after the rapid-click and login checks, one less than zero gives a
            // toast, one less than startNum removes the whole cart entry, and otherwise the cart
            // entry is edited. For example, with startNum 5, num 5 becomes a delete and num 7
            // becomes an edit to 6.
            viewHold.iv_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MyUtils.OftenClick()) {
                        return;
                    }
                    if (TextUtils.isEmpty(SPUtils.getTK())) {
                        Intent intent = new Intent(ShopWareActivity.this, LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    MyUtils.hideIMM(v);
                    int oldNum = MyUtils.parseInt(sellerWare.num) - 1;
                    if (oldNum < 0) {
                        ToastUtils.showCustomToast(ShopWareActivity.this, "请选择至少一件商品");
                    } else if (oldNum < sellerWare.startNum) {

                        // The state saved here lets result id 21 restore the row if the delete
                        // fails.
                        ReCartId = sellerWare.cartId;
                        ReWareId = "" + sellerWare.id;
                        ReNum = Integer.parseInt(sellerWare.num);
                        sellerWare.num = "0";
                        cart_pos = position;

                        holder.tv_input_number.setText("" + sellerWare.num);
                        MyUtils.HidingUI(holder.tv_input_number.getText().toString(), holder.iv_reduce, holder.iv_add, holder.tv_input_number);

                        deleteSingleShopCar(ReCartId);
                    } else {
                        // Editing needs the cart id stored on the row by a successful add; without
                        // it the user is asked to refresh.
                        cart_pos = position;
                        if (!TextUtils.isEmpty(sellerWare.cartId)) {
                            sellerWare.num = "" + (oldNum);
                            holder.tv_input_number.setText("" + sellerWare.num);
                            //购物车中存在
                            editShopCar(Integer.parseInt(sellerWare.cartId), sellerWare.num);
                        } else {
                            ToastUtils.showCustomToast(ShopWareActivity.this, "请重新刷新!");
                        }

                    }

                }
            });
            // Plus on a row, behind the same rapid-click and login checks as minus; it either
            // jumps to the minimum order, adds one, or shows an alert when stock does not allow
            // either.
            viewHold.iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MyUtils.OftenClick()) {
                        return;
                    }
                    if (TextUtils.isEmpty(SPUtils.getTK())) {
                        Intent intent = new Intent(ShopWareActivity.this, LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    MyUtils.hideIMM(v);
                    int oldNum = MyUtils.parseInt(sellerWare.num);
                    // First branch: the row is below the minimum order, and there is room in stock
                    // for startNum. The row jumps straight to startNum. For example,
                    // with startNum 5, num 0 and virtualQty 20, the row becomes 5.
                    if (sellerWare.startNum <= Integer.parseInt("" + sellerWare.virtualQty) && oldNum < sellerWare.startNum) {
                        sellerWare.num = String.valueOf(sellerWare.startNum);
                        holder.tv_input_number.setText("" + sellerWare.num);
                        int[] location = new int[2];
                        holder.ivImg.getLocationInWindow(location);
                        AnimationUtilsTool.playAnimation_simlar(location, ShopWareActivity.this, sellerWare.miniPic, iv_shop, 120);

                        cart_pos = position;

                        MyUtils.HidingUI(holder.tv_input_number.getText().toString(), holder.iv_reduce, holder.iv_add, holder.tv_input_number);
                        // Only the difference is sent, so the cart total matches the row; from 0
                        // with startNum 5 the request adds 5.
                        addShopCar("" + sellerWare.id, String.valueOf(sellerWare.startNum - oldNum));
                    } else if ((oldNum + 1) <= Integer.parseInt("" + sellerWare.virtualQty) && Integer.parseInt("" + sellerWare.virtualQty) > sellerWare.startNum) {
                        int[] location = new int[2];
                        holder.ivImg.getLocationInWindow(location);
                        AnimationUtilsTool.playAnimation_simlar(location, ShopWareActivity.this, sellerWare.miniPic, iv_shop, 120);
                        sellerWare.num = String.valueOf(oldNum + 1);
                        holder.tv_input_number.setText("" + sellerWare.num);
                        cart_pos = position;

                        MyUtils.HidingUI(holder.tv_input_number.getText().toString(), holder.iv_reduce, holder.iv_add, holder.tv_input_number);
                        addShopCar("" + sellerWare.id, String.valueOf(1));

                    } else {
                        DialogUtil.Alert(ShopWareActivity.this);
                    }

                }
            });
            // Tapping the row opens ProductActivity with the ware's goods id and sku id.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShopWareActivity.this, ProductActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", sellerWare.getGoodsId());
                    bundle.putString("skuId", sellerWare.skuId + "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            // Tapping the quantity opens the dialog for this row, starting the count at 1 and
            // pointing both pos_ware and cart_pos at the row.
            viewHold.tv_input_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    count = 1;
                    pos_ware = position;
                    cart_pos = position;
                    creatiShiDialog(ShopWareActivity.this);
                }
            });
            return convertView;
        }
    }

    /**
     * Row shown in the quantity dialog.
     */
    private int pos_ware;
    /**
     * Row of the latest cart change, which the add, edit and delete replies update or roll back.
     */
    private int cart_pos;

    /**
     * Caches one grid row's views, stored in the row's tag.
     */
    class ViewHold {
        ImageView ivImg;
        TextView tv_title;
        TextView tv_price, tv_yunfei, tv_old_price, tv_danwei, tv_tiaojian;
        TextView tv_input_number;
        ImageView iv_reduce, iv_add;
        RelativeLayout r_shop, r_emty_b;
    }
}
