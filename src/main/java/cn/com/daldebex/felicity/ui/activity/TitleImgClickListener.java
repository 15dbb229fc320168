/*
 * Any click on the title image, whatever its Method value, calls exitPlayer on the
 * RegulateInfoActivity.
 */
package cn.com.daldebex.felicity.ui.activity;

import org.lorvovan.d3utils.widget.D3TitleView;

class TitleImgClickListener implements D3TitleView.TitleImgClick {
	final RegulateInfoActivity activity;

	TitleImgClickListener(RegulateInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void OnTitleImgClick(D3TitleView.Method method) {
		activity.exitPlayer();
	}
}
