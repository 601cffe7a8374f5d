/*
 * Shows a short or long toast from any thread, posting it to the main thread when called
 * elsewhere; a null context shows nothing.
 */
package com.taltevio.app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    public static void showCustomToast(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showLongCustomToast(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    private static void show(final Context context, final String message, final int duration) {
        if (context == null) {
            return;
        }
        // On the main thread the toast is shown at once, in the order of the calls.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, duration).show();
        } else {
            // 子线程里调用时转到主线程显示
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Runs later on the main looper, after the calling thread has moved on.
                    Toast.makeText(context, message, duration).show();
                }
            });
        }
    }
}
