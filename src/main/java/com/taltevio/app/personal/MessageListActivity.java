/*
 * Message hub screen: it sends the user to login when no token is stored. Otherwise it fetches
 * per-category counts and latest titles for order, system and interaction messages and fills three
 * rows. Each row opens its list screen with request code 0; when that screen returns a non-null
 * Intent, onActivityResult fetches the counts again. returnJsonResult handles request type 1 and
 * applies the same rule to each category. A count of zero hides the badge and shows the no-message
 * text. Otherwise the badge shows the count, and the latest message's title replaces the text when
 * one is present.
 */
package com.taltevio.app.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {

    /**
     * ddshuliang and ddneirong are filled from the order keys, xt from the system keys and hd from
     * the interactive keys in returnJsonResult.
     */
    private TextView ddshuliang, ddneirong, hdshuliang, hdneirong, xtshuliang, xtneirong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        // Checked before initUI so no request is sent without a token; the return stops onCreate
        // after finish.
        if (TextUtils.isEmpty(SPUtils.getSValues("token"))) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        initUI();

    }

    private void initUI() {
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        findViewById(R.id.rl_wd_xiaoxidingdan).setOnClickListener(this);
        findViewById(R.id.rl_wd_xiaoxixitong).setOnClickListener(this);
        findViewById(R.id.rl_wd_xiaoxihudong).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_titleitem)).setText("消息");
        ddshuliang = findViewById(R.id.tv_wd_xiaoxi_dingdanshu);
        ddneirong = findViewById(R.id.tv_wd_xiaoxi_neirong);
        xtshuliang = findViewById(R.id.tv_wd_xiaoxi_xitongshu);
        xtneirong = findViewById(R.id.tv_wd_xiaoxi_xitongneirong);
        hdshuliang = findViewById(R.id.tv_wd_xiaoxi_hudongshu);
        hdneirong = findViewById(R.id.tv_wd_xiaoxi_hudongneirong);
        shujuqingqiu();
    }

    private void shujuqingqiu() {
        MyPostUtil creat = MyUtils.creat();
        creat.pS("token", SPUtils.getTK());
        // One request returns counts and latest messages for all three categories under
        // pageResult.
        creat.post(Constans.getMessageItems, this, 1, this, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ima_title_back:
                setResult(0, new Intent());
                finish();
                break;
            case R.id.rl_wd_xiaoxidingdan:
                // All three screens use request code 0, so returning from any of them can trigger
                // a reload in onActivityResult.
                startActivityForResult(new Intent(MessageListActivity.this, NewsActivity.class), 0);
                break;
            case R.id.rl_wd_xiaoxixitong:
                startActivityForResult(new Intent(MessageListActivity.this, SystemMessageActivity.class), 0);
                break;
            case R.id.rl_wd_xiaoxihudong:
                startActivityForResult(new Intent(MessageListActivity.this, InteractionMessageActivity.class), 0);
                break;

        }
    }

    @Override
    public void returnJsonResult(String result, int requestType) {
        // An empty reply only shows a toast; the rows keep whatever they showed before.
        if (MyUtils.isEmptyString(result)) {
            ToastUtils.showCustomToast(this, "获取数据失败！");
            return;
        }
        if (requestType == 1) {
            try {
                JSONObject obj = new JSONObject(result);
                if (obj.getBoolean("state")) {
                    JSONObject pageobject = obj.getJSONObject("pageResult");
                    // Counts arrive as strings and are parsed with Integer.valueOf before the
                    // comparison: "0" hides the badge and shows the no-message text, while "3"
                    // shows a badge reading 3.
                    if (Integer.valueOf(pageobject.getString("orderMsgNum")) == 0) {
                        ddshuliang.setVisibility(View.GONE);
                        ddneirong.setText("暂无最新消息");
                    } else {
                        ddshuliang.setVisibility(View.VISIBLE);
                        ddshuliang.setText(pageobject.getString("orderMsgNum"));
                        // The toString of a JSON null is "null", so both checks are needed before
                        // reading the title; when either check fails, the preview keeps its
                        // previous text.
                        if (!TextUtils.isEmpty(pageobject.get("orderMsg").toString())) {
                            if (!pageobject.get("orderMsg").toString().equals("null")) {
                                JSONObject object = pageobject.getJSONObject("orderMsg");
                                ddneirong.setText(object.getString("title"));
                            }
                        }

                    }
                    // Same rule for system messages.
                    if (Integer.valueOf(pageobject.getString("sysMsgNum")) == 0) {
                        xtshuliang.setVisibility(View.GONE);
                        xtneirong.setText("暂无最新消息");
                    } else {
                        xtshuliang.setVisibility(View.VISIBLE);
                        xtshuliang.setText(pageobject.getString("sysMsgNum"));
                        if (!TextUtils.isEmpty(pageobject.get("sysMsg").toString())) {
                            if (!pageobject.get("sysMsg").toString().equals("null")) {
                                xtneirong.setText(pageobject.getJSONObject("sysMsg").getString("title"));
                            }
                        }
                    }
                    // Same rule for interaction messages.
                    if (Integer.valueOf(pageobject.getString("interactiveMsgNum")) == 0) {
                        hdshuliang.setVisibility(View.GONE);
                        hdneirong.setText("暂无最新消息");
                    } else {
                        hdshuliang.setVisibility(View.VISIBLE);
                        hdshuliang.setText(pageobject.getString("interactiveMsgNum"));
                        if (!TextUtils.isEmpty(pageobject.get("interactiveMsg").toString())) {
                            if (!pageobject.get("interactiveMsg").toString().equals("null")) {
                                hdneirong.setText(pageobject.getJSONObject("interactiveMsg").getString("title"));
                            }
                        }
                    }

                } else {
                    // state false shows the server's msg and changes no row.
                    ToastUtils.showCustomToast(this, obj.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child closed without setResult, or with a null Intent, delivers null data and leaves
        // the counts unchanged.
        if (null != data) {
            if (requestCode == 0) {
                shujuqingqiu();
            }
        }
    }
}
