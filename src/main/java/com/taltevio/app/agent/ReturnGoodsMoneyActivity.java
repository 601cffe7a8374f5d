/*
 * Lets the user apply for a refund-with-return or an exchange for one order, either for the whole
 * order or for chosen lines, as selected by the "type" intent extra. On creation it requests the
 * order's detail lines and keeps those with status "0" in spArray, which SPAdater lists. In
 * whole-order modes their ids are collected at once; in partial modes the user ticks lines, and
 * the ticks are recorded in ordersId. A reason is picked from a popup fed by TypeAdpter, and up to
 * six photos are gathered into the shared Constans.publish_pics list, which MyAdapter shows as a
 * grid. sumbit checks the reason and item ids and posts a multipart request, and returnJsonResult
 * handles both replies, telling them apart by request code 1 or 2.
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

public class ReturnGoodsMoneyActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    /**
     * Camera/album chooser built by mapPop and shown when the "+" cell of the picture grid is
     * tapped.
     */
    private PopupWindow mPopupWindow;
    /**
     * Path of the photo being captured; set before the camera is launched, and onActivityResult
     * ignores a camera result while it is empty.
     */
    private String paths;
    private GridView gv_publish_pics;
    private MyAdapter adapter;
    private ImageLoader imageLoder;
    private DisplayImageOptions options;
    private ListviewForScrollview shangpinScrollview;
    /**
     * Order detail lines with status "0", appended once by the reply to request 1 and read by
     * position in SPAdater.
     */
    private JSONArray spArray = new JSONArray();
    private String type;//2 退货退款 3 换货 4 部分退款退货 5 部分换货
    private String orderId;
    /**
     * Comma-terminated detail ids sent to the server, e.g. "11,12,"; filled from the order reply
     * for types 2 and 3, rebuilt from ordersId in sumbit for types 4 and 5.
     */
    private String orderDetailIdArr;
    TextView tv_name1;
    EditText et_content;
    String[] urls;
    private String dingdanhao;
    private TextView tv_price;
    TypeAdpter typeAdpter;
    private SPAdater spAdater;
    /**
     * Reason labels listed in the reason popup; the chosen one is put in tv_name1 and sent as
     * applyExp.
     */
    List<String> list = new ArrayList<>();
    private View viewType;
    private PopupWindow mPopupWindow1;
    ListView listview;
    private DecimalFormat format;
    /**
     * When true, tapping a grid cell removes its picture instead of previewing it; the code shown
     * only ever sets it to false.
     */
    private boolean isDelModel;
    /**
     * Detail ids ticked by the user in partial modes, in tick order; toggled in SPAdater and
     * joined in sumbit.
     */
    private List<String> ordersId = new ArrayList<>();
    /**
     * Name of the photo written to the external cache directory on Android N and later, kept so
     * onActivityResult can rebuild its path.
     */
    private String fileName;
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_goods_money);
        imm = AOneApplication.getImm();

        // Starts empty so the order reply can append ids to it with +=.
        orderDetailIdArr = "";
        // The photo popup must exist before the grid's "+" cell can show it.
        mapPop();
        imageLoder = ILUtil.getImageLoder();
        options = ILUtil.getOptionsSquere();
        // The shared picture lists are static, so they are cleared first to keep photos from an
        // earlier screen out of this request.
        Constans.current.clear();
        Constans.publish_pics.clear();
        initUI();

    }

    /**
     * Reads the intent extras, wires views, sets the title from type, then fires the order request
     * and builds the grid and reason popup. type is dereferenced directly, so the extra must be
     * present; for an unknown value the title keeps its layout text, and sumbit stops at the item
     * check because orderDetailIdArr is never filled for it.
     */
    private void initUI() {
        list.add("信息填写错误重新拍");
        list.add("不喜欢/买后悔了");
        list.add("买多了");
        list.add("其他（用户原因)");

        // Always two decimals, e.g. 12.5 is shown as "12.50".
        format = new DecimalFormat("0.00");
        dingdanhao = getIntent().getStringExtra("dingdanhao");
        orderId = getIntent().getStringExtra("orderId");
        type = getIntent().getStringExtra("type");
        shangpinScrollview = (ListviewForScrollview) findViewById(R.id.lv_ddxq_shangpin);
        ((RelativeLayout) findViewById(R.id.r_queding)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.ima_title_back)).setOnClickListener(this);
        TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
        tv_name1 = (TextView) findViewById(R.id.tv_name);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_name1.setOnClickListener(this);
        et_content = (EditText) findViewById(R.id.et_content);
        if (type.equals("2")) {
            tv_titleitem.setText("退货退款");

        } else if (type.equals("3")) {
            tv_titleitem.setText("换货");
        } else if (type.equals("4")) {
            tv_titleitem.setText("部分退款退货");
        } else if (type.equals("5")) {
            tv_titleitem.setText("部分换货");
        }
        spAdater = new SPAdater();
        shangpinScrollview.setAdapter(spAdater);
        gv_publish_pics = (GridView) findViewById(R.id.gv_publish_pics);
        // In delete mode a tap removes that picture; otherwise ImagePagerActivity opens at the
        // tapped index with every picture as a file URL.
        gv_publish_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    final int position, long id) {
                if (isDelModel) {
                    Constans.publish_pics.remove(position);//删除图片
                    refreshAdapter();
                } else {//显示图片
                    urls = new String[Constans.publish_pics.size()];
                    for (int i = 0; i < Constans.publish_pics.size(); i++) {
                        urls[i] = "file://" + Constans.publish_pics.get(i);
                    }

                    Intent intent = new Intent(ReturnGoodsMoneyActivity.this, ImagePagerActivity.class);
                    intent.putExtra("image_urls", urls);
                    intent.putExtra("image_index", position);
                    ReturnGoodsMoneyActivity.this.startActivity(intent);

                }

            }
        });
        // The request is asynchronous, so the product list stays empty until returnJsonResult
        // handles code 1; refreshAdapter then creates MyAdapter, so the grid shows only the "+"
        // cell at first.
        shujuqingqiu();
        refreshAdapter();
        // 创建退款原因选择面板
        creatPop();
    }

    // 接收拍照、选择的图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera branch runs only if paths was set by permissionCamera. On N and later the
        // photo was written to the cache directory under fileName, so paths is pointed there
        // before it is added to publish_pics.
        if (requestCode == Constans.TAKE_PIC_XJ && !TextUtils.isEmpty(paths)) {//拍照
            if (resultCode == RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String dir = getExternalCacheDir() + "/" + fileName;
                    File file = new File(dir);
                    Uri imageUri = FileProvider.getUriForFile(this, "com.taltevio.app.fileprovider", file);
                    paths = file + "";
                }
                MyUtils.getImageFileFromPath(paths);
                Constans.publish_pics.add(paths);
                refreshAdapter();
            }
        }
        // The album result only refreshes the grid; publish_pics is not changed here.
        if (requestCode == Constans.TAKE_PIC_XC) {

            refreshAdapter();
        }
        // Rebuilt after every result so that urls matches the current picture list.
        urls = new String[Constans.publish_pics.size()];
        for (int i = 0; i < Constans.publish_pics.size(); i++) {
            urls[i] = "file://" + Constans.publish_pics.get(i);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //数据请求
    private void shujuqingqiu() {
        // Sends the order number and token with request code 1; the reply arrives in
        // returnJsonResult.
        MyPostUtil util = MyUtils.creat();
        util.pS("orderNo", dingdanhao);
        util.pS("token", SPUtils.getTK());
        util.post(Constans.dingdanxiangqing, this, 1, this, true);
    }

    //提交
    private void sumbit() {
        String conten = et_content.getText().toString().trim();
        // Partial modes rebuild the id list on every submit, e.g. ticked ids "7" and "9" give
        // "7,9,". Whole-order modes keep what the order reply collected.
        if (type.equals("4") || type.equals("5")) {
            orderDetailIdArr = "";
            for (int i = 0; i < ordersId.size(); i++) {
                orderDetailIdArr += ordersId.get(i) + ",";
            }
        }

        // The reason is checked first, then the items; each failure shows a toast and sends
        // nothing.
        if (TextUtils.isEmpty(tv_name1.getText().toString())) {
            ToastUtils.showCustomToast(this, "请选择退款原因");
            return;
        }
        if (TextUtils.isEmpty(orderDetailIdArr)) {
            ToastUtils.showCustomToast(this, "请选择商品");
            return;
        }
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        util.pS("orderDetailIdArr", orderDetailIdArr);
        util.pS("type", type);
        util.pS("applyExp", tv_name1.getText().toString());
        // memo is sent only when the trimmed text is not empty.
        if (!TextUtils.isEmpty(conten)) {
            util.pS("memo", conten);
        }

        util.pS("orderId", orderId);
        int size = Constans.publish_pics.size();
        // With pictures, tp is "2" and the files are attached as file0, file1, and so on; without
        // pictures, tp is "1".
        if (size > 0) {//上传图片
            util.pS("tp", String.valueOf(2));
            for (int i = 0; i < size; i++) {
                util.pF("file" + i, MyUtils.getImageFileFromPath(Constans.publish_pics.get(i)));
            }
        } else {
            util.pS("tp", String.valueOf(1));
        }

        // Types 2 and 4 go to the return endpoint, and 3 and 5 to the exchange endpoint; both use
        // request code 2.
        if (type.equals("2") || type.equals("4")) {
            util.post(Constans.orderReturnApply, this, 2, this, true);
        } else if (type.equals("3") || type.equals("5")) {
            util.post(Constans.orderExchangeApply, this, 2, this, true);

        }

    }

    // ------------------------照相------------------------
    private void mapPop() {
        // Builds the photo source popup with camera, album and cancel entries; each choice
        // dismisses it. The true flag makes it focusable.
        View view2 = this.getLayoutInflater().inflate(
                R.layout.sex_popupwindows, null);
        view2.findViewById(R.id.item_popupwindows_camera).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        permissionCamera();
                        mPopupWindow.dismiss();
                    }
                });
        view2.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        permissionPoto();
                        mPopupWindow.dismiss();
                    }
                });
        view2.findViewById(R.id.item_popupwindows_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                    }
                });
        mPopupWindow = new PopupWindow(view2, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.MyPopAnimation3);
    }

    private void permissionCamera() {

        // Needs the storage and camera permissions; each denied permission gets its own toast.
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionListener() {
            @Override
            public void onGranted() {
                // 设置拍照调用照相机
                Intent intent2 = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                // 创建文件目录
                new File(Constans.DIR_IMAGE).mkdirs();
                // 创建文件
                File file = new File(Constans.DIR_IMAGE, String.valueOf(System
                        .currentTimeMillis()) + ".jpg");
                // 生成图片Uri
                paths = file.getPath();
                Uri uri = Uri.fromFile(file);
                // 设置照相后的照片路径
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileName = String.valueOf(System
                            .currentTimeMillis()) + ".jpg";
                    File outputImage = new File(getExternalCacheDir(), fileName);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(ReturnGoodsMoneyActivity.this, "com.taltevio.app.fileprovider", outputImage));
                    startActivityForResult(intent, Constans.TAKE_PIC_XJ);
                } else {
                    intent2.putExtra(MediaStore.EXTRA_OUTPUT,
                            uri);
                    startActivityForResult(intent2,
                            Constans.TAKE_PIC_XJ);
                }
            }

            @Override
            public void onDenied(List<String> deniedList) {
                for (String denied : deniedList) {
                    ToastUtils.showCustomToast(ReturnGoodsMoneyActivity.this,"被拒绝的权限："+denied);
                }
            }
        });
    }

    public void permissionPoto() {
        // The album needs only the storage permissions. On grant it clears Constans.headUrl and
        // opens the folder picker with TAKE_PIC_XC.
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onGranted() {
                Constans.headUrl = "";
                Intent intent = new Intent(ReturnGoodsMoneyActivity.this,
                        PicFloderList_Activity.class);
                startActivityForResult(intent, Constans.TAKE_PIC_XC);
            }

            @Override
            public void onDenied(List<String> deniedList) {
                for (String denied : deniedList) {
                    ToastUtils.showCustomToast(ReturnGoodsMoneyActivity.this,"被拒绝的权限："+denied);
                }
            }
        });
    }

    /***
     * 创建退款原因选择面板
     */
    private void creatPop() {
        // Builds the reason popup; its list adapter is attached lazily by onClick the first time
        // the reason field is tapped. Cancel closes it.
        viewType = getLayoutInflater().inflate(R.layout.item_role_dialog, null);
        mPopupWindow1 = new PopupWindow(viewType, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        listview = (ListView) viewType.findViewById(R.id.listview);
        TextView rl_scole = (TextView) viewType.findViewById(R.id.tv_quxiao);
        TextView tv = (TextView) viewType.findViewById(R.id.tv);
        tv.setText("退款原因");
        rl_scole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow1.dismiss();
            }
        });
        mPopupWindow1.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow1.setAnimationStyle(R.style.MyPopAnimation3);
    }

    // ------------------------内部类------------------------
    private void refreshAdapter() {
        // Creates the adapter on the first call and only notifies after that; every change to
        // publish_pics goes through here.
        if (adapter == null) {
            adapter = new MyAdapter();
            gv_publish_pics.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    // 九宫格图片适配器
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Shows one extra "+" cell until there are six pictures, e.g. 0 pictures give 1 cell,
            // 4 give 5, and 6 give 6.
            if (Constans.publish_pics.size() != 6) {
                return Constans.publish_pics.size() + 1;
            } else {
                return 6;
            }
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
            // Inflates a fresh view each time instead of reusing convertView, so each cell's
            // listeners and visibility start from the layout defaults.
            convertView = getLayoutInflater().inflate(R.layout.item_pic, null);
            ImageView imagex = (ImageView) convertView.findViewById(R.id.iv_simple);
            ImageView im_del = (ImageView) convertView.findViewById(R.id.iv_delpic);
            // The cell just past the last picture is the "+" cell.
            if (position == Constans.publish_pics.size() && Constans.publish_pics.size() < 6) {// 多一张“+”添加图片
                imagex.setBackgroundResource(R.mipmap.tianjiaimag_icon);
                imagex.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (Constans.publish_pics.size() >= 6) {
                            ToastUtils.showCustomToast(ReturnGoodsMoneyActivity.this, "最多只能选6张图片！");
                            return;
                        }
                        // Before the chooser is shown, delete mode is turned off, the keyboard is
                        // hidden, Constans.pic_tag is set to 2 and Constans.current is filled with
                        // a copy of the current pictures.
                        isDelModel = false;
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                        Constans.pic_tag = 2;
                        Constans.current.clear();
                        if (Constans.publish_pics.size() > 0)
                            Constans.current.addAll(Constans.publish_pics);
                        TextView tv = new TextView(
                                ReturnGoodsMoneyActivity.this);
                        mPopupWindow.showAtLocation(tv, Gravity.NO_GRAVITY, 0, 0);
                    }
                });

            } else {
                im_del.setVisibility(View.VISIBLE);
                im_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the position captured when the cell was built; the refresh
                        // rebuilds every cell, so the positions match the list again.
                        Constans.publish_pics.remove(position);
                        refreshAdapter();
                    }
                });
                if (position < 6) {
                    String path = Constans.publish_pics.get(position);
                    imagex.setTag(path);
                    // The path is kept as the tag and loaded as a local file URL.
                    imageLoder.displayImage("file://" + path, imagex, options);
                } else {
                    im_del.setVisibility(View.GONE);
                    imagex.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen, confirm submits, and the reason field opens the reason popup,
        // whose adapter is created on first use.
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;

            case R.id.r_queding:
                sumbit();
                break;
            case R.id.tv_name:
                if (typeAdpter == null) {
                    typeAdpter = new TypeAdpter();
                    listview.setAdapter(typeAdpter);
                } else {
                    typeAdpter.notifyDataSetChanged();
                }
                mPopupWindow1.showAtLocation(tv_name1, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    @Override
    public void returnJsonResult(String result, int what) {
        // An empty reply shows the same failure toast for both request codes.
        if (MyUtils.isEmptyString(result)) {
            ToastUtils.showCustomToast(this, "获取数据失败");
            return;
        }
        switch (what) {
            case 1://订单商品
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("state");
                    if (state) {
                        JSONObject obj = jsonObject.getJSONObject("data");
                        JSONArray arrayys = new JSONArray();
                        arrayys = obj.getJSONArray("detailList");
                        // The total is shown with the ￥ prefix exactly as the server returns it.
                        tv_price.setText("￥" + obj.getString("total"));
                        for (int i = 0; i < arrayys.length(); i++) {
                            //检查商品状态
                            if (arrayys.getJSONObject(i).getString("status").equals("0")) {
                                if (type.equals("2") || type.equals("3")) {
                                    orderDetailIdArr += arrayys.getJSONObject(i).getString("id") + ",";
                                }
                                spArray.put(arrayys.getJSONObject(i));

                            }
                        }
                        spAdater.notifyDataSetChanged();

                    } else {
                        ToastUtils.showCustomToast(this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A parse error is only logged; the lines appended before it stay in the list.
                    e.printStackTrace();
                }

                break;
            case 2://申请退货、 申请换货
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Boolean state = jsonObject.getBoolean("state");
                    // On success the server message is shown and the screen closes; on failure the
                    // message is shown and the screen stays open, so the user can submit again.
                    if (state) {
                        ToastUtils.showCustomToast(this, jsonObject.getString("msg"));
                        finish();
                    } else {
                        ToastUtils.showCustomToast(this, jsonObject.getString("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    //退款原因适配器
    class TypeAdpter extends BaseAdapter {

        @Override
        public int getCount() {
            // Each entry is a reason label; tapping a row puts its label in tv_name1, which sumbit
            // requires to be non-empty.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = getLayoutInflater()
                    .inflate(R.layout.item_agment, null);
            TextView tv_name = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_name);
            tv_name.setText(list.get(position));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_name1.setText(list.get(position));
                    mPopupWindow1.dismiss();
                }
            });


            return convertView;
        }
    }

    class SPAdater extends BaseAdapter {
        @Override
        public int getCount() {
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
        public View getView(final int position, View contentView, ViewGroup parent) {
            // Rows are reused, and MyUtils.getViewFromVH looks up their child views.
            if (contentView == null)
                contentView = getLayoutInflater().inflate(R.layout.item_ware_re, null);
            ImageView iv_produce = (ImageView) MyUtils.getViewFromVH(contentView, R.id.iv_produce);
            TextView tv_name = (TextView) MyUtils.getViewFromVH(contentView, R.id.tv_name);
            TextView tv_spec = (TextView) MyUtils.getViewFromVH(contentView, R.id.tv_spec);
            TextView tv_price = (TextView) MyUtils.getViewFromVH(contentView, R.id.tv_price);
            TextView tv_num = (TextView) MyUtils.getViewFromVH(contentView, R.id.tv_num);
            final ImageView iv_check = (ImageView) contentView.findViewById(R.id.iv_check);
            // In partial modes the check icon is reset to unchecked first, because rows are
            // reused, and is then marked if this line's id is in ordersId.
            if (type.equals("4") || type.equals("5")) {
                iv_check.setImageResource(R.mipmap.icon_no_check);
                iv_check.setVisibility(View.VISIBLE);
                try {
                    for (int i = 0; i < ordersId.size(); i++) {
                        if (ordersId.get(i).equals(spArray.getJSONObject(position).getString("id"))) {
                            iv_check.setImageResource(R.mipmap.icon_select_check);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                iv_check.setVisibility(View.GONE);
            }
            // Toggles the id: if found it is removed; if the loop reaches the last entry without a
            // match it is added; an empty list just adds it. E.g. ordersId ["3"], tapping id "8"
            // gives ["3","8"], and tapping "3" again gives ["8"].
            iv_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (ordersId.size() > 0) {
                            for (int i = 0; i < ordersId.size(); i++) {
                                if (ordersId.get(i).equals(spArray.getJSONObject(position).getString("id"))) {
                                    ordersId.remove(i);
                                    iv_check.setImageResource(R.mipmap.icon_no_check);
                                    break;
                                } else {
                                    if (i == ordersId.size() - 1) {
                                        ordersId.add(spArray.getJSONObject(position).getString("id"));
                                        iv_check.setImageResource(R.mipmap.icon_select_check);
                                        break;
                                    }
                                }
                            }
                        } else {
                            ordersId.add(spArray.getJSONObject(position).getString("id"));
                            iv_check.setImageResource(R.mipmap.icon_select_check);
                        }
                        // Redraws all rows so the icons match ordersId.
                        spAdater.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            try {
                // An empty miniPic shows the default image; otherwise the picture is loaded from
                // the server's upload path.
                if (TextUtils.isEmpty(spArray.getJSONObject(position).getString("miniPic"))) {
                    iv_produce.setImageResource(R.mipmap.moren);
                } else {
                    UILUtils.displayImage(ReturnGoodsMoneyActivity.this, "http://shop.example:8118/upload/"
                                    + spArray.getJSONObject(position).getString("miniPic"),
                            iv_produce);
                }
                tv_name.setText(spArray.getJSONObject(position).getString("name"));
                // The spec is blanked when taste is empty or is the text "null".
                if (!TextUtils.isEmpty(spArray.getJSONObject(position).getString("taste")) && !"null".equals(spArray.getJSONObject(position).getString("taste"))) {
                    tv_spec.setText("" + spArray.getJSONObject(position).getString("taste"));
                } else {
                    tv_spec.setText("");
                }
                // The price is parsed as a BigDecimal and shown with two decimals, e.g. "9.9"
                // becomes "￥9.90"; a non-numeric price is caught and logged, and the quantity is
                // then left unset.
                tv_price.setText("￥" + format.format(new BigDecimal(spArray.getJSONObject(position).getString("price"))));
                tv_num.setText("" + spArray.getJSONObject(position).getString("num"));
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
            return contentView;
        }


    }


}
