/*
 * Collects a feedback text, a contact phone number and up to six pictures, posts them to the
 * feedback endpoint, then sends each picture again, one at a time, to the thumbnail endpoint
 * before the screen closes. The pictures live in the static list Constans.publish_pics, which
 * onCreate empties. The camera result in onActivityResult adds to it, and the grid adapter, the
 * delete icons and the preview tap all read it or remove from it. Server replies come back through
 * returnJsonResult, where the tag chosen at each post decides the next step and the field pos
 * counts the pictures already sent.
 */
package com.taltevio.app.personal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.taltevio.app.photo.ImagePagerActivity;
import com.taltevio.app.photo.PicFloderList_Activity;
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
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class SuggestionActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener{

    /**
     * Input method service from the application, used to hide the keyboard before the picture
     * popup opens.
     */
    private InputMethodManager imm;
    /**
     * When true, a grid tap removes that picture instead of previewing it; tapping the add tile
     * sets it back to false.
     */
    private boolean isDelModel;
    private GridView gv_publish_pics;
    private DisplayImageOptions options;
    private ImageLoader imageLoder;
    /**
     * Built once in mapPop during onCreate, before initUI, so it exists before any add tile can be
     * tapped.
     */
    private PopupWindow mPopupWindow;
    //意见内容
    EditText edt_content;
    //手机号
    EditText edt_phone;
    //内容数量
    TextView tv_num;
    /**
     * Path the camera should write to; set when the camera is launched and, on Android N and
     * later, replaced in onActivityResult by the cache-dir file named by fileName.
     */
    private String paths;
    /**
     * Timestamped name of the cache-dir file that is handed to the camera through FileProvider on
     * Android N and later.
     */
    private String fileName;
    String []urls;
    private MyAdapter adapter;
    /**
     * Index of the next picture to send in the follow-up thumbnail requests; it only grows, from 0
     * up to the picture count.
     */
    int pos = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        imm = AOneApplication.getImm();
        mapPop();
        imageLoder = ILUtil.getImageLoder();
        options = ILUtil.getOptionsSquere();
        //清空图片列表
        Constans.current.clear();
        // Both static lists outlive this screen, so they are emptied here; otherwise pictures left
        // in them would appear in this grid and be sent.
        Constans.publish_pics.clear();
        initUI();
    }

    private void initUI() {
        ImageView iv_back = findViewById(R.id.ima_title_back);
        iv_back.setOnClickListener(this);
        TextView tv = findViewById(R.id.tv_titleitem);

        edt_content = findViewById(R.id.edt_content);
        edt_content.addTextChangedListener(mTextWatcher);
        edt_phone = findViewById(R.id.edt_phone);
        RelativeLayout r_queding = findViewById(R.id.r_queding);
        r_queding.setOnClickListener(this);
        tv_num = findViewById(R.id.tv_num);

        tv.setText("意见反馈");
        gv_publish_pics = findViewById(R.id.gv_publish_pics);
        // A tap opens the pager at the tapped index, or removes that picture in delete mode and
        // redraws the grid with one cell fewer.
        gv_publish_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isDelModel) {
                    Constans.publish_pics.remove(position);
                    refreshAdapter();
                } else {
                    urls = new String[Constans.publish_pics.size()];
                    for (int i = 0; i < Constans.publish_pics.size(); i++) {
                        urls[i] = "file://" + Constans.publish_pics.get(i);
                    }
                    android.content.Intent in = new android.content.Intent(
                            SuggestionActivity.this, ImagePagerActivity.class);
                    in.putExtra("image_urls", urls);
                    in.putExtra("image_index", position);
                    startActivity(in);
                }
            }
        });
        refreshAdapter();
    }
    /**
     * Creates and attaches MyAdapter on the first call and only notifies it afterwards; both paths
     * re-read Constans.publish_pics.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new MyAdapter();
            gv_publish_pics.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    //提交数据
    private void sumbit() {
        String content = edt_content.getText().toString().trim();
        String phone = edt_phone.getText().toString().trim();
        // Both fields were trimmed, so input made only of spaces counts as empty and is rejected
        // with a toast.
        if (TextUtils.isEmpty(content)){
            ToastUtils.showCustomToast(this,"意见内容不能为空");
            return;
        }
        if (TextUtils.isEmpty(phone)){
            ToastUtils.showCustomToast(this,"预留手机号码不能为空");
            return;
        }
        // Phone numbers must be 11 digits starting with 13 to 19. With both anchors, find()
        // matches only the whole string, so "16812345678" passes and "12812345678" fails.
        Pattern p = Pattern.compile("^(13|15|18|14|17|16|19)[0-9]{9}$");
        Matcher m = p.matcher(phone);
        boolean b = m.find();
        if (!b) {
            ToastUtils.showCustomToast(this,"请填写正确的手机号码！");
            return;
        }
        // The request carries token, content and phone; with pictures tp is "2" and one file entry
        // is added per picture, so three pictures give file0, file1 and file2; without pictures tp
        // is "1".
        MyPostUtil util = MyUtils.creat();
        util.pS("token",SPUtils.getTK());
        util.pS("content",content);
        util.pS("phone",phone);
        int size = Constans.publish_pics.size();
        if (size > 0) {
            util.pS("tp",String.valueOf(2));
            for (int i = 0; i < size; i++) {
                util.pF("file" + i,
                        MyUtils.getImageFileFromPath(Constans.publish_pics.get(i)));
            }
        } else {
            util.pS("tp",String.valueOf(1));
        }
        // Tag 1 routes the server reply to the first case of returnJsonResult.
        util.post(Constans.feedback,this,1,this,true);
    }
    /**
     * Sends one picture under the key file with tag 2, so its reply lands in the second case; an
     * empty path sends nothing.
     */
    private void sumbitpic(String paths) {
        if (!TextUtils.isEmpty(paths)) {
            MyPostUtil util = MyUtils.creat();
            util.pF("file",MyUtils.getImageFileFromPath(paths));
            util.post(Constans.thumbnailImageup,this,2,this,false);
        }
    }

    @Override
    public void returnJsonResult(String json, int tag) {
        // Empty or literal "null" replies are dropped without a toast, leaving pos and the screen
        // unchanged.
        if (!TextUtils.isEmpty(json) && !"null".equals(json)) {
            switch (tag) {
                case 1:
                {
                    try {
                        JSONObject object = new JSONObject(json);
                        // Only code "10000" counts as success; any other code, or a reply that
                        // fails to parse, shows no toast and starts no upload.
                        if (object.getString("code").equals("10000")) {
                            ToastUtils.showCustomToast(this,object.getString("message"));
                            // With pictures, success starts the follow-up uploads with picture
                            // pos, which is 0 on the first success; without pictures the screen
                            // closes at once.
                            if (Constans.publish_pics.size() > 0
                                    && pos < Constans.publish_pics.size()) {
                                sumbitpic(Constans.publish_pics.get(pos));
                                pos++;
                            } else {
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Case 1 has no break, so control continues here; the tag check keeps a tag-1
                // reply from sending a second picture in the same call.
                case 2:
                    // Each upload reply sends the next picture, so pos reaches the count.
                    if (tag == 2 && pos < Constans.publish_pics.size()) {
                        sumbitpic(Constans.publish_pics.get(pos));
                        pos++;
                    }
                    break;
                // Any other tag returns before the finish check below.
                default:
                    return;
            }

            // After either case the screen closes once pos equals the picture count. With one
            // picture, the tag-1 success sends picture 0, pos becomes 1 and the screen finishes in
            // that same call; with two, the first tag-2 reply sends picture 1, pos becomes 2 and
            // it finishes.
            if (pos > 0 && pos == Constans.publish_pics.size()) {
                finish();
            }
        }
    }

    /**
     * Wires the three popup rows: camera and album each start their permission request and then
     * dismiss the popup, and cancel only dismisses it. The popup spans the full width, wraps its
     * height and is focusable.
     */
    private void mapPop() {
        View view = getLayoutInflater().inflate(R.layout.sex_popupwindows, null);
        view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionCamera();
                mPopupWindow.dismiss();
            }
        });
        view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionPoto();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A camera result adds a picture only with RESULT_OK and a known target path, so a
        // cancelled capture leaves the list as it was.
        if (requestCode == Constans.TAKE_PIC_XJ) {
            if (!TextUtils.isEmpty(paths) && resultCode == Activity.RESULT_OK) {
                // On Android N and later the camera wrote to the cache-dir file named fileName, so
                // paths is switched to that file before it is stored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File file = new File(getExternalCacheDir()+"/"+fileName);
                    Uri imageUri = FileProvider.getUriForFile(this,"com.taltevio.app.fileprovider",file);
                    paths = file+"";

                }
                File f = MyUtils.getImageFileFromPath(paths);
                Constans.publish_pics.add(paths);
                refreshAdapter();
            }
        }
        // For the album request nothing is added here; the grid is only redrawn from
        // Constans.publish_pics.
        if (requestCode == Constans.TAKE_PIC_XC) {
            refreshAdapter();
        }
        // Runs for every request code, so urls stays in step with the list.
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
     * Shows the live character count of the content field, grey when empty and orange otherwise;
     * typing "abc" shows 3 in orange.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (edt_content.getText().toString().length() == 0) {
                tv_num.setTextColor(Color.parseColor("#D7DADE"));
                tv_num.setText(String.valueOf(edt_content.getText().toString()
                        .length()));
            } else {
                tv_num.setTextColor(Color.parseColor("#FF642C"));
                tv_num.setText(String.valueOf(edt_content.getText().toString()
                        .length()));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Needs storage and camera permissions; a denial shows one toast per refused permission and
     * opens nothing.
     */
    private void permissionCamera() {

        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionListener() {
            @Override
            public void onGranted() {
                //打开相机
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The picture folder is created before a file in it is named, and the capture path
                // is kept in paths for onActivityResult.
                File file = new File(Constans.DIR_IMAGE);
                file.mkdirs();
                file = new File(Constans.DIR_IMAGE, System.currentTimeMillis() + ".jpg");
                paths = file.getPath();
                Uri uri = Uri.fromFile(file);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileName = System.currentTimeMillis()+".jpg";
                    File out = new File(getExternalCacheDir(),fileName);
                    Intent intent1 = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent1.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(SuggestionActivity.this,"com.taltevio.app.fileprovider",out));
                    startActivityForResult(intent1,Constans.TAKE_PIC_XJ);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, Constans.TAKE_PIC_XJ);
                }

            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                for (String permission : deniedPermission) {
                    ToastUtils.showCustomToast(SuggestionActivity.this,"被拒绝的权限："+permission);
                }
            }
        });

    }

    /**
     * Asks for storage permissions, clears Constans.headUrl and opens the album picker for result
     * under TAKE_PIC_XC; a denial only shows toasts.
     */
    public void permissionPoto() {

        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onGranted() {
                //相册
                Constans.headUrl = "";
                Intent in = new Intent(SuggestionActivity.this, PicFloderList_Activity.class);
                startActivityForResult(in, Constans.TAKE_PIC_XC);
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                for (String permission : deniedPermission) {
                    ToastUtils.showCustomToast(SuggestionActivity.this,"被拒绝的权限："+permission);
                }
            }
        });

    }

    /**
     * Grid of the chosen pictures, followed by one add tile while fewer than six are chosen.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Three pictures give four cells, the last being the add tile; six pictures give six
            // cells and no add tile.
            return ((Constans.publish_pics.size() == 6) ? 6
                    : (Constans.publish_pics.size() + 1));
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
            // A new cell view is inflated for every position, so no listener or visibility carries
            // over between cells.
            convertView = getLayoutInflater().inflate(R.layout.item_pic,
                    null);
            XCRoundRectImageView iv_pic = convertView.findViewById(R.id.iv_simple);
            ImageView iv_delpic = convertView.findViewById(R.id.iv_delpic);
            // The cell just past the last picture is the add tile.
            if (position == Constans.publish_pics.size()
                    && Constans.publish_pics.size() < 6) {
                iv_pic.setBackgroundResource(R.mipmap.pinjiatu_icon);
                iv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Guards against a seventh picture, matching the cap in getCount.
                        if (Constans.publish_pics.size() >= 6) {
                            ToastUtils.showCustomToast(SuggestionActivity.this, "最多只能选6张图片！");
                            return;
                        }

                        isDelModel = false;
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                        // Sets Constans.pic_tag to 2 and copies the current pictures into
                        // Constans.current before the popup opens, so these shared values hold
                        // this screen's selection.
                        Constans.pic_tag = 2;
                        Constans.current.clear();
                        if (Constans.publish_pics.size() > 0) {
                            // 添加
                            Constans.current.addAll(Constans.publish_pics);
                        }
                        //弹出
                        mPopupWindow.showAtLocation(new TextView(SuggestionActivity.this), Gravity.NO_GRAVITY, 0, 0);
                    }
                });
            } else {
                iv_delpic.setVisibility(View.VISIBLE);
                // Removes the picture at this cell's position and redraws, so later pictures move
                // down by one.
                iv_delpic.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Constans.publish_pics.remove(position);
                        refreshAdapter();

                    }
                });
                if (position < 6) {
                    String path = Constans.publish_pics.get(position);
                    iv_pic.setTag(path);
                    imageLoder.displayImage("file://" + path, iv_pic,
                            options);
                } else {
                    iv_delpic.setVisibility(View.GONE);
                    iv_pic.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
    }
}
