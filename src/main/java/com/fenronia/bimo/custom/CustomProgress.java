/*
 * Draws the bar's progress as a whole-number percentage in white, 30-pixel text centred over the
 * bar. setProgress recomputes the label before delegating, and onDraw paints it after the standard
 * bar.
 */
package com.fenronia.bimo.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CustomProgress extends ProgressBar {

	Paint paint;
	String text;
	public CustomProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();

	}

	public CustomProgress(Context context) {
		super(context);
		initPaint();
	}

	public CustomProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	@Override
	public synchronized void setProgress(int progress) {
		setText(progress);
		super.setProgress(progress);
	}

	@Override
	synchronized protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Rect rect = new Rect();

		this.paint.getTextBounds(this.text, 0, text.length(), rect);
		// The label is centred by offsetting by the text bounds' centre: for a width of 200 and a
		// bounds centreX of 20, x is 80.
		int x = getWidth() / 2 - rect.centerX();
		int y = getHeight() / 2 - rect.centerY();

		canvas.drawText(this.text, x, y, this.paint);
	}

	private void initPaint() {
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(30);
	}

	private void resetText() {
		setText(getProgress());
	}

	private void setText(int progress) {
		// Integer division truncates: progress 37 with max 200 gives 3700 / 200 = 18, drawn as
		// "18%".
		int i = progress * 100 / getMax();
		this.text = String.valueOf(i) + "%";
	}

}
