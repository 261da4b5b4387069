/*
 * Clips the image drawing of CustormImageView to a rounded rectangle the size of the view. The
 * path is rebuilt on every draw, so it follows size changes.
 */
package com.belnelia.ffk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.belnelia.util.CustormImageView;

/**
 * CustormImageView drawn with rounded corners.
 */
public class RoundImageView extends CustormImageView {
    private static final int RADIUS_DP = 5;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 5dp in pixels; at density 3.0 the corners get a 15 pixel radius.
        float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // Save and restore keep the clip from applying to anything drawn on the canvas after this
        // view.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
