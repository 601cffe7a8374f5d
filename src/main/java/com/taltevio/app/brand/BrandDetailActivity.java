/*
 * Shows a brand's goods as a paged pull-to-refresh list, loaded by brand id from the intent, and
 * lets the user add or remove cart quantities per row. Pull-down clears the list and reloads page
 * 1, while pull-up requests the next page; the response handler then appends rows, undoes the page
 * step on failure, and stops pull-up after a short page. Row buttons and a quantity dialog change
 * a row's local num before posting the cart request. The shared fields pos and addNum tell the
 * response handler which row to update or roll back. Request codes 3, 9 and 10 route the list, add
 * and edit responses through returnJsonResult.
 */
package com.taltevio.app.brand;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.DataResult;
import com.taltevio.app.bean.DataResultData;
import com.taltevio.app.bean.SellerWare;
import com.taltevio.app.bean.SellerWarexx;
import com.taltevio.app.home.ProductActivity;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.DialogUtil;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.OtherUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BrandDetailActivity extends BaseActivity implements
		View.OnClickListener, MyPostUtil.OnJsonResultListener {

	private PullToRefreshListView listView_ware;
	ImageView iv;
	TextView tv_name,tv_content;
	private DisplayImageOptions options; // DisplayImageOption是用于设置图片显示的类
	private ImageLoader imageLoder;
	/**
	 * Accumulates rows across pages; only a pull-down clears it, so later pages are appended.
	 */
	List<SellerWare> sellerWareList = new ArrayList<>();
	/**
	 * Reused by editShopCar as a one-element payload.
	 */
	List<SellerWarexx> list = new ArrayList<>();
	EditText et_input_number;
	/**
	 * Row index the quantity dialog acts on, set when the row's number is tapped.
	 */
	private int pos_ware;
	LoadAdpter loadAdpter;
	private String id;
	/**
	 * Quantity chosen in the dialog: reset to 1 on open, then changed by the plus and minus
	 * buttons and by typing.
	 */
	private int count;
	RelativeLayout r_shop;
   /**
    * Row index that the next add or edit response applies to; each click overwrites it, so it
    * always refers to the latest request sent.
    */
   private int pos;
   /**
    * Amount that the pending add-to-cart request added to the local num of row pos.
    */
   private int addNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand_detail);
		initUI();
	}

	/**
	 * peagNo is the 1-based page requested, and pageSize is the row count asked for per page.
	 */
	private int peagNo = 1, pageSize = 10;

	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * Posts token, brand id, page and rows plus the common parameters; request code 3 brings the
	 * answer to case 3 of returnJsonResult.
	 */
	private void getData() {
		MyPostUtil creat = MyUtils.creat();
		creat.pS("token", SPUtils.getTK());
		creat.pS("brandId",String.valueOf(id));
		creat.pS("page", String.valueOf(peagNo));
		creat.pS("rows", String.valueOf(pageSize));
		MyUtils.commonParameter(creat);
		creat.post(Constans.getBrandDetailById, this, 3, this, true);
	}
	private void initUI() {
		imageLoder = ILUtil.getImageLoder();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.bandefault).showImageForEmptyUri(R.mipmap.bandefault) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.mipmap.bandefault) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.build();
		id=getIntent().getStringExtra("id");
		ImageView backButton = (ImageView) findViewById(R.id.ima_title_back);
		TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
		listView_ware=(PullToRefreshListView) findViewById(R.id.listview_ware);
		iv = (ImageView) findViewById(R.id.iv);
		tv_name = (TextView) findViewById(R.id.tv_name);
		r_shop=(RelativeLayout) findViewById(R.id.r_shop);  
		tv_content=(TextView) findViewById(R.id.tv_content);
		// Both pull directions start enabled; case 3 narrows this to pull-down only once a short
		// page arrives.
		listView_ware.setMode(PullToRefreshBase.Mode.BOTH);
		listView_ware.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Restores pull-up, which a previous short page may have turned off.
				listView_ware.setMode(PullToRefreshBase.Mode.BOTH);
				// Clearing before the request makes page 1 replace the old rows instead of
				// appending to them.
				sellerWareList.clear();
				if (loadAdpter != null) {
					loadAdpter.notifyDataSetChanged();
				}
				peagNo = 1;
				getData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The page is advanced before the request; returnJsonResult steps it back if the
				// answer is empty or not a success.
				peagNo++;
				getData();
			}
		});
		tv_titleitem.setText(getIntent().getStringExtra("name"));
		backButton.setOnClickListener(this);
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_reduce:
			// The dialog quantity cannot go below 1: at count 1 the minus button only shows a
			// toast.
			if (count > 1) {
				count--;
				et_input_number.setText("" + count);
			} else {
				ToastUtils.showCustomToast(this, "购买数量必须大于1");
			}
			break;
		case R.id.tv_add:
			count++;
			et_input_number.setText("" + count);
			break;
		case R.id.ima_title_back:
			finish();
			break;
		}

	}

	@Override
	public void returnJsonResult(String result, int resultCode1) {
		if (listView_ware != null) {
			// Ends the refresh spinner for every response, whatever its code.
			listView_ware.onRefreshComplete();
		}
		if (MyUtils.isEmptyString(result)) {
			// Undoes a pull-up's page increment so the next pull asks for the same page again;
			// page 1 is never stepped below 1.
			if (resultCode1 == 3 && peagNo > 1) {
				peagNo--;
			}
			ToastUtils.showCustomToast(this, "获取数据失败");
			return;
		}
		switch (resultCode1) {
		case 3:
			DataResultData fromJson = JSON.parseObject(result, DataResultData.class);
			// Success is the code string "10000"; any other code skips all list updates.
			if (fromJson.getCode().equals("10000")) {
				sellerWareList.addAll(fromJson.getData().getRows());
				SetData(fromJson.getData());
				// The adapter is created on the first successful page and only notified after
				// that.
				if (loadAdpter == null) {
					loadAdpter = new LoadAdpter();
					listView_ware.setAdapter(loadAdpter);
				} else {
					loadAdpter.notifyDataSetChanged();
				}
				// With no rows at all, the r_shop view replaces the list.
				if (sellerWareList.size() == 0) {
					r_shop.setVisibility(View.VISIBLE);
					listView_ware.setVisibility(View.GONE);
				}else {
					listView_ware.setVisibility(View.VISIBLE);
					r_shop.setVisibility(View.GONE);
				}
				// A page shorter than pageSize counts as the last one: asking for 10 rows and
				// getting 7 turns off pull-up and resets peagNo to 1.
				if (pageSize>fromJson.getData().getRows().size()) {
					peagNo=1;
					listView_ware.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			} else if (peagNo > 1) {
				peagNo--;
			}
			break;
		case 9:
			JSONObject fromJson1 = JSON.parseObject(result);
			if (fromJson1 != null && fromJson1.getString("code").equals("10000")) {
				// Stores the new cart id on the row at pos so a later minus click on that row can
				// edit the cart entry.
				sellerWareList.get(pos).cartId = fromJson1.getJSONObject("data").getString("cartId");
				sendBroadcast(new Intent("systemdot2"));
				ToastUtils.showCustomToast(this, fromJson1.getString("message"));
				loadAdpter.notifyDataSetChanged(); 
				try {
					// A missing or unparsable field throws here; the exception is only printed, so
					// the list and toast above are already updated.
					MyUtils.addEditShops(BrandDetailActivity.this, fromJson1.getJSONObject("data").getString("skuId"), Integer.parseInt(fromJson1.getJSONObject("data").getString("num")),fromJson1.getJSONObject("data").getString("shopcartId"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// The list may have been emptied by a pull-down since the add was sent.
				if (pos < sellerWareList.size()) {
					SellerWare ware = sellerWareList.get(pos);
					// Rolls back what the click added: num 5 after a dialog add of 3 (addNum 3)
					// returns to 2.
					ware.num = String.valueOf(MyUtils.parseInt(ware.num) - addNum);
					loadAdpter.notifyDataSetChanged();
				}
				ToastUtils.showCustomToast(this, fromJson1.getString("message"));
			}
			break;
			case 10:
                 
				// Answer to an editShopCar request sent by a row's minus button.
				JSONObject zz = JSON.parseObject(result);
				if (zz != null && zz.getString("code").equals("10000")) {
					sendBroadcast(new Intent("systemdot2"));
					ToastUtils.showCustomToast(this, zz.getString("message"));
					loadAdpter.notifyDataSetChanged(); 
					try {
						MyUtils.addEditShops(BrandDetailActivity.this, zz.getJSONObject("data").getString("skuId"), Integer.parseInt(zz.getJSONObject("data").getString("num")),zz.getJSONObject("data").getString("shopcartId"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// The reduce lowered the row by one before sending; put it back.
					if (pos < sellerWareList.size()) {
						SellerWare ware = sellerWareList.get(pos);
						ware.num = String.valueOf(MyUtils.parseInt(ware.num) + 1);
						loadAdpter.notifyDataSetChanged();
					}
					ToastUtils.showCustomToast(this, zz.getString("message"));
				}
				break;
		}
	}

	/**
	 * Binds each row of sellerWareList, inflating a fresh row view on every call, and wires its
	 * tap, minus, plus and quantity handlers.
	 */
	class LoadAdpter extends BaseAdapter {

		public int getCount() {
			return sellerWareList.size();
		}

		public Object getItem(int position) {
			return sellerWareList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			View inflate = getLayoutInflater().inflate(R.layout.item_sort_ware_search, null);
			TextView tv_name = (TextView) MyUtils.getViewFromVH(inflate, R.id.tv_name);
			TextView tv_num = (TextView) MyUtils.getViewFromVH(inflate, R.id.tv_num);
			TextView tv_price = (TextView) MyUtils.getViewFromVH(inflate,R.id.tv_price);
			ImageView iv = (ImageView) MyUtils.getViewFromVH(inflate, R.id.iv);
			TextView tv_reduce = (TextView) inflate.findViewById(R.id.tv_reduce);
			TextView add = (TextView) inflate.findViewById(R.id.tv_add);
			TextView tv_input_number = (TextView) MyUtils.getViewFromVH(inflate,R.id.tv_input_number);
			TextView tv_danwei = (TextView) MyUtils.getViewFromVH(inflate,R.id.tv_danwei);
			LinearLayout ll = (LinearLayout) MyUtils.getViewFromVH(inflate,R.id.linearLayout1);
			final SellerWare sellerWare = sellerWareList.get(position);
			tv_name.setText(sellerWare.name);
			tv_num.setText("箱规:" + sellerWare.specification);
			tv_danwei.setText("/" + MyUtils.unit1(sellerWare.unit));
			// Writes "0" into the row itself, not just the label, so the dialog's OK button can
			// parse num later.
			if (TextUtils.isEmpty(sellerWare.num)) {
				sellerWare.num = "0";
				tv_input_number.setText("" + sellerWare.num);
			} else {
				tv_input_number.setText("" + sellerWare.num);
			}
			imageLoder.displayImage(MyUtils.getImage(sellerWare.miniPic), iv, options);
			// Tapping the row opens the product page with the goods id and skuId.
			inflate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BrandDetailActivity.this, ProductActivity.class);
					Bundle bd = new Bundle();
					bd.putString("id", sellerWare.getGoodsId());
					bd.putString("skuId", "" + sellerWare.skuId);
					intent.putExtras(bd);
					startActivity(intent);
				}
			});
			tv_reduce.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					  // Without a token the login screen opens and nothing changes.
					  if (TextUtils.isEmpty(SPUtils.getTK())) {
							Intent intent = new Intent(BrandDetailActivity.this, LoginActivity.class);
							startActivity(intent);
							return;
						}
					MyUtils.hideIMM(v);
					// With num "1" the result is 0 and is allowed; with num "0" it is -1 and only
					// a toast is shown.
					int xx = MyUtils.parseInt(sellerWare.num) - 1;
					if (xx < 0) {
						ToastUtils.showCustomToast(BrandDetailActivity.this, "请选择至少一件商品");
					} else {
						pos = position; 
						// A cart id is needed to edit; it comes from the row data or from a
						// successful add (case 9).
						if (!TextUtils.isEmpty(sellerWare.cartId)) {
							// Lowered before sending; case 10 adds the one back if the edit fails.
							sellerWare.num = xx + "";
							editShopCar(Integer.parseInt(sellerWare.cartId), sellerWare.num);
						} else {
							ToastUtils.showCustomToast(BrandDetailActivity.this, "请重新刷新!");
						}
					}
				}
			});
			add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (TextUtils.isEmpty(SPUtils.getTK())) {
						Intent intent = new Intent(BrandDetailActivity.this,
								LoginActivity.class);
						startActivity(intent);
						return;
					}
					MyUtils.hideIMM(v);
					String xx = sellerWare.num;
					pos = position; 
					int idx = MyUtils.parseInt(xx) + 1;
					// Stock cap: with virtualQty 5, num 4 rises to 5, but num 5 shows the alert
					// instead.
					if (idx<=Integer.parseInt(""+sellerWare.virtualQty)) {
						sellerWare.num = String.valueOf(idx);
						// Tells a failed case-9 response to subtract exactly one.
						addNum = 1;
						addShopCar(""+sellerWare.id, String.valueOf(1));
						loadAdpter.notifyDataSetChanged();
					} else {
						DialogUtil.Alert(BrandDetailActivity.this);
					}
				}
			});

			tv_price.setText("¥ " + MyUtils.format1(sellerWare.price));
			tv_input_number.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog always starts at 1, because its amount is added to the row's
					// current num rather than replacing it.
					count = 1;
					pos_ware = position;
					creatiShiDialog(BrandDetailActivity.this);
				}
			});
			return inflate;
		}
	}

	/**
	 * Builds the quantity dialog for row pos_ware; its plus and minus views go to the activity's
	 * onClick, which matches the same ids and edits count and et_input_number.
	 */
	public Dialog creatiShiDialog(Activity activity) {
		final Dialog dlgm = new Dialog(activity, R.style.mydlgstyle);
		LayoutInflater inflater = LayoutInflater.from(activity);
		View mView = inflater.inflate(R.layout.input_dlg, null);
		TextView tv_message = (TextView) mView.findViewById(R.id.tv_message);
		TextView tv_reduce = (TextView) mView.findViewById(R.id.tv_reduce);
		TextView tv_price = (TextView) mView.findViewById(R.id.tv_price);
		TextView tv_stock = (TextView) mView.findViewById(R.id.tv_stock);
		tv_stock.setText("库存 " + sellerWareList.get(pos_ware).virtualQty);
		tv_price.setText("¥ " + MyUtils.format1(sellerWareList.get(pos_ware).price + ""));
		// Each opened dialog replaces this field, so the activity's onClick always writes to the
		// latest dialog.
		et_input_number = (EditText) mView.findViewById(R.id.et_input_number);
		et_input_number.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty or unparsable text keeps the previous count.
				if (!TextUtils.isEmpty(et_input_number.getText().toString())) {
					try {
						count = Integer.parseInt(et_input_number.getText()
								.toString());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		});
		// Handled by the activity's onClick, not by a listener local to the dialog.
		tv_reduce.setOnClickListener(this);
		TextView tv_add = (TextView) mView.findViewById(R.id.tv_add);
		tv_add.setOnClickListener(this);
		TextView tv_dlg_title = (TextView) mView
				.findViewById(R.id.tv_dlg_title);
		TextView tv_cancle = (TextView) mView.findViewById(R.id.tv_cancle);
		TextView tv_ok = (TextView) mView.findViewById(R.id.tv_ok);

		tv_cancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (dlgm != null) {
					dlgm.dismiss();
				}
			}
		});
		tv_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Example: num "2" plus count 3 gives 5; with virtualQty 6 the add goes ahead and
				// sends 3.
				int xx = Integer.parseInt(sellerWareList.get(pos_ware).num)+ count;
				if (xx<=Integer.parseInt(""+sellerWareList.get(pos_ware).virtualQty)) {
					// the add-to-cart response stores the cart id at pos
					pos = pos_ware;
					// Records the amount so a failed add subtracts exactly what was sent.
					addNum = count;
					addShopCar(""+sellerWareList.get(pos_ware).id,String.valueOf(count));
					// Updated after the request is posted; the amount sent is count, not the new
					// total.
					sellerWareList.get(pos_ware).num = String.valueOf(xx);
					loadAdpter.notifyDataSetChanged();
					if ( dlgm != null) {
							dlgm.dismiss();
					}
				} else {
					ToastUtils.showCustomToast(BrandDetailActivity.this, "当前库存不足!");
				}
			}
		});
		dlgm.setContentView(mView);
		dlgm.show();
		// Set after show(): width is the screen width minus 75dp, and height wraps the content.
		mView.setLayoutParams(new FrameLayout.LayoutParams(AOneApplication
				.getScreenWidth() - OtherUtils.dip2px(activity, 75), ViewGroup.LayoutParams.WRAP_CONTENT));
		return dlgm;
	}
 
	 private void SetData(DataResult sortls) {
			
		}
		/**
		 * Sends num as an amount to add, 1 from the plus button or the dialog count, with request
		 * code 9.
		 */
		public void addShopCar(String goodsId, String num) {
			MyPostUtil creat = MyUtils.creat();
			creat.pS("num", num);
			creat.pS("token", SPUtils.getTK());
			creat.pS("goodsId", goodsId);
			MyUtils.commonParameter(creat);
			creat.post(Constans.addShopCar, this, 9, this, true);
		}
		
		/**
		 * Sends the row's new total num for the given cart id as a JSON array holding one entry,
		 * with request code 10; clearing list first keeps it at one entry.
		 */
		public void editShopCar(int id, String num) {
			 list.clear();
			MyPostUtil creat = MyUtils.creat();
			creat.pS("token", SPUtils.getTK());
			SellerWarexx buy=new SellerWarexx();
			buy.id = id;
			buy.num = num;
			list.add(buy);
			creat.pS("sellerWarexx", JSON.toJSONString(list));
			creat.post(Constans.editShopCar, this, 10, this, true);
		}
}
