/*
 * Shows a paged, pull-to-refresh list of often-bought goods, lets the user change each item's cart
 * quantity, and keeps a draggable cart button with a count badge. Every request goes through
 * MyPostUtil with this activity as listener, and returnJsonResult dispatches on the request code:
 * 1 loads a list page, 9 adds to the cart, 10 edits a quantity, 11 fetches the cart count and 21
 * deletes an item. wareBeanList backs the adapter, and each row's shopcartQty is changed locally
 * before the server answers. cart_pos, pos_ware, count and the Re* fields carry context from a
 * click to its callback or to the quantity dialog.
 */
package com.taltevio.app.ware;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.NewWareBean;
import com.taltevio.app.bean.NewWareListData;
import com.taltevio.app.bean.SellerWarexx;
import com.taltevio.app.home.ProductActivity;
import com.taltevio.app.huati.ArticleActivity;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.AnimationUtilsTool;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.DialogUtil;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.OtherUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NewWareActivity extends BaseActivity implements View.OnClickListener,
		MyPostUtil.OnJsonResultListener, View.OnTouchListener {

	/**
	 * One-based page number sent as "page"; it is raised on pull-up, reset to 1 on pull-down, and
	 * lowered again when a page request fails.
	 */
	private int peagNo = 1;
	/**
	 * Rows asked for per page; a reply with fewer rows than this is taken as the last page.
	 */
	private int pageSize = 10;

	ImageView iv_shop;
	/**
	 * Offset between the touch point and the cart button's margins, set on ACTION_DOWN so a drag
	 * keeps the finger at the same spot on the button.
	 */
	private int xDelta, yDelta;

	RelativeLayout r, r_shop_num, r_shop;
	TextView tv_dian;
	private ImageLoader imageLoder;
	private DisplayImageOptions options;
	/**
	 * Index of the row behind the last add, edit or dialog request; the add reply (code 9) writes
	 * the returned cartId into this row.
	 */
	private int cart_pos;
	/**
	 * ReWareId, ReCartId and ReNum are saved before a delete: ReCartId holds the skuId used to
	 * find the row again, and ReNum the quantity to restore if the delete fails.
	 */
	private String ReWareId;
	private String ReCartId;
	private int ReNum;
	/**
	 * Row index the quantity dialog works on; set together with count when the row's quantity
	 * field is tapped.
	 */
	private int pos_ware;
	/**
	 * Quantity typed or stepped in the dialog; the TextWatcher and the dialog's add and reduce
	 * buttons keep it in step with et_input_number.
	 */
	private int count;
	EditText et_input_number;
	/**
	 * Time of the last ACTION_DOWN on the cart button, used to tell a long drag from a tap.
	 */
	long currentMS;
	/**
	 * Last raw touch position; moveX and moveY add up the absolute distance moved since
	 * ACTION_DOWN.
	 */
	private float DownX;
	private float DownY;
	private float moveX;
	private float moveY;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_ware);
		// Registers this activity in the application so the cart button's click can finish it
		// through AOneApplication.activity.
		AOneApplication.activity = this;
		initUI();

		imageLoder = ILUtil.getImageLoder();
		// Images use the same placeholder while loading, for an empty URI and on failure, with
		// memory and disc caching; RGB_565 uses less memory per pixel than ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.moren)
				.showImageForEmptyUri(R.mipmap.moren)
				.showImageOnFail(R.mipmap.moren).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	/**
	 * Removes one SKU from the cart by posting a list holding only skuId as "skuids"; the reply
	 * arrives as code 21.
	 */
	public void deleteSingleShopCar(int skuId) {
		MyPostUtil url = MyUtils.creat();
		url.pS("token", SPUtils.getTK());
		List<Integer> skuIds = new ArrayList<Integer>();
		skuIds.clear();
		skuIds.add(skuId);
		url.pMap("skuids", skuIds);
		url.post(Constans.deleteShopCar, this, 21, this, true);
	}

	PullToRefreshListView mListView;
	List<NewWareBean> wareBeanList = new ArrayList<NewWareBean>();

	private void initUI() {
		ImageView back = (ImageView) findViewById(R.id.ima_title_back);
		back.setOnClickListener(this);
		TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
		r_shop = (RelativeLayout) findViewById(R.id.r_shop);
		// Title text reads "frequently bought list".
		tv_titleitem.setText("常购清单");
		mListView = (PullToRefreshListView) findViewById(R.id.lv);
		// BOTH allows pull-down refresh and pull-up paging; the list reply switches to
		// PULL_FROM_START once a short page shows there is no more data.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);

		iv_shop = (ImageView) findViewById(R.id.iv_shop);
		r = (RelativeLayout) findViewById(R.id.r);
		r_shop_num = (RelativeLayout) findViewById(R.id.r_shop_num);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) r
				.getLayoutParams();
		// Places the draggable cart button at 600 px from the left and 800 px from the top;
		// onTouch moves it later by changing these same margins.
		params.leftMargin = 600;
		params.topMargin = 800;
		r.setLayoutParams(params);
		tv_dian = (TextView) findViewById(R.id.tv_dian);
		r_shop_num.invalidate();
		r.setOnClickListener(this);
		// The button has both a touch and a click listener; onTouch returns true only for a long
		// drag, so a tap still reaches onClick.
		r.setOnTouchListener(this);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Pull-down restores both pull directions, because the last-page check may have
				// limited the list to pull-from-start.
				mListView.setMode(PullToRefreshBase.Mode.BOTH);
				// The list is cleared and the adapter notified before the reload, so rows from the
				// old pages are not shown next to the new first page.
				wareBeanList.clear();
				if (loadAdapter != null) {
					loadAdapter.notifyDataSetChanged();
				}
				peagNo = 1;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The page number is raised before the request; returnJsonResult lowers it again
				// if the page fails or comes back empty.
				peagNo++;
				getData();

			}
		});
		// The first list page and the cart count are requested right away; their replies come back
		// as codes 1 and 11.
		getData();
		getShopCarList();
	}

	/**
	 * Requests page peagNo of size pageSize from the often-bought list endpoint under request code
	 * 1.
	 */
	private void getData() {
		MyPostUtil url = MyUtils.creat();
		url.pS("page", String.valueOf(peagNo));
		url.pS("rows", String.valueOf(pageSize));
		url.pS("token", SPUtils.getTK());
		MyUtils.commonParameter(url);
		url.post(Constans.listOften, this, 1, this, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ima_title_back:
			finish();
			break;
		// Tapping the cart button sets Constans.isGo, finishes the registered application activity
		// and any open ArticleActivity, calls AOneApplication.exit() and finishes this activity.
		case R.id.r:
			Constans.isGo = true;
			if (AOneApplication.activity != null) {
				AOneApplication.activity.finish();
			}
			if (ArticleActivity.articleActivity != null) {
				ArticleActivity.articleActivity.finish();
			}
			AOneApplication.exit();
			finish();
			break;
		// tv_add and tv_reduce belong to the quantity dialog, not to a list row, and step count by
		// the row's increment.
		case R.id.tv_add:
			count += MyUtils.addincrement(wareBeanList.get(pos_ware)
					.getIncrement());
			et_input_number.setText(count + "");
			break;
		case R.id.tv_reduce:
			// Reduce is refused with a toast when one more step would drop count below a single
			// increment; with increment 6, count 6 is refused and count 12 becomes 6.
			if (count
					- MyUtils.addincrement(wareBeanList.get(pos_ware)
							.getIncrement()) < MyUtils
					.addincrement(wareBeanList.get(pos_ware).getIncrement())) {
				ToastUtils.showCustomToast(this, MyUtils.str_message1);
			} else {
				count -= MyUtils.addincrement(wareBeanList.get(pos_ware)
						.getIncrement());
				et_input_number.setText(count + "");
			}

			break;
		}
	}

	List<SellerWarexx> list = new ArrayList<SellerWarexx>();

	@Override
	public void returnJsonResult(String result, int responseCode) {
		// The refresh spinner is stopped on every reply, success or failure, before the result is
		// checked.
		if(mListView!=null) {
			mListView.onRefreshComplete();
		}
		if (MyUtils.isEmptyString(result)) {
			// An empty reply to a page request with peagNo above 1 undoes the increment from
			// pull-up, so the next pull asks for the same page again.
			if (responseCode == 1 && peagNo > 1) {
				peagNo--;
			}
			ToastUtils.showCustomToast(this, "获取数据失败");
			return;
		}
		JSONObject jsonObject = null;
		switch (responseCode) {
		// Delete reply. On code "10000" the cart count is refreshed and the deletion is passed to
		// MyUtils.addEditShops with quantity 0.
		case 21:
			jsonObject = JSON.parseObject(result);
			if (jsonObject != null
					&& jsonObject.getString("code").equals("10000")) {
				getShopCarList();
				loadAdapter.notifyDataSetChanged();
				try {
					MyUtils.addEditShops(NewWareActivity.this, ReWareId, 0,
							ReCartId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// On a failed delete, the row whose skuId matches ReCartId gets back the quantity
				// ReNum that it had before the reduce tap set it to "0".
				for (NewWareBean bean : wareBeanList) {
					if ((bean.getSkuId() + "").equals(ReCartId)) {
						bean.shopcartQty = ReNum + "";
					}
				}
				if (loadAdapter != null) {
					loadAdapter.notifyDataSetChanged();
				}
				if (jsonObject != null) {
					ToastUtils.showCustomToast(this,
							jsonObject.getString("message"));
				}
			}
			break;
		// Cart count reply: "data" is parsed as an integer badge value, shown padded with spaces
		// up to 99 and as "99+" above that; 150 becomes "99+", and 0 or a failed reply hides the
		// badge.
		case 11:
			try {
				jsonObject = JSON.parseObject(result);
				if (jsonObject != null
						&& jsonObject.getString("code").equals("10000")
						&& jsonObject.getString("data") != null) {
					int shopnum = Integer.parseInt(jsonObject.getString("data")
							.toString());
					if (shopnum > 0) {
						tv_dian.setVisibility(View.VISIBLE);
						if (shopnum > 99) {
							tv_dian.setText("99+");
						} else {
							tv_dian.setText(" " + shopnum + " ");
						}
					} else {
						tv_dian.setVisibility(View.GONE);
					}
				} else {
					tv_dian.setText("");
					tv_dian.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Add reply: the returned cartId is stored on row cart_pos if that index still exists,
		// then the count is refreshed and the seller ware id, num and cartId from "data" go to
		// MyUtils.addEditShops.
		case 9:
			jsonObject = JSON.parseObject(result);
			if (jsonObject != null
					&& jsonObject.getString("code").equals("10000")) {
				if (cart_pos < wareBeanList.size()) {
					wareBeanList.get(cart_pos).cartId = jsonObject
							.getJSONObject("data").getString("cartId");
				}
				getShopCarList();
				try {
					MyUtils.addEditShops(
							NewWareActivity.this,
							jsonObject.getJSONObject("data").getString(
									"sellerWareId"),
							Integer.parseInt(jsonObject.getJSONObject("data")
									.getString("num")), jsonObject
									.getJSONObject("data").getString("cartId"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ToastUtils.showCustomToast(this,
						jsonObject.getString("message"));
			}
			break;
		// Edit reply: like the add reply, but no cartId is stored, because the row already holds
		// its cart entry.
		case 10:
			jsonObject = JSON.parseObject(result);
			if (jsonObject != null
					&& jsonObject.getString("code").equals("10000")) {

				getShopCarList();
				loadAdapter.notifyDataSetChanged();
				try {
					MyUtils.addEditShops(
							NewWareActivity.this,
							jsonObject.getJSONObject("data").getString(
									"sellerWareId"),
							Integer.parseInt(jsonObject.getJSONObject("data")
									.getString("num")), jsonObject
									.getJSONObject("data").getString("cartId"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ToastUtils.showCustomToast(this,
						jsonObject.getString("message"));
			}
			break;
		// List page reply: rows are appended, so one pull-down reload and each later page add to
		// the same wareBeanList.
		case 1:
			NewWareListData dao = JSON.parseObject(result, NewWareListData.class);
			if (dao.getCode().equals("10000")) {
				wareBeanList.addAll(dao.getData().getRows());
				// An empty list after appending hides the list and the count badge and shows the
				// r_shop view instead.
				if(wareBeanList.size()==0){
					r_shop_num.setVisibility(View.GONE);
					mListView.setVisibility(View.GONE);
					r_shop.setVisibility(View.VISIBLE);
				}else{
					r_shop_num.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.VISIBLE);
					r_shop.setVisibility(View.GONE);
					// The adapter is created on the first non-empty page and only notified
					// afterwards, so the list view keeps the same adapter.
					if (loadAdapter == null) {
						loadAdapter = new LoadAdapter();
						mListView.setAdapter(loadAdapter);
					} else {
						loadAdapter.notifyDataSetChanged();
					}
					// A page with fewer rows than pageSize ends paging: pull-up is turned off and
					// peagNo goes back to 1. With pageSize 10, a reply with 7 rows does this.
					if (pageSize > dao.getData().getRows().size()) {
						peagNo = 1;
						mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
			} else if (peagNo > 1) {
				peagNo--;
			}
			break;
		}
	}
	LoadAdapter loadAdapter;

	/**
	 * Renders one item per row of wareBeanList. The row click handlers capture the row's bean and
	 * position, change shopcartQty locally, then call the add, edit or delete request.
	 */
	class LoadAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return wareBeanList.size();
		}

		@Override
		public Object getItem(int position) {
			return wareBeanList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				// Recycled rows are reused. Every visibility and text below is set again on each
				// bind, so state from an earlier item does not carry over.
				view = getLayoutInflater().inflate(R.layout.item_ware, null);
			}
			TextView tv_name = MyUtils.getViewFromVH(view, R.id.tv_name);
			final TextView tv_price = MyUtils.getViewFromVH(view, R.id.tv_price);
			TextView tv_num = MyUtils.getViewFromVH(view, R.id.tv_num);
			TextView tv_he = MyUtils.getViewFromVH(view, R.id.tv_he);
			TextView tv_zhijiang = MyUtils
					.getViewFromVH(view, R.id.tv_zhijiang);
			TextView tv_oldprice = MyUtils.getViewFromVH(view,
					R.id.tv_oldprice);
			TextView tv_yunfei = MyUtils.getViewFromVH(view, R.id.tv_yunfei);
			ImageView iv_pai = MyUtils.getViewFromVH(view, R.id.iv_pai);
			TextView tv_pai = MyUtils.getViewFromVH(view, R.id.tv_pai);
			final ImageView iv = MyUtils.getViewFromVH(view, R.id.iv);
			TextView tv_spec = MyUtils.getViewFromVH(view, R.id.tv_spec);
			final ImageView iv_reduce = MyUtils.getViewFromVH(view,
					R.id.iv_reduce);
			final ImageView iv_add = MyUtils.getViewFromVH(view, R.id.iv_add);
			final RelativeLayout r_shop = MyUtils.getViewFromVH(view,
					R.id.r_shop);
			final TextView tv_input_number = MyUtils.getViewFromVH(view,
					R.id.tv_input_number);
			RelativeLayout r12 = MyUtils.getViewFromVH(view, R.id.r12);
			TextView tv_xiangou_num = MyUtils.getViewFromVH(view,
					R.id.tv_xiangou_num);
			TextView tv_xiangou_dan = MyUtils.getViewFromVH(view,
					R.id.tv_xiangou_dan);
			TextView tv_tiaojian = MyUtils.getViewFromVH(view,
					R.id.tv_tiaojian);
			TextView tv_jian_text = MyUtils.getViewFromVH(view, R.id.tv9);
			TextView tv_label = MyUtils.getViewFromVH(view, R.id.tv_label);
			TextView tv_danwei = MyUtils.getViewFromVH(view, R.id.tv_danwei);
			final NewWareBean newWareBean = wareBeanList.get(position);
			MyUtils.comWareLabelText(tv_label, newWareBean.rateRank);
			// Labels read "case spec:" before skuName; the unit is shown after a slash.
			tv_num.setText("箱规:" + newWareBean.skuName);
			tv_name.setText(newWareBean.getGoodsName());
			tv_danwei.setText("/" + newWareBean.unitName);
			RelativeLayout r_emty = (RelativeLayout) view
					.findViewById(R.id.r_emty_b);
			// Remaining promotional quantity for the row's activity; a negative value hides the
			// limit row further down.
			int xiangou_num = MyUtils.activityDiWareNum(
					newWareBean.getActivityType(), newWareBean.objQty,
					newWareBean.userLimit, newWareBean.usedQty,
					newWareBean.activityUsedQty);

			// Without a token, and with Constans.isprice set, only the plain price is shown.
			// Otherwise the discount price is shown, and the member price is struck through only
			// when the two differ after format10.
			if (TextUtils.isEmpty(SPUtils.getTK()) && Constans.isprice) {
				tv_price.setText("¥ "
						+ MyUtils.format1(newWareBean.getPrice() + ""));
			} else {
				tv_price.setText("¥ "
						+ MyUtils.format1(newWareBean.discountPrice));
				if (MyUtils.format10(newWareBean.memberPrice).doubleValue() == MyUtils
						.format10(newWareBean.discountPrice).doubleValue()) {
					tv_oldprice.setText("¥ "
							+ MyUtils.format1(newWareBean.memberPrice));
					tv_oldprice.setVisibility(View.GONE);
				} else {
					tv_oldprice.setVisibility(View.VISIBLE);
					tv_oldprice.getPaint().setAntiAlias(true);// 抗锯齿
					tv_oldprice.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG);
					tv_oldprice.setText("¥ "
							+ MyUtils.format1(newWareBean.memberPrice));
				}
			}
			imageLoder.displayImage(MyUtils.getImage(newWareBean.getGoodsImg()),
                    iv, options);
			// Shows the minimum order as startQty plus the unit and "起订" (minimum order).
			tv_spec.setText(newWareBean.startQty
					+ MyUtils.HasDigit(newWareBean.unitName) + "起订");
			// Reduce: steps the cart quantity down by the increment. Taps that MyUtils.OftenClick
			// rejects are ignored, and a user without a token is sent to LoginActivity.
			iv_reduce.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int add_reduce = MyUtils.addincrement(newWareBean
							.getIncrement());
					if (!MyUtils.OftenClick()) {
					} else {
						if (TextUtils.isEmpty(SPUtils.getTK())) {
							Intent intent = new Intent(NewWareActivity.this,
									LoginActivity.class);
							startActivity(intent);
						} else {
							MyUtils.hideIMM(v);
							int cc = MyUtils.parseInt(newWareBean.shopcartQty)
									- add_reduce;
							// A negative result means the cart already held less than one
							// increment, so nothing is sent and the user is asked to pick at least
							// one item.
							if (cc < 0) {
								ToastUtils.showCustomToast(
										NewWareActivity.this, "请选择至少一件商品");
							} else {
								// Going below startQty removes the whole item instead of leaving a
								// quantity under the minimum. With startQty 5 and increment 1, a
								// cart of 5 becomes 4 and the item is deleted, while a cart of 7
								// becomes 6 and is edited.
								if (cc < newWareBean.startQty || cc == 0) {
									ReCartId = newWareBean.getSkuId() + "";
									ReWareId = newWareBean.getGoodsId() + "";
									// The old quantity is saved before shopcartQty is set to "0",
									// so the delete reply can put it back on failure.
									ReNum = Integer
											.parseInt(newWareBean.shopcartQty);
									newWareBean.shopcartQty = "0";
									deleteSingleShopCar(newWareBean.skuId);
								} else {
									cart_pos = position;
									newWareBean.shopcartQty = cc + "";
									// The edit request sends the new total quantity, not the
									// difference, in the "addQty" field.
									editShopCar(newWareBean.getGoodsId() + "",
											newWareBean.shopcartQty,
											newWareBean.skuId);
								}
							}
						}
					}
				}
			});
			// Shows the remaining promotional quantity, labelled "可满减量" (full-reduction quantity)
			// for activity type "30" and "可优惠量" (discount quantity) for other types.
			if(xiangou_num >= 0){
				MyUtils.isdisNumGone(r12);
				if (newWareBean.getActivityType().equals("30")) {
					tv_jian_text.setText("可满减量");
				} else {
					tv_jian_text.setText("可优惠量");
				}
				tv_xiangou_num.setText(xiangou_num + "");
				tv_xiangou_dan
						.setText(MyUtils.HasDigit(newWareBean.unitName));
			}else {
				r12.setVisibility(View.GONE);
			}

			String activityCode = "";
			// Only the first two characters of the activity type pick the discount badge; a type
			// shorter than two characters leaves activityCode empty, so the badge is hidden.
			if(!TextUtils.isEmpty(String.valueOf(newWareBean.getActivityType())) &&  String.valueOf(newWareBean.getActivityType()).length() >= 2) {
				activityCode = String.valueOf(newWareBean.getActivityType()).substring(0, 2);
			}
			if (activityCode.equals("10")) {
				tv_tiaojian.setVisibility(View.VISIBLE);
				if (MyUtils.format10(newWareBean.memberPrice).doubleValue() == MyUtils
						.format10(newWareBean.discountPrice).doubleValue()) {
					tv_tiaojian.setVisibility(View.INVISIBLE);
				}
				// The discount is shown as the ratio discountPrice/memberPrice times ten, to one
				// decimal: 8 over 10 gives "8.0 折". When the two prices are equal, the badge is
				// made INVISIBLE, so it keeps its space.
				double ww = Double.parseDouble(newWareBean.discountPrice) * 10
						/ Double.parseDouble(newWareBean.memberPrice);
				DecimalFormat df = new DecimalFormat("######0.0");
				String zhijiang = df.format(ww);
				tv_tiaojian.setText(zhijiang + " 折");
			} else {
				tv_tiaojian.setVisibility(View.GONE);
			}
			// Add: a first add jumps straight to the minimum order, and later adds step by one
			// increment. Both check stock and buyLimit, where -1 means no limit.
			iv_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					int add_reduce = MyUtils.addincrement(newWareBean
							.getIncrement());
					if (!MyUtils.OftenClick()) {
					} else {
						if (TextUtils.isEmpty(SPUtils.getTK())) {
							Intent intent = new Intent(NewWareActivity.this,
									LoginActivity.class);
							startActivity(intent);
						} else {
							MyUtils.hideIMM(v);
							int ss = MyUtils.parseInt(newWareBean.shopcartQty);
							// When stock covers startQty but the cart holds less than that, the
							// quantity is raised to startQty and only the difference is sent; with
							// startQty 5 and 2 in the cart, addQty is 3.
							if (newWareBean.startQty <= Integer
									.parseInt(newWareBean.getStock() + "")
									&& ss < newWareBean.startQty) {
								if (newWareBean.buyLimit != -1 && newWareBean.startQty > newWareBean.buyLimit) {
									DialogUtil.Alert(NewWareActivity.this);
									return;
								}
								newWareBean.shopcartQty = String
										.valueOf(newWareBean.startQty);
								tv_input_number.setText(""
										+ newWareBean.shopcartQty);
								// The fly-to-cart animation starts from the row image's window
								// position and ends at the cart button iv_shop.
								int[] location = new int[2];
								iv.getLocationInWindow(location);
								AnimationUtilsTool.playAnimation(location,
										NewWareActivity.this,
										newWareBean.getMiniPic(), iv_shop, 120);
								cart_pos = position;
								MyUtils.HidingUI(
										tv_input_number.getText().toString(),
										iv_reduce, iv_add, tv_input_number);
								addShopCar(newWareBean.getGoodsId() + "", String
										.valueOf(newWareBean.startQty-ss),
										newWareBean.skuId);
							} else {
								// A normal step adds one increment. It needs the new total within
								// stock and stock above startQty, otherwise DialogUtil.Alert is
								// shown and nothing changes.
								int hh = ss + add_reduce;
								if (hh <= Integer.parseInt(newWareBean
										.getStock() + "")
										&& Integer.parseInt(newWareBean.stock
										+ "") > newWareBean.startQty) {
									if (newWareBean.buyLimit != -1 && hh > newWareBean.buyLimit) {
										DialogUtil.Alert(NewWareActivity.this);
										return;
									}
									newWareBean.shopcartQty = String.valueOf(hh);
									tv_input_number.setText(""
											+ newWareBean.shopcartQty);
									int[] location = new int[2];
									iv.getLocationInWindow(location);
									AnimationUtilsTool.playAnimation(location,
											NewWareActivity.this,
											newWareBean.getMiniPic(), iv_shop,
											120);
									cart_pos = position;
									MyUtils.HidingUI(tv_input_number.getText()
											.toString(), iv_reduce, iv_add,
											tv_input_number);
									addShopCar(newWareBean.getGoodsId() + "",
											String.valueOf(add_reduce),
											newWareBean.skuId);
								} else {
									DialogUtil.Alert(NewWareActivity.this);
								}
							}
						}
					}
				}
			});
			// Tapping the image or the name opens ProductActivity with the row's goods id as "id"
			// and its skuId.
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(NewWareActivity.this,
							ProductActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", wareBeanList.get(position).getGoodsId() + "");
					bundle.putString("skuId", wareBeanList.get(position).getSkuId() + "");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			tv_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(NewWareActivity.this,
							ProductActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("skuId", wareBeanList.get(position).getSkuId() + "");
					bundle.putString("id", wareBeanList.get(position).getGoodsId() + "");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			// Cart controls are shown only for items with stock above zero and a salesStatus other
			// than 0; all other items show the r_emty_b overlay instead.
			if (newWareBean.getStock() > 0) {
				if (newWareBean.salesStatus != 0) {
					r_emty.setVisibility(View.GONE);
					r_shop.setVisibility(View.VISIBLE);
					MyUtils.isShopGone(r_shop);
				} else {
					r_emty.setVisibility(View.VISIBLE);
					r_shop.setVisibility(View.GONE);
				}
			} else {
				r_emty.setVisibility(View.VISIBLE);
				r_shop.setVisibility(View.GONE);
			}

			// Tapping the quantity field opens the quantity dialog. count starts at one increment,
			// and the target row is kept in pos_ware and cart_pos.
			tv_input_number.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					count = MyUtils.addincrement(newWareBean.getIncrement());
					pos_ware = position;
					cart_pos = position;
					creatiShiDialog(NewWareActivity.this, tv_price.getText()
							.toString());
				}
			});
			// An empty shopcartQty is written back to the bean as "0", so the parseInt calls in
			// the click handlers always get a number.
			if (TextUtils.isEmpty(newWareBean.shopcartQty)) {
				newWareBean.shopcartQty = "0";
				tv_input_number.setText("" + newWareBean.shopcartQty);
			} else {
				tv_input_number.setText("" + newWareBean.shopcartQty);
			}
			// MyUtils.HidingUI is called with the shown quantity, together with the reduce and add
			// buttons and the quantity field, after every bind and after each add.
			MyUtils.HidingUI(tv_input_number.getText().toString(), iv_reduce,
					iv_add, tv_input_number);
			return view;
		}
	}

	/**
	 * Asks for the cart item count for site 1 under request code 11; the reply updates the badge
	 * on the cart button.
	 */
	public void getShopCarList() {
		MyPostUtil url = MyUtils.creat();
		url.pS("token", SPUtils.getTK());
		url.pS("siteId", String.valueOf(1));
		MyUtils.commonParameter(url);
		url.post(Constans.getShopCarCount, this, 11, this, false);
	}

	/**
	 * Builds and shows a dialog for typing a quantity to add to row pos_ware. It shows the minimum
	 * order and the step, the stock and the price taken from the row, and starts the input at one
	 * increment.
	 */
	public Dialog creatiShiDialog(Activity mCon, final String strPrice) {
		final Dialog creatDlg = new Dialog(mCon, R.style.mydlgstyle);
		LayoutInflater inflater = LayoutInflater.from(mCon);
		View view = inflater.inflate(R.layout.input_dlg, null);
		TextView mtv_message = (TextView) view.findViewById(R.id.tv_message);
		TextView tv_reduce = (TextView) view.findViewById(R.id.tv_reduce);
		TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
		TextView tv_stock = (TextView) view.findViewById(R.id.tv_stock);
		TextView tv_increment = (TextView) view
				.findViewById(R.id.tv_increment);
		tv_increment.setText(wareBeanList.get(pos_ware).getStartQty()
				+ MyUtils.HasDigit(wareBeanList.get(pos_ware).unitName)
				+ "起订,"
				+ wareBeanList.get(pos_ware).getIncrement()
				+ MyUtils.HasDigit(wareBeanList.get(pos_ware).unitName) + "起增");
		tv_price.setText(strPrice);
		tv_stock.setText("库存 " + wareBeanList.get(pos_ware).stock);
		et_input_number = (EditText) view.findViewById(R.id.et_input_number);
		et_input_number.setText(wareBeanList.get(pos_ware).getIncrement() + "");
		et_input_number.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
			}

			// Each edit copies the number into count; an empty field leaves count at its last
			// value.
			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(et_input_number.getText().toString())) {
					count = Integer.parseInt(et_input_number.getText()
							.toString());
				}
			}
		});
		// The dialog's add and reduce buttons go to the activity's onClick, which steps count and
		// rewrites et_input_number.
		tv_reduce.setOnClickListener(this);
		TextView tv_add = (TextView) view.findViewById(R.id.tv_add);
		tv_add.setOnClickListener(this);
		TextView tv_dlg_title = (TextView) view
				.findViewById(R.id.tv_dlg_title);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (creatDlg != null) {
					creatDlg.dismiss();
				}
			}

		});
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(et_input_number.getText().toString())) {
					ToastUtils.showCustomToast(NewWareActivity.this, "数量不能为空");
					return;
				}
				// A value below one increment is refused before the multiple check below.
				if (Integer.parseInt(et_input_number.getText().toString()) < Integer
						.parseInt(wareBeanList.get(pos_ware).getIncrement())) {
					ToastUtils.showCustomToast(NewWareActivity.this,
							MyUtils.str_message1);
					return;
				}
				// The typed amount is added on top of the current cart quantity, so hh is the new
				// total used in the stock, minimum and limit checks.
				if (count
						% MyUtils.addincrement(wareBeanList.get(pos_ware)
								.getIncrement()) == 0) {
					int hh = Integer
							.parseInt(wareBeanList.get(pos_ware).shopcartQty)
							+ count;
					// A new total that is within virtualQty but under startQty gets a toast with
					// the shortfall; with startQty 10 and a new total of 6, it reports 4 still
					// missing.
					if (hh <= Integer.parseInt(wareBeanList.get(pos_ware)
							.getVirtualQty() + "")
							&& (wareBeanList.get(pos_ware).startQty > hh)) {
						ToastUtils.showCustomToast(
								NewWareActivity.this,
								"商品起订单量"
										+ wareBeanList.get(pos_ware).startQty
										+ MyUtils.HasDigit(wareBeanList
												.get(pos_ware).unitName) + "还差"
										+ (wareBeanList.get(pos_ware).startQty - hh)
										+ MyUtils.HasDigit(wareBeanList
												.get(pos_ware).unitName));
					} else {
						if (hh <= Integer.parseInt(wareBeanList.get(pos_ware).stock
								+ "")) {
							if (wareBeanList.get(pos_ware).buyLimit != -1 && hh > wareBeanList.get(pos_ware).buyLimit) {
								DialogUtil.Alert(NewWareActivity.this);
								return;
							}
							// The typed text is sent as the amount to add. The row's quantity is
							// set to the new total hh at once, without waiting for the add reply.
							addShopCar(wareBeanList.get(pos_ware).getGoodsId()
									+ "", et_input_number.getText().toString(),
									wareBeanList.get(pos_ware).skuId);
							wareBeanList.get(pos_ware).shopcartQty = String
									.valueOf(hh);
							loadAdapter.notifyDataSetChanged();
							if (creatDlg != null) {
								creatDlg.dismiss();
							}
						} else {
							ToastUtils.showCustomToast(NewWareActivity.this,
									"当前库存不足!");
						}

					}
				} else {
					// An amount that is not a multiple of the increment is rounded down to one and
					// written back with a toast; with increment 6, 14 becomes 12.
					count = (count / MyUtils.addincrement(wareBeanList.get(
							pos_ware).getIncrement()))
							* MyUtils.addincrement(wareBeanList.get(pos_ware)
									.getIncrement());
					et_input_number.setText(count + "");
					ToastUtils.showCustomToast(NewWareActivity.this,
							MyUtils.str_message);
				}
			}
		});
		creatDlg.setContentView(view);
		creatDlg.show();
		// The layout width is set after show(), to the screen width minus 75 dp, with height
		// wrapping the content.
		view.setLayoutParams(new FrameLayout.LayoutParams(
				AOneApplication.getScreenWidth()
						- OtherUtils.dip2px(mCon, 75), ViewGroup.LayoutParams.WRAP_CONTENT));
		return creatDlg;
	}

	/**
	 * Sets a cart item's quantity for site 1 under request code 10; the caller passes the new
	 * total in addQty.
	 */
	public void editShopCar(String goodsId, String addQty, int skuId) {
		MyPostUtil url = MyUtils.creat();
		url.pS("addQty", addQty);
		url.pS("token", SPUtils.getTK());
		url.pS("goodsId", goodsId);
		url.pS("skuId", String.valueOf(skuId));
		url.pS("siteId", String.valueOf(1));
		MyUtils.commonParameter(url);
		url.post(Constans.editShopCar, this, 10, this, true);
	}

	/**
	 * Adds addQty units of a SKU to the cart for site 1 under request code 9.
	 */
	public void addShopCar(String goodsId, String addQty, int skuId) {
		MyPostUtil url = MyUtils.creat();
		url.pS("addQty", addQty);
		url.pS("token", SPUtils.getTK());
		url.pS("goodsId", goodsId);
		url.pS("skuId", String.valueOf(skuId));
		url.pS("siteId", String.valueOf(1));
		MyUtils.commonParameter(url);
		url.post(Constans.addShopCar, this, 9, this, true);
	}

	/**
	 * Drags the cart button by moving its RelativeLayout margins. Pressing at raw (650, 850) with
	 * margins 600/800 gives deltas of 50/50, and moving to (700, 900) sets the margins to 650/850.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		final int X = (int) event.getRawX();
		final int Y = (int) event.getRawY();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) v
					.getLayoutParams();
			xDelta = X - lParams.leftMargin;
			yDelta = Y - lParams.topMargin;
			DownX = event.getRawX();
			DownY = event.getRawY();
			moveX = 0;
			moveY = 0;
			currentMS = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_UP:
			// a long drag consumes the touch so that no click fires
			if ((System.currentTimeMillis() - currentMS > 200)
					&& (moveX > 20 || moveY > 20)) {
				return true;
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			break;
		case MotionEvent.ACTION_POINTER_UP:
			break;
		case MotionEvent.ACTION_MOVE:
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v
					.getLayoutParams();
			int left = X - xDelta;
			int top = Y - yDelta;
			// Distance is summed per move event, so going back and forth still counts toward the
			// 20 px drag limit.
			moveX = moveX + Math.abs(event.getRawX() - DownX);
			moveY = moveY + Math.abs(event.getRawY() - DownY);
			DownX = event.getRawX();
			DownY = event.getRawY();
			layoutParams.leftMargin = left;
			layoutParams.topMargin = top;
			v.setLayoutParams(layoutParams);
			break;
		}
		r_shop_num.invalidate();
		// Returning false lets the button's click listener run for taps and short presses.
		return false;
	}
}
