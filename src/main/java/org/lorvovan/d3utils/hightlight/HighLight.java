/*
 * Lays a translucent dark overlay over a parent view, cuts holes over chosen child views and
 * places an inflated tip layout under each one. addHighLight queues view id and tip layout pairs
 * with click listeners in parallel lists. show measures each target, records its rectangle in
 * parent coordinates and adds the overlay once. remove detaches the overlay and forgets the
 * rectangles, so show can build it again.
 */
package org.lorvovan.d3utils.hightlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class HighLight {

	public interface OnClickCallback {
		void onClick();
	}

	private final Context context;
	private View anchor;
	private final List<int[]> items = new ArrayList<int[]>();
	private final List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();
	private final List<Rect> rects = new ArrayList<Rect>();
	private OnClickCallback clickCallback;
	private FrameLayout layer;

	public HighLight(Context context) {
		this.context = context;
	}

	public HighLight anchor(View anchor) {
		this.anchor = anchor;
		return this;
	}

	public HighLight addHighLight(int viewId, int decorLayoutId, View.OnClickListener onClickListener) {
		items.add(new int[]{viewId, decorLayoutId});
		listeners.add(onClickListener);
		return this;
	}

	public HighLight setClickCallback(OnClickCallback clickCallback) {
		this.clickCallback = clickCallback;
		return this;
	}

	public void show() {
		if (layer != null) {
			return;
		}
		// Without a ViewGroup anchor, the context must be an Activity, whose content frame becomes
		// the parent.
		ViewGroup parent = anchor instanceof ViewGroup ? (ViewGroup) anchor : (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
		layer = new FrameLayout(context) {
			@Override
			protected void dispatchDraw(Canvas canvas) {
				canvas.save();
				for (Rect rect : rects) {
					// Every rectangle is clipped out first, so drawColor dims only the area
					// outside the targets.
					canvas.clipRect(rect, Region.Op.DIFFERENCE);
				}
				canvas.drawColor(0xaa000000);
				canvas.restore();
				super.dispatchDraw(canvas);
			}
		};
		layer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickCallback != null) {
					clickCallback.onClick();
				}
			}
		});
		int[] parentLocation = new int[2], location = new int[2];
		parent.getLocationInWindow(parentLocation);
		for (int i = 0; i < items.size(); i++) {
			View target = parent.findViewById(items.get(i)[0]);
			// An id not found under the parent gets neither a hole nor a tip.
			if (target == null) {
				continue;
			}
			target.getLocationInWindow(location);
			// Window positions are made relative to the parent. A parent at (0, 100) and a target
			// at (20, 300) of size 200 by 50 give rect (20, 200, 220, 250), and the tip sits at
			// left 20, top 250.
			Rect rect = new Rect(location[0] - parentLocation[0], location[1] - parentLocation[1], 0, 0);
			rect.right = rect.left + target.getWidth();
			rect.bottom = rect.top + target.getHeight();
			rects.add(rect);
			View tips = LayoutInflater.from(context).inflate(items.get(i)[1], layer, false);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.leftMargin = rect.left;
			params.topMargin = rect.bottom;
			tips.setOnClickListener(listeners.get(i));
			layer.addView(tips, params);
		}
		parent.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void remove() {
		if (layer != null && layer.getParent() != null) {
			((ViewGroup) layer.getParent()).removeView(layer);
		}
		layer = null;
		rects.clear();
	}
}
