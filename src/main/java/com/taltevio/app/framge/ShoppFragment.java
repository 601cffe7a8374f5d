/*
 * Runs the shopping-cart screen. On resume it fetches the cart from the server and regroups the
 * returned SKUs into one plain-goods group plus one group per activity. It flattens those groups
 * into the shared mlist for ShopCartAdapt and restores earlier check marks. Each selection change
 * runs through setIsAllCheck or chechIsAllChecj, which call commonCount to compute discounts
 * locally into att, then read the totals back to draw the price bar and enable or grey out
 * checkout. Other screens drive it through the GOSHOP_REFRESH broadcast, and every server reply
 * lands in returnJsonResult, keyed by request code.
 */
package com.taltevio.app.framge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.Manifest;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseFramge;
import com.taltevio.app.bean.AddressBean;
import com.taltevio.app.bean.CartIdBean;
import com.taltevio.app.bean.DataBean;
import com.taltevio.app.bean.GetShopCarList;
import com.taltevio.app.bean.GetShopCarList.SellerWare;
import com.taltevio.app.bean.NewObjShop;
import com.taltevio.app.bean.ObjCountResultData;
import com.taltevio.app.bean.ObjShop;
import com.taltevio.app.bean.ObjShopData;
import com.taltevio.app.bean.RuleConditionInfoVo;
import com.taltevio.app.bean.SellerWarexx;
import com.taltevio.app.framge.adapt.ShopCartAdapt;
import com.taltevio.app.home.ConfirmOrderActivity;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.personal.SelectAddressActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.DialogUtil;
import com.taltevio.app.util.DialogUtil.ResultListener;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyPostUtil.OnJsonResultListener;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as its own click listener for the bottom bar and title buttons, and as the callback for
 * every MyPostUtil request it sends.
 */
public class ShoppFragment extends BaseFramge implements OnClickListener, OnJsonResultListener {

    /**
     * Root view inflated once; onCreateView reuses it on later calls instead of inflating again.
     */
    private View mLayout;
    PullToRefreshListView lvList;
    /**
     * Flat list of every cart SKU across all groups, in group order. It is static, so it is shared
     * by every instance of this class, and it is the same list object handed to ShopCartAdapt.
     */
    public static List<SellerWare> mlist = new ArrayList<>();
    /**
     * Copy of mlist taken just before a reload, used only to carry each SKU's check mark over to
     * the freshly parsed items.
     */
    public static List<SellerWare> mlist_record = new ArrayList<>();
    ShopCartAdapt mShopCartAdapt;
    TextView tv_go;
    View view_line;
    /**
     * Reset to zero and summed in commonCount as (price - memberPrice) × shopcartQty over checked
     * items in groups that are neither direct-discount nor full-reduction.
     */
    public static double generalPrice = 0.00; // 普通物品总价
    /**
     * Request codes passed to MyPostUtil.post and switched on in returnJsonResult to tell the
     * replies apart.
     */
    private static final int NEW_CART_LIST = 1; // 新版本购物车接口
    private static final int EDIT_SHOPCAR_NUM = 2; // 修改购物车
    private static final int DELETE_SHOPCAR = 3; // 删除购物车
    private static final int GET_LOAD = 4; // 加载收货地址
    private static final int COMMON_COUNT = 20; // 计算购物内容优惠
    private static final int FACTORY_COUNT = 21; // 计算购物内容优惠
    TextView tv_right;
    /**
     * 0 for normal mode, 1 for edit mode; every place that changes it also writes the same value
     * to ShopCartAdapt.type before refreshing the adapter.
     */
    int type = 0;
    /**
     * Groups in display order, each holding its own shoppingCartList; filled from getWareTasteList
     * and passed to the adapter alongside mlist and list_num.
     */
    List<GetShopCarList> shopCarLists = new ArrayList<>();
    CheckBox cbAll;
    /**
     * Not read by any method in this class.
     */
    List<SellerWarexx> list = new ArrayList<SellerWarexx>();// 订单接收参数
    /**
     * Holds the parsed cart: dataArr is the group list and countArr is the att object that
     * commonCount fills with totals.
     */
    ObjShopData getWareTasteList;
    String idStr = "";
    /**
     * Static, so the payable-total label is shared by every instance of this class.
     */
    public static TextView tvPrice;
    private boolean flag = false;
    /**
     * Cleared to false when any checked, sellable item breaks its purchase limit or starting
     * quantity; checkout refuses to proceed while it is false, even if the amount is high enough.
     */
    private boolean isFlag = true;
    /**
     * Start offset of each group inside the flat mlist. For group sizes 3, 2 and 4 it holds [0, 3,
     * 5].
     */
    List<Integer> list_num = new ArrayList<>();
    /**
     * Both reset in commonCount: countPrice sums memberPrice × qty of checked items, and
     * countPrice1 sums price × qty.
     */
    double countPrice = 0;// 原始总价
    double countPrice1 = 0;// 原始总价（包含优惠）
    private TextView tv10;
    private TextView tv_cha_money;
    RelativeLayout r, r_con, r_shop, rl_bottom;
    private TextView tv_cuodan;
    private TextView tv_start_price;
    private TextView tv_result;
    private TextView tv_old_price;
    private TextView tv_discount;
    private TextView tv78, tv15;
    ImageView iv10, iv11;
    private TextView tv14;
    /**
     * Running totals rebuilt from zero on each commonCount run; the activity, offer and flash-sale
     * amounts are forwarded as extras to ConfirmOrderActivity.
     */
    double discoutMoney = 0;// 优惠金额
    private double flashSalesMoneyAll = 0;// 你已抢购金额
    private double memberbenefits = 0;// 实时的会员权益
    private double activityPriceAll = 0;// 活动优惠价的合计金额
    private double specialOfferMoneyAll = 0;// 每日特供优惠金额
    private double specialOffer = 0;// 每日特供的金额
    List<String> titles = new ArrayList<>();// 活动标题集合
    /**
     * Minimum order amount. It starts at 300, and onResume replaces it with the stored "minAmount"
     * value when one exists.
     */
    private double startprice = 300;
    /**
     * Payable total currently shown; compared with startprice to decide whether checkout is
     * enabled.
     */
    double price = 0;
    Activity activity;
    /**
     * Same object as getWareTasteList's countArr after each successful cart load, so commonCount
     * writing into it updates the totals that the selection methods read back.
     */
    ObjShop.Attributes att;

    /**
     * Keeps the host activity for context-bound work such as receiver registration, adapters and
     * toasts, which may run after getActivity() is no longer convenient.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Android throws if a view that already has a parent is added again, so a reused mLayout is
     * first detached from its old container; initView therefore runs only on the first inflation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mLayout != null) {
            ViewGroup parent = (ViewGroup) mLayout.getParent();
            if (parent != null) {
                parent.removeView(mLayout);
            }
        } else {
            mLayout = inflater.inflate(R.layout.frame_shop, container, false);
            initView();
        }

        return mLayout;

    }

    /**
     * Written by commonCount for the direct-discount and full-reduction groups as the sum of
     * (price - memberPrice) × qty over checked items.
     */
    double originalSpecialPrice;// 原价
    double originalFullPrice;

    /**
     * Sets every item's check mark to isAll without recomputing price: it redraws the price bar
     * from the current price value, and broadcasts the summed quantity, which stays 0 when isAll
     * is false.
     */
    public void setOneAllCheck(boolean isAll) {
        isFlag = true;
        int num = 0;
        for (SellerWare sellerWare : mlist) {
            sellerWare.isXz = isAll;
            if (isAll) {
                // Reads the string field num here rather than shopcartQty; a value that does not
                // parse as an integer throws outside the try block below.
                num = num + Integer.parseInt(sellerWare.num);
                try {
                    // Flags a quantity below startNum or above limitPurchaseQuantity; parse
                    // failures inside the try are swallowed, leaving isFlag unchanged.
                    if (Integer.parseInt(sellerWare.num) < sellerWare.startNum || Integer.parseInt(sellerWare.num) > sellerWare.limitPurchaseQuantity) {
                        isFlag = false;
                    }
                } catch (Exception e) {

                }
            }
        }
        // The "systemdot1" broadcast carries the item count under "size" for whatever receiver
        // draws the cart badge.
        Intent intent1 = new Intent("systemdot1");
        intent1.putExtra("size", num);
        getActivity().sendBroadcast(intent1);
        // The pattern always prints two decimals, so 250.5 becomes "250.50", and the shortfall
        // below uses the same format.
        DecimalFormat df = new DecimalFormat("######0.00");
        String result = df.format(price);
        tvPrice.setText("¥ " + result);
        // Checkout is enabled only when the amount reaches the minimum and no quantity rule is
        // broken. With startprice 300 and price 250.50, the else branch shows a shortfall of
        // "49.50".
        if (price >= startprice && isFlag) {
            r_con.setVisibility(View.GONE);
            r.setBackgroundColor(Color.parseColor("#FF5624"));
        } else if (price >= 0 && price < startprice || isFlag == false) {
            String s = df.format((startprice - price));
            r.setBackgroundColor(Color.parseColor("#dddddd"));
            r_con.setVisibility(View.VISIBLE);
            if (startprice - price > 0) {
                tv_cha_money.setText("" + s);
                tv10.setVisibility(View.VISIBLE);
                tv78.setVisibility(View.VISIBLE);
                tv15.setVisibility(View.VISIBLE);
                iv10.setVisibility(View.VISIBLE);
                iv11.setVisibility(View.VISIBLE);
                tv_cuodan.setVisibility(View.VISIBLE);
                tv_cha_money.setVisibility(View.VISIBLE);
                tv_result.setVisibility(View.GONE);
            } else {
                tv10.setVisibility(View.GONE);
                tv14.setVisibility(View.GONE);
                tv78.setVisibility(View.GONE);
                tv15.setVisibility(View.GONE);
                tv_cuodan.setVisibility(View.GONE);
                tv_cha_money.setVisibility(View.GONE);
                iv10.setVisibility(View.GONE);
                iv11.setVisibility(View.GONE);
                tv_result.setVisibility(View.VISIBLE);
            }
        }
        // An empty cart hides the shortfall panel, whatever branch ran above.
        if (mlist.size() == 0) {
            r_con.setVisibility(View.GONE);
        }
        mShopCartAdapt.notifyDataSetChanged();
    }


    /**
     * 设置全选
     */
    public void setCbAll() {
        // Pre-checks every item with positive stock whose cart quantity fits in stock; unlike the
        // other eligibility checks it ignores salesStatus, and it never unchecks anything.
        for (SellerWare sellerWare : mlist) {
            if (sellerWare.stock > 0 && sellerWare.shopcartQty <= sellerWare.stock) {
                sellerWare.isXz = true;
            }
        }
    }

    /**
     * 全选非全选
     *
     * @param ischecked
     */
    public void setIsAllCheck(boolean ischecked) {
        // Checks or unchecks only eligible items: positive stock, quantity within stock, and
        // salesStatus 1. Ineligible ones keep their old mark. The totals then come from
        // commonCount, or are reset to zero when nothing ends up checked.
        isFlag = true;
        price = 0;
        // Collects the ids of newly checked items; only its size is used, to choose between
        // recomputing totals and zeroing them.
        List<CartIdBean> arrys = new ArrayList<>();
        arrys.clear();
        int num = 0;
        for (SellerWare sellerWare : mlist) {
            if (sellerWare.stock > 0 && sellerWare.shopcartQty <= Integer.parseInt("" + sellerWare.stock) && sellerWare.salesStatus == 1) {
                sellerWare.isXz = ischecked;
                if (ischecked) {
                    try {

                        // A buyLimit of -1 means no upper limit; any other value, or a quantity
                        // below startQty, blocks checkout through isFlag.
                        if (sellerWare.buyLimit != -1 && sellerWare.shopcartQty > sellerWare.buyLimit) {
                            isFlag = false;
                        }
                        //起订量判断
                        if (sellerWare.shopcartQty < sellerWare.startQty) {
                            isFlag = false;
                        }

                    } catch (Exception e) {
                    }
                    CartIdBean cartIdBean = new CartIdBean();
                    cartIdBean.setCartIds(sellerWare.id);
                    arrys.add(cartIdBean);
                }
            }
            // Counts every item's quantity, checked or not, so the badge broadcast reflects the
            // whole cart.
            num = num + sellerWare.shopcartQty;
        }
        Intent intent1 = new Intent("systemdot1");
        intent1.putExtra("size", num);
        getActivity().sendBroadcast(intent1);
        if (arrys.size() > 0) {
            // commonCount writes into att, which is getWareTasteList's countArr, so the reads that
            // follow see freshly computed discount, total and amount.
            commonCount();
            price = 0;
            tvPrice.setText("¥ " + price);
            tv_discount.setText("¥ " + getWareTasteList.getData().countArr.activityPreferences);
            tv_old_price.setText("总金额¥ " + getWareTasteList.getData().countArr.totalAmount + "元");
            tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
            tvPrice.setText("¥ " + getWareTasteList.getData().countArr.total);
            // The payable total becomes the number parsed from commonCount's formatted total
            // string, so it must stay parseable.
            price = Double.parseDouble(getWareTasteList.getData().countArr.total);
            // Rebuilds the group list and the list_num offsets from the parsed cart, then shows
            // either the list or the empty-cart panel.
            if (getWareTasteList != null && getWareTasteList.getData().dataArr.size() > 0) {
                shopCarLists.clear();
                list_num.clear();
                shopCarLists.addAll(getWareTasteList.getData().dataArr);
                int nums = 0;
                // Each offset is the count of items in all earlier groups, pushed before adding
                // the current group's size.
                for (int i = 0; i < shopCarLists.size(); i++) {
                    list_num.add(nums);
                    nums = nums + shopCarLists.get(i).shoppingCartList.size();
                }
                lvList.setVisibility(View.VISIBLE);
                r_shop.setVisibility(View.GONE);
                tv_right.setVisibility(View.GONE);
                rl_bottom.setVisibility(View.VISIBLE);
                view_line.setVisibility(View.VISIBLE);
                mShopCartAdapt.notifyDataSetChanged();
            } else if (mShopCartAdapt != null && getWareTasteList.getData().dataArr.size() == 0) {
                lvList.setVisibility(View.GONE);
                r_shop.setVisibility(View.VISIBLE);
                rl_bottom.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
                tv_right.setVisibility(View.GONE);
                r_con.setVisibility(View.GONE);
                mShopCartAdapt.notifyDataSetChanged();
            }

            // Formats the recomputed price and reruns the threshold check, but only while the cart
            // has items.
            DecimalFormat df = new DecimalFormat("######0.00");
            String result = df.format(price);
            tvPrice.setText("¥ " + result);
            if (mlist.size() > 0) {

                if (price >= startprice && isFlag) {
                    r_con.setVisibility(View.GONE);
                    r.setBackgroundColor(Color.parseColor("#FF5624"));
                } else if (price >= 0 && price < startprice || isFlag == false) {
                    String s = df.format((startprice - price));
                    r.setBackgroundColor(Color.parseColor("#dddddd"));
                    r_con.setVisibility(View.VISIBLE);
                    if (startprice - price > 0) {
                        tv_cha_money.setText("" + s);
                        tv10.setVisibility(View.VISIBLE);
                        tv14.setVisibility(View.VISIBLE);
                        tv78.setVisibility(View.VISIBLE);
                        tv15.setVisibility(View.VISIBLE);
                        iv10.setVisibility(View.VISIBLE);
                        iv11.setVisibility(View.VISIBLE);
                        tv_cuodan.setVisibility(View.VISIBLE);
                        tv_cha_money.setVisibility(View.VISIBLE);
                        tv_result.setVisibility(View.GONE);
                    } else {
                        tv10.setVisibility(View.GONE);
                        tv14.setVisibility(View.GONE);
                        tv78.setVisibility(View.GONE);
                        iv10.setVisibility(View.GONE);
                        iv11.setVisibility(View.GONE);
                        tv15.setVisibility(View.GONE);
                        tv_cuodan.setVisibility(View.GONE);
                        tv_cha_money.setVisibility(View.GONE);
                        tv_result.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (mlist.size() == 0) {
                r_con.setVisibility(View.GONE);
            }

        } else {
            // Nothing checked: the discount, crossed-out amount and payable total are all shown as
            // zero, so the shortfall equals startprice.
            tv_discount.setText("¥ 0.00");
            tv_old_price.setText("总金额¥ " + "0.00" + "元");
            tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
            tvPrice.setText("¥0.00");
            price = 0;
            DecimalFormat df = new DecimalFormat("######0.00");
            String result = df.format(price);
            tvPrice.setText("¥ " + result);
            // With price forced to 0, this branch is reached only if startprice is 0 or less;
            // otherwise the shortfall panel is shown.
            if (price >= startprice && isFlag) {
                r_con.setVisibility(View.GONE);
                r.setBackgroundColor(Color.parseColor("#FF5624"));
            } else if (price >= 0 && price < startprice || isFlag == false) {
                String s = df.format((startprice - price));
                r.setBackgroundColor(Color.parseColor("#dddddd"));
                r_con.setVisibility(View.VISIBLE);
                if (startprice - price > 0) {
                    tv_cha_money.setText("" + s);
                    tv10.setVisibility(View.VISIBLE);
                    tv14.setVisibility(View.VISIBLE);
                    tv78.setVisibility(View.VISIBLE);
                    tv15.setVisibility(View.VISIBLE);
                    iv10.setVisibility(View.VISIBLE);
                    iv11.setVisibility(View.VISIBLE);
                    tv_cuodan.setVisibility(View.VISIBLE);
                    tv_cha_money.setVisibility(View.VISIBLE);
                    tv_result.setVisibility(View.GONE);
                } else {
                    tv10.setVisibility(View.GONE);
                    tv14.setVisibility(View.GONE);
                    tv78.setVisibility(View.GONE);
                    tv15.setVisibility(View.GONE);
                    tv_cuodan.setVisibility(View.GONE);
                    tv_cha_money.setVisibility(View.GONE);
                    iv10.setVisibility(View.GONE);
                    iv11.setVisibility(View.GONE);
                    tv_result.setVisibility(View.VISIBLE);
                }
            }
            if (mlist.size() == 0) {
                r_con.setVisibility(View.GONE);
            }
            // Group offsets are still rebuilt here so the adapter keeps matching groups to rows
            // while nothing is selected.
            if (getWareTasteList != null && getWareTasteList.getData().dataArr.size() > 0) {
                shopCarLists.clear();
                list_num.clear();
                shopCarLists.addAll(getWareTasteList.getData().dataArr);
                int nums = 0;
                for (int i = 0; i < shopCarLists.size(); i++) {
                    list_num.add(nums);
                    nums = nums + shopCarLists.get(i).shoppingCartList.size();
                }
                lvList.setVisibility(View.VISIBLE);
                r_shop.setVisibility(View.GONE);
            }
            mShopCartAdapt.notifyDataSetChanged();
        }
    }

    /**
     * 判断是否全选
     */
    public void chechIsAllChecj() {
        // Recomputes everything from the current check marks without changing them, and syncs the
        // select-all box. Called after a cart reload, after a quantity edit, and from several
        // broadcasts.
        isFlag = true;
        price = 0;
        // An empty or missing cart never shows select-all as checked.
        boolean ischecked = true;
        if (mlist != null && mlist.size() > 0) {
            ischecked = true;
        } else {
            ischecked = false;
        }
        List<CartIdBean> arrys = new ArrayList<>();
        arrys.clear();
        int num = 0;
        // Ineligible items (no stock, quantity above stock, or salesStatus not 1) neither block
        // select-all nor count toward the selection.
        for (SellerWare sellerWare : mlist) {
            if (sellerWare.stock > 0 && sellerWare.shopcartQty <= sellerWare.stock && sellerWare.salesStatus == 1) {
                // A single unchecked eligible item is enough to clear the select-all box.
                if (!sellerWare.isXz) {
                    ischecked = false;
                } else {
                    try {

                        if (sellerWare.buyLimit != -1 && sellerWare.shopcartQty > sellerWare.buyLimit) {
                            isFlag = false;
                        }
                        //起订量判断
                        if (sellerWare.shopcartQty < sellerWare.startQty) {
                            isFlag = false;
                        }

                    } catch (Exception e) {
                    }
                    CartIdBean cartIdBean = new CartIdBean();
                    cartIdBean.setCartIds(sellerWare.id);
                    arrys.add(cartIdBean);
                }
            }
            // Sums quantities of all items for the badge broadcast, selected or not.
            num = num + sellerWare.shopcartQty;
        }
        // Setting the box programmatically does not fire its click listener, so this does not loop
        // back into setIsAllCheck.
        if (ischecked) {
            cbAll.setChecked(true);
        } else {
            cbAll.setChecked(false);
        }
        Intent intent1 = new Intent("systemdot1");
        intent1.putExtra("size", num);
        getActivity().sendBroadcast(intent1);
        if (arrys.size() > 0) {
            // Recomputes att before reading countArr below; reversing the order would display
            // totals from the previous selection.
            commonCount();
            price = 0;
            tvPrice.setText("¥ " + price);
            tv_discount.setText("¥ " + getWareTasteList.getData().countArr.activityPreferences);
            tv_old_price.setText("总金额¥ " + getWareTasteList.getData().countArr.totalAmount + "元");
            tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
            tvPrice.setText("¥ " + getWareTasteList.getData().countArr.total);
            // Same readback as in setIsAllCheck: the shown and compared price is commonCount's
            // discounted total.
            price = Double.parseDouble(getWareTasteList.getData().countArr.total);

            if (getWareTasteList != null && getWareTasteList.getData().dataArr.size() > 0) {
                shopCarLists.clear();
                list_num.clear();
                shopCarLists.addAll(getWareTasteList.getData().dataArr);
                int nums = 0;
                for (int i = 0; i < shopCarLists.size(); i++) {
                    list_num.add(nums);
                    nums = nums + shopCarLists.get(i).shoppingCartList.size();
                }
                lvList.setVisibility(View.VISIBLE);
                r_shop.setVisibility(View.GONE);
                tv_right.setVisibility(View.GONE);
                rl_bottom.setVisibility(View.VISIBLE);
                view_line.setVisibility(View.VISIBLE);
                mShopCartAdapt.notifyDataSetChanged();
            } else if (mShopCartAdapt != null && getWareTasteList.getData().dataArr.size() == 0) {
                lvList.setVisibility(View.GONE);
                r_shop.setVisibility(View.VISIBLE);
                rl_bottom.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
                tv_right.setVisibility(View.GONE);
                r_con.setVisibility(View.GONE);
                mShopCartAdapt.notifyDataSetChanged();
            }

            DecimalFormat df = new DecimalFormat("######0.00");
            String result = df.format(price);
            tvPrice.setText("¥ " + result);
            if (mlist.size() > 0) {
                if (price >= startprice && isFlag) {
                    r_con.setVisibility(View.GONE);
                    r.setBackgroundColor(Color.parseColor("#FF5624"));
                } else if (price >= 0 && price < startprice || isFlag == false) {
                    String s = df.format((startprice - price));
                    r.setBackgroundColor(Color.parseColor("#dddddd"));
                    r_con.setVisibility(View.VISIBLE);
                    if (startprice - price > 0) {
                        tv_cha_money.setText("" + s);
                        tv10.setVisibility(View.VISIBLE);
                        tv14.setVisibility(View.VISIBLE);
                        tv78.setVisibility(View.VISIBLE);
                        tv15.setVisibility(View.VISIBLE);
                        iv10.setVisibility(View.VISIBLE);
                        iv11.setVisibility(View.VISIBLE);
                        tv_cuodan.setVisibility(View.VISIBLE);
                        tv_cha_money.setVisibility(View.VISIBLE);
                        tv_result.setVisibility(View.GONE);
                    } else {
                        tv10.setVisibility(View.GONE);
                        tv14.setVisibility(View.GONE);
                        tv78.setVisibility(View.GONE);
                        iv10.setVisibility(View.GONE);
                        iv11.setVisibility(View.GONE);
                        tv15.setVisibility(View.GONE);
                        tv_cuodan.setVisibility(View.GONE);
                        tv_cha_money.setVisibility(View.GONE);
                        tv_result.setVisibility(View.VISIBLE);
                    }
                }

            }
            if (mlist.size() == 0) {
                r_con.setVisibility(View.GONE);
            }
        } else {
            // No checked items: zeros replace the totals and the shortfall panel is shown as long
            // as the cart has items.
            tv_discount.setText("¥ 0.00");
            tv_old_price.setText("总金额¥ " + "0.00" + "元");
            tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
            tvPrice.setText("¥0.00");
            price = 0;
            DecimalFormat df = new DecimalFormat("######0.00");
            String result = df.format(price);
            tvPrice.setText("¥ " + result);
            if (mlist.size() > 0) {
                if (price >= startprice && isFlag) {
                    r_con.setVisibility(View.GONE);
                    r.setBackgroundColor(Color.parseColor("#FF5624"));
                } else if (price >= 0 && price < startprice || isFlag == false) {
                    String s = df.format((startprice - price));
                    r.setBackgroundColor(Color.parseColor("#dddddd"));
                    r_con.setVisibility(View.VISIBLE);
                    if (startprice - price > 0) {
                        tv_cha_money.setText("" + s);
                        tv10.setVisibility(View.VISIBLE);
                        tv14.setVisibility(View.VISIBLE);
                        tv78.setVisibility(View.VISIBLE);
                        tv15.setVisibility(View.VISIBLE);
                        iv10.setVisibility(View.VISIBLE);
                        iv11.setVisibility(View.VISIBLE);
                        tv_cuodan.setVisibility(View.VISIBLE);
                        tv_cha_money.setVisibility(View.VISIBLE);
                        tv_result.setVisibility(View.GONE);
                    } else {
                        tv10.setVisibility(View.GONE);
                        tv14.setVisibility(View.GONE);
                        tv78.setVisibility(View.GONE);
                        tv15.setVisibility(View.GONE);
                        tv_cuodan.setVisibility(View.GONE);
                        tv_cha_money.setVisibility(View.GONE);
                        iv10.setVisibility(View.GONE);
                        iv11.setVisibility(View.GONE);
                        tv_result.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (mlist.size() == 0) {
                r_con.setVisibility(View.GONE);
            }
            if (getWareTasteList != null && getWareTasteList.getData().dataArr.size() > 0) {
                shopCarLists.clear();
                list_num.clear();
                shopCarLists.addAll(getWareTasteList.getData().dataArr);
                int nums = 0;
                for (int i = 0; i < shopCarLists.size(); i++) {
                    list_num.add(nums);
                    nums = nums + shopCarLists.get(i).shoppingCartList.size();
                }
                lvList.setVisibility(View.VISIBLE);
                r_shop.setVisibility(View.GONE);
            }
            mShopCartAdapt.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Receiver registration happens in initView; unregistering may throw if it never took
        // place, so the exception is caught and only logged.
        try {
            if (broadcastReceiver != null) {
                activity.unregisterReceiver(broadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化
     */
    private void initView() {
        // From API 33 (TIRAMISU) the receiver is registered as not exported, so broadcasts from
        // other apps cannot reach it. On older versions senders must hold the named permission
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(broadcastReceiver, new IntentFilter(Constans.GOSHOP_REFRESH), Context.RECEIVER_NOT_EXPORTED);
        } else {// 签名级权限：只收本应用发出的广播
            activity.registerReceiver(broadcastReceiver, new IntentFilter(Constans.GOSHOP_REFRESH), Manifest.permission.JPUSH_MESSAGE, null);
        }
        tvPrice = (TextView) mLayout.findViewById(R.id.tv_price);
        cbAll = (CheckBox) mLayout.findViewById(R.id.cb_check);
        tv_go = (TextView) mLayout.findViewById(R.id.tv_go);
        view_line = mLayout.findViewById(R.id.view_line);
        tv_cuodan = (TextView) mLayout.findViewById(R.id.tv_cuodan);
        r_con = (RelativeLayout) mLayout.findViewById(R.id.r_con);
        tv_cha_money = (TextView) mLayout.findViewById(R.id.tv_cha_money);
        tv_start_price = (TextView) mLayout.findViewById(R.id.tv_start_price);
        tv_result = (TextView) mLayout.findViewById(R.id.tv_result);
        tv_old_price = (TextView) mLayout.findViewById(R.id.tv_old_price);
        tv_discount = (TextView) mLayout.findViewById(R.id.tv_discount);
        iv10 = (ImageView) mLayout.findViewById(R.id.iv10);
        tv10 = (TextView) mLayout.findViewById(R.id.tv10);
        iv11 = (ImageView) mLayout.findViewById(R.id.iv11);
        tv14 = (TextView) mLayout.findViewById(R.id.tv14);
        tv78 = (TextView) mLayout.findViewById(R.id.tv78);
        tv15 = (TextView) mLayout.findViewById(R.id.tv15);
        tv_cuodan.setOnClickListener(this);
        tv_go.setOnClickListener(this);
        // The box's state after the click decides the direction, so tapping it toggles all
        // eligible items at once.
        cbAll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cbAll.isChecked()) {
                    setIsAllCheck(true);
                } else {
                    setIsAllCheck(false);
                }
            }
        });
        r_shop = (RelativeLayout) mLayout.findViewById(R.id.r_shop);
        r = (RelativeLayout) mLayout.findViewById(R.id.r);
        r.setOnClickListener(this);
        rl_bottom = (RelativeLayout) mLayout.findViewById(R.id.rl_bottom);
        mLayout.findViewById(R.id.ima_title_back).setVisibility(View.GONE);
        ;
        mLayout.findViewById(R.id.tv_delete).setVisibility(View.VISIBLE);
        ;
        tv_right = (TextView) mLayout.findViewById(R.id.tv_right);
        tv_right.setText("编辑");
        tv_right.setOnClickListener(this);
        tv_right.setVisibility(View.GONE);
        mLayout.findViewById(R.id.tv_delete).setOnClickListener(this);
        ;
        TextView text = (TextView) mLayout.findViewById(R.id.tv_titleitem);
        text.setText("购物车");
        // 下拉上拉控件
        lvList = (PullToRefreshListView) mLayout.findViewById(R.id.lv_list);// 对应组件
        // Replaces the static list with a new object before building the adapter, so the adapter
        // and later code share this same list instance.
        mlist = new ArrayList<>();
        // The adapter receives the live lists rather than copies; code here mutates them in place
        // and calls notifyDataSetChanged, and replaces the adapter only when it clears the cart.
        mShopCartAdapt = new ShopCartAdapt(activity, mlist, shopCarLists, list_num);
        lvList.setAdapter(mShopCartAdapt);
        // Without a stored token the login screen opens and the list listeners are not wired;
        // onResume repeats the same check before loading.
        if (TextUtils.isEmpty(SPUtils.getTK())) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            listener_PullToRefreshListView();
        }
    }

    @SuppressLint("NewApi")
    private void listener_PullToRefreshListView() {
        // 关闭下拉和上拉刷新
        lvList.setMode(Mode.DISABLED);

        // Pull-to-refresh is turned off just above, so both callbacks are left empty; reloading
        // happens through onResume and broadcasts instead.
        lvList.setOnRefreshListener(new OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks Constans.isResh as "1" on every resume before loading.
        Constans.isResh = "1";
        if (TextUtils.isEmpty(SPUtils.getTK())) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            // A stored "minAmount" string must parse as a double. With "199", the labels read
            // 199.0 and "199.0元起订".
            if (!TextUtils.isEmpty(SPUtils.getSValues("minAmount"))) {
                startprice = Double.parseDouble(SPUtils.getSValues("minAmount"));
                tv78.setText(String.valueOf(startprice));
                tv_start_price.setText(startprice + "元起订");
            } else {
                startprice = 300;
                tv78.setText(String.valueOf(startprice));
                tv_start_price.setText(startprice + "元起订");
            }
            // Reloads the cart on each resume so quantity or stock changes made elsewhere show up
            // when the tab returns.
            getShopCarList();
        }


    }

    /**
     * Single dispatch point for all server replies; the request code picks which parser runs, and
     * each branch updates the screen itself.
     */
    @Override
    public void returnJsonResult(String jsonString, int requestCode) {
        switch (requestCode) {
            case NEW_CART_LIST:
                try {
                    JSONObject jsonObject = JSON.parseObject(jsonString);
                    NewObjShop objShop = JSON.parseObject(jsonString, NewObjShop.class);
                    // Treats code "10000" with non-null data and SKU list as success; anything
                    // else clears the cart view and shows the server message.
                    if ("10000".equals(jsonObject.getString("code")) && objShop.getData() != null && objShop.getData().shopcartSkuInfos != null) {
                        // The reply is rebuilt client-side into groups: one shared group for plain
                        // items, followed by one group per activity in shopcartActs order.
                        getWareTasteList = new ObjShopData();
                        List<GetShopCarList> getShopCarLists = new ArrayList<>();
                        GetShopCarList g = new GetShopCarList();
                        GetShopCarList.SellerWare sellerWar;
                        List<SellerWare> sellerWars = new ArrayList<>();
                        for (int i = 0; i < objShop.getData().shopcartSkuInfos.size(); i++) {// 普通商品
                            // An item goes to the plain group only when it lacks an activity id or
                            // detail id and its activityType is 0. Setting activityId to "" lets
                            // the later equals match in the count replies work without a null id.
                            if (TextUtils.isEmpty(objShop.getData().shopcartSkuInfos.get(i).activityDetailId) || TextUtils.isEmpty(objShop.getData().shopcartSkuInfos.get(i).activityId)) {
                                if (objShop.getData().shopcartSkuInfos.get(i).activityType == 0) {
                                    g.activityId = "";
                                    g.activityType = -1;
                                    g.name = "普通商品";
                                    g.nameTitle = "普通商品\r\n";
                                    // The SellerWare created here is never added; the list
                                    // receives the parsed SKU itself.
                                    sellerWar = (new GetShopCarList()).new SellerWare();
                                    sellerWars.add(objShop.getData().shopcartSkuInfos.get(i));
                                }
                            }
                        }
                        // The plain group is added only when it has items, so an all-activity cart
                        // has no empty plain group at the front.
                        if (sellerWars.size() > 0) {
                            g.shoppingCartList = sellerWars;
                            getShopCarLists.add(g);
                        }
                        // Activity groups and strtitle are built only when the reply includes
                        // shopcartActs; otherwise strtitle keeps its previous value.
                        if (objShop.getData().shopcartActs != null) {
                            for (int i = 0; i < objShop.getData().shopcartActs.size(); i++) {
                                GetShopCarList g1 = new GetShopCarList();
                                GetShopCarList.SellerWare sellerWar1;
                                List<SellerWare> sellerWars1 = new ArrayList<>();
                                for (int j = 0; j < objShop.getData().shopcartSkuInfos.size(); j++) {
                                    // An item joins an activity group only when both the activity
                                    // id and the activity type match. The group's name and header
                                    // come from the last matching item's activityTypeText plus the
                                    // activity title.
                                    if (objShop.getData().shopcartActs.get(i).getActivityId().equals(objShop.getData().shopcartSkuInfos.get(j).activityId)) {
                                        if (objShop.getData().shopcartActs.get(i).getActivityType() == objShop.getData().shopcartSkuInfos.get(j).activityType) {
                                            g1.activityId = objShop.getData().shopcartActs.get(i).getActivityId();
                                            g1.activityType = objShop.getData().shopcartActs.get(i).getActivityType();
                                            g1.name = objShop.getData().shopcartSkuInfos.get(j).activityTypeText;
                                            g1.nameTitle = objShop.getData().shopcartSkuInfos.get(j).activityTypeText + "(" + objShop.getData().shopcartActs.get(i).getActivityTitle() + ")" + "\r\n";
                                            sellerWar1 = (new GetShopCarList()).new SellerWare();
                                            sellerWars1.add(objShop.getData().shopcartSkuInfos.get(j));
                                        }
                                    }
                                }
                                if (sellerWars1.size() > 0) {
                                    g1.shoppingCartList = sellerWars1;
                                    // Full-reduction rules are copied onto the group because
                                    // commonCount reads ruleConditions when the type starts with
                                    // "30".
                                    if (objShop.getData().shopcartActs.get(i).getRule() != null) {
                                        g1.ruleConditions = objShop.getData().shopcartActs.get(i).getRule().getRuleConditions();
                                    }
                                    getShopCarLists.add(g1);
                                }
                            }
                            // strtitle joins every group header, each ending in a line break, and
                            // is passed to the order screen as "strtitle".
                            strtitle = "";
                            for (int i = 0; i < getShopCarLists.size(); i++) {
                                strtitle = strtitle + getShopCarLists.get(i).nameTitle;
                            }

                        }
                        // Uses the new att as the countArr for this load; commonCount writes into
                        // this object, and the selection methods read it back.
                        ObjShop objShopData = new ObjShop();
                        att = (new ObjShop()).new Attributes();
                        objShopData.setCountArr(att);
                        objShopData.setDataArr(getShopCarLists);
                        getWareTasteList.setData(objShopData);
                        // Saves the previous selection before mlist is cleared; on an empty
                        // previous list, mlist_record keeps whatever it held before.
                        if (mlist.size() > 0) {
                            mlist_record.clear();
                            mlist_record.addAll(mlist);
                        }
                        // mlist is cleared and refilled in place rather than replaced, because the
                        // adapter holds a reference to this object.
                        mlist.clear();
                        for (int i = 0; i < getWareTasteList.getData().dataArr.size(); i++) {
                            mlist.addAll(getWareTasteList.getData().dataArr.get(i).shoppingCartList);
                        }
                        // New or restocked items start out checked; the loop below then overrides
                        // marks for items seen in the previous load.
                        setCbAll();
                        // An item keeps its old mark only when goodsId and skuId both match a
                        // saved item and it is still within stock with salesStatus 1. For example,
                        // an item the user unchecked stays unchecked after the reload.
                        for (int i = 0; i < mlist.size(); i++) {
                            for (int j = 0; j < mlist_record.size(); j++) {
                                if (mlist.get(i).goodsId.equals(mlist_record.get(j).goodsId)) {
                                    if (mlist.get(i).skuId == mlist_record.get(j).skuId) {
                                        if (mlist.get(i).shopcartQty <= mlist.get(i).stock && mlist.get(i).salesStatus == 1) {
                                            mlist.get(i).isXz = mlist_record.get(j).isXz;
                                        }
                                    }
                                }
                            }
                        }
                        // Recomputes totals, select-all state and the badge for the rebuilt list.
                        chechIsAllChecj();
                    } else {
                        // Failure path: empties all three lists and builds a fresh adapter on
                        // them, so no stale rows remain, then shows the server message.
                        try {
                            mlist.clear();
                            shopCarLists.clear();
                            list_num.clear();
                            lvList.setVisibility(View.GONE);
                            r_shop.setVisibility(View.VISIBLE);
                            chechIsAllChecj();
                            getWareTasteList = new ObjShopData();
                            mShopCartAdapt = new ShopCartAdapt(activity, mlist, shopCarLists, list_num);
                            lvList.setAdapter(mShopCartAdapt);
                            ToastUtils.showCustomToast(activity, jsonObject.getString("message"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The badge count is recomputed from mlist after either path; it is 0 after
                    // the failure path because mlist was cleared.
                    int num = 0;
                    try {
                        for (int i = 0; i < mlist.size(); i++) {
                            num = num + mlist.get(i).shopcartQty;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Runs even when the cart load failed, so the badge drops to 0 instead of
                    // keeping an old count.
                    Intent intent1 = new Intent("systemdot1");
                    intent1.putExtra("size", num);
                    getActivity().sendBroadcast(intent1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tv_right.setVisibility(View.GONE);
                break;
            case EDIT_SHOPCAR_NUM:// 修改购物车
                try {
                    JSONObject jobject = JSON.parseObject(jsonString);
                    // On success, leaves edit mode and reports the new quantity from the reply's
                    // data (skuId, num, shopcartId) to MyUtils.addEditShops. A malformed data
                    // object is caught without undoing the recompute.
                    if (jobject != null && jobject.getString("code").equals("10000")) {
                        chechIsAllChecj();
                        tv_right.setText("编辑");
                        type = 0;
                        ShopCartAdapt.type = 0;
                        mShopCartAdapt.notifyDataSetChanged();
                        try {
                            MyUtils.addEditShops(getActivity(), jobject.getJSONObject("data").getString("skuId"), Integer.parseInt(jobject.getJSONObject("data").getString("num")), jobject.getJSONObject("data").getString("shopcartId"));// 增加购物车角标
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A failed edit reloads the whole cart, so the list shows the server's
                        // quantities again, then toasts the server's reason; with no token, the
                        // login screen opens instead.
                        Constans.isResh = "1";
                        if (TextUtils.isEmpty(SPUtils.getTK())) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            getShopCarList();
                            ToastUtils.showCustomToast(activity, jobject.getString("message"));
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case DELETE_SHOPCAR:// 删除购物车
                JSONObject jobject = JSON.parseObject(jsonString);
                // After a delete succeeds, sets Constans.enterStr, broadcasts HOME_REFRESH so the
                // home screen updates, then reloads the cart; a failed delete changes nothing on
                // screen.
                if (jobject != null && jobject.getString("code").equals("10000")) {
                    Constans.enterStr = "1";
                    Intent intent = new Intent(Constans.HOME_REFRESH);
                    getActivity().sendBroadcast(intent);
                    getShopCarList();
                }
                break;
            case GET_LOAD:

                // The address-list reply is checked through its boolean "state" field, not the
                // "code" string the other replies use.
                JSONObject jovv = JSON.parseObject(jsonString);
                if (jovv != null) {
                    if (jovv.getBoolean("state")) {
                        List<AddressBean> addressBeans = JSON.parseArray(jovv.getString("data"), AddressBean.class);// 收货地址列表

                        // With at least one address the order screen opens using the same extras
                        // as the checkout button, except memberbenefits. With none, the address
                        // picker opens.
                        if (addressBeans != null && addressBeans.size() > 0) {
                            AddressBean addressBean = addressBeans.get(0);
                            for (AddressBean temp : addressBeans) {
                                if (temp.getStatus() == 3) {
                                    break;
                                }
                            }

                            // The loop above only breaks and does not change addressBean, so the
                            // first address is the one fetched, and it is not passed on.
                            Intent intent = new Intent(activity, ConfirmOrderActivity.class);
                            intent.putExtra("activityPriceAll", String.valueOf(activityPriceAll));
                            intent.putExtra("specialOffer", String.valueOf(specialOffer));
                            intent.putExtra("flashSalesMoneyAll", String.valueOf(flashSalesMoneyAll));
                            intent.putExtra("specialOfferMoneyAll", String.valueOf(specialOfferMoneyAll));
                            intent.putExtra("total", getWareTasteList.getData().countArr.total);
                            intent.putExtra("orderTotal", getWareTasteList.getData().countArr.totalAmount);
                            intent.putExtra("strtitle", strtitle);
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(activity, SelectAddressActivity.class));
                        }


                    }

                }

                break;
            // Applies a server-side discount calculation: it copies the discount, amount and total
            // into the bar, and copies each activity's title onto the group with the same
            // activityId.
            case FACTORY_COUNT:
                // A reply whose code is not "10000" leaves the screen untouched.
                ObjCountResultData objCountResultData = JSON.parseObject(jsonString, ObjCountResultData.class);
                if (objCountResultData.getCode().equals("10000")) {
                    tv_discount.setText("¥ " + objCountResultData.getData().countArr.activityPreferences);
                    tv_old_price.setText("总金额¥ " + objCountResultData.getData().countArr.totalAmount + "元");
                    tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
                    tvPrice.setText("¥ " + objCountResultData.getData().countArr.total);
                    price = Double.parseDouble(objCountResultData.getData().countArr.total);
                    // Compares ids by equals on the local groups, which is why the plain group's
                    // activityId is "" rather than null.
                    for (int i = 0; i < shopCarLists.size(); i++) {
                        for (int j = 0; j < objCountResultData.getData().dataArr.size(); j++) {
                            if (shopCarLists.get(i).activityId.equals(objCountResultData.getData().dataArr.get(j).activityId)) {
                                shopCarLists.get(i).title = objCountResultData.getData().dataArr.get(j).title;
                            }
                        }
                    }
                    DecimalFormat df = new DecimalFormat("######0.00");
                    String result = df.format(price);
                    tvPrice.setText("¥ " + result);
                    // Unlike COMMON_COUNT, this runs the threshold check even when mlist is empty;
                    // the empty-cart check below then hides the panel.
                    if (price >= startprice && isFlag) {
                        r_con.setVisibility(View.GONE);
                        r.setBackgroundColor(Color.parseColor("#FF5624"));
                    } else if (price >= 0 && price < startprice || isFlag == false) {
                        String s = df.format((startprice - price));
                        r.setBackgroundColor(Color.parseColor("#dddddd"));
                        r_con.setVisibility(View.VISIBLE);
                        if (startprice - price > 0) {
                            tv_cha_money.setText("" + s);
                            tv10.setVisibility(View.VISIBLE);
                            tv14.setVisibility(View.VISIBLE);
                            iv10.setVisibility(View.VISIBLE);
                            iv11.setVisibility(View.VISIBLE);
                            tv78.setVisibility(View.VISIBLE);
                            tv15.setVisibility(View.VISIBLE);
                            tv_cuodan.setVisibility(View.VISIBLE);
                            tv_cha_money.setVisibility(View.VISIBLE);
                            tv_result.setVisibility(View.GONE);
                        } else {
                            tv10.setVisibility(View.GONE);
                            tv14.setVisibility(View.GONE);
                            tv78.setVisibility(View.GONE);
                            tv15.setVisibility(View.GONE);
                            tv_cuodan.setVisibility(View.GONE);
                            iv10.setVisibility(View.GONE);
                            iv11.setVisibility(View.GONE);
                            tv_cha_money.setVisibility(View.GONE);
                            tv_result.setVisibility(View.VISIBLE);
                        }
                    }
                    if (mlist.size() == 0) {
                        r_con.setVisibility(View.GONE);
                    }
                    mShopCartAdapt.notifyDataSetChanged();
                }
                break;
            // Same handling as FACTORY_COUNT, but the threshold check is skipped for an empty
            // cart, and the adapter refreshes even when the code is not "10000".
            case COMMON_COUNT:
                ObjCountResultData objResultCount = JSON.parseObject(jsonString, ObjCountResultData.class);
                if (objResultCount.getCode().equals("10000")) {
                    tv_discount.setText("¥ " + objResultCount.getData().countArr.activityPreferences);
                    tv_old_price.setText("总金额¥ " + objResultCount.getData().countArr.totalAmount + "元");
                    tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
                    tvPrice.setText("¥ " + objResultCount.getData().countArr.total);
                    price = Double.parseDouble(objResultCount.getData().countArr.total);
                    for (int i = 0; i < shopCarLists.size(); i++) {
                        for (int j = 0; j < objResultCount.getData().dataArr.size(); j++) {
                            if (shopCarLists.get(i).activityId.equals(objResultCount.getData().dataArr.get(j).activityId)) {
                                shopCarLists.get(i).title = objResultCount.getData().dataArr.get(j).title;
                            }
                        }
                    }
                    DecimalFormat df = new DecimalFormat("######0.00");
                    String result = df.format(price);
                    tvPrice.setText("¥ " + result);
                    // Only a non-empty cart gets the enable-or-grey decision.
                    if (mlist.size() > 0) {

                        if (price >= startprice && isFlag) {
                            r_con.setVisibility(View.GONE);
                            r.setBackgroundColor(Color.parseColor("#FF5624"));
                        } else if (price >= 0 && price < startprice || isFlag == false) {
                            String s = df.format((startprice - price));
                            r.setBackgroundColor(Color.parseColor("#dddddd"));
                            r_con.setVisibility(View.VISIBLE);
                            if (startprice - price > 0) {
                                tv_cha_money.setText("" + s);
                                tv10.setVisibility(View.VISIBLE);
                                tv14.setVisibility(View.VISIBLE);
                                tv78.setVisibility(View.VISIBLE);
                                tv15.setVisibility(View.VISIBLE);
                                iv10.setVisibility(View.VISIBLE);
                                iv11.setVisibility(View.VISIBLE);
                                tv_cuodan.setVisibility(View.VISIBLE);
                                tv_cha_money.setVisibility(View.VISIBLE);
                                tv_result.setVisibility(View.GONE);
                            } else {
                                tv10.setVisibility(View.GONE);
                                tv14.setVisibility(View.GONE);
                                tv78.setVisibility(View.GONE);
                                iv10.setVisibility(View.GONE);
                                iv11.setVisibility(View.GONE);
                                tv15.setVisibility(View.GONE);
                                tv_cuodan.setVisibility(View.GONE);
                                tv_cha_money.setVisibility(View.GONE);
                                tv_result.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (mlist.size() == 0) {
                        r_con.setVisibility(View.GONE);
                    }
                }
                mShopCartAdapt.notifyDataSetChanged();
                break;
            default:
                break;
        }

    }

    /**
     * Loads the cart; siteId is fixed at 1, and the reply arrives as NEW_CART_LIST. The trailing
     * true is passed through to MyPostUtil.post on every request here.
     */
    public void getShopCarList() {
        MyPostUtil mMyPostUtil = MyUtils.creat();
        mMyPostUtil.pS("token", SPUtils.getTK());
        mMyPostUtil.pS("siteId", String.valueOf(1));// 多站点参数
        MyUtils.commonParameter(mMyPostUtil);
        mMyPostUtil.post(Constans.getActivityShopCarList, this, NEW_CART_LIST, activity, true);
    }

    /**
     * Sends one item's new quantity as "addQty" along with goods and SKU ids; the reply arrives as
     * EDIT_SHOPCAR_NUM.
     */
    public void editShopCar(String goodsId, String count, String skuId) {
        MyPostUtil mMyPostUtil = MyUtils.creat();
        mMyPostUtil.pS("addQty", count);
        mMyPostUtil.pS("token", SPUtils.getTK());
        mMyPostUtil.pS("goodsId", goodsId);
        mMyPostUtil.pS("skuId", String.valueOf(skuId));
        mMyPostUtil.pS("siteId", String.valueOf(1));// 多站点参数
        MyUtils.commonParameter(mMyPostUtil);
        mMyPostUtil.post(Constans.editShopCar, this, EDIT_SHOPCAR_NUM, getActivity(), true);

    }

    /**
     * 删除购物车
     */
    public void deleteShopCar() {
        // Clears the whole cart: the request lists the skuId of every item in mlist, checked or
        // not, which matches the confirm dialog's text.
        idStr = "";
        MyPostUtil mMyPostUtil = MyUtils.creat();
        mMyPostUtil.pS("token", SPUtils.getTK());
        MyUtils.commonParameter(mMyPostUtil);
        ArrayList<Integer> arrays = new ArrayList<>();
        arrays.clear();
        for (SellerWare sellerWare : mlist) {
            arrays.add(sellerWare.skuId);
        }
        mMyPostUtil.pMap("skuids", arrays);
        mMyPostUtil.post(Constans.removeShopCar, this, DELETE_SHOPCAR, activity, true);
    }

    /**
     * Deletes a single entry using the int taken from the broadcast's "id" extra, sent as a
     * one-element "skuids" list to a different endpoint. Unlike the full delete, it does not apply
     * MyUtils.commonParameter.
     */
    public void deleteSingleShopCar(int pos_delete) {
        MyPostUtil mMyPostUtil = MyUtils.creat();
        mMyPostUtil.pS("token", SPUtils.getTK());
        ArrayList<Integer> arrays = new ArrayList<>();
        arrays.clear();
        arrays.add(pos_delete);
        mMyPostUtil.pMap("skuids", arrays);
        mMyPostUtil.post(Constans.deleteShopCar, this, DELETE_SHOPCAR, activity, true);
    }

    /**
     * Requests the address list; its reply is handled under GET_LOAD.
     */
    private void getData() {
        MyPostUtil mMyPostUtil = MyUtils.creat();
        mMyPostUtil.pS("token", SPUtils.getTK());
        mMyPostUtil.post(Constans.load, this, GET_LOAD, activity, true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_cuodan:
                Constans.mTabHost.setCurrentTab(1);
                break;
            // Checkout button: the checks run in order, so an empty selection, then a shortfall,
            // then a broken quantity rule each stops the flow with its own message.
            case R.id.r:
                if (price <= 0) {
                    ToastUtils.showCustomToast(activity, "您还没选择商品");
                } else if (price < startprice) {
                    ToastUtils.showCustomToast(activity, "请您先凑单!");
                } else if (isFlag == false) {
                    ToastUtils.showCustomToast(activity, "某些商品起订量或可购量不满足!");
                } else {
                    // Logged-in users also need a stored "storecode" before the order screen
                    // opens.
                    if (!TextUtils.isEmpty(SPUtils.getTK()) && TextUtils.isEmpty(SPUtils.getSValues("storecode"))) {
                        ToastUtils.showCustomToast(activity, "当前暂无选择店铺,请前往首页设置");
                        return;
                    }

                    // Passes the amounts from the last commonCount run plus countArr's total and
                    // amount; memberbenefits is formatted through MyUtils.format1 first.
                    Intent intent = new Intent(activity, ConfirmOrderActivity.class);
                    intent.putExtra("activityPriceAll", String.valueOf(activityPriceAll));
                    intent.putExtra("specialOffer", String.valueOf(specialOffer));
                    intent.putExtra("flashSalesMoneyAll", String.valueOf(flashSalesMoneyAll));
                    intent.putExtra("specialOfferMoneyAll", String.valueOf(specialOfferMoneyAll));
                    intent.putExtra("total", getWareTasteList.getData().countArr.total);
                    intent.putExtra("memberbenefits", MyUtils.format1(memberbenefits + ""));
                    intent.putExtra("orderTotal", getWareTasteList.getData().countArr.totalAmount);
                    intent.putExtra("strtitle", strtitle);
                    intent.putExtra("type", 2);
                    startActivity(intent);

                }
                break;
            case R.id.tv_go:
                Constans.mTabHost.setCurrentTab(1);
                break;
            // Only enters edit mode here; edit mode is left when an edit succeeds, on broadcast
            // type 11, or after a store is picked.
            case R.id.tv_right:// 进入编辑状态
                if (type == 0) {
                    tv_right.setText("完成");
                    type = 1;
                    ShopCartAdapt.type = 1;
                    mShopCartAdapt.notifyDataSetChanged();
                }

                break;
            // Clearing the cart asks for confirmation first; deleteShopCar runs only from the
            // dialog's result callback.
            case R.id.tv_delete:// 清空购物车
                DialogUtil.creatiShiDialog(getActivity(), "温馨提示", "清空购物车所有商品?", new ResultListener() {

                    @Override
                    public void result(Object obj) {
                        deleteShopCar();

                    }
                });
                break;

        }

    }

    /**
     * Receives GOSHOP_REFRESH broadcasts; the int extra "type", default 0, selects the action.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "type" extra counts as 0, which makes it a quantity edit that reads the
            // goodsId, skuId and shopcartQty string extras.
            int yu = intent.getIntExtra("type", 0);
            if (yu == 0) {
                String goodsId = intent.getStringExtra("goodsId");
                String skuId = intent.getStringExtra("skuId");
                String number = intent.getStringExtra("shopcartQty");
                editShopCar(goodsId, number, skuId);
            } else if (yu == 1) {
                // Type 1 reloads the cart from the server.
                getShopCarList();
            } else if (yu == 3) {
                // Type 3 empties the local list, then runs the unchecked branch of setIsAllCheck
                // so the bar shows zeros.
                mlist.clear();
                mShopCartAdapt.notifyDataSetChanged();
                setIsAllCheck(false);
            } else if (yu == 8) {
                // Type 8 deletes one entry by the "id" extra, default 0.
                int pos_delete = intent.getIntExtra("id", 0);
                deleteSingleShopCar(pos_delete);
            } else if (yu == 9) {//多个全不选，单个全不选
                // Type 9 recomputes totals after the adapter changes check marks.
                chechIsAllChecj();
            } else if (yu == 10) {//多个全选，单个全选
            } else if (yu == 11) {//重置编辑完成
                // Type 11 recomputes and resets both edit-mode flags to normal.
                chechIsAllChecj();
                tv_right.setText("编辑");
                type = 0;
                ShopCartAdapt.type = 0;
                mShopCartAdapt.notifyDataSetChanged();
            } else if (yu == 15) {//清空列表
                // Type 15 empties the cart view locally, without a server call, and rebinds a
                // fresh adapter on the cleared lists.
                try {
                    mlist.clear();
                    shopCarLists.clear();
                    list_num.clear();
                    lvList.setVisibility(View.GONE);
                    r_shop.setVisibility(View.VISIBLE);
                    chechIsAllChecj();
                    getWareTasteList = new ObjShopData();
                    mShopCartAdapt = new ShopCartAdapt(activity, mlist, shopCarLists, list_num);
                    lvList.setAdapter(mShopCartAdapt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        ;
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 3 with RESULT_OK carries a chosen store under the "store" extra. Its
        // details are saved to SPUtils, including a combined address string made of province,
        // city, area and street.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // 请求码和返回码都符合，才会执行下面的操作
            DataBean vo = (DataBean) data.getSerializableExtra("store");
            SPUtils.setValues("storeName", vo.getDpName());
            SPUtils.setValues("storeId", vo.getId());
            SPUtils.setValues("tel_s", vo.getTel());
            SPUtils.setValues("name_s", vo.getLinkmen());
            SPUtils.setValues("siteProvince", vo.getProvince());
            SPUtils.setValues("siteCity", vo.getCity());
            SPUtils.setValues("siteArea", vo.getArea());
            SPUtils.setValues("receiverAddr", vo.getAddress());
            SPUtils.setValues("address_s", vo.getProvince() + vo.getCity() + vo.getArea() + vo.getAddress());
            // Leaves edit mode so the list redraws in normal mode for the new store.
            if (mShopCartAdapt != null) {
                ShopCartAdapt.type = 0;
                type = 0;
                tv_right.setText("编辑");
                mShopCartAdapt.notifyDataSetChanged();
            }
            // Saving "storecode" lets the checkout button's store check pass from now on.
            SPUtils.setValues("storecode", vo.getSalesDepotCode());
            Intent intent = new Intent(Constans.HOME_REFRESH);
            getActivity().sendBroadcast(intent);
            Constans.IsStore = true;
            // The cart is reloaded after the store changes, and home is told to refresh first.
            getShopCarList();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 商品公用计算
     */
    private void commonCount() {
        // Computes all discounts locally from the checked items and writes the results into att.
        // Every running total is zeroed first, so repeated calls do not accumulate.
        discoutMoney = 0;
        activityPriceAll = 0;
        specialOffer = 0;
        flashSalesMoneyAll = 0;
        specialOfferMoneyAll = 0;
        originalSpecialPrice = 0;
        originalFullPrice = 0;
        memberbenefits = 0;
        generalPrice = 0;
        // Walks the groups. A group's type is classified by the first two characters of its
        // activityType: 1001, 1002 and 10 give "10", and 30xx gives "30". The plain group's -1
        // gives "-1" and falls to the last branch.
        for (int i = 0; i < getWareTasteList.getData().getDataArr().size(); i++) {//全单的优惠制度
            String s = "";
            if (getWareTasteList.getData().getDataArr().get(i).activityType != 0) {
                String str = String.valueOf(getWareTasteList.getData().getDataArr().get(i).activityType);
                s = str.substring(0, 2);
            }
            // Direct-discount groups: each checked item saves (memberPrice - discountPrice) ×
            // MyUtils.activityDisNum(item). For example, 20.00 - 15.00 with a count of 3 saves
            // 15.00, added to the running totals and to this group's ss.
            if (s.equals("10")) {//直降专供
                double ss = 0;
                for (int j = 0; j < getWareTasteList.getData().getDataArr().get(i).shoppingCartList.size(); j++) {
                    if (getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j).isXz) {
                        // Also adds (price - memberPrice) × qty into originalSpecialPrice;
                        // countPrice and number declared next are local and unused.
                        originalSpecialPrice = originalSpecialPrice + ((Double.parseDouble(getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j).price) - Double.parseDouble(getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j).memberPrice)) * getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j).shopcartQty);  //原价
                        double countPrice = Double.parseDouble(getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j).price) - Double.parseDouble(getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j).memberPrice);
                        int number = getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j).shopcartQty;
                        discoutMoney = discoutMoney + (Double.parseDouble(getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j).memberPrice) - Double.parseDouble(getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j).discountPrice)) * MyUtils.activityDisNum(getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j));
                        ss = ss + (Double.parseDouble(getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j).memberPrice) - Double.parseDouble(getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j).discountPrice)) * MyUtils.activityDisNum(getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j));  //促销价
                        // The same per-item saving is also filed under the exact type: 1001 goes
                        // to specialOffer, 1002 to flashSalesMoneyAll, and 10 to
                        // specialOfferMoneyAll.
                        if (getWareTasteList.getData().getDataArr().get(i).activityType == 1001) {//每日特供
                            specialOffer = specialOffer + (Double.parseDouble(getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j).memberPrice) - Double.parseDouble(getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j).discountPrice)) * MyUtils.activityDisNum(getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j));
                        }
                        if (getWareTasteList.getData().getDataArr().get(i).activityType == 1002) {//限时折扣
                            flashSalesMoneyAll = flashSalesMoneyAll + (Double.parseDouble(getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j).memberPrice) - Double.parseDouble(getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j).discountPrice)) * MyUtils.activityDisNum(getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j));
                        }
                        if (getWareTasteList.getData().getDataArr().get(i).activityType == 10) {//直降
                            specialOfferMoneyAll = specialOfferMoneyAll + (Double.parseDouble(getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j).memberPrice) - Double.parseDouble(getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j).discountPrice)) * MyUtils.activityDisNum(getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j));
                        }
                    }
                    // On the group's last item, the title becomes "已优惠:" with the group's saving;
                    // the title is set even when nothing in the group is checked.
                    if (j == getWareTasteList.getData().getDataArr().get(i).shoppingCartList.size() - 1) {
                        getWareTasteList.getData().getDataArr().get(i).title = "已优惠:" + MyUtils.format1(ss + "");
                    }
                }
            } else if (s.equals("30")) {//满减
                // Full-reduction groups: the threshold is tested against the sum of discountPrice
                // × count, taken as originalPrices minus memberPrice.
                double originalPrices = 0;//活动原价
                double memberPrice = 0;// 活动会员价
                for (int j = 0; j < getWareTasteList.getData().getDataArr().get(i).shoppingCartList.size(); j++) {
                    if (getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j).isXz) {
                        originalFullPrice = originalFullPrice + ((Double.parseDouble(getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j).price) - Double.parseDouble(getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j).memberPrice)) * getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j).shopcartQty);  //原价
                        double countPrice = Double.parseDouble(getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j).price) - Double.parseDouble(getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j).memberPrice);
                        int number = getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j).shopcartQty;
                        // originalPrices sums memberPrice × count, and memberPrice sums the
                        // per-item saving; their difference leaves discountPrice × count.
                        originalPrices = originalPrices + (Double.parseDouble(getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j).memberPrice) * MyUtils.activityDisNum(getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j)));// 每个活动未优惠之前总计
                        discoutMoney = discoutMoney + (Double.parseDouble(getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j).memberPrice) - Double.parseDouble(getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j).discountPrice)) * MyUtils.activityDisNum(getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j));
                        memberPrice = memberPrice + (Double.parseDouble(getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j).memberPrice) - Double.parseDouble(getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j).discountPrice)) * MyUtils.activityDisNum(getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j));// 每个活动已参与优惠之后总计
                    }
                    // The tiers are evaluated once, after the last item of the group has been
                    // added.
                    if (j == getWareTasteList.getData().getDataArr().get(i).shoppingCartList.size() - 1) {
                        double oldPrice = originalPrices - memberPrice;// 活动当前会员优惠合计
                        List<RuleConditionInfoVo> ruleConditionInfoVoList = getWareTasteList.getData().getDataArr().get(i).ruleConditions;
                        // Sorts this group's rules in place, by ascending threshold, through
                        // SortBy.
                        Collections.sort(ruleConditionInfoVoList, new SortBy());
                        double old = 0;
                        // Rule thresholds and discounts are divided by 100 to turn them into
                        // money. Because the rules are ascending, old ends as the discount of the
                        // highest tier reached. With tiers 10000/1000 and 20000/3000 and a base of
                        // 150.00, old is 10.0.
                        for (int k = 0; k < getWareTasteList.getData().getDataArr().get(i).ruleConditions.size(); k++) {
                            if ((getWareTasteList.getData().getDataArr().get(i).ruleConditions.get(k).getConditions() / 100) <= oldPrice) {
                                old = getWareTasteList.getData().getDataArr().get(i).ruleConditions.get(k).getDiscountPrice() / 100.0;
                            }
                        }
                        if (old > 0) {
                            for (int k = 0; k < getWareTasteList.getData().getDataArr().get(i).ruleConditions.size(); k++) {
                                // Finds the tier that was reached and, if a higher one exists,
                                // shows how much more to buy and how much more would be saved. In
                                // the example the gap is 200 - 150 = 50, and the extra saving is
                                // 30 - 10 = 20.
                                if (getWareTasteList.getData().getDataArr().get(i).ruleConditions.get(k).getDiscountPrice() / 100.0 == old) {
                                    if ((k + 1) < getWareTasteList.getData().getDataArr().get(i).ruleConditions.size()) {
                                        double cha = ((getWareTasteList.getData().getDataArr().get(i).ruleConditions.get(k + 1).getConditions() / 100) - oldPrice);
                                        double red1 = getWareTasteList.getData().getDataArr().get(i).ruleConditions.get(k + 1).getDiscountPrice() / 100.0;
                                        getWareTasteList.getData().getDataArr().get(i).title = "已减:" + old + ",再购" + MyUtils.format1(String.valueOf(cha)) + ",再减" + MyUtils.format1(String.valueOf(red1 - old));
                                    } else {
                                        getWareTasteList.getData().getDataArr().get(i).title = "已减:" + old;
                                    }
                                    break;
                                }
                            }
                        } else {
                            // No tier reached: points at the lowest tier. old is 0 here, so the
                            // extra saving shown is that tier's full discount.
                            double cha = ((getWareTasteList.getData().getDataArr().get(i).ruleConditions.get(0).getConditions() / 100) - oldPrice);
                            double red1 = getWareTasteList.getData().getDataArr().get(i).ruleConditions.get(0).getDiscountPrice() / 100.0;
                            getWareTasteList.getData().getDataArr().get(i).title = "再购" + MyUtils.format1(String.valueOf(cha)) + ",再减" + MyUtils.format1(String.valueOf(red1 - old));
                        }
                        // The reached tier's discount is added to the overall discount and to
                        // activityPriceAll, on top of the per-item savings added in the loop.
                        discoutMoney = discoutMoney + old;// 总优惠金额
                        activityPriceAll = activityPriceAll + old;
                    }
                }
            } else {//普通商品
                // Plain items only add (price - memberPrice) × qty to the static generalPrice;
                // they produce no discount.
                for (int j = 0; j < getWareTasteList.getData().getDataArr().get(i).shoppingCartList.size(); j++) {
                    if (getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j).isXz) {
                        generalPrice = generalPrice + ((Double.parseDouble(getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j).price) - Double.parseDouble(getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j).memberPrice)) * getWareTasteList.getData().getDataArr().get(i).shoppingCartList.get(j).shopcartQty);
                    }
                }
            }
        }

        // Totals over all checked items in mlist, ignoring groups. An item with an empty
        // memberPrice contributes nothing to either total or to the member benefit.
        countPrice = 0;
        countPrice1 = 0;
        for (SellerWare sellerWare : mlist) {  //计算总价
            if (sellerWare.isXz) {
                if (!TextUtils.isEmpty(sellerWare.memberPrice)) {
                    countPrice = countPrice + (Double.parseDouble(sellerWare.memberPrice) * sellerWare.shopcartQty);
                    try {
                        countPrice1 = countPrice1 + ((Double.parseDouble(sellerWare.price)) * sellerWare.shopcartQty);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(sellerWare.memberPrice) && !TextUtils.isEmpty(sellerWare.price)) {
                    // Member benefit is the gap between list price and member price times
                    // quantity; it is forwarded as "memberbenefits" at checkout.
                    memberbenefits = memberbenefits + (Double.parseDouble(sellerWare.price) - (Double.parseDouble(sellerWare.memberPrice))) * sellerWare.shopcartQty;  // 会员权益
                }
            }
        }
        // Results: the discount, the payable total (member-price sum minus discount) and the
        // amount before discount. For example, 400.00 - 25.00 gives a total of 375.00, all
        // formatted through MyUtils.format1.
        att.activityPreferences = MyUtils.format1(discoutMoney + "");
        att.total = MyUtils.format1(countPrice - discoutMoney + "");
        att.totalAmount = MyUtils.format1((countPrice) + "");

    }

    /**
     * Joined group headers from the last cart load; sent to ConfirmOrderActivity as "strtitle".
     */
    String strtitle = "";

    /**
     * Orders rule conditions by ascending getConditions(), with equal thresholds comparing as 0;
     * commonCount's tier search depends on this order.
     */
    class SortBy implements Comparator {
        public int compare(Object arg0, Object arg1) {
            RuleConditionInfoVo d1 = (RuleConditionInfoVo) arg0;
            RuleConditionInfoVo d2 = (RuleConditionInfoVo) arg1;

            if (d1.getConditions() > d2.getConditions()) {
                return 1;
            } else if (d1.getConditions() == d2.getConditions()) {
                return 0;
            } else {
                return -1;
            }
        }

    }
}
