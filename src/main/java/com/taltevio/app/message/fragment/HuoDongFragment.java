/*
 * Shows a pull-to-refresh list of interaction messages, loaded page by page from
 * Constans.getMessagesList, and switches to an empty-state layout when nothing is loaded. initUI
 * sets up the adapter and refresh listeners, then requests the first page. A pull-down resets
 * pageIndex to 1 and sets isRefresh, so the reply replaces xiaoxiArray; a pull-up advances
 * pageIndex, so the reply is appended. returnJsonResult fills the shared xiaoxiArray, which
 * MyAdater reads by position. Tapping a row opens one of two screens based on msgType, then posts
 * a mark-read request tagged with flag 2, whose reply body is not parsed.
 */
package com.taltevio.app.message.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseFramge;
import com.taltevio.app.huati.GeRenHuaTi;
import com.taltevio.app.huati.JuTihuaTi;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuoDongFragment extends BaseFramge implements MyPostUtil.OnJsonResultListener, View.OnClickListener{

    private View mLayout;
    private PullToRefreshListView listView;
    RelativeLayout r_emty;
    /**
     * Next page to request, starting at 1. A failed load steps it back, so the next pull-up asks
     * for the same page again.
     */
    private int pageIndex = 1;
    private ImageLoader imageLoder;
    private DisplayImageOptions options;
    /**
     * All loaded rows in display order. A refresh replaces it, a load-more appends to it, and
     * MyAdater reads from it by position.
     */
    private JSONArray xiaoxiArray=new JSONArray();
    private MyAdater myAdater;
    /**
     * True for the first load and for pull-down, false for pull-up. It decides whether a
     * successful reply replaces xiaoxiArray or extends it.
     */
    private boolean isRefresh = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated layout is kept across view recreations. It is detached from its old parent
        // first, because Android throws when a view that already has a parent is added to another
        // container. The early return also keeps initUI, and its first request, from running
        // again.
        if (null != mLayout) {
            ViewGroup parent = (ViewGroup) mLayout.getParent();
            if (parent != null) {
                parent.removeView(mLayout);
            }
            return mLayout;
        } else {
            mLayout = inflater.inflate(R.layout.activity_interaction_message, container, false);

            initUI();
            imageLoder = ILUtil.getImageLoder();

            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.moren) // resource or drawable
                    .showImageForEmptyUri(R.mipmap.moren) // resource or drawable
                    .showImageOnFail(R.mipmap.moren) // resource or drawable
                    .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();

            return mLayout;

        }
    }


    private void initUI() {
        listView = (PullToRefreshListView)mLayout.findViewById(R.id.lv_hudongxiaoxi);
        r_emty = mLayout.findViewById(R.id.r_emty);
        // The adapter and refresh listeners are set before the first request, so the reply has an
        // adapter to notify.
        listViewchushihua();
        shujuqingqiu();


    }

    /**
     * Requests the current pageIndex with the saved token, and the reply comes back with flag 1.
     * Callers must set pageIndex and isRefresh first, because the reply handler reads both.
     */
    private void shujuqingqiu() {
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        util.pS("page",String.valueOf(pageIndex));
        util.pS("items", String.valueOf(3));
        util.post(Constans.getMessagesList, this, 1, getActivity(), true);
    }

    private void listViewchushihua() {
        myAdater = new MyAdater();
        listView.setAdapter(myAdater);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        //为listview设置加载模式 可下拉上提
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
                                          @Override
                                          public void onPullDownToRefresh(PullToRefreshBase refreshView) {//下拉刷新
                                              isRefresh = true;
                                              // Restarting at page 1 with isRefresh set makes the
                                              // reply replace everything loaded so far.
                                              pageIndex = 1;
                                              shujuqingqiu();
                                          }

                                          @Override
                                          public void onPullUpToRefresh(PullToRefreshBase refreshView) {//上提加载更多
                                              isRefresh = false;
                                              // Example: with pages 1 and 2 loaded, this asks for
                                              // page 3, and a successful reply is appended after
                                              // the existing rows.
                                              pageIndex++;
                                              shujuqingqiu();
                                          }
                                      }


        );
    }


    @Override
    public void returnJsonResult(String json, int flag) {
        // This stops the pull indicator for every reply, including empty and mark-read replies.
        if(listView!=null)
            listView.onRefreshComplete();
        // An empty reply counts as a failure. For a list request the page counter steps back: a
        // failed page 3 leaves pageIndex at 2, so the next pull-up asks for 3 again. The counter
        // never goes below 1.
        if(MyUtils.isEmptyString(json)){
            if (flag == 1 && pageIndex > 1) {
                pageIndex--;
            }
            ToastUtils.showCustomToast(getActivity(),"获取数据失败！");
            return ;
        }
        // Only flag 1, the list request, is parsed. A mark-read reply with flag 2 matches no case.
        switch (flag) {
            case 1:
                try {
                    JSONObject obj=new JSONObject(json);
                    // A code of "10000" means success. Any other code shows the server's "msg" and
                    // leaves the loaded messages as they are.
                    if (obj.getString("code").equals("10000")) {
                        JSONArray array=obj.getJSONArray("data");
                        // only a successful list response replaces the loaded messages
                        if(isRefresh){
                            xiaoxiArray=new JSONArray();
                        }
                        // Each object of the page is added after the existing rows, so pages stay
                        // in request order.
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
                    e.printStackTrace();
                    // A malformed reply leaves xiaoxiArray unchanged but still notifies the list
                    // and undoes the page step.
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
     * Adapter over the shared xiaoxiArray. Its count follows the array, so every change to the
     * array must be followed by notifyDataSetChanged.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are reused when possible. The image, label, hidden button and click listener
            // are set again below, so a reused row does not keep them from its previous message.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_message, null);
            }
            TextView content = MyUtils.getViewFromVH(convertView, R.id.tv_content);
            TextView tv_shijian= MyUtils.getViewFromVH(convertView, R.id.tv_shijian);
            TextView tv_chakan= MyUtils.getViewFromVH(convertView, R.id.tv_chakan);
            TextView tv_new= MyUtils.getViewFromVH(convertView, R.id.tv_new);
            ImageView iv= MyUtils.getViewFromVH(convertView, R.id.iv);
            iv.setImageResource(R.mipmap.hudong_xx);
            tv_chakan.setVisibility(View.GONE);
            tv_new.setText("互动消息");
            try {
                tv_shijian.setText(MyUtils.formatTime(xiaoxiArray.getJSONObject(position).getString("sendTime")));
                content.setText(xiaoxiArray.getJSONObject(position).getString("content"));
                // An isRead of "0" marks the message as unread and selects the first pair of
                // colors; any other value selects the read colors.
                if(xiaoxiArray.getJSONObject(position).getString("isRead").equals("0")){
                    tv_new.setTextColor(Color.parseColor("#FF12141B"));
                    content.setTextColor(Color.parseColor("#FF515257"));
                }else{
                    tv_new.setTextColor(Color.parseColor("#FF9B9B9B"));
                    content.setTextColor(Color.parseColor("#FF9B9B9B"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The listener is replaced on each bind, so the captured position always points to the
            // message now shown in this row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A msgType of "9" opens GeRenHuaTi with the message's mark passed as
                        // "useId". Every other type opens JuTihuaTi with mark passed as "huatiId".
                        if(xiaoxiArray.getJSONObject(position).getString("msgType").equals("9")){
                            Intent i=new Intent(getActivity(),GeRenHuaTi.class);
                            i.putExtra("useId",xiaoxiArray.getJSONObject(position).getString("mark"));
                            startActivity(i);
                        }else{
                            Intent i=new Intent(getActivity(),JuTihuaTi.class);
                            i.putExtra("huatiId",xiaoxiArray.getJSONObject(position).getString("mark"));
                            startActivity(i);
                        }
                        // The mark-read request is sent after the screen is started. The local
                        // isRead value is not changed here, so the row's colors change only when a
                        // later list reload brings the new value.
                        biaojixiaoxi(xiaoxiArray.getJSONObject(position).getString("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
            return convertView;
        }
    }


    /**
     * Posts the message id to Constans.markRead with flag 2. returnJsonResult handles that reply
     * only by stopping the refresh indicator and showing the toast if the reply is empty.
     */
    private void biaojixiaoxi(String id){
        MyPostUtil util = MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        util.pS("id", id);
        util.post(Constans.markRead, this, 2, getActivity(), true);
    }
}
