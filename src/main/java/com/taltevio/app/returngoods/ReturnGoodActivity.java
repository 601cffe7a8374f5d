/*
 * Lets a user choose items of one order for after-sales return or refund and posts the
 * application. On start it requests the order's lines and the list of reason labels. The replies
 * come back through returnJsonResult, told apart by request code, and the lines fill a list with
 * returnable rows first. Each row's apply button opens a bottom dialog for that one row, picked by
 * pos, where the user sets the unit (pack or small unit), the count, the refund type, reason
 * labels, text and photos; confirm copies these choices onto the row and ticks it. Photos come
 * from a camera or gallery popup and are uploaded, and their returned addresses collect in the
 * shared Constans.publish_pics list that the dialog's photo grid reads. Each tick change
 * recomputes the total and shows the submit button, which sends every ticked row with its quantity
 * converted to small units.
 */
package com.taltevio.app.returngoods;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.LogisticsShipVo_re;
import com.taltevio.app.bean.NewWareRusult_re;
import com.taltevio.app.bean.OrderBean;
import com.taltevio.app.bean.ValueBean;
import com.taltevio.app.bean.ValueData;
import com.taltevio.app.personal.DingDanXiangQing;
import com.taltevio.app.photo.ImagePagerActivity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.tool.PermissionListener;
import com.taltevio.app.util.ComputeHeightGrideView;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.DialogUtil;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.UILUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the click listener for the back arrow, the record link and the submit button, and also
 * as the JSON reply listener. Every request sent from here passes this activity and gets its reply
 * in returnJsonResult, told apart by request code: 3 is a photo upload, 4 the order lines, 5 the
 * reason labels and 9 the return application.
 */
public class ReturnGoodActivity extends BaseActivity implements OnClickListener, MyPostUtil.OnJsonResultListener {

    List<OrderBean> list = new ArrayList<>();
    ListView listView;
    Loadpter loadpter;
    Dialog dlgReturn;
    EditText edt_content;
    /**
     * Reason labels offered in every dialog, filled from the code 5 reply; LoadpterWord shows them
     * and listlabel holds the values picked.
     */
    List<ValueBean> listWord = new ArrayList<>();
    /**
     * tv_num is the reason-length counter of the dialog currently open and is rebound each time a
     * dialog is built. tv_price is the activity's running total, written by countMony.
     */
    TextView tv_num, tv_price;
    private MyAdapter adapter;
    /**
     * Photo grid of the dialog currently open. It is reassigned on each createRuidDialog, and
     * refreshAdapter, the upload reply and MyAdapter's delete all work on whichever grid was bound
     * last.
     */
    private GridView gv_publish_pics;
    private InputMethodManager imm;
    /**
     * Read from the launching intent; orderId keys the detail request, and both values are sent
     * with the application.
     */
    private String orderId, orderNo;
    RelativeLayout r11;
    TextView tv_sumbit;
    // 弹出窗
    private PopupWindow mPopupWindow;
    /**
     * Root view of the open dialog, also used as the parent when the photo source popup is shown
     * from the add tile.
     */
    View view;
    /**
     * Image addresses handed to ImagePagerActivity; rebuilt from Constans.publish_pics before a
     * preview and after each activity result.
     */
    String[] urls;
    private boolean isDelModel;
    /**
     * Local path of the picture just picked or taken, read in onActivityResult and uploaded by
     * sumbitpic; a null or empty path means nothing is uploaded.
     */
    private String paths;
    /**
     * True from API level 20 (KITKAT_WATCH) upward; it picks how a gallery Uri is turned into a
     * file path in onActivityResult.
     */
    final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
    /**
     * Receiver address and name/phone text from the intent, shown as they are in the header.
     */
    public  String addr;
    public  String name_phone;
    TextView tv_name;
    TextView tv_addr;
    private ImageLoader imageLoder;
    private DisplayImageOptions options;

    /**
     * The extras are read first because GetData sends orderId. Both requests are sent before UI()
     * binds the views, and their replies fill the list and label options through returnJsonResult.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_good);
        orderId = getIntent().getStringExtra("orderId");
        orderNo = getIntent().getStringExtra("orderNo");
        name_phone=getIntent().getStringExtra("name_phone");
        addr=getIntent().getStringExtra("addr");
        GetData();
        getLabel();
        UI();
    }

    /**
     * Requests the order's lines; the reply is handled as request code 4, which rebuilds mList.
     */
    public void GetData() {
        MyPostUtil httpUtil = MyUtils.creatGet();
        httpUtil.pS("orderId", orderId);
        httpUtil.get(Constans.orderReturnDetail, this, 4, this, true);
    }

    /**
     * Requests the return reason labels; the reply is handled as request code 5 and appended to
     * listWord.
     */
    public void getLabel() {
        MyPostUtil httpUtil = MyUtils.creatGet();
        httpUtil.get(Constans.returnChoses, this, 5, this, true);
    }

    /**
     * Binds the header, the receiver info and the submit button, builds the photo source popup
     * once, and prepares the thumbnail options that MyAdapter uses.
     */
    private void UI() {
        Constans.isev = true;
        imm = AOneApplication.getImm();
        TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_sumbit = (TextView) findViewById(R.id.tv_sumbit);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_addr = (TextView) findViewById(R.id.tv_addr);
        tv_addr.setText(addr);
        tv_name.setText(name_phone);
        tv_sumbit.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_right.setText("申请记录");
        tv_titleitem.setText("申请售后");
        r11 = (RelativeLayout) findViewById(R.id.r11);
        tv_price = (TextView) findViewById(R.id.tv_price);
        mapPop();
        ImageView im = (ImageView) findViewById(R.id.ima_title_back);
        im.setOnClickListener(this);
        imageLoder = ILUtil.getImageLoder();
        // Thumbnails show the bandefault image while loading, for an empty address and on failure.
        // They are cached in memory and on disk, and RGB_565 uses two bytes per pixel instead of
        // four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bandefault)
                .showImageForEmptyUri(R.mipmap.bandefault)
                .showImageOnFail(R.mipmap.bandefault)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // The list is only bound here; its adapter is attached when the code 4 reply arrives.
        listView = (ListView) findViewById(R.id.listview);
    }

    //拍照
    private String fileName;

    /**
     * Asks for storage and camera permissions, then starts the camera with request code
     * Constans.TAKE_PIC_XJ so that onActivityResult uploads the shot.
     */
    private void permissionCamera() {
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionListener() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Makes sure the image folder exists before a file is named inside it.
                new File(Constans.DIR_IMAGE).mkdirs();
                File file = new File(Constans.DIR_IMAGE, System.currentTimeMillis() + ".jpg");
                // paths is set before the camera starts because onActivityResult handles the
                // TAKE_PIC_XJ result only when paths is not empty. On API 24 and later it is then
                // replaced by the cache file's path.
                paths = file.getPath();
                Uri fileUri = Uri.fromFile(file);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileName = System.currentTimeMillis() + ".jpg";
                    File file2 = new File(getExternalCacheDir(), fileName);
                    Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent2.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(ReturnGoodActivity.this, "com.taltevio.app.fileprovider", file2));
                    ReturnGoodActivity.this.startActivityForResult(intent2, Constans.TAKE_PIC_XJ);

                } else {
                    // Below API 24 the camera writes straight to the file under
                    // Constans.DIR_IMAGE.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    startActivityForResult(intent, Constans.TAKE_PIC_XJ);
                }
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                // One toast per refused permission, naming it; nothing is launched.
                for (String permission : deniedPermission) {
                    ToastUtils.showCustomToast(ReturnGoodActivity.this, "被拒绝的权限：" + permission);
                }
            }
        });


    }

    //图库选取
    private int PHOTO_PICKED_WITH_DATA = 6;

    /**
     * Asks for storage permissions, then opens the gallery with request code 6, which is handled
     * by the first branch of onActivityResult.
     */
    public void permissionPoto() {
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onGranted() {
                MyUtils.doPickPhotoFromGallery(PHOTO_PICKED_WITH_DATA, ReturnGoodActivity.this);
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                for (String permission : deniedPermission) {
                    ToastUtils.showCustomToast(ReturnGoodActivity.this, "被拒绝的权限：" + permission);
                }
            }
        });


    }

    /**
     * Builds the bottom popup for choosing camera, gallery or cancel. It is created once in UI()
     * and only shown later, from MyAdapter's add tile.
     */
    private void mapPop() {
        View view = getLayoutInflater().inflate(R.layout.sex_popupwindows, null);
        LinearLayout ll_xj = (LinearLayout) view.findViewById(R.id.ll_xj);
        ll_xj.setVisibility(View.VISIBLE);
        view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                permissionCamera();
                mPopupWindow.dismiss();
            }
        });
        view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                permissionPoto();
                mPopupWindow.dismiss();
            }
        });
        view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mPopupWindow.dismiss();
            }
        });
        // The popup is focusable, so it takes touch and back-key input while it is shown.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // An empty BitmapDrawable background is set because, on older platform versions, a
        // PopupWindow closes on an outside touch or the back key only when it has a background.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.MyPopAnimation3);
    }

    /**
     * Builds a new MyAdapter on the current gv_publish_pics so the grid redraws from
     * Constans.publish_pics. It needs a dialog to have been opened, since gv_publish_pics is bound
     * only in createRuidDialog.
     */
    private void refreshAdapter() {
        adapter = new MyAdapter();
        gv_publish_pics.setAdapter(adapter);
    }

    /**
     * Replies with an empty body or the literal text null are dropped before the request code is
     * looked at.
     */
    @Override
    public void returnJsonResult(String result, int requestCode) {
        if (MyUtils.isEmptyString(result)) {
            return;
        } else if ("null".equals(result)) {
            return;
        }
        switch (requestCode) {
            case 4://获取列表数据
                try {
                    NewWareRusult_re publishVC_re = JSON.parseObject(result, NewWareRusult_re.class);
                    // Only code 10000 counts as success; any other code shows the server message
                    // and leaves the list untouched.
                    if (publishVC_re.getCode().equals("10000")) {
                        // All three lists are cleared, so a repeated reply replaces the rows
                        // rather than adding to them.
                        mList.clear();
                        mList_fiter1.clear();
                        mList_fiter2.clear();

                        // Rows with canReturn equal to 1 go to the first filter list and all
                        // others to the second. Returnable rows are therefore listed first, and
                        // each group keeps the server's order.
                        for (int i = 0; i < publishVC_re.getData().size(); i++) {
                            if (publishVC_re.getData().get(i).canReturn == 1)
                                mList_fiter1.add(publishVC_re.getData().get(i));
                            else
                                mList_fiter2.add(publishVC_re.getData().get(i));
                        }
                        mList.addAll(mList_fiter1);
                        mList.addAll(mList_fiter2);
                        //包装容量==0  则设置为1
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).unitQty == 0)
                                mList.get(i).unitQty = 1;
                        }
                        // The adapter is attached on the first reply; later replies only notify
                        // it, since it reads mList directly.
                        if (loadpter == null) {
                            loadpter = new Loadpter();
                            listView.setAdapter(loadpter);
                        } else {
                            loadpter.notifyDataSetChanged();
                        }


                    } else {
                        ToastUtils.showCustomToast(this, publishVC_re.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5://退货原因
                // On code 10000 the reason labels are appended to listWord, which every dialog's
                // label grid reads.
                ValueData valueBean = JSON.parseObject(result, ValueData.class);
                if (valueBean.getCode().equals("10000")) {
                    listWord.addAll(valueBean.data);
                }
                break;
            case 3://上传图片以获得URL
                try {
                    // Photo upload reply: on code 10000 the data field holds the stored image
                    // address, which joins Constans.publish_pics so the open dialog's grid shows
                    // it.
                    JSONObject json = new JSONObject(result);
                    if (json.getString("code").equals("10000")) {
                        String url = json.getString("data");
                        Constans.publish_pics.add(url);
                        refreshAdapter();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 9://申请售后
                try {
                    // Application reply: the server message is always toasted. On code 10000 the
                    // order detail screen, if it is still held in its static field, is closed
                    // along with this one.
                    JSONObject json = new JSONObject(result);
                    ToastUtils.showCustomToast(this, json.getString("message"));
                    if (json.getString("code").equals("10000")) {
                        if (DingDanXiangQing.dingDanXiangQing != null) {
                            DingDanXiangQing.dingDanXiangQing.finish();
                        }
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * mList is what the list shows and what sumbit reads; the two filter lists only hold the
     * returnable rows and the other rows while a code 4 reply is sorted.
     */
    List<LogisticsShipVo_re> mList = new ArrayList<>();
    List<LogisticsShipVo_re> mList_fiter1 = new ArrayList<>();
    List<LogisticsShipVo_re> mList_fiter2 = new ArrayList<>();


    /**
     * Binds each order row. Per-row state such as issave, isXz, inputNum and type lives on the
     * LogisticsShipVo_re object, so every getView rebuilds the row from it.
     */
    class Loadpter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are reused, so each property below is first given its default, or set on both
            // branches of its condition, to clear what a previous row left.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_return, null);
            }
            ImageView imageView = (ImageView) MyUtils.getViewFromVH(convertView, R.id.iv);
            TextView tv_name = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_name);
            TextView tv_price = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_price);
            TextView tv_danwei = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_danwei);
            TextView tv_num = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_num);
            TextView tv_num1 = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_num1);
            final TextView tv_return = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_return);
            TextView tv_b = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_b);
            final LogisticsShipVo_re vo = mList.get(position);
            TextView tv_change = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_change);

            final RelativeLayout r_bg = (RelativeLayout) MyUtils.getViewFromVH(convertView, R.id.r_bg);
            final ImageView iv = (ImageView) MyUtils.getViewFromVH(convertView, R.id.iv11);

            //可退数量
            final TextView tv_ketui = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_ketui);
            //批次
            final TextView tv_batch = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_batch);

            // tv_num1 and tv_ketui both show the ordered count in packs; the badge tv_b is filled
            // but kept hidden.
            tv_num1.setText("X" + vo.orderQty + "/" + vo.unitName);
            tv_danwei.setText("/" + vo.unitName);
            tv_b.setText("(含券" + vo.couponAmount.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + ")");
            //隐藏
            tv_b.setVisibility(View.GONE);
            tv_return.setTextColor(Color.parseColor("#000000"));
            tv_return.setBackgroundDrawable(getResources().getDrawable(R.drawable.shaixuan));
            tv_return.setText("申请售后");

            // The batch line shows only for batches containing LOT20. It shows the text between
            // the first LOT and the next one after the prefix, so a batch of LOT20A7 shows 批20A7.
            if (!TextUtils.isEmpty(vo.batch) && !vo.batch.equals("--") && vo.batch.contains("LOT20")) {
                tv_batch.setVisibility(View.VISIBLE);
                String[] split = vo.batch.split("LOT");
                try {
                    tv_batch.setText("批" + split[1]);
                } catch (Exception e) {
                    tv_batch.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            } else {
                tv_batch.setVisibility(View.GONE);
            }

            // A row saved from the dialog shows its return count in the unit picked there, in
            // orange on the selected background; type 0 counts in unitName packs and type 1 in
            // minUnit.
            if (vo.issave) {
                tv_return.setTextColor(Color.parseColor("#FF642C"));
                if (mList.get(position).type.equals("0")) {
                    tv_return.setText("退" + mList.get(position).inputNum + "/" + mList.get(position).unitName);
                } else if (mList.get(position).type.equals("1")) {
                    tv_return.setText("退" + mList.get(position).inputNum + "/" + mList.get(position).minUnit);
                }
                tv_return.setBackgroundDrawable(getResources().getDrawable(R.drawable.shaixuan1));
            }
            String s_ketui = "";

            // canReturnQty is counted in small units and shown as whole packs plus the remainder.
            // With canReturnQty 25 and unitQty 12, that is 25/12 = 2 packs and 25 − 24 = 1 small
            // unit; the remainder part is left out when it is 0.
            if ((mList.get(position).canReturnQty % mList.get(position).unitQty) == 0)
                s_ketui = mList.get(position).canReturnQty / mList.get(position).unitQty + "/" + mList.get(position).unitName;
            else
                s_ketui = mList.get(position).canReturnQty / mList.get(position).unitQty + "/" + mList.get(position).unitName + (mList.get(position).canReturnQty - mList.get(position).canReturnQty / mList.get(position).unitQty * mList.get(position).unitQty)
                        + "/" + mList.get(position).minUnit;

            tv_ketui.setText("X" + vo.orderQty + "/" + vo.unitName + "(可退" + s_ketui + ")");

            tv_return.setVisibility(View.VISIBLE);
            // With nothing left to return, the apply button is hidden, so no dialog can open for
            // that row.
            if (mList.get(position).canReturnQty == 0)
                tv_return.setVisibility(View.GONE);

            //勾选
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row can be ticked only after its dialog has been confirmed once. Ticking
                    // or unticking redraws the icon in place and recomputes the total and the
                    // submit bar.
                    if (vo.issave != true) {
                        ToastUtils.showCustomToast(ReturnGoodActivity.this, "还没有保存退货商品数量");
                        return;
                    }

                    if (vo.isXz == true) {
                        vo.isXz = false;
                        iv.setImageResource(R.mipmap.gouxuan1_icon);
                    } else {
                        vo.isXz = true;
                        iv.setImageResource(R.mipmap.gouxuan4_icon);
                    }
                    chechIsAllChecj();
                }
            });

            if (vo.isXz) {
                iv.setImageResource(R.mipmap.gouxuan4_icon);
            } else {
                iv.setImageResource(R.mipmap.gouxuan1_icon);
            }

            // Both branches use a white background; only rows that cannot be returned show the
            // returnTypeText note.
            if (vo.canReturn == 1) {
                r_bg.setBackgroundColor(getResources().getColor(R.color.white));
                tv_change.setVisibility(View.INVISIBLE);
            } else {
                r_bg.setBackgroundColor(getResources().getColor(R.color.white));
                tv_change.setVisibility(View.VISIBLE);
                tv_change.setText(vo.returnTypeText);
            }
            UILUtils.displayImage(ReturnGoodActivity.this, MyUtils.getImage(vo.miniPic), imageView);
            tv_return.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any dialog still open is closed before pos changes, because the dialog's
                    // handlers read mList.get(pos).
                    if (dlgReturn != null) {
                        dlgReturn.dismiss();
                    }
                    pos = position;
                    createRuidDialog();
                }
            });
            tv_name.setText(mList.get(position).itemName);
            // The row price is realPrice per pack, formatted by MyUtils.format1.
            tv_price.setText("¥" + MyUtils.format1(vo.realPrice.toString()));
            tv_num.setText(mList.get(position).specification);
            return convertView;
        }
    }

    /**
     * Index in mList of the row the open dialog edits. It is -1 until a row's apply button is
     * tapped, and every dialog handler reads it, so it must be set before createRuidDialog.
     */
    private int pos = -1;

    // Unit chosen in the open dialog. It is written to the row only on confirm.
    private String dlgType;


    /**
     * Builds the bottom dialog for row pos. Reason labels and photos are edited in the shared
     * listlabel and Constans.publish_pics, which are refilled here from the row and written back
     * only on confirm. The plus and minus buttons, however, store the count into the row's
     * inputNum as they go.
     */
    public void createRuidDialog() {
        // The shared editing state is reset before the row is loaded, so nothing from a previously
        // opened row carries over.
        returnType = -1;
        listlabel.clear();
        Constans.publish_pics.clear();
        dlgReturn = new Dialog(this, R.style.mydlgstyle);

        view = LayoutInflater.from(this).inflate(R.layout.dlg_new_select_return, null);

        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_guige = (TextView) view.findViewById(R.id.tv_guige);
        RelativeLayout r_tui = (RelativeLayout) view.findViewById(R.id.r_tui);
        //退货价格
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        TextView tv_danwei = (TextView) view.findViewById(R.id.tv_danwei);
        final TextView tv_label = (TextView) view.findViewById(R.id.tv_label);
        //大包装
        final TextView tv_unit = (TextView) view.findViewById(R.id.tv_unit);
        //小包装
        final TextView tv_samll_unit = (TextView) view.findViewById(R.id.tv_samll_unit);
        final TextView tv_b = (TextView) view.findViewById(R.id.tv_b);
        tv_b.setVisibility(View.GONE);
        // The field tv_num is rebound to this dialog's counter so that mTextWatcher updates it.
        tv_num = (TextView) view.findViewById(R.id.tv_num);
        edt_content = (EditText) view.findViewById(R.id.edt_content);
        // The watcher is attached before the saved reason is put into edt_content, so the counter
        // shows that reason's length as soon as the dialog opens.
        edt_content.addTextChangedListener(mTextWatcher);
        ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        final ImageView iv_reduce = (ImageView) view.findViewById(R.id.iv_reduce);
        ImageView iv_add = (ImageView) view.findViewById(R.id.iv_add);
        RelativeLayout r_dlg_ok = (RelativeLayout) view.findViewById(R.id.r_dlg_ok);
        final TextView tv_only = (TextView) view.findViewById(R.id.tv_only);
        final TextView tv_two_type = (TextView) view.findViewById(R.id.tv_two_type);
        final EditText et_input_number = (EditText) view.findViewById(R.id.et_input_number);


        // When a pack holds only one small unit, the r_tui section is hidden.
        if (mList.get(pos).unitQty == 1) {
            r_tui.setVisibility(View.GONE);
        }

        //设置输入值
        et_input_number.setText(String.valueOf(mList.get(pos).inputNum));
        //设置退款类型
        returnType = mList.get(pos).returnType;
        // The dialog starts from the unit saved on the row, and the labels and photos below start
        // from the row's saved lists.
        dlgType = mList.get(pos).type;
        listlabel.addAll(mList.get(pos).ListLabel);
        edt_content.setText(mList.get(pos).reason);
        Constans.publish_pics.addAll(mList.get(pos).publish_pics);


        // Highlights the saved refund type: 2 is refund only and 1 is return and refund. Any other
        // value, such as -1, highlights neither button.
        if (returnType == 2) {
            tv_only.setTextColor(Color.parseColor("#FF642C"));
            tv_only.setBackgroundDrawable(getResources().getDrawable(R.drawable.shaixuan1));
            tv_two_type.setTextColor(Color.parseColor("#717171"));
            tv_two_type.setBackgroundDrawable(getResources().getDrawable(R.drawable.shaixuan));
        } else if (returnType == 1) {
            tv_two_type.setTextColor(Color.parseColor("#FF642C"));
            tv_two_type.setBackgroundDrawable(getResources().getDrawable(R.drawable.shaixuan1));
            tv_only.setTextColor(Color.parseColor("#717171"));
            tv_only.setBackgroundDrawable(getResources().getDrawable(R.drawable.shaixuan));
        }

        //仅退款
        tv_only.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the field returnType changes here; the row receives it on confirm.
                returnType = 2;
                tv_only.setTextColor(Color.parseColor("#FF642C"));
                tv_only.setBackgroundDrawable(getResources().getDrawable(R.drawable.shaixuan1));
                tv_two_type.setTextColor(Color.parseColor("#717171"));
                tv_two_type.setBackgroundDrawable(getResources().getDrawable(R.drawable.shaixuan));
            }
        });
        //退货退款
        tv_two_type.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                returnType = 1;
                tv_two_type.setTextColor(Color.parseColor("#FF642C"));
                tv_two_type.setBackgroundDrawable(getResources().getDrawable(R.drawable.shaixuan1));
                tv_only.setTextColor(Color.parseColor("#717171"));
                tv_only.setBackgroundDrawable(getResources().getDrawable(R.drawable.shaixuan));
            }
        });

        //点击确定键
        r_dlg_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断商品的数量  不能小于0
                if (TextUtils.isEmpty(et_input_number.getText().toString())) {
                    //不能为空
                    ToastUtils.showCustomToast(ReturnGoodActivity.this, "退货数量不能为空");
                    return;
                }

                // The checks run in this order: the count is present and positive, the count is
                // within what is left to return, a refund type is chosen, and at least one reason
                // label is picked. The first failure shows a toast and keeps the dialog open.
                if (!TextUtils.isEmpty(et_input_number.getText().toString())) {
                    if (Integer.parseInt(et_input_number.getText().toString()) <= 0) {
                        ToastUtils.showCustomToast(ReturnGoodActivity.this, "退货数量不能小于0");
                        return;
                    }
                }

                //判断实际可以退的数量   是否大于未退还数量
                boolean t = false;

                // The limit depends on the unit being confirmed. In packs only whole packs count,
                // so canReturnQty 25 with unitQty 12 allows at most 25/12 = 2, and a count of 3 is
                // refused; in small units the limit is 25.
                if (dlgType.equals("0")) {
                    t = mList.get(pos).canReturnQty / mList.get(pos).unitQty < Integer.parseInt(et_input_number.getText().toString());
                } else
                    t = mList.get(pos).canReturnQty < Integer.parseInt(et_input_number.getText().toString());

                if (t) {//未退还数量
                    ToastUtils.showCustomToast(ReturnGoodActivity.this, "当前退货数量不能大于未退还数量");
                    return;
                }

                if (returnType == -1) {
                    ToastUtils.showCustomToast(ReturnGoodActivity.this, "请选择退货类型");
                    return;
                }

                if (listlabel.size() == 0) {
                    ToastUtils.showCustomToast(ReturnGoodActivity.this, "退货原因必选");
                    return;
                }

                // Everything chosen in the dialog is copied onto the row. The row's lists are
                // cleared and refilled rather than replaced, so the row keeps its own list objects
                // apart from the shared editing lists.
                mList.get(pos).reason = edt_content.getText().toString();
                mList.get(pos).returnType = returnType;
                mList.get(pos).type = dlgType;
                mList.get(pos).inputNum = Integer.parseInt(et_input_number.getText().toString()); //退的数量
                mList.get(pos).ListLabel.clear();
                mList.get(pos).ListLabel.addAll(listlabel);

                mList.get(pos).publish_pics.clear();
                mList.get(pos).publish_pics.addAll(Constans.publish_pics);
                // Confirming marks the row both saved and ticked, and a ticked row is what sumbit
                // includes.
                mList.get(pos).issave = true;
                mList.get(pos).isXz = true;
                if (dlgReturn != null)
                    dlgReturn.dismiss();


                // The list redraws to show the saved count and tick, then the total and the submit
                // bar are recomputed.
                loadpter.notifyDataSetChanged();
                chechIsAllChecj();
            }
        });

        //减小数量
        iv_reduce.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts from the typed count, or 0 when the field is empty, and steps down by
                // one. A result of 0 or less is refused, so with 1 typed a tap on minus leaves 1
                // and shows a toast. The typed value is stored on the row before the check.
                int i = 0;
                if (!TextUtils.isEmpty(et_input_number.getText().toString())) {
                    mList.get(pos).inputNum = Integer.parseInt(et_input_number.getText().toString());
                    i = mList.get(pos).inputNum;
                }
                if ((--i) <= 0) {
                    ToastUtils.showCustomToast(ReturnGoodActivity.this, "请选择至少一件商品");
                } else {
                    mList.get(pos).inputNum = i;
                    //可退数量
                    et_input_number.setText("" + mList.get(pos).inputNum);
                }
            }
        });

        //加大数量
        iv_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps the typed count up by one within the same limit that confirm uses. With
                // dlgType 0, canReturnQty 25 and unitQty 12 the cap is 2 packs, so a tap at 2 is
                // refused.
                int i = 0;
                if (!TextUtils.isEmpty(et_input_number.getText().toString())) {
                    mList.get(pos).inputNum = Integer.parseInt(et_input_number.getText().toString());
                    i = mList.get(pos).inputNum;
                }

                int  m = 0;
                if (dlgType.equals("0")) {
                    m = mList.get(pos).canReturnQty / mList.get(pos).unitQty;
                } else {
                    m = mList.get(pos).canReturnQty;
                }

                if (++i <= m) {
                    mList.get(pos).inputNum = i;
                    //可退数量
                    et_input_number.setText("" + mList.get(pos).inputNum);
                } else {
                    ToastUtils.showCustomToast(ReturnGoodActivity.this, "当前退货数量不能大于未退还数量");
                }
            }
        });

        //大包装
        tv_unit.setText("按" + mList.get(pos).unitName + "退");
        tv_samll_unit.setText("按" + mList.get(pos).minUnit + "退");
        tv_unit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching the unit is held in dlgType and written to the row only on confirm. The
                // count is reset to 0 so a number typed in one unit is never read in the other.
                dlgType = "0";
                et_input_number.setText("0");
                // Restyles the unit buttons and refreshes the price, the coupon text and the
                // received/returnable label in packs.
                comBigUnit(tv_unit, tv_samll_unit, tv_danwei, tv_b, tv_price, tv_label);
            }
        });

        //小包装
        TextView frag_homes1_tv2 = tv_samll_unit;
        frag_homes1_tv2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as the pack button: the unit is held until confirm and the count
                // restarts at 0.
                dlgType = "1";
                et_input_number.setText("0");
                comSmallUnit(tv_unit, tv_samll_unit, tv_danwei, tv_b, tv_price, tv_label);
            }
        });

        // Fills the product header. The price set here is the list price; it is replaced by
        // realPrice in comBigUnit, or by the per-small-unit price in comSmallUnit, whenever the
        // row's type is 0 or 1.
        tv_name.setText(mList.get(pos).itemName);
        tv_guige.setText(mList.get(pos).specification);
        tv_price.setText("¥" + MyUtils.format1(mList.get(pos).price.toString()));
        tv_b.setText("(含券" + mList.get(pos).couponAmount.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + ")");
        tv_danwei.setText(mList.get(pos).unitName);
        UILUtils.displayImage(ReturnGoodActivity.this, MyUtils.getImage(mList.get(pos).miniPic), iv_pic);

        RelativeLayout rl_close = (RelativeLayout) view.findViewById(R.id.rl_close);
        //点击关闭
        rl_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dlgReturn != null)
                    dlgReturn.dismiss();
            }
        });

        UILUtils.displayImage(ReturnGoodActivity.this, MyUtils.getImage(mList.get(pos).miniPic), iv_pic);

        // The initial styling follows the row's saved type, which equals dlgType at this point.
        if (mList.get(pos).type.equals("0")) {
            comBigUnit(tv_unit, frag_homes1_tv2, tv_danwei, tv_b, tv_price, tv_label);
        } else if (mList.get(pos).type.equals("1")) {
            comSmallUnit(tv_unit, frag_homes1_tv2, tv_danwei, tv_b, tv_price, tv_label);
        }
        //标签
        ComputeHeightGrideView listView1 = (ComputeHeightGrideView) view.findViewById(R.id.listview);
        // The label grid reads listWord for the options and the shared listlabel for the ones
        // already picked.
        LoadpterWord adapter = new LoadpterWord();
        listView1.setAdapter(adapter);


        //图片上传控件
        gv_publish_pics = (GridView) view.findViewById(R.id.gv_publish_pics);
        // In delete mode a tap removes that photo; otherwise it opens the full-screen pager at the
        // tapped index, with every photo's image address.
        gv_publish_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (isDelModel) {
                    Constans.publish_pics.remove(position);
                    refreshAdapter();
                } else {
                    urls = new String[Constans.publish_pics.size()];
                    for (int i = 0; i < Constans.publish_pics.size(); i++) {
                        urls[i] = MyUtils.getImage(Constans.publish_pics.get(i));
                    }
                    Intent intent = new Intent(ReturnGoodActivity.this, ImagePagerActivity.class);
                    intent.putExtra("image_urls", urls);
                    intent.putExtra("image_index", position);
                    startActivity(intent);
                }
            }
        });
        // Draws the photos loaded from the row, with an add tile while there are fewer than three.
        refreshAdapter();


        // The window gravity and size are applied after show(), placing the dialog at the bottom
        // at full screen width and two thirds of the screen height.
        dlgReturn.setContentView(view);
        dlgReturn.show();
        dlgReturn.getWindow().setGravity(Gravity.BOTTOM);
        view.setLayoutParams(new FrameLayout.LayoutParams(AOneApplication.getScreenWidth(), AOneApplication.getScreenHeight() * 2 / 3));

    }


    /**
     * Shows the row in packs. It highlights the pack button, shows realPrice per unitName, and
     * states the received and returnable quantities as whole packs plus any small-unit remainder;
     * receiveQty 30 with unitQty 12 reads 2/, then unitName, then 6/, then minUnit.
     */
    private void comBigUnit(TextView tv_unit, TextView frag_homes1_tv2, TextView tv_danwei, TextView tv_b, TextView tv_price, TextView tv_label) {
        tv_unit.setTextColor(Color.parseColor("#FF642C"));
        tv_unit.setBackgroundDrawable(getResources().getDrawable(R.drawable.shaixuan1));
        frag_homes1_tv2.setTextColor(Color.parseColor("#717171"));
        frag_homes1_tv2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shaixuan));
        tv_danwei.setText("/" + mList.get(pos).unitName);
        tv_b.setText("(含券" + mList.get(pos).couponAmount.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + ")");
        tv_price.setText("¥" + MyUtils.format1(mList.get(pos).realPrice.toString()));
        String s = "";
        String ss = "";
        if ((mList.get(pos).receiveQty % mList.get(pos).unitQty) == 0)
            s = mList.get(pos).receiveQty / mList.get(pos).unitQty + "/" + mList.get(pos).unitName;
        else
            s = mList.get(pos).receiveQty / mList.get(pos).unitQty + "/" + mList.get(pos).unitName + (mList.get(pos).receiveQty - mList.get(pos).receiveQty / mList.get(pos).unitQty * mList.get(pos).unitQty) + "/" + mList.get(pos).minUnit;

        if ((mList.get(pos).canReturnQty % mList.get(pos).unitQty) == 0)
            ss = mList.get(pos).canReturnQty / mList.get(pos).unitQty + "/" + mList.get(pos).unitName;
        else
            ss = mList.get(pos).canReturnQty / mList.get(pos).unitQty + "/" + mList.get(pos).unitName + (mList.get(pos).canReturnQty - mList.get(pos).canReturnQty / mList.get(pos).unitQty * mList.get(pos).unitQty) + "/" + mList.get(pos).minUnit;


        tv_label.setText("签收数量: " + s + "  可退数量: " + ss);
    }

    /**
     * Shows the row in small units. The price is realPrice divided by unitQty as a double, so
     * 24.00 with unitQty 12 gives 2.0, which MyUtils.format1 then formats; the coupon amount is
     * divided by unitQty in the same way.
     */
    private void comSmallUnit(TextView tv_unit, TextView frag_homes1_tv2, TextView tv_danwei, TextView tv_b, TextView tv_price, TextView tv_label) {
        frag_homes1_tv2.setTextColor(Color.parseColor("#FF642C"));
        frag_homes1_tv2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shaixuan1));
        tv_unit.setTextColor(Color.parseColor("#717171"));
        tv_unit.setBackgroundDrawable(getResources().getDrawable(R.drawable.shaixuan));
        double 小包装单价 = Double.parseDouble(mList.get(pos).realPrice.toString()) / (double) mList.get(pos).unitQty.intValue();
        // The coupon share rounds half up at the coupon amount's own scale and is then set to two
        // places, so 1.00 over 3 gives 0.33.
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(mList.get(pos).unitQty));
        tv_b.setText("(含券" + mList.get(pos).couponAmount.divide(bigDecimal,  4).setScale(2, BigDecimal.ROUND_HALF_UP).
                toString() + ")");
        tv_price.setText("¥" + MyUtils.format1(String.valueOf(小包装单价)));
        tv_danwei.setText("/" + mList.get(pos).minUnit);
        // The quantities here are raw small-unit counts, with no split into packs.
        tv_label.setText("签收数量: " + mList.get(pos).receiveQty + "/" + mList.get(pos).minUnit + "  可退数量: " + mList.get(pos).canReturnQty + "/" + mList.get(pos).minUnit);
    }


    /**
     * The title back arrow closes the screen, the right title text opens the application records
     * for this order, and the submit button asks for confirmation before calling sumbit.
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.tv_right://申请记录
                ReturnGoodActivity.this.startActivity(new Intent(ReturnGoodActivity.this, ReturnListActivity.class).putExtra("orderId", orderId));
                break;
            case R.id.tv_sumbit:

                DialogUtil.creatiShiDialog(this, "温馨提示", "是否提交", new DialogUtil.ResultListener() {
                    @Override
                    public void result(Object object) {
                        sumbit();
                    }
                });
                break;
        }
    }

    /**
     * Builds one detail map for each ticked row and posts them with the order number, the order id
     * and the fixed returnWay CFD; the reply comes back as request code 9.
     */
    private void sumbit() {
        List<LogisticsShipVo_re> data = new ArrayList<>();
        data.clear();
        List list = new ArrayList();
        Map map = new HashMap();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isXz) {
                map = new HashMap();
                map.put("orderId", mList.get(i).orderId);
                map.put("orderDetailId", mList.get(i).orderDetailId);
                map.put("stockSkuId", mList.get(i).stockSkuId);
                map.put("skuId", mList.get(i).skuId);
                map.put("itemId", mList.get(i).itemId);
                map.put("goodsId", mList.get(i).goodsId);
                map.put("itemName", mList.get(i).itemName);
                map.put("specification", mList.get(i).specification);
                map.put("miniPic", mList.get(i).miniPic);
                map.put("unitName", mList.get(i).unitName);
                map.put("batch", mList.get(i).batch);
                //单价
                map.put("price", mList.get(i).price);
                map.put("itemNo", mList.get(i).itemNo);
                //单价
                map.put("realPrice", mList.get(i).realPrice);
                map.put("reason", mList.get(i).reason);
                //图片的url
                String url = "";
                // Photo addresses, and below them label values, are joined with commas and no
                // trailing comma: three photos a, b and c give a,b,c, and no photos give an empty
                // string.
                for (int m = 0; m < mList.get(i).publish_pics.size(); m++) {
                    if (m == mList.get(i).publish_pics.size() - 1)
                        url += mList.get(i).publish_pics.get(m);
                    else
                        url = url + mList.get(i).publish_pics.get(m) + ",";
                }
                //退货多选标签
                String url_label = "";
                for (int m = 0; m < mList.get(i).ListLabel.size(); m++) {
                    if (m == mList.get(i).ListLabel.size() - 1)
                        url_label += mList.get(i).ListLabel.get(m);
                    else
                        url_label = url_label + mList.get(i).ListLabel.get(m) + ",";
                }
                map.put("reasonChoses", url_label);
                map.put("returnType", mList.get(i).returnType);
                map.put("returnFile", url);
                //按件退
                if (mList.get(i).type.equals("0")) {
                    // returnQty is always sent in small units. Two packs with unitQty 12 go as
                    // returnQty 24, with returnUnit set to unitName and returnUnitQty 12; a
                    // small-unit row sends its count with minUnit and returnUnitQty 1.
                    map.put("returnUnit", mList.get(i).unitName);
                    map.put("returnQty", mList.get(i).inputNum * mList.get(i).unitQty);
                    map.put("returnUnitQty", mList.get(i).unitQty);
                } else {
                    map.put("returnQty", mList.get(i).inputNum);
                    map.put("returnUnit", mList.get(i).minUnit);
                    map.put("returnUnitQty", 1);
                }
                list.add(map);
            }
        }
        MyPostUtil httpUtil = MyUtils.creat();
        httpUtil.pMap("details", list);
        httpUtil.pMap("orderNo", orderNo);
        httpUtil.pMap("orderId", orderId);
        httpUtil.pMap("returnWay", "CFD");
        httpUtil.post(Constans.applyReturn, ReturnGoodActivity.this, 9, this, true);
    }

    /**
     * Called after every tick change and every confirm. It shows the submit bar while at least one
     * row is ticked, then recomputes the total from the ticked rows that have a positive count.
     */
    public void chechIsAllChecj() {

        boolean isa = false;
        for (LogisticsShipVo_re vo : mList) {
            if (vo.isXz) {
                isa = true;
                break;
            }
        }
        if (isa) {
            r11.setVisibility(View.VISIBLE);
            tv_sumbit.setVisibility(View.VISIBLE);
        } else {
            r11.setVisibility(View.GONE);
            tv_sumbit.setVisibility(View.GONE);
        }

        List<LogisticsShipVo_re> list = new ArrayList<>();
        list.clear();
        boolean ab = false;
        // The over-limit check runs over every row, ticked or not, using the same limits as the
        // dialog; if any row's count exceeds what it may return, the total is not recomputed.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isXz && mList.get(i).inputNum > 0)
                list.add(mList.get(i));
            boolean b = false;
            if (mList.get(i).type.equals("0"))
                b = mList.get(i).canReturnQty / mList.get(i).unitQty < mList.get(i).inputNum;
            else
                b = mList.get(i).canReturnQty < mList.get(i).inputNum;

            if (b)
                ab = true;

        }
        //有超出可退数量的商品时不计算金额
        if (list.size() > 0 && ab == false) {
            // With nothing ticked, or with a row over its limit, this call is skipped and tv_price
            // keeps its previous text.
            countMony(list);
        }
    }

    /**
     * Totals the rows twice, exactly in BigDecimal and approximately in double, and shows the
     * BigDecimal sum to two places only while the two agree within 0.5. For example, 10.00 × 2
     * packs plus 24.00 × 5 small units / 12 gives 20.00 + 10.00 = 30.00.
     */
    private void countMony(List<LogisticsShipVo_re> list) {
        // The exact sum starts at scale 8, and add keeps the larger scale, so the running total
        // stays at scale 8.
        BigDecimal b = new BigDecimal("0.00000000");
        double shiji = 0.00;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).type.equals("0")) {
                b = b.add((new BigDecimal(list.get(i).realPrice.toString()).multiply(new BigDecimal(String.valueOf(list.get(i).inputNum)))));
                shiji = shiji + Double.valueOf(Double.parseDouble(list.get(i).realPrice.toString()) * list.get(i).inputNum);
            } else {
                // A row counted in small units uses realPrice × inputNum / unitQty. The 4 passed
                // to divide is BigDecimal.ROUND_HALF_UP, and the quotient keeps the product's scale.
                // For example, 10.00 × 2 = 20.00, divided by 3 gives 6.67.
                b = b.add((new BigDecimal(list.get(i).realPrice.toString()).multiply(new BigDecimal(String.valueOf(list.get(i).inputNum))).divide(new BigDecimal(String.valueOf(list.get(i).unitQty)), 4)));
                shiji = shiji + Double.valueOf(Double.parseDouble(list.get(i).realPrice.toString()) / list.get(i).unitQty * list.get(i).inputNum);
            }
            // The comparison and the text update run after each row, so the text left on screen
            // reflects the full total and the last comparison.
            double d = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() - shiji;
            if (d < 0.5 && d > -0.5)
                tv_price.setText(" " + b.setScale(2, BigDecimal.ROUND_HALF_UP));
            else
                tv_price.setText(" 计算错误");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery result, with request code 6 as passed in permissionPoto: the Uri is turned into
        // a file path, which is then uploaded.
        if ((requestCode == 6 && resultCode == Activity.RESULT_OK)) {
            Uri originalUri = data.getData();
            // From API 20, MyUtils.getRealFilePath resolves the Uri. Below that, only Uris whose
            // MIME type starts with image are resolved; otherwise paths stays null and sumbitpic
            // does nothing.
            if (mIsKitKat) {
                paths = MyUtils.getRealFilePath(this, originalUri);
                MyUtils.getImageFileFromPath(paths);
            } else {
                ContentResolver resolver = getContentResolver();
                String mType = resolver.getType(originalUri);
                paths = null;
                if (!TextUtils.isEmpty(mType) && mType.startsWith("image")) {
                    paths = MyUtils.UriString(originalUri, this);
                    MyUtils.getImageFileFromPath(paths);
                }
            }
            sumbitpic(paths);
        }

        // Camera result; paths must already be non-empty from permissionCamera.
        if (requestCode == Constans.TAKE_PIC_XJ && !TextUtils.isEmpty(paths) && resultCode == Activity.RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 and later the picture was written to the cache file named fileName, so
                // paths is pointed at that file.
                File file = new File(getExternalCacheDir() + "/" + fileName);
                FileProvider.getUriForFile(this, "com.taltevio.app.fileprovider", file);
                paths = file + "";
            }
            MyUtils.getImageFileFromPath(paths);
            sumbitpic(paths);
        }

        // A TAKE_PIC_XC result only redraws the photo grid.
        if (requestCode == Constans.TAKE_PIC_XC)
            refreshAdapter();

        urls = new String[Constans.publish_pics.size()];
        for (int i = 0; i < Constans.publish_pics.size(); i++) {
            urls[i] = "file://" + Constans.publish_pics.get(i);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //上传照片
    private void sumbitpic(String localPath) {
        // Uploads a non-empty local path as the file parameter; the reply, request code 3, adds
        // the returned address to Constans.publish_pics.
        if (!TextUtils.isEmpty(localPath)) {

            MyPostUtil httpUtil = MyUtils.creat();
            httpUtil.pF("file", MyUtils.getImageFileFromPath(localPath));
            httpUtil.post(Constans.thumbnailImageup, ReturnGoodActivity.this, 3, this, false);
        }
    }


    //退货类型
    public int returnType = -1;//默认是-1

    //多选退货标签
    private List<Integer> listlabel = new ArrayList<>();


    /**
     * Draws each reason label and toggles it in listlabel; picked labels get the drawsearch1
     * background and white text.
     */
    class LoadpterWord extends BaseAdapter {

        @Override
        public int getCount() {
            return listWord.size();
        }

        @Override
        public Object getItem(int position) {
            return listWord.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_word, null);
            }
            TextView tv_changes = (TextView) convertView.findViewById(R.id.tv_word);

            tv_changes.setText(listWord.get(position).text);
            tv_changes.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawsearch));
            tv_changes.setTextColor(Color.parseColor("#717171"));
            for (int j = 0; j < listlabel.size(); j++) {
                if (listlabel.get(j) == listWord.get(position).value) {
                    tv_changes.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawsearch1));
                    tv_changes.setTextColor(Color.parseColor("#ffffff"));
                }
            }
            tv_changes.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a picked label removes it and tapping any other label adds it: with
                    // listlabel holding 3 and 5, tapping 5 leaves 3, and tapping 7 gives 3, 5 and
                    // 7.
                    if (listlabel.size() == 0)//没选中则是添加
                        listlabel.add(listWord.get(position).value);
                    else {//默认没选中
                        boolean isExeid = false;
                        for (int i = 0; i < listlabel.size(); i++) {
                            if (listWord.get(position).value == listlabel.get(i)) {
                                listlabel.remove(i);
                                isExeid = true;
                            }
                        }
                        if (isExeid == false)
                            listlabel.add(listWord.get(position).value);
                    }
                    // Redraws all labels so that the highlights match listlabel.
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }


    //监听EditText 输入框  评论
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Shows the reason's length, grey at 0 and orange otherwise.
            if (edt_content.getText().toString().length() == 0) {
                tv_num.setTextColor(Color.parseColor("#D7DADE"));
                //显示已输入字数
                tv_num.setText(String.valueOf(edt_content.getText().toString().length()));
            } else {
                tv_num.setTextColor(Color.parseColor("#FF642C"));
                //显示已输入字数
                tv_num.setText(String.valueOf(edt_content.getText().toString().length()));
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
     * Photo grid of the open dialog, backed by Constans.publish_pics: one tile per photo plus a
     * trailing add tile while there are fewer than three. So 0 photos give 1 tile, 2 photos give 3
     * tiles, and 3 photos give 3 tiles with no add tile.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            int i = Constans.publish_pics.size();
            if (i != 3) {
                return (i + 1);
            } else {
                return 3;
            }
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Here pos is the tile index, not the activity's row-index field of the same name.
         */
        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            // A new view is inflated for every position, so tiles never carry listeners or
            // visibility over from a reused view.
            View view = getLayoutInflater().inflate(R.layout.item_pic, null);
            ImageView iv_simple = (ImageView) view.findViewById(R.id.iv_simple);
            final ImageView iv_delpic = (ImageView) view.findViewById(R.id.iv_delpic);
            if (pos == Constans.publish_pics.size() && Constans.publish_pics.size() < 3) {
                iv_simple.setBackgroundResource(R.mipmap.pinjiatu_icon3);
                iv_simple.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Constans.publish_pics.size() >= 3) {
                            ToastUtils.showCustomToast(ReturnGoodActivity.this, "最多只能选6张图片！");
                            return;
                        }
                        // Before the popup is shown, the keyboard is hidden, Constans.pic_tag is
                        // set to 2, and Constans.current receives the current photo addresses.
                        isDelModel = false;
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                        Constans.pic_tag = 2;
                        Constans.current.clear();
                        if (Constans.publish_pics.size() > 0) {
                            Constans.current.addAll(Constans.publish_pics);
                        }
                        // The popup takes the dialog's root view as its parent, which is why view
                        // must be bound by createRuidDialog first.
                        mPopupWindow.showAtLocation(ReturnGoodActivity.this.view, Gravity.NO_GRAVITY, 0, 0);
                    }
                });
            } else {
                iv_delpic.setVisibility(View.VISIBLE);
                iv_delpic.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the photo at this tile and rebuilds the grid.
                        Constans.publish_pics.remove(pos);
                        refreshAdapter();
                    }
                });
                // Only the first three positions show a photo; the image address is also stored as
                // the view's tag.
                if (pos < 3) {
                    String path = Constans.publish_pics.get(pos);
                    iv_simple.setTag(path);
                    imageLoder.displayImage(MyUtils.getImage(path), iv_simple, options);
                } else {
                    iv_delpic.setVisibility(View.GONE);
                    iv_simple.setVisibility(View.GONE);
                }
            }
            return view;
        }
    }
}
