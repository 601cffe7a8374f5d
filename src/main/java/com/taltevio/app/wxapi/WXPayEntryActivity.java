/*
 * Receives the WeChat payment result, displays it, and confirms it with the server before
 * reporting success. onCreate and onNewIntent pass the intent to the WeChat API, which calls
 * onResp. onResp records a client-side success in flag or shows failure or cancel, then always
 * asks the server about PayActivity.orderNos. returnJsonResult turns the server reply into the
 * final success or failure display. The back key and title back button use flag to decide whether
 * the pending payment screens, held in static fields of other activities, are finished too.
 */
package com.taltevio.app.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.agent.MyAgentOrderActivity;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.home.ToPayActivity;
import com.taltevio.app.personal.MyOrderActivity;
import com.taltevio.app.personal.PayActivity;
import com.taltevio.app.personal.SalePayActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler , View.OnClickListener,MyPostUtil.OnJsonResultListener {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
    ImageView mImageView;
    TextView mTvMsg;
    int payResucess =-1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        TextView title = (TextView) findViewById(R.id.tv_titleitem);
        title.setText("支付结果");
        mImageView = (ImageView) findViewById(R.id.iv_info);
        mImageView.setOnClickListener(this);
        mTvMsg = (TextView) findViewById(R.id.tv_msg);
    	// The app id is registered before handleIntent so the API can dispatch the payment
    	// response to this handler.
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    	api.registerApp("YOUR_WECHAT_APP_ID");

        api.handleIntent(getIntent(), this);
        
		((ImageView) findViewById(R.id.ima_title_back)).setOnClickListener(this);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the latest delivery when this activity is reused
		// for a new payment result.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * Set true once WeChat reports errCode 0, and cleared by a failure or cancel code or by a
	 * server reply that is not TRADE_SUCCESS. It decides whether leaving this screen also finishes
	 * the payment screens.
	 */
	private boolean flag = false;
	@Override
	public void onResp(BaseResp resp) {
		// Code 0 only sets flag, and the success icon and text wait for the server check. A code
		// other than 0, -1 and -2 changes nothing here but still triggers the check.
		if(resp.errCode == 0){
			flag = true;
		}else if(resp.errCode == -1){
			ToastUtils.showCustomToast(WXPayEntryActivity.this, resp.errStr);
			payResucess = -1;
			flag = false;
			mImageView.setImageResource(R.mipmap.error);
	        mTvMsg.setText("支付失败");
		}else if(resp.errCode== -2){
			payResucess = -1;
			flag = false;
			mTvMsg.setText("取消支付");
			mImageView.setImageResource(R.mipmap.error);
		}
		checkSucesss();
		
	}
	
	/**
	 * Sends a GET to the order-success endpoint with the order numbers held in PayActivity's
	 * static field. The reply returns through returnJsonResult with type 1.
	 */
	public void checkSucesss(){
		 MyPostUtil post = MyUtils.creatGet();
	     post.pMap("orderNos", PayActivity.orderNos);
	     post.get(Constans.ORDERSUCCESS, this, 1, this, true);
	}

	@Override
	public void onClick(View v) {

		switch(v.getId()){
		case R.id.ima_title_back:
			// After a client-side success, any payment screens still open are finished as well.
			// Each is checked for null because it may not exist.
			if(flag){
				if(PayActivity.payActivity != null)
        		PayActivity.payActivity.finish();
        	
        	if(SalePayActivity.salePayActivity != null)
        		SalePayActivity.salePayActivity.finish();
        	
        	if(ToPayActivity.toPayActivity != null)
        		ToPayActivity.toPayActivity.finish();
				finish();
			}
			else
				finish();
			break;
		case R.id.iv_info:
			// Branches on the displayed text, so only a server-confirmed success, which sets this
			// text, opens an order list.
			String value = mTvMsg.getText().toString();
        	if(value.equals("支付成功")){
	        	// A stored type of "1" opens MyOrderActivity with flag 0; any other value opens
	        	// MyAgentOrderActivity.
	        	if(SPUtils.getSValues("type").equals("1")){
	        		Intent intent = new Intent(WXPayEntryActivity.this,MyOrderActivity.class);
	        		Bundle b = new Bundle();
	        		b.putInt("flag", 0);
	        		intent.putExtras(b);
	        		startActivity(intent);
		        	if(PayActivity.payActivity != null)
		        		PayActivity.payActivity.finish();
		        	
		        	if(SalePayActivity.salePayActivity != null)
		        		SalePayActivity.salePayActivity.finish();
		        	
		        	if(ToPayActivity.toPayActivity != null)
		        		ToPayActivity.toPayActivity.finish();
	        	}else{
	        		startActivity(new Intent(WXPayEntryActivity.this,MyAgentOrderActivity.class));
		        	if(PayActivity.payActivity != null)
		        		PayActivity.payActivity.finish();
		        	if(SalePayActivity.salePayActivity != null)
		        		SalePayActivity.salePayActivity.finish();
		        	if(ToPayActivity.toPayActivity != null)
		        		ToPayActivity.toPayActivity.finish();
	        	}
        	}
        	else
        		finish();
				
			break;
		}
	
	}

	

	@Override
	public void returnJsonResult(String result, int type) {
		// Empty replies and the literal text null are ignored, which leaves the display as onResp
		// set it.
		if(MyUtils.isEmptyString(result) || "null".equals(result)) {
			return;
		}
		 
    	if(type == 1){
    		try {
				JSONObject obj = new JSONObject(result);
				// Only code 10000 counts as a valid answer, and only the first element of data is
				// checked. Any other code shows the server's message instead.
				if(obj.getString("code").equals("10000")){
					JSONArray data = obj.getJSONArray("data");
					JSONObject obj2 = data.getJSONObject(0);
					
					// A stored type of "1" also broadcasts the GOORDER action before the success
					// icon and text are shown.
					if(obj2.getString("payStatus").equals("TRADE_SUCCESS")){
						if(SPUtils.getSValues("type").equals("1")){
							Intent intent = new Intent();
							intent.setAction(Constans.GOORDER);
							sendBroadcast(intent);
						}
				        	mImageView.setImageResource(R.mipmap.icon_pay_sucess);
				        	mTvMsg.setText("支付成功");
						}else{
							ToastUtils.showCustomToast(WXPayEntryActivity.this, "支付失败");
							payResucess = -1;
							flag = false;
							mImageView.setImageResource(R.mipmap.error);
				        	mTvMsg.setText("支付失败");
						}
				}
				else{
					ToastUtils.showCustomToast(WXPayEntryActivity.this, obj.getString("message"));
				}
			} catch (JSONException e) {
				// A malformed reply or a missing key ends here with a query-failure toast.
				ToastUtils.showCustomToast(WXPayEntryActivity.this, "支付结果查询失败");
			}
	
    	}
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Mirrors the title back button. finish is called first, and the key event is then still
		// passed to the superclass.
		if(event.getKeyCode()== KeyEvent.KEYCODE_BACK){
			if(flag){
				if(PayActivity.payActivity != null)
	        		PayActivity.payActivity.finish();
	        	
	        	if(SalePayActivity.salePayActivity != null)
	        		SalePayActivity.salePayActivity.finish();
	        	
	        	if(ToPayActivity.toPayActivity != null)
	        		ToPayActivity.toPayActivity.finish();
				finish();
			}
			else{
				finish();
			}
		}
		return super.onKeyUp(keyCode, event);
	}
}
