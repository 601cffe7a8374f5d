/*
 * Shows a list of order products passed in through the launching Intent and lets a signed-in user
 * change each product's cart quantity, while a draggable floating cart button shows the server's
 * cart count as a badge. InUI reads the "list" and "enter" extras, places the floating button near
 * the bottom-right corner, picks one of three adapters by enter, then requests the cart count. A
 * plus or minus tap in either inner adapter stores the row position and previous count in cart_pos
 * and cart_old_num, updates the row at once, and posts an add or edit request. returnJsonResult
 * then refreshes the badge on success or writes cart_old_num back into that row. onTouch drags the
 * floating button by rewriting its margins.
 */
package com.taltevio.app.ware;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.CheckOrder;
import com.taltevio.app.bean.SellerWarexx;
import com.taltevio.app.huati.ArticleActivity;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.DialogUtil;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.UILUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderWareActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener, View.OnTouchListener {
    /**
     * Set only when enter is "0"; myProduceAdaptConfire is set only when enter is "2", so at most
     * one of the two is non-null.
     */
    MyProduceAdapt myOrderProduceAdapt;
    MyProduceAdaptConfire myProduceAdaptConfire;
    ListView listView;
    /**
     * Replaced in InUI by the Intent's "list" extra, so this empty ArrayList only exists until
     * then; both inner adapters and the failure branch of returnJsonResult cast its items to
     * CheckOrder.Produce.
     */
    List<Object> list = new ArrayList<>();
    /**
     * Read from the "enter" extra and compared against "0", "1" and "2" to choose the adapter.
     */
    private String enter = "";
    RelativeLayout r_shop;
    TextView tv_dian;
    /**
     * Invalidated after every touch event on the floating button.
     */
    RelativeLayout r_shop_num;
    /**
     * The floating cart button: tapping it runs the shutdown branch of onClick, and dragging it
     * moves it through onTouch.
     */
    RelativeLayout r;
    ImageView iv_shop;
    /**
     * Reused request body for editShopCar; it is cleared before each edit so it only ever holds
     * one entry.
     */
    List<SellerWarexx> list_ware = new ArrayList<SellerWarexx>();
    /**
     * Position of the row changed by the latest plus or minus tap, read back only when an add or
     * edit reply fails.
     */
    private int cart_pos;
    /**
     * The row's count text from before the latest tap, written back into that row when the add or
     * edit reply does not carry code "10000".
     */
    private String cart_old_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_ware);
        InUI();
    }

    /**
     * Binds views, positions the floating button, installs the adapter chosen by enter and
     * requests the cart count; it must run after setContentView, since every lookup here goes
     * through findViewById.
     */
    public void InUI() {
        TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
        ((ImageView) findViewById(R.id.ima_title_back)).setOnClickListener(this);
        tv_titleitem.setText("商品清单");
        listView = (ListView) findViewById(R.id.listview);
        // Unchecked cast of the Serializable extra; no item type is checked here, the adapters
        // cast each element when drawing it.
        list = (List<Object>) getIntent().getSerializableExtra("list");
        r_shop = (RelativeLayout) findViewById(R.id.r_shop);
        tv_dian = (TextView) findViewById(R.id.tv_dian);
        r_shop_num = (RelativeLayout) findViewById(R.id.r_shop_num);

        r = (RelativeLayout) findViewById(R.id.r);

        iv_shop = (ImageView) findViewById(R.id.iv_shop);
        // Places the floating button by margins, 200 px in from the right edge and 250 px up from
        // the bottom; on a 1080 by 1920 screen that gives leftMargin 880 and topMargin 1670.
        // onTouch later moves it by rewriting the same two margins.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) r.getLayoutParams();
        params.leftMargin = AOneApplication.getScreenWidth() - 200;
        params.topMargin = AOneApplication.getScreenHeight() - 250;
        r.setLayoutParams(params);
        r_shop_num.invalidate();
        r.setOnClickListener(this);
        // Both listeners are needed: onTouch returns false for most events so the view can still
        // detect the tap that reaches onClick.
        r.setOnTouchListener(this);
        enter = getIntent().getStringExtra("enter");
        // "0" uses the inner MyProduceAdapt, "1" uses the personal package's MyProduceAdapt built
        // from this activity and list, and "2" uses MyProduceAdaptConfire. Any other value leaves
        // the ListView without an adapter, but the badge is still requested.
        if (enter.equals("0")) {
            myOrderProduceAdapt = new MyProduceAdapt();
            listView.setAdapter(myOrderProduceAdapt);
        } else if (enter.equals("1")) {
            com.taltevio.app.personal.adapt.MyProduceAdapt myProduceAdapt = new com.taltevio.app.personal.adapt.MyProduceAdapt(this, list);
            listView.setAdapter(myProduceAdapt);
        } else if (enter.equals("2")) {
            myProduceAdaptConfire = new MyProduceAdaptConfire();
            listView.setAdapter(myProduceAdaptConfire);
        }
        getShopCarList();
    }

    /**
     * Posts the token, the common parameters and siteId "1" to the cart count endpoint under flag
     * 1; the reply reaches returnJsonResult, which updates tv_dian. It is called again after every
     * successful add or edit so the badge follows the cart.
     */
    public void getShopCarList() {
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        MyUtils.commonParameter(util);
        util.pS("siteId", String.valueOf(1));
        util.post(Constans.getShopCarCount, this, 1, this, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            // Sets Constans.isGo, finishes AOneApplication.activity and the static ArticleActivity
            // instance when they exist, calls AOneApplication.exit, then finishes this activity.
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
            default:
                break;
        }
    }

    @Override
    public void returnJsonResult(String result, int flag) {
        if (MyUtils.isEmptyString(result)) {
            ToastUtils.showCustomToast(OrderWareActivity.this, "获取数据失败");
            return;
        }
        // The count reply (flag 1) updates the badge. Add (9) and edit (10) replies refresh it on
        // success and restore the row's count otherwise.
        if (flag == 1) {
            try {
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject != null) {
                    // A null code or a non-numeric data value throws inside the try; the catch
                    // only prints it, so the badge keeps its previous state.
                    if (jsonObject.getString("code").equals("10000")) {
                        int num = Integer.parseInt(jsonObject.getString("data"));
                        // Zero or a negative count hides the badge, 1 to 99 shows the number
                        // padded with spaces (7 becomes " 7 "), and anything above 99 shows "99+".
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
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (flag == 9 || flag == 10) {
            try {
                JSONObject jsonObject = JSON.parseObject(result);
                // Comparing from the constant side means a reply without a code takes the restore
                // branch instead of throwing.
                if (jsonObject != null && "10000".equals(jsonObject.getString("code"))) {
                    getShopCarList();
                } else {
                    ((CheckOrder.Produce) list.get(cart_pos)).num = cart_old_num;
                    // notifyDataSetChanged redraws the visible rows from list, which puts the
                    // restored count back into tv_input_number.
                    if (listView.getAdapter() instanceof BaseAdapter) {
                        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 确认
     */
    public class MyProduceAdaptConfire extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads list on every call, so edits made to list show on the next redraw without
            // building a new adapter.
            return list.size();
        }

        @Override
        public Object getItem(int arg0) {
            return list.size();
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            // A recycled row keeps whatever the previous product left in it, which is why every
            // visibility and text below is set in both branches instead of only when needed.
            if (convertView == null) {
                convertView = LayoutInflater.from(OrderWareActivity.this).inflate(R.layout.view_my_order_ware, null);
            }
            // Each row handler closes over this produce object, so the taps below change the same
            // object that list holds.
            final CheckOrder.Produce produce = (CheckOrder.Produce) list.get(position);
            ImageView iv_produce = (ImageView) convertView.findViewById(R.id.iv_produce);
            UILUtils.displayImage(OrderWareActivity.this, MyUtils.getImage(produce.miniPic), iv_produce);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            RelativeLayout r_emty_b = (RelativeLayout) convertView.findViewById(R.id.r_emty_b);
            final TextView tv_reduce = (TextView) convertView.findViewById(R.id.tv_reduce);
            final TextView tv_add = (TextView) convertView.findViewById(R.id.tv_add);

            TextView tv_danwei = (TextView) convertView.findViewById(R.id.tv_danwei);
            TextView tv_tiaojian = (TextView) convertView.findViewById(R.id.tv_tiaojian);
            TextView tv_oldprice = (TextView) convertView.findViewById(R.id.tv_oldprice);

            LinearLayout linearLayout2s = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
            TextView tv_norebateware = (TextView) convertView.findViewById(R.id.tv_norebateware);
            final TextView tv_input_number = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_input_number);
            final TextView tv_startnum = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_startnum);
            // An empty count is turned into "0" and stored back in the product, so the later parse
            // and the minus-tap check both start from 0.
            if (TextUtils.isEmpty(produce.num)) {
                produce.num = "0";
                tv_input_number.setText("" + produce.num);
            } else {
                tv_input_number.setText("" + produce.num);
            }
            // Hidden first, so when isUseCoupons is null and equals throws, the catch leaves the
            // label hidden.
            tv_tiaojian.setVisibility(View.GONE);
            try {
                // Only the exact value "N" shows tv_tiaojian; any other non-null value hides it.
                if (produce.isUseCoupons.equals("N")) {
                    tv_tiaojian.setVisibility(View.VISIBLE);
                } else {
                    tv_tiaojian.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Hidden first for the same reason as tv_tiaojian, so a failed read leaves the label
            // hidden.
            tv_norebateware.setVisibility(View.GONE);
            try {
                if (produce.noRebateSellerWare) {
                    tv_norebateware.setVisibility(View.VISIBLE);
                } else {
                    tv_norebateware.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_name.setText(produce.name);
            ((TextView) convertView.findViewById(R.id.tv_spec)).setText(produce.specification);

            // A positive minimum shows a label such as startNum 5 with unit "箱" giving "5箱起订";
            // otherwise the label is INVISIBLE, which keeps its space in the layout.
            if (produce.startNum > 0) {
                tv_startnum.setVisibility(View.VISIBLE);
                tv_startnum.setText(produce.startNum + produce.unit + "起订");
            } else {
                tv_startnum.setVisibility(View.INVISIBLE);
            }
            tv_danwei.setText("/" + produce.unit);
            ((TextView) convertView.findViewById(R.id.tv_num)).setText("" + produce.num);
            TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            // A logged-out user sees price when Constans.isprice is set. Every other case shows
            // discountPrice, plus memberPrice struck through only when the two differ after
            // MyUtils.format10, so equal prices show a single figure.
            if (TextUtils.isEmpty(SPUtils.getTK()) && Constans.isprice) {
                tv_price.setText("¥ " + MyUtils.format1(produce.price));
            } else {
                tv_price.setText("¥ " + MyUtils.format1(produce.discountPrice));
                if (MyUtils.format10(produce.memberPrice).doubleValue() == MyUtils.format10(produce.discountPrice).doubleValue()) {
                    tv_oldprice.setText("¥ " + MyUtils.format1(produce.memberPrice));
                    tv_oldprice.setVisibility(View.GONE);
                } else {
                    tv_oldprice.setVisibility(View.VISIBLE);
                    tv_oldprice.getPaint().setAntiAlias(true);
                    tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_oldprice.setText("¥ " + MyUtils.format1(produce.memberPrice));
                }
            }
            // The row gets a listener that does nothing, so a tap on the row itself takes no
            // action.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            tv_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyUtils.OftenClick()) {
                        // Without a token the tap only opens LoginActivity, and the count stays
                        // unchanged.
                        if (TextUtils.isEmpty(SPUtils.getTK())) {
                            Intent intent = new Intent(OrderWareActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            MyUtils.hideIMM(v);
                            // The minus tap works on the count one lower. Below 0 it shows a
                            // toast, and below startNum it shows the minimum. For startNum 3, a
                            // count of "3" gives 2 and only shows the toast, while "4" gives 3 and
                            // posts an edit with 3.
                            int num = MyUtils.parseInt(produce.num) - 1;
                            if (num < 0) {
                                ToastUtils.showCustomToast(OrderWareActivity.this, "请选择至少一件商品");
                            } else if (num < produce.startNum) {
                                ToastUtils.showCustomToast(OrderWareActivity.this, "该商品起订量" + produce.startNum + MyUtils.unit1(produce.unit) + "起");
                            } else {
                                cart_pos = position;
                                // The edit request identifies the cart entry by cartId, so a
                                // product without one is left unchanged and the user is asked to
                                // refresh.
                                if (!TextUtils.isEmpty(produce.cartId)) {
                                    // Saved before the row changes so a failed reply can put the
                                    // count back.
                                    cart_old_num = produce.num;
                                    produce.num = "" + num;
                                    tv_input_number.setText("" + produce.num);
                                    // Edit sends the new absolute count, while the plus tap's
                                    // addShopCar sends only the amount added; cartId must be an
                                    // integer string for parseInt.
                                    editShopCar(Integer.parseInt(produce.cartId), produce.num);
                                } else {
                                    ToastUtils.showCustomToast(OrderWareActivity.this, "请重新刷新!");
                                }
                            }
                        }
                    }
                }
            });
            tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyUtils.OftenClick()) {
                        if (TextUtils.isEmpty(SPUtils.getTK())) {
                            Intent intent = new Intent(OrderWareActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            MyUtils.hideIMM(v);
                            // virtualQty goes through Integer.parseInt, so it must print as an
                            // integer.
                            int num = MyUtils.parseInt(produce.num);
                            // Below the minimum, one tap jumps straight to startNum and adds the
                            // difference, as long as startNum fits within virtualQty. For
                            // example, startNum 5, num 2 and virtualQty 10 sets 5 and adds 3.
                            if (produce.startNum <= Integer.parseInt("" + produce.virtualQty) && num < produce.startNum) {
                                cart_old_num = produce.num;
                                produce.num = String.valueOf(produce.startNum);
                                tv_input_number.setText("" + produce.num);
                                cart_pos = position;
                                // Sends the difference, not the new total: the count moves from
                                // num to startNum and the request adds startNum minus num.
                                addShopCar("" + produce.sellerWareId, String.valueOf(produce.startNum - num));
                            } else {
                                // Past the minimum each tap adds one unit up to virtualQty. For a
                                // count of 4 and virtualQty 4 the next count is 5, so
                                // DialogUtil.Alert is shown and nothing is sent.
                                num = num + 1;
                                if (num <= Integer.parseInt("" + produce.virtualQty)) {
                                    cart_old_num = produce.num;
                                    produce.num = String.valueOf(num);
                                    tv_input_number.setText("" + produce.num);
                                    cart_pos = position;
                                    addShopCar("" + produce.sellerWareId, String.valueOf(1));
                                } else {
                                    DialogUtil.Alert(OrderWareActivity.this);
                                }
                            }
                        }
                    }
                }
            });
            return convertView;
        }
    }

    public class MyProduceAdapt extends BaseAdapter {
        /**
         * Builds rows exactly as MyProduceAdaptConfire does, with the same price, label and
         * quantity rules, so a change to one adapter's rows has to be repeated in the other to
         * keep the "0" and "2" modes alike.
         */
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int arg0) {
            return list.size();
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            if (convertView == null) {
                convertView = LayoutInflater.from(OrderWareActivity.this).inflate(R.layout.view_my_order_ware, null);
            }
            final CheckOrder.Produce produce = (CheckOrder.Produce) list.get(position);
            ImageView iv_produce = (ImageView) convertView.findViewById(R.id.iv_produce);
            UILUtils.displayImage(OrderWareActivity.this, MyUtils.getImage(produce.miniPic), iv_produce);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            RelativeLayout r_emty_b = (RelativeLayout) convertView.findViewById(R.id.r_emty_b);
            final TextView tv_reduce = (TextView) convertView.findViewById(R.id.tv_reduce);
            final TextView tv_add = (TextView) convertView.findViewById(R.id.tv_add);

            TextView tv_danwei = (TextView) convertView.findViewById(R.id.tv_danwei);
            TextView tv_tiaojian = (TextView) convertView.findViewById(R.id.tv_tiaojian);
            TextView tv_oldprice = (TextView) convertView.findViewById(R.id.tv_oldprice);

            LinearLayout linearLayout2s = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
            TextView tv_norebateware = (TextView) convertView.findViewById(R.id.tv_norebateware);
            final TextView tv_input_number = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_input_number);
            final TextView tv_startnum = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_startnum);
            // Same normalisation as the other adapter: an empty count becomes "0" in the product
            // itself.
            if (TextUtils.isEmpty(produce.num)) {
                produce.num = "0";
                tv_input_number.setText("" + produce.num);
            } else {
                tv_input_number.setText("" + produce.num);
            }
            tv_tiaojian.setVisibility(View.GONE);
            try {
                if (produce.isUseCoupons.equals("N")) {
                    tv_tiaojian.setVisibility(View.VISIBLE);
                } else {
                    tv_tiaojian.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_norebateware.setVisibility(View.GONE);
            try {
                if (produce.noRebateSellerWare) {
                    tv_norebateware.setVisibility(View.VISIBLE);
                } else {
                    tv_norebateware.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_name.setText(produce.name);
            ((TextView) convertView.findViewById(R.id.tv_spec)).setText(produce.specification);

            if (produce.startNum > 0) {
                tv_startnum.setVisibility(View.VISIBLE);
                tv_startnum.setText(produce.startNum + produce.unit + "起订");
            } else {
                tv_startnum.setVisibility(View.INVISIBLE);
            }
            tv_danwei.setText("/" + produce.unit);
            ((TextView) convertView.findViewById(R.id.tv_num)).setText("" + produce.num);
            TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            if (TextUtils.isEmpty(SPUtils.getTK()) && Constans.isprice) {
                tv_price.setText("¥ " + MyUtils.format1(produce.price));
            } else {
                tv_price.setText("¥ " + MyUtils.format1(produce.discountPrice));
                if (MyUtils.format10(produce.memberPrice).doubleValue() == MyUtils.format10(produce.discountPrice).doubleValue()) {
                    tv_oldprice.setText("¥ " + MyUtils.format1(produce.memberPrice));
                    tv_oldprice.setVisibility(View.GONE);
                } else {
                    tv_oldprice.setVisibility(View.VISIBLE);
                    tv_oldprice.getPaint().setAntiAlias(true);
                    tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_oldprice.setText("¥ " + MyUtils.format1(produce.memberPrice));
                }
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // Same minus rules as the other adapter: it stops at 0 and at startNum, needs a
            // cartId, and edits with the new absolute count.
            tv_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyUtils.OftenClick()) {
                        if (TextUtils.isEmpty(SPUtils.getTK())) {
                            Intent intent = new Intent(OrderWareActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            MyUtils.hideIMM(v);
                            int num = MyUtils.parseInt(produce.num) - 1;
                            if (num < 0) {
                                ToastUtils.showCustomToast(OrderWareActivity.this, "请选择至少一件商品");
                            } else if (num < produce.startNum) {
                                ToastUtils.showCustomToast(OrderWareActivity.this, "该商品起订量" + produce.startNum + MyUtils.unit1(produce.unit) + "起");
                            } else {
                                cart_pos = position;
                                if (!TextUtils.isEmpty(produce.cartId)) {
                                    cart_old_num = produce.num;
                                    produce.num = "" + num;
                                    tv_input_number.setText("" + produce.num);
                                    editShopCar(Integer.parseInt(produce.cartId), produce.num);
                                } else {
                                    ToastUtils.showCustomToast(OrderWareActivity.this, "请重新刷新!");
                                }
                            }
                        }
                    }
                }
            });
            // Same plus rules as the other adapter: it jumps to startNum or adds one unit, up to
            // virtualQty.
            tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyUtils.OftenClick()) {
                        if (TextUtils.isEmpty(SPUtils.getTK())) {
                            Intent intent = new Intent(OrderWareActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            MyUtils.hideIMM(v);
                            int num = MyUtils.parseInt(produce.num);
                            if (produce.startNum <= Integer.parseInt("" + produce.virtualQty) && num < produce.startNum) {
                                cart_old_num = produce.num;
                                produce.num = String.valueOf(produce.startNum);
                                tv_input_number.setText("" + produce.num);
                                cart_pos = position;
                                addShopCar("" + produce.sellerWareId, String.valueOf(produce.startNum - num));
                            } else {
                                num = num + 1;
                                if (num <= Integer.parseInt("" + produce.virtualQty)) {
                                    cart_old_num = produce.num;
                                    produce.num = String.valueOf(num);
                                    tv_input_number.setText("" + produce.num);
                                    cart_pos = position;
                                    addShopCar("" + produce.sellerWareId, String.valueOf(1));
                                } else {
                                    DialogUtil.Alert(OrderWareActivity.this);
                                }
                            }
                        }
                    }
                }
            });
            return convertView;
        }
    }

    private float DownX;// 滑动时手指按下x坐标
    private float DownY;// 滑动时手指按下y坐标
    private float moveX;// 滑动时x方向累计移动距离
    private float moveY;// 滑动时y方向累计移动距离
    /**
     * Distance from the finger to the button's left margin at ACTION_DOWN, kept so the button
     * follows the finger without jumping under it.
     */
    private int xDelta;
    private int yDelta;
    /**
     * Time of the latest ACTION_DOWN, used on release to tell a press from a drag.
     */
    long currentMS;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw screen coordinates are used because the view moves during the drag, and coordinates
        // relative to it would shift under the finger.
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                RelativeLayout.LayoutParams dowm_lParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                // For a leftMargin of 880 and a press at raw X 900, xDelta is 20; moving the
                // finger to 500 then sets leftMargin to 480.
                xDelta = X - dowm_lParams.leftMargin;
                yDelta = Y - dowm_lParams.topMargin;
                DownX = event.getRawX();
                DownY = event.getRawY();
                moveX = 0;
                moveY = 0;
                currentMS = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // A release more than 200 ms after the press, with over 20 px of total travel on
                // either axis, returns true so the view does not handle the release and the drag
                // does not also fire onClick; shorter or smaller gestures fall through as taps.
                if (System.currentTimeMillis() - currentMS > 200) {
                    if (moveX > 20 || moveY > 20)
                        return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                int newX = X - xDelta;
                int newY = Y - yDelta;
                // Sums the absolute on-screen step of each move event, so back-and-forth motion
                // still adds up.
                moveX += Math.abs(event.getRawX() - DownX);
                moveY += Math.abs(event.getRawY() - DownY);
                DownX = event.getRawX();
                DownY = event.getRawY();
                // The new margins come straight from the finger position minus the offsets saved
                // at press time.
                layoutParams.leftMargin = newX;
                layoutParams.topMargin = newY;
                v.setLayoutParams(layoutParams);
                break;
        }
        r_shop_num.invalidate();
        // Returning false passes the event on to the view so its normal tap handling keeps
        // working.
        return false;
    }

    /**
     * Sends the absolute count for one cart entry as a JSON array holding a single SellerWarexx,
     * under flag 10; list_ware is cleared first so an earlier edit is not sent again.
     */
    public void editShopCar(int id, String num) {
        list_ware.clear();
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        SellerWarexx sellerWarexx = new SellerWarexx();
        sellerWarexx.id = id;
        sellerWarexx.num = num;
        list_ware.add(sellerWarexx);
        util.pS("sellerWarexx", JSON.toJSONString(list_ware));
        util.post(Constans.editShopCar, this, 10, this, true);
    }

    /**
     * Asks the server to add num units of goodsId to the cart under flag 9; num is the amount
     * added, not the new total.
     */
    public void addShopCar(String goodsId, String num) {
        MyPostUtil util = MyUtils.creat();
        util.pS("num", num);
        util.pS("token", SPUtils.getTK());
        util.pS("goodsId", goodsId);
        MyUtils.commonParameter(util);
        util.post(Constans.addShopCar, this, 9, this, true);
    }
}
