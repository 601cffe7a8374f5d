/*
 * Lets the user search users by phone number, page through the results and hand the tapped user
 * back to the calling activity as a result. Typing in et_name runs through mTextWatcher to
 * hide(false), which hides any old results and sets tv_soso to either search or cancel. Pressing
 * search calls hide(true), clears list, resets peagNo to 1 and calls getData. Replies arrive in
 * returnJsonResult, which appends rows to the shared list that LoadAdapter draws. Pull gestures on
 * mListView fetch further pages through the same getData path, and nothing is fetched until the
 * first search.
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
import com.taltevio.app.bean.UserResultData;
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
 * 搜索用户页面
 */
public class SeachShopKeeperActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {

    TextView tv_soso;
    EditText et_name;
    ImageView iv_delete1;
    ImageView ima_title_back;
    PullToRefreshListView mListView;
    LoadAdapter loadAdapter;


    // 分页加载
    private int peagNo = 1;
    /**
     * Sent as "rows". A reply holding fewer rows than this is treated as the last page.
     */
    private int pageSize = 50;
    /**
     * Rows gathered across all loaded pages, shared by the refresh handlers, returnJsonResult and
     * LoadAdapter. It is cleared before every page-1 request.
     */
    List<UserBean> list = new ArrayList<>();

    private ImageLoader imageLoder;
    private DisplayImageOptions options;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seach_shop_keeper);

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
                // Pull-down restarts at page 1 and sets BOTH mode again, which brings back the
                // pull-up that returnJsonResult switches off after a short page.
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                list.clear();
                // Notifying right after clearing keeps the list view from showing the old row
                // count while the new request is in flight.
                if (loadAdapter != null) loadAdapter.notifyDataSetChanged();
                peagNo = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is raised before the request so getData asks for the next page.
                // returnJsonResult undoes this if the request fails.
                peagNo = peagNo + 1;
                getData();
            }
        });

        imageLoder = ILUtil.getImageLoder();
        options = ILUtil.getOptionsRound();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.tv_soso:
                // tv_soso serves as both cancel and search, and the label that hide last set
                // decides which action runs.
                if (tv_soso.getText().toString().equals("取消")) {
                    finish();
                } else {
                    if (TextUtils.isEmpty(et_name.getText().toString())) {
                        ToastUtils.showCustomToast(SeachShopKeeperActivity.this, "搜索内容不能为空");
                        return;
                    }

                    // Results mode: the list and back arrow are shown, and the search button and
                    // clear icon are hidden.
                    hide(true);
                    list.clear();
                    if (loadAdapter != null) loadAdapter.notifyDataSetChanged();
                    peagNo = 1;
                    getData();
                }
                break;
            case R.id.iv_delete1:
                // Clearing the text also fires mTextWatcher, so hide(false) runs there as well.
                // The end state is the list hidden, no clear icon and tv_soso labelled 取消.
                et_name.setText("");
                hide(false);
                break;
        }
    }


    /**
     * Sends the stored token, the current page, the page size and the box text as "phone" in a GET
     * request. Request code 1 is the value returnJsonResult checks, and this activity receives the
     * reply as listener.
     */
    public void getData() {
        MyPostUtil mPost = MyUtils.creatGet();
        mPost.pS("token", SPUtils.getTK());
        mPost.pS("page", String.valueOf(peagNo));
        mPost.pS("rows", String.valueOf(pageSize));
        mPost.pS("phone", String.valueOf(et_name.getText().toString()));
        mPost.get(Constans.getUserList, SeachShopKeeperActivity.this, 1, SeachShopKeeperActivity.this, true);
    }

    /**
     * true switches to results mode. false switches to editing mode: the list is hidden, and
     * tv_soso reads 搜索 with the clear icon shown when there is text, or 取消 with the icon hidden
     * when the box is empty.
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
            // Any edit hides the current results, so they never sit under a changed query until
            // search is pressed again.
            hide(false);
        }

        @Override
        public void afterTextChanged(Editable et) {
        }
    };


    @Override
    public void returnJsonResult(String jsonString, int requestCode) {
        if (mListView != null) {
            // The refresh spinner is stopped first, on every outcome, so a failed load does not
            // leave it spinning.
            mListView.onRefreshComplete();
        }
        if (MyUtils.isEmptyString(jsonString)) {
            // On an empty reply the pull-up increment is undone so the same page is requested next
            // time. Page 1 is never lowered below 1.
            if (peagNo > 1) peagNo--;
            ToastUtils.showCustomToast(SeachShopKeeperActivity.this, "获取数据失败");
            return;
        }
        if (requestCode == 1) {
            UserResultData urd = JSON.parseObject(jsonString, UserResultData.class);

            // Only code "10000" counts as success. Its rows are appended to list, and a new
            // adapter over list is attached.
            if (urd.getCode().equals("10000")) {
                list.addAll(urd.getData().getRows());
                loadAdapter = new LoadAdapter();
                mListView.setAdapter(loadAdapter);
            } else {
                // On a non-success code the page step is rolled back and the view is refreshed
                // with the rows it already has.
                if (peagNo > 1) peagNo--;
                if (loadAdapter != null) loadAdapter.notifyDataSetChanged();
            }
            // This runs whether or not the code was a success, as long as data is present. For
            // example, with a page size of 50 and 12 rows returned, peagNo goes back to 1 and the
            // mode becomes PULL_FROM_START, so only pull-down to reload remains.
            if (urd.getData() != null && pageSize > urd.getData().getRows().size()) {
                peagNo = 1;
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }


    /**
     * Reads directly from the activity's list, so its count follows list whenever
     * notifyDataSetChanged is called.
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
            // The row shows the avatar from pic, the nickname as name and userPhone as the number.
            imageLoder.displayImage(MyUtils.getImage(userBean.getPic()), iv_mine_head, options);
            tv_people.setText(userBean.getNickname());
            tv_tel.setText(userBean.getUserPhone());

            // Tapping a row returns userId under "id" and nickname under "nickname" with
            // RESULT_OK, then closes the screen.
            sView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.putExtra("id", userBean.getUserId());
                    i.putExtra("nickname", userBean.getNickname());
                    setResult(RESULT_OK, i);
                    finish();
                }
            });

            return sView;
        }
    }

}
