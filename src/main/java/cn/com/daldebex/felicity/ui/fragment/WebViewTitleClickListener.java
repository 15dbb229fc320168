/*
 * Handles title bar image clicks: the left image goes back in the web view when possible and
 * otherwise finishes the hosting activity.
 */
package cn.com.daldebex.felicity.ui.fragment;

import org.lorvovan.d3utils.widget.D3TitleView;

class WebViewTitleClickListener implements D3TitleView.TitleImgClick {
	final WebViewFragment fragment;

	WebViewTitleClickListener(WebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void OnTitleImgClick(D3TitleView.Method method) {
		switch (method) {
		case left:
			// Other title images are ignored.
			if (!fragment.goBackIfPossible()) {
				fragment.getActivity().finish();
			}
			break;
		}
	}
}
