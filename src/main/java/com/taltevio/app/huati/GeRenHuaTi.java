/*
 * Shows one user's personal page: a header with their nickname and avatar, and a grid of their
 * topics that the server returns page by page. initUI reads the user id from the launching intent,
 * attaches the adapter, requests the first page and turns on pull in both directions. Every
 * request goes through shujuqingqiu and its answer comes back in returnJsonResult. That callback
 * either replaces or extends huatiArray. The grid adapter and the item-click handler both read
 * that same array by position, so the array's order is the order shown on screen.
 */
package com.taltevio.app.huati;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.biaoqiang.FaceConversionUtil;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.UILUBtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeRenHuaTi extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, MyPostUtil.OnJsonResultListener {

    private String yonghuId;
    private GridView listView;
    private TextView nicheng;
    private ImageView touxiang;
    private MyAdapter myAdapter;
    /**
     * 1-based page number sent with each request; pull-down resets it to 1 and pull-up moves it
     * forward before the request is sent.
     */
    private int pageIndex = 1;
    /**
     * Holds every topic loaded so far, in display order; the adapter count and the click lookups
     * both index into it.
     */
    private JSONArray huatiArray = new JSONArray();
    /**
     * Set before each request and read in the callback: true means the response replaces the list,
     * false means it appends and a failed load must undo the page increment.
     */
    private boolean isRefresh = true;
    private RelativeLayout wuhuati,rl_fabu;
    private PullToRefreshScrollView ScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ge_ren_hua_ti);

        initUI();
    }

    private void initUI() {
        // The user id arrives under the intent key "useId"; it is null if the caller did not set
        // it, and it is still sent as userId.
        yonghuId = getIntent().getStringExtra("useId");
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        listView = (GridView) findViewById(R.id.lv_htyh);
        ((TextView) findViewById(R.id.tv_titleitem)).setText("个人主页");
        touxiang = (ImageView) findViewById(R.id.ima_grzy_touxiang);
        nicheng = (TextView) findViewById(R.id.tv_grzy_nicheng);

        ScrollView = (PullToRefreshScrollView) findViewById(R.id.sv_gerenzhuye);
        wuhuati = (RelativeLayout) findViewById(R.id.rl_grzy_wuhuati);

        listviewchushihua();
        shujuqingqiu();
        scrollView();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
        }
    }

    /**
     * 下拉刷新，上拉加载更多
     */
    private void scrollView() {
        // BOTH enables pull-down refresh and pull-up loading on the same scroll view.
        ScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        ScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                isRefresh = true;
                pageIndex = 1;
                shujuqingqiu();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                isRefresh = false;
                // The page is advanced before the request, so every failure path in
                // returnJsonResult steps it back; a retry then asks for the same page again.
                pageIndex++;
                shujuqingqiu();

            }
        });
    }

    private void shujuqingqiu() {
        MyPostUtil util = MyUtils.creat();
        // The token is added only when one is stored, so anonymous viewers still send userId and
        // page.
        if (!TextUtils.isEmpty(SPUtils.getTK())) {
            util.pS("token", SPUtils.getTK());
        }
        util.pS("userId", yonghuId);
        util.pS("page", String.valueOf(pageIndex));

        // The activity is passed as the listener, so the answer arrives in returnJsonResult.
        util.post(Constans.gerenzhuye, GeRenHuaTi.this, 1, GeRenHuaTi.this, true);
    }

    private void listviewchushihua() {
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                try {
                    Intent intent = new Intent(GeRenHuaTi.this,JuTihuaTi.class);
                    // The grid position maps straight onto huatiArray, so this relies on the
                    // adapter showing the array unfiltered and in order.
                    intent.putExtra("huatiId",huatiArray.getJSONObject(index).getString("id"));
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void returnJsonResult(String json, int responseCode) {
        // The refresh indicator is stopped first, on every outcome, so a failed load does not
        // leave the spinner running.
        if (ScrollView != null) {
            ScrollView.onRefreshComplete();
        }
        // On a refresh the old list is dropped as soon as any answer arrives, so a failed refresh
        // leaves the grid empty instead of stale.
        if (isRefresh) {
            huatiArray = new JSONArray();
            myAdapter.notifyDataSetChanged();
        }
        // Only a response code of 1 with a non-empty body is parsed; any other answer only rolls
        // back the page when the request was a load-more.
        if (responseCode == 1 && !MyUtils.isEmptyString(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.getBoolean("state")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    // The header nickname and avatar come from the first entry of data, when there
                    // is one.
                    if (jsonArray.length() > 0) {
                        nicheng.setText(jsonArray.getJSONObject(0).getString("nickname"));
                        // A literal "null" string from the server counts as no picture, the same
                        // as an empty one, and the default avatar is shown.
                        if(!TextUtils.isEmpty(jsonArray.getJSONObject(0).getString("pic"))&&!"null".equals(jsonArray.getJSONObject(0).getString("pic"))){
                            UILUBtils.displayImage(GeRenHuaTi.this,"http://api.example:8118/upload/"+jsonArray.getJSONObject(0).getString("pic"),touxiang,1);
                        }else {
                            touxiang.setImageResource(R.mipmap.tx);
                        }
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        huatiArray.put(jsonArray.getJSONObject(i));
                    }
                    SPUtils.getSValues("usrId").equals(yonghuId);
                    // The empty-state panel depends on the combined list, not this page, so an
                    // empty later page keeps the existing topics visible.
                    if(huatiArray.length()==0){
                        wuhuati.setVisibility(View.VISIBLE);
                    } else {
                        wuhuati.setVisibility(View.GONE);
                    }
                    myAdapter.notifyDataSetChanged();
                    // This scrolls back to the top after every successful load, including appended
                    // pages.
                    ScrollView.getRefreshableView().smoothScrollTo(0,0);
                } else {
                    ToastUtils.showCustomToast(GeRenHuaTi.this, jsonObject.getString("msg"));
                    // The server declined the request, so a load-more returns to the previous page
                    // number; a refresh stays on page 1.
                    if (!isRefresh) {
                        pageIndex--;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (!isRefresh) {
                    pageIndex--;
                }
            }
        } else if (!isRefresh) {
            pageIndex--;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return huatiArray.length();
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
        public View getView(final int index, View view, final ViewGroup viewGroup) {
            if (view == null) {
                // Rows are inflated without a parent; recycled rows keep the views found earlier
                // through getViewFromVH.
                view = getLayoutInflater().inflate(R.layout.adapter_gerenzhuye, null);
            }
            TextView tv_r = (TextView) MyUtils.getViewFromVH(view, R.id.tv_gezy_r);
            TextView tv_yue = (TextView) MyUtils.getViewFromVH(view, R.id.tv_gezy_yue);
            ImageView iv_tupian = (ImageView) MyUtils.getViewFromVH(view, R.id.iv_gezy_tupian);
            TextView tv_biaoti = (TextView) MyUtils.getViewFromVH(view, R.id.tv_gezy_biaoti);
            TextView tv_biaoti1 = (TextView) MyUtils.getViewFromVH(view, R.id.tv_gezy_biaoti1);

            RelativeLayout rl_shangbao = (RelativeLayout) MyUtils.getViewFromVH(view, R.id.rl_grht_toutupian);
            try {
                // The createTime field is an object whose "time" value is converted to a date
                // string; the fixed offsets below assume the month sits at characters 5–6 and the
                // day at 8–9.
                String loginTime = MyUtils.stampToDate(huatiArray.getJSONObject(index).getJSONObject("createTime").getString("time"));
                // A leading zero is dropped from the month: if characters 5–6 are "03", character
                // 5 parses to 0 and the label becomes "3月"; "11" gives "11月".
                if (Integer.parseInt((String) loginTime.subSequence(5, 6)) == 0) {
                    tv_yue.setText(loginTime.subSequence(6, 7) + "月");
                } else {
                    tv_yue.setText(loginTime.subSequence(5, 7) + "月");
                }
                tv_r.setText(loginTime.subSequence(8, 10));
                // A topic without pictures shows the text-only title and hides the image block;
                // otherwise only the first picture is shown.
                if (huatiArray.getJSONObject(index).getJSONArray("topicPics").length() == 0) {
                    tv_biaoti1.setVisibility(View.VISIBLE);
                    rl_shangbao.setVisibility(View.GONE);
                } else {
                    tv_biaoti1.setVisibility(View.GONE);
                    rl_shangbao.setVisibility(View.VISIBLE);
                    if(TextUtils.isEmpty(huatiArray.getJSONObject(index).getJSONArray("topicPics").getJSONObject(0).getString("pic"))){
                        iv_tupian.setImageResource(R.mipmap.tx);
                    }else {
                        UILUBtils.displayImage(GeRenHuaTi.this,"http://api.example:8118/upload/"+huatiArray.getJSONObject(index).getJSONArray("topicPics").getJSONObject(0).getString("pic") , iv_tupian, 2);
                    }
                }
                // When the topic has a name, the title is the coloured "#name#" tag followed by
                // the introduce text with its expressions converted. Without a name, or when the
                // name is the string "null", only the plain introduce text is shown.
                if(!TextUtils.isEmpty(huatiArray.getJSONObject(index).getString("name"))&&!"null".equals(huatiArray.getJSONObject(index).getString("name"))){
                    SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(GeRenHuaTi.this, huatiArray.getJSONObject(index).getString("introduce"));
                    tv_biaoti.setText(spannableString);
                    tv_biaoti.setText(textIndexOf("#" + huatiArray.getJSONObject(index).getString("name") + "#"));
                    tv_biaoti.append(spannableString);
                    tv_biaoti1.setText(spannableString);
                    tv_biaoti1.setText(textIndexOf("#" + huatiArray.getJSONObject(index).getString("name") + "#"));
                    tv_biaoti1.append(spannableString);
                }else {
                    tv_biaoti.setText(huatiArray.getJSONObject(index).getString("introduce"));
                    tv_biaoti1.setText(huatiArray.getJSONObject(index).getString("introduce"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Only request code 0 with a result intent triggers a reload. The reload reuses the
            // current pageIndex and isRefresh values.
            if (requestCode == 0) {
                shujuqingqiu();
            }
        }
    }

    /**
     * The span runs from the first "#" through the next "#". For "#ab#", start is 0 and end is 3,
     * so characters 0 up to 4 are coloured, which is the whole tag. If no second "#" exists, end
     * is -1 and the span range becomes invalid.
     */
    private SpannableString textIndexOf(String tittle) {
        int start = tittle.indexOf("#");
        int end = tittle.indexOf("#", start + 1);
        SpannableString ss = new SpannableString(tittle);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FFC56747"));
        ss.setSpan(span, start, end + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
