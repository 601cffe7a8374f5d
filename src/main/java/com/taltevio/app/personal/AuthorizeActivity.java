/*
 * Screen with a phone-number field above a WebView, where the back button and a long-press save
 * option both hand the layout r to MyUtils.savePic. The query button only checks the typed number:
 * it stops with a toast when the field is empty or does not match an eleven-digit mobile pattern.
 * A screenshot helper draws the window's decor view through its drawing cache and writes it as a
 * PNG under the external storage root, then asks the media scanner to index the file. The JSON
 * result callback has an empty body.
 */
package com.taltevio.app.personal;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.util.MyPostUtil;
import com.taltevio.app.util.MyUtils;
import com.taltevio.app.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 授权界面
 */
public class AuthorizeActivity extends BaseActivity implements View.OnClickListener, MyPostUtil.OnJsonResultListener {
    /**
     * Built in initUI with a long-press handler that stores the touch point in downX and downY.
     */
    private GestureDetector gestureDetector;
    // 按下的X偏移
    private int downX;
    // 按下的y偏移
    private int downY;

    WebView webView;
    EditText et_phone;
    /**
     * Layout that is passed to MyUtils.savePic on a back press and from the long-press save
     * option.
     */
    RelativeLayout r;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorize);
        // Views can only be looked up once setContentView has inflated the layout, so initUI must
        // come after it.
        initUI();
    }

    private void initUI() {
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        TextView tv = (TextView) findViewById(R.id.tv_titleitem);
        tv.setText("授权查询");
        webView = (WebView) findViewById(R.id.webview);
        et_phone = (EditText) findViewById(R.id.et_phone);
        TextView tv_select = (TextView) findViewById(R.id.tv_select);
        r = (RelativeLayout) findViewById(R.id.r);
        tv_select.setOnClickListener(this);
        webView.getSettings().setJavaScriptEnabled(true);

        // 可以使用localStorage
        webView.getSettings().setDomStorageEnabled(true);
        // Long-pressing the WebView opens a dialog in the mydlgstyle style with one save entry.
        // Returning false reports the long click as not consumed.
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Declared final so the save entry's listener can dismiss it after saving.
                final Dialog dlgm = new Dialog(AuthorizeActivity.this, R.style.mydlgstyle);
                LayoutInflater factory = LayoutInflater.from(AuthorizeActivity.this);
                View view = factory.inflate(R.layout.list_item_longclicked_img, null);
                TextView item_longclicked_saveImage = (TextView) view.findViewById(R.id.item_longclicked_saveImage);
                item_longclicked_saveImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MyUtils.savePic(AuthorizeActivity.this, r, "11", 0);
                        dlgm.dismiss();
                    }
                });
                dlgm.setContentView(view);
                dlgm.show();
                return false;
            }
        });
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            //长按触摸屏，超过一定时长，就会触发这个事件
            public void onLongPress(MotionEvent e) {
                // 注意：按下时记录触摸点位置
                downX = (int) e.getX() ;
                downY = (int) e.getY() ;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                // Every back press sends r to savePic before the activity finishes.
                MyUtils.savePic(AuthorizeActivity.this, r, "11", 0);
                finish();
                break;
            case R.id.tv_select:
                // The text is read fresh on each tap, and an empty field is rejected here before
                // the pattern runs.
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    ToastUtils.showCustomToast(AuthorizeActivity.this, "请输入手机号码");
                    return;
                }
                // Eleven digits in all: a prefix of 13 to 19 plus nine more digits.
                // "16812345678" passes, while "12812345678" and the ten-digit "1381234567" fail.
                // The anchors make find() act as a whole-string match.
                Pattern p = Pattern.compile("^(13|15|18|14|17|16|19)[0-9]{9}$");
                Matcher m = p.matcher(et_phone.getText().toString());
                if (!m.find()) {
                    ToastUtils.showCustomToast(AuthorizeActivity.this, "请填写正确的手机号码！");
                    return;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void returnJsonResult(String result, int what) {

    }

    /**
     * 获得当前屏幕截图
     *
     */
    private void GetandSaveCurrentImage() {
        //构建Bitmap 
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // The display's full width and height size the first bitmap, but the drawing cache below
        // replaces it, so the cache bitmap is what gets written.
        int w = display.getWidth();
        int h = display.getHeight();
        Bitmap Bmp = Bitmap.createBitmap(w, h, Config.ARGB_8888);

        View decorview = this.getWindow().getDecorView();
        // With the drawing cache enabled, getDrawingCache renders the whole window, title bar
        // included, into a bitmap.
        decorview.setDrawingCacheEnabled(true);
        Bmp = decorview.getDrawingCache();

        // Each capture goes to Aone/ScreenImage/Screen_1.png under the external root, and the
        // FileOutputStream truncates the file, so a new capture overwrites the previous one.
        String SavePath = getSDCardPath() + "/Aone/ScreenImage";

        //保存Bitmap 
        try {
            File path = new File(SavePath);
            //文件 
            String filepath = SavePath + "/Screen_1.png";
            File file = new File(filepath);
            // The folder is made first because createNewFile fails when the parent directory does
            // not exist.
            if (!path.exists()) {
                path.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }

            FileOutputStream fos = null;
            fos = new FileOutputStream(file);
            if (null != fos) {
                // PNG is lossless, so compress ignores the quality value 90.
                Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();

                // 通知系统去扫描SD卡指定文件
                Intent scannerIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The scan request for this one file lets gallery apps list it without waiting for
                // a full media scan.
                scannerIntent.setData(Uri.fromFile(file));
                sendBroadcast(scannerIntent);
                ToastUtils.showCustomToast(AuthorizeActivity.this, "保存成功");
            }
        } catch (Exception e) {
            // A failure while making folders, writing or scanning is only printed, and no toast
            // tells the user.
            e.printStackTrace();
        }
    }
    /**
     * 功能描述：获取sd卡路径
     */
    private String getSDCardPath() {
        // The root directory is fetched only when the storage state equals MEDIA_MOUNTED.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        File sdDir = null;
        if (sdCardExist) // 如果SD卡存在，则获取根目录
        {
            sdDir = Environment.getExternalStorageDirectory();
        }
        return sdDir.toString();
    }

}
