/*
 * Fragment that shows a connection-failure message in an EmptyView, reusing the psy consult tab
 * layout; showTips replaces that text later.
 */
package cn.com.daldebex.felicity.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.widget.EmptyView;

import org.lorvovan.d3utils.d3view.D3Fragment;
import org.lorvovan.d3utils.d3view.D3View;

/**
 * 网络连接失败提示页面
 */
public class ConsultNetwordTipsFragment extends D3Fragment {
	@D3View
	protected EmptyView	emptyView;
	private View		rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused, but the tips are reset on each onCreateView.
		if (rootView == null) {
			rootView = setContentView(inflater,
					R.layout.fragment_tab_psy_consult);
		}
		emptyView.setTipsText(R.drawable.app_logo);
		emptyView.setTipsText(getResources().getString(R.string.connection_fail));
		return rootView;
	}

	/**
	 * onCreateView must have run first, since emptyView is bound from the layout.
	 */
	public void showTips(String tips) {
		emptyView.setTipsText(tips);
	}
}
