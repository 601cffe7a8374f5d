/*
 * Wraps Universal Image Loader display calls with two option sets that are built lazily and differ
 * only in their placeholder image: one for type 1 and one for every other type. Both cache in
 * memory and on disk and decode into RGB_565.
 */
package com.taltevio.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taltevio.app.R;

public class UILUBtils {

    /**
     * Built on first use by its getter and reused by every later call.
     */
    private static DisplayImageOptions headOptions;
    private static DisplayImageOptions picOptions;

    /**
     * 加载网络图片，type 1：头像（默认图 moren），其他：图片（默认图 moren_pic）
     */
    public static void displayImage(Context context, String url, ImageView imageView, int type) {
        // Any type other than 1, including 0 and negative values, uses the picture options; the
        // context is not passed on.
        ImageLoader.getInstance().displayImage(url, imageView, type == 1 ? getHeadOptions() : getPicOptions());
    }

    private static DisplayImageOptions getHeadOptions() {
        if (headOptions == null) {
            headOptions = build(R.mipmap.moren);
        }
        return headOptions;
    }

    private static DisplayImageOptions getPicOptions() {
        if (picOptions == null) {
            picOptions = build(R.mipmap.moren_pic);
        }
        return picOptions;
    }

    /**
     * One drawable serves as the loading, empty-URL and failure placeholder.
     */
    private static DisplayImageOptions build(int defaultRes) {
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving decoded memory
        // but dropping alpha; considerExifParams rotates photos by their EXIF orientation.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
