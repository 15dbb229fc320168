/*
 * Animates three trailing dots on a TextView, showing them one by one in an endless loop. Builder
 * reads the view's current text. The constructor strips an existing "..." unless appendJumpingDots
 * was called, then appends three dots. Each animator tick sets the text again with the dots not
 * yet shown painted transparent. Detaching the view from its window cancels the animator.
 */
package org.lorvovan.d3utils.Jumpingeffect;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

public class JumpingBeans {

	private static final String DOTS = "...";
	private final ValueAnimator animator;

	private JumpingBeans(final TextView textView, final CharSequence text, boolean dots, int loopDuration) {
		final CharSequence base = !dots && text.toString().endsWith(DOTS) ? text.subSequence(0, text.length() - DOTS.length()) : text;
		// Animating to one past the dot count and clamping gives a frame with all three dots
		// before the loop restarts.
		animator = ValueAnimator.ofInt(0, DOTS.length() + 1);
		animator.setDuration(loopDuration);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int shown = Math.min((Integer) animation.getAnimatedValue(), DOTS.length());
				SpannableString span = new SpannableString(base + DOTS);
				// A transparent span keeps the hidden dots' width, so the text never shifts. With
				// base "Loading" (7 chars) and shown 1, characters 8 and 9, the last two dots, are
				// hidden.
				span.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), base.length() + shown, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				textView.setText(span);
			}
		});
		textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				stopJumping();
			}
		});
		textView.setText(base + DOTS);
		animator.start();
	}

	public static Builder with(TextView textView) {
		return new Builder(textView);
	}

	public void stopJumping() {
		animator.cancel();
	}

	public static class Builder {
		private final TextView textView;
		private boolean appendDots;
		/**
		 * Default loop length in milliseconds, overridden by setLoopDuration.
		 */
		private int loopDuration = 1300;

		Builder(TextView textView) {
			this.textView = textView;
		}

		public Builder appendJumpingDots() {
			appendDots = true;
			return this;
		}

		public Builder setLoopDuration(int loopDuration) {
			this.loopDuration = loopDuration;
			return this;
		}

		public JumpingBeans build() {
			CharSequence text = textView.getText() == null ? "" : textView.getText();
			return new JumpingBeans(textView, text, appendDots, loopDuration);
		}
	}
}
