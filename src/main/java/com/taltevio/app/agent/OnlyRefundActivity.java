/*
 * Screen for a refund-only request on an order. It fetches the order detail by order number, lists
 * the items whose status is "0", and sums price times quantity into the shown total. The user then
 * picks a reason from a popup list, may add up to six photos from the camera or a folder picker,
 * and posts the request with the order id. Photos live in the shared static list
 * Constans.publish_pics: onCreate clears it, the grid adapter renders it, the camera result
 * appends to it, and sumbit uploads it. Both network replies come back through returnJsonResult,
 * tagged 1 for the detail and 2 for the submission.
 */
package com.taltevio.app.agent;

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

import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.photo.ImagePagerActivity;
import com.taltevio.app.photo.PicFloderList_Activity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.tool.PermissionListener;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.ListviewForScrollview;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.UILUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself handles clicks on the submit area, back arrow and reason field, and receives
 * the JSON results of both posts.
 */
public class OnlyRefundActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    private DecimalFormat format;
    private String dingdanhao;
    /**
     * Detail items with status "0", appended on each successful detail response; SPAdater draws
     * one row per entry.
     */
    private JSONArray spArray = new JSONArray();
    private ListviewForScrollview shangpinScrollview;
    private SPAdater spAdater;
    private TextView tv_price;
    private PopupWindow mPopupWindow1;
    private String orderId;
    ListView listview;
    /**
     * Refund reasons filled once in initUI and shown by TypeAdpter; the tapped entry becomes the
     * submitted applyExp.
     */
    List<String> list = new ArrayList<>();
    TypeAdpter typeAdpter;
    TextView tv_name1;
    EditText et_content;
    private InputMethodManager imm;
    /**
     * When true, tapping a grid cell removes that photo instead of opening the viewer; tapping the
     * add cell sets it back to false.
     */
    private boolean isDelModel;
    String[] urls;
    private MyAdapter adapter;
    private GridView gv_publish_pics;
    private PopupWindow mPopupWindow;
    /**
     * Path of the pending camera photo; onActivityResult accepts a camera result only while this
     * is non-empty.
     */
    private String paths;
    /**
     * Name of the cache-dir file used as the camera output on Android N and above.
     */
    private String fileName;
    private ImageLoader imageLoder;
    private DisplayImageOptions options;
    private View viewType;
    /**
     * Running total of price times num for the listed items, starting at 0 and added to on each
     * detail response.
     */
    double money;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_refund);
        imm = AOneApplication.getImm();
        mapPop();
        imageLoder = ILUtil.getImageLoder();
        options = ILUtil.getOptionsSquere();
        // Clearing the shared static photo lists keeps photos from an earlier screen out of this
        // form, since the grid and sumbit both read Constans.publish_pics.
        Constans.current.clear();
        Constans.publish_pics.clear();
        initUI();
    }

    private void initUI() {
        list.add("信息填写错误重新拍");
        list.add("不喜欢/买后悔了");
        list.add("买多了");
        list.add("其他（用户原因)");
        format = new DecimalFormat("0.00");
        // The order number keys the detail request, while orderId is what the refund submission
        // sends.
        dingdanhao = getIntent().getStringExtra("dingdanhao");
        orderId = getIntent().getStringExtra("orderId");
        shangpinScrollview = (ListviewForScrollview) findViewById(R.id.lv_ddxq_shangpin);
        ((RelativeLayout)findViewById(R.id.r_queding)).setOnClickListener(this);
        ((ImageView)findViewById(R.id.ima_title_back)).setOnClickListener(this);
        TextView view = findViewById(R.id.tv_titleitem);
        tv_name1 = (TextView) findViewById(R.id.tv_name);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_name1.setOnClickListener(this);
        et_content = (EditText) findViewById(R.id.et_content);
        view.setText("仅退款");
        spAdater = new SPAdater();
        shangpinScrollview.setAdapter(spAdater);
        gv_publish_pics = findViewById(R.id.gv_publish_pics);
        gv_publish_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View vie, int i, long l) {
                // Delete mode drops the tapped photo, and the later cells shift down one position.
                if (isDelModel) {
                    Constans.publish_pics.remove(i);
                    refreshAdapter();
                } else {
                    urls = new String[Constans.publish_pics.size()];
                    for (int j = 0; j < Constans.publish_pics.size(); j++) {
                        urls[j] = "file://" + Constans.publish_pics.get(j);
                    }
                    Intent intent = new Intent(OnlyRefundActivity.this, ImagePagerActivity.class);
                    intent.putExtra("image_urls", urls);
                    intent.putExtra("image_index", i);
                    startActivity(intent);
                }
            }
        });
        // The detail request goes out before the grid is bound; the first refreshAdapter creates
        // the adapter, which with no photos shows only the add cell.
        shujuqingqiu();
        refreshAdapter();
        creatPop();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A camera result counts only if permissionCamera recorded a capture path, and it is added
        // only when the user confirmed the shot.
        if (requestCode == Constans.TAKE_PIC_XJ && !TextUtils.isEmpty(paths)) {
            if (resultCode == RESULT_OK) {
                // On N and above the photo was written to the cache file named by fileName, so
                // paths is pointed at that file before it is added.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File outputImage = new File(getExternalCacheDir() + "/" + fileName);
                    FileProvider.getUriForFile(this, "com.taltevio.app.app.fileprovider", outputImage);
                    paths = "" + outputImage;
                }
                MyUtils.getImageFileFromPath(paths);
                Constans.publish_pics.add(paths);
                refreshAdapter();
            }
        }
        // A folder-picker result adds no path here; the grid is only redrawn from
        // Constans.publish_pics.
        if (requestCode == Constans.TAKE_PIC_XC) {
            refreshAdapter();
        }
        // urls is rebuilt for every request and result code, cancelled ones included, so it
        // matches the current photo list.
        urls = new String[Constans.publish_pics.size()];
        for (int j = 0; j < Constans.publish_pics.size(); j++) {
            urls[j] = "file://" + Constans.publish_pics.get(j);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    private void shujuqingqiu() {
        MyPostUtil util = MyUtils.creat();
        util.pS("orderNo", dingdanhao);
        util.pS("token", SPUtils.getTK());
        util.post(Constans.dingdanxiangqing, this, 1, this, true);
    }
    /**
     * Sends the refund application; the reason label must be filled, and the memo and photos are
     * optional.
     */
    private void sumbit() {
        String memo = et_content.getText().toString().trim();
        // The label stays empty until a reason row is tapped, so a missing reason stops the
        // submission with a toast.
        if (TextUtils.isEmpty(tv_name1.getText().toString())) {
            ToastUtils.showCustomToast(this, "请选择退款原因");
            return;
        }
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        util.pS("applyExp", tv_name1.getText().toString());
        // A memo that is blank after trimming is left out of the request.
        if (!TextUtils.isEmpty(memo)) {
            util.pS("memo", memo);
        }
        util.pS("orderId", orderId);
        // tp is "2" when photos are attached and "1" otherwise; for example three photos give tp
        // "2" and parts file0, file1 and file2.
        int listSize = Constans.publish_pics.size();
        if (listSize > 0) {
            util.pS("tp", String.valueOf(2));
        } else {
            util.pS("tp", String.valueOf(1));
        }
        for (int j = 0; j < listSize; ++j) {
            String filePath = Constans.publish_pics.get(j);
            File file = MyUtils.getImageFileFromPath(filePath);
            util.pF("file" + j, file);
        }
        // Tag 2 routes the reply to the branch that shows the server message and closes the screen
        // on success.
        util.post(Constans.orderRefundApply, this, 2, this, true);
    }
    /**
     * Builds the photo-source popup; the camera and gallery rows start their permission flow, and
     * every row dismisses the popup.
     */
    private void mapPop() {
        View popupView = getLayoutInflater().inflate(R.layout.sex_popupwindows, null);
        popupView.findViewById(R.id.item_popupwindows_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionCamera();
                mPopupWindow.dismiss();
            }
        });
        popupView.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionPoto();
                mPopupWindow.dismiss();
            }
        });
        popupView.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // On older platform versions a PopupWindow closes on outside touches only if it has a
        // background, hence the empty BitmapDrawable.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        mPopupWindow.setAnimationStyle(R.style.MyPopAnimation3);
    }
    private void permissionCamera() {
        // Capture starts only in onGranted, after storage and camera permissions are granted.
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionListener() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File dir = new File(Constans.DIR_IMAGE);
                dir.mkdirs();// 生成文件夹之前，必须确保上级和本级目录都是存在的，所以要用mkdirs，只用mkdir会因为上级目录不存在而失败
                File file = new File(Constans.DIR_IMAGE, System.currentTimeMillis() + ".jpg");
                // Recording the path here is what lets onActivityResult accept the camera result.
                paths = file.getPath();
                Uri imageUri = Uri.fromFile(file);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileName = System.currentTimeMillis() + ".jpg";
                    File outputImage = new File(getExternalCacheDir(), fileName);
                    Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(OnlyRefundActivity.this, "com.taltevio.app.app.fileprovider", outputImage));
                    startActivityForResult(intent1, Constans.TAKE_PIC_XJ);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, Constans.TAKE_PIC_XJ);
                }
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                // One toast per denied permission, naming it.
                for (String permission : deniedPermission) {
                    ToastUtils.showCustomToast(OnlyRefundActivity.this, "被拒绝的权限：" + permission);
                }
            }
        });
    }
    public void permissionPoto() {
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onGranted() {
                // The request code TAKE_PIC_XC makes onActivityResult only redraw the grid when
                // the picker returns.
                Constans.headUrl = "";
                Intent intent1 = new Intent(OnlyRefundActivity.this, PicFloderList_Activity.class);
                startActivityForResult(intent1, Constans.TAKE_PIC_XC);
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                for (String permission : deniedPermission) {
                    ToastUtils.showCustomToast(OnlyRefundActivity.this, "被拒绝的权限：" + permission);
                }
            }
        });
    }
    /**
     * Builds the reason popup; its list adapter is attached later, on the first tap of the reason
     * field.
     */
    private void creatPop() {
        View popupView = getLayoutInflater().inflate(R.layout.item_role_dialog, null);
        mPopupWindow1 = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        listview = popupView.findViewById(R.id.listview);
        TextView tvQuxiao = (TextView) popupView.findViewById(R.id.tv_quxiao);
        tvQuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow1.dismiss();
            }
        });
        TextView textView = popupView.findViewById(R.id.tv);
        textView.setText("退款原因");
        mPopupWindow1.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow1.setAnimationStyle(R.style.MyPopAnimation3);
    }

    /**
     * Each row is inflated fresh; tapping one writes its text into the reason label that sumbit
     * checks, then closes the popup.
     */
    class TypeAdpter extends BaseAdapter {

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
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View view1 = getLayoutInflater().inflate(R.layout.item_agment, null);
            TextView tv_name = (TextView) MyUtils.getViewFromVH(view1, R.id.tv_name);
            tv_name.setText(list.get(i));
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_name1.setText(list.get(i));
                    mPopupWindow1.dismiss();
                }
            });
            return view1;
        }
    }

    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // With fewer than six photos one extra cell holds the add button: two photos give 3
            // cells, while six give 6 cells and no add cell.
            return Constans.publish_pics.size() != 6 ? Constans.publish_pics.size() + 1 : 6;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View view1 = getLayoutInflater().inflate(R.layout.item_pic, null);
            final ImageView publish_items_pic = (ImageView) view1.findViewById(R.id.iv_simple);
            final ImageView delpic = (ImageView) view1.findViewById(R.id.iv_delpic);
            // The cell just past the last photo is the add button while fewer than six are chosen;
            // every other cell shows a photo with its delete icon.
            if (i == Constans.publish_pics.size() && Constans.publish_pics.size() < 6) {
                publish_items_pic.setBackgroundResource(R.mipmap.tianjiaimag_icon);
                publish_items_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Repeats the six-photo limit at tap time, with a toast instead of opening
                        // the popup.
                        if (Constans.publish_pics.size() >= 6) {
                            ToastUtils.showCustomToast(OnlyRefundActivity.this, "最多只能选6张图片！");
                            return;
                        }
                        isDelModel = false;
                        // Hides the soft keyboard, typically left open from the memo field, before
                        // the bottom popup appears.
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }

                        Constans.pic_tag = 2;
                        // Constans.current is reset to a copy of the photos already chosen before
                        // a source is picked.
                        Constans.current.clear();
                        if (Constans.publish_pics.size() > 0) {
                            Constans.current.addAll(Constans.publish_pics);
                        }
                        mPopupWindow.showAtLocation(new TextView(OnlyRefundActivity.this), Gravity.NO_GRAVITY, 0, 0);

                    }
                });
            } else {
                delpic.setVisibility(View.VISIBLE);
                delpic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the position captured when this cell was built, then redraws
                        // so the positions are renumbered.
                        Constans.publish_pics.remove(i);
                        refreshAdapter();
                    }
                });
                // Positions of six or more hide both images instead of indexing the list.
                if (i < 6) {
                    String path = Constans.publish_pics.get(i);
                    publish_items_pic.setTag(path);
                    imageLoder.displayImage("file://" + path, publish_items_pic, options);
                } else {
                    delpic.setVisibility(View.GONE);
                    publish_items_pic.setVisibility(View.GONE);
                }
            }
            return view1;
        }
    }

    /**
     * The first call creates and binds the grid adapter, and later calls only notify it, so one
     * adapter instance serves the whole screen.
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
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.r_queding:
                sumbit();
                break;
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.tv_name:
                        // The reason adapter is created on the first tap, when the popup's list
                        // view already exists from creatPop.
                        if (typeAdpter == null) {
                            typeAdpter = new TypeAdpter();
                            listview.setAdapter(typeAdpter);
                        } else {
                            typeAdpter.notifyDataSetChanged();
                        }
                        // The reason popup is anchored to the bottom of the window that holds the
                        // reason label.
                        mPopupWindow1.showAtLocation(tv_name1, Gravity.BOTTOM, 0, 0);
                        break;
        }
    }

    @Override
    public void returnJsonResult(String result, int which) {
        // An empty response gives the same failure toast for either request.
        if (MyUtils.isEmptyString(result)) {
            ToastUtils.showCustomToast(this, "获取数据失败");
        } else {
            switch (which) {
                case 1:
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getBoolean("state")) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            JSONArray array = new JSONArray();
                            array = jsonObject1.getJSONArray("detailList");
                            // Only items with status "0" are kept and totalled; items of 12.5 × 2
                            // and 3 × 1 give money 28.0, shown as "￥28.00".
                            for (int i = 0; i < array.length(); i++) {
                                if (array.getJSONObject(i).getString("status").equals("0")) {
                                    spArray.put(array.getJSONObject(i));
                                    money += array.getJSONObject(i).getDouble("price") * array.getJSONObject(i).getDouble("num");
                                }
                            }
                            tv_price.setText("￥" + format.format(money));
                            spAdater.notifyDataSetChanged();
                        } else {
                            // When state is false the server's msg is shown and the list stays
                            // empty.
                            ToastUtils.showCustomToast(this, jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                    break;
                case 2:
                    try {
                        JSONObject dataJs = new JSONObject(result);
                        // On success the server message is shown and the screen closes; on failure
                        // the message is shown and the form stays open for another try.
                        if (dataJs.getBoolean("state")) {
                            ToastUtils.showCustomToast(this, dataJs.getString("msg"));
                            finish();
                        } else {
                            ToastUtils.showCustomToast(this, dataJs.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * 商品列表adapter
     */
    class SPAdater extends BaseAdapter {

        @Override
        public int getCount() {
            // One row per kept item in spArray.
            return spArray.length();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled row views are refilled in place, so every field below is set on each call.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_ware_re, null);
            }
            ImageView ivProduce = (ImageView) MyUtils.getViewFromVH(convertView, R.id.iv_produce);
            TextView tvName = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_name);
            TextView tvSpec = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_spec);
            TextView tvPrice = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_price);
            TextView tvNum = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_num);
            try {
                // Items without a miniPic show the default image; otherwise the picture is loaded
                // from the server's upload folder by that file name.
                if (TextUtils.isEmpty(spArray.getJSONObject(position).getString("miniPic"))) {
                    ivProduce.setImageResource(R.mipmap.moren);
                } else {
                    UILUtils.displayImage(OnlyRefundActivity.this, "http://shop.example:8118/upload/" + spArray.getJSONObject(position).getString("miniPic"), ivProduce);
                }
                tvName.setText(spArray.getJSONObject(position).getString("name"));
                // getString turns a JSON null into the text "null", so that value is treated like
                // an empty taste and the spec is cleared.
                if (!TextUtils.isEmpty(spArray.getJSONObject(position).getString("taste")) && !"null".equals(spArray.getJSONObject(position).getString("taste"))){
                    tvSpec.setText("" + spArray.getJSONObject(position).getString("taste"));
                } else {
                    tvSpec.setText("");
                }
                // The price goes through BigDecimal and then the two-decimal format, so "12.5"
                // shows as "￥12.50".
                tvPrice.setText("￥" + (format.format(new BigDecimal(spArray.getJSONObject(position).getString("price")))) + "");
                tvNum.setText("" + spArray.getJSONObject(position).getString("num"));

            } catch (JSONException | NumberFormatException e) {
                // A missing field or malformed price is only logged, and the fields set before the
                // failure keep their new text.
                e.printStackTrace();
            }
            return convertView;
        }
    }
}
