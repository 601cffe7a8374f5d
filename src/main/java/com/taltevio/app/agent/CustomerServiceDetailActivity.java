/*
 * Shows the after-sales detail screen for one order and its return request. initUI reads the order
 * number, orderId and flag from the launching Intent, binds the views, then sends two POST
 * requests whose answers both come back through returnJsonResult, told apart by request codes 1
 * and 2. Code 1 replaces spArray with the order's detail list, which the inner SPAdater draws as
 * product rows. Code 2 stores the returnOrder object in jsonObject_data. dingdanzhuangtai turns
 * that object into status texts and field values, and the r19 click reads its type field later.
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

public class CustomerServiceDetailActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    /**
     * Built with pattern "0.00" so each product row shows its price with two decimals; for example
     * "12.5" is shown as "12.50".
     */
    private DecimalFormat format;
    // 界面

    private ImageView toubutupian;
    private ListviewForScrollview shangpinScrollview;
    private TextView tv_price,tv_state,tv_time,tv_tel,tv_address,tv_fee, tv_type,tv_beacom,tv_shuoming,tv_tuikuan,tv_rceive_people;
    RelativeLayout r_pay,r19;
    private String zongjiaString;
    private TextView zonge, songzhi, shouhuoren, dingdan, shijian, tuikuan, tuihuo, cexiaoshanhou;
    private String feiyong;
    private String zhifujine;
    private SPAdater spAdater;
    // 传入订单号
    private String dingdanhao;
    private String shangpinId;
    private String fuwuId;
    private String tuanId, orderId, flag;
    private String dingdanId;
    TextView tv_miao;

    /**
     * Starts as an empty array, so the adapter reports zero rows until the code 1 response
     * replaces it. The response replaces the array rather than adding to it.
     */
    private JSONArray spArray = new JSONArray();
    private String buyType;
    private boolean shenqingzhuangtai;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service_detail);
        initUI();
    }

    private void initUI() {
        // Created before the adapter is attached, because getView formats prices with it as soon
        // as spArray has rows.
        format = new DecimalFormat("0.00");
        // dingdanhao is sent as orderNo in the detail request. orderId is sent to the refund
        // request and is also passed on to SumbitLogisticActivity.
        dingdanhao = getIntent().getStringExtra("dingdanhao");
        orderId = getIntent().getStringExtra("orderId");
        flag = getIntent().getStringExtra("flag");

        r19 = (RelativeLayout) findViewById(R.id.r19);
        r19.setOnClickListener(this);

        ImageView imaTitleBack = (ImageView) findViewById(R.id.ima_title_back);
        imaTitleBack.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_titleitem);
        // 设置标题
        tvTitle.setText("售后详情");

        toubutupian = (ImageView) findViewById(R.id.iv_ddxq_toubutupian);
        tv_price= (TextView) findViewById(R.id.tv_price);

        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_beacom = (TextView) findViewById(R.id.tv_beacom);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_shuoming = (TextView) findViewById(R.id.tv_shuoming);
        tv_tuikuan = (TextView) findViewById(R.id.tv_tuikuan);
        tv_rceive_people = (TextView) findViewById(R.id.tv_rceive_people);

        r_pay = (RelativeLayout) findViewById(R.id.r_pay);
        r_pay.setOnClickListener(this);
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_address = (TextView) findViewById(R.id.tv_address);
        // 价格显示
        zonge = (TextView) findViewById(R.id.tv_ddxq_zonge);
        // 收货地址
        songzhi = (TextView) findViewById(R.id.tv_ddxq_dizhi);
        // 收货人
        shouhuoren = (TextView) findViewById(R.id.tv_ddxq_shouhuoren);
        // 订单编号
        dingdan = (TextView) findViewById(R.id.tv_ddxq_dingdanbiaohao);
        // 下单时间
        shijian = (TextView) findViewById(R.id.tv_ddxq_xiadanshijian);
        // 退款按钮
        tuikuan = (TextView) findViewById(R.id.tv_gwc_ddxq_tuikuan);
        tv_miao= (TextView) findViewById(R.id.tv_miao);
        tuikuan.setOnClickListener(this);
        // 退货按钮
        tuihuo = (TextView) findViewById(R.id.tv_gwc_ddxq_shenqingshouhou);
        tuihuo.setOnClickListener(this);
        // 撤销售后
        cexiaoshanhou = (TextView) findViewById(R.id.tv_gwc_ddxq_cexiaoshouhou);
        cexiaoshanhou.setOnClickListener(this);

        // 商品的显示
        shangpinScrollview = (ListviewForScrollview) findViewById(R.id.lv_ddxq_shangpin);
        // The adapter is attached before either request is sent, so it starts out drawing the
        // empty spArray.
        spAdater = new SPAdater();
        shangpinScrollview.setAdapter(spAdater);

        // Both requests are started here with different codes, and their handlers share no state
        // other than this activity's fields.
        shujuqingqiu();
        getRefundProccessInfo();

        // Gives focus to the header image when the screen opens, so no view lower on the page
        // holds the initial focus.
        toubutupian.setFocusable(true);
        toubutupian.setFocusableInTouchMode(true);
        toubutupian.requestFocus();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back: // 左上角返回上一个页面
                finish();
                break;
            // r19 is made visible only when processStatus is "2". A tap opens the logistics screen
            // with the orderId and the return type.
            case R.id.r19:
                try {
                Intent intent = new Intent(CustomerServiceDetailActivity.this, SumbitLogisticActivity.class);
                intent.putExtra("orderId",orderId);
                // If jsonObject_data is still null because the code 2 response has not been
                // handled or failed to parse, the resulting exception is caught and no screen
                // starts.
                intent.putExtra("type", jsonObject_data.getString("type"));
                startActivity(intent);
                    } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * 获取数据
     */
    private void shujuqingqiu() {
        // 获取所有的参数
        MyPostUtil creat = MyUtils.creat();
        // The detail request carries the order number and the stored token.
        creat.pS("orderNo", dingdanhao);
        creat.pS("token", SPUtils.getTK());
        // Request code 1 routes the response to the branch of returnJsonResult that fills the
        // product list.
        creat.post(Constans.dingdanxiangqing, CustomerServiceDetailActivity.this, 1, CustomerServiceDetailActivity.this, true);
    }

    private void getRefundProccessInfo() {
        // 获取所有的参数
        MyPostUtil creat = MyUtils.creat();
        creat.pS("token", SPUtils.getTK());
        creat.pS("orderId", orderId);
        // Request code 2 routes the response to the branch that reads returnOrder and calls
        // dingdanzhuangtai.
        creat.post(Constans.getRefundProccessInfo, CustomerServiceDetailActivity.this, 2, CustomerServiceDetailActivity.this, true);
    }

    /**
     * Set only by the code 2 branch of returnJsonResult, and null until that branch succeeds.
     */
    JSONObject jsonObject_data;

    private void dingdanzhuangtai() {
        // r19 is hidden first so that it stays hidden unless the processStatus "2" branch below
        // shows it.
        r19.setVisibility(View.GONE);
        try {
            // getString throws a JSONException when a key is missing. The catch below then skips
            // the rest of the block, but the header image line after the try still runs.
            String processStatus = jsonObject_data.getString("processStatus");
            String type = jsonObject_data.getString("type");
            String status = jsonObject_data.getString("status");
            // The type values group as follows: 1 is refund, 2 and 4 are return with refund, 3 and
            // 5 are exchange. Any other type leaves tv_state unchanged.
            if (jsonObject_data.getString("processStatus").equals("0")) {
                if (jsonObject_data.getString("type").equals("1")) {
                    tv_state.setText("等待平台处理退款申请");
                } else if (jsonObject_data.getString("type").equals("2") || jsonObject_data.getString("type").equals("4")) {
                    tv_state.setText("等待平台处理退货退款申请");
                } else if (jsonObject_data.getString("type").equals("3") || jsonObject_data.getString("type").equals("5")) {
                    tv_state.setText("等待平台处理换货申请");
                }
                // In the processStatus "0" case, tv_miao gets the refund-waiting text whatever the
                // type, while tv_state follows the type.
                tv_miao.setText("您已提交申请，等待平台处理退款申请");
            } else if (jsonObject_data.getString("processStatus").equals("1")) {
                if (jsonObject_data.getString("type").equals("1")) {
                    tv_state.setText("等待平台处理退款申请");
                } else if (jsonObject_data.getString("type").equals("2") || jsonObject_data.getString("type").equals("4")) {
                    tv_state.setText("等待平台处理退货退款申请");
                } else if (jsonObject_data.getString("type").equals("3") || jsonObject_data.getString("type").equals("5")) {
                    tv_state.setText("等待平台处理换货申请");
                }
                if (jsonObject_data.getString("type").equals("1")) {
                    tv_miao.setText("您已提交申请，等待平台处理退款申请");
                } else if (jsonObject_data.getString("type").equals("2") || jsonObject_data.getString("type").equals("4")) {
                    tv_miao.setText("您已提交申请，等待平台处理退货退款申请");
                } else if (jsonObject_data.getString("type").equals("3") || jsonObject_data.getString("type").equals("5")) {
                    tv_miao.setText("您已提交申请，等待平台处理换货申请");
                }
            } else if (jsonObject_data.getString("processStatus").equals("2")) {
                // Within processStatus "2", status picks the wording: 1 is waiting, 2 is approved
                // and 3 is rejected. r19 is shown in every case, even when status matches none of
                // these.
                if (status.equals("1")) {
                    if (type.equals("1")) {
                        tv_state.setText("等待平台处理退款申请");
                    } else if (type.equals("2") || type.equals("4")) {
                        tv_state.setText("等待平台处理退货退款申请");
                    } else if (type.equals("3") || type.equals("5")) {
                        tv_state.setText("等待平台处理换货申请");
                    }
                } else if (status.equals("2")) {
                    if (type.equals("1")) {
                        tv_state.setText("平台已通过退款申请");
                    } else if (type.equals("2") || type.equals("4")) {
                        tv_state.setText("平台已通过退货退款申请");
                    } else if (type.equals("3") || type.equals("5")) {
                        tv_state.setText("平台已通过换货申请");
                    }
                } else if (status.equals("3")) {
                    if (type.equals("1")) {
                        tv_state.setText("平台拒绝退款申请");
                    } else if (type.equals("2") || type.equals("4")) {
                        tv_state.setText("平台拒绝退货退款申请");
                    } else if (type.equals("3") || type.equals("5")) {
                        tv_state.setText("平台拒绝换货申请");
                    }
                }
                r19.setVisibility(View.VISIBLE);
                if (type.equals("1")) {
                    tv_miao.setText("您已提交申请，等待平台处理退款申请");
                } else if (type.equals("2") || type.equals("4")) {
                    tv_miao.setText("您已提交申请，等待平台处理退货退款申请");
                } else if (type.equals("3") || type.equals("5")) {
                    tv_miao.setText("您已提交申请，等待平台处理换货申请");
                }
            }else if (processStatus.equals("3")) {
                tv_state.setText("退款申请失败");
                tv_miao.setText("退款申请失败");
            } else if (processStatus.equals("4")) {
                if (status.equals("1")) {
                    tv_state.setText("商家已收退换货商品");
                    tv_miao.setText("商家已收退换货商品");
                } else if (status.equals("2")) {
                    tv_state.setText("退换货成功");
                    tv_miao.setText("退货陈成功");
                } else if (status.equals("3")) {
                    tv_state.setText("退换货失败");
                    tv_miao.setText("退货失败");
                }
            }

            // This chain runs after the processStatus chain, so for status 0, 2 or 3 with type 1
            // to 5 it overwrites both texts. For example, processStatus "4", status "2" and type
            // "1" first set the success text and then replace it with the refund-approved text.
            if (jsonObject_data.getString("status").equals("0")) {
                if (jsonObject_data.getString("type").equals("1")) {
                    tv_state.setText("等待平台处理退款申请");
                    tv_miao.setText("等待平台处理退款申请");
                } else if (jsonObject_data.getString("type").equals("2") || jsonObject_data.getString("type").equals("4")) {
                    tv_state.setText("等待平台处理退货退款申请");
                    tv_miao.setText("等待平台处理退货退款申请");
                } else if (jsonObject_data.getString("type").equals("3") || jsonObject_data.getString("type").equals("5")) {
                    tv_state.setText("等待平台处理换货申请");
                    tv_miao.setText("等待平台处理换货申请");
                }
            } else if (jsonObject_data.getString("status").equals("2")) {
                if (jsonObject_data.getString("type").equals("1")) {
                    tv_state.setText("平台已通过退款申请");
                    tv_miao.setText("平台已通过退款申请");
                } else if (jsonObject_data.getString("type").equals("2") || jsonObject_data.getString("type").equals("4")) {
                    tv_state.setText("平台已通过退货退款申请");
                    tv_miao.setText("平台已通过退货退款申请");
                } else if (jsonObject_data.getString("type").equals("3") || jsonObject_data.getString("type").equals("5")) {
                    tv_state.setText("平台已通过换货申请");
                    tv_miao.setText("平台已通过换货申请");
                }
            } else if (jsonObject_data.getString("status").equals("3")) {
                if (jsonObject_data.getString("type").equals("1")) {
                    tv_state.setText("平台拒绝退款申请");
                    tv_miao.setText("平台拒绝退款申请");
                } else if (jsonObject_data.getString("type").equals("2") || jsonObject_data.getString("type").equals("4")) {
                    tv_state.setText("平台拒绝退货退款申请");
                    tv_miao.setText("平台拒绝退货退款申请");
                } else if (jsonObject_data.getString("type").equals("3") || jsonObject_data.getString("type").equals("5")) {
                    tv_state.setText("平台拒绝换货申请");
                    tv_miao.setText("平台拒绝换货申请");
                }
            }

            // The amount, memo, reason and seller ship time are copied as text. A missing key
            // throws here and leaves the fields after it unchanged.
            tv_tuikuan.setText(jsonObject_data.getString("price"));
            tv_shuoming.setText(jsonObject_data.getString("memo"));
            tv_beacom.setText(jsonObject_data.getString("applyExp"));
            tv_time.setText(jsonObject_data.getString("sellerShipTime"));
            // Maps each type to its label. A type outside 1 to 5 leaves whatever text tv_type
            // already holds.
            if (jsonObject_data.getString("type").equals("1")) {
                tv_type.setText("退款");
            } else if (jsonObject_data.getString("type").equals("2")) {
                tv_type.setText("退货退款");
            } else if (jsonObject_data.getString("type").equals("3")) {
                tv_type.setText("换货");
            } else if (jsonObject_data.getString("type").equals("4")) {
                tv_type.setText("部分退货退款");
            }else if (jsonObject_data.getString("type").equals("5")) {
                tv_type.setText("部分换货");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This line sits outside the try, so the header icon is set even when parsing fails
        // partway.
        toubutupian.setImageResource(R.mipmap.ddxq_icon_dfk);

    }

    @Override
    public void returnJsonResult(String jsonString, int jsonCode) {
        // An empty response only shows the failure toast, and neither branch runs, so the list and
        // the status texts keep their current contents.
        if (MyUtils.isEmptyString(jsonString)) {
            ToastUtils.showCustomToast(CustomerServiceDetailActivity.this, "获取数据失败");
        } else {
            switch (jsonCode) {
                case 1:// oncreate数据获取
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        // When state is false, the server's msg is shown and spArray keeps its
                        // previous rows.
                        if (jsonObject.getBoolean("state")) {

                            // The field is replaced and not mutated, and notifyDataSetChanged
                            // makes the adapter read the new array's length and rows.
                            spArray = jsonObject.getJSONObject("data").getJSONArray("detailList");

                            spAdater.notifyDataSetChanged();
                        } else {
                            ToastUtils.showCustomToast(CustomerServiceDetailActivity.this, jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:

                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        // This branch does not check a state flag. A missing returnOrder throws
                        // and is caught, so jsonObject_data keeps its old value and
                        // dingdanzhuangtai is not called.
                        jsonObject_data = jsonObject.getJSONObject("returnOrder");
                        dingdanzhuangtai();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Reads the activity's spArray on every call, so replacing that field and then notifying is
     * enough to refresh the rows.
     */
    class SPAdater extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts the rows of whichever array spArray currently refers to; the initial empty
            // array gives zero rows.
            return spArray.length();
        }

        @Override
        public Object getItem(int position) {
            // Neither getItem nor getItemId is used by the drawing in getView, which reads spArray
            // by position directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row layout is inflated only when no recycled view is passed in; otherwise the
            // recycled row is filled again.
            if (convertView == null)
                convertView = getLayoutInflater().inflate(R.layout.adapter_ddxq_shangpin, null);
            // The five child views are looked up through MyUtils.getViewFromVH on every bind, for
            // new and recycled rows alike.
            ImageView iv_produce = (ImageView) MyUtils.getViewFromVH(convertView, R.id.iv_produce);
            TextView tv_name = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_name);
            TextView tv_spec = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_spec);
            TextView tv_price = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_price);
            TextView tv_num = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_num);
            try {
                // An empty miniPic shows the default image. Otherwise the file name is appended to
                // a fixed upload path and loaded through UILUtils.
                if (TextUtils.isEmpty(spArray.getJSONObject(position).getString("miniPic"))) {
                    iv_produce.setImageResource(R.mipmap.moren);
                } else {
                    UILUtils.displayImage(CustomerServiceDetailActivity.this, "http://images.example:8118/upload/"  + spArray.getJSONObject(position).getString("miniPic"), iv_produce);
                }
                tv_name.setText(spArray.getJSONObject(position).getString("name"));
                // org.json returns the text "null" for a JSON null value, so that text is treated
                // like an empty string and the spec is cleared.
                if (TextUtils.isEmpty(spArray.getJSONObject(position).getString("taste"))
                        || "null".equals(spArray.getJSONObject(position).getString("taste"))) {
                    tv_spec.setText("");
                } else {
                    tv_spec.setText("" + spArray.getJSONObject(position).getString("taste"));
                }
                // The price string is parsed as a BigDecimal and formatted; for example "8"
                // becomes "￥8.00". A value that is not numeric throws NumberFormatException, which
                // is caught, so this row's price and quantity are not set.
                tv_price.setText("￥" + format.format(new BigDecimal(spArray.getJSONObject(position).getString("price"))));
                // The quantity is shown as the raw string from the row's num field.
                tv_num.setText("" + spArray.getJSONObject(position).getString("num"));
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
            return convertView;
        }

    }

}
