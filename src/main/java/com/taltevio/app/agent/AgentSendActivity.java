/*
 * Lets a seller dispatch one order, received as an OrderList in the "list" extra, by local courier
 * delivery (type 0), one-key dropship (type 1) or cloud stock (type 2). On start it fills the
 * product list and issues two requests: one for the buyer's address (request code 1) and one for
 * the courier companies (request code 3). Both answers, and the dispatch answer (code 2), come
 * back through returnJsonResult, which switches on the code. The radio group sets type and resets
 * flag, and the product adapter clears flag while drawing rows whose stock is short. The send
 * button reads both to decide whether sumbitOrder may post.
 */
package com.taltevio.app.agent;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.AgentSendListBean;
import com.taltevio.app.bean.EmsBean;
import com.taltevio.app.bean.EmsListBean;
import com.taltevio.app.bean.OrderBean;
import com.taltevio.app.bean.OrderList;
import com.taltevio.app.personal.DingDanXiangQing;
import com.taltevio.app.tool.PermissionListener;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyListView;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.UILUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AgentSendActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {

    LinearLayout linearLayout;
    TextView tv_send;
    TextView tv_select;
    RelativeLayout r_saomiao;
    private View viewType;
    PopupWindow popupWindow;
    TyeBaseAdpter tyeBaseAdpter;
    /**
     * Courier companies shown in the popup list; filled only by the code 3 response, which appends
     * to it.
     */
    List<EmsBean> list = new ArrayList<>();
    TextView tv_bianma, tv_rceive_people, tv_pick_way, tv_address, tv_phone;
    ListView listView;
    MyOrderProduceAdapt myOrderProduceAdapt;
    OrderList orderList;
    /**
     * Delivery mode: 0 courier delivery, 1 one-key dropship, 2 cloud stock; it is sent as
     * deliverType and drives which stock column flag checks.
     */
    private int type = 0;
    /**
     * True until a drawn product row needs more than the stock of the selected mode; only the
     * radio handler sets it back to true.
     */
    private boolean flag = true;
    /**
     * Courier number code of the chosen company, sent as emsCom; the visible tv_select text
     * carries the company name instead.
     */
    private String emsCom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_send);
        initView();
    }

    private void initView() {
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_send.setOnClickListener(this);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout1);
        findViewById(R.id.tv_code).setOnClickListener(this);
        RadioGroup rgXuanze = (RadioGroup) findViewById(R.id.rg_xuanze);
        TextView title = (TextView) findViewById(R.id.tv_titleitem);
        tv_bianma = (TextView) findViewById(R.id.tv_bianma);
        tv_rceive_people = (TextView) findViewById(R.id.tv_rceive_people);
        tv_pick_way = (TextView) findViewById(R.id.tv_pick_way);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_select = (TextView) findViewById(R.id.tv_select);
        r_saomiao = (RelativeLayout) findViewById(R.id.r_saomao);

        tv_select.setOnClickListener(this);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        title.setText("发货");
        MyListView listview = (MyListView) findViewById(R.id.lv_list);
        // The launching intent must carry a serializable OrderList under "list"; the next line
        // reads it at once.
        orderList = (OrderList) getIntent().getSerializableExtra("list");
        myOrderProduceAdapt = new MyOrderProduceAdapt(AgentSendActivity.this, orderList.getOrderDetails(), orderList.getOrderNo());

        listview.setAdapter(myOrderProduceAdapt);

        // Pick-way codes 1 to 3 map to labels; any other value leaves the layout's default text.
        if (orderList.getPickWay() == 1) {
            tv_pick_way.setText("快速物流");
        } else if (orderList.getPickWay() == 2) {
            tv_pick_way.setText("普通物流");
        } else if (orderList.getPickWay() == 3) {
            tv_pick_way.setText("物流自提");
        }
        // The first button is checked before the listener is attached, so no callback runs here
        // and type and flag keep their start values of 0 and true.
        RadioButton rbLocal = (RadioButton) rgXuanze.getChildAt(0);
        rbLocal.setChecked(true);
        rgXuanze.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Courier and cloud-stock modes reset flag and refresh the product list so getView
                // checks again against that mode's stock column; dropship only hides the courier
                // views.
                switch (checkedId) {
                    //物流配送
                    case R.id.rb_localhost:
                        type = 0;
                        r_saomiao.setVisibility(View.VISIBLE);

                        linearLayout.setVisibility(View.VISIBLE);
                        flag = true;
                        myOrderProduceAdapt.notifyDataSetChanged();
                        tv_send.setText("物流配送");
                        break;
                    //一键代发
                    case R.id.rb_onekey:
                        linearLayout.setVisibility(View.GONE);
                        type = 1;
                        r_saomiao.setVisibility(View.GONE);
                        tv_send.setText("一键代发");
                        break;
                    //云库存
                    case R.id.rb_stock:
                        type = 2;
                        linearLayout.setVisibility(View.GONE);
                        r_saomiao.setVisibility(View.GONE);
                        flag = true;
                        myOrderProduceAdapt.notifyDataSetChanged();
                        tv_send.setText("云库存");
                        break;
                }
            }
        });

        // The popup and its adapter must exist before getEms returns, because the code 3 handler
        // calls notifyDataSetChanged on tyeBaseAdpter.
        createdialog();
        getData();
        getEms();
    }

    /**
     * 获取收货地址和快递信息
     */
    private void getData() {
        // Posts the token and order id; the answer arrives in returnJsonResult with request code
        // 1.
        MyPostUtil post = MyUtils.creat();
        post.pS("token", SPUtils.getTK());
        post.pS("orderId", String.valueOf(orderList.getId()));
        post.post(Constans.getAdderssInfoAndEmsInfo, this, 1, this, true);
    }


    /**
     * 获取快递公司
     */
    private void getEms() {
        // Request code 3: the answer's result list is appended to list and the popup adapter is
        // refreshed.
        MyPostUtil post = MyUtils.creat();
        post.pS("token", SPUtils.getTK());
        post.post(Constans.queryAllExpressInfo, this, 3, this, true);
    }

    /**
     * Builds the courier popup once; it is focusable, so it takes touches until dismissed.
     */
    private void createdialog() {
        viewType = getLayoutInflater().inflate(R.layout.item_list_dialog, null);
        listView = (ListView) viewType.findViewById(R.id.listview);
        popupWindow = new PopupWindow(viewType, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Restores full window opacity however the popup closes, undoing the dimming done when it
        // opens.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // On the first call the adapter is still null, so it is created and bound here.
        if (tyeBaseAdpter == null) {
            tyeBaseAdpter = new TyeBaseAdpter();
            listView.setAdapter(tyeBaseAdpter);
        } else tyeBaseAdpter.notifyDataSetChanged();
        viewType.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the popup content that reaches its root view closes it; returning
                // false leaves the event unconsumed.
                closePopupWindow();

                return false;
            }
        });

    }

    /**
     * 快递公司选择列表
     */
    class TyeBaseAdpter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {

                convertView = getLayoutInflater().inflate(R.layout.item_store_type, null);
            }
            ImageView icon = (ImageView) MyUtils.getViewFromVH(convertView, R.id.iv);
            TextView typeText = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_type);
            final EmsBean emsBean = list.get(position);
            // The row whose company name equals the current tv_select text gets the selected icon,
            // so the check mark follows the last pick.
            if (emsBean.getCom().equals(tv_select.getText().toString())) {
                icon.setImageResource(R.mipmap.onselect);
            } else {
                icon.setImageResource(R.mipmap.unselect);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a row stores the name for display and emsName, and the number code
                    // in emsCom, then redraws the list to move the check mark and closes the
                    // popup.
                    tv_select.setText(emsBean.getCom());
                    emsCom = emsBean.getNo();
                    tyeBaseAdpter.notifyDataSetChanged();
                    closePopupWindow();
                }
            });
            typeText.setText(emsBean.getCom());

            return convertView;
        }


    }

    private void closePopupWindow() {
        // Only acts when the popup is open; dismissing also triggers the dismiss listener, which
        // sets the same opacity.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.tv_code:
                permissionCamera();
                break;
            case R.id.tv_select:
                // The select label toggles the popup: open closes it, closed dims the window to
                // 0.7 and shows the list below the label.
                if (popupWindow.isShowing()) {
                    closePopupWindow();
                } else {
                    // The window is dimmed while the courier list is shown. The popup's dismiss
                    // listener undoes this, however it closes.
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.7f;
                    getWindow().setAttributes(lp);
                    popupWindow.showAsDropDown(tv_select, 0, 0);
                }
                break;
            case R.id.tv_send:
                // Courier mode needs a waybill number and a company before posting; the other
                // modes skip both checks.
                if (type == 0) {
                    if (TextUtils.isEmpty(tv_bianma.getText().toString())) {
                        ToastUtils.showCustomToast(AgentSendActivity.this, "请扫描快递单号");
                        return;
                    }
                    if (TextUtils.isEmpty(tv_select.getText().toString())) {
                        ToastUtils.showCustomToast(AgentSendActivity.this, "请选择快递公司");
                        return;
                    }
                }
                // Dropship ignores flag; courier and cloud modes post only while no drawn row was
                // short of stock. Example: cloud mode, row quantity 3, cloud stock "2", so flag is
                // false and the shortage toast shows.
                if (flag || type == 1) {
                    sumbitOrder();
                } else
                    ToastUtils.showCustomToast(AgentSendActivity.this, "当前选择库存方式数量不足");
                break;

        }
    }

    private void startCaptureActivityForResult() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 申请存储和相机权限
     */

    private void permissionCamera() {
        // Asks for storage and camera access before scanning; each denied permission gets its own
        // toast.
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        requestRunPermisssion(permissions, new PermissionListener() {
            @Override
            public void onGranted() {
                startCaptureActivityForResult();
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                for (String permission : deniedPermission) {
                    ToastUtils.showCustomToast(AgentSendActivity.this, "被拒绝的权限：" + permission);
                }
            }
        });
    }


    /**
     * Lists the order's products with both stock figures, and checks as a side effect whether the
     * stock of the current mode covers each row's quantity.
     */
    public class MyOrderProduceAdapt extends BaseAdapter {
        private Context mContext;
        List<OrderBean> mList;
        String orderNo;

        public MyOrderProduceAdapt(Context mContext, List<OrderBean> mList, String orderNo) {
            super();
            this.mContext = mContext;
            this.mList = mList;
            this.orderNo = orderNo;
        }

        public int getCount() {
            return mList.size();
        }

        public Object getItem(int position) {
            return mList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(AgentSendActivity.this).inflate(R.layout.item_agent_ware, null);
            }
            TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            // The status label shows only in dropship mode, read from type each time a row is
            // drawn.
            if (type == 1) {
                tv_status.setVisibility(View.VISIBLE);
            } else tv_status.setVisibility(View.GONE);
            OrderBean orderBean = mList.get(position);
            ImageView imgView = (ImageView) convertView.findViewById(R.id.iv_produce);//商品图片
            UILUtils.displayImage(AgentSendActivity.this, "http://shop.example:8118/upload/" + orderBean.getMiniPic(), imgView);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tvStock = (TextView) convertView.findViewById(R.id.tv_stock);
            tvName.setText(orderBean.getName());
            TextView tvSpec = (TextView) convertView.findViewById(R.id.tv_spec);
            tvSpec.setText("规格:" + orderBean.getTaste());
            // Stock strings go through toInt, so a missing or non-numeric value shows and compares
            // as 0.
            tvStock.setText("本地库存： " + toInt(orderBean.getLocalInventory()) + " 云库存： " + toInt(orderBean.getOriginInventory()));
            TextView tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            tvNum.setText("X" + orderBean.getNum());
            TextView tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            tvPrice.setText("￥" + orderBean.getPrice());
            // Only ever sets flag to false, so one short row blocks sending until the mode is
            // changed again. Example: courier mode, local stock "1", quantity 2 gives 1 < 2, so
            // flag becomes false.
            if (type == 0) {
                if (toInt(orderBean.getLocalInventory()) < orderBean.getNum()) {
                    flag = false;
                }
            } else if (type == 2) {
                if (toInt(orderBean.getOriginInventory()) < orderBean.getNum()) {
                    flag = false;
                }
            }
            // Tapping a product opens the order details screen for this order number, with flag
            // "1".
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AgentSendActivity.this, DingDanXiangQing.class);
                    intent.putExtra("dingdanhao", orderNo);
                    intent.putExtra("flag", "1");
                    startActivity(intent);
                }
            });
            tv_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            return convertView;
        }

    }

    @Override
    public void returnJsonResult(String submitCode, int num) {
        // An empty body or the literal text "null" is dropped before any parsing.
        if (MyUtils.isEmptyString(submitCode) || "null".equals(submitCode))
            return;

        // The request code passed to post picks the handler: 1 address info, 2 dispatch result, 3
        // courier list.
        switch (num) {
            case 1:
                AgentSendListBean bean = JSON.parseObject(submitCode, AgentSendListBean.class);

                if (bean.isState()) {
                    tv_rceive_people.setText("收货人: " + bean.getBuyUser().getName());
                    // The full address is province, city, area and street run together with no
                    // separators.
                    tv_address.setText("收货地址: " + bean.getBuyUser().getProvince() + bean.getBuyUser().getCity() + bean.getBuyUser().getArea() + bean.getBuyUser().getAddress());
                    tv_phone.setText(bean.getBuyUser().getPhone());
                }
                break;
            case 2:
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(submitCode);
                    // On success the screen closes; otherwise the server's msg is shown. A body
                    // without these keys throws and is only printed.
                    if (jsonObject.getBoolean("state")) {
                        ToastUtils.showCustomToast(AgentSendActivity.this, "发货成功");
                        finish();
                    } else
                        ToastUtils.showCustomToast(AgentSendActivity.this, jsonObject.getString("msg"));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 3:
                EmsListBean listBean = JSON.parseObject(submitCode, EmsListBean.class);
                if (listBean.isState()) {
                    // Appends rather than replaces, so a second answer would list the companies
                    // twice.
                    list.addAll(listBean.getResult());
                    tyeBaseAdpter.notifyDataSetChanged();
                }
                break;


        }
    }

    /**
     * 提交
     */
    private void sumbitOrder() {
        MyPostUtil post = MyUtils.creat();
        post.pS("token", SPUtils.getTK());
        post.pS("orderId", String.valueOf(orderList.getId()));
        post.pS("pickWay", String.valueOf(orderList.getPickWay()));
        // Courier fields go only with type 0; every mode sends order id, pick way and deliverType.
        if (type == 0) {
            post.pS("emsNo", tv_bianma.getText().toString());
            post.pS("emsName", tv_select.getText().toString());
            post.pS("emsCom", emsCom);
        }
        post.pS("deliverType", String.valueOf(type));
        // Request code 2 routes the answer to the dispatch case in returnJsonResult.
        post.post(Constans.sellerDeliver, this, 2, this, true);
    }

    /**
     * Returns 0 for null, blank or unparsable input instead of throwing. The trim is used only for
     * the blank check, so " 5" reaches parseInt untrimmed, fails, and gives 0; "12" gives 12.
     */
    public static int toInt(String s) {
        if (s == null || "".equals(s.trim())) return 0;
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
        }
        return 0;
    }
}
