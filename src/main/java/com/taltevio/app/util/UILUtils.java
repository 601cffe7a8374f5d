/*
 * Loads a network image into an ImageView through the shared Universal Image Loader, using the
 * options returned by ILUtil.getOptionsSquere.
 */
package com.taltevio.app.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.taltevio.app.tool.ILUtil;

public class UILUtils {

    /**
     * 加载网络图片（默认图 moren_pic）
     */
    public static void displayImage(Context context, String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, ILUtil.getOptionsSquere());
    }
}
