/*
 * Dialog fragment showing the share_menu layout in MyDialogStyle. The style is set in onCreate,
 * and onCreateView inflates the layout once and returns the cached view after that.
 */
package cn.com.solmetra.android.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.daldebex.felicity.R;

public class Index_dialog extends DialogFragment {
	private View mCenterView;
	private int style, theme;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (null == mCenterView) {
			mCenterView = inflater.inflate(R.layout.share_menu, container, false);
		}
		return mCenterView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载样式
		style = R.style.MyDialogStyle;
		theme = R.style.MyDialogStyle;
		// The style must be set here, ahead of dialog creation, for it to take effect.
		setStyle(style, theme);
	}
}
