/*
 * Scratch-card text view: a gray bitmap coat covers the text, and finger drags erase strokes from
 * it. The coat is rebuilt on every size change, so earlier scratches are lost. When the finger
 * lifts, the listener gets a sampled percentage of the coat that has been erased.
 */
package cn.com.solmetra.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

public class RubberView extends TextView {
	public interface onWipeListener {
		void onWipe(int percent);
	}

	private onWipeListener listener;
	private Bitmap coat;
	private Canvas coatCanvas;
	/**
	 * The CLEAR mode makes each stroke set coat pixels fully transparent, which reveals the text
	 * drawn beneath.
	 */
	private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	public RubberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		eraser.setStyle(Paint.Style.STROKE);
		eraser.setStrokeCap(Paint.Cap.ROUND);
		eraser.setStrokeWidth(40);
		eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	public void setOnWipeListener(onWipeListener l) {
		listener = l;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			coat = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			coatCanvas = new Canvas(coat);
			coatCanvas.drawColor(Color.GRAY);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (coat != null)
			canvas.drawBitmap(coat, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (coat == null)
			return super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			path.reset();
			path.moveTo(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			path.lineTo(event.getX(), event.getY());
			// The whole path since ACTION_DOWN is drawn again on each move; clearing the same
			// pixels twice changes nothing, so the overlap is harmless.
			coatCanvas.drawPath(path, eraser);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			if (listener != null)
				listener.onWipe(wipedPercent());
			break;
		}
		// Returning true keeps move and up events arriving after the down.
		return true;
	}

	/**
	 * Samples every tenth pixel on both axes. A 100x50 coat gives 10x5 = 50 samples, and 20
	 * transparent samples yield 40.
	 */
	private int wipedPercent() {
		int cleared = 0, total = 0;
		for (int x = 0; x < coat.getWidth(); x += 10)
			for (int y = 0; y < coat.getHeight(); y += 10, total++)
				if (Color.alpha(coat.getPixel(x, y)) == 0)
					cleared++;
		return total == 0 ? 0 : cleared * 100 / total;
	}
}
