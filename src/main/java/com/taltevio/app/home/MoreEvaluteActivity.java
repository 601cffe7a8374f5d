/*
 * Shows the comments on one ware in a pull-to-refresh list and lets the user post a new comment.
 * onCreate reads the ware id, sets up the views and requests page 1. Every server reply comes back
 * through returnJsonResult: tag 1 carries a page of comments, and tag 2 carries the result of a
 * posted comment. The page field is shared by the pull handlers and the reply handler. Pulls move
 * it before the request is sent, and a failed load moves it back. A successful post sends a
 * "com.taltevio.refresh" broadcast and then reloads page 1, so the new comment is shown.
 */
package com.taltevio.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.GetAllComment;
import com.taltevio.app.home.adapt.EvaluteAdapt;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MoreEvaluteActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    PullToRefreshListView pullToRefreshListView;
    List<GetAllComment> getAllComments;
    EvaluteAdapt mEvaluadapt;
    /**
     * Page number of the next comment request. Pull-down sets it to 1, pull-up adds 1, and a
     * failed load takes 1 back off.
     */
    int page=1;
    /**
     * Read from the int extra "id", with 0 when the extra is absent, and sent as sellerWareId by
     * both requests.
     */
    int id;
    EditText et_content;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_evalute);
        initDate();
        initView();
    }

    private void initDate() {
        Intent intent=getIntent();
        id=intent.getIntExtra("id",0);
    }

    private void initView() {

        findViewById(R.id.tv_send).setOnClickListener(this);
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
        tv_titleitem.setText("商品评论");
        // The list has to exist before getAllComment runs, because the reply handler adds rows to
        // it and gives it to the adapter.
        getAllComments=new ArrayList<>();
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_list);
        et_content=(EditText)findViewById(R.id.et_content);
        setLoadOrRefresh();
        page=1;
        getAllComment();
    }
    private  void addComment(){
        MyPostUtil myPostUtil =MyUtils.creat();
        myPostUtil.pS("sellerWareId",String.valueOf(id));
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.pS("comment",et_content.getText().toString());
        // Only sellerWareId, token and comment carry values; the order id and all five grades are
        // sent as empty strings.
        myPostUtil.pS("orderId","");
        myPostUtil.pS("describeGrade","");

        myPostUtil.pS("wareGrade","");
        myPostUtil.pS("emsGrade","");
        myPostUtil.pS("serviceGrade","");
        myPostUtil.pS("shipGrade","");
        // Tag 2 sends the reply to the post branch of returnJsonResult instead of the list branch.
        myPostUtil.post(Constans.addComment,  this, 2, this, true);

    }


    /**
     * 获取商品评论
     */

    private void getAllComment() {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("sellerWareId", String.valueOf(id));
        myPostUtil.pS("page", String.valueOf(page));
        // Tag 1 sends the reply to the list branch, which reads the page field to decide whether
        // to replace or append.
        myPostUtil.post(Constans.getAllComment, this, 1, this, true);
    }
    public void setLoadOrRefresh() {

        // BOTH turns on pull-down for a reload from page 1 and pull-up for the next page.
        pullToRefreshListView
                .setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                        page = 1 ;
                        getAllComment();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase refreshView) {
                        // The page moves forward before the reply arrives. If page 3 fails to
                        // load, returnJsonResult sets it back to 2, so the next pull asks for 3
                        // again.
                        page++;
                        getAllComment();
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.tv_send:
                // TextUtils.isEmpty only checks length, so a comment made only of spaces still
                // gets posted.
                if(!TextUtils.isEmpty(et_content.getText().toString())){
                    addComment();
                }else{
                    ToastUtils.showCustomToast(this,"评论内容不能为空");
                }

                break;
        }
    }

    @Override
    public void returnJsonResult(String result, int tag) {
        if (tag == 1) {
            JSONObject result1 = JSON.parseObject(result);
            if (result1 != null && result1.getBoolean("state")) {
                List<GetAllComment> goodes = JSON.parseArray(result1.getString("rows"), GetAllComment.class);
                // Page 1 replaces the rows and later pages append to them, so a pull-down never
                // shows stale comments.
                if (page == 1) {
                    getAllComments.clear();
                }
                if (goodes != null && goodes.size() > 0) {
                    getAllComments.addAll(goodes);
                }
                // The adapter wraps getAllComments itself, so after the first success a
                // notifyDataSetChanged is enough to show the new rows.
                if (mEvaluadapt == null) {
                    mEvaluadapt = new EvaluteAdapt(this, getAllComments);
                    pullToRefreshListView.setAdapter(mEvaluadapt);
                } else {
                    mEvaluadapt.notifyDataSetChanged();
                }
            } else {
                // Page 1 is never taken below 1, so a failed first load still asks for page 1 next
                // time.
                if (page > 1)
                    page--;
                if (result1 != null)
                    ToastUtils.showCustomToast(this, result1.getString("msg"));
            }
            // This runs on success and failure alike, so the pull indicator always stops.
            if (pullToRefreshListView != null)
                pullToRefreshListView.onRefreshComplete();
        }
        else if(tag==2){
            JSONObject result1 = JSON.parseObject(result);
            if(null != result1 && result1.getBoolean("state")){
                // 广播刷新
                Intent intent = new Intent("com.taltevio.refresh");
                sendBroadcast(intent);
                // Page 1 is reloaded so the newly posted comment appears at the top of the list.
                page=1;
                getAllComment();
            }else{
                if (result1 != null)
                    ToastUtils.showCustomToast(MoreEvaluteActivity.this,result1.getString("msg"));
            }

        }
    }
}
