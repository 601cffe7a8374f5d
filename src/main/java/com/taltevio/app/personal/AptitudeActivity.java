/*
 * Lets the user view and upload qualification images. On create it posts the saved token to fetch
 * the list of aptitude items (reply tag 1) and shows one grid cell per item, each with its server
 * image and audit label, or with an image the user picked locally. Tapping a cell's button stores
 * its index in pos and opens a bottom popup. That leads through a permission request to the camera
 * or gallery, and onActivityResult records the chosen file in pics under the item's id. Submitting
 * checks that every required item has a local pick, then posts all picks as files (reply tag 2).
 */
package com.taltevio.app.personal;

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
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.taltevio.app.bean.AptitudeListBean;
import com.taltevio.app.bean.PicBean;
import com.taltevio.app.bean.UserAptitudeBean;
import com.taltevio.app.photo.ImagePagerActivity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.tool.PermissionListener;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garlelor.util.tool.ViewTool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
*资质上传
*/
public class AptitudeActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {


    /**
     * One cell per entry of listap; refreshAdapter resizes it after every data change so every
     * cell is shown.
     */
    private GridView gv_publish_pics;
    /**
     * Path of the latest captured or picked image; a camera result is only handled while this is
     * non-empty.
     */
    private String paths;
    RelativeLayout r_shop;
    /**
     * Images chosen on this device, at most one per aptitude id, because each add first removes
     * any entry with the same picId.
     */
    List<PicBean> pics = new ArrayList<>();


    /**
     * Every item returned by the server; the adapter's data source, indexed by pos when a picture
     * comes back.
     */
    List<UserAptitudeBean> listap = new ArrayList<>();
    /**
     * Items with isNeed 1 and no existing AptitudeRqrmnt record; sumbit demands a local pick for
     * each of these.
     */
    List<UserAptitudeBean> lis = new ArrayList<>();
    private MyAdapter adapter;
    /**
     * Chooses which helper turns a gallery Uri into a file path in onActivityResult.
     */
    final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;

    /**
     * Name of the camera output file in the external cache on API 24+; it must survive until
     * onActivityResult rebuilds the path from it.
     */
    private String fileName;
    private PopupWindow mPopupWindow;


    private DisplayImageOptions options;
    private ImageLoader imageLoder;
    private InputMethodManager imm;
    private boolean isDelModel;
    TextView tv_tijiao;
    /**
     * Request code passed to the gallery picker and matched again in onActivityResult.
     */
    private int PHOTO_PICKED_WITH_DATA = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aptitude);
        imm = AOneApplication.getImm();
        // The popup is built before any cell exists, so a tap in the grid can always show it.
        mapPop();
        imageLoder = ILUtil.getImageLoder();
        // A placeholder is shown while loading, for an empty URI and on failure; RGB_565 uses 2
        // bytes per pixel instead of ARGB_8888's 4.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.moren)
                .showImageForEmptyUri(R.mipmap.moren)
                .showImageOnFail(R.mipmap.moren)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        initUI();
        // The request goes out last, so all views are bound before its reply reaches
        // returnJsonResult.
        getRequest();
    }


    private void initUI() {

        ImageView ima_title_back = (ImageView) findViewById(R.id.ima_title_back);
        ima_title_back.setOnClickListener(this);
        TextView tvtitle = (TextView) findViewById(R.id.tv_titleitem);
        TextView right = (TextView) findViewById(R.id.tv_right);
        r_shop = (RelativeLayout) findViewById(R.id.r_shop);
        right.setVisibility(View.GONE);
        tv_tijiao = (TextView) findViewById(R.id.tv_tijiao);
        tv_tijiao.setOnClickListener(this);
        // Until tag 1 data arrives, r_shop is shown and the grid and submit button stay hidden.
        r_shop.setVisibility(View.VISIBLE);
        right.setOnClickListener(this);
        right.setText("提交");
        tvtitle.setText("上传资质");
        tv_tijiao.setVisibility(View.GONE);
        gv_publish_pics = (GridView) findViewById(R.id.gv_publish_pics);
        gv_publish_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.tv_tijiao:
                // Only local picks count here; images already on the server alone never allow a
                // submit.
                if (pics.size() > 0) {

                    sumbit();
                } else {
                    ToastUtils.showCustomToast(this, "无数据可更新");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Creates the adapter on the first call and only notifies it afterwards; the grid height is
     * recomputed each time because the cell count or content may have changed.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new MyAdapter();
            gv_publish_pics.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        ViewTool.setGrideViewHeightBasedOnChildren(gv_publish_pics, 1);
    }

    @Override
    public void returnJsonResult(String json, int tag) {
        // An empty reply gives the same failure toast for both the fetch and the submit.
        if (MyUtils.isEmptyString(json)) {
            ToastUtils.showCustomToast(this, "获取数据失败");

        } else {
            switch (tag) {
                case 1:   //获取资质字段
                    try {
                        AptitudeListBean ali = JSON.parseObject(json, AptitudeListBean.class);
                        if (ali.isState()) {
                            // getRequest runs only from onCreate, so listap is filled once per
                            // activity.
                            listap.addAll(ali.getUserAptitudeInfo());

                            // Example: A (isNeed 1, no record), B (isNeed 1, has a record) and C
                            // (isNeed 0) give lis = [A]; B already has a server record and so is
                            // not enforced.
                            for (int i = 0; i < listap.size(); i++) {
                                if (listap.get(i).getAptitudeRqrmnt() == null) {
                                    if (listap.get(i).getIsNeed() == 1) {
                                        lis.add(listap.get(i));
                                    }
                                }

                            }

                            // With at least one item the grid and submit button replace r_shop;
                            // otherwise r_shop stays.
                            if (listap.size() > 0) {
                                r_shop.setVisibility(View.GONE);
                                gv_publish_pics.setVisibility(View.VISIBLE);
                                tv_tijiao.setVisibility(View.VISIBLE);
                                refreshAdapter();
                            } else {
                                gv_publish_pics.setVisibility(View.GONE);
                                tv_tijiao.setVisibility(View.GONE);
                                r_shop.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 2://提交是否成功

                    try {
                        // The reply must carry a boolean "state"; on false the server's "msg" is
                        // shown and the screen stays open for another try.
                        JSONObject js = new JSONObject(json);
                        if (js.getBoolean("state")) {   //提交成功
                            ToastUtils.showCustomToast(this, "提交成功");
                            finish();
                        } else {
                            ToastUtils.showCustomToast(this, js.getString("msg"));

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showCustomToast(this, "提交失败");
                    }
                    break;

            }

        }

    }


    /**
     * Reads listap and pics directly, so any change to them shows after refreshAdapter.
     */
    class MyAdapter extends BaseAdapter {


        @Override
        public int getCount() {

            return listap.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new cell is inflated on every call, so each visibility and listener set below
            // starts from the layout defaults; that is why r_status is hidden first.
            convertView = getLayoutInflater().inflate(R.layout.item_aptitude_pic, null);
            ImageView iv_simple = (ImageView) convertView.findViewById(R.id.iv_simple);
            ImageView iv_delpic = (ImageView) convertView.findViewById(R.id.iv_delpic);
            TextView tv_pic_name = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_pic_name);
            TextView tv_remo = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_remo);
            TextView tv_status = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_status);
            RelativeLayout r_status = (RelativeLayout) MyUtils.getViewFromVH(convertView, R.id.r_status);
            TextView tv_biaozhi = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_biaozhi);
            ImageView iv = (ImageView) MyUtils.getViewFromVH(convertView, R.id.iv);
            r_status.setVisibility(View.GONE);
            final UserAptitudeBean userAptitudeBean = listap.get(position);
            // Opens the full-screen pager only when the item has a server record; a picture picked
            // locally is not opened here.
            iv_simple.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userAptitudeBean.getAptitudeRqrmnt()!=null){
                        urls = new String[1];
                        urls[0] = "http://images.example:8118/upload/" + userAptitudeBean.getAptitudeRqrmnt().getPic();

                        Intent intent = new Intent(AptitudeActivity.this, ImagePagerActivity.class);
                        intent.putExtra("image_urls", urls);
                        intent.putExtra("image_index", 0);
                        startActivity(intent);
                    }
                }
            });

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens unless the server record is in audit state 4, the state
                    // that also hides this button below.
                    if (userAptitudeBean.getAptitudeRqrmnt()==null||userAptitudeBean.getAptitudeRqrmnt().getAuditState()!=4){
                        isDelModel = false;
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                        // Remembers which item the camera or gallery result belongs to.
                        pos = position;
                        mPopupWindow.showAtLocation(new TextView(AptitudeActivity.this), Gravity.BOTTOM, 0, 0);
                    }


                }
            });
            tv_pic_name.setText(userAptitudeBean.getName());
            // Marks the item as required when isNeed is 1 and as optional otherwise.
            if (userAptitudeBean.getIsNeed() == 1) {
                tv_remo.setText("(必填)");
            } else {
                tv_remo.setText("(选填)");
            }
            try {
                // Removes a matching local pick if there is one; otherwise clears the server
                // picture path in memory only, so the cell falls back to the placeholder. Example:
                // pics ids [3, 5] and item id 7 reach i == 1, the last index, and clear the server
                // path.
                iv_delpic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pics.size()>0){
                            for (int i = 0; i < pics.size(); i++) {
                                if (pics.get(i).getPicId() == userAptitudeBean.getAptitudeId()) {
                                    pics.remove(i);
                                    break;
                                }else if (i==pics.size()-1){
                                    listap.get(position).getAptitudeRqrmnt().setPic("");
                                }
                            }
                        }else {
                            listap.get(position).getAptitudeRqrmnt().setPic("");
                        }

                        refreshAdapter();
                    }
                });
                // Order of display: a matching local pick wins; without one, the server image with
                // its audit label; without either, the placeholder background with the delete
                // button hidden.
                if (pics.size() > 0) {
                    for (int i = 0; i < pics.size(); i++) {
                        if (userAptitudeBean.getAptitudeId() == pics.get(i).getPicId()) {
                            String picStr = pics.get(i).getPicStr();
                            iv_simple.setTag(picStr);
                            imageLoder.displayImage("file://" + picStr, iv_simple, options);
                            iv_delpic.setVisibility(View.VISIBLE);
                            break;
                        } else {
                            // The fallback runs only on the last pass, that is only after no entry
                            // of pics matched this item.
                            if (i == pics.size() - 1) {
                                if (userAptitudeBean.getAptitudeRqrmnt() != null && !TextUtils.isEmpty(userAptitudeBean.getAptitudeRqrmnt().getPic())) {
                                    imageLoder.displayImage(MyUtils.getImage(userAptitudeBean.getAptitudeRqrmnt().getPic()), iv_simple, options);
                                    // State 4 shows the under-review label and hides delete, the
                                    // picker button and the required/optional mark; 2 and 1 show
                                    // the failed and passed labels; any other state shows only the
                                    // delete button.
                                    if (userAptitudeBean.getAptitudeRqrmnt().getAuditState()==4){
                                        iv_delpic.setVisibility(View.GONE);
                                        r_status.setVisibility(View.VISIBLE);
                                        tv_status.setText("审核中");
                                        tv_biaozhi.setVisibility(View.GONE);
                                        iv.setVisibility(View.GONE);
                                        tv_remo.setVisibility(View.INVISIBLE);
                                        tv_status.setVisibility(View.VISIBLE);
                                    }else if (userAptitudeBean.getAptitudeRqrmnt().getAuditState()==2){
                                        iv_delpic.setVisibility(View.VISIBLE);
                                        tv_status.setText("审核未通过");
                                        r_status.setVisibility(View.VISIBLE);
                                        tv_status.setVisibility(View.VISIBLE);
                                    }else if (userAptitudeBean.getAptitudeRqrmnt().getAuditState()==1){
                                        iv_delpic.setVisibility(View.VISIBLE);
                                        tv_status.setText("审核通过");
                                        r_status.setVisibility(View.VISIBLE);
                                        tv_status.setVisibility(View.VISIBLE);
                                    }else {
                                        iv_delpic.setVisibility(View.VISIBLE);
                                    }


                                    break;
                                } else {
                                    iv_delpic.setVisibility(View.GONE);
                                    iv_simple.setBackgroundResource(R.mipmap.sfz_zm);
                                }
                            }
                        }
                    }
                } else {
                    // Same fallback as above, used when there are no local picks at all.
                    if (userAptitudeBean.getAptitudeRqrmnt() != null && !TextUtils.isEmpty(userAptitudeBean.getAptitudeRqrmnt().getPic())) {
                        imageLoder.displayImage(MyUtils.getImage(userAptitudeBean.getAptitudeRqrmnt().getPic()), iv_simple, options);
                        if (userAptitudeBean.getAptitudeRqrmnt().getAuditState()==4){
                            iv_delpic.setVisibility(View.GONE);
                            tv_status.setText("审核中");
                            r_status.setVisibility(View.VISIBLE);
                            tv_remo.setVisibility(View.INVISIBLE);
                            tv_status.setVisibility(View.VISIBLE);
                        }else if (userAptitudeBean.getAptitudeRqrmnt().getAuditState()==2){
                            iv_delpic.setVisibility(View.VISIBLE);
                            tv_status.setText("审核未通过");
                            r_status.setVisibility(View.VISIBLE);
                            tv_status.setVisibility(View.VISIBLE);
                        }else if (userAptitudeBean.getAptitudeRqrmnt().getAuditState()==1){
                            iv_delpic.setVisibility(View.VISIBLE);
                            r_status.setVisibility(View.VISIBLE);
                            tv_status.setText("审核通过");
                            tv_status.setVisibility(View.VISIBLE);
                        }else {
                            iv_delpic.setVisibility(View.VISIBLE);
                        }
                    } else {
                        iv_delpic.setVisibility(View.GONE);
                        iv_simple.setBackgroundResource(R.mipmap.sfz_zm);
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }

    /**
     * Index in listap of the item whose picker was last opened.
     */
    private int pos;

    /**
     * Builds the bottom popup once; the camera and gallery entries each start their permission
     * flow and then close it, and cancel only closes it.
     */
    private void mapPop() {
        View view = getLayoutInflater().inflate(R.layout.sex_popupwindows, null);
        View item_popupwindows_camera = view.findViewById(R.id.item_popupwindows_camera);
        item_popupwindows_camera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                permissionCamera();
                mPopupWindow.dismiss();
            }
        });
        View item_popupwindows_Photo = view.findViewById(R.id.item_popupwindows_Photo);
        item_popupwindows_Photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                permissionPoto();
                mPopupWindow.dismiss();
            }
        });

        // 设置按钮取消事件监听
        view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                    }
                });

        // The window is focusable so it takes key events such as back; the empty BitmapDrawable
        // background is set because a PopupWindow with no background does not close on an outside
        // touch or back on older Android versions.
        mPopupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT, true);

        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        mPopupWindow.setAnimationStyle(R.style.MyPopAnimation3);

    }

    /**
     * 调用相机
     * 动态权限
     */
    private void permissionCamera() {

        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionListener() {
            @Override
            public void onGranted() {
                Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File dir = new File(Constans.DIR_IMAGE);
                dir.mkdirs();
                //创建拍照下来的照片
                File cameraFile = new File(Constans.DIR_IMAGE, System.currentTimeMillis() + ".jpg");
                paths = cameraFile.getPath();
                Uri imagePath = Uri.fromFile(cameraFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileName = System.currentTimeMillis() + ".jpg";
                    File cp = new File(getExternalCacheDir(),
                            fileName);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    //兼容android7.0 使用共享文件的形式
                    Uri uri = FileProvider.getUriForFile(AptitudeActivity.this, "com.taltevio.app.fileprovider", cp);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, Constans.TAKE_PIC_XJ);
                } else {
                    imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imagePath);
                    startActivityForResult(imageCaptureIntent, Constans.TAKE_PIC_XJ);
                }


            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                // Each denied permission gets its own toast, and nothing is launched.
                for (String permission : deniedPermission) {
                    ToastUtils.showCustomToast(AptitudeActivity.this, "被拒绝的权限：" + permission);
                }
            }
        });
    }

    //打开相册
    public void permissionPoto() {
        // Only storage permissions are needed here; once granted, the gallery is opened with
        // PHOTO_PICKED_WITH_DATA as the request code.
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onGranted() {
                MyUtils.doPickPhotoFromGallery(PHOTO_PICKED_WITH_DATA, AptitudeActivity.this);
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                for (String permission : deniedPermission) {
                    ToastUtils.showCustomToast(AptitudeActivity.this, "被拒绝的权限：" + permission);
                }
            }
        });

    }

    /**
     * One-element array passed to ImagePagerActivity with index 0.
     */
    String[] urls;

    //从相机或相册回来
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The camera result is handled only when permissionCamera set paths first; the previous
        // pick for the same item is dropped so each item holds one image.
        if (requestCode == Constans.TAKE_PIC_XJ && !TextUtils.isEmpty(paths)) {   //拍完照
            if (resultCode == RESULT_OK) {
                PicBean bean = new PicBean();
                UserAptitudeBean userAptitudeBean = listap.get(pos);
                for (int i = 0; i < pics.size(); i++) {
                    if (pics.get(i).getPicId() == userAptitudeBean.getAptitudeId()) {
                        pics.remove(i);
                        break;
                    }
                }
                bean.setRemark(userAptitudeBean.getName());
                // On API 24+ the photo was written to the cache file named fileName, so paths is
                // rebuilt from it and the path set in permissionCamera is no longer used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //兼容Android7.0 使用共享文件的形式
                    File cp2 = new File(getExternalCacheDir() + "/" + fileName);
                    FileProvider.getUriForFile(this, "com.taltevio.app.fileprovider", cp2);
                    // Adding an empty string gives the File's path string.
                    paths = cp2 + "";
                }
                bean.setPicStr(paths);
                bean.setIsneed(userAptitudeBean.getIsNeed());
                bean.setPicId(userAptitudeBean.getAptitudeId());
                pics.add(bean);
                refreshAdapter();
            }
        }

        //从相册回来

        if (requestCode == PHOTO_PICKED_WITH_DATA) {   //相册
            // A gallery pick replaces any earlier pick for the item at pos, just as a camera
            // result does.
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                // On API 20 and later the Uri goes through getRealFilePath; below that, only Uris
                // whose MIME type starts with "image" are taken, and other picks are ignored.
                if (mIsKitKat) {
                    paths = MyUtils.getRealFilePath(this, uri);
                    PicBean bean = new PicBean();
                    UserAptitudeBean userAptitudeBean = listap.get(pos);
                    for (int i = 0; i < pics.size(); i++) {
                        if (pics.get(i).getPicId() == userAptitudeBean.getAptitudeId()) {
                            pics.remove(i);
                            break;
                        }
                    }
                    bean.setPicStr(paths);
                    bean.setRemark(userAptitudeBean.getName());
                    bean.setIsneed(userAptitudeBean.getIsNeed());
                    bean.setPicId(userAptitudeBean.getAptitudeId());
                    pics.add(bean);
                    refreshAdapter();
                } else {
                    String type = getContentResolver().getType(uri);
                    if (!TextUtils.isEmpty(type) && type.startsWith("image")) {   //图片
                        paths = MyUtils.UriString(uri, this);
                        PicBean bean = new PicBean();
                        UserAptitudeBean userAptitudeBean = listap.get(pos);
                        for (int i = 0; i < pics.size(); i++) {
                            if (pics.get(i).getPicId() == userAptitudeBean.getAptitudeId()) {
                                pics.remove(i);
                                break;
                            }
                        }
                        bean.setPicStr(paths);
                        bean.setRemark(userAptitudeBean.getName());
                        bean.setIsneed(userAptitudeBean.getIsNeed());
                        bean.setPicId(userAptitudeBean.getAptitudeId());
                        pics.add(bean);
                        refreshAdapter();
                    }
                }
            }
        }
        // Passed on to the superclass after both request codes have been checked.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts the saved token to the aptitude list endpoint with tag 1; the reply reaches
     * returnJsonResult.
     */
    private void getRequest() {
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());

        util.post(Constans.getUserAptitudeInfo, this, 1, this, true);

    }


    /**
     * Each required item in lis must match a local pick by id before anything is sent. Example:
     * lis ids [2, 4] and pics ids [4]: for i = 0, j = 0 gives 4 != 2 on the last index, so the
     * toast names item 2 and the method returns.
     */
    private void sumbit() {
        if (lis.size() > 0) {  //后台有必填项
            if (pics.size() > 0) {
                for (int i = 0; i < lis.size(); i++) {
                    for (int j = 0; j < pics.size(); j++) {
                        if (lis.get(i).getAptitudeId() == pics.get(j).getPicId()) {
                            break;
                        } else {
                            if (j == pics.size() - 1) {
                                ToastUtils.showCustomToast(this, lis.get(i).getName() + "不能为空");
                                return;
                            }
                        }
                    }

                }

            } else {
                // With required items but no local picks, only the first required item is named.
                ToastUtils.showCustomToast(this, lis.get(0).getName() + "不能为空");
                return;
            }
        }


        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        // Each pick becomes a file part named "file#" plus its aptitude id, so the server can tell
        // which item each file belongs to.
        for (int i = 0; i < pics.size(); i++) {
            util.pF("file#" + pics.get(i).getPicId(), MyUtils.getImageFileFromPath(pics.get(i).getPicStr()));
        }
        // The reply comes back with tag 2; on success the activity closes.
        util.post(Constans.uploadUserAptitude, this, 2, this, true);

    }

}
