/*
 * Shows a web page named by the launching intent in an in-app WebView under a title bar, and lets
 * that page open a native product screen through a JavaScript bridge. initUI reads the title, url,
 * id and pic extras once at creation. onClick later reuses id, pic and title to build the share
 * content, so those fields must be set before the share button is tapped. The back button finishes
 * the activity.
 */
package com.taltevio.app.webview;

import android.content.Intent;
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
import com.taltevio.app.bean.ShareContent;
import com.taltevio.app.home.ProductActivity;
import com.taltevio.app.tool.DialogUtil;

public class MyWebView extends BaseActivity implements View.OnClickListener {

	WebView webView;
	private String url;
	private String title;
	private String id;
	private String pic;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_web_view);
		initUI();
	}

	private void initUI() {
		((ImageView) findViewById(R.id.ima_title_back)).setOnClickListener(this);
		// Stores this instance in a static application field, replacing whatever activity was held
		// there before.
		AOneApplication.activity = this;
		TextView titleItem = (TextView) findViewById(R.id.tv_titleitem);
		ImageView share = (ImageView) findViewById(R.id.ima_shouye_soushuo);
		share.setVisibility(View.VISIBLE);
		share.setImageResource(R.mipmap.share);
		share.setOnClickListener(this);
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		id = getIntent().getStringExtra("id");
		pic = getIntent().getStringExtra("pic");
		// The launching intent must carry a type extra. The value "0" hides the share button, and
		// any other value keeps it visible.
		if(getIntent().getStringExtra("type").equals("0")) {
			share.setVisibility(View.GONE);
		}
		titleItem.setText(title);
		webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Exposes JavaScriptinterface to page scripts under the name android, so a page can call
        // android.showDetail(id).
        webView.addJavascriptInterface(new JavaScriptinterface(),"android");
		webView.loadUrl(url);
		// Loading the URL into the same view and returning true keeps every link navigation inside
		// this WebView instead of handing it to another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}
	 /**
	  * Bridge methods run on a WebView thread, not the UI thread. showDetail only starts
	  * ProductActivity, passing the page-supplied id as the id extra.
	  */
	 public class JavaScriptinterface {
	        @JavascriptInterface
	        public void showDetail(String id) {
	        	Intent intent = new Intent(MyWebView.this, ProductActivity.class);
	    		Bundle b = new Bundle();
	    		b.putString("id", id);
	    		intent.putExtras(b);
	    		startActivity(intent);
	        }
	        
	    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ima_title_back:
			finish();
			break;
		case R.id.ima_shouye_soushuo:
			// The icon path and share link are built by appending the pic and id extras; for
			// example, pic "a.jpg" gives an icon path ending in upload/a.jpg.
			String iconPath = "http://shop.example:8118/upload/"+pic;
			String shareurl = "http://shop.example/aone_asset/xnyx/h5/article/h5detail?id="+id;
			ShareContent c2 = new ShareContent("生活详情", shareurl, title, "http://shop.example:8118/upload/"+pic);
			DialogUtil.creatShareDialog(MyWebView.this, c2);
			break;
		default:
			break;
		}
	}

}
