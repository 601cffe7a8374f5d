/*
 * Shows a pull-to-refresh list of entries for the title passed in the "biaoti" extra, loaded page
 * by page from the server. Each row lets the user follow its author, toggle a praise, share, open
 * the comments, view pictures, or delete it when the stored user id owns it. Every request goes
 * through MyPostUtil with this activity as listener and a tag from 1 to 4; returnJsonResult
 * patches huatiArray by that tag and refreshes MyAdapter. Click handlers store the row position in
 * a field before posting, and the reply reads that field to find the row to change.
 */
package com.taltevio.app.huati;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.adapt.PicsAdapter;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.ShareContent;
import com.taltevio.app.biaoqiang.FaceConversionUtil;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.photo.ImagePagerActivity;
import com.taltevio.app.tool.DialogUtil;
import com.taltevio.app.util.CircleImageView;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyGridView;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.UILUBtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//话题用户
public class HuaTiYongHu extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    private PullToRefreshListView listView;
    private MyAdapter myAdapter;
    private View popView;
    private PopupWindow popupWindow;
    private String biaotiString;
    private TextView biaoti;
    private int dianzannumber;//点赞数组下标
    /**
     * gzhuatinumber and huatinunber, like dianzannumber, hold a row position captured at click
     * time and read only when the matching reply arrives, so the reply changes the row that was
     * tapped.
     */
    private int gzhuatinumber;
    private int huatinunber;
    private String fxhuati;//分享话题id
    private String fxbiaoti;//分享标题
    private String fxneirong;//分享内容
    private String fxtouxiang;//分享头像
    private TextView txt;
    /**
     * Built once by creatDialog and reused for every delete confirmation; txt is the message view
     * inside its content.
     */
    private Dialog dlgm;

    /**
     * Starts at 1, is reset to 1 by pull-down and by onActivityResult, and rises by one on each
     * pull-up.
     */
    private int pageIndex = 1;//页数
    /**
     * Single data source for MyAdapter; resets replace it with a new empty array, and page replies
     * are appended to it.
     */
    private JSONArray huatiArray = new JSONArray();
    private boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hua_ti_yong_hu);
        initUI();
    }

    private void initUI() {
        // When the extra is absent this is null, and the concatenation below then shows the text
        // "null" as the heading.
        biaotiString = getIntent().getStringExtra("biaoti");
        findViewById(R.id.huatiyonghu_back).setOnClickListener(this);
        listView = (PullToRefreshListView) findViewById(R.id.lv_htyh);
        biaoti = (TextView) findViewById(R.id.huatiyonghu_biaoti);
        biaoti.setText("" + biaotiString);
        findViewById(R.id.rl_htyh_fabu).setOnClickListener(this);
        creatDialog();
        // The adapter must be attached before shujuqingqiu runs, because the reply calls
        // notifyDataSetChanged on myAdapter.
        listviewchushihua();//listview适配器
        shujuqingqiu();//获取数据
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.huatiyonghu_back:
                finish();
                break;
            case R.id.rl_htyh_fabu:
                // Without a token, LoginActivity opens instead of FaBuhuati; both use request code
                // 0, so returning with data reloads the list through onActivityResult.
                if (TextUtils.isEmpty(SPUtils.getTK())) {
                    Intent intent = new Intent(HuaTiYongHu.this, LoginActivity.class);
                    intent.putExtra("panduan", "0");
                    startActivityForResult(intent,0);
                } else {
                    startActivityForResult(new Intent(HuaTiYongHu.this, FaBuhuati.class),0);
                }
                break;
        }
    }

    //关注
    private void gerenguanzhu(String jsondata){
        // Sends the row id under "addAttentionPerson" with tag 1; the reply flips isAttention
        // whichever state it had, so the same call serves both follow and unfollow.
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        util.pS("addAttentionPerson", jsondata);
        util.post(Constans.guanzhu, HuaTiYongHu.this, 1, HuaTiYongHu.this, true);
    }

    /**
     * The token is optional here, so logged-out users still get the list; tag 2 routes the reply
     * to the append branch of returnJsonResult.
     */
    private void shujuqingqiu() {
        MyPostUtil util = MyUtils.creat();
        if (!TextUtils.isEmpty(SPUtils.getTK())){
            util.pS("token", SPUtils.getTK());
        }
        util.pS("title", biaotiString);
        util.pS("page", String.valueOf(pageIndex));
        util.post(Constans.jutihuatiyonghu, HuaTiYongHu.this, 2, HuaTiYongHu.this, true);
    }

    private void listviewchushihua() {
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
        // BOTH enables pull-down to reload from page 1 and pull-up to fetch the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                isRefresh = false;
                pageIndex = 1;
                // The array is emptied and the adapter notified before the request, so the old
                // rows disappear at once rather than mixing with page 1.
                huatiArray = new JSONArray();
                myAdapter.notifyDataSetChanged();
                shujuqingqiu();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                isRefresh = true;
                // The page is advanced before the reply is known; returnJsonResult steps it back
                // on failure, so after page 3 fails the next pull-up asks for 3 again.
                pageIndex++;
                shujuqingqiu();
            }
        });
    }

    /**
     * Binds each element of huatiArray to a row view; every listener is set again on each bind, so
     * a recycled view always acts on its current row.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return huatiArray.length();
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
            // Recycled views are reused as they are, so every field below must be set on each bind
            // or it keeps the previous row's value.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.activity_group_dongtai_item, null);
            }
            RelativeLayout rl_geren = MyUtils.getViewFromVH(convertView, R.id.rl_huati_geren);
            RelativeLayout rl_gushi = MyUtils.getViewFromVH(convertView, R.id.rl_huati_gushi);
            TextView tv_title = MyUtils.getViewFromVH(convertView, R.id.tv_title);
            // This row layout is shared with story items; only the personal section is shown here.
            rl_geren.setVisibility(View.VISIBLE);//显示个人动态的布局
            rl_gushi.setVisibility(View.GONE);//隐藏故事布局
            try {
                final JSONObject huatixinxi = huatiArray.getJSONObject(position);
                CircleImageView iv_tx = MyUtils.getViewFromVH(convertView, R.id.iv_userhead);//头像
                // A "pic" that is empty or the literal string "null" falls back to the bundled tx
                // image; otherwise the image is loaded from the server's upload path plus that
                // value.
                if (TextUtils.isEmpty(huatixinxi.getString("pic")) || huatixinxi.getString("pic").equals("null")) {
                    iv_tx.setImageResource(R.mipmap.tx);
                } else {
                    UILUBtils.displayImage(HuaTiYongHu .this,
                            "http://media.example:8118/upload/" + huatixinxi.getString("pic"),
                            iv_tx,1);
                }
                ((TextView) MyUtils.getViewFromVH(convertView, R.id.tv_grht_yonghuming)).setText(huatixinxi.getString("nickname"));//用户名
                TextView tv_neirong = MyUtils.getViewFromVH(convertView, R.id.tv_content);//内容
                SpannableString sp = FaceConversionUtil.getInstace().getExpressionString(HuaTiYongHu.this, huatixinxi.getString("introduce"));
                tv_neirong.setText(sp);
                SpannableString sp1;
                // Both branches first clear the title; the else branch then shows the raw title,
                // so an empty or "null" title leaves the view blank.
                if (TextUtils.isEmpty(huatixinxi.getString("title")) || "null".equals(huatixinxi.getString("title"))) {
                    sp1 = FaceConversionUtil.getInstace().getExpressionString(HuaTiYongHu.this, "");
                    tv_title.setText(sp1);
                } else {
                    sp1 = FaceConversionUtil.getInstace().getExpressionString(HuaTiYongHu.this, "");
                    tv_title.setText(sp1);
                    tv_title.setText(huatixinxi.getString("title"));//标题
                    tv_title.append(sp1);
                }
                tv_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(HuaTiYongHu.this, JuTihuaTi.class);
                            intent.putExtra("huatiId", huatixinxi.getString("id"));
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


                ((TextView) MyUtils.getViewFromVH(convertView, R.id.tv_time)).setText(huatixinxi.getString("time"));

                // Every row requires a "picList" array; a missing key throws, and the catch at the
                // end then leaves the remaining views of that row unset.
                JSONArray picArray = huatixinxi.getJSONArray("picList");
                MyGridView gv_pic = MyUtils.getViewFromVH(convertView, R.id.gv_piclist);
                PicsAdapter picsAdapter = new PicsAdapter(HuaTiYongHu.this, picArray);
                gv_pic.setAdapter(picsAdapter);

                // The full image URLs are built once per bind and captured by the listener, so the
                // pager receives every picture of the row and opens at the tapped one.
                final String[] urls = new String[picArray.length()];
                for (int j = 0; j < picArray.length(); j++) {
                    urls[j] = "http://media.example:8118/upload/" + picArray.getJSONObject(j).getString("pic");
                }
                gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(HuaTiYongHu.this, ImagePagerActivity.class);
                        intent.putExtra("image_urls", urls);
                        // This position is the grid cell index, which shadows the list row
                        // position of getView.
                        intent.putExtra("image_index", position);
                        startActivity(intent);
                    }
                });


                TextView guanzhuneirong = MyUtils.getViewFromVH(convertView, R.id.tv_grht_guanzhu_neirong);//关注内容
                ImageView tupian = MyUtils.getViewFromVH(convertView, R.id.iv_grht_guanzhu_tupian);//关注内容图片
                RelativeLayout rl_grht_guanzhu = MyUtils.getViewFromVH(convertView, R.id.rl_grht_guanzhu);//关注点击事件
                // isAttention may hold a boolean from the server or the strings "true"/"false"
                // written by returnJsonResult; getBoolean reads both.
                if (huatixinxi.getBoolean("isAttention")) {
                    tupian.setVisibility(View.VISIBLE);
                    tupian.setImageResource(R.mipmap.ok);
                    guanzhuneirong.setText("已关注");
                    guanzhuneirong.setTextColor(Color.parseColor("#000000"));
                } else {
                    tupian.setVisibility(View.GONE);
                    guanzhuneirong.setText(" 添加关注");
                    guanzhuneirong.setTextColor(Color.parseColor("#D99B86"));
                }
                rl_grht_guanzhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (TextUtils.isEmpty(SPUtils.getTK())) {
                                Intent intent = new Intent(HuaTiYongHu.this, LoginActivity.class);
                                intent.putExtra("panduan", "0");
                                startActivityForResult(intent, 0);
                            }else {
                                // The row is recorded before posting so that reply tag 1 toggles
                                // this row.
                                gzhuatinumber = position;
                                gerenguanzhu(huatixinxi.getString("id"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


                ///////////--------分享-----------
                RelativeLayout sharell = (RelativeLayout) MyUtils.getViewFromVH(convertView, R.id.rl_grht_fenxiang);
                sharell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The fx fields are filled only here and passed straight into the
                            // share dialog; an empty or "null" pic switches the share image to a
                            // fixed default icon.
                            fxbiaoti = huatixinxi.getString("title");
                            fxneirong = huatixinxi.getString("introduce");
                            if (TextUtils.isEmpty(huatixinxi.getString("pic")) || "null".equals(huatixinxi.getString("pic"))) {
                                fxtouxiang = "http://203.0.113.10:8118/upload/appDefaultIcon/defaultIcon.png";
                            } else {
                                fxtouxiang = "http://media.example:8118/upload/" + huatixinxi.getString("pic");

                            }
                            fxhuati = huatixinxi.getString("id");
                            // The share link is a fixed page address with the row id appended as
                            // its topicId parameter.
                            ShareContent info = new ShareContent(fxbiaoti, "http://media.example/aone_asset/asset/h5/service/center/personaltopic/detail?topicId=" + fxhuati, fxneirong, fxtouxiang);
                            DialogUtil.creatShareDialog(HuaTiYongHu.this, info);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                //--------评论----------
                RelativeLayout pinglun = (RelativeLayout) MyUtils.getViewFromVH(convertView, R.id.rl_grht_pinglun);
                ((TextView) MyUtils.getViewFromVH(convertView, R.id.tv_htlb_pinglunshu)).setText("" + huatixinxi.getString("commentNum"));
                // Tapping the comment area opens the same JuTihuaTi screen as tapping the title,
                // keyed by the row id.
                pinglun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(HuaTiYongHu.this, JuTihuaTi.class);
                            intent.putExtra("huatiId", huatixinxi.getString("id"));
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

                //点赞
                RelativeLayout rl_grht_dianzan = (RelativeLayout) MyUtils.getViewFromVH(convertView, R.id.rl_grht_dianzan);
                TextView tv_grht_dianzan = MyUtils.getViewFromVH(convertView, R.id.tv_grht_zanshuliang);//赞数量
                ImageView iv_grht_dianzan = MyUtils.getViewFromVH(convertView, R.id.iv_htlb_dianzan);//赞
                tv_grht_dianzan.setText(huatixinxi.getString("praise"));
                // "praise" is shown as received; returnJsonResult keeps it a numeric string when
                // it changes the count.
                if (huatixinxi.getBoolean("isPraise")) {
                    iv_grht_dianzan.setImageResource(R.mipmap.like2);
                } else {
                    iv_grht_dianzan.setImageResource(R.mipmap.like_icon);
                }
                rl_grht_dianzan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(SPUtils.getTK())) {
                            Intent intent = new Intent(HuaTiYongHu.this, LoginActivity.class);
                            intent.putExtra("panduan", "0");
                            startActivityForResult(intent, 0);
                        } else {
                            // Recorded before dainzan runs, since dainzan and reply tag 3 both
                            // read dianzannumber to find the row.
                            dianzannumber = position;
                            dainzan();
                        }
                    }
                });

                //删除帖子
                View tvDel = MyUtils.getViewFromVH(convertView, R.id.tv_delpost);
                // The delete view shows only when a token exists and the stored "usrId" equals the
                // row's userId; otherwise it is hidden, which also clears it on recycled views.
                if (!TextUtils.isEmpty(SPUtils.getTK()) && SPUtils.getSValues("usrId").equals(huatixinxi.getString("userId"))) {
                    tvDel.setVisibility(View.VISIBLE);
                    tvDel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                HTSCDialog(position, huatixinxi.getString("id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    tvDel.setVisibility(View.GONE);
                }

                // Tapping the avatar opens GeRenHuaTi for the row's author, passed as "useId".
                iv_tx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent ii = new Intent(HuaTiYongHu.this, GeRenHuaTi.class);
                            ii.putExtra("useId", huatixinxi.getString("userId"));
                            startActivity(ii);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (JSONException e) {
                // Any missing or mistyped key stops binding at that point; the row is still
                // returned with whatever was set before.
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Colors the text from the first '#' through the second, both included; for example,
     * "ab#tag#cd" gives i=2 and m=6, so the span covers indices 2 to 6, "#tag#". The string needs
     * two '#' characters for valid span bounds.
     */
    private SpannableString textIndexOf(String ss) {
        int i = ss.indexOf("#"); //第一个 # 的位置
        int m = ss.indexOf("#", (i + 1)); //第二个 # 的位置

        SpannableString spannable = new SpannableString(ss);

        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#C56747")),
                i, m + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannable;
    }


    //点赞
    private void dainzan() {
        // The endpoint is picked from the row's current isPraise: true posts the cancel endpoint,
        // false the praise endpoint, both tagged 3.
        try {
            MyPostUtil util = MyUtils.creat();
            util.pS("token", SPUtils.getTK());
            util.pS("topicId", huatiArray.getJSONObject(dianzannumber).getString("id"));
            util.post(huatiArray.getJSONObject(dianzannumber).getBoolean("isPraise") ? Constans.huatiquxiaodianzan : Constans.huatidianzan, HuaTiYongHu.this, 3, HuaTiYongHu.this, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



    /**
     * The inflated view replaces the content set just before, and txt is taken from that same
     * inflated view, so text set on txt shows in the dialog.
     */
    private void creatDialog() {
        dlgm = new Dialog(this, R.style.mydlgstyle);
        dlgm.setContentView(R.layout.dialog_alert);
        View location = getLayoutInflater().inflate(R.layout.dialog_alert, null);
        txt = (TextView) location.findViewById(R.id.dangedaohang_neirong);
        dlgm.setContentView(location);
    }

    //点击删除跳出的dialog
    private void HTSCDialog(int postion, final String htid) {
        // Both buttons get new listeners on every call, so confirm always posts the id of the row
        // that opened the dialog; the position is saved for reply tag 4.
        txt.setText("确认删除话题吗？");
        huatinunber = postion;
        dlgm.findViewById(R.id.dialog_daishangkexueyuan_quxiao).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlgm.dismiss();
                    }
                }
        );
        dlgm.findViewById(R.id.dialog_daishangkexueyuan_queding).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyPostUtil util = MyUtils.creat();
                        util.pS("token", SPUtils.getTK());
                        util.pS("topicId", htid);
                        // The dialog stays open after confirm; case 4 dismisses it only when the
                        // server reports success, and a failure leaves it open with a toast.
                        util.post(Constans.shanchuhuati, HuaTiYongHu.this, 4, HuaTiYongHu.this, true);
                    }
                }
        );
        dlgm.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only request code 0 with a non-null result reloads, from page 1 into an empty list.
        if (result != null && requestCode == 0) {
            pageIndex = 1;
            huatiArray = new JSONArray();
            myAdapter.notifyDataSetChanged();
            shujuqingqiu();
        }
    }


    /**
     * The annotation is required because JSONArray.remove, used in case 4, exists only from API
     * level 19.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void returnJsonResult(String json, int method) {
        if (listView != null) {
            // Ends the pull indicator for every response, empty ones included.
            listView.onRefreshComplete();
        }
        // An empty or "null" response is otherwise ignored, except that a failed pull-up steps
        // pageIndex back.
        if (!TextUtils.isEmpty(json) && !"null".equals(json)) {
            switch (method) {
                // On success the row's attention flag flips and the list redraws; on failure the
                // server's msg is shown as a toast and nothing changes.
                case 1:
                    try {
                        JSONObject object1 = new JSONObject(json);
                        if (object1.getBoolean("state")) {
                            // The new value is stored as a string, which getView's getBoolean
                            // still reads as a boolean.
                            if (huatiArray.getJSONObject(gzhuatinumber).getBoolean("isAttention")) {
                                huatiArray.getJSONObject(gzhuatinumber).put("isAttention", "false");
                            } else {
                                huatiArray.getJSONObject(gzhuatinumber).put("isAttention", "true");
                            }
                            myAdapter.notifyDataSetChanged();

                        } else {
                            ToastUtils.showCustomToast(HuaTiYongHu.this, object1.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                // Page rows are appended to whatever huatiArray already holds; pull-down and
                // onActivityResult empty it first, so page 1 never duplicates.
                case 2:
                    try {
                        JSONObject object = new JSONObject(json);
                        if (object.getBoolean("state")) {
                            JSONArray arr = object.getJSONObject("topic").getJSONArray("data");
                            for (int i = 0; i < arr.length(); i++) {
                                huatiArray.put(arr.get(i));
                            }
                            myAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showCustomToast(HuaTiYongHu.this, object.getString("msg"));
                            // Both a false state and unparsable JSON step the page back, but never
                            // below 1.
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }
                    break;
                // Flips isPraise and moves the count by one in the same direction, keeping the
                // count as a string.
                case 3:
                    try {
                        JSONObject object = new JSONObject(json);
                        if (object.getBoolean("state")) {
                            if (huatiArray.getJSONObject(dianzannumber).getBoolean("isPraise")) {
                                huatiArray.getJSONObject(dianzannumber).put("isPraise", false);
                                // For example, with isPraise true and praise "12", success gives
                                // isPraise false and praise "11"; from false and "12" it gives
                                // true and "13".
                                int j = Integer.valueOf(huatiArray.getJSONObject(dianzannumber).getString("praise")) - 1;
                                huatiArray.getJSONObject(dianzannumber).put("praise", String.valueOf(j));
                            } else {
                                huatiArray.getJSONObject(dianzannumber).put("isPraise", true);
                                int j = Integer.valueOf(huatiArray.getJSONObject(dianzannumber).getString("praise")) + 1;
                                huatiArray.getJSONObject(dianzannumber).put("praise", String.valueOf(j));
                            }
                            myAdapter.notifyDataSetChanged();

                        } else {
                            ToastUtils.showCustomToast(HuaTiYongHu.this, object.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                        final JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.getBoolean("state")) {
                            // Removes the position saved by HTSCDialog, then redraws and closes
                            // the confirmation dialog.
                            huatiArray.remove(huatinunber);
                            myAdapter.notifyDataSetChanged();
                            dlgm.dismiss();
                        } else {
                            ToastUtils.showCustomToast(HuaTiYongHu.this, jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else if (method == 2 && pageIndex > 1) {
            pageIndex--;
        }
    }
}
