/*
 * Shows a paged, pull-to-refresh list of interaction messages and opens a topic screen when a row
 * is tapped. shujuqingqiu posts a list request as type 1. returnJsonResult then replaces or
 * extends xiaoxiArray according to isRefresh and switches between the list and the empty view, and
 * the inner adapter reads that array by position. pageIndex is advanced before a pull-up request
 * and stepped back when that request fails or returns no rows, so the next pull-up asks for the
 * same page again. Tapping a row starts the target screen and then posts a mark-read request as
 * type 2.
 */
package com.taltevio.app.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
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

public class InteractionMessageActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {

    private PullToRefreshListView listView;
    private MyAdater myAdater;
    /**
     * Page sent with each list request, starting at 1. Pull-down resets it and pull-up advances it
     * before sending, so every failed or empty pull-up must step it back.
     */
    private int pageIndex = 1;
    private JSONArray xiaoxiArray = new JSONArray();
    /**
     * True for the first load and for pull-down, false for pull-up. returnJsonResult uses it to
     * choose between replacing and appending, and to decide whether to undo a page increment.
     */
    private boolean isRefresh = true;
    private ImageLoader imageLoder;
    private DisplayImageOptions options;
    RelativeLayout r_emty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interaction_message);
        initUI();
        imageLoder = ILUtil.getImageLoder();
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.moren)
                .showImageForEmptyUri(R.mipmap.moren).showImageOnFail(R.mipmap.moren).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    private void initUI() {
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_titleitem)).setText("互动消息");
        listView = findViewById(R.id.lv_hudongxiaoxi);
        r_emty=findViewById(R.id.r_emty);
        // The adapter is attached before the first request because returnJsonResult calls
        // notifyDataSetChanged on it.
        listViewchushihua();
        shujuqingqiu();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Result code 0 with an empty Intent: MessageListActivity reloads its counts only when
            // the returned Intent is non-null, so this Intent is what triggers that reload.
            setResult(0, new Intent());
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                setResult(0, new Intent());
                finish();
                break;

        }

    }

    /**
     * Sends the stored token, the current page and a page size of 3 as request type 1; after two
     * pull-ups, for example, the body holds page 3 and items 3.
     */
    private void shujuqingqiu() {
        MyPostUtil creat = MyUtils.creat();
        creat.pS("token", SPUtils.getTK());
        creat.pS("page", String.valueOf(pageIndex));
        creat.pS("items", String.valueOf(3));
        creat.post(Constans.getMessagesList, this, 1, this, true);
    }

    private void listViewchushihua() {
        myAdater = new MyAdater();
        listView.setAdapter(myAdater);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = true;
                pageIndex = 1;
                shujuqingqiu();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = false;
                // Advanced before sending. If page 3 comes back empty or fails, returnJsonResult
                // steps back to 2 and the next pull-up asks for page 3 again.
                pageIndex++;
                shujuqingqiu();

            }
        });

    }

    @Override
    public void returnJsonResult(String result, int requestType) {
        if (null != listView) {
            listView.onRefreshComplete();
        }
        // An empty reply is a failure for both request types. Only a pending pull-up undoes its
        // page increment, and the toast also appears for an empty mark-read reply.
        if (MyUtils.isEmptyString(result)) {
            if (requestType == 1 && !isRefresh) {
                pageIndex--;
            }
            ToastUtils.showCustomToast(this, "获取数据失败！");
            return;
        }
        if (requestType == 1) {
            try {
                JSONObject obj = new JSONObject(result);
                // Expects state and pageResult.data; a missing key throws JSONException, which is
                // handled below like any other failure.
                if (obj.getBoolean("state")) {
                    JSONArray arr = obj.getJSONObject("pageResult").getJSONArray("data");
                    if (isRefresh) {
                        xiaoxiArray = new JSONArray();
                    } else if (arr.length() == 0) {
                        pageIndex--;
                    }
                    for (int i = 0; i < arr.length(); i++) {
                        xiaoxiArray.put(arr.getJSONObject(i));
                    }

                    // The empty view and the list swap visibility after each successful load; the
                    // adapter is notified only when there are rows to show.
                    if(xiaoxiArray.length()>0){
                        r_emty.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        myAdater.notifyDataSetChanged();
                    }else{
                        r_emty.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }

                } else {
                    if (!isRefresh) {
                        pageIndex--;
                    }
                    ToastUtils.showCustomToast(this, obj.getString("msg"));
                }
            } catch (JSONException e) {
                if (!isRefresh) {
                    pageIndex--;
                }
                e.printStackTrace();
            }

        }

    }

    /**
     * The row count comes from xiaoxiArray and getView reads the JSON object at each position
     * directly; getItem and getItemId return fixed values.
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
            // A row is inflated only when there is no recycled one, so every view below is set on
            // each call: a recycled row still carries the previous position's text, colours and
            // listener.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_message, null);
            }
            TextView tv_neirong = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_content);
            TextView tv_shijian = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_shijian);
            TextView tv_chakan = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_chakan);
            TextView tv_new = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_new);
            ImageView iv = (ImageView) MyUtils.getViewFromVH(convertView, R.id.iv);
            iv.setImageResource(R.mipmap.hudong_xx);
            tv_chakan.setVisibility(View.GONE);
            tv_new.setText("互动消息");
            try {
                tv_shijian.setText(MyUtils.formatTime(xiaoxiArray.getJSONObject(position).getString("sendTime")));
                tv_neirong.setText(xiaoxiArray.getJSONObject(position).getString("content"));
                // isRead "0" gives the title and the content two separate colours; any other value
                // gives both the same single colour.
                if (xiaoxiArray.getJSONObject(position).getString("isRead").equals("0")) {
                    tv_new.setTextColor(Color.parseColor("#FF12141B"));
                    tv_neirong.setTextColor(Color.parseColor("#FF515257"));
                } else {
                    tv_new.setTextColor(Color.parseColor("#FF9B9B9B"));
                    tv_neirong.setTextColor(Color.parseColor("#FF9B9B9B"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A new listener on each bind captures this call's position, which keeps a recycled
            // row from opening the message it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    try {
                        // msgType "9" opens GeRenHuaTi with mark as useId; any other type opens
                        // JuTihuaTi with mark as huatiId.
                        if (xiaoxiArray.getJSONObject(position).getString("msgType").equals("9")) {
                            intent = new Intent(InteractionMessageActivity.this, GeRenHuaTi.class);
                            intent.putExtra("useId", xiaoxiArray.getJSONObject(position).getString("mark"));
                            startActivity(intent);
                        } else {
                            intent = new Intent(InteractionMessageActivity.this, JuTihuaTi.class);
                            intent.putExtra("huatiId", xiaoxiArray.getJSONObject(position).getString("mark"));
                            startActivity(intent);
                        }
                        // Mark-read is posted after the target screen starts. isRead in
                        // xiaoxiArray is not changed here, so the row's colours change only when
                        // the list is reloaded.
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
     * Posts the token and the message id as request type 2; returnJsonResult acts on that reply
     * only when it is empty.
     */
    private void biaojixiaoxi(String id) {
        MyPostUtil creat = MyUtils.creat();
        creat.pS("token", SPUtils.getTK());
        creat.pS("id", id);
        creat.post(Constans.markRead, this, 2, this, true);

    }
}
