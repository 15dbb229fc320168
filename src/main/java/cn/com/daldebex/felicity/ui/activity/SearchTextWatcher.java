/*
 * Each time the search text changes to something non-empty, starts a new search from page 1 with
 * the adapter cleared. Empty text sends no request.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.com.daldebex.felicity.api.MusicApi;

class SearchTextWatcher implements TextWatcher {
	final RegulateSearchActivity activity;

	SearchTextWatcher(RegulateSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!TextUtils.isEmpty(s.toString())) {
			activity.page = 1;
			activity.adapter = null;
			// This call uses getHttpHelper, not the loading helper that the refresh and load-more
			// listeners use.
			MusicApi.getInstance(activity.getHttpHelper()).searchMusic(s.toString(), activity.page);
		}
	}
}
