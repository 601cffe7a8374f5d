/*
 * Loads a salesman's profile from the server, shows it for editing, and posts the changes back.
 * The loaded fields are name, phone, region, detail address and two pictures. The user can replace
 * either picture with the camera or the gallery. Each request carries an integer code that comes
 * back as the second argument of returnJsonResult, which dispatches on it: 1 loads the details, 4
 * and 5 upload the front and back pictures, and 8 submits the update. The fields pic_zheng and
 * pic_fan hold the server paths of the two pictures; uploads, deletes and the final submit all
 * read or write them. Most actions do nothing until salesManDetails has loaded, and an audit
 * status of "1" makes the pictures view-only.
 */
package com.taltevio.app.salesman;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taltevio.app.Place.SelectPlaceActivity;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.RegisterPicBean;
import com.taltevio.app.bean.SaleBean;
import com.taltevio.app.bean.SalesBean;
import com.taltevio.app.bean.SalesManDetails;
import com.taltevio.app.photo.ImagePagerActivity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.tool.PermissionListener;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.XCRoundRectImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as its own click listener and as the receiver of every network result, so the request
 * code is the only thing that tells the callbacks apart.
 */
public class SalesUpdateActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    private SalesManDetails salesManDetails;
    private DisplayImageOptions options;
    private ImageLoader imageLoder;
    private PopupWindow mPopupWindow;
    private TextView tv_name;
    /**
     * provice, city and area hold the region that will be submitted; SetData fills them from the
     * loaded details and the region picker result overwrites them.
     */
    private String name, img, levelname, provice, city, area;
    /**
     * Selects the picture slot the popup acts on: 0 is the front picture in iv6, 1 is the back
     * picture in iv3. onClick sets it before the popup is shown.
     */
    private int flag = 0;
    private EditText et_name;
    XCRoundRectImageView iv_head;
    TextView tv_level_name;
    TextView tv_phone;
    private TextView tv_map_address;
    private TextView tv_province;
    EditText et_detail_address;
    RelativeLayout r_queding, r_status;
    private ImageView iv_ddxq_toubutupian;
    /**
     * 相机
     */
    private int xiangji1 = 4;
    /**
     * The camera request codes 4 and 5 are also used as upload request codes, so the falg values 4
     * and 5 in returnJsonResult line up with them. They must stay distinct from 1 and 8.
     */
    private int xiangji2 = 5;
    /**
     * 相册
     */
    private int xiangce1 = 6;
    /**
     * The gallery codes 6 and 7 are used only for startActivityForResult; their results are
     * uploaded under the camera codes 4 and 5.
     */
    private int xiangce2 = 7;
    /**
     * Decides how a gallery Uri is turned into a file path in onActivityResult.
     */
    final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
    /**
     * Server-side paths of the front and back pictures; an empty string means no picture. They are
     * sent as the type 1 and type 2 entries on submit.
     */
    private String pic_zheng = "", pic_fan = "";
    /**
     * Local path of the latest capture or pick. It is set before the camera starts so that
     * onActivityResult can check and upload it.
     */
    private String paths;
    /**
     * Name of the capture file in the external cache directory, used on Android N and later to
     * rebuild the path after the camera returns.
     */
    private String fileName;
    ImageView iv6;
    ImageView iv3;
    ImageView iv;
    /**
     * Rebuilt on every submit from the two picture fields.
     */
    List<RegisterPicBean> list = new ArrayList<>();
    List<SaleBean> saleBeanList = new ArrayList<>();
    private String id_z = "", id_f = "";
    /**
     * Viewer URLs, with index 0 for the front picture and index 1 for the back picture. An entry
     * is filled only if the loaded details contain that picture type; otherwise it stays null.
     */
    String[] urls = new String[2];
    ImageView iv_delete_left;
    ImageView iv_delete_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_update);
        // The extras are read before inUI because inUI shows them in the header right away.
        name = getIntent().getStringExtra("name");
        img = getIntent().getStringExtra("img");
        levelname = getIntent().getStringExtra("levelname");
        inUI();
    }


    /**
     * Binds the views and builds the image options, then shows the header and starts the detail
     * fetch. The image loader and options have to exist before getData, because its callback uses
     * them.
     */
    private void inUI() {
        ((TextView) findViewById(R.id.tv_titleitem)).setText("业务员信息");
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        et_detail_address = (EditText) findViewById(R.id.et_detail_address);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_result_content = (TextView) findViewById(R.id.tv_result_content);
        tv_province = (TextView) findViewById(R.id.tv_province);
        tv_province.setOnClickListener(this);
        iv = (ImageView) findViewById(R.id.iv);
        tv_map_address = (TextView) findViewById(R.id.tv_map_address);
        et_name = (EditText) findViewById(R.id.et_name);
        r_queding = (RelativeLayout) findViewById(R.id.r_queding);
        r_queding.setOnClickListener(this);
        r_status = (RelativeLayout) findViewById(R.id.r_status);
        iv_ddxq_toubutupian = (ImageView) findViewById(R.id.iv_ddxq_toubutupian);
        iv_head = (XCRoundRectImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_level_name = (TextView) findViewById(R.id.tv_level_name);
        iv_delete_left = (ImageView) findViewById(R.id.iv_delete_left);
        iv_delete_left.setOnClickListener(this);
        iv_delete_right = (ImageView) findViewById(R.id.iv_delete_right);
        iv_delete_right.setOnClickListener(this);
        iv6 = (ImageView) findViewById(R.id.iv6);
        iv6.setOnClickListener(this);
        iv3 = (ImageView) findViewById(R.id.iv3);
        iv3.setOnClickListener(this);
        imageLoder = ILUtil.getImageLoder();
        // The moren placeholder is shown while loading, for an empty Uri and on failure. RGB_565
        // stores two bytes per pixel instead of four for ARGB_8888.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.moren) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.moren)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.moren) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build(); // 创建配置过得DisplayImageOption对象
        tv_name.setText(name);
        tv_level_name.setText(levelname);
        imageLoder.displayImage(MyUtils.getImage(img), iv_head, options);
        // Comes last, so every view that the callback writes to is already bound.
        getData();
    }

    /**
     * Sends the image file as the multipart field "file". For code 4 or 5 it also sends the
     * current server path of that slot as oldUrlPath, if there is one. For example, with pic_zheng
     * "a.jpg" and code 4, oldUrlPath is "a.jpg". The code comes back as falg and decides which
     * slot takes the new path.
     */
    private void Sumbitpic(String path, int requestCode) {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pF("file", MyUtils.getImageFileFromPath(path));
        if (requestCode == xiangji1) {
            if (!TextUtils.isEmpty(pic_zheng)) {
                myPostUtil.pS("oldUrlPath", pic_zheng);
            }
        } else if (requestCode == xiangji2) {
            if (!TextUtils.isEmpty(pic_fan)) {
                myPostUtil.pS("oldUrlPath", pic_fan);
            }
        }
        myPostUtil.post(Constans.thumbnailImageup, this, requestCode, SalesUpdateActivity.this, true);
    }

    /**
     * Builds a new popup on each call and replaces mPopupWindow, so the caller must call
     * showAtLocation afterwards. The two labels come from the caller, and the title text changes
     * only when the camera label matches the literal checked here.
     */
    private void creatPop(String camera, String xiangce) {

        View view_pop = getLayoutInflater().inflate(R.layout.sex_popupwindows,
                null)/* 关联弹出窗口布局文件 */;
        TextView mCameraTextview = (TextView) view_pop
                .findViewById(R.id.item_popupwindows_camera);
        TextView tPhotoImgbtn = (TextView) view_pop
                .findViewById(R.id.item_popupwindows_Photo);
        TextView tv_meo = (TextView) view_pop.findViewById(R.id.tv_meo);
        mCameraTextview.setText(camera);
        tPhotoImgbtn.setText(xiangce);
        if (camera.equals("拍照")) {
            tv_meo.setText("图片选择");
        }
        view_pop.findViewById(R.id.item_popupwindows_camera).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // flag is read when the item is tapped, not when the popup is built, so
                        // the slot chosen by the last onClick is the one that applies.
                        if (flag == 0) {
                            permissionCamera(xiangji1);
                        } else {
                            permissionCamera(xiangji2);
                        }

                        mPopupWindow.dismiss();
                    }
                });
        view_pop
                .findViewById(R.id.item_popupwindows_Photo)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (flag == 0) {
                            permissionPoto(xiangce1);
                        } else {
                            permissionPoto(xiangce2);
                        }
                        //相册
                        mPopupWindow.dismiss();
                    }
                });
        view_pop.findViewById(R.id.item_popupwindows_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                    }
                });

        // The popup is focusable and wrap-height at full width, and it has a background drawable
        // so that a touch outside can dismiss it on older platform versions.
        mPopupWindow = new PopupWindow(view_pop, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.MyPopAnimation3);
    }

    /**
     * Asks for storage permissions. If they are granted, it opens the gallery picker with the
     * given code (6 or 7). If they are denied, it shows one toast per denied permission.
     */
    public void permissionPoto(final int flag) {
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onGranted() {
                //权限允许
                MyUtils.doPickPhotoFromGallery(flag, SalesUpdateActivity.this);
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                //权限拒绝
                for (String permission : deniedPermission) {
                    ToastUtils.showCustomToast(SalesUpdateActivity.this, "被拒绝的权限：" + permission);
                }
            }
        });
    }

    /**
     * A GET with the saved token under code 1; the reply is handled in the falg == 1 branch of
     * returnJsonResult.
     */
    private void getData() {
        MyPostUtil myPostUtil = MyUtils.creatGet();
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.get(Constans.getSalesManDeatail, this, 1, SalesUpdateActivity.this, true);
    }

    /**
     * Needs storage and camera permissions. It creates DIR_IMAGE and names the file after the
     * current milliseconds plus ".jpg". paths is recorded before the camera starts, because
     * onActivityResult skips the upload when it is empty.
     */
    private void permissionCamera(final int flag) {
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionListener() {
            @Override
            public void onGranted() {
                //权限允许
                Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File destDir = new File(Constans.DIR_IMAGE);
                destDir.mkdirs();
                File f = new File(Constans.DIR_IMAGE, String.valueOf(System.currentTimeMillis()) + ".jpg");
                paths = f.getPath();
                Uri uri = Uri.fromFile(f);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
                    File outputImage = new File(getExternalCacheDir(), fileName);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(SalesUpdateActivity.this, "com.taltevio.app.fileprovider", outputImage));
                    startActivityForResult(intent, flag);
                } else {
                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(getImageByCamera, flag);
                }
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                //权限拒绝
                for (String permission : deniedPermission) {
                    ToastUtils.showCustomToast(SalesUpdateActivity.this, "被拒绝的权限：" + permission);
                }
            }
        });
    }


    /**
     * Dispatches on the request code. Code 1 is the region picker, whose extras pnm, cnm and anm
     * are joined with spaces. The camera codes need a non-empty paths and RESULT_OK. The gallery
     * codes resolve the returned Uri into a path and upload it under the matching camera code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            provice = data.getStringExtra("pnm").toString();
            city = data.getStringExtra("cnm").toString();
            area = data.getStringExtra("anm").toString();
            tv_province.setText(provice + " " + city + " " + area);
        }
        if (requestCode == xiangji1) {
            if (!TextUtils.isEmpty(paths)) {
                if (resultCode == RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        File file = new File(getExternalCacheDir() + "/" + fileName);
                        FileProvider.getUriForFile(this, "com.taltevio.app.fileprovider", file);
                        // paths becomes the cache file written by the camera, replacing the
                        // DIR_IMAGE path set before launch.
                        paths = "" + file;
                    }
                    Sumbitpic(paths, xiangji1);
                }
            }
        } else if (requestCode == xiangji2) {
            if (!TextUtils.isEmpty(paths)) {
                if (resultCode == RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        File file = new File(getExternalCacheDir() + "/" + fileName);
                        FileProvider.getUriForFile(this, "com.taltevio.app.fileprovider", file);
                        paths = "" + file;
                    }
                    Sumbitpic(paths, xiangji2);
                }
            }
        } else if (requestCode == xiangce1) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                // Reset so that a path left over from an earlier capture cannot be uploaded if
                // resolving this Uri fails.
                paths = null;
                if (mIsKitKat) {
                    paths = MyUtils.getRealFilePath(this, uri);
                    MyUtils.getImageFileFromPath(paths);
                } else {
                    paths = "";
                    String mimeType = getContentResolver().getType(uri);
                    // Only image mime types are resolved; anything else leaves paths empty and the
                    // upload is skipped.
                    if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("image")) {
                        //image
                        paths = MyUtils.UriString(uri, this);
                        MyUtils.getImageFileFromPath(paths);
                    }
                }
                // 相册选取的图片按正面上传
                if (!TextUtils.isEmpty(paths)) {
                    Sumbitpic(paths, xiangji1);
                }
            }
        } else if (requestCode == xiangce2) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                paths = null;
                if (mIsKitKat) {
                    paths = MyUtils.getRealFilePath(this, uri);
                    MyUtils.getImageFileFromPath(paths);
                } else {
                    paths = "";
                    String mimeType = getContentResolver().getType(uri);
                    if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("image")) {
                        //image
                        paths = MyUtils.UriString(uri, this);
                        MyUtils.getImageFileFromPath(paths);
                    }
                }
                // 相册选取的图片按反面上传
                if (!TextUtils.isEmpty(paths)) {
                    Sumbitpic(paths, xiangji2);
                }
            }
        }

        // The superclass is called after the local handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private TextView tv_result_content;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.r_queding:
                // Cleared first so that repeated taps do not pile up picture entries.
                list.clear();
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    ToastUtils.showCustomToast(this, "业务员名称不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(et_detail_address.getText().toString())) {
                    ToastUtils.showCustomToast(this, "地址不能为空!");
                    return;
                }
                // Without the loaded details there is no id to update, so the submit stops here.
                if (salesManDetails == null) {
                    ToastUtils.showCustomToast(this, "获取数据失败");
                    return;
                }
                SaleBean saleBean = new SaleBean();
                saleBean.setArea(area);
                saleBean.setCity(city);
                saleBean.setProvince(provice);
                saleBean.setSalesName(et_name.getText().toString());
                saleBean.setId(salesManDetails.getId() + "");
                saleBean.setDetailAddress(et_detail_address.getText().toString());
                // Both picture entries are always sent, type 1 with pic_zheng and type 2 with
                // pic_fan, even when one was deleted and is empty.
                RegisterPicBean registerPicBean = new RegisterPicBean();
                registerPicBean.setType(1);
                registerPicBean.setPicAddress(pic_zheng);
                list.add(registerPicBean);
                RegisterPicBean registerPicBean2 = new RegisterPicBean();
                registerPicBean2.setType(2);
                registerPicBean2.setPicAddress(pic_fan);
                list.add(registerPicBean2);
                MyPostUtil util = MyUtils.creat();
                util.pS("salesManJsonStr", JSON.toJSONString(saleBean));
                util.pS("picList", JSON.toJSONString(list));
                util.pS("token", SPUtils.getTK());
                // Code 8; the falg == 8 branch finishes the screen on success.
                util.post(Constans.updateSalesMan, this, 8, SalesUpdateActivity.this, true);
                break;
            case R.id.tv_province:
                // The region picker opens only after the details have loaded and while the audit
                // status is not "1". Its result comes back under code 1.
                if (salesManDetails != null && !salesManDetails.getAuditStatus().equals("1")) {
                    startActivityForResult(new Intent(this, SelectPlaceActivity.class), 1);
                }
                break;
            case R.id.iv_delete_left:
                // Deleting only clears the local path and restores the placeholder; the server
                // changes only when the form is submitted.
                pic_zheng = "";
                iv_delete_left.setVisibility(View.GONE);
                iv6.setImageResource(R.mipmap.zhuczhe_icon);
                break;
            case R.id.iv_delete_right:
                pic_fan = "";
                iv_delete_right.setVisibility(View.GONE);
                iv3.setImageResource(R.mipmap.zhuczhaop_icon);
                break;
            // When the status is "1", tapping opens the viewer at index 0 with urls. Otherwise it
            // targets the front slot (flag 0) and shows the camera/gallery popup.
            case R.id.iv6:
                if (salesManDetails == null) {
                    break;
                }
                if (salesManDetails.getAuditStatus().equals("1")) {
                    Intent i = new Intent(this, ImagePagerActivity.class);
                    i.putExtra("image_urls", urls);
                    i.putExtra("image_index", 0);
                    startActivity(i);
                } else {
                    flag = 0;
                    creatPop("拍照", "相册");
                    mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
                break;
            // Works the same way for the back slot: viewer index 1, or flag 1.
            case R.id.iv3:
                if (salesManDetails == null) {
                    break;
                }
                if (salesManDetails.getAuditStatus().equals("1")) {
                    Intent intent = new Intent(this, ImagePagerActivity.class);
                    intent.putExtra("image_urls", urls);
                    intent.putExtra("image_index", 1);
                    startActivity(intent);
                } else {
                    flag = 1;
                    creatPop("拍照", "相册");
                    mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void returnJsonResult(String result, int falg) {
        // An empty reply stops here, whatever the request code.
        if (MyUtils.isEmptyString(result)) {
            ToastUtils.showCustomToast(SalesUpdateActivity.this, "获取数据失败");
            return;
        }
        if (falg == 1) {
            SalesBean salesBean = JSON.parseObject(result, SalesBean.class);
            // The code "10000" is taken as success in every branch; any other code leaves the
            // state unchanged.
            if (salesBean.getCode().equals("10000")) {
                salesManDetails = salesBean.getData();
                // Picture type 1 fills the front slot and type 2 the back slot; other types are
                // ignored. If a type appears more than once, the last entry wins.
                for (int i = 0; i < salesManDetails.getSalesmanPicVo().size(); i++) {
                    if (salesManDetails.getSalesmanPicVo().get(i).getType() == 1) {
                        id_z = salesManDetails.getSalesmanPicVo().get(i).getId();
                        pic_zheng = salesManDetails.getSalesmanPicVo().get(i).getPicAddress();
                        // The viewer gets an absolute URL built from a fixed upload prefix, while
                        // the thumbnail goes through MyUtils.getImage.
                        urls[0] = "http://app-server.example:8118/upload/" + pic_zheng;
                        imageLoder.displayImage(MyUtils.getImage(pic_zheng), iv6, options);
                    } else if (salesManDetails.getSalesmanPicVo().get(i).getType() == 2) {
                        id_f = salesManDetails.getSalesmanPicVo().get(i).getId();
                        pic_fan = salesManDetails.getSalesmanPicVo().get(i).getPicAddress();
                        urls[1] = "http://app-server.example:8118/upload/" + pic_fan;
                        imageLoder.displayImage(MyUtils.getImage(pic_fan), iv3, options);
                    }
                }
                // Runs after the pictures are filled in, so that SetData sees salesManDetails.
                SetData();
            }
        } else if (falg == 4) {
            // A reply that cannot be parsed is printed and ignored, and the slot keeps its old
            // picture.
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("code").equals("10000")) {
                    // The new server path replaces pic_zheng, so the next upload sends it as
                    // oldUrlPath and the submit sends it as the type 1 address.
                    pic_zheng = jsonObject.getString("data");
                    imageLoder.displayImage(MyUtils.getImage(pic_zheng), iv6, options);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //正面路径
        } else if (falg == 5) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("code").equals("10000")) {
                    pic_fan = jsonObject.getString("data");
                    imageLoder.displayImage(MyUtils.getImage(pic_fan), iv3, options);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //反面路径
        } else if (falg == 8) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("code").equals("10000")) {
                    ToastUtils.showCustomToast(SalesUpdateActivity.this, "修改成功!");
                    // The screen closes only on success; otherwise the server's msg is shown and
                    // the form stays open.
                    finish();
                } else {
                    ToastUtils.showCustomToast(SalesUpdateActivity.this, jsonObject.getString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //提交修改
        }
    }

    /**
     * Copies the loaded fields into the views and region fields, so a submit without a new region
     * choice sends the loaded region again. Status "3" or "2" shows the badge and the delete
     * buttons. Any other status, "1" included, shows the pending state, locks name and address,
     * and hides the submit button and iv.
     */
    private void SetData() {
        tv_phone.setText(salesManDetails.getPhone());
        provice = salesManDetails.getProvince();
        city = salesManDetails.getCity();
        area = salesManDetails.getArea();
        tv_province.setText(salesManDetails.getProvince() + " " + salesManDetails.getCity() + " " + salesManDetails.getArea());
        et_detail_address.setText(salesManDetails.getDetailAddress());
        et_name.setText(salesManDetails.getSalesName());
        if (salesManDetails.getAuditStatus().equals("3")) {
            iv_ddxq_toubutupian.setVisibility(View.VISIBLE);
            iv_delete_left.setVisibility(View.VISIBLE);
            iv_delete_right.setVisibility(View.VISIBLE);
            iv_ddxq_toubutupian.setImageResource(R.mipmap.shenheweitongg_icon);
        } else if (salesManDetails.getAuditStatus().equals("2")) {
            tv_result_content.setText("审核通过");
            iv_ddxq_toubutupian.setVisibility(View.VISIBLE);
            iv_delete_left.setVisibility(View.VISIBLE);
            iv_delete_right.setVisibility(View.VISIBLE);
            iv_ddxq_toubutupian.setImageResource(R.mipmap.shenhetongg_icon);
        } else {
            tv_result_content.setText("等待审核");
            et_name.setClickable(true);
            iv_ddxq_toubutupian.setVisibility(View.VISIBLE);
            iv_ddxq_toubutupian.setImageResource(R.mipmap.shenhezhongicon);
            // Turning off focus keeps the text from being edited; setting the view clickable does
            // not make it editable again.
            et_name.setFocusable(false);
            et_detail_address.setClickable(true);
            et_detail_address.setFocusable(false);
            r_queding.setVisibility(View.GONE);
            iv.setVisibility(View.INVISIBLE);
        }
    }
}
