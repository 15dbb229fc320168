/*
 * Renders each Act as a row_act row and keeps the looked-up views in a ViewHolder on the row's tag
 * so recycled rows skip the lookups. Title, time and click count are always written, while creator
 * and content are hidden when empty.
 */
package cn.com.daldebex.felicity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.model.Act;

/**
 * Act列表适配器
 *
 */
public class ActAdapter extends ArrayAdapter<Act> {

	public ActAdapter(Context context) {
		// A resource id of 0 works here only because getView is overridden and inflates its own
		// layout.
		super(context, 0);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final Act act = this.getItem(position);
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// views are looked up once; recycled rows reuse the tagged holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_act, null);
			holder = new ViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.title);
			holder.creatorText = (TextView) convertView.findViewById(R.id.creater);
			holder.contentText = (TextView) convertView.findViewById(R.id.content);
			holder.timeText = (TextView) convertView.findViewById(R.id.time);
			holder.clickText = (TextView) convertView.findViewById(R.id.click);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			holder.titleText.setText(act.getTitle());
			// Visibility is set in both branches because a recycled row may still carry GONE or
			// VISIBLE from an earlier item.
			if (TextUtils.isEmpty(act.getCreater())) {
				holder.creatorText.setVisibility(View.GONE);
			} else {
				holder.creatorText.setVisibility(View.VISIBLE);
				holder.creatorText.setText(act.getCreater());
			}
			if (TextUtils.isEmpty(act.getContent())) {
				holder.contentText.setVisibility(View.GONE);
			} else {
				holder.contentText.setVisibility(View.VISIBLE);
				holder.contentText.setText(act.getContent());
			}

			holder.timeText.setText(act.getTime());
			// Concatenating an empty string hands setText a CharSequence, because an int passed to
			// setText is read as a string resource id.
			holder.clickText.setText(act.getClick() + "");
		} catch (Exception e) {
		}
		return convertView;
	}

	class ViewHolder {
		TextView titleText;
		TextView creatorText;
		TextView contentText;
		TextView timeText;
		TextView clickText;
	}
}
