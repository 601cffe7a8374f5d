/*
 * Lets the user search salesmen by name and pick one, returning the choice to the caller through
 * setResult. The search box and the cancel/search label work together through hide(): any edit
 * hides the result list, and the label text itself decides what a tap on tv_soso does. Requests
 * built by getData come back through returnJsonResult, which appends rows to list and sets a new
 * adapter. Pull-down reloads page 1 and pull-up fetches the next page; a page shorter than
 * pageSize disables pull-up.
 */
package com.taltevio.app.store;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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

public class SeachKeeperActivity extends BaseActivity implements View.OnClickListener,
        MyPostUtil.OnJsonResultListener {
    EditText et_name;
    ImageView ima_title_back,iv_delete1;
    PullToRefreshListView mListView;
    private int peagNo = 1;
    /**
     * Up to 50 salesmen are requested per page.
     */
    private int pageSize = 50;
    List<UserBean> list = new ArrayList<UserBean>();
    TextView tv_soso;
    LoadAdapter loadAdapter;
    private ImageLoader imageLoder;//初始化图片加载类
    private DisplayImageOptions options;//设置图片显示类
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seach_keeper);
        initView();
    }

    private void initView() {
        tv_soso = (TextView) findViewById(R.id.tv_soso);
        // The screen starts in the cancel state, so tapping the label before typing closes the
        // screen.
        tv_soso.setText("取消");
        tv_soso.setOnClickListener(this);
        ima_title_back = (ImageView) findViewById(R.id.ima_title_back);
        // The back icon is hidden until results are shown; hide(true) reveals it.
        ima_title_back.setVisibility(View.GONE);
        ima_title_back.setOnClickListener(this);
        et_name = (EditText) findViewById(R.id.et_name);
        et_name.setOnClickListener(this);
        et_name.addTextChangedListener(mTextWatcher);
        iv_delete1=(ImageView)findViewById(R.id.iv_delete1);
        iv_delete1.setOnClickListener(this);
        mListView = (PullToRefreshListView) findViewById(R.id.lv);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                list.clear();
                if (loadAdapter != null) loadAdapter.notifyDataSetChanged();
                peagNo = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                peagNo++;
                getData();
            }
        });
        //初始化图片加载类
        imageLoder= ILUtil.getImageLoder();

        //图片解码选项
        options = ILUtil.getOptionsRound();


        // Initial load with an empty salesName, run once when the screen is created.
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.tv_soso:
                String content=tv_soso.getText().toString();
                // The action depends on the current label: cancel closes the screen, search
                // validates the input and loads page 1.
                if (content.equals("取消")){
                    finish();
                }else {
                    if (TextUtils.isEmpty(et_name.getText().toString())){
                        ToastUtils.showCustomToast(SeachKeeperActivity.this,"搜索内容不能为空");
                        return;
                    }else {
                        // Switches to the result view before the list is cleared and page 1 is
                        // requested.
                        hide(true);
                        list.clear();
                        if (loadAdapter != null) loadAdapter.notifyDataSetChanged();
                        peagNo = 1;
                        getData();
                    }
                }
                break;
            case R.id.iv_delete1:
                // Clearing the text also fires the watcher, and hide(false) then shows the cancel
                // label because the box is empty.
                et_name.setText("");
                hide(false);
                break;
        }
    }

    public void getData() {
        MyPostUtil mu = MyUtils.creatGet();
        mu.pS("token", SPUtils.getTK());
        mu.pS("page", String.valueOf(peagNo));
        mu.pS("rows", String.valueOf(pageSize));
        if (!TextUtils.isEmpty(et_name.getText().toString()))
            mu.pS("salesName", String.valueOf(et_name.getText().toString()));
        else
            mu.pS("salesName", "");
        mu.pS("type", "1");
        mu.get(Constans.getAllSalesMan, this, 1, SeachKeeperActivity.this,true);
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit hides the results and refreshes the label, so results never stay visible
            // for text that was not searched.
            hide(false);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    // true: 显示结果列表；false: 编辑状态，按输入内容切换“搜索”/“取消”
    private void hide(boolean o) {
        // true shows the results with the back icon. false hides the list, and the label shows
        // search when text is present or cancel when the box is empty.
        if (o) {
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
            mListView.setVisibility(View.VISIBLE);
            ima_title_back.setVisibility(View.VISIBLE);
            tv_soso.setVisibility(View.GONE);
            iv_delete1.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(et_name.getText().toString())){
                iv_delete1.setVisibility(View.VISIBLE);
                tv_soso.setVisibility(View.VISIBLE);
                tv_soso.setText("搜索");
                ima_title_back.setVisibility(View.GONE);
            }else {
                iv_delete1.setVisibility(View.GONE);
                tv_soso.setVisibility(View.VISIBLE);
                tv_soso.setText("取消");
                ima_title_back.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void returnJsonResult(String s, int requestCode) {
        if(mListView!=null)
        mListView.onRefreshComplete();
        // An empty response is treated as a failure: the page is stepped back and a toast is
        // shown.
        if (MyUtils.isEmptyString(s)) {
            if (peagNo > 1) peagNo--;
            ToastUtils.showCustomToast(SeachKeeperActivity.this,"获取数据失败");
        } else {
            if (requestCode == 1) {
                UserResultKeeperDataNew urkdn = JSON.parseObject(s, UserResultKeeperDataNew.class);
                if (urkdn.getCode().equals("10000")) {
                    // Rows are only appended here. Page-1 reloads depend on the caller having
                    // cleared list before the request.
                    list.addAll(urkdn.getData().getRows());
                    // A new adapter is set on every successful page instead of notifying the
                    // existing one.
                    loadAdapter = new LoadAdapter();
                    mListView.setAdapter(loadAdapter);
                }else {
                    if (peagNo > 1) peagNo--;
                    if (loadAdapter != null)
                        loadAdapter.notifyDataSetChanged();
                }

                // Example: with pageSize 50, a 12-row page ends paging. peagNo is reset and
                // pull-up is disabled until a pull-down or a search restores BOTH. The null check
                // skips this step when data is absent.
                if (urkdn.getData() != null && pageSize > urkdn.getData().getRows().size()) {
                    peagNo = 1;
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        }
    }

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
            // A fresh row is inflated on every call; convertView is not reused.
            View view = getLayoutInflater().inflate(R.layout.item_user, null);
            CircleImageView picture = (CircleImageView) MyUtils.getViewFromVH(view, R.id.iv_mine_head);
            TextView name = (TextView) MyUtils.getViewFromVH(view, R.id.tv_people);
            TextView tel = (TextView) MyUtils.getViewFromVH(view, R.id.tv_tel);
            final UserBean userBean = list.get(position);
            imageLoder.displayImage(MyUtils.getImage(userBean.getPic()), picture, options);
            name.setText(userBean.getSalesName());
            tel.setText(userBean.getPhone());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The caller receives the salesman's id and salesName, the name under the key
                    // "nickname", with RESULT_OK.
                    intent.putExtra("id", userBean.getId());
                    intent.putExtra("nickname", userBean.getSalesName());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            return view;
        }
    }
}
