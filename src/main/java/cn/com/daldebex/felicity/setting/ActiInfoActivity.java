/*
 * Shows the activity_activity_info layout and nothing more; the HTTP success and failure callbacks
 * and the click handler all have empty bodies.
 */
package cn.com.daldebex.felicity.setting;

import android.os.Bundle;
import android.view.View;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseHttpTaskActivity;

public class ActiInfoActivity extends BaseHttpTaskActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_info);
	}

	@Override
	public void onTaskSuc(String url, Object result) {

	}

	@Override
	public void onTaskFail(String url, String errMsg) {

	}

	public void onClick(View v) {
	}
}
