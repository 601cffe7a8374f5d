/*
 * Shows a coupon's description and claims the coupon. initUI renders the "remark" extra as HTML
 * and keeps the "id" extra. The confirm row calls addUserCouponse, whose response comes back to
 * returnJsonResult under request code 8 and is reported in a toast.
 */
package com.taltevio.app.home;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;

public class CouponDetailActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    TextView tv_meno;
    /**
     * Coupon id from the launching Intent, sent as couponIds.
     */
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_detail);
        initUI();
    }

    private void initUI() {
        ImageView ima_back = (ImageView) findViewById(R.id.ima_title_back);
        ima_back.setOnClickListener(this);
        TextView tv = (TextView) findViewById(R.id.tv_titleitem);
        tv_meno = (TextView) findViewById(R.id.tv_meno);
        tv.setText("优惠详情");
        RelativeLayout r_queding = (RelativeLayout) findViewById(R.id.r_queding);
        r_queding.setOnClickListener(this);
        String remark = getIntent().getStringExtra("remark");
        id = getIntent().getStringExtra("id");
        // Html.fromHtml turns the markup in the remark into styled text.
        tv_meno.setText(Html.fromHtml(remark));
    }

    public void addUserCouponse() {
        MyPostUtil instance = MyUtils.creat();
        instance.pS("token", SPUtils.getTK());
        instance.pS("couponIds", id);
        // Request code 8 pairs this call with the branch in returnJsonResult, and this activity
        // receives the response as the listener.
        instance.post(Constans.onekeyReceiveCoupon, this, 8, this, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.r_queding:
                /*领取优惠券*/
                addUserCouponse();
                break;
        }
    }

    @Override
    public void returnJsonResult(String s, int requestCode) {
        // An empty response is reported as a failure before any parsing.
        if (MyUtils.isEmptyString(s)) {
            ToastUtils.showCustomToast(this, "获取数据失败");
            return;
        }
        if (requestCode == 8) {
            JSONObject object = JSON.parseObject(s);
            // fastjson's getBooleanValue yields false when "success" is missing, so such a body
            // takes the message branch; a null parse result shows the generic failure text.
            if (object != null && object.getBooleanValue("success")) {
                ToastUtils.showCustomToast(this, "领劵成功");
            } else {
                ToastUtils.showCustomToast(this, object != null ? object.getString("msg") : "获取数据失败");
            }
        }
    }
}
