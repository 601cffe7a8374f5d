/*
 * Collects an application to become an agent and posts it to the server. On creation it builds two
 * popups, one listing two fixed agent types and one listing agent levels, then requests the level
 * list. The level-list response (funcode 3) fills roleList and sets flag, which decides whether
 * the type row shows and which levels the level popup offers. The address comes back from
 * SelectPlaceActivity through onActivityResult into provice, city and area, and the chosen level's
 * id lands in id. The confirm button validates the form and calls sumbit, whose response (funcode
 * 1) closes the screen on success.
 */
package com.taltevio.app.personal;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taltevio.app.Place.SelectPlaceActivity;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.RoleBean;
import com.taltevio.app.bean.RoleList;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class BecomeWareActivity extends BaseActivity implements View.OnClickListener,MyPostUtil.OnJsonResultListener{
	RelativeLayout r_ware,r_queding;
	EditText et_shop_name,et_detail_address,et_link,et_phone;
	TextView tv_select,tv_address,tv_typename;
	private PopupWindow mPopupWindow;
	ListView listView,listview;
	RelativeLayout r_type;
	TypeAdpter typeAdpter;
	PopupWindow popType;
	AgentAdatpter agentAdatpter;
	/**
	 * Server id of the level picked in the level popup. sumbit sends it as "level", and it stays 0
	 * until a level row is tapped.
	 */
	private int id;
	/**
	 * Levels currently offered in the level popup. It is rebuilt from roleList each time tv_select
	 * is tapped, and AgentAdatpter reads it directly.
	 */
	List<RoleBean> list=new ArrayList<RoleBean>();
	/**
	 * Replaced by the parsed level-list response in returnJsonResult.
	 */
	RoleList roleList=new RoleList();
	/**
	 * The two type names shown by TypeAdpter. The chosen name is compared against fixed strings in
	 * onClick to pick a range of levels.
	 */
	List<String> listType=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_become_ware);
		initUI();
	}
	private void initUI() {
		ImageView ima_back=(ImageView) findViewById(R.id.ima_title_back);
		ima_back.setOnClickListener(this);
		TextView tv_title=(TextView) findViewById(R.id.tv_titleitem);
		tv_select=(TextView) findViewById(R.id.tv_select);
		tv_address=(TextView) findViewById(R.id.tv_address);
		tv_typename=(TextView) findViewById(R.id.tv_typename);
		tv_select.setOnClickListener(this);
		tv_address.setOnClickListener(this);
		tv_title.setText("成为代理");
		r_ware=(RelativeLayout) findViewById(R.id.r_ware);
		r_type=(RelativeLayout) findViewById(R.id.r_type);
		r_type.setOnClickListener(this);
		et_shop_name=(EditText) findViewById(R.id.et_shop_name);
		et_link=(EditText) findViewById(R.id.et_link);
		et_phone=(EditText) findViewById(R.id.et_phone);
		et_detail_address=(EditText) findViewById(R.id.et_detail_address);
		r_queding=(RelativeLayout) findViewById(R.id.r_queding);
		r_queding.setOnClickListener(this);

		listType.add("社交电商");
		listType.add("线下经销商");
		// Both popups are built before the level request is sent, so onClick can show them and the
		// response can toggle r_type.
		creatPop();
		createType();
		getData();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ima_title_back:
			finish();
			break;
		case R.id.r_queding:
			// Checks run in a fixed order and stop at the first failure with a toast, so one
			// problem is reported per tap. The shop name is not checked.
			if(TextUtils.isEmpty(tv_select.getText().toString())){
				ToastUtils.showCustomToast(BecomeWareActivity.this, "请选择代理商");
				return;
			}
			if(TextUtils.isEmpty(et_link.getText().toString())){
				ToastUtils.showCustomToast(BecomeWareActivity.this, "请输入联系人！");
				return;
			}
			// Accepts exactly 11 digits starting with 13 to 19. For example,
			// 16812345678 passes, while 12812345678 and 1381234567 fail.
			String regex = "^(13|15|18|14|17|16|19)[0-9]{9}$";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(et_phone.getText().toString());
			if (!m.find()) {
				ToastUtils.showCustomToast(BecomeWareActivity.this, "请填写正确的手机号码！");
			return;
			}
			if(TextUtils.isEmpty(tv_address.getText().toString())){
				ToastUtils.showCustomToast(BecomeWareActivity.this, "请选择地址");
				return;
			}

			if(TextUtils.isEmpty(et_detail_address.getText().toString())){
				ToastUtils.showCustomToast(BecomeWareActivity.this, "请输入详细地址");
				return;
			}
			sumbit();
			break;
		case R.id.r_type:
			// Opening the type popup clears the chosen level label, so the confirm check fails
			// until a level is picked again.
			tv_select.setText("");
			if (popType.isShowing()) {
				closePop();
			} else {
				// 修改透明度
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				// The window is dimmed while the type popup shows. The popup's dismiss listener
				// restores alpha to 1 however it is dismissed.
				lp.alpha = 0.7f;
				getWindow().setAttributes(lp);
				popType.showAsDropDown(v, 40, 5);
			}
			break;
		case R.id.tv_address:
			Intent intentData=new Intent(this,SelectPlaceActivity.class);
			// Request code 1 is the one onActivityResult matches to read the picked place.
			startActivityForResult(intentData,1);
			break;
		case R.id.tv_select:
			// The level popup is refused while no type is chosen, unless flag is set, because then
			// the type row is hidden and no type is needed.
			if(TextUtils.isEmpty(tv_typename.getText().toString())&&!flag){
				ToastUtils.showCustomToast(BecomeWareActivity.this, "请选择代理类型");
				return;
			}
			list.clear();
			if(!flag) {
				// Each type name maps to a fixed index range of the fetched levels: "社交电商" takes 0
				// to 3, "线下经销商" 4 to 6 and "共享业务员" 7 to 10. For example, with eleven levels and
				// "线下经销商", list gets the entries at 4, 5 and 6.
				for (int i = 0; i < roleList.getData().size(); i++) {
					if (tv_typename.getText().toString().equals("社交电商")) {
						if (i >= 0 && i <= 3) {
							list.add(roleList.getData().get(i));
						}
					} else if (tv_typename.getText().toString().equals("线下经销商")) {
						if (i >= 4 && i <= 6) {
							list.add(roleList.getData().get(i));
						}
					} else if (tv_typename.getText().toString().equals("共享业务员")) {
						if (i >= 7 && i <= 10) {
							list.add(roleList.getData().get(i));
						}
					}
				}
			}
			else{
				// When flag is set, every fetched level is offered.
				list.addAll(roleList.getData());
			}
			// The adapter is created and bound on the first open. Later opens only refresh it,
			// since it reads the same list object.
			if (agentAdatpter == null) {
				agentAdatpter = new AgentAdatpter();
				listview.setAdapter(agentAdatpter);
			}
			else {
				agentAdatpter.notifyDataSetChanged();
			}
			mPopupWindow.showAtLocation(r_ware, Gravity.BOTTOM, 0, 0);
			break;
		default:
			break;
		}
	}
	private void sumbit(){
		// Builds the audit request from the form and the picked values. "type" is always 1,
		// "level" is the id from the level popup, and province, city and area are the strings from
		// SelectPlaceActivity. The reply arrives as funcode 1.
		MyPostUtil detail=MyUtils.creat();
		detail.pS("token", SPUtils.getTK());
		detail.pS("type",String.valueOf(1));
		detail.pS("phone",et_phone.getText().toString());//'手机号码',
		// sellerName is left out entirely when the shop name is blank.
		if(!TextUtils.isEmpty(et_shop_name.getText().toString())){
			detail.pS("sellerName",et_shop_name.getText().toString());
		}
		detail.pS("level",String.valueOf(id));//级别'
		detail.pS("province",provice);//省市
		detail.pS("city",city);//市级
		detail.pS("area",area);//地区
		detail.pS("address",et_detail_address.getText().toString());//详细地址
		detail.post(Constans.sellerAudit, BecomeWareActivity.this, 1, this,
				true);

	}
	private void getData(){
		// Requests the level list with the stored token. The reply is handled as funcode 3.
		MyPostUtil detail=MyUtils.creat();
		detail.pS("token", SPUtils.getTK());
		detail.post(Constans.levelList, BecomeWareActivity.this, 3, this,
				true);
	}
	private void creatPop(){
		View view = getLayoutInflater().inflate(R.layout.item_role_dialog,
				null);
		// Full-width and focusable, so it holds focus while open. onClick shows it at the bottom
		// of r_ware.
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		listview=(ListView) view.findViewById(R.id.listview);
		TextView tv_quxiao=(TextView) view.findViewById(R.id.tv_quxiao);
		tv_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setAnimationStyle(R.style.MyPopAnimation3);
	}
	/**
	 * True when the level-list response carries a non-empty preCode. Then the type row is hidden
	 * and every level is offered; otherwise the chosen type filters them.
	 */
	boolean flag=false;
	@Override
	public void returnJsonResult(String json, int funcode) {
		// An empty response is ignored for both requests, leaving the form as it was.
		if (MyUtils.isEmptyString(json)) {
			return;
		}


		switch (funcode) {
			case 3:
				try {
					roleList= JSON.parseObject(json,RoleList.class);
				} catch (com.alibaba.fastjson.JSONException e) {
					ToastUtils.showCustomToast(this, "获取数据失败!");
					break;
				}
				if(roleList.isState()){
					if(TextUtils.isEmpty(roleList.getPreCode())){
						r_type.setVisibility(View.VISIBLE);
						flag=false;
					}
					else
					{
						flag=true;
						r_type.setVisibility(View.GONE);

					}
			}
				else {
					ToastUtils.showCustomToast(this,roleList.getMsg());
				}
				break;
			case 1:
				try{
					JSONObject jObject = new JSONObject(json);
					// Only a successful submit closes the screen. A false state shows the server
					// message and leaves the form open.
					if (jObject.getBoolean("state")) {
						ToastUtils.showCustomToast(BecomeWareActivity.this, jObject.getString("msg"));
						finish();
					} else {
						ToastUtils.showCustomToast(BecomeWareActivity.this, jObject.optString("msg"));
					}
				} catch (Exception e){
					e.printStackTrace();
					ToastUtils.showCustomToast(BecomeWareActivity.this, "提交失败");
				}
				break;
			default:
				break;
		}
	}
	private String provice,city,area;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the place picker updates the address. A cancel leaves the
		// shown address and the three strings unchanged.
		if(requestCode==1&&resultCode==RESULT_OK){
			provice=data.getStringExtra("pnm").toString();
			city=data.getStringExtra("cnm").toString();
			area=data.getStringExtra("anm").toString();
			tv_address.setText(provice+" "+city+" "+area);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 *   点击类型popwindow
	 */
	private View viewType;
	private void createType() {
		viewType = getLayoutInflater().inflate(R.layout.item_list_dialog, null);
		listView=(ListView) viewType.findViewById(R.id.listview);
		popType = new PopupWindow(viewType, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,true);
		popType.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});

		if(typeAdpter==null){
			typeAdpter=new TypeAdpter();
			listView.setAdapter(typeAdpter);
		}
		else
			typeAdpter.notifyDataSetChanged();
		// A touch that reaches the popup's root view closes the type popup. Returning false leaves
		// the event unconsumed.
		viewType.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closePop();
				return false;
			}
		});
	}
	/**
	 * 关闭类型弹出框
	 */
	private void closePop() {
		// The isShowing guard makes a call while closed do nothing. The dismiss listener also
		// resets alpha, so the reset here repeats it.
		if (popType.isShowing()) {
			popType.dismiss();
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 1f;
			getWindow().setAttributes(lp);
		}
	}
	/**
	 *   类型
	 *
	 */
	class TypeAdpter extends BaseAdapter{

		@Override
		public int getCount() {
			return listType.size();
		}

		@Override
		public Object getItem(int position) {
			return listType.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused when convertView is given. The icon and click listener are set again
			// on every call, so a reused row does not keep the previous position's state.
			if(convertView==null){
				convertView=getLayoutInflater().inflate(R.layout.item_store_type,null);
			}
			ImageView iv=MyUtils.getViewFromVH(convertView,R.id.iv);
			TextView tv_type=MyUtils.getViewFromVH(convertView,R.id.tv_type);
			final String str=listType.get(position);
			// The row whose text equals the current type label gets the selected icon, and every
			// other row gets the unselected one.
			if(str.equals(tv_typename.getText().toString())){
				iv.setImageResource(R.mipmap.onselect);
			}
			else{
				iv.setImageResource(R.mipmap.unselect);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Setting the label and then notifying redraws the icons, so only the new
					// choice shows as selected.
					tv_typename.setText(str);
					typeAdpter.notifyDataSetChanged();
					closePop();
				}
			});
			tv_type.setText(str);
			return convertView;
		}
	}
	class AgentAdatpter extends BaseAdapter{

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
			// A new row is inflated on every call, and convertView is ignored.
			convertView=getLayoutInflater().inflate(R.layout.item_agment,null);
			TextView tv_name= MyUtils.getViewFromVH(convertView,R.id.tv_name);
			final RoleBean roleBean=list.get(position);
			tv_name.setText(roleBean.getLevel());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping a level stores its id for sumbit and its label in tv_select, which
					// the confirm check requires to be non-empty.
					id=roleBean.getId();
					tv_select.setText(roleBean.getLevel());
					mPopupWindow.dismiss();
				}
			});
			return convertView;
		}
	}
}
