/*
 * Lists users from the share-user endpoint, filtered by a typed sales name, and returns the tapped
 * entry's id and sales name to the calling activity as a result. Unlike a plain search, the first
 * page loads as soon as the screen opens, with an empty name and type "2". Typing routes through
 * mTextWatcher to hide(false), which hides the list and sets tv_soso to search or cancel. A search
 * resets paging and calls getData. returnJsonResult appends each page to the shared list that
 * LoadAdapter renders, and pull-down and pull-up on mListView reload the first page or load the
 * next one.
 */
package com.taltevio.app.store;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.UserBean;
import com.taltevio.app.bean.UserResultKeeperDataNew;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.CircleImageView;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索首要店主
 */
public class SeachShopSuperKeeperActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {

    TextView tv_soso;
    EditText et_name;
    ImageView iv_delete1;
    ImageView ima_title_back;
    PullToRefreshListView mListView;
    LoadAdapter loadAdapter;


    // 分页加载
    private int peagNo = 1;
    /**
     * Rows requested per page. A reply shorter than this ends pull-up loading.
     */
    private int pageSize = 50;
    /**
     * Accumulated entries from every loaded page. Both the refresh handlers and returnJsonResult
     * change it, and LoadAdapter reads it.
     */
    List<UserBean> list = new ArrayList<>();

    private ImageLoader imageLoder;
    private DisplayImageOptions options;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seach_shop_super_keeper);

        initView();

    }


    private void initView() {

        tv_soso = (TextView) findViewById(R.id.tv_soso);
        tv_soso.setText("取消");
        tv_soso.setOnClickListener(this);

        ima_title_back = (ImageView) findViewById(R.id.ima_title_back);
        ima_title_back.setVisibility(View.GONE);
        ima_title_back.setOnClickListener(this);

        et_name = (EditText) findViewById(R.id.et_name);
        et_name.setOnClickListener(this);
        et_name.addTextChangedListener(mTextWatcher);

        iv_delete1 = (ImageView) findViewById(R.id.iv_delete1);
        iv_delete1.setOnClickListener(this);

        mListView = (PullToRefreshListView) findViewById(R.id.lv);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Restores BOTH mode so pull-up works again after a short page had limited the
                // list to pull-down, then restarts from page 1.
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                list.clear();
                // The adapter is told about the cleared list at once, rather than keeping the old
                // rows until the reply arrives.
                if (loadAdapter != null) loadAdapter.notifyDataSetChanged();
                peagNo = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is advanced before fetching. returnJsonResult reverts it if the request
                // fails.
                peagNo = peagNo + 1;
                getData();
            }
        });

        imageLoder = ILUtil.getImageLoder();
        options = ILUtil.getOptionsRound();

        // The first page is requested on open, and since the box is still empty the request
        // carries an empty salesName.
        getData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.tv_soso:
                // The label that hide last set decides whether this button closes the screen or
                // runs a search.
                if (tv_soso.getText().toString().equals("取消")) {
                    finish();
                } else {
                    if (TextUtils.isEmpty(et_name.getText().toString())) {
                        ToastUtils.showCustomToast(SeachShopSuperKeeperActivity.this, "搜索内容不能为空");
                        return;
                    }
                    // Results are shown and the search controls hidden before the first page of
                    // the new query is fetched.
                    hide(true);
                    list.clear();
                    if (loadAdapter != null) loadAdapter.notifyDataSetChanged();
                    peagNo = 1;
                    getData();
                }
                break;
            case R.id.iv_delete1:
                // Setting empty text fires mTextWatcher as well. Both paths end with the list
                // hidden and tv_soso labelled 取消.
                et_name.setText("");
                hide(false);
                break;
        }
    }


    /**
     * Builds a GET with the token, page, page size, salesName and type "2", using request code 1
     * so returnJsonResult handles the reply.
     */
    public void getData() {
        MyPostUtil mPost = MyUtils.creatGet();
        mPost.pS("token", SPUtils.getTK());
        mPost.pS("page", String.valueOf(peagNo));
        mPost.pS("rows", String.valueOf(pageSize));
        // salesName is always sent. An empty box sends an empty value, which is how the opening
        // request asks without a name filter.
        if(!TextUtils.isEmpty(et_name.getText().toString())){
            mPost.pS("salesName", String.valueOf(et_name.getText().toString()));
        }else {
            mPost.pS("salesName", "");
        }

        mPost.pS("type", "2");
        mPost.get(Constans.getAllShareUser, SeachShopSuperKeeperActivity.this, 1, SeachShopSuperKeeperActivity.this, true);


    }

    /**
     * true shows results and the back arrow and hides the search button and clear icon. false
     * hides the list and, depending on whether the box has text, shows 搜索 with the clear icon or
     * 取消 without it.
     */
    private void hide(boolean b) {
        if (b) {
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
            mListView.setVisibility(View.VISIBLE);
            ima_title_back.setVisibility(View.VISIBLE);
            tv_soso.setVisibility(View.GONE);
            iv_delete1.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(et_name.getText().toString())) {
                iv_delete1.setVisibility(View.VISIBLE);
                tv_soso.setVisibility(View.VISIBLE);
                tv_soso.setText("搜索");
                ima_title_back.setVisibility(View.GONE);
            } else {
                iv_delete1.setVisibility(View.GONE);
                tv_soso.setVisibility(View.VISIBLE);
                tv_soso.setText("取消");
                ima_title_back.setVisibility(View.GONE);
            }
        }
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each keystroke hides the current results until search is pressed again. This
            // includes the list loaded on open.
            hide(false);
        }

        @Override
        public void afterTextChanged(Editable et) {
        }
    };


    @Override
    public void returnJsonResult(String jsonString, int requestCode) {
        if (mListView != null) {
            // The refresh indicator is ended whatever the outcome, before the reply is checked.
            mListView.onRefreshComplete();
        }
        if (MyUtils.isEmptyString(jsonString)) {
            // On an empty reply the pull-up increment is undone, but page 1 stays at 1.
            if (peagNo > 1) peagNo--;
            ToastUtils.showCustomToast(SeachShopSuperKeeperActivity.this, "获取数据失败");
            return;
        }
        if (requestCode == 1) {
            UserResultKeeperDataNew urd = JSON.parseObject(jsonString, UserResultKeeperDataNew.class);

            // Rows are added only when the code equals "10000", and each success attaches a new
            // adapter over the same list.
            if (urd.getCode().equals("10000")) {
                list.addAll(urd.getData().getRows());
                loadAdapter = new LoadAdapter();
                mListView.setAdapter(loadAdapter);
            } else {
                // On any other code the page step is undone and the existing rows are redrawn.
                if (peagNo > 1) peagNo--;
                if (loadAdapter != null) loadAdapter.notifyDataSetChanged();
            }
            // A page shorter than pageSize is taken as the end. For example, 50 requested and 7
            // returned resets peagNo to 1 and leaves only pull-down enabled. This also applies
            // after a non-success code that still carries data.
            if (urd.getData() != null && pageSize > urd.getData().getRows().size()) {
                peagNo = 1;
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }


    /**
     * Draws the rows of the activity's list. Its count and items are read live from that list.
     */
    public class LoadAdapter extends BaseAdapter {

        @Override
        public int getCount() {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            View sView = getLayoutInflater().inflate(R.layout.item_user, null);

            CircleImageView iv_mine_head = (CircleImageView) MyUtils.getViewFromVH(sView, R.id.iv_mine_head);
            TextView tv_people = (TextView) MyUtils.getViewFromVH(sView, R.id.tv_people);
            TextView tv_tel = (TextView) MyUtils.getViewFromVH(sView, R.id.tv_tel);

            final UserBean userBean = list.get(position);
            imageLoder.displayImage(MyUtils.getImage(userBean.getPic()), iv_mine_head, options);
            // The row shows salesName and phone, unlike the plain user search, which shows
            // nickname and userPhone.
            tv_people.setText(userBean.getSalesName());
            tv_tel.setText(userBean.getPhone());

            // A tap returns the entry's id under "id" and its salesName under the "nickname" key
            // with RESULT_OK, then closes the screen.
            sView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.putExtra("id", userBean.getId());
                    i.putExtra("nickname", userBean.getSalesName());
                    setResult(RESULT_OK, i);
                    finish();
                }
            });

            return sView;
        }
    }

}
