/*
 * Shows a pageable list of the taste entries of one ware, whose id comes in as the "id" extra, and
 * lets a logged-in user change how many of each are in the shopping cart. Pull gestures call
 * getData, and its paged reply comes back through returnJsonResult with flag 3 to fill
 * sellerWareList, the list that LoadAdpter draws. Row buttons and the quantity dialog call
 * addShopCar (flag 9) or editShopCar (flag 10), and the same callback routes those replies by
 * flag. A successful add reloads the list from page 1. The fields peagNo, pos_ware, count and
 * et_input_number are state shared by the gestures, the dialog and the callback.
 */
package com.taltevio.app.brand;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.SellerWare;
import com.taltevio.app.bean.SellerWarexx;
import com.taltevio.app.bean.WareListData;
import com.taltevio.app.home.ProductActivity;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.OtherUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SortBrandActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    /**
     * Ware id read from the launching intent; getData sends it as wareId on every page request.
     */
    private String id;
    private DisplayImageOptions options;
    private ImageLoader imageLoder;
    private PullToRefreshListView listView_ware;
    /**
     * Backing list for LoadAdpter; pages are appended to it and it is cleared before any reload
     * from page 1.
     */
    List<SellerWare> sellerWareList = new ArrayList<>();
    /**
     * One-based page number of the last page requested. It is raised before a pull-up request and
     * put back on failure.
     */
    private int peagNo = 1;
    /**
     * Index in sellerWareList of the row whose quantity dialog is open; the dialog's OK button
     * reads it.
     */
    private int pos_ware;
    /**
     * Points at the EditText of the most recently opened dialog, so the activity's onClick can
     * step its value.
     */
    EditText et_input_number;
    /**
     * Quantity being chosen in the dialog. It is reset to 1 each time the dialog opens and kept in
     * step with the typed text.
     */
    private int count;
    /**
     * Rows asked for per page; a reply with fewer rows than this is taken as the last page.
     */
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_list);
        initUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no stored token, the login screen is opened on top of this one. This activity is
        // not finished, so returning from login lands back here.
        if (TextUtils.isEmpty(SPUtils.getTK())) {
            Intent intent = new Intent(SortBrandActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }

    LoadAdpter loadAdpter;

    private void getData() {
        MyPostUtil mDialogHttp = MyUtils.creat();
        mDialogHttp.pS("token", SPUtils.getTK());
        mDialogHttp.pS("wareId", String.valueOf(id));
        mDialogHttp.pS("page", String.valueOf(peagNo));
        mDialogHttp.pS("rows", String.valueOf(pageSize));
        // Flag 3 tells returnJsonResult that the reply is a page of list rows.
        mDialogHttp.post(Constans.getTasteByWareId, this, 3, this, true);
    }

    private void initUI() {
        imageLoder = ILUtil.getImageLoder();
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.bandefault) // resource
                // or
                // drawable
                .showImageForEmptyUri(R.mipmap.bandefault) // resource or
                // drawable
                .showImageOnFail(R.mipmap.bandefault) // resource or
                // drawable
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)

                .bitmapConfig(Bitmap.Config.RGB_565).build();
        id = getIntent().getStringExtra("id");
        ImageView ima_title_back = (ImageView) findViewById(R.id.ima_title_back);
        TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);

        listView_ware = (PullToRefreshListView) findViewById(R.id.listview_ware);
        // BOTH allows pull-down (reload) and pull-up (next page). After the last page,
        // returnJsonResult narrows this to PULL_FROM_START.
        listView_ware.setMode(PullToRefreshBase.Mode.BOTH);
        listView_ware.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Restores pull-up, which may have been switched off when the last page arrived.
                listView_ware.setMode(PullToRefreshBase.Mode.BOTH);
                // Emptied and redrawn before the request, so old rows are gone and the adapter
                // count matches the list while page 1 loads.
                sellerWareList.clear();
                if (loadAdpter != null) {
                    loadAdpter.notifyDataSetChanged();
                }
                peagNo = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Raised before the request; returnJsonResult lowers it again if the page fails.
                peagNo++;
                getData();
            }
        });

        tv_titleitem.setText(getIntent().getStringExtra("name"));
        ima_title_back.setOnClickListener(this);
        // First page load. It runs even before onResume checks for a token.
        getData();
    }

    @Override
    public void onClick(View arg0) {
        // Only the back arrow and the dialog's minus and plus buttons are registered here. Row
        // buttons with the same ids have their own listeners in getView.
        switch (arg0.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.tv_reduce:
                // The dialog quantity never goes below 1. At 1, the minus button only shows a
                // toast.
                if (count > 1) {
                    count -= 1;
                    // setText triggers afterTextChanged, which parses the same value back into
                    // count.
                    et_input_number.setText("" + count);
                } else {
                    ToastUtils.showCustomToast(this, "购买数量必须大于1");
                }
                break;
            case R.id.tv_add:
                count += 1;
                et_input_number.setText("" + count);
                break;
        }

    }

    /**
     * Request body holder used only by editShopCar.
     */
    List<SellerWarexx> list = new ArrayList<>();

    @Override
    public void returnJsonResult(String result, int flag) {
        if (listView_ware != null) {
            // Stops any running pull indicator for every reply, including cart replies with flags
            // 9 and 10.
            listView_ware.onRefreshComplete();
        }
        if (MyUtils.isEmptyString(result)) {
            // An empty reply to a page request undoes the page increment. For example, a failed
            // pull-up from page 2 to 3 sets peagNo back to 2, so the next pull-up asks for page 3
            // again.
            if (flag == 3 && peagNo > 1) {
                peagNo--;
            }
            ToastUtils.showCustomToast(this, "获取数据失败");
            return;
        }
        switch (flag) {
            case 3:
                WareListData wareListData = JSON.parseObject(result, WareListData.class);
                if (wareListData.getCode().equals("10000")) {
                    sellerWareList.addAll(wareListData.getData().getRows());
                    if (loadAdpter == null) {
                        loadAdpter = new LoadAdpter();
                        listView_ware.setAdapter(loadAdpter);
                    } else {
                        loadAdpter.notifyDataSetChanged();
                    }

                    // A short page means there is nothing more to load. For example, with pageSize
                    // 10, a page of 4 rows resets peagNo to 1 and leaves only pull-down enabled.
                    if (pageSize > wareListData.getData().getRows().size()) {
                        peagNo = 1;
                        listView_ware.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else if (peagNo > 1) {
                    peagNo--;
                }

                break;
            case 9:
                JSONObject jsn = JSON.parseObject(result);
                // Reply to addShopCar. A code of "10000" means success; the text shown comes from
                // the "message" key.
                if (jsn != null && "10000".equals(jsn.getString("code"))) {
                    sendBroadcast(new Intent("systemdot2"));
                    // Clears and reloads from page 1, so each row's num is replaced by the
                    // server's value instead of the one set locally before the request.
                    sellerWareList.clear();
                    loadAdpter.notifyDataSetChanged();
                    listView_ware.setMode(PullToRefreshBase.Mode.BOTH);
                    peagNo = 1;
                    getData();
                    ToastUtils.showCustomToast(this, jsn.getString("message"));
                    try {
                        // Passes the cart row's sellerWareId, num and cartId from the reply's data
                        // object to MyUtils. A missing data object or a non-numeric num is caught
                        // here, after the toast has already shown.
                        MyUtils.addEditShops(this, jsn.getJSONObject("data").getString("sellerWareId"),
                                Integer.parseInt(jsn.getJSONObject("data").getString("num")),
                                jsn.getJSONObject("data").getString("cartId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showCustomToast(this, jsn != null ? jsn.getString("message") : "获取数据失败");
                }
                break;
            case 10:
                // Reply to editShopCar. The message is read from "msg", and the list is not
                // reloaded, so the num set locally before the request stays on screen.
                JSONObject jsOBJ = JSON.parseObject(result);
                if (jsOBJ != null && "10000".equals(jsOBJ.getString("code"))) {
                    sendBroadcast(new Intent("systemdot2"));
                    ToastUtils.showCustomToast(this, jsOBJ.getString("msg"));
                    try {
                        MyUtils.addEditShops(this, jsOBJ.getJSONObject("data").getString("sellerWareId"),
                                Integer.parseInt(jsOBJ.getJSONObject("data").getString("num")),
                                jsOBJ.getJSONObject("data").getString("cartId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showCustomToast(this, jsOBJ != null ? jsOBJ.getString("msg") : "获取数据失败");
                }
                break;
            default:
                break;
        }

    }

    /**
     * Draws one row per entry of sellerWareList, with row click, minus, plus and number-tap
     * actions.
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
            // Inflates a fresh row on every call without reusing convertView, so each set of
            // listeners is bound to this position's SellerWare.
            final View view = getLayoutInflater().inflate(R.layout.item_sort_ware_search, null);
            final TextView tv_name = (TextView) MyUtils.getViewFromVH(view, R.id.tv_name);
            final TextView tv_num = (TextView) MyUtils.getViewFromVH(view, R.id.tv_num);
            final TextView tv_price = (TextView) MyUtils.getViewFromVH(view, R.id.tv_price);
            final ImageView iv_ware = (ImageView) MyUtils.getViewFromVH(view, R.id.iv);
            TextView tv_reduce = (TextView) view.findViewById(R.id.tv_reduce);
            TextView tv_add = (TextView) view.findViewById(R.id.tv_add);
            final TextView tv_input_number = (TextView) MyUtils.getViewFromVH(view, R.id.tv_input_number);
            final SellerWare sellerWare = sellerWareList.get(position);
            tv_name.setText(sellerWare.wareName);
            tv_num.setText(sellerWare.taste);
            // An empty num is set to "0" in the model itself. The minus and plus buttons and the
            // dialog's OK button all parse this field later.
            if (TextUtils.isEmpty(sellerWare.num)) {
                sellerWare.num = "0";
                tv_input_number.setText("" + sellerWare.num);
            } else {
                tv_input_number.setText("" + sellerWare.num);
            }
            // The miniPic value goes through MyUtils.getImage before loading. Loading, empty and
            // failed images all fall back to the default drawable set in options.
            imageLoder.displayImage(MyUtils.getImage(sellerWare.miniPic), iv_ware, options);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the product screen with the entry's goods id and skuId.
                    Intent intent = new Intent(SortBrandActivity.this, ProductActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", sellerWare.getGoodsId());
                    bundle.putString("skuId", "" + sellerWare.skuId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            tv_reduce.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(SPUtils.getTK())) {
                        Intent intent = new Intent(SortBrandActivity.this, LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    MyUtils.hideIMM(v);
                    // Starting from "0", num becomes -1 and only the toast shows. Starting from
                    // "1", the cart line is edited to 0.
                    int num = MyUtils.parseInt(sellerWare.num);
                    num--;
                    if (num < 0) {
                        ToastUtils.showCustomToast(SortBrandActivity.this, "请选择至少一件商品");
                    } else {
                        // Edits need the row's cartId from the server. Without one, no request is
                        // sent and the local num stays as it was.
                        if (!TextUtils.isEmpty(sellerWare.cartId)) {
                            sellerWare.num = "" + num;
                            editShopCar(Integer.parseInt(sellerWare.cartId), sellerWare.num);
                        } else {
                            ToastUtils.showCustomToast(SortBrandActivity.this, "请重新刷新!");
                        }
                        // Redraws whether or not a request was sent.
                        loadAdpter.notifyDataSetChanged();
                    }
                }
            });

            tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(SPUtils.getTK())) {
                        Intent intent = new Intent(SortBrandActivity.this, LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    MyUtils.hideIMM(v);
                    // The local count goes up by one while the server is asked to add exactly one
                    // unit. On success, the flag 9 reload replaces the local value.
                    int num = MyUtils.parseInt(sellerWare.num);
                    num++;
                    sellerWare.num = String.valueOf(num);
                    addShopCar(sellerWare.tasteId, String.valueOf(1));
                    loadAdpter.notifyDataSetChanged();
                }
            });

            tv_price.setText("￥" + sellerWare.price);
            tv_input_number.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sets the shared state the dialog reads before creating it: the quantity
                    // starts at 1 and pos_ware names this row.
                    count = 1;
                    pos_ware = position;
                    creatiShiDialog(SortBrandActivity.this);
                }
            });

            return view;
        }

    }

    /**
     * Builds and shows the quantity dialog for row pos_ware. Its minus and plus buttons go to the
     * activity's onClick, which changes count and writes it into et_input_number.
     */
    public Dialog creatiShiDialog(final Activity context) {

        final Dialog dlgm = new Dialog(context, R.style.mydlgstyle);
        LayoutInflater inflater = LayoutInflater.from(context);

        View dlgView = inflater.inflate(R.layout.input_dlg, null);
        TextView tv_message = (TextView) dlgView.findViewById(R.id.tv_message);
        TextView tv_reduce = (TextView) dlgView.findViewById(R.id.tv_reduce);
        TextView tv_price = (TextView) dlgView.findViewById(R.id.tv_price);
        tv_price.setText("" + sellerWareList.get(pos_ware).price);
        et_input_number = (EditText) dlgView.findViewById(R.id.et_input_number);
        et_input_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cleared text leaves count at its last value; any other text is parsed into
                // count.
                if (!TextUtils.isEmpty(et_input_number.getText().toString())) {
                    count = Integer.parseInt(et_input_number.getText().toString());
                }
            }
        });
        tv_reduce.setOnClickListener(SortBrandActivity.this);
        TextView tv_add = (TextView) dlgView.findViewById(R.id.tv_add);
        tv_add.setOnClickListener(SortBrandActivity.this);
        TextView tv_dlg_title = (TextView) dlgView.findViewById(R.id.tv_dlg_title);

        TextView tv_cancle = (TextView) dlgView.findViewById(R.id.tv_cancle);
        TextView tv_ok = (TextView) dlgView.findViewById(R.id.tv_ok);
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
                // The server gets count, and the local total adds the same count. For
                // example, num "2" plus an entry of 3 shows "5" on the row.
                addShopCar(sellerWareList.get(pos_ware).tasteId, String.valueOf(count));
                // Relies on getView having already turned an empty num into "0".
                int num = Integer.parseInt(sellerWareList.get(pos_ware).num) + count;
                sellerWareList.get(pos_ware).num = String.valueOf(num);
                loadAdpter.notifyDataSetChanged();
                if (dlgm != null) {
                    dlgm.dismiss();
                }
            }
        });
        dlgm.setContentView(dlgView);
        dlgm.show();
        // Runs after show() and sets the dialog content to the screen width less 75 dp. For
        // example, on a 1080 px wide screen at density 3, that is about 1080 - 225 = 855 px.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AOneApplication.getScreenWidth()
                - OtherUtils.dip2px(context, 75f), FrameLayout.LayoutParams.WRAP_CONTENT);
        dlgView.setLayoutParams(layoutParams);
        return dlgm;
    }

    /**
     * Sends an add-to-cart request for the given id and quantity. Callers pass a tasteId, which
     * goes out as goodsId, and the reply comes back with flag 9.
     */
    public void addShopCar(String wareId, String num) {
        MyPostUtil util = MyUtils.creat();
        util.pS("num", num);
        util.pS("token", SPUtils.getTK());
        util.pS("goodsId", wareId);
        MyUtils.commonParameter(util);
        util.post(Constans.addShopCar, this, 9, this, true);
    }

    /**
     * Sets an existing cart line, identified by cartId, to an absolute quantity. The shared list
     * is cleared first so the JSON array sent holds only this one entry, and the reply comes back
     * with flag 10.
     */
    public void editShopCar(int id, String num) {
        list.clear();
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        SellerWarexx sellerWarexx = new SellerWarexx();
        sellerWarexx.id = id;
        sellerWarexx.num = num;
        list.add(sellerWarexx);
        util.pS("sellerWarexx", JSON.toJSONString(list));
        util.post(Constans.editShopCar, this, 10, this, true);
    }
}
