/*
 * Shows one after-sale return record for an order and lets the user copy its number, call the
 * business, view proof photos or cancel the return. Startup chains two GET requests: the reason
 * labels (request code 5) load first, and only after they succeed are the return details (code 4)
 * fetched, so reason codes can be turned into text when rows are drawn. Every response arrives in
 * returnJsonResult, which switches on the request code and fills the shared fields listWord,
 * details and returnDetailData. An outer adapter with a single row shows the record header and
 * holds an inner list whose adapter draws one row per returned item. Cancelling posts a close
 * request (code 6); on success it sets Constans.isev and closes the screen.
 */
package com.taltevio.app.returngoods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.ReturnData;
import com.taltevio.app.bean.ReturnDetailBean;
import com.taltevio.app.bean.ReturnDetailData;
import com.taltevio.app.bean.ValueBean;
import com.taltevio.app.bean.ValueData;
import com.taltevio.app.photo.ImagePagerActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.DialogUtil;
import com.taltevio.app.util.MyListView;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.UILUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 退货
 */
public class ReturnListActivity extends BaseActivity implements OnClickListener, MyPostUtil.OnJsonResultListener {
    /**
     * Outer list; it gets its adapter only once the details response has arrived, because the row
     * reads returnDetailData.
     */
    ListView listView;
    /**
     * Created on the first successful details response; later responses only notify it.
     */
    Loapter loapter;
    /**
     * Returned items shown by the inner LoadWare list; responses append to it and never clear it.
     */
    List<ReturnDetailBean> details = new ArrayList<>();
    /**
     * Header data for the whole return (number, amount, contact, address, ids); it stays null
     * until request 4 succeeds.
     */
    ReturnDetailData returnDetailData;
    /**
     * Taken from the launching Intent and sent with both the details and cancel requests.
     */
    private String orderId;
    /**
     * Reason labels from request 5; each entry maps a numeric value to display text and is used to
     * decode reasonChoses.
     */
    List<ValueBean> listWord = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_list);
        UI();
    }

    /**
     * Reads the order id, wires the back button and starts the request chain with the labels; the
     * details request is only made from the labels callback.
     */
    private void UI() {
        orderId = this.getIntent().getStringExtra("orderId");
        // This log call runs before any request, so it uses the order id straight from the Intent
        // extra.
        Log.e("ooooooouuyyyy", orderId);
        TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
        tv_titleitem.setText("售后处理中");
        ImageView ima_title_back = (ImageView) findViewById(R.id.ima_title_back);
        ima_title_back.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listview);
        getLabel();
    }

    /**
     * Request code 4 tells returnJsonResult to parse the reply as ReturnData.
     */
    private void getData() {
        MyPostUtil post = MyUtils.creatGet();
        post.pS("orderId", orderId);
        post.get(Constans.returnOrderInfo, ReturnListActivity.this,
                4, ReturnListActivity.this, true);
    }

    /**
     * Request code 5 routes the reply to the label branch, which then calls getData.
     */
    public void getLabel() {
        MyPostUtil util = MyUtils.creatGet();
        util.get(Constans.returnChoses, ReturnListActivity.this, 5, this, true);
    }

    /**
     * Empty results and the literal text "null" are dropped, so a failed request leaves the screen
     * unchanged with no toast.
     */
    @Override
    public void returnJsonResult(String result, int code) {
        if (MyUtils.isEmptyString(result) || "null".equals(result)) {
            return;
        }
        switch (code) {
            case 4:
                ReturnData returnData = JSON.parseObject(result, ReturnData.class);
                // Only the response code "10000" fills the data; any other code shows the server
                // message as a toast instead.
                if (returnData.getCode().equals("10000")) {
                    details.addAll(returnData.data.details);
                    returnDetailData = returnData.data;
                    // The first success sets the adapter; a repeat response would append to
                    // details again and refresh the same adapter.
                    if (loapter == null) {
                        loapter = new Loapter();
                        listView.setAdapter(loapter);
                    } else {
                        loapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showCustomToast(ReturnListActivity.this, returnData.getMessage());
                }
                break;
            case 5:
                ValueData valueData = JSON.parseObject(result, ValueData.class);
                if (valueData.getCode().equals("10000")) {
                    // Labels are stored before getData runs, so they are ready when item rows
                    // decode their reasons; if this code is not "10000", the details are never
                    // requested.
                    listWord.addAll(valueData.data);
                    getData();
                }
                break;
            case 6:
                try {
                    JSONObject object = new JSONObject(result);
                    // On success the flag is set and the activity finishes; the server message is
                    // toasted whether or not the code matched.
                    if (object.getString("code").equals("10000")) {
                        Constans.isev = true;
                        ReturnListActivity.this.finish();
                    }
                    ToastUtils.showCustomToast(ReturnListActivity.this, object.getString("message"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Outer adapter with exactly one row, which shows the header for returnDetailData and nests
     * the item list.
     */
    class Loapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The layout is inflated once and reused; MyUtils.getViewFromVH is then used to
                // look up each child view.
                convertView = getLayoutInflater().inflate(R.layout.item_shouhuo, null);
            }
            ListView listview = (ListView) MyUtils.getViewFromVH(convertView, R.id.listview);
            TextView tv_fuzhi = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_fuzhi);
            TextView tv_orderno = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_orderno);
            TextView tv_price = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_price);
            TextView tv_cancel = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_cancel);
            TextView tv_phone = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_phone);
            TextView tv_type = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_type);
            TextView tv_name = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_name);
            TextView tv_address = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_address);
            tv_type.setText(returnDetailData.returnWay);
            tv_name.setText(returnDetailData.linkman + "   " + returnDetailData.phone);
            tv_address.setText(returnDetailData.addr);
            // Tapping the copy label copies the return number through MyUtils.copy.
            tv_fuzhi.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyUtils.copy(ReturnListActivity.this, returnDetailData.returnNo);
                }
            });
            tv_fuzhi.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyUtils.copy(ReturnListActivity.this, returnDetailData.returnNo);
                }
            });
            tv_orderno.setText("售后单号: " + returnDetailData.returnNo);
            // The amount string is parsed as a double and turned back into a string before
            // formatting, e.g. "12.50" becomes 12.5 and then "12.5" before MyUtils.format1 runs; a
            // non-numeric value throws NumberFormatException here.
            tv_price.setText("¥" + MyUtils.format1(String.valueOf(Double.parseDouble(returnDetailData.applyReturnAmount))));
            tv_phone.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyUtils.Dial(ReturnListActivity.this, returnDetailData.busiPhone);
                }
            });
            // Cancel asks for confirmation first; the request is sent only from the dialog's
            // result callback.
            tv_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.creatiShiDialog(ReturnListActivity.this, "温馨提示", "是否撤销?", new DialogUtil.ResultListener() {
                        @Override
                        public void result(Object v) {
                            getCancel();
                        }
                    });
                }
            });
            // A new inner adapter is made each time the row is drawn, so it always reads the
            // current details list.
            listview.setAdapter(new LoadWare());
            // Called after setAdapter so the helper works on the inner list once its rows are
            // available.
            MyListView.setListViewHeightBasedOnChildren(listview);
            return convertView;
        }

    }

    /**
     * Sends a POST with the order id and the numeric return id as text; the reply comes back as
     * request code 6.
     */
    private void getCancel() {
        MyPostUtil post = MyUtils.creat();
        post.pS("orderId", orderId);
        post.pS("returnId", String.valueOf(returnDetailData.returnId));
        post.post(Constans.closeReturn, ReturnListActivity.this, 6,
                ReturnListActivity.this, true);
    }

    /**
     * Inner adapter with one row per entry in details, showing the item, its price, reasons, note
     * and up to three proof images.
     */
    class LoadWare extends BaseAdapter {
        @Override
        public int getCount() {
            return details.size();
        }

        @Override
        public Object getItem(int position) {
            return details.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_return1, null);
            }
            ImageView iv = (ImageView) MyUtils.getViewFromVH(convertView, R.id.iv);
            TextView tv_name = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_name);
            TextView tv_price = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_price);
            TextView tv_num = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_num);
            TextView tv_danwei = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_danwei);
            TextView tv_return = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_return);
            TextView tv_b = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_b);
            TextView tv_reson = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_reson);
            TextView tv_shuoming = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_shuoming);
            TextView tv_status = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_status);
            TextView tv1 = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv1);
            LinearLayout linea1 = (LinearLayout) MyUtils.getViewFromVH(convertView, R.id.linearLayout1);
            ImageView iv_one = (ImageView) MyUtils.getViewFromVH(convertView, R.id.iv_one);
            ImageView iv_two = (ImageView) MyUtils.getViewFromVH(convertView, R.id.iv_two);
            ImageView iv_three = (ImageView) MyUtils.getViewFromVH(convertView, R.id.iv_three);
            // Type 1 and type 2 set their own status labels; any other value leaves whatever text
            // the reused view had.
            if (details.get(position).returnType == 1) {
                tv_status.setText("退货退款");
            } else if (details.get(position).returnType == 2) {
                tv_status.setText("仅退货");
            }
            tv_price.setText("¥" + MyUtils.format1(details.get(position).realPrice.toString()));
            String reasonChoses = details.get(position).reasonChoses;
            // Codes come as a comma-separated list; Java's split drops trailing empty parts, and
            // the isEmpty check skips empty codes in the middle, e.g. "3,,7" gives "3", "" and
            // "7".
            String[] strings = reasonChoses.split(",");
            String reason = "";
            // The outer loop runs over listWord, so the text order follows listWord, not
            // reasonChoses. For example, codes "2,5" with labels for 2 and 5 in that order give
            // "text2,text5". A comma is added between matches.
            for (int i = 0; i < listWord.size(); i++) {
                for (int j = 0; j < strings.length; j++) {

                    // Integer.parseInt throws on a code that is not a whole number, such as "a".
                    if (!TextUtils.isEmpty(strings[j]) && listWord.get(i).value == Integer.parseInt(strings[j])) {
                        if (!reason.isEmpty()) {
                            reason = reason + ",";
                        }
                        reason = reason + listWord.get(i).text;
                    }
                }
            }

            tv1.setText("凭证");
            // A null or empty returnFile skips the photo block and only changes the label text.
            if (!TextUtils.isEmpty(details.get(position).returnFile)) {
                final String[] pics = details.get(position).returnFile.split(",");

                // A string made only of commas, e.g. ",,", splits to an empty array, so this else
                // branch hides the photo row; otherwise the array holds at least one entry.
                if (pics.length > 0) {
                    linea1.setVisibility(View.VISIBLE);
                    // One, two or three pictures set the matching image views visible and load
                    // them; with more than three, the row is shown but the image views keep their
                    // previous state.
                    if (pics.length == 1) {
                        iv_one.setVisibility(View.VISIBLE);
                        iv_two.setVisibility(View.GONE);
                        iv_three.setVisibility(View.GONE);
                        // A single empty entry, e.g. from ",x" splitting to "" and "x" (length 2),
                        // does not reach here; this hides the row only when the one entry is
                        // empty.
                        if (TextUtils.isEmpty(pics[0])) {
                            linea1.setVisibility(View.GONE);
                        }

                        UILUtils.displayImage(ReturnListActivity.this, MyUtils.getImage(pics[0]), iv_one);
                    } else if (pics.length == 2) {
                        iv_one.setVisibility(View.VISIBLE);
                        iv_two.setVisibility(View.VISIBLE);
                        iv_three.setVisibility(View.GONE);

                        UILUtils.displayImage(ReturnListActivity.this, MyUtils.getImage(pics[0]), iv_one);
                        UILUtils.displayImage(ReturnListActivity.this, MyUtils.getImage(pics[1]), iv_two);
                    } else if (pics.length == 3) {

                        iv_one.setVisibility(View.VISIBLE);
                        iv_two.setVisibility(View.VISIBLE);
                        iv_three.setVisibility(View.VISIBLE);

                        UILUtils.displayImage(ReturnListActivity.this, MyUtils.getImage(pics[0]), iv_one);
                        UILUtils.displayImage(ReturnListActivity.this, MyUtils.getImage(pics[1]), iv_two);
                        UILUtils.displayImage(ReturnListActivity.this, MyUtils.getImage(pics[2]), iv_three);
                    }
                } else {
                    tv1.setText("凭证:暂无凭证");
                    linea1.setVisibility(View.GONE);
                }

                // Each image click builds full URLs for all pictures and opens the pager at that
                // image's index (0, 1 or 2), so the viewer can swipe through the whole set.
                iv_one.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String[] str = new String[pics.length];
                        for (int i = 0; i < pics.length; i++) {
                            str[i] = MyUtils.getImage(pics[i]);
                        }
                        Intent intent = new Intent(ReturnListActivity.this, ImagePagerActivity.class);
                        intent.putExtra("image_urls", str);
                        intent.putExtra("image_index", 0);
                        startActivity(intent);

                    }
                });

                iv_two.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String[] str = new String[pics.length];
                        for (int i = 0; i < pics.length; i++) {
                            str[i] = MyUtils.getImage(pics[i]);
                        }
                        Intent intent = new Intent(ReturnListActivity.this, ImagePagerActivity.class);
                        intent.putExtra("image_urls", str);
                        intent.putExtra("image_index", 1);
                        startActivity(intent);

                    }
                });
                iv_three.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String[] str = new String[pics.length];
                        for (int i = 0; i < pics.length; i++) {
                            str[i] = MyUtils.getImage(pics[i]);
                        }
                        Intent intent = new Intent(ReturnListActivity.this, ImagePagerActivity.class);
                        intent.putExtra("image_urls", str);
                        intent.putExtra("image_index", 2);
                        startActivity(intent);

                    }
                });
            } else {
                tv1.setText("凭证:暂无凭证");
            }
            tv_reson.setText("退货原因: " + reason);
            tv_danwei.setText("/" + details.get(position).unitName);
            tv_b.setVisibility(View.GONE);
            // The coupon amount is rounded half-up to two places, e.g. 1.005 becomes 1.01; the
            // text is set but the view was just hidden.
            tv_b.setText("(含券" + details.get(position).couponAmount.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + ")");

            // An empty or null note falls back to the "暂无" text.
            if (!TextUtils.isEmpty(details.get(position).reason)) {
                tv_shuoming.setText("退货说明:" + details.get(position).reason);
            } else {
                tv_shuoming.setText("退货说明:暂无");
            }
            // Shows the requested quantity followed by the unit name, e.g. quantity 2 and unit "箱"
            // give "退2/箱".
            tv_return.setText("退" + details.get(position).applyQty
                    + "/" + details.get(position).unitName);
            tv_name.setText(details.get(position).itemName);
            tv_num.setText(details.get(position).itemSpecs);
            UILUtils.displayImage(ReturnListActivity.this, MyUtils.getImage(details.get(position).pic), iv);
            return convertView;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                this.finish();
                break;
        }
    }
}
