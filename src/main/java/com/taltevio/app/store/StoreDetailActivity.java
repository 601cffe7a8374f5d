/*
 * Shows one store's details for the id passed in the intent. onCreate calls inUI, which binds the
 * views and sends two GET requests: store tags with request code 8 and store details with request
 * code 1. Both replies arrive in returnJsonResult, which either fills the tag row, or fills the
 * text fields, the two picture thumbnails and the picture banner. storeDetails keeps the last
 * detail reply for LoadData and the edit click, and urls, filled in LoadData, feeds the
 * full-screen picture viewer opened from the thumbnails.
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

public class StoreDetailActivity extends BaseActivity implements MyPostUtil.OnJsonResultListener, View.OnClickListener {
    /**
     * Holds the most recently created instance until it is destroyed. It is assigned in onCreate
     * and cleared in onDestroy.
     */
    public static StoreDetailActivity storeDetailActivity;

    TextView tv_store_name;
    TextView tv_province,tv_dateil_address,tv_map_address,tv_store_tel,tv_store_type,tv_store_label;
    /**
     * Store id from the "id" extra. It is sent as pId for tags and as dpId for details.
     */
    private String id;
    RelativeLayout r_yewu,r_label;
    /**
     * Null until the first successful detail reply. Both LoadData and the tv_right click read it.
     */
    StoreDetails storeDetails;
    CircleImageView iv_mine_head;
    private ImageLoader imageLoader1;
    private ImageLoader imageLoder;
    private DisplayImageOptions options;
    ImageView iv3,iv6;
    /**
     * Two slots: index 0 holds the type-2 picture shown in iv6 and index 1 the type-3 picture
     * shown in iv3. A slot stays null when no picture of that type exists.
     */
    String[] urls;
    TextView tv_link_name,tv_tel,tv11,tv_people,tv_count_order;
private DisplayImageOptions options1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_detail_store);
        // Read before inUI, because both requests sent from there include it.
        id= getIntent().getStringExtra("id");
        storeDetailActivity = this;
        inUI();
    }

    private void inUI() {
        TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
        tv_titleitem.setText("店铺详情");
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_count_order = (TextView) findViewById(R.id.tv_count_order);
        tv_right.setOnClickListener(this);
        if (SPUtils.getSValues("type").equals("1")) {
            tv_right.setVisibility(View.GONE);
        }else {
            tv_right.setVisibility(View.GONE);
        }
        tv_right.setText("编辑");
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        r_yewu = (RelativeLayout) findViewById(R.id.r_yewu);
        r_label = (RelativeLayout) findViewById(R.id.r_label);
        tv_province = (TextView) findViewById(R.id.tv_province);
        tv_dateil_address = (TextView) findViewById(R.id.tv_dateil_address);
        tv_map_address = (TextView) findViewById(R.id.tv_map_address);
        tv_link_name=(TextView) findViewById(R.id.tv_link_name);//联系人
        tv_store_label=(TextView) findViewById(R.id.tv_store_label);//店铺标签
        tv_tel=(TextView) findViewById(R.id.tv_tel);
        tv11=(TextView) findViewById(R.id.tv11);
        tv_people=(TextView) findViewById(R.id.tv_people);
        tv_store_tel = (TextView) findViewById(R.id.tv_store_tel);
        tv_store_type = (TextView) findViewById(R.id.tv_store_type);
        iv_mine_head = (CircleImageView) findViewById(R.id.iv_mine_head);
        iv6 = (ImageView) findViewById(R.id.iv6);
        iv3 = (ImageView) findViewById(R.id.iv3);
        iv6.setOnClickListener(this);
        iv3.setOnClickListener(this);
        imageLoder = ILUtil.getImageLoder();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.moren_pic) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.moren)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.moren) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .build();// 构建完成
        // A second loader with round options, used only for the salesman's avatar.
        imageLoader1 = ILUtil.getImageLoder();
        options1 = ILUtil.getOptionsRound();
        // Both requests run at once. Replies are told apart by request code, so the code does not
        // depend on which one arrives first.
        getLabel();
        getData();
    }

    private void getLabel() {
        MyPostUtil post = MyUtils.creatGet();
        post.pS("tagType", String.valueOf(3));
        post.pS("pId", id);

        post.get(Constans.tagRelationLis, this, 8, this,true);

    }

    /**
     * Banner items, rebuilt from the type-1 pictures on each detail reply.
     */
    private List<BannerItemData> datas = new ArrayList<>();
    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        if (storeDetailActivity == this) {
            storeDetailActivity = null;
        }
        super.onDestroy();
    }
    /**
     * Keeps only type-1 pictures for the banner, since types 2 and 3 go to the fixed thumbnails in
     * LoadData. Clearing first stops a second reply from adding duplicates.
     */
    private void initDatas(List<RegisterPicBean> list) {
        datas.clear();
        for (int i = 0; i <list.size() ; i++) {
            if (list.get(i).getType()==1){
                datas.add(new BannerItemData("http://images.example:8118/upload/"+list.get(i).getPic(), ""));
            }
        }
    }

    private void initViewPage(){
        RelativeLayout r = (RelativeLayout) findViewById(R.id.RelativeLayout1);
        MyUtils.trendsHeight(r,2,5);
        DotSetView dots = (DotSetView) findViewById(R.id.dots);
        dots.setVisibility(View.VISIBLE);

        // The dots are made visible and sized even when there are no pictures. In that case no
        // adapter is attached below.
        dots.setCount(datas.size());
        BannerViewPager home_banner_vp = (BannerViewPager) findViewById(R.id.banner);
        BannerViewPagerAdapter adapter = new BannerViewPagerAdapter(this, datas,
                new BannerViewPagerAdapter.OnStartDetailActivityListener() {
                    @Override
                    public void onStartDetailActivity(String url, int times) {
                        boolean networkAvailable = MyUtils.isNetworkAvailable(StoreDetailActivity.this);
                        if (networkAvailable) {
                            if (!TextUtils.isEmpty(url)) {
                                String token = SPUtils.getTK();
                                Intent intent = new Intent(StoreDetailActivity.this, MyWebView.class);
                                Bundle bundle = new Bundle();
                                // The token is added as a further query parameter when the URL
                                // already has one. For example, "a?x=1" becomes "a?x=1&token=T"
                                // and "a" becomes "a?token=T".
                                if (url.contains("?")){
                                    bundle.putString("url", url + "&token=" + token);
                                }else{
                                    bundle.putString("url", url + "?token=" + token);
                                }
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        } else {
                            ToastUtils.showCustomToast(StoreDetailActivity.this, "网络不给力, !");
                        }
                    }
                }, 2, 0);
        // The adapter, dot binding and auto-scroll timer are set up only when at least one type-1
        // picture exists.
        if (datas.size() > 0) {
            home_banner_vp.setAdapter(adapter);
            home_banner_vp.setDotSetView(dots);
            home_banner_vp.startTimer();
        }
    }

    private void getData() {
        MyPostUtil post = MyUtils.creatGet();
        post.pS("token", SPUtils.getTK());
        post.pS("dpId", id);
        post.get(Constans.queryStoreDetails, this, 1, this,true);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.tv_right:
                Intent intent1 = new Intent(StoreDetailActivity.this, ExamineActivity.class);
                intent1.putExtra("id",""+id);
                intent1.putExtra("shzt",""+storeDetails.getStoreDetails().getShZt());
                startActivity(intent1);
                break;
            case R.id.iv6:
                Intent intent = new Intent(this, ImagePagerActivity.class);
                // Index 0 opens the viewer on the type-2 picture and iv3 below uses index 1. A
                // click before any detail reply passes a null urls.
                intent.putExtra("image_urls", urls);
                intent.putExtra("image_index",0);
                startActivity(intent);
                break;
            case R.id.iv3:
                Intent intent2 = new Intent(this, ImagePagerActivity.class);
                intent2.putExtra("image_urls", urls);
                intent2.putExtra("image_index",1);
                startActivity(intent2);
                break;

        }
    }

    @Override
    public void returnJsonResult(String json, int requestWhat) {
        // An empty reply to either request shows the same toast, and nothing is retried.
        if (MyUtils.isEmptyString(json)) {
            ToastUtils.showCustomToast(StoreDetailActivity.this, "获取数据失败");
            return;
        }
        switch (requestWhat){
            case 1:
                StoreDetailsData data = JSON.parseObject(json, StoreDetailsData.class);
                // A reply with a code other than 10000 is ignored without any message.
                if (data.getCode().equals("10000")){
                    storeDetails = data.getData();
                    // LoadData fills the text fields and urls, and then the banner is built from
                    // the same picture list.
                    LoadData();
                    initDatas(storeDetails.getShopPicVos());
                    initViewPage();
                }
                break;
            case 8:
                LabelBeanResult labelBeanResult = JSON.parseObject(json, LabelBeanResult.class);
                if (labelBeanResult.getCode().equals("10000")){
                    // Tags are appended to labelBeanList, and only the first one is shown.
                    labelBeanList.addAll(labelBeanResult.getData());
                    if (labelBeanList.size()==0){
                        r_label.setVisibility(View.GONE);
                    }else {
                        r_label.setVisibility(View.VISIBLE);
                        tv_store_label.setText(labelBeanList.get(0).getTagName());
                    }
                }
                break;

        }
    }

    List<LabelBean> labelBeanList=new ArrayList<>();
    private void LoadData() {
        // The salesman row is shown only when a salesman exists and the phone is neither empty nor
        // the literal text "null". In every other case tv11 is shown in its place.
        if (storeDetails.getSalesmanVo()!=null){
            if (!TextUtils.isEmpty(storeDetails.getSalesmanVo().getPhone())){
                if (!storeDetails.getSalesmanVo().getPhone().equals("null")){
                    tv11.setVisibility(View.GONE);
                    r_yewu.setVisibility(View.VISIBLE);
                    imageLoader1.displayImage("http://images.example:8118/upload/"+storeDetails.getSalesmanVo().getPic(),iv_mine_head,options1);
                    tv_people.setText(""+storeDetails.getSalesmanVo().getSalesName());
                    tv_tel.setText("手机号:"+storeDetails.getSalesmanVo().getPhone());
                    tv_tel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The number is read from storeDetails at click time, so a later
                            // detail reply changes what gets dialled.
                            MyUtils.Dial(StoreDetailActivity.this,""+storeDetails.getSalesmanVo().getPhone());
                        }
                    });
                }else{
                    tv11.setVisibility(View.VISIBLE);
                    r_yewu.setVisibility(View.GONE);
                }
            }else{
                tv11.setVisibility(View.VISIBLE);
                r_yewu.setVisibility(View.GONE);
            }
        }else{
            tv11.setVisibility(View.VISIBLE);
            r_yewu.setVisibility(View.GONE);
        }

        tv_link_name.setText(storeDetails.getShopVo().getLinkmen());
        // Shows the first element of orderCount followed by the count suffix.
        tv_count_order.setText(storeDetails.getOrderCount().get(0)+"笔");
        tv_store_name.setText(storeDetails.getShopVo().getDpName());
        tv_province.setText(storeDetails.getShopVo().getProvince()+" "+storeDetails.getShopVo().getCity()+" "
                +storeDetails.getShopVo().getArea());
        tv_dateil_address.setText(storeDetails.getShopVo().getAddress());
        tv_map_address.setText(storeDetails.getShopVo().getMapAddress());
        tv_store_tel.setText(storeDetails.getShopVo().getTel());
        tv_store_type.setText(storeDetails.getShopVo().getShopTypeName());
        // A new array is made on each call. If several pictures share a type, the last one in the
        // list fills the slot and the thumbnail.
        urls=new String[2];
        for (int i = 0; i <storeDetails.getShopPicVos().size() ; i++) {
            if ( storeDetails.getShopPicVos().get(i).getType()==2){
                imageLoder.displayImage(MyUtils.getImage(storeDetails.getShopPicVos().get(i).getPic()), iv6, options);
                urls[0] = MyUtils.getImage(storeDetails.getShopPicVos().get(i).getPic());
            }else  if ( storeDetails.getShopPicVos().get(i).getType()==3){
                urls[1] = MyUtils.getImage(storeDetails.getShopPicVos().get(i).getPic());
                imageLoder.displayImage(MyUtils.getImage(storeDetails.getShopPicVos().get(i).getPic()), iv3, options);
            }
        }
    }
}
