/*
 * Shows the user's team members as a paged, pull-to-refresh list fetched from the team-list
 * endpoint. initUI wires the pull gestures and requests page 1, and getData posts the current
 * page. returnJsonResult handles the response as the post listener under request code 1: it
 * appends the rows to the shared list and creates or refreshes LoadAdapter. Pull-up moves peagNo
 * forward and a failure steps it back; pull-down resets it to 1, and so does the arrival of the
 * last page, which also switches pull-up off.
 */
package com.taltevio.app.framge;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseFramge;
import com.taltevio.app.bean.Member;
import com.taltevio.app.bean.MemberBean;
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
 * 我的团队fragment
 */
public class SubordinateFragment extends BaseFramge implements MyPostUtil.OnJsonResultListener {
    /**
     * Root view kept across view recreation, so the list and its loaded rows survive a return to
     * this fragment.
     */
    private View mLayout;
    PullToRefreshListView mListView;
    LoadAdapter loadAdapter;
    /**
     * 1-based page number sent as "page"; pageSize is sent as "rows".
     */
    private int peagNo = 1;
    private int pageSize = 10;

    private ImageLoader imageLoder;
    private DisplayImageOptions options;
    /**
     * Backing data shared with LoadAdapter; each successful response is appended here, and only
     * pull-down clears it.
     */
    List<Member> list = new ArrayList<Member>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused root may still be attached to its old parent, and Android throws
        // IllegalStateException when a view that has a parent is added again, so it is detached
        // first.
        if (mLayout != null) {
            ViewGroup parent = (ViewGroup) mLayout.getParent();
            if (parent != null) {
                parent.removeView(mLayout);
            }
            return mLayout;
        }

        mLayout = inflater.inflate(R.layout.team_fragment, container, false);
        initUI();
        imageLoder = ILUtil.getImageLoder();
        // Every image state uses the same R.mipmap.tx placeholder; RGB_565 decodes at 2 bytes per
        // pixel instead of the 4 of ARGB_8888, with no alpha channel.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.tx) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.tx) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.tx) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型//設置圖片的解碼類型
                .build();
        return mLayout;
    }

    private void initUI() {
        mListView = (PullToRefreshListView) mLayout.findViewById(R.id.lv);
        // BOTH enables pull-down (reload from page 1) and pull-up (next page).
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Restores pull-up, which is turned off once the last page has loaded.
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                // Clearing and notifying before the request empties the visible list at once, so
                // page 1 is not appended after the old rows.
                list.clear();
                if (loadAdapter != null) {
                    loadAdapter.notifyDataSetChanged();
                }
                peagNo = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is advanced before the request; returnJsonResult steps it back if the
                // request fails, so the next pull-up asks for the same page again.
                peagNo++;
                getData();
            }
        });
        getData();
    }

    private void getData() {
        MyPostUtil postUtil = MyUtils.creat();
        postUtil.pS("token", SPUtils.getTK());
        postUtil.pS("page", String.valueOf(peagNo));
        postUtil.pS("rows", String.valueOf(pageSize));
        postUtil.pS("type", String.valueOf(2));
        // Request code 1 is the one returnJsonResult handles; the response comes back to this
        // fragment as the listener.
        postUtil.post(Constans.getTeamList, this, 1, getActivity(), true);
    }

    @Override
    public void returnJsonResult(String s, int requestCode) {
        if (mListView != null) {
            // Stops the refresh indicator on every response, failures included, so the header or
            // footer never stays spinning.
            mListView.onRefreshComplete();
        }
        if (MyUtils.isEmptyString(s)) {
            ToastUtils.showCustomToast(getActivity(), "获取数据失败");
            // Undoes the pull-up increment; e.g. a failed page 3 leaves peagNo at 2, so the next
            // pull-up requests 3 again. Page 1 is never lowered.
            if (peagNo > 1) {
                peagNo--;
            }
            return;
        }
        if (requestCode == 1) {
            /*团队*/
            MemberBean bean = JSON.parseObject(s, MemberBean.class);
            if (bean.isState()) {
                list.addAll(bean.getData());

                // The adapter is created on the first successful response; later responses only
                // notify it, since it reads list directly.
                if (loadAdapter == null) {
                    loadAdapter = new LoadAdapter();
                    mListView.setAdapter(loadAdapter);
                } else {
                    loadAdapter.notifyDataSetChanged();
                }
                // Reaching the last page, e.g. peagNo 3 with getTotalPage() 3, resets peagNo to 1
                // and leaves only pull-down, so no request past the last page is made.
                if (peagNo == bean.getTotalPage()) {
                    peagNo = 1;
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            } else {
                ToastUtils.showCustomToast(getActivity(), bean.getMsg());
                if (peagNo > 1) {
                    peagNo--;
                }
            }
        }
    }

    /**
     * Reads the fragment's list directly, so it must be notified after every change to that list.
     */
    class LoadAdapter extends BaseAdapter {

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
            // A new row is inflated for every position; convertView is not reused.
            convertView = getActivity().getLayoutInflater().inflate(R.layout.item_team, null);
            CircleImageView iv = (CircleImageView) MyUtils.getViewFromVH(convertView, R.id.iv);
            TextView tv_name = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_name);
            TextView tv_level = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_level);
            TextView tv_time = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_time);
            TextView tv_phone = (TextView) MyUtils.getViewFromVH(convertView, R.id.tv_phone);
            final Member member = list.get(position);
            RelativeLayout r_phone = (RelativeLayout) MyUtils.getViewFromVH(convertView, R.id.r_phone);
            r_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyUtils.Dial(getActivity(), member.getUserPhone());
                }
            });

            // Falls back to the nickname when the real name is null or empty.
            if (!TextUtils.isEmpty(member.getRealName())) {
                tv_name.setText("用户名: " + member.getRealName());
            } else {
                tv_name.setText("用户名: " + member.getNickname());
            }
            tv_level.setText(member.getLevel());
            tv_time.setText("加入时间: " + member.getCreateTime());
            tv_phone.setText(member.getUserPhone());
            // MyUtils.getImage builds the URL from getPic(); the loading, empty and failed states
            // show the placeholder set in options.
            imageLoder.displayImage(MyUtils.getImage(member.getPic()), iv, options);
            return convertView;
        }

    }


}
