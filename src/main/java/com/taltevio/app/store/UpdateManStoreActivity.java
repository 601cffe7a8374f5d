/*
 * Loads one store's details by id into an editable form, lets a user holding the MDSH permission
 * change fields and pictures, and posts the form as an approval (auditStatus 1) or a rejection
 * (auditStatus 3). Every network call goes through MyPostUtil with a numeric request code, and
 * returnJsonResult switches on that code. getData (6) leads to LoadData, which fires getType (8)
 * and getSaleWareHouse (40), and getLabel (27) follows; all three handlers read storeDetails, so
 * they depend on case 6 having succeeded first. Picture slots follow a fixed chain: a click sets
 * flag, creatPop maps flag to an activity request code, onActivityResult maps that code to an
 * upload tag, and the upload response for that tag stores the server path in pic_2, pic_3 or
 * storepic_1..3. The pending file path in paths and fileName is shared between launching the
 * camera and handling its result. getSumbit reads the fields that LoadData, the pickers and the
 * upload handlers fill.
 */
package com.taltevio.app.store;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.taltevio.app.bean.SalesHouseBean;
import com.taltevio.app.bean.SalesHouseObj;
import com.taltevio.app.bean.StoreDetails;
import com.taltevio.app.bean.StoreDetailsData;
import com.taltevio.app.bean.StoreTypeBean;
import com.taltevio.app.bean.StoreTypeResult;
import com.taltevio.app.map.Selcet_Map_Activity;
import com.taltevio.app.personal.EditorLabelActivity;
import com.taltevio.app.photo.PicFloderList_Activity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.tool.PermissionListener;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.OtherUtils;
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
 * 修改店铺
 */
public class UpdateManStoreActivity extends BaseActivity implements MyPostUtil.OnJsonResultListener, View.OnClickListener {
    /**
     * 销售仓
     */
    TextView tv_saleswarehouse;
    /**
     * Grid adapter for Constans.publish_pics. It stays null until refreshAdapter first runs, which
     * creates and binds it; later calls only notify it.
     */
    private MyAdapter adapter;
    /**
     * Source chooser for the publish grid, built once in mapPop. Its camera entry uses request
     * Constans.TAKE_PIC_XJ, and its album entry opens the folder picker with Constans.TAKE_PIC_XC.
     */
    private PopupWindow mPopupWindow;
    /**
     * Name of the capture file inside getExternalCacheDir(), set only on API 24 and newer by the
     * camera launchers. On those versions the camera writes to this file and not to the path first
     * stored in paths, so onActivityResult rebuilds paths from it.
     */
    private String fileName;
    private GridView gv_publish_pics;
    private InputMethodManager imm;
    private boolean isDelModel;
    private List<BannerItemData> datas = new ArrayList<>();
    /**
     * Picture source chooser for the licence and store photo slots. creatPop replaces it with a
     * fresh window on every call, and its listeners read flag at the moment an entry is tapped.
     */
    private PopupWindow mPopupWindow1;
    /**
     * Region names start empty and are filled by LoadData or by the region picker (request 1).
     * getSumbit sends them as province, city and area, and the map picker receives them joined
     * without separators.
     */
    private String provice = "";
    private String city = "";
    private String area = "";
    EditText et_phone;
    /**
     * Store id from the "id" extra. It is sent as dpId to load details, as pId for labels, and as
     * id for binding and for the audit submission.
     */
    private String id;
    /**
     * Entry mode from the "enter" extra. inUI calls equals on it, so the extra must be present.
     */
    private String enter;
    private PopupWindow popupWindow;
    /**
     * Local file path of the picture being handled. The camera launchers set it before starting
     * capture, and the camera result branches require it non-empty. The gallery branches overwrite
     * it from the returned Uri.
     */
    private String paths;
    TextView tv_province;
    TextView tv_super_keeper;
    TextView tv_keeper;
    private View viewType;
    /**
     * Activity request codes for the five picture slots. xiangji1 and xiangce1 (camera and
     * gallery) feed upload tag 2, and xiangji2 and xiangce2 feed tag 3. store_j/store_c,
     * store_j1/store_c1 and store_j2/store_c2 feed tags 20, 21 and 22. These are separate from the
     * network request codes, which arrive in returnJsonResult instead.
     */
    private int xiangji1 = 4;
    private int xiangji2 = 5;
    private int xiangce1 = 6;
    private int xiangce2 = 7;
    private int store_j = 10;
    private int store_j1 = 11;
    private int store_j2 = 12;
    private int store_c = 13;
    private int store_c1 = 14;
    private int store_c2 = 15;
    /**
     * Picture slot chosen by the last click: 0 is the business licence (iv3), 1 the food permit
     * (iv6), and 2 to 4 the three store photos.
     */
    private int flag = 0;
    /**
     * True on API 20 (KITKAT_WATCH) and later. Gallery results then resolve the Uri with
     * MyUtils.getRealFilePath; older versions first check that the content type starts with
     * "image".
     */
    final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;

    /**
     * Server paths of the three store photos. LoadData fills them in order from the type-1
     * pictures and upload responses 20 to 22 replace them. sumbitpic sends the current one as
     * oldUrlPath, and getSumbit sends all three as type-1 entries.
     */
    private String storepic_1 = "";
    private String storepic_2 = "";
    private String storepic_3 = "";
    /**
     * Store types shown in the type popup. Case 8 appends to this list with addAll without
     * clearing it first.
     */
    List<StoreTypeBean> list = new ArrayList<>();
    ListView listView;
    ListView listviewHouse;
    TyeBaseAdpter tyeBaseAdpter;
    /**
     * Scratch list: getSumbit clears it and adds the three store photo paths, and upload response
     * 1 appends thumbnail paths to it.
     */
    List<String> arr = new ArrayList<>();
    List<String> arr2 = new ArrayList<>();
    /**
     * Display URL for each entry of getShopPicVos, indexed like that list. LoadData leaves any
     * entry it does not place as null.
     */
    String[] urls;
    private int count_pic = 0;
    /**
     * Picture list serialized as picList. getSumbit clears and rebuilds it on every attempt.
     */
    List<RegisterPicBean> list_pic = new ArrayList<>();
    /**
     * Server paths of the type-2 (iv3) and type-3 (iv6) pictures, taken from LoadData or from
     * upload responses 2 and 3. getSumbit refuses to submit without pic_2, while pic_3 is
     * optional.
     */
    private String pic_2;
    private String pic_3;
    private String id_y = "";
    private String id_s = "";
    private String id_m = "";
    private String id_m1 = "";
    private String id_m2 = "";
    /**
     * Positions in getShopPicVos where LoadData found each picture type and each store photo slot.
     */
    private int img_pos = 0;
    private int img_pos1 = 0;
    private int img_pos2 = 0;
    private int img_pos3 = 0;
    private int img_pos4 = 0;
    /***经度*/
    private String lon;
    /**维度*/
    private String lat;
    /**
     * Store labels. They are filled from response 27, replaced wholesale by the label editor
     * result (request 99), passed to that editor, and sent as tags JSON only when non-empty.
     */
    private List<LabelBean> arr_label = new ArrayList<>();
    /**
     * Sales depots shown in the depot popup. Response 40 clears and refills this list.
     */
    List<SalesHouseBean> listHouses = new ArrayList<>();
    WarehouseBaseAdapter warehouseBaseAdapter;

    /**
     * Id picked through the r_super_keeper row (request 35) or loaded from getShareUserId. It is
     * optional on submit.
     */
    private String shareUserId;
    /**
     * Id picked through the r_keeper row (request 45) or loaded from getYuserId. getSumbit refuses
     * to submit while it is empty and sends it as yuserId.
     */
    private String superUserId;
    ImageView iv;
    TextView tv_map_address;
    ImageView iv1;
    ImageView iv90;
    private TextView tv_result_content;
    /***图片*/
    ImageView iv_ddxq_toubutupian;
    /***食品经营许可*/
    ImageView iv6;
    /***营业执照*/
    ImageView iv3;
    private EditText et_link_name;
    private ImageLoader imageLoder;
    private DisplayImageOptions options;
    private TextView tv_type;
    TextView tv_tel;
    EditText et_dateil_address;
    PopupWindow popWarehouse;
    /**
     * 审核状态
     */
    private int status;
    /**
     * Audit status sent as auditStatus: the approve button sets 1 and the reject button sets 3,
     * both before the field checks run.
     */
    RelativeLayout r_queding;
    RelativeLayout r_result;
    private TextView tv_select_store_label;
    RelativeLayout rl_select_store_label;
    EditText et_people;
    /**
     * Loaded details, null until response 6 succeeds. Responses 8, 27 and 40 and the grid
     * adapter's views all dereference it.
     */
    StoreDetails storeDetails;
    EditText et_store_name;
    /**
     * Selected store type id, loaded by LoadData and changed by the type popup. It is sent as
     * shopTypeId, with tv_type's text as shopTypeName.
     */
    private int shopTypeId;
    /**
     * Selected depot code, loaded by LoadData and changed by the depot popup. getSumbit requires
     * both this code and the displayed depot name to be non-empty.
     */
    private String salesWarehouse;
    /*** 营业执照*/
    RelativeLayout r_yingye;
    /*** 食品经营许可*/
    RelativeLayout r_shipin;
    ImageView iv_one_store;
    ImageView iv_two_store;
    ImageView iv_three_store;
    TextView tv_butongguo;
    View viewWarehouse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The layout must exist before inUI looks up views, and id and enter
        // must be read before inUI, because it uses enter for the title and ends by requesting the
        // details with id. The type and depot popups, which own listView and listviewHouse, are
        // built afterwards; responses 8 and 40 bind their adapters to those lists.
        super.onCreate(savedInstanceState);
        getIntent().getStringExtra("shzt");
        setContentView(R.layout.activity_update_man_store);
        // Input method manager taken from the application. The grid's add cell uses it to hide the
        // soft keyboard before showing the chooser.
        imm = AOneApplication.getImm();
        mapPop();
        id = getIntent().getStringExtra("id");
        enter = getIntent().getStringExtra("enter");
        inUI();
        createdialog();
        createdialogsaleswarehouse();
    }



    /**
     * Builds the chooser for the publish grid. Each entry dismisses the window after starting its
     * permission request. The camera path ends in onActivityResult under Constans.TAKE_PIC_XJ,
     * which uploads with tag 1.
     */
    private void mapPop() {
        View viewSex = getLayoutInflater().inflate(R.layout.sex_popupwindows, null);
        viewSex.findViewById(R.id.item_popupwindows_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionCamera();
                mPopupWindow.dismiss();
            }
        });
        viewSex.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionPoto();
                mPopupWindow.dismiss();
            }
        });
        viewSex.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        // Focusable window as wide as the screen and as tall as its content.
        mPopupWindow = new PopupWindow(viewSex, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set because on older platform versions a PopupWindow without
        // one does not close on outside touches or the back key.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置弹窗的动画
        mPopupWindow.setAnimationStyle(R.style.MyPopAnimation3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Map picker result. The lat, lon and address extras must all be returned, since toString
        // is called on each; the coordinates are later sent as latitude and longitude.
        if (requestCode == 8 && resultCode == RESULT_OK) {
            lat = data.getStringExtra("lat").toString();
            lon = data.getStringExtra("lon").toString();
            tv_map_address.setText(data.getStringExtra("address").toString());
        }

        // Region picker result. The three names are shown separated by spaces and are kept for
        // submission and for the map hint.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            provice = data.getStringExtra("pnm").toString();
            city = data.getStringExtra("cnm").toString();
            area = data.getStringExtra("anm").toString();
            tv_province.setText(provice + " " + city + " " + area);
        }

        // Capture started from the publish grid chooser. On API 24 and newer the photo was written
        // under getExternalCacheDir() with fileName, so paths is pointed at that file before the
        // upload with tag 1, whose response is handled in case 1.
        if (requestCode == Constans.TAKE_PIC_XJ && !TextUtils.isEmpty(paths) && resultCode == RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File outputImage = new File(getExternalCacheDir() + "/" + fileName);
                FileProvider.getUriForFile(this, "com.taltevio.app.fileprovider", outputImage);
                paths = outputImage + "";
            }

            MyUtils.getImageFileFromPath(paths);
            sumbitpic(paths, 1);
        }

        // On return from the folder picker, the grid is refreshed whatever the result code,
        // because it reads Constans.publish_pics directly.
        if (requestCode == Constans.TAKE_PIC_XC) {
            refreshAdapter();
        }
        // Camera results for the store photo slots. Each branch needs the path stored at launch,
        // rebuilds it from fileName on API 24 and newer, and uploads with the slot's tag. For
        // example, flag 3 launched store_j1 (11), which uploads with tag 21 and lands in
        // storepic_2.
        if (requestCode == store_j) {
            if (!TextUtils.isEmpty(paths) && resultCode == RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File outputImage = new File(getExternalCacheDir() + "/" + fileName);
                    FileProvider.getUriForFile(this, "com.taltevio.app.fileprovider", outputImage);
                    paths = outputImage + "";
                }

                sumbitpic(paths, 20);
            }
        } else if (requestCode == store_j1) {
            if (!TextUtils.isEmpty(paths) && resultCode == RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File outputImage = new File(getExternalCacheDir() + "/" + fileName);
                    FileProvider.getUriForFile(this, "com.taltevio.app.fileprovider", outputImage);
                    paths = outputImage + "";
                }

                sumbitpic(paths, 21);
            }
        } else if (requestCode == store_j2) {
            if (!TextUtils.isEmpty(paths) && resultCode == RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File outputImage = new File(getExternalCacheDir() + "/" + fileName);
                    FileProvider.getUriForFile(this, "com.taltevio.app.fileprovider", outputImage);
                    paths = outputImage + "";
                }

                sumbitpic(paths, 22);
            }
        } else if (requestCode == xiangji1) {
            if (!TextUtils.isEmpty(paths) && resultCode == RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File outputImage = new File(getExternalCacheDir() + "/" + fileName);
                    FileProvider.getUriForFile(this, "com.taltevio.app.fileprovider", outputImage);
                    paths = outputImage + "";
                }

                sumbitpic(paths, 2);
            }
        } else if (requestCode == xiangji2) {
            if (!TextUtils.isEmpty(paths) && resultCode == RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File outputImage = new File(getExternalCacheDir() + "/" + fileName);
                    FileProvider.getUriForFile(this, "com.taltevio.app.fileprovider", outputImage);
                    paths = outputImage + "";
                }

                sumbitpic(paths, 3);
            }
        } else if (requestCode == store_c) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                if (mIsKitKat) {
                    paths = MyUtils.getRealFilePath(this, data.getData());
                    MyUtils.getImageFileFromPath(paths);
                } else {
                    paths = "";
                    String type = getContentResolver().getType(uri);
                    // paths is set only when the content type starts with "image". Otherwise it
                    // stays empty and nothing is uploaded.
                    if (!TextUtils.isEmpty(type) && type.startsWith("image")) {
                        paths = MyUtils.UriString(uri, this);
                        MyUtils.getImageFileFromPath(paths);
                    }
                }

                sumbitpic(paths, 20);
            }
        } else if (requestCode == store_c1) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                if (mIsKitKat) {
                    paths = MyUtils.getRealFilePath(this, data.getData());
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
                if (mIsKitKat) {
                    paths = MyUtils.getRealFilePath(this, data.getData());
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
        } else if (requestCode == xiangce1) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                if (mIsKitKat) {
                    paths = MyUtils.getRealFilePath(this, data.getData());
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
        } else if (requestCode == xiangce2) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                if (mIsKitKat) {
                    paths = MyUtils.getRealFilePath(this, data.getData());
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
        } else if (requestCode == 99) {
            if (resultCode == RESULT_OK) {
                arr_label = (List<LabelBean>) data.getSerializableExtra("list");
                // An empty label list clears the text.
                tv_select_store_label.setText(arr_label.isEmpty() ? "" : arr_label.get(0).getTagName() + "...");
            }
        } else if (requestCode == 35) {
            if (resultCode == RESULT_OK) {
                shareUserId = data.getStringExtra("id").toString();
                tv_super_keeper.setText(data.getStringExtra("nickname").toString());
            }
        } else if (requestCode == 45) {
            if (resultCode == RESULT_OK) {
                superUserId = data.getStringExtra("id").toString();
                tv_keeper.setText(data.getStringExtra("nickname").toString());
            }
        }
        // The result is forwarded to the superclass after the local branches have handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }
    private void refreshAdapter() {
        // The first call creates the adapter and binds it to the grid; later calls only ask the
        // existing adapter to redraw.
        if (adapter == null) {
            adapter = new MyAdapter();
            gv_publish_pics.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * 上传图片
     */
    private void sumbitpic(String tag, int i) {
        // Uploads one picture. The tag i selects which stored path, if any, is sent as oldUrlPath
        // and which field the response fills. An empty path sends nothing.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // Built with creat and sent with post, unlike the detail queries, which use creatGet and
        // get. The picture goes in the "file" part.
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pF("file", MyUtils.getImageFileFromPath(tag));
        // Tags 2 and 3 are the licence slots, and tags 20 to 22 are the store photo slots. Each
        // sends its currently stored server path as oldUrlPath only when one exists. Tag 1 sends
        // no old path.
        if (i == 2) {
            if (!TextUtils.isEmpty(pic_2)) {
                myPostUtil.pS("oldUrlPath", pic_2);
            }
        } else if (i == 3) {
            if (!TextUtils.isEmpty(pic_3)) {
                myPostUtil.pS("oldUrlPath", pic_3);
            }
        } else if (i == 20) {
            if (!TextUtils.isEmpty(storepic_1)) {
                myPostUtil.pS("oldUrlPath", storepic_1);
            }
        } else if (i == 21) {
            if (!TextUtils.isEmpty(storepic_2)) {
                myPostUtil.pS("oldUrlPath", storepic_2);
            }
        } else if (i == 22) {
            if (!TextUtils.isEmpty(storepic_3)) {
                myPostUtil.pS("oldUrlPath", storepic_3);
            }
        }


        // The tag doubles as the request code, so the response reaches the returnJsonResult case
        // with the same number. For example, tag 21 is answered in case 21, which stores the new
        // path in storepic_2 and shows it in iv_two_store.
        myPostUtil.post(Constans.thumbnailImageup, this, i, this,
                true);
    }
    /**
     * Builds and shows a dialog asking for a phone number to bind the store to. The field et_phone
     * is replaced on each call, so it always refers to the newest dialog.
     */
    public Dialog creatiShiDialog(final Activity act) {
        final Dialog dlgm = new Dialog(act, R.style.mydlgstyle);
        View view = LayoutInflater.from(act).inflate(R.layout.input_dlg3, null);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        TextView tv_dlg_title = (TextView) view.findViewById(R.id.tv_dlg_title);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_cancle.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                if (dlgm != null) {
                    dlgm.dismiss();
                }
            }
        });

        tv_ok.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                // The number must be non-empty and exactly 11 characters long. Only then is it
                // sent through sumbit and the dialog dismissed; otherwise a toast explains the
                // problem and the dialog stays open.
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    ToastUtils.showCustomToast(UpdateManStoreActivity.this, "手机号码不能为空!");
                    return;
                }
                if (et_phone.getText().toString().length() != 11) {
                    ToastUtils.showCustomToast(UpdateManStoreActivity.this, "手机号码不正确,请重新输入!");
                    return;
                }
                sumbit(et_phone.getText().toString());
                if (dlgm != null) {
                    dlgm.dismiss();
                }
            }
        });

        dlgm.setContentView(view);
        dlgm.show();
        // The dialog's width is the screen width less 75 dp and its height wraps the content;
        // these params are applied to the content view after show.
        view.setLayoutParams(new FrameLayout.LayoutParams(AOneApplication.getScreenWidth() - OtherUtils.dip2px(act, 75), ViewGroup.LayoutParams.WRAP_CONTENT));
        return dlgm;
    }

    /**
     * Sends tel and the store id as a GET to Constans.shopBindingUser under request code 30. Case
     * 30 closes this screen and the store detail screen when the reply's succes flag is true.
     */
    public void sumbit(String a) {
        MyPostUtil myPostUtil = MyUtils.creatGet();
        myPostUtil.pS("tel", a);
        myPostUtil.pS("id", id);
        myPostUtil.get(Constans.shopBindingUser, this, 30, this, true);
    }
    /**
     * 检查权限
     */
    private void permissionCamera() {
        // Asks for storage and camera permissions and, once they are granted, starts capture for
        // the publish grid under Constans.TAKE_PIC_XJ. Each denied permission is reported in its
        // own toast.
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA}, new PermissionListener() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                new File(Constans.DIR_IMAGE).mkdirs();// 创建照片的存储目录
                File name = new File(Constans.DIR_IMAGE, String.valueOf(System.currentTimeMillis()) + ".jpg");// 给新照的照片文件命名
                // paths is set before capture so that the TAKE_PIC_XJ branch, which requires it to
                // be non-empty, can find the photo. On API 24 and newer that branch swaps it for
                // the cache file named by fileName.
                paths = name.getPath();
                Uri imageUri = Uri.fromFile(name);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 安卓7.0是从api24开始
                    fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
                    File outputImage = new File(getExternalCacheDir(), fileName);
                    Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent2.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(UpdateManStoreActivity.this, "com.taltevio.app.fileprovider", outputImage));
                    startActivityForResult(intent2, Constans.TAKE_PIC_XJ);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            imageUri);
                    startActivityForResult(intent, Constans.TAKE_PIC_XJ);
                    // 启动intent,请求代码,返回数据在onActivityResult里面返回;
                }
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                for (String permission : deniedPermission) {
                    ToastUtils.showCustomToast(UpdateManStoreActivity.this, "被拒绝的权限：" + permission);
                }
            }
        });
    }

    /**
     * Asks for storage permissions, clears Constans.headUrl and opens the folder picker under
     * Constans.TAKE_PIC_XC, whose result only refreshes the grid.
     */
    public void permissionPoto() {
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onGranted() {
                Constans.headUrl = "";
                Intent intent = new Intent(UpdateManStoreActivity.this, PicFloderList_Activity.class);
                startActivityForResult(intent, Constans.TAKE_PIC_XC);
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                for (String permission : deniedPermission) {
                    ToastUtils.showCustomToast(UpdateManStoreActivity.this, "被拒绝的权限：" + permission);
                }
            }
        });
    }
    /**
     * Looks up views, wires the click handlers, sets up the image display options and, as its last
     * step, requests the store details.
     */
    private void inUI() {
        TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
        // Only "1" and "2" change the title; any other value keeps the title from the layout.
        if (enter.equals("1")) {
            tv_titleitem.setText("修改店铺并审核");
        } else if (enter.equals("2")) {
            tv_titleitem.setText("店铺审核");
        }

        tv_saleswarehouse = (TextView) findViewById(R.id.tv_saleswarehouse);
        findViewById(R.id.r_keeper).setOnClickListener(this);
        findViewById(R.id.r_super_keeper).setOnClickListener(this);
        findViewById(R.id.r_type).setOnClickListener(this);
        findViewById(R.id.r_saleswarehouse).setOnClickListener(this);
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        findViewById(R.id.r_province).setOnClickListener(this);
        findViewById(R.id.r_map_address).setOnClickListener(this);
        iv_ddxq_toubutupian = (ImageView) findViewById(R.id.iv_ddxq_toubutupian);
        gv_publish_pics = (GridView) findViewById(R.id.gv_publish_pics);
        r_queding = (RelativeLayout) findViewById(R.id.r_queding);
        r_queding.setOnClickListener(this);
        tv_butongguo = (TextView) findViewById(R.id.tv_butongguo);
        tv_butongguo.setOnClickListener(this);
        r_result = (RelativeLayout) findViewById(R.id.r_result);
        // The result banner starts hidden. LoadData later shows r_queding and fills
        // tv_result_content.
        r_result.setVisibility(View.GONE);
        tv_type = (TextView) findViewById(R.id.tv_type);
        TextView tv_queding = (TextView) findViewById(R.id.tv_queding);
        tv_super_keeper = (TextView) findViewById(R.id.tv_super_keeper);
        tv_keeper = (TextView) findViewById(R.id.tv_keeper);
        tv_queding.setOnClickListener(this);
        if (enter.equals("1")) {
            tv_queding.setText("审核通过");
        } else if (enter.equals("2")) {
            tv_queding.setText("审核通过");
        }

        tv_tel = (TextView) findViewById(R.id.tv_tel);
        et_link_name = (EditText) findViewById(R.id.et_link_name);
        tv_select_store_label = (TextView) findViewById(R.id.tv_select_store_label);
        iv_one_store = (ImageView) findViewById(R.id.iv_one_store);
        iv_one_store.setOnClickListener(this);
        iv_two_store = (ImageView) findViewById(R.id.iv_two_store);
        iv_two_store.setOnClickListener(this);
        iv_three_store = (ImageView) findViewById(R.id.iv_three_store);
        iv_three_store.setOnClickListener(this);
        et_store_name = (EditText) findViewById(R.id.et_store_name);
        r_yingye = (RelativeLayout) findViewById(R.id.r_yingye);
        r_yingye.setOnClickListener(this);
        r_shipin = (RelativeLayout) findViewById(R.id.r_shipin1);
        r_shipin.setOnClickListener(this);
        r_queding = (RelativeLayout) findViewById(R.id.r_queding);
        tv_province = (TextView) findViewById(R.id.tv_province);
        rl_select_store_label = (RelativeLayout) findViewById(R.id.rl_select_store_label);
        rl_select_store_label.setOnClickListener(this);
        et_dateil_address = (EditText) findViewById(R.id.et_dateil_address);
        tv_map_address = (TextView) findViewById(R.id.tv_map_address);
        iv = (ImageView) findViewById(R.id.iv);
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv90 = (ImageView) findViewById(R.id.iv90);
        tv_result_content = (TextView) findViewById(R.id.tv_result_content);
        ///食品经营许可
        iv6 = (ImageView) findViewById(R.id.iv6);
        ///营业执照
        iv3 = (ImageView) findViewById(R.id.iv3);
        imageLoder = ILUtil.getImageLoder();
        // Every image slot shows R.mipmap.moren while loading, for an empty Uri and on failure.
        // Images are cached in memory and on disk, rotated by their EXIF data, and decoded as
        // RGB_565, which takes 2 bytes per pixel against 4 for ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.moren)
                .showImageForEmptyUri(R.mipmap.moren)
                .showImageOnFail(R.mipmap.moren)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The details are requested last, once every view the response handlers touch has been
        // looked up.
        getData();
    }

    /**
     * Requests all sales depots with the saved token under code 40. Its handler matches them
     * against storeDetails, and it is called only from LoadData.
     */
    private void getSaleWareHouse() {
        MyPostUtil myPostUtil = MyUtils.creatGet();
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.get(Constans.getAllSalesDepot, this, 40, this, true);
    }


    /**
     * 获取标签
     */
    private void getLabel() {
        // Requests the store's labels (tagType 3, pId the store id) under code 27.
        MyPostUtil myPostUtil = MyUtils.creatGet();
        myPostUtil.pS("tagType", String.valueOf(3));
        myPostUtil.pS("pId", id);
        myPostUtil.get(Constans.tagRelationLis, this, 27, this, true);
    }

    /**
     * 获取店铺类型
     */
    private void getType() {
        // Requests the store type list under code 8, with no parameters.
        MyPostUtil myPostUtil = MyUtils.creatGet();
        myPostUtil.get(Constans.getStoreTypeList, this, 8, this, true);
    }

    private void getData() {
        // Requests the store details for id with the saved token under code 6; its handler starts
        // the chain of dependent requests.
        MyPostUtil myPostUtil = MyUtils.creatGet();
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.pS("dpId", id);
        myPostUtil.get(Constans.queryStoreDetails, this, 6, this, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_three_store:
                flag = 4;
                creatPop("拍照", "相册");
                mPopupWindow1.showAtLocation(view,
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.r_super_keeper:
                Intent keeoer = new Intent(this, SeachShopSuperKeeperActivity.class);
                startActivityForResult(keeoer, 35);
                break;

            case R.id.r_keeper:
                Intent keeoer2 = new Intent(this, SeachKeeperActivity.class);
                startActivityForResult(keeoer2, 45);
                break;

            case R.id.iv_two_store:
                flag = 3;
                creatPop("拍照", "相册");
                mPopupWindow1.showAtLocation(view,
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_one_store:
                flag = 2;
                creatPop("拍照", "相册");
                mPopupWindow1.showAtLocation(view,
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.r_shipin1:
                flag = 1;
                creatPop("拍照", "相册");
                mPopupWindow1.showAtLocation(view,
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.r_saleswarehouse:
                // Nothing happens while the depot list is already open; the type list below
                // behaves the same way.
                if (popWarehouse.isShowing()) {
                    return;
                }
                popWarehouse.showAtLocation(
                        tv_saleswarehouse, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.r_type:
                if (popupWindow.isShowing()) {
                    return;
                }
                popupWindow.showAtLocation(
                        tv_type, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_select_store_label:
                // Opens the label editor with the current labels and type "3". Its result comes
                // back under 99 and replaces arr_label.
                Intent intent = new Intent(this, EditorLabelActivity.class);
                intent.putExtra("list", (Serializable) arr_label);
                intent.putExtra("type", "3");
                startActivityForResult(intent, 99);
                break;
            case R.id.r_yingye:
                flag = 0;
                creatPop("拍照", "相册");
                mPopupWindow1.showAtLocation(view,
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.r_map_address:
                // The map picker receives the region names and the detailed address joined without
                // spaces as its "datail" hint; for example, "A", "B", "C" and "1 Road" become
                // "ABC1 Road". Its result comes back under 8.
                Intent map = new Intent(this, Selcet_Map_Activity.class);
                map.putExtra("datail", provice + city + area + et_dateil_address.getText().toString());
                startActivityForResult(map, 8);
                break;
            case R.id.r_province:
                Intent place = new Intent(this, SelectPlaceActivity.class);
                startActivityForResult(place, 1);
                break;
            case R.id.tv_queding:
                ///通过
                boolean qr = false;
                // Approval is allowed only when Constans.salesManPermissionList holds an entry
                // with code "MDSH"; an empty list means no permission.
                for (int i = 0; i < Constans.salesManPermissionList.size(); i++) {
                    if (Constans.salesManPermissionList.get(i).getCode().equals("MDSH")) {
                        qr = true;
                        break;
                    }
                }

                if (qr) {
                    // Approval submits auditStatus 1. The store name and the detailed address must
                    // be non-empty before getSumbit runs its own checks.
                    status = 1;
                    if (TextUtils.isEmpty(et_store_name.getText().toString())) {
                        ToastUtils.showCustomToast(this, "店铺名称不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(et_dateil_address.getText().toString())) {
                        ToastUtils.showCustomToast(this, "详细地址不能为空");
                        return;
                    }
                    getSumbit();
                } else {
                    ToastUtils.showCustomToast(this, "您没有审核权限!");
                }
                break;
            case R.id.tv_butongguo:
                ///不通过
                boolean qr1 = false;
                // Rejection runs the same permission scan and field checks as approval but submits
                // auditStatus 3.
                for (int i = 0; i < Constans.salesManPermissionList.size(); i++) {
                    if (Constans.salesManPermissionList.get(i).getCode().equals("MDSH")) {
                        qr1 = true;
                        break;
                    }
                }

                if (qr1) {
                    status = 3;
                    if (TextUtils.isEmpty(et_store_name.getText().toString())) {
                        ToastUtils.showCustomToast(this, "店铺名称不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(et_dateil_address.getText().toString())) {
                        ToastUtils.showCustomToast(this, "详细地址不能为空");
                        return;
                    }
                    getSumbit();
                } else {
                    ToastUtils.showCustomToast(this, "您没有审核权限!");
                }
                break;

            case R.id.ima_title_back:
                // The back arrow finishes the screen without submitting anything.
                finish();
                break;

            default:
                break;
        }

    }
    /**
     * Validates the remaining required state and posts the whole form under code 11. The checks
     * run in order (super user id, then depot code and name, then pic_2), and the first failure
     * shows a toast and returns without posting.
     */
    private void getSumbit() {
        if (TextUtils.isEmpty(superUserId)) {
            ToastUtils.showCustomToast(this, "请选择超级业务员");
            return;
        }
        if (TextUtils.isEmpty(salesWarehouse) || TextUtils.isEmpty(tv_saleswarehouse.getText().toString())) {
            ToastUtils.showCustomToast(this, "请选择销售仓");
            return;
        }
        // list_pic is cleared before the pic_2 check, so it is rebuilt from scratch on every
        // attempt.
        list_pic.clear();
        if (TextUtils.isEmpty(pic_2)) {
            ToastUtils.showCustomToast(this, "请上传营业执业照");
            return;
        }
        // Each picture entry carries a type: 2 for pic_2, 3 for pic_3 when present, and 1 for the
        // store photos.
        RegisterPicBean bean2 = new RegisterPicBean();
        bean2.setPic(pic_2);
        bean2.setType(2);
        list_pic.add(bean2);
        if (!TextUtils.isEmpty(pic_3)) {
            RegisterPicBean bean3 = new RegisterPicBean();
            bean3.setPic(pic_3);
            bean3.setType(3);
            list_pic.add(bean3);
        }
        // arr always receives exactly three store photo paths, so picList always ends with three
        // type-1 entries, empty strings included. For example, pic_2 "a", an empty pic_3 and only
        // storepic_1 "x" give [a/2, x/1, ""/1, ""/1].
        arr.clear();
        arr.add(storepic_1);
        arr.add(storepic_2);
        arr.add(storepic_3);
        for (int i = 0; i < arr.size(); i++) {
            RegisterPicBean bean = new RegisterPicBean();
            bean.setPic(arr.get(i));
            bean.setType(1);
            list_pic.add(bean);
        }

        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("dpName", et_store_name.getText().toString());
        myPostUtil.pS("tel", tv_tel.getText().toString());
        myPostUtil.pS("address", et_dateil_address.getText().toString());
        myPostUtil.pS("longitude", lon);
        myPostUtil.pS("latitude", lat);
        myPostUtil.pS("city", city);
        myPostUtil.pS("province", provice);
        myPostUtil.pS("area", area);
        myPostUtil.pS("mapAddress", tv_map_address.getText().toString());
        myPostUtil.pS("shopTypeId", String.valueOf(shopTypeId));
        myPostUtil.pS("shopTypeName", tv_type.getText().toString());
        // fastjson turns list_pic into a JSON array string for the picList field.
        myPostUtil.pS("picList", JSON.toJSONString(list_pic));
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.pS("id", String.valueOf(id));
        myPostUtil.pS("auditStatus", String.valueOf(status));
        myPostUtil.pS("salesDepotCode", salesWarehouse);
        myPostUtil.pS("salesDepotName", tv_saleswarehouse.getText().toString());
        // The share user fields are optional and are sent only when shareUserId is set.
        if (!TextUtils.isEmpty(shareUserId)) {
            myPostUtil.pS("shareUserId", shareUserId);
            myPostUtil.pS("shareUserName", tv_super_keeper.getText().toString());
        }
        // superUserId is non-empty at this point, given the first check, so yuserId and
        // salesManName are always sent.
        if (!TextUtils.isEmpty(superUserId)) {
            myPostUtil.pS("yuserId", superUserId);
            myPostUtil.pS("salesManName", tv_keeper.getText().toString());
        }
        // Tags and the contact name are omitted when empty rather than sent blank.
        if (arr_label.size() > 0) {
            myPostUtil.pS("tags", JSON.toJSONString(arr_label));
        }
        if (!TextUtils.isEmpty(et_link_name.getText().toString())) {
            myPostUtil.pS("linkmen", et_link_name.getText().toString());
        }
        // Response 11 closes this screen on code "10000"; otherwise it shows the server's message.
        myPostUtil.post(Constans.salesaudit, this, 11, this, true);
    }
    @SuppressWarnings("deprecation")
    private void creatPop(String name, String name2) {
        View viewSex = getLayoutInflater().inflate(R.layout.sex_popupwindows, null);
        TextView item_popupwindows_camera = (TextView) viewSex.findViewById(R.id.item_popupwindows_camera);
        TextView item_popupwindows_Photo = (TextView) viewSex.findViewById(R.id.item_popupwindows_Photo);
        TextView tv_meo = (TextView) viewSex.findViewById(R.id.tv_meo);
        item_popupwindows_camera.setText(name);
        item_popupwindows_Photo.setText(name2);
        if (name.equals("拍照")) {
            tv_meo.setText("图片来源");
        }
        viewSex.findViewById(R.id.item_popupwindows_camera).setOnClickListener(new View.OnClickListener() {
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
        viewSex.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(new View.OnClickListener() {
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
        viewSex.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mPopupWindow1.dismiss();
            }
        });

        mPopupWindow1 = new PopupWindow(viewSex, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Same background and animation as the other choosers, so it also closes on outside
        // touches on older versions.
        mPopupWindow1.setBackgroundDrawable(new BitmapDrawable());
        // 设置弹窗的动画
        mPopupWindow1.setAnimationStyle(R.style.MyPopAnimation3);
    }
    /**
     * 检查权限
     */
    private void permissionCamera(final int requet) {
        // Same capture flow as the no-argument version, except that the caller's request code
        // routes the result to one picture slot's branch in onActivityResult.
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA}, new PermissionListener() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                new File(Constans.DIR_IMAGE).mkdirs();// 创建照片的存储目录
                File name = new File(Constans.DIR_IMAGE, String.valueOf(System.currentTimeMillis()) + ".jpg");// 给新照的照片文件命名
                paths = name.getPath();
                Uri imageUri = Uri.fromFile(name);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 安卓7.0是从api24开始
                    // On API 24 and newer fileName names the real output file. Its timestamp comes
                    // from a second clock read and can differ from the one in paths.
                    fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
                    File outputImage = new File(getExternalCacheDir(), fileName);
                    Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent2.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(UpdateManStoreActivity.this, "com.taltevio.app.fileprovider", outputImage));
                    startActivityForResult(intent2, requet);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            imageUri);
                    startActivityForResult(intent, requet);
                    // 启动intent,请求代码,返回数据在onActivityResult里面返回;
                }
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                for (String permission : deniedPermission) {
                    ToastUtils.showCustomToast(UpdateManStoreActivity.this, "被拒绝的权限：" + permission);
                }
            }
        });
    }

    /**
     * Once storage permissions are granted, MyUtils.doPickPhotoFromGallery is called with the
     * caller's request code. The gallery branches in onActivityResult read the picked Uri from
     * data.getData().
     */
    public void permissionPoto(final int request) {
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onGranted() {
                MyUtils.doPickPhotoFromGallery(request, UpdateManStoreActivity.this);
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                for (String permission : deniedPermission) {
                    ToastUtils.showCustomToast(UpdateManStoreActivity.this, "被拒绝的权限：" + permission);
                }
            }
        });
    }
    @Override
    public void returnJsonResult(String result, int requestCode) {
        if (MyUtils.isEmptyString(result)) {
            ToastUtils.showCustomToast(this, "获取数据失败");
            return;
        }
        switch (requestCode) {
            case 1:
                try {
                    JSONObject object = new JSONObject(result);
                    String picUrl = object.getString("thumbnailPath");
                    arr.add(picUrl);
                    // getSumbit runs once the thumbnails added beyond count_pic match the size of
                    // arr2. For example, with count_pic 0 and arr2 of size 2, the response that
                    // brings arr to two entries triggers it.
                    if (arr.size() - count_pic == arr2.size()) {
                        getSumbit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 2:
               try {
                JSONObject object = new JSONObject(result);
                // Code "10000" marks success. data then holds the uploaded picture's server path,
                // which replaces pic_2 and is shown in iv3 through MyUtils.getImage.
                if (object.getString("code").equals("10000")) {
                    pic_2 = object.getString("data");
                    imageLoder
                            .displayImage(MyUtils.getImage(pic_2), iv3, options);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
                break;
            case 3:
                try {
                    JSONObject object = new JSONObject(result);
                    // Same handling for the food permit slot, using pic_3 and iv6.
                    if (object.getString("code").equals("10000")) {
                        pic_3 = object.getString("data");
                        imageLoder
                                .displayImage(MyUtils.getImage(pic_3), iv6, options);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                ///获取门店信息
                StoreDetailsData storeDetailsData = JSON.parseObject(result, StoreDetailsData.class);
                // A code other than "10000" leaves the form unfilled and sends no follow-up
                // requests.
                if (storeDetailsData.getCode().equals("10000")) {
                    storeDetails = storeDetailsData.getData();
                    LoadData();
                    // getLabel runs only after the details arrived. Its handler (case 27)
                    // reads storeDetails.getShopVo().
                    getLabel();
                }
                break;
            case 8:
                // 得到所有的店铺类型
                StoreTypeResult storeTypeResult = JSON.parseObject(result, StoreTypeResult.class);
                // The types are appended to list, and the one whose id equals the store's
                // shopTypeId names tv_type (the last match wins). The popup list is then bound or
                // refreshed.
                if (storeTypeResult.getCode().equals("10000")) {
                    list.addAll(storeTypeResult.getData());
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getId() == storeDetails.getShopVo().getShopTypeId()) {
                            tv_type.setText(list.get(i).getStoreType());
                        }
                    }

                    if (tyeBaseAdpter == null) {
                        tyeBaseAdpter = new TyeBaseAdpter();
                        listView.setAdapter(tyeBaseAdpter);
                    } else {
                        tyeBaseAdpter.notifyDataSetChanged();
                    }
                }
                break;
            case 11:
                // 提交审核
                try {
                    JSONObject object = new JSONObject(result);
                    // On success, this screen and the static StoreDetailActivity instance, if any,
                    // are finished, and Constans.IsStore and IsStore1 are set to true. Otherwise
                    // the server message is shown and the form stays open for another try.
                    if (object.getString("code").equals("10000")) {
                        ToastUtils.showCustomToast(this, object.getString("message"));
                        if (StoreDetailActivity.storeDetailActivity != null) {
                            StoreDetailActivity.storeDetailActivity.finish();
                        }
                        Constans.IsStore = true;
                        Constans.IsStore1 = true;
                        finish();
                    } else {
                        ToastUtils.showCustomToast(this,object.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 27:
                LabelBeanResult labelBeanResult = JSON.parseObject(result, LabelBeanResult.class);
                if (labelBeanResult.getCode().equals("10000")) {
                    // Labels are appended, and each label's id is set to its tagId. This list is
                    // what the label editor receives and what getSumbit sends as tags.
                    arr_label.addAll(labelBeanResult.getData());
                    for (int i = 0; i < arr_label.size(); i++) {
                        arr_label.get(i).setId(arr_label.get(i).getTagId());
                    }

                    // For ShZt "2" the label row is hidden when there are no labels. For other
                    // states the row is only ever shown, never hidden, and displays the first tag
                    // name.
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
            case 20:
               try {
                JSONObject object = new JSONObject(result);
                // Store photo slot 1: the new server path replaces storepic_1 and is shown in
                // iv_one_store. Cases 21 and 22 do the same for slots 2 and 3.
                if (object.getString("code").equals("10000")) {
                    storepic_1 = object.getString("data");
                    imageLoder
                            .displayImage(MyUtils.getImage(storepic_1), iv_one_store, options);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
                break;
            case 21:
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("code").equals("10000")) {
                        storepic_2 = object.getString("data");
                        imageLoder
                                .displayImage(MyUtils.getImage(storepic_2), iv_two_store, options);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 22:
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("code").equals("10000")) {
                        storepic_3 = object.getString("data");
                        imageLoder
                                .displayImage(MyUtils.getImage(storepic_3), iv_three_store, options);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 30:
                ///绑定账号
                try {
                    JSONObject object = new JSONObject(result);
                    // The bind reply is judged by its boolean "succes" field rather than by a
                    // code. When it is true both screens close; otherwise nothing is shown.
                    if (object.getBoolean("succes")) {
                        ToastUtils.showCustomToast(this, "绑定账号成功!");
                        if (StoreDetailActivity.storeDetailActivity != null) {
                            StoreDetailActivity.storeDetailActivity.finish();
                        }
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 31:
                ///编辑
                try {
                    JSONObject object = new JSONObject(result);
                    // Same handling as case 30, with an edit message.
                    if (object.getBoolean("succes")) {
                        ToastUtils.showCustomToast(this, "编辑成功");
                        if (StoreDetailActivity.storeDetailActivity != null) {
                            StoreDetailActivity.storeDetailActivity.finish();
                        }
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 40:
                ///获取所有销售仓
                SalesHouseObj salesHouseObj = JSON.parseObject(result, SalesHouseObj.class);
                // The depot list is replaced, and the entry whose code equals the store's
                // salesDepotCode names tv_saleswarehouse. The popup list is then bound or
                // refreshed.
                if (salesHouseObj.getCode().equals("10000")) {
                    listHouses.clear();
                    listHouses.addAll(salesHouseObj.getData());
                    for (int i = 0; i < listHouses.size(); i++) {
                        if (listHouses.get(i).getSalesDepotCode().equals(storeDetails.getShopVo().getSalesDepotCode())) {
                            tv_saleswarehouse.setText(listHouses.get(i).getSalesDepotName());
                        }
                    }
                    if (warehouseBaseAdapter == null) {
                        warehouseBaseAdapter = new WarehouseBaseAdapter();
                        listviewHouse.setAdapter(warehouseBaseAdapter);
                    } else {
                        warehouseBaseAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies the loaded ShopVo into the form and into the fields getSumbit reads, and places the
     * pictures. It then requests the type and depot lists, whose handlers need storeDetails to be
     * set.
     */
    private void LoadData() {
        r_queding.setVisibility(View.VISIBLE);
        tv_result_content.setText("完善店铺");
        iv_ddxq_toubutupian.setImageResource(R.mipmap.tonguo);
        provice = storeDetails.getShopVo().getProvince();
        city = storeDetails.getShopVo().getCity();
        area = storeDetails.getShopVo().getArea();
        shopTypeId = storeDetails.getShopVo().getShopTypeId();
        salesWarehouse = storeDetails.getShopVo().getSalesDepotCode();
        et_store_name.setText(storeDetails.getShopVo().getDpName());
        et_link_name.setText(storeDetails.getShopVo().getLinkmen());
        tv_province.setText(storeDetails.getShopVo().getProvince() + " " + storeDetails.getShopVo().getCity() + " " + storeDetails.getShopVo().getArea());
        et_dateil_address.setText(storeDetails.getShopVo().getAddress());
        tv_map_address.setText(storeDetails.getShopVo().getMapAddress());
        lon = storeDetails.getShopVo().getLongitude();
        lat = storeDetails.getShopVo().getLatitude();
        tv_tel.setText(storeDetails.getShopVo().getTel());
        shareUserId = storeDetails.getShopVo().getShareUserId();
        superUserId = storeDetails.getShopVo().getYuserId();
        // "暂无" is shown when a name is empty, while the matching id field is still taken as
        // loaded.
        if (TextUtils.isEmpty(storeDetails.getShopVo().getShareUserName())) {
            tv_super_keeper.setText("暂无");
        } else {
            tv_super_keeper.setText(storeDetails.getShopVo().getShareUserName());
        }
        if (TextUtils.isEmpty(storeDetails.getShopVo().getSalesmanName())) {
            tv_keeper.setText("暂无");
        } else {
            tv_keeper.setText(storeDetails.getShopVo().getSalesmanName());
        }
        // Pictures are sorted by type: 2 goes to pic_2 and iv3, 3 goes to pic_3 and iv6, and type
        // 1 fills the first empty store slot. For example, types [1, 2, 1, 1, 1] give storepic_1
        // from index 0, pic_2 from index 1, and storepic_2 and storepic_3 from indexes 2 and 3.
        // Index 4 finds no empty slot, and its urls entry stays null.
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
                if (TextUtils.isEmpty(storepic_1)) {
                    // For ShZt "2" a store image view is made visible only when a picture fills
                    // it.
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
        getSaleWareHouse();
    }
    /**
     * Grid over Constans.publish_pics that holds at most three pictures, plus an add cell while
     * fewer than three are held.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One extra cell is added for adding unless exactly three pictures are held: 0
            // pictures give 1 cell, 2 give 3, and 3 give 3.
            return Constans.publish_pics.size() != 3 ? Constans.publish_pics
                    .size() + 1 : 3;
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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A new item view is inflated for every position; convertView is not reused.
            View view = getLayoutInflater().inflate(R.layout.item_pic, null);
            ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_simple);
            ImageView iv_delpic = (ImageView) view
                    .findViewById(R.id.iv_delpic);
            // The add cell is the one just past the last picture, and it exists only while fewer
            // than three pictures are held.
            if (position == Constans.publish_pics.size()
                    && Constans.publish_pics.size() < 3) {
                iv_pic.setBackgroundResource(R.mipmap.addbus);
                iv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adding is blocked for ShZt "2". Otherwise the keyboard is hidden,
                        // Constans.pic_tag is set to 2, the current pictures are copied into
                        // Constans.current, and the chooser from mapPop is shown.
                        if (!storeDetails.getShopVo().getShZt().equals("2")) {
                            if (Constans.publish_pics.size() >= 3) {
                                ToastUtils.showCustomToast(UpdateManStoreActivity.this, "最多只能选3张图片！");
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
                            mPopupWindow.showAtLocation(new TextView(UpdateManStoreActivity.this),
                                    0, 0, 0);
                        }
                    }
                });
            } else {
                // The delete button is hidden for ShZt "2". Tapping it removes the picture at this
                // position and refreshes the grid.
                if (storeDetails.getShopVo().getShZt().equals("2")) {
                    iv_delpic.setVisibility(View.GONE);
                } else {
                    iv_delpic.setVisibility(View.VISIBLE);
                }

                iv_delpic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Constans.publish_pics.remove(position);
                        refreshAdapter();
                    }
                });
                if (position < 3) {
                    String str = Constans.publish_pics.get(position);
                    iv_pic.setTag(str);
                    if (str.contains("http")) {
                        imageLoder.displayImage(str, iv_pic, options);
                    } else {
                        imageLoder.displayImage("file://" + str, iv_pic, options);
                    }
                } else {
                    iv_delpic.setVisibility(View.GONE);
                    iv_pic.setVisibility(View.GONE);
                }
            }
            return view;

        }

    }
    /**
     * Lists listHouses in the depot popup. A tap stores the depot code in salesWarehouse, shows
     * the depot's name and closes the popup.
     */
    class WarehouseBaseAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return listHouses.size();
        }

        @Override
        public Object getItem(int i) {
            return listHouses.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Rows reuse convertView but rebind the click listener on every call, so a recycled
            // row always selects the depot it currently shows.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_agment, null);
            }
            TextView tv_name = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_name);
            final SalesHouseBean salesHouseBean = listHouses.get(i);
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_saleswarehouse.setText(salesHouseBean.getSalesDepotName());
                    salesWarehouse = salesHouseBean.getSalesDepotCode();
                    warehouseBaseAdapter.notifyDataSetChanged();
                    popWarehouse.dismiss();
                }
            });

            tv_name.setText(salesHouseBean.getSalesDepotName());
            return convertView;
        }
    }
    /**
     * Lists the store types in the type popup. A tap sets shopTypeId and tv_type and closes the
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
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_agment, null);
            }
            TextView tv_name = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_name);
            final StoreTypeBean storeTypeBean = list.get(i);
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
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

    /**
     * Builds the store type popup and binds its adapter to the still-empty list. Response 8 later
     * fills list and refreshes the adapter.
     */
    private void createdialog() {
        // 门店类型
        viewType = getLayoutInflater().inflate(R.layout.item_role_dialog, null);
        listView = (ListView) viewType.findViewById(R.id.listview);
        TextView tv = (TextView) viewType.findViewById(R.id.tv);
        tv.setText("店铺类型");
        popupWindow = new PopupWindow(viewType,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // tyeBaseAdpter is null on the first call, so this binds a new adapter to listView.
        if (tyeBaseAdpter == null) {
            tyeBaseAdpter = new TyeBaseAdpter();
            listView.setAdapter(tyeBaseAdpter);
        } else {
            tyeBaseAdpter.notifyDataSetChanged();
        }

        TextView tv_quxiao = (TextView) viewType.findViewById(R.id.tv_quxiao);
        // Cancel only closes the popup and leaves the current selection unchanged.
        tv_quxiao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置弹窗的动画
        popupWindow.setAnimationStyle(R.style.MyPopAnimation3);
    }
    /**
     * Builds the depot popup in the same way. Response 40 later fills listHouses and refreshes the
     * adapter bound here.
     */
    private void createdialogsaleswarehouse() {
        // 销售仓
        viewWarehouse = getLayoutInflater().inflate(R.layout.item_role_dialog, null);
        listviewHouse = (ListView) viewWarehouse.findViewById(R.id.listview);
        TextView tv = (TextView) viewWarehouse.findViewById(R.id.tv);
        tv.setText("销售仓");
        popWarehouse = new PopupWindow(viewWarehouse,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        if (warehouseBaseAdapter == null) {
            warehouseBaseAdapter = new WarehouseBaseAdapter();
            listviewHouse.setAdapter(warehouseBaseAdapter);
        } else {
            warehouseBaseAdapter.notifyDataSetChanged();
        }

        TextView tv_quxiao = (TextView) viewWarehouse.findViewById(R.id.tv_quxiao);
        tv_quxiao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popWarehouse.dismiss();
            }
        });
        popWarehouse.setBackgroundDrawable(new BitmapDrawable());
        // 设置弹窗的动画
        popWarehouse.setAnimationStyle(R.style.MyPopAnimation3);
    }

    /**
     * Closes the type popup if it is open and restores the window alpha to 1, fully opaque.
     */
    private void closePopupWindow() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        }
    }
}
