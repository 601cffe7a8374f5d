/*
 * Shows the authorization certificate for the number passed in the "phone" extra. onCreate wires
 * the title bar, a hidden share button and a long-press save dialog on the image. It builds
 * ImageLoader options with memory and disk caching off, then calls getData, which posts the token
 * and phone through MyPostUtil. When returnJsonResult gets code "10000" it shows the image
 * container and the share button and loads the image named by the data field; any other code shows
 * r_shop instead. A second path uses a blocking HttpClient call in doPost, and the Handler decodes
 * image bytes sent as message 1 into the same views.
 */
package com.taltevio.app.personal;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.ShareContent;
import com.taltevio.app.tool.DialogUtil;
import com.taltevio.app.tool.ILUtil;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 授权界面
 */
public class AuthorizeResultActivity extends BaseActivity implements View.OnClickListener ,MyPostUtil.OnJsonResultListener{

    /**
     * Read from the intent in onCreate before getData runs; both getData and doPost send it.
     */
    private String phone;
    ImageView iv;
    LinearLayout linearLayout1;
    RelativeLayout r_shop;
    /**
     * ImageLoader类，用于显示图片用
     */
    private ImageLoader imageLoder;
    /**
     * 用于ImageLoader显示图片用
     */
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorize_result);
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        TextView tv = (TextView) findViewById(R.id.tv_titleitem);

        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        // The share button starts hidden and is made visible only in returnJsonResult on code
        // "10000", so sharing is offered only after an image has been requested.
        tv_right.setVisibility(View.GONE);
        tv_right.setText("分享");
        tv_right.setOnClickListener(this);

        r_shop = (RelativeLayout) findViewById(R.id.r_shop);
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        tv.setText("授权证书");

        iv = (ImageView) findViewById(R.id.iv);

        iv.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                final Dialog dlgm = new Dialog(AuthorizeResultActivity.this, R.style.mydlgstyle);
                LayoutInflater factory = LayoutInflater.from(AuthorizeResultActivity.this);
                View view = factory.inflate(R.layout.list_item_longclicked_img, null);
                TextView item_longclicked_saveImage = (TextView) view.findViewById(R.id.item_longclicked_saveImage);
                item_longclicked_saveImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Long-press save stores the ImageView's content as "shouquan_pic.png"
                        // with flag 0, while the share button uses flag 1.
                        MyUtils.savePic(AuthorizeResultActivity.this, iv, "shouquan_pic.png", 0);
                        dlgm.dismiss();
                    }
                });
                dlgm.setContentView(view);
                dlgm.show();
                return false;
            }
        });


        // 配置ImageLoader
        imageLoder = ILUtil.getImageLoder();
        // 使用DisplayImageOption.Builder()创建DisplayImageOptions
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bandefault)
                // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.bandefault)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.bandefault)
                // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(false)
                // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(false)
                // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)
                // 设置图片的解码类型
                .build();// 构建完成
        // This must be read before getData sends it, and it is null when the extra is missing.
        phone = getIntent().getStringExtra("phone");
        getData();
    }
    /**
     * Returns null for null input, and decodeByteArray also returns null for bytes that don't
     * decode, so the Handler treats null as "no certificate".
     */
    public Bitmap getBitmapFromByte(byte[] temp){
        if(temp != null){
            return BitmapFactory.decodeByteArray(temp, 0, temp.length);
        }else{
            return null;
        }
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * thread's looper and may touch views. Only what == 1 with a byte[] payload is handled.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // 判断消息来源，执行消息
            if (msg.what == 1) {
                try {
                    byte[] info = (byte[]) msg.obj;
                    // Sizes the container with the same trendsHeight arguments as
                    // returnJsonResult, so both paths lay it out alike.
                    MyUtils.trendsHeight(linearLayout1, 900, 640);
                    Bitmap bitmap = getBitmapFromByte(info);
                    // When the bytes do not decode, r_shop is shown in place of the image
                    // container.
                    if(bitmap == null){
                        linearLayout1.setVisibility(View.GONE);
                        r_shop.setVisibility(View.VISIBLE);
                    }else{
                        r_shop.setVisibility(View.GONE);
                        linearLayout1.setVisibility(View.VISIBLE);
                        iv.setImageBitmap(bitmap);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Uses request code 1 with this activity as listener, so the reply reaches returnJsonResult
     * with what == 1.
     */
    private void getData() {
        MyPostUtil util= MyUtils.creat();
        util.pS("token", SPUtils.getTK());
        util.pS("phone", phone);
        util.post(Constans.getSellerLevelInfo,this,1,this,true);
    }
    /**
     * Blocking POST of the phone and token as a UTF-8 form to the same endpoint as getData. It
     * returns the body bytes on HTTP 200, and null on any other status or when execute throws. As
     * a network call, it has to run off the main thread.
     */
    public byte[] doPost()throws Exception {
        HttpClient httpClient = new DefaultHttpClient();
        byte[] b=null;
        List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        HttpPost request = new HttpPost(Constans.getSellerLevelInfo);
        // String.valueOf turns a null phone into the text "null" instead of throwing.
        parameters.add(new BasicNameValuePair("phone", String.valueOf(phone)));
        parameters.add(new BasicNameValuePair("token", SPUtils.getTK()));
        // 设置请求参数项
        request.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));

        try {
            HttpResponse response = httpClient.execute(request);

            if (response.getStatusLine().getStatusCode() == 200) {
                // 获取返回的数据
                b = EntityUtils.toByteArray(response.getEntity());

            } else {
                Log.i("HttpPost", "HttpPost方式请求失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.tv_right:
                // Saves the image first with flag 1, then opens the share dialog with a path under
                // Constans.DIR_IMAGE that ends in the same file name.
                MyUtils.savePic(AuthorizeResultActivity.this, iv, "shouquan_pic.png", 1);
                DialogUtil.creatShareDialog(this,
                        new ShareContent(null, null, "0&&0", Constans.DIR_IMAGE + "hbd/shouquan_pic.png"));
                break;
            default:
                break;
        }
    }

    @Override
    public void returnJsonResult(String result, int what) {
        // An empty reply shows a failure toast and returns before the request code is checked.
        if (MyUtils.isEmptyString(result)) {
            ToastUtils.showCustomToast(AuthorizeResultActivity.this, "获取数据失败");
            return;
        }
        if (what == 1) {
            try {
                JSONObject obj = new JSONObject(result);
                // getString throws when "code" is missing; the catch below only prints it, so the
                // views stay as they were.
                String code = obj.getString("code");
                if (code.equals("10000")) {
                    linearLayout1.setVisibility(View.VISIBLE);
                    r_shop.setVisibility(View.GONE);
                    findViewById(R.id.tv_right).setVisibility(View.VISIBLE);
                    MyUtils.trendsHeight(linearLayout1,900, 640);
                    // MyUtils.getImage turns the data field into the image address, and the
                    // options show bandefault while loading, for an empty address and on failure.
                    imageLoder.displayImage(MyUtils.getImage(obj.getString("data")),
                            iv, options);
                }else{
                    linearLayout1.setVisibility(View.GONE);
                    r_shop.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
