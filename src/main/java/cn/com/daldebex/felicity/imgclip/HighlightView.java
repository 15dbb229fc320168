/*
 * Models one crop rectangle kept in bitmap coordinates and mapped to the screen through a copied
 * image matrix for drawing and touch tests. getHit turns a screen point into bit flags for the
 * edges within 20 pixels, or MOVE for the interior. handleMotion scales screen deltas back to
 * bitmap units, then moves or grows the rectangle and keeps it inside the image.
 */
package cn.com.daldebex.felicity.imgclip;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

public class HighlightView {
    /**
     * Bit flags. getHit ORs edge bits onto GROW_NONE, so a left-edge hit returns 3 and a top-left
     * corner returns 11, while MOVE is returned on its own.
     */
    static final int GROW_NONE = 1, GROW_LEFT = 2, GROW_RIGHT = 4, GROW_TOP = 8, GROW_BOTTOM = 16, MOVE = 32;
    final View view;
    final Matrix matrix = new Matrix();
    private RectF imageRect;
    private RectF cropRect;
    private boolean maintainAspect;
    private boolean focused;
    private final Paint outlinePaint = new Paint();
    private final Paint dimPaint = new Paint();

    public HighlightView(View view) {
        this.view = view;
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3F);
        outlinePaint.setColor(0xFFFF8A00);
        outlinePaint.setAntiAlias(true);
        dimPaint.setARGB(125, 50, 50, 50);
    }

    public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean circle, boolean maintainAspect) {
        matrix.set(m);
        this.imageRect = new RectF(imageRect);
        // Stored as given, not copied, so the updates made by handleMotion also change the
        // caller's rectangle.
        this.cropRect = cropRect;
        this.maintainAspect = maintainAspect;
    }

    public void setFocus(boolean focused) {
        this.focused = focused;
    }

    public Rect getCropRect() {
        return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
    }

    private RectF screenRect() {
        final RectF r = new RectF(cropRect);
        matrix.mapRect(r);
        return r;
    }

    void draw(Canvas canvas) {
        final RectF r = screenRect();
        if (focused) {
            final int w = view.getWidth(), h = view.getHeight();
            // Dims the four bands around the crop area: full width above and below it, then left
            // and right strips between its top and bottom.
            canvas.drawRect(0, 0, w, r.top, dimPaint);
            canvas.drawRect(0, r.bottom, w, h, dimPaint);
            canvas.drawRect(0, r.top, r.left, r.bottom, dimPaint);
            canvas.drawRect(r.right, r.top, w, r.bottom, dimPaint);
        }
        canvas.drawRect(r, outlinePaint);
    }

    int getHit(float x, float y) {
        final RectF r = screenRect();
        final float slop = 20F;
        final boolean inV = y >= r.top - slop && y < r.bottom + slop, inH = x >= r.left - slop && x < r.right + slop;
        int edge = GROW_NONE;
        if (inV && Math.abs(r.left - x) < slop) edge |= GROW_LEFT;
        if (inV && Math.abs(r.right - x) < slop) edge |= GROW_RIGHT;
        if (inH && Math.abs(r.top - y) < slop) edge |= GROW_TOP;
        if (inH && Math.abs(r.bottom - y) < slop) edge |= GROW_BOTTOM;
        if (edge == GROW_NONE && r.contains(x, y)) edge = MOVE;
        return edge;
    }

    void handleMotion(int edge, float dx, float dy) {
        final RectF r = screenRect();
        // Converts screen pixels to bitmap units. With the bitmap shown at twice its size, a
        // 10-pixel drag becomes 5.
        dx *= cropRect.width() / r.width();
        dy *= cropRect.height() / r.height();
        final RectF next = new RectF(cropRect);
        if (edge == MOVE) {
            next.offset(dx, dy);
        } else {
            dx = (edge & GROW_LEFT) != 0 ? -dx : (edge & GROW_RIGHT) != 0 ? dx : 0;
            dy = (edge & GROW_TOP) != 0 ? -dy : (edge & GROW_BOTTOM) != 0 ? dy : 0;
            // With aspect kept, the change with the larger magnitude is used on both axes, so a
            // square stays square.
            if (maintainAspect) dx = dy = (Math.abs(dx) > Math.abs(dy) ? dx : dy);
            // Dragging an edge outward gives a positive amount, and insetting by its negative
            // grows both opposite sides. Dragging the left edge 10 units left therefore widens the
            // rectangle by 20.
            next.inset(-dx, -dy);
            // A resize below 25 units, or wider or taller than the image, is dropped and the
            // rectangle stays as it was.
            if (next.width() < 25F || next.height() < 25F || next.width() > imageRect.width() || next.height() > imageRect.height()) return;
        }
        // Shifts the rectangle back inside the image. With the image spanning 0..1000 and next
        // spanning -30..470, the horizontal offset is +30.
        next.offset(Math.max(0, imageRect.left - next.left) + Math.min(0, imageRect.right - next.right),
                Math.max(0, imageRect.top - next.top) + Math.min(0, imageRect.bottom - next.bottom));
        cropRect.set(next);
        view.invalidate();
    }
}
