/*
 * Lets the user file a complaint about an order. It loads complaint labels from the server into a
 * grid where each tap toggles selection, and collects up to six pictures from the camera or a
 * picker. On confirm, sumbit validates the fields and uploads the pictures one at a time. Each
 * upload reply appends the returned path to lists and calls sumbit again, and the complaint itself
 * is posted only once every picture has a path. Replies are routed in returnJsonResult by request
 * id: 1 for the complaint, 2 for labels, 3 for an upload. The static Constans.publish_pics holds
 * the local paths, and lists must stay index-aligned with it.
 */
package com.taltevio.app.complain;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.ComplaintLalelBean;
import com.taltevio.app.bean.ComplaintLalelList;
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

import org.json.JSONObject;

public class ComplainDetailActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    /**
     * gridview xianshi label
     */
    private GridView gv_label;

    private PopupWindow mPopupWindow;
    private DisplayImageOptions options;
    /**
     * 图片加载器
     */
    private ImageLoader imageLoder;
    /**
     * 拍照路径
     */
    private String paths;
    /**
     * Name of the photo file in the external cache, used only on API 24 and above, where the path
     * is rebuilt from it after capture.
     */
    private String fileName;
    String[] urls;
    /**
     * 是否删除
     */
    private boolean isDelModel;
    /**
     * When true, tapping a picture removes it instead of opening the pager.
     */
    private GridView gv_publish_pics;
    private MyAdapter adapter;
    private String orderNo;
    EditText edt_content, edt_phone, edt_name;
    private int pos = -1;
    /**
     * Every label the server returned; LabelAdapter draws from this list.
     */
    List<ComplaintLalelBean> list = new ArrayList<>();
    /**
     * Labels the user has selected, in tap order; isBol keeps each id in here at most once.
     */
    List<ComplaintLalelBean> arr = new ArrayList<>();
    /**
     * Server paths from the upload replies. Entry i belongs to Constans.publish_pics entry i,
     * which is what lets sumbit resume at index lists.size().
     */
    List<String> lists = new ArrayList<>();
    LabelAdapter labelAdapter;
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        imm = AOneApplication.getImm();
        mapPop();
        imageLoder = ILUtil.getImageLoder();
        options = ILUtil.getOptionsSquere();
        // Both static lists are cleared so pictures from an earlier screen do not carry into this
        // complaint.
        Constans.current.clear();
        Constans.publish_pics.clear();
        initUI();

    }

    /**
     * initialize views
     */
    private void initUI() {
        ImageView iv_back = (ImageView) findViewById(R.id.ima_title_back);
        iv_back.setOnClickListener(this);
        TextView tv = (TextView) findViewById(R.id.tv_titleitem);
        edt_content = (EditText) findViewById(R.id.edt_content);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        edt_name = (EditText) findViewById(R.id.edt_name);
        RelativeLayout r_queding = (RelativeLayout) findViewById(R.id.r_queding);
        // Is null when the launching Intent has no "orderNo" extra, and is sent as it stands.
        orderNo = getIntent().getStringExtra("orderNo");
        r_queding.setOnClickListener(this);
        tv.setText("投诉意见");
        gv_publish_pics = (GridView) findViewById(R.id.gv_publish_pics);
        gv_label = (GridView) findViewById(R.id.gv_label);
        gv_publish_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isDelModel) {
                    Constans.publish_pics.remove(position);
                    refreshAdapter();
                } else {

                    // Every path is converted, not just the tapped one, so the pager can swipe
                    // through all pictures starting at the tapped index.
                    urls = new String[Constans.publish_pics.size()];
                    for (int i = 0; i < Constans.publish_pics.size(); i++) {
                        urls[i] = "file://" + Constans.publish_pics.get(i);

                    }

                    Intent intent = new Intent(ComplainDetailActivity.this, ImagePagerActivity.class);

                    intent.putExtra("image_urls", urls);
                    intent.putExtra("image_index", position);
                    startActivity(intent);
                }
            }
        });

        getData();
        refreshAdapter();
    }

    /**
     * An empty path sends no request, so no id 3 reply follows and the submit chain stops there.
     */
    private void sumbitpic(String path) {
        if (!TextUtils.isEmpty(path)) {
            MyPostUtil myPostUtil = MyUtils.creat();
            myPostUtil.pF("file", MyUtils.getImageFileFromPath(path));
            // Request id 3 sends the reply to the upload branch of returnJsonResult.
            myPostUtil.post(Constans.thumbnailImageup, this, 3, this, true);
        }
    }

    //获取投诉标签
    private void getData() {
        MyPostUtil myPostUtil = MyUtils.creatGet();
        myPostUtil.pS("token", SPUtils.getTK());

        // Request id 2 sends the label list to returnJsonResult.
        myPostUtil.get(Constans.getComplaintLabel, this, 2, this, true);
    }

    /**
     * The adapter is made once; later calls only redraw, because MyAdapter reads
     * Constans.publish_pics directly.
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
     * Checks run in a fixed order: label chosen, content, contact name, phone present, then phone
     * length. The first failure shows a toast and stops, so nothing is uploaded until all of them
     * pass.
     */
    private void sumbit() {
        String content = edt_content.getText().toString().trim();
        String contactNum = edt_phone.getText().toString().trim();
        String linkman = edt_name.getText().toString().trim();
        if (arr.size() == 0) {
            ToastUtils.showCustomToast(ComplainDetailActivity.this, "请选择投诉标签!");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showCustomToast(ComplainDetailActivity.this, "投诉内容不能为空");
            return;
        }
        if (TextUtils.isEmpty(linkman)) {
            ToastUtils.showCustomToast(ComplainDetailActivity.this, "联系人不能为空");
            return;
        }

        if (TextUtils.isEmpty(contactNum)) {
            ToastUtils.showCustomToast(ComplainDetailActivity.this, "预留手机号码不能为空");
            return;
        }
        if (TextUtils.isEmpty(contactNum)) {
            ToastUtils.showCustomToast(ComplainDetailActivity.this, "手机号不能为空！");
            return;
        }
        // Only the length is checked after trimming: "13800000000" passes and "1380000000" fails,
        // and non-digits are not rejected.
        if (contactNum.length() != 11) {
            ToastUtils.showCustomToast(ComplainDetailActivity.this, "请填写正确的手机号码！");
            return;
        }
        // Each picture is uploaded first, one at a time; each reply comes back here until all are sent.
        if (lists.size() < Constans.publish_pics.size()) {
            // lists.size() is the index of the next picture to send. With 3 pictures and 1 path
            // already in lists, this uploads publish_pics[1].
            sumbitpic(Constans.publish_pics.get(lists.size()));
            return;
        }
        // Sent as the fixed source type for every complaint made here.
        String type = "1";
        String complaintLabelId = "";
        String complaintLabel = "";
        // Joins ids and names with commas and no trailing comma: selected ids 3 and 7 give "3,7".
        for (int i = 0; i < arr.size(); i++) {
            if (i == arr.size() - 1) {
                complaintLabelId += arr.get(i).getId();
                complaintLabel += arr.get(i).getName();
            } else {
                complaintLabelId += arr.get(i).getId() + ",";
                complaintLabel += arr.get(i).getName() + ",";
            }

        }
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.pS("content", content);//投诉内容
        myPostUtil.pS("contactNum", contactNum);//联系手机号
        myPostUtil.pS("orderNo", orderNo);//订单编号

        // lists holds the paths the upload replies gave, one per picture.
        myPostUtil.pMap("pics", lists);//图片
        myPostUtil.pS("linkman", linkman);//联系人
        myPostUtil.pS("type", type);//来源类型
        myPostUtil.pS("complaintLabelId", complaintLabelId);//投诉标签id - 多个标签id用逗号（,）拼接
        myPostUtil.pS("complaintLabel", complaintLabel);//多个标签用逗号（,）拼接
        // Request id 1 sends the reply to the complaint branch.
        myPostUtil.post(Constans.addComplaint, this, 1, this, true);
    }

    @Override
    public void returnJsonResult(String result, int id) {
        if (!TextUtils.isEmpty(result) && !"null".equals(result)) {
            switch (id) {

                case 1: {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // On code "10000" the server message is shown and the screen closes. Any
                        // other code shows the message and stays, and lists is kept, so pressing
                        // confirm again does not resend pictures that already have paths.
                        if (jsonObject.getString("code").equals("10000")) {
                            ToastUtils.showCustomToast(ComplainDetailActivity.this, jsonObject.getString("message"));
                            finish();
                        } else {
                            ToastUtils.showCustomToast(ComplainDetailActivity.this, jsonObject.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 2: {
                    // Parsed with Fastjson into the label list. addAll appends to what list
                    // already holds.
                    ComplaintLalelList comment = JSON.parseObject(result, ComplaintLalelList.class);

                    if (comment.getCode().equals("10000")) {
                        list.addAll(comment.getData());
                        if (labelAdapter == null) {
                            labelAdapter = new LabelAdapter();
                            gv_label.setAdapter(labelAdapter);
                        } else {
                            labelAdapter.notifyDataSetChanged();
                        }

                    } else {
                        ToastUtils.showCustomToast(ComplainDetailActivity.this, comment.getMessage());
                    }


                }
                break;
                case 3: {


                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        // A missing or JSON-null "data" counts as an empty path. The chain then
                        // stops with a toast, and the next confirm restarts at the same picture
                        // because lists did not grow.
                        String data = jsonObject.isNull("data") ? "" : jsonObject.getString("data");
                        if (TextUtils.isEmpty(data)) {
                            ToastUtils.showCustomToast(ComplainDetailActivity.this, jsonObject.optString("message", "图片上传失败"));
                        } else {
                            lists.add(data);
                            // Re-entering sumbit runs the checks again, then uploads the next
                            // picture or, once lists matches publish_pics in size, posts the
                            // complaint.
                            sumbit();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showCustomToast(ComplainDetailActivity.this, "图片上传失败");
                    }


                }
                break;
                default:
                    break;
            }

        }
    }

    /**
     * Matches by id with equals, not by object identity, so a fresh bean with a selected id also
     * counts as selected.
     */
    private boolean isBol(ComplaintLalelBean select) {
        boolean b = false;
        int s = arr.size();
        if (s == 0) {
            b = false;
        } else {
            for (int k = 0; k < arr.size(); k++) {
                if (arr.get(k).getId().equals(select.getId())) {
                    return true;
                }
                int s2 = arr.size() - 1;
            }
            b = false;
        }
        return b;
    }

    /**
     * Removes only the first entry whose id matches, and does nothing when no entry matches.
     */
    private void isMove(ComplaintLalelBean select) {
        if (arr.size() == 0) {
        } else {
            for (int k = 0; k < arr.size(); k++) {
                if (arr.get(k).getId().equals(select.getId())) {
                    arr.remove(k);
                    return;
                }

                int s2 = arr.size() - 1;
            }

        }
    }


    /**
     * 创建poupwindow 弹出框
     */
    private void mapPop() {
        // Built once in onCreate and reused. Each option starts its action first and then
        // dismisses the popup.
        View contentView = getLayoutInflater().inflate(R.layout.item_complain_pop, null);
        (contentView.findViewById(R.id.item_popupwindows_camera)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionCamera();
                mPopupWindow.dismiss();
            }
        });
        (contentView.findViewById(R.id.item_popupwindows_Photo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionPoto();
                mPopupWindow.dismiss();
            }
        });
        (contentView.findViewById(R.id.item_popupwindows_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.MyPopAnimation3);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 拍照后回调
        if (requestCode == Constans.TAKE_PIC_XJ) {
            // On API 24 and above the camera wrote into the cache file named by fileName, so paths
            // is replaced with that file's path before it is stored.
            if (!TextUtils.isEmpty(paths) && resultCode == RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File outputImage = new File(getExternalCacheDir() + "/" + fileName);
                    FileProvider.getUriForFile(this, "com.taltevio.app.fileprovider", outputImage);
                    paths = outputImage + "";
                }

                MyUtils.getImageFileFromPath(paths);
                Constans.publish_pics.add(paths);
                refreshAdapter();
            }
        }
        // 从多图选择界面返回
        if (requestCode == Constans.TAKE_PIC_XC) {
            refreshAdapter();
        }


        // Rebuilt after every result, whatever the request code, so urls follows the current
        // picture list.
        urls = new String[Constans.publish_pics.size()];
        for (int i = 0; i < Constans.publish_pics.size(); i++) {
            urls[i] = "file://" + Constans.publish_pics.get(i);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.r_queding:
                sumbit();
                break;
            default:
                break;
        }
    }


    /**
     * Shows each picture plus one trailing add cell while fewer than six exist. With 2 pictures
     * getCount gives 3 and cell 2 is the add cell; with 6 pictures it gives 6 and there is no add
     * cell.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return Constans.publish_pics.size() == 6 ? 6 : Constans.publish_pics.size() + 1;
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
            // A fresh view is inflated on each call, so no listener or visibility from a recycled
            // cell carries over.
            convertView = getLayoutInflater().inflate(R.layout.item_pic, null);
            ImageView iv_simple = (ImageView) convertView.findViewById(R.id.iv_simple);
            ImageView iv_del = (ImageView) convertView.findViewById(R.id.iv_delpic);
            if (position == Constans.publish_pics.size() && Constans.publish_pics.size() < 6) {
                iv_simple.setBackgroundResource(R.mipmap.zhuczhaop4_icon);
                iv_simple.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Constans.publish_pics.size() >= 6) {
                            ToastUtils.showCustomToast(ComplainDetailActivity.this, "最多只能选6张图片！");
                            return;
                        }
                        isDelModel = false;
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                        // Sets Constans.pic_tag to 2 and fills Constans.current with the pictures
                        // chosen so far before the popup opens.
                        Constans.pic_tag = 2;
                        Constans.current.clear();
                        if (Constans.publish_pics.size() > 0) {
                            Constans.current.addAll(Constans.publish_pics);
                        }

                        mPopupWindow.showAtLocation(new TextView(ComplainDetailActivity.this), Gravity.BOTTOM, 0, 0);//底部弹出
                    }
                });

            } else {
                iv_del.setVisibility(View.VISIBLE);
                iv_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A path already uploaded for this picture is removed too, keeping both
                        // lists aligned. With 3 pictures and 2 uploaded, deleting cell 0 leaves 2
                        // pictures and 1 path, so the next submit uploads the new index 1.
                        Constans.publish_pics.remove(position);
                        if (position < lists.size()) {
                            lists.remove(position);
                        }
                        refreshAdapter();
                    }
                });
                if (position < 6) {
                    String photoPath = Constans.publish_pics.get(position);
                    iv_simple.setTag(photoPath);
                    imageLoder.displayImage("file://" + photoPath, iv_simple, options);
                } else {
                    iv_del.setVisibility(View.GONE);
                    iv_simple.setVisibility(View.GONE);
                }
            }

            return convertView;
        }
    }

    //需要动态申请的权限列表
    private void permissionCamera() {
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionListener() {
            @Override
            public void onGranted() {
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 调用系统相机
                File path = new File(Constans.DIR_IMAGE);
                path.mkdirs();
                final File file = new File(Constans.DIR_IMAGE, System.currentTimeMillis() + ".jpg");
                paths = file.getPath();
                Uri imageUri = Uri.fromFile(file);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileName = System.currentTimeMillis() + ".jpg";
                    File outputImage = new File(getExternalCacheDir(), fileName);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    //把文件路径转换成uri对象
                    imageUri = FileProvider.getUriForFile(ComplainDetailActivity.this, "com.taltevio.app.fileprovider", outputImage);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                    startActivityForResult(intent, Constans.TAKE_PIC_XJ);

                } else {
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intentFromCapture, Constans.TAKE_PIC_XJ);
                }
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                // Each denied permission gets its own toast.
                for (String denied : deniedPermission) {
                    ToastUtils.showCustomToast(ComplainDetailActivity.this, "被拒绝的权限：" + denied);
                }
            }
        });
    }

    //需要动态申请的权限列表
    public void permissionPoto() {
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onGranted() {
                // Constans.headUrl is cleared before the picker opens, and the picker result comes
                // back under Constans.TAKE_PIC_XC.
                Constans.headUrl = "";
                Intent intent = new Intent(ComplainDetailActivity.this, PicFloderList_Activity.class);
                startActivityForResult(intent, Constans.TAKE_PIC_XC);
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                for (String denied : deniedPermission) {
                    ToastUtils.showCustomToast(ComplainDetailActivity.this, "被拒绝的权限：" + denied);
                }
            }
        });
    }

    class LabelAdapter extends BaseAdapter {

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
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_complain_unselect, null);
            }
            TextView tv_name = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_label);
            final ComplaintLalelBean complaintLalelBean = list.get(position);
            LinearLayout linearLayout = (LinearLayout) MyUtils.getViewFromVH(convertView, R.id.linearLayout1);

            tv_name.setText(complaintLalelBean.getName());
            // Selected labels get the dark bordered background and white text; the others get the
            // red-bordered white background and grey text.
            if (isBol(complaintLalelBean)) {
                linearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.xian_color_bg_like_black_line_corner_border));
                tv_name.setTextColor(Color.parseColor("#ffffff"));
            } else {
                linearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_bg_red_line_corner_border));
                tv_name.setTextColor(Color.parseColor("#FF867E79"));
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap toggles membership in arr, then every cell is redrawn so each one's
                    // styling matches the new selection.
                    if (isBol(complaintLalelBean)) {
                        isMove(complaintLalelBean);
                    } else {
                        arr.add(complaintLalelBean);
                    }
                    if (labelAdapter == null) {
                        labelAdapter = new LabelAdapter();
                        gv_label.setAdapter(labelAdapter);
                    } else {
                        labelAdapter.notifyDataSetChanged();
                    }
                }
            });

            return convertView;
        }
    }
}
