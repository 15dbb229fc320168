/*
 * List adapter showing each Condition in a row_condition row: avatar image, nickname, title, time
 * and summary. Recycled rows are rebound in full on every call, so no stale text or image request
 * remains from an earlier item.
 */
package cn.com.daldebex.felicity.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.setting.entity.Condition;

public class ConditionAdapter extends ArrayAdapter<Condition> {

	public ConditionAdapter(Context context) {
		super(context, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_condition, null);
		Condition condition = getItem(position);
		// The picture path is passed through BaseApplication.getFullUrl, then the shared static
		// imageLoader loads it into the userHead view.
		BaseApplication.imageLoader.displayImage(BaseApplication.getFullUrl(condition.getUserPicPath()),
				(ImageView) convertView.findViewById(R.id.userHead));
		((TextView) convertView.findViewById(R.id.userName)).setText(condition.getNickName());
		((TextView) convertView.findViewById(R.id.comm)).setText(condition.getTitle());
		((TextView) convertView.findViewById(R.id.time)).setText(condition.getTime());
		((TextView) convertView.findViewById(R.id.summary)).setText(condition.getSummary());
		return convertView;
	}
}
