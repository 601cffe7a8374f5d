/*
 * Shows the screen where the user picks a refund service type for one order. The order number,
 * status and id arrive as intent extras, and the status decides which choice rows are made
 * visible. A POST request for the order detail returns through returnJsonResult with request code
 * 1. That callback appends the line items whose status is "0" to spArray, which the inner adapter
 * reads to draw the item list. Each choice row opens another screen with the order number and id;
 * four of them open ReturnGoodsMoneyActivity and differ only in the "type" extra, "2" to "5".
 */
package com.taltevio.app.agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.ListviewForScrollview;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.UILUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请退款，服务类型
 */
public class RefundSelectActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    /**
     * Sent as orderNo in the detail request and passed on unchanged to every screen a row opens.
     */
    private String dingdanhao;//获取的订单编号
    private String orderId;//也是要穿过去的
    /**
     * Only "4" and "5" change row visibility; any other value leaves the rows as the layout sets
     * them.
     */
    private String status;//判断状态，得到不同的view
    private SPAdater spAdater;//显示商品详情的
    /**
     * Written only by returnJsonResult, which appends to it, and read by SPAdater, whose row count
     * is its length.
     */
    private JSONArray spArray = new JSONArray();//商品请求结果的array
    private ListviewForScrollview shangpinScrollview;//显示订单的listview
    /**
     * Pattern "0.00" always gives two decimals, so 12.5 is shown as "12.50".
     */
    private DecimalFormat format;//格式
    RelativeLayout r_tuikuan;
    RelativeLayout r_tuihuotuikuan;
    RelativeLayout r_huanhuo;
    RelativeLayout r_bufen;
    RelativeLayout r_bufenhuanhuo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_select);
        initUI();
    }

    private void initUI() {
        // The format must exist before the adapter draws a row, so it is built before setAdapter.
        format = new DecimalFormat("0.00");
        dingdanhao = getIntent().getStringExtra("dingdanhao");//得到订单编号
        status = getIntent().getStringExtra("status");//得到订单状态
        orderId = getIntent().getStringExtra("orderId");
        shangpinScrollview = (ListviewForScrollview) findViewById(R.id.lv_ddxq_shangpin);//显示商品
        ImageView imaTitleBack = (ImageView) findViewById(R.id.ima_title_back);//返回
        imaTitleBack.setOnClickListener(this);
        TextView tvTitleitem = (TextView) findViewById(R.id.tv_titleitem);
        r_tuikuan = (RelativeLayout) findViewById(R.id.r_tuikuan);
        r_tuikuan.setOnClickListener(this);
        r_tuihuotuikuan = (RelativeLayout) findViewById(R.id.r_tuihuotuikuan);
        r_tuihuotuikuan.setOnClickListener(this);
        r_huanhuo = (RelativeLayout) findViewById(R.id.r_huanhuo);
        r_huanhuo.setOnClickListener(this);
        r_bufen = (RelativeLayout) findViewById(R.id.r_bufen);
        r_bufen.setOnClickListener(this);
        r_bufenhuanhuo = (RelativeLayout) findViewById(R.id.r_bufenhuanhuo);
        r_bufenhuanhuo.setOnClickListener(this);

        // The status extra must be present, because a null status throws here. "4" shows only the
        // refund row, and "5" shows the four return and exchange rows.
        if (status.equals("4")) {
            r_tuikuan.setVisibility(View.VISIBLE);
        } else if (status.equals("5")) {
            r_tuihuotuikuan.setVisibility(View.VISIBLE);
            r_huanhuo.setVisibility(View.VISIBLE);
            r_bufen.setVisibility(View.VISIBLE);
            r_bufenhuanhuo.setVisibility(View.VISIBLE);
        }

        tvTitleitem.setText("选择服务类型");
        // The adapter is attached while spArray is still empty, so the list stays blank until the
        // detail result arrives.
        spAdater = new SPAdater();
        shangpinScrollview.setAdapter(spAdater);//添加数据
        // The request is sent last, after every view and the adapter are bound, because its
        // callback updates spAdater.
        shujuqingqiu();//请求数据
    }

    private void shujuqingqiu() {
        MyPostUtil util = MyUtils.creat();
        util.pS("orderNo", dingdanhao);//订单编号
        util.pS("token", SPUtils.getTK());//token
        // The 1 passed here comes back as type in returnJsonResult, which is what selects the
        // parsing branch.
        util.post(Constans.dingdanxiangqing, this, 1, this, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.r_tuikuan:
                // The refund-only screen gets the order number and id but no type extra.
                Intent intent = new Intent(RefundSelectActivity.this, OnlyRefundActivity.class);
                intent.putExtra("dingdanhao", dingdanhao);//得到订单编号
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                break;
            case R.id.r_tuihuotuikuan:
                Intent intent3 = new Intent(RefundSelectActivity.this, ReturnGoodsMoneyActivity.class);
                intent3.putExtra("dingdanhao", dingdanhao);//得到订单编号
                intent3.putExtra("orderId", orderId);
                // Rows sharing ReturnGoodsMoneyActivity are told apart only by this type value;
                // this row sends "2".
                intent3.putExtra("type", "2");
                startActivity(intent3);
                break;
            case R.id.r_huanhuo:
                Intent intent2 = new Intent(RefundSelectActivity.this, ReturnGoodsMoneyActivity.class);
                intent2.putExtra("dingdanhao", dingdanhao);//得到订单编号
                intent2.putExtra("orderId", orderId);
                intent2.putExtra("type", "3");
                startActivity(intent2);
                break;
            case R.id.r_bufen:
                Intent intent4 = new Intent(RefundSelectActivity.this, ReturnGoodsMoneyActivity.class);
                intent4.putExtra("dingdanhao", dingdanhao);//得到订单编号
                intent4.putExtra("orderId", orderId);
                intent4.putExtra("type", "4");
                startActivity(intent4);
                break;
            case R.id.r_bufenhuanhuo:
                Intent intent5 = new Intent(RefundSelectActivity.this, ReturnGoodsMoneyActivity.class);
                intent5.putExtra("dingdanhao", dingdanhao);//得到订单编号
                intent5.putExtra("orderId", orderId);
                intent5.putExtra("type", "5");
                startActivity(intent5);
                break;
        }
    }

    @Override
    public void returnJsonResult(String result, int type) {
        // When the result is reported empty, a toast is shown and nothing is parsed, so the list
        // keeps its current rows.
        if (MyUtils.isEmptyString(result)) {
            ToastUtils.showCustomToast(RefundSelectActivity.this, "获取数据失败");
            return;
        }
        if (type == 1) {
            try {
                JSONObject jb = new JSONObject(result);
                // A true "state" leads to data.detailList; a false one shows the server's msg. A
                // missing key throws JSONException, which is logged, and the list stays unchanged.
                if (jb.getBoolean("state")) {
                    JSONObject jb1 = jb.getJSONObject("data");
                    JSONArray array = new JSONArray();
                    array = jb1.getJSONArray("detailList");
                    for (int i = 0; i < array.length(); i++) {
                        // Only items whose status is "0" are kept. For a detailList with statuses
                        // "0", "1", "0", the first and third items are appended and the count
                        // rises by 2.
                        if (array.getJSONObject(i).getString("status").equals("0")) {
                            spArray.put(array.getJSONObject(i));
                        }
                    }
                    // The list is notified once, after the loop, so it redraws with all appended
                    // items together.
                    spAdater.notifyDataSetChanged();
                } else {
                    ToastUtils.showCustomToast(RefundSelectActivity.this, jb.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws each spArray entry by position. getItem returns null and getItemId returns 0, so only
     * the count and the views come from this adapter.
     */
    class SPAdater extends BaseAdapter {

        @Override
        public int getCount() {
            return spArray.length();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is. A field left unset below keeps the text or image
            // from the item it last showed.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_ware_re, null);
            }
            ImageView iv_produce = (ImageView) MyUtils.getViewFromVH(
                    convertView, R.id.iv_produce);//图片
            TextView tv_name = (TextView) MyUtils.getViewFromVH(
                    convertView, R.id.tv_name);//产品名称
            TextView tv_spec = (TextView) MyUtils.getViewFromVH(
                    convertView, R.id.tv_spec);
            TextView tv_price = (TextView) MyUtils.getViewFromVH(
                    convertView, R.id.tv_price);//价格
            TextView tv_Num = (TextView) MyUtils.getViewFromVH(
                    convertView, R.id.tv_num);//数量

            try {
                // An empty miniPic shows the default image. Otherwise the file name is appended to
                // the upload path and loaded into the row.
                if (TextUtils.isEmpty(spArray.getJSONObject(position).getString("miniPic"))) {
                    iv_produce.setImageResource(R.mipmap.moren);
                } else {
                    UILUtils.displayImage(RefundSelectActivity.this, "http://shop.example:8118/upload/" + spArray.getJSONObject(position)
                            .getString("miniPic"), iv_produce);
                }
                tv_name.setText(spArray.getJSONObject(position).getString("name"));
                // getString returns the text "null" for a JSON null, so both that and an empty
                // string clear the spec text.
                if (!TextUtils.isEmpty(spArray.getJSONObject(position).getString("taste")) && !"null".equals(spArray.getJSONObject(position)
                        .getString("taste"))) {
                    tv_spec.setText("" + spArray.getJSONObject(position).getString("taste"));
                } else {
                    tv_spec.setText("");
                }

                // The price string is parsed into a BigDecimal and formatted to two decimals, so
                // "9.9" becomes "￥9.90". A non-numeric price throws NumberFormatException.
                tv_price.setText("￥" + format.format(new BigDecimal(spArray.getJSONObject(position)
                        .getString("price"))));
                tv_Num.setText("" + spArray.getJSONObject(position).getString("num"));
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }
}
