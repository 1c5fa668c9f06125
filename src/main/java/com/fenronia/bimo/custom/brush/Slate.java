/*
 * Strokes are drawn into an off-screen ARGB bitmap that onDraw copies to the screen, so they last
 * across redraws. onSizeChanged creates that bitmap and carries over what was already drawn, and
 * touches are ignored until it exists. Each touch event draws from the point stored by the
 * previous event. For the brush type, the width eases toward a target set by the stroke's speed.
 */
package com.fenronia.bimo.custom.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A drawing surface for tracing. Pen type {@link #TYPE_BRUSH} draws like a brush: the faster the
 * stroke, the thinner the line, between the minimum and maximum pen sizes; other types draw at the
 * maximum size.
 */
public class Slate extends View {
    public static final int TYPE_BRUSH = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private int penType = TYPE_BRUSH;
    /**
     * width is the current stroke width, carried from one event to the next within a stroke.
     */
    private float minSize = 4, maxSize = 12, width;
    /**
     * The last touch point and its event time, which start the next segment.
     */
    private float lastX, lastY;
    private long lastTime;

    public Slate(Context context) {
        super(context);
        paint.setColor(Color.BLACK);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setPenColor(int color) {
        paint.setColor(color);
    }

    public void setPenType(int type) {
        penType = type;
    }

    public void setPenSize(float min, float max) {
        minSize = min;
        maxSize = max;
    }

    /** Wipes every stroke. */
    public void clear() {
        if (bitmap != null) {
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size keeps the old bitmap.
        if (w > 0 && h > 0) {
            Bitmap old = bitmap;
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
            if (old != null) {
                // Old strokes are copied at the top left, so when the view shrinks, the parts
                // outside it are cut off.
                bitmapCanvas.drawBitmap(old, 0, 0, null);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no bitmap yet, the touch is not consumed.
        if (bitmapCanvas == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        long time = event.getEventTime();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Brush strokes start at the middle width, for example 8 for sizes 4 and 12.
                width = penType == TYPE_BRUSH ? (minSize + maxSize) / 2 : maxSize;
                drawDot(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // ACTION_UP also draws its last segment. Elapsed time is floored at 1 ms so that
                // two events with the same time do not divide by zero.
                if (penType == TYPE_BRUSH) {
                    // Speed in px/ms; 0 keeps the maximum width, 3 and more the minimum.
                    float speed = (float) Math.hypot(x - lastX, y - lastY) / Math.max(1, time - lastTime);
                    // For example, 1.5 px/ms with sizes 4 and 12 gives 12 − 8 × 0.5 = 8.
                    float target = maxSize - (maxSize - minSize) * Math.min(1f, speed / 3f);
                    // Each event moves the width 30% of the way toward the target, so from 8
                    // toward 4 it goes 6.8, then 5.96, with no sudden jump.
                    width = width * 0.7f + target * 0.3f;
                }
                paint.setStrokeWidth(width);
                bitmapCanvas.drawLine(lastX, lastY, x, y, paint);
                break;
            default:
                // Other actions, such as cancel or a second pointer, are not consumed and leave
                // the last point unchanged.
                return false;
        }
        // Stored after drawing so that the next move starts from this point.
        lastX = x;
        lastY = y;
        lastTime = time;
        invalidate();
        return true;
    }

    private void drawDot(float x, float y) {
        paint.setStrokeWidth(width);
        bitmapCanvas.drawPoint(x, y, paint);
    }
}
