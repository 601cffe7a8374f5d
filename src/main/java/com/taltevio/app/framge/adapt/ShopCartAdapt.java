/*
 * Binds shopping-cart rows in a ListView. Each row shows one item from mList, and row 0 plus any
 * row whose position appears in list_num also shows the header of the matching shopCarLists entry,
 * with an activity title and a link. Taps on a row's controls update the item object in place
 * where needed and send a GOSHOP_REFRESH broadcast through the context, with a "type" extra
 * telling the receiver what happened; the adapter itself never reloads the list. The static field
 * type switches every row between display mode and edit mode. creatiShiDialog opens a number-entry
 * dialog for one row and checks stock, buy limit, start quantity and step before it accepts a
 * value.
 */
package com.taltevio.app.framge.adapt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.bean.GetShopCarList;
import com.taltevio.app.home.ProductActivity;
import com.taltevio.app.personal.MyOrderActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.DialogUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.OtherUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.taltevio.app.util.UILUtils;
import com.taltevio.app.ware.MeetingActivity;

import java.util.ArrayList;
import java.util.List;

public class ShopCartAdapt extends BaseAdapter {
	private Context mContext;
	/**
	 * Flat list of cart items across all groups. A row position indexes it directly, and getCount,
	 * getItem and creatiShiDialog all read from it.
	 */
	List<GetShopCarList.SellerWare> mList;
	/**
	 * Cart groups, indexed in step with list_num: the header of group i is drawn on the row whose
	 * position equals list_num.get(i), and the header of group 0 is always drawn on row 0.
	 */
	List<GetShopCarList> shopCarLists;
	/**
	 * Static, so one value is shared by every instance: 0 shows the normal content block in each
	 * row, and any other value shows the edit block and the delete area. It is read on each
	 * getView, so a change appears once the list redraws.
	 */
	public static int type;
	/**
	 * Start positions of each group within mList, parallel to shopCarLists; replaced by the list
	 * passed to the constructor.
	 */
	List<Integer> list_num = new ArrayList<>();
	int index = -1;
	/**
	 * Set only when the context is a MyOrderActivity, otherwise null.
	 */
	MyOrderActivity myOrderActivity;


	public ShopCartAdapt(Context mContext, List<GetShopCarList.SellerWare> mList, List<GetShopCarList> shopCarLists, List<Integer> list_num) {
		this.mContext = mContext;
		this.mList = mList;
		this.shopCarLists = shopCarLists;
		this.list_num = list_num;
		if(this.mContext instanceof MyOrderActivity){
			myOrderActivity = (MyOrderActivity) mContext;
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id stays tied to its item only while the list is
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are inflated and looked up only when no recycled view is given. After that, every
		// piece of row state is rebound from the item, because a recycled row still carries the
		// previous item's text, visibility and listeners.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_frame_shop_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv = (ImageView) MyUtils.getViewFromVH(convertView, R.id.iv_img);
			viewHolder.iv_kucun = (ImageView) MyUtils.getViewFromVH(convertView, R.id.iv_kucun);
			viewHolder.lyWoleContent = convertView.findViewById(R.id.ly_wole_content);
			viewHolder.lyContent = convertView.findViewById(R.id.ly_content);
			viewHolder.ly_edit = convertView.findViewById(R.id.ly_edit);
			viewHolder.iv_check = convertView.findViewById(R.id.iv_check);
			viewHolder.r_delete = convertView.findViewById(R.id.r_delete);
			viewHolder.tv_startNum = convertView.findViewById(R.id.tv_startNum);
			viewHolder.tv_kou = convertView.findViewById(R.id.tv_kou);
			viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
			viewHolder.tv_price = convertView.findViewById(R.id.tv_price);
			viewHolder.tv_num = convertView.findViewById(R.id.tv_num);
			viewHolder.tv_spec_guige = convertView.findViewById(R.id.tv_spec_guige);
			viewHolder.tv_spec_price = convertView.findViewById(R.id.tv_spec_price);
			viewHolder.iv_reduce = convertView.findViewById(R.id.iv_reduce);
			viewHolder.tv_reduce1 = convertView.findViewById(R.id.tv_reduce1);
			viewHolder.iv_add = convertView.findViewById(R.id.iv_add);
			viewHolder.tv_add1 = convertView.findViewById(R.id.tv_add1);
			viewHolder.tv_edit_num = convertView.findViewById(R.id.tv_edit_num);
			viewHolder.tvInputNumber = convertView.findViewById(R.id.tv_input_number);
			viewHolder.tvInputNumber1 = convertView.findViewById(R.id.tv_input_number1);
			viewHolder.tv_danwei = convertView.findViewById(R.id.tv_danwei);
			viewHolder.tv_danwei1 = convertView.findViewById(R.id.tv_danwei1);
			viewHolder.tv_content = convertView.findViewById(R.id.tv_content);
			viewHolder.tv_cuodan = convertView.findViewById(R.id.tv_cuodan);
			viewHolder.tv1 = convertView.findViewById(R.id.tv1);
			viewHolder.r12 = convertView.findViewById(R.id.r12);
			viewHolder.tv_xian9 = convertView.findViewById(R.id.tv_xian9);
			viewHolder.tv_xian10 = convertView.findViewById(R.id.tv_xian10);
			viewHolder.tv_tiaojian = convertView.findViewById(R.id.tv_tiaojian);
			viewHolder.r13 = convertView.findViewById(R.id.r13);
			viewHolder.tv_xianli_dan = convertView.findViewById(R.id.tv_xianli_dan);
			viewHolder.tv_xianli_num = convertView.findViewById(R.id.tv_xianli_num);
			viewHolder.tv_meno = convertView.findViewById(R.id.tv_meno);
			viewHolder.tv_startnum_label = convertView.findViewById(R.id.tv_startnum_label);
			viewHolder.iv_delete = convertView.findViewById(R.id.iv_delete);
			viewHolder.iv12 = convertView.findViewById(R.id.iv12);
			viewHolder.tv9 = convertView.findViewById(R.id.tv9);
			viewHolder.tv_oldprice = convertView.findViewById(R.id.tv_oldprice);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Reset first because the stock checks below show the out-of-stock badge again only when
		// the cart quantity exceeds stock.
		viewHolder.iv_kucun.setVisibility(View.GONE);
		GetShopCarList.SellerWare info = mList.get(position);
		if (!TextUtils.isEmpty(info.goodsImg)) {
			// The image view's tag records the last image loaded into it, so a recycled row that
			// shows the same image skips a second load.
			if (!info.goodsImg.equals(viewHolder.iv.getTag())) {
				UILUtils.displayImage(mContext, MyUtils.getImage(info.goodsImg), viewHolder.iv);
				viewHolder.iv.setTag(info.goodsImg);
			}
		}

		// Rows are dimmed to 0.65 opacity when the item is unavailable. Each check sits in its own
		// try, so an exception is logged and binding carries on.
		try {
			if (info.shopcartQty > info.stock && info.salesStatus == 2) {
				viewHolder.lyWoleContent.setAlpha((float) 0.65);
			} else {
				viewHolder.lyWoleContent.setAlpha((float) 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (info.status == 2) {
				viewHolder.lyWoleContent.setAlpha((float) 0.65);
			} else {
				viewHolder.lyWoleContent.setAlpha((float) 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Header parts are hidden up front because a recycled row may have been the first row of a
		// group; only the branches below turn them back on.
		viewHolder.tv_xian9.setVisibility(View.GONE);
		viewHolder.r12.setVisibility(View.GONE);
		viewHolder.tv_xian10.setVisibility(View.GONE);
		viewHolder.tv_meno.setVisibility(View.GONE);
		// Row 0 always starts group 0, so it gets the header of group 0 without consulting
		// list_num.
		if (position == 0) {
			// An activityType of -1 marks a group of ordinary goods: the header shows only the
			// fixed label, with no link button.
			if (shopCarLists.get(0).activityType == -1) {
				//普通商品
				viewHolder.r12.setVisibility(View.VISIBLE);
				viewHolder.tv1.setVisibility(View.VISIBLE);
				viewHolder.tv_content.setVisibility(View.VISIBLE);
				viewHolder.tv_cuodan.setVisibility(View.GONE);
				viewHolder.iv12.setVisibility(View.GONE);
				viewHolder.tv_content.setText("");
				viewHolder.tv1.setText("普通商品");
				viewHolder.tv_xian9.setVisibility(View.GONE);
			} else {
				viewHolder.tv_xian9.setVisibility(View.GONE);
				// The first two digits of activityType pick the activity kind. For example, 1001
				// gives "10", which hides the button. A one-digit type such as 0 gives "".
				if(MyUtils.getActivityStr(shopCarLists.get(0).activityType + "").equals("10")){
					viewHolder.tv_cuodan.setVisibility(View.GONE);
					viewHolder.iv12.setVisibility(View.GONE);
				}else{
					viewHolder.tv_cuodan.setVisibility(View.VISIBLE);
					viewHolder.iv12.setVisibility(View.VISIBLE);
				}
				// Only type 1001 also shows the tv_meno note.
				if(shopCarLists.get(0).activityType == 1001){
					viewHolder.tv_meno.setVisibility(View.VISIBLE);
				}
				viewHolder.tv1.setVisibility(View.VISIBLE);
				viewHolder.tv_content.setText(shopCarLists.get(0).title);
				// When the first item belongs to a panel, the link reads "去看看" and the title is
				// the panel name (or the panel tag if the name is empty) followed by the group
				// name. Otherwise the link reads "去凑单" and the title is just the group name.
				if(!TextUtils.isEmpty(mList.get(0).panelId)){
					viewHolder.tv_cuodan.setText("去看看");
					if(!TextUtils.isEmpty(mList.get(0).panelName)){
						viewHolder.tv1.setText(mList.get(0).panelName + " - " + shopCarLists.get(0).name);
					}else{
						viewHolder.tv1.setText(mList.get(0).panelTag + " - " + shopCarLists.get(0).name);
					}
				}else{
					viewHolder.tv_cuodan.setText("去凑单");
					viewHolder.tv1.setText(shopCarLists.get(0).name);
				}
				viewHolder.tv_xian9.setVisibility(View.GONE);
				viewHolder.r12.setVisibility(View.VISIBLE);
				// The listener is set on every bind, but a tap does something only for activity
				// code "30". With a panel it opens MeetingActivity with the panel id, the title
				// and flag "0" as direct extras; without one it packs the group's activityId and
				// flag "1" in a bundle.
				viewHolder.r12.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (MyUtils.getActivityStr(shopCarLists.get(0).activityType + "").equals("30")) {
							Intent intent = new Intent(mContext, MeetingActivity.class);
							Bundle bundle = new Bundle();
							if(!TextUtils.isEmpty(mList.get(0).panelId)){
								intent.putExtra("id", mList.get(0).panelId + "");
								if(!TextUtils.isEmpty(mList.get(0).panelName)){
									intent.putExtra("title", mList.get(0).panelName);
								}else {
									intent.putExtra("title", mList.get(0).panelTag);
								}
								intent.putExtra("flag", "0");
							}else{
								bundle.putString("id", shopCarLists.get(0).activityId);
								bundle.putString("flag", "1");
							}
							// When the panel branch ran, the bundle is empty, so this adds nothing
							// to the extras already set.
							intent.putExtras(bundle);
							mContext.startActivity(intent);
						}
					}
				});
			}
		} else {
			// A non-zero row gets a header only when its position equals some list_num entry, and
			// the index i of that entry selects the group. Example: list_num [0, 3, 7] makes rows
			// 3 and 7 the headers of groups 1 and 2, while every other row keeps the header hidden
			// by the reset above.
			for (int i = 0; i < list_num.size(); i++) {
				if (position == (list_num.get(i))) {
					// For ordinary goods only the header container is hidden; unlike row 0, no
					// label text is set.
					if (shopCarLists.get(i).activityType == -1) {
							//普通商品
							viewHolder.r12.setVisibility(View.GONE);
							viewHolder.tv_xian9.setVisibility(View.GONE);
							viewHolder.tv_xian10.setVisibility(View.GONE);
					} else {
						// A single-digit activityType such as 0 maps to an empty code.
						String code = MyUtils.getActivityStr(shopCarLists.get(i).activityType + "");
						if(code.equals("10")){
							viewHolder.tv_cuodan.setVisibility(View.GONE);
							viewHolder.iv12.setVisibility(View.GONE);
						}else{
							viewHolder.tv_cuodan.setVisibility(View.VISIBLE);
							viewHolder.iv12.setVisibility(View.VISIBLE);
						}
						
						viewHolder.tv1.setVisibility(View.VISIBLE);
						viewHolder.tv_xian9.setVisibility(View.GONE);
						viewHolder.tv_content.setText(shopCarLists.get(i).title);
						// Unlike row 0, the panel fields come from the current row's item, which
						// is the first item of group i.
						if(!TextUtils.isEmpty(mList.get(position).panelId)){
							viewHolder.tv_cuodan.setText("去看看");
							if(!TextUtils.isEmpty(mList.get(position).panelName)){
								viewHolder.tv1.setText(mList.get(position).panelName + " - " + shopCarLists.get(i).name);
							}else{
								viewHolder.tv1.setText(mList.get(position).panelTag + " - " + shopCarLists.get(i).name);
							}
						}else {
							viewHolder.tv_cuodan.setText("去凑单");
							viewHolder.tv1.setText(shopCarLists.get(i).name);
						}
						viewHolder.r12.setVisibility(View.VISIBLE);
						viewHolder.tv_xian10.setVisibility(View.GONE);
						if(shopCarLists.get(i).activityType == 1001){
							viewHolder.tv_meno.setVisibility(View.VISIBLE);
						}
					}


					// Copied to a final local so the listener can capture the group index.
					final int finalI = i;
					// Same launch rules as the listener on row 0, using group finalI and this
					// row's item.
					viewHolder.r12.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (MyUtils.getActivityStr(shopCarLists.get(finalI).activityType + "").equals("30")) {
								Intent intent = new Intent(mContext, MeetingActivity.class);
								Bundle bundle = new Bundle();
								if(!TextUtils.isEmpty(mList.get(position).panelId)){
									intent.putExtra("id", mList.get(position).panelId + "");
									if(!TextUtils.isEmpty(mList.get(position).panelName)){
										intent.putExtra("title", mList.get(position).panelName);
									}else {
										intent.putExtra("title", mList.get(position).panelTag);
									}
									intent.putExtra("flag", "0");
								}else{
									bundle.putString("id", shopCarLists.get(finalI).activityId);
									bundle.putString("flag", "1");
								}
								intent.putExtras(bundle);
								mContext.startActivity(intent);
							}
						}
					});
				}
			}
		}
		// MyUtils.activityDiWareNum derives a remaining activity quantity from the item's limits;
		// a negative result hides the limit row r13.
		int activityDiWareNum = MyUtils.activityDiWareNum(info.activityType + "",info.objQty,info.userLimit,info.usedQty,info.activityUsedQty);
		try {
			viewHolder.tv_danwei1.setText("/" + info.unitName);
			viewHolder.tv_danwei.setText("/" + info.unitName);
			// Nested try, so an exception from the coupon check is logged without skipping the
			// stock and limit texts below. The condition tag shows only when isUseCoupons is "N".
			try {
				if (info.isUseCoupons.equals("N")) {
					viewHolder.tv_tiaojian.setVisibility(View.VISIBLE);
				} else {
					viewHolder.tv_tiaojian.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (activityDiWareNum >= 0) {
				viewHolder.r13.setVisibility(View.VISIBLE);
				// Code "30" changes only the label; the number and unit shown are the same in both
				// branches.
				if (MyUtils.getActivityStr(info.activityType + "").equals("30")) {
					viewHolder.tv9.setText("满减量限");
					viewHolder.tv_xianli_num.setText(activityDiWareNum + "");
					viewHolder.tv_xianli_dan.setText(MyUtils.HasDigit(info.unitName));
				} else {
					viewHolder.tv9.setText("优惠量限");
					viewHolder.tv_xianli_num.setText(activityDiWareNum + "");
					viewHolder.tv_xianli_dan.setText(MyUtils.HasDigit(info.unitName));
				}
			}else{
				viewHolder.r13.setVisibility(View.GONE);
			}
			// Sets the status line from start quantity and stock, before the buy-limit step below.
			// Example with startQty 5 and stock 20: a cart quantity of 8 shows grey "5…起订", 3
			// shows the same text in orange, and 25 hides r13, shows the stock badge and sets an
			// orange "剩余库存20…,不可选中".
			if (info.shopcartQty >= info.startQty) {
				if (info.shopcartQty <= info.stock) {
					viewHolder.tv_startNum.setText(info.startQty + MyUtils.HasDigit(info.unitName) + "起订");
					viewHolder.tv_startNum.setTextColor(Color.parseColor("#999999"));
					viewHolder.tv_startNum.setVisibility(View.VISIBLE);
				} else {
					viewHolder.r13.setVisibility(View.GONE);
					viewHolder.iv_kucun.setVisibility(View.VISIBLE);
					viewHolder.tv_startNum.setText("剩余库存" + info.stock + MyUtils.HasDigit(info.unitName) + ",不可选中");
					viewHolder.tv_startNum.setTextColor(Color.parseColor("#FE5624"));
					viewHolder.tv_startNum.setVisibility(View.VISIBLE);
				}
			} else {
				if (info.shopcartQty <= info.stock) {
					viewHolder.tv_startNum.setText(info.startQty + MyUtils.HasDigit(info.unitName) + "起订");
					viewHolder.tv_startNum.setTextColor(Color.parseColor("#FE5624"));
					viewHolder.tv_startNum.setVisibility(View.VISIBLE);
				} else {
					viewHolder.r13.setVisibility(View.GONE);
					viewHolder.iv_kucun.setVisibility(View.VISIBLE);
					viewHolder.tv_startNum.setText("剩余库存" + info.stock + MyUtils.HasDigit(info.unitName) + ",不可选中");
					viewHolder.tv_startNum.setTextColor(Color.parseColor("#FE5624"));
					viewHolder.tv_startNum.setVisibility(View.VISIBLE);
				}
			}
			// A buyLimit of -1 means no purchase limit. Otherwise this step overwrites the text
			// set above. Example with buyLimit 10 and stock 20: a quantity of 12 shows "可购量10",
			// while 25 shows the remaining stock and the badge.
			if (info.buyLimit != -1) {
				if (info.shopcartQty > info.buyLimit) {
					if (info.shopcartQty <= info.stock) {
						viewHolder.tv_startNum.setText("可购量" + info.buyLimit + MyUtils.HasDigit(info.unitName));
						viewHolder.tv_startNum.setTextColor(Color.parseColor("#FE5624"));
						viewHolder.tv_startNum.setVisibility(View.VISIBLE);
					} else {
						viewHolder.iv_kucun.setVisibility(View.VISIBLE);
						viewHolder.tv_startNum.setText("剩余库存" + info.stock + MyUtils.HasDigit(info.unitName));
						viewHolder.tv_startNum.setTextColor(Color.parseColor("#FE5624"));
						viewHolder.tv_startNum.setVisibility(View.VISIBLE);
					}
				} else {
					// Within the limit, only an over-stock quantity changes the text; otherwise
					// the start-quantity text stays.
					if (info.shopcartQty > info.stock) {
						viewHolder.iv_kucun.setVisibility(View.VISIBLE);
						viewHolder.tv_startNum.setText("剩余库存" + info.stock + MyUtils.HasDigit(info.unitName) + ", 不可选中");
						viewHolder.tv_startNum.setTextColor(Color.parseColor("#FE5624"));
						viewHolder.tv_startNum.setVisibility(View.VISIBLE);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs last and outside the try, so an item whose salesStatus is not 1 ends up showing the
		// red "商品已下架" text, whatever was set above.
		if (info.salesStatus != 1) {
			viewHolder.tv_startNum.setText("商品已下架");
			viewHolder.tv_startNum.setTextColor(Color.parseColor("#DC3339"));
		}

		viewHolder.tv_name.setText(info.goodsName);
		int a = info.shopcartQty;
		viewHolder.tv_num.setText("X" + a);
		viewHolder.tv_spec_guige.setText("箱规: " + info.skuName);
		// With no token from SPUtils.getTK() and Constans.isprice set, the plain price is shown.
		// Otherwise an item with an activityDetailId shows its discount price, plus the member
		// price struck through when the two differ after MyUtils.format10. Items without one show
		// the member price.
		if (TextUtils.isEmpty(SPUtils.getTK()) && Constans.isprice) {
			viewHolder.tv_spec_price.setText("¥ " + MyUtils.format1(info.price));
		} else {
			if(!TextUtils.isEmpty(info.activityDetailId)){
				viewHolder.tv_spec_price.setText("¥ " + MyUtils.format1(info.discountPrice));
				if(MyUtils.format10(info.memberPrice).doubleValue() == MyUtils.format10(info.discountPrice).doubleValue()){
					viewHolder.tv_oldprice.setText("¥ " + MyUtils.format1(info.memberPrice));
					viewHolder.tv_oldprice.setVisibility(View.GONE);
				}else{
					viewHolder.tv_oldprice.setVisibility(View.VISIBLE);
					viewHolder.tv_oldprice.getPaint().setAntiAlias(true);
					viewHolder.tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					viewHolder.tv_oldprice.setText("¥ " + MyUtils.format1(info.memberPrice));
				}
			}else{
				viewHolder.tv_oldprice.setVisibility(View.GONE);
				viewHolder.tv_spec_price.setText("¥ " + MyUtils.format1(info.memberPrice));
			}
		}
		// tv_price shows the member price in every case, independent of the branch above.
		viewHolder.tv_price.setText("¥ " + MyUtils.format1(info.memberPrice));
		viewHolder.tvInputNumber.setText(info.shopcartQty + "");
		viewHolder.tvInputNumber1.setText(info.shopcartQty + "");
		viewHolder.tv_edit_num.setText("X" + info.shopcartQty);
		if (info.isXz) {
			viewHolder.iv_check.setImageResource(R.mipmap.gouxuan_icon);
		} else {
			viewHolder.iv_check.setImageResource(R.mipmap.gouxian2_icon);
		}
		// The check box toggles only for items that are in stock (stock above 0 and quantity not
		// above stock) and on sale (salesStatus 1). It flips isXz on the shared item object and
		// sends a GOSHOP_REFRESH broadcast with type 11.
		viewHolder.iv_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (info.stock > 0 && info.shopcartQty <= info.stock && info.salesStatus == 1) {
					if (info.isXz) {
						info.isXz = false;
						viewHolder.iv_check.setImageResource(R.mipmap.gouxuan_icon);
					} else {
						info.isXz = true;
						viewHolder.iv_check.setImageResource(R.mipmap.gouxian2_icon);
					}
					Intent dataIntent = new Intent(Constans.GOSHOP_REFRESH);
					dataIntent.putExtra("type", 11);
					mContext.sendBroadcast(dataIntent);
				}
			}
		});

		// Tapping the image, or the name below, opens ProductActivity with the goods id and the
		// sku id as a string.
		viewHolder.iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ProductActivity.class);
				intent.putExtra("id", info.goodsId);
				intent.putExtra("skuId", info.skuId + "");
				mContext.startActivity(intent);
			}
		});

		viewHolder.tv_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ProductActivity.class);
				intent.putExtra("id", info.goodsId);
				intent.putExtra("skuId", info.skuId + "");
				mContext.startActivity(intent);
			}
		});

		// Setting a listener, even an empty one, makes the content area clickable, so taps on it
		// are handled here and do nothing.
		viewHolder.lyWoleContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		//减号
		viewHolder.iv_reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyUtils.hideIMM(v);
				// Steps down by the item's increment as returned by MyUtils.addincrement. Example
				// with step 2 and startQty 6: quantity 10 becomes 8 and is broadcast as type 0
				// with the new quantity, goods id and sku id. Quantity 7 would fall to 5, below
				// the start quantity, so a confirm dialog appears instead, and confirming sends
				// type 8 with the sku id.
				int increment = MyUtils.addincrement(info.increment);
				int num1 = MyUtils.parseInt(String.valueOf(info.shopcartQty)) - increment;
				if (num1 < info.startQty) {
					// The cast requires the adapter's context to be an Activity.
					DialogUtil.creatiShiDialog((Activity) mContext, "温馨提示", "购买数量小于起订量，您是否要删除", new DialogUtil.ResultListener() {
						@Override
						public void result(Object bean) {
							Intent dataIntent = new Intent(Constans.GOSHOP_REFRESH);
							dataIntent.putExtra("type", 8);
							dataIntent.putExtra("id", info.skuId);
							mContext.sendBroadcast(dataIntent);
						}
					});
				} else {
					// Reached only when num1 is at least startQty, so this matters only for a
					// start quantity of zero or less.
					if (num1 <= 0) {
						ToastUtils.showCustomToast(mContext, "至少一件商品!");
					} else {
						info.shopcartQty = num1;
						viewHolder.tvInputNumber.setText(info.shopcartQty + "");
						viewHolder.tv_edit_num.setText("X" + info.shopcartQty);
						info.ischage = 1;
						Intent dataIntent = new Intent(Constans.GOSHOP_REFRESH);
						dataIntent.putExtra("shopcartQty", String.valueOf(info.shopcartQty));
						dataIntent.putExtra("goodsId", info.goodsId);
						dataIntent.putExtra("skuId", info.skuId + "");
						dataIntent.putExtra("type", 0);
						mContext.sendBroadcast(dataIntent);
					}
				}
			}
		});
		// Edit-mode twin of the minus button with the same rules. It updates tvInputNumber1, and
		// its type 0 broadcast carries no quantity or ids.
		viewHolder.tv_reduce1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyUtils.hideIMM(v);
				int increment = MyUtils.addincrement(info.increment);
				int num1 = MyUtils.parseInt(String.valueOf(info.shopcartQty)) - increment;
				if (num1 < info.startQty) {
					DialogUtil.creatiShiDialog((Activity) mContext, "温馨提示", "购买数量小于起订量，您是否要删除", new DialogUtil.ResultListener() {
						@Override
						public void result(Object bean) {
							Intent dataIntent = new Intent(Constans.GOSHOP_REFRESH);
							dataIntent.putExtra("type", 8);
							dataIntent.putExtra("id", info.skuId);
							mContext.sendBroadcast(dataIntent);
						}
					});
				} else {
					if (num1 <= 0) {
						ToastUtils.showCustomToast(mContext, "至少一件商品!");
					} else {
						info.shopcartQty = num1;
						viewHolder.tvInputNumber1.setText(info.shopcartQty + "");
						viewHolder.tv_edit_num.setText("X" + info.shopcartQty);
						info.ischage = 1;
						Intent dataIntent = new Intent(Constans.GOSHOP_REFRESH);
						dataIntent.putExtra("type", 0);
						mContext.sendBroadcast(dataIntent);
					}
				}
			}
		});

		//加号
		viewHolder.iv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyUtils.hideIMM(v);
				String inputNubmer = String.valueOf(info.shopcartQty);
				// Adds one step only when the result stays within stock and, unless buyLimit is
				// -1, within buyLimit. Any other case, including zero stock, shows
				// DialogUtil.Alert and leaves the quantity unchanged. Example: stock 20, step 3,
				// quantity 18 gives 21, which exceeds stock, so the alert is shown.
				int increment = MyUtils.addincrement(info.increment);
				int num = MyUtils.parseInt(inputNubmer);
				if (info.stock > 0 && num + increment <= info.stock) {
					if(info.buyLimit != -1 && (num + increment)>info.buyLimit){
						DialogUtil.Alert(mContext);
					}else{
						info.shopcartQty = num + increment;
						viewHolder.tvInputNumber.setText(info.shopcartQty + "");
						viewHolder.tv_edit_num.setText("X" + info.shopcartQty);
						info.ischage = 1;
						Intent dataIntent = new Intent(Constans.GOSHOP_REFRESH);
						dataIntent.putExtra("type", 0);
						dataIntent.putExtra("shopcartQty", String.valueOf(info.shopcartQty));
						dataIntent.putExtra("goodsId", info.goodsId);
						dataIntent.putExtra("skuId", info.skuId + "");
						mContext.sendBroadcast(dataIntent);
					}
				} else {
					DialogUtil.Alert(mContext);
				}
			}
		});
		// Edit-mode twin of the plus button. It updates tvInputNumber1 and sends type 0 without
		// quantity or ids.
		viewHolder.tv_add1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyUtils.hideIMM(v);
				String inputNubmer = info.shopcartQty + "";
				int increment = MyUtils.addincrement(info.increment);
				int num = MyUtils.parseInt(inputNubmer);
				if (info.stock > 0 && num + increment <= info.stock) {
					if(info.buyLimit != -1 && (num + increment)>info.buyLimit){
						DialogUtil.Alert(mContext);
					}else{
						info.shopcartQty = num + increment;
						viewHolder.tvInputNumber1.setText(info.shopcartQty + "");
						viewHolder.tv_edit_num.setText("X" + info.shopcartQty);
						info.ischage = 1;
						Intent dataIntent = new Intent(Constans.GOSHOP_REFRESH);
						dataIntent.putExtra("type", 0);
						mContext.sendBroadcast(dataIntent);
					}
				} else {
					DialogUtil.Alert(mContext);
				}
			}
		});
		// Both quantity fields open the entry dialog for this row. The string "9" or "0" passed as
		// type becomes the broadcast's type extra when a value is accepted.
		viewHolder.tvInputNumber1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				creatiShiDialog(mContext, position, viewHolder.tvInputNumber1, "9");
			}
		});

		viewHolder.tvInputNumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				creatiShiDialog(mContext, position, viewHolder.tvInputNumber, "0");
			}
		});
		// Deletes without confirmation by sending type 8 with the sku id, the same request the
		// minus buttons send after their dialog.
		viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent dataIntent = new Intent(Constans.GOSHOP_REFRESH);
				dataIntent.putExtra("type", 8);
				dataIntent.putExtra("id", info.skuId);
				mContext.sendBroadcast(dataIntent);
			}
		});
		viewHolder.tvInputNumber.setText(info.shopcartQty + "");
		// Reads the static mode flag shared by all instances.
		if (type == 0) {
			viewHolder.ly_edit.setVisibility(View.GONE);
			viewHolder.r_delete.setVisibility(View.GONE);
			viewHolder.lyContent.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ly_edit.setVisibility(View.VISIBLE);
			viewHolder.r_delete.setVisibility(View.VISIBLE);
			viewHolder.lyContent.setVisibility(View.GONE);
		}
		return convertView;
	}


	/**
	 * Opens a quantity-entry dialog for the item at pos and writes an accepted value into both
	 * that item and tv. The type parameter shadows the static field of the same name, so inside
	 * this method type is the string sent as the broadcast's type extra.
	 */
	public Dialog creatiShiDialog(final Context context, final int pos, final TextView tv, final String type) {
		final Dialog dlgm = new Dialog(context, R.style.mydlgstyle);
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(R.layout.input_dlg1, null);
		TextView tvMessage = (TextView) dialogView.findViewById(R.id.tv_message);
		TextView tvReduce = (TextView) dialogView.findViewById(R.id.tv_reduce);
		TextView tvIncrement = (TextView) dialogView.findViewById(R.id.tv_increment);
		tvIncrement.setText(mList.get(pos).startQty + MyUtils.HasDigit(mList.get(pos).unitName) + "起订," + mList.get(pos).increment + MyUtils.HasDigit(mList.get(pos).unitName) + "起增");
		final EditText et = dialogView.findViewById(R.id.et_input_number);
		et.setText(mList.get(pos).shopcartQty + "");
		// Original quantity kept as text, so cancelling restores tv to it.
		final String count = mList.get(pos).shopcartQty + "";
		tvReduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyUtils.hideIMM(v);
				if (!TextUtils.isEmpty(et.getText().toString())) {
					int num = MyUtils.parseInt(et.getText().toString());
					// The dialog's minus button subtracts one step only if the result is at least
					// one step, not at least the start quantity: with step 2, 4 becomes 2 but 3
					// stays. Empty input is ignored, and the start quantity is enforced only on
					// OK.
					int numIncrement = num - MyUtils.addincrement(mList.get(pos).increment);
					if (numIncrement >= MyUtils.addincrement(mList.get(pos).increment)) {
						et.setText((num - MyUtils.addincrement(mList.get(pos).increment)) + "");
					}
				}
			}
		});
		TextView tvAdd = (TextView) dialogView.findViewById(R.id.tv_add);
		tvAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyUtils.hideIMM(v);
				// Empty input is first filled with the start quantity and then one step is added,
				// so with startQty 5 and step 5 the field shows 10. Exceeding stock shows the
				// alert instead, and the buy limit is checked only on OK.
				if (TextUtils.isEmpty(et.getText().toString())) {
					et.setText(mList.get(pos).startQty + "");
				}
				int num = MyUtils.parseInt(et.getText().toString());
				if (mList.get(pos).stock > 0 && num + MyUtils.addincrement(mList.get(pos).increment) <= mList.get(pos).stock) {
					et.setText((num + MyUtils.addincrement(mList.get(pos).increment)) + "");
				} else {
					DialogUtil.Alert(mContext);
				}
			}
		});
		TextView tvDlgTitle = (TextView) dialogView.findViewById(R.id.tv_dlg_title);
		TextView tvCancle = (TextView) dialogView.findViewById(R.id.tv_cancle);
		TextView tvOk = (TextView) dialogView.findViewById(R.id.tv_ok);
		// Cancel restores tv to the quantity the dialog opened with; the item object is not
		// touched.
		tvCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dlgm != null) {
					dlgm.dismiss();
				}
				tv.setText(count);
			}
		});
		// OK checks in order: non-empty input, stock above zero and value within stock, value
		// within buyLimit unless that is -1, value at least startQty, and value minus startQty a
		// whole number of steps. Example with startQty 6 and step 3: 12 passes since 6 % 3 == 0,
		// while 10 leaves 4 % 3 == 1 and shows MyUtils.str_message. Only a passing value updates
		// the item, sets ischage to 1, broadcasts and closes the dialog; every failure keeps it
		// open.
		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(et.getText().toString())) {
					if (mList.get(pos).stock > 0 && Integer.parseInt(et.getText().toString()) <= mList.get(pos).stock) {
						if(mList.get(pos).buyLimit != -1 && Integer.parseInt(et.getText().toString()) > mList.get(pos).buyLimit){
							DialogUtil.Alert(mContext);
						}else {
							if (Integer.parseInt(et.getText().toString()) < mList.get(pos).startQty) {
								ToastUtils.showCustomToast(mContext, "购买数量不能小于起订量!");
							} else {
								if ((Integer.parseInt(et.getText().toString()) - mList.get(pos).startQty) % MyUtils.addincrement(mList.get(pos).increment) == 0) {
									mList.get(pos).shopcartQty = Integer.parseInt(et.getText().toString());
									tv.setText(et.getText().toString());
									mList.get(pos).ischage = 1;
									Intent dataIntent = new Intent(Constans.GOSHOP_REFRESH);
									dataIntent.putExtra("type", type);
									dataIntent.putExtra("shopcartQty", mList.get(pos).shopcartQty + "");
									dataIntent.putExtra("goodsId", mList.get(pos).goodsId);
									dataIntent.putExtra("skuId", mList.get(pos).skuId + "");
									mContext.sendBroadcast(dataIntent);
									if (dlgm != null) {
										dlgm.dismiss();
									}
								} else {
									ToastUtils.showCustomToast(mContext, MyUtils.str_message);
								}
							}
						}
					} else {
						DialogUtil.Alert(mContext);
					}
				} else {
					ToastUtils.showCustomToast(mContext, "购买数量不能为空!");
				}
			}
		});
		dlgm.setContentView(dialogView);
		dlgm.show();
		// Applied after show(): the content width is the screen width minus 75dp, and the height
		// wraps the content.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AOneApplication.getScreenWidth() - OtherUtils.dip2px(context, 75), ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogView.setLayoutParams(params);
		return dlgm;
	}

	/**
	 * Holds a row's views, found once at inflation and stored as the row's tag, so rebinding a
	 * recycled row needs no further lookups.
	 */
	static class ViewHolder {
		ImageView iv, iv_kucun;
		LinearLayout lyWoleContent, lyContent, ly_edit;
		ImageView iv_check, iv_add, iv_reduce, iv_delete, iv12;
		RelativeLayout r_delete, r12, r13;
		TextView tv_name, tv_num, tv_price, tv_kou;
		TextView tv_spec_guige, tv_spec_price, tv_reduce1, tv_add1, tv_edit_num;
		TextView tvInputNumber, tvInputNumber1, tv_startNum, tv_danwei, tv_danwei1, tv_xianli_num, tv_xianli_dan,
				 tv_oldprice, tv_content, tv_cuodan, tv1, tv_meno,tv_tiaojian, tv9;
		TextView tv_xian9, tv_xian10,  tv_startnum_label;
	}

}
