/*
 * A form screen for adding a store: the user fills in text fields, picks a store type and an
 * optional nearby dealer from dropdown popups, picks a map location in Selcet_Map_Activity, and
 * attaches one to six photos from the camera or a gallery picker. The photos live in the shared
 * list Constans.publish_pics, which onCreate empties and which MyAdapter draws as a grid with an
 * extra "add" cell. Network calls share one callback, returnJsonResult, and are told apart by the
 * ids 1 (store types), 2 (nearby dealers) and 3 (submit). Both list popups dim the window when
 * shown and restore full opacity on dismiss.
 */
package com.taltevio.app.store;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.DealerBean;
import com.taltevio.app.bean.DealerList;
import com.taltevio.app.bean.StoreTypeBean;
import com.taltevio.app.bean.StoreTypeResult;
import com.taltevio.app.map.MapActivity;
import com.taltevio.app.map.Selcet_Map_Activity;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 添加店铺
 **/
public class AddStoreActivity extends BaseActivity implements MyPostUtil.OnJsonResultListener, View.OnClickListener {
    /**
     * Store types from response 1; the type popup's adapter reads this list directly, so it must
     * be changed only together with notifyDataSetChanged.
     */
    List<StoreTypeBean> list = new ArrayList<>();
    TextView tv_address, tv_type, tv_dearler;
    RelativeLayout r_type, r_dealer;
    /**
     * popupWindow lists store types and popDearler lists dealers; both are built once in initUI
     * and reused on every tap.
     */
    PopupWindow popupWindow, popDearler;
    ListView listView, ListViewDearler;
    private View viewType, viewDearler;
    private InputMethodManager imm;
    private GridView gv_publish_pics;
    private MyAdapter adapter;
    private PopupWindow mPopupWindow;
    /**
     * When true, tapping a grid cell removes that picture instead of opening the viewer.
     */
    private boolean isDelModel;
    private ImageLoader imageLoder;
    private DisplayImageOptions options;
    /**
     * Path of the pending camera shot. permissionCamera sets it before launching the camera, and
     * onActivityResult only accepts a camera result while it is non-empty.
     */
    private String paths;
    /**
     * Filled only from the map picker's result and sent as-is on submit, so they stay null until a
     * location is picked.
     */
    private String address, city, lon, lat;
    /**
     * Name of the camera file in the external cache directory, used only on Android 7.0 and later
     * to rebuild the photo's path after capture.
     */
    private String fileName;
    /**
     * Id of the store type chosen in the type popup, sent as shopTypeId; it stays 0 until a type
     * row is tapped.
     */
    private int shopTypeId;
    /**
     * 0 means no dealer was picked, and then getSumbit leaves dealerId out of the request.
     */
    private int dearlId = 0;
    List<DealerBean> listDear = new ArrayList<>();
    String[] urls;
    EditText et_shop_name, et_link, et_phone, et_detail_address, et_meno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_store);
        imm = AOneApplication.getImm();
        // The photo-source popup must exist before the grid is drawn, because the grid's "add"
        // cell opens mPopupWindow.
        mapPop();
        imageLoder = ILUtil.getImageLoder();
        options = ILUtil.getOptionsSquere();
        // The picture lists are static and shared, so they are emptied here to keep photos picked
        // on an earlier visit out of this form.
        Constans.current.clear();
        Constans.publish_pics.clear();
        initUI();
    }

    private void initUI() {
        ImageView backBtn = (ImageView) findViewById(R.id.ima_title_back);
        backBtn.setOnClickListener(this);
        TextView titleName = (TextView) findViewById(R.id.tv_titleitem);
        et_shop_name = (EditText) findViewById(R.id.et_shop_name);
        et_link = (EditText) findViewById(R.id.et_link);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_detail_address = (EditText) findViewById(R.id.et_detail_address);
        et_meno = (EditText) findViewById(R.id.et_meno);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_type = (TextView) findViewById(R.id.tv_type_store);
        r_dealer = (RelativeLayout) findViewById(R.id.r_dealer);
        r_type = (RelativeLayout) findViewById(R.id.r_type);
        tv_dearler = (TextView) findViewById(R.id.tv_dealer);
        tv_dearler.setOnClickListener(this);
        RelativeLayout r_queding = (RelativeLayout) findViewById(R.id.r_queding);
        r_queding.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        titleName.setText("添加店铺");
        gv_publish_pics = (GridView) findViewById(R.id.gv_publish_pics);
        // Grid taps either delete or preview a picture. The "add" cell sits at index
        // publish_pics.size() and is handled by its own click listener instead.
        gv_publish_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isDelModel) {
                    Constans.publish_pics.remove(position);
                    refreshAdapter();
                } else if (position < Constans.publish_pics.size()) {
                    urls = new String[Constans.publish_pics.size()];
                    for (int i = 0; i < Constans.publish_pics.size(); i++) {
                        urls[i] = "file://" + Constans.publish_pics.get(i);
                    }
                    Intent intent = new Intent(AddStoreActivity.this,ImagePagerActivity.class);
                    intent.putExtra("image_urls", urls);
                    intent.putExtra("image_index",position);
                    startActivity(intent);
                }

            }
        });
        // Both popups and their adapters are built before the two requests start, because the
        // responses call notifyDataSetChanged on those adapters.
        refreshAdapter();
        createdialog();
        createDearler();
        getType();
        getDealer();
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a toast, so the user
     * sees one message at a time. Only when every check passes does it build and send the
     * multipart request.
     */
    private void getSumbit() {
        String name = et_shop_name.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showCustomToast(AddStoreActivity.this, "商家名称不能为空");
            return;
        }


        String linkman = et_link.getText().toString();
        if (TextUtils.isEmpty(linkman)) {
            ToastUtils.showCustomToast(AddStoreActivity.this, "联系人不能为空");
            return;
        }

        String type = tv_type.getText().toString();
        if (TextUtils.isEmpty(type)) {
            ToastUtils.showCustomToast(AddStoreActivity.this, "请选择店铺类型");
            return;
        }

        // Only the phone number is trimmed. The other fields are sent exactly as typed, so a value
        // of only spaces passes the emptiness checks.
        String tel = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showCustomToast(AddStoreActivity.this, "手机号码不能为空！");
            return;
        }
        // Accepts exactly 11 digits starting with 13 to 19. For example, 16812345678 passes,
        // while 12812345678 or a 10-digit number fails. The ^ and $ anchors make find() match
        // the whole string.
        String TEL_REGEX = "^(13|15|18|14|17|16|19)[0-9]{9}$";//电话
        Pattern p = Pattern.compile(TEL_REGEX);
        Matcher matcher = p.matcher(tel);
        if (!matcher.find()) {
            ToastUtils.showCustomToast(AddStoreActivity.this, "请填写正确的手机号码！");
            return;
        }

        // tv_address is set only from the map picker's result, so non-empty text here normally
        // means lon, lat and city were filled at the same time.
        String map = tv_address.getText().toString();
        if (TextUtils.isEmpty(map)) {
            ToastUtils.showCustomToast(AddStoreActivity.this, "请选择商家附近地图位置");
            return;
        }

        String address = et_detail_address.getText().toString();
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showCustomToast(AddStoreActivity.this, "请输入详细地址");
            return;
        }

        String meno = et_meno.getText().toString();
        if (TextUtils.isEmpty(meno)) {
            ToastUtils.showCustomToast(AddStoreActivity.this, "请输入店铺简单描述");
            return;
        }
        // A store needs at least one picture; the grid caps the count at six.
        int size = Constans.publish_pics.size();
        if (size == 0) {
            ToastUtils.showCustomToast(AddStoreActivity.this, "图片至少一张");
            return;
        }

        // A multipart POST: the text fields are added with pS and the image files with pF.
        MyPostUtil postUtil = MyUtils.creat();
        postUtil.pS("token", SPUtils.getTK());
        postUtil.pS("dpName", name);
        postUtil.pS("linkmen", linkman);
        postUtil.pS("tel", tel);
        postUtil.pS("address", address);
        // The coordinates come from the map picker, not from the MapActivity statics that
        // getDealer uses.
        postUtil.pS("longitude", lon);
        postUtil.pS("latitude", lat);
        postUtil.pS("remo", meno);
        postUtil.pS("mapAddress", map);
        postUtil.pS("shopTypeId", String.valueOf(shopTypeId));
        postUtil.pS("city", city);
        // dealerId is sent only when a dealer row was tapped. An unpicked dealer leaves the
        // parameter out rather than sending 0.
        if (dearlId != 0) {
            postUtil.pS("dealerId", String.valueOf(dearlId));
        }
        // Files are named file0, file1 and so on, in grid order. For example, three pictures are
        // sent as file0 to file2.
        for (int i = 0; i < size; i++) {
            postUtil.pF("file" + i, MyUtils.getImageFileFromPath(Constans.publish_pics.get(i)));
        }
        // Id 3 routes the server's answer to the submit branch of returnJsonResult.
        postUtil.post(Constans.addSellerUserDp, AddStoreActivity.this, 3, AddStoreActivity.this, true);
    }

    /**
     * Builds the bottom sheet offering camera, gallery or cancel. Each choice dismisses the sheet
     * after starting its permission request.
     */
    private void mapPop() {
        View view = getLayoutInflater().inflate(R.layout.sex_popupwindows, null);
        view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        permissionCamera();
                        mPopupWindow.dismiss();
                    }
                });
        view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        permissionPoto();
                        mPopupWindow.dismiss();
                    }
                });
        view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                    }
                });
        // Passing true makes the popup focusable, so it takes key events such as Back while it is
        // showing.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // On older Android versions a PopupWindow needs a background drawable to close on an
        // outside touch or the Back key.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.MyPopAnimation3);
    }

    /**
     * A GET with the token only; its answer arrives under id 1 and fills the type list.
     */
    private void getType() {
        MyPostUtil postUtil = MyUtils.creatGet();
        postUtil.pS("token", SPUtils.getTK());
        postUtil.get(Constans.getStoreTypeList, AddStoreActivity.this, 1, AddStoreActivity.this, true);
    }

    /**
     * Asks for dealers near the position held in the MapActivity static fields, not near the
     * location picked on this form. The answer arrives under id 2.
     */
    private void getDealer() {
        MyPostUtil postUtil = MyUtils.creat();
        postUtil.pS("token", SPUtils.getTK());
        postUtil.pS("longitude", String.valueOf(MapActivity.lon));
        postUtil.pS("latitude", String.valueOf(MapActivity.lat));
        postUtil.post(Constans.queryPerimeterDealers, AddStoreActivity.this, 2, AddStoreActivity.this, true);
    }

    // Undims the window that a list popup dimmed, however the popup is dismissed.
    private final PopupWindow.OnDismissListener undim = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        }
    };

    /**
     * Builds the store-type dropdown around the shared list. Rows added later show up through
     * notifyDataSetChanged when response 1 arrives.
     */
    private void createdialog() {
        viewType = getLayoutInflater().inflate(R.layout.item_list_dialog, null);
        listView = (ListView) viewType.findViewById(R.id.listview);
        popupWindow = new PopupWindow(viewType, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOnDismissListener(undim);
        // This runs once from initUI while the adapter is still null, so in practice the first
        // branch binds the adapter to the list view.
        if (tyeBaseAdpter == null) {
            tyeBaseAdpter = new TyeBaseAdpter();
            listView.setAdapter(tyeBaseAdpter);
        } else {
            tyeBaseAdpter.notifyDataSetChanged();
        }
        // A touch on the popup's root area closes it. Returning false leaves the event unconsumed,
        // so it is still passed on for normal handling.
        viewType.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                closePopupWindow();
                return false;
            }
        });
    }


    /**
     * Same structure as createdialog, for the dealer dropdown backed by listDear.
     */
    private void createDearler() {
        viewDearler = getLayoutInflater().inflate(R.layout.item_list_dialog, null);
        ListViewDearler = (ListView) viewDearler.findViewById(R.id.listview);
        popDearler = new PopupWindow(viewDearler, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popDearler.setOnDismissListener(undim);
        if (dearlerAdpter == null) {
            dearlerAdpter = new DearlerAdpter();
            ListViewDearler.setAdapter(dearlerAdpter);
        } else {
            dearlerAdpter.notifyDataSetChanged();
        }
        viewDearler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                closePop();
                return false;
            }
        });
    }

    /**
     * Restores full opacity directly as well as through the undim listener that dismissing
     * triggers, so both paths end at alpha 1.
     */
    private void closePopupWindow() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();// 销毁
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        }
    }


    private void closePop() {
        if (popDearler.isShowing()) {
            popDearler.dismiss();// 销毁
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        }
    }


    @Override
    public void onClick(View v) {
        // The back arrow finishes the screen, the confirm bar submits, the two text fields toggle
        // their dropdowns, and the address opens the map picker.
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.r_queding:
                getSumbit();
                break;
            case R.id.tv_dealer:
                // The dealer dropdown opens only once response 2 has delivered at least one
                // dealer. Otherwise a toast says there are no nearby dealers.
                if (listDear.size() > 0) {
                    if (popDearler.isShowing()) {
                        closePop();
                    } else {
                        // 显示PopupWindow
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        // Dims the window to 70% opacity while the dropdown is open; closePop or
                        // the undim listener sets it back to 1.
                        lp.alpha = 0.7f;
                        getWindow().setAttributes(lp);
                        popDearler.showAsDropDown(r_dealer, 40, 5);// 显示在特定控件的下边

                    }
                } else {
                    ToastUtils.showCustomToast(AddStoreActivity.this, "暂无附近经销商");
                }

                break;
            case R.id.tv_type_store:
                if (popupWindow.isShowing()) {
                    closePopupWindow();
                } else {
                    // 显示PopupWindow
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.7f;
                    getWindow().setAttributes(lp);
                    // The dropdown hangs below the whole type row, offset 40 px to the right and 5
                    // px down.
                    popupWindow.showAsDropDown(r_type, 40, 5);// 显示在特定控件的下边
                }
                break;
            case R.id.tv_address:
                Intent intent = new Intent(AddStoreActivity.this, Selcet_Map_Activity.class);
                // Request code 1 marks the map picker. onActivityResult reads address, city, lat
                // and lon from its result.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only an OK result updates the location, so backing out of the map picker keeps the
        // earlier pick.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            address = data.getStringExtra("address").toString();
            city = data.getStringExtra("city");
            lat = data.getStringExtra("lat").toString();
            lon = data.getStringExtra("lon").toString();
            tv_address.setText(address);
        }
        // A camera result counts only after permissionCamera has set paths. A cancelled capture
        // returns a non-OK code and adds nothing.
        if (requestCode == Constans.TAKE_PIC_XJ && !TextUtils.isEmpty(paths)) {
            if (resultCode == RESULT_OK) {
                // On Android 7.0 and later the camera wrote to the cache file named by fileName,
                // not to the DIR_IMAGE path, so paths is pointed at the cache file before it is
                // stored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //如果在Android7.0以上,照片保存在外部缓存目录中
                    File f = new File(getExternalCacheDir() + "/" + fileName);
                    FileProvider.getUriForFile(AddStoreActivity.this, "com.taltevio.app.app.fileprovider", f);
                    paths = f + "";
                }
                MyUtils.getImageFileFromPath(paths);
                // Adds the photo to the shared list that the grid and the submit both read.
                Constans.publish_pics.add(paths);
                refreshAdapter();
            }
        }
        // The gallery picker is expected to change Constans.publish_pics itself, so this only
        // redraws the grid from that list.
        if (requestCode == Constans.TAKE_PIC_XC) {
            refreshAdapter();
        }
        // Rebuilds the viewer URLs after every result, so urls matches the picture list even after
        // a map or cancelled result.
        urls = new String[Constans.publish_pics.size()];
        for (int i = 0; i < Constans.publish_pics.size(); i++) {
            urls[i] = "file://" + Constans.publish_pics.get(i);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void returnJsonResult(String thisJson, int threadId) {
        // An empty body, or the literal text null, is ignored for every request id.
        if (MyUtils.isEmptyString(thisJson) || "null".equals(thisJson)) {
            return;
        }
        switch (threadId) {
            // 1 is the store type list and 2 is the nearby dealers; both are appended only on
            // success. 3 is the submit, which closes the screen only when state is true; a
            // failure or parse error is logged and shown to the user.
            case 1:
                StoreTypeResult result = JSON.parseObject(thisJson, StoreTypeResult.class);
                // The type list counts as a success only when code is the string 10000; any other
                // code leaves the list unchanged.
                if (result.getCode().equals("10000")) {
                    list.addAll(result.getData());
                    tyeBaseAdpter.notifyDataSetChanged();
                }
                break;
            case 2:
                DealerList dealerList = JSON.parseObject(thisJson, DealerList.class);
                if (dealerList.isState()) {
                    listDear.addAll(dealerList.getDealerList());
                    dearlerAdpter.notifyDataSetChanged();
                }
                break;
            case 3:
                try {
                    JSONObject json = new JSONObject(thisJson);
                    // Reads the boolean state field of the submit answer. A missing field or
                    // non-JSON text throws and goes to the failure toast below.
                    Boolean can = json.getBoolean("state");
                    if (can) {
                        ToastUtils.showCustomToast(AddStoreActivity.this, "添加店铺成功");
                        finish();
                    } else {
                        ToastUtils.showCustomToast(AddStoreActivity.this, "添加店铺失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showCustomToast(AddStoreActivity.this, "添加店铺失败");
                }
                break;
        }
    }

    /**
     * Requests storage and camera permissions, then starts the camera. The activity result comes
     * back under Constans.TAKE_PIC_XJ.
     */
    private void permissionCamera() {
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.CAMERA}, new PermissionListener() {
            @Override
            public void onGranted() {
                // 激活相机
                Intent camera1 = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                File files = new File(
                        Constans.DIR_IMAGE);
                files.mkdirs();
                // 存放照相图片
                File path = new File(Constans.DIR_IMAGE,
                        System.currentTimeMillis() + ".jpg");
                // paths is set before the intent starts, because onActivityResult drops camera
                // results while paths is empty.
                paths = path.getPath();
                Uri uri = Uri.fromFile(path);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    // Taken from a second clock reading, so it can differ from the DIR_IMAGE file
                    // name above; onActivityResult rebuilds the path from this value.
                    fileName = System.currentTimeMillis() + ".jpg";
                    //如果在Android7.0以上,使用FileProvider获取Uri
                    File file = new File(getExternalCacheDir(), fileName);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri contentUri = FileProvider.getUriForFile(AddStoreActivity.this, "com.taltevio.app.app.fileprovider", file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                    startActivityForResult(intent,Constans.TAKE_PIC_XJ);
                }else{
                    camera1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    // 照相后的照片存储在uri所指定的路径中
                    startActivityForResult(camera1, Constans.TAKE_PIC_XJ);
                }
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                // Shows one toast for each denied permission, naming it.
                for (String permission : deniedPermission) {
                    ToastUtils.showCustomToast(AddStoreActivity.this, "被拒绝的权限：" + permission);
                }
            }
        });
    }

    /**
     * 权限动态申请
     */
    public void permissionPoto() {
        // Requests the storage permissions and then opens the folder-based picture picker, whose
        // result comes back under Constans.TAKE_PIC_XC.
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onGranted() {
                // headUrl is shared static state and is emptied before the picker opens.
                Constans.headUrl = "";
                Intent intent = new Intent(AddStoreActivity.this, PicFloderList_Activity.class);
                startActivityForResult(intent, Constans.TAKE_PIC_XC);
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                for (String permission : deniedPermission) {
                    ToastUtils.showCustomToast(AddStoreActivity.this, "被拒绝的权限：" + permission);
                }
            }
        });
    }


    /**
     * The adapter always reads Constans.publish_pics directly, so a redraw after each change to
     * that list is enough to update the grid.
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
     * Draws the selected pictures, plus one trailing "add" cell while fewer than six are selected.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // With 0 to 5 pictures there is one extra cell for "add". For example, 2 pictures give
            // 3 cells; at 6 pictures there are 6 cells and no add cell.
            return Constans.publish_pics.size() != 6 ? Constans.publish_pics
                    .size() + 1
                    : 6;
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
            // A new row is inflated on every call instead of reusing convertView, so each cell
            // gets fresh listeners bound to its own position.
            View view = getLayoutInflater().inflate(R.layout.item_pic, null);
            ImageView iv_simple = (ImageView) view.findViewById(R.id.iv_simple);
            ImageView iv_delpic = (ImageView) view.findViewById(R.id.iv_delpic);
            // Only the last cell, and only while under six pictures, becomes the add button. Every
            // other cell shows a picture with its delete badge.
            if (position == Constans.publish_pics.size() && Constans.publish_pics.size() < 6) {
                iv_simple.setBackgroundResource(R.mipmap.iconfont_tianjia);
                iv_simple.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Guards against adding a seventh picture, even though the add cell is
                        // hidden at six.
                        if (Constans.publish_pics.size() >= 6) {
                            ToastUtils.showCustomToast(AddStoreActivity.this, "最多只能选6张图片！");
                            return;
                        }
                        isDelModel = false;
                        // Closes the soft keyboard so it does not cover the photo-source sheet.
                        if (imm.isActive()) {
                            // 隐藏软键盘
                            imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
                        }
                        // Sets the shared pic_tag to 2 and copies the current picks into
                        // Constans.current just before the source sheet opens.
                        Constans.pic_tag = 2;
                        Constans.current.clear();
                        if (Constans.publish_pics.size() > 0) {
                            Constans.current.addAll(Constans.publish_pics);
                        }
                        // Opens the camera/gallery sheet at the bottom of the screen.
                        mPopupWindow.showAtLocation(new TextView(AddStoreActivity.this), Gravity.BOTTOM, 0, 0);

                    }
                });

            } else {
                iv_delpic.setVisibility(View.VISIBLE);
                iv_delpic.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Removes by the position captured when this cell was drawn. The redraw
                        // that follows rebinds every cell to its new index.
                        Constans.publish_pics.remove(position);
                        refreshAdapter();
                    }
                });
                // Given getCount's cap of six, picture cells always have an index below 6 here.
                if (position < 6) {
                    String string = Constans.publish_pics.get(position);
                    iv_simple.setTag(string);// 设置tag
                    imageLoder.displayImage("file://" + string, iv_simple, options);
                } else {
                    iv_delpic.setVisibility(View.GONE);
                    iv_simple.setVisibility(View.GONE);
                }
            }

            return view;
        }

    }

    TyeBaseAdpter tyeBaseAdpter;

    /**
     * Rows of the store-type dropdown. Tapping a row picks that type and closes the popup.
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
            if (null == convertView) {
                convertView = getLayoutInflater().inflate(R.layout.item_store_type, null);
            }
            ImageView iv = (ImageView) MyUtils.getViewFromVH(convertView, R.id.iv);
            TextView textView = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_type);
            final StoreTypeBean storeTypeBean = list.get(position);
            // The selected mark comes from comparing names with tv_type's text, not from the
            // stored id, so two types with the same name would both show as selected.
            if (storeTypeBean.getStoreType().equals(tv_type.getText().toString())) {
                iv.setImageResource(R.mipmap.onselect);
            } else {
                iv.setImageResource(R.mipmap.unselect);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_type.setText(storeTypeBean.getStoreType());
                    // The id is saved together with the visible name, and the id is what getSumbit
                    // sends.
                    shopTypeId = storeTypeBean.getId();
                    tyeBaseAdpter.notifyDataSetChanged();
                    closePopupWindow();
                }
            });
            textView.setText(storeTypeBean.getStoreType());
            return convertView;
        }
    }


    DearlerAdpter dearlerAdpter;

    /**
     * Rows of the dealer dropdown. They work like the type rows but write to tv_dearler and
     * dearlId.
     */
    class DearlerAdpter extends BaseAdapter {

        @Override
        public int getCount() {
            return listDear.size();
        }

        @Override
        public Object getItem(int position) {
            return listDear.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                convertView = getLayoutInflater().inflate(R.layout.item_store_type, null);
            }
            ImageView iv = (ImageView) MyUtils.getViewFromVH(convertView, R.id.iv);
            TextView textView = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_type);
            final DealerBean dealerBean = listDear.get(position);
            // The selected mark compares dealer names with the field's text, so dealers sharing a
            // name would both appear selected.
            if (dealerBean.getDealerName().equals(tv_dearler.getText().toString())) {
                iv.setImageResource(R.mipmap.onselect);
            } else {
                iv.setImageResource(R.mipmap.unselect);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_dearler.setText(dealerBean.getDealerName());
                    // Setting a non-zero id makes getSumbit include dealerId. There is no row for
                    // clearing the choice back to 0.
                    dearlId = dealerBean.getId();
                    dearlerAdpter.notifyDataSetChanged();
                    closePop();
                }
            });
            textView.setText(dealerBean.getDealerName());
            return convertView;
        }
    }
}
