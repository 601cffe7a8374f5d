/*
 * Collects the pictures needed to register a new store and submits them together with the store
 * details passed in as intent extras. Tapping a picture slot records the slot in flag and opens a
 * camera/gallery popup. The chosen option starts an activity with a slot-specific request code;
 * onActivityResult turns the result into a local path, and sumbitpic uploads it with an upload
 * type. returnJsonResult then keeps the returned server path in the matching field and shows it.
 * The confirm button checks the required pictures and calls getSumbit, whose response closes both
 * this screen and AddNewStoreOneActivity, while a separate grid backed by the shared
 * Constans.publish_pics list holds up to three local pictures picked through a second popup.
 */
package com.taltevio.app.store;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.LabelBean;
import com.taltevio.app.bean.RegisterPicBean;
import com.taltevio.app.photo.ImagePagerActivity;
import com.taltevio.app.photo.PicFloderList_Activity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.tool.PermissionListener;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.webview.MyWebView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 添加信息
 *
 */
public class AddNewStoreTwoActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    /**
     * Name of the capture file in the external cache dir on Android N and later. It is set when
     * the camera starts and read back in onActivityResult to rebuild the path, so it must keep its
     * value between the two calls.
     */
    private String fileName;
    /**
     * Camera/gallery popup for the local picture grid, built once in onCreate by mapPop; its
     * buttons use the fixed TAKE_PIC_XJ and TAKE_PIC_XC request codes.
     */
    private PopupWindow mPopupWindow;
    /**
     * Camera/gallery popup for the licence and store slots; creatPop replaces it on every slot
     * tap, so showAtLocation must come after creatPop.
     */
    private PopupWindow mPopupWindow1;
    private InputMethodManager imm;
    private MyAdapter adapter;
    private GridView gv_publish_pics;
    /**
     * When true, tapping a grid cell removes that picture instead of opening the viewer; tapping
     * the add tile sets it back to false.
     */
    private boolean isDelModel;
    /**
     * Activity request codes for the camera (4, 5) and gallery (6, 7) on the licence slot and the
     * second proof slot; onActivityResult maps them to upload types 2 and 3.
     */
    private int xiangji1 = 4;//拍照
    private int xiangji2 = 5;//拍照
    private int xiangce1 = 6;//相册
    private int xiangce2 = 7;//相册
    /**
     * Which slot the next camera/gallery choice is for: 0 licence, 1 second proof, 2 to 4 the
     * three store pictures. onClick sets it before the popup opens, and it is read when a popup
     * button is pressed.
     */
    private int flag = 0;//标识当前要设置的图片
    /**
     * Evaluated once per instance; decides whether gallery Uris are converted with
     * MyUtils.getRealFilePath or through the content-type check in onActivityResult.
     */
    final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
    /**
     * pic_2 and pic_3 hold the server paths returned for the licence and the second proof; they
     * stay empty until uploaded and are sent as oldUrlPath on a re-upload. paths is the local file
     * of the pending camera or gallery result, and formuuid is filled by the code 36 response.
     */
    private String yzm, pic_2 = "", pic_3 = "", formuuid, memcachedId, paths;
    private String phone, psw, remo, store_name, provice, city, area, detail_address, shopTypeName, mapaddress, lat, lon, linkmen;
    private String shopTypeId;
    /**
     * Rebuilt by getSumbit from the non-empty store picture fields; the code 1 response also
     * appends to it.
     */
    List<String> arr = new ArrayList<>();//存放门店图片
    private ImageLoader imageLoder;
    private DisplayImageOptions options;
    int count = 0;
    /**
     * Picture entries sent as picList; cleared at the start of each getSumbit, so a repeated
     * submit does not duplicate entries.
     */
    List<RegisterPicBean> list = new ArrayList<>();
    RelativeLayout r_yingye, r_zhuce_queding, r_shipin;
    ImageView iv, iv1, iv_one_store, iv_two_store, iv_three_store;
    /**
     * Server paths of the three store pictures, set by upload responses 20, 21 and 22; all three
     * must be non-empty before the confirm button submits.
     */
    private String storepic_1 = "", storepic_2 = "", storepic_3 = "";
    /**
     * Codes 10 to 12 are camera and 13 to 15 gallery for store pictures one to three.
     * onActivityResult maps both codes of a slot to the same upload type: 10 and 13 to 20, 11 and
     * 14 to 21, 12 and 15 to 22.
     */
    private int store_j = 10;
    private int store_j1 = 11;
    private int store_j2 = 12;
    private int store_c = 13;
    private int store_c1 = 14;
    private int store_c2 = 15;
    /**
     * Store labels from the previous screen; sent as the tags parameter only when the list is
     * non-empty.
     */
    private List<LabelBean> listLabel = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sales_man_store_two);
        imm = AOneApplication.getImm();
        // The grid popup is built before initUI, so the add tile can show it as soon as the grid
        // is drawn.
        mapPop();
        imageLoder = ILUtil.getImageLoder();
        // Shared display options for every preview; RGB_565 stores two bytes per pixel instead of
        // four, halving bitmap memory but dropping alpha.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.moren) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.moren)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.moren)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)  //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();//构建完成

        // These Constans fields are static and shared across screens. The limit is set to three
        // and both lists are emptied so pictures from an earlier screen do not appear in this
        // grid.
        Constans.select_pic_size = 3;
        Constans.current.clear();
        Constans.publish_pics.clear();
        // Store details from the previous screen; they are not checked here and are forwarded
        // unchanged as request parameters in getSumbit.
        phone = getIntent().getStringExtra("phone");
        store_name = getIntent().getStringExtra("store_name");
        provice = getIntent().getStringExtra("provice");
        city = getIntent().getStringExtra("city");
        detail_address = getIntent().getStringExtra("detail_address");
        area = getIntent().getStringExtra("area");
        shopTypeId = getIntent().getStringExtra("shopTypeId");
        shopTypeName = getIntent().getStringExtra("shopTypeName");
        remo = getIntent().getStringExtra("meno");
        mapaddress = getIntent().getStringExtra("mapaddress");
        lon = getIntent().getStringExtra("lon");
        lat = getIntent().getStringExtra("lat");
        linkmen = getIntent().getStringExtra("linkmen");
        // Replaces the empty default list with the serialized label list from the previous screen.
        listLabel = (List<LabelBean>) getIntent().getSerializableExtra("list");
        initUI();
    }

    /**
     * Requests a token/session value with post code 36; returnJsonResult stores the response's obj
     * as formuuid when success is true.
     */
    private void getRadmon() {
        MyPostUtil util = MyUtils.creat();
        util.post(Constans.getTokenSessioId, AddNewStoreTwoActivity.this, 36, AddNewStoreTwoActivity.this, false);
    }

    /**
     * Binds the back arrow, the five picture slots and the confirm button to onClick, wires the
     * grid's item taps and attaches the adapter.
     */
    private void initUI() {
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
        tv_titleitem.setText("添加店铺");
        gv_publish_pics = (GridView) findViewById(R.id.gv_publish_pics);
        r_yingye = (RelativeLayout) findViewById(R.id.r_yingye);
        r_zhuce_queding = (RelativeLayout) findViewById(R.id.r_zhuce_queding);
        r_zhuce_queding.setOnClickListener(this);
        r_yingye.setOnClickListener(this);
        r_shipin = (RelativeLayout) findViewById(R.id.r_shipin);
        r_shipin.setOnClickListener(this);
        iv = (ImageView) findViewById(R.id.iv);
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv_one_store = (ImageView) findViewById(R.id.iv_one_store);
        iv_one_store.setOnClickListener(this);
        iv_two_store = (ImageView) findViewById(R.id.iv_two_store);
        iv_two_store.setOnClickListener(this);
        iv_three_store = (ImageView) findViewById(R.id.iv_three_store);
        iv_three_store.setOnClickListener(this);
        gv_publish_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isDelModel) {
                    Constans.publish_pics.remove(position);
                    refreshAdapter();
                } else {
                    urls = new String[Constans.publish_pics.size()];
                    for (int i = 0; i < Constans.publish_pics.size(); i++) {
                        urls[i] = "file://" + Constans.publish_pics.get(i);
                    }
                    Intent intent = new Intent(
                            AddNewStoreTwoActivity.this,
                            ImagePagerActivity.class);
                    intent.putExtra("image_urls", urls);
                    intent.putExtra("image_index", position);
                    startActivity(intent);
                }
            }
        });
        // The first call creates and attaches the adapter; later calls only notify it.
        refreshAdapter();
    }

    String[] urls;

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            // Each slot sets flag before creatPop builds a fresh popup, because the popup's
            // buttons read flag when pressed to choose the request code.
            case R.id.iv_three_store:
                flag = 4;
                creatPop("拍照", "相册");
                mPopupWindow1.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_two_store:
                flag = 3;
                creatPop("拍照", "相册");
                mPopupWindow1.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_one_store:
                flag = 2;
                creatPop("拍照", "相册");
                mPopupWindow1.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.r_shipin:
                flag = 1;
                creatPop("拍照", "相册");
                mPopupWindow1.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.r_yingye:
                flag = 0;
                creatPop("拍照", "相册");
                mPopupWindow1.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.r_zhuce_queding:
                // When MyUtils.ResClick() returns false, the tap is ignored and nothing is checked
                // or sent.
                if (!MyUtils.ResClick()) {
                    return;
                }
                // The licence and all three store pictures are required; the second proof (pic_3)
                // is optional and is added to the request only when present.
                if (TextUtils.isEmpty(pic_2)) {
                    ToastUtils.showCustomToast(AddNewStoreTwoActivity.this, "请上传营业执业照");
                    return;
                }
                if (TextUtils.isEmpty(storepic_1) || TextUtils.isEmpty(storepic_2) || TextUtils.isEmpty(storepic_3)) {
                    ToastUtils.showCustomToast(AddNewStoreTwoActivity.this, "请上传门店图");
                    return;
                }
                getSumbit();//提交
                break;
            // Opens the agreement page in MyWebView with type "0".
            case R.id.r_xieyi://协议
                intent = new Intent(this, MyWebView.class);
                intent.putExtra("title", "用户注册协议");
                intent.putExtra("url", Constans.agreement);
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
        }
    }

    /**
     * 图片上传
     */
    private void sumbitpic(String path, int type) {
        // An empty path means nothing is uploaded and the slot keeps its previous value, e.g. on
        // older systems when a gallery item's content type does not start with image.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        MyPostUtil util = MyUtils.creat();
        // The file part carries the image from MyUtils.getImageFileFromPath. The post code equals
        // the upload type, so the answer comes back to this slot's case in returnJsonResult.
        util.pF("file", MyUtils.getImageFileFromPath(path));
        // For the licence and second proof, the previously returned server path is sent as
        // oldUrlPath when one exists; store picture uploads (20 to 22) never send it.
        if (type == 2) {
            if (!TextUtils.isEmpty(pic_2)) {
                util.pS("oldUrlPath", pic_2);
            }
        } else if (type == 3) {
            if (!TextUtils.isEmpty(pic_3)) {
                util.pS("oldUrlPath", pic_3);
            }
        }
        util.post(Constans.thumbnailImageup, AddNewStoreTwoActivity.this, type, AddNewStoreTwoActivity.this, true);
    }

    /**
     * 提交
     */
    private void getSumbit() {
        // Builds picList in a fixed order: licence (type 2), optional second proof (type 3), then
        // each store picture as type 1.
        list.clear();
        // The licence check is repeated because getSumbit is also reached from the code 1 response
        // without going through onClick.
        if (TextUtils.isEmpty(pic_2)) {
            ToastUtils.showCustomToast(AddNewStoreTwoActivity.this, "请上传营业执业照");
            return;
        }
        RegisterPicBean regBean2 = new RegisterPicBean();
        regBean2.setPic(pic_2);
        regBean2.setType(2);
        list.add(regBean2);
        if (!TextUtils.isEmpty(pic_3)) {
            RegisterPicBean regBean3 = new RegisterPicBean();
            regBean3.setPic(pic_3);
            regBean3.setType(3);
            list.add(regBean3);
        }
        arr.clear();
        if (!TextUtils.isEmpty(storepic_1)) {
            arr.add(storepic_1);
        }
        if (!TextUtils.isEmpty(storepic_2)) {
            arr.add(storepic_2);
        }
        if (!TextUtils.isEmpty(storepic_3)) {
            arr.add(storepic_3);
        }
        // Example: pic_2 "a", an empty pic_3 and store paths x, y, z give four entries: a/2, x/1,
        // y/1, z/1.
        for (int i = 0; i < arr.size(); i++) {
            RegisterPicBean regBean = new RegisterPicBean();
            regBean.setPic(arr.get(i));
            regBean.setType(1);
            list.add(regBean);
        }
        MyPostUtil util = MyUtils.creat();
        util.pS("dpName", store_name);
        util.pS("tel", phone);
        util.pS("address", detail_address);
        util.pS("longitude", lon);
        util.pS("latitude", lat);
        util.pS("city", city);
        util.pS("province", provice);
        util.pS("area", area);
        util.pS("mapAddress", mapaddress);
        util.pS("shopTypeId", shopTypeId);
        util.pS("shopTypeName", shopTypeName);
        // The bean list is sent as one JSON string produced by fastjson, not as separate fields.
        util.pS("picList", JSON.toJSONString(list));
        util.pS("token", SPUtils.getTK());
        util.pS("remo", remo);
        util.pS("linkmen", linkmen);
        // tags is left out of the request entirely when no labels were chosen.
        if (listLabel.size() > 0) {
            String str = JSON.toJSONString(listLabel);
            util.pS("tags", JSON.toJSONString(listLabel));
        }
        // Post code 6 routes the answer to the submit branch of returnJsonResult.
        util.post(Constans.addStore, AddNewStoreTwoActivity.this, 6, AddNewStoreTwoActivity.this, true);
    }

    @Override
    public void returnJsonResult(String json, int requestCode) {
        // Empty responses are dropped for every request code, so a failed request leaves all
        // fields unchanged.
        if (MyUtils.isEmptyString(json)) return;
        switch (requestCode) {
            // "10000" is the success code. On success the previous step's activity is closed
            // through its static reference, then this one; otherwise the server's msg is shown,
            // and parse errors are only printed.
            case 6://提交
                try {
                    JSONObject obj = new JSONObject(json);
                    if (obj.getString("code").equals("10000")) {
                        ToastUtils.showCustomToast(AddNewStoreTwoActivity.this, "添加店铺成功!");
                        AddNewStoreOneActivity.addNewStoreOneActivity.finish();
                        finish();
                    } else {
                        ToastUtils.showCustomToast(AddNewStoreTwoActivity.this, obj.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // A code 1 answer appends its path to arr and submits once arr's count matches
            // publish_pics; getSumbit then rebuilds arr from the three store fields.
            case 1:
                try {
                    JSONObject object = new JSONObject(json);
                    String path = object.getString("path");
                    arr.add(path);
                    if (arr.size() == Constans.publish_pics.size()) {
                        getSumbit();//提交
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Upload answers store the returned data path in the slot's field and load it into the
            // slot's ImageView. Any other code leaves both the field and the preview as they were.
            case 2: //上传营业执业照
                try {
                    JSONObject object2 = new JSONObject(json);
                    if (object2.getString("code").equals("10000")) {
                        pic_2 = object2.getString("data");
                        //加载图片
                        imageLoder.displayImage(MyUtils.getImage(pic_2), iv, options);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3: //上传营业执业照 二
                try {
                    JSONObject object2 = new JSONObject(json);
                    if (object2.getString("code").equals("10000")) {
                        pic_3 = object2.getString("data");
                        //加载图片
                        imageLoder.displayImage(MyUtils.getImage(pic_3), iv1, options);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Store picture uploads 20, 21 and 22 fill storepic_1, storepic_2 and storepic_3 in
            // the same way.
            case 20:
                try {
                    JSONObject object = new JSONObject(json);
                    if (object.getString("code").equals("10000")) {
                        storepic_1 = object.getString("data");
                        imageLoder.displayImage(MyUtils.getImage(storepic_1), iv_one_store, options);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 21:
                try {
                    JSONObject object = new JSONObject(json);
                    if (object.getString("code").equals("10000")) {
                        storepic_2 = object.getString("data");
                        imageLoder.displayImage(MyUtils.getImage(storepic_2), iv_two_store, options);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 22:
                try {
                    JSONObject object = new JSONObject(json);
                    if (object.getString("code").equals("10000")) {
                        storepic_3 = object.getString("data");
                        imageLoder.displayImage(MyUtils.getImage(storepic_3), iv_three_store, options);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Here success is read as a JSON boolean, not as the string code used by the other
            // requests.
            case 36:
                try {
                    JSONObject object2 = new JSONObject(json);
                    boolean success = object2.getBoolean("success");
                    if (success) {
                        formuuid = object2.getString("obj");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Grid adapter reading Constans.publish_pics directly. It holds no list of its own, so any
     * change to that list must be followed by refreshAdapter.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // An extra add tile is counted while fewer than three pictures exist: 0 pictures give
            // 1 cell, 2 give 3 cells, and 3 give exactly 3 cells with no add tile.
            if (Constans.publish_pics.size() == 3) {
                return Constans.publish_pics.size();
            } else {
                return Constans.publish_pics.size() + 1;
            }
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call and convertView is never reused, so listeners
            // and tags cannot carry over between cells.
            View view = getLayoutInflater().inflate(R.layout.item_pic, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_simple);
            ImageView img_del = (ImageView) view.findViewById(R.id.iv_delpic);
            // The cell at index size is the add tile, drawn only while the list holds fewer than
            // three pictures.
            if (position == Constans.publish_pics.size() && Constans.publish_pics.size() < 3) {
                //最后一张图片
                imageView.setBackgroundResource(R.mipmap.tianjiaimag_icon);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-checks the limit at tap time, in case the list grew after the cell
                        // was drawn.
                        if (Constans.publish_pics.size() >= 3) {
                            ToastUtils.showCustomToast(AddNewStoreTwoActivity.this, "最多只能选3张图片！");
                            return;
                        }
                        isDelModel = false;
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
                        }
                        // Sets the shared pic_tag to 2 and reseeds Constans.current with the
                        // current selection before the grid popup opens.
                        Constans.pic_tag = 2;
                        Constans.current.clear();
                        if (Constans.publish_pics.size() > 0) {
                            Constans.current.addAll(Constans.publish_pics);
                        }
                        mPopupWindow.showAtLocation(new TextView(AddNewStoreTwoActivity.this), Gravity.NO_GRAVITY, 0, 0);
                    }
                });
            } else {
                img_del.setVisibility(View.VISIBLE);
                img_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured when the cell is drawn; refreshAdapter redraws the
                        // grid so the cells after it get their shifted indexes.
                        Constans.publish_pics.remove(position);
                        refreshAdapter();
                    }
                });
                // Cells from index 3 up are hidden, so at most three previews are shown.
                if (position < 3) {
                    String storeUrl = Constans.publish_pics.get(position);
                    imageView.setTag(storeUrl);
                    imageLoder.displayImage("file://" + storeUrl, imageView, options);//加载本地图片
                } else {
                    img_del.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                }
            }
            return view;
        }
    }

    /**
     * 刷新适配器
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new MyAdapter();
            gv_publish_pics.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 选择拍照　相册
     */
    private void creatPop(String paizhao, String xiangce) {
        // Builds a new popup on each call and replaces mPopupWindow1; the title text is set only
        // when the first label is 拍照.
        View popupWindow_view = getLayoutInflater().inflate(R.layout.sex_popupwindows, null);
        TextView tv_paizhao = (TextView) popupWindow_view.findViewById(R.id.item_popupwindows_camera);
        TextView tv_xiangce = (TextView) popupWindow_view.findViewById(R.id.item_popupwindows_Photo);
        TextView tv_meo = (TextView) popupWindow_view.findViewById(R.id.tv_meo);
        tv_paizhao.setText(paizhao);
        tv_xiangce.setText(xiangce);
        if (paizhao.equals("拍照")) {
            tv_meo.setText("图片来源");
        }
        popupWindow_view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //   拍照
                if (flag == 0) {//营业执照
                    permissionCamera(xiangji1);
                } else if (flag == 1) {//其他证明
                    permissionCamera(xiangji2);
                } else if (flag == 2) {
                    permissionCamera(store_j);
                } else if (flag == 3) {
                    permissionCamera(store_j1);
                } else if (flag == 4) {
                    permissionCamera(store_j2);
                }
                mPopupWindow1.dismiss();
            }
        });
        popupWindow_view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag == 0) {//营业执照
                    permissionPoto(xiangce1);
                } else if (flag == 1) {//其他证明
                    permissionPoto(xiangce2);
                } else if (flag == 2) {
                    permissionPoto(store_c);
                } else if (flag == 3) {
                    permissionPoto(store_c1);
                } else if (flag == 4) {
                    permissionPoto(store_c2);
                }
                mPopupWindow1.dismiss();
            }
        });
        popupWindow_view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow1.dismiss();
            }
        });
        // Focusable so the popup takes key events; the empty BitmapDrawable background lets
        // outside touches and Back dismiss it on older platform versions.
        mPopupWindow1 = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow1.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow1.setAnimationStyle(R.style.MyPopAnimation3);
    }

    /**
     * 拍照
     */
    private void permissionCamera(final int requestCode) {
        // The camera needs storage and camera permission. On denial one toast is shown per refused
        // permission and no activity starts.
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionListener() {
            @Override
            public void onGranted() {
                //相机
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // paths is set to a timestamped file under Constans.DIR_IMAGE, such as
                // 123456789.jpg, before the camera starts; onActivityResult requires it to be
                // non-empty.
                File file = new File(Constans.DIR_IMAGE);
                file.mkdirs();// 创建照片的存储目录
                file = new File(Constans.DIR_IMAGE, String.valueOf(System.currentTimeMillis()) + ".jpg");
                paths = file.getPath();
                Uri uri = Uri.fromFile(file);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
                    File outputImage = new File(getExternalCacheDir(), fileName);
                    Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(AddNewStoreTwoActivity.this, "com.taltevio.app.fileprovider", outputImage));
                    startActivityForResult(intent1, requestCode);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, requestCode);//开启相机
                }
            }

            @Override
            public void onDenied(List<String> permission) {
                for (String s : permission) {
                    ToastUtils.showCustomToast(AddNewStoreTwoActivity.this, "被拒绝的权限：" + s);
                }
            }
        });
    }

    /**
     * 调用相册
     */
    public void permissionPoto(final int requestCode) {
        // The gallery needs only the storage permissions; the pick itself is delegated to
        // MyUtils.doPickPhotoFromGallery with the slot's request code.
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onGranted() {
                MyUtils.doPickPhotoFromGallery(requestCode, AddNewStoreTwoActivity.this);
            }

            @Override
            public void onDenied(List<String> permission) {
                for (String s : permission) {
                    ToastUtils.showCustomToast(AddNewStoreTwoActivity.this, "被拒绝的权限：" + s);
                }
            }
        });
    }


    /**
     * 选择拍照　相册
     */
    private void mapPop() {

        // Built once from onCreate for the local grid; its buttons call the parameterless camera
        // and gallery methods, which use TAKE_PIC_XJ and TAKE_PIC_XC.
        View popupWindow_view = getLayoutInflater().inflate(R.layout.sex_popupwindows, null);
        popupWindow_view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //   拍照
                permissionCamera();
                mPopupWindow.dismiss();
            }
        });
        popupWindow_view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionPoto();
                mPopupWindow.dismiss();
            }
        });
        popupWindow_view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.MyPopAnimation3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Grid camera result: on success the captured path is appended to the shared publish_pics
        // list and the grid is redrawn; a cancelled capture adds nothing.
        if (requestCode == Constans.TAKE_PIC_XJ) {
            if (!TextUtils.isEmpty(paths)) {
                if (resultCode == RESULT_OK) {
                    // 7.0调用系统相机拍照不再允许使用Uri方式，应该替换为FileProvider
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        File outputImage = new File(getExternalCacheDir() + "/" + fileName);
                        Uri contentUri = FileProvider.getUriForFile(AddNewStoreTwoActivity.this, "com.taltevio.app.fileprovider", outputImage);
                        paths = "" + outputImage;
                    }
                    MyUtils.getImageFileFromPath(paths);
                    Constans.publish_pics.add(paths);
                    refreshAdapter();
                }
            }
        }
        // Grid folder-picker result: nothing is added here. The grid is redrawn from publish_pics
        // and urls is rebuilt whatever resultCode is.
        if (requestCode == Constans.TAKE_PIC_XC) {
            refreshAdapter();
            urls = new String[Constans.publish_pics.size()];
            for (int i = 0; i < Constans.publish_pics.size(); i++) {
                urls[i] = "file://" + Constans.publish_pics.get(i);
            }
        }
        // Store picture camera results: on N and later paths is swapped for the cache file named
        // by fileName, then the file is uploaded as type 20, 21 or 22 by slot.
        if (requestCode == store_j) {
            if (!TextUtils.isEmpty(paths)) {
                if (resultCode == RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        File outputImage = new File(getExternalCacheDir() + "/" + fileName);
                        Uri contentUri = FileProvider.getUriForFile(AddNewStoreTwoActivity.this, "com.taltevio.app.fileprovider", outputImage);
                        paths = "" + outputImage;
                    }
                    sumbitpic(paths, 20);
                }
            }
        } else if (requestCode == store_j1) {
            if (!TextUtils.isEmpty(paths)) {
                if (resultCode == RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        File outputImage = new File(getExternalCacheDir() + "/" + fileName);
                        Uri contentUri = FileProvider.getUriForFile(AddNewStoreTwoActivity.this, "com.taltevio.app.fileprovider", outputImage);
                        paths = "" + outputImage;
                    }
                    sumbitpic(paths, 21);
                }
            }
        } else if (requestCode == store_j2) {
            if (!TextUtils.isEmpty(paths)) {
                if (resultCode == RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        File outputImage = new File(getExternalCacheDir() + "/" + fileName);
                        Uri contentUri = FileProvider.getUriForFile(AddNewStoreTwoActivity.this, "com.taltevio.app.fileprovider", outputImage);
                        paths = "" + outputImage;
                    }
                    sumbitpic(paths, 22);
                }
            }
        }
        // Camera results for the licence (4) and second proof (5) upload as types 2 and 3; the
        // gallery branches for all five slots follow in the same chain.
        if (requestCode == xiangji1) {//相机1
            if (!TextUtils.isEmpty(paths)) {
                if (resultCode == RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        File outputImage = new File(getExternalCacheDir() + "/" + fileName);
                        Uri contentUri = FileProvider.getUriForFile(AddNewStoreTwoActivity.this, "com.taltevio.app.fileprovider", outputImage);
                        paths = "" + outputImage;
                    }
                    sumbitpic(paths, 2);
                }
            }
        } else if (requestCode == xiangji2) {//相机2
            if (!TextUtils.isEmpty(paths)) {
                if (resultCode == RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        File outputImage = new File(getExternalCacheDir() + "/" + fileName);
                        Uri contentUri = FileProvider.getUriForFile(AddNewStoreTwoActivity.this, "com.taltevio.app.fileprovider", outputImage);
                        paths = "" + outputImage;
                    }
                    sumbitpic(paths, 3);
                }
            }
        } else if (requestCode == store_c) {
            // A gallery result is handled only when resultCode is OK; the picked Uri comes from
            // data.
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                // From API 20 the file path comes from MyUtils.getRealFilePath. Below that, paths
                // is set only when the content type starts with image, and cleared otherwise.
                if (mIsKitKat) {// 4.4及以上系统使用这个方法处理图片
                    paths = MyUtils.getRealFilePath(this, uri);
                    MyUtils.getImageFileFromPath(paths);
                } else {
                    paths = "";
                    String type = getContentResolver().getType(uri);
                    if (!TextUtils.isEmpty(type) && type.startsWith("image")) {
                        paths = MyUtils.UriString(uri, this);
                        MyUtils.getImageFileFromPath(paths);
                    }
                }
                // The upload is attempted even if paths ended up empty; sumbitpic then returns
                // without posting.
                sumbitpic(paths, 20);
            }
        } else if (requestCode == store_c1) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                if (mIsKitKat) {// 4.4及以上系统使用这个方法处理图片
                    paths = MyUtils.getRealFilePath(this, uri);
                    MyUtils.getImageFileFromPath(paths);
                } else {
                    paths = "";
                    String type = getContentResolver().getType(uri);
                    if (!TextUtils.isEmpty(type) && type.startsWith("image")) {
                        paths = MyUtils.UriString(uri, this);
                        MyUtils.getImageFileFromPath(paths);
                    }
                }
                sumbitpic(paths, 21);
            }
        } else if (requestCode == store_c2) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                if (mIsKitKat) {// 4.4及以上系统使用这个方法处理图片
                    paths = MyUtils.getRealFilePath(this, uri);
                    MyUtils.getImageFileFromPath(paths);
                } else {
                    paths = "";
                    String type = getContentResolver().getType(uri);
                    if (!TextUtils.isEmpty(type) && type.startsWith("image")) {
                        paths = MyUtils.UriString(uri, this);
                        MyUtils.getImageFileFromPath(paths);
                    }
                }
                sumbitpic(paths, 22);
            }
        } else if (requestCode == xiangce1) {//相册1
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                if (mIsKitKat) {// 4.4及以上系统使用这个方法处理图片
                    paths = MyUtils.getRealFilePath(this, uri);
                    MyUtils.getImageFileFromPath(paths);
                } else {
                    paths = "";
                    String type = getContentResolver().getType(uri);
                    if (!TextUtils.isEmpty(type) && type.startsWith("image")) {
                        paths = MyUtils.UriString(uri, this);
                        MyUtils.getImageFileFromPath(paths);
                    }
                }
                sumbitpic(paths, 2);
            }
        } else if (requestCode == xiangce2) {//相册2
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                if (mIsKitKat) {// 4.4及以上系统使用这个方法处理图片
                    paths = MyUtils.getRealFilePath(this, uri);
                    MyUtils.getImageFileFromPath(paths);
                } else {
                    paths = "";
                    String type = getContentResolver().getType(uri);
                    if (!TextUtils.isEmpty(type) && type.startsWith("image")) {
                        paths = MyUtils.UriString(uri, this);
                        MyUtils.getImageFileFromPath(paths);
                    }
                }
                sumbitpic(paths, 3);
            }
        }
        // super runs after every branch, so the base class receives each result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 拍照
     */
    private void permissionCamera() {
        // Same capture flow as the slot version, but always with TAKE_PIC_XJ, so the photo lands
        // in the local grid instead of being uploaded.
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionListener() {
            @Override
            public void onGranted() {
                //相机
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = new File(Constans.DIR_IMAGE);
                file.mkdirs();// 创建照片的存储目录
                file = new File(Constans.DIR_IMAGE, String.valueOf(System.currentTimeMillis()) + ".jpg");
                paths = file.getPath();
                Uri uri = Uri.fromFile(file);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
                    File outputImage = new File(getExternalCacheDir(), fileName);
                    Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(AddNewStoreTwoActivity.this, "com.taltevio.app.fileprovider", outputImage));
                    startActivityForResult(intent1, Constans.TAKE_PIC_XJ);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, Constans.TAKE_PIC_XJ);//开启相机
                }
            }

            @Override
            public void onDenied(List<String> permission) {
                for (String s : permission) {
                    ToastUtils.showCustomToast(AddNewStoreTwoActivity.this, "被拒绝的权限：" + s);
                }
            }
        });
    }

    /**
     * 调用相册
     */
    public void permissionPoto() {
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onGranted() {
                // Clears the shared headUrl before opening the folder picker with TAKE_PIC_XC.
                Constans.headUrl = "";
                Intent intent = new Intent(AddNewStoreTwoActivity.this, PicFloderList_Activity.class);
                startActivityForResult(intent, Constans.TAKE_PIC_XC);
            }

            @Override
            public void onDenied(List<String> permission) {
                for (String s : permission) {
                    ToastUtils.showCustomToast(AddNewStoreTwoActivity.this, "被拒绝的权限：" + s);
                }
            }
        });
    }
}
