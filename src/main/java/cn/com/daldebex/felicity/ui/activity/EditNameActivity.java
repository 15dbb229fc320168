/*
 * Edits the current user's nickname. The field is prefilled from DaldebexApp.currentUser, and
 * submitting goes through the title listener. Responses from the nickname URL show a toast. A
 * success also copies newNickname into currentUser and closes the screen.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.dialogs.TipsDialog;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;

public class EditNameActivity extends BaseHttpTaskActivity {

	@D3View
	protected D3TitleView titleView;
	@D3View
	protected EditText editText;
	/**
	 * Copied into currentUser when the nickname request succeeds, so it must hold the submitted
	 * name by then, or null is stored.
	 */
	String newNickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_name);
		titleView.setTitleBgRes(R.drawable.title_bg_img);
		titleView.initTitle("修改昵称", "提交", new EditNameTitleListener(this));
		// The back-key check compares against this same value to decide whether there are unsaved
		// edits.
		editText.setText(DaldebexApp.currentUser.getNickName());
	}

	@Override
	public void onResult(String loggingUrl, String result, String logTag) {
		super.onResult(loggingUrl, result, logTag);
		if (loggingUrl.equals("http://www.service.example/OldAPI/app_set_user_nickname.jsp")) {
			D3Toast.makeText(getApplicationContext(), "操作失败，请重试");
		}
	}
	
	@Override
	public void onResult(String loggingUrl, Object json, String logTag) {
		super.onResult(loggingUrl, json, logTag);
		if (loggingUrl.equals("http://www.service.example/OldAPI/app_set_user_nickname.jsp")) {
			D3Toast.makeText(getApplicationContext(), "修改成功");
			DaldebexApp.currentUser.setNickName(newNickname);
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Asks before leaving only when the field is non-empty and differs from the current
			// nickname. An emptied field exits without asking. Only back is consumed here.
			if(!TextUtils.isEmpty(editText.getText().toString())&&!editText.getText().toString().equals(DaldebexApp.currentUser.getNickName())){
				new TipsDialog(EditNameActivity.this, "确定不保存昵称", new EditNameDialogListener(this));
			}else{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
