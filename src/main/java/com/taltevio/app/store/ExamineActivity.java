/*
 * Shows one store's registration details, lets the user edit them while the record is not in
 * status "2", and posts the edits back. Loading is a chain of requests: the details reply fills
 * the form, then starts the store-type and label requests, and every reply arrives in
 * returnJsonResult keyed by a request code. Each image slot uploads its picture as soon as it is
 * shot or picked and keeps the returned server path in pic_2, pic_3 or storepic_1 to storepic_3.
 * The final submit sends only those stored paths. Activity results and network replies use
 * separate code spaces, so one number can mean different things in each.
 */
package com.taltevio.app.store;

import android.Manifest;
import android.content.ContentResolver;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taltevio.app.Place.SelectPlaceActivity;
import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.LabelBean;
import com.taltevio.app.bean.LabelBeanResult;
import com.taltevio.app.bean.RegisterPicBean;
import com.taltevio.app.bean.StoreDetails;
import com.taltevio.app.bean.StoreDetailsData;
import com.taltevio.app.bean.StoreTypeBean;
import com.taltevio.app.bean.StoreTypeResult;
import com.taltevio.app.map.Selcet_Map_Activity;
import com.taltevio.app.personal.EditorLabelActivity;
import com.taltevio.app.photo.ImagePagerActivity;
import com.taltevio.app.photo.PicFloderList_Activity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.tool.PermissionListener;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garlelor.container.banner.BannerItemData;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the click handler for its own views and as the listener for every network reply it
 * starts. Each get or post passes this class twice, and the replies are told apart only by the
 * integer code given with the call.
 */
public class ExamineActivity extends BaseActivity implements MyPostUtil.OnJsonResultListener, View.OnClickListener {
    private ImageLoader imageLoder;
    private DisplayImageOptions options;
    TextView tv_tel, tv_map_address;
    EditText et_people;
    TextView tv_province;
    TyeBaseAdpter tyeBaseAdpter;
    ListView listView;
    private List<BannerItemData> datas = new ArrayList<>();
    private PopupWindow popupWindow;
    ImageView iv, iv1, iv3, iv6, iv90, iv_one_store, iv_two_store, iv_three_store;
    EditText et_dateil_address, et_store_name;
    private EditText et_link_name;
    /**
     * Province, city and area names. LoadData seeds them from the server and the place picker
     * (request 1) replaces them. Submit sends them as separate fields, and the map picker receives
     * them concatenated.
     */
    private String provice = "", city = "", area = "";
    /**
     * Request codes for the pic_2 slot (flag 0) and the pic_3 slot (flag 1): the camera uses 4 and
     * 5, the album 6 and 7. onActivityResult maps both 4 and 6 to upload type 2, and both 5 and 7
     * to upload type 3.
     */
    private int xiangji1 = 4, xiangji2 = 5;
    private int xiangce1 = 6, xiangce2 = 7;
    /**
     * Request codes for the three store photos (flag 2 to 4): the camera uses 10 to 12 and the
     * album 13 to 15. Each camera/album pair ends in upload type 20, 21 or 22 respectively.
     */
    private int store_j = 10, store_j1 = 11, store_j2 = 12;
    private int store_c = 13, store_c1 = 14, store_c2 = 15;
    /**
     * Slot of the image row tapped last, 0 to 4. onClick sets it before creatPop, and the popup's
     * buttons read it to choose the request code.
     */
    private int flag = 0;
    final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
    /**
     * Type id sent on submit. LoadData seeds it, and a tap on a row in the type popup overwrites
     * it.
     */
    private int shopTypeId;
    /**
     * Server paths of the three store photos; an empty string means the slot has no picture.
     * LoadData fills them in order and upload replies 20 to 22 replace them. When a slot is
     * replaced, its current value is sent as oldUrlPath.
     */
    private String storepic_1 = "", storepic_2 = "", storepic_3 = "";
    /**
     * Store types from reply 8; this is the backing list of TyeBaseAdpter.
     */
    List<StoreTypeBean> list = new ArrayList<>();
    /**
     * Scratch list. getSumbit refills it with the three store photo paths, and reply 1 appends
     * thumbnail paths to it.
     */
    List<String> arr = new ArrayList<String>();
    List<String> arr2 = new ArrayList<String>();
    private int count_pic = 0;
    /**
     * Rebuilt on every submit and sent as JSON in the picList field.
     */
    List<RegisterPicBean> list_pic = new ArrayList<>();
    RelativeLayout r_shipin, r_yingye, r_queding;
    ImageView iv_ddxq_toubutupian;
    private TextView tv_result_content;
    private TextView tv_type;
    private PopupWindow mPopupWindow, mPopupWindow1;
    /**
     * Server paths for upload types 2 and 3. Submission is refused while pic_2 is empty; pic_3 is
     * optional.
     */
    private String pic_2, pic_3;
    private GridView gv_publish_pics;
    private MyAdapter adapter;
    /**
     * Store id taken from the intent. It is sent as dpId when loading the details, as pId for the
     * labels, and as id on submit.
     */
    private String id;
    private InputMethodManager imm;
    private boolean isDelModel;
    /**
     * Null until reply 6 succeeds. While it is null, onClick ignores every view except back, and
     * most handlers read the record's status through getShopVo().
     */
    StoreDetails storeDetails;
    private String id_y = "", id_s = "", id_m = "", id_m1 = "", id_m2 = "";
    /**
     * Index of each slot's picture within urls, so the image pager opens on that picture when the
     * record is read-only. img_pos belongs to the type 2 picture and img_pos1 to type 3; img_pos2
     * to img_pos4 belong to the three store photos.
     */
    private int img_pos = 0, img_pos1 = 0, img_pos2 = 0, img_pos3 = 0, img_pos4 = 0;
    /**
     * Holds one entry per picture returned by the server, in server order. Entries that LoadData
     * does not match to a slot stay null.
     */
    String[] urls;
    RelativeLayout rl_select_store_label;
    private TextView tv_select_store_label;
    /**
     * Selected labels. Reply 27 fills the list and the label editor result (request 99) replaces
     * it wholesale. It is sent as JSON tags only when non-empty.
     */
    private List<LabelBean> arr_label = new ArrayList<>();
    private View viewType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is chosen from the intent's shzt extra before any server reply. LoadData
        // later applies the server's status to whichever layout was inflated.
        if (getIntent().getStringExtra("shzt").equals("2")) {
            setContentView(R.layout.activity_examine_shenhe);
        } else {
            setContentView(R.layout.activity_examine);
        }

        // Input method manager used by the grid's add tile to hide the soft keyboard before
        // showing its popup.
        imm = AOneApplication.getImm();
        // mapPop must run before any grid tile can show mPopupWindow. inUI also starts the details
        // request, and createdialog builds the type popup that onClick shows later.
        mapPop();
        id = getIntent().getStringExtra("id");
        inUI();
        createdialog();
    }

    /**
     * Builds the camera/album/cancel popup used by the grid's add tile. Unlike creatPop, its
     * buttons call the no-argument permission methods. Their results therefore come back as
     * Constans.TAKE_PIC_XJ or TAKE_PIC_XC, not as a slot code.
     */
    private void mapPop() {
        View view = getLayoutInflater().inflate(R.layout.sex_popupwindows, null);
        view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionCamera();
                mPopupWindow.dismiss();
            }
        });
        view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionPoto();
                mPopupWindow.dismiss();
            }
        });
        view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.MyPopAnimation3);
    }

    private String lat, lon;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the activity request code. The camera cases (TAKE_PIC_XJ, 4, 5 and 10 to
        // 12) depend on paths, which the permission callback set before launching the camera. The
        // album cases (6, 7 and 13 to 15) read the picked Uri from data.
        switch (requestCode) {
            // Map picker result with latitude, longitude and address text. The coordinates are
            // kept as strings and sent unchanged on submit.
            case 8:
                if (resultCode == RESULT_OK) {
                    lat = data.getStringExtra("lat").toString();
                    lon = data.getStringExtra("lon").toString();
                    tv_map_address.setText(data.getStringExtra("address").toString());
                }
                break;
            // Place picker result. The text shows the three names joined by spaces, e.g. province
            // P, city C and area A become "P C A".
            case 1:
                if (resultCode == RESULT_OK) {
                    provice = data.getStringExtra("pnm").toString();
                    city = data.getStringExtra("cnm").toString();
                    area = data.getStringExtra("anm").toString();
                    tv_province.setText(provice + " " + city + " " + area);
                }
                break;
            // Camera capture started from the grid's popup. Only this path uploads as type 1,
            // whose reply (code 1) appends a thumbnail path to arr.
            case Constans.TAKE_PIC_XJ:
                // The upload is skipped while paths is null or empty, for example when no capture
                // was launched before.
                if (!TextUtils.isEmpty(paths)) {
                    if (resultCode == RESULT_OK) {
                        // From API 24 the camera wrote into the external cache file named by
                        // fileName. paths is therefore rebuilt from that name instead of the
                        // Constans.DIR_IMAGE path set at launch.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            File outputImage = new File(getExternalCacheDir() + "/" + fileName);
                            FileProvider.getUriForFile(ExamineActivity.this, "com.taltevio.app.fileprovider", outputImage);
                            paths = outputImage + "";
                        }
                        MyUtils.getImageFileFromPath(paths);
                        sumbitpic(paths, 1);
                    }
                }
                break;
            // An album pick from the grid's popup only refreshes the grid; no upload starts here.
            case Constans.TAKE_PIC_XC:
                refreshAdapter();
                break;
            // Camera capture into store photo 1, uploaded as type 20. Cases 11 and 12 do the same
            // for store photos 2 and 3 (types 21 and 22).
            case 10:
                if (!TextUtils.isEmpty(paths)) {
                    if (resultCode == RESULT_OK) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            File outputImage = new File(getExternalCacheDir() + "/" + fileName);
                            FileProvider.getUriForFile(ExamineActivity.this, "com.taltevio.app.fileprovider", outputImage);
                            paths = outputImage + "";
                        }
                        sumbitpic(paths, 20);
                    }
                }
                break;
            case 11:
                if (!TextUtils.isEmpty(paths)) {
                    if (resultCode == RESULT_OK) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            File outputImage = new File(getExternalCacheDir() + "/" + fileName);
                            FileProvider.getUriForFile(ExamineActivity.this, "com.taltevio.app.fileprovider", outputImage);
                            paths = outputImage + "";
                        }
                        sumbitpic(paths, 21);
                    }
                }
                break;
            case 12:
                if (!TextUtils.isEmpty(paths)) {
                    if (resultCode == RESULT_OK) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            File outputImage = new File(getExternalCacheDir() + "/" + fileName);
                            FileProvider.getUriForFile(ExamineActivity.this, "com.taltevio.app.fileprovider", outputImage);
                            paths = outputImage + "";
                        }
                        sumbitpic(paths, 22);
                    }
                }
                break;
            // Camera capture into the pic_2 slot (upload type 2). Case 5 fills the pic_3 slot
            // (type 3) the same way.
            case 4:
                if (!TextUtils.isEmpty(paths)) {
                    if (resultCode == RESULT_OK) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            File outputImage = new File(getExternalCacheDir() + "/" + fileName);
                            FileProvider.getUriForFile(ExamineActivity.this, "com.taltevio.app.fileprovider", outputImage);
                            paths = outputImage + "";
                        }
                        sumbitpic(paths, 2);
                    }
                }
                break;
            case 5:
                if (!TextUtils.isEmpty(paths)) {
                    if (resultCode == RESULT_OK) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            File outputImage = new File(getExternalCacheDir() + "/" + fileName);
                            FileProvider.getUriForFile(ExamineActivity.this, "com.taltevio.app.fileprovider", outputImage);
                            paths = outputImage + "";
                        }
                        sumbitpic(paths, 3);
                    }
                }
                break;
            // Album pick into store photo 1 (type 20). Cases 14 and 15 cover photos 2 and 3, and
            // cases 6 and 7 cover the pic_2 and pic_3 slots.
            case 13:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    // mIsKitKat is true from API 20. Below that, a path is resolved only for
                    // content whose MIME type starts with "image"; other content uploads nothing.
                    if (mIsKitKat) {
                        paths = MyUtils.getRealFilePath(ExamineActivity.this, uri);
                        MyUtils.getImageFileFromPath(paths);
                    } else {
                        paths = "";
                        ContentResolver mContentResolver = getContentResolver();
                        String type = mContentResolver.getType(uri);
                        if (!TextUtils.isEmpty(type)) {
                            if (type.startsWith("image")) {
                                paths = MyUtils.UriString(uri, this);
                                MyUtils.getImageFileFromPath(paths);
                            }
                        }
                    }
                    // Called even when paths stayed empty; sumbitpic returns at once in that case.
                    sumbitpic(paths, 20);
                }
                break;
            case 14:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    if (mIsKitKat) {
                        paths = MyUtils.getRealFilePath(ExamineActivity.this, uri);
                        MyUtils.getImageFileFromPath(paths);
                    } else {
                        paths = "";
                        ContentResolver mContentResolver = getContentResolver();
                        String type = mContentResolver.getType(uri);
                        if (!TextUtils.isEmpty(type)) {
                            if (type.startsWith("image")) {
                                paths = MyUtils.UriString(uri, this);
                                MyUtils.getImageFileFromPath(paths);
                            }
                        }
                    }
                    sumbitpic(paths, 21);
                }
                break;
            case 15:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    if (mIsKitKat) {
                        paths = MyUtils.getRealFilePath(ExamineActivity.this, uri);
                        MyUtils.getImageFileFromPath(paths);
                    } else {
                        paths = "";
                        ContentResolver mContentResolver = getContentResolver();
                        String type = mContentResolver.getType(uri);
                        if (!TextUtils.isEmpty(type)) {
                            if (type.startsWith("image")) {
                                paths = MyUtils.UriString(uri, this);
                                MyUtils.getImageFileFromPath(paths);
                            }
                        }
                    }
                    sumbitpic(paths, 22);
                }
                break;
            case 6:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    if (mIsKitKat) {
                        paths = MyUtils.getRealFilePath(ExamineActivity.this, uri);
                        MyUtils.getImageFileFromPath(paths);

                    } else {
                        paths = "";
                        ContentResolver mContentResolver = getContentResolver();
                        String type = mContentResolver.getType(uri);
                        if (!TextUtils.isEmpty(type)) {
                            if (type.startsWith("image")) {
                                paths = MyUtils.UriString(uri, this);
                                MyUtils.getImageFileFromPath(paths);
                            }
                        }
                    }
                    sumbitpic(paths, 2);
                }
                break;
            case 7:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    if (mIsKitKat) {
                        paths = MyUtils.getRealFilePath(ExamineActivity.this, uri);
                        MyUtils.getImageFileFromPath(paths);
                    } else {
                        paths = "";
                        ContentResolver mContentResolver = getContentResolver();
                        String type = mContentResolver.getType(uri);
                        if (!TextUtils.isEmpty(type)) {
                            if (type.startsWith("image")) {
                                paths = MyUtils.UriString(uri, this);
                                MyUtils.getImageFileFromPath(paths);
                            }
                        }
                    }
                    sumbitpic(paths, 3);
                }
                break;

            // Label editor result. The returned list replaces arr_label, so labels removed in the
            // editor are not sent on submit.
            case 99:
                if (resultCode == RESULT_OK) {
                    arr_label = (List<LabelBean>) data.getSerializableExtra("list");
                    // The first tag name plus "..." stands for the whole selection; an empty
                    // selection from the label editor clears the text.
                    tv_select_store_label.setText(arr_label.isEmpty() ? "" : arr_label.get(0).getTagName() + "...");
                }
                break;


            default:

                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creates and attaches the grid adapter on the first call, then only notifies it. Its callers
     * are the TAKE_PIC_XC result and the grid's delete button, so the grid has no adapter until an
     * album result arrives.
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
     * Uploads one image in the multipart field "file" and tags the request with type.
     * returnJsonResult uses that type to decide which slot gets the returned path. For types 2, 3
     * and 20 to 22, a non-empty current path is sent as oldUrlPath; type 1 never sends one.
     */
    private void sumbitpic(String path, int type) {
        // An empty path (a pick that is not an image) sends nothing.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        MyPostUtil util = MyUtils.creat();
        util.pF("file", MyUtils.getImageFileFromPath(path));
        if (type == 2) {
            if (!TextUtils.isEmpty(pic_2)) {
                util.pS("oldUrlPath", pic_2);
            }
        } else if (type == 3) {
            if (!TextUtils.isEmpty(pic_3)) {
                util.pS("oldUrlPath", pic_3);
            }
        } else if (type == 20) {
            if (!TextUtils.isEmpty(storepic_1)) {
                util.pS("oldUrlPath", storepic_1);
            }
        } else if (type == 21) {
            if (!TextUtils.isEmpty(storepic_2)) {
                util.pS("oldUrlPath", storepic_2);
            }
        } else if (type == 22) {
            if (!TextUtils.isEmpty(storepic_3)) {
                util.pS("oldUrlPath", storepic_3);
            }
        }
        // The reply arrives in returnJsonResult with requestCode equal to type.
        util.post(Constans.thumbnailImageup, ExamineActivity.this, type, ExamineActivity.this, true);
    }

    /**
     * Used by mapPop's camera button. After storage and camera permissions are granted, it
     * launches the camera with request code Constans.TAKE_PIC_XJ.
     */
    private void permissionCamera() {
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionListener() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // Before API 24 the camera writes straight to a timestamped file in
                // Constans.DIR_IMAGE, passed as a file Uri. The folder is created first in case it
                // does not exist.
                new File(Constans.DIR_IMAGE).mkdirs();
                File out = new File(Constans.DIR_IMAGE, System.currentTimeMillis() + ".jpg");
                paths = out.getPath();
                Uri uri = Uri.fromFile(out);
                // From API 24 a file Uri cannot be handed to another app, so FileProvider supplies
                // a content Uri for a cache file instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // fileName comes from a second currentTimeMillis call, so it can differ from
                    // the name in paths. The API 24 branch in onActivityResult relies only on
                    // fileName.
                    fileName = System.currentTimeMillis() + ".jpg";
                    File outputImage = new File(getExternalCacheDir(), fileName);
                    Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent2.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(ExamineActivity.this, "com.taltevio.app.fileprovider", outputImage));
                    startActivityForResult(intent2, Constans.TAKE_PIC_XJ);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, Constans.TAKE_PIC_XJ);
                }

            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                // Shows one toast for each refused permission, and nothing is launched.
                for (String permission : deniedPermission) {
                    ToastUtils.showCustomToast(ExamineActivity.this, "被拒绝的权限：" + permission);
                }
            }
        });
    }

    /**
     * Used by mapPop's album button. It clears Constans.headUrl and opens the folder list with
     * request code Constans.TAKE_PIC_XC.
     */
    public void permissionPoto() {
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onGranted() {
                Constans.headUrl = "";
                Intent intent = new Intent(ExamineActivity.this, PicFloderList_Activity.class);
                startActivityForResult(intent, Constans.TAKE_PIC_XC);
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                for (String permission : deniedPermission) {
                    ToastUtils.showCustomToast(ExamineActivity.this, "被拒绝的权限：" + permission);
                }
            }
        });
    }


    /**
     * Binds views and click handlers, builds the image options, and ends by requesting the store
     * details. Every view field is therefore assigned before the reply can use it.
     */
    private void inUI() {
        TextView tv_title_item = (TextView) findViewById(R.id.tv_titleitem);
        tv_title_item.setText("店铺详情");
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        iv_ddxq_toubutupian = (ImageView) findViewById(R.id.iv_ddxq_toubutupian);
        //发布订单图片
        gv_publish_pics = (GridView) findViewById(R.id.gv_publish_pics);
        r_queding = (RelativeLayout) findViewById(R.id.r_queding);
        r_queding.setOnClickListener(this);
        findViewById(R.id.r_type).setOnClickListener(this);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        et_link_name = findViewById(R.id.et_link_name);
        tv_select_store_label = findViewById(R.id.tv_select_store_label);
        findViewById(R.id.rl_select_store_label).setOnClickListener(this);
        iv_one_store = findViewById(R.id.iv_one_store);
        iv_one_store.setOnClickListener(this);
        iv_two_store = findViewById(R.id.iv_two_store);
        iv_two_store.setOnClickListener(this);
        iv_three_store = findViewById(R.id.iv_three_store);
        iv_three_store.setOnClickListener(this);
        et_store_name = findViewById(R.id.et_store_name);
        r_yingye = findViewById(R.id.r_yingye);
        r_yingye.setOnClickListener(this);
        r_shipin = findViewById(R.id.r_shipin1);
        r_shipin.setOnClickListener(this);
        r_queding = findViewById(R.id.r_queding);
        tv_province = findViewById(R.id.tv_province);
        findViewById(R.id.r_province).setOnClickListener(this);
        rl_select_store_label = findViewById(R.id.rl_select_store_label);

        et_dateil_address = findViewById(R.id.et_dateil_address);
        tv_map_address = findViewById(R.id.tv_map_address);
        findViewById(R.id.r_map_address).setOnClickListener(this);

        iv = findViewById(R.id.iv);
        iv1 = findViewById(R.id.iv1);
        iv90 = findViewById(R.id.iv90);
        tv_result_content = findViewById(R.id.tv_result_content);
        iv6 = findViewById(R.id.iv6);
        iv3 = findViewById(R.id.iv3);

        imageLoder = ILUtil.getImageLoder();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.moren) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.moren)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.moren) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .build();// 构建完成

        getData();

    }

    /**
     * Requests the labels tied to this store, with tagType 3 and pId set to the store id; the
     * reply code is 27.
     */
    private void getLabel() {
        MyPostUtil util = MyUtils.creatGet();
        util.pS("tagType", String.valueOf(3));
        util.pS("pId", id);
        util.get(Constans.tagRelationLis, this, 27, this, true);
    }

    /**
     * Requests the full store type list with no parameters; the reply code is 8. LoadData calls it
     * after filling the form because the reply handler matches types against storeDetails.
     */
    private void getType() {
        MyPostUtil util = MyUtils.creatGet();
        util.get(Constans.getStoreTypeList, this, 8, this, true);

    }

    /**
     * Requests this store's details with the saved token and the store id as dpId. Reply code 6
     * starts the rest of the loading chain.
     */
    private void getData() {
        MyPostUtil util = MyUtils.creatGet();
        util.pS("token", SPUtils.getTK());
        util.pS("dpId", id);
        util.get(Constans.queryStoreDetails, this, 6, this, true);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Until the details reply sets storeDetails, every click except back is dropped, because
        // each branch below reads storeDetails.getShopVo().
        if (storeDetails == null && v.getId() != R.id.ima_title_back) {
            return;
        }
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.r_map_address:
                // Status "2" makes the record read-only. The location, place, type and label rows
                // then do nothing, and the image rows open the pager instead of the source popup.
                if (!storeDetails.getShopVo().getShZt().equals("2")) {
                    intent = new Intent(ExamineActivity.this, Selcet_Map_Activity.class);
                    // The picker receives province, city, area and detailed address joined without
                    // separators, e.g. "P", "C", "A" and "No. 5" give "PCANo. 5".
                    intent.putExtra("datail", provice + city + area + et_dateil_address.getText().toString());
                    startActivityForResult(intent, 8);
                }
                break;

            // Only the name and the detailed address are checked here; getSumbit then checks that
            // pic_2 is set.
            case R.id.r_queding:
                if (TextUtils.isEmpty(et_store_name.getText().toString())) {
                    ToastUtils.showCustomToast(ExamineActivity.this, "店铺名称不能为空");
                    return;
                }
                if (TextUtils.isEmpty(et_dateil_address.getText().toString())) {
                    ToastUtils.showCustomToast(ExamineActivity.this, "详细地址不能为空");
                    return;
                }
                getSumbit();
                break;
            case R.id.r_province:
                if (!storeDetails.getShopVo().getShZt().equals("2")) {
                    Intent intent1 = new Intent(this, SelectPlaceActivity.class);
                    startActivityForResult(intent1, 1);
                }

                break;

            // Each image row sets flag to its slot number before building the popup. The popup's
            // buttons read flag when pressed, not when built.
            case R.id.r_yingye:
                if (!storeDetails.getShopVo().getShZt().equals("2")) {
                    flag = 0;
                    creatPop("拍照", "相册");
                    mPopupWindow1.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                } else {

                    // In read-only mode the pager gets all pictures from urls and starts at this
                    // slot's index.
                    Intent intent1 = new Intent(ExamineActivity.this, ImagePagerActivity.class);
                    intent1.putExtra("image_urls", urls);
                    intent1.putExtra("image_index", img_pos);
                    startActivity(intent1);
                }
                break;
            case R.id.r_shipin1:
                if (!storeDetails.getShopVo().getShZt().equals("2")) {
                    flag = 1;
                    creatPop("拍照", "相册");
                    mPopupWindow1.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                } else {
                    Intent intent1 = new Intent(ExamineActivity.this, ImagePagerActivity.class);
                    intent1.putExtra("image_urls", urls);
                    intent1.putExtra("image_index", img_pos1);
                    startActivity(intent1);
                }
                break;
            case R.id.r_type:
                if (!storeDetails.getShopVo().getShZt().equals("2")) {
                    // The type popup is shown only if it is not already showing, so a second tap
                    // does not show it again.
                    if (!popupWindow.isShowing()) {
                        popupWindow.showAtLocation(tv_type, Gravity.BOTTOM, 0, 0);
                    }
                }

                break;
            case R.id.iv_one_store:
                if (!storeDetails.getShopVo().getShZt().equals("2")) {
                    flag = 2;
                    creatPop("拍照", "相册");
                    mPopupWindow1.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                } else {
                    Intent intent1 = new Intent(ExamineActivity.this, ImagePagerActivity.class);
                    intent1.putExtra("image_urls", urls);
                    intent1.putExtra("image_index", img_pos2);
                    startActivity(intent1);
                }
                break;
            case R.id.iv_two_store:
                if (!storeDetails.getShopVo().getShZt().equals("2")) {
                    flag = 3;
                    creatPop("拍照", "相册");
                    mPopupWindow1.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                } else {
                    Intent intent1 = new Intent(ExamineActivity.this, ImagePagerActivity.class);
                    intent1.putExtra("image_urls", urls);
                    intent1.putExtra("image_index", img_pos3);
                    startActivity(intent1);
                }
                break;
            case R.id.iv_three_store:
                if (!storeDetails.getShopVo().getShZt().equals("2")) {
                    flag = 4;
                    creatPop("拍照", "相册");
                    mPopupWindow1.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                } else {
                    Intent intent1 = new Intent(ExamineActivity.this, ImagePagerActivity.class);
                    intent1.putExtra("image_urls", urls);
                    intent1.putExtra("image_index", img_pos4);
                    startActivity(intent1);
                }
                break;

            case R.id.rl_select_store_label:
                if (!storeDetails.getShopVo().getShZt().equals("2")) {
                    Intent intent1 = new Intent(this, EditorLabelActivity.class);
                    // The current labels go to the editor as a Serializable list with type "3",
                    // which matches the tagType used by getLabel.
                    intent1.putExtra("list", (Serializable) arr_label);
                    intent1.putExtra("type", "3");
                    startActivityForResult(intent1, 99);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds picList and posts every field in one request with code 11. pic_2 must be set, and
     * pic_3 is added only when set. All three store photos are always added with type 1, empty
     * ones as "". Example: pic_2 "a", no pic_3 and photos "s1", "", "" give four entries: (a,2),
     * (s1,1), ("",1), ("",1).
     */
    private void getSumbit() {
        // Cleared first so that repeated submits do not accumulate entries.
        list_pic.clear();

        if (TextUtils.isEmpty(pic_2)) {
            ToastUtils.showCustomToast(ExamineActivity.this, "请上传营业执业照");
            return;
        }


        RegisterPicBean bean = new RegisterPicBean();
        bean.setPic(pic_2);
        bean.setType(2);
        list_pic.add(bean);
        if (!TextUtils.isEmpty(pic_3)) {
            RegisterPicBean bean1 = new RegisterPicBean();
            bean1.setPic(pic_3);
            bean1.setType(3);
            list_pic.add(bean1);
        }


        arr.clear();
        arr.add(storepic_1);
        arr.add(storepic_2);
        arr.add(storepic_3);

        for (int i = 0; i < arr.size(); i++) {
            RegisterPicBean bean1 = new RegisterPicBean();
            bean1.setPic(arr.get(i));
            bean1.setType(1);
            list_pic.add(bean1);
        }


        MyPostUtil util = MyUtils.creat();
        util.pS("dpName", et_store_name.getText().toString());
        util.pS("tel", tv_tel.getText().toString());
        util.pS("address", et_dateil_address.getText().toString());
        util.pS("longitude", lon);
        util.pS("latitude", lat);
        util.pS("city", city);
        util.pS("province", provice);
        util.pS("area", area);
        util.pS("mapAddress", tv_map_address.getText().toString());
        // shopTypeName is the type text currently shown, which the type reply or a tap in the type
        // popup sets.
        util.pS("shopTypeId", String.valueOf(shopTypeId));
        util.pS("shopTypeName", tv_type.getText().toString());
        util.pS("picList", JSON.toJSONString(list_pic));
        util.pS("token", SPUtils.getTK());
        util.pS("id", String.valueOf(id));

        // Tags and linkmen are left out of the request entirely when empty, not sent as empty
        // values.
        if (arr_label.size() > 0) {
            util.pS("tags", JSON.toJSONString(arr_label));
        }
        if (!TextUtils.isEmpty(et_link_name.getText().toString())) {
            util.pS("linkmen", et_link_name.getText().toString());
        }
        util.post(Constans.editStoreDetails, this, 11, this, true);
    }

    //商户认证上传图片功能PopWindows_
    private void creatPop(String meg1, String msg2) {
        View view = getLayoutInflater().inflate(R.layout.sex_popupwindows, null);
        TextView tvMsg1 = (TextView) view.findViewById(R.id.item_popupwindows_camera);
        TextView tvMsg2 = (TextView) view.findViewById(R.id.item_popupwindows_Photo);
        TextView tvMsg3 = (TextView) view.findViewById(R.id.tv_meo);
        tvMsg1.setText(meg1);
        tvMsg2.setText(msg2);
        // The heading is set only when the first label is the camera text, which is true for every
        // call in this class.
        if (meg1.equals("拍照")) {
            tvMsg3.setText("图片来源");
        }

        view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(new View.OnClickListener() {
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
        view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(new View.OnClickListener() {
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
        view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow1.dismiss();
            }
        });

        mPopupWindow1 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow1.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow1.setAnimationStyle(R.style.MyPopAnimation3);
    }

    /**
     * Path of the picture being captured or picked. The camera permission callbacks set it before
     * launch and onActivityResult reads it, so only one capture can be pending at a time.
     */
    private String paths;
    /**
     * Name of the cache file the camera writes to on API 24 and above.
     */
    private String fileName;

    /**
     * Same launch as the no-argument version, except that the caller's slot code becomes the
     * request code. onActivityResult therefore knows which slot the capture fills.
     */
    private void permissionCamera(final int code) {
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionListener() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                new File(Constans.DIR_IMAGE).mkdirs();
                File out = new File(Constans.DIR_IMAGE, System.currentTimeMillis() + ".jpg");
                paths = out.getPath();
                Uri uri = Uri.fromFile(out);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileName = System.currentTimeMillis() + ".jpg";
                    File outputImage = new File(getExternalCacheDir(), fileName);
                    Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent2.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(ExamineActivity.this, "com.taltevio.app.fileprovider", outputImage));
                    startActivityForResult(intent2, code);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, code);

                }
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                for (String permission : deniedPermission) {
                    ToastUtils.showCustomToast(ExamineActivity.this, "被拒绝的权限：" + permission);
                }
            }
        });
    }

    /**
     * Opens the gallery through MyUtils with the slot's request code; the picked Uri comes back in
     * data to onActivityResult.
     */
    public void permissionPoto(final int code) {
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onGranted() {
                MyUtils.doPickPhotoFromGallery(code, ExamineActivity.this);
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                for (String permission : deniedPermission) {
                    ToastUtils.showCustomToast(ExamineActivity.this, "被拒绝的权限：" + permission);
                }
            }
        });
    }


    @Override
    public void returnJsonResult(String json, int requestCode) {
        if (MyUtils.isEmptyString(json)) {
            ToastUtils.showCustomToast(ExamineActivity.this, "获取数据失败");
            return;
        }
        switch (requestCode) {
            // Types 2 and 3 read the new path from "data" without checking "code". Types 20 to 22
            // read it from "data" only when code is "10000", and otherwise keep the old value.
            case 2:
                try {
                    JSONObject obj = new JSONObject(json);
                    pic_2 = obj.getString("data");
                    imageLoder.displayImage(MyUtils.getImage(pic_2), iv3, options);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showCustomToast(ExamineActivity.this, "上传失败");
                }
                break;
            case 3:
                try {
                    JSONObject obj = new JSONObject(json);
                    pic_3 = obj.getString("data");
                    imageLoder.displayImage(MyUtils.getImage(pic_3), iv6, options);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showCustomToast(ExamineActivity.this, "上传失败");
                }
                break;
            case 20:
                try {
                    JSONObject obj = new JSONObject(json);
                    // Unlike types 2 and 3, a non-success code or a parse error here shows no
                    // toast.
                    if (obj.getString("code").equals("10000")) {
                        storepic_1 = obj.getString("data");
                        imageLoder.displayImage(MyUtils.getImage(storepic_1), iv_one_store, options);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 21:
                try {
                    JSONObject obj = new JSONObject(json);
                    if (obj.getString("code").equals("10000")) {
                        storepic_2 = obj.getString("data");
                        imageLoder.displayImage(MyUtils.getImage(storepic_2), iv_two_store, options);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 22:
                try {
                    JSONObject obj = new JSONObject(json);
                    if (obj.getString("code").equals("10000")) {
                        storepic_3 = obj.getString("data");
                        imageLoder.displayImage(MyUtils.getImage(storepic_3), iv_three_store, options);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Store types and labels are fetched only after the details arrive, because both
            // handlers read storeDetails.getShopVo(). getLabel runs only when the code is
            // "10000".
            case 6:
                StoreDetailsData data = JSON.parseObject(json, StoreDetailsData.class);
                // If the code is not "10000", storeDetails stays null, so the form stays empty and
                // only the back button responds.
                if (data.getCode().equals("10000")) {
                    storeDetails = data.getData();
                    LoadData();
                    getLabel();
                }
                break;
            case 8:
                StoreTypeResult data1 = JSON.parseObject(json, StoreTypeResult.class);
                if (data1.getCode().equals("10000")) {
                    // Items are appended to list, the data behind the type popup.
                    list.addAll(data1.getData());
                    // Every item whose id equals the store's type id sets the text, so with
                    // duplicate ids the last match wins.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getId() == storeDetails.getShopVo().getShopTypeId()) {
                            tv_type.setText(list.get(i).getStoreType());
                        }
                    }

                }
                break;
            // Reply to a type 1 upload from the grid's camera. The thumbnail path is appended to
            // arr, and getSumbit runs once arr.size() minus count_pic equals arr2.size().
            case 1:
                try {
                    JSONObject obj = new JSONObject(json);
                    String path = obj.getString("thumbnailPath");
                    arr.add(path);
                    if (arr.size() - count_pic == arr2.size()) {
                        getSumbit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Submit reply. On success it also finishes the screen held in
            // StoreDetailActivity.storeDetailActivity, if one is set, and then finishes this
            // screen; otherwise it shows the server's msg.
            case 11:
                try {
                    JSONObject obj = new JSONObject(json);
                    if (obj.getString("code").equals("10000")) {
                        ToastUtils.showCustomToast(ExamineActivity.this, "修改成功!");
                        if (StoreDetailActivity.storeDetailActivity != null) {
                            StoreDetailActivity.storeDetailActivity.finish();
                        }

                        finish();
                    } else {
                        ToastUtils.showCustomToast(ExamineActivity.this, obj.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 27:
                LabelBeanResult data2 = JSON.parseObject(json, LabelBeanResult.class);
                if (data2.getCode().equals("10000")) {
                    arr_label.addAll(data2.getData());
                    for (int i = 0; i < arr_label.size(); i++) {
                        // Each label's id is set to its tagId, so the list sent as tags and passed
                        // to the editor carries the tag's id.
                        arr_label.get(i).setId(arr_label.get(i).getTagId());
                    }
                    // In read-only mode the label row is hidden when there are no labels. In edit
                    // mode it is made visible only when labels exist and is otherwise left as the
                    // layout set it. The first tag name is shown here without the "..." used after
                    // editing.
                    if (storeDetails.getShopVo().getShZt().equals("2")) {
                        if (arr_label.size() == 0) {
                            rl_select_store_label.setVisibility(View.GONE);
                        } else {
                            rl_select_store_label.setVisibility(View.VISIBLE);
                            tv_select_store_label.setText(arr_label.get(0).getTagName());
                        }
                    } else {
                        if (arr_label.size() > 0) {
                            rl_select_store_label.setVisibility(View.VISIBLE);
                            tv_select_store_label.setText(arr_label.get(0).getTagName());
                        }
                    }
                }
                break;


        }
    }


    /**
     * Rows of the type popup, backed by list. Tapping a row sets the shown type and shopTypeId and
     * closes the popup; the choice is sent only on submit.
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
            // Row views are reused, and the click listener is replaced on every bind so that it
            // always refers to the row's current item.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_agment, null);
            }
            TextView tv = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_name);
            final StoreTypeBean dto = list.get(position);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_type.setText(dto.getStoreType());
                    shopTypeId = dto.getId();
                    tyeBaseAdpter.notifyDataSetChanged();
                    popupWindow.dismiss();
                }
            });
            tv.setText(dto.getStoreType());
            return convertView;
        }

    }

    /**
     * Builds the store type popup once in onCreate and attaches TyeBaseAdpter to its list while
     * list is still empty; the rows come from the type reply. The cancel text closes the popup.
     */
    private void createdialog() {
        viewType = getLayoutInflater().inflate(R.layout.item_role_dialog, null);
        listView = (ListView) viewType.findViewById(R.id.listview);

        TextView tv = (TextView) viewType.findViewById(R.id.tv);
        tv.setText("店铺类型");
        popupWindow = new PopupWindow(viewType, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        if (tyeBaseAdpter == null) {
            tyeBaseAdpter = new TyeBaseAdpter();
            listView.setAdapter(tyeBaseAdpter);
        } else {
            tyeBaseAdpter.notifyDataSetChanged();
        }

        ((TextView) viewType.findViewById(R.id.tv_quxiao)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.MyPopAnimation3);
    }

    /**
     * If the type popup is showing, dismisses it and sets the window alpha back to 1; otherwise
     * does nothing.
     */
    private void closePopupWindow() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;//恢复窗口不透明
            getWindow().setAttributes(lp);
        }
    }

    /**
     * Copies the details into the form and the image slots, after applying the status rules.
     * Status "1" and "3" keep the confirm button, "2" makes the form read-only, and any other
     * status skips this setup. Ends with getType, since the type name is resolved from the type
     * list.
     */
    private void LoadData() {
        if (storeDetails.getShopVo().getShZt().equals("1")) {
            r_queding.setVisibility(View.VISIBLE);
            tv_result_content.setText("审核已通过");
            iv_ddxq_toubutupian.setImageResource(R.mipmap.tonguo);
        } else if (storeDetails.getShopVo().getShZt().equals("2")) {
            iv_ddxq_toubutupian.setVisibility(View.VISIBLE);
            iv_ddxq_toubutupian.setImageResource(R.mipmap.ddxq_icon_dfk);
            r_queding.setVisibility(View.GONE);
            et_dateil_address.setClickable(true);
            et_dateil_address.setFocusable(false);
            et_store_name.setClickable(true);
            et_store_name.setFocusable(false);
            et_link_name.setClickable(true);
            et_link_name.setFocusable(false);
            iv1.setVisibility(View.INVISIBLE);
            iv.setVisibility(View.INVISIBLE);
            iv90.setVisibility(View.INVISIBLE);
            tv_result_content.setText("等待审核");
            iv_one_store.setVisibility(View.INVISIBLE);
            iv_two_store.setVisibility(View.INVISIBLE);
            iv_three_store.setVisibility(View.INVISIBLE);
        } else if (storeDetails.getShopVo().getShZt().equals("3")) {
            iv_ddxq_toubutupian.setVisibility(View.GONE);
            r_queding.setVisibility(View.VISIBLE);
            // Status "3" shows the server's reason after the prefix.
            tv_result_content.setText("原因:" + storeDetails.getShopVo().getDpYy());
        }

        provice = storeDetails.getShopVo().getProvince();
        city = storeDetails.getShopVo().getCity();
        area = storeDetails.getShopVo().getArea();
        shopTypeId = storeDetails.getShopVo().getShopTypeId();
        et_store_name.setText(storeDetails.getShopVo().getDpName());
        et_link_name.setText(storeDetails.getShopVo().getLinkmen());
        tv_province.setText(storeDetails.getShopVo().getProvince() + " " + storeDetails.getShopVo().getCity() + " " + storeDetails.getShopVo().getArea());
        et_dateil_address.setText(storeDetails.getShopVo().getAddress());
        tv_map_address.setText(storeDetails.getShopVo().getMapAddress());
        lon = storeDetails.getShopVo().getLongitude();
        lat = storeDetails.getShopVo().getLatitude();
        tv_tel.setText(storeDetails.getShopVo().getTel());
        // urls has one entry per picture, indexed like getShopPicVos(). Example: types [2, 1, 1,
        // 3] give img_pos 0, img_pos2 1, img_pos3 2 and img_pos1 3, and the two type 1 pictures
        // fill storepic_1 and storepic_2.
        urls = new String[storeDetails.getShopPicVos().size()];
        for (int i = 0; i < storeDetails.getShopPicVos().size(); i++) {
            if (storeDetails.getShopPicVos().get(i).getType() == 2) {
                img_pos = i;
                pic_2 = storeDetails.getShopPicVos().get(i).getPic();
                urls[i] = MyUtils.getImage(pic_2);
                id_y = storeDetails.getShopPicVos().get(i).getId();
                imageLoder.displayImage(MyUtils.getImage(storeDetails.getShopPicVos().get(i).getPic()), iv3, options);
            } else if (storeDetails.getShopPicVos().get(i).getType() == 3) {
                img_pos1 = i;
                pic_3 = storeDetails.getShopPicVos().get(i).getPic();
                urls[i] = MyUtils.getImage(pic_3);
                id_y = storeDetails.getShopPicVos().get(i).getId();
                imageLoder.displayImage(MyUtils.getImage(storeDetails.getShopPicVos().get(i).getPic()), iv6, options);
            } else if (storeDetails.getShopPicVos().get(i).getType() == 1) {
                // Type 1 pictures fill the first empty store slot, in order. A fourth type 1
                // picture finds no empty slot, so it is not shown and its urls entry stays null.
                if (TextUtils.isEmpty(storepic_1)) {
                    if (storeDetails.getShopVo().getShZt().equals("2")) {
                        iv_one_store.setVisibility(View.VISIBLE);
                    }
                    img_pos2 = i;
                    storepic_1 = storeDetails.getShopPicVos().get(i).getPic();
                    urls[i] = MyUtils.getImage(storepic_1);
                    imageLoder.displayImage(MyUtils.getImage(storepic_1), iv_one_store, options);
                } else if (TextUtils.isEmpty(storepic_2)) {
                    if (storeDetails.getShopVo().getShZt().equals("2")) {
                        iv_two_store.setVisibility(View.VISIBLE);
                    }
                    img_pos3 = i;
                    storepic_2 = storeDetails.getShopPicVos().get(i).getPic();
                    urls[i] = MyUtils.getImage(storepic_2);
                    imageLoder.displayImage(MyUtils.getImage(storepic_2), iv_two_store, options);
                } else if (TextUtils.isEmpty(storepic_3)) {
                    if (storeDetails.getShopVo().getShZt().equals("2")) {
                        iv_three_store.setVisibility(View.VISIBLE);
                    }
                    img_pos4 = i;
                    storepic_3 = storeDetails.getShopPicVos().get(i).getPic();
                    urls[i] = MyUtils.getImage(storepic_3);
                    imageLoder.displayImage(MyUtils.getImage(storepic_3), iv_three_store, options);
                }
            }
        }
        getType();
    }

    /**
     * Grid over the shared Constans.publish_pics list, showing up to three pictures plus an add
     * tile. getCount is size + 1 unless size is 3: 0 gives 1 (only the add tile), 2 gives 3, and 3
     * gives 3 with no add tile. With 4 entries it gives 5, and positions 3 and 4 are hidden.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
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
            // A new view is inflated on every call, so convertView is never reused.
            convertView = getLayoutInflater().inflate(R.layout.item_pic, null);

            ImageView iv_simple = (ImageView) convertView.findViewById(R.id.iv_simple);
            ImageView iv_delpic = (ImageView) convertView.findViewById(R.id.iv_delpic);

            // Only the position just past the last picture becomes the add tile, and only while
            // there are fewer than three pictures.
            if (position == Constans.publish_pics.size() && Constans.publish_pics.size() < 3) {
                iv_simple.setBackgroundResource(R.mipmap.addbus);
                iv_simple.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In read-only mode the add tile does nothing.
                        if (!storeDetails.getShopVo().getShZt().equals("2")) {
                            if (Constans.publish_pics.size() >= 3) {
                                ToastUtils.showCustomToast(ExamineActivity.this, "最多只能选3张图片！");
                                return;
                            }
                            isDelModel = false;
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                            // Before the source popup opens, Constans.pic_tag is set to 2 and
                            // Constans.current is replaced with the present entries of the shared
                            // list.
                            Constans.pic_tag = 2;
                            Constans.current.clear();
                            if (Constans.publish_pics.size() > 0) {
                                Constans.current.addAll(Constans.publish_pics);
                            }
                            mPopupWindow.showAtLocation(new TextView(ExamineActivity.this), Gravity.NO_GRAVITY, 0, 0);
                        }
                    }
                });
            } else {
                // The delete badge is hidden in read-only mode.
                if (storeDetails.getShopVo().getShZt().equals("2")) {
                    iv_delpic.setVisibility(View.GONE);
                } else {
                    iv_delpic.setVisibility(View.VISIBLE);
                }
                iv_delpic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the entry at this cell's position from the shared list, then
                        // rebinds the grid.
                        Constans.publish_pics.remove(position);
                        refreshAdapter();
                    }
                });

                if (position < 3) {
                    String url = Constans.publish_pics.get(position);
                    iv_simple.setTag(url);
                    if (url.contains("http")) {
                        imageLoder.displayImage(url, iv_simple, options);
                    } else {
                        imageLoder.displayImage("file://" + url, iv_simple, options);
                    }
                } else {
                    iv_delpic.setVisibility(View.GONE);
                    iv_simple.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
    }
}
