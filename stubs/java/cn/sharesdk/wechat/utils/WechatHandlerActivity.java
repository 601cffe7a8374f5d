// Stand-in for ShareSDK's WeChat callback Activity (not served here): WeChat never calls in here, so it closes at once.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * Subclasses override the two request hooks. With no WeChat app to send a request, the Activity
 * has nothing to hand on and finishes as soon as it is created.
 */
public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /** WeChat asks the app for a message. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat shows a message sent by the app. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
