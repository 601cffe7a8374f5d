/*
 * Clips an ImageView's drawing to an oval or a rounded rectangle inside its padding. Each onDraw
 * rebuilds the clip path from the current size, then lets ImageView draw the image inside it.
 */
package com.garlelor.container.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * 圆形或圆角的ImageView：type 0 clips the image to an oval, type 1 to a rectangle with round
 * corners.
 */
public class ZQImageViewRoundOval extends ImageView {

    private static final int TYPE_OVAL = 0;
    private static final int TYPE_ROUND = 1;
    // 圆角半径 (dp)
    private static final int ROUND_RADIUS_DP = 8;

    /**
     * Starts as TYPE_OVAL; any value other than TYPE_ROUND also draws an oval.
     */
    private int type = TYPE_OVAL;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public ZQImageViewRoundOval(Context context) {
        super(context);
    }

    /**
     * Redraws only when the type actually changes.
     */
    public void setType(int type) {
        if (this.type != type) {
            this.type = type;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        clipPath.reset();
        if (type == TYPE_ROUND) {
            // The radius is converted to pixels: at density 2.0 the 8 dp radius becomes 16 px.
            float radius = ROUND_RADIUS_DP * getResources().getDisplayMetrics().density;
            clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        } else {
            clipPath.addOval(rect, Path.Direction.CW);
        }
        // Saving and restoring around the image draw keeps the clip from applying to anything
        // drawn on this canvas afterwards.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
