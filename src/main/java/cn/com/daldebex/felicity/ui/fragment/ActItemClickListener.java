/*
 * Handles a tap on an activity row: it records a visit for the tapped item, then either opens the
 * item's URL in WebViewActivity under a fixed title or shows a loading dialog and requests the
 * activity's details through the fragment's presenter.
 */
package cn.com.daldebex.felicity.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.com.daldebex.felicity.api.ActivityApi;
import cn.com.daldebex.felicity.model.Act;
import cn.com.daldebex.felicity.ui.activity.ActCenterActivity;
import cn.com.daldebex.felicity.ui.activity.WebViewActivity;

class ActItemClickListener implements AdapterView.OnItemClickListener {
final ActFragment fragment;

ActItemClickListener(ActFragment fragment) {
	this.fragment = fragment;
}

@Override
public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
	// The adapter index is the list position minus one, so position 1 reads item 0.
	Act item = fragment.adapter.getItem(position - 1);
	ActivityApi.getInstance(fragment.presenter).saveActivityRecord(item.getId());
	if (!TextUtils.isEmpty(item.getUrl())) {
		fragment.startActivity(new Intent(ActCenterActivity.ctx, WebViewActivity.class)
				.putExtra("extra_title", "活动详情")
				.putExtra("extra_url", item.getUrl()));
	} else {
		// The dialog is shown before the details request starts.
		ActCenterActivity.ctx.showLoadingDialog();
		ActivityApi.getInstance(fragment.presenter).getActivityInfo(item.getId());
	}
}
}
