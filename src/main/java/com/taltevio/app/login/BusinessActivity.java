/*
 * Collects a salesperson's registration details (name, province/city/area, street address,
 * referral code, front and back ID photos and three agreement ticks) and posts them together with
 * the phone, verification code and password that arrive as intent extras. Each ID side is captured
 * by camera or picked from the gallery through a popup and uploaded at once. The server's returned
 * path is kept in pic_zheng or pic_fan, and the request code chosen in the popup decides which
 * side a result and its upload reply belong to. Every network reply comes back through
 * returnJsonResult, keyed by the request code it was posted with. Leaving through the title back
 * button or the back key can save the form into the shared Constans.saveSaleBean draft, which
 * setData reloads when the screen is next created.
 */
package com.taltevio.app.login;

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
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.taltevio.app.Place.SelectPlaceActivity;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.RegisterPicBean;
import com.taltevio.app.common.Comment;
import com.taltevio.app.home.HomeActivity;
import com.taltevio.app.photo.ImagePagerActivity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.tool.PermissionListener;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.DialogUtil;
import com.taltevio.app.util.MD5;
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

import org.json.JSONException;
import org.json.JSONObject;

/** 业务员注册 */
public class BusinessActivity extends BaseActivity
    implements View.OnClickListener, MyPostUtil.OnJsonResultListener {

  /**
   * Verification code, phone, raw password and the value later sent as memcachedId, all read from
   * the launching intent in initUI; psw is hashed only when a request is built.
   */
  private String yzm, phone, psw, yzxlh;
  EditText et_name;
  private PopupWindow mPopupWindow;
  /**
   * Region names returned by SelectPlaceActivity or restored from the draft; they are sent as
   * province, city and area.
   */
  private String provice, city, area;
  private RelativeLayout rl_select_addres;
  RelativeLayout r_zhengmian, r_fanmian;
  TextView tv_provice;
  private EditText edt_tuijianma;
  /**
   * Request codes: 4 and 5 start the camera for the front and back ID side, 6 and 7 the gallery.
   * Uploads from either source are posted with 4 or 5 again, so their replies land in the matching
   * case of returnJsonResult.
   */
  private int xiangji1 = 4, xiangji2 = 5, xiangce1 = 6, xiangce2 = 7;
  /**
   * Side chosen before the popup opens, 0 for front and 1 for back; the popup's item listeners
   * read it when tapped.
   */
  private int flag = 0;
  /**
   * True from API 20 up; it selects MyUtils.getRealFilePath over the MIME-type check when a
   * gallery Uri is resolved.
   */
  final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
  private String code;
  EditText et_detail_address;
  /**
   * Server-side paths of the uploaded front and back images. Empty means that side is not uploaded
   * yet, which decides between preview and picker on tap and blocks submission in Next.
   */
  private String pic_zheng = "", pic_fan = "";
  private ImageLoader imageLoder;
  private DisplayImageOptions options;
  ImageView iv, iv1;
  ImageView iv_delete_left, iv_delete_right;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_business);
    initUI();
  }

  /**
   * Reads the intent extras first, wires every clickable view to onClick, mirrors the three
   * agreement checkboxes into the ischeck flags and builds the image options. setData runs last
   * because it needs imageLoder and options to show restored photos.
   */
  private void initUI() {
    yzm = getIntent().getStringExtra("yzm");
    yzxlh = getIntent().getStringExtra("yzxlh");
    phone = getIntent().getStringExtra("phone");
    psw = getIntent().getStringExtra("psw");
    ((ImageView) findViewById(R.id.ima_title_back)).setOnClickListener(this);
    ((TextView) findViewById(R.id.tv_titleitem)).setText("业务员注册");
    findViewById(R.id.r_xieyi).setOnClickListener(this);
    findViewById(R.id.r_xieyi_chaoji).setOnClickListener(this);
    edt_tuijianma = (EditText) findViewById(R.id.edt_tuijianma);
    et_detail_address = (EditText) findViewById(R.id.et_detail_address);
    et_name = (EditText) findViewById(R.id.et_name);
    iv_delete_left = (ImageView) findViewById(R.id.iv_delete_left);
    iv_delete_right = (ImageView) findViewById(R.id.iv_delete_right);
    iv_delete_left.setOnClickListener(this);
    iv_delete_right.setOnClickListener(this);
    iv = (ImageView) findViewById(R.id.iv);
    iv1 = (ImageView) findViewById(R.id.iv1);
    rl_select_addres = (RelativeLayout) findViewById(R.id.rl_select_address);
    r_zhengmian = (RelativeLayout) findViewById(R.id.r_zhengmian);
    r_zhengmian.setOnClickListener(this);
    r_fanmian = (RelativeLayout) findViewById(R.id.r_fanmian);
    r_fanmian.setOnClickListener(this);
    rl_select_addres.setOnClickListener(this);
    tv_provice = (TextView) findViewById(R.id.tv_provice);
    findViewById(R.id.tv_zhuce_queding).setOnClickListener(this);
    findViewById(R.id.r_denglu).setOnClickListener(this);
    findViewById(R.id.r_new_xieyi).setOnClickListener(this);
    final CheckBox checkBox = (CheckBox) findViewById(R.id.cb_reg);
    final CheckBox checkBox1 = (CheckBox) findViewById(R.id.cb_new_reg);
    final CheckBox checkBox2 = (CheckBox) findViewById(R.id.cb_reg_chaoji);

    // Each listener copies the checked state straight into its flag, so Next reads the tick state
    // without touching the views.
    checkBox2.setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
              ischeck2 = true;
            } else {
              ischeck2 = false;
            }
          }
        });

    checkBox1.setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
              ischeck1 = true;
            } else {
              ischeck1 = false;
            }
          }
        });
    checkBox.setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
              ischeck = true;
            } else {
              ischeck = false;
            }
          }
        });
    imageLoder = ILUtil.getImageLoder();
    // Loading, empty and failed images all fall back to the same placeholder; RGB_565 uses two
    // bytes per pixel instead of the four of ARGB_8888.
    options =
        new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.moren) // 设置图片在加载过程中显示的图片
            .showImageForEmptyUri(R.mipmap.moren) // 空的URL
            .showImageOnFail(R.mipmap.moren) // 下载失败时的图片
            .cacheInMemory(true) // 内存存储
            .cacheOnDisc(true) // 硬盘存储
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    setData();
  }

  /**
   * Refills the form from the process-wide draft that common saves. Each field is copied only when
   * non-empty, and the region is restored only when province is set, bringing city and area along
   * with it. A restored photo path also marks that side as uploaded and shows its delete button.
   */
  public void setData() {
    if (!TextUtils.isEmpty(Constans.saveSaleBean.name)) {
      et_name.setText(Constans.saveSaleBean.name);
    }
    if (!TextUtils.isEmpty(Constans.saveSaleBean.provice)) {
      provice = Constans.saveSaleBean.provice;
      city = Constans.saveSaleBean.city;
      area = Constans.saveSaleBean.area;
      tv_provice.setText(
          Constans.saveSaleBean.provice
              + " "
              + Constans.saveSaleBean.city
              + " "
              + Constans.saveSaleBean.area);
    }
    if (!TextUtils.isEmpty(Constans.saveSaleBean.address)) {
      et_detail_address.setText(Constans.saveSaleBean.address);
    }
    if (!TextUtils.isEmpty(Constans.saveSaleBean.code)) {
      edt_tuijianma.setText(Constans.saveSaleBean.code);
    }
    if (!TextUtils.isEmpty(Constans.saveSaleBean.Zpic)) {
      pic_zheng = Constans.saveSaleBean.Zpic;
      iv_delete_left.setVisibility(View.VISIBLE);
      imageLoder.displayImage(MyUtils.getImage(Constans.saveSaleBean.Zpic), iv, options);
    }
    if (!TextUtils.isEmpty(Constans.saveSaleBean.Fpic)) {
      pic_fan = Constans.saveSaleBean.Fpic;
      iv_delete_right.setVisibility(View.VISIBLE);
      imageLoder.displayImage(MyUtils.getImage(pic_fan), iv1, options);
    }
  }

  /**
   * paths is the camera's target file on pre-N devices, or the file resolved from a gallery Uri;
   * fileName is the cache file name used on N and later. Both are set before the camera starts and
   * read back in onActivityResult.
   */
  private String paths, fileName;

  /**
   * Handles every click wired in initUI; each of the three agreement rows opens MyWebView with a
   * title, a page URL and type 0.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ima_title_back:
        common();
        break;
      case R.id.r_new_xieyi:
        Intent intent = new Intent(this, MyWebView.class);
        intent.putExtra("title", "云账户共享经济合作伙伴协议");
        intent.putExtra("url", "http://app.example/treaty/cloudProtocol.html");
        intent.putExtra("type", "0");
        startActivity(intent);
        break;
      case R.id.r_denglu:
        startActivity(new Intent(BusinessActivity.this, LoginActivity.class));
        finish();
        break;
      // Deleting a side only forgets its server path and restores the placeholder icon, so the
      // next tap on that side opens the picker again.
      case R.id.iv_delete_left:
        pic_zheng = "";
        iv_delete_left.setVisibility(View.GONE);
        iv.setImageResource(R.mipmap.zhuczhe_icon);
        break;
      case R.id.iv_delete_right:
        pic_fan = "";
        iv_delete_right.setVisibility(View.GONE);
        iv1.setImageResource(R.mipmap.zhuczhaop_icon);
        break;
      // With a front path already uploaded, the tap previews it full screen by prefixing the
      // upload base URL. Otherwise it records flag 0 and shows the camera/gallery popup at the
      // bottom.
      case R.id.r_zhengmian:
        if (!TextUtils.isEmpty(pic_zheng)) {
          urls = new String[1];
          urls[0] = "http://app.example:8118/upload/" + pic_zheng;
          Intent intent1 = new Intent(BusinessActivity.this, ImagePagerActivity.class);
          intent1.putExtra("image_urls", urls);
          intent1.putExtra("image_index", 0);
          startActivity(intent1);
        } else {
          flag = 0;
          creatPop("拍照", "相册");
          mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
        break;
      // Same as the front side, but for the back image and with flag 1.
      case R.id.r_fanmian:
        if (!TextUtils.isEmpty(pic_fan)) {
          urls = new String[1];
          urls[0] = "http://app.example:8118/upload/" + pic_fan;
          Intent intent1 = new Intent(BusinessActivity.this, ImagePagerActivity.class);
          intent1.putExtra("image_urls", urls);
          intent1.putExtra("image_index", 0);
          startActivity(intent1);
        } else {
          flag = 1;
          creatPop("拍照", "相册");
          mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
        break;
      // The region picker answers through onActivityResult with request code 1.
      case R.id.rl_select_address:
        Intent intent1 = new Intent(BusinessActivity.this, SelectPlaceActivity.class);
        startActivityForResult(intent1, 1);
        break;
      case R.id.tv_zhuce_queding:
        // Next runs only when MyUtils.ResClick returns true.
        if (MyUtils.ResClick()) {
          Next();
        }
        break;
      case R.id.r_xieyi:
        Intent xieyiIntent = new Intent(BusinessActivity.this, MyWebView.class);
        xieyiIntent.putExtra("title", "合包弹商城用户服务协议");
        xieyiIntent.putExtra("url", "http://app.example/treaty/mallProtocol.html");
        xieyiIntent.putExtra("type", "0");
        startActivity(xieyiIntent);
        break;
      case R.id.r_xieyi_chaoji:
        Intent intent2 = new Intent(BusinessActivity.this, MyWebView.class);
        intent2.putExtra("title", "超级业务合作协议");
        intent2.putExtra("url", "http://app.example/treaty/superProtoco.html");
        intent2.putExtra("type", "0");
        startActivity(intent2);
        break;
    }
  }

  /**
   * Adds the image file under "file" and posts it to the thumbnail upload endpoint, with REQCODE
   * as the reply key. For 4 (front) or 5 (back) it also sends the side's current path as
   * oldUrlPath when one exists. Example: a second front photo while pic_zheng is set sends both
   * values, and case 4 of the reply then overwrites pic_zheng.
   */
  private void Sumbitpic(String paths, int REQCODE) {
    MyPostUtil instance = MyUtils.creat();
    instance.pF("file", MyUtils.getImageFileFromPath(paths));
    if (REQCODE == xiangji1) {
      if (!TextUtils.isEmpty(pic_zheng)) {
        instance.pS("oldUrlPath", pic_zheng);
      }
    } else if (REQCODE == xiangji2) {
      if (!TextUtils.isEmpty(pic_fan)) {
        instance.pS("oldUrlPath", pic_fan);
      }
    }
    instance.post(Constans.thumbnailImageup, this, REQCODE, this, true);
  }

  //创建弹出
  private void creatPop(String tv1, String tv2) {
    // Builds a new popup on every call and stores it in mPopupWindow, which the caller shows right
    // after. The listeners read flag at tap time, so the front side maps to codes 4 and 6 and the
    // back side to 5 and 7.
    View popupView = getLayoutInflater().inflate(R.layout.sex_popupwindows, null);
    TextView textView1 = (TextView) popupView.findViewById(R.id.item_popupwindows_camera);
    TextView textView2 = (TextView) popupView.findViewById(R.id.item_popupwindows_Photo);
    TextView textView3 = (TextView) popupView.findViewById(R.id.tv_meo);
    textView1.setText(tv1);
    textView2.setText(tv2);
    // The heading text is changed only when the first item carries the camera label.
    if (tv1.equals("拍照")) {
      textView3.setText("选择");
    }

    popupView
        .findViewById(R.id.item_popupwindows_camera)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (flag == 0) {
                  permissionCamera(xiangji1); //拍照返回值
                } else {
                  permissionCamera(xiangji2); //拍照返回值
                }
                mPopupWindow.dismiss();
              }
            });
    popupView
        .findViewById(R.id.item_popupwindows_Photo)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (flag == 0) {
                  permissionPoto(xiangce1); //相册返回值
                } else {
                  permissionPoto(xiangce2); //相册返回值
                }
                mPopupWindow.dismiss();
              }
            });
    popupView
        .findViewById(R.id.item_popupwindows_cancel)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                mPopupWindow.dismiss();
              }
            });


    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and true makes the popup
    // focusable. The background drawable is set so that a touch outside can dismiss it.
    mPopupWindow = new PopupWindow(popupView, -1, -2, true);
    mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    mPopupWindow.setAnimationStyle(R.style.MyPopAnimation3);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Code 1 is the region picker; the three returned names are stored and shown joined by single
    // spaces.
    if (requestCode == 1 && resultCode == RESULT_OK) {
      provice = data.getStringExtra("pnm").toString();
      city = data.getStringExtra("cnm").toString();
      area = data.getStringExtra("anm").toString();
      tv_provice.setText(provice + " " + city + " " + area);
    }


    // Camera results need paths to have been set by permissionCamera. On N and later the photo was
    // written to the external cache under fileName, so paths is switched to that file before the
    // upload; older versions upload the DIR_IMAGE file.
    if (requestCode == xiangji1) {
      if (!TextUtils.isEmpty(paths) && resultCode == RESULT_OK) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          File file = new File(getExternalCacheDir() + "/" + fileName);
          FileProvider.getUriForFile(this, "com.taltevio.app.fileprovider", file);
          paths = "" + file;
        }
        Sumbitpic(paths, 4);
      }
    } else if (requestCode == xiangji2) {
      if (!TextUtils.isEmpty(paths) && resultCode == RESULT_OK) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          File file = new File(getExternalCacheDir() + "/" + fileName);
          FileProvider.getUriForFile(this, "com.taltevio.app.fileprovider", file);
          paths = "" + file;
        }
        Sumbitpic(paths, 5);
      }
    } else if (requestCode == xiangce1) {
      // Gallery results: from API 20 the Uri is resolved to a file path directly, and below that
      // only Uris whose content type starts with image are accepted. Either way the upload uses 4
      // or 5, the same codes as the camera, so the reply updates the matching side.
      if (resultCode == RESULT_OK) {
        Uri uri = data.getData();
        if (mIsKitKat) {
          paths = MyUtils.getRealFilePath(this, uri);
          MyUtils.getImageFileFromPath(paths);
          Sumbitpic(paths, 4);
        } else {
          String type = getContentResolver().getType(uri);
          if (!TextUtils.isEmpty(type) && type.startsWith("image")) {
            paths = MyUtils.UriString(uri, this);
            MyUtils.getImageFileFromPath(paths);
            Sumbitpic(paths, 4);
          }
        }
      }
    } else if (requestCode == xiangce2) {
      if (resultCode == RESULT_OK) {
        Uri uri = data.getData();
        if (mIsKitKat) {
          paths = MyUtils.getRealFilePath(this, uri);
          MyUtils.getImageFileFromPath(paths);
          Sumbitpic(paths, 5);
        } else {
          String type = getContentResolver().getType(uri);
          if (!TextUtils.isEmpty(type) && type.startsWith("image")) {
            paths = MyUtils.UriString(uri, this);
            MyUtils.getImageFileFromPath(paths);
            Sumbitpic(paths, 5);
          }
        }
      }
    }


    // Every result is still passed to the superclass after the local handling.
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Requests storage and camera permissions through requestRunPermisssion. Only onGranted starts
   * the capture, and onDenied shows one toast for each denied permission.
   */
  private void permissionCamera(final int REQCODE) {
    requestRunPermisssion(
        new String[] {
          Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE,
          Manifest.permission.CAMERA
        },
        new PermissionListener() {
          @Override
          public void onGranted() {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            new File(Constans.DIR_IMAGE).mkdirs(); // 创建照片的存储目录
            // A millisecond timestamp gives each capture a new file name; paths records it for
            // onActivityResult.
            File file = new File(Constans.DIR_IMAGE, "" + System.currentTimeMillis() + ".jpg");
            paths = file.getPath();
            Uri filePath = Uri.fromFile(file);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
              fileName = "" + System.currentTimeMillis() + ".jpg";
              file = new File(getExternalCacheDir(), fileName);
              Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
              Uri content =
                  FileProvider.getUriForFile(
                      BusinessActivity.this, "com.taltevio.app.fileprovider", file);
              camera.putExtra(MediaStore.EXTRA_OUTPUT, content);
              startActivityForResult(camera, REQCODE);
            } else {
              intent.putExtra(MediaStore.EXTRA_OUTPUT, filePath);
              startActivityForResult(intent, REQCODE);
            }
          }


          @Override
          public void onDenied(List<String> deniedPermission) {
            for (String permission : deniedPermission) {
              ToastUtils.showCustomToast(BusinessActivity.this, "被拒绝的权限：" + permission);
            }
          }
        });
  }

  /**
   * Needs only the storage permissions; on grant, MyUtils.doPickPhotoFromGallery receives REQCODE
   * 6 or 7, which onActivityResult uses to tell the two sides apart.
   */
  public void permissionPoto(final int REQCODE) {

    requestRunPermisssion(
        new String[] {
          Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        },
        new PermissionListener() {
          @Override
          public void onGranted() {
            MyUtils.doPickPhotoFromGallery(REQCODE, BusinessActivity.this);
          }

          @Override
          public void onDenied(List<String> deniedPermission) {
            for (String permission : deniedPermission) {
              ToastUtils.showCustomToast(BusinessActivity.this, "被拒绝的权限：" + permission);
            }
          }
        });
  }

  /**
   * Checks the form in a fixed order and stops at the first missing item with a toast: name,
   * region label, street address, front photo, back photo, then the three agreements. list is
   * cleared first so a repeated submit never carries entries from an earlier attempt. Example:
   * with both photos present but the first agreement unticked, list holds type 1 and type 2
   * entries and no request is sent.
   */
  private void Next() {
    list.clear();
    if (TextUtils.isEmpty(et_name.getText().toString())) {
      ToastUtils.showCustomToast(this, "真实姓名");
      return;
    } else if (TextUtils.isEmpty(tv_provice.getText().toString())) {
      ToastUtils.showCustomToast(this, "请选择省/市/区！");
      return;
    } else if (TextUtils.isEmpty(et_detail_address.getText().toString())) {
      ToastUtils.showCustomToast(this, "请填写详细地址！");
      return;
    } else if (TextUtils.isEmpty(pic_zheng)) {
      ToastUtils.showCustomToast(this, "请上传身份证正面!");
      return;
    } else {
      RegisterPicBean picBean = new RegisterPicBean();
      picBean.setType(1);
      picBean.setPicAddress(pic_zheng);
      list.add(picBean);
    }
    if (TextUtils.isEmpty(pic_fan)) {
      ToastUtils.showCustomToast(this, "请上传身份证反面!");
      return;
    } else {
      RegisterPicBean picBean = new RegisterPicBean();
      picBean.setType(2);
      picBean.setPicAddress(pic_fan);
      list.add(picBean);
    }
    if (!ischeck1) {
      ToastUtils.showCustomToast(this, "请同意云账户共享经济合作伙伴协议!");
      return;
    }
    //合包弹商城用户服务协议
    if (!ischeck) {
      ToastUtils.showCustomToast(this, "请同意合包弹商城用户服务协议!");
      return;
    }
    if (!ischeck2) {
      ToastUtils.showCustomToast(this, "请同意超级业务合作协议!");
      return;
    }

    // The referral code may be empty; the password is MD5-hashed here before it is sent.
    String code = edt_tuijianma.getText().toString();
    String hex_md5 = MD5.hex_md5(psw);
    getJson(phone, hex_md5, yzm, code);
  }


  /**
   * Photo entries serialized as picList, type 1 for the front and type 2 for the back, rebuilt on
   * every call to Next.
   */
  List<RegisterPicBean> list = new ArrayList<>();

  /**
   * Posts the registration form to salesRegister with reply code 2. Here code carries the phone
   * verification code, pre carries the referral code and picList is list serialized as JSON.
   */
  private void getJson(String phone, String psw, String yzm, String code) {
    MyPostUtil instance = MyUtils.creat();
    instance.pS("phone", phone);
    instance.pS("password", psw);
    instance.pS("code", yzm);
    instance.pS("memcachedId", yzxlh);
    instance.pS("province", provice);
    instance.pS("city", city);
    instance.pS("area", area);
    instance.pS("pre", code);
    instance.pS("picList", JSON.toJSONString(list));
    instance.pS("salesName", et_name.getText().toString());
    instance.pS("address", et_detail_address.getText().toString());
    instance.post(Constans.salesRegister, BusinessActivity.this, 2, this, true);
  }

  /**
   * Fetches a token session id; case 36 of the reply stores obj into formuuid when success is
   * true.
   */
  private void getRadmon() {
    MyPostUtil instance = MyUtils.creat();
    instance.post(Constans.getTokenSessioId, BusinessActivity.this, 36, this, false);
  }

  private String formuuid;

  /**
   * Routes every network reply by the request code it was posted with; an empty reply is dropped
   * without any message.
   */
  @Override
  public void returnJsonResult(String result, int REQCODE) {
    if (MyUtils.isEmptyString(result)) {
      return;
    }
    switch (REQCODE) {
      case 36:
        try {
          JSONObject jsonObject = new JSONObject(result);
          if (jsonObject.getBoolean("success")) {
            formuuid = jsonObject.getString("obj");
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      // Registration reply: code 10000 opens LoginActivity, shows the server message and closes
      // this screen; any other code only shows the message.
      case 2:
        try {
          JSONObject jsonObject = new JSONObject(result);
          if (jsonObject.getString("code").equals("10000")) {
            startActivity(new Intent(this, LoginActivity.class));
            ToastUtils.showCustomToast(this, "" + jsonObject.getString("message"));
            finish();
          } else {
            ToastUtils.showCustomToast(this, "" + jsonObject.getString("message"));
          }
        } catch (JSONException e) {
          ToastUtils.showCustomToast(this, "获取数据失败!");
        }
        break;
      // Login reply: status 0 stores the token, both ids, type and level in SPUtils, sets the push
      // alias to the user id, resumes push and opens HomeActivity. Status 1 and 2 show fixed
      // messages, and any other status shows msg.
      case 3:
        try {
          JSONObject json = new JSONObject(result);
          String status = json.getString("status");
          if (status.equals("0")) {
            //token
            SPUtils.setValues("token", json.getString("token"));
            JSONObject userOBJ = json.getJSONObject("user");
            JSONObject usrOBJ = json.getJSONObject("Usr");
            SPUtils.setValues("usrId", userOBJ.getString("userId"));
            SPUtils.setValues("id", userOBJ.getString("id"));
            SPUtils.setValues("type", usrOBJ.getString("type"));
            SPUtils.setValues("level", json.getString("level"));
            Intent intent = new Intent(this, HomeActivity.class);
            Comment.getInstance(this).setAlias(userOBJ.getString("userId"));
            SPUtils.setValues("phone", phone);
            JPushInterface.resumePush(getApplicationContext());
            startActivity(intent);
            finish();
          } else {
            if (status.equals("1")) {
              ToastUtils.showCustomToast(this, "用户不存在");
            } else if (status.equals("2")) {
              ToastUtils.showCustomToast(this, "密码错误");
            } else {
              ToastUtils.showCustomToast(this, json.getString("msg"));
            }
          }


        } catch (JSONException e) {
          ToastUtils.showCustomToast(this, "获取数据失败!");
        }
        break;
      // Upload replies for the front (4) and back (5) sides. On code 10000, data is the stored
      // path: it replaces that side's path, is displayed, and makes the delete button visible. A
      // parse error or any other code shows an upload-failed toast and keeps the old path.
      case 4:
        try {
          JSONObject jsonObject = new JSONObject(result);
          if (jsonObject.getString("code").equals("10000")) {
            pic_zheng = jsonObject.getString("data");
            imageLoder.displayImage(
                MyUtils.getImage(jsonObject.getString("data")), iv, options);
            iv_delete_left.setVisibility(View.VISIBLE);
          } else {
            ToastUtils.showCustomToast(this, "上传失败!");
          }
        } catch (Exception e) {
          e.printStackTrace();
          ToastUtils.showCustomToast(this, "上传失败!");
        }
        break;
      case 5:
        try {
          JSONObject jsonObject = new JSONObject(result);
          if (jsonObject.getString("code").equals("10000")) {
            pic_fan = jsonObject.getString("data");
            imageLoder.displayImage(
                MyUtils.getImage(jsonObject.getString("data")), iv1, options);
            iv_delete_right.setVisibility(View.VISIBLE);
          } else {
            ToastUtils.showCustomToast(this, "上传失败!");
          }
        } catch (Exception e) {
          e.printStackTrace();
          ToastUtils.showCustomToast(this, "上传失败!");
        }
        break;
    }
  }

  /**
   * Logs in with the intent's phone and the MD5-hashed password; case 3 handles the reply.
   */
  private void denglu() {
    MyPostUtil instance = MyUtils.creat();
    instance.pS("phone", phone);
    instance.pS("password", MD5.hex_md5(psw));
    instance.post(Constans.Login, this, 3, this, false);
  }

  /**
   * Agreement flags mirrored from the checkboxes. They start false, so all three boxes must be
   * ticked before Next submits.
   */
  private boolean ischeck, ischeck1, ischeck2;
  private TextView tv_xieyi;
  /**
   * One-element array handed to ImagePagerActivity to preview a single ID side.
   */
  String[] urls;


  /**
   * Back-key presses are consumed and routed to common, so the save prompt appears there too.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      common();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Clears the shared draft first, so it survives only if the save callback fills it again. When
   * every field and both photo paths are empty, the screen simply closes. Otherwise a save prompt
   * appears, and its result callback copies the current form and photo paths into the draft before
   * finishing.
   */
  public void common() {
    Constans.saveSaleBean.name = "";
    Constans.saveSaleBean.provice = "";
    Constans.saveSaleBean.code = "";
    Constans.saveSaleBean.city = "";
    Constans.saveSaleBean.area = "";
    Constans.saveSaleBean.address = "";
    Constans.saveSaleBean.Fpic = "";
    Constans.saveSaleBean.Zpic = "";
    if (TextUtils.isEmpty(et_name.getText().toString())
        && TextUtils.isEmpty(tv_provice.getText().toString())
        && TextUtils.isEmpty(et_detail_address.getText().toString())
        && TextUtils.isEmpty(edt_tuijianma.getText().toString())
        && TextUtils.isEmpty(pic_fan)
        && TextUtils.isEmpty(pic_zheng)) {
      finish();
    } else {
      DialogUtil.creatiShiDialog_save(
          this,
          "温馨提示",
          "是否保存",
          new DialogUtil.ResultListener() {
            @Override
            public void result(Object o) {
              Constans.saveSaleBean.name = et_name.getText().toString();
              Constans.saveSaleBean.provice = provice;
              Constans.saveSaleBean.code = edt_tuijianma.getText().toString();
              Constans.saveSaleBean.city = city;
              Constans.saveSaleBean.area = area;
              Constans.saveSaleBean.address = et_detail_address.getText().toString();
              Constans.saveSaleBean.Fpic = pic_fan;
              Constans.saveSaleBean.Zpic = pic_zheng;
              finish();
            }
          });
    }
  }
}
