/*
 * Read-only dialog that shows an evaluation in one of two forms. One form shows three star scores
 * with text and a comment. The other is a plain message with the score row hidden. Both use the
 * same layout. On start, the window is sized from the display, and a compact flag picks the
 * smaller height.
 */
package cn.com.daldebex.felicity.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;

public class EvaluationDialog extends Dialog {

	private TextView speedScoreText, attitudeScoreText, helpScoreText, contentText;
	private RatingBar speedBar, attitudeBar, helpBar;
	private float speedScore, attitudeScore, helpScore;
	private String content;
	private String message;

	private LinearLayout scoreLayout;

	/**
	 * Only the message constructor sets this; the score constructor keeps false and gets the
	 * taller window.
	 */
	private Boolean compact = false;

	/**
	 * 评价对话框
	 * 
	 * @param context
	 * @param speedScore
	 * @param attitudeScore
	 * @param helpScore
	 * @param content
	 */
	public EvaluationDialog(Context context, float speedScore, float attitudeScore, float helpScore, String content) {

		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_check_evalution);

		this.attitudeScore = attitudeScore;
		this.helpScore = helpScore;
		this.speedScore = speedScore;
		this.content = content;

		contentText = (TextView) findViewById(R.id.tv_content);
		speedBar = (RatingBar) findViewById(R.id.rb_speed);
		attitudeBar = (RatingBar) findViewById(R.id.rb_attitude);
		helpBar = (RatingBar) findViewById(R.id.rb_help);
		speedScoreText = (TextView) findViewById(R.id.speed_score);
		attitudeScoreText = (TextView) findViewById(R.id.attitude_score);
		helpScoreText = (TextView) findViewById(R.id.help_score);

		// Views are looked up before fillRatings runs, since it writes into them.
		fillRatings();
	}

	/**
	 * 普通文字评价
	 * 
	 * @param context
	 * @param message
	 * @param compact 是否需要给对话框较小的尺寸
	 */
	public EvaluationDialog(Context context, String message, Boolean compact) {

		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_check_evalution);
		this.message = message;
		this.compact = compact;

		scoreLayout = (LinearLayout) findViewById(R.id.ll_score);
		// The score row is hidden, so only the message text shows; the score views are never
		// looked up in this form.
		scoreLayout.setVisibility(View.GONE);

		contentText = (TextView) findViewById(R.id.tv_content);
		contentText.setText(message);
	}

	/**
	 * 填充评价内容
	 */
	private void fillRatings() {

		speedBar.setRating(speedScore);
		helpBar.setRating(helpScore);
		attitudeBar.setRating(attitudeScore);

		// Float concatenation shows one decimal, so 4 appears as "4.0分" and 4.5 as "4.5分".
		attitudeScoreText.setText(attitudeScore + "分");
		speedScoreText.setText(speedScore + "分");
		helpScoreText.setText(helpScore + "分");
		contentText.setText(content);
	}

	@Override
	public void onStart() {

		applyDialogSize();

		super.onStart();
	}

	/**
	 * 根据屏幕尺寸调整窗口大小
	 */
	private void applyDialogSize() {
		Display displayMetrics = getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// On a 1080×1920 display, compact gives height 768, otherwise 960; width is 1026 either
		// way.
		if (compact) {
			params.height = (int) (displayMetrics.getHeight() * 0.4);
		} else {
			params.height = (int) (displayMetrics.getHeight() * 0.5);
		}
		params.width = (int) (displayMetrics.getWidth() * 0.95);
		getWindow().setAttributes(params);
	}
}
