/*
 * Builds a small red, rounded count badge and places it over the top-right corner of another view.
 * setTargetView either joins the target's parent, when that parent is a FrameLayout, or wraps the
 * target in a new FrameLayout at the same index with the same layout params. setText hides the
 * badge for null, empty or "0" text.
 */
package cn.com.solmetra.android.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

	public BadgeView(Context context) {
		super(context);
		setTextColor(Color.WHITE);
		setTextSize(11);
		setGravity(Gravity.CENTER);
		setPadding(8, 0, 8, 0);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.RED);
		bg.setCornerRadius(30);
		setBackgroundDrawable(bg);
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.TOP));
	}

	/**
	 * Detaching first keeps one badge from sitting in two hierarchies. A target with no parent
	 * gets no badge.
	 */
	public void setTargetView(View target) {
		if (getParent() != null)
			((ViewGroup) getParent()).removeView(this);
		ViewGroup parent = (ViewGroup) target.getParent();
		if (parent == null)
			return;
		if (parent instanceof FrameLayout) {
			// Walking backward keeps the indices valid after each removal; this badge was already
			// detached above, so only older badges go.
			for (int i = parent.getChildCount() - 1; i >= 0; i--)
				if (parent.getChildAt(i) instanceof BadgeView)
					parent.removeViewAt(i);
			parent.addView(this);
			return;
		}
		// The index and layout params must be read before the target is removed, so the wrapper
		// takes the target's exact slot and size.
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(getContext());
		parent.addView(container, index, lp);
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this);
	}

	public void setText(String text) {
		super.setText(text);
		setVisibility(text == null || text.length() == 0 || "0".equals(text) ? View.GONE : View.VISIBLE);
	}
}
