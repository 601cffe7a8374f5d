/*
 * Shows a pull-to-refresh list of system messages, loaded page by page from
 * Constans.getMessagesList with a GET request, and switches to an empty-state layout when nothing
 * is loaded. initUI sets up the adapter and refresh listeners, then requests page 1. A pull-down
 * resets pageIndex and sets isRefresh, so the reply replaces xiaoxiArray; a pull-up advances
 * pageIndex, so the reply is appended. returnJsonResult parses replies with flag 1 into the shared
 * xiaoxiArray, which MyAdater renders by position. Rows show only time and content, and have no
 * click handling.
 */
package com.taltevio.app.message.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseFramge;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XiTongFragment extends BaseFramge implements MyPostUtil.OnJsonResultListener, View.OnClickListener{

    private View mLayout;
    private PullToRefreshListView listView;
    RelativeLayout r_emty;
    /**
     * Next page to ask for. It is rolled back after a failed load, so a retry requests the same
     * page.
     */
    private int pageIndex = 1;
    private JSONArray xiaoxiArray=new JSONArray();
    private MyAdater myAdater;
    /**
     * Chooses replace or append for the next successful reply. It is true for the first load and
     * for pull-down.
     */
    private boolean isRefresh = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated once and then reused. It must be detached from its old parent
        // before it can be attached again, and the early return keeps the first request from being
        // sent twice.
        if (null != mLayout) {
            ViewGroup parent = (ViewGroup) mLayout.getParent();
            if (parent != null) {
                parent.removeView(mLayout);
            }
            return mLayout;
        } else {
            mLayout = inflater.inflate(R.layout.activity_system_message, container, false);
            initUI();
            return mLayout;

        }
    }


    private void initUI() {
        listView = (PullToRefreshListView)mLayout.findViewById(R.id.lv_xitongxiaoxi);
        r_emty = mLayout.findViewById(R.id.r_emty);
        listViewchushihua();
        shujuqingqiu();
    }

    /**
     * Uses creatGet and get rather than the POST calls of the interaction list. The reply comes
     * back with flag 1, after the caller has set pageIndex and isRefresh.
     */
    private void shujuqingqiu() {
        MyPostUtil util = MyUtils.creatGet();
        util.pS("token", SPUtils.getTK());
        util.pS("page",String.valueOf(pageIndex));
        util.pS("items", String.valueOf(2));
        util.get(Constans.getMessagesList, this, 1, getActivity(), true);
    }

    private void listViewchushihua() {
        myAdater = new MyAdater();
        listView.setAdapter(myAdater);
        //为listview设置加载模式 可下拉上提
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
                                          @Override
                                          public void onPullDownToRefresh(PullToRefreshBase refreshView) {//下拉刷新
                                              isRefresh = true;
                                              pageIndex = 1;
                                              shujuqingqiu();
                                          }

                                          @Override
                                          public void onPullUpToRefresh(PullToRefreshBase refreshView) {//上提加载更多
                                              isRefresh = false;
                                              // Example: with pages 1 and 2 shown, this requests
                                              // page 3; if that fails, returnJsonResult puts
                                              // pageIndex back to 2.
                                              pageIndex++;
                                              shujuqingqiu();
                                          }
                                      }


        );
    }


    @Override
    public void returnJsonResult(String json, int flag) {
        if(listView!=null)
            listView.onRefreshComplete();
        // An empty reply undoes a load-more step only for list requests, and never takes pageIndex
        // below 1.
        if(MyUtils.isEmptyString(json)){
            if (flag == 1 && pageIndex > 1) {
                pageIndex--;
            }
            ToastUtils.showCustomToast(getActivity(),"获取数据失败！");
            return ;
        }
        switch (flag) {
            case 1:
                try {
                    JSONObject obj=new JSONObject(json);
                    // A code of "10000" is the only success. Any other code shows the server's
                    // "msg" and undoes the page step, leaving the loaded rows as they are.
                    if (obj.getString("code").equals("10000")) {
                        JSONArray array=obj.getJSONArray("data");
                        // only a successful list response replaces the loaded messages
                        if(isRefresh){
                            xiaoxiArray=new JSONArray();
                        }
                        for(int i=0;i<array.length();i++){
                            xiaoxiArray.put(array.getJSONObject(i));
                        }
                        // Visibility depends on the whole list, so an empty later page keeps the
                        // loaded rows on screen.
                        myAdater.notifyDataSetChanged();
                        if(xiaoxiArray.length()>0){
                            r_emty.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }else{
                            r_emty.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }

                    } else {
                        ToastUtils.showCustomToast(getActivity(),obj.getString("msg"));
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }
                } catch (JSONException e) {
                    // On a parse error the loaded rows stay, the list is notified anyway, and
                    // pageIndex steps back.
                    e.printStackTrace();
                    myAdater.notifyDataSetChanged();
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                }
                break;


        }
    }


    @Override
    public void onClick(View v) {

    }


    /**
     * Adapter that reads xiaoxiArray by position. getCount follows the array, so every change to
     * the array must be followed by notifyDataSetChanged.
     */
    class MyAdater extends BaseAdapter {
        @Override
        public int getCount() {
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
            // Rows are reused when possible. The image, label and hidden button are reset on each
            // bind, so a reused row does not keep them from its previous message.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_message, null);
            }
            TextView content = MyUtils.getViewFromVH(convertView, R.id.tv_content);
            TextView tv_shijian= MyUtils.getViewFromVH(convertView, R.id.tv_shijian);
            TextView tv_chakan= MyUtils.getViewFromVH(convertView, R.id.tv_chakan);
            TextView tv_new= MyUtils.getViewFromVH(convertView, R.id.tv_new);
            ImageView iv= MyUtils.getViewFromVH(convertView, R.id.iv);
            iv.setImageResource(R.mipmap.xhd_xx);
            tv_chakan.setVisibility(View.GONE);
            tv_new.setText("新系统消息");
            // A missing field throws JSONException, which is only logged. Fields set before the
            // missing one keep their new text.
            try {
                tv_shijian.setText(MyUtils.formatTime(xiaoxiArray.getJSONObject(position).getString("sendTime")));
                content.setText(xiaoxiArray.getJSONObject(position).getString("content"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }


    private void biaojixiaoxi(String id){
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        util.pS("id", id);
        util.post(Constans.markRead, this, 2, getActivity(), true);
    }
}
