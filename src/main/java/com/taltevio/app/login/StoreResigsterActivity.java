/*
 * Gathers a new shop's contact name, region, street address and map location, and posts them with
 * the credentials from the previous step to the shop-registration endpoint. initUI reads the
 * intent extras, wires the views and restores any saved draft. The region picker (request 1) and
 * map picker (request 8) return values that onActivityResult stores in fields, which Next
 * validates and sends with response tag 6. returnJsonResult switches on that tag; code "10000"
 * closes this screen and the first registration screen. Leaving through back or the title arrow
 * goes through common, which can save a draft into Constans.saveStoreBean.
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
import android.view.ViewGroup;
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
import com.taltevio.app.map.Selcet_Map_Activity;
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

//商铺注册
public class StoreResigsterActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    EditText et_linkmen;
    EditText et_detail_address;
    TextView tv_provice;
    TextView tv_dingwei;
    private TextView tv_xieyi;
    private EditText edt_tuijianma;
    private String store_name;
    private RelativeLayout rl_select_addres;
    /**
     * Region parts start as empty strings, so the map query built in onClick never contains "null"
     * before a region is picked. They are filled by the region picker result or by a restored
     * draft.
     */
    private String provice = "";
    private String city = "";
    private String area = "";
    /**
     * Mirrors the agreement checkbox. Next refuses to submit while it is false.
     */
    private boolean ischeck;
    private String mapaddress;
    /**
     * Set only from the map picker result (request 8), together with mapaddress. Next sends them
     * as longitude and latitude.
     */
    private String lat, lon;
    /**
     * Name of the photo file the camera writes into the external cache directory on API 24 and
     * above. onActivityResult rebuilds the full path from it.
     */
    private String fileName;
    /**
     * Path of the most recent photo from the camera or gallery. The camera flow sets it before
     * launching, and onActivityResult may overwrite it.
     */
    private String paths;
    private static final int REQ_CODE_PERMISSION = 0X1111;
    /**
     * Request codes 4 and 5 are camera front/back, and 6 and 7 are gallery front/back. They differ
     * from 1 and 8 so onActivityResult can tell every result apart.
     */
    private int xiangji1 = 4;
    private int xiangji2 = 5;
    private int xiangce1 = 6;
    private int xiangce2 = 7;
    /**
     * Picks which pair of request codes the photo popup uses.
     */
    private int flag = 0;//0是正面  1是反面
    /**
     * True from API 20 (KITKAT_WATCH) upward. It selects how a gallery Uri is turned into a file
     * path.
     */
    final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
    /**
     * Values carried over from the previous registration step. psw is MD5-hashed before it is
     * sent, both for registration and for login.
     */
    private String yzm,psw,yzxlh,shopTypeId,phone;
    private PopupWindow mPopupWindow;
    TextView tv_store_name,tv_store_label;
    RelativeLayout r_zhengmian;
    RelativeLayout r_fanmian;
    /**
     * Serialized with fastjson into the picList parameter in Next.
     */
    List<RegisterPicBean> list = new ArrayList<>();
    private ImageLoader imageLoder;
    private DisplayImageOptions options;
    /**
     * Static handle assigned in onCreate so other screens can reach this instance. It matches the
     * StoreOneResigsterActivity handle that case 6 uses to finish that screen.
     */
    public static StoreResigsterActivity storeResigsterActivity;
    RelativeLayout r_denglu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_resigster);
        storeResigsterActivity=this;
        initUI();

    }

    /**
     * Extras that are missing come back as null and are passed on unchanged.
     */
    private void initUI() {
        yzm=getIntent().getStringExtra("yzm");
        psw=getIntent().getStringExtra("psw");
        yzxlh=getIntent().getStringExtra("yzxlh");
        shopTypeId=getIntent().getStringExtra("shopTypeId");
        store_name=getIntent().getStringExtra("store_name");
        phone=getIntent().getStringExtra("phone");
        ImageView ima_title_back = (ImageView) findViewById(R.id.ima_title_back);
        ima_title_back.setOnClickListener(this);
        TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
        tv_store_name=(TextView)findViewById(R.id.tv_store_name);
        tv_store_label=(TextView)findViewById(R.id.tv_store_label);
        tv_store_name.setText(store_name);
        tv_store_label.setText(getIntent().getStringExtra("shopTypeName"));
        tv_titleitem.setText("店铺注册");
        et_linkmen = (EditText) findViewById(R.id.et_linkmen);
        RelativeLayout r_xieyi=(RelativeLayout)findViewById(R.id.r_xieyi);
        r_xieyi.setOnClickListener(this);
        edt_tuijianma = (EditText) findViewById(R.id.edt_tuijianma);
        et_detail_address = (EditText) findViewById(R.id.et_detail_address);
        rl_select_addres = (RelativeLayout) findViewById(R.id.rl_select_address);
        rl_select_addres.setOnClickListener(this);
        tv_provice = (TextView) findViewById(R.id.tv_provice);
        tv_dingwei = (TextView) findViewById(R.id.tv_dingwei);
        findViewById(R.id.tv_zhuce_queding).setOnClickListener(this);
        findViewById(R.id.r_denglu).setOnClickListener(this);
        final CheckBox cb_reg = (CheckBox) findViewById(R.id.cb_reg);
        findViewById(R.id.iv_diingwei).setOnClickListener(this);
        cb_reg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ischeck = true;
                } else {
                    ischeck = false;
                }
            }
        });
        // Each image state (loading, empty Uri, failure) shows the moren placeholder. RGB_565
        // stores 2 bytes per pixel instead of the 4 of ARGB_8888.
        imageLoder= ILUtil.getImageLoder();
        //显示图片的配置
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.moren)
                .showImageForEmptyUri(R.mipmap.moren)
                .showImageOnFail(R.mipmap.moren)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Location and phone-state permissions are requested up front for the map picker. The
        // draft is restored last, after every view has been looked up.
        permission();
        setData();
    }
    /**
     * Copies each non-empty draft field back into the form. The three region parts are restored
     * only when the province is non-empty, and go into both the fields and the label, e.g. "P C
     * A". This lets Next send a restored region without it being picked again.
     */
    public void setData(){
        if (!TextUtils.isEmpty(Constans.saveStoreBean.name)){
            et_linkmen.setText(Constans.saveStoreBean.name);
        }
        if (!TextUtils.isEmpty(Constans.saveStoreBean.provice)){
            provice=Constans.saveStoreBean.provice;
            city=Constans.saveStoreBean.city;
            area=Constans.saveStoreBean.area;
            tv_provice.setText(Constans.saveStoreBean.provice+" "+Constans.saveStoreBean.city+" "+Constans.saveStoreBean.area);
        }
        if (!TextUtils.isEmpty(Constans.saveStoreBean.address)){
            et_detail_address.setText(Constans.saveStoreBean.address);
        }
        if (!TextUtils.isEmpty(Constans.saveStoreBean.code)){
            edt_tuijianma.setText(Constans.saveStoreBean.code);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                common();
                break;
            case R.id.tv_zhuce_queding:
                Next();
                break;
            case R.id.rl_select_address:
                // Request code 1 routes the picker's result to the region branch of
                // onActivityResult.
                Intent intent = new Intent(this, SelectPlaceActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.iv_diingwei:
                //选择
                Intent mapIntent = new Intent(this, Selcet_Map_Activity.class);
                // The region and detail address are joined without separators under the key
                // "datail". For example, P, C, A and "12 Road" become "PCA12 Road".
                mapIntent.putExtra("datail", provice + city + area + et_detail_address.getText().toString());
                startActivityForResult(mapIntent, 8);
                break;
            // finish removes this screen, so back from the login screen does not return here.
            case R.id.r_denglu:
                Intent intent1=new Intent(this,LoginActivity.class);
                startActivity(intent1);
                finish();
                break;
            case R.id.r_xieyi:
                Intent intent2=new Intent(this,MyWebView.class);
                intent2.putExtra("title","示例商城用户服务协议");
                intent2.putExtra("url","http://mall.example/treaty/mallProtocol.html");
                intent2.putExtra("type","0");
                startActivity(intent2);
                break;
            case R.id.r_zhengmian:
                // flag must be set before creatPop, because the popup's handlers read it when
                // tapped.
                flag=0;
                creatPop("拍照", "相册");
                mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.r_fanmian:
                flag=1;
                creatPop("拍照", "相册");
                mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    /**
     * Builds a fresh popup on every call and replaces mPopupWindow. Its camera and gallery items
     * choose request code 4/5 or 6/7 from flag, and every item dismisses the popup.
     */
    private void creatPop(String xiangji, String xiangce) {
        View view = getLayoutInflater().inflate(R.layout.sex_popupwindows, null);
        TextView photo = (TextView) view.findViewById(R.id.item_popupwindows_camera);
        TextView tji = (TextView)view.findViewById(R.id.item_popupwindows_Photo);
        TextView tv_meo = (TextView)view.findViewById(R.id.tv_meo);
        photo.setText(xiangji);
        tji.setText(xiangce);
        // The memo text is changed only when the first label is the camera label.
        if (xiangji.equals("拍照")){
            tv_meo.setText("选择");
        }
        view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag==0){
                    permissionCamera(xiangji1);
                }else {
                    permissionCamera(xiangji2);
                }

                mPopupWindow.dismiss();
            }
        });
        view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag==0){
                    permissionPoto(xiangce1);
                }else {
                    permissionPoto(xiangce2);
                }
                mPopupWindow.dismiss();
            }
        });
        view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.MyPopAnimation3);
    }

    /**
     * Results not equal to RESULT_OK leave every field unchanged. Each picker must return all its
     * extras: getStringExtra gives null for a missing one, and toString on null throws.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 8 && resultCode == RESULT_OK) {
            mapaddress = data.getStringExtra("address").toString();
            lat = data.getStringExtra("lat").toString();
            lon = data.getStringExtra("lon").toString();
            tv_dingwei.setText(mapaddress);
        }

        if (requestCode == 1 && resultCode == RESULT_OK) {
            provice = data.getStringExtra("pnm").toString();
            city = data.getStringExtra("cnm").toString();
            area = data.getStringExtra("anm").toString();
            tv_provice.setText(provice + " " + city + " " + area);

        }
        // Camera results carry no data Intent. On API 24 and above, paths is replaced by the
        // cache-directory file named fileName, because the camera wrote there instead of the
        // Constans.DIR_IMAGE path recorded before launch. Below API 24, paths keeps that earlier
        // value.
        if (requestCode == xiangji1) {
            if (!TextUtils.isEmpty(paths) && resultCode == RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File file = new File(getExternalCacheDir() + "/" + fileName);

                    //获取fileProvider类型的uri
                    FileProvider.getUriForFile(this, "com.taltevio.app.fileprovider", file);
                    paths = file + "";
                }
            }
        } else if (requestCode == xiangji2) {
            if (!TextUtils.isEmpty(paths) && resultCode == RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File file = new File(getExternalCacheDir() + "/" + fileName);
                    //获取fileProvider类型的uri
                    FileProvider.getUriForFile(this, "com.taltevio.app.fileprovider", file);
                    paths = file + "";

                }
            }
        } else if (requestCode == xiangce1) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                if (mIsKitKat) {
                    paths = MyUtils.getRealFilePath(this, uri);
                    MyUtils.getImageFileFromPath(paths);
                } else {
                    String type = getContentResolver().getType(uri);
                    if (!TextUtils.isEmpty(type) && type.startsWith("image")) {
                        paths = MyUtils.UriString(uri, this);
                        MyUtils.getImageFileFromPath(paths);
                    }
                }
            }
        } else if (requestCode == xiangce2) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                if (mIsKitKat) {
                    paths = MyUtils.getRealFilePath(this, uri);
                    MyUtils.getImageFileFromPath(paths);
                } else {
                    String type = getContentResolver().getType(uri);
                    if (!TextUtils.isEmpty(type) && type.startsWith("image")) {
                        paths = MyUtils.UriString(uri, this);
                        MyUtils.getImageFileFromPath(paths);
                    }
                }
            }
        }

        // super runs after every branch, so BaseActivity also sees each result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The parameter flag shadows the field and is the request code, 4 or 5. After storage and
     * camera permissions are granted, a timestamped .jpg path under Constans.DIR_IMAGE is recorded
     * in paths. Each denied permission gets its own toast.
     */
    private void permissionCamera(final int flag) {
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA

        };
        requestRunPermisssion(permissions, new PermissionListener() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                new File(Constans.DIR_IMAGE).mkdirs();
                File outputImage = new File(Constans.DIR_IMAGE, String.valueOf(System.currentTimeMillis()) + ".jpg");
                paths = outputImage.getPath();
                Uri uri = Uri.fromFile(outputImage);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
                    File outfile = new File(getExternalCacheDir(), fileName);
                    Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri imageUri = FileProvider.getUriForFile(StoreResigsterActivity.this, "com.taltevio.app.fileprovider", outfile);
                    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intentCamera, flag);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, flag);
                }
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                for (String permission : deniedPermission) {
                    ToastUtils.showCustomToast(StoreResigsterActivity.this, "被拒绝的权限：" + permission);
                }
            }
        });
    }

    /**
     * Needs only the storage permissions. The gallery is launched through MyUtils with the
     * caller's request code, 6 or 7, which comes back to onActivityResult.
     */
    public void permissionPoto(final int flag) {
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE

        };
        requestRunPermisssion(permissions, new PermissionListener() {
            @Override
            public void onGranted() {
               MyUtils.doPickPhotoFromGallery(flag, StoreResigsterActivity.this);
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                for (String permission : deniedPermission) {
                    ToastUtils.showCustomToast(StoreResigsterActivity.this, "被拒绝的权限：" + permission);
                }
            }
        });
    }

    /**
     * Checks run in order: contact, region label, detail address, map location, agreement. The
     * first failure shows a toast and returns. Contact and address fail when only whitespace,
     * since they are trimmed, but the map label is not trimmed. The recommendation code is
     * optional and is sent even when empty.
     */
    private void Next() {
        String name = et_linkmen.getText().toString();
        if (TextUtils.isEmpty(name.trim())) {
            ToastUtils.showCustomToast(this, "联系人不能为空！");
            return;
        }
        if (TextUtils.isEmpty(tv_provice.getText().toString().trim())) {
            ToastUtils.showCustomToast(this, "请选择省/市/区");
            return;
        }
        String details = et_detail_address.getText().toString();
        if (TextUtils.isEmpty(details.trim())) {
            ToastUtils.showCustomToast(this, "请填写详细地址");
            return;
        }
        if (TextUtils.isEmpty(tv_dingwei.getText().toString())){
            ToastUtils.showCustomToast(this,"请选择地址");
            return;
        }
        if(!ischeck){
            ToastUtils.showCustomToast(this,"请同意示例商城用户服务协议!");
            return;
        }

        String code = edt_tuijianma.getText().toString();
        String passw = MD5.hex_md5(psw);
        MyPostUtil util = MyUtils.creat();
        util.pS("dpName",store_name);
        util.pS("tel",phone);//店铺电话
        util.pS("address",details);//店铺地址
        util.pS("longitude",lon);//经度
        util.pS("latitude",lat);//纬度
        util.pS("city",city);//市
        util.pS("province",provice);//省
        util.pS("area",area);//区
        util.pS("mapAddress",mapaddress);//地图坐标的地址
        util.pS("shopTypeId",shopTypeId);//商铺类型id
        util.pS("password",passw);//密码
        util.pS("verCode",yzm);//验证码
        util.pS("linkmen",name);//联系人必填
        util.pS("pre",code);//推荐码
        util.pS("picList", JSON.toJSONString(list));//图片地址

        // Tag 6 routes the server's reply to case 6 of returnJsonResult.
        util.post(Constans.registerStore,this,6,this,true);

    }


    /**
     * num is the tag given to post: 6 for registration and 3 for the login in denglu. An empty
     * reply returns silently.
     */
    @Override
    public void returnJsonResult(String result, int num) {
        if(MyUtils.isEmptyString(result)){
            return;
        }
        switch (num){
            // A true "state" starts the login in denglu; otherwise the server's message is shown.
            case 2:
                try {
                    JSONObject obj = new JSONObject(result);
                    if(obj.getBoolean("state")){
                        denglu();
                    }else {
                        ToastUtils.showCustomToast(this,""+obj.getString("message"));
                    }
                }catch (JSONException e){
                    ToastUtils.showCustomToast(this,"获取数据失败!");
                }

                break;
            // Status "0" stores the token and userId. It then sets the push alias to the userId,
            // saves the phone, resumes push and opens HomeActivity. "1" and "2" show fixed
            // messages, and any other status shows the server's msg.
            case 3:
                try {
                    JSONObject obj = new JSONObject(result);
                    String status = obj.getString("status");
                    if (status.equals("0")) {//正常登陆
                        //保存
                        SPUtils.setValues("token", obj.getString("token"));
                        JSONObject obj1 = obj.getJSONObject("user");
                        SPUtils.setValues("usrId", obj1.getString("userId"));
                        Intent intent = new Intent(StoreResigsterActivity.this,HomeActivity.class);
                        //设置别名
                        Comment.getInstance(StoreResigsterActivity.this).setAlias(obj1.getString("userId"));
                        SPUtils.setValues("phone",phone);
                        JPushInterface.resumePush(getApplicationContext());
                        startActivity(intent);
                        finish();
                    }else if(status.equals("1")){
                        ToastUtils.showCustomToast(this,"用户不存在");
                    }else if(status.equals("2")){
                        ToastUtils.showCustomToast(this,"密码错误");
                    }else {
                        ToastUtils.showCustomToast(this,obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    ToastUtils.showCustomToast(this, "获取数据失败!");
                }
                break;
            // Only code "10000" counts as success. Any parse or lookup exception is just printed,
            // so the user sees no message.
            case 6:

                try {
                    JSONObject obj = new JSONObject(result);
                        String status = obj.getString("code");
                        if (status.equals("10000")) {
                            ToastUtils.showCustomToast(this, "店铺注册成功!");
                            // Relies on StoreOneResigsterActivity having set its static handle.
                            // Both screens are finished so the user lands past the registration
                            // flow.
                            StoreOneResigsterActivity.storeOneResigsterActivity.finish();
                            finish();

                        } else {
                            ToastUtils.showCustomToast(this, obj.getString("message"));
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    /**
     * Logs in with the same phone and MD5-hashed password used for registration, under tag 3.
     */
    private void denglu() {
        String passw = MD5.hex_md5(psw);

        MyPostUtil util = MyUtils.creat();
        util.pS("phone", phone);
        util.pS("password", passw);
        util.post(Constans.Login,this,3,this,true);//登陆

    }

    /**
     * Nothing extra is done on grant. The same toast is shown once per denied permission, so up to
     * three identical toasts can appear.
     */
    public void permission() {
        String[] needPermissions = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE
        };
        requestRunPermisssion(needPermissions, new PermissionListener() {
            @Override
            public void onGranted() {

            }
            @Override
            public void onDenied(List<String> deniedPermission) {
                for (String permission : deniedPermission) {
                    ToastUtils.showCustomToast(StoreResigsterActivity.this, "您拒绝定位权限,将影响您的地图功能!");
                }

            }

        });

    }
    /**
     * Back is caught on key down and sent through common so the save prompt can appear. Returning
     * true consumes the key, so the default finish does not run.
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
     * Calls MyUtils.ClearStore before checking the form. The screen closes at once when contact,
     * region, detail address and recommendation code are all empty; the map location is not part
     * of that test. Otherwise a dialog asks whether to save. Its callback copies those fields and
     * the region parts into Constans.saveStoreBean, which setData reads on the next visit, then
     * finishes. The map location and coordinates are not saved in the draft.
     */
    public void common(){
        MyUtils.ClearStore();
        et_linkmen.getText().toString();
        tv_provice.getText().toString();
        et_detail_address.getText().toString();
        edt_tuijianma.getText().toString();
        tv_dingwei.getText().toString();
            //如果有填写数据  提示是否保存
            if (TextUtils.isEmpty(et_linkmen.getText().toString())
                    &&TextUtils.isEmpty(tv_provice.getText().toString())
                    &&TextUtils.isEmpty(et_detail_address.getText().toString())
                    &&TextUtils.isEmpty(edt_tuijianma.getText().toString())){
                finish();

            }else {
                DialogUtil.creatiShiDialog_save(StoreResigsterActivity.this, "温馨提示", "是否保存", new DialogUtil.ResultListener() {
                    @Override
                    public void result(Object obj) {
                        Constans.saveStoreBean.name=et_linkmen.getText().toString();
                        Constans.saveStoreBean.provice=provice;
                        Constans.saveStoreBean.code=edt_tuijianma.getText().toString();
                        Constans.saveStoreBean.city=city;
                        Constans.saveStoreBean.area=area;
                        Constans.saveStoreBean.address=et_detail_address.getText().toString();

                        finish();
                    }
                });
            }

    }

}
