/*
 * Builds a bottom share sheet and performs the share through ShareSDK. creatShareDialog lays out a
 * title, a four-column grid and a cancel row in code, and a tap on a grid cell closes the dialog
 * and calls share with the platform name at the same index. share turns the ShareContent into
 * ShareParams, starts the share and reports the result as a toast via showResult on the UI thread.
 */
package com.taltevio.app.tool;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.adapt.SharePlaterAdapt;
import com.taltevio.app.bean.ShareContent;
import com.taltevio.app.bean.ShareModel;
import com.taltevio.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 分享：a bottom dialog offering 微信, 朋友圈, QQ and QQ空间, and the share itself through ShareSDK.
 * A ShareContent without title and targetUrl is an image share of the local file imageUrlStr;
 * otherwise it is a web page share (title, text, link, thumbnail url).
 */
public class DialogUtil {

    /**
     * PLATFORM_NAMES and PLATFORM_LABELS are parallel arrays: index i gives both the grid cell's
     * label and the platform shared to, so they must keep the same length and order.
     */
    private static final String[] PLATFORM_NAMES = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME};
    private static final String[] PLATFORM_LABELS = {"微信", "朋友圈", "QQ", "QQ空间"};

    /**
     * 分享对话框
     */
    public static void creatShareDialog(final Activity activity, final ShareContent content) {
        final Dialog dialog = new Dialog(activity, R.style.mydlgstyle);
        float density = activity.getResources().getDisplayMetrics().density;
        // 12dp in pixels, e.g. 12 * 3.0 = 36px on a density 3.0 screen; the cast drops any
        // fraction.
        int padding = (int) (12 * density);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(activity);
        title.setText("分享到");
        title.setGravity(Gravity.CENTER);
        title.setPadding(padding, padding, padding, padding);
        layout.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        List<ShareModel> models = new ArrayList<ShareModel>();
        for (int i = 0; i < PLATFORM_NAMES.length; i++) {
            // The platform looked up here only fills the model for the adapter; share looks the
            // platform up again by name.
            models.add(new ShareModel(ShareSDK.getPlatform(PLATFORM_NAMES[i]), PLATFORM_LABELS[i],
                    android.R.drawable.ic_menu_share));
        }
        GridView gridView = new GridView(activity);
        // One column per platform, so all four cells sit in a single row.
        gridView.setNumColumns(PLATFORM_NAMES.length);
        gridView.setAdapter(new SharePlaterAdapt(activity, models));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sheet is closed before sharing starts; position indexes PLATFORM_NAMES, the
                // same order the models were built in.
                dialog.dismiss();
                new DialogUtil().share(activity, PLATFORM_NAMES[position], content);
            }
        });
        layout.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(padding, padding, padding, padding);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(layout);
        // getWindow can return null, hence the check; bottom gravity plus full width makes the
        // dialog sit as a sheet along the bottom edge.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /**
     * 分享到平台 platformName (Wechat.NAME, WechatMoments.NAME, QQ.NAME or QZone.NAME); the outcome
     * is shown as a toast.
     */
    public void share(final Activity activity, String platformName, ShareContent content) {
        Platform platform = ShareSDK.getPlatform(platformName);
        // An unknown platform name or a null content ends here with the failure toast, and nothing
        // is sent.
        if (platform == null || content == null) {
            ToastUtils.showCustomToast(activity, "分享失败");
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        // Only when both title and targetUrl are null is it an image share; if either is set,
        // every web page field is filled, null ones included.
        if (content.title == null && content.targetUrl == null) {
            // 分享图片
            sp.setImagePath(content.imageUrlStr);
            sp.setShareType(Platform.SHARE_IMAGE);
        } else {
            sp.setTitle(content.title);
            sp.setTitleUrl(content.targetUrl); // QQ, QQ空间
            sp.setUrl(content.targetUrl); // 微信, 朋友圈
            sp.setText(content.txt);
            sp.setImageUrl(content.imageUrlStr);
            sp.setShareType(Platform.SHARE_WEBPAGE);
        }
        // The listener is set on the platform object just before share, so it receives this
        // share's callbacks; each of the three outcomes maps to one toast text.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                showResult(activity, "分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                showResult(activity, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                showResult(activity, "取消分享");
            }
        });
        // The result arrives later through the listener above, not as a return value.
        platform.share(sp);
    }

    /**
     * ShareSDK may answer on another thread, so the toast goes through the UI thread.
     */
    private static void showResult(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showCustomToast(activity, msg);
            }
        });
    }
}
