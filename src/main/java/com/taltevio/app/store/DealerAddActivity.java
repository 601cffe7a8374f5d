/*
 * Collects a new dealer's name, contact person, phone number, map location, detailed address,
 * description and up to six photos, checks them, and posts them as one multipart request. Photo
 * paths live in the shared static list Constans.publish_pics: onCreate clears it, the camera
 * result and the delete buttons change it, and the grid adapter draws from it. The map pick comes
 * back through onActivityResult under request code 1 and fills the address, city, lat and lon
 * fields that getSumbit later sends. The server reply arrives in returnJsonResult under tag 3,
 * which closes the screen on success.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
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
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 添加经销商
 */
public class DealerAddActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    EditText et_dealer_name, et_link, et_phone, et_detail_address, et_meno;
    TextView tv_address;
    private PopupWindow mPopupWindow;
    /**
     * Filled from the map result and sent with the request; lon and lat stay null until a map pick
     * returns.
     */
    private String address, city, lon, lat;
    private GridView gv_publish_pics;
    /**
     * When true, tapping a grid cell removes that photo instead of opening the preview pager.
     */
    private boolean isDelModel;

    private InputMethodManager imm;
    /**
     * fileName is the cache-directory file name the camera writes to on API 24 and up; paths is
     * the photo's path, which the camera result checks and then adds to the photo list.
     */
    private String fileName, paths;
    private ImageLoader imageLoder;
    private DisplayImageOptions options;
    private MyAdapter adapter;
    PopupWindow popupWindow;

    String[] urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_add);
        // Builds the photo-source popup before the grid exists, because tapping the add cell shows
        // mPopupWindow directly.
        mapPop();

        imageLoder = ILUtil.getImageLoder();
        options = ILUtil.getOptionsSquere();
        imm = AOneApplication.getImm();

        // Both lists are static and shared, so they are cleared here to keep photos from an
        // earlier visit out of this form.
        Constans.current.clear();
        Constans.publish_pics.clear();
        initUI();
    }

    private void initUI() {
        ((ImageView) findViewById(R.id.ima_title_back)).setOnClickListener(this);
        TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
        et_dealer_name = (EditText) findViewById(R.id.et_dealer_name);
        et_link = (EditText) findViewById(R.id.et_link);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_detail_address = (EditText) findViewById(R.id.et_detail_address);
        et_meno = (EditText) findViewById(R.id.et_meno);
        tv_address = (TextView) findViewById(R.id.tv_address);
        ((RelativeLayout) findViewById(R.id.r_queding)).setOnClickListener(this);
        tv_address.setOnClickListener(this);
        tv_titleitem.setText("添加经销商");
        gv_publish_pics = (GridView) findViewById(R.id.gv_publish_pics);
        gv_publish_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (isDelModel) {
                    Constans.publish_pics.remove(position);
                    refreshAdapter();
                } else {
                    urls = new String[Constans.publish_pics.size()];
                    for (int i = 0; i < Constans.publish_pics.size(); i++) {
                        urls[i] = "file://" + Constans.publish_pics.get(i);
                    }
                    Intent intent = new Intent(DealerAddActivity.this,
                            ImagePagerActivity.class);
                    intent.putExtra("image_urls", urls);
                    intent.putExtra("image_index", position);
                    startActivity(intent);
                }
            }
        });
        refreshAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the map picker that onClick starts from the address label.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The map activity returns address, lat and lon with RESULT_OK (no city, which stays
            // null and is then not sent).
            address = data.getStringExtra("address").toString();
            city = data.getStringExtra("city");
            lat = data.getStringExtra("lat").toString();
            lon = data.getStringExtra("lon").toString();
            tv_address.setText(address);
        }
        // paths is set by permissionCamera before the camera starts, so an empty path means no
        // capture was started from this screen.
        if (requestCode == Constans.TAKE_PIC_XJ && !TextUtils.isEmpty(paths) && resultCode == RESULT_OK) {//相机
            // On API 24 and up the camera wrote into the external cache file named fileName rather
            // than the first path, so paths is switched to that file before it is stored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File file1 = new File(getExternalCacheDir() + "/" + fileName);
                FileProvider.getUriForFile(DealerAddActivity.this, "com.taltevio.app.app" +
                        ".fileprovider", file1);
                paths = file1 + "";
            }
            MyUtils.getImageFileFromPath(paths);
            Constans.publish_pics.add(paths);
            refreshAdapter();
        }
        // The gallery result adds no paths here; the grid is only redrawn from the shared list.
        if (requestCode == Constans.TAKE_PIC_XC) {//图库
            refreshAdapter();
        }
        // Runs for every request code and result, including cancels, so the preview array always
        // matches the list.
        urls = new String[Constans.publish_pics.size()];
        for (int i = 0; i < Constans.publish_pics.size(); i++) {
            urls[i] = "file://" + Constans.publish_pics.get(i);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fields are checked in a fixed order: name, phone, contact, phone format, map location,
     * detailed address, description, then at least one photo. The first failure shows a toast and
     * stops without sending. Except for the phone, checks use the raw text, so a value of only
     * spaces passes.
     */
    private void getSumbit() {
        String dealer_name = et_dealer_name.getText().toString();
        if (TextUtils.isEmpty(dealer_name)) {
            ToastUtils.showCustomToast(DealerAddActivity.this, "经销商名称不能为空");
            return;
        }
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showCustomToast(DealerAddActivity.this, "手机号码不能为空！");
            return;
        }
        String link = et_link.getText().toString();
        if (TextUtils.isEmpty(link)) {
            ToastUtils.showCustomToast(DealerAddActivity.this, "联系人不能为空");
            return;
        }
        // Accepts 11 digits starting with 13 to 19, for example 13812345678. The phone
        // was trimmed before this check; the other fields are not.
        Pattern p = Pattern.compile("^(13|15|18|14|17|16|19)[0-9]{9}$");
        if (!p.matcher(phone).find()) {
            ToastUtils.showCustomToast(DealerAddActivity.this, "请填写正确的手机号码！");
            return;
        }
        // The map location is read from the label text, which is set only by the map result.
        String maps_location = tv_address.getText().toString();
        if (TextUtils.isEmpty(maps_location)) {
            ToastUtils.showCustomToast(DealerAddActivity.this, "请选择经销商附近地图位置");
            return;
        }
        String address = et_detail_address.getText().toString();
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showCustomToast(DealerAddActivity.this, "请输入详细地址");
            return;
        }
        String text = et_meno.getText().toString();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showCustomToast(DealerAddActivity.this, "请输入经销商简单描述");
            return;
        }
        int img_size = Constans.publish_pics.size();
        if (img_size == 0) {
            ToastUtils.showCustomToast(DealerAddActivity.this, "图片至少一张");
            return;
        }

        // Text fields go in with pS and each photo goes in with pF under an indexed name; three
        // photos become file0, file1 and file2.
        MyPostUtil post = MyUtils.creat();
        post.pS("token", SPUtils.getTK());
        post.pS("dealerName", dealer_name);
        post.pS("linkMan", link);
        post.pS("linkPhone", phone);
        post.pS("address", address);
        post.pS("longitude", lon);
        post.pS("latitude", lat);
        post.pS("remo", text);
        post.pS("mapAddress", maps_location);
        post.pS("city", city);
        for (int i = 0; i < img_size; i++) {
            post.pF("file" + i, MyUtils.getImageFileFromPath(Constans.publish_pics.get(i)));
        }

        // Tag 3 is what returnJsonResult checks to recognise this reply.
        post.post(Constans.addDealer, DealerAddActivity.this, 3, DealerAddActivity.this, true);
    }

    @Override
    public void onClick(View v) {
        // The address label breaks out of the switch to reach the map launch below; every other
        // case returns first.
        switch (v.getId()) {
            case R.id.tv_address: //地址
                break;
            case R.id.ima_title_back:
                finish();
                return;
            case R.id.r_queding:
                getSumbit();
                return;
            default:
                return;
        }
        Intent intent_Map = new Intent(DealerAddActivity.this, Selcet_Map_Activity.class);
        // Request code 1 pairs with the map branch in onActivityResult.
        startActivityForResult(intent_Map, 1);
    }


    /**
     * 图片来源选择弹窗（拍照 / 相册）
     */
    private void mapPop() {
        // Builds the bottom popup with camera, album and cancel choices; each choice dismisses it
        // after starting its permission request.
        View view = getLayoutInflater().inflate(R.layout.sex_popupwindows, null);
        // 拍照
        view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionCamera();
                mPopupWindow.dismiss();
            }
        });
        // 相册
        view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionPoto();
                mPopupWindow.dismiss();
            }
        });
        // 取消
        view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        // A background drawable is set so that a touch outside the popup can dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 为popWin设置动画
        mPopupWindow.setAnimationStyle(R.style.MyPopAnimation3);
    }

    /**
     * Asks for storage and camera permissions, and on grant starts the camera with request code
     * TAKE_PIC_XJ; each denied permission gets its own toast.
     */
    private void permissionCamera() {
        String[] RUNPermisssion = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,};
        requestRunPermisssion(RUNPermisssion, new PermissionListener() {
            @Override
            public void onGranted() {
                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Creates the image directory if needed and names the photo by the current time in
                // milliseconds, for example 1700000000000.jpg.
                new File(Constans.DIR_IMAGE).mkdirs();
                File file = new File(Constans.DIR_IMAGE, System.currentTimeMillis() + ".jpg");
                paths = file.getPath();
                Uri imageUri = Uri.fromFile(file);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // A second time-based name is built here, so it can differ from the name in
                    // paths.
                    fileName = System.currentTimeMillis() + ".jpg";
                    File file11 = new File(getExternalCacheDir(), fileName);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//action is capture
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(DealerAddActivity.this,
                            "com" +
                                    ".hbd.app.app.fileprovider", file11));
                    startActivityForResult(intent, Constans.TAKE_PIC_XJ);
                } else {
                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent1, Constans.TAKE_PIC_XJ);
                }
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                for (String permission : deniedPermission) {
                    ToastUtils.showCustomToast(DealerAddActivity.this, "被拒绝的权限：" + permission);
                }
            }
        });
    }

    /**
     * Asks for storage permissions and, on grant, clears Constans.headUrl and opens the album
     * folder picker with request code TAKE_PIC_XC.
     */
    public void permissionPoto() {
        String[] RUNPermisssion = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,};
        requestRunPermisssion(RUNPermisssion, new PermissionListener() {
            @Override
            public void onGranted() {
                Constans.headUrl = "";
                Intent intentone = new Intent(DealerAddActivity.this, PicFloderList_Activity.class);
                startActivityForResult(intentone, Constans.TAKE_PIC_XC);
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                for (String permission : deniedPermission) {
                    ToastUtils.showCustomToast(DealerAddActivity.this, "被拒绝的权限：" + permission);
                }
            }
        });
    }

    /**
     * Creates and attaches the adapter on the first call; later calls only tell the grid that the
     * shared list changed.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new MyAdapter();
            gv_publish_pics.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void returnJsonResult(String json, int tag) {
        // Empty replies and the literal "null" are ignored. Otherwise the screen closes only when
        // state is true. Any other reply leaves the user on the form with no message; a parse
        // error or a missing state field shows a failure message.
        if (!MyUtils.isEmptyString(json) && !"null".equals(json)) {
            // Tag 3 is the add-dealer request sent by getSumbit.
            if (tag == 3) {
                try {
                    JSONObject data = new JSONObject(json);
                    if (data.getBoolean("state")) {
                        ToastUtils.showCustomToast(DealerAddActivity.this, "添加经销商成功");
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showCustomToast(DealerAddActivity.this, "添加经销商失败");
                }
            }
        }
    }

    /**
     * Shows one cell per photo plus a trailing add cell while fewer than six photos are stored.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // With 2 photos this returns 3 (two photos and the add cell); with 6 it returns 6, and
            // no add cell is shown.
            return Constans.publish_pics.size() != 6 ? Constans.publish_pics.size() + 1 : 6;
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
            // Each cell is inflated fresh, so no listener or visibility setting from another
            // position carries over.
            View v = getLayoutInflater().inflate(R.layout.item_pic, null);
            ImageView iv_simple = (ImageView) v.findViewById(R.id.iv_simple);
            ImageView iv_delpic = (ImageView) v.findViewById(R.id.iv_delpic);
            // The add cell is the position just past the last photo, and it exists only while
            // under six photos.
            if ((position == Constans.publish_pics.size()) && Constans.publish_pics.size() < 6) {
                iv_simple.setBackgroundResource(R.mipmap.iconfont_tianjia);
                iv_simple.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Checked again at tap time, so the six-photo limit holds even if the list
                        // grew after the cell was drawn.
                        if (Constans.publish_pics.size() >= 6) {
                            ToastUtils.showCustomToast(DealerAddActivity.this,
                                    "最多只能选6张图片！");
                            return;
                        }
                        isDelModel = false;
                        if (imm.isActive()) {// 隐藏键盘
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                        // Sets the picker tag to 2 and copies the current photos into
                        // Constans.current before showing the source popup.
                        Constans.pic_tag = 2;
                        Constans.current.clear();
                        if (Constans.publish_pics.size() > 0) {
                            Constans.current.addAll(Constans.publish_pics);
                        }
                        // Opens the popup at the bottom of the screen.
                        mPopupWindow.showAtLocation(new TextView(DealerAddActivity.this), Gravity.BOTTOM, 0, 0);
                    }
                });
            } else {
                iv_delpic.setVisibility(View.VISIBLE);
                iv_delpic.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Removes the photo at this cell's position and redraws, which shifts
                        // every later photo down one index.
                        Constans.publish_pics.remove(position);
                        refreshAdapter();
                    }
                });
                // Photo cells below index 6 load the file through the image loader; any other cell
                // hides both its image and its delete button.
                if (position < 6) {
                    final String url = Constans.publish_pics.get(position);
                    iv_simple.setTag(url);
                    imageLoder.displayImage("file://" + url, iv_simple, options);
                } else {
                    iv_delpic.setVisibility(View.GONE);
                    iv_simple.setVisibility(View.GONE);
                }

            }
            return v;
        }

    }

}
