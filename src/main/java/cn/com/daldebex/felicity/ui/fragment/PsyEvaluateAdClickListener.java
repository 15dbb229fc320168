/*
 * Handles a single tap on the evaluation fragment's ad pager, acting on the ad entry under the
 * pager's current page. A non-empty picture URL opens in WebViewActivity. Otherwise the entry's
 * modular id chooses a request for its object id, and a loading dialog is shown first.
 */
package cn.com.daldebex.felicity.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;

import cn.com.daldebex.felicity.api.EvaluateApi;
import cn.com.daldebex.felicity.api.MusicApi;
import cn.com.daldebex.felicity.model.AdImage;
import cn.com.daldebex.felicity.ui.activity.WebViewActivity;
import cn.com.daldebex.felicity.widget.InsideViewPager;

class PsyEvaluateAdClickListener implements InsideViewPager.OnSingleTouchListener {
	final PsyEvaluateFragment fragment;
	/**
	 * Ad data whose list is indexed by the pager's current page.
	 */
	private final AdImage image;

	PsyEvaluateAdClickListener(PsyEvaluateFragment fragment, AdImage image) {
		this.fragment = fragment;
		this.image = image;
	}

	@Override
	public void onSingleTouch() {
		String url = image.getList()
				.get(fragment.viewPager.getCurrentItem()).getPicURL();
		if (!TextUtils.isEmpty(url)) {
			fragment.startActivity(new Intent(fragment.ctx(), WebViewActivity.class)
					.putExtra("extra_url", url));
		} else {
			// Modular id 1 requests the scale list and keeps the returned value in pendingScaleId,
			// id 2 requests music by id, and any other id does nothing.
			int tag = image.getList()
					.get(fragment.viewPager.getCurrentItem()).getModularID();
			int objectId = image.getList()
					.get(fragment.viewPager.getCurrentItem()).getObjectID();
			switch (tag) {
			case 1:// evaluate
				fragment.ctx().showLoadingDialog();
				fragment.pendingScaleId = EvaluateApi.getInstance(fragment.presenter).getScaleListByScaleId(objectId);
				break;
			case 2:// music
				fragment.ctx().showLoadingDialog();
				 MusicApi.getInstance(fragment.presenter).getMusicById(objectId);
				break;
			}
		}
	}
}
