/*
 * Runs the first step of adding a store: it collects the store name, contact, type, phone number,
 * region, detailed address, map location, labels and, in some modes, a shopkeeper, then forwards
 * them all to AddSalesManStoreTwoActivity. onCreate binds the views, builds the store-type popup
 * and requests the type list; that network response arrives in returnJsonResult and fills the list
 * the popup's adapter reads. Each picker screen and each photo action returns through
 * onActivityResult, keyed by its request code, and stores its result in fields that Next later
 * reads. When the "flag" extra is "1", the confirm button first asks the server whether the phone
 * number is registered, and Next runs only from that callback.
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
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taltevio.app.Place.SelectPlaceActivity;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.LabelBean;
import com.taltevio.app.bean.StoreTypeBean;
import com.taltevio.app.bean.StoreTypeResult;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.map.Selcet_Map_Activity;
import com.taltevio.app.personal.EditorLabelActivity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.tool.PermissionListener;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network responses come back through returnJsonResult, tagged with the integer request code
 * passed to get or post, so each request's code must match a case in that switch.
 */
public class AddSalesManStoreOneActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {

    EditText et_store_name, et_link, et_detail_address, et_memo;
    TextView tv_type, tv_provice, tv_dingwei,tv_shopkeeper;
    RelativeLayout r_type, r_fanmian, r_zhengmian, rl_shopkeeper, rl_select_addres;
    private PopupWindow mPopupWindow;
    private EditText mUser;
    /**
     * paths is the file path of the latest captured or picked photo, mapaddress/lat/lon come from
     * the map picker, id/nickname from the shopkeeper picker, flag1 is the launching "flag" extra,
     * and phone is the last number read by a validation.
     */
    private String paths, mapaddress, lat, lon, id, nickname, flag1, phone;
    /**
     * Set only when a row in the type popup is clicked; it stays 0 until then.
     */
    private int shopTypeId;
    TextView tv_select_store_label;
    /**
     * Assigned in onCreate, so it points to the most recently created instance.
     */
    public static AddSalesManStoreOneActivity addSalesManStoreOneActivity;
    /**
     * These start empty rather than null, so string concatenation in the map picker extra and the
     * region text never produces the literal "null" before a region is chosen.
     */
    private String provice = "", city = "", area = "";
    /**
     * Request codes for camera (4, 5) and gallery (6, 7), one pair per image side; they must
     * differ from 1, 8, 10 and 99, which onActivityResult also handles.
     */
    private int xiangji1 = 4, xiangji2 = 5, xiangce1 = 6, xiangce2 = 7;
    /**
     * Set to 0 by an r_zhengmian click and 1 by an r_fanmian click, and read by the photo popup's
     * buttons to pick which request code to use.
     */
    private int flag = 0;
    /**
     * True on API 20 (KITKAT_WATCH) and above, and picks which MyUtils helper turns a gallery Uri
     * into a file path.
     */
    final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
    private static final int REQ_CODE_PERMISSION = 0x1111;
    /**
     * Filled by the type-list response (case 6) and read by TyeBaseAdpter for its rows.
     */
    List<StoreTypeBean> list = new ArrayList<>();
    /**
     * Store labels; they are sent to EditorLabelActivity, replaced by its result, and forwarded to
     * the next step.
     */
    private List<LabelBean> arr = new ArrayList<>();
    private ImageLoader imageLoder;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sales_man_store);
        addSalesManStoreOneActivity = this;
        initUI();
        createdialog();
        // getType runs last, after createdialog has created popupWindow, which the type row's
        // click handler dereferences.
        getType();
    }

    /**
     * 获取店铺类型
     */
    private void getType() {
        // An authenticated GET; request code 6 routes the response to case 6, where the result
        // list is appended to list.
        MyPostUtil util = MyUtils.creatGet();
        util.pS("token", SPUtils.getTK());
        util.get(Constans.getStoreTypeList, AddSalesManStoreOneActivity.this, 6, AddSalesManStoreOneActivity.this, true);
    }

    /**
     * 绑定控件，和一些初始化方法
     */
    private void initUI() {
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
        findViewById(R.id.r_address).setOnClickListener(this);
        // The launching Intent must supply "flag", because the equals calls below would throw on a
        // null value.
        flag1 = getIntent().getStringExtra("flag");


        // "0" selects one title; any other value, including "1", selects the first-time title.
        if (flag1.equals("0")){
            tv_titleitem.setText("添加店铺");
        }else {
            tv_titleitem.setText("首次添加店铺");
        }

        rl_shopkeeper = (RelativeLayout) findViewById(R.id.rl_shopkeeper);
        rl_shopkeeper.setOnClickListener(this);

        mUser = (EditText) findViewById(R.id.edt_zhuce_zhanghao);

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.r_xieyi);
        r_type = (RelativeLayout) findViewById(R.id.rl_select_store_type);
        tv_select_store_label = (TextView) findViewById(R.id.tv_select_store_label);
        et_store_name = (EditText) findViewById(R.id.et_store_name);
        et_link = (EditText) findViewById(R.id.et_link);
        et_detail_address = (EditText) findViewById(R.id.et_detail_address);
        et_memo = (EditText) findViewById(R.id.et_meno);
        findViewById(R.id.rl_select_store_label).setOnClickListener(this);
        tv_shopkeeper = (TextView) findViewById(R.id.tv_shopkeeper);
        tv_shopkeeper.setOnClickListener(this);

        rl_select_addres = (RelativeLayout) findViewById(R.id.rl_select_address);
        rl_select_addres.setOnClickListener(this);
        tv_provice = (TextView) findViewById(R.id.tv_provice);
        tv_type = (TextView) findViewById(R.id.tv_select_store_type);
        tv_dingwei = (TextView) findViewById(R.id.tv_dingwei);


        tv_dingwei.setOnClickListener(this);

        r_type.setOnClickListener(this);
        findViewById(R.id.tv_zhuce_queding).setOnClickListener(this);

        //图片加载器
        imageLoder = ILUtil.getImageLoder();
        //加载图片时的配置信息
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.moren)
                .showImageForEmptyUri(R.mipmap.moren)
                .showImageOnFail(R.mipmap.moren)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();



        // In mode "1" the shopkeeper row is hidden, so id is set only in other modes, and Next
        // forwards it only when flag1 is "0".
        if (flag1.equals("1")) {
            rl_shopkeeper.setVisibility(View.GONE);
        }else {
            rl_shopkeeper.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 验证手机号是否已被注册
     */
    private void getExistPhone() {
        String user = mUser.getText().toString().trim();
        // phone is assigned before validation, so it holds the entered text even when the checks
        // below reject it.
        phone=user;
        if (TextUtils.isEmpty(user)) {
            ToastUtils.showCustomToast(this, "手机号码不能为空！");
            return;
        }
        // Only the length is checked: a 10-character entry is rejected, but any 11-character text
        // passes, digits or not.
        if (user.length() != 11) {
            ToastUtils.showCustomToast(this, "请填写正确的手机号码！");
            return;
        }
        MyPostUtil util = MyUtils.creat();
        util.pS("phone", user);
        // Request code 10 routes the reply to case 10 of returnJsonResult, which calls Next only
        // when the server's data is true.
        util.post(Constans.getByPhone, AddSalesManStoreOneActivity.this, 10, AddSalesManStoreOneActivity.this, false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.r_denglu://登陆按钮
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.r_zhengmian://正面
                // flag must be set before the popup is shown, because its camera and album buttons
                // read it when clicked.
                flag = 0;
                // creatPop inflates a new view and replaces mPopupWindow on every click.
                creatPop("拍照", "相册");
                mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.r_fanmian://反面
                flag = 1;
                creatPop("拍照", "相册");
                mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.r_address://地址选择
                Intent intent = new Intent(this, Selcet_Map_Activity.class);
                // Gives the map picker the combined region and detail text as its starting
                // address; the result returns under request code 8.
                intent.putExtra("datail", provice + city + area + et_detail_address.getText().toString());
                startActivityForResult(intent, 8);
                break;
            case R.id.tv_zhuce_queding:
                // Nothing happens unless MyUtils.ResClick returns true.
                if (MyUtils.ResClick()) {
                    // In mode "1", Next runs only after the phone-check reply in returnJsonResult;
                    // in any other mode it runs at once.
                    if (flag1.equals("1")) {
                        getExistPhone();
                    } else {
                        Next();
                    }
                }
                break;
            case R.id.rl_shopkeeper:
                // Request code 10 here belongs to onActivityResult and does not clash with the
                // network request code 10, which goes through returnJsonResult.
                startActivityForResult(new Intent(this, SeachShopKeeperActivity.class), 10);
                break;
            case R.id.rl_select_store_type: //店铺类型
                // Returning while the popup is open keeps a second tap from showing it again.
                if (popupWindow.isShowing()) {
                    return;
                } else {
                    popupWindow.showAtLocation(r_type, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.rl_select_address://选择省市区
                startActivityForResult(new Intent(this, SelectPlaceActivity.class), 1);
                break;
            case R.id.rl_select_store_label://店铺标识
                Intent intent1 = new Intent(this, EditorLabelActivity.class);
                intent1.putExtra("type", "3");
                // The current labels are passed in so the editor starts from them; its result
                // comes back under code 99 and replaces arr.
                intent1.putExtra("list", (Serializable) arr);
                startActivityForResult(intent1, 99);
                break;
        }
    }


    private View viewType;
    ListView listView;
    TyeBaseAdpter tyeBaseAdpter;

    /**
     * 初始化 类型的POP 但是没有赋值
     */
    private void createdialog() {
        // Built once from onCreate; the popup's content is whatever list holds when its rows are
        // drawn.
        viewType = getLayoutInflater().inflate(R.layout.item_role_dialog, null);
        listView = (ListView) viewType.findViewById(R.id.listview);
        TextView tv = (TextView) viewType.findViewById(R.id.tv);
        tv.setText("店铺类型");
        popupWindow = new PopupWindow(viewType, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Called only from onCreate, where the adapter is still null, so the first branch runs and
        // attaches a new adapter.
        if (tyeBaseAdpter == null) {
            tyeBaseAdpter = new TyeBaseAdpter();
            listView.setAdapter(tyeBaseAdpter);
        } else {
            tyeBaseAdpter.notifyDataSetChanged();
        }
        TextView tv_quxiao = (TextView) viewType.findViewById(R.id.tv_quxiao);
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.MyPopAnimation3);
    }

    /**
     * Shows one row per StoreTypeBean in list; clicking a row copies its type name and id into the
     * form and closes the popup.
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
            // The row position is used as the id; StoreTypeBean ids are read only in the click
            // handler.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so the text and listener below are set again on every
            // call.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_agment, null);
            }
            TextView tv_name = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_name);
            final StoreTypeBean storeTypeBean = list.get(position);
            // The listener captures the bean for this position and is replaced on each bind, so a
            // recycled row never keeps a stale type; for example, choosing a bean with id 3 makes
            // Next send shopTypeId "3".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_type.setText(storeTypeBean.getStoreType());
                    shopTypeId = storeTypeBean.getId();
                    tyeBaseAdpter.notifyDataSetChanged();
                    popupWindow.dismiss();
                }
            });
            tv_name.setText(storeTypeBean.getStoreType());
            return convertView;
        }
    }


    private PopupWindow popupWindow;

    /**
     * 关闭类型的PopupWindow
     */
    private void closePopupWindow() {
        // Acts only when the popup is showing: it dismisses it and puts the window alpha back to
        // fully opaque.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * 拍照/相册选择 popupwindow
     */
    private void creatPop(String s, String s1) {
        // Each call builds a fresh view and PopupWindow, so the listeners below always reflect the
        // flag value at click time.
        View view = getLayoutInflater().inflate(R.layout.sex_popupwindows, null);
        TextView tv = (TextView) view.findViewById(R.id.item_popupwindows_camera);
        TextView tv_Photo = (TextView) view.findViewById(R.id.item_popupwindows_Photo);
        TextView tv_meo = (TextView) view.findViewById(R.id.tv_meo);
        tv.setText(s);
        tv_Photo.setText(s1);
        // The title label is changed only when the first option is the camera label.
        if (s.equals("拍照")) {
            tv_meo.setText("选择");
        }
        view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag 0 uses request code 4, anything else uses 5; the popup is dismissed after
                // the permission request starts.
                if (flag == 0) {
                    permissionCamera(xiangji1);
                } else {
                    permissionCamera(xiangji2);
                }

                mPopupWindow.dismiss();
            }
        });
        view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // flag 0 uses request code 6, anything else uses 7.
                if (flag == 0) {
                    permissionPoto(xiangce1);
                } else {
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
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());//实现动画的话 背景可以透明，也可以不透明
        mPopupWindow.setAnimationStyle(R.style.MyPopAnimation3);//给PopUpWindow设置一个动画
    }

    private String fileName;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Map picker result: each extra must be present, because toString on a missing one would
        // throw.
        if (requestCode == 8 && resultCode == RESULT_OK) {
            mapaddress = data.getStringExtra("address").toString();
            lat = data.getStringExtra("lat").toString();
            lon = data.getStringExtra("lon").toString();
            tv_dingwei.setText(mapaddress);
        }
        // Region picker result; the three names are shown joined by spaces, and tv_provice's text
        // is what Next checks.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            provice = data.getStringExtra("pnm").toString();
            city = data.getStringExtra("cnm").toString();
            area = data.getStringExtra("anm").toString();
            tv_provice.setText(provice + " " + city + " " + area);
        }
        // Camera result: paths is non-empty because onGranted sets it before launching the camera.
        // On API 24+ it becomes the cache file named by fileName; below that it stays the
        // DIR_IMAGE file.
        if (requestCode == xiangji1) {//拍照方式
            if (!TextUtils.isEmpty(paths) && resultCode == this.RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Builds the same location as File(getExternalCacheDir(), fileName) in
                    // permissionCamera, so paths points at the photo the camera wrote.
                    File file = new File(getExternalCacheDir() + "/" + fileName);
                    FileProvider.getUriForFile(this, "com.taltevio.app.fileprovider", file);
                    paths = file + "";
                }
            }


        } else if (requestCode == xiangji2) {
            if (!TextUtils.isEmpty(paths) && resultCode == this.RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File file = new File(getExternalCacheDir() + "/" + fileName);
                    FileProvider.getUriForFile(this, "com.taltevio.app.fileprovider", file);
                    paths = file + "";
                }
            }

        } else if (requestCode == xiangce1) {//相册的方式

            // Gallery result: on API 20+ the path comes from MyUtils.getRealFilePath; below that
            // only URIs whose MIME type starts with "image" are used, so "image/jpeg" sets paths
            // while "video/mp4" leaves it unchanged.
            if (resultCode == RESULT_OK) {
                Uri sourceUri = data.getData();
                if (mIsKitKat) {
                    paths = MyUtils.getRealFilePath(this, sourceUri);
                    MyUtils.getImageFileFromPath(paths);
                } else {
                    String scheme = getContentResolver().getType(sourceUri);
                    if (!TextUtils.isEmpty(scheme) && scheme.startsWith("image")) {
                        paths = MyUtils.UriString(sourceUri, this);
                        MyUtils.getImageFileFromPath(paths);
                    }
                }
            }


        } else if (requestCode == xiangce2) {
            if (resultCode == RESULT_OK) {
                Uri sourceUri = data.getData();
                if (mIsKitKat) {
                    paths = MyUtils.getRealFilePath(this, sourceUri);
                    MyUtils.getImageFileFromPath(paths);
                } else {
                    String scheme = getContentResolver().getType(sourceUri);
                    if (!TextUtils.isEmpty(scheme) && scheme.startsWith("image")) {
                        paths = MyUtils.UriString(sourceUri, this);
                        MyUtils.getImageFileFromPath(paths);
                    }
                }

            }

        } else if (requestCode == 10) {//选择店主
            if (resultCode == RESULT_OK) {
                id = data.getStringExtra("id").toString();
                nickname = data.getStringExtra("nickname").toString();
                tv_shopkeeper.setText(nickname);
            }
        } else if (requestCode == 99) {//店铺标识
            if (resultCode == RESULT_OK) {
                // The returned list replaces arr as a whole rather than merging with it.
                arr = (List<LabelBean>) data.getSerializableExtra("list");
                // Only the first label's name is shown, followed by "...", or nothing for an empty list.
                tv_select_store_label.setText(arr.isEmpty() ? "" : arr.get(0).getTagName()+"...");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 拍照权限
     */
    private void permissionCamera(final int read) {

        // The camera needs both storage permissions and camera permission; the album path asks
        // only for the storage pair.
        String[] mPermissionList = new String[]{//创建一个权限列表，把需要使用的权限放在这里
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,

        };
        requestRunPermisssion(mPermissionList, new PermissionListener() {//权限回调监听
            @Override
            public void onGranted() {

                // This intent is launched only below API 24; API 24+ builds its own intent below.
                Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 创建File对象，用于图片路径
                File fileDir = new File(Constans.DIR_IMAGE);
                fileDir.mkdirs();
                // The file gets a millisecond-timestamp name, and its path goes into paths before
                // launch so the result branch's non-empty check passes.
                File contectionFile = new File(Constans.DIR_IMAGE, System.currentTimeMillis() + ".jpg");//创建路径和文件
                paths = contectionFile.getPath();
                //将File对象转换为Uri并启动照相程序
                Uri uri = Uri.fromFile(contectionFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileName = System.currentTimeMillis() + ".jpg";
                    File file = new File(getExternalCacheDir(), fileName);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    //把文件地址转换成Uri格式
                    uri = FileProvider.getUriForFile(AddSalesManStoreOneActivity.this, "com.taltevio.app.fileprovider", file);
                    //设置系统相机拍摄照片完成后图片文件的存放地址
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, read);
                } else {
                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);//拍摄结束后，会将得到的照片保存在指定路径


                    startActivityForResult(getImageByCamera, read);                //启动

                }

            }

            @Override
            public void onDenied(List<String> deniedPermission) {

                // One toast is shown per denied permission; no picker is started.
                for (String permission : deniedPermission) {
                    ToastUtils.showCustomToast(AddSalesManStoreOneActivity.this, "被拒绝的权限：" + permission);
                }

            }
        });


    }

    /**
     * 相册权限
     */
    public void permissionPoto(final int read) {
        String[] mPermissionList = new String[]{//创建一个权限列表，把需要使用的权限放在这里
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        requestRunPermisssion(mPermissionList, new PermissionListener() {//权限回调监听
            @Override
            public void onGranted() {

                // The picker's result returns to onActivityResult under the given request code, 6
                // or 7.
                MyUtils.doPickPhotoFromGallery(read, AddSalesManStoreOneActivity.this);
            }

            @Override
            public void onDenied(List<String> deniedPermission) {

                for (String permission : deniedPermission) {
                    ToastUtils.showCustomToast(AddSalesManStoreOneActivity.this, "被拒绝的权限：" + permission);
                }

            }
        });

    }


    /**
     * 下一步
     */
    private void Next() {
        // Fields are validated in a fixed order; the first failure shows a toast and returns
        // without navigating.
        String store_name = et_store_name.getText().toString();
        if (TextUtils.isEmpty(store_name.trim())) {
            ToastUtils.showCustomToast(this, "店铺名称不能为空！");
            return;
        }

        String user = et_link.getText().toString();
        // Unlike the store name, the contact text is not trimmed before the empty check.
        if (TextUtils.isEmpty(user)) {
            ToastUtils.showCustomToast(this, "联系人不能为空");
            return;
        }
        // The check reads the displayed type text, not shopTypeId.
        if (TextUtils.isEmpty(tv_type.getText().toString())) {
            ToastUtils.showCustomToast(this, "请选择店铺类型！");
            return;
        }
        String phoneNum = mUser.getText().toString().trim();
        phone=phoneNum;
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showCustomToast(this, "手机号码不能为空！");
            return;
        }
        if (phoneNum.length() != 11) {
            ToastUtils.showCustomToast(this, "请填写正确的手机号码！");
            return;
        }
        // tv_provice is filled only by the region picker result (request code 1).
        if (TextUtils.isEmpty(tv_provice.getText().toString().trim())) {
            ToastUtils.showCustomToast(this, "请选择省/市/区");
            return;
        }

        String detail_dress = et_detail_address.getText().toString();
        if (TextUtils.isEmpty(detail_dress.trim())) {
            ToastUtils.showCustomToast(this, "请填写详细地址");
            return;
        }
        // tv_dingwei is filled by the map picker result (request code 8), which also sets
        // mapaddress, lat and lon.
        if (TextUtils.isEmpty(tv_dingwei.getText().toString())) {
            ToastUtils.showCustomToast(this, "请选择地址");
            return;
        }
        // Every collected value is forwarded as a string extra, except the labels, which travel as
        // a Serializable list.
        Intent intent = new Intent(this, AddSalesManStoreTwoActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("store_name", store_name);
        intent.putExtra("provice", provice);
        intent.putExtra("city", city);
        intent.putExtra("area", area);
        intent.putExtra("detail_address", detail_dress);
        intent.putExtra("meno", et_memo.getText().toString());
        intent.putExtra("linkmen", user);
        // The int id is sent as text, for example 3 becomes "3"; it is 0 if no row was ever
        // clicked.
        intent.putExtra("shopTypeId", shopTypeId + "");
        intent.putExtra("shopTypeName", tv_type.getText().toString());
        intent.putExtra("mapaddress", mapaddress);
        intent.putExtra("list", (Serializable) arr);
        intent.putExtra("lon", lon);
        intent.putExtra("lat", lat);
        intent.putExtra("flag", flag1);
        intent.putExtra("list", (Serializable) arr);
        // userId is added only in mode "0"; otherwise the extra is absent.
        if (flag1.equals("0")) {
            intent.putExtra("userId", id);
        }
        startActivity(intent);

    }


    @Override
    public void returnJsonResult(String data, int requestCode) {
        // Empty responses are ignored for every request code.
        if (MyUtils.isEmptyString(data)) {
            return;
        }
        switch (requestCode) {
            // Case 2 shows the server's msg only when state is false; a parse error shows a
            // generic failure toast.
            case 2:
                try {
                    JSONObject jo = new JSONObject(data);
                    boolean state = jo.getBoolean("state");
                    if (!state) {
                        ToastUtils.showCustomToast(this, jo.getString("msg") + "");
                    }
                } catch (JSONException e) {
                    ToastUtils.showCustomToast(this, "获取数据失败!");
                }
                break;
            case 6:
                // Only code "10000" appends the types. Because addAll appends, the list holds one
                // copy only because getType runs once per onCreate.
                StoreTypeResult result = JSON.parseObject(data, StoreTypeResult.class);
                if (result.getCode().equals("10000")) {
                    list.addAll(result.getData());
                }
                break;
            // Code 9 responses are accepted and ignored.
            case 9:

                break;
            case 10:
                try {
                    JSONObject jo = new JSONObject(data);
                    // Case 10: a data value of true means the number is free, so Next runs and
                    // repeats every field check; false shows a registered-number toast; any other
                    // code shows the server's message. Any exception while parsing ends the case
                    // with no toast.
                    if (jo.getString("code").equals("10000")) {
                        if (jo.getBoolean("data")) {
                            //如果手机号没有被注册，就执行下一步
                            Next();
                        } else {
                            ToastUtils.showCustomToast(this, "该手机号已被注册");
                        }
                    } else {
                        ToastUtils.showCustomToast(this, jo.getString("message"));
                    }
                } catch (Exception e) {
                }
                break;

        }
    }
}
