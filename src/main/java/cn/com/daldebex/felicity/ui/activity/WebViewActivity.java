/*
 * Hosts one WebViewFragment in the frame and routes the back key to it. The extra key constants
 * are defined for callers, but this class reads none of them itself.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.ui.BaseActivity;
import cn.com.daldebex.felicity.ui.fragment.WebViewFragment;

import org.lorvovan.d3utils.d3view.D3View;

public class WebViewActivity extends BaseActivity {

	public static final String extra_url = "extra_url";
	public static final String extra_title = "extra_title";
	public static final String extra_content = "extra_content";

	@D3View
	protected FrameLayout frame;

	private WebViewFragment fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		setContentView(R.layout.activity_webview);
		fragment = new WebViewFragment();
		// commitAllowingStateLoss lets the transaction run even after the activity's state has
		// been saved, at the cost of losing it if that state is restored.
		getSupportFragmentManager().beginTransaction().replace(frame.getId(), fragment).commitAllowingStateLoss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back walks the page history first and closes the screen only when none is left.
			// Other keys get the default handling.
			if(!fragment.goBackIfPossible()) finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
