/*
 * Shows and edits the signed-in member's profile, starting from the Member passed in the launching
 * Intent under "member". Each edit (sex, nickname, birthday, avatar path) goes out through
 * UpdateInfo as request type 1. A success reply triggers getData (type 3), and that reply replaces
 * member and redraws the screen through LoadData. A new avatar is first uploaded as type 2, and
 * the returned path is then sent as "pic", so the chain runs upload, then update, then refresh.
 * Birthday editing is handed to another activity, and the result comes back through the static
 * Constans.dateStr, which onResume reads.
 */
package com.taltevio.app.personal;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.Member;
import com.taltevio.app.bean.MemberListBean;
import com.taltevio.app.bean.ShareContent;
import com.taltevio.app.login.ForgetPswActivity;
import com.taltevio.app.tool.DialogUtil;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.tool.PermissionListener;
import com.taltevio.app.util.CircleImageView;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.XCRoundRectImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance handles every view click, every POST reply and date-picker callbacks, so each
 * handler dispatches on a view id or on the request type passed to MyPostUtil.post.
 */
public class MyInformationActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener, DatePickerDialog.OnDateSetListener {
    private PopupWindow mPopupWindow;
    /**
     * Taken from member once in initUI and read by the QR popup; LoadData does not refresh it.
     */
    private String ivCode;
    /**
     * Referral code copied from member in initUI; it fills the QR popup label and the share link's
     * query parameter.
     */
    private String code;
    private PopupWindow popupWindowdingdan;
    private View popViewdingdan;
    private CircleImageView ewm_touxiang;
    private TextView erm_mincheng;
    private ImageView ewm_tupian;
    private TextView erm_dengji;
    private TextView erm_tuijianma;
    DialogUtil dialogUtil;
    /**
     * fxneirong, fxbiaoti, fxtouxiang and fxlujin are filled in initUI and bundled into
     * shareContent and into the share dialog's ShareContent.
     */
    private String fxneirong;
    private String fxbiaoti;
    private String fxtouxiang;
    private String fxlujin;
    private ImageLoader imageLoder;
    private DisplayImageOptions options;
    private DisplayImageOptions options_pic;
    //获取图片路径
    private String paths;
    /**
     * Request code for the gallery pick; onActivityResult also uses 2 for the nickname screen and
     * Constans.TAKE_PIC_XJ for the camera.
     */
    private int PHOTO_PICKED_WITH_DATA = 1;
    /**
     * True on API level 20 (KITKAT_WATCH) and above; it decides which helper turns a gallery Uri
     * into a file path.
     */
    final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
    /**
     * Replaced in initUI by the Intent extra and again after each successful getUserInfo reply.
     */
    Member member = new Member();
    //头像昵称等级
    TextView tv_name, tv_level, tv_top_name, tv_top_phone;
    TextView tv_phone, tv_wode_nicheng, tv_tuijian, tv_shengri, tv_xingbie, tv_memo_psw;
    //二维码
    CircleImageView iv_head;
    ImageView iv_code;
    //头像
    XCRoundRectImageView iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_information);
        imageLoder = ILUtil.getImageLoder();
        // The stored "type" value picks the avatar placeholder: "2" and "1" get different
        // defaults, and any other value leaves options null.
        if (SPUtils.getSValues("type").equals("2")) {
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.morenyewu)
                    .showImageForEmptyUri(R.mipmap.morenyewu).showImageOnFail(R.mipmap.morenyewu).cacheInMemory(true)
                    .cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        } else if (SPUtils.getSValues("type").equals("1")) {
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.morendianpu)
                    .showImageForEmptyUri(R.mipmap.morendianpu).showImageOnFail(R.mipmap.morendianpu).cacheInMemory(true)
                    .cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        // Separate options with their own placeholder, used only for the QR-code image.
        options_pic = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.moren)
                .showImageForEmptyUri(R.mipmap.moren).showImageOnFail(R.mipmap.moren).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        initUI();
    }

    private void initUI() {
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        TextView tv_title = findViewById(R.id.tv_titleitem);

        RelativeLayout rl_xiugai = findViewById(R.id.rl_xiugai);
        RelativeLayout rl_phone = findViewById(R.id.rl_phone);
        RelativeLayout rl_name = findViewById(R.id.rl_name);
        RelativeLayout rl_wode_nicheng = findViewById(R.id.rl_wode_nicheng);
        RelativeLayout rl_che = findViewById(R.id.rl_che);
        RelativeLayout rl_address = findViewById(R.id.rl_address);
        RelativeLayout rl_or_code = findViewById(R.id.rl_or_code);
        rl_or_code.setOnClickListener(this);
        tv_tuijian = findViewById(R.id.tv_tuijian);
        tv_wode_nicheng = findViewById(R.id.tv_wode_nicheng);
        tv_shengri = findViewById(R.id.tv_shengri);
        tv_top_phone = findViewById(R.id.tv_top_phone);
        tv_memo_psw = findViewById(R.id.tv_memo_psw);
        tv_level = findViewById(R.id.tv_level);
        tv_top_name = findViewById(R.id.tv_top_name);
        iv = findViewById(R.id.iv);
        iv.setOnClickListener(this);
        iv_code = findViewById(R.id.iv_code);
        tv_shengri.setOnClickListener(this);
        tv_xingbie = findViewById(R.id.tv_xingbie);
        tv_xingbie.setOnClickListener(this);
        tv_phone = findViewById(R.id.tv_phone);
        tv_name = findViewById(R.id.tv_name);
        ImageView iv_scan = findViewById(R.id.imageview7);
        findViewById(R.id.rl_xingbie).setOnClickListener(this);
        findViewById(R.id.rl_shengri).setOnClickListener(this);
        iv_scan.setOnClickListener(this);
        rl_address.setOnClickListener(this);
        rl_che.setOnClickListener(this);
        rl_wode_nicheng.setOnClickListener(this);
        rl_name.setOnClickListener(this);
        rl_phone.setOnClickListener(this);
        rl_xiugai.setOnClickListener(this);
        rl_xiugai.setOnClickListener(this);
        tv_title.setText("个人信息");
        // The activity must be started with a Serializable Member under "member"; every following
        // line dereferences it.
        member = (Member) getIntent().getSerializableExtra("member");
        LoadData(member);
        tv_tuijian.setText(member.getReferralcode());
        code = member.getReferralcode();
        ivCode = member.getOrCode();
        // Must run before any click on rl_or_code, because that handler writes into the views and
        // popup created here.
        ewmPopupWindow();
        fxbiaoti = "示例商城客户";
        fxneirong = "示例商城邀请你加入商城";

        // An empty OrCode falls back to a fixed default icon address; otherwise the share icon is
        // the upload path followed by OrCode.
        fxtouxiang = TextUtils.isEmpty(member.getOrCode()) ? "http://203.0.113.10:8118/upload/appDefaultIcon/defaultIcon.png" :
                "http://shop-host.example:8118/upload/" + member.getOrCode();

        // The share link carries the referral code as its referralCode query parameter.
        fxlujin = "http://shop-host.example/aone_asset/asset/h5/service/register?referralCode=" + code;

        dialogUtil = new DialogUtil();
        // Built once, so all four platform buttons in the QR popup share the same content.
        shareContent = new ShareContent(fxbiaoti, fxlujin, fxneirong, fxtouxiang);
    }

    /**
     * Pushes member's fields into the views; called from initUI and again after each successful
     * refresh in returnJsonResult.
     */
    private void LoadData(Member member) {
        imageLoder.displayImage(MyUtils.getImage(member.getPic()), iv, options);
        tv_top_name.setText(member.getNickname());
        tv_top_phone.setText(member.getPhone());
        if (!TextUtils.isEmpty(member.getLevel())) {
            // Levels 1 to 12 each map to a label; any other number leaves the label's previous
            // text, and non-numeric text makes parseInt throw.
            switch (Integer.parseInt(member.getLevel())) {
                case 1:
                    tv_level.setText("联创");
                    break;
                case 2:
                    tv_level.setText("总代");
                    break;
                case 3:
                    tv_level.setText("一级代理");
                    break;
                case 4:
                    tv_level.setText("特约");
                    break;
                case 5:
                    tv_level.setText("普通会员");
                    break;
                case 6:
                    tv_level.setText("合伙人");
                    break;
                case 7:
                    tv_level.setText("总经销");
                    break;
                case 8:
                    tv_level.setText("黄金经销商");
                    break;
                case 9:
                    tv_level.setText("白银经销商");
                    break;
                case 10:
                    tv_level.setText("远程核弹");
                    break;
                case 11:
                    tv_level.setText("中程导弹");
                    break;
                case 12:
                    tv_level.setText("小子弹");
                    break;
            }
        }
        tv_wode_nicheng.setText(member.getNickname());
        // Reformats the stored birthday with the year-month-day pattern; an empty birthday leaves
        // the previous text.
        if (!TextUtils.isEmpty(member.getBirthday())) {
            tv_shengri.setText(MyUtils.StrToDateStr(member.getBirthday(), "yyyy年MM月dd日"));
        }
        // Sex "1" shows male and "2" shows female; empty or any other value also shows male.
        if (!TextUtils.isEmpty(member.getSex()) && member.getSex().equals("1")) {
            tv_xingbie.setText("男");

        } else if (!TextUtils.isEmpty(member.getSex()) && member.getSex().equals("2")) {
            tv_xingbie.setText("女");

        } else {
            tv_xingbie.setText("男");
        }
        tv_phone.setText(member.getPhone());
        tv_name.setText(member.getName());

        // Resets mYear, mMonth and mDay to today on every load; mMonth is zero-based, so January
        // is 0.
        Calendar ca = Calendar.getInstance();
        mYear = ca.get(Calendar.YEAR);// 获取年
        mMonth = ca.get(Calendar.MONTH);// 获取月份，0表示1月份
        mDay = ca.get(Calendar.DATE);// 获取当前天数

    }

    ShareContent shareContent;

    @Override
    public void onClick(View v) {
        // The sex rows and the avatar call creatPop, which builds a new popup each time; that
        // popup's own labels then decide whether a tap posts sex or opens the camera or album.
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.imageview7:
                creatPop("男", "女");
                mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv: //修改头像
                creatPop("拍照", "相册");
                mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            // These four ids live in the QR popup and reach this method through the listeners set
            // in ewmPopupWindow.
            case R.id.rl_ewm_weixin:
                dialogUtil.share(this, Wechat.NAME, shareContent);
                break;
            case R.id.rl_ewm_pengyouquan:
                dialogUtil.share(this, WechatMoments.NAME, shareContent);
                break;
            case R.id.rl_ewm_QQ:
                dialogUtil.share(this, QQ.NAME, shareContent);
                break;
            case R.id.rl_ewm_QQkongjian:
                dialogUtil.share(this, QZone.NAME, shareContent);
                break;
            // Nickname and avatar come from the current member each time, but code and ivCode are
            // the values taken in initUI.
            case R.id.rl_or_code:
                erm_mincheng.setText(member.getNickname());
                erm_dengji.setVisibility(View.GONE);
                imageLoder.displayImage(MyUtils.getImage(ivCode), ewm_tupian, options_pic);
                imageLoder.displayImage(MyUtils.getImage(member.getPic()), ewm_touxiang, options);
                erm_tuijianma.setText("推荐码:" + code);
                popupWindowdingdan.setAnimationStyle(R.style.popWindow_animation);
                popupWindowdingdan.showAtLocation(popViewdingdan, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ima_shouye_soushuo:
                DialogUtil.creatShareDialog(this, new ShareContent(fxbiaoti, fxlujin, fxneirong, fxtouxiang));
                break;
            case R.id.rl_xingbie:
                creatPop("男", "女");
                mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            // The new birthday does not come back through onActivityResult; DateYearActivity
            // leaves it in Constans.dateStr, which onResume reads.
            case R.id.rl_shengri:
                Intent intent = new Intent(this, DateYearActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("member", member);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rl_wode_nicheng:
                Intent intent_name = new Intent(this, NickNameActivity.class);
                intent_name.putExtra("name", member.getNickname());
                // Request code 2 routes the reply to the nickname branch of onActivityResult,
                // which expects "key" and "value" extras.
                startActivityForResult(intent_name, 2);
                break;
            case R.id.rl_xiugai:
                if (tv_memo_psw.getText().toString().equals("修改密码")) {
                    Intent intent_yuan = new Intent(this, ForgetPswActivity.class);
                    intent_yuan.putExtra("flag", "1");
                    startActivity(intent_yuan);
                } else {
                    Intent intent_yuan = new Intent(this, ForgetPswActivity.class);
                    intent_yuan.putExtra("flag", "1");
                    startActivity(intent_yuan);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 弹出以当前日期为初始值的日期选择对话框
     */
    public void seleteTime() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        Date myDate = new Date();
        calendar.setTime(myDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, which is the form DatePickerDialog takes, so no adjustment
        // is made; March is passed as 2.
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        new DatePickerDialog(this, this, year, month, day).show();
    }

    @Override
    public void onDateSet(DatePicker arg0, int year, int monthOfYear, int dayOfMonth) {
    }

    /**
     * Builds a fresh bottom popup from the two labels. The top row posts sex "1" when its label is
     * the male text and otherwise starts the camera flow. The bottom row posts sex "2" for the
     * female text and otherwise opens the album. Every row dismisses the popup after acting.
     */
    private void creatPop(final String top, final String bot) {
        View view = getLayoutInflater().inflate(R.layout.sex_popupwindows, null);
        final TextView tv_one = view.findViewById(R.id.item_popupwindows_camera);
        final TextView tv_two = view.findViewById(R.id.item_popupwindows_Photo);
        TextView tv_meo = view.findViewById(R.id.tv_meo);
        tv_one.setText(top);
        tv_two.setText(bot);
        // The title line follows the top label: the camera label gets the avatar title, the male
        // label the sex title, and other labels leave the layout's text.
        if (top.equals("拍照")) {
            tv_meo.setText("头像替换");
        } else if (top.equals("男")) {
            tv_meo.setText("性别选择");
        }
        view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_one.getText().toString().equals("男")) {
                    UpdateInfo("sex", "1");
                } else {
                    permissionCamera();
                }
                mPopupWindow.dismiss();
            }
        });
        view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tv_two.getText().toString().equals("女")) {
                    UpdateInfo("sex", "2");
                } else {
                    permissionPoto();
                }
                mPopupWindow.dismiss();
            }
        });
        view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // Focusable so the popup takes key and touch input; a background drawable is set so
        // outside touches can dismiss it on older platforms.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.MyPopAnimation3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera result: nothing happens unless paths was set when the capture started and the
        // result is RESULT_OK.
        if (requestCode == Constans.TAKE_PIC_XJ) {
            String address;
            if (!TextUtils.isEmpty(paths) && resultCode == Activity.RESULT_OK) {
                // From API 24 the photo was written to the external cache dir under fileName, so
                // that file is uploaded rather than paths.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File file = new File(getExternalCacheDir() + "/" + fileName);
                    FileProvider.getUriForFile(MyInformationActivity.this, "com.taltevio.app.fileprovider", file);
                    address = file + "";
                    upMyHead(address);//上传拍照图片
                } else {
                    address = paths;
                    upMyHead(address);//上传拍照图片
                }
            }
        } else if (requestCode == 2) {//修改昵称
            // The nickname screen returns the field name and value, which are posted as-is; data
            // is only read on RESULT_OK.
            if (resultCode == Activity.RESULT_OK) {
                UpdateInfo(data.getStringExtra("key").toString(), data.getStringExtra("value").toString());
            }
        } else if (requestCode == PHOTO_PICKED_WITH_DATA && resultCode == Activity.RESULT_OK) {
            String address;
            Uri uri = data.getData();
            if (mIsKitKat) {
                address = MyUtils.getRealFilePath(this, uri);
                paths = address;
                MyUtils.getImageFileFromPath(address);
                upMyHead(paths);//上传图库图片
            } else {
                // getType returns the MIME type, so only types starting with "image" (for example
                // image/jpeg) are resolved and uploaded; anything else is dropped silently.
                String scheme = getContentResolver().getType(uri);
                if (!TextUtils.isEmpty(scheme) && scheme.startsWith("image")) {
                    address = MyUtils.UriString(uri, this);
                    paths = address;
                    MyUtils.getImageFileFromPath(address);
                    upMyHead(paths);//上传图库图片
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends a multipart POST with the token and the image file, plus the current avatar path as
     * oldUrlPath when one exists; the reply arrives as request type 2.
     */
    private void upMyHead(String uri) {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.pF("file", MyUtils.getImageFileFromPath(uri));
        if (!TextUtils.isEmpty(member.getPic())) {
            myPostUtil.pS("oldUrlPath", member.getPic());
        }
        myPostUtil.post(Constans.thumbnailImageup, MyInformationActivity.this, 2, this, true);
    }

    /**
     * Posts a single field change with the token as request type 1; it is used for sex, nickname,
     * birthday and the uploaded avatar path.
     */
    private void UpdateInfo(String key, String val) {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.pS(key, val);
        myPostUtil.post(Constans.updateUserInfo, this, 1, this, true);
    }

    /**
     * Runs after onCreate and on each return from DateYearActivity; an empty Constans.dateStr
     * leaves the birthday unchanged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //从生日界面跳转回来
        if (!TextUtils.isEmpty(Constans.dateStr)) {
            tv_shengri.setText(MyUtils.StrToDateStr(Constans.dateStr, "yyyy年MM月dd日"));
            // Only the local member is changed here; no UpdateInfo request is sent from this
            // method.
            member.setBirthday(Constans.dateStr);
        }
        // Cleared after each read so a later resume does not apply the same birthday twice.
        Constans.dateStr = "";
    }

    /**
     * Reloads the profile, sending the token under "sid", as request type 3.
     */
    private void getData() {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("sid", SPUtils.getTK());
        myPostUtil.post(Constans.getUserInfo, this, 3, this, false);
    }


    /**
     * An empty reply is ignored. Types 1 and 2 act only when the reply's code equals "10000", and
     * type 3 only when the parsed bean's code does; a JSON parse failure is printed and otherwise
     * ignored.
     */
    @Override
    public void returnJsonResult(String result, int requestType) {
        if (MyUtils.isEmptyString(result)) {
            return;
        }
        switch (requestType) {
            case 1://修改用户信息返回的

                try {
                    JSONObject object = new JSONObject(result);
                    // This local code shadows the referral-code field, so the field is left
                    // unchanged.
                    String code = object.getString("code");
                    if (code.equals("10000")) {
                        getData();//刷新信息
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 2://上传头像返回
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.getString("code");
                    if (code.equals("10000")) {
                        // On success the data field holds the uploaded image path, which is then
                        // saved as the member's pic through another type 1 request.
                        UpdateInfo("pic", object.getString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3://获取用户信息返回
                // Parsed with fastjson into MemberListBean; on success its data replaces member
                // and redraws every field.
                MemberListBean member1 = JSON.parseObject(result, MemberListBean.class);
                if (member1.getCode().equals("10000")) {
                    member = member1.getData();
                    LoadData(member);
                }
                break;
        }
    }


    /**
     * Set only on the API 24+ camera path; onActivityResult rebuilds the cache-dir file from it.
     */
    private String fileName;

    /*
    获取权限
    */
    private void permissionCamera() {
        // Requests storage and camera permissions together; the capture starts only in onGranted.
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                new PermissionListener() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        new File(Constans.DIR_IMAGE).mkdirs();
                        File out = new File(Constans.DIR_IMAGE, String.valueOf(System.currentTimeMillis()) + ".jpg");
                        //拍照保存的绝对路径
                        paths = out.getPath();
                        Uri uri = Uri.fromFile(out);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // A second currentTimeMillis call can differ from the one that named
                            // out, so this name is kept in its own field.
                            fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
                            File outputImage = new File(getExternalCacheDir(), fileName);
                            Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            Uri imageUri = FileProvider.getUriForFile(MyInformationActivity.this, "com" +
                                    ".hbd.app" +
                                    ".fileprovider", outputImage);
                            intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(intent1, Constans.TAKE_PIC_XJ);
                        } else {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            startActivityForResult(intent, Constans.TAKE_PIC_XJ);
                        }

                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {
                        for (String permission : deniedPermission) {
                            ToastUtils.showCustomToast(MyInformationActivity.this, "被拒绝的权限：" + permission);
                        }
                    }
                });
    }

    /*
    获取相册权限
    */
    public void permissionPoto() {
        // Needs only the storage permissions; the gallery reply comes back under
        // PHOTO_PICKED_WITH_DATA.
        requestRunPermisssion(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionListener() {
                    @Override
                    public void onGranted() {
                        MyUtils.doPickPhotoFromGallery(PHOTO_PICKED_WITH_DATA, MyInformationActivity.this);
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {
                        for (String permission : deniedPermission) {
                            ToastUtils.showCustomToast(MyInformationActivity.this, "被拒绝的权限：" + permission);
                        }
                    }
                });
    }

    /**
     * 初始化日期
     */
    final int DATE_DIALOG = 1;
    /**
     * mMonth is zero-based like Calendar.MONTH; LoadData resets all three to today and
     * mdateListener overwrites them.
     */
    int mYear, mMonth, mDay;
    private String initStartDateTime = "2013年9月3日 14:44"; // 初始化开始时间
    private String initEndDateTime = "2014年8月23日 17:44"; // 初始化结束时间

    /**
     * 日期控件的事件
     */
    private DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            StringBuffer sb = new StringBuffer();
            // Adds 1 to the zero-based month and ends with a space, so monthOfYear 11 with
            // dayOfMonth 7 is written as year-12-7 followed by a space.
            sb.append(mYear).append("-").append(mMonth + 1).append("-").append(mDay).append(" ");
            //点击后修改当前生日
            UpdateInfo("birthdayStr", sb.toString());
        }
    };

    /**
     * 二维码分享更多
     */
    private void ewmPopupWindow() {
        // Builds the full-screen QR popup once and keeps its view references, which the rl_or_code
        // click fills before each showing.
        popViewdingdan = getLayoutInflater().inflate(R.layout.pop_or_code, null);
        ewm_touxiang = popViewdingdan.findViewById(R.id.iv_sjffewj_touxiang);
        erm_mincheng = popViewdingdan.findViewById(R.id.iv_sjffewj_nicheng);
        erm_dengji = popViewdingdan.findViewById(R.id.tv_sjffewj_dengji);
        ewm_tupian = popViewdingdan.findViewById(R.id.iv_sjffewj_erweima);
        erm_tuijianma = popViewdingdan.findViewById(R.id.tv_sjffewj_erweima);
        popViewdingdan.findViewById(R.id.rl_ewm_weixin).setOnClickListener(this);
        popViewdingdan.findViewById(R.id.rl_ewm_pengyouquan).setOnClickListener(this);
        popViewdingdan.findViewById(R.id.rl_ewm_QQ).setOnClickListener(this);
        popViewdingdan.findViewById(R.id.rl_ewm_QQkongjian).setOnClickListener(this);
        popViewdingdan.findViewById(R.id.rl_ewm_weibo).setOnClickListener(this);
        // The outer area dismisses the popup, while the inner content has an empty listener that
        // takes taps so they do not reach the outer area.
        popViewdingdan.findViewById(R.id.rl_sanjifenxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowdingdan.dismiss();
            }
        });
        popViewdingdan.findViewById(R.id.rl_sanjifenxiao1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        getWindowManager().getDefaultDisplay().getHeight();
        // Focusable and outside-touchable with a background drawable, so the back key and outside
        // touches close it.
        popupWindowdingdan = new PopupWindow(popViewdingdan, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowdingdan.setFocusable(true);
        popupWindowdingdan.setBackgroundDrawable(new BitmapDrawable());
        popupWindowdingdan.setOutsideTouchable(true);
    }


}
