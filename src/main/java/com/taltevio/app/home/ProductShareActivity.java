/*
 * Builds a share screen for one ware. onCreate starts a background thread that POSTs the
 * sellerWareId to the share endpoint and passes the raw response bytes to the handler as a message
 * with what 1. On the main thread the handler decodes the bytes into a bitmap and puts it in iv. A
 * long press on iv opens a dialog for saving the picture with mode 0. The title-bar share icon
 * saves it with mode 1 and then opens the share dialog that points at the saved file.
 */
package com.taltevio.app.home;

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
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.ShareContent;
import com.taltevio.app.tool.DialogUtil;
import com.taltevio.app.util.Constans;
import com.taltevio.app.util.MyUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 商品分享页面
 */
public class ProductShareActivity extends BaseActivity implements View.OnClickListener {


    String id;
    ImageView iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_share);
        ImageView ima_title_back = (ImageView) findViewById(R.id.ima_title_back);
        ima_title_back.setOnClickListener(this);
        TextView tv_titleitem = (TextView) findViewById(R.id.tv_titleitem);
        ImageView ima_shouye_soushuo = (ImageView) findViewById(R.id.ima_shouye_soushuo);
        ima_shouye_soushuo.setImageResource(R.mipmap.icon_huise_translance_share);
        ima_shouye_soushuo.setOnClickListener(this);
        ima_shouye_soushuo.setVisibility(View.VISIBLE);
        tv_titleitem.setText("推荐好友");
        // The callers put the ware's id as an int; as text it is sent as sellerWareId and used to
        // build the share content.
        id = String.valueOf(getIntent().getIntExtra("id", 0));
        iv = (ImageView) findViewById(R.id.iv);
        iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A new dialog is built on every long press; its save entry dismisses it after
                // saving.
                final Dialog dlgm = new Dialog(ProductShareActivity.this, R.style.mydlgstyle);
                View view1 = LayoutInflater.from(ProductShareActivity.this).inflate(R.layout.list_item_longclicked_img, null);
                TextView textView = (TextView) view1.findViewById(R.id.item_longclicked_saveImage);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String addr = "ware_pic.png";
                        // Mode 0 is used here, while the share path uses mode 1; both write the
                        // file name "ware_pic.png".
                        MyUtils.savePic(ProductShareActivity.this, iv, addr, 0);

                        dlgm.dismiss();
                    }
                });
                dlgm.setContentView(view1);
                dlgm.show();
                // Returning false reports the long click as not consumed.
                return false;
            }
        });
                // The request runs on its own thread because Android does not allow network calls
                // on the main thread. The result is handed back through the handler.
                new Thread() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        try {
                            // If doPost throws, msg.obj stays null but the message is still sent.
                            // The handler then passes null to getBitmapFromByte, which returns
                            // null, and the image view ends up empty.
                            byte[] bytes = doPost();
                            msg.obj = bytes;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }.

                        start();

    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it. The activity is
     * built on the main thread, so handleMessage runs where iv may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                try {
                    byte[] result = (byte[]) msg.obj;//通过msg传递过来的信息
                    iv.setImageBitmap(getBitmapFromByte(result));//在imageview显示服务器传递过来的图片
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        ;
    };

    /**
     * Gives null for null input. decodeByteArray also returns null when the bytes are not a
     * decodable image, so the caller may set a null bitmap.
     */
    public Bitmap getBitmapFromByte(byte[] temp) {
        if (temp != null) {
            return BitmapFactory.decodeByteArray(temp, 0, temp.length);
        } else {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            case R.id.ima_shouye_soushuo:
                // The image is saved with mode 1 before the share dialog opens. The share content
                // refers to the same file name under Constans.DIR_IMAGE + "hbd/", where
                // MyUtils.savePicture writes it, and its third field is id followed by "&&1".
                MyUtils.savePic(this, iv, "ware_pic.png", 1);
                ShareContent shareContent = new ShareContent(null, null, id + "&&1", Constans.DIR_IMAGE + "hbd/ware_pic.png");
                DialogUtil.creatShareDialog(ProductShareActivity.this, shareContent);
                break;
        }
    }


    /**
     * Returns the response body only for status 200. Any other status, or an exception during
     * execute, leaves the result null. An encoding failure while building the form is thrown to
     * the caller, which catches it.
     */
    public byte[] doPost() throws Exception {
        byte[] bytes = null;
        HttpClient httpClient = new DefaultHttpClient();
        //设置请求参数
        List<NameValuePair> formParams = new ArrayList<NameValuePair>();

        // Sent to the server setting the way MyPostUtil sends, when one is set.
        HttpPost httpPost = new HttpPost(Constans.testUrl.isEmpty() ? Constans.shareSellerWare
                : Constans.testUrl + Constans.shareSellerWare.split(Constans.dizhi)[1]);

        // id is already a String here, so String.valueOf gives back the same text.
        formParams.add(new BasicNameValuePair("sellerWareId", String.valueOf(id)));
        //设置编码
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formParams, "UTF-8");
        httpPost.setEntity(entity);
        try {

            //POST请求
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // Only exactly 200 counts as success; other codes are logged and give null.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                bytes = EntityUtils.toByteArray(httpResponse.getEntity());
            } else {
                Log.i("HttpPost", "HttpPost方式请求失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }


}
