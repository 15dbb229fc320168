/*
 * Shows the result of today's task using the paper name, feedback text and participant count
 * passed as intent extras, plus a button that returns to the main change screen. The extras are
 * read only when the bundle contains "paperName"; otherwise the fields keep their defaults. Umeng
 * session tracking is paired in onPause and onResume.
 */
package cn.com.daldebex.felicity.Change;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;

import com.umeng.analytics.MobclickAgent;

public class TodayResultActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener {
	private BaseActivity superActivity;
	private LayoutInflater mInflater;
	private TextView change_today_result_biaoti;
	private TextView change_today_result_fankui;
	private TextView change_today_result_duren;
	private Button change_today_result_goto_next;
	private int joinUserNum;
	private String paperName;
	private String uid;
	private String taskFeedBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.changge_today_fankui);
		// The empty Bundle is replaced at once by getExtras(), which is null when the intent
		// carries no extras.
		Bundle bundle = new Bundle();
		bundle = getIntent().getExtras();
		if (bundle != null) {
			// All three extras are gated on "paperName"; without it the screen shows "null",
			// "null" and 0.
			if (bundle.containsKey("paperName")) {
				joinUserNum = bundle.getInt("joinUserNum");
				paperName = bundle.getString("paperName");
				taskFeedBack = bundle.getString("taskFeedBack");
			}
		}

		InintView();

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private void InintView() {
		change_today_result_biaoti = (TextView) findViewById(R.id.change_today_result_biaoti);
		// Concatenating with "" turns a null name into the text "null" instead of throwing.
		change_today_result_biaoti.setText("" + paperName);
		change_today_result_fankui = (TextView) findViewById(R.id.change_today_result_fankui);
		change_today_result_fankui.setText("" + taskFeedBack);
		change_today_result_duren = (TextView) findViewById(R.id.change_today_result_duren);
		change_today_result_duren.setText("" + joinUserNum);
		change_today_result_goto_next = (Button) findViewById(R.id.change_today_result_goto_next);
		change_today_result_goto_next.setOnClickListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returning false leaves every touch unconsumed.
		return false;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.change_today_result_goto_next:
			// Starts the main activity, then switches it to frame 2 if its static ctx is set, and
			// finishes this screen so it leaves the back stack.
			Intent intent = new Intent(this, MyChangMainActivity.class);
			startActivity(intent);
			if (MyChangMainActivity.ctx != null) {
				MyChangMainActivity.ctx.changFram(2);
			}
			finish();
			break;

		default:
			break;
		}
	}

}
