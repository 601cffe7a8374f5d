/*
 * Lists the merchants held in the shared Constans.merchantList, showing each one's name, address,
 * phone and first shop picture, and submits them all in one request. Each row scrolls sideways to
 * uncover a delete action, which removes that merchant from the shared list and refreshes the
 * adapter. The title-bar button asks for confirmation first, then Sumbit posts every merchant id
 * with requestCode 1. returnJsonResult clears the shared list and closes the screen when the
 * response's "state" is true, and otherwise shows a failure toast.
 */
package com.taltevio.app.store;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.Merchant;
import com.taltevio.app.photo.ImagePagerActivity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.DialogUtil;
import com.taltevio.app.util.DialogUtil.ResultListener;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyPostUtil.OnJsonResultListener;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

public class StoreListActivity extends BaseActivity implements OnClickListener,OnJsonResultListener {

	ListView listView;
	LoadAdapter loadAdapter;
	private ImageLoader imageLoder;
	private DisplayImageOptions options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_list);
		initUI();
		imageLoder = ILUtil.getImageLoder();
		// The default picture appears while loading, for an empty URI and on failure. Images are
		// cached in memory and on disk, and RGB_565 uses two bytes per pixel instead of four for
		// ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.moren)
		.showImageForEmptyUri(R.mipmap.moren)
		.showImageOnFail(R.mipmap.moren)
		.cacheInMemory(true).cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private void initUI() {
		findViewById(R.id.ima_title_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_titleitem)).setText("门店列表");
		TextView tv_enter=(TextView) findViewById(R.id.tv_right);
		tv_enter.setVisibility(View.VISIBLE);
		tv_enter.setOnClickListener(this);
		tv_enter.setText("提交审核");

		listView = (ListView) findViewById(R.id.listview);
		// The screen width in pixels goes to the adapter so each row's content part fills the
		// screen, which keeps the delete action off screen until the row is scrolled.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		loadAdapter=new LoadAdapter(this, metrics.widthPixels);
		listView.setAdapter(loadAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ima_title_back:
			finish();
			break;
		case R.id.tv_right:
			// With an empty shared list, no dialog or request happens, only a toast.
			if (Constans.merchantList.size()>0) {
				showDialog();
			}else {
				ToastUtils.showCustomToast(this, "请先加入门店!");
			}
			break;
		}

	}

	class ViewHolder {
		public TextView tv_delete,tv_shop_name,tv_phone,tv_address;
		public View actionLayout,normalItemContentLayout;
		public HorizontalScrollView itemHorizontalScrollView;
		public TextView tvContent;
		public ImageView iv_pic;
	}

	/**
	 * The adapter reads Constans.merchantList on every call, so any change to that list must be
	 * followed by notifyDataSetChanged before the ListView next asks for rows.
	 */
	class LoadAdapter extends BaseAdapter {
		private Context mContext;
		private int mScreentWidth;
		public LoadAdapter(Context context, int screentWidth) {
			this.mContext = context;
			this.mScreentWidth=screentWidth;
		}

		@Override
		public int getCount() {
			return Constans.merchantList.size();
		}

		@Override
		public Object getItem(int position) {
			return Constans.merchantList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// A new row inflates its views and caches them in a ViewHolder stored as the row's
			// tag, and a recycled row takes the holder back from that tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list, parent, false);
				holder = new ViewHolder();
				holder.itemHorizontalScrollView = (HorizontalScrollView) convertView.findViewById(R.id.hsv);
				holder.actionLayout = convertView.findViewById(R.id.ll_action);
				holder.tv_delete=(TextView) convertView.findViewById(R.id.tv_delete);
				holder.tv_shop_name=(TextView) convertView.findViewById(R.id.tv_shop_name);
				holder.tv_address=(TextView) convertView.findViewById(R.id.tv_address);
				holder.tv_phone=(TextView) convertView.findViewById(R.id.tv_phone);
				holder.iv_pic=(ImageView) convertView.findViewById(R.id.iv_pic);

				holder.tv_delete.setTag(position);
				holder.normalItemContentLayout = convertView.findViewById(R.id.ll_content);
				// This gives the content part the full screen width, so the action layout beside
				// it starts just past the right edge.
				holder.normalItemContentLayout.getLayoutParams().width =mScreentWidth;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Merchant merchant=Constans.merchantList.get(position);
			holder.tv_shop_name.setText(merchant.dpName);
			holder.tv_address.setText(merchant.getAddress());
			holder.tv_phone.setText(merchant.getTel());
			// This array holds the address of every picture for the full-screen pager, each built
			// by prefixing the stored pic name with a fixed upload address. With no pictures the
			// array is empty.
			final String[] urls = new String[merchant.getShopPicList().size()];
			for (int i = 0; i < merchant.getShopPicList().size(); i++) {
				urls[i] = "http://store.example:8118/upload/"+merchant.getShopPicList().get(i).getPic();
			}
			holder.tv_phone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MyUtils.Dial(StoreListActivity.this, merchant.getTel());
				}
			});
			holder.tv_delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removes the merchant at the position this row was bound with from the shared
					// list, then refreshes so every visible row rebinds to the shortened list.
					Constans.merchantList.remove(position);
					loadAdapter.notifyDataSetChanged();
				}
			});
			holder.iv_pic.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(StoreListActivity.this,
							ImagePagerActivity.class);
					intent.putExtra("image_urls",
							urls);
					// The pager opens at the first picture, whichever thumbnail was shown.
					intent.putExtra("image_index",
							0);
					startActivity(intent);
				}
			});
			// With no pictures, no image is requested, and a recycled view is reset to the default
			// picture.
			if (merchant.getShopPicList().size()>0) {
				// The thumbnail address comes from MyUtils.getImage on the first picture's name,
				// not from the urls array built above.
				imageLoder.displayImage(MyUtils.getImage(merchant.getShopPicList().get(0).getPic()), holder.iv_pic,options);
			} else {
				imageLoder.cancelDisplayTask(holder.iv_pic);
				holder.iv_pic.setImageResource(R.mipmap.moren);
			}

			//松手时按滑动距离展开或收起删除按钮
			convertView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					int action = event.getAction();
					switch (action) {
					// On release, the row snaps to the nearer end; for example, with an action
					// width of 200, a scrollX of 99 closes to 0 and 100 opens to 200. Returning
					// true consumes the up event.
					case MotionEvent.ACTION_UP:
						ViewHolder vh = (ViewHolder) view.getTag();
						int scrollX = vh.itemHorizontalScrollView.getScrollX();
						int actionW = vh.actionLayout.getWidth();
						if (scrollX < actionW / 2) {
							vh.itemHorizontalScrollView.smoothScrollTo(0, 0);
						} else {
							vh.itemHorizontalScrollView.smoothScrollTo(actionW, 0);
						}
						return true;
					}
					return false;
				}
			});
			// A recycled row left open for an earlier merchant is scrolled shut before it is shown
			// again.
			if (holder.itemHorizontalScrollView.getScrollX() != 0) {
				holder.itemHorizontalScrollView.scrollTo(0, 0);
			}
			return convertView;
		}
	}
	public void Sumbit() {
		// Each id is followed by a comma, so ids 5 and 9 give "5,9,".
		String idss="";
		for (int i = 0; i < Constans.merchantList.size(); i++) {
			idss+=Constans.merchantList.get(i).getId()+",";
		}
		MyPostUtil mUtil=MyUtils.creat();
		mUtil.pS("token", SPUtils.getTK());
		mUtil.pS("idStr", idss);
		// The request code 1 here is the one returnJsonResult checks before parsing.
		mUtil.post(Constans.batchSetSalesman, this, 1, this, true);
	}
	public void showDialog() {
		// Sumbit runs when DialogUtil calls result on this listener.
		DialogUtil.creatiShiDialog(this, "温馨提示", "是否提交", new ResultListener() {
			@Override
			public void result(Object object) {
				Sumbit();
			}
		});
	}

	@Override
	public void returnJsonResult(String result, int requestCode) {
		// An empty result or the literal text "null" is dropped with no message.
		if (MyUtils.isEmptyString(result)||"null".equals(result)) {
			return;}
		if (requestCode==1) {
			try {
				JSONObject json=new JSONObject(result);
				// On success the shared list is cleared before finish, so this screen and its
				// adapter start empty next time. A missing "state" key or invalid JSON throws into
				// the catch, which shows the same failure toast.
				if (json.getBoolean("state")) {
					Constans.merchantList.clear();
					finish();
				} else {
					ToastUtils.showCustomToast(this, "提交失败!");
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showCustomToast(this, "提交失败!");
			}
		}
	}
}
