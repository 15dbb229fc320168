/*
 * Collects feedback text along with a type choice, and the right-hand title button passes
 * submission to FeedBackTitleListener. selectedType starts at 2, and changes in the radio group go
 * to FeedBackRadioListener. A successful submit shows a toast and closes the screen, while a
 * failed one shows a failure toast. Back closes at once when nothing new was typed and asks for
 * confirmation otherwise.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.utils.StringUtils;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.dialogs.TipsDialog;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;

public class FeedBackActivity extends BaseHttpTaskActivity {

	@D3View
	protected TextView tips;
	@D3View
	protected EditText editText;
	@D3View
	protected D3TitleView titleView;
	@D3View
	protected RadioGroup radioGroup;
	@D3View
	protected RadioButton radioBtn2;
	@D3View
	protected RadioButton radioBtn1;
	int selectedType = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		tips.setText(
				StringUtils.highlightNumbers(
						getResources().getString(R.string.feed_back_tips),
						getResources().getColor(R.color.theme_color)));
		titleView.setTitleBgRes(R.drawable.title_bg_img);
		titleView.initTitle("意见反馈", "提交",
				new FeedBackTitleListener(this));
		radioGroup.setOnCheckedChangeListener(new FeedBackRadioListener(this));
	}

	@Override
	public void onResult(String url, String result, String extra) {
		super.onResult(url, result, extra);
		if (url.equals("http://www.app-server.example/OldAPI/app_set_feedback.jsp")) {
			D3Toast.makeText(this.getApplicationContext(), "提交失败");
		}
	}

	@Override
	public void onResult(String url, Object result, String extra) {
		super.onResult(url, result, extra);
		if (url.equals("http://www.app-server.example/OldAPI/app_set_feedback.jsp")) {
			D3Toast.makeText(this.getApplicationContext(), "提交成功");
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Text equal to the current user's nickname counts as empty, so in either case the screen
		// finishes without asking; any other text opens the discard dialog, handled by
		// FeedBackExitListener.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//返回时对反馈信息做检查，如果输入了旧的用户昵称表示没输入东西
			if (TextUtils.isEmpty(editText.getText().toString())
					|| editText.getText().toString()
							.equals(DaldebexApp.currentUser.getNickName()))
				finish();
			else
				new TipsDialog(FeedBackActivity.this, "确定要放弃反馈信息？",
						new FeedBackExitListener(this));
			// Back is always consumed, so the default back handling never runs as well.
			return true;
		}
		// Back leaves the screen only through finish or the dialog listener; other keys get the
		// default handling.
		return super.onKeyDown(keyCode, event);
	}
}
