/*
 * Shows a pull-to-refresh list of team members fetched page by page from the team-list endpoint.
 * Each row has an avatar, name, level, join time and a phone area that dials the member. The
 * layout is inflated once and kept in mLayout. initUI wires both pull gestures to getData, which
 * posts the current peagNo and pageSize. returnJsonResult, the callback for that post, replaces or
 * extends the shared list that LoadAdapter reads. peagNo is the only paging state: pull-up raises
 * it before the request, and a failed request lowers it again.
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

public class DirectlyFragment extends BaseFramge implements
		MyPostUtil.OnJsonResultListener {
	/**
	 * Root view kept across onCreateView calls, so the list, the adapter and the loaded rows
	 * survive when the fragment's view is recreated.
	 */
	private View mLayout;
	PullToRefreshListView mListView;
	private int peagNo = 1;
	private int pageSize = 10;
	/**
	 * Rows read directly by LoadAdapter; they are cleared only when page 1 arrives.
	 */
	List<Member> list = new ArrayList<Member>();
	LoadAdapter loadAdapter;
	private ImageLoader imageLoder;
	private DisplayImageOptions options;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On a later call the cached layout may still be attached to its old container, and
		// Android rejects adding a view that already has a parent, so it is detached first.
		if (mLayout != null) {
			ViewGroup parent = (ViewGroup) mLayout.getParent();
			if (parent != null) {
				parent.removeView(mLayout);
			}
		} else {
			mLayout = inflater.inflate(R.layout.team_fragment, container,
					false);
			initUI();
			imageLoder = ILUtil.getImageLoder();
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.tx) // 设置图片下载期间显示的图片
			.showImageForEmptyUri(R.mipmap.tx) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.mipmap.tx) //设置图片加载/解码过程中错误时候显示的图片
			.cacheInMemory(true) //设置下载的图片是否缓存在内存中
			.cacheOnDisc(true) //设置下载的图片是否缓存在SD卡中
			.considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
			.bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
			.build();
		}
		return mLayout;
	}

	private void initUI() {
		mListView = (PullToRefreshListView) mLayout.findViewById(R.id.lv);
		// BOTH enables pull-down to reload page 1 and pull-up to fetch the next page.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Restores pull-up in case reaching the last page had switched it off.
				mListView.setMode(PullToRefreshBase.Mode.BOTH);
				// The page is reset to 1, and the old rows are replaced when page 1 arrives
				// instead of page 1 being added after them.
				peagNo = 1;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Advanced before the request; returnJsonResult steps it back on failure so the
				// same page can be asked for again, e.g. from page 3 a pull-up asks for 4, and an
				// empty reply sets it back to 3.
				peagNo++;
				getData();
			}
		});
		getData();
	}

	private void getData() {
		MyPostUtil util = MyUtils.creat();
		util.pS("token", SPUtils.getTK());
		util.pS("page", String.valueOf(peagNo));
		util.pS("rows", String.valueOf(pageSize));
		util.pS("type", String.valueOf(1));
		// The 1 passed here comes back as flag in returnJsonResult, which only handles flag 1.
		util.post(Constans.getTeamList, this, 1, getActivity(), true);
	}

	@Override
	public void returnJsonResult(String result, int flag) {
		if (mListView != null) {
			// Stops the pull spinner whatever the reply is.
			mListView.onRefreshComplete();
		}
		if (MyUtils.isEmptyString(result)) {
			// Undoes a pull-up increment, but page 1 is never lowered.
			if (peagNo > 1) {
				peagNo--;
			}
			ToastUtils.showCustomToast(getActivity(), "获取数据失败");
		} else {
			if (flag == 1) {
				MemberBean bean = JSON.parseObject(result, MemberBean.class);
				if (bean.isState()) {
					// Page 1 replaces the rows; later pages append to them.
					if (peagNo == 1) {
						list.clear();
					}
					list.addAll(bean.getData());
					// The adapter is created on the first successful reply and only notified after
					// that.
					if (loadAdapter == null) {
						loadAdapter = new LoadAdapter();
						mListView.setAdapter(loadAdapter);
					} else {
						loadAdapter.notifyDataSetChanged();
					}
					// After the last page, pull-up is switched off and peagNo goes back to 1, e.g.
					// with totalPage 3, once page 3 arrives only pull-down remains, and it reloads
					// page 1 and turns BOTH back on.
					if (peagNo == bean.getTotalPage()) {
						peagNo = 1;
						mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				} else {
					if (peagNo > 1) {
						peagNo--;
					}
					ToastUtils.showCustomToast(getActivity(), bean.getMsg());
				}
			}
		}
	}

	/**
	 * Reads the outer list directly, so any change to list must be followed by
	 * notifyDataSetChanged.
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
			LayoutInflater inflater = getActivity().getLayoutInflater();
			convertView = inflater.inflate(R.layout.item_team, null);
			CircleImageView iv = MyUtils.getViewFromVH(convertView, R.id.iv);
			TextView tv_name = MyUtils.getViewFromVH(convertView, R.id.tv_name);
			TextView tv_level = MyUtils
					.getViewFromVH(convertView, R.id.tv_level);
			TextView tv_time = MyUtils.getViewFromVH(convertView, R.id.tv_time);
			TextView tv_phone = MyUtils
					.getViewFromVH(convertView, R.id.tv_phone);
			// Final so the row's click listener dials this row's member.
			final Member  member = list.get(position);
			RelativeLayout r_phone = MyUtils
					.getViewFromVH(convertView, R.id.r_phone);
			r_phone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					MyUtils.Dial(getActivity(), member.getUserPhone());
				}
			});
			// The real name is shown when it is non-empty; otherwise the nickname is shown.
			if (!TextUtils.isEmpty(member.getRealName())) {
				tv_name.setText("用户名: " + member.getRealName());
			}else{
				tv_name.setText("用户名: " + member.getNickname());
			}
			tv_level.setText(member.getLevel());
			tv_time.setText("加入时间: " + member.getCreateTime());
			tv_phone.setText(member.getUserPhone());
			imageLoder.displayImage(MyUtils.getImage(member.getPic()), iv,
					options);
			return convertView;
		}

	}

}
