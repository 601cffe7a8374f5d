/*
 * Shows one store's details for the id passed in the launching Intent. inUI binds the views and
 * sends two requests: store details (request code 1) and store tags (request code 8).
 * returnJsonResult dispatches each reply by its code, and the details reply fills the text fields,
 * the two photo thumbnails and the banner. Confirming the bind dialog sends a third request (code
 * 2), and a reply with code 10000 closes the screen. storeDetails and urls stay unset until the
 * details reply is parsed, and the click handlers read them.
 */
package com.taltevio.app.store;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.LabelBean;
import com.taltevio.app.bean.LabelBeanResult;
import com.taltevio.app.bean.RegisterPicBean;
import com.taltevio.app.bean.StoreDetails;
import com.taltevio.app.bean.StoreDetailsData;
import com.taltevio.app.photo.ImagePagerActivity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.CircleImageView;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.DialogUtil;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.webview.MyWebView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garlelor.container.banner.BannerItemData;
import com.garlelor.container.banner.BannerViewPager;
import com.garlelor.container.banner.BannerViewPagerAdapter;
import com.garlelor.container.common.DotSetView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MapDetailStoreActivity extends BaseActivity implements
        MyPostUtil.OnJsonResultListener, View.OnClickListener {

    /**
     * Store id from the Intent extra; it is sent as dpId, pId and id in the three requests.
     */
    private String id;
    private List<BannerItemData> datas = new ArrayList<BannerItemData>();
    private ImageLoader imageLoder;
    private DisplayImageOptions options;

    /**
     * Two slots filled by LoadData: index 0 from a type 2 picture and index 1 from a type 3
     * picture. A slot with no matching picture stays null.
     */
    String[] urls;
    RelativeLayout r_label;
    /**
     * Accumulates tag replies; only the first entry is displayed.
     */
    List<LabelBean> labelBeanList = new ArrayList<LabelBean>();
    TextView tv_store_label;
    /**
     * Null until a code 1 reply with code 10000 is parsed; the edit click checks it first.
     */
    StoreDetails storeDetails;
    private DisplayImageOptions options1;
    private ImageLoader imageLoader1;
    TextView tv_province, tv_dateil_address, tv_link_name, tv_map_address, tv_people, tv_store_tel, tv_tel, tv11;
    TextView tv_count_order, tv_store_type, tv_store_name;
    CircleImageView iv_mine_head;
    ImageView iv6, iv3;
    RelativeLayout r_queding;
    RelativeLayout r_yewu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_detail_store);
        id = getIntent().getStringExtra("id");
        inUI();

    }

    private void inUI() {
        ((TextView) findViewById(R.id.tv_titleitem)).setText("店铺详情");
        tv_count_order = (TextView) findViewById(R.id.tv_count_order);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);

        r_queding = (RelativeLayout) findViewById(R.id.r_queding);
        // Shown here, then hidden by LoadData unless getDpZt is 3.
        r_queding.setVisibility(View.VISIBLE);

        r_queding.setOnClickListener(this);
        // Edit is offered only when the saved type value equals 1.
        if (SPUtils.getSValues("type").equals("1")) {
            tv_right.setVisibility(View.VISIBLE);
        } else {
            tv_right.setVisibility(View.GONE);
        }
        tv_right.setText("编辑");
        r_label = (RelativeLayout) findViewById(R.id.r_label);
        tv_store_label = (TextView) findViewById(R.id.tv_store_label);
        findViewById(R.id.ima_title_back).setOnClickListener(this);

        tv_store_name = (TextView) findViewById(R.id.tv_store_name);

        tv_province = (TextView) findViewById(R.id.tv_province);
        r_yewu = (RelativeLayout) findViewById(R.id.r_yewu);

        tv_dateil_address = (TextView) findViewById(R.id.tv_dateil_address);

        tv_link_name = (TextView) findViewById(R.id.tv_link_name);
        tv_map_address = (TextView) findViewById(R.id.tv_map_address);
        tv_people = (TextView) findViewById(R.id.tv_people);
        tv_store_tel = (TextView) findViewById(R.id.tv_store_tel);
        tv_tel = (TextView) findViewById(R.id.tv_tel);

        tv11 = (TextView) findViewById(R.id.tv11);
        tv_store_type = (TextView) findViewById(R.id.tv_store_type);
        iv_mine_head = (CircleImageView) findViewById(R.id.iv_mine_head);
        iv6 = (ImageView) findViewById(R.id.iv6);
        iv3 = (ImageView) findViewById(R.id.iv3);
        iv6.setOnClickListener(this);
        iv3.setOnClickListener(this);
        imageLoder = ILUtil.getImageLoder();
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.moren)
                // 加载图片时的图片
                .showImageForEmptyUri(R.mipmap.moren)
                // 没有图片资源时的图片
                .showImageOnFail(R.mipmap.moren)
                // 加载失败时的图片
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        imageLoader1 = ILUtil.getImageLoder();
        // Options used only for the salesman head image in LoadData.
        options1 = ILUtil.getOptionsRound();
        // The handlers for codes 1 and 8 touch separate views, so neither depends on the other's
        // reply.
        getData();
        getLabel();
    }

    private void getLabel() {
        MyPostUtil util = MyUtils.creatGet();
        util.pS("tagType", String.valueOf(3));
        util.pS("pId", id);
        // The tag reply comes back as request code 8 in returnJsonResult.
        util.get(Constans.tagRelationLis, this, 8, this, true);
    }

    /**
     * Rebuilds datas from pictures whose type is 1, each prefixed with the fixed upload base
     * address; other types are used by LoadData instead. Example: pictures of types 1, 2, 1, 3
     * give two banner entries.
     */
    private void initDatas(List<RegisterPicBean> list) {
        datas.clear();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType() == 1) {
                datas.add(new BannerItemData("http://shop.example:8118/upload/" + list.get(i).getPic(), ""));
            }
        }
    }

    private void initViewPage() {
        MyUtils.trendsHeight(
                (RelativeLayout) findViewById(R.id.RelativeLayout1), 2, 5);
        DotSetView dotSetView = (DotSetView) findViewById(R.id.dots);
        dotSetView.setVisibility(View.VISIBLE);
        // The dots are made visible and counted even when datas is empty.
        dotSetView.setCount(datas.size());
        BannerViewPager viewPager = (BannerViewPager) findViewById(R.id.banner);
        BannerViewPagerAdapter adapter = new BannerViewPagerAdapter(this, datas,
                new BannerViewPagerAdapter.OnStartDetailActivityListener() {
                    @Override
                    public void onStartDetailActivity(String href, int i) {
                        if (MyUtils
                                .isNetworkAvailable(MapDetailStoreActivity.this)) {
                            if (!TextUtils.isEmpty(href)) {
                                String token = SPUtils.getTK();
                                Intent intent = new Intent(
                                        MapDetailStoreActivity.this,
                                        MyWebView.class);
                                Bundle bundle = new Bundle();
                                // The token is joined with & when href already has a query string,
                                // and with ? otherwise. Example: a?x=1 becomes a?x=1&token=T, and
                                // a becomes a?token=T.
                                if (href.contains("?")) {
                                    bundle.putString("url", href + "&token="
                                            + token);
                                } else {
                                    bundle.putString("url", href + "?token="
                                            + token);
                                }

                                intent.putExtras(bundle);
                            }
                        } else {
                            ToastUtils.showCustomToast(
                                    MapDetailStoreActivity.this,
                                    "网络不给力, !");
                        }
                    }
                }, 2, 0);
        // The adapter, dots and auto-scroll timer are attached only when at least one banner entry
        // exists.
        if (datas.size() > 0) {
            viewPager.setAdapter(adapter);
            viewPager.setDotSetView(dotSetView);
            viewPager.startTimer();
        }

    }

    /**
     * The reply comes back as request code 1 and is handled in returnJsonResult.
     */
    private void getData() {
        MyPostUtil util = MyUtils.creatGet();
        util.pS("token", SPUtils.getTK());
        util.pS("dpId", id);
        MyUtils.commonParameter(util);
        util.get(Constans.queryStoreDetails, this, 1, this, true);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.iv6:
                // Index 0 opens the viewer on the type 2 picture, matching urls[0] as filled in
                // LoadData.
                Intent intent6 = new Intent(this, ImagePagerActivity.class);
                intent6.putExtra("image_urls", urls);
                intent6.putExtra("image_index", 0);
                startActivity(intent6);
                break;
            case R.id.iv3:
                // Index 1 opens the viewer on the type 3 picture held in urls[1].
                Intent intent1 = new Intent(this, ImagePagerActivity.class);
                intent1.putExtra("image_urls", urls);
                intent1.putExtra("image_index", 1);
                startActivity(intent1);
                break;
            case R.id.tv_right:
                // Before the details reply arrives, the edit button does nothing.
                if (storeDetails == null) {
                    break;
                }
                Intent intent2 = new Intent(this, ExamineActivity.class);
                intent2.putExtra("id", "" + id);
                intent2.putExtra("shzt", "" + storeDetails.getShopVo().getShZt());
                startActivity(intent2);
                break;
            case R.id.r_queding:
                // sumbit runs only from the dialog's result callback, so binding needs the user's
                // confirmation.
                DialogUtil.creatiShiDialog(this, "温馨提示", "是否绑定店铺", new DialogUtil.ResultListener() {
                    @Override
                    public void result(Object obj) {
                        sumbit(id);
                    }
                });
                break;
        }
    }

    @Override
    public void returnJsonResult(String json, int requestCode) {
        // An empty reply for any request code only shows a toast; nothing is retried and no state
        // changes.
        if (MyUtils.isEmptyString(json)) {
            ToastUtils.showCustomToast(this, "获取数据失败");
            return;
        }
        switch (requestCode) {
            case 1:
                StoreDetailsData stockResult = JSON.parseObject(json,
                        StoreDetailsData.class);
                // Any other code leaves storeDetails as it was and the views unfilled.
                if (stockResult.getCode().equals("10000")) {
                    storeDetails = stockResult.getData();
                    LoadData();
                    // initDatas must run before initViewPage, which reads datas for the dot count
                    // and to decide whether to attach the adapter.
                    initDatas(storeDetails.getShopPicVos());
                    initViewPage();
                }
                break;
            case 8:
                LabelBeanResult labelBeanResult = JSON.parseObject(json, LabelBeanResult.class);
                if (labelBeanResult.getCode().equals("10000")) {
                    // addAll appends to earlier replies; getLabel is called once, from inUI, so
                    // one reply fills the list.
                    labelBeanList.addAll(labelBeanResult.getData());
                    if (labelBeanList.size() == 0) {
                        r_label.setVisibility(View.GONE);
                    } else {
                        r_label.setVisibility(View.VISIBLE);
                        tv_store_label.setText(labelBeanList.get(0).getTagName());
                    }
                }
                break;
            case 2:
                // Only the code field is read; a reply without it throws JSONException, which is
                // caught here and leaves the screen open.
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getString("code").equals("10000")) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Called only after a code 10000 details reply, so storeDetails is set; getShopVo,
     * getOrderCount and getShopPicVos are read without null checks.
     */
    private void LoadData() {
        tv_store_name.setText(storeDetails.getShopVo().getDpName());
        tv_province.setText(storeDetails.getShopVo().getProvince() + " " + storeDetails.getShopVo().getCity() +
                " " + storeDetails.getShopVo().getArea());
        tv_dateil_address.setText(storeDetails.getShopVo().getAddress());
        tv_map_address.setText(storeDetails.getShopVo().getMapAddress());
        tv_store_tel.setText(storeDetails.getShopVo().getTel());
        tv_store_type.setText(storeDetails.getShopVo().getShopTypeName());
        tv_link_name.setText(storeDetails.getShopVo().getLinkmen());
        // Expects getOrderCount to hold at least one element; the first one is shown with a
        // suffix.
        tv_count_order.setText(storeDetails.getOrderCount().get(0) + "笔");
        // The salesman block appears only for a salesman whose phone is neither empty nor the
        // literal text null; otherwise tv11 is shown in its place.
        if (storeDetails.getSalesmanVo() != null &&
                !TextUtils.isEmpty(storeDetails.getSalesmanVo().getPhone()) &&
                !storeDetails.getSalesmanVo().getPhone().equals("null")) {
            tv11.setVisibility(View.GONE);
            r_yewu.setVisibility(View.VISIBLE);
            imageLoader1.displayImage("http://shop.example:8118/upload/" + storeDetails.getSalesmanVo().getPic(), iv_mine_head, options1);
            tv_people.setText(storeDetails.getSalesmanVo().getSalesName() + "");
            tv_tel.setText("手机号:" + storeDetails.getSalesmanVo().getPhone());
            tv_tel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The phone is read again from storeDetails when tapped.
                    MyUtils.Dial(MapDetailStoreActivity.this, storeDetails.getSalesmanVo().getPhone() + "");
                }
            });
        } else {
            tv11.setVisibility(View.VISIBLE);
            r_yewu.setVisibility(View.GONE);
        }
        // The bind button shows only when getDpZt equals 3, so the confirm dialog and sumbit are
        // reachable only for such stores.
        if (!storeDetails.getShopVo().getDpZt().equals("3")) {
            r_queding.setVisibility(View.GONE);
        } else {
            r_queding.setVisibility(View.VISIBLE);
        }
        // A new array is made on each call, and later matches overwrite earlier ones. Example:
        // pictures of types 2, 2, 3 put the second type 2 image in urls[0] and on iv6, and the
        // type 3 image in urls[1] and on iv3.
        urls = new String[2];
        for (int i = 0; i < storeDetails.getShopPicVos().size(); i++) {
            if (storeDetails.getShopPicVos().get(i).getType() == 2) {
                imageLoder.displayImage(MyUtils.getImage(storeDetails.getShopPicVos().get(i).getPic()), iv6, options);
                urls[0] = MyUtils.getImage(storeDetails.getShopPicVos().get(i).getPic());
            } else if (storeDetails.getShopPicVos().get(i).getType() == 3) {
                urls[1] = MyUtils.getImage(storeDetails.getShopPicVos().get(i).getPic());
                imageLoder.displayImage(MyUtils.getImage(storeDetails.getShopPicVos().get(i).getPic()), iv3, options);
            }
        }
    }

    /**
     * Sends the store id and token to updateByYuserId; the reply is handled as request code 2,
     * which finishes the activity on code 10000.
     */
    private void sumbit(String s) {
        MyPostUtil util = MyUtils.creatGet();
        util.pS("id", String.valueOf(s));
        util.pS("token", SPUtils.getTK());
        util.get(Constans.updateByYuserId, this, 2, this, true);
    }

}
