/*
 * Collects the pictures for a new shop: a business licence, an optional second licence and three
 * storefront photos. Each picture is uploaded as soon as it is taken or picked, and then the shop
 * details from the previous screen are posted together with the returned server paths. A click
 * sets flag, creatPop's popup turns flag into a camera or gallery request code, onActivityResult
 * maps that request code to an upload tag for sumbitpic, and returnJsonResult uses the same tag to
 * store the returned path in pic_2, pic_3 or storepic_1..3. getSumbit builds picList from those
 * fields, and its tag 6 reply closes both shop-creation screens. A second popup and the grid share
 * the static Constans.publish_pics list of local file paths.
 */
package com.taltevio.app.store;

import android.Manifest;
import android.app.Activity;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.taltevio.app.util.MyPostUtil.OnJsonResultListener;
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
 * 创建编辑店铺其他信息
 *
 */
public class AddSalesManStoreTwoActivity extends BaseActivity implements OnClickListener, OnJsonResultListener {
    /**
     * Grid of locally chosen pictures, filled by MyAdapter from the static Constans.publish_pics
     * list.
     */
    private GridView gv_publish_pics;
    RelativeLayout r_yingye;
    private MyAdapter adapter;
    /**
     * When true, tapping a grid cell removes that picture instead of opening the viewer; the add
     * cell's handler sets it to false.
     */
    private boolean isDelModel;
    private InputMethodManager imm;
    /**
     * Popup opened from the grid's add cell; mapPop builds it once before initUI so the adapter
     * can show it.
     */
    private PopupWindow mPopupWindow;
    private ImageLoader imageLoder;
    private DisplayImageOptions options;
    String[] urls;
    private String store_name;
    private String phone;
    private String provice;
    private String city;
    private String area;
    private String shopTypeId;
    private String mapaddress;
    private String shopTypeName;
    private String detail_address;
    /**
     * Camera/gallery popup for the licence and store pictures; creatPop replaces it on every
     * click.
     */
    private PopupWindow mPopupWindow1;
    RelativeLayout r_zhuce_queding;
    /**
     * Request codes for the camera (4, 5) and gallery (6, 7) that upload the licence (tag 2) and
     * the other licence (tag 3).
     */
    private int xiangji1 = 4;
    private int xiangji2 = 5;
    private int xiangce1 = 6;
    private int xiangce2 = 7;
    /**
     * Slot targeted by the last click: 0 licence, 1 other licence, 2 to 4 the three store photos;
     * creatPop's handlers read it when the user taps a source.
     */
    private int flag = 0;
    /**
     * Local file of the picture being taken or picked; it is set before the camera starts so
     * onActivityResult's non-empty check passes.
     */
    private String paths;
    /**
     * formuuid receives the obj value of a tag 36 reply.
     */
    private String userId, formuuid;
    private String memcachedId;
    private String psw;
    ImageView iv, iv1, iv_three_store, iv_two_store, iv_one_store;
    private String yzm;
    /**
     * True on API 20 and above, where gallery results are resolved with MyUtils.getRealFilePath
     * instead of the MIME-type check.
     */
    final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
    /**
     * Server paths for the licence (tag 2) and other licence (tag 3); an empty string means not
     * uploaded yet, and a non-empty one is sent as oldUrlPath on the next upload of the same slot.
     */
    private String pic_2 = "";
    private String pic_3 = "";
    /**
     * Scratch list: getSumbit refills it with the non-empty store photo paths, and a tag 1 reply
     * appends to it.
     */
    List<String> arr = new ArrayList<String>();
    int count = 0;
    /**
     * Rebuilt by getSumbit as the picList payload, one RegisterPicBean per picture with type 2
     * licence, 3 other licence, 1 store photo.
     */
    List<RegisterPicBean> list = new ArrayList<RegisterPicBean>();
    /**
     * Server paths for the three store photos, filled by replies under tags 20, 21 and 22
     * respectively.
     */
    private String storepic_1 = "";
    private String storepic_2 = "";
    private String storepic_3 = "";
    /**
     * "1" posts to createShopkeeper; "0" posts to userAddShop with the userId extra; any other
     * value makes getSumbit send nothing.
     */
    private String flag1;
    private String remo;
    private String lon;
    private String lat;
    RelativeLayout r_shipin;
    /**
     * Camera request codes for store photos 1 to 3; onActivityResult uploads their results with
     * tags 20, 21 and 22.
     */
    private int store_j = 10;
    private int store_j1 = 11;
    private int store_j2 = 12;

    /**
     * Gallery request codes for store photos 1 to 3, mapped to the same upload tags 20, 21 and 22
     * as the camera codes.
     */
    private int store_c = 13;
    private int store_c1 = 14;
    private int store_c2 = 15;
    private String linkmen;
    /**
     * Name of the capture file in the external cache on API 24 and above; onActivityResult needs
     * it to rebuild the path.
     */
    private String fileName;
    /**
     * Labels chosen earlier; getSumbit sends them as JSON only when the list is non-empty.
     */
    private List<LabelBean> listLabel = new ArrayList<LabelBean>();
    /**
     * Reads the shop data passed by the previous screen and resets the shared picture state; the
     * flag extra must be present because equals is called on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sales_man_store_two);
        imm = AOneApplication.getImm();
        // mapPop has to run before initUI, because the grid's add cell calls
        // mPopupWindow.showAtLocation.
        mapPop();
        imageLoder = ILUtil.getImageLoder();
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.moren) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.moren) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.moren) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();
        // The picker activities share this static picture state, so the limit of 3 and empty lists
        // are set here to drop pictures left over from an earlier screen.
        Constans.select_pic_size = 3;
        Constans.current.clear();
        Constans.publish_pics.clear();
        phone = getIntent().getStringExtra("phone");
        store_name = getIntent().getStringExtra("store_name");
        provice = getIntent().getStringExtra("provice");
        city = getIntent().getStringExtra("city");
        detail_address = getIntent().getStringExtra("detail_address");
        area = getIntent().getStringExtra("area");
        shopTypeId = getIntent().getStringExtra("shopTypeId");
        remo = getIntent().getStringExtra("meno");
        mapaddress = getIntent().getStringExtra("mapaddress");
        shopTypeName = getIntent().getStringExtra("shopTypeName");
        lon = getIntent().getStringExtra("lon");
        lat = getIntent().getStringExtra("lat");
        linkmen = getIntent().getStringExtra("linkmen");
        flag1 = getIntent().getStringExtra("flag");
        listLabel = (List<LabelBean>) getIntent().getSerializableExtra("list");
        // userId is read only for flag "0", the only branch of getSumbit that sends it as suserId.
        if(flag1.equals("0")){
            userId = getIntent().getStringExtra("userId");
        }

        initUI();
    }

    /**
     * Requests a token-session value under tag 36; returnJsonResult stores its obj field in
     * formuuid when success is true.
     */
    private void getRadmon() {
        MyPostUtil post = MyUtils.creat();
        post.post(Constans.getTokenSessioId, this, 36, this, false);
    }

    /**
     * Routes the back button, the licence and store picture targets and the submit button to
     * onClick, then sets up the grid.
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
        iv_one_store = findViewById(R.id.iv_one_store);
        iv_one_store.setOnClickListener(this);
        iv_two_store = findViewById(R.id.iv_two_store);
        iv_two_store.setOnClickListener(this);
        iv_three_store = findViewById(R.id.iv_three_store);
        iv_three_store.setOnClickListener(this);
        gv_publish_pics.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isDelModel) {
                    Constans.publish_pics.remove(position);
                    refreshAdapter();
                } else {
                    urls = new String[Constans.publish_pics.size()];
                    for (int i = 0; i < urls.length; i++) {
                        urls[i] = "file://" + Constans.publish_pics.get(i);
                    }
                    Intent intent = new Intent(AddSalesManStoreTwoActivity.this, ImagePagerActivity.class);
                    intent.putExtra("image_urls", urls);
                    intent.putExtra("image_index", position);
                    startActivity(intent);
                }
            }
        });
        // The first call creates MyAdapter and attaches it; later calls only notify it.
        refreshAdapter();
    }

    @Override
    public void onClick(View v) {
        // Each picture target sets flag before creatPop, so the popup's handlers know which slot
        // to fill.
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.r_shipin:
                // r_shipin uses flag 1, which leads to the other-licence upload under tag 3.
                flag = 1;
                creatPop("拍照", "相册");
                mPopupWindow1.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_one_store:
                flag = 2;
                creatPop("拍照", "相册");
                mPopupWindow1.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_two_store:
                flag = 3;
                creatPop("拍照", "相册");
                mPopupWindow1.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_three_store:
                flag = 4;
                creatPop("拍照", "相册");
                mPopupWindow1.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.r_zhuce_queding:
                // Submits only when MyUtils.ResClick() returns true. The licence and all three
                // store photos must be uploaded, while the other licence may be missing.
                if (MyUtils.ResClick()) {
                    if (TextUtils.isEmpty(pic_2)) {
                        ToastUtils.showCustomToast(AddSalesManStoreTwoActivity.this, "请上传营业执业照");
                    } else if (TextUtils.isEmpty(storepic_1) || TextUtils.isEmpty(storepic_2) || TextUtils.isEmpty(storepic_3)) {
                        ToastUtils.showCustomToast(AddSalesManStoreTwoActivity.this, "请上传门店图");
                    } else {
                        getSumbit();
                    }
                }
                break;
            // Opens the agreement page in MyWebView with type "0".
            case R.id.r_xieyi:
                Intent inte2 = new Intent(this, MyWebView.class);
                inte2.putExtra("title", "用户注册协议");
                inte2.putExtra("url", "http://store.example/treaty/mallProtocol.html");
                inte2.putExtra("type", "0");
                startActivity(inte2);
                break;
            case R.id.r_yingye:
                // r_yingye uses flag 0, the business licence slot uploaded under tag 2.
                flag = 0;
                creatPop("拍照", "相册");
                mPopupWindow1.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;

        }
    }

    /**
     * Uploads one local image under the given tag; returnJsonResult switches on that same tag to
     * choose which field and ImageView receive the returned path. An empty path, as left by a
     * gallery result that is not an image, sends nothing.
     */
    private void sumbitpic(String path, final int flag) {
        if (!TextUtils.isEmpty(path)) {
            MyPostUtil post = MyUtils.creat();
            post.pF("file", MyUtils.getImageFileFromPath(path));
            // Only the licence tags 2 and 3 send the previous server path as oldUrlPath, and only
            // when one exists; store photo tags 20 to 22 never send it.
            if (flag == 2) {
                if (!TextUtils.isEmpty(pic_2))
                    post.pS("oldUrlPath", pic_2);
            } else if (flag == 3) {
                if (!TextUtils.isEmpty(pic_3))
                    post.pS("oldUrlPath", pic_3);
            }
            post.post(Constans.thumbnailImageup, this, flag, this, true);
        }
    }

    /*
     *提交全部信息
     */
    private void getSumbit() {
        // Builds picList in a fixed order: licence (type 2), then the other licence if present
        // (type 3), then each non-empty store photo (type 1). For example, a licence and three
        // store photos without the other licence give four beans of types 2, 1, 1, 1.
        list.clear();
        // Repeats onClick's licence check, so a call without pic_2 stops here with a toast.
        if (TextUtils.isEmpty(pic_2)) {
            ToastUtils.showCustomToast(AddSalesManStoreTwoActivity.this, "请上传营业执业照");
            return;
        } else {
            RegisterPicBean bean = new RegisterPicBean();
            bean.setPic(pic_2);
            bean.setType(2);
            list.add(bean);
        }
        if (!TextUtils.isEmpty(pic_3)) {
            RegisterPicBean bean = new RegisterPicBean();
            bean.setPic(pic_3);
            bean.setType(3);
            list.add(bean);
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
        for (int i = 0; i < arr.size(); i++) {
            RegisterPicBean bean = new RegisterPicBean();
            bean.setPic(arr.get(i));
            bean.setType(1);
            list.add(bean);
        }
        MyPostUtil post = MyUtils.creat();
        post.pS("dpName", store_name);
        post.pS("tel", phone);
        post.pS("address", detail_address);
        post.pS("longitude", lon);
        post.pS("latitude", lat);
        post.pS("city", city);
        post.pS("province", provice);
        post.pS("area", area);
        post.pS("mapAddress", mapaddress);
        post.pS("shopTypeId", shopTypeId);
        // picList and tags are sent as JSON strings inside ordinary form fields.
        post.pS("picList", JSON.toJSONString(list));
        post.pS("token", SPUtils.getTK());
        post.pS("remo", remo);
        post.pS("linkmen", linkmen);
        post.pS("shopTypeName", shopTypeName);

        if(listLabel.size()>0){
            post.pS("tags",JSON.toJSONString(listLabel));
        }

        // Both endpoints reply under tag 6; only the flag "0" branch adds suserId.
        if (flag1.equals("1")) {
            post.post(Constans.createShopkeeper, this, 6, this, true);
        } else if (flag1.equals("0")) {
            post.pS("suserId", userId);
            post.post(Constans.userAddShop, this, 6, this, true);
        }
    }

    @Override
    public void returnJsonResult(String result, int tag) {
        // An empty reply is ignored. Each case parses JSON, and on a parse failure it logs the
        // error and leaves every field unchanged.
        if (MyUtils.isEmptyString(result)) {
            return;
        }
        switch (tag) {
            case 36:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Tag 36 stores obj only when success is true.
                    if (jsonObject.getBoolean("success")) {
                        formuuid = jsonObject.getString("obj");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Tag 1 appends the returned path and calls getSumbit once the collected count equals
            // the number of grid pictures; with three pictures in the grid, that happens on the
            // third reply.
            case 1:
                try {
                    JSONObject json = new JSONObject(result);
                    String s = json.getString("path");
                    arr.add(s);
                    if (arr.size() == Constans.publish_pics.size()) {
                        getSumbit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2://营业执照
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Upload replies store the data field only when code equals "10000", then
                    // display the server image through MyUtils.getImage; with any other code the
                    // slot keeps its previous value.
                    if (jsonObject.getString("code").equals("10000")) {
                        pic_2 = jsonObject.getString("data");
                        imageLoder.displayImage(MyUtils.getImage(pic_2), iv, options);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3://其他执照
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("10000")) {
                        pic_3 = jsonObject.getString("data");
                        imageLoder.displayImage(MyUtils.getImage(pic_3), iv1, options);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 20:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("10000")) {
                        storepic_1 = jsonObject.getString("data");
                        imageLoder.displayImage(MyUtils.getImage(storepic_1), iv_one_store, options);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 21:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("10000")) {
                        storepic_2 = jsonObject.getString("data");
                        imageLoder.displayImage(MyUtils.getImage(storepic_2), iv_two_store, options);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 22:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("10000")) {
                        storepic_3 = jsonObject.getString("data");
                        imageLoder.displayImage(MyUtils.getImage(storepic_3), iv_three_store, options);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Tag 6: on code "10000" it closes the first step through its static reference and
            // then this screen; any other code shows the server's message.
            case 6:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("10000")) {
                        ToastUtils.showCustomToast(AddSalesManStoreTwoActivity.this, "添加店铺成功!");
                        AddSalesManStoreOneActivity.addSalesManStoreOneActivity.finish();
                        finish();
                    } else {
                        ToastUtils.showCustomToast(AddSalesManStoreTwoActivity.this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Creates the adapter on first use; after that it only notifies it, so getCount and getView
     * re-read Constans.publish_pics.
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
     * 拍照选择
     */
    private void creatPop(String camera, String tf) {

        // Builds a fresh popup on each call. The handlers read flag when tapped, not when built,
        // and map flag 0 to 4 to camera codes 4, 5, 10, 11, 12 or gallery codes 6, 7, 13, 14, 15.
        View root = getLayoutInflater().inflate(R.layout.sex_popupwindows, null);
        TextView camera1 = (TextView) root.findViewById(R.id.item_popupwindows_camera);
        TextView Photo = (TextView) root.findViewById(R.id.item_popupwindows_Photo);
        TextView tv_meo = (TextView) root.findViewById(R.id.tv_meo);
        camera1.setText(camera);
        Photo.setText(tf);
        // Only the "拍照" label sets the heading text, and every call in onClick passes that label.
        if (camera.equals("拍照")) {
            tv_meo.setText("图片来源");

        }
        root.findViewById(R.id.item_popupwindows_camera).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag == 0) {
                    permissionCamera(xiangji1);
                } else if (flag == 1) {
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
        root.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag == 0) {
                    permissionPoto(xiangce1);
                } else if (flag == 1) {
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
        root.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow1.dismiss();
            }
        });
        // Focusable, so it takes touches and key events while shown; width fills the screen and
        // height wraps the content.
        mPopupWindow1 = new PopupWindow(root, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        mPopupWindow1.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow1.setAnimationStyle(R.style.MyPopAnimation3);
    }


    /**
     * Asks for storage and camera permissions, then starts the camera with the given request code.
     * On API 24 and above the photo goes to a new file in the external cache exposed through the
     * FileProvider authority; below that a file: URI in Constans.DIR_IMAGE is used.
     */
    private void permissionCamera(final int id) {
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA},
                new PermissionListener() {
                    @Override
                    public void onGranted() {
                        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        new File(Constans.DIR_IMAGE).mkdirs();
                        File imageF = new File(Constans.DIR_IMAGE, System.currentTimeMillis()
                                + ".jpg");
                        // paths is set on every branch so that onActivityResult's non-empty check
                        // passes; on API 24 and above it is rebuilt from fileName there.
                        paths = imageF.getPath();
                        Uri file = Uri.fromFile(imageF);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // fileName comes from a second currentTimeMillis call, so it may
                            // differ from the name stored in paths; this branch uses only
                            // fileName.
                            fileName = System.currentTimeMillis() + ".jpg";
                            File file1 = new File(getExternalCacheDir(), fileName);
                            Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(AddSalesManStoreTwoActivity.this,
                                    "com.taltevio.app.fileprovider", file1));
                            startActivityForResult(intentCamera, id);
                        } else {
                            i.putExtra(MediaStore.EXTRA_OUTPUT, file);
                            startActivityForResult(i, id);
                        }

                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        // On denial, one toast is shown per refused permission and the camera is
                        // not started.
                        for (String permission : deniedPermissions) {
                            ToastUtils.showCustomToast(AddSalesManStoreTwoActivity.this, "被拒绝的权限：" + permission);
                        }
                    }
                });
    }

    /*相机与相册返回值*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TAKE_PIC_XJ, the grid's camera, appends the photo to Constans.publish_pics and refreshes
        // the grid instead of uploading it.
        if (requestCode == Constans.TAKE_PIC_XJ) {
            if (!TextUtils.isEmpty(paths) && resultCode == Activity.RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File file1 = new File(getExternalCacheDir() + "/" + fileName);
                    FileProvider.getUriForFile(this, "com.taltevio.app.fileprovider", file1);
                    paths = "" + file1;
                }
                MyUtils.getImageFileFromPath(paths);
                Constans.publish_pics.add(paths);
                refreshAdapter();
            }
        }
        // TAKE_PIC_XC, the grid's picker, only refreshes the grid and rebuilds the URL array from
        // whatever publish_pics now holds.
        if (requestCode == Constans.TAKE_PIC_XC) {
            refreshAdapter();
            urls = new String[Constans.publish_pics.size()];
            for (int i = 0; i < urls.length; i++) {
                urls[i] = "file://" + Constans.publish_pics.get(i);
            }
        }
        // Camera results for the three store slots rebuild the path on API 24 and above and upload
        // it with tags 20, 21 and 22; a cancelled capture uploads nothing.
        if (requestCode == store_j) {
            if (!TextUtils.isEmpty(paths) && resultCode == Activity.RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File file1 = new File(getExternalCacheDir() + "/" + fileName);
                    FileProvider.getUriForFile(this, "com.taltevio.app.fileprovider", file1);
                    paths = "" + file1;
                }
                sumbitpic(paths, 20);
            }
        } else if (requestCode == store_j1) {
            if (!TextUtils.isEmpty(paths) && resultCode == Activity.RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File file1 = new File(getExternalCacheDir() + "/" + fileName);
                    FileProvider.getUriForFile(this, "com.taltevio.app.fileprovider", file1);
                    paths = "" + file1;
                }
                sumbitpic(paths, 21);
            }
        } else if (requestCode == store_j2) {
            if (!TextUtils.isEmpty(paths) && resultCode == Activity.RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File file1 = new File(getExternalCacheDir() + "/" + fileName);
                    FileProvider.getUriForFile(this, "com.taltevio.app.fileprovider", file1);
                    paths = "" + file1;
                }
                sumbitpic(paths, 22);
            }
        }
        // Camera results for the licence (code 4) and the other licence (code 5) upload with tags
        // 2 and 3.
        if (requestCode == xiangji1) {
            if (!TextUtils.isEmpty(paths) && resultCode == Activity.RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File file1 = new File(getExternalCacheDir() + "/" + fileName);
                    FileProvider.getUriForFile(this, "com.taltevio.app.fileprovider", file1);
                    paths = "" + file1;
                }
                sumbitpic(paths, 2);
            }
        } else if (requestCode == xiangji2) {
            if (!TextUtils.isEmpty(paths) && resultCode == Activity.RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File file1 = new File(getExternalCacheDir() + "/" + fileName);
                    FileProvider.getUriForFile(this, "com.taltevio.app.fileprovider", file1);
                    paths = "" + file1;
                }
                sumbitpic(paths, 3);
            }
        } else if (requestCode == store_c) {
            // Gallery results: on API 20 and above the URI is resolved to a file path. Below that,
            // only URIs whose MIME type starts with "image" give a path; otherwise paths is "" and
            // sumbitpic skips the upload.
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                if (mIsKitKat) {
                    paths = MyUtils.getRealFilePath(this, uri);
                    MyUtils.getImageFileFromPath(paths);
                } else {
                    paths = "";
                    String scheme = getContentResolver().getType(uri);
                    if (!TextUtils.isEmpty(scheme) && scheme.startsWith("image")) {
                        String path = MyUtils.UriString(uri, this);
                        paths = path;
                        MyUtils.getImageFileFromPath(paths);
                    }
                }
                sumbitpic(paths, 20);
            }
        } else if (requestCode == store_c1) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                if (mIsKitKat) {
                    paths = MyUtils.getRealFilePath(this, uri);
                    MyUtils.getImageFileFromPath(paths);
                } else {
                    paths = "";
                    String scheme = getContentResolver().getType(uri);
                    if (!TextUtils.isEmpty(scheme) && scheme.startsWith("image")) {
                        String path = MyUtils.UriString(uri, this);
                        paths = path;
                        MyUtils.getImageFileFromPath(paths);
                    }
                }
                sumbitpic(paths, 21);
            }
        } else if (requestCode == store_c2) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                if (mIsKitKat) {
                    paths = MyUtils.getRealFilePath(this, uri);
                    MyUtils.getImageFileFromPath(paths);
                } else {
                    paths = "";
                    String scheme = getContentResolver().getType(uri);
                    if (!TextUtils.isEmpty(scheme) && scheme.startsWith("image")) {
                        String path = MyUtils.UriString(uri, this);
                        paths = path;
                        MyUtils.getImageFileFromPath(paths);
                    }
                }
                sumbitpic(paths, 22);
            }
        } else if (requestCode == xiangce1) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                if (mIsKitKat) {
                    paths = MyUtils.getRealFilePath(this, uri);
                    MyUtils.getImageFileFromPath(paths);
                } else {
                    paths = "";
                    String scheme = getContentResolver().getType(uri);
                    if (!TextUtils.isEmpty(scheme) && scheme.startsWith("image")) {
                        String path = MyUtils.UriString(uri, this);
                        paths = path;
                        MyUtils.getImageFileFromPath(paths);
                    }
                }

                sumbitpic(paths, 2);
            }
        } else if (requestCode == xiangce2) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                if (mIsKitKat) {
                    paths = MyUtils.getRealFilePath(this, uri);
                    MyUtils.getImageFileFromPath(paths);
                } else {
                    paths = "";
                    String scheme = getContentResolver().getType(uri);
                    if (!TextUtils.isEmpty(scheme) && scheme.startsWith("image")) {
                        String path = MyUtils.UriString(uri, this);
                        paths = path;
                        MyUtils.getImageFileFromPath(paths);
                    }
                }

                sumbitpic(paths, 3);
            }
        }
        // super receives every result after this screen has handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Grid variant of the capture flow, using the fixed request code Constans.TAKE_PIC_XJ, whose
     * result goes into publish_pics rather than being uploaded.
     */
    private void permissionCamera() {
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA},
                new PermissionListener() {
                    @Override
                    public void onGranted() {
                        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        new File(Constans.DIR_IMAGE).mkdirs();
                        File imageF = new File(Constans.DIR_IMAGE, System.currentTimeMillis()
                                + ".jpg");
                        paths = imageF.getPath();
                        Uri file = Uri.fromFile(imageF);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            fileName = System.currentTimeMillis() + ".jpg";
                            File file1 = new File(getExternalCacheDir(), fileName);
                            Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(AddSalesManStoreTwoActivity.this,
                                    "com.taltevio.app.fileprovider", file1));
                            startActivityForResult(intentCamera, Constans.TAKE_PIC_XJ);
                        } else {
                            i.putExtra(MediaStore.EXTRA_OUTPUT, file);
                            startActivityForResult(i, Constans.TAKE_PIC_XJ);
                        }

                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        for (String permission : deniedPermissions) {
                            ToastUtils.showCustomToast(AddSalesManStoreTwoActivity.this, "被拒绝的权限：" + permission);
                        }
                    }
                });
    }

    /**
     * Grid variant: clears Constans.headUrl and opens PicFloderList_Activity with
     * Constans.TAKE_PIC_XC.
     */
    public void permissionPoto() {
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionListener() {
                    @Override
                    public void onGranted() {
                        Constans.headUrl = "";
                        Intent intent = new Intent(AddSalesManStoreTwoActivity.this, PicFloderList_Activity.class);
                        startActivityForResult(intent, Constans.TAKE_PIC_XC);
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        for (String permission : deniedPermissions) {
                            ToastUtils.showCustomToast(AddSalesManStoreTwoActivity.this, "被拒绝的权限：" + permission);
                        }
                    }
                });
    }

    /**
     * Slot variant: opens the gallery through MyUtils with the given request code, which
     * onActivityResult maps to an upload tag.
     */
    public void permissionPoto(final int flag) {
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionListener() {
                    @Override
                    public void onGranted() {
                        MyUtils.doPickPhotoFromGallery(flag, AddSalesManStoreTwoActivity.this);
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        for (String permission : deniedPermissions) {
                            ToastUtils.showCustomToast(AddSalesManStoreTwoActivity.this, "被拒绝的权限：" + permission);
                        }
                    }
                });
    }

    /**
     * Shows each local picture with a delete button, plus one add cell while fewer than 3 pictures
     * exist.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // 0 pictures give 1 cell (add only), 2 give 3 cells, and 3 give 3 cells with no add
            // cell.
            return Constans.publish_pics.size() != 3 ? Constans.publish_pics.size() + 1 : 3;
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
            // A new view is inflated for every position; convertView is not reused.
            View view = getLayoutInflater().inflate(R.layout.item_pic, null);
            final ImageView iv_simple = (ImageView) view.findViewById(R.id.iv_simple);
            final ImageView iv_delpic = (ImageView) view.findViewById(R.id.iv_delpic);
            // The cell right after the last picture is the add cell.
            if (position == Constans.publish_pics.size() && (Constans.publish_pics.size()) < 3) {
                iv_simple.setBackgroundResource(R.mipmap.tianjiaimag_icon);
                iv_simple.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the current pictures into Constans.current and sets pic_tag to 2
                        // before showing the grid popup, anchored on a throwaway TextView.
                        if (Constans.publish_pics.size() >= 3) {
                            ToastUtils.showCustomToast(AddSalesManStoreTwoActivity.this, "最多只能选3张图片！");
                            return;
                        }
                        isDelModel = false;
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                        Constans.pic_tag = 2;
                        Constans.current.clear();
                        if (Constans.publish_pics.size() > 0) {
                            Constans.current.addAll(Constans.publish_pics);
                        }
                        mPopupWindow.showAtLocation(new TextView(AddSalesManStoreTwoActivity.this), Gravity.NO_GRAVITY, 0, 0);
                    }
                });
            } else {
                iv_delpic.setVisibility(View.VISIBLE);
                iv_delpic.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured when the view is built; refreshAdapter rebuilds the
                        // views, so the remaining cells get their new positions.
                        Constans.publish_pics.remove(position);
                        refreshAdapter();
                    }
                });
                if (position < 3) {
                    String url = Constans.publish_pics.get(position);
                    iv_simple.setTag(url);
                    imageLoder.displayImage("file://" + url, iv_simple, options);
                } else {
                    iv_delpic.setVisibility(View.GONE);
                    iv_simple.setVisibility(View.GONE);
                }
            }
            return view;
        }
    }

    /**
     * Builds the grid popup once: camera leads to permissionCamera() and gallery to
     * permissionPoto(), and each dismisses the popup after making its request.
     */
    private void mapPop() {
        View root = getLayoutInflater().inflate(R.layout.sex_popupwindows, null);
        root.findViewById(R.id.item_popupwindows_camera).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionCamera();
                mPopupWindow.dismiss();
            }
        });
        root.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionPoto();
                mPopupWindow.dismiss();
            }
        });
        root.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow = new PopupWindow(root, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.MyPopAnimation3);
    }
}
