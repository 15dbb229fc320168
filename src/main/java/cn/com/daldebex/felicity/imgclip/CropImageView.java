/*
 * Image view that draws crop rectangles over its bitmap and sends touch drags to them. Each
 * rectangle keeps its area in bitmap coordinates. Before drawing, onDraw copies the current image
 * matrix into each rectangle, so the outlines follow any zoom or pan done by the base class. A
 * touch down picks the first rectangle whose edge or interior is hit, and each move passes on the
 * change since the previous event. Up or cancel ends the drag.
 */
package cn.com.daldebex.felicity.imgclip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

public class CropImageView extends ImageViewTouchBase {
    /**
     * Drawn and hit-tested in list order, so the first hit on touch down wins.
     */
    final ArrayList<HighlightView> highlightViews = new ArrayList<HighlightView>();
    private HighlightView motionHighlight;
    private int motionEdge;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void addHighlightView(HighlightView hv) {
        highlightViews.add(hv);
        invalidate();
    }

    void replaceBitmap(Bitmap bitmap) {
        setImageBitmapResetBase(bitmap, true);
        // The starting square is four fifths of the shorter side, centered. A 1000x800 bitmap
        // gives size 640 and the rect (180, 80, 820, 720).
        final int w = bitmap.getWidth(), h = bitmap.getHeight(), size = Math.min(w, h) * 4 / 5;
        for (HighlightView hv : highlightViews) {
            hv.setup(getImageMatrix(), new Rect(0, 0, w, h), new RectF((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2), false, true);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (HighlightView hv : highlightViews) {
            hv.matrix.set(getImageMatrix());
            hv.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            for (HighlightView hv : highlightViews) {
                final int edge = hv.getHit(event.getX(), event.getY());
                if (edge != HighlightView.GROW_NONE) {
                    motionHighlight = hv;
                    motionEdge = edge;
                    break;
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (motionHighlight != null) motionHighlight.handleMotion(motionEdge, event.getX() - lastX, event.getY() - lastY);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            motionHighlight = null;
            break;
        }
        // Updated on every event, down included, so the first move is measured from the touch-down
        // point.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
