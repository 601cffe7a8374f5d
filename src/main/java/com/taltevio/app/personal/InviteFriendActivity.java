/*
 * Shows the member's invitation card: an avatar taken from the Member passed in the intent, and a
 * picture fetched from the server that can be saved or shared. onCreate builds the image options
 * before initUI because initUI already displays the avatar with them. initUI then posts the
 * picture request, and returnJsonResult loads the reply into iv_tu. The share icon saves the shown
 * picture to a file and shares that file, while the invite row shares a registration link carrying
 * the member's referral code.
 */
package com.taltevio.app.personal;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.Member;
import com.taltevio.app.bean.ShareContent;
import com.taltevio.app.tool.DialogUtil;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/** 邀请朋友的界面 */

public class InviteFriendActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener  {
    ImageView iv_head;
    TextView tv_name;
    TextView tv_yaoqing;
    ImageView iv_tu;
    TextView tv_meno;
    /**
     * Overwritten in initUI by the "member" extra, which is the source of the avatar, the share
     * icon and the referral code.
     */
    Member member = new Member();
    private ImageLoader imageLoder;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        imageLoder = ILUtil.getImageLoder();
        // Memory and disc caching are both off, so each visit loads the picture again from the
        // server.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.bandefault)
                .showImageForEmptyUri(R.mipmap.bandefault).showImageOnFail(R.mipmap.bandefault).cacheInMemory(false)
                .cacheOnDisc(false).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        initUI();

    }

    private void initUI() {
        ((ImageView) findViewById(R.id.ima_title_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_titleitem)).setText("我的名片");
        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        tv_yaoqing = findViewById(R.id.tv_yaoqing);
        iv_tu = findViewById(R.id.iv_tu);
        // The title bar's search icon is shown and reused as the share button.
        ima_shouye_soushuo = findViewById(R.id.ima_shouye_soushuo);
        ima_shouye_soushuo.setImageResource(R.mipmap.icon_huise_translance_share);
        ima_shouye_soushuo.setOnClickListener(this);
        ima_shouye_soushuo.setVisibility(View.VISIBLE);
        findViewById(R.id.r_yaoqing).setOnClickListener(this);
        tv_meno = findViewById(R.id.tv_meno);
        // Callers must pass a Serializable Member under "member".
        member = (Member) getIntent().getSerializableExtra("member");
        tv_name.setText("欢迎您成为示例客户");

        imageLoder.displayImage("http://app-server.example:8118/upload/" + member.getOrCode(), iv_head, options);
        r = findViewById(R.id.r);
        r1 = findViewById(R.id.r1);
        r12 = findViewById(R.id.r12);
        // A long press offers a one-item dialog that saves the picture as friend_pic.png, passing
        // 0 to savePic where the share button passes 1.
        iv_tu.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                final Dialog dlgm = new Dialog(InviteFriendActivity.this, R.style.mydlgstyle);
                View inflate = LayoutInflater.from(InviteFriendActivity.this).inflate(R.layout.list_item_longclicked_img,
                        null);
                ((TextView) inflate.findViewById(R.id.item_longclicked_saveImage))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyUtils.savePic(InviteFriendActivity.this, iv_tu, "friend_pic.png", 0);
                                dlgm.dismiss();
                            }
                        });
                dlgm.setContentView(inflate);
                dlgm.show();
                // false reports the long press as not consumed.
                return false;

            }
        });
        getData();
    }

    private void getData() {
        MyPostUtil creat = MyUtils.creat();
        creat.pS("token", SPUtils.getTK());
        creat.post(Constans.getPicture, this, 1, this, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ima_shouye_soushuo:
                // Saves the displayed picture first; the share content then points at
                // hbd/friend_pic.png under Constans.DIR_IMAGE, the same file name given to
                // savePic.
                MyUtils.savePic(this, iv_tu, "friend_pic.png", 1);
                ShareContent content = new ShareContent(null, null, "0&&0", Constans.DIR_IMAGE + "hbd/friend_pic.png");
                DialogUtil.creatShareDialog(InviteFriendActivity.this, content);
                break;
            case R.id.r_yaoqing:
                String imageurl;
                // Members without a picture share a default icon instead of their own pic path.
                if (TextUtils.isEmpty(member.getPic())) {
                    imageurl = "http://203.0.113.10:8118/upload/appDefaultIcon/defaultIcon.png";
                } else {
                    imageurl = "http://app-server.example:8118/upload/" + member.getPic();
                }
                // The link carries the member's referral code as its referralCode parameter.
                ShareContent con = new ShareContent("示例商城客户",
                        "http://app-server.example/aone_asset/asset/h5/service/register?referralCode="
                        + member.getReferralcode(),
                        "示例邀请你加入商城", imageurl);
                DialogUtil.creatShareDialog(InviteFriendActivity.this, con);
                break;
            case R.id.ima_title_back:
                finish();
                break;

        }

    }

    private String str_pic_url;

    @Override
    public void returnJsonResult(String result, int requestType) {
        // Empty replies and the literal text "null" are dropped without a message, leaving iv_tu
        // without the picture.
        if (MyUtils.isEmptyString(result)) {
            return;
        }
        if ("null".equals(result)) {
            return;
        }
        if (requestType == 1) {
            try {
                JSONObject obj = new JSONObject(result);
                // Expects success and obj; obj is the picture path, which is passed through
                // MyUtils.getImage before loading.
                Boolean isSuccess = obj.getBoolean("success");
                if (isSuccess) {
                    str_pic_url = obj.getString("obj");
                    imageLoder.displayImage(MyUtils.getImage(str_pic_url), iv_tu, options);

                }
            } catch (Exception e) {
                // Any failure, a missing key included, is only logged.
                e.printStackTrace();
            }
        }
    }
    ImageView ima_shouye_soushuo;
    RelativeLayout r, r1, r12;
}
