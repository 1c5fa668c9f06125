/*
 * Clips the normal image drawing to a circle centred in the view, with a radius of half the
 * shorter side. The path is rebuilt on every draw, so a size change needs no extra handling.
 */
package com.fenronia.bimo.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/** An image view that shows its picture inside a circle. */
public class CustomCircleImage extends AppCompatImageView {
    private final Path clip = new Path();

    public CustomCircleImage(Context context) {
        super(context);
    }

    public CustomCircleImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // For example, a 200×100 view gets its centre at (100, 50) and a radius of 50.
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore limit the clip to this draw, so later drawing on the canvas is not
        // clipped.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
