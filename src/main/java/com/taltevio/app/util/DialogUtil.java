/*
 * Builds and shows modal dialogs styled with mydlgstyle and sized from the screen width. The three
 * confirm-style methods inflate the same title, message, cancel and ok layout. They differ only in
 * button labels and in what cancel does. In each of them, ok dismisses the dialog and then calls
 * the listener with 1. PromptDialog shows a square layout closed by its cancel area, and Alert
 * just calls it. Each method shows the dialog before setting the layout's size, then returns the
 * dialog.
 */
package com.taltevio.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;

public class DialogUtil {
    private static ResultListener mResultListener;
    static DialogUtil mDialogUtil;

    /**
     * Creates the shared instance on first call without synchronization. Every dialog method is
     * static, so the instance holds no dialog state.
     */
    public static DialogUtil getInstance() {
        if (mDialogUtil == null) {
            mDialogUtil = new DialogUtil();
        }
        return mDialogUtil;
    }

    /**
     * The ok button calls this, and the dialogs pass the Integer 1 as obj.
     */
    public interface ResultListener {
        public void result(Object obj);
    }

    public static Dialog creatiShiDialog(final Activity activity,
                                         String strTitle, String strContent,
                                         final ResultListener listener) {
        final Dialog dlg = new Dialog(activity, R.style.mydlgstyle);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(R.layout.dlg_common_tishi, null);
        TextView textContent = (TextView) layout.findViewById(R.id.tv_message);
        textContent.setText(strContent);
        TextView title = (TextView) layout.findViewById(R.id.tv_dlg_title);
        title.setText(strTitle);
        TextView cancel = (TextView) layout.findViewById(R.id.tv_cancle);
        TextView ok = (TextView) layout.findViewById(R.id.tv_ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dlg != null) {
                    dlg.dismiss();
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dlg != null) {
                    dlg.dismiss();
                }
                // listener has no null check, so a null listener throws NullPointerException on
                // the ok tap, after the dialog has been dismissed.
                listener.result(1);
            }
        });
        dlg.setContentView(layout);
        dlg.show();
        // The layout width becomes the screen width minus 75 dp converted by OtherUtils.dip2px,
        // and its height wraps the content.
        layout.setLayoutParams(new FrameLayout.LayoutParams(AOneApplication.getScreenWidth()
                - OtherUtils.dip2px(activity, 75), FrameLayout.LayoutParams.WRAP_CONTENT));
        return dlg;
    }


    /**
     * Same dialog as creatiShiDialog, except that cancel also finishes the activity. Declining
     * therefore leaves the screen, while ok keeps the activity open and hands control to the
     * listener.
     */
    public static Dialog creatiShiDialog_save(final Activity activity,
                                              String strTitle, String strContent,
                                              final ResultListener listener) {
        final Dialog dlg = new Dialog(activity, R.style.mydlgstyle);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(R.layout.dlg_common_tishi, null);
        TextView textContent = (TextView) layout.findViewById(R.id.tv_message);
        textContent.setText(strContent);
        TextView title = (TextView) layout.findViewById(R.id.tv_dlg_title);
        title.setText(strTitle);
        TextView cancel = (TextView) layout.findViewById(R.id.tv_cancle);
        TextView ok = (TextView) layout.findViewById(R.id.tv_ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dlg != null) {
                    dlg.dismiss();
                }
                // finish() runs after dismiss, so the dialog is closed before its activity goes
                // away.
                activity.finish();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dlg != null) {
                    dlg.dismiss();
                }
                listener.result(1);
            }
        });
        dlg.setContentView(layout);
        dlg.show();
        layout.setLayoutParams(new FrameLayout.LayoutParams(AOneApplication.getScreenWidth()- OtherUtils.dip2px(activity, 75), FrameLayout.LayoutParams.WRAP_CONTENT));
        return dlg;
    }

    /**
     * Same flow as creatiShiDialog, but the buttons are relabelled to postpone or to go to
     * settings. What ok then opens is left entirely to the listener.
     */
    public static Dialog creatiShiDialog_set(final Activity activity,
                                             String strTitle, String strContent,
                                             final ResultListener listener) {
        final Dialog dlg = new Dialog(activity, R.style.mydlgstyle);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(R.layout.dlg_common_tishi, null);
        TextView textContent = (TextView) layout.findViewById(R.id.tv_message);
        textContent.setText(strContent);
        TextView title = (TextView) layout.findViewById(R.id.tv_dlg_title);
        title.setText(strTitle);
        TextView cancel = (TextView) layout.findViewById(R.id.tv_cancle);
        cancel.setText("下次再说");
        TextView ok = (TextView) layout.findViewById(R.id.tv_ok);
        ok.setText("前往设置");
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dlg != null) {
                    dlg.dismiss();
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dlg != null) {
                    dlg.dismiss();
                }
                listener.result(1);
            }

        });

        dlg.setContentView(layout);
        dlg.show();
        layout.setLayoutParams(new FrameLayout.LayoutParams(AOneApplication.getScreenWidth()
                - OtherUtils.dip2px(activity, 75), FrameLayout.LayoutParams.WRAP_CONTENT));
        return dlg;
    }






    /**
     * Accepts any Context, unlike the confirm dialogs, which need an Activity. The only button
     * closing it is r_cancel, and there is no result callback.
     */
    public static Dialog PromptDialog(final Context context) {
        final Dialog dlg = new Dialog(context, R.style.mydlgstyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.item_prompt, null);
        RelativeLayout r_Cancel = (RelativeLayout) layout.findViewById(R.id.r_cancel);
        r_Cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dlg != null) {
                    dlg.dismiss();
                }
            }
        });

        dlg.setContentView(layout);
        dlg.show();
        // Width and height are both the screen width minus 100 dp converted by OtherUtils.dip2px,
        // which makes the dialog square.
        layout.setLayoutParams(new FrameLayout.LayoutParams( AOneApplication.getScreenWidth()
                - OtherUtils.dip2px(context, 100), AOneApplication.getScreenWidth() - OtherUtils.dip2px(context, 100)));
        return dlg;
    }

    /**
     * The returned Dialog is discarded, so the caller cannot dismiss it from code, and closing it
     * is left to the user.
     */
    public  static void Alert(Context context){
        PromptDialog(context);
    }
}
