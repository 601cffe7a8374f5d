/*
 * Shows one topic's detail screen. It loads the topic by the id passed in, fills in the author,
 * title, body, pictures, liker avatars and comments, and lets the user follow the author, like the
 * topic, like, reply to or delete comments, delete the topic, and share it. Each server call goes
 * through MyPostUtil with an integer flag, and every reply comes back to returnJsonResult, which
 * acts on that flag. Fields such as pinglunArray, dzyhArray, isDianzan, isguanzhu, munber, leibie1
 * and pinlunnunber carry state from the click that sends a request to the handler of its reply.
 * The bottom comment bar has an emoji pager whose first and last pages are blank spacers.
 */
package com.taltevio.app.huati;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.adapt.PicsAdapter;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.ShareContent;
import com.taltevio.app.biaoqiang.ChatEmoji;
import com.taltevio.app.biaoqiang.FaceAdapter;
import com.taltevio.app.biaoqiang.FaceConversionUtil;
import com.taltevio.app.biaoqiang.ViewPagerAdapter;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.photo.ImagePagerActivity;
import com.taltevio.app.tool.DialogUtil;
import com.taltevio.app.tool.MyClickableSpan;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.ListviewForScrollview;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyPostUtil.OnJsonResultListener;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.UILUBtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for its own widgets, the item listener for every emoji grid,
 * and the receiver of all MyPostUtil replies, so each of those callbacks has to branch on a view
 * id or a request flag.
 */
public class JuTihuaTi extends BaseActivity implements OnItemClickListener, OnClickListener, OnJsonResultListener {
    private TextView biaoti;
    private TextView yonghuming;
    private TextView shijian;
    private TextView huatibiaoti;
    private TextView neirong;
    private ImageView yongtou;
    /**
     * Topic id read from the launching intent. It is sent as topicId in the detail, like, comment
     * and topic-delete requests, and as addAttentionPerson in the follow request.
     */
    private String huatiId;
    /**
     * Comments from the latest detail reply. MyAdater reads this field on every getView, so
     * replacing or mutating it and then calling notifyDataSetChanged is enough to redraw the list.
     */
    private JSONArray pinglunArray = new JSONArray();
    private TextView pinglunshu;
    private TextView dianzanshu;
    private Dialog dlgm;
    private ListviewForScrollview plListView;
    private MyAdater myAdater;
    private ImageView dianzantubiao;
    /**
     * Whether the current user has liked the topic. dainzan uses it to pick the like or unlike
     * endpoint, and reply 6 flips it only after the server reports success.
     */
    private boolean isDianzan;
    private TextView txt;
    private TextView huatisahnchu;
    /**
     * Row index of the comment whose like request is in flight. Reply 7 reads it to know which
     * entry of pinglunArray to toggle.
     */
    private int munber;
    /**
     * Whether the current user follows the author. It is set from the detail reply and flipped by
     * reply 1.
     */
    private boolean isguanzhu;
    private LinearLayout pinglinliebiao;
    private GridView dzyonghu;
    private TuiPianAdater tuiPianAdater;
    /**
     * Users who liked the topic, each with id and pic. TuiPianAdater reads this field directly,
     * and reply 6 edits it locally before the quiet reload.
     */
    private JSONArray dzyhArray = new JSONArray();
    private RelativeLayout dianzantouxiang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ju_tihua_ti);
        // All view lookups and the first request happen in initUI.
        initUI();
    }

    private void initUI() {
        // getStringExtra returns null when the extra is absent. In that case topicId is sent as
        // null.
        huatiId = getIntent().getStringExtra("huatiId");
        findViewById(R.id.jutihuati_back).setOnClickListener(this);
        plListView = (ListviewForScrollview) findViewById(R.id.lv_jtht_pinglun);
        pinglinliebiao = (LinearLayout) findViewById(R.id.ll_jtht_pinglun);
        yongtou = (ImageView) findViewById(R.id.iv_jtht_userhead);
        yongtou.setOnClickListener(this);
        yonghuming = (TextView) findViewById(R.id.tv_jtht_yonghuming);
        shijian = (TextView) findViewById(R.id.tv_jtht_time);
        huatibiaoti = (TextView) findViewById(R.id.tv_jhht_biaoti);
        huatibiaoti.setOnClickListener(this);
        neirong = (TextView) findViewById(R.id.tv_jtht_neirong);
        tupian = (GridView) findViewById(R.id.gv_jtht);
        pinglunshu = (TextView) findViewById(R.id.tv_jtht_pinglun);
        dianzanshu = (TextView) findViewById(R.id.tv_jtht_dianshu);
        dianzantubiao = (ImageView) findViewById(R.id.iv_htxq_dianzan);
        findViewById(R.id.rl_htxq_dianzan).setOnClickListener(this);

        findViewById(R.id.rl_jtht_pinglun).setOnClickListener(this);//评论

        findViewById(R.id.rl_jtht_fenxiang).setOnClickListener(this);//分享

        huatisahnchu = (TextView) findViewById(R.id.tv_delpost);
        huatisahnchu.setOnClickListener(this);
        dianzantouxiang = (RelativeLayout) findViewById(R.id.rl_jtht_dianan);

        dzyonghu = (GridView) findViewById(R.id.gv_jtht_dianzan);
        findViewById(R.id.rl_jtht_guanzhu).setOnClickListener(this);
        // The follow icon and label are switched between the followed and not-followed looks by
        // the detail reply and by reply 1.
        this.iv_guanzhu = (ImageView) findViewById(R.id.iv_jtht_guanzhu_tupian);
        this.tv_guanzhu = (TextView) findViewById(R.id.tv_jtht_guanzhu_neirong);
        // Both dialogs are built once here and reused. HTSCDialog and PLHFDialog only change their
        // text and listeners.
        creatDialog();
        // First detail load (flag 2). Its reply fills every view, so the screen stays mostly empty
        // until it arrives.
        shujuqingqiu(0);
        // The adapters are attached before any reply comes in. They start with the empty arrays
        // set in the field initializers, so the lists show nothing until then.
        pinglunchushihua();
        dianzanchushihua();
        pinglunDialog();
        // The emoji lists must be assigned before Init_viewPager, which builds one grid per list.
        // Init_Point sizes its dots from pageViews, and Init_Data needs both pageViews and
        // pointViews, so these four calls must stay in this order.
        emojis = FaceConversionUtil.getInstace().emojiLists;
        this.Init_View();
        this.Init_viewPager();
        this.Init_Point();
        this.Init_Data();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        case R.id.jutihuati_back:
            finish();
            break;
        case R.id.rl_jtht_guanzhu:
            // An empty stored token means no login. The user is sent to LoginActivity with request
            // code 0, and onActivityResult reloads the detail when it returns with data.
            if (TextUtils.isEmpty(SPUtils.getTK())) {
                intent = new Intent(this, LoginActivity.class);
                intent.putExtra("panduan", "0");
                startActivityForResult(intent, 0);
            } else {
                guanzhu();
            }
            break;
        case R.id.iv_jtht_userhead://个人话题
            intent = new Intent(this, GeRenHuaTi.class);
            intent.putExtra("useId", useId);
            startActivity(intent);
            break;
        case R.id.tv_delpost:
            // Passes 1 for a topic delete. The position argument only matters for comment deletes,
            // so 0 is passed here.
            HTSCDialog(1, 0, huatiId);

            break;
        case R.id.rl_htxq_dianzan:
            if (TextUtils.isEmpty(SPUtils.getTK())) {
                intent = new Intent(this, LoginActivity.class);
                intent.putExtra("panduan", "0");
                startActivityForResult(intent, 0);
            } else {
                dainzan();
            }
            break;
        case R.id.rl_jtht_pinglun:
            if (TextUtils.isEmpty(SPUtils.getTK())) {
                intent = new Intent(this, LoginActivity.class);
                intent.putExtra("panduan", "0");
                startActivityForResult(intent, 0);
            } else {
                // Opens the bottom bar for a top-level comment. Setting fabupinglun to 1 makes
                // fasong leave out the pid parameter.
                pinglun(1, null, null);
                this.fabupinglun = 1;
            }
            break;
        case R.id.rl_jtht_fenxiang:

            // The share content comes from the fx fields that the detail reply fills. Tapping
            // share before that reply gives null title, text, image and topic id.
            DialogUtil.creatShareDialog(this, new ShareContent(fxbiaoti,
                    "http://app-host.example/aone_asset/asset/h5/service/center/personaltopic/detail?topicId=" + fxhuati,
                    fxneirong, fxtouxiang));
            break;
        case R.id.btn_face:
            // Toggles the emoji panel under the input field.
            if (view.getVisibility() == View.VISIBLE)
                this.view.setVisibility(View.GONE);
            else
                this.view.setVisibility(View.VISIBLE);
            break;
        case R.id.btn_send:
            fasong();
            break;
        // Tapping the text field hides the emoji panel so the keyboard and the panel are not both
        // open.
        case R.id.et_sendmessage:
            if (view.getVisibility() == View.VISIBLE)
                this.view.setVisibility(View.GONE);
            break;
        // The blank overlay acts as a tap-outside area. It closes both itself and the comment bar.
        case R.id.huatixiangqingkongbai:
            kongbai.setVisibility(View.GONE);
            pingluntanchuang.setVisibility(View.GONE);
            break;
        default:
            break;
        }

    }

    /**
     * Sends the follow request with flag 1. The same endpoint is used both ways, and reply 1
     * decides which look to switch to based on the current isguanzhu.
     */
    private void guanzhu() {
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        util.pS("addAttentionPerson", huatiId);
        util.post(Constans.guanzhu, this, 1, this, true);
    }

    /**
     * Reloads the topic detail with flag 2. The token is added only when present, so anonymous
     * users can still read the topic. Type 1 passes false as post's last argument and any other
     * type passes true; reply 6 uses type 1 for its reload after a like.
     */
    private void shujuqingqiu(int type) {
        MyPostUtil util = MyUtils.creat();
        if (!TextUtils.isEmpty(SPUtils.getTK())) {
            util.pS("token", SPUtils.getTK());
        }
        util.pS("topicId", huatiId);
        if (type == 1) {
            util.post(Constans.jutihuati, this, 2, this, false);
        } else {
            util.post(Constans.jutihuati, this, 2, this, true);
        }

    }

    /**
     * Author's user id from the detail reply, passed to GeRenHuaTi when the author avatar is
     * tapped.
     */
    private String useId;
    /**
     * fxbiaoti, fxneirong, fxtouxiang and fxhuati hold the title, body, avatar URL and topic id
     * that the share dialog uses.
     */
    private String fxbiaoti;
    private String fxneirong;
    private String fxtouxiang;
    private String fxhuati;
    private TextView tv_guanzhu;
    private ImageView iv_guanzhu;
    /**
     * Raw title string from the detail reply.
     */
    private String huatiziduan;

    /**
     * Colours the text from the first '#' through the next '#' and makes the whole text one
     * clickable span that opens HuaTiYongHu. For "#abc#", start is 0 and end is 4, so characters
     * 0..5 are coloured and the extra passed on is "abc", the text without its first and last
     * characters. The text must hold two '#' characters. Otherwise start or end is -1 and setSpan
     * gets an out-of-range span.
     */
    private SpannableString textIndexOf(final String text) {
        int start = text.indexOf("#");
        int end = text.indexOf("#", start + 1);
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#C56747")), start, end + 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // A second SpannableString copies the coloured spans, then gets the click span laid over
        // its full length.
        SpannableString spand = new SpannableString(span);
        MyClickableSpan myClickableSpan1 = new MyClickableSpan();
        spand.setSpan(myClickableSpan1, 0, spand.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        myClickableSpan1.onSpanClick(new MyClickableSpan.SpanClick() {

            @Override
            public void click() {
                Intent intent = new Intent(JuTihuaTi.this, HuaTiYongHu.class);
                intent.putExtra("biaoti", text.subSequence(1, text.length() - 1));
                startActivity(intent);

            }
        });
        return spand;
    }

    private Dialog dlpl;
    private EditText pingyu;

    /**
     * Builds the popup comment dialog. The content view is set a second time from a layout
     * inflated here, so that pingyu is the EditText inside the view the dialog actually shows.
     */
    private void pinglunDialog() {
        dlpl = new Dialog(this, R.style.mydlgstyle);
        dlpl.setContentView(R.layout.dialog_pinglun);
        View layout = getLayoutInflater().inflate(R.layout.dialog_pinglun, null);
        pingyu = (EditText) layout.findViewById(R.id.dialog_pinglun_neirong);
        dlpl.setContentView(layout);
    }

    /**
     * Shows the popup comment dialog. leibie 1 is a new comment, and leibie 2 is a reply to
     * comment id by user huifu. The field is cleared and the hint set on each call.
     */
    private void PLHFDialog(final int leibie, final String id, String huifu) {
        pingyu.setText("");
        if (leibie == 1) {
            pingyu.setHint("请输入你的评论内容");
        } else if (leibie == 2) {
            pingyu.setHint("回复" + huifu + ":");
        }
        // Listeners are set again on every call, so the confirm button always uses the latest
        // leibie and id. Cancel only dismisses and sends nothing.
        dlpl.findViewById(R.id.dialog_pinglun_quxiao).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dlpl.dismiss();
            }
        });
        dlpl.findViewById(R.id.dialog_pinglun_queding).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Text that is empty after trimming is ignored, and the dialog stays open.
                if (TextUtils.isEmpty(pingyu.getText().toString().trim())) {
                    return;
                }
                MyPostUtil util = MyUtils.creat();
                util.pS("token", SPUtils.getTK());
                util.pS("topicId", huatiId);
                util.pS("content", pingyu.getText().toString().trim());
                // Only replies carry pid, the parent comment's id. Reply 5 reloads the detail and
                // closes the dialog when it succeeds.
                if (leibie == 2) {
                    util.pS("pid", id);
                }

                util.post(Constans.pinglunhuifu, JuTihuaTi.this, 5, JuTihuaTi.this, true);
            }
        });
        dlpl.show();
    }

    /**
     * 点赞
     */
    private void dainzan() {
        // Sends like or unlike with flag 6 according to isDianzan. The flag itself is flipped only
        // in the reply handler, so a failed request leaves it unchanged.
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        util.pS("topicId", huatiId);
        String url;
        if (isDianzan) {
            url = Constans.huatiquxiaodianzan;
        } else {
            url = Constans.huatidianzan;
        }
        util.post(url, this, 6, this, true);
    }

    /**
     * 点赞
     */
    private void dianzan(int posi) {
        // The row index is stored before sending so reply 7 can find the comment again. If posi is
        // out of range, getJSONObject throws JSONException, which is printed, and no request is
        // sent.
        this.munber = posi;
        try {
            MyPostUtil util = MyUtils.creat();
            util.pS("token", SPUtils.getTK());
            util.pS("commentId", pinglunArray.getJSONObject(posi).getString("id"));
            util.post(Constans.pinlundianzan, this, 7, this, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Attaches the liker-avatar adapter. Tapping an avatar opens GeRenHuaTi with that liker's id
     * from dzyhArray at the same position.
     */
    private void dianzanchushihua() {
        tuiPianAdater = new TuiPianAdater();
        dzyonghu.setAdapter(tuiPianAdater);
        dzyonghu.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(JuTihuaTi.this, GeRenHuaTi.class);
                try {
                    intent.putExtra("useId", dzyhArray.getJSONObject(position).getString("id"));
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Adapter for the liker avatars. Its count tracks dzyhArray, and getItem and getItemId return
     * placeholders, so callers must look rows up by position in dzyhArray.
     */
    class TuiPianAdater extends BaseAdapter {

        @Override
        public int getCount() {
            return dzyhArray.length();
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
            if (convertView == null) {
                // Views are inflated only when none is recycled. MyUtils.getViewFromVH then looks
                // up the child views for the row.
                convertView = getLayoutInflater().inflate(R.layout.simple_imageview_yonghutouxiang, null);
            }
            ImageView tupian = MyUtils.getViewFromVH(convertView, R.id.gv_jtht_userhead);
            try {
                // An empty pic or the literal text "null" shows the default avatar. Otherwise the
                // file name is appended to the upload base URL and loaded with UILUBtils.
                if (TextUtils.isEmpty(dzyhArray.getJSONObject(position).getString("pic"))
                        || dzyhArray.getJSONObject(position).getString("pic").equals("null")) {
                    tupian.setImageResource(R.mipmap.tx);
                } else {
                    UILUBtils.displayImage(JuTihuaTi.this,
                            "http://app-host.example:8118/upload/" + dzyhArray.getJSONObject(position).getString("pic"),
                            tupian, 2);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

    }

    /**
     * 评论初始化
     */
    private void pinglunchushihua() {
        // Attaches the comment adapter once. Later changes to pinglunArray are shown by calling
        // notifyDataSetChanged on it.
        myAdater = new MyAdater();
        plListView.setAdapter(myAdater);
    }

    /**
     * Adapter for the comment rows. Each row shows avatar, name, time, text, like state and count,
     * and a delete link only on the user's own comments.
     */
    class MyAdater extends BaseAdapter {
        @Override
        public int getCount() {
            return pinglunArray.length();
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
            if (convertView == null) {

                convertView = getLayoutInflater().inflate(R.layout.adapter_jutihuati, null);
            }
            ImageView touxiang = MyUtils.getViewFromVH(convertView, R.id.iv_jtht_touxiang);
            TextView userid = MyUtils.getViewFromVH(convertView, R.id.tv_jtht_yonghuming);
            TextView jtht_shijian = MyUtils.getViewFromVH(convertView, R.id.tv_jtht_shijian);
            TextView pinyu = MyUtils.getViewFromVH(convertView, R.id.tv_jtht_pingyu);
            RelativeLayout dinazan = MyUtils.getViewFromVH(convertView, R.id.rl_jtht_dianzan);
            ImageView shutu = MyUtils.getViewFromVH(convertView, R.id.iv_jtht_dianzan);
            TextView dianzansu = MyUtils.getViewFromVH(convertView, R.id.tv_jtht_dianzanshu);
            TextView pinglunshangchu = MyUtils.getViewFromVH(convertView, R.id.tv_pinlun_delpost);

            // All JSON reads share this one try. A JSONException stops binding the remaining
            // fields of that row and still returns the view.
            try {
                if (TextUtils.isEmpty(pinglunArray.getJSONObject(position).getString("pic"))
                        || pinglunArray.getJSONObject(position).getString("pic").equals("null")) {
                    touxiang.setImageResource(R.mipmap.tx);
                } else {
                    UILUBtils.displayImage(JuTihuaTi.this,
                            "http://app-host.example:8118/upload/" + pinglunArray.getJSONObject(position).getString("pic"),
                            touxiang, 1);
                }
                // The avatar opens the commenter's topics page with the comment's userId.
                touxiang.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(JuTihuaTi.this, GeRenHuaTi.class);
                        try {
                            intent.putExtra("useId", pinglunArray.getJSONObject(position).getString("userId"));
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                userid.setText(pinglunArray.getJSONObject(position).getString("userNm"));
                // createTime is an object, and its "time" field is a timestamp string that
                // MyUtils.stampToDate formats.
                jtht_shijian.setText(MyUtils.stampToDate(
                        pinglunArray.getJSONObject(position).getJSONObject("createTime").getString("time")));
                // The delete link shows only for a logged-in user whose stored usrId equals the
                // comment's userId.
                if (TextUtils.isEmpty(SPUtils.getTK()) || !String.valueOf(SPUtils.getSValues("usrId"))
                        .equals(pinglunArray.getJSONObject(position).getString("userId"))) {
                    pinglunshangchu.setVisibility(View.GONE);
                } else {
                    pinglunshangchu.setVisibility(View.VISIBLE);
                }
                // A pid of "0" marks a top-level comment, shown as its content with emoji codes
                // turned into images.
                if(pinglunArray.getJSONObject(position).getString("pid").equals("0")){
                pinyu.setText(FaceConversionUtil.getInstace().getExpressionString(JuTihuaTi.this,
                        pinglunArray.getJSONObject(position).getString("content")));
                }else if(!pinglunArray.getJSONObject(position).getString("pid").equals("0")){
                    // Any other pid is a reply. It is built as HTML with the target's name
                    // prefixed by '@', then Html.fromHtml(...).toString() turns it into plain text
                    // of the form reply marker, @name, colon, content before emoji conversion.
                    String huifuname = "<font color=909091>@"
                            +pinglunArray.getJSONObject(position).getString("toUserNm")+"</font>";
                    String neirong =  ":"+pinglunArray.getJSONObject(position).getString("content");
                    

                    pinyu.setText(FaceConversionUtil.getInstace().getExpressionString(JuTihuaTi.this,Html.fromHtml("回复"+huifuname+neirong).toString()));
                }
                // Tapping a comment's text opens the bottom bar in reply mode. pinglunId and
                // fabupinglun = 2 make fasong send the comment id as pid.
                pinyu.setOnClickListener(new OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        try {
                        if (TextUtils.isEmpty(SPUtils.getTK())) {
                            intent = new Intent(JuTihuaTi.this, LoginActivity.class);
                            intent.putExtra("panduan", "0");
                            startActivityForResult(intent, 0);
                            
                        } else {
                            pinglun(2, pinglunArray.getJSONObject(position).getString("id"),
                                    pinglunArray.getJSONObject(position).getString("userNm"));
                            pinglunId = pinglunArray.getJSONObject(position).getString("id");
                            fabupinglun = 2;
                        }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                
                
                // isPraise picks the filled or outline heart. Reply 7 flips this value and
                // praiseNum in place.
                if (pinglunArray.getJSONObject(position).getBoolean("isPraise")) {
                    shutu.setImageResource(R.mipmap.like2);
                } else {
                    shutu.setImageResource(R.mipmap.like_icon);
                }
                dianzansu.setText(pinglunArray.getJSONObject(position).getString("praiseNum"));
                dinazan.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        if (TextUtils.isEmpty(SPUtils.getTK())) {
                            intent = new Intent(JuTihuaTi.this, LoginActivity.class);
                            intent.putExtra("panduan", "0");
                            startActivityForResult(intent, 0);
                        } else {
                            // Hands the row index to dianzan, which stores it in munber for the
                            // reply handler.
                            dianzan(position);
                        }
                    }
                });
                pinglunshangchu.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // Passes 2 for a comment delete, along with the row position so reply
                            // 8 can remove that entry locally.
                            HTSCDialog(2, position, pinglunArray.getJSONObject(position).getString("id"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Kind (1 topic, 2 comment) and row of the pending delete, written by HTSCDialog and read by
     * reply 8.
     */
    private int leibie1;
    private int pinlunnunber;

    /**
     * Tests membership in a comma-separated id list by searching for ",id,". For ",12,34," and a
     * stored id of 34 it returns true. A list without leading and trailing commas would miss its
     * first and last ids.
     */
    private boolean isBol(String string) {
        if (string.contains("," + SPUtils.getSValues("id") + ",")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 对话框
     */
    private void creatDialog() {
        // Same build pattern as pinglunDialog: the inflated layout becomes the content view so txt
        // is the label actually shown.
        dlgm = new Dialog(this, R.style.mydlgstyle);
        dlgm.setContentView(R.layout.dialog_alert);
        View layout = getLayoutInflater().inflate(R.layout.dialog_alert, null);
        this.txt = (TextView) layout.findViewById(R.id.dangedaohang_neirong);
        dlgm.setContentView(layout);
    }

    /**
     * 话题删除dialog
     * 
     * @lu 1是话题删除，2是评论删除
     */
    private void HTSCDialog(final int lu, int post, final String id) {

        // Stored in fields because the reply arrives later in returnJsonResult, not in this
        // listener.
        leibie1 = lu;
        pinlunnunber = post;
        if (lu == 1) {
            txt.setText("确认删除话题吗？");
        } else if (lu == 2) {
            txt.setText("确认删除评论吗？");
        }
        dlgm.findViewById(R.id.dialog_daishangkexueyuan_quxiao).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dlgm.dismiss();
            }
        });
        // The confirm listener is replaced on each call, capturing this call's lu and id. Topic
        // deletes send topicId and comment deletes send commentId, both with flag 8. For any other
        // lu, url stays null.
        dlgm.findViewById(R.id.dialog_daishangkexueyuan_queding).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MyPostUtil util = MyUtils.creat();
                util.pS("token", SPUtils.getTK());
                String url = null;
                if (lu == 1) {
                    util.pS("topicId", id);
                    url = Constans.shanchuhuati;
                } else if (lu == 2) {
                    util.pS("commentId", id);
                    url = Constans.pinglunshangchu;
                }
                util.post(url, JuTihuaTi.this, 8, JuTihuaTi.this, true);
            }
        });
        // The dialog is not dismissed on confirm. Reply 8 dismisses it only on success.
        dlgm.show();
    }

    /**
     * 评论
     */
    private String pinglunId;

    /**
     * Opens the bottom comment bar and its overlay. lu 1 and lu 2 differ only in the hint text.
     * Callers set fabupinglun and pinglunId themselves, and fasong reads them.
     */
    private void pinglun(final int lu, final String id, String huifu) {
        et_sendmessage.setText("");
        if (lu == 1) {
            pingluntanchuang.setVisibility(View.VISIBLE);
            kongbai.setVisibility(View.VISIBLE);
            et_sendmessage.setHint("请输入你的评论内容");
        } else if (lu == 2) {
            pingluntanchuang.setVisibility(View.VISIBLE);
            kongbai.setVisibility(View.VISIBLE);
            et_sendmessage.setHint("回复" + huifu + ":");
        }

    }

    /**
     * 发送
     */
    private void fasong() {
        // Input that is empty after trimming is ignored, and the bar stays open.
        if (TextUtils.isEmpty(et_sendmessage.getText().toString().trim())) {
            return;
        }
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        util.pS("topicId", huatiId);
        util.pS("content", et_sendmessage.getText().toString().trim());
        // fabupinglun 2 means reply mode, so the parent comment id set by the row click goes along
        // as pid. Reply 9 reloads the detail and hides the bar on success.
        if (fabupinglun == 2) {
            util.pS("pid", pinglunId);
        }
        util.post(Constans.pinglunhuifu, this, 9, this, true);
    }

    /**
     * The API level 19 requirement comes from JSONArray.remove, used in reply 8 and reply 6, which
     * the platform added at that level.
     */
    @Override
    @RequiresApi(api = 19)
    public void returnJsonResult(String josn, int flag) {
        // Empty replies and the literal text "null" are dropped without any feedback.
        if (!TextUtils.isEmpty(josn) && !"null".equals(josn)) {
            JSONObject jsonObject;
            try {
                // Flags match the requests: 1 follow, 2 detail, 5 popup comment, 6 topic like, 7
                // comment like, 8 delete, 9 bar comment.
                switch (flag) {
                case 1:
                    jsonObject = new JSONObject(josn);
                    // On success the follow state and its look are switched to the opposite of the
                    // current state. On failure the server's msg is shown and nothing changes.
                    if (jsonObject.getBoolean("state")) {
                        if (isguanzhu) {
                            isguanzhu = false;
                            iv_guanzhu.setVisibility(View.GONE);
                            tv_guanzhu.setText(" 添加关注");
                            tv_guanzhu.setTextColor(Color.parseColor("#D99B86"));
                        } else {
                            isguanzhu = true;
                            iv_guanzhu.setVisibility(View.VISIBLE);
                            iv_guanzhu.setImageResource(R.mipmap.ok);
                            tv_guanzhu.setText("已关注");
                            tv_guanzhu.setTextColor(Color.parseColor("#000000"));

                        }
                    } else {
                        ToastUtils.showCustomToast(JuTihuaTi.this, jsonObject.getString("msg"));
                    }
                    break;
                case 2:
                    try {
                        jsonObject = new JSONObject(josn);
                        if (jsonObject.getBoolean("state")) {
                            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                            // 头像
                            if (TextUtils.isEmpty(jsonObject2.getString("pic"))
                                    || jsonObject2.getString("pic").equals("null")) {
                                yongtou.setImageResource(R.mipmap.tx);
                            } else {
                                UILUBtils.displayImage(JuTihuaTi.this,
                                        "http://app-host.example:8118/upload/" + jsonObject2.getString("pic"), yongtou, 2);
                            }
                            // Follow state is known only when logged in, by checking the stored id
                            // in the comma-separated userIds list.
                            if (TextUtils.isEmpty(SPUtils.getTK())) {
                                isguanzhu = false;
                            } else {
                                isguanzhu = isBol(jsonObject2.getString("userIds"));
                            }
                            if (isguanzhu) {
                                iv_guanzhu.setVisibility(View.VISIBLE);
                                iv_guanzhu.setImageResource(R.mipmap.ok);
                                tv_guanzhu.setText("已关注");
                                tv_guanzhu.setTextColor(Color.parseColor("#000000"));

                            } else {
                                iv_guanzhu.setVisibility(View.GONE);
                                tv_guanzhu.setText(" 添加关注");
                                tv_guanzhu.setTextColor(Color.parseColor("#D99B86"));
                            }

                            yonghuming.setText(jsonObject2.getString("nickname"));
                            shijian.setText(
                                    MyUtils.stampToDate(jsonObject2.getJSONObject("time").getString("time")));

                            huatiziduan = jsonObject2.getString("title");
                            // biaoti2 is the emoji conversion of an empty string. The title is
                            // shown as plain text followed by this span.
                            SpannableString biaoti2 = FaceConversionUtil.getInstace().getExpressionString(this, "");
                            SpannableString neirong2 = FaceConversionUtil.getInstace().getExpressionString(this,
                                    (jsonObject2.getString("introduce")));
                            huatibiaoti.setMovementMethod(LinkMovementMethod.getInstance());
                            if (TextUtils.isEmpty(jsonObject2.getString("title"))
                                    || "null".equals(jsonObject2.getString("title"))) {
                                huatibiaoti.setText(biaoti2);
                            } else {
                                huatibiaoti.setText(biaoti2);
                                huatibiaoti.setText(jsonObject2.getString("title"));
                                huatibiaoti.append(biaoti2);
                            }

                            neirong.setText(neirong2);

                            // Replacing dzyhArray is enough for TuiPianAdater, which reads the
                            // field directly. It is refreshed only when the list is non-empty, and
                            // the row is hidden otherwise.
                            dzyhArray = jsonObject2.getJSONArray("praiseUser");
                            useId = jsonObject2.getString("userId");
                            this.fxbiaoti = jsonObject2.getString("title");
                            this.fxneirong = jsonObject2.getString("introduce");
                            // The share icon falls back to the default icon when the author has
                            // no picture.
                            if (TextUtils.isEmpty(jsonObject2.getString("pic"))
                                    || jsonObject2.getString("pic").equals("null")) {
                                this.fxtouxiang = "http://203.0.113.10:8118/upload/appDefaultIcon/defaultIcon.png";
                            } else {
                                this.fxtouxiang = "http://app-host.example:8118/upload/" + jsonObject2.getString("pic");
                            }
                            this.fxhuati = jsonObject2.getString("id");
                            if (dzyhArray.length() == 0) {
                                dianzantouxiang.setVisibility(View.GONE);
                            } else {
                                dianzantouxiang.setVisibility(View.VISIBLE);
                                tuiPianAdater.notifyDataSetChanged();
                            }
                            // The delete-topic link shows only when the logged-in user's usrId
                            // matches the topic's userId.
                            if (TextUtils.isEmpty(SPUtils.getTK())
                                    || !SPUtils.getSValues("usrId").equals(jsonObject2.getString("userId"))) {

                                huatisahnchu.setVisibility(View.GONE);
                            } else {
                                huatisahnchu.setVisibility(View.VISIBLE);
                            }

                            // 图片
                            JSONArray jsonArray = jsonObject2.getJSONArray("picList");
                            PicsAdapter picsAdapter = new PicsAdapter(this, jsonArray);
                            tupian.setAdapter(picsAdapter);
                            final String urls[] = new String[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                urls[i] = "http://app-host.example:8118/upload/" + jsonArray.getJSONObject(i).getString("pic");
                            }
                            tupian.setOnItemClickListener(new OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent imageBrower = new Intent(JuTihuaTi.this, ImagePagerActivity.class);
                                    imageBrower.putExtra("image_urls", urls);
                                    imageBrower.putExtra("image_index", position);
                                    startActivity(imageBrower);
                                }
                            });

                            // The like count is kept as text. Reply 6 parses it back with
                            // Integer.parseInt, so it must be an integer string.
                            dianzanshu.setText(jsonObject2.getString("praise"));
                            if (TextUtils.isEmpty(SPUtils.getTK())) {
                                isDianzan = false;
                            } else {
                                // Like state is read from the comma-separated praiseUserId list,
                                // using the same test as the follow state.
                                isDianzan = isBol(jsonObject2.getString("praiseUserId"));
                            }
                            if (isDianzan) {
                                dianzantubiao.setImageResource(R.mipmap.like2);
                            } else {
                                dianzantubiao.setImageResource(R.mipmap.like_icon);
                            }

                            // The comment count is shown with a leading space, and reply 8 keeps
                            // that format.
                            pinglunArray = jsonObject2.getJSONArray("comment");
                            pinglunshu.setText(" " + pinglunArray.length());
                            myAdater.notifyDataSetChanged();
                        } else {
                            // A failed detail load closes the screen and shows the server's msg.
                            this.finish();
                            ToastUtils.showCustomToast(this, jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                    break;
                case 5:
                    jsonObject = new JSONObject(josn);
                    if (jsonObject.getBoolean("state")) {
                        // After a popup comment is posted, the whole detail is reloaded to pick up
                        // the new comment.
                        shujuqingqiu(0);
                        dlpl.dismiss();
                    } else {
                        ToastUtils.showCustomToast(JuTihuaTi.this, jsonObject.getString("msg"));
                    }
                    break;
                case 6:
                    jsonObject = new JSONObject(josn);
                    if (jsonObject.getBoolean("state")) {
                        // Updates the screen before the reload. The count is moved by one (for
                        // example "5" becomes "4" on unlike), and the user is removed from or
                        // added to the liker list. The added entry is built from stored usrId,
                        // usrName and usrHead.
                        if (isDianzan) {
                            isDianzan = false;
                            dianzantubiao.setImageResource(R.mipmap.like_icon);
                            dianzanshu.setText(String.valueOf(Integer.parseInt(dianzanshu.getText().toString()) - 1));
                            for (int i = 0; i < dzyhArray.length(); i++) {
                                if (SPUtils.getSValues("usrId").equals(dzyhArray.getJSONObject(i).getString("id"))) {
                                    dzyhArray.remove(i);
                                }
                            }
                        } else {
                            isDianzan = true;
                            dianzantubiao.setImageResource(R.mipmap.like2);
                            dianzanshu.setText(String.valueOf(Integer.parseInt(dianzanshu.getText().toString()) + 1));
                            JSONObject jsonObject2 = new JSONObject();
                            jsonObject2.put("id", SPUtils.getSValues("usrId"));
                            jsonObject2.put("nickname", SPUtils.getSValues("usrName"));
                            jsonObject2.put("pic", SPUtils.getSValues("usrHead"));
                            dzyhArray.put(jsonObject2);
                        }
                        // A quiet reload (type 1) then replaces the local changes with server
                        // data, and the avatar grid is redrawn right away from the local edit.
                        shujuqingqiu(1);
                        tuiPianAdater.notifyDataSetChanged();
                    } else {
                        ToastUtils.showCustomToast(JuTihuaTi.this, jsonObject.getString("msg"));
                    }
                    break;
                case 7:
                    try {
                        // The reply must report success. The row is toggled from its
                        // current isPraise, and praiseNum is stored back as a string because the
                        // adapter reads it with getString.
                        jsonObject = new JSONObject(josn);
                        if (!jsonObject.getBoolean("state")) {
                            ToastUtils.showCustomToast(JuTihuaTi.this, jsonObject.getString("msg"));
                            break;
                        }
                        // For example, a row with isPraise true and praiseNum "3" becomes false
                        // and "2". A praiseNum that is not an integer raises
                        // NumberFormatException, which is caught below and leaves the row
                        // unchanged.
                        if (pinglunArray.getJSONObject(munber).getBoolean("isPraise")) {
                            pinglunArray.getJSONObject(munber).put("isPraise", false);
                            pinglunArray.getJSONObject(munber).put("praiseNum", String
                                    .valueOf(Integer.valueOf(pinglunArray.getJSONObject(munber).getString("praiseNum"))
                                            - 1));
                        } else {
                            pinglunArray.getJSONObject(munber).put("isPraise", true);
                            pinglunArray.getJSONObject(munber).put("praiseNum", String
                                    .valueOf(Integer.valueOf(pinglunArray.getJSONObject(munber).getString("praiseNum"))
                                            + 1));
                        }
                        myAdater.notifyDataSetChanged();
                    } catch (NumberFormatException e1) {

                        e1.printStackTrace();
                    } catch (JSONException e1) {

                        e1.printStackTrace();
                    }
                    break;
                case 8:
                    jsonObject = new JSONObject(josn);
                    if (jsonObject.getBoolean("state")) {
                        // A topic delete returns result code 1 to the caller and closes the
                        // screen. A comment delete removes the stored row, redraws the list and
                        // updates the count without reloading.
                        if (leibie1 == 1) {
                            setResult(1, new Intent());
                            finish();
                        } else if (leibie1 == 2) {
                            pinglunArray.remove(pinlunnunber);
                            myAdater.notifyDataSetChanged();
                            pinglunshu.setText(" " + pinglunArray.length());
                        }
                        dlgm.dismiss();
                    } else {
                        ToastUtils.showCustomToast(JuTihuaTi.this, jsonObject.getString("msg"));
                    }
                    break;
                case 9:
                    jsonObject = new JSONObject(josn);
                    if (jsonObject.getBoolean("state")) {
                        // After a bar comment or reply is posted, the detail is reloaded and the
                        // bar and overlay are hidden. The input text is cleared the next time
                        // pinglun opens the bar.
                        shujuqingqiu(0);
                        pingluntanchuang.setVisibility(View.GONE);
                        kongbai.setVisibility(View.GONE);
                    } else {
                        ToastUtils.showCustomToast(JuTihuaTi.this, jsonObject.getString("msg"));
                    }
                    break;
                default:
                    break;
                }

            } catch (JSONException e) {

                e.printStackTrace();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == 0) {
            shujuqingqiu(0);
        }
    }

    /**
     * Comment mode for fasong: 1 is a top-level comment, and 2 is a reply to the comment in
     * pinglunId.
     */
    private int fabupinglun = 1;

    // -----------------------------------------------------------------------------
    private List<FaceAdapter> faceAdapters;
    /**
     * The emoji pager, its dots and the bottom comment bar live in the same layout as the detail
     * views.
     */
    private ViewPager vp_face;
    private ArrayList<ImageView> pointViews;
    private ArrayList<View> pageViews;
    private EditText et_sendmessage;
    private List<List<ChatEmoji>> emojis;
    /**
     * Index into faceAdapters of the emoji page on screen. It equals the pager position minus one
     * because of the leading blank page.
     */
    private int current = 0;
    private LinearLayout layout_point;
    private GridView tupian;
    private LinearLayout pingluntanchuang;
    /**
     * Full-screen blank overlay shown with the comment bar. Tapping it closes both.
     */
    private View kongbai;

    /**
     * Looks up the comment bar widgets and registers the activity as their click listener. The
     * emoji panel starts hidden.
     */
    private void Init_View() {
        vp_face = (ViewPager) findViewById(R.id.vp_contains);
        et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
        layout_point = (LinearLayout) findViewById(R.id.iv_image);
        pingluntanchuang = (LinearLayout) findViewById(R.id.htxq_rl_bottom);
        et_sendmessage.setOnClickListener(this);
        findViewById(R.id.btn_face).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        kongbai = findViewById(R.id.huatixiangqingkongbai);
        kongbai.setOnClickListener(this);
        view = findViewById(R.id.ll_facechoose);
        view.setVisibility(View.GONE);
    }

    private View popView;
    private PopupWindow popupWindow;
    private View view;

    /**
     * 初始化
     */
    private void Init_viewPager() {
        pageViews = new ArrayList<View>();
        View nullView1 = new View(this);
        nullView1.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView1);
        faceAdapters = new ArrayList<>();
        // 左右滑动的每一页的GRIDVIEW
        for (int i = 0; i < emojis.size(); i++) {
            // Each grid has seven stretched columns, no selector highlight and a transparent
            // background. The activity is its item listener, and onItemClick finds the adapter
            // through current.
            GridView view = new GridView(this);
            emojis.get(i).size();
            FaceAdapter adapter = new FaceAdapter(this, emojis.get(i));
            view.setAdapter(adapter);
            faceAdapters.add(adapter);
            view.setOnItemClickListener(this);
            view.setNumColumns(7);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(5, 0, 5, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            pageViews.add(view);
        }
        View nullView2 = new View(this);
        nullView2.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView2);
    }

    /**
     * 初始化显示小圆点的LinearLayout
     */
    private void Init_Point() {
        pointViews = new ArrayList<ImageView>();
        ImageView imageView;
        for (int i = 0; i < pageViews.size(); i++) {
            imageView = new ImageView(this);
            imageView.setBackgroundResource(R.mipmap.d1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            // The width and height set here replace the wrap-content size given in the
            // constructor, so every dot is 8 by 8 pixels.
            layoutParams.width = 8;
            layoutParams.height = 8;
            layout_point.addView(imageView, layoutParams);
            if (i == 0 || i == pageViews.size() - 1) {
                imageView.setVisibility(View.GONE);
            }
            if (i == 1) {
                imageView.setBackgroundResource(R.mipmap.d2);
            }
            pointViews.add(imageView);
        }
    }

    /**
     * 填充数据
     */
    private void Init_Data() {
        vp_face.setAdapter(new ViewPagerAdapter(pageViews));
        vp_face.setCurrentItem(1);
        current = 0;
        vp_face.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps current one behind the pager position, so the emoji tapped is read from
                // the adapter of the page on screen.
                current = position - 1;
                draw_Point(position);

                // The blank end pages are not allowed to stay selected. Position 0 jumps forward
                // to 1, and the last position jumps back one. With five pages, reaching page 4
                // moves back to page 3, and that dot is marked selected again.
                if (position == pointViews.size() - 1 || position == 0) {
                    if (position == 0) {
                        vp_face.setCurrentItem(position + 1);// 设置当前的项
                        // 设置该项的底部的小圆点对应的图片为选定状态
                        pointViews.get(1).setBackgroundResource(R.mipmap.d2);

                    } else {
                        vp_face.setCurrentItem(position - 1);// 设置当前项为上一个
                        // 设置该项的底部的小圆点对应的图片为选定状态
                        pointViews.get(position - 1).setBackgroundResource(R.mipmap.d2);
                    }
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 绘制滑动页面下方的小圆点
     * 
     * @param index
     */
    public void draw_Point(int index) {
        for (int i = 1; i < pointViews.size(); i++) {
            if (index == i) {
                pointViews.get(i).setBackgroundResource(R.mipmap.d2);
            } else {
                pointViews.get(i).setBackgroundResource(R.mipmap.d1);
            }
        }
    }

    /**
     * Optional observer for chosen emojis. It is checked for null before each call.
     */
    private OnCorpusSelectedListener mListener;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // current picks the adapter of the page on screen. position indexes into that page's emoji
        // list.
        ChatEmoji emoji = faceAdapters.get(current).getItem(position);

        // The delete key removes a whole "[...]" code when the character before the cursor is
        // ']'. For example, "ab[smile]" with the cursor at 9 deletes 2..9; otherwise one character
        // before the cursor goes.
        if (emoji.getId() == R.drawable.face_del_icon) {
            int selection = et_sendmessage.getSelectionStart();
            String text = et_sendmessage.getText().toString();
            if (selection > 0) {
                String text2 = text.substring(selection - 1, selection);
                // text2 is the one character before the cursor, and lastIndexOf looks for the '['
                // before it.
                if ("]".equals(text2)) {
                    int start = text.lastIndexOf("[", selection - 1);
                    int end = selection;
                    et_sendmessage.getText().delete(start, end);
                    return;
                }
                et_sendmessage.getText().delete(selection - 1, selection);
            }
        }
        // Only emojis with a non-empty character code are inserted. The delete key falls through
        // to this check after a single-character delete. The code is turned into an image span and
        // appended at the end of the input text.
        if (!TextUtils.isEmpty(emoji.getCharacter())) {
            if (mListener != null)
                mListener.onCorpusSelected(emoji);
            SpannableString spannableString = FaceConversionUtil.getInstace().addFace(JuTihuaTi.this, emoji.getId(),
                    emoji.getCharacter());
            et_sendmessage.append(spannableString);
        }
    }

    /**
     * 表情选择监听
     */
    public interface OnCorpusSelectedListener {
        void onCorpusSelected(ChatEmoji emoji);

        void onCorpusDeleted();
    }

}
