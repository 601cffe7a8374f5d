/*
 * Resizes a view's layout params to a bitmap's aspect ratio, capped against the screen size. Width
 * and height are written into the existing params object without setLayoutParams or requestLayout,
 * so the change takes effect on the view's next layout pass. A view without layout params throws.
 */
package com.taltevio.app.util;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class SetImageViewHeightWidth {


    public static void setHeghtWidth(View holder, Bitmap bitmap, int screenWidth,int screenHeight) {

        ViewGroup.LayoutParams params = holder.getLayoutParams();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Log.e("width",w+"");
        Log.e("height",h+"");
        // Landscape: if wider than half the screen width, it shrinks to a third of the screen
        // width. For example, on a 1080 screen an 800x400 bitmap gives scale 0.5 and becomes
        // 360x180. Narrower bitmaps keep their own size.
        if (w > h) {

            double scale =  (Double.valueOf(h) / Double.valueOf(w));

            if(w>screenWidth/2){
                params.width = screenWidth/3;
                params.height = (int)(scale*(screenWidth/3));
            }else {
                params.width = w;
                params.height = (int)(w*scale);
            }

        }
        // Portrait: the height is capped at a quarter of the screen height. For example, on a 1920
        // screen a 300x600 bitmap becomes 480 high and 240 wide. Shorter bitmaps keep their own
        // size.
        if (h > w) {
           
            double scale = (Double.valueOf(w) / Double.valueOf(h));

            if (h > screenHeight/4) {
                params.height = screenHeight/4;
                params.width = (int)(scale*(screenHeight/4));
            } else {
                params.height = h;
                params.width = (int)(scale*h);
            }
        }
        // Square bitmaps always get a third of the screen width on both sides, since both branches
        // assign the same values.
        if (h == w) {
            if (w >= screenHeight / 2) {
                params.width = screenWidth / 3;
                params.height = screenWidth / 3;
            } else {

                params.width = screenWidth / 3;
                params.height = screenWidth / 3;
            }
        }

    }

}
