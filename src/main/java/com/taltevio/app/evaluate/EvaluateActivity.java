/*
 * Lets the user review an order: it loads the order's detail by order number, lists each purchased
 * item with a link to a per-item review screen, and collects two star ratings before posting one
 * combined review. inUI wires the views and then shujuqingqiu sends request 1. returnJsonResult
 * parses that reply into spArray plus one EvaluateBean per item in the static evaluateBeanList,
 * and LoadAdapter draws each row from both at the same position. Tapping the submit area checks
 * both scores, then getSumbit sends request 2, whose success closes this screen and the
 * order-detail screen.
 */
package com.taltevio.app.evaluate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.EvaluateBean;
import com.taltevio.app.personal.DingDanXiangQing;
import com.taltevio.app.personal.EvaluteActivity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.CircleImageView;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.ListviewForScrollview;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.UILUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EvaluateActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    /**
     * 50 equals what the rating listeners store for a 5.0 rating (5.0 * 10); a 3.5 rating becomes
     * 35 and is sent as "35" after the int cast in getSumbit.
     */
    private float emsGrade = 50;
    private float salesmanSatisfaction = 50;
    private TextView tv_orderno;
    private TextView tv_time;
    RatingBar rat_wu, rat_ye;
    CircleImageView iv_mine_head;
    ImageView iv_w, iv_w1;
    TextView tv_name, tv_tel;
    ListviewForScrollview listView;
    private RelativeLayout r_pingjia;
    private String shopId;
    private String orderId;
    private String orderNo;
    LoadAdapter loadAdapter;
    /**
     * Being static, its contents outlive any one instance, so inUI clears it before each load.
     * Entries are added in spArray order, so index i in both refers to the same item.
     */
    public static List<EvaluateBean> evaluateBeanList = new ArrayList<EvaluateBean>();
    LinearLayout linearLayout1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        inUI();
        // options uses R.mipmap.moren as the loading, empty-URI and failure image; response 6 uses
        // it for the salesman avatar.
        imageLoder = ILUtil.getImageLoder();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.moren) // resource or
                .showImageForEmptyUri(R.mipmap.moren) // resource or // drawable
                .showImageOnFail(R.mipmap.moren) // resource or // drawable
                .cacheInMemory(true)// 缓存至内存
                .cacheOnDisc(true)// 缓存至sd卡
                .considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .build();
        options1 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.morenyewu) // resource or
                .showImageForEmptyUri(R.mipmap.morenyewu) // resource or // drawable
                .showImageOnFail(R.mipmap.morenyewu) // resource or // drawable
                .cacheInMemory(true)// 缓存至内存
                .cacheOnDisc(true)// 缓存至sd卡
                .considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .build();
    }

    private void inUI() {
        Constans.isev = true;
        // Clearing the shared list first keeps a reopened screen from carrying the items of an
        // earlier order; the orderNo read next is the key for both requests.
        evaluateBeanList.clear();
        orderNo = getIntent().getStringExtra("orderNo");
        ImageView ima_title_back = (ImageView) findViewById(R.id.ima_title_back);
        ima_title_back.setOnClickListener(this);
        TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
        tv_orderno = (TextView) findViewById(R.id.tv_orderno);
        tv_time = (TextView) findViewById(R.id.tv_time);
        iv_w = (ImageView) findViewById(R.id.iv_w);
        iv_w1 = (ImageView) findViewById(R.id.iv_w1);
        iv_mine_head = (CircleImageView) findViewById(R.id.iv_mine_head);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_name = (TextView) findViewById(R.id.tv_name);
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        tv_titleitem.setText("评价");
        rat_ye = (RatingBar) findViewById(R.id.rating);
        rat_wu = (RatingBar) findViewById(R.id.wu_rating);
        r_pingjia = (RelativeLayout) findViewById(R.id.r_pingjia);
        r_pingjia.setOnClickListener(this);
        shopId = getIntent().getStringExtra("shopId");
        listView = (ListviewForScrollview) findViewById(R.id.listview);
        rat_ye.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // The bar's current value is scaled by ten, so the score ranges from 0 to ten
                // times the bar's maximum; 0 means unrated and blocks submission in onClick.
                rating = rat_ye.getRating();
                salesmanSatisfaction = rating * 10;

            }
        });
        rat_wu.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                rating = rat_wu.getRating();
                emsGrade = rating * 10;
            }
        });
        getData();
        shujuqingqiu();
    }

    private void shujuqingqiu() {
        // Request 1 posts orderNo and the saved token to the order-detail endpoint; the reply
        // returns through returnJsonResult with what == 1, and this activity is both the context
        // and the listener.
        MyPostUtil myp = MyUtils.creat();
        myp.pS("orderNo", orderNo);
        myp.pS("token", SPUtils.getTK());
        myp.post(Constans.dingdanxiangqing, this, 1, this, true);

    }

    /**
     * Stays empty until response 1 arrives, so getCount returns 0 and the list shows no rows
     * before then.
     */
    private JSONArray spArray = new JSONArray();

    private void getData() {

    }

    /**
     * Request 2 sends both scores plus goodsCommentList, one map per EvaluateBean in list order;
     * with two items it holds two maps, each with sellerWareId, skuId, wareGrade (the default 50
     * is sent as "50") and content (an empty string if it was never filled in).
     */
    private void getSumbit() {
        MyPostUtil myp = MyUtils.creat();
        myp.pS("token", SPUtils.getTK());
        myp.pS("orderNo", String.valueOf(orderNo));
        myp.pS("emsGrade", "" + (int) emsGrade);
        myp.pS("salesmanSatisfaction", "" + (int) salesmanSatisfaction);
        List<Map<String, Object>> listb = new ArrayList<>();
        for (int i = 0; i < evaluateBeanList.size(); i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("sellerWareId", evaluateBeanList.get(i).sellerWareId);
            map.put("skuId", evaluateBeanList.get(i).skuId);
            map.put("wareGrade", "" + (int) evaluateBeanList.get(i).wareGrade);
            map.put("content", evaluateBeanList.get(i).content);
            listb.add(map);
        }

        myp.pMap("goodsCommentList", listb);
        myp.post(Constans.addOrderComment, this, 2, this, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on the first show and on every return to this screen: the first time it creates and
        // attaches the adapter, and later it redraws the rows so that any change to
        // evaluateBeanList content made while away shows in the row labels.
        if (loadAdapter == null) {
            loadAdapter = new LoadAdapter();
            listView.setAdapter(loadAdapter);
        } else {
            loadAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.r_pingjia:
                // A score of 0 stops submission with a toast before any request is sent; the
                // logistics score is checked first, so when both are 0 only its message shows.
                if (emsGrade == 0) {
                    ToastUtils.showCustomToast(EvaluateActivity.this, "请对物流评价");
                    return;
                }
                if (salesmanSatisfaction == 0) {
                    ToastUtils.showCustomToast(EvaluateActivity.this, "请对业务员满意度评价");
                    return;

                }

                getSumbit();


                break;
            default:
                break;
        }
    }

    private ImageLoader imageLoder;
    private DisplayImageOptions options;
    private DisplayImageOptions options1;

    @Override
    public void returnJsonResult(String json, int what) {
        // An empty reply to any request shows a load-failure toast and returns before parsing.
        if (MyUtils.isEmptyString(json)) {
            ToastUtils.showCustomToast(EvaluateActivity.this, "获取数据失败");
            return;
        }
        switch (what) {
            case 1:
                try {
                    JSONObject object = new JSONObject(json);
                    // Only a code of "10000" is acted on; any other code leaves the screen
                    // unchanged, and a parse error or missing key is caught and printed.
                    if (object.getString("code").equals("10000")) {
                        JSONObject dataa = object.getJSONObject("data");
                        JSONObject data = object.getJSONObject("data");
                        spArray = data.getJSONArray("orderDetails");
                        // Each item gets one bean, in array order, with empty content and grade
                        // 50, so adapter position i maps to evaluateBeanList.get(i); a missing
                        // goodsId or skuId throws and ends the loop at the catch.
                        for (int i = 0; i < spArray.length(); i++) {
                            EvaluateBean bean = new EvaluateBean();
                            bean.content = "";
                            bean.sellerWareId = spArray.getJSONObject(i).getString("goodsId");
                            bean.skuId = spArray.getJSONObject(i).getString("skuId");
                            bean.wareGrade = 50;
                            evaluateBeanList.add(bean);
                        }
                        tv_name.setText(dataa.getJSONObject("salesman").getString("salesName"));
                        tv_tel.setText(dataa.getJSONObject("salesman").getString("phone"));
                        // This is the same create-or-refresh step as onResume, because the reply
                        // may arrive after the adapter already exists; getCount now follows the
                        // new spArray length.
                        if (loadAdapter == null) {
                            loadAdapter = new LoadAdapter();
                            listView.setAdapter(loadAdapter);
                        } else {
                            loadAdapter.notifyDataSetChanged();
                        }
                        orderId = data.getString("id");
                        tv_orderno.setText("订单号:" + orderNo);
                        tv_time.setText(MyUtils.stampToDate(data.getString("createTime")));
                        // A stored salesmanSatisfaction of "0" or empty shows the submit area and
                        // hides the two iv_w images; any other value hides the submit area, so no
                        // submit is offered.
                        if (dataa.getString("salesmanSatisfaction").equals("0") || TextUtils.isEmpty(dataa.getString("salesmanSatisfaction"))) {
                            iv_w.setVisibility(View.GONE);
                            iv_w1.setVisibility(View.GONE);
                            r_pingjia.setVisibility(View.VISIBLE);
                        } else {
                            iv_w.setVisibility(View.VISIBLE);
                            iv_w1.setVisibility(View.VISIBLE);
                            r_pingjia.setVisibility(View.GONE);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    JSONObject object = new JSONObject(json);
                    if (object.getString("code").equals("10000")) {
                        // On success, the order-detail screen held in a static field is also
                        // closed, if present, before this one finishes; on failure the server's
                        // message is shown and the user stays here.
                        if (DingDanXiangQing.dingDanXiangQing != null) {
                            DingDanXiangQing.dingDanXiangQing.finish();
                        }

                        finish();
                    } else {
                        ToastUtils.showCustomToast(EvaluateActivity.this, object.getString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Response 6 fills the salesman name and phone from data.salesManInfo and the avatar
            // from data.pic; any parse failure hides linearLayout1.
            case 6:
                try {
                    JSONObject object = new JSONObject(json);
                    if (object.getString("code").equals("10000")) {
                        linearLayout1.setVisibility(View.VISIBLE);
                        JSONObject data = object.getJSONObject("data");
                        JSONObject salesManInfo = data.getJSONObject("salesManInfo");
                        tv_name.setText(salesManInfo.getString("salesName"));
                        tv_tel.setText(salesManInfo.getString("phone"));
                        imageLoder.displayImage(MyUtils.getImage(data.getString("pic")), iv_mine_head, options);
                    }

                } catch (Exception e) {
                    linearLayout1.setVisibility(View.GONE);
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Reads display fields from spArray and the review state from evaluateBeanList at the same
     * position, which response 1 keeps aligned.
     */
    private class LoadAdapter extends BaseAdapter {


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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = getLayoutInflater().inflate(R.layout.item_evlate_ware, null);
            //获取控件
            ImageView iv = (ImageView) MyUtils.getViewFromVH(convertView, R.id.iv);
            TextView tv_name = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_name);
            TextView tv_num = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_num);
            RelativeLayout r_ping = (RelativeLayout) MyUtils.getViewFromVH(convertView, R.id.r_ping);
            TextView tv = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv);
            // The row's review area opens EvaluteActivity with the item's name, picture and
            // specification, a fixed id of "0" and its position as a string, for example "2" for
            // the third row; if a key is missing, the error is caught and nothing opens.
            r_ping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent it = new Intent(EvaluateActivity.this, EvaluteActivity.class);
                        it.putExtra("name", spArray.getJSONObject(position).getString("sellerWareName"));
                        it.putExtra("pic", spArray.getJSONObject(position).getString("goodsPic"));
                        it.putExtra("id", "" + 0);
                        it.putExtra("pos", position + "");
                        it.putExtra("taste", spArray.getJSONObject(position).getString("specification"));
                        startActivity(it);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            try {
                // An empty goodsPic falls back to the moren drawable instead of attempting a load.
                if (!org.apache.http.util.TextUtils.isEmpty(spArray.getJSONObject(position).getString("goodsPic"))) {
                    UILUtils.displayImage(EvaluateActivity.this, MyUtils.getImage(spArray.getJSONObject(position).getString("goodsPic")), iv);
                } else {
                    iv.setImageResource(R.mipmap.moren);
                }
                tv_name.setText(spArray.getJSONObject(position).getString("sellerWareName"));
                tv_num.setText("规格:" + spArray.getJSONObject(position).getString("specification"));
                // The label shows "已填写" only when that entry's content is non-empty, and "去填写"
                // otherwise; every entry starts empty from response 1.
                if (!org.apache.http.util.TextUtils.isEmpty(evaluateBeanList.get(position).content)) {
                    tv.setText("已填写");
                } else {
                    tv.setText("去填写");

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }
}
