/*
 * Shows an about screen with a back button, a title and the installed version text, and opens a
 * WeChat mini program when the rl_weixin row is tapped. onCreate inflates the layout and calls
 * initUI, which routes both clicks to onClick and fills the version label through LoadData.
 */
package com.taltevio.app.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.util.MyUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AboutActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Looked up in initUI before LoadData runs, since LoadData writes into it.
     */
    TextView tv_name;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initUI();
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        ImageView ima_title_back = (ImageView) findViewById(R.id.ima_title_back);
        ima_title_back.setOnClickListener(this);// 返回
        TextView tv_titleitem = (TextView)findViewById(R.id.tv_titleitem);
        findViewById(R.id.rl_weixin).setOnClickListener(this);
        tv_titleitem.setText("关于APP");

        tv_name = (TextView) findViewById(R.id.tv_name);
        LoadData();

    }

    private void LoadData(){
        // The value from MyUtils.getAppVersionNameOrCode is placed between "V" and "Android" with
        // no separator on either side.
        tv_name.setText("当前版本: V"+ MyUtils.getAppVersionNameOrCode(this, 1)+"Android");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:// 返回
                finish();
                break;
            case R.id.rl_weixin:

                String APP_ID = "YOUR_WECHAT_APP_ID";
                // A new IWXAPI is built on every tap. The request names the mini program by
                // userName, uses an empty path and the release type, and is then handed to the
                // WeChat SDK with sendReq.
                IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID);

                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID";//要打开的小程序ID
                req.path = "";//拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
                break;

            default:
                break;
        }
    }

}
