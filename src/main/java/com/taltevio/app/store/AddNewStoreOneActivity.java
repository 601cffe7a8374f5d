/*
 * First step of adding a store: a form that collects phone, store name, contact, store type,
 * region, street address, map location, labels and an optional note. On creation it requests the
 * store-type list, and the reply fills the adapter behind a bottom popup. Region, map point and
 * labels come back from child activities through onActivityResult, keyed by request codes 1, 8 and
 * 99. Confirming first posts the phone number; only when that reply's state is false does Next
 * validate the remaining fields and pass them all as extras to AddNewStoreTwoActivity.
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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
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

public class AddNewStoreOneActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {

    /**
     * Phone input; both getExistPhone and Next read it trimmed and require exactly 11 characters.
     */
    private EditText mUser;
    private String phone;
    EditText et_store_name, et_link, et_detail_address, et_memo;
    private PopupWindow mPopupWindow;
    /**
     * These start as empty strings, so the map-screen text built on an r_address click holds only
     * the typed street address until a region has been picked (request 1).
     */
    private String provice = "", city = "", area = "";
    TextView tv_provice, tv_type, tv_dingwei, tv_select_store_label;
    RelativeLayout r_type;
    RelativeLayout r_fanmian, r_zhengmian;
    /**
     * Set to the current instance in onCreate and public, so other classes can reach this screen.
     */
    public static AddNewStoreOneActivity addNewStoreOneActivity;
    private ImageLoader imageLoder;
    private DisplayImageOptions options;

    /**
     * Request codes for camera (4, 5) and gallery (6, 7); flag chooses which of each pair is used.
     * They differ from 1, 8 and 99, so onActivityResult can tell every result apart.
     */
    private int xiangji1 = 4, xiangji2 = 5, xiangce1 = 6, xiangce2 = 7;
    /**
     * Path of the latest photo: set before the camera opens and again by camera or gallery
     * results.
     */
    private String paths;
    /**
     * 0 or 1, set just before creatPop; the popup's buttons read it to pick the first or second
     * request code of a pair.
     */
    private int flag = 0;
    /**
     * Name of the cache-dir capture file on API 24+; onActivityResult rebuilds the same File from
     * it.
     */
    private String fileName;
    /**
     * True from API 20 up; picks getRealFilePath over the MIME-type check for gallery results.
     */
    final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
    private static final int REQ_CODE_PERMISSION = 0x1111;
    /**
     * Store-type picker, built once in createdialog; store-type rows dismiss it after a choice.
     */
    private PopupWindow popupWindow;
    /**
     * Filled only by a request-8 result and passed to the next step as extras even when still
     * null.
     */
    private String lat, lon;
    private RelativeLayout rl_select_addres;
    private String mapaddress;
    private View viewType;
    ListView listView;
    /**
     * Store types appended by the method-6 reply; TyeBaseAdpter reads it for its rows.
     */
    List<StoreTypeBean> list = new ArrayList<>();
    TyeBaseAdpter tyeBaseAdpter;
    /**
     * Id of the tapped store-type row; stays 0 until a row is tapped.
     */
    private int shopTypeId;
    /**
     * Selected labels, sent to the label editor and replaced by its result, then forwarded by
     * Next.
     */
    private List<LabelBean> arr=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_store_one);
        addNewStoreOneActivity = this;
        initUI();
        // Must run before getType's reply arrives, because case 6 in returnJsonResult calls
        // notifyDataSetChanged on the adapter created here.
        createdialog();
        getType();
    }

    /**
     * GET of the store-type list with the saved token; the id 6 routes the reply to case 6 of
     * returnJsonResult.
     */
    private void getType() {
        MyPostUtil myPostUtil = MyUtils.creatGet();
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.get(Constans.getStoreTypeList, this, 6,
                this, true);
    }

    /**
     * Binds the form views, registers this activity as click listener for back, region, map,
     * label, type and confirm, and builds the image display options.
     */
    private void initUI() {
        ImageView ima_title_back = (ImageView) findViewById(R.id.ima_title_back);
        ima_title_back.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_titleitem)).setText("添加店铺");
        mUser = (EditText) findViewById(R.id.edt_zhuce_zhanghao);
        RelativeLayout r_denglu = (RelativeLayout) findViewById(R.id.r_xieyi);
        r_type = (RelativeLayout) findViewById(R.id.rl_select_store_type);
        et_store_name = (EditText) findViewById(R.id.et_store_name);
        et_link = (EditText) findViewById(R.id.et_link);
        et_detail_address = (EditText) findViewById(R.id.et_detail_address);
        et_memo = (EditText) findViewById(R.id.et_meno);
        rl_select_addres = (RelativeLayout) findViewById(R.id.rl_select_address);
        rl_select_addres.setOnClickListener(this);

        tv_provice = (TextView) findViewById(R.id.tv_provice);
        tv_type = (TextView) findViewById(R.id.tv_select_store_type);
        tv_dingwei = (TextView) findViewById(R.id.tv_dingwei);
        tv_select_store_label = (TextView) findViewById(R.id.tv_select_store_label);

        findViewById(R.id.r_address).setOnClickListener(this);
        findViewById(R.id.rl_select_store_label).setOnClickListener(this);
        findViewById(R.id.rl_select_store_type).setOnClickListener(this);
        findViewById(R.id.tv_zhuce_queding).setOnClickListener(this);
        imageLoder = ILUtil.getImageLoder();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.moren)  //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.moren)  //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.moren)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)  //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public void onClick(View view) {
        // Dispatches every registered click by view id.
        switch (view.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.r_denglu:
                startActivity(new Intent(AddNewStoreOneActivity.this, LoginActivity.class));
                finish();
                break;
            case R.id.r_fanmian:
                // Set before creatPop so the popup's camera and gallery buttons use the second
                // code of each pair.
                flag = 1;
                // creatPop builds a new mPopupWindow each time, so it must run before
                // showAtLocation.
                creatPop("拍照", "相册");
                mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.r_zhengmian:
                flag = 0;
                creatPop("拍照", "相册");
                mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_select_address:
                Intent provice = new Intent(AddNewStoreOneActivity.this, SelectPlaceActivity.class);
                startActivityForResult(provice, 1);
                break;
            case R.id.rl_select_store_type:
                // A tap while the type popup is already showing does nothing; otherwise it is
                // shown at the bottom, anchored to the type row.
                if (popupWindow.isShowing()) {

                } else {
                    popupWindow.showAtLocation(r_type, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.r_address:
                Intent dingwei = new Intent(AddNewStoreOneActivity.this, Selcet_Map_Activity.class);
                // Region parts are joined with no separators, then the street text is appended:
                // empty region and "No. 5" give "No. 5".
                String detailaddress = this.provice + city + area;
                String datail = et_detail_address.getText().toString();
                dingwei.putExtra("datail", detailaddress + datail);
                // The chosen address and coordinates return as request 8.
                startActivityForResult(dingwei, 8);
                break;
            case R.id.tv_zhuce_queding:
                // Confirm does not open the next step directly; it runs the phone lookup, whose
                // reply may call Next.
                getExistPhone();
                break;
            case R.id.rl_select_store_label:
                Intent intent = new Intent(this, EditorLabelActivity.class);
                // ArrayList is Serializable, so the cast lets the label list travel as an extra;
                // the editor's result returns as request 99.
                intent.putExtra("list", (Serializable) arr);
                intent.putExtra("type", "3");
                startActivityForResult(intent, 99);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the store-type popup around a list view and the shared adapter; the last constructor
     * argument makes it focusable.
     */
    private void createdialog() {
        viewType = getLayoutInflater().inflate(R.layout.item_role_dialog, null);
        listView = (ListView) viewType.findViewById(R.id.listview);
        TextView tv_name = (TextView) viewType.findViewById(R.id.tv);
        tv_name.setText("店铺类型");
        popupWindow = new PopupWindow(viewType, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The adapter is null on the first call, so it is created and attached here; the else
        // branch runs only if this method is called again.
        if (tyeBaseAdpter == null) {
            tyeBaseAdpter = new TyeBaseAdpter();
            listView.setAdapter(tyeBaseAdpter);
        } else
            tyeBaseAdpter.notifyDataSetChanged();
        TextView tv_quxiao = (TextView) viewType.findViewById(R.id.tv_quxiao);
        // The cancel text only closes the popup, leaving the current type unchanged.
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.MyPopAnimation3);
    }

    /**
     * Builds a fresh two-choice popup with the given button texts; the left button opens the
     * camera and the right opens the gallery, each with the request code chosen by flag, and every
     * button dismisses the popup.
     */
    private void creatPop(String left, String right) {
        View view = getLayoutInflater().inflate(R.layout.sex_popupwindows, null);
        TextView left_pop = (TextView) view.findViewById(R.id.item_popupwindows_camera);
        TextView right_pop = (TextView) view.findViewById(R.id.item_popupwindows_Photo);
        TextView tv_meo = (TextView) view.findViewById(R.id.tv_meo);
        left_pop.setText(left);
        right_pop.setText(right);
        // The subtitle is set only for the camera/gallery wording.
        if (left.equals("拍照")) {
            tv_meo.setText("选择");
        }
        view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (flag == 0) {
                    permissionCamera(xiangji1);
                } else {
                    permissionCamera(xiangji2);
                }
                mPopupWindow.dismiss();
            }
        });

        view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (flag == 0) {
                    permissionPoto(xiangce1);

                } else {
                    permissionPoto(xiangce2);
                }
                mPopupWindow.dismiss();
            }
        });
        view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.MyPopAnimation3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 8 is the map screen: stores address and coordinates and shows the address.
        if (requestCode == 8 && resultCode == RESULT_OK) {
            mapaddress = data.getStringExtra("address").toString();
            lat = data.getStringExtra("lat").toString();
            lon = data.getStringExtra("lon").toString();
            tv_dingwei.setText(mapaddress);
        }
        // Request 1 is the region picker; the label joins the parts with spaces, while the
        // map-screen text joins them with none.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            provice = data.getStringExtra("pnm").toString();
            city = data.getStringExtra("cnm").toString();
            area = data.getStringExtra("anm").toString();
            tv_provice.setText(provice + " " + city + " " + area);
        }
        // Camera results: on API 24+ paths is switched to the cache-dir file named by fileName,
        // the output the camera was given; below that it keeps the DIR_IMAGE path set before
        // launch.
        if (requestCode == xiangji1) {
            if (!TextUtils.isEmpty(paths) && resultCode == RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File outputImage = new File(getExternalCacheDir() + "/" + fileName);
                    FileProvider.getUriForFile(this, "com.taltevio.app.fileprovider", outputImage);
                    paths = outputImage + "";
                }
            }
        } else if (requestCode == xiangji2) {
            if (!TextUtils.isEmpty(paths) && resultCode == RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File outputImage = new File(getExternalCacheDir() + "/" + fileName);
                    FileProvider.getUriForFile(this, "com.taltevio.app.fileprovider", outputImage);
                    paths = outputImage + "";
                }
            }
        } else if (requestCode == xiangce1) {
            // Gallery results: from API 20 the path is resolved through getRealFilePath; older
            // versions resolve it only when the content type starts with "image", otherwise paths
            // stays unchanged.
            if (RESULT_OK == resultCode) {
                Uri selectedImage = data.getData();
                if (mIsKitKat) {
                    paths = MyUtils.getRealFilePath(this, selectedImage);
                    MyUtils.getImageFileFromPath(paths);
                } else {
                    String scheme = getContentResolver().getType(selectedImage);
                    if (!TextUtils.isEmpty(scheme)) {
                        if (scheme.startsWith("image")) {
                            paths = MyUtils.UriString(selectedImage, this);
                            MyUtils.getImageFileFromPath(paths);
                        }
                    }
                }
            }
        } else if (requestCode == xiangce2) {
            if (RESULT_OK == resultCode) {
                Uri selectedImage = data.getData();
                if (mIsKitKat) {
                    paths = MyUtils.getRealFilePath(this, selectedImage);
                    MyUtils.getImageFileFromPath(paths);
                } else {
                    String scheme = getContentResolver().getType(selectedImage);
                    if (!TextUtils.isEmpty(scheme)) {
                        if (scheme.startsWith("image")) {
                            paths = MyUtils.UriString(selectedImage, this);
                            MyUtils.getImageFileFromPath(paths);
                        }
                    }
                }
            }
        } else if (requestCode == 99 && resultCode == RESULT_OK) {
            // The returned list replaces arr outright. The label only shows the first tag name
            // followed by "...", or nothing for an empty selection.
            arr = (List<LabelBean>) data.getSerializableExtra("list");
            // The label shows the first tag name followed by "...", or nothing for an empty
            // selection.
            tv_select_store_label.setText(arr.isEmpty() ? "" : arr.get(0).getTagName()+"...");
        }
        // Called after local handling so the base class also receives every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks the trimmed phone before posting it; " 1381234567 " trims to 10 characters, so it
     * shows the length toast and sends nothing. The reply arrives as method 10.
     */
    private void getExistPhone() {
        phone = mUser.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showCustomToast(this, "手机号码不能为空！");
            return;
        }
        if (phone.length() != 11) {
            ToastUtils.showCustomToast(this, "请填写正确的手机号码！");
            return;
        }
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("phone", phone);
        myPostUtil.post(Constans.getByPhone, this, 10, this, false);
    }

    /**
     * 权限申请
     */
    private void permissionCamera(final int flag) {
        // The flag parameter shadows the field and is the request code itself. On grant, the image
        // directory is created and paths is set to a file named by the current milliseconds.
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionListener() {
            @Override
            public void onGranted() {
                //权限申请成功时调用
                Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = new File(Constans.DIR_IMAGE);
                file.mkdirs();// 创建照片的存储目录
                file = new File(Constans.DIR_IMAGE, String.valueOf(System.currentTimeMillis() + ".jpg"));
                paths = file.getPath();
                Uri imageUri = Uri.fromFile(file);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
                    fileName = System.currentTimeMillis() + ".jpg";
                    File outputImage = new File(getExternalCacheDir(), fileName);
                    Intent intentPhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    imageUri = FileProvider.getUriForFile(AddNewStoreOneActivity.this, "com.taltevio.app.fileprovider", outputImage);
                    intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intentPhoto, flag);
                } else {
                    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intentCamera, flag);
                }
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                //权限拒绝时调用
                for (String permission : deniedPermission) {
                    // One toast per denied permission, naming it.
                    ToastUtils.showCustomToast(AddNewStoreOneActivity.this,"被拒绝的权限：" + permission);
                }
            }
        });
    }

    /**
     * 权限申请
     */
    public void permissionPoto(final int flag) {
        // Needs only the storage permissions; on grant the gallery picker is started with the
        // given request code.
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onGranted() {
                //权限申请成功时调用
                MyUtils.doPickPhotoFromGallery(flag, AddNewStoreOneActivity.this);
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                //权限拒绝时调用
                for (String permission : deniedPermission) {
                    ToastUtils.showCustomToast(AddNewStoreOneActivity.this,"被拒绝的权限：" + permission);
                }
            }
        });
    }

    /**
     * Validates in form order and stops at the first failing field with a toast. Store name and
     * street address are trimmed before the emptiness check, the contact field is not, so a
     * contact of only spaces passes.
     */
    private void Next() {
        String store_name = et_store_name.getText().toString();
        if (TextUtils.isEmpty(store_name.trim())) {
            ToastUtils.showCustomToast(this, "店铺名称不能为空！");
            return;
        }
        String et_link1 = et_link.getText().toString();
        if (TextUtils.isEmpty(et_link1)) {
            ToastUtils.showCustomToast(this, "联系人不能为空");
            return;
        }
        if (TextUtils.isEmpty(tv_type.getText().toString())) {
            ToastUtils.showCustomToast(this, "请选择店铺类型！");
            return;
        }
        phone = mUser.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showCustomToast(this, "手机号码不能为空！");
            return;
        }
        if (phone.length() != 11) {
            ToastUtils.showCustomToast(this, "请填写正确的手机号码！");
            return;
        }
        // tv_provice gets text only from a request-1 result, so this fails until a region is
        // picked.
        String provice_name = tv_provice.getText().toString().trim();
        if (TextUtils.isEmpty(provice_name)) {
            ToastUtils.showCustomToast(this, "请选择省/市/区");
            return;
        }
        String deatIl_address = et_detail_address.getText().toString();
        if (TextUtils.isEmpty(deatIl_address.trim())) {
            ToastUtils.showCustomToast(this, "请填写详细地址");
            return;
        }
        // tv_dingwei is filled only by a request-8 result.
        if (TextUtils.isEmpty(tv_dingwei.getText().toString())) {
            ToastUtils.showCustomToast(this, "请选择地址");
            return;
        }
        Intent next = new Intent(AddNewStoreOneActivity.this, AddNewStoreTwoActivity.class);
        next.putExtra("phone", phone);
        next.putExtra("store_name", store_name);
        // The separate region fields are sent, not the label text joined with spaces.
        next.putExtra("provice", provice);
        next.putExtra("city", city);
        next.putExtra("area", area);
        next.putExtra("detail_address", deatIl_address);
        next.putExtra("meno", et_memo.getText().toString());
        next.putExtra("linkmen", et_link1);
        next.putExtra("list",(Serializable) arr);
        // Sent as a string: id 12 becomes "12".
        next.putExtra("shopTypeId",shopTypeId+"");
        next.putExtra("shopTypeName",tv_type.getText().toString());
        next.putExtra("mapaddress", mapaddress);
        next.putExtra("lon", lon);
        next.putExtra("lat", lat);
        startActivity(next);
    }

    /**
     * Routes each reply by the id given when its request was sent; a reply that
     * MyUtils.isEmptyString reports empty is dropped.
     */
    @Override
    public void returnJsonResult(String result, int method) {
        if (MyUtils.isEmptyString(result)) {
            return;
        }
        switch (method) {
            case 2:
                try {
                    // A false state shows the server's message; unparsable JSON shows a generic
                    // failure toast.
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("state");
                    if (!state) {
                        ToastUtils.showCustomToast(this, jsonObject.getString("msg") + "");
                    }
                } catch (JSONException e) {
                    ToastUtils.showCustomToast(this, "获取数据失败!");
                }
                break;
            case 6:
                StoreTypeResult fromJson = JSON.parseObject(result, StoreTypeResult.class);
                // Only code "10000" is used; items are appended to list, not replacing it, and the
                // adapter is refreshed.
                if (fromJson.getCode().equals("10000")) {
                    list.addAll(fromJson.getData());
                    tyeBaseAdpter.notifyDataSetChanged();
                }
                break;
            case 10:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("state");
                    // A true state shows the server's message and stops; false continues to Next.
                    // Any parse error is swallowed, so nothing happens.
                    if (state) {
                        ToastUtils.showCustomToast(this, jsonObject.getString("msg"));
                    } else {
                        Next();
                    }
                } catch (Exception ignored) {
                }
                break;
        }
    }

    /**
     * Shows list as rows in the type popup; tapping a row records its name and id and closes the
     * popup.
     */
    class TyeBaseAdpter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses the recycled row when given and inflates only when there is none.
            if (null == view)
                view = getLayoutInflater().inflate(R.layout.item_agment, null);
            TextView tv_name = (TextView) MyUtils.getViewFromVH(view, R.id.tv_name);
            final StoreTypeBean storeTypeBean = list.get(i);
            // The listener is set on every bind, so a recycled row always refers to the item at
            // its current position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_type.setText(storeTypeBean.getStoreType());
                    shopTypeId=storeTypeBean.getId();
                    tyeBaseAdpter.notifyDataSetChanged();
                    popupWindow.dismiss();
                }
            });
            tv_name.setText(storeTypeBean.getStoreType());
            return view;
        }
    }
}
