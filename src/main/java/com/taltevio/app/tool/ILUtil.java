/*
 * Supplies the app's shared Universal Image Loader instance and the display settings its screens
 * pass when loading images. Both option sets show the same placeholder picture while loading, for
 * an empty URI and on failure, and cache in memory and on disk. The listener fades an image in
 * only the first time its URI finishes loading, and it records every URI it has shown in a static
 * list. The listener and the square options are built once on first request, while the round
 * options are rebuilt on every call.
 */
package com.taltevio.app.tool;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.taltevio.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ILUtil {

    /**
     * Created on the first call to getAnima and then shared by every caller.
     */
    private static AnimateFirstDisplayListener listener;

    private static DisplayImageOptions options;

    private static DisplayImageOptions squareoptions;

    public static ImageLoader getImageLoder() {
        return ImageLoader.getInstance();
    }

    public static ImageLoadingListener getAnima() {
        if (listener == null) {
            listener = new AnimateFirstDisplayListener();
        }
        return listener;
    }

    /**
     * Builds a new options object on every call and overwrites the field. RGB_565 stores 2 bytes
     * per pixel instead of 4, so a 1000x1000 bitmap takes about 2 MB rather than 4 MB.
     */
    public static DisplayImageOptions getOptionsRound() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.moren_pic)
                .showImageForEmptyUri(R.mipmap.moren_pic)
                .showImageOnFail(R.mipmap.moren_pic)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }

    /**
     * Built on the first call and reused afterwards. It keeps the library's default bitmap config,
     * unlike the round options.
     */
    public static DisplayImageOptions getOptionsSquere() {
        if (squareoptions == null) {
            squareoptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.moren_pic)
                    .showImageForEmptyUri(R.mipmap.moren_pic)
                    .showImageOnFail(R.mipmap.moren_pic)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .considerExifParams(true)
                    .build();
        }
        return squareoptions;
    }



    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * URIs that have already faded in, held for the life of the process. It only grows, and
         * the synchronized wrapper locks each single call.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap leaves nothing to animate, so the URI is not recorded either.
            if (loadedImage != null) {
                // The cast assumes the target view is an ImageView. Any other view type throws
                // ClassCastException.
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                // Only the first completed load of a URI fades in over 500 ms. Later loads of the
                // same URI, such as a recycled list row, appear at once.
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}
