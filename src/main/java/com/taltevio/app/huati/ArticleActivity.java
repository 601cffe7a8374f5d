/*
 * Shows one article: its HTML comes in the launching Intent and is rendered in a WebView, while
 * the article's metadata and its comment list are fetched with MyPostUtil posts. Every post reply
 * comes back to returnJsonResult, which tells them apart by an integer request code: 1 like, 2
 * detail, 3 collect, 4 comment list, 6 and 7 comment posted, 8 comment deleted. Comments live in
 * pinglunArray and are drawn by the inner PLMyAdater. Tapping a comment's text sets fabupinglun
 * and pinglunId, which fasong later reads to send a reply instead of a new comment. An emoji
 * picker, built as a ViewPager of GridViews between two blank pages with matching dot indicators,
 * inserts emoji spans into the bottom input box. Actions that need a login token open
 * LoginActivity for a result, and a non-null result reloads both the details and the comments.
 */
package com.taltevio.app.huati;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.ShareContent;
import com.taltevio.app.biaoqiang.ChatEmoji;
import com.taltevio.app.biaoqiang.FaceAdapter;
import com.taltevio.app.biaoqiang.FaceConversionUtil;
import com.taltevio.app.biaoqiang.ViewPagerAdapter;
import com.taltevio.app.home.ProductActivity;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.tool.DialogUtil;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.ListviewForScrollview;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美文详情界面
 */
public class ArticleActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, MyPostUtil.OnJsonResultListener {
    /**
     * Rounded display options from ILUtil, used when PLMyAdater loads each commenter's avatar.
     */
    private DisplayImageOptions options;
    private ListviewForScrollview plListView;
    private RelativeLayout toubu;
    private Dialog dlpl;
    private EditText pingyu;
    private PLMyAdater myAdater;
    /**
     * Starts as an empty array so getCount returns 0 before the first list reply arrives. Each
     * successful request-code-4 reply replaces it whole rather than appending to it, and a
     * successful code-8 reply removes the entry at snnumber.
     */
    private JSONArray pinglunArray = new JSONArray();
    /**
     * Row position of the comment whose delete button was tapped last. The code-8 reply removes
     * that index, so it assumes the list has not been reloaded between the tap and the reply.
     */
    private int snnumber;
    /**
     * Delete-confirmation dialog. creatDialog builds it once and PLSCDialog reuses it for every
     * comment.
     */
    private Dialog dlgm;
    private TextView txt;
    /**
     * Article id from the Intent extra "id". It is sent as "articleId" or "id" in every request
     * this screen makes.
     */
    private String mwid;
    private TextView biaoti;
    private TextView zhengwenbiaoti, zhengwenshijian, dianzanshuliang;
    private ImageView dianzan, shoucang;
    /**
     * Both flags are set from the detail reply (code 2). isCollect is also flipped by a successful
     * code-3 reply; isPraise is not changed by like replies.
     */
    private boolean isPraise;
    private boolean isCollect;
    private ImageLoader imageLoder;
    private RelativeLayout pinglunbiaoti;
    private View kongbai, dibukongbai;
    /**
     * Points at the most recently created instance, so other code can reach it statically.
     * onDestroy clears it only while it still points at this instance.
     */
    public static ArticleActivity articleActivity;
    private DecimalFormat format;
    /**
     * Filled from Intent extras in initUI. content is the HTML shown in the WebView, and id and
     * pic are appended to the share link and image address.
     */
    private String url, title, id, pic, fenxiangneirong, content;
    /**
     * Bottom input bar (rl_bottom). pinglun shows it; a successful code-7 reply or a tap on the
     * blank overlay hides it again.
     */
    private LinearLayout pingluntanchuang;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        initUI();

    }

    @Override
    protected void onDestroy() {
        // The identity check keeps an older instance being destroyed from wiping the reference to
        // a newer one that has already replaced it.
        if (articleActivity == this) {
            articleActivity = null;
        }
        super.onDestroy();
    }

    private void initUI() {
        // Published first so the static reference is set before any request starts.
        articleActivity = this;
        // Pattern with exactly two decimals; for example 3.5 formats as "3.50".
        format = new DecimalFormat("0.00");
        // mwid and id are read from the same "id" extra, so they always hold the same value.
        mwid = getIntent().getStringExtra("id");
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        webView = findViewById(R.id.webView_meiwenxiangqing);
        biaoti = findViewById(R.id.tv_titleitem);
        zhengwenbiaoti = findViewById(R.id.tv_grhtme_zhengwenbiaoti);
        zhengwenshijian = findViewById(R.id.tv_grhtme_zhengwenshijian);
        // Share button. It is set to GONE, so its click case in onClick cannot fire while it stays
        // hidden.
        ImageView ima_title_cf = findViewById(R.id.ima_shouye_soushuo);
        ima_title_cf.setVisibility(View.GONE);
        ima_title_cf.setImageResource(R.mipmap.share);
        ima_title_cf.setOnClickListener(this);

        pic = getIntent().getStringExtra("pic");
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        id = getIntent().getStringExtra("id");
        pic = getIntent().getStringExtra("pic");
        content = getIntent().getStringExtra("content");
        // JavaScript must be on for the page's scripts and for the "android" bridge registered
        // below; DOM storage lets page scripts use localStorage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        // Mixed-content mode only exists from Lollipop on, so older versions keep their default
        // behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Exposes the public @JavascriptInterface methods of JavaScriptinterface to the page as
        // window.android, for example window.android.showDetail(id).
        webView.addJavascriptInterface(new JavaScriptinterface(), "android");

        // With a null base URL, relative links in the HTML have no host to resolve against, so the
        // page needs absolute addresses for its resources.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                return true;
            }
        });
        biaoti.setText("文章详情");
        toubu = (RelativeLayout) findViewById(R.id.rl_grhtmw_toubu);


        tv_count = findViewById(R.id.tv_count);
        dianzan = findViewById(R.id.iv_huati_mwxq_dianzan);
        findViewById(R.id.rl_mwxq_dianzan).setOnClickListener(this);

        pinglunbiaoti = findViewById(R.id.rl_mwxq_pinglun);
        plListView = findViewById(R.id.lv_mwxq_pinglun);
        findViewById(R.id.rl_dianjipinglun).setOnClickListener(this);
        dianzanshuliang = findViewById(R.id.tv_mwxq_shuliang);
        kongbai = findViewById(R.id.kongbai);
        kongbai.setOnClickListener(this);
        dibukongbai = findViewById(R.id.mwxq_dibukongbai);
        imageLoder = ILUtil.getImageLoder();
        options = ILUtil.getOptionsRound();
        // The emoji groups must be loaded before Init_viewPager, which builds one grid per group.
        emojis = FaceConversionUtil.getInstace().emojiLists;
        // Order matters here. Init_View finds the input views, Init_viewPager builds the pages,
        // Init_Point needs both pageViews and layout_point, and Init_Data needs pointViews. The
        // dialogs and the adapter must exist before the requests below reply, because the reply
        // handlers use them.
        Init_View();
        Init_viewPager();
        Init_Point();
        Init_Data();
        creatDialog();
        pinglunDialog();
        pinglunchushihua();
        // Both requests are asynchronous and their replies can arrive in either order; each one
        // updates different views.
        shujuqingqiu();
        pinglunshujuqingqiu();
    }

    TextView tv_count;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                fasong();
                break;
            case R.id.ima_title_back:
                this.finish();
                break;
            case R.id.rl_mwxq_dianzan:
                // An empty token means no one is logged in. Request code 0 tells onActivityResult
                // to reload the screen after login.
                if (TextUtils.isEmpty(SPUtils.getTK())) {
                    Intent intent = new Intent(ArticleActivity.this, LoginActivity.class);
                    intent.putExtra("panduan", "0");
                    startActivityForResult(intent, 0);
                } else {
                    dianzan();
                }
                break;
            case R.id.rl_dianjipinglun:
                if (TextUtils.isEmpty(SPUtils.getTK())) {
                    Intent intent = new Intent(ArticleActivity.this, LoginActivity.class);
                    intent.putExtra("panduan", "0");
                    startActivityForResult(intent, 0);
                } else {
                    // Opens the bottom bar for a top-level comment. Setting fabupinglun to 1 makes
                    // fasong leave out the "pid" field.
                    pinglun(1, null, null);
                    fabupinglun = 1;
                }
                break;
            case R.id.kongbai:
                kongbai.setVisibility(View.GONE);
                pingluntanchuang.setVisibility(View.GONE);
                break;
            case R.id.btn_face:// 点击显示表情
                // Toggles the emoji panel on each press.
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.et_sendmessage:
                // Tapping the text box can only hide the emoji panel, never show it.
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                }
                break;

            case R.id.ima_shouye_soushuo:
                String str = "http://site.example:8118/upload/" + pic;

                // The share link and image address are built from the article id and picture file
                // name taken from the Intent.
                DialogUtil.creatShareDialog(this, new ShareContent("生活详情", "https://site.example/app/asset/h5/service/article/detail?&id=" + id, title, "http://site.example:8118/upload/" + pic));

                break;
            default:
                break;
        }
    }

    /**
     * Sends the bottom-bar text as a comment. It adds "pid" only when fabupinglun is 2, that is,
     * when the bar was opened by tapping an existing comment, whose id pinglunId then holds.
     */
    private void fasong() {
        // Input that is empty after trimming is dropped without sending anything.
        if (TextUtils.isEmpty(et_sendmessage.getText().toString().trim())) {
            return;
        }
        MyPostUtil mypost = MyUtils.creat();
        mypost.pS("token", SPUtils.getTK());
        mypost.pS("articleId", mwid);
        mypost.pS("content", et_sendmessage.getText().toString().trim());
        if (fabupinglun == 2) {
            mypost.pS("pid", pinglunId);
        }
        // Request code 7. On success the reply handler reloads the list and hides the bar and the
        // overlay.
        mypost.post(Constans.meiwenpinglunfabu, this, 7, this, true);
    }

    /**
     * Sends one like request with no desired state. The reply's "type" field reports whether the
     * article ended up liked ("1") or unliked ("2").
     */
    private void dianzan() {
        MyPostUtil posttianjia = MyUtils.creat();
        posttianjia.pS("token", SPUtils.getTK());
        posttianjia.pS("articleId", mwid);
        posttianjia.post(Constans.meiwenpinglundianzan, this, 1, this, true);
    }

    private void shujuqingqiu() {
        MyPostUtil shujuqingqiu2 = MyUtils.creat();
        // The token is added only when logged in, presumably so the reply can carry this user's
        // isPraise and isCollect; anonymous users still get the article.
        if (!TextUtils.isEmpty(SPUtils.getTK())) {
            shujuqingqiu2.pS("token", SPUtils.getTK());
        }
        shujuqingqiu2.pS("id", mwid);
        shujuqingqiu2.post(Constans.meiwen, this, 2, this, true);
    }

    private void pinglunshujuqingqiu() {
        MyPostUtil shujuqingqiu3 = MyUtils.creat();
        shujuqingqiu3.pS("id", mwid);
        // Always asks for page 1, and the code-4 handler replaces the whole list with that reply.
        shujuqingqiu3.pS("page", String.valueOf(1));
        if (!TextUtils.isEmpty(SPUtils.getTK())) {
            shujuqingqiu3.pS("token", SPUtils.getTK());
        }
        shujuqingqiu3.post(Constans.meiwenpinglun, this, 4, this, true);
    }

    /**
     * 评论初始化
     */
    private void pinglunchushihua() {
        myAdater = new PLMyAdater();
        // The adapter is bound once and reads the pinglunArray field on every call, so replacing
        // the array and calling notifyDataSetChanged is enough to redraw.
        plListView.setAdapter(myAdater);
    }

    @Override
    @RequiresApi(api = 19)
    public void returnJsonResult(String json, int requestCode) {
        // Empty replies are ignored for every request code.
        if (MyUtils.isEmptyString(json)) {
            return;
        }
        switch (requestCode) {
            case 2:// 美文详情
                try {
                    JSONObject jsonobject2 = new JSONObject(json);
                    // Any reply whose "state" is false leaves the screen unchanged.
                    if (jsonobject2.getBoolean("state")) {
                        // The header block is hidden once the detail has loaded successfully.
                        toubu.setVisibility(View.GONE);
                        isCollect = jsonobject2.getBoolean("isCollect");
                        isPraise = jsonobject2.getBoolean("isPraise");
                        if (isPraise) {
                            dianzan.setImageResource(R.mipmap.like2);
                        } else {
                            dianzan.setImageResource(R.mipmap.like_icon);
                        }

                        // The like count is the length of the praiseUser array. With zero entries
                        // the count text and its visibility are left as they were.
                        if (jsonobject2.getJSONArray("praiseUser").length() > 0) {
                            dianzanshuliang.setText(String.valueOf(jsonobject2.getJSONArray("praiseUser").length()));
                            if (isPraise) {
                                dianzanshuliang.setTextColor(Color.parseColor("#999999"));
                            } else {
                                dianzanshuliang.setTextColor(Color.parseColor("#999999"));
                            }
                            dianzanshuliang.setVisibility(View.VISIBLE);
                        }

                        JSONObject jsonobject4 = jsonobject2.getJSONObject("article");
                        biaoti.setText("文章详情");
                        zhengwenbiaoti.setText(jsonobject4.getString("title"));
                        zhengwenshijian.setText(jsonobject4.getString("createTime"));
                        // Shows the read count after a "阅读" label, for example "阅读  120".
                        tv_count.setText("阅读  " + jsonobject4.getString("viewCount"));
                        fenxiangtupian = jsonobject4.getString("pic");
                        fenxiangneirong = jsonobject4.getString("memo");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:// 点赞
                try {
                    JSONObject jsonobject1 = new JSONObject(json);
                    if (jsonobject1.getBoolean("state")) {
                        // Reads the current count back from the label, treating empty as 0, then
                        // adjusts it by the reply type. For example, "5" with type "1" becomes "6"
                        // and a liked icon; "5" with type "2" becomes "4". Any other type changes
                        // nothing.
                        int sl = TextUtils.isEmpty(dianzanshuliang.getText()) ? 0 : Integer.parseInt(dianzanshuliang.getText().toString());
                        if (jsonobject1.getString("type").equals("2")) {
                            dianzanshuliang.setText(sl - 1 + "");
                            dianzan.setImageResource(R.mipmap.like_icon);
                        } else if (jsonobject1.getString("type").equals("1")) {
                            dianzanshuliang.setText(sl + 1 + "");
                            dianzan.setImageResource(R.mipmap.like2);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:// 收藏
                try {
                    JSONObject jsonobject1 = new JSONObject(json);
                    if (jsonobject1.getBoolean("state")) {
                        // Flips the local collect flag, since the reply carries no state of its
                        // own.
                        if (isCollect) {
                            isCollect = false;
                            shoucang.setImageResource(R.mipmap.like2);
                        } else {
                            isCollect = true;
                            shoucang.setImageResource(R.mipmap.like_icon);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    JSONObject jsonobject6 = new JSONObject(json);
                    if (jsonobject6.getBoolean("state")) {
                        // The "row" array replaces the old list outright.
                        pinglunArray = jsonobject6.getJSONArray("row");
                        myAdater.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Code 6 is the reply to a comment sent from the dlpl dialog: it reloads the list and
            // closes that dialog.
            case 6:
                try {
                    JSONObject jsonobject7 = new JSONObject(json);
                    if (jsonobject7.getBoolean("state")) {
                        pinglunshujuqingqiu();
                        dlpl.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Code 7 is the reply to a comment sent from the bottom bar: it reloads the list and
            // hides the bar and the blank overlay.
            case 7:
                try {
                    JSONObject jsonobject7 = new JSONObject(json);
                    if (jsonobject7.getBoolean("state")) {
                        pinglunshujuqingqiu();
                        pingluntanchuang.setVisibility(View.GONE);
                        kongbai.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 8:
                try {
                    JSONObject jsonobject8 = new JSONObject(json);
                    if (jsonobject8.getBoolean("state")) {
                        // Removes the row recorded in snnumber locally instead of reloading the
                        // list.
                        pinglunArray.remove(snnumber);
                        myAdater.notifyDataSetChanged();
                        dlgm.dismiss();
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                break;

            default:
                break;
        }
    }

    /**
     * 评论
     */
    class PLMyAdater extends BaseAdapter {

        @Override
        public int getCount() {
            // One row per element of pinglunArray. Rows read that array directly by position,
            // which is why getItem and getItemId return placeholders.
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
            // Reuses the recycled row when there is one; the child views are then looked up again
            // through MyUtils.getViewFromVH.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.adapter_meiwenxiangqingpinglun, null);
            }
            ImageView touxiang = MyUtils.getViewFromVH(convertView, R.id.iv_mwxq_touxiang);
            TextView yonghuming = MyUtils.getViewFromVH(convertView, R.id.tv_mwxq_yonghuming);
            TextView shijian = MyUtils.getViewFromVH(convertView, R.id.tv_mwxq_shijian);
            TextView delpost = MyUtils.getViewFromVH(convertView, R.id.tv_mwxqpinlun_delpost);
            TextView pingyu = MyUtils.getViewFromVH(convertView, R.id.tv_mwxq_pingyu);

            try {
                // Captured by the click listeners below, so each listener acts on the comment this
                // row was bound to.
                JSONObject jsonobject4 = pinglunArray.getJSONObject(position);
                // A JSON null read with getString comes back as the text "null", so both empty and
                // "null" fall back to the default avatar.
                if (!TextUtils.isEmpty(jsonobject4.getJSONObject("user").getString("pic")) && !"null".equals(jsonobject4.getJSONObject("user").getString("pic"))) {
                    imageLoder.displayImage("http://site.example:8118/upload/" + jsonobject4.getJSONObject("user").getString("pic"), touxiang, options);
                } else {
                    touxiang.setImageResource(R.mipmap.tx);
                }
                // A new listener is set on every bind, so a recycled row never keeps the previous
                // comment's user id. The tap opens that user's page with the "useId" extra.
                touxiang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ArticleActivity.this, GeRenHuaTi.class);
                        try {
                            intent.putExtra("useId", jsonobject4.getJSONObject("user").getString("id"));
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                yonghuming.setText(jsonobject4.getJSONObject("user").getString("nickname"));
                shijian.setText(MyUtils.formatTime(jsonobject4.getString("createTimeStr")));
                if (!TextUtils.isEmpty(SPUtils.getTK())) {
                    // The delete button shows only for comments whose userId equals the stored
                    // user id. String.valueOf turns a missing stored id into "null", which hides
                    // the button.
                    if (String.valueOf(SPUtils.getSValues("id")).equals(jsonobject4.getString("userId"))) {
                        delpost.setVisibility(View.VISIBLE);
                    } else {
                        delpost.setVisibility(View.GONE);
                    }
                } else {
                    delpost.setVisibility(View.GONE);
                }
                // 删除评论
                delpost.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        try {
                            // Records the row first so the code-8 reply knows which entry to
                            // remove.
                            snnumber = position;
                            PLSCDialog(jsonobject4.getString("id"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // get throws JSONException if "toUser" is missing, and a JSON null turns into the
                // text "null". Either way the row falls back to showing plain content.
                if (!TextUtils.isEmpty(jsonobject4.get("toUser").toString()) && !"null".equals(jsonobject4.get("toUser").toString())) {
                    SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(ArticleActivity.this, ":" + jsonobject4.getString("content"));
                    pingyu.setText(spannableString);
                    // A reply row shows a coloured "回复@nickname" prefix, then ":" plus the content
                    // with emoji codes turned into images.
                    pingyu.setText(textIndexOf("回复@" + jsonobject4.getJSONObject("toUser").getString("nickname")));
                    pingyu.append(spannableString);
                } else {
                    SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(ArticleActivity.this, jsonobject4.getString("content"));
                    pingyu.setText(spannableString);
                }

                pingyu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        try {
                            // Not logged in: go to login with request code 0, so comments reload
                            // afterwards.
                            if (TextUtils.isEmpty(SPUtils.getTK())) {
                                Intent intent = new Intent(ArticleActivity.this, LoginActivity.class);
                                intent.putExtra("panduan", "0");
                                startActivityForResult(intent, 0);
                            } else {
                                // Opens the bottom bar with a reply hint, and records this
                                // comment's id and mode 2 so fasong sends it as "pid".
                                pinglun(2, jsonobject4.getString("id"), jsonobject4.getJSONObject("user").getString("nickname"));
                                pinglunId = jsonobject4.getString("id");
                                fabupinglun = 2;
                            }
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

    /***
     * 显示颜色
     */
    private SpannableString textIndexOf(String str) {
        // Colours everything from the first '@' to the end. For example, "回复@Ann" has '@' at index
        // 2, so characters 2 to 6 are coloured. The only caller always includes '@', so start is
        // never -1.
        int start = str.indexOf("@");
        int end = str.length();
        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFD99B86"));
        spannableString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Builds the comment dialog once. pingyu must come from the same inflated view that becomes
     * the dialog's content, because that view is the one shown and read back.
     */
    private void pinglunDialog() {
        dlpl = new Dialog(this, R.style.mydlgstyle);
        dlpl.setContentView(R.layout.dialog_pinglun);
        View view = getLayoutInflater().inflate(R.layout.dialog_pinglun, null);
        pingyu = (EditText) view.findViewById(R.id.dialog_pinglun_neirong);
        dlpl.setContentView(view);
    }

    /**
     * Shows dlpl for a new comment (leibie 1) or a reply to comment id (leibie 2). Its button
     * listeners are replaced on every call so they use this call's arguments, and a successful
     * post replies with code 6.
     */
    private void PLHFDialog(final int leibie, final String id, final String nickname) {
        pingyu.setText("");
        if (leibie == 1) {
            pingyu.setHint("请输入你的评论内容");
        } else if (leibie == 2) {
            pingyu.setHint("回复" + nickname + ":");
        }

        dlpl.findViewById(R.id.dialog_pinglun_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlpl.dismiss();
            }
        });
        dlpl.findViewById(R.id.dialog_pinglun_queding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input keeps the dialog open and sends nothing.
                if (TextUtils.isEmpty(pingyu.getText().toString().trim())) {
                    return;
                }
                MyPostUtil dialogpinglun = MyUtils.creat();
                dialogpinglun.pS("token", SPUtils.getTK());
                dialogpinglun.pS("articleId", mwid);
                dialogpinglun.pS("content", pingyu.getText().toString().trim());
                if (leibie == 2) {
                    dialogpinglun.pS("pid", id);
                }
                dialogpinglun.post(Constans.meiwenpinglunfabu, ArticleActivity.this, 6, ArticleActivity.this,
                        true);
            }
        });
        dlpl.show();
    }

    /***
     * 评论框
     */
    private void pinglun(final int leibie, final String id, final String nickname) {
        pingluntanchuang.setVisibility(View.VISIBLE);
        kongbai.setVisibility(View.VISIBLE);
        et_sendmessage.setText("");
        if (leibie == 1) {
            et_sendmessage.setHint("请输入你的评论内容");
        } else if (leibie == 2) {
            et_sendmessage.setHint("回复" + nickname + ":");
        }

    }

    /**
     * 1 means a new top-level comment and 2 means a reply to pinglunId; fasong reads it to decide
     * whether to add "pid".
     */
    private int fabupinglun = 1;
    private String pinglunId;

    /***
     * 删除评论弹框
     */
    private void creatDialog() {
        // Built once with the same pattern as pinglunDialog: txt must belong to the inflated view
        // that is set as content.
        dlgm = new Dialog(ArticleActivity.this, R.style.mydlgstyle);
        dlgm.setContentView(R.layout.dialog_alert);
        View view = getLayoutInflater().inflate(R.layout.dialog_alert, null);
        txt = (TextView) view.findViewById(R.id.dangedaohang_neirong);
        dlgm.setContentView(view);
    }

    /**
     * Re-registers both button listeners on each call so the confirm button deletes the comment
     * just tapped. The request uses code 8, and the dialog is dismissed only when that succeeds.
     */
    private void PLSCDialog(final String Id) {
        txt.setText("确认删除评论吗？");
        dlgm.findViewById(R.id.dialog_daishangkexueyuan_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgm.dismiss();
            }
        });
        dlgm.findViewById(R.id.dialog_daishangkexueyuan_queding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPostUtil delplpost = MyUtils.creat();
                delplpost.pS("token", SPUtils.getTK());
                delplpost.pS("commentId", Id);
                delplpost.post(Constans.meiwenpinglunshanchu, ArticleActivity.this, 8, ArticleActivity.this, true);
            }
        });
        dlgm.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a login that returns a non-null Intent triggers a reload. Backing out of the login
        // screen usually returns no data and reloads nothing.
        if (data != null) {
            switch (requestCode) {
                case 0:
                    shujuqingqiu();
                    pinglunshujuqingqiu();
                    break;
            }
        }
    }

    // 表情
    private List<List<ChatEmoji>> emojis;
    /**
     * Emoji panel (ll_facechoose), toggled by the face button.
     */
    private View view;
    WebView webView;
    private LinearLayout layout_point;
    private ViewPager vp_face;
    private ArrayList<View> pageViews;
    private ArrayList<ImageView> pointViews;
    private List<FaceAdapter> faceAdapters;
    private EditText et_sendmessage;
    private String fenxiangtupian;
    private View popView;
    private PopupWindow popupWindow;
    /**
     * Index into faceAdapters of the visible emoji page, kept as the page number minus 1 to skip
     * the blank leading page.
     */
    private int current = 0;

    private void Init_View() {
        vp_face = (ViewPager) findViewById(R.id.vp_contains);
        et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
        layout_point = (LinearLayout) findViewById(R.id.iv_image);
        pingluntanchuang = (LinearLayout) findViewById(R.id.rl_bottom);

        et_sendmessage.setOnClickListener(this);

        findViewById(R.id.btn_face).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);

        view = findViewById(R.id.ll_facechoose);

    }

    /**
     * Pages are laid out as a blank page, one seven-column GridView per emoji group, then another
     * blank page. For example, 3 groups give 5 pages. Every grid uses this activity as its item
     * listener, so onItemClick relies on current to know which grid was tapped.
     */
    private void Init_viewPager() {
        pageViews = new ArrayList<>();
        // 左侧添加空页
        View nullView1 = new View(this);
        // 设置透明背景
        nullView1.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView1);

        // 中间添加表情页

        faceAdapters = new ArrayList<>();
        for (int i = 0; i < emojis.size(); i++) {
            GridView gridview = new GridView(this);
            List<ChatEmoji> list = emojis.get(i);
            FaceAdapter mGvAdapter = new FaceAdapter(this, list);
            gridview.setAdapter(mGvAdapter);
            faceAdapters.add(mGvAdapter);
            gridview.setOnItemClickListener(this);
            gridview.setNumColumns(7);
            gridview.setBackgroundColor(Color.TRANSPARENT);
            // 设置间距
            gridview.setHorizontalSpacing(1);
            gridview.setVerticalSpacing(1);
            gridview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridview.setCacheColorHint(0);
            gridview.setPadding(5, 0, 5, 0);
            gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridview.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            gridview.setGravity(Gravity.CENTER);
            pageViews.add(gridview);
        }

        // 右侧添加空页面
        View nullView2 = new View(this);
        // 设置透明背景
        nullView2.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView2);
    }

    /**
     * Adds one 8-by-8 dot per page, including the blank pages. Dots for the first and last pages
     * are GONE, and dot 1, the first emoji page, starts highlighted.
     */
    private void Init_Point() {

        pointViews = new ArrayList<>();
        ImageView imageView;
        for (int i = 0; i < pageViews.size(); i++) {
            imageView = new ImageView(this);
            imageView.setBackgroundResource(R.mipmap.d1);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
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

    private void Init_Data() {

        // Starts on page 1, the first real emoji page, so current is 0, matching faceAdapters
        // index 0.
        vp_face.setAdapter(new ViewPagerAdapter(pageViews));

        vp_face.setCurrentItem(1);
        current = 0;
        vp_face.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // For example, landing on page 2 makes current 1, the second emoji grid.
                current = arg0 - 1;
                // 描绘分页点
                draw_Point(arg0);
                // 如果是第一屏或者是最后一屏禁止滑动，其实这里实现的是如果滑动的是第一屏则跳转至第二屏，如果是最后一屏则跳转到倒数第二屏.
                if (arg0 == pointViews.size() - 1 || arg0 == 0) {
                    if (arg0 == 0) {
                        vp_face.setCurrentItem(arg0 + 1);// 第二屏 会再次实现该回调方法实现跳转.
                        pointViews.get(1).setBackgroundResource(R.mipmap.d2);
                    } else {
                        vp_face.setCurrentItem(arg0 - 1);// 倒数第二屏
                        pointViews.get(arg0 - 1).setBackgroundResource(R.mipmap.d2);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * 绘制游标背景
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position is taken from whichever grid was clicked, while current selects the adapter
        // that matches the visible page.
        ChatEmoji emoji = faceAdapters.get(current).getItem(position);
        // Delete key: if the character before the cursor is ']', everything from the nearest '['
        // before it up to the cursor is removed as one emoji code. Otherwise one character is
        // removed, and with the cursor at 0 nothing happens.
        if (emoji.getId() == R.drawable.face_del_icon) {
            int selection = et_sendmessage.getSelectionStart();
            String text = et_sendmessage.getText().toString();
            if (selection > 0) {
                String text2 = text.substring(selection - 1, selection);
                if ("]".equals(text2)) {
                    int start = text.lastIndexOf("[", selection - 1);
                    int end = selection;
                    et_sendmessage.getText().delete(start, end);
                    return;
                }
                et_sendmessage.getText().delete(selection - 1, selection);
            }
        }
        // Any item with a character code is added as an image span. append always puts it at the
        // end of the text, not at the cursor.
        if (!TextUtils.isEmpty(emoji.getCharacter())) {
            if (mListener != null)
                mListener.onCorpusSelected(emoji);
            SpannableString spannableString = FaceConversionUtil.getInstace().addFace(ArticleActivity.this,
                    emoji.getId(), emoji.getCharacter());
            et_sendmessage.append(spannableString);
        }
    }

    /**
     * Callback for emoji picks and deletions; the picker calls onCorpusSelected on mListener when
     * one is set.
     */
    public interface OnCorpusSelectedListener {

        void onCorpusSelected(ChatEmoji emoji);

        void onCorpusDeleted();
    }

    private OnCorpusSelectedListener mListener;


    public class JavaScriptinterface {

        @JavascriptInterface
        public void showDetail(String productId) {
            Intent intent = new Intent(ArticleActivity.this, ProductActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", productId);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }
}
