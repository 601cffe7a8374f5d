/*
 * Shows the tracking history for one shipment, using the express number, order number, product
 * picture and product name passed in the intent. initUI reads those extras, attaches MyAdater to
 * the embedded list and posts the tracking request. returnJsonResult then fills in the carrier,
 * tracking number and product image, replaces wuliuArray with the reply's list and refreshes the
 * adapter. MyAdater reads wuliuArray from its end, so the newest entry becomes the top row. The
 * copy button puts the displayed tracking number on the clipboard.
 */
package com.taltevio.app.personal;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.ListviewForScrollview;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看物流
 */
public class SelectLogisticActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {

    private ListviewForScrollview listView;
    private ImageView shangpintupian;
    private PullToRefreshScrollView scrollView;
    private MyAdater myAdater;
    private TextView wuliuzhuangtai;
    private RelativeLayout zhiding;
    private ImageLoader imageLoder;
    private DisplayImageOptions options;
    private TextView wuliulaiyuan;
    private TextView wuliubianhao;
    /**
     * Tracking entries from the last reply; it starts empty, so getCount returns 0 until the reply
     * arrives, and returnJsonResult replaces it as a whole.
     */
    private JSONArray wuliuArray = new JSONArray();

    private String expressNo;
    private String orderNo;
    private String pic;
    private String name;
    TextView tv_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_logistic);
        initUI();
        // 获取imageloder的实例
        imageLoder = ILUtil.getImageLoder();
        // 获取图片的展示参数
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.moren)
                .showImageForEmptyUri(R.mipmap.moren).showImageOnFail(R.mipmap.moren).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    private void initUI() {
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_titleitem);
        title.setText("查看物流");
        // Of these intent extras, expressNo and orderNo go into the request, while pic and name
        // fill the product header.
        expressNo = getIntent().getStringExtra("expressNo");
        orderNo = getIntent().getStringExtra("orderNo");
        pic = getIntent().getStringExtra("pic");
        name = getIntent().getStringExtra("name");
        listView = (ListviewForScrollview) findViewById(R.id.lv_ckwl);
        shangpintupian = (ImageView) findViewById(R.id.iv_ckwl_shangpintupian);
        tv_name = ((TextView) findViewById(R.id.tv_name));
        tv_name.setText(name);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.sv_ckwl_zhiding);
        wuliuzhuangtai = (TextView) findViewById(R.id.tv_ckwl_zhuangtai);
        findViewById(R.id.tv_copy).setOnClickListener(this);
        wuliulaiyuan = (TextView) findViewById(R.id.tv_ckwl_laiyuan);
        wuliubianhao = (TextView) findViewById(R.id.textView2);
        zhiding = (RelativeLayout) findViewById(R.id.rl_gwc_wdyy_shangpin);
        // The adapter is attached before the request is sent, so the reply only has to notify it.
        listviewchushihua();
        shujuqingqiu();
        // 设置组件利用的属性，凸显自己是focusable的
        zhiding.setFocusable(true);
        zhiding.setFocusableInTouchMode(true);
        // 请求获取焦点
        zhiding.requestFocus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                this.finish();
                break;
            case R.id.tv_copy: // 复制
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever tracking number the label currently shows; returnJsonResult sets
                // that text from the reply's result.no.
                cmb.setText(wuliubianhao.getText()); // 将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
                ToastUtils.showCustomToast(this, "复制运单编号成功!");
                break;
            default:
                break;
        }
    }

    /**
     * 功能：数据的请求
     */
    private void shujuqingqiu() {
        // Sends expressNo, orderNo and the saved token to Constans.trackExpress as request 1; the
        // reply arrives in returnJsonResult.
        MyPostUtil post = MyUtils.creat();
        post.pS("expressNo", expressNo);
        post.pS("orderNo", orderNo);
        post.pS("token", SPUtils.getTK());
        post.post(Constans.trackExpress, this, 1, this, true);
    }

    /**
     * 功能：数据的初始化
     */
    private void listviewchushihua() {
        myAdater = new MyAdater();
        listView.setAdapter(myAdater);

    }

    @Override
    public void returnJsonResult(String json, int requestID) {
        if (MyUtils.isEmptyString(json)) {
            ToastUtils.showCustomToast(this, "获取数据失败！");
            return;
        }
        if (requestID == 1) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.getBoolean("state")) {
                    // pic may arrive as the literal text "null" as well as empty, and both cases
                    // fall back to the default image.
                    if (!TextUtils.isEmpty(pic) && !("null".equals(pic))) {
                        // 获图片
                        String imageUrl = MyUtils.getImage(pic);
                        imageLoder.displayImage(imageUrl, shangpintupian, options);
                    } else {
                        shangpintupian.setImageResource(R.mipmap.moren);
                    }
                    // The fields are read one after another, so if a later key such as list is
                    // missing, the JSONException is only logged and the carrier and number already
                    // set stay on screen.
                    JSONObject wuliujosn = jsonObject.getJSONObject("result");
                    wuliulaiyuan.setText(wuliujosn.getString("company"));
                    wuliubianhao.setText(wuliujosn.getString("no"));// 贴上编号

                    wuliuArray = wuliujosn.getJSONArray("list");
                    myAdater.notifyDataSetChanged();
                    // Scrolls back to the top after the list grows, so the header and the newest
                    // entry are visible.
                    scrollView.getRefreshableView().smoothScrollTo(0, 0);
                } else {
                    ToastUtils.showCustomToast(this, jsonObject.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    class MyAdater extends BaseAdapter {
        @Override
        public int getCount() {
            return wuliuArray.length();
        }

        @Override
        public Object getItem(int position) {
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so both branches below set the icon and both text colours;
            // leaving one out would carry the previous row's look over to the next.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.adapter_chakanwuliu, null);
            }
            ImageView tupian = (ImageView) MyUtils.getViewFromVH(convertView, R.id.iv_ckwl_wuliu_tupian);
            ImageView shubiao = (ImageView) MyUtils.getViewFromVH(convertView, R.id.iv_ckwl_wuliu_shubiao);
            TextView shijian = (TextView) MyUtils.getViewFromVH(convertView, R.id.iv_ckwl_wuliu_shijian);
            TextView neirong = (TextView) MyUtils.getViewFromVH(convertView, R.id.iv_ckwl_wuliu_neirong);
            try {
                // 最新的物流记录显示在最上面
                shijian.setText(wuliuArray.getJSONObject(wuliuArray.length() - position - 1).getString("datetime"));
                neirong.setText(wuliuArray.getJSONObject(wuliuArray.length() - position - 1).getString("remark"));
                // Only the top row, which holds the newest entry, gets the highlight icon and
                // headcolor text; every other row gets the grey style.
                if (position == 0) {
                    tupian.setImageResource(R.mipmap.icon_dwl);
                    shijian.setTextColor(getResources().getColor(R.color.headcolor));
                    neirong.setTextColor(getResources().getColor(R.color.headcolor));
                } else {
                    tupian.setImageResource(R.mipmap.icon_dwl2);
                    shijian.setTextColor(getResources().getColor(R.color.black9));
                    neirong.setTextColor(getResources().getColor(R.color.black9));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }

}
