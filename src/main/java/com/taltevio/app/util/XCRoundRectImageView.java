/*
 * An ImageView that clips its drawing to a rectangle covering the whole view, with corners rounded
 * to 5 dp.
 */
package com.taltevio.app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角矩形图片
 */
public class XCRoundRectImageView extends ImageView {

    /**
     * The radius is given in dp and turned into pixels at draw time: 5 dp at density 2 is 10 px.
     */
    private static final float RADIUS_DP = 5;

    /**
     * Reused across draws, so onDraw allocates nothing.
     */
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public XCRoundRectImageView(Context context) {
        super(context);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Nothing is drawn before the view has a size.
        if (w == 0 || h == 0) {
            return;
        }
        float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        rect.set(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The canvas state is saved so the clip applies only to the image and is undone before
        // anything else draws on this canvas.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
