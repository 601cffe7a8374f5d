/*
 * Shows the user's system messages in a pull-to-refresh list that loads in both directions.
 * Pulling down resets to page 1 and replaces the list; pulling up asks for the next page and
 * appends it, and each request asks for two items. Replies arrive in returnJsonResult, where
 * isRefresh chooses between replacing and appending, and a failed pull-up steps pageIndex back so
 * the same page is asked for again. Both the title back icon and the hardware back key return
 * RESULT_CANCELED.
 */
package com.taltevio.app.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {


    //listView
    private PullToRefreshListView listView;
    private MyAdater myAdater;
    //下拉刷新的页数
    private int pageIndex=1;
    //暂无内容提示
    RelativeLayout r_emty;
    //系统消息内容
    private JSONArray xiaoxiArray=new JSONArray();
    //刷新判断
    private boolean isRefresh=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        initUI();
    }

    private void initUI() {
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        TextView tv = findViewById(R.id.tv_titleitem);
        tv.setText("系统消息");
        listView=findViewById(R.id.lv_xitongxiaoxi);
        //数据为空显示的界面
        r_emty= findViewById(R.id.r_emty);
        // The list and its adapter are set up before the first page is requested, so the reply has
        // an adapter to notify.
        listViewchushihua();
        shujuqingqiu();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back://返回
                this.setResult(RESULT_CANCELED, new Intent());
                finish();
                break;
        }
    }

    //点击手机返回按钮触发的事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets RESULT_CANCELED before finishing, the same result the title back icon gives.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.setResult(RESULT_CANCELED, new Intent());
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    //数据请求
    private void shujuqingqiu() {
        // Sends token, the current pageIndex and an items value of 2, with tag 1 so the reply goes
        // to the message case.
        MyPostUtil util= MyUtils.creat();
        util.pS("token",SPUtils.getTK());
        util.pS("page",String.valueOf(pageIndex));
        util.pS("items",String.valueOf(2));
        util.post(Constans.getMessagesList,this,1,this,true);
    }
    //listview初始化
    private void listViewchushihua() {
        myAdater=new MyAdater();
        listView.setAdapter(myAdater);
        // BOTH enables pull-down and pull-up; each callback sets isRefresh before its request so
        // the reply knows whether to replace or append.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                isRefresh=true;
                pageIndex=1;
                shujuqingqiu();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                isRefresh=false;
                //刷新
                pageIndex+=1;
                //请求新的数据
                shujuqingqiu();
            }
        });
    }

    @Override
    public void returnJsonResult(String json, int tag) {
        // An empty reply shows a toast and ends the refresh. The list is not touched, and a failed
        // pull-up steps pageIndex back.
        if (MyUtils.isEmptyString(json)) {
            if(listView!=null) {
                listView.onRefreshComplete();
            }
            if (tag == 1 && !isRefresh) {
                pageIndex -= 1;
            }
            ToastUtils.showCustomToast(SystemMessageActivity.this,"获取数据失败！");
            return;
        }
        //当下拉刷新数据全部获取过来后listView可以滚动
        if(listView!=null) {
            listView.onRefreshComplete();
        }
        // On a refresh the old messages are dropped before the reply is parsed, for any tag and
        // whatever state the reply holds.
        if (isRefresh) {
            //改为刷新模式清楚原来的数据
            xiaoxiArray=new JSONArray();
            myAdater.notifyDataSetChanged();
        }
        switch (tag) {
            case 1:
                //获取消息
                try {
                    JSONObject object=new JSONObject(json);
                    //返回true的时候
                    if(object.getBoolean("state")){
                        //获取pageResult的值
                        JSONObject object2=object.getJSONObject("pageResult");
                        JSONArray array=object2.getJSONArray("data");
                        // Each page is appended; with two items per page, a pull-up after page 1
                        // takes the list from 2 to 4 messages.
                        for(int i=0;i<array.length();i++){
                            xiaoxiArray.put(array.getJSONObject(i));
                        }
                        //有数据
                        if(xiaoxiArray.length()>0){
                            r_emty.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            myAdater.notifyDataSetChanged();
                        }else{
                            //没有数据
                            r_emty.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }else{
                        //false 时
                        ToastUtils.showCustomToast(SystemMessageActivity.this,object.getString("msg"));
                        // A refused pull-up rolls pageIndex back, so the next pull-up asks for the
                        // same page again.
                        if (!isRefresh) {
                            pageIndex -= 1;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showCustomToast(SystemMessageActivity.this,"获取数据失败！");
                    if (!isRefresh) {
                        pageIndex -= 1;
                    }
                }
                return;
            // Mark-read replies change nothing on screen.
            case 2:
                //标记已读
                return;
        }

    }
    //标记为已读
    private void biaojixiaoxi(String id) {
        // Posts the message id with tag 2; returnJsonResult ignores that reply.
        MyPostUtil util= MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        util.pS("id",id);
        util.post(Constans.markRead, SystemMessageActivity.this, 2, this, true);
    }

    //adapter
    class MyAdater extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows xiaoxiArray, so replacing the array and notifying empties the
            // list.
            return xiaoxiArray.length();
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
            // Rows are reused when the list passes one back, so every field is set again for each
            // position.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_message, null);
            }
            TextView tv_neirong = MyUtils.getViewFromVH(convertView, R.id.tv_content);
            TextView tv_shijian = MyUtils.getViewFromVH(convertView, R.id.tv_shijian);
            TextView tv_chakan = MyUtils.getViewFromVH(convertView, R.id.tv_chakan);
            TextView tv_new = MyUtils.getViewFromVH(convertView, R.id.tv_new);
            ImageView iv_xiaoxi = MyUtils.getViewFromVH(convertView, R.id.iv);
            iv_xiaoxi.setImageResource(R.mipmap.xhd_xx);
            //已读和未读
            tv_chakan.setVisibility(View.GONE);
            tv_new.setText("新系统消息");
            try {
                // sendTime is passed through MyUtils.formatTime; a row missing sendTime or content
                // only logs the exception.
                tv_shijian.setText(MyUtils.formatTime(xiaoxiArray.getJSONObject(position).getString("sendTime")));
                tv_neirong.setText(xiaoxiArray.getJSONObject(position).getString("content"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

}
