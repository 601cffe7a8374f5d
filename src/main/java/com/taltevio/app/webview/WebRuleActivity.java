/*
 * Shows the rules page from a fixed URL constant in a WebView under a fixed title. It reuses the
 * detail web view's layout, with the share button hidden. Only the back button is handled, and it
 * finishes the activity. The type extra is read after the bridge is registered and is consulted
 * only when a page calls showDetail.
 */
package com.taltevio.app.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.util.Constans;

public class WebRuleActivity extends BaseActivity implements View.OnClickListener {

	WebView webView;
	private String type; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_web_view);
		initUI();
	}

	private void initUI() {
		((ImageView) findViewById(R.id.ima_title_back)).setOnClickListener(this);
		// Overwrites the static application field with this instance, as the detail web view also
		// does.
		AOneApplication.activity = this;
		TextView titleItem = (TextView) findViewById(R.id.tv_titleitem);
		titleItem.setText("活动规则");
		ImageView share = (ImageView) findViewById(R.id.ima_shouye_soushuo);
		share.setVisibility(View.VISIBLE);
		share.setImageResource(R.mipmap.share);
		share.setVisibility(View.GONE);
		share.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Page scripts reach JavaScriptinterface under the name android.
        webView.addJavascriptInterface(new JavaScriptinterface(),"android");
        // showDetail calls equals on type, so the intent must supply this extra if the page ever
        // calls that method.
        type = getIntent().getStringExtra("type");
		webView.loadUrl(Constans.ruleUrl);
		// Keeps link navigations inside this view by loading them here and reporting them as
		// handled.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}
	 public class JavaScriptinterface {
	        @JavascriptInterface
	        public void showDetail() {
	        	if(type.equals("1") || type.equals("2")){
	        	}else if(type.equals("3")){
	        	}
	        }
	        
	    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ima_title_back:
			finish();
			break;
		default:
			break;
		}
	}

}
