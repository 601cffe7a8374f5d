/*
 * Shows a paged, pull-to-refresh list of messages fetched from the server and lets the user open
 * each one. getData posts the current page number and page size with request code 1. The reply
 * arrives in returnJsonResult, which appends that page to the shared list, shows or hides the
 * empty view, and switches off pull-up once the last page has loaded. onStart and pull-down both
 * go back to page 1 and clear the list before fetching, while pull-up moves to the next page.
 * Tapping a row's view button posts a mark-read request with code 2 and opens DingDanXiangQing for
 * that message.
 */
package com.taltevio.app.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.MessageBean;
import com.taltevio.app.bean.pageResultBase;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    private ImageLoader imageLoder;

    private DisplayImageOptions options;

    PullToRefreshListView mListView;
    LoadAdapter loadAdapter;

    /**
     * 1-based page number sent to the server. returnJsonResult rolls it back after a failed load
     * and resets it to 1 after the last page.
     */
    private int peagNo = 1;
    private int pageSize = 10;
    RelativeLayout r_emty;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        initUI();
    }

    private void initUI() {
        ((ImageView) findViewById(R.id.ima_title_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_titleitem)).setText("订单消息");
        mListView = (PullToRefreshListView) findViewById(R.id.lv);
        // BOTH allows pull-down to reload and pull-up to fetch the next page. After the last page,
        // returnJsonResult narrows this to pull-down only.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        r_emty = (RelativeLayout) findViewById(R.id.r_emty);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Restores pull-up, which returnJsonResult turns off once the last page has
                // loaded.
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                peagNo = 1;
                // Clearing first keeps page 1 from being appended to old rows. The adapter is told
                // at once because its getCount reads list.size().
                list.clear();
                if (loadAdapter != null) {
                    loadAdapter.notifyDataSetChanged();
                }
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page number goes up before the fetch. If the load fails, returnJsonResult
                // lowers it again so the next pull-up retries the same page.
                peagNo++;
                getData();
            }
        });

        imageLoder = ILUtil.getImageLoder();
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.moren) // resource or drawable 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.moren)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.moren) // resource or drawable 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .build();// 构建完成

    }

    private void getData() {
        MyPostUtil myPostUtil = MyUtils.creat();
        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.pS("items", String.valueOf(1));
        myPostUtil.pS("page", String.valueOf(peagNo));
        myPostUtil.pS("rows", String.valueOf(pageSize));
        // Request code 1 marks this as a list fetch, the only code whose reply body
        // returnJsonResult parses.
        myPostUtil.post(Constans.getMessagesList, this, 1, this, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ima_title_back:
                Intent intent = new Intent();
                setResult(0, intent);
                finish();

                break;

            default:
                break;
        }

    }

    @Override
    protected void onStart() {
        // Reloads from page 1 every time the screen becomes visible, for example on return from
        // the detail screen, so the read-state colours reflect any mark-read call made there.
        peagNo=1;
        list.clear();
        if (loadAdapter != null) {
            loadAdapter.notifyDataSetChanged();
        }
        getData();
        super.onStart();
    }

    List<MessageBean> list = new ArrayList<>();

    @Override
    public void returnJsonResult(String result, int code) {
        if (mListView != null) {
            // Ends the refresh indicator on every reply, including failures and mark-read replies.
            mListView.onRefreshComplete();
        }

        if (MyUtils.isEmptyString(result)) {
            // Example: pull-up moves peagNo from 2 to 3, the request fails, peagNo drops back to
            // 2, and the next pull-up asks for page 3 again.
            if (code == 1 && peagNo > 1) {
                peagNo--;
            }
            ToastUtils.showCustomToast(this, "获取数据失败");
        } else {
            if (code == 1) {
                pageResultBase pageResultBase = JSON.parseObject(result, pageResultBase.class);
                if (pageResultBase.isState()) {
                    list.addAll(pageResultBase.getData());
                    // The list holds every page loaded so far, so the empty view appears only when
                    // nothing at all has been loaded.
                    if (list.size() > 0) {
                        r_emty.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        // The adapter is created and attached on the first non-empty result and is
                        // reused after that.
                        if (loadAdapter == null) {
                            loadAdapter = new LoadAdapter();
                            mListView.setAdapter(loadAdapter);
                        } else {
                            loadAdapter.notifyDataSetChanged();
                        }

                        // Example: with 3 total pages, loading page 3 makes peagNo equal 3. It
                        // resets to 1 and only pull-down remains until pull-down restores BOTH.
                        if (peagNo == pageResultBase.getTotalPage()) {
                            peagNo = 1;
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    } else {
                        r_emty.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);

                    }


                } else if (peagNo > 1) {
                    // A false state from the server undoes the page advance, just as an empty
                    // reply does.
                    peagNo--;
                }
            }
        }

    }
    /**
     * Sends the message id with request code 2. returnJsonResult does not parse code 2 bodies, but
     * an empty reply still shows the failure toast.
     */
    private void biaojixiaoxi(String id) {
        MyPostUtil myPostUtil = MyUtils.creat();

        myPostUtil.pS("token", SPUtils.getTK());
        myPostUtil.pS("id", id);
        myPostUtil.post(Constans.markRead, this, 2, this, true);
    }
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back reports result code 0 with an empty intent before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(0, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the activity's shared list directly, so every change to list must be followed by
     * notifyDataSetChanged.
     */
    class LoadAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the MessageBean.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Inflates a fresh row on every call and ignores the recycled convertView.
            convertView = getLayoutInflater().inflate(R.layout.item_message, null);

            TextView tv_content = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_content);
            TextView tv_shijian = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_shijian);
            TextView tv_chakan = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_chakan);
            TextView tv_new = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_new);
            final MessageBean messageBean = list.get(i);
            // An isRead of 0 gives darker text; any other value greys the row.
            if (messageBean.getIsRead()==0){
                tv_new.setTextColor(Color.parseColor("#FF12141B"));
                tv_content.setTextColor(Color.parseColor("#FF515257"));
            }else {
                tv_new.setTextColor(Color.parseColor("#FF9B9B9B"));
                tv_content.setTextColor(Color.parseColor("#FF9B9B9B"));
            }
            String imageurl = "http://files.example:8118/upload/" + messageBean.getPic();
            tv_content.setText(messageBean.getContent());
            tv_shijian.setText(messageBean.getSendTime());
            tv_chakan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // One tap both marks the message read and opens the detail screen, passing the
                    // message's mark as the dingdanhao extra.
                    biaojixiaoxi(messageBean.getId()+"");
                    Intent intent = new Intent(NewsActivity.this, DingDanXiangQing.class);
                    intent.putExtra("flag","0");
                    intent.putExtra("dingdanhao",messageBean.getMark());
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }
}
